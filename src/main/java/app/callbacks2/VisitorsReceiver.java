/*
 * Receives broadcasts for the online users fragment, with kind choosing the handling: 0 updates
 * the unread badge, 1 sets request_access to 1 on a user, 2 schedules a ChatActionTask for one
 * row, and any other value reloads the list in a new sort order. Each branch reads its data from
 * the intent's extras; the first three swallow their errors.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.chataction.ChatActionTask;
import app.likes.OnlineAdapter;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;

import org.json.JSONObject;

public final class VisitorsReceiver extends BroadcastReceiver
{
      public final int kind;
      public final OnlineUsersFragment2 fragment;

      public VisitorsReceiver(OnlineUsersFragment2 fragment, int kind)
      {
      	super();
      	this.kind = kind;
      	this.fragment = fragment;
      }
 
      @Override
      public final void onReceive(Context context, Intent intent)
      {
      	switch (this.kind)
      	{
      		case 0:
      		{
      			int total;
				try
				{
					total = intent.getExtras().getInt("header_total");
				}
				catch (Exception e)
				{
					// If the intent has no extras, the broadcast is ignored.
					return;
				}

				OnlineUsersFragment2 fragment = this.fragment;
				try
				{
					if (total > 0)
					{
					  fragment.rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
					}
					else
					{
					  fragment.rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
					}

					// menuCount of -1 means no cap; otherwise a larger total is capped, so
					// menuCount 99 with total 150 shows "99+", while total 40 shows "40".
					int menuCount = ((OldBaseActivity)fragment.getActivity()).menuCount;
					if (menuCount == -1)
					{
					 ((TextView)fragment.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
					}
					else
					{
					 if (total > menuCount)
					 {
					   ((TextView)fragment.rootView.findViewById(R.id.messages_count)).setText(menuCount + "+");
					 }
					 else
					 {
					   ((TextView)fragment.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
					 }
					}
				}
				catch (Exception ignored2)
				{
				}
				return;
      		}
      		
      		case 1:
      			OnlineUsersFragment2 fragment = this.fragment;
				try
				{
					if (intent.getExtras().getBoolean("success"))
					{
						String userId = intent.getExtras().getString("id");
						int i = 0;
						while (i < fragment.userList.size())
						{
							// Only the first row with this userid is updated before the adapter
							// refreshes.
							if (((JSONObject)fragment.userList.get(i)).getString("userid").equals(userId))
							{
								((JSONObject)fragment.userList.get(i)).put("request_access", 1);
								break;
							}

							++i;
						}

						fragment.adapter.notifyDataSetChanged();
					}
				    
				}
				catch (Exception ignored2)
				{
				}
				return;
      		
      			
      		case 2:
      			try
				{
					// The row at position must still hold the same userid, so a list changed since
					// the broadcast was sent does not get the action on the wrong row.
					if (((JSONObject)this.fragment.userList.get(intent.getExtras().getInt("position"))).getString("userid").equals(intent.getExtras().getString("userid")))
					{
						OnlineAdapter adapter = this.fragment.adapter;
						int position = intent.getExtras().getInt("position");
						String type = intent.getExtras().getString("type");
						// The ChatActionTask runs 500 ms later through a Handler on the current
						// thread's looper.
						new Handler().postDelayed(new ChatActionTask(adapter, type, position, 5), (((long)500)));
					}

				}
				catch (Exception ignored2)
				{
				}
				return;
      			
      			
    		default:
			// A new sort hides the list and sort button, shows the progress bar and restarts
			// loading from pageOffset 0.
			this.fragment.sortOrder = intent.getExtras().getString("select");
			this.fragment.visitorsList.setVisibility(View.GONE);
			this.fragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
			this.fragment.rootView.findViewById(R.id.sorting_btn).setVisibility(View.GONE);
			this.fragment.pageOffset = 0;
			this.fragment.loadUsers();
      	}
      }
}
