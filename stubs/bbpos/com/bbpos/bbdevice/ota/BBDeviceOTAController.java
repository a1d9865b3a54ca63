package com.bbpos.bbdevice.ota;

// Stand-in for the BBPOS over-the-air update controller: com.bbpos.codec only reports the end of
// an update to it. No update runs here.
public class BBDeviceOTAController {
    private static BBDeviceOTAController instance;

    public static synchronized BBDeviceOTAController getInstance(Object context, Object listener) {
        if (instance == null) {
            instance = new BBDeviceOTAController();
        }
        return instance;
    }

    public void internalFunction1(boolean finished, String message) {
    }
}
