package checks;

/** Small checks on form input. */
public final class InputChecks {
    private InputChecks() {
    }

    /** Whether the text is a number made only of digits (a mobile number without its code). */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("\\d+");
    }

    /** Whether the value is one of the options offered; no options means it is not. */
    public static boolean contains(String[] options, String value) {
        if (options == null) {
            return false;
        }
        for (String option : options) {
            if (option != null && option.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
