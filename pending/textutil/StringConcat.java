package textutil;

public final class StringConcat {
    private StringConcat() {
    }

    /** Appends the number and then the text to the builder and returns the result. */
    public static String appendIntAndString(StringBuilder builder, int number, String text) {
        return builder.append(number).append(text).toString();
    }
}
