/*
 * Static notice screen whose layout depends on the application's initFlag. Its back arrow goes to
 * ViewClickDispatcher code 29, and the system back key finishes with the push_out_bottom exit
 * animation. The root view is given an InsetsListenerFactory with code 5 through ViewCompatHelper,
 * and onResume reports "Cant Change Mobile".
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.login.ViewClickDispatcher;

import com.talvomex.utils.StorageManager;

import java.util.WeakHashMap;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.InsetsListenerFactory;

public class CantChangeMobilePopup extends Activity {
	
	
	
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

		try {

			// A true initFlag selects old_change_mobile_email_new and false selects
			// old_change_mobile_email; any exception from reading the flag or inflating is
			// swallowed.
			setContentView(((TalvoMexApplication) this.getApplication()).initFlag ? R.layout.old_change_mobile_email_new : R.layout.old_change_mobile_email);

		}
		catch (Exception e)
		{

		}
		findViewById(R.id.back_arrow).setOnClickListener(new ViewClickDispatcher(this, 29));
		
		View myLayout = findViewById(R.id.root);//make sure this is the *root* layout

		InsetsListenerFactory insetsListener = new InsetsListenerFactory(5);
		WeakHashMap tags = ViewTagStore.viewMap;
		ViewCompatHelper.setInsetsListener(myLayout, insetsListener);
	
	}
	
	
	public void onResume(){
		 
		super.onResume();
			((TalvoMexApplication) CantChangeMobilePopup.this.getApplication()).trackScreenView(this,"Cant Change Mobile");
		}
}
