package common;

/** Screen size helpers. */
public final class Utils {
    private Utils() {
    }

    /** A size given for a screen of baseDensity dpi, as pixels on a screen of densityDpi dpi (67 at 160 dpi is 134 at 320 dpi). */
    public static float scaleByDensity(int densityDpi, int baseDensity, int size) {
        return size * (float) densityDpi / baseDensity;
    }
}
