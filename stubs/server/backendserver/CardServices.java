/*
 * Back-end server replacement (stubs/server): the card and game operations of CardServices.asmx
 * and GameMachineServices.asmx. Loads raise a card's balances, plays debit them and are listed in
 * its game plays, refunds lower them.
 */
package backendserver;

import static backendserver.BackEndServer.element;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The constructor registers every operation; handlers keep amounts as strings parsed as doubles
 * and write changed balances back with put on the rows the store returns. An unknown card mostly
 * comes back as an error inside the result, but refund details and balance validation throw a
 * Fault. Game entitlements count only while RemainingGames is above zero; redeeming uses them in
 * store order and records a free play per game. PlayGame charges Gold members the VIP price,
 * covering it from allowed credits and bonus in the machine's order, then courtesy: price 5,
 * credits 3, bonus 4, credits first takes 3 then 2.
 */
class CardServices {
    private final DataStore store;

    CardServices(BackEndServer server) {
        store = server.store;
        server.register("GetCardDetails", call -> cardDetails(call.param("cardNumber")));
        server.register("GetRefundDetails", this::refundDetails);
        server.register("GetRefundGameDetails", this::refundGameDetails);
        server.register("RefundCard", this::refundCard);
        server.register("RefundGamesOnCard", this::refundGames);
        server.register("LoadValueToCard", this::loadValue);
        server.register("ValidateGameCardBalance", this::validateBalance);
        server.register("GetCardsList", this::cardsOfCustomer);
        server.register("GetGamePlays", this::gamePlays);
        server.register("GetPurchases", this::purchases);
        server.register("GetRedemptionDetails", this::redemptionDetails);
        server.register("PlayGameWithMachineIdAndCardNumber", this::redeemGames);
        server.register("PlayGame", this::playGame);
        server.register("GetGameDetails", this::gameDetails);
        server.register("SaveMifareGameDetails", this::saveOfflineGamePlay);
    }

    private static String pair(String name, Object value) {
        return "<KeyValue>" + element("Key", name) + element("Value", value) + "</KeyValue>";
    }

    private static double amount(Map<String, String> row, String column) {
        return Double.parseDouble(row.get(column));
    }

    private static String now() {
        return new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private Map<String, String> card(String cardNumber) {
        return store.find("Cards", "CardNumber", cardNumber);
    }

    private static String invalidCard(String cardNumber) {
        return "Invalid card number " + cardNumber;
    }

    /** The card's details as name/value pairs; an unknown card gives STATUS FAILURE and the error. */
    private String cardDetails(String cardNumber) {
        Map<String, String> card = card(cardNumber);
        if (card == null) {
            return pair("STATUS", "FAILURE") + pair("ERROR", invalidCard(cardNumber));
        }
        return pair("CardID", card.get("CardId")) + pair("CardIssuedDate", card.get("IssueDate"))
                + pair("CardFaceValue", card.get("FaceValue")) + pair("CardCredits", card.get("Credits"))
                + pair("CardCourtesy", card.get("Courtesy")) + pair("CardBonus", card.get("Bonus"))
                + pair("CardTime", card.get("Time")) + pair("CardGames", card.get("Games"))
                + pair("CardCreditPlus", card.get("CreditPlus")) + pair("CardTicketCount", card.get("Tickets"))
                + pair("CardLoyaltyPoints", card.get("LoyaltyPoints")) + pair("CardCreditsPlayed", card.get("CreditsPlayed"))
                + pair("CardStatus", card.get("Status")) + pair("CardCustomerName", card.get("CustomerName"))
                + pair("CardCustomerId", card.get("CustomerId")) + pair("CardCustomerDOB", card.get("CustomerDOB"))
                + pair("IsTechCard", card.get("IsTechCard")) + pair("Membership", card.get("Membership"))
                + pair("HasFingerPrint", card.get("HasFingerPrint"));
    }

    private Map<String, String> knownCard(BackEndServer.Call call) throws BackEndServer.Fault {
        Map<String, String> card = card(call.param("cardNumber"));
        if (card == null) {
            throw new BackEndServer.Fault(invalidCard(call.param("cardNumber")));
        }
        return card;
    }

    private String refundDetails(BackEndServer.Call call) throws BackEndServer.Fault {
        Map<String, String> card = knownCard(call);
        double total = amount(card, "Credits") + amount(card, "CreditPlus") + amount(card, "FaceValue");
        return pair("RefundCredits", card.get("Credits")) + pair("RefundCreditPlus", card.get("CreditPlus"))
                + pair("RefundDeposit", card.get("FaceValue")) + pair("RefundTotal", total)
                + pair("AllowPartialRefund", "Y");
    }

    private List<Map<String, String>> gamesOf(String column, String value) {
        List<Map<String, String>> games = new ArrayList<>();
        for (Map<String, String> game : store.rows("CardGames")) {
            if (game.get(column).equals(value) && Integer.parseInt(game.get("RemainingGames")) > 0) {
                games.add(game);
            }
        }
        return games;
    }

    private static String gameRows(List<Map<String, String>> games, String error) {
        if (error != null) {
            Map<String, String> row = new LinkedHashMap<>(Map.of("ContainsError", "true", "ErrorMessage", error,
                    "TransactionId", "-1", "TransactionLineId", "-1", "CardGamesId", "-1", "GamesLoaded", "-1",
                    "RemainingGames", "-1"));
            games = List.of(row);
        }
        for (Map<String, String> game : games) {
            game.putIfAbsent("ContainsError", "false");
            game.putIfAbsent("ErrorMessage", "");
        }
        return BackEndServer.rows("CardGame", games, "ContainsError", "ErrorMessage", "TransactionId",
                "TransactionLineId", "CardGamesId", "GameProfileName", "GameName", "GamesLoaded", "RemainingGames",
                "FromDate");
    }

    private String refundGameDetails(BackEndServer.Call call) {
        String cardNumber = call.param("cardNumber");
        return gameRows(gamesOf("CardNumber", cardNumber), card(cardNumber) == null ? invalidCard(cardNumber) : null);
    }

    /** Takes the refunded deposit, credits and credit plus off the card. */
    private String refundCard(BackEndServer.Call call) {
        Map<String, String> card = card(call.param("cardNumber"));
        if (card == null) {
            return pair("ERROR", invalidCard(call.param("cardNumber")));
        }
        String[][] parts = {{"FaceValue", "depositRefund"}, {"Credits", "creditRefund"}, {"CreditPlus", "creditPlusRefund"}};
        double total = 0;
        for (String[] part : parts) {
            double refund = Double.parseDouble(call.param(part[1]));
            if (refund < 0 || refund > amount(card, part[0])) {
                return pair("ERROR", "Refund of " + refund + " is more than the card's " + part[0]);
            }
            total += refund;
        }
        for (String[] part : parts) {
            card.put(part[0], String.valueOf(amount(card, part[0]) - Double.parseDouble(call.param(part[1]))));
        }
        return pair("SUCCESS", "Refunded " + total);
    }

    /** Takes the games a transaction loaded off the card. */
    private String refundGames(BackEndServer.Call call) {
        Map<String, String> card = card(call.param("cardNumber"));
        if (card == null) {
            return pair("ERROR", invalidCard(call.param("cardNumber")));
        }
        int refunded = 0;
        for (Map<String, String> game : gamesOf("CardNumber", call.param("cardNumber"))) {
            if (game.get("TransactionId").equals(call.param("refundGamesTrxId"))) {
                refunded += Integer.parseInt(game.get("RemainingGames"));
                game.put("RemainingGames", "0");
            }
        }
        if (refunded == 0) {
            return pair("ERROR", "No games of transaction " + call.param("refundGamesTrxId") + " to refund");
        }
        card.put("Games", String.valueOf(Integer.parseInt(card.get("Games")) - refunded));
        return pair("SUCCESS", "Refunded " + refunded + " games");
    }

    private static String balanceColumn(String type) {
        switch (type.toUpperCase(Locale.ENGLISH)) {
            case "CREDITS":
            case "CREDIT":
                return "Credits";
            case "BONUS":
                return "Bonus";
            case "COURTESY":
                return "Courtesy";
            case "TICKETS":
                return "Tickets";
            case "TIME":
                return "Time";
            default:
                return null;
        }
    }

    /** Raises the card's balance of the type by the value. */
    private String loadValue(BackEndServer.Call call) {
        Map<String, String> card = card(call.param("cardNumber"));
        String column = balanceColumn(call.param("type"));
        double value;
        try {
            value = Double.parseDouble(call.param("value").replace(',', '.'));
        } catch (NumberFormatException e) {
            return pair("ERROR", "Invalid value " + call.param("value"));
        }
        if (card == null) {
            return pair("ERROR", invalidCard(call.param("cardNumber")));
        }
        if (column == null || value <= 0) {
            return pair("ERROR", "Cannot load " + call.param("value") + " of " + call.param("type"));
        }
        card.put(column, String.valueOf(amount(card, column) + value));
        return pair("SUCCESS", "Loaded " + value + " " + column);
    }

    private static final String[] CARD_CORE = {"CardId", "Card_number", "Issue_date", "Face_value", "Refund_flag",
            "Refund_amount", "Refund_date", "Valid_flag", "Ticket_count", "Notes", "Last_update_time", "Credits",
            "Courtesy", "Bonus", "Time", "Customer_id", "Credits_played", "Ticket_allowed", "Real_ticket_mode",
            "Vip_customer", "Site_id", "Start_time", "Last_played_time", "Technician_card", "Tech_games",
            "Timer_reset_card", "Loyalty_points", "LastUpdatedBy", "CardTypeId", "Guid", "Upload_site_id",
            "Upload_time", "SynchStatus", "ExpiryDate", "DownloadBatchId", "RefreshFromHQTime", "MasterEntityId"};

    /** The card as the core card record: its fields as elements. */
    private static String cardCore(Map<String, String> card) {
        Map<String, String> core = new LinkedHashMap<>();
        String[] values = {card.get("CardId"), card.get("CardNumber"), card.get("IssueDate"), card.get("FaceValue"),
                "N", "0", "", "Y", card.get("Tickets"), "", card.get("LastUpdated"), card.get("Credits"),
                card.get("Courtesy"), card.get("Bonus"), card.get("Time"), card.get("CustomerId"),
                card.get("CreditsPlayed"), "Y", "N", "Gold".equals(card.get("Membership")) ? "Y" : "N",
                card.get("SiteId"), "", "", card.get("IsTechCard"), "0", "N", card.get("LoyaltyPoints"), "admin", "1",
                card.get("CardId"), card.get("SiteId"), "", "true", "", "0", "", "1"};
        for (int i = 0; i < CARD_CORE.length; i++) {
            core.put(CARD_CORE[i], values[i]);
        }
        StringBuilder xml = new StringBuilder();
        core.forEach((name, value) -> xml.append(element(name, value)));
        return xml.toString();
    }

    /** The card, when its credits and bonus cover the payment. */
    private String validateBalance(BackEndServer.Call call) throws BackEndServer.Fault {
        Map<String, String> card = knownCard(call);
        double payment = Double.parseDouble(call.param("paymentAmount"));
        if (amount(card, "Credits") + amount(card, "Bonus") < payment) {
            throw new BackEndServer.Fault("Insufficient balance on card " + card.get("CardNumber"));
        }
        return cardCore(card);
    }

    private String cardsOfCustomer(BackEndServer.Call call) {
        StringBuilder xml = new StringBuilder();
        for (Map<String, String> card : store.rows("Cards")) {
            if (card.get("CustomerId").equals(call.param("CustomerId"))) {
                xml.append("<CardCoreDTO>").append(cardCore(card)).append("</CardCoreDTO>");
            }
        }
        return xml.toString();
    }

    private String gamePlays(BackEndServer.Call call) {
        if (card(call.param("cardNumber")) == null) {
            return "<GamePlay>" + element("GamePlayId", -1) + element("GameName", invalidCard(call.param("cardNumber")))
                    + "</GamePlay>";
        }
        List<Map<String, String>> plays = new ArrayList<>();
        for (Map<String, String> play : store.rows("GamePlays")) {
            if (play.get("CardNumber").equals(call.param("cardNumber"))) {
                plays.add(play);
            }
        }
        return BackEndServer.rows("GamePlay", plays, "GamePlayId", "GamePlayDate", "GameName", "GamePlayCredits",
                "GamePlayBonus", "GamePlayCourtesy", "GamePlayTickets");
    }

    private String purchases(BackEndServer.Call call) {
        if (card(call.param("cardNumber")) == null) {
            return "<Purchase>" + element("PurchasedProductId", -1)
                    + element("PurchasedProductName", invalidCard(call.param("cardNumber"))) + "</Purchase>";
        }
        List<Map<String, String>> purchases = new ArrayList<>();
        for (Map<String, String> purchase : store.rows("Purchases")) {
            if (purchase.get("CardNumber").equals(call.param("cardNumber"))) {
                purchases.add(purchase);
            }
        }
        return BackEndServer.rows("Purchase", purchases, "PurchasedProductId", "PurchasedDate", "PurchasedProductName",
                "PurchaseAmount", "PurchaseCredits", "PurchaseBonus", "PurchaseCourtesy", "PurchaseTickets");
    }

    private String redemptionDetails(BackEndServer.Call call) {
        List<Map<String, String>> games = gamesOf("TransactionId", call.param("transactionNumber"));
        return gameRows(games, games.isEmpty() ? "No games to redeem for transaction " + call.param("transactionNumber") : null);
    }

    private void recordPlay(String cardNumber, Map<String, String> machine, double credits, double bonus,
                            double courtesy) {
        Map<String, String> play = new LinkedHashMap<>();
        play.put("GamePlayId", String.valueOf(store.rows("GamePlays").size() + 1));
        play.put("CardNumber", cardNumber);
        play.put("MachineId", machine.get("MachineId"));
        play.put("GamePlayDate", now());
        play.put("GameName", machine.get("GameName"));
        play.put("GamePlayCredits", String.valueOf(credits));
        play.put("GamePlayBonus", String.valueOf(bonus));
        play.put("GamePlayCourtesy", String.valueOf(courtesy));
        play.put("GamePlayTickets", "0");
        store.rows("GamePlays").add(play);
    }

    /** Plays games already loaded on the card (redeems entitlements) on the machine. */
    private String redeemGames(BackEndServer.Call call) {
        Map<String, String> card = card(call.param("cardNumber"));
        Map<String, String> machine = store.find("Machines", "MachineId", call.param("machineId"));
        if (card == null || machine == null) {
            return pair("ERROR", card == null ? invalidCard(call.param("cardNumber")) : "Unknown machine " + call.param("machineId"));
        }
        int wanted = Integer.parseInt(call.param("noOfGamePlays"));
        List<Map<String, String>> games = gamesOf("CardNumber", card.get("CardNumber"));
        int remaining = 0;
        for (Map<String, String> game : games) {
            remaining += Integer.parseInt(game.get("RemainingGames"));
        }
        if (remaining < wanted) {
            return pair("ERROR", "Only " + remaining + " games left on the card");
        }
        int left = wanted;
        for (Map<String, String> game : games) {
            int take = Math.min(left, Integer.parseInt(game.get("RemainingGames")));
            game.put("RemainingGames", String.valueOf(Integer.parseInt(game.get("RemainingGames")) - take));
            left -= take;
        }
        card.put("Games", String.valueOf(Integer.parseInt(card.get("Games")) - wanted));
        for (int i = 0; i < wanted; i++) {
            recordPlay(card.get("CardNumber"), machine, 0, 0, 0);
        }
        return pair("SUCCESS", wanted + " games played");
    }

    /** The part of the price still to pay that the machine lets the balance cover. */
    private static double share(Map<String, String> machine, String allowed, double price, double balance) {
        return "Y".equals(machine.get(allowed)) ? Math.min(price, balance) : 0;
    }

    /**
     * Debits the machine's price from the balances it allows: credits and bonus in the order CreditsBeforeBonus
     * gives, then courtesy; the card's details follow.
     */
    private String playGame(BackEndServer.Call call) {
        Map<String, String> card = card(call.param("cardNumber"));
        Map<String, String> machine = store.find("Machines", "MachineId", call.param("machineIdStrg"));
        if (card == null || machine == null) {
            return pair("STATUS", "FAILURE") + pair("ERROR",
                    card == null ? invalidCard(call.param("cardNumber")) : "Unknown machine " + call.param("machineIdStrg"));
        }
        double price = amount(machine, "Gold".equals(card.get("Membership")) ? "GameVIPPrice" : "GamePrice");
        boolean creditsFirst = "Y".equals(machine.get("CreditsBeforeBonus"));
        double bonus = creditsFirst ? 0 : share(machine, "BonusAllowed", price, amount(card, "Bonus"));
        double credits = share(machine, "CreditsAllowed", price - bonus, amount(card, "Credits"));
        if (creditsFirst) {
            bonus = share(machine, "BonusAllowed", price - credits, amount(card, "Bonus"));
        }
        double courtesy = share(machine, "CourtesyAllowed", price - credits - bonus, amount(card, "Courtesy"));
        if (credits + bonus + courtesy < price) {
            return pair("STATUS", "FAILURE") + pair("ERROR", "Insufficient balance on card " + card.get("CardNumber"));
        }
        card.put("Credits", String.valueOf(amount(card, "Credits") - credits));
        card.put("Bonus", String.valueOf(amount(card, "Bonus") - bonus));
        card.put("Courtesy", String.valueOf(amount(card, "Courtesy") - courtesy));
        card.put("CreditsPlayed", String.valueOf(amount(card, "CreditsPlayed") + credits));
        recordPlay(card.get("CardNumber"), machine, credits, bonus, courtesy);
        return cardDetails(card.get("CardNumber"));
    }

    private String gameDetails(BackEndServer.Call call) {
        Map<String, String> machine = store.find("Machines", "MachineId", call.param("machineId"));
        if (machine == null) {
            return pair("ERROR", "Unknown machine " + call.param("machineId"));
        }
        StringBuilder pairs = new StringBuilder();
        for (String name : new String[]{"GameName", "GamePrice", "GameVIPPrice", "CreditsBeforeBonus", "CreditsAllowed",
                "BonusAllowed", "CourtesyAllowed", "CCPlusAllowed", "GamesAllowed", "GameId", "GameProfileId"}) {
            pairs.append(pair(name, machine.get(name)));
        }
        return pairs.toString();
    }

    /** A play of an offline card, uploaded later; the same play (guid) is stored once. */
    private String saveOfflineGamePlay(BackEndServer.Call call) {
        Map<String, String> machine = store.find("Machines", "MachineId", call.param("machineId"));
        if (machine == null) {
            return pair("ERROR", "Unknown machine " + call.param("machineId"));
        }
        if (store.find("GamePlays", "Guid", call.param("guidVal")) == null) {
            recordPlay(call.param("cardNumber"), machine, Double.parseDouble(call.param("creditsUsed")),
                    Double.parseDouble(call.param("bonusUsed")), Double.parseDouble(call.param("courtesyUsed")));
            List<Map<String, String>> plays = store.rows("GamePlays");
            plays.get(plays.size() - 1).put("Guid", call.param("guidVal"));
        }
        return pair("SUCCESS", call.param("uniqId"));
    }
}
