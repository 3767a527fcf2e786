package eh;

/**
 * What the platform offers service proxies.
 */
public final class PlatformHolder {
    public static final DefaultMethodSupport defaultMethods = new DefaultMethodSupport();
}
