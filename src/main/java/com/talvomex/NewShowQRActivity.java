/*
 * Shows a UPI QR payment code for the pack chosen on the previous screen. onCreate reads the order
 * JSON and pack index, connects back and download to QrPackageClickListener, and at once runs that
 * listener's action 3 to request the code. showQrCode renders the link with ZXing and reveals the
 * buttons. A rendering failure ends in showQrFallback, where a tap repeats action 3. Permission
 * results are forwarded to whatever permissionCallback holds.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import org.json.JSONObject;

import java.util.HashMap;

import app.callbacks2.QrPackageClickListener;
import dialogs.ImagePickerDialog;

/**
 * Pays for the chosen pack ("obj" order, "which" pack) by UPI QR code: the code is asked of the
 * server (QrPackageClickListener, ShowQrResponseHandler) and drawn here; it can be saved to the
 * gallery. Back closes.
 */
public class NewShowQRActivity extends Activity {
    public static final int DEFAULT_FLAG = 0;

    public JSONObject orderData;
    public int packageIndex;
    public SharedPreferences prefs;
    /** The storage permission request of a save. */
    public ImagePickerDialog permissionCallback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_show_qr);
        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The pack index defaults to 0 when the extra is missing.
        packageIndex = getIntent().getIntExtra("which", 0);
        try {
            // A missing or malformed obj extra leaves an empty object rather than null, so later
            // reads find no keys instead of hitting null.
            orderData = new JSONObject(getIntent().getStringExtra("obj"));
        } catch (Exception e) {
            orderData = new JSONObject();
        }
        findViewById(R.id.back_arrow).setOnClickListener(new QrPackageClickListener(this, 0));
        findViewById(R.id.download_btn).setOnClickListener(new QrPackageClickListener(this, 2));
        // Runs with a null view to start the first request without a tap.
        new QrPackageClickListener(this, 3).onClick(null);
    }

    /** Draws the QR code of the payment link with its amount, and offers to save it. */
    public final void showQrCode(String link, String amount) {
        try {
            HashMap<EncodeHintType, Object> hints = new HashMap<>();
            // No quiet zone is added around the code, and level H is the QR standard's highest
            // error correction, which tolerates roughly 30% damage.
            hints.put(EncodeHintType.MARGIN, 0);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // An empty or over-long link makes the encoder throw, and the catch turns that into
            // the fallback.
            Bitmap code = new BarcodeEncoder().encodeBitmap(link, BarcodeFormat.QR_CODE, 512, 512, hints);
            ((ImageView) findViewById(R.id.qr_code_img)).setImageBitmap(code);
            ((TextView) findViewById(R.id.qr_amount)).setText("Amount " + amount);
            // Hiding the retry layout and showing the buttons undoes showQrFallback after a
            // successful retry.
            findViewById(R.id.show_qr_layout).setVisibility(View.GONE);
            findViewById(R.id.buttons_layout_main).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            showQrFallback();
        }
    }

    /** No code: tap to ask for it again. */
    public final void showQrFallback() {
        findViewById(R.id.qr_loader_indicator).setVisibility(View.GONE);
        findViewById(R.id.show_qr).setVisibility(View.VISIBLE);
        findViewById(R.id.show_qr_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.buttons_layout_main).setVisibility(View.GONE);
        // setOnClickListener replaces any earlier listener, so repeated fallbacks leave only one.
        findViewById(R.id.show_qr_layout).setOnClickListener(new QrPackageClickListener(this, 3));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionCallback != null) {
            // Without a callback, the result goes only to the default handling below.
            permissionCallback.onPermissionResult(requestCode, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onBackPressed() {
        // overridePendingTransition must follow finish directly for the slide-out animation to
        // apply.
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
