/*
 * Listens for broadcasts on behalf of AmplifierVisitorsActivity and changes rows of its visitors
 * list, a list of JSONObject entries displayed by the activity's matchDialog adapter. Each
 * receiver instance serves one action code, fixed at construction. Failures such as missing
 * extras, a bad position or an absent JSON field are caught, and handling then ends quietly.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talvomex.AmplifierVisitorsActivity;

import app.chataction.ChatActionTask;

import org.json.JSONObject;

import app.likes.VisitorsAdapter;

/**
 * Action 0 marks a visitor as having an access request, and any other action schedules the
 * profile screen's action on that adapter row.
 */
public final class VisitorRequestReceiver extends BroadcastReceiver {
    public final int action;
    public final AmplifierVisitorsActivity activity;

    public VisitorRequestReceiver(AmplifierVisitorsActivity amplifierVisitorsActivity, int i) {
        this.action = i;
        this.activity = amplifierVisitorsActivity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        int i = this.action;
        AmplifierVisitorsActivity amplifierVisitorsActivity = this.activity;
        switch (i) {
            case 0:
                try {
                    // A null getExtras() throws here and is caught, so a broadcast without extras
                    // is ignored; a success value of false also changes nothing.
                    if (intent.getExtras().getBoolean("success")) {
                        String string = intent.getExtras().getString("id");
                        // Linear scan by userid; only the first matching row is flagged, so a
                        // duplicate entry further down keeps its old value.
                        for (int i2 = 0; i2 < amplifierVisitorsActivity.visitors.size(); i2++) {
                            if (((JSONObject) amplifierVisitorsActivity.visitors.get(i2)).getString("userid").equals(string)) {
                                ((JSONObject) amplifierVisitorsActivity.visitors.get(i2)).put("request_access", 1);
                                break;
                            }
                        }
                        // Refreshes the adapter even when no row matched.
                        amplifierVisitorsActivity.matchDialog.notifyDataSetChanged();
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                try {
                    // A position outside the visitors list throws and is caught, so nothing is
                    // scheduled.
                    int i3 = intent.getExtras().getInt("position");
                    // Confirms the row at that position still belongs to the broadcast's userid,
                    // so a list that shifted since the broadcast was sent is left alone.
                    if (((JSONObject) amplifierVisitorsActivity.visitors.get(i3)).getString("userid").equals(intent.getExtras().getString("userid"))) {
                        VisitorsAdapter adapter = amplifierVisitorsActivity.matchDialog;
                        int i4 = intent.getExtras().getInt("position");
                        String type = intent.getExtras().getString("type");
                        // The profile screen's action (like, skip, superlike, block) is sent for the
                        // row 500 ms later, and the posted position is not checked again when it runs.
                        new Handler().postDelayed(new ChatActionTask(adapter, type, i4, 3), 500L);
                        return;
                    }
                    return;
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
