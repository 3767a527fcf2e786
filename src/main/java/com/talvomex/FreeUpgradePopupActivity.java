/*
 * A popup that sends a signed form request of type "upgrade" as soon as it is created. It also
 * offers sendReviewRequest and sendReloginRequest for other classes to call. Each request is built
 * as a JSON body, signed with the current timestamp, and submitted through the application with
 * its own pair of FreeUpgradeCallback indices, which receive the replies. pref is reloaded from
 * "MyPref" in each of these methods.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;

import com.talvomex.utils.StorageManager;
import com.talvomex.utils.AppComponentBuilder;

import java.util.HashMap;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;

import insets.WindowInsetsListener;

import app.callbacks2.FreeUpgradeClickListener;
import app.callbacks2.FormRequest;
import app.callbacks2.FreeUpgradeCallback;

public class FreeUpgradePopupActivity extends Activity {
    public static final int UNSET = 0;
	
	
	/**
	 * retryCount, responseJson and pendingValue are public so other classes can reach them; none
	 * of them is read or written here.
	 */
	public SharedPreferences pref;
	public int retryCount;
	public JSONObject responseJson;
	public String pendingValue;
	
	/**
	 * Sends type "review" with callback indices 4 and 5 and request code 20. Any exception is
	 * swallowed, so nothing is sent.
	 */
	public void sendReviewRequest(){
		
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", "review");
			pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			
			{
				long timestamp = System.currentTimeMillis();
				RequestSigner requestSigner = new RequestSigner(this , 7);
				HashMap<String, String> postParams = requestSigner.sign(jsonObject, timestamp);
			
	
			FormRequest jsObjRequest = new FormRequest(
			new FreeUpgradeCallback(this , 4), 
			new FreeUpgradeCallback(this , 5),  
				postParams, 20, 0);
			
			
			((TalvoMexApplication)getApplication()).submitRequest(jsObjRequest, FreeUpgradePopupActivity.this );	
			}
			

			
		}catch(Exception e){}
		
		
		
	}
	
	public void sendReloginRequest(){
		
		try{
			pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			JSONObject jsonObject = new JSONObject();
			// mobileinfo joins manufacturer and model with no separator and lower-cases the
			// result, so "Acme" and "X1" become "acmex1".
			jsonObject.put("download_from", new AppComponentBuilder( this).getInstallSource());
			jsonObject.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
			// vpn stays "Off" unless the active network reports a VPN transport. If the lookup
			// throws, for example because there is no active network, the value also stays "Off".
			String v = "Off";
			try{
			     ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			     Network nw = cm.getActiveNetwork();
				     NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
				     if(actNw.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
				       v= "On";
				      }
			}catch(Exception ex){
			}
			
			jsonObject.put("vpn", v);
			// The login token comes from the application object and is sent with logintype
			// "relogin".
			jsonObject.put("login_token", ((TalvoMexApplication)getApplication()).getLoginToken() );
			jsonObject.put("logintype", "relogin");

			long timestamp = System.currentTimeMillis();
			RequestSigner requestSigner = new RequestSigner(this , 7);
			HashMap<String, String> postParams = requestSigner.sign(jsonObject, timestamp);
			// Uses the four-argument FormRequest form, with callback indices 6 and 8 and request
			// code 21.
			FormRequest jsObjRequest = new FormRequest(
					new FreeUpgradeCallback( this,6), 
					new FreeUpgradeCallback(this  , 8 ),  
					postParams, 21);
			
			
			((TalvoMexApplication)getApplication()).submitRequest(jsObjRequest, FreeUpgradePopupActivity.this );
			
		}catch(Exception e){}
		
		
	}

    @Override
    public void onBackPressed(){
		this.finish();
	    overridePendingTransition(0, R.anim.push_out_bottom);
    }
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		StorageManager.getDefault();
		setContentView( R.layout.old_popup_free_upgrade);
		pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		
		try{
			// The upgrade request is sent before the back arrow listener is attached. If building
			// or signing it throws, the popup still opens but sends nothing.
			JSONObject jsonObject = new JSONObject();
			pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			jsonObject.put("type", "upgrade");
			
			long timestamp = System.currentTimeMillis();
			RequestSigner requestSigner = new RequestSigner(this , 7);
			HashMap<String, String> postParams = requestSigner.sign(jsonObject, timestamp);
		
			FormRequest jsObjRequest = new FormRequest(
			new FreeUpgradeCallback(this , 7), 
			new FreeUpgradeCallback( this , 9),  
			postParams, 17, 0);
			((TalvoMexApplication)getApplication()).submitRequest(jsObjRequest, FreeUpgradePopupActivity.this );	
			
			
		}catch(Exception e){}
		

		findViewById( R.id.back_arrow).setOnClickListener(new FreeUpgradeClickListener(this , 0 ));


		// Applies the window insets listener to root_view, using the argument 16.
		ViewCompatHelper.setInsetsListener( findViewById( R.id.root_view), new WindowInsetsListener(16));


	}

	@Override
	public void onDestroy() {
		((TalvoMexApplication)getApplication()).removeFromCache(this);
		super.onDestroy();
	}

	
	
	
	/**
	 * Records a screen view under the name "Free Upgrade" before super.onResume is called.
	 */
	@Override
	public void onResume() {
		((TalvoMexApplication)getApplication()).trackScreenView( this , "Free Upgrade");
		super.onResume();
	}
}
