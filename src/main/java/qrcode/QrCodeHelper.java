package qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.view.View;

import callbacks.ClickCallback;

/**
 * The payment QR screens: saves the drawn QR code to the gallery, and tells a screen when the
 * soft keyboard opens or closes.
 */
public final class QrCodeHelper {
    private QrCodeHelper() {
    }

    /** Draws the QR view into a picture and adds it to the device's images. */
    public static String saveQrCode(Activity activity, View qrView) {
        Bitmap bitmap = Bitmap.createBitmap(qrView.getWidth(), qrView.getHeight(), Bitmap.Config.ARGB_8888);
        qrView.draw(new Canvas(bitmap));
        return MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "QR_" + System.currentTimeMillis(), "Payment QR code");
    }

    /** Calls callback with true when the keyboard opens and false when it closes. */
    public static void register(Activity activity, final ClickCallback callback) {
        final View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            boolean open;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                boolean nowOpen = height - visible.height() > height * 0.15;
                if (nowOpen != open) {
                    open = nowOpen;
                    callback.onClick(nowOpen);
                }
            }
        });
    }
}
