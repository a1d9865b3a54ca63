/*
 * Carries a HealthcareFlag and up to four healthcare amount entries. Each entry is five parallel
 * fields: account type, amount type, currency code, sign and amount. All are optional XML elements
 * handled by the Simple XML framework. Nothing in the class ties an entry's five fields together,
 * so a caller filling one entry must set each field itself. A partly set entry is written as it
 * stands, and a parsed entry may come back partly filled.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Healthcare
 */
@Root(strict = false)
public class Healthcare extends Base
{
    /**
     * The flag's type is declared in Express rather than here, so how its element text looks
     * depends on that type.
     */
    @Element(name = "HealthcareFlag", required = false)
    private Express.BooleanType HealthcareFlag = null;
    /**
     * First of the four entries. Its elements are independent, so any subset of them may be
     * present after parsing.
     */
    @Element(name = "HealthcareFirstAccountType", required = false)
    private AccountType HealthcareFirstAccountType = null;
    @Element(name = "HealthcareFirstAmountType", required = false)
    private AmountType HealthcareFirstAmountType = null;
    /**
     * Currency codes are plain strings with no format or length check in this class. Whatever is
     * set is written unchanged.
     */
    @Element(name = "HealthcareFirstCurrencyCode", required = false)
    private String HealthcareFirstCurrencyCode = null;
    @Element(name = "HealthcareFirstAmountSign", required = false)
    private AmountSign HealthcareFirstAmountSign = null;
    /**
     * Amounts are BigDecimal, converted by BigDecimalTransform through ExpressMatcher. The sign is
     * a separate AmountSign element and is not taken from the BigDecimal's own sign by this class.
     */
    @Element(name = "HealthcareFirstAmount", required = false)
    private BigDecimal HealthcareFirstAmount = null;
    /**
     * The second entry mirrors the first field for field, and the third and fourth repeat the same
     * shape. Each element name carries its ordinal word, Second, Third or Fourth, so the four
     * entries stay distinct in the XML.
     */
    @Element(name = "HealthcareSecondAccountType", required = false)
    private AccountType HealthcareSecondAccountType = null;
    @Element(name = "HealthcareSecondAmountType", required = false)
    private AmountType HealthcareSecondAmountType = null;
    @Element(name = "HealthcareSecondCurrencyCode", required = false)
    private String HealthcareSecondCurrencyCode = null;
    @Element(name = "HealthcareSecondAmountSign", required = false)
    private AmountSign HealthcareSecondAmountSign = null;
    @Element(name = "HealthcareSecondAmount", required = false)
    private BigDecimal HealthcareSecondAmount = null;
    @Element(name = "HealthcareThirdAccountType", required = false)
    private AccountType HealthcareThirdAccountType = null;
    @Element(name = "HealthcareThirdAmountType", required = false)
    private AmountType HealthcareThirdAmountType = null;
    @Element(name = "HealthcareThirdCurrencyCode", required = false)
    private String HealthcareThirdCurrencyCode = null;
    @Element(name = "HealthcareThirdAmountSign", required = false)
    private AmountSign HealthcareThirdAmountSign = null;
    @Element(name = "HealthcareThirdAmount", required = false)
    private BigDecimal HealthcareThirdAmount = null;
    @Element(name = "HealthcareFourthAccountType", required = false)
    private AccountType HealthcareFourthAccountType = null;
    @Element(name = "HealthcareFourthAmountType", required = false)
    private AmountType HealthcareFourthAmountType = null;
    @Element(name = "HealthcareFourthCurrencyCode", required = false)
    private String HealthcareFourthCurrencyCode = null;
    @Element(name = "HealthcareFourthAmountSign", required = false)
    private AmountSign HealthcareFourthAmountSign = null;
    @Element(name = "HealthcareFourthAmount", required = false)
    private BigDecimal HealthcareFourthAmount = null;

    public Healthcare() { super(); }

    public Express.BooleanType getHealthcareFlag() { return this.HealthcareFlag; }
    public void setHealthcareFlag(final Express.BooleanType HealthcareFlag) { this.HealthcareFlag = HealthcareFlag; }

    public AccountType getHealthcareFirstAccountType() { return this.HealthcareFirstAccountType; }
    public void setHealthcareFirstAccountType(final AccountType HealthcareFirstAccountType) { this.HealthcareFirstAccountType = HealthcareFirstAccountType; }

    public AmountType getHealthcareFirstAmountType() { return this.HealthcareFirstAmountType; }
    public void setHealthcareFirstAmountType(final AmountType HealthcareFirstAmountType) { this.HealthcareFirstAmountType = HealthcareFirstAmountType; }

    public String getHealthcareFirstCurrencyCode() { return this.HealthcareFirstCurrencyCode; }
    public void setHealthcareFirstCurrencyCode(final String HealthcareFirstCurrencyCode) { this.HealthcareFirstCurrencyCode = HealthcareFirstCurrencyCode; }

    public AmountSign getHealthcareFirstAmountSign() { return this.HealthcareFirstAmountSign; }
    public void setHealthcareFirstAmountSign(final AmountSign HealthcareFirstAmountSign) { this.HealthcareFirstAmountSign = HealthcareFirstAmountSign; }

    public BigDecimal getHealthcareFirstAmount() { return this.HealthcareFirstAmount; }
    public void setHealthcareFirstAmount(final BigDecimal HealthcareFirstAmount) { this.HealthcareFirstAmount = HealthcareFirstAmount; }

    public AccountType getHealthcareSecondAccountType() { return this.HealthcareSecondAccountType; }
    public void setHealthcareSecondAccountType(final AccountType HealthcareSecondAccountType) { this.HealthcareSecondAccountType = HealthcareSecondAccountType; }

    public AmountType getHealthcareSecondAmountType() { return this.HealthcareSecondAmountType; }
    public void setHealthcareSecondAmountType(final AmountType HealthcareSecondAmountType) { this.HealthcareSecondAmountType = HealthcareSecondAmountType; }

    public String getHealthcareSecondCurrencyCode() { return this.HealthcareSecondCurrencyCode; }
    public void setHealthcareSecondCurrencyCode(final String HealthcareSecondCurrencyCode) { this.HealthcareSecondCurrencyCode = HealthcareSecondCurrencyCode; }

    public AmountSign getHealthcareSecondAmountSign() { return this.HealthcareSecondAmountSign; }
    public void setHealthcareSecondAmountSign(final AmountSign HealthcareSecondAmountSign) { this.HealthcareSecondAmountSign = HealthcareSecondAmountSign; }

    public BigDecimal getHealthcareSecondAmount() { return this.HealthcareSecondAmount; }
    public void setHealthcareSecondAmount(final BigDecimal HealthcareSecondAmount) { this.HealthcareSecondAmount = HealthcareSecondAmount; }

    public AccountType getHealthcareThirdAccountType() { return this.HealthcareThirdAccountType; }
    public void setHealthcareThirdAccountType(final AccountType HealthcareThirdAccountType) { this.HealthcareThirdAccountType = HealthcareThirdAccountType; }

    public AmountType getHealthcareThirdAmountType() { return this.HealthcareThirdAmountType; }
    public void setHealthcareThirdAmountType(final AmountType HealthcareThirdAmountType) { this.HealthcareThirdAmountType = HealthcareThirdAmountType; }

    public String getHealthcareThirdCurrencyCode() { return this.HealthcareThirdCurrencyCode; }
    public void setHealthcareThirdCurrencyCode(final String HealthcareThirdCurrencyCode) { this.HealthcareThirdCurrencyCode = HealthcareThirdCurrencyCode; }

    public AmountSign getHealthcareThirdAmountSign() { return this.HealthcareThirdAmountSign; }
    public void setHealthcareThirdAmountSign(final AmountSign HealthcareThirdAmountSign) { this.HealthcareThirdAmountSign = HealthcareThirdAmountSign; }

    public BigDecimal getHealthcareThirdAmount() { return this.HealthcareThirdAmount; }
    public void setHealthcareThirdAmount(final BigDecimal HealthcareThirdAmount) { this.HealthcareThirdAmount = HealthcareThirdAmount; }

    public AccountType getHealthcareFourthAccountType() { return this.HealthcareFourthAccountType; }
    public void setHealthcareFourthAccountType(final AccountType HealthcareFourthAccountType) { this.HealthcareFourthAccountType = HealthcareFourthAccountType; }

    public AmountType getHealthcareFourthAmountType() { return this.HealthcareFourthAmountType; }
    public void setHealthcareFourthAmountType(final AmountType HealthcareFourthAmountType) { this.HealthcareFourthAmountType = HealthcareFourthAmountType; }

    public String getHealthcareFourthCurrencyCode() { return this.HealthcareFourthCurrencyCode; }
    public void setHealthcareFourthCurrencyCode(final String HealthcareFourthCurrencyCode) { this.HealthcareFourthCurrencyCode = HealthcareFourthCurrencyCode; }

    public AmountSign getHealthcareFourthAmountSign() { return this.HealthcareFourthAmountSign; }
    public void setHealthcareFourthAmountSign(final AmountSign HealthcareFourthAmountSign) { this.HealthcareFourthAmountSign = HealthcareFourthAmountSign; }

    public BigDecimal getHealthcareFourthAmount() { return this.HealthcareFourthAmount; }
    public void setHealthcareFourthAmount(final BigDecimal HealthcareFourthAmount) { this.HealthcareFourthAmount = HealthcareFourthAmount; }
    
    /**
     * With EnumTransform and no getValue method, each constant is written as its position:
     * NotSpecified 0, Savings 1, Checking 2, CreditCard 3, Universal 4, StoredValueAccount 5,
     * CashBenefitsAccount 6, FoodStampsAccount 7. Inserting or reordering constants would change
     * these numbers and misread parsed values.
     */
    public enum AccountType
    {
        /**
         * NotSpecified must stay first, because as ordinal 0 it is the constant that the text "0"
         * reads back as.
         */
        NotSpecified,
        /**
         * Savings
         */
        Savings,
        /**
         * Checking
         */
        Checking,
        /**
         * CreditCard
         */
        CreditCard,
        /**
         * Universal
         */
        Universal,
        /**
         * StoredValueAccount
         */
        StoredValueAccount,
        /**
         * CashBenefitsAccount
         */
        CashBenefitsAccount,
        /**
         * Food Stamps Account
         */
        FoodStampsAccount;
    }
    
    /**
     * Positions again form the wire values, from LedgerBalance at 0 through OriginalCashOver at
     * 12. A value of 13 or above, or a negative one, reads back as null.
     */
    public enum AmountType
    {
        /**
         * Counting on from here, Copayment is 4, PartialAuthorizedAmount is 6 and Dental is 10, so
         * any new constant belongs at the end.
         */
        LedgerBalance,
        /**
         * AvailableBalance
         */
        AvailableBalance,
        /**
         * Healthcare
         */
        Healthcare,
        /**
         * Transit
         */
        Transit,
        /**
         * Copayment
         */
        Copayment,
        /**
         * OriginalAmount
         */
        OriginalAmount,
        /**
         * PartialAuthorizedAmount
         */
        PartialAuthorizedAmount,
        /**
         * Prescription
         */
        Prescription,
        /**
         * Vision
         */
        Vision,
        /**
         * Clinic
         */
        Clinic,
        /**
         * Dental
         */
        Dental,
        /**
         * CashOver
         */
        CashOver,
        /**
         * OriginalCashOver
         */
        OriginalCashOver;
    }
    
    /**
     * Positive is written as 0 and Negative as 1. Any other number reads back as null, which
     * leaves an entry with an amount but no sign.
     */
    public enum AmountSign
    {
        Positive,
        Negative;
    }
}
