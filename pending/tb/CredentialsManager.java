package tb;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;

import com.talvomex.PermisionPopupActivity;
import com.talvomex.R;
import com.talvomex.utils.LoadListener;

import qrcode.QrCodeHelper;

/**
 * Callbacks of a screen (value); kind picks the role. 5 (NewShowQRActivity) and 6
 * (SelectPaymentActivity): the storage permission asked before saving the payment QR code;
 * granted, the code is saved to the pictures, refused, the screen says why it is needed.
 */
public final class CredentialsManager implements LoadListener {
    public final Object value;
    public final int kind;

    public CredentialsManager(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onLoadStarted() {
        Activity activity = (Activity) value;
        QrCodeHelper.saveQrCode(activity, activity.findViewById(R.id.qr_code_main));
    }

    @Override
    public void onLoadFinished() {
        Activity activity = (Activity) value;
        activity.startActivity(new Intent(activity, PermisionPopupActivity.class)
                        .putExtra("msg", "App needs access to external storage to save an image file"),
                ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle());
    }
}
