/*
 * One listener serves the next buttons of two different steps, so the activity is cast by kind and
 * each branch reads its own step's fields. The interests branch gathers the answers earlier steps
 * left in the flow's prefs under pending_ keys and adds the chosen interests. It then encodes them
 * with the request time and submits them through the application. Reply handling, including
 * closing the progress dialog, is left to InterestRequestCallback.
 */
package signup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import codec.PayloadEncoder;
import prefs.PrefsProvider;

import com.talvomex.R;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.NewFlowGenderActivity;
import com.talvomex.login.NewFlowInterestsActivity;
import com.talvomex.login.NewFlowNameActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Next buttons of the new sign-up flow: 0 the interests step (at least one interest; the step-two
 * answers kept so far are saved with them, and InterestRequestCallback 0 and 1 take the reply),
 * 1 the name step (kept as pending_name, then the gender step).
 */
public final class NameNextListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public NameNextListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Kind 0 casts to the interests activity and any other kind to the name activity; the
        // wrong activity throws ClassCastException.
        if (kind == 0) {
            NewFlowInterestsActivity a = (NewFlowInterestsActivity) activity;
            if (a.selectedInterests.isEmpty()) {
                a.findViewById(R.id.error_interests).setVisibility(View.VISIBLE);
                return;
            }
            a.findViewById(R.id.error_interests).setVisibility(View.GONE);
            try {
                a.progressDialog = new ProgressDialog(new ContextThemeWrapper(a, android.R.style.Theme_Holo_Light_Dialog));
                a.progressDialog.setMessage("Loading...");
                a.progressDialog.setCancelable(false);
                a.progressDialog.show();
                android.content.SharedPreferences pref = PrefsProvider.getPrefs(a);
                JSONObject data = new JSONObject();
                // Each answer defaults to "" when its step stored nothing, so the request is still
                // built when some answers are missing.
                for (String field : new String[]{"education", "profession", "smoke", "drink", "eat"}) {
                    data.put(field, pref.getString("pending_" + field, ""));
                }
                data.put("interest", a.joinSelectedInterests());
                // One time value goes into both the encoded data and the timestamp parameter.
                long time = System.currentTimeMillis();
                HashMap params = new HashMap<>();
                params.put("version_code", Integer.toString(((TalvoMexApplication) a.getApplication()).getAppVersionCode()));
                params.put("data", new PayloadEncoder(a, 10).encode(data, time));
                params.put("device", "app");
                params.put("timestamp", Long.toString(time));
                ((TalvoMexApplication) a.getApplication()).submitRequest(new SignupRequest((Object) new InterestRequestCallback(a, 0), new InterestRequestCallback(a, 1), params, 4), a);
            } catch (Exception e) {
            }
            return;
        }
        NewFlowNameActivity a = (NewFlowNameActivity) activity;
        String name = a.nameEditText.getText().toString().trim();
        // A name needs at least two characters after trimming, so " A " fails while "Al" passes.
        if (name.length() < 2) {
            Toast.makeText(a, "Please enter your name", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the trimmed name is stored.
        PrefsProvider.getPrefs(a).edit().putString("pending_name", name).apply();
        a.startActivity(new Intent(a, NewFlowGenderActivity.class));
        a.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }
}
