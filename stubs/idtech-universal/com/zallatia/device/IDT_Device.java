/*
 * Stand-in for the ID TECH Universal SDK (card readers; no registry serves it), beside the part of
 * it that the repo holds (IDT_PipReader). An idle, connected reader: the run taps a card with
 * IDT_UniPayIII.tapCard(id) or swipes one with IDT_UniPayIII.swipe(trackData). Only the members
 * the library calls; written from its callers.
 */
package com.zallatia.device;

import android.content.Context;

import com.zallatia.device.audiojack.tools.FirmwareUpdateTool;

/** Any Universal SDK reader: each command succeeds as on an idle, connected reader. */
public class IDT_Device {
    public static boolean _isDeviceFilter;
    public static ReaderInfo.DEVICE_TYPE _bypassDevice;
    public static boolean _isSRED;
    private ReaderInfo.DEVICE_TYPE deviceType;
    private boolean listening;

    /**
     * Listener and context are ignored, so this class never fires a callback, unlike the SDK,
     * which reports connection and card events.
     */
    public IDT_Device(OnReceiverListener listener, Context context) {
    }

    public static boolean getUSBBypass() {
        return false;
    }

    public boolean device_setDeviceType(ReaderInfo.DEVICE_TYPE deviceType) {
        this.deviceType = deviceType;
        return true;
    }

    public boolean device_setDeviceType(ReaderInfo.DEVICE_TYPE deviceType, boolean isAudio, boolean isSRED, boolean isUSB, int usbType) {
        _isSRED = isSRED;
        return device_setDeviceType(deviceType);
    }

    public void setIDT_Device(FirmwareUpdateTool controller) {
    }

    public ReaderInfo.DEVICE_TYPE device_getDeviceType() {
        return deviceType;
    }

    public void registerListen() {
        listening = true;
    }

    public void unregisterListen() {
        listening = false;
    }

    public void release() {
        listening = false;
    }

    public String config_getSDKVersion() {
        // This is fixed text, while the SDK returns its own version.
        return "1.0";
    }

    public String config_getXMLVersionInfo() {
        return "1.0";
    }

    public String phone_getInfoManufacture() {
        // Manufacturer and model also give "1.0" here instead of the phone's values.
        return "1.0";
    }

    public String phone_getInfoModel() {
        return "1.0";
    }

    public void log_setVerboseLoggingEnable(boolean isEnable) {
    }

    public void log_setSaveLogEnable(boolean isEnable) {
    }

    public int log_deleteLogs() {
        return 0;
    }

    public void config_setXMLFileNameWithPath(String xmlFileNameWithPath) {
    }

    public boolean config_loadingConfigurationXMLFile(boolean isLocal) {
        return true;
    }

    public boolean device_connectWithProfile(StructConfigParameters profile) {
        return true;
    }

    public boolean device_isConnected() {
        // This is true whenever registerListen ran, with or without a reader, while the SDK
        // reports a real connection.
        return listening;
    }

    public int device_startRKI() {
        return 0;
    }

    public void device_setSymmetric_RKI_URL(String srki_url) {
    }

    public int device_setMerchantRecord(int index, boolean enabled, String merchantID, String merchantURL) {
        return 0;
    }

    public int device_getMerchantRecord(int merchantIndex, ResDataStruct merchantRecord) {
        return 0;
    }

    /**
     * This reports success but leaves the builder empty, as config_getSerialNumber does, while the
     * SDK writes the version or serial number into it.
     */
    public int device_getFirmwareVersion(StringBuilder pinPadFWVersion) {
        return 0;
    }

    public int device_pingDevice() {
        return 0;
    }

    public int device_setBurstMode(byte para) {
        return 0;
    }

    public int device_setPollMode(byte onOffMode) {
        return 0;
    }

    public int device_controlUserInterface(byte[] bytes) {
        return 0;
    }

    public int device_getTransactionResults(IDTMSRData idtMSRData) {
        return 0;
    }

    public int config_getSerialNumber(StringBuilder serialNumber) {
        return 0;
    }

    public int device_sendDataCommand(String tlv, boolean ack, String commandString, ResDataStruct resDataStruct) {
        return 0;
    }

    public int device_sendDataCommand(String tlv, boolean ack, String commandString, ResDataStruct resDataStruct, int timeout) {
        return 0;
    }

    public int device_updateFirmware(String[] config) {
        return 0;
    }

    public int device_reviewAllSetting(ResDataStruct respDataStruct) {
        return 0;
    }

    public int icc_passthroughOnICC() {
        return 0;
    }

    public int icc_passthroughOffICC() {
        return 0;
    }

    public int ctls_retrieveApplicationData(String aID, ResDataStruct respDataStruct) {
        return 0;
    }

    public int ctls_removeApplicationData(String aID, ResDataStruct respDataStruct) {
        return 0;
    }

    public int ctls_setApplicationData(byte[] applicationData, ResDataStruct respDataStruct) {
        return 0;
    }

    public int ctls_setConfigurationGroup(byte[] configurationGroup, ResDataStruct respDataStruct) {
        return 0;
    }

    public int ctls_getConfigurationGroup(int tag, ResDataStruct respDataStruct) {
        return 0;
    }

    public int ctls_getAllConfigurationGroups(ResDataStruct respDataStruct) {
        return 0;
    }

    public int ctls_removeConfigurationGroup(int tag) {
        return 0;
    }

    public int ctls_retrieveTerminalData(ResDataStruct respDataStruct) {
        return 0;
    }

    public int ctls_setTerminalData(byte[] terminalData, ResDataStruct respDataStruct) {
        return 0;
    }

    public int ctls_retrieveAidList(ResDataStruct respDataStruct) {
        return 0;
    }

    public int ctls_removeAllApplicationData() {
        return 0;
    }

    public int ctls_startTransaction(double amount, double amountOther, int terminalDataIndex, int timeoutInSecond, byte[] aID) {
        return 0;
    }

    public int ctls_cancelTransaction() {
        return 0;
    }
}
