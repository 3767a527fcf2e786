package com.talvomex;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import app.callbacks2.UnderDeletionClickListener;
import popup.PopupAnimator;

/**
 * Shown when the account is already waiting to be deleted: the server's "delete_txt" says when,
 * and the user can cancel the deletion (UnderDeletionClickListener 1) or close (0).
 */
public class UnderDeletionActivity extends Activity {
    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.under_deletion);
        String text = getIntent().getStringExtra("delete_txt");
        if (text != null) {
            ((TextView) findViewById(R.id.under_deletion_txt)).setText(Html.fromHtml(text));
        }
        findViewById(R.id.cancel_deletion_btn).setOnClickListener(new UnderDeletionClickListener(this, 1));
        findViewById(R.id.close_btn).setOnClickListener(new UnderDeletionClickListener(this, 0));
        findViewById(R.id.bg_view).setOnClickListener(new UnderDeletionClickListener(this, 0));
    }

    @Override
    public final void onBackPressed() {
        new PopupAnimator(this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Under deletion");
        super.onResume();
    }
}
