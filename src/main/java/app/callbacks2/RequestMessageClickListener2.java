/*
 * Click listener for the quick-match profile's request-access and send-message buttons; action 0
 * takes the request branch and any other value the message branch. Both branches log the click
 * when the "track_amplitude" preference is on. They then choose between an upgrade popup, a
 * mandatory-photo prompt and the actual request or message popup, based on stored status and
 * counters. When that popup is launched, a receiver is registered for the matching broadcast,
 * "request-sent" or "msg-sent".
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.talvomex.NewSendMsgPopup;
import com.talvomex.OldBaseActivity;
import com.talvomex.PaidRequestPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;
import com.talvomex.utils.ErrorReporter;

import org.json.JSONException;

public final class RequestMessageClickListener2 implements View.OnClickListener {
    public final int action;
    public final QuickMatchFragment2 fragment;

    public RequestMessageClickListener2(QuickMatchFragment2 quickMatchFragment2, int i) {
        action = i;
        fragment = quickMatchFragment2;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        QuickMatchFragment2 fragment = this.fragment;
        switch (action) {
            case 0:
                ErrorReporter.disableFor(view, false, view, 300L);
                // Refreshes fragment.prefs, which the status check below reads.
                fragment.prefs = fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                if (fragment.prefs.getBoolean("track_amplitude", false)) {
                    ((TalvoMexApplication) fragment.getActivity().getApplication()).trackScreenChange("Request access click");
                }
                // A mystatus of "0" (in any case, and also the default when unset) sends the user
                // to the upgrade popup with the profile's id, name and image; a JSONException from
                // a missing field just ends the click.
                if (fragment.prefs.getString("mystatus", "0").equalsIgnoreCase("0")) {
                    try {
                        ((OldBaseActivity) fragment.getActivity()).openUpgradePopup("contact-request", "Android_RequestAccess_Button", fragment.currentProfile.getString("userid"), fragment.currentProfile.getString("youname"), fragment.currentProfile.getString("youimage"));
                        return;
                    } catch (JSONException e) {
                        return;
                    }
                } else if (StorageManager.createForId("default").getInt("send_message_photo_upload_count") > 0) {
                    Bundle bundle = ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0).toBundle();
                    fragment.startActivity(new Intent(fragment.getActivity(), PaidRequestPopup.class).putExtra("obj", fragment.currentProfile.toString()), bundle);
                    // Registered as not exported, so broadcasts from other apps do not reach it.
                    ContextCompat.registerReceiver(fragment.getActivity(), new ResultReceiver(this, 9), new IntentFilter("request-sent"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    return;
                } else {
                    fragment.openPhotoMandatory("request");
                    return;
                }
            default:
                ErrorReporter.disableFor(view, false, view, 300L);
                if (fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                    ((TalvoMexApplication) fragment.getActivity().getApplication()).trackScreenChange("Send Msg click");
                }
                StorageManager createForId = StorageManager.createForId("default");
                // The message path opens when show_msg_popup is set or free messages remain; with
                // neither, the user gets the upgrade popup below.
                if (fragment.prefs.getBoolean("show_msg_popup", false) || createForId.getInt("free_msg_count") > 0) {
                    if (StorageManager.createForId("default").getInt("send_message_photo_upload_count") > 0) {
                        // The receiver is registered before the popup starts, listening for
                        // "msg-sent".
                        ContextCompat.registerReceiver(fragment.getActivity(), new ResultReceiver(this, 10), new IntentFilter("msg-sent"), ContextCompat.RECEIVER_NOT_EXPORTED);
                        Bundle bundle2 = ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0).toBundle();
                        fragment.getActivity().startActivity(new Intent(fragment.getActivity(), NewSendMsgPopup.class).putExtra("my_prof", fragment.profession).putExtra("obj", fragment.currentProfile.toString()), bundle2);
                        return;
                    }
                    fragment.openPhotoMandatory("message");
                    return;
                }
                try {
                    ((OldBaseActivity) fragment.getActivity()).openUpgradePopup("prioritylikes-over", "Android_Message_Button", fragment.currentProfile.getString("userid"), fragment.currentProfile.getString("youname"), fragment.currentProfile.getString("youimage"));
                    return;
                } catch (Exception e2) {
                    return;
                }
        }
    }
}
