// Stand-in for the Truecaller SDK (com.truecaller.android.sdk) TcOAuthError: why an OAuth request failed.
package com.truecaller.android.sdk.oAuth;

public class TcOAuthError {
    public static final int TRUECALLER_APP_NOT_INSTALLED = 15;

    private final int errorCode;
    private final String errorMessage;

    public TcOAuthError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
