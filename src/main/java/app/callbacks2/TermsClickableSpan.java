/*
 * Provides a ClickableSpan for UpgradePopupActivity that opens the terms-of-use page when tapped.
 * Both mode branches do the same work: build a ConfigHolder, set a light toolbar colour and hide
 * the title, look up a package through CustomTabsBrowser.j, and then launch the page either
 * through the RequestSigner intent pinned to that package or through a plain ACTION_VIEW intent.
 * Any exception during this is swallowed, so a failed launch leaves the screen unchanged.
 */
package app.callbacks2;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import signing.RequestSigner;
import app.core.ConfigHolder;
import com.talvomex.UpgradePopupActivity;

public final class TermsClickableSpan extends ClickableSpan {
  /**
   * Chooses the branch in onClick, but every value opens the same page in the same way.
   */
  public final int mode;
  public final UpgradePopupActivity activity;

  public TermsClickableSpan(UpgradePopupActivity upgradePopupActivity, int i) {
    this.mode = i;
    this.activity = upgradePopupActivity;
  }

  @Override
  public final void onClick(View view) {
    int i = this.mode;
    UpgradePopupActivity upgradePopupActivity = this.activity;
    switch (i) {
      case 0:
        try {
          ConfigHolder builder = new ConfigHolder();
          String packageName = android.support.v4.media.session.CustomTabsBrowser.j(upgradePopupActivity);
          RequestSigner customTabsIntent = builder.buildCustomTabIntent();
          builder.setToolbarColor(Color.parseColor("#f3f4f9"));
          builder.hideTitle();
          // The tab opens only when a package to handle it is found. When it is null the page
          // opens in a normal browser.
          if (packageName != null) {
            // setPackage pins the tab intent to the package found above, so launchUrl opens the
            // page in that package.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(
                upgradePopupActivity, Uri.parse("https://www.datingapp.example/termsofuse/"));
            return;
          }
          upgradePopupActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.datingapp.example/termsofuse/")));
          return;
        } catch (Exception unused) {
          return;
        }
      default:
        try {
          ConfigHolder builder2 = new ConfigHolder();
          String packageName2 = android.support.v4.media.session.CustomTabsBrowser.j(upgradePopupActivity);
          RequestSigner customTabsIntent2 = builder2.buildCustomTabIntent();
          builder2.setToolbarColor(Color.parseColor("#f3f4f9"));
          builder2.hideTitle();
          if (packageName2 != null) {
            customTabsIntent2.intent.setPackage(packageName2);
            customTabsIntent2.launchUrl(
                upgradePopupActivity, Uri.parse("https://www.datingapp.example/termsofuse/"));
            return;
          }
          upgradePopupActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.datingapp.example/termsofuse/")));
          return;
        } catch (Exception unused2) {
          return;
        }
    }
  }
}
