package se.teldelio.android.util;

import java.util.List;

import se.teldelio.android.GlobalState;
import se.teldelio.android.Injection;
import se.teldelio.android.retrofit.model.BoxMe;
import se.teldelio.android.retrofit.model.NkList;

public final class NkListUtils {

    private NkListUtils() {
    }

    /**
     * True when userId is the signed-in user's id; false while nobody is signed in.
     */
    public static boolean isMine(int userId) {
        final BoxMe.Me me = Injection.provideAppRepository(GlobalState.getContext()).getMe();
        return me != null && me.getId() == userId;
    }

    /**
     * The list with the id, or null when none of the lists has it.
     */
    public static NkList getListWithId(int listId, List<NkList> lists) {
        for (final NkList list : lists) {
            if (list.getId() == listId) {
                return list;
            }
        }
        return null;
    }
}
