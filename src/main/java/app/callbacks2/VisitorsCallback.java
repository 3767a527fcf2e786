/*
 * Loads pages of the visitors list for AmplifierVisitorsActivity, using the activity's offset: 0
 * means the first page, and any higher value means a further page. Replies are decrypted from a
 * data, nonce and signature envelope before use. success 1 fills or extends the list and advances
 * offset, 2 shows an empty state or hides the footer, and 10 opens the ban screen. Other codes
 * show the server's message in a popup. A failure with no server response shows a retry control:
 * full-screen on the first page, in the list footer afterwards.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.AmplifierVisitorsActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;
import crypto.PayloadDecryptor;
import app.likes.VisitorsAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class VisitorsCallback implements network.ResponseListener, network.ErrorListener {

    public final AmplifierVisitorsActivity activity;

    public VisitorsCallback(AmplifierVisitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        AmplifierVisitorsActivity activity = this.activity;
        int flag = AmplifierVisitorsActivity.defaultFlag;
        try {
            network.ErrorInfo networkResponse = error.a;
            if (networkResponse != null) {
                int status = networkResponse.a;
                // A 401 opens the logout popup and a 503 the maintenance screen; either way the
                // status is still reported below.
                if (status == 401) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    try {
                        activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                    } catch (Exception e2) {
                    }
                } else if (status == 503) {
                    try {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                    } catch (Exception e3) {
                    }
                }
                // Every received status, including 401 and 503, is reported as a Network error
                // against the amplifier endpoint.
                new ErrorReporter(activity, 0).report("" + status, "https://www.app.example/api/amplifier/", "Network");
            } else if (activity.offset == 0) {
                activity.findViewById(R.id.visitors_progress).setVisibility(View.GONE);
                activity.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                ((LottieAnimationView) activity.findViewById(R.id.retry_lottie)).playAnimation();
                activity.findViewById(R.id.retry_btn).setOnClickListener(new AmplifierVisitorsClickListener(activity, 1));
            } else {
                // On later pages only the footer switches to its retry control, with listener kind
                // 2, so the loaded visitors stay visible.
                activity.anchorView.findViewById(R.id.footer_progress).setVisibility(View.GONE);
                activity.anchorView.findViewById(R.id.footer_retry_layout).setVisibility(View.VISIBLE);
                activity.anchorView.findViewById(R.id.footer_retry).setOnClickListener(new AmplifierVisitorsClickListener(activity, 2));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(Object response) {
        AmplifierVisitorsActivity activity = this.activity;
        String blist = (String) response;
        int flag = AmplifierVisitorsActivity.defaultFlag;
        // A banned account is sent to the ban screen first
        try {
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            String decrypted = "{}";
            try {
                JSONObject encrypted = new JSONObject(blist);
                decrypted = PayloadDecryptor.decrypt(encrypted.getString("data"), encrypted.getString("nonce"), encrypted.getString("signature"));
            } catch (Exception ign) {

            }
            // success 10 gets its own check here because the main pass below does nothing for that
            // code.
            if (new JSONObject(decrypted).getInt("success") == 10) {
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                activity.startActivity(new Intent(activity, UserBannedActivity.class));
            }
        } catch (Exception e) {
        }
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        try {
            // The body is decrypted a second time; on failure the empty object makes getInt throw
            // JSONException, which is reported as a Json error.
            String decrypted = "{}";
            try {
                JSONObject encrypted = new JSONObject(blist);
                decrypted = PayloadDecryptor.decrypt(encrypted.getString("data"), encrypted.getString("nonce"), encrypted.getString("signature"));
            } catch (Exception ign) {

            }
            JSONObject result = new JSONObject(decrypted);
            if (result.getInt("success") == 1) {
                // my_profession is kept as lastType and handed to the adapter when the first page
                // is built.
                activity.lastType = result.getString("my_profession");
                if (activity.offset == 0) {
                    activity.visitorsList.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.visitors_progress).setVisibility(View.INVISIBLE);
                    // A first page replaces the list and creates a new adapter; later pages reuse
                    // matchDialog, so the first page must already have set it.
                    activity.visitors = new ArrayList();
                    for (int i2 = 0; i2 < result.getJSONArray("response").length(); i2 = i2 + 1) {
                        activity.visitors.add(result.getJSONArray("response").getJSONObject(i2));
                    }
                    StorageManager.getDefault();
                    ArrayList<JSONObject> visitors = activity.visitors;
                    String lastType = activity.lastType;
                    boolean newLayoutFlag = activity.newLayoutFlag;
                    activity.matchDialog = new VisitorsAdapter(activity, visitors, lastType, newLayoutFlag);
                    activity.visitorsList.setAdapter(activity.matchDialog);
                } else {
                    // Next page: append only visitors not already listed
                    for (int i3 = 0; i3 < result.getJSONArray("response").length(); i3 = i3 + 1) {
                        if (!activity.containsUser(result.getJSONArray("response").getJSONObject(i3))) {
                            activity.visitors.add(result.getJSONArray("response").getJSONObject(i3));
                            activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        }
                    }
                    activity.matchDialog.notifyDataSetChanged();
                }
                // offset grows by the full count returned, duplicates included; a page of 20 with
                // 3 already listed adds 17 rows but moves offset by 20.
                activity.offset = activity.offset + result.getJSONArray("response").length();
                // Once a page has landed, the footer anchor is hidden and useNewLayout is reset.
                activity.anchorView.setVisibility(View.GONE);
                activity.useNewLayout = false;
            } else if (result.getInt("success") == 2) {
                // For success 2, the first page swaps the list for the no-visitors view showing
                // the server's msg; later pages only hide the footer.
                if (activity.offset == 0) {
                    activity.visitorsList.setVisibility(View.GONE);
                    activity.findViewById(R.id.no_visitors_layout).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.visitors_progress).setVisibility(View.INVISIBLE);
                    ((TextView) activity.findViewById(R.id.no_visitors_txt)).setText(result.getString("msg"));
                } else {
                    activity.anchorView.setVisibility(View.GONE);
                }
            } else if (result.getInt("success") != 10) {
                ActivityOptions options = ActivityOptions.makeCustomAnimation(activity, 0, 0);
                String msg = result.getString("msg");
                activity.startActivity(new Intent(activity, ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", msg), options.toBundle());
            }
        } catch (JSONException jsonError) {
            try {
                // The report is itself guarded, so a failure inside it cannot escape the callback.
                new ErrorReporter(activity, 0).report(jsonError.toString(), "https://www.app.example/api/amplifier/", "Json");
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }
}
