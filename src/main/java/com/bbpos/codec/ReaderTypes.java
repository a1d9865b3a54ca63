package com.bbpos.codec;

import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Controller for the EMV swipe reader. Each call is logged and forwarded to the
 * {@link AudioSessionController}, which reports back to the {@link ReaderListener}
 * given to {@link #getInstance(Context, ReaderListener)}.
 */
public class ReaderTypes {

    /**
     * Holds the one shared instance. It is null before the first getInstance and again after
     * deleteEmvSwipeController.
     */
    static ReaderTypes instance = null;
    protected AudioSessionController controller;
    /**
     * Static, so it reflects the most recent construction only. It stays false until the first
     * instance is built, and deleteEmvSwipeController does not reset it.
     */
    protected static boolean otaSupported = false;
    protected static boolean otaInProgress = false;

    // Constructor
    protected ReaderTypes(Context context, ReaderListener devListener) {
        // The controller is built before the OTA check, so otaSupported keeps its previous value
        // when this construction throws.
        controller = new AudioSessionController(context, devListener);
        // OTA is supported only when the OTA controller class is on the classpath
        otaSupported = isClassAvailable("com.bbpos.bbdevice.ota.BBDeviceOTAController");
    }

    /**
     * Class.forName also initializes the class it finds, which runs its static initializers. Only
     * ClassNotFoundException gives false. Any other error from loading or initializing the class
     * reaches the caller, here the constructor and so getInstance.
     */
    protected static boolean isClassAvailable(String className) {
        boolean isAvailable = true;
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            isAvailable = false;
        }
        return isAvailable;
    }

    /**
     * Get the shared instance of {@link ReaderTypes}, creating it on first use. Later calls only
     * replace the listener.
     *
     * @param context          Application context
     * @param devListener      Reader listener.
     * @throws IllegalArgumentException if the listener is {@code null}, or the context is
     *                                  {@code null} when the instance has to be created
     */
    public static ReaderTypes getInstance(Context context, ReaderListener devListener) {
        DeviceLogger.log("[EmvSwipeController] [getInstance]");
        // The listener is checked before the instance. A null listener is therefore rejected even
        // when an instance already exists, and nothing is changed in that case.
        if (devListener == null) {
            throw new IllegalArgumentException("EmvSwipeControllerListener cannot be null");
        } else if (instance == null) {
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null");
            }

            // instance is assigned only after the constructor returns. If building the controller
            // throws, instance stays null and the next call tries again from scratch.
            instance = new ReaderTypes(context, devListener);
        } else {
            // Only the listener is swapped once an instance exists. The context argument is
            // neither read nor checked on this path. deviceListener is a static field of
            // AudioSessionController, so the new listener is set on that class and not on this
            // instance's controller alone.
            AudioSessionController.deviceListener = devListener;
        }
        return instance;
    }

    /**
     * Send this command to retrieve device information.
     */
    public void getDeviceInfo() {
        DeviceLogger.log("[EmvSwipeController] [getDeviceInfo]");
        controller.getDeviceInfo();
    }

    /**
     * Send this command to get the list of CAPK stored on the device.
     */
    public void getCAPKList() {
        DeviceLogger.log("[EmvSwipeController] [getCAPKList]");
        controller.getCAPKList();
    }

    /**
     * Send this command to get the detail of a CAPK.
     *
     * @param	location	location of the CAPK
     */
    public void getCAPKDetail(String location) {
        DeviceLogger.log("[EmvSwipeController] [getCAPKDetail] location : " + location);
        controller.getCAPKDetail(location);
    }

    /**
     * Send this command to find where a CAPK is stored on the device.
     *
     * @param	data	identification of the CAPK
     */
    public void findCAPKLocation(Hashtable<String, String> data) {
        DeviceLogger.log("[EmvSwipeController] [findCAPKLocation] data : " + data);
        controller.findCAPKLocation(data);
    }

    /**
     * Send this command to update capk data to the device.
     *
     * @param	capk	capk to update
     */
    public void updateCapk(Capk capk) {
        // The log tag reads updateCAPK, not updateCapk, so search the log for that spelling.
        DeviceLogger.log("[EmvSwipeController] [updateCAPK] capk : " + capk);
        controller.sendCapk(capk);
    }

    /**
     * Send this command to retrieve EMV Report List.
     */
    public void getEmvReportList() {
        DeviceLogger.log("[EmvSwipeController] [getEmvReportList]");
        controller.getEmvReportList();
    }

    /**
     * Send this command to get the EMV Report.
     *
     * @param	applicationIndex	application index of the EMV Report
     */
    public void getEmvReport(String applicationIndex) {
        DeviceLogger.log("[EmvSwipeController] [getEmvReport] applicationIndex : " + applicationIndex);
        controller.getEmvReport(applicationIndex);
    }

    /**
     * Send this command to send the amount, cashback amount and currency to the device.
     *
     * @param amount               Amount for money transaction
     * @param cashbackAmount       Cashback Amount for money transaction
     * @param currencyCode         Currency code for transaction
     * @param transactionType      EMV transaction type defined in {@link ReaderTypes.TransactionType2}
     * @return                     the result reported by the controller
     */
    public boolean setAmountWithCashback(String amount, String cashbackAmount, String currencyCode,
                                   TransactionType2 transactionType) {
        // Logged under the same setAmount tag as setAmount(Hashtable), so in the log the two calls
        // differ only in the fields printed.
        DeviceLogger.log("[EmvSwipeController] [setAmount] " +
                "amount : " + amount + ", " +
                "cashbackAmount : " + cashbackAmount + ", " +
                "currencyCode : " + currencyCode + ", " +
                "transactionType : " + transactionType);
        return controller.applyAmount(amount, cashbackAmount, currencyCode, transactionType);
    }

    /**
     * Send this command to send the amount and currency to the device.
     *
     * @param	data	amount settings
     * @return				the result reported by the controller
     */
    public boolean setAmount(Hashtable<String, Object> data) {
        DeviceLogger.log("[EmvSwipeController] [setAmount] data : " + data);
        return controller.setAmount(data);
    }

    /**
     * Send this command to cancel the setAmount command previously issued.
     */
    public void cancelSetAmount() {
        DeviceLogger.log("[EmvSwipeController] [cancelSetAmount]");
        controller.cancelSetAmount();
    }

    /**
     * Send this command to start the device checking for any card attached with default settings.
     */
    public void checkCardDefault() {
        // Logged under the checkCard tag shared with checkCard(Hashtable); an entry without a data
        // field comes from this method.
        DeviceLogger.log("[EmvSwipeController] [checkCard]");
        controller.checkCardDefault();
    }

    /**
     * Send this command to start the device checking for any card attached.
     *
     * @param	data	check card settings
     */
    public void checkCard(Hashtable<String, Object> data) {
        DeviceLogger.log("[EmvSwipeController] [checkCard] data : " + data);
        controller.checkCard(data);
    }

    /**
     * Send this command to cancel the checkCard command previously issued.
     */
    public void cancelCheckCard() {
        DeviceLogger.log("[EmvSwipeController] [cancelCheckCard]");
        controller.cancelCheckCard();
    }

    /**
     * Send this command to encrypt a PIN.
     *
     * @param data PIN encryption settings
     */
    public void encryptPin(Hashtable<String, Object> data) {
        DeviceLogger.log("[EmvSwipeController] [encryptPin] data : " + data);
        controller.encryptPin(data);
    }

    /**
     * Send this command to encrypt data.
     *
     * @param	data	input data for encrypting
     */
    public void encryptData(String data) {
        DeviceLogger.log("[EmvSwipeController] [encryptData] data : " + data);
        controller.setEncryptionData(data);
    }

    /**
     * Send this command to encrypt data with the given settings.
     *
     * @param data data and encryption settings
     */
    public void encryptDataWithSettings(Hashtable<String, Object> data) {
        DeviceLogger.log("[EmvSwipeController] [encryptDataWithSettings] data : " + data);
        controller.encryptDataWithSettings(data);
    }

    /**
     * Send this command to start EMV processing.
     *
     * @param	data	EMV start settings
     */
    public void startEmv(Hashtable<String, Object> data) {
        DeviceLogger.log("[EmvSwipeController] [startEmv] data : " + data);
        controller.startEmv(data);
    }

    /**
     * Send this method to select the required EMV application.
     *
     * @param index index of the application to select
     */
    public void selectApplication(int index) {
        DeviceLogger.log("[EmvSwipeController] [selectApplication] index : " + index);
        controller.selectApplication(index);
    }

    /**
     * Send this method to cancel the selectApplication command previously issued.
     */
    public void cancelSelectApplication() {
        DeviceLogger.log("[EmvSwipeController] [cancelSelectApplication]");
        controller.cancelSelectApplication();
    }

    /**
     * Send this method to return the PIN entered by the cardholder.
     *
     * @param	pin		the entered PIN
     */
    public void sendPinEntryResult(String pin) {
        // The PIN itself never reaches the log; the log only shows whether it was null. Keep this
        // masking if the message is changed.
        DeviceLogger.log("[EmvSwipeController] [sendPinEntryResult] pin : " + (pin == null ? "null" : "****"));
        controller.sendPinEntryResult(pin);
    }

    /**
     * Send this method to bypass the PIN entry request.
     */
    public void bypassPinEntry() {
        DeviceLogger.log("[EmvSwipeController] [bypassPinEntry]");
        controller.bypassPinEntry();
    }

    /**
     * Send this command to cancel the pin entry procedure previously issued.
     */
    public void cancelPinEntry() {
        DeviceLogger.log("[EmvSwipeController] [cancelPinEntry]");
        controller.cancelPinEntry();
    }

    /**
     * Send this method to tell the device whether the server could be reached.
     *
     * @param	isConnected		{@code true} if connected to the server
     */
    public void sendServerConnectivity(boolean isConnected) {
        DeviceLogger.log("[EmvSwipeController] [sendServerConnectivity] isConnected : " + isConnected);
        controller.setEntryFlag(isConnected);
    }

    /**
     * Send this method to return the TLV response received from the server to the device.
     *
     * @param	tlv		TLV data received from the server
     */
    public void sendOnlineProcessResult(String tlv) {
        DeviceLogger.log("[EmvSwipeController] [sendOnlineProcessResult] tlv : " + tlv);
        controller.sendOnlineProcessResult(tlv);

    }

    /**
     * Send this command to agree or disagree for the referral transaction.
     *
     * @param	referralResult	{@code APPROVED} or {@code DECLINED}
     */
    public void sendReferralResult(ReferralResult referralResult) {
        // The log tag reads sendReferProcessResult, which differs from this method's name.
        DeviceLogger.log("[EmvSwipeController] [sendReferProcessResult] referralResult : " + referralResult);
        controller.sendTransactionResult(referralResult);
    }

    /**
     * Send this command to update the terminal time during the EMV transaction.
     *
     * @param	terminalTime	current terminal time to update
     */
    public void sendTerminalTime(String terminalTime) {
        DeviceLogger.log("[EmvSwipeController] [sendTerminalTime] terminalTime : " + terminalTime);
        controller.sendTerminalTime(terminalTime);

    }

    /**
     * Send this command to send final confirm result to the device.
     *
     * @param	isConfirmed	{@code true} after confirmed by user.
     */
    public void sendFinalConfirmResult(boolean isConfirmed) {
        DeviceLogger.log("[EmvSwipeController] [sendFinalConfirmResult] isConfirmed : " + isConfirmed);
        // No TLV data is sent with this form; use the two-argument form to send some.
        controller.sendFinalConfirmResult(isConfirmed);
    }


    /**
     * Send this command to send final confirm result to the device.
     *
     * @param	isConfirmed	{@code true} after confirmed by user.
     * @param	tlv			TLV data sent along with the result
     */
    public void sendFinalConfirmResult(boolean isConfirmed, String tlv) {
        DeviceLogger.log("[EmvSwipeController] [sendFinalConfirmResult] isConfirmed : " + isConfirmed + ", tlv : " + tlv);
        // Same as the one-argument form, except that the TLV data is passed along with the result.
        controller.sendFinalConfirmResult(isConfirmed, tlv);
    }

    /**
     * Send this method to power on ICC.
     */
    public void powerOnIcc() {
        DeviceLogger.log("[EmvSwipeController] [powerOnIcc]");
        controller.powerOnIcc();
    }

    /**
     * Send this method to power off ICC.
     */
    public void powerOffIcc() {
        DeviceLogger.log("[EmvSwipeController] [powerOffIcc]");
        controller.powerOffIcc();
    }

    /**
     * Send this method to send an APDU to the card.
     *
     * @param apdu       Apdu command send to card
     * @param apduLength length of the apdu command
     */
    public void sendApdu(String apdu, int apduLength) {
        DeviceLogger.log("[EmvSwipeController] [sendApdu] apdu : " + apdu + ", apduLength " + apduLength);
        // apduLength is forwarded as given; nothing here checks it against the length of the apdu
        // string.
        controller.sendApdu(apdu, apduLength);
    }

    /**
     * Send this method to send an APDU to the card with PKCS#7 padding.
     *
     * @param apdu       Apdu command send to card
     */
    public void sendApduWithPkcs7Padding(String apdu) {
        DeviceLogger.log("[EmvSwipeController] [sendApduWithPkcs7Padding] apdu : " + apdu);
        // Unlike sendApdu, no length travels with the command on this path.
        controller.sendApduNoLength(apdu);
    }

    /**
     * Send this method to exchange a batch of APDU commands.
     * @param aidConfig APDU commands by index
     */
    public void viposBatchExchangeApdu(Hashtable<Integer, String[]> aidConfig) {
        // The parameter is logged as apduCommands rather than under its own name.
        DeviceLogger.log("[EmvSwipeController] [viposBatchExchangeApdu] apduCommands : " + aidConfig);
        controller.loadAidConfig(aidConfig);
    }

    /**
     * Send this method to get the EMV card data.
     */
    public void getEmvCardData() {
        DeviceLogger.log("[EmvSwipeController] [getEmvCardData]");
        controller.getEmvCardData();
    }

    /**
     * Send this method to get the EMV card number.
     */
    public void getEmvCardNumber() {
        DeviceLogger.log("[EmvSwipeController] [getEmvCardNumber]");
        controller.getEmvCardNumber();
    }

    /**
     * Send this method to start NFC detection.
     * @param data NFC detection settings
     */
    public void startNfcDetection(Hashtable<String, Object> data) {
        DeviceLogger.log("[EmvSwipeController] [startNfcDetection] data : " + data);
        controller.startNfcDetection(data);
    }

    /**
     * Send this method to stop NFC detection.
     * @param data NFC detection settings
     */
    public void stopNfcDetection(Hashtable<String, Object> data) {
        DeviceLogger.log("[EmvSwipeController] [stopNfcDetection] data : " + data);
        controller.stopNfcDetection(data);
    }

    /**
     * Send this method to exchange data with an NFC card.
     * @param data data to exchange
     */
    public void nfcDataExchange(Hashtable<String, Object> data) {
        DeviceLogger.log("[EmvSwipeController] [nfcDataExchange] data : " + data);
        controller.nfcDataExchange(data);
    }

    /**
     * Send this command to get the KSN in the device.
     */
    public void getKsn() {
        DeviceLogger.log("[EmvSwipeController] [getKsn]");
        controller.resetDevice();
    }

    /**
     * Send this command to update the settings in TLV format.
     *
     * @param	tlv	settings in TLV format
     */
    public void updateTerminalSetting(String tlv) {
        DeviceLogger.log("[EmvSwipeController] [updateTerminalSetting] tlv : " + tlv);
        controller.updateTerminalSetting(tlv);
    }

    /**
     * Send this command to read the terminal settings.
     *
     * @param	tag	tags of the settings to read
     */
    public void readTerminalSetting(String tag) {
        DeviceLogger.log("[EmvSwipeController] [readTerminalSetting] tag : " + tag);
        controller.readTerminalSetting(tag);
    }

    /**
     * Send this command to read the AIDs of a certain page stored in the device.
     *
     * @param	pageNumber	page to read
     */
    public void readAID(String pageNumber) {
        DeviceLogger.log("[EmvSwipeController] [readAID] pageNumber : " + pageNumber);
        controller.readAID(pageNumber);
    }

    /**
     * Send this command to update the AIDs.
     *
     * @param	data	AID data
     */
    public void updateAID(Hashtable<String, String> data) {
        DeviceLogger.log("[EmvSwipeController] [updateAID] data : " + data);
        controller.updateAID(data);
    }

    /**
     * Check if reader is still connected
     *
     * @return {@code true} if reader is connected, {@code false} if not.
     */
    public boolean isDevicePresent() {
        DeviceLogger.log("[EmvSwipeController] [isDevicePresent]");
        // The controller's answer is returned directly to the caller, unlike isDeviceHere, which
        // returns nothing.
        return controller.isConnected();
    }

    /**
     * Send this command to check if the device is here.
     */
    public void isDeviceHere() {
        DeviceLogger.log("[EmvSwipeController] [isDeviceHere]");
        // Returns nothing; any answer comes back later through the ReaderListener.
        controller.isDeviceHere();
    }

    /**
     * Send this command to start an auto-configuration procedure.
     */
    public void startAutoConfig() {
        DeviceLogger.log("[EmvSwipeController] [startAutoConfig]");
        controller.resetAudioSession();
    }

    /**
     * Send this command to cancel an auto-configuration procedure started by calling the
     * {@link ReaderTypes#startAutoConfig()} command.
     */
    public void cancelAutoConfig() {
        DeviceLogger.log("[EmvSwipeController] [cancelAutoConfig]");
        controller.prepareAudio();
    }

    public void setAutoConfig(String acApduStr) {
        // The settings string is logged in full and then passed to the controller unchanged.
        DeviceLogger.log("[EmvSwipeController] [setAutoConfig] settings : " + acApduStr);
        controller.sendCommand(acApduStr);
    }

    /**
     * Send this command to reset the configuration.
     *
     */
    public void resetConfig() {
        DeviceLogger.log("[EmvSwipeController] [resetConfig]");
        controller.resetTransactionData();
    }

    /**
     * Send this command to stop audio monitoring. The session is reset first.
     */
    public void stopAudio() {
        DeviceLogger.log("[EmvSwipeController] [stopAudio]");
        // resetSession writes its own log line, so one call to stopAudio leaves two entries, with
        // resetSession's after this one.
        resetSession();
        controller.stopAudio();
    }

    /**
     * Send this method to start audio monitoring.
     */
    public void startAudio() {
        DeviceLogger.log("[EmvSwipeController] [startAudio]");
        controller.startAudio();
    }

    /**
     * Sets whether audio device changes are detected.
     *
     * @param deviceChange {@code true} to detect audio device change
     */
    public void setDetectDeviceChange(boolean deviceChange) {
        DeviceLogger.log("[EmvSwipeController] [setDetectDeviceChange]");
        controller.setHeadsetAttached(deviceChange);
    }

    /**
     * Tells whether audio device changes are detected.
     */
    public boolean detectDeviceChange() {
        DeviceLogger.log("[EmvSwipeController] [detectDeviceChange]");
        return controller.isHeadsetAttached();
    }

    /**
     * Send this method to delete the EmvSwipeController instance.
     */
    public void deleteEmvSwipeController() {
        DeviceLogger.log("[EmvSwipeController] [deleteEmvSwipeController]");
        controller.shutdown();
        // Cleared after shutdown so the next getInstance builds a new controller and checks OTA
        // support again. A reference returned by an earlier getInstance still points at the
        // shut-down controller, so callers should fetch the instance again.
        instance = null;
    }

    /**
     * Enables or disables debug logging.
     */
    public static void setDebugEnabled(boolean enabled) {
        // Static and independent of instance, so logging can be switched on or off before
        // getInstance is ever called.
        DeviceLogger.setDebugEnabled(enabled);
    }

    public void processInternalBytes(byte[] arg0) {
        // Logged under the tag internalFunction1, with the bytes written out as hex.
        DeviceLogger.log("[EmvSwipeController] [internalFunction1] arg0 : " + DeviceDataConverter.bytesToHex(arg0));
        controller.playAudioData(arg0);
    }

    public void processInternalString(String arg0) {
        // Logged under the tag internalFunction2.
        DeviceLogger.log("[EmvSwipeController] [internalFunction2] arg0 : " + arg0);
        controller.selectAidByName(arg0);
    }

    public void resetInternalState() {
        // Logged under the tag internalFunction3.
        DeviceLogger.log("[EmvSwipeController] [internalFunction3]");
        controller.cancelOperation();
    }

    /**
     * Send this method to initialize the session.
     *
     * @param vendorToken The vendor identification token.
     */
    public void initSession(String vendorToken) {
        // As with the PIN, the token is never logged; the log only shows whether it was null.
        DeviceLogger.log("[EmvSwipeController] [initSession] vendorToken : " + (vendorToken == null ? "null" : "****"));
        controller.initSession(vendorToken);
    }

    /**
     * Send this method to check if the current session is initialized.
     *
     * @return {@code true} if the session is initialized
     */
    public boolean isSessionInitialized() {
        DeviceLogger.log("[EmvSwipeController] [isSessionInitialized]");
        return controller.isSessionInitialized();
    }

    /**
     * Send this method to reset the current session.
     */
    public void resetSession() {
        DeviceLogger.log("[EmvSwipeController] [resetSession]");
        controller.resetSession();
    }

    /**
     * Every method is abstract, so an implementation must define all of them, including both
     * overloads of onReturnCapk and both of onReturnCommandResult.
     */
    public interface ReaderListener {
        void onUsbDisconnected();

        void onUsbConnected();

        void onReturnStatus(boolean success, String message);

        void onDeviceReset();

        void onRequestPinEntry();

        void onReturnTlvStatus(TerminalSettingStatus status);

        void onDisplayMessage(DisplayText message);

        void onRequestDeviceReset();

        void onReturnEmvData(Hashtable<String, Object> data);

        void onReturnResultStatus(EmvData status, String message);

        void onReturnTlvResult(TerminalSettingStatus status, String message);

        void onReturnTerminalSettings(Hashtable<Integer, String> terminalSettings);

        void onReturnCommandResult(boolean status, String message);

        /**
         * Same shape as onReturnCommandResult(boolean, String) but also carries a numeric status
         * code.
         */
        void onReturnCommandResultWithCode(boolean status, String message, int statusCode);

        void onReturnAidList(String[] result);

        void onReturnAutoConfigError(AutoConfigError errorState);

        void onReturnBatteryLow(BatteryLevel batteryStatus);

        void onReturnBatteryVoltage(double voltage);

        void onReturnCapk(Capk capk);

        /**
         * Because of the two onReturnCapk overloads, a call that passes a bare null is ambiguous
         * and needs a cast to Capk or String[].
         */
        void onReturnCapk(String[] capkList);

        void onReturnCardDetectionResult(CardStatus status, Hashtable<String, String> resultMap);

        void onReturnCardState(NfcDetectResult nfcDetectResult,
                               Hashtable<String, Object> infoList);

        void onReturnCheckCardMode(CheckCardMode checkCardMode);

        /**
         * This one-argument form is a separate method from onReturnCommandResult(boolean, String),
         * and calls are matched to one or the other by their arguments.
         */
        void onReturnCommandResult(String commandStatus);

        void onReturnConfirmation(boolean result, String message);

        void onReturnData(String data);

        void onReturnDeviceSettings(Hashtable<String, String> settings);

        void onReturnErrorCode(ErrorCode errorCode, String message);

        void onReturnFirmwareVersion(String version);

        void onReturnMessage(String message);

        void onSessionError(SessionError sessionError, String message);

        void onRequestFinalConfirm();

        void onRequestOnlineProcess(String tlv);

        void onRequestSelectApplication(ArrayList<String> applicationList);

        void onReturnSerialNumber(String serialNumber);

        void onRequestSetAmount();

        void onRequestStartEmv();

        void onRequestTerminalTime();

        void onRequestDeviceChange();

        void onRequestCardRemoval();

        void onRequestDetectDevice();

        void onReturnEncryptPinResult(boolean success, Hashtable<String, String> dataResult);

        void onReturnEncryptDataResult(boolean success, Hashtable<String, String> dataResult);

        void onRequestTerminalConfirm();

        void onPowerDown();

        void onPowerButtonPressed();

        void onEnterStandbyMode();

        void onRequestClearDisplay();

        void onRequestUsbPermission();

        void onReturnBatchData(String tlv);

        void onReturnReversalData(String tlv);

        void onDeviceHere(boolean isDeviceHere);

        void onReturnEmvCardDataResult(boolean success, String cardData);

        void onReturnEmvCardNumber(boolean success, String cardNumber);

        /**
         * The ATR arrives together with its length as a separate argument.
         */
        void onReturnPowerOnIccResult(boolean success, String message, String atr, int atrLength);

        void onReturnPowerOffIccResult(boolean success);

        void onReturnNfcDataExchangeResult(boolean success, Hashtable<String, String> dataResult);

        void onReturnUpdateCAPKResult(boolean success);

        void onReturnReadAIDResult(Hashtable<String, Object> data);

        void onReturnTransactionResult(CardInfo cardInfo, Hashtable<String, String> infoList);

        void onSessionInitialized();

        void onReturnCancelCheckCardResult(boolean status);

        void onReturnDeviceInfo(Hashtable<String, String> deviceInfo);

        void onReturnUpdateAIDResult(Hashtable<String, TerminalSettingStatus> statusHashtable);

        void onRequestAutoConfig();

        void onReturnCAPKList(List<Capk> capkList);

        void onReturnCAPKLocation(String result);

        void onReturnEmvReportList(Hashtable<String, String> emvReportList);

        void onReturnEmvReport(String emvReport);

        void onReturnVasResult(VasStatus vasResult, Hashtable<String, Object> vasData);

        void onBatchDataDetected();

        void onOnlineProcessDataDetected();

        void onReversalDataDetected();

        void onReturnTransactionLog(String tlv);

        void onReturnApduResultWithPkcs7Padding(boolean isSuccess, String apdu);

        void onReturnViposExchangeApduResult(String apdu);

        void onReturnViposBatchExchangeApduResult(Hashtable<Integer, String> data);

        void onReturnEmvCardBalance(boolean isSuccess, String tlv);

        void onReturnEmvLoadLog(String[] logs);

        void onReturnEmvTransactionLog(String[] logs);

        void onReturnKsn(Hashtable<String, String> ksn);

        void onReturnReadTerminalSettingData(Hashtable<String, Object> data);

        void onRequestVerifyId(String tlv);

        void onRequestCheckServerConnectivity();

        void onRequestReferProcess(String pan);

        void onRequestAdviceProcess(String tlv);

        void onAutoConfigProgressUpdate(double percentage);

        void onAutoConfigCompleted(boolean isDefaultSettings, String autoConfigSettings);

        void onNoDeviceDetected();

        void onDevicePlugged();

        void onDeviceUnplugged();
    }

    public enum EmvOption {
        START,
        START_WITH_FORCE_ONLINE
    }

    public enum CardStatus {
        NONE,
        INSERTED_CARD,
        NOT_ICC,
        BAD_SWIPE,
        MCR,
        MAG_HEAD_FAIL,
        NO_RESPONSE,
        TRACK2_ONLY,
        NFC_TRACK2,
        USE_ICC_CARD,
        TAP_CARD_DETECTED,
        MANUAL_PAN_ENTRY
    }

    public enum CheckCardMode {
        SWIPE,
        INSERT,
        TAP,
        SWIPE_OR_INSERT,
        SWIPE_OR_TAP,
        INSERT_OR_TAP,
        SWIPE_OR_INSERT_OR_TAP,
        MANUAL_PAN_ENTRY,
        QR_CODE
    }

    public enum KeyType {
        TEK,
        TAK,
        TPK
    }

    public enum EmvData {
        SUCCESS,
        FAIL
    }

    /**
     * Passed as the transaction type to setAmountWithCashback.
     */
    public enum TransactionType2 {
        GOODS,
        SERVICES,
        CASHBACK,
        INQUIRY,
        TRANSFER,
        PAYMENT,
        REFUND
    }

    public enum ConnectionState {
        NONE,
        AUDIO,
        USB
    }

    public enum BatteryLevel {
        LOW,
        CRITICALLY_LOW
    }

    public enum DisplayText {
        AMOUNT,
        AMOUNT_OK_OR_NOT,
        APPROVED,
        CALL_YOUR_BANK,
        CANCEL_OR_ENTER,
        CARD_ERROR,
        DECLINED,
        ENTER_AMOUNT,
        ENTER_PIN,
        INCORRECT_PIN,
        INSERT_CARD,
        NOT_ACCEPTED,
        PIN_OK,
        PLEASE_WAIT,
        PROCESSING_ERROR,
        REMOVE_CARD,
        USE_CHIP_READER,
        USE_MAG_STRIPE,
        TRY_AGAIN,
        REFER_TO_YOUR_PAYMENT_DEVICE,
        TRANSACTION_TERMINATED,
        TRY_ANOTHER_INTERFACE,
        ONLINE_REQUIRED,
        PROCESSING,
        WELCOME,
        PRESENT_ONLY_ONE_CARD,
        CAPK_LOADING_FAILED,
        LAST_PIN_TRY,
        INSERT_OR_TAP_CARD,
        SELECT_ACCOUNT,
        APPROVED_PLEASE_SIGN,
        TAP_CARD_AGAIN,
        AUTHORISING,
        INSERT_SWIPE_OR_TRY_ANOTHER_CARD,
        INSERT_OR_SWIPE_CARD,
        MULTIPLE_CARDS_DETECTED,
        TIMEOUT,
        APPLICATION_EXPIRED,
        FINAL_CONFIRM,
        SHOW_THANK_YOU,
        PIN_TRY_LIMIT_EXCEEDED,
        NOT_ICC_CARD,
        CARD_INSERTED,
        CARD_REMOVED,
        NO_EMV_APPS
    }

    public enum CardInfo {
        APPROVED,
        TERMINATED,
        DECLINED,
        CANCELED_OR_TIMEOUT,
        CAPK_FAIL,
        NOT_ICC,
        CARD_BLOCKED,
        DEVICE_ERROR,
        CARD_NOT_SUPPORTED,
        MISSING_MANDATORY_DATA,
        NO_EMV_APPS,
        INVALID_ICC_DATA,
        CONDITION_NOT_SATISFIED,
        APPLICATION_BLOCKED,
        ICC_CARD_REMOVED,
        CANCELED,
        TIMEOUT
    }

    /**
     * The values sendReferralResult accepts for a referral transaction.
     */
    public enum ReferralResult {
        APPROVED,
        DECLINED
    }

    /**
     * The cipher and MAC modes are listed together in one enum.
     */
    public enum KeyAlgorithm {
        TDES_ECB,
        TDES_CBC,
        AES_ECB,
        AES_CBC,
        MAC_ANSI_X9_9,
        MAC_ANSI_X9_19,
        MAC_METHOD_1,
        MAC_METHOD_2
    }

    public enum Padding {
        ZERO_PADDING,
        PKCS7
    }

    /**
     * Each value gives both the source of the working key and its length in bytes.
     */
    public enum KeyDerivation {
        BY_DEVICE_16_BYTES_RANDOM_NUMBER,
        BY_DEVICE_8_BYTES_RANDOM_NUMBER,
        BOTH,
        BY_SERVER_16_BYTES_WORKING_KEY,
        BY_SERVER_8_BYTES_WORKING_KEY,
        STORED_IN_DEVICE_16_BYTES_KEY
    }

    public enum AutoConfigError {
        PHONE_NOT_SUPPORTED,
        INTERRUPTED
    }

    public enum TerminalSettingStatus {
        SUCCESS,
        TAG_NOT_FOUND,
        LENGTH_INCORRECT,
        TLV_INCORRECT,
        BOOTLOADER_NOT_SUPPORT,
        TAG_NOT_ALLOWED_TO_ACCESS,
        USER_DEFINED_DATA_NOT_ENALBLED,
        TAG_NOT_WRITTEN_CORRECTLY,
        INVALID_VALUE
    }

    /**
     * Package-private, unlike the other enums here, so code outside com.bbpos.codec cannot name
     * it.
     */
    enum NfcExchangeStatus {
        SUCCESS,
        NOT_YET_POWER_ON,
        NO_RESPONSE
    }

    public enum NfcDetectResult {
        WAITING_FOR_CARD,
        CARD_DETECTED,
        WAITING_CARD_REMOVAL,
        CARD_REMOVED,
        TIMEOUT,
        CARD_NOT_SUPPORTED,
        MULTIPLE_CARD_DETECTED
    }

    public enum ReadMode {
        READ_1ST,
        READ_NEXT
    }

    public enum ErrorCode {
        UNKNOWN,
        CMD_NOT_AVAILABLE,
        TIMEOUT,
        DEVICE_RESET,
        DEVICE_BUSY,
        INPUT_OUT_OF_RANGE,
        INPUT_INVALID_FORMAT,
        INPUT_ZERO_VALUES,
        INPUT_INVALID,
        CASHBACK_NOT_SUPPORTED,
        CRC_ERROR,
        COMM_ERROR,
        VOLUME_WARNING_NOT_ACCEPTED,
        FAIL_TO_START_AUDIO,
        COMM_LINK_UNINITIALIZED,
        INVALID_FUNCTION_IN_CURRENT_MODE,
        USB_DEVICE_NOT_FOUND,           // USB device cannot be detected
        USB_DEVICE_PERMISSION_DENIED,   // USB device connected, but permission of communication is denied
        USB_NOT_SUPPORTED,
        HARDWARE_NOT_SUPPORTED,
        TAMPER,
        PCI_ERROR
    }

    public enum SessionError {
        FIRMWARE_NOT_SUPPORTED,
        INVALID_SESSION,
        INVALID_VENDOR_TOKEN,
        SESSION_NOT_INITIALIZED
    }

    public enum ApplicationType {
        VAS,
        DUAL,
        SINGLE,
        PAYMENT
    }

    public enum VasStatus {
        SUCCESS,
        VAS_DATA_NOT_FOUND,
        VAS_DATA_NOT_ACTIVATED,
        USER_INTERVENTION_REQUIRED,
        INCORRECT_COMMAND_DATA,
        UNSUPPORTED_APP_VERSION,
        NON_VAS_CARD_DETECTED
    }
}
