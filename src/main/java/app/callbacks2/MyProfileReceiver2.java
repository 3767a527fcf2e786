/*
 * The reload path reads the editprofile_cache entry from the default StorageManager and decodes
 * its data, nonce and signature envelope with PayloadDecryptor. It replaces the activity's profile
 * with the result, copies the profilefields_lookingfor array into lookingForFields, and sets the
 * looking-for label. The check-box path reads a single boolean extra.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.talvomex.OldMyProfileActivity;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import org.json.JSONObject;

// Receivers for OldMyProfileActivity. kind 0 = update the age check box from the intent;
// others = unregister, then reload the looking-for fields from the cached profile.
public final class MyProfileReceiver2 extends BroadcastReceiver {

	public final int kind;
	public final OldMyProfileActivity activity;

	public MyProfileReceiver2(OldMyProfileActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override public final void onReceive(Context context, Intent intent) {
		switch (kind) {
		default:
			OldMyProfileActivity activity = this.activity;
			try {
				// Unregistering first makes the receiver fire only once. If unregistering throws,
				// the outer catch skips the reload completely.
				activity.unregisterReceiver(this);
			try {
				StorageManager storage = StorageManager.createForId ("default");
				try {
					SharedPreferences pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				} catch (Exception e) {}
				// A missing cache gives "", which fails to parse, so the payload becomes "{}". The
				// profile is then replaced by that empty object, getJSONArray throws, and
				// lookingForFields and the label keep their old values.
				String cached = storage.getString ("editprofile_cache", "");
				String payload;
				try {
					JSONObject tmp = new JSONObject(cached);
					payload = crypto.PayloadDecryptor.decrypt(tmp.getString("data"), tmp.getString("nonce"), tmp.getString("signature"));
				} catch (Exception e) {
					payload = new JSONObject().toString();
				}
				String edit = payload;
				activity.profile = new JSONObject(edit);
				activity.lookingForFields = new String[activity.profile.getJSONArray("profilefields_lookingfor").length()];
				for (int i = 0; i < activity.lookingForFields.length; ++i) {
					// The array is fetched again for each index. For example, three entries fill a
					// three-slot array in their original order.
					activity.lookingForFields[i] = activity.profile.getJSONArray("profilefields_lookingfor").getString(i);
				}

				TextView Mylookingfor_v = (TextView)activity.findViewById(R.id.myprofile_looking);
				// An empty mylookingfor shows "Not Specified"; any other value is shown as it is.
				if (activity.profile.getString("mylookingfor").equals("")) {
					Mylookingfor_v.setText("Not Specified");
				} else {
					Mylookingfor_v.setText(activity.profile.getString("mylookingfor"));
				}
			} catch (Exception e) {}
			} catch (Exception exc) {
			}
		break;
		case 0:
			// getExtras() must not be null here, because no catch surrounds this line; a missing
			// is_checked key reads as false.
			this.activity.hideAgeCheck.setChecked((intent.getExtras()).getBoolean("is_checked"));
		break;
		}
	}
}
