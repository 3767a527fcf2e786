/*
 * A general single-choice list screen. The "field" extra sets the title and the search hint,
 * "list" supplies the options and "selected" marks the current value. NameFilterAdapter fills the
 * list, SelectItemListener handles taps and SearchTextWatcher filters as the user types. Back
 * hides the keyboard and returns RESULT_CANCELED.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.login.SelectItemListener;

import com.talvomex.utils.StorageManager;

import app.ui.ViewCompatHelper;

import app.callbacks2.ViewClickHandler;
import app.callbacks2.SearchTextWatcher;
import app.callbacks2.InsetsPaddingListener2;

import app.likes.NameFilterAdapter;

public class SelectFieldActivity extends Activity {
    public static final int defaultCode = 0;
    public static final int NONE = 0;

    /**
     * The full option array passed to the adapter. SearchTextWatcher is also given this activity.
     */
    public String[] options;
    public String selected;

    @Override
    public final void onBackPressed() {
        if (this.getCurrentFocus() != null) {
            final InputMethodManager ivm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            ivm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        // RESULT_CANCELED tells the caller that nothing was chosen.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // All setup runs inside one try. A missing extra aborts the remaining steps silently and
        // leaves the screen open with only part of it bound.
        try {
            StorageManager.getDefault();

            try {
                // initFlag selects the newer layout with a white navigation bar and, from API 26,
                // dark navigation icons. The other layout leaves the navigation bar as it is.
                if (((TalvoMexApplication) getApplication()).initFlag) {
                    setContentView(R.layout.edit_profile_info_new);
                    getWindow().setNavigationBarColor(Color.WHITE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    }
                } else {
                    setContentView(R.layout.edit_profile_info);
                }
            } catch (Exception e) {

            }
            // The search box shows only when "show_search" is true, and getBoolean returns false
            // when the key is absent.
            if (this.getIntent().getExtras().getBoolean("show_search") == true) {
                this.findViewById(R.id.search_box).setVisibility(View.VISIBLE);
            } else {
                this.findViewById(R.id.search_box).setVisibility(View.GONE);
            }
            ((TextView) this.findViewById(R.id.signup_pro_title)).setText("Select " + this.getIntent().getExtras().getString("field"));
            ((EditText) this.findViewById(R.id.search_box)).setHint("Search " + this.getIntent().getExtras().getString("field"));
            // The menu icon uses ViewClickHandler mode 3.
            this.findViewById(R.id.ic_nav_menu).setOnClickListener(new ViewClickHandler(SelectFieldActivity.this, 3));
            options = this.getIntent().getExtras().getStringArray("list");
            selected = this.getIntent().getExtras().getString("selected");
            ((ListView) this.findViewById(R.id.input_list)).setAdapter(new NameFilterAdapter(this, this.options, selected));
            ((ListView) this.findViewById(R.id.input_list)).setOnItemClickListener(new SelectItemListener(this, 4));
            ((EditText) this.findViewById(R.id.search_box)).addTextChangedListener(new SearchTextWatcher(this, 0));
        } catch (Exception ignored) {

        }
        // This runs outside the try, so the insets listener is attached even when the setup above
        // stopped early.
        ViewCompatHelper.setInsetsListener(findViewById(R.id.root), new InsetsPaddingListener2(9));
    }

}
