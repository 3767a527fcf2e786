/*
 * Helper for authenticated requests and forced logout, built on the "MyPref" preferences.
 * getAuthParams adds session fields, flattens every parameter into one JSON object and wraps it
 * through RequestHelper. logout sends a logout message to each recent chat user through
 * sendToAllUsers and then wipes the preferences. sendToAllUsers wipes them again and opens the
 * welcome screen once the last message is answered, or at once if there are no recent users. The
 * three dialog methods call logout when OK is pressed, and because sendToAllUsers casts the
 * context to Activity, the helper needs an Activity context.
 */
package com.talvomex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.TalvoMexApplication;
import com.talvomex.db.DBAdapter;
import com.talvomex.login.NewWelcomePager;
import com.talvomex.materialdialog.MaterialDialogCompat;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
	Cursor cr;
	Context ctx;
	/**
	 * Number of logout messages still awaiting an answer; a field rather than a local so the
	 * anonymous response handlers can decrement it.
	 */
	int count;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	public HttpHelper(Context ctx) {
		try {
			this.ctx = ctx;
			sharedPreferences = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		} catch (Exception e) {
		}
	}

	/**
	 * The caller's params object is changed in place with the session fields, then rebuilt: its
	 * key=value&key=value text is split on & and then on =, and each pair goes into a JSON object.
	 */
	public RequestParams getAuthParams(RequestParams params) {
		// The same timestamp is sent both inside the encoded data and as the plain outer
		// parameter.
		long timeStamp = System.currentTimeMillis();
		params.put("id", sharedPreferences.getString("userid", ""));
		params.put("device", "app");
		params.put("timestamp", Long.toString(timeStamp));
		params.put("version", getAppVersion());
		// For example a stored "mALE" is sent as "Male".
		params.put("gender", capitalize(sharedPreferences.getString("gender", "")));
		params.put("myname", sharedPreferences.getString("username", "").toLowerCase());

		RequestParams encParams = new RequestParams();
		String[] list = params.toString().split(Pattern.quote("&"));
		JSONObject obj = new JSONObject();
		for (String s : list) {
			String[] keyValue = s.split(Pattern.quote("="));
			try {
				// A pair with no value, such as "id=", splits to one element, so keyValue[1]
				// throws and that key is dropped; for "a=b=c" only "b" is kept.
				obj.put(keyValue[0], keyValue[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The outer request carries only data and timestamp; every other field travels inside the
		// formRequest result.
		encParams.put("data", new RequestHelper(ctx).formRequest(obj.toString()));
		encParams.put("timestamp", Long.toString(timeStamp));
		return encParams;
	}

	private String getAppVersion() {
		PackageInfo pInfo = null;
		try {
			pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// An empty version string is sent when the package lookup fails.
		return pInfo != null ? pInfo.versionName : "";
	}

	/**
	 * "fEMALE" becomes "Female"; an empty or null input makes both substring attempts throw, so ""
	 * is returned.
	 */
	private String capitalize(String input) {
		String output = "";
		try {
			output = input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase();
		} catch (Exception e) {
			try {
				output = input.substring(0, 1).toUpperCase();
			} catch (Exception ex) {
			}
		}
		return output;
	}

	public void logout() {
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		// hh is the 12-hour clock with an AM/PM marker, so 15:45 is formatted as "03:45 PM".
		SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
		String time = dateFormat.format(date);
		// The username, id and thumbnail are read here, before the clear on the next line removes
		// them.
		sendToAllUsers(sharedPreferences.getString("username", ""), sharedPreferences.getString("userid", ""), sharedPreferences.getString("mythumbpath", ""),time);
		sharedPreferences.edit().clear().putBoolean("isFirstRun", false).commit();
		((TalvoMexApplication) ctx.getApplicationContext()).initUniqueAppId();
	}

	/**
	 * Posts a "logoutrequest" chat message to each row of getRecentUsers, one request per user to
	 * that user's channel. count starts at the row count and each answer lowers it by one; the
	 * answer that reaches zero deletes recent chats, clears the preferences and opens the welcome
	 * screen. With no rows, that cleanup runs right away.
	 */
	public void sendToAllUsers(String nick, String id, String image,String time) {
		DBAdapter dba = null;
		try {
			dba = new DBAdapter(ctx);
			dba.open();
			cr = dba.getRecentUsers();
			cr.moveToFirst();
			count = cr.getCount();
			if (count == 0) {
				editor = sharedPreferences.edit();
				editor.clear();
				// commit returns true once the clear is written, and the welcome screen is opened
				// only in that case.
				boolean loggedOut = editor.commit();
				((TalvoMexApplication) ctx.getApplicationContext()).initUniqueAppId();

				if (loggedOut) {
					Intent intent_splash = new Intent(ctx, NewWelcomePager.class);
					ctx.startActivity(intent_splash);
					// Put back after the clear so that isFirstRun=false survives it.
					sharedPreferences.edit().putBoolean("isFirstRun", false).commit();
					((Activity) ctx).finishAffinity();
				}
			} else {
				while (!cr.isAfterLast()) {
					String youid = cr.getString(cr.getColumnIndex("id"));
					JSONObject data = new JSONObject();
					try {
						data.put("nick", nick);
						data.put("to", youid);
						data.put("text", "logoutrequest");
						data.put("channel", youid);
						data.put("myid", id);
						data.put("youid", youid);
						data.put("date", time);
						data.put("type", "chat");
						data.put("image", image);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					AsyncHttpClient client = new AsyncHttpClient();
					String s = null;
					try {
						// The whole JSON text is URL-encoded as the body, with + turned into %20,
						// so "a b" is sent as "a%20b".
						s = URLEncoder.encode(data.toString(), "UTF-8").replace("+", "%20");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					StringEntity entity = null;
					try {
						entity = new StringEntity(s);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					String url = "https://www.chatservice.example/pub?id=" + youid;
					client.post(ctx, url, entity, "application/json", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							// Cleanup runs once, when the last pending request has been answered.
							if (--count == 0) {
								try {
									// A new adapter is opened because dba was already closed in
									// the finally block long before any response arrives.
									DBAdapter dbAdapter = new DBAdapter(ctx);
									dbAdapter.open();
									dbAdapter.deleteRecentChats();
									dbAdapter.close();
									editor = sharedPreferences.edit();
									editor.clear();
									boolean isLoggedOut = editor.commit();
									((TalvoMexApplication) ctx.getApplicationContext()).initUniqueAppId();
									sharedPreferences.edit().putBoolean("isFirstRun", false).commit();

									if (isLoggedOut) {
										Intent intent_splash = new Intent(ctx, NewWelcomePager.class);
										ctx.startActivity(intent_splash);
										((Activity) ctx).finishAffinity();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							// A failure counts like a success, so an unreachable recipient does
							// not stop count from reaching zero.
							onSuccess(statusCode, headers, responseBody);
						}
					});
					// The cursor advances only after the request is queued; the loop ends once it
					// passes the last row.
					cr.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the cursor and the database
			if (cr != null) {
				cr.close();
			}
			if (dba != null) {
				dba.close();
			}
		}
	}

	// method to display the default alert dialogue
	public void onBlocked() {
		try {
			// Not cancelable, so pressing OK, which logs out, is the only way to close the dialog.
			new MaterialDialogCompat.Builder(ctx)
					.setTitle("Oops!")
					.setMessage("Your account has been suspended")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							logout();
						}
					})
					.setCancelable(false)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// method to display the default alert dialogue
	public void showDialog(boolean cancelable, String message) {
		try {
			// When cancelable is true, back or an outside touch closes the dialog without calling
			// logout.
			new MaterialDialogCompat.Builder(ctx)
					.setTitle("")
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							logout();
						}
					})
					.setCancelable(cancelable)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// method to display the default alert dialogue
	public void showDialog() {
		try {
			// Session-expired variant; it cannot be cancelled, so the user must press OK and log
			// out.
			new MaterialDialogCompat.Builder(ctx)
					.setTitle("Current Session Expired")
					.setMessage("Please login again to continue")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							logout();
						}
					})
					.setCancelable(false)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
