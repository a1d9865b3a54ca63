/*
 * Reports no reader: isConnected always returns false, isDeviceHere at once gives the listener
 * false, and every other call but setAmount does nothing.
 */
package com.bbpos.device;

import android.content.Context;

import com.bbpos.bbdevice001.BBDeviceCore;
import com.bbpos.bbdevice001.f.d;
import com.bbpos.bbdevice001.j;

import java.util.Hashtable;

// Stand-in for the BBPOS device SDK's controller, which com.bbpos.codec hands a session to. No
// reader is attached here: commands go nowhere, and the device reports itself absent.
public class DeviceController extends BBDeviceCore {
    private final d listener;
    private boolean enabled;

    public DeviceController(Context context, d listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void startConnection(Hashtable<String, ?> settings) {
    }

    public void setDeviceAddress(String address) {
    }

    public boolean isConnected() {
        return false;
    }

    public void isDeviceHere() {
        listener.onDeviceHere(false);
    }

    public void resetAudioSession() {
    }

    public void resetDevice() {
    }

    public void cancelOperation() {
    }

    public void getDeviceInfo() {
    }

    public void getCAPKList() {
    }

    public void getCAPKDetail(String location) {
    }

    public void findCAPKLocation(Hashtable<String, String> capkFields) {
    }

    public void sendCapk(j capk) {
    }

    public void getEmvReportList() {
    }

    public void getEmvReport(String applicationIndex) {
    }

    /**
     * Returns whatever setEnabled last set, false before any call.
     */
    public boolean setAmount(Hashtable<String, ?> data) {
        return enabled;
    }

    public void cancelSetAmount() {
    }

    public void checkCard(Hashtable<String, ?> data) {
    }

    public void cancelCheckCard() {
    }

    public void encryptPin(Hashtable<String, ?> data) {
    }

    public void encryptDataWithSettings(Hashtable<String, ?> data) {
    }

    public void updateAidTable(Hashtable<Integer, String[]> aidTable) {
    }

    public void startEmv(Hashtable<String, ?> data) {
    }

    public void selectApplication(int index) {
    }

    public void cancelSelectApplication() {
    }

    public void sendPinEntryResult(String pin) {
    }

    public void bypassPinEntry() {
    }

    public void cancelPinEntry() {
    }

    public void sendOnlineProcessResult(String tlv) {
    }

    public void sendTerminalTime(String terminalTime) {
    }

    public void sendFinalConfirmResult(boolean isConfirmed) {
    }

    public void sendFinalConfirmResult(boolean isConfirmed, String tlv) {
    }

    public void powerOnIcc() {
    }

    public void powerOffIcc() {
    }

    public void sendApdu(Hashtable<String, ?> data) {
    }

    public void getEmvCardData() {
    }

    public void getEmvCardNumber() {
    }

    public void startNfcDetection(Hashtable<String, ?> data) {
    }

    public void stopNfcDetection(Hashtable<String, ?> data) {
    }

    public void nfcDataExchange(Hashtable<String, ?> data) {
    }

    public void updateTerminalSetting(String tlv) {
    }

    public void readTerminalSetting(String tag) {
    }

    public void readAID(String pageNumber) {
    }

    public void updateAID(Hashtable<String, String> data) {
    }

    public void selectAidByName(String aidName) {
    }
}
