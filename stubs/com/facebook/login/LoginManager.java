// Stand-in for the Facebook SDK's LoginManager (com.facebook.login.LoginManager).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

/**
 * Signs in without a Facebook service: a login grants at once and returns a made-up access token
 * to the fragment's onActivityResult, as the login screen would, from where the fragment's
 * CallbackManager hands it to the registered FacebookCallback.
 */
public class LoginManager {

    private static final int REQUEST_CODE = 0xFB01;
    private static final String EXTRA_TOKEN = "access_token";
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK)
                callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(EXTRA_TOKEN))));
            else
                callback.onCancel();
        });
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(EXTRA_TOKEN, "stand-in-" + UUID.randomUUID()));
    }
}
