/*
 * Handles one click for the screen it was built with. Kinds 1 and 2 check the typed mobile number
 * and, if it passes, send a signed verification request. Every other kind reads that screen's
 * profile JSON and checks three things in order: the stored membership status, then the
 * uploaded-photo count, then the photo prompt. A free status goes to the upgrade screen before
 * photos are ever checked. Kind 9 is handled as NewQuickMatchDetailActivity, and any kind other
 * than 1, 2 and 6 to 12 is handled as OldQuickMatchDetailActivity.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.talvomex.TalvoMexApplication;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.login.EditMobileActivity;
import com.talvomex.login.EditMobileWithFirebaseActivity;
import com.talvomex.utils.StorageManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import java.util.HashMap;

import org.json.JSONObject;

import app.callbacks2.ResultReceiver;
import app.login.EditMobileCallback3;
import app.login.MobileVerifyCallback;
import app.login.VerifyFirebaseRequest;
import signing.RequestSigner;

/**
 * "Request access" button of the profile screens; {@code b} is the screen and {@code a} picks it:
 * 6 NewForwardProfile, 7 NewLikesShowProfile, 8 NewOnlineShowProfile, 10 OldForwardProfile,
 * 11 OldLikesShowProfile, 12 OldOnlineShowProfile, 13 OldQuickMatchDetail. A free user gets the
 * upgrade screen; a user with uploaded photos gets the request popup; others the photo popup.
 * Kinds 1 (EditMobileActivity) and 2 (EditMobileWithFirebaseActivity) are the number editors' Next:
 * a valid number goes to /api/verification/, whose reply MobileVerifyCallback / EditMobileCallback3 read.
 */
public final class c_2 implements View.OnClickListener {
    /**
     * Decides which screen class b is cast to. A kind that does not match b's real class throws
     * ClassCastException when clicked.
     */
    public final int a;
    public final Object b;

    public c_2(Object activity, int kind) {
        this.b = activity;
        this.a = kind;
    }

    @Override
    public void onClick(View view) {
        // This cast runs for every kind, so b must always be an Activity.
        Activity activity = (Activity) b;
        switch (a) {
            case 1:
                // A separate instance of the same callback class, built around this handler,
                // serves as the reply listener and as the error listener. 12 is the endpoint id,
                // and kind 2 passes 14.
                changeMobile(activity, ((EditMobileActivity) b).edtCountryCode, ((EditMobileActivity) b).tvCountryCode,
                        new MobileVerifyCallback(this), new MobileVerifyCallback(this), 12);
                return;
            case 2:
                changeMobile(activity, ((EditMobileWithFirebaseActivity) b).edtCountryCode,
                        ((EditMobileWithFirebaseActivity) b).tvCountryCode, new EditMobileCallback3(this), new EditMobileCallback3(this), 14);
                return;
        }
        // Each profile screen keeps its JSON in its own field. The default branch covers kind 13
        // and any kind not listed.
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
        // A missing "mystatus" reads as "0", so a user with no stored status is treated as free.
        if (activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("mystatus", "0").equals("0")) {
            try {
                // The extras come from youimage, userid and youname. If any key is missing,
                // getString throws and the catch drops the click with nothing opened.
                activity.startActivity(new Intent(activity, UpgradePopupActivity.class)
                                .putExtra("from", "contact-request")
                                .putExtra("upgrade_event", "Android_RequestAccess_Button")
                                .putExtra("user_image", profile.getString("youimage"))
                                .putExtra("vid", profile.getString("userid"))
                                .putExtra("youname", profile.getString("youname")),
                        ActivityOptions.makeCustomAnimation(activity, R.anim.upgrade_enter, 0).toBundle());
            } catch (Exception ignored) {
            }
            // Returns even when the upgrade screen failed to open, so a free user never reaches
            // the request or photo branches.
            return;
        }
        // The count comes from the "default" store, not MyPref. Only a count above zero opens the
        // request popup.
        if (StorageManager.createForId("default").getInt("send_message_photo_upload_count") > 0) {
            activity.startActivity(new Intent(activity, PaidRequestPopup.class).putExtra("obj", profile.toString()),
                    ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle());
            // The old screens learn the outcome from the popup's "request-sent" broadcast.
            int receiverCase = a == 10 ? 2 : a == 11 ? 4 : a == 12 ? 6 : a == 13 ? 8 : -1;
            // Kinds 10, 11, 12 and 13 map to receiver cases 2, 4, 6 and 8; for example, kind 11
            // registers case 4. Kinds 6 to 9 get -1, and no receiver is registered for them.
            if (receiverCase != -1) {
                // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. A new receiver is
                // registered on each click that reaches this branch.
                ContextCompat.registerReceiver(activity, new ResultReceiver(this, receiverCase),
                        new IntentFilter("request-sent"), ContextCompat.RECEIVER_NOT_EXPORTED);
            }
            return;
        }
        // Reached when the status is not "0" and the upload count is zero or below. Kinds 6, 8 and
        // 11 open the plain photo popup, and the rest open the mandatory variant.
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

    /** The number with the code's label: valid (a 10-digit number for 91 too) is sent with the progress shown. */
    private static void changeMobile(Activity activity, EditText mobileEdt, TextView codeTv, Object listener,
                                     network.ErrorListener errorListener, int endpointId) {
        String mobile = mobileEdt.getText().toString().trim();
        boolean valid;
        try {
            // The "+" is stripped before parsing, so "+91" gives 91. A non-numeric label, or an
            // empty or non-numeric mobile, throws and lands in the catch as invalid.
            int countryCode = Integer.parseInt(codeTv.getText().toString().replace("+", "").trim());
            PhoneNumber number = new PhoneNumber();
            number.setCountryCode(countryCode);
            number.setNationalNumber(Long.parseLong(mobile));
            // Code 91 passes with any ten characters that parse as a number, even if isValidNumber
            // rejects them. For example, 91 with a nine-digit number passes only if the library
            // accepts it.
            valid = PhoneNumberUtil.getInstance().isValidNumber(number) || (countryCode == 91 && mobile.length() == 10);
        } catch (Exception e) {
            valid = false;
        }
        // An invalid number shows the error label and sends nothing.
        if (!valid) {
            ((TextView) activity.findViewById(R.id.valid_mobile)).setText("Please enter a valid mobile number");
            activity.findViewById(R.id.valid_mobile).setVisibility(View.VISIBLE);
            return;
        }
        // Hides the error, shows the progress and hides the form. Nothing in this method shows the
        // form again.
        activity.findViewById(R.id.valid_mobile).setVisibility(View.GONE);
        activity.findViewById(R.id.otp_progress).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.root_layout).setVisibility(View.GONE);
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", "ringsms");
            jo.put("mobile", mobile);
            // Sent as the stripped label text, for example "91" for "+91", rather than the parsed
            // int.
            jo.put("country_code", codeTv.getText().toString().replace("+", "").trim());
            // The signed parameter map is built from this JSON and the current time in
            // milliseconds.
            HashMap<String, String> params = new RequestSigner(activity, 7).sign(jo, System.currentTimeMillis());
            // The Object listener with the boolean picks the /api/verification/ constructor.
            ((TalvoMexApplication) activity.getApplication()).submitRequest(
                    new VerifyFirebaseRequest(listener, errorListener, params, endpointId, false), activity);
        } catch (Exception ignored) {
        }
    }
}
