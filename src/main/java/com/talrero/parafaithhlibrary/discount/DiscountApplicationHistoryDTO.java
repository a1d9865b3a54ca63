/*
 * Holds one record of a discount being applied: discount id, coupon number, variable amount,
 * approver, remarks, cancelled flag and the related transaction line. It converts that record to
 * and from ksoap2 objects. The SoapObject constructor reads named primitive properties. When a
 * "TrxLine" child is present, it builds a TrxLine through convertSoapObjectToTrxLine, which in
 * turn builds TransactionDiscountsDTO entries from any "TransactionDiscountsDTOList" child. For
 * outgoing serialization, getProperty, setProperty and getPropertyInfo share the fixed indices 0
 * to 6, and these must stay in step with the count of 7 from getPropertyCount.
 */
package com.talrero.parafaithhlibrary.discount;

import com.talrero.parafaithhlibrary.product.Product;
import com.talrero.parafaithhlibrary.transaction.TransactionDiscountsDTO;
import com.talrero.parafaithhlibrary.transaction.TrxLine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class DiscountApplicationHistoryDTO implements Serializable, KvmSerializable 
{
	/**
	 * Stays -1 unless a constructor or setDiscountId supplies an id.
	 */
	private int discountId = -1;
	private String couponNumber = "";
	/**
	 * The amount is kept as text, not parsed; the SoapObject constructor leaves "0.0" in place
	 * when the response carries an empty VariableDiscountAmount.
	 */
	private String variableDiscountAmount = "0.0";
	private int approvedBy = -1;
	private String remarks = "";
	private boolean isCancelled = false;
	/**
	 * Stays null when built by the no-argument or two-argument constructor, or when the response
	 * has no "TrxLine" child.
	 */
	private TrxLine trxDiscountLine = null;
	
	public DiscountApplicationHistoryDTO() 
	{
	}
	
	/**
	 * Sets only the id and cancelled flag; coupon, amount, approver, remarks and line keep their
	 * field defaults.
	 */
	public DiscountApplicationHistoryDTO(int discountId, boolean isCancelled) 
	{
		this();
		this.discountId = discountId;
		this.isCancelled = isCancelled;
	}

	/**
	 * Stores every argument exactly as given, with no null checks, so a null couponNumber or
	 * remarks replaces the "" default.
	 */
	public DiscountApplicationHistoryDTO(int discountId, String couponNumber,
			String variableDiscountAmount, int approvedBy, String remarks,
			boolean isCancelled, TrxLine trxDiscountLine) {
		super();
		this.discountId = discountId;
		this.couponNumber = couponNumber;
		this.variableDiscountAmount = variableDiscountAmount;
		this.approvedBy = approvedBy;
		this.remarks = remarks;
		this.isCancelled = isCancelled;
		this.trxDiscountLine = trxDiscountLine;
	}
	
	/**
	 * DiscountId and ApprovedBy go through Integer.parseInt, so an empty or non-numeric value
	 * throws NumberFormatException. IsCancelled goes through Boolean.parseBoolean, so any text
	 * other than "true" in any letter case gives false.
	 */
	public DiscountApplicationHistoryDTO(SoapObject wsResponse)
	{
		this();
		this.discountId = Integer.parseInt(wsResponse.getPrimitivePropertyAsString("DiscountId"));
		this.couponNumber = wsResponse.getPrimitivePropertyAsString("CouponNumber");
		// Only a non-empty value overwrites the default: "" leaves "0.0", while "12.5" is stored
		// as "12.5".
		if(wsResponse.getPrimitivePropertyAsString("VariableDiscountAmount").compareTo("") != 0)
			this.variableDiscountAmount = wsResponse.getPrimitivePropertyAsString("VariableDiscountAmount");
		this.approvedBy = Integer.parseInt(wsResponse.getPrimitivePropertyAsString("ApprovedBy"));
		this.remarks = wsResponse.getPrimitivePropertyAsString("Remarks");
		this.isCancelled = Boolean.parseBoolean(wsResponse.getPrimitivePropertyAsString("IsCancelled"));
		// The hasProperty guard turns a missing child into null, which convertSoapObjectToTrxLine
		// maps to a null line rather than an exception.
		SoapObject DiscountsDTOList = wsResponse.hasProperty("TrxLine") ? (SoapObject)wsResponse.getProperty("TrxLine") : null;
		this.trxDiscountLine = convertSoapObjectToTrxLine(DiscountsDTOList);
	}

	/**
	 * Returns null for null input; otherwise it reads each line property by name and passes the
	 * values to the TrxLine constructor. ProductType, AllowPriceOverride, AutoGenerateCardNumber
	 * and TransactionDiscountsDTOList are optional, and the remaining properties are read
	 * unconditionally.
	 */
	@SuppressWarnings("static-access")
	private TrxLine convertSoapObjectToTrxLine(
			SoapObject trxLine) {
		TrxLine newTrxLine = null;
		if(trxLine != null)
		{
			int productId = Integer.parseInt(trxLine.getPrimitivePropertyAsString("ProductId"));
			String productName = trxLine.getPrimitivePropertyAsString("ProductName");
			Boolean isCardProduct = Boolean.parseBoolean(trxLine.getPrimitivePropertyAsString("IsCardProduct"));
			boolean isGroupMeal = Boolean.parseBoolean(trxLine.getPrimitivePropertyAsString("IsGroupMeal"));
			// ProductType is optional and stays "" when absent; that value then takes part in the
			// card-deposit checks below.
			String productType = "";
			if (trxLine.hasProperty("ProductType")) {
				productType = trxLine.getPrimitivePropertyAsString("ProductType");
			}
			boolean allowPriceOverride = false;
			if (trxLine.hasProperty("AllowPriceOverride")) {
				allowPriceOverride = Boolean.parseBoolean(trxLine.getPrimitivePropertyAsString("AllowPriceOverride"));
			}
			String guid = "";
			// Guid is read for every product type except Product.PRODUCT_TYPE_CARD_DEPOSIT; for
			// that type it stays "".
			if(productType.compareTo(Product.PRODUCT_TYPE_CARD_DEPOSIT) != 0)
			{
				guid = trxLine.getPrimitivePropertyAsString("Guid");
			}
			String autoGenerateCardNumber = "";
			// The presence check and the value read are both on "AutoGenerateCardNumber".
			// Both conditions must hold, or the value stays "".
			if(trxLine.hasProperty("AutoGenerateCardNumber") && productType.compareTo(Product.PRODUCT_TYPE_CARD_DEPOSIT) != 0)
			{
				autoGenerateCardNumber = trxLine.getPrimitivePropertyAsString("AutoGenerateCardNumber");
			}
			// The numeric properties below have no presence or empty check, so a missing or blank
			// value makes the parse throw and aborts the whole constructor.
			double productQuantity = Double.parseDouble(trxLine.getPrimitivePropertyAsString("ProductQuantity"));
			double productPurchasePrice = Double.parseDouble(trxLine.getPrimitivePropertyAsString("ProductPurchasePrice"));
			double productPurchaseTax = Double.parseDouble(trxLine.getPrimitivePropertyAsString("ProductPurchaseTax"));
			double productTotalAmount = Double.parseDouble(trxLine.getPrimitivePropertyAsString("ProductTotalAmount"));
			String productPurchasedCardNumber = trxLine.getPrimitivePropertyAsString("ProductPurchasedCardNumber");
			int parentModifierSetId = Integer.parseInt(trxLine.getPrimitivePropertyAsString("ParentModifierSetId"));
			String trxLineRemark = trxLine.getPrimitivePropertyAsString("Remarks");
			String userVerificationId = trxLine.getPrimitivePropertyAsString("UserVerificationId");
			String userVerificationName = trxLine.getPrimitivePropertyAsString("UserVerificationName");
			String taxRuleId = trxLine.getPrimitivePropertyAsString("TaxRuleId");
			int dbLineId = Integer.parseInt(trxLine.getPrimitivePropertyAsString("DBLineId"));
			// Stays null, not empty, when the list element is absent; a present element with no
			// children gives an empty list instead.
			ArrayList<TransactionDiscountsDTO> transactionDiscountsList = null;
			if(trxLine.hasProperty("TransactionDiscountsDTOList"))
			{
				SoapObject transactionDiscountsObject = (SoapObject) trxLine.getProperty("TransactionDiscountsDTOList");
				transactionDiscountsList = convertToDiscountsList(transactionDiscountsObject);
			}
			
			// The argument order follows the TrxLine constructor, not the order of reading:
			// productType goes before isCardProduct, and allowPriceOverride goes last.
			newTrxLine = new TrxLine(productId, productName, productType, isCardProduct, isGroupMeal, userVerificationId, userVerificationName, taxRuleId, guid, autoGenerateCardNumber, 
					productQuantity, productPurchasePrice, productPurchaseTax, productTotalAmount, productPurchasedCardNumber, 
					parentModifierSetId, trxLineRemark, dbLineId, transactionDiscountsList, allowPriceOverride);
		}
		return newTrxLine;
	}

	/**
	 * Walks every child by index. Each child is cast to SoapObject and must carry all nine
	 * properties, or the parse throws. IsChanged is passed on as raw text.
	 */
	private ArrayList<TransactionDiscountsDTO> convertToDiscountsList(
			SoapObject discountsListObject) {
		ArrayList<TransactionDiscountsDTO> transactionDiscountsList = new ArrayList<TransactionDiscountsDTO>();
		int discountsCount = discountsListObject.getPropertyCount();
		for(int dIterator = 0; dIterator<discountsCount; dIterator++)
		{
			SoapObject discountElementObject = (SoapObject) discountsListObject.getProperty(dIterator);
			int transactionDiscountId = Integer.parseInt(discountElementObject.getPrimitivePropertyAsString("TransactionDiscountId"));
			int transactionId = Integer.parseInt(discountElementObject.getPrimitivePropertyAsString("TransactionId"));
			int lineId  = Integer.parseInt(discountElementObject.getPrimitivePropertyAsString("LineId"));
			int discountId  = Integer.parseInt(discountElementObject.getPrimitivePropertyAsString("DiscountId"));
			double discountPercentage  = Double.parseDouble(discountElementObject.getPrimitivePropertyAsString("DiscountPercentage"));
			double discountAmount  = Double.parseDouble(discountElementObject.getPrimitivePropertyAsString("DiscountAmount"));
			int approvedBy  = Integer.parseInt(discountElementObject.getPrimitivePropertyAsString("ApprovedBy"));
			int masterEntityId  = Integer.parseInt(discountElementObject.getPrimitivePropertyAsString("MasterEntityId"));
			String isChanged = discountElementObject.getPrimitivePropertyAsString("IsChanged");
			TransactionDiscountsDTO transactionDiscountsDTO = new TransactionDiscountsDTO(transactionDiscountId, transactionId, lineId, discountId, discountPercentage, discountAmount, approvedBy, masterEntityId, isChanged);
			transactionDiscountsList.add(transactionDiscountsDTO);
		}
		return transactionDiscountsList;
	}

	/**
	 * Index 0 to 6 maps to the fields in declaration order; any other index returns null.
	 */
	@Override
	public Object getProperty(int index) {
		Object o = null;
		switch(index)
		{
			case 0:
				o = discountId;
				break;
			case 1:
				o = couponNumber;
				break;
			case 2:
				o = variableDiscountAmount;
				break;
			case 3:
				o = approvedBy;
				break;
			case 4:
				o = remarks;
				break;
			case 5:
				o = isCancelled;
				break;
			case 6:
				o = trxDiscountLine;
				break;
		}
		return o;
	}

	/**
	 * Must equal the number of cases handled in getProperty, setProperty and getPropertyInfo.
	 */
	@Override
	public int getPropertyCount() {
		return 7;
	}

	/**
	 * The casts throw ClassCastException for a value of the wrong type. A null value for index 0,
	 * 3 or 5 fails on unboxing. Indices outside 0 to 6 are ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch(index)
		{
			case 0:
				discountId = (Integer) value;
				break;
			case 1:
				couponNumber = (String) value;
				break;
			case 2:
				variableDiscountAmount = (String) value;
				break;
			case 3:
				approvedBy = (Integer) value;
				break;
			case 4:
				remarks = (String) value;
				break;
			case 5:
				isCancelled = (Boolean) value;
				break;
			case 6:
				trxDiscountLine = (TrxLine) value;
				break;
		}
	}

	/**
	 * The names match the element names read by the SoapObject constructor, so a record can
	 * round-trip. Indices outside 0 to 6 leave info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable hashtable, PropertyInfo info) {
		switch(index)
		{
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "DiscountId";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CouponNumber";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "VariableDiscountAmount";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ApprovedBy";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Remarks";
				break;
			case 5:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "IsCancelled";
				break;
			case 6:
				info.type = TrxLine.class;
				info.name = "TrxLine";
				break;
		}
	}

	public int getDiscountId() 
	{
		return discountId;
	}

	public String getCouponNumber() 
	{
		return couponNumber;
	}

	public String getVariableDiscountAmount() 
	{
		return variableDiscountAmount;
	}

	public int getApprovedBy() 
	{
		return approvedBy;
	}

	public String getRemarks() 
	{
		return remarks;
	}

	public boolean isCancelled() 
	{
		return isCancelled;
	}

	public void setDiscountId(int discountId) 
	{
		this.discountId = discountId;
	}

	public void setCouponNumber(String couponNumber) 
	{
		this.couponNumber = couponNumber;
	}

	public void setVariableDiscountAmount(String variableDiscountAmount) 
	{
		this.variableDiscountAmount = variableDiscountAmount;
	}

	public void setApprovedBy(int approvedBy) 
	{
		this.approvedBy = approvedBy;
	}

	public void setRemarks(String remarks) 
	{
		this.remarks = remarks;
	}

	public void setCancelled(boolean isCancelled) 
	{
		this.isCancelled = isCancelled;
	}

	/**
	 * Returns the shared instance, which may be null, as described for the field.
	 */
	public TrxLine getTrxDiscountLine() 
	{
		return trxDiscountLine;
	}

	public void setTrxDiscountLine(TrxLine trxDiscountLine) 
	{
		this.trxDiscountLine = trxDiscountLine;
	}
}
