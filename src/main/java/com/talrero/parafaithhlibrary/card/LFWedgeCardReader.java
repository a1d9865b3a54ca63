/*
 * Reads a card number from a reader on /dev/ttyS0 through the ALLAndroid port class, polling it on
 * an AsyncTask. startCardSearch sets searchCardFlag and starts a fresh GetCardNumberTask. The task
 * checks the port with getVerion, pulls data with getCommData into a zero-filled 30-byte buffer,
 * and reopens the port whenever the check fails. It stops once a read qualifies or the flag is
 * cleared. The buffer becomes a trimmed string for handleCompletionOfCardRead; if the task throws,
 * nothing is reported and the flag is cleared instead.
 */
package com.talrero.parafaithhlibrary.card;

import android.os.AsyncTask;
import android.os.Build;
import android.rdm.ALLAndroid;

import java.io.File;
import java.util.Arrays;

public class LFWedgeCardReader  extends CardReader{
    private static int CARDNUMBER_LENGTH = 10;

    /**
     * Provides the length of the card number. For a LF wedge Card reader implementation,
     * the card number is of length 10.
     * @return
     */
    @Override
    public int getCardNumberLength() { return CARDNUMBER_LENGTH;}
    /**
     * Handle of the currently open port; it is replaced each time the task reopens the port and is
     * passed to every getCommData and close call.
     */
    int handle ;
    GetCardNumberTask cardNumberTask ;
    ALLAndroid mSerialPort;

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

            cardNumberTask = new GetCardNumberTask();
            // A new task is created for each search because an AsyncTask instance runs only once;
            // the "Param" argument is never read.
            cardNumberTask.execute("Param");
        } catch ( Exception ex){
            // Also catches the already-running rejection above and rethrows it with the same
            // message.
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

            Thread.sleep(200);
            // Closes the port with the handle the task last stored; any error while closing is
            // ignored.
            if(mSerialPort != null)
                mSerialPort.close( handle );
        } catch ( Exception ex){

        }
    }
    //endregion

    //region Private AsyncTask Implementation
    private class GetCardNumberTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... param) {
            byte[] cardNo = new byte[30];

            try
            {
                boolean check = false;
                int len = 0;
                publishProgress("Check started");

                if ( "sdk".equals(Build.PRODUCT)){
                    cardNo = "E9815F0003".getBytes();
                }
                else {
                    byte [] verb = new byte[30];
                    mSerialPort = new ALLAndroid(new File("/dev/ttyS0"), 9600);//Serial port device and baud rate
                    handle = mSerialPort.getHandle();

                    Arrays.fill(cardNo, (byte)0);
                    while (!check && searchCardFlag == true )
                    {
                        if (mSerialPort.getVerion(verb) == 0) //Success version
                        {
                            len = mSerialPort.getCommData(handle, 0, 10, cardNo);
                            // For example, a len of 0 or 2 counts as no card, so the loop sleeps
                            // 300 ms and polls again; a len of 10 ends the loop.
                            if (len > 0 && len != 2) { //Reading successful
                                check = true;
                            }
                            else
                                Thread.sleep(300);
                        }
                        else
                        {
                            // Reopen the port and retry
                            try{
                                // After a failed version check, the port is closed and reopened
                                // with no pause before the next pass; failures here are swallowed
                                // so the loop keeps trying.
                                mSerialPort.close(handle );

                                mSerialPort = new ALLAndroid(new File("/dev/ttyS0"), 9600);//Serial port device and baud rate
                                handle = mSerialPort.getHandle();
                            }
                            catch (Exception ex){
                            }
                        }
                    }


                    try
                    {
                        mSerialPort.close( handle );
                        // Set to null so that stopCardSearch, which checks for null, does not
                        // close the port again.
                        mSerialPort = null;
                    }
                    catch (Exception ex){
                    }
                }
            }
            catch (Exception exception ){
                // No card number was read; onPostExecute ends the search without reporting one.
                return null;
            }

            return new String(cardNo);

        }
        @Override
        protected void onProgressUpdate(String... values) {
        }
        @Override
        protected void onPostExecute(String result) {
            // Clearing the flag lets startCardSearch be called again, since it rejects any call
            // while the flag is set.
            if (result == null) {
                searchCardFlag = false;
                return;
            }
            handleCompletionOfCardRead(result.trim());
        }
    }
    //endregion


}
