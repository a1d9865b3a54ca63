/*
 * Stand-in for the ID TECH uniMag SDK (an audio-jack card reader; no registry serves it). Plugged
 * in when its listener registers; the run swipes a card with uniMagReader.swipe(trackData). Only the
 * members the library calls; written from its callers.
 */
package IDTech.MSR.uniMag;

import IDTech.MSR.XMLManager.StructConfigParameters;

public interface uniMagReaderMsg {
    boolean getUserGrant(int type, String message);

    void onReceiveMsgAutoConfigCompleted(StructConfigParameters config);

    void onReceiveMsgAutoConfigProgress(int progress);

    void onReceiveMsgAutoConfigProgress(int progress, double result, String profileName);

    void onReceiveMsgCardData(byte flagOfCardData, byte[] cardData);

    void onReceiveMsgCommandResult(int commandId, byte[] data);

    void onReceiveMsgConnected();

    void onReceiveMsgDisconnected();

    void onReceiveMsgFailureInfo(int index, String message);

    void onReceiveMsgProcessingCardData();

    void onReceiveMsgSDCardDFailed(String message);

    void onReceiveMsgTimeout(String message);

    void onReceiveMsgToConnect();

    void onReceiveMsgToSwipeCard();

    void onReceiveMsgToCalibrateReader();
}
