/*
 * Shows one candidate profile at a time for quick matching and lets the user like, dislike,
 * super-like, report or block it. onActivityCreated registers a broadcast receiver and, after a
 * 300 ms delay, calls updateCount, loadQuickMatches and checkDialog. loadQuickMatches fetches a
 * page of profiles into the mArrayList queue and, on the first page, calls loadMatch, which
 * renders the head of the queue into the field jsonObject and the layout. Like, dislike and
 * super-like play an animation whose end calls nextProfile; report and block call it directly on
 * success. nextProfile drops the head, renders the next profile and fetches more from the running
 * offset start. When the server has no profiles, an invite screen can download an image, save it
 * to external storage and open a share chooser, asking for storage permissions first.
 */
package com.talvomex;

import com.talvomex.utils.MyGallery;
import com.talvomex.utils.FlowLayout;
import app.callbacks2.SettingsFragment;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.fading_entrances.FadeInAnimator;
import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The permission-result callback is implemented for onRequestPermissionsResult, which handles
 * request code 0. That is the code inviteFriend passes when it asks for read and write storage
 * permission.
 */
public class QuickMatchesFragment extends Fragment implements
		ActivityCompat.OnRequestPermissionsResultCallback {
	
	/**
	 * Layout inflated in onCreateView. Every later findViewById in this class searches it, except
	 * where a listener declares a local rootView that shadows it, so the methods that use it must
	 * run after onCreateView.
	 */
	View rootView;
	/**
	 * Profile on screen, set by loadMatch from mArrayList.get(0). The like, dislike, super-like,
	 * report and block requests, the gallery adapter and the selection listener all read it when
	 * they run, not when they were created.
	 */
	private JSONObject jsonObject;
	/**
	 * Queue of fetched profiles whose head is the one on screen. The delayed startup runnable
	 * creates it before the first fetch, and nextProfile replaces it with an empty list once it
	 * runs dry. exists() keeps userids in it distinct.
	 */
	private ArrayList<JSONObject> mArrayList;
	/**
	 * The "MyPref" preferences, the source of credentials, network_state, mystatus, username, age
	 * and mythumbpath. It is assigned in onActivityCreated, updateCount and checkDialog, and every
	 * request method reads it.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Reply from the matches request whose invite button was pressed. onRequestPermissionsResult
	 * reads it again after the permission prompt, either to retry inviteFriend or to share only
	 * its text.
	 */
	private JSONObject inviteResponse;
	/**
	 * Set by loadMatch from youmobilenumberstatus. Together with isFbVerified it decides whether
	 * the verification section and its sub-blocks are shown.
	 */
	private boolean isMobileVerified;
	private boolean isFbVerified;
	/**
	 * Gallery indexes shown by thumbnail_1 to thumbnail_4. Every gallery selection recomputes
	 * them, and the thumbnail click listeners pass them to setSelection to jump to that photo.
	 */
	private int position1;
	private int position2;
	private int position3;
	private int position4;
	/**
	 * Mutual-like popup from showBothLikeOtherPopup. It is kept in a field so its keep-matching
	 * and send-message listeners can dismiss it.
	 */
	private PopupWindow popupWindow;
	/**
	 * Dialog most recently shown by the report flow. Each nested click handler dismisses whatever
	 * this field holds when it runs, then may store and show a new dialog here.
	 */
	private MaterialDialog dialog;
	/**
	 * The user's own profession, taken from my_profession in a successful matches reply. It is
	 * shown on the mutual-like popup beside the other person's profession.
	 */
	private String profession;
	/**
	 * Scroll listener that loadMatch installed on the sticky scroll view. It is kept so the next
	 * loadMatch can remove it before adding a new one.
	 */
	private ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Caption under the loading indicator. onCreateView sets it once to a random entry of
     * loaderTexts.
     */
    TextView loaderText;
    /**
     * ImageLoader singleton fetched in onCreateView. showBothLikeOtherPopup loads both popup
     * photos through it; other code calls ImageLoader.getInstance() directly.
     */
    ImageLoader imgLoader;
	/**
	 * Captions for the loading screen. onCreateView picks one by random index over the whole
	 * length, so entries can be added or removed without changing other code.
	 */
	String[] loaderTexts ={
			"Hey! Patience… searching for your honey..!",
			"Eenie meenie miney moe..!!",
			"You’ll find out your twin flame in 3,2,1…go",
			"Just one step closer….",
			"Let’s date in 0 seconds….",
			" I wonder who’ll rule my heart…?!",
			"You’re the whole new reason to date online..",
			" Babe can’t take my eyes off you!!",
			"Can We Be Totally Awesome Together?",
			" Let’s paint the world red..!",
			"You and Me = Grand Unification",
			"Hi, I\'m writing a phone book, can I have your number?",
			" Baby, we\'re the new romantics..!",
			"Do you wanna see a magic trick..? Kabum..!",
			"I’m lovin my phone coz your in there…!!",
			"Jet set and go...!!",
			" You\'re my favourite weakness.",
			"Do you have a name? Or can I call you mine?",
			"You're my cup of tea..!",
			"Aside from being sexy what do you do for a living??",
	};

	
	/**
	 * Makes the text from the first occurrence of partToClick to the end of its last occurrence
	 * clickable, then sets LinkMovementMethod so taps reach the span. For "Tap here now" with part
	 * "here", start is 4 and end is 4 + 4 = 8. If partToClick does not occur, indexOf returns -1
	 * and setSpan rejects the range with an exception.
	 */
	public static TextView createLink(TextView targetTextView, String completeString, String partToClick, final ClickableSpan clickableAction) {
		SpannableString spannableString = new SpannableString(completeString);
		int startPosition = completeString.indexOf(partToClick);
		// lastIndexOf is used for the end, so if the part appears twice the span covers everything
		// between both occurrences.
		int endPosition = completeString.lastIndexOf(partToClick) + partToClick.length();
		spannableString.setSpan(clickableAction, startPosition, endPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		targetTextView.setText(spannableString);
		targetTextView.setMovementMethod(LinkMovementMethod.getInstance());
		return targetTextView;
	}
	
	/**
	 * Each time the fragment resumes, reports a screen view named "Quick Match" to the
	 * application's default analytics Tracker, then calls the superclass.
	 */
	@Override
	public void onResume() {
		// Obtain the shared Tracker instance.
		TalvoMexApplication application = (TalvoMexApplication) getActivity().getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Quick Match");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();
	}
	/**
	 * Any broadcast with the action "com.talvomex" refreshes the notification dot. It is
	 * registered in onActivityCreated and unregistered in onDestroy, and the two must stay paired.
	 */
	BroadcastReceiver mqttReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// The intent's contents are not read. Any matching broadcast just triggers a fresh
			// count request.
			updateCount();

		}
	};
	/**
	 * Posts an authenticated request for the notification count and shows qmatch_notif_dot when
	 * header_total in the reply is above zero, hiding it otherwise. It is called from the delayed
	 * startup runnable and from each broadcast mqttReceiver gets. HTTP failures, parse errors and
	 * exceptions while building the request all leave the dot unchanged.
	 */
	private void updateCount() {
		try {
			// Preferences are fetched again here, so a broadcast works without relying on the
			// value assigned in onActivityCreated. getActivity() after detach would throw, and the
			// outer catch swallows that.
			sharedPreferences = getActivity().getSharedPreferences("MyPref",
					Context.MODE_PRIVATE);
			HttpHelper util = new HttpHelper(getActivity());
			com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
			// Basic auth uses the stored username and password. When they are absent, it sends
			// empty strings instead of failing.
			client.setBasicAuth(
					sharedPreferences.getString("username", ""),
					sharedPreferences.getString("password", ""));
			RequestParams params = new RequestParams();
			// getAuthParams returns the params object the request actually sends, so its result
			// replaces params here.
			params = util.getAuthParams(params);
			client.post("https://www.dating-app.example/v2/homev1/qq_get_count.php", params,
					new AsyncHttpResponseHandler() {

						@SuppressWarnings("deprecation")
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] responseBody) {
							try {
								// The body is decoded as UTF-8 and passed through
								// ResponseHelper.getJSON before parsing, the same step every
								// string handler in this class uses.
								JSONObject object = new JSONObject(
										new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
								// A header_total of 3 shows the dot; 0 or a negative value hides
								// it. If the key is missing, getInt throws and the catch leaves
								// the dot as it was.
								if (object.getInt("header_total") > 0) {
									rootView.findViewById(R.id.qmatch_notif_dot).setVisibility(
											View.VISIBLE);
								} else {
									rootView.findViewById(R.id.qmatch_notif_dot).setVisibility(
											View.GONE);

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
						}
					});
		} catch (Exception e) {

		}
	}
	/**
	 * Inflates the layout, picks a random loading caption and shows the progress indicator. The
	 * profile itself is filled in later by loadMatch, and the indicator stays up until loadMatch
	 * or the invite and empty-result branches of loadQuickMatches hide it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_play, container, false);
		loaderText = (TextView) rootView.findViewById(R.id.loader_text);
		 Random r = new Random();
		 int low = 0;
		 int high = loaderTexts.length-1;
		 // nextInt(high - low + 1) + low gives a value from low to high inclusive. With 20
		 // captions that is nextInt(20), so an index from 0 to 19, which covers every entry.
		 int randomNumber = r.nextInt(high-low+1) + low;
		 loaderText.setText(loaderTexts[randomNumber]);
		 imgLoader=ImageLoader.getInstance();
		 rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
		 
		return rootView;
	}
	/**
	 * Unregisters mqttReceiver, which onActivityCreated registered on the same activity.
	 * getActivity() is still available here because onDestroy runs before the fragment detaches.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mqttReceiver);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 152 is the code the super-like button passes when it starts
		// SendMsgPopupActivity. Only an OK result is handled, and its "msg" extra becomes the
		// introduction text sent by superLike.
		if (requestCode == 152 && resultCode == Activity.RESULT_OK) {
			superLike(data.getExtras().getString("msg"));

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends a super-like with the given introduction for the profile in jsonObject, but only when
	 * the network_state preference is true. The reply's success code picks the outcome: 1 or 2
	 * publishes an inbox message, shows a mutual or confirmation screen and plays the advance
	 * animation. 10 shows a session dialog, 3 leads to an upgrade or paid popup, and any other
	 * code is shown as a toast. An HTTP failure does nothing, leaving the same profile on screen.
	 */
	private void superLike(String msg) {
		if (sharedPreferences.getBoolean("network_state", false)) {
			final HttpHelper util = new HttpHelper(getActivity());
			com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
			client.setBasicAuth(sharedPreferences.getString(
					"username", ""), sharedPreferences.getString(
					"password", ""));
			RequestParams params = new RequestParams();
			params.put("myname",
					sharedPreferences.getString("username", ""));
			params.put("mystatus",
					sharedPreferences.getString("mystatus", "0"));
			try {
				// If userid is missing, the catch also skips youname and yougender, and the
				// request is still posted without them.
				params.put("vid", jsonObject.getString("userid"));
				params.put("youname", jsonObject.getString("youname"));
				params.put("yougender", jsonObject.getString("yougender"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			params.put("introduction", msg);
			// The params pass through getAuthParams as the post argument, so auth fields are added
			// just before sending.
			client.post(
					"https://www.dating-app.example/v2/homev1/qq_superlike.php",
					util.getAuthParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] response) {
							try {
								// The reply is parsed twice. This first block only calls
								// HttpHelper.onBlocked for code 10. The second, separate parse
								// below drives the UI, so code 10 also reaches the session dialog
								// there.
								JSONObject object = new JSONObject(
										new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8")));
								if (object.getInt("success") == 10) {
									HttpHelper helper = new HttpHelper(getActivity());
									helper.onBlocked();
									
								}
							} catch (JSONException | UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							try {
								JSONObject object = new JSONObject(
										new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8")));
								if (object.getInt("success") == 1
										|| object.getInt("success") == 2) {
									// Builds the inbox message that is published to the profile's
									// channel. The sender is the stored username, the message is
									// "wave", the image is the user's own thumbnail path, and the
									// contact fields are empty strings.
									JSONObject inboxObject = new JSONObject();
									com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
									try {
										inboxObject.put("nick", sharedPreferences
												.getString("username", ""));
										inboxObject.put("to", sharedPreferences
												.getString("userid", ""));
										inboxObject.put("text", "");
										inboxObject.put("channel", jsonObject
												.getString("userid"));
										inboxObject.put("message", "wave");
										inboxObject.put("type", "inbox");
										inboxObject
												.put("image",
														sharedPreferences.getString(
																"mythumbpath", ""));
										inboxObject.put("email", "");
										inboxObject.put("facebook", "");
										inboxObject.put("facebooklink", "");
										inboxObject.put("phone", "");
										// The time is formatted as 12-hour "hh:mm a" in the
										// device's default locale and zone, for example "09:05
										// PM". It records only time of day, with no date.
										Calendar cal = Calendar.getInstance();
										Date date = cal.getTime();
										SimpleDateFormat dateFormat = new SimpleDateFormat(
												"hh:mm a");
										String time = dateFormat.format(date);
										inboxObject.put("date", time);
										String ulr = "https://www.dating-app.example/pub?id="
												+ jsonObject.getString("userid");
										String req = "";
										// The whole JSON is URL-encoded, and the '+' that
										// URLEncoder writes for spaces becomes %20. For example
										// {"a":"b c"} becomes %7B%22a%22%3A%22b%20c%22%7D. If
										// encoding threw, req would stay "" and an empty body
										// would be sent.
										try {
											req = URLEncoder.encode(
													inboxObject.toString(), "UTF-8")
													.replace("+", "%20");
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
										// The encoded text becomes the request body, and the
										// content type passed below labels it application/json.
										StringEntity se = null;
										try {
											se = new StringEntity(req);
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
										// Both handlers are empty, so the publish outcome never
										// affects what the user sees. The flow below continues at
										// once, without waiting for this request.
										client.post(getActivity(), ulr, se,
												"application/json",
												new AsyncHttpResponseHandler() {

													@Override
													public void onFailure(int arg0,
															Header[] arg1,
															byte[] arg2,
															Throwable arg3) {

													}

													@Override
													public void onSuccess(int arg0,
															Header[] arg1,
															byte[] arg2) {

													}
												});
									} catch (JSONException e1) {

										e1.printStackTrace();
									}

									// youwavestatus1 equal to "1" opens the mutual-like popup with
									// the server's msg. Any other value opens ShowOkPopupActivity
									// with the profile's name.
									if (jsonObject.getString("youwavestatus1")
											.equals("1")) {
										showBothLikeOtherPopup(jsonObject,
												object.getString("msg"));
									} else {
										startActivity(new Intent(getActivity(),
												ShowOkPopupActivity.class).putExtra(
												"username",
												jsonObject.getString("youname")));
									}

									// The icon is made opaque before FadeInAnimator plays on it,
									// and onAnimationEnd sets it back to 0, so it shows only while
									// the animation runs.
									rootView.findViewById(R.id.ic_superlike_popup)
											.setAlpha(1f);
									YoYo.with(new FadeInAnimator())
											.duration(500)
											.playOn(rootView
													.findViewById(R.id.ic_superlike_popup));
									// circular_scale plays on superlike_animate_view. Its end
									// handler resets alphas and calls nextProfile, so the next
									// profile appears only after the animation finishes, not when
									// the reply arrives.
									Animation scaleUpAnim = AnimationUtils
											.loadAnimation(getActivity(),
													R.anim.circular_scale);
									scaleUpAnim
											.setAnimationListener(new AnimationListener() {

												@Override
												public void onAnimationStart(
														Animation arg0) {
													// The drawing cache is turned on for the animated
													// view only while the animation runs, and switched
													// off again in onAnimationEnd.
													rootView.findViewById(
															R.id.superlike_animate_view)
															.setDrawingCacheEnabled(
																	true);

												}

												@Override
												public void onAnimationRepeat(
														Animation arg0) {

												}

												@Override
												public void onAnimationEnd(
														Animation arg0) {
													// All three views go back to transparent before
													// nextProfile renders the next profile underneath
													// them.
													rootView.findViewById(
															R.id.ic_superlike_popup)
															.setAlpha(0f);
													rootView.findViewById(
															R.id.superlike_animate_view)
															.setDrawingCacheEnabled(
																	false);
													rootView.findViewById(
															R.id.superlike_animate_view)
															.setAlpha(0f);

													try {
														// nextProfile throws JSONException when the next
														// profile lacks a field read outside loadMatch's own
														// catch blocks. Here that is only printed.
														nextProfile();
													} catch (JSONException e) {
														e.printStackTrace();
													}

												}
											});
									// The overlay is made visible just before startAnimation.
									// Without this, the scale animation would run on a view left
									// at alpha 0 by the previous run.
									rootView.findViewById(R.id.superlike_animate_view)
											.setAlpha(1f);
									rootView.findViewById(R.id.superlike_animate_view)
											.startAnimation(scaleUpAnim);
								} else if (object.getInt("success") == 10) {
									// Code 10 gets a dialog whose OK button clears every saved
									// preference, credentials included, reports a logout with
									// reason invalid_session and finishes the activity. Dismissing
									// it any other way leaves the profile on screen.
									new MaterialDialog.Builder(getActivity())
											.content(object.getString("msg"))
											.positiveText("OK")
											.callback(
													new MaterialDialog.Callback() {

														@Override
														public void onPositive(
																MaterialDialog arg0) {
															sharedPreferences
																	.edit()
																	.clear().commit();
															((TalvoMexApplication) getActivity()
																	.getApplicationContext())
																	.trackLogout("invalid_session");
															getActivity()
																	.finish();
														}

														@Override
														public void onNegative(
																MaterialDialog arg0) {

														}
													}).build().show();
								} else if (object.getInt("success") == 3) {
									// superlike_error 1 opens the host activity's upgrade popup
									// with key "prioritylikes-over" and this profile's id and
									// name. Any other value shows the paid done popup instead.
									if (object.getInt("superlike_error") == 1) {
										((NewBaseActivity) getActivity())
												.showUpgradePopup(
														"prioritylikes-over",
														jsonObject.getString("userid"),
														jsonObject.getString("youname"));
									} else {
										showDonePopupForPaid();
									}
								} else {
									// For any other success code, the server's msg is shown as a
									// long toast and the profile stays.
									Toast.makeText(getActivity(),
											object.getString("msg"),
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException | UnsupportedEncodingException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
						}
					});
		} else {
			// The same toast text is used when network_state is false and when a request gets no
			// HTTP response.
			Toast.makeText(
					getActivity(),
					"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Registers mqttReceiver for the "com.talvomex" action, which onDestroy unregisters. It then
	 * defers the first network work by 300 ms using a Handler bound to the calling thread's
	 * looper, here the main thread.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		sharedPreferences = getActivity().getSharedPreferences("MyPref",
				Context.MODE_PRIVATE);
		getActivity().registerReceiver(mqttReceiver,
				new IntentFilter("com.talvomex"));
		// The runnable uses rootView and getActivity() directly, so it assumes the fragment is
		// still attached 300 ms after this call.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				updateCount();
				rootView.findViewById(R.id.menu_toggle).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {
									((NewBaseActivity)getActivity()).openDrawer();

							}
						});
				// The queue must exist before loadQuickMatches runs, because its success handler
				// appends to it and loadMatch reads from it.
				mArrayList = new ArrayList<>();
				loadQuickMatches();
				// checkDialog runs in the same step, so a pending payment screen can open while
				// the first page is still loading.
				checkDialog();

			}
		}, 300);
	}

    /**
     * Converts dp to pixels with the system display density, as px = round(dp * densityDpi / 160).
     * At densityDpi 480, 10 dp is 30 px and 5 dp is 15 px. It uses system resources rather than
     * the fragment's, so it needs no context.
     */
    private static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.densityDpi / 160f));
        return px;
    }
	
	
	/**
	 * Offset sent as "start" on the next matches request. It grows by the full length of each
	 * successful page, duplicates included, and nextProfile resets it to 0 when the queue empties.
	 * A value of 0 marks the first page, which the handler treats differently.
	 */
	private int start = 0;

	/**
	 * Requests the page at offset start when network_state is true, and handles the reply by
	 * success code. Code 1 appends profiles whose userid is not yet queued, prefetches their
	 * photos, renders the head on the first page and advances start. Codes 2 and 3 on the first
	 * page swap the profile area for an invite or preferences message. Any other code shows msg in
	 * a dialog.
	 */
	private void loadQuickMatches() {
		try {
			if (sharedPreferences.getBoolean("network_state", false)) {
				final HttpHelper util = new HttpHelper(getActivity());
				com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
				client.setBasicAuth(sharedPreferences.getString(
						"username", ""), sharedPreferences.getString(
						"password", ""));
				RequestParams params = new RequestParams();
				params.put("start", start);
				client.post(
						"https://www.dating-app.example/v2/homev1/qq_matchesv2.php",
						util.getAuthParams(params),
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									byte[] response) {
								try {
									JSONObject object = new JSONObject(
											new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8")));
									// This first parse only calls onBlocked for code 10. The
									// second parse below handles all codes, so code 10 also ends
									// in the server-message dialog.
									if (object.getInt("success") == 10) {
										HttpHelper helper = new HttpHelper(getActivity());
										helper.onBlocked();
										
									}
								} catch (JSONException | UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								try {
									final JSONObject object = new JSONObject(
											new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8")));

									if (object.getInt("success") == 1) {
										profession = object
												.getString("my_profession");
										// exists() skips profiles already queued by userid, so
										// overlapping pages do not queue the same person twice.
										for (int i = 0; i < object.getJSONArray(
												"response").length(); i++) {
											if(!exists(object.getJSONArray("response")
													.getJSONObject(i))){
												mArrayList.add(object.getJSONArray(
													"response")
													.getJSONObject(i));
										
												for (int j = 0; j < 
														object.getJSONArray(
														"response")
														.getJSONObject(i).getJSONArray("youphotos_list").length(); j++) {
													// Photos of newly queued profiles are requested
													// ahead of display. The listener ignores every
													// outcome, so a failed prefetch only means the
													// gallery loads that photo again later.
													ImageLoader.getInstance().loadImage(object.getJSONArray(
													"response")
													.getJSONObject(i).getJSONArray("youphotos_list").getString(j), new ImageLoadingListener() {
														
														@Override
														public void onLoadingStarted(String arg0, View arg1) {
															
														}
														
														@Override
														public void onLoadingFailed(String arg0, View arg1,
																FailReason arg2) {
															
														}
														
														@Override
														public void onLoadingComplete(String arg0, View arg1,
																Bitmap arg2) {
															
														}
														
														@Override
														public void onLoadingCancelled(String arg0, View arg1) {
															
														}
													});
												}
											}
										}
										// Only the first page renders a profile. Later pages just
										// extend the queue that nextProfile consumes.
										if (start == 0) {
											loadMatch();
										}
										// For example, start 0 and a page of 10 gives start 10 for
										// the next request, even if some of those 10 were
										// duplicates.
										start += object.getJSONArray(
												"response").length();
									} else if (object.getInt("success") == 2) {
										// Code 2 on the first page hides the progress indicator
										// and profile, fills the invite text from random_text and
										// shows the invite layout. On later pages code 2 is
										// ignored and the current queue stays as it is.
										if (start == 0) {
											rootView.findViewById(
													R.id.qmatch_progress)
													.setVisibility(View.GONE);
											rootView.findViewById(
													R.id.root_view)
													.setVisibility(
															View.GONE);
											((TextView) rootView
													.findViewById(R.id.invite_txt))
													.setText(object
															.getString("random_text"));
											rootView.findViewById(
													R.id.invite_layout)
													.setVisibility(
															View.VISIBLE);
											rootView.findViewById(
													R.id.invite_btn)
													.setOnClickListener(
															new OnClickListener() {

																@Override
																public void onClick(
																		View arg0) {
																	// The reply is saved in inviteResponse before
																	// inviteFriend so that a permission prompt can later
																	// retry with the same data.
																	inviteResponse = object;
																	inviteFriend(inviteResponse);
																}
															});
										}
									} else if (object.getInt("success") == 3) {
										// Code 3 on the first page shows the server msg with a
										// button relabelled "Go to preferences", which asks the
										// host activity to show a new SettingsFragment.
										if (start == 0) {
											rootView.findViewById(
													R.id.qmatch_progress)
													.setVisibility(View.GONE);
											rootView.findViewById(
													R.id.root_view)
													.setVisibility(
															View.GONE);
											rootView.findViewById(
													R.id.invite_layout)
													.setVisibility(
															View.VISIBLE);
											((TextView) rootView
													.findViewById(R.id.invite_txt))
													.setText(object
															.getString("msg"));
											((TextView) rootView
													.findViewById(R.id.invite_btn))
													.setText("Go to preferences");
											rootView.findViewById(
													R.id.invite_btn)
													.setOnClickListener(
															new OnClickListener() {

																@Override
																public void onClick(
																		View arg0) {
																	((NewBaseActivity) getActivity()).showFragment(new SettingsFragment());
																}
															});
										}
									} else {
										// Any other code shows the server's msg in a plain dialog.
										// The progress indicator is not touched on this path.
										new MaterialDialog.Builder(
												getActivity())
												.positiveText("OK")
												.content(object
														.getString("msg"))
												.build().show();
									}
								} catch (Exception e) {
									// Any exception in handling, including a missing key inside a
									// profile, is printed and the rest of the page is skipped.
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(int arg0, Header[] arg1,
									byte[] arg2, Throwable arg3) {
								// Status 0, which means no HTTP response, shows the offline toast,
								// as no network does. Status 401 shows the helper's dialog.
								if (arg0 == 0) {
									Toast.makeText(
											getActivity(),
											"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_SHORT).show();
								} else if (arg0 == 401) {
									// A new HttpHelper is built only to show its dialog for the
									// 401 response.
									HttpHelper helper = new HttpHelper(getActivity());
									helper.showDialog();									
								}
							}
						});
			} else {
				// Without network_state, no request is made and the toast is shown instead.
				Toast.makeText(
						getActivity(),
						"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Renders mArrayList.get(0) into jsonObject and the layout, then rewires every per-profile
	 * listener. loadQuickMatches calls it for the first page and nextProfile calls it for each
	 * later profile. The queue must be non-empty, since get(0) throws otherwise. It reports the
	 * visit, resets the header and scroll listener, fills the detail sections, gallery and
	 * buttons, and finally hides the progress indicator and shows root_view.
	 */
	private void loadMatch() throws JSONException {
		
		
		
		jsonObject = mArrayList.get(0);
		// visit posts this profile's userid to the server before anything is drawn. The post runs
		// in the background and its reply only matters for code 10.
		visit(jsonObject);
		// Both header backgrounds start fully transparent, which matches scroll position 0 in the
		// listener below.
		rootView.findViewById(R.id.viewpager_space).getBackground()
				.setAlpha(0);
		rootView.findViewById(R.id.viewpager_dummy_space).getBackground()
				.setAlpha(0);
		// The listener from the previous call is removed before a new one is added, so only one
		// is active.
		if (scrollListener != null) {
			this.rootView.findViewById(R.id.sticky_scroll)
					.getViewTreeObserver()
					.removeOnScrollChangedListener(scrollListener);
		}
		// The new listener is assigned to scrollListener inside the same call that adds it, so the
		// removal above finds it on the next loadMatch.
		this.rootView.findViewById(R.id.sticky_scroll)
				.getViewTreeObserver()
				.addOnScrollChangedListener(
						scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
							// Fades the two header backgrounds in as the scroll view moves through
							// the height of qmath_profileheight_minus_margin1, and shows
							// extra_space once the scroll reaches that height.
							@Override
							@SuppressWarnings("deprecation")
							@TargetApi(Build.VERSION_CODES.HONEYCOMB)
							public void onScrollChanged() {
								try {
									float scrollY = rootView
											.findViewById(
													R.id.sticky_scroll)
											.getScrollY();
									// getDimension already returns pixels, so that value is
									// used as totalScroll directly.
									float totalScroll = getResources()
											.getDimension(
													R.dimen.qmath_profileheight_minus_margin1);

									// With totalScroll 300 px and scrollY 150, ratio 0.5 gives
									// alpha (int)(0.5 * 255) = 127. At scrollY 300 or more, ratio
									// is at least 1 and the last branch sets alpha 255. If
									// totalScroll were 0, the ratio would be Infinity or NaN, and
									// both fail the first two tests and also land in the last
									// branch.
									float ratio = scrollY / totalScroll;
									if (ratio < 1 && ratio >= 0) {
										rootView.findViewById(
												R.id.viewpager_space)
												.getBackground()
												.setAlpha((int) (ratio * 255));
										rootView.findViewById(
												R.id.viewpager_dummy_space)
												.getBackground()
												.setAlpha((int) (ratio * 255));
										rootView.findViewById(
												R.id.extra_space)
												.setVisibility(
														View.GONE);
									} else if (ratio < 0) {
										// A negative ratio is treated like the top of the page:
										// headers transparent and extra_space gone.
										rootView.findViewById(
												R.id.extra_space)
												.setVisibility(
														View.GONE);
										rootView.findViewById(
												R.id.viewpager_space)
												.getBackground()
												.setAlpha(0);
										rootView.findViewById(
												R.id.viewpager_dummy_space)
												.getBackground()
												.setAlpha(0);
									} else {
										// This branch covers full scroll and also a NaN ratio,
										// since every comparison with NaN is false.
										rootView.findViewById(
												R.id.extra_space)
												.setVisibility(
														View.VISIBLE);
										rootView.findViewById(
												R.id.viewpager_space)
												.getBackground()
												.setAlpha(255);
										rootView.findViewById(
												R.id.viewpager_dummy_space)
												.getBackground()
												.setAlpha(255);
									}
								} catch (Exception e) {

								}

							}
						});
		
		try {
			// An empty string hides a block. A missing key throws, which skips the remaining
			// blocks in this try and leaves them as the previous profile set them.
			if (jsonObject.getString("youdrink").equals("")) {
				rootView.findViewById(R.id.drinking_habit_block)
						.setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.drinking_habit_block)
						.setVisibility(View.VISIBLE);
				((TextView) rootView.findViewById(R.id.drink_value))
						.setText(jsonObject.getString("youdrink"));
			}

			if (jsonObject.getString("yousmoke").equals("")) {
				rootView.findViewById(R.id.smoking_block).setVisibility(
						View.GONE);
			} else {
				rootView.findViewById(R.id.smoking_block).setVisibility(
						View.VISIBLE);
				((TextView) rootView.findViewById(R.id.smoke_value))
						.setText(jsonObject.getString("yousmoke"));
			}

			if (jsonObject.getString("youeat").equals("")) {
				rootView.findViewById(R.id.eating_habit_block)
						.setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.eating_habit_block)
						.setVisibility(View.VISIBLE);
				((TextView) rootView.findViewById(R.id.eat_value))
						.setText(jsonObject.getString("youeat"));
			}
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
		
		

		

		((MyGallery) rootView.findViewById(R.id.qmatch_mainpager))
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					// The four thumbnails show a window of four photos aligned to groups of four:
					// photos 0 to 3, 4 to 7, and so on. The value (arg2 + 1) % 4 tells which slot
					// of its group the selected photo takes: 1 is the first slot, 2 the second, 3
					// the third and 0 the fourth. Each case sets position1 to position4 to the
					// window's indexes and shows the indicator under the selected slot.
					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						try {
							// For arg2 5, (5 + 1) % 4 is 2, so the window is photos 4 to 7 and
							// indicator_2 is shown.
							switch ((arg2 + 1) % 4) {
							// Fourth slot: the whole group lies at or before the selection, so all
							// four thumbnails are shown without a length check.
							case 0:
								position1 = arg2 - 3;
								position2 = arg2 - 2;
								position3 = arg2 - 1;
								position4 = arg2;
								rootView.findViewById(R.id.indicator_1)
										.setVisibility(View.INVISIBLE);
								rootView.findViewById(R.id.indicator_2)
										.setVisibility(View.INVISIBLE);
								rootView.findViewById(R.id.indicator_3)
										.setVisibility(View.INVISIBLE);
								rootView.findViewById(R.id.indicator_4)
										.setVisibility(View.VISIBLE);

								rootView.findViewById(R.id.thumbnail_1)
										.setVisibility(View.VISIBLE);
								rootView.findViewById(R.id.thumbnail_2)
										.setVisibility(View.VISIBLE);
								rootView.findViewById(R.id.thumbnail_3)
										.setVisibility(View.VISIBLE);
								rootView.findViewById(R.id.thumbnail_4)
										.setVisibility(View.VISIBLE);

								ImageLoader.getInstance().displayImage(
										jsonObject.getJSONArray(
                                                "youphotos_list").getString(
                                                arg2 - 3),
										(ImageView) rootView
												.findViewById(R.id.thumbnail_1));
								ImageLoader.getInstance().displayImage(
										jsonObject.getJSONArray(
                                                "youphotos_list").getString(
                                                arg2 - 2),
										(ImageView) rootView
												.findViewById(R.id.thumbnail_2));
								ImageLoader.getInstance().displayImage(
										jsonObject.getJSONArray(
                                                "youphotos_list").getString(
                                                arg2 - 1),
										(ImageView) rootView
												.findViewById(R.id.thumbnail_3));
								ImageLoader.getInstance().displayImage(
										jsonObject.getJSONArray(
                                                "youphotos_list").getString(
                                                arg2),
										(ImageView) rootView
												.findViewById(R.id.thumbnail_4));
								break;
							// First slot: the code checks how many of arg2 + 1 to arg2 + 3 exist
							// and hides the thumbnails and indicators for missing photos.
							case 1:
								position1 = arg2;
								position2 = arg2 + 1;
								position3 = arg2 + 2;
								position4 = arg2 + 3;
								rootView.findViewById(R.id.thumbnail_1)
										.setVisibility(View.VISIBLE);

								// Whole group available. With 8 photos and arg2 4, 4 + 3 = 7 < 8,
								// so all four slots show.
								if (arg2 + 3 < jsonObject.getJSONArray(
                                        "youphotos_list").length()) {
									rootView.findViewById(R.id.indicator_1)
											.setVisibility(
													View.VISIBLE);
									rootView.findViewById(R.id.indicator_2)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_3)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_4)
											.setVisibility(
													View.INVISIBLE);

									rootView.findViewById(
											R.id.thumbnail_2)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(
											R.id.thumbnail_3)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(
											R.id.thumbnail_4)
											.setVisibility(View.VISIBLE);

									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_1));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 + 1),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_2));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 + 2),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_3));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 + 3),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_4));
								} else if (arg2 + 2 < jsonObject
										.getJSONArray("youphotos_list")
										.length()) {
									// Three photos left. With 7 photos and arg2 4, 7 < 7 fails but
									// 6 < 7 holds. The fourth thumbnail is INVISIBLE, keeping its
									// space, when there are more than four photos, and GONE
									// otherwise.
									rootView.findViewById(R.id.indicator_1)
											.setVisibility(
													View.VISIBLE);
									rootView.findViewById(R.id.indicator_2)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_3)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_4)
											.setVisibility(View.GONE);

									rootView.findViewById(
											R.id.thumbnail_2)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(
											R.id.thumbnail_3)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(
											R.id.thumbnail_4)
											.setVisibility(
													jsonObject
															.getJSONArray(
                                                                    "youphotos_list")
															.length() > 4 ? View.INVISIBLE
															: View.GONE);

									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_1));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 + 1),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_2));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 + 2),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_3));

								} else if (arg2 + 1 < jsonObject
										.getJSONArray("youphotos_list")
										.length()) {
									// Two photos left, so thumbnails 3 and 4 use the same
									// INVISIBLE-or-GONE rule as above.
									rootView.findViewById(R.id.indicator_1)
											.setVisibility(
													View.VISIBLE);
									rootView.findViewById(R.id.indicator_2)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_3)
											.setVisibility(View.GONE);
									rootView.findViewById(R.id.indicator_4)
											.setVisibility(View.GONE);

									rootView.findViewById(
											R.id.thumbnail_2)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(
											R.id.thumbnail_3)
											.setVisibility(
													jsonObject
															.getJSONArray(
                                                                    "youphotos_list")
															.length() > 4 ? View.INVISIBLE
															: View.GONE);
									rootView.findViewById(
											R.id.thumbnail_4)
											.setVisibility(
													jsonObject
															.getJSONArray(
                                                                    "youphotos_list")
															.length() > 4 ? View.INVISIBLE
															: View.GONE);

									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_1));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 + 1),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_2));
								} else {
									// Only the selected photo remains in this group. With 5 photos
									// and arg2 4, thumbnails 2 to 4 become INVISIBLE because 5 >
									// 4.
									rootView.findViewById(R.id.indicator_1)
											.setVisibility(
													View.VISIBLE);
									rootView.findViewById(R.id.indicator_2)
											.setVisibility(View.GONE);
									rootView.findViewById(R.id.indicator_3)
											.setVisibility(View.GONE);
									rootView.findViewById(R.id.indicator_4)
											.setVisibility(View.GONE);

									rootView.findViewById(
											R.id.thumbnail_2)
											.setVisibility(
													jsonObject
															.getJSONArray(
                                                                    "youphotos_list")
															.length() > 4 ? View.INVISIBLE
															: View.GONE);
									rootView.findViewById(
											R.id.thumbnail_3)
											.setVisibility(
													jsonObject
															.getJSONArray(
                                                                    "youphotos_list")
															.length() > 4 ? View.INVISIBLE
															: View.GONE);
									rootView.findViewById(
											R.id.thumbnail_4)
											.setVisibility(
													jsonObject
															.getJSONArray(
                                                                    "youphotos_list")
															.length() > 4 ? View.INVISIBLE
															: View.GONE);

									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_1));
								}
								// With more than four photos, the indicator row is reset so only
								// indicator_1 is visible. This replaces any GONE set above with
								// INVISIBLE, so each slot keeps its space.
								if (jsonObject.getJSONArray(
                                        "youphotos_list").length() > 4) {
									rootView.findViewById(R.id.indicator_1)
											.setVisibility(
													View.VISIBLE);
									rootView.findViewById(R.id.indicator_2)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_3)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_4)
											.setVisibility(
													View.INVISIBLE);

								}
								break;
							// Second slot: the window starts one before the selection, and only
							// arg2 + 1 and arg2 + 2 need a length check.
							case 2:
								position1 = arg2 - 1;
								position2 = arg2;
								position3 = arg2 + 1;
								position4 = arg2 + 2;
								rootView.findViewById(R.id.thumbnail_1)
										.setVisibility(View.VISIBLE);
								rootView.findViewById(R.id.thumbnail_2)
										.setVisibility(View.VISIBLE);

								// For example, 6 photos and arg2 1 give a window of 0 to 3, and 3
								// < 6 passes.
								if (arg2 + 2 < jsonObject.getJSONArray(
                                        "youphotos_list").length()) {
									rootView.findViewById(R.id.indicator_1)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_2)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(R.id.indicator_3)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_4)
											.setVisibility(
													View.INVISIBLE);

									rootView.findViewById(
											R.id.thumbnail_3)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(
											R.id.thumbnail_4)
											.setVisibility(View.VISIBLE);

									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 - 1),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_1));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_2));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 + 1),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_3));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 + 2),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_4));
								} else if (arg2 + 1 < jsonObject
										.getJSONArray("youphotos_list")
										.length()) {
									// One photo after the selection exists, so the fourth slot
									// follows the INVISIBLE-or-GONE rule.
									rootView.findViewById(R.id.indicator_1)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_2)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(R.id.indicator_3)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_4)
											.setVisibility(View.GONE);

									rootView.findViewById(
											R.id.thumbnail_3)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(
											R.id.thumbnail_4)
											.setVisibility(
													jsonObject
															.getJSONArray(
                                                                    "youphotos_list")
															.length() > 4 ? View.INVISIBLE
															: View.GONE);

									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 - 1),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_1));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_2));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 + 1),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_3));
								} else {
									// The selection is the last photo, so slots 3 and 4 follow the
									// INVISIBLE-or-GONE rule.
									rootView.findViewById(R.id.indicator_1)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_2)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(R.id.indicator_3)
											.setVisibility(View.GONE);
									rootView.findViewById(R.id.indicator_4)
											.setVisibility(View.GONE);

									rootView.findViewById(
											R.id.thumbnail_3)
											.setVisibility(
													jsonObject
															.getJSONArray(
                                                                    "youphotos_list")
															.length() > 4 ? View.INVISIBLE
															: View.GONE);
									rootView.findViewById(
											R.id.thumbnail_4)
											.setVisibility(
													jsonObject
															.getJSONArray(
                                                                    "youphotos_list")
															.length() > 4 ? View.INVISIBLE
															: View.GONE);

									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 - 1),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_1));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_2));

								}
								// As in the first case, more than four photos reset the row with
								// only the selected slot's indicator visible.
								if (jsonObject.getJSONArray(
                                        "youphotos_list").length() > 4) {
									rootView.findViewById(R.id.indicator_1)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_2)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(R.id.indicator_3)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_4)
											.setVisibility(
													View.INVISIBLE);

								}
								break;
							// Third slot: the window starts two before the selection, and only
							// arg2 + 1 can be missing.
							case 3:
								position1 = arg2 - 2;
								position2 = arg2 - 1;
								position3 = arg2;
								position4 = arg2 + 1;
								rootView.findViewById(R.id.thumbnail_1)
										.setVisibility(View.VISIBLE);
								rootView.findViewById(R.id.thumbnail_2)
										.setVisibility(View.VISIBLE);
								rootView.findViewById(R.id.thumbnail_3)
										.setVisibility(View.VISIBLE);

								// For 7 photos and arg2 6, the window is 4 to 7, but 7 < 7 fails,
								// so the else branch hides slot 4.
								if (arg2 + 1 < jsonObject.getJSONArray(
                                        "youphotos_list").length()) {
									rootView.findViewById(R.id.thumbnail_4)
											.setVisibility(View.VISIBLE);

									rootView.findViewById(R.id.indicator_1)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_2)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_3)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(R.id.indicator_4)
											.setVisibility(
													View.INVISIBLE);

									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 - 2),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_1));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 - 1),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_2));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_3));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 + 1),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_4));
								} else {
									// The selection is the last photo: slot 4 is INVISIBLE or
									// GONE, and indicator_4 is GONE until the more-than-four reset
									// below.
									rootView.findViewById(R.id.indicator_1)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_2)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_3)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(R.id.indicator_4)
											.setVisibility(View.GONE);

									rootView.findViewById(R.id.thumbnail_4)
											.setVisibility(
													jsonObject
															.getJSONArray(
                                                                    "youphotos_list")
															.length() > 4 ? View.INVISIBLE
															: View.GONE);

									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 - 2),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_1));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2 - 1),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_2));
									ImageLoader.getInstance()
											.displayImage(
													jsonObject.getJSONArray(
                                                            "youphotos_list")
															.getString(
																	arg2),
													(ImageView) rootView
															.findViewById(R.id.thumbnail_3));
								}
								// The same more-than-four reset, leaving indicator_3 as the only
								// visible one.
								if (jsonObject.getJSONArray(
                                        "youphotos_list").length() > 4) {
									rootView.findViewById(R.id.indicator_1)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_2)
											.setVisibility(
													View.INVISIBLE);
									rootView.findViewById(R.id.indicator_3)
											.setVisibility(View.VISIBLE);
									rootView.findViewById(R.id.indicator_4)
											.setVisibility(
													View.INVISIBLE);

								}
								break;
							}
							try {
								// A photos_count of 0 hides the first thumbnail and indicator
								// after the case logic, whatever visibility the switch gave them.
								if (jsonObject.getInt("photos_count") == 0) {
									rootView.findViewById(
											R.id.thumbnail_1)
											.setVisibility(View.GONE);
									rootView.findViewById(R.id.indicator_1)
											.setVisibility(View.GONE);
								
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		((MyGallery) rootView.findViewById(R.id.qmatch_mainpager))
				.setAdapter(new BaseAdapter() {

					// The photo count is read from jsonObject on each call, and is 0 when
					// youphotos_list is missing, so the gallery shows nothing rather than failing.
					@Override
					public int getCount() {
						try {
							return jsonObject.getJSONArray("youphotos_list")
									.length();
						} catch (JSONException e) {
							return 0;
						}
					}

					@Override
					public Object getItem(int arg0) {
						// Returns the photo URL at the given position, or null when the list is
						// missing.
						try {
							return jsonObject.getJSONArray("youphotos_list")
									.getString(arg0);
						} catch (JSONException e) {
							return null;
						}
					}

					@Override
					public long getItemId(int arg0) {
						return arg0;
					}

					// Reuses convertView through its ViewHolder tag, so each inflated page looks
					// up its ImageView once. The image is then reloaded for the current position.
					@Override
					public View getView(int arg0, View convertView,
							ViewGroup arg2) {
						ViewHolder holder;
						if (convertView == null) {
							holder = new ViewHolder();
							convertView = LayoutInflater.from(getActivity())
									.inflate(R.layout.viewpager_photo,
											arg2, false);
							holder.img = (ImageView) convertView
									.findViewById(R.id.viewpager_pic);
							convertView.setTag(holder);
						} else {
							holder = (ViewHolder) convertView.getTag();
						}
						// displayImage on a recycled view replaces the photo from its earlier
						// position with the one at arg0.
						ImageLoader.getInstance().displayImage(
								(String) getItem(arg0), holder.img);
						return convertView;
					}

					// Holds the page's ImageView so that recycled views skip findViewById.
					class ViewHolder {
						ImageView img;
					}
				});

		// These buttons are rebound on each loadMatch. Each click posts for whatever profile
		// jsonObject holds at the moment of the click.
		rootView.findViewById(R.id.play_dislike).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dislike();
					}
				});
		rootView.findViewById(R.id.play_like).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						like();
					}
				});
		rootView.findViewById(R.id.play_superlike).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// An absent mystatus reads as "" here, so it takes the else branch. Only
						// an explicit "0" opens the upgrade popup with key "prioritylikes-over".
						if (sharedPreferences.getString("mystatus", "")
								.equals("0")) {
							try {
								((NewBaseActivity) getActivity())
										.showUpgradePopup(
												"prioritylikes-over",
												jsonObject
														.getString("userid"),
												jsonObject
														.getString("youname"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// Request code 152 here matches the check in onActivityResult that
							// sends the returned message through superLike. The activity is
							// started from the host activity, not from the fragment.
							getActivity()
									.startActivityForResult(
											new Intent(
													getActivity(),
													SendMsgPopupActivity.class),
											152);
						}

					}
				});
		// Opens a menu dialog with report and block entries. Each entry first dismisses the menu
		// through the dialog field, then stores and shows its own dialog there.
		rootView.findViewById(R.id.report_qmatch).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// This local rootView shadows the field, so findViewById inside this
						// listener searches the menu layout. References to the profile layout
						// would need this-qualified access.
						View rootView = LayoutInflater.from(
								getActivity()).inflate(
								R.layout.profile_abusive, null);
						rootView.findViewById(R.id.report_abuse)
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// At this point the dialog field still holds the menu
										// dialog stored below, so this call closes the menu.
										dialog.dismiss();
										final View rootView = LayoutInflater
												.from(
														getActivity())
												.inflate(
														R.layout.report_user,
														null);
										final Spinner reasonSpinner = (Spinner) rootView
												.findViewById(R.id.reportuser_reason);
										// The dropdown width is set in a posted runnable, which
										// runs after this handler and the dialog's show, so that
										// the spinner has a width to copy.
										reasonSpinner
												.post(new Runnable() {

													@Override
													public void run() {
														reasonSpinner
																.setDropDownWidth(reasonSpinner
																		.getWidth());
													}
												});
										final EditText reasonEdt = (EditText) rootView
												.findViewById(R.id.reason_detail);
										rootView.findViewById(
												R.id.reason_submit)
												.setOnClickListener(
														new OnClickListener() {

															@Override
															public void onClick(
                                                                    View arg0) {
																// Submitting needs at least 20 characters after
																// trimming. Shorter text leaves the dialog open with
																// no message; for example "  too short  " trims to 9
																// characters and is ignored.
																if (reasonEdt
																		.getText()
																		.toString()
																		.trim()
																		.length() >= 20) {
																	try {
																		reportUser(
																				reasonSpinner
																						.getSelectedItem()
																						.toString(),
																				reasonEdt
																						.getText()
																						.toString()
																						.trim());
																	} catch (JSONException e) {
																		e.printStackTrace();
																	}
																	// The dialog closes as soon as the report is sent,
																	// before the server replies.
																	dialog.dismiss();
																}

															}
														});
										rootView.findViewById(
												R.id.cancel_btn)
												.setOnClickListener(
														new OnClickListener() {

															@Override
															public void onClick(
																	View arg0) {
																dialog.dismiss();
															}
														});
										// The counter shows the trimmed length, the same measure
										// the 20-character check uses, so the number shown matches
										// the rule.
										reasonEdt
												.addTextChangedListener(new TextWatcher() {

													@Override
													public void onTextChanged(
                                                            CharSequence arg0,
                                                            int arg1,
                                                            int arg2,
                                                            int arg3) {

														((TextView) rootView
																.findViewById(R.id.char_count))
																.setText(Integer
																		.toString(arg0
																				.toString()
																				.trim()
																				.length()));

													}

													@Override
													public void beforeTextChanged(
                                                            CharSequence arg0,
                                                            int arg1,
                                                            int arg2,
                                                            int arg3) {

													}

													@Override
													public void afterTextChanged(
															Editable arg0) {

													}
												});
										// The report dialog is stored in the field so the submit
										// and cancel handlers can dismiss it.
										dialog = new MaterialDialog.Builder(
												getActivity())
												.customView(rootView)
												.build();
										dialog.show();

									}

								});
						rootView.findViewById(R.id.block_user_layout)
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										// Closes the menu dialog, which the field still holds,
										// before the confirmation replaces it.
										dialog.dismiss();
										View rootView = LayoutInflater.from(
												getActivity())
												.inflate(
                                                        R.layout.block_user,
														null);
										// The confirmation text includes this profile's name. If
										// youname is missing, the default layout text stays.
										try {
											((TextView) rootView
													.findViewById(R.id.block_user_text))
													.setText("Are you sure you want to block "
															+ jsonObject
																	.getString("youname")
															+ " from viewing your profile or contacting you?");
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										rootView.findViewById(R.id.block_yes)
												.setOnClickListener(
														new OnClickListener() {

															@Override
															public void onClick(
                                                                    View arg0) {
																// The confirmation dialog closes before blockUser
																// posts, and the next profile appears only if the
																// server returns success "1".
																dialog.dismiss();
																try {
																	blockUser();
																} catch (JSONException e) {
																	e.printStackTrace();
																}
															}
														});
										rootView.findViewById(R.id.block_no)
												.setOnClickListener(
														new OnClickListener() {

															@Override
															public void onClick(
																	View arg0) {
																dialog.dismiss();
															}
														});
										dialog = new MaterialDialog.Builder(
												getActivity())
												.customView(rootView)
												.build();
										dialog.show();

									}
								});
						// The menu dialog goes into the field so that both menu entries can
						// dismiss it before opening their own dialogs.
						dialog = new MaterialDialog.Builder(
								getActivity()).customView(rootView)
								.build();
						dialog.show();
					}
				});
		// Each thumbnail click selects the gallery index its slot last received in onItemSelected,
		// with animation.
		rootView.findViewById(R.id.thumbnail_1).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						((MyGallery) rootView
								.findViewById(R.id.qmatch_mainpager))
								.setSelection(position1, true);

					}
				});
		rootView.findViewById(R.id.thumbnail_2).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						((MyGallery) rootView
								.findViewById(R.id.qmatch_mainpager))
								.setSelection(position2, true);

					}
				});
		rootView.findViewById(R.id.thumbnail_3).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						((MyGallery) rootView
								.findViewById(R.id.qmatch_mainpager))
								.setSelection(position3, true);

					}
				});
		rootView.findViewById(R.id.thumbnail_4).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						((MyGallery) rootView
								.findViewById(R.id.qmatch_mainpager))
								.setSelection(position4, true);

					}
				});
		// After layout, the gallery selects its last index and then index 0 without animation.
		// That moves the selection away and back before it settles on the first photo, so the
		// selection listener can fill the thumbnails for index 0.
		rootView.findViewById(R.id.qmatch_mainpager).post(new Runnable() {

			@Override
			public void run() {
				
				try {
					((MyGallery) rootView
							.findViewById(R.id.qmatch_mainpager))
							.setSelection(
									jsonObject.getJSONArray(
                                            "youphotos_list").length() - 1,
									false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				((MyGallery) rootView
						.findViewById(R.id.qmatch_mainpager))
						.setSelection(0, false);

			}
		});
		// The common count label appends " COMMON" to the server value, so "3" becomes "3 COMMON".
		try {
			((TextView) rootView.findViewById(R.id.common_interests_qmatch))
					.setText(jsonObject.getString("common") + " COMMON");
			((TextView) rootView.findViewById(R.id.show_profile_name))
					.setText(jsonObject.getString("youname"));
			((TextView) rootView.findViewById(R.id.show_profile_age))
					.setText(jsonObject.getString("youage"));
			((TextView) rootView.findViewById(R.id.show_profile_city))
					.setText(jsonObject.getString("youcity"));

			// A youmobilenumberstatus of 0 hides the mobile badge, and any other number shows it.
			if (jsonObject.getInt("youmobilenumberstatus") == 0) {
				isMobileVerified = false;
				rootView.findViewById(R.id.show_profile_mobile_verify)
						.setVisibility(View.GONE);
			} else {
				isMobileVerified = true;
				rootView.findViewById(R.id.show_profile_mobile_verify)
						.setVisibility(View.VISIBLE);
			}
			// An empty status or "Not Verified" counts as unverified. Any other text is treated as
			// verified and shown as is.
			if ((jsonObject.getString("youfbstatus").equals(""))
					|| (jsonObject.getString("youfbstatus")
							.equals("Not Verified"))) {
				isFbVerified = false;
				rootView.findViewById(R.id.show_profile_fb_verify)
						.setVisibility(View.GONE);
			} else {
				isFbVerified = true;
				rootView.findViewById(R.id.show_profile_fb_verify)
						.setVisibility(View.VISIBLE);
			}

			// The verification heading and block appear when at least one of the two checks
			// passed. Each sub-block shows only its own passing status.
			if (isMobileVerified || isFbVerified) {
				rootView.findViewById(R.id.verification_txt_qmatch)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.verify_block).setVisibility(
						View.VISIBLE);
				if (isMobileVerified) {
					rootView.findViewById(R.id.mobile_verify_block)
							.setVisibility(View.VISIBLE);
					((TextView) rootView.findViewById(R.id.show_prof_mobile))
							.setText(jsonObject.getString("mobile_status"));
				} else {
					rootView.findViewById(R.id.mobile_verify_block)
							.setVisibility(View.GONE);
				}
				if (isFbVerified) {
					rootView.findViewById(R.id.fb_verify_block).setVisibility(
							View.VISIBLE);
					((TextView) rootView.findViewById(R.id.show_prof_fb))
							.setText(jsonObject.getString("youfbstatus"));
				} else {
					rootView.findViewById(R.id.fb_verify_block).setVisibility(
							View.GONE);
				}
			} else {
				rootView.findViewById(R.id.verification_txt_qmatch)
						.setVisibility(View.GONE);
				rootView.findViewById(R.id.verify_block).setVisibility(
						View.GONE);
			}

			if (jsonObject.getString("youprofession1").equals("")) {
				rootView.findViewById(R.id.prof_qmatch).setVisibility(
						View.GONE);
			} else {
				rootView.findViewById(R.id.prof_qmatch).setVisibility(
						View.VISIBLE);
				((TextView) rootView.findViewById(R.id.prof_qmatch))
						.setText(jsonObject.getString("youprofession1"));
			}
			if (jsonObject.getString("youeducation1").equals("")) {
				rootView.findViewById(R.id.edu_qmatch).setVisibility(
						View.GONE);
			} else {
				rootView.findViewById(R.id.edu_qmatch).setVisibility(
						View.VISIBLE);
				((TextView) rootView.findViewById(R.id.edu_qmatch))
						.setText(jsonObject.getString("youeducation1"));
			}
			// Only the first entry of youpreferred_date is shown. Its type picks the category
			// icon: cafe, food, drinks, show, shop or explore, with any other type getting the
			// generic icon.
			if (jsonObject.getJSONArray("youpreferred_date").length() != 0) {
				rootView.findViewById(R.id.pref_dates_txt_qmatch)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.pref_dates_qmatch).setVisibility(
						View.VISIBLE);
				rootView.findViewById(R.id.layout_dates).setVisibility(
						View.VISIBLE);
				((TextView) rootView.findViewById(R.id.pref_dates_qmatch))
						.setText(jsonObject.getJSONArray("youpreferred_date")
								.getJSONObject(0).getString("text"));
				((TextView) rootView.findViewById(R.id.pref_dates_location))
						.setText(jsonObject.getJSONArray("youpreferred_date")
								.getJSONObject(0).getString("location"));
				((TextView) rootView.findViewById(R.id.pref_dates_category))
						.setText(jsonObject.getJSONArray("youpreferred_date")
								.getJSONObject(0).getString("category"));
				if (jsonObject.getJSONArray("youpreferred_date")
						.getJSONObject(0).getString("type").equals("cafe")) {
					((TextView) rootView.findViewById(R.id.pref_dates_category))
							.setCompoundDrawablesRelativeWithIntrinsicBounds(
									getResources()
											.getDrawable(
													R.drawable.myprofile_category_cafe),
									null,
									null,
									null);
				} else if (jsonObject.getJSONArray("youpreferred_date")
						.getJSONObject(0).getString("type").equals("food")) {
					((TextView) rootView.findViewById(R.id.pref_dates_category))
							.setCompoundDrawablesRelativeWithIntrinsicBounds(
									getResources()
											.getDrawable(
													R.drawable.myprofile_category_food),
									null,
									null,
									null);
				} else if (jsonObject.getJSONArray("youpreferred_date")
						.getJSONObject(0).getString("type").equals("drinks")) {
					((TextView) rootView.findViewById(R.id.pref_dates_category))
							.setCompoundDrawablesRelativeWithIntrinsicBounds(
									getResources()
											.getDrawable(
													R.drawable.myprofile_category_drinks),
									null,
									null,
									null);
				} else if (jsonObject.getJSONArray("youpreferred_date")
						.getJSONObject(0).getString("type").equals("show")) {
					((TextView) rootView.findViewById(R.id.pref_dates_category))
							.setCompoundDrawablesRelativeWithIntrinsicBounds(
									getResources()
											.getDrawable(
													R.drawable.myprofile_category_show),
									null,
									null,
									null);
				} else if (jsonObject.getJSONArray("youpreferred_date")
						.getJSONObject(0).getString("type").equals("shop")) {
					((TextView) rootView.findViewById(R.id.pref_dates_category))
							.setCompoundDrawablesRelativeWithIntrinsicBounds(
									getResources()
											.getDrawable(
													R.drawable.myprofile_category_shop),
									null,
									null,
									null);
				} else if (jsonObject.getJSONArray("youpreferred_date")
						.getJSONObject(0).getString("type").equals("explore")) {
					((TextView) rootView.findViewById(R.id.pref_dates_category))
							.setCompoundDrawablesRelativeWithIntrinsicBounds(
									getResources()
											.getDrawable(
													R.drawable.myprofile_category_explore),
									null,
									null,
									null);
				} else {
					((TextView) rootView.findViewById(R.id.pref_dates_category))
							.setCompoundDrawablesRelativeWithIntrinsicBounds(
									getResources()
											.getDrawable(
													R.drawable.myprofile_category_other),
									null,
									null,
									null);
				}
			} else {
				rootView.findViewById(R.id.pref_dates_txt_qmatch)
						.setVisibility(View.GONE);
				rootView.findViewById(R.id.pref_dates_qmatch).setVisibility(
						View.GONE);
				rootView.findViewById(R.id.layout_dates).setVisibility(
						View.GONE);
			}

			// Education and profession are rendered through Html.fromHtml, so markup in these
			// fields shows as formatted text.
			if (jsonObject.getString("youeducation").equals("")) {
				rootView.findViewById(R.id.edu_block).setVisibility(
						View.GONE);
			} else {
				rootView.findViewById(R.id.edu_block).setVisibility(
						View.VISIBLE);
				((TextView) rootView
						.findViewById(R.id.show_profile_edu_value))
						.setText(Html.fromHtml(jsonObject
								.getString("youeducation")));
			}

			if (jsonObject.getString("youprofession").equals("")) {
				rootView.findViewById(R.id.prof_block).setVisibility(
						View.GONE);
			} else {
				rootView.findViewById(R.id.prof_block).setVisibility(
						View.VISIBLE);
				((TextView) rootView
						.findViewById(R.id.show_profile_prof_value))
						.setText(Html.fromHtml(jsonObject
								.getString("youprofession")));
			}

			// About-me is shown only when youaboutmestatus is "1" and the text is non-empty. It is
			// URL-decoded, where '+' becomes a space, and then a few entities and break tags are
			// swapped by hand. For example "a%3Cbr%20%2F%3Eb" decodes to "a<br />b" and then
			// becomes "a", newline, "b".
			if (jsonObject.getString("youaboutmestatus").equals("1")
					&& !jsonObject.getString("youaboutme").equals("")) {
				rootView.findViewById(R.id.aboutme_txt_qmatch)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.about_me_qmatch).setVisibility(
						View.VISIBLE);
				((TextView) rootView.findViewById(R.id.about_me_qmatch))
						.setText(URLDecoder
								.decode(jsonObject.getString("youaboutme"),
										"UTF-8").replace("&gt;", ">")
								.replace("&lt;", "<").replace("<br />", "\n")
								.replace("<br>", "\n").replace("<br/>", "\n")
								.replace("&quot;", "\""));
			} else {
				rootView.findViewById(R.id.aboutme_txt_qmatch)
						.setVisibility(View.GONE);
				rootView.findViewById(R.id.about_me_qmatch).setVisibility(
						View.GONE);
			}

			// myfbstatus true with a non-empty c_f fills the friends grid. True with an empty c_f
			// hides the section. False shows the section with a connect link instead of the grid.
			if (jsonObject.getBoolean("myfbstatus")) {
				if (jsonObject.getJSONArray("c_f").length() > 0) {
					rootView.findViewById(R.id.common_friends_layout)
							.setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.friends_container)
							.setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.no_common_friends)
							.setVisibility(View.GONE);
					rootView.findViewById(R.id.connect_fb).setVisibility(
							View.GONE);

						final JSONArray friends = jsonObject
								.getJSONArray("c_f");
						final LinearLayout friendsContainer = (LinearLayout) rootView
								.findViewById(R.id.friends_container);
						// The grid is built in a posted runnable because item widths are computed
						// from friendsContainer.getWidth(), which must be measured first.
						friendsContainer.post(new Runnable() {

							@Override
							public void run() {
								// Old rows are cleared so that a profile switch does not keep the
								// previous profile's friends.
								friendsContainer.removeAllViews();
								// Common friends are laid out two per row
								for (int i = 0; i < friends.length() / 2
										+ (friends.length() % 2); i++) {

									// Row i holds friends 2i and 2i + 1. With 5 friends the loop
									// runs 5 / 2 + 5 % 2 = 3 times, and the last row holds only
									// index 4.
									try {
										LinearLayout layout = new LinearLayout(
												getActivity());
										layout.setOrientation(LinearLayout.HORIZONTAL);
										layout.setGravity(Gravity.LEFT);

										// Each item is half the container minus 5 dp wide, with a
										// 10 dp top margin. For a 720 px container at 480 dpi that
										// is 360 - 15 = 345 px. The two items in a row share this
										// params object.
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
												friendsContainer.getWidth() / 2
														- dpToPx(5),
														LinearLayout.LayoutParams.WRAP_CONTENT);
									
										params.setMargins(
												0,
												dpToPx(10),
												0, 0);
										

										View view = LayoutInflater.from(
												getActivity()).inflate(
                                                R.layout.fb_commonfriend,
												null);
										// Each friend's picture URL is built from their "id"
										// value.
										ImageLoader
												.getInstance()
												.displayImage(
														"https://graph.facebook.com/"
																+ friends
																		.getJSONObject(
                                                                                i * 2)
																		.getString(
                                                                                "id")
																+ "/picture",
														(ImageView) view
																.findViewById(R.id.image_common_friend));
										((TextView) view
												.findViewById(R.id.txt_common_friend))
												.setText(friends
														.getJSONObject(
                                                                i * 2)
														.getString("name"));
										view.setLayoutParams(params);
										layout.addView(view);
										// The second item is skipped when 2i + 1 equals the
										// length, which happens only in the last row of an
										// odd-sized list.
										if (i * 2 + 1 != friends.length()) {
											view = LayoutInflater.from(
													getActivity()).inflate(
                                                    R.layout.fb_commonfriend,
													null);
											ImageLoader
													.getInstance()
													.displayImage(
															"https://graph.facebook.com/"
																	+ friends
																			.getJSONObject(
                                                                                    i * 2 + 1)
																			.getString(
                                                                                    "id")
																	+ "/picture",
															(ImageView) view
																	.findViewById(R.id.image_common_friend));
											((TextView) view
													.findViewById(R.id.txt_common_friend))
													.setText(friends
															.getJSONObject(
                                                                    i * 2 + 1)
															.getString("name"));
											view.setLayoutParams(params);

											layout.addView(view);
										}
										friendsContainer.addView(layout);
									} catch (Exception e) {
										// A friend entry that fails to parse drops its whole row,
										// and the loop goes on with the next row.
										continue;
									}

								}
							}
						});
				} else {
					rootView.findViewById(R.id.common_friends_layout)
							.setVisibility(View.GONE);
				}
			} else {
				rootView.findViewById(R.id.common_friends_layout)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.friends_container)
						.setVisibility(View.GONE);
				rootView.findViewById(R.id.no_common_friends).setVisibility(
						View.GONE);
				rootView.findViewById(R.id.connect_fb).setVisibility(
						View.VISIBLE);
				// The server's fb_text is appended after the clickable phrase. createLink makes
				// that phrase open VerificationActivity, drawn in a fixed colour without
				// underline.
				String completeString = "Connect your Facebook "
						+ jsonObject.getString("fb_text");
				String partToClick = "Connect your Facebook";
				createLink((TextView) rootView.findViewById(R.id.find_common_friends), completeString, partToClick, new ClickableSpan() {
					
					@Override
					public void onClick(View widget) {
						startActivity(new Intent(getActivity(), VerificationActivity.class));	
					}
					
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						int linkColor;
						linkColor = (Color.parseColor("#125688"));
						ds.setColor(linkColor);
						ds.setUnderlineText(false);
					}
				});				
			}

			// A missing youinterests throws into the outer catch and skips everything after it in
			// this try, including the interest views.
			final JSONArray interests = jsonObject
					.getJSONArray("youinterests");
			// An empty interest list hides the heading, the common count, the layout and the
			// container together.
			if (interests.length() == 0) {
				rootView.findViewById(R.id.interest_layout).setVisibility(
						View.GONE);
				rootView.findViewById(R.id.pref_interests_txt_qmatch)
						.setVisibility(View.GONE);
				rootView.findViewById(R.id.common_interests_qmatch)
						.setVisibility(View.GONE);
				rootView.findViewById(R.id.interests_container)
						.setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.interest_layout).setVisibility(
						View.VISIBLE);
				rootView.findViewById(R.id.pref_interests_txt_qmatch)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.common_interests_qmatch)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.interests_container)
						.setVisibility(View.VISIBLE);

				final FlowLayout interestsContainer = (FlowLayout) rootView
						.findViewById(R.id.interests_container);
				// Chips are added in a posted runnable, and the container is cleared first so a
				// profile switch does not keep old chips.
				interestsContainer.post(new Runnable() {

					@Override
					public void run() {
						try {
							interestsContainer.removeAllViews();
						} catch (Exception e) {

						}
						// Each interest becomes a TextView chip with 15 by 5 dp padding, 10 dp
						// right and bottom margins and 14 sp text. A chip that fails to build is
						// skipped and the loop continues.
						for (int i = 0; i < interests.length(); i++) {
							try {
								FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								params.setMargins(0, 0, dpToPx(10),
										dpToPx(10));
								TextView view = new TextView(getActivity());
								view.setPadding(dpToPx(15), dpToPx(5),
										dpToPx(15), dpToPx(5));
								view.setLayoutParams(params);
								view.setText(interests.getJSONObject(i)
										.getString("interest"));
								view.setTextSize(14);
								// Common interests get dark text and the selected background, and
								// others get grey text and the plain background. Entries of type
								// "fb" also get a leading icon in the matching state.
								if (interests.getJSONObject(i).getBoolean(
										"common")) {
									view.setTextColor(Color
											.parseColor("#333333"));
									view.setBackgroundResource(R.drawable.interest_itemselected);
									if (interests.getJSONObject(i)
											.getString("type").equals("fb")) {
										view.setCompoundDrawablePadding(dpToPx(10));
										view.setCompoundDrawablesRelativeWithIntrinsicBounds(
												getResources()
														.getDrawable(
																R.drawable.common_fb_focus),
												null, null, null);
									} else {
										view.setCompoundDrawablesRelativeWithIntrinsicBounds(
												null, null, null, null);
									}
								} else {
									view.setTextColor(Color
											.parseColor("#757575"));
									view.setBackgroundResource(R.drawable.interest_item);
									if (interests.getJSONObject(i)
											.getString("type").equals("fb")) {
										view.setCompoundDrawablePadding(dpToPx(10));
										view.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(
														R.drawable.common_fb_normal),
												null, null, null);
									} else {
										view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
									}
								}
								interestsContainer.addView(view);
							} catch (Exception e) {

							}
						}
					}
				});
			}
		} catch (JSONException | UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		// The first thumbnail and indicator are shown or hidden from photos_count here, before the
		// gallery's first selection event, which applies the same rule again.
		try {
			if (jsonObject.getInt("photos_count") == 0) {
				rootView.findViewById(R.id.thumbnail_1).setVisibility(
						View.GONE);
				rootView.findViewById(R.id.indicator_1).setVisibility(
						View.GONE);
			} else {
				rootView.findViewById(R.id.thumbnail_1).setVisibility(
						View.VISIBLE);
				rootView.findViewById(R.id.indicator_1).setVisibility(
						View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The profile appears only at the end of loadMatch, so the user never sees it half filled.
		rootView.findViewById(R.id.qmatch_progress)
				.setVisibility(View.GONE);
		rootView.findViewById(R.id.root_view).setVisibility(View.VISIBLE);

	}

	/**
	 * Sends a like for the profile in jsonObject when network_state is true. Codes 1 and 2 show
	 * the mutual popup if youwavestatus1 is "1", then play the like animation, whose end calls
	 * nextProfile. Code 10 shows the session dialog, and code 3 with like_error 1 opens the
	 * "likes-over" upgrade popup, while code 3 with any other value shows the paid done popup.
	 * Other codes are shown as a toast.
	 */
	private void like() {
		if (sharedPreferences.getBoolean("network_state", false)) {
			final HttpHelper util = new HttpHelper(getActivity());
			com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
			client.setBasicAuth(sharedPreferences.getString(
					"username", ""), sharedPreferences.getString(
					"password", ""));
			RequestParams params = new RequestParams();
			params.put("myname",
					sharedPreferences.getString("username", ""));
			params.put("mystatus",
					sharedPreferences.getString("mystatus", "0"));
			try {
				params.put("vid", jsonObject.getString("userid"));
				params.put("youname", jsonObject.getString("youname"));
				// yougender here is taken from the profile's "gender" key.
				params.put("yougender", jsonObject.getString("gender"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			client.post(
					"https://www.dating-app.example/v2/homev1/qq_like.php",
					util.getAuthParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] response) {
							try {
								JSONObject object = new JSONObject(
										new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8")));
								if (object.getInt("success") == 1
										|| object.getInt("success") == 2) {
									// Unlike superLike, a like does not publish an inbox message
									// and does not open the confirmation activity when the other
									// person has not liked back.
									if (jsonObject.getString("youwavestatus1")
											.equals("1")) {
										showBothLikeOtherPopup(jsonObject,
												object.getString("msg"));
									}
									rootView.findViewById(R.id.ic_like_popup).setAlpha(1f);
									YoYo.with(new FadeInAnimator())
											.duration(500)
											.playOn(rootView.findViewById(R.id.ic_like_popup));
									Animation scaleUpAnim = AnimationUtils
											.loadAnimation(getActivity(),
													R.anim.circular_scale);
									scaleUpAnim
											.setAnimationListener(new AnimationListener() {

												@Override
												public void onAnimationStart(
														Animation arg0) {
													rootView.findViewById(
															R.id.like_animate_view)
															.setDrawingCacheEnabled(
																	true);

												}

												@Override
												public void onAnimationRepeat(
														Animation arg0) {

												}

												@Override
												public void onAnimationEnd(
														Animation arg0) {
													rootView.findViewById(
															R.id.like_animate_view)
															.setDrawingCacheEnabled(
																	false);
													rootView.findViewById(
															R.id.ic_like_popup)
															.setAlpha(0f);
													rootView.findViewById(
															R.id.like_animate_view)
															.setAlpha(0f);
													try {
														nextProfile();
													} catch (JSONException e) {
														e.printStackTrace();
													}

												}
											});
									rootView.findViewById(R.id.like_animate_view)
											.setAlpha(1f);
									rootView.findViewById(R.id.like_animate_view)
											.startAnimation(scaleUpAnim);
								} else if (object.getInt("success") == 10) {
									new MaterialDialog.Builder(getActivity())
											.content(object.getString("msg"))
											.positiveText("OK")
											.callback(
													new MaterialDialog.Callback() {

														@Override
														public void onPositive(
																MaterialDialog arg0) {
															sharedPreferences
																	.edit()
																	.clear().commit();
															((TalvoMexApplication) getActivity()
																	.getApplicationContext())
																	.trackLogout("invalid_session");
															getActivity()
																	.finish();
														}

														@Override
														public void onNegative(
																MaterialDialog arg0) {

														}
													}).build().show();
								} else if (object.getInt("success") == 3) {
									// like_error 1 opens the upgrade popup with key "likes-over",
									// and any other value shows the paid done popup.
									if (object.getInt("like_error") == 1) {
										((NewBaseActivity) getActivity())
												.showUpgradePopup("likes-over",
														jsonObject.getString("userid"),jsonObject.getString("youname"));
									} else {
										showDonePopupForPaid();
									}
								} else {
									Toast.makeText(getActivity(),
											object.getString("msg"),
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						// An HTTP failure is ignored, so the same profile stays on screen and the
						// user can press the button again.
						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {

						}
					});
		} else {
			Toast.makeText(
					getActivity(),
					"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles request code 0, the storage request from inviteFriend. Both grants, in an array of
	 * exactly two results, retry the invite with the saved inviteResponse. Anything else opens a
	 * dialog offering the app settings or a text-only share. Other request codes go to the
	 * superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == 0) {
			if (grantResults.length == 2
					&& (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
				
				try {
					inviteFriend(inviteResponse);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// The dialog is built with autoDismiss(false), and neither callback dismisses it,
				// so it stays up after either button is pressed.
				new MaterialDialog.Builder(getActivity())
						.content(
								"App needs access to external storage to save a file")
						.positiveText("GRANT").negativeText("CANCEL")
						.autoDismiss(false)
						.callback(new MaterialDialog.Callback() {

							@Override
							public void onPositive(MaterialDialog arg0) {
								// Opens this app's system settings page, where the user can grant
								// storage access by hand.
								Intent i = new Intent(
										Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								i.setData(Uri.parse("package:"
										+ getActivity()
												.getPackageName()));
								startActivity(i);

							}

							@Override
							public void onNegative(MaterialDialog arg0) {
								Intent shareIntent = new Intent(
										android.content.Intent.ACTION_SEND);
								shareIntent.setType("text/*");
								try {
									shareIntent.putExtra(
											android.content.Intent.EXTRA_TEXT,
											inviteResponse
													.getString("whatsapp"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								startActivity(Intent.createChooser(
										shareIntent, "Share with"));
								rootView.findViewById(
										R.id.qmatch_progress)
										.setVisibility(View.GONE);
								rootView.findViewById(
										R.id.invite_layout).setVisibility(
										View.VISIBLE);

							}
						}).build().show();

			}
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * With both storage permissions granted, swaps the invite layout for the progress indicator,
	 * downloads the invite image, saves it as a PNG and opens a share chooser with the image and
	 * text. Without them, it requests both with code 0, and both branches make the same request,
	 * so onRequestPermissionsResult carries on.
	 */
	private void inviteFriend(final JSONObject response) {
		if(ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
		
		rootView.findViewById(R.id.invite_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.qmatch_progress).setVisibility(
				View.VISIBLE);
		AsyncHttpClient client = new AsyncHttpClient();
		// The pattern ".*" accepts any response content type. BinaryHttpResponseHandler checks the
		// type against this list before calling onSuccess.
		String[] allowedTypes = new String[] { ".*" };
		// Redirects that revisit a URL are allowed, so a redirect chain back to a seen address
		// does not fail the download.
		client.getHttpClient().getParams()
				.setParameter("http.protocol.allow-circular-redirects", true);
		// A missing image key throws here, and the catch leaves the invite layout hidden and the
		// progress indicator showing.
		try {
			// Html.fromHtml turns HTML entities in the URL, such as "&amp;", into plain characters
			// before the request.
			client.get(Html.fromHtml(response.getString("whatsapp_image"))
					.toString(), new BinaryHttpResponseHandler(allowedTypes) {

				@SuppressWarnings("deprecation")
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

					// The downloaded bytes are decoded to a bitmap, which saveBitmap writes to
					// external storage so it can be attached as a file Uri.
					Bitmap bmp = BitmapFactory.decodeByteArray(arg2, 0,
							arg2.length);
					Intent shareIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					shareIntent.setType("image/*");
					try {
						shareIntent.putExtra(
								android.content.Intent.EXTRA_TEXT,
								response.getString("whatsapp"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The saved file is attached as EXTRA_STREAM with a file Uri.
					shareIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(saveBitmap(bmp)));

					// The invite layout is restored after the chooser opens, so returning from the
					// share shows the invite screen again.
					startActivity(Intent.createChooser(shareIntent,
							"Share with"));
					rootView.findViewById(R.id.qmatch_progress)
							.setVisibility(View.GONE);
					rootView.findViewById(R.id.invite_layout)
							.setVisibility(View.VISIBLE);
				}

				// A failed download restores the invite layout and shows the offline toast.
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					rootView.findViewById(R.id.qmatch_progress)
							.setVisibility(View.GONE);
					rootView.findViewById(R.id.invite_layout)
							.setVisibility(View.VISIBLE);
					Toast.makeText(
							getActivity(),
							"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
							Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		}else{
			if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
					ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
							Manifest.permission.READ_EXTERNAL_STORAGE)){
				ActivityCompat.requestPermissions(getActivity(),
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
						0);
			}  else{
				ActivityCompat.requestPermissions(getActivity(),
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
						0);
			}
		}
	}

	/**
	 * Posts the profile's userid as vid to record the visit. Only code 10 is handled, through
	 * onBlocked, and failures are ignored.
	 */
	private void sendVisitToDB(String userid) {
		HttpHelper util = new HttpHelper(getActivity());
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		client.setBasicAuth(sharedPreferences.getString("username", ""),
				sharedPreferences.getString("password", ""));
		RequestParams params = new RequestParams();
		params.put("vid", userid);
		client.post("https://www.dating-app.example/v2/homev1/qq_send_visit.php",
				util.getAuthParams(params), new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] response) {
						try {
							JSONObject object = new JSONObject(
									new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8")));
							if (object.getInt("success") == 10) {
								HttpHelper helper = new HttpHelper(getActivity());
								helper.onBlocked();
							}
						} catch (JSONException | UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {

					}
				});
	}

	/**
	 * Writes the bitmap as a PNG to the root of external storage, named with the current
	 * millisecond count, and returns the File. The path is returned even if writing failed.
	 */
	private File saveBitmap(Bitmap bmp) {
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		File file = new File(extStorageDirectory, "Talvomex_"
				+ System.currentTimeMillis() + ".png");
		OutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			// The finally block closes the stream again even when the try already did. This covers
			// the case where compress or flush throws before close.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Linear scan of the queue comparing userid strings. It throws if either object lacks userid,
	 * which the matches handler's catch then handles.
	 */
	private boolean exists(JSONObject object) throws JSONException {
		for (JSONObject profileObject:mArrayList) {
			if(profileObject.getString("userid").equals(object.getString("userid"))){
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds and shows a full-screen mutual-like popup. The user's own name and age go in urname,
	 * the other person's in myname, and both photos are square-cropped when their asynchronous
	 * loads finish. The popup is pushed onto the host activity's popupStack. Its keep-matching
	 * button closes it, and its send-message button opens ChatThreadActivity for this profile
	 * first. It reads the profile passed in, not the field.
	 */
	public void showBothLikeOtherPopup(final JSONObject jsonObject, String msg)
			throws JSONException {
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// This local rootView shadows the field, so lookups here hit the popup layout. The
		// fragment layout is reached as this.rootView when the popup is anchored.
		final View rootView = li.inflate(R.layout.like_eachother, null);
		((TextView) rootView.findViewById(R.id.urname)).setText(sharedPreferences
				.getString("username", "")
				+ ", "
				+ sharedPreferences.getString("age", ""));
		((TextView) rootView.findViewById(R.id.myname)).setText(jsonObject
				.getString("youname") + ", " + jsonObject.getString("youage"));
		((TextView) rootView.findViewById(R.id.yourprofession)).setText(profession);

		// An empty youprofession1 hides the other person's profession line.
		if (jsonObject.getString("youprofession1").equals("")) {
			rootView.findViewById(R.id.myprofession).setVisibility(
					View.GONE);
		} else {
			rootView.findViewById(R.id.myprofession).setVisibility(
					View.VISIBLE);
			((TextView) rootView.findViewById(R.id.myprofession))
					.setText(jsonObject.getString("youprofession1"));
		}
		// The other person's first photo is used. An empty list throws out of this method before
		// the popup is shown.
		imgLoader.loadImage(jsonObject.getJSONArray(
                "youphotos_list").getString(0), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				try {
					((MLRoundedImageView) rootView.findViewById(R.id.myimage))
					.setImageBitmap(squareIt(arg2));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});
		
		// The user's own thumbnail path from preferences is loaded the same way. Each image is set
		// only if decoding and cropping succeed.
		imgLoader.loadImage(sharedPreferences.getString("mythumbpath", ""), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

					try {
						((MLRoundedImageView) rootView.findViewById(R.id.yourimage))
						.setImageBitmap(squareIt(arg2));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});

		// The popup fills the screen and is anchored to the fragment's own layout.
		popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		((NewBaseActivity) getActivity()).popupStack.add(popupWindow);
		popupWindow.showAtLocation(this.rootView, Gravity.CENTER_HORIZONTAL
				| Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL, 0, 0);
		// These properties are applied after showAtLocation.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());


		((TextView) rootView.findViewById(R.id.bothlike_txt)).setText(msg);

		// Keep matching closes only the popup. The next profile has already been loaded, or will
		// be when the animation ends.
		rootView.findViewById(R.id.keep_matching).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();

					}
				});
		rootView.findViewById(R.id.send_msg).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							startActivity(new Intent(getActivity(),
									ChatThreadActivity.class).putExtra(
									"name", jsonObject.getString("youname"))
									.putExtra("img",
											jsonObject.getString("youimage"))
									.putExtra("vid",
											jsonObject.getString("userid")));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						popupWindow.dismiss();

					}
				});
		// Tick, text and buttons zoom in over 1000, 800 and 400 ms, and each starts after layout
		// through post.
		rootView.findViewById(R.id.popup_tick).post(new Runnable() {

			@Override
			public void run() {
				YoYo.with(Techniques.ZoomIn).duration(1000)
						.playOn(rootView.findViewById(R.id.popup_tick));
			}
		});
		rootView.findViewById(R.id.bothlike_txt).post(new Runnable() {

			@Override
			public void run() {
				YoYo.with(Techniques.ZoomIn).duration(800)
						.playOn(rootView.findViewById(R.id.bothlike_txt));
			}
		});
		rootView.findViewById(R.id.bothlike_btns).post(new Runnable() {

			@Override
			public void run() {
				YoYo.with(Techniques.ZoomIn).duration(400)
						.playOn(rootView.findViewById(R.id.bothlike_btns));

			}
		});
		// The two profile boxes slide in from opposite sides, using the slide_left and slide_right
		// animations.
		rootView.findViewById(R.id.bothlike_firstbox).post(new Runnable() {

			@Override
			public void run() {
				Animation fadeUpAnim = AnimationUtils.loadAnimation(
						getActivity(), R.anim.slide_left);
				rootView.findViewById(R.id.bothlike_firstbox).setAnimation(
						fadeUpAnim);
				fadeUpAnim.start();
			}
		});
		rootView.findViewById(R.id.bothlike_secondbox).post(new Runnable() {

			@Override
			public void run() {
				Animation fadeDownAnim = AnimationUtils.loadAnimation(
						getActivity(), R.anim.slide_right);
				rootView.findViewById(R.id.bothlike_secondbox).setAnimation(
						fadeDownAnim);
				fadeDownAnim.start();
			}
		});

	}
	
	/**
	 * Center-crops a non-square bitmap to a square whose side is the shorter edge. For 400 x 300,
	 * startfrom is (400 - 300) / 2 = 50, giving the 300 x 300 region from x 50 to 350. For 300 x
	 * 500 the offset is 100 on y. A square input is returned unchanged.
	 */
	private Bitmap squareIt(Bitmap arg2) throws Exception {
		if (arg2.getWidth() != arg2.getHeight()) {
			Bitmap imgNew;
			if (arg2.getWidth() > arg2.getHeight()) {
				int startfrom = (arg2.getWidth() - arg2.getHeight()) / 2;
				imgNew = Bitmap.createBitmap(arg2, startfrom, 0, arg2.getHeight(),
						arg2.getHeight());
			} else {
				int startfrom = (arg2.getHeight() - arg2.getWidth()) / 2;
				imgNew = Bitmap.createBitmap(arg2, 0, startfrom, arg2.getWidth(),
						arg2.getWidth());
			}
			arg2 = imgNew; // reset Image
		}
		return arg2;
	}
	
	/**
	 * Shows a payment screen at most once per flag. to_show_green_dialog is checked first, so if
	 * both flags are set, only the success screen opens now and the error screen opens on a later
	 * call. Each flag is cleared right after its screen is started.
	 */
	protected void checkDialog() {
		try {
			sharedPreferences = getActivity().getSharedPreferences("MyPref",
					Context.MODE_PRIVATE);
			if (sharedPreferences.getBoolean("to_show_green_dialog", false)) {
				showDialog();
				Editor editor = sharedPreferences.edit();
				editor.putBoolean("to_show_green_dialog", false);
				editor.commit();
			} else if (sharedPreferences.getBoolean("to_show_error_dialog",
					false)) {
				showError();
				Editor editor = sharedPreferences.edit();
				editor.putBoolean("to_show_error_dialog", false);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens PaymentFailureActivity. Unlike showDialog, an exception from startActivity is not
	 * caught here.
	 */
	void showError() {
		startActivity(new Intent(getActivity(), PaymentFailureActivity.class));
	}

	/**
	 * Opens PaymentSuccessActivity, printing rather than throwing if the start fails.
	 */
	void showDialog() {
		try {
			startActivity(new Intent(getActivity(), PaymentSuccessActivity.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Throws JSONException when the profile has no userid, which stops loadMatch before anything
	 * is drawn.
	 */
	public void visit(JSONObject obj) throws JSONException {
		sendVisitToDB(obj.getString("userid"));
	}

	/**
	 * The report is sent with the selected reason as content and the trimmed text as expl. Status
	 * 0 shows the offline toast.
	 */
	private void reportUser(final String content, final String expl)
			throws JSONException {
		// Without network_state, no report is sent and the offline toast appears, even though the
		// report dialog has already closed.
		if (sharedPreferences.getBoolean("network_state", false)) {
			final HttpHelper util = new HttpHelper(getActivity());
			com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
			client.setBasicAuth(sharedPreferences.getString(
					"username", ""), sharedPreferences.getString(
					"password", ""));
			RequestParams params = new RequestParams();
			// Report and block use the same endpoint and are told apart by the "type" parameter.
			params.put("type", "report");
			params.put("youname", jsonObject.getString("youname"));
			params.put("vid", jsonObject.getString("userid"));
			params.put("expl", expl);
			params.put("content", content);
			client.post(
					"https://www.dating-app.example/v2/homev1/qq_reportuser.php",
					util.getAuthParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] response) {
							try {
								JSONObject object;
								try {
									object = new JSONObject(
											new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8")));
									// The first parse only triggers onBlocked for code 10. Its
									// failure is printed and does not stop the second parse.
									if (object.getInt("success") == 10) {
										HttpHelper helper = new HttpHelper(getActivity());
										helper.onBlocked();
									}
								} catch (JSONException | UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								JSONObject object2 = new JSONObject(
										new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8")));
								// getString makes the check work whether the server sends success
								// as the number 1 or the string "1".
								if (object2.getString("success")
										.equals("1")) {
									nextProfile();
								}
								// The thank-you screen opens with the server's msg whatever the
								// success value, but the profile advances only on "1".
								startActivity(new Intent(getActivity(),
										ThankYouPopupActivity.class).putExtra(
										"msg", object2.getString("msg")));

							} catch (JSONException | UnsupportedEncodingException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							// Status 0 shows the offline toast and status 401 the helper's dialog.
							// Other failures do nothing.
							if (arg0 == 0) {
								Toast.makeText(
										getActivity(),
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_SHORT).show();
							} else if (arg0 == 401) {
								HttpHelper helper = new HttpHelper(getActivity());
								helper.showDialog();
							}
						}
					});
		} else {
			Toast.makeText(
					getActivity(),
					"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Advances to the next queued profile after an action. The queue must not be empty, since
	 * remove(0) throws otherwise.
	 */
	private void nextProfile() throws JSONException {
		((StickyScrollView) rootView.findViewById(R.id.sticky_scroll)).smoothScrollTo(0, 0);
		// Removing the head makes the next profile index 0, which is the one loadMatch renders.
		mArrayList.remove(0);
		if (mArrayList.size() > 0) {
			loadMatch();
			// Each advance also requests the next page at the current offset. exists() filters any
			// profiles already queued, so the queue keeps growing ahead of the user.
			loadQuickMatches();
		} else {
			rootView.findViewById(R.id.qmatch_progress)
					.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.root_view)
					.setVisibility(View.GONE);
			// With the queue empty, the offset goes back to 0 and a new list is made. The next
			// reply is then treated as a first page: it either renders a profile or shows the
			// invite or preferences message.
			start = 0;
			mArrayList = new ArrayList<>();
			loadQuickMatches();
		}
	}

	/**
	 * Sends a block for the profile in jsonObject when network_state is true. A success of "1"
	 * advances to the next profile, and the server's msg is shown in a dialog in every parsed
	 * case.
	 */
	private void blockUser() throws JSONException {
		if (sharedPreferences.getBoolean("network_state", false)) {
			final HttpHelper util = new HttpHelper(getActivity());
			com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
			client.setBasicAuth(sharedPreferences.getString(
					"username", ""), sharedPreferences.getString(
					"password", ""));
			RequestParams params = new RequestParams();
			// The type "block" posts to the same endpoint as reportUser, without the reason
			// fields.
			params.put("type", "block");
			params.put("youname", jsonObject.getString("youname"));
			params.put("vid", jsonObject.getString("userid"));
			client.post(
					"https://www.dating-app.example/v2/homev1/qq_reportuser.php",
					util.getAuthParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] response) {
							try {
								JSONObject object;
								try {
									object = new JSONObject(
											new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8")));
									if (object.getInt("success") == 10) {
										HttpHelper helper = new HttpHelper(getActivity());
										helper.onBlocked();
									}
								} catch (JSONException | UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								JSONObject object2 = new JSONObject(
										new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8")));
								// As in reportUser, the success value is compared as a string, and
								// only "1" advances.
								if (object2.getString("success")
										.equals("1")) {
									nextProfile();
								}
								// The dialog appears for failed blocks as well, carrying the
								// server's explanation.
								new MaterialDialog.Builder(getActivity())
										.content(object2.getString("msg"))
										.positiveText("OK").build().show();

							} catch (JSONException | UnsupportedEncodingException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							if (arg0 == 0) {
								Toast.makeText(
										getActivity(),
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_SHORT).show();
							} else if (arg0 == 401) {
								HttpHelper helper = new HttpHelper(getActivity());
								helper.showDialog();
							}
						}
					});
		} else {
			Toast.makeText(
					getActivity(),
					"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Sends a dislike for the profile in jsonObject when network_state is true. Only code 1 plays
	 * the dislike animation, which calls nextProfile when it ends. Code 10 shows the session
	 * dialog, and any other code is shown as a toast. Unlike like and superLike, there is no case
	 * for code 2 or 3.
	 */
	private void dislike() {
		if (sharedPreferences.getBoolean("network_state", false)) {
			final HttpHelper util = new HttpHelper(getActivity());
			com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
			client.setBasicAuth(sharedPreferences.getString(
					"username", ""), sharedPreferences.getString(
					"password", ""));
			RequestParams params = new RequestParams();
			// Only myname, mystatus and vid are sent. A missing userid leaves vid out, but the
			// request is still posted.
			params.put("myname",
					sharedPreferences.getString("username", ""));
			params.put("mystatus",
					sharedPreferences.getString("mystatus", "0"));
			try {
				params.put("vid", jsonObject.getString("userid"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			client.post(
					"https://www.dating-app.example/v2/homev1/qq_dislike.php",
					util.getAuthParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] response) {
							try {
								JSONObject object = new JSONObject(
										new ResponseHelper(getActivity()).getJSON(new String(response, "UTF-8")));
								// The overlay is made opaque before the animation is loaded and
								// started, the same ordering like and superLike use.
								if (object.getInt("success") == 1) {
									rootView.findViewById(
											R.id.ic_dislike_popup).setAlpha(
											1f);
									YoYo.with(new FadeInAnimator())
											.duration(500)
											.playOn(rootView
													.findViewById(R.id.ic_dislike_popup));

									rootView.findViewById(
											R.id.dislike_animate_view)
											.setAlpha(1f);
									Animation scaleUpAnim = AnimationUtils
											.loadAnimation(getActivity(),
													R.anim.circular_scale);
									scaleUpAnim
											.setAnimationListener(new AnimationListener() {

												@Override
												public void onAnimationStart(
														Animation arg0) {
													rootView.findViewById(
															R.id.dislike_animate_view)
															.setDrawingCacheEnabled(
																	true);

												}

												@Override
												public void onAnimationRepeat(
														Animation arg0) {

												}

												@Override
												public void onAnimationEnd(
														Animation arg0) {
													rootView.findViewById(
															R.id.dislike_animate_view)
															.setDrawingCacheEnabled(
																	false);
													rootView.findViewById(
															R.id.ic_dislike_popup)
															.setAlpha(0f);
													rootView.findViewById(
															R.id.dislike_animate_view)
															.setAlpha(0f);
													try {
														nextProfile();
													} catch (JSONException e) {
														e.printStackTrace();
													}

												}
											});
									// Starting the animation on dislike_animate_view leads to
									// onAnimationEnd, which calls nextProfile. Until then the same
									// profile stays under the overlay.
									rootView.findViewById(R.id.dislike_animate_view)
											.startAnimation(scaleUpAnim);
								} else if (object.getInt("success") == 10) {
									new MaterialDialog.Builder(getActivity())
											.content(object.getString("msg"))
											.positiveText("OK")
											.callback(
													new MaterialDialog.Callback() {

														@Override
														public void onPositive(
																MaterialDialog arg0) {
															sharedPreferences
																	.edit()
																	.clear()
																	.commit();
															((TalvoMexApplication) getActivity()
																	.getApplicationContext())
																	.trackLogout("invalid_session");
															getActivity()
																	.finish();
														}

														@Override
														public void onNegative(
																MaterialDialog arg0) {

														}
													}).build().show();
								} else {
									// Any other code shows the server's msg as a long toast
									// without advancing.
									Toast.makeText(getActivity(),
											object.getString("msg"),
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						// An HTTP failure is ignored, so the profile stays and the button can be
						// pressed again.
						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {

						}
					});
		} else {
			Toast.makeText(
					getActivity(),
					"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows a full-screen popup anchored to the activity's decor view, whose submit button
	 * dismisses it. It is pushed onto the host activity's popupStack after being shown.
	 */
	private void showDonePopupForPaid() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_done_popup, null);
		final PopupWindow popWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The listener captures popWindow as a final local, so each popup dismisses only itself.
		view.findViewById(R.id.submit_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						popWindow.dismiss();

					}
				});
		popWindow.setContentView(view);
		popWindow.setAnimationStyle(R.style.PopupAnimation);
		// The decor view is used as the anchor, so this popup does not depend on the fragment's
		// layout.
		popWindow
				.showAtLocation(getActivity().getWindow().getDecorView()
						.getRootView(), Gravity.CENTER_HORIZONTAL
						| Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL, 0, 0);
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		((NewBaseActivity) getActivity()).popupStack.add(popWindow);
	}

}
