package com.bbpos.codec;

import android.os.Handler;

import com.bbpos.bbdevice.ota.BBDeviceOTAController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

class AudioSessionController {

    protected static com.bbpos.controller.DeviceController device;
    protected static ReaderTypes.ReaderListener deviceListener;
    protected static final Object lock = new Object();
    private static AudioRecorder audioRecorder;
    private static AudioBufferController audioBufferController;
    private static Handler handler;
    private static ConnectionReceiver connection;
    protected static boolean delegateToDevice = false;
    protected static boolean audioStarted = false;
    protected static double amount = 0;
    private static int appCount = 0;
    private static int appListSize = -1;
    private static boolean amountPending = false;
    private static ReaderTypes.TransactionType2 transactionType = null;
    private static byte[] capkData;
    private static int blockIndex = 0;

    protected void onReturnIntegrityCheckResult(final boolean isSuccess) {
        DeviceLogger.trace("[EmvSwipe] [onReturnIntegrityCheckResult] isSuccess : " + isSuccess);
        // Listener callbacks are posted to the handler so they run on its thread, not the
        // caller's.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (deviceListener instanceof ReaderListeners.KeyListener) {
                    ((ReaderListeners.KeyListener) deviceListener).onReturnIntegrityCheckResult(isSuccess);
                }
            }
        });
    }

    protected void onRequestSelectApplication(final ArrayList<String> appList) {
        DeviceLogger.trace("[EmvSwipe] [onRequestSelectApplication] appList : " + appList);
        // The list size is kept for later use by the selection step, set before the listener is
        // called.
        appListSize = appList.size();
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestSelectApplication(appList);
            }
        });
    }

    protected void onRequestSetAmount() {
        DeviceLogger.trace("[EmvSwipe] [onRequestSetAmount]");
        // With a transaction type already stored, the amount is not requested from the listener;
        // the transaction starts right away.
        if (transactionType != null) {
            startTransaction();
        } else {
            // The pending flag is only set when the session runs itself, not when it hands work to
            // the device.
            if (!delegateToDevice)
                amountPending = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onRequestSetAmount();
                }
            });
        }
    }

    protected void onRequestPinEntry() {
        DeviceLogger.trace("[EmvSwipe] [onRequestPinEntry]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestPinEntry();
            }
        });
    }

    protected void onRequestVerifyId(final String tlv) {
        DeviceLogger.trace("[EmvSwipe] [onRequestVerifyID] tlv : " + tlv);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestVerifyId(tlv);
            }
        });
    }

    protected void onRequestCheckServerConnectivity() {
        DeviceLogger.trace("[EmvSwipe] [onRequestCheckServerConnectivity]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestCheckServerConnectivity();
            }
        });
    }

    protected void onRequestOnlineProcess(final String tlv) {
        DeviceLogger.trace("[EmvSwipe] [onRequestOnlineProcess] tlv : " + tlv);
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceLogger.debug("onRequestOnlineProcess: " + tlv);
                deviceListener.onRequestOnlineProcess(tlv);
            }
        });
    }

    protected void onRequestTerminalTime() {
        DeviceLogger.trace("[EmvSwipe] [onRequestTerminalTime]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestTerminalTime();
            }
        });
    }

    protected void onRequestDisplayText(final ReaderTypes.DisplayText displayText) {
        DeviceLogger.trace("[EmvSwipe] [onRequestDisplayText] displayText : " + displayText);
        // Prompts to enter amount or PIN are not passed to the listener; other display texts are.
        if (displayText != ReaderTypes.DisplayText.ENTER_AMOUNT && displayText != ReaderTypes.DisplayText.ENTER_PIN) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onRequestDisplayText(displayText);
                }
            });
        }
    }

    protected void onRequestClearDisplay() {
        DeviceLogger.trace("[EmvSwipe] [onRequestClearDisplay]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestClearDisplay();
            }
        });
    }

    protected void onRequestReferProcess(final String pan) {
        DeviceLogger.trace("[EmvSwipe] [onRequestReferProcess] pan : " + pan);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestReferProcess(pan);
            }
        });
    }

    protected void onRequestAdviceProcess(final String resultTable) {
        DeviceLogger.trace("[EmvSwipe] [onRequestAdviceProcess] resultTable : " + resultTable);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestAdviceProcess(resultTable);
            }
        });
    }

    protected void onRequestFinalConfirm() {
        DeviceLogger.trace("[EmvSwipe] [onRequestFinalConfirm]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestFinalConfirm();
            }
        });
    }

    protected void onAutoConfigProgressUpdate(final double percentage) {
        DeviceLogger.trace("[EmvSwipe] [onAutoConfigProgressUpdate] percentage : " + percentage);
        // The progress value is stored in the amount field only when the session runs itself.
        if (!delegateToDevice)
            amount = percentage;
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onAutoConfigProgressUpdate(percentage);
            }
        });
    }

    protected void onAutoConfigCompleted(final boolean isDefaultSettings, final String autoConfigSettings) {
        DeviceLogger.trace("[EmvSwipe] [onAutoConfigCompleted] isDefaultSettings : " + isDefaultSettings + ", autoConfigSettings : " + autoConfigSettings);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onAutoConfigCompleted(isDefaultSettings, autoConfigSettings);
            }
        });
    }

    protected void onAutoConfigError(final ReaderTypes.AutoConfigError autoConfigError) {
        DeviceLogger.trace("[EmvSwipe] [onAutoConfigError] autoConfigError : " + autoConfigError);
        // When audioStarted is set, the error is not passed on; the flag is cleared first so one
        // retry of startAudio happens, and a second error reaches the listener.
        if (audioStarted) {
            audioStarted = false;
            device.startAudio();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onAutoConfigError(autoConfigError);
                }
            });
        }
    }

    protected void onBatteryLow(final ReaderTypes.BatteryStatus batteryStatus) {
        DeviceLogger.trace("[EmvSwipe] [onBatteryLow] batteryStatus : " + batteryStatus);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onBatteryLow(batteryStatus);
            }
        });
    }

    protected void onNoDeviceDetected() {
        DeviceLogger.trace("[EmvSwipe] [onNoDeviceDetected]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onNoDeviceDetected();
            }
        });
    }

    protected void onDevicePlugged() {
        DeviceLogger.trace("[EmvSwipe] [onDevicePlugged]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onDevicePlugged();
            }
        });
    }

    protected void onDeviceUnplugged() {
        DeviceLogger.trace("[EmvSwipe] [onDeviceUnplugged]");
        // An unplug during OTA ends the OTA run before recording stops; any failure in that call
        // is ignored.
        if (ReaderTypes.otaInProgress) {
            try {
                BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "");
            } catch (Throwable t) {
            }
        }
        audioRecorder.stopRecording();
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onDeviceUnplugged();
            }
        });
    }

    protected void onDeviceHere(final boolean isHere) {
        DeviceLogger.trace("[EmvSwipe] [onDeviceHere] isHere : " + isHere);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onDeviceHere(isHere);
            }
        });
    }

    protected void onDataReceived(String data) {}

    protected void onError(final ReaderTypes.ErrorCode errorState, final String errorMessage) {
        DeviceLogger.trace("[EmvSwipe] [onError] errorState : " + errorState + ", errorMessage : " + errorMessage);
        // On a communication error, recording stops and one thread waiting on lock is woken so it
        // does not block for the reply that will not come.
        if (errorState == ReaderTypes.ErrorCode.COMM_ERROR) {
            audioRecorder.stopRecording();
            synchronized (lock) {
                lock.notify();
            }
        }
        // During OTA, these error codes end the OTA run with an empty message; the call's own
        // failures are ignored so the error still reaches the listener below.
        if (ReaderTypes.otaInProgress) {
            if (errorState == ReaderTypes.ErrorCode.COMM_ERROR || errorState == ReaderTypes.ErrorCode.CRC_ERROR || errorState == ReaderTypes.ErrorCode.DEVICE_BUSY || errorState == ReaderTypes.ErrorCode.INPUT_INVALID || errorState == ReaderTypes.ErrorCode.UNKNOWN) {
                try {
                    BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "");
                } catch (Throwable t) {
                }
            }
        }
        if (errorState == ReaderTypes.ErrorCode.CMD_NOT_AVAILABLE) {
            if (ReaderTypes.otaInProgress) {
                try {
                    BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "Device cannot support OTA");
                } catch (Throwable t) {
                }
            }
        }
        if (errorState == ReaderTypes.ErrorCode.TIMEOUT) {
            if (ReaderTypes.otaInProgress) {
                try {
                    BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "Device timeout");
                } catch (Throwable t) {
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onError(errorState, errorMessage);
            }
        });
    }

    protected void onPowerDown() {
        DeviceLogger.trace("[EmvSwipe] [onPowerDown]");
        // While an internal command runs, the event only clears that state
        if (ConnectionMonitor.internalCommandRunning) {
            ConnectionMonitor.setInternalCommandRunning(false);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onPowerDown();
                }
            });
        }
    }

    protected void onPowerButtonPressed() {
        DeviceLogger.trace("[EmvSwipe] [onPowerButtonPressed]");
        // While an internal command runs, the event only clears that state.
        if (ConnectionMonitor.internalCommandRunning) {
            ConnectionMonitor.setInternalCommandRunning(false);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onPowerButtonPressed();
                }
            });
        }
    }

    protected void onDeviceReset() {
        DeviceLogger.trace("[EmvSwipe] [onDeviceReset]");
        // While an internal command runs, the event only clears that state.
        if (ConnectionMonitor.internalCommandRunning) {
            ConnectionMonitor.setInternalCommandRunning(false);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onDeviceReset();
                }
            });
        }
    }

    protected void onEnterStandbyMode() {
        DeviceLogger.trace("[EmvSwipe] [onEnterStandbyMode]");
        // While an internal command runs, the event only clears that state.
        if (ConnectionMonitor.internalCommandRunning) {
            ConnectionMonitor.setInternalCommandRunning(false);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deviceListener.onEnterStandbyMode();
                }
            });
        }
    }

    protected void onUsbConnected() {
        DeviceLogger.trace("[EmvSwipe] [onUsbConnected]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onUsbConnected();
            }
        });
    }

    protected void onUsbDisconnected() {
        DeviceLogger.trace("[EmvSwipe] [onUsbDisconnected]");
        // A USB disconnect during OTA ends the OTA run with a message; the listener is told in
        // either case.
        if (ReaderTypes.otaInProgress) {
            try {
                BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "USB disconnected");
            } catch (Throwable t) {
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onUsbDisconnected();
            }
        });
    }

    protected void onSessionInitialized() {
        DeviceLogger.trace("[EmvSwipe] [onSessionInitialized]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onSessionInitialized();
            }
        });
    }

    protected void onSessionError(final ReaderTypes.SessionError sessionError, final String errorMessage) {
        DeviceLogger.trace("[EmvSwipe] [onSessionError] sessionError : " + sessionError + ", errorMessage : " + errorMessage);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onSessionError(sessionError, errorMessage);
            }
        });
    }

    protected void onReturnVasResult(final ReaderTypes.VasResult result, final Hashtable<String, Object> data) {
        DeviceLogger.trace("[EmvSwipe] [onReturnVasResult] result : " + result + ", data : " + data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onReturnVasResult(result, data);
            }
        });
    }

    protected void onRequestStartEmv() {
        DeviceLogger.trace("[EmvSwipe] [onRequestStartEmv]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceListener.onRequestStartEmv();
            }
        });
    }

    /**
     * Requests device info; with no connection mode it fails with an uninitialised link error, and
     * when the session runs itself it also needs a connected device and no running internal
     * command.
     */
    protected void getDeviceInfo() {
        if (getMode() == ReaderTypes.ConnectionState.NONE) {
            onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }
            if (ConnectionMonitor.internalCommandRunning) {
                onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }
        // The request runs on a new thread, since waiting for the KSN can block.
        new Thread(new Runnable() {
            public void run() {
                if (awaitKsn()) {
                    if (delegateToDevice) {
                        device.getDeviceInfo();
                    } else {
                        // The audio buffer is cleared before sending, so no earlier data is read
                        // as the reply.
                        audioBufferController.clear();
                        // A false return from sending is reported as device busy.
                        if (!sendCommand(new DeviceCommand((byte) 0x08, new byte[]{ConnectionMonitor.commandPrefix}))) {
                            onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Requests the CAPK list, with the same connection and busy checks as the other requests.
     */
    protected void getCAPKList() {
        if (getMode() == ReaderTypes.ConnectionState.NONE) {
            onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }
            if (ConnectionMonitor.internalCommandRunning) {
                onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }
        new Thread(new Runnable() {
            public void run() {
                if (awaitKsn()) {
                    if (delegateToDevice) {
                        device.getCAPKList();
                    } else {
                        audioBufferController.clear();
                        if (!sendCommand(new DeviceCommand((byte) 0x60, new byte[]{ConnectionMonitor.commandPrefix}))) {
                            onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Requests one CAPK by location, which must be hex and pass field validation.
     */
    protected void getCAPKDetail(final String location) {
        if (getMode() == ReaderTypes.ConnectionState.NONE) {
            onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }
            if (ConnectionMonitor.internalCommandRunning) {
                onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }
        new Thread(new Runnable() {
            public void run() {
                if (awaitKsn()) {
                    if (delegateToDevice) {
                        device.getCAPKDetail(location);
                    } else {
                        // This path reports straight to the listener on the calling worker thread,
                        // unlike the other failures here, which go through onError and the
                        // handler.
                        if (!DeviceDataConverter.isHexString(location)) {
                            deviceListener.onError(ReaderTypes.ErrorCode.INPUT_INVALID, "");
                        } else {
                            Hashtable<String, String> capkFields = new Hashtable<>();
                            capkFields.put("location", location);
                            if (!DeviceDataConverter.isValidCapkFields(capkFields)) {
                                onError(ReaderTypes.ErrorCode.INPUT_INVALID, "Invalid CAPK location");
                            } else {
                                String actualLocation = location;
                                // An odd-length hex string is left-padded with one zero so it
                                // splits into whole bytes; "A" becomes "0A".
                                if (actualLocation.length() % 2 != 0) {
                                    actualLocation = "0" + actualLocation;
                                }
                                // The length field counts bytes, not hex digits: a padded location
                                // "0A1" becomes "00A1", so the length encodes 2.
                                String tlv = "DF824A" + LengthEncoder.encodeLength(actualLocation.length() / 2) + actualLocation;
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                baos.write(ConnectionMonitor.commandPrefix);
                                // Writes tlv.length() / 2 bytes, one per hex pair, after the
                                // prefix byte, so the payload is the prefix followed by the TLV
                                // bytes.
                                baos.write(ByteUtil.hexToBytes(tlv), 0, tlv.length() / 2);
                                audioBufferController.clear();
                                if (!sendCommand(new DeviceCommand((byte) 0x64, baos.toByteArray()))) {
                                    onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Finds the location of a CAPK from its rid and index fields.
     */
    protected void findCAPKLocation(final Hashtable<String, String> capkFields) {
        if (getMode() == ReaderTypes.ConnectionState.NONE) {
            onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }
            if (ConnectionMonitor.internalCommandRunning) {
                onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }
        new Thread(new Runnable() {
            public void run() {
                if (awaitKsn()) {
                    if (delegateToDevice) {
                        device.findCAPKLocation(capkFields);
                    } else {
                        String rid = capkFields.get("rid");
                        String index = capkFields.get("index");
                        // A missing rid or index is rejected before field validation, since both
                        // are read and padded below.
                        if (rid != null && index != null) {
                            if (!DeviceDataConverter.isValidCapkFields(capkFields)) {
                                onError(ReaderTypes.ErrorCode.INPUT_INVALID, "Invalid input");
                            } else {
                                String actualIndex = index;
                                if (actualIndex.length() % 2 != 0) {
                                    actualIndex = "0" + actualIndex;
                                }
                                // The index entry comes before the RID entry in this request, each
                                // padded to whole bytes with a byte-count length.
                                String tlv = "9F22" + LengthEncoder.encodeLength(actualIndex.length() / 2) + actualIndex;
                                String actualRID = rid;
                                if (actualRID.length() % 2 != 0) {
                                    actualRID = "0" + actualRID;
                                }
                                tlv = tlv + "DF824B" + LengthEncoder.encodeLength(actualRID.length() / 2) + actualRID;
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                baos.write(ConnectionMonitor.commandPrefix);
                                baos.write(ByteUtil.hexToBytes(tlv), 0, tlv.length() / 2);
                                audioBufferController.clear();
                                if (!sendCommand(new DeviceCommand((byte) 0x66, baos.toByteArray()))) {
                                    onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                                }
                            }
                        } else {
                            onError(ReaderTypes.ErrorCode.INPUT_INVALID, "");
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Sends a CAPK; when the session runs itself it is validated, its checksum checked, then
     * packed as TLV and sent in blocks.
     */
    protected void sendCapk(final Capk capk) {
        if (getMode() == ReaderTypes.ConnectionState.NONE) {
            onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }
            if (ConnectionMonitor.internalCommandRunning) {
                onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }
        new Thread(new Runnable() {
            public void run() {
                if (awaitKsn()) {
                    if (delegateToDevice) {
                        device.sendCapk(DeviceDataConverter.toSdkCapk(capk));
                    } else {
                        if (!DeviceDataConverter.isValidCapk(capk)) {
                            onError(ReaderTypes.ErrorCode.INPUT_INVALID, "Invalid input. CAPK format error");
                        } else {
                            // The checksum is compared without regard to case, so hex digits in
                            // upper and lower case both match.
                            if (!DeviceDataConverter.computeCapkHash(capk).equalsIgnoreCase(capk.checksum)) {
                                onError(ReaderTypes.ErrorCode.INPUT_INVALID, "Invalid input. CAPK checksum error");
                            } else {
                                // Each field is padded to whole bytes and appended as a TLV entry
                                String tlv = "";

                                String location = capk.location;
                                if (location.length() % 2 != 0) {
                                    location = "0" + location;
                                }
                                tlv = tlv + "DF824A" + LengthEncoder.encodeLength(location.length() / 2) + location;

                                String rid = capk.rid;
                                if (rid.length() % 2 != 0) {
                                    rid = "0" + rid;
                                }
                                tlv = tlv + "DF824B" + LengthEncoder.encodeLength(rid.length() / 2) + rid;

                                String index = capk.index;
                                if (index.length() % 2 != 0) {
                                    index = "0" + index;
                                }
                                tlv = tlv + "9F22" + LengthEncoder.encodeLength(index.length() / 2) + index;

                                String exponent = capk.exponent;
                                if (exponent.length() % 2 != 0) {
                                    exponent = "0" + exponent;
                                }
                                tlv = tlv + "DF824D" + LengthEncoder.encodeLength(exponent.length() / 2) + exponent;

                                String size = capk.size;
                                if (size.length() % 2 != 0) {
                                    size = "0" + size;
                                }
                                tlv = tlv + "DF8250" + LengthEncoder.encodeLength(size.length() / 2) + size;

                                String modulus = capk.modulus;
                                if (modulus.length() % 2 != 0) {
                                    modulus = "0" + modulus;
                                }
                                tlv = tlv + "DF824E" + LengthEncoder.encodeLength(modulus.length() / 2) + modulus;

                                String checksum = capk.checksum;
                                if (checksum.length() % 2 != 0) {
                                    checksum = "0" + checksum;
                                }
                                tlv = tlv + "DF824F" + LengthEncoder.encodeLength(checksum.length() / 2) + checksum;

                                // The padded concatenation is checked as hex once more before
                                // conversion, so a non-hex field in the input stops the send here.
                                if (DeviceDataConverter.isHexString(tlv)) {
                                    capkData = ByteUtil.hexToBytes(tlv);

                                    // The block index is reset before the first block goes out, so
                                    // the block sender starts from the beginning of capkData.
                                    blockIndex = 0;
                                    sendFirmwareBlock();
                                } else {
                                    onError(ReaderTypes.ErrorCode.INPUT_INVALID, "Invalid HEX string");
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Requests the EMV report list, with the same connection and busy checks as the other
     * requests.
     */
    protected void getEmvReportList() {
        if (getMode() == ReaderTypes.ConnectionState.NONE) {
            onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }
            if (ConnectionMonitor.internalCommandRunning) {
                onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }
        new Thread(new Runnable() {
            public void run() {
                if (awaitKsn()) {
                    if (delegateToDevice) {
                        device.getEmvReportList();
                    } else {
                        audioBufferController.clear();
                        if (!sendCommand(new DeviceCommand((byte) 0x6A, new byte[]{ConnectionMonitor.commandPrefix}))) {
                            onError(ReaderTypes.ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
            }
        }).start();
    }
}
