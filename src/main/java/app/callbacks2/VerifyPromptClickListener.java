/*
 * Click listener for the verification upload prompt, with the action code given at construction
 * choosing what a click does. Codes 0 and 2 act as the back button. Code 1 and every other value
 * open an image picker dialog, which is saved on the prompt as its permissionHandler and gets an
 * UploadPromptCallback for the prompt as its listener before it is shown.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.VerifyUploadPrompt;
import dialogs.ImagePickerDialog;
import upload.UploadPromptCallback;

public final class VerifyPromptClickListener implements View.OnClickListener {
    public final int action;
    public final VerifyUploadPrompt prompt;

    public VerifyPromptClickListener(VerifyUploadPrompt prompt, int action) {
        this.action = action;
        this.prompt = prompt;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        VerifyUploadPrompt uploadPrompt = this.prompt;
        switch (action) {
            case 0:
                action = VerifyUploadPrompt.defaultFlags;
                uploadPrompt.onBackPressed();
                break;
            case 1:
                action = VerifyUploadPrompt.defaultFlags;
                // The new dialog replaces any earlier permissionHandler, so repeated clicks leave
                // the prompt holding only the latest dialog.
                ImagePickerDialog pickerDialog = new ImagePickerDialog(uploadPrompt, 0);
                uploadPrompt.permissionHandler = pickerDialog;
                UploadPromptCallback callback = new UploadPromptCallback(uploadPrompt);
                pickerDialog.listener = callback;
                pickerDialog.show();
                break;
            case 2:
                action = VerifyUploadPrompt.defaultFlags;
                uploadPrompt.onBackPressed();
                break;
            default:
                action = VerifyUploadPrompt.defaultFlags;
                // This repeats case 1, so any code other than 0, 1 and 2 opens the picker as well.
                pickerDialog = new ImagePickerDialog(uploadPrompt, 0);
                uploadPrompt.permissionHandler = pickerDialog;
                callback = new UploadPromptCallback(uploadPrompt);
                pickerDialog.listener = callback;
                pickerDialog.show();
        }
    }
}
