/*
 * Builds and shows one of two full-screen popups over a QuickMatchFragment. Action 0 gives a
 * report-user form with a reason spinner, detail text and submit button. Any other value gives a
 * block-user confirmation that names the current profile. Both paths store the PopupWindow in
 * fragment.popup and show it over fragment.rootView. They then start the background and open
 * animations and push the popup onto the host NewBaseActivity's popupStack. Finally they attach an
 * insets listener and call update. The click listeners made here receive the fragment, the
 * inflated view and a fixed code that selects what they do.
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
import com.talvomex.utils.ErrorReporter;
import insets.WindowInsetsListener;

import com.talvomex.NewBaseActivity;
import com.talvomex.R;

import java.util.WeakHashMap;

import org.json.JSONException;

public final class ReportPopupTask implements Runnable {
   public final int action;
   /**
    * Supplies the activity, the rootView anchor and currentProfile. It also holds the popup field,
    * which each run overwrites with a new window.
    */
   public final QuickMatchFragment fragment;

   public ReportPopupTask(QuickMatchFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      switch (this.action) {
         case 0: {
            QuickMatchFragment fragment = this.fragment;
            // Inflated with a null parent, so the layout's root gets no layout params from a
            // container.
            View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.old_report_user_popup_new, null);
            view.findViewById(R.id.close_popup).setOnClickListener(new PopupClickListener2(fragment, view, 6));
            Spinner spinner = (Spinner)view.findViewById(R.id.reportuser_reason);
            spinner.setAdapter(new ArrayAdapter(fragment.getActivity(), R.layout.old_simple_list_item_1,
                  fragment.getActivity().getResources().getStringArray(R.array.abuse_spinner_array)));
            // Queued with post instead of run inline, so it runs after this method has finished
            // building and showing the popup.
            spinner.post(new SpinnerWidthRunnable(spinner, 6));
            EditText reasonText = (EditText)view.findViewById(R.id.reason_detail);
            view.findViewById(R.id.reason_submit)
                  .setOnClickListener(new CardButtonListener(fragment, reasonText, spinner, view, 7));
            reasonText.addTextChangedListener(new CharCountWatcher(6, view));
            // Width and height of -1 are MATCH_PARENT. Shown with Gravity.FILL at offset 0,0, the
            // window covers the whole anchor window.
            fragment.popup = new PopupWindow(view, -1, -1);
            fragment.popup.setAnimationStyle(R.style.PopupAnimationNull);
            fragment.popup.showAtLocation(fragment.rootView, Gravity.FILL, 0, 0);
            // These flags are set after showAtLocation. A PopupWindow that is already showing only
            // picks them up on update(), which is why update() is called next.
            fragment.popup.setOutsideTouchable(true);
            fragment.popup.setFocusable(true);
            fragment.popup.setClippingEnabled(false);
            fragment.popup.setOverlapAnchor(true);
            fragment.popup.update();
            // The background drawable is set after that first update. Only the update() at the end
            // of this branch applies it to the showing window.
            fragment.popup.setBackgroundDrawable(new BitmapDrawable());
            FragmentActivity activity = fragment.getActivity();
            View backgroundView = view.findViewById(R.id.bg_view);
            View popupView = view.findViewById(R.id.popup_view);
            // The background view's animation gets a 200 ms duration and starts before the popup
            // body's open animation.
            Animation fadeAnimation = ErrorReporter.createFadeAnimation(backgroundView, 0, 0.0F, 1.0F);
            fadeAnimation.setDuration(200L);
            backgroundView.startAnimation(fadeAnimation);
            Animation openAnimation = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
            ErrorReporter.startPopupAnimation(0.7F, 1.5F, openAnimation, popupView, openAnimation);
            ((NewBaseActivity)fragment.getActivity()).popupStack.add(fragment.popup);
            // This branch puts the insets listener on the layout's root view. The block branch
            // attaches a CallbackRouter to the popup's content view instead.
            View rootView = view.findViewById(R.id.root);
            WindowInsetsListener insetsListener = new WindowInsetsListener(27);
            WeakHashMap tags = ViewTagStore.viewMap;
            ViewCompatHelper.setInsetsListener(rootView, insetsListener);
            fragment.popup.update();
            return;
         }
         default: {
            QuickMatchFragment fragment = this.fragment;
            View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.old_block_user_popup_new, null);

            // If currentProfile has no "youname", the JSONException is caught and the text from
            // the layout stays in place.
            try {
               ((TextView)view.findViewById(R.id.block_user_text))
                     .setText("Are you sure you want to block " + fragment.currentProfile.getString("youname")
                     + " from viewing your profile or contacting you?");
            } catch (JSONException e) {
            }

            // Close, yes and no get codes 7, 8 and 9, so PopupClickListener2 can tell them apart.
            // The report popup's close button uses 6.
            view.findViewById(R.id.close_popup).setOnClickListener(new PopupClickListener2(fragment, view, 7));
            view.findViewById(R.id.block_yes).setOnClickListener(new PopupClickListener2(fragment, view, 8));
            view.findViewById(R.id.block_no).setOnClickListener(new PopupClickListener2(fragment, view, 9));
            fragment.popup = new PopupWindow(view, -1, -1);
            fragment.popup.setAnimationStyle(R.style.PopupAnimationNull);
            fragment.popup.showAtLocation(fragment.rootView, Gravity.FILL, 0, 0);
            fragment.popup.setOutsideTouchable(true);
            fragment.popup.setFocusable(true);
            fragment.popup.setClippingEnabled(false);
            fragment.popup.setOverlapAnchor(true);
            // Here every flag and the background are set before one update(). That single call at
            // the end applies them all.
            fragment.popup.setBackgroundDrawable(new BitmapDrawable());
            FragmentActivity activity = fragment.getActivity();
            View backgroundView = view.findViewById(R.id.bg_view);
            View popupView = view.findViewById(R.id.popup_view);
            Animation fadeAnimation = ErrorReporter.createFadeAnimation(backgroundView, 0, 0.0F, 1.0F);
            fadeAnimation.setDuration(200L);
            backgroundView.startAnimation(fadeAnimation);
            Animation openAnimation = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
            ErrorReporter.startPopupAnimation(0.7F, 1.5F, openAnimation, popupView, openAnimation);
            ((NewBaseActivity)fragment.getActivity()).popupStack.add(fragment.popup);
            View contentView = fragment.popup.getContentView();
            CallbackRouter callbackRouter = new CallbackRouter(11);
            WeakHashMap tags = ViewTagStore.viewMap;
            ViewCompatHelper.setInsetsListener(contentView, callbackRouter);
            fragment.popup.update();
            return;
         }
      }
   }
}
