/*
 * Runnable that builds and shows a full-screen popup on NewForwardProfileActivity: mode 0 shows
 * the report-user form and any other mode the block-user confirmation. Each branch inflates its
 * layout and wires its buttons to PopupDismissListener3 or TaggedClickListener. It then stores a
 * new PopupWindow in the activity's popupWindow field and shows it over the decor view. Finally it
 * fades in the backdrop, slides up the panel through the ErrorReporter helpers and attaches an
 * insets listener.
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

import app.insets.InsetsCallback;
import insets.WindowInsetsListener;
import com.talvomex.utils.ErrorReporter;
import app.ui.ViewCompatHelper;

import com.talvomex.NewForwardProfileActivity;
import com.talvomex.R;

import org.json.JSONException;

public final class ReportPopupRunnable implements Runnable {
    public final int mode;
    public final NewForwardProfileActivity activity;

    public ReportPopupRunnable(NewForwardProfileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        NewForwardProfileActivity activity = this.activity;
        switch (mode) {
            case 0:
                final NewForwardProfileActivity f = activity;
                View reportPopupView = LayoutInflater.from(f).inflate(R.layout.old_report_user_popup_new, null);
                final View _root = reportPopupView;

                View closeBtn = _root.findViewById(R.id.close_popup);
                // The close button uses PopupDismissListener3 mode 0, while the block branch uses
                // modes 1 to 3.
                closeBtn.setOnClickListener(new PopupDismissListener3(f, _root, 0));

                Spinner spinner = _root.findViewById(R.id.reportuser_reason);
                // Reasons come from the abuse_spinner_array resource, each shown in a simple list
                // row.
                spinner.setAdapter(new ArrayAdapter<>(
                        f,
                        R.layout.old_simple_list_item_1,
                        f.getResources().getStringArray(R.array.abuse_spinner_array)
                ));
                // Posted to the spinner's queue so SpinnerWidthRunnable runs after the current
                // pass, once the spinner is attached.
                spinner.post(new SpinnerWidthRunnable(spinner, 2));

                final EditText detailEt = _root.findViewById(R.id.reason_detail);
                View submitBtn = _root.findViewById(R.id.reason_submit);
                // Submit receives the detail field and the spinner through TaggedClickListener
                // mode 6.
                submitBtn.setOnClickListener(new TaggedClickListener(f, detailEt, spinner, 6));

                // CharCountWatcher mode 2 receives the popup root and is notified on each edit of
                // the detail text.
                detailEt.addTextChangedListener(new CharCountWatcher(2, _root));

                // -1 is MATCH_PARENT for both width and height, so the popup covers the whole
                // window.
                f.popupWindow = new PopupWindow(reportPopupView, -1, -1);
                f.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                f.popupWindow.showAtLocation(
                        f.getWindow().getDecorView().getRootView(),
                        119, 0, 0);
                // These flags are set after showAtLocation, so the update() call at the end is
                // what applies them to the visible window.
                f.popupWindow.setOutsideTouchable(true);
                f.popupWindow.setFocusable(true);
                f.popupWindow.setClippingEnabled(false);
                f.popupWindow.setOverlapAnchor(true);
                View bg = ErrorReporter.getBackgroundView(f.popupWindow, _root, R.id.bg_view);
                View popup = _root.findViewById(R.id.popup_view);
                // The backdrop fades from transparent to opaque over 200 ms while the panel plays
                // open_popup2 through startPopupAnimation.
                Animation fadeIn = ErrorReporter.createFadeAnimation(bg, 0, 0f, 1f);
                fadeIn.setDuration(200);
                bg.startAnimation(fadeIn);
                Animation slideUp = AnimationUtils.loadAnimation(f, R.anim.open_popup2);
                ErrorReporter.startPopupAnimation(0.7f, 1.5f, slideUp, popup, slideUp);
                View content = _root.findViewById(R.id.root);
                // Insets are handled on the form's root view with InsetsCallback mode 23, while
                // the block branch uses WindowInsetsListener on the content view.
                ViewCompatHelper.setInsetsListener(content, new InsetsCallback(23));
                f.popupWindow.update();
                break;

            default:
                final NewForwardProfileActivity _x = activity;
                View blockPopupView = LayoutInflater.from(_x).inflate(R.layout.old_block_user_popup_new, null);
                final View root2 = blockPopupView;

                View _close = root2.findViewById(R.id.close_popup);
                _close.setOnClickListener(new PopupDismissListener3(_x, root2, 1));
                try {
                    TextView confirmTv = root2.findViewById(R.id.block_user_text);
                    // If profileJson lacks youname, the JSONException is swallowed and the
                    // layout's own text stays.
                    confirmTv.setText("Are you sure you want to block " + _x.profileJson.getString("youname") + " from viewing your profile or contacting you?");
                } catch (JSONException e) {
                }

                View blockYes = root2.findViewById(R.id.block_yes);
                // Yes and No both go to PopupDismissListener3, with modes 2 and 3 respectively.
                blockYes.setOnClickListener(new PopupDismissListener3(_x, root2, 2));

                View blockNo = root2.findViewById(R.id.block_no);
                blockNo.setOnClickListener(new PopupDismissListener3(_x, root2, 3));

                _x.popupWindow = new PopupWindow(blockPopupView, -1, -1);
                _x.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                _x.popupWindow.showAtLocation(
                        _x.getWindow().getDecorView().getRootView(),
                        119, 0, 0);
                _x.popupWindow.setOutsideTouchable(true);
                _x.popupWindow.setFocusable(true);
                _x.popupWindow.setClippingEnabled(false);
                _x.popupWindow.setOverlapAnchor(true);
                View bgBlock = ErrorReporter.getBackgroundView(_x.popupWindow, root2, R.id.bg_view);
                View popupBlock = root2.findViewById(R.id.popup_view);
                Animation fadeInBlock = ErrorReporter.createFadeAnimation(bgBlock, 0, 0f, 1f);
                fadeInBlock.setDuration(200);
                bgBlock.startAnimation(fadeInBlock);
                Animation slideUpBlock = AnimationUtils.loadAnimation(_x, R.anim.open_popup2);
                ErrorReporter.startPopupAnimation(0.7f, 1.5f, slideUpBlock, popupBlock, slideUpBlock);
                // getContentView returns blockPopupView itself, so the insets listener sits on the
                // popup's root view.
                View contentBlock = _x.popupWindow.getContentView();
                WindowInsetsListener listener = new WindowInsetsListener(22);
                ViewCompatHelper.setInsetsListener(contentBlock, listener);
                // As in the report branch, this applies the focus and touch settings made after
                // the popup was shown.
                _x.popupWindow.update();
        }
    }
}
