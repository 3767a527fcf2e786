/*
 * Builds and shows one of two full-screen popups over an OldQuickMatchDetailActivity. Mode 0 shows
 * a report-user form and any other mode shows a block-user confirmation. Each branch inflates its
 * layout, wires buttons to listeners tagged with mode numbers and keeps the new PopupWindow in
 * activity.popup, replacing any earlier one. It then shows the popup over the window root, fades
 * in the background, plays an open animation and attaches an insets listener.
 * QuickMatchPopupListener uses mode 2 in the report branch and modes 3, 4 and 5 in the block
 * branch.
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

import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.R;
import com.talvomex.utils.ErrorReporter;
import app.ui.ViewCompatHelper;

import org.json.JSONException;

public final class QuickMatchPopupTask implements Runnable {
    public final int mode;
    public final OldQuickMatchDetailActivity activity;

    public QuickMatchPopupTask(OldQuickMatchDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final int flag = OldQuickMatchDetailActivity.NO_FLAGS;
                OldQuickMatchDetailActivity a = activity;
                View popupView = LayoutInflater.from(a).inflate(R.layout.old_report_user_popup, null);

                // Mode 2 of QuickMatchPopupListener is bound to the report popup's close_popup
                // view.
                popupView.findViewById(R.id.close_popup)
                        .setOnClickListener(new QuickMatchPopupListener(a, popupView, 2));

                Spinner reasonSpinner = popupView.findViewById(R.id.reportuser_reason);
                // Each row of the spinner comes from abuse_spinner_array and uses the
                // old_simple_list_item_1 layout.
                reasonSpinner.setAdapter(
                        new ArrayAdapter<>(
                                a,
                                R.layout.old_simple_list_item_1,
                                a.getResources().getStringArray(R.array.abuse_spinner_array)
                        )
                );

                // Posting to a view not yet attached holds the runnable until attachment, so it
                // runs once the popup is on screen.
                reasonSpinner.post(new SpinnerWidthRunnable(reasonSpinner, 10));

                EditText reasonText = popupView.findViewById(R.id.reason_detail);
                // CardButtonListener mode 10 gets the field, the spinner and the popup view, so it
                // reads the input when clicked.
                popupView.findViewById(R.id.reason_submit)
                        .setOnClickListener(new CardButtonListener(a, reasonText, reasonSpinner,
                                popupView, 10));

                // The watcher receives the whole popup view along with mode 10.
                reasonText.addTextChangedListener(new CharCountWatcher(10, popupView));

                // -1 is MATCH_PARENT for width and height, so the popup fills the window.
                a.popup = new PopupWindow(popupView, -1, -1);
                // The null animation style leaves the entrance to the fade and open animations
                // below.
                a.popup.setAnimationStyle(R.style.PopupAnimationNull);
                a.popup.showAtLocation(
                        a.getWindow().getDecorView().getRootView(),
                        Gravity.FILL, 0, 0
                );
                // These are set after showAtLocation; the update() at the end of the branch
                // applies them to the showing window.
                a.popup.setOutsideTouchable(true);
                a.popup.setFocusable(true);

                a.popup.setClippingEnabled(false);
                a.popup.setOverlapAnchor(true);

                View bg1 = ErrorReporter.getBackgroundView(a.popup, popupView, R.id.bg_view);
                View content1 = popupView.findViewById(R.id.popup_view);

                // The background fades from alpha 0 to 1 over 200 ms.
                Animation fade1 = ErrorReporter.createFadeAnimation(bg1, 0, 0.0F, 1.0F);
                fade1.setDuration(200L);
                bg1.startAnimation(fade1);

                Animation anim1 = AnimationUtils.loadAnimation(a, R.anim.open_popup2);
                // The content runs the open_popup2 animation, with the same Animation object
                // passed twice.
                ErrorReporter.startPopupAnimation(0.7F, 1.5F, anim1, content1, anim1);

                // The insets listener is attached to the inner R.id.root view, using
                // InsetsListenerFactory mode 3.
                ViewCompatHelper.setInsetsListener(
                        popupView.findViewById(R.id.root),
                        new insets.InsetsListenerFactory(3)
                );
                a.popup.update();
                break;

            default:
                final int flag2 = OldQuickMatchDetailActivity.NO_FLAGS;
                OldQuickMatchDetailActivity a2 = activity;
                View blockView = LayoutInflater.from(a2).inflate(R.layout.old_block_user_popup, null);

                blockView.findViewById(R.id.close_popup)
                        .setOnClickListener(new QuickMatchPopupListener(a2, blockView, 3));

                try {
                    TextView blockMsg = blockView.findViewById(R.id.block_user_text);
                    // If profileJson lacks "youname", the exception is swallowed and the layout's
                    // own text stays.
                    String text = "Are you sure you want to block "
                            + a2.profileJson.getString("youname")
                            + " from viewing your profile or contacting you?";
                    blockMsg.setText(text);
                } catch (JSONException ignored) {}


                // The yes and no buttons use modes 4 and 5, and each listener gets the popup view.
                blockView.findViewById(R.id.block_yes)
                        .setOnClickListener(new QuickMatchPopupListener(a2, blockView, 4));
                blockView.findViewById(R.id.block_no)
                        .setOnClickListener(new QuickMatchPopupListener(a2, blockView, 5));

                a2.popup = new PopupWindow(blockView, -1, -1);
                a2.popup.setAnimationStyle(R.style.PopupAnimationNull);
                a2.popup.showAtLocation(
                        a2.getWindow().getDecorView().getRootView(),
                        Gravity.FILL, 0, 0
                );
                a2.popup.setOutsideTouchable(true);
                a2.popup.setFocusable(true);
                a2.popup.setClippingEnabled(false);
                a2.popup.setOverlapAnchor(true);

                View bg2 = ErrorReporter.getBackgroundView(a2.popup, blockView, R.id.bg_view);
                View content2 = blockView.findViewById(R.id.popup_view);

                Animation fade2 = ErrorReporter.createFadeAnimation(bg2, 0, 0.0F, 1.0F);
                fade2.setDuration(200L);
                bg2.startAnimation(fade2);

                Animation anim2 = AnimationUtils.loadAnimation(a2, R.anim.open_popup2);
                ErrorReporter.startPopupAnimation(0.7F, 1.5F, anim2, content2, anim2);

                // getContentView returns blockView itself, so the DefaultCallbacks mode 6 insets
                // listener goes on the popup's top view.
                View root2 = a2.popup.getContentView();
                ViewCompatHelper.setInsetsListener(
                        root2,
                        new DefaultCallbacks(6)
                );
                // Applies the settings made after the popup was shown.
                a2.popup.update();
                break;
        }
    }
}
