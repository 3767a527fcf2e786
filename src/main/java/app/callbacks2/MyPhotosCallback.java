/*
 * Handles photo picking, upload progress and network replies for MyPhotosActivity, with the int
 * type choosing the branch inside each callback. A picker result (a list for type 0, a single Uri
 * otherwise) shows the progress view, resets the activity's upload counters and starts ImageTask.
 * Each upload reply (type 3) checks for a ban, counts one finished upload, and when the count
 * reaches the total, clears the cached profiles and refetches the photos. Error types 2, 4 and 6
 * turn status 401 into a logout popup and 503 into a maintenance screen, then report, toast or
 * offer a retry. Any other response type builds the full-screen upload-choice popup from the
 * reply.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.login.ImageTask;
import app.login.ActionClickListener;
import app.login.DeferredAction;
import components.RetryClickListener;
import crypto.PayloadDecryptor;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.IntCallback;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MyPhotosCallback implements androidx.activity.result.ActivityResultCallback, network.ErrorListener, network.ResponseListener, IntCallback {

    /**
     * Activity whose views, upload counters, photo list and popup every branch reads or writes.
     */
    public final MyPhotosActivity activity;

    /**
     * Selects the branch in onErrorResponse, onActivityResult and onResponse; onIndexSelected
     * ignores it.
     */
    public final int type;

    public MyPhotosCallback(MyPhotosActivity myPhotosActivity, int type) {
        this.type = type;
        this.activity = myPhotosActivity;
    }

    /**
     * Caps progress at 100 before use, so 130 becomes 100; values below 0 pass unchanged.
     * runOnUiThread hands the value to DeferredAction on the UI thread, or runs it at once if
     * already there.
     */
    @Override
    public final void onIndexSelected(int progress) {
        if (progress > 100) {
            progress = 100;
        }
        MyPhotosActivity myPhotosActivity = this.activity;
        myPhotosActivity.runOnUiThread(new DeferredAction(myPhotosActivity, progress, 3));
    }

    @Override
    public final void onErrorResponse(network.ApiResponse error) {
        int type = this.type;
        MyPhotosActivity myPhotosActivity = this.activity;
        switch (type) {
            case 2: {
                // A null ErrorInfo means the error carries no status code; this type then shows
                // the retry screen instead of reporting.
                network.ErrorInfo errorInfo = error.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    // An expired session opens the logout popup and ends here, so nothing is
                    // reported for 401.
                    if (statusCode == 401) {
                        try {
                            myPhotosActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused) {
                        }
                        try {
                            myPhotosActivity.startActivity(new Intent(myPhotosActivity, (Class<?>) PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused) {
                        }
                        return;
                    }
                    try {
                        // Status 503 opens the maintenance screen and ends here, without a report.
                        if (statusCode == 503) {
                            myPhotosActivity.startActivity(new Intent(myPhotosActivity, (Class<?>) MaintenancePopupActivity.class));
                            return;
                        }
                    } catch (Exception unused) {
                        return;
                    }
                    // Any other status is reported as text, for example "500", with the photo-list
                    // URL and category "Network".
                    new ErrorReporter(myPhotosActivity, 0).report(String.valueOf(statusCode), "https://www.service.example/api/myphotos/", "Network");
                    return;
                }
                // No response at all: offer a retry.
                myPhotosActivity.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                // Swaps the spinner for the retry layout and starts its animation, then wires the
                // retry button.
                myPhotosActivity.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                ((LottieAnimationView) myPhotosActivity.findViewById(R.id.retry_lottie)).playAnimation();
                myPhotosActivity.findViewById(R.id.retry_btn).setOnClickListener(new RetryClickListener(myPhotosActivity, 8));
                return;
            }
            // Upload errors: after the 401 and 503 checks, every outcome toasts and refetches
            // photos, so the list is reloaded whether or not a status came back.
            case 4: {
                network.ErrorInfo errorInfo = error.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode == 401) {
                        try {
                            myPhotosActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused) {
                        }
                        try {
                            myPhotosActivity.startActivity(new Intent(myPhotosActivity, (Class<?>) PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused) {
                        }
                        return;
                    }
                    try {
                        if (statusCode == 503) {
                            myPhotosActivity.startActivity(new Intent(myPhotosActivity, (Class<?>) MaintenancePopupActivity.class));
                            return;
                        }
                    } catch (Exception unused) {
                        return;
                    }
                    // Status 413 gets the file-size message; any other code, for example 500, gets
                    // the slow-connection message.
                    if (statusCode == 413) {
                        Toast.makeText(myPhotosActivity, "File is too large. Please upload photo less than 12 MB", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(myPhotosActivity, "Couldn't complete upload due to slow connection. Please try again later.", Toast.LENGTH_LONG).show();
                    }
                    myPhotosActivity.fetchMyPhotos(false);
                    return;
                }
                // With no status at all, the same slow-connection toast and refetch as above.
                Toast.makeText(myPhotosActivity, "Couldn't complete upload due to slow connection. Please try again later.", Toast.LENGTH_LONG).show();
                myPhotosActivity.fetchMyPhotos(false);
                return;
            }
            // After the 401 and 503 checks, other statuses are only reported, against the upload
            // URL; a null ErrorInfo does nothing.
            case 6: {
                network.ErrorInfo errorInfo = error.a;
                if (errorInfo != null) {
                    int statusCode = errorInfo.a;
                    if (statusCode == 401) {
                        try {
                            myPhotosActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused) {
                        }
                        try {
                            myPhotosActivity.startActivity(new Intent(myPhotosActivity, (Class<?>) PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused) {
                        }
                        return;
                    }
                    try {
                        if (statusCode == 503) {
                            myPhotosActivity.startActivity(new Intent(myPhotosActivity, (Class<?>) MaintenancePopupActivity.class));
                            return;
                        }
                    } catch (Exception unused) {
                        return;
                    }
                    new ErrorReporter(myPhotosActivity, 0).report(String.valueOf(statusCode), "https://www.service.example/api/uploadphoto/", "Network");
                }
                return;
            }
            // Every other type only reports the status against the versions URL; 401 and 503 get
            // no special handling, and a null ErrorInfo does nothing.
            default: {
                network.ErrorInfo errorInfo = error.a;
                if (errorInfo != null) {
                    new ErrorReporter(myPhotosActivity, 0).report(String.valueOf(errorInfo.a), "https://www.service.example/api/versions/", "Network");
                }
                return;
            }
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        int type = this.type;
        MyPhotosActivity myPhotosActivity = this.activity;
        switch (type) {
            case 0:
                // Type 0 receives a list of picked Uris; an empty list means nothing was chosen,
                // so the page is just refreshed.
                List<Uri> list = (List) obj;
                if (list.isEmpty()) {
                    myPhotosActivity.refreshPhotos();
                    return;
                }
                // Shows the spinner at "0%" and hides the photo content while the batch uploads.
                myPhotosActivity.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                myPhotosActivity.findViewById(R.id.progress_percent).setVisibility(View.VISIBLE);
                ((TextView) myPhotosActivity.findViewById(R.id.progress_percent)).setText("0%");
                myPhotosActivity.findViewById(R.id.root).setVisibility(View.GONE);
                myPhotosActivity.findViewById(R.id.my_photo_wrap).setVisibility(View.GONE);
                // totalUploads and completedUploads are reset before the task starts. The success
                // handler compares them to tell when the last photo of the batch is done.
                myPhotosActivity.mCurrent = -1;
                // For example, three picked photos set totalUploads to 3, so the reply handler
                // refetches only after its third reply.
                myPhotosActivity.totalUploads = list.size();
                myPhotosActivity.completedUploads = 0;
                // ImageTask gets the whole list as the one element of its varargs array.
                new ImageTask(myPhotosActivity, 4).execute(new List[]{list});
                return;
            case 1:
            default:
                // Type 1 and every other type receive one Uri; null means no picture came back, so
                // the page is only refreshed.
                Uri uri = (Uri) obj;
                if (uri == null) {
                    myPhotosActivity.refreshPhotos();
                    return;
                }
                myPhotosActivity.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                myPhotosActivity.findViewById(R.id.progress_percent).setVisibility(View.VISIBLE);
                ((TextView) myPhotosActivity.findViewById(R.id.progress_percent)).setText("0%");
                myPhotosActivity.findViewById(R.id.root).setVisibility(View.GONE);
                myPhotosActivity.findViewById(R.id.my_photo_wrap).setVisibility(View.GONE);
                myPhotosActivity.mCurrent = -1;
                // A single photo makes a batch of one, so its first reply finishes the batch.
                myPhotosActivity.totalUploads = 1;
                myPhotosActivity.completedUploads = 0;
                // Wraps the one Uri in a list so it takes the same ImageTask path as a multi-pick.
                ArrayList arrayList = new ArrayList();
                arrayList.add(uri);
                new ImageTask(myPhotosActivity, 4).execute(new List[]{arrayList});
                return;
        }
    }

    @Override
    public final void onResponse(Object obj) {
        int type = this.type;
        MyPhotosActivity myPhotosActivity = this.activity;
        // Every branch treats the response body as a string.
        String str = (String) obj;
        switch (type) {
            case 3: {
                // A decrypted success code of 10 means the account is banned.
                try {
                    // The whole ban check sits in one try, so any failure in it is skipped
                    // silently and the upload count below still runs.
                    try {
                        myPhotosActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused) {
                    }
                    String bannedCheck;
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        // The body must hold "data", "nonce" and "signature"; if any is missing or
                        // decryption throws, the result becomes "{}".
                        bannedCheck = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
                    } catch (Exception unused) {
                        bannedCheck = new JSONObject().toString();
                    }
                    // With "{}" the "success" key is missing, getInt throws, and the outer catch
                    // skips the ban screen.
                    if (new JSONObject(bannedCheck).getInt("success") == 10) {
                        try {
                            myPhotosActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused) {
                        }
                        myPhotosActivity.startActivity(new Intent(myPhotosActivity, (Class<?>) UserBannedActivity.class));
                    }
                } catch (Exception unused) {
                }
                try {
                    myPhotosActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused) {
                }
                String jSONObject;
                try {
                    JSONObject jSONObject3 = new JSONObject(str);
                    // The body is decrypted a second time on its own, falling back to "{}" the
                    // same way.
                    jSONObject = PayloadDecryptor.decrypt(jSONObject3.getString("data"), jSONObject3.getString("nonce"), jSONObject3.getString("signature"));
                } catch (Exception unused) {
                    jSONObject = new JSONObject().toString();
                }
                try {
                    JSONObject jSONObject4 = new JSONObject(jSONObject);
                    // Success code 2 shows the server's "msg" as a toast but still counts as a
                    // finished upload.
                    if (jSONObject4.getInt("success") == 2) {
                        Toast.makeText(myPhotosActivity, jSONObject4.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                    // Every response counts toward the batch, including a success of 2 and one
                    // that cannot be read. That way a rejected photo still
                    // lets the batch finish.
                    int uploaded = myPhotosActivity.completedUploads + 1;
                    // The counter is written back before the comparison, so the reply that reaches
                    // totalUploads triggers the reload.
                    myPhotosActivity.completedUploads = uploaded;
                    // Once every photo is uploaded, drop the cached profiles and reload.
                    if (myPhotosActivity.totalUploads == uploaded) {
                        // Empties both cached profiles and sets their cache times to 0, then
                        // refetches photos. With totalUploads 2, the first reply makes the count 1
                        // and does nothing more, and the second makes it 2 and reloads.
                        StorageManager storageManager = StorageManager.createForId("default");
                        storageManager.putString("myprofile_cache", "");
                        storageManager.putInt(0, "myprofile_cache_time");
                        storageManager.putString("editprofile_cache", "");
                        storageManager.putInt(0, "editprofile_cache_time");
                        myPhotosActivity.fetchMyPhotos(false);
                    }
                    return;
                } catch (JSONException jsonException) {
                    try {
                        new ErrorReporter(myPhotosActivity, 0).report(jsonException + "Actual response:" + str, myPhotosActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("photo_upload", ""), "Json");
                    } catch (Exception unused) {
                    }
                    // Counts this reply exactly as the success path does, so a batch can still
                    // finish after an unreadable reply.
                    int uploaded = myPhotosActivity.completedUploads + 1;
                    myPhotosActivity.completedUploads = uploaded;
                    if (myPhotosActivity.totalUploads == uploaded) {
                        StorageManager storageManager = StorageManager.createForId("default");
                        storageManager.putString("myprofile_cache", "");
                        storageManager.putInt(0, "myprofile_cache_time");
                        storageManager.putString("editprofile_cache", "");
                        storageManager.putInt(0, "editprofile_cache_time");
                        myPhotosActivity.fetchMyPhotos(false);
                    }
                    return;
                } catch (Exception unused) {
                    // Any other exception ends the handler here.
                    return;
                }
            }
            default: {
                try {
                    // Builds the upload-choice popup from the reply of a request whose body holds
                    // an "fb_photo_upload" flag.
                    LayoutInflater layoutInflater = (LayoutInflater) myPhotosActivity.getSystemService("layout_inflater");
                    StorageManager.getDefault();
                    View inflate = layoutInflater.inflate(R.layout.old_popup_photoupload, null);
                    JSONArray jSONArray = myPhotosActivity.photos;
                    // The upload tip and subtext show only when the activity has no photos yet,
                    // that is a null or empty array.
                    if (jSONArray == null || jSONArray.length() == 0) {
                        inflate.findViewById(R.id.upload_tip).setVisibility(View.VISIBLE);
                        inflate.findViewById(R.id.upload_sub_text).setVisibility(View.VISIBLE);
                    }
                    // The close button's listener gets the activity and the inflated view.
                    inflate.findViewById(R.id.close_popup).setOnClickListener(new ActionClickListener(17, myPhotosActivity, inflate));
                    // A missing "fb_photo_upload" key makes getBoolean throw, so the catch below
                    // ends the method and no popup is created.
                    if (new JSONObject(str).getBoolean("fb_photo_upload")) {
                        inflate.findViewById(R.id.fb_view).setVisibility(View.VISIBLE);
                    } else {
                        inflate.findViewById(R.id.fb_view).setVisibility(View.GONE);
                    }
                    // Camera, gallery and Facebook rows each get a RetryClickListener on the
                    // activity, with types 9, 10 and 11.
                    inflate.findViewById(R.id.fromcam_clickable).setOnClickListener(new RetryClickListener(myPhotosActivity, 9));
                    inflate.findViewById(R.id.fromgal_clickable).setOnClickListener(new RetryClickListener(myPhotosActivity, 10));
                    inflate.findViewById(R.id.fromfb_clickable).setOnClickListener(new RetryClickListener(myPhotosActivity, 11));
                    // Both sizes are -1, the MATCH_PARENT value, so the popup covers the whole
                    // window; it is stored on the activity for other code to reach.
                    PopupWindow popupWindow = new PopupWindow(inflate, -1, -1);
                    myPhotosActivity.popupWindow = popupWindow;
                    popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                    // The popup is shown before touch, focus and clipping are set; the update()
                    // call at the end applies those changes to the popup already on screen.
                    myPhotosActivity.popupWindow.showAtLocation(myPhotosActivity.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                    myPhotosActivity.popupWindow.setOutsideTouchable(true);
                    myPhotosActivity.popupWindow.setFocusable(true);
                    myPhotosActivity.popupWindow.setClippingEnabled(false);
                    myPhotosActivity.popupWindow.setOverlapAnchor(true);
                    myPhotosActivity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    View findViewById = inflate.findViewById(R.id.bg_view);
                    View findViewById2 = inflate.findViewById(R.id.popup_view);
                    findViewById.setVisibility(View.VISIBLE);
                    // The backdrop fades in from 0 to full opacity over 200 ms while the panel
                    // plays open_popup2.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(200L);
                    findViewById.startAnimation(alphaAnimation);
                    Animation loadAnimation = AnimationUtils.loadAnimation(myPhotosActivity, R.anim.open_popup2);
                    // BounceInterpolator2 with 0.7 and 1.5 shapes the panel's open animation.
                    loadAnimation.setInterpolator(new BounceInterpolator2(0.7f, 1.5f));
                    findViewById2.startAnimation(loadAnimation);
                    View contentView = myPhotosActivity.popupWindow.getContentView();
                    MiscCallbacks miscCallbacks = new MiscCallbacks(9);
                    // The window-insets listener goes on the popup's content view.
                    app.ui.ViewCompatHelper.setInsetsListener(contentView, miscCallbacks);
                    // Applies the settings made after showAtLocation to the popup already showing.
                    myPhotosActivity.popupWindow.update();
                } catch (Exception unused) {
                }
                return;
            }
        }
    }
}
