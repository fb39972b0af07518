/*
 * Tests the card-payment flow against a local PaymentGateway, whose start sets the address that
 * GetCurrentPrivateCode returns. Each test opens the game and sends COMMERCE_PURCHASE; the app
 * answers at once with a purchase id and shows the dialog fragment tagged creditDialog. Tests fill
 * the card fields and press OK. The app posts the form to the gateway off the main thread, so
 * outcomes are read with awaitEngine, while checks that involve only the dialog just drain the
 * main looper.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.PaymentGateway;

public class PurchaseTest extends GameTest {
    private PaymentGateway gateway;
    private String purchase;
    private DialogFragment dialog;

    @Before
    public void start() throws Exception {
        // The gateway is started before the screen, so the gateway property is already set when
        // the app first reads it.
        gateway = PaymentGateway.start();
        startGame();
        buy();
    }

    private void buy() {
        engineSends("COMMERCE_PURCHASE", "gems_100", "0.99", "100 Gems");
        // Index 0 is the PostNativeResult for COMMERCE_PURCHASE, because startGame cleared the
        // list; removing the prefix leaves the purchase id that the completion and cancel messages
        // repeat.
        purchase = engine.get(0).substring("PostNativeResult ".length());
        // This is null if the app did not add the dialog under that tag, and the tests then fail
        // on requireView.
        dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("creditDialog");
    }

    @After
    public void stopGateway() {
        // Each test gets its own gateway on a fresh port, so each one is stopped after the test.
        gateway.stop();
    }

    private String text(int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }

    private void payWithCard(String number) {
        View view = dialog.requireView();
        ((TextView) view.findViewById(R.id.cc_card)).setText(number);
        ((TextView) view.findViewById(R.id.cc_exp)).setText("12/30");
        ((TextView) view.findViewById(R.id.cc_ccv)).setText("123");
        ((TextView) view.findViewById(R.id.card_holder_text)).setText("Ann Player");
        view.findViewById(R.id.cardbtn_ok).performClick();
    }

    @Test
    public void dialogShowsTheOrderAndAsksForEveryCardField() {
        // The goods text holds the name and the price separated by two spaces, followed by USD.
        assertTrue(text(R.id.goods_info_text).contains("100 Gems  0.99 USD"));
        String order = text(R.id.goods_orderid_text);
        // The order id begins with the team id, as CreateOrderID builds it.
        assertTrue(order.startsWith(NativeBindings.GetCurrentTeamID()));

        // An empty card number is caught before any request is sent: a toast, the dialog still
        // open, and the list still holding only the purchase result, so its size is 1.
        payWithCard("");
        idle();
        assertEquals("error:missing card number", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(1, engine.size());
    }

    @Test
    public void acceptedPaymentCompletesThePurchase() throws Exception {
        // Acceptance must be switched on before paying; otherwise the gateway answers 402.
        gateway.setAccepting(true);
        payWithCard("4111111111111111");
        String order = text(R.id.goods_orderid_text);
        // Completion carries the product id, the purchase id and the order id shown in the dialog.
        assertEquals("SendNativeMessage COMMERCE_PURCHASE_COMPLETED gems_100, " + purchase + ", " + order,
                awaitEngine("SendNativeMessage COMMERCE_PURCHASE"));
    }

    @Test
    public void refusedPaymentCancelsThePurchase() throws Exception {
        // With acceptance left off the gateway answers 402; the app then sends the cancel message
        // with two false flags, an iab_error analytic event with an empty response, and a toast
        // containing the status code.
        payWithCard("4111111111111111");
        assertEquals("SendNativeMessage COMMERCE_PURCHASE_CANCELED " + purchase + ", false, false",
                awaitEngine("SendNativeMessage COMMERCE_PURCHASE"));
        assertEquals("SendNativeMessage ANALYTIC_EVENT iab_error, type, purchasing_cancelled, response, ",
                awaitEngine("SendNativeMessage ANALYTIC_EVENT"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("402"));
    }

    @Test
    public void cancelButtonAndBackCancelThePurchase() {
        dialog.requireView().findViewById(R.id.cardbtn_cancel).performClick();
        idle();
        // Index 1 is used because index 0 is the purchase result.
        assertEquals("SendNativeMessage COMMERCE_PURCHASE_CANCELED " + purchase + ", false, false", engine.get(1));

        engine.clear();
        // buy reassigns purchase, so the expected message uses the new purchase id; cancelling the
        // dialog, as the back key does, must give the same cancel message as the button.
        buy();
        dialog.getDialog().cancel();
        idle();
        assertEquals("SendNativeMessage COMMERCE_PURCHASE_CANCELED " + purchase + ", false, false", engine.get(1));
    }
}
