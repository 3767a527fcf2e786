/*
 * Click listener for the delete-profile screen, with kind choosing the action: going back, sending
 * the delete request with the chosen reason, returning to the main screen, or stepping backward or
 * forward through the activity's story. The story steps change the activity's currentIndex first
 * and then call showStory with the new value.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import com.talvomex.DeleteProfileOptionsActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.utils.StorageManager;

import java.util.HashMap;

import signing.RequestSigner;

import org.json.JSONObject;

public final class DeleteProfileClickListener implements View.OnClickListener {

    public final int kind;
    public final DeleteProfileOptionsActivity activity;

    public DeleteProfileClickListener(DeleteProfileOptionsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 : {
                int i = DeleteProfileOptionsActivity.REASON_INDEX;
                DeleteProfileOptionsActivity activity = this.activity;
                activity.onBackPressed();
                break;
            }
            case 1 : {
                int i = DeleteProfileOptionsActivity.REASON_INDEX;
                DeleteProfileOptionsActivity activity = this.activity;
                try {
                    // The request body carries the reason picked on the screen plus fixed fields;
                    // the name and testimonial fields are sent empty.
                    JSONObject temp = new JSONObject();
                    temp.put("reason", activity.reason);
                    temp.put("type", "deleteprofile");
                    temp.put("text", "No");
                    temp.put("your_name", "");
                    temp.put("partner_name", "");
                    temp.put("testimonial", "");
                    long ts = System.currentTimeMillis();
                    // RequestSigner turns the body and the current time into the parameter map for
                    // the request. ProfileRequest gets a separate DeleteProfileCallback in each of
                    // its two listener slots and the kind 12, and the application submits it. On
                    // any exception no request is sent and nothing is shown.
                    HashMap<String, String> h = new RequestSigner(activity, 7).sign(temp, ts);
                    ProfileRequest request = new ProfileRequest((Object) new DeleteProfileCallback(activity),
                            new DeleteProfileCallback(activity),
                            h,
                            12);
                    ((TalvoMexApplication) activity.getApplication()).submitRequest(request, activity);
                } catch (Exception ignored) {
                }
                break;
            }
            case 2: {
                int i = DeleteProfileOptionsActivity.REASON_INDEX;
                DeleteProfileOptionsActivity activity = this.activity;
                activity.getClass();
                // The bottom_menu_design flag in the default storage picks NewBaseActivity, or
                // OldBaseActivity when the flag is false or absent. FLAG_ACTIVITY_CLEAR_TOP clears
                // the activities above an existing instance in the task, and the zero ids below
                // turn off both transition animations.
                Intent newIntent = new Intent(activity, StorageManager.createForId("default").
                        getBoolean("bottom_menu_design", false) ?
                        NewBaseActivity.class : OldBaseActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                );
                activity.startActivity(newIntent);
                activity.finish();
                activity.overridePendingTransition(0, 0);
                break;
            }
            case 3: {
                // Stepping back stops at 0: at index 0 a click does nothing.
                if (activity.currentIndex > 0) {
                    int index = activity.currentIndex - 1;
                    activity.currentIndex = index;
                    activity.showStory(index);
                }
                break;
            }
            default: {
                // Stepping forward stops at the last story: with 3 stories, index 2 is the end and
                // a click there does nothing.
                if (activity.currentIndex < activity.story.length() - 1) {
                    int index = activity.currentIndex + 1;
                    activity.currentIndex = index;
                    activity.showStory(index);
                }
                break;
            }
        }
    }
}
