package androidx.appcompat.app;

import androidx.room.d1;

/**
 * App-side holder that screens read before turning vector resources on (reading {@code a} only
 * loads this class); {@code h()} turns vector drawables from resources on for AppCompat.
 */
public final class VectorResourcesSwitch {
    public static d1 a;

    private VectorResourcesSwitch() {
    }

    public static void h() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
