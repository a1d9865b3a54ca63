/*
 * Models a point-of-sale transaction on the device: its lines, its payments, the discounts it
 * requests, and the totals and status a SOAP service returns. The lines are plain products with
 * modifier sets, or combos with main products and category selections. save, createOrder,
 * addToOrder and applyDiscount rewrite line prices with resetTrxLines, then turn the lines,
 * payments and discount history into cached SoapObjects that getProperty exposes at indexes 8, 7
 * and 13. Every remote call replaces totals, lines, payments and discounts through
 * parseTransactionDetailsResponse and clears those caches in a finally block. The line editing
 * methods work on deep clones and only rebuild the cached line fragment, which fetchTrxDetails
 * then sends as it is, while trxLines stays unchanged until a response is parsed.
 */
package com.talrero.parafaithhlibrary.transaction;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.discount.DiscountApplicationHistoryDTO;
import com.talrero.parafaithhlibrary.framework.TalreroFormatter;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.PrintFormat;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.isActive.IsActive;
import com.talrero.parafaithhlibrary.lookups.LookupValuesDTO;
import com.talrero.parafaithhlibrary.payment.PaymentModeDTO;
import com.talrero.parafaithhlibrary.payment.TrxPayment;
import com.talrero.parafaithhlibrary.product.Product;
import com.talrero.parafaithhlibrary.product.ProductList;
import com.talrero.parafaithhlibrary.product.category.ComboProductCategory;
import com.talrero.parafaithhlibrary.product.category.ProductCategory;
import com.talrero.parafaithhlibrary.product.modifier.ModifierSet;
import com.talrero.parafaithhlibrary.transaction.order.OrderHeader;
import com.talrero.parafaithhlibrary.waiver.WaiverSetDTO;
import com.talrero.parafaithhlibrary.waiver.WaiverSetDetailsDTO;
import com.talrero.parafaithhlibrary.waiver.WaiverSignatureDTO;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Implements KvmSerializable so ksoap2 can write the transaction as a request element.
 * getPropertyCount, getProperty, setProperty and getPropertyInfo describe eighteen properties by
 * index, and each index must name the same value in all three switches. Lines, payments and
 * discount history are not exposed directly. They go out through the cached SoapObject fields,
 * which are filled just before a remote call or by the line editing methods.
 */
public class Transaction implements Serializable, KvmSerializable {

    public static final String INTENT_EXTRA_KEY = "Transaction";

    /**
     * Non-static inner class, so it can only be created from an instance of Transaction, and each
     * exception keeps a reference to that instance. The remote methods wrap any failure in it
     * using the message text alone, so the type and stack trace of the underlying exception are
     * not passed on.
     */
    public class TransactionException extends Exception
    {
        private static final long serialVersionUID = 1L;
        public TransactionException() {}
        public TransactionException(String excepMessage)
        {
            super(excepMessage);
        }
    }

    public static final String LINE_OPTION_DISCOUNT = "Apply Discount";
    public static final String LINE_OPTION_PRICE_OVERRIDE_FLAG = "Change Price";
    public static final String LINE_OPTION_REMARK = "Remark";
    public static final String LINE_OPTION_TRANSACTION_PROFILE = "Apply Tax Rule";
    public static final String SELECTED_TRX_METHOD = "SELECTED_TRX_METHOD";
    /**
     * Status texts that isOpen, isClosed and isPending match exactly against the status string the
     * service returns. changeTrxStatus sends the text PENDING as a literal rather than through
     * this constant.
     */
    public static final String TRANSACTION_STATUS_OPEN = "OPEN";
    public static final String TRANSACTION_STATUS_CLOSED = "CLOSED";
    public static final String TRANSACTION_STATUS_PENDING = "PENDING";
    public static final String TRX_COMPLETE_OPTION = "COMPLETE";
    public static final String TRX_EXACT_TENDER_OPTION = "EXACT TENDER";
    public static final String TRX_PAYMENT_OPTION = "PAYMENT";
    public static final String TRX_SAVE_OPTION = "SAVE";

    Context appContext;
    /**
     * Set to false by preWSCallValidation at the start of each remote call, and set to true only
     * after a response has been parsed. It therefore stays false whenever a call fails or returns
     * nothing.
     */
    private boolean isTransactionUpdated = false;
    /**
     * JSON snapshots of the lines, written by convertListToGson and read back by
     * convertGsonToList. Keeping products and combos in separate typed lists lets Gson rebuild
     * each concrete line class, which a single list of the base type would not keep.
     */
    private String products = "";
    private String combos = "";

    private boolean waiverEnabledProductsAdded = false;
    /**
     * Ids and amounts are kept as strings, with "-1" meaning no value from the service yet.
     * isSaved and isFetchTrxDetails compare trxId against that text. getBalanceAmount parses
     * netAmount and totalPaidAmount, so before any response it computes -1 minus -1 and returns
     * "0.0".
     */
    private String trxId = "-1";
    private String totalAmount = "-1";
    private String roundOffAmount = "-1";
    private String finalAmount = "-1";
    private String netAmount = "-1";
    private String preTaxAmount = "-1";
    private String tax = "-1";
    private String remarks = "";


    // Memory variables
    private OrderHeader orderHeader = null;
    /**
     * An empty text means the last save or order call reported no print failure. save, createOrder
     * and addToOrder clear it before calling. parseTransactionResponse then copies
     * PrintKotOrKDSFailed into it unless that element is the literal anyType{}, and
     * didPrintKotKDSFail reports whether it is non-empty.
     */
    private String printKotKDSStatus = "";
    private String status = "";
    private String primaryCardNumber = "";
    private String totalPaidAmount = "-1";
    /**
     * Comma-separated product names, cleared before the save, order, fetch and discount calls.
     * updateFailedProductNameString appends to it, and hasInvalidProducts reports whether it is
     * non-empty.
     */
    private String failedProductNames = "";
    /**
     * Holds TrxLineWithModifier and TrxComboLine objects. resetTrxLines and getClonedTrxLines
     * treat every element that is not a TrxLineWithModifier as a TrxComboLine and cast it, so
     * another TrxLine subclass stored here would raise ClassCastException there.
     */
    private ArrayList<TrxLine> trxLines = new ArrayList();
    /**
     * Discount requests the device sends, cancelled ones included. trxDiscountSummary, by
     * contrast, holds the summary the service returns. Both lists are replaced with fresh ones
     * each time a response is parsed.
     */
    private ArrayList<DiscountApplicationHistoryDTO> discountApplicationHistoryList = new ArrayList();
    private ArrayList<DiscountsSummaryDTO> trxDiscountSummary = new ArrayList();
    private ArrayList<TrxPayment> trxPayments = new ArrayList();
    private String kotReceiptString = "";
    /**
     * Sent as property 15 and refreshed from TaxRuleId in every parsed response, with the literal
     * anyType{} turned into an empty string.
     */
    private String taxRuleId = "";
    // Caching Variables
    private SoapObject discountHistoryObject = null;
    private SoapObject trxLinesObject = null;
    private SoapObject trxPaymentsObject = null;

    /**
     * Overwritten only when a response carries both TrxOTP and TrxDate; otherwise the previous
     * values stay.
     */
    private String trxDate = "";
    private String trxOTP = "";
    /**
     * Sent as the integer property 16. It stays -1 until setCustomerId is called, and
     * parseTransactionDetailsResponse does not read it.
     */
    private int customerId = -1;

    /**
     * Not one of the serialized properties. parseTransactionDetailsResponse replaces it only when
     * the response has OrderTypeGroupId, and a non-numeric value there aborts the parse with
     * NumberFormatException.
     */
    private int orderTypeGroupId = -1;
    /**
     * Sent as property 17 and refreshed when a parsed response includes LastUpdateDate.
     */
    private String lastUpdateDate = "";

    public String getTrxDate() {
        return trxDate;
    }

    public void setTrxDate(String trxDate) {
        this.trxDate = trxDate;
    }

    public String getTrxOTP() {
        return trxOTP;
    }

    public void setTrxOTP(String trxOTP) {
        this.trxOTP = trxOTP;
    }

    /**
     * Empty instances made with this constructor are also placed in the name-to-object mapping
     * that each remote call passes to the call handler.
     */
    public Transaction()
    {
    }

    /**
     * Leaves trxLines empty. With a trxId other than "-1", isFetchTrxDetails therefore returns
     * true, and the details can be loaded through fetchTrxDetails.
     */
    public Transaction(String trxId,OrderHeader orderHeader)
    {
        this();
        this.trxId = trxId;
        this.orderHeader = orderHeader;
    }

    /**
     * Starts with trxId "-1" and the given card number, which is sent as property 14 until a
     * parsed response replaces it.
     */
    public Transaction(String primaryCardNumber)
    {
        this();
        this.primaryCardNumber = primaryCardNumber;

    }

    /**
     * True only for a transaction with an id (trxId not "-1") whose lines are not loaded yet.
     * trxId "1052" with no lines gives true, the same id with one line gives false, and "-1" gives
     * false whatever the line count.
     */
    public boolean isFetchTrxDetails()
    {
        return ((trxId.compareTo("-1") != 0) && (getLineCount() == 0));
    }

    /**
     * Splits trxLines by runtime type and stores each group as JSON in products and combos. The
     * TrxLineWithModifier test comes first, so an object matching both types goes to the products
     * list, and a line of neither type is left out of both strings.
     */
    public void convertListToGson()
    {
        ArrayList<TrxLineWithModifier> selectedProductsList = new ArrayList<>();
        ArrayList<TrxComboLine> selectedCombosList = new ArrayList<>();
        for(int i = 0; i < getLineCount(); i++)
        {
            if(!(trxLines.get(i) instanceof TrxLineWithModifier))
            {
                if(trxLines.get(i) instanceof TrxComboLine)
                {
                    selectedCombosList.add((TrxComboLine)trxLines.get(i));
                }
            }
            else
            {
                selectedProductsList.add((TrxLineWithModifier)trxLines.get(i));
            }
        }
        // Uses default Gson settings. Unlike getGsonString, the result is kept in the fields
        // rather than returned.
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        products = gson.toJson(selectedProductsList);
        combos = gson.toJson(selectedCombosList);
    }

    /**
     * Rebuilds trxLines from products and combos, replacing the current list. Both strings must
     * hold JSON arrays as written by convertListToGson. All product lines are added before all
     * combo lines, so [product A, combo B, product C] comes back as [A, C, B].
     */
    public void convertGsonToList()
    {
        trxLines = new ArrayList<>();
        Type PurchasedProductWithModifierType = new TypeToken<ArrayList<TrxLineWithModifier>>() {}.getType();
        Type PurchasedComboProductType = new TypeToken<ArrayList<TrxComboLine>>() {}.getType();
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        ArrayList<TrxLineWithModifier> selectedProductsList;
        ArrayList<TrxComboLine> selectedCombosList;
        if(products != null)
        {
            selectedProductsList = gson.fromJson(products, PurchasedProductWithModifierType);
            trxLines.addAll(selectedProductsList);
        }
        if(combos != null) {
            selectedCombosList = gson.fromJson(combos, PurchasedComboProductType);
            trxLines.addAll(selectedCombosList);
        }
    }

    /**
     * Asks the service, through the FetchTransaction operation, to reprice the transaction with
     * one more discount. The new entry goes only into a copy of the history, so
     * discountApplicationHistoryList changes only when a response is parsed and replaces it. If
     * the service call itself fails, the local history is unchanged.
     */
    public void applyDiscount(Server server, DiscountApplicationHistoryDTO discountApplicationHistoryDTO,
                              String cardNumber, TransactionParams transactionParams) throws TransactionException
    {
        try {
            preWSCallValidation();

            if(Utilities.isNetworkAvailable((Activity)server.getContext())) {
                server.getContext().getResources().getString(R.string.networkUnavailableMsg);
            }

            failedProductNames = "";


            // Rewrites prices on trxLines itself rather than on a clone, by the rules of
            // resetTrxLineWithModifier, before the lines are converted for sending.
            resetTrxLines();
            convertTrxLineToSoapObject(server, this.getLines());
            convertTrxPaymentsToSoapObject(server);

            // Each history entry is copied into a new DTO before the pending discount is appended,
            // so the stored entries are unchanged while the longer list is converted and sent.
            ArrayList<DiscountApplicationHistoryDTO> existingDiscountHistory = getDiscountsHistoryClone();
            existingDiscountHistory.add(discountApplicationHistoryDTO);
            convertDiscountListToSoapObject(server, existingDiscountHistory);

            // LinkedHashMap keeps insertion order, so the parameters reach the call handler as
            // transactionParams, then transaction. The transaction itself is written through this
            // class's KvmSerializable properties.
            LinkedHashMap<String, Object> fetchParams = new LinkedHashMap();
            fetchParams.put("transactionParams", transactionParams);
            fetchParams.put("transaction", this);


            // One empty instance per type that may appear in the request or response, keyed by
            // type name. The same table is built in save, createOrder, addToOrder, fetchTrxDetails
            // and applyDiscount, so a new nested type must be added to each of them.
            LinkedHashMap<String, Object> mapping = new LinkedHashMap<>();
            mapping.put("TransactionParams", new TransactionParams());
            mapping.put("Transaction", new Transaction());
            mapping.put("OrderHeader", new OrderHeader());
            mapping.put("TrxLine", new TrxLine());
            mapping.put("TrxLineWithModifier", new TrxLineWithModifier());
            mapping.put("TrxComboLine", new TrxComboLine());
            mapping.put("ModifierSet", new ModifierSet());
            mapping.put("TrxModifierSet", new TrxModifierSet());
            mapping.put("ProductCategory", new ProductCategory());
            mapping.put("ComboProductCategory", new ComboProductCategory());
            mapping.put("TrxComboCategory", new TrxComboCategory());
            mapping.put("TrxPayment", new TrxPayment());
            mapping.put("PaymentModeDTO", new PaymentModeDTO());
            mapping.put("LookupValuesDTO", new LookupValuesDTO());
            mapping.put("CCTransactionsPGWDTO", new CCTransactionsPGWDTO());
            mapping.put("DiscountApplicationHistoryDTO", new DiscountApplicationHistoryDTO());
            // A result that is not a SoapObject fails this cast with ClassCastException, which the
            // catch below turns into a TransactionException.
            SoapObject trxSoapObject = (SoapObject) ServerCallHandler.performGenericComplexParamsWSCall(server,
                                                                                                        "FetchTransaction",
                                                                                                        "http://webservices.example/FetchTransaction",
                                                                                                        fetchParams,
                                                                                                        mapping);
            // Replaces totals, status, lines, payments and both discount lists from the returned
            // transaction element.
            parseTransactionDetailsResponse(trxSoapObject);
        } catch(Exception ex)
        {
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of passing null on.
            throw new TransactionException(""+ex.getMessage());
        }
        finally
        {
            // Runs on success and on failure alike, so the cached request fragments do not outlive
            // this call.
            clearSoapObjects();
        }
    }

    /**
     * Reloads the transaction through the same FetchTransaction operation that applyDiscount uses.
     * It rebuilds the payment and discount fragments but not the line fragment, so the request
     * carries whatever trxLinesObject holds. That is the list prepared by add or an updateLine
     * method, or null if none was prepared. Line prices are not reset here.
     */
    public void fetchTrxDetails(Server server, TransactionParams transactionParams) throws TransactionException {
        try {
            preWSCallValidation();

            if (Utilities.isNetworkAvailable((Activity) server.getContext())) {
                server.getContext().getResources().getString(R.string.networkUnavailableMsg);
            }

            failedProductNames = "";


            convertTrxPaymentsToSoapObject(server);
            convertDiscountListToSoapObject(server, this.discountApplicationHistoryList);

            LinkedHashMap<String, Object> fetchParams = new LinkedHashMap();
            fetchParams.put("transactionParams", transactionParams);
            fetchParams.put("transaction", this);


            LinkedHashMap<String, Object> mapping = new LinkedHashMap<>();
            mapping.put("TransactionParams", new TransactionParams());
            mapping.put("Transaction", new Transaction());
            mapping.put("OrderHeader", new OrderHeader());
            mapping.put("TrxLine", new TrxLine());
            mapping.put("TrxLineWithModifier", new TrxLineWithModifier());
            mapping.put("TrxComboLine", new TrxComboLine());
            mapping.put("ModifierSet", new ModifierSet());
            mapping.put("TrxModifierSet", new TrxModifierSet());
            mapping.put("ProductCategory", new ProductCategory());
            mapping.put("ComboProductCategory", new ComboProductCategory());
            mapping.put("TrxComboCategory", new TrxComboCategory());
            mapping.put("TrxPayment", new TrxPayment());
            mapping.put("PaymentModeDTO", new PaymentModeDTO());
            mapping.put("LookupValuesDTO", new LookupValuesDTO());
            mapping.put("CCTransactionsPGWDTO", new CCTransactionsPGWDTO());
            mapping.put("DiscountApplicationHistoryDTO", new DiscountApplicationHistoryDTO());
            SoapObject trxSoapObject = (SoapObject) ServerCallHandler.performGenericComplexParamsWSCall(server,
                    "FetchTransaction",
                    "http://webservices.example/FetchTransaction",
                    fetchParams,
                    mapping);
            parseTransactionDetailsResponse(trxSoapObject);
        } catch(Exception ex)
        {
            throw new TransactionException(""+ex.getMessage());
        }
        finally
        {
            clearSoapObjects();
        }
    }

    /**
     * Sends the whole transaction through SaveTrxWithDebitPayment after resetting line prices and
     * building all three fragments. A null response is turned into an exception. The waiver flag
     * is cleared before a response is parsed, so even a failed parse leaves the flag false.
     */
    public void save(Server server, TransactionParams transactionParams) throws Transaction.TransactionException
    {
        try {
            preWSCallValidation();

            failedProductNames = "";
            // Cleared before the call, so a print failure reported earlier does not survive a
            // response whose PrintKotOrKDSFailed element is anyType{}.
            printKotKDSStatus = "";

            resetTrxLines();
            convertTrxLineToSoapObject(server, this.getLines());
            convertTrxPaymentsToSoapObject(server);
            convertDiscountListToSoapObject(server, discountApplicationHistoryList);

            LinkedHashMap<String, Object> transactionSaveParams = new LinkedHashMap();
            transactionSaveParams.put("transactionParams", transactionParams);
            transactionSaveParams.put("transaction", this);


            LinkedHashMap<String, Object> mapping = new LinkedHashMap<>();
            mapping.put("TransactionParams", new TransactionParams());
            mapping.put("Transaction", new Transaction());
            mapping.put("OrderHeader", new OrderHeader());
            mapping.put("TrxLine", new TrxLine());
            mapping.put("TrxLineWithModifier", new TrxLineWithModifier());
            mapping.put("TrxComboLine", new TrxComboLine());
            mapping.put("ModifierSet", new ModifierSet());
            mapping.put("TrxModifierSet", new TrxModifierSet());
            mapping.put("ProductCategory", new ProductCategory());
            mapping.put("ComboProductCategory", new ComboProductCategory());
            mapping.put("TrxComboCategory", new TrxComboCategory());
            mapping.put("TrxPayment", new TrxPayment());
            mapping.put("PaymentModeDTO", new PaymentModeDTO());
            mapping.put("LookupValuesDTO", new LookupValuesDTO());
            mapping.put("CCTransactionsPGWDTO", new CCTransactionsPGWDTO());
            mapping.put("DiscountApplicationHistoryDTO", new DiscountApplicationHistoryDTO());
            SoapObject responseFromWS = (SoapObject) ServerCallHandler.performGenericComplexParamsWSCall(server,
                                                                                                          "SaveTrxWithDebitPayment",
                                                                                                          "http://webservices.example/SaveTrxWithDebitPayment",
                                                                                                          transactionSaveParams,
                                                                                                          mapping);

            if(responseFromWS != null) {
                setWaiverEnabledProductsAdded(false);
                parseTransactionResponse(responseFromWS);
                isTransactionUpdated = true;
            } else
            {
                throw new TransactionException("Transaction details list empty, please check setups..");
            }
        } catch(Exception ex)
        {
            // Unlike applyDiscount, the message is passed on as it is, so a null message stays
            // null.
            throw new TransactionException(ex.getMessage());
        }
        finally
        {
            clearSoapObjects();
        }
    }

    /**
     * Shared precondition of the remote calls. It resets isTransactionUpdated first, so even a
     * rejected call leaves the flag false. An empty line list passes; only a null list is
     * rejected.
     */
    private void preWSCallValidation() throws TransactionException {
        isTransactionUpdated = false;
        ArrayList<TrxLine> linesToProcess = this.getLines();
        if(linesToProcess==null)
            throw new TransactionException("No lines to save, please check");
    }


    /**
     * Same request as save, sent to CreateOrder. Unlike save and addToOrder, it leaves the waiver
     * flag as it is.
     */
    public void createOrder(Server server, TransactionParams transactionParams) throws Transaction.TransactionException
    {
        try {
            preWSCallValidation();

            failedProductNames = "";
            printKotKDSStatus = "";

            resetTrxLines();
            convertTrxLineToSoapObject(server, this.getLines());
            convertTrxPaymentsToSoapObject(server);
            convertDiscountListToSoapObject(server, discountApplicationHistoryList);

            LinkedHashMap<String, Object> transactionSaveParams = new LinkedHashMap();
            transactionSaveParams.put("transactionParams", transactionParams);
            transactionSaveParams.put("transaction", this);

            LinkedHashMap<String, Object> mapping = new LinkedHashMap<>();
            mapping.put("TransactionParams", new TransactionParams());
            mapping.put("Transaction", new Transaction());
            mapping.put("OrderHeader", new OrderHeader());
            mapping.put("TrxLine", new TrxLine());
            mapping.put("TrxLineWithModifier", new TrxLineWithModifier());
            mapping.put("TrxComboLine", new TrxComboLine());
            mapping.put("ModifierSet", new ModifierSet());
            mapping.put("TrxModifierSet", new TrxModifierSet());
            mapping.put("ProductCategory", new ProductCategory());
            mapping.put("ComboProductCategory", new ComboProductCategory());
            mapping.put("TrxComboCategory", new TrxComboCategory());
            mapping.put("TrxPayment", new TrxPayment());
            mapping.put("PaymentModeDTO", new PaymentModeDTO());
            mapping.put("LookupValuesDTO", new LookupValuesDTO());
            mapping.put("CCTransactionsPGWDTO", new CCTransactionsPGWDTO());
            mapping.put("DiscountApplicationHistoryDTO", new DiscountApplicationHistoryDTO());
            SoapObject responseFromWS = (SoapObject) ServerCallHandler.performGenericComplexParamsWSCall(server,
                    "CreateOrder",
                    "http://webservices.example/CreateOrder",
                    transactionSaveParams,
                    mapping);
            if(responseFromWS != null) {
                parseTransactionResponse(responseFromWS);
                isTransactionUpdated = true;
            }
            else
            {
                throw new TransactionException("Order details empty, please check..");
            }
        } catch(Exception ex)
        {
            throw new TransactionException(ex.getMessage());
        }
        finally
        {
            clearSoapObjects();
        }
    }

    /**
     * Same request as save, sent to AddToOrder, with the waiver flag cleared before a non-null
     * response is parsed.
     */
    public void addToOrder(Server server, TransactionParams transactionParams) throws TransactionException
    {
        try {
            preWSCallValidation();

            failedProductNames = "";
            printKotKDSStatus = "";

            resetTrxLines();

            convertTrxLineToSoapObject(server, this.getLines());
            convertTrxPaymentsToSoapObject(server);
            convertDiscountListToSoapObject(server, discountApplicationHistoryList);

            LinkedHashMap<String, Object> transactionSaveParams = new LinkedHashMap();
            transactionSaveParams.put("transactionParams", transactionParams);
            transactionSaveParams.put("transaction", this);


            LinkedHashMap<String, Object> mapping = new LinkedHashMap<>();
            mapping.put("TransactionParams", new TransactionParams());
            mapping.put("Transaction", new Transaction());
            mapping.put("OrderHeader", new OrderHeader());
            mapping.put("TrxLine", new TrxLine());
            mapping.put("TrxLineWithModifier", new TrxLineWithModifier());
            mapping.put("TrxComboLine", new TrxComboLine());
            mapping.put("ModifierSet", new ModifierSet());
            mapping.put("TrxModifierSet", new TrxModifierSet());
            mapping.put("ProductCategory", new ProductCategory());
            mapping.put("ComboProductCategory", new ComboProductCategory());
            mapping.put("TrxComboCategory", new TrxComboCategory());
            mapping.put("TrxPayment", new TrxPayment());
            mapping.put("PaymentModeDTO", new PaymentModeDTO());
            mapping.put("LookupValuesDTO", new LookupValuesDTO());
            mapping.put("CCTransactionsPGWDTO", new CCTransactionsPGWDTO());
            mapping.put("DiscountApplicationHistoryDTO", new DiscountApplicationHistoryDTO());
            SoapObject responseFromWS = (SoapObject) ServerCallHandler.performGenericComplexParamsWSCall(server,
                                                                                                            "AddToOrder",
                                                                                                            "http://webservices.example/AddToOrder",
                    transactionSaveParams,
                    mapping);
            if(responseFromWS != null) {
                setWaiverEnabledProductsAdded(false);
                parseTransactionResponse(responseFromWS);
                isTransactionUpdated = true;
            }
            else
            {
                throw new TransactionException("Order details empty, please check..");
            }
        } catch(Exception ex)
        {
            throw new TransactionException(ex.getMessage());
        }
        finally
        {
            clearSoapObjects();
        }
    }

    /**
     * Drops the three request fragments, so getProperty returns null for indexes 7, 8 and 13 until
     * they are built again.
     */
    private void clearSoapObjects()
    {
        trxLinesObject = null;
        trxPaymentsObject = null;
        discountHistoryObject = null;
    }

    /**
     * Copies a transaction element into this object. Scalars are read first, then all four lists
     * are replaced with empty ones before anything is added. A failure partway, such as a missing
     * TrxLines element, therefore leaves new totals with empty or partly filled lists. Any
     * exception is rethrown as a plain Exception whose message starts with "Parse transaction
     * failed. ".
     */
    public void parseTransactionDetailsResponse(SoapObject trxSoapObject) throws Exception
    {
        try {
            trxId = trxSoapObject.getPropertyAsString("TrxId");
            tax = trxSoapObject.getPropertyAsString("Tax");
            preTaxAmount = trxSoapObject.getPropertyAsString("PreTaxAmount");
            totalAmount = trxSoapObject.getPropertyAsString("TotalAmount");
            // The literal anyType{} is stored as an empty string for these text fields. Amounts
            // and Status are stored exactly as returned.
            primaryCardNumber = (trxSoapObject.getPropertyAsString("PrimaryCardNumber").compareTo("anyType{}") == 0 ? "" :
                            trxSoapObject.getPropertyAsString("PrimaryCardNumber"));
            roundOffAmount = trxSoapObject.getPropertyAsString("RoundOffAmount");
            finalAmount = trxSoapObject.getPropertyAsString("FinalAmount");
            netAmount = trxSoapObject.getPropertyAsString("NetAmount");
            remarks = (trxSoapObject.getPropertyAsString("Remarks").compareTo("anyType{}") == 0 ? "" :
                            trxSoapObject.getPropertyAsString("Remarks"));

            totalPaidAmount = trxSoapObject.getPropertyAsString("TotalPaidAmount");
            status = trxSoapObject.getPropertyAsString("Status");
            taxRuleId = (trxSoapObject.getPropertyAsString("TaxRuleId").compareTo("anyType{}") == 0 ? "" :
                    trxSoapObject.getPropertyAsString("TaxRuleId"));

            // Optional element; without it, the previous orderTypeGroupId stays.
            if(trxSoapObject.hasProperty("OrderTypeGroupId"))
            {
                orderTypeGroupId = Integer.parseInt(trxSoapObject.getPropertyAsString("OrderTypeGroupId"));
            }

            // Both elements must be present for either one to be read.
            if(trxSoapObject.hasProperty("TrxOTP") && trxSoapObject.hasProperty("TrxDate"))
            {
                trxOTP = (trxSoapObject.getPropertyAsString("TrxOTP").compareTo("anyType{}")) == 0 ? "" : trxSoapObject.getPropertyAsString("TrxOTP");
                trxDate = (trxSoapObject.getPropertyAsString("TrxDate").compareTo("anyType{}")) == 0 ? "" : trxSoapObject.getPropertyAsString("TrxDate");
            }

            // These are new lists rather than clear() calls, so a list handed out earlier by
            // getLines, getTrxPayments or getTrxDiscountSummary keeps its old contents.
            trxLines = new ArrayList<TrxLine>();
            trxPayments = new ArrayList<TrxPayment>();
            trxDiscountSummary = new ArrayList<DiscountsSummaryDTO>();
            discountApplicationHistoryList = new ArrayList();

            // Each child of the history element becomes one DiscountApplicationHistoryDTO, in the
            // order returned.
            if(trxSoapObject.hasProperty("DiscountApplicationHistoryDTOList")) {
                SoapObject discountsHistoryListObject = (SoapObject) trxSoapObject.getProperty("DiscountApplicationHistoryDTOList");
                int count = discountsHistoryListObject.getPropertyCount();
                for (int dHIterator = 0; dHIterator < count; dHIterator++)
                    discountApplicationHistoryList.add(new DiscountApplicationHistoryDTO((SoapObject) discountsHistoryListObject.getProperty(dHIterator)));
            }

            if(trxSoapObject.hasProperty("DiscountsSummaryDTOList")) {
                SoapObject discountsListObject = (SoapObject) trxSoapObject.getProperty("DiscountsSummaryDTOList");
                int discountsCount = discountsListObject.getPropertyCount();
                for (int dIterator = 0; dIterator < discountsCount; dIterator++) {
                    SoapObject discountObject = (SoapObject) discountsListObject.getProperty(dIterator);
                    trxDiscountSummary.add(new DiscountsSummaryDTO(discountObject));
                }
            }

            // The header is rebuilt only when the element is present; otherwise the previous
            // orderHeader stays. The local remarks and trxId here shadow the fields of the same
            // name, so the header's values do not change the transaction's own remarks or id. A
            // non-numeric OrderId, CardId, TableId or TrxId aborts the parse.
            if(trxSoapObject.hasProperty("OrderHeader")) {
                SoapObject orderHeaderObject = (SoapObject) trxSoapObject.getProperty("OrderHeader");
                int orderId = Integer.parseInt(orderHeaderObject.getPropertyAsString("OrderId"));
                int cardId = Integer.parseInt(orderHeaderObject.getPropertyAsString("CardId"));
                String tableNumber = (orderHeaderObject.getPropertyAsString("TableNumber").compareTo("anyType{}") == 0 ? "" : orderHeaderObject.getPropertyAsString("TableNumber"));
                String customerName = (orderHeaderObject.getPropertyAsString("CustomerName").compareTo("anyType{}") == 0 ? "" : orderHeaderObject.getPropertyAsString("CustomerName"));
                String waiterName = (orderHeaderObject.getPropertyAsString("WaiterName").compareTo("anyType{}") == 0 ? "" : orderHeaderObject.getPropertyAsString("WaiterName"));
                String remarks = (orderHeaderObject.getPropertyAsString("Remarks").compareTo("anyType{}") == 0 ? "" : orderHeaderObject.getPropertyAsString("Remarks"));
                String orderStatus = orderHeaderObject.getPropertyAsString("OrderStatus");
                String orderDate = orderHeaderObject.getPropertyAsString("OrderDate");
                String orderAmount = orderHeaderObject.getPropertyAsString("Amount");
                int tableId = Integer.parseInt(orderHeaderObject.getPropertyAsString("TableId"));
                int trxId = Integer.parseInt(orderHeaderObject.getPropertyAsString("TrxId"));
                String s = (orderHeaderObject.getPropertyAsString("PosMachine").compareTo("anyType{}") == 0 ? "" : orderHeaderObject.getPropertyAsString("PosMachine"));
                orderHeader = new OrderHeader(orderId, cardId, tableNumber, customerName, waiterName, remarks, orderStatus, orderDate, orderAmount, tableId, trxId, s);
            }
            // TrxLines is required. This throws after the scalars, the emptied lists and the order
            // header have already been applied.
            if(!trxSoapObject.hasProperty("TrxLines"))
                throw new TransactionException("Trx lines not found");
            // Payments are optional and are parsed before the lines. Without the element,
            // trxPayments stays the empty list created above.
            if(trxSoapObject.hasProperty("TrxPayments"))
                convertSavedPaymentsToList((SoapObject)trxSoapObject.getProperty("TrxPayments"));
            SoapObject trxLinesSoapObject = (SoapObject)trxSoapObject.getProperty("TrxLines");
            int trxLinesCount = trxLinesSoapObject.getPropertyCount();
            for (int trxLIterator = 0; trxLIterator < trxLinesCount; trxLIterator++) {
                SoapObject trxLineObject = (SoapObject) trxLinesSoapObject.getProperty(trxLIterator);
                // The element name picks the converter. TrxLineWithModifier and TrxComboLine go to
                // their own converters, the name anyType becomes a plain converted line, and any
                // other name is skipped without error.
                String trxLineClassName = trxLineObject.getName();
                String trxLineWithModifierClassName = TrxLineWithModifier.class.getSimpleName();
                String trxComboLineClassName = TrxComboLine.class.getSimpleName();
                if (trxLineWithModifierClassName.compareTo(trxLineClassName) == 0)
                    trxLines.add(convertToTrxLineWithModifier(trxLineObject));
                else if (trxComboLineClassName.compareTo(trxLineClassName) == 0)
                    trxLines.add(convertToTrxComboLine(trxLineObject));
                else if (trxLineClassName.compareTo("anyType") == 0)
                    trxLines.add(convertToTrxLine(trxLineObject));
            }
            if(trxSoapObject.hasProperty("LastUpdateDate"))
            {
                lastUpdateDate = trxSoapObject.getPropertyAsString("LastUpdateDate");
            }
            // Reached only when every step above succeeded.
            isTransactionUpdated = true;
        } catch(Exception e)
        {
            throw new Exception("Parse transaction failed. "+e.getMessage());
        }
    }

    /**
     * Builds the payments into a local list and assigns trxPayments only at the end, so a parse
     * error in any payment leaves trxPayments as it was before this call. Integer fields go
     * through Integer.parseInt, so a non-numeric id stops the whole conversion with
     * NumberFormatException.
     */
    private void convertSavedPaymentsToList(SoapObject paymentsSoapObject) throws ParseException {
        ArrayList<TrxPayment> savedPayments = new ArrayList<>();
        int trxPaymentsObjectCount = paymentsSoapObject.getPropertyCount();
        for(int pIterator = 0; pIterator < trxPaymentsObjectCount; pIterator++)
        {
            TrxPayment trxPayment;
            int paymentId;
            int trxId;
            String amount;
            String creditCardNumber;
            String nameOnCreditCard;
            String creditCardName;
            String creditCardExpiry;
            String creditCardAuthorization;
            int cardId;
            String cardNumber;
            String cardEntitlementType;
            String reference;
            int cCResponseId;
            int parentPaymentId;
            String posMachine;
            String paymentDate;
            SoapObject trxPaymentObject = (SoapObject)paymentsSoapObject.getProperty(pIterator);
            paymentId = Integer.parseInt(trxPaymentObject.
                    getPrimitivePropertyAsString("PaymentId"));
            trxId = Integer.parseInt(trxPaymentObject.
                    getPrimitivePropertyAsString("TrxId"));
            amount = trxPaymentObject.
                    getPrimitivePropertyAsString("Amount");
            creditCardNumber = trxPaymentObject.
                    getPrimitivePropertyAsString("CreditCardNumber");
            nameOnCreditCard = trxPaymentObject.
                    getPrimitivePropertyAsString("NameOnCreditCard");
            creditCardName = trxPaymentObject.
                    getPrimitivePropertyAsString("CreditCardName");
            creditCardExpiry = trxPaymentObject.
                    getPrimitivePropertyAsString("CreditCardExpiry");
            creditCardAuthorization = trxPaymentObject.
                    getPrimitivePropertyAsString("CreditCardAuthorization");
            cardId = Integer.parseInt(trxPaymentObject.
                    getPrimitivePropertyAsString("CardId"));
            cardNumber = trxPaymentObject.
                    getPrimitivePropertyAsString("CardNumber");
            cardEntitlementType = trxPaymentObject.
                    getPrimitivePropertyAsString("CardEntitlementType");
            reference = trxPaymentObject.
                    getPrimitivePropertyAsString("Reference");
            cCResponseId = Integer.parseInt(trxPaymentObject.
                    getPrimitivePropertyAsString("CCResponseId"));
            parentPaymentId = Integer.parseInt(trxPaymentObject.
                    getPrimitivePropertyAsString("ParentPaymentId"));
            trxPaymentObject.
                    getPrimitivePropertyAsString("TenderedAmount");
            posMachine = trxPaymentObject.
                    getPrimitivePropertyAsString("PosMachine");
            paymentDate = trxPaymentObject.
                    getPrimitivePropertyAsString("PaymentDate");
            // SelectedPaymentMode is read for every payment without a presence check and is handed
            // whole to the PaymentModeDTO constructor.
            SoapObject selectedPaymentModeObject = (SoapObject)trxPaymentObject.
                    getProperty("SelectedPaymentMode");
            PaymentModeDTO selectedPaymentMode =  new PaymentModeDTO(selectedPaymentModeObject);
            CCTransactionsPGWDTO ccTransactionsPGWDTO = null;
            // Gateway details are optional; without them, the payment is built with a null
            // CCTransactionsPGWDTO.
            if (trxPaymentObject.hasProperty("CCTransactionsPGWDTO")){
                SoapObject ccTransactionsPGWObject = (SoapObject)trxPaymentObject
                        .getProperty("CCTransactionsPGWDTO");
                String cardType = ccTransactionsPGWObject.
                        getPrimitivePropertyAsString("CardType");
                String invoiceNo = ccTransactionsPGWObject.
                        getPrimitivePropertyAsString("InvoiceNo");
                String purchase = ccTransactionsPGWObject.
                        getPrimitivePropertyAsString("Purchase");
                String authorize = ccTransactionsPGWObject.
                        getPrimitivePropertyAsString("Authorize");
                String tokenId = ccTransactionsPGWObject.
                        getPrimitivePropertyAsString("TokenID");
                String userTraceData = ccTransactionsPGWObject.
                        getPrimitivePropertyAsString("UserTraceData");
                String DSIXReturnCode = ccTransactionsPGWObject.
                        getPrimitivePropertyAsString("DSIXReturnCode");
                String transactionDatetime = ccTransactionsPGWObject.
                        getPrimitivePropertyAsString("TransactionDatetime");
                String processData = ccTransactionsPGWObject.
                        getPrimitivePropertyAsString("ProcessData");
                String authId = ccTransactionsPGWObject.
                        getPrimitivePropertyAsString("AuthCode");
                String textResponse = ccTransactionsPGWObject.
                        getPrimitivePropertyAsString("TextResponse");
                // RefNo is read only when present and defaults to an empty string. AcqRefData
                // below is read unconditionally, and anyType{} there is stored as empty.
                String refNo = "";
                if(ccTransactionsPGWObject.hasProperty("RefNo"))
                    refNo = ccTransactionsPGWObject.
                        getPrimitivePropertyAsString("RefNo");
                String captureStatus = ccTransactionsPGWObject.
                        getPrimitivePropertyAsString("CaptureStatus");
                String tranCode = ccTransactionsPGWObject.
                        getPrimitivePropertyAsString("TranCode");
                String acqRefData = ccTransactionsPGWObject.
                        getPrimitivePropertyAsString("AcqRefData");
                if(acqRefData.compareTo("anyType{}") == 0)
                    acqRefData = "";
                // The gateway date time is converted with Utilities.convertFromDBDateFormat before
                // it is stored. A ParseException from that conversion leaves this method and is
                // wrapped by parseTransactionDetailsResponse.
                ccTransactionsPGWDTO = new CCTransactionsPGWDTO( cardType,
                        invoiceNo,
                        purchase,
                        authorize,
                        tokenId,
                        userTraceData,
                        DSIXReturnCode,
                        Utilities.convertFromDBDateFormat(transactionDatetime),
                        processData,
                        authId,
                        textResponse,
                        captureStatus,
                        tranCode,
                        acqRefData,
                        refNo );
                ccTransactionsPGWDTO.setAcqRefData(acqRefData);
            }
            // TipAmount is optional; an absent element gives the payment an empty tip string.
            String tipAmount = "";
            if (trxPaymentObject.hasProperty("TipAmount"))
                tipAmount = trxPaymentObject.
                        getPrimitivePropertyAsString("TipAmount");
            trxPayment = new TrxPayment(paymentId,
                    trxId,
                    amount,
                    creditCardNumber,
                    nameOnCreditCard,
                    creditCardName,
                    creditCardExpiry,
                    creditCardAuthorization,
                    cardId,
                    cardNumber,
                    cardEntitlementType,
                    reference,
                    cCResponseId,
                    parentPaymentId,
                    posMachine,
                    paymentDate,
                    selectedPaymentMode,
                    ccTransactionsPGWDTO,
                    tipAmount);
            savedPayments.add(trxPayment);
        }
        trxPayments = savedPayments;
    }

    /**
     * Builds a combo line from a TrxComboLine element. The shared line fields come from
     * convertToTrxLine, and main products and category selections are converted with
     * convertToTrxLineWithModifier. A list element that is absent or has no children leaves the
     * matching list null rather than empty.
     */
    private TrxComboLine convertToTrxComboLine(SoapObject trxLineObject)
    {
        TrxLine trxComboLineInfo = convertToTrxLine(trxLineObject);
        ArrayList<TrxLineWithModifier> comboProducts = null;
        ArrayList<TrxComboCategory> comboCategories = null;
        if(trxLineObject.hasProperty("ComboProducts")) {
            SoapObject trxComboProductsObject = (SoapObject) trxLineObject.getProperty("ComboProducts");
            int comboProductsCount = trxComboProductsObject.getPropertyCount();
            if(comboProductsCount > 0)
            {
                comboProducts = new ArrayList<TrxLineWithModifier>();
                for (int cPIterator = 0; cPIterator < comboProductsCount; cPIterator++) {
                    SoapObject comboProductObject = (SoapObject) trxComboProductsObject.getProperty(cPIterator);
                    TrxLineWithModifier comboMainProduct = convertToTrxLineWithModifier(comboProductObject);
                    comboProducts.add(comboMainProduct);
                }
            }
        }
        if(trxLineObject.hasProperty("ComboCategoryProducts")) {
            SoapObject trxComboCategoriesObject = (SoapObject) trxLineObject.getProperty("ComboCategoryProducts");
            int comboCategoriesCount = trxComboCategoriesObject.getPropertyCount();
            if(comboCategoriesCount > 0)
            {
                comboCategories = new ArrayList<>();
                for (int cCIterator = 0; cCIterator < comboCategoriesCount; cCIterator++) {

                    SoapObject comboCategoryObject = (SoapObject) trxComboCategoriesObject.getProperty(cCIterator);
                    // Category ids and quantities must be integer text. CategoryProducts is read
                    // without a presence check, and an empty one leaves that category's product
                    // list null.
                    int categoryId = Integer.parseInt(comboCategoryObject.getPropertyAsString("CategoryId"));
                    String categoryName = comboCategoryObject.getPropertyAsString("CategoryName");
                    int purchasableQty = Integer.parseInt(comboCategoryObject.getPropertyAsString("PurchasableQuantity"));
                    int selectedQty = Integer.parseInt(comboCategoryObject.getPropertyAsString("SelectedQuantity"));
                    ArrayList<TrxLineWithModifier> categoryProducts = null;
                    SoapObject categoryProductsObject = (SoapObject) comboCategoryObject.getProperty("CategoryProducts");
                    int categoryProductsCount = categoryProductsObject.getPropertyCount();
                    if(categoryProductsCount > 0)
                    {
                        categoryProducts = new ArrayList<>();
                        for(int cCPIterator = 0; cCPIterator < categoryProductsCount; cCPIterator++)
                        {
                            SoapObject comboCategoryProductObject = (SoapObject)categoryProductsObject.getProperty(cCPIterator);
                            TrxLineWithModifier categoryMainProduct = convertToTrxLineWithModifier(comboCategoryProductObject);
                            categoryProducts.add(categoryMainProduct);
                        }
                    }
                    TrxComboCategory trxComboCategory = new TrxComboCategory(categoryId,
                                                                             categoryName,
                                                                             purchasableQty,
                                                                             selectedQty,
                                                                             categoryProducts);
                    comboCategories.add(trxComboCategory);
                }
            }
        }

        // The literal arguments "", -1 and "" are fixed values not taken from the element; the
        // rest comes from the line parsed above.
        TrxComboLine trxComboLine = new TrxComboLine(trxComboLineInfo.getProductId(),
                                                     trxComboLineInfo.getProductName(),
                                                     "",
                                                     trxComboLineInfo.getProductType(),
                                                      trxComboLineInfo.isCardProduct(),
                                                      trxComboLineInfo.isGroupMeal,
                                                        trxComboLineInfo.userVerificationId,
                                                        trxComboLineInfo.userVerificationName,
                                                        -1,
                                                        "",
                                                        trxComboLineInfo.getProductQuantity(),
                                                        trxComboLineInfo.getPurchasePrice(),
                                                        trxComboLineInfo.getPurchaseTax(),
                                                        trxComboLineInfo.getPurchasedTotalAmount(),
                                                        trxComboLineInfo.getRemarks(),
                                                        trxComboLineInfo.getDbLineId(),
                                                        trxComboLineInfo.getTransactionDiscountsList(),
                                                        comboProducts,
                                                            comboCategories,
                                                        trxComboLineInfo.allowPriceOverride);
        // The constructor is given no guid, so the parsed one is copied over. getLine(String) and
        // removeLine find lines by this guid.
        trxComboLine.resetGUID(trxComboLineInfo.getGuid());
        return trxComboLine;

    }

    /**
     * Builds a product line with its modifier sets. Each modifier is converted by
     * convertChildLinesToTrxLineWithModifier, with the object returned by convertToTrxLine as its
     * parent. Sets or modifier lists with no children are left null.
     */
    private TrxLineWithModifier convertToTrxLineWithModifier(SoapObject trxLineObject)
    {
        TrxLine trxLineInfo = convertToTrxLine(trxLineObject);
        TrxLineWithModifier parentProductModifier = (TrxLineWithModifier)trxLineInfo;
        ArrayList<TrxModifierSet> modifierSetsList = null;
        if(trxLineObject.hasProperty("ModifierSets")) {
            SoapObject modifierSetsObject = (SoapObject) trxLineObject.getProperty("ModifierSets");
            int modifierSetsCount = modifierSetsObject.getPropertyCount();
            if(modifierSetsCount > 0)
            {
                modifierSetsList = new ArrayList<>();
                for (int mSetIterator = 0; mSetIterator < modifierSetsCount; mSetIterator++) {
                    SoapObject modifierSetObject = (SoapObject) modifierSetsObject.getProperty(mSetIterator);
                    String modifierSetName = modifierSetObject.getPrimitivePropertyAsString("ModifierSetName");
                    String modifierSetId = modifierSetObject.getPrimitivePropertyAsString("ModifierSetId");
                    String modifierSetShowInPOS = modifierSetObject.getPrimitivePropertyAsString("ModifierShowInPos");
                    int minCount = Integer.parseInt(modifierSetObject.getPrimitivePropertyAsString("MinSelectableModsCount"));
                    int maxCount = Integer.parseInt(modifierSetObject.getPrimitivePropertyAsString("MaxSelectableModsCount"));
                    int freeCount = Integer.parseInt(modifierSetObject.getPrimitivePropertyAsString("FreeModsCount"));
                    SoapObject modifiersObject = (SoapObject) modifierSetObject.getProperty("Modifiers");
                    ArrayList<TrxLineWithModifier> modifiersList = null;
                    int modifiersCount = modifiersObject.getPropertyCount();
                    if(modifiersCount > 0)
                    {
                        modifiersList = new ArrayList<>();
                        for(int mIterator = 0; mIterator < modifiersCount; mIterator++)
                        {
                            SoapObject modifierObject = (SoapObject)modifiersObject.getProperty(mIterator);
                            TrxLineWithModifier modifierLine = convertChildLinesToTrxLineWithModifier(modifierObject,parentProductModifier);

                            // For -1, no parent modifier product is read and null goes to
                            // setParentInfo. Any other value requires a ParentModifierProduct
                            // element, which is converted with convertToTrxLine.
                            int parentModifierSetId = Integer.parseInt(modifierObject.getPrimitivePropertyAsString("ParentModifierSetId"));
                            TrxLineWithModifier parentModifierProduct = null;
                            if(parentModifierSetId != -1)
                            {
                                SoapObject parentModifierProductObject = (SoapObject)modifierObject.getProperty("ParentModifierProduct");
                                parentModifierProduct = convertToTrxLine(parentModifierProductObject);
                                modifierLine.setProductPurchasePrice(modifierLine.getPurchasePrice());
                            }
                            modifierLine.setParentInfo(parentModifierSetId, parentModifierProduct);

                            modifiersList.add(modifierLine);
                        }
                    }
                    TrxModifierSet trxModifierSet = new TrxModifierSet(modifierSetName,
                                                                     modifierSetId,
                                                                     modifierSetShowInPOS,
                                                                     minCount, maxCount, freeCount,
                                                                     modifiersList);
                    modifierSetsList.add(trxModifierSet);
                }
            }
        }

        // The literals "", -1, "" and a new ProductCategory are fixed values not read from the
        // element. modifierSetsList is the list built above and may be null.
        TrxLineWithModifier trxLineWithModifier = new TrxLineWithModifier(trxLineInfo.getProductId(),
                                                                          trxLineInfo.getProductName(),
                                                                          "",
                                                                          trxLineInfo.getProductType(),
                                                                          trxLineInfo.isCardProduct(),
                                                                          trxLineInfo.isGroupMeal,
                                                                            trxLineInfo.userVerificationId,
                                                                            trxLineInfo.userVerificationName,
                                                                            trxLineInfo.taxRuleId,
                                                                            trxLineInfo.getProductPurchasedCardNumber(),
                                                                            -1,
                                                                            "",
                                                                            new ProductCategory(),
                                                                            trxLineInfo.getProductQuantity(),
                                                                            trxLineInfo.getPurchasePrice(),
                                                                            trxLineInfo.getPurchaseTax(),
                                                                            trxLineInfo.getPurchasedTotalAmount(),
                                                                            trxLineInfo.getRemarks(),
                                                                            trxLineInfo.getDbLineId(),
                                                                            trxLineInfo.getTransactionDiscountsList(),
                                                                            modifierSetsList,
                                                                            trxLineInfo.allowPriceOverride);
        // As for combos, the parsed guid is copied because the constructor takes none.
        trxLineWithModifier.resetGUID(trxLineInfo.getGuid());
        return trxLineWithModifier;
    }

    /**
     * Builds a comma-separated list: starting empty, adding "Cake" gives "Cake", then adding "Tea"
     * gives "Cake, Tea".
     */
    private void updateFailedProductNameString(String productName)
    {
        if(failedProductNames.compareTo("") == 0)
            failedProductNames = productName;
        else
            failedProductNames = failedProductNames.concat(", "+productName);
    }

    /**
     * Converts the fields shared by every line element into a TrxLineWithModifier with no modifier
     * sets. ProductId, the quantity and amount fields, ParentModifierSetId and DBLineId are parsed
     * as numbers, so a missing or non-numeric value throws. ProductName, ProductType, Guid,
     * AutoGenerateCardNumber, AllowPriceOverride, the user verification fields, TaxRuleId and
     * Remarks default to empty or false when absent.
     */
    private TrxLineWithModifier convertToTrxLine(SoapObject trxLineObject)
    {
        int productId = Integer.parseInt(trxLineObject.getPrimitivePropertyAsString("ProductId"));
        String productName = "";
        if(trxLineObject.hasProperty("ProductName"))
         productName = trxLineObject.getPrimitivePropertyAsString("ProductName");
        // Boolean.parseBoolean accepts only "true", in any letter case; any other text, an empty
        // one included, becomes false.
        Boolean isCardProduct = Boolean.parseBoolean(trxLineObject.getPrimitivePropertyAsString("IsCardProduct"));
        boolean isGroupMeal = Boolean.parseBoolean(trxLineObject.getPrimitivePropertyAsString("IsGroupMeal"));
        boolean allowPriceOverride = false;
        if(trxLineObject.hasProperty("AllowPriceOverride"))
            allowPriceOverride = Boolean.parseBoolean(trxLineObject.getPrimitivePropertyAsString("AllowPriceOverride"));
        String productType = "";
        if(trxLineObject.hasProperty("ProductType"))
         productType = trxLineObject.getPrimitivePropertyAsString("ProductType");
        String guid = "";
        // Card deposit lines keep an empty guid and auto-generate value even when the element
        // carries them.
        if(productType.compareTo(Product.PRODUCT_TYPE_CARD_DEPOSIT) != 0)
        {
            if(trxLineObject.hasProperty("Guid"))
                 guid = trxLineObject.getPrimitivePropertyAsString("Guid");
        }
        String autoGenerateCardNumber = "";
        if(productType.compareTo(Product.PRODUCT_TYPE_CARD_DEPOSIT) != 0){
            if (trxLineObject.hasProperty("AutoGenerateCardNumber")) {
                autoGenerateCardNumber = trxLineObject.getPrimitivePropertyAsString("AutoGenerateCardNumber");
            }
        }
        double productQuantity = Double.parseDouble(trxLineObject.getPrimitivePropertyAsString("ProductQuantity"));
        double productPurchasePrice = Double.parseDouble(trxLineObject.getPrimitivePropertyAsString("ProductPurchasePrice"));
        double productPurchaseTax = Double.parseDouble(trxLineObject.getPrimitivePropertyAsString("ProductPurchaseTax"));
        double productTotalAmount = Double.parseDouble(trxLineObject.getPrimitivePropertyAsString("ProductTotalAmount"));
        String productPurchasedCardNumber = "";
        if(trxLineObject.hasProperty("ProductPurchasedCardNumber")) {
            productPurchasedCardNumber =  trxLineObject.getPrimitivePropertyAsString("ProductPurchasedCardNumber");
        }
        int parentModifierSetId = Integer.parseInt(trxLineObject.getPrimitivePropertyAsString("ParentModifierSetId"));
        String userVerificationId = "";
        String userVerificationName = "";
        String taxRuleId = "";
        if(trxLineObject.hasProperty("UserVerificationId")) {
            userVerificationId = trxLineObject.getPrimitivePropertyAsString("UserVerificationId");
        }
        if(trxLineObject.hasProperty("UserVerificationName")) {
            userVerificationName = trxLineObject.getPrimitivePropertyAsString("UserVerificationName");
        }
        if(trxLineObject.hasProperty("TaxRuleId")) {
            taxRuleId = trxLineObject.getPrimitivePropertyAsString("TaxRuleId");
        }
        String trxLineRemark = "";
        if(trxLineObject.hasProperty("Remarks"))
            trxLineRemark = trxLineObject.getPrimitivePropertyAsString("Remarks");
        // -1 here is the value that resetTrxLineWithModifier, getExistingLine and the grouping
        // code treat as a line with no database id.
        int dbLineId =  Integer.parseInt(trxLineObject.getPrimitivePropertyAsString("DBLineId"));
        // Stays null when the element has no discount list, and compareDiscounts treats null
        // differently from an empty list.
        ArrayList<TransactionDiscountsDTO> transactionDiscountsList = null;
        if(trxLineObject.hasProperty("TransactionDiscountsDTOList"))
        {
            SoapObject transactionDiscountsObject = (SoapObject)trxLineObject.getProperty("TransactionDiscountsDTOList");
            transactionDiscountsList = convertToDiscountsList(transactionDiscountsObject);
        }
        TrxLineWithModifier trxLineWithModifier = new TrxLineWithModifier(productId,
                                                                          productName,
                                                                          productType,
                                                                          isCardProduct,
                                                                          isGroupMeal,
                                                                            userVerificationId,
                                                                            userVerificationName,
                                                                            taxRuleId,
                                                                            guid,
                                                                            autoGenerateCardNumber,
                                                                            productQuantity,
                                                                            productPurchasePrice,
                                                                            productPurchaseTax,
                                                                            productTotalAmount,
                                                                            productPurchasedCardNumber,
                                                                            parentModifierSetId,
                                                                            trxLineRemark,
                                                                            dbLineId,
                                                                            transactionDiscountsList,
                                                                            allowPriceOverride);

        return trxLineWithModifier;
    }

    /**
     * Returns an empty list, not null, for an element with no children. Each child must carry
     * every numeric field, and IsChanged is kept as text.
     */
    private ArrayList<TransactionDiscountsDTO> convertToDiscountsList(SoapObject discountsListObject)
    {
        ArrayList<TransactionDiscountsDTO> transactionDiscountsList = new ArrayList<TransactionDiscountsDTO>();
        int discountsCount = discountsListObject.getPropertyCount();
        for(int dIterator = 0; dIterator < discountsCount; dIterator++)
        {
            SoapObject discountElementObject = (SoapObject)discountsListObject.getProperty(dIterator);
            int transactionDiscountId = Integer.parseInt(discountElementObject.getPrimitivePropertyAsString("TransactionDiscountId"));
            int transactionId = Integer.parseInt(discountElementObject.getPrimitivePropertyAsString("TransactionId"));
            int lineId = Integer.parseInt(discountElementObject.getPrimitivePropertyAsString("LineId"));
            int discountId = Integer.parseInt(discountElementObject.getPrimitivePropertyAsString("DiscountId"));
            double discountPercentage = Double.parseDouble(discountElementObject.getPrimitivePropertyAsString("DiscountPercentage"));
            double discountAmount = Double.parseDouble(discountElementObject.getPrimitivePropertyAsString("DiscountAmount"));
            int approvedBy = Integer.parseInt(discountElementObject.getPrimitivePropertyAsString("ApprovedBy"));
            int masterEntityId = Integer.parseInt(discountElementObject.getPrimitivePropertyAsString("MasterEntityId"));
            String isChanged = discountElementObject.getPrimitivePropertyAsString("IsChanged");
            TransactionDiscountsDTO transactionDiscountsDTO = new TransactionDiscountsDTO(transactionDiscountId,
                                                                                          transactionId,
                                                                                          lineId,
                                                                                          discountId,
                                                                                          discountPercentage,
                                                                                          discountAmount,
                                                                                          approvedBy,
                                                                                          masterEntityId,
                                                                                        isChanged);
            transactionDiscountsList.add(transactionDiscountsDTO);
        }
        return transactionDiscountsList;
    }

    /**
     * Prepares a combo line for sending. The price text is parsed: a positive value such as "12.5"
     * is written back as 12.5, while "0", a negative value or an empty string results in a price
     * of -1. Main products and each category's selections are then reset with the single-line
     * rules. Price text that is not a number throws NumberFormatException.
     */
    private TrxComboLine resetTrxLineWithModifier(TrxComboLine trxComboLine)
    {
        double comboProductPrice = -1;
        if (!(trxComboLine.getProductPurchasePrice().isEmpty()) || !trxComboLine.getProductPurchasePrice().equals("")) {
            comboProductPrice = Double.parseDouble(trxComboLine.getProductPurchasePrice());
        }
        if (comboProductPrice > 0) {
            trxComboLine.setProductPurchasePrice(comboProductPrice);
        } else {
            if(trxComboLine.getDbLineId() == -1 && trxComboLine.allowPriceOverride == false) {
                trxComboLine.setProductPurchasePrice(-1);
            }
            else {
                trxComboLine.setProductPurchasePrice(-1);
            }
        }
        // Resetting product Price.
        List<TrxLineWithModifier> comboMainProducts = trxComboLine.getComboProducts();
        resetTrxLineWithModifier(comboMainProducts);

        // Resetting product Price of category element.
        ArrayList<TrxComboCategory> trxComboCategories = trxComboLine.getComboCategories();
        for(int cCIterator = 0; trxComboCategories != null && cCIterator < trxComboCategories.size(); cCIterator++)
        {
            TrxComboCategory trxComboCategory = trxComboCategories.get(cCIterator);
            List<TrxLineWithModifier> comboCategoryProducts = trxComboCategory.getComboCategorySelections();
            resetTrxLineWithModifier(comboCategoryProducts);
        }
        return trxComboLine;
    }

    /**
     * Applies the single-line rules. A VARIABLECARD line keeps its price, and any other line with
     * DBLineId -1 and allowPriceOverride false gets -1. Then, in each modifier set, the first
     * FreeModsCount selected modifiers are priced 0.0: with FreeModsCount 2 and three modifiers,
     * positions 0 and 1 become 0.0 and position 2 keeps its price. Modifiers of modifiers are not
     * visited.
     */
    private TrxLineWithModifier resetTrxLineWithModifier(TrxLineWithModifier trxLineWithModifier)
    {
        if(!(trxLineWithModifier.getProductType().compareTo("VARIABLECARD") == 0))
            if(trxLineWithModifier.getDbLineId() == -1 && trxLineWithModifier.allowPriceOverride == false)
                trxLineWithModifier.setProductPurchasePrice(-1);
        List<TrxModifierSet> trxModifierSets = trxLineWithModifier.getModifierSetList();
        for(int mSetIterator = 0; trxModifierSets != null && mSetIterator < trxModifierSets.size(); mSetIterator++)
        {
            TrxModifierSet trxModifierSet = trxModifierSets.get(mSetIterator);
            List<TrxLineWithModifier> modifiers = trxModifierSet.getSelectedModifiers();
            int freeModifiersCount = trxModifierSet.getFreeModsCount();
            for(int mIterator = 0; modifiers != null && mIterator < modifiers.size(); mIterator++)
            {
                TrxLine modifier = modifiers.get(mIterator);
                // The position in the selected list decides which modifiers are free, so the order
                // of selection matters.
                if(freeModifiersCount > mIterator)
                {
                    modifier.setProductPurchasePrice(0.0);
                }
            }
        }
        return trxLineWithModifier;
    }

    /**
     * Null-tolerant loop over a product list; each element is reset in place.
     */
    private void resetTrxLineWithModifier(List<TrxLineWithModifier> trxLineWithModifier)
    {
        for(int cPIterator = 0; trxLineWithModifier != null && cPIterator < trxLineWithModifier.size(); cPIterator++)
        {
            TrxLineWithModifier lineWithModifier = trxLineWithModifier.get(cPIterator);
            resetTrxLineWithModifier(lineWithModifier);
        }
    }

    public int getAppliedDiscountsCount()
    {

        // Counts the summary returned by the service, not the requested discounts in the history
        // list.
        return (trxDiscountSummary == null ? 0 :trxDiscountSummary.size());
    }

    public DiscountsSummaryDTO getDiscount(int index)
    {

        // Indexes into trxDiscountSummary; an index outside 0 to getAppliedDiscountsCount()-1
        // throws IndexOutOfBoundsException.
        return (trxDiscountSummary.get(index));
    }

    public boolean hasOrder()
    {
        boolean hasOrder = false;
        if(orderHeader != null)
            hasOrder = true;
        return hasOrder;
    }

    public OrderHeader getOrderHeader() {
        return orderHeader;
    }

    public boolean didPrintKotKDSFail()
    {
        // True only when the stored status text is non-null and non-empty; getPrintKotKDSStatus
        // returns the text itself.
        return ((printKotKDSStatus != null && printKotKDSStatus.compareTo("") != 0) ? true : false);
    }

    public String getTotalPaidAmount() {
        return totalPaidAmount;
    }

    public String getBalanceAmount() {
        // Parses both stored strings, so netAmount "100.0" and totalPaidAmount "40.5" give "59.5".
        // Both must be numeric text, or NumberFormatException is thrown.
        return String.valueOf(Double.parseDouble(netAmount) - Double.parseDouble(totalPaidAmount));
    }

    public List<TrxPayment> getTrxPayments() {
        return trxPayments;
    }

    public boolean isSaved()
    {
        // trxId starts as "-1", so any other non-null value counts as saved.
        return (trxId != null && trxId.compareTo("-1") !=0);
    }

    public boolean isOpen()
    {
        // An exact, case-sensitive comparison with the status text from the last parsed response.
        return (status != null && status.compareTo(TRANSACTION_STATUS_OPEN) == 0 ?
                true : false);
    }

    public boolean isClosed()
    {
        return (status != null && status.compareTo(TRANSACTION_STATUS_CLOSED) == 0 ?
                true : false);
    }

    public boolean isPending()
    {
        return (status != null && status.compareTo(TRANSACTION_STATUS_PENDING) == 0 ?
                true : false);
    }

    public void setOrderHeader(OrderHeader orderHeader)
    {
        this.orderHeader = orderHeader;
    }

    public boolean removePayment(TrxPayment trxPayment)
    {
        // Matches by TrxPayment equality, as List.remove does, and returns false when no element
        // matches.
        return ((getTrxPayments().remove(trxPayment) ? true : false));
    }

    /**
     * Only the last payment is examined, and it is removed only when isPaymentSaved reports false.
     * Earlier unsaved payments are left alone.
     */
    public void removeLastFailedPayment()
    {
        if(trxPayments == null || trxPayments.size() == 0)
            return;
        TrxPayment lastAppliedPayment = getLastAppliedPayment();
        if(!lastAppliedPayment.isPaymentSaved())
            trxPayments.remove(lastAppliedPayment);
    }

    public TrxPayment getLastAppliedPayment()
    {
        // This is the last entry in list order. cancelPayment can insert entries in the middle, so
        // the last entry is not always the most recently added one.
        if(trxPayments != null && trxPayments.size() != 0)
            return trxPayments.get(trxPayments.size()-1);
        else return null;
    }

    /**
     * When the history is empty, a new entry for discountId marked cancelled is added and true is
     * returned. With a non-empty history, only the first entry whose id matches is marked
     * cancelled, and false is returned when none matches. Entries stay in the list, so the
     * cancellation goes out with the next request.
     */
    public boolean removeDiscountLine(int discountId)
    {
        /* Return true/false indicating whether the function has successfully cancelled the discount
         or not. If there was no such discount to cancel, function will return "false".*/
        boolean isCancelled = false;
        int dCount = (discountApplicationHistoryList == null ? 0 : discountApplicationHistoryList.size());
        if(dCount == 0)
        {
            DiscountApplicationHistoryDTO discountApplicationHistoryDTO = new DiscountApplicationHistoryDTO(discountId, true);
            discountApplicationHistoryList.add(discountApplicationHistoryDTO);
            isCancelled = true;
        }
        else {
            for (int dHIterator = 0; isCancelled == false && dHIterator < discountApplicationHistoryList.size(); dHIterator++) {
                DiscountApplicationHistoryDTO discountApplicationHistoryDTO = discountApplicationHistoryList.get(dHIterator);
                if (discountApplicationHistoryDTO.getDiscountId() == discountId) {
                    discountApplicationHistoryDTO.setCancelled(true);
                    isCancelled = true;
                }
            }
        }

        return (isCancelled);
    }

    /**
     * Empties the request history in place; trxDiscountSummary keeps the last service summary
     * until the next response.
     */
    public void clearAppliedDiscounts() {

        if(discountApplicationHistoryList != null && discountApplicationHistoryList.size() > 0)
            discountApplicationHistoryList.clear();
    }

    /**
     * Stores the given list itself, so later applyPayment and cancelPayment calls add to the
     * caller's list.
     */
    public void setTrxPayments(ArrayList<TrxPayment> trxPayments)
    {
        this.trxPayments = trxPayments;
    }

    /**
     * Prepares one product line for serialization. Each modifier set first turns its selected
     * modifiers into a list under "modifiers", then the line turns its modifier sets into a list
     * under "modifierSets", so the inner lists exist before the outer list that holds them.
     */
    private void convertToSoapObject(Server serverDetails, TrxLineWithModifier trxLineWithModifier)
    {

        List<TrxModifierSet> trxModifierSets = trxLineWithModifier.getModifierSetList();
        for(int mSetIterator = 0; trxModifierSets != null && mSetIterator < trxModifierSets.size(); mSetIterator++)
        {
            trxModifierSets.get(mSetIterator).
                    convertListToSoapObject("modifiers","TrxLineWithModifier", serverDetails);
        }
        trxLineWithModifier.convertListToSoapObject(serverDetails.getWsdlTargetNamespace(),
                                                    "modifierSets",
                                                    "TrxModifierSet");
    }

    /**
     * Null-tolerant loop used for combo product and category lists.
     */
    private void convertToSoapObject(Server serverDetails, ArrayList<TrxLineWithModifier> trxLines)
    {
        for(int pIterator = 0; trxLines != null && pIterator < trxLines.size(); pIterator++)
        {
            convertToSoapObject(serverDetails, trxLines.get(pIterator));
        }
    }

    /**
     * Prepares a combo line. Main products and every category's selected products are converted
     * first, each category then builds its "categoryProducts" list, and finally the combo builds
     * both of its own lists.
     */
    private void convertToSoapObject(Server serverDetails, TrxComboLine trxComboLine)
    {
        ArrayList<TrxLineWithModifier> comboProducts = trxComboLine.getComboProducts();
        convertToSoapObject(serverDetails, comboProducts);
        ArrayList<TrxComboCategory> comboCategories = trxComboLine.getComboCategories();
        for(int cCIterator = 0; comboCategories != null && cCIterator < comboCategories.size(); cCIterator++)
        {
            TrxComboCategory trxComboCategory = comboCategories.get(cCIterator);
            ArrayList<TrxLineWithModifier> comboCategoryProducts = trxComboCategory.getComboCategorySelections();
            convertToSoapObject(serverDetails, comboCategoryProducts);
            trxComboCategory.convertListToSoapObject(serverDetails.getWsdlTargetNamespace(),
                    "categoryProducts",
                    "TrxLineWithModifier");
        }

        trxComboLine.convertListToSoapObject(serverDetails.getWsdlTargetNamespace(),
                                            "comboProducts",
                                                "comboCategoryProducts",
                                                "TrxLineWithModifier",
                                                "TrxComboCategory");

    }

    /**
     * Reads the Transaction child and the PrintKotOrKDSFailed text from a save or order response.
     * printKotKDSStatus is overwritten only when that text is not anyType{}. The three callers
     * clear it before the call, so an anyType{} element leaves it empty.
     */
    private void parseTransactionResponse(SoapObject responseFromWS) throws TransactionException
    {
        try {
            SoapObject trxDetails = (SoapObject)responseFromWS.getProperty("Transaction");
            parseTransactionDetailsResponse(trxDetails);
            String printKotOrKDSFailed = responseFromWS.getPropertyAsString("PrintKotOrKDSFailed");
            if(printKotOrKDSFailed.compareTo("anyType{}") != 0)
                this.printKotKDSStatus = printKotOrKDSFailed;
        } catch(Exception ex)
        {
            throw new TransactionException(ex.getMessage());
        }
    }

    public String getPrintKotKDSStatus() {
        return printKotKDSStatus;
    }

    public void setPrintKotKDSStatus(String printKotKDSStatus) {
        this.printKotKDSStatus = printKotKDSStatus;
    }

    public String getKotReceiptString() {
        return kotReceiptString;
    }

    public void setKotReceiptString(String kotReceiptString) {
        this.kotReceiptString = kotReceiptString;
    }

    public String getTaxRuleId() {
        return taxRuleId;
    }

    public void setTaxRuleId(String taxRuleId) {
        this.taxRuleId = taxRuleId;
    }

    public String getPreTaxAmount() {
        return preTaxAmount;
    }

    public String getTax() {
        return tax;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getPrimaryCardNumber() {
        return primaryCardNumber;
    }

    public String getRoundOffAmount() {
        return roundOffAmount;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public String getTrxId() {
        return trxId;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public boolean hasInvalidProducts() {
        // True only when failedProductNames is non-null and non-empty.
        boolean isTrue = false;
        if(failedProductNames != null && failedProductNames.compareTo("") != 0)
            isTrue = true;
        return isTrue;
    }

    public String getFailedProductNames() {
        return failedProductNames;
    }

    public boolean isDiscounted()
    {
        // Looks at the service summary, so a discount that has been requested but not yet sent
        // does not count.
        return ((trxDiscountSummary != null && trxDiscountSummary.size() != 0 ? true : false));
    }

    public boolean isAllTrxLinesDiscounted()
    {
        // True when any applied discount is not tied to a specific line.
        boolean isAllLinesDiscounted = false;
        // An empty or null history gives false; a history with one line-specific entry and one
        // entry without a discount line gives true.
        if(discountApplicationHistoryList != null && discountApplicationHistoryList.size() != 0)
        {
            for(DiscountApplicationHistoryDTO discountApplicationHistoryDTO:discountApplicationHistoryList)
            {
                if(discountApplicationHistoryDTO.getTrxDiscountLine() == null)
                {
                    isAllLinesDiscounted = true;
                    break;
                }
            }
        }
        return isAllLinesDiscounted;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Same split as convertListToGson, but it returns the two JSON strings as {products, combos}
     * and leaves the fields unchanged.
     */
    public String[] getGsonString()
    {
        ArrayList<TrxLineWithModifier> selectedProductsList = new ArrayList<>();
        ArrayList<TrxComboLine> selectedCombosList = new ArrayList<>();
        for(int i = 0; i < trxLines.size(); i++)
        {
            if(trxLines.get(i) instanceof TrxLineWithModifier)
                selectedProductsList.add((TrxLineWithModifier)trxLines.get(i));
            else if(trxLines.get(i) instanceof TrxComboLine)
                selectedCombosList.add((TrxComboLine)trxLines.get(i));
        }
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        String products = gson.toJson(selectedProductsList);
        String comboProducts = gson.toJson(selectedCombosList);
        return (new String[] {products, comboProducts});
    }

    public int getLineIndex(TrxLineWithModifier trxLineWithModifier)
    {
        // Uses equals, as List.indexOf does, and returns -1 when the line is not in trxLines.
        return (trxLines.indexOf(trxLineWithModifier));
    }

    public TrxLine getLine(int index)
    {
        return (trxLines.get(index));
    }

    /**
     * Returns the first top-level line with the given guid, or null. Modifiers and combo members
     * are not searched.
     */
    public TrxLine getLine(String guid) {
        TrxLine matchingLine = null;
        for(int tlIterator = 0; matchingLine == null && tlIterator < trxLines.size(); tlIterator++)
        {
            if(trxLines.get(tlIterator).getGuid().compareTo(guid) == 0)
                matchingLine = trxLines.get(tlIterator);
        }
        return matchingLine;
    }

    /**
     * Removes each line by guid and returns the result of the last removal only. Removing [A, B]
     * where A is found and B is not returns false, and an empty list returns false.
     */
    public boolean removeLines(ArrayList<TrxLine> linesToRemove)
    {
        boolean isLineFound = false;
        for(TrxLine lineToRemove:linesToRemove)
                isLineFound = removeLine(lineToRemove.getGuid());
        return isLineFound;
    }

    /**
     * Removes the line, modifier or combo member whose guid matches, stopping at the first match.
     * It searches each top-level product and its direct modifiers, then each combo, its main
     * products, its category products and their direct modifiers. A modifier set emptied by the
     * removal is dropped, and the first discount history entry tied to that guid is removed too.
     */
    public boolean removeLine(String removableLineGuid) {
        boolean isLineFound = false;
        for(int spIterator = 0; spIterator < this.trxLines.size() && isLineFound == false; spIterator++)
        {
            if(this.trxLines.get(spIterator) instanceof TrxLineWithModifier)
            {
                TrxLineWithModifier purchasedProduct = (TrxLineWithModifier)this.trxLines.get(spIterator);
                if(purchasedProduct.getGuid().compareTo(removableLineGuid) == 0)
                {
                    if(purchasedProduct.isCardProduct())
                    {
                        TrxLineWithModifier relatedProductLine = null;
                        // A new card, VARIABLECARD or card sale line is paired with the line just
                        // before it when that line is a card deposit. A card line at index 3
                        // checks index 2, and a card line at index 0 has no partner.
                        if(purchasedProduct.getProductType().compareTo(Product.PRODUCT_TYPE_NEW_CARD) == 0
                                || purchasedProduct.getProductType().compareTo("VARIABLECARD") == 0
                                || purchasedProduct.getProductType().compareTo(Product.PRODUCT_TYPE_CARD_SALE) == 0)
                        {
                            int cardDepositProductIndex = this.trxLines.indexOf(purchasedProduct) - 1;
                            if(cardDepositProductIndex >= 0)
                            {
                                TrxLineWithModifier deletableProduct = (TrxLineWithModifier)trxLines.get(cardDepositProductIndex);
                                if(deletableProduct.isCardDepositProduct())
                                    relatedProductLine = deletableProduct;
                            }
                        }
                        else
                        {
                            // if card Deposit product Process
                            if(purchasedProduct.isCardDepositProduct())
                            {
                                // A card deposit line is paired with the line right after it: a
                                // deposit at index 4 takes index 5 as its partner.
                                int correspondingNewCardProductIndex = trxLines.indexOf(purchasedProduct) + 1;
                                relatedProductLine = (TrxLineWithModifier)trxLines.get(correspondingNewCardProductIndex);
                            }
                        }
                        if(relatedProductLine != null)
                        {
                            // The partner line is removed only when both lines hold the same
                            // purchased card number.
                            if(purchasedProduct.getProductPurchasedCardNumber().compareTo(relatedProductLine.getProductPurchasedCardNumber()) == 0)
                                this.trxLines.remove(relatedProductLine);
                        }
                    }

                    // Setting isLineFound ends the loop right after the removal, so the shifted
                    // indexes are not visited.
                    this.trxLines.remove(purchasedProduct);
                    isLineFound = true;
                }
                else
                {
                    ArrayList<TrxModifierSet> modifierSetList = purchasedProduct.getModifierSetList();
                    for(int mSetIterator = 0; modifierSetList != null && isLineFound == false && mSetIterator < modifierSetList.size(); mSetIterator++)
                    {
                        TrxModifierSet modifierSet = modifierSetList.get(mSetIterator);
                        ArrayList<TrxLineWithModifier> selectedModifiers = modifierSet.getSelectedModifiers();
                        for(int mIterator = 0; selectedModifiers != null && isLineFound == false && mIterator < selectedModifiers.size(); mIterator++)
                        {
                            TrxLineWithModifier seletedModifierProduct  = selectedModifiers.get(mIterator);
                            // A direct modifier of the product is removed from its set when its
                            // guid matches.
                            if(seletedModifierProduct.getGuid().compareTo(removableLineGuid) == 0)
                            {
                                selectedModifiers.remove(seletedModifierProduct);
                                isLineFound = true;
                            }
                            else if(seletedModifierProduct.getModifierSetList() != null)
                            {
                                // find the TrxLine from modifier as parent
                                seletedModifierProduct.getChildModifierProductGUID(removableLineGuid);
                            }
                        }
                        // A set whose last selected modifier was just removed is taken out of the
                        // product's set list.
                        if(isLineFound && selectedModifiers.size() == 0)
                            modifierSetList.remove(modifierSet);
                    }
                }
            }
            else if(this.trxLines.get(spIterator) instanceof TrxComboLine)
            {
                // A match on the combo itself removes the whole combo together with its members.
                TrxComboLine purchasedComboProduct = (TrxComboLine)this.trxLines.get(spIterator);
                if(purchasedComboProduct.getGuid().compareTo(removableLineGuid) == 0)
                {
                    this.trxLines.remove(purchasedComboProduct);
                    isLineFound = true;
                }
                else
                {
                    // Main products and their direct modifiers are searched before the category
                    // selections; the first match ends every loop.
                    ArrayList<TrxLineWithModifier> comboProducts = purchasedComboProduct.getComboProducts();
                    ArrayList<TrxComboCategory> comboCategorySelections = purchasedComboProduct.getComboCategories();
                    for(int cpIterator = 0;  comboProducts != null && isLineFound == false && cpIterator < comboProducts.size(); cpIterator++)
                    {
                        TrxLineWithModifier purchasedProduct = comboProducts.get(cpIterator);
                        if(purchasedProduct.getGuid().compareTo(removableLineGuid) == 0)
                        {
                            comboProducts.remove(purchasedProduct);
                            isLineFound = true;
                        }
                        else
                        {
                            ArrayList<TrxModifierSet> modifierSetList = purchasedProduct.getModifierSetList();
                            for(int mSetIterator = 0; modifierSetList != null && isLineFound == false && mSetIterator < modifierSetList.size(); mSetIterator++)
                            {
                                TrxModifierSet modifierSet = modifierSetList.get(mSetIterator);
                                ArrayList<TrxLineWithModifier> selectedModifiers = modifierSet.getSelectedModifiers();
                                for(int mIterator = 0; selectedModifiers != null && isLineFound == false && mIterator < selectedModifiers.size(); mIterator++)
                                {
                                    if(selectedModifiers.get(mIterator).getGuid().compareTo(removableLineGuid) == 0)
                                    {
                                        selectedModifiers.remove(selectedModifiers.get(mIterator));
                                        isLineFound = true;
                                    }
                                }
                                if(isLineFound && selectedModifiers.size() == 0)
                                    modifierSetList.remove(modifierSet);
                            }
                        }
                    }
                    for(int ccsIterator = 0; comboCategorySelections != null && isLineFound == false && ccsIterator < comboCategorySelections.size(); ccsIterator++)
                    {
                        TrxComboCategory purchasedProductCategory  = comboCategorySelections.get(ccsIterator);
                        ArrayList<TrxLineWithModifier> comboCategoryProducts = purchasedProductCategory.getComboCategorySelections();
                        for(int pcIterator = 0; comboCategoryProducts != null && isLineFound == false && pcIterator < comboCategoryProducts.size(); pcIterator++)
                        {
                            TrxLineWithModifier purchasedProduct = comboCategoryProducts.get(pcIterator);
                            if(purchasedProduct.getGuid().compareTo(removableLineGuid) == 0)
                            {
                                comboCategoryProducts.remove(purchasedProduct);
                                isLineFound = true;
                            }
                            else
                            {
                                ArrayList<TrxModifierSet> modifierSetList = purchasedProduct.getModifierSetList();
                                for(int mSetIterator = 0; modifierSetList != null && isLineFound == false && mSetIterator < modifierSetList.size(); mSetIterator++)
                                {
                                    TrxModifierSet modifierSet = modifierSetList.get(mSetIterator);
                                    ArrayList<TrxLineWithModifier> selectedModifiers = modifierSet.getSelectedModifiers();
                                    for(int mIterator = 0; selectedModifiers != null && isLineFound == false && mIterator < selectedModifiers.size(); mIterator++)
                                    {
                                        if(selectedModifiers.get(mIterator).getGuid().compareTo(removableLineGuid) == 0)
                                        {
                                            selectedModifiers.remove(selectedModifiers.get(mIterator));
                                            isLineFound = true;
                                        }
                                    }
                                    if(isLineFound && selectedModifiers.size() == 0)
                                        modifierSetList.remove(modifierSet);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only the first history entry whose discount line has this guid is removed.
        // Transaction-wide entries with no discount line are kept.
        if(isLineFound)
        {
            // Find the discount corresponding to the line and remove it.
            boolean isDiscountFound = false;
            for(int spIterator = 0; spIterator < discountApplicationHistoryList.size() && isDiscountFound == false; spIterator++)
            {
                DiscountApplicationHistoryDTO discountApplicationHistoryDTO = discountApplicationHistoryList.get(spIterator);
                if(discountApplicationHistoryDTO.getTrxDiscountLine() != null &&
                        discountApplicationHistoryDTO.getTrxDiscountLine().getGuid().compareTo(removableLineGuid) == 0)
                {
                    discountApplicationHistoryList.remove(spIterator);
                    isDiscountFound = true;
                }
            }
        }
        return isLineFound;
    }

    /**
     * Replaces existingLine with updatedLine, prices reset, in a deep clone of the lines. When
     * extraLine is given, it is appended with the single-line reset. Only the cached line fragment
     * is rebuilt from the clone, and trxLines keeps its old content. The position comes from
     * trxLines.indexOf, so a line not in the list throws with the message "Invalid index: -1".
     */
    public void updateLine(TrxComboLine existingLine, TrxComboLine updatedLine, TrxLineWithModifier extraLine, Server server) throws TransactionException {
        ArrayList<TrxLine> clonedLines = getClonedTrxLines();
        int existingLineIndex = trxLines.indexOf(existingLine);
        if(existingLineIndex == -1)
            throw new TransactionException("Invalid index: "+existingLineIndex);
        clonedLines.set(existingLineIndex, resetTrxLineWithModifier(updatedLine));
        if(extraLine != null)
            add(clonedLines, extraLine);

        convertTrxLineToSoapObject(server, clonedLines);
    }

    /**
     * Product version of the update: the same clone, index check and fragment rebuild, with no
     * extra line.
     */
    public void updateLine(TrxLineWithModifier existingLine, TrxLineWithModifier updatedLine, Server server) throws TransactionException {
        ArrayList<TrxLine> clonedLines = getClonedTrxLines();
        int existingLineIndex = trxLines.indexOf(existingLine);
        if(existingLineIndex == -1)
            throw new TransactionException("Invalid index: "+existingLineIndex);
        clonedLines.set(existingLineIndex, resetTrxLineWithModifier(updatedLine));
        convertTrxLineToSoapObject(server, clonedLines);
    }

    /**
     * Changes the quantity on the cloned line at the same position, for example from 2 to 5, and
     * rebuilds the fragment. The line in trxLines keeps 2 until a response is parsed.
     */
    public void updateLineQuantity(TrxLineWithModifier line, int updatableQty, Server server) throws TransactionException {
        ArrayList<TrxLine> clonedLines = getClonedTrxLines();
        int lineIndex = trxLines.indexOf(line);
        if(lineIndex == -1)
            throw new TransactionException("Invalid index: "+lineIndex);
        clonedLines.get(lineIndex).setProductQuantity(updatableQty);
        convertTrxLineToSoapObject(server, clonedLines);
    }

    /**
     * Sets the price on the clone only. The fragment is rebuilt from the clones, and trxLines
     * keeps the old price.
     */
    public void updateLinePriceAndTotalAmount(TrxLine line, Server server, Double price) throws TransactionException {
        ArrayList<TrxLine> clonedLines = getClonedTrxLines();
        int lineIndex = trxLines.indexOf(line);
        if(lineIndex == -1)
            throw new TransactionException("Invalid index: "+lineIndex);
        clonedLines.get(lineIndex).setProductPurchasePrice(price);
        convertTrxLineToSoapObject(server, clonedLines);
    }

    /**
     * Appends a line to a deep clone of the lines and rebuilds the line fragment from that clone,
     * so trxLines itself gains nothing here. A combo is reset with the combo rules. Any other
     * TrxLine is cast to TrxLineWithModifier, so a different subclass throws ClassCastException.
     */
    public void add(TrxLine currentTrxLine, Server server)
    {
        ArrayList<TrxLine> clonedLines = getClonedTrxLines();
        if(currentTrxLine instanceof TrxComboLine)
            clonedLines.add(resetTrxLineWithModifier((TrxComboLine) currentTrxLine));
        else
            add(clonedLines, currentTrxLine);
        convertTrxLineToSoapObject(server,clonedLines);
    }

    private void add(ArrayList<TrxLine> lines, TrxLine currentTrxLine)
    {
        lines.add(resetTrxLineWithModifier((TrxLineWithModifier)currentTrxLine));
    }

    // Finds an unsaved line of the same product without modifiers, parent line or differing remarks.
    private TrxLineWithModifier getExistingLine(ArrayList<TrxLine> clonedLines, TrxLineWithModifier currentLine)
    {
        TrxLineWithModifier existingLine = null;
        // Card products and lines with modifier sets never merge. The loop does not stop at a
        // match, so when several lines qualify, the last one in the list is returned.
        if(!currentLine.isCardProduct() && currentLine.getModifierSetCount() == 0) {
            for (int lineIterator = 0; lineIterator < clonedLines.size(); lineIterator++) {
                TrxLine trxLine = clonedLines.get(lineIterator);
                if (trxLine instanceof TrxLineWithModifier) {
                    TrxLineWithModifier existingProductLine = (TrxLineWithModifier) trxLine;
                    if (existingProductLine.getDbLineId() == -1
                            && currentLine.getProductType() != null
                            && currentLine.getProductId() == existingProductLine.getProductId()
                            && existingProductLine.getModifierSetCount() == 0
                            && existingProductLine.getParentLineId() == -1
                            && existingProductLine.getRemarks().compareTo(currentLine.getRemarks()) == 0) {
                        existingLine = existingProductLine;
                    }
                }
            }
        }
        return existingLine;
    }

    public boolean contains(TrxLine trxLine) {
        return this.trxLines.contains(trxLine);
    }

    public int indexOf(TrxLine trxLine){
        return this.trxLines.indexOf(trxLine);
    }

    /**
     * Writes into trxLines directly, unlike the update methods, which only touch clones.
     */
    public TrxLine set(int index, TrxLine trxLine){
        return this.trxLines.set(index,trxLine);
    }

    public int getLineCount() {
        // Null-tolerant count used as the bound by several loops in this class.
        return trxLines == null ? 0 : trxLines.size();
    }

    /**
     * Maps each property index to a field for ksoap2. Indexes 7, 8 and 13 return the cached
     * fragments, which are null until built. An index outside 0 to 17 returns null.
     */
    @Override
    public Object getProperty(int index) {
        Object returnValue = null;
        switch(index){
            case 0:
                returnValue = trxId;
                break;
            case 1:
                returnValue = tax;
                break;
            case 2:
                returnValue = preTaxAmount;
                break;
            case 3:
                returnValue = totalAmount;
                break;
            case 4:
                returnValue = roundOffAmount;
                break;
            case 5:
                returnValue = finalAmount;
                break;
            case 6:
                returnValue = netAmount;
                break;
            case 7:
                returnValue = trxPaymentsObject;
                break;
            case 8:
                returnValue = trxLinesObject;
                break;
            case 9:
                returnValue = remarks;
                break;
            case 10:
                returnValue = orderHeader;
                break;
            case 11:
                returnValue = totalPaidAmount;
                break;
            case 12:
                returnValue = status;
                break;
            case 13:
                returnValue = discountHistoryObject;
                break;
            case 14:
                returnValue = primaryCardNumber;
                break;
            case 15:
                returnValue = taxRuleId;
                break;
            case 16:
                returnValue = customerId;
                break;
            case 17:
                returnValue = lastUpdateDate;
                break;
        }
        return returnValue;
    }

    /**
     * Must equal the number of cases in getProperty, setProperty and getPropertyInfo, which cover
     * indexes 0 to 17.
     */
    @Override
    public int getPropertyCount() {
        return 18;
    }

    /**
     * Counterpart of getProperty for ksoap2. Each value is cast to the field's type, so a value of
     * another type throws ClassCastException, and a null for index 16 throws NullPointerException
     * on unboxing. Other indexes are ignored.
     */
    @Override
    public void setProperty(int index, Object value)
    {
        switch(index){
            case 0:
                trxId = (String)value;
                break;
            case 1:
                tax = (String)value;
                break;
            case 2:
                preTaxAmount = (String)value;
                break;
            case 3:
                totalAmount = (String)value;
                break;
            case 4:
                roundOffAmount = (String)value;
                break;
            case 5:
                finalAmount = (String)value;
                break;
            case 6:
                netAmount = (String)value;
                break;
            case 7:
                trxPaymentsObject = (SoapObject)value;
                break;
            case 8:
                trxLinesObject = (SoapObject)value;
                break;
            case 9:
                remarks = (String)value;
                break;
            case 10:
                orderHeader = (OrderHeader)value;
                break;
            case 11:
                totalPaidAmount = (String)value;
                break;
            case 12:
                status = (String)value;
                break;
            case 13:
                discountHistoryObject = (SoapObject)value;
                break;
            case 14:
                primaryCardNumber = (String)value;
                break;
            case 15:
                taxRuleId = (String)value;
                break;
            case 16:
                customerId = (Integer)value;
                break;
            case 17:
                lastUpdateDate = (String)value;
                break;
        }

    }

    /**
     * Gives ksoap2 the element name and type for each index. These are the same names
     * parseTransactionDetailsResponse reads back, such as TrxLines, TrxPayments and
     * DiscountApplicationHistoryDTOList.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info)
    {
        switch(index){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TrxId";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Tax";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PreTaxAmount";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TotalAmount";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RoundOffAmount";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FinalAmount";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "NetAmount";
                break;
            case 7:
                info.type = SoapObject.class;
                info.name = "TrxPayments";
                break;
            case 8:
                info.type = SoapObject.class;
                info.name = "TrxLines";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Remarks";
                break;
            case 10:
                info.type = SoapObject.class;
                info.name = "OrderHeader";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TotalPaidAmount";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Status";
                break;
            case 13:
                info.type = SoapObject.class;
                info.name = "DiscountApplicationHistoryDTOList";
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PrimaryCardNumber";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TaxRuleId";
                break;
            case 16:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CustomerId";
                break;
            case 17:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastUpdateDate";
                break;
        }
    }

    /**
     * With no payments, the fragment is set to null, so property 7 is null. Otherwise each payment
     * is added under the element name TrxPayment.
     */
    private void convertTrxPaymentsToSoapObject(Server serverDetails)
    {
        if(trxPayments == null || trxPayments.size() == 0)
       {
           trxPaymentsObject = null;
           return;
       }

        trxPaymentsObject = new SoapObject(serverDetails.getWsdlTargetNamespace(), "trxPayments");
        for(int pIterator = 0; pIterator < trxPayments.size(); pIterator++)
        {
            trxPaymentsObject.addProperty("TrxPayment", trxPayments.get(pIterator));
        }

    }




    /**
     * Inserts the cancelled counterpart right after the payment it cancels: for [P0, P1, P2],
     * cancelling P1 gives [P0, P1, C1, P2], and cancelling P2 appends C2. For a payment not in the
     * list, indexOf gives -1, so the counterpart goes to the front of a non-empty list.
     */
    public void cancelPayment(TrxPayment trxPayment) {
        TrxPayment cancelledPayment = trxPayment.getCancelledTrxPayment();
        int insertIndex = trxPayments.indexOf(trxPayment)+1;
        if(insertIndex == trxPayments.size())
            trxPayments.add(cancelledPayment);
        else
            trxPayments.add(insertIndex,cancelledPayment);

    }

    private TrxPayment getTrxPaymentObject(String cardNumber, String loginId, String macId, PaymentModeDTO selectedPaymentMode, String paymentAmount)
    {
        TrxPayment trxPayment = new TrxPayment(selectedPaymentMode, cardNumber, loginId, macId, paymentAmount);
        return trxPayment;
    }

    public void setPrimaryCardNumber (String primaryCardNumber) { this.primaryCardNumber = primaryCardNumber;}

    /**
     * Appends a card payment locally and sends nothing; the payment goes out with the next call
     * that builds the payments fragment. The tip is copied from ccTransactionsPGWDTO only for a
     * credit-card mode with a configured gateway, so the DTO must be non-null in that case.
     */
    public void applyPayment(PaymentModeDTO selectedPaymentMode,
                             String cardNumber,
                             String loginId,
                             String macId,
                             String paymentAmount,
                             String cCardNumber,
                             String cCardHolderName,
                             String creditCardType,
                             String cCardExpDate,
                             String referenceNumber,
                             String invoiceNumber,
                             String transactionStatus,
                             String approvalNumber,
                             CCTransactionsPGWDTO ccTransactionsPGWDTO)
    {

        TrxPayment trxPayment = getTrxPaymentObject(cardNumber, loginId, macId, selectedPaymentMode, paymentAmount);
        if ((selectedPaymentMode.isCreditCard()) && (selectedPaymentMode.isGatewayConfigured())){
            trxPayment.setTipAmount(ccTransactionsPGWDTO.getTipAmount());
        }
        trxPayment.addCreditCardPaymentDetails(cCardNumber,
                cCardHolderName,
                creditCardType,
                cCardExpDate,
                referenceNumber,
                invoiceNumber,
                transactionStatus,
                approvalNumber,
                ccTransactionsPGWDTO);
        trxPayments.add(trxPayment);
    }

    /**
     * Appends the cancelled counterpart of a voided payment at the end of the list, unlike
     * cancelPayment. The counterpart carries the gateway details, the reference number stored as
     * the credit card authorization, and the invoice number.
     */
    public void applyPayment(TrxPayment voidedPayment,String referenceNumber,String invoiceNumber, CCTransactionsPGWDTO ccTransactionPGW) {
        TrxPayment voidPayment = voidedPayment.getCancelledTrxPayment();
        voidPayment.setCcTransactionsPGWDTO(ccTransactionPGW);
        voidPayment.setCreditCardAuthorization(referenceNumber);
        voidPayment.setInvoiceNumber(invoiceNumber);
        trxPayments.add(voidPayment);
    }

    /**
     * Cash payment. Both amounts become strings through String.valueOf, so 25.0 is stored as
     * "25.0" and a tender of 30.0 as "30.0".
     */
    public void applyPayment(PaymentModeDTO selectedPaymentMode,
                             String cardNumber,
                             String loginId,
                             String macId,
                             double paymentAmount,
                             double tenderedAmount)
    {
        TrxPayment trxPayment = getTrxPaymentObject(cardNumber, loginId, macId, selectedPaymentMode, String.valueOf(paymentAmount));
        trxPayment.addCashPaymentDetails(String.valueOf(tenderedAmount));
        trxPayments.add(trxPayment);
    }

    public void applyPayment(PaymentModeDTO selectedPaymentMode,
                             String cardNumber,
                             String loginId,
                             String macId,
                             String paymentAmount,
                             String referenceString,
                             String paymentCardNumber)
    {
        // A null or empty payment card number falls through to the reference-only overload below,
        // so no debit card details are added.
        if(paymentCardNumber == null || paymentCardNumber.compareTo("") == 0)
        {
            applyPayment(selectedPaymentMode, cardNumber, loginId, macId, paymentAmount, referenceString);
            return;
        }

        TrxPayment trxPayment = getTrxPaymentObject(cardNumber, loginId, macId, selectedPaymentMode, paymentAmount);
        trxPayment.addDebitCardPaymentDetails(paymentCardNumber);
        trxPayments.add(trxPayment);
    }

    /**
     * Payment of any other mode, carrying only a reference text.
     */
    public void applyPayment(PaymentModeDTO selectedPaymentMode,
                             String cardNumber,
                             String loginId,
                             String macId,
                             String paymentAmount,
                             String referenceString)
    {
        TrxPayment trxPayment = getTrxPaymentObject(cardNumber, loginId, macId, selectedPaymentMode, paymentAmount);
        trxPayment.addOthersPaymentDetails(referenceString);
        trxPayments.add(trxPayment);
    }

    public String getStatus() {
        return status;
    }

    /**
     * Builds receipts for the one payment passed in. It qualifies only when its mode is credit
     * card with a gateway configured, its amount is above 0 and its parent payment id is -1; a
     * payment with a parent id is left out. paymentReciepts picks the copy: "MerchantReceipt"
     * gives the key MerchantReceipt0, "CustomerReceipt" gives CustomerReceipt0, and any other text
     * gives an empty map.
     */
    public LinkedHashMap<String, String> getPaymentReceipts(Activity context,
                                                            String siteName,
                                                            String siteAddress,
                                                            String hostName,
                                                            String terminal,
                                                            String merchantId,
                                                            String paymentReciepts,
                                                            TrxPayment trxPayment)
            throws PreferencesHandler.SavePreferencesException, TalreroFormatter.TalreroFormatException {
        LinkedHashMap<String, String> receipts = new LinkedHashMap<>();
        LinkedHashMap<Integer, TrxPayment> validPayments = new LinkedHashMap<>();
        if((trxPayment.getSelectedPaymentMode().isCreditCard()) && (trxPayment.getSelectedPaymentMode().isGatewayConfigured())) {
            int parentPaymentId = trxPayment.getParentPaymentId();
            if(trxPayment.getAmount() > 0) {
                if (parentPaymentId == -1)
                    validPayments.put(trxPayment.getPaymentId(), trxPayment);
                else
                    validPayments.remove(parentPaymentId);
            }
        }
            List<TrxPayment> paymentsList = new ArrayList<TrxPayment>(validPayments.values());
            for (int pIterator = 0; paymentsList != null && pIterator < paymentsList.size(); pIterator++) {
                String cCardMerchantReceipt;
                String cCardCustomerReceipt;

                if (paymentReciepts.equals("MerchantReceipt")) {
                    cCardMerchantReceipt = getCreditCardReceipt(context, paymentsList.get(pIterator),
                            siteName, siteAddress, hostName,
                            terminal, true, merchantId);
                    receipts.put("MerchantReceipt" + pIterator, cCardMerchantReceipt);
                }
                if (paymentReciepts.equals("CustomerReceipt")) {
                    cCardCustomerReceipt = getCreditCardReceipt(context, paymentsList.get(pIterator),
                            siteName, siteAddress, hostName,
                            terminal, false, merchantId);
                    receipts.put("CustomerReceipt" + pIterator, cCardCustomerReceipt);
                }
            }
        return receipts;
    }

    /**
     * Formats one gateway payment as receipt text. The gateway date time is split at "T", so it
     * must contain that letter, or reading the time part throws ArrayIndexOutOfBoundsException.
     * The tip and the authorized amount must be numeric text. A TranCode of "Authorization", in
     * any letter case, selects the authorization layout; anything else selects the standard one.
     */
    private String getCreditCardReceipt(Activity context,
                                        TrxPayment trxPayment,
                                        String siteName,
                                        String siteAddress,
                                        String hostName,
                                        String terminal,
                                        boolean isMerchant,
                                        String merchantId)
            throws PreferencesHandler.SavePreferencesException, TalreroFormatter.TalreroFormatException {
        String paymentDate = trxPayment.getCcTransactionsPGWDTO().getTransactionDatetime();
        String[] dateTime = paymentDate.split("T");
        String date = dateTime[0];
        String time = dateTime[1];
        String transactionAmount = new TalreroFormatter(context).formatAmount(trxPayment.getAmount());
        String tipAmount = new TalreroFormatter(context).formatAmount(Double.parseDouble(trxPayment.getTipAmount()));
        String grandTotal = new TalreroFormatter(context).formatAmount(Double.parseDouble(trxPayment.getCcTransactionsPGWDTO().getAuthorizedAmount()));
        String creditCardReceipt;
        PrintFormat printFormat = new PrintFormat();
        if(trxPayment.getCcTransactionsPGWDTO().getTranCode().equalsIgnoreCase("Authorization")) {
            creditCardReceipt = printFormat.getCreditCardReceiptForAuthorization(siteName,
                    siteAddress,
                    date,
                    time,
                    hostName,
                    terminal,
                    transactionAmount,
                    tipAmount,
                    grandTotal,
                    trxPayment.getCreditCardNumber(),
                    trxPayment.getCcTransactionsPGWDTO().getInvoiceNo(),
                    trxPayment.getCcTransactionsPGWDTO().getTextResponse(),
                    trxPayment.getCcTransactionsPGWDTO().getRefNo(),
                    trxPayment.getCcTransactionsPGWDTO(),
                    trxPayment.getNameOnCreditCard(),
                    isMerchant,
                    merchantId);
        } else {
            creditCardReceipt = printFormat.getCreditCardReceipt(siteName,
                    siteAddress,
                    date,
                    time,
                    hostName,
                    terminal,
                    transactionAmount,
                    tipAmount,
                    grandTotal,
                    trxPayment.getCreditCardNumber(),
                    trxPayment.getCcTransactionsPGWDTO().getInvoiceNo(),
                    trxPayment.getCcTransactionsPGWDTO().getTextResponse(),
                    trxPayment.getCcTransactionsPGWDTO().getRefNo(),
                    trxPayment.getCcTransactionsPGWDTO(),
                    trxPayment.getNameOnCreditCard(),
                    isMerchant,
                    merchantId);
        }

        return creditCardReceipt;
    }

    /**
     * Builds a new category that holds clones of its selected products, each already reset by
     * getClone.
     */
    public TrxComboCategory getClone(TrxComboCategory trxComboCategory)
    {
        ArrayList<TrxLineWithModifier> comboCategoryProducts = trxComboCategory.getComboCategorySelections();
        ArrayList<TrxLineWithModifier> cloneCategoryProducts = getClone(comboCategoryProducts);
        TrxComboCategory cloneTrxComboCategory = new TrxComboCategory(trxComboCategory.getCategoryId(),
                                                        trxComboCategory.getCategoryName(),
                                                        trxComboCategory.getPurchasableQuantity(),
                                                        trxComboCategory.getSelectedQuantity(),
                                                        cloneCategoryProducts);
        return cloneTrxComboCategory;
    }

    /**
     * Deep-copies a combo. Main products are cloned when present, and only categories that have
     * products are kept, so a category with no selection is dropped from the copy. The parent
     * product is cloned when set. The copy is returned after the combo price reset, so a copy
     * whose price is not positive carries -1.
     */
    public TrxComboLine getClone(TrxComboLine originalLine)
    {

        ArrayList<TrxLineWithModifier> mainProducts = null;
        ArrayList<TrxComboCategory> comboCategories = null;
        if(originalLine.hasMainProducts()) {
            mainProducts = getClone(originalLine.getComboProducts());
        }
        if(originalLine.hasCategories())
        {
            comboCategories = new ArrayList<>();
            ArrayList<TrxComboCategory> trxComboCategories = originalLine.getComboCategories();
            for (int cCIterator = 0; trxComboCategories != null && cCIterator < trxComboCategories.size(); cCIterator++) {
                TrxComboCategory trxComboCategory = trxComboCategories.get(cCIterator);
                if(trxComboCategory.hasProducts())
                 comboCategories.add(getClone(trxComboCategory));
            }
        }
        TrxComboLine trxComboLine = new TrxComboLine(originalLine.getProductId(),
                                                     originalLine.getProductName(),
                                                     originalLine.getProductDescription(),
                                                     originalLine.getProductPrice(),
                                                     originalLine.getProductType(),
                                                        originalLine.getDisplayGroup(),
                                                        originalLine.getDisplayInPos(),
                                                        originalLine.isCardProduct(),
                                                        originalLine.isGroupMeal,
                                                        originalLine.getLineId(),
                                                        originalLine.getProductCategory(),
                                                        originalLine.getGuid(),
                                                        originalLine.getProductImageFileName(),
                                                        originalLine.isInvokeCustomerRegistration(),
                                                        originalLine.getAutoGenerateCardNumber(),
                                                        originalLine.getButtonColor(),
                                                        originalLine.getTextColor(),
                                                        originalLine.getTaxPercentage(),
                                                        originalLine.getDisplayGroupId(),
                                                        originalLine.getTrxHeaderRemarksMandatory(),
                                                        originalLine.getTrxLineRemarksMandatory(),
                                                        originalLine.getBarcode(),
                                                        originalLine.getParentLineId(),
                                                        originalLine.getProductQuantity(),
                                                        originalLine.getProductPurchasePrice(),
                                                        originalLine.getProductPurchaseTax(),
                                                        originalLine.getProductTotalAmount(),
                                                        originalLine.getProductPurchasedCardNumber(),
                                                        originalLine.getDbLineId(),
                                                        originalLine.getParentModifierSetId(),
                                                        (originalLine.getParentProduct() == null ?
                                                                null :
                                                                originalLine.getParentProduct().clone()),
                                                        originalLine.getRemarks(),
                                                        originalLine.getTransactionDiscountsList(),
                                                        mainProducts,
                                                        comboCategories,
                                                        originalLine.allowPriceOverride);
        return (resetTrxLineWithModifier(trxComboLine));
    }

    /**
     * Applies the price reset rules in place to every top-level line except card deposit lines.
     * Any line that is not a TrxLineWithModifier is cast to TrxComboLine.
     */
    public void resetTrxLines() {
        for(int tLIterator = 0; tLIterator < this.getLineCount(); tLIterator++)
        {
            if(!this.getLine(tLIterator).isCardDepositProduct())
            {
                if(this.getLine(tLIterator) instanceof TrxLineWithModifier)
                {
                    TrxLineWithModifier trxLineWithModifier = (TrxLineWithModifier)this.getLine(tLIterator);
                    resetTrxLineWithModifier(trxLineWithModifier);
                }
                else
                {
                    TrxComboLine trxComboLine = (TrxComboLine)this.getLine(tLIterator);
                    resetTrxLineWithModifier(trxComboLine);
                }
            }
        }
    }

    /**
     * Clones each product in order; the list passed in must not be null.
     */
    private ArrayList<TrxLineWithModifier> getClone(ArrayList<TrxLineWithModifier> comboProducts)
    {
        ArrayList<TrxLineWithModifier> cloneLinesList  =  new ArrayList<>();
        for(int cpIterator = 0; cpIterator < comboProducts.size(); cpIterator++)
        {
            cloneLinesList.add(getClone(comboProducts.get(cpIterator)));
        }
        return (cloneLinesList);
    }

    /**
     * Deep-copies a product line. Each modifier set that has modifiers is rebuilt with its
     * selected modifiers copied by their own clone(), and sets without modifiers are dropped. The
     * copy is returned after the single-line reset, so an unsaved non-VARIABLECARD line without
     * price override comes back priced -1, with its first FreeModsCount modifiers per set priced
     * 0.0.
     */
    public TrxLineWithModifier getClone(TrxLineWithModifier originalLine)
    {

        ArrayList<TrxModifierSet> cloneModifierSets = null;
        if(originalLine.hasModifierSets()) {
            cloneModifierSets = new ArrayList<>();
            ArrayList<TrxModifierSet> trxModifierSets = originalLine.getModifierSetList();
            for (int mSetIterator = 0; trxModifierSets != null && mSetIterator < trxModifierSets.size(); mSetIterator++) {

                TrxModifierSet originalModifierSet = trxModifierSets.get(mSetIterator);
                if(originalModifierSet.hasModifiers()) {
                    ArrayList<TrxLineWithModifier> cloneModifierList = new ArrayList<>();
                    List<TrxLineWithModifier> modifiers = originalModifierSet.getSelectedModifiers();
                    originalModifierSet.getFreeModsCount();
                    for (int mIterator = 0; modifiers != null && mIterator < modifiers.size(); mIterator++) {
                        TrxLineWithModifier originalModifier = modifiers.get(mIterator);


                        TrxLineWithModifier cloneModifier = originalModifier.clone();
                        cloneModifierList.add(cloneModifier);
                    }
                    TrxModifierSet trxModifierSet = new TrxModifierSet(originalModifierSet.getModifierSetName(),
                                                    originalModifierSet.getModifierSetId(),
                                                    originalModifierSet.getModifierShowInPos(),
                                                    originalModifierSet.getMinSelectableModsCount(),
                                                    originalModifierSet.getMaxSelectableModsCount(),
                                                    originalModifierSet.getFreeModsCount(),
                                                    cloneModifierList);
                    cloneModifierSets.add(trxModifierSet);
                }
            }
        }

        TrxLineWithModifier trxLineWithModifier = new TrxLineWithModifier(originalLine.getProductId(),
                                                                          originalLine.getProductName(),
                                                                          originalLine.getProductDescription(),
                                                                          originalLine.getProductPrice(),
                                                                          originalLine.getProductType(),
                                                                            originalLine.getDisplayGroup(),
                                                                            originalLine.getDisplayInPos(),
                                                                            originalLine.isCardProduct(),
                                                                            originalLine.getLineId(),
                                                                            originalLine.getProductCategory(),
                                                                            originalLine.getGuid(),
                                                                            originalLine.getProductImageFileName(),
                                                                            originalLine.isInvokeCustomerRegistration(),
                                                                            originalLine.getAutoGenerateCardNumber(),
                                                                            originalLine.getButtonColor(),
                                                                            originalLine.getTextColor(),
                                                                            originalLine.getTaxPercentage(),
                                                                            originalLine.getDisplayGroupId(),
                                                                            originalLine.getTrxHeaderRemarksMandatory(),
                                                                            originalLine.getTrxLineRemarksMandatory(),
                                                                            originalLine.getBarcode(),
                                                                            originalLine.getParentLineId(),
                                                                            originalLine.getProductQuantity(),
                                                                            originalLine.getProductPurchasePrice(),
                                                                            originalLine.getProductPurchaseTax(),
                                                                            originalLine.getProductTotalAmount(),
                                                                            originalLine.getProductPurchasedCardNumber(),
                                                                            originalLine.getDbLineId(),
                                                                            originalLine.getParentModifierSetId(),
                                                                            (originalLine.getParentProductForTrxLineWithModifier() == null ?
                                                                                    null :
                                                                                    originalLine.getParentProductForTrxLineWithModifier().clone()),
                                                                            originalLine.getRemarks(),
                                                                            originalLine.getTransactionDiscountsList(),
                                                                            cloneModifierSets,
                                                                            originalLine.allowPriceOverride);

        return resetTrxLineWithModifier(trxLineWithModifier);
    }

    private ArrayList<TrxLine> getClonedTrxLines()
    {
        // Deep copy of the current lines, so edits can be sent without touching the originals.
        ArrayList<TrxLine> trxLinesCopy = new ArrayList<>();
        for(int tLIterator = 0; tLIterator < trxLines.size(); tLIterator++)
        {
            // Anything that is not a TrxLineWithModifier is cast to TrxComboLine, and every clone
            // passes through the reset rules in getClone.
            if(trxLines.get(tLIterator) instanceof TrxLineWithModifier)
                trxLinesCopy.add(getClone((TrxLineWithModifier)trxLines.get(tLIterator)));
            else
                trxLinesCopy.add(getClone((TrxComboLine)trxLines.get(tLIterator)));
        }
        return trxLinesCopy;
    }

    /**
     * Replaces the line fragment with a new one built from the given list. Card deposit lines are
     * left out, and each other line has its nested lists prepared before it is added under the
     * element name TrxLine.
     */
    public void convertTrxLineToSoapObject(Server serverDetails, ArrayList<TrxLine> updatedTrxLines)
    {
        trxLinesObject = new SoapObject(serverDetails.getWsdlTargetNamespace(), "trxLines");
        for(int lIterator = 0; lIterator < updatedTrxLines.size(); lIterator++)
        {
            if(updatedTrxLines.get(lIterator).isCardDepositProduct())
                continue;
            else if(updatedTrxLines.get(lIterator) instanceof TrxLineWithModifier)
                convertToSoapObject(serverDetails, (TrxLineWithModifier)updatedTrxLines.get(lIterator));
            else if(updatedTrxLines.get(lIterator) instanceof TrxComboLine)
                convertToSoapObject(serverDetails, (TrxComboLine)updatedTrxLines.get(lIterator));
            trxLinesObject.addProperty("TrxLine", updatedTrxLines.get(lIterator));
        }
    }

    /**
     * Copies each history entry into a new DTO built from its getters, so marking a copy cancelled
     * does not change the stored entry. The history list must be non-null.
     */
    public ArrayList<DiscountApplicationHistoryDTO> getDiscountsHistoryClone()
    {
        ArrayList<DiscountApplicationHistoryDTO> discountHistoryCloneList = new ArrayList<>();
        for(int dIterator = 0; dIterator < discountApplicationHistoryList.size(); dIterator++)
        {
            DiscountApplicationHistoryDTO discountHistory = discountApplicationHistoryList.get(dIterator);
            discountHistoryCloneList.add(new DiscountApplicationHistoryDTO(discountHistory.getDiscountId(),
                                                                            discountHistory.getCouponNumber(),
                                                                            discountHistory.getVariableDiscountAmount(),
                                                                            discountHistory.getApprovedBy(),
                                                                            discountHistory.getRemarks(),
                                                                            discountHistory.isCancelled(),
                                                                            discountHistory.getTrxDiscountLine()));
        }
        return discountHistoryCloneList;
    }

    /**
     * Unlike the payments fragment, this one is built even for an empty history, giving an element
     * with no children rather than null.
     */
    public void convertDiscountListToSoapObject(Server serverDetails, ArrayList<DiscountApplicationHistoryDTO> discountHistory)
    {
        discountHistoryObject = new SoapObject(serverDetails.getWsdlTargetNamespace(), "discountApplicationHistoryDTOList");
        for(int dIterator = 0; dIterator < discountHistory.size(); dIterator++)
        {
            discountHistoryObject.addProperty("DiscountApplicationHistoryDTO", discountHistory.get(dIterator));
        }
    }

    /**
     * Returns the live list, so changes made through it alter the transaction directly.
     */
    public ArrayList<TrxLine> getLines()
    {
        return (this.trxLines);
    }

    public ArrayList<DiscountsSummaryDTO> getTrxDiscountSummary()
    {
        return (this.trxDiscountSummary);
    }

    /**
     * Stores String.valueOf of the Double, so 12.5 becomes "12.5".
     */
    public void setPreTaxAmount(Double updatedPreTaxAmount) {
        this.preTaxAmount = String.valueOf(updatedPreTaxAmount);
    }

    public void setFinalAmount(Double updatedTotalAmount)
    {
        this.finalAmount = String.valueOf(updatedTotalAmount);
    }

    /**
     * A null argument is stored as the text "null", which getBalanceAmount cannot parse.
     */
    public void setNetAmount(Double updatedTotalAmount)
    {
        this.netAmount = String.valueOf(updatedTotalAmount);
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = String.valueOf(totalAmount);
    }

    /**
     * Groups lines for display in order of first appearance. A line joins the first group whose
     * first line it matches, otherwise it starts a new group. With [A manual id 5 total 10, B
     * combo of another product, C manual id 5 total 10], both products unsaved with equal remarks
     * and no discounts, the result is [[A, C], [B]]. A line that is not a TrxLineWithModifier
     * never joins an existing group.
     */
    public ArrayList<ArrayList<TrxLine>> getGroupedLines()
    {
        ArrayList<ArrayList<TrxLine>> groupedLines = new ArrayList<>();
        if(trxLines!= null)
        {
            for(TrxLine trxLine:trxLines)
            {
                ArrayList<TrxLine> existingGroup = getMatchingGroup(groupedLines, trxLine);
                if(existingGroup == null)
                    groupedLines.add(new ArrayList<TrxLine>(Arrays.asList(new TrxLine[]{trxLine})));
                else
                    existingGroup.add(trxLine);
            }
        }
        return groupedLines;
    }

    /**
     * A product line matches a group only when the group's first line is of type MANUAL or
     * RECHARGE_CARD, has the same product id and an equal total amount. In addition, either both
     * lines are non-card lines without modifier sets, or the first line is a card product with the
     * same purchased card number. validateGenericGroupingCondition then makes the final check.
     */
    private ArrayList<TrxLine> getMatchingGroup(ArrayList<ArrayList<TrxLine>> groupedLines, TrxLine lineToMatch) {
        ArrayList<TrxLine> matchingGroup = null;
        if(lineToMatch instanceof TrxLineWithModifier)
        {
            for(int gLIterator = 0; matchingGroup == null && gLIterator < groupedLines.size(); gLIterator++)
            {
                ArrayList<TrxLine> linesGroup = groupedLines.get(gLIterator);
                TrxLine groupLine = linesGroup.get(0);
                if(groupLine.getProductType() != null )
                {
                    if(Arrays.asList(new String[]{Product.PRODUCT_TYPE_MANUAL, Product.PRODUCT_TYPE_RECHARGE_CARD}).
                            contains(groupLine.getProductType()))
                    {
                        if(groupLine.getProductId() == lineToMatch.getProductId())
                        {
                            if(groupLine.getProductTotalAmount().compareTo(lineToMatch.getProductTotalAmount()) == 0)
                            {
                                TrxLineWithModifier existingGroupLine = (TrxLineWithModifier)groupLine;
                               if(!existingGroupLine.isCardProduct())
                               {
                                   if(existingGroupLine.getModifierSetCount() == 0 &&
                                           ((TrxLineWithModifier) lineToMatch).getModifierSetCount() == 0)
                                   {
                                       if(validateGenericGroupingCondition(existingGroupLine, (TrxLineWithModifier)lineToMatch))
                                           matchingGroup = linesGroup;
                                   }
                               }
                               else if(existingGroupLine.getProductPurchasedCardNumber().compareTo(lineToMatch.getProductPurchasedCardNumber()) == 0)
                               {
                                   if(validateGenericGroupingCondition(existingGroupLine, (TrxLineWithModifier)lineToMatch))
                                       matchingGroup = linesGroup;
                               }
                            }
                        }
                    }
                }
            }
        }
        return matchingGroup;
    }

    /**
     * Final grouping check. The group's first line must have no parent line (-1), both lines must
     * be unsaved (DBLineId -1) or both saved (0 or above), their remarks must be equal with null
     * read as empty, and their discounts must match. A line with DBLineId -1 never groups with one
     * whose id is 0 or above.
     */
    private boolean validateGenericGroupingCondition(TrxLineWithModifier existingGroupLine, TrxLineWithModifier lineToMatch)
    {
        boolean isValid = false;
        if(existingGroupLine.getParentLineId() == -1)
        {
            if((existingGroupLine.getDbLineId() == -1  && lineToMatch.getDbLineId() == -1) ||
                    existingGroupLine.getDbLineId() >= 0 && lineToMatch.getDbLineId() >= 0 )
            {
                String existingRemarks = (existingGroupLine.getRemarks() == null ? "" : existingGroupLine.getRemarks());
                if (existingRemarks.compareTo((lineToMatch.getRemarks() == null ? "" : lineToMatch.getRemarks())) == 0)
                {
                    if (compareDiscounts(existingGroupLine, lineToMatch))
                        isValid = true;
                }
            }
        }
        return isValid;
    }

    /**
     * Two null discount lists match, and one null with one non-null do not. Two lists match when
     * their counts are equal and every discount of lineToMatch is found in existingGroupLine, so
     * counts 2 and 2 with the second one missing give false. An empty list and a null list do not
     * match.
     */
    private boolean compareDiscounts(TrxLineWithModifier existingGroupLine, TrxLineWithModifier lineToMatch)
    {
        boolean isSame = false;
        if(lineToMatch.getTransactionDiscountsList() == null && existingGroupLine.getTransactionDiscountsList() == null)
            isSame = true;
        else if(lineToMatch.getTransactionDiscountsList() != null && existingGroupLine.getTransactionDiscountsList() != null)
        {
            int existingDiscountsCount = existingGroupLine.getDiscountsCount();
            int lineDiscountsCount = lineToMatch.getDiscountsCount();
            if(existingDiscountsCount == lineDiscountsCount)
            {
                boolean hasDiscount = true;
                int lSDIterator = 0;
                for(; hasDiscount && lSDIterator < lineDiscountsCount; lSDIterator++)
                {
                    hasDiscount = existingGroupLine.hasDiscount(lineToMatch.getdiscount(lSDIterator));
                }
                isSame = hasDiscount;
            }
        }
        return isSame;
    }

    /**
     * Chooses the row menu. From the transaction screen without price override, it offers the
     * remark, discount and tax rule labels; with override, the same three plus change price;
     * elsewhere, only the remark label. Arrays.asList returns a fixed-size list, so callers cannot
     * add or remove entries.
     */
    public List<String> getTableRowOptions(boolean fromTransactionActivity, boolean allowOverridePrice, Context context)
    {
        if(fromTransactionActivity == true && allowOverridePrice == false)
            return (Arrays.asList(context.getResources().getString(R.string.remark),
                    context.getResources().getString(R.string.applyDiscount),
                    context.getResources().getString(R.string.applyTaxRuleTwo)));
        else if(fromTransactionActivity && allowOverridePrice)
            return (Arrays.asList(context.getResources().getString(R.string.remark),
                    context.getResources().getString(R.string.applyDiscount),
                    context.getResources().getString(R.string.applyTaxRuleTwo),
                    context.getResources().getString(R.string.changePrice)));
        else
            return (Arrays.asList(context.getResources().getString(R.string.remark)));
    }

    /**
     * Converts a modifier element, recursing into its own modifier sets and passing the same
     * top-level parent to every level. Unlike convertToTrxLine, it reads ProductName,
     * UserVerificationId, UserVerificationName, TaxRuleId and Remarks without presence checks.
     * Each set here always gets a list, which is empty when the set has no modifiers.
     */
    private TrxLineWithModifier convertChildLinesToTrxLineWithModifier(SoapObject trxLineObject,
                                                                       TrxLineWithModifier parentTrxWithModifier)
    {
        int productId = Integer.parseInt(trxLineObject.getPrimitivePropertyAsString("ProductId"));
        String productName = trxLineObject.getPrimitivePropertyAsString("ProductName");
        Boolean isCardProduct = Boolean.parseBoolean(trxLineObject.getPrimitivePropertyAsString("IsCardProduct"));
        boolean isGroupMeal = Boolean.parseBoolean(trxLineObject.getPrimitivePropertyAsString("IsGroupMeal"));
        boolean allowPriceOverride = false;
        if(trxLineObject.hasProperty("AllowPriceOverride"))
            allowPriceOverride = Boolean.parseBoolean(trxLineObject.getPrimitivePropertyAsString("AllowPriceOverride"));
        String productType = "";
        if(trxLineObject.hasProperty("ProductType"))
            productType = trxLineObject.getPrimitivePropertyAsString("ProductType");
        String guid = "";
        if(productType.compareTo(Product.PRODUCT_TYPE_CARD_DEPOSIT) != 0)
        {
            if(trxLineObject.hasProperty("Guid"))
                guid = trxLineObject.getPrimitivePropertyAsString("Guid");
        }
        String autoGenerateCardNumber = "";
        if(productType.compareTo(Product.PRODUCT_TYPE_CARD_DEPOSIT) != 0){
            if (trxLineObject.hasProperty("AutoGenerateCardNumber")) {
                autoGenerateCardNumber = trxLineObject.getPrimitivePropertyAsString("AutoGenerateCardNumber");
            }
        }
        double productQuantity = Double.parseDouble(trxLineObject.getPrimitivePropertyAsString("ProductQuantity"));
        double productPurchasePrice = Double.parseDouble(trxLineObject.getPrimitivePropertyAsString("ProductPurchasePrice"));
        double productPurchaseTax = Double.parseDouble(trxLineObject.getPrimitivePropertyAsString("ProductPurchaseTax"));
        double productTotalAmount = Double.parseDouble(trxLineObject.getPrimitivePropertyAsString("ProductTotalAmount"));
        String productPurchasedCardNumber = "";
        if(trxLineObject.hasProperty("ProductPurchasedCardNumber")) {
            productPurchasedCardNumber =  trxLineObject.getPrimitivePropertyAsString("ProductPurchasedCardNumber");
        }
        int parentModifierSetId = Integer.parseInt(trxLineObject.getPrimitivePropertyAsString("ParentModifierSetId"));
        String userVerificationId = trxLineObject.getPrimitivePropertyAsString("UserVerificationId");
        String userVerificationName = trxLineObject.getPrimitivePropertyAsString("UserVerificationName");
        String taxRuleId = trxLineObject.getPrimitivePropertyAsString("TaxRuleId");
        String trxLineRemark = trxLineObject.getPrimitivePropertyAsString("Remarks");
        int dbLineId =  Integer.parseInt(trxLineObject.getPrimitivePropertyAsString("DBLineId"));
        ArrayList<TransactionDiscountsDTO> transactionDiscountsList = null;

        if(trxLineObject.hasProperty("TransactionDiscountsDTOList"))
        {
            SoapObject transactionDiscountsObject = (SoapObject)trxLineObject.getProperty("TransactionDiscountsDTOList");
            transactionDiscountsList = convertToDiscountsList(transactionDiscountsObject);
        }

        ArrayList<TrxModifierSet> modifierSetsList = null;
        if(trxLineObject.hasProperty("ModifierSets")) {
            SoapObject modifierSetsObject = (SoapObject) trxLineObject.getProperty("ModifierSets");
            int modifierSetCount = modifierSetsObject.getPropertyCount();
            if(modifierSetCount > 0)
            {
                modifierSetsList = new ArrayList<>();
                for (int mSetIterator = 0; mSetIterator < modifierSetCount; mSetIterator++) {
                    ArrayList<TrxLineWithModifier> modifiersList = new ArrayList<>();
                    SoapObject modifierSetObject = (SoapObject) modifierSetsObject.getProperty(mSetIterator);
                    String modifierSetName = modifierSetObject.getPrimitivePropertyAsString("ModifierSetName");
                    String modifierSetId = modifierSetObject.getPrimitivePropertyAsString("ModifierSetId");
                    String modifierSetShowInPOS = modifierSetObject.getPrimitivePropertyAsString("ModifierShowInPos");
                    int minCount = Integer.parseInt(modifierSetObject.getPrimitivePropertyAsString("MinSelectableModsCount"));
                    int maxCount = Integer.parseInt(modifierSetObject.getPrimitivePropertyAsString("MaxSelectableModsCount"));
                    int freeCount = Integer.parseInt(modifierSetObject.getPrimitivePropertyAsString("FreeModsCount"));
                    SoapObject modifiersObject = (SoapObject) modifierSetObject.getProperty("Modifiers");
                    int modifierCount = modifiersObject.getPropertyCount();
                    for (int i = 0; i < modifierCount; i++)
                    {
                        SoapObject modifiersLineObject = (SoapObject) modifiersObject.getProperty(i);
                        TrxLineWithModifier modifierLine = convertChildLinesToTrxLineWithModifier(modifiersLineObject,parentTrxWithModifier);

                        // A nested modifier whose parent modifier set id is not -1 also gets its
                        // ParentModifierProduct converted and attached.
                        int mparentModifierSetId = Integer.parseInt(modifiersLineObject.getPrimitivePropertyAsString("ParentModifierSetId"));
                        TrxLineWithModifier parentModifierProduct = null;
                        if(mparentModifierSetId != -1)
                        {
                            SoapObject parentModifierProductObject = (SoapObject)modifiersLineObject.getProperty("ParentModifierProduct");
                            parentModifierProduct = convertToTrxLine(parentModifierProductObject);
                            modifierLine.setProductPurchasePrice((modifierLine.getPurchasePrice()));
                        }
                        modifierLine.setParentInfo(mparentModifierSetId, parentModifierProduct);
                        modifiersList.add(modifierLine);
                    }
                    TrxModifierSet trxModifierSet = new TrxModifierSet(modifierSetName,
                                                modifierSetId,
                                                modifierSetShowInPOS,
                                                minCount, maxCount, freeCount,
                                                modifiersList);
                    modifierSetsList.add(trxModifierSet);
                }
            }
        }
        TrxLineWithModifier trxLineWithModifier = new TrxLineWithModifier(productId,
                productName,
                productType,
                isCardProduct,
                isGroupMeal,
                userVerificationId,
                userVerificationName,
                taxRuleId,
                guid,
                autoGenerateCardNumber,
                productQuantity,
                productPurchasePrice,
                productPurchaseTax,
                productTotalAmount,
                productPurchasedCardNumber,
                parentModifierSetId,
                trxLineRemark,
                dbLineId,
                transactionDiscountsList,
                allowPriceOverride,
                modifierSetsList);
        // Links the converted modifier to the top-level product passed in, whatever its depth.
        trxLineWithModifier.setParentTrxLineWithModifier(parentTrxWithModifier);
        return trxLineWithModifier;
    }

    /**
     * Collects waiver-enabled lines from top-level products and from combo main products, in line
     * order. Category selections and modifiers are not examined. Each combo must have a non-null
     * main product list.
     */
    public ArrayList<TrxLineWithModifier> getWaiverProducts(ProductList productList)throws Exception{

        ArrayList<TrxLineWithModifier> waiverProductTrxLinesWithModifier = new ArrayList<>();

        for (int i = 0 ; i < this.trxLines.size() ; i++)
        {
            if(this.trxLines.get(i) instanceof TrxLineWithModifier)
            {
                TrxLineWithModifier trxLineWithModifier = (TrxLineWithModifier) this.trxLines.get(i);
                assignWaiverDTOToOrderdTrxLineWithModifier(productList, trxLineWithModifier, waiverProductTrxLinesWithModifier);
            }

            if(this.trxLines.get(i) instanceof TrxComboLine)
            {
                TrxComboLine trxComboLine  = (TrxComboLine) this.trxLines.get(i);
                for(int comboLineIterator = 0; comboLineIterator <  trxComboLine.getComboProducts().size(); comboLineIterator++){

                    TrxLineWithModifier trxLineWithModifier = trxComboLine.getComboProducts().get(comboLineIterator);
                    assignWaiverDTOToOrderdTrxLineWithModifier(productList, trxLineWithModifier, waiverProductTrxLinesWithModifier);
                }
            }
        }

        return waiverProductTrxLinesWithModifier;
    }

    /**
     * Looks for the first product in productList with the same id and a waiver set id of 0 or
     * above. A line that already has a waiver set is added as it is. Otherwise a new set is built
     * from the product's set, attached, and the line added only when at least one detail passes
     * validateEffectiveDateAndIsActiveForWaiverSetDetails. Lines with no such product are not
     * added.
     */
    public void assignWaiverDTOToOrderdTrxLineWithModifier(ProductList productList, TrxLineWithModifier trxLineWithModifier, ArrayList<TrxLineWithModifier> waiverProductTrxLinesWithModifier) throws Exception
    {
        boolean waiverProductFound = false;

        for(int producIterator = 0; producIterator < productList.size() && waiverProductFound ==  false ; producIterator++){

            Product product = productList.get(producIterator);

            if(trxLineWithModifier.getProductId() == product.getProductId() && product.getWaiverSetId() >= 0)
            {
                if(trxLineWithModifier.getWaiverSetDTO() == null)
                {
                    WaiverSetDTO waiverSetDTO = new WaiverSetDTO(product.getWaiverSetDTO());
                    ArrayList<WaiverSetDetailsDTO> tempWaiverSetDetailsDTO = waiverSetDTO.validateEffectiveDateAndIsActiveForWaiverSetDetails();

                    if(tempWaiverSetDetailsDTO.size() > 0)
                    {
                        trxLineWithModifier.setWaiverSetDTOToProduct(waiverSetDTO);
                        waiverProductTrxLinesWithModifier.add(trxLineWithModifier);
                    }
                }
                else
                {
                    waiverProductTrxLinesWithModifier.add(trxLineWithModifier);
                }

                waiverProductFound =  true;
            }
        }
    }

    /**
     * Gathers each waiver line's signature list, one inner list per line, from top-level products
     * and combo main products. The first waiver line that has a waiver set but no signatures stops
     * the scan with an exception naming that product.
     */
    public ArrayList<ArrayList<WaiverSignatureDTO>> getCustomerSignedWaiverListFromTrxLines()throws Exception{

        ArrayList<ArrayList<WaiverSignatureDTO>> groupedWaiverSignatureDTOList = new ArrayList<>();

        for (int waiverSignatureIterator = 0 ; waiverSignatureIterator < this.trxLines.size() ; waiverSignatureIterator++)
        {
            if( this.trxLines.get(waiverSignatureIterator) instanceof TrxLineWithModifier)
            {
                TrxLineWithModifier productWithWaiverDetails = (TrxLineWithModifier) this.trxLines.get(waiverSignatureIterator);
                validateGroupedWaiverSignatureList(productWithWaiverDetails,groupedWaiverSignatureDTOList);
            }

            if(this.trxLines.get(waiverSignatureIterator) instanceof TrxComboLine)
            {
                TrxComboLine trxComboLine  = (TrxComboLine) this.trxLines.get(waiverSignatureIterator);
                for(int comboLineIterator = 0; comboLineIterator <  trxComboLine.getComboProducts().size(); comboLineIterator++){

                    TrxLineWithModifier productWithWaiverDetails = (TrxLineWithModifier)trxComboLine.getComboProducts().
                            get(comboLineIterator);
                    validateGroupedWaiverSignatureList(productWithWaiverDetails,groupedWaiverSignatureDTOList);
                }
            }
        }
        return groupedWaiverSignatureDTOList;
    }

    public void validateGroupedWaiverSignatureList(TrxLineWithModifier productWithWaiverDetails, ArrayList<ArrayList<WaiverSignatureDTO>> groupedWaiverSignatureDTOList)throws Exception{

        if(productWithWaiverDetails.getWaiverSetId() >= 0 && productWithWaiverDetails.getWaiverSetDTO() != null )
        {
            if(productWithWaiverDetails.getWaiverSignatureDTOList() == null || productWithWaiverDetails.getWaiverSignatureDTOList().size() <= 0){
                throw new Exception("Customer Mapping For "+ productWithWaiverDetails.getProductName() + " Product Is Pending, Please Map");
            }
            else {
                groupedWaiverSignatureDTOList.add(productWithWaiverDetails.getWaiverSignatureDTOList());
            }
        }
    }

    /**
     * Attaches signatures to every line matching the waiver set id (0 or above), line id and
     * product id. Top-level lines are updated only when productList returns a waiver set. Combo
     * main products are handled by updateWaiverSignedDTOListForComboProduct, which stores the
     * returned value even when it is null.
     */
    public void updateWaiverSignedDTOToTrxLine(int linedId, int productId, ArrayList<WaiverSignatureDTO> waiverSignatureDTOArrayList, ProductList productList)
    {
        for(int i = 0; i < trxLines.size(); i++)
        {
            if(trxLines.get(i) instanceof TrxLineWithModifier)
            {
                TrxLineWithModifier waiverEnabledProduct = (TrxLineWithModifier)trxLines.get(i);

                if(waiverEnabledProduct.getWaiverSetId() >= 0 && waiverEnabledProduct.getDbLineId() == linedId && productId == waiverEnabledProduct.getProductId()){

                    WaiverSetDTO waiverSetDTO = productList.getWaiverSetFromProduct(productId,waiverSignatureDTOArrayList);

                    if(waiverSetDTO != null){

                        waiverEnabledProduct.setWaiverSetDTOToProduct(waiverSetDTO);
                        waiverEnabledProduct.setWaiverSignatureDTOList(waiverSignatureDTOArrayList);
                    }
                }
            }

            if(trxLines.get(i) instanceof TrxComboLine)
            {
                TrxComboLine trxComboLine  = (TrxComboLine) trxLines.get(i);
                updateWaiverSignedDTOListForComboProduct(trxComboLine,linedId,productId,waiverSignatureDTOArrayList,productList);
            }
        }
    }

    public void updateWaiverSignedDTOListForComboProduct(TrxComboLine trxComboLine, int linedId, int productId, ArrayList<WaiverSignatureDTO> waiverSignatureDTOArrayList, ProductList productList){

        for(int comboLineIterator = 0; comboLineIterator <  trxComboLine.getComboProducts().size(); comboLineIterator++)
        {
            TrxLineWithModifier comboProductTrxLine = trxComboLine.getComboProducts().get(comboLineIterator);
            if(comboProductTrxLine.getWaiverSetId() >= 0 && comboProductTrxLine.getDbLineId() == linedId && productId == comboProductTrxLine.getProductId())
            {
                WaiverSetDTO waiverSetDTO = productList.getWaiverSetFromProduct(productId,waiverSignatureDTOArrayList);
                comboProductTrxLine.setWaiverSetDTOToProduct(waiverSetDTO);
                comboProductTrxLine.setWaiverSignatureDTOList(waiverSignatureDTOArrayList);
            }
        }
    }

    /**
     * Groups waiver lines by product id in order of first appearance: product ids [4, 9, 4] give
     * [[first 4, second 4], [9]].
     */
    public ArrayList<ArrayList<TrxLineWithModifier>> groupMatchingWaiverProducts(ArrayList<TrxLineWithModifier> waiverProductList)
    {
        ArrayList<ArrayList<TrxLineWithModifier>> groupedWaiverProductsList = new ArrayList<>();

        if(waiverProductList.size() > 0 && waiverProductList != null) {

            for (TrxLineWithModifier waiverProduct : waiverProductList) {
                ArrayList<TrxLineWithModifier> existingGroup = getMatchingGroup(groupedWaiverProductsList, waiverProduct);
                if (existingGroup == null)
                    groupedWaiverProductsList.add(new ArrayList<TrxLineWithModifier>(Arrays.asList(new TrxLineWithModifier[]{waiverProduct})));
                else
                    existingGroup.add(waiverProduct);
            }

        }
        return groupedWaiverProductsList;
    }

    /**
     * A group whose first line has a null product type never takes new members, so each such line
     * forms its own group.
     */
    private ArrayList<TrxLineWithModifier> getMatchingGroup(ArrayList<ArrayList<TrxLineWithModifier>> groupedWaiverProductsList, TrxLineWithModifier lineToMatch) {
        ArrayList<TrxLineWithModifier> matchingGroup = null;
        if(lineToMatch instanceof TrxLineWithModifier)
        {
            for(int groupWaiverIterator = 0; matchingGroup == null &&  groupWaiverIterator < groupedWaiverProductsList.size(); groupWaiverIterator++)
            {
                ArrayList<TrxLineWithModifier> linesGroup = groupedWaiverProductsList.get(groupWaiverIterator);
                TrxLineWithModifier groupLine = linesGroup.get(0);
                if(groupLine.getProductType() != null )
                {
                    if(groupLine.getProductId() == lineToMatch.getProductId())
                    {
                        matchingGroup = linesGroup;
                    }
                }
            }
        }
        return matchingGroup;
    }

    /**
     * Collects the distinct positive customer ids from the signature lists of top-level products
     * and combo main products, and joins them with commas and no trailing comma. Ids 7, 3, 7 and 0
     * give the two values 3 and 7 in HashSet order, and no ids give an empty string.
     */
    public  String generateCustomerIdListForQueryParam(){

        Set<Integer> customerIdList = new HashSet<Integer>();
        for(int i = 0; i < trxLines.size(); i++)
        {
            if(trxLines.get(i) instanceof TrxLineWithModifier)
            {
                TrxLineWithModifier waiverEnabledProduct = (TrxLineWithModifier)trxLines.get(i);
                populateSelectedCustomerIdToGnerateQuerryParam( waiverEnabledProduct, customerIdList);
            }

            if(trxLines.get(i) instanceof TrxComboLine)
            {
                TrxComboLine trxComboLine  = (TrxComboLine) trxLines.get(i);
                if(trxComboLine.getComboProducts().size() > 0)
                {
                    for(int comboIterator = 0; comboIterator < trxComboLine.getComboProducts().size() ;comboIterator++)
                    {
                        TrxLineWithModifier comboTrxLine  = (TrxLineWithModifier) trxComboLine.getComboProducts().get(comboIterator);
                        populateSelectedCustomerIdToGnerateQuerryParam(comboTrxLine, customerIdList);

                    }
                }
            }
        }

        String cuustomerIdQuerryParam = "";
        Iterator iteratorCustomerID = customerIdList.iterator();
        int k =0;

        while(iteratorCustomerID.hasNext())
        {
            // The first id is written without a leading comma; each later one is prefixed with
            // one.
            if(k==0){
                cuustomerIdQuerryParam=iteratorCustomerID.next().toString();
            }
            else{
                cuustomerIdQuerryParam=cuustomerIdQuerryParam+","+iteratorCustomerID.next().toString();
            }
            k++;
        }

        return cuustomerIdQuerryParam;
    }

    /**
     * Skips signatures whose customer id is 0 or below; the set drops duplicates.
     */
    private void populateSelectedCustomerIdToGnerateQuerryParam(TrxLineWithModifier waiverEnabledProduct, Set<Integer> customerIdList){

        if(waiverEnabledProduct.getWaiverSignatureDTOList() != null && waiverEnabledProduct.getWaiverSignatureDTOList().size() >= 0){

            for (int j = 0 ; j< waiverEnabledProduct.getWaiverSignatureDTOList().size() ; j++)
            {
                WaiverSignatureDTO waiverSignatureDTO = waiverEnabledProduct.getWaiverSignatureDTOList().get(j);

                if(waiverSignatureDTO.getCustomerId() > 0){

                    customerIdList.add(waiverSignatureDTO.getCustomerId());
                }
            }
        }
    }

    /**
     * Returns true at the first top-level product or combo main product that has an unsigned
     * signature, and false when every line passes.
     */
    public boolean checkUnmappedCustomersForTrxLines(){

        boolean unsignedWaiversFlag = false;

        for (int i = 0 ; i< trxLines.size(); i++)
        {
            if(trxLines.get(i) instanceof  TrxLineWithModifier)
            {
                TrxLineWithModifier trxLineWithModifier = (TrxLineWithModifier) trxLines.get(i);
                unsignedWaiversFlag = validateWaiverSigaturesForTrxLines(trxLineWithModifier);
                if(unsignedWaiversFlag){
                    return unsignedWaiversFlag;
                }
            }

            if(trxLines.get(i) instanceof TrxComboLine)
            {
                TrxComboLine trxComboLine  = (TrxComboLine) trxLines.get(i);
                for(int comboLineIterator = 0; comboLineIterator <  trxComboLine.getComboProducts().size(); comboLineIterator++){

                    TrxLineWithModifier trxLineWithModifier = (TrxLineWithModifier) trxComboLine.getComboProducts()
                            .get(comboLineIterator);
                    unsignedWaiversFlag = validateWaiverSigaturesForTrxLines(trxLineWithModifier);
                    if(unsignedWaiversFlag){
                        return unsignedWaiversFlag;
                    }
                }
            }
        }
        return unsignedWaiversFlag;
    }

    /**
     * True when the line has a waiver set id of 0 or above and any signature still has
     * CustomerSignedWaiverId -1. A null or empty signature list gives false.
     */
    private boolean validateWaiverSigaturesForTrxLines(TrxLineWithModifier trxLineWithModifier){

        boolean unsignedWaiversFlag = false;

        if(trxLineWithModifier.getWaiverSignatureDTOList() != null && trxLineWithModifier.getWaiverSetId() >= 0
                && trxLineWithModifier.getWaiverSignatureDTOList().size() > 0)
        {
            for (int signedWaiverIterator = 0; signedWaiverIterator < trxLineWithModifier.getWaiverSignatureDTOList().size(); signedWaiverIterator++)
            {
                WaiverSignatureDTO waiverSignatureDTO = trxLineWithModifier.getWaiverSignatureDTOList().get(signedWaiverIterator);
                if(waiverSignatureDTO.getCustomerSignedWaiverId() != -1){
                    unsignedWaiversFlag = false;
                }else{
                    unsignedWaiversFlag = true;
                }
                if(unsignedWaiversFlag){
                    break;
                }
            }
        }

        return unsignedWaiversFlag;
    }

    /**
     * Returns true at the first active waiver set detail, on a top-level product line, whose
     * effective date has been reached. Inactive details and combo members are not considered.
     */
    public boolean validateWaiverSetToNavigateToWaiverMappingScreen() throws Exception{

        boolean navigateToWaiverMappingScreen =  false;

        for(int i = 0; i < trxLines.size(); i++)
        {
            if(trxLines.get(i) instanceof  TrxLineWithModifier)
            {
                TrxLineWithModifier waiverEnabledProduct = (TrxLineWithModifier) trxLines.get(i);
                if(waiverEnabledProduct.getWaiverSetDTO() != null)
                {
                    ArrayList<WaiverSetDetailsDTO> waiverSetDetailsDT0List = waiverEnabledProduct.getWaiverSetDTO().getWaiverSetDetailsDTOList();
                    for(int j = 0 ; j < waiverSetDetailsDT0List.size(); j++)
                    {
                        WaiverSetDetailsDTO waiverSetDetailsDTO = waiverSetDetailsDT0List.get(j);
                        if(IsActive.checkItemIsActiveOrInactive(waiverSetDetailsDTO.getActiveFlag()))
                        {
                            if(validateEffectiveDateOfWaiverSetDetails(waiverSetDetailsDTO.getEffectiveDate()))
                            {
                                navigateToWaiverMappingScreen =  true;
                            }
                            else
                            {
                                navigateToWaiverMappingScreen =  false;
                            }
                        }
                        if(navigateToWaiverMappingScreen){
                            return navigateToWaiverMappingScreen;
                        }
                    }
                }
            }
        }
        return navigateToWaiverMappingScreen;
    }

    /**
     * An empty date counts as effective. Otherwise both dates are reduced to the day with the
     * yyyy-MM-dd pattern, and the detail is effective when its date is today or earlier, so
     * tomorrow gives false while yesterday and today give true. Text that does not start in that
     * pattern throws ParseException; DateFormat.parse ignores anything after the date.
     */
    public boolean validateEffectiveDateOfWaiverSetDetails(String waiverSetDetailEffectiveDate) throws ParseException {

        boolean isEffective = true;
        if (!waiverSetDetailEffectiveDate.equals("")) {
            try {
                String pattern = "yyyy-MM-dd";
                SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
                String currentDateInString = new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
                Date currentDateObject = dateFormat.parse(currentDateInString);
                Date waiverSetDetailActivationDate = dateFormat.parse(waiverSetDetailEffectiveDate);
                if (!waiverSetDetailActivationDate.before(currentDateObject) && waiverSetDetailActivationDate.compareTo(currentDateObject)
                        != 0) {
                    isEffective = false;
                }
            } catch (ParseException e) {

                throw e;
            }
        }
        return isEffective;
    }

    /**
     * Cleared by save and addToOrder once a non-null response arrives; otherwise only this setter
     * changes it.
     */
    public void setWaiverEnabledProductsAdded(boolean waiverEnabledProductsAdded) {
        this.waiverEnabledProductsAdded = waiverEnabledProductsAdded;
    }

    public boolean getWaiverEnabledProductsAdded(){
        return waiverEnabledProductsAdded;
    }

    public void setOrderTypeGroupId(int orderTypeGroupId) {
        this.orderTypeGroupId = orderTypeGroupId;
    }

    public int getOrderTypeGroupId()
    {
        return (orderTypeGroupId);
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getCustomerId(){
        return customerId;
    }

    /**
     * Asks the service to set this transaction's status to PENDING, sending trxId and the given
     * posIdentifier, then parses the returned transaction. The current line list must be non-null
     * for preWSCallValidation, even though the lines are not sent.
     */
    public void changeTrxStatus(Server server, String posIdentifier) throws TransactionException
    {
        try{
            preWSCallValidation();

            if(Utilities.isNetworkAvailable((Activity)server.getContext())) {
                server.getContext().getResources().getString(R.string.networkUnavailableMsg);
            }

            LinkedHashMap<String, Object> changeStatusParams = new LinkedHashMap<>();
            changeStatusParams.put("posIdentifier", posIdentifier);
            changeStatusParams.put("transactionId", trxId);
            changeStatusParams.put("status", "PENDING");

            LinkedHashMap<String, Object> mapping = new LinkedHashMap<>();
            mapping.put("Transaction", new Transaction());
            SoapObject soapObject = (SoapObject) ServerCallHandler.performGenericComplexParamsWSCall(server,
                    "ChangeTransactionStatus",
                    "http://webservices.example/ChangeTransactionStatus",
                    changeStatusParams,
                    mapping);

            parsechangeTrxStatusResponse(soapObject);


        }catch(Exception ex) {
            throw new Transaction.TransactionException("" + ex.getMessage());
        }
        finally
        {
            clearSoapObjects();
        }
    }

    /**
     * Expects a Transaction child in the response. Any failure, a missing child included, is
     * rethrown as a TransactionException carrying only the message.
     */
    public void parsechangeTrxStatusResponse(SoapObject responseFromWS) throws TransactionException {
        try {
            SoapObject trxDetails = (SoapObject)responseFromWS.getProperty("Transaction");
            parseTransactionDetailsResponse(trxDetails);

        } catch (Exception e) {
            throw new TransactionException(e.getMessage());
        }
    }

    /**
     * Sends one payment to UpdateTipAmount with the transaction id and posIdentifier, then reloads
     * the transaction from the response. trxPayments is thereby replaced by the payments the
     * service returns.
     */
    public void updateTipAmount(Server server, String posIdentifier, TrxPayment trxPayment) throws TransactionException
    {
        try{
            preWSCallValidation();

            if(Utilities.isNetworkAvailable((Activity)server.getContext())) {
                server.getContext().getResources().getString(R.string.networkUnavailableMsg);
            }

            LinkedHashMap<String, Object> changeStatusParams = new LinkedHashMap<>();
            changeStatusParams.put("posIdentifier", posIdentifier);
            changeStatusParams.put("transactionId", trxId);
            changeStatusParams.put("trxPayment", trxPayment);

            LinkedHashMap<String, Object> mapping = new LinkedHashMap<>();
            mapping.put("TrxPayment", new TrxPayment());
            mapping.put("PaymentModeDTO", new PaymentModeDTO());
            mapping.put("LookupValuesDTO", new LookupValuesDTO());
            mapping.put("CCTransactionsPGWDTO", new CCTransactionsPGWDTO());

            SoapObject soapObject = (SoapObject) ServerCallHandler.performGenericComplexParamsWSCall(server,
                    "UpdateTipAmount",
                    "http://webservices.example/UpdateTipAmount",
                    changeStatusParams,
                    mapping);

            parseUpdateTipAmountResponse(soapObject);
        }catch(Exception ex) {
            throw new Transaction.TransactionException("" + ex.getMessage());
        }
        finally
        {
            clearSoapObjects();
        }
    }

    /**
     * Same handling as parsechangeTrxStatusResponse: the Transaction child is required, and
     * failures keep only their message.
     */
    public void parseUpdateTipAmountResponse(SoapObject responseFromWS) throws TransactionException {
        try {
            SoapObject trxDetails = (SoapObject)responseFromWS.getProperty("Transaction");
            parseTransactionDetailsResponse(trxDetails);
        } catch (Exception e) {
            throw new TransactionException(e.getMessage());
        }
    }


}
