// Stand-in for Image Chooser Library (com.kbeanie:image-chooser-library) ImageChooserManager: starts the gallery or camera, copies the result into its folder and makes a thumbnail.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {
    private static final int THUMBNAIL_SIZE = 1280;

    private final Activity activity;
    private final Fragment fragment;
    private final int type;
    private final String folderName;
    private final boolean shouldCreateThumbnails;
    private ImageChooserListener listener;
    private String filePathOriginal;

    public ImageChooserManager(Activity activity, int type, String folderName, boolean shouldCreateThumbnails) {
        this(activity, null, type, folderName, shouldCreateThumbnails);
    }

    public ImageChooserManager(Fragment fragment, int type, String folderName, boolean shouldCreateThumbnails) {
        this(null, fragment, type, folderName, shouldCreateThumbnails);
    }

    private ImageChooserManager(Activity activity, Fragment fragment, int type, String folderName,
            boolean shouldCreateThumbnails) {
        this.activity = activity;
        this.fragment = fragment;
        this.type = type;
        this.folderName = folderName;
        this.shouldCreateThumbnails = shouldCreateThumbnails;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    public void reinitialize(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    /** Starts the gallery or the camera; for the camera, returns the path the photo will be written to. */
    public String choose() throws Exception {
        if (listener == null) {
            throw new IllegalArgumentException("ImageChooserListener cannot be null. Forgot to set ImageChooserListener???");
        }
        Intent intent;
        if (type == ChooserType.REQUEST_PICK_PICTURE) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
            filePathOriginal = new File(folder(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePathOriginal)));
        } else {
            throw new IllegalArgumentException("Cannot choose a video in ImageChooserManager");
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, type);
        } else {
            activity.startActivityForResult(intent, type);
        }
        return type == ChooserType.REQUEST_CAPTURE_PICTURE ? filePathOriginal : null;
    }

    /** Hands the result of the gallery or camera to the listener, on a worker thread. */
    public void submit(int requestCode, Intent data) {
        if (requestCode != type) {
            listener.onError("onActivityResult requestCode is different from the type the chooser was initialized with.");
            return;
        }
        final Uri picked = type == ChooserType.REQUEST_PICK_PICTURE && data != null ? data.getData() : null;
        if (type == ChooserType.REQUEST_PICK_PICTURE && picked == null) {
            listener.onError("Image Uri was null!");
            return;
        }
        new Thread(() -> {
            try {
                String original = picked != null ? copy(picked) : filePathOriginal;
                if (original == null || !new File(original).exists()) {
                    listener.onError("Couldn't process a null file");
                    return;
                }
                String thumbnail = shouldCreateThumbnails ? thumbnail(original) : original;
                listener.onImageChosen(new ChosenImage(original, thumbnail));
            } catch (IOException e) {
                listener.onError(e.getMessage());
            }
        }).start();
    }

    private Context context() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    private File folder() {
        File dir = new File(Environment.getExternalStorageDirectory(), folderName);
        dir.mkdirs();
        return dir;
    }

    private String copy(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File out = new File(folder(), System.currentTimeMillis() + ".jpg");
        try (InputStream in = context().getContentResolver().openInputStream(uri);
                OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new IOException("Could not open " + uri);
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
        }
        return out.getAbsolutePath();
    }

    private String thumbnail(String original) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > THUMBNAIL_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(original, options);
        if (bitmap == null) {
            return original;
        }
        String name = new File(original).getName();
        File out = new File(folder(), "thumbnail_" + name);
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return out.getAbsolutePath();
    }
}
