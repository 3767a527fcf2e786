/*
 * Runs the password login tab of a login screen: it collects a username, password and country
 * code, sends a signed login request, and acts on the server's answer. onCreateView inflates the
 * layout into rootView, and the first onResume binds the input layouts and attaches the listeners,
 * so autoFillAndLogin, fillCredentialsAndLogin and attemptLogin need both to have run first.
 * attemptLogin shows a progress dialog that cannot be cancelled, then hands signed parameters and
 * a ResultHandler to the application object. handleLoginResponse decrypts the signed envelope,
 * branches on its string success code, stores the login token and profile fields in the "MyPref"
 * preferences, and starts the activity that matches that code. shouldShowRootPopup and
 * showRootedPopup share the "rooted_popup" preference, so the rooted-device screen stops being
 * offered once it has been shown.
 */
package app.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewUpdateAvailableActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.AddGenderActivity;
import com.talvomex.login.ChangeCityActivity;
import com.talvomex.login.ChangeDOBActivity;
import com.talvomex.login.ChangeEmailActivity;
import com.talvomex.login.ChangeUsernameActivity;
import com.talvomex.login.FbStep2TypeFormActivity;
import com.talvomex.login.IncentBanActivity;
import com.talvomex.login.LoginWithTabsActivity;
import com.talvomex.login.NewStep2Activity;
import com.talvomex.login.RootedPopupActivity;
import com.talvomex.login.VerifyMobileActivity;
import com.talvomex.login.VerifyMobileWithFirebaseActivity;
import com.talvomex.login.VerifySelfieRegActivity;
import com.talvomex.login.WarningActivity;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;
import com.scottyab.rootbeer.RootBeer;

import analytics.AnalyticsTracker;
import x0.Credentials;
import app.insets.MarginInsetsListener;
import tb.CredentialsManager;
import crypto.PayloadDecryptor;
import dialogs.AlertDialogBuilder;
import dialogs.CustomDialog;
import display.StatusBarHelper;
import app.callbacks2.Priority2;
import app.keys.ApiErrorHandler;
import signing.RequestSigner;
import prefs.PrefsProvider;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the form's views and the in-flight progress dialog. Most state lives in
 * public fields that the listener classes wired in onResume can reach, and all view lookups go
 * through rootView.
 */
public class PasswordLoginTab extends Fragment {
    /**
     * Set on the first onResume so that view binding and listener setup run once per fragment
     * instance, even though onResume runs again each time the fragment comes back to the
     * foreground.
     */
    public boolean initialized;
    /**
     * Copied from the input layouts just before attemptLogin runs. attemptLogin sends both, and
     * handleLoginResponse uses username to build the saved credential id and the error report.
     */
    public String username, password;
    /**
     * Bound once in onResume. Each one gets a LoginTabClickListener with its own index.
     */
    public View fbSignupLayout, mobileSignupLayout, forgotPasswordView, loginButton;
    public TextInputLayout emailLayout, passwordLayout;
    /**
     * countryCodeSliding is true while the slide-in animation of the country-code block is the
     * latest one started, and false after a slide-out has been started.
     */
    public boolean pendingFlag, countryCodeSliding;
    public TextView errorTextTwo, errorTextThree;
    /**
     * Replaced by a fresh "MyPref" editor in each response branch before its puts. Each branch
     * calls apply on it, so nothing from a batch is written if a getString throws before apply.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Created in attemptLogin, which first dismisses any dialog still showing, so at most one of
     * these progress dialogs is open from this fragment. The response paths and showLoginError
     * close it.
     */
    public CustomDialog progressDialog;
    /**
     * Extras of the hosting activity's intent, read once in the first onResume. They can carry
     * "country_code" and "fill_field".
     */
    public Bundle loginExtras;
    /**
     * Holds the country code taken from the login extras or from the country picker result.
     * attemptLogin reads the on-screen text instead of this field.
     */
    public String countryCode;
    /**
     * Set in onCreateView. Every method here looks up views through it, so none of them can run
     * before the view exists.
     */
    public View rootView;

    /**
     * Chooses a slide animation for animate_layout by the length of the country-code text: length
     * 2 picks the "1" variant, length 3 picks the "2" variant, and any other length picks the "3"
     * variant. For example "+91" has length 3 and slides in with slide_in_left2. When z is true
     * the block slides in and its listener gets mode 0. When z is false it slides out and its
     * listener gets mode 1.
     */
    public static void animateCountryCode(PasswordLoginTab tabs, boolean z) {
        int length;
        // The animated view is the container animate_layout, not the country-code text view whose
        // length picks the animation.
        View findViewById = tabs.rootView.findViewById(R.id.animate_layout);
        if (z) {
            length = ((TextView) tabs.rootView.findViewById(R.id.country_code_txt)).getText().length();
            // The flag is set before the animation starts, so code reading it during the animation
            // already sees the slide-in state.
            tabs.countryCodeSliding = true;
            Animation loadAnimation = AnimationUtils.loadAnimation(tabs.getActivity(), length == 2 ? R.anim.slide_in_left1 : length == 3 ? R.anim.slide_in_left2 : R.anim.slide_in_left3);
            // The listener gets the fragment and a mode number; what it does at the animation's
            // ends is defined in CountryCodeAnimationListener.
            CountryCodeAnimationListener mob = new CountryCodeAnimationListener(tabs, 0);
            loadAnimation.setAnimationListener(mob);
            findViewById.startAnimation(loadAnimation);
            // Returns here so the slide-out code below runs only when z is false.
            return;
        }
        tabs.countryCodeSliding = false;
        // Same length rule for the slide-out variants. For example "+1" has length 2 and uses
        // slide_out_left1, and "+971" has length 4 and uses slide_out_left3.
        length = ((TextView) tabs.rootView.findViewById(R.id.country_code_txt)).getText().length();
        Animation loadAnimation = AnimationUtils.loadAnimation(tabs.getActivity(), length == 2 ? R.anim.slide_out_left1 : length == 3 ? R.anim.slide_out_left2 : R.anim.slide_out_left3);
        CountryCodeAnimationListener mob = new CountryCodeAnimationListener(tabs, 1);
        loadAnimation.setAnimationListener(mob);
        findViewById.startAnimation(loadAnimation);
    }

    /**
     * Fills the country code, username and password fields, then logs in only when the password is
     * not blank after trimming. A password of "   " leaves the fields filled with no request sent.
     * The emailLayout and passwordLayout fields must already be bound, so this must not run before
     * the first onResume.
     */
    public final void autoFillAndLogin(String str, String str2, String str3) {
        ((TextView) this.rootView.findViewById(R.id.country_code_txt)).setText(str);
        this.emailLayout.getEditText().setText(str2);
        this.passwordLayout.getEditText().setText(str3);
        // The username and password fields are read back from the layouts rather than taken from
        // the arguments, so what gets sent matches what the fields now hold.
        if (!str3.trim().equals("")) {
            this.username = ErrorReporter.getInputText(this.emailLayout);
            this.password = ErrorReporter.getInputText(this.passwordLayout);
            // Passes true as the flag that attemptLogin hands to its ResultHandler.
            // handleLoginResponse skips saving credentials when its auto flag is true.
            attemptLogin(true);
        }
    }

    /**
     * Same as autoFillAndLogin, except the country-code text is left unchanged, so a digit-only
     * username keeps whatever code is already on screen.
     */
    public final void fillCredentialsAndLogin(String str, String str2) {
        this.emailLayout.getEditText().setText(str);
        this.passwordLayout.getEditText().setText(str2);
        if (!str2.trim().equals("")) {
            this.username = ErrorReporter.getInputText(this.emailLayout);
            this.password = ErrorReporter.getInputText(this.passwordLayout);
            attemptLogin(true);
        }
    }

    /**
     * Returns true only when the device looks rooted and the "rooted_popup" preference is still
     * false. The RootBeer library's isRooted check runs first. The package list below is consulted
     * only when that check finds nothing.
     */
    public final boolean shouldShowRootPopup() {
        Context context = getActivity();
        // Packages of known root-management apps
        String[] strArr = new String[]{"com.noshfou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine", "com.topjohnwu.magisk"};
        boolean rooted = new RootBeer(context).isRooted();
        if (!rooted) {
            // Stops at the first listed package found installed, and sets rooted so the preference
            // check below runs.
            for (String str : strArr) {
                boolean z = false;
                try {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed, which leaves z false for that name.
                    context.getPackageManager().getPackageInfo(str, 0);
                    z = true;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                if (z) {
                    rooted = true;
                    break;
                }
            }
        }

        // showRootedPopup sets "rooted_popup" to true, so after that this returns false on a
        // rooted device too.
        if (rooted) {
            return !getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("rooted_popup", false);
        }

        // A device not judged rooted returns false whatever the preference holds.
        return false;
    }

    /**
     * Returns true when version appears, by exact string match, in the version list chosen for the
     * install source. The "versions" list is used when the install source is "playstore" or
     * "third", ignoring case. Any other source uses apkVer instead. For example "5.2" in
     * ["5.1","5.2"] gives true, while "5.2.0" does not match "5.2". An empty list gives false.
     */
    public final boolean isVersionAllowed(JSONArray ver, JSONArray apkVer, String version) throws JSONException {
        // The install source is looked up twice, once for each comparison.
        if (!new AppComponentBuilder(this.getActivity()).getInstallSource().equalsIgnoreCase("playstore") &&
                !new AppComponentBuilder(this.getActivity()).getInstallSource().equalsIgnoreCase("third")) {
            // Reassigns the parameter, so the loop below scans the apk list for other install
            // sources.
            ver = apkVer;
        }
        // Linear scan. The first match returns at once, and a version listed twice changes
        // nothing.
        for (int i = 0; i < ver.length(); i++) {
            if (ver.getString(i).equals(version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles one raw login response. The decrypted JSON carries a string "success" code that
     * picks the branch. "1" also passes the version check, and "0", "2" and "20" show errors. The
     * other codes store the login token and profile fields, then start a follow-up activity with
     * FLAG_ACTIVITY_CLEAR_TOP. When auto is false and login succeeds, the typed credentials are
     * saved. A code that matches no branch changes nothing beyond the captcha reset and the stored
     * verify_type.
     */
    public final void handleLoginResponse(String rawResponse, boolean auto) {
        Context context = getActivity();
        try {
            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }

        // The server response is a signed, encrypted envelope
        String decoded;
        // The response must hold data, nonce and signature. Any parse or decryption failure leaves
        // decoded null, closes the dialog, shows a general error line and skips all handling.
        try {
            // The envelope must be JSON with string keys "data", "nonce" and "signature". A
            // missing key throws into the catch below, just as a failed decryption does.
            JSONObject json2 = new JSONObject(rawResponse);
            decoded = PayloadDecryptor.decrypt(json2.getString("data"), json2.getString("nonce"), json2.getString("signature"));
        } catch (Exception e2) {
            decoded = null;
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            showLoginError();
        }

        // Everything below runs only after decryption succeeded, and its own failures go to the
        // outer catch at the end.
        if (decoded != null) {
            // Each decoded response first clears the captcha input and hides the captcha error, so
            // any captcha a branch shows next needs a new answer.
            try {
                ((TextInputLayout) this.rootView.findViewById(R.id.captcha_edt)).getEditText().setText("");
                this.rootView.findViewById(R.id.error_captcha).setVisibility(View.GONE);
                JSONObject response = new JSONObject(decoded);
                // account_verify_type is stored before branching, so branches "4", "8" and "12"
                // pick their verification activity from this response's value.
                PrefsProvider.getPrefs(getActivity()).edit().putString("verify_type", response.optString("account_verify_type")).apply();
                // success is compared as a string. "1", "0" and "20" are checked in separate if
                // blocks, then the chain from "1" runs again, so "0" and "20" pass through that
                // chain without a match.
                String success = response.getString("success");
                String message = response.getString("msg");
                // This first "1" block only logs and stores credentials. Token saving, the version
                // check and navigation come in the second "1" block below.
                if (success.equals("1")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("EXISTING_LOGIN");
                    // A load_screen of "myprofile", in any case, sets show_myprofile so a later
                    // screen can open the profile.
                    if (response.has("load_screen") && response.getString("load_screen").equalsIgnoreCase("myprofile")) {
                        this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("show_myprofile", true)
                                .apply();
                    }

                    // Credentials are saved only for logins the user typed. Auto logins came from
                    // saved data, so they skip this step.
                    if (!auto) {
                        String credentialId = this.username.matches("\\d+")
                                ? ((TextView) this.rootView.findViewById(R.id.country_code_txt)).getText().toString() + "-" + this.username
                                : this.username;
                        // The password comes from the field's text, not from the password field of
                        // this class. A new single-thread executor is made for each save.
                        CredentialsManager.getInstance(this.getActivity())
                                .save(this.getActivity(), new Credentials(credentialId, this.passwordLayout.getEditText().getText().toString()),
                                        Executors.newSingleThreadExecutor(), new MarginInsetsListener(10));
                    }
                }

                // Failed login: shows the server message in error_msg3. captcha_status then
                // decides whether the next attempt must carry a captcha answer.
                if (success.equals("0")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("LOGIN_FAILED");
                    this.rootView.findViewById(R.id.error_msg3).setVisibility(View.VISIBLE);
                    ((TextView) this.rootView.findViewById(R.id.error_msg3)).setText(message);
                    // getInt throws when captcha_status is missing, and the outer catch then closes
                    // the dialog, keeping the message above.
                    if (response.getInt("captcha_status") == 1) {
                        // Showing captcha_layout makes attemptLogin add the "captcha" parameter on
                        // the next try. The image URL loads at LOW priority.
                        this.rootView.findViewById(R.id.captcha_layout).setVisibility(View.VISIBLE);
                        ((LocalPreferredDraweeView) this.rootView.findViewById(R.id.captcha_img)).setPrioritizedUrl(
                                response.getString("captcha_image"), Priority2.LOW);
                    } else {
                        // Hiding the layout means the next request leaves out the captcha
                        // parameter.
                        this.rootView.findViewById(R.id.captcha_layout).setVisibility(View.GONE);
                    }

                    this.progressDialog.dismiss();
                }

                // Wrong captcha: a new image is shown and the message goes under the captcha
                // field, while error_msg3 keeps its current state.
                if (success.equals("20")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("WRONG_CAPTCHA");
                    this.progressDialog.dismiss();
                    this.rootView.findViewById(R.id.captcha_layout).setVisibility(View.VISIBLE);
                    ((LocalPreferredDraweeView) this.rootView.findViewById(R.id.captcha_img)).setPrioritizedUrl(
                            response.getString("captcha_image"), Priority2.LOW);
                    this.rootView.findViewById(R.id.error_captcha).setVisibility(View.VISIBLE);
                    ((TextView) this.rootView.findViewById(R.id.error_captcha)).setText(response.getString("msg"));
                }

                // The login token is saved before the version check, so a disallowed version still
                // leaves a stored token behind the update screen.
                if (success.equals("1")) {
                    ((TalvoMexApplication) this.getActivity().getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Looks up this app's own package info to get the installed versionName for
                    // the check below.
                    PackageInfo info = null;
                    try {
                        info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e3) {
                    }
                    // If the package lookup fails, info stays null and this line throws. The outer
                    // catch then closes the progress dialog and reports the error.
                    String versionName = info.versionName;
                    // A missing "versions" or "apk_versions" array throws into the outer catch. An
                    // allowed version stores the profile and navigates. Any other version goes to
                    // the update screen.
                    if (this.isVersionAllowed(
                            response.getJSONArray("versions"),
                            response.getJSONArray("apk_versions"),
                            versionName)
                    ) {
                        // optInt yields 0 for a missing key, so show_login_popup is true only for
                        // a positive username_popup.
                        this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("show_login_popup",
                                response.optInt("username_popup") > 0).apply();
                        // Each getString here throws on a missing key, which aborts the branch
                        // into the outer catch before any profile data below is written.
                        String name = response.getString("username");
                        String email = response.getString("email");
                        String gender = response.getString("gender");
                        String city = response.getString("city");
                        String status = response.getString("mystatus");
                        String userId = response.getString("id");
                        String age = response.getString("age");
                        String thumbPath = response.getString("user_img");
                        // Analytics failures are ignored so they cannot block login.
                        try {
                            AnalyticsTracker.getInstance().setUserId(userId);
                        } catch (Exception ignored) {
                        }

                        // The value is written and then read back just below. For example
                        // bottom_menu_design 1 leads to NewBaseActivity, and any other value or a
                        // missing key leads to OldBaseActivity.
                        StorageManager.getDefault().putBoolean("bottom_menu_design", response.optInt("bottom_menu_design") == 1);

                        String upgradeText = response.getString("upgrade_top");
                        Intent intent = new Intent(this.getActivity(),
                                StorageManager.getDefault().getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class);

                        // The same flag is added again at each startActivity below. Setting it twice has no extra effect.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // All of the following puts take effect together at apply, so a missing
                        // key among them leaves none of this batch in the preferences.
                        this.prefsEditor = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                        this.prefsEditor.putBoolean("launch", true);
                        this.prefsEditor.putBoolean("to_show_coupon", true);
                        this.prefsEditor.putString("username", "" + name);
                        this.prefsEditor.putString("emailid", "" + email);
                        this.prefsEditor.putString("photo_upload", "" + response.getString("photo_upload"));
                        this.prefsEditor.putString("messages_design_url", "" + response.getString("messages_design_url"));
                        this.prefsEditor.putString("messages_design", "" + response.getString("messages_design"));
                        this.prefsEditor.putString("original_img", "" + response.getString("original_img"));
                        this.prefsEditor.putString("userid", "" + userId);
                        this.prefsEditor.putString("gender", "" + gender);
                        this.prefsEditor.putString("city", "" + city);
                        this.prefsEditor.putString("mystatus", "" + status);
                        this.prefsEditor.putString("region", "" + response.getString("region"));
                        this.prefsEditor.putString("age", "" + age);
                        this.prefsEditor.putString("mythumbpath", "" + thumbPath);
                        this.prefsEditor.putString("country", "" + response.getString("country"));
                        this.prefsEditor.putString("upgrade_top", upgradeText);
                        this.prefsEditor.putString("upgrade_subtxt", "" + response.getString("upgrade_text"));
                        this.prefsEditor.putString("chat_img", "" + response.getString("chat_img"));

                        // share_text is optional: a missing key is skipped and the rest of the
                        // batch still applies.
                        try {
                            this.prefsEditor.putString("share_text", "" + response.getString("share_text"));
                        } catch (Exception ignored) {
                        }

                        this.prefsEditor.putString("upgrade_profile", "" + response.getString("upgrade_profile"));
                        this.prefsEditor.apply();
                        // Closed before the next screen starts so it doesn't leak with the
                        // fragment's activity.
                        this.progressDialog.dismiss();

                        // A gender that is blank after trimming sends the user to
                        // AddGenderActivity first, ahead of the spam and main-screen choices.
                        // Zero-value animations give no visible transition.
                        if (gender.trim().equalsIgnoreCase("")) {
                            Bundle bundle = ActivityOptions.makeCustomAnimation(this.getActivity(), 0, 0).toBundle();
                            startActivity(new Intent(this.getActivity(),
                                    AddGenderActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle);
                        } else {
                            Bundle options = ActivityOptions.makeCustomAnimation(this.getActivity(), 0, 0).toBundle();
                            // A non-zero female_spam, with 0 for a missing key, sends the user to
                            // selfie verification instead of the main screen.
                            if (response.optInt("female_spam") != 0) {
                                startActivity(new Intent(this.getActivity(),
                                        VerifySelfieRegActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), options);
                            } else {
                                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), options);
                            }
                        }
                    } else {
                        // Errors from dismiss are ignored so the update screen still opens.
                        try {
                            this.progressDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                        this.showUpdateAvailable();
                    }
                } else if (success.equals("2")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("LOGIN_FAILED");
                    // Code "2": a failed login that also clears the stored identity fields to
                    // empty strings while refreshing photo_upload. No login token is saved on this
                    // path.
                    this.rootView.findViewById(R.id.error_msg3).setVisibility(View.VISIBLE);
                    ((TextView) this.rootView.findViewById(R.id.error_msg3)).setText(message);
                    this.progressDialog.dismiss();
                    this.prefsEditor = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                    this.prefsEditor.putString("username", "");
                    this.prefsEditor.putString("emailid", "");
                    this.prefsEditor.putString("userid", "");
                    this.prefsEditor.putString("gender", "");
                    this.prefsEditor.putString("city", "");
                    this.prefsEditor.putString("mystatus", "");
                    this.prefsEditor.putString("mythumbpath", "");
                    this.prefsEditor.putString("photo_upload", "" + response.getString("photo_upload"));
                    this.prefsEditor.apply();
                } else if (success.equals("3")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("LOGIN_ATTEMPT_BANNED");
                    // Code "3": banned account. The token and basic profile are stored, then
                    // UserBannedActivity opens with a slide transition. The age value is read but
                    // not stored.
                    this.progressDialog.dismiss();
                    ((TalvoMexApplication) this.getActivity().getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    String userId = response.getString("id");
                    String gender = response.getString("gender");
                    String city = response.getString("city");
                    String status = response.getString("mystatus");
                    String userName = response.getString("username");
                    String email = response.getString("email");
                    response.getString("age");
                    this.prefsEditor = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                    this.prefsEditor.putString("username", "" + userName);
                    this.prefsEditor.putString("emailid", "" + email);
                    this.prefsEditor.putString("photo_upload", "" + response.getString("photo_upload"));
                    this.prefsEditor.putString("userid", userId);
                    this.prefsEditor.putString("gender", gender);
                    this.prefsEditor.putString("city", city);
                    this.prefsEditor.putString("mystatus", status);
                    this.prefsEditor.apply();
                    Bundle options = ActivityOptions.makeCustomAnimation(this.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    Intent intent = new Intent(this.getActivity(), UserBannedActivity.class);
                    this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), options);
                } else if (success.equals("4")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("EXISTING_LOGIN_STEP2");
                    // Code "4": the account needs step two. mobile_status_verify decides between
                    // mobile verification and NewStep2Activity. The same profile fields go both to
                    // preferences and to the intent extras.
                    this.progressDialog.dismiss();
                    ((TalvoMexApplication) this.getActivity().getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    String userId = response.getString("id");
                    String gender = response.getString("gender");
                    String city = response.getString("city");
                    String status = response.getString("mystatus");
                    String userName = response.getString("username");
                    String email = response.getString("email");
                    String age = response.getString("age");
                    String thumbPath = response.getString("user_img");
                    this.prefsEditor = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                    this.prefsEditor.putString("username", "" + userName);
                    this.prefsEditor.putString("photo_upload", "" + response.getString("photo_upload"));
                    this.prefsEditor.putString("emailid", "" + email);
                    this.prefsEditor.putString("original_img", "" + response.getString("original_img"));
                    this.prefsEditor.putString("userid", userId);
                    this.prefsEditor.putString("gender", gender);
                    this.prefsEditor.putString("city", city);
                    this.prefsEditor.putString("mystatus", status);
                    this.prefsEditor.putString("mythumbpath", thumbPath);
                    this.prefsEditor.apply();
                    Intent intent;
                    // optInt gives 0 when the key is missing, so a missing mobile_status_verify
                    // takes the verification path, which needs country_code and mobilenumber.
                    if (response.optInt("mobile_status_verify") == 0) {
                        this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                                .putString("country_code", response.getString("country_code"))
                                .putString("mobile_num", response.getString("mobilenumber"))
                                .putBoolean("already_verified", false).apply();
                        // "otp", in any case, as the stored verify_type picks
                        // VerifyMobileActivity, and any other stored value picks
                        // VerifyMobileWithFirebaseActivity. "otp" is also the default when nothing
                        // is stored.
                        intent = new Intent(this.getActivity(), PrefsProvider.getPrefs(this.getActivity()).getString("verify_type", "otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
                    } else {
                        // already_verified records which of the two step-two paths was taken.
                        this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("already_verified", true).apply();
                        intent = new Intent(this.getActivity(), NewStep2Activity.class);
                    }
                    // The next screen gets the profile through extras as well as through the
                    // preferences written above.
                    intent.putExtra("userid", userId);
                    intent.putExtra("gender", gender);
                    intent.putExtra("username", userName);
                    intent.putExtra("emailid", email);
                    intent.putExtra("city", city);
                    intent.putExtra("age", age);
                    Bundle options = ActivityOptions.makeCustomAnimation(this.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), options);
                } else if (success.equals("5")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("EXISTING_LOGIN_CHANGE_NAME");
                    ((TalvoMexApplication) this.getActivity().getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "5": stores the profile and opens ChangeUsernameActivity. This branch
                    // and codes "6", "10", "9", "16", "7" and "15" leave the progress dialog to
                    // the activity change.
                    String userId = response.getString("id");
                    String gender = response.getString("gender");
                    String city = response.getString("city");
                    String status = response.getString("mystatus");
                    String userName = response.getString("username");
                    String email = response.getString("email");
                    String thumbPath = response.getString("user_img");
                    this.prefsEditor = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                    this.prefsEditor.putString("original_img", "" + response.getString("original_img"));
                    this.prefsEditor.putString("username", "" + userName);
                    this.prefsEditor.putString("emailid", "" + email);
                    this.prefsEditor.putString("userid", userId);
                    this.prefsEditor.putString("gender", gender);
                    this.prefsEditor.putString("city", city);
                    this.prefsEditor.putString("mystatus", status);
                    this.prefsEditor.putString("photo_upload", "" + response.getString("photo_upload"));
                    this.prefsEditor.putString("mythumbpath", thumbPath);
                    this.prefsEditor.apply();
                    Intent intent = new Intent(this.getActivity(), ChangeUsernameActivity.class);
                    Bundle options = ActivityOptions.makeCustomAnimation(this.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), options);
                } else if (success.equals("6")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("EXISTING_LOGIN_CHANGE_EMAIL");
                    ((TalvoMexApplication) this.getActivity().getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "6": same stored fields as code "5", but it opens ChangeEmailActivity.
                    String userId = response.getString("id");
                    String gender = response.getString("gender");
                    String city = response.getString("city");
                    String status = response.getString("mystatus");
                    String userName = response.getString("username");
                    String email = response.getString("email");
                    String thumbPath = response.getString("user_img");
                    this.prefsEditor = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                    this.prefsEditor.putString("original_img", "" + response.getString("original_img"));
                    this.prefsEditor.putString("photo_upload", "" + response.getString("photo_upload"));
                    this.prefsEditor.putString("username", "" + userName);
                    this.prefsEditor.putString("emailid", "" + email);
                    this.prefsEditor.putString("userid", userId);
                    this.prefsEditor.putString("gender", gender);
                    this.prefsEditor.putString("city", city);
                    this.prefsEditor.putString("mystatus", status);
                    this.prefsEditor.putString("mythumbpath", thumbPath);
                    this.prefsEditor.apply();
                    Intent intent = new Intent(this.getActivity(), ChangeEmailActivity.class);
                    Bundle options = ActivityOptions.makeCustomAnimation(this.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), options);
                } else if (success.equals("10")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("EXISTING_LOGIN_CHANGE_DOB");
                    ((TalvoMexApplication) this.getActivity().getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "10": same stored fields as code "5", but it opens ChangeDOBActivity.
                    String userId = response.getString("id");
                    String gender = response.getString("gender");
                    String city = response.getString("city");
                    String status = response.getString("mystatus");
                    String userName = response.getString("username");
                    String email = response.getString("email");
                    String thumbPath = response.getString("user_img");
                    this.prefsEditor = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                    this.prefsEditor.putString("original_img", "" + response.getString("original_img"));
                    this.prefsEditor.putString("photo_upload", "" + response.getString("photo_upload"));
                    this.prefsEditor.putString("username", "" + userName);
                    this.prefsEditor.putString("emailid", "" + email);
                    this.prefsEditor.putString("userid", userId);
                    this.prefsEditor.putString("gender", gender);
                    this.prefsEditor.putString("city", city);
                    this.prefsEditor.putString("mystatus", status);
                    this.prefsEditor.putString("mythumbpath", thumbPath);
                    this.prefsEditor.apply();
                    Intent intent = new Intent(this.getActivity(), ChangeDOBActivity.class);
                    Bundle options = ActivityOptions.makeCustomAnimation(this.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), options);
                } else if (success.equals("8")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("EXISTING_LOGIN_VERIFICATION");
                    ((TalvoMexApplication) this.getActivity().getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "8": besides the profile, it stores the country and upgrade texts, sets
                    // to_show_coupon, and picks the verification activity by the stored
                    // verify_type.
                    String userId = response.getString("id");
                    String gender = response.getString("gender");
                    String city = response.getString("city");
                    String status = response.getString("mystatus");
                    String userName = response.getString("username");
                    String email = response.getString("email");
                    String thumbPath = response.getString("user_img");
                    this.prefsEditor = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                    this.prefsEditor.putString("original_img", "" + response.getString("original_img"));
                    this.prefsEditor.putString("photo_upload", "" + response.getString("photo_upload"));
                    this.prefsEditor.putString("username", "" + userName);
                    this.prefsEditor.putString("emailid", "" + email);
                    this.prefsEditor.putString("userid", userId);
                    this.prefsEditor.putString("gender", gender);
                    this.prefsEditor.putString("city", city);
                    this.prefsEditor.putString("mystatus", status);
                    this.prefsEditor.putString("mythumbpath", thumbPath);
                    // This batch also lacks "" + prefixes, so a getString failure still aborts
                    // before apply and writes nothing from it.
                    this.prefsEditor.putBoolean("to_show_coupon", true);
                    this.prefsEditor.putString("country", response.getString("country"));
                    this.prefsEditor.putString("upgrade_top", response.getString("upgrade_top"));
                    this.prefsEditor.putString("upgrade_subtxt", response.getString("upgrade_text"));
                    try {
                        this.prefsEditor.putString("share_text", response.getString("share_text"));
                    } catch (Exception ignored) {
                    }
                    this.prefsEditor.putString("upgrade_profile", response.getString("upgrade_profile"));
                    this.prefsEditor.apply();
                    Intent intent = new Intent(this.getActivity(), PrefsProvider.getPrefs(this.getActivity()).getString("verify_type", "otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
                    Bundle options = ActivityOptions.makeCustomAnimation(this.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), options);
                } else if (success.equals("9")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("EXISTING_LOGIN_CHANGE_CITY");
                    ((TalvoMexApplication) this.getActivity().getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "9": stores country but not city, then opens ChangeCityActivity so the
                    // city can be set there.
                    String userId = response.getString("id");
                    String gender = response.getString("gender");
                    String status = response.getString("mystatus");
                    String userName = response.getString("username");
                    String email = response.getString("email");
                    String thumbPath = response.getString("user_img");
                    this.prefsEditor = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                    this.prefsEditor.putString("original_img", "" + response.getString("original_img"));
                    this.prefsEditor.putString("username", "" + userName);
                    this.prefsEditor.putString("emailid", "" + email);
                    this.prefsEditor.putString("photo_upload", "" + response.getString("photo_upload"));
                    this.prefsEditor.putString("userid", userId);
                    this.prefsEditor.putString("gender", gender);
                    this.prefsEditor.putString("country", response.getString("country"));
                    this.prefsEditor.putString("mystatus", status);
                    this.prefsEditor.putString("mythumbpath", thumbPath);
                    this.prefsEditor.apply();
                    Intent intent = new Intent(this.getActivity(), ChangeCityActivity.class);
                    Bundle options = ActivityOptions.makeCustomAnimation(this.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), options);
                } else if (success.equals("16")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("EXISTING_LOGIN_WARNING");
                    ((TalvoMexApplication) this.getActivity().getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "16": also stores mqtt_path, and passes warning_count to
                    // WarningActivity, with 0 when absent.
                    String userId = response.getString("id");
                    String gender = response.getString("gender");
                    String city = response.getString("city");
                    String status = response.getString("mystatus");
                    String userName = response.getString("username");
                    String email = response.getString("email");
                    String thumbPath = response.getString("user_img");
                    this.prefsEditor = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                    this.prefsEditor.putString("original_img", "" + response.getString("original_img"));
                    this.prefsEditor.putString("mqtt_path", "" + response.getString("mqtt_path"));
                    this.prefsEditor.putString("photo_upload", "" + response.getString("photo_upload"));
                    this.prefsEditor.putString("username", "" + userName);
                    this.prefsEditor.putString("emailid", "" + email);
                    this.prefsEditor.putString("userid", userId);
                    this.prefsEditor.putString("gender", gender);
                    this.prefsEditor.putString("city", city);
                    this.prefsEditor.putString("mystatus", status);
                    this.prefsEditor.putString("mythumbpath", thumbPath);
                    this.prefsEditor.apply();
                    Intent intent = new Intent(this.getActivity(), WarningActivity.class).putExtra("warning_count", response.optInt("warning_count"));
                    Bundle options = ActivityOptions.makeCustomAnimation(this.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), options);
                } else if (success.equals("7")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("EXISTING_LOGIN_INCENT_BAN");
                    ((TalvoMexApplication) this.getActivity().getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "7": also stores mqtt_path, and passes the server message to
                    // IncentBanActivity as "msg".
                    String userId = response.getString("id");
                    String gender = response.getString("gender");
                    String city = response.getString("city");
                    String status = response.getString("mystatus");
                    String userName = response.getString("username");
                    String email = response.getString("email");
                    String thumbPath = response.getString("user_img");
                    this.prefsEditor = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                    this.prefsEditor.putString("mqtt_path", "" + response.getString("mqtt_path"));
                    this.prefsEditor.putString("photo_upload", "" + response.getString("photo_upload"));
                    this.prefsEditor.putString("username", "" + userName);
                    this.prefsEditor.putString("emailid", "" + email);
                    this.prefsEditor.putString("original_img", "" + response.getString("original_img"));
                    this.prefsEditor.putString("userid", userId);
                    this.prefsEditor.putString("gender", gender);
                    this.prefsEditor.putString("city", city);
                    this.prefsEditor.putString("mystatus", status);
                    this.prefsEditor.putString("mythumbpath", thumbPath);
                    this.prefsEditor.apply();
                    Bundle options = ActivityOptions.makeCustomAnimation(this.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(new Intent(this.getActivity(),
                            IncentBanActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("msg", response.getString("msg")), options);
                } else if (success.equals("12")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("EXISTING_LOGIN_VERIFICATION");
                    ((TalvoMexApplication) this.getActivity().getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "12": the dialog closes first, and the verification activity is chosen
                    // before the fields are read. A missing key below still aborts without
                    // starting it.
                    this.progressDialog.dismiss();
                    Intent intent = new Intent(this.getActivity(), PrefsProvider.getPrefs(this.getActivity()).getString("verify_type", "otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
                    String userName = response.getString("username");
                    String email = response.getString("email");
                    String gender = response.getString("gender");
                    String city = response.getString("city");
                    String status = response.getString("mystatus");
                    String userId = response.getString("id");
                    String age = response.getString("age");
                    String thumbPath = response.getString("user_img");
                    this.prefsEditor = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                    this.prefsEditor.putString("username", userName);
                    this.prefsEditor.putString("emailid", email);
                    // Stores the country code and mobile number so the verification screen can use
                    // them.
                    this.prefsEditor.putString("country_code", response.getString("country_code"));
                    this.prefsEditor.putString("mqtt_path", response.getString("mqtt_path"));
                    this.prefsEditor.putString("photo_upload", response.getString("photo_upload"));
                    this.prefsEditor.putString("mobile_num", response.getString("mobilenumber"));
                    this.prefsEditor.putString("original_img", response.getString("original_img"));
                    this.prefsEditor.putString("userid", userId);
                    this.prefsEditor.putString("gender", gender);
                    this.prefsEditor.putString("city", city);
                    this.prefsEditor.putString("mystatus", status);
                    this.prefsEditor.putString("age", age);
                    this.prefsEditor.putString("mythumbpath", thumbPath);
                    this.prefsEditor.putString("country", response.getString("country"));
                    this.prefsEditor.putString("country", response.getString("country"));
                    this.prefsEditor.putString("upgrade_top", response.getString("upgrade_top"));
                    this.prefsEditor.putString("upgrade_subtxt", response.getString("upgrade_text"));
                    try {
                        this.prefsEditor.putString("share_text", response.getString("share_text"));
                    } catch (Exception ignored) {
                    }
                    this.prefsEditor.putString("upgrade_profile", response.getString("upgrade_profile"));
                    this.prefsEditor.putString("chat_img", response.getString("chat_img"));
                    this.prefsEditor.apply();
                    Bundle options = ActivityOptions.makeCustomAnimation(this.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), options);
                } else if (success.equals("13")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("EXISTING_LOGIN_FB_STEP2");
                    ((TalvoMexApplication) this.getActivity().getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "13": mythumbpath is filled from original_img here, unlike the other
                    // branches, which use user_img.
                    this.progressDialog.dismiss();
                    this.prefsEditor = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                    this.prefsEditor.putString("username", "" + response.getString("username"));
                    this.prefsEditor.putString("emailid", "" + response.getString("email"));
                    this.prefsEditor.putString("userid", response.getString("id"));
                    this.prefsEditor.putString("gender", response.getString("gender"));
                    this.prefsEditor.putString("city", response.getString("city"));
                    this.prefsEditor.putString("mystatus", response.getString("mystatus"));
                    this.prefsEditor.putString("mythumbpath", response.getString("original_img"));
                    this.prefsEditor.putString("photo_upload", "" + response.getString("photo_upload"));
                    this.prefsEditor.apply();
                    Bundle options = ActivityOptions.makeCustomAnimation(this.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    // getBoolean throws when any fb_* key is missing, which sends the branch to
                    // the outer catch after the preferences were already applied.
                    this.startActivity(new Intent(this.getActivity(),
                            FbStep2TypeFormActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("dob", response.getBoolean("fb_dob"))
                            .putExtra("gender", response.getBoolean("fb_gender")).putExtra("email", response.getBoolean("fb_email"))
                            .putExtra("namereplace", response.getBoolean("fb_name")), options);
                } else if (success.equals("100")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("EXISTING_LOGIN " + message);
                    // Code "100" only shows the server message and closes the progress dialog.
                    this.progressDialog.dismiss();
                    Toast.makeText(this.getActivity(), message, Toast.LENGTH_LONG).show();
                } else if (success.equals("15")) {
                    ((LoginWithTabsActivity) this.getActivity()).logEvent("EXISTING_LOGIN_INCENT_BAN");
                    ((TalvoMexApplication) this.getActivity().getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "15": stores a profile like code "12" without mobile fields, then opens
                    // IncentBanActivity with no "msg" extra.
                    String userName = response.getString("username");
                    String email = response.getString("email");
                    String gender = response.getString("gender");
                    String city = response.getString("city");
                    String status = response.getString("mystatus");
                    String userId = response.getString("id");
                    String age = response.getString("age");
                    String thumbPath = response.getString("user_img");
                    String upgradeTop = response.getString("upgrade_top");
                    this.prefsEditor = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                    this.prefsEditor.putString("username", "" + userName);
                    this.prefsEditor.putString("emailid", "" + email);
                    this.prefsEditor.putString("original_img", "" + response.getString("original_img"));
                    this.prefsEditor.putString("photo_upload", "" + response.getString("photo_upload"));
                    this.prefsEditor.putString("userid", userId);
                    this.prefsEditor.putString("gender", gender);
                    this.prefsEditor.putString("city", city);
                    this.prefsEditor.putString("mystatus", status);
                    this.prefsEditor.putString("age", age);
                    this.prefsEditor.putString("mythumbpath", thumbPath);
                    this.prefsEditor.putString("country", response.getString("country"));
                    this.prefsEditor.putString("upgrade_top", upgradeTop);
                    this.prefsEditor.putString("upgrade_subtxt", response.getString("upgrade_text"));
                    this.prefsEditor.putString("chat_img", response.getString("chat_img"));
                    this.prefsEditor.apply();
                    ActivityOptions.makeCustomAnimation(this.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    // The activity starts with no options bundle, so the default transition
                    // applies.
                    this.startActivity(new Intent(this.getActivity(), IncentBanActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            } catch (Exception e) {
                // Any failure after decryption shows the generic error unless a server message is
                // already visible, then tries to send a report.
                showLoginError();
                try {
                    // The report text joins the exception, the username and the decoded JSON
                    // parsed again. If decoded is not valid JSON, that parse throws and no report
                    // is sent.
                    String loginRes = e + this.username + "," + new JSONObject(decoded);
                    new ErrorReporter(this.getActivity(), 0).report(loginRes, "https://api.app-host.example/login/", "Other");
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Closes the progress dialog if it is showing. The generic message is written only when
     * error_msg3 is hidden. attemptLogin hides it at the start of each try, so a visible one holds
     * this attempt's server message.
     */
    private void showLoginError() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // A message the server already sent for this attempt is kept.
        if (this.rootView.findViewById(R.id.error_msg3).getVisibility() != View.VISIBLE) {
            this.rootView.findViewById(R.id.error_msg3).setVisibility(View.VISIBLE);
            ((TextView) this.rootView.findViewById(R.id.error_msg3)).setText("Unable to sign in. Please try again.");
        }
    }

    /**
     * Sets "rooted_popup" before starting RootedPopupActivity, so shouldShowRootPopup returns
     * false from then on. Zero animations give no transition.
     */
    public final void showRootedPopup() {
        this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("rooted_popup", true).apply();
        Bundle options = ActivityOptions.makeCustomAnimation(this.getActivity(), 0, 0).toBundle();
        this.startActivity(new Intent(this.getActivity(), RootedPopupActivity.class), options);
    }

    /**
     * Opens NewUpdateAvailableActivity with no transition animation. handleLoginResponse calls it
     * when the installed version is not in the allowed list.
     */
    public final void showUpdateAvailable() {
        Bundle options = ActivityOptions.makeCustomAnimation(this.getActivity(), 0, 0).toBundle();
        this.startActivity(new Intent(this.getActivity(), NewUpdateAvailableActivity.class), options);
    }

    /**
     * Sends one login request. It hides the keyboard and both error lines, replaces the progress
     * dialog, builds the parameters, signs them with the current time and submits them. z is
     * handed to the ResultHandler. Any exception is printed and swallowed, so the caller gets no
     * signal.
     */
    public final void attemptLogin(boolean z) {
        try {
            // With no focused view there is no window token, so the keyboard step is skipped.
            if (this.getActivity().getCurrentFocus() != null) {
                ((InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), 0);
            }
            // Both error lines are hidden at the start, so a visible error_msg3 later means this
            // attempt set it.
            this.rootView.findViewById(R.id.error_msg2).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.error_msg3).setVisibility(View.GONE);
            // An old dialog still showing is dismissed so only the new one remains.
            if (!(this.progressDialog == null || !this.progressDialog.isShowing())) {
                this.progressDialog.dismiss();
            }
            AlertDialogBuilder builder = new AlertDialogBuilder(this.getActivity());
            builder.title = "Signing in";
            // Back and outside touches can't close the dialog, so only the code paths close it.
            builder.cancelable = false;
            builder.canceledOnTouchOutside = false;
            builder.setLayout(R.layout.old_md_progress_dialog);
            this.progressDialog = new CustomDialog(builder);
            this.progressDialog.show();
            this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject params = new JSONObject();
            // The install source string sent here is the same one that isVersionAllowed uses to
            // pick its version list.
            params.put("download_from", new AppComponentBuilder(this.getActivity()).getInstallSource());
            params.put("user_name", this.username);
            // The code is taken from the on-screen text with "+" removed and trimmed, so "+91" is
            // sent as "91".
            params.put("country_code", ((TextView) this.rootView.findViewById(R.id.country_code_txt)).getText().toString().replace("+", "").trim());
            // Only the password is URL-encoded, as UTF-8. For example "a b&c" is sent as
            // "a+b%26c". The username goes unchanged.
            params.put("password", URLEncoder.encode(this.password, "UTF-8"));
            // Manufacturer and model are joined with no separator and lowercased.
            params.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            params.put("logintype", "cred");
            // The id comes from the "installKV" store. The given default is used when
            // "unique_app_id" was never written.
            StorageManager macId = StorageManager.createForId("installKV");
            params.put("random_id", macId.getString("unique_app_id", ""));
            Context context = getActivity();
            // Stays "Off" unless the active network reports a VPN transport. A failure to get the
            // capabilities, for example with no active network, also leaves "Off".
            String vpn = "Off";
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    vpn = "On";
                }
            } catch (Exception ignored) {
            }
            params.put("vpn", vpn);
            // The captcha answer is sent only while captcha_layout is visible, which
            // handleLoginResponse controls for codes "0" and "20".
            if (this.rootView.findViewById(R.id.captcha_layout).getVisibility() == View.VISIBLE) {
                params.put("captcha", ((TextInputLayout) this.rootView.findViewById(R.id.captcha_edt)).getEditText().getText().toString());
            }

            // The same timestamp is passed to the signer, tying the signature to this moment.
            long currTstamp = System.currentTimeMillis();
            // RequestSigner returns the final map of parameters to send in place of the JSON
            // object.
            HashMap signedParams = new RequestSigner(this.getActivity(), 7).sign(params, currTstamp);
            // The request carries ResultHandler with z, ApiErrorHandler and the signed map. The
            // numeric and char arguments are passed as they stand.
            VerifyFirebaseRequest jsonObjectRequest = new VerifyFirebaseRequest(new ResultHandler(this, z, 0), new ApiErrorHandler(this, 4), signedParams, 29, '\0');
            ((TalvoMexApplication) this.getActivity().getApplication()).submitRequest(jsonObjectRequest, this.getActivity());
        } catch (Exception e2) {
            // Errors here only reach the log. If they happen after show, the progress dialog stays
            // open.
            e2.printStackTrace();
        }
    }

    /**
     * Handles the country picker result for request code 10000. Both countryCode and the visible
     * text get the same trimmed code, and attemptLogin reads the text.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The "which" extra must contain " - ", and the part after it
        // becomes the code, for example "India - +91" gives "+91". Without it the [1] index
        // throws.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            String which = intent.getExtras().getString("which");
            this.countryCode = which.split(" - ")[1].trim();
            ((TextView) this.rootView.findViewById(R.id.country_code_txt)).setText(which.split(" - ")[1].trim());
        }
    }

    /**
     * Inflates without attaching to the container, since the fragment framework attaches the
     * returned view. The view is kept in rootView for all later lookups.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.login_with_pwd_tab, viewGroup, false);
        return rootView;
    }

    /**
     * Setup that needs the view and the hosting activity runs on the first resume only, guarded by
     * initialized.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!this.initialized) {
            this.initialized = true;
            // For one manufacturer on API 26 and up, and for another only on API 29,
            // StatusBarHelper.excludeFromAutofill is called on the window's decor view.
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StatusBarHelper.excludeFromAutofill(this.getActivity().getWindow().getDecorView());
            }

            if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                StatusBarHelper.excludeFromAutofill(this.getActivity().getWindow().getDecorView());
            }

            // emailLayout is bound before the extras are read because fill_field writes into it.
            this.emailLayout = rootView.findViewById(R.id.login_email_edt);
            // The cast requires the host to be LoginWithTabsActivity. Any other host throws here.
            this.loginExtras = ((LoginWithTabsActivity) getActivity()).getIntent().getExtras();
            if (this.loginExtras != null) {
                // When extras exist, "country_code" must exist and contain "- ", or this throws.
                // For example "India - +91" splits into "India " and "+91", and the code is not
                // trimmed here.
                this.countryCode = this.loginExtras.getString("country_code").split("- ")[1];
                ((TextView) rootView.findViewById(R.id.country_code_txt)).setText(this.countryCode);
                // fill_field pre-fills the username only when non-empty, with "" as the default
                // when the key is missing.
                if (!this.loginExtras.getString("fill_field", "").equals("")) {
                    emailLayout.getEditText().setText(this.loginExtras.getString("fill_field"));
                }
            }
            this.loginButton = rootView.findViewById(R.id.login_login_btn);
            this.fbSignupLayout = rootView.findViewById(R.id.signup_fb_layout);
            this.mobileSignupLayout = rootView.findViewById(R.id.signup_mobile_layout);

            this.passwordLayout = rootView.findViewById(R.id.login_pass_edt);
            this.forgotPasswordView = rootView.findViewById(R.id.login_forgot_pass_tv);

            this.errorTextTwo = rootView.findViewById(R.id.error_msg2);
            this.errorTextThree = rootView.findViewById(R.id.error_msg3);

            // Each view gets a LoginTabClickListener with its own index: 0 for password visibility
            // and 1 for the country-code picker. The other indices follow below.
            this.rootView.findViewById(R.id.pwd_visible).setOnClickListener(new LoginTabClickListener(this, 0));
            this.rootView.findViewById(R.id.country_code_layout).setOnClickListener(new LoginTabClickListener(this, 1));
            // The password field's keyboard action is handled by EditorActionHandler.
            this.passwordLayout.getEditText().setOnEditorActionListener(new EditorActionHandler(this, 0));

            // setFilters replaces the whole filter array, so this filter becomes the username
            // field's only input filter.
            NoWhitespaceInputFilter filter = new NoWhitespaceInputFilter(2);
            this.emailLayout.getEditText().setFilters(new InputFilter[]{filter});
            // ActivityTextWatcher follows changes to the username text.
            this.emailLayout.getEditText().addTextChangedListener(new ActivityTextWatcher(this, 4));

            fbSignupLayout.setOnClickListener(new LoginTabClickListener(this, 2));
            mobileSignupLayout.setOnClickListener(new LoginTabClickListener(this, 3));
            forgotPasswordView.setOnClickListener(new LoginTabClickListener(this, 4));
            // Index 5 on the login button. Indices 2 to 4 go to the social signup, mobile signup
            // and forgot-password views above.
            loginButton.setOnClickListener(new LoginTabClickListener(this, 5));
        }
    }
}
