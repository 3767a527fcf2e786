/*
 * Lets the user enter a UPI address for a collect payment and offers handle suggestions in one
 * shared FlowLayout, upi_suggestion_layout. onCreate reads the package index, the amount and a
 * JSON object from the intent extras, and shows the package currency with the amount. When the
 * JSON has a phone, onCreate fills the layout through showPhoneSuggestions. updateUpiSuggestions
 * clears and refills the same layout from AppConstants.UPI_HANDLES for the given text, so
 * whichever of the two runs last decides what is shown.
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
import android.widget.TextView;

import app.login.ActivityTextWatcher;

import app.callback.CallbackDispatcher;
import app.tasks3.TaskRunnable;
import app.ui.ViewCompatHelper;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.IndexedLayoutParams;
import com.talvomex.utils.StorageManager;

import qrcode.QrCodeHelper;

import org.json.JSONException;
import org.json.JSONObject;

import insets.InsetsListenerFactory;

import app.callbacks2.PhotoAndWalletClickListener;
import app.callbacks2.RazorpayCollectClickListener;
import app.callbacks2.TaggedClickListener;

import constants.AppConstants;

public class NewRazorpayCollectActivity extends Activity {
	/**
	 * Parsed from the "obj" extra; its "packages" array is indexed by which, and its "phone"
	 * drives the phone suggestions.
	 */
	public JSONObject obj;
	public String amount;
	public int which;
	/**
	 * Five handle suffixes filled by showPhoneSuggestions; each suggestion's listener gets its
	 * index into this array.
	 */
	public String[] upi;
	public static final int DEFAULT_FLAG = 0;
	
	// Rebuilds the UPI handle suggestions for the text typed into the wallet id box
	public static void updateUpiSuggestions(NewRazorpayCollectActivity activity, String text) {
		// Declared outside the first try so the second block can use the values the first one
		// computed.
		FlowLayout layout;
		int atIndex;
		int length;
		try {
			// If the layout is missing or text is null, the method returns here, before any
			// suggestion is built.
			layout = (FlowLayout) activity.findViewById(R.id.upi_suggestion_layout);
			layout.removeAllViews();
			atIndex = text.indexOf('@');
			length = text.length();
		} catch (Exception ex) {
			return;
		}
		String[] handles = AppConstants.UPI_HANDLES;
		try {
			// Picks the branch by where '@' sits. "ab@" gives atIndex 2 and length 3, so it offers
			// the first five handles; "ab@yb" gives 2 against 4 and filters by "@yb". Empty text
			// also takes the else branch, since -1 equals 0 - 1. Text with no '@', such as "ab",
			// splits into one part, so parts[1] throws, the catch ends the update and the cleared
			// layout stays empty.
			if (atIndex != length - 1) {
				String[] parts = text.split("@");
				// Only the piece after the first '@' is used, so "a@b@c" yields "@b".
				String domain = "@" + parts[1];
				boolean matched = false;
				// Scans exactly 120 entries, so AppConstants.UPI_HANDLES must hold at least that
				// many or the catch silently stops the update.
				for (int i = 0; i < 120; i++) {
					// A complete handle was typed, nothing to suggest
					if (handles[i].equalsIgnoreCase(domain)) {
						// The views were already removed above, so this only hides the empty
						// layout; this method never makes the layout visible again.
						activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
						matched = true;
						break;
					}
				}
				if (!matched) {
					for (int i = 0; i < 120; i++) {
						// The prefix match ignores case; once seven views are present the loop
						// keeps scanning but adds nothing more.
						if (handles[i].toLowerCase().startsWith("@" + parts[1].toLowerCase()) && layout.getChildCount() < 7) {
							IndexedLayoutParams lp = new IndexedLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							StorageManager.getDefault();
							View view = LayoutInflater.from(activity).inflate(R.layout.old_upi_suggestion_item, null);
							view.setLayoutParams(lp);
							((TextView) view.findViewById(R.id.upi_suggestion)).setText(handles[i]);
							// This listener gets the split parts, while the else branch passes the
							// whole text with a different code.
							view.setOnClickListener(new TaggedClickListener(activity, parts, view, 13));
							layout.addView(view);
						}
					}
					// No handle began with the typed suffix, so the layout is hidden rather than
					// left as an empty strip.
					if (layout.getChildCount() == 0) {
						activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
					}
				}
			} else {
				// Text ends with '@': offer the first handles
				for (int i = 0; i < 5; i++) {
					IndexedLayoutParams lp = new IndexedLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					StorageManager.getDefault();
					View view = LayoutInflater.from(activity).inflate(R.layout.old_upi_suggestion_item, null);
					view.setLayoutParams(lp);
					((TextView) view.findViewById(R.id.upi_suggestion)).setText(handles[i]);
					view.setOnClickListener(new TaggedClickListener(activity, text, view, 12));
					layout.addView(view);
				}
			}
			// Posted after the views change, so it runs on a later pass of the UI thread; any
			// exception above skips it.
			activity.findViewById(R.id.root_view).post(new TaskRunnable(activity, 25));
		} catch (Exception ex) {

		}
	}
	
	@Override
    public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		 
// Everything up to the pay button sits in one try: a failure at any step, such as missing extras
// or malformed JSON, silently skips the rest of the setup, including the button listeners.
try {
		if(Build.VERSION.SDK_INT  != Build.VERSION_CODES.O) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		}
		StorageManager.getDefault();
		setContentView(R.layout.old_upi_razorpay_new_b);
		// initFlag picks either a white navigation bar with dark icons or a black bar with light
		// icons; the icon flag exists only from API 26, hence the inner version checks.
		if(((TalvoMexApplication) NewRazorpayCollectActivity.this.getApplication()).initFlag) {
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

	   
findViewById(R.id.back_arrow).setOnClickListener(new RazorpayCollectClickListener(this, 0));

    // getExtras() must be non-null and hold "which", "amount" and "obj"; otherwise the outer catch
    // takes over.
    which = this.getIntent().getExtras().getInt("which"); 
    amount = this.getIntent().getExtras().getString("amount");
	
	obj = new JSONObject(this.getIntent().getExtras().getString("obj")); 

    // The currency string is joined directly to the amount, so "INR" and "499" show as "INR499". A
    // missing package or currency only leaves the total blank, and setup continues.
    try {
		((TextView) findViewById(R.id.total_amount)).setText(obj.getJSONArray("packages").getJSONObject(which).getString("currency") + amount);
    } catch(JSONException jex) {
    
    }

    QrCodeHelper.register(this, new CallbackDispatcher(this, 16 )); 

    // optString yields "" for a missing key, so phone suggestions appear only when a non-empty
    // phone is present.
    if(!obj.optString("phone").equals("")){
		showPhoneSuggestions();
		findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
		
	}

	((EditText) findViewById(R.id.enter_wallet_id)).addTextChangedListener(new ActivityTextWatcher(this, 19));
	findViewById(R.id.make_payment_btn).setOnClickListener(new RazorpayCollectClickListener(this, 1));	
} catch(Exception ex) {

}
	// This sits outside the try, so the insets listener is installed even when the setup above
	// failed part way.
	InsetsListenerFactory windowInsetsListener = new InsetsListenerFactory(28);
	    ViewCompatHelper.setInsetsListener(findViewById(R.id.root), windowInsetsListener);
	} 

	/**
	 * Builds one suggestion per suffix in upi by joining the phone to it, so phone "9000000000"
	 * gives "9000000000@ybl". The layout is cleared first so repeated calls do not stack views. If
	 * obj has no phone, getString throws on the first pass and the layout stays empty.
	 */
	public final void showPhoneSuggestions() {
		try {
		upi = new String[5];
		upi[0] = "@ybl";
		upi[1] = "@axl";
		upi[2] = "@kotak";
		upi[3] = "@ptyes";
		upi[4] = "@pthdfc";
		LayoutInflater layoutInflater;
		View view;
		TextView tv;
		FlowLayout layout = (FlowLayout) findViewById(R.id.upi_suggestion_layout);
		layout.removeAllViews();
		for (int i =0 ; i < upi.length; i++){
			IndexedLayoutParams lp = new IndexedLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			StorageManager.getDefault();
			layoutInflater = LayoutInflater.from(NewRazorpayCollectActivity.this);
			view = layoutInflater.inflate(R.layout.old_upi_suggestion_item, null);
			view.setLayoutParams(lp);
			tv = (TextView) view.findViewById(R.id.upi_suggestion); 
			tv.setText(obj.getString("phone")+upi[i]);
			view.setOnClickListener(new PhotoAndWalletClickListener(this, i,11));
			layout.addView(view);
		}
		}catch (Exception ex){

		}
	}

	@Override  
	public final void onBackPressed() {
		// overridePendingTransition must follow finish() directly to replace the default exit
		// animation.
		finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}
}
