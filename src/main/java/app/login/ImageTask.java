/*
 * Runs one of several background jobs for a host Activity, chosen by the integer mode given at
 * construction. Modes 0 and 4 copy each picked content URI to a file and hand the path to the
 * activity. Modes 1, 3, 5 and the default branch downscale a JPEG at a given path, apply its EXIF
 * rotation and overwrite it in place. Mode 2 streams a URL into the activity's apkPath with
 * percentage progress. onPreExecute, onProgressUpdate and onPostExecute switch on the same mode
 * and cast activity to a concrete class, so each mode must be paired with the matching activity
 * type or the cast throws.
 */
package app.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.talvomex.APKDownloadActivity;
import com.talvomex.FoundSomeoneActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.NewVerificationActivity;
import com.talvomex.R;
import com.talvomex.VerificationActivity;
import com.talvomex.login.PhotoUploadRegActivity;
import com.talvomex.login.VerifySelfieRegActivity;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;

import app.callbacks2.Priority2;

public final class ImageTask extends AsyncTask {
    /**
     * Selects the branch in every callback; fixed for the task's lifetime, since the field is
     * final.
     */
    public final int mode;
    /**
     * Host screen whose views and fields the callbacks read and write; each mode casts it to a
     * different activity class.
     */
    public final Activity activity;

    /**
     * The caller must pick i to match the activity's class, because nothing here checks the
     * pairing before the casts run.
     */
    public ImageTask(Activity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    /**
     * Returns the processed file path for the resize modes, null or Boolean.FALSE for the download
     * mode, and null for the URI modes; AsyncTask passes this value to onPostExecute on the UI
     * thread.
     */
    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        Iterator it;
        int attributeInt;
        int i = this.mode;
        Activity activity = this.activity;
        String str = null;
        switch (i) {
            case 0:
                // Mode 0 expects a single List of Uri objects as its first argument and processes
                // each entry in turn.
                it = ((List[]) objArr)[0].iterator();
                while (it.hasNext()) {
                    Uri uri = (Uri) it.next();
                    try {
                        PhotoUploadRegActivity photoUploadRegActivity = (PhotoUploadRegActivity) activity;
                        // A URI with no authority is not opened; an empty path is passed on
                        // instead, as it is when copying fails.
                        if (uri.getAuthority() != null) {
                            InputStream inputStream = null;
                            try {
                                // The stream comes from the activity's ContentResolver, so both
                                // content and file URIs with an authority can be read.
                                inputStream = photoUploadRegActivity.getContentResolver().openInputStream(uri);
                                str = photoUploadRegActivity.saveStreamToFile(inputStream).getPath();
                            } catch (IOException unused) {
                                str = "";
                            } finally {
                                try {
                                    inputStream.close();
                                } catch (Exception unused2) {
                                }
                            }
                        } else {
                            str = "";
                        }
                        int defaultZero = PhotoUploadRegActivity.DEFAULT_ZERO;
                        // Called on the background thread once per URI, so the activity receives
                        // one path per picked item.
                        photoUploadRegActivity.loadSelectedImage(str);
                    } catch (Exception unused4) {
                    }
                }
                return null;
            case 1:
                String[] strArr = (String[]) objArr;
                // An empty argument array or a null first path yields null, which onPostExecute
                // then feeds to new File and absorbs in its catch.
                if (strArr.length == 0) {
                    return null;
                }
                String str2 = strArr[0];
                if (str2 == null) {
                    return null;
                }
                try {
                    // 600 is the cap on the final, upright width; the branches below derive the
                    // other side from the aspect ratio.
                    int i2 = 600;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, only outWidth and outHeight are filled in and
                    // no pixels are allocated.
                    BitmapFactory.decodeFile(str2, options);
                    int i3 = options.outHeight;
                    int i4 = options.outWidth;
                    // Width over height of the stored pixels; for 1200x800 this is 1.5.
                    float f = (float) i4 / i3;
                    try {
                        attributeInt = new ExifInterface(str2).getAttributeInt("Orientation", 0);
                    } catch (Exception unused5) {
                        // unreadable EXIF data is handled like an unrotated image
                        attributeInt = 0;
                    }
                    // EXIF orientations 6 and 8 are quarter turns, so the stored height becomes
                    // the displayed width. For a 1200x800 file with orientation 6, the height is
                    // capped to 600 and the width becomes 900; the later 90-degree turn then
                    // yields 600x900. Orientation 3 (half turn) keeps its sides and takes the else
                    // branch.
                    if (attributeInt == 6 || attributeInt == 8) {
                        if (i3 < 600) {
                            i2 = i3;
                        }
                        i3 = i2;
                        i2 = (int) (i2 * f);
                    } else {
                        // Unrotated case: a 1200x800 file gets width 600 and height (int)(600/1.5)
                        // = 400. Images narrower than 600 keep their own width, so nothing is
                        // upscaled.
                        if (i4 < 600) {
                            i2 = i4;
                        }
                        i3 = (int) (i2 / f);
                    }
                    int i5 = 1;
                    // Power-free sample size from the ratio of the source to the target sides,
                    // taking the smaller rounded ratio. For 1200x800 to 600x400 this is min(2, 2)
                    // = 2.
                    if (options.outHeight > i3 || options.outWidth > i2) {
                        i5 = Math.min(Math.round((float) options.outHeight / i3), Math.round((float) options.outWidth / i2));
                    }
                    float f2 = options.outWidth * options.outHeight;
                    float f3 = i2 * i3 * 2;
                    // Raises the sample size until the decoded pixel count is at most twice the
                    // target area. Example: 1200*800 = 960000 pixels, and 960000/4 = 240000 is not
                    // above 600*400*2 = 480000, so 2 stands.
                    while (f2 / (i5 * i5) > f3) {
                        i5++;
                    }
                    options.inSampleSize = i5;
                    options.inJustDecodeBounds = false;
                    options.inDither = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    // A 1 MiB scratch buffer that the decoder uses instead of allocating its own.
                    options.inTempStorage = new byte[1048576];
                    Bitmap bitmap = null;
                    // Throwable is caught so that an OutOfMemoryError while decoding a large photo
                    // is printed rather than crashing the thread. bitmap then stays null, and the
                    // drawing below fails into the outer catch.
                    try {
                        bitmap = BitmapFactory.decodeFile(str2, options);
                    } catch (Throwable th2) {
                        th2.printStackTrace();
                    }
                    Bitmap bitmap2 = null;
                    try {
                        // RGB_565 uses two bytes per pixel and has no alpha channel, which JPEG
                        // output cannot store anyway.
                        bitmap2 = Bitmap.createBitmap(i2, i3, Bitmap.Config.RGB_565);
                    } catch (Throwable th3) {
                        th3.printStackTrace();
                    }
                    float f4 = i2;
                    // Scale factors are target size over the original bounds, not over the decoded
                    // bitmap size; the pivot is the centre of the target canvas.
                    float f5 = f4 / options.outWidth;
                    float f6 = i3;
                    float f7 = f6 / options.outHeight;
                    float f8 = f4 / 2.0f;
                    float f9 = f6 / 2.0f;
                    Matrix matrix = new Matrix();
                    matrix.setScale(f5, f7, f8, f9);
                    Canvas canvas = new Canvas(bitmap2);
                    canvas.setMatrix(matrix);
                    // The decoded bitmap is centred on the pivot before the matrix applies. Paint
                    // flag 2 is Paint.FILTER_BITMAP_FLAG, which filters the bitmap while it is
                    // scaled.
                    canvas.drawBitmap(bitmap, f8 - (bitmap.getWidth() / 2), f9 - (bitmap.getHeight() / 2), new Paint(2));
                    // The full decoded bitmap is no longer needed once it is drawn into the
                    // smaller canvas, so its pixel memory is released at once.
                    bitmap.recycle();
                    try {
                        // EXIF is read again from the file on disk, still the original at this
                        // point, to choose the rotation: 6 gives 90, 3 gives 180 and 8 gives 270
                        // degrees. Any other value leaves the matrix as identity.
                        int attributeInt2 = new ExifInterface(str2).getAttributeInt("Orientation", 0);
                        Matrix matrix2 = new Matrix();
                        if (attributeInt2 == 6) {
                            matrix2.postRotate(90.0f);
                        } else if (attributeInt2 == 3) {
                            matrix2.postRotate(180.0f);
                        } else if (attributeInt2 == 8) {
                            matrix2.postRotate(270.0f);
                        }
                        // Produces the upright bitmap; a failure here leaves bitmap2 unrotated but
                        // still written below.
                        bitmap2 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix2, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Overwrites the source file at quality 80. Because the pixels are now
                    // upright, later readers of this JPEG see the image without needing rotation.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(str2)) {
                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable unused8) {
                }
                // The input path is returned whether or not processing succeeded, so onPostExecute
                // mode 1 always gets a non-null path here.
                return str2;
            case 2:
                String[] strArr1 = (String[]) objArr;
                try {
                    URL url = new URL(strArr1[0]);
                    // The first connection is used only to learn the declared length for the
                    // progress figure.
                    URLConnection openConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    openConnection.connect();
                    int contentLength = openConnection.getContentLength();
                    // The body is read through a second stream opened on the same URL and written
                    // to the path held by the download activity. Both streams close automatically
                    // via try-with-resources.
                    try (BufferedInputStream bufferedInputStream = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);
                         FileOutputStream fileOutputStream = new FileOutputStream(((APKDownloadActivity) activity).apkPath)) {
                    byte[] bArr = new byte[1024];
                    long j = 0;
                    while (true) {
                        int read = bufferedInputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        j += read;
                        // getContentLength reports a non-positive value when the length is
                        // unknown, and progress is then skipped. The long product avoids int
                        // overflow: 500000 bytes of 2000000 gives 50000000 / 2000000 = 25.
                        if (contentLength > 0) {
                            publishProgress(new String[]{Integer.toString((int) ((100 * j) / contentLength))});
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bufferedInputStream.close();
                    }
                    // null means success; onPostExecute treats only Boolean.FALSE as failure.
                    return null;
                } catch (Exception unused10) {
                    // Any network or file error yields Boolean.FALSE, which becomes the "Unable to
                    // download update." message.
                    return Boolean.FALSE;
                }
            case 3:
                // Same pipeline as mode 1, but with a 1000-pixel cap and quality 90; the result
                // goes to FoundSomeoneActivity.
                String[] strArr2 = (String[]) objArr;
                if (strArr2.length == 0) {
                    return null;
                }
                String str3 = strArr2[0];
                if (str3 == null) {
                    return null;
                }
                try {
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(str3, options2);
                    int i7 = options2.outHeight;
                    int i8 = options2.outWidth;
                    float f10 = (float) i8 / i7;
                    int attributeInt3;
                    try {
                        attributeInt3 = new ExifInterface(str3).getAttributeInt("Orientation", 0);
                    } catch (Exception unused11) {
                        // unreadable EXIF data is handled like an unrotated image
                        attributeInt3 = 0;
                    }
                    if (attributeInt3 == 6 || attributeInt3 == 8) {
                        // Rotated case: the stored height is capped at 1000 and the width follows
                        // the ratio. Unlike the 600-pixel modes, the height is not reassigned from
                        // the cap, but the result is the same when the cap applies.
                        if (i7 >= 1000) {
                            i7 = 1000;
                        }
                        i8 = (int) (i7 * f10);
                    } else {
                        // Example: 3000x2000 gives width 1000 and height (int)(1000/1.5) = 666.
                        // The sample size is then min(round(2000/666.0), round(3000/1000.0)) = 3,
                        // and 6000000/9 is below 2*1000*666, so 3 stands.
                        if (i8 >= 1000) {
                            i8 = 1000;
                        }
                        i7 = (int) (i8 / f10);
                    }
                    int i9 = 1;
                    if (options2.outHeight > i7 || options2.outWidth > i8) {
                        i9 = Math.min(Math.round((float) options2.outHeight / i7), Math.round((float) options2.outWidth / i8));
                    }
                    float f11 = options2.outWidth * options2.outHeight;
                    float f12 = i8 * i7 * 2;
                    while (f11 / (i9 * i9) > f12) {
                        i9++;
                    }
                    options2.inSampleSize = i9;
                    options2.inJustDecodeBounds = false;
                    options2.inDither = false;
                    options2.inPurgeable = true;
                    options2.inInputShareable = true;
                    options2.inTempStorage = new byte[1048576];
                    Bitmap bitmap3 = null;
                    try {
                        bitmap3 = BitmapFactory.decodeFile(str3, options2);
                    } catch (Throwable th4) {
                        th4.printStackTrace();
                    }
                    Bitmap bitmap4 = null;
                    try {
                        bitmap4 = Bitmap.createBitmap(i8, i7, Bitmap.Config.RGB_565);
                    } catch (Throwable th5) {
                        th5.printStackTrace();
                    }
                    float f13 = i8;
                    float f14 = f13 / options2.outWidth;
                    float f15 = i7;
                    float f16 = f15 / options2.outHeight;
                    float f17 = f13 / 2.0f;
                    float f18 = f15 / 2.0f;
                    Matrix matrix3 = new Matrix();
                    matrix3.setScale(f14, f16, f17, f18);
                    Canvas canvas3 = new Canvas(bitmap4);
                    canvas3.setMatrix(matrix3);
                    canvas3.drawBitmap(bitmap3, f17 - (bitmap3.getWidth() / 2), f18 - (bitmap3.getHeight() / 2), new Paint(2));
                    bitmap3.recycle();
                    try {
                        int attributeInt4 = new ExifInterface(str3).getAttributeInt("Orientation", 0);
                        Matrix matrix4 = new Matrix();
                        if (attributeInt4 == 6) {
                            matrix4.postRotate(90.0f);
                        } else if (attributeInt4 == 3) {
                            matrix4.postRotate(180.0f);
                        } else if (attributeInt4 == 8) {
                            matrix4.postRotate(270.0f);
                        }
                        bitmap4 = Bitmap.createBitmap(bitmap4, 0, 0, bitmap4.getWidth(), bitmap4.getHeight(), matrix4, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try (FileOutputStream fileOutputStream = new FileOutputStream(str3)) {
                        // Quality 90 here, compared with 80 in the other resize branches.
                        bitmap4.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable unused14) {
                }
                return str3;
            case 4:
                // Mode 4 mirrors mode 0 for MyPhotosActivity, with an extra outer catch around the
                // whole loop.
                List[] lists = (List[]) objArr;
                try {
                    it = lists[0].iterator();
                    while (it.hasNext()) {
                        Uri uri2 = (Uri) it.next();
                        try {
                        MyPhotosActivity myPhotosActivity = (MyPhotosActivity) activity;
                        // URIs without an authority, and copy failures, both pass an empty path to
                        // processSelectedImage.
                        if (uri2.getAuthority() != null) {
                            InputStream inputStream2 = null;
                            try {
                                inputStream2 = myPhotosActivity.getContentResolver().openInputStream(uri2);
                                str = myPhotosActivity.copyStreamToTempFile(inputStream2).getPath();
                            } catch (IOException unused16) {
                                str = "";
                            } finally {
                                try {
                                    inputStream2.close();
                                } catch (Exception unused17) {
                                }
                            }
                        } else {
                            str = "";
                        }
                        myPhotosActivity.processSelectedImage(str);
                        } catch (Exception unused18) {
                        }
                    }
                } catch (Exception unused19) {
                }
                return null;
            case 5:
                // Same 600-pixel, quality-80 pipeline as mode 1; onPostExecute sends its result to
                // NewVerificationActivity.
                String[] strArr3 = (String[]) objArr;
                if (strArr3.length == 0) {
                    return null;
                }
                String str4 = strArr3[0];
                if (str4 == null) {
                    return null;
                }
                try {
                    int i10 = 600;
                    BitmapFactory.Options options3 = new BitmapFactory.Options();
                    options3.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(str4, options3);
                    int i11 = options3.outHeight;
                    int i12 = options3.outWidth;
                    float f19 = (float) i12 / i11;
                    int attributeInt5;
                    try {
                        attributeInt5 = new ExifInterface(str4).getAttributeInt("Orientation", 0);
                    } catch (Exception unused20) {
                        // unreadable EXIF data is handled like an unrotated image
                        attributeInt5 = 0;
                    }
                    if (attributeInt5 == 6 || attributeInt5 == 8) {
                        if (i11 < 600) {
                            i10 = i11;
                        }
                        i11 = i10;
                        i10 = (int) (i10 * f19);
                    } else {
                        if (i12 < 600) {
                            i10 = i12;
                        }
                        i11 = (int) (i10 / f19);
                    }
                    int i13 = 1;
                    if (options3.outHeight > i11 || options3.outWidth > i10) {
                        i13 = Math.min(Math.round((float) options3.outHeight / i11), Math.round((float) options3.outWidth / i10));
                    }
                    float f20 = options3.outWidth * options3.outHeight;
                    float f21 = i10 * i11 * 2;
                    while (f20 / (i13 * i13) > f21) {
                        i13++;
                    }
                    options3.inSampleSize = i13;
                    options3.inJustDecodeBounds = false;
                    options3.inDither = false;
                    options3.inPurgeable = true;
                    options3.inInputShareable = true;
                    options3.inTempStorage = new byte[1048576];
                    Bitmap bitmap5 = null;
                    try {
                        bitmap5 = BitmapFactory.decodeFile(str4, options3);
                    } catch (Throwable th7) {
                        th7.printStackTrace();
                    }
                    Bitmap bitmap6 = null;
                    try {
                        bitmap6 = Bitmap.createBitmap(i10, i11, Bitmap.Config.RGB_565);
                    } catch (Throwable th8) {
                        th8.printStackTrace();
                    }
                    float f22 = i10;
                    float f23 = f22 / options3.outWidth;
                    float f24 = i11;
                    float f25 = f24 / options3.outHeight;
                    float f26 = f22 / 2.0f;
                    float f27 = f24 / 2.0f;
                    Matrix matrix5 = new Matrix();
                    matrix5.setScale(f23, f25, f26, f27);
                    Canvas canvas2 = new Canvas(bitmap6);
                    canvas2.setMatrix(matrix5);
                    canvas2.drawBitmap(bitmap5, f26 - (bitmap5.getWidth() / 2), f27 - (bitmap5.getHeight() / 2), new Paint(2));
                    bitmap5.recycle();
                    try {
                        int attributeInt6 = new ExifInterface(str4).getAttributeInt("Orientation", 0);
                        Matrix matrix6 = new Matrix();
                        if (attributeInt6 == 6) {
                            matrix6.postRotate(90.0f);
                        } else if (attributeInt6 == 3) {
                            matrix6.postRotate(180.0f);
                        } else if (attributeInt6 == 8) {
                            matrix6.postRotate(270.0f);
                        }
                        bitmap6 = Bitmap.createBitmap(bitmap6, 0, 0, bitmap6.getWidth(), bitmap6.getHeight(), matrix6, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try (FileOutputStream fileOutputStream = new FileOutputStream(str4)) {
                        bitmap6.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable unused23) {
                }
                return str4;
            default:
                // Reached by mode 6 and any other unlisted mode. It uses the same 600-pixel,
                // quality-80 pipeline as mode 1; mode 6 hands the result to VerificationActivity.
                String[] strArr4 = (String[]) objArr;
                if (strArr4.length == 0) {
                    return null;
                }
                String str5 = strArr4[0];
                if (str5 == null) {
                    return null;
                }
                try {
                    int i14 = 600;
                    BitmapFactory.Options options4 = new BitmapFactory.Options();
                    options4.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(str5, options4);
                    int i15 = options4.outHeight;
                    int i16 = options4.outWidth;
                    float f28 = (float) i16 / i15;
                    int attributeInt7;
                    try {
                        attributeInt7 = new ExifInterface(str5).getAttributeInt("Orientation", 0);
                    } catch (Exception unused25) {
                        // unreadable EXIF data is handled like an unrotated image
                        attributeInt7 = 0;
                    }
                    // Quarter-turn orientations again swap which stored side is capped at 600, so
                    // that the displayed width ends up at most 600.
                    if (attributeInt7 == 6 || attributeInt7 == 8) {
                        if (i15 < 600) {
                            i14 = i15;
                        }
                        i15 = i14;
                        i14 = (int) (i14 * f28);
                    } else {
                        if (i16 < 600) {
                            i14 = i16;
                        }
                        i15 = (int) (i14 / f28);
                    }
                    int i17 = 1;
                    if (options4.outHeight > i15 || options4.outWidth > i14) {
                        i17 = Math.min(Math.round((float) options4.outHeight / i15), Math.round((float) options4.outWidth / i14));
                    }
                    float f29 = options4.outWidth * options4.outHeight;
                    float f30 = i14 * i15 * 2;
                    while (f29 / (i17 * i17) > f30) {
                        i17++;
                    }
                    options4.inSampleSize = i17;
                    options4.inJustDecodeBounds = false;
                    options4.inDither = false;
                    options4.inPurgeable = true;
                    options4.inInputShareable = true;
                    options4.inTempStorage = new byte[1048576];
                    Bitmap bitmap7 = null;
                    try {
                        bitmap7 = BitmapFactory.decodeFile(str5, options4);
                    } catch (Throwable th9) {
                        th9.printStackTrace();
                    }
                    Bitmap bitmap8 = null;
                    try {
                        bitmap8 = Bitmap.createBitmap(i14, i15, Bitmap.Config.RGB_565);
                    } catch (Throwable th10) {
                        th10.printStackTrace();
                    }
                    float f31 = i14;
                    float f32 = f31 / options4.outWidth;
                    float f33 = i15;
                    float f34 = f33 / options4.outHeight;
                    float f35 = f31 / 2.0f;
                    float f36 = f33 / 2.0f;
                    Matrix matrix7 = new Matrix();
                    matrix7.setScale(f32, f34, f35, f36);
                    Canvas canvas4 = new Canvas(bitmap8);
                    canvas4.setMatrix(matrix7);
                    canvas4.drawBitmap(bitmap7, f35 - (bitmap7.getWidth() / 2), f36 - (bitmap7.getHeight() / 2), new Paint(2));
                    bitmap7.recycle();
                    try {
                        int attributeInt8 = new ExifInterface(str5).getAttributeInt("Orientation", 0);
                        Matrix matrix8 = new Matrix();
                        if (attributeInt8 == 6) {
                            matrix8.postRotate(90.0f);
                        } else if (attributeInt8 == 3) {
                            matrix8.postRotate(180.0f);
                        } else if (attributeInt8 == 8) {
                            matrix8.postRotate(270.0f);
                        }
                        bitmap8 = Bitmap.createBitmap(bitmap8, 0, 0, bitmap8.getWidth(), bitmap8.getHeight(), matrix8, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try (FileOutputStream fileOutputStream = new FileOutputStream(str5)) {
                        bitmap8.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable unused28) {
                }
                return str5;
        }
    }

    /**
     * Runs on the UI thread with the doInBackground result; modes 0, 4 and any unlisted mode fall
     * to the base implementation.
     */
    @Override // android.os.AsyncTask
    public void onPostExecute(Object obj) {
        switch (this.mode) {
            case 1:
                String str = (String) obj;
                VerifySelfieRegActivity verifySelfieRegActivity = (VerifySelfieRegActivity) this.activity;
                try {
                    // The processed file is stored on the activity before it is displayed and
                    // uploaded, so the activity's field and the upload refer to the same file.
                    verifySelfieRegActivity.photoFile = new File(str);
                    Uri fromFile = Uri.fromFile(verifySelfieRegActivity.photoFile);
                    LocalPreferredDraweeView localPreferredDraweeView = (LocalPreferredDraweeView) verifySelfieRegActivity.findViewById(R.id.photo_img);
                    // The view is given low loading priority before its URI is set, so the setting
                    // applies to this load.
                    localPreferredDraweeView.setPriority(Priority2.LOW);
                    localPreferredDraweeView.setImageURI(fromFile, null);
                    VerifySelfieRegActivity.uploadSelfie(verifySelfieRegActivity, verifySelfieRegActivity.photoFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 2:
                try {
                    // Boolean.FALSE is the download branch's failure marker; any other result,
                    // including null, proceeds to install.
                    if (Boolean.FALSE.equals(obj)) {
                        ((TextView) ((APKDownloadActivity) this.activity).findViewById(R.id.loading_text)).setText("Unable to download update.");
                        return;
                    }
                    ((TextView) ((APKDownloadActivity) this.activity).findViewById(R.id.loading_text)).setText("Installing update...");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // A FileProvider content URI is needed because a raw file URI cannot be handed
                    // to another app; the authority must match the provider declared for the app.
                    Uri apkUri = FileProvider.getUriForFile(((APKDownloadActivity) this.activity).getApplicationContext(), "com.talvomex.provider", new File(((APKDownloadActivity) this.activity).apkPath));
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than an Activity. The read grant lets the installer open the
                    // content URI.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        ((APKDownloadActivity) this.activity).getApplicationContext().startActivity(intent);
                        ((APKDownloadActivity) this.activity).finishAffinity();
                        return;
                    } catch (ActivityNotFoundException unused) {
                        // When no installer activity is found, the screen keeps showing
                        // "Installing update...".
                        return;
                    }
                } catch (Exception unused2) {
                    return;
                }
            case 3:
                String str2 = (String) obj;
                FoundSomeoneActivity foundSomeoneActivity = (FoundSomeoneActivity) this.activity;
                try {
                    foundSomeoneActivity.uploadedFile = new File(str2);
                    Uri fromFile2 = Uri.fromFile(foundSomeoneActivity.uploadedFile);
                    LocalPreferredDraweeView localPreferredDraweeView2 = (LocalPreferredDraweeView) foundSomeoneActivity.findViewById(R.id.add_photo_view);
                    localPreferredDraweeView2.setPriority(Priority2.LOW);
                    localPreferredDraweeView2.setImageURI(fromFile2, null);
                    StorageManager.getDefault();
                    // Marks the upload box as filled and pre-checks the agreement box once the
                    // photo is shown.
                    foundSomeoneActivity.findViewById(R.id.upload_photo_view).setBackgroundResource(R.drawable.text_bo4_focus);
                    foundSomeoneActivity.isNewUi = true;
                    ((CheckBox) foundSomeoneActivity.findViewById(R.id.check_agree)).setChecked(true);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 5:
                String str3 = (String) obj;
                NewVerificationActivity newVerificationActivity = (NewVerificationActivity) this.activity;
                try {
                    // The processed file's byte count, written as decimal text, is compared with
                    // the activity's photoLength string. When they are equal, a toast is shown
                    // instead of uploading.
                    if (Long.toString(new File(str3).length()).equals(newVerificationActivity.photoLength)) {
                        Toast.makeText(newVerificationActivity, "Unable to upload. Please try a different photo.", Toast.LENGTH_LONG).show();
                    } else {
                        NewVerificationActivity.uploadProfilePhoto(newVerificationActivity, new File(str3));
                    }
                    return;
                } catch (Exception unused3) {
                    return;
                }
            case 6:
                String str4 = (String) obj;
                VerificationActivity verificationActivity = (VerificationActivity) this.activity;
                try {
                    // Same check as mode 5, against VerificationActivity.fileSize before calling
                    // uploadPhoto.
                    if (Long.toString(new File(str4).length()).equals(verificationActivity.fileSize)) {
                        Toast.makeText(verificationActivity, "Unable to upload. Please try a different photo.", Toast.LENGTH_LONG).show();
                    } else {
                        VerificationActivity.uploadPhoto(verificationActivity, new File(str4));
                    }
                    return;
                } catch (Exception unused4) {
                    return;
                }
            default:
                super.onPostExecute(obj);
                return;
        }
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        // Only the download mode primes the label, at 0%, before the background work starts.
        switch (this.mode) {
            case 2:
                super.onPreExecute();
                ((TextView) ((APKDownloadActivity) this.activity).findViewById(R.id.loading_text)).setText("Downloading update... \n0%");
                return;
            default:
                super.onPreExecute();
                return;
        }
    }

    @Override // android.os.AsyncTask
    public void onProgressUpdate(Object[] objArr) {
        // Receives the percent strings from publishProgress in mode 2 and appends the first one to
        // the label.
        switch (this.mode) {
            case 2:
                String[] strArr = (String[]) objArr;
                try {
                    ((TextView) ((APKDownloadActivity) this.activity).findViewById(R.id.loading_text)).setText("Downloading update... \n" + strArr[0] + "%");
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                super.onProgressUpdate(objArr);
                return;
        }
    }
}
