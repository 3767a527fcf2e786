package helpers;

import android.content.res.Resources;
import android.graphics.Typeface;

/** The inbox's two title typefaces: regular for read conversations, medium weight for unread. */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    public static Typeface getReadTypeface(Resources resources) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getUnreadTypeface(Resources resources) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }
}
