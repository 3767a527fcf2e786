/*
 * Static notice screen built from cant_change_dob. Its back arrow is handled by
 * ViewClickDispatcher code 28, and the system back key finishes with the push_out_bottom exit
 * animation. The root view gets a WindowInsetsListener with code 4 through ViewCompatHelper, and
 * onResume reports the "Cant change DOB" screen.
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

import insets.WindowInsetsListener;

public class CantChangeDOBPopup extends Activity {
	
	
	
	 @Override
	     public void onBackPressed() {
	    	finish();
	    	// Set right after finish, so the closing screen slides out with push_out_bottom and
	    	// the screen beneath it appears with no enter animation.
	    	overridePendingTransition(0,R.anim.push_out_bottom);	        
	     }
	 public final static int DEFAULT_CODE = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Portrait is requested on every API level except Android 8.0 (O).
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O){
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		StorageManager.getDefault();

		setContentView(R.layout.cant_change_dob);
		findViewById(R.id.back_arrow).setOnClickListener(new ViewClickDispatcher(this, 28));
		View myLayout = findViewById(R.id.root);//make sure this is the *root* layout

		WindowInsetsListener insetsListener = new WindowInsetsListener(4);
		WeakHashMap tags = ViewTagStore.viewMap;
		ViewCompatHelper.setInsetsListener(myLayout, insetsListener);
	}
	
	public void onResume(){
		  super.onResume();
		  ((TalvoMexApplication) CantChangeDOBPopup.this.getApplication()).trackScreenView(this,"Cant change DOB");
	  }
}
