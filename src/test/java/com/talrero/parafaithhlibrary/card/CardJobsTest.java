/*
 * Drives the card library's calls for balance reads, refunds, game plays, value loads, payment
 * checks, game redemption and machine pricing the way a point-of-sale screen would, each against
 * the back end that ServerRule supplies. Each test checks what the library returns and also the
 * rows left in that back end's store. Setup starts the back end first and then builds the
 * Robolectric activity and the Server from it. The serverCard helper reads card rows straight from
 * the store, so writes made through the library are checked without going back through it.
 */
package com.talrero.parafaithhlibrary.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talrero.parafaithhlibrary.card.cardcode.CardBalanceList;
import com.talrero.parafaithhlibrary.card.cardcode.CardCoreList;
import com.talrero.parafaithhlibrary.card.gameplay.GamePlayList;
import com.talrero.parafaithhlibrary.card.purchase.PurchaseList;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.game.GameMachine;
import com.talrero.parafaitmicroinventory.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/** The library's card and game jobs, as a point-of-sale caller runs them, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
    /**
     * The card most tests use; its read gives 50 credits and 20 bonus, and the arithmetic in later
     * tests starts from those.
     */
    private static final String CARD = "A1B2C3D4";
    @Rule
    public ServerRule backEnd = new ServerRule();
    private Activity caller;
    private Server server;

    @Before
    public void pointTheCallerAtTheServer() throws Exception {
        // The back end is started before the activity and Server exist; the Server is then built
        // from that activity.
        backEnd.app();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        server = new Server(caller);
    }

    /**
     * Returns the stored row map itself, so a put on it changes what the library reads next, as
     * the E5F60718 edits below rely on.
     */
    private Map<String, String> serverCard(String cardNumber) {
        return backEnd.server.store.find("Cards", "CardNumber", cardNumber);
    }

    @Test
    public void readACardsBalanceAndDetails() throws Exception {
        ReadOnlyCard card = new ReadOnlyCard(server, "admin", CARD);

        assertEquals("50", card.getCredits());
        assertEquals("20", card.getBonus());
        assertEquals("Riya Sharma", card.getCustomerName());
        assertEquals(7, card.getCustomerId());

        // Blanking the customer fields on the second card shows that a card with no linked
        // customer still loads; its credits read 2, which is why it fails the 30-unit payment
        // check later.
        serverCard("E5F60718").put("CustomerId", "");
        serverCard("E5F60718").put("CustomerName", "");
        assertEquals("2", new ReadOnlyCard(server, "admin", "E5F60718").getCredits());
    }

    @Test
    public void refundQuoteThenRefund() throws Exception {
        ReadOnlyCard card = new ReadOnlyCard(server, "admin", CARD);
        // The quote must be fetched first, because getTotalRefund only reads what this call filled
        // in.
        card.getRefundDetails(server, "admin", CARD, "mac-1");
        assertEquals(60.0, card.getTotalRefund(), 0);

        // The refund of 40.0 is 10 + 30 + 0, and the stored credits end at 20, the 50 the card
        // holds less the 30 passed as the second amount.
        assertEquals("SUCCESSRefunded 40.0", card.refundCard(server, CARD, "admin", "mac-1", 10, 30, 0, "closing"));
        assertEquals(20.0, Double.parseDouble(serverCard(CARD).get("Credits")), 0);

        // Games are quoted separately: getRefundGamesDetails fills cardGamesToRefund, two lines
        // here, before refundCardGames reports 4 games refunded.
        card.getRefundGamesDetails(server, "admin", CARD, "mac-1");
        assertEquals(2, card.cardGamesToRefund().size());
        assertEquals("SUCCESSRefunded 4 games", card.refundCardGames(server, CARD, "admin", "mac-1", 12, 5001, "unused"));
    }

    @Test
    public void playAGameOnlineDebitsTheCardAndIsListedInItsPlays() throws Exception {
        // The machine id is saved in preferences before a GameMachine is built from the same
        // caller; with machine 11 the play takes the card from 50 to 48 credits.
        new PreferencesHandler(caller).saveSharedPrefProperty(PreferencesHandler.MACHINEID, "11");
        ReadOnlyCard card = new ReadOnlyCard(server, "admin", CARD);

        card.playGame(new GameMachine(caller), server, "admin", "mac-1");

        assertEquals(48.0, Double.parseDouble(card.getCredits()), 0);
        GamePlayList plays = new GamePlayList();
        plays.FetchGamePlayList(server, CARD, "admin");
        assertEquals(2, plays.size());
        assertEquals("Speed Racer", plays.getGamePlay(1).getGameName());
        PurchaseList purchases = new PurchaseList();
        purchases.FetchPurchaseList(server, CARD, "admin");
        assertEquals("Play Card 50", purchases.getPurchase(0).getProductName());
    }

    @Test
    public void loadValueRaisesTheBalance() throws Exception {
        // Loading 12.5 as BONUS adds to the card's 20 bonus, so the store then holds 32.5.
        new ReadOnlyCard(server, "admin", CARD).loadValue(caller, server, "admin", "mac-1", "BONUS", "12.5");

        assertEquals(32.5, Double.parseDouble(serverCard(CARD).get("Bonus")), 0);
    }

    @Test
    public void validateACardForAPaymentAndListTheCustomersCards() throws Exception {
        CardCoreList cards = new CardCoreList();
        // fetchCard checks that the card covers the amount given, here 30, and returns the card;
        // E5F60718, with its 2 credits, is refused for the same amount further down.
        assertEquals(101, cards.fetchCard(server, CARD, "30").getCardId());

        // Lists the cards of customer 7, the id the first test reads off this card; the second
        // entry is the other card.
        cards.fetchCardList(server, 7);
        assertEquals(2, cards.size());
        assertEquals("E5F60718", cards.getArray()[1]);
    }

    @Test
    public void redemptionListThenRedeem() throws Exception {
        CardBalanceList redemption = new CardBalanceList();
        redemption.fetchRedemptionList(server, "5001");
        assertEquals(2, redemption.getCount());
        // writeObject fails if anything the list holds can't be serialized, so this line checks
        // that the list can be passed between screens.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(redemption); // handed between screens

        // Asking for 5 games when transaction 5001 has only 4 left is refused with a message, and
        // both rows keep their 3 and 1.
        assertTrue(redemption.updateRedeemTransaction(server, "11", CARD, "5").toString().contains("Only 4 games left"));
        assertEquals("3", backEnd.server.store.find("CardGames", "CardGamesId", "1").get("RemainingGames"));
        assertEquals("1", backEnd.server.store.find("CardGames", "CardGamesId", "2").get("RemainingGames"));

        // Redeeming 2 takes them from the first row, which drops from 3 to 1, and the card's Games
        // field reads 2.
        redemption.updateRedeemTransaction(server, "11", CARD, "2");
        assertEquals("1", backEnd.server.store.find("CardGames", "CardGamesId", "1").get("RemainingGames"));
        assertEquals("2", serverCard(CARD).get("Games"));

        // A transaction with nothing to redeem gives no exception; the list holds one entry that
        // carries the error message.
        CardBalanceList unknown = new CardBalanceList();
        unknown.fetchRedemptionList(server, "5002");
        assertEquals("No games to redeem for transaction 5002", unknown.getBalance(0).getErrorMessage());
    }

    @Test
    public void aGameMachinesPriceIsFetchedAndStored() throws Exception {
        new PreferencesHandler(caller).saveSharedPrefProperty(PreferencesHandler.MACHINEID, "12");
        GameMachine machine = new GameMachine(caller);

        // fetchPrice fills in the name and price, and a new GameMachine from the same caller also
        // reads 4.0, so the price lasts beyond this instance.
        machine.fetchPrice(caller, server, "mac-1");

        assertEquals("Air Hockey", machine.getMachineName());
        assertEquals(4.0, machine.getNormalPrice(), 0);
        assertEquals(4.0, new GameMachine(caller).getNormalPrice(), 0);
    }

    @Test
    public void unknownCardsAndTooLowBalancesAreRefused() throws Exception {
        Exception unknown = assertThrows(Card.CardException.class, () -> new ReadOnlyCard(server, "admin", "FFFF0000"));
        assertEquals("Invalid card number FFFF0000", unknown.getMessage());

        Exception lowBalance = assertThrows(CardCoreList.CardCoreListException.class,
                () -> new CardCoreList().fetchCard(server, "E5F60718", "30"));
        assertTrue(lowBalance.getMessage(), lowBalance.getMessage().contains("Insufficient balance on card E5F60718"));

        // Machine 12 costs 4, as the price test shows; the 5 courtesy loaded onto the 2-credit
        // card is stored, yet the play is still refused as insufficient.
        new PreferencesHandler(caller).saveSharedPrefProperty(PreferencesHandler.MACHINEID, "12");
        ReadOnlyCard poorCard = new ReadOnlyCard(server, "admin", "E5F60718");
        poorCard.loadValue(caller, server, "admin", "mac-1", "COURTESY", "5");
        Exception play = assertThrows(Card.CardException.class,
                () -> poorCard.playGame(new GameMachine(caller), server, "admin", "mac-1"));
        assertTrue(play.getMessage(), play.getMessage().contains("Insufficient balance"));
        assertEquals(5.0, Double.parseDouble(serverCard("E5F60718").get("Courtesy")), 0);

        // A Card built with no card number fails the load with the library's load-value error.
        Exception load = assertThrows(Card.CardException.class,
                () -> new Card().loadValue(caller, server, "admin", "mac-1", "CREDITS", "5"));
        assertTrue(load.getMessage(), load.getMessage().startsWith("Load value error. Load value response exception."));
    }
}
