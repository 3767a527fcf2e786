/*
 * Answers the Truecaller OAuth flow for either of two verification screens. On success it builds
 * an authorization_code form with the granted code and that screen's verifier and submits it
 * through the application's request queue. On failure or a verification demand it only closes the
 * screen's dialog.
 */
package truecaller;

import com.talvomex.NewVerificationActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.VerificationActivity;
import com.truecaller.android.sdk.oAuth.TcOAuthCallback;
import com.truecaller.android.sdk.oAuth.TcOAuthData;
import com.truecaller.android.sdk.oAuth.TcOAuthError;

import java.util.HashMap;

import app.callbacks2.FormPostRequest;
import app.callbacks2.VerificationCallbacks;
import app.callbacks2.VerificationCallbacks3;

/**
 * Truecaller OAuth answer for the verification screens: a granted code is exchanged for a token
 * with the PKCE verifier the screen kept; the token reply goes to the screen's callbacks.
 */
public final class TruecallerCallback implements TcOAuthCallback {
    /**
     * Typed Object because two unrelated screen classes use this callback; every method tells them
     * apart with instanceof.
     */
    public final Object activity;

    public TruecallerCallback(Object activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TcOAuthData data) {
        HashMap<String, String> params = new HashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("code", data.getAuthorizationCode());
        if (activity instanceof NewVerificationActivity) {
            NewVerificationActivity a = (NewVerificationActivity) activity;
            params.put("code_verifier", a.pendingTag);
            ((TalvoMexApplication) a.getApplication()).submitRequest(new FormPostRequest(
                    "https://oauth-account-noneu.truecaller.com/v1/token",
                    new VerificationCallbacks3(a, 2), new VerificationCallbacks3(a, 3), params, 27), a);
        } else {
            // Anything that is not a NewVerificationActivity is cast to VerificationActivity here,
            // so the held object must be one of the two screens or this throws ClassCastException.
            VerificationActivity a = (VerificationActivity) activity;
            params.put("code_verifier", a.codeVerifier);
            ((TalvoMexApplication) a.getApplication()).submitRequest(
                    new FormPostRequest(new VerificationCallbacks(a, 0), new VerificationCallbacks(a, 4), params), a);
        }
    }

    @Override
    public void onVerificationRequired(TcOAuthError error) {
        dismissDialog();
    }

    @Override
    public void onFailure(TcOAuthError error) {
        dismissDialog();
    }

    /**
     * Uses the same screen test as onSuccess; the dialog can be null or already closed, so it is
     * dismissed only while it is showing.
     */
    private void dismissDialog() {
        android.app.Dialog dialog = activity instanceof NewVerificationActivity
                ? ((NewVerificationActivity) activity).dialog : ((VerificationActivity) activity).dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
