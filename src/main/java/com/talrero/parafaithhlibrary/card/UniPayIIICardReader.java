/*
 * Reads a contactless card number from a UniPay III reader by polling it with raw commands, and
 * registers itself as the device listener to learn whether it is connected. The constructor
 * connects, copies the XML configuration from a raw resource into app storage, loads it and sets
 * the device type. startCardSearch sets the inherited searchCardFlag and starts
 * CheckReaderStatusTask, which waits for the connection callback. On success that task chains
 * GetCardNumberTask, which polls until it has a number, then checks its length and reports it.
 * Every step checks searchCardFlag, so stopCardSearch can clear it and cancel currentRunningTask
 * to abort the search at any point.
 */
package com.talrero.parafaithhlibrary.card;

import android.content.Context;
import android.os.AsyncTask;

import com.zallatia.device.Common;
import com.zallatia.device.IDTEMVData;
import com.zallatia.device.IDTMSRData;
import com.zallatia.device.IDT_UniPayIII;
import com.zallatia.device.OnReceiverListener;
import com.zallatia.device.ReaderInfo;
import com.zallatia.device.ResDataStruct;
import com.zallatia.device.StructConfigParameters;
import com.talrero.parafaithhlibrary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class UniPayIIICardReader extends CardReader implements OnReceiverListener {

    /**
     * Compared in GetCardNumberTask against the hex string length after any leading "03" is
     * removed, so 8 means four response bytes. It is static but not final, so a change applies to
     * every instance.
     */
    private static int CARDNUMBER_LENGTH = 8;
    /**
     * Matched as a substring of the device response-code string to recognise a timed-out poll or
     * ping.
     */
    public static final String COMMAND_TIMEOUT_VALUE = "0x0003";
    /**
     * Written by the listener callbacks and read in a loop by CheckReaderStatusTask on its
     * background thread.
     */
    private boolean isDeviceConnected = false;
    private Context context;
    private IDT_UniPayIII device;
    /**
     * Holds the connection check first, then the card-number task that replaces it, so
     * stopCardSearch and startCardSearch cancel whichever task is active.
     */
    private AsyncTask<String, String, String> currentRunningTask;

    /**
     * Any failure, including the device-type check below, is rethrown as
     * UniPayIIICardReaderException carrying only the message text.
     */
    public UniPayIIICardReader(Context context) throws UniPayIIICardReaderException {
        try {
            this.context = context;
            device = new IDT_UniPayIII(this, context);
            device.device_ConnectWithoutValidation(true);

            String filePath = getXMLFileFromRaw();
            // When the copied file is missing, a null path is passed to the device instead of a
            // path that does not exist.
            if(!isFileExist(filePath)){
                filePath = null;
            }
            device.config_setXMLFileNameWithPath(filePath);
            device.config_loadingConfigurationXMLFile(false);
            device.log_setVerboseLoggingEnable(true);
            if (!device.device_setDeviceType(ReaderInfo.DEVICE_TYPE.DEVICE_UNIPAY_III)) {
                throw new UniPayIIICardReaderException("Setting device type Failed");
            }
        } catch (Exception e) {
            // A null message becomes the text "null" through string concatenation.
            throw new UniPayIIICardReaderException("" + e.getMessage());
        }
    }

    /**
     * Returns false for a null path as well as for a path with no file behind it.
     */
    private boolean isFileExist(String filePath) {
        boolean isFileExist = false;
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                isFileExist = true;
            }
        }
        return isFileExist;
    }

    /**
     * Copies the raw configuration resource into the app's private files directory under a fixed
     * name and returns its absolute path. The buffer is sized from available() and filled by a
     * single read. Any failure is rethrown with a prefix, and the constructor wraps it once more.
     */
    private String getXMLFileFromRaw() throws Exception {
        String outFilePath = "idt_unimagcfg_default_unipay3.xml";
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.idt_unimagcfg_default_unipay3);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            // Any earlier copy is removed first; mode 0 is Context.MODE_PRIVATE.
            context.deleteFile(outFilePath);
            FileOutputStream fout = context.openFileOutput(outFilePath, 0);
            fout.write(buffer);
            fout.close();
            File fileDir = context.getFilesDir();
            // The parent path plus the directory name rebuilds the files directory path itself,
            // and the file name is then appended to it.
            outFilePath = fileDir.getParent()+ File.separator+fileDir.getName();
            return outFilePath+File.separator+"idt_unimagcfg_default_unipay3.xml";
        } catch (Exception e) {
            throw new Exception("Getting XMLFileFromRaw failed with Exception: "+e.getMessage());
        }
    }

    @Override
    public void stopCardSearch() throws InvalidCardReaderRequestException {
        // The flag is cleared before the task is cancelled so that any callback already queued
        // from the task sees the search as stopped and reports nothing. cancel(true) may also
        // interrupt the background thread.
        searchCardFlag = false;
        if (currentRunningTask != null) {
            if(!currentRunningTask.isCancelled()) {
                currentRunningTask.cancel(true);
            }
        }
        device.unregisterListen();
    }

    @Override
    public void releaseReader() {
        // The listener is unregistered here only while a search is active, because stopCardSearch
        // already unregisters it.
        if(searchCardFlag) {
            device.unregisterListen();
        }
        device.release();
    }

    @Override
    public void startCardSearch() throws CardReader.InvalidCardReaderRequestException {
        // A second start while a search runs is rejected. The flag is cleared by stopCardSearch,
        // by a failed connection check, or when GetCardNumberTask finishes.
        if(searchCardFlag)
            throw new InvalidCardReaderRequestException("Card scanner already running, please check..");

        // Cancels a task left over from an earlier search that ended without stopCardSearch.
        if(currentRunningTask != null) {
            currentRunningTask.cancel(true);
        }
        // The flag must be set before the task starts, because its progress and result callbacks
        // do nothing while the flag is false.
        searchCardFlag = true;
        device.registerListen();
        CheckReaderStatusTask startReaderTask = new CheckReaderStatusTask();
        // execute() runs the task on AsyncTask's default serial executor.
        currentRunningTask = startReaderTask.execute();
    }

    @Override
    public int getCardNumberLength() {
        return CARDNUMBER_LENGTH;
    }

    @Override
    public void swipeMSRData(IDTMSRData idtmsrData) {

    }

    @Override
    public void lcdDisplay(int i, String[] strings, int i1) {

    }

    @Override
    public void emvTransactionData(IDTEMVData idtemvData) {

    }

    @Override
    public void msgToConnectDevice() {

    }

    @Override
    public void deviceConnected() {
        // This is the flag that CheckReaderStatusTask waits on before polling can start.
        isDeviceConnected = true;
    }

    @Override
    public void deviceDisconnected() {
        isDeviceConnected = false;
    }

    @Override
    public void timeout(int i) {

    }

    @Override
    public void autoConfigCompleted(StructConfigParameters structConfigParameters) {

    }

    @Override
    public void autoConfigProgress(int i) {

    }

    @Override
    public void msgRKICompleted(String s) {

    }

    @Override
    public void ICCNotifyInfo(byte[] bytes, String s) {

    }

    @Override
    public void msgBatteryLow() {

    }

    @Override
    public void LoadXMLConfigFailureInfo(int i, String s) {

    }

    @Override
    public void msgAudioVolumeAjustFailed() {

    }

    @Override
    public void dataInOutMonitor(byte[] bytes, boolean b) {

    }


    /**
     * Waits for the device connection, then hands off to GetCardNumberTask.
     */
    class CheckReaderStatusTask extends AsyncTask<String, String, String> {

        private static final String STATUS_OK = "Ok";

        @Override
        protected void onProgressUpdate(String... progress) {
            if (searchCardFlag) {
                // In this class the second element is 0 for progress messages and 1 for failure
                // messages.
                handleProgressUpdateOfCardRead(new Object[]{progress[0], 0});
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String cardReadStatus = STATUS_OK;
            try {
                publishProgress("Connecting UniPayIII. Please wait");
                int count = 0;
                while(!isDeviceConnected) {
                    if(count == 10) {
                        throw new Exception("Unable to connect to reader. Please check the device");
                    }
                    try {
                        // An interrupted sleep, for example from cancel(true), is ignored, and the
                        // loop keeps counting.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // do nothing
                    }
                    count++;
                }
            } catch (Exception e) {
                cardReadStatus = "Exception: " + e.getMessage();
            }
            return cardReadStatus;
        }

        @Override
        protected void onPostExecute(String statusMessage) {
            if (searchCardFlag) {
                if (statusMessage.compareTo(STATUS_OK) == 0) {
                    handleProgressUpdateOfCardRead(new Object[]{"UniPayIII device connected.", 0});
                    GetCardNumberTask getCardNumberTask = new GetCardNumberTask();
                    currentRunningTask = getCardNumberTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    searchCardFlag = false;
                    handleProgressUpdateOfCardRead(new Object[]{statusMessage, 1});
                }
            }
        }
    }
    
    /**
     * Polls the reader until it returns card data, then validates the card number.
     */
    class GetCardNumberTask extends AsyncTask<String, String, String> {

        private static final String STATUS_OK = "Ok";
        /**
         * An empty string means no card has been read yet, and the polling loop keeps running.
         */
        private String cardNumber = "";

        /**
         * Sends command 2C01 with data "01". A non-zero status throws only if the search is still
         * active, so a failure after stopCardSearch is ignored.
         */
        private void sendStartPassThroughCommand() throws Exception {
            if(searchCardFlag) {
                ResDataStruct resData = new ResDataStruct();
                int startPassThroughCommandStatus = device.device_sendDataCommand("2C01", false, "01", resData);
                if (searchCardFlag && startPassThroughCommandStatus != 0) {
                    throw new Exception("Start Pass-Through (2C-01) Command Failed. Exception: " + device.device_getResponseCodeString(startPassThroughCommandStatus));
                }
            }
        }

        /**
         * Sends command 1801 and returns true only for status 0. A non-zero status whose code
         * string contains the timeout value throws, ending the search. Any other non-zero status
         * returns false, so polling continues.
         */
        private boolean pingDeviceStatus() throws Exception {
            boolean isDeviceOn = false;
            if(searchCardFlag) {
                ResDataStruct resDataStruct = new ResDataStruct();
                int pingStatus = device.device_sendDataCommand("1801", false, "00", resDataStruct);
                if(pingStatus != 0) {
                    if (device.device_getResponseCodeString(pingStatus).contains(COMMAND_TIMEOUT_VALUE)) {
                        throw new Exception("Ping (18-01) Command Failed. Exception: " + device.device_getResponseCodeString(pingStatus)+"PLEASE CHECK IF THE DEVICE IS POWERED ON!!!");
                    }
                } else {
                    isDeviceOn = true;
                }
            }
            return isDeviceOn;
        }
        
        @Override
        protected void onProgressUpdate(String... progress) {
            if (searchCardFlag) {
                handleProgressUpdateOfCardRead(new Object[]{progress[0], 0});
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String cardReadStatus = STATUS_OK;
            try {
                boolean isDevicePoweredOn = false;
                publishProgress("Please tap the card");
                // If stopCardSearch clears the flag, the loop ends with no card number and a
                // status of "Ok", but onPostExecute then ignores the result.
                while(searchCardFlag && cardNumber.compareTo("") == 0) {
                    ResDataStruct resData = new ResDataStruct();
                    // Each round sends 2C02 with data "0500" and a timeout argument of 5.
                    int pollCommandStatus = device.device_sendDataCommand("2C02", false, "0500", resData, 5);
                    // A status of 3 repeats the poll. If its code string contains the timeout
                    // value, the device is pinged, but only until one ping succeeds, after which
                    // timeouts simply repeat the poll.
                    if(pollCommandStatus == 3){
                        if(!isDevicePoweredOn && device.device_getResponseCodeString(pollCommandStatus).contains(COMMAND_TIMEOUT_VALUE)) {
                            isDevicePoweredOn = pingDeviceStatus();
                        }
                    }else if(pollCommandStatus == 60940){
                        // pass-through mode not started yet, start it and poll again
                        sendStartPassThroughCommand();
                    }else {
                        if(searchCardFlag) {
                            if (pollCommandStatus != 0) {
                                throw new Exception("Send Poll for Token (2C-02) Command Failed. Exception: " + device.device_getResponseCodeString(pollCommandStatus));
                            }
                            // A status of 0 stores the response bytes as a hex string, which ends
                            // the loop.
                            cardNumber = Common.base16Encode(resData.resData);
                        }
                    }
                }
            } catch (Exception e) {
                cardReadStatus = "" + e.getMessage();
            }
            return cardReadStatus;
        }

        @Override
        protected void onPostExecute(String statusMessage) {
            if (searchCardFlag) {
                if (statusMessage.compareTo(STATUS_OK) == 0) {
                    if(cardNumber.startsWith("03")){
                        cardNumber = cardNumber.substring(2, cardNumber.length());
                    }
                    if(cardNumber.length() == getCardNumberLength()){
                        handleCompletionOfCardRead(cardNumber);
                    }
                    else {
                        handleProgressUpdateOfCardRead(new Object[]{"Invalid card number length " + cardNumber, 1});
                    }
                } else {
                    handleProgressUpdateOfCardRead(new Object[]{statusMessage, 1});
                }
            }
            // The flag is cleared in every case, so the next startCardSearch call is accepted.
            searchCardFlag = false;
        }
    }
    
    /**
     * This is a non-static inner class, so each instance belongs to an enclosing reader, which the
     * constructor supplies when it throws from within itself.
     */
    public class UniPayIIICardReaderException extends Exception {

        private static final long serialVersionUID = 1L;

        public UniPayIIICardReaderException() {

        }

        public UniPayIIICardReaderException(
                String exceptionMessage) {
            super(exceptionMessage);
        }

    }

}
