package constants;

/** Default UPI lists of the payment screens; the server's "hide_apps" and "top_apps" replace the first two. */
public final class AppConstants {
    /** UPI apps never offered (none by default). */
    public static final String[] DEFAULT_HIDDEN_APPS = {};
    /** UPI apps offered first, in order (none by default: the server's "top_apps" names them). */
    public static final String[] DEFAULT_TOP_APPS = {};
    /** VPA handles suggested under the UPI ID field: the payment screens' own default handles. */
    public static final String[] UPI_HANDLES = {"@ybl", "@axl", "@kotak", "@ptyes", "@pthdfc"};

    private AppConstants() {
    }
}
