// Stand-in for Simple Facebook (com.sromku.simple.fb) SimpleFacebook: Facebook cannot be reached, so no account signs in and every request fails.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnAlbumsListener;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPhotosListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

public class SimpleFacebook {
    private static final String NOT_LOGGED_IN = "You are not logged in";
    private static SimpleFacebook instance;

    private SimpleFacebook() {
    }

    public static synchronized SimpleFacebook getInstance(Activity activity) {
        if (instance == null) {
            instance = new SimpleFacebook();
        }
        return instance;
    }

    /**
     * Fails at once without showing any login screen, unlike Simple Facebook, which starts the
     * Facebook login flow.
     */
    public void login(OnLoginListener listener) {
        listener.onFail("No Facebook account is signed in");
    }

    public void logout(OnLogoutListener listener) {
        listener.onLogout();
    }

    public AccessToken getAccessToken() {
        return AccessToken.getCurrentAccessToken();
    }

    public void getProfile(OnProfileListener listener) {
        listener.onFail(NOT_LOGGED_IN);
    }

    public void getProfile(Profile.Properties properties, OnProfileListener listener) {
        listener.onFail(NOT_LOGGED_IN);
    }

    public void getAlbums(OnAlbumsListener listener) {
        listener.onFail(NOT_LOGGED_IN);
    }

    public void getPhotos(String entityId, OnPhotosListener listener) {
        listener.onFail(NOT_LOGGED_IN);
    }

    /**
     * Drops the result, which Simple Facebook hands on to Facebook's login callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
