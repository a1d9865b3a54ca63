/*
 * Carries one linked purchase line as a flat record that ksoap2 can write to and read from a SOAP
 * message. ksoap2 addresses fields by index: getPropertyCount reports nine, and getPropertyInfo
 * gives each index its wire name and type. getProperty and setProperty read and write the field at
 * that index, so all three switches must keep the same index order. That order differs from the
 * field order, with the link line id at index 1 ahead of the product id.
 */
package com.talrero.parafaithhlibrary.product;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

// proxy class for mapping with LinkedPurchaseProduct class for web service
public class LinkedPurchaseProductStruct implements KvmSerializable {
    private Integer purchaseLineId;
    private Integer productId;
    private Integer quantity;
    private Integer linkLineId;
    private String cardNumber;
    private String amount;
    private String guid;
    private Integer cardId;
    private String autoGenerateCardNumber;

    /**
     * Defaults are zero for the line id, product id and quantity, and -1 for the link line and
     * card. Strings are empty, except "N" for card number generation, so isAutoGenerateCardNumber
     * is false.
     */
    public LinkedPurchaseProductStruct() {
        purchaseLineId = 0;
        productId = 0;
        quantity = 0;
        linkLineId = -1;
        cardNumber = "";
        amount = "";
        guid = "";
        cardId = -1;
        autoGenerateCardNumber = "N";
    }

    /**
     * The argument order differs from the wire order: cardId comes before cardNumber here but is
     * serialized at index 7, after guid.
     */
    public LinkedPurchaseProductStruct(Integer purchaseLineId, Integer productId, Integer quantity, Integer linkLineId,
                                       Integer cardId, String cardNumber, String amount, String guid, String autoGenerateCardNumber) {
        this.purchaseLineId = purchaseLineId;
        this.productId = productId;
        this.quantity = quantity;
        this.linkLineId = linkLineId;
        this.cardNumber = cardNumber;
        this.amount = amount;
        this.guid = guid;
        this.cardId = cardId;
        this.autoGenerateCardNumber = autoGenerateCardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public Integer getPurchaseLineId() {
        return purchaseLineId;
    }

    public Integer getProductId() {
        return productId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Integer getLinkLineId() {
        return linkLineId;
    }

    /**
     * Returns the same value as getAmount.
     */
    public String getPurchaseAmount() {
        return amount;
    }

    public String getGuid() {
        return guid;
    }

    public Integer getCardId() {
        return cardId;
    }

    public String getAmount() {
        return amount;
    }

    public String getAutoGenerateCardNumber() {
        return autoGenerateCardNumber;
    }

    /**
     * True only for exactly "Y", so "y" or "N" give false. A null value throws, because compareTo
     * is called on it.
     */
    public boolean isAutoGenerateCardNumber() {
        return this.autoGenerateCardNumber.compareTo("Y") == 0;
    }

    /**
     * Indexes outside 0 to 8 return null.
     */
    @Override
    public Object getProperty(int index) {
        Object value;
        switch (index) {
            case 0:
                value = purchaseLineId;
                break;
            case 1:
                value = linkLineId;
                break;
            case 2:
                value = productId;
                break;
            case 3:
                value = quantity;
                break;
            case 4:
                value = cardNumber;
                break;
            case 5:
                value = amount;
                break;
            case 6:
                value = guid;
                break;
            case 7:
                value = cardId;
                break;
            case 8:
                value = autoGenerateCardNumber;
                break;
            default:
                value = null;
        }
        return value;
    }

    @Override
    public int getPropertyCount() {
        return 9;
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "PurchaseLineId";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "LinkLineId";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "ProductId";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "ProductQuantity";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CardNumber";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Amount";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Guid";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "CardId";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "AutoGenerateCardNumber";
                break;
        }
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                purchaseLineId = (Integer) o;
                break;
            case 1:
                linkLineId = (Integer) o;
                break;
            case 2:
                productId = (Integer) o;
                break;
            case 3:
                quantity = (Integer) o;
                break;
            case 4:
                cardNumber = (String) o;
                break;
            case 5:
                amount = (String) o;
                break;
            case 6:
                guid = (String) o;
                break;
            case 7:
                cardId = (Integer) o;
                break;
            case 8:
                autoGenerateCardNumber = (String) o;
                break;
        }
    }
}
