/*
 * Drives the screen for buying message packs. onCreate picks a layout from initFlag and may finish
 * at once when the application's counter is above 1. It shows progress, registers a non-exported
 * receiver for "refresh-mobile" and shows a success popup if a pending "messages_purchase" flag is
 * set in MyPref, then calls loadMessagePacks. loadMessagePacks and startPurchase each send a
 * signed request whose callbacks are BuyMessagesCallback instances with distinct codes (0/1 and
 * 4/5). onDestroy ends the billing connection, unregisters the receiver and leaves the application
 * cache, each step guarded separately so one failure does not skip the rest.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.e0_2;

import com.android.billingclient.api.BillingClient;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.StorageManager;

import app.network.PaymentRequest;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.InsetsListenerFactory;

import app.callbacks2.BuyMessagesCallback;
import app.callbacks2.BuyMoreMessagesClickListener;
import app.callbacks2.ProfileRequest;

import androidx.core.content.ContextCompat;

public class BuyMoreMessagesActivity extends Activity {
    public JSONObject profileJson;
  
    /**
     * Built with this activity and code 7; it is registered in onCreate for "refresh-mobile" and
     * unregistered in onDestroy.
     */
    public final e0_2 refreshReceiver = new e0_2(this, 7);
	/**
	 * Nothing in this class assigns the billing client, so onDestroy calls endConnection inside a
	 * try; a null client throws there and the exception is ignored.
	 */
	public BillingClient billingClient;
	public int messageCount;
	public String[] messagePacks;
	public final static int DEFAULT_CODE = 0;
	public  String mobileInfo;
	public  HashMap params;

	
	@Override
    public void onBackPressed() {
       	
       	finish();
       	BuyMoreMessagesActivity.this.overridePendingTransition(0,R.anim.push_out_bottom);
    }
	
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O){
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		StorageManager.getDefault();
		boolean initFlag = false;
		try{
			initFlag = ((TalvoMexApplication) this.getApplication()).initFlag;
			if(initFlag){
				setContentView(R.layout.get_messages_new);
				getWindow().setNavigationBarColor(Color.WHITE);
				
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					getWindow().getDecorView().setSystemUiVisibility(
							getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
					}
			}
			else{
				setContentView(R.layout.get_messages);
			}
		}catch(Exception e){

		}
		
		// With a counter above 1 (for example 2), finish() is called with no transition. finish
		// does not return from onCreate, so all the setup below still runs before the activity
		// closes.
		int counter =((TalvoMexApplication) getApplication()).counter;
	
		if(counter > 1){
			BuyMoreMessagesActivity.this.finish();
			BuyMoreMessagesActivity.this.overridePendingTransition(0,0);
		}
		// The content stays hidden and the progress view visible from the start; loadMessagePacks
		// sets the same state again.
		findViewById(R.id.root_layout).setVisibility(View.GONE);
		findViewById(R.id.get_msg_progress).setVisibility(View.VISIBLE);
		findViewById(R.id.ic_nav).setOnClickListener(new BuyMoreMessagesClickListener(this, 4));
		
		
		 // This assigns the prefs field, which is declared further down and is also reassigned in
		 // startPurchase.
		 prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		 IntentFilter filter = new IntentFilter("refresh-mobile");
		 // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app.
		 ContextCompat.registerReceiver(BuyMoreMessagesActivity.this, refreshReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
		 
		 if(prefs.getBoolean("messages_purchase", false)){
				
				// The flag is cleared before the popup starts, so each stored purchase shows the
				// success popup only once; "payment_text" falls back to an empty string.
				prefs.edit().putBoolean("messages_purchase", false).apply();
				
				Bundle ca ;
				// Zero enter and exit animation resources, so the popup appears without a
				// transition.
				ca = ActivityOptions.makeCustomAnimation(this, 0,0).toBundle();
					startActivity(new Intent(this, ThankYouPopupActivity.class)

							.putExtra("title", "Payment Success")

							.putExtra("msg",
								prefs.getString("payment_text", "")), ca);
			}
		
		
		
		(findViewById(R.id.faq_btn)).setOnClickListener(new BuyMoreMessagesClickListener(this, 5));
		loadMessagePacks();
		// The insets listener is built with code 4 and attached to the root view through
		// ViewCompatHelper.
		View myLayout = findViewById(R.id.root_view);//make sure this is the *root* layout

		InsetsListenerFactory insetsListener = new InsetsListenerFactory(4);
		WeakHashMap tags = ViewTagStore.viewMap;
		ViewCompatHelper.setInsetsListener(myLayout, insetsListener);
		
	}
	
	
	/**
	 * Sends an empty JSON body, so the request carries only what the signer adds for the current
	 * timestamp. The content is hidden and progress shown on every call, not only the first.
	 */
	public void loadMessagePacks() {
		
		try{	
			findViewById(R.id.root_layout).setVisibility(View.GONE);
			findViewById(R.id.get_msg_progress).setVisibility(View.VISIBLE);
			JSONObject jsonObject = new JSONObject();
			
			long tsLong = System.currentTimeMillis();
			RequestSigner signer=new RequestSigner(this,7);
			// This local map shadows the params field, which is left unchanged.
			HashMap params=signer.sign(jsonObject, tsLong);
			PaymentRequest getMessages = new PaymentRequest(
					new BuyMessagesCallback(this, 0),
					new BuyMessagesCallback(this, 1), params);
			((TalvoMexApplication) getApplication()).submitRequest(getMessages, this);		
		
	}catch(Exception e){
		e.printStackTrace();
	}
	
	}
	/**
	 * Shared between onCreate and startPurchase, which both load the "MyPref" store into it.
	 */
	public SharedPreferences prefs;
	
	
	@Override
	public void onDestroy() {
		try{
			billingClient.endConnection();
		}catch(Exception e){
		}
		try{
			// An exception from unregisterReceiver, such as for a receiver that is not registered,
			// is ignored so cache removal and super.onDestroy still run.
			unregisterReceiver(refreshReceiver);
			
		}
		catch(Exception ex){
			
		}
		
		try{
			 ((TalvoMexApplication) this.getApplication()).removeFromCache(BuyMoreMessagesActivity.this);
				
			  
		}catch(Exception e){
			
		}
		super.onDestroy();
		
	}
	
	
	/**
	 * Builds a "relogin" body from the install source, the device string, the application's login
	 * token and the VPN state, then signs and submits it as a ProfileRequest.
	 */
	public void startPurchase() {
		try {
		
			prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
			JSONObject jsonObject = new JSONObject();
			AppComponentBuilder objInfo=new AppComponentBuilder(this);
			jsonObject.put("download_from",objInfo.getInstallSource());
			// Manufacturer and model are joined with no separator and lower-cased; for example
			// "Google" and "Pixel 7" give "googlepixel 7".
			jsonObject.put("mobileinfo", (android.os.Build.MANUFACTURER + android.os.Build.MODEL).toLowerCase());
			jsonObject.put("login_token", ((TalvoMexApplication) getApplication()).getLoginToken());
			jsonObject.put("logintype", "relogin");
			
			// Stays "Off" unless the active network reports a VPN transport. It also stays "Off"
			// when there is no active network, because the null capabilities throw and the
			// exception is caught.
			String vpn_status = "Off";
			try{
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkCapabilities	cap =  connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
			if(cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN)){
				vpn_status = "On";
			}
			}catch(Exception e){
				
			}
			jsonObject.put("vpn", vpn_status);
			long tsLong = System.currentTimeMillis();
			RequestSigner signer=new RequestSigner(this,7);
			HashMap params=signer.sign(jsonObject, tsLong);
			// The callbacks use codes 4 and 5; the final argument 0 is passed to ProfileRequest as
			// given.
			ProfileRequest loginSignup = new ProfileRequest(
					new BuyMessagesCallback(this, 4),
					new BuyMessagesCallback(this, 5), params, 0);
			((TalvoMexApplication) getApplication()).submitRequest(loginSignup, this);
		} catch (Exception e) {
			
		}
		
	}

	public void onResume(){
		super.onResume();
		((TalvoMexApplication) this.getApplication()).trackScreenView(this,"Buy messages");
	  }
	
}
