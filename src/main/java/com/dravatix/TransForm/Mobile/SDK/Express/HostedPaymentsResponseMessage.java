/*
 * Turns the query string of a Hosted Payments return URL into a Response and attaches it to this
 * message. The response starts as HostedPaymentsError. Each recognised key=value pair then updates
 * it, creating the Card, Transaction, TransactionSetup or PaymentAccount child only when one of
 * its keys appears. Pairs are applied in query order, so a later pair overwrites an earlier one.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import java.net.URL;

import org.simpleframework.xml.Root;

/**
 * Hosted Payments Response
 */
@Root(name = "HostedPaymentsResponse", strict = false)
public final class HostedPaymentsResponseMessage extends Message
{
    public HostedPaymentsResponseMessage() { super(); }

    /**
     * Builds the response from the query parameters of the Hosted Payments return URL.
     */
    public HostedPaymentsResponseMessage(final URL hostedPaymentsReturnUrl, final boolean testCertification) {
            this();

            final Response response = new Response();
            response.setType(this.getClass());
            response.setTestCertification(testCertification);

            if (hostedPaymentsReturnUrl == null) {
                response.setExpressResponseCode(Response.Code.HostedPaymentsError);
                response.setExpressResponseMessage("Hosted Payments return URL is null");
            } else if (hostedPaymentsReturnUrl.getQuery() == null) {
                response.setExpressResponseCode(Response.Code.HostedPaymentsError);
                response.setExpressResponseMessage("Hosted Payments return URL query is null");
            } else {
                // A URL that has a query still starts as an error, so a query with none of the
                // expected keys ends as HostedPaymentsError with "Unknown error".
                response.setExpressResponseCode(Response.Code.HostedPaymentsError);
                response.setExpressResponseMessage("Unknown error");

                // Values are used as they appear in the raw query, with no percent-decoding here.
                // A value containing '=' is cut at that character, because only items[1] is read.
                final String[] pairs = hostedPaymentsReturnUrl.getQuery().split("&");

				for (String s : pairs) {
					final String[] items = s.split("=");
					// A key with no value, such as "TipAmount=" which splits to one item, is
					// skipped. ExpressResponseCode is let through anyway, and reading a missing
					// value gives null, so "ExpressResponseCode=" leaves the code null.
					if (items.length < 2 && !items[0].equalsIgnoreCase("ExpressResponseCode")) {
						continue;
					}
					if (items[0].equalsIgnoreCase("HostedPaymentStatus")) {
						// Only a Cancelled status changes the response, and other status values
						// are ignored. A later ExpressResponseCode pair can still overwrite the
						// code set here.
						if (items[1].equalsIgnoreCase("Cancelled")) {
							response.setExpressResponseCode(Response.Code.HostedPaymentsCancelled);
							response.setExpressResponseMessage(items[1]);
                        }
					} else if (items[0].equalsIgnoreCase("TransactionSetupID")) {
						// The setup ID is copied into both TransactionSetup and Transaction, and
						// either one is created first if it is missing.
						if (response.getTransactionSetup() == null) {
							response.setTransactionSetup(new TransactionSetup());
                        }
						response.getTransactionSetup().setTransactionSetupID(items[1]);

						if (response.getTransaction() == null) {
							response.setTransaction(new Transaction());
                        }
						response.getTransaction().setTransactionSetupID(items[1]);
					} else if (items[0].equalsIgnoreCase("TransactionID")) {
						if (response.getTransaction() == null) {
							response.setTransaction(new Transaction());
                        }
						response.getTransaction().setTransactionID(items[1]);
					} else if (items[0].equalsIgnoreCase("ExpressResponseCode")) {
						// The code is matched by Response.Code's getValue if that enum has one,
						// otherwise by ordinal. Text that matches nothing sets the code to null.
						final EnumTransform et = new EnumTransform(Response.Code.class);
						response.setExpressResponseCode((Response.Code)et.read(items.length > 1 ? items[1] : null));
					} else if (items[0].equalsIgnoreCase("ExpressResponseMessage")) {
						response.setExpressResponseMessage(items[1]);
					} else if (items[0].equalsIgnoreCase("AVSResponseCode")) {
						if (response.getCard() == null) {
							response.setCard(new Card());
                        }
						response.getCard().setAVSResponseCode(items[1]);
					} else if (items[0].equalsIgnoreCase("CVVResponseCode")) {
						if (response.getCard() == null) {
							response.setCard(new Card());
                        }
						response.getCard().setCVVResponseCode(items[1]);
					} else if (items[0].equalsIgnoreCase("ApprovalNumber")) {
						if (response.getTransaction() == null) {
							response.setTransaction(new Transaction());
                        }
						response.getTransaction().setApprovalNumber(items[1]);
					} else if (items[0].equalsIgnoreCase("LastFour")) {
						if (response.getCard() == null) {
							response.setCard(new Card());
                        }
						// Only the last four digits arrive, so the stored card number is masked
						// with twelve asterisks in front: "1234" becomes "************1234".
						response.getCard().setCardNumber("************" + items[1]);
					} else if (items[0].equalsIgnoreCase("ValidationCode")) {
						if (response.getTransactionSetup() == null) {
							response.setTransactionSetup(new TransactionSetup());
                        }
						response.getTransactionSetup().setValidationCode(items[1]);
					} else if (items[0].equalsIgnoreCase("CardLogo")) {
						if (response.getCard() == null) {
							response.setCard(new Card());
                        }
						response.getCard().setCardLogo(items[1]);
					} else if (items[0].equalsIgnoreCase("ApprovedAmount")) {
						if (response.getTransaction() == null) {
							response.setTransaction(new Transaction());
                        }
						response.getTransaction().setApprovedAmount(new BigDecimalTransform().read(items[1]));
					} else if (items[0].equalsIgnoreCase("ServicesID")) {
						// Apart from the code and message, ServicesID is the only key stored on
						// the Response itself rather than on a child object.
						response.setServicesID(items[1]);
					} else if (items[0].equalsIgnoreCase("PaymentAccountID")) {
						if (response.getPaymentAccount() == null) {
							response.setPaymentAccount(new PaymentAccount());
                        }
						response.getPaymentAccount().setPaymentAccountID(items[1]);
					} else if (items[0].equalsIgnoreCase("CommercialCardResponseCode")) {
						if (response.getTransaction() == null) {
							response.setTransaction(new Transaction());
                        }
						response.getTransaction().setCommercialCardResponseCode(items[1]);
					} else if (items[0].equalsIgnoreCase("TipAmount")) {
						if (response.getTransaction() == null) {
							response.setTransaction(new Transaction());
                        }
						response.getTransaction().setTipAmount(new BigDecimalTransform().read(items[1]));
					}
                }
            }

            // Runs on every path, including a null URL, so this message always ends up holding a
            // Response.
            this.setResponse(response);
    }
}
