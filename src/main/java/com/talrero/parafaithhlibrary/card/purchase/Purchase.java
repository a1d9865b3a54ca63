/*
 * Holds one purchase record as seven strings kept exactly as given, with no parsing or checking.
 * PurchaseList builds one per entry of the GetPurchases reply from each property's text, and
 * callers read the values back through the getters.
 */
package com.talrero.parafaithhlibrary.card.purchase;

public class Purchase {
    String purchaseDate, productName, amount,
            credits, bonus, courtesy, tickets;

    public Purchase(String purchaseDate, String productName,
                 String purchaseAmount, String credits,
                 String bonus, String courtesy, String tickets) {
        super();
        this.purchaseDate = purchaseDate;
        this.productName = productName;
        // The constructor's purchaseAmount argument is what getAmount returns.
        this.amount = purchaseAmount;
        this.credits = credits;
        this.bonus = bonus;
        this.courtesy = courtesy;
        this.tickets = tickets;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getProductName() {
        return productName;
    }

    public String getAmount() {
        return amount;
    }

    public String getBonus() {
        return bonus;
    }

    public String getCourtesy() {
        return courtesy;
    }

    public String getCredits() {
        return credits;
    }

    public String getTickets() {
        return tickets;
    }
}
