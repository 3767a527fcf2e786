package com.facebook.appevents;

import network.ApiResponse;
import network.ErrorListener;

/**
 * App-side error listener (not part of the Facebook SDK). Kind 29 is the logged-out screen's
 * logout request, whose failure needs no action: the user is already being sent to log in again.
 */
public final class LogoutErrorListener implements ErrorListener {
    public final int kind;

    public LogoutErrorListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
    }
}
