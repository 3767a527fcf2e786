/*
 * Records the option tapped in one step of the sign-up questions and opens the next step, so the
 * steps run education, profession, smoking, drinking, eating, then interests. The kind fixed at
 * construction picks both the preferences key and the next screen, and the answer is stored before
 * that screen starts.
 */
package handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import prefs.PrefsProvider;

import com.talvomex.R;
import com.talvomex.login.NewFlowDrinkingActivity;
import com.talvomex.login.NewFlowEatingActivity;
import com.talvomex.login.NewFlowInterestsActivity;
import com.talvomex.login.NewFlowProfessionActivity;
import com.talvomex.login.NewFlowSmokingActivity;

/**
 * An option picked in a step-two list, by kind: 3 education, 4 profession, 5 smoking, 1 drinking,
 * 2 eating. The answer is kept as pending_education, pending_profession, pending_smoke,
 * pending_drink or pending_eat, and the next step opens (the interests step after eating).
 */
public final class OptionSelectListener implements AdapterView.OnItemClickListener {
    public final Activity activity;
    public final int kind;

    public OptionSelectListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String field;
        Class<?> next;
        // Kind 5 and any kind outside 1 to 4 fall to the smoking case; for example, kind 4 stores
        // under "pending_profession" and opens the smoking step.
        switch (kind) {
            case 1:
                field = "drink";
                next = NewFlowEatingActivity.class;
                break;
            case 2:
                field = "eat";
                next = NewFlowInterestsActivity.class;
                break;
            case 3:
                field = "education";
                next = NewFlowProfessionActivity.class;
                break;
            case 4:
                field = "profession";
                next = NewFlowSmokingActivity.class;
                break;
            default:
                field = "smoke";
                next = NewFlowDrinkingActivity.class;
        }
        // The list's items must be Strings, because the tapped item is cast directly; apply()
        // updates the in-memory preferences at once, so the next step can already read the answer.
        PrefsProvider.getPrefs(activity).edit().putString("pending_" + field, (String) parent.getItemAtPosition(position)).apply();
        activity.startActivity(new Intent(activity, next));
        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }
}
