/*
 * Holds the state common to device drivers: the connection flag, an Android application context
 * and one listener slot per component kind. A component registers its handler through the matching
 * setter, and the concrete driver reports events through the Listener callbacks. A subclass
 * connect opens the connection and disconnect closes it. Connecting by IP address and port is
 * refused unless a subclass overrides that overload.
 */
package com.dravatix.TransForm.Mobile.SDK.Device;

import android.content.Context;

import java.util.EnumSet;
import java.util.EventListener;

abstract class BaseDevice {
    protected boolean connected = false;

    /**
     * Each slot holds at most one listener, so calling a setter again replaces the earlier
     * handler. If two components of the same kind use one driver, only the last one created
     * receives events.
     */
    protected Listener deviceListener;
    protected Listener barcodeReaderListener;
    protected Listener batteryListener;
    protected Listener cardReaderListener;
    protected Listener pinPadListener;
    protected Listener paymentTypeListener;
    protected Listener keyboardInputListener;

    protected Context applicationContext;

    protected BaseDevice() {
        removeAllListeners();
        this.applicationContext = null;
    }

    boolean isConnected() {
        return connected;
    }

    /**
     * Called by BaseComponent.close and by the constructor. Afterwards no component gets events
     * until it registers again through a setter.
     */
    void removeAllListeners() {
        this.deviceListener = null;
        this.barcodeReaderListener = null;
        this.batteryListener = null;
        this.cardReaderListener = null;
        this.pinPadListener = null;
        this.paymentTypeListener = null;
        this.keyboardInputListener = null;
    }

    /**
     * Each set/remove pair touches only its own slot, unlike removeAllListeners.
     */
    void setDeviceListener(Listener listener) { this.deviceListener = listener; }
    void removeDeviceListener() { this.deviceListener = null; }

    void setBarcodeReaderListener(Listener listener) { this.barcodeReaderListener = listener; }
    void removeBarcodeReaderListener() { this.barcodeReaderListener = null; }

    void setBatteryListener(Listener listener) { this.batteryListener = listener; }
    void removeBatteryListener() { this.batteryListener = null; }

    void setCardReaderListener(Listener listener) { this.cardReaderListener = listener; }
    void removeCardReaderListener() { this.cardReaderListener = null; }

    void setPinPadListener(Listener listener) { this.pinPadListener = listener; }
    void removePinPadListener() { this.pinPadListener = null; }

    void setPaymentTypeListener(Listener listener) { this.paymentTypeListener = listener; }
    void removePaymentTypeListener() { this.paymentTypeListener = null; }

    void setKeyboardInputListener(Listener listener) { this.keyboardInputListener = listener; }
    void removeKeyboardInputListener() { this.keyboardInputListener = null; }

    abstract void connect(Context applicationContext) throws Device.ConnectionException;

    /**
     * Default for drivers that do not override it: it always throws ConnectionException, whatever
     * address and port are given.
     */
    void connect(Context applicationContext, String ipAddress, int port) throws Device.ConnectionException {
        throw new Device.ConnectionException("TCP/IP connection not supported by this device.", null);
    }

    abstract void disconnect() throws Device.DisconnectionException;

    /**
     * Has one callback per driver event. BaseComponent.DeviceListenerHandler implements all of
     * them as no-ops, so each component overrides only its own events.
     */
    interface Listener extends EventListener {
        void onConnected(BaseDevice device, Device.Type type, String description, EnumSet<Device.Capability> capabilities, String serialNumber);
        void onDisconnected(BaseDevice device);
        void onError(BaseDevice device, String message);

        void onBarcodeReaderData(BaseDevice device, BarcodeReader.BarcodeType type, String data, String nativeBarcodeType);
        void onBarcodeReaderButtonPress(BaseDevice device, BarcodeReader.ButtonType button);
        void onBarcodeReaderButtonRelease(BaseDevice device, BarcodeReader.ButtonType button);
        void onBarcodeReaderError(BaseDevice device, String message);

        /**
         * The critical flag is passed separately from the level. Battery's handler fires its
         * critical event every time this flag is true, even when no other value changed.
         */
        void onBatteryStatus(BaseDevice device, boolean charging, boolean chargingAndroidDevice, int chargeLevel, float voltage, boolean critical);

        void onCardReaderSwipedInput(BaseDevice device, String raw, EnumSet<CardData.Use> uses, CardTrackData track1, CardTrackData track2, CardTrackData track3);
        void onCardReaderManualInput(BaseDevice device, String raw, EnumSet<CardData.Use> uses, CardManualData manual);
        void onCardReaderCancel(BaseDevice device, CardReader.CancelReason reason);
        void onCardReaderError(BaseDevice device, String message);

        void onKeyboardInputInput(BaseDevice device, String data);
        void onKeyboardInputCancel(BaseDevice device, KeyboardInput.CancelReason reason);
        void onKeyboardInputError(BaseDevice device, String message);

        void onPaymentTypeInput(BaseDevice device, PaymentType.Type type);
        void onPaymentTypeCancel(BaseDevice device, PaymentType.CancelReason reason);
        void onPaymentTypeError(BaseDevice device, String message);

        void onPinPadInput(BaseDevice device, String pinBlock, String keySerialNumber);
        void onPinPadCancel(BaseDevice device, PinPad.CancelReason reason);
        void onPinPadError(BaseDevice device, String message);
    }
}
