/*
 * A single click handler whose int kind selects one of several unrelated actions, each acting on
 * the object held in target at the index held in position. Photo kinds read a profile JSON and
 * open ViewPhotoActivity with the tap point, the name, the index and the photo list. Wallet-ID
 * kinds write the stored phone plus a suffix into the enter_wallet_id field. Payment kinds pick a
 * wallet entry and then either start a payment, create an order or open a details popup. List
 * kinds record a chosen country or bank. Many branches swallow their exceptions, so on bad data a
 * click often does nothing.
 */
package app.callbacks2;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvomex.utils.ErrorReporter;
import app.likes.BankListAdapter;
import app.likes.PurchaseBankListAdapter;
import app.likes.VisitorsAdapter;

import com.talvomex.EwalletActivity;
import com.talvomex.EwalletforPurchasesActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.NewEwalletActivity;
import com.talvomex.NewForwardProfileActivity;
import com.talvomex.NewLikesShowProfileActivity;
import com.talvomex.NewOnlineShowProfileActivity;
import com.talvomex.NewPayUUPIActivity;
import com.talvomex.NewPaytmUPIActivity;
import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.NewRazorpayCollectActivity;
import com.talvomex.NewSelectBankActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.OldForwardProfileActivity;
import com.talvomex.OldLikesShowProfileActivity;
import com.talvomex.OldMyProfileActivity;
import com.talvomex.OldOnlineShowProfileActivity;
import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.PayUUPIActivity;
import com.talvomex.PayUUPIForPurchasesActivity;
import com.talvomex.PaytmUPIActivity;
import com.talvomex.PaytmUPIForPurchasesActivity;
import com.talvomex.R;
import com.talvomex.RazorpayCollectActivity;
import com.talvomex.RazorpayCollectForPurchasesActivity;
import com.talvomex.SelectBankActivity;
import com.talvomex.SelectBankForPurchasesActivity;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.ViewPhotoActivity;
import com.talvomex.upgrade.activity.CompletePaymentForPurchasesActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are immutable, so one listener can be built per row or page and attached at bind time.
 * Each branch casts target to the type it expects, so a kind paired with the wrong target type
 * throws ClassCastException on click, not at construction.
 */
public final class PhotoAndWalletClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 through 28 have their own case, and any other value,
     * negatives included, falls into the default purchase-bank branch.
     */
    public final int kind;
    /**
     * Either the owning screen or an adapter, depending on kind. For photo kinds it is an adapter
     * whose source field holds the real screen.
     */
    public final Object target;
    /**
     * Index of the clicked item, reused as the wallet entry, the suffix index, the start photo or
     * the list row, depending on kind.
     */
    public final int position;

    /**
     * The parameters arrive as (target, position, kind), which is not the order the fields are
     * declared in, so callers must pass the target first and the kind last.
     */
    public PhotoAndWalletClickListener(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    /**
     * Kind 10: opens the full-screen photo viewer for the profile shown in a fragment, starting at
     * the tapped page.
     */
    private final void openPhotoViewerFromProfile(View view) {
        MultiPageAdapter pagerAdapter = (MultiPageAdapter) this.target;
        int position = this.position;
        QuickMatchFragment fragment = (QuickMatchFragment) pagerAdapter.source;
        try {
            // A profile whose photos_count is zero, or which has no such key, opens nothing. A
            // missing key throws JSONException, which the outer catch swallows.
            if (fragment.currentProfile.getInt("photos_count") != 0) {
                // The zero enter and exit animation ids, paired with the no-animation flag below,
                // keep the system from animating the switch.
                Bundle bundle = ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0).toBundle();
                Intent intent = new Intent(fragment.getActivity(), ViewPhotoActivity.class).putExtra("width", 0);
                DisplayMetrics metrics = new DisplayMetrics();
                fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // cx is the horizontal screen centre in pixels, using integer division: a
                // 1080-pixel-wide display gives 540, and 1081 also gives 540.
                Intent centeredIntent = intent.putExtra("cx", metrics.widthPixels / 2);
                // Fragment screens add the title bar height to the offset, which the
                // activity-based variants leave out.
                int height = fragment.rootView.findViewById(R.id.profile_title).getHeight();
                int offset = QuickMatchFragment.dpToPx(10) + height;
                // cy is the vertical centre of the pager in screen terms. For example, with a
                // pager 800 tall, dpToPx(10) returning 30, a title 120 tall and a scroll of 200,
                // cy = 400 + 30 + 120 - 200 = 350. Scrolling further down lowers cy.
                fragment.startActivity(centeredIntent.putExtra("cy",
                                fragment.rootView.findViewById(R.id.qmatch_mainpager).getHeight() / 2 + offset
                                        - fragment.rootView.findViewById(R.id.sticky_scroll).getScrollY())
                        .putExtra("name", fragment.currentProfile.getString("youname")).putExtra("position", position)
                        .putExtra("photos", fragment.currentProfile.getJSONArray("youphotos_list").toString()).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), bundle);
            }
        } catch (Exception e) {
        }
    }

    private final void fillRazorpayWalletId(View view) {
        NewRazorpayCollectActivity activity = (NewRazorpayCollectActivity) this.target;
        int position = this.position;
        int defaultFlag = NewRazorpayCollectActivity.DEFAULT_FLAG;
        // This is the first dereference of the activity, so a null target throws here, outside the
        // try, rather than being swallowed.
        activity.getClass();
        try {
            ((EditText) activity.findViewById(R.id.enter_wallet_id)).setText(activity.obj.getString("phone") + activity.upi[position]);
            ((EditText) activity.findViewById(R.id.enter_wallet_id))
                    .setSelection(((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString().length());
        } catch (Exception e1) {
        }
    }

    /**
     * Kind 12: same phone-plus-suffix fill, but the suffix comes from a JSON array. An index past
     * its end throws JSONException, which is swallowed and leaves the field unchanged.
     */
    private final void fillSelectPaymentWalletId(View view) {
        NewSelectPaymentActivity activity = (NewSelectPaymentActivity) this.target;
        int position = this.position;
        int defaultIndex = NewSelectPaymentActivity.DEFAULT_INDEX;
        activity.getClass();
        try {
            ((EditText) activity.findViewById(R.id.enter_wallet_id)).setText(activity.paymentConfig.getString("phone") + activity.topVpaHandles.getString(position));
            ((EditText) activity.findViewById(R.id.enter_wallet_id))
                    .setSelection(((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString().length());
        } catch (Exception e) {
        }
    }

    /**
     * Kind 13: photo viewer for an activity-hosted profile. Here cy leaves out any title height,
     * so the offset is dpToPx(10) alone.
     */
    private final void openOldForwardPhotos(View view) {
        MultiPageAdapter pagerAdapter = (MultiPageAdapter) this.target;
        int position = this.position;
        OldForwardProfileActivity activity = (OldForwardProfileActivity) pagerAdapter.source;
        try {
            // This screen keeps its profile in profileData, whereas the other activity variants
            // read profileJson or profile. The keys read are the same.
            if (activity.profileData.getInt("photos_count") != 0) {
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                Intent intent = new Intent(activity, ViewPhotoActivity.class).putExtra("width", 0);
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                Intent centeredIntent = intent.putExtra("cx", metrics.widthPixels / 2);
                int offset = OldForwardProfileActivity.dpToPx(10);
                activity.startActivity(centeredIntent.putExtra("cy",
                                activity.findViewById(R.id.qmatch_mainpager).getHeight() / 2 + offset
                                        - activity.findViewById(R.id.sticky_scroll).getScrollY())
                        .putExtra("name", activity.profileData.getString("youname")).putExtra("position", position)
                        .putExtra("photos", activity.profileData.getJSONArray("youphotos_list").toString()).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), bundle);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Kind 14: same viewer launch as kind 13, reading the profile from profileJson on its source
     * activity.
     */
    private final void openOldLikesPhotos(View view) {
        MultiPageAdapter pagerAdapter = (MultiPageAdapter) this.target;
        int position = this.position;
        OldLikesShowProfileActivity activity = (OldLikesShowProfileActivity) pagerAdapter.source;
        try {
            if (activity.profileJson.getInt("photos_count") != 0) {
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                Intent intent = new Intent(activity, ViewPhotoActivity.class).putExtra("width", 0);
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                Intent centeredIntent = intent.putExtra("cx", metrics.widthPixels / 2);
                int offset = OldLikesShowProfileActivity.dpToPx(10);
                activity.startActivity(centeredIntent.putExtra("cy",
                                activity.findViewById(R.id.qmatch_mainpager).getHeight() / 2 + offset
                                        - activity.findViewById(R.id.sticky_scroll).getScrollY())
                        .putExtra("name", activity.profileJson.getString("youname")).putExtra("position", position)
                        .putExtra("photos", activity.profileJson.getJSONArray("youphotos_list").toString()).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), bundle);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Kind 15: opens the user's own photo gallery for a result rather than the shared viewer, and
     * sends no screen coordinates.
     */
    private final void openMyPhotos(View view) {
        MultiPageAdapter pagerAdapter = (MultiPageAdapter) this.target;
        int position = this.position;
        OldMyProfileActivity activity = (OldMyProfileActivity) pagerAdapter.source;
        try {
            // Unlike the other photo kinds, this one plays the open_popup enter animation.
            Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
            // The launch happens only when the myphotos array is non-empty. Only JSONException is
            // caught here, so any other failure propagates to the caller of onClick.
            if (activity.profile.getJSONArray("myphotos").length() > 0) {
                // Request code 1001 is what the owning activity sees in its result callback.
                // current carries the tapped index, and pics_count carries the length of the
                // activity's photos field, not the myphotos array checked above.
                activity.startActivityForResult(new Intent(activity, MyPhotosActivity.class).putExtra("current", position)
                        .putExtra("pics_count", activity.photos.length()), 1001, bundle);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Kind 16: activity-hosted viewer launch, the same pattern as kind 14.
     */
    private final void openOldOnlinePhotos(View view) {
        MultiPageAdapter pagerAdapter = (MultiPageAdapter) this.target;
        int position = this.position;
        OldOnlineShowProfileActivity activity = (OldOnlineShowProfileActivity) pagerAdapter.source;
        try {
            if (activity.profileJson.getInt("photos_count") != 0) {
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                Intent intent = new Intent(activity, ViewPhotoActivity.class).putExtra("width", 0);
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                Intent centeredIntent = intent.putExtra("cx", metrics.widthPixels / 2);
                int offset = OldOnlineShowProfileActivity.dpToPx(10);
                activity.startActivity(centeredIntent.putExtra("cy",
                                activity.findViewById(R.id.qmatch_mainpager).getHeight() / 2 + offset
                                        - activity.findViewById(R.id.sticky_scroll).getScrollY())
                        .putExtra("name", activity.profileJson.getString("youname")).putExtra("position", position)
                        .putExtra("photos", activity.profileJson.getJSONArray("youphotos_list").toString()).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), bundle);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Kind 17: activity-hosted viewer launch for the older match detail screen.
     */
    private final void openOldQuickMatchPhotos(View view) {
        MultiPageAdapter pagerAdapter = (MultiPageAdapter) this.target;
        int position = this.position;
        OldQuickMatchDetailActivity activity = (OldQuickMatchDetailActivity) pagerAdapter.source;
        try {
            if (activity.profileJson.getInt("photos_count") != 0) {
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                Intent intent = new Intent(activity, ViewPhotoActivity.class).putExtra("width", 0);
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                Intent centeredIntent = intent.putExtra("cx", metrics.widthPixels / 2);
                int offset = OldQuickMatchDetailActivity.dpToPx(10);
                activity.startActivity(centeredIntent.putExtra("cy",
                                activity.findViewById(R.id.qmatch_mainpager).getHeight() / 2 + offset
                                        - activity.findViewById(R.id.sticky_scroll).getScrollY())
                        .putExtra("name", activity.profileJson.getString("youname")).putExtra("position", position)
                        .putExtra("photos", activity.profileJson.getJSONArray("youphotos_list").toString()).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), bundle);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Kind 18: fragment-hosted viewer launch, the same as kind 10, including the title height in
     * cy.
     */
    private final void openMatchProfilePhotos(View view) {
        MultiPageAdapter pagerAdapter = (MultiPageAdapter) this.target;
        int position = this.position;
        QuickMatchFragment2 fragment = (QuickMatchFragment2) pagerAdapter.source;
        try {
            if (fragment.currentProfile.getInt("photos_count") != 0) {
                Bundle bundle = ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0).toBundle();
                Intent intent = new Intent(fragment.getActivity(), ViewPhotoActivity.class).putExtra("width", 0);
                DisplayMetrics metrics = new DisplayMetrics();
                fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                Intent centeredIntent = intent.putExtra("cx", metrics.widthPixels / 2);
                int height = fragment.rootView.findViewById(R.id.profile_title).getHeight();
                int offset = QuickMatchFragment2.dpToPx(10) + height;
                fragment.startActivity(centeredIntent.putExtra("cy",
                                fragment.rootView.findViewById(R.id.qmatch_mainpager).getHeight() / 2 + offset
                                        - fragment.rootView.findViewById(R.id.sticky_scroll).getScrollY())
                        .putExtra("name", fragment.currentProfile.getString("youname")).putExtra("position", position)
                        .putExtra("photos", fragment.currentProfile.getJSONArray("youphotos_list").toString()).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), bundle);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Kind 19: fragment-hosted viewer launch from the search-results fragment, again including the
     * title height.
     */
    private final void openProfileDetailPhotos(View view) {
        MultiPageAdapter pagerAdapter = (MultiPageAdapter) this.target;
        int position = this.position;
        SearchResultsFragment fragment = (SearchResultsFragment) pagerAdapter.source;
        try {
            if (fragment.currentProfile.getInt("photos_count") != 0) {
                Bundle bundle = ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0).toBundle();
                Intent intent = new Intent(fragment.getActivity(), ViewPhotoActivity.class).putExtra("width", 0);
                DisplayMetrics metrics = new DisplayMetrics();
                fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                Intent centeredIntent = intent.putExtra("cx", metrics.widthPixels / 2);
                int height = fragment.rootView.findViewById(R.id.profile_title).getHeight();
                int offset = SearchResultsFragment.dpToPx(10) + height;
                fragment.startActivity(centeredIntent.putExtra("cy",
                                fragment.rootView.findViewById(R.id.qmatch_mainpager).getHeight() / 2 + offset
                                        - fragment.rootView.findViewById(R.id.sticky_scroll).getScrollY())
                        .putExtra("name", fragment.currentProfile.getString("youname")).putExtra("position", position)
                        .putExtra("photos", fragment.currentProfile.getJSONArray("youphotos_list").toString()).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), bundle);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Kind 20: phone-plus-suffix fill with the suffix taken from a JSON array by position.
     */
    private final void fillPayUUPIWalletId(View view) {
        PayUUPIActivity activity = (PayUUPIActivity) this.target;
        int position = this.position;
        int zeroValue = PayUUPIActivity.ZERO_VALUE;
        activity.getClass();
        try {
            ((EditText) activity.findViewById(R.id.enter_wallet_id)).setText(activity.orderObject.getString("phone") + activity.topVpaHandles.getString(position));
            ((EditText) activity.findViewById(R.id.enter_wallet_id))
                    .setSelection(((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString().length());
        } catch (Exception e) {
        }
    }

    /**
     * Kind 21: phone-plus-suffix fill from a plain string array. An out-of-range position throws
     * ArrayIndexOutOfBoundsException, which is swallowed.
     */
    private final void fillPayUUPIPurchasesWalletId(View view) {
        PayUUPIForPurchasesActivity activity = (PayUUPIForPurchasesActivity) this.target;
        int position = this.position;
        int defaultFlags = PayUUPIForPurchasesActivity.DEFAULT_FLAGS;
        activity.getClass();
        try {
            ((EditText) activity.findViewById(R.id.enter_wallet_id)).setText(activity.orderData.getString("phone") + activity.upiSuggestions[position]);
            ((EditText) activity.findViewById(R.id.enter_wallet_id))
                    .setSelection(((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString().length());
        } catch (Exception e) {
        }
    }

    /**
     * Kind 22: phone-plus-suffix fill. The phone comes from orderJson and the suffix from
     * upiHandles.
     */
    private final void fillPaytmUPIWalletId(View view) {
        PaytmUPIActivity activity = (PaytmUPIActivity) this.target;
        int position = this.position;
        int defaultFlag = PaytmUPIActivity.defaultFlag;
        activity.getClass();
        try {
            ((EditText) activity.findViewById(R.id.enter_wallet_id)).setText(activity.orderJson.getString("phone") + activity.upiHandles[position]);
            ((EditText) activity.findViewById(R.id.enter_wallet_id))
                    .setSelection(((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString().length());
        } catch (Exception e) {
        }
    }

    /**
     * Kind 23: phone-plus-suffix fill. The phone comes from orderData and the suffix from
     * upiHandles.
     */
    private final void fillPaytmUPIPurchasesWalletId(View view) {
        PaytmUPIForPurchasesActivity activity = (PaytmUPIForPurchasesActivity) this.target;
        int position = this.position;
        int initialValue = PaytmUPIForPurchasesActivity.initialValue;
        activity.getClass();
        try {
            ((EditText) activity.findViewById(R.id.enter_wallet_id)).setText(activity.orderData.getString("phone") + activity.upiHandles[position]);
            ((EditText) activity.findViewById(R.id.enter_wallet_id))
                    .setSelection(((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString().length());
        } catch (Exception e) {
        }
    }

    /**
     * Kind 24: phone-plus-suffix fill with suffixes from upiSuffixes.
     */
    private final void fillRazorpayCollectWalletId(View view) {
        RazorpayCollectActivity activity = (RazorpayCollectActivity) this.target;
        int position = this.position;
        int defaultValue = RazorpayCollectActivity.DEFAULT_VALUE;
        activity.getClass();
        try {
            ((EditText) activity.findViewById(R.id.enter_wallet_id)).setText(activity.orderJson.getString("phone") + activity.upiSuffixes[position]);
            ((EditText) activity.findViewById(R.id.enter_wallet_id))
                    .setSelection(((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString().length());
        } catch (Exception e) {
        }
    }

    /**
     * Kind 25: phone-plus-suffix fill, with the phone read from paymentDetails.
     */
    private final void fillRazorpayPurchasesWalletId(View view) {
        RazorpayCollectForPurchasesActivity activity = (RazorpayCollectForPurchasesActivity) this.target;
        int position = this.position;
        int defaultFlag = RazorpayCollectForPurchasesActivity.DEFAULT_FLAG;
        activity.getClass();
        try {
            ((EditText) activity.findViewById(R.id.enter_wallet_id)).setText(activity.paymentDetails.getString("phone") + activity.upiSuffixes[position]);
            ((EditText) activity.findViewById(R.id.enter_wallet_id))
                    .setSelection(((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString().length());
        } catch (Exception e) {
        }
    }

    /**
     * Kind 26: phone-plus-suffix fill, with the suffix from a JSON array, as in kind 12.
     */
    private final void fillSelectPaymentWalletId2(View view) {
        SelectPaymentActivity activity = (SelectPaymentActivity) this.target;
        int position = this.position;
        int none = SelectPaymentActivity.NONE;
        activity.getClass();
        try {
            ((EditText) activity.findViewById(R.id.enter_wallet_id)).setText(activity.paymentData.getString("phone") + activity.topVpaHandles.getString(position));
            ((EditText) activity.findViewById(R.id.enter_wallet_id))
                    .setSelection(((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString().length());
        } catch (Exception e) {
        }
    }

    /**
     * Kind 27: opens a visitor's profile detail, or a notice if that row is in the adapter's
     * hidden list.
     */
    private final void onVisitorClicked(View view) {
        VisitorsAdapter visitorsAdapter = (VisitorsAdapter) this.target;
        ArrayList items = visitorsAdapter.items;
        Context context = visitorsAdapter.context;
        // This runs before the hidden check, so it applies to the view on both outcomes.
        ErrorReporter.disableFor(view, false, view, 300L);
        ArrayList hiddenPositions = visitorsAdapter.hiddenPositions;
        int clickedPosition = this.position;
        // position is autoboxed to Integer, so contains compares it by value against the stored
        // entries.
        if (!hiddenPositions.contains(clickedPosition)) {
            // The preferences are stored on the adapter before recordVisit is called.
            visitorsAdapter.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            try {
                // A row without a userid skips recording the visit, but the profile still opens
                // below.
                visitorsAdapter.recordVisit(((JSONObject) items.get(clickedPosition)).getString("userid"));
            } catch (JSONException e) {
            }
            // The context is cast to Activity for the animation bundle, so an adapter built with a
            // non-Activity context throws here.
            Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, R.anim.open_popup, 0).toBundle();
            // useNewLayout picks which detail screen opens. The whole row JSON is passed as text
            // under json, together with its index and the origin tag Visitors.
            context.startActivity(new Intent(context, visitorsAdapter.useNewLayout ? NewQuickMatchDetailActivity.class : OldQuickMatchDetailActivity.class)
                    .putExtra("from", "Visitors").putExtra("position", clickedPosition)
                    .putExtra("json", ((JSONObject) items.get(clickedPosition)).toString()), bundle);
            return;
        }
        // Reached only for hidden positions. The popup shows a fixed message with an empty title,
        // and no transition is played.
        if (hiddenPositions.contains(clickedPosition)) {
            Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle();
            context.startActivity(new Intent(context, ThankYouPopupActivity.class).putExtra("title", "")
                    .putExtra("msg", "You have already blocked this profile"), bundle);
        }
    }

    /**
     * Kind 28: marks a bank as selected in a filterable list and writes its index in the full list
     * into the host screen.
     */
    private final void onBankSelected(View view) {
        BankListAdapter listAdapter = (BankListAdapter) this.target;
        int position = this.position;
        // items may be a filtered subset, so position indexes the visible list, not the full one.
        String bankName = listAdapter.items[position].toString();
        listAdapter.selectedItem = bankName;
        listAdapter.notifyDataSetChanged();
        // This translates the visible row into an index in the full list. For example, with
        // allItems [A, B, C] and items [C], row 0 gives "C" and index 2. A name absent from
        // allItems gives -1.
        int indexInBank = Arrays.asList(listAdapter.allItems).indexOf(bankName);
        Activity host = listAdapter.activity;
        // The same adapter serves two host screens. Any host that is not SelectBankActivity is
        // cast to NewSelectBankActivity and throws ClassCastException if it is neither.
        if (host instanceof SelectBankActivity) {
            SelectBankActivity activity = (SelectBankActivity) host;
            // getCurrentFocus returns null when no view has focus, and the check avoids calling
            // getWindowToken on null. "input_method" is the value of Context.INPUT_METHOD_SERVICE.
            if (activity.getCurrentFocus() != null) {
                ((InputMethodManager) activity.getSystemService("input_method"))
                        .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
            // The host keeps only the full-list index, not the name.
            activity.selectedIndex = indexInBank;
            return;
        }
        // This host stores the same index in a field named selection.
        NewSelectBankActivity activity = (NewSelectBankActivity) host;
        if (activity.getCurrentFocus() != null) {
            ((InputMethodManager) activity.getSystemService("input_method"))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        activity.selection = indexInBank;
    }

    /**
     * Dispatches on kind. Cases 0 through 9 are handled inline, 10 through 28 call the private
     * helpers above, and every other value uses the default branch.
     */
    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        int position = this.position;
        Object target = this.target;
        switch (kind) {
            case 0: {
                // Kind 0: returns the tapped item to the activity that started the picker.
                CountryCodeAdapter adapter = (CountryCodeAdapter) target;
                Activity host = adapter.activity;
                Intent i = new Intent();
                i.putExtra("which", adapter.items[position].toString());
                // The caller receives the chosen item under the
                // "which" extra.
                host.setResult(Activity.RESULT_OK, i);
                // finish comes before overridePendingTransition so the closing screen slides out
                // with push_out_bottom and the screen below has no enter animation.
                host.finish();
                host.overridePendingTransition(0, R.anim.push_out_bottom);
                return;
            }
            case 1: {
                // Kind 1: chooses a wallet entry and routes the payment by the entry's
                // subscription flag and by whether the app package named in the lookup is
                // installed and recent enough.
                EwalletActivity activity = (EwalletActivity) target;
                int bank = EwalletActivity.INITIAL_VALUE;
                ErrorReporter.disableFor(view, false, view, 300L);
                try {
                    // Looks up ewallets.banks[position]. A missing key or an out-of-range index
                    // throws and is swallowed, so the click does nothing.
                    JSONObject wallet = activity.obj.getJSONObject("ewallets").getJSONArray("banks").getJSONObject(position);
                    // Subscribed entries go straight to proceedPayment and skip the package check.
                    if (wallet.getBoolean("subscription_status")) {
                        activity.proceedPayment(wallet);
                        return;
                    }

                    // Paytm is used only when its app is installed with a supported version
                    boolean paytmReady = false;
                    // Any failure inside the check leaves paytmReady false, which falls through to
                    // proceedPayment.
                    try {
                        PackageManager pm = activity.getPackageManager();
                        String v = null;
                        try {
                            // NameNotFoundException means the package is not installed and leaves
                            // v null, so the version comparison is skipped.
                            v = pm.getPackageInfo("net.one97.paytm", PackageManager.GET_ACTIVITIES).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        if (v != null) {
                            PackageManager pm1 = activity.getPackageManager();
                            String v1 = null;
                            try {
                                v1 = pm1.getPackageInfo("net.one97.paytm", PackageManager.GET_ACTIVITIES).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                            // The installed versionName is passed to compareVersion, and zero or
                            // more counts as supported.
                            paytmReady = EwalletActivity.compareVersion(v1) >= 0;
                        }
                    } catch (Exception e) {
                    }
                    if (paytmReady) {
                        // The dialog cannot be cancelled or dismissed by touch. It is stored on
                        // the activity because only the activity's own code can close it.
                        activity.progdia = new ProgressDialog(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
                        activity.progdia.setMessage("Loading...");
                        activity.progdia.setTitle("");
                        activity.progdia.setCancelable(false);
                        activity.progdia.setCanceledOnTouchOutside(false);
                        activity.progdia.show();
                        // Order creation gets the activity's amount plus the chosen entry.
                        // proceedPayment is not called on this path.
                        activity.createOrder(activity.amount, wallet);
                        return;
                    }

                    // Fallback when the package is missing, too old or could not be checked.
                    activity.proceedPayment(wallet);
                } catch (Exception e) {
                }
                return;
            }
            case 2: {
                // Kind 2: the purchases version of kind 1. It has no subscription check, and when
                // the app route is unavailable it collects payment details itself.
                EwalletforPurchasesActivity activity = (EwalletforPurchasesActivity) target;
                int channel = EwalletforPurchasesActivity.DEFAULT_INT;
                ErrorReporter.disableFor(view, false, view, 300L);
                JSONObject bank;
                try {
                    // If the entry cannot be read, the click returns before the package check
                    // runs.
                    bank = activity.orderJson.getJSONObject("ewallets").getJSONArray("banks").getJSONObject(position);
                } catch (Exception e) {
                    return;
                }
                // Paytm is used only when its app is installed with a supported version
                boolean paytmReady = false;
                try {
                    PackageManager pm = activity.getPackageManager();
                    String v = null;
                    try {
                        v = pm.getPackageInfo("net.one97.paytm", PackageManager.GET_ACTIVITIES).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    if (v != null) {
                        PackageManager pm1 = activity.getPackageManager();
                        String v1 = null;
                        try {
                            v1 = pm1.getPackageInfo("net.one97.paytm", PackageManager.GET_ACTIVITIES).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        // Uses the same version rule as kind 1, through this activity's own
                        // compareVersion.
                        paytmReady = EwalletforPurchasesActivity.compareVersion(v1) >= 0;
                    }
                } catch (Exception e) {
                }
                try {
                    if (paytmReady) {
                        activity.progressDialog = new ProgressDialog(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
                        activity.progressDialog.setMessage("Loading...");
                        activity.progressDialog.setTitle("");
                        activity.progressDialog.setCancelable(false);
                        activity.progressDialog.setCanceledOnTouchOutside(false);
                        activity.progressDialog.show();
                        // Starts payment with payAmount and the entry, then returns without
                        // building the details intent.
                        activity.startPayment(activity.payAmount, bank);
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
                try {
                    // The intent is created before the email and mobile test so both paths share
                    // purchase_type and digits.
                    Intent intent = new Intent(activity, CompletePaymentForPurchasesActivity.class);
                    intent.putExtra("purchase_type", activity.purchaseType);
                    // digits is read with getInt, so an entry without it throws, the exception is
                    // swallowed, and neither the screen nor the popup opens.
                    intent.putExtra("digits", bank.getInt("digits"));
                    // Only when the entry needs neither an email nor a mobile number does the
                    // payment screen open at once with every field filled here.
                    if (!bank.getBoolean("email") && !bank.getBoolean("mobile")) {
                        intent.putExtra("code", activity.couponCode);
                        intent.putExtra("total", activity.payAmount);
                        intent.putExtra("bank", bank.getString("value"));
                        intent.putExtra("mobile", "");
                        intent.putExtra("phone", activity.orderJson.getString("phone"));
                        intent.putExtra("gateway", "ewallet");
                        intent.putExtra("pg", "EW");
                        intent.putExtra("email", activity.prefs.getString("emailid", ""));
                        intent.putExtra("uname", activity.prefs.getString("username", ""));
                        intent.putExtra("bank_value", bank.getString("bank_value"));
                        // The card fields are sent as empty strings because this route pays from a
                        // wallet entry, not a card.
                        intent.putExtra("ccnum", "");
                        intent.putExtra("ccname", "");
                        intent.putExtra("ccvv", "");
                        intent.putExtra("ccexpmon", "");
                        intent.putExtra("ccexpyr", "");
                        intent.putExtra("firstname", activity.prefs.getString("username", ""));
                        intent.putExtra("amount", activity.payAmount);
                        intent.putExtra("pay", "E Wallets");
                        intent.putExtra("surl", activity.orderJson.getString("surl"));
                        intent.putExtra("furl", activity.orderJson.getString("furl"));
                        intent.putExtra("id", activity.prefs.getString("userid", ""));
                        // productinfo and membership read the same package name from the package
                        // at packageIndex, and membership_type comes from that same object.
                        intent.putExtra("productinfo", activity.orderJson.getJSONArray("packages").getJSONObject(activity.packageIndex).getString("package"));
                        intent.putExtra("bankcode", bank.getString("value"));
                        intent.putExtra("key", activity.orderJson.getString("key"));
                        intent.putExtra("txnid", activity.orderJson.getString("txnid"));
                        intent.putExtra("mid", activity.orderJson.getString("mid"));
                        intent.putExtra("redirecturl", activity.orderJson.getString("redirecturl"));
                        intent.putExtra("membership", activity.orderJson.getJSONArray("packages").getJSONObject(activity.packageIndex).getString("package"));
                        intent.putExtra("membership_type", activity.orderJson.getJSONArray("packages").getJSONObject(activity.packageIndex).getString("membership_type"));
                        intent.putExtra("cardhide", bank.getBoolean("cardhide"));
                        intent.putExtra("cardshow", bank.getBoolean("cardshow"));
                        intent.putExtra("rid", activity.requestId);
                        // The payment screen slides in from the right while this one slides out to
                        // the left.
                        activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                        return;
                    }

                    // Otherwise a popup asks for whichever of email and mobile the entry needs.
                    View popupView = LayoutInflater.from(activity).inflate(R.layout.old_wallet_popup, null);
                    activity.popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Each input is hidden independently, so an entry can ask for one of them or
                    // both.
                    if (!bank.getBoolean("email")) {
                        popupView.findViewById(R.id.enter_wallet_id).setVisibility(View.GONE);
                    }

                    if (!bank.getBoolean("mobile")) {
                        popupView.findViewById(R.id.mobile_number).setVisibility(View.GONE);
                    }

                    ((TextView) popupView.findViewById(R.id.mobile_number)).setText(activity.orderJson.getString("phone"));
                    ((TextView) popupView.findViewById(R.id.enter_wallet_id)).setText(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("emailid", ""));
                    ((TextView) popupView.findViewById(R.id.popup_title)).setText(bank.getString("name"));
                    // The submit handler gets the popup view and the partly built intent, which so
                    // far holds only purchase_type and digits, plus the entry.
                    popupView.findViewById(R.id.wallet_submit_btn).setOnClickListener(new CardButtonListener(activity, popupView, intent, bank, 1));
                    popupView.findViewById(R.id.back_arrow).setOnClickListener(new EwalletClickListener2(activity, 1));
                    activity.popupWindow.setContentView(popupView);
                    activity.popupWindow.setAnimationStyle(R.style.PopupAnimation);
                    // Shown full screen, anchored to the bottom of the activity's decor view.
                    activity.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.FILL, 0, 0);
                    // These flags are set after the popup is already showing, and update() is what
                    // applies them to the visible window.
                    activity.popupWindow.setOutsideTouchable(true);
                    activity.popupWindow.setFocusable(true);
                    activity.popupWindow.update();
                    activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                } catch (Exception e) {
                }
                return;
            }
            case 3: {
                // Kind 3: the same routing as kind 1 for the newer wallet screen. It uses
                // startPayment both for subscribed entries and as the fallback.
                NewEwalletActivity activity = (NewEwalletActivity) target;
                int channel = NewEwalletActivity.DEFAULT_VALUE;
                ErrorReporter.disableFor(view, false, view, 300L);
                try {
                    JSONObject bank = activity.orderData.getJSONObject("ewallets").getJSONArray("banks").getJSONObject(position);
                    // Subscribed entries start payment at once and skip the package check.
                    if (bank.getBoolean("subscription_status")) {
                        activity.startPayment(bank);
                        return;
                    }

                    // Paytm is used only when its app is installed with a supported version
                    boolean paytmReady = false;
                    try {
                        PackageManager pm = activity.getPackageManager();
                        String v = null;
                        try {
                            v = pm.getPackageInfo("net.one97.paytm", PackageManager.GET_ACTIVITIES).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        if (v != null) {
                            PackageManager pm1 = activity.getPackageManager();
                            String v1 = null;
                            try {
                                v1 = pm1.getPackageInfo("net.one97.paytm", PackageManager.GET_ACTIVITIES).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                            paytmReady = NewEwalletActivity.compareVersion(v1) >= 0;
                        }
                    } catch (Exception ignored) {
                    }
                    if (paytmReady) {
                        activity.progressDialog = new ProgressDialog(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
                        activity.progressDialog.setMessage("Loading...");
                        activity.progressDialog.setTitle("");
                        activity.progressDialog.setCancelable(false);
                        activity.progressDialog.setCanceledOnTouchOutside(false);
                        activity.progressDialog.show();
                        activity.createOrder(activity.amount, bank);
                        return;
                    }

                    // Reached when the package is absent, below the supported version, or its
                    // check failed.
                    activity.startPayment(bank);
                } catch (Exception e) {
                }
                return;
            }
            case 4: {
                // Kind 4: activity-hosted viewer launch. target is an adapter, and its source is
                // the screen.
                NewForwardProfileActivity activity = (NewForwardProfileActivity) ((MultiPageAdapter) target).source;
                try {
                    if (activity.profileJson.getInt("photos_count") != 0) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        Intent intent = new Intent(activity, ViewPhotoActivity.class).putExtra("width", 0);
                        DisplayMetrics metrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        Intent centeredIntent = intent.putExtra("cx", metrics.widthPixels / 2);
                        int offset = NewForwardProfileActivity.dpToPx(10);
                        // Together with the 0,0 custom
                        // animation bundle it suppresses the system transition, so the viewer can
                        // do its own animation from cx and cy.
                        activity.startActivity(centeredIntent.putExtra("cy",
                                        activity.findViewById(R.id.qmatch_mainpager).getHeight() / 2 + offset - activity.findViewById(R.id.sticky_scroll).getScrollY())
                                .putExtra("name", activity.profileJson.getString("youname")).putExtra("position", position)
                                .putExtra("photos", activity.profileJson.getJSONArray("youphotos_list").toString()).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), bundle);
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 5: {
                // Kind 5: viewer launch reading the profile from the field named profile.
                NewLikesShowProfileActivity activity = (NewLikesShowProfileActivity) ((MultiPageAdapter) target).source;
                try {
                    if (activity.profile.getInt("photos_count") != 0) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        Intent intent = new Intent(activity, ViewPhotoActivity.class).putExtra("width", 0);
                        DisplayMetrics metrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        Intent centeredIntent = intent.putExtra("cx", metrics.widthPixels / 2);
                        int offset = NewLikesShowProfileActivity.dpToPx(10);
                        activity.startActivity(centeredIntent.putExtra("cy",
                                        activity.findViewById(R.id.qmatch_mainpager).getHeight() / 2 + offset - activity.findViewById(R.id.sticky_scroll).getScrollY())
                                .putExtra("name", activity.profile.getString("youname")).putExtra("position", position)
                                .putExtra("photos", activity.profile.getJSONArray("youphotos_list").toString()).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), bundle);
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 6: {
                // Kind 6: viewer launch, the same as kind 5 on a different host screen.
                NewOnlineShowProfileActivity activity = (NewOnlineShowProfileActivity) ((MultiPageAdapter) target).source;
                try {
                    if (activity.profile.getInt("photos_count") != 0) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        Intent intent = new Intent(activity, ViewPhotoActivity.class).putExtra("width", 0);
                        DisplayMetrics metrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        Intent centeredIntent = intent.putExtra("cx", metrics.widthPixels / 2);
                        int offset = NewOnlineShowProfileActivity.dpToPx(10);
                        activity.startActivity(centeredIntent.putExtra("cy",
                                        activity.findViewById(R.id.qmatch_mainpager).getHeight() / 2 + offset - activity.findViewById(R.id.sticky_scroll).getScrollY())
                                .putExtra("name", activity.profile.getString("youname")).putExtra("position", position)
                                .putExtra("photos", activity.profile.getJSONArray("youphotos_list").toString()).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), bundle);
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 7: {
                // Kind 7: phone-plus-suffix fill with the suffix from a JSON array.
                NewPayUUPIActivity activity = (NewPayUUPIActivity) target;
                int custom0Code = NewPayUUPIActivity.DEFAULT_CODE;
                activity.getClass();
                try {
                    ((EditText) activity.findViewById(R.id.enter_wallet_id)).setText(activity.orderData.getString("phone") + activity.topVpaHandles.getString(position));
                    ((EditText) activity.findViewById(R.id.enter_wallet_id)).setSelection(((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString().length());
                } catch (Exception e) {
                }
                return;
            }
            case 8: {
                // Kind 8: phone-plus-suffix fill with the suffix from a string array.
                NewPaytmUPIActivity activity = (NewPaytmUPIActivity) target;
                int custom0Code = NewPaytmUPIActivity.unset;
                activity.getClass();
                try {
                    ((EditText) activity.findViewById(R.id.enter_wallet_id)).setText(activity.orderJson.getString("phone") + activity.upiSuffixes[position]);
                    ((EditText) activity.findViewById(R.id.enter_wallet_id)).setSelection(((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString().length());
                } catch (Exception e) {
                }
                return;
            }
            case 9: {
                // Kind 9: activity-hosted viewer launch for the newer match detail screen.
                NewQuickMatchDetailActivity activity = (NewQuickMatchDetailActivity) ((MultiPageAdapter) target).source;
                try {
                    if (activity.profileJson.getInt("photos_count") != 0) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        Intent intent = new Intent(activity, ViewPhotoActivity.class).putExtra("width", 0);
                        DisplayMetrics metrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        Intent centeredIntent = intent.putExtra("cx", metrics.widthPixels / 2);
                        int offset = NewQuickMatchDetailActivity.dpToPx(10);
                        activity.startActivity(centeredIntent.putExtra("cy",
                                        activity.findViewById(R.id.qmatch_mainpager).getHeight() / 2 + offset - activity.findViewById(R.id.sticky_scroll).getScrollY())
                                .putExtra("name", activity.profileJson.getString("youname")).putExtra("position", position)
                                .putExtra("photos", activity.profileJson.getJSONArray("youphotos_list").toString()).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), bundle);
                    }
                } catch (Exception e) {
                }
                return;
            }
            // Cases 10 through 28 each delegate to one private helper and return. The helpers read
            // target and position from the fields, not from these locals.
            case 10:
                openPhotoViewerFromProfile(view);
                return;
            case 11:
                fillRazorpayWalletId(view);
                return;
            case 12:
                fillSelectPaymentWalletId(view);
                return;
            case 13:
                openOldForwardPhotos(view);
                return;
            case 14:
                openOldLikesPhotos(view);
                return;
            case 15:
                openMyPhotos(view);
                return;
            case 16:
                openOldOnlinePhotos(view);
                return;
            case 17:
                openOldQuickMatchPhotos(view);
                return;
            case 18:
                openMatchProfilePhotos(view);
                return;
            case 19:
                openProfileDetailPhotos(view);
                return;
            case 20:
                fillPayUUPIWalletId(view);
                return;
            case 21:
                fillPayUUPIPurchasesWalletId(view);
                return;
            case 22:
                fillPaytmUPIWalletId(view);
                return;
            case 23:
                fillPaytmUPIPurchasesWalletId(view);
                return;
            case 24:
                fillRazorpayCollectWalletId(view);
                return;
            case 25:
                fillRazorpayPurchasesWalletId(view);
                return;
            case 26:
                fillSelectPaymentWalletId2(view);
                return;
            case 27:
                onVisitorClicked(view);
                return;
            case 28:
                onBankSelected(view);
                return;
            default: {
                // Any kind above 28 or below 0 treats target as the purchase-bank adapter, so a
                // mistyped kind surfaces as a ClassCastException.
                PurchaseBankListAdapter listAdapter2 = (PurchaseBankListAdapter) target;
                // The chained assignment stores the visible row's name as the selection and keeps
                // it for the lookup. notifyDataSetChanged then redraws the rows.
                String bankName = listAdapter2.selectedItem = listAdapter2.items[position].toString();
                listAdapter2.notifyDataSetChanged();
                // Maps the visible row to its index in the full list, giving -1 when the name is
                // absent, as in kind 28.
                int indexInBank = Arrays.asList(listAdapter2.allItems).indexOf(bankName);
                SelectBankForPurchasesActivity activity = listAdapter2.activity;
                // Hides the soft keyboard only when some view has focus, as in the other bank
                // branch.
                if (activity.getCurrentFocus() != null) {
                    ((InputMethodManager) activity.getSystemService("input_method"))
                            .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
                // This branch has a single host type and no try block, so an out-of-range position
                // throws to the caller.
                activity.selectedIndex = indexInBank;
                return;
            }
        }
    }
}
