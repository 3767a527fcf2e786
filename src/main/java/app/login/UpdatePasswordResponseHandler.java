/*
 * Receives the reply to the update-password request, acting as both its response and error
 * listener. A reply is a JSON envelope with data, nonce and signature, which PayloadDecryptor
 * turns into a JSON result. The result's success code picks a toast, the success screen or
 * nothing. Network errors are reported through ErrorReporter with nothing shown; JSON errors are
 * reported and also shown as a toast.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talvomex.login.SuccesfullyResetActivity;
import com.talvomex.login.UpdatePasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.PayloadDecryptor;

public final class UpdatePasswordResponseHandler implements network.ResponseListener, network.ErrorListener {
   public final UpdatePasswordActivity activity;

   public UpdatePasswordResponseHandler(UpdatePasswordActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onErrorResponse(network.ApiResponse error) {
      int ignored = UpdatePasswordActivity.defaultValue;
      network.ErrorInfo networkResponse = error.a;
      // When the error's field a is null, nothing is reported; otherwise its int field a is sent
      // as text with category Network.
      if(networkResponse != null) {
         int statusCode = networkResponse.a;
         com.talvomex.utils.ErrorReporter logger = new com.talvomex.utils.ErrorReporter(this.activity, 0);
         String code = String.valueOf(statusCode);
         logger.report(code, "https://www.app.example/forgotpassword/", "Network");
      }

   }

   @Override
   public void onResponse(Object response) {
      // The reply must be a String; any other type throws ClassCastException here, outside both
      // try blocks.
      String body = (String)response;
      UpdatePasswordActivity activity = this.activity;
      int ignored = UpdatePasswordActivity.defaultValue;

      try {
         activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
      } catch (Exception e) {
      }

      try {
         JSONObject envelope = new JSONObject(body);
         String data = envelope.getString("data");
         String nonce = envelope.getString("nonce");
         String signature = envelope.getString("signature");
         // If the envelope can't be parsed or decrypted, an empty JSON object is used and the
         // getInt below fails, which is reported.
         body = PayloadDecryptor.decrypt(data, nonce, signature);
      } catch (Exception e) {
         body = (new JSONObject()).toString();
      }

      try {
         JSONObject result = new JSONObject(body);
         int success = result.getInt("success");
         // Codes 2, 3 and 4 show the server's msg as a toast. Code 1 opens
         // SuccesfullyResetActivity with msg and finishes this screen, so back does not return to
         // it. Any other code does nothing; e.g. {"success":3,"msg":"x"} shows x.
         if(success != 3 && success != 2 && success != 4) {
            if(success == 1) {
               Bundle options = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
               Intent intent = (new Intent(activity, SuccesfullyResetActivity.class)).putExtra("msg", result.getString("msg"));
               activity.startActivity(intent, options);
               activity.finish();
            }

            return;
         }

         String message = result.getString("msg");
         Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
         return;
      } catch (JSONException e) {
         com.talvomex.utils.ErrorReporter logger = new com.talvomex.utils.ErrorReporter(activity, 0);
         logger.report(String.valueOf(e.getMessage()), "https://www.app.example/forgotpassword/", "JSON");
         Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
      }
   }
}
