/*
 * Routes callbacks from several screens through one class. The kind field picks which screen's
 * network-error handling onErrorResponse performs, while each other interface method casts target
 * to one fixed type. A billing SKU query fills the upgrade screen's price map, and a ban-screen
 * response is decrypted and rendered. The task continuation and the event-listener factory simply
 * hand back target. Because target is cast separately in each method, an instance must be built
 * with the target type that matches the callback it is registered for; a mismatch fails with a
 * ClassCastException when the callback fires.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.likes.FadeAnimationListener;
import app.likes.LikesAdapter;
import app.likes.UnblockUsersAdapter;
import app.likes.VisitorsAdapter2;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.WarningPopupActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;

import java.util.List;

import network.ApiResponse;
import network.ErrorListener;
import network.ErrorInfo;
import network.ResponseListener;

import okhttp3.Call;
import okhttp3.EventListener;

import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

public final class ActionCallback implements com.android.billingclient.api.SkuDetailsResponseListener, ResponseListener, ErrorListener,
        SuccessContinuation, EventListener.Factory {
    // Selects which screen's error handling this instance performs
    public final int kind;
    /**
     * Receiver of the callbacks, whose required runtime type depends on the method: a
     * BillingSetupListener for SKU details; a WarningPopupActivity, UnblockUsersAdapter or
     * FadeAnimationListener for errors; a UserBannedActivity for responses; an EventListener for
     * create.
     */
    public final Object target;

    public ActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSkuDetailsResponse(com.android.billingclient.api.BillingResult result, List list) {
        // The listener's activity field must be an UpgradePopupActivity, since each SKU is stored
        // in that activity's skuPriceMap.
        support.BillingSetupListener signer = (support.BillingSetupListener) this.target;
        // Response code 0 is the billing library's OK code; any other code leaves the map
        // untouched. Entries are keyed by SKU id, so a repeated SKU overwrites the earlier entry.
        if (result.getResponseCode() == 0) {
            for (SkuDetails details : (List<SkuDetails>) list) {
                ((UpgradePopupActivity) signer.activity).skuPriceMap.put(details.getSku(), details);
            }
        }
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        // Kind 2 serves the warning popup, 4 the unblock list and 5 the likes list; every other
        // value, including unlisted ones, falls to the visitors list.
        switch (this.kind) {
            case 2: {
                Context context = (WarningPopupActivity) this.target;
                // A null error means no HTTP status arrived, and in that case every branch of this
                // method does nothing.
                ErrorInfo httpError = response.error;
                if (httpError != null) {
                    int statusCode = httpError.statusCode;
                    // Status 401 opens a logout popup saying the session expired. Status 503 opens
                    // the maintenance screen. Any other status goes to ErrorReporter with an empty
                    // message.
                    if (statusCode == 401) {
                        try {
                            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            // Failures to start the popup are swallowed, so this error callback
                            // never throws from here.
                            context.startActivity(new Intent(context, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue"));
                        } catch (Exception ignored) {
                        }
                    } else if (statusCode == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    } else {
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(context, 0),
                                "https://www.app.example/api/stay_safe/", "Network");
                    }
                }
                return;
            }
            case 4: {
                // This branch has no 401 case, so a 401 is reported like any other non-503 status.
                Context context = ((UnblockUsersAdapter) this.target).context;
                ErrorInfo httpError = response.error;
                if (httpError != null) {
                    int statusCode = httpError.statusCode;
                    if (statusCode == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    } else {
                        new ErrorReporter(context, 0)
                                .report(String.valueOf(statusCode), "https://www.app.example/api/blocklist/", "Network");
                    }
                }
                return;
            }
            case 5: {
                // The FadeAnimationListener's adapter must be a LikesAdapter here; the default
                // branch expects a VisitorsAdapter2 instead.
                Context context = ((LikesAdapter) ((FadeAnimationListener) this.target).adapter).context;
                ErrorInfo httpError = response.error;
                if (httpError != null) {
                    int statusCode = httpError.statusCode;
                    if (statusCode == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    } else {
                        // The reported path is read from the saved preference like_send_path and
                        // falls back to a fixed default when it is unset.
                        new ErrorReporter(context, 0)
                                .report(String.valueOf(statusCode),
                                        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                                .getString("like_send_path", "https://www.app.example/api/like/"),
                                        "Network");
                    }
                }
                return;
            }
            default: {
                // Casts the adapter to VisitorsAdapter2, so any kind not handled above must carry
                // a visitors adapter.
                Context context = ((VisitorsAdapter2) ((FadeAnimationListener) this.target).adapter).context;
                ErrorInfo httpError = response.error;
                if (httpError != null) {
                    int statusCode = httpError.statusCode;
                    if (statusCode == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    } else {
                        new ErrorReporter(context, 0)
                                .report(String.valueOf(statusCode),
                                        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                                .getString("like_send_path", "https://www.app.example/api/like/"),
                                        "Network");
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        // The body is a JSON string whose data, nonce and signature fields are handed to
        // PayloadDecryptor to obtain the actual payload.
        UserBannedActivity activity = (UserBannedActivity) this.target;
        String body = (String) response;
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }
        String decrypted;
        try {
            JSONObject object = new JSONObject(body);
            decrypted = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"),
                    object.getString("signature"));
        } catch (Exception e) {
            // Any parse or decryption failure substitutes an empty object. The getString calls
            // below then throw JSONException, and the catch still reveals the screen.
            decrypted = new JSONObject().toString();
        }
        try {
            JSONObject object = new JSONObject(decrypted);
            // The support report is appended as the detail query parameter; for example, a link L
            // and a report R give L?detail=R.
            activity.userMessage = object.getString("help_link") + "?detail=" + activity.buildSupportReport();
            // An empty content string hides the second warning message; otherwise the content is
            // rendered as HTML into it.
            if (object.getString("content").equals("")) {
                activity.findViewById(R.id.warning_msg2).setVisibility(View.GONE);
            } else {
                activity.findViewById(R.id.warning_msg2).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.warning_msg2)).setText(Html.fromHtml(object.getString("content")));
            }
            // The content is shown and the loader hidden once every field has parsed, or when
            // parsing fails.
            activity.findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.loader_indicator).setVisibility(View.GONE);
        } catch (JSONException e) {
            // Same reveal as the success path, so a malformed payload never leaves the loader
            // showing.
            activity.findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.loader_indicator).setVisibility(View.GONE);
        }
    }

    @Override
    public Task then(Object result) {
        // Completes at once with target as the result and ignores the incoming value.
        return Tasks.forResult(this.target);
    }

    @Override
    public EventListener create(Call call) {
        // Each call gets the same target object, so one listener receives the events of every call
        // created through this factory.
        return (EventListener) this.target;
    }
}
