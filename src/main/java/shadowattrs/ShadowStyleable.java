package shadowattrs;

/** The attributes a Shadout reads from its layout, sorted by id as obtainStyledAttributes needs: 0 color, 1 dx, 2 dy, 3 shadow radius, 4 corner radius. */
public final class ShadowStyleable {
    public static final int[] attrs = {
            android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy,
            android.R.attr.shadowRadius, android.R.attr.radius};

    private ShadowStyleable() {
    }
}
