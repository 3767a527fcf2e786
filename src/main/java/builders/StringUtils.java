package builders;

public final class StringUtils {
    private StringUtils() {
    }

    /** A builder that starts with text, ready for more to be appended. */
    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}
