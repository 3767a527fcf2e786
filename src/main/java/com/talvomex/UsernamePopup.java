package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import app.callbacks2.ViewClickHandler;
import popup.PopupAnimator;

/**
 * Shown once after login when the server asks for it: tells the user the username stored for
 * the account, which they can log in with.
 */
public class UsernamePopup extends Activity {
    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.username_popup);
        ((TextView) findViewById(R.id.popup_username)).setText(getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("username", ""));
        findViewById(R.id.close_btn).setOnClickListener(new ViewClickHandler(this, 7));
    }

    @Override
    public final void onBackPressed() {
        new PopupAnimator(this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
    }
}
