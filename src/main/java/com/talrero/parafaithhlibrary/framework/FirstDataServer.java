package com.talrero.parafaithhlibrary.framework;

import android.content.Context;

/**
 * Server that posts transactions to a URL fixed at construction, not one read from preferences.
 */
public class FirstDataServer extends Server {
	/**
	 * Constant holding the WSDL target namespace for First Data.
	 */
	public static final String WSDL_TARGET_NAMESPACE = "http://securetransport.dw/rcservice/soap";
	private String transactionURL = "";

	public FirstDataServer(Context context, int serverResponseType, boolean isDebuggable, String transactionURL) throws ServerException {
		super(context);
		this.isDebuggable = isDebuggable;
		this.transactionURL = transactionURL;
		this.serverResponseType = serverResponseType;
	}

	/**
	 * Returns the WSDL Target Namespace URL associated with this service
	 * 
	 * @return String WSDL Target Namespace URL as string
	 */
	@Override
	public String getWsdlTargetNamespace() {
		return WSDL_TARGET_NAMESPACE;
	}
	
	/**
	 * Returns the URL for posting a transaction.
	 *
	 * @param soapAddress
	 * @return
	 */
	@Override
	public String getTransactionSEUrl(String soapAddress) {
		// The soapAddress argument is ignored; the URL passed to the constructor is always
		// returned.
		return transactionURL;
	}
}
