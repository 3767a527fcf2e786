package tasks;

import android.view.View;
import android.widget.BaseAdapter;

import com.talvomex.ChatThreadActivity;
import com.talvomex.NewChatThreadActivity;

import org.json.JSONObject;

import java.util.ArrayList;

import app.likes.AnimationEndListener;
import app.likes.LikesAdapter;
import app.likes.VisitorsAdapter2;

/**
 * Merged UI-thread step: 3 and 4 send a chat message on ChatThreadActivity / NewChatThreadActivity
 * once the background task has read the stored push count; 6 and 7 end a like / skip card
 * animation: the faded view stays hidden and the row is marked and redrawn.
 */
public final class ActivityUiRunnable implements Runnable {
    public final Object owner;
    public final Object value;
    public final Object extra;
    public final int mode;

    public ActivityUiRunnable(Object owner, Object value, Object extra, int mode) {
        this.owner = owner;
        this.value = value;
        this.extra = extra;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 3:
                ((ChatThreadActivity) owner).sendMessage((String) extra);
                return;
            case 4:
                ((NewChatThreadActivity) owner).sendMessage((String) extra);
                return;
            case 6:
            case 7: {
                BaseAdapter adapter = ((AnimationEndListener) owner).adapter;
                int position = (Integer) extra;
                ((View) value).setAlpha(0.0f);
                ArrayList rows = mode == 6 ? ((LikesAdapter) adapter).items : ((VisitorsAdapter2) adapter).visitors;
                try {
                    JSONObject row = (JSONObject) rows.get(position);
                    row.put("button_status", 1);
                    row.put("button_text", "You skipped this profile");
                } catch (Exception ignored) {
                }
                adapter.notifyDataSetChanged();
                return;
            }
            default:
        }
    }
}
