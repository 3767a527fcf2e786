/*
 * Click handler for a match popup in QuickMatchFragment2, driven by a JSON object for the match.
 * Mode 0 shares a text field of that object through the system share chooser. Any other mode opens
 * the chat thread with the other user's name, image and id, sets counts_changed in preferences and
 * dismisses the fragment's popup.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.ChatThreadActivity;
import com.talvomex.R;

import org.json.JSONObject;

public final class ShareOrChatClickListener implements View.OnClickListener
{
    public final JSONObject json;
    public final int mode;
    public final QuickMatchFragment2 fragment;

    public ShareOrChatClickListener(QuickMatchFragment2 fragment, JSONObject json, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.json = json;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                final JSONObject json = this.json;
                final QuickMatchFragment2 host = this.fragment;
                try {
                    final Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    // A missing field throws and is swallowed, so nothing is shared and no error
                    // shows.
                    intent.putExtra("android.intent.extra.TEXT", json.getString("whatsapp"));
                    intent.setType("text/plain");
                    host.startActivity(Intent.createChooser(intent, "Share with"));
                }
                catch (Exception ex) {}
                break;
            }
            default: {
                final JSONObject json = this.json;
                final QuickMatchFragment2 host = this.fragment;
                try {
                    // Uses the open_popup animation on entry and none on exit.
                    final Bundle instance = ActivityOptions.makeCustomAnimation(host.getActivity(), R.anim.open_popup, 0).toBundle();
                    host.startActivity(new Intent(host.getActivity(), ChatThreadActivity.class).putExtra("name", json.getString("youname")).putExtra("img", json.getString("youimage")).putExtra("vid", json.getString("userid")), instance);
                    // The flag is written only after the chat starts. A missing JSON field skips
                    // both the chat and the flag.
                    host.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
                }
                catch (Exception ex2) {}
                // Sits outside the try, so the popup is dismissed even when the chat could not
                // open.
                host.popup.dismiss();
                break;
            }
        }
    }
}
