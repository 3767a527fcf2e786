/*
 * Lets the user pick one profession from a searchable list that the caller passes in. The list
 * comes from the intent extra "list" and the current choice from "selected". Both are kept in
 * public fields, and the adapter, the item-click listener and the search-box text watcher each
 * receive this activity. Backing out hides the keyboard, reports a cancelled result and slides the
 * screen away.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.insets.MarginInsetsListener;
import app.likes.FieldListAdapter;
import app.login.ActivityTextWatcher;
import app.login.SelectItemListener;
import app.login.ViewClickDispatcher;
import app.ui.ViewCompatHelper;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

public class SelectFieldRegActivity extends Activity {
    /**
     * Zero is used both as the result code, where it equals Activity.RESULT_CANCELED, and as the
     * enter-animation id, where zero means no animation.
     */
    public static final int DEFAULT_VALUE = 0;

    public String[] professionList;


    public String selectedProfession;

    @Override
    public final void onBackPressed() {
        // The keyboard is hidden only when some view holds focus, because the window token is
        // taken from that focused view.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        setResult(DEFAULT_VALUE);
        finish();
        // The exit slides out to the bottom and there is no enter animation for the screen
        // revealed underneath.
        overridePendingTransition(DEFAULT_VALUE, R.anim.push_out_bottom);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except 26 (Android 8.0), where the manifest or
        // default orientation is left in place.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // All view wiring sits in one try block. If the extras bundle is null or a view is
        // missing, the exception is swallowed and the screen is left partly wired. The insets
        // listener is set outside the block, so it is attached either way.
        try {

            setContentView(R.layout.select_profile_details);

            TextView title = findViewById(R.id.signup_pro_title);
            title.setText("Select profession");

            EditText searchBox = findViewById(R.id.search_box);
            searchBox.setHint("Search profession");

            findViewById(R.id.ic_nav_menu).setOnClickListener(new ViewClickDispatcher(this, 14));
            professionList = getIntent().getExtras().getStringArray("list");
            selectedProfession = getIntent().getExtras().getString("selected");
            ((ListView) findViewById(R.id.input_list)).setAdapter(new FieldListAdapter(this, professionList, selectedProfession));
            ((ListView) findViewById(R.id.input_list)).setOnItemClickListener(new SelectItemListener(this, 2));
            ((EditText) findViewById(R.id.search_box)).addTextChangedListener(new ActivityTextWatcher(this, 10));
        } catch (Exception e) {
        }

        View rootView = findViewById(R.id.root_view);
        ViewCompatHelper.setInsetsListener(rootView, new MarginInsetsListener(20));
    }

    /**
     * The screen view is recorded as "Select profession" before the framework's own resume runs.
     */
    @Override
    public final void onResume() {

        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Select profession");
        super.onResume();
    }
}
