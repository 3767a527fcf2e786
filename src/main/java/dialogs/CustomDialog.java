/*
 * Builds a Dialog's whole content in code from an AlertDialogBuilder, once, in the constructor: a
 * white vertical layout with an optional title, text and custom view, and an end-aligned button
 * row. Later changes to the builder's texts do not alter a dialog already built. The button
 * handlers, by contrast, read the callback, listeners and autoDismiss from the builder at click
 * time.
 */
package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's dialog, built from an AlertDialogBuilder: title, text, an optional custom view (a
 * picker, a progress layout) and up to two buttons. A button runs the builder's callback
 * (ButtonCallback) and its own listener (a DialogInterface.OnClickListener or a Runnable), then
 * closes the dialog when the builder's autoDismiss is set.
 */
public class CustomDialog extends Dialog {
    /** What the DONE/OK and CANCEL buttons do; the callback reads the custom view as it needs. */
    public interface ButtonCallback {
        /**
         * Runs first when the positive button is tapped, before its listener and before any
         * auto-dismiss.
         */
        void onPositive(CustomDialog dialog);

        void onNegative(CustomDialog dialog);
    }

    public final AlertDialogBuilder builder;

    public CustomDialog(AlertDialogBuilder builder) {
        super(builder.context);
        this.builder = builder;
        // Must come before setContentView, because Android refuses window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // cancelable and canceledOnTouchOutside are copied once here.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setContentView(buildContent());
    }

    /**
     * Converts dp to whole pixels by truncation: 24 dp at density 2.0 gives 48, and at 1.5 gives
     * 36.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(24), dp(20), dp(24), dp(8));
        if (builder.title != null) {
            TextView title = new TextView(getContext());
            title.setText(builder.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            title.setTypeface(null, Typeface.BOLD);
            title.setTextColor(Color.BLACK);
            title.setPadding(0, 0, 0, dp(12));
            root.addView(title);
        }
        // Only one text is shown: content wins over message, and message over description.
        CharSequence text = builder.content != null ? builder.content
                : builder.message != null ? builder.message : builder.description;
        if (text != null) {
            TextView content = new TextView(getContext());
            content.setText(text);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            content.setPadding(0, 0, 0, dp(12));
            root.addView(content);
        }
        if (builder.customView != null) {
            // A view can have only one parent. A view still attached elsewhere, for example by an
            // earlier dialog built from the same builder, is detached first so that addView does
            // not throw IllegalStateException.
            if (builder.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            }
            root.addView(builder.customView);
        }
        // Added even when neither button text is set, which leaves an empty row.
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        // The negative button is added first, so it sits left of the positive one in the
        // end-aligned row.
        if (builder.negativeText != null) {
            buttons.addView(button(builder.negativeText, builder.negativeColor, false));
        }
        if (builder.positiveText != null) {
            buttons.addView(button(builder.positiveText, builder.positiveColor, true));
        }
        root.addView(buttons);
        return root;
    }

    private TextView button(CharSequence text, int color, boolean positive) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setAllCaps(true);
        button.setTypeface(null, Typeface.BOLD);
        // A colour of 0, the int default, falls back to teal 0xFF009688.
        button.setTextColor(color != 0 ? color : 0xFF009688);
        button.setPadding(dp(16), dp(12), dp(16), dp(12));
        // On click the order is: builder callback, then the button's own listener, then dismiss
        // when autoDismiss is set.
        button.setOnClickListener(v -> {
            if (builder.callback instanceof ButtonCallback) {
                if (positive) {
                    ((ButtonCallback) builder.callback).onPositive(this);
                } else {
                    ((ButtonCallback) builder.callback).onNegative(this);
                }
            }
            Object listener = positive ? builder.positiveListener : builder.negativeListener;
            // A listener of any other type is ignored.
            if (listener instanceof DialogInterface.OnClickListener) {
                ((DialogInterface.OnClickListener) listener).onClick(this, positive ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
            } else if (listener instanceof Runnable) {
                ((Runnable) listener).run();
            }
            // With autoDismiss false the dialog stays open, and the callback or listener must
            // dismiss it itself.
            if (builder.autoDismiss) {
                dismiss();
            }
        });
        return button;
    }
}
