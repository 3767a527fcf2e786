/*
 * Collects a reason for cancelling a subscription and sends the cancellation. onCreate parses the
 * "sub_info" extra into subInfo and wires a radio group, a free-text field and the cancel button.
 * startCancelConfirm opens ConfirmCancelActivity for result with request code 10001, showing
 * subInfo's "confirm_text". Only when that activity returns RESULT_OK does onActivityResult build
 * a signed cancel request from subInfo's gateway and sub_id plus the chosen reason, and submit it
 * with CancelReasonCallback.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.login.ActivityTextWatcher;

import com.talvomex.utils.StorageManager;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.InsetsListener;

import app.callbacks2.CancelReasonCallback;
import app.callbacks2.CancelReasonCheckListener;
import app.callbacks2.CancelReasonClickListener;
import app.callbacks2.ProfileRequest;

public class CancelReasonActivity extends Activity {
	/**
	 * Stays null when "sub_info" is not valid JSON, since that JSONException is swallowed. Later
	 * getString calls on it then throw NullPointerException, which is caught inside
	 * onActivityResult but not inside startCancelConfirm.
	 */
	public JSONObject subInfo;
	public final static int DEFAULT_CODE = 0;
	
	
	 @Override
	     public void onBackPressed() {
	    	finish();
	    	overridePendingTransition(0,R.anim.push_out_bottom);	        
	     }
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O){
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		StorageManager.getDefault();

		try{
			 boolean isNewTheme = ((TalvoMexApplication) CancelReasonActivity.this.getApplication()).initFlag;
			if(isNewTheme){
				setContentView(R.layout.old_cancel_subscription_new);
				// The new theme paints the navigation bar white. On O and later it adds the
				// light-navigation-bar flag so the bar icons are drawn dark.
				getWindow().setNavigationBarColor(Color.WHITE);
				
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					getWindow().getDecorView().setSystemUiVisibility(
							getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
					}
			}
			else{
				setContentView(R.layout.old_cancel_subscription);
			}
		}catch(Exception e){

		}

		  // The navigation icon uses click code 0 and the cancel button code 1 of the same
		  // listener class.
		  findViewById(R.id.ic_nav_menu).setOnClickListener(new CancelReasonClickListener(this, 0));
		
		  try {
			subInfo = new JSONObject(getIntent().getExtras().getString("sub_info"));
		} catch (JSONException e1) {
			
		}
		  
		  ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(new CancelReasonCheckListener(this));
		  
		  ((EditText) findViewById(R.id.reason_text)).addTextChangedListener(new ActivityTextWatcher(this, 12));
		  
		  (findViewById(R.id.cancel_subscription_btn)).setOnClickListener(new CancelReasonClickListener(this, 1));
		  View myLayout = findViewById(R.id.root);//make sure this is the *root* layout

		  InsetsListener insetsListener = new InsetsListener(4);
		  WeakHashMap tags = ViewTagStore.viewMap;
		  ViewCompatHelper.setInsetsListener(myLayout, insetsListener);
		
	}
	
	
	public void onResume(){
		super.onResume();
		  
		  ((TalvoMexApplication) CancelReasonActivity.this.getApplication()).trackScreenView(this,"Cancel Reason");
	
	}
	
	
	
	@Override
	public void onDestroy() {
		try{
			 ((TalvoMexApplication) this.getApplication()).removeFromCache(CancelReasonActivity.this);
		}catch(Exception e){
			
		}
		super.onDestroy();
		
	}
	
	public void startCancelConfirm() throws JSONException{
		Bundle ca ;
		
			ca = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();

		
		// The request code 10001 must match the check in onActivityResult; zero animation
		// resources give the confirmation screen no transition.
		startActivityForResult(new Intent(CancelReasonActivity.this, ConfirmCancelActivity.class)
				.putExtra("text", subInfo.getString("confirm_text")),
				10001,ca);
	}
	
	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		
		// Any other request code, or a confirmation that returns anything but RESULT_OK, leaves
		// the subscription untouched.
		if(requestCode==10001 && responseCode == Activity.RESULT_OK){
			try{
			JSONObject jsonObject = new JSONObject();
			// The resulting body looks like {"type":"cancel","gateway":<subInfo
			// gateway>,"sub_id":<subInfo sub_id>,"reason":<text>}.
			jsonObject.put("type", "cancel");
			jsonObject.put("gateway", subInfo.getString("gateway"));
			jsonObject.put("sub_id", subInfo.getString("sub_id"));
			
			int selectedId = ((RadioGroup)findViewById(R.id.radioGroup)).getCheckedRadioButtonId();
			String reason;
			// radioButton5 takes its reason from the free-text field, while any other choice sends
			// that button's label. With nothing checked, the id is -1 and findViewById returns
			// null; the resulting exception is caught, so no request is sent.
			if(selectedId == R.id.radioButton5) {
				reason = ((EditText) findViewById(R.id.reason_text)).getText().toString();
			}
			else {
				reason = ((RadioButton)findViewById(selectedId)).getText().toString();
			}
			jsonObject.put("reason", reason);
			long tsLong = System.currentTimeMillis();
			RequestSigner signer=new RequestSigner(this,7);
			// The body is signed with the current millisecond timestamp, and the same callback
			// class fills both callback slots.
			HashMap<String, String> params=signer.sign(jsonObject, tsLong);
			ProfileRequest cancelReason = new ProfileRequest(new CancelReasonCallback(CancelReasonActivity.this), new CancelReasonCallback(CancelReasonActivity.this), params);
			((TalvoMexApplication)getApplication()).submitRequest(cancelReason, CancelReasonActivity.this);

		}catch(Exception e){
		}
		}
	}

}
