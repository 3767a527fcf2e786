/*
 * Runs one of several landing-screen tasks on a NewLandingActivity, chosen by the kind code given
 * at construction, so that different actions can be posted as plain Runnables against the same
 * screen. Kind 0 raises the soft keyboard for the mobile number field, and kind 1 starts Facebook
 * registration. Kind 2 reports an underage Facebook signup. Any other value asks the Graph API for
 * the user's albums, and the reply is handed to a FacebookGraphCallback with kind 1.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.login.NewLandingActivity;

public final class LandingRunnable implements Runnable {
  // Selects which landing-screen task this runnable performs.
  public final int kind;
  
  public final NewLandingActivity activity;
  
  public LandingRunnable(NewLandingActivity paramNewLandingActivity, int paramInt) {
    this.kind = paramInt;
    this.activity = paramNewLandingActivity;
  }
  
  @Override
  public final void run() {
    Bundle bundle;
    GraphRequest graphRequest;
    switch (this.kind) {
      case 0:
        // The flag 1 is InputMethodManager.SHOW_IMPLICIT, so the keyboard is requested as an
        // implicit show rather than a forced one.
        this.activity.getSystemService(InputMethodManager.class).showSoftInput(this.activity.findViewById(R.id.edittext_mobile), 1);
        return;
      case 1:
        try {
          this.activity.registerWithFacebook();
        } catch (Exception exception) {}
        return;
      case 2:
        try {
          // The dismiss has its own try, so a failure here is logged and the underage notice below
          // is still shown.
          this.activity.progressDialog.dismiss();
        } catch (Exception exception) {
          Log.w("LandingRunnable", "Could not dismiss progress dialog", exception);
        }
        try {
          ((TalvoMexApplication)this.activity.getApplication()).trackEvent("FB_SIGNUP_UNDERAGED_ERROR");
          // Passing 0 for both animation resources opens the popup without a transition.
          bundle = ActivityOptions.makeCustomAnimation(this.activity, 0, 0).toBundle();
          this.activity.startActivity((new Intent(this.activity, ThankYouPopupActivity.class)).putExtra("title", "Facebook Signup").putExtra("msg", "Your profile is underaged."), bundle);
        } catch (Exception exception) {
          Log.e("LandingRunnable", "Could not show underage notice", exception);
        }
        return;
      default:
        bundle = new Bundle();
        bundle.putString("date_format", "U");
        bundle.putInt("limit", 20);
        bundle.putString("fields", "id,type,name,created_time,updated_time");
        // This asks for at most 20 albums with only the listed fields, using the activity's
        // current access token. executeAsync returns at once, and the result arrives later in the
        // callback, not in this method.
        graphRequest = new GraphRequest(this.activity.accessToken, "me/albums", bundle, HttpMethod.GET, new FacebookGraphCallback(this.activity, 1));
        graphRequest.executeAsync();
        return;
    } 
  }
}
