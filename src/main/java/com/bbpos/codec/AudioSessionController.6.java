package com.bbpos.codec;

import com.bbpos.bbdevice.DeviceController;
import com.bbpos.codec.ControllerTypes.ConnectionState;
import com.bbpos.codec.ControllerTypes.ErrorCode;
import com.bbpos.codec.ControllerTypes.TransactionResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.regex.Pattern;

class AudioSessionController {
	/**
	 * When true, commands go to the DeviceController and the local headset, connection and busy
	 * checks are skipped.
	 */
	protected static boolean delegateToDevice = false;

	/**
	 * These fields are static, so all instances share one connection, buffer and AID load state.
	 */
	private static ConnectionReceiver connection;
	private static AudioBufferController audioBufferController;
	protected static DeviceController device;
	private static boolean commandAllowed;
	/**
	 * Starts at -1, so selectApplication rejects every index until a list size has been stored.
	 */
	private static int appListSize = -1;
	protected static Hashtable<Integer, String[]> aidTable;
	protected static String[] aidExtraData;
	protected static boolean apduUnlengthed = false;

	private static String[] aidList;
	private static int[] aidKeys;
	private static int aidIndex;
	private static int aidOffset;
	private static Hashtable<Integer, String> aidResults;

	protected void selectApplication(final int index) {
		// Every command checks the mode first. Without a mode, an error is reported and nothing is
		// sent.
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				// Busy is checked only on the local path, and the command is refused rather than
				// queued.
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}
			// This range check runs after the connection and busy checks. A bad index also sends a
			// cancel, so the device does not stay waiting for a choice.
			if (index < 0 || index >= appListSize) {
				onError(ErrorCode.INPUT_OUT_OF_RANGE, "");
				cancelSelectApplication();
			} else {
				(new Thread(new Runnable() {
					public void run() {
						// awaitKsn blocks on this worker thread. When it returns false, nothing is
						// sent and no error is raised here.
						if (awaitKsn()) {
							if (delegateToDevice) {
								device.selectApplication(index);
							} else {
								// The device takes a 1-based index, so index 0 goes out as 1. The
								// value 0 on this command means cancel, as cancelSelectApplication
								// sends.
								byte[] indexData = { (byte) (index + 1) };
								if (sendCommand(new DeviceCommand((byte) 0x06, indexData)) == false) {
									onError(ErrorCode.DEVICE_BUSY, "");
								}
							}
						}
					}
				})).start();
			}
		}
	}

	protected void cancelSelectApplication() {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.cancelSelectApplication();
						} else {
							byte[] cancelData = { (byte) 0x00 };
							if (sendCommand(new DeviceCommand((byte) 0x06, cancelData)) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	protected void sendPinEntryResult(final String pin) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}
			// Only 4 to 12 ASCII digits pass. A bad PIN also cancels PIN entry, so the device is
			// not left waiting.
			if (Pattern.matches("\\d{4,12}", pin) == false) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				cancelPinEntry();
				return;
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.sendPinEntryResult(pin);
						} else {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							for (int i = 0; i < pin.length(); i++) {
								// Each digit is sent as its numeric value, not as an ASCII
								// character. For example, "1234" becomes 01 02 03 04. Digits 0 to
								// 9 can never collide with the 0xff bypass or 0xfe cancel bytes
								// that share command 0x0a.
								baos.write(Integer.parseInt(pin.substring(i, i + 1)));
							}
							if (sendCommand(new DeviceCommand((byte) 0x0a, baos.toByteArray())) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	protected void bypassPinEntry() {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.bypassPinEntry();
						} else {
							byte[] bypassData = { (byte) 0xff };
							if (sendCommand(new DeviceCommand((byte) 0x0a, bypassData)) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	protected void cancelPinEntry() {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.cancelPinEntry();
						} else {
							byte[] cancelData = { (byte) 0xfe };
							if (sendCommand(new DeviceCommand((byte) 0x0a, cancelData)) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	protected void setEntryFlag(final boolean flag) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							onError(ErrorCode.CMD_NOT_AVAILABLE, "");
						} else {
							// The mapping is inverted: true is sent as 0 and false as 1.
							int intFlag = (flag ? 0 : 1);
							byte[] flagData = { (byte) intFlag };
							if (sendCommand(new DeviceCommand((byte) 0x0c, flagData)) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	protected void sendOnlineProcessResult(final String tlv) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}
			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.sendOnlineProcessResult(tlv);
						} else {
							boolean bSuccess;
							// A null tlv still sends command 0x12 with no payload. A non-null
							// value must be valid hex.
							if (tlv != null) {
								if (DeviceDataConverter.isHexString(tlv) == false) {
									onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
									return;
								}
								byte[] tlvData = ByteUtil.hexToBytes(tlv);
								bSuccess = sendCommand(new DeviceCommand((byte) 0x12, tlvData));
							} else {
								bSuccess = sendCommand(new DeviceCommand((byte) 0x12, null));
							}

							if (bSuccess == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	@Deprecated
	protected void sendTransactionResult(final TransactionResult result) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							onError(ErrorCode.CMD_NOT_AVAILABLE, "");
						} else {
							// Any result other than DECLINED, null included, sends 0x00.
							byte cmdByte = (byte) 0x00;
							if (result == TransactionResult.APPROVED) {
								cmdByte = (byte) 0x00;
							} else if (result == TransactionResult.DECLINED) {
								cmdByte = (byte) 0x01;
							}
							byte[] data = { cmdByte };
							if (sendCommand(new DeviceCommand((byte) 0x1c, data)) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	protected void sendTerminalTime(final String terminalTime) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			// The input must be exactly 12 characters, giving 6 bytes. Each pair is parsed as
			// decimal, not hex. For example, "123456789012" becomes 12 34 56 78 90 12. A non-digit
			// pair throws and is reported below.
			if (terminalTime.length() != 12) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}

			// The conversion runs on the caller's thread before delegation is decided, so the
			// delegated path gets the same format check.
			final byte[] bytes;
			try {
				bytes = new byte[terminalTime.length() / 2];
				for (int i = 0; i < terminalTime.length() - 1; i += 2) {
					bytes[i / 2] = (byte) (Integer.parseInt(terminalTime.substring(i, i + 2)) & 0xff);
				}
			} catch (Exception e) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.sendTerminalTime(terminalTime);
						} else {
							if (sendCommand(new DeviceCommand((byte) 0x80, bytes)) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	protected void sendFinalConfirmResult(final boolean isConfirmed) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.sendFinalConfirmResult(isConfirmed);
						} else {
							if (isConfirmed) {
								byte[] confirmedData = { (byte) 0x00 };
								if (sendCommand(new DeviceCommand((byte) 0x24, confirmedData)) == false) {
									onError(ErrorCode.DEVICE_BUSY, "");
								}
							} else {
								byte[] cancelData = { (byte) 0x01 };
								if (sendCommand(new DeviceCommand((byte) 0x24, cancelData)) == false) {
									onError(ErrorCode.DEVICE_BUSY, "");
								}
							}
						}
					}
				}
			})).start();
		}
	}

	/**
	 * tlv is passed on only when delegating. The local path sends the same single byte as the
	 * one-argument overload.
	 */
	protected void sendFinalConfirmResult(final boolean isConfirmed, final String tlv) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.sendFinalConfirmResult(isConfirmed, tlv);
						} else {
							if (isConfirmed) {
								byte[] confirmedData = { (byte) 0x00 };
								if (sendCommand(new DeviceCommand((byte) 0x24, confirmedData)) == false) {
									onError(ErrorCode.DEVICE_BUSY, "");
								}
							} else {
								byte[] cancelData = { (byte) 0x01 };
								if (sendCommand(new DeviceCommand((byte) 0x24, cancelData)) == false) {
									onError(ErrorCode.DEVICE_BUSY, "");
								}
							}
						}
					}
				}
			})).start();
		}
	}

	protected void powerOnIcc() {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.powerOnIcc();
						} else {
							// Clearing the buffer before the command keeps leftover bytes from
							// being read as part of this response.
							audioBufferController.resetBuffer();
							if (sendCommand(new DeviceCommand((byte) 0x26, new byte[] { ConnectionMonitor.iccSlot })) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	protected void powerOffIcc() {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							device.powerOffIcc();
						} else {
							audioBufferController.resetBuffer();
							if (sendCommand(new DeviceCommand((byte) 0x28, new byte[] { ConnectionMonitor.iccSlot })) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

	protected void sendApdu(final String apdu, final int apduLength) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}
			// The length must fit in the two-byte big-endian prefix below. For example, 300 is
			// written as 01 2C.
			if (apduLength <= 0 || apduLength >= 0x10000) {
				onError(ErrorCode.INPUT_OUT_OF_RANGE, "");
				return;
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							Hashtable<String, Object> data = new Hashtable<String, Object>();
							data.put("apdu", apdu);
							data.put("apduLength", apduLength);
							device.sendApdu(data);
						} else {
							// This is set before sending, so the response handler sees which
							// framing was used: a real length here, or the 00 00 prefix in
							// sendApduNoLength.
							apduUnlengthed = false;
							audioBufferController.resetBuffer();
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							baos.write((byte) ((apduLength >> 8) & 0xff));
							baos.write((byte) (apduLength & 0xff));
							// Hex is validated on the worker thread, so the error comes back after
							// awaitKsn, not from the caller's call.
							if (DeviceDataConverter.isHexString(apdu) == false) {
								onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
							} else {
								byte[] apduData = ByteUtil.hexToBytes(apdu);
								baos.write(apduData, 0, apduData.length);
								if (sendCommand(new DeviceCommand((byte) 0x78, baos.toByteArray())) == false) {
									onError(ErrorCode.DEVICE_BUSY, "");
								}
							}
						}
					}
				}
			})).start();
		}
	}

	protected void sendApduNoLength(final String apdu) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						if (delegateToDevice) {
							onError(ErrorCode.CMD_NOT_AVAILABLE, "");
						} else {
							apduUnlengthed = true;
							audioBufferController.resetBuffer();
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							// A zero length prefix marks the APDU as unlengthed on the wire.
							baos.write((byte) 0x00);
							baos.write((byte) 0x00);
							if (DeviceDataConverter.isHexString(apdu) == false) {
								onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
							} else {
								byte[] apduData = ByteUtil.hexToBytes(apdu);
								baos.write(apduData, 0, apduData.length);
								if (sendCommand(new DeviceCommand((byte) 0x78, baos.toByteArray())) == false) {
									onError(ErrorCode.DEVICE_BUSY, "");
								}
							}
						}
					}
				}
			})).start();
		}
	}

	protected void loadAidConfig(Hashtable<Integer, String[]> aidConfig) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			// This is stored before validation, so a null, empty or rejected table still replaces
			// the previous one.
			aidTable = aidConfig;
			if (aidConfig == null || aidConfig.size() == 0) {
				onError(ErrorCode.INPUT_INVALID, "");
				return;
			}

			ArrayList<String> aidTmp = new ArrayList<String>();
			Object[] keys = aidConfig.keySet().toArray();
			// Sorting by key makes aidList and aidKeys follow ascending key order, whatever order
			// the Hashtable iterates in.
			Arrays.sort(keys);
			for (int i = 0; i < keys.length; i++) {
				int key = (Integer) keys[i];
				String[] values = aidConfig.get(key);
				// Every entry needs at least three fields. The first must be 2 characters, the
				// second 14, and the third of even length. Any failure rejects the whole table and
				// nothing is sent.
				if (values == null || values.length < 3) {
					onError(ErrorCode.INPUT_INVALID, "");
					return;
				}

				if (values[0].equalsIgnoreCase("15") == false) {
					// only entries of type 15 may carry more than three fields
					if (values.length != 3) {
						onError(ErrorCode.INPUT_INVALID, "");
						return;
					}
				}
				for (int j = 0; j < values.length; j++) {
					if (values[j] == null || values[j].length() == 0) {
						onError(ErrorCode.INPUT_INVALID, "");
						return;
					}
				}
				if (values[0].length() != 2) {
					onError(ErrorCode.INPUT_INVALID, "");
					return;
				}
				if (values[1].length() != 14) {
					onError(ErrorCode.INPUT_INVALID, "");
					return;
				}
				if (values[2].length() % 2 != 0) {
					onError(ErrorCode.INPUT_INVALID, "");
					return;
				}
				// Fields after the third are kept only for type 15 entries and must each have even
				// length. With several type 15 entries, the last one processed wins.
				if (values[0].equalsIgnoreCase("15")) {
					aidExtraData = new String[values.length - 3];
					for (int j = 0; j < aidExtraData.length; j++) {
						if (values[j + 3].length() % 2 != 0) {
							onError(ErrorCode.INPUT_INVALID, "");
							return;
						}
						aidExtraData[j] = values[j + 3];
					}
				}
				// The row sent is the three fields joined with no separator. For example, type
				// "15", a 14-character second field and "A0B1" give a 20-character string.
				aidTmp.add(values[0] + values[1] + values[2]);
			}

			// Index, offset and results are reset together before sendHexData starts transmitting
			// from the first row.
			aidIndex = 0;
			aidOffset = 0;
			// aidTmp has one entry per key by now, because every invalid key returns early. That
			// makes indexing aidKeys by keys.length safe.
			aidKeys = new int[aidTmp.size()];
			for (int i = 0; i < keys.length; i++) {
				aidKeys[i] = (Integer)keys[i];
			}
			aidList = new String[aidTmp.size()];
			for (int i = 0; i < aidTmp.size(); i++) {
				aidList[i] = aidTmp.get(i);
			}
			aidResults = new Hashtable<Integer, String>();
			sendHexData();
		}
	}

	protected void getEmvCardData() {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else {
			if (delegateToDevice == false) {
				checkHeadsetReceiver();
				if (connection.isConnected() == false) {
					onNoDeviceDetected();
					return;
				}
				if (ConnectionMonitor.busy) {
					onError(ErrorCode.DEVICE_BUSY, "");
					return;
				}
			}

			(new Thread(new Runnable() {
				public void run() {
					if (awaitKsn()) {
						// Commands are blocked before the request is issued, on both the delegated
						// and local paths.
						commandAllowed = false;
						if (delegateToDevice) {
							device.getEmvCardData();
						} else {
							audioBufferController.resetBuffer();
							if (sendCommand(new DeviceCommand((byte) 0x2c, new byte[] { ConnectionMonitor.iccSlot })) == false) {
								onError(ErrorCode.DEVICE_BUSY, "");
							}
						}
					}
				}
			})).start();
		}
	}

}
