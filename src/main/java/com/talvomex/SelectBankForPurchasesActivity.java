/*
 * Works like the general bank picker, but for a purchase: it also keeps the "purchase_type" extra,
 * fills the list with PurchaseBankListAdapter and wires BankSelectClickListener. onCreate reads
 * which, amount, code, rid, the UPI app list, the netbanking JSON and the "banks" array from the
 * intent. returnSelection sends back the chosen UPI app name, or "", in "which" with RESULT_OK.
 * Back only hides the keyboard and closes, with no result set.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatEditText;

import app.login.ActivityTextWatcher;

import com.talvomex.utils.StorageManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.ViewCompatHelper;

import app.callbacks2.InsetsPaddingContinuation;
import app.callbacks2.BankSelectClickListener;

import app.likes.PurchaseBankListAdapter;

public class SelectBankForPurchasesActivity extends Activity {
    public static final int NONE = 0;
    public int which;
    public String purchaseType;
    /**
     * Starts at -1, the same kind of negative value that returnSelection maps to an empty choice.
     */
    public int selectedIndex = -1;
    public PopupWindow popup;
    public String[] banks, bankNames;
    public ArrayList<String> upiApps;
    public String amount, rid, code;
    public JSONObject bankJson;
    public SharedPreferences prefs;

    @Override
    public final void onBackPressed() {
        // getCurrentFocus may be null, and the keyboard is hidden only when it is not.
        if (this.getCurrentFocus() != null) {
            final InputMethodManager ivm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            ivm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        finish();
        // Passing 0 and 0 removes both transition animations.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StorageManager.getDefault();
        setContentView(R.layout.old_net_banking);
        which = this.getIntent().getExtras().getInt("which");
        amount = this.getIntent().getExtras().getString("amount");
        code = this.getIntent().getExtras().getString("code");
        upiApps = this.getIntent().getExtras().getStringArrayList("upi_apps");
        // Stored here but not used elsewhere in this class.
        purchaseType = this.getIntent().getExtras().getString("purchase_type");
        this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // An absent "rid" extra becomes an empty string, not null.
        if (this.getIntent().hasExtra("rid")) {
            rid = this.getIntent().getExtras().getString("rid");
        } else {
            rid = "";
        }
        // Bank names are read from obj.netbanking.banks[i].name. On a JSON error, bankJson and
        // bankNames stay null if the parse or the array lookup failed, or bankNames is only partly
        // filled if one entry lacks "name".
        try {
            bankJson = new JSONObject(this.getIntent().getExtras().getString("obj"));
            bankNames = new String[bankJson.getJSONObject("netbanking").getJSONArray("banks").length()];
            for (int i = 0; i < bankNames.length; i++) {
                bankNames[i] = bankJson.getJSONObject("netbanking").getJSONArray("banks").getJSONObject(i).getString("name");
            }
        } catch (JSONException ignored) {
        }
        // The pay button uses BankSelectClickListener mode 0 and the back arrow uses mode 1.
        this.findViewById(R.id.make_payment_btn).setOnClickListener(new BankSelectClickListener(this, 0));
        this.findViewById(R.id.back_arrow).setOnClickListener(new BankSelectClickListener(this, 1));
        // The list shows this "banks" array, not the names parsed above.
        banks = this.getIntent().getExtras().getStringArray("banks");
        ((ListView) this.findViewById(R.id.banks_list)).setScrollingCacheEnabled(false);
        ((ListView) this.findViewById(R.id.banks_list)).setAdapter(new PurchaseBankListAdapter(SelectBankForPurchasesActivity.this, banks, this.getIntent().getExtras().getBoolean("upi_visible"), upiApps));
        ((AppCompatEditText) this.findViewById(R.id.search_box)).addTextChangedListener(new ActivityTextWatcher(this, 29));
        // Applies window insets to the root view through InsetsPaddingContinuation.
        ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new InsetsPaddingContinuation(9));
    }

    /**
     * The argument hides the field "which". An index >= 0 selects from upiApps, so for ["a", "b"]
     * an index of 0 returns "a", and an index beyond the end throws. A negative index returns "".
     */
    public final void returnSelection(int which) {
        if (which >= 0) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("which", upiApps.get(which));
            setResult(Activity.RESULT_OK, returnIntent);
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("which", "");
            setResult(Activity.RESULT_OK, returnIntent);
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
