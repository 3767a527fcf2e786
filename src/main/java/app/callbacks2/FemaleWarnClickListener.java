/*
 * Handles the two buttons of the warning screen. Value 0 of which opens the security-tips page,
 * and any other value goes back. The page goes through the tab intent pinned to the package from
 * CustomTabsBrowser.j when that package is non-null, and through a plain ACTION_VIEW intent
 * otherwise.
 */
package app.callbacks2;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import app.core.ConfigHolder;
import com.talvomex.FemaleWarnActivity;
import signing.RequestSigner;

public final class FemaleWarnClickListener implements View.OnClickListener {
    public final int which;
    public final FemaleWarnActivity activity;

    public FemaleWarnClickListener(FemaleWarnActivity femaleWarnActivity, int i) {
        this.which = i;
        this.activity = femaleWarnActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.which) {
            case 0:
                int i = FemaleWarnActivity.NO_FLAGS;
                try {
                    ConfigHolder configHolder = new ConfigHolder();
                    // Its result picks the route below, and a non-null value becomes the tab
                    // intent's package.
                    String resolvePackage = android.support.v4.media.session.CustomTabsBrowser.j(this.activity);
                    RequestSigner tabsIntent = configHolder.buildCustomTabIntent();
                    configHolder.setToolbarColor(Color.parseColor("#f3f4f9"));
                    configHolder.hideTitle();
                    // With no resolved package the link is opened in a normal browser, and any
                    // error is swallowed.
                    if (resolvePackage != null) {
                        // Setting the package limits the launch to that one app instead of letting
                        // the system choose a handler.
                        tabsIntent.intent.setPackage(resolvePackage);
                        tabsIntent.launchUrl(this.activity, Uri.parse("https://www.app-host.example/securitytips/"));
                        return;
                    }
                    this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-host.example/securitytips/")));
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                i = FemaleWarnActivity.NO_FLAGS;
                this.activity.onBackPressed();
                return;
        }
    }
}
