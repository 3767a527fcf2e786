/*
 * A broadcast receiver tied to one AmplifierActivity, whose action field picks its behavior. With
 * action 0 it reads the broadcast's "result" extra as JSON. For a notification not seen before, it
 * records the notification's myid in the activity's items, raises two counters, shows the count
 * view and may show a balloon. Any other action only calls loadAmplifierData on the activity.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvomex.AmplifierActivity;
import com.talvomex.R;

import org.json.JSONObject;

public final class AmplifierReceiver extends BroadcastReceiver {
   public final int action;
   public final AmplifierActivity activity;

   public AmplifierReceiver(AmplifierActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      int action = this.action;
      AmplifierActivity activity = this.activity;
      switch (action) {
         case 0:
            // Only broadcasts whose action is exactly "com.talvomex" are parsed. Any other action
            // is ignored on this path.
            if(intent.getAction().equals("com.talvomex")) {
               try {
                  JSONObject result = new JSONObject(intent.getExtras().getString("result"));
                  String type = result.getString("type");
                  String text = result.getString("text");
                  // Because && binds tighter than ||, the text test accepts either "amplifier", or
                  // "visiter" when the lowercased JSON also contains "amplifier". The final items
                  // check drops a myid that was already counted, so a repeated broadcast changes
                  // nothing.
                  if(type.equals("notification") && (text.equals("amplifier")
                        || text.equals("visiter") && result.toString().toLowerCase().contains("amplifier"))
                        && !activity.items.contains(result.getString("myid"))) {
                     activity.items.add(result.getString("myid"));
                     // Both counters rise by one per new id: requestCode is the number written
                     // into views_count and retryCount is passed to the balloon. When started is
                     // false the counters and the view still update, but no balloon is shown.
                     activity.retryCount++;
                     activity.requestCode++;
                     activity.findViewById(R.id.views_count).setVisibility(View.VISIBLE);
                     ((TextView)activity.findViewById(R.id.views_count)).setText(Integer.toString(activity.requestCode));
                     if(activity.started) {
                        activity.showViewsBalloon(activity.retryCount);
                     }
                  }
               } catch (Exception e) {
               }
            }

            return;
         default:
            int defaultFlag = AmplifierActivity.defaultFlag;
            activity.loadAmplifierData();
      }
   }
}
