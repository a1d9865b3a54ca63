package com.bbpos.codec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.bbpos.codec.ReaderTypes.ConnectionState;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;
import java.util.Hashtable;

class AudioSessionController {

	private static ConnectionReceiver headsetListener;
	private static AudioRecorder audioRecorder;
	private static AudioPlayer audioPlayer;
	private static boolean headsetAttached = false;
	protected static com.bbpos.bbdevice001.BBDeviceCore device;
	protected static byte[] deviceResponse = null;
	protected static boolean delegateToDevice = false;
	protected static boolean audioStarted = false;
	protected static boolean isAudioInProgress = false;
	private static boolean audioStopRequested = false;
	private static String cashbackValue = "0";
	private static String currencyCode = "";
	private ReaderTypes.ConnectionState connectionState = ReaderTypes.ConnectionState.NONE;

	public void initSession(final String vendorToken) {
		// The headset and busy checks apply only on the local audio path; when delegating, the
		// device is trusted to report its own state.
		if (!delegateToDevice) {
			checkHeadsetReceiver();
			if (!headsetListener.isConnected()) {
				onNoDeviceDetected();
				return;
			} else if (ConnectionMonitor.busy) {
				onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
				return;
			}
		}
		new Thread(new Runnable() {
			public void run() {
				// The work runs off the calling thread because awaitKsn may block; only with
				// delegation does the session actually start, otherwise the command is reported as
				// unavailable.
				if (awaitKsn()) {
					if (delegateToDevice) {
						device.initSession(vendorToken);
					} else {
						onError(ReaderTypes.ErrorCode.CMD_NOT_AVAILABLE, "");
					}
				}
			}
		}).start();
	}

	public boolean isSessionInitialized() {
		if (delegateToDevice) {
			return device.isSessionInitialized();
		} else {
			return false;
		}
	}

	public void resetSession() {
		if (delegateToDevice) {
			device.resetSession();
		}
	}

	protected void sendCommand(final String command) {
		if (delegateToDevice) {
			device.sendCommand(command);
		} else {
			checkHeadsetReceiver();
		}
		// The busy check is applied on both paths, so a delegated command may also be sent to the
		// monitor when it is idle.
		if (!ConnectionMonitor.busy) {
			new Thread(new Runnable() {
				public void run() {
					ConnectionMonitor.runCommand(command);
				}
			}).start();
		} else {
			onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
		}
	}

	protected void resetTransactionData() {
		if (getMode() == ConnectionState.NONE) {
			onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice) {
				device.resetTransactionData();
			} else {
				checkHeadsetReceiver();
			}
			ConnectionMonitor.lastMessage = "";
			refreshSettings(true);
		}
	}

	protected void prepareAudio() {
		if (getMode() == ReaderTypes.ConnectionState.NONE) {
			onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else if (getMode() != ReaderTypes.ConnectionState.AUDIO) {
			onError(ReaderTypes.ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
		} else {
			if (delegateToDevice) {
				device.prepareAudio();
			} else {
				checkHeadsetReceiver();
				// If the monitor is mid-command, the recorder pauses first so no further input is
				// captured while monitoring stops.
				if (ConnectionMonitor.busy) {
					audioRecorder.pause();
					ConnectionMonitor.stopMonitoring();
				}
			}
		}
	}

	protected static String getApiVersion() {
		return "2.13.1-beta3 Build : 1140 (BBDevice " + com.bbpos.bbdevice001.BBDeviceCore.getApiVersion() + ")";
	}

	protected ConnectionState getMode() {
		return connectionState;
	}

	protected void setMode(ConnectionState connectionState) {
		this.connectionState = connectionState;
	}

	protected void resetMode() {
		connectionState = ConnectionState.NONE;
	}

	protected void stopAudio() {
		if (getMode() == ConnectionState.AUDIO) {
			// The OTA call is best effort: any Throwable is swallowed so a missing or failing OTA
			// component cannot stop audio from shutting down.
			if (!isAudioInProgress && ReaderTypes.otaEnabled) {
				try {
					BBDeviceOTAController deviceOTAController = BBDeviceOTAController.getInstance(null, null);
					deviceOTAController.internalFunction1(true, "");
				} catch (Throwable e) {

				}
			}
			if (delegateToDevice) {
				device.stopAudio();
				resetMode();
			} else {
				checkHeadsetReceiver();
				audioRecorder.stop();
				audioPlayer.stop();
				// Monitoring is stopped only if audio was not started through startAudio, which
				// leaves an active audio session's monitor running.
				if (ConnectionMonitor.busy && !audioStarted) {
					ConnectionMonitor.stopMonitoring();
				}
				// While audio is still in progress the mode stays AUDIO, so a later stopAudio call
				// is still accepted.
				if (!isAudioInProgress) {
					resetMode();
				}
			}
		} else {
			onError(ReaderTypes.ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
		}
	}

	protected void startAudio() {
		if (getMode() == ReaderTypes.ConnectionState.NONE) {
			setMode(ConnectionState.AUDIO);
			if (delegateToDevice) {
				device.startAudio();
			} else {
				checkHeadsetReceiver();
				audioRecorder.resume();
				// If the player fails to start, the recorder is stopped and the mode goes back to
				// NONE so startAudio can be called again.
				try {
					audioPlayer.start();
				} catch (Exception e) {
					audioRecorder.stop();
					resetMode();
					onError(ReaderTypes.ErrorCode.FAIL_TO_START_AUDIO, "");
				}
			}
		} else {
			onError(ReaderTypes.ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
		}
	}

	protected void playAudioData(byte[] audioStream) {
		if (getMode() == ReaderTypes.ConnectionState.NONE) {
			setMode(ConnectionState.AUDIO);
			checkHeadsetReceiver();
			audioRecorder.resume();
			try {
				audioPlayer.start();
			} catch (Exception e) {
				audioRecorder.stop();
				resetMode();
				onError(ReaderTypes.ErrorCode.FAIL_TO_START_AUDIO, "");
			}
			// The stream is still passed on even when starting the player failed and the mode was
			// reset.
			setKsnAndNotify(audioStream);
		} else {
			onError(ReaderTypes.ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
		}
	}

	protected void deleteBBDeviceController() {
		log("[deleteBBDeviceController]");
		if (device != null) {
			log("[deleteBBDeviceController] Checkpoint 1");
			if (device.getCommunicationMode() == com.bbpos.bbdevice001.BBDeviceCore.CommunicationMode.AUDIO) {
				log("[deleteBBDeviceController] Checkpoint 2");
				device.stopAudio();
				log("[deleteBBDeviceController] Checkpoint 3");
			} else if (device.getCommunicationMode() == com.bbpos.bbdevice001.BBDeviceCore.CommunicationMode.USB) {
				log("[deleteBBDeviceController] Checkpoint 4");
				device.stopUsb();
				log("[deleteBBDeviceController] Checkpoint 5");
			}

			log("[deleteBBDeviceController] deleteBBDeviceController");
			device.deleteBBDeviceController();
			device = null;
		}
		log("[deleteBBDeviceController] End");
	}

	protected void markAudioStopped() {
		if (!delegateToDevice) {
			checkHeadsetReceiver();
		}
		// audioRecorder is used without a null check, so checkHeadsetReceiver must already have
		// created it on some earlier call when delegating.
		audioStopRequested = true;
		audioRecorder.pause();
	}

	protected void setHeadsetAttached(boolean attached) {
		checkHeadsetReceiver();
		// Volume is adjusted only on a false to true change, and only once a plug broadcast has
		// confirmed that a headset with a microphone is present.
		if (headsetAttached != attached && attached) {
			if (headsetListener.headsetEventSeen && headsetListener.headsetPluggedIn) {
				adjustVolume();
			}
		}
		headsetAttached = attached;
	}

	protected boolean isHeadsetAttached() {
		checkHeadsetReceiver();
		return headsetAttached;
	}

	/**
	 * Once delegation ends, local audio is always stopped and the receiver unregistered; a failure
	 * deleting the device is rethrown as IllegalStateException.
	 */
	protected void shutdown() {
		if (delegateToDevice) {
			try {
				device.deleteBBDeviceController();
				device = null;
			} catch (Exception e) {
				throw new IllegalStateException("EmvSwipeController has been deleted already");
			}
			delegateToDevice = false;
		} else {
			checkHeadsetReceiver();
		}
		audioRecorder.stop();
		audioPlayer.stop();
		unregisterHeadsetReceiver();
		if (ConnectionMonitor.busy && !audioStarted) {
			ConnectionMonitor.stopMonitoring();
		}
	}

	protected static Hashtable<String, String> decodeTlv(String tlv) {
		return LengthEncoder.decode(tlv);
	}

	private class ConnectionReceiver extends BroadcastReceiver {
		private boolean headsetPluggedIn = false;
		private boolean headsetEventSeen = false;
		private AudioSessionController controller;

		private ConnectionReceiver(AudioSessionController controller) {
			this.controller = controller;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only headset-plug broadcasts are acted on, and only while the mode is AUDIO or NONE;
			// in any other mode the plug state is not tracked at all.
			if ((controller.getMode() == ConnectionState.AUDIO || controller.getMode() == ConnectionState.NONE) && intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
				headsetEventSeen = true;
				int state = intent.getExtras().getInt("state");
				int microphone = intent.getExtras().getInt("microphone");

				// A headset without a microphone counts as unplugged, because the reader needs the
				// input line as well as the output.
				if (state == 0 || microphone == 0) {
					headsetPluggedIn = false;
				} else {
					headsetPluggedIn = true;
				}

				final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				if (headsetPluggedIn) {
					refreshSettings(false);
					if (headsetAttached) {
						controller.onDevicePlugged();
					}
					// Restart the audio output on these models after the headset is plugged in
					if ((android.os.Build.MODEL.equalsIgnoreCase("DROID Pro") || android.os.Build.MODEL.equalsIgnoreCase("DROID2") || android.os.Build.MODEL.equalsIgnoreCase("DROIDX")
					        || android.os.Build.MODEL.equalsIgnoreCase("MB612") || android.os.Build.MODEL.equalsIgnoreCase("ME525+")) && audioPlayer.isRunning()) {
						audioPlayer.stop();
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						try {
							audioPlayer.start();
						} catch (Exception e) {
						} // Mask errors
					}
					adjustVolume();
				} else {
					if (headsetAttached) {
						controller.onDeviceUnplugged();
					}
					// When delegating, the device is torn down before audio restarts here:
					// delegateToDevice is cleared first so the startAudio call below takes the
					// local recorder and player path instead of using the nulled device.
					if (delegateToDevice) {
						com.bbpos.bbdevice001.BBDeviceCore.CommunicationMode deviceMode = device.getCommunicationMode();
						delegateToDevice = false;
						device.stopAudio();
						device.deleteBBDeviceController();
						device = null;
						// Local audio is restarted only if the device was in audio mode; resetMode
						// is needed first because startAudio only proceeds from NONE.
						if (deviceMode == com.bbpos.bbdevice001.BBDeviceCore.CommunicationMode.AUDIO) {
							resetMode();
							startAudio();
						}
					}
					deviceResponse = null;
					markAudioStopped();
					if (ConnectionMonitor.muteOnConnect) {
						// With muteOnConnect set, the volume drops to 0 after a 300 ms delay on a
						// separate thread, so the broadcast callback is not blocked by the sleep.
						Thread thread = new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
								log("[onReceive] setStreamVolume : 0 (1)");
								DeviceLogger.debug("[BBDeviceController] [Audio] setStreamVolume: 0 (1)");
							}
						});
						thread.start();
					} else if (android.os.Build.MODEL.equalsIgnoreCase("vivo S11t")) {
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
						log("[onReceive] setStreamVolume (Max vol) : " + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + " (2)");
					} else {
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
						log("[onReceive] setStreamVolume : 0 (3)");
						DeviceLogger.debug("[BBDeviceController] [Audio] setStreamVolume: 0 (3)");
					}
					if (ConnectionMonitor.busy) {
						ConnectionMonitor.stopMonitoring();
					}
				}
			}
		}

		private boolean isConnected() {
			return headsetPluggedIn;
		}
	}
}
