/*
 * Turns a match JSON object into a chat launch, flags the counts as changed in shared preferences,
 * and then dismisses the fragment's popup. The popup dismissal runs in its own try.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.NewChatThreadActivity;
import com.talvomex.R;

import org.json.JSONObject;

/**
 * "Send message" in the match popup of the likes-you screen: opens the chat with the match and
 * closes the popup.
 */
public final class SendMessageClickListener implements View.OnClickListener {
    public final BlurredLikesFragment fragment;
    public final JSONObject match;
    public final int mode;

    public SendMessageClickListener(BlurredLikesFragment fragment, JSONObject match, int mode) {
        this.fragment = fragment;
        this.match = match;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        try {
            Bundle bundle = ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.open_popup, 0).toBundle();
            // The chat gets "youname", "youimage" and "userid". A missing key throws before both
            // the launch and the preference write.
            fragment.startActivity(new Intent(fragment.getActivity(), NewChatThreadActivity.class).putExtra("name", match.getString("youname"))
                    .putExtra("img", match.getString("youimage")).putExtra("vid", match.getString("userid")), bundle);
            // "counts_changed" in "MyPref" is set only after the chat has been started.
            fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
        } catch (Exception ignored) {
        }
        try {
            // This has its own try so the popup closes even when the launch failed.
            fragment.popup.dismiss();
        } catch (Exception ignored) {
        }
    }
}
