/*
 * Handles broadcasts for a likes fragment, choosing one of three behaviours by the type fixed at
 * construction. Type 0 updates the unread-message badge from a "header_total" extra, type 1 marks
 * a user as having had access requested, and every other type schedules a chat action for one list
 * row. Each branch reads the intent extras and the owning fragment's views, list and adapter, and
 * swallows its own exceptions, so a malformed broadcast leaves the screen unchanged.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.chataction.ChatActionTask;

import com.talvomex.NewBaseActivity;
import com.talvomex.R;

import org.json.JSONObject;

public final class ActionEventReceiver extends BroadcastReceiver {

	public final BlurredLikesFragment owner;
	public final int receiverType;

	public ActionEventReceiver(BlurredLikesFragment fragment,  int type) {
		super();
		receiverType = type;
		owner = fragment;
	}

	@Override // android.content.BroadcastReceiver
	public final void onReceive(Context context,  Intent alarmIntent) {
		int total;
		BlurredLikesFragment fragment;
		int index;
		JSONObject userVar;
		switch (this.receiverType) {
		case 0:
			fragment = owner;
			try {
				// A missing extras bundle throws here and ends the call before any view is
				// touched.
				total = alarmIntent.getExtras().getInt("header_total");
			} catch (Exception e2) {
				return;
			}
			try {
				if (total > 0) {
					fragment.rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
				} else {
					fragment.rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
				}
				// A menuCount of -1 means no cap; otherwise counts above it are clipped. For
				// example, a cap of 99 with a total of 120 shows "99+", while a total of 40 shows
				// "40".
				int menuCount = ((NewBaseActivity) fragment.getActivity()).menuCount;
				if (menuCount == -1) {
					((TextView) fragment.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
					return;
				} else if (total > menuCount) {
					((TextView) fragment.rootView.findViewById(R.id.messages_count)).setText(menuCount+"+");
					return;
				} else {
					((TextView) fragment.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
					return;
				}
			}catch(Exception ex){}
			return;
		case 1:
			fragment = owner;
			try {
				if (alarmIntent.getExtras().getBoolean("success")) {
					String strid = alarmIntent.getExtras().getString("id");
					index = 0;
					// This is a linear search by "userid", and only the first match gets
					// request_access 1. A row that throws aborts the call before the adapter
					// refresh, but finding no match still refreshes.
					while (index < fragment.users.size()) {
						try {
							if (((JSONObject) fragment.users.get(index)).getString( "userid").equals(strid)) {
								((JSONObject) fragment.users.get(index)).put("request_access", 1);
								break;
							} else {
								index++;
							}
						} catch (Exception e3) {
							return;
						}
					}
					fragment.adapter.notifyDataSetChanged();
					return;
				}
				return;
			}catch(Exception ex){}
			return;
		default:
			fragment= owner;
			try {
				index = alarmIntent.getExtras().getInt("position");
				userVar = (JSONObject) fragment.users.get(index);
				// The row at the sent position is acted on only if it still holds the sent userid,
				// so a list that has shifted since the broadcast is left alone. An out-of-range
				// position throws and is ignored.
				if (userVar.getString("userid").equals(alarmIntent.getExtras().getString("userid"))) {
					int position = alarmIntent.getExtras().getInt("position");
					String type = alarmIntent.getExtras().getString("type");
					// The task runs 500 ms later on the thread whose looper the new Handler binds
					// to.
					new Handler().postDelayed(new ChatActionTask(fragment.adapter, type, position, 4), 500);
				}
			}catch(Exception ex1){
				
			}
            
		}
	}
}
