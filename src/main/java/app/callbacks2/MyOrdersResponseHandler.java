/*
 * Turns the orders request's reply into the orders screen and sends each failed request to the
 * matching recovery. onResponse decrypts the body, sends banned users to UserBannedActivity, then
 * fills MyOrdersFragment's orders, subInfo and hedStatus, rebuilds the upgrade button in the
 * header and installs a PaymentAdapter. onErrorResponse sends 401 to a logout prompt, 503 to a
 * maintenance screen and other codes to ErrorReporter, and for the orders request also swaps the
 * spinner for a retry view. Every result is written through the fragment's fields and views, so
 * those must exist when a reply arrives.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import app.likes.PaymentAdapter;
import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network callback for the orders screen; kind 1 handles errors from the orders request, and any
 * other kind handles errors from the upgrade request, reported under its own endpoint, after
 * clearing the fragment's isLoading so that order taps work again.
 */
public final class MyOrdersResponseHandler implements ResponseListener, ErrorListener {
    /**
     * Selects which request this handler answers; only 1 gets the retry view.
     */
    public final int kind;
    public final MyOrdersFragment fragment;

    public MyOrdersResponseHandler(MyOrdersFragment myOrdersFragment, int i) {
        this.kind = i;
        this.fragment = myOrdersFragment;
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        Fragment fragment;
        switch (this.kind) {
            default:
                // Reset before any branch, so it also happens when the response carries no error
                // info.
                this.fragment.isLoading = false;
                fragment = this.fragment;
                fragment.getClass();
                ErrorInfo error = response.error;
                if (error != null) {
                    int statusCode = error.statusCode;
                    if (statusCode == 401) {
                        Context activity = fragment.getActivity();
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused) {
                        }
                        try {
                            // The title and message extras give the logout popup its
                            // session-expired text.
                            activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused2) {
                        }
                        return;
                    } else if (statusCode == 503) {
                        Context activity = fragment.getActivity();
                        try {
                            // Each launch sits in a try so a failed startActivity still ends the
                            // handler quietly.
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception unused3) {
                        }
                        return;
                    } else {
                        // The upgrade request only gets a report, tagged with its own endpoint;
                        // the orders list and spinner are left as they are.
                        new ErrorReporter(fragment.getActivity(), 0).report(String.valueOf(statusCode), "https://www.dating.example/api/upgrade_new/", "Network");
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                MyOrdersFragment myOrdersFragment = this.fragment;
                ErrorInfo error2 = response.error;
                if (error2 != null) {
                    int statusCode2 = error2.statusCode;
                    if (statusCode2 == 401) {
                        Context activity = myOrdersFragment.getActivity();
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused4) {
                        }
                        try {
                            activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception unused5) {
                        }
                        return;
                    } else if (statusCode2 == 503) {
                        Context activity = myOrdersFragment.getActivity();
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception unused6) {
                        }
                        return;
                    } else {
                        try {
                            // The status code goes out as the message, tagged with the orders
                            // endpoint, so a 500 is reported as "500" with kind "Network".
                            new ErrorReporter(myOrdersFragment.getActivity(), 0).report(String.valueOf(statusCode2), "https://www.dating.example/api/myorders/", "Network");
                        } catch (Exception unused7) {
                        }
                        // After reporting, the spinner is hidden and the retry view is shown with
                        // its animation; the retry button gets MyOrdersClickListener code 2.
                        myOrdersFragment.rootView.findViewById(R.id.myorders_progress).setVisibility(View.GONE);
                        myOrdersFragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) myOrdersFragment.rootView.findViewById(R.id.retry_lottie)).playAnimation();
                        myOrdersFragment.rootView.findViewById(R.id.retry_btn).setOnClickListener(new MyOrdersClickListener(myOrdersFragment, 2));
                        return;
                    }
                } else {
                    // With no error info there is nothing to report, but the same retry view is
                    // still shown.
                    myOrdersFragment.rootView.findViewById(R.id.myorders_progress).setVisibility(View.GONE);
                    myOrdersFragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                    ((LottieAnimationView) myOrdersFragment.rootView.findViewById(R.id.retry_lottie)).playAnimation();
                    myOrdersFragment.rootView.findViewById(R.id.retry_btn).setOnClickListener(new MyOrdersClickListener(myOrdersFragment, 2));
                    return;
                }
        }
    }

    @Override
    public void onResponse(Object obj) {
        String str = (String) obj;
        MyOrdersFragment myOrdersFragment = this.fragment;
        try {
            // This first pass only checks for a ban: a decrypted "success" of 10 opens
            // UserBannedActivity, while any decrypt or parse failure is swallowed here.
            Context activity = myOrdersFragment.getActivity();
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception unused) {
            }
            String decrypted;
            try {
                JSONObject jSONObject = new JSONObject(str);
                decrypted = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception unused2) {
                // A payload that fails to parse or decrypt becomes "{}", so the success lookup
                // below throws and the ban check is skipped.
                decrypted = new JSONObject().toString();
            }
            if (new JSONObject(decrypted).getInt("success") == 10) {
                Context bannedActivity = myOrdersFragment.getActivity();
                try {
                    bannedActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused3) {
                }
                bannedActivity.startActivity(new Intent(bannedActivity, UserBannedActivity.class));
            }
        } catch (Exception unused4) {
        }
        try {
            myOrdersFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception unused5) {
        }
        String str2;
        try {
            JSONObject jSONObject2 = new JSONObject(str);
            // The body is decrypted again for rendering; a ban found above does not stop this
            // pass.
            str2 = PayloadDecryptor.decrypt(jSONObject2.getString("data"), jSONObject2.getString("nonce"), jSONObject2.getString("signature"));
        } catch (Exception unused6) {
            // Falling back to "{}" makes the "sub_info" lookup below throw JSONException, which is
            // reported as a Json error and leaves the spinner showing.
            str2 = new JSONObject().toString();
        }
        try {
            JSONObject jSONObject = new JSONObject(str2);
            myOrdersFragment.subInfo = jSONObject.getJSONArray("sub_info");
            myOrdersFragment.hedStatus = jSONObject.getString("hed_status");
            // The list is replaced on every response, so an unsuccessful reply installs an empty
            // adapter rather than keeping the old orders.
            myOrdersFragment.orders = new ArrayList();
            if (jSONObject.getInt("success") == 1) {
                // Orders are joined in a fixed order, "response1", then "response", then
                // "response2"; with 2, 3 and 1 entries they fill positions 0 to 1, 2 to 4 and 5.
                for (int i2 = 0; i2 < jSONObject.getJSONArray("response1").length(); i2++) {
                    myOrdersFragment.orders.add(jSONObject.getJSONArray("response1").getJSONObject(i2));
                }
                for (int i3 = 0; i3 < jSONObject.getJSONArray("response").length(); i3++) {
                    myOrdersFragment.orders.add(jSONObject.getJSONArray("response").getJSONObject(i3));
                }
                for (int i4 = 0; i4 < jSONObject.getJSONArray("response2").length(); i4++) {
                    myOrdersFragment.orders.add(jSONObject.getJSONArray("response2").getJSONObject(i4));
                }
            }
            ((LinearLayout) myOrdersFragment.headerView.findViewById(R.id.upg_btn_layout)).removeAllViews();
            // Because the holder has just been emptied, repeated responses never stack several
            // upgrade buttons in the header.
            LayoutInflater from = LayoutInflater.from(myOrdersFragment.getActivity());
            StorageManager.getDefault();
            // Design 0 is inflated first, so it stays the button for the old layout when
            // "upgrade_button_abtest" is missing (optInt gives 0) or outside 0 to 5.
            View inflate = from.inflate(R.layout.myorders_upg_design0, null);
            // The new layout ignores the A/B value and always uses its own design.
            if (myOrdersFragment.isNewLayout) {
                inflate = from.inflate(R.layout.myorders_upg_design0_new, null);
            } else {
                switch (jSONObject.optInt("upgrade_button_abtest")) {
                    case 0:
                        inflate = from.inflate(R.layout.myorders_upg_design0, null);
                        break;
                    case 1:
                        inflate = from.inflate(R.layout.myorders_upg_design1, null);
                        break;
                    case 2:
                        inflate = from.inflate(R.layout.myorders_upg_design2, null);
                        break;
                    case 3:
                        inflate = from.inflate(R.layout.myorders_upg_design3, null);
                        break;
                    case 4:
                        inflate = from.inflate(R.layout.myorders_upg_design4, null);
                        break;
                    case 5:
                        inflate = from.inflate(R.layout.myorders_upg_design5, null);
                        break;
                }
            }
            ((LinearLayout) myOrdersFragment.headerView.findViewById(R.id.upg_btn_layout)).addView(inflate);
            // An empty "text" hides the whole upgrade button; a missing "upgrade_tab" throws and
            // is reported as a Json error after the button has already been added.
            if (jSONObject.getJSONObject("upgrade_tab").getString("text").equals("")) {
                inflate.findViewById(R.id.submit_btn).setVisibility(View.GONE);
            } else {
                inflate.findViewById(R.id.submit_btn).setVisibility(View.VISIBLE);
                ((TextView) inflate.findViewById(R.id.mo_settings_upg_txt)).setText(jSONObject.getJSONObject("upgrade_tab").getString("title"));
                ((TextView) inflate.findViewById(R.id.mo_upg_subtxt)).setText(jSONObject.getJSONObject("upgrade_tab").getString("text"));
                if (myOrdersFragment.isNewLayout) {
                    // In the new layout the arrow is always hidden and the renew button always
                    // shown, carrying "button_text" or, when that is empty, the tab title.
                    if (jSONObject.getJSONObject("upgrade_tab").getString("button_text").equals("")) {
                        inflate.findViewById(R.id.mo_upg_arrow).setVisibility(View.GONE);
                        inflate.findViewById(R.id.mo_renew_btn).setVisibility(View.VISIBLE);
                        ((TextView) inflate.findViewById(R.id.mo_renew_btn)).setText(jSONObject.getJSONObject("upgrade_tab").getString("title"));
                    } else {
                        inflate.findViewById(R.id.mo_upg_arrow).setVisibility(View.GONE);
                        inflate.findViewById(R.id.mo_renew_btn).setVisibility(View.VISIBLE);
                        ((TextView) inflate.findViewById(R.id.mo_renew_btn)).setText(jSONObject.getJSONObject("upgrade_tab").getString("button_text"));
                    }
                    // New-layout taps go to MyOrdersClickListener code 3, old-layout taps to code
                    // 4.
                    inflate.findViewById(R.id.submit_btn).setOnClickListener(new MyOrdersClickListener(myOrdersFragment, 3));
                } else {
                    // In the old layout an empty "button_text" shows the arrow instead of the
                    // renew button.
                    if (jSONObject.getJSONObject("upgrade_tab").getString("button_text").equals("")) {
                        inflate.findViewById(R.id.mo_upg_arrow).setVisibility(View.VISIBLE);
                        inflate.findViewById(R.id.mo_renew_btn).setVisibility(View.GONE);
                    } else {
                        inflate.findViewById(R.id.mo_upg_arrow).setVisibility(View.GONE);
                        inflate.findViewById(R.id.mo_renew_btn).setVisibility(View.VISIBLE);
                        ((TextView) inflate.findViewById(R.id.mo_renew_btn)).setText(jSONObject.getJSONObject("upgrade_tab").getString("button_text"));
                    }
                    inflate.findViewById(R.id.submit_btn).setOnClickListener(new MyOrdersClickListener(myOrdersFragment, 4));
                }
            }
            // The adapter receives the fragment, the orders list built above and the layout flag.
            PaymentAdapter paymentAdapter = new PaymentAdapter(myOrdersFragment, myOrdersFragment.orders, myOrdersFragment.getActivity(), myOrdersFragment.isNewLayout);
            myOrdersFragment.listView.setAdapter(paymentAdapter);
            myOrdersFragment.listView.setVisibility(View.VISIBLE);
            // The spinner is hidden only after the adapter is installed, so any failure above
            // leaves it showing.
            myOrdersFragment.rootView.findViewById(R.id.myorders_progress).setVisibility(View.GONE);
        } catch (JSONException e) {
            try {
                // Only JSON errors are reported, with the exception text as the message; any other
                // exception while rendering is dropped silently.
                new ErrorReporter(myOrdersFragment.getActivity(), 0).report(e.toString(), "https://www.dating.example/api/myorders/", "Json");
            } catch (Exception unused7) {
            }
        } catch (Exception unused8) {
        }
    }
}
