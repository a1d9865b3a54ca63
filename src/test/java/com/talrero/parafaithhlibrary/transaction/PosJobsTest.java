/*
 * Drives the library's point-of-sale classes against a local back end started by a JUnit rule,
 * with each test building a Server on a Robolectric activity. Products are fetched first, and a
 * one-line cart is built from one of them and priced by the server. Payments, discounts, tips or
 * table orders are then applied before the cart is saved. The prices used across the tests are 8.4
 * per Cheese Burger (201) and 2.1 per Cola (202). Results are checked through the library's own
 * list classes and by reading rows directly from the back end's store.
 */
package com.talrero.parafaithhlibrary.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talrero.parafaithhlibrary.discount.DiscountApplicationHistoryDTO;
import com.talrero.parafaithhlibrary.discount.DiscountList;
import com.talrero.parafaithhlibrary.discount.DiscountsDTO;
import com.talrero.parafaithhlibrary.facility.FacilityList;
import com.talrero.parafaithhlibrary.facility.FacilityTablesList;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.payment.PaymentModeDTO;
import com.talrero.parafaithhlibrary.payment.PaymentModesList;
import com.talrero.parafaithhlibrary.payment.TrxPayment;
import com.talrero.parafaithhlibrary.product.Product;
import com.talrero.parafaithhlibrary.product.ProductList;
import com.talrero.parafaithhlibrary.product.ProductsFilterParams;
import com.talrero.parafaithhlibrary.product.displaygroup.DisplayGroupList;
import com.talrero.parafaithhlibrary.transaction.order.OrderHeader;
import com.talrero.parafaithhlibrary.transaction.order.OrderHeadersList;
import com.talrero.parafaitmicroinventory.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

/** The library's point-of-sale jobs: products, carts and transactions, orders, discounts, payment modes. */
@RunWith(RobolectricTestRunner.class)
public class PosJobsTest {
    /**
     * Starts the back end for each test; its store is read directly to check card credits and
     * stored orders.
     */
    @Rule
    public ServerRule backEnd = new ServerRule();
    private Server server;
    /**
     * Shared by every fetch, save and order call in these tests, so all of them run as terminal
     * POS-1 and user admin.
     */
    private final TransactionParams params = new TransactionParams("POS-1", "admin", "");

    /**
     * Starts the back end app before the activity and Server are built, so every test gets its own
     * Server on a fresh activity.
     */
    @Before
    public void pointTheCallerAtTheServer() throws Exception {
        backEnd.app();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        server = new Server(caller);
    }

    /**
     * Fetches with default filter parameters, which return all five products the back end holds.
     */
    private ProductList products() throws Exception {
        ProductList products = new ProductList();
        products.fetchProductList(server, new ProductsFilterParams());
        return products;
    }

    /**
     * Builds a cart holding one line of the given product, then fetches the transaction details so
     * that the server fills in the prices and totals that the tests assert.
     */
    private Transaction cartOf(ProductList products, int productId, double quantity) throws Exception {
        Product product = products.getProductById(productId);
        Transaction transaction = new Transaction();
        transaction.add(new TrxLineWithModifier(product.getProductId(), product.getProductName(), "", product.getProductType(),
                false, "", -1, "", quantity, 0, 0, 0, product.getProductCategory()), server);
        transaction.fetchTrxDetails(server, params);
        return transaction;
    }

    /**
     * Takes the first payment mode the server lists for the type, so it relies on at least one
     * mode of that type existing.
     */
    private PaymentModeDTO mode(String type) throws Exception {
        return new PaymentModesList(server).get(type).get(0);
    }

    @Test
    public void productListsUpSellAndDisplayGroups() throws Exception {
        ProductList products = products();
        assertEquals(5, products.size());
        assertEquals("Cheese Burger", products.getProductById(201).getProductName());
        // With 201 as the last filter argument, the server returns Cola (202) as the up-sell
        // product.
        assertEquals(202, products.fetchUpSellProduct(server, new ProductsFilterParams("", "", "", "", false, -1, false, 1, true, 201)).getProductId());
        assertEquals(3, new DisplayGroupList(server, "mac-1", "admin").getDisplayGroupListCount());
        assertFalse(new PaymentModesList(server).containsKey(PaymentModesList.PAYMENT_MODE_TYPE_OTHERS));
    }

    @Test
    public void theProductFiltersACallerSetsNarrowTheList() throws Exception {
        ProductList cardProducts = new ProductList();
        // Setting this flag narrows the list to the single play-card product.
        cardProducts.fetchProductList(server, new ProductsFilterParams("", "", "", "", false, -1, true, 1, false, -1));
        assertEquals(1, cardProducts.size());
        assertEquals("Play Card 20", cardProducts.get(0).getProductName());
        ProductList one = new ProductList();
        // Passing 202 as the last argument limits the list to that one product.
        one.fetchProductList(server, new ProductsFilterParams("", "", "", "", false, -1, false, 1, false, 202));
        assertEquals("Cola", one.get(0).getProductName());
        assertEquals(1, one.size());
        // The two property slots split the catalogue: 13 with "COMBO" gives one product and 9 with
        // "COMBO" gives the other four, which together make the full five.
        ProductsFilterParams combos = new ProductsFilterParams();
        combos.setProperty(13, "COMBO");
        ProductList comboList = new ProductList();
        comboList.fetchProductList(server, combos);
        assertEquals(1, comboList.size());
        ProductsFilterParams noCombos = new ProductsFilterParams();
        noCombos.setProperty(9, "COMBO");
        ProductList others = new ProductList();
        others.fetchProductList(server, noCombos);
        assertEquals(4, others.size());
    }

    @Test
    public void aCartIsPricedByTheServerSavedWithAPaymentAndRefetched() throws Exception {
        Transaction cart = cartOf(products(), 201, 2);
        // The total is 2 × 8.4 = 16.8, and both units sit on a single line.
        assertEquals("16.8", cart.getTotalAmount());
        assertEquals(1, cart.getLineCount());

        // Pays the full 16.8 in cash, so the save below closes the transaction.
        cart.applyPayment(mode(PaymentModesList.PAYMENT_MODE_TYPE_CASH), "", "admin", "mac-1", "16.8",
                "", "", "", "", "", "", "", "", null);
        cart.save(server, params);

        // "-1" is the id of an unsaved transaction, so any other value shows the server stored it.
        assertNotEquals("-1", cart.getTrxId());
        assertTrue(cart.isClosed());
        assertEquals("16.8", cart.getTotalPaidAmount());
        // Reads the saved transaction back from the server by its new id to confirm the stored
        // grand total.
        TransactionDetails details = new TransactionDetails(server, "admin", Integer.parseInt(cart.getTrxId()), 1);
        assertEquals(16.8, details.getGrandTotal(), 0.001);

        // Applying an existing payment with a reference and an invoice number appends a second
        // payment that carries them.
        cart.applyPayment(cart.getTrxPayments().get(0), "REF-9", "INV-9", null); // the payment voided at its gateway
        TrxPayment reversal = cart.getTrxPayments().get(1);
        assertEquals("REF-9|INV-9", reversal.getCreditCardAuthorization() + "|" + reversal.getInvoiceNumber());
    }

    @Test
    public void aGameCardPaymentLowersTheCardsBalance() throws Exception {
        // Five Colas come to 5 × 2.1 = 10.5, and the whole total is charged to the card.
        Transaction cart = cartOf(products(), 202, 5);
        cart.setPrimaryCardNumber("A1B2C3D4");
        cart.applyPayment(mode(PaymentModesList.PAYMENT_MODE_TYPE_DEBIT_CARD), "A1B2C3D4", "admin", "mac-1",
                cart.getTotalAmount(), "", "", "", "", "", "", "", "", null);
        cart.save(server, params);

        // The card starts at 50 credits, as the refusal test also shows, so after the save it
        // holds 50 − 10.5 = 39.5.
        assertEquals(39.5, Double.parseDouble(backEnd.server.store.find("Cards", "CardNumber", "A1B2C3D4").get("Credits")), 0.001);
    }

    @Test
    public void discountsAndCouponsLowerTheTotal() throws Exception {
        assertEquals(2, new DiscountList(server).size());
        // The coupon code is looked up on the server and resolves to discount 2.
        assertEquals(2, new DiscountsDTO(server, "SAVE5").getDiscountId());

        Transaction cart = cartOf(products(), 201, 1);
        // Applies discount 2 through coupon SAVE5 to a single 8.4 burger, which brings the total
        // down to 3.4, i.e. 5 off.
        cart.applyDiscount(server, new DiscountApplicationHistoryDTO(2, "SAVE5", "", -1, "", false, null), "", params);

        assertEquals("3.4", cart.getTotalAmount());
        assertEquals(1, cart.getAppliedDiscountsCount());
    }

    @Test
    public void aParkedTransactionIsListedAsPendingAndATipIsAdded() throws Exception {
        Transaction cart = cartOf(products(), 202, 1);
        // Pays only 1 of the 2.1 total, and changeTrxStatus below then moves the saved transaction
        // to pending.
        cart.applyPayment(mode(PaymentModesList.PAYMENT_MODE_TYPE_CASH), "", "admin", "mac-1", "1",
                "", "", "", "", "", "", "", "", null);
        cart.save(server, params);
        cart.changeTrxStatus(server, "POS-1");
        assertTrue(cart.isPending());

        LinkedHashMap<String, Object> search = new LinkedHashMap<>();
        // Searches by the saved transaction's id, so exactly one transaction should come back.
        search.put("transactionSearchParameters", new TransactionSearchParameters("-1", cart.getTrxId(), "", "", ""));
        TransactionList found = new TransactionList();
        found.fetchTrxList(server, search);
        assertEquals(1, found.getLineCount());
        assertTrue(found.getTransaction(0).isPending());

        // The tip is set on the local payment first and then sent to the server, and the assertion
        // confirms the value survives the call.
        cart.getTrxPayments().get(0).setTipAmount("0.5");
        cart.updateTipAmount(server, "POS-1", cart.getTrxPayments().get(0));
        assertEquals("0.5", cart.getTrxPayments().get(0).getTipAmount());
        TransactionProfileList profiles = new TransactionProfileList();
        profiles.fetchTransactionProfileList(server, "1,2");
        assertEquals(3, profiles.size());
    }

    @Test
    public void aTableOrderStaysOpenOnItsTableUntilItsTransactionIsSaved() throws Exception {
        assertEquals(1, new FacilityList(server, "mac-1").size());
        FacilityTablesList tables = new FacilityTablesList(server, "admin", "mac-1", "1");
        Transaction order = cartOf(products(), 201, 1);
        // The header is built from table 2, a waiter name and the terminal, with no customer, so
        // the stored order row has an empty customer name.
        order.setOrderHeader(new OrderHeader(tables.getTableWithId(2), "Waiter 1", "POS-1"));
        order.createOrder(server, params);

        assertEquals("OCCUPIED", new FacilityTablesList(server, "admin", "mac-1", "1").getTableWithId(2).getTableStatus());
        assertEquals("", backEnd.server.store.find("Orders", "TableId", "2").get("CustomerName"));
        // Reopens the order by its transaction id and header and refetches it from the server,
        // which returns the one burger line at 8.4.
        Transaction more = new Transaction(order.getTrxId(), order.getOrderHeader());
        more.fetchTrxDetails(server, params);
        assertEquals(1, more.getLineCount());
        assertEquals("8.4", more.getTotalAmount());
        // The line is added with its id, name and type given directly and a null category, instead
        // of going through cartOf.
        more.add(new TrxLineWithModifier(202, "Cola", "", "MANUAL", false, "", -1, "", 1, 0, 0, 0, null), server);
        // Fetching again prices the new line before addToOrder sends it, so the total becomes 8.4
        // + 2.1 = 10.5 over two lines.
        more.fetchTrxDetails(server, params);
        more.addToOrder(server, params);
        assertEquals(2, more.getLineCount());
        assertEquals("10.5", more.getTotalAmount());
        // The single open order is this table's order, which is still listed as open at this
        // point.
        OrderHeadersList open = new OrderHeadersList(server, "admin", "mac-1");
        assertEquals(1, open.size());

        more.applyPayment(mode(PaymentModesList.PAYMENT_MODE_TYPE_CASH), "", "admin", "mac-1", more.getTotalAmount(),
                "", "", "", "", "", "", "", "", null);
        more.save(server, params);
        assertEquals("AVAILABLE", new FacilityTablesList(server, "admin", "mac-1", "1").getTableWithId(2).getTableStatus());
    }

    @Test
    public void unknownCouponsAndTooLowCardBalancesAreRefused() throws Exception {
        Exception coupon = assertThrows(Exception.class, () -> new DiscountsDTO(server, "NOPE"));
        assertTrue(coupon.getMessage(), coupon.getMessage().contains("Invalid coupon number NOPE"));

        // Splits one cart across two debit cards of 10 each, and the second card, E5F60718, cannot
        // cover its share.
        Transaction cart = cartOf(products(), 205, 1);
        cart.setPrimaryCardNumber("E5F60718");
        cart.applyPayment(mode(PaymentModesList.PAYMENT_MODE_TYPE_DEBIT_CARD), "A1B2C3D4", "admin", "mac-1",
                "10", "", "", "", "", "", "", "", "", null);
        cart.applyPayment(mode(PaymentModesList.PAYMENT_MODE_TYPE_DEBIT_CARD), "E5F60718", "admin", "mac-1",
                "10", "", "", "", "", "", "", "", "", null);
        // The save fails as a whole: the transaction keeps id "-1", and card A1B2C3D4 still holds
        // its starting 50 credits even though its own payment of 10 was applied first.
        Exception balance = assertThrows(Transaction.TransactionException.class,
                () -> cart.save(server, params));
        assertTrue(balance.getMessage(), balance.getMessage().contains("Insufficient balance on card E5F60718"));
        assertEquals("-1", cart.getTrxId());
        assertEquals("50", backEnd.server.store.find("Cards", "CardNumber", "A1B2C3D4").get("Credits"));
        LinkedHashMap<String, Object> search = new LinkedHashMap<>();
        // An empty transaction id matches nothing here, since no save succeeded in this test, so
        // the list fetch throws instead of returning an empty list.
        search.put("transactionSearchParameters", new TransactionSearchParameters("-1", "", "", "", ""));
        Exception none = assertThrows(TransactionList.TransactionListException.class,
                () -> new TransactionList().fetchTrxList(server, search));
        assertTrue(none.getMessage(), none.getMessage().contains("No transaction found"));
    }
}
