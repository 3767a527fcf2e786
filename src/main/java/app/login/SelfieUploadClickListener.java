/*
 * Handles clicks for VerifySelfieRegActivity: id 1 uploads the selfie held in activity.photoFile,
 * and every other id opens an image picker. The picker is stored on the activity as
 * permissionHelper and gets a PopupAnimator listener before it is shown. The upload builds a JSON
 * description, signs it with the current time to get request headers, and submits a PendingRequest
 * whose listeners are SelfieRegCallback ids 0 and 1. The request is sent with no retry.
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import b3.CitySyncErrorListener;
import dialogs.ImagePickerDialog;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.VerifySelfieRegActivity;
import popup.PopupAnimator;
import java.io.File;
import java.util.HashMap;
import org.json.JSONObject;
import signing.RequestSigner;

public final class SelfieUploadClickListener implements View.OnClickListener {
    public final int id;public final VerifySelfieRegActivity activity;

    public SelfieUploadClickListener(VerifySelfieRegActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        VerifySelfieRegActivity activity = this.activity;
        // Id 0 and the default branch are identical, so any id except 1 opens the picker.
        switch(id){
            case 0:{

                ImagePickerDialog picker = new ImagePickerDialog(activity, 0);
                // The picker is assigned to the activity before show, so the activity already
                // holds it while the dialog is open.
                activity.permissionHelper = picker;
                picker.listener = new PopupAnimator(activity, 11);
                picker.show();

                return;
            }
            case 1:{
                File fileToUpload = activity.photoFile;

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "selfy_verification");
                    jsonObject.put("screen", "myprofile");
                    // Both sizes are the file's length since the file is sent as it is; if
                    // photoFile is null this throws and the catch tells the user the upload
                    // failed.
                    jsonObject.put("original", Long.toString(fileToUpload.length()));
                    jsonObject.put("compressed", Long.toString(fileToUpload.length()));
                    // The token field is filled from activity.photoPath.
                    jsonObject.put("token", activity.photoPath);

                    // This timestamp is the one passed to sign; RequestSigner id 7 turns the JSON
                    // and the time into the header map.
                    long timeStamp = System.currentTimeMillis();
                    RequestSigner signer = new RequestSigner(activity, 7);
                    HashMap<String, String> headers = signer.sign(jsonObject, timeStamp);

                    HashMap<String, File> filesmap = new HashMap<>();
                    // The file goes under the part name "photo".
                    filesmap.put("photo", fileToUpload);

                    // The upload address is read from the photo_upload preference rather than a
                    // constant.
                    String saveto = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("photo_upload","");
                    // The two SelfieRegCallback instances, ids 0 and 1, and CitySyncErrorListener
                    // 25 are handed to the request as its listeners, followed by the value 2.
                    final PendingRequest fileUploadRequest = new PendingRequest(
                            saveto,
                            filesmap,
                            headers,
                            new SelfieRegCallback(activity, 0),
                            new SelfieRegCallback(activity, 1),
                            new CitySyncErrorListener(25),
                            2
                    );

                    ((TalvoMexApplication)activity.getApplication()).submitRequestWithoutRetry(fileUploadRequest, activity);

                } catch (Exception e) {
                    // Any exception while building, signing or submitting ends here with a short
                    // toast.
                    Toast.makeText(activity, "Could not upload the photo", Toast.LENGTH_SHORT).show();
                }

                return;
            }
            default:{

                ImagePickerDialog picker = new ImagePickerDialog(activity, 0);
                activity.permissionHelper = picker;
                picker.listener = new PopupAnimator(activity, 11);
                picker.show();

                return;
            }

        }
    }
}
