package com.bbpos.codec;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.regex.Pattern;

import com.bbpos.codec.ReaderController.CheckCardMode;
import com.bbpos.codec.ReaderController.ConnectionState;
import com.bbpos.codec.ReaderController.EmvOption;
import com.bbpos.codec.ReaderController.ErrorCode;
import com.bbpos.codec.ReaderController.TransactionType2;

class AudioSessionController {

	private static AudioBufferController audioBufferController;
	private static ConnectionReceiver connection;
	protected static com.bbpos.device.DeviceController device;
	protected static byte[] deviceResponse = null;
	protected static boolean delegateToDevice = false;

	private static boolean amountPending = false;
	private static String amountValue = "0";
	private static String cashbackValue = "0";
	private static String currencyCode = "";
	private static TransactionType2 transactionType = null;
	
	private static byte[] pendingOnlineData = null;

	/**
	 * Performs the operations needed for a transaction.
	 *
	 * @param	data		the transaction data.
	 */
	protected void startEmv(Hashtable<String, Object> data) {
		if (getMode() == ConnectionState.NONE) {
			onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
			return;
		}

		String terminalTime = DeviceDataConverter.asString(data.get("terminalTime"));
		String checkCardTimeout = DeviceDataConverter.toStringOrInteger(data
				.get("checkCardTimeout"));
		String setAmountTimeout = DeviceDataConverter.toStringOrInteger(data
				.get("setAmountTimeout"));
		String selectApplicationTimeout = DeviceDataConverter.toStringOrInteger(data
				.get("selectApplicationTimeout"));
		String finalConfirmTimeout = DeviceDataConverter.toStringOrInteger(data
				.get("finalConfirmTimeout"));
		String onlineProcessTimeout = DeviceDataConverter.toStringOrInteger(data
				.get("onlineProcessTimeout"));
		String pinEntryTimeout = DeviceDataConverter.toStringOrInteger(data.get("pinEntryTimeout"));
		String orderID = DeviceDataConverter.toStringOrInteger(data.get("orderID"));
		String randomNumber = DeviceDataConverter.toStringOrInteger(data.get("randomNumber"));

		try {
			// Amount validation happens only when all four keys are present; otherwise the amount
			// fields keep earlier values and no amount data is sent.
			if (data.containsKey("amount") && data.containsKey("cashbackAmount") && data.containsKey("currencyCode") && data.containsKey("transactionType")) {
				amountValue = DeviceDataConverter.toStringValue(data.get("amount"));
				cashbackValue = DeviceDataConverter.toStringValue(data.get("cashbackAmount"));
				currencyCode = DeviceDataConverter.toStringOrInteger(data.get("currencyCode"));
				transactionType = DeviceDataConverter.asTransactionType(data.get("transactionType"));
				Object currencyExponentObject = data.get("currencyExponent");
				
				if (amountValue == null || amountValue.equals(""))
					amountValue = "0";
				if (cashbackValue == null || cashbackValue.equals(""))
					cashbackValue = "0";

				// A comma decimal separator becomes a dot so the format pattern and
				// Double.parseDouble both accept it; "12,50" becomes "12.50".
				amountValue = amountValue.replaceAll(",", ".");
				cashbackValue = cashbackValue.replaceAll(",", ".");

				// The currency code is left-padded to four hex digits so it converts to exactly
				// two bytes; "840" becomes "0840".
				while (currencyCode.length() < 4) {
					currencyCode = "0" + currencyCode;
				}

				try {
					if (ByteUtil.hexToBytes(currencyCode).length != 2) {
						onError(ErrorCode.INPUT_INVALID, "");
						return;
					}
				} catch (Exception e) {
					onError(ErrorCode.INPUT_INVALID, "");
					return;
				}

				if (transactionType == null) {
					onError(ErrorCode.INPUT_INVALID, "");
					return;
				}
				
				String regex = "";
				int currencyExponent;
				// When the work is delegated, an explicit currencyExponent from 0 to 3 replaces
				// the table lookup; without one, the currency code must appear in codeGroups.
				if (delegateToDevice) {
					if (currencyExponentObject == null) {
						if (!DeviceDataConverter.codeGroups.containsKey(currencyCode)) {
							onError(ErrorCode.INPUT_INVALID, "Invalid currencyCode");
							return;
						}
						currencyExponent = DeviceDataConverter.codeGroups.get(currencyCode);
					} else {
						try {
							if (currencyExponentObject instanceof String)
								currencyExponent = Integer.parseInt((String)currencyExponentObject);
							else if (currencyExponentObject instanceof Integer)
								currencyExponent = (Integer)currencyExponentObject;
							else {
								onError(ErrorCode.INPUT_INVALID, "Invalid currencyExponent");
								return;
							}
							if (currencyExponent < 0 || currencyExponent > 3) {
								onError(ErrorCode.INPUT_INVALID, "currencyExponent is out of range");
								return;
							}
						} catch (Exception e) {
							onError(ErrorCode.INPUT_INVALID, "Invalid currencyExponent");
							return;
						}
					}
				} else {
					if (!DeviceDataConverter.codeGroups.containsKey(currencyCode)) {
						onError(ErrorCode.INPUT_INVALID, "Invalid currencyCode");
						return;
					}
					currencyExponent = DeviceDataConverter.codeGroups.get(currencyCode);
				}

				// The amount may have at most 12 digits in total, with up to currencyExponent
				// decimals. For exponent 2 the pattern is \d{1,10}(\.\d{1,2})?, so "1234.56"
				// matches but "1.234" does not.
				if (currencyExponent > 0)
					regex = "\\d{1," + (12-currencyExponent) + "}(\\.\\d{1," + currencyExponent + "})?";
				else
					regex = "\\d{1,12}";
				
				if (!Pattern.matches(regex, amountValue)) {
					onError(ErrorCode.INPUT_INVALID_FORMAT, "");
					return;
				}

				if (!Pattern.matches(regex, cashbackValue)) {
					onError(ErrorCode.INPUT_INVALID_FORMAT, "");
					return;
				}
				
				// These transaction types need a positive amount and refuse any cashback; CASHBACK
				// needs both to be positive. Other types are not checked here.
				if (transactionType == TransactionType2.GOODS || transactionType == TransactionType2.SERVICES || transactionType == TransactionType2.TRANSFER || 
						transactionType == TransactionType2.PAYMENT || transactionType == TransactionType2.REFUND) {
					if (Double.parseDouble(amountValue) <= 0) {
						onError(ErrorCode.INPUT_INVALID, "");
						return;
					} else if (Double.parseDouble(cashbackValue) > 0) {
						onError(ErrorCode.CASHBACK_NOT_SUPPORTED, "");
						return;
					}
				} else if (transactionType == TransactionType2.CASHBACK) {
					if (Double.parseDouble(amountValue) <= 0 || Double.parseDouble(cashbackValue) <= 0) {
						onError(ErrorCode.INPUT_INVALID, "");
						return;
					}
				}
			}
		} catch (Exception e) {
			// Any parse failure clears the shared amount state, so half-validated values never
			// reach the device command.
			amountValue = "";
			cashbackValue = "";
			currencyCode = "";
			transactionType = null;
			onError(ErrorCode.INPUT_INVALID, "");
			return;
		}

		final EmvOption preferredEMVOption;
		if (data.get("emvOption") == null) {
			preferredEMVOption = EmvOption.START;
		} else if (data.get("emvOption") instanceof EmvOption) {
			preferredEMVOption = (EmvOption) data.get("emvOption");
		} else if (data.get("emvOption") instanceof String) {
			// An empty string counts as START here, while an empty checkCardMode becomes null and
			// no mode is forwarded.
			if (data.get("emvOption").equals("") || data.get("emvOption").equals("START"))
				preferredEMVOption = EmvOption.START;
			else if (data.get("emvOption").equals("START_WITH_FORCE_ONLINE"))
				preferredEMVOption = EmvOption.START_WITH_FORCE_ONLINE;
			else {
				onError(ErrorCode.INPUT_INVALID, "");
				return;
			}
		} else {
			onError(ErrorCode.INPUT_INVALID, "");
			return;
		}
		
		final CheckCardMode checkCardMode;
		if (data.get("checkCardMode") == null) {
			checkCardMode = CheckCardMode.INSERT;
		} else if (data.get("checkCardMode") instanceof CheckCardMode) {
			checkCardMode = (CheckCardMode) data.get("checkCardMode");
		} else if (data.get("checkCardMode") instanceof String) {
			if (data.get("checkCardMode").equals("SWIPE"))
				checkCardMode = CheckCardMode.SWIPE;
			else if (data.get("checkCardMode").equals("INSERT"))
				checkCardMode = CheckCardMode.INSERT;
			else if (data.get("checkCardMode").equals("TAP"))
				checkCardMode = CheckCardMode.TAP;
			else if (data.get("checkCardMode").equals("SWIPE_OR_INSERT"))
				checkCardMode = CheckCardMode.SWIPE_OR_INSERT;
			else if (data.get("checkCardMode").equals("SWIPE_OR_TAP"))
				checkCardMode = CheckCardMode.SWIPE_OR_TAP;
			else if (data.get("checkCardMode").equals("INSERT_OR_TAP"))
				checkCardMode = CheckCardMode.INSERT_OR_TAP;
			else if (data.get("checkCardMode").equals("SWIPE_OR_INSERT_OR_TAP"))
				checkCardMode = CheckCardMode.SWIPE_OR_INSERT_OR_TAP;
			else if (data.get("checkCardMode").equals("MANUAL_PAN_ENTRY"))
				checkCardMode = CheckCardMode.MANUAL_PAN_ENTRY;
			else if (data.get("checkCardMode").equals("QR_CODE"))
				checkCardMode = CheckCardMode.QR_CODE;
			else if (data.get("checkCardMode").equals(""))
				checkCardMode = null;
			else {
				onError(ErrorCode.INPUT_INVALID, "");
				return;
			}
		} else {
			onError(ErrorCode.INPUT_INVALID, "");
			return;
		}
		
		final Object enableDisplayText = data.get("enableDisplayText");

		// Link and busy checks run only on the audio path; the delegated device makes its own
		// checks.
		if (!delegateToDevice) {
			checkHeadsetReceiver();
			if (!connection.isConnected()) {
				onNoDeviceDetected();
				return;
			}
			
			if (ConnectionMonitor.isBusy) {
				onError(ErrorCode.DEVICE_BUSY, "");
				return;
			}
		}

		// Terminal time must be exactly 12 characters; each pair is parsed as decimal into one
		// byte, giving six bytes.
		if (terminalTime != null && terminalTime.length() != 12) {
			onError(ErrorCode.INPUT_INVALID_FORMAT, "");
			return;
		}
		
		int checkTimeout = -1;
		int setAmountTimeout1 = -1;
		int selectApplicationTimeout1 = -1;
		int finalConfirmTimeout1 = -1;
		int onlineProcessTimeout1 = -1;
		int pinEntryTimeout1 = -1;
		
		// When any timeout is given, the missing ones take defaults: check card 60, set amount 30,
		// select application 10, final confirm 10, online process 15, PIN entry 60 seconds.
		if (checkCardTimeout != null || setAmountTimeout != null || selectApplicationTimeout != null || onlineProcessTimeout != null || finalConfirmTimeout != null || pinEntryTimeout != null) {
			try {
				if (checkCardTimeout == null || checkCardTimeout.equalsIgnoreCase(""))
					checkTimeout = 60;
				else {
					checkTimeout = Integer.parseInt(checkCardTimeout);
				}
			} catch (Exception e) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}
			try {
				if (setAmountTimeout == null || setAmountTimeout.equalsIgnoreCase(""))
					setAmountTimeout1 = 30;
				else {
					setAmountTimeout1 = Integer.parseInt(setAmountTimeout);
				}
			} catch (Exception e) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}
			try {
				if (selectApplicationTimeout == null || selectApplicationTimeout.equalsIgnoreCase(""))
					selectApplicationTimeout1 = 10;
				else {
					selectApplicationTimeout1 = Integer.parseInt(selectApplicationTimeout);
				}
			} catch (Exception e) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}
			try {
				if (finalConfirmTimeout == null || finalConfirmTimeout.equalsIgnoreCase(""))
					finalConfirmTimeout1 = 10;
				else {
					finalConfirmTimeout1 = Integer.parseInt(finalConfirmTimeout);
				}
			} catch (Exception e) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}
			try {
				if (onlineProcessTimeout == null || onlineProcessTimeout.equalsIgnoreCase(""))
					onlineProcessTimeout1 = 15;
				else {
					onlineProcessTimeout1 = Integer.parseInt(onlineProcessTimeout);
				}
			} catch (Exception e) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}
			try {
				if (pinEntryTimeout == null || pinEntryTimeout.equalsIgnoreCase(""))
					pinEntryTimeout1 = 60;
				else {
					pinEntryTimeout1 = Integer.parseInt(pinEntryTimeout);
				}
			} catch (Exception e) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}
			
			if (checkTimeout < 0 || checkTimeout > 65535 || 
					setAmountTimeout1 < 0 || setAmountTimeout1 > 65535 || 
					selectApplicationTimeout1 < 0 || selectApplicationTimeout1 > 65535 || 
					finalConfirmTimeout1 < 0 || finalConfirmTimeout1 > 65535 || 
					onlineProcessTimeout1 < 0 || onlineProcessTimeout1 > 65535 || 
					pinEntryTimeout1 < 0 || pinEntryTimeout1 > 65535) {
				onError(ErrorCode.INPUT_OUT_OF_RANGE, "");
				return;
			}
		}

		byte[] tempTime = null;
		if (terminalTime != null) {
			try {
				// Values such as "2A" make Integer.parseInt throw, which is reported as a format
				// error.
				tempTime = new byte[terminalTime.length() / 2];
				for (int i = 0; i < terminalTime.length() - 1; i += 2) {
					tempTime[i / 2] = (byte) (Integer
							.parseInt(terminalTime.substring(i, i + 2)) & 0xff);
				}
			} catch (Exception e) {
				onError(ErrorCode.INPUT_INVALID_FORMAT, "");
				return;
			}
		}

		final byte[] terminalTime1 = tempTime;
		final int setAmountTimeout2 = setAmountTimeout1;
		final int checkCardTimeout2 = checkTimeout;
		final int selectApplicationTimeout2 = selectApplicationTimeout1;
		final int finalConfirmTimeout2 = finalConfirmTimeout1;
		final int onlineProcessTimeout2 = onlineProcessTimeout1;

		// The command is built and sent on a worker thread so that awaitKsn can block without
		// holding up the caller; errors found there are reported through onError too.
		new Thread(new Runnable() {
			public void run() {
				if (awaitKsn()) {
					if (delegateToDevice) {
						Hashtable<String, Object> emv = new Hashtable<String, Object>();

						com.bbpos.device.DeviceController.EmvOption startOption = DeviceDataConverter.toSdkStartOption(preferredEMVOption);
						if (startOption != null)
							emv.put("emvOption", startOption);

						com.bbpos.device.DeviceController.CheckCardMode checkCardMode2 = DeviceDataConverter.toSdkCheckCardMode(checkCardMode);
						if (checkCardMode2 != null) {
							emv.put("checkCardMode", checkCardMode2);
						}

						if (terminalTime != null) {
							emv.put("terminalTime", terminalTime);
						}

						if (checkCardTimeout != null) {
							emv.put("checkCardTimeout", checkCardTimeout);
						}

						if (setAmountTimeout != null) {
							emv.put("setAmountTimeout", setAmountTimeout);
						}

						if (selectApplicationTimeout != null) {
							emv.put("selectApplicationTimeout", selectApplicationTimeout);
						}

						if (finalConfirmTimeout != null) {
							emv.put("finalConfirmTimeout", finalConfirmTimeout);
						}

						if (onlineProcessTimeout != null) {
							emv.put("onlineProcessTimeout", onlineProcessTimeout);
						}

						if (pinEntryTimeout != null) {
							emv.put("pinEntryTimeout", pinEntryTimeout);
						}
						
						if (orderID != null) {
							emv.put("orderID", orderID);
						}
						
						if (randomNumber != null) {
							emv.put("randomNumber", randomNumber);
						}

						if (enableDisplayText != null) {
							emv.put("enableDisplayText", enableDisplayText);
						}
						
						// The delegated request gets the amount as strings, and the shared fields
						// are reset right after so they are used only once.
						if (transactionType != null) {
							com.bbpos.device.DeviceController.TransactionType e_transactionType = DeviceDataConverter.toSdkTransactionType(transactionType);
							if (e_transactionType == null) {
								onError(ErrorCode.INPUT_INVALID, "");
								return;
							}
							
							emv.put("transactionType", e_transactionType);
							emv.put("currencyCode", currencyCode);
							emv.put("amount", amountValue);
							emv.put("cashbackAmount", cashbackValue);
							amountValue = "0";
							cashbackValue = "0";
							transactionType = null;
							currencyCode = "";
						}
						
						if (data.containsKey("encOnlineMessageTags")) {
							emv.put("encOnlineMessageTags", data.get("encOnlineMessageTags"));
						}
						if (data.containsKey("encBatchDataTags")) {
							emv.put("encBatchDataTags", data.get("encBatchDataTags"));
						}
						if (data.containsKey("encReversalDataTags")) {
							emv.put("encReversalDataTags", data.get("encReversalDataTags"));
						}
						if (data.containsKey("encPinKey")) {
							emv.put("encPinKey", data.get("encPinKey"));
						}
						if (data.containsKey("encDataKey")) {
							emv.put("encDataKey", data.get("encDataKey"));
						}
						if (data.containsKey("encMacKey")) {
							emv.put("encMacKey", data.get("encMacKey"));
						}
						if (data.containsKey("data")) {
							emv.put("data", data.get("data"));
						}
						if (data.containsKey("agnosInitTransactionParameter")) {
							emv.put("agnosInitTransactionParameter", data.get("agnosInitTransactionParameter"));
						}
						if (data.containsKey("disableQuickChip")) {
							emv.put("disableQuickChip", data.get("disableQuickChip"));
						}
						if (data.containsKey("currencyExponent")) {
							emv.put("currencyExponent", data.get("currencyExponent"));
						}
						if (data.containsKey("qrCodeData")) {
							emv.put("qrCodeData", data.get("qrCodeData"));
						}

						device.startEmv(emv);
					} else {
						audioBufferController.prepare();

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						baos.write(ConnectionMonitor.emvCommandPrefix);
						if (preferredEMVOption == EmvOption.START) {
							baos.write(0x00);
						} else if (preferredEMVOption == EmvOption.START_WITH_FORCE_ONLINE) {
							baos.write(0x01);
						} else {
							baos.write(0x01);
						}
						byte[] tempData;

						// The command layout depends on where deviceResponse falls among these thresholds;
						// command -121 carries the terminal time, command -122 does not.
						DeviceCommand command;
						// deviceResponse is compared as a byte string against three ascending
						// thresholds; each band selects a different payload layout, and a value
						// below the first band gets the shortest command with no terminal time.
						if (compareBytes(deviceResponse, ByteUtil.hexToBytes("070963")) < 0) {
							pendingOnlineData = terminalTime1;
							command = new DeviceCommand((byte) -122, baos.toByteArray());
						} else if (compareBytes(deviceResponse, ByteUtil.hexToBytes("070963")) >= 0 && compareBytes(deviceResponse, ByteUtil.hexToBytes("070B61")) < 0) {
							if (terminalTime1 == null) {
								command = new DeviceCommand((byte) -122, baos.toByteArray());
							} else {
								// Terminal time goes first, then a one-byte flag: 1 means amount
								// fields follow, 0 means none.
								baos.write(terminalTime1, 0, terminalTime1.length);
								if (transactionType != null) {
									baos.write(1);
									byte[] transactionData = buildTransactionData();
									baos.write(transactionData, 0, transactionData.length);
									
									// Amount fields are single-use: once written into a command
									// they are reset, so a later call without amount keys will not
									// resend them.
									amountValue = "0";
									cashbackValue = "0";
									transactionType = null;
									currencyCode = "";
									amountPending = false;
								} else {
									baos.write(0);
								}
								command = new DeviceCommand((byte) -121, baos.toByteArray());
							}
						} else if (compareBytes(deviceResponse, ByteUtil.hexToBytes("070B61")) >= 0 && compareBytes(deviceResponse, ByteUtil.hexToBytes("070B63")) < 0) {
							if (terminalTime1 == null) {
								pendingOnlineData = terminalTime1;
								command = new DeviceCommand((byte) -122, baos.toByteArray());
							} else {
								baos.write(terminalTime1, 0, terminalTime1.length);
								if (transactionType != null) {
									baos.write(1);
									byte[] transactionData = buildTransactionData();
									baos.write(transactionData, 0, transactionData.length);
									
									amountValue = "0";
									cashbackValue = "0";
									transactionType = null;
									currencyCode = "";
									amountPending = false;
								} else {
									baos.write(0);
								}
								// Timeouts are sent only when at least one timeout key was
								// supplied; otherwise they stay at -1 and the block is left out
								// completely.
								if (setAmountTimeout2 >= 0) {
									baos.write((setAmountTimeout2 >> 8) & 0xFF);
									// Each timeout is written as two big-endian bytes, which is
									// why the range check above caps every value at 65535; for
									// example 300 becomes 0x01 0x2C.
									baos.write(setAmountTimeout2 & 0xFF);
									baos.write((checkCardTimeout2 >> 8) & 0xFF);
									baos.write(checkCardTimeout2 & 0xFF);
									baos.write((selectApplicationTimeout2 >> 8) & 0xFF);
									baos.write(selectApplicationTimeout2 & 0xFF);
									baos.write((finalConfirmTimeout2 >> 8) & 0xFF);
									baos.write(finalConfirmTimeout2 & 0xFF);
									baos.write((onlineProcessTimeout2 >> 8) & 0xFF);
									baos.write(onlineProcessTimeout2 & 0xFF);
								}
								command = new DeviceCommand((byte) -121, baos.toByteArray());
							}
						} else if (compareBytes(deviceResponse, ByteUtil.hexToBytes("070B63")) >= 0) {
							if (terminalTime1 == null) {
								pendingOnlineData = terminalTime1;
								
								if (setAmountTimeout2 >= 0) {
									baos.write((setAmountTimeout2 >> 8) & 0xFF);
									baos.write(setAmountTimeout2 & 0xFF);
									baos.write((checkCardTimeout2 >> 8) & 0xFF);
									baos.write(checkCardTimeout2 & 0xFF);
									baos.write((selectApplicationTimeout2 >> 8) & 0xFF);
									baos.write(selectApplicationTimeout2 & 0xFF);
									baos.write((finalConfirmTimeout2 >> 8) & 0xFF);
									baos.write(finalConfirmTimeout2 & 0xFF);
									baos.write((onlineProcessTimeout2 >> 8) & 0xFF);
									baos.write(onlineProcessTimeout2 & 0xFF);
								}

								if (orderID != null) {
									if (!DeviceDataConverter.isHexString(orderID)) {
										onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
										return;
									}
									tempData = ByteUtil.hexToBytes(orderID);
									// The order ID is sent as a one-byte length followed by its
									// bytes, so it must be valid hex; an absent ID is sent as a
									// single zero length byte.
									baos.write(tempData.length);
									baos.write(tempData, 0, tempData.length);
								} else {
									baos.write(0);
								}

								if (randomNumber != null) {
									if (!DeviceDataConverter.isHexString(randomNumber)) {
										onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
										return;
									}
									tempData = ByteUtil.hexToBytes(randomNumber);
									baos.write(tempData.length);
									baos.write(tempData, 0, tempData.length);
								} else {
									baos.write(0);
								}
								
								command = new DeviceCommand((byte) -122, baos.toByteArray());
							} else {
								baos.write(terminalTime1, 0, terminalTime1.length);
								if (transactionType != null) {
									baos.write(1);
									byte[] transactionData = buildTransactionData();
									baos.write(transactionData, 0, transactionData.length);
									
									amountValue = "0";
									cashbackValue = "0";
									transactionType = null;
									currencyCode = "";
									amountPending = false;
								} else {
									baos.write(0);
								}
								// In this band an extra zero byte sits between the transaction
								// data and the timeouts; the device layout expects it, so removing
								// it shifts every later field.
								baos.write(0x00);
								
								if (setAmountTimeout2 >= 0) {
									baos.write((setAmountTimeout2 >> 8) & 0xFF);
									baos.write(setAmountTimeout2 & 0xFF);
									baos.write((checkCardTimeout2 >> 8) & 0xFF);
									baos.write(checkCardTimeout2 & 0xFF);
									baos.write((selectApplicationTimeout2 >> 8) & 0xFF);
									baos.write(selectApplicationTimeout2 & 0xFF);
									baos.write((finalConfirmTimeout2 >> 8) & 0xFF);
									baos.write(finalConfirmTimeout2 & 0xFF);
									baos.write((onlineProcessTimeout2 >> 8) & 0xFF);
									baos.write(onlineProcessTimeout2 & 0xFF);
								}

								if (orderID != null) {
									if (!DeviceDataConverter.isHexString(orderID)) {
										onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
										return;
									}
									tempData = ByteUtil.hexToBytes(orderID);
									baos.write(tempData.length);
									baos.write(tempData, 0, tempData.length);
								} else {
									baos.write(0);
								}

								if (randomNumber != null) {
									if (!DeviceDataConverter.isHexString(randomNumber)) {
										onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
										return;
									}
									tempData = ByteUtil.hexToBytes(randomNumber);
									baos.write(tempData.length);
									baos.write(tempData, 0, tempData.length);
								} else {
									baos.write(0);
								}
								
								command = new DeviceCommand((byte) -121, baos.toByteArray());
							}
						} else {
							onError(ErrorCode.UNKNOWN, "");
							return;
						}
						
						// A false return from sendCommand is reported as DEVICE_BUSY.
						boolean isSent = sendCommand(command);

						if (!isSent) {
							onError(ErrorCode.DEVICE_BUSY, "");
						}
					}
				}
			}
		}).start();
	}

}
