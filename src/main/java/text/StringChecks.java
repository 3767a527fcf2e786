package text;

/** Checks on typed text. */
public final class StringChecks {
    private StringChecks() {
    }

    /** Whether the text is a non-empty run of digits, such as a mobile number. */
    public static boolean isNumeric(String text) {
        return !text.isEmpty() && text.chars().allMatch(Character::isDigit);
    }
}
