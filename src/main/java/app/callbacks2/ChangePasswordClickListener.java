/*
 * Handles clicks on the change-password screen, with the constructor's mode choosing the action.
 * Modes 0 and 1 close the screen through onBackPressed. Any other mode validates the three
 * password fields in a fixed order: empty fields first, then the new password's length, then
 * whether the confirmation matches. It stops at the first stage that fails and shows that stage's
 * message under the field concerned. Only when every check passes is a JSON body built, signed
 * with a timestamp by RequestSigner, wrapped in a ProfileRequest with
 * ChangePasswordResponseHandler instances as its callbacks, and handed to the application's
 * submitRequest.
 */
package app.callbacks2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvomex.ChangePasswordActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import signing.RequestSigner;

import java.util.HashMap;

import org.json.JSONObject;

public final class ChangePasswordClickListener implements View.OnClickListener {

    private final int mode;
    private final ChangePasswordActivity activity;

    public ChangePasswordClickListener(ChangePasswordActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ChangePasswordActivity thisAct = activity;
                thisAct.onBackPressed();

                break;
            }

            case 1: {
                ChangePasswordActivity thisAct = activity;
                thisAct.onBackPressed();

                break;
            }

            default: {
                ChangePasswordActivity thisAct = activity;
                // The raw text is kept, and each check trims its own copy, so the values that are
                // compared and sent keep any surrounding spaces.
                String cur_pwd = ((EditText) thisAct.findViewById(R.id.current_pwd)).getText().toString();
                String new_pwd = ((EditText) thisAct.findViewById(R.id.new_pwd)).getText().toString();
                String new_c_pwd = ((EditText) thisAct.findViewById(R.id.confirm_new_pwd)).getText().toString();

                View error_txt1 = thisAct.findViewById(R.id.error_txt1);
                View error_txt12 = thisAct.findViewById(R.id.error_txt12);
                View error_txt3 = thisAct.findViewById(R.id.error_txt3);

                // A field holding only spaces counts as empty. Each of the three fields gets its
                // own message or is hidden, so every empty field is flagged in one pass before the
                // return.
                if (cur_pwd.trim().length() == 0 || new_pwd.trim().length() == 0 || new_c_pwd.trim().length() == 0) {
                    if (cur_pwd.trim().length() == 0) {
                        error_txt1.setVisibility(View.VISIBLE);
                        ((TextView) error_txt1).setText("Password is mandatory.");
                    } else {
                        error_txt1.setVisibility(View.GONE);
                    }

                    if (new_pwd.trim().length() == 0) {
                        error_txt12.setVisibility(View.VISIBLE);
                        ((TextView) error_txt12).setText("Password is mandatory.");
                    } else {
                        error_txt12.setVisibility(View.GONE);
                    }

                    if (new_c_pwd.trim().length() == 0) {
                        error_txt3.setVisibility(View.VISIBLE);
                        ((TextView) error_txt3).setText("Password is mandatory.");
                    } else {
                        error_txt3.setVisibility(View.GONE);
                    }

                    return;
                } else {
                    // Clearing all three errors here hides messages left from an earlier click,
                    // because each later check shows at most one.
                    error_txt1.setVisibility(View.GONE);
                    error_txt12.setVisibility(View.GONE);
                    error_txt3.setVisibility(View.GONE);
                }

                // The trimmed length must be between 4 and 15, as the message says.
                if (new_pwd.trim().length() < 4 || new_pwd.trim().length() > 15) {
                    // For example, "  abc " trims to 3 characters and fails here, while "abcd"
                    // passes.
                    error_txt12.setVisibility(View.VISIBLE);
                    ((TextView) error_txt12).setText("Aww! your password should contain min. 4 and max 15 characters. No spaces.");
                    return;
                }

                // The untrimmed strings are compared, so "abcd" and "abcd " differ and show the
                // mismatch message.
                if (!new_pwd.equals(new_c_pwd)) {
                    error_txt3.setVisibility(View.VISIBLE);
                    ((TextView) error_txt3).setText("Both the passwords you typed don't match. Please use identical passwords in both the form fields.");
                    return;
                }

                // Exceptions from building, signing or submitting the request are caught and
                // dropped, and no message appears on screen.
                try {
                    JSONObject json = new JSONObject();
                    json.put("opass", ((EditText) thisAct.findViewById(R.id.current_pwd)).getText().toString());
                    json.put("npass", new_pwd);
                    // new_pwd is sent for the confirmation field as well; the equality check above
                    // makes it identical to new_c_pwd.
                    json.put("cnpass", new_pwd);
                    json.put("type", "resetpwd");
                    // The current time in milliseconds goes to sign() together with the body, and
                    // the signer returns the request parameters as a string map that
                    // ProfileRequest carries.
                    long ts = System.currentTimeMillis();

                    HashMap<String, String> encryptedRequestParamStr = new RequestSigner(thisAct, 7).sign(json, ts);
                    // The same handler type is built twice, once for each callback slot of the
                    // request.
                    ProfileRequest networkRequest = new ProfileRequest(new ChangePasswordResponseHandler(thisAct), new ChangePasswordResponseHandler(thisAct), encryptedRequestParamStr, 3, false);

                    ((TalvoMexApplication) thisAct.getApplication()).submitRequest(networkRequest, thisAct);
                } catch (Exception e) {
                }

                break;
            }
        }
    }
}
