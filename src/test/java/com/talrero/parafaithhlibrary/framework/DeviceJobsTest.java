package com.talrero.parafaithhlibrary.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.barcode.BarcodeReader;
import com.talrero.parafaithhlibrary.barcode.BarcodeReaderFactory;
import com.talrero.parafaithhlibrary.card.CardReader;
import com.talrero.parafaithhlibrary.card.CardReaderFactory;
import com.talrero.parafaithhlibrary.card.HFI2CCardReaderWriter;
import com.talrero.parafaithhlibrary.card.HFNFCCardReader;
import com.talrero.parafaithhlibrary.framework.printer.Printer;
import com.zebra.sdk.comm.BluetoothConnectionInsecure;
import com.zebra.sdk.printer.PrinterStatus;
import com.zebra.sdk.printer.internal.ZebraPrinterCpcl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The library's device jobs, each from its factory with the type its preference names, through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /** A caller of the readers: the methods the card reader factory looks up, and the barcode listener. */
    public static class Caller extends Activity implements BarcodeReader.OnBarcodeReadListener {
        public final List<String> cards = new ArrayList<>();
        public final List<String> barcodes = new ArrayList<>();

        public void handleCardNumber(String cardNumber) {
            cards.add(cardNumber);
        }

        public void handleCardSearchProgress(String message, Integer criticality) {
        }

        @Override
        public void onBarcodeRead(String readBarcode) {
            barcodes.add(readBarcode);
        }

        @Override
        public void onBarcodeReadFailed(String failureMessage) {
            barcodes.add("failed: " + failureMessage);
        }
    }

    private Caller caller;
    private PreferencesHandler prefs;

    @Before
    public void openTheCaller() throws Exception {
        caller = Robolectric.buildActivity(Caller.class).setup().get();
        prefs = new PreferencesHandler(caller);
    }

    @After
    public void aReadyPrinter() {
        ZebraPrinterCpcl.status = new PrinterStatus();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private CardReader cardReader(String type) throws Exception {
        prefs.saveSharedPrefProperty(10, type);
        return new CardReaderFactory(caller).getReaderInstance();
    }

    private String readCard(CardReader reader, Runnable present) throws Exception {
        reader.startCardSearch();
        present.run();
        await(() -> !caller.cards.isEmpty());
        reader.stopCardSearch();
        return caller.cards.remove(0);
    }

    @Test
    public void aCardIsReadOnTheLfWedgeAndTheLfEswReaders() throws Exception {
        assertEquals("0009C4A1F2", readCard(cardReader("LF TAB - API"),
                () -> android.rdm.ALLAndroid.presentTag("0009C4A1F2".getBytes(StandardCharsets.US_ASCII))));
        assertEquals("0009C4A1F2", readCard(cardReader("LF TAB - ESW"),
                () -> com.priravik.serialport.SerialPort.presentTag(new byte[]{0x00, 0x09, (byte) 0xC4, (byte) 0xA1, (byte) 0xF2})));
    }

    @Test
    public void aCardIsReadAndWrittenOnTheHfI2cReader() throws Exception {
        byte[] key = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
        HFI2CCardReaderWriter reader = (HFI2CCardReaderWriter) cardReader("HF PDA - I2C");
        String card = readCard(reader, () -> cilico.tools.I2CTools.presentCard("963BDA9D", key, new HashMap<>()));
        assertEquals(8, card.length());
        byte[] block = "4 bytes of data.".getBytes(StandardCharsets.US_ASCII);
        reader.writeBlock(block, key, (byte) 4);
        assertEquals("4 bytes of data.", new String(reader.readBlock(key, (byte) 4), StandardCharsets.US_ASCII));
    }

    /** A MIFARE Classic 1K card on the device's NFC controller: authenticate with key A, read and write blocks. */
    private static class MifareCard extends INfcTag.Stub {
        final byte[][] blocks = new byte[64][16];
        final byte[] key = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

        MifareCard(byte[] uid) {
            System.arraycopy(uid, 0, blocks[0], 0, 4);
        }

        Tag tag() {
            Bundle nfcA = new Bundle();
            nfcA.putShort("sak", (short) 0x08);
            nfcA.putByteArray("atqa", new byte[]{0x04, 0x00});
            Tag tag = new Tag(Arrays.copyOf(blocks[0], 4), new int[]{TagTechnology.NFC_A, TagTechnology.MIFARE_CLASSIC},
                    new Bundle[]{nfcA, new Bundle()}, 1, 0, this);
            // Robolectric's BasicTagTechnology shadow makes connect() a no-op; the tag is handed over
            // with MIFARE Classic connected, as connect() leaves it on a device.
            tag.setConnectedTechnology(TagTechnology.MIFARE_CLASSIC);
            return tag;
        }

        @Override
        public TransceiveResult transceive(int handle, byte[] data, boolean raw) {
            switch (data[0]) {
                case 0x60:
                    return new TransceiveResult(Arrays.equals(key, Arrays.copyOfRange(data, 6, 12)) ? 0 : 1, new byte[0]);
                case 0x30:
                    return new TransceiveResult(0, blocks[data[1]].clone());
                case (byte) 0xA0:
                    blocks[data[1]] = Arrays.copyOfRange(data, 2, 18);
                    return new TransceiveResult(0, new byte[0]);
                default:
                    return new TransceiveResult(1, null);
            }
        }

        public int connect(int handle, int technology) { return 0; }
        public int reconnect(int handle) { return 0; }
        public int[] getTechList(int handle) { return new int[]{TagTechnology.NFC_A, TagTechnology.MIFARE_CLASSIC}; }
        public boolean isNdef(int handle) { return false; }
        public boolean isPresent(int handle) { return true; }
        public NdefMessage ndefRead(int handle) { return null; }
        public int ndefWrite(int handle, NdefMessage message) { return -1; }
        public int ndefMakeReadOnly(int handle) { return -1; }
        public boolean ndefIsWritable(int handle) { return false; }
        public int formatNdef(int handle, byte[] key) { return -1; }
        public Tag rediscover(int handle) { return null; }
        public int setTimeout(int technology, int timeout) { return 0; }
        public int getTimeout(int technology) { return 0; }
        public void resetTimeouts() { }
        public boolean canMakeReadOnly(int type) { return false; }
        public int getMaxTransceiveLength(int technology) { return 253; }
        public boolean getExtendedLengthApdusSupported() { return false; }
        public boolean isTagUpToDate(long cookie) { return true; }
    }

    @Test
    public void aCardIsReadAndWrittenThroughAndroidsNfc() throws Exception {
        MifareCard card = new MifareCard(new byte[]{(byte) 0x96, 0x3B, (byte) 0xDA, (byte) 0x9D});
        HFNFCCardReader reader = (HFNFCCardReader) cardReader("HF TAB - NFC");
        reader.startCardSearch();
        reader.resolveIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card.tag()));
        assertEquals(List.of("9DDA3B96"), caller.cards);

        reader.setCurrentTag(MifareClassic.get(card.tag()));
        byte[] block = "4 bytes of data.".getBytes(StandardCharsets.US_ASCII);
        reader.writeBlock(block, card.key, (byte) 4);
        assertEquals("4 bytes of data.", new String(reader.readBlock(card.key, (byte) 4), StandardCharsets.US_ASCII));
        assertEquals("Authentication fail, please check", assertThrows(CardReader.InvalidCardReaderRequestException.class,
                () -> reader.readBlock(new byte[6], (byte) 4)).getMessage());
    }

    @Test
    public void aCardIsTappedOnTheUniPayIiiReader() throws Exception {
        String card = readCard(cardReader("HF TAB - UniPayIII AudioJack"),
                () -> com.zallatia.device.IDT_UniPayIII.tapCard(new byte[]{(byte) 0x9D, (byte) 0xDA, 0x3B, (byte) 0x96}));
        assertEquals(8, card.length());
    }

    @Test
    @Config(shadows = AudioJackCardReader.PlayedAudioTrack.class)
    public void aCardIsReadOnTheAudioJackReader() throws Exception {
        AudioJackCardReader device = new AudioJackCardReader();
        CardReader reader = cardReader("LF TAB - NFC AudioJack");
        reader.startCardSearch();
        device.presentCard(new byte[]{0x00, 0x09, (byte) 0xC4, (byte) 0xA1, (byte) 0xF2});
        await(() -> !caller.cards.isEmpty());
        reader.stopCardSearch();
        assertEquals(List.of("0009c4a1f2"), caller.cards);
    }

    @Test
    public void aReaderTypeTheFactoryDoesNotOfferIsRefused() throws Exception {
        assertEquals(caller.getString(R.string.CardReaderInstantiateMsg),
                assertThrows(CardReaderFactory.CardReaderFactoryException.class, () -> cardReader("HF TAB - Wedge")).getMessage());
    }

    private BarcodeReader barcodeReader(String type) throws Exception {
        prefs.saveSharedPrefProperty(PreferencesHandler.BARCODE_READER_TYPE, type);
        BarcodeReader reader = new BarcodeReaderFactory(caller).getReaderInstance();
        shadowOf(Looper.getMainLooper()).idle(); // the EMDK hands its manager over on the main thread
        reader.startBarcodeReader();
        return reader;
    }

    @Test
    public void aBarcodeIsReadByEachReaderType() throws Exception {
        BarcodeReader pda = barcodeReader(DeviceEnvironment.PDA_BROADCAST_BASED);
        caller.sendBroadcast(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", " 8901234567890 "));
        await(() -> !caller.barcodes.isEmpty());
        pda.stopBarcodeReader();

        BarcodeReader zebra = barcodeReader(DeviceEnvironment.ZEBRA_TC70X_BASED);
        com.symbol.emdk.barcode.Scanner.pullTrigger("CAP-001");
        await(() -> caller.barcodes.size() == 2);
        zebra.releaseBarcodeReader();

        BarcodeReader sunmi = barcodeReader(DeviceEnvironment.SUNMI_BARCODE_READER);
        caller.sendBroadcast(new Intent("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED").putExtra("data", "LOC-MAIN"));
        await(() -> caller.barcodes.size() == 3);
        sunmi.stopBarcodeReader();
        assertEquals(List.of("8901234567890", "CAP-001", "LOC-MAIN"), caller.barcodes);
    }

    private Printer printer(String type, String mac) throws Exception {
        prefs.saveSharedPrefProperty(PreferencesHandler.PRINTER_TYPE, type);
        prefs.saveSharedPrefProperty(PreferencesHandler.RUGTEK_PRINT_WAIT_TIME, "1");
        return new PrintHandler(caller, mac).getReaderInstance();
    }

    private String receipt() {
        return new PrintFormat().getTrxReceiptCpclString("Main Site", "14-Dec-2026", "1001", "admin", "POS1", "Jump hour",
                "2", "12.50", "25.00", "5.00", "25.00", "0.00", "25.00");
    }

    @Test
    public void aReceiptIsPrintedOnEachPrinterType() throws Exception {
        printer(DeviceEnvironment.ZEBRA_PRINTERS, "AC:3F:A4:00:00:01").connectAndPrint(receipt());
        assertTrue(new String(BluetoothConnectionInsecure.received("AC:3F:A4:00:00:01"), StandardCharsets.UTF_8).contains("Jump hour"));
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        printer(DeviceEnvironment.ZEBRA_PRINTERS, "AC:3F:A4:00:00:01").connectAndPrint(image);
        assertTrue(new String(BluetoothConnectionInsecure.received("AC:3F:A4:00:00:01"), StandardCharsets.US_ASCII).contains("EG "));

        BluetoothDevice inner = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(inner).setName("InnerPrinter");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(inner));
        printer(DeviceEnvironment.SUNMI_PRINTERS, "").connectAndPrint("Thank you\n");
        printer(DeviceEnvironment.SUNMI_PRINTERS, "").connectAndPrint(image);
        assertEquals(null, ShadowDialog.getLatestDialog()); // no Bluetooth failure shown

        // The Rugtek printer answers on the main thread, so a caller prints from a background one.
        // Its image goes in bands of 30 rows, 5 bytes a row for 40 dots.
        Bitmap tall = Bitmap.createBitmap(40, 70, Bitmap.Config.ARGB_8888);
        for (Object toPrint : new Object[]{"Thank you\n", tall}) {
            String address = toPrint instanceof Bitmap ? "00:0E:0E:00:00:04" : "00:0E:0E:00:00:02";
            Printer rugtek = printer(DeviceEnvironment.RUGTEK_PRINTERS, address);
            Thread printing = new Thread(() -> {
                try {
                    if (toPrint instanceof Bitmap) {
                        rugtek.connectAndPrint((Bitmap) toPrint);
                    } else {
                        rugtek.connectAndPrint((String) toPrint);
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            printing.start();
            await(() -> !printing.isAlive());
            byte[] received = com.rt.printerlibrary.connect.PrinterInterface.received(address);
            if (toPrint instanceof Bitmap) {
                String sent = new String(received, StandardCharsets.ISO_8859_1);
                String band = "\u001Dv0\u0000\u0005\u0000\u001E\u0000"; // GS v 0, 5 bytes by 30 rows
                assertEquals(sent.indexOf(band) + band.length() + 5 * 30, sent.indexOf(band, sent.indexOf(band) + 1));
            } else {
                assertTrue(new String(received, StandardCharsets.UTF_8).contains("Thank you"));
            }
        }
    }

    @Test
    public void aPrinterThatCannotPrintGivesTheLibrarysMessage() throws Exception {
        String[] states = {"isPaused", "isHeadOpen", "isPaperOut"};
        int[] messages = {R.string.printerIsPausedMsg, R.string.printerMediaDoorOpenMsg, R.string.printerIsOutOfPaperMsg};
        for (int i = 0; i < states.length; i++) {
            PrinterStatus status = new PrinterStatus();
            status.isReadyToPrint = false;
            PrinterStatus.class.getField(states[i]).setBoolean(status, true);
            ZebraPrinterCpcl.status = status;
            Printer zebra = printer(DeviceEnvironment.ZEBRA_PRINTERS, "AC:3F:A4:00:00:03");
            assertEquals(caller.getString(messages[i]), assertThrows(Exception.class, () -> zebra.connectAndPrint(receipt())).getMessage());
        }
    }
}
