/*
 * Handles three buttons on the found-someone-elsewhere screen, with the kind given at construction
 * choosing the button. Kind 0 goes back, and kind 1 returns to the home activity chosen by the
 * stored bottom_menu_design flag. Any other value builds, signs and submits a profile-deletion
 * request whose replies go to FoundSomewhereCallback.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import com.talvomex.FoundSomewhereActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.utils.StorageManager;

import java.util.HashMap;

import org.json.JSONObject;

import signing.RequestSigner;

public final class FoundSomewhereClickHandler implements View.OnClickListener {

    public final int kind;

    public final FoundSomewhereActivity activity;

    public FoundSomewhereClickHandler(FoundSomewhereActivity foundSomewhereActivity, int i) {
        this.kind = i;
        this.activity = foundSomewhereActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        FoundSomewhereActivity foundSomewhereActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = FoundSomewhereActivity.UNSET;
                foundSomewhereActivity.onBackPressed();
                return;
            case 1:
                int i3 = FoundSomewhereActivity.UNSET;
                foundSomewhereActivity.getClass();
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance of the
                // chosen home class; finish and the zero transition close this screen without
                // animation.
                foundSomewhereActivity.startActivity(new Intent(foundSomewhereActivity, StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                foundSomewhereActivity.finish();
                foundSomewhereActivity.overridePendingTransition(0, 0);
                return;
            default:
                int i4 = FoundSomewhereActivity.UNSET;
                try {
                    // The request body fixes the type to deleteprofile and the reason text, and
                    // leaves the name and testimonial fields empty.
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("reason", "Found someone elsewhere");
                    jSONObject.put("type", "deleteprofile");
                    jSONObject.put("text", "No");
                    jSONObject.put("your_name", "");
                    jSONObject.put("partner_name", "");
                    jSONObject.put("testimonial", "");
                    long currentTimeMillis = System.currentTimeMillis();
                    // The signer turns the JSON and the current time into the form map. Two
                    // FoundSomewhereCallback instances on the same activity serve as the success
                    // and error listeners.
                    HashMap mapF = new RequestSigner(foundSomewhereActivity, 7).sign(jSONObject, currentTimeMillis);
                    FormRequest formRequest = new FormRequest(new FoundSomewhereCallback(foundSomewhereActivity), new FoundSomewhereCallback(foundSomewhereActivity), mapF, 16, (char) 0);
                    ((TalvoMexApplication) foundSomewhereActivity.getApplication()).submitRequest(formRequest, foundSomewhereActivity);
                    return;
                } catch (Exception unused) {
                    return;
                }
        }
    }
}
