/*
 * Turns the replies of network requests made from OldBaseActivity into screen changes, cached data
 * and error reports; one instance serves one request, and its kind value picks the branch in
 * onResponse or onErrorResponse. Most success branches take data, nonce and signature from the
 * reply, pass them to PayloadDecryptor and read a numeric success code from the decrypted JSON;
 * the branches that check for 10 open the banned screen for it. Cache branches store the reply
 * with a time stamp in the "default" StorageManager and then call refreshCaches on the activity.
 * Error branches open the maintenance screen for 503 and, for two kinds, a forced-logout popup for
 * 401, and otherwise report the status code with an endpoint and the "Network" tag. onStatus
 * copies an advertising id and its limit flag onto the activity and posts follow-up work to the UI
 * thread.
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

import com.talvomex.ChatThreadActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;
import com.talvomex.utils.StorageManager;

import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import prefs.PrefsProvider;
import crypto.PayloadDecryptor;
import r3.ActionTask;
import signing.RequestSigner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response, error and advertising-id callbacks for {@link OldBaseActivity}; {@link #kind} selects
 * which request the callback belongs to.
 */
public final class ResponseHandler2 implements ResponseListener, ErrorListener, StatusCallback {
    /**
     * Chooses the handler; onResponse and onErrorResponse list different values, and any value a
     * switch does not list falls to that switch's default branch, which handles the explore
     * endpoint.
     */
    public final int kind;
    /**
     * The activity every branch reads and changes: its preferences, fragment container, drawer,
     * profile data and startActivity.
     */
    public final OldBaseActivity activity;

    /**
     * Nothing is checked here; a null activity only fails later, when a branch first uses it.
     */
    public ResponseHandler2(OldBaseActivity activity, int kind) {
        this.kind     = kind;
        this.activity = activity;
    }

    // ── onResponse cases ──────────────────────────────────────────────────────

    private void handleExploreCache(Object response) {
        OldBaseActivity this2 = this.activity;
        // The cast sits outside every try, so a reply that is not a String throws
        // ClassCastException back to the caller; each onResponse branch casts the same way.
        String response2 = (String) response;

        try {
            try {
                this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception unused) {
            }
            String g2;
            try {
                JSONObject jSONObject = new JSONObject(response2);
                // Decryption needs all three fields; a missing field or a failed decrypt returns
                // at once, so the previous cache entry and its time stamp stay as they were.
                g2 = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception unused2) {
                return;
            }
            // The decrypted text is parsed only as a check. The raw response, not the decrypted
            // text, is what gets cached, and a decryption failure caches nothing.
            new JSONObject(g2);
            StorageManager createForId = StorageManager.createForId("default");
            createForId.putString("explore_cachev1", response2);
            // The cache key and its _time key are written as a pair; putLong takes the value first
            // and the key second, the reverse of putString.
            createForId.putLong(System.currentTimeMillis(), "explore_cachev1_time");
            // Called only after both entries are written, and skipped whenever the reply fails to
            // decrypt or parse.
            this2.refreshCaches();
        } catch (Exception unused3) {
        }

    }

    /**
     * Handles the likes-count reply. A successful decrypt whose code is not 10, a failed decrypt,
     * and a reply with no success key all reach the count pass.
     */
    private void handleLikesCount(Object response) {
        OldBaseActivity this2 = this.activity;
        String response2 = (String) response;

        try {
            try {
                this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception unused) {
            }
            String g2;
            try {
                JSONObject jSONObject = new JSONObject(response2);
                g2 = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception unused1) {
                // On any parse or decrypt failure the text becomes an empty JSON object, so
                // getInt("success") below throws, the outer catch absorbs it, and control still
                // reaches the count pass.
                g2 = new JSONObject().toString();
            }
            JSONObject jSONObject2 = new JSONObject(g2);
            // First pass over the response: only the ban code is acted on here. Once the banned
            // screen is started, the method returns and the count handling below is skipped.
            if (jSONObject2.getInt("success") == 10) {
                try {
                    this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused2) {
                }
                // Unlike handleStatus and handleLike, the banned screen starts here with the
                // default transition.
                this2.startActivity(new Intent(this2, UserBannedActivity.class));
                return;
            }
        } catch (Exception unused3) {
        }

        try {
            this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception unused) {
        }
        // The reply is decrypted a second time because g2 only exists inside the first try; both
        // passes work on the same text.
        String g3;
        try {
            JSONObject jSONObject3 = new JSONObject(response2);
            g3 = PayloadDecryptor.decrypt(jSONObject3.getString("data"), jSONObject3.getString("nonce"), jSONObject3.getString("signature"));
        } catch (Exception unused1) {
            g3 = new JSONObject().toString();
        }
        try {
            JSONObject jSONObject4 = new JSONObject(g3);
            // Three outcomes: {"count":0}, or any count at or below zero, opens the likes list
            // plainly; {"count":4,"show_blur":true} opens it with to_blur set; {"count":4} with
            // show_blur absent or false opens the likes upgrade popup instead.
            if (jSONObject4.getInt("count") <= 0) {
                // If the likes list is already the fragment in frame_container, no new fragment is
                // made and the drawer is just closed.
                if (this2.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof LikesYouFragment) {
                    this2.drawerLayout.closeDrawer(this2.mainLayout);
                } else {
                    LikesYouFragment likesYouFragment = new LikesYouFragment();
                    likesYouFragment.setArguments(new Bundle());
                    this2.showFragment(likesYouFragment);
                }
            } else if (jSONObject4.optBoolean("show_blur")) {
                if (this2.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof LikesYouFragment) {
                    this2.drawerLayout.closeDrawer(this2.mainLayout);
                } else {
                    LikesYouFragment likesYouFragment2 = new LikesYouFragment();
                    Bundle bundle2 = new Bundle();
                    // The to_blur argument is only set on this path; the zero-count path passes an
                    // empty Bundle.
                    bundle2.putBoolean("to_blur", true);
                    likesYouFragment2.setArguments(bundle2);
                    this2.showFragment(likesYouFragment2);
                }
            } else {
                this2.openUpgradePopup("likes", "Android_LikesYou_Page", "", "", "");
            }
        } catch (JSONException e) {
            try {
                // A missing count, including the empty-object fallback after a failed decrypt,
                // ends here and is reported against the likes-count endpoint with the "Json" tag;
                // a failing report is ignored.
                new ErrorReporter(this2, 0).report(e.toString(), "https://www.app.example/api/likescount/", "Json");
            } catch (Exception unused4) {
            }
        } catch (Exception unused5) {
        }
    }

    /**
     * Handles the visit-count reply, with the same ban check and count pass as handleLikesCount.
     */
    private void handleVisitCount(Object response) {
        OldBaseActivity this2 = this.activity;
        String response2 = (String) response;

        try {
            try {
                this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception unused) {
            }
            String g2;
            try {
                JSONObject jSONObject = new JSONObject(response2);
                g2 = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception unused1) {
                // Same empty-object fallback as the likes count: the ban check throws and is
                // absorbed, and the count pass still runs.
                g2 = new JSONObject().toString();
            }
            JSONObject jSONObject2 = new JSONObject(g2);
            // Same two-pass structure as handleLikesCount: the ban check, then the count check,
            // with an early return after the banned screen is started.
            if (jSONObject2.getInt("success") == 10) {
                try {
                    this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused2) {
                }
                this2.startActivity(new Intent(this2, UserBannedActivity.class));
                return;
            }
        } catch (Exception unused3) {
        }

        try {
            this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception unused) {
        }
        String g3;
        try {
            JSONObject jSONObject3 = new JSONObject(response2);
            g3 = PayloadDecryptor.decrypt(jSONObject3.getString("data"), jSONObject3.getString("nonce"), jSONObject3.getString("signature"));
        } catch (Exception unused1) {
            g3 = new JSONObject().toString();
        }
        try {
            JSONObject jSONObject4 = new JSONObject(g3);
            // Same three outcomes as the likes count, using VisitorsFragment and the visitors
            // upgrade popup; e.g. {"count":2,"show_blur":true} opens a blurred visitors list
            // unless one is already shown.
            if (jSONObject4.getInt("count") <= 0) {
                if (this2.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof VisitorsFragment) {
                    this2.drawerLayout.closeDrawer(this2.mainLayout);
                } else {
                    VisitorsFragment visitorsFragment = new VisitorsFragment();
                    visitorsFragment.setArguments(new Bundle());
                    this2.showFragment(visitorsFragment);
                }
            } else if (jSONObject4.optBoolean("show_blur")) {
                if (this2.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof VisitorsFragment) {
                    this2.drawerLayout.closeDrawer(this2.mainLayout);
                } else {
                    VisitorsFragment visitorsFragment2 = new VisitorsFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("to_blur", true);
                    visitorsFragment2.setArguments(bundle2);
                    this2.showFragment(visitorsFragment2);
                }
            } else {
                this2.openUpgradePopup("visitors", "Android_Visitor_Page", "", "", "");
            }
        } catch (JSONException e) {
            try {
                // A missing count, including after a failed decrypt, is reported against the
                // visit-count endpoint with the "Json" tag.
                new ErrorReporter(this2, 0).report(e.toString(), "https://www.app.example/api/visitcount/", "Json");
            } catch (Exception unused4) {
            }
        } catch (Exception unused5) {
        }
    }

    /**
     * Opens the chat thread for the user named in the reply after a wave.
     */
    private void handleWave(Object response) {
        OldBaseActivity this2 = this.activity;
        String response2 = (String) response;

        try {
            try {
                this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception unused) {
            }
            String g2;
            try {
                JSONObject jSONObject = new JSONObject(response2);
                g2 = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception unused1) {
                g2 = new JSONObject().toString();
            }
            JSONObject jSONObject2 = new JSONObject(g2);
            // Only success 1 acts; every other code, 10 included, does nothing here, and a failed
            // decrypt leaves the empty object whose getInt throws into the catch.
            if (jSONObject2.getInt("success") == 1) {
                Bundle bundle = ActivityOptions.makeCustomAnimation(this2, R.anim.open_popup, 0).toBundle();
                Intent intent = new Intent(this2, ChatThreadActivity.class);
                intent.putExtra("from_tab", "chat");
                // All three extras are read before startActivity, so a reply missing name, image
                // or userid opens no chat and leaves counts_changed unset.
                intent.putExtra("name", jSONObject2.getString("name"));
                intent.putExtra("img", jSONObject2.getString("image"));
                intent.putExtra("vid", jSONObject2.getString("userid"));
                // The chat opens with the open_popup enter animation and no exit animation.
                this2.startActivity(intent, bundle);
                SharedPreferences.Editor edit = this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                // Set only after the chat has been started; apply writes the preference
                // asynchronously.
                edit.putBoolean("counts_changed", true);
                edit.apply();
            }
        } catch (Exception unused2) {
        }

    }

    /**
     * Reacts to a status reply; success 1 is the silent case.
     */
    private void handleStatus(Object response) {
        OldBaseActivity this2 = this.activity;
        String response2 = (String) response;

        try {
            this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception unused) {
        }
        String g2;
        try {
            JSONObject jSONObject = new JSONObject(response2);
            g2 = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
        } catch (Exception unused1) {
            g2 = new JSONObject().toString();
        }
        try {
            JSONObject jSONObject2 = new JSONObject(g2);
            // Other codes: 10 opens the banned screen with no animation, 3 opens the likes-over
            // upgrade popup for the profile on screen, 4 shows a done popup with title and text,
            // and any other value toasts msg; e.g. {"success":7,"msg":"..."} gives a long toast.
            if (jSONObject2.getInt("success") != 1) {
                if (jSONObject2.getInt("success") == 10) {
                    this2.startActivity(new Intent(this2, UserBannedActivity.class), ActivityOptions.makeCustomAnimation(this2, 0, 0).toBundle());
                } else if (jSONObject2.getInt("success") == 3) {
                    // profileObject must hold userid, youname and youimage; if one is missing,
                    // getString throws JSONException and the catch below drops the reply without a
                    // popup.
                    this2.openUpgradePopup("likes-over", "Android_LikesOver_Button", this2.profileObject.getString("userid"), this2.profileObject.getString("youname"), this2.profileObject.getString("youimage"));
                } else if (jSONObject2.getInt("success") == 4) {
                    this2.showDonePopup(jSONObject2.getString("title"), jSONObject2.getString("text"));
                } else {
                    Toast.makeText(this2, jSONObject2.getString("msg"), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception unused2) {
        }

    }

    /**
     * Reacts to the reply for a sent like.
     */
    private void handleLike(Object response) {
        OldBaseActivity this2 = this.activity;
        String response2 = (String) response;

        try {
            this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception unused) {
        }
        String g2;
        try {
            JSONObject jSONObject = new JSONObject(response2);
            g2 = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
        } catch (Exception unused1) {
            g2 = new JSONObject().toString();
        }
        try {
            JSONObject jSONObject2 = new JSONObject(g2);
            // Codes 1 and 2 both count as a sent like; the mutual-like popup appears only when the
            // profile's youwavestatus1 is the string "1".
            if (jSONObject2.getInt("success") == 1 || jSONObject2.getInt("success") == 2) {
                this2.prefs = this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                if (this2.profileObject.getString("youwavestatus1").equals("1")) {
                    this2.showMutualLikePopup(jSONObject2.getString("msg"), this2.profileObject);
                }
            } else if (jSONObject2.getInt("success") == 10) {
                this2.startActivity(new Intent(this2, UserBannedActivity.class), ActivityOptions.makeCustomAnimation(this2, 0, 0).toBundle());
            } else if (jSONObject2.getInt("success") == 3) {
                // For code 3, like_error 1 stores the reply's timer under like_timer before
                // opening the likes-over popup, and any other like_error value shows the done
                // popup; a missing like_error throws and nothing is shown.
                if (jSONObject2.getInt("like_error") == 1) {
                    SharedPreferences.Editor edit = this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                    edit.putInt("like_timer", jSONObject2.getInt("timer"));
                    edit.apply();
                    this2.openUpgradePopup("likes-over", "Android_LikesOver_Button", this2.profileObject.getString("userid"), this2.profileObject.getString("youname"), this2.profileObject.getString("youimage"));
                } else {
                    this2.showDonePopup(jSONObject2.getString("title"), jSONObject2.getString("text"));
                }
            } else {
                Toast.makeText(this2, jSONObject2.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception unused2) {
        }

    }

    /**
     * Acts on a settings reply; codes other than 2 and 3, and replies that fail to decrypt, do
     * nothing.
     */
    private void handleSettingsResponse(Object response) {
        OldBaseActivity this2 = this.activity;
        String response2 = (String) response;

        try {
            try {
                this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception unused) {
            }
            String g2;
            try {
                JSONObject jSONObject = new JSONObject(response2);
                g2 = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception unused1) {
                g2 = new JSONObject().toString();
            }
            JSONObject jSONObject2 = new JSONObject(g2);
            if (jSONObject2.getInt("success") == 2) {
                // Code 2 passes the decrypted JSON to a RequestSigner and calls run() on an
                // ActionTask built around it, on the thread that delivered this reply.
                RequestSigner requestSigner = new RequestSigner(23, this2, jSONObject2);
                ActionTask actionTask = new ActionTask(7, this2, requestSigner);
                actionTask.run();
            } else if (jSONObject2.getInt("success") == 3) {
                try {
                    // Code 3 tries the market: link first; when no activity handles it,
                    // ActivityNotFoundException leads to the web listing with the BROWSABLE
                    // category, and a failure there too is swallowed by the outer catch.
                    this2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.talvomex")));
                } catch (ActivityNotFoundException unused2) {
                    this2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.talvomex")).addCategory("android.intent.category.BROWSABLE"));
                }
            }
        } catch (Exception unused3) {
        }

    }

    private void handleAmplifier(Object response) {
        OldBaseActivity this2 = this.activity;
        String response2 = (String) response;

        try {
            // Unlike the explore and settings caches, the reply is stored without decrypting or
            // parsing, so any string replaces the cache.
            StorageManager createForId = StorageManager.createForId("default");
            createForId.putString("amplifier_cache", response2);
            createForId.putLong(System.currentTimeMillis(), "amplifier_cache_time");
            this2.refreshCaches();
        } catch (Exception unused) {
        }

    }

    /**
     * Handles the login reply: saves the session and profile fields, then replaces this screen
     * with the main activity.
     */
    private void handleLogin(Object response) {
        OldBaseActivity this2 = this.activity;
        String response2 = (String) response;

        try {
            this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception unused) {
        }
        String g2;
        try {
            JSONObject jSONObject = new JSONObject(response2);
            g2 = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
        } catch (Exception unused1) {
            // On failure the fallback is whatever this library call returns; if that is null, the
            // check below skips all login handling, the dialog dismissal included.
            g2 = com.google.android.gms.internal.auth.a_2.i();
        }
        if (g2 != null) {
            try {
                // The progress dialog is dismissed for any non-null text, before success is read;
                // a dismiss failure is ignored.
                this2.progressDialog.dismiss();
            } catch (Exception unused2) {
            }
            try {
                try {
                    JSONObject jSONObject2 = new JSONObject(g2);
                    // verify_type is saved for every reply that parses, whatever its success
                    // value; optString stores an empty value when the key is missing.
                    PrefsProvider.getPrefs(this2).edit().putString("verify_type", jSONObject2.optString("account_verify_type")).apply();
                    // success is compared as a string: "1" logs in, "3" opens the banned screen
                    // and finishes this activity, anything else leaves the activity as it is.
                    String string = jSONObject2.getString("success");
                    if (string.equals("1")) {
                        ((TalvoMexApplication) this2.getApplication()).saveLoginToken(jSONObject2.getString("login_token"), "login");
                        // The login token is already saved at this point; a field missing from
                        // here on throws JSONException, which is reported, so the token stays but
                        // no profile data is written and no activity starts.
                        String string2 = jSONObject2.getString("username");
                        String string3 = jSONObject2.getString("email");
                        String string4 = jSONObject2.getString("gender");
                        String string5 = jSONObject2.getString("city");
                        String string6 = jSONObject2.getString("mystatus");
                        String string7 = jSONObject2.getString("id");
                        String string8 = jSONObject2.getString("age");
                        String string9 = jSONObject2.getString("user_img");
                        String string10 = jSONObject2.getString("upgrade_top");
                        // Stored as true only when the value is 1; optInt gives 0 for a missing
                        // key, so a missing value means false. It is read back below to choose the
                        // next activity.
                        StorageManager.createForId("default").putBoolean("bottom_menu_design", jSONObject2.optInt("bottom_menu_design") == 1);
                        this2.prefs = this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = this2.prefs.edit();
                        edit.putString("original_img", jSONObject2.getString("original_img"));
                        edit.putString("username", string2);
                        edit.putString("emailid", string3);
                        edit.putString("photo_upload", jSONObject2.getString("photo_upload"));
                        edit.putString("messages_design_url", jSONObject2.getString("messages_design_url"));
                        edit.putString("messages_design", jSONObject2.getString("messages_design"));
                        edit.putString("userid", string7);
                        edit.putString("gender", string4);
                        edit.putString("city", string5);
                        edit.putString("mystatus", string6);
                        edit.putString("age", string8);
                        edit.putString("mythumbpath", string9);
                        edit.putString("country", jSONObject2.getString("country"));
                        edit.putString("upgrade_top", string10);
                        edit.putString("upgrade_subtxt", jSONObject2.getString("upgrade_text"));
                        edit.putString("chat_img", jSONObject2.getString("chat_img"));
                        edit.putString("upgrade_profile", jSONObject2.getString("upgrade_profile"));
                        edit.putBoolean("launch", true);
                        edit.apply();
                        // Reads the flag just stored: true starts NewBaseActivity, false starts
                        // OldBaseActivity; finish and the zero transition replace this screen
                        // without animation.
                        this2.startActivity(new Intent(this2, StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class));
                        this2.finish();
                        this2.overridePendingTransition(0, 0);
                    } else if (string.equals("3")) {
                        this2.startActivity(new Intent(this2, UserBannedActivity.class));
                        this2.finish();
                    }
                } catch (JSONException e2) {
                    // Only JSON errors are reported, against the login endpoint with the "Json"
                    // tag; other exceptions are swallowed by the outer catch.
                    new ErrorReporter(this2, 0).report(e2.toString(), "https://www.app.example/api/login/", "Json");
                }
            } catch (Exception unused3) {
            }
        }

    }

    private void handleSettingsCache(Object response) {
        OldBaseActivity this2 = this.activity;
        String response2 = (String) response;

        try {
            try {
                this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception unused) {
            }
            String g2;
            try {
                JSONObject jSONObject = new JSONObject(response2);
                g2 = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception unused1) {
                // Same guard as the explore cache: a failed decrypt returns and keeps the old
                // entry, and decrypted text that is not a JSON object throws on the next line, so
                // nothing is written either.
                return;
            }
            new JSONObject(g2);
            StorageManager createForId = StorageManager.createForId("default");
            createForId.putString("settings_cache", response2);
            createForId.putLong(System.currentTimeMillis(), "settings_cache_time");
            this2.refreshCaches();
        } catch (Exception unused2) {
        }

    }

    private void handleMyProfileCache(Object response) {
        OldBaseActivity this2 = this.activity;
        String response2 = (String) response;

        try {
            // Stored raw, like the amplifier cache, with no decrypt or parse check.
            StorageManager createForId = StorageManager.createForId("default");
            createForId.putString("myprofile_cache", response2);
            createForId.putLong(System.currentTimeMillis(), "myprofile_cache_time");
            this2.refreshCaches();
        } catch (Exception unused) {
        }

    }

    private void handleEditProfileCache(Object response) {
        OldBaseActivity this2 = this.activity;
        String response2 = (String) response;

        try {
            // Also stored raw, with its own _time key written alongside.
            StorageManager createForId = StorageManager.createForId("default");
            createForId.putString("editprofile_cache", response2);
            createForId.putLong(System.currentTimeMillis(), "editprofile_cache_time");
            this2.refreshCaches();
        } catch (Exception unused) {
        }

    }

    // ── onStatus case ─────────────────────────────────────────────────────────

    @Override
    public void onStatus(String adId, boolean limitAdTrack) {
        OldBaseActivity this2 = this.activity;

        try {
            // Both values are set on the activity before the task is posted, so they are in place
            // when it runs.
            this2.adId = adId;
            this2.limitAdTrack = limitAdTrack;
            // runOnUiThread runs the task at once when this callback is already on the UI thread
            // and queues it otherwise; any exception here is ignored.
            this2.runOnUiThread(new ActivityActionTask(this2, 8));
        } catch (Exception unused) {
        }

    }

    // ── onErrorResponse cases ─────────────────────────────────────────────────

    private void handleErrorLike(ApiResponse volleyError) {
        OldBaseActivity this2 = this.activity;

        // networkResponse is null when no HTTP reply came back; this handler then does nothing at
        // all.
        ErrorInfo networkResponse = volleyError.networkResponse;
        if (networkResponse != null) {
            int statusCode = networkResponse.statusCode;
            // 503 opens the maintenance screen and returns without a report, whether or not
            // startActivity succeeds.
            if (statusCode == 503) {
                try {
                    this2.startActivity(new Intent(this2, MaintenancePopupActivity.class));
                    return;
                } catch (Exception unused) {
                    return;
                }
            }
            // The reported path comes from the like_send_path preference, with the like endpoint
            // as its default.
            new ErrorReporter(this2, 0).report(String.valueOf(statusCode), this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("like_send_path", "https://www.app.example/api/like/"), "Network");
        }
    }

    private void handleErrorDislike(ApiResponse volleyError) {
        OldBaseActivity this2 = this.activity;

        ErrorInfo networkResponse = volleyError.networkResponse;
        if (networkResponse != null) {
            int statusCode = networkResponse.statusCode;
            if (statusCode == 503) {
                try {
                    this2.startActivity(new Intent(this2, MaintenancePopupActivity.class));
                    return;
                } catch (Exception unused) {
                    return;
                }
            }
            // Same as the like error, but the path comes from dislike_send_path.
            new ErrorReporter(this2, 0).report(String.valueOf(statusCode), this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("dislike_send_path", "https://www.app.example/api/dislike/"), "Network");
        }
    }

    /**
     * Serves kinds 14 and 22; silent with no reply, maintenance screen for 503, otherwise a report
     * against the show-profile endpoint.
     */
    private void handleErrorShowProfile(ApiResponse volleyError) {
        OldBaseActivity this2 = this.activity;

        ErrorInfo networkResponse = volleyError.networkResponse;
        if (networkResponse != null) {
            int statusCode = networkResponse.statusCode;
            if (statusCode == 503) {
                try {
                    this2.startActivity(new Intent(this2, MaintenancePopupActivity.class));
                    return;
                } catch (Exception unused) {
                    return;
                }
            }
            new ErrorReporter(this2, 0).report(String.valueOf(statusCode), "https://www.app.example/api/showprofile/", "Network");
        }
    }

    /**
     * Unlike the early-return handlers, this one has no return: closeDrawer at the end runs after
     * every outcome, 503 and a missing reply included.
     */
    private void handleErrorLikesCount(ApiResponse volleyError) {
        OldBaseActivity this2 = this.activity;

        ErrorInfo networkResponse = volleyError.networkResponse;
        if (networkResponse != null) {
            int statusCode = networkResponse.statusCode;
            if (statusCode == 503) {
                try {
                    this2.startActivity(new Intent(this2, MaintenancePopupActivity.class));
                } catch (Exception unused) {
                }
            } else {
                new ErrorReporter(this2, 0).report(String.valueOf(statusCode), "https://www.app.example/api/likescount/", "Network");
            }
        } else {
            // No HTTP reply, as with a timeout or lost connection, gives a long toast asking the
            // user to retry.
            Toast.makeText(this2, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
        }
        this2.drawerLayout.closeDrawer(this2.mainLayout);
    }

    /**
     * Mirrors handleErrorLikesCount, reporting against the visit-count endpoint and always closing
     * the drawer at the end.
     */
    private void handleErrorVisitCount(ApiResponse volleyError) {
        OldBaseActivity this2 = this.activity;

        ErrorInfo networkResponse = volleyError.networkResponse;
        if (networkResponse != null) {
            int statusCode = networkResponse.statusCode;
            if (statusCode == 503) {
                try {
                    this2.startActivity(new Intent(this2, MaintenancePopupActivity.class));
                } catch (Exception unused) {
                }
            } else {
                new ErrorReporter(this2, 0).report(String.valueOf(statusCode), "https://www.app.example/api/visitcount/", "Network");
            }
        } else {
            Toast.makeText(this2, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
        }
        this2.drawerLayout.closeDrawer(this2.mainLayout);
    }

    /**
     * Same reporting as handleErrorVisitCount, but with no toast when no reply came and no drawer
     * change.
     */
    private void handleErrorVisitCountSilent(ApiResponse volleyError) {
        OldBaseActivity this2 = this.activity;

        ErrorInfo networkResponse = volleyError.networkResponse;
        if (networkResponse != null) {
            int statusCode = networkResponse.statusCode;
            if (statusCode == 503) {
                try {
                    this2.startActivity(new Intent(this2, MaintenancePopupActivity.class));
                } catch (Exception unused) {
                }
            } else {
                new ErrorReporter(this2, 0).report(String.valueOf(statusCode), "https://www.app.example/api/visitcount/", "Network");
            }
        }
    }

    /**
     * Silent with no reply, maintenance screen for 503, otherwise a report against the settings
     * endpoint.
     */
    private void handleErrorSettingsCache(ApiResponse volleyError) {
        OldBaseActivity this2 = this.activity;

        ErrorInfo networkResponse = volleyError.networkResponse;
        if (networkResponse != null) {
            int statusCode = networkResponse.statusCode;
            if (statusCode == 503) {
                try {
                    this2.startActivity(new Intent(this2, MaintenancePopupActivity.class));
                    return;
                } catch (Exception unused) {
                    return;
                }
            }
            new ErrorReporter(this2, 0).report(String.valueOf(statusCode), "https://www.app.example/api/settings/", "Network");
        }
    }

    /**
     * 401 is checked before 503: it opens the logout popup with a session-expired title and
     * message and returns, and a failed start also returns, so 401 is never reported.
     */
    private void handleErrorUpgradeApi(ApiResponse volleyError) {
        OldBaseActivity this2 = this.activity;

        ErrorInfo networkResponse = volleyError.networkResponse;
        if (networkResponse != null) {
            int statusCode = networkResponse.statusCode;
            if (statusCode == 401) {
                try {
                    this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused) {
                }
                try {
                    this2.startActivity(new Intent(this2, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                    return;
                } catch (Exception unused2) {
                    return;
                }
            }
            try {
                // A failure starting the maintenance screen also returns early, so the report
                // below is skipped.
                if (statusCode == 503) {
                    this2.startActivity(new Intent(this2, MaintenancePopupActivity.class));
                    return;
                }
            } catch (Exception unused3) {
                return;
            }
            new ErrorReporter(this2, 0).report(String.valueOf(statusCode), "https://www.app.example/api/upgrade_new/", "Network");
        }
    }

    /**
     * 503 opens the maintenance screen, other codes are reported against the login endpoint, and
     * no reply gives the retry toast; the drawer is not touched.
     */
    private void handleErrorLogin(ApiResponse volleyError) {
        OldBaseActivity this2 = this.activity;

        ErrorInfo networkResponse = volleyError.networkResponse;
        if (networkResponse != null) {
            int statusCode = networkResponse.statusCode;
            if (statusCode == 503) {
                try {
                    this2.startActivity(new Intent(this2, MaintenancePopupActivity.class));
                } catch (Exception unused) {
                }
            } else {
                new ErrorReporter(this2, 0).report(String.valueOf(statusCode), "https://www.app.example/api/login/", "Network");

            }
        } else {
            Toast.makeText(this2, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Silent when no reply came; otherwise the maintenance screen for 503 or a report against the
     * message-conversation endpoint.
     */
    private void handleErrorMessageConv(ApiResponse volleyError) {
        OldBaseActivity this2 = this.activity;

        ErrorInfo networkResponse = volleyError.networkResponse;
        if (networkResponse != null) {
            int statusCode = networkResponse.statusCode;
            if (statusCode == 503) {
                try {
                    this2.startActivity(new Intent(this2, MaintenancePopupActivity.class));
                } catch (Exception unused) {
                }
            } else {
                new ErrorReporter(this2, 0).report(String.valueOf(statusCode), "https://www.app.example/api/messageconv/", "Network");

            }
        }
    }

    /**
     * Same 401, then 503, then report order as handleErrorUpgradeApi, reporting against the
     * stay_safe endpoint.
     */
    private void handleErrorStayLogout(ApiResponse volleyError) {
        OldBaseActivity this2 = this.activity;

        ErrorInfo networkResponse = volleyError.networkResponse;
        if (networkResponse != null) {
            int statusCode = networkResponse.statusCode;
            if (statusCode == 401) {
                try {
                    this2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused) {
                }
                try {
                    this2.startActivity(new Intent(this2, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                    return;
                } catch (Exception unused2) {
                    return;
                }
            }
            try {
                if (statusCode == 503) {
                    this2.startActivity(new Intent(this2, MaintenancePopupActivity.class));
                    return;
                }
            } catch (Exception unused3) {
                return;
            }
            new ErrorReporter(this2, 0).report(String.valueOf(statusCode), "https://www.app.example/api/stay_safe/", "Network");
        }
    }

    /**
     * Reports every status code, 401 and 503 included, against the upgrade endpoint, with no
     * maintenance or logout screen; nothing happens when no reply came.
     */
    private void handleErrorReferralApi(ApiResponse volleyError) {
        OldBaseActivity this2 = this.activity;

        ErrorInfo networkResponse = volleyError.networkResponse;
        if (networkResponse != null) {
            new ErrorReporter(this2, 0).report(String.valueOf(networkResponse.statusCode), "https://www.app.example/api/upgrade/", "Network");

        }
    }

    /**
     * Reports every status code against the settings endpoint with no special cases.
     */
    private void handleErrorSettingsApi(ApiResponse volleyError) {
        OldBaseActivity this2 = this.activity;

        ErrorInfo networkResponse = volleyError.networkResponse;
        if (networkResponse != null) {
            new ErrorReporter(this2, 0).report(String.valueOf(networkResponse.statusCode), "https://www.app.example/api/settings/", "Network");

        }
    }

    /**
     * Serves kinds 19 and 27, reporting every status code against the my-profile endpoint.
     */
    private void handleErrorMyProfileApi(ApiResponse volleyError) {
        OldBaseActivity this2 = this.activity;

        ErrorInfo networkResponse = volleyError.networkResponse;
        if (networkResponse != null) {
            new ErrorReporter(this2, 0).report(String.valueOf(networkResponse.statusCode), "https://www.app.example/api/myprofile/", "Network");
        }
    }

    /**
     * Also the error default for every kind onErrorResponse does not list; reports every status
     * code against the explore endpoint.
     */
    private void handleErrorExploreApi(ApiResponse volleyError) {
        OldBaseActivity this2 = this.activity;

        ErrorInfo networkResponse = volleyError.networkResponse;
        if (networkResponse != null) {
            int statusCode = networkResponse.statusCode;
            new ErrorReporter(this2, 0).report(String.valueOf(statusCode), "https://www.app.example/api/explorev1/", "Network");

        }
    }

    // ── dispatch ──────────────────────────────────────────────────────────────

    @Override
    public void onResponse(Object o) {
        // Each case returns right after its handler; any kind not listed, which includes every
        // kind listed in onErrorResponse, goes to handleExploreCache.
        switch (kind) {
            case 0:  handleLikesCount(o);          return;
            case 2:  handleVisitCount(o);          return;
            case 5:  handleLogin(o);               return;
            case 8:  handleWave(o);                return;
            case 10: handleLike(o);                return;
            case 12: handleSettingsResponse(o);    return;
            case 16: handleAmplifier(o);           return;
            case 18: handleEditProfileCache(o);    return;
            case 21: handleStatus(o);              return;
            case 23: handleSettingsCache(o);       return;
            case 26: handleMyProfileCache(o);      return;
            default: handleExploreCache(o);        return;
        }
    }

    // ── onErrorResponse ───────────────────────────────────────────────────────

    @Override
    public void onErrorResponse(ApiResponse o) {
        // Kinds 14 and 22 share the show-profile handler and 19 and 27 share the my-profile one;
        // unlisted kinds, including every kind listed in onResponse, report against the explore
        // endpoint.
        switch (kind) {
            case 1:  handleErrorLikesCount(o);         return;
            case 3:  handleErrorVisitCount(o);         return;
            case 4:  handleErrorStayLogout(o);         return;
            case 6:  handleErrorLogin(o);              return;
            case 7:  handleErrorVisitCountSilent(o);   return;
            case 9:  handleErrorMessageConv(o);        return;
            case 13: handleErrorSettingsCache(o);      return;
            case 14: handleErrorShowProfile(o);        return;
            case 15: handleErrorLike(o);               return;
            case 17: handleErrorReferralApi(o);        return;
            case 19: handleErrorMyProfileApi(o);       return;
            case 20: handleErrorUpgradeApi(o);         return;
            case 22: handleErrorShowProfile(o);        return;
            case 24: handleErrorSettingsApi(o);        return;
            case 25: handleErrorDislike(o);            return;
            case 27: handleErrorMyProfileApi(o);       return;
            default: handleErrorExploreApi(o);         return;
        }
    }
}
