/*
 * Handles the answer to a block request (mode 0) or a report request (any other mode) sent from
 * OldForwardProfileActivity. Each response is unwrapped and decrypted twice. The first pass opens
 * the banned screen and returns on code 10. The second pass, on success "1", marks the profile
 * popup as done and broadcasts the user's id and list position to the screen that opened the
 * profile. It then shows a confirmation popup with the server's msg. Error responses map 401 to a
 * logout popup, 503 to a maintenance popup and any other status to an HTTP report; the two
 * branches of onErrorResponse run the same steps.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvomex.BlockedPopupActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.OldForwardProfileActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import crypto.PayloadDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportOrBlockCallback implements network.ResponseListener, network.ErrorListener
{
    /**
     * In onResponse, 0 selects block handling and any other value selects report handling. In
     * onErrorResponse, 1 and every other value lead to the same steps.
     */
    public final int mode;
    public final OldForwardProfileActivity activity;
    /**
     * Both fields are final, so one instance serves one request of one kind.
     */
    public ReportOrBlockCallback(OldForwardProfileActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public void onResponse(Object response)
    {
        int mode = this.mode;
        OldForwardProfileActivity activity = this.activity;
        // The block branch. It differs from the report branch below only in the popup class and
        // the title it shows.
        if(mode==0){

            String json = (String) response;
            OldForwardProfileActivity activity2 = activity;
            String json2 = json;
            // This outer try exists only for the ban check. Any failure inside it, including a
            // missing success key, is swallowed and handling moves on to the second pass.
            try {
                try
                { OldForwardProfileActivity activity3 = activity2;
                    activity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE); }
                catch (Exception e)
                {
                }
                String message = "";
                try
                {
                    // Unwrap the signed payload
                    JSONObject wrapper = new JSONObject(json2);

                    String data = wrapper.getString("data");
                    String nonce = wrapper.getString("nonce");
                    String signature = wrapper.getString("signature");

                    // Parse, field and decryption failures all fall back to "{}" in the catch
                    // below, which has no success key.
                    message = PayloadDecryptor.decrypt(data, nonce, signature);
                }
                catch (Exception e)
                {
                    // If anything (JSON parse, decrypt, signature) fails, treat as {}
                    message = new JSONObject().toString();
                }
                // With the "{}" fallback, getInt throws here, so the ban check is skipped without
                // notice.
                JSONObject obj = new JSONObject(message);

                // Unlike BlockedUsersCallback, code 10 returns here, so a banned user never
                // reaches the second pass or its popup.
                if(obj.getInt("success")==10) //ban
                {
                    try
                    { OldForwardProfileActivity activity3 = activity2;
                        activity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE); }
                    catch (Exception e)
                    {
                    }
                    activity2.startActivity(new Intent(activity2, UserBannedActivity.class));
                    return;
                }

            }
            catch (Exception e)
            {

            }
            try
            { OldForwardProfileActivity activity3 = activity2;
                activity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE); }
            catch (Exception e)
            {
            }
            try
            {
                // The payload is unwrapped again, because the first pass keeps its result in a
                // local of its own try block.
                String message = "";

                try
                {
                    // Unwrap the signed payload
                    JSONObject wrapper = new JSONObject(json2);

                    String data = wrapper.getString("data");
                    String nonce = wrapper.getString("nonce");
                    String signature = wrapper.getString("signature");

                    message = PayloadDecryptor.decrypt(data, nonce, signature);
                }
                catch (Exception e)
                {
                    // If anything (JSON parse, decrypt, signature) fails, treat as {}
                    message = new JSONObject().toString();
                }

                // If decryption fell back to "{}", reading success below throws JSONException,
                // which is reported under the Json category.
                JSONObject obj = new JSONObject(message);

                // Here success is read with getString and compared to "1". Android's org.json
                // getString coerces numbers to text, so both a numeric 1 and a string "1" match.
                if(obj.getString("success").equals("1")) {
                    // popupShown is only set on success. A failed block leaves it false.
                    activity2.popupShown = true;
                    // Position -1 sends the showprofile-intent action, and any other position
                    // sends match-intent, which VisitorsFragment2 registers matchReceiver for.
                    // setPackage keeps delivery inside the one named package. If the activity's
                    // intent has no extras, getExtras() returns null, and the exception that
                    // follows is swallowed, skipping the popup too.
                    if (activity2.getIntent().getExtras().getInt("position") == -1)
                        activity2.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity2.profileData.getString("userid")).putExtra("type", "block").putExtra("position", activity2.getIntent().getExtras().getInt("position")));
                    else
                        activity2.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity2.profileData.getString("userid")).putExtra("type", "block").putExtra("position", activity2.getIntent().getExtras().getInt("position")));

                }
                // The popup opens for any success value, not only "1", as long as msg is present.
                // A missing msg throws JSONException and is reported. Both animation resources are
                // 0, so there is no transition.
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(activity2, 0,0).toBundle();
                activity2.startActivity(new Intent(activity2,BlockedPopupActivity.class)
                        .putExtra("title","Blocked")
                        .putExtra("msg",obj.getString("msg")),bndlanimation);


            } catch (JSONException e) {
                // JSON failures are reported with the exception text. If the reporter itself
                // fails, that is ignored, so nothing reaches the network callback's caller.
                JSONException json2Ex = e;
                try
                { ErrorReporter utils = new ErrorReporter(activity2, 0);
                    utils.report(
                            json2Ex.toString(),
                            "https://www.datingapp.example/api/reportuser/",
                            "Json"
                    );
                }
                catch (Exception e2)
                {
                }

            }
            catch (Exception e2)
            {
            }
        }
        else {

            // The report branch repeats the block steps above: it also returns on code 10 and also
            // broadcasts with type "block".
            String json = (String) response;
            OldForwardProfileActivity activity2 = activity;
            String json2 = json;
            try {
                try
                { OldForwardProfileActivity activity3 = activity2;
                    activity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE); }
                catch (Exception e)
                {
                }
                // As above, any unwrap failure leaves message as "{}", so the getInt below throws
                // and the ban check is skipped.
                String message = "";
                try
                {
                    // Unwrap the signed payload
                    JSONObject wrapper = new JSONObject(json2);

                    String data = wrapper.getString("data");
                    String nonce = wrapper.getString("nonce");
                    String signature = wrapper.getString("signature");

                    message = PayloadDecryptor.decrypt(data, nonce, signature);
                }
                catch (Exception e)
                {
                    // If anything (JSON parse, decrypt, signature) fails, treat as {}
                    message = new JSONObject().toString();
                }
                JSONObject obj = new JSONObject(message);

                if(obj.getInt("success")==10) //ban
                {
                    try
                    { OldForwardProfileActivity activity3 = activity2;
                        activity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE); }
                    catch (Exception e)
                    {
                    }
                    activity2.startActivity(new Intent(activity2, UserBannedActivity.class));
                    // Returning here keeps the "Reported" popup from opening on top of the banned
                    // screen.
                    return;
                }

            }
            catch (Exception e)
            {

            }
            try
            { OldForwardProfileActivity activity3 = activity2;
                activity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE); }
            catch (Exception e)
            {
            }
            try
            {
                // The second unwrap of the same raw string, with the same "{}" fallback as the
                // first.
                String message = "";

                try
                {
                    // Unwrap the signed payload
                    JSONObject wrapper = new JSONObject(json2);

                    String data = wrapper.getString("data");
                    String nonce = wrapper.getString("nonce");
                    String signature = wrapper.getString("signature");

                    message = PayloadDecryptor.decrypt(data, nonce, signature);
                }
                catch (Exception e)
                {
                    // If anything (JSON parse, decrypt, signature) fails, treat as {}
                    message = new JSONObject().toString();
                }

                JSONObject obj = new JSONObject(message);

                // The same coerced string comparison as in the block branch, so numeric and string
                // 1 both count as success.
                if(obj.getString("success").equals("1")) {
                    activity2.popupShown = true;
                    // The same routing by position as the block branch: -1 to the
                    // showprofile-intent action, anything else to match-intent.
                    if (activity2.getIntent().getExtras().getInt("position") == -1)
                        activity2.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity2.profileData.getString("userid")).putExtra("type", "block").putExtra("position", activity2.getIntent().getExtras().getInt("position")));
                    else
                        activity2.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity2.profileData.getString("userid")).putExtra("type", "block").putExtra("position", activity2.getIntent().getExtras().getInt("position")));
                }
                // The only differences from the block branch are that ThankYouPopupActivity opens
                // instead of BlockedPopupActivity and the title is "Reported".
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(activity2, 0,0).toBundle();
                activity2.startActivity(new Intent(activity2,ThankYouPopupActivity.class)
                        .putExtra("title","Reported")
                        .putExtra("msg",obj.getString("msg")),bndlanimation);
            } catch (JSONException e) {
                // Reports use the same endpoint label in both modes, so block and report JSON
                // failures cannot be told apart by that field.
                JSONException json2Ex = e;
                try
                { ErrorReporter utils = new ErrorReporter(activity2, 0);
                    utils.report(
                            json2Ex.toString(),
                            "https://www.datingapp.example/api/reportuser/",
                            "Json"
                    );
                }
                catch (Exception e2)
                {
                }

            }
            catch (Exception e2)
            {
            }
        }

    }


    @Override
    public void onErrorResponse(network.ApiResponse response)
    {


        int mode = this.mode;

        // Typed as Context because this method only needs startActivity, getSharedPreferences and
        // the reporter constructor.
        Context activity = this.activity;

        // Both arms below are identical. The mode only changes which arm runs, not what happens.
        switch(mode) {
            case 1:
                // A null error means no HTTP status. In this class nothing happens then: no retry,
                // popup or report, unlike BlockedUsersCallback.
                if (response.error != null) {
                    network.ErrorInfo err = response.error;
                    int statusCode = err.statusCode;

                    // Here 401 and 503 each open a popup and are not reported. Only other statuses
                    // reach reportHttp, whereas BlockedUsersCallback reports every status.
                    if (statusCode == 401) {
                        // Unauthorized
                        try
                        { Context activity2 = activity;
                            activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE); }
                        catch (Exception e)
                        {
                        }
                        // Each startActivity has its own try, so a failure to open the popup is
                        // dropped without affecting the caller.
                        try {
                            activity.startActivity(
                                    new Intent(activity, PopupWithLogout.class)
                                            .putExtra("title", "Current Session Expired")
                                            .putExtra("msg", "Please login again to continue")
                            );
                        } catch (Exception e) {
                            // Ignore
                        }
                    } else if (statusCode == 503) {
                        // 503 Service Unavailable - Maintenance
                        try {
                            activity.startActivity(
                                    new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                            // Ignore
                        }
                    } else {
                        // Other network errors
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode,"",
                                new ErrorReporter(activity, 0),
                                "https://www.datingapp.example/api/reportuser/",
                                "Network"
                        );

                    }
                }



                break;
            default:
                // Same steps as case 1: null error ignored, 401 logout popup, 503 maintenance
                // popup, other statuses reported.
                if (response.error != null) {
                    network.ErrorInfo err = response.error;
                    int statusCode = err.statusCode;

                    // 401 opens PopupWithLogout with fixed session-expired text. Any failure to
                    // start it is ignored.
                    if (statusCode == 401) {
                        // Unauthorized
                        try
                        { Context activity2 = activity;
                            activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE); }
                        catch (Exception e)
                        {
                        }
                        try {
                            activity.startActivity(
                                    new Intent(activity, PopupWithLogout.class)
                                            .putExtra("title", "Current Session Expired")
                                            .putExtra("msg", "Please login again to continue")
                            );
                        } catch (Exception e) {
                            // Ignore
                        }
                    } else if (statusCode == 503) {
                        // 503 Service Unavailable - Maintenance
                        try {
                            // 503 opens MaintenancePopupActivity with no extras.
                            activity.startActivity(
                                    new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                            // Ignore
                        }
                    } else {
                        // Other network errors
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode,"",
                                new ErrorReporter(activity, 0),
                                "https://www.datingapp.example/api/reportuser/",
                                "Network"
                        );

                    }
                }



                break;

        }
    }
}
