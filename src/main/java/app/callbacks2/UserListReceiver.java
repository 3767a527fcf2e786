/*
 * Receives broadcasts for a visitors fragment, where the action code chosen at registration
 * decides how the intent is read. Code 0 updates the messages badge from header_total. Code 1
 * marks a visitor as granted request access after a successful request. Any other code schedules a
 * chat action on the adapter row named in the intent. All work happens inside try blocks, so a
 * malformed intent changes nothing.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.talvomex.NewBaseActivity;
import com.talvomex.R;
import app.likes.VisitorsAdapter2;
import app.chataction.ChatActionTask;

import org.json.JSONObject;

public final class UserListReceiver extends BroadcastReceiver {

   public final int action;
   public final VisitorsFragment2 fragment;

   public UserListReceiver(VisitorsFragment2 fragment, int action) {
      super();
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      VisitorsFragment2 fragment = this.fragment;
      // The action value selects which broadcast this receiver was registered for.
      switch(this.action) {
      case 0:
         int total;
         try {
            // getExtras returns null for an intent with no extras. The resulting exception ends
            // handling before any view is touched.
            total = intent.getExtras().getInt("header_total");
         } catch (Exception e) {
            return;
         }

         try {
            // Totals of zero or below hide the badge, but its text is still set below.
            if(total > 0) {
               fragment.rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
            } else {
               fragment.rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
            }

            int maxCount = ((NewBaseActivity)fragment.getActivity()).menuCount;
            // Example: a total of 120 with menuCount 99 shows "99+", the same total with menuCount
            // -1 shows "120", and a total of 99 with menuCount 99 shows "99".
            if(maxCount == -1) {
               ((TextView)fragment.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
               return;
            }

            if(total > maxCount) {
               ((TextView)fragment.rootView.findViewById(R.id.messages_count)).setText(maxCount + "+");
               return;
            }

            ((TextView)fragment.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
            return;
         } catch (Exception e) {
            return;
         }
      case 1:
         try {
            if(intent.getExtras().getBoolean("success")) {
               String userId = intent.getExtras().getString("id");

               // The linear scan stops at the first visitor whose userid matches. If none match,
               // nothing changes, but the adapter is still notified.
               for(int i = 0; i < fragment.visitors.size(); ++i) {
                  if(((JSONObject)fragment.visitors.get(i)).getString("userid").equals(userId)) {
                     ((JSONObject)fragment.visitors.get(i)).put("request_access", 1);
                     break;
                  }
               }

               fragment.adapter.notifyDataSetChanged();
               return;
            }

            return;
         } catch (Exception e) {
            return;
         }
      default:
         try {
            int position = intent.getExtras().getInt("position");
            // The intent's position is checked against the current list, so a broadcast whose
            // userid no longer sits at that row does nothing. An out-of-range position throws and
            // is caught.
            if(((JSONObject)fragment.visitors.get(position)).getString("userid").equals(intent.getExtras().getString("userid"))) {
               VisitorsAdapter2 adapter = fragment.adapter;
               // The row position and type are handed to ChatActionTask, which is posted to run
               // 500 ms later.
               int itemPosition = intent.getExtras().getInt("position");
               String type = intent.getExtras().getString("type");
               (new Handler()).postDelayed(new ChatActionTask(adapter, type, itemPosition, 7), 500L);
               return;
            }

            return;
         } catch (Exception e) {
            return;
         }
      }
   }
}
