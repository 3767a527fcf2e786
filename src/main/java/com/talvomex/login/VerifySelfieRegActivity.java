/*
 * Shows a selfie verification screen, receives the captured photo path in onActivityResult, and
 * uploads the photo once its file has content. onActivityResult switches the layout to a loading
 * state and passes the path to submitSelfieWhenReady, which either starts an ImageTask or
 * schedules another attempt. uploadSelfie builds the signed multipart request that the application
 * sends. onRequestPermissionsResult forwards permission results to permissionHelper, but only when
 * something has assigned it.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.q;

import b3.CitySyncErrorListener;
import dialogs.ImagePickerDialog;

import app.login.ImageTask;
import app.login.PendingRequest;
import app.login.SelfieRegCallback;
import app.login.SelfieUploadClickListener;

import app.ui.ViewCompatHelper;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import signing.RequestSigner;

import app.insets.MarginInsetsListener;

public class VerifySelfieRegActivity extends Activity {

    public File photoFile;
    public String photoPath;
    public static final int RESULT_CODE=0;
    public ImagePickerDialog permissionHelper;
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
		// Portrait is locked on every API level except 26 exactly, where the requested orientation
		// is left untouched.
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
        setContentView(R.layout.selfie_verification);
        // This button gets a SelfieUploadClickListener built with 2; the two buttons wired after a
        // photo returns get the same class with 0 and 1.
        findViewById(R.id.take_photo3).setOnClickListener(new SelfieUploadClickListener(this,2));
        ViewCompatHelper.setInsetsListener(findViewById(R.id.root), new MarginInsetsListener(23));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Until permissionHelper is assigned, results only reach super.
        if (permissionHelper != null) {
            permissionHelper.onPermissionResult(requestCode, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {

        TalvoMexApplication appInstance=(TalvoMexApplication) getApplication();
        appInstance.trackScreenView(this,"Verify selfie reg");
        super.onResume();
    }
    
    public final void submitSelfieWhenReady(String path) {
        File file = new File(path);
        // File.length returns 0 for a missing file as well as an empty one, so both cases take the
        // delayed branch; a file with any bytes goes to ImageTask with its path as the single
        // argument.
        if (file.length() > 0) {
            new ImageTask(this, 1).execute(new String[]{path});
        } else {
            // the photo file may not be written yet, so check again shortly
            new Handler().postDelayed(new q(10, this, path), 200);
        }
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 7654 with RESULT_OK changes the screen; other results stop after
        // super.
        if (requestCode == 7654 && resultCode == RESULT_OK) {
            // Moves to the second layout in a loading state: the loader is shown, the error,
            // sub-text and take_photo4 are hidden, and take_photo5 gets a grey background.
            findViewById(R.id.selfie_layout1).setVisibility(View.GONE);
            findViewById(R.id.selfie_layout2).setVisibility(View.VISIBLE);
            findViewById(R.id.take_photo5).setBackgroundResource(R.drawable.grey_btn);
            findViewById(R.id.take_photo4).setVisibility(View.GONE);
            findViewById(R.id.selfie_error).setVisibility(View.GONE);
            findViewById(R.id.selfie_loader).setVisibility(View.VISIBLE);
            findViewById(R.id.pv_sub_txt4).setVisibility(View.GONE);
            findViewById(R.id.take_photo5).setOnClickListener(new SelfieUploadClickListener(this,0));
            findViewById(R.id.take_photo4).setOnClickListener(new SelfieUploadClickListener(this,1));
            Bundle extras = intent.getExtras();
            String picturePath = extras.getString("image_path");
            submitSelfieWhenReady(picturePath);
        }
    }

    /**
     * Both size fields carry the same file.length value, for example 48213 for a 48213-byte file.
     * The signed string map and a map holding the file under photo go into one PendingRequest,
     * with SelfieRegCallback indexes 2 and 3 and a CitySyncErrorListener, and it is sent through
     * submitRequestWithoutRetry. Any exception is swallowed, and this method changes no view on
     * failure.
     */
    public static void uploadSelfie(VerifySelfieRegActivity activity, File file) {
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("type", "validate_selfie");
            parameters.put("original", Long.toString(file.length()));
            parameters.put("compressed", Long.toString(file.length()));
            long timestamp = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(activity, 7).sign(parameters, timestamp);
            HashMap<String, File> paramsfile = new HashMap<String, File>();
            paramsfile.put("photo", file);
            PendingRequest request = new PendingRequest("https://upload.app.example/app/validationSelfie", paramsfile, params, new SelfieRegCallback(activity, 2), new SelfieRegCallback(activity, 3),new CitySyncErrorListener(25),1);
            ((TalvoMexApplication)activity.getApplication()).submitRequestWithoutRetry(request,activity);

        } catch (Exception e) {

        }
    }

    // back navigation is disabled on this screen
    @Override
    public final void onBackPressed()
    {

    }

}
