package com.talrero.parafaithhlibrary.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.lookups.LookupValuesDTO;
import com.talrero.parafaithhlibrary.payment.cardreader.CreditCardReaderFactory;
import com.talrero.parafaithhlibrary.payment.gateway.CreditCardGatewayFactory;
import com.talrero.parafaithhlibrary.payment.gateway.ElementPaymentGateway;
import com.talrero.parafaithhlibrary.payment.gateway.FirstDataPaymentGateway;
import com.talrero.parafaithhlibrary.payment.gateway.IngenicoISMP4PaymentGateway;
import com.talrero.parafaithhlibrary.payment.gateway.MercuryPaymentGateway;
import com.talrero.parafaithhlibrary.payment.gateway.PaymentGateway;
import com.talrero.parafaithhlibrary.payment.gateway.UniPayIIIPaymentGateway;
import com.talrero.parafaithhlibrary.payment.gateway.cardconnect.CardConnectPaymentGateway;
import com.talrero.parafaithhlibrary.transaction.Transaction;
import com.talrero.parafaithhlibrary.transaction.TransactionParams;
import com.talrero.parafaitmicroinventory.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import paymentgateway.PaymentGatewayServer;

/** A card payment: the card read on the CardConnect terminal, the sale and its void through the gateway stand-in. */
@RunWith(ApacheHttpRobolectricRunner.class)
public class PaymentJobsTest {
    private PaymentGatewayServer host;
    private Activity caller;
    private final List<Message> messages = new ArrayList<>();
    private Handler statusUpdater;

    @Before
    public void configureTheTerminalAndTheGateway() throws Exception {
        AppDriver.useAndroidHttp();
        host = new PaymentGatewayServer(Path.of(System.getProperty("backend.keystore")), "changeit".toCharArray());
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        statusUpdater = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                messages.add(Message.obtain(message));
            }
        };
        PreferencesHandler prefs = new PreferencesHandler(caller);
        prefs.saveSharedPrefProperty(PreferencesHandler.CREDITCARDREADERTYPE, "INGENICO ISMP4 TERMINAL");
        prefs.saveSharedPrefProperty(PreferencesHandler.CREDIT_CARD_TOKEN_ID, "terminal-key");
        prefs.saveSharedPrefProperty(PreferencesHandler.CREDIT_CARD_TERMINAL_ID, "HSN-0001");
        prefs.saveSharedPrefProperty(PreferencesHandler.CARD_CONNECT_MERCHANT_ID, "496160873888");
        prefs.saveSharedPrefProperty(PreferencesHandler.CREDIT_CARD_DEVICE_URL, "https://127.0.0.1:" + host.port() + "/api/v2/");
        prefs.saveSharedPrefProperty(PreferencesHandler.SHOW_TIP_AMOUNT_KEYPAD, "N");
    }

    @After
    public void stopTheHost() {
        host.stop();
    }

    /** The first message of the kind, waiting for it while the main thread runs. */
    private Message await(int what) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Message message : messages) {
                if (message.what == what) {
                    messages.remove(message);
                    return message;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        throw new AssertionError("no message " + what + " in " + messages);
    }

    private PaymentCardDetails readCardOnTheTerminal() throws Exception {
        PaymentModeDTO creditCard = new PaymentModeDTO(3, "Credit Card", false, false, true, 1, false, new LookupValuesDTO("CardConnect"));
        new CreditCardReaderFactory(caller, statusUpdater, 25.0, creditCard).getReaderInstance();
        return (PaymentCardDetails) ((Bundle) await(PaymentGateway.UPDATE_CARD_DETAILS).obj).getSerializable("PaymentCardDetails");
    }

    private CardConnectPaymentGateway gateway() {
        return new CardConnectPaymentGateway(caller, statusUpdater, "496160873888", "user", "password", "https://127.0.0.1:" + host.port() + "/");
    }

    @Test
    public void aCardPaymentIsDeclinedThenApprovedAndVoided() throws Exception {
        host.presentCard("9418594164541111", "1228", "ANN LEE");
        PaymentCardDetails card = readCardOnTheTerminal();
        assertEquals("9418594164541111", card.getToken());

        gateway().doTransaction(new PaymentParams(card, "1001", "25.00"), "Credit");
        Bundle declined = (Bundle) awaitAlert(caller.getString(R.string.transactionDeclinedByGatewayCaption)).obj;
        assertEquals("Declined", declined.getString("message"));

        host.approving = true;
        gateway().doTransaction(new PaymentParams(card, "1002", "25.00"), "Credit");
        PaymentDetails sale = (PaymentDetails) ((Bundle) await(PaymentGateway.PAYMENT_TRANSACTION_SUCCESSFUL).obj).getSerializable("PaymentDetails");
        assertEquals("Visa", sale.getCardType());

        PaymentParams reversal = new PaymentParams(card, "1002", "25.00");
        reversal.setVoid(true);
        reversal.setOriginalRefNumber(sale.getReferenceNumber());
        reversal.setOriginalAuthAmount("25.00");
        reversal.setAuthCardType(sale.getCardType());
        gateway().doVoid(reversal, "Credit");
        assertEquals(sale.getReferenceNumber(),
                ((PaymentDetails) ((Bundle) await(PaymentGateway.PAYMENT_VOID_SUCCESSFUL).obj).getSerializable("PaymentDetails")).getReferenceNumber());

        gateway().doVoid(reversal, "Credit"); // already reversed: the gateway refuses, no second void
        awaitAlert(caller.getString(R.string.transactionDeclinedByGatewayCaption));
        assertTrue(messages.stream().noneMatch(m -> m.what == PaymentGateway.PAYMENT_VOID_SUCCESSFUL));
    }

    @Test
    public void theIsmp4GatewayInquiresBeforeItVoids() throws Exception {
        host.presentCard("9518594164544444", "1228", "ANN LEE");
        PaymentCardDetails card = readCardOnTheTerminal();
        IngenicoISMP4PaymentGateway ismp4 = new IngenicoISMP4PaymentGateway(caller, statusUpdater, "496160873888", "user", "password",
                "https://127.0.0.1:" + host.port() + "/", "840");
        ismp4.doTransaction(new PaymentParams(card, "1003", "25.00"), "PerformSale");
        awaitAlert(caller.getString(R.string.transactionDeclinedByGatewayCaption));

        host.approving = true;
        ismp4.doTransaction(new PaymentParams(card, "1004", "25.00"), "PerformSale");
        PaymentDetails sale = (PaymentDetails) ((Bundle) await(PaymentGateway.PAYMENT_TRANSACTION_SUCCESSFUL).obj).getSerializable("PaymentDetails");
        assertEquals("MasterCard", sale.getCardType());
        assertEquals("Authorized", ismp4.doInquire(sale.getReferenceNumber()).getString("setlstat"));

        PaymentParams reversal = new PaymentParams(card, "1004", "25.00");
        reversal.setVoid(true);
        reversal.setOriginalRefNumber(sale.getReferenceNumber());
        reversal.setOriginalAuthAmount("25.00");
        reversal.setAuthCardType(sale.getCardType());
        ismp4.doVoid(reversal, "PerformSale");
        await(PaymentGateway.PAYMENT_VOID_SUCCESSFUL);
        ismp4.doVoid(reversal, "PerformSale"); // the inquiry finds it neither voidable nor refundable
        awaitAlert("Payment Transaction - Failed");
    }

    private static final String TRACKS = "%B4111111111111111^LEE/ANN^28121010000000000000000000?;4111111111111111=28121010000000000000?";

    /** What a Shuttle sends for a swipe: the masked tracks, the encrypted track blocks, then the key serial number. */
    private static final String SHUTTLE_FRAME = TRACKS + "*".repeat(136) + "\u0021\u0011\u0010\u001F\u0000\u0000\u0000\u0000\u0001\u0023";

    private PaymentCardDetails swipeOn(String readerType, Runnable swipe) throws Exception {
        new PreferencesHandler(caller).saveSharedPrefProperty(PreferencesHandler.CREDITCARDREADERTYPE, readerType);
        PaymentModeDTO creditCard = new PaymentModeDTO(3, "Credit Card", false, false, true, 1, false, new LookupValuesDTO("Mercury"));
        new CreditCardReaderFactory(caller, statusUpdater, 25.0, creditCard).getReaderInstance();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // connected, then ready for a swipe
        swipe.run();
        return (PaymentCardDetails) ((Bundle) await(PaymentGateway.UPDATE_CARD_DETAILS).obj).getSerializable("PaymentCardDetails");
    }

    @Test
    public void aCardIsSwipedOnEachMagneticStripeReader() throws Exception {
        for (String readerType : new String[]{"Shuttle - Mercury", "Shuttle - Element"}) {
            PaymentCardDetails card = swipeOn(readerType, () -> IDTech.MSR.uniMag.uniMagReader.swipe(SHUTTLE_FRAME));
            assertEquals(readerType, "4111111111111111", card.getCreditCardNumber());
        }
        PaymentCardDetails card = swipeOn("UniPayIII", () -> com.zallatia.device.IDT_UniPayIII.swipe(TRACKS));
        assertEquals("4111111111111111", card.getCreditCardNumber());
    }

    @Test
    public void aDebitCardIsSwipedWithItsPinOnTheIsmp4() throws Exception {
        PreferencesHandler prefs = new PreferencesHandler(caller);
        prefs.saveSharedPrefProperty(PreferencesHandler.CREDITCARDREADERTYPE, "ISMP4");
        prefs.saveSharedPrefProperty(PreferencesHandler.ISMP4DEVICENAME, "iSMP4-21067170");
        PaymentModeDTO debit = new PaymentModeDTO(5, "Debit Card", false, true, false, 1, false, new LookupValuesDTO("ISMP4"));
        new CreditCardReaderFactory(caller, statusUpdater, 25.0, debit).getReaderInstance();
        assertEquals("Connected Successfully", await(PaymentGateway.UPDATE_STATUS).obj);
        // Track 3 as the terminal gives it: the encrypted tracks, their index and the key id.
        com.alnolix.rba_sdk.RBA_API.presentCard("", ";4111111111111111=2812101?", "9F3A0C77E1D2B4A6:2:FFFF9876543210E00001");
        for (int i = 0; i < 100 && messages.stream().noneMatch(m -> m.what == PaymentGateway.UPDATE_CARD_DETAILS); i++) {
            com.alnolix.rba_sdk.RBA_API.enterPin("0123456789ABCDEFFFFF9876543210E00001"); // the PIN block, then its key serial number
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        PaymentCardDetails card = (PaymentCardDetails) ((Bundle) await(PaymentGateway.UPDATE_CARD_DETAILS).obj).getSerializable("PaymentCardDetails");
        assertEquals("Debit", card.getPaymentType());
        assertEquals("0123456789ABCDEF", card.getEncryptedPin());
    }

    @Test
    public void aSwipedCardIsPaidThroughMercury() throws Exception {
        new PreferencesHandler(caller).saveSharedPrefProperty(PreferencesHandler.MERCURYSOAPADDRESS, "https://127.0.0.1:" + host.port() + "/ws/ws.asmx");
        PaymentCardDetails card = swipeOn("Shuttle - Mercury", () -> IDTech.MSR.uniMag.uniMagReader.swipe(SHUTTLE_FRAME));
        new MercuryPaymentGateway(caller, statusUpdater).doTransaction(new PaymentParams(card, "1006", "25", "POS1", new Date()), "Sale");
        assertEquals("DECLINED", ((Bundle) awaitAlert("Payment Failed").obj).getString("message"));

        host.approving = true;
        new MercuryPaymentGateway(caller, statusUpdater).doTransaction(new PaymentParams(card, "1007", "25", "POS1", new Date()), "Sale");
        PaymentDetails sale = (PaymentDetails) ((Bundle) await(PaymentGateway.PAYMENT_TRANSACTION_SUCCESSFUL).obj).getSerializable("PaymentDetails");
        assertEquals("1007", sale.getInvoiceNumber());
    }

    /** Element Express's certification host, as a configured device names it; the tests' hosts file points it here. */
    private static final String ELEMENT_URL = "https://certtransaction.elementexpress.com";

    private static PaymentParams elementParams(PaymentCardDetails card, String invoice) {
        return new PaymentParams(card, invoice, "25.00", "admin", "1.0", new Date());
    }

    @Test
    public void aSwipedCardIsPaidThroughElementExpress() throws Exception {
        PaymentGatewayServer element = new PaymentGatewayServer(Path.of(System.getProperty("backend.keystore")), "changeit".toCharArray(), 443);
        try {
            PaymentCardDetails card = swipeOn("Shuttle - Element", () -> IDTech.MSR.uniMag.uniMagReader.swipe(SHUTTLE_FRAME));
            new ElementPaymentGateway(caller, statusUpdater, "1012", "TOKEN", "3928907", "1234", "0001", ELEMENT_URL)
                    .doTransaction(elementParams(card, "1010"), "Sale");
            assertEquals("Declined", ((Bundle) awaitAlert(caller.getString(R.string.transactionDeclinedByGatewayCaption)).obj).getString("message"));

            element.approving = true;
            new ElementPaymentGateway(caller, statusUpdater, "1012", "TOKEN", "3928907", "1234", "0001", ELEMENT_URL)
                    .doTransaction(elementParams(card, "1011"), "Sale");
            PaymentDetails sale = (PaymentDetails) ((Bundle) await(PaymentGateway.PAYMENT_TRANSACTION_SUCCESSFUL).obj).getSerializable("PaymentDetails");
            assertEquals("1011", sale.getReferenceNumber());

            card = swipeOn("UniPayIII", () -> com.zallatia.device.IDT_UniPayIII.swipe(TRACKS));
            new UniPayIIIPaymentGateway(caller, statusUpdater, "1012", "TOKEN", "3928907", "1234", "0001", ELEMENT_URL)
                    .doTransaction(elementParams(card, "1012"), "Sale");
            Bundle approval = (Bundle) await(PaymentGateway.PAYMENT_TRANSACTION_SUCCESSFUL).obj; // the UniPay III gateway's own bundle
            assertEquals("1012", approval.getString("refNumber"));
            assertEquals("Visa", approval.getString("creditCardType"));
        } finally {
            element.stop();
        }
    }

    @Test
    public void anUnreachableElementHostIsReversedThreeTimesThenLeftToTheUser() throws Exception {
        PaymentCardDetails card = swipeOn("Shuttle - Element", () -> IDTech.MSR.uniMag.uniMagReader.swipe(SHUTTLE_FRAME));
        new ElementPaymentGateway(caller, statusUpdater, "1012", "TOKEN", "3928907", "1234", "0001", ELEMENT_URL)
                .doTransaction(elementParams(card, "1013"), "Sale");
        for (int attempt = 0; attempt < 3; attempt++) {
            awaitAlert(caller.getString(R.string.paymentGatewayCommErrorCaption));
        }
        String failed = ((Bundle) awaitAlert(caller.getString(R.string.paymentGatewayReversalFailedCaption)).obj).getString("message");
        assertTrue(failed, failed.contains("1013"));
    }

    /** A payment's FirstData numbering, as the caller gives it: the trace number and the local and UTC times. */
    private static PaymentParams firstDataParams(PaymentCardDetails card, String invoice, int stan) {
        PaymentParams params = new PaymentParams(card, invoice, "25.00", "POS1", new Date());
        String local = FirstDataPaymentGateway.getLocalDateTime(new Date());
        params.setFirstDataParams(stan, local, FirstDataPaymentGateway.getTransmissionDateTime(local));
        return params;
    }

    @Test
    public void aSwipedCardIsPaidThroughFirstData() throws Exception {
        new PreferencesHandler(caller).saveSharedPrefProperty(PreferencesHandler.FD_KSP, "changeit"); // the trust store's password, as a login saves it
        PaymentCardDetails card = swipeOn("Shuttle - Mercury", () -> IDTech.MSR.uniMag.uniMagReader.swipe(SHUTTLE_FRAME));
        card.setCardType(card.getCreditCardNumber()); // the brand, from the number
        FirstDataPaymentGateway firstData = new FirstDataPaymentGateway(caller, statusUpdater, "RAPIDCONNECTSRVC", "RSO024", "00000001",
                "RCTST0000008056", "20001", "00010621021453", 30000, 160, "840", "8002", "5999", "https://127.0.0.1:" + host.port() + "/rc");
        firstData.doTransaction(firstDataParams(card, "1008", 1), "Sale");
        String declined = ((Bundle) awaitAlert("Payment Transaction - Failed").obj).getString("message");
        assertTrue(declined, declined.startsWith("Response Code: 500"));

        host.approving = true;
        firstData.doTransaction(firstDataParams(card, "1009", 2), "Sale");
        PaymentDetails sale = (PaymentDetails) ((Bundle) await(PaymentGateway.PAYMENT_TRANSACTION_SUCCESSFUL).obj).getSerializable("PaymentDetails");
        assertEquals("Approved", sale.getTransactionStatus());
    }

    @Test
    public void anAlipayOrWeChatCodeIsHandedToTheCallersPaymentTask() throws Exception {
        for (String wallet : new String[]{"Alipay", "WeChat"}) {
            PaymentModeDTO mode = new PaymentModeDTO(4, wallet, false, false, true, 1, false, new LookupValuesDTO(wallet));
            PaymentGateway gateway = CreditCardGatewayFactory.getPaymentGateway(wallet, caller, caller, mode);
            Transaction transaction = new Transaction("A1B2C3D4");
            gateway.setTransaction(transaction);
            PaymentCardDetails scanned = gateway.handleCreditCardRead("281234567890123456");
            List<TransactionParams> handedOver = new ArrayList<>();
            AsyncTask<Object, Void, Void> callersTask = new AsyncTask<Object, Void, Void>() {
                @Override
                protected Void doInBackground(Object... params) {
                    handedOver.add((TransactionParams) params[0]);
                    return null;
                }
            };
            gateway.doTransactionForGatewayEnabled(new PaymentParams(mode, "1005", scanned, "25.00", "1005", new Date(), "POS1", "admin", -1), callersTask);
            for (int i = 0; i < 100 && handedOver.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(wallet, "281234567890123456", handedOver.get(0).getCreditCardNumber());
            assertEquals(1, transaction.getTrxPayments().size());
        }
    }

    @Test
    public void aReadWithNoCardOnTheTerminalTimesOut() throws Exception {
        new CreditCardReaderFactory(caller, statusUpdater, 25.0,
                new PaymentModeDTO(3, "Credit Card", false, false, true, 1, false, new LookupValuesDTO("CardConnect"))).getReaderInstance();
        assertEquals("Timed out waiting for a card", ((Bundle) awaitAlert(caller.getString(R.string.connectionFailed)).obj).getString("message"));
    }

    private Message awaitAlert(String title) throws InterruptedException {
        while (true) {
            Message alert = await(PaymentGateway.SHOW_ALERT);
            if (title.equals(((Bundle) alert.obj).getString("title"))) {
                return alert;
            }
        }
    }
}
