/*
 * Click handler for the QR payment screen, where the integer mode picks the action: go back,
 * request a new QR code, save the QR code on screen, or open an image picker dialog. A QR request
 * hides the button row, shows the loader and the QR layout, and sends a signed createQR request
 * for the package at the activity's which index. ShowQRCallback instances receive the reply. If
 * building or submitting the request throws, the stack trace is printed and showQrLoader is
 * called.
 */
package app.callbacks2;

import android.view.View;
import android.widget.LinearLayout;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.ShowQRActivity;

import java.util.HashMap;

import org.json.JSONObject;

public final class QrClickListener implements View.OnClickListener {

    /**
     * Values 0, 1 and 2 select back, QR request and save; any other value opens the image picker.
     */
    public final int mode;
    public final ShowQRActivity activity;

    public QrClickListener(ShowQRActivity showQRActivity, int mode) {
        this.mode = mode;
        this.activity = showQRActivity;
    }

    @Override
    public final void onClick(View view) {
        int currentMode = this.mode;
        ShowQRActivity showQRActivity = this.activity;
        switch (currentMode) {
            case 0: {
                int flag = ShowQRActivity.defaultFlag;
                showQRActivity.onBackPressed();
                return;
            }
            case 1: {
                int flag = ShowQRActivity.defaultFlag;
                // The loader and QR visibility are set once before the try and again inside it, so
                // they take effect even if a later step in the try fails.
                showQRActivity.findViewById(R.id.qr_loader_indicator).setVisibility(View.VISIBLE);
                showQRActivity.findViewById(R.id.show_qr).setVisibility(View.GONE);
                try {
                    showQRActivity.findViewById(R.id.show_qr_layout).setVisibility(View.VISIBLE);
                    showQRActivity.findViewById(R.id.buttons_layout_main).setVisibility(View.GONE);
                    showQRActivity.findViewById(R.id.qr_loader_indicator).setVisibility(View.VISIBLE);
                    showQRActivity.findViewById(R.id.show_qr).setVisibility(View.GONE);
                    // which indexes the packages array. An index past its end, or a missing
                    // packages array, throws into the catch below.
                    JSONObject selectedPackage = showQRActivity.orderData.getJSONArray("packages").getJSONObject(showQRActivity.which);
                    JSONObject request = new JSONObject();
                    request.put("type", "createQR");
                    request.put("referer", showQRActivity.prefs.getString("upgrade_refer", ""));
                    request.put("event", showQRActivity.prefs.getString("upgrade_event", ""));
                    // The package's amount and membership type are required; a package missing
                    // either one throws before any request is sent.
                    request.put("amount", selectedPackage.getString("amount"));
                    request.put("membership_type", selectedPackage.getString("membership_type"));
                    long currentTimeMillis = System.currentTimeMillis();
                    HashMap signedParams = new signing.RequestSigner(showQRActivity, 7).sign(request, currentTimeMillis);
                    // Two separate ShowQRCallback instances, both bound to this activity, are
                    // passed as the request's listeners.
                    FormPostRequest formPostRequest = new FormPostRequest(new ShowQRCallback(showQRActivity), new ShowQRCallback(showQRActivity), signedParams);
                    ((TalvoMexApplication) showQRActivity.getApplication()).submitRequestWithoutRetry(formPostRequest, showQRActivity);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    showQRActivity.showQrLoader();
                    return;
                }
            }
            case 2: {
                int flag = ShowQRActivity.defaultFlag;
                // Saves the view with id qr_code_main, cast to LinearLayout.
                qrcode.QrCodeHelper.saveQrCode(showQRActivity, (LinearLayout) showQRActivity.findViewById(R.id.qr_code_main));
                return;
            }
            default: {
                int flag = ShowQRActivity.defaultFlag;
                // The dialog is kept on the activity as permissionHandler and gets an
                // ActionHandler listener built with mode 7 before it is shown.
                dialogs.ImagePickerDialog imagePickerDialog = new dialogs.ImagePickerDialog(showQRActivity, 0);
                showQRActivity.permissionHandler = imagePickerDialog;
                imagePickerDialog.listener = new app.ui.ActionHandler(showQRActivity, 7);
                imagePickerDialog.show();
                return;
            }
        }
    }
}
