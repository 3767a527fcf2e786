/*
 * Handles taps on the about-me signup screen, with behaviour picked by the mode given at
 * construction. Mode 0 checks the typed text, sends it in a signed "aboutsave" request, hides the
 * keyboard and then moves on. Any other mode skips the text and the request and only moves on.
 * Both paths route the same way. A user marked "already_verified" in the "MyPref" preferences goes
 * to selfie verification when "female_spam" is nonzero, and to the home screen otherwise. An
 * unverified user goes to mobile verification, carrying profile fields read from the activity's
 * prefs.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.AddAboutMeActivity;
import com.talvomex.login.VerifyMobileActivity;
import com.talvomex.login.VerifyMobileWithFirebaseActivity;
import com.talvomex.login.VerifySelfieRegActivity;
import com.talvomex.utils.StorageManager;

import app.keys.ApiErrorHandler;
import b3.CitySyncErrorListener;
import prefs.PrefsProvider;
import signing.RequestSigner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public final class AddAboutMeClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 validates, saves and routes, and every other value only
     * routes.
     */
    public final int mode;
    public final AddAboutMeActivity activity;

    public AddAboutMeClickListener(AddAboutMeActivity addAboutMeActivity, int mode) {
        this.mode = mode;
        this.activity = addAboutMeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        AddAboutMeActivity addAboutMeActivity = this.activity;
        switch (mode) {
            case 0:
                // Spaces and newlines are removed before counting, so "a b\nc" counts as 3 and is
                // rejected. A field of only spaces (raw length 3, stripped length 0) also gets the
                // error. An empty field (raw length 0) passes and is sent as an empty string.
                if (addAboutMeActivity.etAbout.getText().toString().trim().replace(" ", "").replace("\n", "").length() < 50 && addAboutMeActivity.etAbout.getText().toString().length() != 0) {
                    addAboutMeActivity.etAbout.setError("Please enter at least 50 characters");
                    return;
                }
                // Any failure while building or submitting is swallowed, and the code below still
                // hides the keyboard and navigates, so leaving this screen never depends on the
                // save.
                try {
                    JSONObject body = new JSONObject();
                    body.put("type", "aboutsave");
                    try {
                        // UTF-8 is a charset every Java platform must support, so this catch is
                        // not expected to run; if it did, the body would go out without "aboutme".
                        body.put("aboutme", URLEncoder.encode(addAboutMeActivity.etAbout.getText().toString(), "UTF-8"));
                    } catch (UnsupportedEncodingException ignored) {
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // The current time is handed to the signer with the body, and the map it
                    // returns becomes the request's parameters.
                    HashMap params = new RequestSigner(addAboutMeActivity, 7).sign(body, currentTimeMillis);
                    VerifyFirebaseRequest accountRequest = new VerifyFirebaseRequest(new CitySyncErrorListener(6), new ApiErrorHandler(addAboutMeActivity, 1), params);
                    ((TalvoMexApplication) addAboutMeActivity.getApplication()).submitRequest(accountRequest, addAboutMeActivity);
                } catch (Exception ignored) {
                }
                ((InputMethodManager) addAboutMeActivity.getSystemService("input_method")).hideSoftInputFromWindow(addAboutMeActivity.etAbout.getApplicationWindowToken(), 0);
                // Every exit below calls finish() and then overridePendingTransition(0, 0), which
                // takes this screen off the back stack and turns off the switch animation.
                if (addAboutMeActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("already_verified", false)) {
                    if (addAboutMeActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("female_spam", 0) != 0) {
                        addAboutMeActivity.startActivity(new Intent(addAboutMeActivity, VerifySelfieRegActivity.class));
                        addAboutMeActivity.finish();
                        addAboutMeActivity.overridePendingTransition(0, 0);
                        return;
                    }
                    // In this mode "launch" is written only on the route to the home screen, not
                    // when the user is sent to selfie verification.
                    addAboutMeActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("launch", true).apply();
                    // The home class comes from the "bottom_menu_design" flag in the "default"
                    // storage: true opens NewBaseActivity, and false or unset opens
                    // OldBaseActivity.
                    addAboutMeActivity.startActivity(new Intent(addAboutMeActivity, (Class<?>) (StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class)).putExtra("survey_hide", true));
                    Toast.makeText(addAboutMeActivity, "Congrats! Your profile has been created.", Toast.LENGTH_LONG).show();
                    addAboutMeActivity.finish();
                    addAboutMeActivity.overridePendingTransition(0, 0);
                    return;
                }
                // verify_type defaults to "otp" and is compared ignoring case, so "OTP" also opens
                // the OTP screen while any other value opens the Firebase one.
                Intent intent = new Intent(addAboutMeActivity, PrefsProvider.getPrefs(addAboutMeActivity).getString("verify_type", "otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
                // The "from" extra is passed on only when this screen itself received it.
                if (addAboutMeActivity.getIntent().hasExtra("from")) {
                    intent.putExtra("from", addAboutMeActivity.getIntent().getExtras().getString("from"));
                }
                // Profile fields missing from prefs are sent as empty strings rather than left
                // out.
                intent.putExtra("userid", addAboutMeActivity.prefs.getString("userid", ""));
                intent.putExtra("country_code", addAboutMeActivity.prefs.getString("country_code", ""));
                intent.putExtra("gender", addAboutMeActivity.prefs.getString("gender", ""));
                intent.putExtra("username", addAboutMeActivity.prefs.getString("username", ""));
                intent.putExtra("emailid", addAboutMeActivity.prefs.getString("emailid", ""));
                addAboutMeActivity.startActivity(intent);
                addAboutMeActivity.finish();
                addAboutMeActivity.overridePendingTransition(0, 0);
                return;
            // This branch neither checks nor saves the text and leaves the keyboard alone; it goes
            // straight to the same routing as mode 0.
            default:
                int zeroConstant = AddAboutMeActivity.zeroConstant;
                addAboutMeActivity.getClass();
                // Guard against double taps
                view.setEnabled(false);
                view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                if (addAboutMeActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("already_verified", false)) {
                    // Here "launch" is written before the female_spam check, so it is set even
                    // when the user is sent to selfie verification.
                    addAboutMeActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("launch", true).apply();
                    if (addAboutMeActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("female_spam", 0) != 0) {
                        addAboutMeActivity.startActivity(new Intent(addAboutMeActivity, VerifySelfieRegActivity.class));
                        addAboutMeActivity.finish();
                        addAboutMeActivity.overridePendingTransition(0, 0);
                        return;
                    }
                    // Zero enter and exit animations are given as start options, on top of the
                    // overridePendingTransition call made after finish().
                    Bundle bundle = ActivityOptions.makeCustomAnimation(addAboutMeActivity, 0, 0).toBundle();
                    // Unlike mode 0, this home intent also carries "splash" set to false.
                    addAboutMeActivity.startActivity(new Intent(addAboutMeActivity, (Class<?>) (StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class)).putExtra("splash", false).putExtra("survey_hide", true), bundle);
                    Toast.makeText(addAboutMeActivity, "Congrats! Your profile has been created.", Toast.LENGTH_LONG).show();
                    addAboutMeActivity.finish();
                    addAboutMeActivity.overridePendingTransition(0, 0);
                    return;
                }
                Intent verifyIntent = new Intent(addAboutMeActivity, PrefsProvider.getPrefs(addAboutMeActivity).getString("verify_type", "otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
                if (addAboutMeActivity.getIntent().hasExtra("from")) {
                    verifyIntent.putExtra("from", addAboutMeActivity.getIntent().getExtras().getString("from"));
                }
                verifyIntent.putExtra("userid", addAboutMeActivity.prefs.getString("userid", ""));
                verifyIntent.putExtra("country_code", addAboutMeActivity.prefs.getString("country_code", ""));
                verifyIntent.putExtra("gender", addAboutMeActivity.prefs.getString("gender", ""));
                verifyIntent.putExtra("username", addAboutMeActivity.prefs.getString("username", ""));
                verifyIntent.putExtra("emailid", addAboutMeActivity.prefs.getString("emailid", ""));
                addAboutMeActivity.startActivity(verifyIntent);
                addAboutMeActivity.finish();
                addAboutMeActivity.overridePendingTransition(0, 0);
                return;
        }
    }
}
