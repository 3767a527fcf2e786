/*
 * Shows the user's orders in a list and lets them pay for an order by card, net banking or
 * e-wallet, each path ending in NewPaymentWebActivity. After a 300 ms delay the fragment adds a
 * header and a spacer footer to the list, and loadMyOrders posts to the orders endpoint and merges
 * three response arrays into mArrayList, which backs the adapter. onItemClick takes a position in
 * mArrayList, fetches that order's payment options into upgradeResponse and opens a chooser popup.
 * ewallet, netBanking and cardPayment each build their own full-screen popup from that shared
 * response. Each payment path fills an Intent with the order's package, amount and reference
 * number, plus values from upgradeResponse and SharedPreferences.
 */
package com.talvomex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.adapters.MyOrdersAdapter;
import com.talvomex.materialdialog.MaterialDialog;
import cards.CardBrands;
import com.talvomex.upgrade.activity.NewPaymentWebActivity;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrdersFragment extends Fragment {

    /**
     * The inflated fragment layout. Each payment popup is also shown over it with showAtLocation,
     * so it must exist before any popup opens.
     */
    View rootView;
    /**
     * The list of orders; its header and footer are added in the delayed setup, and its adapter is
     * set in loadMyOrders.
     */
    ListView mListView;
    /**
     * Orders in display order: every response1 entry, then response, then response2. onItemClick
     * and all three payment screens read the chosen order from it by the same position.
     */
    ArrayList<JSONObject> mArrayList;
    MyOrdersAdapter mAdapter;
    /**
     * Holds the status text and the renew button that loadMyOrders labels from the server reply.
     */
    View headerView;
    /**
     * A transparent spacer, 5 dp tall, shown below the last order.
     */
    View footerView;
    /**
     * Assigned only inside the delayed runnable in onActivityCreated. loadMyOrders, onItemClick
     * and every payment screen read it, so none of them may run before that runnable.
     */
    private SharedPreferences sharedPreferences;
    TextView statusTv;
    /**
     * Kept as a View but cast to TextView when its label is set, so the layout's submit_btn must
     * be a TextView or a subclass of it.
     */
    View renewButton;
    /**
     * Net banking names for the spinner, each placed at its bank's index field, so a spinner
     * position equals that bank's index.
     */
    private String nbBanksArray[];
    /**
     * E-wallet names in the order the reply lists them, so row x in the e-wallet popup matches
     * banks entry x.
     */
    private String ewBanksArray[];
    /**
     * The chosen net banking bank as its index field value. The quick-pick images and the spinner
     * set it, and getBank reads it on Make Payment. It is shared by every net banking popup and
     * keeps its last value between them.
     */
    private int selectedNBIndex;
    /**
     * The e-wallet row tapped last; set just before that row's bank is read.
     */
    private int selectedEWIndex;
    /**
     * The full reply of the most recent onItemClick. Every payment screen and getBank read it, so
     * a payment screen shows data from the last order fetched, not necessarily the one it was
     * opened for if two fetches overlap.
     */
    private JSONObject upgradeResponse;

    /**
     * Converts dp to whole pixels using the system display density, scaling by densityDpi / 160
     * and rounding. For example, 5 dp at 480 dpi gives 5 * 3 = 15 px, and at 160 dpi gives 5 px.
     */
    private static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Inflates the layout and picks one loader line at random for the text shown while orders
     * load. The list itself is set up later, in the delayed runnable and in loadMyOrders.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myorders, container, false);
        mListView = (ListView) rootView.findViewById(R.id.setting_myorderlist);
        TextView tv = (TextView) rootView.findViewById(R.id.loader_text);
        // Loader messages. Entries can be added or removed freely, because the random range below
        // is taken from texts.length.
        String texts[] = new String[]{"Hey! Patience… searching for your honey..!",
                "Eenie meenie miney moe..!!",
                "You’ll find out your twin flame in 3,2,1…go",
                "Just one step closer….",
                "Let’s date in 0 seconds….",
                " I wonder who’ll rule my heart…?!",
                "You’re the whole new reason to date online..",
                " Babe can’t take my eyes off you!!",
                "Can We Be Totally Awesome Together?",
                " Let’s paint the world red..!",
                "You and Me = Grand Unification",
                "Hi, I'm writing a phone book, can I have your number?",
                " Baby, we're the new romantics..!",
                "Do you wanna see a magic trick..? Kabum..!",
                "I’m lovin my phone coz your in there…!!",
                "Jet set and go...!!",
                " You're my favourite weakness.",
                "Do you have a name? Or can I call you mine?",
                "You're my cup of tea..!",
                "Aside from being sexy what do you do for a living??"};

        Random r = new Random();
        int low = 0;
        int high = texts.length - 1;
        // nextInt(high - low + 1) returns 0 to length - 1 here, so with 20 texts the index is 0 to
        // 19 and every text can be picked.
        int randomNumber = r.nextInt(high - low + 1) + low;
        tv.setText(texts[randomNumber]);
        return rootView;
    }

    /**
     * Defers the list setup by 300 ms through a Handler created on the main thread, so
     * preferences, header, footer and the first request all happen after that delay rather than at
     * once.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached during the delay, and getActivity() would
                // then be null in the lines below.
                if (getActivity() == null) {
                    return;
                }
                sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                headerView = LayoutInflater.from(getActivity()).inflate(R.layout.myorder_listheader, null);
                // A plain View with AbsListView params, because a list footer needs list layout
                // params to get its 5 dp height.
                footerView = new View(getActivity());
                footerView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(5));
                footerView.setLayoutParams(params);
                statusTv = (TextView) headerView.findViewById(R.id.hed_status);
                renewButton = headerView.findViewById(R.id.submit_btn);
                // Renew opens the host's upgrade popup with a source tag and four empty strings.
                // The cast requires the host activity to be a NewBaseActivity.
                renewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((NewBaseActivity) getActivity()).openUpgradePopup("myorders_renew_btn", "", "", "", "");
                    }
                });
                // Header and footer are added here, before loadMyOrders sets the adapter. On older
                // Android versions addHeaderView has to come before setAdapter.
                mListView.addHeaderView(headerView);
                mListView.addFooterView(footerView);
                // Starts the orders request only after sharedPreferences, statusTv and renewButton
                // exist, since its callback writes to all three.
                loadMyOrders();
            }
        }, 300);
    }

    /**
     * Posts the auth parameters with basic auth, then fills the header texts and the list from the
     * reply. It sends nothing when the stored network_state flag is false or absent; it only shows
     * the offline toast, and the progress view stays.
     */
    private void loadMyOrders() {
        if (sharedPreferences.getBoolean("network_state", false)) {
            HttpHelper util = new HttpHelper(getActivity());
            AsyncHttpClient client = new AsyncHttpClient();
            // Missing stored credentials fall back to empty strings, so the request is still sent
            // with them.
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            // HttpHelper adds its auth fields to an otherwise empty parameter set.
            RequestParams params = util.getAuthParams(new RequestParams());
            client.post("https://www.dating-app.example/v2/homev1/qq_orders.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        // The body is decoded as UTF-8 and passed through ResponseHelper.getJSON
                        // before parsing. A success value of 10 hands off to HttpHelper.onBlocked.
                        // Parse errors here are only printed, so the second pass below still runs.
                        JSONObject jSon = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(bytes, "UTF-8")));
                        if (jSon.getInt("success") == 10) {
                            HttpHelper httpHelper = new HttpHelper(getActivity());
                            httpHelper.onBlocked();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Parsed a second time, on its own, so a reply with success 10 still
                        // reaches the else branch below and updates the header when it carries
                        // text and hed_status.
                        JSONObject jsonObject = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(bytes, "UTF-8")));
                        // Success 1 fills the list from the three arrays. Any other value shows
                        // the header texts over an empty list.
                        if (jsonObject.getInt("success") == 1) {
                            ((TextView) renewButton).setText(jsonObject.getString("text"));
                            statusTv.setText(jsonObject.getString("hed_status"));
                            // A fresh list on each load, so a reload replaces the orders rather
                            // than appending to them. For example, 2, 3 and 1 entries in
                            // response1, response and response2 give positions 0 to 1, 2 to 4 and
                            // 5.
                            mArrayList = new ArrayList<>();
                            // A missing array throws JSONException. That skips the adapter setup,
                            // and the progress view stays showing.
                            for (int x = 0; x < jsonObject.getJSONArray("response1").length(); x++) {
                                mArrayList.add(jsonObject.getJSONArray("response1").getJSONObject(x));
                            }
                            for (int x = 0; x < jsonObject.getJSONArray("response").length(); x++) {
                                mArrayList.add(jsonObject.getJSONArray("response").getJSONObject(x));
                            }
                            for (int x = 0; x < jsonObject.getJSONArray("response2").length(); x++) {
                                mArrayList.add(jsonObject.getJSONArray("response2").getJSONObject(x));
                            }
                            // The adapter gets this fragment, the merged list and the activity, so
                            // its positions are positions in mArrayList.
                            mAdapter = new MyOrdersAdapter(MyOrdersFragment.this, mArrayList, getActivity());
                            mListView.setAdapter(mAdapter);
                            mListView.setVisibility(View.VISIBLE);
                            // The progress view is hidden only after an adapter is in place, here
                            // and in the branch below.
                            rootView.findViewById(R.id.myorders_progress).setVisibility(View.GONE);
                        } else {
                            ((TextView) renewButton).setText(jsonObject.getString("text"));
                            statusTv.setText(jsonObject.getString("hed_status"));
                            // An empty list still gets an adapter, so the header shows the
                            // server's status text with no rows under it.
                            mArrayList = new ArrayList<>();
                            mAdapter = new MyOrdersAdapter(MyOrdersFragment.this, mArrayList, getActivity());
                            mListView.setAdapter(mAdapter);
                            mListView.setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.myorders_progress).setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // Status 0 comes with no HTTP response and shows the offline toast, as no
                    // network does; 401 shows the HttpHelper dialog; other statuses leave the
                    // progress view showing.
                    if (i == 0) {
                        Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                    } else if (i == 401) {
                        HttpHelper util = new HttpHelper(getActivity());
                        util.showDialog();
                    }
                }
            });
        } else {
            // The same message as a status 0 failure, shown without sending any request.
            Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the payment options for the order at position, stores the reply in upgradeResponse,
     * fills both bank name arrays and opens a popup listing the enabled payment methods. position
     * must be a valid index into mArrayList, and the delayed setup must already have set
     * sharedPreferences.
     */
    public void onItemClick(final int position) {
        if (sharedPreferences.getBoolean("network_state", false)) {
            HttpHelper util = new HttpHelper(getActivity());
            AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams reqParams = new RequestParams();
            // referer tells the upgrade endpoint which screen asked. HttpHelper then adds its auth
            // fields to the same parameters.
            reqParams.put("referer", "myorders");
            client.post("https://www.dating-app.example/v2/homev1/qq_upgrade.php", util.getAuthParams(reqParams), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        // Same blocked check as in loadMyOrders. Its errors are printed, and the
                        // reply is parsed again below either way.
                        JSONObject jSon = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(bytes, "UTF-8")));
                        if (jSon.getInt("success") == 10) {
                            HttpHelper httpHelper = new HttpHelper(getActivity());
                            httpHelper.onBlocked();
                        }
                    } catch (JSONException | UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        // Stored in the field, not a local, because the payment popups and getBank
                        // read it after this callback has returned.
                        upgradeResponse = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(bytes, "UTF-8")));
                        // Only success 1 opens the chooser. Any other value returns quietly, and
                        // the arrays keep what the previous reply left in them.
                        if (upgradeResponse.getInt("success") == 1) {
                            // Both arrays are sized by their bank counts. An empty banks list
                            // gives a zero-length array, which becomes an empty spinner or an
                            // e-wallet popup with no rows.
                            nbBanksArray = new String[upgradeResponse.getJSONObject("netbanking").getJSONArray("banks").length()];
                            ewBanksArray = new String[upgradeResponse.getJSONObject("ewallets").getJSONArray("banks").length()];

                            // Net banking names are placed at the position given by each bank's "index"
                            for (int x = 0; x < nbBanksArray.length; x++) {
                                // The index values must run from 0 to n-1, each used once. A
                                // repeated value leaves some slot null, and a value of n or more
                                // throws ArrayIndexOutOfBoundsException.
                                nbBanksArray[upgradeResponse.getJSONObject("netbanking").getJSONArray("banks").getJSONObject(x).getInt("index")] = upgradeResponse.getJSONObject("netbanking").getJSONArray("banks").getJSONObject(x).getString("name");
                            }

                            for (int x = 0; x < ewBanksArray.length; x++) {
                                // Kept in reply order, so ewallet can pair row x with banks entry
                                // x for its icon and on click.
                                ewBanksArray[x] = upgradeResponse.getJSONObject("ewallets").getJSONArray("banks").getJSONObject(x).getString("name");
                            }

                            final View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_cardselect_popup, null);
                            final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                            TextView textView = (TextView) popupView.findViewById(R.id.subscription_view);
                            // The popup header shows the chosen order's package text. A missing
                            // package key throws, and the popup is not shown.
                            textView.setText(mArrayList.get(position).getString("package"));
                            // The coupon option is hidden on this path.
                            popupView.findViewById(R.id.coupon_btn).setVisibility(View.GONE);

                            // Each method row shows only when its section's status is true. A
                            // section missing from the reply throws JSONException before the popup
                            // appears.
                            popupView.findViewById(R.id.creditcard).setVisibility(upgradeResponse.getJSONObject("creditcard").getBoolean("status") ? View.VISIBLE : View.GONE);
                            popupView.findViewById(R.id.debitcard).setVisibility(upgradeResponse.getJSONObject("debitcard").getBoolean("status") ? View.VISIBLE : View.GONE);
                            popupView.findViewById(R.id.netbanking).setVisibility(upgradeResponse.getJSONObject("netbanking").getBoolean("status") ? View.VISIBLE : View.GONE);
                            popupView.findViewById(R.id.ewallets).setVisibility(upgradeResponse.getJSONObject("ewallets").getBoolean("status") ? View.VISIBLE : View.GONE);
                            popupView.findViewById(R.id.googleplay).setVisibility(upgradeResponse.getJSONObject("Google Play").getBoolean("status") ? View.VISIBLE : View.GONE);

                            // Each method passes the order's amount string unchanged; the payment
                            // screens put it on the intent as both total and amount.
                            popupView.findViewById(R.id.creditcard).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        cardPayment(mArrayList.get(position).getString("amount"), "credit", position);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // Same as credit, but type debit makes cardPayment read the debitcard
                            // section, send DC and title the popup DEBIT CARD.
                            popupView.findViewById(R.id.debitcard).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        cardPayment(mArrayList.get(position).getString("amount"), "debit", position);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // Net banking opens the bank picker popup on top of this chooser; the
                            // chooser stays open beneath it.
                            popupView.findViewById(R.id.netbanking).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        netBanking(mArrayList.get(position).getString("amount"), position);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // E-wallet opens the wallet list popup on top of this chooser.
                            popupView.findViewById(R.id.ewallets).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        ewallet(mArrayList.get(position).getString("amount"), position);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            popupView.findViewById(R.id.googleplay).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String sku = null;
                                    try {
                                        sku = "com.talvomex." + mArrayList.get(position).getString("google_payments");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    popupWindow.dismiss();
                                }
                            });
                            popupWindow.setContentView(popupView);
                            popupWindow.setAnimationStyle(R.style.PopupAnimation);
                            // Shown full screen at rootView's window. The outside-touch, focus and
                            // background settings are made after this call.
                            popupWindow.showAtLocation(rootView, Gravity.FILL, 0, 0);
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setFocusable(true);
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            ((NewBaseActivity) getActivity()).popupStack.add(popupWindow);
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    if (i == 0) {
                        // Status 0 (no response) shows the offline toast, just like loadMyOrders.
                        Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                    } else if (i == 401) {
                        HttpHelper util = new HttpHelper(getActivity());
                        util.showDialog();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a full-screen list with one tappable row per e-wallet. Tapping a row asks for email or
     * mobile if that wallet needs them, then starts NewPaymentWebActivity with the EW extras.
     * ewBanksArray and upgradeResponse must come from the same onItemClick reply, because row x
     * reads banks entry x from both.
     */
    private void ewallet(final String payableAmount, final int position) throws JSONException {
        final View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.payment_ewallet, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView textView = (TextView) popupView.findViewById(R.id.subscription_view);
        // A missing package key throws here, so the popup is never built or shown.
        textView.setText(mArrayList.get(position).getString("package"));

        // Back closes only this popup; the chooser beneath it stays open.
        popupView.findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, dpToPx(5), 0, 0);

        // One inflated row per name. Each row is added to wallets_layout at the end of its loop
        // pass.
        for (int x = 0; x < ewBanksArray.length; x++) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.ewallet_row, null);
            ((TextView) v.findViewById(R.id.ewallet_row_txt)).setText(ewBanksArray[x]);

            try {
                // Icon errors are printed per row, so a wallet without an icon still gets a
                // working row.
                ImageLoader.getInstance().displayImage(upgradeResponse.getJSONObject("ewallets").getJSONArray("banks").getJSONObject(x).getString("icon"), (ImageView) v.findViewById(R.id.mobikwiks_img));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An effectively final copy of x, so the click listener can capture the row number.
            final int finalX = x;
            v.findViewById(R.id.mobikwik_wallet_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the lookup, so the field always names the last row tapped,
                    // even if the lookup below fails.
                    selectedEWIndex = finalX;
                    try {
                        final JSONObject selectedBank = upgradeResponse.getJSONObject("ewallets").getJSONArray("banks").getJSONObject(selectedEWIndex);

                        try {
                            final Intent intent = new Intent(getActivity(), NewPaymentWebActivity.class);
                            // digits is read before the branch, so a bank without it throws and
                            // the tap does nothing. Both branches below send it.
                            intent.putExtra("digits", selectedBank.getInt("digits"));

                            // The dialog appears only when the wallet asks for email, mobile or
                            // both. Otherwise the else branch launches at once with stored values.
                            if (selectedBank.getBoolean("email") || selectedBank.getBoolean("mobile")) {
                                View customView = LayoutInflater.from(getActivity()).inflate(R.layout.email_n_mobile, null);
                                final EditText emailEdt = (EditText) customView.findViewById(R.id.card_details_email);
                                final EditText phoneEdt = (EditText) customView.findViewById(R.id.card_details_mobile);
                                // Email is prefilled from the stored emailid even when its field
                                // is hidden; the mobile field starts empty.
                                emailEdt.setText(sharedPreferences.getString("emailid", ""));
                                if (!selectedBank.getBoolean("email")) {
                                    emailEdt.setVisibility(View.GONE);
                                }

                                if (!selectedBank.getBoolean("mobile")) {
                                    phoneEdt.setVisibility(View.GONE);
                                }

                                // autoDismiss(false) keeps the dialog open when validation fails,
                                // so each handler must dismiss it itself. The title follows the
                                // two flags: email only gives Enter your email, and mobile only
                                // gives Enter your mobile no.
                                MaterialDialog.Builder alert = new MaterialDialog.Builder(getActivity()).autoDismiss(false).title(selectedBank.getBoolean("email") && selectedBank.getBoolean("mobile") ? "Enter your email and mobile no." : selectedBank.getBoolean("email") ? "Enter your email" : "Enter your mobile no.").setIsBackgrounded(true).customView(customView).positiveText("  Make Payment  ").negativeText("Cancel").negativeColor(getActivity().getResources().getColor(R.color.md_material_grey_500)).callback(new MaterialDialog.Callback() {
                                    // Uses the platform email address pattern; null counts as
                                    // invalid.
                                    private boolean isEmailValid(String string) {
                                        return string == null ? false : Patterns.EMAIL_ADDRESS.matcher(string).matches();
                                    }

                                    // Validates the number as an Indian (+91) mobile number
                                    private boolean isMobileValid(String string) {
                                        boolean valid = false;
                                        try {
                                            // Long.parseLong throws on empty or non-digit text,
                                            // such as a number typed with a space in it. The empty
                                            // catch then leaves valid false, and the field shows
                                            // its error.
                                            valid = PhoneNumberUtil.getInstance().isValidNumber(new Phonenumber.PhoneNumber().setCountryCode(91).setNationalNumber(Long.parseLong(string)));
                                        } catch (Exception e) {
                                        }
                                        return valid;
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        // Cancel closes only the dialog; the wallet list stays
                                        // open for another choice.
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        // A hidden field counts as valid. Both fields are checked
                                        // before acting, so each invalid one shows its error in
                                        // the same tap.
                                        boolean mob = false;
                                        boolean em = false;
                                        if (phoneEdt.getVisibility() == View.VISIBLE) {
                                            if ((isMobileValid(phoneEdt.getText().toString()))) {
                                                mob = true;
                                            } else {
                                                mob = false;
                                                phoneEdt.setError("Enter Valid Mobile number");
                                            }
                                        } else {
                                            mob = true;
                                        }

                                        if (emailEdt.getVisibility() == View.VISIBLE) {
                                            if ((isEmailValid(emailEdt.getText().toString()))) {
                                                em = true;
                                            } else {
                                                em = false;
                                                emailEdt.setError("Enter Valid Email");
                                            }
                                        } else {
                                            em = true;
                                        }

                                        // Only with both checks passing does the dialog close and
                                        // the intent get its remaining extras.
                                        if (mob && em) {
                                            dialog.dismiss();
                                            intent.putExtra("code", "");
                                            intent.putExtra("total", payableAmount);

                                            try {
                                                // Each optional value sits in its own try, so a
                                                // missing key drops just that extra and the payment
                                                // still starts.
                                                intent.putExtra("bank", selectedBank.getString("value"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // mobile carries what the user typed. The no-dialog
                                            // branch instead sends an empty mobile plus a phone
                                            // value from the reply.
                                            intent.putExtra("mobile", phoneEdt.getText().toString());
                                            intent.putExtra("gateway", "ewallet");
                                            intent.putExtra("pg", "EW");
                                            // The email field's text is sent even when the field
                                            // was hidden, in which case it is the prefilled stored
                                            // address.
                                            intent.putExtra("email", emailEdt.getText().toString());
                                            intent.putExtra("uname", sharedPreferences.getString("username", ""));

                                            try {
                                                intent.putExtra("bank_value", selectedBank.getString("bank_value"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // The card fields go out empty on wallet payments.
                                            intent.putExtra("ccnum", "");
                                            intent.putExtra("ccname", "");
                                            intent.putExtra("ccvv", "");
                                            intent.putExtra("ccexpmon", "");
                                            intent.putExtra("ccexpyr", "");
                                            intent.putExtra("firstname", sharedPreferences.getString("username", ""));
                                            intent.putExtra("amount", payableAmount);
                                            intent.putExtra("pay", "E Wallets");
                                            try {
                                                intent.putExtra("surl", upgradeResponse.getString("surl"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                intent.putExtra("furl", upgradeResponse.getString("furl"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            intent.putExtra("id", sharedPreferences.getString("userid", ""));

                                            try {
                                                intent.putExtra("productinfo", mArrayList.get(position).getString("package"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                // bankcode repeats bank_value in this branch, while
                                                // the no-dialog branch below sends value as
                                                // bankcode.
                                                intent.putExtra("bankcode", selectedBank.getString("bank_value"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                intent.putExtra("cardhide", selectedBank.getBoolean("cardhide"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                intent.putExtra("cardshow", selectedBank.getBoolean("cardshow"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // A missing key is skipped silently here, where the
                                                // others print a trace.
                                                intent.putExtra("key", upgradeResponse.getString("key"));
                                            } catch (JSONException ignored) {
                                            }
                                            try {
                                                intent.putExtra("txnid", upgradeResponse.getString("txnid"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                intent.putExtra("redirecturl", upgradeResponse.getString("redirecturl"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                intent.putExtra("mid", upgradeResponse.getString("mid"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                intent.putExtra("membership", mArrayList.get(position).getString("package"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                intent.putExtra("rid", mArrayList.get(position).getString("refnumber"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // Starts the payment screen; the wallet popup is not
                                            // dismissed on this path.
                                            startActivity(intent);

                                        }
                                    }
                                });
                                alert.show();
                            } else {
                                // No dialog is needed. Every value is read inside one try, so any
                                // missing key skips the launch entirely.
                                intent.putExtra("code", "");
                                intent.putExtra("total", payableAmount);
                                intent.putExtra("bank", selectedBank.getString("value"));
                                intent.putExtra("mobile", "");
                                intent.putExtra("phone", upgradeResponse.getString("phone"));
                                intent.putExtra("gateway", "ewallet");
                                intent.putExtra("pg", "EW");
                                intent.putExtra("email", sharedPreferences.getString("emailid", ""));
                                intent.putExtra("uname", sharedPreferences.getString("username", ""));
                                intent.putExtra("bank_value", selectedBank.getString("bank_value"));
                                intent.putExtra("ccnum", "");
                                intent.putExtra("ccname", "");
                                intent.putExtra("ccvv", "");
                                intent.putExtra("ccexpmon", "");
                                intent.putExtra("ccexpyr", "");
                                intent.putExtra("firstname", sharedPreferences.getString("username", ""));
                                intent.putExtra("amount", payableAmount);
                                intent.putExtra("pay", "E Wallets");
                                intent.putExtra("surl", upgradeResponse.getString("surl"));
                                intent.putExtra("furl", upgradeResponse.getString("furl"));
                                intent.putExtra("id", sharedPreferences.getString("userid", ""));
                                intent.putExtra("productinfo", mArrayList.get(position).getString("package"));
                                // In this branch bankcode comes from value, not bank_value.
                                intent.putExtra("bankcode", selectedBank.getString("value"));
                                intent.putExtra("key", upgradeResponse.getString("key"));
                                intent.putExtra("txnid", upgradeResponse.getString("txnid"));
                                intent.putExtra("mid", upgradeResponse.getString("mid"));
                                intent.putExtra("redirecturl", upgradeResponse.getString("redirecturl"));
                                intent.putExtra("membership", mArrayList.get(position).getString("package"));
                                intent.putExtra("cardhide", selectedBank.getBoolean("cardhide"));
                                intent.putExtra("cardshow", selectedBank.getBoolean("cardshow"));
                                intent.putExtra("rid", mArrayList.get(position).getString("refnumber"));
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ((LinearLayout) popupView.findViewById(R.id.wallets_layout)).addView(v);
        }
        // The popup is shown once all rows are added; an empty ewBanksArray gives a popup with no
        // rows.
        popupWindow.setContentView(popupView);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(rootView, Gravity.FILL, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        ((NewBaseActivity) getActivity()).popupStack.add(popupWindow);
    }

    /**
     * Opens the net banking popup: six quick-pick bank images, a spinner holding every bank name,
     * and Make Payment. Make Payment looks up the selected bank and follows the same email and
     * mobile dialog flow as ewallet, but with NB extras. All setup sits in one try, so a missing
     * field, or fewer than six bank_images entries, leaves the popup unshown.
     */
    private void netBanking(final String payableAmount, final int position) throws JSONException {
        final View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.payment_netbanking, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView textView = (TextView) popupView.findViewById(R.id.subscription_view);
        // A missing package key throws to the caller's catch, before the try below.
        textView.setText(mArrayList.get(position).getString("package"));
        try {
            // bank_images entries 0 to 5 feed bankimage1 to bankimage6. getJSONObject(5) needs at
            // least six entries, or the outer catch ends the setup.
            ImageLoader.getInstance().displayImage(upgradeResponse.getJSONArray("bank_images").getJSONObject(0).getString("image"), (ImageView) popupView.findViewById(R.id.bankimage1));
            ImageLoader.getInstance().displayImage(upgradeResponse.getJSONArray("bank_images").getJSONObject(1).getString("image"), (ImageView) popupView.findViewById(R.id.bankimage2));
            ImageLoader.getInstance().displayImage(upgradeResponse.getJSONArray("bank_images").getJSONObject(2).getString("image"), (ImageView) popupView.findViewById(R.id.bankimage3));
            ImageLoader.getInstance().displayImage(upgradeResponse.getJSONArray("bank_images").getJSONObject(3).getString("image"), (ImageView) popupView.findViewById(R.id.bankimage4));
            ImageLoader.getInstance().displayImage(upgradeResponse.getJSONArray("bank_images").getJSONObject(4).getString("image"), (ImageView) popupView.findViewById(R.id.bankimage5));
            ImageLoader.getInstance().displayImage(upgradeResponse.getJSONArray("bank_images").getJSONObject(5).getString("image"), (ImageView) popupView.findViewById(R.id.bankimage6));

            popupView.findViewById(R.id.bankimage1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The image's entry carries a bank index. Moving the spinner there shows
                        // the right name because nbBanksArray holds each name at its index, and
                        // the spinner then reports that same position.
                        selectedNBIndex = upgradeResponse.getJSONArray("bank_images").getJSONObject(0).getInt("index");
                        ((Spinner) popupView.findViewById(R.id.more_banks)).setSelection(selectedNBIndex);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            popupView.findViewById(R.id.bankimage2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        selectedNBIndex = upgradeResponse.getJSONArray("bank_images").getJSONObject(1).getInt("index");
                        ((Spinner) popupView.findViewById(R.id.more_banks)).setSelection(selectedNBIndex);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            popupView.findViewById(R.id.bankimage3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        selectedNBIndex = upgradeResponse.getJSONArray("bank_images").getJSONObject(2).getInt("index");
                        ((Spinner) popupView.findViewById(R.id.more_banks)).setSelection(selectedNBIndex);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            popupView.findViewById(R.id.bankimage4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        selectedNBIndex = upgradeResponse.getJSONArray("bank_images").getJSONObject(3).getInt("index");
                        ((Spinner) popupView.findViewById(R.id.more_banks)).setSelection(selectedNBIndex);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            popupView.findViewById(R.id.bankimage5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        selectedNBIndex = upgradeResponse.getJSONArray("bank_images").getJSONObject(4).getInt("index");
                        ((Spinner) popupView.findViewById(R.id.more_banks)).setSelection(selectedNBIndex);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            popupView.findViewById(R.id.bankimage6).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        selectedNBIndex = upgradeResponse.getJSONArray("bank_images").getJSONObject(5).getInt("index");
                        ((Spinner) popupView.findViewById(R.id.more_banks)).setSelection(selectedNBIndex);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Back closes only this popup, returning to the method chooser.
            popupView.findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            final Spinner spinner = (Spinner) popupView.findViewById(R.id.more_banks);
            // Spinner items come straight from nbBanksArray, so position p is the bank whose index
            // field is p. A null slot left by a repeated index would show as an empty item.
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, nbBanksArray);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerArrayAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position1, long l) {
                    // The spinner position is used as the bank index. Selecting the position that
                    // is already selected changes nothing.
                    selectedNBIndex = position1;
                    Spinner s = (Spinner) popupView.findViewById(R.id.more_banks);
                    s.setSelection(selectedNBIndex);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            popupView.findViewById(R.id.make_payment_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getBank matches on the index field. With no match it returns an empty
                        // object, getInt("digits") throws, and the tap does nothing.
                        // selectedNBIndex keeps its last value until the spinner reports a
                        // selection.
                        final JSONObject selectedBank = getBank(selectedNBIndex);
                        final Intent intent = new Intent(getActivity(), NewPaymentWebActivity.class);
                        intent.putExtra("digits", selectedBank.getInt("digits"));

                        // The same email and mobile dialog as in ewallet, built from this bank's
                        // flags.
                        if (selectedBank.getBoolean("email") || selectedBank.getBoolean("mobile")) {
                            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.email_n_mobile, null);
                            final EditText emailEdt = (EditText) customView.findViewById(R.id.card_details_email);
                            final EditText phoneEdt = (EditText) customView.findViewById(R.id.card_details_mobile);
                            emailEdt.setText(sharedPreferences.getString("emailid", ""));
                            if (!selectedBank.getBoolean("email")) {
                                emailEdt.setVisibility(View.GONE);
                            }

                            if (!selectedBank.getBoolean("mobile")) {
                                phoneEdt.setVisibility(View.GONE);
                            }

                            // As in ewallet: the dialog stays open on invalid input, and the title
                            // follows the email and mobile flags.
                            MaterialDialog.Builder alert = new MaterialDialog.Builder(getActivity()).autoDismiss(false).title(selectedBank.getBoolean("email") && selectedBank.getBoolean("mobile") ? "Enter your email and mobile no." : selectedBank.getBoolean("email") ? "Enter your email" : "Enter your mobile no.").setIsBackgrounded(true).customView(customView).positiveText("  Make Payment  ").negativeText("Cancel").negativeColor(getActivity().getResources().getColor(R.color.md_material_grey_500)).callback(new MaterialDialog.Callback() {
                                private boolean isEmailValid(String string) {
                                    return string == null ? false : Patterns.EMAIL_ADDRESS.matcher(string).matches();
                                }

                                // Validates the number as an Indian (+91) mobile number
                                private boolean isMobileValid(String string) {
                                    boolean valid = false;
                                    try {
                                        // Non-digit or empty text makes parseLong throw, and the
                                        // empty catch returns false.
                                        valid = PhoneNumberUtil.getInstance().isValidNumber(new Phonenumber.PhoneNumber().setCountryCode(91).setNationalNumber(Long.parseLong(string)));
                                    } catch (Exception e) {
                                    }
                                    return valid;
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    boolean mob = false;
                                    boolean em = false;
                                    // A hidden field counts as valid, and both fields are checked
                                    // so every error shows at once.
                                    if (phoneEdt.getVisibility() == View.VISIBLE) {
                                        if ((isMobileValid(phoneEdt.getText().toString()))) {
                                            mob = true;
                                        } else {
                                            mob = false;
                                            phoneEdt.setError("Enter Valid Mobile number");
                                        }
                                    } else {
                                        mob = true;
                                    }

                                    if (emailEdt.getVisibility() == View.VISIBLE) {
                                        if ((isEmailValid(emailEdt.getText().toString()))) {
                                            em = true;
                                        } else {
                                            em = false;
                                            emailEdt.setError("Enter Valid Email");
                                        }
                                    } else {
                                        em = true;
                                    }

                                    // Only with both checks passing does the dialog close and the
                                    // intent fill.
                                    if (mob && em) {
                                        dialog.dismiss();

                                        intent.putExtra("code", "");
                                        intent.putExtra("total", payableAmount);

                                        try {
                                            intent.putExtra("bank", selectedBank.getString("value"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // The typed mobile is sent, and email is the field text,
                                        // prefilled from the stored address.
                                        intent.putExtra("mobile", phoneEdt.getText().toString());
                                        intent.putExtra("gateway", "netbanking");
                                        intent.putExtra("pg", "NB");
                                        intent.putExtra("email", emailEdt.getText().toString());
                                        intent.putExtra("uname", sharedPreferences.getString("username", ""));

                                        try {
                                            intent.putExtra("bank_value", selectedBank.getString("bank_value"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        intent.putExtra("ccnum", "");
                                        intent.putExtra("ccname", "");
                                        intent.putExtra("ccvv", "");
                                        intent.putExtra("ccexpmon", "");
                                        intent.putExtra("ccexpyr", "");
                                        intent.putExtra("firstname", sharedPreferences.getString("username", ""));
                                        intent.putExtra("amount", payableAmount);
                                        intent.putExtra("pay", "Net Banking");
                                        // Unlike ewallet, these four extras share one try, so a
                                        // missing surl also drops furl, id and productinfo.
                                        try {
                                            intent.putExtra("surl", upgradeResponse.getString("surl"));
                                            intent.putExtra("furl", upgradeResponse.getString("furl"));
                                            intent.putExtra("id", sharedPreferences.getString("userid", ""));
                                            intent.putExtra("productinfo", mArrayList.get(position).getString("package"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // bankcode repeats bank_value here; the no-dialog
                                            // branch below sends value instead.
                                            intent.putExtra("bankcode", selectedBank.getString("bank_value"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            intent.putExtra("cardhide", selectedBank.getBoolean("cardhide"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            intent.putExtra("cardshow", selectedBank.getBoolean("cardshow"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            intent.putExtra("key", upgradeResponse.getString("key"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            intent.putExtra("txnid", upgradeResponse.getString("txnid"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            intent.putExtra("redirecturl", upgradeResponse.getString("redirecturl"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            intent.putExtra("mid", upgradeResponse.getString("mid"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            intent.putExtra("membership", mArrayList.get(position).getString("package"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            intent.putExtra("rid", mArrayList.get(position).getString("refnumber"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Starts the payment screen; the net banking popup stays
                                        // open beneath it.
                                        startActivity(intent);

                                    }
                                }
                            });
                            alert.show();
                        } else {
                            // No dialog is needed: everything is read in one try, so a missing key
                            // skips the launch. phone comes from the reply, and email from the
                            // stored address.
                            intent.putExtra("code", "");
                            intent.putExtra("total", payableAmount);
                            intent.putExtra("bank", selectedBank.getString("value"));
                            intent.putExtra("mobile", "");
                            intent.putExtra("phone", upgradeResponse.getString("phone"));
                            intent.putExtra("gateway", "netbanking");
                            intent.putExtra("pg", "NB");
                            intent.putExtra("email", sharedPreferences.getString("emailid", ""));
                            intent.putExtra("uname", sharedPreferences.getString("username", ""));
                            intent.putExtra("bank_value", selectedBank.getString("bank_value"));
                            intent.putExtra("ccnum", "");
                            intent.putExtra("ccname", "");
                            intent.putExtra("ccvv", "");
                            intent.putExtra("ccexpmon", "");
                            intent.putExtra("ccexpyr", "");
                            intent.putExtra("firstname", sharedPreferences.getString("username", ""));
                            intent.putExtra("amount", payableAmount);
                            intent.putExtra("pay", "Net Banking");
                            intent.putExtra("surl", upgradeResponse.getString("surl"));
                            intent.putExtra("furl", upgradeResponse.getString("furl"));
                            intent.putExtra("id", sharedPreferences.getString("userid", ""));
                            intent.putExtra("productinfo", mArrayList.get(position).getString("package"));
                            // bankcode comes from value in this branch.
                            intent.putExtra("bankcode", selectedBank.getString("value"));
                            intent.putExtra("key", upgradeResponse.getString("key"));
                            intent.putExtra("txnid", upgradeResponse.getString("txnid"));
                            intent.putExtra("mid", upgradeResponse.getString("mid"));
                            intent.putExtra("redirecturl", upgradeResponse.getString("redirecturl"));
                            intent.putExtra("membership", mArrayList.get(position).getString("package"));
                            intent.putExtra("cardhide", selectedBank.getBoolean("cardhide"));
                            intent.putExtra("cardshow", selectedBank.getBoolean("cardshow"));
                            intent.putExtra("rid", mArrayList.get(position).getString("refnumber"));
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            popupWindow.setContentView(popupView);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.showAtLocation(rootView, Gravity.FILL, 0, 0);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            ((NewBaseActivity) getActivity()).popupStack.add(popupWindow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the card entry popup. type credit selects the creditcard section of upgradeResponse,
     * code CC and the CREDIT CARD title. Any other value selects debitcard, DC and DEBIT CARD.
     * Text watchers move focus through number, expiry, CVV and name as each is filled. Make
     * Payment checks all four fields before building the intent from the first bank in the chosen
     * section.
     */
    private void cardPayment(final String payableAmount, final String type, final int position) throws JSONException {
        final View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.payment_creditcard, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Back closes only the card popup.
        popupView.findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        ((EditText) popupView.findViewById(R.id.creditcard_number)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Card type detection waits for two digits. Below that, the number field's icon
                // is cleared.
                if (s.length() >= 2) {
                    // getCardType's result picks the icon at the field's end. Any type other than
                    // the three named ones gets no icon.
                    String cardType = CardBrands.getCardType(s.toString());
                    if (cardType.equals("VISA")) {
                        ((EditText) popupView.findViewById(R.id.creditcard_number)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.visa1, 0);
                    } else if (cardType.equals("MASTERCARD")) {
                        ((EditText) popupView.findViewById(R.id.creditcard_number)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.master, 0);
                    } else if (cardType.equals("MAESTRO")) {
                        ((EditText) popupView.findViewById(R.id.creditcard_number)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.maestro, 0);
                    } else {
                        ((EditText) popupView.findViewById(R.id.creditcard_number)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                    // Maestro numbers move focus on at 19 characters and others at 16, the two
                    // lengths the submit check accepts.
                    if (cardType.equals("MAESTRO")) {
                        if (s.length() == 19) {
                            popupView.findViewById(R.id.creditcard_expiration).requestFocus();
                        }
                    } else {
                        if (s.length() == 16) {
                            popupView.findViewById(R.id.creditcard_expiration).requestFocus();
                        }
                    }
                } else {
                    ((EditText) popupView.findViewById(R.id.creditcard_number)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ((EditText) popupView.findViewById(R.id.creditcard_expiration)).addTextChangedListener(new TextWatcher() {
            // The length before each edit, recorded so afterTextChanged can tell typing from
            // deleting.
            int prevL = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                prevL = ((EditText) popupView.findViewById(R.id.creditcard_expiration)).getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Append the month/year separator once two digits have been typed
                if (prevL < length) {
                    // When the text grows to 2, for example from 1 to 12, it becomes 12/ with the
                    // cursor after the slash. Deleting from 12/ to 12 leaves it alone, since prevL
                    // 3 is not below 2. The setText call re-enters this watcher with prevL 2 and
                    // length 3, which changes nothing.
                    if (length == 2) {
                        ((EditText) popupView.findViewById(R.id.creditcard_expiration)).setText(s + "/");
                        ((EditText) popupView.findViewById(R.id.creditcard_expiration)).setSelection(3);
                    }
                }
                // Seven characters is the full two-digit month, slash and four-digit year, such as
                // 12/2030, and moves focus on to the CVV.
                if (s.length() == 7) {
                    popupView.findViewById(R.id.creditcard_cvv).requestFocus();
                }
            }
        });

        ((EditText) popupView.findViewById(R.id.creditcard_cvv)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Three CVV characters move focus on to the name field.
                if (s.length() == 3) {
                    popupView.findViewById(R.id.creditcard_name).requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        popupView.findViewById(R.id.make_payment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is checked even after one fails, so all four error labels update in
                // one tap.
                boolean isValid = true;
                {
                    // Length counts raw characters, spaces included. Both 16 and 19 pass whatever
                    // card type was detected.
                    int cardLength = ((EditText) popupView.findViewById(R.id.creditcard_number)).getText().toString().length();
                    if ((cardLength != 16) && (cardLength != 19)) {
                        isValid = false;
                        popupView.findViewById(R.id.validation_card_number).setVisibility(View.VISIBLE);
                    } else {
                        popupView.findViewById(R.id.validation_card_number).setVisibility(View.GONE);
                    }
                }

                // Only the length is checked here, so 12/2030 passes, and so does any seven
                // characters without a slash.
                if (((EditText) popupView.findViewById(R.id.creditcard_expiration)).getText().toString().length() != 7) {
                    isValid = false;
                    popupView.findViewById(R.id.validation_expiration).setVisibility(View.VISIBLE);
                } else {
                    popupView.findViewById(R.id.validation_expiration).setVisibility(View.GONE);
                }

                if (((EditText) popupView.findViewById(R.id.creditcard_cvv)).getText().toString().length() != 3) {
                    isValid = false;
                    popupView.findViewById(R.id.validation_cvv).setVisibility(View.VISIBLE);
                } else {
                    popupView.findViewById(R.id.validation_cvv).setVisibility(View.GONE);
                }

                // The name only has to be non-empty; a single space passes.
                if (((EditText) popupView.findViewById(R.id.creditcard_name)).getText().toString().equals("")) {
                    isValid = false;
                    popupView.findViewById(R.id.validation_name).setVisibility(View.VISIBLE);
                } else {
                    popupView.findViewById(R.id.validation_name).setVisibility(View.GONE);
                }

                if (isValid) {
                    Intent i = new Intent(getActivity(), NewPaymentWebActivity.class);
                    i.putExtra("code", "");
                    i.putExtra("total", payableAmount);
                    try {
                        // bank, bank_value and bankcode all come from the first entry of the
                        // section's banks list. An empty list throws, and the catch below stops
                        // the launch.
                        i.putExtra("bank", upgradeResponse.getJSONObject(type.equals("credit") ? "creditcard" : "debitcard").getJSONArray("banks").getJSONObject(0).getString("name"));
                        i.putExtra("mobile", "");
                        i.putExtra("phone", upgradeResponse.getString("phone"));
                        // The gateway comes from the section itself, where the wallet and net
                        // banking paths use fixed values.
                        i.putExtra("gateway", upgradeResponse.getJSONObject(type.equals("credit") ? "creditcard" : "debitcard").getString("gateway"));
                        i.putExtra("pg", type.equals("credit") ? "CC" : "DC");
                        i.putExtra("email", sharedPreferences.getString("emailid", ""));
                        i.putExtra("uname", sharedPreferences.getString("username", ""));
                        i.putExtra("bank_value", upgradeResponse.getJSONObject(type.equals("credit") ? "creditcard" : "debitcard").getJSONArray("banks").getJSONObject(0).getString("bank_value"));
                        // Only the card number is trimmed; the name and CVV are sent as typed.
                        i.putExtra("ccnum", ((EditText) popupView.findViewById(R.id.creditcard_number)).getText().toString().trim());
                        i.putExtra("ccname", ((EditText) popupView.findViewById(R.id.creditcard_name)).getText().toString());
                        i.putExtra("ccvv", ((EditText) popupView.findViewById(R.id.creditcard_cvv)).getText().toString());
                        // The month is the text before the slash and the year the text after it.
                        // Text with no slash, such as 1234567, makes split(...)[1] throw; the
                        // catch below takes it, and nothing starts.
                        String expMon = ((EditText) popupView.findViewById(R.id.creditcard_expiration)).getText().toString().split("/")[0];
                        String expYr = ((EditText) popupView.findViewById(R.id.creditcard_expiration)).getText().toString().split("/")[1];
                        if (Integer.parseInt(expMon) < 10) {
                            expMon = "0" + expMon;
                        }
                        i.putExtra("ccexpmon", expMon);
                        i.putExtra("ccexpyr", expYr);
                        i.putExtra("firstname", sharedPreferences.getString("username", ""));
                        i.putExtra("amount", payableAmount);
                        i.putExtra("pay", type.equals("credit") ? "Credit Card" : "Debit Card");
                        i.putExtra("surl", upgradeResponse.getString("surl"));
                        i.putExtra("furl", upgradeResponse.getString("furl"));
                        i.putExtra("id", sharedPreferences.getString("userid", ""));
                        i.putExtra("productinfo", mArrayList.get(position).getString("package"));
                        i.putExtra("bankcode", upgradeResponse.getJSONObject(type.equals("credit") ? "creditcard" : "debitcard").getJSONArray("banks").getJSONObject(0).getString("bank_value"));
                        i.putExtra("key", upgradeResponse.getString("key"));
                        i.putExtra("txnid", upgradeResponse.getString("txnid"));
                        i.putExtra("mid", upgradeResponse.getString("mid"));
                        i.putExtra("rid", mArrayList.get(position).getString("refnumber"));
                        i.putExtra("redirecturl", upgradeResponse.getString("redirecturl"));
                        i.putExtra("membership", mArrayList.get(position).getString("package"));
                        // After launching, the card popup closes and a back press goes to the host
                        // activity. Neither happens if any read above threw.
                        startActivity(i);
                        popupWindow.dismiss();
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        TextView textView = (TextView) popupView.findViewById(R.id.subscription_view);
        // A missing package key throws to the caller before the popup is shown.
        textView.setText(mArrayList.get(position).getString("package"));
        TextView pTitle = (TextView) popupView.findViewById(R.id.popup_title);
        pTitle.setText(type.equals("credit") ? "CREDIT CARD" : "DEBIT CARD");
        popupWindow.setContentView(popupView);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(rootView, Gravity.FILL, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // update() applies the outside-touch, background and focus settings, made after
        // showAtLocation, to the popup that is already showing.
        popupWindow.update();
        ((NewBaseActivity) getActivity()).popupStack.add(popupWindow);
    }

    // Returns the net banking entry with the given index, or an empty object if none matches
    private JSONObject getBank(int index) throws JSONException {
        // Reads upgradeResponse each time, so it reflects the last onItemClick reply, not the one
        // the popup was built from.
        JSONArray banks = upgradeResponse.getJSONObject("netbanking").getJSONArray("banks");
        // A linear scan. If several banks share an index, the first one wins.
        for (int x = 0; x < banks.length(); x++) {
            if (banks.getJSONObject(x).getInt("index") == index) {
                return banks.getJSONObject(x);
            }
        }
        // Callers get an empty object on no match, and reading any key from it throws
        // JSONException.
        return new JSONObject();
    }

}
