/*
 * Offers to add a photo, close or skip. Each of the three buttons gets a PhotoSkipListener with
 * its own index (0, 1, 2), and back finishes with a slide-down exit animation.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.talvomex.R;

import signup.PhotoSkipListener;

public class PhotoSkipActivity extends Activity {
    public static final int NONE = 0;

    @Override
    public final void onBackPressed() {
        // Finishes first, then sets the exit animation with no enter animation.
        this.finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(final Bundle b) {
        super.onCreate(b);
        // Portrait is locked on every version except Android O (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.setContentView(2131558907);
        this.findViewById(R.id.addphoto_btn).setOnClickListener(new PhotoSkipListener(this, 0));
        this.findViewById(R.id.closebtn).setOnClickListener(new PhotoSkipListener(this, 1));
        this.findViewById(R.id.skipbtn).setOnClickListener(new PhotoSkipListener(this, 2));
    }
}
