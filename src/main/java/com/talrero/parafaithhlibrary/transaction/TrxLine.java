/*
 * Holds one line of a sales transaction: a product plus the quantity, price, tax, total, card
 * number, remarks, discounts and optional parent line it was bought with. Quantity, price, tax and
 * total are stored as strings and parsed back to double by the getters. Quantity is always rounded
 * to five decimals when set through a constructor or setter. The getProperty, setProperty and
 * getPropertyInfo methods map the same indices to fields so ksoap2 can write and read a line as a
 * SOAP object, handing indices 0–8 to Product. clone rebuilds a line through the widest
 * constructor and then copies the fields that constructor does not take.
 */
package com.talrero.parafaithhlibrary.transaction;

import com.talrero.parafaithhlibrary.product.Product;
import com.talrero.parafaithhlibrary.product.category.ProductCategory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Extends Product with the purchase details of one line, and implements both ksoap2's
 * KvmSerializable for SOAP transfer and Serializable so a line and its parent chain can be written
 * as a Java object graph.
 */
public class TrxLine extends Product implements KvmSerializable, Serializable {
	/**
	 * Number of decimal places kept in productQuantity; in this class it is applied only to the
	 * quantity, never to price, tax or total.
	 */
	public static final int DECIMAL_PRECISION = 5;
	/**
	 * Kept as a string so it can go straight into a SOAP property; every write through this class
	 * rounds it with BigDecimal to DECIMAL_PRECISION places, and getProductQuantity parses it back
	 * with Double.parseDouble.
	 */
	protected String productQuantity;
	/**
	 * Stored as String.valueOf(double) without rounding, so 12.5 becomes "12.5" and 3 becomes
	 * "3.0"; getPurchasePrice parses it back and so throws if it is still null or not numeric.
	 */
	protected String productPurchasePrice;
	/**
	 * The default constructor sets -1, and isSavedLine reads -1 as not yet saved; any other value
	 * counts as saved.
	 */
	protected int dbLineId;
	protected String remarks;
	protected String productPurchaseTax;
	protected String productTotalAmount;
	/**
	 * Line id of the line this one belongs to; set by several constructors and by setParentLineId
	 * or setParentInfo, independently of parentProduct.
	 */
	protected int parentLineId;
	protected String productPurchasedCardNumber;
	/**
	 * Sent over SOAP as property index 12 and passed through unchanged by clone.
	 */
	protected int parentModifierSetId;
	/**
	 * Discounts applied to this line; stored by reference from the constructor, so a caller that
	 * changes the list it passed in also changes this line, and clone shares the same list.
	 */
	protected ArrayList<TransactionDiscountsDTO> transactionDiscountsList;
    /**
     * Public and not taken by most constructors; together with userVerificationName and taxRuleId
     * it is exposed as SOAP properties 18–20 and copied by hand in clone.
     */
    public String userVerificationId;
    public String userVerificationName;
    public String taxRuleId;
	/**
	 * Link to the parent line object; hasParentProduct tests it for null, it is sent over SOAP as
	 * a nested TrxLine named ParentModifierProduct, and clone copies it recursively.
	 */
	private TrxLine parentProduct;

	/**
	 * Widest constructor, which takes every Product field plus every line field including
	 * allowPriceOverride; clone rebuilds lines through it, so a new field that must survive
	 * cloning has to be added here or copied in clone.
	 */
	public TrxLine(int productId, String productName, String productDescription,
			String productPrice, String productType,
			String displayGroup, String displayInPos,
			boolean isCardProduct,
			int lineId,
			ProductCategory productCategory, String guid,
			String productImageFileName,
			boolean isInvokeCustomerRegistration,
			String autoGenerateCardNumber, String buttonColor,
			String textColor, double taxPercentage, int displayGroupId,
			String trxHeaderRemarksMandatory,
			String trxLineRemarksMandatory, String barcode, int parentLineId, double productQuantity,
			String productPurchasePrice, String productPurchaseTax, String productTotalAmount,
			String productPurchasedCardNumber, int dbLineId,
			int parentModifierSetId,
			TrxLine parentProduct, String remarks, ArrayList<TransactionDiscountsDTO> transactionDiscountsList, boolean allowPriceOverride) {
		super(productId, productName, productDescription,
				productPrice, productType,
				displayGroup, displayInPos, isCardProduct,
				lineId, productCategory,
				guid, productImageFileName,
				isInvokeCustomerRegistration, autoGenerateCardNumber,
				buttonColor, textColor, taxPercentage, displayGroupId,
				trxHeaderRemarksMandatory, trxLineRemarksMandatory, barcode, allowPriceOverride);
		this.parentLineId = parentLineId;
		// new BigDecimal(double) followed by setScale(5, HALF_UP) fixes the text form; for example
		// 2.345678 becomes "2.34568" and 1.5 becomes "1.50000", so the stored string always
		// carries five decimals.
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
		this.productPurchasePrice = productPurchasePrice;
		this.productPurchaseTax = productPurchaseTax;
		this.productTotalAmount = productTotalAmount;
		this.productPurchasedCardNumber = productPurchasedCardNumber;
		this.dbLineId = dbLineId;
		this.parentModifierSetId = parentModifierSetId;
		this.parentProduct = parentProduct;
		this.remarks = remarks;
		this.transactionDiscountsList = transactionDiscountsList;
	}

	/**
	 * Same field set as the widest constructor but takes isGroupMeal instead of allowPriceOverride
	 * and forwards it to the matching Product constructor.
	 */
	public TrxLine(int productId, String productName, String productDescription,
			String productPrice, String productType,
			String displayGroup, String displayInPos,
			boolean isCardProduct, boolean isGroupMeal,
			int lineId, 
			ProductCategory productCategory, String guid,
			String productImageFileName,
			boolean isInvokeCustomerRegistration,
			String autoGenerateCardNumber, String buttonColor,
			String textColor, double taxPercentage, int displayGroupId,
			String trxHeaderRemarksMandatory,
			String trxLineRemarksMandatory, String barcode, int parentLineId, double productQuantity,
			String productPurchasePrice, String productPurchaseTax, String productTotalAmount,
			String productPurchasedCardNumber, int dbLineId,
			int parentModifierSetId,
			TrxLine parentProduct, String remarks, ArrayList<TransactionDiscountsDTO> transactionDiscountsList) {
		super(productId, productName, productDescription,
				productPrice, productType,
				displayGroup, displayInPos, isCardProduct, isGroupMeal,
				lineId, productCategory,
				guid, productImageFileName,
				isInvokeCustomerRegistration, autoGenerateCardNumber,
				buttonColor, textColor, taxPercentage, displayGroupId,
				trxHeaderRemarksMandatory, trxLineRemarksMandatory, barcode);
		this.parentLineId = parentLineId;
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
		this.productPurchasePrice = productPurchasePrice;
		this.productPurchaseTax = productPurchaseTax;
		this.productTotalAmount = productTotalAmount;
		this.productPurchasedCardNumber = productPurchasedCardNumber;
		this.dbLineId = dbLineId;
		this.parentModifierSetId = parentModifierSetId;
		this.parentProduct = parentProduct;
		this.remarks = remarks;
		this.transactionDiscountsList = transactionDiscountsList;
	}

	/**
	 * No-argument constructor, needed by ksoap2 to build an empty object before filling it through
	 * setProperty.
	 */
	public TrxLine() {
		// Start values that make the numeric getters parse: quantity "0.0" and price "-1";
		// dbLineId -1 marks the line as unsaved for isSavedLine, and remarks "" makes hasRemarks
		// false. Tax and total stay null, so getPurchaseTax and getPurchasedTotalAmount throw
		// until they are set.
		productQuantity = "0.0";
		productPurchasePrice = "-1";
		dbLineId = -1;
		remarks = "";
	}

	/**
	 * Short form for a line known only by id, name, quantity and price; it passes a fixed "0" and
	 * the card-number flag to Product, and leaves tax, total and remarks null and dbLineId at 0.
	 */
	public TrxLine(int productId, String productName, double productQuantity,
			double productPurchasePrice, String autoGenerateCardNumber) {
		super(productId, productName, "0",
				autoGenerateCardNumber);
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
		this.productPurchasePrice = String.valueOf(productPurchasePrice);
	}

	/**
	 * Like the previous constructor but without autoGenerateCardNumber; price is stored with
	 * String.valueOf, so 7.25 becomes "7.25".
	 */
	public TrxLine(int productId, String productName, double productQuantity,
			double productPurchasePrice) {
		super(productId, productName, "0");
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
		this.productPurchasePrice = String.valueOf(productPurchasePrice);
	}

	/**
	 * Sets only the quantity on top of the Product fields, so price, tax and total stay null and
	 * their double getters throw until set.
	 */
	public TrxLine(int productId, String productName, String productDescription,
			String productType, double productQuantity,
			String displayGroup, ProductCategory category,
			String displayInPos, String autoGenerateCardNumber,
			boolean isCardProduct) {
		super(productId, productName, productDescription,
				productType, displayGroup, category,
				displayInPos, isCardProduct, "",
				autoGenerateCardNumber);
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
	}

	/**
	 * Differs from the constructor above in the literals passed to Product, "0" and "", and in the
	 * card-number flag that is not forwarded; it is the base that the card-number constructors
	 * below delegate to.
	 */
	public TrxLine(int productId, String productName, String productDescription,
			String productType, double productQuantity,
			String displayGroup, ProductCategory category,
			String displayInPos, boolean isCardProduct) {
		super(productId, productName, productDescription,
				productType, displayGroup, category,
				displayInPos, "0", isCardProduct,
				"");
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
	}

	/**
	 * Uses the productPrice string for both the Product price and the line's purchase price, and
	 * records dbLineId; the modifier constructors below delegate to this one.
	 */
	public TrxLine(int productId, String productName, String productDescription,
			String productType, String productPrice, double productQuantity,
			String displayGroup, ProductCategory category,
			String displayInPos, boolean isCardProduct, int dbLineId) {
		super(productId, productName, productDescription,
				productType, productPrice,
				displayGroup, category,
				displayInPos, isCardProduct,
				"");
		// The purchase price starts as the same string as the list price, with no reformatting.
		this.productPurchasePrice = productPrice;
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
		this.dbLineId = dbLineId;
	}

	/**
	 * Same as the constructor above with a tax string added, which is stored unchanged in
	 * productPurchaseTax.
	 */
	public TrxLine(int productId, String productName, String productDescription,
			String productType, String productPrice, String productPurchaseTax, double productQuantity,
			String displayGroup, ProductCategory category,
			String displayInPos, boolean isCardProduct, int dbLineId) {
		super(productId, productName, productDescription,
				productType, productPrice,
				displayGroup, category,
				displayInPos, isCardProduct,
				"");
		this.productPurchasePrice = productPrice;
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
		this.dbLineId = dbLineId;
		this.productPurchaseTax = productPurchaseTax;
	}

	/**
	 * Builds a line attached to a parent line: it delegates to the constructor that stores price
	 * and dbLineId, then sets the parent object and parentModifierSetId; parentLineId is not set
	 * here and stays 0.
	 */
	public TrxLine(int productId, String productName, String productDescription,
			String productType, String productPrice, double productQuantity,
			String displayGroup, ProductCategory category,
			String displayInPos, boolean isCardProduct, TrxLine parentProduct, int parentModifierSetId, int dbLineId) {
		this(productId, productName, productDescription,
				productType, productPrice, productQuantity,
				displayGroup, category,
				displayInPos, isCardProduct, dbLineId);
		this.parentProduct = parentProduct;
		this.parentModifierSetId = parentModifierSetId;
	}

	/**
	 * Delegates to the constructor without tax and then stores the tax string itself, so the
	 * result matches the constructor with tax plus the parent link.
	 */
	public TrxLine(int productId, String productName, String productDescription,
			String productType, String productPrice, String productPurchaseTax, double productQuantity,
			String displayGroup, ProductCategory category,
			String displayInPos, boolean isCardProduct, TrxLine parentProduct, int parentModifierSetId, int dbLineId) {
		this(productId, productName, productDescription,
				productType, productPrice, productQuantity,
				displayGroup, category,
				displayInPos, isCardProduct, dbLineId);
		this.parentProduct = parentProduct;
		this.parentModifierSetId = parentModifierSetId;
		this.productPurchaseTax = productPurchaseTax;
	}

	/**
	 * Built from numeric amounts: price, tax and total each pass through String.valueOf(double),
	 * so a total of 20 becomes "20.0", while quantity is rounded to five places.
	 */
	public TrxLine(int productId, String productName, String productDescription, String productType,
			boolean isCardProduct, String cardNumber,
			int displayGroupId, String displayGroup, double productQuantity, double productPurchasePrice, double productPurchaseTax,
			double productTotalAmount, ProductCategory category) {
		super(productId, productName, productDescription, productType, isCardProduct,
				displayGroupId, displayGroup, category);
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
		this.productPurchasedCardNumber = cardNumber;
		this.productPurchasePrice = String.valueOf(productPurchasePrice);
		this.productPurchaseTax = String.valueOf(productPurchaseTax);
		this.productTotalAmount = String.valueOf(productTotalAmount);
	}

	/**
	 * Adds remarks, dbLineId, the discount list and isGroupMeal to the numeric constructor;
	 * isGroupMeal is passed to Product and then assigned again directly.
	 */
	public TrxLine(int productId, String productName, String productDescription, String productType,
			boolean isCardProduct, String cardNumber,
			int displayGroupId, String displayGroup, double productQuantity, double productPurchasePrice, double productPurchaseTax,
			double productTotalAmount, ProductCategory category, String trxLineRemark, int dbLineId, boolean isGroupMeal, ArrayList<TransactionDiscountsDTO> transactionDiscountsList) {
		super(productId, productName, productDescription, productType, isCardProduct,
				displayGroupId, displayGroup, category, isGroupMeal);
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
		this.productPurchasedCardNumber = cardNumber;
		this.productPurchasePrice = String.valueOf(productPurchasePrice);
		this.productPurchaseTax = String.valueOf(productPurchaseTax);
		this.productTotalAmount = String.valueOf(productTotalAmount);
		this.remarks = trxLineRemark;
		this.transactionDiscountsList = transactionDiscountsList;
		this.dbLineId = dbLineId;
		this.isGroupMeal = isGroupMeal;
	}

    /**
     * Same as the constructor above, plus the two user verification fields.
     */
    public TrxLine(int productId, String productName, String productDescription, String productType,
                   boolean isCardProduct, String cardNumber,
                   int displayGroupId, String displayGroup, double productQuantity, double productPurchasePrice, double productPurchaseTax,
                   double productTotalAmount, ProductCategory category, String trxLineRemark, int dbLineId, boolean isGroupMeal,
                   String userVerificationId, String userVerificationName, ArrayList<TransactionDiscountsDTO> transactionDiscountsList) {
        super(productId, productName, productDescription, productType, isCardProduct,
                displayGroupId, displayGroup, category, isGroupMeal);
        this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
        this.productPurchasedCardNumber = cardNumber;
        this.productPurchasePrice = String.valueOf(productPurchasePrice);
        this.productPurchaseTax = String.valueOf(productPurchaseTax);
        this.productTotalAmount = String.valueOf(productTotalAmount);
        this.remarks = trxLineRemark;
        this.transactionDiscountsList = transactionDiscountsList;
        this.dbLineId = dbLineId;
        this.isGroupMeal = isGroupMeal;
        this.userVerificationId = userVerificationId;
        this.userVerificationName = userVerificationName;
        this.allowPriceOverride = allowPriceOverride;
    }
    /**
     * Same as the constructor above, plus taxRuleId.
     */
    public TrxLine(int productId, String productName, String productDescription, String productType,
                   boolean isCardProduct, String cardNumber,
                   int displayGroupId, String displayGroup, double productQuantity, double productPurchasePrice, double productPurchaseTax,
                   double productTotalAmount, ProductCategory category, String trxLineRemark, int dbLineId, boolean isGroupMeal,
                   String userVerificationId, String userVerificationName, String taxRuleId, ArrayList<TransactionDiscountsDTO> transactionDiscountsList) {
        super(productId, productName, productDescription, productType, isCardProduct,
                displayGroupId, displayGroup, category, isGroupMeal);
        this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
        this.productPurchasedCardNumber = cardNumber;
        this.productPurchasePrice = String.valueOf(productPurchasePrice);
        this.productPurchaseTax = String.valueOf(productPurchaseTax);
        this.productTotalAmount = String.valueOf(productTotalAmount);
        this.remarks = trxLineRemark;
        this.transactionDiscountsList = transactionDiscountsList;
        this.dbLineId = dbLineId;
        this.isGroupMeal = isGroupMeal;
        this.userVerificationId = userVerificationId;
        this.userVerificationName = userVerificationName;
        this.taxRuleId = taxRuleId;
    }

	/**
	 * Numeric form with remarks, dbLineId and discounts but without isGroupMeal, which it leaves
	 * to Product's default for the constructor used.
	 */
	public TrxLine(int productId, String productName, String productDescription, String productType,
			boolean isCardProduct, String cardNumber,
			int displayGroupId, String displayGroup, double productQuantity, double productPurchasePrice, double productPurchaseTax,
			double productTotalAmount, ProductCategory category, String trxLineRemark, int dbLineId, ArrayList<TransactionDiscountsDTO> transactionDiscountsList) {
		super(productId, productName, productDescription, productType, isCardProduct,
				displayGroupId, displayGroup, category);
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
		this.productPurchasedCardNumber = cardNumber;
		this.productPurchasePrice = String.valueOf(productPurchasePrice);
		this.productPurchaseTax = String.valueOf(productPurchaseTax);
		this.productTotalAmount = String.valueOf(productTotalAmount);
		this.remarks = trxLineRemark;
		this.transactionDiscountsList = transactionDiscountsList;
		this.dbLineId = dbLineId;
	}

	/**
	 * Sets a card number and a numeric price; tax and total stay null.
	 */
	public TrxLine(int productId, String productName, String productDescription,
			String productType, double productQuantity,
			String displayGroup, ProductCategory category,
			String displayInPos, boolean isCardProduct,
			String cardNumber, double productPurchasePrice, String autoGenerateCardNumber) {
		super(productId, productName, productDescription,
				productType, displayGroup, category,
				displayInPos, isCardProduct, "", autoGenerateCardNumber);
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
		this.productPurchasePrice = String.valueOf(productPurchasePrice);
		this.productPurchasedCardNumber = cardNumber;
	}

	/**
	 * Delegates to the nine-argument constructor, which already rounds the quantity, then rounds
	 * it again and adds price and card number.
	 */
	public TrxLine(int productId, String productName, String productDescription,
			String productType, double productQuantity,
			String displayGroup, ProductCategory category,
			String displayInPos, boolean isCardProduct,
			String cardNumber, double productPurchasePrice) {
		this(productId, productName, productDescription,
				productType, productQuantity,
				displayGroup, category,
				displayInPos, isCardProduct);
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
		this.productPurchasePrice = String.valueOf(productPurchasePrice);
		this.productPurchasedCardNumber = cardNumber;
	}

	/**
	 * Delegates like the constructor above and also stores tax and total as String.valueOf text.
	 */
	public TrxLine(int productId, String productName, String productDescription,
			String productType, double productQuantity,
			String displayGroup, ProductCategory category,
			String displayInPos, boolean isCardProduct,
			String cardNumber, double productPurchasePrice, double productPurchaseTax,
			double productTotalAmount) {
		this(productId, productName, productDescription,
				productType, productQuantity,
				displayGroup, category,
				displayInPos, isCardProduct);
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
		this.productPurchasePrice = String.valueOf(productPurchasePrice);
		this.productPurchaseTax = String.valueOf(productPurchaseTax);
		this.productTotalAmount = String.valueOf(productTotalAmount);
		this.productPurchasedCardNumber = cardNumber;
	}

	/**
	 * Delegates to the constructor that forwards autoGenerateCardNumber, then records the
	 * purchased card number; price, tax and total stay null.
	 */
	public TrxLine(int productId, String productName, String productDescription,
			String productType, double productQuantity,
			String displayGroup, ProductCategory category,
			String displayInPos, boolean isCardProduct,
			String cardNumber, String autoGenerateCardNumber) {
		this(productId, productName, productDescription,
				productType, productQuantity,
				displayGroup, category,
				displayInPos, autoGenerateCardNumber,
				isCardProduct);
		this.productPurchasedCardNumber = cardNumber;
	}

	/**
	 * Same as the constructor above without autoGenerateCardNumber.
	 */
	public TrxLine(int productId, String productName, String productDescription,
			String productType, double productQuantity,
			String displayGroup, ProductCategory category,
			String displayInPos, boolean isCardProduct,
			String cardNumber) {
		this(productId, productName, productDescription,
				productType, productQuantity,
				displayGroup, category,
				displayInPos, isCardProduct);
		this.productPurchasedCardNumber = cardNumber;
	}

	/**
	 * Compact numeric form that also takes the line id for Product and a parentLineId, linking by
	 * id only, without a parentProduct object.
	 */
	public TrxLine(int productId, String productName, String productType,
			double productQuantity, double productPurchasePrice,
			double productPurchaseTax, double productTotalAmount, int lineId,
			int parentLineId) {
		super(productId, productName, productType, lineId);
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
		this.productPurchasePrice = String.valueOf(productPurchasePrice);
		this.productPurchaseTax = String.valueOf(productPurchaseTax);
		this.productTotalAmount = String.valueOf(productTotalAmount);
		this.parentLineId = parentLineId;
	}

	/**
	 * Takes the price as a boxed Double, so String.valueOf gives "null" for a null price, and
	 * getPurchasePrice would then throw NumberFormatException.
	 */
	public TrxLine(int productId, String productName, String productType,
			Boolean isCardProduct, String guid, String autoGenerateCardNumber,
			double productQuantity, Double productPurchasePrice, double productPurchaseTax, double productTotalAmount,
			String productPurchasedCardNumber, int parentModifierSetId) {
		super(productId, productName, productType, isCardProduct, "0",
				autoGenerateCardNumber);
		// guid is assigned after the Product constructor because the Product constructor called
		// here does not take it.
		this.guid = guid;
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
		this.productPurchasePrice = String.valueOf(productPurchasePrice);
		this.productPurchaseTax = String.valueOf(productPurchaseTax);
		this.productTotalAmount = String.valueOf(productTotalAmount);
		this.productPurchasedCardNumber = productPurchasedCardNumber;
		this.parentModifierSetId = parentModifierSetId;
	}

	/**
	 * Widest numeric constructor, covering group meal, user verification, tax rule, remarks,
	 * dbLineId, discounts and allowPriceOverride; price is again a boxed Double.
	 */
	public TrxLine(int productId, String productName, String productType,
				   Boolean isCardProduct,Boolean isGroupMeal, String userVerificationId,String userVerificationName,String taxRuleId, String guid, String autoGenerateCardNumber,
				   double productQuantity, Double productPurchasePrice, double productPurchaseTax, double productTotalAmount,
				   String productPurchasedCardNumber, int parentModifierSetId, String trxLineRemark,
				   int dbLineId, ArrayList<TransactionDiscountsDTO> transactionDiscountsList, boolean allowPriceOverride) {
		super(productId, productName, productType, isCardProduct, "0",
				autoGenerateCardNumber);
		this.guid = guid;
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
		this.productPurchasePrice = String.valueOf(productPurchasePrice);
		this.productPurchaseTax = String.valueOf(productPurchaseTax);
		this.productTotalAmount = String.valueOf(productTotalAmount);
		this.productPurchasedCardNumber = productPurchasedCardNumber;
		this.parentModifierSetId = parentModifierSetId;
		this.remarks = trxLineRemark;
		this.transactionDiscountsList = transactionDiscountsList;
		this.dbLineId = dbLineId;
		this.isGroupMeal = isGroupMeal;
        this.userVerificationId = userVerificationId;
        this.userVerificationName = userVerificationName;
        this.taxRuleId = taxRuleId;
		this.allowPriceOverride = allowPriceOverride;
	}

	/**
	 * Returns the stored list itself, which may be null; getDiscountsCount gives a null-safe
	 * count.
	 */
	public ArrayList<TransactionDiscountsDTO> getTransactionDiscountsList() {
		return transactionDiscountsList;
	}

	/**
	 * Returns 0 both for a null list and for an empty one.
	 */
	public int getDiscountsCount() {
		int count = 0;
		if (transactionDiscountsList != null)
			count = transactionDiscountsList.size();

		return count;
	}

	/**
	 * Parses the stored quantity string, so "2.50000" gives 2.5; a value written through
	 * setProperty must be numeric text or this throws.
	 */
	public double getProductQuantity() {
		return Double.parseDouble(productQuantity);
	}

	/**
	 * Applies the same five-place HALF_UP rounding as the constructors, so 0.333333 is stored as
	 * "0.33333".
	 */
	public void setProductQuantity(double productQuantity) {
		this.productQuantity = String.valueOf(new java.math.BigDecimal(productQuantity).setScale(DECIMAL_PRECISION, java.math.RoundingMode.HALF_UP));
	}

	/**
	 * Parses productPurchasePrice; throws NullPointerException if it was never set and
	 * NumberFormatException if it is not numeric.
	 */
	public double getPurchasePrice() {
		return Double.parseDouble(productPurchasePrice);
	}

	/**
	 * Stored without rounding, unlike quantity.
	 */
	public void setProductPurchasePrice(double productPurchasePrice) {
		this.productPurchasePrice = String.valueOf(productPurchasePrice);
	}

	public void setParentLineId(int parentLineId) {
		this.parentLineId = parentLineId;
	}

	public void setProductPurchaseTax(double productPurchaseTax) {
		this.productPurchaseTax = String.valueOf(productPurchaseTax);
	}

	public void setProductTotalAmount(double productTotalAmount) {
		this.productTotalAmount = String.valueOf(productTotalAmount);
	}

	public int getParentLineId() {
		return parentLineId;
	}

	/**
	 * Sets the parent id and the parent object together so the two stay consistent;
	 * setParentLineId alone changes only the id.
	 */
	public void setParentInfo(int parentLineId, TrxLine parentProduct) {
		this.parentLineId = parentLineId;
		this.parentProduct = parentProduct;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * Parses productPurchaseTax with the same null and format rules as getPurchasePrice;
	 * getProductPurchaseTax returns the raw string instead.
	 */
	public double getPurchaseTax() {
		return Double.parseDouble(productPurchaseTax);
	}

	/**
	 * Parses productTotalAmount; getProductTotalAmount returns the raw string.
	 */
	public double getPurchasedTotalAmount() {
		return Double.parseDouble(productTotalAmount);
	}

	public String getProductPurchasedCardNumber() {
		return productPurchasedCardNumber;
	}

	public void setProductPurchasedCardNumber(String cardNumber) {
		productPurchasedCardNumber = cardNumber;
	}

	/**
	 * Tests the parent object only; a line linked by parentLineId alone returns false.
	 */
	public boolean hasParentProduct() {
		return parentProduct != null;
	}

	/**
	 * True only for a non-null, non-empty string; a remark of one space still counts.
	 */
	public boolean hasRemarks() {
		return remarks != null && remarks.compareTo("") != 0;
	}

	public TrxLine getParentProduct() {
		return parentProduct;
	}

	public int getDbLineId() {
		return this.dbLineId;
	}

	public int getParentModifierSetId() {
		return this.parentModifierSetId;
	}

	/**
	 * Returns the inherited allowPriceOverride field, which some constructors set and others leave
	 * at Product's default.
	 */
	public boolean getAllowPriceOverride() {
		return this.allowPriceOverride;
	}

	/**
	 * Gives ksoap2 the value for each property index; indices must match setProperty and
	 * getPropertyInfo, and any index above 20 returns null.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			// Indices 0 through 8 belong to Product, so this class's own properties start at 9.
			return super.getProperty(index);
		case 9:
			return productQuantity;
		case 10:
			return productPurchasePrice;
		case 11:
			return productPurchasedCardNumber;
		case 12:
			return parentModifierSetId;
		case 13:
			// Returns the parent as a nested TrxLine, so serializing a line also serializes its
			// whole parent chain.
			return parentProduct;
		case 14:
			return remarks;
		case 15:
			return dbLineId;
		case 16:
			return productTotalAmount;
		case 17:
			return productPurchaseTax;
        case 18:
            return userVerificationId;
        case 19:
            return userVerificationName;
            case 20:
                return taxRuleId;
		default:
			return null;
		}
	}

	/**
	 * Adds the twelve indices 9 through 20 handled here to Product's count; adding a property
	 * means raising this number and adding the same index to all three switch methods.
	 */
	@Override
	public int getPropertyCount() {
		return super.getPropertyCount() + 12;
	}

	/**
	 * Counterpart of getProperty used when reading a SOAP object into this line; unknown indices
	 * are ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			super.setProperty(index, value);
			break;
		case 9:
			// Stored as received, without the five-place rounding that setProductQuantity applies.
			productQuantity = (String) value;
			break;
		case 10:
			productPurchasePrice = (String) value;
			break;
		case 11:
			productPurchasedCardNumber =(String) value;
			break;
		// Casts to Integer, so the caller must pass an Integer here and at index 15; any other
		// type throws ClassCastException.
		case 12:
			parentModifierSetId = (Integer) value;
			break;
		case 13:
			parentProduct = (TrxLine) value;
			break;
		case 14:
			remarks = (String) value;
			break;
		case 15:
			dbLineId = (Integer) value;
			break;
		case 16:
			productTotalAmount = (String) value;
			break;
		case 17:
			productPurchaseTax = (String) value;
			break;
        case 18:
            userVerificationId = (String) value;
            break;
        case 19:
            userVerificationName = (String) value;
            break;
            case 20:
                taxRuleId = (String) value;
                break;
		default:
			break;
		}
	}

	/**
	 * Names and types each property for the SOAP encoder; the names given here are the element
	 * names on the wire and must stay in step with the other two switches.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
		switch (index) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			super.getPropertyInfo(index, hashtable, info);
			break;
		case 9:
			info.type = String.class;
			info.name = "ProductQuantity";
			break;
		case 10:
			info.type = String.class;
			info.name = "ProductPurchasePrice";
			break;
		case 11:
			info.type = String.class;
			info.name = "ProductPurchasedCardNumber";
			break;
		case 12:
			info.type = Integer.class;
			info.name = "ParentModifierSetId";
			break;
		// The wire name for the parentProduct field is ParentModifierProduct.
		case 13:
			info.type = TrxLine.class;
			info.name = "ParentModifierProduct";
			break;
		case 14:
			info.type = String.class;
			info.name = "Remarks";
			break;
		case 15:
			info.type = Integer.class;
			info.name = "DBLineId";
			break;
		case 16:
			info.type = String.class;
			info.name = "ProductTotalAmount";
			break;
		case 17:
			info.type = String.class;
			info.name = "ProductPurchaseTax";
			break;
        case 18:
            info.type = String.class;
            info.name = "UserVerificationId";
            break;
        case 19:
            info.type = String.class;
            info.name = "UserVerificationName";
            break;
            case 20:
                info.type = String.class;
                info.name = "TaxRuleId";
                break;
		default:
			break;
		}
	}

	/**
	 * Builds a string of the display characters of the transaction discounts applied to this line;
	 * it returns "" when either list is null or empty.
	 */
	public String getDiscountCharacters(ArrayList<DiscountsSummaryDTO> trxDiscountSummary) {
		String discountChars = "";

		if (transactionDiscountsList == null || transactionDiscountsList.size() <= 0)
			return discountChars;
		if (trxDiscountSummary == null || trxDiscountSummary.size() <= 0)
			return discountChars;

		for (int tLIterator = 0; tLIterator < transactionDiscountsList.size(); tLIterator++) {
			TransactionDiscountsDTO lineDiscount = transactionDiscountsList.get(tLIterator);

			for (int dSIterator = 0; dSIterator < trxDiscountSummary.size(); dSIterator++) {
				DiscountsSummaryDTO discountsSummary = trxDiscountSummary.get(dSIterator);

				// For each line discount, every summary entry with the same id adds its character,
				// so a duplicate summary entry adds it twice and a discount without a summary
				// entry adds nothing.
				if (lineDiscount.getDiscountId() == discountsSummary.getDiscountId()) {
					String discountChar = discountsSummary.getDisplayChar();
					discountChar = discountChar == null ? "" : discountChar;
					// Each match is prepended, so the result runs in reverse line-discount order;
					// with discounts 1 and 2 and characters "A" and "B" the result is "BA".
					discountChars = discountChar + discountChars;
				}
			}
		}
		return discountChars;
	}

	/**
	 * A line counts as saved whenever dbLineId is anything other than -1, including the 0 left by
	 * constructors that do not set it.
	 */
	public boolean isSavedLine() {
		return dbLineId != -1;
	}

	public String getProductPurchasePrice() {
		return this.productPurchasePrice;
	}

	public String getProductPurchaseTax() {
		return this.productPurchaseTax;
	}

	public String getProductTotalAmount() {
		return this.productTotalAmount;
	}

    /**
     * Copies this line through the widest constructor; the quantity goes through
     * getProductQuantity and is rounded again to five places.
     */
    @Override
    public TrxLine clone(){
        TrxLine line = new TrxLine(this.getProductId(), this.getProductName(), this.getProductDescription(), this.getProductPrice(), this.getProductType(),
                this.getDisplayGroup(), this.getDisplayInPos(), this.isCardProduct(), this.getLineId(), this.getProductCategory(),
                this.getGuid(), this.getProductImageFileName(), this.isInvokeCustomerRegistration(),
                this.getAutoGenerateCardNumber(), this.getButtonColor(), this.getTextColor(), this.getTaxPercentage(), this.getDisplayGroupId(),
                this.getTrxHeaderRemarksMandatory(), this.getTrxLineRemarksMandatory(), this.getBarcode(), this.getParentLineId(), this.getProductQuantity(),
                this.getProductPurchasePrice(), this.getProductPurchaseTax(), this.getProductTotalAmount(), this.getProductPurchasedCardNumber(),
                this.getDbLineId(), this.parentModifierSetId, this.getParentProduct()!=null? this.getParentProduct().clone(): null, this.getRemarks(),
                this.getTransactionDiscountsList(), this.getAllowPriceOverride());
        // These four fields are not parameters of the constructor used above, so they are copied
        // after construction; a new field that the constructor does not take must be added here
        // too.
        line.isGroupMeal = this.isGroupMeal;
        line.userVerificationId = this.userVerificationId;
        line.userVerificationName = this.userVerificationName;
        line.taxRuleId = this.taxRuleId;
        return line;
    }
}
