/*
 * Shows the refer-and-earn screen: onCreateView inflates the layout and wires the share, copy and
 * coupon buttons, and onActivityCreated schedules the action bar setup and a single authenticated
 * POST through a Handler. The response fills shared fields (shareText, coupons, the link text)
 * that the button listeners read later; shareText and coupons stay null until a response with
 * success "1" arrives. Such a response fills the texts, the redeem list and the coupon link, shows
 * the main view and hides the progress wheel. Failures only show a toast or HttpHelper's dialog.
 */
package com.talvomex;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.adapters.CouponListAdaper;
import com.talvomex.adapters.RedeemListAdapter;
import com.talvomex.beanclass.Coupon;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferFragment extends Fragment {

	View rootView;
	RedeemListAdapter adapter;
	ListView redeemListView;
	TextView linkTv, copyBtn;
	View whatsappBtn, moreAppsBtn, facebookBtn;
	TextView viewCouponsTv;
	MaterialishProgressWheel progressWheel;
	ScrollView mainView;
	protected SlidingMenu slidingMenu;
	private SharedPreferences sharedPreferences;
	private TextView actionbarSubTitleTextView;
	private FasterImageView actionbarHomeImage;
	private TextView actionbarTitleTextView;
	private TextView actionbarHomeCountTextView;
	private RelativeLayout rightArrowLayout;
	TextView titleTv, subtitleTv;
	/**
	 * Sent as EXTRA_TEXT by the first share button and the generic share button; null until
	 * getReferData receives success "1".
	 */
	protected String shareText;
	protected PopupWindow couponsPopupWindow;
	/**
	 * Replaced by a new list on each successful response and appended to by addCoupon; the coupon
	 * dialog shows it as it stands when clicked.
	 */
	protected ArrayList<Coupon> coupons;
	private TextView earnedAmountTv;
	/**
	 * Created in onActivityCreated; onDestroyView clears its queue so the delayed request cannot
	 * run against a destroyed view.
	 */
	private Handler handler;

	/**
	 * Hands the fragment to BaseActivity.switchContent; does nothing when detached or when hosted
	 * by any other activity type.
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
	 * Appends coupons parsed from a JSON array string to the existing list, so coupons must
	 * already be non-null, which happens only after a successful getReferData. Each element needs
	 * "coupon_name", "expdate" and "title"; a missing key stops the loop, keeps the items added
	 * before it and leaves the link's visibility unchanged.
	 */
	public void addCoupon(String couponsJson) {
		try {
			JSONArray couponsJsonArray = new JSONArray(couponsJson);
			for (int i = 0; i < couponsJsonArray.length(); i++) {
				Coupon obj = new Coupon();
				JSONObject couponsItem = couponsJsonArray.getJSONObject(i);
				obj.setCouponCode(couponsItem.getString("coupon_name"));
				obj.setCouponExpiry("Exp:"
						+ couponsItem.getString("expdate"));
				obj.setCouponTitle(couponsItem.getString("title"));
				coupons.add(obj);
			}
			// The link is shown even when the array was empty, unlike in getReferData, which hides
			// it for an empty list.
			viewCouponsTv.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Custom Actionbar Settings
	 */
	protected void customActionBar() {
		// Looks up the action bar views inside rootView, so it must run after onCreateView; a
		// failed lookup is printed and the remaining steps are skipped.
		try {
			rightArrowLayout = (RelativeLayout) rootView
					.findViewById(R.id.actionbar_right_arrow_icon_layout);
			rightArrowLayout.setVisibility(View.INVISIBLE);

			actionbarHomeCountTextView = (TextView) rootView
					.findViewById(R.id.actionbar_left_notifcation_textview);

			actionbarTitleTextView = (TextView) rootView
					.findViewById(R.id.actionbar_title_textview);
			actionbarTitleTextView.setText("Refer and Earn");
			actionbarSubTitleTextView = (TextView) rootView
					.findViewById(R.id.actionbar_sub_title_textview);
			actionbarSubTitleTextView.setVisibility(View.GONE);
			actionbarHomeImage = (FasterImageView) rootView
					.findViewById(R.id.actionbar_left_home_icon);
			// Tapping the home icon toggles the host's sliding menu with its mode set to LEFT; it
			// assumes the host is a BaseActivity, and a failed cast or a detached fragment is
			// caught and printed.
			actionbarHomeImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						slidingMenu = ((BaseActivity) getActivity())
								.getSlidingMenu();
						slidingMenu.setMode(SlidingMenu.LEFT);
						((BaseActivity) getActivity()).toggle();
						slidingMenu.setMode(SlidingMenu.LEFT);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sends one request only if the "network_state" preference is true, otherwise shows the
	 * connection toast at once. Credentials and the user id come from the preferences loaded in
	 * onCreateView.
	 */
	public void getReferData() {
		if (sharedPreferences.getBoolean("network_state", false)) {
			AsyncHttpClient client = new AsyncHttpClient();
			// The stored username is lowercased before the password is appended, e.g. "User1" and
			// "pw" encode "user1:pw"; NO_WRAP keeps the Base64 output on one line, as a header
			// value needs.
			client.addHeader("Authorization", "Basic "

			+ Base64.encodeToString(
					(sharedPreferences.getString("username", "").toLowerCase()
							+ ":" + sharedPreferences
								.getString("password", "")).getBytes(),
					Base64.NO_WRAP));
			// Timeout of 60000 ms, one minute.
			client.setTimeout(60000);
			RequestParams params = new RequestParams();
			params.put("id", sharedPreferences.getString("userid", ""));
			// The body holds the "id" parameter after HttpHelper.getAuthParams has processed it;
			// both callbacks update views directly.
			client.post("https://api.app.example/apiv2/refernearn.php",
					new HttpHelper(getActivity()).getAuthParams(params),
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {

							// Status 0 means no HTTP response arrived; the user is told to try
							// again later.
							if (statusCode == 0) {
								try {
									Toast.makeText(
											getActivity(),
											"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else if (statusCode == 401) {
								HttpHelper util = new HttpHelper(
										getActivity());
								util.showDialog();
								return;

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
							// First pass only checks for the blocked code: a "success" of 10 calls
							// HttpHelper.onBlocked, and parse errors here are printed and ignored
							// before the second pass.
							try {
								JSONObject testJson = new JSONObject(
										new ResponseHelper(getActivity())
												.getJSON(new String(arg2,
														"UTF-8")));
								int success = testJson.getInt("success");
								if (success == 10) {
									new HttpHelper(getActivity())
											.onBlocked();
								}
							} catch (JSONException e2) {
								e2.printStackTrace();
							} catch (UnsupportedEncodingException e2) {
								e2.printStackTrace();
							}

							// The body is decoded and passed through ResponseHelper.getJSON again;
							// json stays null if decoding fails, and then nothing on screen
							// changes.
							String json = null;
							try {
								json = new ResponseHelper(getActivity())
										.getJSON(new String(arg2, "UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							try {
								if (json != null) {
									JSONObject testJson = new JSONObject(json);
									// Only a "success" of "1" fills the screen; any other value,
									// including the blocked code 10, leaves the progress wheel and
									// main view as they were.
									if (testJson.getString("success").equals(
											"1")) {
										shareText = testJson
												.getString("share_text");
										JSONArray couponsTestJsonArray = testJson
												.getJSONArray("coupon");
										// A fresh list replaces any earlier coupons, so coupons
										// added by addCoupon before this response are dropped.
										coupons = new ArrayList<Coupon>();
										for (int i = 0; i < couponsTestJsonArray
												.length(); i++) {
											Coupon obj = new Coupon();
											JSONObject couponsItem = couponsTestJsonArray
													.getJSONObject(i);
											obj.setCouponCode(couponsItem
													.getString("coupon_name"));
											obj.setCouponExpiry("Exp:"
													+ couponsItem
															.getString("expdate"));
											obj.setCouponTitle(couponsItem
													.getString("title"));
											coupons.add(obj);
										}
										// An empty coupon array hides the link; with two coupons
										// it stays visible and the dialog lists both.
										if (couponsTestJsonArray.length() == 0)
											viewCouponsTv.setVisibility(View.GONE);
										else
											viewCouponsTv.setVisibility(View.VISIBLE);
										titleTv.setText(testJson
												.getString("title"));
										subtitleTv.setText(testJson
												.getString("subtitle"));
										linkTv.setText(testJson
												.getString("url"));
										// Example: an "amount" of "150" is shown as "You have
										// earned Rs.150/-".
										earnedAmountTv.setText("You have earned Rs."+testJson
												.getString("amount")+"/-");
										mainView.setVisibility(View.VISIBLE);
										progressWheel.setVisibility(View.GONE);
										// The adapter gets "join_friends", "fb_redeem" and
										// "friends" as ints, and the list height is then set from
										// its children; a missing key throws before the adapter is
										// set, after the main view is already visible.
										adapter = new RedeemListAdapter(ReferFragment.this,getActivity(), testJson
												.getInt("join_friends"),testJson
												.getInt("fb_redeem"),testJson
												.getInt("friends"));
										redeemListView.setAdapter(adapter);
										Utility.setListViewHeightBasedOnChildren(redeemListView);
										
									} 


								} 
							} catch (JSONException e) {
								// A JSONException here can leave the screen partly filled, since
								// the fields are set one by one.
								e.printStackTrace();
							}
						}
					});

		} else {
			Toast.makeText(
					getActivity(),
					"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
					Toast.LENGTH_LONG).show();

		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Action bar setup and the request run 2000 ms later on the main thread. The pending
		// task is removed when the view is destroyed.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				customActionBar();
				getReferData();
			}

		}, 2000);

	}

	@Override
	public void onDestroyView() {
		// handler is null if onActivityCreated never ran; passing null removes every pending
		// callback and message.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Preferences file "MyPref" in private mode (0); getReferData reads the credentials and
		// the network flag from it.
		sharedPreferences = getActivity().getSharedPreferences(
				"MyPref", 0);
		rootView = inflater.inflate(R.layout.activity_refer_earn, container,
				false);
		mainView = (ScrollView) rootView.findViewById(R.id.refer_main_view);
		progressWheel = (MaterialishProgressWheel) rootView
				.findViewById(R.id.refer_progress_bar);
		titleTv = (TextView) rootView.findViewById(R.id.get_amountval);
		subtitleTv = (TextView) rootView.findViewById(R.id.invite_txt);
		linkTv = (TextView) rootView.findViewById(R.id.copy_share_link);
		earnedAmountTv = (TextView) rootView.findViewById(R.id.earned_money);
		redeemListView = (ListView) rootView.findViewById(R.id.redeem_list);
		whatsappBtn = rootView.findViewById(R.id.share_watsapp);
		facebookBtn = rootView.findViewById(R.id.share_fb);
		FlurryAgent.onPageView();
		moreAppsBtn = rootView.findViewById(R.id.share_more);
		viewCouponsTv = (TextView) rootView.findViewById(R.id.view_mycpns);
		// The dialog lists whatever coupons holds at click time, with one OK button that closes
		// it.
		viewCouponsTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CouponListAdaper adapter = new CouponListAdaper(getActivity(),coupons);
				MaterialDialog.Builder myDialog = new MaterialDialog.Builder(getActivity());
				myDialog.adapter(adapter);
				myDialog.title("Your Coupons");
				myDialog.positiveText("OK");
				myDialog.autoDismiss(true);
				myDialog.show();
				
			}
		});
		// Sends shareText only to the app with the package named below; if that app is absent a
		// toast says so.
		whatsappBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.setPackage("com.whatsapp");
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						shareText);
				try {
					startActivity(sendIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getActivity(), "Whatsapp not installed",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		// Sends the displayed link text, not shareText, to the package named below, falling back
		// to a toast.
		facebookBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.setPackage("com.facebook.katana");
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						linkTv.getText().toString());
				try {
					getActivity().startActivity(sendIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getActivity(), "Facebook not installed",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		// Lets the system pick any app that accepts plain text; unlike the two buttons above, a
		// missing handler is not caught.
		moreAppsBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT,shareText);
				getActivity().startActivity(shareIntent);

			}
		});
		copyBtn = (TextView) rootView.findViewById(R.id.refer_copy_btn);
		// Copies the displayed referral link with the framework ClipboardManager's text call.
		copyBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager clipBoard = (ClipboardManager) getActivity()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipBoard.setText(linkTv.getText().toString());
				Toast.makeText(getActivity(), "Referrer Link copied to clipboard",Toast.LENGTH_LONG)
				.show();
			}
		});
		return rootView;
	}
}
