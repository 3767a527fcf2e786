/*
 * Runs the registration photo step: the user picks a photo from the camera, the gallery or a
 * returned list of image URLs, and the activity shows photos in five slots and sends them to the
 * server. A camera result goes through loadSelectedImage, which waits until the file has bytes,
 * and a gallery URI goes to ImageTask. compressImage rewrites a file in place as a JPEG at quality
 * 80, at most 600 px wide once upright, and uploadPhoto posts a file as a signed multipart
 * request. photoCount is the shared state: it picks the first free slot, hides the skip button
 * once positive and stops promptPhotoUpload at five. skipPhotoUpload picks the next registration
 * screen from stored preferences.
 */
package com.talvomex.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.d1;

import dialogs.ImagePickerDialog;

import app.keys.CallbackDispatcher;

import app.login.QuackRequest;
import registration.RegClickListener;
import app.login.PhotoUploadTask;
import app.login.PhotoUploadCallback;
import app.login.IndexedClickListener;
import app.login.PendingRequest;
import app.login.ImageTask;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.PhotoUploadState;
import com.talvomex.utils.PhotoMetaExtractor;

import tasks.ExecutorTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import prefs.PrefsProvider;

import app.callbacks2.Priority2;

public class PhotoUploadRegActivity extends AppCompatActivity {
    /**
     * ZERO and DEFAULT_ZERO are both 0. DEFAULT_ZERO is passed wherever a literal 0 is needed:
     * MODE_PRIVATE for preferences, buffer offsets, crop origins, no animation and View.VISIBLE,
     * whose value is 0.
     */
    public static final int ZERO = 0;
    public static final int DEFAULT_ZERO = 0;

    /**
     * Byte length of the picked file as a decimal string. loadSelectedImage sets it and
     * uploadPhoto sends it as "original".
     */
    public String originalSize;
    public SharedPreferences prefs;
    public ActivityResultLauncher resultLauncher;
    /**
     * Maps each compressed file path to its extracted metadata. It is created in onCreate, so
     * compressImage must not run before onCreate.
     */
    public JSONObject exifData;
    /**
     * Number of photos already placed in the five slots. onActivityResult uses it as the first
     * free slot index and adds the number of new URLs to it, and promptPhotoUpload stops asking at
     * 5.
     */
    public int photoCount = DEFAULT_ZERO;

    /**
     * When set, it receives permission results through onRequestPermissionsResult; when null,
     * those results go only to the superclass.
     */
    public ImagePickerDialog permissionHandler;
    /**
     * True unless the hide_photo_skip preference is set; onCreate uses it to decide whether the
     * skip button is visible.
     */
    public boolean showSkip;
    /**
     * Value of photo_abtest read in onCreate: 0 picks the default layout and any other value the
     * alternate one, and 1 also relabels the active save button SUBMIT.
     */
    public int photoAbTest;
    /**
     * Set to 1 when a camera or gallery result arrives, together with pickIndex reset to 0.
     */
    public int imagePicked;
    public int pickIndex;
    public String photoSource;
    public String compressedSize;
    public PopupWindow popupWindow;
    /**
     * Both launchers and photoContract are only assigned on API levels above 33, so they stay null
     * on older devices.
     */
    public ActivityResultLauncher photoLauncher;
    public PhotoUploadState photoContract;
    public boolean launchersRegistered;

    /**
     * Rewrites the image at path str in place: scaled so its upright width is at most 600 px,
     * rotated upright from its EXIF orientation, JPEG at quality 80, with its metadata added to
     * exifData. Any failure, including out-of-memory, is printed and swallowed, so the caller gets
     * no signal whether the file changed.
     */
    public final void compressImage(String str) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the
            // target size can be worked out before the real decode.
            options.inJustDecodeBounds = true;
            Bitmap decodeFile = BitmapFactory.decodeFile(str, options);
            int orientation;
            int targetHeight = options.outHeight;
            int targetWidth = options.outWidth;
            // Aspect ratio of the stored, unrotated pixels; a 4000x3000 file gives 1.333.
            float aspectRatio = (float) targetWidth / (float) targetHeight;
            try {
                ExifInterface exifInterface = new ExifInterface(str);
                // Metadata is stored before the orientation is read, so if extraction throws, the
                // catch below applies the plain width cap.
                exifData.put(str, PhotoMetaExtractor.extractMetadata(str));
                orientation = exifInterface.getAttributeInt("Orientation", DEFAULT_ZERO);
                // EXIF orientations 6 and 8 mean the pixels are stored turned 90 degrees, so the
                // stored height becomes the upright width, and capping the height keeps the final
                // width at 600. Stored 4000x3000 with orientation 6 gives height 600 and width
                // 600*1.333=800, which is rotated later to 600x800.
                if (orientation == 6 || orientation == 8) {
                    if (targetHeight >= 600) {
                        targetHeight = 600;
                    }
                    targetWidth = (int) (((float) targetHeight) * aspectRatio);
                } else {
                    // Already upright or turned 180 degrees: the width is capped. 4000x3000 gives
                    // 600 and (int)(600/1.333)=450; a 400x300 image keeps its size.
                    if (targetWidth >= 600) {
                        targetWidth = 600;
                    }
                    targetHeight = (int) (((float) targetWidth) / aspectRatio);
                }
            } catch (Exception e) {
                // If the EXIF data can't be read, the width is capped as if the image were
                // upright.
                if (targetWidth >= 600) {
                    targetWidth = 600;
                }
                targetHeight = (int) (((float) targetWidth) / aspectRatio);
            }
            int sourceHeight = options.outHeight;
            int sourceWidth = options.outWidth;
            // Starting reduction factor: the smaller of the two rounded source-to-target ratios,
            // or 1 when the image already fits the target. For 4000x3000 into 600x450 both ratios
            // are 6.67, which rounds to 7.
            int sampleSize = (sourceHeight > targetHeight || sourceWidth > targetWidth) ? Math.min(Math.round(((float) sourceHeight) / ((float) targetHeight)), Math.round(((float) sourceWidth) / ((float) targetWidth))) : 1;
            float sourcePixels = (float) (sourceWidth * sourceHeight);
            // Pixel budget for the loop below: 600x450 gives 540000. 12000000 source pixels
            // divided by 49 is 244898, already under the budget, so the sample size stays 7.
            float maxPixels = (float) ((targetWidth * targetHeight) * 2);
            // Grow the sample size until the decoded image is at most twice the target pixel count
            while ((sourcePixels / ((float) (sampleSize * sampleSize))) > maxPixels) {
                sampleSize++;
            }
            options.inSampleSize = sampleSize;
            // Second pass decodes the real pixels at the chosen sample size. Afterwards
            // options.outWidth and outHeight hold the decoded bitmap's size, and the scale factors
            // below rely on that.
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // A 1 MB scratch buffer for the decoder.
            options.inTempStorage = new byte[1048576];
            Bitmap decodeFile2;
            // If the sampled decode throws, for example out of memory, the result of the bounds
            // pass is used instead.
            try {
                decodeFile2 = BitmapFactory.decodeFile(str, options);
            } catch (Throwable th) {
                th.printStackTrace();
                decodeFile2 = decodeFile;
            }
            try {
                // Target bitmap at exactly the target size in RGB_565, which has no alpha channel
                // and uses 2 bytes per pixel.
                decodeFile = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.RGB_565);
            } catch (Throwable th2) {
                th2.printStackTrace();
                decodeFile = null;
            }
            // The scale maps the decoded bitmap onto the target: a decode 500 wide going into 600
            // gives 1.2. When the scale matches, the centring offsets passed to drawBitmap come
            // out as (600-500*1.2)/2=0.
            float scaleX = ((float) targetWidth) / ((float) options.outWidth);
            float scaleY = ((float) targetHeight) / ((float) options.outHeight);
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY);
            Canvas canvas = new Canvas(decodeFile);
            canvas.setMatrix(matrix);
            // Paint flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths the scaled pixels.
            canvas.drawBitmap(decodeFile2, (((float) targetWidth) - (((float) decodeFile2.getWidth()) * scaleX)) / 2.0f, (((float) targetHeight) - (((float) decodeFile2.getHeight()) * scaleY)) / 2.0f, new Paint(2));
            // The decoded bitmap is recycled once drawn; only the target bitmap is used from here
            // on.
            decodeFile2.recycle();
            try {
                // Orientation 3 turns the image 180 degrees, 6 turns it 90 and 8 turns it 270; any
                // other value leaves an identity matrix.
                orientation = new ExifInterface(str).getAttributeInt("Orientation", DEFAULT_ZERO);
                Matrix matrix2 = new Matrix();
                if (orientation == 6) {
                    matrix2.postRotate(90.0f);
                } else if (orientation == 3) {
                    matrix2.postRotate(180.0f);
                } else if (orientation == 8) {
                    matrix2.postRotate(270.0f);
                }
                // createBitmap with the rotation matrix returns a new bitmap, and at 90 or 270
                // degrees width and height swap, so 800x600 becomes 600x800. If the rotation
                // throws, the unrotated bitmap is written.
                decodeFile = Bitmap.createBitmap(decodeFile, DEFAULT_ZERO, DEFAULT_ZERO, decodeFile.getWidth(), decodeFile.getHeight(), matrix2, true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Overwrites the source path itself; the stream is closed after writing.
            try (FileOutputStream out = new FileOutputStream(str)) {
                // Quality 80 and the 600 px cap match the "80x600" photo_quality that uploadPhoto
                // reports.
                decodeFile.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        } catch (Throwable th3) {
            th3.printStackTrace();
        }
    }

    /**
     * Copies an input stream into a new JPEG-named file in the external cache directory and
     * returns it, or returns null for a null stream. The stream is read to its end but not closed
     * here, so the caller owns it. The output is closed even if reading throws, and a failure
     * while closing is ignored.
     */
    public final File saveStreamToFile(InputStream inputStream) throws IOException {
        if (inputStream != null) {
            byte[] bArr = new byte[8192];
            // The file name uses a random number from 123456789012 up to
            // 123456789012+777777778878.
            File file = new File(getExternalCacheDir(), "tempFile" + (((long) (Math.random() * 777777778878L)) + 123456789012L) + ".jpg");
            OutputStream fileOutputStream = new FileOutputStream(file);
            try {
                while (true) {
                    // read returns -1 only at the end of the stream, and each chunk of up to 8192
                    // bytes is written as soon as it is read.
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(bArr, DEFAULT_ZERO, read);
                }
                fileOutputStream.flush();
            } finally {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
            return file;
        }
        return null;
    }

    /**
     * Logs the prompt event and, while fewer than 5 photos are placed, submits a request signed
     * over an empty JSON body with the current time, handing it PhotoUploadCallback kinds 4 and 5.
     * Any exception is swallowed, so a failed prompt leaves the screen unchanged.
     */
    public final void promptPhotoUpload() {
        try {
            final TalvoMexApplication talvoMexApplication = (TalvoMexApplication) getApplication();
            talvoMexApplication.trackEventWithUserId("PHOTO_UPLOAD_PROMPT", getSharedPreferences("MyPref", DEFAULT_ZERO).getString("userid", ""));
            // 5 is the number of photo slots, photo_layout through photo_layout4.
            if (photoCount < 5) {
                long currentTimeMillis = System.currentTimeMillis();
                HashMap params = new RequestSigner(this, 7).sign(new JSONObject(), currentTimeMillis);
                talvoMexApplication.submitRequest(new QuackRequest(new PhotoUploadCallback(this, 4), new PhotoUploadCallback(this, 5), params), this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Leaves the photo step for the next registration screen and finishes this activity on every
     * path. Without hide_aboutme the next screen is AddAboutMeActivity, opened with a slide
     * animation. With it, a verified user goes on to the main screen or to selfie verification,
     * and an unverified user goes to phone verification.
     */
    public final void skipPhotoUpload() {
        ((TalvoMexApplication) getApplication()).trackEventWithUserId("PHOTO_UPLOAD_SKIP", getSharedPreferences("MyPref", DEFAULT_ZERO).getString("userid", ""));
        Intent intent;
        if (getSharedPreferences("MyPref", DEFAULT_ZERO).getBoolean("hide_aboutme", false)) {
            if (getSharedPreferences("MyPref", DEFAULT_ZERO).getBoolean("already_verified", false)) {
                // launch is stored as true for verified users before either of their two
                // destinations is opened.
                getSharedPreferences("MyPref", DEFAULT_ZERO).edit().putBoolean("launch", true).apply();
                // A female_spam value of 0 goes straight to the main screen; any other value goes
                // to VerifySelfieRegActivity first.
                if (getSharedPreferences("MyPref", DEFAULT_ZERO).getInt("female_spam", DEFAULT_ZERO) == 0) {
                    // The bottom_menu_design flag in the default StorageManager store picks
                    // NewBaseActivity over OldBaseActivity; the intent carries splash false and
                    // survey_hide true.
                    startActivity(new Intent(this, StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class).putExtra("splash", false).putExtra("survey_hide", true), ActivityOptions.makeCustomAnimation(this, DEFAULT_ZERO, DEFAULT_ZERO).toBundle());
                    Toast.makeText(this, "Congrats! Your profile has been created.", Toast.LENGTH_LONG).show();
                    finish();
                    // overridePendingTransition(0, 0) after finish suppresses the exit animation.
                    overridePendingTransition(DEFAULT_ZERO, DEFAULT_ZERO);
                    return;
                }
                startActivity(new Intent(this, VerifySelfieRegActivity.class));
                finish();
                overridePendingTransition(DEFAULT_ZERO, DEFAULT_ZERO);
                return;
            }
            prefs = getSharedPreferences("MyPref", DEFAULT_ZERO);
            // verify_type defaults to otp, which selects VerifyMobileActivity; any other value,
            // compared case-insensitively, selects the Firebase variant.
            intent = new Intent(this, PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
            // The caller's from extra is forwarded only when present; the profile fields come from
            // MyPref, each defaulting to an empty string.
            if (getIntent().hasExtra("from")) {
                intent.putExtra("from", getIntent().getExtras().getString("from"));
            }
            intent.putExtra("userid", prefs.getString("userid", ""));
            intent.putExtra("country_code", prefs.getString("country_code", ""));
            intent.putExtra("gender", prefs.getString("gender", ""));
            intent.putExtra("username", prefs.getString("username", ""));
            intent.putExtra("emailid", prefs.getString("emailid", ""));
            startActivity(intent);
            finish();
            overridePendingTransition(DEFAULT_ZERO, DEFAULT_ZERO);
            return;
        }
        startActivity(new Intent(this, AddAboutMeActivity.class), ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
        finish();
    }

    /**
     * Builds the upload metadata (source, the given exif JSON, original and compressed sizes,
     * quality and screen) and signs it with the current time. It then submits a multipart request
     * that posts file under the photo key to the URL stored in the photo_upload preference, with
     * the file also passed to CallbackDispatcher(13, ...) and PhotoUploadCallback kinds 2 and 3
     * attached. Any exception while building is swallowed, so nothing is sent and no error is
     * shown.
     */
    public final void uploadPhoto(File file, JSONObject jSONObject) {
        try {
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("type", "comnew");
            jSONObject2.put("source", this.photoSource);
            jSONObject2.put("exif_json", jSONObject);
            jSONObject2.put("original", this.originalSize);
            jSONObject2.put("compressed", this.compressedSize);
            // Matches compressImage's JPEG quality of 80 and its 600 px width cap.
            jSONObject2.put("photo_quality", "80x600");
            jSONObject2.put("screen", "reg");
            long currentTimeMillis = System.currentTimeMillis();
            TalvoMexApplication talvoMexApplication = (TalvoMexApplication) getApplication();
            HashMap params = new RequestSigner(this, 7).sign(jSONObject2, currentTimeMillis);
            HashMap hashMap = new HashMap();
            hashMap.put("photo", file);
            talvoMexApplication.submitRequest(new PendingRequest(getSharedPreferences("MyPref", DEFAULT_ZERO).getString("photo_upload", ""), hashMap, params, new CallbackDispatcher(13, this, file), new PhotoUploadCallback(this, 2), new PhotoUploadCallback(this, 3), 0), this);
        } catch (Exception e2) {
        }
    }

    /**
     * Starts processing a picked file once it has content: the byte length is saved to
     * originalSize and PhotoUploadTask mode 0 runs on the UI thread. An empty path does nothing,
     * and any exception is swallowed.
     */
    public final void loadSelectedImage(String str) {
        if (!str.equals("")) {
            try {
                // File.length() returns 0 both for a missing file and for one not yet written, so
                // both take the delayed path with PhotoUploadTask mode 1 after 200 ms. The Handler
                // created there binds to the calling thread's looper, so this must be called on a
                // thread that has one.
                if (new File(str).length() > 0) {
                    // Saved before processing so that uploadPhoto can report the size before
                    // compression.
                    originalSize = Long.toString(new File(str).length());
                    runOnUiThread(new PhotoUploadTask(this, str, DEFAULT_ZERO));
                    return;
                }
                // File not written yet; retry shortly
                new Handler().postDelayed(new PhotoUploadTask(this, str,
                        1), 200);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Handles three picker results. 1003 carries a JSON array of image URLs in the image extra,
     * which fill the free slots. 1001 carries a file path in result_path, which goes to
     * loadSelectedImage. 1002 carries a content URI, which goes to ImageTask. A cancel from any of
     * them re-runs promptPhotoUpload; other codes or results do nothing, and every exception is
     * swallowed.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        JSONArray jSONArray;
        // All URL images load at LOW priority.
        Priority2 priority2 = Priority2.LOW;
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
                try {
                    ((TalvoMexApplication) getApplication()).trackEventWithUserId("PHOTO_UPLOAD_FB_PIC_SELECTED", getSharedPreferences("MyPref", DEFAULT_ZERO).getString("userid", ""));
                    jSONArray = new JSONArray(data.getExtras().getString("image"));
                    // Slots are filled starting at index photoCount. With 2 already placed and
                    // URLs [a, b], a goes to small2 and b to small3, and photoCount becomes 4.
                    // Only as many URLs as there are free slots are shown, and each filled slot's
                    // click listener becomes IndexedClickListener(4).
                    switch (this.photoCount) {
                        case 0:
                            for (int i2 = DEFAULT_ZERO; i2 < jSONArray.length(); i2++) {
                                if (i2 == 0) {
                                    ((LocalPreferredDraweeView) findViewById(R.id.addphoto_noimage_view)).setPrioritizedUrl(jSONArray.getString(0), priority2);
                                    findViewById(R.id.photo_layout).setOnClickListener(new IndexedClickListener(4));
                                } else if (i2 == 1) {
                                    ((LocalPreferredDraweeView) findViewById(R.id.addphoto_noimage_small1)).setPrioritizedUrl(jSONArray.getString(1), priority2);
                                    findViewById(R.id.photo_layout1).setOnClickListener(new IndexedClickListener(4));
                                } else if (i2 == 2) {
                                    ((LocalPreferredDraweeView) findViewById(R.id.addphoto_noimage_small2)).setPrioritizedUrl(jSONArray.getString(2), priority2);
                                    findViewById(R.id.photo_layout2).setOnClickListener(new IndexedClickListener(4));
                                } else if (i2 == 3) {
                                    ((LocalPreferredDraweeView) findViewById(R.id.addphoto_noimage_small3)).setPrioritizedUrl(jSONArray.getString(3), priority2);
                                    findViewById(R.id.photo_layout3).setOnClickListener(new IndexedClickListener(4));
                                } else if (i2 == 4) {
                                    ((LocalPreferredDraweeView) findViewById(R.id.addphoto_noimage_small4)).setPrioritizedUrl(jSONArray.getString(4), priority2);
                                    findViewById(R.id.photo_layout4).setOnClickListener(new IndexedClickListener(4));
                                }
                            }
                            break;
                        case 1:
                            for (int i3 = DEFAULT_ZERO; i3 < jSONArray.length(); i3++) {
                                if (i3 == 0) {
                                    ((LocalPreferredDraweeView) findViewById(R.id.addphoto_noimage_small1)).setPrioritizedUrl(jSONArray.getString(0), priority2);
                                    findViewById(R.id.photo_layout1).setOnClickListener(new IndexedClickListener(4));
                                } else if (i3 == 1) {
                                    ((LocalPreferredDraweeView) findViewById(R.id.addphoto_noimage_small2)).setPrioritizedUrl(jSONArray.getString(1), priority2);
                                    findViewById(R.id.photo_layout2).setOnClickListener(new IndexedClickListener(4));
                                } else if (i3 == 2) {
                                    ((LocalPreferredDraweeView) findViewById(R.id.addphoto_noimage_small3)).setPrioritizedUrl(jSONArray.getString(2), priority2);
                                    findViewById(R.id.photo_layout3).setOnClickListener(new IndexedClickListener(4));
                                } else if (i3 == 3) {
                                    ((LocalPreferredDraweeView) findViewById(R.id.addphoto_noimage_small4)).setPrioritizedUrl(jSONArray.getString(3), priority2);
                                    findViewById(R.id.photo_layout4).setOnClickListener(new IndexedClickListener(4));
                                }
                            }
                            break;
                        case 2:
                            for (int i4 = DEFAULT_ZERO; i4 < jSONArray.length(); i4++) {
                                if (i4 == 0) {
                                    ((LocalPreferredDraweeView) findViewById(R.id.addphoto_noimage_small2)).setPrioritizedUrl(jSONArray.getString(0), priority2);
                                    findViewById(R.id.photo_layout2).setOnClickListener(new IndexedClickListener(4));
                                } else if (i4 == 1) {
                                    ((LocalPreferredDraweeView) findViewById(R.id.addphoto_noimage_small3)).setPrioritizedUrl(jSONArray.getString(1), priority2);
                                    findViewById(R.id.photo_layout3).setOnClickListener(new IndexedClickListener(4));
                                } else if (i4 == 2) {
                                    ((LocalPreferredDraweeView) findViewById(R.id.addphoto_noimage_small4)).setPrioritizedUrl(jSONArray.getString(2), priority2);
                                    findViewById(R.id.photo_layout4).setOnClickListener(new IndexedClickListener(4));
                                }
                            }
                            break;
                        case 3:
                            for (int i5 = DEFAULT_ZERO; i5 < jSONArray.length(); i5++) {
                                if (i5 == 0) {
                                    ((LocalPreferredDraweeView) findViewById(R.id.addphoto_noimage_small3)).setPrioritizedUrl(jSONArray.getString(0), priority2);
                                    findViewById(R.id.photo_layout3).setOnClickListener(new IndexedClickListener(4));
                                } else if (i5 == 1) {
                                    ((LocalPreferredDraweeView) findViewById(R.id.addphoto_noimage_small4)).setPrioritizedUrl(jSONArray.getString(1), priority2);
                                    findViewById(R.id.photo_layout4).setOnClickListener(new IndexedClickListener(4));
                                }
                            }
                            break;
                        case 4:
                            ((LocalPreferredDraweeView) findViewById(R.id.addphoto_noimage_small4)).setPrioritizedUrl(jSONArray.getString(0), priority2);
                            findViewById(R.id.photo_layout4).setOnClickListener(new IndexedClickListener(4));
                            break;
                    }
                    // Adds the whole array length, and any positive count hides the skip button,
                    // so the user has to continue through the save button.
                    this.photoCount += jSONArray.length();
                    if (this.photoCount > 0) {
                        findViewById(R.id.skip_btn).setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                }
                // Runs even if the JSON could not be parsed: the inactive save button is swapped
                // for the active one, since visibility 0 is View.VISIBLE.
                try {
                    findViewById(R.id.date_save_button).setVisibility(View.GONE);
                    findViewById(R.id.date_save_button_active).setVisibility(DEFAULT_ZERO);
                    if (photoAbTest == 1) {
                        ((TextView) findViewById(R.id.date_save_button_active)).setText("SUBMIT");
                    }
                } catch (Exception e2) {
                }
            } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
                ((TalvoMexApplication) getApplication()).trackEventWithUserId("PHOTO_UPLOAD_CAMERA_PIC_SELECTED", getSharedPreferences("MyPref", DEFAULT_ZERO).getString("userid", ""));
                // A null result restores the root view, hides the progress indicators and asks the
                // user to try again instead of loading.
                if (data == null) {
                    findViewById(R.id.root).setVisibility(DEFAULT_ZERO);
                    findViewById(R.id.step3_progress).setVisibility(View.GONE);
                    findViewById(R.id.progress_percent).setVisibility(View.GONE);
                    Toast.makeText(this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
                    return;
                }
                imagePicked = 1;
                pickIndex = 0;
                loadSelectedImage(data.getExtras().getString("result_path"));
            } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
                try {
                    ((TalvoMexApplication) getApplication()).trackEventWithUserId("PHOTO_UPLOAD_GALLERY_PIC_SELECTED", getSharedPreferences("MyPref", DEFAULT_ZERO).getString("userid", ""));
                    if (data == null) {
                        findViewById(R.id.root).setVisibility(DEFAULT_ZERO);
                        findViewById(R.id.step3_progress).setVisibility(View.GONE);
                        findViewById(R.id.progress_percent).setVisibility(View.GONE);
                        Toast.makeText(this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
                        return;
                    }
                    imagePicked = 1;
                    pickIndex = 0;
                    ArrayList arrayList = new ArrayList();
                    // The single picked URI is wrapped in a list because ImageTask's execute takes
                    // List arguments; the task is created with mode 0.
                    arrayList.add(data.getData());
                    new ImageTask(this, 0).execute(new List[]{arrayList});
                } catch (Exception e3) {
                    // Any failure while queuing the gallery image shows the same retry state as a
                    // null result.
                    try {
                        findViewById(R.id.root).setVisibility(DEFAULT_ZERO);
                        findViewById(R.id.step3_progress).setVisibility(View.GONE);
                        findViewById(R.id.progress_percent).setVisibility(View.GONE);
                        Toast.makeText(this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception e4) {
                    }
                }
            } else if ((requestCode == 1003 || requestCode == 1002 || requestCode == 1001) && resultCode == Activity.RESULT_CANCELED) {
                // Cancelling any of the three pickers reopens the prompt, so the user is asked
                // again.
                promptPhotoUpload();
            }
        } catch (Exception e5) {
        }
    }

    /**
     * Back only dismisses an open popup, and super is not called, so Back never leaves this
     * screen.
     */
    @Override
    public final void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Sets up the screen from the photo_abtest layout choice, the skip flag and the result
     * launchers, then wires every click listener. Both layouts must provide each id looked up
     * here, because the same findViewById calls run for either one.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except exactly 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        photoAbTest = StorageManager.createForId("default").getInt("photo_abtest");
        if (photoAbTest == 0) {
            ((TalvoMexApplication) getApplication()).trackEventWithUserId("PHOTO_ABTEST_DEFAULT", getSharedPreferences("MyPref", DEFAULT_ZERO).getString("userid", ""));
            setContentView(R.layout.new_signup_upload_photos);
        } else {
            ((TalvoMexApplication) getApplication()).trackEventWithUserId("PHOTO_ABTEST_NEW", getSharedPreferences("MyPref", DEFAULT_ZERO).getString("userid", ""));
            setContentView(R.layout.new_signup_upload_photos_ab);
        }
        showSkip = !getSharedPreferences("MyPref", DEFAULT_ZERO).getBoolean("hide_photo_skip", false);
        exifData = new JSONObject();
        // Launchers are registered only above API 33. They have to be registered here in onCreate,
        // before the activity starts, and launchersRegistered records that they exist.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            photoContract = new PhotoUploadState(5);
            photoLauncher = registerForActivityResult(photoContract, new PhotoUploadCallback(this, 0));
            resultLauncher = registerForActivityResult(new d1(1), new PhotoUploadCallback(this, 1));
            launchersRegistered = true;
        }
        // can_show_notifs is cleared every time this step is created.
        getSharedPreferences("MyPref", DEFAULT_ZERO).edit().putBoolean("can_show_notifs", false).apply();
        if (showSkip) {
            findViewById(R.id.skip_btn).setVisibility(DEFAULT_ZERO);
        } else {
            findViewById(R.id.skip_btn).setVisibility(View.GONE);
        }
        findViewById(R.id.skip_btn).setOnClickListener(new RegClickListener(this, DEFAULT_ZERO));
        findViewById(R.id.date_save_button_active).setOnClickListener(new RegClickListener(this, 5));
        // The photo slots get RegClickListener kinds 6 to 10 in slot order; onActivityResult later
        // replaces a slot's listener once a URL image fills it.
        findViewById(R.id.photo_layout).setOnClickListener(new RegClickListener(this, 6));
        findViewById(R.id.photo_layout1).setOnClickListener(new RegClickListener(this, 7));
        findViewById(R.id.photo_layout2).setOnClickListener(new RegClickListener(this, 8));
        findViewById(R.id.photo_layout3).setOnClickListener(new RegClickListener(this, 9));
        findViewById(R.id.photo_layout4).setOnClickListener(new RegClickListener(this, 10));
        // getExtras() must be non-null, so this activity has to be started with at least one
        // extra; photo_autoselect opens the prompt straight away.
        if (getIntent().getExtras().getBoolean("photo_autoselect")) {
            promptPhotoUpload();
        }
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_view), new ExecutorTask(19));
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go first to the picker dialog, when one exists, and then to the
        // superclass.
        if (this.permissionHandler != null) {
            this.permissionHandler.onPermissionResult(requestCode, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Reg step 3");
        super.onResume();
    }
}
