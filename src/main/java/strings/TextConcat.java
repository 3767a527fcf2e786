package strings;

public final class TextConcat {
    private TextConcat() {
    }

    /** The number followed by the text: 45 and " seconds" give "45 seconds". */
    public static String concat(int number, String text) {
        return number + text;
    }
}
