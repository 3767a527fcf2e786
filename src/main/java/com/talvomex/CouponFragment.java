/*
 * Shows the user's gift vouchers in a list. onCreateView inflates the layout and hides the
 * platform action bar. 500 ms after the activity is created, a posted runnable binds the list to
 * an empty coupon array, sets up the custom action bar and posts the user id to the coupon
 * endpoint. The response handler adds to that shared array and notifies the adapter, so both must
 * exist before getCoupon runs. The delayed runnable and both response callbacks return early once
 * the fragment is no longer attached to an activity.
 */
package com.talvomex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.adapters.CouponAdapter;
import com.talvomex.beanclass.Coupon;
import com.talvomex.utils.ChatCountUtil;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponFragment extends Fragment {
	View rootView;
	private TextView actionbarTitleTextView, actionbarSubTitleTextView, actionbarHomeCountTextView;
	private SharedPreferences sharedPreferences;
	private int chatCount;
	private FasterImageView actionbarHomeImage;
	/**
	 * Shared with the adapter and filled in place by getCoupon; assigning a new list here would
	 * leave the adapter showing the old one.
	 */
	protected ArrayList<Coupon> couponsArrayList;
	CouponAdapter adapter;
	private ListView couponsListView;
	private RelativeLayout rightArrowLayout;

	/**
	 * Binds the action bar views, hides the right arrow while keeping its space, and makes the
	 * home icon call toggle on the hosting BaseActivity.
	 */
	private void customActionBar() {
		try {
			rightArrowLayout=(RelativeLayout) rootView.findViewById(R.id.actionbar_right_arrow_icon_layout);
			rightArrowLayout.setVisibility(View.INVISIBLE);
			actionbarHomeCountTextView = (TextView) rootView.findViewById(R.id.actionbar_left_notifcation_textview);
			actionbarTitleTextView = (TextView) rootView.findViewById(R.id.actionbar_title_textview);
			actionbarTitleTextView.setText("Gift Voucher");
			actionbarSubTitleTextView = (TextView) rootView.findViewById(R.id.actionbar_sub_title_textview);
			actionbarSubTitleTextView.setVisibility(View.GONE);
			actionbarHomeImage = (FasterImageView) rootView.findViewById(R.id.actionbar_left_home_icon);
			chatCount = new ChatCountUtil(getActivity()).getChatCount();
			actionbarHomeImage.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					try {
						((BaseActivity) getActivity()).toggle();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sits outside the try block, so preferences are loaded even when a view lookup above
		// throws.
		sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		// The work is delayed 500 ms and rechecks getActivity, since the fragment may be detached
		// by the time it runs.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				if (getActivity() == null)
					return;
				couponsListView = (ListView) rootView.findViewById(R.id.coupons_lv);
				couponsArrayList = new ArrayList<Coupon>();
				adapter = new CouponAdapter(getActivity(), couponsArrayList);
				couponsListView.setAdapter(adapter);
				// getCoupon comes last, after the adapter is attached, since its callback adds to
				// couponsArrayList and notifies the adapter.
				customActionBar();
				getCoupon();
			}
		};
		handler.postDelayed(runnable, 500);
		super.onActivityCreated(savedInstanceState);
	}

	private void getCoupon() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "https://www.chatapp.example/apiv2/get_coupon.php";
		RequestParams params = new RequestParams();
		// Falls back to user id "0" when none is stored. The Basic Authorization header joins the
		// lower-cased username and the password with a colon.
		params.put("id", getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", "0"));
		client.addHeader("Authorization","Basic " + Base64.encodeToString((getActivity().getSharedPreferences("MyPref",Context.MODE_PRIVATE).getString("username", "").toLowerCase() + ":" + getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("password", "")).getBytes(), Base64.NO_WRAP));
		client.post(url, new HttpHelper(getActivity()).getAuthParams(params),new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (getActivity() == null)
					return;
				try {
					// The body is decoded twice: first to check for success code 10, which calls
					// HttpHelper.onBlocked, then again below to read the coupons.
					JSONObject object = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
					if (object.getInt("success") == 10)
						new HttpHelper(getActivity()).onBlocked();
				} catch (JSONException | UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String stringResponse = null;
				try {
					stringResponse = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (!stringResponse.equals(null)) {
					try {
						JSONObject mainObject = new JSONObject(stringResponse);
						// success is read as a string and compared with "1"; getString also turns
						// a numeric 1 into "1", so that matches too.
						if (mainObject.getString("success").equals("1")) {
							JSONArray couponArray = mainObject.getJSONArray("response");
							// Every coupon needs all six keys. A missing key throws JSONException,
							// which ends the loop and shows the connection toast.
							for (int i = 0; i < couponArray.length(); i++) {
								JSONObject couponObject = couponArray.getJSONObject(i);
								Coupon couponObj = new Coupon();
								couponObj.setCouponCode(couponObject.getString("coupon_code"));
								couponObj.setCouponExpiry(couponObject.getString("coupon_expiry"));
								couponObj.setCouponSubText(couponObject.getString("coupon_subtitle"));
								couponObj.setCouponTitle(couponObject.getString("coupon_title"));
								// Prefixes the value with the Indian rupee sign, e.g. "500"
								// becomes "₹500".
								couponObj.setCouponValue("\u20b9" + couponObject.getString("coupon_value"));
								couponObj.setImageUrl(couponObject.getString("coupon_image"));
								couponsArrayList.add(couponObj);
							}
							adapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						Toast.makeText(getActivity(),"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}

				}
			}

			public void onFailure(final int statusCode, final Header[] headers,final byte[] responseBody, final Throwable error) {
				if (getActivity() == null)
					return;
				// A failure with no response (status 0) shows the same message as other failures.
				if (statusCode == 401) {
					HttpHelper util = new HttpHelper(getActivity());
					util.showDialog();
				} else {
					try {
						Toast.makeText(getActivity(),
								"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
								Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
		try {
			// getActionBar returns null when there is no platform action bar; the resulting
			// exception is caught and printed.
			getActivity().getActionBar().hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
		FlurryAgent.onPageView();
		return rootView;
	}
	
	/**
	 * Replaces the content frame when hosted by BaseActivity, then broadcasts the badge text as
	 * "totalcount" for any "homecount" receiver, such as ChatPager's. Badge text that is not a
	 * number, e.g. "", throws NumberFormatException, which is caught, and no broadcast is sent.
	 */
	private void switchFragment1(Fragment fragment) {
		if (getActivity() == null)
			return;
		if (getActivity() instanceof BaseActivity) {
			BaseActivity fca = (BaseActivity) getActivity();
			fca.getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment).commit();

		}
		try {
			getActivity().sendBroadcast(
					new Intent("homecount").putExtra("totalcount", Integer
							.parseInt(actionbarHomeCountTextView.getText()
									.toString())));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

}
