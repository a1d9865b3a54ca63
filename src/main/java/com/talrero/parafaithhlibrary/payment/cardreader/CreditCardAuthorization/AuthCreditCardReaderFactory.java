/*
 * Builds the card reader object for authorization flows, choosing one reader class from the
 * device's configured reader type. The constructor captures the context, handler, amount and
 * payment mode, and sets up device-environment and preference access. getAuthReaderInstance then
 * validates the setup, reads reader-specific settings from shared preferences and constructs the
 * matching reader. Inside getAuthReaderInstance every failure, whether a configuration check or a
 * runtime error, leaves as one factory exception type carrying the original message. Only the
 * Ingenico ISMP4 path passes the amount, payment mode, pre-auth flag and auth type on to its
 * reader.
 */
package com.talrero.parafaithhlibrary.payment.cardreader.CreditCardAuthorization;

import android.content.Context;
import android.os.Handler;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.DeviceEnvironment;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.payment.PaymentModeDTO;
import com.talrero.parafaithhlibrary.payment.cardreader.CreditCardReader;
import com.talrero.parafaithhlibrary.payment.cardreader.CreditCardReaderFactory;
import com.talrero.parafaithhlibrary.payment.cardreader.ElementCreditCardReader;
import com.talrero.parafaithhlibrary.payment.cardreader.IDTECHVPCreditCardReader;
import com.talrero.parafaithhlibrary.payment.cardreader.ISMP4CreditCardReader;
import com.talrero.parafaithhlibrary.payment.cardreader.MercuryCreditCardReader;
import com.talrero.parafaithhlibrary.payment.cardreader.UniPayIIICreditCardReader;

public class AuthCreditCardReaderFactory {

    private final Context context;
    private final Handler handler;
    private DeviceEnvironment devEnvironment;
    private PreferencesHandler preferencesHandler;
    /**
     * Stored only for the Ingenico ISMP4 reader, which receives it along with the payment mode.
     */
    private double paymentAmount;
    /**
     * Also read before any reader is chosen: its gateway name decides whether the CardConnect rule
     * applies, so a null value fails at that check and is rewrapped like any other error.
     */
    private PaymentModeDTO paymentModeDTO;

    /**
     * Initializes a new instance of the AuthCreditCardReaderFactory class using the
     * specified context and handler.
     *
     * @param context The context that is executing the credit card request.
     * @param handler The handler object to govern communications between
     *                different threads.
     * @throws CreditCardReaderFactory.CreditCardReaderFactoryException Initializing the DeviceEnvironment instance or PrefernceHandler
     *                                                                  instance resulted in an exception.
     */
    public AuthCreditCardReaderFactory(final Context context, final Handler handler,
                                   double paymentAmount, PaymentModeDTO paymentModeDTO) throws CreditCardReaderFactory.CreditCardReaderFactoryException {

        try {
            this.context = context;
            this.handler = handler;
            // Both helpers are built once here, and every later call to getAuthReaderInstance
            // reuses them.
            this.devEnvironment = new DeviceEnvironment(context);
            this.preferencesHandler = new PreferencesHandler(context);
            this.paymentAmount = paymentAmount;
            this.paymentModeDTO = paymentModeDTO;
        } catch (DeviceEnvironment.DeviceEnvironmentException e) {
            // Only DeviceEnvironmentException is translated. Its message is appended to an empty
            // string, so a null message becomes the text "null".
            throw new CreditCardReaderFactory.CreditCardReaderFactoryException(e.getMessage() + "");
        }
    }

    /**
     * Provides an appropriate credit card reader instance based on the current
     * device's environment settings.
     *
     * @return An object of type CreditCardReader based on the device's
     * environment settings.
     * @throws CreditCardReaderFactory.CreditCardReaderFactoryException An error due to an invalid device environment.
     */
    public CreditCardReader getAuthReaderInstance(boolean preAuthCompleted,String typeOfAuth) throws CreditCardReaderFactory.CreditCardReaderFactoryException {
        // The whole body runs inside one try. The factory exceptions thrown below are therefore
        // also caught and rewrapped with the same message. Unchecked errors, such as a null
        // preference value, end up as the same exception type.
        try {

            CreditCardReader creditCardReader = null;
            String IDTechDeviceName, IDtechDeviceMacAddress, CardConnectBaseURL;
            String authorizationKey, merchantId, ingenicoISMP4BaseURL, HSN, showTipAdjustmentKeybord;

            // This is the first gate: without a valid reader type no branch could match, so the
            // not-set message is reported before any preference is read.
            if (!devEnvironment.isCreditCardReaderTypeValid()) {
                throw new Exception(context.getResources().getString(R.string.creditCardReaderNotSetMessage));
            }

            // The CardConnect gateway name is compared ignoring case and is accepted only with the
            // Ingenico ISMP4 reader type. For example, gateway "cardconnect" with a Mercury reader
            // fails here, before Mercury is considered.
            if (paymentModeDTO.getPaymentGateway().equalsIgnoreCase("CardConnect") && !devEnvironment.isCCardReaderTypeIngenicoISMP4()) {
                throw new CreditCardReaderFactory.CreditCardReaderFactoryException(
                        context.getResources().getString(R.string.CreditCardReaderInstantiateMsg) + "  Please select Ingneico ISMP4 Terminal from credit card type in app settings.");
            }

            // Branches are tested in this order and the first true check wins. The Mercury,
            // Element and UniPay III readers need only the context and handler.
            if (devEnvironment.iscCardReaderTypeMercury()) {
                creditCardReader = new MercuryCreditCardReader(context, handler);
            } else if (devEnvironment.iscCardReaderTypeElement()) {
                creditCardReader = new ElementCreditCardReader(context, handler);
            } else if (devEnvironment.iscCardReaderTypeUniPayIII()) {
                creditCardReader = new UniPayIIICreditCardReader(context, handler);
            } else if (devEnvironment.iscCardReaderTypeISMP4()) {
                String ismp4DeviceName = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.ISMP4DEVICENAME);
                // The configured device name gates this branch and the reader is built with this
                // value.
                if (ismp4DeviceName == null || ismp4DeviceName.compareTo("") == 0)
                    throw new Exception("ISMP4 credit card reader not configured. Please check setup.");

                creditCardReader = new ISMP4CreditCardReader(context, handler, ismp4DeviceName);
            } else if (devEnvironment.iscCardReaderTypeIDTECH_VP3300()) {

                // The device name and base URL are checked, but the MAC address is not. A null
                // base URL throws a NullPointerException that the outer catch rewraps.
                IDTechDeviceName = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.IDTECH_VP_3300DEVICENAME);
                IDtechDeviceMacAddress = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.IDTECH_VP_3300MACADDRESS);
                CardConnectBaseURL = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.CARD_CONNECT_BASE_URL);

                if (IDTechDeviceName == null || IDTechDeviceName.compareTo("") == 0
                        || CardConnectBaseURL.compareTo("") == 0) {
                    throw new Exception(context.getResources().getString(R.string.idTechNotConfiguredMsg));
                }
                creditCardReader = new IDTECHVPCreditCardReader(context, handler, IDtechDeviceMacAddress, CardConnectBaseURL);
            } else if (devEnvironment.isCCardReaderTypeIngenicoISMP4()) {

                // Four of these settings must be non-empty and are checked in this order, so only
                // the first missing one is reported. The tip keypad setting is passed through
                // unchecked, and a null value makes isEmpty throw, which the outer catch rewraps.
                authorizationKey = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.CREDIT_CARD_TOKEN_ID);
                HSN = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.CREDIT_CARD_TERMINAL_ID);
                merchantId = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.CARD_CONNECT_MERCHANT_ID);
                ingenicoISMP4BaseURL = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.CREDIT_CARD_DEVICE_URL);
                showTipAdjustmentKeybord = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.SHOW_TIP_AMOUNT_KEYPAD);

                if (authorizationKey.isEmpty())
                    throw new Exception(context.getResources().getString(R.string.authNotSetUpMessage));
                if (HSN.isEmpty())
                    throw new Exception(context.getResources().getString(R.string.hsnNotSetUpMessage));
                if (merchantId.isEmpty())
                    throw new Exception(context.getResources().getString(R.string.merchantIdNotSetUpMessage));
                if (ingenicoISMP4BaseURL.isEmpty())
                    throw new Exception(context.getResources().getString(R.string.creditcardDeviceUrlException));
                // This reader also receives the amount, payment mode, pre-auth flag and auth type,
                // which no other branch uses.
                creditCardReader = new AuthCardConnectIngenicoISMP4CreditCardReader(context, handler, authorizationKey, HSN, merchantId, ingenicoISMP4BaseURL, paymentAmount, this.paymentModeDTO,showTipAdjustmentKeybord,preAuthCompleted,typeOfAuth);
            } else {
                // Reached when the reader type is valid but none of the six type checks matched.
                throw new CreditCardReaderFactory.CreditCardReaderFactoryException(
                        context.getResources().getString(R.string.CreditCardReaderInstantiateMsg));
            }

            return creditCardReader;
        } catch (Exception e) {
            // Like the constructor, this keeps only the message text; the original exception is
            // not attached as a cause.
            throw new CreditCardReaderFactory.CreditCardReaderFactoryException(e.getMessage() + "");
        }
    }


    /**
     * Represents the exception specific to the AuthCreditCardReaderFactory class.
     */
    public static class CreditCardReaderFactoryException extends Exception {

        private static final long serialVersionUID = 1L;

        public CreditCardReaderFactoryException() {
        }

        public CreditCardReaderFactoryException(String excepMessage) {
            super(excepMessage);
        }

    }
}
