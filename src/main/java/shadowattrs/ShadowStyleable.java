package shadowattrs;

/** The attributes a Shadout reads from its layout, in the order its indices use: 0 dx, 1 dy, 2 corner radius, 3 color, 4 shadow radius. */
public final class ShadowStyleable {
    public static final int[] attrs = {
            android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.radius,
            android.R.attr.shadowColor, android.R.attr.shadowRadius};

    private ShadowStyleable() {
    }
}
