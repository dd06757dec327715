package se.teldelio.android.ui.fragment.content;

/**
 * Callbacks of the content lists.
 */
public interface ContentContract {

    interface Interactions {
        void onEventClicked(int eventId);
    }
}
