/*
 * Presents a discount-code popup. onCreate animates the backdrop and panel in, wires the click and
 * editor-action listeners, and shows a coupon row only when the launch intent carries a non-empty
 * coupon code. applyDiscountCode packs the entered code with membership and credit values from the
 * intent into a signed JSON request and submits it through the application. A back press hides the
 * keyboard and animates the popup closed.
 */
package com.talvomex;

import android.content.pm.ActivityInfo;
import app.response.ResponseDispatcher;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.callback.CallbackDispatcher;
import com.tencent.mmkv.MMKV;

import signing.RequestSigner;

import com.talvomex.utils.ErrorReporter;

import org.json.JSONObject;

import popup.PopupAnimator;

import app.callbacks2.ApiRequest2;
import app.callbacks2.DiscountClickListener;
import app.login.EditorActionHandler;

public class DiscountCodeActivity extends Activity {
  public static final int DEFAULT_STATE = 0;

  @Override
  public final void onBackPressed() {
    ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(findViewById(2131362641).getApplicationWindowToken(), 0);
    new PopupAnimator(this, 17).closePopup(findViewById(2131362168), findViewById(2131363588));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Portrait is locked on every release except Android 8.0 (API 26), where the orientation is
    // left unset.
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    MMKV.defaultMMKV();
    setContentView(2131558786);
    View findViewById = findViewById(2131362168);
    View findViewById2 = findViewById(2131363588);
    // Fade in the background, then animate the dialog panel in
    Animation fadeAnimation = ErrorReporter.createFadeAnimation(findViewById, 0, 0.0f, 1.0f);
    // The backdrop fades from alpha 0 to 1 over 200 ms while the panel plays its own open
    // animation.
    fadeAnimation.setDuration(200L);
    findViewById.startAnimation(fadeAnimation);
    Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
    ErrorReporter.startPopupAnimation(0.7f, 1.5f, loadAnimation, findViewById2, loadAnimation);
    findViewById(2131362038).setOnClickListener(new DiscountClickListener(this, 0));
    // The intent must carry extras with a couponcode entry. An empty value hides the coupon row.
    // Any other value shows the row filled with the code and coupontext and makes it clickable.
    if (getIntent().getExtras().getString("couponcode").equalsIgnoreCase("")) {
      findViewById(2131362017).setVisibility(View.GONE);
    } else {
      findViewById(2131362017).setVisibility(View.VISIBLE);
      ((TextView) findViewById(2131362018)).setText(getIntent().getExtras().getString("couponcode"));
      ((TextView) findViewById(2131362519)).setText(getIntent().getExtras().getString("coupontext"));
      findViewById(2131362016).setOnClickListener(new DiscountClickListener(this, 1));
    }
    ((EditText) findViewById(2131362641)).setOnEditorActionListener(new EditorActionHandler(this, 5));
    findViewById(2131362378).setOnClickListener(new DiscountClickListener(this, 2));
  }

  @Override
  public final void onDestroy() {
    // A failure to remove this activity from the application's cache is ignored, so
    // super.onDestroy still runs.
    try {
      ((TalvoMexApplication) getApplication()).removeFromCache(this);
    } catch (Exception e) {
    }
    super.onDestroy();
  }

  @Override
  public final void onResume() {
    ((TalvoMexApplication) getApplication()).trackScreenView(this, "Discount code");
    super.onResume();
  }

  /**
   * Builds the body from the typed code plus membership, membership_type and credit from the
   * launch intent, tagged with type discount. It is signed with the current time in milliseconds
   * before being queued. Any exception while building or submitting is caught, and nothing is
   * reported.
   */
  public final void applyDiscountCode(String str) {
    try {
      JSONObject jSONObject = new JSONObject();
      jSONObject.put("code", str);
      jSONObject.put("membership", getIntent().getExtras().getString("membership"));
      jSONObject.put("membership_type", getIntent().getExtras().getString("membership_type"));
      jSONObject.put("credit", getIntent().getExtras().getString("credit"));
      jSONObject.put("type", "discount");
      long currentTimeMillis = System.currentTimeMillis();
      // Send the discount request through the application's request queue
      ((TalvoMexApplication) getApplication()).submitRequest(new ApiRequest2(new ResponseDispatcher(15, this, str), new CallbackDispatcher(this, 11), new RequestSigner(this, 7).sign(jSONObject, currentTimeMillis), 24, (byte) 0), this);
    } catch (Exception unused) {
    }
  }
}
