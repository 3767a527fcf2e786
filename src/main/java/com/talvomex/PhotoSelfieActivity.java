/*
 * Shows a sample selfie image that matches the stored gender, with skip and take-photo buttons. A
 * result for request code 7654 with RESULT_OK replaces the whole screen with a submit layout. That
 * layout previews the file named by the result's "image_path" extra and passes the result intent
 * to the submit listener. Permission results are forwarded to permissionHandler when one has been
 * set.
 */
package com.talvomex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import dialogs.ImagePickerDialog;

import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import java.io.File;
import java.util.WeakHashMap;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.InsetsPaddingContinuation;
import app.callbacks2.PhotoSelfieClickListener;
import app.callbacks2.Priority2;
import app.callbacks2.DispatchingClickListener;

public class PhotoSelfieActivity extends Activity {

	@SuppressLint("NewApi")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// to lock orientation
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {

			// Portrait is requested on every release except API level 26, where no orientation is
			// requested.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		}

		StorageManager.getDefault();

		try {

			// The layout depends on the application's initFlag. If inflation throws, the activity
			// closes and returns at once, before the findViewById calls below could run against a
			// missing layout.
			setContentView(((TalvoMexApplication) getApplication()).initFlag ? R.layout.old_photo_verify_new
					: R.layout.old_photo_verify);
		} catch (Exception e) {
			finish();
			return;
		}

		final LocalPreferredDraweeView model = (LocalPreferredDraweeView) findViewById(R.id.model_img);

		SharedPreferences sharedPreferences = getSharedPreferences("MyPref",
				Context.MODE_PRIVATE);

		// A missing value defaults to "male". After trimming, only a case-insensitive "male" picks
		// the male image, so " Female ", "" or any other value shows the female one.
		String gender = sharedPreferences.getString("gender", "male").trim();

		String url = "https://cdn.app.example/selfie_male.jpg";

		if (gender.equalsIgnoreCase("male")) {
			url = "https://cdn.app.example/selfie_male.jpg";

		} else {
			url = "https://cdn.app.example/selfie_female.jpg";

		}
		model.setPrioritizedUrl(
				url, Priority2.HIGH);

		// Each button uses the same listener class with its own integer: 0 for skip and 1 for take
		// photo, while 2 and 3 are used by the submit layout.
		findViewById(R.id.skip_btn).setOnClickListener(
				new PhotoSelfieClickListener(this, 0));

		findViewById(R.id.take_photo).setOnClickListener(
				new PhotoSelfieClickListener(this, 1));

		View rootView = findViewById(R.id.root_view);
		InsetsPaddingContinuation insetsListener = new InsetsPaddingContinuation(6);
		WeakHashMap viewMap = ViewTagStore.viewMap;
		ViewCompatHelper.setInsetsListener(rootView, insetsListener);

	}

	public static final int currentInt = 0;

	public ImagePickerDialog permissionHandler;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 7654) {
			if (resultCode == Activity.RESULT_OK) {

				StorageManager.getDefault();

				// Replacing the content view discards the views and listeners set up in onCreate,
				// so every button of the new layout is bound here.
				setContentView(R.layout.old_photo_verify_submit);

				findViewById(R.id.back_arrow).setOnClickListener(
						new PhotoSelfieClickListener(this, 2));

				findViewById(R.id.retake_photo).setOnClickListener(
						new PhotoSelfieClickListener(this, 3));

				findViewById(R.id.submit_btn).setOnClickListener(
						new DispatchingClickListener(2, this, data));

				// Assumes data and its extras are non-null. A missing file only leaves the selfie
				// view without an image.
				String path = data.getExtras().getString("image_path");

				File f = new File(path);

				if (f.exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(f
							.getAbsolutePath());

					((AppCompatImageView) findViewById(R.id.selfie_view))
							.setImageBitmap(bitmap);
				}
			}
		}

	}

	@Override
	public final void onResume() {

		((TalvoMexApplication) getApplication()).trackScreenView(this,
				"Photo Selfie");
		super.onResume();
	}

	@Override
	public final void onBackPressed() {
		PhotoSelfieActivity.this.finish();
		// Closes with the push_out_bottom exit animation and no enter animation.
		overridePendingTransition(0, R.anim.push_out_bottom);

	}

	@Override
	public final void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Without a handler, the permission result only goes to the superclass.
		if (permissionHandler != null) {
			permissionHandler.onPermissionResult(requestCode, grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
