/*
 * Click listener for the selfie photo screen, with the action code given at construction choosing
 * what a click does. Codes 0 and 2 act as the back button. Code 1 and every other value open an
 * image picker dialog, which is saved on the activity as its permissionHandler and gets a
 * MultiActionHandler as its listener before it is shown.
 */
package app.callbacks2;

import android.view.View;

import app.activity.actions.MultiActionHandler;
import com.talvomex.PhotoSelfieActivity;
import dialogs.ImagePickerDialog;

public final class PhotoSelfieClickListener implements View.OnClickListener {
    public final int action;
    public final PhotoSelfieActivity activity;

    public PhotoSelfieClickListener(PhotoSelfieActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        PhotoSelfieActivity selfieActivity = this.activity;
        switch (action) {
            case 0:
                action = PhotoSelfieActivity.currentInt;
                selfieActivity.onBackPressed();
                break;
            case 1:
                action = PhotoSelfieActivity.currentInt;
                // The new dialog replaces whatever permissionHandler the activity held before, so
                // a second click leaves the activity referring only to the latest dialog.
                ImagePickerDialog pickerDialog = new ImagePickerDialog(selfieActivity, 0);
                selfieActivity.permissionHandler = pickerDialog;
                MultiActionHandler handler = new MultiActionHandler(selfieActivity, 7);
                pickerDialog.listener = handler;
                pickerDialog.show();
                break;
            case 2:
                action = PhotoSelfieActivity.currentInt;
                selfieActivity.onBackPressed();
                break;
            default:
                action = PhotoSelfieActivity.currentInt;
                // This repeats case 1, so any code other than 0, 1 and 2 behaves like 1.
                pickerDialog = new ImagePickerDialog(selfieActivity, 0);
                selfieActivity.permissionHandler = pickerDialog;
                handler = new MultiActionHandler(selfieActivity, 7);
                pickerDialog.listener = handler;
                pickerDialog.show();
        }
    }
}
