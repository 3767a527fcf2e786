package com.talvomex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import popup.PopupAnimator;

/**
 * Explains a magic match: the title and message come from the extras; OK or back closes it.
 */
public class MagicPopup extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_popup);
        ((TextView) findViewById(R.id.magic_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.magic_msg)).setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.ok_btn).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public final void onBackPressed() {
        new PopupAnimator(this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
    }
}
