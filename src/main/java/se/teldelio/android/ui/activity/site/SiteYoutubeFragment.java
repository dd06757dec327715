package se.teldelio.android.ui.activity.site;

import android.os.Bundle;
import android.view.View;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.util.LoadUrlUtils;

/**
 * A gallery page for an external (YouTube) video; a tap opens it outside the app.
 */
public class SiteYoutubeFragment extends SiteMediaFragment {

    public SiteYoutubeFragment() {
        super(R.layout.fragment_site_youtube);
    }

    public static SiteYoutubeFragment newInstance(BaseSite.Image image) {
        return withImage(new SiteYoutubeFragment(), image);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnClickListener(v -> LoadUrlUtils.loadUrl(requireContext(), getImage().getImgixUrl()));
    }
}
