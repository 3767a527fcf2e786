/*
 * Handles network responses, network errors and media-picker results for the profile screen. The
 * mode given to the constructor picks one branch in whichever callback fires. Most response
 * branches expect a JSON envelope whose data, nonce and signature fields PayloadDecryptor turns
 * into JSON text, and fall back to an empty object when that fails; in most of them a success of
 * 10 opens UserBannedActivity. Results go into public fields of the activity and into
 * StorageManager and MyPref storage. A picker result sets pendingUploads and zeroes uploadedCount
 * before starting an InterestChipTask; each mode-10 response then adds one to uploadedCount and
 * reloads when the two match.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import database.QuackDbHelper;
import crypto.PayloadDecryptor;
import app.tasks4.InterestChipTask;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.PhotoUploadState;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response, error and picker-result callbacks for NewMyProfileActivity; the mode selects the behaviour.
 */
public final class ProfileResponseHandler3 implements network.ResponseListener, network.ErrorListener, androidx.activity.result.ActivityResultCallback {

    public final int mode;
    /**
     * All state the callbacks read and write lives on this activity, which is held strongly for as
     * long as this handler is.
     */
    public final NewMyProfileActivity activity;

    /**
     * Every callback switches on the mode, so one instance should be registered only for the
     * callback whose case it names. A value with no case in a given callback runs that callback's
     * default branch.
     */
    public ProfileResponseHandler3(NewMyProfileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Each branch casts the response to String outside its try blocks, so a non-String response
     * throws ClassCastException out of this method.
     */
    @Override
    public void onResponse(Object response) {
        final NewMyProfileActivity act = activity;
        // Modes 0, 2, 4, 6 and 10 have their own branches. Any other mode runs the default, which
        // reloads when success is 1.
        switch (mode) {
            case 0: {
                final String response1 = (String) response;
                int defaultCode = NewMyProfileActivity.defaultCode;
                try {
                    try {
                        act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    // Non-JSON text, a missing data, nonce or signature field, or a decrypt
                    // failure all yield "{}". Its getInt("success") then throws and is swallowed,
                    // so no redirect happens.
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(response1);
                        decrypted = PayloadDecryptor.decrypt(
                                payload.getString("data"),
                                payload.getString("nonce"),
                                payload.getString("signature")
                        );
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    // a success code of 10 sends the user to the banned screen
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        try {
                            act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        act.startActivity(new Intent(act, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }
                try {
                    // The raw encrypted response is cached, not the decrypted one. The cache is
                    // only written once the response has decrypted, so a response that fails to
                    // decrypt leaves "editprofile_cache" and its timestamp untouched.
                    try {
                        act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(response1);
                        decrypted = PayloadDecryptor.decrypt(
                                payload.getString("data"),
                                payload.getString("nonce"),
                                payload.getString("signature")
                        );
                        // StorageManager's put methods take the value before the key. The save
                        // time is stored as epoch milliseconds under its own key.
                        StorageManager storage = StorageManager.createForId("default");
                        storage.putString("editprofile_cache", response1);
                        storage.putLong(System.currentTimeMillis(), "editprofile_cache_time");
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    // After a failed decrypt the profile becomes an empty JSONObject, and
                    // populateViews still runs with it.
                    act.profile = new JSONObject(decrypted);
                    act.populateViews();
                } catch (JSONException jsonException) {
                    // A JSONException, such as decrypted text that isn't a JSON object, is
                    // reported with the tag "Json". Any other exception is swallowed.
                    try {
                        new ErrorReporter(act, 0).report(jsonException.toString(), "https://www.service.example/api/myprofile/", "Json");
                    } catch (Exception ignored) {
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            case 2: {
                final String response2 = (String) response;
                int defaultCode = NewMyProfileActivity.defaultCode;
                try {
                    try {
                        act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(response2);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    // Only a numeric success of 1 acts. The empty fallback throws on getInt and
                    // leaves every cache as it was.
                    if (new JSONObject(decrypted).getInt("success") == 1) {
                        // Each cached response is blanked with an empty string and a time of 0;
                        // the keys themselves stay in storage.
                        StorageManager storage = StorageManager.createForId("default");
                        storage.putString("settings_cache", "");
                        storage.putInt(0, "settings_cache_time");
                        storage.putString("explore_cachev1", "");
                        storage.putInt(0, "explore_cachev1_time");
                        storage.putString("editprofile_cache", "");
                        storage.putInt(0, "editprofile_cache_time");
                        storage.putString("myprofile_cache", "");
                        storage.putInt(0, "myprofile_cache_time");
                        // Opens the local database at version 20, deletes every row of
                        // quick_match_cache (a null where clause matches all rows), then closes
                        // the helper.
                        SQLiteOpenHelper helper = new QuackDbHelper(act, "talvomex_db", null, 20);
                        SQLiteDatabase db = helper.getWritableDatabase();
                        db.delete("quick_match_cache", null, null);
                        helper.close();
                        act.interestsView.setText("");
                        act.loadedFromCache = false;
                        act.fetchProfile();
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            // This response is parsed as plain JSON with no decryption. If fb_photo_upload is
            // missing, getBoolean throws and the popup is never shown.
            case 4: {
                final String response4 = (String) response;
                int defaultCode = NewMyProfileActivity.defaultCode;
                try {
                    LayoutInflater layoutInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View inflate = layoutInflater.inflate(R.layout.old_popup_photoupload_new, null);
                    JSONArray photos = act.photos;
                    // The upload tip and sub text appear only when the activity has no photo array
                    // or an empty one.
                    if (photos == null || photos.length() == 0) {
                        inflate.findViewById(R.id.upload_tip).setVisibility(View.VISIBLE);
                        inflate.findViewById(R.id.upload_sub_text).setVisibility(View.VISIBLE);
                    }

                    // ProfilePopupClickListener2 gets the inflated view, so the close button can
                    // act on this popup's own layout.
                    inflate.findViewById(R.id.close_popup).setOnClickListener(new ProfilePopupClickListener2(act, inflate, 0));
                    if (new JSONObject(response4).getBoolean("fb_photo_upload")) {
                        inflate.findViewById(R.id.fb_view).setVisibility(View.VISIBLE);
                    } else {
                        inflate.findViewById(R.id.fb_view).setVisibility(View.GONE);
                    }

                    // The three source rows map to MyProfileClickListener types 15, 16 and 17.
                    inflate.findViewById(R.id.fromcam_clickable).setOnClickListener(new MyProfileClickListener(act, 15));
                    inflate.findViewById(R.id.fromgal_clickable).setOnClickListener(new MyProfileClickListener(act, 16));
                    inflate.findViewById(R.id.fromfb_clickable).setOnClickListener(new MyProfileClickListener(act, 17));
                    // The popup fills the window from the decor view's root at offset 0,0. Touch,
                    // focus, clipping and background settings are changed after it is shown, and
                    // PopupWindow.update() at the end applies them to the showing window.
                    act.popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    act.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                    act.popupWindow.showAtLocation(act.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                    act.popupWindow.setOutsideTouchable(true);
                    act.popupWindow.setFocusable(true);
                    act.popupWindow.setClippingEnabled(false);
                    act.popupWindow.setOverlapAnchor(true);
                    act.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    final View findViewById = inflate.findViewById(R.id.bg_view);
                    final View findViewById2 = inflate.findViewById(R.id.popup_view);
                    findViewById.setVisibility(View.VISIBLE);
                    // The backdrop fades in over 200 ms while the panel plays open_popup2 through
                    // a BounceInterpolator2 built from 0.7 and 1.5.
                    final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(200);
                    findViewById.startAnimation(alphaAnimation);
                    final Animation loadAnimation = AnimationUtils.loadAnimation(act, R.anim.open_popup2);
                    loadAnimation.setInterpolator(new BounceInterpolator2(0.7f, 1.5f));
                    findViewById2.startAnimation(loadAnimation);
                    View v = act.popupWindow.getContentView();
                    // MiscCallbacks type 28 becomes the window-insets listener of the popup's
                    // content view.
                    MiscCallbacks callbacks = new MiscCallbacks(28);
                    WeakHashMap viewMap = app.ui.ViewTagStore.viewMap;
                    app.ui.ViewCompatHelper.setInsetsListener(v, callbacks);
                    act.popupWindow.update();
                } catch (Exception ignored) {
                }
                break;
            }
            case 6: {
                final String response6 = (String) response;
                int defaultCode = NewMyProfileActivity.defaultCode;
                try {
                    act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(response6);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        try {
                            act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        act.startActivity(new Intent(act, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }
                try {
                    try {
                        act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(response6);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject result = new JSONObject(decrypted);
                    // Here success is read as a string. JSONObject.getString turns a numeric 1
                    // into "1", so both forms match.
                    if (result.getString("success").equals("1")) {
                        act.photos = result.getJSONArray("response");
                        int photoCount = result.getInt("myphotos_count");
                        // Runs only on API levels above TIRAMISU (33). With 0 to 3 photos, busy is
                        // set and the picker limit becomes 5 minus the count: 2 photos allow 3
                        // more, 0 allow 5. With 4 or more, busy is cleared and the limit is left
                        // as it was.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                            if (photoCount < 4) {
                                act.busy = true;
                                PhotoUploadState state = act.photoPickerContract;
                                if (state != null) {
                                    state.selectionLimit = 5 - photoCount;
                                }
                            } else {
                                act.busy = false;
                            }
                        }
                        // no_photo_upload always takes the latest count. The four counters below
                        // are seeded with it only while they read 0: with count 3 and a like
                        // counter of 0 it becomes 3, and a later count of 4 leaves it at 3.
                        StorageManager.createForId("default").putInt(photoCount, "no_photo_upload");
                        if (StorageManager.createForId("default").getInt("like_photo_upload_count") == 0) {
                            StorageManager.createForId("default").putInt(photoCount, "like_photo_upload_count");
                        }
                        if (StorageManager.createForId("default").getInt("skip_photo_upload_count") == 0) {
                            StorageManager.createForId("default").putInt(photoCount, "skip_photo_upload_count");
                        }
                        if (StorageManager.createForId("default").getInt("send_message_photo_upload_count") == 0) {
                            StorageManager.createForId("default").putInt(photoCount, "send_message_photo_upload_count");
                        }
                        if (StorageManager.createForId("default").getInt("chat_photo_upload_count") == 0) {
                            StorageManager.createForId("default").putInt(photoCount, "chat_photo_upload_count");
                        }
                        // nophoto_prompt is true exactly when the server reports zero photos.
                        if (photoCount == 0) {
                            act.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("nophoto_prompt", true).apply();
                        } else {
                            act.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("nophoto_prompt", false).apply();
                        }
                        // The handled flag makes an incoming imagepath extra act once per
                        // activity. The limit check uses the photo array's length, not
                        // myphotos_count. Below 5, MyProfileRunnable type 0 is posted after 100 ms
                        // on a Handler bound to the calling thread's looper.
                        if (act.getIntent().hasExtra("imagepath") && !act.handled) {
                            act.handled = true;
                            JSONArray photos = act.photos;
                            if (photos != null && photos.length() >= 5) {
                                Toast.makeText(act, "You already have 5 photos in your profile.", Toast.LENGTH_LONG).show();
                            } else {
                                new Handler().postDelayed(new MyProfileRunnable(act, 0), 100L);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            case 10: {
                final String response10 = (String) response;
                int defaultCode = NewMyProfileActivity.defaultCode;
                try {
                    try {
                        act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(response10);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        try {
                            act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        act.startActivity(new Intent(act, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }
                try {
                    act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(response10);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject result = new JSONObject(decrypted);
                    // optInt returns 0 for a missing success, so the empty fallback shows no toast
                    // but still counts as one answered upload.
                    if (result.optInt("success") == 2) {
                        Toast.makeText(act, result.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                    // reload once every pending upload has answered
                    act.uploadedCount++;
                    // The test is equality, so with 3 pending the third response reloads, and any
                    // response past that count never reloads.
                    if (act.pendingUploads == act.uploadedCount) {
                        act.clearCacheAndReload();
                    }
                } catch (JSONException jsonException) {
                    // The report carries the exception plus the raw response. Its URL is read from
                    // the photo_upload preference, or "" if that is unset.
                    try {
                        new ErrorReporter(act, 0).report(jsonException + "Actual response:" + response10,
                                act.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("photo_upload", ""), "Json");
                    } catch (Exception ignored) {
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            default: {
                final String responseDefault = (String) response;
                int defaultCode = NewMyProfileActivity.defaultCode;
                try {
                    try {
                        act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(responseDefault);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        try {
                            act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        act.startActivity(new Intent(act, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }
                try {
                    act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(responseDefault);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    // Only a numeric success of 1 reloads. A failed decrypt throws on getInt and
                    // the exception is swallowed.
                    if (new JSONObject(decrypted).getInt("success") == 1) {
                        act.clearCacheAndReload();
                    }
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }

    /**
     * Mode 7 receives a List of picked items; any other mode receives a single Uri. Both set
     * pendingUploads and zero uploadedCount before the task starts, so mode-10 counting starts
     * fresh for each pick.
     */
    @Override
    public void onActivityResult(Object response) {
        final NewMyProfileActivity act = activity;
        switch (mode) {
            case 7: {
                List list = (List) response;
                int defaultCode = NewMyProfileActivity.defaultCode;
                // An empty list reloads the profile instead of showing progress or starting any
                // work.
                if (list.isEmpty()) {
                    act.reloadProfile();
                } else {
                    act.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                    act.findViewById(R.id.root).setVisibility(View.GONE);
                    // pendingUploads equals the number of picked items; mode-10 responses are
                    // counted against this value.
                    act.pendingUploads = list.size();
                    act.uploadedCount = 0;
                    // A new single-thread executor is made per pick and is passed into the task as
                    // well as running it; type 8 selects the task's behaviour.
                    Executor executor = Executors.newSingleThreadExecutor();
                    executor.execute(new InterestChipTask(act, list, executor, 8));
                }
                break;
            }
            default: {
                Uri uri = (Uri) response;
                int defaultCode = NewMyProfileActivity.defaultCode;
                // A null Uri reloads the profile the same way an empty list does in mode 7.
                if (uri == null) {
                    act.reloadProfile();
                } else {
                    act.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                    act.findViewById(R.id.root).setVisibility(View.GONE);
                    act.pendingUploads = 1;
                    act.uploadedCount = 0;
                    // The single Uri is wrapped in a one-item list, so both paths hand the same
                    // kind of input to the same task type.
                    List list = new ArrayList();
                    list.add(uri);
                    Executor executor = Executors.newSingleThreadExecutor();
                    executor.execute(new InterestChipTask(act, list, executor, 8));
                }
                break;
            }
        }
    }

    /**
     * Every branch first reads the ErrorInfo from the response. A null ErrorInfo means there is no
     * status code to branch on.
     */
    @Override
    public void onErrorResponse(network.ApiResponse response) {
        final NewMyProfileActivity act = activity;
        switch (mode) {
            case 1: {
                network.ErrorInfo error = response.a;
                int defaultCode = NewMyProfileActivity.defaultCode;
                if (error != null) {
                    int code = error.a;
                    // 401 opens the logout popup with a session-expired title and message, 503
                    // opens the maintenance screen, and any other code is reported under
                    // "Network".
                    if (code == 401) {
                        try {
                            act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            Intent intent = new Intent(act, PopupWithLogout.class);
                            act.startActivity(intent.putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            if (code == 503) {
                                act.startActivity(new Intent(act, MaintenancePopupActivity.class));
                            } else {
                                ErrorReporter reporter = new ErrorReporter(act, 0);
                                String apiKey = "Network";
                                reporter.report(String.valueOf(code), "https://www.service.example/api/myprofile/", apiKey);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    // With no ErrorInfo, the progress view is hidden and a retry layout with its
                    // animation is shown; the retry button uses MyProfileClickListener type 14.
                    act.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                    act.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                    ((LottieAnimationView) act.findViewById(R.id.retry_lottie)).playAnimation();
                    act.findViewById(R.id.retry_btn).setOnClickListener(new MyProfileClickListener(act, 14));
                }
                break;
            }
            case 3: {
                network.ErrorInfo error = response.a;
                int defaultCode = NewMyProfileActivity.defaultCode;
                // A null ErrorInfo is ignored. 503 opens the maintenance screen; every other code,
                // 401 included, is reported, and that report call sits outside any try.
                if (error != null) {
                    int code = error.a;
                    if (code == 503) {
                        try {
                            act.startActivity(new Intent(act, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    } else {
                        new ErrorReporter(act, 0).report(String.valueOf(code), "https://www.service.example/api/changecity/", "Network");
                    }
                }
                break;
            }
            case 5: {
                network.ErrorInfo error = response.a;
                int defaultCode = NewMyProfileActivity.defaultCode;
                // Reports any code under "Network" and ignores a null ErrorInfo; mode 9 differs
                // only in the URL passed.
                if (error != null) {
                    ErrorReporter reporter = new ErrorReporter(act, 0);
                    String code = String.valueOf(error.a);
                    String url = "https://www.service.example/api/versions/";
                    String apiKey = "Network";
                    reporter.report(code, url, apiKey);
                }
                break;
            }
            case 9: {
                network.ErrorInfo error = response.a;
                int defaultCode = NewMyProfileActivity.defaultCode;
                if (error != null) {
                    ErrorReporter reporter = new ErrorReporter(act, 0);
                    String code = String.valueOf(error.a);
                    String url = "https://www.service.example/api/myprofile/";
                    String apiKey = "Network";
                    reporter.report(code, url, apiKey);
                }
                break;
            }
            case 11: {
                network.ErrorInfo error = response.a;
                int defaultCode = NewMyProfileActivity.defaultCode;
                if (error != null) {
                    int code = error.a;
                    if (code == 401) {
                        try {
                            act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            Intent intent = new Intent(act, PopupWithLogout.class);
                            act.startActivity(intent.putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            if (code == 503) {
                                act.startActivity(new Intent(act, MaintenancePopupActivity.class));
                                // Returning after the maintenance screen starts, or after starting
                                // it fails, skips the toast and reload below.
                                return;
                            }
                        } catch (Exception ignored) {
                            return;
                        }
                        // 413 shows the 12 MB size message. Every other code except 401 and 503
                        // shows the slow-connection message, and both reload. A 401 or 503 never
                        // reloads.
                        if (code == 413) {
                            Toast.makeText(act, "File is too large. Please upload photo less than 12 MB", Toast.LENGTH_LONG).show();
                            act.clearCacheAndReload();
                        } else {
                            Toast.makeText(act, "Couldn't complete upload due to slow connection. Please try again later.", Toast.LENGTH_LONG).show();
                            act.clearCacheAndReload();
                        }
                    }
                } else {
                    // With no ErrorInfo the upload is treated as a slow-connection failure: the
                    // toast is shown and the reload runs.
                    Toast.makeText(act, "Couldn't complete upload due to slow connection. Please try again later.", Toast.LENGTH_LONG).show();
                    act.clearCacheAndReload();
                }
                break;
            }
            default: {
                network.ErrorInfo error = response.a;
                int defaultCode = NewMyProfileActivity.defaultCode;
                if (error != null) {
                    int code = error.a;
                    if (code == 401) {
                        try {
                            act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            Intent intent = new Intent(act, PopupWithLogout.class);
                            act.startActivity(intent.putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            if (code == 503) {
                                act.startActivity(new Intent(act, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception ignored) {
                            return;
                        }
                        // Codes other than 401 and 503 reach this report. A null ErrorInfo does
                        // nothing in this branch.
                        ErrorReporter reporter = new ErrorReporter(act, 0);
                        String url = "https://www.service.example/api/uploadphoto/";
                        String apiKey = "Network";
                        reporter.report(String.valueOf(code), url, apiKey);
                    }
                }
                break;
            }
        }
    }

}
