/*
 * Checks CardBrands directly, without starting the app. A spaced number passing the check is
 * accepted, the same number with its last digit changed is refused, and so is an eleven-digit one.
 * getCardType maps the prefixes 4, 55, 37 and 67 to brands, and 9 gives UNKNOWN.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cards.CardBrands;

/** The card form's rules: the Luhn check on the typed number and the brand from its leading digits. */
public class CardBrandsTest {

    @Test
    public void luhnCheckAcceptsAValidNumberAndRefusesOneWrongDigit() {
        assertTrue(CardBrands.isValidNumber("4111 1111 1111 1111"));
        assertFalse(CardBrands.isValidNumber("4111 1111 1111 1112"));
        assertFalse(CardBrands.isValidNumber("41111111111"));
    }

    @Test
    public void brandComesFromTheLeadingDigits() {
        assertEquals("VISA", CardBrands.getCardType("4111 1111"));
        assertEquals("MASTERCARD", CardBrands.getCardType("5500 0000"));
        assertEquals("AMEX", CardBrands.getCardType("3782 8224"));
        assertEquals("MAESTRO", CardBrands.getCardType("6759 6498"));
        assertEquals("UNKNOWN", CardBrands.getCardType("9000"));
    }
}
