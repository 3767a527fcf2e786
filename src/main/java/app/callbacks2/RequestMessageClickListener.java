/*
 * Handles the request-access button (code 0) and the send-message button (any other code) on the
 * quick match screen. Each tap first passes the view to ErrorReporter.disableFor, logs an event if
 * tracking is on, then chooses between the upgrade popup, a popup activity for the request or
 * message, and the photo-required popup. The choice depends on stored preferences and on counters
 * read from the "default" StorageManager. When the popup activity opens, a broadcast receiver for
 * its result action is registered on the fragment's activity. Each receiver is kept in a field of
 * this listener, so the one from an earlier tap can be unregistered before the next is registered.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.talvomex.NewBaseActivity;
import com.talvomex.NewSendMsgPopup;
import com.talvomex.PaidRequestPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;
import com.talvomex.utils.ErrorReporter;

import org.json.JSONException;

/**
 * A click listener assigned to UI elements for navigation or action triggers in {@link QuickMatchFragment}.
 */
public final class RequestMessageClickListener implements View.OnClickListener {
    /**
     * 0 selects the request-access flow; any other value selects the send-message flow.
     */
    final int action;
    public final QuickMatchFragment fragment;
    /**
     * Receivers from the latest qualifying tap of each flow, kept only so that the next tap can
     * unregister them.
     */
    private BroadcastReceiver requestReceiver;
    private BroadcastReceiver msgReceiver;

    public RequestMessageClickListener(QuickMatchFragment quickMatchFragment, int i) {
        this.action = i;
        this.fragment = quickMatchFragment;
    }

    /**
     * Unregisters a receiver from the fragment's current activity; it does nothing for a null
     * receiver or a detached fragment.
     */
    private void releaseReceiver(BroadcastReceiver receiver) {
        if (receiver == null || this.fragment.getActivity() == null) {
            return;
        }
        try {
            this.fragment.getActivity().unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                ErrorReporter.disableFor(view, false, view, 300);
                QuickMatchFragment quickMatchFragment = this.fragment;
                // The fragment's prefs field is reloaded from "MyPref" on every request-access
                // tap.
                quickMatchFragment.prefs = quickMatchFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                if (quickMatchFragment.prefs.getBoolean("track_amplitude", false)) {
                    ((TalvoMexApplication) quickMatchFragment.getActivity().getApplication()).trackScreenChange("Request access click");
                }
                // A status of "0" (case-insensitive), which is also the default, leads to the
                // upgrade popup with the profile's id, name and image.
                if (quickMatchFragment.prefs.getString("mystatus", "0").equalsIgnoreCase("0")) {
                    try {
                        ((NewBaseActivity) quickMatchFragment.getActivity()).openUpgradePopup("contact-request", "Android_RequestAccess_Button", quickMatchFragment.currentProfile.getString("userid"), quickMatchFragment.currentProfile.getString("youname"), quickMatchFragment.currentProfile.getString("youimage"));
                        return;
                    } catch (JSONException unused) {
                        return;
                    }
                } else {
                    // Replaces the fragment's config with the "default" storage before the counter
                    // is read.
                    quickMatchFragment.config = StorageManager.createForId("default");
                    // Only a count above zero opens the request popup; zero or a negative value
                    // leads to the photo-required popup.
                    if (quickMatchFragment.config.getInt("send_message_photo_upload_count") > 0) {
                        quickMatchFragment.startActivity(new Intent(quickMatchFragment.getActivity(), PaidRequestPopup.class).putExtra("obj", quickMatchFragment.currentProfile.toString()), ActivityOptions.makeCustomAnimation(quickMatchFragment.getActivity(), 0, 0).toBundle());
                        // A receiver is registered on every qualifying click, replacing the
                        // previous one; the "request-sent" broadcast triggers it.
                        releaseReceiver(this.requestReceiver);
                        // Receiver instance of e0_2 with code 27, given this listener.
                        this.requestReceiver = new androidx.appcompat.app.e0_2(this, 27);
                        ContextCompat.registerReceiver(quickMatchFragment.getActivity(), this.requestReceiver, new IntentFilter("request-sent"), ContextCompat.RECEIVER_NOT_EXPORTED);
                        return;
                    }
                    quickMatchFragment.openPhotoMandatoryPopup("request");
                    return;
                }
            default:
                ErrorReporter.disableFor(view, false, view, 300);
                QuickMatchFragment quickMatchFragment2 = this.fragment;
                if (quickMatchFragment2.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                    ((TalvoMexApplication) quickMatchFragment2.getActivity().getApplication()).trackScreenChange("Send Msg click");
                }
                StorageManager createForId = StorageManager.createForId("default");
                // The upgrade popup opens only when "show_msg_popup" is false and "free_msg_count"
                // is at most 0; for example, with the flag true and 0 free messages the tap still
                // continues to the send path.
                if (!quickMatchFragment2.prefs.getBoolean("show_msg_popup", false) && createForId.getInt("free_msg_count") <= 0) {
                    try {
                        ((NewBaseActivity) quickMatchFragment2.getActivity()).openUpgradePopup("prioritylikes-over", "Android_Message_Button", quickMatchFragment2.currentProfile.getString("userid"), quickMatchFragment2.currentProfile.getString("youname"), quickMatchFragment2.currentProfile.getString("youimage"));
                        return;
                    } catch (Exception unused2) {
                        return;
                    }
                } else {
                    quickMatchFragment2.config = StorageManager.createForId("default");
                    if (quickMatchFragment2.config.getInt("send_message_photo_upload_count") > 0) {
                        // In this flow the receiver is registered before the popup starts, the
                        // reverse of the order in the request flow.
                        releaseReceiver(this.msgReceiver);
                        this.msgReceiver = new androidx.appcompat.app.e0_2(this, 28);
                        ContextCompat.registerReceiver(quickMatchFragment2.getActivity(), this.msgReceiver, new IntentFilter("msg-sent"), ContextCompat.RECEIVER_NOT_EXPORTED);
                        // The popup is given the fragment's lastStatus as "my_prof" and the
                        // current profile as a JSON string under "obj".
                        quickMatchFragment2.getActivity().startActivity(new Intent(quickMatchFragment2.getActivity(), NewSendMsgPopup.class).putExtra("my_prof", quickMatchFragment2.lastStatus).putExtra("obj", quickMatchFragment2.currentProfile.toString()), ActivityOptions.makeCustomAnimation(quickMatchFragment2.getActivity(), 0, 0).toBundle());
                        return;
                    }
                    quickMatchFragment2.openPhotoMandatoryPopup("message");
                    return;
                }
        }
    }
}
