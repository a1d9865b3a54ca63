package com.dravatix.TransForm.Mobile.SDK.Device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.datecs.audioreader.AudioReader;
import com.datecs.audioreader.AudioReaderException;

import java.io.IOException;
import java.util.EnumSet;
import java.util.concurrent.locks.ReentrantLock;

/**
 * IPC Platform Prima device
 */
class IpcPrima extends BaseDevice {
	/**
	 * Lazily created by getInstance and shared by every caller; never reset, so later connects
	 * reuse the same object.
	 */
	private static IpcPrima sharedDevice = null;
	protected static final ReentrantLock sharedDeviceLock = new ReentrantLock();

	private AudioReader dev = null;
	private BatteryThread batteryThread;
	private CardReadThread cardReadThread;
	private BroadcastReceiver broadcastReceiver = null;
	
	/**
	 * IPC Prima constructor.<br>
	 * Constructor is private to prevent object from being directly constructed.
	 */
	private IpcPrima() {}
	
	/**
	 * Gets the shared device instance
	 * @return the shared device instance
	 */
	static BaseDevice getInstance() {
		// The lock makes the null check and construction atomic, so two threads cannot each create
		// an instance.
		sharedDeviceLock.lock();
		if (sharedDevice == null) {
			sharedDevice = new IpcPrima();
		}
		sharedDeviceLock.unlock();
		return sharedDevice;
	}
	
	/**
	 * Validates the required permissions
	 * @param applicationContext the current application context
	 * @return true if all permissions have been granted or no context is given, false otherwise
	 */
	private boolean validatePermissions(Context applicationContext) {
		// Check the RECORD_AUDIO, WRITE_EXTERNAL_STORAGE and MODIFY_AUDIO_SETTINGS permissions
		return (applicationContext == null ||
				(applicationContext.checkCallingOrSelfPermission(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
				applicationContext.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
				applicationContext.checkCallingOrSelfPermission(android.Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED));
	}
	
	/* (non-Javadoc)
	 * @see com.dravatix.TransForm.Mobile.SDK.Device.BaseDevice#connect(android.content.Context)
	 */
	@Override
	void connect(Context applicationContext) throws Device.ConnectionException {
		if (!validatePermissions(applicationContext)) {
			throw new Device.ConnectionException("IPC Prima must have RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, and MODIFY_AUDIO_SETTINGS permissions", null);
		}
		
		// Connecting again first tears down any earlier receiver, reader and card thread, so only
		// one registration is ever active.
		disconnect();
		this.applicationContext = applicationContext;
		if (dev == null) {
			dev = new AudioReader(applicationContext);
		}
		if (broadcastReceiver == null) {
			broadcastReceiver = new BroadcastReceiver() {
				@SuppressWarnings("fallthrough")
				@Override
				public void onReceive(Context context, Intent intent) {
					// Only a headset plug event with a microphone counts as the reader being
					// attached; any other plug event while connected is treated as removal.
					if (intent.getIntExtra("state", 0) == 1 && intent.getIntExtra("microphone", 0) == 1) {
						// a. power on the audio reader
						// b. get the identification
						// c. power off the audio reader
						boolean status = false;
						// status tracks whether the reader is powered, so the finally block powers
						// it off only when powerOn succeeded and no later step already did so.
						try {
							dev.powerOn();
							status = true;
							AudioReader.Identification id = dev.getIdent();
							String sn = dev.getSerialNumber();
							
							// We should be completely connected now
							connected = true;
							
							// Device listener may be NULL
							if (deviceListener != null) {
								Device.Type type = Device.Type.Unknown;
								// Matching is case-insensitive on a substring of the reported
								// name; names matching none of these stay Unknown and get only
								// Capability.None.
								if (id.name.toUpperCase().contains("IPC PRM-MSR")) {
									type = Device.Type.IpcPrimaM;
								} else if (id.name.toUpperCase().contains("DATECS DRD-10")) {
									type = Device.Type.IpcPrimaC;
								} else if (id.name.toUpperCase().contains("DATECS DRD-50")) {
									type = Device.Type.IpcPrimaPro;
								}
								
								// Fill in the capabilities
								EnumSet<Device.Capability> caps = null;
								switch (type) {
								default:
									caps = EnumSet.of(Device.Capability.None);
									break;
								case IpcPrimaM:
									caps = EnumSet.of(Device.Capability.SwipeCardReader);
									break;
								case IpcPrimaC:
									caps = EnumSet.of(Device.Capability.InsertCardReader);
									break;
								case IpcPrimaPro:
									caps = EnumSet.of(Device.Capability.SwipeCardReader, Device.Capability.InsertCardReader);
									break;
								}
								// Battery support is probed while still powered on; a failed probe
								// only drops BatteryStatus and does not fail the connection.
								try {
									if (dev.getBattery() != null) {
										caps.add(Device.Capability.BatteryStatus);	
									}
								} catch (AudioReaderException e) {
									// Battery status will not be supported
								} catch (IOException e) {
									// Battery status will not be supported
								}
								
								try {
									dev.powerOff();
									status = false;
								} catch (IOException e) {}
								// Called after power-off, so the listener sees the reader idle.
								deviceListener.onConnected(IpcPrima.this, type, id.name.trim(), caps, sn);
							}
						} catch (AudioReaderException e) {
							// Device listener may be NULL
							if (deviceListener != null) {
								deviceListener.onError(IpcPrima.this, "Problem connecting IPC Prima: " + Utils.throwableToString(e));
							}
						} catch (IOException e) {
							// Device listener may be NULL
							if (deviceListener != null) {
								deviceListener.onError(IpcPrima.this, "Problem connecting IPC Prima: " + Utils.throwableToString(e));
							}
						} finally {
							if (status) {
								try {
									dev.powerOff();
								} catch (IOException e) {}
							}
						}
					} else if (connected) {
						// We are disconnected
						connected = false;
						
						// Device listener may be NULL
						if (deviceListener != null) {
							deviceListener.onDisconnected(IpcPrima.this);
						}
					}
				}
				
			};
			// The receiver is registered only when none exists, and disconnect clears it, so each
			// connect registers exactly once.
			applicationContext.registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		}
	}
	
	/* (non-Javadoc)
	 * @see com.dravatix.TransForm.Mobile.SDK.Device.BaseDevice#disconnect()
	 */
	@Override
	void disconnect() {
		// applicationContext is checked because disconnect also runs before the first connect,
		// when nothing is registered.
		if (applicationContext != null && broadcastReceiver != null) {
			applicationContext.unregisterReceiver(broadcastReceiver);
		}
		applicationContext = null;
		broadcastReceiver = null;
		// The card thread is stopped before the reader is closed so it never waits on a closed
		// reader.
		disableCardReader();
		disableBatteryStatus();
		if (dev != null) {
			try {
				dev.powerOff();
			} catch (IOException e) {}
			dev.close();
			dev = null;
		}
	}
	
	/**
	 * Powers on the reader and starts waiting for a card; the reader stays powered while the thread runs
	 */
	void enableCardReader(boolean allowTrack1, boolean allowTrack2, boolean allowTrack3, boolean allowSmartCard) throws CardReader.CardReaderEnableException, CardReader.CardReaderTamperedException {
		if (dev == null) {
			throw new CardReader.CardReaderEnableException("IPC Prima is not initialized.", null);
		}
		if (!connected) {
			throw new CardReader.CardReaderEnableException("IPC Prima is not connected.", null);
		}
		
		try {
			// The reader is left powered on success; CardReadThread powers it off when it ends.
			// Every failure path here powers it off itself.
			dev.powerOn();
			
			// Verify the card key has not been tampered
			AudioReader.EMSRKeyInformation keyInfo = dev.emsrGetKeyInformation(32);
			// A tampered key aborts before the reader is configured or the card thread is started.
			if (keyInfo.tampered) {
				try {
					dev.powerOff();
				} catch (IOException e) {}
				throw new CardReader.CardReaderTamperedException("IPC Prima DUKPT key tampered.", null);
			}
		
			// Configure the card reader and start the thread
			dev.setMagneticCardMaskMode(true, 6, 4);
			dev.setMagneticCardMode(3, 1, 1, 1);
			cardReadThread = new CardReadThread(allowSmartCard);
			cardReadThread.start();
		} catch (IOException e) {
			// Cancel the thread if it is still running
			if (cardReadThread != null) {
				if (cardReadThread.isAlive()) {
					cardReadThread.cancel = true;
				}
				cardReadThread = null;
			}
			
			// Wrap the exception
			try {
				dev.powerOff();
			} catch (IOException e1) {}
			throw new CardReader.CardReaderEnableException("Problem enabling IPC Prima card reader.", e);
		}
	}
	
	/**
	 * Stops the card read thread and waits for it to finish
	 */
	void disableCardReader() {
		if (cardReadThread != null) {
			cardReadThread.cancel = true;
			try {
				// Blocks until the thread's current wait ends, which can take up to the 3000 ms
				// waitForCard timeout.
				cardReadThread.join();
			} catch (InterruptedException e) {}
			cardReadThread = null;
		}
	}

	/**
	 * Starts the battery status thread if the reader reports a battery
	 */
	public void enableBatteryStatus() throws Battery.BatteryStatusEnableException {
		if (dev == null) {
			throw new Battery.BatteryStatusEnableException("IPC Prima is not initialized.", null);
		}
		if (!connected) {
			throw new Battery.BatteryStatusEnableException("IPC Prima is not connected.", null);
		}
		// Battery polling needs the reader idle, so it is refused while a card read owns the
		// reader.
		if (cardReadThread != null) {
			throw new Battery.BatteryStatusEnableException("Card reader is enabled.", null);
		}

		try {
			dev.powerOn();
			if (dev.getBattery() != null) {
				batteryThread = new BatteryThread();	
			}
			// BatteryThread is created before power-off but started after, so the thread's first
			// read does not overlap this one.
			dev.powerOff();
			if (batteryThread != null) {
				batteryThread.start();
			}
		} catch (IOException e) {
			// Cancel the thread if it is still running
			if (batteryThread != null) {
				if (batteryThread.isAlive()) {
					batteryThread.cancel = true;
				}
				batteryThread = null;
			}
			
			// Wrap the exception
			throw new Battery.BatteryStatusEnableException("Problem enabling IPC Prima battery status.", e);
		}
	}
	
	/**
	 * Stops the battery status thread and waits for it to finish
	 */
	public void disableBatteryStatus() {
		if (batteryThread != null) {
			batteryThread.cancel = true;
			try {
				batteryThread.join();
			} catch (InterruptedException e) {}
			batteryThread = null;
		}
	}

	/**
	 * Reads the battery once
	 * @return true if the battery could be read, false otherwise
	 */
	public boolean getBatteryStatus(boolean charging, boolean chargingAndroidDevice, int chargeLevel, float voltage) {
		// Returns false without touching the reader when it is absent, not connected, or busy
		// reading a card.
		if (dev != null && connected && cardReadThread == null) {
			try {
				dev.powerOn();

				AudioReader.Battery battery = dev.getBattery();
				dev.powerOff();
				if (battery != null) {
					charging = battery.status == 0;
					chargingAndroidDevice = false;
					chargeLevel = battery.level;
					// Voltage is divided by 1000, for example 3700 becomes 3.7f.
					voltage = battery.voltage / 1000.0f;
					// The parameters are copies, so the reading reaches the Battery component
					// through its listener, as the battery thread's readings do.
					if (batteryListener != null) {
						batteryListener.onBatteryStatus(this, charging, chargingAndroidDevice, chargeLevel, voltage, chargeLevel <= 10);
					}
					return true;
				}
			} catch (AudioReaderException e) {
				// Battery read error
			} catch (IOException e) {
				// Battery read error
			}
		}
		return false;
	}
	
	// IPC Prima Battery Status Thread
	private class BatteryThread extends Thread {
		private boolean cancel = false;
		
		BatteryThread() {}

		/* (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			long lastRead = 0;
			while (!cancel) {
				// Check if the battery status should be read
				long now = System.currentTimeMillis();
				// Reads at most once a minute; the first pass always reads since lastRead starts
				// at 0. Reads are skipped while a card read is active.
				if (now - lastRead > 60 * 1000 && cardReadThread == null) {
					try {
						dev.powerOn();

						AudioReader.Battery battery = dev.getBattery();
						dev.powerOff();
						if (batteryListener != null && battery != null) {
							// The last argument is true when the level is 10 or less.
							batteryListener.onBatteryStatus(IpcPrima.this, battery.status == 0, false, battery.level, battery.voltage / 1000.0f, battery.level <= 10);
						}
					} catch (AudioReaderException e) {
						// Battery read error
					} catch (IOException e) {
						// Battery read error
					}
					
					// Set after the attempt even on error, so a failing read is also retried only
					// after another minute.
					lastRead = System.currentTimeMillis();
				}
				
				// Wait for a while
				try {
					// The loop wakes each second, so cancel takes effect within about a second
					// plus any read in progress.
					sleep(1000);
				} catch (InterruptedException e) {}
			}
		}
		
	}
	
	// IPC Prima Card Read Thread
	private class CardReadThread extends Thread {
		private boolean cancel = false;
		private boolean allowSmartCard;
		
		CardReadThread(boolean allowSmartCard) {
			this.allowSmartCard = allowSmartCard;
		}

		/* (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			Thread exitThread = null;
			while (!cancel) {
				if (dev == null) {
					cancel = true;
					continue;
				}
				
				try {
					// Waits up to 3000 ms per pass so the cancel flag is rechecked regularly.
					AudioReader.CardInfo cardInfo = dev.waitForCard(3000);
					if (cardInfo.cardType == 0) {
						if (cardReaderListener == null) {
							cancel = true;
							continue;
						}
						
						// A swipe is accepted only when both track 1 and track 2 were read;
						// otherwise the loop keeps waiting.
						if (cardInfo.track1Read && cardInfo.track2Read) {
							byte[] data = dev.getCardData();
							try {
								SwipeParser parser = IpcParser.parse(3, data);
								exitThread = new CardSwipeThread(parser);
							} catch (SwipeParser.SwipeParserException e) {
								exitThread = new CardErrorThread(Utils.throwableToString(e));
							}
							cancel = true;
						}
					} else if (allowSmartCard && cardInfo.cardType == 1) {
						// Smart card inserted: stop waiting
						cancel = true;
					}
				} catch (AudioReaderException e) {
					// Status code 7 is ignored and the loop continues waiting; any other reader
					// error ends the thread.
					if (e.getStatusCode() != 7) {
						exitThread = new CardErrorThread(e.getMessage());
						cancel = true;
					}
				} catch (IOException e) {
					exitThread = new CardErrorThread(e.getMessage());
					cancel = true;
				}
			}
			
			try {
				dev.powerOff();
			} catch (IOException e) {}
			// Cleared before the result thread starts, so a listener may re-enable the reader from
			// its callback.
			cardReadThread = null;
			
			// Listener callbacks run on a separate thread, after this thread has powered off the
			// reader.
			if (exitThread != null) {
				exitThread.start();
			}
		}
	}
	
	// IPC Prima Swipe Card Thread
	private class CardSwipeThread extends Thread {
		private SwipeParser swipeParser;
		
		CardSwipeThread(SwipeParser swipeParser) {
			this.swipeParser = swipeParser;
		}

		/* (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			// Card reader listener may be NULL
			if (cardReaderListener != null) {
				cardReaderListener.onCardReaderSwipedInput(IpcPrima.this, swipeParser.raw, swipeParser.uses, swipeParser.track1, swipeParser.track2, swipeParser.track3);
			}
		}
	}
	
	// IPC Prima Card Error Thread
	private class CardErrorThread extends Thread {
		private String message;
		
		CardErrorThread(String message) {
			this.message = message;
		}

		/* (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			// Card reader listener may be NULL
			if (cardReaderListener != null) {
				cardReaderListener.onCardReaderError(IpcPrima.this, message);
			}
		}
	}
}
