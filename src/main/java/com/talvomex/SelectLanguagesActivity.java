/*
 * Lets the user edit a list of languages. The current languages appear as removable chips in a
 * flow layout, and a searchable ListView backed by MixedListAdapter lists the choices from a JSON
 * array. onCreate parses the comma-separated mylanguages extra into myLanguages and the languages
 * extra into languagesJson, then builds both the chips and the adapter from that array.
 * removeLanguage keeps myLanguages, the adapter's items and the chips in step, so it relies on the
 * adapter already existing.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.IndexedLayoutParams;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.WeakHashMap;

import org.json.JSONArray;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.InsetsPaddingContinuation;
import app.callbacks2.SearchTextWatcher;
import app.callbacks2.SelectLanguagesClickListener;

import app.likes.MixedListAdapter;

public class SelectLanguagesActivity extends Activity {
    public static final int DEFAULT_FLAG = 0;
    public FlowLayout languagesFlowLayout;
    public MixedListAdapter languagesAdapter;
    public ListView languagesList;
    public String[] myLanguages;
    public JSONArray languagesJson;

    /**
     * Does nothing when no view has focus. Otherwise it hides the soft keyboard using the focused
     * view's window token; "input_method" is the input method service name.
     */
    public final void hideKeyboard() {
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Arrays.asList returns a fixed-size list, so the array is copied into an ArrayList before
     * removing. Only the first equal entry is removed, and a name that is absent leaves the
     * contents unchanged. Example: {"English", "Hindi", "English"} minus "English" gives {"Hindi",
     * "English"}.
     */
    public final void removeLanguage(String name) {
        ArrayList arrayList = new ArrayList(Arrays.asList(this.myLanguages));
        arrayList.remove(name);
        String[] strArr = (String[]) arrayList.toArray(new String[0]);
        this.myLanguages = strArr;
        MixedListAdapter mixedListAdapter = this.languagesAdapter;
        // The adapter gets the same new array, so the list and the chips show one selection before
        // the chips are rebuilt.
        mixedListAdapter.items = strArr;
        mixedListAdapter.notifyDataSetChanged();
        addLanguageViews();
        hideKeyboard();
    }

    public final void addLanguageViews() {
        // One params object is shared by every chip. The layout is cleared first so the chips
        // mirror myLanguages exactly.
        IndexedLayoutParams layoutParams = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
        this.languagesFlowLayout.removeAllViews();
        StorageManager.getDefault();
        for (String str : this.myLanguages) {
            View inflateRecentUser = LayoutInflater.from(this).inflate(R.layout.old_cities_flow_listitem, null);
            inflateRecentUser.setLayoutParams(layoutParams);
            ((TextView) inflateRecentUser.findViewById(R.id.city_name)).setText(str);
            // Every chip gets code 3 and no language name, so the listener has only the activity
            // and the clicked view to work from.
            inflateRecentUser.setOnClickListener(new SelectLanguagesClickListener(this, 3));
            this.languagesFlowLayout.addView(inflateRecentUser);
        }
    }

    @Override
    final public void onBackPressed() {
        hideKeyboard();
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        JSONArray jSONArray;
        super.onCreate(bundle);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StorageManager.getDefault();
        try {
            boolean initFlag = ((TalvoMexApplication) getApplication()).initFlag;
            setContentView(initFlag ? R.layout.select_languages_new : R.layout.select_languages);
            if (initFlag) {
                getWindow().setNavigationBarColor(Color.WHITE);
                if (sdkInt >= 26) {
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 16);
                }
            }
        } catch (Exception ignored) {
        }
        ListView listView = (ListView) findViewById(R.id.languages_list);
        this.languagesList = listView;
        listView.setScrollingCacheEnabled(false);
        findViewById(R.id.ic_nav_menu).setOnClickListener(new SelectLanguagesClickListener(this, 0));
        findViewById(R.id.cancel_btn).setOnClickListener(new SelectLanguagesClickListener(this, 1));
        findViewById(R.id.save_btn).setOnClickListener(new SelectLanguagesClickListener(this, 2));
        // A missing mylanguages extra defaults to empty. "Not Specified" is stripped before
        // splitting on ", ", and String.split drops trailing empty strings. So "English, Not
        // Specified" becomes "English, " and then {"English"}, while "Not Specified" alone gives
        // an empty array.
        String string = getIntent().getExtras().getString("mylanguages", "");
        String replace = string.replace("Not Specified", "");
        if (replace.equals("")) {
            this.myLanguages = new String[0];
        } else {
            replace = string.replace("Not Specified", "");
            this.myLanguages = replace.split(", ");
        }
        try {
            // If the languages extra is missing or malformed, jSONArray and languagesJson stay
            // null, and the adapter below is built with null.
            String string2 = getIntent().getExtras().getString("languages");
            jSONArray = new JSONArray(string2);
            this.languagesJson = jSONArray;
        } catch (Exception unused) {
            jSONArray = null;
        }
        ((EditText) findViewById(R.id.search_box)).addTextChangedListener(new SearchTextWatcher(this, 1));
        this.languagesFlowLayout = (FlowLayout) findViewById(R.id.languages_flow_container);
        // Chips can be built before the adapter exists, because addLanguageViews reads only
        // myLanguages and the flow layout assigned just above.
        addLanguageViews();
        MixedListAdapter mixedListAdapter = new MixedListAdapter(this, jSONArray, this.myLanguages);
        this.languagesAdapter = mixedListAdapter;
        this.languagesList.setAdapter(mixedListAdapter);
        View rootView = findViewById(R.id.root_view);
        InsetsPaddingContinuation insetsListener = new InsetsPaddingContinuation(10);
        // Reading the map makes sure the helper's static state is initialized.
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Select languages");
        super.onResume();
    }
}
