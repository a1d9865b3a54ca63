/*
 * Reads a card number from a reader on a serial port, polling it on an AsyncTask so the caller's
 * thread is not blocked. startCardSearch sets searchCardFlag and launches a fresh
 * GetCardNumberTask. The task opens the port, then repeatedly writes a read-card command and reads
 * the reply until one is long enough or the flag is cleared. It then closes the port and hands the
 * hex result, or an error text, to handleCompletionOfCardRead on the UI thread. The streams and
 * the port are fields, so stopCardSearch can close them from another thread while the task is
 * using them.
 */
package com.talrero.parafaithhlibrary.card;

import android.os.AsyncTask;
import android.os.Build;

import com.priravik.bean.Wrap125SendData;
import com.priravik.serialport.SerialPort;
import com.talrero.parafaithhlibrary.framework.Utilities;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class LFESWCardReader  extends CardReader{
    private static int CARDNUMBER_LENGTH = 10;

    /**
     * Provides the length of the card number. For a LF ESW Card reader implementation,
     * the card number is of length 10.
     * @return
     */
    @Override
    public int getCardNumberLength() { return CARDNUMBER_LENGTH;}
    /**
     * These streams come from mSerialPort; the background task sets them, and both the task and
     * stopCardSearch close them.
     */
    protected InputStream is;
    protected OutputStream os;
    int handle ;
    GetCardNumberTask cardNumberTask ;
    SerialPort mSerialPort;

    //region Super class implemented methods
    /**
     * Starts the card search in the background.
     * @throws CardReader.InvalidCardReaderRequestException
     */
    @Override
    public void startCardSearch() throws CardReader.InvalidCardReaderRequestException {

        try{
            if (searchCardFlag == true) {
                throw new CardReader.InvalidCardReaderRequestException("Card scanner already running, please check..");
            }

            searchCardFlag = true;

            // A new task is created for each search because an AsyncTask instance can be executed
            // only once; doInBackground never reads the "Param" argument.
            cardNumberTask = new GetCardNumberTask();
            cardNumberTask.execute("Param");
        } catch ( Exception ex){
            // Every failure, including the already-running rejection just above, is rethrown as a
            // new InvalidCardReaderRequestException that carries only the message.
            throw new CardReader.InvalidCardReaderRequestException(ex.getMessage());
        }
    }

    /**
     * Stops card search feature.
     * @throws CardReader.InvalidCardReaderRequestException
     */
    @Override
    public void stopCardSearch() throws CardReader.InvalidCardReaderRequestException {
        try{
            super.stopCardSearch();

            // The 200 ms pause before closing is longer than the 100 ms the polling loop sleeps in
            // each pass; any exception while closing is swallowed.
            Thread.sleep(200);
            if(is!=null)
                is.close();
            if(os!=null)
                os.close();
            if(mSerialPort != null)
                mSerialPort.close();
        } catch ( Exception ex){

        }
    }
    //endregion

    //region Private AsyncTask Implementation
    private class GetCardNumberTask extends AsyncTask<String, String, String> {
        /**
         * Stays empty if the loop ends because searchCardFlag was cleared before any successful
         * read, and in that case an empty string is reported.
         */
        String cardNo = "";
        @Override
        protected String doInBackground(String... param) {
            try {
                boolean check = false;
                int len = 0;
                byte[] rbuffer = new byte[64];
                publishProgress("Check started");
                // When Build.PRODUCT is "sdk", no port is opened and a fixed card number is
                // returned at once.
                if ( "sdk".equals(Build.PRODUCT)){
                    cardNo = "E9815F0003";
                }else {
                    mSerialPort = new SerialPort(new File("/dev/ttyS1"),
                            19200, 0);
                    is = mSerialPort.getInputStream();
                    os = mSerialPort.getOutputStream();
                    Wrap125SendData mWrap125SendData = new Wrap125SendData();
                    byte[] sendData = mWrap125SendData.wrapSendReadCard();
                    // Each pass sends the command, waits 100 ms, then reads; the loop also ends as
                    // soon as searchCardFlag becomes false.
                    while (!check && searchCardFlag == true) {
                        os.write(sendData, 0, sendData.length);
                        os.flush();
                        Thread.sleep(100);
                        // read returns -1 at end of stream or may return a short read, so only a
                        // read of at least 5 bytes counts as a read.
                        len = is.read(rbuffer);
                        if (len >= 5) {//Reading successful
                            // Only the first 5 bytes of the reply are converted; any bytes after
                            // them are ignored.
                            cardNo = Utilities.byte2HexStringLength(rbuffer, 5);
                            check = true;
                        }
                    }
                    try {
                        if (is != null)
                            is.close();
                        if (os != null)
                            os.close();
                        // Setting the port to null keeps stopCardSearch, which checks for null,
                        // from closing it a second time.
                        if (mSerialPort != null) {
                            mSerialPort.close();
                            mSerialPort = null;
                        }
                    } catch (Exception ex) {
                        // The error text becomes the task result and is passed to
                        // handleCompletionOfCardRead just like a card number.
                        return "Exception 1 " + ex.getMessage();
                    }
                }
            }
            catch (Exception exception ){
                return "Exception 2 " + exception.getMessage();
            }

            return cardNo.trim();

        }
        @Override
        protected void onProgressUpdate(String... values) {
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground returns.
            handleCompletionOfCardRead(result.trim());
        }
    }
    //endregion


}
