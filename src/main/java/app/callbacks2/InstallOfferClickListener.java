/*
 * Click listener for the install offer detail screen. Mode 0 goes back. Any other mode builds a
 * non-cancelable "Please wait" dialog from the progress layout, stores it in the activity's
 * bannerController, shows it and loads the offer's url into the install WebView.
 */
package app.callbacks2;

import android.view.View;

import dialogs.AlertDialogBuilder;
import dialogs.CustomDialog;

import com.talvomex.InstallOfferDetailActivity;
import com.talvomex.R;

import org.json.JSONException;

public final class InstallOfferClickListener implements View.OnClickListener {
  public final int mode;

  public final InstallOfferDetailActivity activity;

  public InstallOfferClickListener(InstallOfferDetailActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    InstallOfferDetailActivity installOfferDetailActivity = activity;
    int defaultValue;
    switch (mode) {
      case 0:
        defaultValue = InstallOfferDetailActivity.defaultValue;
        installOfferDetailActivity.onBackPressed();
        break;
      default:
        defaultValue = InstallOfferDetailActivity.defaultValue;
        // A new dialog is built on every click and replaces whatever bannerController held before,
        // even when the url lookup then fails.
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(installOfferDetailActivity);
        alertDialogBuilder.description = "Please wait";
        alertDialogBuilder.cancelable = false;
        alertDialogBuilder.setCustomView(R.layout.old_new_prog_dialog);
        installOfferDetailActivity.bannerController = new CustomDialog(alertDialogBuilder);
        try {
          // If the offer has no "url", the method returns without showing the progress dialog.
          String url = installOfferDetailActivity.offer.getString("url");
          // The dialog is shown before loading begins, so it is already visible while the page
          // loads.
          installOfferDetailActivity.bannerController.show();
          installOfferDetailActivity.installWebView.loadUrl(url);
        }
        catch(JSONException e) {
          return;
        }
      break;
    }
  }
}
