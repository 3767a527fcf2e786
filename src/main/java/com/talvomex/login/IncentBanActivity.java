/*
 * Shows a blocking message screen whose only exits, OK and Back, both call finishAffinity, which
 * ends this activity and those beneath it in the task.
 */
package com.talvomex.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.TalvoMexApplication;

/**
 * Sign-up refused for this device: shows the server's "msg" (or a default), and OK closes the app.
 */
public class IncentBanActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incent_ban);
        String msg = getIntent().getStringExtra("msg");
        // A null or empty extra keeps the layout's own text; otherwise the extra is parsed as
        // HTML.
        if (msg != null && !msg.isEmpty()) {
            ((TextView) findViewById(R.id.incent_ban_msg)).setText(Html.fromHtml(msg));
        }
        findViewById(R.id.ok_btn).setOnClickListener(v -> finishAffinity());
    }

    @Override
    public final void onBackPressed() {
        // Overridden so that Back ends the task's activities too instead of returning to an
        // earlier screen.
        finishAffinity();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Incent ban");
        super.onResume();
    }
}
