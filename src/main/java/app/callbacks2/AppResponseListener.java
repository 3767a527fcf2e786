/*
 * Handles the results of network requests made through the application object, with the action
 * number given to the constructor choosing the branch in both callbacks, so one class serves
 * several requests. Errors are reported through ErrorReporter with the HTTP status code, the
 * endpoint address and the category "Network". On the edit-profile request, a 503 opens the
 * maintenance screen instead. A success with action 2 clears the cached own-profile data and sends
 * a signed follow-up request whose listeners are two new instances of this class. Any other
 * success stores the response text as the edit-profile cache and broadcasts update_myprofile.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import signing.RequestSigner;

import java.util.HashMap;

import org.json.JSONObject;

public final class AppResponseListener implements ErrorListener, ResponseListener {
    /**
     * Selects the branch in both callbacks. Numbers without a case of their own fall to each
     * switch's default.
     */
    public final int action;
    public final TalvoMexApplication application;

    public AppResponseListener(TalvoMexApplication talvoMexApplication, int i) {
        this.action = i;
        this.application = talvoMexApplication;
    }

    @Override // network.ErrorListener
    public void onErrorResponse(ApiResponse apiResponse) {
        int i = this.action;
        Context context = this.application;
        switch (i) {
            case 0:
                int i2 = TalvoMexApplication.DEFAULT_VALUE;
                // Action 0 reports only when the response carries error info. A response without
                // it is dropped with no report.
                if (apiResponse.error == null) {
                    return;
                }
                // The status code is passed as text, together with the profile endpoint and the
                // category "Network".
                new ErrorReporter(context, 0).report(ViewHelper.appendIntAndString(new StringBuilder(), apiResponse.error.code, ""), "https://www.datingapp.example/api/myprofile/", "Network");
                return;
            case 1:
                int i3 = TalvoMexApplication.DEFAULT_VALUE;
                ErrorInfo errorInfo = apiResponse.error;
                if (errorInfo != null) {
                    com.talvomex.utils.ErrorReporter.reportHttp(errorInfo.code, "", new ErrorReporter(context, 0), "https://www.datingapp.example/api/random_chat/", "Network");
                    return;
                }
                return;
            case 3:
                int i4 = TalvoMexApplication.DEFAULT_VALUE;
                // There is no null check here. If error is null, reading its code throws inside
                // the try, the catch returns, and nothing is reported.
                context.getClass();
                try {
                    int i5 = apiResponse.error.code;
                    if (i5 == 503) {
                        // The context is the Application, not an Activity. Starting an activity
                        // from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                        context.startActivity(new Intent(context, MaintenancePopupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        return;
                    } else {
                        new ErrorReporter(context, 0).report("" + i5, "https://www.datingapp.example/api/editmyprofile/", "Network");
                        return;
                    }
                } catch (Exception unused) {
                    return;
                }
            // Action 2, 4, 5 and any other number without a case report against the random chat
            // endpoint, the same as action 1.
            default:
                int i6 = TalvoMexApplication.DEFAULT_VALUE;
                ErrorInfo errorInfo2 = apiResponse.error;
                if (errorInfo2 != null) {
                    com.talvomex.utils.ErrorReporter.reportHttp(errorInfo2.code, "", new ErrorReporter(context, 0), "https://www.datingapp.example/api/random_chat/", "Network");
                    return;
                }
                return;
        }
    }

    @Override // network.ResponseListener
    public void onResponse(Object obj) {
        int i = this.action;
        TalvoMexApplication talvoMexApplication = this.application;
        String str = (String) obj;
        switch (i) {
            case 2:
                int i2 = TalvoMexApplication.DEFAULT_VALUE;
                talvoMexApplication.getClass();
                try {
                    // Blanks the cached own-profile text and sets its time to 0 before the
                    // follow-up request is sent.
                    StorageManager storageManager = StorageManager.createForId("default");
                    storageManager.putString("myprofile_cache", "");
                    storageManager.putInt(0, "myprofile_cache_time");
                    // Signs an empty JSON body with the current time in milliseconds. The returned
                    // map becomes the parameters of the follow-up request.
                    HashMap sign = new RequestSigner(talvoMexApplication, 7).sign(new JSONObject(), System.currentTimeMillis());
                    // Success goes to action 5, which falls to onResponse's default and caches the
                    // reply as editprofile_cache. Errors go to action 0, which reports against the
                    // profile endpoint.
                    talvoMexApplication.submitRequest(new ApiRequest(new AppResponseListener(talvoMexApplication, 5), new AppResponseListener(talvoMexApplication, 0), sign), "EditCache");
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                int i3 = TalvoMexApplication.DEFAULT_VALUE;
                try {
                    StorageManager storageManager2 = StorageManager.createForId("default");
                    // Stores the raw response string together with its arrival time in
                    // milliseconds.
                    storageManager2.putString("editprofile_cache", str);
                    storageManager2.putLong(System.currentTimeMillis(), "editprofile_cache_time");
                    // setPackage limits the broadcast to receivers inside this package.
                    talvoMexApplication.sendBroadcast(new Intent("update_myprofile").setPackage("com.talvomex"));
                    return;
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
