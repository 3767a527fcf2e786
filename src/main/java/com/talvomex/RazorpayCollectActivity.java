/*
 * Collects a UPI id to pay for one package from an order. The intent supplies the package index
 * and the order JSON. The order's selected package drives the amount and fee rows, and its phone
 * number, when present, seeds UPI id suggestions. Typing in the wallet field is watched by an
 * ActivityTextWatcher, and showUpiSuggestions, given an activity and the typed id, rebuilds the
 * suggestion chips from the known handle list. Setup runs inside one try, so a failure skips the
 * remaining steps but still installs the insets listener.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks2.DispatchTask;
import app.callbacks2.InsetsPaddingContinuation;
import app.callbacks2.PhotoAndWalletClickListener;
import app.callbacks2.UpiClickHandler;
import app.callbacks2.UpiClickHandler2;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.IndexedLayoutParams;
import com.talvomex.utils.StorageManager;
import com.skydoves.balloon.Balloon;

import constants.AppConstants;

import app.callback.CallbackDispatcher;

import app.login.ActivityTextWatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qrcode.QrCodeHelper;

import app.ui.ViewCompatHelper;

public class RazorpayCollectActivity extends Activity {
	
	/**
	 * Index into the order's "packages" array, read from the "which" extra.
	 */
	public int selectedPackage;
	public JSONArray disSummary;
	public JSONObject orderJson;
	/**
	 * Suffixes appended to the phone number; kept in a field, and each chip's listener receives
	 * its index into this array.
	 */
	public String[] upiSuffixes;
	public Balloon balloon;

	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
	        int sdk = Build.VERSION.SDK_INT;
	        if (sdk != 26)
		    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        
	        StorageManager.getDefault();
	        
	        setContentView(R.layout.old_upi_razorpay_new);
	        
	        // With the application's initFlag set, the navigation bar is white with dark icons;
	        // otherwise it is black with light icons. The icon flag is applied only from API 26.
	        if (((TalvoMexApplication) getApplication()).initFlag) {
		    	getWindow().setNavigationBarColor(Color.WHITE);
		        if (sdk >= 26) {
		        	getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		        }
		    }
		    else {
		    	getWindow().setNavigationBarColor(Color.BLACK);
		        if (sdk >= 26) {
		        	getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		        }
		    }
	        
	        findViewById(R.id.back_arrow).setOnClickListener(new UpiClickHandler(RazorpayCollectActivity.this, 0));
	        
	        selectedPackage = getIntent().getExtras().getInt("which");
	        getIntent().getExtras().getString("amount");
	        getIntent().getExtras().getString("newamt");
	        // Requires extras with an "obj" string holding the order JSON; a missing or invalid
	        // value throws and ends setup here.
	        orderJson = new JSONObject(getIntent().getExtras().getString("obj"));
	        
	        try {
	        	JSONArray packages = orderJson.getJSONArray("packages");
	        	// An index outside the packages array throws JSONException, which is ignored,
	        	// leaving the amount views unfilled.
	        	JSONObject obj = packages.getJSONObject(selectedPackage);
	        	showAmountDetails(obj);
	        }
	        catch (JSONException e) {}
	        
	        QrCodeHelper.register(RazorpayCollectActivity.this, new CallbackDispatcher(RazorpayCollectActivity.this, 22));
	        
	        // optString returns an empty string for a missing "phone", so the suggestions appear
	        // only when the order has a phone number.
	        if (!orderJson.optString("phone").equals("")) {
	        	showPhoneUpiSuggestions();
	        	findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
	        }
	        
	        ((EditText) findViewById(R.id.enter_wallet_id)).addTextChangedListener(new ActivityTextWatcher(RazorpayCollectActivity.this, 26));
	        
	        findViewById(R.id.make_payment_btn).setOnClickListener(new UpiClickHandler(RazorpayCollectActivity.this, 1));
        }
        catch (Exception e) {}
        
        View root_view = findViewById(R.id.root);
		ViewCompatHelper.setInsetsListener(root_view, new InsetsPaddingContinuation(7));
    }

	@Override
    public final void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
	
	public static final int DEFAULT_VALUE = 0;
	
	/**
	 * Fills the suggestion layout with one chip per suffix, each showing the phone number with
	 * that suffix appended, for example "12345" becomes "12345@ybl". Old chips are removed first,
	 * so repeated calls don't duplicate them.
	 */
	public final void showPhoneUpiSuggestions() {
        try {
        	upiSuffixes = new String[]{"@ybl","@axl","@kotak","@ptyes","@pthdfc"};
        	ViewGroup layout = (FlowLayout) findViewById(R.id.upi_suggestion_layout);
            layout.removeAllViews();
            
            StorageManager.getDefault();
            
            for (int i = 0; i < upiSuffixes.length; i = i + 1) {
            	IndexedLayoutParams layoutParams = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                LayoutInflater layoutInflater = LayoutInflater.from(RazorpayCollectActivity.this);
                
                View view = layoutInflater.inflate(R.layout.old_upi_suggestion_item, null);
                view.setLayoutParams(layoutParams);
                
                ((TextView) view.findViewById(R.id.upi_suggestion)).setText(orderJson.getString("phone") + upiSuffixes[i]);
                view.setOnClickListener(new PhotoAndWalletClickListener(RazorpayCollectActivity.this, i, 24));

                layout.addView(view);
            }
        }
        catch (Exception e) {}
    }

	/**
	 * Rebuilds the suggestion chips for the typed UPI id. When '@' is the last character, the
	 * first five known handles are offered. Otherwise the part after the first '@' is checked
	 * against the handle list. An exact match hides the suggestions. With no exact match, at most
	 * seven handles beginning with the typed part are shown, and the layout is hidden if none do.
	 * Any exception leaves the layout emptied by the first step.
	 */
	public static void showUpiSuggestions(final RazorpayCollectActivity activity, String upi) {
        try {
        	ViewGroup layout = (FlowLayout) activity.findViewById(R.id.upi_suggestion_layout);
            layout.removeAllViews();
            
            int indexOfAt = upi.indexOf('@');
            // An empty string also takes the else branch, since indexOf gives -1 and length - 1 is
            // -1. Text without any '@' reaches array[1] below, which throws, so no chips are
            // shown.
            if (indexOfAt != (upi.length() - 1)) {
            	// split drops trailing empty parts and ignores text after a second '@'; for
            	// "me@ok@x", array[1] is "ok".
            	String[] array = upi.split("@");
            	boolean foundTextExists = false;
            	int index = 0;
            	// Both scans read the first 120 entries of AppConstants.UPI_HANDLES, so the table
            	// must hold at least that many.
            	for (index = 0; index < 120; index = index + 1) {
            		// Matching ignores case: typing "me@YBL" counts as an exact match for "@ybl"
            		// and hides the chips.
            		if (AppConstants.UPI_HANDLES[index].equalsIgnoreCase("@" + array[1])) {
            			foundTextExists = true;
            			activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
            			break;
            		}
            	}
            	if (!foundTextExists) {
            		StorageManager.getDefault();
                    
                	for (index = 0; index < 120; index = index + 1) {
                		if (AppConstants.UPI_HANDLES[index].toLowerCase().startsWith("@" + array[1].toLowerCase())) {
                			// The count is checked before each add, so the scan keeps running but
                			// stops adding after seven chips.
                			if (layout.getChildCount() < 7) {
                				IndexedLayoutParams layoutParams = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                                LayoutInflater layoutInflater = LayoutInflater.from(activity);
                                
                                View view = layoutInflater.inflate(R.layout.old_upi_suggestion_item, null);
                                view.setLayoutParams(layoutParams);
                                
                                ((TextView) view.findViewById(R.id.upi_suggestion)).setText(AppConstants.UPI_HANDLES[index]);
                                // In this branch the listener gets the split parts of the typed
                                // id; the '@'-ending branch below passes the raw string with a
                                // different mode.
                                view.setOnClickListener(new UpiClickHandler2(activity, array, view, 1));

                                layout.addView(view);
                			}
                		}
                	}
                    
                    if (layout.getChildCount() == 0)
                    	activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
            	}
            }
            else {
            	StorageManager.getDefault();
                
                for (int i = 0; i < 5; i = i + 1) {
                	IndexedLayoutParams layoutParams = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
                    LayoutInflater layoutInflater = LayoutInflater.from(activity);
                    
                    View view = layoutInflater.inflate(R.layout.old_upi_suggestion_item, null);
                    view.setLayoutParams(layoutParams);
                    
                    ((TextView) view.findViewById(R.id.upi_suggestion)).setText(AppConstants.UPI_HANDLES[i]);
                    view.setOnClickListener(new UpiClickHandler2(activity, upi, view, 0));

                    layout.addView(view);
                }
            }
            
            // Runs only when every step above succeeded, and is posted to the root view so it
            // executes after the current UI pass.
            activity.findViewById(R.id.root_view).post(new DispatchTask(activity, 9));
        }
        catch (Exception e) {}
    }

	/**
	 * Renders the selected package: header, base amount, total to pay, and one row per
	 * "dis_summary" entry. Each row shows its text, and its amount as prefix, currency and
	 * gst_amount, colored from "amt_color". Rows flagged "dotted" get a dotted background and a
	 * click handler. The old rows are cleared first.
	 */
	public final void showAmountDetails(JSONObject obj) {
        try {
            // A missing "dis_summary" throws here, before any view changes, and the method does
            // nothing.
            disSummary = obj.getJSONArray("dis_summary");
            
            LinearLayout tdsAndFeesTxt = (LinearLayout) findViewById(R.id.items_row_layout);
            tdsAndFeesTxt.removeAllViews();
            
            if (!orderJson.optString("upg_title").equals("")) {
            	((TextView) findViewById(R.id.subscription_text2)).setText(orderJson.getString("upg_title"));
            }

            ((TextView) findViewById(R.id.sub_txt)).setText(obj.getString("header_txt"));
            ((TextView) findViewById(R.id.sub_amount)).setText(obj.getString("currency") + " " + obj.getString("amount"));
            ((TextView) findViewById(R.id.total_amt)).setText(obj.getString("currency") + " " + obj.getString("dis_summary_amount"));
            
            // An empty summary hides the to-pay section instead of showing an empty list.
            if (disSummary.length() > 0) {
                findViewById(R.id.to_pay_layout).setVisibility(View.VISIBLE);
                StorageManager.getDefault();
                for (int i = 0; i < disSummary.length(); i = i + 1) {
                    LayoutInflater layoutInflater = LayoutInflater.from(RazorpayCollectActivity.this);
                    
                    View ratingTxt = layoutInflater.inflate(R.layout.tax_and_fee_item_b, null);
                    
                    JSONObject feeObj = disSummary.getJSONObject(i);
                    
                    if (feeObj.getBoolean("dotted")) {
                    	ratingTxt.findViewById(R.id.tax_text).setBackground(getResources().getDrawable(R.drawable.dotted_line));
                    	ratingTxt.setOnClickListener(new UpiClickHandler2(RazorpayCollectActivity.this, feeObj, ratingTxt, 2));
                    }
                    
                    ((TextView) ratingTxt.findViewById(R.id.tax_text)).setText(feeObj.getString("text"));
                    ((TextView) ratingTxt.findViewById(R.id.tax_amount)).setText(feeObj.optString("prefix") + " " + obj.getString("currency") + " " + feeObj.getString("gst_amount"));
                    ((TextView) ratingTxt.findViewById(R.id.tax_amount)).setTextColor(Color.parseColor(feeObj.getString("amt_color")));
                    
                    tdsAndFeesTxt.addView(ratingTxt);
                }
            }
            else {
            	findViewById(R.id.to_pay_layout).setVisibility(View.GONE);
            }
        }
        catch (Exception e) {}
    }
}
