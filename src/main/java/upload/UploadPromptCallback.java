package upload;

import android.app.ActivityOptions;
import android.content.Intent;

import com.talvomex.CameraPermissionPopupActivity;
import com.talvomex.R;
import com.talvomex.SelfieActivity;
import com.talvomex.VerifyUploadPrompt;
import com.talvomex.utils.LoadListener;

/**
 * Camera permission answer of the verification upload prompt: granted opens the selfie camera
 * (its picture comes back with request code 7654), refused explains why it is needed.
 */
public final class UploadPromptCallback implements LoadListener {
    public final VerifyUploadPrompt prompt;

    public UploadPromptCallback(VerifyUploadPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onLoadStarted() {
        prompt.startActivityForResult(new Intent(prompt, SelfieActivity.class), 7654,
                ActivityOptions.makeCustomAnimation(prompt, R.anim.open_popup, 0).toBundle());
    }

    @Override
    public void onLoadFinished() {
        prompt.startActivity(new Intent(prompt, CameraPermissionPopupActivity.class)
                        .putExtra("text", "For verifying your photo, we need camera and storage permissions. "
                                + "Please check your settings and enable them.")
                        .putExtra("goto_settings", true),
                ActivityOptions.makeCustomAnimation(prompt, 0, 0).toBundle());
    }
}
