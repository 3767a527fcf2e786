/*
 * Shows a country-code picker: a search box above a list built from the country string array. The
 * text watcher is built with this activity and index 14, and the list and adapter are kept in
 * public fields. Layout and navigation-bar colour follow the application's initFlag. Close and
 * back both leave the screen, with back adding a slide-out animation.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.callbacks2.ClickRouter;
import app.callbacks2.CountryCodeAdapter;

import app.login.ActivityTextWatcher;

import com.talvomex.utils.StorageManager;

import insets.InsetsListenerFactory;

import app.ui.ViewCompatHelper;

public class CountryCodeSelectActivity extends Activity
{
	@Override
	public final void onDestroy()
	{	
		super.onDestroy();
	}
	/**
	 * Public fields: the list view, the country names given to the adapter, and the adapter
	 * itself.
	 */
	public ListView isdList;
	public String[] countryNames;
	public CountryCodeAdapter adapter;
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
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
		{
			// Portrait is locked on all API levels except 26.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		StorageManager sPref = StorageManager.getDefault();
		try
		{
			boolean isNewUI = ((TalvoMexApplication)getApplication()).initFlag;
			setContentView(isNewUI ? R.layout.old_popup_isd_new : R.layout.old_popup_isd);
			if(isNewUI) {
				getWindow().setNavigationBarColor(Color.WHITE);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				}
			}
		}
		catch (Exception exp) {}
	
		View rootView = findViewById(R.id.root_view);
		// Insets for the root view come from InsetsListenerFactory with argument 8.
		ViewCompatHelper.setInsetsListener(rootView, new InsetsListenerFactory(8));
			
		View imageView29 = findViewById(R.id.close_popup);
		imageView29.setOnClickListener(
		new ClickRouter(this,6));
		
        try {
			// If the array can't be loaded, an empty array is used, so the adapter always gets a
			// non-null array and shows an empty list.
			countryNames = getResources().getStringArray(R.array.country);
		} catch(Exception e) {
			countryNames = new String[]{};
		}
		EditText mSearchEditText = (EditText)findViewById(R.id.search_box);
		// Registered before the adapter exists. The watcher gets only this activity and index 14.
		mSearchEditText.addTextChangedListener(new ActivityTextWatcher(this,14));
		isdList = (ListView)findViewById(R.id.isd_list);
		// Turns off the list's scrolling drawing cache.
		isdList.setScrollingCacheEnabled(false);
		adapter = new CountryCodeAdapter(this, countryNames);
		isdList.setAdapter(adapter);

		
	}
	@Override
	public final void onResume()
	{
		((TalvoMexApplication)getApplication()).trackScreenView(this, "Select country code");
		super.onResume();
	}
}
