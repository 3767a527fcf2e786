/*
 * Shows the user's photos in a pager with up to five thumbnails, and lets the user add, delete or
 * promote a photo by sending signed requests through the application object. fetchMyPhotos and
 * refreshPhotos post a signed empty body; the reply reaches handleMyPhotosResponse, which decrypts
 * it, stores the photo count and rebuilds the pager, thumbnails, indicators and buttons. A picked
 * image reaches onActivityResult, which passes either a file path to processSelectedImage or a
 * content URI to ImageTask. compressPhoto rewrites a file in place as a JPEG capped at 600 px, and
 * uploadPhoto sends a file with its metadata. The fields mCurrent, photos, exifCache and the two
 * size strings carry state between these steps, and setting mCurrent to -1 before a reload makes
 * the pager land on the last photo.
 */
package com.talvomex;

import pager.PageChangeListener;

import app.callbacks2.ApiRequest6;
import app.callbacks2.MultiPageAdapter;
import app.callbacks2.MyPhotosCallback;
import app.callbacks2.Priority2;
import components.RetryClickListener;
import app.login.ImageTask;
import app.login.PendingRequest;
import app.login.ResultHandler;
import app.response.ResponseDispatcher;
import app.tasks3.TaskRunnable;
import app.tasks4.InterestChipTask;
import insets.InsetsListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.d1;
import androidx.viewpager.widget.ViewPager;

import dialogs.ImagePickerDialog;

import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.PhotoMetaExtractor;
import com.talvomex.utils.PhotoUploadState;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MyPhotosActivity extends AppCompatActivity {
    public static final int START_INDEX = 0;
    /**
     * List of photo objects from the server, each read for "image" and "img_id". It stays null
     * until a reply reports at least one photo, and the null checks further down rely on that.
     */
    public JSONArray photos;
    public MultiPageAdapter photoAdapter;
    /**
     * Pager page to select after the next reload. The value -1 selects the last page, and page 0
     * is the profile photo, which disables the set-profile button. The starting value comes from
     * the "current" intent extra.
     */
    public int mCurrent = 0;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Receives every runtime permission result in onRequestPermissionsResult, so it must be
     * assigned before any permission request completes.
     */
    public ImagePickerDialog permissionManager;
    /**
     * Byte length of the picked file as a decimal string, written by processSelectedImage and sent
     * as "original" by uploadPhoto.
     */
    public String originalSize;
    /**
     * Sent as the "compressed" field by uploadPhoto, next to originalSize.
     */
    public String compressedSize;
    /**
     * Keyed by file path. compressPhoto stores each file's extracted metadata here, and onCreate
     * creates it empty so that the put never hits null.
     */
    public JSONObject exifCache;
    public PopupWindow popupWindow;
    /**
     * Set only on SDKs above Tiramisu when a list reply arrives: true while fewer than four photos
     * exist, false from four upward.
     */
    public boolean photoSlotsAvailable;

    /**
     * Starts empty and is sent as the "source" field of each upload.
     */
    public String mPhotoSource = "";

    /**
     * Rewrites the image at the given path in place. It reads the bounds only, picks a target no
     * wider than 600 px (or no taller, when EXIF says the picture is turned 90 or 270 degrees),
     * decodes with a sample size, draws onto an RGB_565 canvas of the target size, applies the
     * EXIF rotation and saves at JPEG quality 80 over the original file. Every failure is printed
     * and swallowed, so the caller cannot tell whether the file changed.
     */
    public final void compressPhoto(String strPhotoPath) {
        try {
            Bitmap scaledBitmap = null;

            BitmapFactory.Options options = new BitmapFactory.Options();

//	      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
            //      you try the use the bitmap here, you will get null.
            options.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeFile(strPhotoPath, options);

            // Dimensions of the stored image before any EXIF rotation is applied.
            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;

//	      max Height and width values of the compressed image is taken as 600x600

            float maxHeight = 600.0f;
            float maxWidth = 600.0f;


            // Width over height, used to keep the aspect ratio when one side is capped. For
            // example, 4000x3000 gives 1.333.
            float imgRatio = (float) actualWidth / (float) actualHeight;

//	      width and height values are set maintaining the aspect ratio of the image

            try {
                // The metadata is cached only when the EXIF reader manages to open the file. If it
                // fails, the catch below sizes the image as if it were upright.
                ExifInterface exif = new ExifInterface(strPhotoPath);
                exifCache.put(strPhotoPath, PhotoMetaExtractor.extractMetadata(strPhotoPath));
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                // Orientations 6 and 8 are turned a quarter turn at the end, so the stored height
                // becomes the final width and is the side that gets capped. A 4000x3000 file with
                // orientation 6 gets height 600 and width 800, which becomes 600 wide by 800 tall
                // after the turn.
                if (orientation == 6 || orientation == 8) {
                    if (actualHeight >= maxHeight)
                        actualHeight = (int) maxHeight;
                    actualWidth = (int) (actualHeight * imgRatio);
                } else {
                    // Images narrower than 600 keep their width and are not enlarged. A 4000x3000
                    // upright file becomes 600x450.
                    if (actualWidth >= maxWidth)
                        actualWidth = (int) maxWidth;
                    actualHeight = (int) (actualWidth / imgRatio);
                }
            } catch (Exception ex) {
                // When EXIF cannot be read, the width is capped the same way as for an upright
                // image.
                if (actualWidth >= maxWidth)
                    actualWidth = (int) maxWidth;
                actualHeight = (int) (actualWidth / imgRatio);
            }

//	      setting inSampleSize value allows to load a scaled down version of the original image

            int inSampleSize = 1;
            // The sample size is the smaller of the two rounded shrink factors, so neither decoded
            // side is shrunk more than the gentler factor. For 4000x3000 down to 600x450, both
            // factors are round(6.67) = 7.
            if (options.outHeight > actualHeight || options.outWidth > actualWidth) {
                inSampleSize = Math.min(Math.round((float) options.outHeight / (float) actualHeight),
                        Math.round((float) options.outWidth / (float) actualWidth));

            }
            // Keeps the decoded pixel count within twice the target's by raising the sample size
            // until it fits. With 12,000,000 source pixels and a cap of 600*450*2 = 540,000, a
            // sample of 7 gives about 244,898 pixels, so the loop does not run.
            float totalPixels = options.outWidth * options.outHeight;
            float totalReqPixelsCap = actualWidth * actualHeight * 2;

            while ((totalPixels / (inSampleSize * inSampleSize)) > totalReqPixelsCap) {
                inSampleSize++;
            }

            options.inSampleSize = inSampleSize;

//	      inJustDecodeBounds set to false to load the actual bitmap
            options.inJustDecodeBounds = false;

//	      this options allow android to claim the bitmap memory if it runs low on memory
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // inTempStorage gives the decoder a 1 MB scratch buffer for this decode.
            options.inTempStorage = new byte[1024 * 1024];

            // A decoding failure, including running out of memory, is only printed. bmp then keeps
            // the null returned by the bounds-only pass.
            try {
//		  load the bitmap from its path
                bmp = BitmapFactory.decodeFile(strPhotoPath, options);
            } catch (Throwable exception) {
                exception.printStackTrace();

            }
            try {
                // RGB_565 stores two bytes per pixel and has no alpha channel, which is enough for
                // a JPEG output.
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.RGB_565);
            } catch (Throwable exception) {
                exception.printStackTrace();

            }

            // The ratios scale from options.outWidth and outHeight, as filled in by the full
            // decode, to the target size. The filtered Paint smooths the downscale.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bmp, (actualWidth - bmp.getWidth() * ratioX) / 2.0f,
                    (actualHeight - bmp.getHeight() * ratioY) / 2.0f, new Paint(
                    Paint.FILTER_BITMAP_FLAG));

//	      check the rotation of the image and display it properly
            bmp.recycle();
            // The decoded source was recycled once drawn. EXIF is read again here to turn the
            // scaled copy upright: 6 turns it 90 degrees, 3 turns it 180 and 8 turns it 270. Any
            // other value leaves an identity matrix.
            ExifInterface exif;
            try {
                exif = new ExifInterface(strPhotoPath);

                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                Matrix matrix = new Matrix();
                if (orientation == 6) {
                    matrix.postRotate(90);
                } else if (orientation == 3) {
                    matrix.postRotate(180);
                } else if (orientation == 8) {
                    matrix.postRotate(270);
                }
                // createBitmap with the rotation matrix yields the turned image. With orientation
                // 6, an 800x600 canvas comes out 600x800.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                        scaledBitmap.getHeight(), matrix, true);
            } catch (Exception e) {
                e.printStackTrace();

            }

            FileOutputStream out = null;
            try {
                // Opening a FileOutputStream on the same path truncates the original, so the
                // compressed JPEG replaces it under the same name.
                out = new FileOutputStream(strPhotoPath);
                // The quality of 80 matches the "80x600" label that uploadPhoto sends.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // Errors while closing are ignored, and the file keeps whatever was written.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }

        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Copies a stream into a new .jpg in the external cache directory and returns that file. A
     * null stream returns null. The input is read to its end but not closed here, so the caller
     * still owns it. The output is flushed and closed even when a read fails, and that failure
     * propagates as an IOException.
     */
    public final File copyStreamToTempFile(InputStream inputStream) throws IOException {
        if (inputStream != null) {
            int read = -1;
            byte[] buffer = new byte[8192];
            // The name holds a random number from 123456789012 up to 901234567889, so it is always
            // twelve digits long.
            File file = new File(getExternalCacheDir(), "tempFile" + ((long) (Math.random() * 777777778878L) + 123456789012L) + ".jpg");
            OutputStream output = new FileOutputStream(file);
            try {
                while ((read = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } finally {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }

            return file;
        } else {
            return null;
        }
    }

    /**
     * Handles the photo-list reply. The reply is a JSON envelope whose "data", "nonce" and
     * "signature" go to PayloadDecryptor. A failed decrypt yields an empty object, whose missing
     * "success" key makes getInt and getString throw. The envelope is decrypted twice: the first
     * pass only starts UserBannedActivity and ignores its own errors, while the second pass drives
     * the screen and reports a JSONException through ErrorReporter. handleSharedImage decides
     * whether an "imagepath" extra is acted on.
     */
    public final void handleMyPhotosResponse(String str, boolean handleSharedImage)  {
        try {
            getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ex) {}
        try {
            JSONObject obj = new JSONObject(str);
            JSONObject obj1 = null;
            try {
                obj1 = new JSONObject(PayloadDecryptor.decrypt(obj.getString("data"), obj.getString("nonce"), obj.getString("signature")));
            } catch (Exception ex) {
                obj1 = new JSONObject();
            }
            // A success code of 10 starts UserBannedActivity but does not return, so the second
            // pass still runs.
            if (obj1.getInt("success") == 10) {
                try {
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ex) {}
                Intent in = new Intent(MyPhotosActivity.this, UserBannedActivity.class);
                startActivity(in);
            }
        } catch (Exception e) {
        }
        try {
            getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ex) {}
        try {
            JSONObject obj = new JSONObject(str);
            JSONObject obj1 = null;
            try {
                obj1 = new JSONObject(PayloadDecryptor.decrypt(obj.getString("data"), obj.getString("nonce"), obj.getString("signature")));
            } catch (Exception ex) {
                obj1 = new JSONObject();
            }
            // org.json's getString turns a numeric 1 into "1", so the check passes whether the
            // server sends a number or a string.
            if (obj1.getString("success").equals("1")) {
                // activityLauncher exists only under the same SDK test in onCreate, so this guard
                // keeps it from being null here. Counts below 4 set its limit to the free slots;
                // for example, 2 photos give a limit of 3.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    if (obj1.getInt("myphotos_count") < 4) {
                        photoSlotsAvailable = true;
                        activityLauncher.setLimit(5 - obj1.getInt("myphotos_count"));
                    } else {
                        photoSlotsAvailable = false;
                    }

                }
                // putInt takes the value first and the key second. The current count is always
                // stored under "no_photo_upload".
                StorageManager.getDefault().putInt(obj1.getInt("myphotos_count"), "no_photo_upload");

                // The other counters are seeded from the current count only while they still read
                // 0, so a nonzero value that was already saved is kept.
                if (StorageManager.getDefault().getInt("like_photo_upload_count") == 0) {
                    StorageManager.getDefault().putInt(obj1.getInt("myphotos_count"), "like_photo_upload_count");

                }
                if (StorageManager.getDefault().getInt("skip_photo_upload_count") == 0) {
                    StorageManager.getDefault().putInt(obj1.getInt("myphotos_count"), "skip_photo_upload_count");

                }
                if (StorageManager.getDefault().getInt("send_message_photo_upload_count") == 0) {
                    StorageManager.getDefault().putInt(obj1.getInt("myphotos_count"), "send_message_photo_upload_count");

                }
                if (StorageManager.getDefault().getInt("send_message_photo_upload_count") == 0) {
                    StorageManager.getDefault().putInt(obj1.getInt("myphotos_count"), "send_message_photo_upload_count");

                }
                if (StorageManager.getDefault().getInt("chat_photo_upload_count") == 0) {
                    StorageManager.getDefault().putInt(obj1.getInt("myphotos_count"), "chat_photo_upload_count");

                }
                // With zero photos, only the empty-state wrap is shown and "nophoto_prompt" is
                // saved as true. photos is left as it was, which may still be null.
                if (obj1.getInt("myphotos_count") == 0) {
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("nophoto_prompt", true).apply();
                    findViewById(R.id.thumbnail_block).setVisibility(View.GONE);
                    findViewById(R.id.bottom_icons).setVisibility(View.GONE);
                    findViewById(R.id.myphoto_image_view).setVisibility(View.GONE);
                    findViewById(R.id.my_photo_wrap).setVisibility(View.VISIBLE);

                } else {
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("nophoto_prompt", false).apply();
                    findViewById(R.id.thumbnail_block).setVisibility(View.VISIBLE);
                    findViewById(R.id.bottom_icons).setVisibility(View.VISIBLE);
                    findViewById(R.id.myphoto_image_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.my_photo_wrap).setVisibility(View.GONE);
                    // A new adapter is built on every reply and replaces the pager's previous
                    // contents.
                    photos = obj1.getJSONArray("response");
                    photoAdapter = new MultiPageAdapter(this, 2);
                    ((ViewPager) findViewById(R.id.myphoto_image_view)).setAdapter(photoAdapter);

                    findViewById(R.id.delete_photo).setOnClickListener(new RetryClickListener(MyPhotosActivity.this, 12));
                    // Buttons depend on the count. With none, both are hidden. With one, only the
                    // disabled "Profile photo" label shows. With two or more, delete is shown and
                    // the set-profile action gets its click listener.
                    if (photos.length() == 0) {
                        findViewById(R.id.delete_photo).setVisibility(View.GONE);
                        findViewById(R.id.set_photo).setVisibility(View.GONE);
                    } else if (photos.length() == 1) {
                        findViewById(R.id.delete_photo).setVisibility(View.GONE);
                        findViewById(R.id.set_photo).setVisibility(View.VISIBLE);
                        StorageManager.getDefault();
                        findViewById(R.id.set_photo).setBackgroundResource(R.drawable.button_disable1);
                        ((TextView) findViewById(R.id.set_photo)).setText("Profile photo");

                    } else {
                        findViewById(R.id.delete_photo).setVisibility(View.VISIBLE);
                        ((AppCompatTextView) findViewById(R.id.set_photo)).setText("Set profile photo");
                        findViewById(R.id.set_photo).setOnClickListener(new RetryClickListener(MyPhotosActivity.this, 13));
                    }
                    // Each case shows one thumbnail and one indicator per photo, hides the rest,
                    // and shows an add icon for each empty slot from 2 to 5. Only indicator_1
                    // starts VISIBLE; the others are INVISIBLE so they keep their space. A length
                    // of 0 or above 5 matches no case and leaves the thumbnails as they were.
                    switch (photos.length()) {
                        case 1:
                            ((LocalPreferredDraweeView) findViewById(R.id.thumbnail_1)).setPrioritizedUrl(photos.getJSONObject(0).getString("image"), Priority2.CRITICAL);
                            findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_2).setVisibility(View.GONE);
                            findViewById(R.id.thumbnail_3).setVisibility(View.GONE);
                            findViewById(R.id.thumbnail_4).setVisibility(View.GONE);
                            findViewById(R.id.thumbnail_5).setVisibility(View.GONE);
                            findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                            findViewById(R.id.indicator_2).setVisibility(View.GONE);
                            findViewById(R.id.indicator_3).setVisibility(View.GONE);
                            findViewById(R.id.indicator_4).setVisibility(View.GONE);
                            findViewById(R.id.indicator_5).setVisibility(View.GONE);
                            findViewById(R.id.add_photo_icon2).setVisibility(View.VISIBLE);
                            findViewById(R.id.add_photo_icon3).setVisibility(View.VISIBLE);
                            findViewById(R.id.add_photo_icon4).setVisibility(View.VISIBLE);
                            findViewById(R.id.add_photo_icon5).setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            ((LocalPreferredDraweeView) findViewById(R.id.thumbnail_1)).setPrioritizedUrl(photos.getJSONObject(0).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) findViewById(R.id.thumbnail_2)).setPrioritizedUrl(photos.getJSONObject(1).getString("image"), Priority2.CRITICAL);
                            findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_3).setVisibility(View.GONE);
                            findViewById(R.id.thumbnail_4).setVisibility(View.GONE);
                            findViewById(R.id.thumbnail_5).setVisibility(View.GONE);
                            findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                            findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                            findViewById(R.id.indicator_3).setVisibility(View.GONE);
                            findViewById(R.id.indicator_4).setVisibility(View.GONE);
                            findViewById(R.id.indicator_5).setVisibility(View.GONE);
                            findViewById(R.id.add_photo_icon2).setVisibility(View.GONE);
                            findViewById(R.id.add_photo_icon3).setVisibility(View.VISIBLE);
                            findViewById(R.id.add_photo_icon4).setVisibility(View.VISIBLE);
                            findViewById(R.id.add_photo_icon5).setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            ((LocalPreferredDraweeView) findViewById(R.id.thumbnail_1)).setPrioritizedUrl(photos.getJSONObject(0).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) findViewById(R.id.thumbnail_2)).setPrioritizedUrl(photos.getJSONObject(1).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) findViewById(R.id.thumbnail_3)).setPrioritizedUrl(photos.getJSONObject(2).getString("image"), Priority2.CRITICAL);
                            findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_4).setVisibility(View.GONE);
                            findViewById(R.id.thumbnail_5).setVisibility(View.GONE);
                            findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                            findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                            findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                            findViewById(R.id.indicator_4).setVisibility(View.GONE);
                            findViewById(R.id.indicator_5).setVisibility(View.GONE);
                            findViewById(R.id.add_photo_icon2).setVisibility(View.GONE);
                            findViewById(R.id.add_photo_icon3).setVisibility(View.GONE);
                            findViewById(R.id.add_photo_icon4).setVisibility(View.VISIBLE);
                            findViewById(R.id.add_photo_icon5).setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            ((LocalPreferredDraweeView) findViewById(R.id.thumbnail_1)).setPrioritizedUrl(photos.getJSONObject(0).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) findViewById(R.id.thumbnail_2)).setPrioritizedUrl(photos.getJSONObject(1).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) findViewById(R.id.thumbnail_3)).setPrioritizedUrl(photos.getJSONObject(2).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) findViewById(R.id.thumbnail_4)).setPrioritizedUrl(photos.getJSONObject(3).getString("image"), Priority2.CRITICAL);
                            findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_4).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_5).setVisibility(View.GONE);
                            findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                            findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                            findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                            findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
                            findViewById(R.id.indicator_5).setVisibility(View.GONE);
                            findViewById(R.id.add_photo_icon2).setVisibility(View.GONE);
                            findViewById(R.id.add_photo_icon3).setVisibility(View.GONE);
                            findViewById(R.id.add_photo_icon4).setVisibility(View.GONE);
                            findViewById(R.id.add_photo_icon5).setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            ((LocalPreferredDraweeView) findViewById(R.id.thumbnail_1)).setPrioritizedUrl(photos.getJSONObject(0).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) findViewById(R.id.thumbnail_2)).setPrioritizedUrl(photos.getJSONObject(1).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) findViewById(R.id.thumbnail_3)).setPrioritizedUrl(photos.getJSONObject(2).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) findViewById(R.id.thumbnail_4)).setPrioritizedUrl(photos.getJSONObject(3).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) findViewById(R.id.thumbnail_5)).setPrioritizedUrl(photos.getJSONObject(4).getString("image"), Priority2.CRITICAL);
                            findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_4).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_5).setVisibility(View.VISIBLE);
                            findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                            findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                            findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                            findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
                            findViewById(R.id.indicator_5).setVisibility(View.INVISIBLE);
                            findViewById(R.id.add_photo_icon2).setVisibility(View.GONE);
                            findViewById(R.id.add_photo_icon3).setVisibility(View.GONE);
                            findViewById(R.id.add_photo_icon4).setVisibility(View.GONE);
                            findViewById(R.id.add_photo_icon5).setVisibility(View.GONE);
                            break;
                    }
                    ((ViewPager) findViewById(R.id.myphoto_image_view)).setOffscreenPageLimit(5);

                    ((ViewPager) findViewById(R.id.myphoto_image_view)).clearOnPageChangeListeners();
                    ((ViewPager) findViewById(R.id.myphoto_image_view)).addOnPageChangeListener(new PageChangeListener(this, 1));

                    // All five pages are kept in memory, and old listeners are cleared first so
                    // that repeated replies do not stack them. A value of -1, set in
                    // onActivityResult before a reload, selects the last page.
                    if (mCurrent == -1) {
                        ((ViewPager) findViewById(R.id.myphoto_image_view)).setCurrentItem(photoAdapter.getCount() - 1, true);
                    } else {
                        try {

                            ((ViewPager) findViewById(R.id.myphoto_image_view)).setCurrentItem(mCurrent, true);
                        } catch (Exception e) {

                        }

                        StorageManager.getDefault();
                        // Page 0 holds the profile photo, so the set-profile button is disabled
                        // there and enabled on any other page. With a single photo it is always
                        // disabled.
                        if (photos.length() > 1) {
                            if (mCurrent == 0) {
                                findViewById(R.id.set_photo).setBackgroundResource(R.drawable.button_disable1);
                                ((TextView) findViewById(R.id.set_photo)).setText("Profile photo");
                            } else {
                                findViewById(R.id.set_photo).setBackgroundResource(R.drawable.button_submit1);
                                ((TextView) findViewById(R.id.set_photo)).setText("Set profile photo");
                            }
                        } else {
                            findViewById(R.id.set_photo).setBackgroundResource(R.drawable.button_disable1);
                            ((TextView) findViewById(R.id.set_photo)).setText("Profile photo");
                        }
                    }

                }
                // Reached for every reply whose "success" is "1", whether or not it has photos.
                findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                findViewById(R.id.root).setVisibility(View.VISIBLE);

                // photos is still null when the first reply reports zero photos. The resulting
                // NullPointerException lands in the catch, which also shows the empty-state wrap.
                try {
                    if (photos.length() > 0) {
                        findViewById(R.id.my_photo_wrap).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.my_photo_wrap).setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    findViewById(R.id.my_photo_wrap).setVisibility(View.VISIBLE);
                }

                // An image shared in through the intent is handled only while fewer than five
                // photos exist. The task is posted with a 100 ms delay.
                if (getIntent().hasExtra("imagepath") && handleSharedImage) {
                    if (photos != null && photos.length() >= 5) {
                        Toast.makeText(MyPhotosActivity.this, "You already have 5 photos in your profile.", Toast.LENGTH_LONG).show();
                    } else {
                        new Handler().postDelayed(new TaskRunnable(this, 15), 100);
                    }

                } else {
                    // With no shared image to handle and no photos, another list request is sent
                    // through refreshPhotos.
                    if (photos == null || photos.length() == 0) {
                        refreshPhotos();
                    }
                }

            }


        } catch (
                JSONException e) {
            // Only JSON errors are reported, tagged "Json" along with the endpoint; any other
            // exception is only printed.
            try {
                new ErrorReporter(this, 0).report(e.toString(), "https://www.service.example/app/myphotos/", "Json");
            } catch (Exception ex) {}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the photo list. An empty body is signed with the current time, and the request
     * pairs a ResultHandler, which receives isLoading, with a MyPhotosCallback. Any failure while
     * building or submitting the request is dropped without notice.
     */
    public final void fetchMyPhotos(boolean isLoading) {
        try {
            JSONObject obj = new JSONObject();
            long ts = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(obj, ts);
            ApiRequest6 jsonObjectRequest = new  ApiRequest6(new ResultHandler(MyPhotosActivity.this, isLoading, 4), new MyPhotosCallback(this, 2), params);
            ((TalvoMexApplication) getApplication()).submitRequest(jsonObjectRequest, MyPhotosActivity.this);
        } catch (Exception e){}

    }

    /**
     * Sends an action such as "delete" for the photo on the current pager page. The progress view
     * replaces the content, and the page's "img_id" is sent along with the type. For a delete,
     * mCurrent is reset to 0 so the next reload lands on the first page. photos must already be
     * loaded, otherwise the lookup throws and the exception is swallowed.
     */
    public final void sendPhotoAction(final String actionType) {
        try {
            findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
            findViewById(R.id.progress_percent).setVisibility(View.GONE);
            findViewById(R.id.root).setVisibility(View.GONE);
            findViewById(R.id.my_photo_wrap).setVisibility(View.GONE);

            JSONObject body = new JSONObject();
            body.put("type", actionType);
            if (actionType.equals("delete")) {
                if (mCurrent != 0) {
                    mCurrent = 0;
                }
            }
            // The image id comes from the pager's current item, not from mCurrent, so the reset
            // above does not change which photo is targeted.
            body.put("img_id", photos.getJSONObject(((ViewPager) findViewById(R.id.myphoto_image_view)).getCurrentItem()).getString("img_id"));
            long ts = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(body, ts);
            // ResponseDispatcher is given the action type together with this activity.
            ApiRequest6 jsonObjectRequest = new  ApiRequest6(new ResponseDispatcher(12, this, actionType), new MyPhotosCallback(this, 6), params);

            ((TalvoMexApplication) getApplication()).submitRequest(jsonObjectRequest, MyPhotosActivity.this);
        } catch (Exception e){}

    }

    /**
     * Uploads a file together with its EXIF JSON and the two size strings. The target URL comes
     * from the "photo_upload" preference, or empty if it was never saved. Three MyPhotosCallback
     * variants are passed to PendingRequest along with the file map, and any error is swallowed.
     */
    public final void uploadPhoto(File selectedImage, JSONObject exif) {
        try {
            SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            // The screen change is tracked only when the "track_amplitude" preference is true.
            if (pref.getBoolean("track_amplitude", false)) {
                ((TalvoMexApplication) getApplication()).trackScreenChange("Photo uploaded");
            }

            JSONObject body = new JSONObject();
            body.put("type", "comnew");
            body.put("source", mPhotoSource);
            body.put("exif_json", exif);
            body.put("screen", "myprofile");
            body.put("original", originalSize);
            body.put("compressed", compressedSize);
            // "80x600" matches the JPEG quality of 80 and the 600 px cap used in compressPhoto.
            body.put("photo_quality", "80x600");
            long ts = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(body, ts);
            HashMap<String, File> fileParams = new HashMap<>();
            fileParams.put("photo", selectedImage);
            PendingRequest jsonObjectRequest = new  PendingRequest(getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("photo_upload", ""), fileParams, params, new MyPhotosCallback(this, 3), new MyPhotosCallback(this, 4), new MyPhotosCallback(this, 5), 4);
            ((TalvoMexApplication) getApplication()).submitRequest(jsonObjectRequest, MyPhotosActivity.this);
        } catch (Exception e) {
        }

    }

    /**
     * An empty path is ignored. A missing or zero-length file shows the image error and reloads
     * the list. A non-empty file is processed on a fresh single-thread executor.
     */
    public final void processSelectedImage(String path){
        try {
            // path.equals throws on a null path, and the catch swallows it, so a null path does
            // nothing.
            if (!path.equals("")) {
                if (new File(path).length() > 0) {
                    // Measured before the background task runs, so it records the size of the file
                    // as picked.
                    originalSize = Long.toString(new File(path).length());

                    // Each call creates a new executor, and the task is given the same executor it
                    // runs on.
                    final Executor executor = Executors.newSingleThreadExecutor();
                    executor.execute(new InterestChipTask(MyPhotosActivity.this, path, executor, 4));

                }else{

                    // a missing or empty file is not sent; the list reloads, as on a cancel
                    Toast.makeText(MyPhotosActivity.this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
                    refreshPhotos();

                }
            }
        } catch (Exception e) {}

    }

    /**
     * Sends the same signed empty-body request as fetchMyPhotos, but both handlers are
     * MyPhotosCallback variants and no loading flag is passed.
     */
    public final void refreshPhotos() {
        try {
            JSONObject body = new JSONObject();
            long ts = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(body, ts);
            ApiRequest6 jsonObjectRequest = new  ApiRequest6(new MyPhotosCallback(this, 7), new MyPhotosCallback(this,8), params);
            ((TalvoMexApplication) getApplication()).submitRequest(jsonObjectRequest, MyPhotosActivity.this);
        } catch (Exception e) {
        }

    }

    /**
     * Upload progress count, set to 1 for each pick in onActivityResult, with completedUploads
     * reset to 0 at the same time.
     */
    public int totalUploads;
    /**
     * Created in onCreate only on SDKs above Tiramisu, with the number of free slots.
     * handleMyPhotosResponse updates its limit.
     */
    public PhotoUploadState activityLauncher;
    /**
     * Registered in onCreate only on SDKs above Tiramisu, and null otherwise.
     */
    public ActivityResultLauncher filePickerLauncher;
    /**
     * Handles request codes 1003, 1001 and 1002; other codes are only passed to super. 1003 clears
     * cached profile data and reloads, 1001 receives a file path in the "result_path" extra, and
     * 1002 receives a content URI. A cancel on any of the three reloads the list, and any
     * exception shows a toast.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Any OK result, for any request code, clears "show_photo_card".
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("show_photo_card", false).apply();
                    if (requestCode == 1003) {
                        findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                        findViewById(R.id.progress_percent).setVisibility(View.GONE);
                        findViewById(R.id.root).setVisibility(View.GONE);
                        findViewById(R.id.my_photo_wrap).setVisibility(View.GONE);
                        mCurrent = -1;
                        // Empties the cached profile strings and sets their times to 0. mCurrent
                        // is set to -1 beforehand so the pager lands on the last page after the
                        // reload.
                        StorageManager preferences = StorageManager.createForId("default");
                        preferences.putString("myprofile_cache", "");
                        preferences.putInt(0, "myprofile_cache_time");
                        preferences.putString("editprofile_cache", "");
                        preferences.putInt(0, "editprofile_cache_time");
                        fetchMyPhotos(false);




                    } else if (requestCode == 1001) {
                        if (data == null) {
                            Toast.makeText(MyPhotosActivity.this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
                        } else {



                            findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.progress_percent)).setText("0%");
                            findViewById(R.id.root).setVisibility(View.GONE);
                            findViewById(R.id.my_photo_wrap).setVisibility(View.GONE);
                            mCurrent = -1;
                            totalUploads = 1;
                            completedUploads = 0;
                            // If getExtras() is null, this throws and the outer catch shows "Could
                            // not fetch photo". Here the progress text is reset, but its
                            // visibility is left as it was.
                            processSelectedImage(data.getExtras().getString("result_path"));

                        }
                    } else if (requestCode == 1002) {
                        if (data == null) {
                            Toast.makeText(MyPhotosActivity.this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
                        } else {
                            findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                            findViewById(R.id.progress_percent).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.progress_percent)).setText("0%");
                            findViewById(R.id.root).setVisibility(View.GONE);
                            findViewById(R.id.my_photo_wrap).setVisibility(View.GONE);
                            mCurrent = -1;
                            totalUploads = 1;
                            completedUploads = 0;
                            List<Uri> selectedImages = new ArrayList<>();
                            selectedImages.add(data.getData());
                            // Exactly one URI is wrapped in the list, matching totalUploads of 1.
                            new ImageTask(MyPhotosActivity.this, 4).execute(new List[]{selectedImages});
                        }
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    if (requestCode == 1003 || requestCode == 1002 || requestCode == 1001) {
                        refreshPhotos();
                    }
                    break;
            }
        } catch (Exception e){
            Toast.makeText(MyPhotosActivity.this, "Could not fetch photo", Toast.LENGTH_LONG).show();
        }

    }

    public int completedUploads;
    /**
     * Registered in onCreate only on SDKs above Tiramisu, with activityLauncher as its contract.
     */
    public ActivityResultLauncher pickImageLauncher;

    /**
     * Back first closes an open popup. Only a press with no popup showing leaves the screen,
     * returning RESULT_OK with the push_out_bottom exit animation and no enter animation.
     */
    @Override
    public final void onBackPressed() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        } else {

            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, R.anim.push_out_bottom);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every SDK except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StorageManager.getDefault();
        // The layout must be set before any findViewById call here or in the handler of the list
        // reply.
        MyPhotosActivity.this.setContentView(R.layout.old_activity_my_photos);

        // Free slots are 5 minus the "pics_count" extra, so 3 photos allow 2 more. The launchers
        // are registered here because registerForActivityResult must be called before the activity
        // starts.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            int total_images = 5 - MyPhotosActivity.this.getIntent().getExtras().getInt("pics_count");
            activityLauncher = new PhotoUploadState(total_images);
            pickImageLauncher = MyPhotosActivity.this.registerForActivityResult(activityLauncher, new MyPhotosCallback(this, 0));
            filePickerLauncher = MyPhotosActivity.this.registerForActivityResult(new d1(1), new MyPhotosCallback(this, 1));
        }
        try {
            // A null action bar throws here, and the exception is ignored.
            MyPhotosActivity.this.getActionBar().hide();
        } catch (Exception e) {}
        // Must exist before compressPhoto runs, because compressPhoto puts into it without a null
        // check.
        exifCache = new JSONObject();
        // The launching intent must carry extras, or getExtras() returns null and this throws. A
        // missing "current" reads as 0.
        mCurrent = MyPhotosActivity.this.getIntent().getExtras().getInt("current");
        // Passes true here and false after a picked result. Inside fetchMyPhotos, only
        // ResultHandler sees the flag.
        fetchMyPhotos(true);
        // Each view gets a RetryClickListener with its own number. The numbers do not follow the
        // order of the views: thumbnail_1 uses 18 and thumbnail_2 uses 0.
        MyPhotosActivity.this.findViewById(R.id.ic_nav).setOnClickListener(new RetryClickListener(MyPhotosActivity.this, 16));
        findViewById(R.id.thumbnail_1).setOnClickListener(new RetryClickListener(MyPhotosActivity.this, 18));
        findViewById(R.id.thumbnail_2).setOnClickListener(new RetryClickListener(MyPhotosActivity.this, 0));
        findViewById(R.id.thumbnail_3).setOnClickListener(new RetryClickListener(MyPhotosActivity.this, 1));
        findViewById(R.id.thumbnail_4).setOnClickListener(new RetryClickListener(MyPhotosActivity.this, 2));
        findViewById(R.id.thumbnail_5).setOnClickListener(new RetryClickListener(MyPhotosActivity.this, 3));
        findViewById(R.id.myphoto_noimage_view).setOnClickListener(new RetryClickListener(MyPhotosActivity.this, 4));
        findViewById(R.id.add_photo_icon2).setOnClickListener(new RetryClickListener(MyPhotosActivity.this, 5));
        findViewById(R.id.add_photo_icon3).setOnClickListener(new RetryClickListener(MyPhotosActivity.this, 6));
        findViewById(R.id.add_photo_icon4).setOnClickListener(new RetryClickListener(MyPhotosActivity.this, 7));
        findViewById(R.id.add_photo_icon5).setOnClickListener(new RetryClickListener(MyPhotosActivity.this, 17));
        View rootView = findViewById(R.id.root_view);
        // Window insets on root_view are handled by InsetsListener.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsListener(20));
    }

    /**
     * Removes this activity from the application's cache before the framework teardown in
     * super.onDestroy.
     */
    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) MyPhotosActivity.this.getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    /**
     * Results go to permissionManager first and then to super. permissionManager must be set by
     * then, or this throws.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MyPhotosActivity.this.permissionManager.onPermissionResult(requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        // A failure in screen tracking is ignored, so super.onResume, which the framework
        // requires, is still called.
        try {
            ((TalvoMexApplication) MyPhotosActivity.this.getApplication()).trackScreenView(MyPhotosActivity.this, "Photos");
        } catch (Exception e) {}
        super.onResume();
    }

}
