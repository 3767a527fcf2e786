/*
 * Routes the results of several network requests, plus one Google Play services Task, to screen
 * changes on a single NewBaseActivity. The mode fixed at construction picks the branch in
 * onErrorResponse and onResponse. The same number means different things in the two methods.
 * Successful responses arrive as a JSON envelope with data, nonce and signature fields, which
 * PayloadDecryptor turns into a result JSON. If decryption fails, the result becomes an empty
 * object, so the first required field read throws and the branch's catch decides what happens.
 * Errors open a maintenance popup on 503 and otherwise send the status code to ErrorReporter.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;
import prefs.PrefsProvider;
import r3.ActionTask;
import signing.RequestSigner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance can serve as both the response and the error listener of one request, because both
 * methods branch on the same mode field.
 */
public final class NetworkResponseHandler2 implements ResponseListener, ErrorListener, OnCompleteListener {
    /**
     * Branch selector. onErrorResponse handles 1, 3, 6, 8, 9, 10 and 11 specially, and onResponse
     * handles 0, 2, 4 and 7. Every other value goes to each method's login-style default. For
     * example, mode 0 routes a failure to the default error branch, which reports under the login
     * address.
     */
    public final int mode;
    /**
     * Every UI effect goes through this activity: starting screens, toasts, fragment swaps,
     * preferences and the progress dialog.
     */
    public final NewBaseActivity activity;

    public NetworkResponseHandler2(NewBaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * A null httpResponse means no HTTP reply arrived. Some modes show a toast for that case and
     * others stay silent.
     */
    @Override
    public final void onErrorResponse(ApiResponse response) {
        // The branches differ in three ways: whether the navigation selection is resynced first,
        // whether a missing reply shows a toast, and which endpoint address goes with the report.
        switch (this.mode) {
            case 1:
                // Mode 1 ignores a failure with no HTTP reply; nothing is shown or reported.
                if (response.httpResponse != null) {
                    int code = response.httpResponse.statusCode;
                    // 503 opens the maintenance popup instead of reporting. A failure to start
                    // that popup is swallowed, so the error path never throws from here.
                    if (code == 503) {
                        try {
                            this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        // Any other status, such as 404 or 500, is reported as text with the
                        // category "Network".
                        new ErrorReporter(this.activity, 0).report(String.valueOf(code), "https://www.datingapp.example/api/messageconv/", "Network");
                    }
                }
                return;
            case 3:
                // The requested screen will not appear, so syncNavSelection gets the fragment that
                // is still in frame_container before anything else happens.
                this.activity.syncNavSelection(this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
                if (response.httpResponse != null) {
                    int code = response.httpResponse.statusCode;
                    if (code == 503) {
                        try {
                            this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(this.activity, 0).report(String.valueOf(code), "https://www.datingapp.example/api/likescount/", "Network");
                    }
                } else {
                    // Shown only when there is no HTTP reply at all. A reply with a status code is
                    // reported instead of toasted.
                    Toast.makeText(this.activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                return;
            case 6:
                // Mode 6 backs out of the current screen on any error, with or without a status
                // code, and reports nothing.
                this.activity.onBackPressed();
                return;
            case 8:
                // Same flow as mode 3, but the report carries the visit-count address.
                this.activity.syncNavSelection(this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
                if (response.httpResponse != null) {
                    int code = response.httpResponse.statusCode;
                    if (code == 503) {
                        try {
                            this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(this.activity, 0).report(String.valueOf(code), "https://www.datingapp.example/api/visitcount/", "Network");
                    }
                } else {
                    Toast.makeText(this.activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                return;
            case 9:
                // Modes 9 and 10 stay silent when no reply arrived. They differ from mode 1 only
                // in the address attached to the report.
                if (response.httpResponse != null) {
                    int code = response.httpResponse.statusCode;
                    if (code == 503) {
                        try {
                            this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(this.activity, 0).report(String.valueOf(code), "https://www.datingapp.example/api/device/", "Network");
                    }
                }
                return;
            case 10:
                if (response.httpResponse != null) {
                    int code = response.httpResponse.statusCode;
                    if (code == 503) {
                        try {
                            this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(this.activity, 0).report(String.valueOf(code), "https://www.datingapp.example/api/settings/", "Network");
                    }
                }
                return;
            case 11:
                if (response.httpResponse != null) {
                    int code = response.httpResponse.statusCode;
                    // Only mode 11 treats 401 specially: it opens PopupWithLogout with a
                    // session-expired title and message, and does not report.
                    if (code == 401) {
                        try {
                            this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            this.activity.startActivity(new Intent(this.activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {
                        }
                    } else if (code == 503) {
                        try {
                            this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(this.activity, 0).report(String.valueOf(code), "https://www.datingapp.example/api/stay_safe/", "Network");
                    }
                }
                return;
            // Reached by mode 0 and by every mode not listed above. It behaves like mode 3,
            // without the navigation resync and with the login address.
            default:
                if (response.httpResponse != null) {
                    int code = response.httpResponse.statusCode;
                    if (code == 503) {
                        try {
                            this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        new ErrorReporter(this.activity, 0).report(String.valueOf(code), "https://www.datingapp.example/api/login/", "Network");
                    }
                } else {
                    Toast.makeText(this.activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                return;
        }
    }

    /**
     * The value is cast to String, so a response of any other type throws ClassCastException
     * before any branch-level catch can handle it.
     */
    @Override
    public final void onResponse(Object value) {
        switch (this.mode) {
            case 0: {
                // Mode 0 opens a chat thread from the server's reply.
                String response = (String) value;
                try {
                    String decrypted;
                    try {
                        try {
                            this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        JSONObject envelope = new JSONObject(response);
                        // Fields are read as data, nonce and signature. A missing field, bad JSON
                        // or failed decryption all fall back to an empty object.
                        decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    // An empty fallback object has no "success", so getInt throws JSONException
                    // and the failure is reported under the "Other" category.
                    JSONObject result = new JSONObject(decrypted);
                    // Only success == 1 acts. Any other value ends silently.
                    if (result.getInt("success") == 1) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0).toBundle();
                        // The chat screen gets name, image and userid from the result, is tagged
                        // as coming from the chat tab, and opens with the open_popup animation.
                        this.activity.startActivity(new Intent(this.activity, NewChatThreadActivity.class).putExtra("name", result.getString("name")).putExtra("from_tab", "chat").putExtra("img", result.getString("image")).putExtra("vid", result.getString("userid")), bundle);
                        // counts_changed is written only after the chat screen has been started.
                        // If a startActivity failure throws, the flag stays unchanged.
                        this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
                    }
                } catch (Exception error) {
                    try {
                        // A failure inside the reporter itself is swallowed, so onResponse never
                        // throws from this branch.
                        new ErrorReporter(this.activity, 0).report(error.toString(), "https://www.datingapp.example/api/messageconv/", "Other");
                    } catch (Exception e) {
                    }
                }
                return;
            }
            case 2: {
                // Mode 2 chooses how the likes screen is shown. The response is decrypted twice:
                // once for the ban check and once for the count.
                String response = (String) value;
                String decrypted;
                try {
                    try {
                        try {
                            String check;
                            try {
                                try {
                                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                } catch (Exception e) {
                                }
                                // In this first pass, any failure, including a missing "success"
                                // in the decrypted result, is swallowed and processing continues
                                // with the count.
                                JSONObject checkEnvelope = new JSONObject(response);
                                check = PayloadDecryptor.decrypt(checkEnvelope.getString("data"), checkEnvelope.getString("nonce"), checkEnvelope.getString("signature"));
                            } catch (Exception e) {
                                check = new JSONObject().toString();
                            }
                            // Banned users are sent to the ban screen and the count is not handled
                            if (new JSONObject(check).getInt("success") == 10) {
                                try {
                                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                } catch (Exception e) {
                                }
                                // success == 10 means banned. The ban screen opens and the method
                                // returns before the count is read.
                                this.activity.startActivity(new Intent(this.activity, UserBannedActivity.class));
                                return;
                            }
                        } catch (Exception e) {
                        }
                        this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    // The second decryption also falls back to an empty object, which makes the
                    // getInt("count") below throw JSONException.
                    JSONObject envelope = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                } catch (Exception e) {
                    decrypted = new JSONObject().toString();
                }
                try {
                    JSONObject result = new JSONObject(decrypted);
                    // Worked cases. Count 5 with show_blur true opens the blurred likes list.
                    // Count 5 with show_blur false opens the upgrade popup. A count of 0 or less
                    // opens the plain list.
                    if (result.getInt("count") > 0) {
                        // optBoolean reads a missing show_blur as false, which leads to the
                        // upgrade popup.
                        if (result.optBoolean("show_blur")) {
                            // The fragment check prevents stacking a second copy when the likes
                            // list is already on screen.
                            if (!(this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof BlurredLikesFragment)) {
                                BlurredLikesFragment likesFragment = new BlurredLikesFragment();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("to_blur", true);
                                likesFragment.setArguments(bundle);
                                this.activity.showFragment(likesFragment);
                            }
                            return;
                        }
                        // The navigation selection is resynced before the upgrade popup, because
                        // the likes screen does not replace the current fragment.
                        this.activity.syncNavSelection(this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
                        // The "likes" source and the page label identify where the upgrade was
                        // offered.
                        this.activity.openUpgradePopup("likes", "Android_LikesYou_Page", "", "", "");
                        return;
                    }
                    // The to_blur flag is absent here. The fragment gets an empty Bundle, so it
                    // sees no blur request.
                    if (!(this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof BlurredLikesFragment)) {
                        BlurredLikesFragment likesFragment = new BlurredLikesFragment();
                        likesFragment.setArguments(new Bundle());
                        this.activity.showFragment(likesFragment);
                    }
                    return;
                } catch (JSONException e) {
                    // A failed navigation sync is tried once more
                    try {
                        this.activity.syncNavSelection(this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
                        try {
                            // A missing count, including the empty fallback object, is reported
                            // under the "Json" category together with the likes-count address.
                            new ErrorReporter(this.activity, 0).report(e.toString(), "https://www.datingapp.example/api/likescount/", "Json");
                        } catch (Exception e1) {
                        }
                    } catch (Exception e1) {
                        this.activity.syncNavSelection(this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
                    }
                } catch (Exception e) {
                    // Non-JSON failures, for example from showFragment, only resync the navigation
                    // and are not reported.
                    try {
                        this.activity.syncNavSelection(this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
                    } catch (Exception e1) {
                        this.activity.syncNavSelection(this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
                    }
                }
                return;
            }
            case 4: {
                // Mode 4 acts on a numeric success code. All exceptions, including a failed
                // decryption, end the branch silently.
                String response = (String) value;
                try {
                    String decrypted;
                    try {
                        try {
                            this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        JSONObject envelope = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject result = new JSONObject(decrypted);
                    if (result.getInt("success") == 2) {
                        // success == 2 hands the whole decrypted result to RequestSigner and runs
                        // it through ActionTask. Both are created with fixed numeric kinds.
                        new ActionTask(7, this.activity, new RequestSigner(22, this.activity, result)).run();
                    } else if (result.getInt("success") == 3) {
                        try {
                            // success == 3 opens the app's store page through the market scheme.
                            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.datingapp")));
                        } catch (ActivityNotFoundException e) {
                            // If no app handles the market URI, the same listing opens as a
                            // browsable web address. A failure here is swallowed by the outer
                            // catch.
                            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.datingapp")).addCategory(Intent.CATEGORY_BROWSABLE));
                        }
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 7: {
                // Mode 7 mirrors mode 2 for the visitors screen. It uses VisitorsFragment2, the
                // "visitors" upgrade source and the visit-count address in reports.
                String response = (String) value;
                String decrypted;
                try {
                    try {
                        try {
                            String check;
                            try {
                                try {
                                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                } catch (Exception e) {
                                }
                                JSONObject checkEnvelope = new JSONObject(response);
                                check = PayloadDecryptor.decrypt(checkEnvelope.getString("data"), checkEnvelope.getString("nonce"), checkEnvelope.getString("signature"));
                            } catch (Exception e) {
                                check = new JSONObject().toString();
                            }
                            // Banned users are sent to the ban screen and the count is not handled
                            if (new JSONObject(check).getInt("success") == 10) {
                                try {
                                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                } catch (Exception e) {
                                }
                                this.activity.startActivity(new Intent(this.activity, UserBannedActivity.class));
                                return;
                            }
                        } catch (Exception e) {
                        }
                        this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    JSONObject envelope = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                } catch (Exception e) {
                    decrypted = new JSONObject().toString();
                }
                try {
                    JSONObject result = new JSONObject(decrypted);
                    // As with likes: a positive count with show_blur shows a blurred list, a
                    // positive count without it shows the upgrade popup, and a zero count shows
                    // the plain list.
                    if (result.getInt("count") > 0) {
                        if (result.optBoolean("show_blur")) {
                            if (!(this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof VisitorsFragment2)) {
                                VisitorsFragment2 visitorsFragment = new VisitorsFragment2();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("to_blur", true);
                                visitorsFragment.setArguments(bundle);
                                this.activity.showFragment(visitorsFragment);
                            }
                            return;
                        }
                        this.activity.syncNavSelection(this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
                        this.activity.openUpgradePopup("visitors", "Android_Visitor_Page", "", "", "");
                        return;
                    }
                    if (!(this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof VisitorsFragment2)) {
                        VisitorsFragment2 visitorsFragment = new VisitorsFragment2();
                        visitorsFragment.setArguments(new Bundle());
                        this.activity.showFragment(visitorsFragment);
                    }
                    return;
                } catch (JSONException e) {
                    // A failed navigation sync is tried once more
                    try {
                        this.activity.syncNavSelection(this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
                        try {
                            new ErrorReporter(this.activity, 0).report(e.toString(), "https://www.datingapp.example/api/visitcount/", "Json");
                        } catch (Exception e1) {
                        }
                    } catch (Exception e1) {
                        this.activity.syncNavSelection(this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
                    }
                } catch (Exception e) {
                    try {
                        this.activity.syncNavSelection(this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
                    } catch (Exception e1) {
                        this.activity.syncNavSelection(this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
                    }
                }
                return;
            }
            default: {
                // The default branch handles a login reply.
                String response = (String) value;
                String decrypted;
                try {
                    try {
                        this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    JSONObject envelope = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                } catch (Exception e) {
                    // Unlike the other branches, a failed decryption does not fall back to an
                    // empty object here. The value comes from this call instead.
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                // When no decrypted text is available, the branch does nothing, and the progress
                // dialog is not dismissed either.
                if (decrypted != null) {
                    try {
                        try {
                            // The progress dialog is dismissed before parsing, so it closes
                            // whatever the outcome; a failure to dismiss is ignored.
                            this.activity.progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                        try {
                            JSONObject result = new JSONObject(decrypted);
                            // verify_type is saved before success is checked. optString stores an
                            // empty string when account_verify_type is absent.
                            PrefsProvider.getPrefs(this.activity).edit().putString("verify_type", result.optString("account_verify_type")).apply();
                            // success is read and compared as text, so only "1" and "3" cause an
                            // action.
                            String success = result.getString("success");
                            if (success.equals("1")) {
                                ((TalvoMexApplication) this.activity.getApplication()).saveLoginToken(result.getString("login_token"), "login");
                                // getString throws on any absent field. In that case the login
                                // token and verify_type are already saved, but none of the MyPref
                                // fields below are applied.
                                String username = result.getString("username");
                                String email = result.getString("email");
                                String gender = result.getString("gender");
                                String city = result.getString("city");
                                String status = result.getString("mystatus");
                                String userId = result.getString("id");
                                String age = result.getString("age");
                                String userImage = result.getString("user_img");
                                String upgradeTop = result.getString("upgrade_top");
                                // The editprofile_tg_design flag goes to the "default"
                                // StorageManager store, not to MyPref.
                                StorageManager storage = StorageManager.createForId("default");
                                storage.putBoolean("editprofile_tg_design", result.optBoolean("editprofile_tg_design"));
                                // The activity's prefs field is reassigned to MyPref, so later
                                // uses of that field see the same store.
                                this.activity.prefs = this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = this.activity.prefs.edit();
                                editor.putString("original_img", result.getString("original_img"));
                                editor.putString("username", username);
                                editor.putString("emailid", email);
                                editor.putString("photo_upload", result.getString("photo_upload"));
                                editor.putString("messages_design_url", result.getString("messages_design_url"));
                                editor.putString("messages_design", result.getString("messages_design"));
                                editor.putString("userid", userId);
                                editor.putString("gender", gender);
                                editor.putString("city", city);
                                editor.putString("mystatus", status);
                                editor.putString("age", age);
                                editor.putString("mythumbpath", userImage);
                                editor.putString("country", result.getString("country"));
                                editor.putString("upgrade_top", upgradeTop);
                                editor.putString("upgrade_subtxt", result.getString("upgrade_text"));
                                editor.putString("chat_img", result.getString("chat_img"));
                                editor.putString("upgrade_profile", result.getString("upgrade_profile"));
                                // The launch flag is set to true together with the profile fields
                                // in one apply.
                                editor.putBoolean("launch", true);
                                editor.apply();
                                // A fresh NewBaseActivity replaces this one.
                                // overridePendingTransition(0, 0) suppresses the switch animation.
                                this.activity.startActivity(new Intent(this.activity, NewBaseActivity.class));
                                this.activity.finish();
                                this.activity.overridePendingTransition(0, 0);
                                return;
                            }
                            // "3" opens the ban screen and closes the current one. Any other value
                            // leaves the screen open with only the dialog dismissed.
                            if (success.equals("3")) {
                                this.activity.startActivity(new Intent(this.activity, UserBannedActivity.class));
                                this.activity.finish();
                            }
                            return;
                        } catch (JSONException json) {
                            // Missing or malformed fields are reported under the "Json" category
                            // with the login address. Other exceptions end silently.
                            new ErrorReporter(this.activity, 0).report(json.toString(), "https://www.datingapp.example/api/login/", "Json");
                        }
                    } catch (Exception e) {
                    }
                }
                return;
            }
        }
    }

    /**
     * Stores the messaging token from a completed Task and then uploads it.
     */
    @Override
    public final void onComplete(Task token) {
        // A failed or cancelled Task stores and uploads nothing.
        if (token.isSuccessful()) {
            // The result is cast to String, so a Task with any other result type throws here.
            String newToken = (String) token.getResult();
            // The token is saved in FcmPref before the upload, so it persists even if
            // uploadDeviceToken fails.
            this.activity.getSharedPreferences("FcmPref", Context.MODE_PRIVATE).edit().putString("fcm_token", newToken).apply();
            this.activity.uploadDeviceToken(newToken);
        }
    }
}
