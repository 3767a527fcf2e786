/*
 * Handles three clicks on the bank selection screen for purchases, chosen by kind: 0 proceeds with
 * the selected net banking bank, 1 acts as the back button, and any other value dismisses the
 * activity's popup. For kind 0 the bank entry is read from the activity's bankJson at
 * netbanking.banks[selectedIndex]. A bank that asks for email or mobile opens a full-screen popup
 * whose submit button gets a NetBankingClickListener holding the prepared intent, and whose back
 * arrow gets a new listener of this class with kind 2. Any other bank fills the intent with
 * payment extras and goes straight to CompletePaymentForPurchasesActivity.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;
import com.talvomex.R;
import com.talvomex.SelectBankForPurchasesActivity;
import com.talvomex.upgrade.activity.CompletePaymentForPurchasesActivity;
import com.talvomex.utils.StorageManager;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class BankSelectClickListener implements View.OnClickListener
{
      public final int kind;
      public final SelectBankForPurchasesActivity activity;

      public BankSelectClickListener(SelectBankForPurchasesActivity activity, int kind)
      {
      	super();
      	this.kind = kind;
      	this.activity = activity;
      }

      @Override
      public final void onClick(View view)
      {
      	switch (this.kind)
      	{
      		case 0:
      			SelectBankForPurchasesActivity activity1 = this.activity;
				  // Nothing happens while selectedIndex is -1.
				  if (activity1.selectedIndex != -1 && activity1.selectedIndex != -1)
				  {
				    // A missing key in bankJson or in the bank entry throws JSONException, which
				    // is caught and ignored, ending the click.
				    try
				    {
				      JSONObject bank = activity1.bankJson.getJSONObject("netbanking").getJSONArray("banks").getJSONObject(activity1.selectedIndex);
				     Intent intent = new Intent(activity1, CompletePaymentForPurchasesActivity.class);
				      intent.putExtra("purchase_type", activity1.purchaseType);
				      // digits is set before the branch so both paths carry it in the intent.
				      intent.putExtra("digits", bank.getInt("digits"));
				      // Either flag being true routes to the popup, where the user enters those
				      // details before submitting.
				      if (bank.getBoolean("email") || bank.getBoolean("mobile"))
				      {
				        StorageManager.getDefault();
				        View popupView = LayoutInflater.from(activity1).inflate(R.layout.old_wallet_popup, null);
				        // -1 for both sizes is MATCH_PARENT, so the popup covers the whole window.
				        activity1.popup = new PopupWindow(popupView, -1, -1);
				        activity1.popup.setClippingEnabled(false);
				        activity1.popup.setOverlapAnchor(true);
						View contentView = activity1.popup.getContentView();
						
						
						DefaultCallbacks callback = new DefaultCallbacks(22);
						WeakHashMap viewTags = ViewTagStore.viewMap;
						ViewCompatHelper.setInsetsListener(contentView, callback);
						
						
						activity1.popup.update();
				        // Kind 2 makes the arrow dismiss this popup instead of leaving the screen.
				        popupView.findViewById(R.id.back_arrow).setOnClickListener(new BankSelectClickListener(activity1, 2));
				        ((TextView)popupView.findViewById(R.id.popup_title)).setText(bank.getString("name"));
				        ((TextView)popupView.findViewById(R.id.mobile_number)).setText(activity1.bankJson.getString("mobile"));
				        EditText walletIdText = (EditText)popupView.findViewById(R.id.enter_wallet_id);
				        EditText mobileText = (EditText)popupView.findViewById(R.id.mobile_number);
				        // The wallet id field is prefilled with the email saved in the activity's
				        // prefs, or left empty if none is stored.
				        walletIdText.setText(activity1.prefs.getString("emailid", ""));
				        // Fields the bank does not ask for are hidden; at least one stays visible,
				        // because this branch needs one of the two flags.
				        if (!bank.getBoolean("email"))
				        {
				          walletIdText.setVisibility(View.GONE);
				        }

				        if (!bank.getBoolean("mobile"))
				        {
				          mobileText.setVisibility(View.GONE);
				        }

				        popupView.findViewById(R.id.wallet_submit_btn).setOnClickListener(new NetBankingClickListener(activity1, mobileText, walletIdText, intent, bank, 2));
				        activity1.popup.setContentView(popupView);
				        activity1.popup.setAnimationStyle(R.style.PopupAnimationNull);
				        activity1.popup.showAtLocation(activity1.getWindow().getDecorView(), Gravity.FILL, 0, 0);
				        activity1.popup.setOutsideTouchable(true);
				        activity1.popup.setFocusable(true);
				        activity1.popup.update();
				        activity1.popup.setBackgroundDrawable(new BitmapDrawable());
				        View bgView = popupView.findViewById(R.id.bg_view);
				        View popupBody = popupView.findViewById(R.id.popup_view);
				        // The dim background fades in over 200 ms while the popup body plays
				        // open_popup2 with a BounceInterpolator2.
				        bgView.setVisibility(View.VISIBLE);
				        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
				        fadeIn.setDuration(200);
				        bgView.startAnimation(fadeIn);
				        Animation openAnimation = AnimationUtils.loadAnimation(activity1, R.anim.open_popup2);
				        openAnimation.setInterpolator(new BounceInterpolator2(0.7f, 1.5f));
				        popupBody.startAnimation(openAnimation);
				      }
				      else
				      {
				        // No extra input needed: the intent is filled from the activity's fields,
				        // bankJson and stored prefs. Card fields are sent as empty strings for
				        // this net banking payment, and both mobile and phone take bankJson's
				        // mobile.
				        intent.putExtra("code", activity1.code);
				        intent.putExtra("total", activity1.amount);
				        intent.putExtra("bank", bank.getString("value"));
				        intent.putExtra("mobile", activity1.bankJson.getString("mobile"));
				        intent.putExtra("phone", activity1.bankJson.getString("mobile"));
				        intent.putExtra("gateway", "netbanking");
				        intent.putExtra("pg", "NB");
				        intent.putExtra("email", activity1.prefs.getString("emailid", ""));
				        intent.putExtra("uname", activity1.prefs.getString("username", ""));
				        intent.putExtra("bank_value", bank.getString("bank_value"));
				        intent.putExtra("ccnum", "");
				        intent.putExtra("ccname", "");
				        intent.putExtra("ccvv", "");
				        intent.putExtra("ccexpmon", "");
				        intent.putExtra("ccexpyr", "");
				        intent.putExtra("firstname", activity1.prefs.getString("username", ""));
				        intent.putExtra("amount", activity1.amount);
				        intent.putExtra("pay", "Net Banking Online");
				        intent.putExtra("surl", activity1.bankJson.getString("surl"));
				        intent.putExtra("furl", activity1.bankJson.getString("furl"));
				        intent.putExtra("id", activity1.prefs.getString("userid", ""));
				        // productinfo and membership both read the package of the packages entry
				        // at index which.
				        intent.putExtra("productinfo", activity1.bankJson.getJSONArray("packages").getJSONObject(activity1.which).getString("package"));
				        intent.putExtra("bankcode", bank.getString("value"));
				        intent.putExtra("key", activity1.bankJson.getString("key"));
				        intent.putExtra("txnid", activity1.bankJson.getString("txnid"));
				        intent.putExtra("mid", activity1.bankJson.getString("mid"));
				        intent.putExtra("redirecturl", activity1.bankJson.getString("redirecturl"));
				        intent.putExtra("membership", activity1.bankJson.getJSONArray("packages").getJSONObject(activity1.which).getString("package"));
				        intent.putExtra("membership_type", activity1.bankJson.getJSONArray("packages").getJSONObject(activity1.which).getString("membership_type"));
				        intent.putExtra("cardhide", bank.getBoolean("cardhide"));
				        intent.putExtra("cardshow", bank.getBoolean("cardshow"));
				        intent.putExtra("rid", activity1.rid);
				        Bundle options = ActivityOptions.makeCustomAnimation(activity1, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
				        // The payment screen slides in from the right, and finish removes this
				        // screen from the back stack.
				        activity1.startActivity(intent, options);
				        activity1.finish();
				      }

				    }
				    catch (JSONException e)
				    {
				    }

				}
				return;
      			
      			
    		case 1:
      			int defaultCode = SelectBankForPurchasesActivity.NONE;
      			// Kind 1 hands over to the activity's normal back handling.
      			this.activity.onBackPressed();
      			return;
      			

      		default:
      			defaultCode = SelectBankForPurchasesActivity.NONE;
      	      	SelectBankForPurchasesActivity activity2 = this.activity;
      			// Any exception from dismiss is swallowed, so this click never throws.
      			try
				{
					activity2.popup.dismiss();
				}
				catch (Exception ignored3)
				{
				}
				return;
      	}
      }
}
