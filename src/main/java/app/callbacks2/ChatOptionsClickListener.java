/*
 * Handles taps on the chat-thread screen, with the action code given to the constructor choosing
 * what onClick does. Some codes act at once: they send a signed skip request, start the upgrade,
 * photo or info popup activities, reload the chat, open the quick match detail or go back. The
 * default branch builds an options dropdown under the options button and gives its rows new
 * instances of this class with codes 6 to 10, so those choices come back through the same switch.
 * The dropdown and the confirmation and report dialogs all share the activity's one popupWindow
 * field, and most branches swallow their exceptions.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvomex.ChatInfoPopup;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.PhotoMandatoryPopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;

import app.core.ConfigHolder;
import com.talvomex.utils.ErrorReporter;
import insets.WindowInsetsListener;
import signing.RequestSigner;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A click listener assigned to UI elements for navigation or action triggers in {@link com.talvomex.NewChatThreadActivity}.
 */
public final class ChatOptionsClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick: codes 0 to 15 have their own case, and any other value toggles
     * the options dropdown.
     */
    final int action;
    /**
     * Screen whose prefs, partnerJson, popupWindow and chatType fields the branches read and
     * overwrite.
     */
    final NewChatThreadActivity activity;

    public ChatOptionsClickListener(NewChatThreadActivity itemClickListener2, int i) {
        this.action = i;
        this.activity = itemClickListener2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int i = this.action;
        NewChatThreadActivity activity = this.activity;
        switch (i) {
            // Skip: reports a dislike of the current chat partner to the server in a background
            // request.
            case 0:
                int i2 = NewChatThreadActivity.DEFAULT_FLAG;
                activity.getClass();
                try {
                    // A screen-change event is logged only when the tracking preference is on; the
                    // request below is sent either way.
                    if (activity.prefs.getBoolean("track_amplitude", false)) {
                        ((TalvoMexApplication) activity.getApplication()).trackScreenChange("Skip sent");
                    }
                    // The payload holds the user's own name, status (default "0"), the partner id
                    // and the page the skip came from.
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("myname", activity.prefs.getString("username", ""));
                    jSONObject.put("mystatus", activity.prefs.getString("mystatus", "0"));
                    // A partner without "userid" just leaves "vid" out; the request is still sent.
                    try {
                        jSONObject.put("vid", activity.partnerJson.getString("userid"));
                    } catch (JSONException unused) {
                    }
                    jSONObject.put("from_page", "chat");
                    // RequestSigner, built with mode 7, takes the payload and the current time and
                    // returns the map that becomes the request parameters.
                    HashMap map = new RequestSigner(activity, 7).sign(jSONObject, System.currentTimeMillis());
                    // The endpoint comes from the "dislike_send_path" key in the "MyPref"
                    // preferences, with a built-in default, and the outcome goes to
                    // ChatResponseHandler instances built with codes 3 and 5.
                    ApiRequest2 apiRequest = new ApiRequest2(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("dislike_send_path", "https://www.chatapp.example/api/dislike/"), new ChatResponseHandler(activity, 3), new ChatResponseHandler(activity, 5), map, 16);
                    ((TalvoMexApplication) activity.getApplication()).submitRequest(apiRequest, activity);
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 1:
                int i3 = NewChatThreadActivity.DEFAULT_FLAG;
                activity.openQuickMatchDetail();
                return;
            case 2:
                int i4 = NewChatThreadActivity.DEFAULT_FLAG;
                activity.openQuickMatchDetail();
                return;
            // Retry: the retry panel is hidden and the progress view shown before loadChatData
            // runs, so the spinner is visible while the chat reloads.
            case 3:
                int i5 = NewChatThreadActivity.DEFAULT_FLAG;
                activity.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                activity.findViewById(R.id.chat_progress).setVisibility(View.VISIBLE);
                activity.loadChatData();
                return;
            // Opens the upgrade popup with a custom enter animation, passing the partner's image,
            // id and name along with fixed origin extras.
            case 4:
                int i6 = NewChatThreadActivity.DEFAULT_FLAG;
                activity.getClass();
                try {
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.upgrade_enter, 0).toBundle();
                    activity.startActivity(new Intent(activity, UpgradePopupActivity.class).putExtra("from", "chat").putExtra("user_image", activity.partnerJson.getString("youimage")).putExtra("upgrade_event", "Android_ChatText_Area").putExtra("vid", activity.partnerJson.getString("userid")).putExtra("youname", activity.partnerJson.getString("youname")), bundle);
                    return;
                } catch (JSONException unused3) {
                    return;
                }
            // Opens the photo-required popup with no transition animation, since both animation
            // resources are 0.
            case 5:
                int i7 = NewChatThreadActivity.DEFAULT_FLAG;
                activity.getClass();
                activity.startActivity(new Intent(activity, PhotoMandatoryPopupActivity.class).putExtra("from_direct_activity", true).putExtra("from", "chat"), ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle());
                return;
            // "View profile" row: the dropdown is closed before the detail screen opens.
            case 6:
                activity.popupWindow.dismiss();
                activity.openQuickMatchDetail();
                return;
            // "Unmatch" row: replaces the dropdown with a full-screen confirmation dialog.
            case 7:
                int i8 = NewChatThreadActivity.DEFAULT_FLAG;
                activity.getClass();
                try {
                    // The dropdown is dismissed before the field is overwritten, since afterwards
                    // nothing here refers to it any more.
                    activity.popupWindow.dismiss();
                    View inflate = LayoutInflater.from(activity).inflate(R.layout.old_block_user_popup_new, (ViewGroup) null);
                    // Close, yes and no are routed to PopupClickListener5 with codes 0, 1 and 2,
                    // each given the inflated view.
                    inflate.findViewById(R.id.close_popup).setOnClickListener(new PopupClickListener5(activity, inflate, 0));
                    try {
                        ((TextView) inflate.findViewById(R.id.block_title)).setText(activity.getResources().getString(R.string.chat_opt_unmatch));
                        ((TextView) inflate.findViewById(R.id.block_user_text)).setText("Are you sure you want to unmatch with  " + activity.partnerJson.getString("youname") + "?");
                    } catch (JSONException unused4) {
                    }
                    inflate.findViewById(R.id.block_yes).setOnClickListener(new PopupClickListener5(activity, inflate, 1));
                    inflate.findViewById(R.id.block_no).setOnClickListener(new PopupClickListener5(activity, inflate, 2));
                    // Width and height of -1 are MATCH_PARENT, so with Gravity.FILL at 0,0 on the
                    // root view the dialog covers the whole window.
                    activity.popupWindow = new PopupWindow(inflate, -1, -1);
                    // The null animation style turns off the window's own animation; the views
                    // animate themselves below.
                    activity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                    activity.popupWindow.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                    // These flags change after showAtLocation, and the update() call further down
                    // applies them to the window already on screen.
                    activity.popupWindow.setOutsideTouchable(true);
                    activity.popupWindow.setFocusable(true);
                    activity.popupWindow.setClippingEnabled(false);
                    activity.popupWindow.setOverlapAnchor(true);
                    WeakHashMap viewMap = ViewTagStore.viewMap;
                    // An insets listener built with code 19 is attached to the popup's content
                    // view.
                    ViewCompatHelper.setInsetsListener(activity.popupWindow.getContentView(), new MiscCallbacks(19));
                    activity.popupWindow.update();
                    activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // bg_view is made visible and fades from 0 to 1 over 200, while popup_view
                    // plays open_popup2 with BounceInterpolator2 built from 0.7 and 1.5.
                    View findViewById = inflate.findViewById(R.id.bg_view);
                    View findViewById2 = inflate.findViewById(R.id.popup_view);
                    findViewById.setVisibility(View.VISIBLE);
                    Animation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
                    alphaAnimation.setDuration(200);
                    findViewById.startAnimation(alphaAnimation);
                    Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                    loadAnimation.setInterpolator(new BounceInterpolator2(0.7F, 1.5F));
                    findViewById2.startAnimation(loadAnimation);
                    return;
                } catch (Exception unused5) {
                    return;
                }
            // "Safety" row: opens the safety tips page.
            case 8:
                int i9 = NewChatThreadActivity.DEFAULT_FLAG;
                activity.getClass();
                try {
                    ConfigHolder tabConfig = new ConfigHolder();
                    RequestSigner creatCustomTabIntent = tabConfig.buildCustomTabIntent();
                    // A non-null result from this call is used as the target package of the custom
                    // tab intent.
                    String browserPackage = android.support.v4.media.session.CustomTabsBrowser.j(activity);
                    tabConfig.setToolbarColor(Color.parseColor("#f3f4f9"));
                    tabConfig.hideTitle();
                    // With no suitable browser package found, the page opens in a normal browser.
                    if (browserPackage != null) {
                        creatCustomTabIntent.intent.setPackage(browserPackage);
                        creatCustomTabIntent.launchUrl(activity, Uri.parse("https://www.chatapp.example/securitytips/"));
                        return;
                    }
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.chatapp.example/securitytips/")));
                    return;
                } catch (Exception unused6) {
                    return;
                }
            // "Block" row: same dialog layout as unmatch, with PopupClickListener5 codes 3, 4 and
            // 5 and the layout's own title.
            case 9:
                activity.popupWindow.dismiss();
                View inflate2 = LayoutInflater.from(activity).inflate(R.layout.old_block_user_popup_new, (ViewGroup) null);
                inflate2.findViewById(R.id.close_popup).setOnClickListener(new PopupClickListener5(activity, inflate2, 3));
                // Only the partner-name lookup is guarded; an exception anywhere else in this
                // branch leaves onClick uncaught.
                try {
                    ((TextView) inflate2.findViewById(R.id.block_user_text)).setText("Are you sure you want to block " + activity.partnerJson.getString("youname") + " from viewing your profile or contacting you?");
                } catch (JSONException unused7) {
                }
                inflate2.findViewById(R.id.block_yes).setOnClickListener(new PopupClickListener5(activity, inflate2, 4));
                inflate2.findViewById(R.id.block_no).setOnClickListener(new PopupClickListener5(activity, inflate2, 5));
                activity.popupWindow = new PopupWindow(inflate2, -1, -1);
                activity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                activity.popupWindow.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                activity.popupWindow.setOutsideTouchable(true);
                activity.popupWindow.setFocusable(true);
                activity.popupWindow.setClippingEnabled(false);
                activity.popupWindow.setOverlapAnchor(true);
                WeakHashMap viewMap2 = ViewTagStore.viewMap;
                ViewCompatHelper.setInsetsListener(activity.popupWindow.getContentView(), new MiscCallbacks(20));
                activity.popupWindow.update();
                // The background view for the fade comes from ErrorReporter.getBackgroundView, not
                // from a direct lookup as in the unmatch branch.
                View backgroundView = ErrorReporter.getBackgroundView(activity.popupWindow, inflate2, R.id.bg_view);
                View findViewById3 = inflate2.findViewById(R.id.popup_view);
                Animation createFadeIn = ErrorReporter.createFadeAnimation(backgroundView, 0, 0.0F, 1.0F);
                createFadeIn.setDuration(200);
                backgroundView.startAnimation(createFadeIn);
                Animation loadAnimation2 = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                // The open animation starts through ErrorReporter with the same 0.7 and 1.5 values
                // the unmatch branch passes to BounceInterpolator2.
                ErrorReporter.startPopupAnimation(0.7F, 1.5F, loadAnimation2, findViewById3, loadAnimation2);
                return;
            // "Report" row: full-screen form with a reason spinner, a detail text box and a submit
            // button.
            case 10:
                int i10 = NewChatThreadActivity.DEFAULT_FLAG;
                activity.getClass();
                try {
                    activity.popupWindow.dismiss();
                    View inflate3 = LayoutInflater.from(activity).inflate(R.layout.old_report_user_popup_new, (ViewGroup) null);
                    inflate3.findViewById(R.id.close_popup).setOnClickListener(new PopupClickListener5(activity, inflate3, 6));
                    Spinner spinner = (Spinner) inflate3.findViewById(R.id.reportuser_reason);
                    // Spinner entries come from the abuse_spinner_array resource.
                    spinner.setAdapter(new ArrayAdapter(activity, R.layout.old_simple_list_item_1, activity.getResources().getStringArray(R.array.abuse_spinner_array)));
                    // Posted so SpinnerWidthRunnable (code 1) runs later, after the spinner is
                    // attached, rather than during inflation.
                    spinner.post(new SpinnerWidthRunnable(spinner, 1));
                    EditText editText = (EditText) inflate3.findViewById(R.id.reason_detail);
                    // Submit is handled by TaggedClickListener code 5, which is given the detail
                    // box and the spinner.
                    inflate3.findViewById(R.id.reason_submit).setOnClickListener(new TaggedClickListener(activity, editText, spinner, 5));
                    // CharCountWatcher code 1 holds the inflated view and is told of every edit to
                    // the detail box.
                    editText.addTextChangedListener(new CharCountWatcher(1, inflate3));
                    activity.popupWindow = new PopupWindow(inflate3, -1, -1);
                    activity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                    activity.popupWindow.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                    activity.popupWindow.setOutsideTouchable(true);
                    activity.popupWindow.setFocusable(true);
                    activity.popupWindow.setClippingEnabled(false);
                    activity.popupWindow.setOverlapAnchor(true);
                    WeakHashMap viewMap3 = ViewTagStore.viewMap;
                    // Here the insets listener goes on the layout's root view rather than on the
                    // popup's content view.
                    ViewCompatHelper.setInsetsListener(inflate3.findViewById(R.id.root), new WindowInsetsListener(21));
                    activity.popupWindow.update();
                    activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    View findViewById4 = inflate3.findViewById(R.id.bg_view);
                    View findViewById5 = inflate3.findViewById(R.id.popup_view);
                    findViewById4.setVisibility(View.VISIBLE);
                    Animation alphaAnimation2 = new AlphaAnimation(0.0F, 1.0F);
                    alphaAnimation2.setDuration(200);
                    findViewById4.startAnimation(alphaAnimation2);
                    Animation loadAnimation3 = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                    loadAnimation3.setInterpolator(new BounceInterpolator2(0.7F, 1.5F));
                    findViewById5.startAnimation(loadAnimation3);
                    return;
                } catch (Exception unused8) {
                    return;
                }
            case 11:
                int i11 = NewChatThreadActivity.DEFAULT_FLAG;
                // Opens the activity's timer popup.
                activity.openTimerPopup();
                return;
            case 12:
                int i12 = NewChatThreadActivity.DEFAULT_FLAG;
                // Routes through onBackPressed, so any back handling the activity adds also
                // applies to this button.
                activity.onBackPressed();
                return;
            // Codes 13 and 14 both open the info popup with the partner's "icon_mes" text, and
            // nothing opens if that key is missing.
            case 13:
                int i13 = NewChatThreadActivity.DEFAULT_FLAG;
                activity.getClass();
                try {
                    Bundle bundle2 = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    activity.startActivity(new Intent(activity, ChatInfoPopup.class).putExtra("msg", activity.partnerJson.getString("icon_mes")), bundle2);
                    return;
                } catch (JSONException unused9) {
                    return;
                }
            case 14:
                int i14 = NewChatThreadActivity.DEFAULT_FLAG;
                activity.getClass();
                try {
                    Bundle bundle3 = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    activity.startActivity(new Intent(activity, ChatInfoPopup.class).putExtra("msg", activity.partnerJson.getString("icon_mes")), bundle3);
                    return;
                } catch (JSONException unused10) {
                    return;
                }
            case 15:
                int i15 = NewChatThreadActivity.DEFAULT_FLAG;
                activity.openQuickMatchDetail();
                return;
            // Options button: each tap shows the dropdown if none is showing, or dismisses the one
            // on screen.
            default:
                int i16 = NewChatThreadActivity.DEFAULT_FLAG;
                activity.getClass();
                try {
                    PopupWindow popupWindow = activity.popupWindow;
                    // A null field, or a popup already dismissed by another branch, both count as
                    // closed, so the dropdown is rebuilt.
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        // The soft keyboard is hidden only when a view holds focus, because the
                        // window token comes from that view.
                        if (activity.getCurrentFocus() != null) {
                            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                        }
                        View inflate4 = LayoutInflater.from(activity).inflate(R.layout.old_chat_options_new, (ViewGroup) null);
                        inflate4.findViewById(R.id.view_profile).setOnClickListener(new ChatOptionsClickListener(activity, 6));
                        // The unmatch row is hidden for chatType "chat" and shown and wired for
                        // any other type; a null chatType throws here and the outer catch leaves
                        // no dropdown.
                        if (activity.chatType.equals("chat")) {
                            inflate4.findViewById(R.id.unmatch).setVisibility(View.GONE);
                        } else {
                            inflate4.findViewById(R.id.unmatch).setVisibility(View.VISIBLE);
                            inflate4.findViewById(R.id.unmatch).setOnClickListener(new ChatOptionsClickListener(activity, 7));
                        }
                        inflate4.findViewById(R.id.safety).setOnClickListener(new ChatOptionsClickListener(activity, 8));
                        inflate4.findViewById(R.id.block).setOnClickListener(new ChatOptionsClickListener(activity, 9));
                        inflate4.findViewById(R.id.report).setOnClickListener(new ChatOptionsClickListener(activity, 10));
                        // A new window each time, stored in the shared field so that the next tap
                        // and the row handlers can dismiss it.
                        PopupWindow popupWindow2 = new PopupWindow(activity);
                        activity.popupWindow = popupWindow2;
                        popupWindow2.setAnimationStyle(R.style.Animation);
                        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the dropdown spans the
                        // screen width and is as tall as its rows.
                        activity.popupWindow.setWidth(-1);
                        activity.popupWindow.setHeight(-2);
                        activity.popupWindow.setOutsideTouchable(true);
                        activity.popupWindow.setFocusable(true);
                        // A transparent ColorDrawable, so only the layout's own background is
                        // visible.
                        activity.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                        activity.popupWindow.setContentView(inflate4);
                        // Anchored just below the options button.
                        activity.popupWindow.showAsDropDown(activity.findViewById(R.id.show_options));
                        return;
                    }
                    // The field keeps the dismissed window, so the next tap fails isShowing() and
                    // builds a fresh dropdown.
                    activity.popupWindow.dismiss();
                    return;
                } catch (Exception unused11) {
                    return;
                }
        }
    }
}
