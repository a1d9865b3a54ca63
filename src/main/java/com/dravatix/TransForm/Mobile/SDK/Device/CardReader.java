/*
 * Wraps the card reader of whichever supported terminal is attached, mapping each Device.Type to
 * one shared driver instance. Callers enable or disable reading through this class, which casts
 * the driver to its concrete type and passes along only the options that driver accepts. Driver
 * callbacks arrive through an inner handler, which runs the base handling and then fans each event
 * out to every registered CardReader.Listener, reporting this CardReader as the source.
 */
package com.dravatix.TransForm.Mobile.SDK.Device;

import java.util.EnumSet;

public class CardReader extends BaseComponent {

    /**
     * Callbacks delivered by the inner handler for swiped tracks, keyed-in data, cancellations and
     * errors.
     */
    public static interface Listener extends BaseComponent.Listener {
        void onSwipedInput(CardReader cardReader, String encryptedFormat, EnumSet<CardData.Use> use, CardTrackData track1, CardTrackData track2, CardTrackData track3);
        void onManualInput(CardReader cardReader, String encryptedFormat, EnumSet<CardData.Use> use, CardManualData manual);
        void onCancel(CardReader cardReader, CancelReason reason);
        void onError(CardReader cardReader, String message);
    }

    public static enum CancelReason {
    	Unknown,
    	User
    }

    /**
     * Checked exceptions for the enable and disable paths; their constructors are package-private,
     * so only code in this package creates them.
     */
    public static class CardReaderEnableException extends Exception {
		private static final long serialVersionUID = -8348317045903680831L;
		CardReaderEnableException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
    }

    public static class CardReaderDisableException extends Exception {
		private static final long serialVersionUID = -4043758124687149507L;
		CardReaderDisableException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
    }

    public static class CardReaderKeysExhaustedException extends Exception {
		private static final long serialVersionUID = 1204680025872621031L;
		CardReaderKeysExhaustedException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
    }

    public static class CardReaderTamperedException extends Exception {
		private static final long serialVersionUID = 1343944432052941774L;
		CardReaderTamperedException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
    }
    
    /**
     * Picks the driver singleton by type; several model types share one driver, e.g. IdtechShuttle
     * uses IdtechUniMag. A type with no case, such as Unknown, leaves device as the base
     * constructor set it.
     */
    CardReader(Device.Type deviceType) {
    	super(deviceType);

        switch (deviceType) {
            case IpcPrimaM:
            case IpcPrimaC:
            case IpcPrimaPro:
                device = IpcPrima.getInstance();
                break;
            case IdtechUniMag:
            case IdtechShuttle:
                device = IdtechUniMag.getInstance();
                break;
            case IngenicoRba:
            case IngenicoiSmpc:
            case IngenicoiSc250:
                device = IngenicoRba.getInstance();
                break;
            case MobeliskChimera:
            	device = MobeliskChimera.getInstance();
            	break;
        }
        // Registers the handler only when a driver was found; with no driver, enable and disable
        // throw instead.
        if (device != null) {
        	device.setCardReaderListener(new DeviceListenerHandler());
    	}
    }

	/**
	 * Defaults: prompt "Please swipe card", manual entry allowed, tracks 1 and 2 on, track 3 and
	 * smart card off.
	 */
	public void enable() throws CardReaderEnableException, CardReaderTamperedException, CardReaderKeysExhaustedException {
		enable("Please swipe card", true, true, true, false, false);
	}

	public void enable(String swipeCardMessage) throws CardReaderEnableException, CardReaderTamperedException, CardReaderKeysExhaustedException {
		enable(swipeCardMessage, true, true, true, false, false);
	}

	public void enable(String swipeCardMessage, boolean allowManualCardEntry) throws CardReaderEnableException, CardReaderTamperedException, CardReaderKeysExhaustedException {
		enable(swipeCardMessage, allowManualCardEntry, true, true, false, false);
	}

	/**
	 * Each driver receives a different subset of the flags: IpcPrima gets the tracks and smart
	 * card, IdtechUniMag and MobeliskChimera only the tracks, and only IngenicoRba gets the prompt
	 * and the manual-entry flag, so the other readers ignore those.
	 */
	public void enable(String swipeCardMessage, boolean allowManualCardEntry, boolean allowTrack1, boolean allowTrack2, boolean allowTrack3, boolean allowSmartCard) throws CardReaderEnableException, CardReaderTamperedException, CardReaderKeysExhaustedException {
		// Throws when the constructor found no driver for the type.
		if (device == null)
			throw new CardReaderEnableException("Card reader is not initialized.", null);
		// Switches on the inherited type; a type with no case returns without enabling anything.
		switch (type) {
			case IpcPrimaM:
			case IpcPrimaC:
			case IpcPrimaPro:
				((IpcPrima)device).enableCardReader(allowTrack1, allowTrack2, allowTrack3, allowSmartCard);
				break;
	        case IdtechUniMag:
	        case IdtechShuttle:
	        	((IdtechUniMag)device).enableCardReader(allowTrack1, allowTrack2, allowTrack3);
	        	break;
	        case IngenicoRba:
	        case IngenicoiSmpc:
	        case IngenicoiSc250:
	        	((IngenicoRba)device).enableCardReader(swipeCardMessage, allowTrack1, allowTrack2, allowTrack3, allowManualCardEntry, allowSmartCard);
	        	break;
            case MobeliskChimera:
			    ((MobeliskChimera)device).enableCardReader(allowTrack1, allowTrack2, allowTrack3);
			    break;
		}
	}

	/**
	 * Mirrors enable: throws when no driver exists, otherwise asks the matching driver to stop
	 * reading, and does nothing for unmatched types.
	 */
	public void disable() throws CardReaderDisableException {
		if (device == null)
			throw new CardReaderDisableException("Card reader is not initialized.", null);
		switch (type) {
			case IpcPrimaM:
			case IpcPrimaC:
			case IpcPrimaPro:
			    ((IpcPrima)device).disableCardReader();
			    break;
	        case IdtechUniMag:
	        case IdtechShuttle:
			    ((IdtechUniMag)device).disableCardReader();
			    break;
	        case IngenicoRba:
	        case IngenicoiSmpc:
	        case IngenicoiSc250:
			    ((IngenicoRba)device).disableCardReader();
			    break;
            case MobeliskChimera:
    			((MobeliskChimera)device).disableCardReader();
    			break;
		}
	}

    /**
     * Receives driver events for this reader; each override first lets the base handler process
     * the event, then re-issues it to every CardReader.Listener with this CardReader in place of
     * the BaseDevice.
     */
    class DeviceListenerHandler extends BaseComponent.DeviceListenerHandler {

    	DeviceListenerHandler() {
    		super();
    	}

        @Override
        public void onCardReaderSwipedInput(BaseDevice device, String encryptedFormat, EnumSet<CardData.Use> use, CardTrackData track1, CardTrackData track2, CardTrackData track3) {
        	super.onCardReaderSwipedInput(device, encryptedFormat, use, track1, track2, track3);
        	// getListeners yields base listener types, hence the cast to CardReader.Listener.
        	for (BaseComponent.Listener l : CardReader.this.getListeners(CardReader.Listener.class))
                ((CardReader.Listener) l).onSwipedInput(CardReader.this, encryptedFormat, use, track1, track2, track3);
        }

        @Override
        public void onCardReaderManualInput(BaseDevice device, String encryptedFormat, EnumSet<CardData.Use> use, CardManualData manual) {
        	super.onCardReaderManualInput(device, encryptedFormat, use, manual);
        	for (BaseComponent.Listener l : CardReader.this.getListeners(CardReader.Listener.class))
                ((CardReader.Listener) l).onManualInput(CardReader.this, encryptedFormat, use, manual);
        }

        @Override
        public void onCardReaderCancel(BaseDevice device, CancelReason reason) {
        	super.onCardReaderCancel(device, reason);
        	for (BaseComponent.Listener l : CardReader.this.getListeners(CardReader.Listener.class))
                ((CardReader.Listener) l).onCancel(CardReader.this, reason);
        }

        @Override
        public void onCardReaderError(BaseDevice device, String message) {
        	super.onCardReaderError(device, message);
        	for (BaseComponent.Listener l : CardReader.this.getListeners(CardReader.Listener.class))
                ((CardReader.Listener) l).onError(CardReader.this, message);
        }
    };    

}
