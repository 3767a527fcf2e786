/*
 * Turns the outcome of a report or block request from NewLikesShowProfileActivity into screens and
 * broadcasts. onResponse parses the raw reply as a JSON envelope of data, nonce and signature,
 * passes these to PayloadDecryptor, and branches on the decrypted success field. A value of 10
 * opens the ban screen, and "1" marks the activity busy and notifies other screens by broadcast. A
 * reply that gets that far then opens a confirmation popup with the server's msg. onErrorResponse
 * maps HTTP status codes to popups or to ErrorReporter. The two modes differ only in the popup
 * class and its title.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;

import com.talvomex.BlockedPopupActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewLikesShowProfileActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;
import com.talvomex.utils.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

// Mode 0 handles the response of a report request, any other mode that of a block request.
public final class ReportBlockCallback implements network.ResponseListener, network.ErrorListener {

	/**
	 * Any value other than 0 selects the block path in onResponse. onErrorResponse does not read
	 * it.
	 */
	public final int mode;
	public final NewLikesShowProfileActivity activity;

	public ReportBlockCallback(NewLikesShowProfileActivity newLikesShowProfileActivity, int i) {
		this.mode = i;
		this.activity = newLikesShowProfileActivity;
	}

	/**
	 * Only errors with a non-null a field are handled, and the status code comes from that field's
	 * own a. All other errors are dropped with no popup or report.
	 */
	@Override
	public final void onErrorResponse(network.ApiResponse volleyError) {
		// Failed requests are handled the same way in every mode.
		if (volleyError.a != null) {
			int statusCode = volleyError.a.a;
			NewLikesShowProfileActivity newLikesShowProfileActivity = this.activity;
			if (statusCode == 401) {
				try {
					newLikesShowProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				} catch (Exception ignored) {
				}
				try {
					// A 401 ends handling here. The session-expired popup is the only response,
					// and it is not sent to ErrorReporter.
					newLikesShowProfileActivity.startActivity(new Intent(newLikesShowProfileActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
					return;
				} catch (Exception ignored) {
					return;
				}
			}
			try {
				if (statusCode == 503) {
					// A 503 shows the maintenance popup and returns. Every other status code falls
					// through to ErrorReporter.
					newLikesShowProfileActivity.startActivity(new Intent(newLikesShowProfileActivity, MaintenancePopupActivity.class));
					return;
				}
			} catch (Exception ignored) {
				return;
			}
			// Statuses such as 500 reach this point and are reported with an empty message under
			// the Network category.
			com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(newLikesShowProfileActivity, 0), "https://www.dating.example/api/reportuser/", "Network");
		}
	}

	@Override
	public final void onResponse(Object obj) {
		int i = this.mode;
		NewLikesShowProfileActivity newLikesShowProfileActivity = this.activity;
		switch (i) {
			case 0: {
				try {
					newLikesShowProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				} catch (Exception ignored) {
				}
				// The reply must be a String. Any other type makes this cast throw
				// ClassCastException out of onResponse, because no catch covers it.
				String response = (String) obj;
				String decrypted;
				// A reply that is not JSON, lacks one of the three keys, or fails to decrypt
				// becomes "{}". With no success key, the ban check throws and is skipped.
				try {
					JSONObject jSONObject = new JSONObject(response);
					String data = jSONObject.getString("data");
					String nonce = jSONObject.getString("nonce");
					String signature = jSONObject.getString("signature");
					decrypted = PayloadDecryptor.decrypt(data, nonce, signature);
				} catch (Exception ignored) {
					decrypted = new JSONObject().toString();
				}
				try {
					// A success value of 10 means banned. The ban screen opens and the method
					// stops, so no Thank-you popup is started afterwards.
					if (new JSONObject(decrypted).getInt("success") == 10) {
						try {
							newLikesShowProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						} catch (Exception ignored) {
						}
						newLikesShowProfileActivity.startActivity(new Intent(newLikesShowProfileActivity, UserBannedActivity.class));
						return;
					}
				} catch (Exception ignored) {
				}
				try {
					newLikesShowProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				} catch (Exception ignored) {
				}
				String result;
				// The envelope is decoded again from the raw reply instead of reusing decrypted,
				// with the same fallback to "{}".
				try {
					JSONObject jSONObject = new JSONObject(response);
					String data = jSONObject.getString("data");
					String nonce = jSONObject.getString("nonce");
					String signature = jSONObject.getString("signature");
					result = PayloadDecryptor.decrypt(data, nonce, signature);
				} catch (Exception ignored) {
					result = new JSONObject().toString();
				}
				try {
					try {
						JSONObject json = new JSONObject(result);
						// getString turns a numeric success of 1 into "1", so both the number and
						// the string form match.
						if (json.getString("success").equals("1")) {
							newLikesShowProfileActivity.isBusy = true;
							// A position other than -1 sends match-intent and -1 sends
							// showprofile-intent. A missing position reads as 0 and so takes the
							// match-intent path. Both broadcasts carry userid, type block and
							// position, and setPackage limits them to the app's own package.
							if (newLikesShowProfileActivity.getIntent().getExtras().getInt("position") != -1) {
								newLikesShowProfileActivity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", newLikesShowProfileActivity.profile.getString("userid")).putExtra("type", "block").putExtra("position", newLikesShowProfileActivity.getIntent().getExtras().getInt("position")));
							} else {
								newLikesShowProfileActivity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", newLikesShowProfileActivity.profile.getString("userid")).putExtra("type", "block").putExtra("position", newLikesShowProfileActivity.getIntent().getExtras().getInt("position")));
							}
						}
						// The popup opens whether or not success was "1", provided msg is present.
						// A missing msg throws JSONException, which is reported under the Json
						// category, and no popup appears.
						ActivityOptions makeCustomAnimation = ActivityOptions.makeCustomAnimation(newLikesShowProfileActivity, 0, 0);
						newLikesShowProfileActivity.startActivity(new Intent(newLikesShowProfileActivity, ThankYouPopupActivity.class).putExtra("title", "Reported").putExtra("msg", json.getString("msg")), makeCustomAnimation.toBundle());
						return;
					} catch (JSONException e) {
						new ErrorReporter(newLikesShowProfileActivity, 0).report(e.toString(), "https://www.dating.example/api/reportuser/", "Json");
						return;
					}
				} catch (Exception ignored) {
					return;
				}
			}
			// Runs the same decoding, ban check, broadcast and error handling as mode 0, and
			// differs only in the confirmation popup.
			default: {
				try {
					newLikesShowProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				} catch (Exception ignored) {
				}
				String response = (String) obj;
				String decrypted;
				try {
					JSONObject jSONObject = new JSONObject(response);
					String data = jSONObject.getString("data");
					String nonce = jSONObject.getString("nonce");
					String signature = jSONObject.getString("signature");
					decrypted = PayloadDecryptor.decrypt(data, nonce, signature);
				} catch (Exception ignored) {
					decrypted = new JSONObject().toString();
				}
				try {
					if (new JSONObject(decrypted).getInt("success") == 10) {
						try {
							newLikesShowProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						} catch (Exception ignored) {
						}
						newLikesShowProfileActivity.startActivity(new Intent(newLikesShowProfileActivity, UserBannedActivity.class));
						return;
					}
				} catch (Exception ignored) {
				}
				try {
					newLikesShowProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				} catch (Exception ignored) {
				}
				String result;
				try {
					JSONObject jSONObject = new JSONObject(response);
					String data = jSONObject.getString("data");
					String nonce = jSONObject.getString("nonce");
					String signature = jSONObject.getString("signature");
					result = PayloadDecryptor.decrypt(data, nonce, signature);
				} catch (Exception ignored) {
					result = new JSONObject().toString();
				}
				try {
					try {
						JSONObject json = new JSONObject(result);
						if (json.getString("success").equals("1")) {
							newLikesShowProfileActivity.isBusy = true;
							if (newLikesShowProfileActivity.getIntent().getExtras().getInt("position") != -1) {
								newLikesShowProfileActivity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", newLikesShowProfileActivity.profile.getString("userid")).putExtra("type", "block").putExtra("position", newLikesShowProfileActivity.getIntent().getExtras().getInt("position")));
							} else {
								newLikesShowProfileActivity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", newLikesShowProfileActivity.profile.getString("userid")).putExtra("type", "block").putExtra("position", newLikesShowProfileActivity.getIntent().getExtras().getInt("position")));
							}
						}
						// Opens with the server's msg under the title Blocked. As in mode 0, it
						// appears even when success is not "1".
						ActivityOptions makeCustomAnimation = ActivityOptions.makeCustomAnimation(newLikesShowProfileActivity, 0, 0);
						newLikesShowProfileActivity.startActivity(new Intent(newLikesShowProfileActivity, BlockedPopupActivity.class).putExtra("title", "Blocked").putExtra("msg", json.getString("msg")), makeCustomAnimation.toBundle());
						return;
					} catch (JSONException e) {
						new ErrorReporter(newLikesShowProfileActivity, 0).report(e.toString(), "https://www.dating.example/api/reportuser/", "Json");
						return;
					}
				} catch (Exception ignored) {
					return;
				}
			}
		}
	}
}
