/*
 * Holds one card-payment gateway transaction as mostly text fields and lets ksoap2 write it into
 * or read it from a SOAP message through KvmSerializable. Each constructor maps a different set of
 * gateway response values onto the fields. All of them except the all-field one start from the
 * sentinel defaults of the no-argument constructor. getProperty, setProperty and getPropertyInfo
 * share one index table from 0 to 20, and getPropertyCount reports its size, so adding a field to
 * the wire form needs a new case in all three switches and a larger count. Static helpers build
 * pipe-joined detail strings for each card scheme.
 */
package com.talrero.parafaithhlibrary.transaction;

import com.talrero.parafaithhlibrary.framework.Utilities;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CCTransactionsPGWDTO implements Serializable , KvmSerializable {

    /**
     * Defaults to -1 and has no SOAP index, so it travels only through its getter, its setter and
     * Java serialization.
     */
    private int responseID;
    private String invoiceNo;
    private String tokenID;
    private String recordNo;
    /**
     * Depending on the constructor, this takes its value from dsixReturnCode, from responseCode or
     * from recordNumber, so check which constructor built an object before reading it.
     */
    private String dSIXReturnCode;
    private int statusID;
    private String textResponse;
    private String acctNo;
    private String cardType;
    private String tranCode;
    private String refNo;
    /**
     * In most constructors purchase receives trxAmount and authorize receives authAmount. The
     * ten-argument constructor puts trxAmount into authorize and leaves purchase as "".
     */
    private String purchase;
    private String authorize;
    /**
     * Kept as text: either a caller-supplied string stored as given, or a Date converted by
     * Utilities.convertToDBDateFormat.
     */
    private String transactionDatetime;
    /**
     * A SimpleDateFormat-style pattern: four-digit year, month and day, a literal T (quoted so it
     * is not read as a pattern letter), then 24-hour time down to three-digit milliseconds.
     */
    public static final String TRANSACTION_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    private String authCode;
    private String processData;
    /**
     * Has no SOAP index and is set only through setResponseOrigin, so every constructor leaves it
     * at "" or null.
     */
    private String responseOrigin;
    private String userTraceData;
    private String captureStatus;

    /**
     * This is the only SOAP-exposed field that is not a String. Index 14 reports it as
     * INTEGER_CLASS and boxes or unboxes it.
     */
    private int siteId;
    /**
     * Defaults to "0" rather than "" or "-1", so an untouched object still sends a numeric-looking
     * tip.
     */
    private String tipAmount;
    /**
     * Neither receipt copy has a getter or a constructor argument. They are filled only by
     * setMerchantCopy and setCustomerCopy and read only through SOAP indices 18 and 19.
     */
    private String customerCopy;
    private String merchantCopy;

    private String acqRefData;

    /**
     * guid, synchStatus and masterEntityId sit outside the SOAP index table and are left unset by
     * the no-argument constructor.
     */
    private String guid;
    private boolean synchStatus;
    private int masterEntityId;

    /**
     * Sets sentinel values: -1 for the numeric ids, "-1" for several text ids, "" for the other
     * text and "0" for the tip. acqRefData and guid stay null, synchStatus false and
     * masterEntityId 0, as Java defaults.
     */
    public CCTransactionsPGWDTO(){
        this.responseID = -1;
        this.invoiceNo = "-1";
        this.tokenID = "-1";
        this.recordNo = "-1";
        this.dSIXReturnCode = "-1";
        this.statusID= -1;
        this.textResponse = "";
        this.acctNo = "-1";
        this.cardType = "";
        this.tranCode = "";
        this.refNo = "";
        this.purchase = "";
        this.authorize = "";
        this.transactionDatetime = "";
        this.authCode = "";
        this.processData = "";
        this.responseOrigin = "";
        this.userTraceData = "";
        this.captureStatus = "";
        this.siteId = -1;
        this.tipAmount = "0";
        this.customerCopy = "";
        this.merchantCopy = "";
    }

    /**
     * Does not call this(), so no sentinel applies. merchantCopy and customerCopy stay null, and
     * every other field takes its argument as given, nulls included, which getProperty then hands
     * to the serializer.
     */
    public CCTransactionsPGWDTO(int responseID, String invoiceNo, String tokenID, String recordNo,
                                String dsixReturnCode, int statusId,
                                String textResponse, String acctNo, String cardType, String tranCode,
                                String refNo, String purchase, String authorize, String transactionDatetime,
                                String authCode, String processData, String responseOrigin, String userTraceData,
                                String captureStatus, String acqRefData, String guid, boolean syncStatus, int siteId, String tipAmount,
                                int masterEntityId ) {
        this.responseID = responseID;
        this.invoiceNo = invoiceNo;
        this.tokenID = tokenID;
        this.recordNo = recordNo;
        this.dSIXReturnCode = dsixReturnCode;
        this.statusID= statusId;
        this.textResponse = textResponse;
        this.acctNo = acctNo;
        this.cardType = cardType;
        this.tranCode = tranCode;
        this.refNo = refNo;
        this.purchase = purchase;
        this.authorize = authorize;
        this.transactionDatetime = transactionDatetime;
        this.authCode = authCode;
        this.processData = processData;
        this.responseOrigin = responseOrigin;
        this.userTraceData = userTraceData;
        this.captureStatus = captureStatus;
        this.acqRefData = acqRefData;
        this.guid = guid;
        this.synchStatus = syncStatus;
        this.siteId = siteId;
        this.tipAmount = tipAmount;
        this.masterEntityId = masterEntityId;
    }

    /**
     * Calls this() first, then overrides only ten fields. paymentType goes to cardType, the
     * cardType argument goes to userTraceData, trxAmount goes to authorize, STAN goes to
     * processData and authId goes to authCode. The date text is stored unconverted, and purchase,
     * refNo and recordNo keep their defaults.
     */
    public CCTransactionsPGWDTO(int ccResponseId, String paymentType, String invoiceNo, String trxAmount, String token,String cardType,
                                String dsixReturnCode, String trxLocalDate, String STAN,String authId) {
        this();
        this.responseID = ccResponseId;
        this.cardType = paymentType;
        this.invoiceNo = invoiceNo;
        this.authorize = trxAmount;
        this.tokenID = token;
        this.userTraceData = cardType;
        this.dSIXReturnCode = dsixReturnCode;
        this.transactionDatetime = trxLocalDate;
        this.processData = STAN;
        this.authCode = authId;
    }

    /**
     * Builds from defaults through the setters. The Date goes through
     * Utilities.convertToDBDateFormat before being stored as text, entryMode goes to captureStatus
     * and transactionType goes to tranCode. dSIXReturnCode and processData stay at "-1" and "".
     */
    public CCTransactionsPGWDTO(String referenceNumber, String paymentType, String invoiceNo, String trxAmount, String authAmount,
                                String token,String cardType, Date trxLocalDate, String authCode,
                                String transactionStatus, String acqRefData, String entryMode, String transactionType,
                                String acctNo, String ccd, String tipAmount) {
        this();
        setRefNo(referenceNumber);
        setCardType(paymentType);
        setInvoiceNo(invoiceNo);
        setPurchase(trxAmount);
        setAuthorize(authAmount);
        setTokenID(token);
        setUserTraceData(cardType);
        setTransactionDatetime(Utilities.convertToDBDateFormat(trxLocalDate));
        setAuthCode(authCode);
        setTextResponse(transactionStatus);
        setAcqRefData(acqRefData);
        setCaptureStatus(entryMode);
        setTranCode(transactionType);
        setAcctNo(acctNo);
        setTipAmount(tipAmount);
    }

    /**
     * Starts from defaults. responseCode fills dSIXReturnCode and STAN fills processData.
     * captureStatus passes through String.valueOf, so a null argument is stored as the four-letter
     * text "null" rather than null.
     */
    public CCTransactionsPGWDTO(String paymentType, String invoiceNo, String trxAmount, String authAmount,
                                String token, String cardType, String responseCode, Date trxLocalDate,
                                String STAN, String authId, String transactionStatus, String captureStatus,
                                String transactionType, String acqRefData, String refNo) {
        this();
        setCardType(paymentType);
        setInvoiceNo(invoiceNo);
        setPurchase(trxAmount);
        setAuthorize(authAmount);
        setTokenID(token);
        setUserTraceData(cardType);
        setdSIXReturnCode(responseCode);
        setTransactionDatetime(Utilities.convertToDBDateFormat(trxLocalDate));
        setProcessData(STAN);
        setAuthCode(authId);
        setTextResponse(transactionStatus);
        setCaptureStatus(String.valueOf(captureStatus));
        setTranCode(transactionType);
        setAcqRefData(acqRefData);
        setRefNo(refNo);
    }

    /**
     * Maps by position: approvalNumber fills refNo, recordNumber fills dSIXReturnCode, and the
     * argument named dSIXReturnCode fills textResponse. trxDateTime is stored without conversion,
     * and recordNo and tokenID keep "-1".
     */
    public CCTransactionsPGWDTO(String paymentType, String invoiceNumber, String approvalNumber,
                                String trxAmount, String authAmount,String cardType, String recordNumber,
                                String dSIXReturnCode, String captureStatus, String transactionType, String trxDateTime) {
        this();
        setCardType(paymentType);
        setInvoiceNo(invoiceNumber);
        setRefNo(approvalNumber);
        setPurchase(trxAmount);
        setAuthorize(authAmount);
        setUserTraceData(cardType);
        setdSIXReturnCode(recordNumber);
        setTextResponse(dSIXReturnCode);
        setCaptureStatus(String.valueOf(captureStatus));
        setTranCode(transactionType);
        setTransactionDatetime(trxDateTime);
    }

    /**
     * Joins the three values with "|", for example ("A","B","C") gives "A|B|C". String
     * concatenation turns a null argument into the text "null".
     */
    public static String getVisaDetails(String ACI, String TransactionID, String ValidationCode){
        String result = ACI + "|" + TransactionID + "|" + ValidationCode;
        return result;
    }

    /**
     * Appends a trailing pipe to the single value, so "X" becomes "X|".
     */
    public static String getMCDetails(String BanknetData){
        String result = BanknetData + "|";
        return result;
    }

    /**
     * Joins six values with five pipes and no trailing pipe, for example ("1","2","3","4","5","6")
     * gives "1|2|3|4|5|6".
     */
    public static String getDiscoverDetails(String DiscProcCode, String DiscPOSEntry, String DiscRespCode,
                                            String DiscPOSData, String DiscTransQualifier, String DiscNRID){
        String result = DiscProcCode + "|" + DiscPOSEntry + "|" + DiscRespCode + "|" + DiscPOSData + "|"
                + DiscTransQualifier + "|" + DiscNRID;
        return result;
    }

    /**
     * Two values and one separator, for example ("P","T") gives "P|T".
     */
    public static String getAmexDetails(String AmExPOSData, String AmExTranID){
        String result = AmExPOSData + "|" + AmExTranID;
        return result;
    }

    public int getResponseID() {
        return responseID;
    }
    public String getInvoiceNo() {
        return invoiceNo;
    }
    public String getTokenID() {
        return tokenID;
    }
    public String getRecordNo() {
        return recordNo;
    }
    public String getdSIXReturnCode() {
        return dSIXReturnCode;
    }
    public int getStatusID() {
        return statusID;
    }
    public String getTextResponse() {
        return textResponse;
    }
    public String getAcctNo() {
        return acctNo;
    }
    public String getCardType() {
        return cardType;
    }
    public String getTranCode() {
        return tranCode;
    }
    public String getRefNo() {
        return refNo;
    }
    public String getPurchase() {
        return purchase;
    }
    public String getAuthorize() {
        return authorize;
    }
    public String getTransactionDatetime() {
        return transactionDatetime;
    }
    public String getAuthCode() {
        return authCode;
    }
    public String getProcessData() {
        return processData;
    }
    public String getResponseOrigin() {
        return responseOrigin;
    }
    public String getUserTraceData() {
        return userTraceData;
    }
    public String getCaptureStatus() {
        return captureStatus;
    }
    public String getAcqRefData() {
        return acqRefData;
    }

    public String getGuid() {
        return guid;
    }

    public boolean isSynchStatus() {
        return synchStatus;
    }
    public int getSiteId(){
        return  this.siteId;
    }
    public String getTipAmount(){
        return this.tipAmount;
    }
    public int getMasterEntityId() {
        return this.masterEntityId;
    }
    /**
     * Returns the field for a SOAP index. The index order here must match setProperty and
     * getPropertyInfo. Any index outside 0 to 20 falls through the switch and yields null.
     */
    @Override
    public Object getProperty(int i) {
        Object obj = null;
        switch(i)
        {
            case 0:
                obj = this.cardType;
                break;

            case 1:
                obj = this.invoiceNo;
                break;

            case 2:
                obj = this.purchase;
                break;

            case 3:
                obj = this.authorize;
                break;

            case 4:
                obj = this.tokenID;
                break;

            case 5:
                obj = this.userTraceData;
                break;

            case 6:
                obj = this.dSIXReturnCode;
                break;

            case 7:
                obj = this.transactionDatetime;
                break;

            case 8:
                obj = this.processData;
                break;

            case 9:
                obj = this.authCode;
                break;

            case 10:
                obj = this.textResponse;
                break;

            case 11:
                obj = this.acqRefData;
                break;

            case 12:
                obj = this.captureStatus;
                break;

            case 13:
                obj = this.recordNo;
                break;

            case 14:
                // siteId is autoboxed to an Integer so it fits the Object return type.
                obj = this.siteId;
                break;

            case 15:
                obj = this.tipAmount;
                break;

            case 16:
                obj = this.tranCode;
                break;

            case 17:
                obj = this.acctNo;
                break;

            case 18:
                obj = this.merchantCopy;
                break;

            case 19:
                obj = this.customerCopy;
                break;

            case 20:
                obj = this.refNo;
                break;


        }

        return obj;
    }

    /**
     * Must equal the number of cases in the three index switches, which is 21 for indices 0 to 20.
     * ksoap2 walks indices from 0 up to this count minus one.
     */
    @Override
    public int getPropertyCount() {
        return 21;
    }

    /**
     * Writes a deserialized value into the field for that index. Every case except 14 casts to
     * String, so a value of another type throws ClassCastException. An index outside 0 to 20 is
     * ignored.
     */
    @Override
    public void setProperty(int i, Object o) {
        switch(i)
        {
            case 0:
                this.cardType = (String) o;
                break;

            case 1:
                this.invoiceNo = (String) o;
                break;

            case 2:
                this.purchase = (String) o;
                break;

            case 3:
                this.authorize = (String) o;
                break;

            case 4:
                this.tokenID = (String) o;
                break;

            case 5:
                this.userTraceData = (String) o;
                break;

            case 6:
                this.dSIXReturnCode = (String) o;
                break;

            case 7:
                this.transactionDatetime = (String) o;
                break;

            case 8:
                this.processData = (String) o;
                break;

            case 9:
                this.authCode = (String) o;
                break;

            case 10:
                this.textResponse = (String) o;
                break;

            case 11:
                this.acqRefData = (String) o;
                break;

            case 12:
                this.captureStatus = (String) o;
                break;

            case 13:
                this.recordNo = (String) o;
                break;

            case 14:
                // Casts to Integer and unboxes: a null value throws NullPointerException, and a
                // non-Integer throws ClassCastException.
                this.siteId = (Integer) o;
                break;

            case 15:
                this.tipAmount = (String) o;
                break;

            case 16:
                this.tranCode = (String) o;
                break;

            case 17:
                this.acctNo = (String) o;
                break;

            case 18:
                this.merchantCopy = (String) o;
                break;

            case 19:
                this.customerCopy = (String) o;
                break;

            case 20:
                this.refNo = (String) o;
                break;
        }

    }

    /**
     * Supplies the element name and type for each index. The names are what appear in the SOAP
     * message, so renaming one changes the wire format. An index outside 0 to 20 leaves
     * propertyInfo untouched.
     */
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch(i)
        {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CardType";
                break;

            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "InvoiceNo";
                break;

            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Purchase";
                break;

            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Authorize";
                break;

            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "TokenID";
                break;

            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "UserTraceData";
                break;

            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "DSIXReturnCode";
                break;

            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "TransactionDatetime";
                break;

            case 8:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ProcessData";
                break;

            case 9:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "AuthCode";
                break;

            case 10:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "TextResponse";
                break;

            case 11:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "AcqRefData";
                break;

            case 12:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CaptureStatus";
                break;

            case 13:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "RecordNo";
                break;

            case 14:
                // Must stay INTEGER_CLASS to agree with the Integer cast in setProperty and the
                // int siteId field.
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "SiteId";
                break;

            case 15:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "TipAmount";
                break;

            case 16:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "TranCode";
                break;

            case 17:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "AcctNo";
                break;

            case 18:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "MerchantCopy";
                break;

            case 19:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CustomerCopy";
                break;

            case 20:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "RefNo";
                break;

        }
    }
    public void setResponseID(int responseID) {
        this.responseID = responseID;
    }
    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }
    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }
    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
    }
    public void setdSIXReturnCode(String dSIXReturnCode) {
        this.dSIXReturnCode = dSIXReturnCode;
    }
    public void setStatusID(int statusID) {
        this.statusID = statusID;
    }
    public void setTextResponse(String textResponse) {
        this.textResponse = textResponse;
    }
    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
    public void setTranCode(String tranCode) {
        this.tranCode = tranCode;
    }
    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }
    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }
    public void setAuthorize(String authorize) {
        this.authorize = authorize;
    }
    public void setTransactionDatetime(String transactionDatetime) {
        this.transactionDatetime = transactionDatetime;
    }
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
    public void setProcessData(String processData) {
        this.processData = processData;
    }
    public void setResponseOrigin(String responseOrigin) {
        this.responseOrigin = responseOrigin;
    }
    public void setUserTraceData(String userTraceData) {
        this.userTraceData = userTraceData;
    }
    public void setCaptureStatus(String captureStatus) {
        this.captureStatus = captureStatus;
    }
    public void setAcqRefData(String acqRefData) {
        this.acqRefData = acqRefData;
    }
    public void setGuid(String guid) {
        this.guid = guid;
    }
    public void setSynchStatus(boolean synchStatus) {
        this.synchStatus = synchStatus;
    }
    public void setSiteId(int siteId) { this.siteId = siteId;  }
    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }
    public void setMasterEntityId(int masterEntityId) {
        this.masterEntityId = masterEntityId;
    }

    public void setMerchantCopy(String merchantCopy) {
        this.merchantCopy = merchantCopy;
    }

    public void setCustomerCopy(String customerCopy) {
        this.customerCopy = customerCopy;
    }

    /**
     * Returns the same authorize field as getAuthorize.
     */
    public String getAuthorizedAmount() {
        return this.authorize;
    }





}
