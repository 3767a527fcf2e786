/*
 * Shows a searchable list of banks for net banking together with optional UPI apps, and returns
 * the chosen UPI app to the caller. onCreate copies the package index, amount, promo code, UPI app
 * names and reference id out of the extras, and collects bank names from the JSON "obj" extra.
 * BankListAdapter is fed the separate "banks" string array, the "upi_visible" flag and the UPI
 * apps. finishWithBank sets an OK result naming the app at the given index; backing out finishes
 * with no result set.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatEditText;

import app.login.ActivityTextWatcher;

import com.talvomex.utils.StorageManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.ViewCompatHelper;

import app.callbacks2.SelectBankClickListener2;

import insets.WindowInsetsListener;

import app.likes.BankListAdapter;

public class NewSelectBankActivity extends Activity {
	public int selectedIndex;
	public JSONObject bankJson;
	/**
	 * The reference id from the "rid" extra, or "" when that extra is absent.
	 */
	public String referenceId;
	public String[] bankNames, banks;
	public String promoCode, amount;
	public static final int DEFAULT_FLAG = 0;
	public SharedPreferences prefs;
	/**
	 * UPI app names from the "upi_apps" extra; finishWithBank casts each entry it reads to String.
	 */
	public ArrayList upiApps;
	public PopupWindow popup;
	public int selection = -1;

	@Override 
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT  != Build.VERSION_CODES.O) { 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		}
		StorageManager.getDefault();
		setContentView(R.layout.old_net_banking);
		if(((TalvoMexApplication) NewSelectBankActivity.this.getApplication()).initFlag) {
			getWindow().setNavigationBarColor(Color.WHITE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			    View decorView = getWindow().getDecorView();
			    int flags = decorView.getSystemUiVisibility();
			    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			    decorView.setSystemUiVisibility(flags);
			}  
		} else {
			getWindow().setNavigationBarColor(Color.BLACK);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				View decorView = getWindow().getDecorView();
				int flags = decorView.getSystemUiVisibility();
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
				decorView.setSystemUiVisibility(flags);
			}
		}
		// getExtras() must be non-null here: unlike the JSON parsing below, nothing catches a
		// failure in these reads.
		selectedIndex = getIntent().getExtras().getInt("which");
		amount = getIntent().getExtras().getString("amount");
		promoCode = getIntent().getExtras().getString("code");
		upiApps = getIntent().getExtras().getStringArrayList("upi_apps");
		prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE); 
		if(NewSelectBankActivity.this.getIntent().hasExtra("rid")) {
			referenceId = NewSelectBankActivity.this.getIntent().getExtras().getString("rid");
		}else {
			referenceId = "";
		}
		try {
			bankJson = new JSONObject(NewSelectBankActivity.this.getIntent().getExtras().getString("obj"));
			// Each name is read from netbanking.banks. A missing "netbanking" leaves bankNames
			// null, and a bank without "name" leaves that slot and every later one null.
			bankNames = new String[bankJson.getJSONObject("netbanking").getJSONArray("banks").length()];
			for(int i = 0; i<bankNames.length; i++) {
				bankNames[i] = bankJson.getJSONObject("netbanking").getJSONArray("banks").getJSONObject(i).getString("name");
			}
		}catch(JSONException jex) {

		}
		// make_payment_btn and back_arrow share one listener class, told apart by codes 0 and 1.
		findViewById(R.id.make_payment_btn).setOnClickListener(new SelectBankClickListener2(this, 0));
		findViewById(R.id.back_arrow).setOnClickListener(new SelectBankClickListener2(this, 1));

		// getStringArray returns null when "banks" is absent, and that null goes straight to the
		// adapter.
		banks = NewSelectBankActivity.this.getIntent().getExtras().getStringArray("banks");
		((ListView)(NewSelectBankActivity.this.findViewById(R.id.banks_list))).setScrollingCacheEnabled(false);
		((ListView)(NewSelectBankActivity.this.findViewById(R.id.banks_list))).setAdapter(new BankListAdapter(this, banks, NewSelectBankActivity.this.getIntent().getExtras().getBoolean("upi_visible"), upiApps));
		((AppCompatEditText) findViewById(R.id.search_box)).addTextChangedListener(new ActivityTextWatcher(this, 20));

		WindowInsetsListener windowInsetsListener = new WindowInsetsListener(28);
					ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), windowInsetsListener);
	} 

	/**
	 * A non-negative which must be below upiApps.size(): with upiApps ["a", "b"], which 1 returns
	 * "b", while -1 returns "". The result is RESULT_OK either way, and the zero animation ids
	 * close the screen without a transition.
	 */
	public final void finishWithBank(int which) {
		if(which>=0){
			setResult(Activity.RESULT_OK, new Intent().putExtra("which", (String) upiApps.get(which)));
		}else {
			setResult(Activity.RESULT_OK, new Intent().putExtra("which", ""));
		}
		finish();
		overridePendingTransition(0, 0);
	}

	@Override 
	public final void onBackPressed() {  
		// Hides the keyboard from the focused view first so it does not stay open after the screen
		// closes. No result is set, so the caller sees the default RESULT_CANCELED.
		View view = this.getCurrentFocus();   
		if (view != null) {    
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
		}  
		
		finish();
		overridePendingTransition(0, 0);    		
	}
}
