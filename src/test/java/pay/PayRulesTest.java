/*
 * Drives three payment screens under Robolectric. Each screen is built from an Intent and run
 * through setup, so its views exist before any check. The card-form tests share one builder and
 * one helper: the helper fills the four fields, clicks pay and pops the next activity the form
 * started, so a null result means validation stopped the payment. Benefit ordering is checked by
 * calling reorderBenefits directly on an activity that was built but never set up, with its event
 * field set by hand. The failure screen is checked twice, once with a pending message and once
 * with an empty one.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.talvomex.CardActivity;
import com.talvomex.PaymentFailureActivity;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;

import start.HostRunner;

/** Rules the pay jobs rest on: the card form's checks per brand, the benefit put first for the upgrade event, the pending-payment notice. */
@RunWith(HostRunner.class)
public class PayRulesTest {

    /**
     * Gives the form one package and one credit-card bank, plus the extras it reads from the
     * launching Intent; the order JSON travels as a string extra, not as an object.
     */
    private static CardActivity cardForm() throws Exception {
        JSONObject pack = new JSONObject().put("dis_summary", new JSONArray()).put("header_txt", "1 Month plan").put("currency", "INR")
                .put("amount", "499").put("dis_summary_amount", "499").put("package", "month_1").put("membership_type", "premium");
        JSONObject card = new JSONObject().put("gateway", "payu").put("banks", new JSONArray().put(new JSONObject().put("bank_value", "CC")));
        JSONObject obj = new JSONObject().put("packages", new JSONArray().put(pack)).put("creditcard", card).put("mobile", "")
                .put("surl", "s").put("furl", "f").put("key", "k").put("txnid", "T1").put("mid", "m").put("redirecturl", "r");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("which", 0).putExtra("amount", "499")
                .putExtra("type", "credit").putExtra("code", "").putExtra("rid", "").putExtra("obj", obj.toString());
        return Robolectric.buildActivity(CardActivity.class, in).setup().get();
    }

    /**
     * getNextStartedActivity removes the Intent it returns from the queue, so a second call on the
     * same activity sees only what the latest click started, and null when that click started
     * nothing.
     */
    private static Intent pay(CardActivity a, String number, String expiry, String cvv, String name) {
        ((EditText) a.findViewById(R.id.creditcard_number)).setText(number);
        ((EditText) a.findViewById(R.id.creditcard_expiration)).setText(expiry);
        ((EditText) a.findViewById(R.id.creditcard_cvv)).setText(cvv);
        ((EditText) a.findViewById(R.id.creditcard_name)).setText(name);
        a.findViewById(R.id.make_payment_btn).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Only VISIBLE counts; a message that is INVISIBLE or GONE reads as not shown.
     */
    private static boolean shown(CardActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void emptyCardFormShowsEveryErrorAndOpensNoPayment() throws Exception {
        CardActivity a = cardForm();
        // With every field empty, all four messages show, the card-number message carries the text
        // checked below, and no activity starts.
        assertNull(pay(a, "", "", "", ""));
        assertTrue(shown(a, R.id.validation_card_number) && shown(a, R.id.validation_expiration)
                && shown(a, R.id.validation_cvv) && shown(a, R.id.validation_name));
        assertEquals("Please enter a valid card number", ((TextView) a.findViewById(R.id.validation_card_number)).getText().toString());
    }

    @Test
    public void amexNeedsAFourDigitCvv() throws Exception {
        CardActivity a = cardForm();
        // For this number a three-digit CVV is refused with the CVV message; the same details with
        // four digits go on to the completion screen.
        assertNull(pay(a, "378282246310005", "12/29", "123", "Asha"));
        assertTrue(shown(a, R.id.validation_cvv));
        Intent next = pay(a, "378282246310005", "12/29", "1234", "Asha");
        assertNotNull(next);
        assertEquals("com.talvomex.upgrade.activity.CompletePaymentActivity", next.getComponent().getClassName());
        // The expiry 12/29 is split into month 12 and a four-digit year, 2029, before it is handed
        // on.
        assertEquals("12", next.getStringExtra("ccexpmon"));
        assertEquals("2029", next.getStringExtra("ccexpyr"));
    }

    @Test
    public void maestroSkipsTheExpiryAndCvvChecks() throws Exception {
        CardActivity a = cardForm();
        // This number passes with expiry and CVV left empty, neither message shows, and the
        // started intent names its bank as MAES.
        Intent next = pay(a, "6759649826438453", "", "", "Asha");
        assertNotNull(next);
        assertEquals("MAES", next.getStringExtra("bank"));
        assertTrue(!shown(a, R.id.validation_expiration) && !shown(a, R.id.validation_cvv));
    }

    @Test
    public void upgradeEventPutsItsBenefitFirstBehindALeadingMatchmaker() throws Exception {
        UpgradePopupActivity a = Robolectric.buildActivity(UpgradePopupActivity.class).get();
        a.event = "Android_Visitors_Matchmaker";
        // org.json accepts unquoted keys and values, so {tag:matchmaker} parses to an object whose
        // tag is matchmaker.
        JSONArray withMatchmaker = new JSONArray("[{tag:matchmaker},{tag:likesyou},{tag:visitors}]");
        // For the visitors event the visitors benefit moves up: [matchmaker, likesyou, visitors]
        // becomes [matchmaker, visitors, likesyou], because a leading matchmaker keeps first
        // place; without it, [likesyou, visitors] becomes [visitors, likesyou].
        assertEquals("[matchmaker, visitors, likesyou]", tags(a.reorderBenefits(withMatchmaker)));
        assertEquals("[visitors, likesyou]", tags(a.reorderBenefits(new JSONArray("[{tag:likesyou},{tag:visitors}]"))));
        a.event = "Android_Upgrade_Menu";
        // Under an event that names no benefit, the order is kept as given.
        assertEquals("[likesyou, visitors]", tags(a.reorderBenefits(new JSONArray("[{tag:likesyou},{tag:visitors}]"))));
    }

    /**
     * Formats the tags the way a List prints, for example [a, b], so a whole order compares as one
     * string.
     */
    private static String tags(JSONArray a) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < a.length(); i++) sb.append(i > 0 ? ", " : "").append(a.optJSONObject(i).optString("tag"));
        return sb.append(']').toString();
    }

    @Test
    public void failureScreenTellsOfAPendingPaymentWhenGivenItsMessage() throws Exception {
        // A non-empty pending_msg turns the title to Payment pending and shows the message as the
        // body text; an empty one, set up next, keeps the Payment failed title.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PaymentFailureActivity.class).putExtra("pending_msg", "Your bank has not confirmed yet");
        PaymentFailureActivity pending = Robolectric.buildActivity(PaymentFailureActivity.class, in).setup().get();
        assertEquals("Payment pending", ((TextView) pending.findViewById(R.id.popup_title)).getText().toString());
        assertEquals("Your bank has not confirmed yet", ((TextView) pending.findViewById(R.id.popup_text)).getText().toString());
        PaymentFailureActivity failed = Robolectric.buildActivity(PaymentFailureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentFailureActivity.class).putExtra("pending_msg", "")).setup().get();
        assertEquals("Payment failed", ((TextView) failed.findViewById(R.id.popup_title)).getText().toString());
    }
}
