/*
 * Broadcast receiver tied to a visitors fragment, with the mode fixed at construction choosing one
 * of three jobs. Mode 0 reads header_total, shows or hides the messages badge and caps its text by
 * the host activity's menuCount. Mode 1, on a successful result, sets request_access to 1 on the
 * visitor whose userid equals the broadcast id and refreshes the list. Other modes check that the
 * visitor at the sent position still has the sent userid and then run a ChatActionTask on the
 * adapter half a second later. Exceptions are swallowed.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.talvomex.OldBaseActivity;
import com.talvomex.R;

import org.json.JSONObject;

import app.chataction.ChatActionTask;
import app.likes.VisitorsAdapter2;

public final class InboxCountReceiver extends BroadcastReceiver {
  public final int mode;

  public final VisitorsFragment fragment;

  public InboxCountReceiver(VisitorsFragment fragment, int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    VisitorsFragment visitorsFragment;
    switch (mode) {
      case 0:
        int total;
        try {
          // Missing extras make this throw, and the broadcast is dropped before the badge is
          // touched.
          total = intent.getExtras().getInt("header_total");
        } catch (Exception e) {
          return;
        }
        visitorsFragment = fragment;
        try {
          // A zero or negative total hides the badge.
          if (total > 0) {
            visitorsFragment.rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
          } else {
            visitorsFragment.rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
          }
          // The host must be an OldBaseActivity, otherwise the cast throws after the visibility is
          // set and the text keeps its old value. Example: with menuCount 99, a total of 150 shows
          // "99+" and a total of 40 shows "40".
          int menusize = ((OldBaseActivity) visitorsFragment.getActivity()).menuCount;
          // A limit of -1 means the count is shown without capping
          if (menusize == -1) {
            ((TextView) visitorsFragment.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
          } else if (total > menusize) {
            ((TextView) visitorsFragment.rootView.findViewById(R.id.messages_count)).setText(menusize + "+");
          } else {
            ((TextView) visitorsFragment.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
          }
        } catch (Exception ignored) {
        }
        break;
      case 1:
        visitorsFragment = fragment;
        try {
          if (intent.getExtras().getBoolean("success")) {
            String cuid = intent.getExtras().getString("id");
            // The scan stops at the first matching userid, so only one entry changes even if the
            // id appears twice.
            for (int i = 0; i < visitorsFragment.visitors.size(); i++) {
              if (((JSONObject) visitorsFragment.visitors.get(i)).getString("userid").equals(cuid)) {
                ((JSONObject) visitorsFragment.visitors.get(i)).put("request_access", 1);
                break;
              }
            }

            // The adapter is notified even when no entry matched.
            visitorsFragment.visitorAdapter.notifyDataSetChanged();
          }
        } catch (Exception ignored) {
        }
        break;
      default:
        visitorsFragment = fragment;
        try {
          int position = intent.getExtras().getInt("position");
          // A position beyond the list throws and is ignored, and on a userid mismatch nothing is
          // scheduled.
          if (((JSONObject) visitorsFragment.visitors.get(position)).getString("userid").equals(intent.getExtras().getString("userid"))) {
            VisitorsAdapter2 visitorsAdapter2 = visitorsFragment.visitorAdapter;
            int itemPosition = intent.getExtras().getInt("position");
            String type = intent.getExtras().getString("type");
            // The task is posted with the adapter, the action type and the position, and runs 500
            // ms later on the looper of the thread handling the broadcast.
            new Handler().postDelayed(new ChatActionTask(visitorsAdapter2, type, itemPosition, 7), 500L);
          }
        } catch (Exception ignored) {
        }
        break;
    }
  }
}
