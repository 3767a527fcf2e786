/*
 * Click handler for a quick-match item whose action is fixed by kind at construction. Kind 0 opens
 * the system share chooser with a text taken from the payload. Every other kind opens a chat
 * thread for the user described by the payload, sets a flag in MyPref and then closes the host
 * fragment's popup.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvomex.NewChatThreadActivity;
import com.talvomex.R;

import org.json.JSONObject;

public final class ActionClickListener4 implements View.OnClickListener {
    public final int kind;
    public final QuickMatchFragment host;
    public final JSONObject payload;
    public ActionClickListener4(QuickMatchFragment host, JSONObject payload, int kind) {
        this.kind = kind; this.host = host; this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
        // If the payload lacks the key, getString throws before the chooser starts and the
        // exception is swallowed, so the click does nothing.
        case 0: {
                JSONObject data = payload;
                Fragment fragment = host;
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.TEXT", data.getString("whatsapp"));
                    intent.setType("text/plain");
                    fragment.startActivity(Intent.createChooser(intent, "Share with"));
                } catch (Exception e) {
                }
                break;
            }
        default: {
                JSONObject data = payload;
                QuickMatchFragment quickMatchFragment = host;
                try {
                    Bundle bundle = ActivityOptions.makeCustomAnimation(quickMatchFragment.getActivity(), R.anim.open_popup, 0).toBundle();
                    // The name, img and vid extras come from youname, youimage and userid. A
                    // missing key throws here, so the chat does not open and counts_changed is not
                    // set, because that write comes after the launch.
                    quickMatchFragment.startActivity(new Intent(quickMatchFragment.getActivity(), NewChatThreadActivity.class).putExtra("name", data.getString("youname")).putExtra("img", data.getString("youimage")).putExtra("vid", data.getString("userid")), bundle);
                    quickMatchFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
                } catch (Exception e) {
                }
                // This call is outside the try, so the popup closes even when the chat could not
                // be opened.
                quickMatchFragment.popup.dismiss();
                break;
            }
        }
    }

}
