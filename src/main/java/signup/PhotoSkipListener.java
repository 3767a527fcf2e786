package signup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvomex.login.PhotoSkipActivity;

/**
 * Buttons of the "skip the photo?" popup: 0 add a photo and 2 skip close the popup with the
 * choice as the "skip" extra of an OK result for the screen that opened it; 1 the close button
 * leaves like back, with no result.
 */
public final class PhotoSkipListener implements View.OnClickListener {
    public final PhotoSkipActivity activity;
    public final int kind;

    public PhotoSkipListener(PhotoSkipActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
            case 2:
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("skip", kind == 2));
                activity.finish();
                return;
            case 1:
                activity.onBackPressed();
        }
    }
}
