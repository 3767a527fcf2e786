/*
 * Shows the user's blocked users and lets them unblock one by tapping the delete icon on its row.
 * getView fills a recycled row from a bean and stripes every odd row. A tap stores the row's bid
 * and position, then loadDeleteBlockId checks a stored network flag, shows a progress dialog and
 * posts the user id and bid to the unblock endpoint. On a "1" reply the bean leaves the shared
 * list, the list view is resized, and an empty list is swapped for a message through
 * MyFiltersActivity's static views; other codes show a ban alert or the server's message.
 */
package com.talvomex.adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.FasterImageView;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.R;
import com.talvomex.Utility;
import com.talvomex.beanclass.MyProfileBlockedUsersBean;
import com.talvomex.constants.Constants;
import com.talvomex.myprofile.MyFiltersActivity;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One adapter whose list and selection are static, so every instance shares them and the
 * most recently constructed adapter sets them for all.
 */
@SuppressLint("ResourceAsColor")
public class MyProfileBlockedUsersAdapter extends BaseAdapter{
	static ArrayList<MyProfileBlockedUsersBean> blockedUsersArrayList = new ArrayList<MyProfileBlockedUsersBean>();
	/**
	 * Index of the row whose delete icon was tapped last; loadDeleteBlockId reads it to capture
	 * that row's bean before posting.
	 */
	static int selectedPosition;
	/**
	 * The bid of the tapped row, sent as the "bid" request parameter.
	 */
	static String bIdString;
	private LayoutInflater inflater=null;
	static ImageLoader imageLoader;
	Context context;
	ProgressDialog progressDialog;
	/**
	 * Reassigned from "MyPref" on each call to loadDeleteBlockId, so nothing relies on its earlier
	 * value.
	 */
	static SharedPreferences sharedPreferences;
	static SharedPreferences.Editor editor;
	static String resultData,likesCount,visitorsCount,chatCount,inboxCount,onlineCount,totalHomeCount,photoRequestCount;
	ListView lv;
	public MyProfileBlockedUsersAdapter(Context ctx, ListView listView, ArrayList<MyProfileBlockedUsersBean> aPhotoRequestsArrayList) {
		// The caller's list is kept by reference, so when onSuccess removes an entry the caller's
		// list changes too.
		blockedUsersArrayList=aPhotoRequestsArrayList;
		context=ctx;
		lv=listView;
		inflater = LayoutInflater.from(context);
		imageLoader=ImageLoader.getInstance();
	}
	public int getCount() {
		return blockedUsersArrayList.size();		
	}
	

	public Object getItem(int position) {
		return blockedUsersArrayList.get(position);	
		}

	public long getItemId(int position) {
		return position;
	}
	public class ViewHolder 
	{	    
		TextView profileNameTextView;
		TextView ageTextView;
		RelativeLayout backgroundColorlayout;
		TextView heightTextView;
		TextView relationshipTextView;
		TextView cityTextView;
		FasterImageView deleteImageView;
		FasterImageView profileImageView;
		Drawable defaultBackground;
	}
	public Object getFilter() {
		return null;
	}


	/**
	 * Rows are reused: only a fresh inflation does the findViewById lookups, which are cached in a
	 * ViewHolder stored as the view's tag.
	 */
	public  View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		final ViewHolder holder;
		if(convertView==null)
		{
			vi = inflater.inflate(R.layout.my_profile_filters_blocked_users_list_item_layout, null);

			holder = new ViewHolder();
			holder.backgroundColorlayout = (RelativeLayout) vi.findViewById(R.id.blocked_users_item_layout);
			// The layout's own background is saved before any striping, so even rows can put it
			// back after a reused odd row was turned blue.
			holder.defaultBackground = holder.backgroundColorlayout.getBackground();
			holder.profileNameTextView = (TextView)vi.findViewById(R.id.blocked_users_Name);
			holder.ageTextView = (TextView)vi.findViewById(R.id.blocked_users_age);
			holder.heightTextView = (TextView)vi.findViewById(R.id.blocked_users_height);
			holder.relationshipTextView = (TextView)vi.findViewById(R.id.blocked_users_relationship_textview);
			holder.cityTextView = (TextView)vi.findViewById(R.id.blocked_users_city_textview);
			holder.deleteImageView=(FasterImageView)vi.findViewById(R.id.blocked_users_delete_imageview);
			holder.profileImageView=(FasterImageView)vi.findViewById(R.id.blocked_users_profilePic);
			vi.setTag(holder);
		}
		else
			holder=(ViewHolder)vi.getTag();
		holder.profileNameTextView.setText(blockedUsersArrayList.get(position).getUserName());
		holder.ageTextView.setText(blockedUsersArrayList.get(position).getUserAge());
		holder.relationshipTextView.setText(blockedUsersArrayList.get(position).getUserCurrStatus());
		holder.heightTextView.setText(blockedUsersArrayList.get(position).getUserHeight());
		holder.heightTextView.setText(blockedUsersArrayList.get(position).getUserHeight());
		holder.cityTextView.setText(blockedUsersArrayList.get(position).getUserCity());
		// Both branches must set the background because the view may be reused; for example
		// position 3 gives 3 % 2 = 1 (blue), and if that view is later bound to position 4 it gets
		// the saved default back.
		if (!(position % 2 == 0)){
			holder.backgroundColorlayout.setBackgroundResource(R.color.lite_blue_background);
		}else{
			holder.backgroundColorlayout.setBackgroundDrawable(holder.defaultBackground);
		}
		imageLoader.displayImage(blockedUsersArrayList.get(position).getUserImage(), holder.profileImageView);
		// A new listener is set on every bind, so the position it captures is always that of the
		// row now shown.
		holder.deleteImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row's bid and position go into static fields before the request starts. The
				// success handler later removes the entry that was at selectedPosition when the
				// request started.
				bIdString=blockedUsersArrayList.get(position).getBid();
				selectedPosition=position;
				loadDeleteBlockId();
			}
		});
		return vi;
	}
	private void loadDeleteBlockId() {
	
		sharedPreferences=context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// The "network_state" flag defaults to false, so if it was never stored no request is sent
		// and only the no-connection toast appears.
		Boolean netconnection=sharedPreferences.getBoolean("network_state", false);
		if(netconnection){
			ContextThemeWrapper myContextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog);
			// The dialog is shown before the post and dismissed in both onFailure and onSuccess.
			progressDialog = new ProgressDialog(myContextThemeWrapper);
			progressDialog.setMessage("Loading...");
			progressDialog.setTitle("");
			progressDialog.show();
			String url=Constants.myFiltersUnblock;
			AsyncHttpClient client=new AsyncHttpClient();
			sharedPreferences=context.getSharedPreferences("MyPref",android.content.Context.MODE_PRIVATE);	
			// Basic authentication: Base64 of the lowercased username, a colon and the password,
			// with NO_WRAP so no line break ends up in the header value.
			client.addHeader("Authorization", "Basic "+Base64.encodeToString((sharedPreferences.getString("username","").toLowerCase()+":"+sharedPreferences.getString("password", "")).getBytes(),Base64.NO_WRAP));
			RequestParams params=new RequestParams();
			sharedPreferences=context.getSharedPreferences("MyPref",android.content.Context.MODE_PRIVATE);
			String userIdString=sharedPreferences.getString("userid", "");
			params.put("id",userIdString);	
			params.put("bid",bIdString);
			// The bean is looked up now and later removed with remove(Object) rather than by
			// index, so another tap that changes selectedPosition before the reply cannot change
			// which entry this request removes.
			final MyProfileBlockedUsersBean blockedUser=blockedUsersArrayList.get(selectedPosition);
			client.post(url,new HttpHelper(context).getAuthParams(params),new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					progressDialog.dismiss();
					// status 0 means no response was received, and shows the same toast as other failures
					if(statusCode==401){
						// HTTP 401 opens HttpHelper's dialog instead of showing the timeout toast.
						HttpHelper util=new HttpHelper(context);
						util.showDialog();
					}else{
						try{
							Toast.makeText(context, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
						}catch(Exception e){e.printStackTrace();}
					}
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String content = null;
					try {
						// If decoding throws, content stays null, the reply is not parsed, and
						// only the dialog is dismissed.
						content = new ResponseHelper(context).getJSON(new String(responseBody, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if(content != null){
						try{
							JSONObject js=new JSONObject(content);
							// getString throws if "success" is missing; that exception is caught
							// below and the dialog is still dismissed. The codes "2" and "0" do
							// nothing.
							String s=js.getString("success");
							if(s.equals("1")){
								blockedUsersArrayList.remove(blockedUser);
								MyProfileBlockedUsersAdapter.this.notifyDataSetChanged();
								// The list view's height is recomputed from its children after the
								// removal, since the row count has changed.
								Utility.setListViewHeightBasedOnChildren(MyFiltersActivity.blockedUsersListView);
								// Once the last entry is removed, the list is hidden and the HTML
								// message, with "Block User" in bold, is shown in its place.
								if(blockedUsersArrayList.size()==0){
									MyFiltersActivity.blockedUsersListView.setVisibility(View.GONE);
									String sourceString = "Your block list is empty. To add someone to block list, "
											+" please visit their profile and click on <b>Block User</b>.";
									MyFiltersActivity.emptyBlockListTextView.setText(Html.fromHtml(sourceString));
									MyFiltersActivity.emptyBlockListTextView.setVisibility(View.VISIBLE);
								}
							}
							if(s.equals("2")){
							}
							if(s.equals("10")){
								// "10" shows the profile-banned alert.
								ProfileBannedAlert.ProfileBanedAlert(context);
							}
							if(s.equals("100")){
								// "100" shows the server's own "msg" text in a short toast.
								String message=js.getString("msg");
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							}
							if(s.equals("0")){
								
							}
						}catch(Exception e){
							System.out.println(e);
							e.printStackTrace();
						}
					}
					progressDialog.dismiss();                
				}
			});
		}else{
			Toast toast= Toast.makeText(context, "No internet connection ", Toast.LENGTH_SHORT);  
			toast. setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
		}
	
	
	}
	
}
