package com.bbpos.codec;

import com.bbpos.bbdevice.DeviceController;
import com.bbpos.codec.CardReader.ConnectionState;
import com.bbpos.codec.CardReader.Error;
import com.bbpos.codec.CardReader.ReadMode;
import com.bbpos.codec.CardReader.TerminalSettingStatus;
import com.bbpos.codec.CardReader.VasTerminalMode;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds the session state in static fields, so every instance shares one connection, one device
 * and one pending response. Each command first checks, on the caller's thread, for an initialised
 * link, a connected device and an idle engine. The work then runs on a new thread after awaitKsn()
 * succeeds. When delegateToDevice is true, the headset and busy checks are skipped and the call is
 * passed to the device.
 */
class AudioSessionController {
    private static AudioBufferController audioBufferController;
    private static ConnectionMonitor connection;
    protected static DeviceController device;
    
    private static boolean commandAllowed;

    private static AudioRecorder audioRecorder;

    /**
     * Set to null to mean no reply. isDeviceHere() reads it after being woken on lock.
     */
    protected static byte[] deviceResponse = null;
    protected static final Object lock = new Object();
    protected static boolean delegateToDevice = false;
    protected static double amount = 0.00;
    private static int appCount = 0;
    private static int appListSize = -1;
    
    /**
     * In audio mode this sends command 0x2c with the command header. A failed send is reported as
     * DEVICE_BUSY.
     */
    protected void getEmvCardNumber() {
        if (getConnectionMode() == ConnectionState.NONE) {
            onError(Error.COMM_LINK_UNINITIALIZED, "");
            return;
        } 
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (AudioEngine.busy) {
                    onError(Error.DEVICE_BUSY, "");
                    return;
                }
            }
        }
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                // This is set only here, before either branch runs, so it also changes when the
                // call is delegated.
                commandAllowed = true;
                if (delegateToDevice) {
                    device.getEmvCardNumber();
                }
                else {
                    // The buffer is cleared before sending so that bytes from an earlier exchange
                    // are not read as this command's reply.
                    audioBufferController.resetBuffer();
                    if (!sendCommand(new DeviceCommand((byte) 0x2c, new byte[]{AudioEngine.commandHeader}))) {
                        onError(Error.DEVICE_BUSY, "");
                    }
                }

            }
        }).start();
    }

    /**
     * This works only when delegated. In audio mode the checks still run, but the thread reports
     * CMD_NOT_AVAILABLE.
     */
    protected void startNfcDetection(final Hashtable<String, Object> data) {
        if (getConnectionMode() == ConnectionState.NONE) {
            onError(Error.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (AudioEngine.busy) {
                    onError(Error.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    // When present, the SDK VasTerminalMode is swapped in place for the device's
                    // VasMode. This changes the caller's own table. A value of the wrong type, or
                    // one the converter maps to null, ends the call with INPUT_INVALID before
                    // anything is sent.
                    if (data.containsKey("vasTerminalMode")) {
                        VasTerminalMode sdkMode;
                        try {
                            sdkMode = ((VasTerminalMode) data.get("vasTerminalMode"));
                        } catch (Exception e) {
                            onError(Error.INPUT_INVALID, "");
                            return;
                        }

                        DeviceController.VasMode terminalMode =
                                DeviceDataConverter.toSdkCardMode(sdkMode);
                        if (terminalMode == null) {
                            onError(Error.INPUT_INVALID, "");
                            return;
                        }

                        data.put("vasTerminalMode", terminalMode);
                    }
                    device.startNfcDetection(data);
                } else {
                    onError(Error.CMD_NOT_AVAILABLE, "");
                }
            }
        }).start();
    }

    /**
     * This works only when delegated. In audio mode it reports CMD_NOT_AVAILABLE.
     */
    protected void stopNfcDetection(final Hashtable<String, Object> data) {
        if (getConnectionMode() == ConnectionState.NONE) {
            onError(Error.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (AudioEngine.busy) {
                    onError(Error.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.stopNfcDetection(data);
                } else {
                    onError(Error.CMD_NOT_AVAILABLE, "");
                }
            }
        }).start();
    }

    /**
     * This works only when delegated. In audio mode it reports CMD_NOT_AVAILABLE.
     */
    protected void nfcDataExchange(final Hashtable<String, Object> data) {
        if (getConnectionMode() == ConnectionState.NONE) {
            onError(Error.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (AudioEngine.busy) {
                    onError(Error.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    // The table is cloned so the caller's table keeps its ReadMode value.
                    // Hashtable.clone is shallow, so the other values are shared.
                    Hashtable<String, Object> dataWithSdkReadMode =
                            (Hashtable<String, Object>) data.clone();
                    if (data.containsKey("readNdefRecord")) {
                        dataWithSdkReadMode.put("readNdefRecord", DeviceDataConverter.toSdkReadMode(
                                (ReadMode) data.get("readNdefRecord")));
                    }
                    device.nfcDataExchange(dataWithSdkReadMode);
                } else {
                    onError(Error.CMD_NOT_AVAILABLE, "");
                }
            }
        }).start();
    }

    protected void resetDevice() {
        if (getConnectionMode() == ConnectionState.NONE) {
            onError(Error.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (AudioEngine.busy) {
                    onError(Error.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.resetDevice();
                } else {
                    audioBufferController.resetBuffer();
                    if (!sendCommand(new DeviceCommand((byte) 0x2a,
                            new byte[]{AudioEngine.commandHeader}))) {
                        onError(Error.DEVICE_BUSY, "");
                    }
                }
            }
        }).start();
    }

    /**
     * All input checks run on the calling thread before any thread starts. The first failure ends
     * the call. Some failures go to onError and others to notifyUpdateTerminalSettingResult.
     */
    protected void updateTerminalSetting(String tlv) {
        if (getConnectionMode() == ConnectionState.NONE) {
            onError(Error.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (AudioEngine.busy) {
                    onError(Error.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        // The limit is 480 hex characters, which is 240 bytes once converted.
        if (tlv.length() > 480) {
            onError(Error.INPUT_OUT_OF_RANGE, "");
            return;
        }

        // Two hex characters make one byte, so an odd length cannot be converted.
        if (tlv.length() % 2 != 0) {
            onError(Error.INPUT_INVALID_FORMAT, "");
            return;
        }

        if (!DeviceDataConverter.isHexString(tlv)) {
            onError(Error.INPUT_INVALID, "Invalid HEX string");
            return;
        }

        Hashtable<String, String> list  = LengthEncoder.decodeTlv(tlv);
        // Only one TLV per call is accepted. An input that decodes to nothing is reported as
        // TLV_INCORRECT rather than as an error.
        if (list.size() > 1) {
            onError(Error.INPUT_INVALID, "Multiple TLV");
            return;
        } else if (list.size() == 0) {
            notifyUpdateTerminalSettingResult(TerminalSettingStatus.TLV_INCORRECT);
            return;
        }

        Object[] tagList = list.keySet().toArray();
        // Sorting makes the checks run in a fixed order, so when there are several tags the same
        // one is always reported first.
        Arrays.sort(tagList);
        for (Object tagObj : tagList) {
            String tag = (String) tagObj;
            int tagInt = 0;
            try {
                // If parsing fails, tagInt stays 0. That value lies outside the DF8400 range
                // below, so the tag is then rejected unless it is on the named list.
                tagInt = Integer.parseInt(tag, 16);
            } catch (Exception e) {
                onError(Error.INPUT_INVALID, "");
            }
            // Only these named tags, plus the DF84xx range, may be written. Each length rule below
            // counts hex characters, which is twice the byte length named in the message. For
            // example, 12 characters for 9F01 means 6 bytes.
            if (tag.equalsIgnoreCase("9F01") || tag.equalsIgnoreCase("9F1A")
                    || tag.equalsIgnoreCase("5F2A") || tag.equalsIgnoreCase("5F36")
                    || tag.equalsIgnoreCase("9F4E") || tag.equalsIgnoreCase("9F16")
                    || tag.equalsIgnoreCase("9F1C") || tag.equalsIgnoreCase("DF8238")
                    || tag.equalsIgnoreCase("DF8272") || tag.equalsIgnoreCase("DF8273")
                    || tag.equalsIgnoreCase("DF8274") || tag.equalsIgnoreCase("DF8275")
                    || tag.equalsIgnoreCase("DF8276") || tag.equalsIgnoreCase("DF8277")
                    || tag.equalsIgnoreCase("DF8367") || tag.equalsIgnoreCase("DF8370")
                    || tag.equalsIgnoreCase("DF837B") || tag.equalsIgnoreCase("DFDF02")
                    || tag.equalsIgnoreCase("DFDF05") || tag.equalsIgnoreCase("DFDF45")
                    || tag.equalsIgnoreCase("DFDF46")) {
                String value = list.get(tag);
                if (tag.equalsIgnoreCase("9F01")) {
                    if (value.length() != 12) {
                        onError(Error.INPUT_INVALID, "The length of 9F01 is not equal to 6");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("9F1A")) {
                    if (value.length() != 4) {
                        onError(Error.INPUT_INVALID, "The length of 9F1A is not equal to 2");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("5F2A")) {
                    if (value.length() != 4) {
                        onError(Error.INPUT_INVALID, "The length of 5F2A is not equal to 2");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("5F36")) {
                    if (value.length() != 2) {
                        onError(Error.INPUT_INVALID, "The length of 5F36 is not equal to 1");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("9F4E")) {
                    // any length is accepted
                } else if (tag.equalsIgnoreCase("9F16")) {
                    if (value.length() != 30) {
                        onError(Error.INPUT_INVALID, "The length of 9F16 is not equal to 15");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("9F1C")) {
                    if (value.length() != 16) {
                        onError(Error.INPUT_INVALID, "The length of 9F1C is not equal to 8");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("DF8367")) {
                    if (value.length() != 2) {
                        onError(Error.INPUT_INVALID, "The length of DF8367 is not equal to 1");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("DF8370")) {
                    // DF8370 accepts either 2 characters (1 byte) or 8 characters (4 bytes).
                    if (value.length() != 2 && value.length() != 8) {
                        onError(Error.INPUT_INVALID, "The length of DF8370 is not equal to 1 or 4");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("DF837B")) {
                    if (value.length() != 2) {
                        onError(Error.INPUT_INVALID, "The length of DF837B is not equal to 1");
                        return;
                    }
                }
            } else {
                // tags DF8400 to DF847F are also allowed
                if (tagInt >= 14648320 && tagInt <= 14648447) {
                }
                else {
                    notifyUpdateTerminalSettingResult(TerminalSettingStatus.TAG_NOT_ALLOWED_TO_ACCESS);
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.updateTerminalSetting(tlv);
                } else {
                    if (!DeviceDataConverter.isHexString(tlv)) {
                        onError(Error.INPUT_INVALID, "Invalid HEX string");
                        return;
                    }
                    // In audio mode the command is 0x46: the command header followed by the raw
                    // TLV bytes.
                    byte[] array = ByteUtil.hexToBytes(tlv);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    baos.write(AudioEngine.commandHeader);
                    baos.write(array, 0, array.length);
                    audioBufferController.resetBuffer();
                    if (!sendCommand(new DeviceCommand((byte) 0x46, baos.toByteArray()))) {
                        onError(Error.DEVICE_BUSY, "");
                    }
                }
            }
        }).start();
    }

    /**
     * Unlike updateTerminalSetting, this method checks its input on the worker thread, and only in
     * audio mode. A delegated call passes the tag through unchecked.
     */
    protected void readTerminalSetting(String tag) {
        if (getConnectionMode() == ConnectionState.NONE) {
            onError(Error.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (AudioEngine.busy) {
                    onError(Error.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.readTerminalSetting(tag);
                } else {
                if (!DeviceDataConverter.isHexString(tag)) {
                    onError(Error.INPUT_INVALID, "Invalid HEX string");
                    return;
                }
                // An empty tag is rejected here, before it is split.
                if (tag.length() == 0 || tag.length() % 2 != 0) {
                    onError(Error.INPUT_INVALID_FORMAT, "");
                    return;
                }

                if (!DeviceDataConverter.isHexString(tag)) {
                    onError(Error.INPUT_INVALID, "Invalid HEX string");
                    return;
                }

                List<String> tagList = DeviceDataConverter.splitTlvTags(tag);
                // Exactly one tag may be read. Zero tags are reported as TLV_INCORRECT through the
                // read result callback.
                if (tagList.size() > 1) {
                    onError(Error.INPUT_INVALID, "Read multiple tags not supported.");
                    return;
                } else if (tagList.size() == 0) {
                    notifyReadTerminalSettingResult(TerminalSettingStatus.TLV_INCORRECT, "");
                    return;
                }

                int tagInt = 0;
                try {
                    // The whole input string is parsed, not the split element. That is the same
                    // value because only one tag is allowed.
                    tagInt = Integer.parseInt(tag, 16);
                } catch (Exception e) {
                    onError(Error.INPUT_INVALID, "");
                }
                    // This allow list matches the one in updateTerminalSetting but also includes
                    // 9F33 and 9F35, which can be read but not written.
                    if (!tag.equalsIgnoreCase("9F01") && !tag.equalsIgnoreCase("9F1A")
                            && !tag.equalsIgnoreCase("5F2A") && !tag.equalsIgnoreCase("5F36")
                            && !tag.equalsIgnoreCase("9F4E") && !tag.equalsIgnoreCase("9F16")
                            && !tag.equalsIgnoreCase("9F1C") && !tag.equalsIgnoreCase("DF8238")
                            && !tag.equalsIgnoreCase("DF8272") && !tag.equalsIgnoreCase("DF8273")
                            && !tag.equalsIgnoreCase("DF8274") && !tag.equalsIgnoreCase("DF8275")
                            && !tag.equalsIgnoreCase("DF8276") && !tag.equalsIgnoreCase("DF8277")
                            && !tag.equalsIgnoreCase("9F33") && !tag.equalsIgnoreCase("9F35")
                            && !tag.equalsIgnoreCase("DF8367") && !tag.equalsIgnoreCase("DF8370")
                            && !tag.equalsIgnoreCase("DF837B") && !tag.equalsIgnoreCase("DFDF02")
                            && !tag.equalsIgnoreCase("DFDF05") && !tag.equalsIgnoreCase("DFDF45")
                            && !tag.equalsIgnoreCase("DFDF46")) {
                        // tags DF8400 to DF847F are also allowed
                        if (tagInt >= 14648320 && tagInt <= 14648447) {
                        }
                        else {
                            onError(Error.INPUT_INVALID, "Tag " + tag + " not allowed to read");
                            return;
                        }
                    }

                    // The command is 0x48: the command header followed by the tag bytes.
                    byte[] array = ByteUtil.hexToBytes(tag);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    baos.write(AudioEngine.commandHeader);
                    baos.write(array, 0, array.length);
                    audioBufferController.resetBuffer();
                    if (!sendCommand(new DeviceCommand((byte) 0x48, baos.toByteArray()))) {
                        onError(Error.DEVICE_BUSY, "");
                    }
                }
            }
        }).start();
    }

    /**
     * readAID, updateAID, selectAidByName and cancelOperation work only when delegated. In audio
     * mode they report CMD_NOT_AVAILABLE.
     */
    protected void readAID(final String pageNumber) {
        if (getConnectionMode() == ConnectionState.NONE) {
            onError(Error.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (AudioEngine.busy) {
                    onError(Error.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.readAID(pageNumber);

                } else {
                    onError(Error.CMD_NOT_AVAILABLE, "");
                }
            }
        }).start();
    }

    protected void updateAID(final Hashtable<String, String> data) {
        if (getConnectionMode() == ConnectionState.NONE) {
            onError(Error.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (AudioEngine.busy) {
                    onError(Error.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.updateAID(data);

                } else {
                    onError(Error.CMD_NOT_AVAILABLE, "");
                }
            }
        }).start();
    }

    /**
     * This method does not check for ConnectionState.NONE, unlike the commands above.
     */
    protected void selectAidByName(final String aidName) {
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (AudioEngine.busy) {
                    onError(Error.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.selectAidByName(aidName);

                } else {
                    onError(Error.CMD_NOT_AVAILABLE, "");
                }
            }
        }).start();
    }

    /**
     * This method does not check for ConnectionState.NONE. In audio mode it is refused by the busy
     * check or by CMD_NOT_AVAILABLE.
     */
    protected void cancelOperation() {
        if (!delegateToDevice) {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (AudioEngine.busy) {
                    onError(Error.DEVICE_BUSY, "");
                    return;
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.cancelOperation();

                } else {
                    onError(Error.CMD_NOT_AVAILABLE, "");
                }
            }
        }).start();
    }

    /**
     * This method never reports an error. In audio mode it refreshes the headset state before
     * reading the connection.
     */
    protected boolean isConnected() {
        boolean deviceConnected;
        if (delegateToDevice) {
            deviceConnected = device.isConnected();
        } else {
            checkHeadsetReceiver();
            deviceConnected = connection.isConnected();
        }
        return deviceConnected;
    }

    /**
     * In delegated mode this calls the device directly on the caller's thread, without awaitKsn().
     * In audio mode it sends command 0x50 with the header, 0 and 250, then waits for a reply.
     */
    protected void isDeviceHere() {
        if (getConnectionMode() == ConnectionState.NONE) {
            onError(Error.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (delegateToDevice) {
            device.isDeviceHere();
        } else {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
                return;
            } else {
                if (AudioEngine.busy) {
                    onError(Error.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    audioBufferController.resetBuffer();
                    if (!sendCommand(new DeviceCommand((byte) 0x50, new byte[]{AudioEngine.commandHeader, 0, (byte) 250}))) {
                        onError(Error.DEVICE_BUSY, "");
                    } else {
                        // Listening starts only after a successful send.
                        audioRecorder.startListening();
                        synchronized (lock) {
                            try {
                                // The thread blocks until lock is notified. An interrupt is
                                // ignored and the thread goes on to read deviceResponse.
                                lock.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                        
                        // The result depends only on whether deviceResponse is null when the
                        // thread wakes.
                        if (deviceResponse == null) onDeviceHere(false);
                        else onDeviceHere(true);
                        
                    }
                }
            }).start();
        }
    }

    /**
     * This is valid only in AUDIO mode. Any other non-NONE mode reports
     * INVALID_FUNCTION_IN_CURRENT_MODE.
     */
    protected void resetAudioSession() {
        if (getConnectionMode() == ConnectionState.NONE) {
            onError(Error.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (getConnectionMode() != ConnectionState.AUDIO) {
            onError(Error.INVALID_FUNCTION_IN_CURRENT_MODE, "");
            return;
        }

        // The amount is cleared before the mode branch, so it is reset even if the device is then
        // found missing or busy.
        amount = 0.00;
        if (delegateToDevice) {
            device.resetAudioSession();
        } else {
            checkHeadsetReceiver();
            if (!connection.isConnected()) {
                onNoDeviceDetected();    // device is disconnected
            } else {
                if (AudioEngine.busy) {
                    onError(Error.DEVICE_BUSY, "");
                } else {
                    audioBufferController.resetBuffer();
                    // The recorder is stopped and then resumed on a cleared buffer, so the new
                    // session starts with no leftover samples.
                    audioRecorder.stop();
                    audioRecorder.resume();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The session starts on its own thread so the caller is not blocked.
                            AudioEngine.startSession();
                        }
                    }).start();
                }
            }
        }
    }
}
