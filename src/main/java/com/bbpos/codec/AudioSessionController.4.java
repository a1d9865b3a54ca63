package com.bbpos.codec;

import com.bbpos.codec.ReaderController.CheckCardMode;
import com.bbpos.codec.ReaderController.ConnectionState;
import com.bbpos.codec.ReaderController.ErrorCode;
import com.bbpos.codec.ReaderController.ReaderListener;
import com.bbpos.codec.ReaderController.TransactionType2;
import com.bbpos.bbdevice001.DeviceController;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * Sends card reader commands either over the audio link or, when delegating, through the device controller.
 */
class AudioSessionController  {
    /**
     * All session state is static, so every instance shares one amount, currency, transaction type
     * and data transfer.
     */
    private static AudioBufferController audioBufferController = null;
    protected static boolean delegateToDevice = false;
    protected static DeviceController device;
    protected static ReaderListener deviceListener;
    private static ConnectionMonitor connection;
    private static boolean amountPending = false;
    private static String amountValue = "0";
    private static String cashbackValue = "0";
    private static String currencyCode = "";
    private static TransactionType2 transactionType = null;
    private static int blockIndex = 0;
    private static byte[] firmwareData;

    /**
     * The request runs on a new thread so awaitKsn can block without holding up the caller.
     * Audio-link checks run first, on the calling thread.
     */
    protected void getEmvReport(final String applicationIndex) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (! delegateToDevice) {
            checkHeadsetReceiver();
            if (! connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }

            if (DeviceSession.busy) {
                onError(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run () {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.getEmvReport(applicationIndex);
                    return;

                } else if (! Utils.isHexString(applicationIndex)) {
                    deviceListener.onError(ErrorCode.INPUT_INVALID, "");
                    return;
                }

                String applicationIndexNew = applicationIndex;
                // A hex index of odd length gets one leading zero so it fills whole bytes. For
                // example "5" becomes "05" and the TLV becomes "DF240105".
                if (applicationIndexNew.length()%2 != 0) {
                    applicationIndexNew = "0" + applicationIndexNew;
                }
                String tlv = "DF24" + TlvUtil.lengthToHex(applicationIndexNew.length()/2) + applicationIndexNew;

                ByteArrayOutputStream param = new ByteArrayOutputStream();
                param.write(DeviceSession.headerByte);
                // The count passed is tlv.length()/2 because every two hex characters decode to
                // one byte.
                param.write(HexUtil.hexToBytes(tlv), 0, tlv.length()/2);

                // The audio buffer is cleared before each command so bytes left from an earlier
                // exchange are not read as its reply.
                audioBufferController.reset();
                if (!sendCommand(new DeviceCommand((byte) 0x6C, param.toByteArray()))) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }).start();
    }

    /**
     * Accepts the amount as a Hashtable. Absent or wrongly typed entries become null here. Only
     * transactionType is then rejected, in applyAmount. A missing currencyCode reaches the padding
     * loop as null.
     */
    protected boolean setAmount(Hashtable<String, Object> data) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return false;

        } else if (delegateToDevice) {
            // The device controller uses its own transaction type, so the value is converted in
            // place in the caller's Hashtable before forwarding.
            if (data.containsKey("transactionType")) {
                TransactionType2 transactionType = null;
                try {
                    transactionType = (TransactionType2) data.get("transactionType");
                } catch (Exception e) {
                    onError(ErrorCode.INPUT_INVALID, "Invalid transactionType");
                    return false;
                }
                DeviceController.TransactionType transactionTypeNew = Utils.toDeviceTransactionType(transactionType);
                if (transactionTypeNew == null) {
                    onError(ErrorCode.INPUT_INVALID, "Invalid transactionType");
                    return false;
                } else {
                    data.put("transactionType", transactionTypeNew);
                }
            }
            return device.setAmount(data);

        } else {
            checkHeadsetReceiver();

            String amount = "";
            try {
                amount = (String) data.get("amount");
            } catch (Exception e) {}

            String cashbackAmount = "";
            try {
                cashbackAmount = (String) data.get("cashbackAmount");
            } catch (Exception e) {}

            String currencyCode = "";
            try {
                currencyCode = (String) data.get("currencyCode");
            } catch (Exception e) {}

            TransactionType2 transactionType = null;
            try {
                transactionType = (TransactionType2) data.get("transactionType");
            } catch (Exception e) {}

            return applyAmount(amount, cashbackAmount, currencyCode, transactionType);
        }
    }

    /**
     * Validates and stores the amount for the next transaction. When delegating, it only maps the
     * transaction type and forwards everything to the device controller. A null transactionType
     * there is reported as INPUT_INVALID.
     */
    protected boolean applyAmount(String amount, String cashbackAmount, String currencyCode, TransactionType2 transactionType) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED,"");
            return false;

        } else if (delegateToDevice) {
            Hashtable<String, Object> data = new Hashtable<String, Object>();
            data.put("amount", amount);
            data.put("cashbackAmount", cashbackAmount);
            data.put("currencyCode", currencyCode);
            DeviceController.TransactionType transactionTypeNew = Utils.toDeviceTransactionType(transactionType);
            if (transactionTypeNew == null) {
                onError(ErrorCode.INPUT_INVALID,"");
                return false;
            } else {
                data.put("transactionType", transactionTypeNew);
            }
            return device.setAmount(data);

        } else {
            checkHeadsetReceiver();

            if (amount == null || amount.equals("")) {
                amount = "0";
            }
            if (cashbackAmount == null || cashbackAmount.equals("")) {
                cashbackAmount = "0";
            }

            // A comma decimal separator becomes a dot before the regex and Double.parseDouble run,
            // so "12,50" is read as 12.50.
            amount = amount.replaceAll(",", ".");
            cashbackAmount = cashbackAmount.replaceAll(",", ".");

            // The currency code is left-padded to four hex digits so it decodes to exactly two
            // bytes. For example "978" becomes "0978". A code longer than four characters, or one
            // with non-hex characters, is rejected just below.
            while (currencyCode.length() < 4) {
                currencyCode = "0" + currencyCode;
            }

            try {
                if (HexUtil.hexToBytes(currencyCode).length != 2) {
                    onError(ErrorCode.INPUT_INVALID, "");
                    return false;
                }
            } catch (Exception e) {
                onError(ErrorCode.INPUT_INVALID, "");
                return false;
            }

            if (transactionType == null) {
                onError(ErrorCode.INPUT_INVALID, "");
                return false;
            }

            // This check uses the padded form, so the keys of currencyExponents must also be
            // four-digit strings.
            if (Utils.currencyExponents.containsKey(currencyCode)) { // valid currency code
                String amountRegex;
                int currencyDecimalPlaces = Utils.currencyExponents.get(currencyCode);
                if (currencyDecimalPlaces > 0) {
                    // Digits before and after the point together may not exceed 12. With an
                    // exponent of 2 this builds \d{1,10}(\.\d{1,2})?, so "1234567890.12" matches
                    // but "12345678901.1" does not.
                    amountRegex = "\\d{1," + (12-currencyDecimalPlaces) + "}" + "(\\.\\d{1," + currencyDecimalPlaces + "})?";
                } else {
                    // A zero-exponent currency takes whole amounts only, so any decimal point
                    // fails the match and gives INPUT_INVALID_FORMAT.
                    amountRegex = "\\d{1,12}";
                }

                if (Pattern.matches(amountRegex, amount)) { // valid amount
                    double amountFloat = Double.parseDouble(amount);
                    if (Pattern.matches(amountRegex, cashbackAmount)) { // valid cashback amount
                        double cashbackAmountFloat = Double.parseDouble(cashbackAmount);

                        // Purchase-style types need a positive amount and allow no cashback.
                        // CASHBACK needs both values positive. Any other type skips both checks.
                        if (transactionType == TransactionType2.GOODS
                                || transactionType == TransactionType2.SERVICES
                                || transactionType == TransactionType2.TRANSFER
                                || transactionType == TransactionType2.PAYMENT
                                || transactionType == TransactionType2.REFUND) {

                            if (amountFloat <= 0) {
                                onError(ErrorCode.INPUT_INVALID, "");
                                return false;
                            }
                            if (cashbackAmountFloat > 0) {
                                onError(ErrorCode.CASHBACK_NOT_SUPPORTED,"");
                                return false;
                            }
                        } else if (transactionType == TransactionType2.CASHBACK) {
                            if (amountFloat <= 0 || cashbackAmountFloat <= 0) {
                                onError(ErrorCode.INPUT_INVALID, "");
                                return false;
                            }
                        }

                        // Zero values are stored as "0" rather than the text as given, so "0.00"
                        // and "0" end up the same.
                        amountValue = amountFloat == 0 ? "0" : amount;
                        cashbackValue = cashbackAmountFloat == 0 ? "0" : cashbackAmount;
                        AudioSessionController.currencyCode = currencyCode;
                        AudioSessionController.transactionType = transactionType;

                        // If a transaction was waiting for an amount, it resumes now that the
                        // amount is stored.
                        if (amountPending) {
                            startTransaction();
                        }

                        return true;
                    } else { // invalid cashback amount
                        onError(ErrorCode.INPUT_INVALID_FORMAT,"");
                        return false;
                    }

                } else { // invalid amount
                    onError(ErrorCode.INPUT_INVALID_FORMAT,"");
                    return false;
                }

            } else { // invalid currency code
                onError(ErrorCode.INPUT_INVALID,"");
                return false;
            }
        }
    }

    protected void cancelSetAmount() {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;

        } else if (delegateToDevice) {
            device.cancelSetAmount();
            return;

        } else {
            checkHeadsetReceiver();

            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }

            if (DeviceSession.busy) {
                onError(ErrorCode.DEVICE_BUSY, "");
                return;
            }

            // Pending amount state is cleared before the cancel command is sent. It stays cleared
            // even if sendCommand then reports DEVICE_BUSY.
            amountPending = false;
            amountValue = "0";
            cashbackValue = "0";
            currencyCode = "";
            transactionType = null;

            byte[] param = new byte[1];
            param[0] = (byte) 0xF4;
            if (!sendCommand(new DeviceCommand((byte) 0x04, param))) {
                onError(ErrorCode.DEVICE_BUSY, "");
            }
        }
    }

    protected void checkCardDefault() {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!delegateToDevice) {
            checkHeadsetReceiver();

            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }

            if (DeviceSession.busy) {
                onError(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
                public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    Hashtable<String, Object> data = new Hashtable<String, Object>();
                    data.put("checkCardMode", DeviceController.CardCheckMode.SWIPE_OR_INSERT);
                    device.checkCard(data);
                    return;
                }

                audioBufferController.reset();
                if (!sendCommand(new DeviceCommand((byte) 0x7A, new byte[] {DeviceSession.headerByte}))) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }).start();
    }

    /**
     * Missing checkCardMode defaults to SWIPE_OR_INSERT. The mode may be a CheckCardMode or one of
     * the listed strings. Anything else is INPUT_INVALID.
     */
    protected void checkCard(Hashtable<String, Object> data) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        DeviceController.CardCheckMode checkCardMode;
        if ((data.containsKey("checkCardMode"))) {
            Object object = data.get("checkCardMode");

            if (object instanceof CheckCardMode) {
                CheckCardMode checkCardModeRaw = (CheckCardMode) object;
                checkCardMode = Utils.toDeviceCardCheckMode(checkCardModeRaw);
                if (checkCardMode == null) {
                    onError(ErrorCode.INPUT_INVALID, "");
                    return;
                }
            } else if (object instanceof String) {
                String checkCardModeRaw = (String) object;
                if (checkCardModeRaw.equals("SWIPE")) {
                    checkCardMode = DeviceController.CardCheckMode.SWIPE;
                } else if (checkCardModeRaw.equals("INSERT")) {
                    checkCardMode = DeviceController.CardCheckMode.INSERT;
                } else if (checkCardModeRaw.equals("TAP")) {
                    checkCardMode = DeviceController.CardCheckMode.TAP;
                } else if (checkCardModeRaw.equals("SWIPE_INSERT")) {
                    checkCardMode = DeviceController.CardCheckMode.SWIPE_OR_INSERT;
                } else if (checkCardModeRaw.equals("SWIPE_TAP")) {
                    checkCardMode = DeviceController.CardCheckMode.SWIPE_OR_TAP;
                } else if (checkCardModeRaw.equals("INSERT_TAP")) {
                    checkCardMode = DeviceController.CardCheckMode.INSERT_OR_TAP;
                } else if (checkCardModeRaw.equals("SWIPE_INSERT_TAP")) {
                    checkCardMode = DeviceController.CardCheckMode.SWIPE_OR_INSERT_OR_TAP;
                } else if (checkCardModeRaw.equals("MANUAL_PAN_ENTRY")) {
                    checkCardMode = DeviceController.CardCheckMode.MANUAL_PAN_ENTRY;
                } else if (checkCardModeRaw.equals("QR_CODE")) {
                    checkCardMode = DeviceController.CardCheckMode.QR_CODE;
                } else {
                    onError(ErrorCode.INPUT_INVALID, "");
                    return;
                }
            } else {
                onError(ErrorCode.INPUT_INVALID, "");
                return;
            }
        } else {
            checkCardMode = DeviceController.CardCheckMode.SWIPE_OR_INSERT;
        }

        if (!delegateToDevice) {
            checkHeadsetReceiver();

            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }

            if (DeviceSession.busy) {
                onError(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        String checkCardTimeout;
        String orderID;
        String randomNumber;
        String encPinKey;
        String encDataKey;
        String encMacKey;
        String amount;
        try {
            checkCardTimeout = Utils.toStringValue(data.get("checkCardTimeout"));
            orderID = Utils.toStringValue(data.get("orderID"));
            randomNumber = Utils.toStringValue(data.get("randomNumber"));
            encPinKey = (String) data.get("encPinKey");
            encDataKey = (String) data.get("encDataKey");
            encMacKey = (String) data.get("encMacKey");
            amount = Utils.amountToString(data.get("amount"));
        } catch (Exception e) {
            onError(ErrorCode.INPUT_INVALID, "");
            return;
        }

        // A random number is only accepted together with an explicit timeout.
        if (randomNumber != null && checkCardTimeout == null) {
            onError(ErrorCode.INPUT_INVALID, "");
            return;
        }

        // parseInt also throws on a null timeout, so checkCardTimeout must always be present, even
        // when delegating.
        int checkCardTimeoutInt;
        try {
            checkCardTimeoutInt = Integer.parseInt(checkCardTimeout);
        } catch (Exception e) {
            onError(ErrorCode.INPUT_INVALID,"\"checkCardTimeout\" invalid");
            return;
        }

        // The timeout is sent as two bytes, so only 0 to 65535 fit.
        if (checkCardTimeoutInt < 0 || checkCardTimeoutInt > 0xFFFF) {
            onError(ErrorCode.INPUT_OUT_OF_RANGE,"\"checkCardTimeout\" out of range");
            return;
        }

        final int checkCardTimeoutInt2 = checkCardTimeoutInt;
        final DeviceController.CardCheckMode checkCardMode2 = checkCardMode;
        final String encPinKey2 = encPinKey, encDataKey2 = encDataKey, encMacKey2 = encMacKey,
                amount2 = amount;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    Hashtable<String, Object> dataToServer = new Hashtable<String, Object>();

                    // Only values actually supplied are forwarded, so the device controller can
                    // apply its own defaults for the rest.
                    if (checkCardMode2 != null) {
                        dataToServer.put("checkCardMode", checkCardMode2);
                    }
                    if (checkCardTimeout != null) {
                        dataToServer.put("checkCardTimeout", checkCardTimeout);
                    }
                    if (orderID != null) {
                        dataToServer.put("orderID", orderID);
                    }
                    if (randomNumber != null) {
                        dataToServer.put("randomNumber", randomNumber);
                    }
                    if (encPinKey2 != null) {
                        dataToServer.put("encPinKey", encPinKey2);
                    }
                    if (encDataKey2 != null) {
                        dataToServer.put("encDataKey", encDataKey2);
                    }
                    if (encMacKey2 != null) {
                        dataToServer.put("encMacKey", encMacKey2);
                    }
                    if (amount2 != null) {
                        dataToServer.put("amount", amount2);
                    }
                    // qrCodeData is forwarded as given and is not checked here.
                    if (data.containsKey("qrCodeData")) {
                        dataToServer.put("qrCodeData", data.get("qrCodeData"));
                    }

                    device.checkCard(dataToServer);
                    return;
                }

                audioBufferController.reset();
                ByteArrayOutputStream param = new ByteArrayOutputStream();
                param.write(DeviceSession.headerByte);
                // The timeout is written high byte first. For example 300 goes out as 0x01 0x2C.
                param.write((byte) (checkCardTimeoutInt2 >> 8));
                param.write((byte) checkCardTimeoutInt2);
                if (orderID != null) {
                    if (! Utils.isHexString(orderID)) {
                        onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
                        return;
                    }
                    byte[] orderIDBytes = HexUtil.hexToBytes(orderID);
                    // Order ID and random number are each written with a one-byte length prefix.
                    // An absent value is sent as a single zero length byte.
                    param.write(orderIDBytes.length);
                    param.write(orderIDBytes, 0, orderIDBytes.length);
                } else {
                    param.write(0);
                }
                if (randomNumber != null) {
                    byte[] randomNumberBytes = HexUtil.hexToBytes(randomNumber);
                    param.write(randomNumberBytes.length);
                    param.write(randomNumberBytes, 0, randomNumberBytes.length);
                } else {
                    param.write(0);
                }

                if (!sendCommand(new DeviceCommand((byte) 0x7A, param.toByteArray()))) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }).start();
    }

    protected void cancelCheckCard() {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!delegateToDevice) {
            checkHeadsetReceiver();

            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }

            if (DeviceSession.busy) {
                onError(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                if (delegateToDevice) {
                    device.cancelCheckCard();
                    return;
                }

                audioBufferController.reset();
                if (!sendCommand(new DeviceCommand((byte) 0x7E, new byte[] {DeviceSession.headerByte}))) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }).start();
    }

    /**
     * A PIN is required. The PAN is optional, and when it is given it must be 13 to 19 characters.
     * The PIN must be 4 to 12 characters.
     */
    protected void encryptPin(final Hashtable<String, Object> data) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        String pin = (String) data.get("pin");
        String accountNumber = (String) data.get("pan");

        boolean hasPIN = pin != null;
        boolean hasAccountNumber = accountNumber != null;
        if (!hasPIN) {
            onError(ErrorCode.INPUT_INVALID, "");
            return;
        }

        // A missing PAN becomes an empty string so the padding below can still produce a full
        // field, while its length stays 0.
        if (accountNumber == null) {
            accountNumber = "";
        }

        if (!delegateToDevice) {
            checkHeadsetReceiver();

            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }

            if (DeviceSession.busy) {
                onError(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        int accountNumberLength = accountNumber.length();
        int pinLength = pin.length();

        if (hasAccountNumber && (accountNumberLength < 13 || accountNumberLength > 19)) {
            onError(ErrorCode.INPUT_INVALID, "");
            return;
        } else if (hasPIN && (pinLength < 4 || pinLength > 12)) {
            onError(ErrorCode.INPUT_INVALID, "");
            return;
        }

        // The PAN is right-padded with zeros to 20 hex characters, giving 10 bytes. The PIN is
        // padded to 12, giving 6 bytes. A 16-digit PAN and the PIN "1234" therefore become 10 and
        // 6 bytes.
        while (accountNumber.length() < 20) {
            accountNumber += "0";
        }

        while (pin.length() < 12) {
            pin += "0";
        }

        final String accountNumber2 = accountNumber, pin2 = pin;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!awaitKsn()) {
                    return;
                }

                // Delegation forwards the caller's original Hashtable, not the padded values.
                if (delegateToDevice) {
                    device.encryptPin(data);
                    return;

                } else if (!Utils.isHexString(accountNumber2)) {
                    onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
                    return;
                } else if (!Utils.isHexString(pin2)) {
                    onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
                    return;
                }

                byte[] accountNumberBytes = HexUtil.hexToBytes(accountNumber2);
                byte[] pinBytes = HexUtil.hexToBytes(pin2);

                audioBufferController.reset();
                ByteArrayOutputStream param = new ByteArrayOutputStream();
                param.write(DeviceSession.headerByte);
                // These lengths come from before the padding, so they give the real digit counts.
                // A 16-digit PAN is sent with length 16, followed by its 10 padded bytes.
                param.write(accountNumberLength);
                param.write(accountNumberBytes, 0, accountNumberBytes.length);
                param.write(pinLength);
                param.write(pinBytes, 0, pinBytes.length);

                if (!sendCommand(new DeviceCommand((byte) 0x40, param.toByteArray()))) {
                    onError(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }
        }).start();
    }

    protected void setEncryptionData(String data) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!delegateToDevice) {
            checkHeadsetReceiver();

            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }

            if (DeviceSession.busy) {
                onError(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        // The hex data must come in whole 16-character groups, which is 8 bytes each. For example,
        // 32 characters pass but 30 do not.
        if (data.length()%16 != 0) {
            onError(ErrorCode.INPUT_INVALID, "");
            return;
        } else if (!Utils.isHexString(data)) {
            onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
            return;
        }

        // Sending restarts from the first block. firmwareData and blockIndex are shared statics,
        // so a second call replaces any transfer that is still in progress.
        firmwareData = HexUtil.hexToBytes(data);
        blockIndex = 0;
        sendEncryptedData(null);
    }

    protected void encryptDataWithSettings(Hashtable<String, Object> data) {
        if (getMode() == ConnectionState.NONE) {
            onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!delegateToDevice) {
            checkHeadsetReceiver();

            if (!connection.isConnected()) {
                onNoDeviceDetected();
                return;
            }

            if (DeviceSession.busy) {
                onError(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        if (!data.containsKey("data")) {
            onError(ErrorCode.INPUT_INVALID, "");
            return;
        }

        String dataString;
        try {
            dataString = (String) data.get("data");
        } catch (Exception e) {
            onError(ErrorCode.INPUT_INVALID, "");
            return;
        }

        if (! Utils.isHexString(dataString)) {
            onError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
            return;
        }

        // Unlike setEncryptionData, this path has no block-length check, and it passes the
        // settings on to sendEncryptedData.
        firmwareData = HexUtil.hexToBytes(dataString);
        blockIndex = 0;
        sendEncryptedData(data);
    }

}
