/*
 * Handles the request-access action (0) and the message action (any other value) for the profile
 * shown in a search results fragment. Each click disables the clicked view and posts a runnable to
 * run after 300 ms, then picks one of three paths from stored flags: the host activity's upgrade
 * popup, a request or message popup paired with a broadcast receiver for its result when
 * send_message_photo_upload_count is positive, or otherwise the fragment's photo popup. Every
 * exception, including a missing profile field, ends the click silently.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.talvomex.NewSendMsgPopup;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PaidRequestPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;

public final class RequestMessageClickListener3 implements View.OnClickListener {
    public final int action;
    public final SearchResultsFragment fragment;

    public RequestMessageClickListener3(SearchResultsFragment profileFragment, int i) {
        this.action = i;
        this.fragment = profileFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        SearchResultsFragment profileFragment = this.fragment;
        switch (i) {
            case 0:
                try {
                    view.setEnabled(false);
                    view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                    // Reloads the fragment's prefs here; the message branch reads prefs without
                    // loading it, so it relies on prefs having been set beforehand.
                    profileFragment.prefs = profileFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    if (profileFragment.prefs.getBoolean("track_amplitude", false)) {
                        ((TalvoMexApplication) profileFragment.getActivity().getApplication()).trackScreenChange("Request access click");
                    }
                    // A missing mystatus defaults to "0" and so also leads to the upgrade popup.
                    if (profileFragment.prefs.getString("mystatus", "0").equalsIgnoreCase("0")) {
                        // Any host that is not an OldBaseActivity is cast to NewBaseActivity; a
                        // host of neither type throws ClassCastException, which the catch
                        // swallows.
                        if (profileFragment.getActivity() instanceof OldBaseActivity) {
                            ((OldBaseActivity) profileFragment.getActivity()).openUpgradePopup("contact-request", "Android_RequestAccess_Button", profileFragment.currentProfile.getString("userid"), profileFragment.currentProfile.getString("youname"), profileFragment.currentProfile.getString("youimage"));
                        } else {
                            ((NewBaseActivity) profileFragment.getActivity()).openUpgradePopup("contact-request", "Android_RequestAccess_Button", profileFragment.currentProfile.getString("userid"), profileFragment.currentProfile.getString("youname"), profileFragment.currentProfile.getString("youimage"));
                        }
                        return;
                    } else if (StorageManager.createForId("default").getInt("send_message_photo_upload_count") > 0) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(profileFragment.getActivity(), 0, 0).toBundle();
                        // The profile JSON travels as the obj extra, and the 0, 0 custom animation
                        // opens the popup with no transition.
                        profileFragment.startActivity(new Intent(profileFragment.getActivity(), PaidRequestPopup.class).putExtra("obj", profileFragment.currentProfile.toString()), bundle);
                        // Registered after the popup starts, with code 11 and
                        // RECEIVER_NOT_EXPORTED, so request-sent broadcasts from other apps are
                        // not delivered to the ResultReceiver.
                        ContextCompat.registerReceiver(profileFragment.getActivity(), new ResultReceiver(this, 11), new IntentFilter("request-sent"), ContextCompat.RECEIVER_NOT_EXPORTED);
                        return;
                    } else {
                        profileFragment.openPhotoPopup("request");
                        return;
                    }
                } catch (Exception unused) {
                    return;
                }
            default:
                try {
                    view.setEnabled(false);
                    view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                    StorageManager createForId = StorageManager.createForId("default");
                    // The upgrade popup opens only when show_msg_popup is false and free_msg_count
                    // is 0 or less; for example, show_msg_popup false with free_msg_count 2 moves
                    // on to the photo-count check.
                    if (!profileFragment.prefs.getBoolean("show_msg_popup", false) && createForId.getInt("free_msg_count") <= 0) {
                        if (profileFragment.getActivity() instanceof OldBaseActivity) {
                            ((OldBaseActivity) profileFragment.getActivity()).openUpgradePopup("prioritylikes-over", "Android_Message_Button", profileFragment.currentProfile.getString("userid"), profileFragment.currentProfile.getString("youname"), profileFragment.currentProfile.getString("youimage"));
                        } else {
                            ((NewBaseActivity) profileFragment.getActivity()).openUpgradePopup("prioritylikes-over", "Android_Message_Button", profileFragment.currentProfile.getString("userid"), profileFragment.currentProfile.getString("youname"), profileFragment.currentProfile.getString("youimage"));
                        }
                        return;
                    } else if (StorageManager.createForId("default").getInt("send_message_photo_upload_count") > 0) {
                        // Unlike the request branch, the receiver (code 12, msg-sent) is
                        // registered before the popup is started.
                        ContextCompat.registerReceiver(profileFragment.getActivity(), new ResultReceiver(this, 12), new IntentFilter("msg-sent"), ContextCompat.RECEIVER_NOT_EXPORTED);
                        Bundle bundle2 = ActivityOptions.makeCustomAnimation(profileFragment.getActivity(), 0, 0).toBundle();
                        // Passes the fragment's pendingValue as my_prof beside the profile JSON,
                        // and starts from the host activity rather than the fragment.
                        profileFragment.getActivity().startActivity(new Intent(profileFragment.getActivity(), NewSendMsgPopup.class).putExtra("my_prof", profileFragment.pendingValue).putExtra("obj", profileFragment.currentProfile.toString()), bundle2);
                        return;
                    } else {
                        profileFragment.openPhotoPopup("message");
                        return;
                    }
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
