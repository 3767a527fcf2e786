/*
 * Handles clicks on the gender sign-up screen, where each instance does one action picked by its
 * mode: it either records a gender choice on the activity and restyles both option layouts, or it
 * submits the choice already recorded. The selection modes write AddGenderActivity.gender and the
 * submit mode reads it, so a selection click has to come before submit for any request to go out.
 * On submit the body is signed with the current time, wrapped in a VerifyFirebaseRequest and
 * handed to the application's submitRequest.
 */
package app.login;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.AddGenderActivity;

import java.util.HashMap;

import signing.RequestSigner;
import org.json.JSONObject;

public final class GenderClickListener implements View.OnClickListener {

    /**
     * Screen whose gender field and views every click reads or writes; the listener keeps it for
     * its whole lifetime.
     */
    public final AddGenderActivity activity;
    /**
     * Set once in the constructor and never changed, so a given instance always does the same one
     * of the three actions.
     */
    public final int              mode;

    public GenderClickListener(AddGenderActivity activity, int mode) {
        this.mode     = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 0 selects male, 1 selects female, anything else submits the chosen gender
        switch (mode) {
            case 0:
                AddGenderActivity target = activity;
                target.gender = "Male";
                // Picking either option hides any error label left by an earlier empty submit, so
                // the label only shows while no gender is chosen.
                target.findViewById(R.id.gender_error).setVisibility(View.GONE);
                // Highlight the chosen option, then reset the other one below, so only one layout
                // looks selected whatever the previous choice was; mode 1 mirrors these steps with
                // the roles swapped.
                target.findViewById(R.id.gender_male_layout).setBackground(target.getDrawable(R.drawable.signup_gender_bg_focus));
                ((TextView) target.findViewById(R.id.male_text)).setTextColor(Color.parseColor("#ffffff"));
                ((AppCompatImageView) target.findViewById(R.id.male_icon)).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(target, R.drawable.ic_male_focus_vector));
                target.findViewById(R.id.gender_female_layout).setBackground(target.getDrawable(R.drawable.signup_gender_bg));
                ((TextView) target.findViewById(R.id.female_text)).setTextColor(target.getResources().getColor(R.color.gender_txt2));
                ((AppCompatImageView) target.findViewById(R.id.female_icon)).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(target, R.drawable.female_icon_selector));
                break;
            case 1:
                AddGenderActivity target2 = activity;
                target2.gender = "Female";
                target2.findViewById(R.id.gender_error).setVisibility(View.GONE);
                target2.findViewById(R.id.gender_female_layout).setBackground(target2.getDrawable(R.drawable.signup_gender_bg_focus));
                ((TextView) target2.findViewById(R.id.female_text)).setTextColor(Color.parseColor("#ffffff"));
                ((AppCompatImageView) target2.findViewById(R.id.female_icon)).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(target2, R.drawable.ic_female_focus_vector));
                target2.findViewById(R.id.gender_male_layout).setBackground(target2.getDrawable(R.drawable.signup_gender_bg));
                ((TextView) target2.findViewById(R.id.male_text)).setTextColor(target2.getResources().getColor(R.color.gender_txt2));
                ((AppCompatImageView) target2.findViewById(R.id.male_icon)).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(target2, R.drawable.male_icon_selector));
                break;
            default:
                AddGenderActivity target3 = activity;
                // Matches only an empty value, so any stored choice passes; gender must be
                // non-null here, because the call is made on it outside the try block.
                if (target3.gender.equalsIgnoreCase("")) {
                    target3.findViewById(R.id.gender_error).setVisibility(View.VISIBLE);
                } else {
                    target3.findViewById(R.id.gender_error).setVisibility(View.GONE);
                    try {
                        JSONObject postData = new JSONObject();
                        // The body holds the chosen value, for example "Female" after a mode 1
                        // click, plus a fixed type of "changegender".
                        postData.put("app_gender", target3.gender);
                        postData.put("type", "changegender");
                        // Headers are derived from this body and System.currentTimeMillis(), so
                        // each submit click signs again with its own time.
                        HashMap<String, String> headersMap = new RequestSigner(target3, 7).sign(postData, System.currentTimeMillis());
                        // Only the signed headers reach the request; postData itself serves here
                        // just as input to the signer. Two separate GenderUpdateHandler instances
                        // bound to the same activity fill the first two arguments.
                        VerifyFirebaseRequest request = new VerifyFirebaseRequest(new GenderUpdateHandler(target3), new GenderUpdateHandler(target3), headersMap);
                        ((TalvoMexApplication) target3.getApplication()).submitRequest(request, target3);
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }
}
