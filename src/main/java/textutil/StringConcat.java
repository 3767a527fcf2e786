package textutil;

public final class StringConcat {
    private StringConcat() {
    }

    /** Appends the number and then the text to the builder and returns the result. */
    public static String appendIntAndString(StringBuilder builder, int number, String text) {
        return builder.append(number).append(text).toString();
    }

    /** Appends the three texts in order to the builder and returns the result. */
    public static String appendAll(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }
}
