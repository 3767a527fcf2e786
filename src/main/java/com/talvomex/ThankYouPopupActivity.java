package com.talvomex;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.callbacks2.ThankYouClickListener;
import popup.PopupAnimator;

/**
 * A small message popup: the "title" and "msg" extras over a dimmed screen. With a "btn_txt"
 * extra the button carries that text and answers RESULT_OK to the caller (ThankYouClickListener
 * mode 1); without it the button is "OK" and only closes (mode 0), as a tap outside does.
 */
public class ThankYouPopupActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thank_you_popup);
        Bundle extras = getIntent().getExtras();
        String title = extras == null ? null : extras.getString("title");
        String msg = extras == null ? null : extras.getString("msg");
        String buttonText = extras == null ? null : extras.getString("btn_txt");
        TextView titleView = findViewById(R.id.thankyou_title);
        if (title == null || title.isEmpty()) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(Html.fromHtml(title));
        }
        ((TextView) findViewById(R.id.thankyou_msg)).setText(msg == null ? "" : Html.fromHtml(msg));
        TextView okButton = findViewById(R.id.ok_btn);
        if (buttonText != null) {
            okButton.setText(buttonText);
        }
        okButton.setOnClickListener(new ThankYouClickListener(this, buttonText != null ? 1 : 0));
        findViewById(R.id.bg_view).setOnClickListener(new ThankYouClickListener(this, 0));
    }

    @Override
    public final void onBackPressed() {
        new PopupAnimator(this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Thank you popup");
        super.onResume();
    }
}
