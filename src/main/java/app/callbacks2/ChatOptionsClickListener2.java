/*
 * Handles clicks on the chat thread screen's controls and its options dropdown. An integer action
 * id, fixed per listener, picks the branch inside a single onClick switch. Every branch works on
 * the shared ChatThreadActivity: it reads the activity's preferences and its otherUser JSON.
 * Several branches replace activity.popupWindow, the one field through which the dropdown and the
 * unmatch, block and report popups are shown and dismissed. The default branch builds the dropdown
 * and attaches new instances of this listener with ids 5 to 9 to its rows, so those ids expect the
 * dropdown to be stored in activity.popupWindow, which each of them dismisses first.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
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

import app.core.ConfigHolder;
import insets.InsetsListenerFactory;
import signing.RequestSigner;
import app.options.RequestOptions;
import app.ui.ViewCompatHelper;
import com.talvomex.utils.ErrorReporter;

import com.talvomex.ChatInfoPopup;
import com.talvomex.ChatThreadActivity;
import com.talvomex.PhotoMandatoryPopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener class serves many buttons; the action id given at construction picks the switch
 * branch, and any id without its own case falls through to the dropdown toggle.
 */
public final class ChatOptionsClickListener2 implements View.OnClickListener {
    /**
     * Ids 0 to 15 each have a case in onClick; any other value toggles the options dropdown.
     */
    public final int actionId;
    /**
     * The screen whose state the branches read and change, including its popupWindow field, which
     * is replaced whenever a branch opens a new popup.
     */
    public final ChatThreadActivity activity;

    public ChatOptionsClickListener2(ChatThreadActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    /**
     * The clicked view is ignored; what happens depends only on actionId and the captured
     * activity.
     */
    @Override
    public final void onClick(View v) {
        ChatThreadActivity activity = this.activity;
        switch (this.actionId) {
            case 0:
                activity.onBackPressed();
                return;
            case 1:
                try {
                    // The screen change is recorded only when the tracking preference is on; the
                    // request below is sent either way.
                    if (activity.preferences.getBoolean("track_amplitude", false)) {
                        TalvoMexApplication talvoMexApp = (TalvoMexApplication) activity.getApplication();
                        talvoMexApp.trackScreenChange("Skip sent");
                    }
                    // Request body: the user's own name and status from preferences, the other
                    // user's id as vid, and the source page; status defaults to "0" when unset.
                    JSONObject params = new JSONObject();
                    params.put("myname", activity.preferences.getString("username", ""));
                    params.put("mystatus", activity.preferences.getString("mystatus", "0"));
                    // A missing userid only drops vid from the body; the request is still signed
                    // and sent.
                    try {
                        params.put("vid", activity.otherUser.getString("userid"));
                    } catch (JSONException ignored) {
                    }
                    params.put("from_page", "chat");
                    // The signer takes the body and the current time and returns the parameter map
                    // that is actually submitted.
                    long machineTime = System.currentTimeMillis();
                    HashMap requestParams = new RequestSigner(activity, 7)
                            .sign(params, machineTime);
                    // The endpoint is read from the stored dislike_send_path preference, with the
                    // literal address used only when that key is absent.
                    String urlPath = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("dislike_send_path", "https://www.datingapp.example/api/dislike/");
                    // Two ChatThreadResponder instances, ids 0 and 1, are passed as the request's
                    // callbacks along with the signed parameters.
                    ProfileRequest jsonRequest = new ProfileRequest(
                            urlPath,
                            new ChatThreadResponder(activity, 0),
                            new ChatThreadResponder(activity, 1),
                            requestParams,
                            4
                    );
                    TalvoMexApplication talvoMexApp2 = (TalvoMexApplication) activity.getApplication();
                    talvoMexApp2.submitRequest(jsonRequest, activity);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            // Ids 2, 3 and 15 all lead to the same quick match detail screen.
            case 2:
            case 3:
            case 15:
                activity.openQuickMatchDetail();
                return;
            case 4:
                // The retry layout is hidden and the progress indicator shown before loading
                // starts, so the indicator is visible while loadChatThread runs.
                activity.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                activity.findViewById(R.id.chat_progress).setVisibility(View.VISIBLE);
                activity.loadChatThread();
                return;
            case 5:
                // View profile from the dropdown: the dropdown is closed before the detail screen
                // opens.
                activity.popupWindow.dismiss();
                activity.openQuickMatchDetail();
                return;
            case 6:
                try {
                    // Unmatch: closes the dropdown, then builds a full-screen confirmation from
                    // the shared block layout and gives it the unmatch title.
                    activity.popupWindow.dismiss();
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View popupView = inflater.inflate(R.layout.old_block_user_popup, null);
                    View closeBtn = popupView.findViewById(R.id.close_popup);
                    // Close, yes and no are wired to ChatPopupClickListener with ids 3, 4 and 5,
                    // each receiving this popup's view.
                    closeBtn.setOnClickListener(new ChatPopupClickListener(activity, popupView, 3));
                    // If otherUser has no youname, the title has already been set when the
                    // exception hits, but the message keeps the layout's own text.
                    try {
                        ((TextView) popupView.findViewById(R.id.block_title))
                                .setText(activity.getResources().getString(R.string.chat_opt_unmatch));
                        ((TextView) popupView.findViewById(R.id.block_user_text))
                                .setText("Are you sure you want to unmatch with  " + activity.otherUser.getString("youname") + "?");
                    } catch (JSONException ignored) {
                    }
                    View blockYesLayout = popupView.findViewById(R.id.block_yes);
                    blockYesLayout.setOnClickListener(new ChatPopupClickListener(activity, popupView, 4));
                    View blockNoLayout = popupView.findViewById(R.id.block_no);
                    blockNoLayout.setOnClickListener(new ChatPopupClickListener(activity, popupView, 5));
                    int width = ViewGroup.LayoutParams.MATCH_PARENT;
                    int height = ViewGroup.LayoutParams.MATCH_PARENT;
                    // MATCH_PARENT in both directions makes the popup fill the window; storing it
                    // in activity.popupWindow means a later dropdown toggle dismisses this popup.
                    activity.popupWindow = new PopupWindow(popupView, width, height);
                    // No window-level animation is used; the entrance effect comes entirely from
                    // the view animations started at the end.
                    activity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                    View decorView = activity.getWindow().getDecorView();
                    View rootView = decorView.getRootView();
                    // The popup is anchored to the decor root so it covers the whole window.
                    activity.popupWindow.showAtLocation(rootView, Gravity.FILL, 0, 0);
                    // These flags are set after the popup is already showing, so the update() call
                    // below is what applies them to the visible window.
                    activity.popupWindow.setOutsideTouchable(true);
                    activity.popupWindow.setFocusable(true);
                    activity.popupWindow.setClippingEnabled(false);
                    activity.popupWindow.setOverlapAnchor(true);

                    View contentView = activity.popupWindow.getContentView();
                    RequestOptions requestOptions = new RequestOptions(28);
                    ViewCompatHelper.setInsetsListener(contentView, requestOptions);
                    activity.popupWindow.update();
                    Drawable backgroundDrawable = new BitmapDrawable();
                    activity.popupWindow.setBackgroundDrawable(backgroundDrawable);
                    View bgView = popupView.findViewById(R.id.bg_view);
                    View popupView1 = popupView.findViewById(R.id.popup_view);
                    // The bg_view layer fades in from transparent to opaque over 200 ms while the
                    // popup_view card plays open_popup2 with a BounceInterpolator2 built from 0.7
                    // and 1.5.
                    bgView.setVisibility(View.VISIBLE);
                    Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(200);
                    bgView.startAnimation(alphaAnimation);
                    Animation openPopupAnim = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                    BounceInterpolator2 interpolator = new BounceInterpolator2(0.7f, 1.5f);
                    openPopupAnim.setInterpolator(interpolator);
                    popupView1.startAnimation(openPopupAnim);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 7:
                try {
                    // Safety tips: when a package name is found, the page opens in a custom tab
                    // with toolbar colour #f3f4f9 and no title.
                    ConfigHolder colourBuilder = new ConfigHolder();
                    RequestSigner builder = colourBuilder.buildCustomTabIntent();
                    String packageName = android.support.v4.media.session.CustomTabsBrowser.j(activity);
                    int colour = Color.parseColor("#f3f4f9");
                    colourBuilder.setToolbarColor(colour);
                    colourBuilder.hideTitle();
                    // When no package name is found the page opens in a normal browser.
                    if (packageName != null) {
                        // The builder's intent is pinned to the found package before launchUrl, so
                        // the tab opens in that app.
                        Intent intent = builder.intent;
                        intent.setPackage(packageName);
                        Context context = activity;
                        String url = "https://www.datingapp.example/securitytips/";
                        Uri parsed = Uri.parse(url);
                        builder.launchUrl(context, parsed);
                        return;
                    }
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.datingapp.example/securitytips/")));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 8:
                // Block: the same full-screen confirmation layout as unmatch, keeping the layout's
                // title, with ChatPopupClickListener ids 0, 1 and 2 for close, yes and no.
                activity.popupWindow.dismiss();
                LayoutInflater inflater2 = LayoutInflater.from(activity);
                View popupView2 = inflater2.inflate(R.layout.old_block_user_popup, null);
                View closeBtn2 = popupView2.findViewById(R.id.close_popup);
                closeBtn2.setOnClickListener(new ChatPopupClickListener(activity, popupView2, 0));
                try {
                    ((TextView) popupView2.findViewById(R.id.block_user_text))
                            .setText("Are you sure you want to block " + activity.otherUser.getString("youname") + " from viewing your profile or contacting you?");
                } catch (JSONException ignored) {
                }
                View blockYesLayout2 = popupView2.findViewById(R.id.block_yes);
                blockYesLayout2.setOnClickListener(new ChatPopupClickListener(activity, popupView2, 1));
                View blockNoLayout2 = popupView2.findViewById(R.id.block_no);
                blockNoLayout2.setOnClickListener(new ChatPopupClickListener(activity, popupView2, 2));
                int width2 = ViewGroup.LayoutParams.MATCH_PARENT;
                int height2 = ViewGroup.LayoutParams.MATCH_PARENT;
                // The block confirmation replaces the dropdown in activity.popupWindow.
                activity.popupWindow = new PopupWindow(popupView2, width2, height2);
                activity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                View decorView2 = activity.getWindow().getDecorView();
                View rootView2 = decorView2.getRootView();
                activity.popupWindow.showAtLocation(rootView2, Gravity.FILL, 0, 0);
                activity.popupWindow.setOutsideTouchable(true);
                activity.popupWindow.setFocusable(true);
                activity.popupWindow.setClippingEnabled(false);
                activity.popupWindow.setOverlapAnchor(true);

                View contentView2 = activity.popupWindow.getContentView();
                RequestOptions requestOptions2 = new RequestOptions(27);
                ViewCompatHelper.setInsetsListener(contentView2, requestOptions2);
                activity.popupWindow.update();
                // Helper calls on ErrorReporter look up bg_view and create and start the
                // animations, using the same 200 ms fade and 0.7/1.5 bounce values as the unmatch
                // popup.
                View bgView2 = ErrorReporter.getBackgroundView(activity.popupWindow, popupView2, R.id.bg_view);
                View popupContent2 = popupView2.findViewById(R.id.popup_view);
                Animation alphaAnim1 = ErrorReporter.createFadeAnimation(bgView2, 0, 0.0f, 1.0f);
                alphaAnim1.setDuration(200);
                bgView2.startAnimation(alphaAnim1);
                Animation bounceAnim = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                ErrorReporter.startPopupAnimation(0.7f, 1.5f, bounceAnim, popupContent2, bounceAnim);
                return;
            case 9:
                try {
                    // Report: closes the dropdown and shows a full-screen form with a reason
                    // spinner, a free-text detail field and a submit button.
                    activity.popupWindow.dismiss();
                    LayoutInflater inflater3 = LayoutInflater.from(activity);
                    View popupView3 = inflater3.inflate(R.layout.old_report_user_popup, null);
                    View closeBtn3 = popupView3.findViewById(R.id.close_popup);
                    // The close button uses ChatPopupClickListener id 6.
                    closeBtn3.setOnClickListener(new ChatPopupClickListener(activity, popupView3, 6));
                    Spinner reportReasonSpr = (Spinner) popupView3.findViewById(R.id.reportuser_reason);
                    String[] abuseReasons = activity.getResources().getStringArray(R.array.abuse_spinner_array);
                    // populating abuse reasons
                    ArrayAdapter<String> reasonAdapter = new ArrayAdapter<>(activity, R.layout.old_simple_list_item_1, abuseReasons);
                    reportReasonSpr.setAdapter(reasonAdapter);
                    // Posting to the spinner's queue makes SpinnerWidthRunnable run after the
                    // spinner has been attached and laid out.
                    reportReasonSpr.post(new SpinnerWidthRunnable(reportReasonSpr, 0));
                    // internal reason details
                    EditText reasonDetailTxt = (EditText) popupView3.findViewById(R.id.reason_detail);
                    // submit button for report user
                    View submitReasonLayout = popupView3.findViewById(R.id.reason_submit);
                    // The submit listener receives the detail field and the spinner themselves, so
                    // it reads the chosen reason and text when submit is tapped, not now.
                    submitReasonLayout.setOnClickListener(new TaggedClickListener(activity, reasonDetailTxt, reportReasonSpr, 1));
                    // character count on reason detail change
                    reasonDetailTxt.addTextChangedListener(new CharCountWatcher(0, popupView3));
                    int width3 = ViewGroup.LayoutParams.MATCH_PARENT;
                    int height3 = ViewGroup.LayoutParams.MATCH_PARENT;
                    activity.popupWindow = new PopupWindow(popupView3, width3, height3);
                    activity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                    View decorView3 = activity.getWindow().getDecorView();
                    View rootView3 = decorView3.getRootView();
                    activity.popupWindow.showAtLocation(rootView3, Gravity.FILL, 0, 0);
                    activity.popupWindow.setOutsideTouchable(true);
                    activity.popupWindow.setFocusable(true);
                    activity.popupWindow.setClippingEnabled(false);
                    activity.popupWindow.setOverlapAnchor(true);

                    // Unlike the other popups, the insets listener goes on the layout's root
                    // child, built by an InsetsListenerFactory, instead of on the popup's content
                    // view.
                    View contentView3 = popupView3.findViewById(R.id.root);
                    InsetsListenerFactory listenerFactory = new InsetsListenerFactory(7);
                    ViewCompatHelper.setInsetsListener(contentView3, listenerFactory);
                    activity.popupWindow.update();
                    Drawable backgroundDrawable = new BitmapDrawable();
                    activity.popupWindow.setBackgroundDrawable(backgroundDrawable);
                    View bgView3 = popupView3.findViewById(R.id.bg_view);
                    View popupContent3 = popupView3.findViewById(R.id.popup_view);
                    // Same entrance as the unmatch popup: a 200 ms fade of bg_view and the
                    // open_popup2 bounce on popup_view.
                    bgView3.setVisibility(View.VISIBLE);
                    Animation alphaAnim2 = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnim2.setDuration(200);
                    bgView3.startAnimation(alphaAnim2);
                    Animation bounceAnim2 = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                    BounceInterpolator2 interpolator2 = new BounceInterpolator2(0.7f, 1.5f);
                    bounceAnim2.setInterpolator(interpolator2);
                    popupContent3.startAnimation(bounceAnim2);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 10:
                activity.showWarningPopup();
                return;
            case 11:
                try {
                    // Upgrade prompt: enters with upgrade_enter and carries the other user's
                    // image, id and name plus the source tags chat and Android_ChatText_Area.
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(activity, R.anim.upgrade_enter, 0);
                    Bundle bundle = options.toBundle();
                    Intent upgradeIntent = new Intent(activity, UpgradePopupActivity.class)
                            .putExtra("from", "chat")
                            .putExtra("user_image", activity.otherUser.getString("youimage"))
                            .putExtra("upgrade_event", "Android_ChatText_Area")
                            .putExtra("vid", activity.otherUser.getString("userid"))
                            .putExtra("youname", activity.otherUser.getString("youname"));
                    // Reached only when all three otherUser keys exist; a missing one throws
                    // inside the extras chain and nothing is launched.
                    activity.startActivity(upgradeIntent, bundle);
                } catch (JSONException ignored) {
                }
                return;
            case 12:
                // Photo requirement popup, opened with no enter or exit animation and flagged as
                // started directly from this screen.
                ActivityOptions options2 = ActivityOptions.makeCustomAnimation(activity, 0, 0);
                Bundle bundle2 = options2.toBundle();
                Intent photoIntent = new Intent(activity, PhotoMandatoryPopupActivity.class)
                        .putExtra("from_direct_activity", true)
                        .putExtra("from", "chat");
                activity.startActivity(photoIntent, bundle2);
                return;
            case 13:
                try {
                    // Opens ChatInfoPopup with the other user's icon_mes text and no animation;
                    // without that key nothing opens.
                    ActivityOptions options3 = ActivityOptions.makeCustomAnimation(activity, 0, 0);
                    Bundle bundle3 = options3.toBundle();
                    Intent infoIntent = new Intent(activity, ChatInfoPopup.class)
                            .putExtra("msg", activity.otherUser.getString("icon_mes"));
                    activity.startActivity(infoIntent, bundle3);
                } catch (JSONException ignored) {
                }
                return;
            case 14:
                try {
                    // Same launch as id 13.
                    ActivityOptions options4 = ActivityOptions.makeCustomAnimation(activity, 0, 0);
                    Bundle bundle4 = options4.toBundle();
                    Intent infoIntent = new Intent(activity, ChatInfoPopup.class)
                            .putExtra("msg", activity.otherUser.getString("icon_mes"));
                    activity.startActivity(infoIntent, bundle4);
                } catch (JSONException ignored) {
                }
                return;
            default:
                // toggle the chat options dropdown
                break;
        }
        // Dropdown toggle: a popup showing in activity.popupWindow is dismissed, otherwise the
        // options dropdown is built and shown. Because the unmatch, block and report popups are
        // stored in the same field, a click here while one of them is showing closes it instead of
        // opening the dropdown.
        try {
            PopupWindow popupWindow = activity.popupWindow;
            if (popupWindow != null && popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
            } else {
                // The keyboard is hidden only when some view has focus, since the window token
                // comes from that view.
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    // Hide keyboard
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    IBinder windowToken = activity.getCurrentFocus().getWindowToken();
                    inputManager.hideSoftInputFromWindow(windowToken, 0);
                }
                // opening popup
                LayoutInflater inflater4 = LayoutInflater.from(activity);
                View popupView4 = inflater4.inflate(R.layout.old_chat_options, null);

                // view profile button
                View viewProfile = popupView4.findViewById(R.id.view_profile);
                // Each dropdown row gets a fresh listener of this class whose id selects its
                // branch above: 5 profile, 6 unmatch, 7 safety, 8 block, 9 report.
                viewProfile.setOnClickListener(new ChatOptionsClickListener2(activity, 5));

                // Launch unmatch popup button
                // toggle unmatch option based on chat type
                if (activity.chatType.equals("chat")) {
                    // Unmatch is offered only when chatType is not "chat"; otherwise the row stays
                    // hidden and gets no listener.
                    popupView4.findViewById(R.id.unmatch).setVisibility(View.GONE);
                } else {
                    popupView4.findViewById(R.id.unmatch).setVisibility(View.VISIBLE);
                    popupView4.findViewById(R.id.unmatch).setOnClickListener(new ChatOptionsClickListener2(activity, 6));
                }

                // opening safety tips
                popupView4.findViewById(R.id.safety).setOnClickListener(new ChatOptionsClickListener2(activity, 7));

                // Launch block popup button
                popupView4.findViewById(R.id.block).setOnClickListener(new ChatOptionsClickListener2(activity, 8));

                // Launch report popup button
                popupView4.findViewById(R.id.report).setOnClickListener(new ChatOptionsClickListener2(activity, 9));

                // creating the popup
                int width4 = ViewGroup.LayoutParams.MATCH_PARENT;
                int height4 = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Unlike the confirmation popups, this one is created empty and then sized: full
                // width, with height wrapping its rows.
                activity.popupWindow = new PopupWindow(activity);
                activity.popupWindow.setAnimationStyle(R.style.Animation);
                activity.popupWindow.setWidth(width4);
                activity.popupWindow.setHeight(height4);
                activity.popupWindow.setOutsideTouchable(true);
                activity.popupWindow.setFocusable(true);
                // A transparent background is set so that touches outside the dropdown can dismiss
                // it.
                activity.popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                activity.popupWindow.setContentView(popupView4);
                // Shown as a dropdown below the show_options view, so that view must exist in the
                // activity layout.
                View anchorView = activity.findViewById(R.id.show_options);
                activity.popupWindow.showAsDropDown(anchorView);
            }
        } catch (Exception ignored) {
        }
    }
}
