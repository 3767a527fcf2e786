/*
 * Click listener that shows a TextView and an ImageView together when the TextView is GONE, and
 * hides both otherwise.
 */
package app.callbacks2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvomex.UpgradePopupActivity;

public final class VisibilityToggleListener implements View.OnClickListener {
    public final int mode;
    public final TextView target;
    public final ImageView icon;

    /**
     * The parameter order differs from the field order: the TextView comes first, then the
     * ImageView, then mode.
     */
    public VisibilityToggleListener(TextView view, ImageView view2, int i) {
        this.mode = i;
        this.target = view;
        this.icon = view2;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        ImageView icon = this.icon;
        View textView = this.target;
        // Both branches run the same toggle, so mode does not change the outcome.
        switch (mode) {
            case 0: {
                int value = UpgradePopupActivity.DEFAULT_VALUE;
                // Only GONE counts as hidden, so an INVISIBLE TextView is set to GONE. The icon
                // always copies the TextView's new state, whatever its own state was.
                if (textView.getVisibility() == View.GONE) {
                    textView.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                    icon.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                int value = UpgradePopupActivity.DEFAULT_VALUE;
                if (textView.getVisibility() == View.GONE) {
                    textView.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                    icon.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

}
