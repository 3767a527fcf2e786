/*
 * Runs deferred profile-screen actions chosen by an action code. Action 0 processes the photo
 * named by the intent's "imagepath" extra. It shows a progress view over the hidden content for
 * that work, and a failure is logged and the content shown again. Actions 1 to 3 and any other
 * value each fire a tap on one edit icon, for "iam", "looking", "zodiac" or "languages". That tap
 * runs the same click handling the user would trigger. Failures in those taps are swallowed.
 */
package app.callbacks2;

import android.util.Log;
import android.view.View;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.R;

public final class MyProfileRunnable implements Runnable {
    public final NewMyProfileActivity activity;
    /**
     * Codes 1, 2 and 3 pick the first three icons; every other value, including negatives, picks
     * the languages icon.
     */
    public final int action;

    public MyProfileRunnable(NewMyProfileActivity newMyProfileActivity, int i) {
        this.action = i;
        this.activity = newMyProfileActivity;
    }

    @Override
    public final void run() {
        int i = this.action;
        NewMyProfileActivity newMyProfileActivity = this.activity;
        switch (i) {
            case 0: {
                int defaultCode = NewMyProfileActivity.defaultCode;
                // Progress shown and content hidden while the photo is processed; if processing
                // throws, they are restored.
                newMyProfileActivity.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                newMyProfileActivity.findViewById(R.id.root).setVisibility(View.GONE);
                try {
                    // Both counters are reset before processing, so they describe a batch of
                    // exactly one photo and no earlier counts carry over.
                    newMyProfileActivity.pendingUploads = 1;
                    newMyProfileActivity.uploadedCount = 0;
                    // Missing extras or a missing "imagepath" throw here and are handled below.
                    newMyProfileActivity.processPhotoPath(newMyProfileActivity.getIntent().getExtras().getString("imagepath"));
                    // On success the progress view stays up and the content stays hidden; this
                    // branch does not switch them back.
                    return;
                } catch (Exception e) {
                    Log.w("MyProfileRunnable", "Photo processing failed", e);
                    newMyProfileActivity.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                    newMyProfileActivity.findViewById(R.id.root).setVisibility(View.VISIBLE);
                    return;
                }
            }
            case 1: {
                int defaultCode = NewMyProfileActivity.defaultCode;
                newMyProfileActivity.getClass();
                try {
                    // performClick calls the icon's click listener synchronously; if the icon is
                    // absent, findViewById returns null and the catch turns the tap into a no-op.
                    newMyProfileActivity.findViewById(R.id.edit_icon_iam).performClick();
                    return;
                } catch (Exception e2) {
                    return;
                }
            }
            case 2: {
                int defaultCode = NewMyProfileActivity.defaultCode;
                newMyProfileActivity.getClass();
                try {
                    // Same as the previous case, aimed at the "looking" edit icon.
                    newMyProfileActivity.findViewById(R.id.edit_icon_looking).performClick();
                    return;
                } catch (Exception e3) {
                    return;
                }
            }
            case 3: {
                int defaultCode = NewMyProfileActivity.defaultCode;
                newMyProfileActivity.getClass();
                try {
                    // Same again for the zodiac edit icon.
                    newMyProfileActivity.findViewById(R.id.edit_icon_zodiac).performClick();
                    return;
                } catch (Exception e4) {
                    return;
                }
            }
            default: {
                int defaultCode = NewMyProfileActivity.defaultCode;
                newMyProfileActivity.getClass();
                try {
                    // Fallback for any unmatched code: opens the languages editor through its
                    // icon.
                    newMyProfileActivity.findViewById(R.id.edit_icon_languages).performClick();
                    return;
                } catch (Exception e5) {
                    return;
                }
            }
        }
    }
}
