/*
 * Builds and shows one of two full-screen popups over an OldForwardProfileActivity. Mode 0 shows a
 * report-user form and any other mode shows a block-user confirmation. Each branch inflates its
 * layout, wires buttons to listeners tagged with small mode numbers and stores the new PopupWindow
 * in activity.popupWindow, replacing any earlier reference there. It then shows the popup over the
 * window root, fades the background in, plays an open animation on the content and attaches an
 * insets listener. The listener modes 1 to 4 on ForwardProfilePopupListener are split between the
 * two branches, so the numbers must stay distinct.
 */
package app.callbacks2;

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

import com.talvomex.OldForwardProfileActivity;
import com.talvomex.R;
import com.talvomex.utils.ErrorReporter;
import app.ui.ViewCompatHelper;

import org.json.JSONException;

public final class ForwardPopupTask implements Runnable {
    public final int mode;
    public final OldForwardProfileActivity activity;

    public ForwardPopupTask(OldForwardProfileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final int flag0 = OldForwardProfileActivity.DEFAULT_FLAG;
                View popupView = LayoutInflater.from(activity)
                        .inflate(R.layout.old_report_user_popup, null);

                // Mode 1 of ForwardProfilePopupListener is bound to this popup's close_popup view;
                // the block branch uses modes 2, 3 and 4.
                popupView.findViewById(R.id.close_popup)
                        .setOnClickListener(new ForwardProfilePopupListener(activity, popupView, 1));

                Spinner reasonSpinner = popupView.findViewById(R.id.reportuser_reason);
                // Each row of the spinner comes from the abuse_spinner_array resource and uses the
                // old_simple_list_item_1 layout.
                reasonSpinner.setAdapter(
                        new ArrayAdapter<>(
                                activity,
                                R.layout.old_simple_list_item_1,
                                activity.getResources().getStringArray(R.array.abuse_spinner_array)
                        )
                );
                // View.post on a view that is not yet attached queues the runnable until
                // attachment, so it runs once the popup is showing.
                reasonSpinner.post(new SpinnerWidthRunnable(reasonSpinner, 7));


                EditText reasonText = popupView.findViewById(R.id.reason_detail);
                // The listener holds the field and the spinner themselves, so it reads their
                // values when clicked, not now.
                popupView.findViewById(R.id.reason_submit)
                        .setOnClickListener(new TaggedClickListener(activity, reasonText, reasonSpinner, 18));


                reasonText.addTextChangedListener(new CharCountWatcher(7, popupView));


                // -1 is MATCH_PARENT for both width and height, so the popup covers the whole
                // window.
                activity.popupWindow = new PopupWindow(popupView, -1, -1);
                // A null animation style leaves the entrance entirely to the fade and open
                // animations started below.
                activity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                activity.popupWindow.showAtLocation(
                        activity.getWindow().getDecorView().getRootView(),
                        Gravity.FILL,
                        0, 0
                );
                // These properties are set after showAtLocation, so the update() call at the end
                // of the branch is what applies them to the already-showing window.
                activity.popupWindow.setOutsideTouchable(true);
                activity.popupWindow.setFocusable(true);
                activity.popupWindow.setClippingEnabled(false);
                activity.popupWindow.setOverlapAnchor(true);

                // The background view is looked up through the ErrorReporter helper from the popup
                // and its bg_view id.
                View bg1 = ErrorReporter.getBackgroundView(
                        activity.popupWindow, popupView, R.id.bg_view);
                View content1 = popupView.findViewById(R.id.popup_view);

                // The fade runs from alpha 0 to alpha 1 over 200 ms.
                Animation fade1 = ErrorReporter.createFadeAnimation(bg1, 0, 0.0F, 1.0F);
                fade1.setDuration(200L);
                bg1.startAnimation(fade1);

                Animation anim1 = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                // The content view gets the open_popup2 animation, and the same Animation object
                // is passed twice.
                ErrorReporter.startPopupAnimation(0.7F, 1.5F, anim1, content1, anim1);

                // In this branch the insets listener goes on the inner R.id.root view.
                ViewCompatHelper.setInsetsListener(
                        popupView.findViewById(R.id.root),
                        new InsetsPaddingListener2(1)
                );
                activity.popupWindow.update();
                break;

            default:
                final int flag2 = OldForwardProfileActivity.DEFAULT_FLAG;
                View blockView = LayoutInflater.from(activity)
                        .inflate(R.layout.old_block_user_popup, null);

                blockView.findViewById(R.id.close_popup)
                        .setOnClickListener(new ForwardProfilePopupListener(activity, blockView, 2));

                try {
                    TextView blockText = blockView.findViewById(R.id.block_user_text);
                    // If profileData lacks "youname", the JSONException is swallowed and the text
                    // view keeps whatever the layout gives it.
                    String msg = "Are you sure you want to block "
                            + activity.profileData.getString("youname")
                            + " from viewing your profile or contacting you?";
                    blockText.setText(msg);
                } catch (JSONException ignored) {}


                // The yes and no buttons use modes 3 and 4 of the same listener class, with the
                // popup view passed so the listener can act on it.
                blockView.findViewById(R.id.block_yes)
                        .setOnClickListener(new ForwardProfilePopupListener(activity, blockView, 3));
                blockView.findViewById(R.id.block_no)
                        .setOnClickListener(new ForwardProfilePopupListener(activity, blockView, 4));


                // Replaces activity.popupWindow in the same way as the report branch.
                activity.popupWindow = new PopupWindow(blockView, -1, -1);
                activity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                activity.popupWindow.showAtLocation(
                        activity.getWindow().getDecorView().getRootView(),
                        Gravity.FILL,
                        0, 0
                );
                activity.popupWindow.setOutsideTouchable(true);
                activity.popupWindow.setFocusable(true);
                activity.popupWindow.setClippingEnabled(false);

                activity.popupWindow.setOverlapAnchor(true);


                View bg2 = ErrorReporter.getBackgroundView(
                        activity.popupWindow, blockView, R.id.bg_view);
                View content2 = blockView.findViewById(R.id.popup_view);

                Animation fade2 = ErrorReporter.createFadeAnimation(bg2, 0, 0.0F, 1.0F);
                fade2.setDuration(200L);
                bg2.startAnimation(fade2);

                Animation anim2 = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                ErrorReporter.startPopupAnimation(0.7F, 1.5F, anim2, content2, anim2);

                // getContentView returns the view given to the PopupWindow constructor, so here
                // the insets listener goes on blockView itself and not on an inner root view.
                View root2 = activity.popupWindow.getContentView();
                ViewCompatHelper.setInsetsListener(
                        root2,
                        new CallbackRouter(28)
                );
                // Applies the focus, touch and clipping settings made after the popup was shown.
                activity.popupWindow.update();
                break;
        }
    }
}
