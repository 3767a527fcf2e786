/*
 * Click handler for the popups opened by QuickMatchFragment2, with one behaviour per type given at
 * construction; view is the popup's root and holds bg_view and popup_view. Most types take the
 * popup off the activity's popupStack and play a close animation, and some then add a follow-up: a
 * delayed UserActionPopup, blockUser, or opening the profile screens. Each stage sits in its own
 * try block, so a failed close still lets the follow-up run, and every exception is dropped
 * silently.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.talvomex.MyPhotosActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.utils.DismissAnimationListener;
import com.talvomex.utils.HideViewAnimatorListener;

import popup.PopupAnimator;

import org.json.JSONException;

public final class PopupClickListener4 implements View.OnClickListener {
	public final int type;
	public final QuickMatchFragment2 fragment;
	public final View view;

	public PopupClickListener4(QuickMatchFragment2 fragment, View view, int type) {
		this.type = type;
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public final void onClick(View changeview) {
		switch (type) {
			case 0:
				// Manual close: the backdrop fades to 0 alpha over 200 ms while popup_view runs
				// close_popup; the PopupWindow is not dismissed here but handed to the
				// DismissAnimationListener attached to that animation.
				QuickMatchFragment2 fragment = this.fragment;
				View view = this.view;
				try {
					((OldBaseActivity) fragment.getActivity()).popupStack.remove(fragment.popup);
					FragmentActivity activity = fragment.getActivity();
					View background = view.findViewById(R.id.bg_view);
					View content = view.findViewById(R.id.popup_view);
					PopupWindow window = fragment.popup;
					background.animate().alpha(0f).setDuration(200).setListener(new HideViewAnimatorListener(1, background));
					Animation closeAnim = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
					content.startAnimation(closeAnim);
					closeAnim.setAnimationListener(new DismissAnimationListener(window, 1));
				} catch (Exception ignored) {
				}
				try {
					// new Handler() binds to the looper of the thread delivering the click, and
					// the 150 ms delay lets the UserActionPopup with 0 start after the close has
					// begun.
					Handler handler = new Handler();
					handler.postDelayed(new UserActionPopup(fragment, 0), 150);
				} catch (Exception ignored) {
				}
				break;
			case 1:
				QuickMatchFragment2 fragment2 = this.fragment;
				View view2 = this.view;
				try {
					((OldBaseActivity) fragment2.getActivity()).popupStack.remove(fragment2.popup);
					FragmentActivity activity = fragment2.getActivity();
					View background = view2.findViewById(R.id.bg_view);
					View content = view2.findViewById(R.id.popup_view);
					PopupWindow window = fragment2.popup;
					background.animate().alpha(0f).setDuration(200).setListener(new HideViewAnimatorListener(1, background));
					Animation closeAnim = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
					content.startAnimation(closeAnim);
					closeAnim.setAnimationListener(new DismissAnimationListener(window, 1));
				} catch (Exception ignored) {
				}
				try {
					Handler handler = new Handler();
					// Same close as type 0; the only difference is that UserActionPopup receives
					// 1.
					handler.postDelayed(new UserActionPopup(fragment2, 1), 150);
				} catch (Exception ignored) {
				}
				break;
			case 2:
				fragment = this.fragment;
				view = this.view;
				try {
					((OldBaseActivity) fragment.getActivity()).popupStack.remove(fragment.popup);
					// Types 2, 3 and 5 share this shorter close, passing backdrop, content and
					// window to PopupAnimator.closePopup instead of animating by hand.
					new PopupAnimator(fragment.getActivity(), 17).closePopup(view.findViewById(R.id.bg_view), view.findViewById(R.id.popup_view), fragment.popup);
				} catch (Exception ignored) {
				}
				break;
			case 3:
				fragment = this.fragment;
				view = this.view;
				try {
					((OldBaseActivity) fragment.getActivity()).popupStack.remove(fragment.popup);
					new PopupAnimator(fragment.getActivity(), 17).closePopup(view.findViewById(R.id.bg_view), view.findViewById(R.id.popup_view), fragment.popup);
				} catch (Exception ignored) {
				}
				break;
			case 4:
				fragment = this.fragment;
				view = this.view;
				try {
					((OldBaseActivity) fragment.getActivity()).popupStack.remove(fragment.popup);
					FragmentActivity activity = fragment.getActivity();
					View background = view.findViewById(R.id.bg_view);
					View content = view.findViewById(R.id.popup_view);
					PopupWindow window = fragment.popup;
					background.animate().alpha(0f).setDuration(200).setListener(new HideViewAnimatorListener(1, background));
					Animation closeAnim = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
					content.startAnimation(closeAnim);
					closeAnim.setAnimationListener(new DismissAnimationListener(window, 1));
				} catch (Exception ignored) {
				}
				try {
					// blockUser runs in its own try, so it is attempted even if the close failed,
					// and unlike the UserActionPopup follow-ups it is not delayed.
					fragment.blockUser();
				} catch (Exception ignored) {
				}
				break;
			case 5:
				fragment = this.fragment;
				view = this.view;
				try {
					((OldBaseActivity) fragment.getActivity()).popupStack.remove(fragment.popup);
					new PopupAnimator(fragment.getActivity(), 17).closePopup(view.findViewById(R.id.bg_view), view.findViewById(R.id.popup_view), fragment.popup);
				} catch (Exception ignored) {
				}
				break;
			case 6:
				fragment = this.fragment;
				view = this.view;
				try {
					((OldBaseActivity) fragment.getActivity()).backPressBlocked = false;
					fragment.sendUnreadLoginClick();
					new PopupAnimator(fragment.getActivity(), 17).closePopup(view.findViewById(R.id.bg_view), view.findViewById(R.id.popup_view), fragment.popup);
				} catch (Exception ignored) {
				}
				break;
			case 7:
				fragment = this.fragment;
				view = this.view;
				try {
					((InputMethodManager) fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(view.findViewById(R.id.reportuser_reason).getApplicationWindowToken(), 0);
					((OldBaseActivity) fragment.getActivity()).popupStack.remove(fragment.popup);
					new PopupAnimator(fragment.getActivity(), 17).closePopup(view.findViewById(R.id.bg_view), view.findViewById(R.id.popup_view), fragment.popup);
				} catch (Exception ignored) {
				}
				break;
			case 8:
				fragment = this.fragment;
				view = this.view;
				try {
					((OldBaseActivity) fragment.getActivity()).backPressBlocked = false;
					new PopupAnimator(fragment.getActivity(), 17).closePopup(view.findViewById(R.id.bg_view), view.findViewById(R.id.popup_view), fragment.popup);
					// After closing, MyDetailsFragment is shown with an empty argument Bundle and
					// MyPhotosActivity is started on top with current and pics_count both 0,
					// opening with open_popup; a failure at any step skips the rest.
					MyDetailsFragment detailsFragment = new MyDetailsFragment();
					Bundle bundle = new Bundle();
					detailsFragment.setArguments(bundle);
					((OldBaseActivity) fragment.getActivity()).showFragment(detailsFragment);
					ActivityOptions options = ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.open_popup, 0);
					Intent intent = new Intent(fragment.getActivity(), MyPhotosActivity.class);
					intent.putExtra("current", 0);
					intent.putExtra("pics_count", 0);
					fragment.startActivity(intent, options.toBundle());
				} catch (Exception ignored) {
				}
				break;
			default:
				fragment = this.fragment;
				view = this.view;
				try {
					((OldBaseActivity) fragment.getActivity()).backPressBlocked = false;
					new PopupAnimator(fragment.getActivity(), 17).closePopup(view.findViewById(R.id.bg_view), view.findViewById(R.id.popup_view), fragment.popup);
				} catch (Exception ignored) {
				}
		}
	}
}
