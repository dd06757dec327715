/*
 * Pages through a site's media list, building one fragment per entry and picking the Youtube,
 * image or video fragment from the entry's media type string. getImage returns the raw entry for a
 * position, and the count follows the list size.
 */
package se.teldelio.android.ui.activity.site;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import se.teldelio.android.retrofit.model.BaseSite;

public class SiteImageAdapter extends FragmentStatePagerAdapter {

    private final List<BaseSite.Image> images;

    public SiteImageAdapter(FragmentManager fm, List<BaseSite.Image> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        BaseSite.Image image = images.get(position);

        // An entry with no media type, or with any value other than external, image or video (for
        // example "audio"), falls through to the plain image fragment.
        if (image.hasMediaType()) {
            switch (image.getMediaType()) {
                case "external":
                    return SiteYoutubeFragment.newInstance(image);
                case "image":
                    return SiteImageFragment.newInstance(image);
                case "video":
                    return SiteVideoFragment.newInstance(image);
            }
        }

        return SiteImageFragment.newInstance(image);
    }

    public BaseSite.Image getImage(final int position) {
        return images.get(position);
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
