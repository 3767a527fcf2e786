/*
 * Opens a full-screen report or block dialog on the online profile screen, chosen by the action
 * code: 0 gives the report form and any other value the block confirmation. Both branches inflate
 * a layout and wire its buttons to listeners that get the activity and the inflated view. They
 * then store the new window in the activity's popupWindow field, show it over the root view and
 * start the background fade and the open animation. The insets listener and update() come last, so
 * flag changes made after showing reach the window on screen. Because it builds and shows views,
 * it has to run on the main thread.
 */
package app.callbacks2;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvomex.NewOnlineShowProfileActivity;
import com.talvomex.R;

import com.talvomex.utils.ErrorReporter;
import insets.InsetsListenerFactory;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import java.util.WeakHashMap;

import org.json.JSONException;

public final class ProfilePopupRunnable implements Runnable {
    /**
     * 0 selects the report dialog; every other value selects the block dialog.
     */
    final int action;
    /**
     * Screen whose popupWindow field is overwritten and whose profile JSON supplies the name for
     * the block text.
     */
    final NewOnlineShowProfileActivity activity;

    public ProfilePopupRunnable(NewOnlineShowProfileActivity profileActivity, int i) {
        this.action = i;
        this.activity = profileActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                int i = NewOnlineShowProfileActivity.DEFAULT_INDEX;
                NewOnlineShowProfileActivity profileActivity = this.activity;
                // Report form: reason spinner, detail box, submit and close.
                View inflate = LayoutInflater.from(profileActivity).inflate(R.layout.old_report_user_popup_new, (ViewGroup) null);
                // Close goes to ProfilePopupClickListener code 2; the block branch uses codes 3, 4
                // and 5.
                inflate.findViewById(R.id.close_popup).setOnClickListener(new ProfilePopupClickListener(profileActivity, inflate, 2));
                Spinner spinner = (Spinner) inflate.findViewById(R.id.reportuser_reason);
                spinner.setAdapter(new ArrayAdapter(profileActivity, R.layout.old_simple_list_item_1, profileActivity.getResources().getStringArray(R.array.abuse_spinner_array)));
                // SpinnerWidthRunnable code 4 is posted, so it runs after the spinner is attached
                // rather than during inflation.
                spinner.post(new SpinnerWidthRunnable(spinner, 4));
                EditText editText = (EditText) inflate.findViewById(R.id.reason_detail);
                // Submit goes to CardButtonListener code 5, which gets the detail box, the spinner
                // and the whole inflated view.
                inflate.findViewById(R.id.reason_submit).setOnClickListener(new CardButtonListener(profileActivity, editText, spinner, inflate, 5));
                // CharCountWatcher code 4 holds the inflated view and is told of every edit to the
                // detail box.
                editText.addTextChangedListener(new CharCountWatcher(4, inflate));
                // -1 by -1 is MATCH_PARENT both ways; with Gravity.FILL at 0,0 the dialog covers
                // the whole window.
                profileActivity.popupWindow = new PopupWindow(inflate, -1, -1);
                // The window's own animation is turned off, because the views below animate
                // themselves.
                profileActivity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                profileActivity.popupWindow.showAtLocation(profileActivity.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                profileActivity.popupWindow.setOutsideTouchable(true);
                profileActivity.popupWindow.setFocusable(true);
                profileActivity.popupWindow.setClippingEnabled(false);
                profileActivity.popupWindow.setOverlapAnchor(true);
                // ErrorReporter supplies the background view from the popup, the layout and
                // bg_view's id; it is faded from 0 to 1 over 200.
                View backgroundView = ErrorReporter.getBackgroundView(profileActivity.popupWindow, inflate, R.id.bg_view);
                View findViewById = inflate.findViewById(R.id.popup_view);
                Animation createFadeIn = ErrorReporter.createFadeAnimation(backgroundView, 0, 0.0F, 1.0F);
                createFadeIn.setDuration(200);
                backgroundView.startAnimation(createFadeIn);
                Animation loadAnimation = AnimationUtils.loadAnimation(profileActivity, R.anim.open_popup2);
                // The open animation from open_popup2 is started on popup_view through
                // ErrorReporter with 0.7 and 1.5.
                ErrorReporter.startPopupAnimation(0.7F, 1.5F, loadAnimation, findViewById, loadAnimation);
                WeakHashMap viewMap = ViewTagStore.viewMap;
                // The insets listener (InsetsListenerFactory code 26) goes on the layout's root
                // view, and update() then applies the flags set after showing.
                ViewCompatHelper.setInsetsListener(inflate.findViewById(R.id.root), new InsetsListenerFactory(26));
                profileActivity.popupWindow.update();
                return;
            default:
                int i2 = NewOnlineShowProfileActivity.DEFAULT_INDEX;
                NewOnlineShowProfileActivity profileActivity2 = this.activity;
                // Block confirmation: close, yes and no buttons, with text naming the profile
                // owner.
                View inflate2 = LayoutInflater.from(profileActivity2).inflate(R.layout.old_block_user_popup_new, (ViewGroup) null);
                inflate2.findViewById(R.id.close_popup).setOnClickListener(new ProfilePopupClickListener(profileActivity2, inflate2, 3));
                try {
                    ((TextView) inflate2.findViewById(R.id.block_user_text)).setText("Are you sure you want to block " + profileActivity2.profile.getString("youname") + " from viewing your profile or contacting you?");
                } catch (JSONException unused) {
                }
                inflate2.findViewById(R.id.block_yes).setOnClickListener(new ProfilePopupClickListener(profileActivity2, inflate2, 4));
                inflate2.findViewById(R.id.block_no).setOnClickListener(new ProfilePopupClickListener(profileActivity2, inflate2, 5));
                profileActivity2.popupWindow = new PopupWindow(inflate2, -1, -1);
                profileActivity2.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                profileActivity2.popupWindow.showAtLocation(profileActivity2.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                profileActivity2.popupWindow.setOutsideTouchable(true);
                profileActivity2.popupWindow.setFocusable(true);
                profileActivity2.popupWindow.setClippingEnabled(false);
                profileActivity2.popupWindow.setOverlapAnchor(true);
                View backgroundView2 = ErrorReporter.getBackgroundView(profileActivity2.popupWindow, inflate2, R.id.bg_view);
                View findViewById2 = inflate2.findViewById(R.id.popup_view);
                Animation createFadeIn2 = ErrorReporter.createFadeAnimation(backgroundView2, 0, 0.0F, 1.0F);
                createFadeIn2.setDuration(200);
                backgroundView2.startAnimation(createFadeIn2);
                Animation loadAnimation2 = AnimationUtils.loadAnimation(profileActivity2, R.anim.open_popup2);
                ErrorReporter.startPopupAnimation(0.7F, 1.5F, loadAnimation2, findViewById2, loadAnimation2);
                WeakHashMap viewMap2 = ViewTagStore.viewMap;
                // In this branch the insets listener (CallbackRouter code 5) goes on the popup's
                // content view instead of a root view.
                ViewCompatHelper.setInsetsListener(profileActivity2.popupWindow.getContentView(), new CallbackRouter(5));
                profileActivity2.popupWindow.update();
                return;
        }
    }
}
