package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class Credentials extends Base
{
	//region Required

	/**
	 * The AccountID property contains the identifier of the merchant's Express account.
	 */
	@Element(name = "AccountID", required = true)
	private String AccountID = null;
	
	/**
	 * AccountID is required, so writing or reading this object fails while it is null or absent
	 * from the XML.
	 */
	public String getAccountID() {
		return AccountID;
	}
	
	public void setAccountID(String accountID) {
		AccountID = accountID;
	}

	
	/**
	 * The AccountToken property contains the token of the merchant's Express account.
	 */
	@Element(name = "AccountToken", required = true)
	private String AccountToken = null;

	/**
	 * AccountToken is required as well; leaving it null makes serialization fail.
	 */
	public String getAccountToken() {
		return AccountToken;
	}

	public void setAccountToken(String accountToken) {
		AccountToken = accountToken;
	}


	/**
	 * The AcceptorID property contains the acceptor identifier.
	 */
	@Element(name = "AcceptorID", required = true)
	private String AcceptorID = null;

	public String getAcceptorID() {
		return AcceptorID;
	}

	public void setAcceptorID(String acceptorID) {
		AcceptorID = acceptorID;
	}

	//endregion

	/**
	 * The NewAccountToken property contains a new account token.
	 */
	@Element(name = "NewAccountToken", required = false)
	private String NewAccountToken = null;

	public String getNewAccountToken() {
		return NewAccountToken;
	}

	public void setNewAccountToken(String newAccountToken) {
		NewAccountToken = newAccountToken;
	}

	/**
	 * Simple XML needs this no-argument constructor to build the object while parsing.
	 */
	public Credentials()
	{

	}

	/**
	 * Stores all four values as given without checks; any of the three required ones left null
	 * will fail later, when the object is serialized.
	 */
	public Credentials(String accountID, String accountToken, String acceptorID, String newAccountToken )
	{
		this();
		this.AccountID = accountID;
		this.AccountToken = accountToken;
		this.AcceptorID = acceptorID;
		this.NewAccountToken = newAccountToken;
	}
}
