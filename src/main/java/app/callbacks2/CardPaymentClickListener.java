/*
 * Runs the card form's buttons: action 0 goes back, and any other action validates the card
 * number, expiry, CVV and name fields. If all pass, it starts the payment-completion screen with
 * the card details and the gateway settings read from the activity's JSON object. Each check shows
 * or hides its own error label, so labels left over from an earlier click are cleared once the
 * field is corrected. Before that screen starts, a receiver for "card_error" broadcasts is
 * registered, replacing any kept from a previous click.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.e0_2;

import cards.CardBrands;

import com.talvomex.NewCardActivity;
import com.talvomex.R;
import com.talvomex.upgrade.activity.NewCompletePaymentActivity;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

public final class CardPaymentClickListener implements View.OnClickListener {
	 
	public final NewCardActivity activity;
	public final int action;
	private BroadcastReceiver cardErrorReceiver;
	
	public CardPaymentClickListener(NewCardActivity obj, int key){
		action = key;
		activity = obj;
	}
	
	@Override
	public void onClick(View v){
		
		int errCode = NewCardActivity.NO_VALUE;
		switch(action){
		case 0:
			activity.onBackPressed();
			break;
		default:
			// Length is taken after trimming and removing spaces, so formatted input counts only
			// its digits.
			int cardNumSize = ((EditText)activity.findViewById(R.id.creditcard_number)).getText().toString().trim().replace(" ", "").length();
			// validate starts true and each failed check sets it false. All checks run even after
			// one fails, so every bad field shows its label at once.
			boolean validate = true;
			if(cardNumSize>0)
			{
				if(CardBrands.isValidNumber(((EditText)activity.findViewById(R.id.creditcard_number)).getText().toString().trim().replace(" ", "")))
				{
					activity.findViewById(R.id.validation_card_number).setVisibility(View.GONE);
				}
				else
				{
					validate = false;
					activity.findViewById(R.id.validation_card_number).setVisibility(View.VISIBLE);
					((TextView)activity.findViewById(R.id.validation_card_number)).setText(activity.getResources().getString(R.string.credit_card_error_valid_number));
				}
			}
				
			else
			{
				validate = false;
				activity.findViewById(R.id.validation_card_number).setVisibility(View.VISIBLE);
				((TextView)activity.findViewById(R.id.validation_card_number)).setText(activity.getResources().getString(R.string.credit_card_error_valid_number));
			}
			
				
			try{
				// Maestro cards skip the expiry check; otherwise exactly five characters are
				// required, which matches an "MM/YY" entry. A card-type lookup that throws counts
				// as a failure.
				if(CardBrands.getCardType(((EditText)activity.findViewById(R.id.creditcard_number)).getText().toString()).equals("MAESTRO") || ((EditText)activity.findViewById(R.id.creditcard_expiration)).getText().toString().length()==5){
					activity.findViewById(R.id.validation_expiration).setVisibility(View.GONE);
				}else{
					validate = false;
					activity.findViewById(R.id.validation_expiration).setVisibility(View.VISIBLE);
				}
			}catch(Exception e){
				validate = false;
				activity.findViewById(R.id.validation_expiration).setVisibility(View.VISIBLE);
			}

			int cvvSize = 3;
			// Numbers beginning with 34 or 37 need a four-digit CVV; all others need three.
			if(((EditText)activity.findViewById(R.id.creditcard_number)).getText().toString().startsWith("34")||((EditText)activity.findViewById(R.id.creditcard_number)).getText().toString().startsWith("37"))
			{
				cvvSize = 4;
			}
			
             try{			
            	 // Maestro cards skip the CVV length check as well, and a lookup that throws
            	 // counts as a failure.
            	 if(CardBrands.getCardType(((EditText)activity.findViewById(R.id.creditcard_number)).getText().toString()).equals("MAESTRO") || ((EditText)activity.findViewById(R.id.creditcard_cvv)).getText().toString().length()==cvvSize){
            		activity.findViewById(R.id.validation_cvv).setVisibility(View.GONE); 
            	 }else{
            		 validate = false;
            		  activity.findViewById(R.id.validation_cvv).setVisibility(View.VISIBLE);
            	 }
            	
             }catch(Exception e){
            	 validate = false;
      		  activity.findViewById(R.id.validation_cvv).setVisibility(View.VISIBLE);
            }

			// Only a completely empty name fails; a name made only of spaces passes.
			if(((EditText)activity.findViewById(R.id.creditcard_name)).getText().toString().equals("")){
				validate = false;
				activity.findViewById(R.id.validation_name).setVisibility(View.VISIBLE);
			}else{
				activity.findViewById(R.id.validation_name).setVisibility(View.GONE);
			}
			
			if(validate){
				Intent intent = new Intent(activity, NewCompletePaymentActivity.class);
				intent.putExtra("match_maker_status", activity.obj.optBoolean("match_maker_status"));
				
				intent.putExtra("code", activity.promo_code);
				intent.putExtra("total", activity.amount);
				// Every extra below is filled inside one try. A missing JSON key or package index
				// throws, and the catch then skips both the receiver registration and the activity
				// start, so the click does nothing visible.
				try{
					String bank;
					// The bank code uses the digit count computed before validation. Nineteen
					// digits give "SMAE" and fifteen give "AMEX". Any other length falls back to
					// the card type, and anything that is neither Maestro nor Mastercard is sent
					// as "VISA".
					if(cardNumSize == 19) {
						bank = "SMAE";
					}
					else if(cardNumSize == 15) {
						bank = "AMEX";
					}
					else {
						String cardType = CardBrands.getCardType(((EditText)activity.findViewById(R.id.creditcard_number)).getText().toString().trim());
						if(cardType.equals("MAESTRO")){
							bank = "MAES";
						}
						else if(cardType.equals("MASTERCARD")){
							bank = "MAST";
						}
						else {
							bank = "VISA";
						}
					}
					intent.putExtra("bank",  bank);
					intent.putExtra("mobile", activity.obj.getString("mobile"));
					intent.putExtra("phone", activity.obj.getString("mobile"));
					intent.putExtra("gateway", activity.obj.getJSONObject(activity.type.equals("credit")?"creditcard":"debitcard").getString("gateway"));
					intent.putExtra("pg", activity.type.equals("credit")?"CC":"DC");
					intent.putExtra("email", activity.prefs.getString("emailid", ""));
					intent.putExtra("uname", activity.prefs.getString("username", ""));
					// Both "bank_value" and "bankcode" take the first bank listed under the chosen
					// card kind.
					intent.putExtra("bank_value", activity.obj.getJSONObject(activity.type.equals("credit")?"creditcard":"debitcard").getJSONArray("banks").getJSONObject(0).getString("bank_value"));
					intent.putExtra("ccnum", ((EditText)activity.findViewById(R.id.creditcard_number)).getText().toString().trim());
					intent.putExtra("ccname", ((EditText)activity.findViewById(R.id.creditcard_name)).getText().toString());
					intent.putExtra("ccvv", ((EditText)activity.findViewById(R.id.creditcard_cvv)).getText().toString());
					// An expiry without a slash, or with a non-numeric month, falls to the catch,
					// which sends empty strings rather than aborting the payment.
					try{
						String mm = ((EditText)activity.findViewById(R.id.creditcard_expiration)).getText().toString().split("/")[0];
						String yy = ((EditText)activity.findViewById(R.id.creditcard_expiration)).getText().toString().split("/")[1];
						// Months below 10 get a leading zero, and "00" is then reduced to "0". For
						// example, "7" becomes "07", and "07" becomes "007" and then "07". The
						// year is the two typed digits prefixed with "20".
						intent.putExtra("ccexpmon", (Integer.parseInt(mm) < 10?0+mm:mm).replace("00","0"));
						intent.putExtra("ccexpyr", "20"+yy);
					}catch(Exception ex){ intent.putExtra("ccexpmon", ""); intent.putExtra("ccexpyr", "");}
					intent.putExtra("firstname", activity.prefs.getString("username", ""));
					intent.putExtra("amount", activity.amount);
					intent.putExtra("pay", activity.type.equals("credit")?"Credit Card":"Debit Card");
					intent.putExtra("surl", activity.obj.getString("surl"));
					intent.putExtra("furl", activity.obj.getString("furl"));
					intent.putExtra("id", activity.prefs.getString("userid", ""));
					intent.putExtra("productinfo", activity.obj.getJSONArray("packages").getJSONObject(activity.which_pack).getString("package"));
					intent.putExtra("bankcode", activity.obj.getJSONObject(activity.type.equals("credit")?"creditcard":"debitcard").getJSONArray("banks").getJSONObject(0).getString("bank_value"));
					intent.putExtra("key", activity.obj.getString("key"));
					intent.putExtra("txnid", activity.obj.getString("txnid"));
					intent.putExtra("mid", activity.obj.getString("mid"));
					intent.putExtra("rid", activity.record_id);
					intent.putExtra("redirecturl", activity.obj.getString("redirecturl"));
					intent.putExtra("membership", activity.obj.getJSONArray("packages").getJSONObject(activity.which_pack).getString("package"));
					intent.putExtra("membership_type", activity.obj.getJSONArray("packages").getJSONObject(activity.which_pack).getString("membership_type"));
					
					// The error receiver is registered before starting the payment activity so it
					// is already listening for "card_error".
					// An earlier click's receiver is let go first; it unregisters itself when a
					// card_error arrives, so it may be gone already.
					if(cardErrorReceiver != null){
						try{
							activity.unregisterReceiver(cardErrorReceiver);
						}catch(IllegalArgumentException ignored){}
					}
					// The receiver is held in a field so the next click can unregister it. It is
					// registered as not exported, so only this app's own broadcasts reach it.
					cardErrorReceiver = new e0_2(activity, 18);
					ContextCompat.registerReceiver(activity, cardErrorReceiver, new IntentFilter("card_error"), ContextCompat.RECEIVER_NOT_EXPORTED);
					activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
				}catch(Exception e) {}
				
			}
			break;
		}
		
	}

	
}
