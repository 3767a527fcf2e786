// Stand-in for the Truecaller SDK (com.truecaller.android.sdk) TcSdk: no Truecaller app is here, so the OAuth flow is never usable and no account signs in.
package com.truecaller.android.sdk.oAuth;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public class TcSdk {
    private static TcSdk instance;

    private final TcSdkOptions options;

    private TcSdk(TcSdkOptions options) {
        this.options = options;
    }

    public static synchronized void init(TcSdkOptions options) {
        instance = new TcSdk(options);
    }

    public static synchronized TcSdk getInstance() {
        if (instance == null) {
            throw new IllegalStateException("TcSdk.init() has not been called");
        }
        return instance;
    }

    public static synchronized void clear() {
        instance = null;
    }

    public boolean isOAuthFlowUsable() {
        return false;
    }

    public void setOAuthState(String state) {
    }

    public void setOAuthScopes(String[] scopes) {
    }

    public void setCodeChallenge(String codeChallenge) {
    }

    /**
     * Always reports the Truecaller app as missing through the callback given to init, without the
     * consent screen the real SDK opens.
     */
    public void getAuthorizationCode(FragmentActivity activity) {
        options.callback.onFailure(new TcOAuthError(TcOAuthError.TRUECALLER_APP_NOT_INSTALLED, "Truecaller app not installed"));
    }

    public boolean onActivityResultObtained(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
