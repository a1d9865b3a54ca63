/*
 * Stand-in for the Zebra EMDK (a device SDK no registry serves): the TC70's built-in scanner.
 * The run pulls the trigger with Scanner.pullTrigger(barcode); a reading scanner hands the barcode
 * to its data listener. Only the members the library calls; written from its callers.
 */
package com.symbol.emdk.barcode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The imager: enabled, it reads one barcode for each read() when the trigger is pulled. */
public class Scanner {
    public enum TriggerType {
        HARD, SOFT_ONCE
    }

    public interface DataListener {
        void onData(ScanDataCollection scanDataCollection);
    }

    public interface StatusListener {
        void onStatus(StatusData statusData);
    }

    private static final List<Scanner> SCANNERS = new CopyOnWriteArrayList<>();

    /**
     * Has no effect here: a read waits for pullTrigger even with SOFT_ONCE, which starts a scan at
     * once on the real scanner.
     */
    public TriggerType triggerType = TriggerType.HARD;
    private final List<DataListener> dataListeners = new CopyOnWriteArrayList<>();
    private final List<StatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private ScannerConfig config = new ScannerConfig();
    private boolean enabled;
    private boolean reading;

    /** The user pulls the trigger over a barcode: each reading scanner reads it, on its own thread. */
    public static void pullTrigger(String barcode) throws InterruptedException {
        for (Scanner scanner : SCANNERS) {
            if (scanner.reading) {
                scanner.reading = false;
                Thread delivery = new Thread(() -> {
                    for (DataListener listener : scanner.dataListeners) {
                        listener.onData(new ScanDataCollection(barcode));
                    }
                    scanner.status(StatusData.ScannerStates.IDLE);
                });
                delivery.start();
                delivery.join();
            }
        }
    }

    private void status(StatusData.ScannerStates state) {
        for (StatusListener listener : statusListeners) {
            listener.onStatus(new StatusData(state));
        }
    }

    public void enable() throws ScannerException {
        enabled = true;
        SCANNERS.add(this);
    }

    public void disable() throws ScannerException {
        enabled = false;
        reading = false;
        SCANNERS.remove(this);
    }

    public void read() throws ScannerException {
        if (!enabled) {
            throw new ScannerException("Scanner is not enabled");
        }
        // Sends no status here; the real scanner reports WAITING and SCANNING during a read.
        reading = true;
    }

    public void cancelRead() throws ScannerException {
        reading = false;
    }

    public void release() throws ScannerException {
        disable();
    }

    public ScannerConfig getConfig() throws ScannerException {
        return config;
    }

    public void setConfig(ScannerConfig config) throws ScannerException {
        // Stored without being applied or checked; the real setConfig pushes the settings to the
        // device.
        this.config = config;
    }

    public void addDataListener(DataListener listener) {
        dataListeners.add(listener);
    }

    public void removeDataListener(DataListener listener) {
        dataListeners.remove(listener);
    }

    public void addStatusListener(StatusListener listener) {
        statusListeners.add(listener);
    }

    public void removeStatusListener(StatusListener listener) {
        statusListeners.remove(listener);
    }
}
