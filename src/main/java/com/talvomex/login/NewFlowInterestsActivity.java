/*
 * The interest step. It reads the "interest" array from the saved fields JSON, draws each option
 * as a clickable chip in a FlowLayout, and keeps the chosen strings in selectedInterests.
 * renderInterestChips rebuilds every chip from scratch and decides each chip's look by searching
 * selectedInterests, so a redraw after the list changes shows the new state. joinSelectedInterests
 * turns the choice into one comma-separated string, and sendRegistrationLogin sends a registration
 * login with device details. A PrefetchRunnable thread starts alongside onCreate.
 */
package com.talvomex.login;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import prefs.PrefsProvider;

import com.talvomex.utils.AppComponentBuilder;

import codec.PayloadEncoder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvomex.utils.ErrorReporter;

import com.talvomex.TalvoMexApplication;
import com.talvomex.utils.FlowLayout;

import handlers.PrefetchRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import signup.SignupRequest;
import signup.NameNextListener;
import signup.InterestChipClickListener;
import signup.InterestRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import builders.StringUtils;

public class NewFlowInterestsActivity extends Activity {
    public static final int REQUEST_NONE = 0;

    public String[] interestOptions;
    /**
     * A raw list of interest strings; chips are matched against it with equals, and joining keeps
     * its order.
     */
    public ArrayList selectedInterests;
    
    public String pendingText;
    public String pendingSelection;

    public ProgressDialog progressDialog;
    public FlowLayout interestsLayout;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558667);
        // Runs on a separate thread, in parallel with the JSON parsing and chip rendering below.
        new Thread(new PrefetchRunnable(this,5)).start();
        try {
            JSONObject fieldsJson = new JSONObject(PrefsProvider.getPrefs(this).getString("pending_fields_response", ""));
            this.interestOptions = new String[fieldsJson.getJSONArray("interest").length()];
            int i = 0;
            while (i < this.interestOptions.length) {
                this.interestOptions[i] = fieldsJson.getJSONArray("interest").getString(i);
                i++;
            }
            // Created before the first render, because renderInterestChips iterates it.
            this.selectedInterests = new ArrayList();
            this.interestsLayout = (FlowLayout) findViewById(2131363025);
            renderInterestChips();
            findViewById(2131363864).setOnClickListener(new NameNextListener(this, 0));
        } catch (JSONException ex) {
        }
    }

    
    /**
     * The argument is a dp amount; the screen's densityDpi and 160, Android's baseline density,
     * are handed to ErrorReporter.dpToPx.
     */
    public static int dpToPx(int px) {
        return ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0f, px);
    }

    /**
     * Example: ["music","travel"] gives "music,travel"; a single item gives that item with no
     * comma, and an empty list gives "".
     */
    public final String joinSelectedInterests() {
        String joined = "";
        for (int i = 0; i < this.selectedInterests.size(); i++) {
            if (i == 0) {
                joined = (String) this.selectedInterests.get(i);
            } else {
                joined = StringUtils.builderOf(joined).append(",").append((String) this.selectedInterests.get(i)).toString();
            }
        }
        return joined;
    }

    public final void sendRegistrationLogin() {
        try {
            JSONObject data = new JSONObject();
            data.put("download_from", new AppComponentBuilder(this).getInstallSource());
            data.put("user_name", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("username", ""));
            // Manufacturer and model are joined with no separator, then lowercased.
            data.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            data.put("login_token", ((TalvoMexApplication) getApplication()).getLoginToken());
            String vpn = "Off";
            try {
                // getActiveNetwork needs API 23, so older devices always report "Off".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
                    // transport type 4 is a VPN
                    if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(4)) {
                        vpn = "On";
                    }
                }
            } catch (Exception ex) {
            }
            data.put("vpn", vpn);
            data.put("logintype", "reg");
            long time = System.currentTimeMillis();
            HashMap params = new HashMap<>();
            params.put("version_code", Integer.toString(((TalvoMexApplication) getApplication()).getAppVersionCode()));
            params.put("data", new PayloadEncoder(this, 10).encode(data, time));
            params.put("device", "app");
            params.put("timestamp", Long.toString(time));
            // InterestRequestCallback in mode 2 takes success and mode 3 takes the error.
            SignupRequest request = new SignupRequest(new InterestRequestCallback(this, 2), new InterestRequestCallback(this, 3), params, 9, 0);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ex) {
        }
    }

    public final void renderInterestChips() {
        // Cleared first, so each render replaces the chips rather than adding to them.
        this.interestsLayout.removeAllViews();
        for (String interest : this.interestOptions) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // Each chip gets a 5 dp margin on all sides and 15 by 10 dp padding, converted to
            // pixels.
            params.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
            TextView chip = new TextView(this);
            chip.setPadding(dpToPx(15), dpToPx(10), dpToPx(15), dpToPx(10));
            chip.setLayoutParams(params);
            chip.setClickable(true);
            // getDimension already returns pixels, so the text size is set in pixel units to avoid
            // scaling it twice.
            chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(2131166726));
            Iterator iterator = this.selectedInterests.iterator();
            InterestChipClickListener listener;
            // A linear search over the selection. A match gives the selected look and listener
            // mode 0, and no match gives the unselected look and mode 1, so each render costs
            // options times selections comparisons.
            while (true) {
                if (!iterator.hasNext()) {
                    // not selected yet
                    chip.setText(interest);
                    chip.setBackgroundResource(2131231567);
                    chip.setTextColor(getResources().getColorStateList(2131099804));
                    listener = new InterestChipClickListener(this, interest, 1);
                    break;
                }
                if (!((String) iterator.next()).equals(interest)) {
                    continue;
                }
                // already selected
                chip.setText(interest);
                chip.setBackgroundResource(2131231558);
                chip.setTextColor(getResources().getColorStateList(2131099803));
                listener = new InterestChipClickListener(this, interest, 0);
                break;
            }
            chip.setOnClickListener(listener);
            this.interestsLayout.addView(chip);
            // Runs once for each chip, so this view is hidden only when there is at least one
            // option.
            findViewById(2131362682).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "New flow interests");
        super.onResume();
    }
}
