/*
 * Reacts to broadcasts for NewMyProfileActivity according to mode. Mode 0 copies an is_checked
 * extra onto hideAgeBox. Any other mode unregisters itself, decrypts the edit-profile cache from
 * StorageManager into the activity's profile, fills lookingForOptions from
 * profilefields_lookingfor and shows mylookingfor on screen.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.talvomex.NewMyProfileActivity;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;

import org.json.JSONObject;

public final class MyProfileReceiver extends BroadcastReceiver {

	public final int mode;
	public final NewMyProfileActivity activity;

	public MyProfileReceiver(NewMyProfileActivity newMyProfileActivity, int i) {
		this.mode = i;
		this.activity = newMyProfileActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		switch (this.mode) {
			case 0:
				// A missing is_checked key reads as false, the Bundle default.
				this.activity.hideAgeBox.setChecked(intent.getExtras().getBoolean("is_checked"));
				break;
			default:
				NewMyProfileActivity newMyProfileActivity = this.activity;
				try {
					// Unregistering first makes this a one-shot receiver, so later broadcasts are
					// not delivered to it.
					newMyProfileActivity.unregisterReceiver(this);
					StorageManager storage = StorageManager.createForId("default");
					try {
						newMyProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					} catch (Exception ignored) {
					}
					// An empty or unparsable cache, or a failed decrypt, falls back to "{}". The
					// profile then becomes empty, the next getJSONArray throws, and the outer
					// catch leaves the on-screen text unchanged.
					String cached = storage.getString("editprofile_cache", "");
					String decrypted;
					try {
						JSONObject jSONObject = new JSONObject(cached);
						String data = jSONObject.getString("data");
						String nonce = jSONObject.getString("nonce");
						String signature = jSONObject.getString("signature");
						decrypted = PayloadDecryptor.decrypt(data, nonce, signature);
					} catch (Exception ignored) {
						decrypted = new JSONObject().toString();
					}
					newMyProfileActivity.profile = new JSONObject(decrypted);
					// The array is sized from the JSON list and then filled index by index, so a
					// three-entry list gives options[0] to options[2].
					newMyProfileActivity.lookingForOptions = new String[newMyProfileActivity.profile.getJSONArray("profilefields_lookingfor").length()];
					int i = 0;
					while (true) {
						String[] options = newMyProfileActivity.lookingForOptions;
						if (i >= options.length) {
							break;
						}
						options[i] = newMyProfileActivity.profile.getJSONArray("profilefields_lookingfor").getString(i);
						i++;
					}
					if (newMyProfileActivity.profile.getString("mylookingfor").equals("")) {
						((TextView) newMyProfileActivity.findViewById(R.id.myprofile_looking)).setText("Not Specified");
						break;
					} else {
						((TextView) newMyProfileActivity.findViewById(R.id.myprofile_looking)).setText(newMyProfileActivity.profile.getString("mylookingfor"));
						break;
					}
				} catch (Exception ignored) {
					break;
				}
		}
	}
}
