package com.talvomex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import app.callbacks2.DeferredTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a selfie with the camera and returns its file path as the "image_path" extra (request
 * code 7654 of its callers); without a camera the screen closes with no result.
 */
public class SelfieActivity extends Activity {
    public ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (capture.resolveActivity(getPackageManager()) == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) startActivityForResult(capture, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (resultCode != RESULT_OK || photo == null) {
            finish();
            return;
        }
        dialog = ProgressDialog.show(this, "", "Loading...", true, false);
        // not in getCacheDir(): the request queue's disk cache lives there and deletes files it did not write
        File image = new File(getExternalCacheDir(), "selfie_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            dialog.dismiss();
            finish();
            return;
        }
        new DeferredTask(3, this, image).run();
    }
}
