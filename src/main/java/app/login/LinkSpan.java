package app.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvomex.ConditionsPopup;
import com.talvomex.R;
import com.talvomex.login.ForgotPasswordActivity;

/**
 * Clickable text span whose mode decides what the target object is: an OtpLoginFragment in mode 0, a
 * ConditionsPopup otherwise.
 */
public final class LinkSpan extends ClickableSpan {

    public final int mode;

    public final Object target;

    public LinkSpan(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        switch (this.mode) {
            case 0:
                Fragment fragment = (OtpLoginFragment) this.target;
                // The animation bundle is built but never passed to startActivity.
                ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                fragment.startActivity(new Intent(fragment.getActivity(), ForgotPasswordActivity.class));
                fragment.getActivity().finish();
                return;
            default:
                Activity popup = (ConditionsPopup) this.target;
                try {
                    app.core.ConfigHolder builder = new app.core.ConfigHolder();
                    String packageName = android.support.v4.media.session.CustomTabsBrowser.j(popup);
                    signing.RequestSigner tabsIntent = builder.buildCustomTabIntent();
                    builder.setToolbarColor(Color.parseColor("#f3f4f9"));
                    builder.hideTitle();
                    // The terms page opens only when the builder helper returns a browser package;
                    // if it returns null, it opens in a normal browser. The popup finishes either way.
                    if (packageName != null) {
                        tabsIntent.intent.setPackage(packageName);
                        tabsIntent.launchUrl(popup, Uri.parse("https://www.app-backend.example/termsofuse/"));
                    } else {
                        popup.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-backend.example/termsofuse/")));
                    }
                    // Any exception from building or opening the tab is swallowed and leaves the
                    // popup open.
                    popup.finish();
                } catch (Exception e) {
                }
        }
    }
}
