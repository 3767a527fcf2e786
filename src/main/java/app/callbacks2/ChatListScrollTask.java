/*
 * Lays out and reveals the chat list of a NewChatThreadActivity in steps, each posting the next
 * onto the list view's queue: any action other than 0 or 1 sets the bottom margin, action 0
 * scrolls to the end, and action 1 makes the list visible.
 */
package app.callbacks2;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvomex.NewChatThreadActivity;
import com.talvomex.R;

public final class ChatListScrollTask implements Runnable {

    public final int action;
    public final NewChatThreadActivity activity;

    public ChatListScrollTask(NewChatThreadActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final int i = action;
        final NewChatThreadActivity activity = this.activity;
        switch (i) {
            case 0: {
                activity.chatListView.setSelection(activity.chatListView.getCount());
                // Posted rather than run directly, so it runs after this selection step in queue
                // order.
                activity.chatListView.post(new ChatListScrollTask(activity, 1));
            } break;
            case 1: {
                activity.chatListView.setVisibility(View.VISIBLE);
            } break;
            default: {
                final int flag = NewChatThreadActivity.DEFAULT_FLAG;
                // On a 480 dpi screen the extra 10dp is 480 / 160 * 10 = 30px, so a 120px bottom
                // layout gives a 150px margin.
                final int height = activity.findViewById(R.id.bottom_align_layout).getHeight();
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.chatListView.getLayoutParams();
                // bottom margin: height of the bottom layout plus 10dp
                params.setMargins(0, 0, 0, height + Math.round(Resources.getSystem().getDisplayMetrics().densityDpi / 160.0F * 10));
                activity.chatListView.setLayoutParams(params);
                activity.chatListView.post(new ChatListScrollTask(activity, 0));
            } break;
        }
    }
}
