/*
 * Serves three buttons of EditAboutActivity with one click listener class, where the mode fixed at
 * construction decides the action. Mode 0 opens the video player with the activity's videoUrl,
 * mode 1 checks and saves the about text, and any other mode acts as the back button. Saving
 * builds a JSON body, signs it with RequestSigner into request headers, and hands a ProfileRequest
 * with EditAboutCallbacks listeners to the application's submitRequest.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.EditAboutActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.VideoPlayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

import signing.RequestSigner;

public final class EditAboutClickHandler implements View.OnClickListener {
    /**
     * Chosen once per button when the listener is created; it is read on every click and never
     * changes.
     */
    public final int mode;
    public final EditAboutActivity activity;

    public EditAboutClickHandler(EditAboutActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        EditAboutActivity activity = this.activity;
        switch (mode) {
            case 0:  // Play Video
                // The popup animation is used for opening only; 0 as the exit animation leaves
                // this activity without one.
                Bundle animationBundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                activity.startActivity(new Intent(activity, VideoPlayActivity.class)
                        .putExtra("video_path", activity.videoUrl), animationBundle);
                break;
            case 1:  // Save About
                // Spaces and newlines are stripped before counting. For example, 45 letters spread
                // over 10 words still count as 45, which is under 50, so the error shows and
                // nothing is sent. Tabs are not stripped. Empty text skips the check and is saved,
                // which clears the field, while text made only of spaces has length 0 after
                // stripping and shows the error.
                if ((activity.aboutEditText.getText().toString().trim()).replace(" ", "").replace("\n", "").length() < 50
                        && activity.aboutEditText.getText().toString().length() != 0) {
                    activity.findViewById(R.id.about_error).setVisibility(View.VISIBLE);
                    break;
                }

                // The error from an earlier failed attempt is hidden before the request goes out.
                activity.findViewById(R.id.about_error).setVisibility(View.GONE);

                try {
                    JSONObject postBody = new JSONObject();
                    postBody.put("type", "aboutsave");
                    try {
                        // The about text is sent URL-encoded as UTF-8. If encoding throws, the
                        // "aboutme" key is left out and the request is still sent.
                        postBody.put("aboutme", URLEncoder.encode(activity.aboutEditText.getText().toString(), "UTF-8"));
                    } catch (UnsupportedEncodingException ignored) {
                    }
                    long timestamp = System.currentTimeMillis();
                    // The same timestamp must be given to sign so that the headers match the
                    // moment the body was signed.
                    RequestSigner headerGenerator = new RequestSigner(activity, 7);
                    HashMap<String, String> headers = headerGenerator.sign(postBody, timestamp);
                    // Two separate EditAboutCallbacks instances bound to the same activity serve
                    // as the listener arguments. The numeric and boolean arguments are passed
                    // through unchanged.
                    ProfileRequest request = new ProfileRequest((Object) new EditAboutCallbacks(activity), new EditAboutCallbacks(activity), headers, 22, false);
                    ((TalvoMexApplication) activity.getApplication()).submitRequest(request, activity);
                } catch (Exception ignored) {
                }
                break;
            // Any mode other than 0 and 1 lands here.
            default:  // Back
                activity.onBackPressed();
                break;
        }
    }
}
