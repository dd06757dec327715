/*
 * Fills a gallery page's image view with the image entry stored in the page's arguments.
 */
package se.teldelio.android.ui.activity.site;

import android.os.Bundle;
import android.view.View;

import se.teldelio.android.R;
import se.teldelio.android.data.image.ImageLoaderGen2;
import se.teldelio.android.retrofit.model.BaseSite;

/**
 * A gallery page showing one image.
 */
public class SiteImageFragment extends SiteMediaFragment {

    public SiteImageFragment() {
        super(R.layout.fragment_site_image);
    }

    public static SiteImageFragment newInstance(BaseSite.Image image) {
        return withImage(new SiteImageFragment(), image);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The image is read back from the arguments each time the view is created, so it survives
        // the fragment being recreated.
        ImageLoaderGen2.with(requireContext()).load(getImage()).into(view.findViewById(R.id.image_view));
    }
}
