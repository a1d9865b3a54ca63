/*
 * Chooses and builds the concrete CreditCardReader for this device. The choice uses the reader
 * type held in DeviceEnvironment and connection settings read through PreferencesHandler. The
 * constructor captures the UI Handler, the payment amount and the payment mode. getReaderInstance
 * then validates the configured type, tests the reader types in a fixed order and builds the first
 * match. Every failure, including missing settings, reaches callers as a
 * CreditCardReaderFactoryException that carries the underlying message.
 */
package com.talrero.parafaithhlibrary.payment.cardreader;

import android.content.Context;
import android.os.Handler;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.DeviceEnvironment;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.payment.PaymentModeDTO;

/**
 * Generates and retrieves an instance of the credit card reader
 * implementation based on the credit card reader set by user in the settings
 * for this device.
 */

public class CreditCardReaderFactory {

    /**
     * A checked exception used for every failure this factory reports. It carries only a message,
     * never a cause.
     */
    public static class CreditCardReaderFactoryException extends Exception {
        private static final long serialVersionUID = 1L;

        public CreditCardReaderFactoryException() {
        }

        // Constructor that accepts a message
        public CreditCardReaderFactoryException(String message) {
            super(message);
        }
    }

    private DeviceEnvironment devEnvironment;
    private PreferencesHandler preferencesHandler;
    private final Context context;
    private final Handler handler;
    private double paymentAmount;
    private PaymentModeDTO paymentModeDTO;

    /**
     * @param context
     * @param handler
     * @throws CreditCardReaderFactoryException
     */
    public CreditCardReaderFactory(Context context, Handler handler, double paymentAmount, PaymentModeDTO paymentModeDTO)
            throws CreditCardReaderFactoryException {
        // The catch turns a DeviceEnvironmentException raised while building the helpers into this
        // factory's exception, keeping only its message. Prefixing "" makes a null message become
        // the text "null".
        try {
            this.context = context;
            this.handler = handler;
            this.devEnvironment = new DeviceEnvironment(context);
            this.preferencesHandler = new PreferencesHandler(context);
            this.paymentAmount = paymentAmount;
            this.paymentModeDTO = paymentModeDTO;
        } catch (DeviceEnvironment.DeviceEnvironmentException de) {
            throw new CreditCardReaderFactoryException("" + de.getMessage());
        }
    }

    /**
     * @return instance of the CreditardReader to be used by this device.
     * @throws CreditCardReaderFactoryException
     */

    public CreditCardReader getReaderInstance() throws CreditCardReaderFactoryException {
        // Every branch below either assigns this or throws, so a normal return never yields null.
        CreditCardReader reader = null;
        try {
            // The order matters. An invalid type fails first. The gateway test then runs before
            // any type dispatch, so when the gateway name matches case-insensitively, only the
            // type accepted by isCCardReaderTypeIngenicoISMP4 gets past it. A null gateway would
            // throw NullPointerException here, which the outer catch rewraps.
            if (!devEnvironment.isCreditCardReaderTypeValid()) {
                throw new Exception(context.getResources().getString(R.string.creditCardReaderNotSetMessage));
            } else if (paymentModeDTO.getPaymentGateway().equalsIgnoreCase("CardConnect")
                    && !devEnvironment.isCCardReaderTypeIngenicoISMP4()) {

                throw new CreditCardReaderFactoryException(context.getResources().getString(R.string.CreditCardReaderInstantiateMsg)
                        + "  Please select Ingneico ISMP4 Terminal from credit card type in app settings.");
            } else if (devEnvironment.iscCardReaderTypeMercury()) {
                reader = new MercuryCreditCardReader(context, handler);
            } else if (devEnvironment.iscCardReaderTypeElement())
            {
                reader = new ElementCreditCardReader(context, handler);
            } else if (devEnvironment.iscCardReaderTypeUniPayIII()) {
                reader = new UniPayIIICreditCardReader(context, handler);
            } else if (devEnvironment.iscCardReaderTypeISMP4()) {
                // Reads the configured device name; null or empty stops creation, otherwise the
                // reader is opened with it as its device ID.
                String deviceName = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.ISMP4DEVICENAME);
                if (deviceName == null || deviceName.compareTo("") == 0) {
                    throw new Exception("ISMP4 credit card reader not configured. Please check setup.");
                } else {
                    reader = new ISMP4CreditCardReader(context, handler, deviceName);
                }
            } else if (devEnvironment.iscCardReaderTypeIDTECH_VP3300()) {
                // Creation needs a non-empty device name and base URL. The reader is built from
                // the stored MAC address, not the device name, and that MAC address is not
                // checked.
                String deviceName = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.IDTECH_VP_3300DEVICENAME);
                String deviceMACAddress = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.IDTECH_VP_3300MACADDRESS);
                String baseURL = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.CARD_CONNECT_BASE_URL);
                if (deviceName == null || deviceName.compareTo("") == 0 || baseURL.compareTo("") == 0)
                    throw new Exception(context.getResources().getString(R.string.idTechNotConfiguredMsg));
                else
                    reader = new IDTECHVPCreditCardReader(context, handler, deviceMACAddress, baseURL);
            } else if (devEnvironment.isCCardReaderTypeIngenicoISMP4()) {
                // All four connection settings must be non-empty. They are tested in this order,
                // so the first empty one decides the message. The tip keypad setting is passed
                // through unchecked, along with the amount and payment mode captured by the
                // constructor.
                String authorizationKey = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.CREDIT_CARD_TOKEN_ID);
                String hsn = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.CREDIT_CARD_TERMINAL_ID);
                String merchantId = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.CARD_CONNECT_MERCHANT_ID);
                String baseURL = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.CREDIT_CARD_DEVICE_URL);
                String tipAdjustmentKeyPad = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.SHOW_TIP_AMOUNT_KEYPAD);

                if (authorizationKey.isEmpty())
                    throw new Exception(context.getResources().getString(R.string.authNotSetUpMessage));
                else if (hsn.isEmpty())
                    throw new Exception(context.getResources().getString(R.string.hsnNotSetUpMessage));
                else if (merchantId.isEmpty())
                    throw new Exception(context.getResources().getString(R.string.merchantIdNotSetUpMessage));
                else if (baseURL.isEmpty())
                    throw new Exception(context.getResources().getString(R.string.creditcardDeviceUrlException));
                else
                    reader = new CardConnectIngenicoISMP4CreditCardReader(context, handler, authorizationKey, hsn, merchantId, baseURL, this.paymentAmount, this.paymentModeDTO, tipAdjustmentKeyPad);
            } else {
                // Reached when the type passed the validity check but matches none of the known
                // reader types.
                throw new CreditCardReaderFactoryException(context.getResources().getString(R.string.CreditCardReaderInstantiateMsg));
            }
        } catch (Exception e) {
            // Everything thrown above, including this factory's own exceptions, is rethrown as a
            // new CreditCardReaderFactoryException. Callers therefore see one exception type,
            // whose message is the original message, or "null" when there was none.
            throw new CreditCardReaderFactoryException("" + e.getMessage());
        }
        return reader;
    }

}
