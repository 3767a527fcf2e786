/*
 * Handles the server replies and network errors of the forgot-password screen, with one instance
 * per request and kind choosing the branch. Each reply is a JSON envelope whose data, nonce and
 * signature go to PayloadDecryptor; if that fails the body becomes an empty object, so the first
 * getString or getInt throws JSONException and the branch's catch runs. Kind 0 loads the form:
 * captcha image, country code and listeners, then reveals the layout. Kind 2 handles the
 * reset-link request, and any other kind handles the code request that can open an OTP screen.
 * Network errors report the HTTP status through ErrorReporter when one is present.
 */
package app.login;

import static android.content.Context.MODE_PRIVATE;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.R;
import com.talvomex.login.EnterOtpActivity;
import com.talvomex.login.FirebaseEnterOtpActivity;
import com.talvomex.login.ForgotPasswordActivity;
import com.talvomex.login.ResetLinkSentActivity;
import com.talvomex.utils.LocalPreferredDraweeView;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.Priority2;
import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorListener;
import network.ErrorInfo;
import network.ResponseListener;

public final class ForgotPasswordCallbacks implements ResponseListener, ErrorListener {

    /**
     * Screen whose views and public fields, countryCode and emailLayout, every branch reads or
     * updates; its views are looked up by id on each reply.
     */
    public final ForgotPasswordActivity activity;

    /**
     * Selects the reply handler: 0 for the form load, 2 for the reset-link submit, any other value
     * for the code request; onErrorResponse treats all values alike.
     */
    public final int kind;


    public ForgotPasswordCallbacks(@NonNull ForgotPasswordActivity activity,
                                   int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object v) {
        // Arrow cases do not fall through, so exactly one branch runs per reply.
        switch (kind) {
            case 0 -> {
                String data3 = (String) v;
                int DEFAULT_FLAG2 = ForgotPasswordActivity.DEFAULT_FLAG;
                try {
                    SharedPreferences settings = activity.getSharedPreferences("MyPref", MODE_PRIVATE);
                } catch (Exception e) {
                }
                // A missing envelope key and a failed decrypt land in the same catch, so both look
                // like an empty reply to the parsing step below.
                String response3 = null;
                try {
                    JSONObject jsonObject = new JSONObject(data3);
                    final String encData = jsonObject.getString("data");
                    String nonce = jsonObject.getString("nonce");
                    String tag = jsonObject.getString("signature");
                    response3 = PayloadDecryptor.decrypt(encData, nonce, tag);
                } catch (Exception e) {
                    response3 = new JSONObject().toString();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response3);
                    ((LocalPreferredDraweeView) activity.findViewById(R.id.captcha_img)).setPrioritizedUrl(jsonObject.getString("captcha_image"), Priority2.LOW);
                    activity.getResources().getStringArray(R.array.country);
                    // The country_code value is split on the dash-space separator and its second
                    // part kept, e.g. "India - +91" becomes "+91"; this is the code later sent,
                    // without the plus, to the Firebase OTP screen.
                    activity.countryCode = jsonObject.getString("country_code").split("- ")[1];
                    activity.findViewById(R.id.country_code_dd_arrow).setOnClickListener(new ForgotPasswordClickListener(activity, 3));
                    activity.findViewById(R.id.country_code_txt).setOnClickListener(new ForgotPasswordClickListener(activity, 4));
                    ((TextView) activity.findViewById(R.id.country_code_txt)).setText(activity.countryCode);
                    activity.emailLayout.getEditText().addTextChangedListener(new ActivityTextWatcher(activity, 1));
                } catch (JSONException e) {
                    // On malformed JSON the form stays hidden, the progress bar is removed and a message is shown.
                    activity.findViewById(R.id.reset_progress).setVisibility(View.GONE);
                    Toast.makeText(activity, "Could not load the form. Please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
                // Prefills the country and login text passed in by the caller when country_text is
                // non-empty; a missing extras bundle or key throws and is swallowed, leaving the
                // server's country code in place.
                try {
                    if (!activity.getIntent().getExtras().getString("country_text").equals("")) {
                        ((TextView) activity.findViewById(R.id.country_code_txt)).setText(activity.getIntent().getExtras().getString("country_text"));
                        activity.emailLayout.getEditText().setText(activity.getIntent().getExtras().getString("login_text"));
                    }
                } catch (Exception e) {
                }
                activity.findViewById(R.id.country_code_close).setOnClickListener(new ForgotPasswordClickListener(activity, 1));
                // The layout is shown and the spinner hidden only after the captcha, country code
                // and listeners are set, so the form never appears half-wired.
                activity.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.reset_progress).setVisibility(View.GONE);
            }
            // Handles the reset-link reply: success 3 flags the captcha, 2 flags the email or
            // mobile field, both reloading the captcha image, and 1 opens ResetLinkSentActivity
            // with the server message.
            case 2 -> {
                String data = (String) v;
                int DEFAULT_FLAG = ForgotPasswordActivity.DEFAULT_FLAG;
                try {
                    SharedPreferences settings = activity.getSharedPreferences("MyPref", MODE_PRIVATE);
                } catch (Exception e) {
                }
                String response = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    final String encData = jsonObject.getString("data");
                    String nonce = jsonObject.getString("nonce");
                    String tag = jsonObject.getString("signature");
                    response = PayloadDecryptor.decrypt(encData, nonce, tag);
                } catch (Exception e) {
                    response = new JSONObject().toString();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ((TextInputLayout) activity.findViewById(R.id.captcha_edt)).getEditText().setText("");
                    if (jsonObject.getInt("success") == 3) {
                        activity.findViewById(R.id.error_captcha).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.error_captcha)).setText(jsonObject.getString("msg"));
                        ((LocalPreferredDraweeView) activity.findViewById(R.id.captcha_img)).setPrioritizedUrl(jsonObject.getString("captcha_image"), Priority2.LOW);
                    } else if (jsonObject.getInt("success") == 2) {
                        activity.findViewById(R.id.email_mob_error).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.email_mob_error)).setText(jsonObject.getString("msg"));
                        ((LocalPreferredDraweeView) activity.findViewById(R.id.captcha_img)).setPrioritizedUrl(jsonObject.getString("captcha_image"), Priority2.LOW);
                    } else if (jsonObject.getInt("success") == 1) {
                        activity.startActivity(new Intent(activity, ResetLinkSentActivity.class).putExtra("msg", jsonObject.getString("msg")));
                        activity.finish();
                        // Zero for both animation resources after finish makes the switch to the
                        // confirmation screen instant.
                        activity.overridePendingTransition(0, 0);
                    }
                } catch (JSONException e) {
                    // Reached when decryption failed or a needed key is missing; view changes
                    // already made in the branch are not undone.
                    Toast.makeText(activity, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
            // Handles the code request: success 3, and success 2 or 4, show errors and reload the
            // captcha as kind 2 does; success 1 opens an OTP screen chosen by verification_type,
            // with a slide-in animation.
            default -> {
                String data2 = (String) v;
                int DEFAULT_FLAG1 = ForgotPasswordActivity.DEFAULT_FLAG;
                try {
                    SharedPreferences settings = activity.getSharedPreferences("MyPref", MODE_PRIVATE);
                } catch (Exception e) {
                }
                String response2 = null;
                try {
                    JSONObject jsonObject = new JSONObject(data2);
                    final String encData = jsonObject.getString("data");
                    String nonce = jsonObject.getString("nonce");
                    String tag = jsonObject.getString("signature");
                    response2 = PayloadDecryptor.decrypt(encData, nonce, tag);
                } catch (Exception e) {
                    response2 = new JSONObject().toString();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response2);
                    ((TextInputLayout) activity.findViewById(R.id.captcha_edt)).getEditText().setText("");
                    if (jsonObject.getInt("success") == 3) {
                        activity.findViewById(R.id.error_captcha).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.error_captcha)).setText(jsonObject.getString("msg"));
                        ((LocalPreferredDraweeView) activity.findViewById(R.id.captcha_img)).setPrioritizedUrl(jsonObject.getString("captcha_image"), Priority2.LOW);
                    } else if (jsonObject.getInt("success") == 2 || jsonObject.getInt("success") == 4) {
                        activity.findViewById(R.id.email_mob_error).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.email_mob_error)).setText(jsonObject.getString("msg"));
                        ((LocalPreferredDraweeView) activity.findViewById(R.id.captcha_img)).setPrioritizedUrl(jsonObject.getString("captcha_image"), Priority2.LOW);
                    } else if (jsonObject.getInt("success") == 1) {
                        // Only the exact string firebase selects FirebaseEnterOtpActivity; any
                        // other value goes to EnterOtpActivity, which receives only msg and ruid.
                        if (jsonObject.getString("verification_type").equals("firebase")) {
                            Bundle bndlAnimation = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            // The country code loses its plus and surrounding spaces, e.g. "+91"
                            // becomes "91", and travels with the trimmed mobile number from
                            // emailLayout and the server's ruid.
                            activity.startActivity(new Intent(activity, FirebaseEnterOtpActivity.class).putExtra("country_code", activity.countryCode.replace("+", "").trim()).putExtra("mobile", activity.emailLayout.getEditText().getText().toString().trim()).putExtra("msg", jsonObject.getString("msg")).putExtra("ruid", jsonObject.getString("ruid")), bndlAnimation);
                            // finish removes this screen from the back stack, so going back from
                            // the OTP screen does not return here.
                            activity.finish();
                        } else {
                            Bundle bndlAnimation = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            activity.startActivity(new Intent(activity, EnterOtpActivity.class).putExtra("msg", jsonObject.getString("msg")).putExtra("ruid", jsonObject.getString("ruid")), bndlAnimation);
                            activity.finish();
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(activity, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        // Both arms do the same work: a status code from response.result is reported with a fixed
        // page address and the Network category, a null result skips the report, and no view
        // changes.
        switch (kind) {
            case 1, 3 -> {
                ForgotPasswordActivity act2 = activity;
                int DEFAULT_FLAG3 = ForgotPasswordActivity.DEFAULT_FLAG;
                ErrorInfo result = response.result;
                if ((result != null)) {
                    int code = result.statusCode;
                    new com.talvomex.utils.ErrorReporter(act2, 0).report(String.valueOf(code), "https://www.dating.example/forgotpassword/", "Network");
                }
            }
            default -> {
                ForgotPasswordActivity act = activity;
                int DEFAULT_FLAG1 = ForgotPasswordActivity.DEFAULT_FLAG;
                ErrorInfo result = response.result;
                if ((result != null)) {
                    int code = result.statusCode;
                    new com.talvomex.utils.ErrorReporter(act, 0).report(String.valueOf(code), "https://www.dating.example/forgotpassword/", "Network");
                }
            }
        }
    }

}
