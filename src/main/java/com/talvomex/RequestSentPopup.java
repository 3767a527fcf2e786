/*
 * Shows a confirmation popup after a request is sent. It displays an image from the "img" extra
 * and a message from "msg", with an OK button and a close control, and RequestSentClickListener
 * handles both (modes 0 and 1). initFlag chooses between two layouts. Back plays a closing
 * animation through PopupAnimator instead of finishing at once. Each resume is tracked as the
 * "Request sent" screen.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import popup.PopupAnimator;

import app.callbacks2.RequestSentClickListener;
import app.callbacks2.Priority2;

public class RequestSentPopup extends Activity {
    public static final int NONE = 0;

    @Override
    public final void onBackPressed() {
        // The closing animation runs over the background and the popup views.
        new PopupAnimator(this, 17).closePopup(this.findViewById(R.id.bg_view), this.findViewById(R.id.popup_view));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StorageManager.getDefault();
        try {
            if (((TalvoMexApplication) this.getApplication()).initFlag) {
                this.setContentView(R.layout.old_request_access_pop_new);
            } else {
                this.setContentView(R.layout.old_request_access_pop);
            }
        } catch (Exception ignored) {
        }

        // The close control and the background are hidden while the content is bound, then shown
        // again further down. The loader is hidden last.
        this.findViewById(R.id.close_popup).setVisibility(View.GONE);
        this.findViewById(R.id.bg_view).setVisibility(View.GONE);
        // The focus point (0.5, 0.1) is centred horizontally and 10% from the top, so cropping
        // keeps the upper part of the image.
        PointF focusPoint = new PointF(0.5f, 0.1f);
        ((LocalPreferredDraweeView) this.findViewById(R.id.req_user_img)).getHierarchy().setActualImageFocusPoint(focusPoint);
        ((LocalPreferredDraweeView) this.findViewById(R.id.req_user_img)).setPrioritizedUrl(this.getIntent().getExtras().getString("img"), Priority2.HIGH);
        ((TextView) this.findViewById(R.id.req_send_btn)).setText("OK");
        ((TextView) this.findViewById(R.id.req_msg)).setText(this.getIntent().getExtras().getString("msg"));
        this.findViewById(R.id.req_send_btn).setOnClickListener(new RequestSentClickListener(this, 0));
        this.findViewById(R.id.root).setVisibility(View.VISIBLE);
        this.findViewById(R.id.bg_view).setVisibility(View.VISIBLE);
        this.findViewById(R.id.close_popup).setVisibility(View.VISIBLE);
        this.findViewById(R.id.close_popup).setOnClickListener(new RequestSentClickListener(this, 1));
        this.findViewById(R.id.loader_indicator).setVisibility(View.GONE);
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) RequestSentPopup.this.getApplication()).trackScreenView(this, "Request sent");
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
