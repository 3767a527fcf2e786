package app.callbacks2;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

/**
 * Invite button of the old quick-match screen: 0 shares the invite text the server sent under
 * "whatsapp" through the system share sheet (nothing is shared without it).
 */
public final class InviteClickListener implements View.OnClickListener {
    public final QuickMatchFragment fragment;
    public final JSONObject json;
    public final int mode;

    public InviteClickListener(QuickMatchFragment fragment, JSONObject json, int mode) {
        this.fragment = fragment;
        this.json = json;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, json.getString("whatsapp"))
                            .setType("text/plain");
                    fragment.startActivity(Intent.createChooser(intent, "Share with"));
                } catch (Exception ignored) {
                }
                return;
            default:
        }
    }
}
