/*
 * Each page is built through withImage and reads its entry back with getImage, which needs the
 * arguments set.
 */
package se.teldelio.android.ui.activity.site;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.util.SerializerUtils;

/**
 * Base of the gallery pages: the page's image entry travels serialized in the arguments.
 */
abstract class SiteMediaFragment extends Fragment {

    private static final String ARG_IMAGE = "ARG_IMAGE";

    SiteMediaFragment(int layoutId) {
        super(layoutId);
    }

    /**
     * Returns the same fragment it was given, so subclasses can chain it in newInstance.
     */
    static <F extends SiteMediaFragment> F withImage(F fragment, BaseSite.Image image) {
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, SerializerUtils.serializeImage(image));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Throws if the arguments were never set, as with a page not made through withImage.
     */
    BaseSite.Image getImage() {
        return SerializerUtils.deserializeImage(requireArguments().getString(ARG_IMAGE));
    }
}
