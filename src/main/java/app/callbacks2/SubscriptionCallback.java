/*
 * Fills ViewSubscriptionActivity from the decrypted reply to a subscription-details request and
 * handles that request's HTTP errors. onResponse writes five counters and the first four benefit
 * titles, then swaps the progress view for the content. onErrorResponse sends 401 to a logout
 * popup and 503 to a maintenance screen, and reports other codes.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.ViewSubscriptionActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;


import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SubscriptionCallback implements ResponseListener, ErrorListener {
    public final ViewSubscriptionActivity activity;

    public SubscriptionCallback(ViewSubscriptionActivity viewSubscriptionActivity) {
        this.activity = viewSubscriptionActivity;
    }

    @Override
    public void onResponse(Object response) {
        String jsonDecrypt;
        String str = (String) response;
        try {
            try {
                this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignore) {
            }
            // The body is an encrypted envelope; an unreadable one is treated as an empty object
            try {
                JSONObject jSONObject = new JSONObject(str);
                jsonDecrypt = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception ignore) {
                // With the empty-object fallback, the first getString below throws, so an
                // undecryptable reply goes straight to the catch and its toast.
                jsonDecrypt = new JSONObject().toString();
            }
            // Views are written one by one, so a key missing part-way leaves the earlier counters
            // already updated, while root_view keeps its previous visibility.
            JSONObject jSONObject2 = new JSONObject(jsonDecrypt);
            ((TextView) this.activity.findViewById(R.id.profile_messages_count)).setText(jSONObject2.getString("msg_count"));
            ((TextView) this.activity.findViewById(R.id.profile_likes_count)).setText(jSONObject2.getString("like_count"));
            ((TextView) this.activity.findViewById(R.id.profile_visitors_count)).setText(jSONObject2.getString("visit_count"));
            ((TextView) this.activity.findViewById(R.id.profile_ib_count)).setText(jSONObject2.getString("like_count_ib"));
            ((TextView) this.activity.findViewById(R.id.profile_messages_sent_count)).setText(jSONObject2.getString("msg_count_sent"));
            // slider_info must hold at least four objects, each with a title; with only three,
            // getJSONObject(3) throws and the catch path runs.
            JSONArray jSONArray = jSONObject2.getJSONArray("slider_info");
            ((TextView) this.activity.findViewById(R.id.benefit_txt1)).setText(jSONArray.getJSONObject(0).getString("title"));
            ((TextView) this.activity.findViewById(R.id.benefit_txt2)).setText(jSONArray.getJSONObject(1).getString("title"));
            ((TextView) this.activity.findViewById(R.id.benefit_txt3)).setText(jSONArray.getJSONObject(2).getString("title"));
            ((TextView) this.activity.findViewById(R.id.benefit_txt4)).setText(jSONArray.getJSONObject(3).getString("title"));
            // The content is revealed only after every field has been filled; a failed parse
            // hides the progress view and tells the user.
            this.activity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.cancel_sub_progress).setVisibility(View.GONE);
        } catch (Exception ignore) {
            this.activity.findViewById(R.id.cancel_sub_progress).setVisibility(View.GONE);
            Toast.makeText(this.activity, "Could not load subscription details, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        // No branch of this method touches cancel_sub_progress or root_view, and a missing error
        // object leads to no action at all.
        if (error.error != null) {
            int i = error.error.statusCode;
            if (i == 401) {
                try {
                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignore) {
                }
                try {
                    this.activity.startActivity(new Intent(this.activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                } catch (Exception ignore) {
                }
            } else if (i == 503) {
                // 503 opens the maintenance screen; if starting it throws, the failure is
                // swallowed and nothing else is shown.
                try {
                    this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                } catch (Exception ignore) {
                }
            } else {
                // The empty second argument goes to ErrorReporter.reportHttp along with the status code.
                com.talvomex.utils.ErrorReporter.reportHttp(i, "", new ErrorReporter(this.activity, 0), "https://www.service.example/api/myorders/", "Network");
            }
        }
    }
}
