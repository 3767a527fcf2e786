package androidx.appcompat.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.R;
import com.talvomex.login.NewFbStep2Activity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.login.NewStep1Activity;
import com.talvomex.login.VerifySelfieRegActivity;

import org.json.JSONObject;

/**
 * Posted steps of the sign-up screens, by kind: 5 the Facebook sign-up form shows the server's
 * refusal, 6 the landing screen sends the install referrer once it is stored, 8 the first step
 * marks the e-mail as taken, 9 the keyboard opens on the given field, 10 the selfie upload waits for
 * its file.
 */
public final class q implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public q(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                Toast.makeText((NewFbStep2Activity) target, ((JSONObject) value).optString("msg"), Toast.LENGTH_LONG).show();
                return;
            case 6:
                ((NewLandingActivity) target).sendReferral(((SharedPreferences) value).getString("referrer", ""));
                return;
            case 8: {
                NewStep1Activity activity = (NewStep1Activity) target;
                activity.emailLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                activity.findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
                activity.findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.error_email).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.error_email)).setText(((JSONObject) value).optString("msg"));
                return;
            }
            case 9: {
                View field = (View) value;
                field.requestFocus();
                ((InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(field, 0);
                return;
            }
            case 10:
                ((VerifySelfieRegActivity) target).submitSelfieWhenReady((String) value);
                return;
            default:
        }
    }
}
