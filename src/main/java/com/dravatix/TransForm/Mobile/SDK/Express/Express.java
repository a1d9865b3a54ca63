package com.dravatix.TransForm.Mobile.SDK.Express;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

/**
 * Main Express Class.
 */
@Root(strict=false)
public class Express {

	/** The version of the Express Android library. */
	private static final String version = "0.0.1";
	/** The name of the Express Android library. */
	private static final String name="EPS Android";
	
	/** The Services host fields. */
	static final String ServicesDomain = "elementexpress.com";
	static final String ServicesServerLive="services";
	static final String ServicesHostLive = Express.ServicesServerLive + "." + Express.ServicesDomain;
	/**
	 * The namespace is always the live URL, also when requests go to the certification host.
	 */
	static final String ServicesNamespace="https://"+Express.ServicesHostLive;
	static final String ServicesUrlLive="https://"+Express.ServicesHostLive;
	/**
	 * Certification hosts put "cert" before the server name, e.g.
	 * "certservices.elementexpress.com".
	 */
	static final String ServicesServerCert= "cert" + Express.ServicesServerLive;
	static final String ServicesHostCert = Express.ServicesServerCert + "." + Express.ServicesDomain;
	static final String ServicesUrlCert="https://"+Express.ServicesHostCert;

	/** The Transaction host fields. */
	static final String TransactionDomain = "elementexpress.com";
	static final String TransactionServerLive="transaction";
	static final String TransactionHostLive = Express.TransactionServerLive + "." + Express.TransactionDomain;
	static final String TransactionNamespace="https://"+Express.TransactionHostLive;
	static final String TransactionUrlLive="https://"+Express.TransactionHostLive;
	static final String TransactionServerCert= "cert" + Express.TransactionServerLive;
	static final String TransactionHostCert = Express.TransactionServerCert + "." + Express.TransactionDomain;
	static final String TransactionUrlCert="https://"+Express.TransactionHostCert;

	/** The Reporting host fields. */
	static final String ReportingDomain = "elementexpress.com";
	static final String ReportingServerLive="reporting";
	static final String ReportingHostLive = Express.ReportingServerLive + "." + Express.ReportingDomain;
	static final String ReportingNamespace="https://"+Express.ReportingHostLive;
	static final String ReportingUrlLive="https://"+Express.ReportingHostLive;
	static final String ReportingServerCert= "cert" + Express.ReportingServerLive;
	static final String ReportingHostCert = Express.ReportingServerCert + "." + Express.ReportingDomain;
	static final String ReportingUrlCert="https://"+Express.ReportingHostCert;

	/** The Hosted Payments host fields. */
	static final String HostedPaymentsDomain = "hostedpayments.com";
	static final String HostedPaymentsHostLive="transaction."+Express.HostedPaymentsDomain;
	static final String HostedPaymentsUrlLive="https://"+Express.HostedPaymentsHostLive;
	static final String HostedPaymentsHostCert="certtransaction."+Express.HostedPaymentsDomain+"/mobile";
	static final String HostedPaymentsUrlCert="https://"+Express.HostedPaymentsHostCert;
	static final String HostedPaymentsReturnUrl="https://localhost/HostedPaymentsResponse";

	/**
	 * Gets the version.
	 *
	 * @return the version
	 */
	public static String getVersion()
	{
		return Express.version;
	}
	
	/** The testCertification indicator. */
	private boolean testCertification;
	
	/**
	 * Gets the test certification indicator.
	 *
	 * @return - true if should be sent to certification server/false if should go to live
	 */
	public boolean isTestCertification()
	{
		return this.testCertification;
	}

	/**
	 * Sets the test certification indicator.
	 *
	 * @param testCertification - possible values: true if certification system should be used / false if live system should be used
	 */
	public void setTestCertification(boolean testCertification)
	{
		this.testCertification = testCertification;
	}
	
	/**
	 * The request message.
	 */
	@ElementUnion
	(
		{
			// The element name selects the class when reading, and the class selects the name when
			// writing. Each name must therefore match the root element the server uses.
			@Element(name = "AccountTokenActivate", type = AccountTokenActivateMessage.class),
			@Element(name = "AccountTokenCreate", type = AccountTokenCreateMessage.class),
			@Element(name = "BatchClose", type = BatchCloseMessage.class),
			@Element(name = "BatchItemQuery", type = BatchItemQueryMessage.class),
			@Element(name = "BatchTotalsQuery", type = BatchTotalsQueryMessage.class),
			@Element(name = "CreditCardAVSOnly", type = CreditCardAVSOnlyMessage.class),
			@Element(name = "CreditCardAdjustment", type = CreditCardAdjustmentMessage.class),
			@Element(name = "CreditCardAuthorization", type = CreditCardAuthorizationMessage.class),
			@Element(name = "CreditCardIncrementalAuthorization", type = CreditCardIncrementalAuthorizationMessage.class),
			@Element(name = "CreditCardAuthorizationCompletion", type = CreditCardAuthorizationCompletionMessage.class),
			@Element(name = "CreditCardCredit", type = CreditCardCreditMessage.class),
			@Element(name = "CreditCardForce", type = CreditCardForceMessage.class),
			@Element(name = "CreditCardReturn", type = CreditCardReturnMessage.class),
			@Element(name = "CreditCardReversal", type = CreditCardReversalMessage.class),
			@Element(name = "CreditCardSale", type = CreditCardSaleMessage.class),
			@Element(name = "CreditCardVoid", type = CreditCardVoidMessage.class),
			@Element(name = "DebitCardReturn", type = DebitCardReturnMessage.class),
			@Element(name = "DebitCardReversal", type = DebitCardReversalMessage.class),
			@Element(name = "DebitCardSale", type = DebitCardSaleMessage.class),
			@Element(name = "CheckSale", type = CheckSaleMessage.class),
			@Element(name = "CheckCredit", type = CheckCreditMessage.class),
			@Element(name = "CheckVerification", type = CheckVerificationMessage.class),
			@Element(name = "CheckReturn", type = CheckReturnMessage.class),
			@Element(name = "CheckVoid", type = CheckVoidMessage.class),
			@Element(name = "CheckReversal", type = CheckReversalMessage.class),
			@Element(name = "HealthCheck", type = HealthCheckMessage.class),
			@Element(name = "TimeCheck", type = TimeCheckMessage.class),
			@Element(name = "TransactionSetup", type = TransactionSetupMessage.class),
			@Element(name = "BINQuery", type = BINQueryMessage.class),
			@Element(name = "CreditCardBalanceInquiry", type = CreditCardBalanceInquiryMessage.class),
			@Element(name = "TransactionSetupExpire", type = TransactionSetupExpireMessage.class),
			@Element(name = "TransactionQuery", type = TransactionQueryMessage.class),
			@Element(name = "PaymentAccountCreate", type = PaymentAccountCreateMessage.class),
			@Element(name = "PaymentAccountUpdate", type = PaymentAccountUpdateMessage.class),
			@Element(name = "PaymentAccountDelete", type = PaymentAccountDeleteMessage.class),
			@Element(name = "PaymentAccountQuery", type = PaymentAccountQueryMessage.class),
			@Element(name = "PaymentAccountAutoUpdate", type = PaymentAccountAutoUpdateMessage.class),
			@Element(name = "PaymentAccountCreateWithTransID", type = PaymentAccountCreateWithTransIDMessage.class),
			@Element(name = "PaymentAccountQueryRecordCount", type = PaymentAccountQueryRecordCountMessage.class),
			@Element(name = "PaymentAccountQueryTokenReport", type = PaymentAccountQueryTokenReportMessage.class),
		}
	)
	private Message requestMessage;

	/**
	 * Gets the request message.
	 *
	 * @return the request message
	 */
	public Message getRequestMessage()
	{
		return this.requestMessage;
	}

	/**
	 * Sets the request message.
	 *
	 * @param requestMessage the new request message
	 */
	public void setRequestMessage(Message requestMessage)
	{
		this.requestMessage = requestMessage;
	}

	/**
	 * The response message.
	 */
	@ElementUnion
	(
		{
			// SendThread.run() resolves response root names to classes by name. A new response
			// type needs both an entry here and a class named after its root element plus
			// "Message".
			@Element(name = "Response", type = ResponseMessage.class),
			@Element(name = "AccountTokenActivateResponse", type = AccountTokenActivateResponseMessage.class),
			@Element(name = "AccountTokenCreateResponse", type = AccountTokenCreateResponseMessage.class),
			@Element(name = "BatchCloseResponse", type = BatchCloseResponseMessage.class),
			@Element(name = "BatchItemQueryResponse", type = BatchItemQueryResponseMessage.class),
			@Element(name = "BatchTotalsQueryResponse", type = BatchTotalsQueryResponseMessage.class),
			@Element(name = "CreditCardAVSOnlyResponse", type = CreditCardAVSOnlyResponseMessage.class),
			@Element(name = "CreditCardAdjustmentResponse", type = CreditCardAdjustmentResponseMessage.class),
			@Element(name = "CreditCardAuthorizationResponse", type = CreditCardAuthorizationResponseMessage.class),
			@Element(name = "CreditCardIncrementalAuthorizationResponse", type = CreditCardIncrementalAuthorizationResponseMessage.class),
			@Element(name = "CreditCardAuthorizationCompletionResponse", type = CreditCardAuthorizationCompletionResponseMessage.class),
			@Element(name = "CreditCardCreditResponse", type = CreditCardCreditResponseMessage.class),
			@Element(name = "CreditCardForceResponse", type = CreditCardForceResponseMessage.class),
			@Element(name = "CreditCardReturnResponse", type = CreditCardReturnResponseMessage.class),
			@Element(name = "CreditCardReversalResponse", type = CreditCardReversalResponseMessage.class),
			@Element(name = "CreditCardSaleResponse", type = CreditCardSaleResponseMessage.class),
			@Element(name = "CreditCardVoidResponse", type = CreditCardVoidResponseMessage.class),
			@Element(name = "DebitCardReturnResponse", type = DebitCardReturnResponseMessage.class),
			@Element(name = "DebitCardReversalResponse", type = DebitCardReversalResponseMessage.class),
			@Element(name = "DebitCardSaleResponse", type = DebitCardSaleResponseMessage.class),
			@Element(name = "CheckSaleResponse", type = CheckSaleResponseMessage.class),
			@Element(name = "CheckCreditResponse", type = CheckCreditResponseMessage.class),
			@Element(name = "CheckVerificationResponse", type = CheckVerificationResponseMessage.class),
			@Element(name = "CheckReturnResponse", type = CheckReturnResponseMessage.class),
			@Element(name = "CheckVoidResponse", type = CheckVoidResponseMessage.class),
			@Element(name = "CheckReversalResponse", type = CheckReversalResponseMessage.class),
			@Element(name = "HealthCheckResponse", type = HealthCheckResponseMessage.class),
			@Element(name = "TimeCheckResponse", type = TimeCheckResponseMessage.class),
			@Element(name = "TransactionSetupResponse", type = TransactionSetupResponseMessage.class),
			@Element(name = "BINQueryResponse", type = BINQueryResponseMessage.class),
			@Element(name = "CreditCardBalanceInquiryResponse", type = CreditCardBalanceInquiryResponseMessage.class),
			@Element(name = "TransactionSetupExpireResponse", type = TransactionSetupExpireResponseMessage.class),
			@Element(name = "TransactionQueryResponse", type = TransactionQueryResponseMessage.class),
			@Element(name = "PaymentAccountCreateResponse", type = PaymentAccountCreateResponseMessage.class),
			@Element(name = "PaymentAccountUpdateResponse", type = PaymentAccountUpdateResponseMessage.class),
			@Element(name = "PaymentAccountDeleteResponse", type = PaymentAccountDeleteResponseMessage.class),
			@Element(name = "PaymentAccountQueryResponse", type = PaymentAccountQueryResponseMessage.class),
			@Element(name = "PaymentAccountAutoUpdateResponse", type = PaymentAccountAutoUpdateResponseMessage.class),
			@Element(name = "PaymentAccountCreateWithTransIDResponse", type = PaymentAccountCreateWithTransIDResponseMessage.class),
			@Element(name = "PaymentAccountQueryRecordCountResponse", type = PaymentAccountQueryRecordCountResponseMessage.class),
			@Element(name = "PaymentAccountQueryTokenReportResponse", type = PaymentAccountQueryTokenReportResponseMessage.class),
			@Element(name = "HostedPaymentsResponse", type = HostedPaymentsResponseMessage.class),
		}
	)
	private Message responseMessage;

	/**
	 * Gets the response message.
	 *
	 * @return the response message
	 */
	public Message getResponseMessage()
	{
		return this.responseMessage;
	}

	/**
	 * Sets the response message.
	 *
	 * @param responseMessage the new response message
	 */
	public void setResponseMessage(Message responseMessage) 
	{
		this.responseMessage = responseMessage;
	}
	
	/**
	 * Checks if the URL is a Hosted Payments URL.
	 *
	 * @param url the URL
	 * @return true, if is Hosted Payments URL
	 * @throws MalformedURLException 
	 */
	public static boolean isHostedPaymentsUrl(String url) throws MalformedURLException
	{
		// A string that is not a URL throws MalformedURLException rather than returning false.
		return Express.isHostedPaymentsUrl(new URL(url));
	}

	/**
	 * Checks if the URL is a Hosted Payments URL.
	 *
	 * @param url the URL
	 * @return true, if is Hosted Payments URL
	 */
	public static boolean isHostedPaymentsUrl(URL url)
	{
		boolean ret = false;
		try
		{
			// Only the host parts are compared, case-insensitively. Scheme, port and path are
			// ignored, so the "/mobile" path in the certification URL plays no part. Both live and
			// certification hosts match, whatever testCertification is set to.
			if (url.getHost().equalsIgnoreCase(new URL(Express.HostedPaymentsUrlCert).getHost())
			||  url.getHost().equalsIgnoreCase(new URL(Express.HostedPaymentsUrlLive).getHost()))
			{
				ret = true;
			}
		}
		catch (MalformedURLException mue)
		{
			ret = false;
		}
		return ret;
	}

	
	/**
	 * Instantiates a new express.
	 */
	public Express()
	{
	}
	
	/**
	 * Instantiates a new express.
	 *
	 * @param hpUrl the Hosted Payments URL
	 * @throws MalformedURLException 
	 */
	public Express(String hpUrl) throws MalformedURLException
	{
		this(new URL(hpUrl), (Listener)null);
	}
	
	/**
	 * Instantiates a new express.
	 *
	 * @param hpUrl the Hosted Payments URL
	 */
	public Express(URL hpUrl)
	{
		this(hpUrl, (Listener)null);
	}
	
	/**
	 * Instantiates a new express.
	 *
	 * @param hpUrl the Hosted Payments URL
	 * @param listener asynchronous task listener
	 * @throws MalformedURLException 
	 */
	public Express(String hpUrl, Listener listener) throws MalformedURLException
	{
		this(new URL(hpUrl), listener);
	}
	
	/**
	 * Instantiates a new express.
	 *
	 * @param hpUrl the Hosted Payments URL
	 * @param listener asynchronous task listener
	 */
	public Express(URL hpUrl, Listener listener)
	{
		this();
		// testCertification is still false here because no setter can have run yet, so false is
		// always passed.
		this.responseMessage = new HostedPaymentsResponseMessage(hpUrl, this.testCertification);
		if (listener != null)
		{
			if (this.responseMessage == null)
			{
				listener.onError(new ExpressErrorEvent(this, ErrorCode.HostedPaymentsError, "Error parsing Hosted Payments URL"));
			}
			else
			{
				listener.onCompleted(new ExpressCompletedEvent(this, this.responseMessage.getResponse().getType(), this.responseMessage.getResponse()));
			}
		}
	}
	
	/**
	 * Checks the Internet connection to Express.
	 *
	 * @return true - no connection problems detected/false - connection problems detected
	 */
	public boolean checkConnectionToExpress()
	{
		// Probes only the transaction host of the selected system. The reporting and services
		// hosts are not checked.
		return Express.checkConnectionToHost(this.testCertification ? Express.TransactionUrlCert : Express.TransactionUrlLive);
	}

	/**
	 * Checks the Internet connection to server.
	 *
	 * @param server the server
	 * @return true - no connection problems detected/false - connection problems detected
	 */
	public static boolean checkConnectionToHost(String server)
	{
		boolean ret;
		try
		{
			ret = Express.checkConnectionToHost(new URL(server));
		}
		catch (MalformedURLException mue)
		{
			System.out.println(mue.toString());
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Checks the Internet connection to server.
	 *
	 * @param server the server
	 * @return true - no connection problems detected/false - connection problems detected
	 */
	public static boolean checkConnectionToHost(URL server)
	{
    	boolean ret;
		try
		{
			// The probe runs on its own thread, and this call blocks on join() until it ends.
			// join() also makes the probe's write to ret visible here. An interrupt while waiting
			// returns false.
			CheckConnectionThread cct = new CheckConnectionThread(server);
			Thread t = new Thread(cct);
			t.start();
			t.join();
			ret = cct.ret;
		}
		catch (InterruptedException ie)
		{
			System.out.println(ie.toString());
			ret = false;
		}
    	return ret;
	}

	/**
	 * Sends the request message to Express.
	 *
	 * @param listener asynchronous task listener
	 * @throws IllegalArgumentException - if argument <em>listener</em> is null
	 */
	public void sendRequest(Listener listener)
		throws IllegalArgumentException
	{
		// Default: 10000 ms timeout and no automatic reversal.
		this.sendRequest(10000, false, listener);
	}
	
	/**
	 * Sends the request message to Express with a connection timeout.
	 *
	 * @param timeout connection timeout in milliseconds
	 * @param listener asynchronous task listener
	 * @throws IllegalArgumentException - if argument <em>listener</em> is null
	 */
	public void sendRequest(int timeout, Listener listener)
		throws IllegalArgumentException
	{
		this.sendRequest(timeout, false, listener);
	}
	
	/**
	 * Sends the request message to Express with a connection timeout and option to automatically send a reversal.
	 *
	 * @param timeout the timeout
	 * @param sendAutoReversal the send auto reversal
	 * @param listener asynchronous task listener
	 * @throws IllegalArgumentException - if argument <em>listener</em> is null
	 */
	public void sendRequest(int timeout, boolean sendAutoReversal, Listener listener)
		throws IllegalArgumentException
	{
		// listener is required here, unlike the Hosted Payments constructors, where a null
		// listener just skips the callback.
		if (listener == null)
		{
			throw new IllegalArgumentException("Argument 'listener' must not be null!");
		}
		else
		{
			// Returns at once. The listener is called on the new worker thread, never on the
			// caller's thread.
			new Thread(new SendThread(this, timeout, sendAutoReversal, listener)).start();
		}
	}
	
	/**
	 * Send thread used by sendRequest() methods.
	 */
	private class SendThread implements Runnable
	{
		/** The Express. */
		private Express express;
		/** The connection timeout in milliseconds. */
		private int timeout;
		/** The indicator for automatically sending a reversal transaction if the transaction cannot be sent successfully. */
		private boolean autoReversal;
		/** The asynchronous task listener. */
		private Listener listener;
		
		/**
		 * Instantiates a new SendThread.
		 *
		 * @param express Express
		 * @param timeout connection timeout in milliseconds
		 * @param autoReversal whether a reversal transaction is sent automatically
		 * @param listener asynchronous task listener
		 */
		SendThread(Express express, int timeout, boolean autoReversal, Listener listener)
		{
			this.express = express;
			this.timeout = timeout;
			this.autoReversal = autoReversal;
			this.listener = listener;
		}
		
		/**
		 * Determines if request message type requires a reversal.
		 *
		 * @param msg request message
		 * @return reversal request class or null if request message type does not require a reversal
		 */
		private Class<?> shouldReverse(Message msg)
		{
			// Sales, returns, credits, forces and authorizations map to the reversal class of
			// their card or check family. Every other type returns null and is never reversed
			// automatically, including voids and queries.
			Class<?> ret;
			if (   CreditCardSaleMessage.class.isInstance(express.requestMessage)
				|| CreditCardAuthorizationMessage.class.isInstance(express.requestMessage)
				|| CreditCardForceMessage.class.isInstance(express.requestMessage)
				|| CreditCardCreditMessage.class.isInstance(express.requestMessage)
				|| CreditCardReturnMessage.class.isInstance(express.requestMessage)
			 )
			{
					ret = CreditCardReversalMessage.class;
			}
			else if (   DebitCardSaleMessage.class.isInstance(express.requestMessage)
					 || DebitCardReturnMessage.class.isInstance(express.requestMessage)
			)
			{
				ret = DebitCardReversalMessage.class;
			}
			else if (   CheckSaleMessage.class.isInstance(express.requestMessage)
				     || CheckCreditMessage.class.isInstance(express.requestMessage)
				     || CheckReturnMessage.class.isInstance(express.requestMessage)
			)
			{
				ret = CheckReversalMessage.class;
			}
			else
			{
				ret = null;
			}
			return ret;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run()
		{
			boolean needsReversal = false;
			ErrorCode eCode = null;
			String eMess = null;
			try
			{
				HttpPost req;
				// TransactionQuery goes to the reporting host and the PaymentAccount requests go
				// to the services host. Everything else goes to the transaction host. xmlns is set
				// to match, always as the live URL; only the POST target changes in certification
				// mode.
				if (TransactionQueryMessage.class.isInstance(express.requestMessage))
				{
					express.requestMessage.xmlns = Express.ReportingNamespace;
					req = new HttpPost(express.testCertification ? Express.ReportingUrlCert : Express.ReportingUrlLive);
				}
				else if (   PaymentAccountCreateMessage.class.isInstance(express.requestMessage)
						 || PaymentAccountUpdateMessage.class.isInstance(express.requestMessage)
						 || PaymentAccountDeleteMessage.class.isInstance(express.requestMessage)
						 || PaymentAccountQueryMessage.class.isInstance(express.requestMessage)
						 || PaymentAccountAutoUpdateMessage.class.isInstance(express.requestMessage)
						 || PaymentAccountCreateWithTransIDMessage.class.isInstance(express.requestMessage)
						 || PaymentAccountQueryRecordCountMessage.class.isInstance(express.requestMessage)
						 || PaymentAccountQueryTokenReportMessage.class.isInstance(express.requestMessage)
				)
				{
					express.requestMessage.xmlns = Express.ServicesNamespace;
					req = new HttpPost(express.testCertification ? Express.ServicesUrlCert : Express.ServicesUrlLive);
				}
				else
				{
					express.requestMessage.xmlns = Express.TransactionNamespace;
					req = new HttpPost(express.testCertification ? Express.TransactionUrlCert : Express.TransactionUrlLive);
				}
				// The library name and version are appended with "~" for the wire copy only. For
				// example, "MyApp" and "2.1" are sent as "MyApp~EPS Android" and "2.1~0.0.1". The
				// caller's Application is put back right after serialization.
				Application a = express.requestMessage.getApplication();
				if (a != null)
				{
					express.requestMessage.setApplication(
							new Application(a.getApplicationID(),
											a.getApplicationName() + "~" + Express.name,
											a.getApplicationVersion() + "~" + Express.version));
				}
				// Format(0) writes the XML without indentation. The same serializer later reads
				// the response.
				Serializer ser = new Persister(new ExpressMatcher(), new Format(0));
				ByteArrayOutputStream serMsg = new ByteArrayOutputStream();
				ser.write(express.requestMessage, serMsg);
				express.requestMessage.setApplication(a);
				HttpParams httpParameters = new BasicHttpParams();
				// The timeout, in milliseconds, bounds both the connect and each wait for data on
				// the socket.
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
				HttpConnectionParams.setSoTimeout(httpParameters, timeout);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				ByteArrayEntity basic = new ByteArrayEntity(serMsg.toByteArray());
				basic.setContentType("text/xml");
				req.setEntity(basic);
				// Set only after serialization, just before the POST. From here on the host may
				// already have processed the request, so any later failure counts as possibly
				// needing a reversal: an exception, a non-200 status or an unreadable body.
				// Failures before this point never do.
				needsReversal = true;
				HttpResponse rsp = httpClient.execute(req);
				if (rsp == null)
				{
					eCode = ErrorCode.SendReceiveError;
					eMess = "HTTP response is null";
				}
				else if (rsp.getStatusLine().getStatusCode() != 200)
				{
					eCode = ErrorCode.StatusCodeError;
					eMess = "HTTP response is error: " + rsp.getStatusLine().getReasonPhrase();
				}
				else
				{
					String resp = EntityUtils.toString(rsp.getEntity());
					if (resp == null)
					{
						eCode = ErrorCode.DecodeError;
						eMess = "HTTP response entity is null";
					}
					else
					{
						// The raw text of these elements is cut out before parsing and kept by
						// name, so the deserializer never parses their contents. It is handed back
						// as plain strings further down.
						Map<String, String> xmlStripFieldData = new HashMap<String, String>();
						for (String n : Express.xmlStripFieldNames)
						{
							int s = resp.indexOf("<" + n + ">");
							if (s >= 0)
							{
								// Moves s past the opening tag. For "QueryData" (9 characters) it
								// skips 9 + 2 = 11 characters, covering the "<" and ">". Only the
								// first occurrence of each name is handled. The opening and
								// closing tags stay in resp with nothing between them. A missing
								// closing tag leaves e at -1, so substring throws and the error is
								// reported as Unknown.
								s += n.length() + 1 + 1;
								int e = resp.indexOf("</" + n + ">", s);
								xmlStripFieldData.put(n, resp.substring(s, e));
								resp = resp.substring(0, s) + resp.substring(e);
							}
						}
						// The response type is read from the text between the first '<' and the
						// first space after it. So the root element must be the first tag and
						// carry at least one attribute. For "<CreditCardSaleResponse xmlns=..."
						// this gives "CreditCardSaleResponse". With no space after the tag, e is
						// -1 and a DeserializeError is reported.
						int s = -99;
						int e = -99;
						s = resp.indexOf('<');
						if (s < 0 || ((e = resp.indexOf(' ', s + 1)) <= s))
						{
							eCode = ErrorCode.DeserializeError;
							eMess = "Invalid XML response: s=" + Integer.toString(s) + " e=" + Integer.toString(e);
						}
						else
						{
							// The full response text is logged at INFO level, after the stripped
							// fields have been removed.
							Logger.getLogger("global").log(Level.INFO, resp);
							// The root name plus "Message" must name a class in this package, e.g.
							// CreditCardSaleResponseMessage. An unknown name raises
							// ClassNotFoundException, which is reported as DeserializeError.
							Class<?> c = Class.forName(express.getClass().getPackage().getName() + "." + resp.substring(s + 1, e) + "Message");
							express.responseMessage = ser.read(c.asSubclass(Message.class), resp);
							if (express.responseMessage.getResponse() != null)
							{
								// Only a parsed response whose code is neither CommunicationError
								// nor HostError clears the reversal flag. Those two codes and a
								// missing Response element leave it set.
								if (   express.responseMessage.getResponse().getExpressResponseCode() != Response.Code.CommunicationError
								    && express.responseMessage.getResponse().getExpressResponseCode() != Response.Code.HostError)
								{
									needsReversal = false;
									// The stripped fields are put back only on this path, so
									// responses with those two codes never get QueryData or
									// ReportingData.
									if (xmlStripFieldData.size() > 0)
									{
										for (String n : xmlStripFieldData.keySet())
										{
											if (n.equals("QueryData"))
											{
												if (express.responseMessage.getResponse() != null)
												express.responseMessage.getResponse().setQueryData(xmlStripFieldData.get(n));
											}
											else if (n.equals("ReportingData"))
											{
												if (express.responseMessage.getResponse() != null)
												express.responseMessage.getResponse().setReportingData(xmlStripFieldData.get(n));
											}
										}
									}
								}
								// Records the concrete response class for
								// ExpressCompletedEvent.getType(). It is set even when the code is
								// CommunicationError or HostError.
								express.responseMessage.getResponse().setType(c);
								express.responseMessage.getResponse().setTestCertification(express.testCertification);
							}
						}
					}
				}
			}
			catch (ClientProtocolException cpe)
			{
				eCode = ErrorCode.SendReceiveError;
				eMess = cpe.getMessage();
			}
			catch (IOException ioe)
			{
				eCode = ErrorCode.SendReceiveError;
				eMess = ioe.getMessage();
			}
			catch (ClassNotFoundException cnfe)
			{
				eCode = ErrorCode.DeserializeError;
				eMess = cnfe.getMessage();
			}
			catch (Exception e)
			{
				eCode = ErrorCode.Unknown;
				eMess = e.getMessage();
			}
			// needsReversal still true here means the request went out and no usable answer came
			// back.
			if (needsReversal)
			{
				// Without auto reversal, reversible request types report NeedsReversal in place of
				// the original error. Other types keep the error code set above.
				if (!autoReversal)
				{
					if (this.shouldReverse(express.requestMessage) != null)
					{
						eCode = ErrorCode.NeedsReversal;
						eMess = "Transaction needs to be reversed";
					}
				}
				else
				{
					Class<?> reversalClass = this.shouldReverse(express.requestMessage);
					if (reversalClass != null)
					{
						boolean recall = false;
						try
						{
							// The request is replaced by a copy in the matching reversal class and
							// flagged as a System reversal. It is then sent again through run() on
							// this same thread.
							express.requestMessage = express.requestMessage.clone(reversalClass);
							if (express.requestMessage.getTransaction() == null)
							{
								express.requestMessage.setTransaction(new Transaction());
							}
							express.requestMessage.getTransaction().setReversalType(Transaction.ReversalType.System);
							express.responseMessage = null;
							// Clearing autoReversal stops the reversal from reversing itself, so
							// the recursion goes at most one level deep. The reversal gets at
							// least 30000 ms even if the original used the 10000 ms default.
							autoReversal = false;
							if (timeout < 30000)
							{
								timeout = 30000;
							}
							recall = true;
						}
						catch (CloneNotSupportedException  | InstantiationException | IllegalAccessException e)
						{
							// leave recall = false to process the error
						}
						if (recall)
						{
							this.run();
							// Return so the listener is notified only once, by the nested run.
							return;
						}
						else
						{
							eCode = ErrorCode.NeedsReversal;
							eMess = "Transaction needs to be reversed";
						}
					}
				}
			}
			// Any reversal request is reported through onError, including one the caller sent
			// directly. The code is Reversed when it went through and NeedsReversal when it
			// failed, replacing any original error.
			if (   CreditCardReversalMessage.class.isInstance(express.requestMessage)
				|| DebitCardReversalMessage.class.isInstance(express.requestMessage)
				|| CheckReversalMessage.class.isInstance(express.requestMessage))
			{
				if (eCode == null)
				{
					eCode = ErrorCode.Reversed;
					eMess = "Transaction was reversed because of a communication error";
				}
				else
				{
					eCode = ErrorCode.NeedsReversal;
					eMess = "Transaction needs to be reversed";
				}
			}
			if (eCode != null)
			{
				Logger.getLogger("global").log(Level.SEVERE, eMess);
				if (this.listener != null)
				{
					this.listener.onError(express.new ExpressErrorEvent(express, eCode, eMess));
				}
			}
			else if (this.listener != null)
			{
				// Reached only when no error code was set.
				this.listener.onCompleted(express.new ExpressCompletedEvent(express, express.responseMessage.getResponse().getType(), express.responseMessage.getResponse()));
			}
		}
	}
	
	/**
	 * The error codes.
	 */
	public enum ErrorCode
	{
		/** 
		 * None.
		 */
		None,
		/** 
		 * In progress.
		 */
		InProgress,
		/** 
		 * Unknown.
		 */
		Unknown,
		/** 
		 * Reversal sent.
		 */
		Reversed,
		/** 
		 * Reversal needed.
		 */
		NeedsReversal,
		/** 
		 * Serialize Error.
		 */
		SerializeError,
		/** 
		 * Send Receive Error.
		 */
		SendReceiveError,
		/** 
		 * Status Code Error.
		 */
		StatusCodeError,
		/** 
		 * Decode Error.
		 */
		DecodeError,
		/** 
		 * Deserialize Error.
		 */
		DeserializeError,
		/** 
		 * Hosted Payments Cancelled.
		 */
		HostedPaymentsCancelled,
		/** 
		 * Hosted Payments Error.
		 */
		HostedPaymentsError;
		
		/**
		 * Gets the value of this ErrorCode.
		 *
		 * @return int
		 */
		public int getValue()
		{
			// The value is the ordinal, so inserting or reordering constants changes the numbers
			// callers see.
			return this.ordinal();
		}
	}
	
	/**
	 * The boolean types used by XML.
	 */
	public enum BooleanType
	{
		/** 
		 * Null.
		 */
		Null(-1),
		/** 
		 * False.
		 */
		False(0),
		/** 
		 * True.
		 */
		True(1);
		
		/** The boolean type value. */
		private int i;
		
		/**
		 * Instantiates a new BooleanType.
		 *
		 * @param i the boolean type value
		 */
		BooleanType(int i)
		{
			// XML tri-state values: Null is -1, False 0, True 1.
			this.i = i;
		}
		
		/**
		 * Gets the value of this BooleanType.
		 *
		 * @return int
		 */
		int getValue()
		{
			return this.i;
		}
	}
	
	/** The XML field names to be removed from the XML responses before they are parsed. */
	static final String[] xmlStripFieldNames = { "QueryData", "ReportingData" };
	
	/**
	 * Asynchronous express listener.
	 */
	public interface Listener extends EventListener
	{
		/**
		 * Completed listening method.
		 *
		 * @param ece event data.
		 */
		public void onCompleted(ExpressCompletedEvent ece);

		/**
		 * Error listening method.
		 *
		 * @param eee event data.
		 */
		public void onError(ExpressErrorEvent eee);
	}
	
	/**
	 * Completed event data.
	 */
	public class ExpressCompletedEvent extends EventObject
	{
		private static final long serialVersionUID = -4317438393285817336L;

		/** Response message. */
		private Class<?> type = null;
		
		/** Response property. */
		private Response response = null;
		
		/**
		 * Instantiates a new express completed event.
		 *
		 * @param express source express
		 * @param type response type
		 * @param response response
		 */
		private ExpressCompletedEvent(Express express, Class<?> type, Response response)
		{
			super(express);
			this.type = type;
			this.response = response;
		}
		
		/**
		 * Gets the type.
		 *
		 * @return the type
		 */
		public Class<?> getType()
		{
			return this.type;
		}
		
		/**
		 * Gets the response.
		 *
		 * @return the response
		 */
		public Response getResponse()
		{
			return this.response;
		}
	}
	
	/**
	 * Error event data.
	 */
	public class ExpressErrorEvent extends EventObject
	{
		private static final long serialVersionUID = 8976029872413058095L;

		/** The error code. */
		private ErrorCode error;
		
		/** The error description */
		private String description;
		
		/**
		 * Instantiates a new express error event.
		 *
		 * @param express source express
		 * @param error error code
		 * @param description additional information relating to the error
		 */
		private ExpressErrorEvent(Express express, ErrorCode error, String description)
		{
			super(express);
			this.error = error;
			this.description = description;
		}
		
		/**
		 * Gets the error code property.
		 *
		 * @return error code
		 */
		public ErrorCode getError()
		{
			return this.error;
		}
		
		/**
		 * Gets the error description property.
		 *
		 * @return additional information relating to the error
		 */
		public String getDescription()
		{
			return this.description;
		}
	}

	/**
	 * Check connection thread used by checkConnectionToHost() methods.
	 */
	private static class CheckConnectionThread implements Runnable
	{
		private URL host;
		private boolean ret;
		
		CheckConnectionThread(URL host)
		{
			this.host = host;
			this.ret = false;
		}
	
		public void run()
		{
			Socket socket = null;
			this.ret = false;
			try
			{
				socket = new Socket();
				// This is only a TCP connect to port 443 of the URL's host, with a 3000 ms connect
				// timeout. The URL's scheme, port and path are ignored, and no TLS or HTTP
				// exchange takes place. Name lookup happens in the InetSocketAddress constructor,
				// before the timeout starts.
				socket.connect(new InetSocketAddress(host.getHost(), 443), 3000);
				this.ret = true;
			} catch (UnknownHostException uhe) {
				this.ret = false;
				System.out.println(uhe.toString());
			} catch (IOException ioe) {
				this.ret = false;
				System.out.println(ioe.toString());
			} catch (Exception e) {
				this.ret = false;
				System.out.println(e.toString());
			} finally {
	            // The socket is closed on every path, including a failed connect.
	            if (socket != null) {
	                try {
	                	socket.close();
	                } catch (IOException ioe) {
	    				System.out.println(ioe.toString());
	                }
	            }
			}
		}
	}
	
	/**
	 * Clones this express.
	 * @return clone of this express
	 * @throws CloneNotSupportedException
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		// A shallow copy: the clone shares the same request and response message objects.
		Express ret = new Express();
		ret.testCertification = this.testCertification;
		ret.requestMessage = this.requestMessage;
		ret.responseMessage = this.responseMessage;
		return ret;
	}
}
