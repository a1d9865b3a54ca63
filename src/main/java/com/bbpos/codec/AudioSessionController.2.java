package com.bbpos.codec;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.List;

/**
 * Shared static state links the send threads, which block in awaitKsn, to the reply path, which
 * calls setKsnAndNotify. The AID tables and their offset and index fields track progress through a
 * batch APDU exchange.
 */
class AudioSessionController {

    protected static final Object lock = new Object();
    protected static byte[] writeData = null;

    private static ConnectionReceiver connection;

    protected static Hashtable<Integer, String[]> aidTable = null;
    protected static String[] aidExtraData = null;
    private static int[] aidKeys = null;
    private static Hashtable<Integer, String> aidResults;
    private static String[] aidList;
    private static int aidOffset = 0, aidIndex = 0;
    private static boolean commandAllowed;

    /**
     * The {@code ReaderTypes.ReaderListener} instance to handle the procces of transaction
     */
    protected static ReaderTypes.ReaderListener deviceListener;
    private static AudioRecorder audioRecorder;
    private static AudioBufferController audioBufferController;
    private static Handler handler;

    private static boolean audioStopRequested = false;
    protected static boolean audioStarted = false;

    protected static boolean delegateToDevice = false;

    /**
     * Sends the next queued hex command to the device, or reports the collected
     * responses once every command has been sent
     */
    protected void sendNextHexCommand() {

        // While unsent entries remain in aidExtraData, the next one is sent. Once every entry has
        // been sent, or if either table is null, the responses collected in aidResults are
        // reported instead.
        if (aidTable != null && aidExtraData != null && aidOffset < aidExtraData.length) {
            // The connection and busy checks run only when delegateToDevice is false. Otherwise
            // the command goes straight to the send thread.
            if (!delegateToDevice) {
                checkHeadsetReceiver();
                boolean connected = connection.isConnected();
                if (!connected) {
                    onNoDeviceDetected();
                    return;
                } else if (ConnectionMonitor.isBusy) {
                    onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            // Runs on a new thread because awaitKsn can block until the device replies, and the
            // caller must not be held up that long.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (awaitKsn()) {

                        audioBufferController.reset();

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        if (!DeviceDataConverter.isHexString(aidExtraData[aidOffset])) {
                            onError(ReaderTypes.ErrorCode.INPUT_INVALID, "Invalid HEX string");
                            return;
                        }
                        byte[] data = ByteUtil.hexToBytes(aidExtraData[aidOffset]);
                        // aidOffset advances only after the string passed the hex check. An
                        // invalid entry reports INPUT_INVALID and leaves the offset on that same
                        // entry.
                        aidOffset++;

                        // Frame layout: header, 0x1B, 0xFF, 0x00, 0x00, a two-byte length with the
                        // high byte first, then the payload. For example, a 300-byte payload gives
                        // the length bytes 0x01 0x2C.
                        bos.write(ConnectionMonitor.commandHeader);
                        bos.write(0x1B);
                        bos.write(0xFF);
                        bos.write(0x00);
                        bos.write(0x00);
                        // Only the low 16 bits of the length are written, so the two bytes can
                        // describe at most 65535 payload bytes.
                        bos.write((data.length >> 8) & 0xFF);
                        bos.write(data.length & 0xFF);
                        bos.write(data, 0, data.length);

                        DeviceCommand dc = new DeviceCommand((byte) 0x76, bos.toByteArray());

                        boolean commandSentResult = sendCommand(dc);

                        if (!commandSentResult) {
                            onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
            }).start();

        } else {
            notifyViposBatchExchangeApduResult(aidResults);
        }
    }

    /**
     * Stores an APDU response and continues the batch exchange
     *
     * @param cardResponse The response from the card
     */
    protected void handleApduResponse(String cardResponse) {
        // The response is stored under the key at the current aidIndex, and then the index moves
        // on. aidKeys must therefore have at least as many entries as aidList.
        aidResults.put(aidKeys[aidIndex], cardResponse);
        aidIndex++;

        // While entries of aidList remain, the next one is sent through sendHexData.
        if (aidIndex < aidList.length) {
            sendHexData();
        }

        // After the last entry in aidList, the final response decides what happens next. A status
        // that does not end in "9000" stops the batch and reports the results collected so far. A
        // "9000" status moves on to the next hex command.
        if (aidIndex >= aidList.length) {
            // This stores the same response again under the same key that was written above, so
            // the table does not change.
            aidResults.put(aidKeys[aidIndex - 1], cardResponse);
            if (!cardResponse.endsWith("9000")) {
                notifyViposBatchExchangeApduResult(aidResults);
            } else {
                sendNextHexCommand();
            }
        }
    }

    /**
     * Handles a single APDU response, either as part of a batch exchange or on its own
     *
     * @param cardResponse The response from the card
     */
    protected void handleSingleResponse(String cardResponse) {
        // A non-null aidExtraData means a batch exchange is in progress. Without it, the response
        // is reported as a single VIPOS exchange.
        if (aidExtraData != null) {
            // Requires aidIndex to be at least 1 here, because the response is filed under the key
            // of the entry sent most recently.
            aidResults.put(aidKeys[aidIndex - 1], cardResponse);
            if (!cardResponse.endsWith("9000")) {
                notifyViposBatchExchangeApduResult(aidResults);
            } else {
                sendNextHexCommand();
            }
        } else {
            notifyViposExchangeApduResult(cardResponse);
        }
    }

    /**
     * Blocks the current thread until it gets a response from the device
     *
     * @return Whether or not the device responded
     */
    protected boolean awaitKsn() {
        boolean commandSentResult = false;

        if (writeData == null) {
            DeviceCommand dc = new DeviceCommand((byte) 0x50, new byte[]{
                    ConnectionMonitor.commandHeader, 0x00, (byte) 0xFA
            });

            commandSentResult = sendCommand(dc);

            if (!commandSentResult) {
                onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                return false;
            }

            synchronized (lock) {
                try {
                    // Waits until setKsnAndNotify stores writeData and calls notify. An interrupt
                    // ends the wait early and is ignored, so the return value below is the only
                    // sign of whether a reply came.
                    lock.wait();
                } catch (InterruptedException ie) {
                }
            }
        }
        return writeData != null;
    }

    /**
     * Returns true once the work has been handed to the background thread, not when the cancel
     * completes. It returns false only when no device is connected.
     */
    protected boolean sendCancelCommand() {

        final boolean connected = connection.isConnected();

        if (!connected) {
            onNoDeviceDetected();
            return false;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (awaitKsn()) {
                    // While audio is running, a busy session is cancelled by stopping the recorder
                    // and cancelling the pending task, and no 0x08 command is sent. When audio is
                    // running but the session is not busy, nothing is done.
                    if (audioStarted) {
                        if (ConnectionMonitor.isBusy) {
                            audioRecorder.stop();
                            ConnectionMonitor.cancelPendingTask();
                        }
                    } else {
                        audioBufferController.reset();

                        boolean commandSentResult = sendCommand(new DeviceCommand((byte) 0x08, new byte[]{ConnectionMonitor.commandHeader}));
                        if (!commandSentResult) {
                            onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
            }
        }).start();

        return true;
    }

    /**
     * Sends command 0x4A with the command header placed before the given bytes. Like
     * sendCancelCommand, it returns true as soon as the thread starts, and while audio is running
     * it only cancels a busy session.
     */
    protected boolean sendCommandBytes(final byte[] data) {

        final boolean connected = connection.isConnected();
        if (!connected) {
            onNoDeviceDetected();
            return false;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (awaitKsn()) {
                    if (audioStarted) {
                        if (ConnectionMonitor.isBusy) {
                            audioRecorder.stop();
                            ConnectionMonitor.cancelPendingTask();
                        }
                    } else {
                        audioBufferController.reset();

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        baos.write(ConnectionMonitor.commandHeader);
                        baos.write(data, 0, data.length);
                        byte[] sentData = baos.toByteArray();

                        boolean commandSentResult = sendCommand(new DeviceCommand((byte) 0x4A, sentData));
                        if (!commandSentResult) {
                            onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
            }
        }).start();
        return true;
    }

    /**
     * writeData is assigned before notify so that the thread woken in awaitKsn sees the new value
     * and its check of writeData returns true.
     */
    protected void setKsnAndNotify(byte[] data) {
        writeData = data;
        refreshSettings(false);

        // notify wakes only one waiter. If several threads are blocked in awaitKsn, the others
        // keep waiting until further notifies arrive.
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Does nothing once an audio stop has been requested.
     */
    protected void sendPacket(DeviceCommand deviceCommand) {

        if (audioStopRequested) {
            return;
        }
        // Command 0x4E is only queued while the recorder reports state -1
        if (
                (deviceCommand.getCommand() != 0x4E)
                        ||
                        (audioRecorder.getState() == -1)) {

            // The recorder is stopped before queuing when the command differs from the one
            // currently in the buffer, or when this is the first packet (index 0) of a command.
            // Later packets of the same command are queued without a restart.
            if (audioBufferController.getCurrentCommand() != deviceCommand.getCommand()
                    || deviceCommand.getPacketIndex() == 0) {
                audioRecorder.stop();
            }

            audioBufferController.queueCommand(deviceCommand);
        }

    }

    /**
     * Send an event to the listener when the device is waiting for card swipe
     *
     * @param checkCardMode The {@code ReaderTypes.CheckCardMode} enum
     */
    protected void onWaitingForCard(final ReaderTypes.CheckCardMode checkCardMode) {
        DeviceLogger.debug("[EmvSwipe] [onWaitingForCard] checkCardMode : " + checkCardMode);
        // Listener callbacks are posted to handler, so they run on the handler's thread and not on
        // the thread that received the device data.
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onWaitingForCard(checkCardMode);
            }
        });
    }

    /**
     * Send an event to the listener when online process data is ready to be retrieved
     */
    protected void notifyOnlineProcessData() {
        DeviceLogger.debug("[EmvSwipe] [onOnlineProcessDataDetected]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onOnlineProcessDataDetected();
            }
        });
    }

    /**
     * Send an event to the listener when batch data is ready to be retrieved
     */
    protected void notifyBatchData() {
        DeviceLogger.debug("[EmvSwipe] [onBatchDataDetected]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onBatchDataDetected();
            }
        });
    }

    protected void notifyReversalData() {
        DeviceLogger.debug("[EmvSwipe] [onReversalDataDetected]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReversalDataDetected();
            }
        });
    }

    /**
     * Reports the result of checkCard without decoded data
     *
     * @param cardStatus The {@code ReaderTypes.CardStatus} instance
     */
    protected void notifyCheckCardStatus(ReaderTypes.CardStatus cardStatus) {
        DeviceLogger.debug("[EmvSwipe] [onReturnCheckCardResult] cardStatus : " + cardStatus);
        notifyCheckCardResult(cardStatus, null);
    }

    protected void onReturnEncryptPinResult(final boolean isSuccess, final Hashtable<String, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEncryptPinResult] isSuccess : " + isSuccess + ", data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnEncryptPinResult(isSuccess, data);
            }
        });
    }

    protected void onReturnEncryptDataResult(final boolean isSuccess, final Hashtable<String, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEncryptDataResult] isSuccess : " + isSuccess + ", data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnEncryptDataResult(isSuccess, data);
            }
        });
    }

    /**
     * Reports the result of checkCard to the listener
     *
     * @param cardStatus The {@code ReaderTypes.CardStatus} instance
     * @param data       A Hashtable containing payment information.
     */
    protected void notifyCheckCardResult(final ReaderTypes.CardStatus cardStatus, final Hashtable<String, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnCheckCardResult] cardStatus : " + cardStatus + ", decodeData : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnCheckCardResult(cardStatus, data);
            }
        });
    }

    /**
     * Called when canceling checkCard finishes
     *
     * @param isSuccess Whether or not canceling checkCard is successful
     */
    protected void onReturnCancelCheckCardResult(final boolean isSuccess) {
        DeviceLogger.debug("[EmvSwipe] [onReturnCancelCheckCardResult] isSuccess : " + isSuccess);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnCancelCheckCardResult(isSuccess);
            }
        });
    }

    /**
     * Reports the result of startEmv with an empty KSN
     *
     * @param result The result of startEmv
     */
    protected void notifyStartEmvResult(final ReaderTypes.EmvData result) {
        // Reports the result with an empty string as the KSN.
        DeviceLogger.debug("[EmvSwipe] [onReturnStartEmvResult] result : " + result);
        notifyStartEmvResultWithKsn(result, "");
    }

    /**
     * Reports the result of startEmv with the KSN
     *
     * @param result The result of startEmv in the {@code ReaderTypes.EmvData} enum
     * @param ksn    The session's KSN
     */
    protected void notifyStartEmvResultWithKsn(final ReaderTypes.EmvData result, final String ksn) {
        DeviceLogger.debug("[EmvSwipe] [onReturnStartEmvResult] result : " + result + ", ksn : " + ksn);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnStartEmvResult(result, ksn);
            }
        });
    }

    /**
     * Called when getting device info finishes
     *
     * @param deviceInfoTable A Hashtable containing the device info
     */
    protected void onReturnDeviceInfo(final Hashtable<String, String> deviceInfoTable) {
        DeviceLogger.debug("[EmvSwipe] [onReturnDeviceInfo] deviceInfoTable : " + deviceInfoTable);
        // While a session is busy, the device info completes the pending task and is not passed to
        // the listener.
        if (ConnectionMonitor.isBusy) {
            audioRecorder.stop();
            ConnectionMonitor.completePendingTask(true);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onReturnDeviceInfo(deviceInfoTable);
                }
            });
        }
    }

    /**
     * Reports the CAPK list read from the card reader
     *
     * @param capkList The list of CAPKs received from the card reader
     */
    protected void onReturnCAPKList(final List<Capk> capkList) {
        DeviceLogger.debug("[EmvSwipe] [onReturnCAPKList] capkList : " + capkList);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnCAPKList(capkList);
            }
        });
    }

    protected void notifyCapkDetail(final Capk capk) {
        DeviceLogger.debug("[EmvSwipe] [onReturnCAPKDetail] capk : " + capk);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnCAPKDetail(capk);
            }
        });
    }

    protected void onReturnCAPKLocation(final String result) {
        DeviceLogger.debug("[EmvSwipe] [onReturnCAPKLocation] location : " + result);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnCAPKLocation(result);
            }
        });
    }

    protected void onReturnUpdateCAPKResult(final boolean result) {
        DeviceLogger.debug("[EmvSwipe] [onReturnUpdateCAPKResult] isSuccess : " + result);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnUpdateCAPKResult(result);
            }
        });
    }

    protected void onReturnEmvReportList(final Hashtable<String, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEmvReportList] data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnEmvReportList(data);
            }
        });
    }

    protected void onReturnEmvReport(final String data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEmvReport] tlv : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnEmvReport(data);
            }
        });
    }

    /**
     * Reports the result of doTransaction
     *
     * @param transactionResult The result of doTransaction
     * @param data              A Hashtable containing the information returned from the card reader
     */
    protected void notifyTransactionResult(final ReaderTypes.CardInfo transactionResult, final Hashtable<String, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnTransactionResult] transResult : " + transactionResult + ", data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnTransactionResult(transactionResult, data);
            }
        });
    }

    /**
     * Reports the batch data
     *
     * @param tlv The TLV-encoded batch data
     */
    protected void onReturnBatchData(final String tlv) {
        DeviceLogger.debug("[EmvSwipe] [onReturnBatchData] tlv : " + tlv);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnBatchData(tlv);
            }
        });
    }

    /**
     * Reports the transaction log
     *
     * @param tlv The TLV-encoded transaction log
     */
    protected void notifyTransactionLog(final String tlv) {
        DeviceLogger.debug("[EmvSwipe] [onReturnTransactionLog] + tlv : " + tlv);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnTransactionLog(tlv);
            }
        });
    }

    protected void onReturnReversalData(final String tlv) {
        DeviceLogger.debug("[EmvSwipe] [onReturnReversalData] tlv : " + tlv);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnReversalData(tlv);
            }
        });
    }

    protected void onReturnPowerOnIccResult(final boolean isSuccess, final String ksn, final String atr, final int atrLength) {
        DeviceLogger.debug("[EmvSwipe] [onReturnPowerOnIccResult] isSuccess : " + isSuccess + ", ksn : " + ksn + ", atr : " + atr + ", atrLength : " + atrLength);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnPowerOnIccResult(isSuccess, ksn, atr, atrLength);
            }
        });
    }

    protected void onReturnPowerOffIccResult(final boolean isSuccess) {
        DeviceLogger.debug("[EmvSwipe] [onReturnPowerOffIccResult] isSuccess : " + isSuccess);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnPowerOffIccResult(isSuccess);
            }
        });
    }

    /**
     * Notifies the listener that APDU exchange has completed.
     *
     * @param isSuccess    Whether or not the exchange was successful
     * @param apduResponse The APDU response from the card
     * @param apduLength   The APDU response's length
     */
    protected void notifyApduResult(final boolean isSuccess, final String apduResponse, final int apduLength) {
        DeviceLogger.debug("[EmvSwipe] [onReturnApduResult] isSuccess : " + isSuccess + ", apdu : " + apduResponse + ", apduLength : " + apduLength);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnApduResult(isSuccess, apduResponse, apduLength);
            }
        });
    }

    /**
     * Notifies the listener that APDU exchange (with PKCS7 Padding scheme) has completed.
     *
     * @param isSuccess    Whether or not the exchange was successful
     * @param apduResponse The APDU response with PKCS7 Padding scheme from the card
     */
    protected void notifyApduResultWithPkcs7Padding(final boolean isSuccess, final String apduResponse) {
        DeviceLogger.debug("[EmvSwipe] [onReturnApduResultWithPkcs7Padding] isSuccess : " + isSuccess + ", apdu : " + apduResponse);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnApduResultWithPkcs7Padding(isSuccess, apduResponse);
            }
        });
    }

    /**
     * Notifies the listener that VIPOS APDU exchange has completed.
     *
     * @param apduResponse The APDU response from the card
     */
    protected void notifyViposExchangeApduResult(final String apduResponse) {
        DeviceLogger.debug("[EmvSwipe] [onReturnViposExchangeApduResult] apdu : " + apduResponse);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnViposExchangeApduResult(apduResponse);
            }
        });
    }

    /**
     * Notifies the listener that VIPOS batch APDU exchange has completed.
     *
     * @param data The collected APDU responses
     */
    protected void notifyViposBatchExchangeApduResult(final Hashtable<Integer, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnViposBatchExchangeApduResult] data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnViposBatchExchangeApduResult(data);
            }
        });
    }

    protected void notifyEmvCardBalance(final boolean isSuccess, final String tlv) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEmvCardBalance] isSuccess : " + isSuccess + ", tlv : " + tlv);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnEmvCardBalance(isSuccess, tlv);
            }
        });
    }

    protected void onReturnEmvCardDataResult(final boolean isSuccess, final String tlv) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEmvCardDataResult] isSuccess : " + isSuccess + ", tlv : " + tlv);
        // When commandAllowed is set, the card data is reduced to a card number instead of being
        // reported as raw TLV.
        if (commandAllowed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isSuccess) {
                        deviceListener.onReturnEmvCardNumber(false, "");
                    } else {
                        String maskedPan = decodeTlv(tlv).get("maskedPAN");
                        // A failed read and TLV data with no maskedPAN tag are reported the same
                        // way, as false with an empty string.
                        if (maskedPan == null) {
                            deviceListener.onReturnEmvCardNumber(false, "");
                        } else {
                            // Both f and F filler digits become X, and trailing X characters are
                            // then removed. For example, "4111FFFF1111FFFF" becomes
                            // "4111XXXX1111": the inner mask is kept and the trailing filler is
                            // dropped.
                            String extractedPAN = maskedPan.replaceAll("f", "X").replaceAll("F", "X");
                            while (extractedPAN.endsWith("X")) {
                                extractedPAN = extractedPAN.substring(0, extractedPAN.length() - 1);
                            }
                            deviceListener.onReturnEmvCardNumber(true, extractedPAN);
                        }
                    }
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onReturnEmvCardDataResult(isSuccess, tlv);
                }
            });
        }
    }

    protected void onReturnEmvCardNumber(final boolean isSuccess, final String cardNumber) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEmvCardNumber] cardNumber : " + cardNumber);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnEmvCardNumber(isSuccess, cardNumber);
            }
        });
    }

    protected void notifyEmvLoadLog(final String[] validLoadLogs) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEmvLoadLog] loadLogs : " + validLoadLogs);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnEmvLoadLog(validLoadLogs);
            }
        });
    }

    protected void notifyEmvTransactionLog(final String[] log) {
        DeviceLogger.debug("[EmvSwipe] [onReturnEmvTransactionLog] transactionLogs : " + log);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnEmvTransactionLog(log);
            }
        });
    }

    /**
     * This only logs the result. The listener is not called.
     */
    protected void notifyPowerOnNfcResult(final boolean isSuccess, final String atr, final int atrLength) {
        DeviceLogger.debug("[EmvSwipe] [onReturnPowerOnNfcResult] isSuccess : " + isSuccess + ", response : " + atr + ", responseLength : " + atrLength);
    }

    protected void notifyPowerOffNfcResult(final boolean isSuccess) {
        DeviceLogger.debug("[EmvSwipe] [onReturnPowerOffNfcResult] isSuccess : " + isSuccess);
    }

    /**
     * This only logs the result. The listener is not called.
     */
    void notifyNfcDataResult(final ReaderTypes.NfcExchangeStatus status, final String apdu, final int length) {
        DeviceLogger.debug("[EmvSwipe] [onReturnNfcDataResult] nfcDataExchangeStatus : " + status + ", data : " + apdu + ", dataLength : " + length);
    }

    protected void onReturnNfcDataExchangeResult(final boolean isSuccess, final Hashtable<String, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnNfcDataExchangeResult] isSuccess : " + isSuccess + ", data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnNfcDataExchangeResult(isSuccess, data);
            }
        });
    }

    protected void notifyNfcDetectCardResult(final ReaderTypes.NfcDetectResult nfcDetectCardResult, final Hashtable<String, Object> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnNfcDetectCardResult] nfcDetectCardResult : " + nfcDetectCardResult + ", data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnNfcDetectCardResult(nfcDetectCardResult, data);
            }
        });
    }

    /**
     * This only logs the result. The listener is not called.
     */
    void notifyFelicaCardDataResult(final ReaderTypes.NfcExchangeStatus nfcDataExchangeStatus, final String result) {
        DeviceLogger.debug("[EmvSwipe] [onReturnFelicaCardDataResult] nfcDataExchangeStatus : " + nfcDataExchangeStatus + ", result : " + result);
    }

    protected void notifyKsn(final Hashtable<String, String> ksnTable) {
        DeviceLogger.debug("[EmvSwipe] [onReturnKsn] ksnTable : " + ksnTable);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnKsn(ksnTable);
            }
        });

    }

    protected void notifyUpdateTerminalSettingResult(final ReaderTypes.TerminalSettingStatus terminalSettingStatus) {
        DeviceLogger.debug("[EmvSwipe] [onReturnUpdateTerminalSettingResult] terminalSettingStatus : " + terminalSettingStatus);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnUpdateTerminalSettingResult(terminalSettingStatus);
            }
        });
    }

    protected void notifyReadTerminalSettingResult(final ReaderTypes.TerminalSettingStatus terminalSettingStatus, final String terminalConfiguration) {
        DeviceLogger.debug("[EmvSwipe] [onReturnReadTerminalSettingResult] terminalSettingStatus : " + terminalSettingStatus + ", value : " + terminalConfiguration);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnReadTerminalSettingResult(terminalSettingStatus, terminalConfiguration);
            }
        });
    }

    protected void onReturnReadTerminalSettingResult(final Hashtable<String, Object> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnReadTerminalSettingResult] data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnReadTerminalSettingData(data);
            }
        });

    }

    protected void onReturnUpdateAIDResult(final Hashtable<String, ReaderTypes.TerminalSettingStatus> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnUpdateAIDResult] data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnUpdateAIDResult(data);
            }
        });
    }

    protected void onReturnReadAIDResult(final Hashtable<String, Object> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnReadAIDResult] data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {

                deviceListener.onReturnReadAIDResult(data);
            }
        });
    }

    protected void notifyInjectMasterKeyResult(final boolean isSuccess, final Hashtable<String, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnInjectMasterKeyResult] isSuccess : " + isSuccess + ", data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // These callbacks reach only listeners that also implement KeyListener. For any
                // other listener the result is dropped without notice.
                if (deviceListener instanceof ReaderListeners.KeyListener) {
                    ((ReaderListeners.KeyListener) deviceListener).onReturnInjectMasterKeyResult(isSuccess, data);
                }
            }
        });

    }

    protected void notifyKeyExchangeResult(final boolean isSuccess, final Hashtable<String, String> data) {
        DeviceLogger.debug("[EmvSwipe] [onReturnKeyExchangeResult] isSuccess : " + isSuccess + ", data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (deviceListener instanceof ReaderListeners.KeyListener) {
                    ((ReaderListeners.KeyListener) deviceListener).onReturnKeyExchangeResult(isSuccess, data);
                }
            }
        });

    }
}
