/*
 * Back-end server replacement (stubs/server): transactions and table orders of
 * TransactionServices.asmx and TableManagementServices.asmx. A transaction's totals come from its
 * lines (price, quantity, the product's tax), its discounts and its payments; a game card payment
 * lowers the card's balance, and a refused one stores and debits nothing; a table order stays open
 * until its transaction is saved.
 */
package backendserver;

import static backendserver.BackEndServer.element;
import static backendserver.Dom.child;
import static backendserver.Dom.children;
import static backendserver.Dom.set;
import static backendserver.Dom.text;
import static backendserver.Dom.write;

import org.w3c.dom.Element;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class TransactionServices {
    /** A transaction as the server holds it: its lines, discounts and payments as XML, and its totals. */
    private static class Trx {
        String id;
        String status = "OPEN";
        String remarks = "";
        String primaryCardNumber = "";
        String customerId = "-1";
        String posMachine = "";
        String date;
        String orderId;
        String lines = "";
        String discountHistory = "";
        String discountSummary = "";
        String payments = "";
        double preTax;
        double tax;
        double discount;
        double paid;
        final List<Map<String, String>> products = new ArrayList<>();
        final List<Map<String, String>> paymentRows = new ArrayList<>();

        double total() {
            return Math.round((preTax + tax - discount) * 100) / 100.0;
        }

        /** What the transaction keeps between calls: its id, status, date, order and payments. */
        Trx copy() {
            Trx copy = new Trx();
            copy.id = id;
            copy.status = status;
            copy.date = date;
            copy.orderId = orderId;
            copy.paid = paid;
            copy.paymentRows.addAll(paymentRows);
            return copy;
        }
    }

    private final DataStore store;
    private final Map<String, Trx> transactions = new HashMap<>();
    private int nextTrxId = 9001;
    private int nextLineId = 1;
    private int nextPaymentId = 1;

    TransactionServices(BackEndServer server) {
        store = server.store;
        server.register("FetchTransaction", call -> details(compute(call, false)));
        server.register("SaveTrxWithDebitPayment", call -> withKot(save(call)));
        server.register("CreateOrder", call -> withKot(order(call, true)));
        server.register("AddToOrder", call -> withKot(order(call, false)));
        server.register("ChangeTransactionStatus", call -> {
            Trx trx = known(call.param("transactionId"));
            trx.status = call.param("status");
            return "<Transaction>" + details(trx) + "</Transaction>";
        });
        server.register("UpdateTipAmount", this::updateTip);
        server.register("GetOpenOrders", call -> {
            StringBuilder xml = new StringBuilder();
            for (Map<String, String> order : store.rows("Orders")) {
                if ("OPEN".equals(order.get("OrderStatus"))) {
                    xml.append(orderHeader(order));
                }
            }
            return xml.toString();
        });
        server.register("GetTransactionList", this::search);
        server.register("GetPurchaseTransactions", this::purchases);
    }

    /** The open order on a table, or null. */
    static Map<String, String> openOrderOn(DataStore store, String tableId) {
        for (Map<String, String> order : store.rows("Orders")) {
            if (order.get("TableId").equals(tableId) && "OPEN".equals(order.get("OrderStatus"))) {
                return order;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private static String money(double amount) {
        return String.valueOf(Math.round(amount * 100) / 100.0);
    }

    private Trx known(String trxId) throws BackEndServer.Fault {
        Trx trx = transactions.get(trxId);
        if (trx == null) {
            throw new BackEndServer.Fault("Transaction " + trxId + " not found");
        }
        return trx;
    }

    private static double number(String text) {
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    /** Prices a line and the modifier lines in it; the line's amount before tax is returned. */
    private double priceLine(Element line, Trx trx, boolean commit) {
        Map<String, String> product = store.find("Products", "ProductId", text(line, "ProductId"));
        double quantity = number(text(line, "ProductQuantity"));
        double price = number(text(line, "ProductPurchasePrice"));
        if (product != null && (price < 0 || !"true".equals(text(line, "AllowPriceOverride")))) {
            price = number(product.get("Price"));
            set(line, "ProductPurchasePrice", price);
        }
        if (product != null && text(line, "ProductName").isEmpty()) {
            set(line, "ProductName", product.get("ProductName"));
        }
        double amount = quantity * price;
        double tax = product == null ? 0 : amount * number(product.get("TaxPercentage")) / 100;
        set(line, "ProductPurchaseTax", money(tax));
        set(line, "ProductTotalAmount", money(amount + tax));
        if (commit && number(text(line, "DBLineId")) < 0) {
            set(line, "DBLineId", nextLineId++);
        }
        trx.tax += tax;
        Map<String, String> row = new LinkedHashMap<>();
        row.put("ProductId", text(line, "ProductId"));
        row.put("ProductName", text(line, "ProductName"));
        row.put("ProductType", product == null ? "MANUAL" : product.get("ProductType"));
        row.put("Quantity", String.valueOf((int) quantity));
        row.put("Price", money(price));
        row.put("TaxAmount", money(tax));
        row.put("GrandTotal", money(amount + tax));
        trx.products.add(row);
        for (Element set : children(child(line, "ModifierSets"))) {
            for (Element modifier : children(child(set, "Modifiers"))) {
                amount += priceLine(modifier, trx, commit);
            }
        }
        return amount;
    }

    /**
     * The transaction sent, priced on a copy: lines, discounts and totals (payments are taken by save only); a
     * known transaction sent for a re-read with no lines is answered as it is stored.
     */
    private Trx compute(BackEndServer.Call call, boolean commit) throws BackEndServer.Fault {
        Element transaction = child(call.request, "transaction");
        Trx stored = transactions.get(text(transaction, "TrxId"));
        if (!commit && stored != null && children(child(transaction, "TrxLines")).isEmpty()) {
            return stored;
        }
        Trx trx = stored == null ? new Trx() : stored.copy();
        trx.remarks = text(transaction, "Remarks");
        trx.primaryCardNumber = text(transaction, "PrimaryCardNumber");
        trx.customerId = text(transaction, "CustomerId").isEmpty() ? "-1" : text(transaction, "CustomerId");
        trx.posMachine = call.param("PosIdentifier");
        StringBuilder lines = new StringBuilder();
        for (Element line : children(child(transaction, "TrxLines"))) {
            trx.preTax += priceLine(line, trx, commit);
            write(line, "TrxLine", lines);
        }
        trx.lines = lines.toString();
        StringBuilder history = new StringBuilder();
        StringBuilder summary = new StringBuilder();
        for (Element applied : children(child(transaction, "DiscountApplicationHistoryDTOList"))) {
            Map<String, String> discount = store.find("Discounts", "DiscountId", text(applied, "DiscountId"));
            String coupon = text(applied, "CouponNumber");
            if (!coupon.isEmpty()) {
                Map<String, String> known = store.find("Coupons", "CouponNumber", coupon);
                if (known == null || !known.get("DiscountId").equals(text(applied, "DiscountId"))) {
                    throw new BackEndServer.Fault("Invalid coupon number " + coupon);
                }
            }
            if (discount == null) {
                throw new BackEndServer.Fault("Unknown discount " + text(applied, "DiscountId"));
            }
            write(applied, "DiscountApplicationHistoryDTO", history);
            if ("true".equals(text(applied, "IsCancelled"))) {
                continue;
            }
            double off = number(discount.get("DiscountPercentage")) > 0
                    ? (trx.preTax + trx.tax) * number(discount.get("DiscountPercentage")) / 100
                    : Math.min(number(discount.get("DiscountAmount")), trx.preTax + trx.tax - trx.discount);
            trx.discount += off;
            summary.append("<DiscountsSummaryDTO>").append(element("DiscountId", discount.get("DiscountId")))
                    .append(element("DiscountName", discount.get("DiscountName")))
                    .append(element("DiscountPercentage", discount.get("DiscountPercentage")))
                    .append(element("DiscountAmount", money(off))).append(element("DisplayChar", "D"))
                    .append("</DiscountsSummaryDTO>");
        }
        trx.discountHistory = history.toString();
        trx.discountSummary = summary.toString();
        return trx;
    }

    /** Takes the new payments: game card payments are debited from the cards once all of them are covered. */
    private void takePayments(BackEndServer.Call call, Trx trx) throws BackEndServer.Fault {
        Element transaction = child(call.request, "transaction");
        Map<Map<String, String>, Double> debits = new IdentityHashMap<>();
        for (Element payment : children(child(transaction, "TrxPayments"))) {
            if (number(text(payment, "PaymentId")) > 0) {
                continue;
            }
            Element mode = child(payment, "SelectedPaymentMode");
            double amount = number(text(payment, "Amount"));
            String cardNumber = !text(payment, "PaymentCardNumber").isEmpty() ? text(payment, "PaymentCardNumber")
                    : !call.param("PaymentCardNumber").isEmpty() ? call.param("PaymentCardNumber") : trx.primaryCardNumber;
            if ("true".equals(text(mode, "IsDebitCard"))) {
                Map<String, String> card = store.find("Cards", "CardNumber", cardNumber);
                if (card == null) {
                    throw new BackEndServer.Fault("Invalid card number " + cardNumber);
                }
                if (number(card.get("Credits")) + number(card.get("Bonus")) < debits.merge(card, amount, Double::sum)) {
                    throw new BackEndServer.Fault("Insufficient balance on card " + cardNumber);
                }
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("PaymentId", String.valueOf(nextPaymentId++));
            row.put("Amount", money(amount));
            row.put("CreditCardNumber", text(payment, "CreditCardNumber"));
            row.put("NameOnCreditCard", text(payment, "NameOnCreditCard"));
            row.put("CreditCardName", text(payment, "CreditCardName"));
            row.put("CreditCardExpiry", text(payment, "CreditCardExpiry"));
            row.put("CreditCardAuthorization", text(payment, "CreditCardAuthorization"));
            row.put("CardId", "-1");
            row.put("CardNumber", cardNumber);
            row.put("CardEntitlementType", "");
            row.put("Reference", text(payment, "Reference"));
            row.put("CCResponseId", "-1");
            row.put("ParentPaymentId", text(payment, "ParentPaymentId").isEmpty() ? "-1" : text(payment, "ParentPaymentId"));
            row.put("TenderedAmount", text(payment, "TenderedAmount").isEmpty() ? money(amount) : text(payment, "TenderedAmount"));
            row.put("TipAmount", "0");
            row.put("PosMachine", trx.posMachine);
            row.put("PaymentDate", now());
            StringBuilder modeXml = new StringBuilder("<SelectedPaymentMode>");
            store.find("PaymentModes", "PaymentModeId", text(mode, "PaymentModeId"))
                    .forEach((name, value) -> modeXml.append(element(name, value)));
            row.put("SelectedPaymentMode", modeXml.append("</SelectedPaymentMode>").toString());
            trx.paymentRows.add(row);
            trx.paid += amount;
        }
        debits.forEach((card, amount) -> {
            double credits = number(card.get("Credits"));
            double fromCredits = Math.min(credits, amount);
            card.put("Credits", money(credits - fromCredits));
            card.put("Bonus", money(number(card.get("Bonus")) - (amount - fromCredits)));
        });
    }

    private String paymentsXml(Trx trx) {
        StringBuilder xml = new StringBuilder();
        for (Map<String, String> row : trx.paymentRows) {
            xml.append("<TrxPayment>").append(element("TrxId", trx.id));
            row.forEach((name, value) -> xml.append(name.equals("SelectedPaymentMode") ? value : element(name, value)));
            xml.append("</TrxPayment>");
        }
        return xml.toString();
    }

    private Trx commit(BackEndServer.Call call) throws BackEndServer.Fault {
        Trx trx = compute(call, true);
        takePayments(call, trx);
        if (trx.id == null) {
            trx.id = String.valueOf(nextTrxId++);
            trx.date = now();
        }
        transactions.put(trx.id, trx);
        return trx;
    }

    /** Saves the transaction: it gets an id; paid in full it closes, and so does its table order. */
    private Trx save(BackEndServer.Call call) throws BackEndServer.Fault {
        Trx trx = commit(call);
        trx.status = trx.paid >= trx.total() ? "CLOSED" : "OPEN";
        Map<String, String> order = trx.orderId == null ? null : store.find("Orders", "OrderId", trx.orderId);
        if (order != null) {
            order.put("OrderStatus", "CLOSED");
            order.put("Amount", money(trx.total()));
        }
        return trx;
    }

    /** Creates a table's order, or adds the lines sent to the transaction of an open order. */
    private Trx order(BackEndServer.Call call, boolean create) throws BackEndServer.Fault {
        Element header = child(child(call.request, "transaction"), "OrderHeader");
        String tableId = text(header, "TableId");
        if (create && openOrderOn(store, tableId) != null) {
            throw new BackEndServer.Fault("Table " + text(header, "TableNumber") + " already has an open order");
        }
        if (!create && store.find("Orders", "OrderId", text(header, "OrderId")) == null) {
            throw new BackEndServer.Fault("Order " + text(header, "OrderId") + " not found");
        }
        Trx trx = commit(call);
        Map<String, String> order;
        if (create) {
            order = new LinkedHashMap<>();
            order.put("OrderId", String.valueOf(store.rows("Orders").size() + 1));
            order.put("CardId", "-1");
            for (String field : new String[]{"TableNumber", "CustomerName", "WaiterName", "Remarks"}) {
                order.put(field, text(header, field));
            }
            order.put("OrderStatus", "OPEN");
            order.put("OrderDate", now());
            order.put("TableId", tableId);
            order.put("PosMachine", trx.posMachine);
            store.rows("Orders").add(order);
            trx.orderId = order.get("OrderId");
        } else {
            order = store.find("Orders", "OrderId", text(header, "OrderId"));
        }
        order.put("TrxId", trx.id);
        order.put("Amount", money(trx.total()));
        return trx;
    }

    private static String orderHeader(Map<String, String> order) {
        StringBuilder xml = new StringBuilder("<OrderHeader>");
        for (String field : new String[]{"OrderId", "CardId", "TableNumber", "CustomerName", "WaiterName", "Remarks",
                "OrderStatus", "OrderDate", "Amount", "TableId", "TrxId", "PosMachine"}) {
            xml.append(element(field, order.get(field)));
        }
        return xml.append("</OrderHeader>").toString();
    }

    /** The transaction's fields as the client reads them. */
    private String details(Trx trx) {
        double total = trx.total();
        Map<String, String> order = trx.orderId == null ? null : store.find("Orders", "OrderId", trx.orderId);
        return element("TrxId", trx.id == null ? "-1" : trx.id) + element("Tax", money(trx.tax))
                + element("PreTaxAmount", money(trx.preTax)) + element("TotalAmount", money(total))
                + element("PrimaryCardNumber", trx.primaryCardNumber) + element("RoundOffAmount", "0")
                + element("FinalAmount", money(total)) + element("NetAmount", money(total))
                + element("Remarks", trx.remarks) + element("TotalPaidAmount", money(trx.paid))
                + element("Status", trx.status) + element("TaxRuleId", "") + element("TrxDate", trx.date == null ? "" : trx.date)
                + element("TrxOTP", "") + "<DiscountApplicationHistoryDTOList>" + trx.discountHistory
                + "</DiscountApplicationHistoryDTOList><DiscountsSummaryDTOList>" + trx.discountSummary
                + "</DiscountsSummaryDTOList>" + (order == null ? "" : orderHeader(order))
                + "<TrxPayments>" + paymentsXml(trx) + "</TrxPayments><TrxLines>" + trx.lines + "</TrxLines>"
                + element("LastUpdateDate", now());
    }

    private String withKot(Trx trx) {
        return "<Transaction>" + details(trx) + "</Transaction>" + element("PrintKotOrKDSFailed", "");
    }

    private String updateTip(BackEndServer.Call call) throws BackEndServer.Fault {
        Trx trx = known(call.param("transactionId"));
        Element payment = child(call.request, "trxPayment");
        for (Map<String, String> row : trx.paymentRows) {
            if (row.get("PaymentId").equals(text(payment, "PaymentId"))) {
                row.put("TipAmount", text(payment, "TipAmount").isEmpty() ? text(payment, "Amount") : text(payment, "TipAmount"));
                return "<Transaction>" + details(trx) + "</Transaction>";
            }
        }
        throw new BackEndServer.Fault("Payment " + text(payment, "PaymentId") + " not found");
    }

    /** Transactions by id, customer or status. */
    private String search(BackEndServer.Call call) {
        StringBuilder xml = new StringBuilder("<Result>");
        for (Trx trx : transactions.values()) {
            if (matches(call.params.get("TransactionId"), trx.id) && matches(call.params.get("CustomerId"), trx.customerId)
                    && matches(call.params.get("status"), trx.status)) {
                xml.append("<Transaction>").append(details(trx)).append("</Transaction>");
            }
        }
        return xml.append("</Result>").toString();
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || "-1".equals(wanted) || wanted.equals(value);
    }

    /** A transaction's products, each with its own line and no linked line. */
    private String purchases(BackEndServer.Call call) throws BackEndServer.Fault {
        Trx trx = known(call.param("TranscationId"));
        StringBuilder xml = new StringBuilder("<PurchasedTransaction>").append(element("TransactionGrandTotal", money(trx.total())))
                .append("<Products>");
        int line = 1;
        for (Map<String, String> product : trx.products) {
            xml.append("<Product>");
            product.forEach((name, value) -> xml.append(element(name, value)));
            xml.append(element("ProductLineIdentifier", line++)).append(element("LinkedLineIdentifier", -1)).append("</Product>");
        }
        return xml.append("</Products></PurchasedTransaction>").toString();
    }
}
