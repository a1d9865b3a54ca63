package com.dravatix.TransForm.Mobile.SDK.Device;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.io.File;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This implementation class handles Mobelisk Chimera smart case peripherals -
 * Magtex.
 */
class MobeliskChimera extends BaseDevice {
	// Intents to control case smart services.
	public static final String ACTION_CHECK_BATTERY = "com.mobelisktech.chimera.core.services.SmartCaseService.CHECK_BATTERY";
	public static final String ACTION_GET_ENDCAP_VERSION_INFORMATION = "com.mobelisktech.chimera.core.services.SmartCaseService.GET_ENDCAP_VERSION_INFORMATION";
	public static final String ACTION_SET_ENDCAP_A_POWER_ON = "com.mobelisktech.chimera.core.services.SmartCaseService.SET_ENDCAP_A_POWER_ON";
	public static final String ACTION_SET_ENDCAP_A_POWER_OFF = "com.mobelisktech.chimera.core.services.SmartCaseService.SET_ENDCAP_A_POWER_OFF";
	public static final String ACTION_SET_ENDCAP_B_POWER_ON = "com.mobelisktech.chimera.core.services.SmartCaseService.SET_ENDCAP_B_POWER_ON";
	public static final String ACTION_SET_ENDCAP_B_POWER_OFF = "com.mobelisktech.chimera.core.services.SmartCaseService.SET_ENDCAP_B_POWER_OFF";

	// Indent to report battery status.
	public static final String ACTION_BATTERY_STATUS = "com.mobelisktech.chimera.api.reports.BatteryLevelReport";
	public static final String ACTION_BATTERY_LOW = "com.mobelisktech.chimera.api.reports.CaseBatteryLowReport";

	// Intent to report endcap inserted/installed.
	public static final String ACTION_ENDCAP_VERSION = "com.mobelisktech.chimera.api.reports.EndCapVersionReport";

	// Intents to report errors.
	public static final String ACTION_CRITICAL_FAILURE = "com.mobelisktech.chimera.api.reports.CriticalFailureReport";
	public static final String ACTION_COMMUNICATION_FAILURE = "com.mobelisktech.chimera.api.reports.CommunicationFailureReport";

	/**
	 * Be a good citizen and prepare for the multi-threaded execution if
	 * necessary.
	 */
	private static MobeliskChimera sharedDevice = null;
	protected static final ReentrantLock sharedDeviceLock = new ReentrantLock();

	private MobeliskChimera() {
	}

	/**
	 * Return an instance of this implementation.
	 * 
	 * @return Instance of this class.
	 */
	static BaseDevice getInstance() {
		sharedDeviceLock.lock();
		if (sharedDevice == null) {
			sharedDevice = new MobeliskChimera();
		}
		sharedDeviceLock.unlock();
		return sharedDevice;
	}

	// Endcap power on/off intents.
	private String endcapPowerOn;
	private String endcapPowerOff;

	// Endcap receiver - determines which endcap was inserted/installed.
	private BroadcastReceiver endcapReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String desc = intent
						.getStringExtra("ENDCAP_A_DESCRIPTION");
				if ((desc != null)
						&& (desc.toUpperCase().indexOf("MAGTEK") >= 0)) {
					// Endcap A was installed.
					endcapPowerOn = ACTION_SET_ENDCAP_A_POWER_ON;
					endcapPowerOff = ACTION_SET_ENDCAP_A_POWER_OFF;
				}
				// Else try B.

				else {
					desc = intent.getStringExtra("ENDCAP_B_DESCRIPTION");

					if ((desc != null)
							&& (desc.toUpperCase().indexOf("MAGTEK") >= 0)) {
						// Endcap B was installed.
						endcapPowerOn = ACTION_SET_ENDCAP_B_POWER_ON;
						endcapPowerOff = ACTION_SET_ENDCAP_B_POWER_OFF;
					}
				}

				if (endcapPowerOn != null) {
					// Start the power on service.
					applicationContext.startService(new Intent(
							endcapPowerOn));

					// Start component watcher.
					if (dev == null) {
						// Register a receiver to determine device
						// errors.
						IntentFilter filter = new IntentFilter();
						filter.addAction(ACTION_CRITICAL_FAILURE);
						filter.addAction(ACTION_COMMUNICATION_FAILURE);
						applicationContext.registerReceiver(
								errorReceiver, filter);

						// Start a thread to manage MagTek USB card
						// reader.
						dev = new WatcherThread();
						dev.start();
					}
				}
			}
		}

	};

	/**
	 * Initializes Mobelisk Chimera.
	 * 
	 * @param context
	 *            An Android application context.
	 */
	@Override
	void connect(Context context) throws Device.ConnectionException {
		this.applicationContext = context;

		if (context == null) {
			throw new Device.ConnectionException(
					"Mobelisk Chimera requires the valid applicaiton context.",
					null);
		}
		if (dev == null) {
			applicationContext.registerReceiver(endcapReceiver,
					new IntentFilter(ACTION_ENDCAP_VERSION));

			// Request to determine if a MagTek endcap is installed.
			applicationContext.startService(new Intent(
					ACTION_GET_ENDCAP_VERSION_INFORMATION));
		}
	}

	/**
	 * Decouple the device.
	 */
	@Override
	void disconnect() {
		if (dev != null) {
			// Kill the watcher.
			if (dev.isAlive()) {
				dev.cancel = true;
				try {
					dev.join();
				} catch (Exception e) {
				}
			}
			dev = null;

			// Kill listener.
			applicationContext.unregisterReceiver(errorReceiver);
			applicationContext.unregisterReceiver(endcapReceiver);

			// Stop endcap power service.
			if (endcapPowerOff != null)
				applicationContext.startService(new Intent(endcapPowerOff));

		}
	}

	/**
	 * Enable the device's card reader.
	 * 
	 * @param isT1Allowed
	 *            Indicates whether the device must allow or disallow the
	 *            collection of track 1 data.
	 * @param isT2Allowed
	 *            Indicates whether the device must allow or disallow the
	 *            collection of track 2 data.
	 * @param isT3Allowed
	 *            Indicates whether the device must allow or disallow the
	 *            collection of track 3 data.
	 */
	void enableCardReader(boolean isT1Allowed, boolean isT2Allowed,
			boolean isT3Allowed) throws CardReader.CardReaderEnableException,
			CardReader.CardReaderTamperedException {
		if (dev == null) {
			throw new CardReader.CardReaderEnableException(
					"Mobelisk Chimera is not initialized.", null);
		}
		if (!connected) {
			throw new CardReader.CardReaderEnableException(
					"Mobelisk Chimera is not connected.", null);
		}

		dev.cardReader(true);
	}

	/**
	 * Disable the device's card reader.
	 */
	void disableCardReader() {
		dev.cardReader(false);
	}

	private BatteryBroadcastReceiver batteryReceiver;

	private class BatteryBroadcastReceiver extends BroadcastReceiver {
		private boolean notifyListener;

		// Battery status protector variables.
		boolean charging;
		boolean chargingAndroidDevice;
		int chargeLevel;
		float voltage;

		BatteryBroadcastReceiver(boolean notifyListener) {
			this.notifyListener = notifyListener;

			// Initialize invalid battery status.
			this.charging = false;
			this.chargingAndroidDevice = false;
			this.chargeLevel = -1001;
			this.voltage = -1000;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Update battery status.
				charging = intent.getBooleanExtra("CASE_CHARGING", false);
				chargingAndroidDevice = intent.getBooleanExtra("TABLET_CHARGING", false);
				chargeLevel = intent.getIntExtra("CASE_BATTERY_LEVEL", 0);
				voltage = -1000;

				// Notify listener.
				if (notifyListener && (batteryListener != null)) {
					batteryListener.onBatteryStatus(MobeliskChimera.this,
							charging, chargingAndroidDevice, chargeLevel, voltage, 
							ACTION_BATTERY_LOW.equals(intent.getAction()));
				}
			}
		}
	}

	/**
	 * Enable case battery status. The status will be taken in again using
	 * the getBatteryStatus() method.
	 */
	public void enableBatteryStatus() throws Battery.BatteryStatusEnableException {
		if (dev == null) {
			throw new Battery.BatteryStatusEnableException(
					"Mobelisk Chimera is not initialized.", null);
		}
		if (!connected) {
			throw new Battery.BatteryStatusEnableException(
					"Mobelisk Chimera is not connected.", null);
		}

		// Determine if battery status can be requested.
		if (applicationContext == null) {
			throw new Battery.BatteryStatusEnableException(
					"Mobelisk Chimera requires the valid applicaiton context.",
					null);
		}
		if (applicationContext
				.checkCallingOrSelfPermission("com.mobelisktech.chimera.core.services.ACCESS") != PackageManager.PERMISSION_GRANTED) {
			throw new Battery.BatteryStatusEnableException(
					"Mobelisk Chimera requires 'com.mobelisktech.chimera.core.services.ACCESS' permission.",
					null);
		}

		// Register a receiver to determine battery status.
		if (batteryReceiver == null) {
			batteryReceiver = new BatteryBroadcastReceiver(true);
			applicationContext.registerReceiver(batteryReceiver,
					new IntentFilter(ACTION_BATTERY_STATUS));
			applicationContext.registerReceiver(batteryReceiver,
					new IntentFilter(ACTION_BATTERY_LOW));
		}

		// Start checking case battery.
		applicationContext.startService(new Intent(ACTION_CHECK_BATTERY));
	}

	/**
	 * Disable case battery status.
	 */
	public void disableBatteryStatus() {
		if (batteryReceiver != null) {
			// Stop checking case battery and disable receiving battery broadcasts.
			applicationContext.stopService(new Intent(ACTION_CHECK_BATTERY));
			applicationContext.unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
	}

	/**
	 * Get case battery status. The status is reported to the battery listener.
	 * 
	 * @param charging
	 *            Shows if the case battery is currently being charged.
	 * @param chargingAndroidDevice
	 *            Shows if AndroidDevice is currently being charged.
	 * @param chargeLevel
	 *            The battery charge level - 0..100.
	 * @param voltage
	 *            Battery voltage.
	 * @return A boolean flag indicating if the data are good.
	 */
	public boolean getBatteryStatus(boolean charging,
			boolean chargingAndroidDevice, int chargeLevel, float voltage) {

		if (batteryReceiver != null) {
			charging = batteryReceiver.charging;
			chargingAndroidDevice = batteryReceiver.chargingAndroidDevice;
			chargeLevel = batteryReceiver.chargeLevel;
			voltage = batteryReceiver.voltage;
			// The parameters are copies, so the status reaches the Battery component through its
			// listener.
			if (batteryListener != null) {
				batteryListener.onBatteryStatus(this, charging, chargingAndroidDevice, chargeLevel, voltage, false);
			}
		} else {
			return false;
		}

		return true;
	}


	//**************************************************************************
	// Define MagTek USB device.
	// Define a thread that looks for MagTek device and report card swipes.
	private WatcherThread dev = null;

	enum UsbState {
		Closed, WaitingPermission, Opened
	};

	private abstract class MobeliskUsbDevice {
		int vendorId, productId, interfaceId, endpointAddressIn;
		UsbDeviceConnection usbDeviceConnection;
		UsbInterface usbInterface;
		UsbEndpoint usbEndpoint;
		UsbState state;

		// Open USB-device logic.
		private void setupConnection(UsbDevice usbDevice) {
			try {
				UsbManager usbManager = (UsbManager) applicationContext
						.getSystemService(Context.USB_SERVICE);

				// Open USB-device.
				UsbDeviceConnection usbdc = usbManager.openDevice(usbDevice);

				if (usbdc != null) {
					// Successfully opened USB-device - claim interface.
					int num = usbDevice.getInterfaceCount();
					for (int i = 0; i < num; ++i) {
						UsbInterface usbi = usbDevice.getInterface(i);
						if (usbi == null) {
							break;
						}

						if (usbi.getId() != interfaceId) {
							Log.d("MobeliskChimera", String.format(
									"INTERFACE ID DOES NOT MATCH 0x%X",
									usbi.getId()));
							continue;
						}

						if (usbi.getInterfaceClass() != 3) {
							Log.d("MobeliskChimera", String.format(
									"INTERFACE CLASS DOES NOT MATCH 0x%X",
									usbi.getInterfaceClass()));
							continue;
						}

						if (usbdc.claimInterface(usbi, true)) {
							// Interface claimed.
							int num2 = usbi.getEndpointCount();
							for (int j = 0; j < num2; ++j) {
								UsbEndpoint usbe = usbi.getEndpoint(j);
								if (usbe.getDirection() != UsbConstants.USB_DIR_IN) {
									Log.d("MobeliskChimera", String.format(
											"DIRECTION DOES NOT MATCH %d",
											usbe.getDirection()));
									continue;
								}

								if (usbe.getType() != UsbConstants.USB_ENDPOINT_XFER_INT) {
									Log.d("MobeliskChimera",
											String.format(
													"ENDPOINT TYPE DOES NOT MATCH %d",
													usbe.getType()));
									continue;
								}

								if (usbe.getAddress() != endpointAddressIn) {
									Log.d("MobeliskChimera",
											String.format(
													"ENDPOINT ADDRESS DOES NOT MATCH 0x%X",
													usbe.getAddress()));
									continue;
								}

								// Get serial number.
								// HID - Get Serial Number Report
								String sn = null;
								byte buffer[] = new byte[60];
								buffer[0] = (byte) 0x00; // HID Report ID
								buffer[1] = (byte) 0x01; // Version
								buffer[2] = (byte) 0x03; // Command - Get Serial
															// Number
								int len = usbdc.controlTransfer(0x21, 0x09,
										0x0300, 0x00, buffer, buffer.length,
										1000);
								if (len <= 0) {
									Log.d("MobeliskChimera", String.format(
											"SN SET REPORT ERROR %d", len));

								} else {
									// HID - Get Report
									len = usbdc.controlTransfer(0xa1, 0x01,
											0x0300, 0x00, buffer, buffer.length,
											1000);
									if (len <= 0) {
										Log.d("MobeliskChimera", String.format(
												"SN GET REPORT ERROR %d", len));

									} else {
										sn = new String(buffer, 2, buffer[1],
												"UTF-8");
										Log.d("MobeliskChimera", String.format("SN %d - %s",
												buffer[1], sn));
									}
								}

								// Successfully claimed interface & endpoints.
								usbDeviceConnection = usbdc;
								usbEndpoint = usbe;
								usbInterface = usbi;
								state = UsbState.Opened;

								// Notify device is connected.
								connected = true;
								if (deviceListener != null) {
									deviceListener
											.onConnected(
													MobeliskChimera.this,
													Device.Type.MobeliskChimera,
													"Mobelisk Chimera",
													EnumSet.of(
															Device.Capability.SwipeCardReader,
															Device.Capability.BatteryStatus,
															Device.Capability.BatteryCanChargeAndroidDevice),
													sn);
								}
								break;
							}

							if (state != UsbState.Opened) {
								usbdc.releaseInterface(usbi);
							} else {
								break;
							}
						} else {
							Log.d("MobeliskChimera", "CANNOT CLAIM " + usbDevice.getDeviceName());
						}
					}

					if (state != UsbState.Opened) {
						usbdc.close();
					}
				} else {
					Log.d("MobeliskChimera", "CANNOT OPEN " + usbDevice.getDeviceName());
				}

			} catch (Exception e) {
				// Clear all to restart if something failed.
				close();
			}
		}

		// User permission granted for MagTek USB device.
		private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				if (ACTION_USB_PERMISSION.equals(action)) {
					synchronized (this) {
						UsbDevice usbDevice = (UsbDevice) intent
								.getParcelableExtra(UsbManager.EXTRA_DEVICE);

						if (intent.getBooleanExtra(
								UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
							if (usbDevice != null) {
								// Try to open USB-device again.
								setupConnection(usbDevice);
							}
						} else {
							Log.d("MobeliskChimera", "permission denied for device "
									+ usbDevice);
						}
					}
				}
			}
		};

		private final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

		MobeliskUsbDevice(int vendorId, int productId, int interfaceId,
				int endpointAddressIn) {
			this.vendorId = vendorId;
			this.productId = productId;
			this.interfaceId = interfaceId;
			this.endpointAddressIn = endpointAddressIn;

			this.state = UsbState.Closed;
		}

		// Detect if MagTek USB-device attached.
		void open() {
			// Abort if the device is waiting permission or already opened.
			if (state != UsbState.Closed) {
				return;
			}

			UsbManager usbManager = (UsbManager) applicationContext
					.getSystemService(Context.USB_SERVICE);

			HashMap<String, UsbDevice> usbDevices = usbManager.getDeviceList();

			// Close previous device if it is not responding.
			close();

			// Try to find expected USB device.
			try {
				for (UsbDevice usbDevice : usbDevices.values()) {
					File f = new File(usbDevice.getDeviceName());
					if (!f.exists()) {
						Log.d("MobeliskChimera", usbDevice.getDeviceName()
								+ " DOES NOT EXIST");
						continue;
					}

					if (usbDevice.getVendorId() != vendorId) {
						Log.d("MobeliskChimera", String.format("VID DOES NOT MATCH 0x%X", usbDevice.getVendorId()));
						continue;
					}

					if (usbDevice.getProductId() != productId) {
						Log.d("MobeliskChimera", String.format("PID DOES NOT MATCH 0x%X", usbDevice.getProductId()));
						continue;
					}

					if (!usbManager.hasPermission(usbDevice)) {
						Log.d("MobeliskChimera", usbDevice.getDeviceName()
								+ " NO PERMISSION");
						PendingIntent pi = PendingIntent
								.getBroadcast(applicationContext, 0,
										new Intent(ACTION_USB_PERMISSION), 0);
						applicationContext.registerReceiver(usbReceiver,
								new IntentFilter(ACTION_USB_PERMISSION));

						// Must open device after received permission.
						usbManager.requestPermission(usbDevice, pi);
						state = UsbState.WaitingPermission;
						return;
					}

					// Successfully got the permission - open USB-device.
					setupConnection(usbDevice);
				}
			} catch (Exception e) {
				// Clear all if something went wrong.
				close();
			}
		}

		// Reset MagTek USB-device.
		void close() {
			connected = false;

			if (usbDeviceConnection != null) {
				if (usbInterface != null) {
					try {
						usbDeviceConnection.releaseInterface(usbInterface);
					} catch (Exception e) {
					}
					usbInterface = null;
				}
				try {
					usbDeviceConnection.close();
				} catch (Exception e) {
				}
				usbDeviceConnection = null;
			}
			usbEndpoint = null;
			state = UsbState.Closed;
		}
	};

	private class MagTekUsbDevice extends MobeliskUsbDevice {
		MagTekUsbDevice() {
			super(0x0801, 0x0011, 0x0000, 0x81);
		}
	};

	/**
	 * This class watches for the MagTek USB device and reports card swipes.
	 */
	private class WatcherThread extends Thread {
		private boolean cancel = false;
		private boolean cardReaderEnabled;

		private MagTekUsbDevice device = null;

		@Override
		public void run() {
			long openTime = 0;
			while (!cancel) {
				if (device == null) {
					device = new MagTekUsbDevice();
				} else if (device.state != UsbState.Opened) {
					// Detect if the device is not open, says - not plugged-in.
					// Don't open the device too often.
					if ((System.currentTimeMillis() - openTime) > 3000) {
						// Open USB-device.
						device.open();

						openTime = System.currentTimeMillis();
					}
				} else if (device.state == UsbState.Opened) {
					if (cardReaderEnabled && (cardReaderListener != null)) {
						// Read card data from USB-device and notify listener
						// if a card has been swiped.
						try {
							byte[] rx = new byte[1024];

							// Receive data from HID.
							int rxLen = device.usbDeviceConnection
									.bulkTransfer(device.usbEndpoint, rx,
											rx.length, (int) 1000);

							if ((rxLen >= 0) && (rxLen > 0)) {
								// Parse received data and notify listener.
								SwipeParser sp = MagTekParser.parseHid(rx);
								cardReaderListener.onCardReaderSwipedInput(
										MobeliskChimera.this, sp.raw, sp.uses,
										sp.track1, sp.track2, sp.track3);
							}
						} catch (Exception e) {
						}
					}
				}

			}	// End of while-loop.
			
			if (device != null) {
				device.close();
			}
		}

		/**
		 * Enable/disable card reader.
		 * 
		 * @param enabled
		 */
		void cardReader(boolean enabled) {
			cardReaderEnabled = enabled;
		}
	}

	/**
	 * Receives Intent upon critical error or communication failure.
	 */
	private BroadcastReceiver errorReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (deviceListener != null) {
				if (ACTION_CRITICAL_FAILURE.equals(intent.getAction())) {
					deviceListener.onError(MobeliskChimera.this, intent.getStringExtra("ERROR_MESSAGE"));
				} else if (ACTION_COMMUNICATION_FAILURE.equals(intent.getAction())) {
					deviceListener.onError(MobeliskChimera.this, String.format("OPC=%d STAT=%d OPN=%s", 
							intent.getIntExtra("OPERATION_CODE", 0), 
							intent.getIntExtra("STATUS_CODE", 0), 
							intent.getStringExtra("OPERATION_NAME")));
				}
			}
		}
	};

}
