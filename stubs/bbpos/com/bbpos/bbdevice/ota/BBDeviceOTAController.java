package com.bbpos.bbdevice.ota;

// Stand-in for the BBPOS over-the-air update controller: com.bbpos.codec only reports the end of
// an update to it. No update runs here.
public class BBDeviceOTAController {
    public static BBDeviceOTAController getInstance(Object context, Object listener) {
        return new BBDeviceOTAController();
    }

    public void internalFunction1(boolean finished, String message) {
    }
}
