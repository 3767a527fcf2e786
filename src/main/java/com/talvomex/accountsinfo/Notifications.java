/*
 * Shows six notification settings as checkboxes, fills them from a server query and posts each
 * toggle back to the server. onCreateView inflates the layout, hides the settings behind a
 * progress wheel and sends taps on the six row layouts to onClick. loadNotificationsData reads the
 * settings with an HTTP Basic authenticated POST and checks a box when its server value is "0".
 * onClick flips a box at once and calls notificationsChangeData, which posts the new value and
 * calls revertChange when the change does not succeed. Views, the context, request values and
 * preferences live in static fields, so every instance and the static loader share them.
 */
package com.talvomex.accountsinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.ProgressDialogView;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.constants.Constants;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * One listener serves all six rows, and onClick tells them apart by view id.
 */
public class Notifications extends Fragment implements View.OnClickListener {
	/**
	 * Set in onActivityCreated and used by the static loader, which also needs the static views
	 * from onCreateView, so it must not run before both have run.
	 */
	public static Context ctx;
	/**
	 * These row layouts are the click targets, and onClick sets the matching checkbox in code.
	 */
	RelativeLayout mailerLayout, suggestionsLayout, alertsLayout,
	speOffersLayout, partnerOffersLayout,appNotifsLayout;

	/**
	 * The wheel and notificationsLayout swap visibility: the wheel shows until the loader gets a
	 * success code of "1" or "2".
	 */
	static MaterialishProgressWheel notificationsProgressBar;
	static RelativeLayout notificationsLayout;
	static View v;
	static ProgressDialogView progressDialog;
	/**
	 * A checked box stands for a server value of "0", and an unchecked one for "1".
	 */
	static CheckBox mailerCheckBox, suggestionsCheckBox, alertsCheckBox,
	splOffersCheckBox, partnerOffersCheckBox,appNotificationsCheckBox;
	/**
	 * Raw values from the last load; they are read only inside the loader's onSuccess, and
	 * myIdString is read again from "userid" before each request.
	 */
	static String myIdString, resultData, dailyString, suggestionString,
	instantString, partnerString, newsString, apcString,appNotifyString;
	/**
	 * Set by onClick just before each call to notificationsChangeData, which copies them into the
	 * request.
	 */
	static String changeType;
	static String notifyValue;
	static SharedPreferences sharedPreferences;
	static SharedPreferences.Editor editor;

	/**
	 * Fetches the settings of the stored user id and applies them to the checkboxes. It runs only
	 * when the "network_state" flag in MyPref is true; otherwise it shows a centered toast and the
	 * progress wheel stays up. The POST is asynchronous, so the method returns before any box
	 * changes.
	 */
	public static void loadNotificationsData() {
		sharedPreferences = ctx
				.getSharedPreferences("MyPref", ctx.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) {
			String url = Constants.notificationsUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			sharedPreferences = ctx
					.getSharedPreferences("MyPref", ctx.MODE_PRIVATE);
			// HTTP Basic credentials: the username lowercased, a colon, then the password, Base64
			// encoded with NO_WRAP so the header stays on one line. For example, stored "Ann" and
			// "pw" are encoded as "ann:pw". notificationsChangeData builds the same header.
			client.addHeader(
					"Authorization",
					"Basic "
							+ Base64.encodeToString(
									(sharedPreferences
											.getString("username", "")
											.toLowerCase()
											+ ":"
											+ sharedPreferences.getString(
													"password", "")).getBytes(),
													Base64.NO_WRAP));
			RequestParams params = new RequestParams();
			sharedPreferences = ctx
					.getSharedPreferences("MyPref", ctx.MODE_PRIVATE);
			myIdString = sharedPreferences.getString("userid", "");
			params.put("id", myIdString);

			// The id parameter goes through HttpHelper.getAuthParams before posting, and the
			// handler below runs later, when the reply arrives.
			client.post(url, new HttpHelper(ctx).getAuthParams(params),
					new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1,
						byte[] arg2, Throwable arg3) {
					// Status 0 means no HTTP response arrived. It is reported with the same
					// message as any other failure.
					if (arg0 == 401) {
						// A 401 status calls HttpHelper.showDialog in place of the toast.
						HttpHelper util = new HttpHelper(
								ctx);
						util.showDialog();
					} else {
						// Any exception while building or showing the toast is printed and
						// dropped.
						try {
							Toast.makeText(
									ctx,
									"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
									Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1,
						byte[] arg2) {
					// If decoding or ResponseHelper.getJSON leaves content null, the reply is
					// ignored and the progress wheel stays visible.
					String content = null;
					try {
						content = new ResponseHelper(ctx).getJSON(new String(
								arg2, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					if (content != null) {
						try {
							// A reply without a "success" key throws here and ends at the catch
							// below, with no box changed.
							JSONObject js = new JSONObject(content);
							String s = js.getString("success");
							// All seven keys are read before any box is set, so one missing key
							// throws and leaves every box and the hidden layout as they were.
							if (s.equals("1")) {
								dailyString = js.getString("matches");
								suggestionString = js.getString("suggestion");
								instantString = js.getString("instant");
								partnerString = js.getString("partner");
								appNotifyString = js.getString("android_notif");
								newsString = js.getString("newsletter");
								apcString = js.getString("apc");
								// The mapping is inverted: "matches" of "0" checks the mailer box,
								// while "1" or any other value unchecks it.
								if (dailyString.equals("0")) {
									mailerCheckBox.setChecked(true);
								} else {
									mailerCheckBox.setChecked(false);
								}
								if (suggestionString.equals("0")) {
									suggestionsCheckBox.setChecked(true);
								} else {
									suggestionsCheckBox.setChecked(false);
								}
								if (newsString.equals("0")) {
									splOffersCheckBox.setChecked(true);
								} else {
									splOffersCheckBox.setChecked(false);
								}
								if (partnerString.equals("0")) {
									partnerOffersCheckBox.setChecked(true);
								} else {
									partnerOffersCheckBox.setChecked(false);
								}
								if (appNotifyString.equals("0")) {
									appNotificationsCheckBox.setChecked(true);
								} else {
									appNotificationsCheckBox.setChecked(false);
								}
								// One box covers two server values: it is checked if either is
								// "0". For example, instant "1" and apc "0" give a checked box. A
								// tap on this row sends only "instant".
								if (instantString.equals("0")
										|| apcString.equals("0")) {
									alertsCheckBox.setChecked(true);
								} else {
									alertsCheckBox.setChecked(false);
								}
								// The settings area is shown only for codes "1" and "2".
								notificationsLayout
								.setVisibility(RelativeLayout.VISIBLE);
								notificationsProgressBar
								.setVisibility(View.GONE);

							}
							// Code "2" shows the layout but sets no box, so each box keeps its
							// current state.
							if (s.equals("2")) {
								notificationsLayout
								.setVisibility(RelativeLayout.VISIBLE);
								notificationsProgressBar
								.setVisibility(View.GONE);
							}
							// Code "10" calls ProfileBannedAlert.ProfileBanedAlert, and the layout
							// stays hidden.
							if (s.equals("10")) {
								ProfileBannedAlert
								.ProfileBanedAlert(ctx);
							}

							// Code "100" shows the server's "msg" text. Since s matches at most
							// one of these separate checks, only one branch runs.
							if (s.equals("100")) {
								try {
									String message = js.getString("msg");
									Toast.makeText(ctx, message,
											Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							if (s.equals("0")) {
								try {
									Toast.makeText(
											ctx,
											"Something went wrong. Please try again",
											Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} catch (Exception e) {
							// Parse errors go to standard output and the stack trace, and nothing
							// else is shown to the user.
							System.out.println(e);
							e.printStackTrace();
						}
					}
				}

			});

		}

		else {
			try {
				// The offline path shows only this centered toast, and nothing is posted.
				Toast toast = Toast.makeText(ctx, "No internet connection ",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Each time the fragment resumes, it sends a screen view named "Notifications" through the
	 * application's default tracker, and then calls super.onResume. The cast needs the application
	 * to be a TalvoMexApplication.
	 */
	@Override
	public void onResume() {
		// Get tracker.
		TalvoMexApplication application = (TalvoMexApplication) getActivity().getApplication();
		Tracker t = application.getDefaultTracker();

		// Set screen name.
		t.setScreenName("Notifications");

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());

		super.onResume();
	}

	/**
	 * Posts changeType and notifyValue for the stored user id, with a progress dialog open until a
	 * reply arrives. Unlike the loader, it takes its context from getActivity() each time, not
	 * from ctx.
	 */
	private void notificationsChangeData() {
		sharedPreferences = getActivity().getSharedPreferences("MyPref",
				getActivity().MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) {
			// The dialog opens only on the online path; the offline branch shows a toast and opens
			// no dialog.
			progressDialog = new ProgressDialogView(getActivity());
			progressDialog.progressDialog();
			String url = Constants.notificationsChangeUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			sharedPreferences = getActivity().getSharedPreferences("MyPref",
					getActivity().MODE_PRIVATE);
			client.addHeader(
					"Authorization",
					"Basic "
							+ Base64.encodeToString(
									(sharedPreferences
											.getString("username", "")
											.toLowerCase()
											+ ":"
											+ sharedPreferences.getString(
													"password", "")).getBytes(),
													Base64.NO_WRAP));
			RequestParams params = new RequestParams();
			sharedPreferences = getActivity().getSharedPreferences("MyPref",
					getActivity().MODE_PRIVATE);
			myIdString = sharedPreferences.getString("userid", "");
			params.put("id", myIdString);
			// The change goes in the keys "type" and "nitify", next to "id".
			params.put("type", changeType);
			params.put("nitify", notifyValue);
			// The handler keeps its own copies because the static fields can be overwritten by
			// another tap before this reply arrives. For example, if mailer and then suggestions
			// are tapped quickly, a failure for the mailer request still restores the mailer box.
			final String sentType = changeType;
			final String sentValue = notifyValue;

			client.post(url, new HttpHelper(getActivity()).getAuthParams(params),
					new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1,
						byte[] arg2, Throwable arg3) {
					// As in loadNotificationsData, status 0 is reported like any other failure.
					// The box of this change is set back to its state before the toggle.
					progressDialog.dismissDialog();
					// The revert runs before the 401 check, so both failure branches restore the
					// box.
					revertChange(sentType, sentValue);
					if (arg0 == 401) {
						HttpHelper util = new HttpHelper(
								getActivity());
						util.showDialog();
					} else {
						try {
							Toast.makeText(
									getActivity(),
									"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
									Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1,
						byte[] arg2) {
					String content = null;
					try {
						content = new ResponseHelper(getActivity())
						.getJSON(new String(arg2, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					if (content != null) {
						try {
							JSONObject js = new JSONObject(content);
							String s = js.getString("success");
							// Codes "1" and "2" need no UI change, because the box was already
							// flipped in onClick. Any other code sets the box back.
							if (!s.equals("1") && !s.equals("2")) {
								// For example, checking a box sends "0". A reply of "0" makes
								// revertChange uncheck it, and then the toast further down
								// appears.
								revertChange(sentType, sentValue);
							}
							if (s.equals("1")) {

							}
							if (s.equals("2")) {

							}
							// Code "10" sets the box back and also calls
							// ProfileBannedAlert.ProfileBanedAlert.
							if (s.equals("10")) {
								ProfileBannedAlert
								.ProfileBanedAlert(getActivity());
							}
							if (s.equals("100")) {
								try {
									String message = js.getString("msg");
									Toast.makeText(getActivity(), message,
											Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// A "0" reply here uses the connection wording, not the generic text
							// the loader shows for the same code.
							if (s.equals("0")) {
								try {
									Toast.makeText(
											getActivity(),
											"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} catch (Exception e) {
							System.out.println(e);
							e.printStackTrace();
						}
					}
					// The dialog opened before posting is dismissed here after a success, and
					// at the start of onFailure.
					progressDialog.dismissDialog();
				}

			});

		}

		else {
			try {
				Toast toast = Toast.makeText(getActivity(),
						"No internet connection ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restores a box to its state before the toggle, using the value that was sent. A sent "0"
	 * means the box had just been checked, so checked becomes false. For example, unchecking
	 * partner sends "1", so the box is checked again. Types must match onClick's strings exactly,
	 * "suggetion" included; any other type changes nothing.
	 */
	private void revertChange(String type, String value) {
		boolean checked = !value.equals("0");
		if (type.equals("daily")) {
			mailerCheckBox.setChecked(checked);
		} else if (type.equals("suggetion")) {
			suggestionsCheckBox.setChecked(checked);
		} else if (type.equals("instant")) {
			alertsCheckBox.setChecked(checked);
		} else if (type.equals("newsletter")) {
			splOffersCheckBox.setChecked(checked);
		} else if (type.equals("partner")) {
			partnerOffersCheckBox.setChecked(checked);
		} else if (type.equals("android_notif")) {
			appNotificationsCheckBox.setChecked(checked);
			// For app notifications the stored "app_notifs" copy is also restored: a re-checked
			// box stores "0" and an unchecked one stores "1". commit writes at once, using the
			// MyPref preferences that notificationsChangeData loaded.
			sharedPreferences.edit().putString("app_notifs", checked ? "0" : "1").commit();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// In the fragment lifecycle this runs after onCreateView, so once it has run the loader
		// has both its context and its views.
		ctx = getActivity();
	}

	/**
	 * Each case checks the network flag first, so an offline tap leaves the box unchanged and only
	 * shows a toast. Any view id outside these cases does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkbox1_layout:
			// The outer try prints and drops any exception raised while flipping the box or
			// starting the request.
			try {
				sharedPreferences = getActivity().getSharedPreferences(
						"MyPref", getActivity().MODE_PRIVATE);
				if (sharedPreferences.getBoolean("network_state", false)) {
					// The box is flipped before the request is sent, and notifyValue is the value
					// for the new state: unchecking sends "1" and checking sends "0". A failed
					// request sets the box back.
					if (mailerCheckBox.isChecked()) {
						mailerCheckBox.setChecked(false);
						changeType = "daily";
						notifyValue = "1";
						notificationsChangeData();
					} else {

						mailerCheckBox.setChecked(true);

						changeType = "daily";
						notifyValue = "0";

						notificationsChangeData();
					}
				}

				else {
					try {
						Toast toast = Toast.makeText(getActivity(),
								"No internet connection ", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// The type is sent as "suggetion", the spelling revertChange matches.
		case R.id.checkbox2_layout:
			try {
				sharedPreferences = getActivity().getSharedPreferences(
						"MyPref", getActivity().MODE_PRIVATE);
				if (sharedPreferences.getBoolean("network_state", false)) {
					if (suggestionsCheckBox.isChecked()) {
						suggestionsCheckBox.setChecked(false);

						changeType = "suggetion";
						notifyValue = "1";

						notificationsChangeData();
					} else {

						suggestionsCheckBox.setChecked(true);

						changeType = "suggetion";
						notifyValue = "0";

						notificationsChangeData();
					}
				}

				else {
					try {
						Toast toast = Toast.makeText(getActivity(),
								"No internet connection ", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// This row sends only "instant", although the loader derives this box from both "instant"
		// and "apc".
		case R.id.checkbox3_layout:
			try {
				sharedPreferences = getActivity().getSharedPreferences(
						"MyPref", getActivity().MODE_PRIVATE);
				if (sharedPreferences.getBoolean("network_state", false)) {
					if (alertsCheckBox.isChecked()) {
						alertsCheckBox.setChecked(false);

						changeType = "instant";
						notifyValue = "1";

						notificationsChangeData();
					} else {

						alertsCheckBox.setChecked(true);

						changeType = "instant";
						notifyValue = "0";

						notificationsChangeData();
					}
				}

				else {
					try {
						Toast toast = Toast.makeText(getActivity(),
								"No internet connection ", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Same pattern for the newsletter setting, which the loader reads from "newsletter".
		case R.id.checkbox5_layout:
			try {
				sharedPreferences = getActivity().getSharedPreferences(
						"MyPref", getActivity().MODE_PRIVATE);
				if (sharedPreferences.getBoolean("network_state", false)) {
					if (splOffersCheckBox.isChecked()) {
						splOffersCheckBox.setChecked(false);

						changeType = "newsletter";
						notifyValue = "1";

						notificationsChangeData();
					} else {

						splOffersCheckBox.setChecked(true);

						changeType = "newsletter";
						notifyValue = "0";

						notificationsChangeData();
					}
				}

				else {
					try {
						Toast toast = Toast.makeText(getActivity(),
								"No internet connection ", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Same pattern for the partner setting.
		case R.id.checkbox6_layout:
			try {
				sharedPreferences = getActivity().getSharedPreferences(
						"MyPref", getActivity().MODE_PRIVATE);
				if (sharedPreferences.getBoolean("network_state", false)) {
					if (partnerOffersCheckBox.isChecked()) {
						partnerOffersCheckBox.setChecked(false);

						changeType = "partner";
						notifyValue = "1";

						notificationsChangeData();
					} else {

						partnerOffersCheckBox.setChecked(true);

						changeType = "partner";
						notifyValue = "0";

						notificationsChangeData();
					}
				}

				else {
					try {
						Toast toast = Toast.makeText(getActivity(),
								"No internet connection ", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.checkbox7_layout:
			try {
				sharedPreferences = getActivity().getSharedPreferences(
						"MyPref", getActivity().MODE_PRIVATE);
				if (sharedPreferences.getBoolean("network_state", false)) {
					// Only this toggle also keeps a local copy under "app_notifs", using the same
					// "0"/"1" convention as the request. The copy is committed before the server
					// replies and is set back with the box if the change fails.
					SharedPreferences.Editor ed = sharedPreferences.edit();
					if (appNotificationsCheckBox.isChecked()) {
						appNotificationsCheckBox.setChecked(false);

						changeType = "android_notif";
						notifyValue = "1";
						// The stored value matches notifyValue, so the local copy and the request
						// agree.
						ed.putString("app_notifs","1");
						notificationsChangeData();
					} else {

						appNotificationsCheckBox.setChecked(true);

						changeType = "android_notif";
						notifyValue = "0";
						ed.putString("app_notifs","0");
						notificationsChangeData();
					}
					// The request is only queued by now, so this commit always runs before either
					// callback.
					ed.commit();
				}

				else {
					try {
						Toast toast = Toast.makeText(getActivity(),
								"No internet connection ", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Records one Flurry page view each time the fragment is created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlurryAgent.onPageView();
	}

	/**
	 * Inflates the screen into the static root v, looks up the rows and checkboxes, and registers
	 * this fragment as the click listener of each row.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.notifications, container, false);
		notificationsLayout = (RelativeLayout) v
				.findViewById(R.id.notifications_scroll_layout);
		notificationsProgressBar = (MaterialishProgressWheel) v
				.findViewById(R.id.notifications_progress_bar);
		// The settings start hidden behind the wheel. Only the loader's success codes "1" and "2"
		// reverse this.
		notificationsLayout.setVisibility(RelativeLayout.GONE);
		notificationsProgressBar.setVisibility(View.VISIBLE);

		mailerLayout = (RelativeLayout) v.findViewById(R.id.checkbox1_layout);
		suggestionsLayout = (RelativeLayout) v
				.findViewById(R.id.checkbox2_layout);
		alertsLayout = (RelativeLayout) v.findViewById(R.id.checkbox3_layout);
		speOffersLayout = (RelativeLayout) v
				.findViewById(R.id.checkbox5_layout);
		partnerOffersLayout = (RelativeLayout) v
				.findViewById(R.id.checkbox6_layout);
		appNotifsLayout = (RelativeLayout) v
				.findViewById(R.id.checkbox7_layout);
		mailerCheckBox = (CheckBox) v.findViewById(R.id.checkbox1);
		suggestionsCheckBox = (CheckBox) v.findViewById(R.id.checkbox2);
		alertsCheckBox = (CheckBox) v.findViewById(R.id.checkbox3);
		splOffersCheckBox = (CheckBox) v.findViewById(R.id.checkbox5);
		partnerOffersCheckBox = (CheckBox) v.findViewById(R.id.checkbox6);
		appNotificationsCheckBox = (CheckBox) v.findViewById(R.id.checkbox7);

		// Listeners sit on the row layouts, so a tap anywhere on a row goes to onClick.
		mailerLayout.setOnClickListener(this);
		suggestionsLayout.setOnClickListener(this);
		alertsLayout.setOnClickListener(this);
		speOffersLayout.setOnClickListener(this);
		partnerOffersLayout.setOnClickListener(this);
		appNotifsLayout.setOnClickListener(this);

		return v;
	}

	@Override
	public void onDestroy() {
		MemoryMgmtUtils utils = new MemoryMgmtUtils();
		// Passes the static root view from onCreateView to MemoryMgmtUtils.unbindDrawables before
		// the superclass teardown.
		utils.unbindDrawables(v);
		super.onDestroy();


	}

}
