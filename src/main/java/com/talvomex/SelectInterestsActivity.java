/*
 * Shows each interest from the launching intent as a clickable chip in a flow layout, and styles
 * chips already in the selected list differently from the rest. onCreate picks one of two layouts
 * from the application's initFlag and reads both string arrays from the intent extras. Only after
 * that does it call addInterestViews, which needs the layout and both arrays in place. Each chip
 * gets an InterestChipClickListener that carries its own text and a 0 or 1 code matching its
 * styling.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.IndexedLayoutParams;
import com.talvomex.utils.StorageManager;

import com.talvomex.utils.ErrorReporter;

import java.util.WeakHashMap;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.InterestChipClickListener;
import app.callbacks2.InterestsClickListener;
import app.callbacks2.PaddingInsetsListener;

public class SelectInterestsActivity extends Activity {

    public static final int DEFAULT_FLAG = 0;
    public String[] selectedInterests;
    public String[] interests;
    public FlowLayout interestsFlowLayout;

    /**
     * Converts dp to pixels through ErrorReporter.dpToPx. It uses the density of the whole device
     * from Resources.getSystem(), not this activity's resources, with 160 dpi passed as the
     * baseline density.
     */
    public static int dpToPx(int i) {
        return ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0f, i);
    }

    /**
     * Clears the flow layout first, so calling this again rebuilds the chips rather than appending
     * duplicates. Both arrays must be non-null, because the loops read their lengths directly.
     */
    public final void addInterestViews() {
        interestsFlowLayout.removeAllViews();
        for (String str : interests) {
            IndexedLayoutParams layoutParams = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
            boolean isSelected = false;
            TextView tv = new TextView(this);

            int pdad10 = dpToPx(10);
            int pdad15 = dpToPx(15);
            tv.setPadding(pdad15, pdad10, pdad15, pdad10);
            tv.setLayoutParams(layoutParams);
            tv.setClickable(true);

            // The dimension resource is already resolved to pixels, so the size is applied in
            // COMPLEX_UNIT_PX rather than sp.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.profile_destext));
            String[] strArr = this.selectedInterests;
            int i = 0;
            // Searches the selected list for this interest; the first equal entry wins, so
            // duplicates change nothing. Example: interests {"Music", "Art"} with selected {"Art"}
            // gives Art the selector1 look and code 0, and Music the selector2 look and code 1.
            while (true) {
                if (i >= strArr.length) {
                    break;
                }
                if (strArr[i].equals(str)) {
                    tv.setText(str);
                    tv.setBackgroundResource(R.drawable.interest_item_selector1);
                    tv.setTextColor(getResources().getColorStateList(R.color.interest_selector1_txt));
                    tv.setOnClickListener(new InterestChipClickListener(this, str, 0));
                    isSelected = true;
                    break;
                }
                i++;
            }
            // Reached when no selected entry matched, which includes the case of an empty
            // selectedInterests.
            if (!isSelected) {
                tv.setText(str);
                tv.setBackgroundResource(R.drawable.interest_item_selector2);
                tv.setTextColor(getResources().getColorStateList(R.color.interest_selector2_txt));
                tv.setOnClickListener(new InterestChipClickListener(this, str, 1));
            }
            this.interestsFlowLayout.addView(tv);
        }
    }

    @Override
    public final void onBackPressed() {
        // overridePendingTransition must follow finish to replace the closing animation: 0 gives
        // the screen below no enter animation, and this one leaves with push_out_bottom.
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except 26 (Android 8.0), where the orientation is
        // left as declared.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StorageManager.getDefault();
        try {
            boolean initFlag = ((TalvoMexApplication) getApplication()).initFlag;
            setContentView(initFlag ? R.layout.old_activity_edit_interests_new : R.layout.old_activity_edit_interests);
            if (initFlag) {
                getWindow().setNavigationBarColor(Color.WHITE);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // Flag 16 is View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, added in API 26, which
                    // asks for dark navigation-bar icons on the white bar set above. It is OR-ed
                    // in so the flags already set are kept.
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 16);
                }
            }
        } catch (Exception unused) {
        }
        try {
            getActionBar().hide();
        } catch (Exception unused2) {
        }
        findViewById(R.id.ic_nav).setOnClickListener(new InterestsClickListener(this, 0));
        this.interestsFlowLayout = (FlowLayout) findViewById(R.id.interests_flow_container);
        // getExtras() and both arrays are used without null checks, so the caller must supply
        // "selected_interests" and "interests".
        this.selectedInterests = getIntent().getExtras().getStringArray("selected_interests");
        this.interests = getIntent().getExtras().getStringArray("interests");
        findViewById(R.id.edit_int_root).setVisibility(View.VISIBLE);
        findViewById(R.id.interests_progress).setVisibility(View.GONE);
        findViewById(R.id.interest_save_button).setVisibility(View.VISIBLE);
        addInterestViews();
        findViewById(R.id.interest_save_button).setOnClickListener(new InterestsClickListener(this, 1));
        View rootView = findViewById(R.id.root_view);
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(10);
        // Reading the map makes sure the helper's static state is initialized.
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Select interests");
        super.onResume();
    }
}
