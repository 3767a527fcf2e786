/*
 * Builds and shows one of two full-screen popups over a SearchResultsFragment when run. Action 0
 * gives a report form with a reason spinner, a free-text detail box and a submit button; any other
 * action gives a confirmation to block the current profile. Either popup is stored in the
 * fragment's bothLikePopup field, animated in, given an insets listener and pushed onto the host
 * activity's popupStack. Click handling goes to PopupDismissListener2 and CardButtonListener,
 * which receive the fragment and the inflated view.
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

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;

import com.talvomex.utils.ErrorReporter;

import java.util.WeakHashMap;

public final class ReportBlockPopupRunnable implements Runnable 
{
	public final int action;
	public final SearchResultsFragment fragment;

	public ReportBlockPopupRunnable(SearchResultsFragment searchResultsFragment, int action) 
	{
		this.action = action;
		this.fragment = searchResultsFragment;
	}

	@Override
	public final void run() 
	{
		int action = this.action;
		// 12 is handed to CharCountWatcher for the detail box; SpinnerWidthRunnable and
		// CardButtonListener get the same number as a literal.
		int type = 12;
		SearchResultsFragment resultsFragment;
		FragmentActivity activity;
		Spinner reasonSpinner;
		View popupView;
		EditText reasonDetail;
		Animation animation;
		View popupRoot;
		WeakHashMap tags;
		View bg_view;
		View view;

		switch (action) 
		{
		case 0:
			resultsFragment = this.fragment;
			activity = resultsFragment.getActivity();

			popupView = LayoutInflater.from(activity).inflate(R.layout.old_report_user_popup, null);
			popupView.findViewById(R.id.close_popup).setOnClickListener(new PopupDismissListener2(resultsFragment, popupView, 3));

			reasonSpinner = (Spinner) popupView.findViewById(R.id.reportuser_reason);
			// Spinner entries come from the abuse_spinner_array resource, each drawn with
			// old_simple_list_item_1.
			ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(activity, R.layout.old_simple_list_item_1, resultsFragment.getResources().getStringArray(R.array.abuse_spinner_array));
			reasonSpinner.setAdapter(spinnerAdapter);
			// Posted to the spinner's queue, so SpinnerWidthRunnable runs on a later pass rather
			// than during this build.
			reasonSpinner.post(new SpinnerWidthRunnable(reasonSpinner, 12));
			reasonDetail = (EditText) popupView.findViewById(R.id.reason_detail);
			popupView.findViewById(R.id.reason_submit).setOnClickListener(new CardButtonListener(resultsFragment, reasonDetail, reasonSpinner, popupView, 12));
			reasonDetail.addTextChangedListener(new CharCountWatcher(type, popupView));
			// Replaces whatever bothLikePopup held before; -1 for both sizes makes it fill the
			// window.
			resultsFragment.bothLikePopup = new PopupWindow(popupView, -1, -1);
			resultsFragment.bothLikePopup.setAnimationStyle(R.style.PopupAnimationNull);
			resultsFragment.bothLikePopup.showAtLocation(resultsFragment.rootView, Gravity.FILL, 0, 0);
			resultsFragment.bothLikePopup.setOutsideTouchable(true);
			resultsFragment.bothLikePopup.setFocusable(true);
			resultsFragment.bothLikePopup.setClippingEnabled(false);
			resultsFragment.bothLikePopup.setOverlapAnchor(true);
			resultsFragment.bothLikePopup.setBackgroundDrawable(new BitmapDrawable());
			activity = resultsFragment.getActivity();

			View bg_view2 = popupView.findViewById(R.id.bg_view);
			View popupView2 = popupView.findViewById(R.id.popup_view);
			// Fade and bounce go through ErrorReporter helpers: 0 to 1 alpha over 200 ms, and the
			// 0.7 and 1.5 bounce pair applied to popup_view.
			animation = ErrorReporter.createFadeAnimation(bg_view2, 0, 0.0f, 1.0f);
			animation.setDuration(200);
			bg_view2.startAnimation(animation);
			Animation bounce = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
			ErrorReporter.startPopupAnimation(0.7f, 1.5f, bounce, popupView2, bounce);
			// The report popup attaches its insets listener to the child with id root, while the
			// block popup below uses the whole content view.
			popupRoot = popupView.findViewById(R.id.root);
			InsetsPaddingContinuation insetsCallback = new InsetsPaddingContinuation(4);
			tags = app.ui.ViewTagStore.viewMap;
			app.ui.ViewCompatHelper.setInsetsListener(popupRoot, insetsCallback);
			resultsFragment.bothLikePopup.update();
			// The host must be an OldBaseActivity or a NewBaseActivity; any other activity fails
			// the NewBaseActivity cast with a ClassCastException.
			if (resultsFragment.getActivity() instanceof OldBaseActivity) {
				((OldBaseActivity) resultsFragment.getActivity()).popupStack.add(resultsFragment.bothLikePopup);
			} else {
				((NewBaseActivity) resultsFragment.getActivity()).popupStack.add(resultsFragment.bothLikePopup);
			}

			break;
		default:
			resultsFragment = this.fragment;

			activity = resultsFragment.getActivity();
			view = LayoutInflater.from(activity).inflate(R.layout.old_block_user_popup, null);
			// The block prompt names the profile from currentProfile's youname; if that read
			// throws, the TextView keeps its layout text.
			try {
				((TextView) view.findViewById(R.id.block_user_text)).setText("Are you sure you want to block " + resultsFragment.currentProfile.getString("youname") + " from viewing your profile or contacting you?");
			} catch (Exception e) {
			}
			// Codes 4, 5 and 6 are bound to close_popup, block_yes and block_no; the report
			// popup's close uses 3.
			view.findViewById(R.id.close_popup).setOnClickListener(new PopupDismissListener2(resultsFragment, view, 4));
			view.findViewById(R.id.block_yes).setOnClickListener(new PopupDismissListener2(resultsFragment, view, 5));
			view.findViewById(R.id.block_no).setOnClickListener(new PopupDismissListener2(resultsFragment, view, 6));
			resultsFragment.bothLikePopup = new PopupWindow(view, -1, -1);
			resultsFragment.bothLikePopup.setAnimationStyle(R.style.PopupAnimationNull);
			resultsFragment.bothLikePopup.showAtLocation(resultsFragment.rootView, Gravity.FILL, 0, 0);
			resultsFragment.bothLikePopup.setOutsideTouchable(true);
			resultsFragment.bothLikePopup.setFocusable(true);
			resultsFragment.bothLikePopup.setClippingEnabled(false);
			resultsFragment.bothLikePopup.setOverlapAnchor(true);
			resultsFragment.bothLikePopup.setBackgroundDrawable(new BitmapDrawable());
			activity = resultsFragment.getActivity();
			bg_view = view.findViewById(R.id.bg_view);
			// view is reassigned to the popup_view child here, so the bounce runs on that child
			// and the popup's root is fetched later through getContentView().
			view = view.findViewById(R.id.popup_view);

			Animation fadeIn = ErrorReporter.createFadeAnimation(bg_view, 0, 0.0f, 1.0f);
			fadeIn.setDuration(200);
			bg_view.startAnimation(fadeIn);
			Animation bounceAnim = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
			ErrorReporter.startPopupAnimation(0.7f, 1.5f, bounceAnim, view, bounceAnim);
			View contentView = resultsFragment.bothLikePopup.getContentView();
			// DefaultCallbacks(15) handles insets for the whole content view before the final
			// update().
			DefaultCallbacks contentCallback = new DefaultCallbacks(15);
			tags = app.ui.ViewTagStore.viewMap;
			app.ui.ViewCompatHelper.setInsetsListener(contentView, contentCallback);
			resultsFragment.bothLikePopup.update();
			if (resultsFragment.getActivity() instanceof OldBaseActivity) {
				((OldBaseActivity) resultsFragment.getActivity()).popupStack.add(resultsFragment.bothLikePopup);
			} else {
				((NewBaseActivity) resultsFragment.getActivity()).popupStack.add(resultsFragment.bothLikePopup);
			}
			break;
		}
	}
}
