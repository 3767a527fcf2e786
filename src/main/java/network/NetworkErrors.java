package network;

/**
 * Text of a failed request's status for error reports.
 */
public final class NetworkErrors {
    private NetworkErrors() {
    }

    /** The status code followed by suffix, e.g. "503". */
    public static String describe(int statusCode, String suffix) {
        return statusCode + suffix;
    }
}
