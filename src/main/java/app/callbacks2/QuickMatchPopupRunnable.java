/*
 * When run, builds one of two full-screen popups on the quick-match detail screen, chosen by the
 * action code: 0 shows a report form and any other value shows a block confirmation. Both paths
 * inflate a layout, wire its buttons to PopupClickListener8 with distinct codes, store the popup
 * in the activity's popupWindow field and show it over the decor view's root. They then fade in a
 * backdrop and bounce in a card before a final update(). The report form also fills a reason
 * spinner from a string array and attaches a character counter and a submit listener that receive
 * the form's views.
 */
package app.callbacks2;

import static com.talvomex.utils.ErrorReporter.createFadeAnimation;
import static com.talvomex.utils.ErrorReporter.getBackgroundView;
import static com.talvomex.utils.ErrorReporter.startPopupAnimation;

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

import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.R;

import app.ui.ViewCompatHelper;
import insets.InsetsListener;

import org.json.JSONException;

public final class QuickMatchPopupRunnable implements Runnable {

	public final NewQuickMatchDetailActivity activity;
	/**
	 * 0 selects the report popup; every other value selects the block popup.
	 */
	public final int action;

	public QuickMatchPopupRunnable(NewQuickMatchDetailActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public final void run() {
        switch (action) {
            case 0: { // report user popup
                final View popupRoot = LayoutInflater.from(activity).inflate(R.layout.old_report_user_popup_new, null);

                // The report popup's close button uses code 2. The block popup uses 3 for close, 4
                // for yes and 5 for no.
                popupRoot.findViewById(R.id.close_popup)
                        .setOnClickListener(new PopupClickListener8(activity, popupRoot, 2));

                final Spinner reasonSelect = popupRoot.findViewById(R.id.reportuser_reason);

                String[] abuseReasons = activity.getResources().getStringArray(R.array.abuse_spinner_array);

                ArrayAdapter<String> reasonAdapter = new ArrayAdapter<>(
                        activity, R.layout.old_simple_list_item_1, abuseReasons
                );

                reasonSelect.setAdapter(reasonAdapter);
                // Posted rather than run now, so SpinnerWidthRunnable with code 5 runs after the
                // current message, once the spinner has been attached and laid out.
                reasonSelect.post(new SpinnerWidthRunnable(reasonSelect, 5));
                final EditText reasonDetail = popupRoot.findViewById(R.id.reason_detail);

                final View reasonSubmit = popupRoot.findViewById(R.id.reason_submit);

                // The submit listener, code 6, is given the detail field, the spinner and the
                // popup root.
                reasonSubmit.setOnClickListener(
                        new CardButtonListener(activity, reasonDetail, reasonSelect, popupRoot, 6));

                // CharCountWatcher with code 5 watches the detail field and is given the popup
                // root.
                reasonDetail.addTextChangedListener(new CharCountWatcher(5, popupRoot));

                activity.popupWindow = new PopupWindow(
                        popupRoot,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                );

                activity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);

                // The popup is shown before the outside-touch, focus, clipping and overlap flags
                // are set, and update() at the end applies them to the visible window.
                activity.popupWindow.showAtLocation(
                        activity.getWindow().getDecorView().getRootView(),
                        Gravity.CENTER_HORIZONTAL | 0x77, 0, 0
                );

                activity.popupWindow.setOutsideTouchable(true);
                activity.popupWindow.setFocusable(true);
                activity.popupWindow.setClippingEnabled(false);
                activity.popupWindow.setOverlapAnchor(true);

                // getBackgroundView returns the backdrop view. createFadeAnimation is passed
                // View.VISIBLE and a 0 to 1 alpha range, and the duration is set to 200 ms here.
                View backdropView = getBackgroundView(activity.popupWindow, popupRoot, R.id.bg_view);

                View cardView = popupRoot.findViewById(R.id.popup_view);
                Animation backdropFade = createFadeAnimation(backdropView, View.VISIBLE, 0f, 1f);
                backdropFade.setDuration(200);
                backdropView.startAnimation(backdropFade);

                Animation cardSlideUp = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                // The card's slide-up animation is started with the same 0.7 and 1.5 values that
                // the other popups pass to BounceInterpolator2.
                startPopupAnimation(0.7F, 1.5F, cardSlideUp, cardView, cardSlideUp);

                // The report popup attaches its insets listener to the R.id.root view, whereas the
                // block popup attaches CallbackRouter 7 to the popup content view.
                ViewCompatHelper.setInsetsListener(
                        popupRoot.findViewById(R.id.root),
                        new InsetsListener(27)
                );

                activity.popupWindow.update();
                break;
            }
            default: { // block user popup
                final View blockRoot = LayoutInflater.from(activity).inflate(R.layout.old_block_user_popup_new, null);
                blockRoot.findViewById(R.id.close_popup)
                        .setOnClickListener(new PopupClickListener8(activity, blockRoot, 3));
                // If profileJson lacks "youname", the text keeps the layout's default and the
                // popup still opens.
                try {
                    ((TextView) blockRoot.findViewById(R.id.block_user_text))
                            .setText("Are you sure you want to block " + activity.profileJson.getString("youname")
                                    + " from viewing your profile or contacting you?");
                } catch (JSONException ignored) {
                }
                blockRoot.findViewById(R.id.block_yes)
                        .setOnClickListener(new PopupClickListener8(activity, blockRoot, 4));
                blockRoot.findViewById(R.id.block_no)
                        .setOnClickListener(new PopupClickListener8(activity, blockRoot, 5));
                activity.popupWindow = new PopupWindow(blockRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                activity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                activity.popupWindow.showAtLocation(activity.getWindow().getDecorView().getRootView(), (Gravity.CENTER_HORIZONTAL | 0x77), 0, 0);
                activity.popupWindow.setOutsideTouchable(true);
                activity.popupWindow.setFocusable(true);
                activity.popupWindow.setClippingEnabled(false);
                activity.popupWindow.setOverlapAnchor(true);
                View backdropView = getBackgroundView(activity.popupWindow, blockRoot, R.id.bg_view);
                View cardView = blockRoot.findViewById(R.id.popup_view);
                Animation backdropFade = createFadeAnimation(backdropView, View.VISIBLE, 0f, 1f);
                backdropFade.setDuration(200);
                backdropView.startAnimation(backdropFade);
                Animation cardSlideUp = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                startPopupAnimation(0.7F, 1.5F, cardSlideUp, cardView, cardSlideUp);
                ViewCompatHelper.setInsetsListener(
                        activity.popupWindow.getContentView(),
                        new CallbackRouter(7)
                );
                activity.popupWindow.update();
                break;
            }
        }
    }
}
