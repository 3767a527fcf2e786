/*
 * Receives the network results of the selfie verification upload and drives
 * VerifySelfieRegActivity from them, with the kind code choosing the behaviour. On errors, both
 * branches send a 401 to the logout popup and a 503 to the maintenance screen. A 413 gets the 12
 * MB size message, and any other code or a missing result gets the slow-connection message. Kind 1
 * shows these as toasts, while every other kind writes them into the inline selfie_error text. On
 * success, each reply is decrypted from a data/nonce/signature envelope; kind 0 then navigates to
 * the base activity or the banned screen, and other kinds store the returned token or show the
 * server's message.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.VerifySelfieRegActivity;

import org.json.JSONObject;

public final class SelfieRegCallback implements network.ResponseListener, network.ErrorListener {
  // Selects which of the selfie upload callbacks this instance handles.
  public final int kind;
  /**
   * Every view lookup, toast and activity launch goes through this activity, so these callbacks
   * are expected to run on its UI thread.
   */
  public final VerifySelfieRegActivity activity;
  
  public SelfieRegCallback(VerifySelfieRegActivity paramVerifySelfieRegActivity, int paramInt) {
    this.kind = paramInt;
    this.activity = paramVerifySelfieRegActivity;
  }
  
  /**
   * Kind 1 reports failures as toasts, while kind 0 and every other kind use the default branch,
   * which updates the selfie loader and error views.
   */
  @Override
  public void onErrorResponse(network.ApiResponse paramApiResponse) {
    switch (this.kind) {
      case 1: {
        // A null result means no status code is available, and that case is handled like a slow
        // connection.
        network.ErrorInfo result = paramApiResponse.result;
        if (result != null) {
          int statusCode = result.statusCode;
          // A 401 leads to the logout popup titled as an expired session.
          if (statusCode == 401) {
            try {
              this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception exception) {}
            try {
              Intent intent = (new Intent(this.activity, PopupWithLogout.class)).putExtra("title", "Current Session Expired");
              intent.putExtra("msg", "Please login again to continue");
              this.activity.startActivity(intent);
            } catch (Exception exception) {}
          } else {
            try {
              // A 503 opens the maintenance popup and returns without a toast; if starting it
              // throws, the method also returns with no message.
              if (statusCode == 503) {
                this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                return;
              } 
            } catch (Exception exception) {
              return;
            } 
            // A 413 (payload too large in HTTP) gets the size-limit message, and any other status
            // falls through to the slow-connection message.
            if (statusCode == 413) {
              Toast.makeText(this.activity, "File is too large. Please upload photo less than 12 MB", Toast.LENGTH_LONG).show();
            } else {
              Toast.makeText(this.activity, "Couldn't complete upload due to slow connection. Please try again later.", Toast.LENGTH_LONG).show();
            } 
          } 
        } else {
          Toast.makeText(this.activity, "Couldn't complete upload due to slow connection. Please try again later.", Toast.LENGTH_LONG).show();
        } 
        return;
      }
      default: {
        network.ErrorInfo result = paramApiResponse.result;
        if (result != null) {
          int statusCode = result.statusCode;
          if (statusCode == 401) {
            try {
              this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception exception) {}
            try {
              Intent intent = (new Intent(this.activity, PopupWithLogout.class)).putExtra("title", "Current Session Expired");
              intent.putExtra("msg", "Please login again to continue");
              this.activity.startActivity(intent);
            } catch (Exception exception) {}
          } else {
            try {
              if (statusCode == 503) {
                this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                return;
              } 
            } catch (Exception exception) {
              return;
            } 
            // This applies the same status mapping as kind 1, but inline: the loader is hidden and
            // the error text is made visible before its message is set.
            if (statusCode == 413) {
              this.activity.findViewById(R.id.selfie_loader).setVisibility(View.GONE);
              this.activity.findViewById(R.id.selfie_error).setVisibility(View.VISIBLE);
              ((TextView)this.activity.findViewById(R.id.selfie_error)).setText("File is too large. Please upload photo less than 12 MB");
            } else {
              this.activity.findViewById(R.id.selfie_loader).setVisibility(View.GONE);
              this.activity.findViewById(R.id.selfie_error).setVisibility(View.VISIBLE);
              ((TextView)this.activity.findViewById(R.id.selfie_error)).setText("Couldn't complete upload due to slow connection. Please try again later.");
            } 
          } 
        } else {
          this.activity.findViewById(R.id.selfie_loader).setVisibility(View.GONE);
          this.activity.findViewById(R.id.selfie_error).setVisibility(View.VISIBLE);
          ((TextView)this.activity.findViewById(R.id.selfie_error)).setText("Couldn't complete upload due to slow connection. Please try again later.");
        } 
        return;
      }
    } 
  }
  
  /**
   * The payload is cast to String before the switch, so a non-String response throws
   * ClassCastException ahead of any branch. Kind 0 handles the final registration reply, and every
   * other kind, including 1, handles a selfie upload reply.
   */
  @Override
  public void onResponse(Object paramObject) {
    String response = (String)paramObject;
    switch (this.kind) {
      case 0: {
        try {
          try {
            this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
          } catch (Exception exception) {}
          String decrypted;
          try {
            JSONObject jSONObject = new JSONObject(response);
            // If the envelope lacks data, nonce or signature, or decryption throws, decrypted
            // becomes "{}". The getInt("success") below then throws JSONException, the outer empty
            // catch takes it, and nothing is launched.
            decrypted = crypto.PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
          } catch (Exception exception) {
            decrypted = (new JSONObject()).toString();
          } 
          // A success value of 10 opens the banned screen and skips the base activity launch
          // below.
          if ((new JSONObject(decrypted)).getInt("success") == 10) {
            try {
              this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception exception) {}
            try {
              this.activity.startActivity(new Intent(this.activity, UserBannedActivity.class));
            } catch (Exception exception) {}
            return;
          } 
          // The stored bottom_menu_design flag, false when absent, picks NewBaseActivity when true
          // and OldBaseActivity otherwise; survey_hide is always passed as true.
          Class<?> baseActivity = com.talvomex.utils.StorageManager.createForId("default").getBoolean("bottom_menu_design", false)
              ? NewBaseActivity.class : OldBaseActivity.class;
          this.activity.startActivity((new Intent(this.activity, baseActivity)).putExtra("survey_hide", true));
        } catch (Exception exception) {}
        return;
      }
      default: {
        try {
          try {
            this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
          } catch (Exception exception) {}
          String decrypted;
          try {
            JSONObject jSONObject = new JSONObject(response);
            decrypted = crypto.PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
          } catch (Exception exception) {
            decrypted = (new JSONObject()).toString();
          } 
          // In this branch a success value of 10 opens the banned screen but does not return, so
          // the reply is parsed again below.
          if ((new JSONObject(decrypted)).getInt("success") == 10) {
            try {
              this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception exception) {}
            try {
              this.activity.startActivity(new Intent(this.activity, UserBannedActivity.class));
            } catch (Exception exception) {}
          } 
          try {
            this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
          } catch (Exception exception) {}
          String decryptedAgain;
          try {
            JSONObject jSONObject = new JSONObject(response);
            decryptedAgain = crypto.PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
          } catch (Exception exception) {
            decryptedAgain = (new JSONObject()).toString();
          } 
          // If the success field is missing, getInt throws, and the catch at the end shows the
          // slow-connection text.
          JSONObject result = new JSONObject(decryptedAgain);
          if (result.getInt("success") == 1) {
            // On success 1, the returned token is stored in the activity's photoPath, the next
            // photo controls are revealed, and take_photo5 is given the grey background.
            this.activity.photoPath = result.getString("token");
            this.activity.findViewById(R.id.selfie_loader).setVisibility(View.GONE);
            this.activity.findViewById(R.id.take_photo4).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.pv_sub_txt4).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.take_photo5).setBackgroundResource(R.drawable.grey_btn);
          } else {
            // Any other success value, including 10, shows the server's msg text and turns
            // take_photo5 orange. A missing msg throws into the catch below.
            this.activity.findViewById(R.id.selfie_loader).setVisibility(View.GONE);
            this.activity.findViewById(R.id.selfie_error).setVisibility(View.VISIBLE);
            ((TextView)this.activity.findViewById(R.id.selfie_error)).setText(result.getString("msg"));
            this.activity.findViewById(R.id.take_photo5).setBackgroundResource(R.drawable.button_orange);
          } 
        } catch (Exception exception) {
          // Any parse or view failure in this branch ends here with the generic slow-connection
          // text, the same fallback the error callback uses.
          this.activity.findViewById(R.id.selfie_loader).setVisibility(View.GONE);
          this.activity.findViewById(R.id.selfie_error).setVisibility(View.VISIBLE);
          ((TextView)this.activity.findViewById(R.id.selfie_error)).setText("Couldn't complete upload due to slow connection. Please try again later.");
          this.activity.findViewById(R.id.take_photo5).setBackgroundResource(R.drawable.button_orange);
        }
        return;
      }
    } 
  }
}
