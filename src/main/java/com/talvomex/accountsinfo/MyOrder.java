/*
 * Shows the signed-in user's order history and account status, and offers upgrade or renewal from
 * it. onCreateView inflates the layout into static view fields and binds an adapter to the static
 * orderHistoryList. onActivityCreated sets the static context and the click listeners about half a
 * second later. The static loadMyOrdersData posts the stored user id and status with a Basic
 * Authorization header, fills the shared list from three JSON arrays and reveals the layout.
 * onDestroy nulls the static fields and the context, and the async callbacks check the context so
 * they stop once the fragment is gone.
 */
package com.talvomex.accountsinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.Utility;
import com.talvomex.adapters.OrderHistoryAdapter;
import com.talvomex.beanclass.OrderHistoryBean;
import com.talvomex.constants.Constants;
import com.talvomex.upgrade.SelectPaymentModeFragment;
import com.talvomex.upgrade.UpgradePlanFragment;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MyOrder extends Fragment {
	/**
	 * View references are static so the static loadMyOrdersData can reach them; they hold the
	 * views from the most recent onCreateView.
	 */
	static TextView noOrdersTextView, accTypeTextView,
			upgradeButtonTextView;
	static ListView orderHistoryListView;
	protected String googleProduct;
	static String upgradeButtonText, hedStatus;
	static RelativeLayout myOrderScrollLayout, upgradeLayout;
	static MaterialishProgressWheel myOrderProgressBar;
	static SharedPreferences sharedPreferences;
	static String resultData, myIdString, myAccStatus;
	/**
	 * The adapter is built on this exact instance, so rows appended here appear after
	 * notifyDataSetChanged. onCreateView replaces it with a fresh empty list each time the view is
	 * created.
	 */
	public static ArrayList<OrderHistoryBean> orderHistoryList = new ArrayList<OrderHistoryBean>();
	static OrderHistoryAdapter orderHistoryAdapter;
	static SharedPreferences.Editor editor;
	static Fragment newFragment;
	static View v;
	/**
	 * Holds the order detail dialog that is showing now, so both its Cancel button and its upgrade
	 * button can dismiss it.
	 */
	static Dialog alertDialog;
	public static Context context;

	/**
	 * Needs context set first; it is only assigned by the delayed runnable in onActivityCreated.
	 * If context is null, the first getSharedPreferences call throws and the outer catch only logs
	 * it. A missing "network_state" flag reads as false and is handled as offline.
	 */
	public static void loadMyOrdersData() {
		try {
			sharedPreferences = context.getSharedPreferences("MyPref",
					Context.MODE_PRIVATE);
			if (sharedPreferences.getBoolean("network_state", false)) {
				String url = Constants.myOrdersUrl;
				AsyncHttpClient client = new AsyncHttpClient();
				sharedPreferences = context.getSharedPreferences("MyPref",
						Context.MODE_PRIVATE);
				// The header value is "Basic " plus Base64 of lowercased username, a colon and the
				// password. NO_WRAP keeps the encoded text on one line so it is a single valid
				// header value.
				client.addHeader(
						"Authorization",
						"Basic "
								+ Base64.encodeToString(
										(sharedPreferences.getString(
												"username", "").toLowerCase()
												+ ":" + sharedPreferences
												.getString("password", ""))
												.getBytes(), Base64.NO_WRAP));
				RequestParams params = new RequestParams();
				sharedPreferences = context.getSharedPreferences("MyPref",
						Context.MODE_PRIVATE);
				myIdString = sharedPreferences.getString("userid", "");
				myAccStatus = sharedPreferences.getString("mystatus", "");
				params.put("id", myIdString);
				params.put("mystatus", myAccStatus);
				// Parameters pass through HttpHelper.getAuthParams before sending, so id and
				// mystatus travel with whatever that helper adds.
				client.post(url,
						new HttpHelper(context).getAuthParams(params),
						new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(int arg0,
									cz.msebera.android.httpclient.Header[] arg1,
									byte[] arg2, Throwable arg3) {
								// The request may finish after onDestroy has nulled context and
								// the views, so the handler returns early instead of touching
								// them.
								if (context == null)
									return;
								// A 401 opens HttpHelper's dialog and leaves the progress wheel as
								// it is. Any other failure hides the wheel and shows the generic
								// message.
								if (arg0 == 401) {
									HttpHelper util = new HttpHelper(context);
									util.showDialog();
								} else {
									try {
										myOrderProgressBar
												.setVisibility(View.GONE);
										Toast.makeText(
												context,
												"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
												Toast.LENGTH_LONG).show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}

							@Override
							public void onSuccess(int arg0,
									cz.msebera.android.httpclient.Header[] arg1,
									byte[] arg2) {
								if (context == null)
									return;
								String content = null;
								try {
									// The body is decoded as UTF-8 and passed through
									// ResponseHelper.getJSON. If that yields null or an empty
									// string, nothing else happens and the wheel stays visible.
									content = new ResponseHelper(context)
											.getJSON(new String(arg2, "UTF-8"));
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
								}
								if (content != null && !content.equals("")) {
									try {
										JSONObject js = new JSONObject(content);
										// "success" picks the branch: 1 fills the list, 2 shows
										// the server's no-orders message, 10 opens the banned
										// alert, 100 toasts msg, 0 toasts the generic error. Any
										// other value changes nothing on screen.
										String s = js.getString("success");

										if (s.equals("1")) {

											hedStatus = js
													.getString("hed_status");
											upgradeButtonText = js
													.getString("text");

											// The header label gets the server's text before the
											// loops below rewrite upgradeButtonText.
											accTypeTextView.setText(hedStatus);
											upgradeButtonTextView
													.setText(upgradeButtonText);

											// Rows are appended in three passes: response1, then
											// response, then response2. That fixes the list order,
											// and it is the order position uses in the item click
											// handler.
											JSONArray currentOrderListArray = js
													.getJSONArray("response1");
											for (int i = 0; i < currentOrderListArray
													.length(); i++) {
												OrderHistoryBean orderHistoryBean = new OrderHistoryBean();
												JSONObject orderJsonObj = currentOrderListArray
														.getJSONObject(i);
												orderHistoryBean
														.setPackageString(orderJsonObj
																.getString("package"));
												orderHistoryBean
														.setGoogleProduct(orderJsonObj
																.getString("google_payments"));
												orderHistoryBean
														.setAmountString(orderJsonObj
																.getString("amount"));
												orderHistoryBean
														.setMopString(orderJsonObj
																.getString("mop"));
												orderHistoryBean
														.setrefNo(orderJsonObj
																.getString("refnumber"));
												orderHistoryBean
														.setExpDate(orderJsonObj
																.getString("expdate1"));
												orderHistoryBean
														.settAccStatus(orderJsonObj
																.getString("status"));

												// Any text other than "Renew Now" becomes "Upgrade
												// Now". For example, a server value of "Buy Plan"
												// turns into "Upgrade Now" on the first row, and
												// every later row keeps it.
												if (!upgradeButtonText
														.equals("Renew Now"))
													upgradeButtonText = "Upgrade Now";
												orderHistoryBean
														.setButtonTextString(upgradeButtonText);

												// Only a response1 row whose status is exactly
												// "Current" gets type "0"; every other response1 row
												// gets "1", the same as the rows from the response
												// array.
												if (orderJsonObj
														.getString("status")
														.equals("Current"))
													orderHistoryBean
															.setStatusType("0");
												else
													orderHistoryBean
															.setStatusType("1");

												orderHistoryList
														.add(orderHistoryBean);
											}
											JSONArray orderListArray = js
													.getJSONArray("response");
											for (int i = 0; i < orderListArray
													.length(); i++) {
												OrderHistoryBean orderHistoryBean = new OrderHistoryBean();
												JSONObject orderJsonObj = orderListArray
														.getJSONObject(i);
												orderHistoryBean
														.setGoogleProduct(orderJsonObj
																.getString("google_payments"));
												orderHistoryBean
														.setPackageString(orderJsonObj
																.getString("package"));
												orderHistoryBean
														.setAmountString(orderJsonObj
																.getString("amount"));
												orderHistoryBean
														.setMopString(orderJsonObj
																.getString("mop"));
												orderHistoryBean
														.setrefNo(orderJsonObj
																.getString("refnumber"));
												orderHistoryBean
														.setExpDate(orderJsonObj
																.getString("expdate1"));
												orderHistoryBean
														.settAccStatus(orderJsonObj
																.getString("status"));
												if (!upgradeButtonText
														.equals("Renew Now"))
													upgradeButtonText = "Upgrade Now";
												orderHistoryBean
														.setButtonTextString(upgradeButtonText);
												orderHistoryBean
														.setStatusType("1");
												orderHistoryList
														.add(orderHistoryBean);
											}

											JSONArray expiredListArray = js
													.getJSONArray("response2");
											for (int i = 0; i < expiredListArray
													.length(); i++) {
												OrderHistoryBean orderHistoryBean = new OrderHistoryBean();
												JSONObject orderJsonObj = expiredListArray
														.getJSONObject(i);
												orderHistoryBean
														.setGoogleProduct(orderJsonObj
																.getString("google_payments"));
												orderHistoryBean
														.setPackageString(orderJsonObj
																.getString("package"));
												orderHistoryBean
														.setAmountString(orderJsonObj
																.getString("amount"));
												orderHistoryBean
														.setMopString(orderJsonObj
																.getString("mop"));
												orderHistoryBean
														.setrefNo(orderJsonObj
																.getString("refnumber"));
												orderHistoryBean
														.setExpDate(orderJsonObj
																.getString("expdate1"));
												orderHistoryBean
														.settAccStatus(orderJsonObj
																.getString("status"));
												// Rows from response2 always get type "2".
												orderHistoryBean
														.setStatusType("2");
												if (!upgradeButtonText
														.equals("Renew Now"))
													upgradeButtonText = "Upgrade Now";
												orderHistoryBean
														.setButtonTextString(upgradeButtonText);
												orderHistoryList
														.add(orderHistoryBean);
											}
											orderHistoryAdapter
													.notifyDataSetChanged();
											// Called after notifyDataSetChanged so it measures the
											// rows just added.
											Utility.setListViewHeightBasedOnChildren(orderHistoryListView);
											noOrdersTextView
													.setVisibility(View.GONE);
											myOrderProgressBar
													.setVisibility(View.GONE);
											myOrderScrollLayout
													.setVisibility(View.VISIBLE);

										}
										// A "2" reply still fills the account label and button
										// text, but the list stays as it is and the message text
										// is shown in its place.
										if (s.equals("2")) {
											myOrderProgressBar
													.setVisibility(View.GONE);
											myOrderScrollLayout
													.setVisibility(View.VISIBLE);
											noOrdersTextView
													.setVisibility(View.VISIBLE);
											noOrdersTextView.setText(js
													.getString("msg"));

											hedStatus = js
													.getString("hed_status");
											upgradeButtonText = js
													.getString("text");

											accTypeTextView.setText(hedStatus);
											upgradeButtonTextView
													.setText(upgradeButtonText);
										}
										if (s.equals("10")) {
											ProfileBannedAlert
													.ProfileBanedAlert(context);
										}
										if (s.equals("100")) {
											String message = js
													.getString("msg");
											Toast.makeText(context, message,
													Toast.LENGTH_SHORT).show();
										}
										if (s.equals("0")) {
											Toast.makeText(
													context,
													"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
													Toast.LENGTH_SHORT).show();
										}

									} catch (Exception e) {

										e.printStackTrace();
									}
								}

							}
						});

			} else {
				Toast toast = Toast.makeText(context, "No internet connection ",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each time the fragment resumes, the "Orders" screen name is set on the application's tracker
	 * and a screen-view hit is sent.
	 */
	@Override
	public void onResume() {

		TalvoMexApplication app = (TalvoMexApplication) getActivity()
				.getApplication();
		Tracker mTracker = app.getDefaultTracker();
		mTracker.setScreenName("Orders");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		super.onResume();
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The listeners are attached 500 ms later on the main thread. The runnable checks
		// getActivity and v because the fragment may have been detached or destroyed in the
		// meantime.
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {

				if (getActivity() == null || v == null)
					return;
				// This is the only place context is assigned. Until it runs, loadMyOrdersData
				// cannot work.
				context = getActivity();
				orderHistoryListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, final int position, long id) {
								// Saved in a field because the upgrade button's click handler,
								// created below, reads it later.
								googleProduct = orderHistoryList
										.get(position).getGoogleProduct();
								final View alertView = View.inflate(
										getActivity(),
										R.layout.order_history_dailog, null);
								final TextView refIdTextView = (TextView) alertView
										.findViewById(R.id.reference_id_text);
								// This local shadows the static header field of the same name. The
								// upgrade click handler reads the package text from this dialog
								// view, not from the header.
								final TextView accTypeTextView = (TextView) alertView
										.findViewById(R.id.acc_type_text);
								final TextView expDatetTextView = (TextView) alertView
										.findViewById(R.id.exp_date_text);
								final TextView accStatustTextView = (TextView) alertView
										.findViewById(R.id.status_text);
								final TextView mopTextView = (TextView) alertView
										.findViewById(R.id.mode_of_payment_text);
								final TextView amountTextView = (TextView) alertView
										.findViewById(R.id.amount_text);
								final RelativeLayout upgradeButtonLayout = (RelativeLayout) alertView
										.findViewById(R.id.order_history_dialog_upgrade_plan_layout);
								final TextView upgradeTextView = (TextView) alertView
										.findViewById(R.id.order_history_dialog_upgrade_plan_button_text);
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										getActivity());
								alertDialogBuilder.setTitle("");
								alertDialogBuilder.setView(alertView);
								refIdTextView.setText(orderHistoryList.get(
										position).getrefNo());
								accTypeTextView.setText(orderHistoryList.get(
										position).getPackageString());
								expDatetTextView.setText(orderHistoryList.get(
										position).getExpDate());
								accStatustTextView.setText(orderHistoryList
										.get(position).getAccStatus());
								mopTextView.setText(orderHistoryList.get(
										position).getMopString());
								amountTextView
										.setText(orderHistoryList
												.get(position)
												.getAmountString());
								// After these two checks the upgrade button shows only when the
								// status is "Pending" and the payment mode is not "Doorstep Cash
								// Collection". Any other status hides it even if the first check
								// made it visible.
								if (orderHistoryList.get(position)
										.getMopString()
										.equals("Doorstep Cash Collection"))
									upgradeButtonLayout
											.setVisibility(View.GONE);
								else
								upgradeButtonLayout
										.setVisibility(View.VISIBLE);
								if (orderHistoryList.get(position)
										.getAccStatus().equals("Pending"))
									upgradeTextView.setText(orderHistoryList
											.get(position)
											.getButtonTextString());
								else
									upgradeButtonLayout
											.setVisibility(View.GONE);

								upgradeButtonLayout
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												try {
													sharedPreferences = getActivity()
															.getSharedPreferences(
																	"MyPref",
																	Context.MODE_PRIVATE);
													// The network flag is read again at click time
													// because it can change while the dialog is open.
													if (sharedPreferences
															.getBoolean(
																	"network_state",
																	false)) {
														Bundle bundle = new Bundle();
														String amount = amountTextView
																.getText()
																.toString();
														String discountMumbership = accTypeTextView
																.getText()
																.toString();
														String orderid = refIdTextView
																.getText()
																.toString();
														String betterPlanTitleString;
														// The first whitespace-separated word of the package
														// text is used as the month count. For example,
														// package "3 Months Plan" with amount "499" gives
														// "Subscription - Rs. 499 / 3 months", while a first
														// word of "1" gives "/ 1 month". An empty package
														// gives an empty count.
														String month = discountMumbership
																.split("\\s+")[0];
														if (month.equals("1")) {
															betterPlanTitleString = "Subscription - Rs. "
																	+ amountTextView
																			.getText()
																	+ " / "
																	+ month
																	+ " month";
														} else {
															betterPlanTitleString = "Subscription - Rs. "
																	+ amountTextView
																			.getText()
																	+ " / "
																	+ month
																	+ " months";

														}

														bundle.putBoolean(
																"is_discount",
																false);
														bundle.putString(
																"from",
																"myorder");
														bundle.putString(
																"selectedplan",
																betterPlanTitleString);
														bundle.putString(
																"orderid",
																orderid);
														bundle.putString(
																"amount",
																amount);
														bundle.putString(
																"codemumbership",
																discountMumbership);
														// Copies the current text of the pager activity's
														// home-count view, so that static view must exist
														// when the button is clicked.
														bundle.putString(
																"homecount",
																AccountsPagerActivity.actionbarHomeCountTextView
																		.getText()
																		.toString());
														bundle.putString(
																"google_product",
																googleProduct);
														// SelectPaymentModeFragment is started as an
														// activity through an Intent carrying the bundle.
														// The dialog is dismissed only after startActivity
														// returns without throwing.
														startActivity(new Intent(
																getActivity(),
																SelectPaymentModeFragment.class)
																.putExtras(bundle));
														alertDialog.dismiss();
													} else {
														Toast toast = Toast
																.makeText(
																		getActivity(),
																		"No internet connection ",
																		Toast.LENGTH_SHORT);
														toast.setGravity(
																Gravity.CENTER,
																0, 0);
														toast.show();
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
								// The dialog cannot be dismissed with back or an outside tap. The
								// positive button, labelled Cancel, is the way to close it without
								// upgrading.
								alertDialogBuilder
										.setCancelable(false)
										.setPositiveButton(
												"Cancel",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int id) {
														alertDialog.dismiss();
													}
												});

								// The new dialog replaces the field, so each button acts on the
								// dialog that is showing now.
								alertDialog = alertDialogBuilder.create();
								alertDialog.show();

							}
						});
				upgradeLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							sharedPreferences = getActivity()
									.getSharedPreferences("MyPref",
											Context.MODE_PRIVATE);
							if (sharedPreferences.getBoolean("network_state",
									false)) {
								// Only a stored country of "India", after trimming, opens the
								// upgrade screen. Other countries get no response when online.
								if (sharedPreferences.getString("country", "")
										.trim().equals("India")) {
									Bundle bundle = new Bundle();
									bundle.putString("vid", "");
									bundle.putString("type", "");
									bundle.putString("my_id", "");
									// commit writes the referrer and current-screen values
									// synchronously, before the fragment switch that may read
									// them.
									SharedPreferences.Editor editor = sharedPreferences.edit();
									editor.putString("upgrade_refer",
											"myorders");
									editor.putString("current_screen",
											"upgrade");
									editor.commit();
									newFragment = new UpgradePlanFragment();
									newFragment.setArguments(bundle);
									switchFragment(newFragment);
								}
							} else {
								Toast toast = Toast.makeText(getActivity(),
										"No internet connection ",
										Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		};
		// Only this one runnable is queued; it is not posted again.
		handler.postDelayed(runnable, 500);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in the static v, which the delayed runnable checks and onDestroy passes to
		// unbindDrawables.
		v = inflater.inflate(R.layout.my_order, container, false);

		// Flurry page views are counted each time the view is created, not on each resume.
		FlurryAgent.onPageView();
		upgradeLayout = (RelativeLayout) v
				.findViewById(R.id.upgrade_plan_layout);
		myOrderScrollLayout = (RelativeLayout) v
				.findViewById(R.id.my_order_scroll_layout);
		myOrderProgressBar = (MaterialishProgressWheel) v
				.findViewById(R.id.my_orders_progress_bar);
		// The wheel stays visible and the content stays hidden until a reply with success "1" or
		// "2", or a non-401 failure, changes them.
		myOrderProgressBar.setVisibility(View.VISIBLE);
		myOrderScrollLayout.setVisibility(View.GONE);
		noOrdersTextView = (TextView) v.findViewById(R.id.no_orders_text);
		accTypeTextView = (TextView) v.findViewById(R.id.account_type_text);
		upgradeButtonTextView = (TextView) v
				.findViewById(R.id.upgrade_plan_button_text);
		orderHistoryListView = (ListView) v.findViewById(R.id.order_history_list);
		orderHistoryList = new ArrayList<OrderHistoryBean>();
		orderHistoryAdapter = new OrderHistoryAdapter(getActivity(),
				orderHistoryList);
		orderHistoryListView.setAdapter(orderHistoryAdapter);
		
		return v;
	}

	@Override
	public void onDestroy() {
		// Drawables are unbound before v is cleared, since the call needs the view tree.
		MemoryMgmtUtils mmu = new MemoryMgmtUtils();
		mmu.unbindDrawables(v);
		v = null;
		// Nulling context is what makes the early returns in the HTTP callbacks take effect after
		// destruction.
		context = null;
		noOrdersTextView = null;
		accTypeTextView = null;
		upgradeButtonTextView = null;
		orderHistoryListView = null;
		myOrderScrollLayout = null;
		upgradeLayout = null;
		myOrderProgressBar = null;
		orderHistoryAdapter = null;
		alertDialog = null;
		newFragment = null;
		super.onDestroy();
	}

	/**
	 * Does nothing unless the host activity is a BaseActivity, which performs the actual content
	 * swap.
	 */
	private void switchFragment(Fragment fragment) {
		if (getActivity() == null)
			return;
		if (getActivity() instanceof BaseActivity) {
			BaseActivity fca = (BaseActivity) getActivity();
			fca.switchContent(fragment);
		}
	}
}
