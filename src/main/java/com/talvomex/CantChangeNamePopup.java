/*
 * Static notice screen built from old_change_user_name, whose back arrow is handled by ClickRouter
 * with code 0. The system back key finishes with the push_out_bottom exit animation. The root view
 * gets an InsetsListener with code 5 through ViewCompatHelper, and onResume reports "Cant Change
 * Name".
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.talvomex.utils.StorageManager;

import java.util.WeakHashMap;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.InsetsListener;

import app.callbacks2.ClickRouter;

public class CantChangeNamePopup extends Activity  {
	
	
	public final static int DEFAULT_CODE = 0;
	 @Override
     public void onBackPressed() {
    	finish();
    	// Overriding right after finish gives the exit the push_out_bottom animation and no enter
    	// animation.
    	overridePendingTransition(0, R.anim.push_out_bottom);	        
     }
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O){
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		StorageManager.getDefault();

		setContentView(R.layout.old_change_user_name);
		findViewById(R.id.back_arrow).setOnClickListener(new ClickRouter(CantChangeNamePopup.this, 0));
		
		View myLayout = findViewById(R.id.root);//make sure this is the *root* layout

		InsetsListener insetsListener = new InsetsListener(5);
		WeakHashMap tags = ViewTagStore.viewMap;
		ViewCompatHelper.setInsetsListener(myLayout, insetsListener);
	}
	
public void onResume(){
		  super.onResume();
		  ((TalvoMexApplication) CantChangeNamePopup.this.getApplication()).trackScreenView(this, "Cant Change Name");
	  }
}
