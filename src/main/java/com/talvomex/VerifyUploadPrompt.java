/*
 * Runs a selfie prompt screen. onCreate shows the take-selfie layout. A 7654 result with RESULT_OK
 * swaps in the submit layout, rebinds its buttons and previews the image at the returned
 * image_path. permissionHandler, once something assigns it, gets every permission result before
 * the base class does. Click listeners tell their actions apart by numeric tags.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.VectorEnabledTintResources;

import dialogs.ImagePickerDialog;

import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import java.io.File;

import app.ui.ViewCompatHelper;

import app.callbacks2.InsetsPaddingContinuation;
import app.callbacks2.VerifyPromptClickListener;
import app.callbacks2.Priority2;
import app.callbacks2.DispatchingClickListener;

public class VerifyUploadPrompt extends Activity {
    public static final int defaultFlags = 0;
    /**
     * Null until assigned; onRequestPermissionsResult forwards results only when it is set.
     */
    public ImagePickerDialog permissionHandler;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 7654 && resultCode == Activity.RESULT_OK) {
            StorageManager.getDefault();
            try {
                // The whole layout is replaced, so buttons from the selfie layout are gone and
                // listeners must be bound again below.
                setContentView(((TalvoMexApplication) getApplication()).initFlag ? R.layout.old_photo_verification_submit_new : R.layout.old_photo_verification_submit);
            } catch (Exception ignored) {
            }
            findViewById(R.id.back_arrow).setOnClickListener(new VerifyPromptClickListener(this, 0));
            findViewById(R.id.take_photo5).setOnClickListener(new VerifyPromptClickListener(this, 1));
            // The result intent is handed to the listener, so the picked image's data is still
            // available when take_photo4 is tapped.
            findViewById(R.id.take_photo4).setOnClickListener(new DispatchingClickListener(6, this, intent));
            File file = new File(intent.getExtras().getString("image_path"));
            // The preview is filled only when the file exists; otherwise the submit layout shows
            // with no image.
            if (file.exists()) {
                Uri fromFile = Uri.fromFile(file);
                LocalPreferredDraweeView imageView = (LocalPreferredDraweeView) findViewById(R.id.photo_img);
                imageView.setPriority(Priority2.LOW);
                imageView.setImageURI(fromFile, (Object) null);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
        int sdkInt = Build.VERSION.SDK_INT;
        // Portrait is locked on every API level except 26.
        if (sdkInt != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StorageManager.getDefault();
        try {
            boolean useNewLayout = ((TalvoMexApplication) getApplication()).initFlag;
            setContentView(useNewLayout ? R.layout.old_photo_verification_take_selfie_new : R.layout.old_photo_verification_take_selfie);
            if (useNewLayout) {
                getWindow().setNavigationBarColor(Color.WHITE);
                if (sdkInt >= 26) {
                    // Flag 16 is View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, which exists from API
                    // 26. It gives dark navigation icons on the white bar set above.
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 16);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            getActionBar().hide();
        } catch (Exception ignored) {
        }
        findViewById(R.id.back_arrow).setOnClickListener(new VerifyPromptClickListener(this, 2));
        findViewById(R.id.take_photo3).setOnClickListener(new VerifyPromptClickListener(this, 3));
        View rootView = findViewById(R.id.root_view);
        ViewCompatHelper.setInsetsListener(rootView, new InsetsPaddingContinuation(14));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded before super so the dialog sees the grant results for its own request code.
        ImagePickerDialog imagePickerDialog = this.permissionHandler;
        if (imagePickerDialog != null) {
            imagePickerDialog.onPermissionResult(requestCode, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Verify upload prompt");
        super.onResume();
    }
}
