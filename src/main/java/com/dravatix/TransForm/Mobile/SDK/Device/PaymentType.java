/*
 * Exposes a device's credit and debit selection as a component. The constructor binds the three
 * Ingenico device types to the IngenicoRba singleton and installs a handler on it. enable and
 * disable pass the request on to that device. The handler relays the device's payment-type events
 * to every registered PaymentType.Listener. No device is bound here for other types, and if none
 * is set, enable and disable throw.
 */
package com.dravatix.TransForm.Mobile.SDK.Device;

import java.util.EnumSet;

/**
 * This class controls/reports all the payment types (Credit/Debit).
 */
public class PaymentType extends BaseComponent {
	/**
	 * Define a payment type.
	 */
	public enum Type {
		Credit, Debit
	}

	/**
	 * Reasons of canceling the operation.
	 */
	public enum CancelReason {
		Unknown, User,
	}

	/**
	 * PaymentType's listener interface declares methods that have to be
	 * implemented in the application's device-listener.
	 */
	public interface Listener extends BaseComponent.Listener {
		public void onInput(PaymentType c, Type type);
		public void onCancel(PaymentType c, CancelReason reason);
		public void onError(PaymentType c, String error);
	}

	public static class PaymentTypeEnableException extends Exception {
		private static final long serialVersionUID = -920383905606941650L;

		PaymentTypeEnableException(String msg, Throwable cause) {
			super(msg, cause);
		}
	}

	public static class PaymentTypeDisableException extends Exception {
		private static final long serialVersionUID = -8191039745184061017L;

		PaymentTypeDisableException(String msg, Throwable cause) {
			super(msg, cause);
		}
	}

	/**
	 * Payment type class constructor.
	 */
	PaymentType(Device.Type type) {
		super(type);

		// Assign parent class device object.
		switch (type) {
		// All three Ingenico types share the one IngenicoRba instance.
		case IngenicoRba:
		case IngenicoiSmpc:
		case IngenicoiSc250:
			device = IngenicoRba.getInstance();
			break;
		default:
			break;
		}

		// Assign the component listener to the device.
		if (device != null) {
			// The handler routes the device's callbacks back to this component's listeners.
			device.setPaymentTypeListener(new DeviceListenerHandler());
		}
	}

	/**
	 * Enable Credit or Debit payments.
	 */
	public void enable(EnumSet<Type> paymentType) throws PaymentTypeEnableException {
		// Checked before the type switch, so a missing device always throws instead of silently
		// doing nothing.
		if (device == null) {
			throw new PaymentTypeEnableException("Payment type is not initialized.", null);
		}
		
		// Only the Ingenico types act; for any other type with a device set, the call does
		// nothing.
		switch (type) {
		case IngenicoRba:
		case IngenicoiSmpc:
		case IngenicoiSc250:
			((IngenicoRba)device).enablePaymentType(paymentType);
			break;
		default:
			break;
		}
	}

	/**
	 * Disable Credit or Debit payments.
	 */
	public void disable() throws PaymentTypeDisableException {
		if (device == null) {
			throw new PaymentTypeDisableException("Payment type is not initialized.", null);
		}
		
		// Same dispatch as enable; disabling clears both credit and debit at once, since no set is
		// passed.
		switch (type) {
		case IngenicoRba:
		case IngenicoiSmpc:
		case IngenicoiSc250:
			((IngenicoRba)device).disablePaymentType();
			break;
		default:
			break;
		}
	}

	/**
	 * Inner class to handle payment type events.
	 */
	class DeviceListenerHandler extends BaseComponent.DeviceListenerHandler {
		@Override
		public void onPaymentTypeInput(BaseDevice device, Type m) {
			// The base handler runs first, then each PaymentType listener gets the event with this
			// component as the source.
			super.onPaymentTypeInput(device, m);

			// Call registered component-specific listeners.
			for (BaseComponent.Listener l : PaymentType.this.getListeners(PaymentType.Listener.class)) {
				((PaymentType.Listener) l).onInput(PaymentType.this, m);
			}
		}

		@Override
		public void onPaymentTypeCancel(BaseDevice device, CancelReason reason) {
			// Same order for cancels: base handler first, then every registered PaymentType
			// listener with the reason unchanged.
			super.onPaymentTypeCancel(device, reason);

			// Call registered component-specific listeners.
			for (BaseComponent.Listener l : PaymentType.this.getListeners(PaymentType.Listener.class)) {
				((PaymentType.Listener) l).onCancel(PaymentType.this, reason);
			}
		}

		@Override
		public void onPaymentTypeError(BaseDevice device, String error) {
			// Errors are relayed the same way, passing the device's message through unchanged.
			super.onPaymentTypeError(device, error);

			// Call registered component-specific listeners.
			for (BaseComponent.Listener l : PaymentType.this.getListeners(PaymentType.Listener.class)) {
				((PaymentType.Listener) l).onError(PaymentType.this, error);
			}
		}
	}
}
