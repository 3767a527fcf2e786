package cards;

/** Card brand from the leading digits of a card number, and the Luhn check of a number. */
public final class CardBrands {
    private CardBrands() {
    }

    /** MAESTRO, AMEX, MASTERCARD, VISA, or UNKNOWN; spaces are ignored. */
    public static String getCardType(String number) {
        String n = number.replace(" ", "").trim();
        if (n.matches("^(5018|5020|5038|5893|6304|6759|676[1-3]|6220|6799).*")) {
            return "MAESTRO";
        }
        if (n.matches("^3[47].*")) {
            return "AMEX";
        }
        if (n.matches("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720).*")) {
            return "MASTERCARD";
        }
        if (n.startsWith("4")) {
            return "VISA";
        }
        return "UNKNOWN";
    }

    /** True when the number is 12 to 19 digits and passes the Luhn check. */
    public static boolean isValidNumber(String number) {
        String n = number.replace(" ", "").trim();
        if (!n.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean dbl = false;
        for (int i = n.length() - 1; i >= 0; i--) {
            int d = n.charAt(i) - '0';
            if (dbl) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }
}
