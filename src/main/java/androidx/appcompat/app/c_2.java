package androidx.appcompat.app;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talvomex.NewForwardProfileActivity;
import com.talvomex.NewLikesShowProfileActivity;
import com.talvomex.NewOnlineShowProfileActivity;
import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.OldForwardProfileActivity;
import com.talvomex.OldLikesShowProfileActivity;
import com.talvomex.OldOnlineShowProfileActivity;
import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.PaidRequestPopup;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.utils.StorageManager;

import org.json.JSONObject;

import app.callbacks2.ResultReceiver;

/**
 * "Request access" button of the profile screens; {@code b} is the screen and {@code a} picks it:
 * 6 NewForwardProfile, 7 NewLikesShowProfile, 8 NewOnlineShowProfile, 10 OldForwardProfile,
 * 11 OldLikesShowProfile, 12 OldOnlineShowProfile, 13 OldQuickMatchDetail. A free user gets the
 * upgrade screen; a user with uploaded photos gets the request popup; others the photo popup.
 */
public final class c_2 implements View.OnClickListener {
    public final int a;
    public final Object b;

    public c_2(Object activity, int kind) {
        this.b = activity;
        this.a = kind;
    }

    @Override
    public void onClick(View view) {
        Activity activity = (Activity) b;
        JSONObject profile;
        switch (a) {
            case 6: profile = ((NewForwardProfileActivity) b).profileJson; break;
            case 7: profile = ((NewLikesShowProfileActivity) b).profile; break;
            case 8: profile = ((NewOnlineShowProfileActivity) b).profile; break;
            case 9: profile = ((NewQuickMatchDetailActivity) b).profileJson; break;
            case 10: profile = ((OldForwardProfileActivity) b).profileData; break;
            case 11: profile = ((OldLikesShowProfileActivity) b).profileJson; break;
            case 12: profile = ((OldOnlineShowProfileActivity) b).profileJson; break;
            default: profile = ((OldQuickMatchDetailActivity) b).profileJson; break;
        }
        if (activity.getSharedPreferences("MyPref", 0).getString("mystatus", "0").equals("0")) {
            try {
                activity.startActivity(new Intent(activity, UpgradePopupActivity.class)
                                .putExtra("from", "contact-request")
                                .putExtra("upgrade_event", "Android_RequestAccess_Button")
                                .putExtra("user_image", profile.getString("youimage"))
                                .putExtra("vid", profile.getString("userid"))
                                .putExtra("youname", profile.getString("youname")),
                        ActivityOptions.makeCustomAnimation(activity, R.anim.upgrade_enter, 0).toBundle());
            } catch (Exception ignored) {
            }
            return;
        }
        if (StorageManager.createForId("default").getInt("send_message_photo_upload_count") > 0) {
            activity.startActivity(new Intent(activity, PaidRequestPopup.class).putExtra("obj", profile.toString()),
                    ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle());
            // The old screens learn the outcome from the popup's "request-sent" broadcast.
            int receiverCase = a == 10 ? 2 : a == 11 ? 4 : a == 12 ? 6 : a == 13 ? 8 : -1;
            if (receiverCase != -1) {
                ContextCompat.registerReceiver(activity, new ResultReceiver(this, receiverCase),
                        new IntentFilter("request-sent"), ContextCompat.RECEIVER_NOT_EXPORTED);
            }
            return;
        }
        switch (a) {
            case 6: ((NewForwardProfileActivity) b).openPhotoPopup("request"); return;
            case 7: ((NewLikesShowProfileActivity) b).openPhotoMandatory("request"); return;
            case 8: ((NewOnlineShowProfileActivity) b).openPhotoPopup("request"); return;
            case 9: ((NewQuickMatchDetailActivity) b).openPhotoMandatoryPopup("request"); return;
            case 10: ((OldForwardProfileActivity) b).openPhotoMandatoryPopup("request"); return;
            case 11: ((OldLikesShowProfileActivity) b).openPhotoPopup("request"); return;
            case 12: ((OldOnlineShowProfileActivity) b).openPhotoMandatoryPopup("request"); return;
            default: ((OldQuickMatchDetailActivity) b).openPhotoMandatoryPopup("request");
        }
    }
}
