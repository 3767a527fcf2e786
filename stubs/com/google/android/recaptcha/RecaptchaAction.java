// Stand-in for reCAPTCHA Enterprise (com.google.android.recaptcha): the action name a reCAPTCHA check is made for.
package com.google.android.recaptcha;

public final class RecaptchaAction {
    private final String action;

    private RecaptchaAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
