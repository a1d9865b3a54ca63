/*
 * Shared base for device components. Each component records the device model it serves, the shared
 * driver object it talks to, an enabled flag and its own list of application listeners. A subclass
 * constructor picks the driver and registers a DeviceListenerHandler in that driver's slot for its
 * kind. Driver events then reach that handler, which forwards them to the listeners returned by
 * getListeners. close detaches the handlers again.
 */
package com.dravatix.TransForm.Mobile.SDK.Device;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.EventListener;

abstract class BaseComponent {
    /**
     * Device model fixed at construction; subclasses switch on it to cast device to the concrete
     * driver and choose the call to make.
     */
    protected Device.Type type;
    /**
     * Stays null for models a subclass does not handle; the shown subclasses then throw from
     * enable and disable.
     */
    protected BaseDevice device;
    /**
     * Reset by onDisconnected below, so a lost connection makes the component report disabled.
     */
    protected boolean enabled;

    protected ArrayList<Listener> listeners;

    BaseComponent(Device.Type type) {
        this.type = type;
        this.device = null;
        this.enabled = false;

        this.listeners = new ArrayList<>();
    }

    /**
     * Clears every listener slot of the driver, not just this component's, so other components
     * sharing the same driver stop receiving events too.
     */
    void close() {
        if (this.device != null) {
            this.device.removeAllListeners();
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Null and already registered listeners (compared with equals) are ignored, so each listener
     * is notified at most once per event.
     */
    public void addListener(Listener listener) {
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        if (listener != null && this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Builds a fresh list filtered by runtime type, so callbacks may add or remove listeners
     * during dispatch without breaking the caller's loop. For example, a Battery.Listener added to
     * a BarcodeReader is skipped when filtering by BarcodeReader.Listener.
     */
    protected ArrayList<Listener> getListeners(Class<?> type) {
        ArrayList<Listener> ret = new ArrayList<>();
        for (Listener l : listeners) {
            if (type.isInstance(l)) {
                ret.add(l);
            }
        }

        return ret;
    }

    interface Listener extends EventListener {

    }

    /**
     * No-op default for every driver callback. Subclasses override only the events of their kind
     * and call super first, which keeps the disconnect handling below.
     */
    class DeviceListenerHandler implements BaseDevice.Listener {
        @Override
        public void onConnected(BaseDevice device, Device.Type type, String description, EnumSet<Device.Capability> capabilities, String serialNumber) {

        }

        @Override
        public void onDisconnected(BaseDevice device) {
            BaseComponent.this.enabled = false;
        }

        @Override
        public void onError(BaseDevice device, String message) {

        }

        @Override
        public void onBarcodeReaderData(BaseDevice device, BarcodeReader.BarcodeType type, String data, String nativeBarcodeType) {

        }

        @Override
        public void onBarcodeReaderButtonPress(BaseDevice device, BarcodeReader.ButtonType button) {

        }

        @Override
        public void onBarcodeReaderButtonRelease(BaseDevice device, BarcodeReader.ButtonType button) {

        }

        @Override
        public void onBarcodeReaderError(BaseDevice device, String message) {

        }

        @Override
        public void onBatteryStatus(BaseDevice device, boolean charging, boolean chargingAndroidDevice, int chargeLevel, float voltage, boolean critical) {

        }

        @Override
        public void onCardReaderSwipedInput(BaseDevice device, String raw, EnumSet<CardData.Use> uses, CardTrackData track1, CardTrackData track2, CardTrackData track3) {

        }

        @Override
        public void onCardReaderManualInput(BaseDevice device, String raw, EnumSet<CardData.Use> uses, CardManualData manual) {

        }

        @Override
        public void onCardReaderCancel(BaseDevice device, CardReader.CancelReason reason) {

        }

        @Override
        public void onCardReaderError(BaseDevice device, String message) {

        }

        @Override
        public void onKeyboardInputInput(BaseDevice device, String input) {

        }

        @Override
        public void onKeyboardInputCancel(BaseDevice device, KeyboardInput.CancelReason reason) {

        }

        @Override
        public void onKeyboardInputError(BaseDevice device, String message) {

        }

        @Override
        public void onPaymentTypeInput(BaseDevice device, PaymentType.Type type) {

        }

        @Override
        public void onPaymentTypeCancel(BaseDevice device, PaymentType.CancelReason reason) {

        }

        @Override
        public void onPaymentTypeError(BaseDevice device, String message) {

        }

        @Override
        public void onPinPadInput(BaseDevice device, String pinBlock, String keySerialNumber) {

        }

        @Override
        public void onPinPadCancel(BaseDevice device, PinPad.CancelReason reason) {

        }

        @Override
        public void onPinPadError(BaseDevice device, String message) {

        }
    }
}
