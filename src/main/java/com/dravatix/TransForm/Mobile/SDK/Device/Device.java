/*
 * Manages the connection to one payment terminal at a time as a process-wide singleton.
 * startConnection chooses candidate drivers, either by audio jack type plus the always-tried
 * IngenicoRba and MobeliskChimera drivers, or a single IngenicoRba over TCP/IP, registers one
 * handler on all of them and asks each to connect. The first driver to report a connection wins:
 * the handler disconnects the rest, records type, description, capabilities and serial number, and
 * builds the component objects matching the reported capabilities. On disconnection it tears those
 * components down, notifies listeners and starts the search again, while stopConnection tears
 * everything down without restarting.
 */
package com.dravatix.TransForm.Mobile.SDK.Device;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.locks.ReentrantLock;

public class Device extends BaseComponent implements BaseComponent.Listener {
	
	private static final String version = "0.0.1";

	public static String getVersion() {
		return version;
	}

	public static enum Type {
		Unknown,
		IpcPrimaM,
		IpcPrimaC,
		IpcPrimaPro,
		IdtechUniMag,
		IdtechShuttle,
		IngenicoRba,
		IngenicoiSmpc,
		IngenicoiSc250,
		MobeliskChimera
	}

	public static enum Capability {
		None,
		SwipeCardReader,
		ManualCardEntry,
		InsertCardReader,
		ContactlessCardReader,
		BarcodeReader,
		PinPad,
		Keyboard,
		BatteryStatus,
		BatteryCanChargeAndroidDevice,
		PaymentType,
		NumericKeyboardInput,
		AlphanumericKeyboardInput,
		Language
    }

	public static enum AudioJackType {
		None,
		IpcPrima,
		IdtechUniMag,
		IdtechShuttle
	}

	/**
	 * Raised by startConnection and connectDevices; DisconnectionException comes from driver
	 * disconnect calls.
	 */
	public static class ConnectionException extends Exception {
		private static final long serialVersionUID = -4556575983952098215L;
		ConnectionException(String detailMessage, Throwable throwable){ 
			super(detailMessage, throwable);
		}		
	}

	public static class DisconnectionException extends Exception {
		private static final long serialVersionUID = -6270245303100790685L;
		DisconnectionException(String detailMessage, Throwable throwable){ 
			super(detailMessage, throwable);
		}
	}

	public static interface Listener extends BaseComponent.Listener {
		public void onConnected(Device device, Type type, String description, EnumSet<Capability> capabilities, String serialNumber);
		public void onDisconnected(Device device);
		public void onError(Device device, String message);
	}

	/**
	 * Remembers how the last startConnection call connected, so connectDevices can repeat it after
	 * a disconnection.
	 */
	abstract class Connection {
		Context applicationContext;
	}

	/**
	 * Audio jack variant; audioJackType selects which audio-jack driver, if any, is tried.
	 */
	class NormalConnection extends Connection {
		AudioJackType audioJackType;
	}

	class TcpIpConnection extends Connection {
		Type deviceType;
		String ipAddress;
		int port;
	}

	/**
	 * Single handler registered on every candidate driver; it updates this Device's state and
	 * forwards events to Device.Listener instances.
	 */
	class DeviceListenerHandler extends BaseComponent.DeviceListenerHandler {

		DeviceListenerHandler() {
    		super();
    	}

        @Override
        public void onConnected(BaseDevice baseDevice, Type type, String description, EnumSet<Capability> capabilities, String serialNumber) {
        	super.onConnected(baseDevice, type, description, capabilities, serialNumber);
            // Only the reporting driver stays connected; every other candidate is disconnected,
            // and failures are just printed.
            for (BaseDevice dev : devices) {
                if (dev != baseDevice) {
					try {
						dev.disconnect();
					} catch (DisconnectionException e) {
						e.printStackTrace();
					}
                }
            }

            // State is recorded before components are built and before listeners run, so listeners
            // find the getters already filled.
            connected = true;
            deviceType = type;
        	deviceDescription = description;
        	deviceCapabilities = capabilities;
        	deviceSerialNumber = serialNumber;

        	// Each component is created only when a matching capability is reported, e.g.
        	// capabilities {SwipeCardReader, PinPad} create only cardReader and pinPad.
        	if (capabilities.contains(Capability.BarcodeReader))
        		barcodeReader = new BarcodeReader(type);

    		if (capabilities.contains(Capability.BatteryStatus) || capabilities.contains(Capability.BatteryCanChargeAndroidDevice))
        		battery = new Battery(type);

    		// Any of the four card capabilities creates the single CardReader.
    		if (capabilities.contains(Capability.SwipeCardReader) || capabilities.contains(Capability.ManualCardEntry) || capabilities.contains(Capability.InsertCardReader) || capabilities.contains(Capability.ContactlessCardReader))
        		cardReader = new CardReader(type);

    		if (capabilities.contains(Capability.AlphanumericKeyboardInput) || capabilities.contains(Capability.NumericKeyboardInput))
        		keyboardInput = new KeyboardInput(type);

    		if (capabilities.contains(Capability.Language))
        		language = new Language(type);

        	if (capabilities.contains(Capability.PaymentType))
        		paymentType = new PaymentType(type);

        	if (capabilities.contains(Capability.PinPad))
        		pinPad = new PinPad(type);

            for (BaseComponent.Listener l : Device.this.getListeners(Device.Listener.class))
            	((Device.Listener) l).onConnected(Device.this, type, description, capabilities, serialNumber);
        }

        @Override
        public void onDisconnected(BaseDevice baseDevice) {
        	// Resets to the same values the constructor sets, with capabilities back to the
        	// one-element set {None} rather than an empty set.
        	super.onDisconnected(baseDevice);
        	connected = false;

        	deviceCapabilities = EnumSet.of(Capability.None);
        	deviceDescription = null;
        	deviceType = Type.Unknown;
        	deviceSerialNumber = null;

			// Each component is disabled with its failure ignored and then dropped; unlike
			// stopConnection, close is not called here.
			if (barcodeReader != null) {
				try {
					barcodeReader.disable();
				} catch (BarcodeReader.BarcodeReaderDisableException e) {
				}
				barcodeReader = null;
			}

			if (battery != null) {
				try {
					battery.disable();
				} catch (Battery.BatteryStatusDisableException e) {
				}
				battery = null;
			}

			if (cardReader != null) {
				try {
					cardReader.disable();
				} catch (CardReader.CardReaderDisableException e) {
				}
				cardReader = null;
			}

			if (keyboardInput != null) {
				try {
					keyboardInput.disable();
				} catch (KeyboardInput.KeyboardInputDisableException e) {
				}
				keyboardInput = null;
			}

			// Language has no disable step, so it is only cleared.
			if (language != null)
				language = null;

			if (paymentType != null) {
				try {
					paymentType.disable();
				} catch (PaymentType.PaymentTypeDisableException e) {
				}
				paymentType = null;
			}

			if (pinPad != null) {
				try {
					pinPad.disable();
				} catch (PinPad.PinPadDisableException e) {
				}
				pinPad = null;
			}

            // Listeners are told before the search restarts, so they see the cleared state.
            for (BaseComponent.Listener l : Device.this.getListeners(Device.Listener.class))
            	((Device.Listener) l).onDisconnected(Device.this);

            // Restart the search for devices
            try {
				// Reuses the stored connection and devices, so a lost terminal is sought again the
				// same way it was first found.
				connectDevices();
			} catch (ConnectionException e) {
				e.printStackTrace();
			}
        }

        @Override
        public void onError(BaseDevice baseDevice, String message) {
            // Errors go straight to listeners; unlike the other callbacks, this one does not call
            // the base handler first.
            for (BaseComponent.Listener l : Device.this.getListeners(Device.Listener.class))
            	((Device.Listener) l).onError(Device.this, message);
        }
    }

	/**
	 * Lazily created singleton guarded by sharedDeviceLock, so concurrent first calls to
	 * getInstance create one instance.
	 */
	private static Device sharedDevice = null;
	private static final ReentrantLock sharedDeviceLock = new ReentrantLock();

	private boolean connected;
	Device.DeviceListenerHandler listenerHandler;
    private Connection connection;
    private ArrayList<BaseDevice> devices;

	private Type deviceType;
	private String deviceDescription;
	private EnumSet<Capability> deviceCapabilities;
	private String deviceSerialNumber;

	private BarcodeReader barcodeReader;
	private Battery battery;
	private CardReader cardReader;
	private KeyboardInput keyboardInput;
	private Language language;
	private PaymentType paymentType;
	private PinPad pinPad;

	/**
	 * Private so getInstance is the only way to obtain a Device; language is left at its default
	 * null.
	 */
	private Device() {
		super(Type.Unknown);
		listenerHandler = new DeviceListenerHandler();

		this.connected = false;
		this.deviceType = Type.Unknown;
		this.deviceDescription = null;
		this.deviceCapabilities = EnumSet.of(Capability.None);
		this.deviceSerialNumber = null;

		this.barcodeReader = null;
		this.battery = null;
		this.cardReader = null;
		this.keyboardInput = null;
		this.paymentType = null;
		this.pinPad = null;
	}

	public static Device getInstance() {
		sharedDeviceLock.lock();
		if (sharedDevice == null)
			sharedDevice = new Device();
		sharedDeviceLock.unlock();
		return sharedDevice;
	}

	public void startConnection(Context applicationContext) throws ConnectionException {
		startConnection(applicationContext, AudioJackType.None);
	}

	/**
	 * Refuses to run on an emulator or while connected, then calls stopConnection to discard
	 * components and drivers from any earlier attempt before building the candidate list.
	 */
	public void startConnection(Context applicationContext, AudioJackType audioJackType) throws ConnectionException {
		checkForAvd();
		if (this.connected)
			throw new ConnectionException("Already connected", null);
		stopConnection();
		connection = new NormalConnection();
		((NormalConnection)connection).applicationContext = applicationContext;
		((NormalConnection)connection).audioJackType = audioJackType;
        devices = new ArrayList<BaseDevice>();
	    // A null or None jack type adds no audio-jack driver; IdtechShuttle maps to the
	    // IdtechUniMag driver.
	    if (audioJackType != null) {
	        switch (audioJackType) {
	            case IpcPrima:
	                devices.add(IpcPrima.getInstance());
	                break;
		            case IdtechUniMag:
		            case IdtechShuttle:
	                	devices.add(IdtechUniMag.getInstance());
	                	break;
	        }
	    }
	    // These two drivers are tried on every normal connection, whatever the jack type.
	    devices.add(IngenicoRba.getInstance());
	    devices.add(MobeliskChimera.getInstance());
        for (BaseDevice dev : devices) {
            // All candidates share listenerHandler, which is how onConnected knows which others to
            // disconnect.
            dev.setDeviceListener(listenerHandler);
        }
        connectDevices();
	}

	/**
	 * TCP/IP variant; only the three Ingenico types are accepted, all served by the IngenicoRba
	 * driver.
	 */
	public void startConnection(Context applicationContext, Type deviceType, String ipAddress, int port) throws ConnectionException {
		checkForAvd();
		if (this.connected)
			throw new ConnectionException("Already connected", null);
		stopConnection();
		connection = new TcpIpConnection();
		((TcpIpConnection)connection).applicationContext = applicationContext;
		((TcpIpConnection)connection).deviceType = deviceType;
		((TcpIpConnection)connection).ipAddress = ipAddress;
		((TcpIpConnection)connection).port = port;
        devices = new ArrayList<BaseDevice>();
        switch (deviceType) {
	        case IngenicoRba:
	        case IngenicoiSmpc:
	        case IngenicoiSc250:
	        	devices.add(IngenicoRba.getInstance());
	        	break;
	        default:
	        	// By this point stopConnection has run and connection holds the new
	        	// TcpIpConnection with an empty device list, so the rejected call leaves nothing
	        	// connected.
	        	throw new ConnectionException("TCP/IP connection not supported by " + deviceType.toString() + ".", null);
        }
        for (BaseDevice dev : devices) {
            dev.setDeviceListener(listenerHandler);
        }
        connectDevices();
	}

	/**
	 * The Android emulator reports Build.HARDWARE as goldfish; connection attempts are refused
	 * there.
	 */
	private void checkForAvd() throws ConnectionException {
		if (Build.HARDWARE.equalsIgnoreCase("goldfish"))
			throw new ConnectionException("Device SDK does not run in an AVD (HARDWARE = goldfish)", null);
	}

	/**
	 * Repeats the emulator check because onDisconnected also calls this method, not only
	 * startConnection.
	 */
	private void connectDevices() throws ConnectionException {
		checkForAvd();

    	// For TCP/IP, devices.get(0) is the IngenicoRba instance, the only entry startConnection
    	// adds in that mode.
    	if (connection instanceof TcpIpConnection) {
            switch (((TcpIpConnection) connection).deviceType) {
            case IngenicoRba:
            case IngenicoiSmpc:
            case IngenicoiSc250:
            	((IngenicoRba)devices.get(0)).connect(((TcpIpConnection)connection).applicationContext, ((TcpIpConnection)connection).ipAddress, ((TcpIpConnection)connection).port);
            	break;
            default:
            	break;
            }    		
    	} else {
            for (BaseDevice dev : devices) {            
            	// Only the IdtechUniMag driver also receives the audio jack type; the others
            	// connect with just the context.
            	if (dev instanceof IdtechUniMag) {
            		((IdtechUniMag)dev).connect(((NormalConnection)connection).applicationContext, ((NormalConnection)connection).audioJackType);
            	} else {
            		dev.connect(((NormalConnection)connection).applicationContext);
            	}
            }    		
    	}
	}

    /**
     * Disables each component while ignoring failures, then closes and clears it, and finally
     * disconnects every driver; it can be called when nothing is connected, since every step is
     * null-checked.
     */
    public void stopConnection() {
    	if (barcodeReader != null) {
        	try {
    			barcodeReader.disable();
    		} catch (BarcodeReader.BarcodeReaderDisableException e) {
    		}
			barcodeReader.close();
			barcodeReader = null;
    	}

    	if (battery != null) {
        	try {
				battery.disable();
        	} catch (Battery.BatteryStatusDisableException e) {
			}
			battery.close();
			battery = null;
    	}

    	if (cardReader != null) {
        	try {
				cardReader.disable();
        	} catch (CardReader.CardReaderDisableException e) {
			}
			cardReader.close();
			cardReader = null;
    	}

    	if (keyboardInput != null) {
        	try {
				keyboardInput.disable();
        	} catch (KeyboardInput.KeyboardInputDisableException e) {
			}
			keyboardInput.close();
			keyboardInput = null;
    	}

    	if (language != null) {
			language.close();
			language = null;
    	}

    	if (paymentType != null) {
        	try {
				paymentType.disable();
        	} catch (PaymentType.PaymentTypeDisableException e) {
			}
			paymentType.close();
			paymentType = null;
    	}

    	if (pinPad != null) {
        	try {
				pinPad.disable();
        	} catch (PinPad.PinPadDisableException e) {
			}
			pinPad.close();
			pinPad = null;
    	}

    	if (devices != null) {
            for (BaseDevice dev : devices) {
            	// Detaches the listener before disconnecting; the handler's onDisconnected calls
            	// connectDevices, so a disconnect report reaching it would start a new search.
            	dev.removeDeviceListener();
            	try {
    				dev.disconnect();
    			} catch (DisconnectionException e) {
    				e.printStackTrace();
    			}
            }
	        devices.clear();
	        devices = null;
		}

		// Cleared even when no driver was connected; descriptive fields such as deviceType are
		// left as they were.
		this.connected = false;
    }

    public boolean isConnected() {
    	return connected;
    }

	public Type getDeviceType() {
    	return deviceType;
    }

	public String getDeviceDescription() {
    	return deviceDescription;
    }

	/**
	 * Returns {None}, not an empty set, before any connection and after onDisconnected.
	 */
	public EnumSet<Capability> getDeviceCapabilities() {
    	return deviceCapabilities;
    }

	public String getDeviceSerialNumber() {
    	return deviceSerialNumber;
    }

	/**
	 * Component getters return null until a terminal reports the matching capability, and again
	 * after a disconnection or stopConnection.
	 */
	public BarcodeReader getBarcodeReader() {
		return barcodeReader;
	}

	public Battery getBattery() {
		return battery;
	}

	public CardReader getCardReader() {
		return cardReader;
	}

	public KeyboardInput getKeyboardInput() {
		return keyboardInput;
	}

	public Language getLanguage() {
		return language;
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public PinPad getPinPad() {
		return pinPad;
	}

}
