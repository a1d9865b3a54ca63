package com.dravatix.TransForm.Mobile.SDK.Device;

/**
 * Keyboard input component; only the Ingenico RBA, iSMP and iSC250 types have a device behind it.
 */
public class KeyboardInput extends BaseComponent {
	/**
	 * Keyboard input listener
	 */
	public static interface Listener extends BaseComponent.Listener {
		public void onInput(KeyboardInput sender, String input);
		
		public void onCancel(KeyboardInput sender, CancelReason reason);
		
		public void onError(KeyboardInput sender, String message);
	}
	
	/**
	 * Keyboard cancel reason enumeration
	 */
	public static enum CancelReason {
		Unknown,
		User,
	}
	
	/**
	 * Alphanumeric input type enumeration
	 */
	public static enum AlphanumericType {
		EmailAddress,
	}
	
	/**
	 * Numeric input type enumeration
	 */
	public static enum NumericType {
		Amount,
		ZipCode,
		PhoneNumber,
		DateOfBirth,
	}
	
	/**
	 * Keyboard input device listener handler
	 */
	class DeviceListenerHandler extends BaseComponent.DeviceListenerHandler {
		/* (non-Javadoc)
		 * @see com.dravatix.TransForm.Mobile.SDK.Device.BaseComponent.DeviceListenerHandler#onKeyboardInputInput(com.dravatix.TransForm.Mobile.SDK.Device.BaseDevice, java.lang.String)
		 */
		@Override
		public void onKeyboardInputInput(BaseDevice sender, String input) {
			super.onKeyboardInputInput(sender, input);
			// Each device event is forwarded to every registered KeyboardInput.Listener, after the
			// base handler has run.
			for (BaseComponent.Listener listener : KeyboardInput.this.getListeners(KeyboardInput.Listener.class)) {
				((KeyboardInput.Listener)listener).onInput(KeyboardInput.this, input);
			}
		}
		
		/* (non-Javadoc)
		 * @see com.dravatix.TransForm.Mobile.SDK.Device.BaseComponent.DeviceListenerHandler#onKeyboardInputCancel(com.dravatix.TransForm.Mobile.SDK.Device.BaseDevice, com.dravatix.TransForm.Mobile.SDK.Device.KeyboardInput.CancelReason)
		 */
		@Override
		public void onKeyboardInputCancel(BaseDevice sender, CancelReason reason) {
			super.onKeyboardInputCancel(sender, reason);
			for (BaseComponent.Listener listener : KeyboardInput.this.getListeners(KeyboardInput.Listener.class)) {
				((KeyboardInput.Listener)listener).onCancel(KeyboardInput.this, reason);
			}
		}
		
		/* (non-Javadoc)
		 * @see com.dravatix.TransForm.Mobile.SDK.Device.BaseComponent.DeviceListenerHandler#onKeyboardInputError(com.dravatix.TransForm.Mobile.SDK.Device.BaseDevice, java.lang.String)
		 */
		@Override
		public void onKeyboardInputError(BaseDevice sender, String message) {
			super.onKeyboardInputError(sender, message);
			for (BaseComponent.Listener listener : KeyboardInput.this.getListeners(KeyboardInput.Listener.class)) {
				((KeyboardInput.Listener)listener).onError(KeyboardInput.this, message);
			}
		}
	}
	
	/**
	 * Keyboard input enable exception
	 */
	public static class KeyboardInputEnableException extends Exception {
		private static final long serialVersionUID = -3739537119057874352L;

		KeyboardInputEnableException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	
	/**
	 * Keyboard input disable exception
	 */
	public static class KeyboardInputDisableException extends Exception {
		private static final long serialVersionUID = 1838057031328611963L;

		KeyboardInputDisableException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	
	/**
	 * KeyboardInput constructor.<br>
	 * Constructor is package local to prevent object from being directly constructed.
	 * @param type the component type
	 */
	KeyboardInput(Device.Type type) {
		super(type);

		// Types not listed leave device null, so every enable or disable call throws for them.
		switch (type) {
		default:
			break;
		case IngenicoRba:
		case IngenicoiSmpc:
		case IngenicoiSc250:
			device = (IngenicoRba.getInstance());
			break;
		}
		if (device != null) {
			// The handler is attached to the shared Ingenico instance, so creating another
			// KeyboardInput replaces the earlier handler.
			device.setKeyboardInputListener(new DeviceListenerHandler());
		}
	}
	
	/**
	 * Enables numeric keyboard input
	 * @param inputType the numeric input type
	 * @param minimumInput the minimum number of input digits or characters
	 * @param maximumInput the maximum number of input digits or characters
	 * @throws KeyboardInputEnableException if keyboard input is not initialized
	 */
	public void enableNumeric(NumericType inputType, int minimumInput, int maximumInput) throws KeyboardInputEnableException {
		
		// Ensure the device is initialized
		if (device == null) {
			throw new KeyboardInputEnableException("Keyboard input is not initialized.", null);
		}
		
		// Get the device type
		switch (type) {
		default:
			// Not supported by default
			break;
		case IngenicoRba:
		case IngenicoiSmpc:
		case IngenicoiSc250:
			// Enable the numeric keyboard
			((IngenicoRba)device).enableNumericKeyboardInput(inputType, minimumInput, maximumInput);
			break;
		}
	}
	
	/**
	 * Enables alphanumeric keyboard input
	 * @param inputType the alphanumeric input type
	 * @param minimumInput the minimum number of input digits or characters
	 * @param maximumInput the maximum number of input digits or characters
	 * @throws KeyboardInputEnableException if keyboard input is not initialized
	 */
	public void enableAlphanumeric(AlphanumericType inputType, int minimumInput, int maximumInput) throws KeyboardInputEnableException {
		
		// Ensure the device is initialized
		if (device == null) {
			throw new KeyboardInputEnableException("Keyboard input is not initialized.", null);
		}
		
		// Get the device type
		switch (type) {
		// Alphanumeric entry is sent only for the iSC250; the RBA and iSMP types return silently.
		case IngenicoiSc250:
			// Enable the alphanumeric keyboard
			((IngenicoRba)device).enableAlphanumericKeyboardInput(inputType, minimumInput, maximumInput);
			break;
		default:
			// Not supported by default
			break;
		}
	}
	
	/**
	 * Disables keyboard input
	 * @throws KeyboardInputDisableException if keyboard input is not initialized
	 */
	public void disable() throws KeyboardInputDisableException {
		
		// Ensure the device is initialized
		if (device == null) {
			throw new KeyboardInputDisableException("Keyboard input is not initialized.", null);
		}
		
		// Get the device type
		switch (type) {
		default:
			// Not supported by default
			break;
		case IngenicoRba:
		case IngenicoiSmpc:
		case IngenicoiSc250:
			// Disable the keyboard
			((IngenicoRba)device).disableKeyboardInput();
			break;
		}
	}
}
