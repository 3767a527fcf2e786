package androidx.fragment.app;

import android.content.Intent;
import android.widget.TextView;

import com.talvomex.login.LoginWithTabsActivity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.login.NewLoginActivity;
import com.talvomex.login.NewWelcomePager;
import com.talvomex.login.PhotoUploadRegActivity;
import com.talvomex.login.WarningActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.login.PhotoUploadTask;

/**
 * Posted follow-ups of the log-in and sign-up screens; kind picks the work. Kinds 3, 5, 6 and 17 retry
 * opening the next screen once the login token is stored, kind 7 compresses the chosen photo off
 * the main thread and then uploads it, kind 8 fills the flagged-message view once it is laid out.
 */
public final class c_2 implements Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final int kind;

    public c_2(Object owner, Object first, Object second, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                ((LoginWithTabsActivity) owner).launchWithToken((Intent) first, (String) second);
                return;
            case 5:
                ((NewLandingActivity) owner).launchWithToken((Intent) first, (String) second);
                return;
            case 6:
                ((NewLoginActivity) owner).startActivityAfterToken((Intent) first, (String) second);
                return;
            case 17:
                ((NewWelcomePager) owner).startWhenTokenMatches((Intent) first, (String) second);
                return;
            case 7: {
                PhotoUploadRegActivity activity = (PhotoUploadRegActivity) owner;
                String path = (String) first;
                activity.compressImage(path);
                // The upload itself starts on the main thread once the file is rewritten.
                activity.runOnUiThread(new PhotoUploadTask(activity, path, 2));
                if (second instanceof ExecutorService) {
                    ((ExecutorService) second).shutdown();
                }
                return;
            }
            case 8:
                ((TextView) first).setText(((WarningActivity) owner).flaggedMessageText);
                return;
            default:
        }
    }
}
