/*
 * Routes asynchronous results back into screens, with one object serving as a network response
 * listener, a Play Billing purchases listener and a Play services success listener. onResponse
 * casts the raw response to a String and, by kind, either hands it to a login tab or login
 * activity, or parses an OTP-send reply for VerifyMobileActivity. Other kinds forward it to
 * MyPhotosActivity or end or reset a random chat. onQueryPurchasesResponse expects an
 * ActivityHolder whose owner is an OldBaseActivity, and onSuccess expects a Context. Each callback
 * casts the target itself, so pairing a callback with the wrong target fails with a
 * ClassCastException at call time.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.json.ActivityHolder;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.talvomex.MyPhotosActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.RandomChatActivity;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.login.NewLoginActivity;
import com.talvomex.login.VerifyMobileActivity;
import network.ResponseListener;
import crypto.PayloadDecryptor;
import prefs.PrefsProvider;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultHandler implements ResponseListener, OnSuccessListener, PurchasesResponseListener {
    /**
     * Read only by onResponse. Kinds 0, 1, 2 and 4 are named cases, while 3 or any other value
     * reaches the RandomChatActivity branch.
     */
    public final int kind;
    public final Object target;
    /**
     * Its meaning depends on the path: remember-me for kinds 0 and 1, and the sent/resent wording
     * for kind 2. It is resumeUpload for kind 4 and search-again for the chat branch. For
     * purchases it decides the empty-list popup and is passed to reportMissingPayment, and
     * onSuccess stores it as the consent value.
     */
    public final boolean flag;

    /**
     * Despite its name, activityRef may be a login tab, an activity, an ActivityHolder or a plain
     * Context, depending on the callback that fires.
     */
    public ResultHandler(Object activityRef, boolean flag, int kind) {
        this.kind = kind;
        this.target = activityRef;
        this.flag = flag;
    }

    @Override
    public void onResponse(Object rawResponse) {
        switch (this.kind) {
            case 0: {
                PasswordLoginTab inputHost = (PasswordLoginTab) this.target;
                String responseText = (String) rawResponse;
                boolean rememberMe = this.flag;
                inputHost.handleLoginResponse(responseText, rememberMe);
                return;
            }
            case 1: {
                NewLoginActivity loginActivity = (NewLoginActivity) this.target;
                String responseText = (String) rawResponse;
                boolean rememberMe = this.flag;
                int defaultFlag = NewLoginActivity.DEFAULT_FLAG;
                loginActivity.handleCredentialLoginResponse(responseText, rememberMe);
                return;
            }
            case 2: {
                VerifyMobileActivity mobileActivity = (VerifyMobileActivity) this.target;
                String encryptedPayload = (String) rawResponse;
                boolean isResend = this.flag;

                int defaultZero = VerifyMobileActivity.DEFAULT_VALUE;
                try {
                    mobileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }

                String replyJsonString;
                // The reply arrives as a JSON envelope with data, nonce and signature; all three
                // must be present or getString throws and an error message is shown.
                try {
                    JSONObject jsonObject = new JSONObject(encryptedPayload);
                    String data = jsonObject.getString("data");
                    String nonce = jsonObject.getString("nonce");
                    String signature = jsonObject.getString("signature");

                    // PayloadDecryptor.decrypt takes all three fields, and any exception it throws
                    // takes the same red error path as a missing field.
                    String decryptedJson = PayloadDecryptor.decrypt(data, nonce, signature);
                    replyJsonString = decryptedJson;
                } catch (Exception e) {
                    // An unreadable payload shows an error message in red
                    e.printStackTrace();
                    mobileActivity.findViewById(R.id.success_resend).setVisibility(View.VISIBLE);
                    ((TextView)mobileActivity.findViewById(R.id.success_resend)).setTextColor(Color.parseColor("#ff2500"));
                    ((TextView)mobileActivity.findViewById(R.id.success_resend)).setText("Could not read the server reply");
                    return;
                }

                try {
                    JSONObject replyJson = new JSONObject(replyJsonString);
                    // Only success equal to 1 changes the screen; any other value leaves it as it
                    // is. A missing key throws a JSONException that is only printed.
                    if (replyJson.getInt("success") == 1) {

                        // An empty error_msg counts as a sent OTP, but the key must exist even on
                        // success or getString throws.
                        if (replyJson.getString("error_msg").equalsIgnoreCase("")) {
                            // With isResend true the text reads "sent", and otherwise "resent".
                            String message = "Successfully " + ((isResend ? "sent" : "resent")) + " OTP to ";
                            String countryCode;

                            // Adds a leading "+" only when the stored code lacks one, so "91" and
                            // "+91" both display as "+91" before the number.
                            if (mobileActivity.countryCode.contains("+")) {
                                countryCode = mobileActivity.countryCode;
                            } else {
                                countryCode = "+" + mobileActivity.countryCode;
                            }

                            message += countryCode + mobileActivity.mobileNumber;

                            mobileActivity.findViewById(R.id.success_resend).setVisibility(View.VISIBLE);

                            ((TextView)mobileActivity.findViewById(R.id.success_resend)).setText(message);
                            ((TextView)mobileActivity.findViewById(R.id.success_resend)).setTextColor(Color.parseColor("#2ec135"));

                            // The no-argument Handler binds to the calling thread's Looper, so
                            // this callback must run on a thread that has one, such as the main
                            // thread. After 5000 ms it runs MatchmakerClickListener with kind 0 on
                            // this activity.
                            Handler handler = new Handler();
                            handler.postDelayed(new MatchmakerClickListener(mobileActivity, 0), 5000);

                            return;
                        }

                        // When success is 1 but error_msg is non-empty, that message is shown in
                        // red and the resend countdown is stopped.
                        mobileActivity.findViewById(R.id.success_resend).setVisibility(View.VISIBLE);
                        ((TextView)mobileActivity.findViewById(R.id.success_resend)).setTextColor(Color.parseColor("#ff2500"));
                        ((TextView)mobileActivity.findViewById(R.id.success_resend)).setText(replyJson.getString("error_msg"));

                        // resendTimer must be non-null at this point, or this line throws outside
                        // the JSONException catch.
                        mobileActivity.resendTimer.cancel();
                        ((TextView)mobileActivity.resendCodeButton.findViewById(R.id.resend_label)).setText("RESEND");

                        // Both buttons are dimmed to 0.6 alpha and given kind-5 listeners,
                        // replacing the listeners they had before.
                        mobileActivity.resendCodeButton.setAlpha(0.6f);

                        mobileActivity.resendCodeButton.setOnClickListener(new IndexedClickListener(5));
                        mobileActivity.editMobileButton.setOnClickListener(new IndexedClickListener(5));
                        mobileActivity.editMobileButton.setAlpha(0.6f);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }

                return;
            }
            case 4: {
                MyPhotosActivity photosActivity = (MyPhotosActivity) this.target;
                String responseText = (String) rawResponse;
                boolean resumeUpload = this.flag;
                int defaultFalse = MyPhotosActivity.DEFAULT_INDEX;
                photosActivity.handleMyPhotosResponse(responseText, resumeUpload);
                return;
            }
            default: {
                RandomChatActivity chatActivity = (RandomChatActivity) this.target;
                String responseText = (String) rawResponse;
                boolean shouldSearchAgain = this.flag;
                int initialValue = RandomChatActivity.INITIAL_VALUE;
                // When flag is true, the chat state is reset for another search. When false, the
                // screen closes with no enter animation and the push_out_bottom exit animation.
                if (shouldSearchAgain) {
                    chatActivity.resetChatState();
                    return;
                } else {
                    chatActivity.finish();
                    // overridePendingTransition must come right after finish so that it applies to
                    // this closing transition.
                    chatActivity.overridePendingTransition(0, R.anim.push_out_bottom);
                    return;
                }
            }
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        // These casts sit before the try, so a target that is not an ActivityHolder with an
        // OldBaseActivity owner throws out of the callback instead of being swallowed.
        ActivityHolder holder = (ActivityHolder) this.target;
        OldBaseActivity activity = (OldBaseActivity) holder.owner;

        try {
            // With an empty list and flag true, ThankYouPopupActivity opens with an empty title
            // and a no-missing-payments message. Its custom animation uses resource 0 for both
            // directions, so no transition plays. With flag false, nothing happens.
            if (purchases.size() <= 0) {
                if (this.flag) {
                    ActivityOptions animationOptions = ActivityOptions.makeCustomAnimation(activity, 0, 0);
                    Bundle bundle = animationOptions.toBundle();

                    String chatAsId = "No missing Google payments found";
                    String chatAsIdText = "";
                    Intent popupIntent = new Intent(activity, ThankYouPopupActivity.class)
                            .putExtra("title", chatAsIdText)
                            .putExtra("msg", chatAsId);

                    activity.startActivity(popupIntent, bundle);
                    return;
                }
                return;
            }

            // Each purchase goes to reportMissingPayment with the same flag. Because the catch
            // sits outside the loop, an exception on one purchase abandons the rest.
            for (Object purchaseObj : purchases) {
                Purchase purchase = (Purchase) purchaseObj;
                OldBaseActivity.reportMissingPayment(activity, purchase, this.flag);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(Object o) {
        Context context = (Context) this.target;
        Void unused = (Void) o;

        // The task result is a Void and carries nothing, so only the flag given at construction is
        // stored.
        boolean retainProxyConsent = this.flag;

        SharedPreferences prefs = PrefsProvider.getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("proxy_retention", retainProxyConsent);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the value can be read right after this call.
        editor.apply();
    }
}
