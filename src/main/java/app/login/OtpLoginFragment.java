/*
 * Drives the login-with-OTP tab. onCreateView inflates the layout and keeps its root, which every
 * other method uses for view lookups, so it must run first. The first onResume does the one-time
 * setup: it requests a captcha, presets the country and login text from the host activity's
 * extras, and wires the input filter, click listeners and text watcher. sendOtpRequest gathers the
 * mobile number, country code, VPN state and any captcha answer into a signed request.
 * animateLayout slides the country-code block in or out, and onActivityResult applies a country
 * picked on another screen.
 */
package app.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.LoginWithTabsActivity;
import com.talvomex.utils.AppComponentBuilder;

import display.StatusBarHelper;
import signing.RequestSigner;

import java.util.HashMap;

import org.json.JSONObject;

public class OtpLoginFragment extends Fragment {
    /**
     * Null until the first onResume, so sendOtpRequest must not run before it.
     */
    public TextInputLayout emailLayout;
    public Bundle extras;
    public boolean loaded;
    public ProgressDialog progressDialog;
    public View rootView;
    /**
     * Starts true because the country-code block is visible after inflation; animateLayout uses it
     * to skip repeated calls for the same state.
     */
    public boolean layoutShown = true;
    /**
     * Empty means no captcha is pending; a non-empty token makes sendOtpRequest add the captcha
     * answer and the token.
     */
    public String captchaToken = "";
    /**
     * Holds the whole picker string, e.g. "Abc - +12", while countryName holds the part after the
     * dash, "+12".
     */
    public String countryCode;
    public String countryName;

    /**
     * The animation variant follows the code's length: 2 characters pick variant 1, 3 pick variant
     * 2, and anything else picks variant 3, so "+12" gets slide_in_left2 or slide_out_left2. The
     * flag flips before the animation starts.
     */
    public final void animateLayout(boolean show) {
        Animation slideOutLeft;
        final View animatedView = this.rootView.findViewById(R.id.animate_layout);
        if (show) {
            if (!this.layoutShown) {
                int countryCharacters = ((TextView) this.rootView.findViewById(R.id.country_code_txt)).getText().length();
                this.layoutShown = true;
                slideOutLeft = AnimationUtils.loadAnimation(getActivity(), countryCharacters == 2 ? R.anim.slide_in_left1 : countryCharacters == 3 ? R.anim.slide_in_left2 : R.anim.slide_in_left3);
                slideOutLeft.setAnimationListener(new CountryCodeAnimListener(this, 0));
                animatedView.startAnimation(slideOutLeft);
            }
        } else if (this.layoutShown) {
            int countryCharacters = ((TextView) this.rootView.findViewById(R.id.country_code_txt)).getText().length();
            this.layoutShown = false;
            slideOutLeft = AnimationUtils.loadAnimation(getActivity(), countryCharacters == 2 ? R.anim.slide_out_left1 : countryCharacters == 3 ? R.anim.slide_out_left2 : R.anim.slide_out_left3);
            slideOutLeft.setAnimationListener(new CountryCodeAnimListener(this, 1));
            animatedView.startAnimation(slideOutLeft);
        }
    }

    public final void sendOtpRequest() {
        try {
            // The dialog cannot be cancelled by back or an outside touch, and this method never
            // dismisses it.
            this.progressDialog = new ProgressDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog));
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.setTitle("");
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
            JSONObject request = new JSONObject();
            request.put("type", "validateOTPRequest");
            request.put("download_from", new AppComponentBuilder(getActivity()).getInstallSource());
            request.put("mobile", this.emailLayout.getEditText().getText().toString().trim());
            // The plus sign is stripped, so "+12" is sent as "12".
            request.put("country_code", ((TextView) this.rootView.findViewById(R.id.country_code_txt)).getText().toString().replace("+", "").trim());
            Context context = getActivity();
            String vpnStatus = "Off";
            try {
                // If any lookup fails, for example with no active network, the status stays "Off".
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // transport 4 is the VPN transport
                if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(4)) {
                    vpnStatus = "On";
                }
            } catch (Exception e) {
            }
            request.put("vpn", vpnStatus);
            if (!this.captchaToken.equals("")) {
                request.put("captcha_code", ((TextInputLayout) this.rootView.findViewById(R.id.captcha_edt)).getEditText().getText().toString());
                request.put("captcha_token", this.captchaToken);
            }
            // One timestamp feeds both the signer and the "timestamp" parameter, so the two agree.
            long millis = System.currentTimeMillis();
            HashMap params = new RequestSigner(getActivity(), 7).sign(request, millis);
            params.put("device", "app");
            params.put("timestamp", Long.toString(millis));
            ((TalvoMexApplication) getActivity().getApplicationContext()).submitRequest(new VerifyFirebaseRequest(new LoginOtpCallback(this, 2), new LoginOtpCallback(this, 3), params, 26, (char) 0), getActivity());
        } catch (Throwable e) {
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker opened with request code 10000 is applied;
        // "which" must contain " - " or the index below throws.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            String code = data.getExtras().getString("which");
            this.countryCode = code;
            this.countryName = code.split(" - ")[1].trim();
            ((TextView) this.rootView.findViewById(R.id.country_code_txt)).setText(code.split(" - ")[1].trim());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view.
        this.rootView = inflater.inflate(R.layout.login_with_otp_tab, container, false);
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // loaded is never reset, so later resumes of this instance skip the setup.
        if (!this.loaded) {
            this.loaded = true;
            // Autofill exclusion applies only to one manufacturer from Android 8.0 on and another
            // on Android 10 alone.
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StatusBarHelper.excludeFromAutofill(getActivity().getWindow().getDecorView());
            }
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                StatusBarHelper.excludeFromAutofill(getActivity().getWindow().getDecorView());
            }
            this.emailLayout = (TextInputLayout) this.rootView.findViewById(R.id.login_email_edt);
            try {
                JSONObject request = new JSONObject();
                request.put("type", "login_with_otp_captcha");
                long millis = System.currentTimeMillis();
                HashMap params = new RequestSigner(getActivity(), 7).sign(request, millis);
                params.put("device", "app");
                params.put("timestamp", Long.toString(millis));
                ((TalvoMexApplication) getActivity().getApplicationContext()).submitRequest(new VerifyFirebaseRequest(new LoginOtpCallback(this, 0), new LoginOtpCallback(this, 1), params, 25, (char) 0), this);
            } catch (Exception e) {
            }
            // The host must be a LoginWithTabsActivity; with no extras, the country and login text
            // keep their layout defaults.
            this.extras = ((LoginWithTabsActivity) getActivity()).getIntent().getExtras();
            Bundle bundle = this.extras;
            if (bundle != null) {
                this.countryCode = bundle.getString("country_code");
                // Splits on "- " without trimming; "Abc - +12" still yields "+12".
                this.countryName = this.extras.getString("country_code").split("- ")[1];
                ((TextView) this.rootView.findViewById(R.id.country_code_txt)).setText(this.countryName);
                if (!this.extras.getString("login_text", "").equals("")) {
                    this.emailLayout.getEditText().setText(this.extras.getString("login_text"));
                    if (!TextUtils.isDigitsOnly(this.extras.getString("login_text"))) {
                        animateLayout(false);
                    } else {
                        animateLayout(true);
                    }
                }
            }
            NoWhitespaceInputFilter filter1 = new NoWhitespaceInputFilter(0);
            // setFilters replaces the field's whole filter array, so this is its only filter.
            this.emailLayout.getEditText().setFilters(new InputFilter[]{filter1});
            this.rootView.findViewById(R.id.signup_fb_layout).setOnClickListener(new ClickActionListener(this, 0));
            this.rootView.findViewById(R.id.signup_mobile_layout).setOnClickListener(new ClickActionListener(this, 1));
            this.rootView.findViewById(R.id.country_code_layout).setOnClickListener(new ClickActionListener(this, 2));
            this.rootView.findViewById(R.id.login_otp_btn).setOnClickListener(new ClickActionListener(this, 3));
            this.emailLayout.getEditText().addTextChangedListener(new ActivityTextWatcher(this, 2));
        }
    }
}
