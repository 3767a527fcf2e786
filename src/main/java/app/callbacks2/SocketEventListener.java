/*
 * Rebroadcasts a socket event inside the app: the "message" object of the first argument is sent
 * as the string extra "result" on a broadcast that setPackage limits to one package. Action 0
 * expects the activity to be a NewBaseActivity and any other action an OldBaseActivity; the wrong
 * type throws ClassCastException.
 */
package app.callbacks2;

import android.content.Intent;

import io.socket.emitter.Emitter;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocketEventListener implements Emitter.Listener{
	public final int action;
	public final androidx.appcompat.app.AppCompatActivity activity;
	public SocketEventListener(androidx.appcompat.app.AppCompatActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}
	@Override
	public void call(Object[] args) {
		switch (action) {
			case 0 -> {
				final NewBaseActivity activity = (NewBaseActivity) this.activity;
				final Intent in = new Intent("com.talvomex");
				JSONObject obj = (JSONObject)args[0];
				try {
					// If args[0] has no "message" object, the JSONException is swallowed and
					// nothing is broadcast.
					in.putExtra("result", obj.getJSONObject("message").toString());
					in.setPackage("com.talvomex");
					activity.sendBroadcast(in);
				} catch (JSONException e) {}
			}
			default -> {
				final OldBaseActivity activity = (OldBaseActivity) this.activity;
				final Intent in = new Intent("com.talvomex");
				JSONObject obj = (JSONObject)args[0];
				try {
					in.putExtra("result", obj.getJSONObject("message").toString());
					in.setPackage("com.talvomex");
					activity.sendBroadcast(in);
				} catch (JSONException e) {}
			}
		}
	}
}
