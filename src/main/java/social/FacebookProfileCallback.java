package social;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.talvomex.NewVerificationActivity;
import com.talvomex.VerificationActivity;

import org.json.JSONObject;

/**
 * Reads the Facebook "me" profile and hands it to the verification screen's verifyFacebook:
 * kind 2 for NewVerificationActivity, kind 3 for VerificationActivity.
 */
public final class FacebookProfileCallback implements GraphRequest.Callback {
    public final Object activity;
    public final int kind;

    public FacebookProfileCallback(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        JSONObject json = response.getJSONObject();
        if (json == null) {
            return;
        }
        String id = json.optString("id");
        String name = json.optString("first_name", json.optString("name"));
        String gender = json.optString("gender");
        String profile = "https://www.facebook.com/" + id;
        // Facebook gives the birthday as MM/dd/yyyy; a missing or partial one is sent as zeros.
        int day = 0;
        int year = 0;
        String month = "";
        String[] parts = json.optString("birthday").split("/");
        if (parts.length == 3) {
            month = parts[0];
            day = Integer.parseInt(parts[1]);
            year = Integer.parseInt(parts[2]);
        }
        switch (kind) {
            case 2:
                ((NewVerificationActivity) activity).verifyFacebook(name, day, month, year, gender, profile, id);
                return;
            case 3:
            default:
                ((VerificationActivity) activity).verifyFacebook(name, day, month, year, gender, profile, id);
        }
    }
}
