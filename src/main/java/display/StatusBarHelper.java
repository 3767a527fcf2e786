package display;

import android.os.Build;
import android.view.View;

/**
 * Keeps autofill off a window or form (API 26+). The screens call it on Xiaomi, and on Samsung
 * with Android 10, whose autofill service misbehaves on the app's forms.
 */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    public static void excludeFromAutofill(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }
}
