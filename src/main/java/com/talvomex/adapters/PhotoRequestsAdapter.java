/*
 * Binds a list of photo-request entries to list rows and lets the user accept a request by tapping
 * the access icon on a row. getView fills each recycled row from the bean at its position and
 * shows the icon only when that entry's profile photo status is not "1". The icon's click stores
 * the row's user id and position in fields, then loadPhotoReqAccept posts them together with the
 * signed-in user's id. When the reply's "success" is "1", the handler lowers the pending count
 * read from NewSliderFragment's static count view, updates PhotoRequestsActivity's static views,
 * removes the entry and refreshes the list.
 */
package com.talvomex.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.FasterImageView;
import com.talvomex.NewSliderFragment;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.R;
import com.talvomex.RoundedFasterImageView;
import com.talvomex.beanclass.PhotoRequestsBean;
import com.talvomex.constants.Constants;
import com.talvomex.messagesinfo.PhotoRequestsActivity;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONObject;

public class PhotoRequestsAdapter extends BaseAdapter {
	/**
	 * Replaced in the constructor by the caller's list object, so removing an accepted entry here
	 * also changes the list the caller holds.
	 */
	ArrayList<PhotoRequestsBean> photoRequestsArrayList = new ArrayList<PhotoRequestsBean>();
	Context context;
	ListView lv;
	private LayoutInflater inflater;
	PhotoRequestsAdapter photoRequestsAdapter;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	String onlineCount;
	String likesCount;
	String visitorsCount;
	String photoRequestCount;
	String inboxCount;
	String chatCount;
	String totalHomeCount;
	static String resultData;
	String genderString;
	ProgressDialog progressDialog;
	ImageLoader imageLoader;
	/**
	 * vIdString is written by the row click just before the request is sent.
	 */
	String vIdString, thirdRowString;
	/**
	 * Read later in the response callback, so a second tap before the first reply arrives changes
	 * which entry gets removed.
	 */
	int selectedPosition;

	/**
	 * Keeps the references it is given and derives the inflater from ctx.
	 */
	public PhotoRequestsAdapter(Context ctx, PhotoRequestsAdapter adapter,
			ListView photoRequestsListView,
			ArrayList<PhotoRequestsBean> aPhotoRequestsArrayList,
			ImageLoader imageLoader) {

		photoRequestsArrayList = aPhotoRequestsArrayList;
		this.context = ctx;
		inflater = LayoutInflater.from(context);
		lv = photoRequestsListView;
		this.photoRequestsAdapter = adapter;
		this.imageLoader = imageLoader;

	}

	@Override
	public int getCount() {
		return photoRequestsArrayList.size();
	}

	@Override
	public Object getItem(int position) {

		return photoRequestsArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The item id is simply the position in the list.
		return position;
	}

	public Object getFilter() {
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflates and looks up child views only for a new row; the holder is stored as the tag so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.photo_requests_list_item_layout, null);

			holder = new ViewHolder();
			holder.circelLayout = (FasterImageView) convertView
					.findViewById(R.id.photo_requests_profilepic_circle);
			holder.profileNameTextView = (TextView) convertView
					.findViewById(R.id.photo_requests_Name);
			holder.ageTextView = (TextView) convertView
					.findViewById(R.id.photo_requests_age);
			holder.aboutMeTextView = (TextView) convertView
					.findViewById(R.id.photo_requests_Aboutme);
			holder.profileImage = (RoundedFasterImageView) convertView
					.findViewById(R.id.photo_requests_profilePic);
			holder.photoReqImageView = (FasterImageView) convertView
					.findViewById(R.id.photo_access_checkbox);

			sharedPreferences = context
					.getSharedPreferences("MyPref", context.MODE_PRIVATE);
			genderString = sharedPreferences.getString("gender", "");
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.profileNameTextView.setText(photoRequestsArrayList.get(position)
				.getProfileName());
		holder.ageTextView.setText(photoRequestsArrayList.get(position)
				.getFirstLine());
		holder.aboutMeTextView.setText(photoRequestsArrayList.get(position)
				.getSecondLine());

		imageLoader.displayImage(photoRequestsArrayList.get(position)
				.getImagePathString(), holder.profileImage);
		holder.circelLayout.setBackgroundResource(R.drawable.circle);

		// A status of "1" hides the access icon and any other value shows it; both branches set
		// visibility because a recycled row would otherwise keep the previous entry's state.
		if (photoRequestsArrayList.get(position).getProfilePhotoStatus()
				.equals("1")) {
			holder.photoReqImageView.setVisibility(View.GONE);
		} else {
			holder.photoReqImageView.setVisibility(View.VISIBLE);
		}

		// A new listener is set on every bind so it captures this call's position, and a recycled
		// row acts on the entry it currently shows.
		holder.photoReqImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vIdString = photoRequestsArrayList.get(position).getUserId();
				selectedPosition = position;
				loadPhotoReqAccept();
			}
		});

		return convertView;
	}

	public class ViewHolder {

		TextView profileNameTextView;
		TextView ageTextView;
		TextView aboutMeTextView;
		RoundedFasterImageView profileImage;
		FasterImageView photoReqImageView;
		FasterImageView circelLayout;

	}

	/**
	 * Runs only when the "network_state" flag in "MyPref" is true; otherwise it just shows a
	 * centered toast. It shows a progress dialog, then posts id (own user) and vid (tapped user)
	 * through HttpHelper.getAuthParams with a Basic auth header.
	 */
	private void loadPhotoReqAccept() {
		sharedPreferences = context.getSharedPreferences("MyPref",
				context.MODE_PRIVATE);
		boolean cdStatus = sharedPreferences.getBoolean("network_state", false);
		if (cdStatus) {
			progressDialog = new ProgressDialog(new ContextThemeWrapper(
					context, android.R.style.Theme_Holo_Dialog));
			progressDialog.setMessage("Loading...");
			progressDialog.setTitle("");
			progressDialog.show();

			final String url = Constants.photoAcceptUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			sharedPreferences = context.getSharedPreferences("MyPref",
					context.MODE_PRIVATE);
			// Credentials are the lowercased username and the password joined by a colon, for
			// example "Ann" and "pw" give "ann:pw", then Base64 encoded without line breaks.
			String auth = sharedPreferences.getString("username", "")
					.toLowerCase()
					+ ":"
					+ sharedPreferences.getString("password", "");
			client.addHeader(
					"Authorization",
					"Basic "
							+ Base64.encodeToString(auth.getBytes(),
									Base64.NO_WRAP));
			RequestParams params = new RequestParams();
			sharedPreferences = context.getSharedPreferences("MyPref",
					context.MODE_PRIVATE);
			String userIdString = sharedPreferences.getString("userid", "");
			String genderString = sharedPreferences.getString("gender", "");
			params.put("id", userIdString);
			params.put("vid", vIdString);

			client.post(url, new HttpHelper(context).getAuthParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String response = null;

							try {
								// The body is decoded as UTF-8 and passed through
								// ResponseHelper.getJSON; if decoding fails, response stays null
								// and only the dialog is dismissed.
								response = new ResponseHelper(context)
										.getJSON(new String(responseBody,
												"UTF-8"));
							} catch (UnsupportedEncodingException e2) {
								e2.printStackTrace();
							}

							if (response != null) {
								try {
									JSONObject js = new JSONObject(response);

									String s = js.getString("success");

									// The "success" codes are checked as separate ifs: "1"
									// accepts, "10" shows the banned alert, and "100" toasts the
									// server's "msg".
									if (s.equals("1")) {

										photoRequestCount = NewSliderFragment.photoRequestsCountTextView
												.getText().toString();

										// The new count is the shown count minus one, for example
										// "3" becomes "2"; text that is not a number makes
										// parseInt throw, and the catch below then skips the
										// removal.
										photoRequestCount = String.valueOf(Integer
												.parseInt(photoRequestCount) - 1);

										// Exceptions inside this branch are caught and printed, so
										// the entry below is still removed even if a static view
										// is unavailable.
										if (photoRequestCount.equals("0") || photoRequestCount.equals("") ) {
											
											try {
												PhotoRequestsActivity.actionbarSubTitleTextView.setVisibility(View.GONE);

											NewSliderFragment.photoRequestsCountTextView
													.setText(photoRequestCount);
											
											PhotoRequestsActivity.noDataLayout.setVisibility(View.VISIBLE);
											PhotoRequestsActivity.noDataFoundTextView.setText("There are currently no photo requests");
											
											} catch (Exception e) {
												e.printStackTrace();
											}

										} else {
											PhotoRequestsActivity.actionbarSubTitleTextView.setVisibility(View.VISIBLE);

											// For example, a count of 2 shows "2 requests
											// pending".
											PhotoRequestsActivity.actionbarSubTitleTextView
													.setText(photoRequestCount + " requests pending");
											
											NewSliderFragment.photoRequestsCountTextView
													.setText(photoRequestCount);
										}

										// Removes the entry at the position saved at click time,
										// then redraws the list.
										photoRequestsArrayList.remove(selectedPosition);
										notifyDataSetChanged();

									}
									if (s.equals("2")) {

									}
									if(s.equals("10")){
										ProfileBannedAlert.ProfileBanedAlert(context);
									}
									if (s.equals("100")) {
										String errorMsg = js.getString("msg");
										Toast.makeText(context, errorMsg,
												Toast.LENGTH_SHORT).show();
									}
									if (s.equals("0")) {

									}

								} catch (Exception e) {
									System.out.println(e);
									e.printStackTrace();
								}
							}
							// Dismissed after any outcome of the success callback, including a
							// null or unparsable response.
							progressDialog.dismiss();

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error2) {
							progressDialog.dismiss();
							// A status of 0 means no HTTP response arrived; 401 shows HttpHelper's
							// dialog, and every other code shows the same timeout toast.
							if (statusCode == 0) {
								Toast.makeText(
										context,
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_LONG).show();
							} else if (statusCode == 401) {
								HttpHelper util = new HttpHelper(context);
								util.showDialog();
							} else {
								try {
									Toast.makeText(
											context,
											"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
											Toast.LENGTH_LONG).show();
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

	}

}
