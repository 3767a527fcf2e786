/*
 * Drives a three-step chain on the chat list, each step posted to the list's message queue so it
 * runs after the previous layout change: any action other than 0 or 1 sets the bottom margin,
 * action 0 jumps to the end, and action 1 makes the list visible.
 */
package app.callbacks2;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvomex.ChatThreadActivity;
import com.talvomex.R;

public final class ChatScrollRunnable implements Runnable {
	public final int action;
	public final ChatThreadActivity activity;
	public ChatScrollRunnable(ChatThreadActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}
	@Override
	public void run() {
		switch (action) {
			case 0 -> {
				activity.chatListView.setSelection( activity.chatListView.getCount() );
				activity.chatListView.post( new ChatScrollRunnable( activity, 1 ) );
			}
			case 1 -> activity.chatListView.setVisibility(View.VISIBLE);
			default -> {
				final int height = activity.findViewById(R.id.bottom_align_layout).getHeight();
				final int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
				// bottom margin: bottom layout height plus 10dp
				final int new_height = height + Math.round(10 * (((float) densityDpi) / 160));
				final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.chatListView.getLayoutParams();
				layoutParams.setMargins(0, 0, 0, new_height);
				activity.chatListView.setLayoutParams(layoutParams);
				activity.chatListView.post( new ChatScrollRunnable( activity, 0 ) );
			}
		}
	}
}
