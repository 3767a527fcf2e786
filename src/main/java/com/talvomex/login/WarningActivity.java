/*
 * Shows a warning screen that ignores back presses, sends a signed banned_user request with
 * acc_type warning when it is created, and gates its submit button on two checkboxes. onCreate
 * picks a layout, turns off can_show_notifs, sends the request and attaches a WarningCheckListener
 * to each checkbox. updateSubmitButton reads checkbox1Checked and checkbox3Checked to choose the
 * button's look and click handler. onDestroy cancels countDownTimer if one is set and removes the
 * activity from the application cache.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;

import b3.CitySyncErrorListener;

import app.login.IndexedClickListener;
import app.login.QuackRequest;
import app.login.ViewClickDispatcher;
import app.login.WarningCheckListener;
import app.login.WarningResponseCallback;

import app.ui.ViewCompatHelper;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import tasks.ExecutorTask;

import com.talvomex.utils.ErrorReporter;

import java.util.HashMap;

import org.json.JSONObject;

import signing.RequestSigner;

public class WarningActivity extends Activity {
    public static final int REQUEST_CODE=0;
    /**
     * Both flags start false, so the enabled branch of updateSubmitButton needs each one set to
     * true first.
     */
    public boolean checkbox1Checked;
    public boolean checkbox3Checked;
    public CountDownTimer countDownTimer;
    public String warningText;
    public String flaggedMessageText = "";

    // the submit button is only enabled once both checkboxes are ticked
    public final void updateSubmitButton() {
        View btn = findViewById(R.id.submit_btn);
        // submit_btn can be null when the inflated layout lacks it or when setContentView failed,
        // because onCreate swallows that exception.
        if (btn == null) {
            return;
        }
        if (checkbox1Checked && checkbox3Checked) {
            // Each call replaces the previous listener and background, so the method must run
            // after every flag change for the button to match both flags.
            btn.setOnClickListener(new ViewClickDispatcher(this, 19));
            btn.setBackgroundResource(R.drawable.orange_button);
            // The padding uses the system display metrics rather than this activity's resources,
            // and only the top and bottom edges are padded.
            Resources res = Resources.getSystem();
            DisplayMetrics metrics = res.getDisplayMetrics();
            int padding = ErrorReporter.dpToPx(metrics.densityDpi, 160.0f, 12);
            btn.setPadding(0, padding, 0, padding);
            return;
        }
        // Any other state, including just one box ticked, gets the blocked background and an
        // IndexedClickListener built with 14.
        btn.setBackgroundResource(R.drawable.btnno_blockuser);
        btn.setOnClickListener(new IndexedClickListener(14));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        try
        {
            // initFlag chooses between the two warning layouts; a failure here is swallowed, which
            // is why the views below are null-checked.
            if(((TalvoMexApplication) getApplication()).initFlag)
            {
                setContentView(R.layout.new_warning_layout_new);
            }
            else
            {
                setContentView(R.layout.new_warning_layout);
            }
        }
        catch(Exception e){

        }
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("can_show_notifs",false).apply();
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("type", "banned_user");
            parameters.put("acc_type", "warning");
            long timestamp = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(parameters, timestamp);
            // device and timestamp go into the map returned by sign, not into the JSON, so sign
            // receives a JSON without them; the timestamp string is the same value that was passed
            // to sign.
            params.put("device","app");
            params.put("timestamp", Long.toString(timestamp));
            QuackRequest request = new QuackRequest(new WarningResponseCallback(this, 0), new CitySyncErrorListener(26), params, 26, false);
            TalvoMexApplication appInstance = (TalvoMexApplication) getApplication();
            // Any Throwable while building or sending is swallowed, so the checkbox setup below
            // still runs.
            appInstance.submitRequest(request,this);
        }
        catch (Throwable e)
        {

        }
        CheckBox chk1 = (CheckBox)findViewById(R.id.warning_checkbox1);
        CheckBox chk3 = (CheckBox)findViewById(R.id.warning_checkbox3);
        if (chk1 != null) {
            // Each box gets its own WarningCheckListener, built with 0 for the first box and 1 for
            // the third.
            chk1.setOnCheckedChangeListener(new WarningCheckListener(this, 0));
        }
        if (chk3 != null) {
            chk3.setOnCheckedChangeListener(new WarningCheckListener(this, 1));
        }
        ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new ExecutorTask(24));
    }

    @Override
    public final void onResume() {

        TalvoMexApplication appInstance=(TalvoMexApplication) getApplication();
        appInstance.trackScreenView(this,"Warning");
        super.onResume();
    }

    @Override
    public final void onDestroy() {

        // cancel stops any further ticks from reaching this activity once it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    // back navigation is disabled on this screen
    @Override
    public final void onBackPressed()
    {

    }
}
