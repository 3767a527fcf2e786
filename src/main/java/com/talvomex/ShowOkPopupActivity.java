package com.talvomex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Confirms that a super like was sent to the user named in the "username" extra; OK closes it.
 */
public class ShowOkPopupActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_ok_popup);
        String username = getIntent().getStringExtra("username");
        ((TextView) findViewById(R.id.ok_msg)).setText("Super Like sent to " + (username == null ? "" : username));
        findViewById(R.id.ok_btn).setOnClickListener(v -> finish());
        findViewById(R.id.bg_view).setOnClickListener(v -> finish());
    }
}
