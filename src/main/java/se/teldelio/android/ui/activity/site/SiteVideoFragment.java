/*
 * Plays a gallery entry's video in a VideoView, toggled by taps anywhere on the page.
 */
package se.teldelio.android.ui.activity.site;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.BaseSite;

/**
 * A gallery page playing one video; a tap starts or pauses it.
 */
public class SiteVideoFragment extends SiteMediaFragment {

    public SiteVideoFragment() {
        super(R.layout.fragment_site_video);
    }

    public static SiteVideoFragment newInstance(BaseSite.Image image) {
        return withImage(new SiteVideoFragment(), image);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        VideoView videoView = view.findViewById(R.id.video_view);
        // The video address is the entry's imgix URL, parsed into a Uri.
        videoView.setVideoURI(Uri.parse(getImage().getImgixUrl()));
        // The whole page takes the tap, not just the video; a pause followed by a start resumes
        // where playback stopped.
        view.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
    }
}
