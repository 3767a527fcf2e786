/*
 * Receives the encrypted reply of the profile fields request. The reply's data, nonce and
 * signature are opened with PayloadDecryptor, and only a success of 1 goes further. The decrypted
 * text is then saved unchanged, and its education strings are copied into the activity's
 * educationOptions, which back both the option list and the pick listener. Network errors and
 * processing failures each end in their own message.
 */
package signup;

import android.widget.ListView;
import android.widget.Toast;

import adapters.OptionAdapter;
import crypto.PayloadDecryptor;
import handlers.OptionSelectListener;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;
import prefs.PrefsProvider;

import com.talvomex.R;
import com.talvomex.login.NewFlowEducationActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of the profile fields the education step asks for: the reply is kept as
 * pending_fields_response for the later steps, and its "education" options are listed (a pick goes
 * to OptionSelectListener 3). A failure says the server could not be reached.
 */
public final class EducationRequestListener implements ResponseListener, ErrorListener {
    public final NewFlowEducationActivity activity;

    public EducationRequestListener(NewFlowEducationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        NewFlowEducationActivity a = activity;
        try {
            JSONObject outer = new JSONObject((String) response);
            String fields = PayloadDecryptor.decrypt(outer.getString("data"), outer.getString("nonce"), outer.getString("signature"));
            JSONObject reply = new JSONObject(fields);
            // getInt accepts 1 or "1". Any other value shows the server's msg, or "Please try
            // again" when none is given.
            if (reply.getInt("success") != 1) {
                Toast.makeText(a, reply.optString("msg", "Please try again"), Toast.LENGTH_LONG).show();
                return;
            }
            // The whole decrypted text is kept, not just education, so the other fields stay
            // available to the steps that follow.
            PrefsProvider.getPrefs(a).edit().putString("pending_fields_response", fields).apply();
            JSONArray education = reply.getJSONArray("education");
            // The array is rebuilt on each reply, so a repeated reply replaces the options instead
            // of adding to them.
            a.educationOptions = new String[education.length()];
            for (int i = 0; i < education.length(); i++) {
                a.educationOptions[i] = education.getString(i);
            }
            ListView list = (ListView) a.findViewById(R.id.options_m);
            list.setAdapter(new OptionAdapter(a, a.educationOptions, "", "reg"));
            list.setOnItemClickListener(new OptionSelectListener(a, 3));
        } catch (Exception e) {
            // A decrypt or parse failure before the save leaves nothing stored. A reply that lacks
            // education, however, has already been saved when this runs.
            Toast.makeText(a, "Please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
    }
}
