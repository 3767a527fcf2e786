/*
 * Builds and shows a full-screen popup over an OldLikesShowProfileActivity. Any non-zero index
 * gives the block-user dialog, and index 0 gives the report-user dialog. Both inflate a layout,
 * wire its buttons to PopupClickListener instances with different codes, and store the new
 * PopupWindow in the activity's popupWindow field. They then show it over the window's root view,
 * fade in bg_view and start the open_popup2 animation on popup_view. The report variant also fills
 * a reason spinner, attaches a submit listener and watches the detail text.
 */
package app.callbacks2;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;
import com.talvomex.OldLikesShowProfileActivity;
import com.talvomex.R;

import org.json.JSONException;

public final class ShowPopupRunnable implements Runnable {
    public final int index;
    public final OldLikesShowProfileActivity activity;

    public ShowPopupRunnable(OldLikesShowProfileActivity activity_val, int index_val) {
        this.index = index_val;
        this.activity = activity_val;
    }

    @Override
    public final void run() {
        int i = this.index;
        final OldLikesShowProfileActivity activity = this.activity;
        // Any non-zero index, not only 1, shows the block popup.
        if (i != 0) {
            // Block popup
            int k_block = OldLikesShowProfileActivity.DEFAULT_FLAG;
            android.view.LayoutInflater inflater = android.view.LayoutInflater.from(activity);
            int block_layout_id = R.layout.old_block_user_popup;
            android.view.View view_block = inflater.inflate(block_layout_id, null);

            android.view.View close_btn_block = view_block.findViewById(R.id.close_popup);
            // The close, yes and no buttons get codes 1, 2 and 3. The report popup's close button
            // uses 0.
            close_btn_block.setOnClickListener(new PopupClickListener(activity, view_block, 1));

            try {
                // If profileJson has no youname, the JSONException is caught and the text keeps
                // whatever the layout set.
                android.widget.TextView block_text = (android.widget.TextView) view_block.findViewById(R.id.block_user_text);
                block_text.setText("Are you sure you want to block " + activity.profileJson.getString("youname")
                        + " from viewing your profile or contacting you?");
            } catch (JSONException exception_block) {
            }

            android.view.View yes_btn_block = view_block.findViewById(R.id.block_yes);
            yes_btn_block.setOnClickListener(new PopupClickListener(activity, view_block, 2));
            android.view.View no_btn_block = view_block.findViewById(R.id.block_no);
            no_btn_block.setOnClickListener(new PopupClickListener(activity, view_block, 3));

            // -1 for width and height is MATCH_PARENT, so the popup covers the whole window. Each
            // run overwrites the activity's popupWindow field with the new window.
            activity.popupWindow = new android.widget.PopupWindow(view_block, -1, -1);

            android.widget.PopupWindow popupWindow_block = activity.popupWindow;
            popupWindow_block.setAnimationStyle(R.style.PopupAnimationNull);

            android.view.Window window_block = activity.getWindow();
            android.view.View decorView_block = window_block.getDecorView();
            android.view.View rootView_block = decorView_block.getRootView();
            // The popup fills the anchor window at offset 0,0.
            popupWindow_block.showAtLocation(rootView_block, android.view.Gravity.FILL, 0, 0);

            // These flags are set after showAtLocation has already shown the window. The update
            // call at the end of this branch applies them to it.
            popupWindow_block.setOutsideTouchable(true);
            popupWindow_block.setFocusable(true);
            // With clipping off, the popup may draw past the screen bounds, for example under the
            // system bars.
            popupWindow_block.setClippingEnabled(false);
            popupWindow_block.setOverlapAnchor(true);

            android.view.View bgView_block = com.talvomex.utils.ErrorReporter.getBackgroundView(popupWindow_block, view_block, R.id.bg_view);
            int popup_view_id_block = R.id.popup_view;
            android.view.View popup_view_block = view_block.findViewById(popup_view_id_block);

            android.view.animation.Animation fade_anim_block = com.talvomex.utils.ErrorReporter.createFadeAnimation(bgView_block, 0, 0.0f, 1.0f);
            // Animation.setDuration is in milliseconds, so the background animation lasts 200 ms.
            fade_anim_block.setDuration(200L);
            bgView_block.startAnimation(fade_anim_block);

            int anim_id_block = R.anim.open_popup2;
            android.view.animation.Animation open_anim_block = android.view.animation.AnimationUtils.loadAnimation(activity, anim_id_block);
            com.talvomex.utils.ErrorReporter.startPopupAnimation(0.7f, 1.5f, open_anim_block, popup_view_block, open_anim_block);

            android.view.View content_view_block = popupWindow_block.getContentView();
            ContentInsetsListener listener_block = new ContentInsetsListener(0);
            java.util.WeakHashMap tags_block = ViewTagStore.viewMap;
            // The insets listener is attached to the popup's whole content view. The report branch
            // attaches its listener to an inner view instead.
            ViewCompatHelper.setInsetsListener(content_view_block, listener_block);
            // Must come after the setters above. Otherwise the outside-touch, focus, clipping and
            // overlap settings would not reach the window already on screen.
            popupWindow_block.update();
        } else {
            // Report popup
            int k_report = OldLikesShowProfileActivity.DEFAULT_FLAG;
            android.view.LayoutInflater inflater = android.view.LayoutInflater.from(activity);
            int report_layout_id = R.layout.old_report_user_popup;
            android.view.View view_report = inflater.inflate(report_layout_id, null);
            int close_btn_id_report = R.id.close_popup;
            android.view.View close_btn_report = view_report.findViewById(close_btn_id_report);
            // Code 0 marks the report popup's close button, unlike the block popup's 1.
            PopupClickListener listener_close_report = new PopupClickListener(activity, view_report, 0);
            close_btn_report.setOnClickListener(listener_close_report);

            int spinner_id_report = R.id.reportuser_reason;
            android.widget.Spinner spinner_report = (android.widget.Spinner) view_report.findViewById(spinner_id_report);
            int spinner_layout_id_report = R.layout.old_simple_list_item_1;
            android.content.res.Resources resources_report = activity.getResources();
            int array_id_report = R.array.abuse_spinner_array;
            // Every spinner entry comes from the abuse_spinner_array resource, shown in the
            // old_simple_list_item_1 row layout.
            String[] options_report = resources_report.getStringArray(array_id_report);
            android.widget.ArrayAdapter adapter_report = new android.widget.ArrayAdapter(activity, spinner_layout_id_report, options_report);
            spinner_report.setAdapter(adapter_report);

            // post defers SpinnerWidthRunnable until this method has finished on the UI thread, so
            // it runs after the popup below has been shown.
            spinner_report.post(new SpinnerWidthRunnable(spinner_report, 8));

            int reason_detail_id_report = R.id.reason_detail;
            android.widget.EditText reason_detail = (android.widget.EditText) view_report.findViewById(reason_detail_id_report);

            int submit_id_report = R.id.reason_submit;
            android.view.View submit_report = view_report.findViewById(submit_id_report);
            // The submit listener gets the detail field and the spinner themselves, not their
            // current contents.
            TaggedClickListener listener_submit = new TaggedClickListener(activity, reason_detail, spinner_report, 19);
            submit_report.setOnClickListener(listener_submit);

            CharCountWatcher watcher_report = new CharCountWatcher(8, view_report);
            // The watcher holds the whole popup view and runs on every change to the detail text.
            reason_detail.addTextChangedListener(watcher_report);

            android.widget.PopupWindow popupWindow_report = new android.widget.PopupWindow(view_report, -1, -1);
            activity.popupWindow = popupWindow_report;
            activity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);

            android.view.Window window_report = activity.getWindow();
            android.view.View decorView_report = window_report.getDecorView();
            android.view.View rootView_report = decorView_report.getRootView();
            // Shown at offset 0,0 with FILL gravity, over the activity window's root view, as in
            // the block branch.
            activity.popupWindow.showAtLocation(rootView_report, android.view.Gravity.FILL, 0, 0);

            activity.popupWindow.setOutsideTouchable(true);
            activity.popupWindow.setFocusable(true);
            activity.popupWindow.setClippingEnabled(false);
            activity.popupWindow.setOverlapAnchor(true);

            // Rereads the field just assigned, so the animations below act on this run's window.
            android.widget.PopupWindow popupWindow2_report = activity.popupWindow;
            android.view.View bgView_report = com.talvomex.utils.ErrorReporter.getBackgroundView(popupWindow2_report, view_report, R.id.bg_view);
            int popup_view_id_report = R.id.popup_view;
            android.view.View popup_view_report = view_report.findViewById(popup_view_id_report);

            android.view.animation.Animation fade_anim_report = com.talvomex.utils.ErrorReporter.createFadeAnimation(bgView_report, 0, 0.0f, 1.0f);
            fade_anim_report.setDuration(200L);
            bgView_report.startAnimation(fade_anim_report);

            int anim_id_report = R.anim.open_popup2;
            android.view.animation.Animation open_anim_report = android.view.animation.AnimationUtils.loadAnimation(activity, anim_id_report);
            com.talvomex.utils.ErrorReporter.startPopupAnimation(0.7f, 1.5f, open_anim_report, popup_view_report, open_anim_report);

            int root_id_report = R.id.root;
            android.view.View root_view_report = view_report.findViewById(root_id_report);
            // Unlike the block popup, the insets listener goes on the root child view and uses
            // PaddingInsetsListener with 2.
            PaddingInsetsListener listener_root_report = new PaddingInsetsListener(2);
            java.util.WeakHashMap tags_report = ViewTagStore.viewMap;
            ViewCompatHelper.setInsetsListener(root_view_report, listener_root_report);
            // Applies the flags set after showAtLocation, as in the block branch.
            activity.popupWindow.update();
        }
    }
}
