/*
 * Receives the outcome of the request that edits the profile's about text. An error with status
 * 401 opens the logout popup with a session-expired message. A 503 opens the maintenance screen,
 * and any other status goes to ErrorReporter under the Network category. A successful response is
 * decrypted in two separate passes: the first opens the banned screen when success is 10, and the
 * second, when success is 1, clears the cached profile data, hides the keyboard and closes the
 * editor with RESULT_OK. A failed decryption falls back to an empty JSON object.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;

import com.talvomex.EditAboutActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public final class EditAboutCallbacks implements network.ResponseListener, network.ErrorListener {

  /**
   * The editing screen; every navigation, preference lookup and the keyboard hiding go through it.
   */
  public final EditAboutActivity activity;

  public EditAboutCallbacks(EditAboutActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(network.ApiResponse error) {
    int i = EditAboutActivity.defaultFlag;
    network.ErrorInfo networkResponse = error.a;
    // When the error carries no ErrorInfo, the method does nothing at all.
    if (networkResponse != null) {
      if (networkResponse.a == 401) {
        try {
          SharedPreferences preferences = this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception exception) {
        }
        EditAboutActivity editAboutActivity = this.activity;
        try {
          editAboutActivity.startActivity(new Intent(editAboutActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
        } catch (Exception ignored) {
        }
      } else {
        EditAboutActivity editAboutActivity = this.activity;
        try {
          // If starting the maintenance screen throws, the method returns, so the status is not
          // reported either.
          if (networkResponse.a == 503) {
            editAboutActivity.startActivity(new Intent(editAboutActivity, MaintenancePopupActivity.class));
            return;
          }
        } catch (Exception ignored) {
          return;
        }
        // The status code is reported as text, for example a 500 status becomes "500".
        new ErrorReporter(editAboutActivity, 0).report(String.valueOf(networkResponse.a), "https://www.app.example/api/editmyprofile/", "Network");
      }
    }
  }

  @Override
  public void onResponse(Object obj) {
    String decrypted;
    String s = (String) obj;
    try {
      int i = EditAboutActivity.defaultFlag;
      try {
        SharedPreferences preferences = this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
      } catch (Exception exception) {
      }
      try {
        // The data, nonce and signature fields must all be present; a missing field or a failed
        // decryption leaves decrypted as "{}".
        String data = new JSONObject(s).getString("data");
        JSONObject json = new JSONObject(s);
        String nonce = json.getString("nonce");
        String signature = json.getString("signature");
        decrypted = PayloadDecryptor.decrypt(data, nonce, signature);
      } catch (Exception ignored) {
        decrypted = new JSONObject().toString();
      }
      // With the "{}" fallback getInt throws, and the outer catch swallows it. Opening the banned
      // screen does not end the method, so the second pass below still runs.
      if (new JSONObject(decrypted).getInt("success") == 10) {
        try {
          SharedPreferences preferences = this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }
        EditAboutActivity editAboutActivity = this.activity;
        editAboutActivity.startActivity(new Intent(editAboutActivity, UserBannedActivity.class));
      }
    } catch (Exception e) {
    }
    try {
      SharedPreferences preferences = this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    } catch (Exception ignored) {
    }
    try {
      JSONObject json = new JSONObject(s);
      decrypted = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
    } catch (Exception ignored) {
      decrypted = new JSONObject().toString();
    }
    try {
      // Here the "{}" fallback makes getInt throw a JSONException, which the catch below reports
      // under the Json category.
      if (new JSONObject(decrypted).getInt("success") == 1) {
        StorageManager storageManager = StorageManager.createForId("default");
        // Both profile cache entries are emptied and their timestamps set to zero.
        storageManager.putString("myprofile_cache", "");
        storageManager.putInt(0, "myprofile_cache_time");
        storageManager.putString("editprofile_cache", "");
        storageManager.putInt(0, "editprofile_cache_time");
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.aboutEditText.getApplicationWindowToken(), 0);
        // The result code tells the calling screen the edit was saved before this screen closes
        // with the bottom slide-out animation.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
        this.activity.overridePendingTransition(0, R.anim.push_out_bottom);
      }
    } catch (JSONException e) {
      try {
        new ErrorReporter(this.activity, 0).report(e.toString(), "https://www.app.example/api/editmyprofile/", "Json");
      } catch (Exception ignored) {
      }
    } catch (Exception ignored) {
    }
  }
}
