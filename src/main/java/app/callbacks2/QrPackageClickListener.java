/*
 * Handles button taps on the QR payment screen, and the constructor's kind picks the action. Kind
 * 0 goes back, kind 1 saves the QR layout, and kind 2 opens an image picker. Any other kind asks
 * the server to create a QR code for the selected package, with ShowQrResponseHandler receiving
 * both the reply and any error.
 */
package app.callbacks2;

import android.view.View;
import android.widget.LinearLayout;

import com.talvomex.NewShowQRActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import dialogs.ImagePickerDialog;
import qrcode.QrCodeHelper;
import signing.RequestSigner;
import tb.CredentialsManager;

import java.util.HashMap;

import org.json.JSONObject;

public final class QrPackageClickListener implements View.OnClickListener {

    public final int kind;
    public final NewShowQRActivity activity;

    public QrPackageClickListener(NewShowQRActivity newShowQRActivity, int kind) {
        this.kind = kind;
        this.activity = newShowQRActivity;
    }

    @Override
    public final void onClick(View view) {
        int currentKind = this.kind;
        NewShowQRActivity newShowQRActivity = this.activity;
        switch (currentKind) {
            case 0: {
                int flag = NewShowQRActivity.DEFAULT_FLAG;
                newShowQRActivity.onBackPressed();
                return;
            }
            case 2: {
                int flag = NewShowQRActivity.DEFAULT_FLAG;
                ImagePickerDialog dialog = new ImagePickerDialog(newShowQRActivity, 0);
                newShowQRActivity.permissionCallback = dialog;
                dialog.listener = new CredentialsManager(newShowQRActivity, 5);
                dialog.show();
                return;
            }
            case 1: {
                int flag = NewShowQRActivity.DEFAULT_FLAG;
                QrCodeHelper.saveQrCode(newShowQRActivity, (LinearLayout)newShowQRActivity.findViewById(R.id.qr_code_main));
                return;
            }
            // Falls out of the switch, so every kind other than 0, 1 and 2 creates a QR code.
            default: 
        }
        int flag = NewShowQRActivity.DEFAULT_FLAG;
        // The loader is made visible before the try, so it is already on screen even if building
        // the request throws.
        newShowQRActivity.findViewById(R.id.qr_loader_indicator).setVisibility(View.VISIBLE);
        newShowQRActivity.findViewById(R.id.show_qr).setVisibility(View.GONE);
        try {
            newShowQRActivity.findViewById(R.id.show_qr_layout).setVisibility(View.VISIBLE);
            newShowQRActivity.findViewById(R.id.buttons_layout_main).setVisibility(View.GONE);
            newShowQRActivity.findViewById(R.id.qr_loader_indicator).setVisibility(View.VISIBLE);
            newShowQRActivity.findViewById(R.id.show_qr).setVisibility(View.GONE);
            // The package is read from orderData's packages array at packageIndex. An index
            // outside the array throws a JSONException, which leads to showQrFallback.
            JSONObject packageObject = newShowQRActivity.orderData.getJSONArray("packages").getJSONObject(newShowQRActivity.packageIndex);
            JSONObject jSONObject = new JSONObject();
            // The request carries the createQR type, the stored upgrade_refer and upgrade_event
            // values (empty when unset), and the package's amount and membership_type.
            jSONObject.put("type", (Object)"createQR");
            jSONObject.put("referer", (Object)newShowQRActivity.prefs.getString("upgrade_refer", ""));
            jSONObject.put("event", (Object)newShowQRActivity.prefs.getString("upgrade_event", ""));
            jSONObject.put("amount", packageObject.getString("amount"));
            jSONObject.put("membership_type", packageObject.getString("membership_type"));
            long timestamp = System.currentTimeMillis();
            // The current time in milliseconds is passed with the payload to RequestSigner.sign,
            // whose returned map is the parameter set sent with the request.
            HashMap params = new RequestSigner(newShowQRActivity, 7).sign(jSONObject, timestamp);
            ApiRequest3 request = new ApiRequest3(new ShowQrResponseHandler(newShowQRActivity), new ShowQrResponseHandler(newShowQRActivity), params, 22, false);
            ((TalvoMexApplication)newShowQRActivity.getApplication()).submitRequestWithoutRetry(request, newShowQRActivity);
            return;
        }
        catch (Exception exception) {
            // Any failure while building or submitting the request prints the stack trace and
            // hands the screen to showQrFallback.
            exception.printStackTrace();
            newShowQRActivity.showQrFallback();
            return;
        }
    }
}
