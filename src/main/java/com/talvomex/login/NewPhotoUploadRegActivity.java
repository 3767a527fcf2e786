/*
 * Runs the photo step of registration, where the user fills up to five photo slots, and prepares
 * the upload request for a processed photo. Source choices come from a full-screen popup that
 * opens only while photoCount is below five. onActivityResult handles three request codes. Codes
 * 1001 and 1002 yield a local file path that processPickedPhoto hands to CompressImageTask with a
 * progress display, and 1003 yields a JSON array of image URLs that fill the remaining slots.
 * uploadPhoto builds a multipart request from the file, the originalPath and compressedPath fields
 * and an encoded metadata payload, then submits it through the application.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.callbacks2.DeferredTask;

import com.google.android.gms.internal.ads.sp;
import com.talvomex.PermisionPopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import common.CompressImageTask;
import common.PhotoClickListener;
import app.login.PendingRequest;

import codec.PayloadEncoder;

import listeners.ActivityClickListener;
import listeners.UploadErrorListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import app.keys.CallbackDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;

import imaging.ImageRequest;
import imaging.ImageLoader;

import androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback;

public class NewPhotoUploadRegActivity extends Activity implements OnRequestPermissionsResultCallback {
	/**
	 * Zero equals View.VISIBLE, so each setVisibility(ZERO_VALUE) in this class shows that view.
	 */
	public static final int ZERO_VALUE = 0;
	/**
	 * Holds the most recently shown source popup; each showPhotoPopup call replaces it, and
	 * onBackPressed dismisses it.
	 */
	public PopupWindow popupWindow;
	/**
	 * processPickedPhoto stores the picked file's byte length here as a decimal string, and
	 * uploadPhoto sends that value as "original".
	 */
	public String originalPath;
	/**
	 * Sent as "compressed" by uploadPhoto; nothing in this class assigns it, so it stays null
	 * unless set from outside.
	 */
	public String compressedPath;
	/**
	 * Count of filled photo slots; it stops the popup at five and picks which slots a 1003 result
	 * starts filling.
	 */
	public int photoCount = ZERO_VALUE;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step3_upload_photo);
		// commit() writes synchronously to "MyPref", the same preferences file that uploadPhoto
		// reads the upload URL from.
		getSharedPreferences("MyPref", MODE_PRIVATE)
				.edit()
				.putBoolean("can_show_notifs", false)
				.commit();
		// Each ActivityClickListener gets this activity and its own index (0 to 6 here, 7 to 10 in
		// the popup), which selects the action it runs.
		findViewById(R.id.skip_btn).setOnClickListener(new ActivityClickListener(this, 0));
		findViewById(R.id.date_save_button_active).setOnClickListener(new ActivityClickListener(this, 1));
		// At first only the large add-photo area shows; the two rows of small slots appear after
		// the first successful result.
		findViewById(R.id.photo_layout_new).setVisibility(ZERO_VALUE);
		findViewById(R.id.add_photos_layout1).setVisibility(View.GONE);
		findViewById(R.id.add_photos_layout2).setVisibility(View.GONE);
		findViewById(R.id.photo_layout_new).setOnClickListener(new ActivityClickListener(this, 2));
		findViewById(R.id.photo_layout1).setOnClickListener(new ActivityClickListener(this, 3));
		findViewById(R.id.photo_layout2).setOnClickListener(new ActivityClickListener(this, 4));
		findViewById(R.id.photo_layout).setOnClickListener(new ActivityClickListener(this, 5));
		findViewById(R.id.photo_layout4).setOnClickListener(new ActivityClickListener(this, 6));
	}

	/**
	 * Once photoCount reaches 5, this returns without showing anything.
	 */
	public final void showPhotoPopup() {
		if (photoCount < 5) {
			LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(R.layout.old_popup_photoupload, null);
			popupView.findViewById(R.id.close_popup).setOnClickListener(new ActivityClickListener(this, 7));
			popupView.findViewById(R.id.fromcam_clickable).setOnClickListener(new ActivityClickListener(this, 8));
			popupView.findViewById(R.id.fromgal_clickable).setOnClickListener(new ActivityClickListener(this, 9));
			popupView.findViewById(R.id.fromfb_clickable).setOnClickListener(new ActivityClickListener(this, 10));
			// -1 is MATCH_PARENT for both width and height, so the popup covers the whole window.
			popupWindow = new PopupWindow(popupView, -1, -1);
			popupWindow.showAtLocation(getWindow().getDecorView()
					.getRootView(), Gravity.FILL, 0, 0);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			sp.r(popupWindow);
		}
	}

	/**
	 * Back only closes an open popup and never calls super, so pressing it never leaves this
	 * screen.
	 */
	@Override
	public final void onBackPressed() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Cancelled or failed results leave the screen unchanged; any exception in this method
			// is swallowed by the outer catch.
			if (resultCode != Activity.RESULT_OK)
				return;
			// Switches to the slot grid and the active save button for every OK result, before the
			// request code is checked.
			findViewById(R.id.photo_layout_new).setVisibility(View.GONE);
			findViewById(R.id.add_photos_layout1).setVisibility(ZERO_VALUE);
			findViewById(R.id.add_photos_layout2).setVisibility(ZERO_VALUE);
			findViewById(R.id.date_save_button).setVisibility(View.GONE);
			findViewById(R.id.date_save_button_active).setVisibility(ZERO_VALUE);
			switch (requestCode) {
			case 1001:
				if (data != null) {
					// A 1001 result carries a local file path in the "result_path" extra.
					String path = data.getExtras().getString("result_path");
					processPickedPhoto(path);
				} else {
					// With no result data, the main layout is restored, progress is hidden and the
					// user is asked to retry.
					findViewById(R.id.root).setVisibility(ZERO_VALUE);
					findViewById(R.id.step3_progress).setVisibility(View.GONE);
					findViewById(R.id.progress_percent).setVisibility(View.GONE);
					Toast.makeText(this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
				}
				break;
			case 1002:
				try {
					if (data != null) {
						// A 1002 result carries a content URI, which is copied into a cache file
						// because processPickedPhoto needs a file path.
						android.net.Uri imageUri = data.getData();
						String path = null;

						String auth = imageUri.getAuthority();
						// A URI without an authority, or a failed copy, leaves path null, so new
						// File(null) in processPickedPhoto throws and the catch below shows the
						// same retry toast.
						if (auth != null) {
							InputStream in = null;
							try {
								in = getContentResolver().openInputStream(imageUri);
								path = saveStreamToFile(in).getPath();
							} catch (IOException e) {
							} finally {
								try {
									in.close();
								}catch(IOException e) {}
							}
						}
						processPickedPhoto(path);
					} else {
						findViewById(R.id.root).setVisibility(ZERO_VALUE);
						findViewById(R.id.step3_progress).setVisibility(View.GONE);
						findViewById(R.id.progress_percent).setVisibility(View.GONE);
						Toast.makeText(this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					try {
						findViewById(R.id.root).setVisibility(ZERO_VALUE);
						findViewById(R.id.step3_progress).setVisibility(View.GONE);
						findViewById(R.id.progress_percent).setVisibility(View.GONE);
						Toast.makeText(this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
					} catch (Exception e2) {
					}
				}
				break;
			case 1003:
				try {
					// A 1003 result carries a JSON array string of image URLs in the "image"
					// extra.
					Log.i("photo_upload", "before count:" + photoCount);
					String imageUrls = data.getExtras()
							.getString("image");
					JSONArray urllist = new JSONArray(imageUrls);
					Log.i("photo_upload", "num photos:" + urllist.length());
					// Fill the remaining free photo slots in order, depending on how many are already taken
					switch (photoCount) {
					// The slots fill in the order small3, small4, noimage_view, small1, small2,
					// starting at index photoCount. For example, with photoCount 2 and three URLs,
					// URL 0 goes to noimage_view, URL 1 to small1 and URL 2 to small2.
					case 0:
						for (int i = 0; i < urllist.length(); i++) {
							if (i == 0) {
								ImageRequest imageRequest = ImageLoader.get().load(urllist.getString(0));
								// Each slot uses the same setup: no fade, and the full-image
								// placeholder both while loading and on error.
								imageRequest.noFade = true;
								imageRequest.placeholder(R.drawable.full_image_placeholder);
								imageRequest.error(R.drawable.full_image_placeholder);
								imageRequest.into((ImageView)findViewById(R.id.addphoto_noimage_small3));
								// Each filled slot gets a PhotoClickListener whose index is unique
								// to its photoCount and position. It replaces any
								// ActivityClickListener from onCreate, although photo_layout3 had
								// none there.
								findViewById(R.id.photo_layout3).setOnClickListener(new PhotoClickListener(2));
							} else if (i == 1) {
								ImageRequest imageRequest = ImageLoader.get().load(urllist.getString(1));
								imageRequest.noFade = true;
								imageRequest.placeholder(R.drawable.full_image_placeholder);
								imageRequest.error(R.drawable.full_image_placeholder);
								imageRequest.into((ImageView)findViewById(R.id.addphoto_noimage_small4));
								findViewById(R.id.photo_layout4).setOnClickListener(new PhotoClickListener(8));
							} else if (i == 2) {
								ImageRequest imageRequest = ImageLoader.get().load(urllist.getString(2));
								imageRequest.noFade = true;
								imageRequest.placeholder(R.drawable.full_image_placeholder);
								imageRequest.error(R.drawable.full_image_placeholder);
								imageRequest.into((ImageView)findViewById(R.id.addphoto_noimage_view));
								findViewById(R.id.photo_layout).setOnClickListener(new PhotoClickListener(9));
							} else if (i == 3) {
								ImageRequest imageRequest = ImageLoader.get().load(urllist.getString(3));
								imageRequest.noFade = true;
								imageRequest.placeholder(R.drawable.full_image_placeholder);
								imageRequest.error(R.drawable.full_image_placeholder);
								imageRequest.into((ImageView)findViewById(R.id.addphoto_noimage_small1));
								findViewById(R.id.photo_layout1).setOnClickListener(new PhotoClickListener(10));
							} else if (i == 4) {
								ImageRequest imageRequest = ImageLoader.get().load(urllist.getString(4));
								imageRequest.noFade = true;
								imageRequest.placeholder(R.drawable.full_image_placeholder);
								imageRequest.error(R.drawable.full_image_placeholder);
								imageRequest.into((ImageView)findViewById(R.id.addphoto_noimage_small2));
								findViewById(R.id.photo_layout2).setOnClickListener(new PhotoClickListener(11));
							}
						}
						break;
					case 1:
						for (int i = 0; i < urllist.length(); i++) {
							if (i == 0) {
								ImageRequest imageRequest = ImageLoader.get().load(urllist.getString(0));
								imageRequest.noFade = true;
								imageRequest.placeholder(R.drawable.full_image_placeholder);
								imageRequest.error(R.drawable.full_image_placeholder);
								imageRequest.into((ImageView)findViewById(R.id.addphoto_noimage_small4));
								findViewById(R.id.photo_layout4).setOnClickListener(new PhotoClickListener(12));
							} else if (i == 1) {
								ImageRequest imageRequest = ImageLoader.get().load(urllist.getString(1));
								imageRequest.noFade = true;
								imageRequest.placeholder(R.drawable.full_image_placeholder);
								imageRequest.error(R.drawable.full_image_placeholder);
								imageRequest.into((ImageView)findViewById(R.id.addphoto_noimage_view));
								findViewById(R.id.photo_layout).setOnClickListener(new PhotoClickListener(13));
							} else if (i == 2) {
								ImageRequest imageRequest = ImageLoader.get().load(urllist.getString(2));
								imageRequest.noFade = true;
								imageRequest.placeholder(R.drawable.full_image_placeholder);
								imageRequest.error(R.drawable.full_image_placeholder);
								imageRequest.into((ImageView)findViewById(R.id.addphoto_noimage_small1));
								findViewById(R.id.photo_layout1).setOnClickListener(new PhotoClickListener(14));
							} else if (i == 3) {
								ImageRequest imageRequest = ImageLoader.get().load(urllist.getString(3));
								imageRequest.noFade = true;
								imageRequest.placeholder(R.drawable.full_image_placeholder);
								imageRequest.error(R.drawable.full_image_placeholder);
								imageRequest.into((ImageView)findViewById(R.id.addphoto_noimage_small2));
								findViewById(R.id.photo_layout2).setOnClickListener(new PhotoClickListener(15));
							}
						}
						break;
					case 2:
						for (int i = 0; i < urllist.length(); i++) {
							if (i == 0) {
								ImageRequest imageRequest = ImageLoader.get().load(urllist.getString(0));
								imageRequest.noFade = true;
								imageRequest.placeholder(R.drawable.full_image_placeholder);
								imageRequest.error(R.drawable.full_image_placeholder);
								imageRequest.into((ImageView)findViewById(R.id.addphoto_noimage_view));
								findViewById(R.id.photo_layout).setOnClickListener(new PhotoClickListener(16));
							} else if (i == 1) {
								ImageRequest imageRequest = ImageLoader.get().load(urllist.getString(1));
								imageRequest.noFade = true;
								imageRequest.placeholder(R.drawable.full_image_placeholder);
								imageRequest.error(R.drawable.full_image_placeholder);
								imageRequest.into((ImageView)findViewById(R.id.addphoto_noimage_small1));
								findViewById(R.id.photo_layout1).setOnClickListener(new PhotoClickListener(3));
							} else if (i == 2) {
								ImageRequest imageRequest = ImageLoader.get().load(urllist.getString(2));
								imageRequest.noFade = true;
								imageRequest.placeholder(R.drawable.full_image_placeholder);
								imageRequest.error(R.drawable.full_image_placeholder);
								imageRequest.into((ImageView)findViewById(R.id.addphoto_noimage_small2));
								findViewById(R.id.photo_layout2).setOnClickListener(new PhotoClickListener(4));
							}
						}
						break;
					case 3:
						for (int i = 0; i < urllist.length(); i++) {
							if (i == 0) {
								ImageRequest imageRequest = ImageLoader.get().load(urllist.getString(0));
								imageRequest.noFade = true;
								imageRequest.placeholder(R.drawable.full_image_placeholder);
								imageRequest.error(R.drawable.full_image_placeholder);
								imageRequest.into((ImageView)findViewById(R.id.addphoto_noimage_small1));
								findViewById(R.id.photo_layout1).setOnClickListener(new PhotoClickListener(5));
							} else if (i == 1) {
								ImageRequest imageRequest = ImageLoader.get().load(urllist.getString(1));
								imageRequest.noFade = true;
								imageRequest.placeholder(R.drawable.full_image_placeholder);
								imageRequest.error(R.drawable.full_image_placeholder);
								imageRequest.into((ImageView)findViewById(R.id.addphoto_noimage_small2));
								findViewById(R.id.photo_layout2).setOnClickListener(new PhotoClickListener(6));
							}
						}
						break;
					case 4:
						for (int i = 0; i < urllist.length(); i++) {
							if (i == 0) {
								ImageRequest imageRequest = ImageLoader.get().load(urllist.getString(0));
								imageRequest.noFade = true;
								imageRequest.placeholder(R.drawable.full_image_placeholder);
								imageRequest.error(R.drawable.full_image_placeholder);
								imageRequest.into((ImageView)findViewById(R.id.addphoto_noimage_small2));
								findViewById(R.id.photo_layout2).setOnClickListener(new PhotoClickListener(7));
							}
						}
						break;
					}
					// Adds the full array length, including URLs beyond the free slots that were
					// not shown; when photoCount is already 5 or more, no case matches and nothing
					// is drawn.
					photoCount += urllist.length();
					Log.i("photo_upload", "after count:" + photoCount);
					// As soon as any photo is present, the skip option is removed.
					if (photoCount > 0)
						findViewById(R.id.skip_btn).setVisibility(View.GONE);

				} catch (Exception e) {
				}
				break;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 0:
			// The picker opens only when exactly two results come back and both are granted.
			if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				try {
					Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// The picked image returns to onActivityResult as request 1002.
					startActivityForResult(intent, 1002);
					overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
				} catch (Exception e) {
				}
			} else {
				// A denial or a partial grant opens PermisionPopupActivity with an explanation,
				// with no transition animation.
				startActivity((new Intent(NewPhotoUploadRegActivity.this, PermisionPopupActivity.class)).putExtra("msg",
							"App needs access to external storage to pick a file"));
				overridePendingTransition(0, 0);
			}
			break;
		default:
			// Other request codes go to the default handling.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	/**
	 * The file must exist and be non-empty, because File.length() returns 0 for a missing file as
	 * well as an empty one. If it is, the upload layout is hidden, 0% progress is shown and
	 * CompressImageTask starts on the path. Otherwise a DeferredTask is posted with this activity
	 * and the same path after 200 ms.
	 */
	public final void processPickedPhoto(String path) {
		if ((new File(path)).length() > 0L) {
			// The value stored is a size in bytes, not a path; for a 245760-byte file it is
			// "245760".
			originalPath = Long.toString((new File(path)).length());
			findViewById(R.id.root).setVisibility(View.GONE);
			findViewById(R.id.step3_progress).setVisibility(ZERO_VALUE);
			findViewById(R.id.progress_percent).setVisibility(ZERO_VALUE);
			((TextView)findViewById(R.id.progress_percent)).setText("0%");
			findViewById(R.id.date_save_button).setVisibility(View.GONE);
			(new CompressImageTask(this, 4)).execute(new String[] {
				path
			});
		} else {
			// The file may not be written yet; try again shortly
			(new android.os.Handler()).postDelayed(new DeferredTask(19, this, path), 200L);
		}
	}

	@Override
	public final void onResume() {
		((TalvoMexApplication)getApplication()).getClass();
		((TalvoMexApplication)getApplication()).trackScreenView(this, "Reg step 3 new");
		super.onResume();
	}

	@Override
	public final void onDestroy() {
		((TalvoMexApplication)getApplication()).removeFromCache(this);
		super.onDestroy();
	}

	/**
	 * Static, so the activity is passed explicitly, and every field it reads comes from that
	 * activity. Any exception while building the request is swallowed, so nothing is submitted in
	 * that case.
	 */
	public static void uploadPhoto(NewPhotoUploadRegActivity activity, File file) {
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("type", "comnew");
			jsonData.put("original", activity.originalPath);
			jsonData.put("compressed", activity.compressedPath);
			jsonData.put("photo_quality", "80x600");
			jsonData.put("screen", "reg");
			// A single timestamp goes both into the "timestamp" parameter and into the payload
			// encoding, so the two always match.
			long tmstmp = System.currentTimeMillis();
			HashMap <String, String>apiParams = new HashMap <String, String>();
			apiParams.put("version_code", Integer.toString(((TalvoMexApplication)activity.getApplication()).getAppVersionCode()));
			apiParams.put("timestamp", Long.toString(tmstmp));
			apiParams.put("device", "app");
			// The metadata JSON travels only in encoded form in the "data" field, next to the
			// plain version_code, timestamp and device fields.
			apiParams.put("data", (new PayloadEncoder(activity, 10)).encode(jsonData, tmstmp));
			HashMap<String, File> filesParams = new HashMap <String, File>();
			filesParams.put("photo", file);
			SharedPreferences prefs = activity.getSharedPreferences("MyPref", MODE_PRIVATE);
			// The upload URL comes from the "photo_upload" preference, or an empty string if none
			// is stored. The request goes out with CallbackDispatcher for success,
			// UploadErrorListener in both error slots, and a final argument of 3.
			PendingRequest multipartUploadRequest = new PendingRequest(prefs.getString("photo_upload", ""),
						filesParams, apiParams, new CallbackDispatcher(24, activity, file),
						new UploadErrorListener(activity), new UploadErrorListener(activity), 3);
			((TalvoMexApplication)activity.getApplication()).submitRequest(multipartUploadRequest, activity);
		} catch(Exception e) {
		}
	}

	// Copies the picked content into a temporary file in the external cache
	public final File saveStreamToFile(InputStream inputStream) throws IOException {
		// A null stream returns null and creates no file.
		if (inputStream != null) {
			byte nextBytes[] = new byte[8192];
			// A random numeric suffix makes clashes between temp file names from repeated picks
			// unlikely; this method never deletes the files.
			long t = (long)(Math.random() * 777777778878L) + 123456789012L;
			File writedr = new File(getExternalCacheDir(), "tempFile" + t + ".jpg");
			// If read or write throws, the exception propagates after the stream is closed below.
			OutputStream outputStream = new FileOutputStream(writedr);
			try {
				int read = 0;
				// Copies in 8192-byte chunks until read returns -1; the input stream is left open
				// for the caller to close.
				while ((read = inputStream.read(nextBytes)) != -1) {
					outputStream.write(nextBytes, 0, read);
				}
				outputStream.flush();
			} finally {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
			// The returned file lives in the app's external cache directory.
			return writedr;
		}
		return null;
	}
}
