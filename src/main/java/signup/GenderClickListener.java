/*
 * Three buttons share this listener. The pick is held in the activity's gender field, which the
 * next button reads, so a pick must come before it.
 */
package signup;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import prefs.PrefsProvider;

import com.talvomex.R;
import com.talvomex.login.NewFlowDOBActivity;
import com.talvomex.login.NewFlowGenderActivity;

/**
 * The gender step: 0 picks male, 1 female (the picked one is shown selected), 2 keeps the choice
 * as pending_gender and opens the date-of-birth step.
 */
public final class GenderClickListener implements View.OnClickListener {
    public final NewFlowGenderActivity activity;
    public final int kind;

    public GenderClickListener(NewFlowGenderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        NewFlowGenderActivity a = activity;
        if (kind == 2) {
            // An empty gender means nothing was picked yet, so the step does not advance.
            if (a.gender.equals("")) {
                Toast.makeText(a, "Please select your gender", Toast.LENGTH_SHORT).show();
                return;
            }
            PrefsProvider.getPrefs(a).edit().putString("pending_gender", a.gender).apply();
            a.startActivity(new Intent(a, NewFlowDOBActivity.class));
            a.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            return;
        }
        // Kind 0 stores "Male"; any other kind reaching this line stores "Female".
        a.gender = kind == 0 ? "Male" : "Female";
        // Exactly one layout is selected at a time, so changing the pick clears the other one.
        a.findViewById(R.id.gender_male_layout).setSelected(kind == 0);
        a.findViewById(R.id.gender_female_layout).setSelected(kind == 1);
    }
}
