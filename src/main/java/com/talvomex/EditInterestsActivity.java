/*
 * Lets the user pick interests from a full list shown as tappable chips in a FlowLayout. onCreate
 * reads the already selected interests from the "interests" intent extra as a JSON array. It reads
 * the full list from the "editprofile_cache" entry of a StorageManager, whose stored data, nonce
 * and signature are passed to PayloadDecryptor to get JSON with an "interest" array.
 * renderInterests rebuilds one TextView per interest, choosing its style and
 * InterestToggleListener by whether it is in selectedInterests. The navigation icon and save
 * button get InterestsClickListener2 with codes 0 and 1.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.IndexedLayoutParams;

import com.talvomex.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.WeakHashMap;

import crypto.PayloadDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.InsetsListenerFactory;

import app.callbacks2.InterestsClickListener2;
import app.callbacks2.InterestToggleListener;

public class EditInterestsActivity extends Activity {
    public static final int defaultFlag;

    public ArrayList allInterests;
    public ArrayList selectedInterests;
    public FlowLayout interestsContainer;

    static {
        defaultFlag = 0;
    }

    /**
     * Passes the system display density and the 160 dpi baseline, with the dp value, to
     * ErrorReporter.dpToPx, so sizes follow the device screen rather than this activity's
     * resources.
     */
    public static int dpToPx(int i) {
        return ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0f, i);
    }

    /**
     * Rebuilds every chip from allInterests, so it needs both allInterests and interestsContainer
     * to be set first.
     */
    public final void renderInterests() {

        // Clearing first keeps repeated calls from adding a second set of chips.
        interestsContainer.removeAllViews();
        StorageManager.getDefault();

        for (Object allInterest : allInterests) {

            String interest = (String) allInterest;
            ViewGroup.MarginLayoutParams lp = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
            // Left and top margins are 5 dp and right and bottom margins 8 dp, plus 15 by 10 dp
            // padding, which spaces the chips in the flow.
            lp.setMargins(dpToPx(5), dpToPx(5), dpToPx(8), dpToPx(8));
            TextView tv = new TextView(EditInterestsActivity.this);
            tv.setPadding(dpToPx(15), dpToPx(10), dpToPx(15), dpToPx(10));
            tv.setLayoutParams(lp);
            tv.setClickable(true);
            // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
            // second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.profile_destext));

            boolean selected = false;
            // Each interest is searched for in selectedInterests by string equality. The first
            // match gives the selected style and a toggle listener with 0, then the search stops,
            // so duplicates in the selected list add nothing. The cost grows with the product of
            // both list lengths.
            for (Object selectedInterest : selectedInterests) {
                if (((String) selectedInterest).equals(interest)) {
                    tv.setText(interest);
                    tv.setBackgroundResource(R.drawable.interest_item_selector1);
                    tv.setTextColor(getResources().getColorStateList(R.color.interest_selector1_txt));
                    tv.setOnClickListener(new InterestToggleListener(EditInterestsActivity.this, interest, 0));
                    selected = true;
                    break;
                }
            }
            // An interest with no match gets the unselected style and a toggle listener with 1.
            if (!selected) {
                tv.setText(interest);
                tv.setBackgroundResource(R.drawable.interest_item_selector2_new);
                tv.setTextColor(getResources().getColorStateList(R.color.interest_selector2_txt));
                tv.setOnClickListener(new InterestToggleListener(EditInterestsActivity.this, interest, 1));
            }

            interestsContainer.addView(tv);
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // This storage instance, for the "default" id, is kept for the cached profile read below.
        StorageManager storageManager = StorageManager.createForId("default");
        try {

                if (((TalvoMexApplication) getApplication()).initFlag) {
                    setContentView(R.layout.old_activity_edit_interests_new);
                    getWindow().setNavigationBarColor(Color.WHITE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        this.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    }
                } else {
                    setContentView(R.layout.old_activity_edit_interests);
                }

        } catch (Exception e) {
        }

        try {
            getActionBar().hide();
        } catch (Exception e) {
        }

        this.interestsContainer = (FlowLayout) findViewById(R.id.interests_flow_container);
        getSharedPreferences("MyPref", MODE_PRIVATE);

        // A malformed "interests" string throws JSONException and leaves selectedInterests as the
        // empty list created first, so every chip shows unselected.
        try {
            this.selectedInterests = new ArrayList<>();
            JSONArray ja = new JSONArray(this.getIntent().getExtras().getString("interests"));
            int i = 0;
            while (i < ja.length()) {
                this.selectedInterests.add(ja.getString(i));
                ++i;
            }
        } catch (JSONException jsoneexception) {
        }

        findViewById(R.id.ic_nav).setOnClickListener(new InterestsClickListener2(this, 0));

        try {
            getSharedPreferences("MyPref", MODE_PRIVATE);
        } catch (Exception ee) {
        }

        try {
            // A missing cache entry returns the default string, which is not a JSON object, so the
            // fallback in the inner catch applies.
            String json = storageManager.getString("editprofile_cache", "");
            // the cached payload is decoded from data, nonce and signature; an empty object is used if that fails
            try {
                JSONObject obj = new JSONObject(json);
                String data = obj.getString("data");
                String nonce = obj.getString("nonce");
                String signature = obj.getString("signature");
                json = PayloadDecryptor.decrypt(data, nonce, signature);
            } catch (Exception e) {
                // With an empty object, getJSONArray("interest") below throws, so the screen is
                // shown with an empty interest list.
                json = new JSONObject().toString();
            }

            JSONObject jsonRsp = new JSONObject(json);
            JSONArray jsonArray = jsonRsp.getJSONArray("interest");
            this.allInterests = new ArrayList<>();
            int i = 0;
            while (i < jsonArray.length()) {
                this.allInterests.add(jsonArray.getString(i));
                ++i;
            }

            // The content and save button are revealed once the interest list has loaded, or
            // with an empty list if loading fails.
            findViewById(R.id.edit_int_root).setVisibility(View.VISIBLE);
            findViewById(R.id.interest_save_button).setVisibility(View.VISIBLE);
            findViewById(R.id.interests_progress).setVisibility(View.GONE);
            renderInterests();
        } catch (Exception e) {
            // If loading failed before the list was created, an empty list is set so later readers
            // of allInterests get a list. renderInterests is not called on this path, so the
            // container stays empty.
            if (this.allInterests == null) {
                this.allInterests = new ArrayList<>();
            }
            findViewById(R.id.edit_int_root).setVisibility(View.VISIBLE);
            findViewById(R.id.interest_save_button).setVisibility(View.VISIBLE);
            findViewById(R.id.interests_progress).setVisibility(View.GONE);
        }

        // Save uses code 1 of the same listener class as the navigation icon, which uses 0.
        findViewById(R.id.interest_save_button).setOnClickListener(new InterestsClickListener2(this, 1));
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new InsetsListenerFactory(11));
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) this.getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) this.getApplication()).trackScreenView(this, "Edit Interests");
        super.onResume();
    }
}
