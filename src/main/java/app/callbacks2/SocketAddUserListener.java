/*
 * Registers the current user with the socket server by emitting an addUser event. The event
 * carries the payload's mqtt_user as userid and the socket client's own id as sid. Both kind
 * values run identical code.
 */
package app.callbacks2;

import com.talvomex.OldBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocketAddUserListener implements io.socket.emitter.Emitter.Listener {

    public final int kind;
    public final OldBaseActivity activity;
    public final JSONObject payload;

    public SocketAddUserListener(OldBaseActivity activity, JSONObject payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void call(Object[] objects) {
        // The payload is fixed at construction, so every call sends the same userid, while sid is
        // read afresh from the socket on each call.
        JSONObject payload = this.payload;
        OldBaseActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                int flag = OldBaseActivity.DEFAULT_FLAG;
                JSONObject user = new JSONObject();
                try {
                    user.put("userid", payload.getString("mqtt_user"));
                    user.put("sid", activity.socketClient.id());
                } catch (JSONException e) {

                }
                activity.socketClient.emit("addUser", user);
                break;
            }
            default: {
                int flag = OldBaseActivity.DEFAULT_FLAG;
                JSONObject user = new JSONObject();
                try {
                    user.put("userid", payload.getString("mqtt_user"));
                    user.put("sid", activity.socketClient.id());
                } catch (JSONException e) {

                }
                activity.socketClient.emit("addUser", user);
                break;
            }
        }
    }
}
