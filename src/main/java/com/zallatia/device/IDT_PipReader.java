/*
 * Wraps one IDT_Device fixed to the PIP reader type and forwards nearly every call to it
 * unchanged. The device sits in a static field, so each construction replaces the device that
 * every existing wrapper uses and that getIDT_Device returns. The constructors create the device
 * and set its type, except that the two-argument constructor records the type in
 * IDT_Device._bypassDevice when USB bypass is on. The setter overloads refuse any type other than
 * the PIP reader. device_isSRED and device_getResponseCodeString answer without calling the
 * device.
 */
package com.zallatia.device;

import android.content.Context;

import com.zallatia.device.audiojack.tools.FirmwareUpdateTool;

public class IDT_PipReader {
    /**
     * Shared by all instances and null until the first constructor runs; each later construction
     * overwrites it, so earlier wrappers then forward to the newest device.
     */
    private static IDT_Device device = null;

    /**
     * Needs no instance and creates no device; it only sets the class-wide
     * IDT_Device._isDeviceFilter flag.
     */
    public static void useUSBIntentFilter() {
        IDT_Device._isDeviceFilter = true;
    }

    /**
     * When USB bypass is reported, the PIP reader type goes into the static
     * IDT_Device._bypassDevice instead of onto the new device; otherwise it is set on the device
     * directly.
     */
    public IDT_PipReader(OnReceiverListener listener, Context context) {
        device = new IDT_Device(listener, context);
        if (IDT_Device.getUSBBypass()) {
            IDT_Device._bypassDevice = ReaderInfo.DEVICE_TYPE.DEVICE_PIP_READER;
        } else {
            device.device_setDeviceType(ReaderInfo.DEVICE_TYPE.DEVICE_PIP_READER);
        }
    }

    public boolean device_setDeviceType(ReaderInfo.DEVICE_TYPE deviceType) {
        // Only the PIP reader type is accepted; any other value returns false without calling the
        // device, so this wrapper cannot switch to another reader type.
        if (deviceType == ReaderInfo.DEVICE_TYPE.DEVICE_PIP_READER) {
            return device.device_setDeviceType(ReaderInfo.DEVICE_TYPE.DEVICE_PIP_READER);
        } else {
            return false;
        }
    }

    //SRED Reader
    public IDT_PipReader(OnReceiverListener listener, Context context, boolean isSRED) {
        // Unlike the two-argument constructor, this one ignores the USB bypass state and always
        // calls the five-argument setter, with isSRED in the third position and false, false and 0
        // in the others.
        device = new IDT_Device(listener, context);
        device.device_setDeviceType(ReaderInfo.DEVICE_TYPE.DEVICE_PIP_READER, false, isSRED, false, 0);
    }

    public boolean device_setDeviceType(ReaderInfo.DEVICE_TYPE deviceType,boolean isSRED){
        // Same restriction as the single-argument overload; isSRED is the only caller-controlled
        // value that reaches the five-argument setter.
        if(deviceType == ReaderInfo.DEVICE_TYPE.DEVICE_PIP_READER) {
            return device.device_setDeviceType(ReaderInfo.DEVICE_TYPE.DEVICE_PIP_READER,false,isSRED,false, 0);
        }
        else {
            return false;
        }
    }

    /**
     * Hands the firmware update tool to the shared device.
     */
    public void setIDT_Device(FirmwareUpdateTool controller) {
        device.setIDT_Device(controller);
    }

    public boolean device_isSRED() {
        // Reads a static IDT_Device field, so the answer reflects class-wide state rather than
        // anything this wrapper holds.
        return IDT_Device._isSRED;
    }

    public ReaderInfo.DEVICE_TYPE device_getDeviceType() {
        return device.device_getDeviceType();
    }

    public void registerListen() {
        device.registerListen();
    }

    public static IDT_Device getIDT_Device() {
        // Returns the device from the most recent construction, or null if no wrapper has been
        // constructed yet.
        return device;
    }

    public void unregisterListen() {
        device.unregisterListen();
    }

    public void release() {
        // Because the device is shared, releasing it through one wrapper affects every wrapper,
        // and the field still refers to the released device afterwards.
        device.release();
    }

    public String config_getSDKVersion() {
        return device.config_getSDKVersion();
    }

    public String config_getXMLVersionInfo() {
        return device.config_getXMLVersionInfo();
    }

    public String phone_getInfoManufacture() {
        return device.phone_getInfoManufacture();
    }

    public String phone_getInfoModel() {
        return device.phone_getInfoModel();
    }

    public void log_setVerboseLoggingEnable(boolean isEnable) {
        device.log_setVerboseLoggingEnable(isEnable);
    }

    public void log_setSaveLogEnable(boolean isEnable) {
        device.log_setSaveLogEnable(isEnable);
    }

    public int log_deleteLogs() {
        return device.log_deleteLogs();
    }

    public void config_setXMLFileNameWithPath(String xmlFileNameWithPath) {
        device.config_setXMLFileNameWithPath(xmlFileNameWithPath);
    }

    /**
     * The isLocal flag and the boolean result pass through unchanged.
     */
    public boolean config_loadingConfigurationXMLFile(boolean isLocal) {
        return device.config_loadingConfigurationXMLFile(isLocal);
    }

    public boolean device_connectWithProfile(StructConfigParameters profile) {
        return device.device_connectWithProfile(profile);
    }

    public boolean device_isConnected() {
        return device.device_isConnected();
    }

    public int device_startRKI() {
        return device.device_startRKI();
    }

    public void device_setSymmetric_RKI_URL(String srki_url) {
        device.device_setSymmetric_RKI_URL(srki_url);
    }

    public int device_setMerchantRecord(int index, boolean enabled, String merchantID, String merchantURL) {
        return device.device_setMerchantRecord(index, enabled, merchantID, merchantURL);
    }

    public int device_getMerchantRecord(int merchantIndex, ResDataStruct merchantRecord) {
        return device.device_getMerchantRecord(merchantIndex, merchantRecord);
    }

    public int device_getFirmwareVersion(StringBuilder pinPadFWVersion) {
        return device.device_getFirmwareVersion(pinPadFWVersion);
    }

    public int device_pingDevice() {
        return device.device_pingDevice();
    }

    public int device_setBurstMode(byte para) {
        return device.device_setBurstMode(para);
    }

    public int device_setPollMode(byte onOffMode) {
        return device.device_setPollMode(onOffMode);
    }

    public int device_controlUserInterface(byte[] bytes) {
        return device.device_controlUserInterface(bytes);
    }

    public int device_getTransactionResults(IDTMSRData idtMSRData) {
        return device.device_getTransactionResults(idtMSRData);
    }

    public int config_getSerialNumber(StringBuilder serialNumber) {
        return device.config_getSerialNumber(serialNumber);
    }

    public String device_getResponseCodeString(int code) {
        // Makes no device call: the code is looked up through ErrorCodeInfo, so this works with no
        // device connected.
        return ErrorCodeInfo.getErrorCodeDescription(code);
    }

    public int device_sendDataCommand(String tlv, boolean ack, String commandString, ResDataStruct resDataStruct) {
        return device.device_sendDataCommand(tlv, ack, commandString, resDataStruct);
    }

    /**
     * Same as the four-argument overload, but it also forwards a timeout value to the device
     * unchanged.
     */
    public int device_sendDataCommand(String tlv, boolean ack, String commandString, ResDataStruct resDataStruct, int timeout) {
        return device.device_sendDataCommand(tlv, ack, commandString, resDataStruct, timeout);
    }

    public int device_updateFirmware(String[] config) {
        return device.device_updateFirmware(config);
    }

    public int device_reviewAllSetting(ResDataStruct respDataStruct) {
        return device.device_reviewAllSetting(respDataStruct);
    }

    //EMV
    public int icc_passthroughOnICC() {
        // Turns ICC passthrough on; icc_passthroughOffICC below is its counterpart.
        return device.icc_passthroughOnICC();
    }

    public int icc_passthroughOffICC() {
        return device.icc_passthroughOffICC();
    }

    //CTLS
    public int ctls_retrieveApplicationData(String aID, ResDataStruct respDataStruct) {
        return device.ctls_retrieveApplicationData(aID,respDataStruct);
    }

    public int ctls_removeApplicationData(String aID, ResDataStruct respDataStruct) {
        return device.ctls_removeApplicationData(aID,respDataStruct);
    }

    public int ctls_setApplicationData(byte[] applicationData, ResDataStruct respDataStruct) {
        return device.ctls_setApplicationData(applicationData,respDataStruct);
    }

    public int ctls_setConfigurationGroup(byte[] configurationGroup, ResDataStruct respDataStruct) {
        return device.ctls_setConfigurationGroup(configurationGroup,respDataStruct);
    }

    public int ctls_getConfigurationGroup(int tag, ResDataStruct respDataStruct) {
        return device.ctls_getConfigurationGroup(tag,respDataStruct);
    }

    public int ctls_getAllConfigurationGroups(ResDataStruct respDataStruct) {
        return device.ctls_getAllConfigurationGroups(respDataStruct);
    }

    public int ctls_removeConfigurationGroup(int tag) {
        return device.ctls_removeConfigurationGroup(tag);
    }

    public int ctls_retrieveTerminalData(ResDataStruct respDataStruct) {
        return device.ctls_retrieveTerminalData(respDataStruct);
    }

    public int ctls_setTerminalData(byte[] terminalData, ResDataStruct respDataStruct) {
        return device.ctls_setTerminalData(terminalData,respDataStruct);
    }

    public int ctls_retrieveAidList(ResDataStruct respDataStruct) {
        return device.ctls_retrieveAidList(respDataStruct);
    }

    public int ctls_removeAllApplicationData() {
        return device.ctls_removeAllApplicationData();
    }

    public int ctls_startTransaction(double amount, double amountOther, int terminalDataIndex, int timeoutInSecond, byte[] aID) {
        // Amounts, terminal data index, timeout and AID bytes are forwarded as given, with no
        // checks here.
        return device.ctls_startTransaction(amount,amountOther,terminalDataIndex,timeoutInSecond,aID);
    }

    /**
     * Cancels through the shared device, so it acts on whichever device the latest construction
     * created.
     */
    public int ctls_cancelTransaction() {
        return device.ctls_cancelTransaction();
    }
}
