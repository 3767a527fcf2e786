/*
 * Shows the second confirmation step for deleting an account. It picks one of two layouts from the
 * application flag, parses the "delete_profile_info" extra into a JSON array, and routes the menu
 * icon and two reason views to one listener class that tells them apart by an index from 0 to 2.
 * The parsed array is kept in a public field, readable by anything holding this activity.
 */
package com.talvomex;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.talvomex.utils.StorageManager;

import org.json.JSONArray;
import org.json.JSONException;

import app.ui.ViewCompatHelper;

import insets.InsetsListenerFactory;

import app.callbacks2.DoubleConfirmClickListener;

public class DoubleConfirmActivity extends AppCompatActivity {
	/**
	 * Stays null when the extra is not valid JSON array text.
	 */
	public JSONArray deleteProfileInfo;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StorageManager.getDefault();

		try {
		// The flag picks the newer layout and a white, light navigation bar. Otherwise the older
		// layout is used and the bar colour is left unchanged.
		if(((TalvoMexApplication) getApplication()).initFlag){
		setContentView(R.layout.delete_account_double_confirm_new);
			getWindow().setNavigationBarColor(Color.WHITE);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				getWindow().getDecorView().setSystemUiVisibility(
						getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);}
			}else {
		setContentView(R.layout.delete_account_double_confirm);

			}
		}catch(Exception e) {}
		
		
		if(android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		try {
			deleteProfileInfo=new JSONArray(getIntent().getExtras().getString("delete_profile_info"));

		}catch(JSONException e) {}
		
		findViewById(R.id.ic_nav_menu).setOnClickListener(new DoubleConfirmClickListener(this,0));
		findViewById(R.id.reason1).setOnClickListener(new DoubleConfirmClickListener(this,1));
		findViewById(R.id.reason4).setOnClickListener(new DoubleConfirmClickListener(this,2));

		View coupon_layout = findViewById(R.id.root);
		ViewCompatHelper.setInsetsListener(coupon_layout, new InsetsListenerFactory(10));
		
	}
	

	
	
	@Override
	public final void onBackPressed() {
		// Closes with a slide-down exit and no enter animation.
		finish();
		overridePendingTransition(0, R.anim.push_out_bottom);

	}
}
