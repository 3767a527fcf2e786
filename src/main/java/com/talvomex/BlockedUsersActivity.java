/*
 * Shows the list of users this account has blocked and loads it from the server in pages. onCreate
 * picks a layout from the application's initFlag and hides the list behind a progress view. It
 * then adds a footer view, sends the first loadBlockedUsers request and attaches a ScrollListener
 * with code 1. loadBlockedUsers signs a JSON body holding the current offset and submits it
 * through the application, with BlockedUsersCallback instances as both callbacks. The public
 * fields hold the list, adapter and paging state for objects that are given this activity.
 * containsUser checks a user against the loaded list by "userid".
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talvomex.utils.StorageManager;

import app.network.PaymentRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.BlockedUsersCallback;
import app.callbacks2.BlockedUsersClickListener;
import app.callbacks2.ScrollListener;

import app.likes.UnblockUsersAdapter;

import insets.WindowInsetsListener;

public class BlockedUsersActivity extends Activity {
public ListView visitorsList;
public UnblockUsersAdapter adapter;
/**
 * Raw list whose elements containsUser casts to JSONObject; each element must therefore be a
 * JSONObject with a "userid" string.
 */
public ArrayList blockedUsers;
public View footerView; 
public boolean isNewTheme;
public final static int DEFAULT_CODE = 0;
	
	
	/**
	 * Paging state: offset is sent as "start" in every request and starts at the int default of 0,
	 * so the first call asks for the first page.
	 */
	public boolean hasMore;
	public int offset;
	
	@Override
    public void onBackPressed() {
       	
       	finish();
       	// Calling overridePendingTransition straight after finish replaces the exit animation with
       	// push_out_bottom and uses no enter animation.
       	BlockedUsersActivity.this.overridePendingTransition(0,R.anim.push_out_bottom);
    }
	
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O){
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		StorageManager.getDefault();
		
		try{
			isNewTheme = ((TalvoMexApplication) BlockedUsersActivity.this.getApplication()).initFlag;
			// The new theme paints the navigation bar white. On O and later it also ORs in
			// SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, which draws the bar icons dark so they stay
			// visible on white.
			if(isNewTheme){
				setContentView(R.layout.old_unblock_users_new);
				getWindow().setNavigationBarColor(Color.WHITE);
				
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					getWindow().getDecorView().setSystemUiVisibility(
							getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
					}
			}
			else{
				setContentView(R.layout.old_unblock_users);
			}
		}catch(Exception e){

		}

		
		 visitorsList = (ListView) findViewById(R.id.visitors_list);
		 visitorsList.setScrollingCacheEnabled(false);
		 // The list starts hidden and the progress view visible.
		 visitorsList.setVisibility(View.GONE);
		 findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
		 try{
		 findViewById(R.id.ic_nav_menu).setOnClickListener(new BlockedUsersClickListener(BlockedUsersActivity.this, 0));
		 footerView = LayoutInflater.from(BlockedUsersActivity.this)
					.inflate(R.layout.old_inb_list_footer, null);
		 // The footer is added before any adapter is set on the list in this method.
		 visitorsList.addFooterView(BlockedUsersActivity.this.footerView);
		
		 // The first request goes out with offset still 0; the scroll listener is attached only
		 // after it.
		 loadBlockedUsers();
		 
		 visitorsList.setOnScrollListener(new ScrollListener(BlockedUsersActivity.this, 1));
		 
		 }catch(Exception e){


		 }
		 
		View myLayout = findViewById(R.id.root_view);

		WindowInsetsListener insetsListener = new WindowInsetsListener(3);
		WeakHashMap tags = ViewTagStore.viewMap;
		ViewCompatHelper.setInsetsListener(myLayout, insetsListener);
		
	}
	
	public void onResume(){

		  ((TalvoMexApplication) BlockedUsersActivity.this.getApplication()).trackScreenView(this,"Blocked users");

		  super.onResume();
	  }

	@Override
	public void onDestroy() {
		// A failure in removeFromCache is caught so that super.onDestroy still runs.
		try{
			((TalvoMexApplication) this.getApplication()).removeFromCache(BlockedUsersActivity.this);
		}catch(Exception e){

		}
		super.onDestroy();
	}
	
	public void loadBlockedUsers() {
		HashMap<String, String> params = null;
		try {

			// The body is {"start": offset}, for example {"start": 0} on the first load.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("start",offset );
			long tsLong = System.currentTimeMillis();
			RequestSigner signer=new RequestSigner(this,7);
			// RequestSigner.sign combines the body with the current millisecond timestamp and
			// returns the parameter map for the request.
			params=signer.sign(jsonObject, tsLong);
			// Two separate BlockedUsersCallback instances fill the two callback slots of
			// PaymentRequest. Any exception while building or submitting the request is dropped
			// silently.
			PaymentRequest getBlockedUsers = new PaymentRequest(new BlockedUsersCallback(BlockedUsersActivity.this),
					new BlockedUsersCallback(BlockedUsersActivity.this), params);
			((TalvoMexApplication) getApplication()).submitRequest(getBlockedUsers, this);
		} catch (Exception e) {
		}
	}

	  /**
	   * Scans the list in order and stops at the first entry whose "userid" equals the argument's;
	   * an empty list gives false. For example, a list with ids "a" and "b" checked against "b"
	   * returns true on the second element. A JSONException is thrown if either object lacks
	   * "userid", and blockedUsers must be non-null.
	   */
	  public boolean containsUser(JSONObject object) throws JSONException{
		  boolean contains = false;
		  for(Object userObj : blockedUsers){
			  JSONObject savedObj = (JSONObject)userObj;
			  if(savedObj.getString("userid").equals(object.getString("userid"))){
				  contains = true;
				  break;
			  }
		  }
		  
		  return contains;
	  }
	 
	  
}
