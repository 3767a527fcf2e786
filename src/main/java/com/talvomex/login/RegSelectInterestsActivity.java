/*
 * Shows a list of interest names as tappable chips in a flow layout and marks the ones already
 * chosen. onCreate reads the full list and the chosen list from the launching intent, stores them
 * in fields, and then calls updateInterestViews to build the chips. updateInterestViews discards
 * and rebuilds every chip from those two fields each time it runs. Each chip gets an
 * InterestClickListener carrying this activity, its interest and a flag that depends on whether it
 * is selected. The nav and save views get InterestsClickListener instances with 0 and 1, and back
 * returns RESULT_CANCELED to the caller.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.login.InterestClickListener;
import app.login.InterestsClickListener;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.IndexedLayoutParams;

import com.talvomex.utils.ErrorReporter;

import java.util.ArrayList;

import app.callbacks2.PaddingInsetsListener;

public class RegSelectInterestsActivity extends Activity {
    /**
     * Every interest that can be shown, in display order; set once from the "interests" intent
     * extra.
     */
    public String[] interests;
    public FlowLayout interestsContainer;
    /**
     * Interest strings currently chosen, matched against interests with equals; its size drives
     * the subtitle count.
     */
    public ArrayList selectedInterests;


    /**
     * Converts dp to pixels using the system-wide display density, with 160 dpi passed as the
     * baseline, rather than this activity's own resources.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return ErrorReporter.dpToPx(displayMetrics.densityDpi,160f,dp);
    }


    /**
     * Removing all views first keeps chips from piling up when this runs again. A selected entry
     * that is not in interests still adds to the count but gets no chip.
     */
    public final void updateInterestViews() {
        interestsContainer.removeAllViews();
        // With three selected entries the subtitle reads "3 interests selected". INVISIBLE rather
        // than GONE keeps its space in the layout when nothing is selected.
        if(selectedInterests.size()>0) {
            findViewById(R.id.sub_title).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.sub_title)).setText(selectedInterests.size()+" interests selected");
        }else{
            findViewById(R.id.sub_title).setVisibility(View.INVISIBLE);
        }

        for(int index = 0; index < this.interests.length; ++index) {
            String interest = this.interests[index];
            IndexedLayoutParams params = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
            params.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
            TextView interestView = new TextView(this);
            interestView.setPadding(dpToPx(15), dpToPx(10), dpToPx(15), dpToPx(10));
            interestView.setLayoutParams(params);
            interestView.setClickable(true);
            // getDimension already returns pixels, so the size is set with COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            interestView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.profile_destext));
            ArrayList selected = this.selectedInterests;
            int selectedCount = selected.size();
            // Linear scan of the selected list; reaching its end without a match means the
            // interest is not selected. The two listeners differ only in the last argument: 0 for
            // a selected chip and 1 for an unselected one.
            int position = 0;
            // Selected interests get the highlighted style, the rest the plain one
            while(true) {
                if(position >= selectedCount) {
                    interestView.setText(interest);
                    interestView.setBackgroundResource(R.drawable.interest_item_selector3_new);
                    interestView.setTextColor(getResources().getColorStateList(R.color.interest_selector2_txt));
                    interestView.setOnClickListener(new InterestClickListener(this, interest,1));
                    break;
                }

                if(((String)selected.get(position)).equals(interest)) {
                    interestView.setText(interest);
                    interestView.setBackgroundResource(R.drawable.interest_item_selector1);
                    interestView.setTextColor(getResources().getColorStateList(R.color.interest_selector1_txt));
                    interestView.setOnClickListener(new InterestClickListener(this, interest,0));
                    break;
                }

                ++position;
            }
            interestsContainer.addView(interestView);
        }
    }

    @Override
    public final void onBackPressed() {
        // Reports the activity as cancelled to the caller. The transition, set after finish, gives
        // no enter animation and slides this screen out to the bottom.
        this.setResult(Activity.RESULT_CANCELED);
        this.finish();
        this.overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every SDK level except API 26 (Android 8.0).
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.setContentView(R.layout.select_interests);
        // Both extras are required, because getExtras() and the arrays are used without null
        // checks. updateInterestViews reads these fields and the container, so it must run after
        // all three are assigned.
        this.interests = this.getIntent().getExtras().getStringArray("interests");
        this.selectedInterests = this.getIntent().getExtras().getStringArrayList("selected_interests");
        this.interestsContainer = (FlowLayout)this.findViewById(R.id.interests_flow_container);

        this.updateInterestViews();

        findViewById(R.id.ic_nav_menu).setOnClickListener(new InterestsClickListener(this,0));
        findViewById(R.id.save_btn).setOnClickListener(new InterestsClickListener(this,1));
        View rootView = this.findViewById(R.id.root);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new PaddingInsetsListener(19));
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication)this.getApplication()).trackScreenView(this, "Select interests");
        // The screen view is recorded before handing on to the superclass.
        super.onResume();
    }
}
