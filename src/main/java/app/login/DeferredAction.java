/*
 * Runs one of several deferred UI updates, chosen by kind when the Runnable executes, against a
 * target whose required type depends on that kind. The constructor only stores the target, an
 * integer value and the kind. run then casts the target and uses the value as an upload
 * percentage, a side-sheet state, a font failure reason or a list index. Because the cast happens
 * inside run, a target that does not match its kind fails only when the action executes, and only
 * kind 6 and the default branch wrap their work in a catch.
 */
package app.login;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.talvomex.BlockedUsersActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.NewVerificationActivity;
import com.talvomex.R;
import com.talvomex.VerificationActivity;
import com.talvomex.login.PhotoUploadRegActivity;
import app.likes.LikedUsersAdapter;
import app.likes.UnblockUsersAdapter;
import com.talvomex.utils.ErrorReporter;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

import org.json.JSONObject;

/** Deferred Runnables selected by kind: progress text updates, list item refreshes and callbacks. */
public final class DeferredAction implements Runnable {
    /**
     * Picks the branch in run. Values 0 to 6 name fixed cases, and every other value, including
     * negatives, falls to the liked-users branch.
     */
    public final int kind;
    /**
     * Receiver of the action, whose type is fixed by kind, for example a PhotoUploadRegActivity
     * for kind 0 or an UnblockUsersAdapter for kind 6.
     */
    public final Object target;
    /**
     * Its meaning depends on kind: a percentage for kinds 0 and 3 to 5, a sheet state for kind 1,
     * a failure reason for kind 2, and a list position for kind 6 and the default.
     */
    public final int value;

    /**
     * Arguments come in the order target, value, kind, which differs from the field order above.
     */
    public DeferredAction(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int value = this.value;
        Object target = this.target;
        switch (kind) {
            case 0: {
                PhotoUploadRegActivity activity = (PhotoUploadRegActivity) target;
                int defaultZero = PhotoUploadRegActivity.DEFAULT_ZERO;
                activity.findViewById(R.id.progress_percent).setVisibility(View.VISIBLE);
                // With more than one picked image the label shows a photo count instead of the
                // percentage, displaying pickIndex plus one. For example, pickIndex 1 with
                // imagePicked 3 gives "Uploading 2 of 3 photos".
                if (activity.imagePicked > 1) {
                    TextView progressText = (TextView) activity.findViewById(R.id.progress_percent);
                    String uploadingText = "Uploading " + (activity.pickIndex + 1) + " of " + activity.imagePicked + " photos";
                    progressText.setText(uploadingText);
                    return;
                }
                TextView progressText2 = (TextView) activity.findViewById(R.id.progress_percent);
                // For a single image, the percentage value goes to ErrorReporter.setCountText with
                // a "%" suffix.
                ErrorReporter.setCountText(value, progressText2, "%");
                return;
            }
            case 1: {
                SideSheetBehavior behavior = (SideSheetBehavior) target;
                // The side sheet settles to the state once its view is laid out.
                behavior.setState(value);
                return;
            }
            case 2: {
                ResourcesCompat.FontCallback cb = (ResourcesCompat.FontCallback) target;
                // Passes value unchanged to the font callback as the failure reason.
                cb.onFontRetrievalFailed(value);
                return;
            }
            case 3: {
                MyPhotosActivity activity2 = (MyPhotosActivity) target;
                int startIndex = MyPhotosActivity.START_INDEX;
                activity2.findViewById(R.id.progress_percent).setVisibility(View.VISIBLE);
                // Makes the same two-way choice as kind 0 but counts completedUploads against
                // totalUploads, so 0 completed of 2 shows "Uploading 1 of 2 photos".
                if (activity2.totalUploads > 1) {
                    TextView progressText3 = (TextView) activity2.findViewById(R.id.progress_percent);
                    String uploadingText2 = "Uploading " + (activity2.completedUploads + 1) + " of " + activity2.totalUploads + " photos";
                    progressText3.setText(uploadingText2);
                    return;
                }
                TextView progressText4 = (TextView) activity2.findViewById(R.id.progress_percent);
                ErrorReporter.setCountText(value, progressText4, "%");
                return;
            }
            case 4: {
                NewVerificationActivity activity3 = (NewVerificationActivity) target;
                int constant = NewVerificationActivity.defaultFlag;
                // Unlike kinds 0 and 3, there is no photo-count text here, and the label always
                // receives the percentage value.
                activity3.findViewById(R.id.progress_percent).setVisibility(View.VISIBLE);
                TextView progressText5 = (TextView) activity3.findViewById(R.id.progress_percent);
                ErrorReporter.setCountText(value, progressText5, "%");
                // break leaves the switch and ends run, the same as a return.
                break;
            }
            case 5: {
                VerificationActivity activity4 = (VerificationActivity) target;
                int constant = VerificationActivity.defaultFlag;
                activity4.findViewById(R.id.progress_percent).setVisibility(View.VISIBLE);
                TextView progressText6 = (TextView) activity4.findViewById(R.id.progress_percent);
                ErrorReporter.setCountText(value, progressText6, "%");
                break;
            }
            case 6: {
                UnblockUsersAdapter adapter = (UnblockUsersAdapter) target;
                ArrayList items = adapter.items;
                try {
                    // Because value is an int, remove treats it as a position, not an element. An
                    // out-of-range position throws, and the catch below drops it silently with the
                    // list unchanged.
                    items.remove(value);
                    adapter.notifyDataSetChanged();
                    int size2 = items.size();
                    // Once the last row is removed, the activity's list is cleared, paging
                    // restarts at offset 0, the progress view is shown and loadBlockedUsers is
                    // called again, so the emptied screen reloads from the start.
                    if (size2 == 0) {
                        // adapter.context must be a BlockedUsersActivity; any other context throws
                        // inside the try and is ignored.
                        BlockedUsersActivity ctx2 = (BlockedUsersActivity) adapter.context;
                        ctx2.blockedUsers.clear();
                        ctx2.offset = 0;
                        ctx2.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
                        ctx2.loadBlockedUsers();
                        break;
                    }
                    return;
                } catch (Exception e) {
                }
                return;
            }
            default: {
                LikedUsersAdapter adapter2 = (LikedUsersAdapter) target;
                ArrayList totalSizeList = adapter2.users;
                try {
                    ((JSONObject) totalSizeList.get(value)).put("button_status", 0);
                    ((JSONObject) totalSizeList.get(value)).put("reset", true);
                    adapter2.notifyDataSetChanged();
                } catch (Exception e2) {
                }
                return;
            }
        }
    }
}
