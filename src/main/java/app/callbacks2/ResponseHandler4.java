/*
 * Handles the results of several network requests made by the quick-match fragment, with the
 * integer kind chosen at construction deciding which request an instance serves. One instance acts
 * as both success and error listener: onResponse sends kinds 0, 1, 3 and 5 to private handlers and
 * every other kind to the home-data branch, while onErrorResponse treats kind 2 and kinds 4 and 6
 * apart from the rest. Text responses are JSON envelopes whose data, nonce and signature fields
 * PayloadDecryptor turns into the real JSON. Results go into the fragment's public fields and the
 * MyPref preferences, and popups open as activities.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.BlockedPopupActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import network.NetworkErrors;

import java.io.File;
import java.io.FileOutputStream;

import crypto.PayloadDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own beyond the request kind and the fragment it writes into, so a separate
 * instance is created per request and kind, and the same object can be registered for both the
 * success and the error callback of that request.
 */
public final class ResponseHandler4 implements network.ResponseListener, network.ErrorListener {

    /**
     * Selects the branch in both callbacks; kinds with no case of their own fall into the default
     * branch of each switch, so adding a new kind without a case silently gets the home-data
     * handling.
     */
    public final int kind;
    /**
     * Target of every result; its views, prefs, counters and video fields are read and written
     * directly, so the fragment must still be attached to an activity when a callback arrives.
     */
    public final QuickMatchFragment fragment;

    public ResponseHandler4(QuickMatchFragment quickMatchFragment, int i) {
        this.kind = i;
        this.fragment = quickMatchFragment;
    }

    @Override
    public void onResponse(Object result) {
        // Kind 0 delivers raw bytes while every other kind delivers a JSON string, so the cast in
        // each branch depends on the request having been built with the matching kind.
        switch (this.kind) {
            case 0:
                fakeVideoDownloaded((byte[]) result);
                return;
            case 1:
                handleUserBanned(result);
                return;
            case 3:
                handleBlockedResponse(result);
                return;
            case 5:
                handleReportResponse(result);
                return;
            default:
                // First pass over the payload only checks for the banned code 10; any failure
                // here, including an undecryptable payload, is swallowed so the second pass below
                // still runs.
                try {
                    Context mContext = fragment.getActivity();
                    try {
                        mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String json;
                    try {
                        JSONObject s = new JSONObject((String) result);
                        // If the result is not a String, lacks any of the three envelope fields,
                        // or fails to decrypt, the catch substitutes "{}", so the getInt on
                        // success then throws and this pass ends without effect.
                        json = PayloadDecryptor.decrypt(s.getString("data"), s.getString("nonce"), s.getString("signature"));
                    } catch (Exception e) {
                        json = new JSONObject().toString();
                    }
                    JSONObject mainObject = new JSONObject(json);
                    int success = mainObject.getInt("success");
                    if (success == 10) {
                        Context bannedContext = fragment.getActivity();
                        try {
                            bannedContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        bannedContext.startActivity(new Intent(bannedContext, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }
                // Set before the second parse and regardless of how the first pass ended, so
                // auto-play is re-enabled even when the payload turns out to be unusable.
                fragment.autoPlayEnabled = true;
                try {
                    Context mContext = fragment.getActivity();
                    try {
                        mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    // Signed and encrypted payload; an unreadable one is treated as an empty object
                    String json;
                    try {
                        JSONObject s = new JSONObject((String) result);
                        json = PayloadDecryptor.decrypt(s.getString("data"), s.getString("nonce"), s.getString("signature"));
                    } catch (Exception e) {
                        json = new JSONObject().toString();
                    }
                    JSONObject mainObject = new JSONObject(json);
                    // Here a missing success field is not silent: the JSONException from an empty
                    // or incomplete object reaches the catch below and is reported as a Json error
                    // against the home endpoint.
                    int success = mainObject.getInt("success");
                    if (success == 1) {
                        // Both button colours use getString and so are mandatory; a missing one
                        // throws before any later setting is stored, while the opt reads fall back
                        // to 0 or "" when their key is absent.
                        StorageManager mdhel = StorageManager.getDefault();
                        mdhel.putString("like_button_color", mainObject.getString("like_button_color"));
                        mdhel.putString("message_button_color", mainObject.getString("message_button_color"));
                        mdhel.putBoolean("new_profile_design", mainObject.optBoolean("new_profile_design"));
                        // These putInt calls take the value first and the key second, unlike
                        // putString and putBoolean above.
                        mdhel.putInt(mainObject.optInt("like_photo_upload_count"), "like_photo_upload_count");
                        mdhel.putInt(mainObject.optInt("skip_photo_upload_count"), "skip_photo_upload_count");
                        mdhel.putInt(mainObject.optInt("send_message_photo_upload_count"), "send_message_photo_upload_count");
                        mdhel.putInt(mainObject.optInt("contact_photo_upload_count"), "contact_photo_upload_count");
                        mdhel.putString("like_photo_upload_content", mainObject.optString("like_photo_upload_content"));
                        mdhel.putString("skip_photo_upload_content", mainObject.optString("skip_photo_upload_content"));
                        mdhel.putString("send_message_photo_upload_content", mainObject.optString("send_message_photo_upload_content"));
                        mdhel.putString("contact_photo_upload_content", mainObject.optString("contact_photo_upload_content"));
                        mdhel.putInt(mainObject.optInt("one_message"), "free_msg_count");
                        mdhel.putString("free_msg_text", mainObject.optString("one_message_text"));
                        // cache_time is mandatory while the two flags are derived: profiles_cache
                        // 0 gives can_cache true and 1 gives false, and buy_more_popup must be
                        // exactly 1 for show_msg_popup, so 2 counts as off.
                        this.fragment.prefs.edit().putInt("cache_mins", mainObject.getInt("cache_time")).putBoolean("can_cache", mainObject.optInt("profiles_cache") == 0).putBoolean("show_msg_popup", mainObject.optInt("buy_more_popup") == 1).apply();

                        // Reloads the fragment's prefs from MyPref before reading the stored video
                        // URL, so the comparison below is made against that file's value, with ""
                        // when no URL was saved yet.
                        SharedPreferences sharedPreferences = this.fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        this.fragment.prefs = sharedPreferences;
                        String videoUrl = sharedPreferences.getString("video_url", "");

                        // Required field; if it is missing the branch stops here, after the
                        // settings above have already been applied.
                        String fullVideoUrl = mainObject.getString("storycounter_url");

                        // A new video URL invalidates the downloaded copy
                        if (!videoUrl.equals(fullVideoUrl)) {
                            // Clearing the saved path keeps the existence check further down from
                            // reusing a file that belonged to the previous URL.
                            this.fragment.prefs.edit().putString("local_video_path", "").apply();

                            SharedPreferences sharedPreferences0 = this.fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            this.fragment.prefs = sharedPreferences0;
                        }
                        String video_url_new = mainObject.getString("storycounter_url");

                        // show_fake_video is true only when storycounter is 0; storing the new URL
                        // here makes the next response compare against it, so the path is cleared
                        // only once per URL change.
                        this.fragment.prefs.edit().putBoolean("show_fake_video", mainObject.getInt("storycounter") == 0).putInt("video_profiles", mainObject.getInt("storycounter_profiles")).putString("video_url", video_url_new).apply();
                        // Any positive unread_popup_status enables the likes and visits popup,
                        // e.g. 3 gives true and 0 gives false; the three other fields are
                        // mandatory and throw if absent.
                        this.fragment.prefs.edit().putBoolean("show_likes_visits_popup", mainObject.getInt("unread_popup_status") > 0).putInt("popup_profiles", mainObject.getInt("swip_likes_skips")).putString("unread_popup_array", mainObject.getString("unread_popup_array")).apply();
                        // Same pattern for the no-photo popup: status above 0 turns it on, and all
                        // four text and count fields must be present or nothing from this chain is
                        // stored.
                        this.fragment.prefs.edit().putBoolean("show_no_photo_popup", mainObject.getInt("no_photo_popup_status") > 0).putString("photo_pop_text", mainObject.getString("photo_pop_text")).putString("photo_tip_text", mainObject.getString("photo_tip_text")).putString("photo_btn_text", mainObject.getString("photo_btn_text")).putInt("nophoto_profiles", mainObject.getInt("no_photo_likes_skips")).apply();

                        SharedPreferences sharedPreferences02 = this.fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        this.fragment.prefs = sharedPreferences02;


                        // The local copy is only checked when storycounter is 0 and a path is
                        // saved; after a URL change the path was cleared above, so this block is
                        // skipped.
                        if (mainObject.getInt("storycounter") == 0 && !this.fragment.prefs.getString("local_video_path", "").equals("")) {

                            this.fragment.localVideoPath = this.fragment.prefs.getString("local_video_path", "");
                            if (this.fragment.localVideoPath.equals("")) {
                                this.fragment.localVideoReady = true;
                            } else {
                                // A saved path whose file was deleted is reset and a fresh
                                // download is requested, and the ready flag stays false until
                                // fakeVideoDownloaded writes the new file.
                                File file = new File(this.fragment.localVideoPath);
                                if (file.exists()) {
                                    this.fragment.localVideoReady = true;
                                } else {
                                    this.fragment.localVideoPath = "";
                                    this.fragment.localVideoReady = false;
                                    this.fragment.loadVideoUrl();
                                }
                            }
                        }

                        // Read a second time for the preferences write below; both reads need the
                        // field, so a missing my_profession stops the branch before onboard_show
                        // is stored.
                        this.fragment.lastStatus = mainObject.getString("my_profession");

                        // onboard_show is stored inverted: a server value of 0 saves true and any
                        // other number, or an absent key, saves false.
                        this.fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("my_profession", mainObject.getString("my_profession")).putBoolean("onboard_show", mainObject.optInt("onboard_show") == 0).apply();

                        // Queued only after every mandatory field above was read; if any of them
                        // was missing, the exception ends the branch and nothing is handed to the
                        // executor.
                        this.fragment.executor.execute(new com.google.firebase.messaging.m_2(27, this.fragment, mainObject));
                    } else if (success == 2) {
                        // Codes 2 and 3 store only the two button colours, and change the screen
                        // only when profileIndex is 0, so later in the list these codes leave the
                        // current view untouched.
                        StorageManager mdhel = StorageManager.getDefault();
                        mdhel.putString("like_button_color", mainObject.getString("like_button_color"));
                        mdhel.putString("message_button_color", mainObject.getString("message_button_color"));
                        if (this.fragment.profileIndex == 0) {
                            this.fragment.rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                            this.fragment.rootView.findViewById(R.id.root_view).setVisibility(View.GONE);
                            // The animation area is made a 200 by 200 dp square before the invite
                            // animation starts, overriding whatever size an earlier response left
                            // on the shared view.
                            int dpToPx = QuickMatchFragment.dpToPx(200);
                            int dpToPx2 = QuickMatchFragment.dpToPx(200);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.fragment.rootView.findViewById(R.id.invite_friends_lottie).getLayoutParams();
                            layoutParams.height = dpToPx;
                            layoutParams.width = dpToPx2;
                            this.fragment.rootView.findViewById(R.id.invite_friends_lottie).setLayoutParams(layoutParams);
                            ((LottieAnimationView) this.fragment.rootView.findViewById(R.id.invite_friends_lottie)).setAnimation(R.raw.invite_friends);
                            ((LottieAnimationView) this.fragment.rootView.findViewById(R.id.invite_friends_lottie)).playAnimation();
                            ((TextView) this.fragment.rootView.findViewById(R.id.invite_txt)).setText(mainObject.getString("random_text"));
                            this.fragment.rootView.findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);
                            ((TextView) this.fragment.rootView.findViewById(R.id.invite_btn)).setText("INVITE FRIENDS");
                            // The listener gets the decoded object, so data it needs at click time
                            // comes from this response rather than from preferences.
                            this.fragment.rootView.findViewById(R.id.invite_btn).setOnClickListener(new InviteClickListener(fragment, mainObject, 0));
                        }
                    } else if (success == 3) {
                        StorageManager mdhel = StorageManager.getDefault();
                        mdhel.putString("like_button_color", mainObject.getString("like_button_color"));
                        mdhel.putString("message_button_color", mainObject.getString("message_button_color"));
                        if (this.fragment.profileIndex == 0) {
                            this.fragment.rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                            this.fragment.rootView.findViewById(R.id.root_view).setVisibility(View.GONE);
                            this.fragment.rootView.findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);
                            // The same view is resized for the visitors animation to 165 dp high
                            // by 149 dp wide, so whichever of codes 2 and 3 arrives last decides
                            // its size.
                            int dpToPx3 = QuickMatchFragment.dpToPx(165);
                            int dpToPx4 = QuickMatchFragment.dpToPx(149);
                            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.fragment.rootView.findViewById(R.id.invite_friends_lottie).getLayoutParams();
                            layoutParams2.height = dpToPx3;
                            layoutParams2.width = dpToPx4;
                            this.fragment.rootView.findViewById(R.id.invite_friends_lottie).setLayoutParams(layoutParams2);
                            ((LottieAnimationView) this.fragment.rootView.findViewById(R.id.invite_friends_lottie)).setAnimation(R.raw.visitors);
                            ((LottieAnimationView) this.fragment.rootView.findViewById(R.id.invite_friends_lottie)).playAnimation();
                            ((TextView) this.fragment.rootView.findViewById(R.id.invite_txt)).setText(mainObject.getString("msg"));
                            ((TextView) this.fragment.rootView.findViewById(R.id.invite_btn)).setText("Change my preferences");
                            // Code 3 on ProfileFragmentClickListener2 is distinct from the 2 used for the
                            // network retry at line 471.
                            this.fragment.rootView.findViewById(R.id.invite_btn).setOnClickListener(new ProfileFragmentClickListener2(fragment, 3));
                        }
                    } else if (success != 10) {
                        // Reached for any code other than 1, 2, 3 and 10, e.g. 0 or 4; code 10 is
                        // excluded because the first pass already opened the banned screen. A
                        // missing msg throws and is reported instead.
                        Bundle on2 = ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0).toBundle();
                        fragment.startActivity(new Intent(fragment.getActivity(), ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", mainObject.getString("msg")), on2);
                    }

                } catch (JSONException e2) {
                    try {
                        // Reporting is wrapped so that a failure inside the reporter itself cannot
                        // escape the network callback.
                        new ErrorReporter(fragment.getActivity(), 0).report(e2.toString(), "https://www.app.example/api/home/", "Json");
                    } catch (Exception ignored) {
                    }
                } catch (Exception e3) {
                    // Non-JSON failures, such as a detached fragment returning a null activity,
                    // are only printed and not reported.
                    e3.printStackTrace();
                }
        }
    }

    /**
     * Writes the downloaded video bytes to a new file and publishes its path; null bytes are
     * ignored and leave the fragment unchanged.
     */
    private void fakeVideoDownloaded(byte[] fakeVideo) {


        if (fakeVideo != null) {
            try {
                // Files live in a QQ subfolder of the app's private files directory, created on
                // first use.
                File folder = new File(fragment.getActivity().getFilesDir(), "QQ");
                if (!folder.exists())
                    folder.mkdirs();

                // The current time in milliseconds in the name, as in fakeVideo<millis>.mp4, gives
                // each download its own file, so a new download never overwrites the previous one.
                File local = new File(folder, "fakeVideo" + System.currentTimeMillis() + ".mp4");
                local.createNewFile();
                try (FileOutputStream fileOutputStream = new FileOutputStream(local)) {
                    fileOutputStream.write(fakeVideo);
                }

                // The path is recorded only after the write completes, and the ready flag last, so
                // an exception part way through leaves the flag and the saved path as they were.
                fragment.localVideoPath = local.getPath();

                fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("local_video_path", fragment.localVideoPath).apply();

                fragment.localVideoReady = true;

            } catch (Exception exception) {
            }
        }
    }


    /**
     * Kind 1 handler: acts only on success code 10 by opening the banned screen; every other
     * outcome, including an unreadable payload, is ignored without a report.
     */
    private void handleUserBanned(Object result) {
        try {
            Context mContext = fragment.getActivity();
            try {
                mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            String json;
            try {
                JSONObject s = new JSONObject((String) result);
                json = PayloadDecryptor.decrypt(s.getString("data"), s.getString("nonce"), s.getString("signature"));
            } catch (Exception e) {
                json = new JSONObject().toString();
            }
            JSONObject mainObject = new JSONObject(json);
            int success = mainObject.getInt("success");
            if (success == 10) {
                Context bannedContext = fragment.getActivity();
                try {
                    bannedContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                bannedContext.startActivity(new Intent(bannedContext, UserBannedActivity.class));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Kind 3 handler: runs the banned check, then parses the payload again to advance and show the
     * result popup.
     */
    private void handleBlockedResponse(Object result) {
        try {
            Context mContext = fragment.getActivity();
            try {
                mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            String json;
            try {
                JSONObject s = new JSONObject((String) result);
                json = PayloadDecryptor.decrypt(s.getString("data"), s.getString("nonce"), s.getString("signature"));
            } catch (Exception e) {
                json = new JSONObject().toString();
            }
            JSONObject mainObject = new JSONObject(json);
            int success = mainObject.getInt("success");
            if (success == 10) {
                Context bannedContext = fragment.getActivity();
                try {
                    bannedContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                bannedContext.startActivity(new Intent(bannedContext, UserBannedActivity.class));
            }
        } catch (Exception ignored) {
        }
        // A second independent parse, so a failure in the ban check above does not stop the popup.
        try {
            Context mContext = fragment.getActivity();
            try {
                mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            String json;
            try {
                JSONObject s = new JSONObject((String) result);
                json = PayloadDecryptor.decrypt(s.getString("data"), s.getString("nonce"), s.getString("signature"));
            } catch (Exception e) {
                json = new JSONObject().toString();
            }
            JSONObject mainObject = new JSONObject(json);
            // Read as a string, relying on org.json converting a numeric success of 1 into "1";
            // any other value skips advancing but still shows the popup.
            final String string = mainObject.getString("success");
            if (string.equals("1")) {
                fragment.showNextProfile();
            }
            Bundle on = ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0).toBundle();
            // The popup opens for every success value, so a failed block still shows the server's
            // msg; a missing msg throws and is reported instead of opening.
            fragment.startActivity(new Intent(fragment.getActivity(), BlockedPopupActivity.class).putExtra("title", "Blocked").putExtra("msg", mainObject.getString("msg")), on);
        } catch (JSONException e) {
            try {
                new ErrorReporter(fragment.getActivity(), 0).report(e.toString(), "https://www.app.example/api/reportuser/", "Json");
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Kind 5 handler: same two-pass flow as the blocked handler, with a Thank You popup titled
     * Reported.
     */
    private void handleReportResponse(Object result) {
        try {
            Context mContext = fragment.getActivity();
            try {
                mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            String json;
            try {
                JSONObject s = new JSONObject((String) result);
                json = PayloadDecryptor.decrypt(s.getString("data"), s.getString("nonce"), s.getString("signature"));
            } catch (Exception e) {
                json = new JSONObject().toString();
            }
            JSONObject mainObject = new JSONObject(json);
            int success = mainObject.getInt("success");
            if (success == 10) {
                Context bannedContext = fragment.getActivity();
                try {
                    bannedContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                bannedContext.startActivity(new Intent(bannedContext, UserBannedActivity.class));
            }
        } catch (Exception ignored) {
        }
        try {
            Context mContext = fragment.getActivity();
            try {
                mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            String json;
            try {
                JSONObject s = new JSONObject((String) result);
                json = PayloadDecryptor.decrypt(s.getString("data"), s.getString("nonce"), s.getString("signature"));
            } catch (Exception e) {
                json = new JSONObject().toString();
            }
            JSONObject mainObject = new JSONObject(json);
            final String string = mainObject.getString("success");
            // Only success "1" moves to the next profile, so after a failed report the same
            // profile stays on screen under the popup.
            if (string.equals("1")) {
                fragment.showNextProfile();
            }
            Bundle on = ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0).toBundle();
            fragment.startActivity(new Intent(fragment.getActivity(), ThankYouPopupActivity.class).putExtra("title", "Reported").putExtra("msg", mainObject.getString("msg")), on);
        } catch (JSONException e) {
            try {
                new ErrorReporter(fragment.getActivity(), 0).report(e.toString(), "https://www.app.example/api/reportuser/", "Json");
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Error-side dispatch; each branch reads an error info object and does nothing when it is
     * absent, except the default branch, which shows the retry screen on the first profile.
     */
    @Override
    public void onErrorResponse(network.ApiResponse response) {
        switch (this.kind) {
            // Kind 2 has no 401 case, so a 401 on this request is reported as a network error
            // rather than showing the logout popup.
            case 2:
                network.ErrorInfo error2 = response.a;
                if (error2 != null) {
                    int statusCode = error2.a;
                    switch (statusCode) {
                        case 503:
                            Context maintenanceContext = fragment.getActivity();
                            try {
                                maintenanceContext.startActivity(new Intent(maintenanceContext, MaintenancePopupActivity.class));
                            } catch (Exception ignored) {
                            }
                            break;
                        default:
                            // The reported endpoint comes from the visit_send_path preference,
                            // falling back to the fixed visit address when it was never stored.
                            new ErrorReporter(fragment.getActivity(), 0).report(NetworkErrors.describe(statusCode, ""), fragment.prefs.getString("visit_send_path", "https://www.app.example/api/visit/"), "Network");

                    }
                }
                return;

            // Kinds 4 and 6 share handling and report unexpected codes through reportHttp under
            // the report endpoint.
            case 4:
            case 6:
                network.ErrorInfo error = response.a;
                if (error != null) {
                    int statusCode = error.a;
                    switch (statusCode) {
                        // 401 opens a popup that offers logout with a fixed session-expired
                        // message; launch failures are swallowed.
                        case 401:
                            Context sessionContext = fragment.getActivity();
                            try {
                                sessionContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception ignored) {
                            }
                            try {
                                sessionContext.startActivity(new Intent(sessionContext, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            } catch (Exception ignored) {
                            }
                            break;
                        // 503 in any branch opens the maintenance popup instead of reporting.
                        case 503:
                            Context maintenanceContext = fragment.getActivity();
                            try {
                                maintenanceContext.startActivity(new Intent(maintenanceContext, MaintenancePopupActivity.class));
                            } catch (Exception ignored) {
                            }
                            break;
                        default:
                            com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(fragment.getActivity(), 0), "https://www.app.example/api/reportuser/", "Network");
                    }
                }
                return;

            // Covers kind 0, 1, 3, 5 and any kind without its own case.
            default:
                network.ErrorInfo homeError = response.a;
                if (homeError != null) {
                    int statusCode = homeError.a;
                    switch (statusCode) {
                        case 401:
                            Context sessionContext = fragment.getActivity();
                            try {
                                sessionContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception ignored) {
                            }
                            try {
                                sessionContext.startActivity(new Intent(sessionContext, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            } catch (Exception ignored) {
                            }
                            break;
                        case 503:
                            Context maintenanceContext = fragment.getActivity();
                            try {
                                maintenanceContext.startActivity(new Intent(maintenanceContext, MaintenancePopupActivity.class));
                            } catch (Exception ignored) {
                            }
                            break;
                        default:
                            try {
                                // Unlike the kind-2 branch, the code is reported as bare text,
                                // e.g. 404 becomes "404", without a description.
                                new ErrorReporter(fragment.getActivity(), 0).report(statusCode + "", "https://www.app.example/api/home/", "Network");
                            } catch (Exception ignored) {
                            }
                    }
                } else if (fragment.profileIndex == 0) {
                    // No server response at all: offer a retry on the first profile
                    fragment.rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);

                    fragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                    ((LottieAnimationView) fragment.rootView.findViewById(R.id.retry_lottie)).playAnimation();
                    // Retry code 2 tells the shared click listener which action this button
                    // triggers.
                    fragment.rootView.findViewById(R.id.retry_btn).setOnClickListener(new ProfileFragmentClickListener2(fragment, 2));
                }

        }
    }
}
