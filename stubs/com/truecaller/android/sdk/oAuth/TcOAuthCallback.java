// Stand-in for the Truecaller SDK (com.truecaller.android.sdk) TcOAuthCallback: the answer to an OAuth request.
package com.truecaller.android.sdk.oAuth;

public interface TcOAuthCallback {
    void onSuccess(TcOAuthData data);

    void onVerificationRequired(TcOAuthError error);

    void onFailure(TcOAuthError error);
}
