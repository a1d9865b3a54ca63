package com.dravatix.TransForm.Mobile.SDK.Device;

/**
 * Class for a device's Personal Identification Number (PIN) keypad.
 */
public class PinPad extends BaseComponent {

	/** PIN pad device listener. */
	public interface Listener extends BaseComponent.Listener {
		/**
		 * PIN obtained from user.
		 * @param pinPad PIN pad device.
		 * @param pinBlock PIN block.
		 * @param ksn Key serial number.
		 */
		void onInput(PinPad pinPad, String pinBlock, String ksn);
		/**
		 * PIN pad has encountered an error.
		 * @param pinPad PIN pad device.
		 * @param message Human readable description of error.
		 */
		void onError(PinPad pinPad, String message);
		/**
		 * User has canceled PIN entry.
		 * @param pinPad PIN pad device.
		 * @param reason PIN entry cancel reason.
		 */
		void onCancel(PinPad pinPad, CancelReason reason);
	}
	
	/** Enum for reasons why PIN entry was canceled. */
	public enum CancelReason {
		Unknown,
		/** PIN entry was canceled by user. */ User
	}
	
	/** PIN pad enable exception. */
	public static class PinPadEnableException extends Exception {
		private static final long serialVersionUID = -395412124246356605L;
		/**
		 * Create new PIN pad enable exception.
		 * @param message Fail message.
		 * @param thr Throwable.
		 */
		PinPadEnableException(String message, Throwable thr) { super(message, thr);	}
	}
	
	/** PIN pad disable exception. */
	public static class PinPadDisableException extends Exception {
		private static final long serialVersionUID = -2230386670303854796L;
		/**
		 * Create new PIN pad disable exception.
		 * @param message Fail message.
		 * @param thr Throwable.
		 */
		PinPadDisableException(String message, Throwable thr) { super(message, thr);	}
	}
	
	/** Tampered PIN pad exception. */
	public static class PinPadTamperedException extends Exception {
		private static final long serialVersionUID = -2347311887393297318L;
		/**
		 * Create new tampered PIN pad exception.
		 * @param message Fail message.
		 * @param thr Throwable.
		 */
		PinPadTamperedException(String message, Throwable thr) { super(message, thr);	}
	}
	
	/** PIN pad keys exhausted exception. */
	public static class PinPadKeysExhaustedException extends Exception {
		private static final long serialVersionUID = 5120510328664821101L;
		/**
		 * Create new PIN pad keys exhausted exception.
		 * @param message Fail message.
		 * @param thr Throwable.
		 */
		PinPadKeysExhaustedException(String message, Throwable thr) { super(message, thr);	}
	}
	
	/**
	 * Create a PIN pad device.
	 * @param type Device type.
	 */
	PinPad(Device.Type type) {
		super(type);
		
		// Each device type picks the shared IngenicoRba instance; any other type leaves device
		// null, so enable and disable then throw "not initialized".
		switch(type) {
			case IngenicoRba:
			case IngenicoiSmpc:
				this.device = IngenicoRba.getInstance();
				break;
			case IngenicoiSc250:
				this.device = IngenicoRba.getInstance();
				break;
			default:
				break;
		}
		
		// Only a resolved device gets the handler, which forwards its PIN events to this
		// component's PinPad listeners.
		if(this.device != null)
			this.device.setPinPadListener(new PinPad.DeviceListenerHandler());
	}
	
	/**
	 * Enables the PIN pad.
	 * @param primaryAccountNumber Primary account number to be used to decrypt PIN block.
	 * @throws PinPadEnableException Exception on enable.
	 * @throws PinPadTamperedException PIN pad has been tampered with.
	 * @throws PinPadKeysExhaustedException E2E keys exhausted.
	 */
	public void enable(String primaryAccountNumber) throws PinPadEnableException, PinPadTamperedException, PinPadKeysExhaustedException {
		// The default prompt is used when the caller gives no display message.
		enable("Please enter PIN", primaryAccountNumber);
	}
	
	/**
	 * Enables the PIN pad.
	 * @param displayMessage Text to be displayed on PIN pad prompting for PIN.
	 * @param primaryAccountNumber Primary account number to be used to decrypt PIN block.
	 * @throws PinPadEnableException Exception on enable.
	 * @throws PinPadTamperedException PIN pad has been tampered with.
	 * @throws PinPadKeysExhaustedException E2E keys exhausted.
	 */
	public void enable(String displayMessage, String primaryAccountNumber) throws PinPadEnableException, PinPadTamperedException, PinPadKeysExhaustedException {
		// A null device means the type was not mapped in the constructor; fail early rather than
		// cast null.
		if(this.device == null)
			throw new PinPadEnableException("PIN pad is not initialized.", null);
		
		// The cast to IngenicoRba holds because the constructor assigns that instance for exactly
		// these types; a new type needs a case in both places.
		switch(this.type) {
			case IngenicoRba:
			case IngenicoiSmpc:
				((IngenicoRba)this.device).enablePinPad(primaryAccountNumber);
				break;
			case IngenicoiSc250:
				((IngenicoRba)this.device).enablePinPad(primaryAccountNumber);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Disables the PIN pad.
	 * @throws PinPadDisableException Exception on disable.
	 */
	public void disable() throws PinPadDisableException {
		// Same guard as enable: unmapped device types cannot be disabled.
		if(this.device == null)
			throw new PinPadDisableException("PIN pad is not initialized.", null);
		
		switch(this.type) {
			case IngenicoRba:
			case IngenicoiSmpc:
				((IngenicoRba)this.device).disablePinPad();
				break;
			case IngenicoiSc250:
				((IngenicoRba)this.device).disablePinPad();
				break;
			default:
				break;
		}
	}
	
	/** Class for a PIN pad device handler. */
	class DeviceListenerHandler extends BaseComponent.DeviceListenerHandler {
		
		@Override
		public void onPinPadInput(BaseDevice baseDevice, String displayMessage, String path) {
			// The base handler runs before PinPad listeners, so any shared handling happens first.
			super.onPinPadInput(baseDevice, displayMessage, path);
			
			// Only listeners registered as PinPad.Listener receive the event; the displayMessage
			// and path arguments are passed on as pinBlock and ksn.
			for(BaseComponent.Listener listener : PinPad.this.getListeners(PinPad.Listener.class))
				((PinPad.Listener)listener).onInput(PinPad.this, displayMessage, path);
		}
		
		@Override
		public void onPinPadCancel(BaseDevice baseDevice, CancelReason cancelReason) {
			// The cancel reason is forwarded unchanged to every PinPad listener.
			super.onPinPadCancel(baseDevice, cancelReason);
			
			for(BaseComponent.Listener listener : PinPad.this.getListeners(PinPad.Listener.class))
				((PinPad.Listener)listener).onCancel(PinPad.this, cancelReason);
		}
		
		@Override
		public void onPinPadError(BaseDevice baseDevice, String message) {
			// The error text is forwarded unchanged after the base handler runs.
			super.onPinPadError(baseDevice, message);
			
			for(BaseComponent.Listener listener : PinPad.this.getListeners(PinPad.Listener.class))
				((PinPad.Listener)listener).onError(PinPad.this, message);
		}
	}
}
