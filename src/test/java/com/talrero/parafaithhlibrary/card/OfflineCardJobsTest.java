/*
 * Exercises the read/write card used offline. Each test starts with card A1B2C3D4 on the HF reader
 * that I2CTools presents, holding two encrypted blocks: balances in block 4 and other card data in
 * block 5. The game machine's price has already been fetched from the server replacement. Plays
 * and loads change the card's blocks first, and later calls read the stored records back and send
 * them to the server, where the test counts rows.
 */
package com.talrero.parafaithhlibrary.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talrero.parafaithhlibrary.card.gameplay.GamePlay;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.game.GameMachine;
import com.talrero.parafaitmicroinventory.ServerRule;

import cilico.tools.I2CTools;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The offline (MIFARE) card, read and written through the HF card reader, and its upload. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCardJobsTest {
    private static final String CARD = "A1B2C3D4";
    private static final String SITE_KEY = "0123456789ABCDEF0000WXYZ";
    @Rule
    public ServerRule backEnd = new ServerRule();
    private Activity caller;
    private Server server;
    private byte[] cardKey;

    @Before
    public void aCardOnTheReader() throws Exception {
        backEnd.app();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        PreferencesHandler prefs = new PreferencesHandler(caller);
        // The site key and machine id are saved before the Server is built and the price is
        // fetched for machine 11.
        prefs.saveSharedPrefProperty(PreferencesHandler.MIFARE_CARD_KEY, SITE_KEY);
        prefs.saveSharedPrefProperty(PreferencesHandler.MACHINEID, "11");
        server = new Server(caller);
        new GameMachine(caller).fetchPrice(caller, server, "mac-1");

        // The card key is the site key's bytes with the four at offsets 16 to 19 replaced by the
        // card number's bytes A1, B2, C3 and D4. Blocks 4 and 5 are encrypted with it, and
        // creditsOnTheCard decrypts with it.
        cardKey = SITE_KEY.getBytes(StandardCharsets.ISO_8859_1);
        cardKey[16] = (byte) 0xA1;
        cardKey[17] = (byte) 0xB2;
        cardKey[18] = (byte) 0xC3;
        cardKey[19] = (byte) 0xD4;
        byte[] balances = new byte[16];
        // Credits are stored as cents, little-endian, in the first two bytes. 3000 is 0x0BB8, so
        // byte 0 is 0xB8 and byte 1 is 0x0B, which reads back as 30.0.
        balances[0] = (byte) (3000 & 0xFF);
        balances[1] = (byte) (3000 >> 8);
        byte[] meta = new byte[16];
        meta[0] = 2;
        meta[3] = 'L';
        Map<Byte, byte[]> blocks = new HashMap<>();
        blocks.put((byte) 4, Utilities.encrypt(cardKey, balances));
        blocks.put((byte) 5, Utilities.encrypt(cardKey, meta));
        byte[] readerKey = "NOXM!1".getBytes(StandardCharsets.ISO_8859_1);
        readerKey[5] = 7;
        I2CTools.presentCard(CARD, readerKey, blocks);
    }

    /**
     * Decrypts block 4 as it now sits on the reader, so it shows what a play or load actually
     * wrote, not what the card object holds.
     */
    private double creditsOnTheCard() throws Exception {
        byte[] balances = Utilities.decrypt(cardKey, I2CTools.block((byte) 4));
        // Masking with 0xFF stops sign extension; 0xB8 taken as a signed byte would otherwise add
        // a negative value.
        return ((balances[0] & 0xFF) + ((balances[1] & 0xFF) << 8)) / 100.0;
    }

    @Test
    public void aPlayIsDebitedOnTheCardAndUploadedLater() throws Exception {
        ReadWriteCard card = new ReadWriteCard(caller, new HFI2CCardReaderWriter(), CARD, 7);
        assertEquals("30.0", card.getCredits());

        // The play moves the stored credits from 30.0 to 27.5, that is from 3000 to 2750 cents.
        card.playGame(new GameMachine(caller), new HFI2CCardReaderWriter(), caller, "admin");
        assertEquals(27.5, creditsOnTheCard(), 0);

        GamePlay upload = new GamePlay();
        // The stored play is read back and transmitted. Afterwards the server holds two plays for
        // the card, the uploaded one included.
        upload.retrieveGamePlay(caller, -1);
        upload.transmitGamePlay(caller, server, 1);
        assertEquals(2, backEnd.server.store.rows("GamePlays").stream().filter(p -> CARD.equals(p.get("CardNumber"))).count());
    }

    @Test
    public void aBonusLoadedOnTheCardIsUploadedLater() throws Exception {
        new ReadWriteCard(caller, new HFI2CCardReaderWriter(), CARD, 7)
                .loadValue(caller, "127.0.0.1", "", "admin", "mac-1", "BONUS", "5");

        ReadWriteCard upload = new ReadWriteCard(caller);
        // A fresh ReadWriteCard built from the activity alone reads the stored bonus load back and
        // sends it, which brings the server's Bonus to 25.0.
        upload.retrieveLoadBonus(caller, -1);
        upload.transmitLoadBonus(caller, server, "mac-1", 1);

        assertEquals(25.0, Double.parseDouble(backEnd.server.store.find("Cards", "CardNumber", CARD).get("Bonus")), 0);
    }

    @Test
    public void aCardReadWithTheWrongCustomerCodeOrTooLowABalanceIsRefused() throws Exception {
        // Passing customer code 8 instead of 7 makes the constructor throw.
        assertThrows(Exception.class, () -> new ReadWriteCard(caller, new HFI2CCardReaderWriter(), CARD, 8));

        // A normal price of 99 exceeds the 30.0 on the card, so the play is refused and block 4
        // still reads 30.0.
        new PreferencesHandler(caller).saveSharedPrefProperty(PreferencesHandler.GAMEPRICENORMAL, "99");
        ReadWriteCard card = new ReadWriteCard(caller, new HFI2CCardReaderWriter(), CARD, 7);
        Card.CardException lowBalance = assertThrows(Card.CardException.class,
                () -> card.playGame(new GameMachine(caller), new HFI2CCardReaderWriter(), caller, "admin"));
        assertTrue(lowBalance.getMessage(), lowBalance.getMessage().startsWith("Failure: Low Balance"));
        assertEquals(30.0, creditsOnTheCard(), 0);
    }
}
