/*
 * Runs a background long-poll loop against a per-user push channel and turns each pushed message
 * into stored state and broadcasts. startLongPolling clears the shared volatile isStopped flag and
 * launches an AsyncTask. The task's worker thread runs longPolling until stopLongPolling sets that
 * flag. Each response is unwrapped and handed to sendResults, which resets the daily notification
 * counter, broadcasts non-chat events, toggles chat_switch through chatStatusChange and passes
 * chat messages to saveTempToDB. saveTempToDB fetches the peer's profile with a blocking HTTP
 * post, records it through save in the recent-chat table and then broadcasts the chat intent.
 */
package com.talvomex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.talvomex.beanclass.RecentChatBean;
import com.talvomex.db.DBAdapter;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NGinXUtil {
	Context ctx;
	public static final String NOTIFICATION = "com.talvomex";
	/**
	 * Written by the caller's thread and read by the polling thread; volatile makes a stop request
	 * visible to the loop without locking.
	 */
	private volatile boolean isStopped;
	private String longPollUrl;
	/**
	 * Set before the loop starts and refreshed in the finally block after each request attempt.
	 */
	private boolean isInternetConnected;
	/**
	 * Assigned in sendResults and then read by chatStatusChange, so chatStatusChange relies on
	 * being called from sendResults.
	 */
	private SharedPreferences prefs;

	public NGinXUtil(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Each call starts a new task; any tasks already running share the same flag, so one
	 * stopLongPolling call stops all of them.
	 */
	public void startLongPolling() {
		isStopped = false;
		PushStreamService pStreamService = new PushStreamService();
		pStreamService.execute();
	}

	public class PushStreamService extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Any exception that escapes longPolling is printed and the task ends; polling
				// does not restart by itself.
				longPolling();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * The loop only sees the flag between requests; a request already waiting still finishes, but
	 * the check before sendResults drops its result.
	 */
	public void stopLongPolling() {
		isStopped = true;
	}

	public void longPolling() {
		try {
			HttpURLConnection connection = null;
			// lastModify and etag live across iterations so each request can carry the previous
			// response's validators.
			String lastModify = null;
			String etag = null;

			isInternetConnected = new NetworkUtils(ctx).isServerReachable();

			while (!isStopped) {
				if (isInternetConnected) {

					try {
						URL url;

						SharedPreferences prefs = ctx.getSharedPreferences(
								"MyPref", 0);
						String userid = prefs.getString("userid", "");
						String gender = prefs.getString("gender", "").trim();

						String channel;
						// A gender of "Male" always polls the users/channel path; any other value
						// picks a channel from the stored age.
						if (gender.equals("Male")) {
							longPollUrl = "https://www.chatapp.example/lp/"
									+ userid + "/users/channel";
						} else {
							// An empty or non-numeric age throws NumberFormatException, which the
							// inner catch prints, so no request is made in that round.
							int age = Integer.parseInt(prefs
									.getString("age", ""));
							// For example, age 40 fails the 18 to 30 test and matches 31 to 45,
							// giving channel2; ages under 18 or over 70 fall through to channel4.
							if (age >= 18 && age <= 30) {
								channel = "channel1";
							} else if (age >= 31 && age <= 45) {
								channel = "channel2";
							} else if (age >= 46 && age <= 70) {
								channel = "channel3";
							} else {
								channel = "channel4";
							}
							longPollUrl = "https://www.chatapp.example/lp/"
									+ userid + "/users/" + channel;
						}

						url = new URL(longPollUrl);

						connection = (HttpURLConnection) url.openConnection();
						connection.setRequestMethod("GET");
						// The read may block for up to 60 seconds while waiting for a push; a
						// timeout throws, is caught below, and the loop sends a new request.
						connection.setReadTimeout(60000);
						// Echoing the previous Last-Modified and Etag values lets the server
						// answer with messages newer than the last one received.
						if (lastModify != null) {
							connection.setRequestProperty("If-Modified-Since",
									lastModify);
						}
						if (etag != null) {
							connection.setRequestProperty("If-None-Match",
									etag);
						}
						connection.connect();

						BufferedReader rd = new BufferedReader(
								new InputStreamReader(
										connection.getInputStream()));
						StringBuilder sb = new StringBuilder();
						String line = null;
						while ((line = rd.readLine()) != null) {
							sb.append(line + '\n');
						}
						// The validators are updated only after the whole body has been read, so a
						// failed read keeps the old values.
						lastModify = connection.getHeaderField("Last-Modified");
						etag = connection.getHeaderField("Etag");

						// get response string from sb and pass to
						// sendresults; the outer wrapper of the pushed message is stripped
						String longPollResponseString = URLDecoder.decode(
								sb.toString(), "UTF-8");
						// The text is split on the "text":" marker. Segments 1 and 2 are joined
						// again with that marker, which drops everything before the first marker
						// and everything from a third marker on. The last three characters are
						// then cut off. If the body holds fewer than two markers, fakeKey[2]
						// throws ArrayIndexOutOfBoundsException, the catch below prints it, and
						// the message is discarded.
						String fakeKey[] = longPollResponseString
								.split("\"text\":\"");
						longPollResponseString = fakeKey[1] + "\"text\":\""
								+ fakeKey[2];
						longPollResponseString = longPollResponseString
								.substring(0,
										longPollResponseString.length() - 3);

						// Stops a message that arrived during a stop request from being delivered.
						if (!isStopped) {
							sendResults(longPollResponseString);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (connection != null) {
							connection.disconnect();
						}
						// Clearing the reference means a later round that fails before opening a
						// connection does not disconnect this one a second time.
						connection = null;
						isInternetConnected = new NetworkUtils(ctx)
								.isServerReachable();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns only the day of the month, from 1 to 31, as a string.
	 */
	private String getDate() {
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		return Integer.toString(date.getDate());
	}

	private void sendResults(String response) throws JSONException {
		Intent intent = new Intent(NOTIFICATION);

		prefs = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		String date = getDate();
		// The default is one less than today's day number, so a first run counts as a new day; on
		// the 1st, for example, the default "0" differs from "1" and the reset runs.
		String prevDate = prefs.getString("date_notif",
				Integer.toString(Integer.parseInt(date) - 1));
		// When the day changes, no_of_notifs goes back to 0; commit writes synchronously before
		// the checks below read the value.
		if (!prevDate.equals(date)) {
			// clear number of notifications
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("date_notif", date);
			edit.putInt("no_of_notifs", 0);
			edit.commit();
		}

		intent.putExtra("result", response);

		// The response must parse as JSON with a "type" key; otherwise a JSONException goes up to
		// longPolling's catch.
		JSONObject jsonMod = new JSONObject(response);
		if (jsonMod.getString("type").equals("reminder")) {
			ActivityManagerUtils acu = new ActivityManagerUtils(ctx);
			if (acu.isForeground("com.talvomex")) {

			}
		}

		if (jsonMod.getString("type").equals("offline")) {
			if (jsonMod.getString("nick").equals(prefs.getString("username", ""))) {
				try {
					DBAdapter db = new DBAdapter(ctx);
					db.open();
					db.deleteRecentChats();
					db.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Chat messages are not broadcast here; saveTempToDB broadcasts them at its end, so a chat
		// is broadcast only when it passes the chat_switch and status checks.
		if (!jsonMod.getString("type").equals("chat")) {
			ctx.sendBroadcast(intent);
		}

		if (prefs.getBoolean("chat_switch", true)) {
			if (jsonMod.getString("type").equals("chat")) {
				String stat = prefs.getString("mystatus", "");
				String gend = prefs.getString("gender", "").trim();
				// A chat is stored when mystatus is anything other than "0", or whatever the
				// status is when the gender is "Female".
				if (!stat.equals("0")) {
					saveTempToDB(response, intent);
				} else if (gend.equals("Female")) {
					saveTempToDB(response, intent);
				}
			}
		}

		// chatStatusChange runs only when the app is not in the foreground, app_notifs is "0", the
		// type is not chat and the counter is below 3; nothing here increments the counter.
		if (!new ActivityManagerUtils(ctx).isForeground("com.talvomex")) {
			if (prefs.getString("app_notifs", "0").equals("0")) {
				if (!jsonMod.getString("type").equals("chat")) {
					if (prefs.getInt("no_of_notifs", 0) < 3) {
						chatStatusChange(response);
					}
				}
			}
		}
	}

	/* changes chat status to available or offline */
	private void chatStatusChange(String response) throws JSONException {
		// "offline" or "usersremove" for the user's own nick sets chat_switch to false, and
		// "usersadd" or "available" sets it to true; all other types and nicks leave it unchanged.
		JSONObject jsonMod = new JSONObject(response);
		if (jsonMod.getString("type").equals("offline")
				|| jsonMod.getString("type").equals("usersremove")) {

			if (jsonMod.getString("nick").equals(
					prefs.getString("username", ""))) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("chat_switch", false);
				editor.commit();
			}
		} else if (jsonMod.getString("type").equals("usersadd")
				|| jsonMod.getString("type").equals("available")) {

			if (jsonMod.getString("nick").equals(
					prefs.getString("username", ""))) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("chat_switch", true);
				editor.commit();
			}
		}
	}

	/* stores chat messages in the recent chats table */
	private void saveTempToDB(String response, Intent intent)
			throws JSONException {
		JSONObject jsonMod = new JSONObject(response);
		if (jsonMod.getString("type").equals("chat")) {
			// HTML line breaks and &quot; are converted before the text is compared with the
			// control words below.
			String message = jsonMod.getString("text").replace("<br />", "\n")
					.replace("<br>", "\n").replace("<br/>", "\n")
					.replace("&quot;", "\"");
			String nick = jsonMod.getString("nick");
			prefs = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

			String username = prefs.getString("username", "");

			if (message.equals("request") || message.equals("logoutrequest")
					|| message.equals("offlinerequest")
					|| message.equals("endchatrequest")
					|| message.equals("decblockrequest")
					|| message.equals("inactivityrequest")
					|| message.equals("busyrequest")) {
				// A plain "request" changes nothing in the database; the other control words
				// remove the sender's recent-chat row.
				if (message.equals("request")) {

				} else {
					// Control messages sent by the user's own nick leave the table unchanged.
					if (!nick.equals(username)) {
						try {
							DBAdapter db = new DBAdapter(ctx);
							db.open();
							db.deleteRecentChat(nick);
							db.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				// A message from the user's own nick is outgoing: the peer's name comes from "to"
				// and the peer's id from "youid". Incoming messages use the nick and "myid"
				// instead.
				if (nick.equals(username)) {
					// outgoing message: fetch the receiver's details
					final String to = jsonMod.getString("to");
					final String time = jsonMod.getString("date");
					final String senderId = jsonMod.getString("youid");
					// SyncHttpClient blocks this worker thread and runs the handler before post
					// returns, so save finishes before the broadcast at the end of this method.
					SyncHttpClient chatClient = new SyncHttpClient();
					SharedPreferences sharedPreferences = ctx
							.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					// Basic auth credential: the lowercased username, a colon and the password,
					// Base64-encoded with NO_WRAP so the header contains no line break.
					chatClient.addHeader("Authorization", "Basic "
							+ Base64.encodeToString((sharedPreferences
									.getString("username", "").toLowerCase()
									+ ":" + sharedPreferences.getString(
									"password", "")).getBytes(),
									Base64.NO_WRAP));
					String url = "https://www.chatapp.example/apiv2/chat/send.php";
					RequestParams chatParams = new RequestParams();
					chatParams.put("id", sharedPreferences.getString("userid", ""));
					chatParams.put("vid", senderId);
					chatParams.put("type", "details");
					chatClient.post(url,
							new HttpHelper(ctx).getAuthParams(chatParams),
							new AsyncHttpResponseHandler() {
								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									System.out.print(statusCode);
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									String content = null;
									try {
										content = new ResponseHelper(ctx)
												.getJSON(new String(
														responseBody, "UTF-8"));
									} catch (UnsupportedEncodingException e1) {
										e1.printStackTrace();
									}
									try {
										JSONObject details = new JSONObject(
												content);
										RecentChatBean bean = new RecentChatBean();
										bean.setChaterName(to);
										bean.setChatId(senderId);
										bean.setGender(details
												.getString("gender"));
										bean.setAge(Integer.toString(details
												.getInt("age")));
										// The "/ " and " / " prefixes are stored as part of the
										// values.
										bean.setCurrentStatus("/ "
												+ details
														.getString("current_status"));
										bean.setHeight("/ "
												+ details.getString("height")
												+ " ");
										bean.setAppearance(details
												.getString("appearance"));
										bean.setProfession(details
												.getString("profession"));
										bean.setReligion(details
												.getString("religion"));
										bean.setCity(" / "
												+ details.getString("city"));
										bean.setFirstLine(details
												.getString("few_facts_values"));
										// Outgoing rows take their image from the cdn host, while
										// incoming rows use the user-img host.
										bean.setImagePath("http://cdn.chatapp.example/"
												+ details
														.getString("channel_image"));
										// The row is tagged "out" and dated with the date field of
										// the pushed message.
										save(bean, "out", time, message);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				} else {
					// incoming message: fetch the sender's details
					final String from = nick;
					final String time = jsonMod.getString("date");
					final String senderId = jsonMod.getString("myid");
					SyncHttpClient chatClient = new SyncHttpClient();
					SharedPreferences sharedPreferences = ctx
							.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					chatClient.addHeader("Authorization", "Basic "
							+ Base64.encodeToString((sharedPreferences
									.getString("username", "").toLowerCase()
									+ ":" + sharedPreferences.getString(
									"password", "")).getBytes(),
									Base64.NO_WRAP));
					String url = "https://www.chatapp.example/apiv2/chat/send.php";
					RequestParams chatParams = new RequestParams();
					chatParams.put("id", prefs.getString("userid", ""));
					chatParams.put("vid", senderId);
					chatParams.put("type", "details");
					chatClient.post(url,
							new HttpHelper(ctx).getAuthParams(chatParams),
							new AsyncHttpResponseHandler() {
								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									System.out.print(statusCode);
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									String content = null;
									try {
										content = new ResponseHelper(ctx)
												.getJSON(new String(
														responseBody, "UTF-8"));
									} catch (UnsupportedEncodingException e1) {
										e1.printStackTrace();
									}
									try {
										JSONObject details = new JSONObject(
												content);
										RecentChatBean bean = new RecentChatBean();
										bean.setChaterName(from);
										bean.setChatId(senderId);
										bean.setGender(details
												.getString("gender"));
										bean.setAge(Integer.toString(details
												.getInt("age")));
										bean.setCurrentStatus("/ "
												+ details
														.getString("current_status"));
										bean.setHeight("/ "
												+ details.getString("height")
												+ " ");
										bean.setAppearance(details
												.getString("appearance"));
										bean.setProfession(details
												.getString("profession"));
										bean.setReligion(details
												.getString("religion"));
										bean.setCity(" / "
												+ details.getString("city"));
										bean.setFirstLine(details
												.getString("few_facts_values"));
										bean.setImagePath("http://user-img.chatapp.example/"
												+ details
														.getString("channel_image"));
										save(bean, "in", time, message);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				}
			}
		}
		// Runs for every chat message passed in, control messages included, after any blocking
		// profile fetch has finished.
		ctx.sendBroadcast(intent);
	}

	/* This methods used to save the last chat user to DB */
	protected void save(RecentChatBean recentChatBean, String chatType,
			String date, String message) {
		// The adapter is opened and closed around each single write.
		DBAdapter db = new DBAdapter(ctx);
		db.open();
		db.saveRecentUser(recentChatBean, chatType, date, message);

		db.close();

	}

}
