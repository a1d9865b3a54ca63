/*
 * Holds one payment mode's flags (cash, debit, credit, manager approval), an int gateway and an
 * optional gateway lookup, and converts to and from SOAP through ksoap2. Objects come from the
 * no-argument constructor, the field-by-field constructor or a SoapObject, and these leave
 * isQRCode at different defaults. For serialization ksoap2 walks the indices from 0 to
 * getPropertyCount() - 1 and calls getProperty, setProperty and getPropertyInfo with the same
 * index, so those three switches must keep one shared order.
 */
package com.talrero.parafaithhlibrary.payment;

import com.talrero.parafaithhlibrary.lookups.LookupValuesDTO;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class PaymentModeDTO implements Serializable, KvmSerializable {

    public static final String PAYMENT_CHANNEL_TABLET = "TABLET_PAYMENT";

    private int paymentModeId;
    private String paymentMode;
    private boolean isCash, isDebitCard, isCreditCard, managerApprovalRequired;
    private int gateway;
    /**
     * -1 from the no-argument constructor and from the SOAP constructor when IsQRCode is absent,
     * but 0 from the eight-argument constructor, which never assigns it.
     */
    private int isQRCode;
    private LookupValuesDTO paymentGateway;

    public PaymentModeDTO() {
        this.paymentModeId = -1;
        this.paymentMode = "";
        this.isCash = false;
        this.isDebitCard = false;
        this.isCreditCard = false;
        this.managerApprovalRequired = false;
        this.gateway = -1;
        this.paymentGateway = null;
        this.isQRCode = -1;
    }

    public PaymentModeDTO(int paymentModeId, String paymentMode, boolean isCash, boolean isDebitCard,
                          boolean isCreditCard, int gateway, boolean managerApprovalRequired, LookupValuesDTO paymentGateway) {
        // super() goes to Object rather than this(), so isQRCode is left at the int default 0
        // instead of -1.
        super();
        this.paymentModeId = paymentModeId;
        // paymentMode must be non-null here; the exact text "anyType{}" is stored as "", and any
        // other value is kept unchanged.
        if (paymentMode.compareTo("anyType{}") == 0)
            this.paymentMode = "";
        else
            this.paymentMode = paymentMode;
        this.isCash = isCash;
        this.isDebitCard = isDebitCard;
        this.isCreditCard = isCreditCard;
        this.managerApprovalRequired = managerApprovalRequired;
        this.gateway = gateway;
        this.paymentGateway = paymentGateway;
    }

    /**
     * PaymentGateway is optional and gives a null lookup when absent. Integer.parseInt on
     * PaymentModeId and Gateway throws NumberFormatException for non-numeric text. Boolean.valueOf
     * gives true only for "true" in any letter case and false for anything else.
     */
    public PaymentModeDTO(SoapObject soapObject) {
        LookupValuesDTO paymentGateway = null;
        SoapObject paymentGatewayObject;
        if (soapObject.hasProperty("PaymentGateway")) {
            paymentGatewayObject = (SoapObject) soapObject.getProperty("PaymentGateway");
            paymentGateway = new LookupValuesDTO(paymentGatewayObject);
        }
        this.paymentModeId = Integer.parseInt(soapObject.getPropertyAsString("PaymentModeId"));
        this.paymentMode = soapObject.getPropertyAsString("PaymentMode");
        this.isCash = Boolean.valueOf(soapObject.getPropertyAsString("IsCash"));
        this.isDebitCard = Boolean.valueOf(soapObject.getPropertyAsString("IsDebitCard"));
        this.isCreditCard = Boolean.valueOf(soapObject.getPropertyAsString("IsCreditCard"));
        this.gateway = Integer.parseInt(soapObject.getPropertyAsString("Gateway"));

        // Integer.valueOf needs numeric text when IsQRCode is present; a missing IsQRCode gives
        // -1.
        if (soapObject.hasProperty("IsQRCode"))
            this.isQRCode = Integer.valueOf(soapObject.getPropertyAsString("IsQRCode"));
        else
            this.isQRCode = -1;
        this.managerApprovalRequired = Boolean.valueOf(soapObject.getPropertyAsString("ManagerApprovalRequired"));
        this.paymentGateway = paymentGateway;
    }
    public int getIsQRCode() {
        return isQRCode;
    }

    /**
     * Compares the stored int with the char codes of 'Y' (89) and 'y' (121); the defaults -1 and 0
     * both give false.
     */
    public boolean isCreditCardEnabledWithQrCodeOption() {
        return getIsQRCode() == (int) 'Y' || getIsQRCode() == (int) 'y';
    }
    public int getGateway() {
        return gateway;
    }

    public int getPaymentModeId() {
        return paymentModeId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public boolean isCash() {
        return isCash;
    }

    public boolean isDebitCard() {
        return isDebitCard;
    }

    public boolean isCreditCard() {
        return isCreditCard;
    }

    public boolean isManagerApprovalRequired() {
        return managerApprovalRequired;
    }

    /**
     * True only when a gateway lookup exists and its value is non-empty; a null paymentGateway
     * comes back as "" from getPaymentGateway and so gives false.
     */
    public boolean isGatewayConfigured() {
        return (this.getPaymentGateway().compareTo("") != 0);
    }

    /**
     * Returns the lookup's value text, whereas getProperty(7) hands ksoap2 the LookupValuesDTO
     * object itself.
     */
    public String getPaymentGateway() {
        return (this.paymentGateway == null) ? "" : this.paymentGateway.getLookupValue();
    }

    @Override
    public Object getProperty(int index) {
        // The index order 0 to 8 differs from the constructor's parameter order and must stay in
        // step with setProperty and getPropertyInfo; an unknown index returns null.
        switch (index) {
            case 0:
                return paymentModeId;
            case 1:
                return paymentMode;
            case 2:
                return isCreditCard;
            case 3:
                return isCash;
            case 4:
                return isDebitCard;
            case 5:
                return managerApprovalRequired;
            case 6:
                return gateway;
            case 7:
                return paymentGateway;
            case 8:
                return isQRCode;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in the three switches, nine here; raising it without
        // adding cases makes getProperty return null for the new index.
        return 9;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Each cast throws ClassCastException if value has another type, such as a String for
        // index 0; an unknown index is ignored.
        switch (index) {
            case 0:
                paymentModeId = (Integer) value;
                break;
            case 1:
                paymentMode = (String) value;
                break;
            case 2:
                isCreditCard = (Boolean) value;
                break;
            case 3:
                isCash = (Boolean) value;
                break;
            case 4:
                isDebitCard = (Boolean) value;
                break;
            case 5:
                managerApprovalRequired = (Boolean) value;
                break;
            case 6:
                gateway = (Integer) value;
                break;
            case 7:
                paymentGateway = (LookupValuesDTO) value;
                break;
            case 8:
                isQRCode = (Integer) value;
                break;
            default:
                break;
        }

    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        // The names set here are the SOAP element names, the same ones the SoapObject constructor
        // reads.
        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "PaymentModeId";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PaymentMode";
                break;
            case 2:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsCreditCard";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsCash";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "IsDebitCard";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ManagerApprovalRequired";
                break;
            case 6:
                info.type = PropertyInfo.OBJECT_CLASS;
                info.name = "Gateway";
                break;
            case 7:
                info.type = PropertyInfo.OBJECT_CLASS;
                info.name = "PaymentGateway";
                break;
            case 8:
                info.type = PropertyInfo.OBJECT_CLASS;
                info.name = "IsQRCode";
                break;
            default:
                break;
        }

    }
}
