/*
 * When run, builds and shows one of two full-screen popups over the quick-match fragment, chosen
 * by the kind given at construction. Kind 0 shows a report-user form with a reason spinner, a
 * detail box and a submit button. Any other kind shows a block-user confirmation that names the
 * current profile. Both store the window in fragment.popup, fade the background in, animate the
 * panel open, push the window onto the host activity's popupStack and attach an insets listener.
 * The host must be an OldBaseActivity, or that cast throws after the popup is already showing.
 */
package app.callbacks2;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import com.talvomex.OldBaseActivity;
import com.talvomex.R;

import com.talvomex.utils.ErrorReporter;

import java.util.WeakHashMap;

import org.json.JSONException;

public final class UserActionPopup implements Runnable {
    public final QuickMatchFragment2 fragment;
    public final int kind;

    public UserActionPopup(QuickMatchFragment2 fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                QuickMatchFragment2 fragment = this.fragment;
                // The layout is inflated with a null parent, so its own root becomes the window's
                // content.
                View popupView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.old_report_user_popup, null);
                popupView.findViewById(R.id.close_popup).setOnClickListener(new PopupClickListener4(fragment, popupView, 7));
                Spinner reasonSpinner = popupView.findViewById(R.id.reportuser_reason);
                // The reasons come from the abuse_spinner_array resource and are shown with a
                // simple one-line item layout.
                reasonSpinner.setAdapter(new ArrayAdapter(fragment.getActivity(), R.layout.old_simple_list_item_1, fragment.getActivity().getResources().getStringArray(R.array.abuse_spinner_array)));
                // post() queues the width runnable on the spinner's UI thread to run later, not
                // immediately.
                reasonSpinner.post(new SpinnerWidthRunnable(reasonSpinner, 11));
                EditText reasonDetail = popupView.findViewById(R.id.reason_detail);
                // The submit listener is given the detail box, the spinner and the popup view
                // along with the fragment.
                popupView.findViewById(R.id.reason_submit).setOnClickListener(new CardButtonListener(fragment, reasonDetail, reasonSpinner, popupView, 11));
                reasonDetail.addTextChangedListener(new CharCountWatcher(11, popupView));
                // -1 for width and height is MATCH_PARENT, so the window fills the screen. The
                // null animation style leaves the entrance to the view animations below.
                fragment.popup = new PopupWindow(popupView, -1, -1);
                fragment.popup.setAnimationStyle(R.style.PopupAnimationNull);
                boolean su = true;
                // Pins the full-screen popup to the fragment's
                // root view at offset 0,0.
                fragment.popup.showAtLocation(fragment.rootView, Gravity.FILL, 0, 0);
                // These flags are set after the window is already showing, and the update() call
                // that follows applies them.
                fragment.popup.setOutsideTouchable(su);
                fragment.popup.setFocusable(su);
                fragment.popup.setClippingEnabled(false);
                fragment.popup.setOverlapAnchor(su);
                fragment.popup.update();
                fragment.popup.setBackgroundDrawable(new BitmapDrawable());
                FragmentActivity activity = fragment.getActivity();
                View bg = popupView.findViewById(R.id.bg_view);
                View popup = popupView.findViewById(R.id.popup_view);
                // createFadeAnimation gets 0f and 1f, and the duration is then set to 200 ms
                // before the background starts it.
                Animation fadeInAnim = ErrorReporter.createFadeAnimation(bg, 0, 0f, 1f);
                fadeInAnim.setDuration(200L);
                bg.startAnimation(fadeInAnim);
                Animation openAnim = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                // The panel's open animation starts here. The next statement pushes the window
                // onto popupStack.
                ErrorReporter.startPopupAnimation(0.7f, 1.5f, openAnim, popup, openAnim);
                ((OldBaseActivity) fragment.getActivity()).popupStack.add(fragment.popup);
                // The insets listener is attached to the inflated layout's root view, and the
                // final update() re-applies the window state afterwards.
                View root = popupView.findViewById(R.id.root);
                PaddingInsetsListener insetsListener = new PaddingInsetsListener(4);
                // reads the tag store so it is set up before the listener is attached
                WeakHashMap tags = ViewTagStore.viewMap;
                ViewCompatHelper.setInsetsListener(root, insetsListener);
                fragment.popup.update();
                return;
            }
            default: {
                QuickMatchFragment2 fragment = this.fragment;
                View popupView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.old_block_user_popup, null);
                // If the profile has no youname, the JSONException is swallowed and the layout's
                // default text stays. The popup is still shown.
                try {
                    ((TextView) popupView.findViewById(R.id.block_user_text)).setText("Are you sure you want to block " +
                            fragment.currentProfile.getString("youname") +
                            " from viewing your profile or contacting you?");
                } catch (JSONException e) {
                }
                // Close, yes and no all use the same listener class, each with its own kind value,
                // for this fragment and popup.
                popupView.findViewById(R.id.close_popup).setOnClickListener(new PopupClickListener4(fragment, popupView, 3));
                popupView.findViewById(R.id.block_yes).setOnClickListener(new PopupClickListener4(fragment, popupView, 4));
                popupView.findViewById(R.id.block_no).setOnClickListener(new PopupClickListener4(fragment, popupView, 5));
                fragment.popup = new PopupWindow(popupView, -1, -1);
                fragment.popup.setAnimationStyle(R.style.PopupAnimationNull);
                boolean su2 = true;
                // Here the flags are set with no update() between them, and the single update() at
                // the end applies them.
                fragment.popup.showAtLocation(fragment.rootView, Gravity.FILL, 0, 0);
                fragment.popup.setOutsideTouchable(su2);
                fragment.popup.setFocusable(su2);
                fragment.popup.setClippingEnabled(false);
                fragment.popup.setOverlapAnchor(su2);
                fragment.popup.setBackgroundDrawable(new BitmapDrawable());
                FragmentActivity activity = fragment.getActivity();
                View bg2 = popupView.findViewById(R.id.bg_view);
                View popup2 = popupView.findViewById(R.id.popup_view);
                Animation fadeIn = ErrorReporter.createFadeAnimation(bg2, 0, 0f, 1f);
                fadeIn.setDuration(200L);
                bg2.startAnimation(fadeIn);
                Animation openAnim2 = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                ErrorReporter.startPopupAnimation(0.7f, 1.5f, openAnim2, popup2, openAnim2);
                ((OldBaseActivity) fragment.getActivity()).popupStack.add(fragment.popup);
                // getContentView returns the inflated popupView, so the insets listener is
                // attached to it.
                View contentView = fragment.popup.getContentView();
                DefaultCallbacks insetsListener = new DefaultCallbacks(8);
                // reads the tag store so it is set up before the listener is attached
                WeakHashMap tags = ViewTagStore.viewMap;
                ViewCompatHelper.setInsetsListener(contentView, insetsListener);
                fragment.popup.update();
                return;
            }
        }
    }
}
