/*
 * Builds and shows a full-screen popup on the profile screen: a report-user form for type 0, and a
 * block-user confirmation for any other type. Both branches follow the same steps in order. Each
 * inflates a layout and wires its buttons to LikesPopupClick or TaggedClickListener. It then
 * creates the PopupWindow and stores it in the activity's popupWindow field, replacing any earlier
 * reference. Next it fades the background in over 200 ms while the panel plays open_popup2,
 * attaches an insets listener, and finally calls update.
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

import app.insets.InsetsCallback;

import com.talvomex.NewLikesShowProfileActivity;
import com.talvomex.R;

import com.talvomex.utils.ErrorReporter;

import java.util.WeakHashMap;

import org.json.JSONException;

public final class ReportBlockPopupTask implements Runnable {
    public final int type;
    public final NewLikesShowProfileActivity activity;
    public ReportBlockPopupTask(NewLikesShowProfileActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        NewLikesShowProfileActivity showProfile = this.activity;
        switch (this.type) {
            case 0:
                int i = NewLikesShowProfileActivity.DEFAULT_STATE;
                View view = LayoutInflater.from(showProfile).inflate(R.layout.old_report_user_popup_new, null);
                // Close passes the inflated view to LikesPopupClick with type 0; the block popup's
                // buttons use types 1 to 3.
                view.findViewById(R.id.close_popup).setOnClickListener(new LikesPopupClick(showProfile, view, 0));
                final Spinner spinner = (Spinner) view.findViewById(R.id.reportuser_reason);
                // The reasons come from the abuse_spinner_array resource, each row drawn with
                // old_simple_list_item_1.
                ArrayAdapter stringArrayAdapter = new ArrayAdapter(showProfile, R.layout.old_simple_list_item_1, showProfile.getResources().getStringArray(R.array.abuse_spinner_array));
                spinner.setAdapter(stringArrayAdapter);
                // post queues the width adjustment on the UI thread instead of running it now.
                spinner.post(new SpinnerWidthRunnable(spinner, 3));
                final EditText reason_detail=(EditText) view.findViewById(R.id.reason_detail);
                // Submit hands the activity, the detail box and the spinner to TaggedClickListener
                // with type 7.
                view.findViewById(R.id.reason_submit).setOnClickListener(new TaggedClickListener(showProfile,reason_detail,spinner,7));
                // CharCountWatcher gets the whole popup view, so it can update views there on each
                // change to the detail text.
                reason_detail.addTextChangedListener(new CharCountWatcher(3,view));
                // -1 is MATCH_PARENT for both width and height, so the popup covers the whole
                // window when shown with Gravity.FILL at 0,0 on the decor view's root.
                showProfile.popupWindow=new PopupWindow(view,-1,-1);
                // PopupAnimationNull overrides the window's own transition, leaving only the fade
                // and open_popup2 animations below.
                showProfile.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                showProfile.popupWindow.showAtLocation(showProfile.getWindow().getDecorView().getRootView(),Gravity.FILL,0,0);
                // These flags are set after showAtLocation, so they reach the shown window only
                // through the update call at the end.
                showProfile.popupWindow.setOutsideTouchable(true);
                showProfile.popupWindow.setFocusable(true);
                showProfile.popupWindow.setClippingEnabled(false);
                showProfile.popupWindow.setOverlapAnchor(true);
                View bgView=ErrorReporter.getBackgroundView(showProfile.popupWindow, view, R.id.bg_view);
                View popupView=view.findViewById(R.id.popup_view);
                // Fades bg_view from fully transparent (0.0) to fully opaque (1.0).
                Animation animation=ErrorReporter.createFadeAnimation(bgView,0,0.0F,1.0F);
                animation.setDuration(200L);
                bgView.startAnimation(animation);
                Animation animation2=AnimationUtils.loadAnimation(showProfile,R.anim.open_popup2);
                ErrorReporter.startPopupAnimation(0.7F, 1.5F, animation2, popupView, animation2);
                View root=view.findViewById(R.id.root);
                // The report popup puts an InsetsCallback(24) on its root view, while the block
                // popup below puts a MiscCallbacks(24) on the whole content view.
                InsetsCallback m=new InsetsCallback(24);
                WeakHashMap hashMap = app.ui.ViewTagStore.viewMap;
                app.ui.ViewCompatHelper.setInsetsListener(root,m);
                showProfile.popupWindow.update();
                break;
            default:
                int i2 = NewLikesShowProfileActivity.DEFAULT_STATE;
                View view2 = LayoutInflater.from(showProfile).inflate(R.layout.old_block_user_popup_new, null);
                view2.findViewById(R.id.close_popup).setOnClickListener(new LikesPopupClick(showProfile, view2, 1));
                try {
                    ((TextView) view2.findViewById(R.id.block_user_text)).setText("Are you sure you want to block " + showProfile.profile.getString("youname") + " from viewing your profile or contacting you?");
                } catch (JSONException ignored) {}
                // Yes and No both go through LikesPopupClick, as types 2 and 3, with the same
                // inflated view.
                view2.findViewById(R.id.block_yes).setOnClickListener(new LikesPopupClick(showProfile, view2, 2));
                view2.findViewById(R.id.block_no).setOnClickListener(new LikesPopupClick(showProfile, view2, 3));
                showProfile.popupWindow = new PopupWindow(view2, -1, -1);
                showProfile.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                showProfile.popupWindow.showAtLocation(showProfile.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                showProfile.popupWindow.setOutsideTouchable(true);
                showProfile.popupWindow.setFocusable(true);
                showProfile.popupWindow.setClippingEnabled(false);
                showProfile.popupWindow.setOverlapAnchor(true);
                View bgView2=ErrorReporter.getBackgroundView(showProfile.popupWindow,view2,R.id.bg_view);
                View popupView2=view2.findViewById(R.id.popup_view);
                Animation t2=ErrorReporter.createFadeAnimation(bgView2,0,0.0F,1.0F);
                t2.setDuration(200L);
                bgView2.startAnimation(t2);
                Animation t3=AnimationUtils.loadAnimation(showProfile,R.anim.open_popup2);
                ErrorReporter.startPopupAnimation(0.7F, 1.5F, t3, popupView2, t3);
                // getContentView returns view2, the view given to the PopupWindow constructor
                // above.
                View contentView = showProfile.popupWindow.getContentView();
                MiscCallbacks m2 = new MiscCallbacks(24);
                WeakHashMap hashMap2 = app.ui.ViewTagStore.viewMap;
                app.ui.ViewCompatHelper.setInsetsListener(contentView, m2);
                showProfile.popupWindow.update();
                break;
        }
    }
}
