package com.dravatix.TransForm.Mobile.SDK.Device;

import java.util.EnumSet;

/**
 * Language component; only the Ingenico types have a device behind it, and others leave device
 * null.
 */
public class Language extends BaseComponent {
	
	/**
	 * Language selection enumeration
	 */
	public static enum Selection {
		English,
		Spanish,
		French,
	}
	
	/**
	 * Language exception
	 */
	public static class LanguageException extends Exception {
		private static final long serialVersionUID = -1423259581308769998L;

		LanguageException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	
	/**
	 * Language constructor.<br>
	 * Constructor is package local to prevent object from being directly constructed.
	 * @param type the component type
	 */
	Language(Device.Type type) {
		super(type);

		switch (type) {
		default:
			break;
		case IngenicoRba:
		case IngenicoiSmpc:
		case IngenicoiSc250:
			device = (IngenicoRba.getInstance());
			break;
		}
	}

	/**
	 * Gets the supported languages for the device
	 * @return the supported languages
	 * @throws LanguageException if language is not initialized
	 */
	public EnumSet<Selection> getSupportedLanguages() throws LanguageException {
		
		// Ensure the device is initialized
		if (device == null) {
			throw new LanguageException("Language is not initialized.", null);
		}
		
		EnumSet<Selection> languages;
		
		// Get the device type
		switch (type) {
		default:
			// Not supported by default
			languages = EnumSet.noneOf(Selection.class);
			break;
		case IngenicoRba:
		case IngenicoiSmpc:
		case IngenicoiSc250:
			// Get the supported languages of the payment device
			languages = ((IngenicoRba)device).getSupportedLanguages();
			break;
		}
		
		// Return the supported languages
		return languages;
	}
	
	/**
	 * Sets the language for the device
	 * @param language the language to set
	 * @throws LanguageException if language is not initialized
	 */
	public void set(Selection language) throws LanguageException {
		
		// Ensure the device is initialized
		if (device == null) {
			throw new LanguageException("Payment type is not initialized.", null);
		}
		
		// Get the device type
		switch (type) {
		default:
			// Not supported by default
			break;
		case IngenicoRba:
		case IngenicoiSmpc:
		case IngenicoiSc250:
			// Set the language for the payment device
			((IngenicoRba)device).setLanguage(language);
			break;
		}
	}
}
