/*
 * Builds the membership upgrade screen: it fetches plan prices, benefit texts, header images,
 * offer text and coupon text from the server, then reveals the content once an embedded web page
 * finishes loading. onCreateView finds the views and hides the content behind a progress wheel.
 * onActivityCreated then schedules loadAmountDetails, whose success handler fills the views and
 * stores prices, product lists and payment flags in fields. onClick later reads those fields to
 * start a store subscription through BaseActivity, run the wallet flow in paytm, open the
 * payment-mode screen with a Bundle, or push FreeUpgradeFragment. Because the network callbacks
 * and click handlers share these fields, a tap before a successful load sees null or default
 * values.
 */
package com.talvomex.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talvomex.BaseActivity;
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.R;
import com.talvomex.RoundedBitMap;
import com.talvomex.beanclass.BenefitBean;
import com.talvomex.constants.Constants;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.upgrade.activity.PaymentWebActivity;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreateView registers this fragment as the click listener for the five plan layouts, and
 * onClick tells them apart by view id.
 */
public class UpgradePlanFragment extends Fragment implements View.OnClickListener {

	static SharedPreferences.Editor editor;
	static String onlineCount;
	/**
	 * Static, so one preferences handle is shared by every instance of this class;
	 * loadAmountDetails, onClick and paytm reassign it from "MyPref" before reading it, and the
	 * paytm callbacks read it again later.
	 */
	static SharedPreferences sharedPreferences;

	/**
	 * Inflated in onCreateView and returned as the fragment's view; customActionBar and
	 * setTextIfNotEmpty look views up through it, so they need onCreateView to have run first.
	 */
	public View rootView;
	// declare twelveMonts button
	RelativeLayout twelveMonthsUpgradeLayout, sixMonthsUpgradeLayout,
			threeMonthsUpgradeLayout, oneMonthUpgradeLayout,
			oneMonthUpgradeFreeLayout, couponCodeLayout, colorStripLayout,
			scrollLayout;
	/**
	 * Set by onClick on the non-store path just before being copied into the bundle; for example,
	 * yearAmount "1999" gives amount "1999" and discountMumbership "12 Months Premium membership -
	 * Rs 1999".
	 */
	String amount, betterPlanTitleString, discountMumbership;
	private String phone, redirecturl;
	Dialog dialog;
	/**
	 * loadAmountDetails fills these by dividing each plan price by its month count and rounding
	 * with Math.round; a six-month price of "1200" gives 200, and a yearly price of "1999" gives
	 * 1999 / 12 = 166.58, rounded to 167.
	 */
	int yearPerMonthAmount, sixPerMonthAmount, threePerMonthAmount,
			onePerMonthAmount;// per month amounts
	// these are used to get amounts
	String oneMonthAmount, threeMonthAmount, sixMonthAmount, yearAmount,
			coponCodeMsg;
	/**
	 * loadAmountDetails writes each plan's full price string into the four amount views, not the
	 * per-month figure; coponCodeTextView receives the "codemsg" text.
	 */
	TextView twelvePerAmountTextView, sixPerAmountTextView,
			threePerAmountTextView, onePerAmountTextView, coponCodeTextView;
	// creating intent object
	Intent paymentModeIntent;
	// Bundle object to pass the info to next activity
	Bundle bundle = new Bundle();
	// fragment Slidingmenu object
	SlidingMenu slidingMenu;
	Fragment newFragment = null;
	// actionbar
	TextView actionbarTitleTextView, actionbarSubTitleTextView,
			actionbarHomeCountTextView;
	ImageView actionbarHomeImage;

	ImageView image;

	private Paint paint;

	private Canvas canvas;

	private int color;

	private int randomInt;

	private Rect rect;

	private RectF rectF;

	private float roundPx;

	private Bitmap result;

	/**
	 * bitmap1 and bitmap2 are written by the two AsyncTask classes below when they decode a
	 * download.
	 */
	Bitmap bitmap1, bitmap2, bitmap3, bitmap4;

	/**
	 * url1 and url2 are the address strings those AsyncTask classes read when building their URL.
	 */
	String url1, url2, url3, url4;

	/**
	 * my_idString starts as "" and is set from the stored user id only when the fragment has
	 * arguments; while it is "" loadAmountDetails leaves out the my_id parameter. vIdString and
	 * typeString come from the "vid" and "type" arguments.
	 */
	String resultData, my_idString = "", vIdString, typeString;

	// upgrade offer variables
	private TextView upgradeOffer;

	/**
	 * Taken from the "google_sub" flag of a successful load. While it is false, which is its
	 * default before any load, plan taps skip the payment-method dialog and go straight to the
	 * payment-mode screen.
	 */
	private boolean googleSub;

	/**
	 * One-shot retry guards for loadAmountDetails and paytm. Each is set just before a retry after
	 * a status-0 failure, and cleared on success or after the second failure, so the next call may
	 * retry once again.
	 */
	private boolean amountRetried, paytmRetried;

	/**
	 * Raw HTML from "upgrade_offer"; an empty value hides upgradeOffer instead of rendering it.
	 */
	protected String offerText;

	/**
	 * Shown from onCreateView until the like page reports finished. onPageFinished hides it, so it
	 * stays on screen when the load fails or returns a success code other than "1".
	 */
	MaterialishProgressWheel loadProgressbar;

	/**
	 * hImage1 and hImage2 receive the first two header image URLs; hImage3 and hImage4 are only
	 * looked up in onCreateView.
	 */
	ImageView hImage1, hImage2, hImage3, hImage4;

	/**
	 * text1 to text8 show the benefit titles at list indexes 0 to 7, and text9 shows the
	 * description of the entry at index 7. setTextIfNotEmpty hides an entry whose text is empty.
	 */
	TextView hMsg1TextView, text1, text2, text3, text4, text5, text6, text7,
			text8, text9;

	/**
	 * Both lists are rebuilt on each successful load from the "headerimg" and "headermsg" objects,
	 * one entry per key, in the order keys() returns them.
	 */
	ArrayList<String> imagesList, msgList;

	/**
	 * couponCode is "" until loaded, and loadAmountDetails treats "" or the text "null" as no
	 * coupon. couponCodeMsg is assigned only when a coupon is present, so otherwise it keeps its
	 * earlier value. debitCard and creditCard go unchanged into the bundle.
	 */
	String couponCode = "", couponCodeMsg = "", debitCard, creditCard;

	String msg1String = "";

	/**
	 * Shows the like page. JavaScript is enabled in onCreateView, and the page's onPageFinished
	 * reveals the main content.
	 */
	private WebView mLikeView;

	/**
	 * Product ids from "google_payments", indexed by plan: 0 for one month, 1 for three, 2 for six
	 * and 3 for twelve, matching the indexes onClick reads. A shorter or null array makes those
	 * reads throw, and onClick's catch prints the exception.
	 */
	protected String[] googleProducts;

	// paymentDetails
	private String paytmValidationUrl, paytmGenerationUrl, paytmTheme,
			paytmMid, paytmWebsite, paytmIndustryId, paytmChannelId, tnxId, key,
			mid, mobileNo, sUrl, fUrl;

	/**
	 * Subscription ids from "google_sub_payments", passed whole to BaseActivity.makePayment
	 * together with the plan index; null until a load succeeds.
	 */
	private String[] googleSubscriptions;

	/**
	 * setRetainInstance keeps this instance, and so its loaded fields, across configuration
	 * changes of the host activity while the view is rebuilt.
	 */
	public UpgradePlanFragment() {
		setRetainInstance(true);
	}

	/**
	 * AsyncTask that downloads a bitmap from the outer url2 string on a background thread and
	 * shows it on hImage2 with rounded corners of radius 100.
	 */
	public class LoadBitmap2Background extends
			AsyncTask<String, String, String> {
		/**
		 * This field shadows the outer url1; the task builds it from the outer url2 string.
		 */
		URL url1 = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				url1 = new URL(url2);
			} catch (MalformedURLException e1) {

				e1.printStackTrace();
			}
			try {
				// Decodes straight from the connection stream; a body that is not an image makes
				// decodeStream return null, so onPostExecute leaves hImage2 unchanged.
				bitmap2 = BitmapFactory.decodeStream(url1.openConnection()
						.getInputStream());
			} catch (IOException e) {

				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs on the UI thread, which is why the view is touched here rather than in
		 * doInBackground.
		 */
		@Override
		protected void onPostExecute(String jsonresultMail) {
			if (bitmap2 != null) {
				hImage2.setImageBitmap(RoundedBitMap.getRoundedRectBitmap(
						bitmap2, 100));
				hImage2.setVisibility(View.VISIBLE);

			}

			super.onPostExecute(jsonresultMail);
		}

	}

	/**
	 * Same as LoadBitmap2Background, but it reads the outer url1 string into bitmap1 and shows the
	 * result on hImage1.
	 */
	public class LoadBitmap1Background extends
			AsyncTask<String, String, String> {
		URL url = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				url = new URL(url1);
			} catch (MalformedURLException e1) {

				e1.printStackTrace();
			}
			try {
				bitmap1 = BitmapFactory.decodeStream(url.openConnection()
						.getInputStream());
			} catch (IOException e) {

				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String jsonresultMail) {
			if (bitmap1 != null) {
				hImage1.setImageBitmap(RoundedBitMap.getRoundedRectBitmap(
						bitmap1, 100));
				hImage1.setVisibility(View.VISIBLE);

			}

			super.onPostExecute(jsonresultMail);
		}

	}

	/**
	 * Sets the bar titles and wires the home icon: with no fragments on the back stack it opens or
	 * closes the sliding menu, otherwise it pops this screen. onCreateView calls it after rootView
	 * is inflated; a failed lookup is printed and leaves the bar partly set.
	 */
	private void customActionBar() {
		// actionbar settings

		try {
			// actionbar textviews

			actionbarHomeCountTextView = (TextView) rootView
					.findViewById(R.id.actionbar_left_notifcation_textview);

			actionbarTitleTextView = (TextView) rootView
					.findViewById(R.id.actionbar_title_textview);
			actionbarTitleTextView.setText("Upgrade");
			actionbarSubTitleTextView = (TextView) rootView
					.findViewById(R.id.actionbar_sub_title_textview);
			actionbarSubTitleTextView.setText("Tap a plan to select it");
			// home actionbar imageviews
			actionbarHomeImage = (ImageView) rootView
					.findViewById(R.id.actionbar_left_home_icon);
			actionbarHomeImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// check backstacks of support fragments
					FragmentManager fm = getActivity()
							.getSupportFragmentManager();
					// The back-stack depth decides whether home acts as a menu toggle or as a back
					// step.
					Integer i = fm.getBackStackEntryCount();
					// check the support fragments backstack contains 0 or null
					if (i == 0 || i == null) {

						// toggle SlidingMenu
						slidingMenu = ((BaseActivity) getActivity())
								.getSlidingMenu();
						// The mode is forced to LEFT before and after toggle, so the left menu is
						// the one toggled and the menu stays in that mode.
						slidingMenu.setMode(SlidingMenu.LEFT);
						((BaseActivity) getActivity()).toggle();
						slidingMenu.setMode(SlidingMenu.LEFT);
					} else {
						// Before popping, touch mode is set back to TOUCHMODE_MARGIN, undoing the
						// TOUCHMODE_NONE set in onCreateView, so the screen returned to can open
						// the menu with an edge swipe.
						slidingMenu = ((BaseActivity) getActivity())
								.getSlidingMenu();
						slidingMenu.setMode(SlidingMenu.LEFT);
						((BaseActivity) getActivity()).getSlidingMenu()
								.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
						fm.popBackStack();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the user id, vid, type, referer, optional my_id and device id to
	 * Constants.upgradeAmountsUrl with a Basic auth header, then fills the screen from the reply.
	 * The Handler in onActivityCreated runs it first, and onFailure runs it again for the single
	 * retry. With network_state false it only shows a toast, and the content stays hidden behind
	 * the progress wheel.
	 */
	private void loadAmountDetails() {
		try {

			// fetching the data from server

			sharedPreferences = getActivity().getSharedPreferences("MyPref",
					Context.MODE_PRIVATE);
			// network_state is a stored flag read from "MyPref", not a live system query; false
			// goes to the toast branch.
			if (sharedPreferences.getBoolean("network_state", false)) {

				// server url
				String url = Constants.upgradeAmountsUrl;
				// httpcleint
				AsyncHttpClient client = new AsyncHttpClient();
				// SharedPreference object
				sharedPreferences = getActivity().getSharedPreferences(
						"MyPref", Context.MODE_PRIVATE);
				// authentication
				client.addHeader(
						"Authorization",
						"Basic "
								+ Base64.encodeToString(
										(sharedPreferences.getString(
												"username", "").toLowerCase()
												+ ":" + sharedPreferences
												.getString("password", ""))
												.getBytes(), Base64.NO_WRAP));
				// parameters
				RequestParams params = new RequestParams();
				// The Basic header above joins the lowercased stored username and the stored
				// password with a colon and Base64-encodes the result without line breaks.
				sharedPreferences = getActivity().getSharedPreferences(
						"MyPref", Context.MODE_PRIVATE);
				String myIdString = sharedPreferences
						.getString("userid", "");
				sharedPreferences.getString("gender", "");
				params.put("id", myIdString);
				params.put("vid", vIdString);
				params.put("type", typeString);
				// The referer is "app_" plus the stored upgrade_refer value, which gives
				// "app_sendmessage" when none was stored.
				params.put("referer", "app_"
						+ sharedPreferences.getString("upgrade_refer",
								"sendmessage"));
				if (!my_idString.equals("")) {
					params.put("my_id", my_idString);
				}
				// ANDROID_ID is sent as dev_id, and the finished params pass through
				// HttpHelper.getAuthParams before posting.
				params.put("dev_id", Settings.Secure.getString(getActivity()
						.getContentResolver(), Settings.Secure.ANDROID_ID));

				// AsyncHttpClient Library
				client.post(url, new HttpHelper(getActivity()).getAuthParams(params),
						new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								// Status 0 means no HTTP response arrived; the request is re-sent
								// once, and a second such failure shows the error message.
								if (statusCode == 0 && !amountRetried) {
									amountRetried = true;
									loadAmountDetails();
									return;
								}
								amountRetried = false;
								// A 401 opens HttpHelper's dialog. Other codes, and a second
								// status-0 failure, show a long toast inside a try, because
								// getActivity() is null once the fragment is detached.
								if (statusCode == 401) {
									HttpHelper util = new HttpHelper(
											getActivity());
									util.showDialog();
								} else {
									try {
										Toast.makeText(
												getActivity(),
												"Something went wrong. Please try again",
												Toast.LENGTH_LONG).show();
									} catch (Exception e) {

										e.printStackTrace();
									}
								}
							}

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									byte[] responseBody) {
								// Clearing the flag lets a later failure of a fresh load retry
								// once more.
								amountRetried = false;

								// ResponseHelper.getJSON turns the UTF-8 body into JSON text; if
								// content stays null, nothing below runs and the progress wheel
								// remains.
								String content = null;
								try {
									content = new ResponseHelper(getActivity())
											.getJSON(new String(responseBody,
													"UTF-8"));
								} catch (UnsupportedEncodingException e1) {

									e1.printStackTrace();
								}
								if (content != null) {
									try {
										JSONObject js = new JSONObject(content);
										// "success" selects the outcome: "1" fills the screen,
										// "10" shows the banned-profile alert, "100" toasts the
										// server's "msg", "0" toasts a generic error, and "2" does
										// nothing. Keys are read with the throwing getters, so one
										// missing key jumps to the catch at the end and leaves the
										// rest unfilled.
										String s = js.getString("success");
										if (s.equals("1")) {

											// These payment settings are overwritten again by
											// paytm from its own response.
											googleSub = js
													.getBoolean("google_sub");
											paytmChannelId = js
													.getString("CHANNEL_ID");
											tnxId = js.getString("txnid");
											paytmIndustryId = js
													.getString("INDUSTRY_TYPE_ID");
											paytmWebsite = js
													.getString("MERCHANT_WEBSITE");
											paytmMid = js
													.getString("MERCHANT_MID");
											paytmTheme = js.getString("THEME");
											paytmGenerationUrl = js
													.getString("GENERATE_URL");
											paytmValidationUrl = js
													.getString("VALIDATE_URL");
											JSONArray googleSubs = js
													.getJSONArray("google_sub_payments");
											// Copied into plain arrays for
											// BaseActivity.makePayment and the bundle's
											// google_product; an empty JSON array gives a
											// zero-length array.
											googleSubscriptions = new String[googleSubs
													.length()];
											for (int i = 0; i < googleSubs
													.length(); i++) {
												googleSubscriptions[i] = googleSubs
														.getString(i);
											}
											JSONArray googleProds = js
													.getJSONArray("google_payments");
											googleProducts = new String[googleProds
													.length()];
											for (int i = 0; i < googleProds
													.length(); i++) {
												googleProducts[i] = googleProds
														.getString(i);
											}

											// A plan whose flag is false is hidden, which also
											// removes its tap target.
											if (!js.getBoolean("twelve")) {
												twelveMonthsUpgradeLayout
														.setVisibility(View.GONE);
											}
											if (!js.getBoolean("six")) {
												sixMonthsUpgradeLayout
														.setVisibility(View.GONE);
											}
											if (!js.getBoolean("three")) {
												threeMonthsUpgradeLayout
														.setVisibility(View.GONE);
											}
											if (!js.getBoolean("one")) {
												oneMonthUpgradeLayout
														.setVisibility(View.GONE);
											}
											if (!js.getBoolean("free")) {
												oneMonthUpgradeFreeLayout
														.setVisibility(View.GONE);
											}
											offerText = js
													.getString("upgrade_offer");
											if (offerText.equals("")) {

												upgradeOffer
														.setVisibility(View.GONE);
											} else {
												// Html.fromHtml renders the markup, and
												// LinkMovementMethod makes its links respond to
												// taps.
												upgradeOffer
														.setText(Html
																.fromHtml(offerText));
												upgradeOffer
														.setMovementMethod(LinkMovementMethod
																.getInstance());
												upgradeOffer
														.setLinksClickable(true);
											}

											// Each entry needs "title" and "descrition". The list
											// is then read at fixed indexes 0 to 7, so fewer than
											// eight entries throws IndexOutOfBoundsException; the
											// catch below handles it after the earlier benefit
											// views are already filled.
											JSONArray jsonBenefitsArray = js
													.getJSONArray("benifits");
											ArrayList<BenefitBean> benefitsBeanList = new ArrayList<BenefitBean>();
											for (int i = 0; i < jsonBenefitsArray
													.length(); i++) {
												JSONObject benefit = jsonBenefitsArray
														.getJSONObject(i);
												BenefitBean benefitsBean = new BenefitBean();
												benefitsBean.setBenefitTitle(benefit
														.getString("title"));
												benefitsBean.setBenefitDesc(benefit
														.getString("descrition"));
												benefitsBeanList
														.add(benefitsBean);
											}
											// setTextIfNotEmpty hides a row instead of showing an
											// empty title.
											setTextIfNotEmpty(
													text1,
													benefitsBeanList.get(0)
															.getBenefitTitle());
											setTextIfNotEmpty(
													text2,
													benefitsBeanList.get(1)
															.getBenefitTitle());
											setTextIfNotEmpty(
													text3,
													benefitsBeanList.get(2)
															.getBenefitTitle());
											setTextIfNotEmpty(
													text4,
													benefitsBeanList.get(3)
															.getBenefitTitle());
											setTextIfNotEmpty(
													text5,
													benefitsBeanList.get(4)
															.getBenefitTitle());
											setTextIfNotEmpty(
													text6,
													benefitsBeanList.get(5)
															.getBenefitTitle());
											setTextIfNotEmpty(
													text7,
													benefitsBeanList.get(6)
															.getBenefitTitle());
											setTextIfNotEmpty(
													text8,
													benefitsBeanList.get(7)
															.getBenefitTitle());
											setTextIfNotEmpty(
													text9,
													benefitsBeanList.get(7)
															.getBenefitDesc());

											// The prices stay strings here. Float.parseFloat below
											// needs them to be numeric; otherwise the catch stops
											// the load before the price texts are set.
											oneMonthAmount = js
													.getString("onemonth");
											threeMonthAmount = js
													.getString("threemonth");
											sixMonthAmount = js
													.getString("sixmonth");
											yearAmount = js.getString("year");

											// The "headerimg" value is itself a JSON object held
											// as a string, so it is parsed a second time; its
											// values, not its keys, are the image URLs.
											imagesList = new ArrayList<String>();
											String something = js
													.getString("headerimg");
											JSONObject json = new JSONObject(
													something);
											Iterator<?> keys = json.keys();

											while (keys.hasNext()) {
												String key = (String) keys
														.next();
												String value = json
														.getString(key);
												imagesList.add(value);
											}

											// Only the first two URLs are used: index 0 goes to
											// hImage1 and index 1 to hImage2. An empty object
											// loads no images.
											for (int i = 0; i < imagesList
													.size(); i++) {
												if (i == 0) {
													LoadBitmap1(imagesList
															.get(i));
												}
												if (i == 1) {
													LoadBitmap2(imagesList
															.get(i));
												}

											}

											// Only the first "headermsg" value is shown; it
											// replaces msg1String on each successful load.
											msgList = new ArrayList<String>();
											String something2 = js
													.getString("headermsg");
											JSONObject json2 = new JSONObject(
													something2);
											Iterator<?> keys2 = json2.keys();

											while (keys2.hasNext()) {
												String key = (String) keys2
														.next();
												String value2 = json2
														.getString(key);
												msgList.add(value2);
											}
											int j;
											for (j = 0; j < msgList.size(); j++) {
												if (j == 0) {
													msg1String = msgList.get(j);
												}

											}

											// With no "headermsg" entries, msg1String keeps its
											// earlier value, which is "" on the first load.
											hMsg1TextView.setText(Html
													.fromHtml(msg1String));

											// A coupon counts as present only when "code" is
											// neither "" nor the text "null"; the row then shows
											// "codemsg", and otherwise it is hidden.
											couponCode = js.getString("code");
											if (!couponCode.equals("")
													&& couponCode != null
													&& !couponCode.equals("null")) {
												couponCodeLayout
														.setVisibility(View.VISIBLE);
												couponCodeMsg = js
														.getString("codemsg");
												coponCodeTextView
														.setText(couponCodeMsg);
											} else {
												couponCodeLayout
														.setVisibility(View.GONE);
											}
											debitCard = js.getString("debitcard");
											creditCard = js
													.getString("creditcard");

											// For example, a three-month price of "500" gives 500
											// / 3 = 166.67, rounded to 167; the one-month price is
											// divided by 1, so only rounding applies, and "299.6"
											// gives 300.
											onePerMonthAmount = Math.round(Float
													.parseFloat(oneMonthAmount) / (float) 1);
											threePerMonthAmount = Math
													.round(Float.parseFloat(threeMonthAmount)
															/ (float) 3);
											sixPerMonthAmount = Math.round(Float.parseFloat(sixMonthAmount) / (float) 6);
											yearPerMonthAmount = Math.round(Float.parseFloat(yearAmount) / (float) 12);
											// Each price view shows the rupee variable, a space
											// and the price string exactly as received.
											String rupee = "\u20b9";
											onePerAmountTextView
													.setText(rupee + " "
															+ oneMonthAmount);
											threePerAmountTextView
													.setText(rupee
															+ " "
															+ threeMonthAmount);
											sixPerAmountTextView.setText(rupee
													+ " " + sixMonthAmount);
											twelvePerAmountTextView
													.setText(rupee + " "
															+ yearAmount);

											// The client must be set before the loadUrl call
											// below, so that the first page load already goes
											// through these callbacks.
											mLikeView
													.setWebViewClient(new WebViewClient() {

														// When a navigation starts toward a URL containing
														// the checked domain, it is sent to an external
														// ACTION_VIEW intent for a fixed page, and the
														// embedded view reloads the like page instead of
														// staying on the other site.
														@Override
														public void onPageStarted(
																WebView view,
																String url,
																Bitmap favicon) {
															// open facebook links outside the like view
															if (url.contains("facebook.com")) {
																Intent intent = new Intent();
																intent.setAction(android.content.Intent.ACTION_VIEW);
																intent.setData(Uri
																		.parse("http://www.facebook.com/exampledatingpage/"));
																startActivity(intent);
																mLikeView
																		.loadUrl("https://www.datingapp.example/apiv2/fb_page.html");
															} else {
																super.onPageStarted(
																		view,
																		url,
																		favicon);
															}

														}

														// The scroll content and colour strip appear, and
														// the progress wheel hides, only when the like page
														// reports finished, not when the JSON arrives.
														@Override
														public void onPageFinished(
																WebView view,
																String url) {
															super.onPageFinished(
																	view, url);
															mLikeView
																	.setBackgroundColor(Color.TRANSPARENT);
															scrollLayout
																	.setVisibility(View.VISIBLE);
															colorStripLayout
																	.setVisibility(View.VISIBLE);

															loadProgressbar
																	.setVisibility(View.GONE);

														}

													});
											mLikeView
													.loadUrl("https://www.datingapp.example/apiv2/fb_page.html");
											mLikeView

													.setBackgroundColor(Color.TRANSPARENT);

										}
										// A success code of "2" is accepted with no visible
										// action.
										if (s.equals("2")) {
										}
										if (s.equals("10")) {
											ProfileBannedAlert.ProfileBanedAlert(getActivity());

										}
										if (s.equals("100")) {
											String Msg = js.getString("msg");
											Toast.makeText(getActivity(), Msg,
													Toast.LENGTH_SHORT).show();

										}

										// if success tag equals 0
										if (s.equals("0")) {
											Toast.makeText(getActivity(),
													"Something went wrong",
													Toast.LENGTH_SHORT).show();

										}
									} catch (Exception e) {
										// If any exceptions exist.
										Log.d("",
												"Error while parsing the results!");
										System.out.println(e);
										e.printStackTrace();

									}

								}
							}
						});

			} else {

				// set toast message
				Toast toast = Toast.makeText(getActivity(),
						"No internet connection ", Toast.LENGTH_SHORT);
				// set toast position
				toast.setGravity(Gravity.CENTER, 0, 0);
				// show toast
				toast.show();

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Shows string in textView. When string is "", it hides the text view and, for the listed
	 * benefit ids, the surrounding layout found through rootView; other ids only hide the text
	 * view. A null string throws before anything changes.
	 */
	private void setTextIfNotEmpty(TextView textView, String string) {
		if (string.equals("")) {

			switch (textView.getId()) {
			case R.id.personalized_messages_text_view:
				rootView.findViewById(R.id.personalized_messages_text_layout)
						.setVisibility(View.GONE);
				break;
			case R.id.unlimited_chats_text_view:
				rootView.findViewById(R.id.unlimited_chats_text_layout)
						.setVisibility(View.GONE);
				break;
			case R.id.personalized_members_text_view:
				rootView.findViewById(R.id.personalized_members_text_layout)
						.setVisibility(View.GONE);
				break;
			case R.id.messages_read_text_view:
				rootView.findViewById(R.id.messages_read_text_layout)
						.setVisibility(View.GONE);
				break;
			case R.id.recent_visitors_text_view:
				rootView.findViewById(R.id.recent_visitors_text_layout)
						.setVisibility(View.GONE);
				break;
			case R.id.who_likes_text_view:
				rootView.findViewById(R.id.who_likes_text_layout).setVisibility(
						View.GONE);
				break;
			case R.id._who_likes_text_view:
				rootView.findViewById(R.id._who_likes_text_layout)
						.setVisibility(View.GONE);
				break;
			case R.id.invite_chat_text_view:
			// Both invite texts share invite_chat_text_layout, so an empty text for either one
			// hides the whole row, including the other's text.
			case R.id.invite_chat__only_for_text_view:
				rootView.findViewById(R.id.invite_chat_text_layout)
						.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			textView.setVisibility(View.GONE);

		} else {
			// Making the view visible undoes a hide left from an earlier load with an empty value.
			textView.setVisibility(View.VISIBLE);
			textView.setText(string);
		}

	}

	/**
	 * Passes the URL to the shared ImageLoader instance, which loads it into hImage1.
	 * onLoadingComplete makes the view visible; failure or cancellation leaves its visibility as
	 * it was.
	 */
	private void LoadBitmap1(String string) {

		ImageLoader.getInstance().displayImage(string, hImage1,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// show the header image once it is loaded
						hImage1.setVisibility(View.VISIBLE);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	/**
	 * Same as LoadBitmap1, for the second header URL and hImage2.
	 */
	private void LoadBitmap2(String string) {

		ImageLoader.getInstance().displayImage(string, hImage2,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// show the header image once it is loaded
						hImage2.setVisibility(View.VISIBLE);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	/**
	 * Records "upgrade" as current_screen in "MyPref" with a synchronous commit, then schedules
	 * the first loadAmountDetails.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
				.edit().putString("current_screen", "upgrade").commit();
		// load the plan amounts after a short delay
		final Handler handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				loadAmountDetails();
			}
		};

		// The Handler posts to the main thread 500 ms later, after onCreateView has assigned the
		// views that the response handler writes to.
		handler.postDelayed(r, 500);

	}

	/**
	 * Dispatches plan taps by view id once network_state is true. With googleSub true, each paid
	 * plan shows a two-item payment-method dialog: choice 0 calls googleSubscribe with the plan
	 * index, and the other choice calls paytm with the plan's price and a label such as
	 * "Subscription - Rs. 1999 / 12 months". With googleSub false, the plan's values fill the
	 * shared bundle and start SelectPaymentModeFragment. Exceptions, such as a null googleProducts
	 * before a load, are printed and the tap does nothing.
	 */
	@Override
	public void onClick(View v) {
		// on click method
		try {
			sharedPreferences = getActivity().getSharedPreferences("MyPref",
					Context.MODE_PRIVATE);
			if (sharedPreferences.getBoolean("network_state", false)) {
				switch (v.getId()) {
				case R.id.twelve_months_plan_button_layout:
					if (googleSub) {
						new MaterialDialog.Builder(getActivity())
								.title("Payment method")
								.items(new String[] { "Google play", "Paytm" })
								.itemsCallbackSingleChoice(-1,
										new MaterialDialog.ListCallback() {
											@Override
											public void onSelection(
													MaterialDialog dialog,
													View itemView, int which,
													CharSequence text) {
												if (which == 0) {
													googleSubscribe(3);
												} else {
													paytm(yearAmount,
															"Subscription - Rs. "
																	+ yearAmount
																	+ " / 12 months");
												}
												//3 is for buying 12 months
												// membership
											}
										}).build().show();
					} else {
						betterPlanTitleString = ("Subscription - Rs. "
								+ yearAmount + " / 12 months");
						amount = yearAmount;
						discountMumbership = "12 Months Premium membership - Rs "
								+ amount;

						// The bundle field is reused across taps, and each put overwrites the
						// previous plan's value under the same key.
						bundle.putString("from", "upgrade");
						bundle.putString("selectedplan", betterPlanTitleString);
						bundle.putString("amount", amount);
						bundle.putString("codemumbership", discountMumbership);
						bundle.putString("homecount", actionbarHomeCountTextView.getText()
								.toString());
						bundle.putString("coupon", couponCode);
						bundle.putString("couponmsg", couponCodeMsg);
						bundle.putString("debit", debitCard);
						bundle.putString("credit", creditCard);
						// Index 3 selects the twelve-month product id, matching googleSubscribe(3)
						// in the dialog branch.
						bundle.putString("google_product", googleProducts[3]);
						startActivity(new Intent(getActivity(),
								SelectPaymentModeFragment.class)
								.putExtras(bundle));
					}
					break;
				case R.id.six_months_plan_button_layout:
					if (googleSub) {
						new MaterialDialog.Builder(getActivity())
								.title("Payment method")
								.items(new String[] { "Google play", "Paytm" })
								.itemsCallbackSingleChoice(-1,
										new MaterialDialog.ListCallback() {
											@Override
											public void onSelection(
													MaterialDialog dialog,
													View itemView, int which,
													CharSequence text) {
												if (which == 0) {
													googleSubscribe(2);
												} else {
													paytm(sixMonthAmount,
															"Subscription - Rs. "
																	+ sixMonthAmount
																	+ " / 6 months");
												}
												// 2 is for buying 6 months
												// membership
											}
										}).build().show();
					} else {
						betterPlanTitleString = ("Subscription - Rs. "
								+ sixMonthAmount + " / 6 months");
						amount = sixMonthAmount;
						discountMumbership = "6 Months Premium membership - Rs "
								+ amount;

						bundle.putString("from", "upgrade");
						bundle.putString("selectedplan", betterPlanTitleString);
						bundle.putString("amount", amount);
						bundle.putString("codemumbership", discountMumbership);
						bundle.putString("homecount", actionbarHomeCountTextView.getText()
								.toString());
						bundle.putString("coupon", couponCode);
						bundle.putString("couponmsg", couponCodeMsg);
						bundle.putString("debit", debitCard);
						bundle.putString("credit", creditCard);
						// Index 2 selects the six-month product id, matching googleSubscribe(2).
						bundle.putString("google_product", googleProducts[2]);
						startActivity(new Intent(getActivity(),
								SelectPaymentModeFragment.class)
								.putExtras(bundle));
					}
					break;
				case R.id.three_months_plan_button_layout:
					if (googleSub) {
						new MaterialDialog.Builder(getActivity())
								.title("Payment method")
								.items(new String[] { "Google play", "Paytm" })
								.itemsCallbackSingleChoice(-1,
										new MaterialDialog.ListCallback() {
											@Override
											public void onSelection(
													MaterialDialog dialog,
													View itemView, int which,
													CharSequence text) {
												if (which == 0) {
													googleSubscribe(1);
												} else {
													paytm(threeMonthAmount,
															"Subscription - Rs. "
																	+ threeMonthAmount
																	+ " / 3 months");
												}
												// 1 is for buying 3 months
												// membership
											}
										}).build().show();
					} else {
						betterPlanTitleString = ("Subscription - Rs. "
								+ threeMonthAmount + " / 3 months");
						amount = threeMonthAmount;
						discountMumbership = "3 Months Premium membership - Rs "
								+ amount;

						bundle.putString("from", "upgrade");
						bundle.putString("selectedplan", betterPlanTitleString);
						bundle.putString("amount", amount);
						bundle.putString("codemumbership", discountMumbership);
						bundle.putString("homecount", actionbarHomeCountTextView.getText()
								.toString());
						bundle.putString("coupon", couponCode);
						bundle.putString("couponmsg", couponCodeMsg);
						bundle.putString("debit", debitCard);
						bundle.putString("credit", creditCard);
						// Index 1 selects the three-month product id, matching googleSubscribe(1).
						bundle.putString("google_product", googleProducts[1]);
						startActivity(new Intent(getActivity(),
								SelectPaymentModeFragment.class)
								.putExtras(bundle));
					}
					break;
				case R.id.one_months_plan_button_layout:
					if (googleSub) {
						new MaterialDialog.Builder(getActivity())
								.title("Payment method")
								.items(new String[] { "Google play", "Paytm" })
								.itemsCallbackSingleChoice(-1,
										new MaterialDialog.ListCallback() {
											@Override
											public void onSelection(
													MaterialDialog dialog,
													View itemView, int which,
													CharSequence text) {
												if (which == 0) {
													googleSubscribe(0);
												} else {
													paytm(oneMonthAmount,
															"Subscription - Rs. "
																	+ oneMonthAmount
																	+ " / 1 month");
												}
												// 0 is for buying 1 month
												// membership
											}
										}).build().show();
					} else {
						betterPlanTitleString = ("Subscription - Rs. "
								+ oneMonthAmount + " / 1 month");
						amount = oneMonthAmount;
						discountMumbership = "1 Month Premium membership - Rs "
								+ amount;

						bundle.putString("from", "upgrade");
						bundle.putString("selectedplan", betterPlanTitleString);
						bundle.putString("amount", amount);
						bundle.putString("codemumbership", discountMumbership);
						bundle.putString("homecount", actionbarHomeCountTextView.getText()
								.toString());
						bundle.putString("coupon", couponCode);
						bundle.putString("couponmsg", couponCodeMsg);
						bundle.putString("debit", debitCard);
						bundle.putString("credit", creditCard);
						// Index 0 selects the one-month product id, matching googleSubscribe(0).
						bundle.putString("google_product", googleProducts[0]);
						startActivity(new Intent(getActivity(),
								SelectPaymentModeFragment.class)
								.putExtras(bundle));
					}
					break;
				case R.id.one_months_plan_free_button_layout:
					// The free plan needs no loaded price data and adds FreeUpgradeFragment on top
					// of this screen.
					switchFragment(new FreeUpgradeFragment());
					break;
				}
			} else {
				// set toast message
				Toast toast = Toast.makeText(getActivity(),
						"No internet connection ", Toast.LENGTH_SHORT);
				// set toast position
				toast.setGravity(Gravity.CENTER, 0, 0);
				// show toast
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests wallet payment details for amount, picks the matching wallet entry among the "E
	 * Wallets" banks, and starts PaymentWebActivity with the details as extras. If that entry asks
	 * for email or mobile, a dialog collects and checks them first; otherwise the stored email and
	 * the server's mobile number are sent directly. amount and membership are final, so the
	 * callbacks and the single retry reuse the same values.
	 */
	private void paytm(final String amount, final String membership) {
		sharedPreferences = getActivity().getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("network_state", false)) {
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader(
					"Authorization",
					"Basic "
							+ com.loopj.android.http.Base64.encodeToString(
									(sharedPreferences.getString("username", "")
											.toLowerCase() + ":" + sharedPreferences
											.getString("password", ""))
											.getBytes(), Base64.NO_WRAP));
			// A 60000 ms timeout applies before onFailure reports the attempt with status 0 and
			// the one retry starts.
			client.setTimeout(60000);
			RequestParams params = new RequestParams();
			params.put("id", sharedPreferences.getString("userid", ""));
			params.put("amount", amount);
			client.post(
					"https://www.datingapp.example/apiv2/upgrade_details_razorpay.php",
					new HttpHelper(getActivity()).getAuthParams(params),
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] responseBody) {
							paytmRetried = false;
							try {
								// A "success" of 10 calls HttpHelper.onBlocked, but parsing still
								// continues below with the same body; a body that is not JSON is
								// printed here and ignored.
								if (new JSONObject(
										new ResponseHelper(getActivity())
												.getJSON(new String(
														responseBody,
														"UTF-8")))
										.getInt("success") == 10) {
									new HttpHelper(getActivity())
											.onBlocked();
								}
							} catch (JSONException | UnsupportedEncodingException e2) {
								e2.printStackTrace();
							}
							// The body is converted a second time for the field reads, and null
							// content skips everything.
							String content = null;
							try {
								content = new ResponseHelper(getActivity())
										.getJSON(new String(responseBody, "UTF-8"));
							} catch (UnsupportedEncodingException e1) {

								e1.printStackTrace();
							}
							if (content != null) {
								try {
									final JSONObject jsonObject = new JSONObject(
											content);
									// These values become extras later; a missing key jumps to the
									// outer catch, and no payment screen opens.
									mobileNo = jsonObject
											.getString("mobilenumber");
									phone = jsonObject.getString("phone");
									tnxId = jsonObject.getString("txnid");
									redirecturl = jsonObject
											.getString("redirecturl");
									mid = jsonObject.getString("mid");
									key = jsonObject.getString("key");
									sUrl = jsonObject.getString("surl");
									fUrl = jsonObject.getString("furl");
									paytmChannelId = jsonObject
											.getString("CHANNEL_ID");
									paytmIndustryId = jsonObject
											.getString("INDUSTRY_TYPE_ID");
									paytmWebsite = jsonObject
											.getString("MERCHANT_WEBSITE");
									paytmMid = jsonObject
											.getString("MERCHANT_MID");
									paytmTheme = jsonObject.getString("THEME");
									paytmGenerationUrl = jsonObject
											.getString("GENERATE_URL");
									paytmValidationUrl = jsonObject
											.getString("VALIDATE_URL");
									JSONObject ewallets = jsonObject
											.getJSONObject("E Wallets");
									JSONArray eWalletBanks = ewallets
											.getJSONArray("banks");
									// Starts as an empty object, so when no bank has the wanted
									// name it stays empty; its getInt("digits") below then throws
									// JSONException, and the flow stops with only a printed trace.
									JSONObject paytm = new JSONObject();
									for (int i = 0; i < eWalletBanks.length(); i++) {
										if (eWalletBanks.getJSONObject(i)
												.getString("name")
												.equals("Paytm Wallet")) {
											paytm = eWalletBanks
													.getJSONObject(i);
											// The first match wins, and later entries with the
											// same name are ignored.
											break;
										}
									}
									// Copied into a final variable so the dialog callback can read
									// it.
									final JSONObject selectedBank = paytm;
									try {
										final Intent paytmIntent = new Intent(
												getActivity(),
												PaymentWebActivity.class);
										paytmIntent.putExtra("digits",
												selectedBank.getInt("digits"));
										// The dialog appears when either flag is true; both keys
										// must exist, since getBoolean throws on a missing one.
										if (selectedBank.getBoolean("email")
												|| selectedBank
														.getBoolean("mobile")) {
											View dialogView = LayoutInflater
													.from(getActivity())
													.inflate(
															R.layout.email_n_mobile,
															null);
											final EditText mailEdt = (EditText) dialogView
													.findViewById(R.id.card_details_email);
											final EditText mobileEdt = (EditText) dialogView
													.findViewById(R.id.card_details_mobile);
											// Prefilled with the stored email and the server's
											// mobile number; fields the wallet does not ask for
											// are hidden, and validation skips them.
											mailEdt.setText(sharedPreferences.getString(
													"emailid", ""));
											mobileEdt.setText(mobileNo);
											if (!selectedBank
													.getBoolean("email")) {
												mailEdt.setVisibility(View.GONE);
											}
											if (!selectedBank
													.getBoolean("mobile")) {
												mobileEdt
														.setVisibility(View.GONE);
											}
											// autoDismiss(false) keeps the dialog open after a
											// positive tap so invalid input can be corrected,
											// which is why onPositive and onNegative dismiss it
											// themselves. The title wording depends on which of
											// the two flags is set.
											new MaterialDialog.Builder(
													getActivity())
													.autoDismiss(false)
													.title(selectedBank
															.getBoolean("email")
															&& selectedBank
																	.getBoolean("mobile") ? "Enter your email and mobile no."
															: selectedBank
																	.getBoolean("email") ? "Enter your email"
																	: "Enter your mobile no.")
													.setIsBackgrounded(true)
													.customView(dialogView)
													.positiveText(
															"  Make Payment  ")
													.negativeText("Cancel")
													.negativeColor(
															getActivity()
																	.getResources()
																	.getColor(
																			R.color.md_material_grey_500))
													.callback(
															new MaterialDialog.Callback() {
																@Override
																public void onPositive(
																		MaterialDialog dialog) {
																	// Only visible fields are validated; both results
																	// start true, so a hidden field counts as valid.
																	boolean mobileOk = true;
																	boolean emailOk = true;
																	if (mobileEdt
																			.getVisibility() == View.VISIBLE) {
																		if (!isMobileValid(mobileEdt
																				.getText()
																				.toString())) {
																			mobileOk = false;
																			mobileEdt
																					.setError("Enter Valid Mobile number");
																		}
																	}
																	if (mailEdt
																			.getVisibility() == View.VISIBLE) {
																		if (!isEmailValid(mailEdt
																				.getText()
																				.toString())) {
																			emailOk = false;
																			mailEdt.setError("Enter Valid Email");
																		}
																	}
																	// On this path the extras use the edited mobile and
																	// email. Each optional bank key is read in its own
																	// try, so a missing key drops only that extra
																	// instead of stopping the launch.
																	if (mobileOk
																			&& emailOk) {
																		dialog.dismiss();
																		paytmIntent
																				.putExtra(
																						"code",
																						"");
																		paytmIntent
																				.putExtra(
																						"total",
																						amount);
																		try {
																			paytmIntent
																					.putExtra(
																							"bank",
																							selectedBank.getString("value"));
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}
																		paytmIntent
																				.putExtra(
																						"mobile",
																						mobileEdt
																								.getText()
																								.toString());
																		paytmIntent
																				.putExtra(
																						"gateway",
																						"ewallet");
																		paytmIntent
																				.putExtra(
																						"pg",
																						"EW");
																		paytmIntent
																				.putExtra(
																						"email",
																						mailEdt.getText()
																								.toString());
																		paytmIntent
																				.putExtra(
																						"uname",
																						sharedPreferences
																								.getString(
																										"username",
																										""));

																		try {
																			paytmIntent
																					.putExtra(
																							"bank_value",
																							selectedBank.getString("bank_value"));
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}

																		paytmIntent
																				.putExtra(
																						"ccnum",
																						"");
																		paytmIntent
																				.putExtra(
																						"ccname",
																						"");
																		paytmIntent
																				.putExtra(
																						"ccvv",
																						"");
																		paytmIntent
																				.putExtra(
																						"ccexpmon",
																						"");
																		paytmIntent
																				.putExtra(
																						"ccexpyr",
																						"");

																		paytmIntent
																				.putExtra(
																						"firstname",
																						sharedPreferences
																								.getString(
																										"username",
																										""));

																		paytmIntent
																				.putExtra(
																						"amount",
																						amount);
																		paytmIntent
																				.putExtra(
																						"pay",
																						"E Wallets");

																		paytmIntent
																				.putExtra(
																						"surl",
																						sUrl);
																		paytmIntent
																				.putExtra(
																						"furl",
																						fUrl);
																		paytmIntent
																				.putExtra(
																						"id",
																						sharedPreferences
																								.getString(
																										"userid",
																										""));
																		paytmIntent
																				.putExtra(
																						"productinfo",
																						membership);
																		try {
																			paytmIntent
																					.putExtra(
																							"bankcode",
																							selectedBank.getString("bank_value"));
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}
																		try {
																			paytmIntent
																					.putExtra(
																							"cardhide",
																							selectedBank.getBoolean("cardhide"));
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}
																		try {
																			paytmIntent
																					.putExtra(
																							"cardshow",
																							selectedBank.getBoolean("cardshow"));
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}
																		paytmIntent
																				.putExtra(
																						"key",
																						key);
																		paytmIntent
																				.putExtra(
																						"txnid",
																						tnxId);
																		paytmIntent
																				.putExtra(
																						"redirecturl",
																						redirecturl);
																		paytmIntent
																				.putExtra(
																						"mid",
																						mid);
																		paytmIntent
																				.putExtra(
																						"membership",
																						membership);
																		paytmIntent
																				.putExtra(
																						"rid",
																						"");
																		startActivity(paytmIntent);
																	}
																}

																// Parses the whole input as a long national number
																// under country code 91 and asks PhoneNumberUtil
																// whether it is valid. A string of digits is
																// checked, while input with spaces or letters, or an
																// empty string, makes parseLong throw and returns
																// false.
																private boolean isMobileValid(
																		String number) {
																	boolean isValid = false;
																	try {
																		PhoneNumberUtil phoneUtil = PhoneNumberUtil
																				.getInstance();
																		Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber()
																				.setCountryCode(
																						91)
																				.setNationalNumber(Long
																						.parseLong(number));
																		isValid = phoneUtil
																				.isValidNumber(phoneNumber);
																	} catch (Exception e) {
																	}
																	return isValid;
																}

																// Matches the whole string against the platform
																// EMAIL_ADDRESS pattern; null returns false without
																// matching.
																private boolean isEmailValid(
																		String email) {
																	return email == null ? false
																			: Patterns.EMAIL_ADDRESS
																					.matcher(
																							email)
																					.matches();
																}

																@Override
																public void onNegative(
																		MaterialDialog dialog) {
																	dialog.dismiss();
																}
															}).show();
										} else {
											// Without the dialog, the extras come from preferences
											// and the server reply; a missing bank key throws to
											// the catch below, and no payment screen opens.
											paytmIntent.putExtra("code", "");
											paytmIntent
													.putExtra("total", amount);
											paytmIntent
													.putExtra(
															"bank",
															selectedBank
																	.getString("value"));
											paytmIntent.putExtra("mobile",
													mobileNo);
											paytmIntent.putExtra("phone",
													phone);
											paytmIntent.putExtra("gateway",
													"ewallet");
											paytmIntent.putExtra("pg", "EW");
											paytmIntent.putExtra("email",
													sharedPreferences.getString("emailid", ""));
											paytmIntent.putExtra("uname",
													sharedPreferences
															.getString(
																	"username",
																	""));

											paytmIntent
													.putExtra(
															"bank_value",
															selectedBank
																	.getString("bank_value"));

											paytmIntent.putExtra("ccnum", "");
											paytmIntent.putExtra("ccname", "");
											paytmIntent.putExtra("ccvv", "");
											paytmIntent
													.putExtra("ccexpmon", "");
											paytmIntent.putExtra("ccexpyr", "");

											paytmIntent
													.putExtra(
															"firstname",
															sharedPreferences
																	.getString(
																			"username",
																			""));

											paytmIntent.putExtra("amount",
													amount);
											paytmIntent.putExtra("pay",
													"E Wallets");

											paytmIntent.putExtra("surl", sUrl);
											paytmIntent.putExtra("furl", fUrl);
											paytmIntent
													.putExtra(
															"id",
															sharedPreferences
																	.getString(
																			"userid",
																			""));
											paytmIntent.putExtra("productinfo",
													membership);
											paytmIntent
													.putExtra(
															"bankcode",
															selectedBank
																	.getString("value"));
											paytmIntent
													.putExtra(
															"cardhide",
															selectedBank
																	.getBoolean("cardhide"));
											paytmIntent
													.putExtra(
															"cardshow",
															selectedBank
																	.getBoolean("cardshow"));
											paytmIntent.putExtra("key", key);
											paytmIntent.putExtra("txnid", tnxId);
											paytmIntent.putExtra("redirecturl",
													redirecturl);
											paytmIntent.putExtra("mid", mid);
											paytmIntent.putExtra("membership",
													membership);
											paytmIntent.putExtra("rid", "");
											startActivity(paytmIntent);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} catch (JSONException e) {

									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] responseBody, Throwable error) {
							// Status 0 means no HTTP response arrived; the whole request is
							// retried once with the same amount and membership text, and a
							// second such failure shows the error message.
							if (arg0 == 0 && !paytmRetried) {
								paytmRetried = true;
								paytm(amount, membership);
								return;
							}
							paytmRetried = false;
							// A 401 opens HttpHelper's dialog; other codes, and a second status-0
							// failure, show the long timeout toast.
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
					});
		} else {
			// With network_state false, a centred toast is shown and nothing is sent.
			Toast toast = Toast.makeText(getActivity(), "No internet connection ",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// show toast
			toast.show();
		}
	}

	/**
	 * Passes the plan index (0 for one month up to 3 for twelve, as onClick uses them) and the
	 * subscription id list to the host. The cast requires the host to be a BaseActivity, and
	 * googleSubscriptions is null until a load succeeds.
	 */
	private void googleSubscribe(int selection) {
		((BaseActivity) getActivity()).makePayment(selection,
				googleSubscriptions);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// notifying flurry of the page view
		FlurryAgent.onPageView();

	}

	/**
	 * Reads the optional arguments, inflates upgrade_plan_layout, finds the views, hides the
	 * content behind the progress wheel and registers the tap listeners; loadAmountDetails later
	 * depends on these lookups. A failure inside the large try leaves later fields null, which
	 * shows up as caught exceptions in later steps.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			// if condition to get the arguments if its not null and will load
			// them
			if (getArguments() != null) {
				// Arguments are the only source of vid and type, and my_idString is taken from
				// preferences only in this branch; without arguments vIdString and typeString stay
				// null.
				SharedPreferences pref = getActivity().getSharedPreferences(
						"MyPref", Context.MODE_PRIVATE);
				// get vid to pass as a parameter while upgrading
				vIdString = getArguments().getString("vid");
				my_idString = pref.getString("userid", "");
				typeString = getArguments().getString("type");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// load layout
		rootView = inflater.inflate(R.layout.upgrade_plan_layout, container,
				false);
		// get facebook like page web view object
		mLikeView = (WebView) rootView.findViewById(R.id.like_view);
		// use this method to enable javascript interface
		mLikeView.getSettings().setJavaScriptEnabled(true);
		try {
			// getActivity().getActionBar() returns null when the window has no action bar; the
			// resulting exception is caught so the view still builds.
			getActivity().getActionBar().hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Edge swipes for the sliding menu are disabled on this screen; the home icon's back path
		// in customActionBar restores margin mode when leaving.
		try {
			// set sldiing menu touch mode above
			((BaseActivity) getActivity()).getSlidingMenu().setTouchModeAbove(
					SlidingMenu.TOUCHMODE_NONE);
			// layout
			scrollLayout = (RelativeLayout) rootView
					.findViewById(R.id.upgrade_plane_scrollview_layout);
			upgradeOffer = (TextView) rootView
					.findViewById(R.id.upgrade_offer);
			colorStripLayout = (RelativeLayout) rootView
					.findViewById(R.id.upgrade_plan_top_layout);
			loadProgressbar = (MaterialishProgressWheel) rootView
					.findViewById(R.id.choose_plan_progress_bar);
			text1 = (TextView) rootView
					.findViewById(R.id.personalized_messages_text_view);
			text2 = (TextView) rootView
					.findViewById(R.id.unlimited_chats_text_view);
			text3 = (TextView) rootView
					.findViewById(R.id.personalized_members_text_view);
			text4 = (TextView) rootView
					.findViewById(R.id.messages_read_text_view);
			text5 = (TextView) rootView
					.findViewById(R.id.recent_visitors_text_view);
			text6 = (TextView) rootView.findViewById(R.id.who_likes_text_view);
			text7 = (TextView) rootView
					.findViewById(R.id._who_likes_text_view);
			text8 = (TextView) rootView.findViewById(R.id.invite_chat_text_view);
			text9 = (TextView) rootView
					.findViewById(R.id.invite_chat__only_for_text_view);

			// These stay hidden until the like page's onPageFinished shows them.
			scrollLayout.setVisibility(View.GONE);
			colorStripLayout.setVisibility(View.GONE);
			loadProgressbar.setVisibility(View.VISIBLE);

			// actionbar
			customActionBar();
			// twelve months layouts
			twelveMonthsUpgradeLayout = (RelativeLayout) rootView
					.findViewById(R.id.twelve_months_plan_button_layout);
			sixMonthsUpgradeLayout = (RelativeLayout) rootView
					.findViewById(R.id.six_months_plan_button_layout);
			threeMonthsUpgradeLayout = (RelativeLayout) rootView
					.findViewById(R.id.three_months_plan_button_layout);

			oneMonthUpgradeLayout = (RelativeLayout) rootView
					.findViewById(R.id.one_months_plan_button_layout);
			oneMonthUpgradeFreeLayout = (RelativeLayout) rootView
					.findViewById(R.id.one_months_plan_free_button_layout);

			// text views
			twelvePerAmountTextView = (TextView) rootView
					.findViewById(R.id.twelve_months_ammount_text);
			sixPerAmountTextView = (TextView) rootView
					.findViewById(R.id.six_months_ammount_text);
			threePerAmountTextView = (TextView) rootView
					.findViewById(R.id.three_months_ammount_text);
			onePerAmountTextView = (TextView) rootView
					.findViewById(R.id.one_months_ammount_text);

			// couponlayout
			couponCodeLayout = (RelativeLayout) rootView
					.findViewById(R.id.upgrade_plan_cuppon_code_layout);
			coponCodeTextView = (TextView) rootView
					.findViewById(R.id.upgrade_plan_cuppon_code_msg_text);

			hImage1 = (ImageView) rootView
					.findViewById(R.id.upgrade_plan_image1);
			hImage2 = (ImageView) rootView
					.findViewById(R.id.upgrade_plan_image2);
			hImage3 = (ImageView) rootView
					.findViewById(R.id.upgrade_plan_image3);
			hImage4 = (ImageView) rootView
					.findViewById(R.id.upgrade_plan_image4);

			hMsg1TextView = (TextView) rootView
					.findViewById(R.id.upgrade_plan_profile_name_text);

			// set on click listeners
			twelveMonthsUpgradeLayout.setOnClickListener(this);
			sixMonthsUpgradeLayout.setOnClickListener(this);
			threeMonthsUpgradeLayout.setOnClickListener(this);
			oneMonthUpgradeLayout.setOnClickListener(this);
			oneMonthUpgradeFreeLayout.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	/**
	 * Adds the fragment over content_frame rather than replacing this one, and records it on the
	 * back stack as "upgrade" so a pop returns here. Does nothing when the host is absent or not a
	 * BaseActivity.
	 */
	private void switchFragment(Fragment fragment) {
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			BaseActivity fca = (BaseActivity) getActivity();
			fca.getSupportFragmentManager().beginTransaction()
					.add(R.id.content_frame, fragment)
					.addToBackStack("upgrade").commit();
		}
	}

}
