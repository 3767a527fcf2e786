/*
 * Click listener whose action is fixed by the kind code passed at construction. Kind 0 opens a
 * chat thread for the user described by the JSON record, and any other kind opens the record's
 * link with a view intent. Both paths read fields from the same JSON object and start activities
 * through the owning fragment.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talvomex.ChatThreadActivity;
import com.talvomex.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int kind;
    public final OnlineUsersFragment2 owner;
    public final JSONObject data;

    public ActionClickListener2(OnlineUsersFragment2 owner, JSONObject data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                JSONObject user = this.data;
                OnlineUsersFragment2 fragment = this.owner;
                try {
                    // The chat screen receives the name, image and user id read from the keys
                    // youname, youimage and userid. A missing key throws JSONException, which
                    // skips both the launch and the preference write below.
                    fragment.startActivity(new Intent(fragment.getActivity(), ChatThreadActivity.class).putExtra("name", user.getString("youname")).putExtra("img", user.getString("youimage")).putExtra("vid", user.getString("userid")), ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                    // The counts_changed flag in MyPref is set only after the launch call has
                    // returned without throwing.
                    fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
                } catch (JSONException ignored) {
                }
                try {
                    // The popup is dismissed whether or not the launch succeeded. Any failure
                    // here, such as a null popup, is swallowed.
                    fragment.likePopup.dismiss();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                JSONObject linkData = this.data;
                OnlineUsersFragment2 linkOwner = this.owner;
                try {
                    // Any failure is swallowed and the click does nothing. This includes a missing
                    // rebounce_link key or no activity that can handle the view intent.
                    linkOwner.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(linkData.getString("rebounce_link"))));
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
