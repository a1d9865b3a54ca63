package com.talrero.parafaithhlibrary.card;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.CalraRo.CalraRo;

/**
 * Abstraction of card number reader using the LF 125K audio jack reader.
 */
public class LFA125CardReader extends CardReader{
    /**
     * Card numbers from this reader are always 10 characters, which fits a 5-byte ID rendered as
     * two hex digits per byte.
     */
    private static int CARDNUMBER_LENGTH = 10;

    /**
     * Provides the length of the card number. For a LF A125 Card reader implementation,
     * the card number is of length 10.
     * @return
     */
    @Override
    public int getCardNumberLength() { return CARDNUMBER_LENGTH;}

    CalraRo a125AudioJackReader;
    AudioManager audioManager;
    int maxMusicVolume;

    //region A125KPlug implementation
    Handler cardReaderResponseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message 10 (a 125K read result) is handled; all other message codes are
            // ignored.
            switch (msg.what) {
                case 10: // 125K read message
                    CalraRo.MsgRead125K msgRead125K = (CalraRo.MsgRead125K)msg.obj;
                    // A status of -1 marks a failed read; any other status is a successful read
                    // whose id bytes become the card number.
                    if( msgRead125K.status != -1)
                    {
                        String cardNumber = byteArrayToHexString(msgRead125K.id);
                        handleCompletionOfCardRead(cardNumber);
                    }
                    else
                    { //In case of error populate the error message in card number property
                        // With status -1, String.format("%02X") gives "FFFFFFFF", which never
                        // equals "FF", so every failed read is reported as a card number starting
                        // with "Card Read Failed : ".
                        if (String.format("%02X", msgRead125K.status).compareTo("FF") != 0){
                            handleCompletionOfCardRead("Card Read Failed : " + String.format("%02X", msgRead125K.status));
                        }
                    }
                    break;
            }
        }
    };
    //endregion


    //region Constructors
    public LFA125CardReader(Context context) {
        // The reader is driven through the headphone jack, so the music stream volume matters; its
        // maximum is read once here and reapplied on every search start.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxMusicVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
    //endregion

    //region Super Class Overridden methods
    @Override
    public void startCardSearch() throws CardReader.InvalidCardReaderRequestException {
        // A second start while a search is running is rejected, so startCardSearch and
        // stopCardSearch must be called in pairs.
        if (searchCardFlag == true) {
            throw new InvalidCardReaderRequestException("Card scanner already running, please check..");
        }

        searchCardFlag = true;
        //Sets the music volume to the maximum available volume
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxMusicVolume,0);

        // The device is a shared singleton; pointing its handler at this instance sends read
        // results here rather than to an earlier reader.
        a125AudioJackReader = CalraRo.getInstance();
        a125AudioJackReader.setHandler(cardReaderResponseHandler);
        //true : read ID mode
        //false : r/w rfm card
        a125AudioJackReader.startRead125K(true);
    }

    @Override
    public void stopCardSearch() throws CardReader.InvalidCardReaderRequestException {
        // This throws NullPointerException if stopCardSearch runs before any startCardSearch,
        // because the device is only fetched on start.
        a125AudioJackReader.stopMessage();
        searchCardFlag = false;
    }
    //endregion


    //region Helper
    //region byteArrayToHexString
    public final static String byteArrayToHexString(byte[] mbyte) {
        // Turns each byte into two lowercase hex digits, taking it as unsigned through the 0xFF
        // mask; for example {0x0A, (byte)0xE9} gives "0ae9". An empty array gives "".
        StringBuffer hexString = new StringBuffer();
        for (int i=0;i < mbyte.length; i++)
        {
            // Pad single hex digits with a leading '0'
            if( (mbyte[i]&0x00FF) < 0x10) hexString.append("0");
            hexString.append(Long.toString(mbyte[i]&0x00FF, 16 ));
        }
        return hexString.toString();
    }
    //endregion
    //endregion
}
