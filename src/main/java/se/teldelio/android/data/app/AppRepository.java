package se.teldelio.android.data.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.retrofit.model.BoxMe;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.util.SerializerUtils;

/**
 * Keeps the signed-in user and the user's cached lists across starts, as JSON in
 * SharedPreferences.
 */
public class AppRepository {

    private static final String KEY_BOX_ME = "box_me";
    private static final String KEY_USER_LISTS = "user_lists";

    private final SharedPreferences preferences;

    public AppRepository(Context context) {
        preferences = context.getSharedPreferences("app_repository", Context.MODE_PRIVATE);
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public BoxMe.Me getMe() {
        final BoxMe boxMe = SerializerUtils.deserializeBoxMe(preferences.getString(KEY_BOX_ME, null));
        return boxMe != null ? boxMe.getMe() : null;
    }

    public void saveBoxMe(BoxMe boxMe) {
        preferences.edit().putString(KEY_BOX_ME, SerializerUtils.serializeBoxMe(boxMe)).apply();
    }

    /**
     * Forgets the user and the user's lists.
     */
    public void signOut() {
        preferences.edit().clear().apply();
    }

    /**
     * Never null; empty until lists are saved.
     */
    public List<NkList> getUserLists() {
        final List<NkList> lists = SerializerUtils.deserializeNkLists(preferences.getString(KEY_USER_LISTS, null));
        return lists != null ? lists : new ArrayList<>();
    }

    public void saveUserLists(List<NkList> lists) {
        preferences.edit().putString(KEY_USER_LISTS, SerializerUtils.serializeNkLists(lists)).apply();
    }
}
