package com.talvomex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.callbacks2.PhotoPopupClickListener;
import popup.PopupAnimator;

/**
 * Asks for a profile photo before the action named by "from" (a message, a chat) can go on.
 * Upload (PhotoPopupClickListener 0) opens the photo screen when the caller came straight from
 * its own screen ("from_direct_activity"), or else tells the caller by broadcast; Not now (1)
 * closes.
 */
public class PhotoMandatoryPopupActivity extends Activity {
    public static final int defaultValue = 0;

    public boolean showPhotoScreen;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_mandatory_popup);
        showPhotoScreen = getIntent().getBooleanExtra("from_direct_activity", false);
        String from = getIntent().getStringExtra("from");
        ((TextView) findViewById(R.id.photo_mandatory_msg)).setText(
                "message".equals(from) || "chat".equals(from)
                        ? "Please add a profile photo to send messages."
                        : "Please add a profile photo to continue.");
        findViewById(R.id.upload_photo_btn).setOnClickListener(new PhotoPopupClickListener(this, 0));
        findViewById(R.id.close_btn).setOnClickListener(new PhotoPopupClickListener(this, 1));
        findViewById(R.id.bg_view).setOnClickListener(new PhotoPopupClickListener(this, 1));
    }

    @Override
    public final void onBackPressed() {
        new PopupAnimator(this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Photo mandatory popup");
        super.onResume();
    }
}
