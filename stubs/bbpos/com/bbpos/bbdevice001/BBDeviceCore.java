/*
 * Keeps only a vendor token (non-null means initialized) and the mode; commands, resets and stops
 * do nothing.
 */
package com.bbpos.bbdevice001;

// Stand-in for the BBPOS device SDK's controller core (no reader is attached here): the session,
// audio and USB members com.bbpos.codec.AudioSessionController calls.
public class BBDeviceCore {
    public enum CommunicationMode { AUDIO, USB }

    private String vendorToken;
    private CommunicationMode communicationMode = CommunicationMode.AUDIO;

    public static String getApiVersion() {
        return "stand-in";
    }

    public void initSession(String vendorToken) {
        this.vendorToken = vendorToken;
    }

    public boolean isSessionInitialized() {
        return vendorToken != null;
    }

    public void resetSession() {
        vendorToken = null;
    }

    public void sendCommand(String command) {
    }

    public void resetTransactionData() {
    }

    public void prepareAudio() {
        communicationMode = CommunicationMode.AUDIO;
    }

    public void startAudio() {
        communicationMode = CommunicationMode.AUDIO;
    }

    public void stopAudio() {
    }

    public void stopUsb() {
    }

    public CommunicationMode getCommunicationMode() {
        return communicationMode;
    }

    public void deleteBBDeviceController() {
    }
}
