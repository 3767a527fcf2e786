/*
 * Edits profile info: the name from "MyPref" preferences, and age, country and city from intent
 * extras, plus an age show/hide toggle. The country picks the mode. For India the city row and
 * field get listeners bound to this activity, and a signed "CitySync" request is sent in the
 * background. For every other country the save button is hidden and a GPS button is shown.
 * Location results come back under request codes 12345 (permissions) and 321 (the denied popup).
 * Both end in fetchCity once location is enabled.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.login.IndexedClickListener;
import app.login.ActionClickListener;

import com.talvomex.utils.StorageManager;

import java.util.HashMap;

import app.response.ResponseDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;

import location.LocationCallback;

import r3.LocationHelper;
import signing.RequestSigner;
import r3.VisitStore;

import app.ui.ViewCompatHelper;

import insets.WindowInsetsListener;

import app.callbacks2.MiscCallbacks;
import app.callbacks2.FormRequest;
import app.callbacks2.InfoEditClickListener;

public class InfoEditActivity extends Activity {
    public static final int defaultValue = 0;
	/**
	 * cityId stays null unless set from the intent (India branch) or from a 2345 result; city
	 * starts empty and both onCreate branches overwrite it from the "city" extra.
	 */
	public String cityId, city = "";
	public boolean ageHidden = false;
	public String pendingAge, pendingName, country;
	/**
	 * Never assigned in this class, yet the location callbacks and fetchCity dereference it, so it
	 * has to be set before they run.
	 */
	public LocationHelper locationHelper;
	public SharedPreferences prefs;

	@Override
	public final void onActivityResult(int requestCode, int responseCode, Intent i) {
		super.onActivityResult(requestCode, responseCode, i);
		// A 2345 result carries "city" and "city_id" extras; any exception stops the update where
		// it occurs and is ignored.
		if (requestCode == 2345) {
			if (responseCode == RESULT_OK) {
				try {
					((AppCompatTextView) findViewById(R.id.city_edit)).setText(i.getExtras().getString("city"));
					cityId = i.getExtras().getString("city_id");
				} catch (Exception ignored) {
				}
			}
		} else {
			try {
				// A 321 OK comes back from LocationPermissionDeniedPopup. If location is still
				// off, the popup is relaunched with "hide_close", so the user loops until location
				// is enabled.
				if ((requestCode == 321) && (responseCode == RESULT_OK)) {
					if (locationHelper.isLocationEnabled()) {
						fetchCity();
					} else {
						// Both animation ids are 0, so the popup appears with no transition.
						Bundle bundle = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
						startActivityForResult(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("hide_close", true).putExtra("permission", false), 321, bundle);
					}

				}
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public final void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.push_out_bottom);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// This storage instance is handed to the hide-button listener below.
		StorageManager storage = StorageManager.createForId("default");

		try {
			// The application's initFlag selects the newer layout. With it, the navigation bar is
			// painted white and, on API 26 and up, given dark icons so they stay visible. Any
			// exception here is ignored.
			boolean newLayout = ((TalvoMexApplication) getApplication()).initFlag;
			setContentView(newLayout ? R.layout.old_popup_editinfo_new : R.layout.old_popup_editinfo);
			if (newLayout) {
				getWindow().setNavigationBarColor(Color.WHITE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			}
		} catch (Exception ignored) {
		}

		((TextView) findViewById(R.id.my_name)).setText(getSharedPreferences("MyPref",
				0).getString("username", ""));
		((TextView) findViewById(R.id.my_age)).setText(getIntent().getExtras().getString("age") + " yrs");

		// country must be present, because the trim() below throws on null and nothing catches it.
		country = getIntent().getExtras().getString("country");

		findViewById(R.id.ic_nav_menu).setOnClickListener(new InfoEditClickListener (this, 1));

		prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		// The value is trimmed and compared case-insensitively, so " INDIA " also takes this
		// branch.
		if (country.trim().equalsIgnoreCase("india")) {
			findViewById(R.id.arrow).setVisibility(View.VISIBLE);
			findViewById(R.id.footer_note).setVisibility(View.VISIBLE);
			city = getIntent().getExtras().getString("city");
			cityId = getIntent().getExtras().getString("city_id");
			// hide_city_block defaults to false, which keeps the city row and footer note visible.
			if (getIntent().getExtras().getBoolean("hide_city_block", false)) {
				findViewById(R.id.footer_note).setVisibility(View.GONE);
				findViewById(R.id.profile_city).setVisibility(View.GONE);
			}
			((AppCompatTextView) findViewById(R.id.city_edit)).setText(city);
			((TextView) findViewById(R.id.city_location)).setText(Html.fromHtml("Your profile will be shown to users in and around <font color='#000000'>" + city + ".</font> Your profile may also be visible to users who have enabled matches from other cities."));

			// In this mode the city comes through the city row and field listeners, so GPS is
			// hidden.
			findViewById(R.id.gps_btn).setVisibility(View.GONE);

			// The payload holds the last stored city id and the length of cityList, which is cast
			// to JSONArray. It is signed with the current time and submitted tagged "CitySync".
			// Throwable is caught so a failure here never stops the screen from being shown.
			try {
				VisitStore visitStore = new VisitStore (this, 14);
				JSONObject object = new JSONObject();
				object.put("last_city_id", visitStore.getLastCityId());
				object.put("city_total_count", ((JSONArray) visitStore.cityList).length());
				long sTime = System.currentTimeMillis();
				RequestSigner signer = new RequestSigner (this, 7);
				HashMap<String, String> map = signer.sign(object, sTime);

				FormRequest request = new FormRequest(new ResponseDispatcher (9, this, visitStore), new MiscCallbacks (4), map, 22, (byte) 0);

				((TalvoMexApplication) getApplication()).submitRequest(request, "CitySync");
			} catch (Throwable ignored) {
			}

			findViewById(R.id.profile_city).setOnClickListener(new InfoEditClickListener (this, 4));
			findViewById(R.id.city_edit).setOnClickListener(new InfoEditClickListener (this, 0));
			// Each branch swaps the progress view for the content only after its listeners are
			// wired.
			findViewById(R.id.editinfo_progress).setVisibility(View.GONE);
			findViewById(R.id.root_view).setVisibility(View.VISIBLE);
			findViewById(R.id.info_save_button).setVisibility(View.VISIBLE);
		} else {
			// Outside India, the city row and field share one IndexedClickListener(21) that is not
			// given this activity. cityId stays null unless a 2345 result arrives.
			findViewById(R.id.info_save_button).setVisibility(View.GONE);
			findViewById(R.id.gps_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.arrow).setVisibility(View.GONE);
			findViewById(R.id.footer_note).setVisibility(View.GONE);
			city = getIntent().getExtras().getString("city");
			((AppCompatTextView) findViewById(R.id.city_edit)).setText(city);
			findViewById(R.id.profile_city).setOnClickListener(new IndexedClickListener (21));
			findViewById(R.id.city_edit).setOnClickListener(new IndexedClickListener (21));
			findViewById(R.id.editinfo_progress).setVisibility(View.GONE);
			findViewById(R.id.root_view).setVisibility(View.VISIBLE);
			findViewById(R.id.gps_btn).setOnClickListener(new InfoEditClickListener (this, 2));
		}

		// agehide defaults to false. The button label names the action that flips the current
		// state, so a hidden age shows "Show".
		ageHidden = getIntent().getExtras().getBoolean("agehide");

		if (ageHidden) ((TextView) findViewById(R.id.hide_btn)).setText("Show");
		else ((TextView) findViewById(R.id.hide_btn)).setText("Hide");

		// Wired in both modes, although the button is hidden outside India.
		findViewById(R.id.info_save_button).setOnClickListener(new InfoEditClickListener (this, 3));

		findViewById(R.id.hide_btn).setOnClickListener(new ActionClickListener (15, this, storage));

		ViewCompatHelper.setInsetsListener(findViewById(R.id.root), new WindowInsetsListener (17));
	}

	@Override
	public final void onDestroy() {
		((TalvoMexApplication) getApplication()).removeFromCache(this);
		super.onDestroy();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The denied popup opens when there are no results, or when both of the first two results
		// are denied. If either is granted, location enablement decides. Reading grantResults[1]
		// after a denied [0] means the request must have asked for at least two permissions.
		if (requestCode == 12345) {
			if (grantResults.length <= 0 || (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
				locationHelper.report("Permission declined", "permission_error");
				Bundle bundle = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
				// Launched with startActivity rather than for a result, so, unlike the 321 path,
				// its answer never reaches onActivityResult here.
				startActivity(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("hide_close", true).putExtra("permission", true), bundle);
			} else {
				if (locationHelper.isLocationEnabled()) {
					fetchCity();
				} else {
					locationHelper.report("Location disabled", "permission_error");
					Bundle bundle = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
					startActivityForResult(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("hide_close", true).putExtra("permission", false), 321, bundle);
				}
			}
		}
	}

	@Override
	public final void onResume() {
		((TalvoMexApplication) getApplication()).trackScreenView(this, "Edit info");
		super.onResume();
	}

	/**
	 * Shows "Fetching..." and then asks locationHelper for a location with a callback given this
	 * activity. Any exception, including a null helper, is swallowed and can leave the placeholder
	 * text showing.
	 */
	public final void fetchCity() {
		try {
			((AppCompatTextView) findViewById(R.id.city_edit)).setText("Fetching...");
			locationHelper.requestLocation(new LocationCallback (this, 7));
		} catch (Exception ignored) {
		}
	}
}
