/*
 * Drives the payment screens as a signed-in member. The helpers stack: upgradeScreen signs in and
 * opens the upgrade tab, paymentScreen picks the third plan and continues, and cardForm opens the
 * card option. Most tests therefore start from the six-month plan at INR 1499. The member passed
 * in decides which UPI path appears, so meera and vikram reach different collect screens than
 * asha. Gateway pages are left with back and an Ok confirmation, after which the tests check the
 * failure screen, the retry or my orders. One test calls MyOrdersFragment directly.
 */
package pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.NetworkResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import com.talvomex.R;

import app.callbacks2.MyOrdersFragment;
import app.callbacks2.MyOrdersResponseHandler;
import network.ApiResponse;
import network.ErrorInfo;

import start.Host;
import start.HostRunner;

/** The pay jobs as a member drives them from the home screen: plans from the stand-in server, each method it answers unpaid, the retry, my orders, a discount code, the packs of messages and amplifiers, the card rules. */
@RunWith(HostRunner.class)
public class PayFlowTest {

    private static Host upgradeScreen() throws Exception {
        // asha is the default member for the plan, card and bank tests.
        return upgradeScreen("asha");
    }

    /** Members with an even id get the newer payment screen; their UPI goes through the gateway their id picks. */
    private static Host upgradeScreen(String member) throws Exception {
        Host host = new Host().start();
        // signIn's dump is not checked. The wait lets home finish loading before the upgrade tab
        // is tapped.
        host.signIn(member + "@members.example", "demo1234");
        host.run("wait 2000");
        host.run("tap menu_upgrade_tab");
        return host;
    }

    private static Host paymentScreen() throws Exception {
        return paymentScreen("asha");
    }

    private static Host paymentScreen(String member) throws Exception {
        Host host = upgradeScreen(member);
        host.run("wait 2000");
        // The third pack is the six-month plan at Rs 1499, the amount every later screen in these
        // tests shows.
        host.run("tap upg_pack3");
        host.run("tap upg_btn");
        return host;
    }

    private static Host cardForm() throws Exception {
        Host host = paymentScreen();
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
    public void cardOrderOpensTheGatewayPageAndLeavingItEndsUnpaid() throws Exception {
        Host host = cardForm();
        String form = host.screen();
        // The card form carries the chosen plan's amount.
        assertTrue(form, form.contains("screen: com.talvomex.CardActivity") && form.contains("[sub_amount] INR 1499"));
        // This number passes the card check, so the submit leads on to the gateway page.
        host.run("type creditcard_number 4111 1111 1111 1111");
        host.run("type creditcard_expiration 12/29");
        host.run("type creditcard_cvv 123");
        host.run("type creditcard_name Asha");
        String page = host.run("tap make_payment_btn") + host.run("wait 2000");
        assertTrue(page, page.contains("screen: com.talvomex.upgrade.activity.PaymentWebActivity"));
        // Backing out of the gateway page asks for confirmation. Ok ends the order unpaid and
        // opens the failure screen that suggests UPI.
        host.run("back");
        String failure = host.run("taptext Ok") + host.run("wait 2000");
        assertTrue(failure, failure.contains("screen: com.talvomex.PaymentFailureUpiSuggestActivity")
                && failure.contains("Enter UPI ID"));
        // No payment went through, so to_show_green_dialog must still be false.
        assertFalse(host.current().getSharedPreferences("MyPref", 0).getBoolean("to_show_green_dialog", false));
        // Closing the suggestion returns to the payment screen for the same plan, as a retry.
        String retry = host.run("tap close_popup");
        assertTrue(retry, retry.contains("screen: com.talvomex.SelectPaymentActivity") && retry.contains("[sub_txt] 6 Months plan"));
    }

    @Test
    public void netBankingOrderIsAnsweredUnpaidAndListedInMyOrders() throws Exception {
        Host host = paymentScreen();
        host.run("tap more_banks");
        ((ListView) host.current().findViewById(R.id.banks_list)).getChildAt(0).findViewById(R.id.root).performClick(); // the first bank's row
        // The tap's dump and the wait's dump are joined, so the gateway screen is found whichever
        // one shows it.
        String bank = host.run("tap make_payment_btn") + host.run("wait 2000");
        assertTrue(bank, bank.contains("screen: com.talvomex.upgrade.activity.PaymentWebActivity"));
        host.run("back"); // leaving the gateway's page: unpaid, and UPI is suggested
        host.run("taptext Ok");
        host.run("wait 2000");
        host.run("tap close_popup");
        host.run("back"); // the retry's payment screen, then the plans
        host.run("wait 2000");
        // The second back reaches the plans. The profile's settings then lead to MY ORDERS.
        host.run("back");
        host.run("tap menu_profile");
        host.run("wait 2000");
        host.run("tap settings");
        host.run("wait 2000");
        host.run("taptext MY ORDERS");
        String orders = host.run("wait 2000");
        assertTrue(orders, orders.contains("[amount_myorder] INR 1499") && orders.contains("[status_myorder] Not paid"));
        // manage_pay opens the order's own screen, showing the same unpaid status.
        String manage = host.run("tap manage_pay");
        assertTrue(manage, manage.contains("screen: com.talvomex.ManagePaymentActivity") && manage.contains("[status_txt] Not paid"));
    }

    @Test
    public void anOrdersDetailAnsweredOrFailedLetsTheNextOrderTapThrough() throws Exception {
        Host host = paymentScreen();
        host.run("tap more_banks");
        ((ListView) host.current().findViewById(R.id.banks_list)).getChildAt(0).findViewById(R.id.root).performClick();
        host.run("tap make_payment_btn");
        host.run("wait 2000");
        host.run("back"); // the gateway's page left unpaid: an order to list
        host.run("taptext Ok");
        host.run("wait 2000");
        host.run("tap close_popup");
        host.run("back");
        host.run("wait 2000");
        host.run("back");
        host.run("tap menu_profile");
        host.run("wait 2000");
        host.run("tap settings");
        host.run("wait 2000");
        host.run("taptext MY ORDERS");
        host.run("wait 2000");
        // The fragment is found among the activity's fragments, keeping the last match, so its
        // methods can be called without a tap.
        MyOrdersFragment orders = null;
        for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyOrdersFragment) orders = (MyOrdersFragment) f;
        }
        orders.loadOrderDetail(0); // as a tap on an order the server lets open does
        String detail = host.run("wait 2000");
        assertTrue(detail, detail.contains("screen: com.talvomex.NewSelectPaymentActivity"));
        host.run("back");
        // After backing out of the detail, isLoading must be false again, so a tap on the next
        // order is not blocked.
        assertFalse(orders.isLoading);
        orders.loadOrderDetail(0);
        // The handler gets the fragment and 2, and its error path is given a 500 response with an
        // empty body. isLoading must be cleared on this failure too.
        new MyOrdersResponseHandler(orders, 2).onErrorResponse(new ApiResponse(null,
                new ErrorInfo(new NetworkResponse(500, new byte[0], false, 0, null)))); // its detail request failing
        assertFalse(orders.isLoading);
    }

    @Test
    public void discountCodeIsCheckedByTheServerAndLowersTheTotal() throws Exception {
        Host host = paymentScreen();
        host.run("tap coupon_btn");
        // An empty code is refused in the tap's own dump, with no wait for the server.
        String blank = host.run("tap code_apply_btn");
        assertTrue(blank, blank.contains("[coupon_error] Please enter a discount code"));
        host.run("type enter_code NOSUCHCODE");
        host.run("tap code_apply_btn");
        String refused = host.run("wait 1500");
        assertTrue(refused, refused.contains("[coupon_error] This code is not valid"));
        // welcome10 is accepted and the total drops from 1499 to 1350, which is 149 off.
        host.run("type enter_code welcome10");
        host.run("tap code_apply_btn");
        String applied = host.run("wait 1500");
        assertTrue(applied, applied.contains("screen: com.talvomex.SelectPaymentActivity") && applied.contains("[total_amt] INR 1350"));
    }

    @Test
    public void upiPaymentChecksTheIdAndIsAnsweredUnpaid() throws Exception {
        Host host = paymentScreen();
        host.run("tap other_upi");
        String empty = host.run("tap make_payment_btn");
        assertTrue(empty, empty.contains("[error_upiname] Enter your virtual payment address"));
        // asha@1 gets past the empty check but is refused as an invalid id after the wait. The
        // next id ends in a space, and that payment still reaches the server's failed answer.
        host.run("type enter_wallet_id asha@1");
        host.run("tap make_payment_btn");
        String invalid = host.run("wait 1500");
        assertTrue(invalid, invalid.contains("Please enter a valid UPI ID"));
        host.run("type enter_wallet_id asha@okaxis ");
        host.run("tap make_payment_btn");
        String answer = host.run("wait 3000");
        assertTrue(answer, answer.contains("Payment failed"));
    }

    @Test
    public void paytmUpiCollectOpensTheGatewayPageAndLeavingItEndsUnpaid() throws Exception {
        // meera's UPI collect goes through a gateway page, unlike asha's. Leaving that page ends
        // on the plain failure screen, not the one suggesting UPI.
        Host host = paymentScreen("meera");
        host.run("tap other_upi");
        host.run("type enter_wallet_id meera@okaxis");
        host.run("tap make_payment_btn");
        String page = host.run("wait 3000");
        assertTrue(page, page.contains("screen: com.talvomex.upgrade.activity.PaymentWebActivity"));
        host.run("back");
        String failure = host.run("taptext Ok") + host.run("wait 2000");
        assertTrue(failure, failure.contains("screen: com.talvomex.PaymentFailureActivity") && failure.contains("Payment failed"));
    }

    @Test
    public void showQrCodeDrawsTheServersUpiLinkForThePlan() throws Exception {
        Host host = paymentScreen("meera");
        host.run("tap show_qr_layout");
        String qr = host.run("wait 2000");
        // Once the code is shown, the button that opened it is gone from the screen.
        assertTrue(qr, qr.contains("[qr_amount] Amount INR1499") && !qr.contains("[show_qr_layout]"));
        String link = ShadowLog.getLogsForTag("show_qr").get(0).msg; // what the app drew as the code
        // The am parameter is matched with & on both sides, so only an amount of exactly 1499
        // passes.
        assertTrue(link, link.startsWith("upi://pay?") && link.contains("&am=1499&"));
    }

    @Test
    public void shownQrCodeOffersShareAndDownloadAndShareSavesItsPicture() throws Exception {
        Host host = paymentScreen();
        host.run("tap show_qr_layout");
        String qr = host.run("wait 2000");
        assertTrue(qr, qr.contains("[qr_amount] Amount INR1499") && qr.contains("[share_btn] Share") && qr.contains("[download_btn] Download"));
        // Sharing must insert exactly one record through the content resolver.
        host.run("tap share_btn");
        assertTrue(org.robolectric.Shadows.shadowOf(host.current().getContentResolver()).getInsertStatements().size() == 1); // the code and its amount, as a picture
    }

    @Test
    public void razorpayCollectChecksTheIdAndIsAnsweredUnpaid() throws Exception {
        // vikram gets manual VPA entry. vikram@1 is refused with the form's own message, and a
        // valid id ends on the plain failure screen.
        Host host = paymentScreen("vikram");
        host.run("tap enter_vpa_manually");
        host.run("type enter_wallet_id vikram@1");
        String invalid = host.run("tap make_payment_btn") + host.run("wait 1000");
        assertTrue(invalid, invalid.contains("[error_upiname] Enter a valid UPI ID"));
        host.run("type enter_wallet_id vikram@okaxis");
        host.run("tap make_payment_btn");
        String failure = host.run("wait 3000");
        assertTrue(failure, failure.contains("screen: com.talvomex.PaymentFailureActivity") && failure.contains("Payment failed"));
    }

    @Test
    public void playBillingAndWalletsAreOfferedAndBillingLeavesThePlanUnpaid() throws Exception {
        Host host = paymentScreen();
        String offered = host.screen();
        // The googleplay option and the wallets option must both be offered on the same payment
        // screen.
        assertTrue(offered, offered.contains("[googleplay]") && offered.contains("[ewallets] Wallets"));
        // The billing option leads straight to the failure screen here. back then returns to the
        // payment screen to try wallets.
        String billing = host.run("tap googleplay") + host.run("wait 1000");
        assertTrue(billing, billing.contains("screen: com.talvomex.PaymentFailureActivity"));
        host.run("back");
        host.run("tap ewallets");
        String wallets = host.run("wait 1000");
        assertTrue(wallets, wallets.contains("Pay Wallet"));
        String wallet = host.run("taptext Pay Wallet") + host.run("wait 2000"); // the first wallet's row, by its name
        assertTrue(wallet, wallet.contains("screen: com.talvomex.upgrade.activity.PaymentWebActivity"));
        host.run("back");
        String failure = host.run("taptext Ok") + host.run("wait 2000");
        assertTrue(failure, failure.contains("screen: com.talvomex.PaymentFailureUpiSuggestActivity"));
    }

    @Test
    public void aLikeNotReturnedOffersTheBooster() throws Exception {
        Host host = new Host().start();
        host.signIn("asha@members.example", "demo1234");
        // A like from the play screen brings up the booster offer, and ok_btn must close it.
        host.run("tap play_like");
        String offer = host.run("wait 2000");
        assertTrue(offer, offer.contains("screen: com.talvomex.BoosterPopupActivity") && offer.contains("Stand out to"));
        host.run("tap ok_btn");
        String done = host.run("wait 1500");
        assertFalse(done, done.contains("screen: com.talvomex.BoosterPopupActivity"));
    }

    @Test
    public void moreMessagesAndAmplifierOpenTheirPacksAndReachThePayment() throws Exception {
        Host host = new Host().start();
        host.signIn("rahul@members.example", "demo1234");
        host.run("tap menu_profile");
        host.run("wait 2000");
        host.run("tap settings");
        host.run("wait 2000");
        host.run("tap get_msg_btn");
        String packs = host.run("wait 2000");
        assertTrue(packs, packs.contains("screen: com.talvomex.BuyMoreMessagesActivity") && packs.contains("Rs 199"));
        // Continuing from the pack opens the purchase payment screen with the pack's price and its
        // name.
        String pay = host.run("tap continue_btn") + host.run("wait 1000");
        assertTrue(pay, pay.contains("screen: com.talvomex.SelectPaymentForPurchasesActivity") && pay.contains("INR 199")
                && pay.contains("25 Messages")); // the pack's name, not its product code
        // The two backs return to settings before the amplifier button is tapped.
        host.run("back");
        host.run("back");
        host.run("tap amplifier_btn");
        String amp = host.run("wait 2000");
        assertTrue(amp, amp.contains("screen: com.talvomex.AmplifierActivity") && amp.contains("Rs 399"));
        // The amplifier pack goes to the same purchase payment screen, at its own INR 399.
        String ampPay = host.run("tap continue_btn") + host.run("wait 1000");
        assertTrue(ampPay, ampPay.contains("screen: com.talvomex.SelectPaymentForPurchasesActivity") && ampPay.contains("INR 399"));
    }

    @Test
    public void cardFormRefusesAnInvalidNumberWithItsOwnMessage() throws Exception {
        Host host = cardForm();
        // The last digit is changed so the card check fails. The message is in the tap's own dump,
        // and the form stays on CardActivity.
        host.run("type creditcard_number 4111 1111 1111 1112");
        host.run("type creditcard_expiration 12/29");
        host.run("type creditcard_cvv 123");
        host.run("type creditcard_name Asha");
        String refused = host.run("tap make_payment_btn");
        assertTrue(refused, refused.contains("screen: com.talvomex.CardActivity")
                && refused.contains("[validation_card_number] Please enter a valid card number"));
    }
}
