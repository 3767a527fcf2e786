/*
 * Emits an "addUser" event on the activity's Socket.IO socket when the listened-for event fires.
 * The message carries the object's mqtt_user as userid and the socket's current id as sid. Both
 * mode branches do exactly the same thing.
 */
package app.callbacks2;

import com.talvomex.NewBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class MqttAddUserCallback implements io.socket.emitter.Emitter.Listener {
    public final JSONObject object;
    public final NewBaseActivity activity;
    public final int mode;

    public MqttAddUserCallback(NewBaseActivity activity, JSONObject object, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.object = object;
    }

    @Override
    public final void call(Object[] args) {
        switch (this.mode) {
            case 0: {
                int unused = NewBaseActivity.DEFAULT_FLAG;
                JSONObject message = new JSONObject();
                NewBaseActivity activity = this.activity;
                JSONObject object = this.object;
                try {
                    message.put("userid", object.getString("mqtt_user"));
                    // The socket id is read when the listener fires, not when it is built, so it
                    // reflects the connection at that moment.
                    message.put("sid", activity.socket.id());
                } catch (JSONException e) {
                }
                // The emit runs even after a swallowed JSONException. If mqtt_user is missing, the
                // message goes out with no keys.
                activity.socket.emit("addUser", message);
                return;
            }
            default: {
                int unused = NewBaseActivity.DEFAULT_FLAG;
                JSONObject message = new JSONObject();
                NewBaseActivity activity = this.activity;
                JSONObject object = this.object;
                try {
                    message.put("userid", object.getString("mqtt_user"));
                    message.put("sid", activity.socket.id());
                } catch (JSONException e) {
                }
                activity.socket.emit("addUser", message);
                return;
            }
        }
    }
}
