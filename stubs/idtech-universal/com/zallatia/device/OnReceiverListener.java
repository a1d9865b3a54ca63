/*
 * Stand-in for the ID TECH Universal SDK (card readers; no registry serves it), beside the part of
 * it that the repo holds (IDT_PipReader). An idle, connected reader: the run taps a card with
 * IDT_UniPayIII.tapCard(id) or swipes one with IDT_UniPayIII.swipe(trackData). Only the members
 * the library calls; written from its callers.
 */
package com.zallatia.device;

public interface OnReceiverListener {
    void swipeMSRData(IDTMSRData card);

    void lcdDisplay(int mode, String[] lines, int timeout);

    void emvTransactionData(IDTEMVData emvData);

    void msgToConnectDevice();

    void deviceConnected();

    void deviceDisconnected();

    void timeout(int errorCode);

    void autoConfigCompleted(StructConfigParameters profile);

    void autoConfigProgress(int progressValue);

    void msgRKICompleted(String message);

    void ICCNotifyInfo(byte[] data, String message);

    void msgBatteryLow();

    void LoadXMLConfigFailureInfo(int index, String message);

    void msgAudioVolumeAjustFailed();

    void dataInOutMonitor(byte[] data, boolean isIncoming);
}
