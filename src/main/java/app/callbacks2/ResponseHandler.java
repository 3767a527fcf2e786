/*
 * One callback object serves several network requests made by a quick-match fragment, and the kind
 * code chosen at construction decides how replies and errors are handled. Error replies map status
 * 401 to a session-expired popup with logout, 503 to a maintenance popup, and other codes to an
 * error report; kind 4 reports a 401 like any other code. Success replies either save downloaded
 * bytes to a video file, check an encrypted reply for a ban code and then show a confirmation
 * popup, or hand the raw string to the fragment's match handler. State is shared with the fragment
 * through its fields localVideoPath, hasLocalVideo, prefs, profileIndex and rootView.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import network.NetworkErrors;
import crypto.PayloadDecryptor;
import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.BlockedPopupActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHandler implements network.ResponseListener, network.ErrorListener {
    /**
     * Selects the branch in both callbacks, so one instance answers exactly one kind of request.
     * For example, 0 expects a byte array and the default branches expect match replies.
     */
    public final int kind;
    public final QuickMatchFragment2 host;

    public ResponseHandler(QuickMatchFragment2 host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        switch (this.kind) {
            case 2:
                {
                    // When no error info is present this branch does nothing. Only the default
                    // branch reacts to that case.
                    network.ErrorInfo response = error.a;
                    if (response != null) {
                        int statusCode = response.a;
                        Fragment host = this.host;
                        // Status 401 shows a fixed session-expired message through
                        // PopupWithLogout. A launch failure, such as a detached fragment with no
                        // activity, is swallowed.
                        if (statusCode == 401) {
                            Context activity = host.getActivity();
                            try {
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception ignored) {
                            }
                            try {
                                activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                        .putExtra("title", "Current Session Expired")
                                        .putExtra("msg", "Please login again to continue"));
                            } catch (Exception ignored) {
                            }
                        } else if (statusCode == 503) {
                            Context activity = host.getActivity();
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            } catch (Exception ignored) {
                            }
                        } else {
                            // Any other status, e.g. 404, goes to ErrorReporter.reportHttp with an
                            // empty message, the report-user endpoint and the Network category.
                            com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(host.getActivity(), 0),
                                    "https://www.app-host.example/api/reportuser/", "Network");
                        }
                    }
                    return;
                }
            case 4:
                {
                    network.ErrorInfo response = error.a;
                    if (response != null) {
                        int statusCode = response.a;
                        QuickMatchFragment2 host = this.host;
                        // Unlike kinds 2 and 6, this branch has no 401 case, so a 401 is reported
                        // like any other status.
                        if (statusCode == 503) {
                            Context activity = host.getActivity();
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            } catch (Exception ignored) {
                            }
                        } else {
                            // The report target comes from the visit_send_path preference, falling
                            // back to the fixed visit endpoint when unset. NetworkErrors.describe
                            // builds the message from the status.
                            new ErrorReporter(host.getActivity(), 0)
                                    .report(NetworkErrors.describe(statusCode, ""),
                                            host.prefs.getString("visit_send_path", "https://www.app-host.example/api/visit/"), "Network");
                        }
                    }
                    return;
                }
            case 6:
                {
                    // Handled the same way as kind 2: 401 opens the logout popup, 503 opens
                    // maintenance, and anything else is reported against the report-user endpoint.
                    network.ErrorInfo response = error.a;
                    if (response != null) {
                        int statusCode = response.a;
                        Fragment host = this.host;
                        if (statusCode == 401) {
                            Context activity = host.getActivity();
                            try {
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception ignored) {
                            }
                            try {
                                activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                        .putExtra("title", "Current Session Expired")
                                        .putExtra("msg", "Please login again to continue"));
                            } catch (Exception ignored) {
                            }
                        } else if (statusCode == 503) {
                            Context activity = host.getActivity();
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            } catch (Exception ignored) {
                            }
                        } else {
                            com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(host.getActivity(), 0),
                                    "https://www.app-host.example/api/reportuser/", "Network");
                        }
                    }
                    return;
                }
            default:
                {
                    network.ErrorInfo response = error.a;
                    // The host is read before the null check because the retry branch below needs
                    // it when no error info came back.
                    QuickMatchFragment2 host = this.host;
                    if (response != null) {
                        int statusCode = response.a;
                        if (statusCode == 401) {
                            Context activity = host.getActivity();
                            try {
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception ignored) {
                            }
                            try {
                                activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                        .putExtra("title", "Current Session Expired")
                                        .putExtra("msg", "Please login again to continue"));
                            } catch (Exception ignored) {
                            }
                        } else if (statusCode == 503) {
                            Context activity = host.getActivity();
                            try {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            } catch (Exception ignored) {
                            }
                        } else {
                            // Unlike the other branches, this report carries only the bare status
                            // number, e.g. "500". It is wrapped so a failure cannot escape the
                            // callback.
                            try {
                                new ErrorReporter(host.getActivity(), 0)
                                        .report("" + statusCode, "https://www.app-host.example/api/home/", "Network");
                            } catch (Exception ignored) {
                            }
                        }
                    } else if (host.profileIndex == 0) {
                        // With no error info and still on the first profile (profileIndex 0), the
                        // progress view is hidden and a retry panel is shown. On any later profile
                        // the current screen is left as it is.
                        host.rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                        host.rootView.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) host.rootView.findViewById(R.id.retry_lottie)).playAnimation();
                        // The retry button is bound to a ProfileFragmentClickListener of kind 4 on
                        // the same fragment.
                        host.rootView.findViewById(R.id.retry_btn).setOnClickListener(new ProfileFragmentClickListener(host, 4));
                    }
                    return;
                }
        }
    }

    @Override
    public void onResponse(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    // Kind 0 receives raw bytes. A null array writes nothing and leaves the
                    // fragment's video fields unchanged.
                    byte[] bytes = (byte[]) obj;
                    QuickMatchFragment2 host = this.host;
                    if (bytes != null) {
                        try {
                            File filesDir = host.getActivity().getFilesDir();
                            // Files go in a QQ folder under the app's private files directory,
                            // created on first use.
                            File folder = new File(filesDir, "QQ");
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            // The millisecond suffix gives successive downloads distinct names of
                            // the form fakeVideo<millis>.mp4.
                            File file = new File(folder, "fakeVideo" + System.currentTimeMillis() + ".mp4");
                            file.createNewFile();
                            FileOutputStream outputStream = new FileOutputStream(file);
                            // close() runs even if write() throws, so the stream is not left open;
                            // the path and flag are set only after a full write.
                            try {
                                outputStream.write(bytes);
                            } finally {
                                outputStream.close();
                            }
                            host.localVideoPath = file.getPath();
                            // The path is also stored as local_video_path in MyPref. hasLocalVideo
                            // is set last, so a failure at any earlier step leaves it unchanged.
                            host.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("local_video_path", host.localVideoPath).apply();
                            host.hasLocalVideo = true;
                        } catch (Exception ignored) {
                        }
                    }
                    return;
                }
            case 1:
                {
                    QuickMatchFragment2 host = this.host;
                    String response = (String) obj;
                    try {
                        Context activity = host.getActivity();
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        // The payload is encrypted and signed; an unreadable one counts as empty.
                        String decoded;
                        try {
                            JSONObject object = new JSONObject(response);
                            // decrypt takes the data, nonce and signature fields of the outer
                            // JSON. A missing field throws and lands in the empty-object fallback.
                            decoded = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"),
                                    object.getString("signature"));
                        } catch (Exception e) {
                            decoded = new JSONObject().toString();
                        }
                        // With the empty fallback, getInt throws JSONException, which the outer
                        // catch absorbs, so no ban screen opens. Only success equal to 10 opens
                        // UserBannedActivity.
                        if (new JSONObject(decoded).getInt("success") == 10) {
                            Context bannedContext = host.getActivity();
                            try {
                                bannedContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception ignored) {
                            }
                            bannedContext.startActivity(new Intent(bannedContext, UserBannedActivity.class));
                        }
                    } catch (Exception ignored) {
                    }
                    // The reply is decoded again in a separate try, so the confirmation below
                    // still runs whether or not the ban check failed or opened the ban screen.
                    try {
                        Context activity = host.getActivity();
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        String decoded;
                        try {
                            JSONObject object = new JSONObject(response);
                            decoded = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"),
                                    object.getString("signature"));
                        } catch (Exception decodeError) {
                            decoded = new JSONObject().toString();
                        }
                        JSONObject object = new JSONObject(decoded);
                        // org.json's getString also accepts a numeric success, so both 1 and "1"
                        // advance to the next profile. The popup still opens for any other value.
                        if (object.getString("success").equals("1")) {
                            host.advanceProfile();
                        }
                        Bundle bundle = ActivityOptions.makeCustomAnimation(host.getActivity(), 0, 0).toBundle();
                        FragmentActivity hostActivity = host.getActivity();
                        // A missing msg throws JSONException before the popup opens, but only
                        // after advanceProfile may already have run.
                        host.startActivity(new Intent(hostActivity, ThankYouPopupActivity.class)
                                .putExtra("title", "Reported").putExtra("msg", object.getString("msg")), bundle);
                    } catch (JSONException e) {
                        // JSON errors, including those from the empty fallback object, are
                        // reported under the Json category. Any other failure is dropped.
                        try {
                            FragmentActivity hostActivity = host.getActivity();
                            new ErrorReporter(hostActivity, 0)
                                    .report(e.toString(), "https://www.app-host.example/api/reportuser/", "Json");
                        } catch (Exception ignored) {
                        }
                    } catch (Exception ignored) {
                    }
                    return;
                }
            case 3:
                {
                    // Kind 3 only performs the ban check; nothing else is shown on success.
                    Fragment host = this.host;
                    String response = (String) obj;
                    try {
                        Context activity = host.getActivity();
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        String decoded;
                        try {
                            JSONObject object = new JSONObject(response);
                            decoded = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"),
                                    object.getString("signature"));
                        } catch (Exception e) {
                            decoded = new JSONObject().toString();
                        }
                        if (new JSONObject(decoded).getInt("success") == 10) {
                            Context bannedContext = host.getActivity();
                            try {
                                bannedContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception ignored) {
                            }
                            bannedContext.startActivity(new Intent(bannedContext, UserBannedActivity.class));
                        }
                    } catch (Exception ignored) {
                    }
                    return;
                }
            case 5:
                {
                    // Kind 5 repeats kind 1's two steps, but confirms with BlockedPopupActivity
                    // titled Blocked instead of a Reported thank-you popup.
                    QuickMatchFragment2 host = this.host;
                    String response = (String) obj;
                    try {
                        Context activity = host.getActivity();
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        String decoded;
                        try {
                            JSONObject object = new JSONObject(response);
                            decoded = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"),
                                    object.getString("signature"));
                        } catch (Exception e) {
                            decoded = new JSONObject().toString();
                        }
                        if (new JSONObject(decoded).getInt("success") == 10) {
                            Context bannedContext = host.getActivity();
                            try {
                                bannedContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception ignored) {
                            }
                            bannedContext.startActivity(new Intent(bannedContext, UserBannedActivity.class));
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        Context activity = host.getActivity();
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        String decoded;
                        try {
                            JSONObject object = new JSONObject(response);
                            decoded = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"),
                                    object.getString("signature"));
                        } catch (Exception decodeError) {
                            decoded = new JSONObject().toString();
                        }
                        JSONObject object = new JSONObject(decoded);
                        if (object.getString("success").equals("1")) {
                            host.advanceProfile();
                        }
                        Bundle bundle = ActivityOptions.makeCustomAnimation(host.getActivity(), 0, 0).toBundle();
                        FragmentActivity hostActivity = host.getActivity();
                        // As in kind 1, the profile advances before msg is read, so a reply
                        // without msg still leaves the profile advanced.
                        host.startActivity(new Intent(hostActivity, BlockedPopupActivity.class)
                                .putExtra("title", "Blocked").putExtra("msg", object.getString("msg")), bundle);
                    } catch (JSONException e) {
                        try {
                            FragmentActivity hostActivity = host.getActivity();
                            new ErrorReporter(hostActivity, 0)
                                    .report(e.toString(), "https://www.app-host.example/api/reportuser/", "Json");
                        } catch (Exception ignored) {
                        }
                    } catch (Exception ignored) {
                    }
                    return;
                }
            default:
                // Any other kind passes the raw reply string to the fragment's
                // handleMatchResponse, with no decoding or ban check here.
                this.host.handleMatchResponse((String) obj);
                return;
        }
    }
}
