/*
 * Shows the delete-account information screen with menu, deactivate and delete buttons. onCreate
 * picks one of two layouts from the application's initFlag. It then reads a JSON array from the
 * "delete_profile_info" extra and sends story image URLs without a local resource to
 * MessageDispatcher. onDestroy removes the activity from the application cache before the super
 * call.
 */
package com.talvomex;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks2.ConfirmDeleteClickListener;
import app.callbacks2.Priority2;

import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.MessageDispatcher;
import com.talvomex.utils.StorageManager;

import insets.WindowInsetsListener;

import org.json.JSONArray;

import app.ui.ViewCompatHelper;

public class ConfirmDeleteActivity extends AppCompatActivity
{
    public static final int UNSET = 0;
	@Override
	public final void onDestroy()
	{
		((TalvoMexApplication)getApplication()).removeFromCache(this);
		super.onDestroy();
	}
	
	@Override
	public final void onBackPressed()
	{
		finish();
		overridePendingTransition(0, R.anim.push_out_bottom);
	}
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Portrait is locked on all API levels except 26.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		StorageManager sPref = StorageManager.getDefault();
		try
		{
			boolean isNewUI = ((TalvoMexApplication)getApplication()).initFlag;
			setContentView(isNewUI ? R.layout.old_delete_account_info_new : R.layout.old_delete_account_info);
			if(isNewUI) {
				getWindow().setNavigationBarColor(Color.WHITE);
				// The light navigation-bar flag is added only on API 26 and above, where it
				// exists.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				}
			}
		}
		catch (Exception exp) {}
	
		// Preload story images that are not bundled locally
		try {
			// Expects a JSON array string with at least seven objects. Positions 4, 5 and 6 each
			// hold a "story" array of objects with an "image" URL.
			JSONArray popupData = new JSONArray(getIntent().getExtras().getString("delete_profile_info"));
			JSONArray safety = popupData.getJSONObject(4).getJSONArray("story");
			for(int j = 0; j < safety.length(); j++) {
				// Only URLs missing from urlToResource are dispatched, so images that map to a
				// local resource are skipped.
				if (LocalPreferredDraweeView.urlToResource.get(safety.getJSONObject(j).getString("image")) == null) {
		        	MessageDispatcher.dispatch(safety.getJSONObject(j).getString("image"), Priority2.DEFAULT);
		        }
	        }
			// One try covers all three groups. If group 4 has no "story", the exception stops the
			// loop, and groups 5 and 6 are never dispatched.
			JSONArray resources = popupData.getJSONObject(5).getJSONArray("story");
			for(int j = 0; j < resources.length(); j++) {
				if (LocalPreferredDraweeView.urlToResource.get(resources.getJSONObject(j).getString("image")) == null) {
		        	MessageDispatcher.dispatch(resources.getJSONObject(j).getString("image"), Priority2.DEFAULT);
		        }
	        }
			JSONArray support = popupData.getJSONObject(6).getJSONArray("story");
			for(int j = 0; j < support.length(); j++) {
				if (LocalPreferredDraweeView.urlToResource.get(support.getJSONObject(j).getString("image")) == null) {
		        	MessageDispatcher.dispatch(support.getJSONObject(j).getString("image"), Priority2.DEFAULT);
		        }
	        }
		} catch(Exception e) {}
		View ic_nav_menu = findViewById(R.id.ic_nav_menu);
		// The three buttons get separate listener instances with indices 0, 1 and 2.
		ic_nav_menu.setOnClickListener(
		new ConfirmDeleteClickListener(this,0));
		View deactivate_btn = findViewById(R.id.deactivate_btn);
		deactivate_btn.setOnClickListener(
		new ConfirmDeleteClickListener(this,1));
		View delete_btn = findViewById(R.id.delete_btn);
		delete_btn.setOnClickListener(
		new ConfirmDeleteClickListener(this,2));
		// This layout's root id is R.id.root, not root_view as in the other screens.
		View rootView = findViewById(R.id.root);
		ViewCompatHelper.setInsetsListener(rootView, new WindowInsetsListener(7));
	}
	@Override
	public final void onResume()
	{
		super.onResume();
		((TalvoMexApplication)getApplication()).trackScreenView(this, "Confirm delete");
	}
}
