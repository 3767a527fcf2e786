/*
 * Shows a popup for entering or applying a discount code and sends it to the backend as a signed
 * "discount" request. onCreate reads qr_status and the suggested coupon from the launching Intent,
 * animates the popup in and wires clicks and the keyboard action to listeners. Those listeners,
 * together with applyDiscountCode, reuse the Intent's membership, membership_type and credit
 * extras.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.login.EditorActionHandler;

import com.talvomex.utils.StorageManager;

import popup.PopupAnimator;

import com.talvomex.utils.ErrorReporter;

import java.util.HashMap;

import app.response.ResponseDispatcher;

import app.callback.CallbackDispatcher;

import org.json.JSONObject;

import signing.RequestSigner;

import app.callbacks2.ApiRequest2;
import app.callbacks2.DiscountClickListener;

public class NewDiscountCodeActivity extends Activity {
	public SharedPreferences prefs;
	public static final int DEFAULT_VALUE = 0;
	/**
	 * Copied from the "qr_status" extra in onCreate and sent with every discount request.
	 */
	public boolean qr_status=false;

	/**
	 * Signs and submits a "discount" request for the given code; errors such as missing extras are
	 * swallowed and nothing is sent.
	 */
	public final void applyDiscountCode(String code){
		try{
			prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			JSONObject dataToSend=new JSONObject();
			dataToSend.put("referer", prefs.getString("upgrade_refer",""));
			dataToSend.put("event", prefs.getString("upgrade_event",""));
			dataToSend.put("code",code);
			// The extras bundle must exist; missing string extras read as null.
			dataToSend.put("membership", getIntent().getExtras().getString("membership"));
			dataToSend.put("membership_type", getIntent().getExtras().getString("membership_type"));
			dataToSend.put("credit", getIntent().getExtras().getString("credit"));
			dataToSend.put("qr_status",qr_status);
			dataToSend.put("type","discount");
			dataToSend.put("discount_summary_abtest", 1);
			long timestamp = System.currentTimeMillis();
			RequestSigner signer = new RequestSigner(this, 7);
			HashMap<String, String> signedParams = signer.sign(dataToSend, timestamp);
			ApiRequest2 request = new ApiRequest2(
					new ResponseDispatcher(15, this, code),
					new CallbackDispatcher(this, 11),
					signedParams,
					27,
					(byte) 0);
			((TalvoMexApplication)NewDiscountCodeActivity.this.getApplication()).submitRequest(request,this);
		}catch (Exception e){
		}
	}


		@Override
		public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// A missing "qr_status" extra reads as false.
		qr_status=getIntent().getExtras().getBoolean("qr_status");
		StorageManager.getDefault();
		setContentView(R.layout.old_discount_code);
		View bg_view = findViewById(R.id.bg_view);
		View popup_view = findViewById(R.id.popup_view);
		// The background fades from fully transparent to fully opaque over 200 ms while the popup
		// plays its open animation.
		Animation myFadeInAnimation = ErrorReporter.createFadeAnimation(bg_view, 0, 0f, 1f);
		myFadeInAnimation.setDuration(200);
		bg_view.startAnimation(myFadeInAnimation);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
		ErrorReporter.startPopupAnimation(0.7f, 1.5f, animation, popup_view, animation);
		findViewById(R.id.back_arrow).setOnClickListener(new DiscountClickListener(this, DEFAULT_VALUE));
		// The "couponcode" extra is required; an empty value hides the suggested-code section and
		// leaves apply_btn without a listener.
		if (getIntent().getExtras().getString("couponcode").equalsIgnoreCase("")) {
			findViewById(R.id.apply_code_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.apply_code_layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.apply_code_txt)).setText(getIntent().getExtras().getString("couponcode"));
			((TextView) findViewById(R.id.discount_txt)).setText(getIntent().getExtras().getString("coupontext"));
			findViewById(R.id.apply_btn).setOnClickListener(new DiscountClickListener(this, 1));

		}
		((EditText) findViewById(R.id.enter_code)).setOnEditorActionListener(new EditorActionHandler(this, 5));
		findViewById(R.id.code_apply_btn).setOnClickListener(new DiscountClickListener(this, 2));
	}

	@Override
	public final void onResume() {
		// The screen view is tracked before super.onResume runs.
		TalvoMexApplication thisApp=(TalvoMexApplication)this.getApplication();
		thisApp.trackScreenView(this, "Discount code");
		super.onResume();
	}
	
	@Override
	public final void onBackPressed() {
		// Hides the soft keyboard before the popup closes, so it does not stay on screen after the
		// popup is gone.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(findViewById(R.id.enter_code).getApplicationWindowToken(), 0);
		new PopupAnimator(this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
	}
	@Override
	public final void onDestroy() {
		// Any exception from the cache removal is ignored, so super.onDestroy still runs.
		try {
			((TalvoMexApplication)this.getApplication()).removeFromCache(this);
		}catch (Exception e){

		}
		super.onDestroy();
	}

}
