/*
 * Stand-in for the Zebra EMDK (a device SDK no registry serves): the TC70's built-in scanner.
 * The run pulls the trigger with Scanner.pullTrigger(barcode); a reading scanner hands the barcode
 * to its data listener. Only the members the library calls; written from its callers.
 */
package com.symbol.emdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.symbol.emdk.barcode.BarcodeManager;

public class EMDKManager {
    public enum FEATURE_TYPE {
        BARCODE
    }

    public interface EMDKListener {
        void onOpened(EMDKManager emdkManager);

        void onClosed();
    }

    private final BarcodeManager barcodeManager = new BarcodeManager();

    /** Opens the EMDK; the listener hears onOpened on the main thread, as the service answers. */
    public static EMDKResults getEMDKManager(Context context, EMDKListener listener) {
        EMDKManager manager = new EMDKManager();
        new Handler(Looper.getMainLooper()).post(() -> listener.onOpened(manager));
        // Always reports success here, while the real EMDK gives FAILURE where its service is
        // missing.
        return new EMDKResults();
    }

    public Object getInstance(FEATURE_TYPE featureType) {
        return featureType == FEATURE_TYPE.BARCODE ? barcodeManager : null;
    }

    /**
     * Empty here; the real release frees the EMDK and its features.
     */
    public void release() {
    }
}
