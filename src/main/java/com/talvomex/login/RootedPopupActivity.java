/*
 * Shows an alert popup with a fixed warning text. The agree button and the close icon both get a
 * BackPressClickListener bound to this activity, told apart by 0 and 1.
 */
package com.talvomex.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.login.BackPressClickListener;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

public class RootedPopupActivity extends Activity {
    public static final int defaultCode = 0;
    @Override
    public final void onBackPressed() {
        // Unlike the other screens here, back closes this popup with no animation in either
        // direction.
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen does not lock orientation, unlike the others here.
        this.setContentView(R.layout.old_popup_thankyou);
        ((TextView)this.findViewById(R.id.thankyou_txt)).setText("Alert");
        ((TextView)this.findViewById(R.id.thankyou_msg)).setText("This device seems to be rooted and we wish to caution you that if this device is used to access TalvoMex, we shall not be responsible for any data leakages");
        ((TextView)this.findViewById(R.id.upgrade_btn)).setText("I Agree");
        this.findViewById(R.id.upgrade_btn).setOnClickListener(new BackPressClickListener(this, 0));
        (this.findViewById(R.id.close_popup)).setOnClickListener(new BackPressClickListener(this, 1));
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication)this.getApplication()).trackScreenView(this, "Rooted");
        // Tracked as "Rooted" before the superclass runs.
        super.onResume();
    }

}
