/*
 * Describes one discount definition, read from a SoapObject that is either supplied directly or
 * fetched by coupon number through the GetCouponDiscount web method. Both paths fill the fields
 * through parse. Several flags are kept as text and exposed as booleans by exact comparison with
 * "Y".
 */
package com.talrero.parafaithhlibrary.discount;

import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class DiscountsDTO {
	/**
	 * DiscountList sends this value as the discountType parameter.
	 */
	public static final String DISCOUNT_TYPE_TRX = "T";
	
	/**
	 * The numeric defaults here survive only for the optional properties that parse skips when
	 * they are absent or blank.
	 */
	private int discountId = -1;
	private String discountName = "";
	private double discountPercentage = 0; 
	private String automaticApply = "";
	private double minimumSaleAmount = 0;
	private double minimumCredits = 0;
	private String displayInPOS = "";
	private int sortOrder = -1;
	private String managerApprovalRequired = "";
	private int internetKey = -1; 
	private String discountType = ""; 
	private String couponMandatory = "";
	private double discountAmount = 0;
	private String remarksMandatory = "";
	private String variableDiscounts = "";
	private int scheduleId = -1;
	private int transactionProfileId = -1;
	private String isActive = "";
	
	public DiscountsDTO() 
	{
	}
	
	/**
	 * Any failure, whether in the server call or in parse, is rethrown as a plain Exception whose
	 * message starts with "Fetch Coupon discount failed, ".
	 */
	public DiscountsDTO(Server server,String couponNumber) throws Exception
	{
		this();
		try 
		{
			String WEB_METHOD = "GetCouponDiscount";
			String SOAP_ACTION = "http://semnox.com/GetCouponDiscount"; 
									
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("couponNumber", couponNumber));
			
			SoapObject serverResponse = ServerCallHandler.performServerWSCall(server, WEB_METHOD, SOAP_ACTION, params);
			
			parse(serverResponse);
		} 
		catch (Exception e) 
		{
			throw new Exception("Fetch Coupon discount failed, " + e.getMessage());
		}
	}

	/**
	 * The optional properties are read only when present and non-empty; for example, a blank
	 * DiscountPercentage leaves 0. DiscountId, SortOrder, ScheduleId and TransactionProfileId are
	 * parsed unconditionally, so a blank value throws NumberFormatException.
	 */
	private void parse(SoapObject soapObject) 
	{
		this.discountId = Integer.parseInt(soapObject.getPrimitivePropertyAsString("DiscountId"));
		this.discountName = soapObject.getPrimitivePropertyAsString("DiscountName");
		if(soapObject.hasProperty("DiscountPercentage") && soapObject.getPrimitivePropertyAsString("DiscountPercentage").compareTo("") != 0)
			this.discountPercentage = Double.parseDouble(soapObject.getPrimitivePropertyAsString("DiscountPercentage"));
		this.automaticApply = soapObject.getPrimitivePropertyAsString("AutomaticApply"); 
		if(soapObject.hasProperty("MinimumSaleAmount") && soapObject.getPrimitivePropertyAsString("MinimumSaleAmount").compareTo("") != 0)
			this.minimumSaleAmount = Double.parseDouble(soapObject.getPrimitivePropertyAsString("MinimumSaleAmount"));
		if(soapObject.hasProperty("MinimumCredits") && soapObject.getPrimitivePropertyAsString("MinimumCredits").compareTo("") != 0)
			this.minimumCredits = Double.parseDouble(soapObject.getPrimitivePropertyAsString("MinimumCredits"));
		this.displayInPOS = soapObject.getPrimitivePropertyAsString("DisplayInPOS");
		this.sortOrder = Integer.parseInt(soapObject.getPrimitivePropertyAsString("SortOrder"));
		this.managerApprovalRequired = soapObject.getPrimitivePropertyAsString("ManagerApprovalRequired");
		if(soapObject.hasProperty("InternetKey") && soapObject.getPrimitivePropertyAsString("InternetKey").compareTo("") != 0)
			this.internetKey = Integer.parseInt(soapObject.getPrimitivePropertyAsString("InternetKey")); 
		this.discountType = soapObject.getPrimitivePropertyAsString("DiscountType");
		this.couponMandatory = soapObject.getPrimitivePropertyAsString("CouponMandatory"); 
		if(soapObject.hasProperty("DiscountAmount") && soapObject.getPrimitivePropertyAsString("DiscountAmount").compareTo("") != 0)
			this.discountAmount = Double.parseDouble(soapObject.getPrimitivePropertyAsString("DiscountAmount")); 
		this.remarksMandatory = soapObject.getPrimitivePropertyAsString("RemarksMandatory");
		if(soapObject.hasProperty("VariableDiscounts") && soapObject.getPrimitivePropertyAsString("VariableDiscounts").compareTo("") != 0)
			this.variableDiscounts = soapObject.getPrimitivePropertyAsString("VariableDiscounts");
		this.scheduleId = Integer.parseInt(soapObject.getPrimitivePropertyAsString("ScheduleId"));
		this.transactionProfileId = Integer.parseInt(soapObject.getPrimitivePropertyAsString("TransactionProfileId"));
		this.isActive = soapObject.getPrimitivePropertyAsString("IsActive");
	}
	 
	public DiscountsDTO(SoapObject soapObject) 
	{
		this();
		parse(soapObject);
	}
	
	/**
	 * The comparison is exact and case-sensitive: "Y" gives true, while "y", "N" or "" give false.
	 * The same rule holds for the next three checks.
	 */
	public boolean isManagerApprovalRequired()
	{
		return managerApprovalRequired.compareTo("Y") == 0;
	}
	
	public boolean isCouponMandatory()
	{
		return couponMandatory.compareTo("Y") == 0;
	}
	
	public boolean isRemarksMandatory()
	{
		return remarksMandatory.compareTo("Y") == 0;
	}
	
	/**
	 * Reads the variableDiscounts flag, which parse sets only from a non-empty VariableDiscounts
	 * value.
	 */
	public boolean isVariableMandatory()
	{
		return variableDiscounts.compareTo("Y") == 0;
	}
	
	/**
	 * Returns only the name, so any display that relies on toString shows the discount name.
	 */
	@Override
	public String toString() 
	{
		return this.discountName;
	}
	
	public String getDiscountName()
	{
		return discountName;
	}
	
	public int getDiscountId()
	{
		return discountId;
	}
	
	/**
	 * The null guard means a null flag gives false instead of throwing; any value other than exact
	 * "Y" also gives false.
	 */
	public boolean canDisplayInPOS()
	{
		boolean canDisplay = false;
		if(this.displayInPOS != null && this.displayInPOS.compareTo("Y") == 0)
			canDisplay = true;
		return canDisplay;
	}
	
	/**
	 * Follows the same null-guarded "Y" rule as canDisplayInPOS, applied to the AutomaticApply
	 * value.
	 */
	public boolean isAutoApply()
	{
		boolean isAutoApply = false;
		if(this.automaticApply != null && this.automaticApply.compareTo("Y") == 0)
			isAutoApply = true;
		return isAutoApply;
	}

	public int getTransactionProfileId() {
		return transactionProfileId;
	}
}
