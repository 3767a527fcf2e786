/*
 * Click listener that closes the popup open on NewMyProfileActivity. It looks up bg_view and
 * popup_view inside the given anchor view. It then hands them, with the activity's popupWindow, to
 * a PopupAnimator that plays the closing animation. Both branches do the same work, so the mode
 * value does not change the behaviour.
 */
package app.callbacks2;

import android.view.View;

import popup.PopupAnimator;

import com.talvomex.NewMyProfileActivity;
import com.talvomex.R;

public final class ProfilePopupClickListener2 implements View.OnClickListener {
    public final int mode;
    public final NewMyProfileActivity activity;
    public final View anchorView;

    public ProfilePopupClickListener2(NewMyProfileActivity activity, View anchorView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        View anchorView = this.anchorView;
        NewMyProfileActivity activity = this.activity;
        switch (mode) {
            case 0: {
                final NewMyProfileActivity _this = activity;
                final View anchor = anchorView;
                // A new animator with the fixed mode 17 is built on every click.
                final PopupAnimator animator = new PopupAnimator(_this, 17);
                // anchorView must be the inflated popup root; otherwise these lookups return null
                // and close is given null views.
                View bgView = anchor.findViewById(R.id.bg_view);
                View popupContent = anchor.findViewById(R.id.popup_view);
                animator.closePopup(bgView, popupContent, _this.popupWindow);
                break;
            }
            default: {
                final NewMyProfileActivity _this2 = activity;
                final View anchor2 = anchorView;
                final PopupAnimator animator2 = new PopupAnimator(_this2, 17);
                View bgView2 = anchor2.findViewById(R.id.bg_view);
                View popupContent2 = anchor2.findViewById(R.id.popup_view);
                animator2.closePopup(bgView2, popupContent2, _this2.popupWindow);
            }
        }
    }
}
