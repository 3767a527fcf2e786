/*
 * Shows the signed-in user's account details and settings links, and runs the logout flow.
 * onCreateView inflates the layout, hides the content behind a progress wheel and wires the click
 * handlers. onActivityCreated then schedules loadAccInfoData, which posts the stored user id with
 * Basic authorization, fills the text views from the JSON reply and loads a web page whose
 * completion reveals the content. Logout posts to the logout endpoint; on success code "1",
 * sendToAllUsers sends a "logoutrequest" chat message to each recent user and, once every reply or
 * failure has arrived, clears the "MyPref" preferences and opens the welcome screen. Most state
 * sits in static fields, so it is shared by every instance and the last assignment wins.
 */
package com.talvomex.accountsinfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.AccountsPagerActivity;
import com.talvomex.BaseActivity;
import com.talvomex.InternetConnectionCheck;
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.ProgressDialogView;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.constants.Constants;
import com.talvomex.db.DBAdapter;
import com.talvomex.login.NewWelcomePager;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettings extends Fragment {

	/**
	 * Static, so these values outlive any one view and are shared by every instance; myIdString is
	 * re-read from the "userid" preference on each account load.
	 */
	public static String userNameString, myIdString, genderString, cityString, dobString;
	public static String emailString, resultData;
	/**
	 * Static view references assigned in onCreateView; the async response handlers write into
	 * them, so they always point at the most recently created view.
	 */
	public static TextView userNameTextView, genderTextView, emailTextView,
			cityTextView, dobTextView, accStatusTextView;
	/**
	 * Country and state are never shown on screen; they are kept from the account reply only to be
	 * passed on to the edit screen.
	 */
	public static String countryString, stateString;
	/**
	 * The wheel and the scroll layout swap visibility: the wheel shows and the content is gone
	 * until the web page finishes loading or the request fails.
	 */
	public static MaterialishProgressWheel accSettingProgressBar;
	public static RelativeLayout accScrollLayout, logoutLayout;
	/**
	 * Holds the last settings-page fragment created by one of the link click handlers.
	 */
	static Fragment newFragment;
	static ProgressDialogView progressDialog;
	/**
	 * Set from the "dec_status" boolean in the account reply and passed to the edit screen as
	 * "is_fb"; it stays false if no successful reply has arrived.
	 */
	protected boolean isFromFb;
	/**
	 * Loads a page after account data arrives; its page-finished callback is what reveals the
	 * content.
	 */
	private WebView mLikeView;

	/**
	 * Reports a screen view named "Account Settings" to the application's analytics tracker on
	 * every resume.
	 */
	@Override
	public void onResume() {
		TalvoMexApplication application = (TalvoMexApplication) getActivity()
				.getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Account Settings");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is static; onDestroy unbinds its drawables and clears it.
		rootView = inflater.inflate(R.layout.accounts_layout, container, false);
		mLikeView = (WebView) rootView.findViewById(R.id.like_view);
		// JavaScript is enabled for the page loaded into this view once account data arrives.
		mLikeView.getSettings().setJavaScriptEnabled(true);
		ctx = getActivity();
		FlurryAgent.onPageView();

		userNameTextView = (TextView) rootView
				.findViewById(R.id.acc_settings_user_name_text);
		accScrollLayout = (RelativeLayout) rootView
				.findViewById(R.id.acc_settings_scroll_layout);
		accSettingProgressBar = (MaterialishProgressWheel) rootView
				.findViewById(R.id.acc_settings_progress_bar);
		// The content stays hidden from here until the web page finishes or the account request
		// fails.
		accSettingProgressBar.setVisibility(View.VISIBLE);
		accScrollLayout.setVisibility(View.GONE);

		genderTextView = (TextView) rootView.findViewById(R.id.acc_gender_text);
		dobTextView = (TextView) rootView.findViewById(R.id.acc_dob_text);
		emailTextView = (TextView) rootView.findViewById(R.id.acc_email_text);
		cityTextView = (TextView) rootView
				.findViewById(R.id.account_settings_city_text);
		accStatusTextView = (TextView) rootView
				.findViewById(R.id.account_settings_status_text);

		logoutLayout = (RelativeLayout) rootView
				.findViewById(R.id.logout_click_layout);
		rootView.findViewById(R.id.logout_click_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						validateLogout(getActivity());
					}
				});

		// The edit screen receives the values currently displayed in the text views, so if account
		// data has not loaded yet it gets whatever text the layout started with.
		rootView.findViewById(R.id.account_info_edit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							sharedPreferences = getActivity()
									.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
							// The online check reads a stored preference flag rather than probing
							// the network; a missing key counts as offline.
							boolean isOnline = sharedPreferences.getBoolean("network_state", false);

							if (isOnline) {
								Intent in = new Intent(getActivity(), AccountEditActivity.class);
								in.putExtra("username", userNameTextView.getText().toString());
								in.putExtra("gender", genderTextView.getText().toString());
								in.putExtra("dob", dobTextView.getText().toString());
								in.putExtra("email", emailTextView.getText().toString());
								in.putExtra("city", cityTextView.getText().toString());
								in.putExtra("state", stateString);
								in.putExtra("country", countryString);
								in.putExtra("is_fb", isFromFb);
								in.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								// Started through the activity with request code 1000, so the
								// result is delivered to the hosting activity's onActivityResult.
								getActivity().startActivityForResult(in, 1000);
							} else {
								try {
									Toast toast = Toast.makeText(getActivity(),
											"No internet connection ",
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		// Each settings link opens AboutQuack with a different "type" argument ("about", "terms",
		// "privacy", "conduct", "tips") plus the home count text copied from the pager activity's
		// action bar.
		rootView.findViewById(R.id.about_quack_click_layout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							sharedPreferences = getActivity()
									.getSharedPreferences("MyPref",
											Context.MODE_PRIVATE);
							boolean isOnline = sharedPreferences.getBoolean(
									"network_state", false);
							if (isOnline) {
								bundle = new Bundle();
								bundle.putString("type", "about");
								bundle.putString("homecount",
										AccountsPagerActivity.actionbarHomeCountTextView.getText()
												.toString());
								newFragment = new AboutQuack();
								newFragment.setArguments(bundle);
								switchFragment(newFragment);
							} else {
								try {
									Toast toast = Toast.makeText(getActivity(),
											"No internet connection ",
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		// Same flow as the about link, with type "terms".
		rootView.findViewById(R.id.terms_of_use_click_layout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							sharedPreferences = getActivity()
									.getSharedPreferences("MyPref",
											Context.MODE_PRIVATE);
							boolean isOnline = sharedPreferences.getBoolean(
									"network_state", false);
							if (isOnline) {
								bundle = new Bundle();
								bundle.putString("type", "terms");
								bundle.putString("homecount",
										AccountsPagerActivity.actionbarHomeCountTextView.getText()
												.toString());
								newFragment = new AboutQuack();
								newFragment.setArguments(bundle);
								switchFragment(newFragment);
							} else {
								try {
									Toast toast = Toast.makeText(getActivity(),
											"No internet connection ",
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// Same flow, with type "privacy".
		rootView.findViewById(R.id.privacy_polciy_click_layout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							sharedPreferences = getActivity()
									.getSharedPreferences("MyPref",
											Context.MODE_PRIVATE);
							boolean isOnline = sharedPreferences.getBoolean(
									"network_state", false);
							if (isOnline) {
								bundle = new Bundle();
								bundle.putString("type", "privacy");
								bundle.putString("homecount",
										AccountsPagerActivity.actionbarHomeCountTextView.getText()
												.toString());
								newFragment = new AboutQuack();
								newFragment.setArguments(bundle);
								switchFragment(newFragment);
							} else {
								try {
									Toast toast = Toast.makeText(getActivity(),
											"No internet connection ",
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		// Same flow, with type "conduct".
		rootView.findViewById(R.id.code_of_contact_click_layout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							sharedPreferences = getActivity()
									.getSharedPreferences("MyPref",
											Context.MODE_PRIVATE);
							boolean isOnline = sharedPreferences.getBoolean(
									"network_state", false);
							if (isOnline) {
								bundle = new Bundle();
								bundle.putString("type", "conduct");
								bundle.putString("homecount",
										AccountsPagerActivity.actionbarHomeCountTextView.getText()
												.toString());
								newFragment = new AboutQuack();
								newFragment.setArguments(bundle);
								switchFragment(newFragment);
							} else {
								try {
									Toast toast = Toast.makeText(getActivity(),
											"No internet connection ",
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// Same flow, with type "tips".
		rootView.findViewById(R.id.safety_tips_click_layout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {

							sharedPreferences = getActivity()
									.getSharedPreferences("MyPref",
											Context.MODE_PRIVATE);
							boolean isOnline = sharedPreferences.getBoolean(
									"network_state", false);
							if (isOnline) {
								bundle = new Bundle();
								bundle.putString("type", "tips");
								bundle.putString("homecount",
										AccountsPagerActivity.actionbarHomeCountTextView.getText()
												.toString());
								newFragment = new AboutQuack();
								newFragment.setArguments(bundle);
								switchFragment(newFragment);
							} else {
								try {
									Toast toast = Toast.makeText(getActivity(),
											"No internet connection ",
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		return rootView;
	}

	/**
	 * Unbinds drawables from the view tree and clears the static root so the static field no
	 * longer holds the destroyed hierarchy.
	 */
	@Override
	public void onDestroy() {
		new MemoryMgmtUtils().unbindDrawables(rootView);
		rootView = null;
		super.onDestroy();
	}

	/**
	 * Fetches the account details for the stored user id and fills the screen. The content is
	 * revealed only through the web page's finish callback or the failure handler.
	 */
	private void loadAccInfoData() {
		try {
			sharedPreferences = getActivity().getSharedPreferences(
					"MyPref", Context.MODE_PRIVATE);
			boolean isOnline = sharedPreferences.getBoolean("network_state", false);
			if (isOnline) {
				// touchBoolean is true while the request runs. It is reset on each completion
				// path: after success handling, in onFailure and in the offline branch.
				AccountsPagerActivity.touchBoolean = true;
				String url = Constants.accSettingsUrl;

				AsyncHttpClient client = new AsyncHttpClient();
				sharedPreferences = getActivity().getSharedPreferences(
						"MyPref", Context.MODE_PRIVATE);
				// Basic credentials are the lower-cased stored username, a colon and the stored
				// password, Base64-encoded without line wraps; for example username "Ann" and
				// password "pw" encode the text "ann:pw".
				client.addHeader("Authorization", "Basic " + Base64.encodeToString(
						(sharedPreferences.getString("username", "").toLowerCase() + ":" +
								sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
				RequestParams params = new RequestParams();

				sharedPreferences = getActivity().getSharedPreferences(
						"MyPref", Context.MODE_PRIVATE);
				// Falls back to an empty id if "userid" was never stored.
				myIdString = sharedPreferences.getString("userid", "");

				params.put("id", myIdString);

				client.post(url, new HttpHelper(getActivity()).getAuthParams(params),
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								String content = null;
								try {
									// The body is decoded as UTF-8 and passed through
									// ResponseHelper.getJSON; a null result skips all handling,
									// but the busy flag is still reset below.
									content = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								if (content != null) {
									try {
										JSONObject js = new JSONObject(content);
										// "success" is read as a string: "1" fills the screen,
										// "10" shows the banned alert, "100" toasts the server's
										// "msg", and "0" toasts a generic error. For every other
										// code, including "2", nothing is done and the wheel stays
										// visible.
										String s = js.getString("success");
										if (s.equals("1")) {
											// getString throws if a key is missing; the catch
											// below then leaves the screen partly filled and the
											// content still hidden.
											userNameTextView.setText(js.getString("uname"));
											genderTextView.setText(js.getString("gender"));
											dobTextView.setText(js.getString("dob"));
											emailTextView.setText(js.getString("email"));
											cityTextView.setText(js.getString("city"));
											countryString = js.getString("country");
											stateString = js.getString("state");
											isFromFb = js.getBoolean("dec_status");

											// The client is installed before loadUrl so that the
											// first navigation already passes through it.
											mLikeView
													.setWebViewClient(new WebViewClient() {
														@Override
														public void onPageStarted(
																WebView view, String url,
																Bitmap favicon) {
															// A navigation to a URL containing this host is
															// opened in an external viewer through ACTION_VIEW,
															// and the WebView reloads its own page instead.
															if (url.contains("facebook.com")) {
																Intent intent = new Intent();
																intent.setAction(Intent.ACTION_VIEW);
																intent.setData(Uri.parse("https://www.facebook.com/examplepage/"));
																startActivity(intent);
																mLikeView.loadUrl("https://www.pondchat.example/apiv2/fb_page.html");
															} else {
																super.onPageStarted(view, url, favicon);
															}
														}

														@Override
														public void onPageFinished(WebView view, String url) {
															super.onPageFinished(view, url);
															// 0x00000000 is ARGB with zero alpha, giving a
															// transparent background. Revealing the content here
															// means the screen waits for the page load, not just
															// the account reply.
															mLikeView.setBackgroundColor(0x00000000);
															accScrollLayout.setVisibility(View.VISIBLE);
															accSettingProgressBar.setVisibility(View.GONE);
														}
													});
											mLikeView.loadUrl("https://www.pondchat.example/apiv2/fb_page.html");
											mLikeView.setBackgroundColor(0x00000000);

										}
										if (s.equals("2")) {
										}
										if(s.equals("10")) {
											ProfileBannedAlert.ProfileBanedAlert(getActivity());
										}
										if(s.equals("100")) {
											try {
												String msg = js.getString("msg");
												Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
											} catch(Exception e) {
												e.printStackTrace();
											}
										}
										// Code "0" shows the error toast but leaves the wheel
										// visible and the content hidden.
										if (s.equals("0")) {
											try {
												Toast.makeText(getActivity(),
														"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
														Toast.LENGTH_SHORT)
														.show();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									} catch (Exception e) {
										System.out.println(e);
										e.printStackTrace();
									}
								}
								// Reached after any parse outcome, because every exception is
								// caught inside the branch above.
								AccountsPagerActivity.touchBoolean = false;
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								AccountsPagerActivity.touchBoolean = false;
								accSettingProgressBar.setVisibility(View.GONE);
								accScrollLayout.setVisibility(View.VISIBLE);
								if(statusCode == 0) {
									try {
										Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (statusCode == 401) {
									HttpHelper util = new HttpHelper(getActivity());
									util.showDialog();
									return;
								} else {
									try {
										Toast.makeText(getActivity(),
												"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
												Toast.LENGTH_LONG)
												.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
				});
			} else {
				// When the stored flag says offline, only the busy flag is reset; the wheel stays
				// visible and the content hidden.
				try {
					Toast toast = Toast.makeText(getActivity(),
							"No internet connection ", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					AccountsPagerActivity.touchBoolean = false;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The Handler is bound to the current thread's looper, so the load runs on that thread 500
		// ms after the activity is created.
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					loadAccInfoData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		handler.postDelayed(r, 500);

	}

	/**
	 * Only delegates to the superclass; the edit screen's result goes to the activity, as started
	 * above.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Does nothing when the fragment is detached or the host is not a BaseActivity; otherwise the
	 * host swaps in the new content.
	 */
	private void switchFragment(Fragment fragment) {
		if (getActivity() == null)
			return;
		if (getActivity() instanceof BaseActivity) {
			BaseActivity fca = (BaseActivity) getActivity();
			fca.switchContent(fragment);
		}

	}

	/**
	 * sharedPreferences is reassigned by several methods. sendToAllUsers clears whichever
	 * preferences object was assigned last, which in the logout flow is ctx's "MyPref".
	 */
	static SharedPreferences sharedPreferences;
	static SharedPreferences.Editor editor;
	static Bundle bundle;
	static View rootView;
	/**
	 * count is a field because each reply handler in sendToAllUsers decrements it as replies
	 * arrive.
	 */
	public Cursor cr;
	public int count;
	static Context ctx;

	public void validateLogout(final Context context) {
		try {
			// Stored statically for sendToAllUsers and its callbacks, which read ctx after this
			// method has returned.
			ctx = context;
			sharedPreferences = ctx.getSharedPreferences(
					"MyPref", Context.MODE_PRIVATE);
			boolean isOnline = sharedPreferences.getBoolean("network_state", false);
			if (isOnline) {
				String url = Constants.logoutUrl;
				AsyncHttpClient client = new AsyncHttpClient();
				sharedPreferences = getActivity().getSharedPreferences(
						"MyPref", Context.MODE_PRIVATE);
				// Same Basic credentials as the account load.
				client.addHeader("Authorization", "Basic " + Base64.encodeToString(
						(sharedPreferences.getString("username", "").toLowerCase() + ":" +
								sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));

				// The params start empty; only what getAuthParams adds is sent with the logout
				// request.
				RequestParams params = new RequestParams();
				sharedPreferences = ctx.getSharedPreferences("MyPref",
						Context.MODE_PRIVATE);
				client.post(url, new HttpHelper(getActivity()).getAuthParams(params),
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								try {
									// First pass reads "success" as an int and calls onBlocked for
									// 10. The body is then decoded again and read as a string for
									// the "1" case, so a reply of 10 never reaches the broadcast.
									JSONObject js = new JSONObject(
											new ResponseHelper(getActivity())
													.getJSON(new String(
														responseBody,
														"UTF-8")));
									if(js.getInt("success") == 10) {
										new HttpHelper(getActivity()).onBlocked();
									}
								} catch (JSONException | UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								String content = null;
								try {
									content = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								if (content != null) {
									try {
										JSONObject js = new JSONObject(content);
										String s = js.getString("success");
										// On "1", the nick, id and thumbnail path are read from
										// preferences, and the current time is formatted as a
										// 12-hour clock, for example "03:07 PM", before being sent
										// to every recent user.
										if (s.equals("1")) {
											sharedPreferences = ctx.getSharedPreferences("MyPref",
													Context.MODE_PRIVATE);
											String nick = sharedPreferences.getString("username", "");
											String id = sharedPreferences.getString("userid", "");
											String gen = sharedPreferences.getString("gender", "");
											String thumbpath = sharedPreferences.getString("mythumbpath", "");
											Date today = Calendar.getInstance().getTime();
											SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
											String date = dateFormat.format(today);
											sendToAllUsers(nick, id, thumbpath, date);
										}
									} catch (Exception e) {
										System.out.println(e);
										e.printStackTrace();
									}
								}

							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								// Failures toast as in the account load, except that a 401 calls
								// HttpHelper.logout instead of showing a dialog.
								if(statusCode == 0) {
									try {
										Toast.makeText(context, "No internet connection ", Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (statusCode == 401) {
									HttpHelper util = new HttpHelper(getActivity());
									util.logout();
									return;
								} else {
									try {
										Toast.makeText(getActivity(),
												"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
												Toast.LENGTH_LONG)
												.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
				});

			} else {
				try {
					Toast toast = Toast.makeText(ctx,
							"No internet connection ", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// A live connectivity check runs after either branch and toasts on its own, so an
			// offline tap can show two toasts.
			if (!InternetConnectionCheck.isOnline(ctx)) {
				try {
					Toast.makeText(context, "No Internet Connection",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Notifies every recent chat partner of the logout, then clears local state. With no recent
	 * users the logout completes at once; otherwise it completes in whichever reply callback
	 * brings count to zero.
	 */
	public void sendToAllUsers(final String mynick, final String myid, final String image, final String date) {
		try {
			DBAdapter dbAdapter = null;
			try {
				dbAdapter = new DBAdapter(getActivity());
				dbAdapter.open();
				// moveToFirst places the cursor on the first row, and count records how many
				// replies to wait for.
				cr = dbAdapter.getRecentUsers();
				cr.moveToFirst();
				count = cr.getCount();
				// With no recent users, preferences are cleared at once. isFirstRun is written
				// after the clear so that this key survives. The welcome screen opens, and the
				// task's activities finish, only if the clear committed.
				if (count == 0) {
					editor = sharedPreferences.edit();
					editor.clear();
					boolean isLoggedout = editor.commit();
					sharedPreferences.edit().putBoolean("isFirstRun", false).commit();
					TalvoMexApplication application = (TalvoMexApplication) getActivity().getApplicationContext();
					application.trackLogout("physical_logout");
					if (isLoggedout) {
						Intent intent_splash = new Intent(ctx,
								NewWelcomePager.class);
						ctx.startActivity(intent_splash);
						getActivity().finishAffinity();
					}
				} else {
					// One POST per recent user, fired without waiting; each carries a chat message
					// with text "logoutrequest" addressed to that user's id on the channel of the
					// same id.
					while (!cr.isAfterLast()) {
						String youid = cr.getString(cr
								.getColumnIndex("id"));

						JSONObject data = new JSONObject();
						try {
							data.put("nick", mynick);
							data.put("to", youid);
							data.put("text", "logoutrequest");
							data.put("channel", youid);
							data.put("myid", myid);
							data.put("youid", youid);
							data.put("date", date);
							data.put("type", "chat");
							data.put("image", image);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						AsyncHttpClient client = new AsyncHttpClient();
						String encdata = null;
						try {
							// URL-encoding turns spaces into "+", and the replace changes them to
							// "%20"; for example "03:07 PM" becomes "03%3A07%20PM".
							encdata = (URLEncoder.encode(data.toString(),
									"UTF-8")).replace("+", "%20");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						StringEntity entity = null;
						try {
							entity = new StringEntity(encdata);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The recipient's id is sent as the "id" query parameter.
						String url = "https://www.pondchat.example/pub?id=" + youid;
						client.post(getActivity(), url, entity, "application/json",
								new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
										// Every callback, success or failure, decrements count;
										// for example, with 3 recent users the third callback to
										// arrive takes count from 1 to 0 and runs the cleanup.
										try {
											// every user has answered once no request is left pending
											if (--count == 0) {
												try {
													DBAdapter dbAdapter = new DBAdapter(ctx);
													dbAdapter.open();
													// Recent chats are deleted only at this point, after
													// every reply, and then preferences are cleared in
													// the same way as the no-users case.
													dbAdapter.deleteRecentChats();
													dbAdapter.close();
													editor = sharedPreferences.edit();
													editor.clear();
													boolean isLoggedout = editor.commit();
													sharedPreferences.edit()
															.putBoolean(
																	"isFirstRun",
																	false)
															.commit();
													TalvoMexApplication application = (TalvoMexApplication) ctx.getApplicationContext();
													application.trackLogout("physical_logout");
													if (isLoggedout) {
														Intent intent_splash = new Intent(
																ctx,
																NewWelcomePager.class);
														ctx.startActivity(intent_splash); getActivity().finishAffinity();
													}
												} catch (Exception e) {
													e.printStackTrace();
												}

											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
										// A failure is counted as a reply so that the countdown
										// still reaches zero.
										onSuccess(statusCode, headers, responseBody);
									}
								});
						// The loop ends once the cursor moves past the last row.
						cr.moveToNext();
					}
				}
				// The cursor and database close right after the requests are sent, before any
				// reply; the reply callback opens its own DBAdapter on ctx.
				cr.close();
				dbAdapter.close();
			} catch (Exception e) {
				// If anything in the loop throws, resources are closed and a local logout runs
				// without checking the commit result, so the user still reaches the welcome
				// screen.
				if (cr != null) cr.close();
				if (dbAdapter != null) dbAdapter.close();
				editor = sharedPreferences.edit();
				editor.clear();
				boolean isLoggedout = editor.commit();
				sharedPreferences.edit().putBoolean("isFirstRun", false)
						.commit();
				TalvoMexApplication application = (TalvoMexApplication) ctx.getApplicationContext();
				application.trackLogout("physical_logout");
				Intent intent_splash = new Intent(ctx,
						NewWelcomePager.class);
				ctx.startActivity(intent_splash); getActivity().finishAffinity();
				e.printStackTrace();
			}

		} catch (Exception e) {
			// An exception that escapes the inner handler restarts validateLogout with the stored
			// context, which sends the logout request again.
			validateLogout(ctx);
			e.printStackTrace();
		}
	}
}
