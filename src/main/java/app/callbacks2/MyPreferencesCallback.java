/*
 * Each response kind first decodes an envelope whose data, nonce and signature strings
 * PayloadDecryptor turns into the settings JSON. A failed decode falls back to an empty object,
 * which later makes the success lookup throw and go to the Json error report. The error kinds
 * branch on the HTTP status: 401 opens the session-expired logout popup, 503 opens the maintenance
 * popup, and every other status is reported. The age picker callback keeps the selected bounds on
 * the activity as strings and rebuilds the range label from both bounds.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewMyPreferencesActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.StorageManager;

import org.json.JSONException;
import org.json.JSONObject;

// Callbacks for NewMyPreferencesActivity; kind selects what each callback does.
// Responses: 1 = preferences saved (refresh and clear the quick match cache), 3 = settings
// loaded (cache the response), others = preferences saved (refresh, clear the cache and finish).
// Errors: 5 shows the retry layout when there is no response; the others report the error.
public final class MyPreferencesCallback implements widget.DistanceChangeListener, network.ResponseListener, network.ErrorListener {

	public final int kind;
	public final NewMyPreferencesActivity activity;

	public MyPreferencesCallback(NewMyPreferencesActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	/**
	 * typeofpicker 0 sets the lower bound and any other value sets the upper bound. For example,
	 * picking 21 on picker 0 and then 30 on picker 1 makes the label read "21 to 30".
	 */
	@Override public void onDistanceChanged(int typeofpicker, int selectedage) {
		int DEFAULT_CODE = NewMyPreferencesActivity.DEFAULT_CODE;
		if(typeofpicker==0) {
			activity.minAge = Integer.toString(selectedage);
		} else {
			activity.maxAge = Integer.toString(selectedage);
		}
		TextView v = (TextView)activity.findViewById(R.id.age_range);
		v.setText(activity.minAge+" to "+activity.maxAge);
	}

	@Override public void onErrorResponse(network.ApiResponse volleyError) {
		switch (kind) {
		case 2:
			int DEFAULT_CODE = NewMyPreferencesActivity.DEFAULT_CODE;
			// A null errorInfo is ignored in this kind; only kind 5 treats a missing errorInfo as
			// having no response at all.
			network.ErrorInfo error = volleyError.errorInfo;
			if(error!=null) {
				// networkResponse is never filled in, so reportHttp receives the status code
				// together with an empty body.
				String networkResponse = "";
				// 401 ends the session through the logout popup, and 503 shows maintenance. Each
				// startActivity call is wrapped so that a launch failure does not escape the error
				// callback.
				if(error.statusCode==401) {
					try {
						SharedPreferences settings = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					} catch (Exception e) {}
					try {
						activity.startActivity(new Intent(activity, PopupWithLogout.class)
						    .putExtra("title", "Current Session Expired")
						    .putExtra("msg", "Please login again to continue"));
					} catch (Exception e) {}
				} else if (error.statusCode==503) {
					try {
						activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
					} catch (Exception e) {}
				} else {
					// Any status other than 401 or 503 is reported under the Network category
					// against the settings endpoint.
					com.talvomex.utils.ErrorReporter.reportHttp(error.statusCode, networkResponse, new com.talvomex.utils.ErrorReporter(activity, 0),
						 "https://www.dating.example/api/settings/", "Network");
				}
			}
			break;
		// Kind 4 skips the 401 and 503 handling and reports every status. The message is built by
		// appendIntAndString from the status code and an empty string.
		case 4:
			int DEFAULT_CODE_4 = NewMyPreferencesActivity.DEFAULT_CODE;
			if (volleyError.errorInfo != null) {
				new com.talvomex.utils.ErrorReporter(activity, 0)
					.report(ViewHelper.appendIntAndString(new StringBuilder(), volleyError.errorInfo.statusCode, ""),
						"https://www.dating.example/api/settings/", "Network");
			}
			break;
		case 5:
			int DEFAULT_CODE_5 = NewMyPreferencesActivity.DEFAULT_CODE;
			network.ErrorInfo volleyErrorInfo = volleyError.errorInfo;
			// A non-null errorInfo means the server did answer, so this branch handles it the same
			// way as kind 2; the outer catch keeps any failure inside the callback.
			if(volleyErrorInfo!=null) {
				try {
					if(volleyErrorInfo.statusCode==401) {
						try {
							SharedPreferences settings = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						} catch (Exception e) {}
						try {
							activity.startActivity(new Intent(activity, PopupWithLogout.class)
							    .putExtra("title", "Current Session Expired")
							    .putExtra("msg", "Please login again to continue"));
						} catch (Exception e) {}
					} else if (volleyErrorInfo.statusCode==503) {
						try {
							activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
						} catch (Exception e) {}
					} else {
						new com.talvomex.utils.ErrorReporter(activity, 0)
							.report("" + volleyErrorInfo.statusCode, "https://www.dating.example/api/settings/", "Network");
					}
				} catch (Exception e) {}
			} 
			else {
				// No response at all: show the retry layout
				activity.findViewById(R.id.account_progress).setVisibility(View.GONE);
				activity.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
		    	LottieAnimationView retryLottie = (LottieAnimationView)activity.findViewById(R.id.retry_lottie);
		    	// The retry animation starts together with the retry layout; the matching reload
		    	// click elsewhere is expected to stop it.
		    	retryLottie.playAnimation();
		    	// A new PreferencesClickListener2 of kind 2 is attached on each such error, and
		    	// setOnClickListener replaces any earlier listener, so repeated failures never
		    	// stack up handlers.
		    	activity.findViewById(R.id.retry_btn).setOnClickListener(new PreferencesClickListener2(activity, 2));
			}
			break;
		// This has the same status handling as kind 2, and it also reports an empty response body.
		default:
			int DEFAULT_CODE_2 = NewMyPreferencesActivity.DEFAULT_CODE;
			network.ErrorInfo volleyErrorInfo_2 = volleyError.errorInfo;
			if(volleyErrorInfo_2!=null) {
				String network_response2="";
				if(volleyErrorInfo_2.statusCode==401) {
					try {
						SharedPreferences settings = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					} catch (Exception e) {}
					try {
						activity.startActivity(new Intent(activity, PopupWithLogout.class)
						    .putExtra("title", "Current Session Expired")
						    .putExtra("msg", "Please login again to continue"));
					} catch (Exception e) {}
				} else if (volleyErrorInfo_2.statusCode==503) {
					try {
						activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
					} catch (Exception e) {}
				} else {
					com.talvomex.utils.ErrorReporter.reportHttp(volleyErrorInfo_2.statusCode, network_response2, new com.talvomex.utils.ErrorReporter(activity, 0),
						"https://www.dating.example/api/settings/", "Network");
				}
			}
			break;
		}
	}

	@Override public void onResponse(Object response) {
		switch (kind) {
		case 1:
			String response1 = (String)response;
			int DEFAULT_CODE = NewMyPreferencesActivity.DEFAULT_CODE;
			try {
				try {
					// In kind 1 the preferences are refreshed before the response is parsed, so
					// the screen updates even if decoding or the success check fails afterwards.
					activity.refreshPreferences();

					try {
						// Deletes every row of quick_match_cache so that matches cached under the
						// old preferences are not reused. Any database error is ignored and the
						// flow continues to the broadcast.
						SQLiteOpenHelper quackDbHelper = new database.QuackDbHelper(activity, "talvomex_db", null, 20);
						SQLiteDatabase db = quackDbHelper.getWritableDatabase();
						db.delete("quick_match_cache", null, null);
						quackDbHelper.close();
					} catch (Exception exc) {
					}
					// setPackage limits the pref-changed broadcast to receivers inside the app's
					// own package.
					activity.sendBroadcast(new Intent("pref-changed").setPackage("com.talvomex"));
					try {
						SharedPreferences settings = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					} catch (Exception e) {}
					String settingsJson;
					try {
						JSONObject decipheredResponse = new JSONObject(response1);
						// A missing key, a bad envelope or a decryption failure all land in the
						// catch, and the payload becomes "{}".
						settingsJson = crypto.PayloadDecryptor.decrypt(decipheredResponse.getString("data"), decipheredResponse.getString("nonce"), decipheredResponse.getString("signature"));
					} catch (Exception e) {
						settingsJson = new JSONObject().toString();
					}
					// When the fallback "{}" is used, getInt("success") throws JSONException. That
					// is reported under the Json category, and the banned screen is not opened.
					JSONObject settingsResponse = new JSONObject(settingsJson);
					// Only a success value of 10 opens UserBannedActivity. Any other value ends
					// kind 1 here.
					if (settingsResponse.getInt("success") == 10) {
						try {
							SharedPreferences settings = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						} catch (Exception e) {}
						activity.startActivity(new Intent(activity, UserBannedActivity.class));
					}
				} catch (JSONException e2) {
					new com.talvomex.utils.ErrorReporter(activity, 0)
						.report(e2.toString(), "https://www.dating.example/api/settings/", "Json");
				}
			} catch (Exception e2) {}
			break;
		case 3:
			String response3 = (String)response;
			int DEFAULT_CODE_3 = NewMyPreferencesActivity.DEFAULT_CODE;
			try {
				try {
					try {
						SharedPreferences settings = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					} catch (Exception e) {}
					String settingsJson3;
					try {
						JSONObject decipheredResponse = new JSONObject(response3);
						// This decoding is identical to kind 1's and falls back to an empty object
						// in the same way.
						settingsJson3 = crypto.PayloadDecryptor.decrypt(decipheredResponse.getString("data"), decipheredResponse.getString("nonce"), decipheredResponse.getString("signature"));
					} catch (Exception e) {
						settingsJson3 = new JSONObject().toString();
					}
					JSONObject settingsResponse = new JSONObject(settingsJson3);
					// Unlike kind 1, this launch has its own try, so a launch failure still lets
					// the caching below run.
					if (settingsResponse.getInt("success") == 10) {
						try {
							SharedPreferences settings = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						} catch (Exception e) {}
						try {
							activity.startActivity(new Intent(activity, UserBannedActivity.class));
						} catch (Exception e) {}
					}
					// Cache the raw settings response together with the time it was stored
					StorageManager storage = StorageManager.createForId ("default");
					// The raw encrypted response is cached rather than the decrypted JSON, so
					// anyone reading settings_cache must decode it again. Caching is reached only
					// when the success check parsed; a payload without success jumps to the Json
					// report and is not cached.
					storage.putString ("settings_cache", response3);
					// The timestamp is milliseconds since the epoch, taken from
					// System.currentTimeMillis when the cache entry is written.
					storage.putLong (System.currentTimeMillis(), "settings_cache_time");
				} catch (JSONException e2) {
					new com.talvomex.utils.ErrorReporter(activity, 0)
						.report(e2.toString(), "https://www.dating.example/api/settings/", "Json");
				}
			} catch (Exception e) {}
			break;
		default:
			String response5 = (String)response;
			int DEFAULT_CODE_5 = NewMyPreferencesActivity.DEFAULT_CODE;
			try {
				try {
					try {
						SharedPreferences settings = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					} catch (Exception e) {}
					String settingsJson5;
					try {
						JSONObject decipheredResponse = new JSONObject(response5);
						settingsJson5 = crypto.PayloadDecryptor.decrypt(decipheredResponse.getString("data"), decipheredResponse.getString("nonce"), decipheredResponse.getString("signature"));
					} catch (Exception e) {
						settingsJson5 = new JSONObject().toString();
					}
					JSONObject settingsResponse = new JSONObject(settingsJson5);
					// In the default kind, a success value of 10 opens UserBannedActivity, but the
					// code below still runs and finishes this screen afterwards.
					if (settingsResponse.getInt("success") == 10) {
						try {
							SharedPreferences settings = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						} catch (Exception e) {}
						try {
							activity.startActivity(new Intent(activity, UserBannedActivity.class));
						} catch (Exception e) {}
					}
				} catch (JSONException e2) {
					new com.talvomex.utils.ErrorReporter(activity, 0)
						.report(e2.toString(), "https://www.dating.example/api/settings/", "Json");
				}
			} catch (Exception e) {}
			// The save event is tracked only when the track_amplitude preference is true; a
			// missing preference counts as false.
			if (activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false))
				((TalvoMexApplication) activity.getApplication()).trackEvent("My preferences saved");
			// Unlike kind 1, the refresh, the cache clearing and the broadcast run after parsing
			// and whatever its outcome, because they sit outside the try blocks.
			activity.refreshPreferences();
			try {
				SQLiteOpenHelper quackDbHelper = new database.QuackDbHelper(activity, "talvomex_db", null, 20);
				SQLiteDatabase db = quackDbHelper.getWritableDatabase();
				db.delete("quick_match_cache", null, null);
				quackDbHelper.close();
			} catch (Exception exc) {
			}
			activity.sendBroadcast(new Intent("pref-changed").setPackage("com.talvomex"));
			// The screen closes with no enter animation and slides out to the bottom.
			activity.finish();
			activity.overridePendingTransition(0, R.anim.push_out_bottom);
			break;
		}
	}
}
