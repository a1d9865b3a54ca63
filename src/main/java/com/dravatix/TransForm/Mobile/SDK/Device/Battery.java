package com.dravatix.TransForm.Mobile.SDK.Device;

/**
 * Battery component of the mobile device
 */
public class Battery extends BaseComponent {

    /**
     * Invalid charge level error value
     */
    public static final int ChargeLevelError = -1001;
    /**
     * Charge level not supported error value
     */
    public static final int ChargeLevelNotSupported = -1000;

    /**
     * Voltage not supported value
     */
    public static final float VoltageNotSupported = (float)-1000.0;

    /**
     * Listener for the battery component
     */
    public interface Listener extends BaseComponent.Listener {
        /**
         * Called when the charging state of the battery change
         * @param battery Battery component that triggered the event
         * @param charging True if the device is charging
         * @param chargingAndroidDevice True if the android device is charging
         * @param chargeLevel Charge level in percents
         * @param voltage Voltage
         */
        void onChargeStateChange(Battery battery, boolean charging, boolean chargingAndroidDevice, int chargeLevel, float voltage);

        /**
         * Called when the charge level of the battery change
         * @param battery Battery component that triggered the event
         * @param charging True if the device is charging
         * @param chargingAndroidDevice True if the android device is charging
         * @param chargeLevel Charge level in percents
         * @param voltage Voltage
         */
        void onChargeLevelChange(Battery battery, boolean charging, boolean chargingAndroidDevice, int chargeLevel, float voltage);

        /**
         * Called when the charge level reaches critical value
         * @param battery Battery component that triggered the event
         * @param charging True if the device is charging
         * @param chargingAndroidDevice True if the android device is charging
         * @param chargeLevel Charge level in percents
         * @param voltage Voltage
         */
        void onChargeLevelCritical(Battery battery, boolean charging, boolean chargingAndroidDevice, int chargeLevel, float voltage);

        /**
         * Called when the charge level reaches 100%
         * @param battery Battery component that triggered the event
         * @param charging True if the device is charging
         * @param chargingAndroidDevice True if the android device is charging
         * @param chargeLevel Charge level in percents
         * @param voltage Voltage
         */
        void onChargeLevelFull(Battery battery, boolean charging, boolean chargingAndroidDevice, int chargeLevel, float voltage);

        /**
         * Called when the voltage level changes
         * @param battery Battery component that triggered the event
         * @param charging True if the device is charging
         * @param chargingAndroidDevice True if the android device is charging
         * @param chargeLevel Charge level in percents
         * @param voltage Voltage
         */
        void onVoltageLevelChange(Battery battery, boolean charging, boolean chargingAndroidDevice, int chargeLevel, float voltage);
    }

    /**
     * Exception thrown when the battery component fails enabling
     */
    public static class BatteryStatusEnableException extends Exception {
        private static final long serialVersionUID = -1856388953967954712L;

        BatteryStatusEnableException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Exception thrown when the battery component fails disabling
     */
    public static class BatteryStatusDisableException extends Exception {
        private static final long serialVersionUID = -3623692506017471514L;

        BatteryStatusDisableException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Wall-clock milliseconds of the last successful poll. The value 0 makes the first getter call
     * poll straight away.
     */
    private long lastUpdate;

    private boolean charging;
    private boolean chargingAndroidDevice;
    private int chargeLevel;
    private float voltage;

    Battery(Device.Type type) {
        super(type);

        this.lastUpdate = 0;

        this.charging = false;
        this.chargingAndroidDevice = false;
        // Starts at ChargeLevelNotSupported (-1000) and VoltageNotSupported (-1000.0). Both lie
        // outside real readings, so callers can tell that no value has arrived yet.
        this.chargeLevel = ChargeLevelNotSupported;
        this.voltage = VoltageNotSupported;

        // MobeliskChimera is handled here, although BarcodeReader does not support it.
        switch (type) {
            case IpcPrimaM:
            case IpcPrimaC:
            case IpcPrimaPro:
                this.device = com.dravatix.TransForm.Mobile.SDK.Device.IpcPrima.getInstance();
                break;
            case IngenicoiSmpc:
                this.device = com.dravatix.TransForm.Mobile.SDK.Device.IngenicoRba.getInstance();
                break;
            case MobeliskChimera:
                this.device = com.dravatix.TransForm.Mobile.SDK.Device.MobeliskChimera.getInstance();
                break;
        }

        if (this.device != null) {
            this.device.setBatteryListener(new DeviceListenerHandler());
        }
    }

    private void update() {
        // Polls at most once per 60000 ms. For example, with lastUpdate 0 the first call polls,
        // but a call 30 s after a successful poll returns early. While enabled, polling is skipped
        // because status events push the values instead.
        if (this.device == null || this.enabled || System.currentTimeMillis() - this.lastUpdate <= 60000) {
            return;
        }

        boolean res = true;
        switch (this.type) {
            case IpcPrimaM:
            case IpcPrimaC:
            case IpcPrimaPro:
                res = ((IpcPrima) this.device).getBatteryStatus(this.charging, this.chargingAndroidDevice, this.chargeLevel, this.voltage);
                break;
            case IngenicoiSmpc:
                res = ((IngenicoRba) this.device).getBatteryStatus(this.charging, this.chargingAndroidDevice, this.chargeLevel, this.voltage);
                break;
            case MobeliskChimera:
                res = ((MobeliskChimera) this.device).getBatteryStatus(this.charging, this.chargingAndroidDevice, this.chargeLevel, this.voltage);
                break;
        }

        // lastUpdate advances only on success, so after a failed poll the next getter call tries
        // again at once instead of waiting a minute.
        if (res) {
            this.lastUpdate = System.currentTimeMillis();
        }
    }

    class DeviceListenerHandler extends BaseComponent.DeviceListenerHandler {
        @Override
        public void onBatteryStatus(BaseDevice device, boolean charging, boolean chargingAndroidDevice, int chargeLevel, float voltage, boolean critical) {
            super.onBatteryStatus(device, charging, chargingAndroidDevice, chargeLevel, voltage, critical);

            // Each field is compared with the stored value, so listeners fire only on change. A
            // repeated identical status produces no change events.
            if (charging != Battery.this.charging) {
                Battery.this.charging = charging;

                for(BaseComponent.Listener l : Battery.this.getListeners(Listener.class)) {
                    ((Listener) l).onChargeStateChange(Battery.this, charging, chargingAndroidDevice, chargeLevel, voltage);
                }
            }

            // This value is stored but raises no listener event of its own. Listeners only see it
            // as an argument to the other callbacks.
            if (chargingAndroidDevice != Battery.this.chargingAndroidDevice) {
                Battery.this.chargingAndroidDevice = chargingAndroidDevice;
            }

            if (chargeLevel != Battery.this.chargeLevel) {
                Battery.this.chargeLevel = chargeLevel;

                for(BaseComponent.Listener l : Battery.this.getListeners(Listener.class)) {
                    ((Listener) l).onChargeLevelChange(Battery.this, charging, chargingAndroidDevice, chargeLevel, voltage);
                }

                // onChargeLevelFull fires only when the level changes to 100, not on every report
                // while it stays at 100.
                if (chargeLevel == 100) {
                    for(BaseComponent.Listener l : Battery.this.getListeners(Listener.class)) {
                        ((Listener) l).onChargeLevelFull(Battery.this, charging, chargingAndroidDevice, chargeLevel, voltage);
                    }
                }
            }

            // The float comparison is exact, so any difference in the reported voltage, however
            // small, fires onVoltageLevelChange.
            if (voltage != Battery.this.voltage) {
                Battery.this.voltage = voltage;

                for(BaseComponent.Listener l : Battery.this.getListeners(Listener.class)) {
                    ((Listener) l).onVoltageLevelChange(Battery.this, charging, chargingAndroidDevice, chargeLevel, voltage);
                }
            }

            // Unlike the other events, this fires on every status that carries the critical flag,
            // even if nothing else changed.
            if (critical) {
                for(BaseComponent.Listener l : Battery.this.getListeners(Listener.class)) {
                    ((Listener) l).onChargeLevelCritical(Battery.this, charging, chargingAndroidDevice, chargeLevel, voltage);
                }
            }
        }
    }

    /**
     * Checks if battery is charging
     * @return True if battery is charging
     */
    public boolean isCharging() {
        // Each getter refreshes through update first, so it may poll the device before returning
        // the stored value.
        this.update();

        return this.charging;
    }

    /**
     * Checks if android device is charging
     * @return True if android device is charging
     */
    public boolean isChargingAndroidDevice() {
        this.update();

        return this.chargingAndroidDevice;
    }

    /**
     * Returns charge level in percents
     * @return Charge level in percents
     */
    public int getChargeLevel() {
        this.update();

        return this.chargeLevel;
    }

    /**
     * Returns voltage
     * @return voltage
     */
    public float getVoltage() {
        this.update();

        return this.voltage;
    }

    /**
     * Enables the battery component
     * @throws BatteryStatusEnableException Battery component failed enabling
     */
    public void enable() throws BatteryStatusEnableException {
        if (this.device == null) {
            throw new BatteryStatusEnableException("Battery is not initialized.", null);
        }

        // Setting ChargeLevelError (-1001) makes the first status event always differ from the
        // stored level. onChargeLevelChange therefore fires even if the real level equals the one
        // last seen.
        this.chargeLevel = ChargeLevelError;

        switch (this.type) {
            case IpcPrimaM:
            case IpcPrimaC:
            case IpcPrimaPro:
                ((IpcPrima) this.device).enableBatteryStatus();
                // Once enabled, update stops polling and the values come only from status events.
                this.enabled = true;
                break;
            case IngenicoiSmpc:
                ((IngenicoRba) this.device).enableBatteryStatus();
                this.enabled = true;
                break;
            case MobeliskChimera:
                ((MobeliskChimera) this.device).enableBatteryStatus();
                // enabled stays false, so update() keeps polling this device
                break;
        }
    }

    /**
     * Disables the battery component
     * @throws BatteryStatusDisableException Battery component failed disabling
     */
    public void disable() throws BatteryStatusDisableException {
        if (this.device == null) {
            throw new BatteryStatusDisableException("Battery is not initialized.", null);
        }

        // enabled is cleared before the device call. If that call throws, the component already
        // reports disabled, and update resumes polling.
        this.enabled = false;

        switch (this.type) {
            case IpcPrimaM:
            case IpcPrimaC:
            case IpcPrimaPro:
                ((IpcPrima) this.device).disableBatteryStatus();
                break;
            case IngenicoiSmpc:
                ((IngenicoRba) this.device).disableBatteryStatus();
                break;
            case MobeliskChimera:
                ((MobeliskChimera) this.device).disableBatteryStatus();
                break;
        }
    }
}
