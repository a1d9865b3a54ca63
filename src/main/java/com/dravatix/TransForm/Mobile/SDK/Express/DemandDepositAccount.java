/*
 * Holds demand-deposit account details as optional child elements of the same names, read and
 * written by the Simple XML framework. Every field starts null, and a null field is left out of
 * the written XML. Because strict is false, elements not mapped here are skipped on read instead
 * of failing the parse.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Demand Deposit Account
 */
@Root(strict = false)
public class DemandDepositAccount extends Base
{
    @Element(name = "DDAAccountType", required = false)
    private DDAAccountType DDAAccountType = null;
    @Element(name = "AccountNumber", required = false)
    private String AccountNumber = null;
    @Element(name = "RoutingNumber", required = false)
    private String RoutingNumber = null;
    @Element(name = "CheckNumber", required = false)
    private String CheckNumber = null;
    @Element(name = "CheckType", required = false)
    private CheckType CheckType = null;
    /**
     * The truncated numbers are separate elements. Nothing in this class derives them from
     * AccountNumber or RoutingNumber, so each is set and read on its own.
     */
    @Element(name = "TruncatedAccountNumber", required = false)
    private String TruncatedAccountNumber = null;
    @Element(name = "TruncatedRoutingNumber", required = false)
    private String TruncatedRoutingNumber = null;

    public DemandDepositAccount() { super(); }

    public DDAAccountType getDDAAccountType() { return this.DDAAccountType; }
    public void setDDAAccountType(final DDAAccountType DDAAccountType) { this.DDAAccountType = DDAAccountType; }

    public String getAccountNumber() { return this.AccountNumber; }
    public void setAccountNumber(final String AccountNumber) { this.AccountNumber = AccountNumber; }

    public String getRoutingNumber() { return this.RoutingNumber; }
    public void setRoutingNumber(final String RoutingNumber) { this.RoutingNumber = RoutingNumber; }

    public String getCheckNumber() { return this.CheckNumber; }
    public void setCheckNumber(final String CheckNumber) { this.CheckNumber = CheckNumber; }

    public CheckType getCheckType() { return this.CheckType; }
    public void setCheckType(final CheckType CheckType) { this.CheckType = CheckType; }

    public String getTruncatedAccountNumber() { return this.TruncatedAccountNumber; }
    public void setTruncatedAccountNumber(final String TruncatedAccountNumber) { this.TruncatedAccountNumber = TruncatedAccountNumber; }

    public String getTruncatedRoutingNumber() { return this.TruncatedRoutingNumber; }
    public void setTruncatedRoutingNumber(final String TruncatedRoutingNumber) { this.TruncatedRoutingNumber = TruncatedRoutingNumber; }
    
    /**
     * When enums go through EnumTransform and have no getValue method, they are written as their
     * ordinal, so Checking is written as 0. Adding a constant before it would change that number.
     */
    public enum DDAAccountType 
    { 
        Checking; 
    }
    
    /**
     * Written by ordinal under the same rule: Personal is 0 and Business is 1. The order of these
     * two constants is part of the message format.
     */
    public enum CheckType 
    { 
        Personal, 

        Business; 
    }
}
