package pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import start.Host;
import start.HostRunner;

/** The pay jobs as a member drives them from the home screen: plans from the stand-in server, a card payment it answers unpaid, the card rules. */
@RunWith(HostRunner.class)
public class PayFlowTest {

    private static Host upgradeScreen() throws Exception {
        Host host = new Host().start();
        host.signIn("asha@members.example", "demo1234");
        host.run("tap menu_upgrade_tab");
        return host;
    }

    private static Host cardForm() throws Exception {
        Host host = upgradeScreen();
        host.run("wait 2000");
        host.run("tap upg_pack3");
        host.run("tap upg_btn");
        host.run("tap creditcard");
        return host;
    }

    @Test
    public void upgradeScreenShowsThePlansFromTheServer() throws Exception {
        String plans = upgradeScreen().run("wait 2000");
        assertTrue(plans, plans.contains("screen: com.talvomex.UpgradePopupActivity")
                && plans.contains("[upg_pack1_mo] 1 Month Rs 499") && plans.contains("[upg_pack2_mo] 3 Months Rs 999")
                && plans.contains("[upg_pack3_mo] 6 Months Rs 1499") && plans.contains("[upg_btn] CONTINUE"));
    }

    @Test
    public void cardPaymentIsAnsweredUnpaidAndTheAppSaysSo() throws Exception {
        Host host = cardForm();
        String form = host.screen();
        assertTrue(form, form.contains("screen: com.talvomex.CardActivity") && form.contains("[sub_amount] INR 1499"));
        host.run("type creditcard_number 4111 1111 1111 1111");
        host.run("type creditcard_expiration 12/29");
        host.run("type creditcard_cvv 123");
        host.run("type creditcard_name Asha");
        String answer = host.run("tap make_payment_btn") + host.run("wait 2000");
        assertTrue(answer, answer.contains("screen: com.talvomex.upgrade.activity.CompletePaymentActivity")
                && answer.contains("toast: Something went wrong"));
        host.run("back");
        String failure = host.run("wait 2000");
        assertTrue(failure, failure.contains("screen: com.talvomex.PaymentFailureActivity")
                && failure.contains("[popup_title] Payment failed"));
        assertFalse(host.current().getSharedPreferences("MyPref", 0).getBoolean("to_show_green_dialog", false));
    }

    @Test
    public void cardFormRefusesAnInvalidNumberWithItsOwnMessage() throws Exception {
        Host host = cardForm();
        host.run("type creditcard_number 4111 1111 1111 1112");
        host.run("type creditcard_expiration 12/29");
        host.run("type creditcard_cvv 123");
        host.run("type creditcard_name Asha");
        String refused = host.run("tap make_payment_btn");
        assertTrue(refused, refused.contains("screen: com.talvomex.CardActivity")
                && refused.contains("[validation_card_number] Please enter a valid card number"));
    }
}
