/*
 * Shows a searchable list of countries that the launching intent passes as a JSON array string in
 * "countries_list". onCreate hands the parsed array to CountryListAdapter and attaches
 * CountrySearchWatcher to the search box. Back closes the screen with a slide-down animation.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.CountrySearchWatcher;
import com.talvomex.R;

import common.BackClickListener;

import adapters.CountryListAdapter;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectCountryActivity extends Activity {
	public static final int ZERO_VALUE = 0;
	public JSONArray countries;

	@Override
	public final void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.push_out_bottom);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is locked on every API level except 26.
		if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.old_reg_search_city);
		((TextView) findViewById(R.id.actionbar_title)).setText("Search Country");
		((EditText) findViewById(R.id.search_box)).setHint("Search Country");
		try {
			// Malformed JSON leaves countries null, and the adapter below receives that null.
			countries = new JSONArray(getIntent().getExtras().getString("countries_list"));
		} catch(JSONException e) {
		}
		// BackClickListener gets index 15 and this activity, which selects its action.
		findViewById(R.id.back_menu).setOnClickListener(new BackClickListener(15, this));
		((ListView) findViewById(R.id.cities_list)).setScrollingCacheEnabled(false);
		((ListView) findViewById(R.id.cities_list)).setAdapter(new CountryListAdapter(this, countries));
		((TextView) findViewById(R.id.search_box)).addTextChangedListener(new CountrySearchWatcher(25, this));
	}
}
