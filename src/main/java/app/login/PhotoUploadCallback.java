/*
 * Handles what reaches the registration photo upload screen: picker results, upload progress,
 * request errors and the response that opens the photo source popup. The int given to the
 * constructor picks the branch in onActivityResult and onErrorResponse, so each instance must be
 * created with the mode that matches where it is registered. Before an ImageTask starts, picked
 * images are counted into the activity's imagePicked and pickIndex fields. Most failure paths
 * restore the root view and hide both progress views. The callback holds the activity directly and
 * writes its fields and views from every method.
 */
package app.login;

import android.content.Context;
import android.view.Gravity;
import registration.RegClickListener;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.PhotoUploadRegActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.IntCallback;

import app.callbacks2.MiscCallbacks;
import androidx.activity.result.ActivityResultCallback;
import app.callbacks2.BounceInterpolator2;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Callbacks of the registration photo upload screen; {@link #mode} selects
 * which picker result or request response is being handled.
 */
public final class PhotoUploadCallback implements ActivityResultCallback, ResponseListener, IntCallback, ErrorListener {

    /**
     * In onActivityResult, 0 means a List of picked items and any other value a single Uri. In
     * onErrorResponse, 2 runs the full status handling and any other value only reports the code.
     * onIndexSelected and onResponse ignore it.
     */
    public final int mode;
    public final PhotoUploadRegActivity activity;

    public PhotoUploadCallback(PhotoUploadRegActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int progress) {
        int unused = PhotoUploadRegActivity.ZERO;
        // Values above 100 are clamped, so 130 becomes 100. Values of 100 or below, negatives
        // included, pass through unchanged.
        int capped = progress > 100 ? 100 : progress;
        Activity activity = this.activity;
        // runOnUiThread runs the action at once when already on the UI thread and otherwise posts
        // it, so this callback may be invoked from any thread; DeferredAction kind 0 receives the
        // capped value.
        activity.runOnUiThread(new DeferredAction(activity, capped, 0));
    }

    @Override
    public void onActivityResult(Object result) {
        // The cast of result to List or Uri comes before each try block, so a result of the wrong
        // type throws out of this method instead of reaching the retry toast.
        int mode = this.mode;
        PhotoUploadRegActivity photoUploadRegActivity = this.activity;
        switch (mode) {
            case 0: {
                // several images picked
                List list = (List) result;
                int unused = PhotoUploadRegActivity.ZERO;
                try {
                    // A null list is not filtered out: isEmpty throws, and the catch below shows
                    // the retry toast instead of prompting again. An empty list restores the form
                    // and calls promptPhotoUpload to ask again.
                    if (list.isEmpty()) {
                        photoUploadRegActivity.findViewById(R.id.root).setVisibility(View.VISIBLE);
                        photoUploadRegActivity.findViewById(R.id.step3_progress).setVisibility(View.GONE);
                        photoUploadRegActivity.findViewById(R.id.progress_percent).setVisibility(View.GONE);
                        photoUploadRegActivity.promptPhotoUpload();
                    } else {
                        ((TalvoMexApplication) photoUploadRegActivity.getApplication())
                                .trackEventWithUserId("PHOTO_UPLOAD_GALLERY_PIC_SELECTED",
                                        photoUploadRegActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", ""));
                        // imagePicked holds how many images are queued and pickIndex
                        // restarts at 0, so processing always begins with the first pick.
                        photoUploadRegActivity.imagePicked = list.size();
                        photoUploadRegActivity.pickIndex = 0;
                        // The whole list travels as the single varargs element of execute.
                        new ImageTask(photoUploadRegActivity, 0).execute(new List[]{list});
                    }
                } catch (Exception e) {
                    // Any failure, whether it comes from tracking, preferences or starting the
                    // task, restores the form and shows a retry toast without re-prompting.
                    photoUploadRegActivity.findViewById(R.id.root).setVisibility(View.VISIBLE);
                    photoUploadRegActivity.findViewById(R.id.step3_progress).setVisibility(View.GONE);
                    photoUploadRegActivity.findViewById(R.id.progress_percent).setVisibility(View.GONE);
                    Toast.makeText(photoUploadRegActivity, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
                }
                return;
            }
            default: {
                // a single image picked
                Uri uri = (Uri) result;
                int unused = PhotoUploadRegActivity.ZERO;
                try {
                    // A null Uri takes the same restore-and-reprompt path as an empty list in mode
                    // 0.
                    if (uri == null) {
                        photoUploadRegActivity.findViewById(R.id.root).setVisibility(View.VISIBLE);
                        photoUploadRegActivity.findViewById(R.id.step3_progress).setVisibility(View.GONE);
                        photoUploadRegActivity.findViewById(R.id.progress_percent).setVisibility(View.GONE);
                        photoUploadRegActivity.promptPhotoUpload();
                    } else {
                        ((TalvoMexApplication) photoUploadRegActivity.getApplication())
                                .trackEventWithUserId("PHOTO_UPLOAD_GALLERY_PIC_SELECTED",
                                        photoUploadRegActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", ""));
                        photoUploadRegActivity.imagePicked = 1;
                        photoUploadRegActivity.pickIndex = 0;
                        // The single Uri is wrapped in a one-element list so the same processing
                        // task handles both picker paths; for example, one image gives
                        // imagePicked 1 and a list of size 1.
                        ArrayList arrayList = new ArrayList<>();
                        arrayList.add(uri);
                        new ImageTask(photoUploadRegActivity, 0).execute(new List[]{arrayList});
                    }
                } catch (Exception e) {
                    photoUploadRegActivity.findViewById(R.id.root).setVisibility(View.VISIBLE);
                    photoUploadRegActivity.findViewById(R.id.step3_progress).setVisibility(View.GONE);
                    photoUploadRegActivity.findViewById(R.id.progress_percent).setVisibility(View.GONE);
                    Toast.makeText(photoUploadRegActivity, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        int mode = this.mode;
        PhotoUploadRegActivity photoUploadRegActivity = this.activity;
        switch (mode) {
            // Mode 2 maps the HTTP status to a reaction. A null response, which carries no status,
            // gets the generic toast and the form is restored.
            case 2: {
                int unused = PhotoUploadRegActivity.ZERO;
                ErrorInfo response = error.response;
                if (response != null) {
                    int statusCode = response.statusCode;
                    // For 401 only the logout popup is started. The root and progress views keep
                    // their current visibility, and any failure to start the popup is ignored.
                    if (statusCode == 401) {
                        try {
                            photoUploadRegActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            photoUploadRegActivity.startActivity(new Intent(photoUploadRegActivity, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {
                        }
                    } else if (statusCode == 503) {
                        // For 503 the maintenance screen is started; as with 401, the form views
                        // are left unchanged.
                        try {
                            photoUploadRegActivity.startActivity(new Intent(photoUploadRegActivity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else if (statusCode == 413) {
                        // A 413 gets its own size message, then the form is restored like the
                        // other errors.
                        Toast.makeText(photoUploadRegActivity, "File is too large. please upload upload photo less than 12 MB", Toast.LENGTH_LONG).show();
                        photoUploadRegActivity.findViewById(R.id.root).setVisibility(View.VISIBLE);
                        photoUploadRegActivity.findViewById(R.id.step3_progress).setVisibility(View.GONE);
                        photoUploadRegActivity.findViewById(R.id.progress_percent).setVisibility(View.GONE);
                        if (photoUploadRegActivity.photoCount > 0) {
                            photoUploadRegActivity.findViewById(R.id.date_save_button).setVisibility(View.GONE);
                            photoUploadRegActivity.findViewById(R.id.date_save_button_active).setVisibility(View.VISIBLE);
                            photoUploadRegActivity.findViewById(R.id.skip_btn).setVisibility(View.GONE);
                            if (photoUploadRegActivity.photoAbTest == 1) {
                                ((TextView) photoUploadRegActivity.findViewById(R.id.date_save_button_active)).setText("SUBMIT");
                            }
                        }
                    } else {
                        Toast.makeText(photoUploadRegActivity, "Something went wrong. please try again", Toast.LENGTH_LONG).show();
                        photoUploadRegActivity.findViewById(R.id.root).setVisibility(View.VISIBLE);
                        photoUploadRegActivity.findViewById(R.id.step3_progress).setVisibility(View.GONE);
                        photoUploadRegActivity.findViewById(R.id.progress_percent).setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(photoUploadRegActivity, "Something went wrong. please try again", Toast.LENGTH_LONG).show();
                    photoUploadRegActivity.findViewById(R.id.root).setVisibility(View.VISIBLE);
                    photoUploadRegActivity.findViewById(R.id.step3_progress).setVisibility(View.GONE);
                    photoUploadRegActivity.findViewById(R.id.progress_percent).setVisibility(View.GONE);
                }
                // After every mode 2 error, once at least one photo is counted, the inactive save
                // button is swapped for the active one and skip is hidden, so the user can
                // continue with the photos already added. When photoAbTest is 1, the button is
                // relabelled SUBMIT.
                if (photoUploadRegActivity.photoCount > 0) {
                    photoUploadRegActivity.findViewById(R.id.date_save_button).setVisibility(View.GONE);
                    photoUploadRegActivity.findViewById(R.id.date_save_button_active).setVisibility(View.VISIBLE);
                    if (photoUploadRegActivity.photoAbTest == 1) {
                        ((TextView) photoUploadRegActivity.findViewById(R.id.date_save_button_active)).setText("SUBMIT");
                    }
                    photoUploadRegActivity.findViewById(R.id.skip_btn).setVisibility(View.GONE);
                }
                return;
            }
            default: {
                // Other modes only report the status code; a null response is ignored silently,
                // and no view changes.
                int unused = PhotoUploadRegActivity.ZERO;
                ErrorInfo response = error.response;
                if (response != null) {
                    int statusCode = response.statusCode;
                    new ErrorReporter(photoUploadRegActivity, 0)
                            .report(String.valueOf(statusCode), "https://www.service.example/app/versions/", "Network");
                }
                return;
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        // Runs for every mode. The body is parsed as JSON, and a full-screen popup is built with
        // close, camera, gallery and fb click targets.
        PhotoUploadRegActivity photoUploadRegActivity = this.activity;
        String str = (String) response;
        int unused = PhotoUploadRegActivity.ZERO;
        try {
            View viewInflate = ((LayoutInflater) photoUploadRegActivity.getSystemService("layout_inflater"))
                    .inflate(R.layout.old_popup_photoupload, null);
            // Tip texts appear only before the first photo is counted.
            if (photoUploadRegActivity.photoCount == 0) {
                viewInflate.findViewById(R.id.upload_tip).setVisibility(View.VISIBLE);
                viewInflate.findViewById(R.id.upload_sub_text).setVisibility(View.VISIBLE);
            }
            // Close gets RegClickListener kind 1, and the three source targets get kinds 2, 3 and
            // 4.
            viewInflate.findViewById(R.id.close_popup).setOnClickListener(new RegClickListener(photoUploadRegActivity, 1));
            // fb_photo_upload must be present and boolean. A missing key or a body that is not
            // JSON throws before the PopupWindow is created, and the empty catch means no popup
            // appears at all.
            if (new JSONObject(str).getBoolean("fb_photo_upload")) {
                viewInflate.findViewById(R.id.fb_view).setVisibility(View.VISIBLE);
            } else {
                viewInflate.findViewById(R.id.fb_view).setVisibility(View.GONE);
            }
            viewInflate.findViewById(R.id.fromcam_clickable).setOnClickListener(new RegClickListener(photoUploadRegActivity, 2));
            viewInflate.findViewById(R.id.fromgal_clickable).setOnClickListener(new RegClickListener(photoUploadRegActivity, 3));
            viewInflate.findViewById(R.id.fromfb_clickable).setOnClickListener(new RegClickListener(photoUploadRegActivity, 4));
            // -1 for both sizes is MATCH_PARENT, so the popup covers the whole window.
            photoUploadRegActivity.popupWindow = new PopupWindow(viewInflate, -1, -1);
            photoUploadRegActivity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
            // The popup is shown before the touch, focus, clipping and background settings are
            // applied; the update() call at the end pushes those later changes to the visible
            // window.
            photoUploadRegActivity.popupWindow.showAtLocation(photoUploadRegActivity.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
            photoUploadRegActivity.popupWindow.setOutsideTouchable(true);
            photoUploadRegActivity.popupWindow.setFocusable(true);
            photoUploadRegActivity.popupWindow.setClippingEnabled(false);
            photoUploadRegActivity.popupWindow.setOverlapAnchor(true);
            photoUploadRegActivity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            View viewFindViewById = viewInflate.findViewById(R.id.bg_view);
            View viewFindViewById2 = viewInflate.findViewById(R.id.popup_view);
            viewFindViewById.setVisibility(View.VISIBLE);
            // The backdrop fades in over 200 ms while the panel plays open_popup2 through a
            // BounceInterpolator2 built with 0.7 and 1.5.
            Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(200L);
            viewFindViewById.startAnimation(alphaAnimation);
            Animation animationLoadAnimation = AnimationUtils.loadAnimation(photoUploadRegActivity, R.anim.open_popup2);
            animationLoadAnimation.setInterpolator(new BounceInterpolator2(0.7f, 1.5f));
            viewFindViewById2.startAnimation(animationLoadAnimation);
            View contentView = photoUploadRegActivity.popupWindow.getContentView();
            MiscCallbacks listenerAction = new MiscCallbacks(19);
            WeakHashMap viewMap = ViewTagStore.viewMap;
            // The insets listener, MiscCallbacks kind 19, goes on the popup's content view and is
            // set before the final update.
            ViewCompatHelper.setInsetsListener(contentView, listenerAction);
            photoUploadRegActivity.popupWindow.update();
        } catch (Exception e) {
        }
    }
}
