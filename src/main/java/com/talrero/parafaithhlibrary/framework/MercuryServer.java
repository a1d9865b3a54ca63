package com.talrero.parafaithhlibrary.framework;

import android.content.Context;

/**
 * Server whose transaction URL is read from shared preferences when it is constructed.
 */
public class MercuryServer extends Server {
	private final String WSDL_TARGET_NAMESPACE_MERCURY = "http://www.mercurypay.com";
	private String mercurySoapAddress;
	
	public MercuryServer(Context context) throws ServerException {
		super(context);
		populateMercurySoapAddress(context);
	}

	public MercuryServer(Context context, int timeOut, boolean isSSLRequired, int serverResponseType) throws ServerException {
		super(context, timeOut, isSSLRequired, serverResponseType);
		populateMercurySoapAddress(context);
	}

	public MercuryServer(Context context, boolean isSSLRequired) throws ServerException {
		super(context, isSSLRequired);
		populateMercurySoapAddress(context);
	}

	/**
	 * Populates the Mercury SOAP address from the shared preferences.
	 * @param context
	 * @throws ServerException
	 */
	private void populateMercurySoapAddress(Context context) throws ServerException {
		PreferencesHandler preferencesHandler = new PreferencesHandler(context);
		try {
			// Preference key 83 is read once here, so later changes to that preference do not
			// reach this object.
			mercurySoapAddress = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.MERCURYSOAPADDRESS);
		} catch (PreferencesHandler.SavePreferencesException e) {
			// Preference failures are rethrown as ServerException, keeping only the message.
			throw new ServerException(e.getMessage());
		}
	}

	/**
	 * Returns the WSDL Target Namespace URL associated with this service
	 * 
	 * @return String WSDL Target Namespace URL as string
	 */
	@Override
	public String getWsdlTargetNamespace() {
		return WSDL_TARGET_NAMESPACE_MERCURY;
	}
	
	/**
	 * Returns the URL for posting a transaction.
	 * 
	 * @param soapAddress
	 * @return
	 */
	@Override
	public String getTransactionSEUrl(String soapAddress) {
		// The soapAddress argument is ignored; the stored preference value is always returned.
		return mercurySoapAddress;
	}
}
