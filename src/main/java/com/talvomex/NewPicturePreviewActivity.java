/*
 * Launches the camera with a FileProvider URI for a new cache file and reports the outcome through
 * CallbackDispatcher. The file path is chosen once and kept through recreation in the saved
 * instance state. A result that arrives after the activity was rebuilt therefore still refers to
 * the same file.
 */
package com.talvomex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.core.content.FileProvider;

import java.io.File;

import app.callback.CallbackDispatcher;

/**
 * Takes a photo with the camera into a file of the app's cache; the caller gets its path as
 * "result_path" (RESULT_OK), or RESULT_CANCELED when no photo was taken (CallbackDispatcher).
 */
public class NewPicturePreviewActivity extends Activity {
    private static final int CAPTURE = 5151;

    /** Where the camera writes the photo. */
    public String resultPath;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_picture_preview);
        // A rebuilt activity must not start a second capture; it only restores the path and waits
        // for the pending result.
        if (savedInstanceState != null) {
            resultPath = savedInstanceState.getString("resultPath");
            return;
        }
        // The timestamp gives each capture its own file name.
        File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        resultPath = file.getAbsolutePath();
        try {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.talvomex.provider", file))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(capture, CAPTURE);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            onActivityResult(CAPTURE, RESULT_CANCELED, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("resultPath", resultPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE) {
            // Results under any other request code are ignored here.
            new CallbackDispatcher(this, 0).onActivityResult(new ActivityResult(resultCode, data));
        }
    }
}
