/*
 * Builds one of two full-screen popups on the profile screen. Both branches inflate a layout and
 * wire its controls to listener objects told apart by integer action codes. They then store a new
 * match-parent PopupWindow in the activity's popupWindow field and show it over the window's root
 * view. Window flags are set after showing and only applied by the final update() call, and both
 * animations start right after the popup appears. The report branch also fills a reason spinner
 * and counts typed characters, and the block branch puts the other user's name into its question.
 */
package app.callbacks2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvomex.utils.ErrorReporter;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import com.talvomex.OldOnlineShowProfileActivity;
import com.talvomex.R;

import java.util.WeakHashMap;

import org.json.JSONException;

/**
 * Builds and shows the report-user popup (mode 0) or the block-user popup
 * (any other mode) over the profile screen, with a background fade and a
 * scale-in of the popup content.
 */
public final class ReportBlockPopupTask2 implements Runnable {
    /**
     * Fixed at construction, so one task instance always shows the same popup.
     */
    public final int mode;

    /**
     * Hosts the popup and receives it in its popupWindow field, replacing any earlier reference;
     * it also supplies the inflater, resources, window and profileJson.
     */
    public final OldOnlineShowProfileActivity activity;

    public ReportBlockPopupTask2(OldOnlineShowProfileActivity activity, int i) {
        mode = i;
        this.activity = activity;}

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                int flag = OldOnlineShowProfileActivity.initFlag;
                OldOnlineShowProfileActivity host = this.activity;
                // ── Inflate report-user popup (R.layout.old_report_user_popup) ──
                LayoutInflater layoutInflater = LayoutInflater.from(host);
                // Inflated without a parent, so the layout root's own parameters are ignored and
                // the PopupWindow's match-parent size sets the popup's extent.
                View inflated = layoutInflater.inflate(R.layout.old_report_user_popup, null);
                // Each control on these popups gets a PopupActionClickListener holding the host
                // and the inflated view, and only the integer action code differs between them.
                inflated.findViewById(
                        R.id.close_popup)
                        .setOnClickListener(new PopupActionClickListener(host, inflated, 2));

                // Spinner — R.id.reportuser_reason
                Spinner reasonSpinner = inflated.findViewById(
                        R.id.reportuser_reason);
                // Each string in abuse_spinner_array becomes one spinner row in the simple
                // list-item layout.
                ArrayAdapter spinnerAdapter = new ArrayAdapter(
                        host,
                        R.layout.old_simple_list_item_1,
                        host.getResources().getStringArray(R.array.abuse_spinner_array));
                reasonSpinner.setAdapter(spinnerAdapter);
                // Posted rather than run at once, so the width adjustment runs on a later turn of
                // the UI thread, after the spinner is attached.
                reasonSpinner.post(new SpinnerWidthRunnable(reasonSpinner, 9));

                // EditText — R.id.reason_detail
                EditText reasonEditText = inflated.findViewById(
                        R.id.reason_detail);

                // Submit button — R.id.reason_submit
                inflated.findViewById(
                        R.id.reason_submit)
                        .setOnClickListener(new CardButtonListener(host, reasonEditText, reasonSpinner, inflated, 9));

                // Character counter for the reason text
                reasonEditText.addTextChangedListener(new CharCountWatcher(9, inflated));

                // ── PopupWindow setup ──
                host.popupWindow = new PopupWindow(inflated, -1, -1);
                int popAnimStyleId = R.style.PopupAnimationNull;
                PopupWindow popup = host.popupWindow;
                popup.setAnimationStyle(popAnimStyleId);
                int gravity = /* Gravity.FILL */ 119;
                int xOffset = 0, yOffset = 0;
                View decorView = host.getWindow().getDecorView();
                // The popup is shown before its touch, focus and clipping flags are set; those
                // flags only take effect through the update() at the end of this branch.
                popup.showAtLocation(decorView.getRootView(), gravity, xOffset, yOffset);
                host.popupWindow.setOutsideTouchable(true);
                host.popupWindow.setFocusable(true);
                // With clipping disabled, the match-parent popup may extend past the screen
                // bounds.
                host.popupWindow.setClippingEnabled(false);
                host.popupWindow.setOverlapAnchor(true);

                // Background fade + content scale-in
                int bgId = R.id.bg_view;
                // The background is found through the helper from the PopupWindow and the bg_view
                // id, then faded in over 200 ms while the content scales in.
                View bgView = ErrorReporter.getBackgroundView(host.popupWindow, inflated, bgId);
                int contentId = R.id.popup_view;
                View contentView = inflated.findViewById(contentId);
                Animation fadeIn = ErrorReporter.createFadeAnimation(bgView, 0, 0, 1);
                fadeIn.setDuration(200);
                bgView.startAnimation(fadeIn);
                Animation scaleAnim = AnimationUtils.loadAnimation(host, R.anim.open_popup2);
                ErrorReporter.startPopupAnimation(0.7f, 1.5f, scaleAnim, contentView, scaleAnim);

                // Inset listener — R.id.root
                View root = inflated.findViewById(
                        R.id.root);
                // Insets go to the report layout's root child, while the block popup attaches a
                // different listener to the popup's content view.
                PaddingInsetsListener insetsListener = new PaddingInsetsListener(3);
                WeakHashMap viewMap = ViewTagStore.viewMap;
                ViewCompatHelper.setInsetsListener(root, insetsListener);

                // Applies the outside-touch, focus, clipping and overlap settings made after
                // showing; without this call they would wait until the popup is shown again.
                popup.update();
            } break;
            default:
                {
                    int flag = OldOnlineShowProfileActivity.initFlag;
                    OldOnlineShowProfileActivity host = this.activity;
                    LayoutInflater layoutInflater = LayoutInflater.from(host);
                    // This branch follows the same sequence with the block layout and three
                    // controls (close, yes and no), each with its own action code.
                    View inflated = layoutInflater.inflate(R.layout.old_block_user_popup, null);
                    int closeId = R.id.close_popup;
                    inflated.findViewById(closeId)
                            .setOnClickListener(new PopupActionClickListener(host, inflated, 3));

                    try {
                        TextView blockText = inflated.findViewById(
                                R.id.block_user_text);
                        // If profileJson has no youname, the JSONException is swallowed and the
                        // layout's own text stays in place.
                        String name = host.profileJson.getString("youname");
                        blockText.setText("Are you sure you want to block " + name + " from viewing your profile or contacting you?");
                    } catch (JSONException ignored) {}

                    // Yes button — R.id.block_yes
                    inflated.findViewById(
                            R.id.block_yes)
                            .setOnClickListener(new PopupActionClickListener(host, inflated, 4));
                    // No button — R.id.block_no
                    inflated.findViewById(
                            R.id.block_no)
                            .setOnClickListener(new PopupActionClickListener(host, inflated, 5));

                    // ── PopupWindow setup ──
                    host.popupWindow = new PopupWindow(inflated, -1, -1);
                    int popAnimStyleId = R.style.PopupAnimationNull;
                    PopupWindow popup = host.popupWindow;
                    popup.setAnimationStyle(popAnimStyleId);
                    int gravity = /* Gravity.FILL */ 119;
                    int xOffset = 0, yOffset = 0;
                    View decorView = host.getWindow().getDecorView();
                    // As in the report branch, the flags set after this call are applied by the
                    // update() at the end.
                    popup.showAtLocation(decorView.getRootView(), gravity, xOffset, yOffset);
                    host.popupWindow.setOutsideTouchable(true);
                    host.popupWindow.setFocusable(true);
                    host.popupWindow.setClippingEnabled(false);
                    host.popupWindow.setOverlapAnchor(true);
                    int bgId = R.id.bg_view;
                    View bgView = ErrorReporter.getBackgroundView(host.popupWindow, inflated, bgId);
                    int contentId = R.id.popup_view;
                    View contentView = inflated.findViewById(contentId);
                    Animation fadeIn = ErrorReporter.createFadeAnimation(bgView, 0, 0, 1);
                    fadeIn.setDuration(200);
                    bgView.startAnimation(fadeIn);
                    Animation scaleAnim = AnimationUtils.loadAnimation(host, R.anim.open_popup2);
                    ErrorReporter.startPopupAnimation(0.7f, 1.5f, scaleAnim, contentView, scaleAnim);
                    // Inset listener on the popup's content view
                    View popupRoot = host.popupWindow.getContentView();
                    DefaultCallbacks insetsListener = new DefaultCallbacks(4);
                    WeakHashMap viewMap = ViewTagStore.viewMap;
                    ViewCompatHelper.setInsetsListener(popupRoot, insetsListener);
                    host.popupWindow.update();
                }
                break;
        }
    }
}
