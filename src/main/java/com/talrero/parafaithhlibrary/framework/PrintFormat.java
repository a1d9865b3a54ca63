/*
 * Builds receipt text for a printer, mostly as CPCL labels: each label opens with a '!' line whose
 * fourth number is the label height in dots and whose last number is the print quantity, and
 * closes with PRINT. The two card receipt methods share one shape: a site header from
 * getPrintableSiteInfo, a masked merchant id, then one of three bodies picked by the DTO's capture
 * status. Swipe and EMV bodies are plain CRLF text, and any other status gets stacked CPCL labels.
 * The transaction receipt builders stack labels of fixed height. getTrxReceiptCpclString reads
 * trxReceiptTableLength only after getDisplayableProductName may have changed it, and that field
 * keeps its value between calls on the same instance. getTrxReceiptCecCpclString returns a signed
 * and an unsigned variant, and the demonstration method joins both variants into one string.
 */
package com.talrero.parafaithhlibrary.framework;

import com.talrero.parafaithhlibrary.transaction.CCTransactionsPGWDTO;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * PrintFormat.java - Builds the receipt strings sent to the printer.
 */
public class PrintFormat {

    public static int RECEIPT_WIDTH;
    public static final int RECEIPT_HEIGHT = -1;
    public static final String TRX_RECEIPT = "TrxReceipt";
    public static final String MERCHANT_RECEIPT = "MerchantReceipt";
    public static final String CUSTOMER_RECEIPT = "CustomerReceipt";

    /**
     * These three texts are compared with the DTO's capture status by case-sensitive String.equals
     * to choose a receipt body. A status that matches none of them, 'emv contact' for example,
     * falls to the CPCL branch of both card receipt methods.
     */
    public static final String CAPTURE_STATUS_NON_EMV = "Swipe (non emv)";
    public static final String CAPTURE_STATUS_EMV_CONTACT = "EMV Contact";
    public static final String CAPTURE_STATUS_CONTACTLESS = "Contactless";

    /**
     * A standalone CPCL label, 50 dots tall, holding one centred dashed rule.
     * getTrxReceiptCpclString and the demonstration receipt put it before and after their content
     * as a separator. Inside getPrintableSiteInfo a local variable of the same name hides this
     * field.
     */
    String line = "! 0 0 0 50 1\r\n" +
            "CENTER\r\n" +
            "TEXT 7 0 10 20\r\n" +
            "------------------------------------\r\n" +
            "PRINT\r\n";

    /**
     * Height in dots of the product table label built in getTrxReceiptCpclString. It starts at 80,
     * and getDisplayableProductName raises it to 130 when a product name wraps onto a second row.
     * No method in this class sets it back to 80, so later calls on the same instance keep 130
     * even for short names.
     */
    public int trxReceiptTableLength = 80;

    /**
     * This method should return receipt string for credit card payment
     */

    public String getCreditCardReceipt(String siteName,
                                       String siteAddress,
                                       String date,
                                       String time,
                                       String hostName,
                                       String terminal,
                                       String transactionAmount,
                                       String tipAmount,
                                       String grandTotal,
                                       String cCardAccountNo,
                                       String invoiceNumber,
                                       String transactionStatus,
                                       String approvalNumber,
                                       CCTransactionsPGWDTO ccTransactionsPGWDTO,
                                       String cardHolderName, boolean isMerchant, String merchantId) {

        int headderHight = 10;

        // Builds a merchant copy or a customer copy of a card sale receipt. The site name and
        // address become one to three header lines, each ended by CRLF. The body is chosen by the
        // capture status: swipe and the two EMV statuses produce labelled plain-text lines, and
        // any other status produces CPCL labels. The method reads its arguments and the DTO and
        // writes no field.
        String[] siteInfo = getPrintableSiteInfo(siteName, siteAddress);
        // Only the last four characters stay readable, so 123456789 prints as XXXXX6789. The
        // masked id is computed up front, but only the swipe and EMV bodies print it.
        String maskedMerchantId = maskMerchantIdExceptLastFourDigits(merchantId);


        String siteInfoString;
        // getPrintableSiteInfo returns one to three entries (the name plus at most two address
        // lines), so these three branches cover every result, and each entry gets its own CRLF.
        if (siteInfo.length == 3) {
            headderHight += 90;
            siteInfoString = siteInfo[0] + "\r\n" + siteInfo[1] + "\r\n" + siteInfo[2] + "\r\n";
        } else if (siteInfo.length == 2) {
            headderHight += 60;
            siteInfoString = siteInfo[0] + "\r\n" + siteInfo[1] + "\r\n";
        } else {
            headderHight += 30;
            siteInfoString = siteInfo[0] + "\r\n";
        }


        // The fifteen spaces are prepended to the joined string, so only the first header line is
        // indented. The extra CRLF leaves a blank line under the header.
        String receiptHeadder = "               " + siteInfoString + "\r\n";

        String transactionDetails;
        String signatureDetails;
        String finalReceiptStringWithSignatureCpclString;

        // String.equals is case-sensitive, so the status must match the constant exactly. A null
        // capture status throws NullPointerException here, before any branch is chosen.
        if (ccTransactionsPGWDTO.getCaptureStatus().equals(CAPTURE_STATUS_NON_EMV)) {

            transactionDetails = "Merchant ID :" + maskedMerchantId + "\r\n";
            // Date and time are joined by a literal 'T' with no spaces. Neither value is formatted
            // here, so the caller must pass both parts ready to print.
            transactionDetails = transactionDetails + "Transaction Date :" + date + "T" + time + "\r\n";
            transactionDetails = transactionDetails + "Transaction Type :" + ccTransactionsPGWDTO.getTranCode() + "\r\n";
            transactionDetails = transactionDetails + "Invoice Number :" + invoiceNumber + "\r\n";
            transactionDetails = transactionDetails + "Authorization :" + ccTransactionsPGWDTO.getAuthCode() + "\r\n";
            // The 'Card Type' value comes from the DTO's user trace data, not from a dedicated
            // card type field.
            transactionDetails = transactionDetails + "Card Type :" + ccTransactionsPGWDTO.getUserTraceData() + "\r\n";
            // cardHolderName must not be null, because isEmpty is called on it. An empty name
            // drops the whole line instead of printing a bare label.
            if (!cardHolderName.isEmpty()) {
                transactionDetails = transactionDetails + "Card Holder Name :" + cardHolderName + "\r\n";
            }
            transactionDetails = transactionDetails + "PAN :" + cCardAccountNo + "\r\n";
            transactionDetails = transactionDetails + "Entry Mode :" + ccTransactionsPGWDTO.getCaptureStatus() + "\r\n";
            transactionDetails = transactionDetails + "Amount: " + transactionAmount + "\r\n";
            transactionDetails = transactionDetails + "Tip: " + tipAmount + "\r\n";


            // The status line is fixed text. The transactionStatus and approvalNumber parameters
            // are read only in the CPCL branch further down.
            String transactionStatusString = "          APPROVED-00 \r\n";
            String amountDetails = "Total :" + grandTotal + "\r\n";

            String termsAndConditions;
            String signatureDetailsStringWithLine;
            // The merchant copy gets an underscored signature line and the cardholder agreement.
            // The customer copy gets no signature line, and the empty string lets the same
            // concatenation below serve both copies.
            if (isMerchant) {
                signatureDetailsStringWithLine = "       _______________________\r\n";
                termsAndConditions = "             Signature\r\n" +
                        " I promise to pay this total subject to and in accordance with the agreement governing the use of this Card \r\n" +
                        "           **Merchant Copy**\r\n" +
                        "               Thank You\r\n";
            } else {
                signatureDetailsStringWithLine = "";
                termsAndConditions = "IMPORTANT - retain this copy for your records\r\n" +
                        "           **Customer Copy**\r\n" +
                        "               Thank You\r\n";
            }

            // The printed order is: header, details, fixed status, total, signature line (merchant
            // only), closing text.
            finalReceiptStringWithSignatureCpclString = receiptHeadder + transactionDetails + transactionStatusString + amountDetails + signatureDetailsStringWithLine + termsAndConditions;
        } else if (ccTransactionsPGWDTO.getCaptureStatus().equals(CAPTURE_STATUS_CONTACTLESS) || ccTransactionsPGWDTO.getCaptureStatus().equals(CAPTURE_STATUS_EMV_CONTACT)) {

            // AcqRefData is split on a literal pipe; the pipe is escaped because split takes a
            // regular expression. The split must yield at least five fields, or reading index 4
            // throws ArrayIndexOutOfBoundsException. split drops trailing empty fields, so
            // 'a|b|c|d|' yields only four. With 'a|b|c|d|e' the receipt shows a, then e, then c,
            // because TVR is printed before IAD.
            String[] acqRef = ccTransactionsPGWDTO.getAcqRefData().split("\\|");

            String AID = acqRef[0];
            String TVR = acqRef[4];
            String IAD = acqRef[2];

            transactionDetails = "Merchant ID :" + maskedMerchantId + "\r\n";
            transactionDetails = transactionDetails + "Transaction Date :" + date + "T" + time + "\r\n";
            transactionDetails = transactionDetails + "Transaction Type :" + ccTransactionsPGWDTO.getTranCode() + "\r\n";
            transactionDetails = transactionDetails + "Invoice Number :" + invoiceNumber + "\r\n";
            transactionDetails = transactionDetails + "Authorization :" + ccTransactionsPGWDTO.getAuthCode() + "\r\n";
            transactionDetails = transactionDetails + "Card Type :" + ccTransactionsPGWDTO.getUserTraceData() + "\r\n";
            if (!cardHolderName.isEmpty()) {
                transactionDetails = transactionDetails + "Card Holder Name :" + cardHolderName + "\r\n";
            }
            transactionDetails = transactionDetails + "PAN :" + cCardAccountNo + "\r\n";
            transactionDetails = transactionDetails + "Entry Mode :" + ccTransactionsPGWDTO.getCaptureStatus() + "\r\n";
            // The three EMV values print bare, one per line, with no label in front of them.
            transactionDetails = transactionDetails + AID + "\r\n";
            transactionDetails = transactionDetails + TVR + "\r\n";
            transactionDetails = transactionDetails + IAD + "\r\n";
            transactionDetails = transactionDetails + "Amount: " + transactionAmount + "\r\n";
            transactionDetails = transactionDetails + "Tip: " + tipAmount + "\r\n";

            String transactionStatusString = "          APPROVED-00 \r\n";
            String amountDetails = "Total :" + grandTotal + "\r\n";

            String termsAndConditions;
            String signatureDetailsStringWithLine;
            if (isMerchant) {
                signatureDetailsStringWithLine = "       _______________________\r\n";
                termsAndConditions = "             Signature\r\n" +
                        " I promise to pay this total subject to and in accordance with the agreement governing the use of this Card \r\n" +
                        "           **Merchant Copy**\r\n" +
                        "               Thank You\r\n";
            } else {
                signatureDetailsStringWithLine = "";
                termsAndConditions = "IMPORTANT - retain this copy for your records\r\n" +
                        "           **Customer Copy**\r\n" +
                        "               Thank You\r\n";
            }


            finalReceiptStringWithSignatureCpclString = receiptHeadder + transactionDetails + transactionStatusString + amountDetails + signatureDetailsStringWithLine + termsAndConditions;

        } else {

            // Fallback for any other capture status, where each section is its own CPCL label.
            // Each label's height is 30 dots per text row, matching ML 30: the two rows here give
            // 60, and a single row gives 30.
            String hostDetails = "! 0 0 0 60 1\r\n" +
                    "LEFT\r\n" +
                    "ML 30\r\n" +
                    "TEXT 7 0 0 0\r\n" +
                    "Date:" + date + " " + time + "\r\n" +
                    "Host:" + hostName + "\r\n" +
                    "ENDML\r\n" +
                    "PRINT\r\n";

            String terminalDetails = "! 0 0 0 30 1\r\n" +
                    "LEFT\r\n" +
                    "ML 30\r\n" +
                    "TEXT 7 0 0 0\r\n" +
                    "Terminal:" + terminal + "\r\n" +
                    "ENDML\r\n" +
                    "ENDML\r\n" +
                    "PRINT\r\n";

            // The blank 10-dot label is used only when all three fields hold their empty markers:
            // an empty account, invoice '-1' and an empty status. If any one of them is set, a
            // full block prints. compareTo is called on all three, so none of them may be null.
            if (cCardAccountNo.compareTo("") == 0 && invoiceNumber.compareTo("-1") == 0 && transactionStatus.compareTo("") == 0) {
                transactionDetails = "! 0 0 0 10 1\r\n" +
                        "LEFT\r\n" +
                        "TEXT 7 0 0 0\r\n" +
                        " \r\n" +
                        "PRINT\r\n";
            } else if (approvalNumber == null || approvalNumber.compareTo("") == 0) {
                // approvalNumber is tested for null before compareTo is called on it. A null or
                // empty approval selects this three-row label of 90 dots, and a present one
                // selects the four-row label of 120 dots below.
                transactionDetails = "! 0 0 0 90 1\r\n" +
                        "LEFT\r\n" +
                        "ML 30\r\n" +
                        "TEXT 7 0 0 0\r\n" +
                        "Acc No:" + cCardAccountNo + "\r\n" +
                        "Inv No:" + invoiceNumber + "\r\n" +
                        "Status:" + transactionStatus + "\r\n" +
                        "ENDML\r\n" +
                        "PRINT\r\n";
            } else {
                transactionDetails = "! 0 0 0 120 1\r\n" +
                        "LEFT\r\n" +
                        "ML 30\r\n" +
                        "TEXT 7 0 0 0\r\n" +
                        "Acc No:" + cCardAccountNo + "\r\n" +
                        "Inv No:" + invoiceNumber + "\r\n" +
                        "Status:" + transactionStatus + "\r\n" +
                        "Approval No:" + approvalNumber + "\r\n" +
                        "ENDML\r\n" +
                        "PRINT\r\n";
            }

            // Only the grand total prints in this branch. transactionAmount and tipAmount do not
            // appear anywhere in the CPCL fallback.
            String amountDetails = "! 0 0 0 30 1\r\n" +
                    "LEFT\r\n" +
                    "ML 30\r\n" +
                    "TEXT 7 0 0 0\r\n" +
                    "Grand Total:" + grandTotal + "\r\n" +
                    "ENDML\n\r" +
                    "PRINT\r\n";

            String cashClosed = "! 0 0 10 100 1\r\n" +
                    "CENTER\r\n" +
                    "TEXT 7 0 0 20\r\n" +
                    " --- Check Closed ---\r\n" +
                    "PRINT\r\n";

            // A single 220-dot label. The rule sits at y 50, the SIGNATURE caption at y 75 and the
            // three-row agreement from y 110. These y offsets inside one label keep the parts from
            // overlapping.
            signatureDetails = "! 0 0 0 220 1\r\n" +
                    "CENTER\r\n" +
                    "ML 45\r\n" +
                    "TEXT 7 0 0 50\r\n" +
                    "____________________________________\r\n" +
                    "ENDML\r\n" +
                    "CENTER\r\n" +
                    "ML 35\r\n" +
                    "TEXT 7 0 0 75\r\n" +
                    " SIGNATURE\r\n" +
                    "ENDML\r\n" +
                    "ML 35\r\n" +
                    "TEXT 7 0 0 110\r\n" +
                    " I AGREE TO PAY THE ABOVE TOTAL\r\n" +
                    " AMOUNT ACCORDING TO CARD ISSUER\r\n" +
                    " AGREEMENT\r\n" +
                    "ENDML\r\n" +
                    "PRINT\r\n";


            // The printed order is: indented plain-text header, host, terminal, card details,
            // grand total, signature, then the 'Check Closed' banner last.
            finalReceiptStringWithSignatureCpclString = receiptHeadder + hostDetails + terminalDetails + transactionDetails + amountDetails + signatureDetails + cashClosed;

        }
        return finalReceiptStringWithSignatureCpclString;
    }

    /**
     * Method which gives the credit card receipt for transaction only which have the authorize action in it.
     * Tip and total are printed as blank lines to be filled in.
     */

    public String getCreditCardReceiptForAuthorization(String siteName,
                                                       String siteAddress,
                                                       String date,
                                                       String time,
                                                       String hostName,
                                                       String terminal,
                                                       String transactionAmount,
                                                       String tipAmount,
                                                       String grandTotal,
                                                       String cCardAccountNo,
                                                       String invoiceNumber,
                                                       String transactionStatus,
                                                       String approvalNumber,
                                                       CCTransactionsPGWDTO ccTransactionsPGWDTO,
                                                       String cardHolderName, boolean isMerchant, String merchantId) {

        int headderHight = 10;

        // Builds the receipt for a card authorization, following the same site header, masking and
        // three-way capture status split as getCreditCardReceipt. In the swipe and EMV bodies the
        // tip and the final total are left as underscored blanks to be written in by hand. The
        // amount printed is grandTotal, shown under the label 'Transaction Amount'.
        String[] siteInfo = getPrintableSiteInfo(siteName, siteAddress);
        String maskedMerchantId = maskMerchantIdExceptLastFourDigits(merchantId);

        // Tip and Total start as bare labels, and each branch appends its own colon and blank. The
        // spacing of these two lines therefore differs between the swipe layout and the EMV
        // layout.
        String tipReceiptString = "Tip";
        String totalReceiptString = "Total";

        String siteInfoString;
        if (siteInfo.length == 3) {
            headderHight += 90;
            siteInfoString = siteInfo[0] + "\r\n" + siteInfo[1] + "\r\n" + siteInfo[2] + "\r\n";
        } else if (siteInfo.length == 2) {
            headderHight += 60;
            siteInfoString = siteInfo[0] + "\r\n" + siteInfo[1] + "\r\n";
        } else {
            headderHight += 30;
            siteInfoString = siteInfo[0] + "\r\n";
        }


        String receiptHeadder = "               " + siteInfoString + "\r\n";

        String transactionDetails;
        String signatureDetails;
        String finalReceiptStringWithSignatureCpclString;

        if (ccTransactionsPGWDTO.getCaptureStatus().equals(CAPTURE_STATUS_NON_EMV)) {

            transactionDetails = "Merchant ID :" + maskedMerchantId + "\r\n";
            transactionDetails = transactionDetails + "Transaction Date :" + date + "T" + time + "\r\n";
            transactionDetails = transactionDetails + "Transaction Type :" + ccTransactionsPGWDTO.getTranCode() + "\r\n";
            transactionDetails = transactionDetails + "Invoice Number :" + invoiceNumber + "\r\n";
            transactionDetails = transactionDetails + "Authorization :" + ccTransactionsPGWDTO.getAuthCode() + "\r\n";
            transactionDetails = transactionDetails + "Card Type :" + ccTransactionsPGWDTO.getUserTraceData() + "\r\n";
            if (!cardHolderName.isEmpty()) {
                transactionDetails = transactionDetails + "Card Holder Name :" + cardHolderName + "\r\n";
            }
            transactionDetails = transactionDetails + "PAN :" + cCardAccountNo + "\r\n";
            transactionDetails = transactionDetails + "Entry Mode :" + ccTransactionsPGWDTO.getCaptureStatus() + "\r\n";


            String transactionStatusString = "          APPROVED-00 \r\n";
            // The printed amount is grandTotal even though it is labelled 'Transaction Amount'.
            // transactionAmount and tipAmount are not printed in this body.
            String amountDetails = "Transaction Amount :" + grandTotal + "\r\n";

            String termsAndConditions;
            String signatureDetailsStringWithLine;

            // In the swipe layout the blanks follow directly on the next lines, with no leading
            // CRLF.
            tipReceiptString = tipReceiptString + "       : _______________________\r\n";
            totalReceiptString = totalReceiptString + "         : _______________________\r\n";

            if (isMerchant) {
                // The bare line feeds before the rule give writing room above the merchant
                // signature line. The EMV layout uses CRLF pairs for the same room.
                signatureDetailsStringWithLine = "\n\n       _______________________\r\n";
                termsAndConditions = "             Signature\r\n" +
                        " I promise to pay this total subject to and in accordance with the agreement governing the use of this Card \r\n" +
                        "           **Merchant Copy**\r\n" +
                        "               Thank You\r\n";
            } else {
                signatureDetailsStringWithLine = "";
                termsAndConditions = "IMPORTANT - retain this copy for your records\r\n" +
                        "           **Customer Copy**\r\n" +
                        "               Thank You\r\n";
            }


            finalReceiptStringWithSignatureCpclString = receiptHeadder + transactionDetails + transactionStatusString + amountDetails + tipReceiptString + totalReceiptString + signatureDetailsStringWithLine + termsAndConditions;
        } else if (ccTransactionsPGWDTO.getCaptureStatus().equals(CAPTURE_STATUS_CONTACTLESS) || ccTransactionsPGWDTO.getCaptureStatus().equals(CAPTURE_STATUS_EMV_CONTACT)) {

            // The same rule as in getCreditCardReceipt applies: AcqRefData needs at least five
            // pipe-separated fields after trailing empties are dropped, or indexing throws.
            String[] acqRef = ccTransactionsPGWDTO.getAcqRefData().split("\\|");

            String AID = acqRef[0];
            String TVR = acqRef[4];
            String IAD = acqRef[2];

            transactionDetails = "Merchant ID :" + maskedMerchantId + "\r\n";
            transactionDetails = transactionDetails + "Transaction Date :" + date + "T" + time + "\r\n";
            transactionDetails = transactionDetails + "Transaction Type :" + ccTransactionsPGWDTO.getTranCode() + "\r\n";
            transactionDetails = transactionDetails + "Invoice Number :" + invoiceNumber + "\r\n";
            transactionDetails = transactionDetails + "Authorization :" + ccTransactionsPGWDTO.getAuthCode() + "\r\n";
            transactionDetails = transactionDetails + "Card Type :" + ccTransactionsPGWDTO.getUserTraceData() + "\r\n";
            if (!cardHolderName.isEmpty()) {
                transactionDetails = transactionDetails + "Card Holder Name :" + cardHolderName + "\r\n";
            }
            transactionDetails = transactionDetails + "PAN :" + cCardAccountNo + "\r\n";
            transactionDetails = transactionDetails + "Entry Mode :" + ccTransactionsPGWDTO.getCaptureStatus() + "\r\n";
            transactionDetails = transactionDetails + AID + "\r\n";
            transactionDetails = transactionDetails + TVR + "\r\n";
            transactionDetails = transactionDetails + IAD + "\r\n";


            String transactionStatusString = "          APPROVED-00 \r\n";
            String amountDetails = "Transaction Amount :" + grandTotal + "\r\n";

            String termsAndConditions;
            String signatureDetailsStringWithLine;

            // Each blank starts after a leading CRLF. The one extra space after Tip puts both
            // colons in the sixth column: 'Tip' plus three spaces, and 'Total' plus one space.
            tipReceiptString = "\r\n" + tipReceiptString + "   :  ____________________\r\n";
            totalReceiptString = "\r\n" + totalReceiptString + " :  ____________________\r\n";

            if (isMerchant) {
                signatureDetailsStringWithLine = "\r\n\r\n       _______________________\r\n";
                termsAndConditions = "             Signature\r\n" +
                        " I promise to pay this total subject to and in accordance with the agreement governing the use of this Card \r\n" +
                        "           **Merchant Copy**\r\n" +
                        "               Thank You\r\n";
            } else {
                // The customer EMV copy gets one CRLF here instead of an empty string, which adds
                // a blank line before the closing text.
                signatureDetailsStringWithLine = "\r\n";
                termsAndConditions = "IMPORTANT - retain this copy for your records\r\n" +
                        "           **Customer Copy**\r\n" +
                        "               Thank You\r\n";
            }


            finalReceiptStringWithSignatureCpclString = receiptHeadder + transactionDetails + transactionStatusString + amountDetails + tipReceiptString + totalReceiptString + signatureDetailsStringWithLine + termsAndConditions;

        } else {

            // This CPCL fallback matches getCreditCardReceipt's fallback label for label. If the
            // two receipts should print alike, a change to one has to be made in the other as
            // well.
            String hostDetails = "! 0 0 0 60 1\r\n" +
                    "LEFT\r\n" +
                    "ML 30\r\n" +
                    "TEXT 7 0 0 0\r\n" +
                    "Date:" + date + " " + time + "\r\n" +
                    "Host:" + hostName + "\r\n" +
                    "ENDML\r\n" +
                    "PRINT\r\n";

            String terminalDetails = "! 0 0 0 30 1\r\n" +
                    "LEFT\r\n" +
                    "ML 30\r\n" +
                    "TEXT 7 0 0 0\r\n" +
                    "Terminal:" + terminal + "\r\n" +
                    "ENDML\r\n" +
                    "ENDML\r\n" +
                    "PRINT\r\n";

            // The blank 10-dot label needs all three empty markers at once. Otherwise the choice
            // between the 90-dot and the 120-dot block depends only on whether approvalNumber is
            // null or empty.
            if (cCardAccountNo.compareTo("") == 0 && invoiceNumber.compareTo("-1") == 0 && transactionStatus.compareTo("") == 0) {
                transactionDetails = "! 0 0 0 10 1\r\n" +
                        "LEFT\r\n" +
                        "TEXT 7 0 0 0\r\n" +
                        " \r\n" +
                        "PRINT\r\n";
            } else if (approvalNumber == null || approvalNumber.compareTo("") == 0) {
                transactionDetails = "! 0 0 0 90 1\r\n" +
                        "LEFT\r\n" +
                        "ML 30\r\n" +
                        "TEXT 7 0 0 0\r\n" +
                        "Acc No:" + cCardAccountNo + "\r\n" +
                        "Inv No:" + invoiceNumber + "\r\n" +
                        "Status:" + transactionStatus + "\r\n" +
                        "ENDML\r\n" +
                        "PRINT\r\n";
            } else {
                transactionDetails = "! 0 0 0 120 1\r\n" +
                        "LEFT\r\n" +
                        "ML 30\r\n" +
                        "TEXT 7 0 0 0\r\n" +
                        "Acc No:" + cCardAccountNo + "\r\n" +
                        "Inv No:" + invoiceNumber + "\r\n" +
                        "Status:" + transactionStatus + "\r\n" +
                        "Approval No:" + approvalNumber + "\r\n" +
                        "ENDML\r\n" +
                        "PRINT\r\n";
            }

            String amountDetails = "! 0 0 0 30 1\r\n" +
                    "LEFT\r\n" +
                    "ML 30\r\n" +
                    "TEXT 7 0 0 0\r\n" +
                    "Grand Total:" + grandTotal + "\r\n" +
                    "ENDML\n\r" +
                    "PRINT\r\n";

            String cashClosed = "! 0 0 10 100 1\r\n" +
                    "CENTER\r\n" +
                    "TEXT 7 0 0 20\r\n" +
                    " --- Check Closed ---\r\n" +
                    "PRINT\r\n";

            signatureDetails = "! 0 0 0 220 1\r\n" +
                    "CENTER\r\n" +
                    "ML 45\r\n" +
                    "TEXT 7 0 0 50\r\n" +
                    "____________________________________\r\n" +
                    "ENDML\r\n" +
                    "CENTER\r\n" +
                    "ML 35\r\n" +
                    "TEXT 7 0 0 75\r\n" +
                    " SIGNATURE\r\n" +
                    "ENDML\r\n" +
                    "ML 35\r\n" +
                    "TEXT 7 0 0 110\r\n" +
                    " I AGREE TO PAY THE ABOVE TOTAL\r\n" +
                    " AMOUNT ACCORDING TO CARD ISSUER\r\n" +
                    " AGREEMENT\r\n" +
                    "ENDML\r\n" +
                    "PRINT\r\n";


            finalReceiptStringWithSignatureCpclString = receiptHeadder + hostDetails + terminalDetails + transactionDetails + amountDetails + signatureDetails + cashClosed;

        }
        return finalReceiptStringWithSignatureCpclString;
    }


    /**
     * This method should return receipt string which will be in cpcl format
     */
    public String getTrxReceiptCpclString(String companyName,
                                          String date,
                                          String receiptNumber,
                                          String cashier,
                                          String posDescription,
                                          String productName,
                                          String Quantity,
                                          String price,
                                          String Amount,
                                          String cardBalanceAmt,
                                          String transactionTotalAmt,
                                          String totalTax,
                                          String grandTotal) {

        // Builds a one-item transaction receipt as stacked CPCL labels: separator, centred header,
        // a four-column table, right-aligned totals, centred footer, separator. The header label
        // is 170 dots tall and holds four 30-dot rows that start at y 20.
        String receiptHeadder = "! 0 0 0 170 1\r\n" +
                "CENTER\r\n" +
                "ML 30\r\n" +
                "TEXT 7 0 10 20\r\n" +
                " " + companyName + "\r\n" +
                " Date:" + date + "\r\n" +
                " Receipt No:" + receiptNumber + " Cashier:" + cashier + "\r\n" +
                " POS:" + posDescription + "\r\n" +
                "ENDML\r\n" +
                "PRINT\r\n";

        // The product name is wrapped first, because getDisplayableProductName may set
        // trxReceiptTableLength to 130. The table string below reads that field, so if the two
        // steps swapped order the table would keep the old height. Quantity is never wrapped.
        String products = "Product\r\n" + getDisplayableProductName(productName);
        String Qty = "Qty\r\n" + Quantity;
        String Price = "Price\r\n" + getDisplayablePrice(price);
        String Amt = "Amt\r\n" + getDisplayableAmount(Amount);


        // The four columns are separate multiline texts at x 0, 290, 350 and 470, all starting at
        // y 0, so they print side by side. ML 47 spaces their rows 47 dots apart, and each column
        // shows its header word on the first row and its value below.
        String receiptTable = "! 0 0 0 " + trxReceiptTableLength + " 1\r\n" +
                "LEFT\r\n" +
                "ML 47\r\n" +
                "TEXT 7 0 0 0\r\n" +
                products +
                "\r\n" +
                "ENDML\r\n" +
                "ML 47\r\n" +
                "TEXT 7 0 290 0\r\n" +
                Qty + "\r\n" +
                "ENDML\r\n" +
                "ML 47\r\n" +
                "TEXT 7 0 350 0\r\n" +
                Price + "\r\n" +
                "ENDML\r\n" +
                "ML 47\r\n" +
                "TEXT 7 0 470 0\r\n" +
                Amt + "\r\n" +
                "ENDML\r\n" +
                "PRINT\r\n";


        // The totals are right-aligned, three rows in a 100-dot label, and printed exactly as
        // passed in.
        String receiptAmountInfo = "! 0 0 0 100 1\r\n" +
                "RIGHT\r\n" +
                "ML 30\r\n" +
                "TEXT 7 0 10 20\r\n" +
                "Transaction total:" + transactionTotalAmt + "\r\n" +
                "Total tax:" + totalTax + "\r\n" +
                "Grand Total:" + grandTotal + "\r\n" +
                "ENDML\r\n" +
                "PRINT\r\n";

        String receiptFooter = "! 0 0 0 110 1\r\n" +
                "CENTER\r\n" +
                "ML 30\r\n" +
                "TEXT 7 0 10 20\r\n" +
                " Have a Nice Day\r\n" +
                " Your Card Balance is " + cardBalanceAmt + "\r\n" +
                " Thank You,Visit Again\r\n" +
                " ---------------------------------------- \r\n" +
                "ENDML\r\n" +
                "PRINT\r\n";

        // The separator field frames the whole receipt, and a final CRLF follows the closing
        // separator.
        String finalReciptString = line + receiptHeadder + receiptTable + receiptAmountInfo + receiptFooter + line + "\r\n";


        return finalReciptString;
    }

    /**
     * This method should return receipt string which will be in cpcl format
     */
    public String[] getTrxReceiptCecCpclString(String siteName,
                                               String siteAddress,
                                               String date, String time,
                                               String hostName,
                                               String terminal,
                                               ArrayList<NameValuePair> receiptTrxLines,
                                               String total, String tax,
                                               String grandTotal,
                                               String paymentMode,
                                               String cCardAccountNo,
                                               String invoiceNumber,
                                               String transactionStatus,
                                               String approvalNumber,
                                               String transactionNo,
                                               String gameCardLabel,
                                               String gameCardNo,
                                               String tentNo,
                                               String tenderedAmount,
                                               String changeToGive, boolean isCec) {

        int headderHight = 10;

        // Builds a full transaction receipt with a header, host and terminal rows, transaction
        // numbers, card details, one row per line item, totals, an optional sign-up footer and a
        // closing banner. It returns two variants that differ only in the signature block.
        String[] siteInfo = getPrintableSiteInfo(siteName, siteAddress);


        String siteInfoString;
        if (siteInfo.length == 3) {
            headderHight += 90;
            siteInfoString = siteInfo[0] + "\r\n" + siteInfo[1] + "\r\n" + siteInfo[2] + "\r\n";
        } else if (siteInfo.length == 2) {
            headderHight += 60;
            siteInfoString = siteInfo[0] + "\r\n" + siteInfo[1] + "\r\n";
        } else {
            headderHight += 30;
            siteInfoString = siteInfo[0] + "\r\n";
        }

        // The header height is 10 dots plus 30 per site line, as accumulated above. A name plus
        // two address lines gives 10 + 90 = 100, which fits three ML 30 rows.
        String receiptHeadder = "! 0 0 0 " + headderHight + " 1\r\n" +
                "CENTER\r\n" +
                "ML 30\r\n" +
                "TEXT 7 0 0 0\r\n" +
                siteInfoString +
                "ENDML\r\n" +
                "PRINT\r\n";


        // Host on the left and date on the right share one 30-dot row, because both texts start at
        // y 0 inside the same label.
        String hostTimeDetails = "! 0 0 0 30 1\r\n" +
                "LEFT\r\n" +
                "ML 30\r\n" +
                "TEXT 7 0 0 0\r\n" +
                "Host:" + hostName + "\r\n" +
                "ENDML\r\n" +
                "RIGHT\r\n" +
                "ML 30\r\n" +
                "TEXT 7 0 0 0\r\n" +
                date + "\r\n" +
                "ENDML\r\n" +
                "PRINT\r\n";

        // The same layout is used for terminal and time: the terminal on the left and the time on
        // the right, on one row.
        String terminalTimeDetails = "! 0 0 0 30 1\r\n" +
                "LEFT\r\n" +
                "ML 30\r\n" +
                "TEXT 7 0 0 0\r\n" +
                "Terminal:" + terminal + "\r\n" +
                "ENDML\r\n" +
                "RIGHT\r\n" +
                "ML 30\r\n" +
                "TEXT 7 0 0 0\r\n" +
                time + "\r\n" +
                "ENDML\r\n" +
                "PRINT\r\n";

        String transactionNumberDetails;

        // An empty tenderedAmount leaves out the Tendered and Change rows, giving four rows in 130
        // dots; otherwise six rows are printed in 190. gameCardLabel and gameCardNo are joined
        // with nothing between them.
        if (tenderedAmount.compareTo("") == 0) {
            transactionNumberDetails = "! 0 0 0 130 1\n" +
                    "LEFT\n" +
                    "ML 30\r\n" +
                    "TEXT 7 0 0 0\r\n" +
                    gameCardLabel + gameCardNo + "\r\n" +
                    "Trx No:" + transactionNo + "\r\n" +
                    "Tent No:" + tentNo + "\r\n" +
                    "Payment Mode:" + paymentMode + "\r\n" +
                    "ENDML\r\n" +
                    "PRINT\r\n";
        } else {
            transactionNumberDetails = "! 0 0 0 190 1\n" +
                    "LEFT\n" +
                    "ML 30\r\n" +
                    "TEXT 7 0 0 0\r\n" +
                    gameCardLabel + gameCardNo + "\r\n" +
                    "Trx No:" + transactionNo + "\r\n" +
                    "Tent No:" + tentNo + "\r\n" +
                    "Payment Mode:" + paymentMode + "\r\n" +
                    "Tendered:" + tenderedAmount + "\r\n" +
                    "Change:" + changeToGive + "\r\n" +
                    "ENDML\r\n" +
                    "PRINT\r\n";
        }

        String creditCardAccNoDetails;

        // The same three-way choice as in the card receipts, but with taller labels: 100 dots for
        // three rows and 140 for four, instead of 90 and 120.
        if (cCardAccountNo.compareTo("") == 0 && invoiceNumber.compareTo("-1") == 0 && transactionStatus.compareTo("") == 0) {
            creditCardAccNoDetails = "! 0 0 0 10 1\r\n" +
                    "LEFT\r\n" +
                    "TEXT 7 0 0 0\r\n" +
                    " \r\n" +
                    "PRINT\r\n";
        } else if (approvalNumber == null || approvalNumber.compareTo("") == 0) {
            creditCardAccNoDetails = "! 0 0 0 100 1\r\n" +
                    "LEFT\r\n" +
                    "ML 30\r\n" +
                    "TEXT 7 0 0 0\r\n" +
                    "Acc No:" + cCardAccountNo + "\r\n" +
                    "Inv No:" + invoiceNumber + "\r\n" +
                    "Status:" + transactionStatus + "\r\n" +
                    "ENDML\r\n" +
                    "PRINT\r\n";
        } else {
            creditCardAccNoDetails = "! 0 0 0 140 1\r\n" +
                    "LEFT\r\n" +
                    "ML 30\r\n" +
                    "TEXT 7 0 0 0\r\n" +
                    "Acc No:" + cCardAccountNo + "\r\n" +
                    "Inv No:" + invoiceNumber + "\r\n" +
                    "Status:" + transactionStatus + "\r\n" +
                    "Approval No:" + approvalNumber + "\r\n" +
                    "ENDML\r\n" +
                    "PRINT\r\n";
        }


        // Each NameValuePair becomes its own 30-dot label, with the name left-aligned and the
        // value right-aligned on the same row. An empty list adds no label at all.
        String lineByline = "";
        for (int lIterator = 0; lIterator < receiptTrxLines.size(); lIterator++) {
            lineByline = lineByline + "! 0 0 0 30 1\r\n" +
                    "LEFT\r\n" +
                    "ML 30\r\n" +
                    "TEXT 7 0 0 0\r\n" +
                    receiptTrxLines.get(lIterator).getName() + "\r\n" +
                    "ENDML\r\n" +
                    "RIGHT\r\n" +
                    "ML 30\r\n" +
                    "TEXT 7 0 0 0\r\n" +
                    receiptTrxLines.get(lIterator).getValue() + "\r\n" +
                    "ENDML\r\n" +
                    "PRINT\r\n";
        }

        // Three labels on the left and the three matching values on the right, in one 90-dot
        // label. Row order pairs Total, Tax and Grand Total with total, tax and grandTotal.
        String amountDetails = "! 0 0 0 90 1\r\n" +
                "LEFT\r\n" +
                "ML 30\r\n" +
                "TEXT 7 0 0 0\r\n" +
                "Total\r\n" +
                "Tax\r\n" +
                "Grand Total\r\n" +
                "ENDML\r\n" +
                "RIGHT\r\n" +
                "ML 30\r\n" +
                "TEXT 7 0 0 0\r\n" +
                total + "\r\n" +
                tax + "\r\n" +
                grandTotal + "\r\n" +
                "ENDML\r\n" +
                "PRINT\r\n";

        String finalReciptStringWithoutSignature;
        String cecFooterDetails = "";
        // The sign-up footer is added only when isCec is true. Otherwise the empty string leaves
        // it out of both variants.
        if (isCec) {
            cecFooterDetails = "! 0 0 0 120 1\r\n" +
                    "CENTER\r\n" +
                    "ML 30\r\n" +
                    "TEXT 7 0 0 0\r\n" +
                    " Sign-up for money\r\n" +
                    " saving coupons and monthly\r\n" +
                    " newsletters at\r\n" +
                    " www.familyfun.example\r\n" +
                    "ENDML\r\n" +
                    "PRINT\r\n";
        }

        String cashClosed = "! 0 0 10 100 1\r\n" +
                "CENTER\r\n" +
                "TEXT 7 0 0 20\r\n" +
                " --- Check Closed ---\r\n" +
                "PRINT\r\n";


        String signatureDetails = "! 0 0 0 220 1\r\n" +
                "CENTER\r\n" +
                "ML 35\r\n" +
                "TEXT 7 0 0 50\r\n" +
                "____________________________________\r\n" +
                "ENDML\r\n" +
                "CENTER\r\n" +
                "ML 35\r\n" +
                "TEXT 7 0 0 75\r\n" +
                " SIGNATURE\r\n" +
                "ENDML\r\n" +
                "ML 35\r\n" +
                "TEXT 7 0 0 110\r\n" +
                " I AGREE TO PAY THE ABOVE TOTAL\r\n" +
                " AMOUNT ACCORDING TO CARD ISSUER\r\n" +
                " AGREEMENT\r\n" +
                "ENDML\r\n" +
                "PRINT\r\n";

        // The unsigned variant: every block of the signed one except signatureDetails.
        finalReciptStringWithoutSignature = receiptHeadder + hostTimeDetails + terminalTimeDetails + transactionNumberDetails + creditCardAccNoDetails + lineByline + amountDetails + cecFooterDetails + cashClosed;

        // In the signed variant the signature comes after the totals and before the optional
        // footer and the closing banner.
        String finalReciptStringWithSignature = receiptHeadder + hostTimeDetails + terminalTimeDetails + transactionNumberDetails + creditCardAccNoDetails + lineByline + amountDetails + signatureDetails + cecFooterDetails + cashClosed;

        // Index 0 is the signed variant and index 1 the unsigned one, so callers pick a variant by
        // position.
        String[] finalReceiptCpclString = {finalReciptStringWithSignature, finalReciptStringWithoutSignature};

        return finalReceiptCpclString;
    }

    /**
     * Turns the site name and a comma-separated address into at most three printable lines: entry
     * 0 is the name cut to 40 characters, and entries 1 and 2 are address text. Address parts are
     * packed into a running buffer, each followed by a comma, and the buffer is emitted once the
     * next part no longer fits. Example: 'Fun Park' with '12 Main St, Springfield, ST 12345' packs
     * into a 34-character buffer, loses its trailing comma at the end, and yields the name plus
     * '12 Main St, Springfield, ST 12345'.
     */
    private String[] getPrintableSiteInfo(String siteName, String siteAddress) {


        ArrayList<String> siteInfoList = new ArrayList<>();

        // The name is added outside the try, so the name entry is present on both the normal path
        // and the fallback path. A null siteName throws here and never reaches the fallback.
        siteInfoList.add(siteName.length() <= 40 ? siteName : siteName.substring(0, 40));

        // String.split keeps a leading empty part but drops trailing ones. An empty address gives
        // one empty part, which packs to ',' and comes out as an empty second line.
        String[] addressLines = siteAddress.split(",");
        try {
            String line = "";
            // The loop runs one step past the last part, when i equals the part count, to flush
            // anything still buffered. Every path that adds the final address line then breaks out
            // of the loop.
            for (int i = 0; i <= addressLines.length; i++) {

                if (siteInfoList.size() <= 3) {
                    if (i == addressLines.length) {
                        // At the flush step the trailing comma is cut. With only the name placed
                        // so far, a cut buffer under 50 characters becomes a single line of up to
                        // 49 characters. A longer buffer is split at 40: the first 40 characters
                        // form one line, and the second line is cut at character 80.
                        if (line.length() == 0) {
                            break;
                        } else if (siteInfoList.size() == 2) {
                            siteInfoList.add(line.substring(0, line.length() - 1).length() > 40 ? line.substring(0, 40) : line.substring(0, line.length() - 1));
                            break;
                        } else if (siteInfoList.size() == 1) {
                            if (line.substring(0, line.length() - 1).length() < 50) {
                                siteInfoList.add(line.substring(0, line.length() - 1));
                                break;
                            } else {
                                siteInfoList.add(line.substring(0, 40));
                                siteInfoList.add(line.substring(40, line.length() - 1).length() < 40 ? line.substring(40, line.length() - 1) : line.substring(40, 80));
                                break;
                            }
                        } else {
                            break;
                        }

                    } else if (line.length() < 40) {
                        if (line.length() + addressLines[i].length() < 40) {
                            line = line + addressLines[i] + ",";
                        } else if (siteInfoList.size() == 1) {
                            // The part's first word finishes the current line: it is kept whole if
                            // shorter than 8 characters, and otherwise only its first 7 characters
                            // end the line and the rest carries over. The remaining words are then
                            // buffered each followed by a comma, so spaces inside the part print
                            // as commas. A part with a leading space, as after ', ', has an empty
                            // first word, so the buffer is emitted as it stands, with its trailing
                            // comma.
                            String[] lineWords = addressLines[i].split(" ");
                            if (lineWords.length > 1) {
                                if (lineWords[0].length() < 8) {
                                    line = line + lineWords[0];
                                    siteInfoList.add(line);
                                    line = "";
                                } else {
                                    line = line + lineWords[0].substring(0, 7);
                                    siteInfoList.add(line);
                                    line = lineWords[0].substring(7, lineWords[0].length()) + ",";
                                }
                                for (int j = 1; j < lineWords.length; j++) {
                                    line = line + lineWords[j] + ",";
                                }
                            } else {
                                // addableCharLength is the room left before the 40 mark. The part
                                // must be at least this long to reach this path, so the substring
                                // cannot fail. If the part overshoots by 5 characters or fewer it
                                // is added whole, which allows a line of up to 46 characters with
                                // its comma. Otherwise it is cut at the 40 mark and the tail
                                // carries over with a comma.
                                int addableCharLength = 40 - line.length();
                                if (addressLines[i].substring(addableCharLength, addressLines[i].length()).length() <= 5) {
                                    line = line + addressLines[i] + ",";
                                    siteInfoList.add(line);
                                    line = "";
                                } else {
                                    line = line + addressLines[i].substring(0, addableCharLength);
                                    siteInfoList.add(line);
                                    line = addressLines[i].substring(addableCharLength, addressLines[i].length()) + ",";
                                }
                            }
                        } else if (siteInfoList.size() == 2) {
                            // With two entries placed, the buffer becomes the third and final
                            // line, cut to 40 characters. The part that did not fit, and every
                            // part after it, is not printed.
                            if (line.length() == 0) {
                                break;
                            } else {
                                siteInfoList.add(line.substring(0, line.length() - 1).length() > 40 ? line.substring(0, 40) : line.substring(0, line.length() - 1));
                                break;
                            }
                        }
                    } else if (siteInfoList.size() == 1) {
                        // Reached when the buffer already holds 40 or more characters, for example
                        // after a part that just fit. The word split and the hard cut work as in
                        // the branch above, with addableCharLength then zero.
                        String[] lineWords = addressLines[i].split(" ");
                        if (lineWords.length > 1) {
                            if (lineWords[0].length() < 8) {
                                line = line + lineWords[0];
                                siteInfoList.add(line);
                                line = "";
                            } else {
                                line = line + lineWords[0].substring(0, 7);
                                siteInfoList.add(line);
                                line = lineWords[0].substring(7, lineWords[0].length()) + ",";
                            }
                            for (int j = 1; j < lineWords.length; j++) {
                                line = line + lineWords[j] + ",";
                            }
                        } else {
                            int addableCharLength = 40 - line.length();
                            if (addressLines[i].substring(addableCharLength, addressLines[i].length()).length() <= 5) {
                                line = line + addressLines[i] + ",";
                                siteInfoList.add(line);
                                line = "";
                            } else {
                                line = line + addressLines[i].substring(0, addableCharLength);
                                siteInfoList.add(line);
                                line = addressLines[i].substring(addableCharLength, addressLines[i].length()) + ",";
                            }
                        }
                    } else if (siteInfoList.size() == 2) {
                        // Here the buffer is already at or past 40 characters with two entries
                        // placed, so it is emitted cut to 40 and packing stops.
                        if (line.length() == 0) {
                            break;
                        } else {
                            siteInfoList.add(line.substring(0, line.length() - 1).length() > 40 ? line.substring(0, 40) : line.substring(0, line.length() - 1));
                            break;
                        }
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (Exception ex) {
            // Any exception during packing discards the address lines, so the caller still
            // receives an array holding just the name.
            siteInfoList.clear();
            siteInfoList.add(siteName.length() > 40 ? siteName.substring(0, 40) : siteName);
        }
        return siteInfoList.toArray(new String[siteInfoList.size()]);
    }


    /**
     * Wraps a name of 23 or more characters onto two rows: characters 0 to 22, then characters 23
     * to 44. Anything past 45 characters is dropped, so a 30-character name prints as 23 + 7. A
     * name of exactly 23 characters still wraps, leaving an empty second row. Wrapping also sets
     * trxReceiptTableLength to 130 so that the taller table fits.
     */
    public String getDisplayableProductName(String stringToPrint) {


        String returnString = stringToPrint;
        if (stringToPrint.length() >= 23) {
            String line1 = stringToPrint.substring(0, 23);
            String line2 = stringToPrint.substring(23, stringToPrint.length() <= 45 ? stringToPrint.length() : 45);
            returnString = line1 + "\r\n" + line2;
            trxReceiptTableLength = 130;
        }
        return returnString;
    }

    /**
     * Wraps a price of 8 or more characters onto two rows of at most 8, dropping characters past
     * 16; '1234567.89' prints as '1234567.' over '89'. Unlike the product name, it leaves
     * trxReceiptTableLength unchanged.
     */
    public String getDisplayablePrice(String stringToPrint) {
        String returnString = stringToPrint;

        if (stringToPrint.length() >= 8) {
            String line1 = stringToPrint.substring(0, 8);
            String line2 = stringToPrint.substring(8, stringToPrint.length() <= 16 ? stringToPrint.length() : 16);
            returnString = line1 + "\r\n" + line2;
        }
        return returnString;
    }

    /**
     * Wraps an amount of 9 or more characters into rows of at most 9, dropping characters past 18.
     * A 12-character amount prints as 9 characters over 3.
     */
    public String getDisplayableAmount(String stringToPrint) {
        String returnString = stringToPrint;

        if (stringToPrint.length() >= 9) {
            String line1 = stringToPrint.substring(0, 9);
            String line2 = stringToPrint.substring(9, stringToPrint.length() <= 18 ? stringToPrint.length() : 18);
            returnString = line1 + "\r\n" + line2;
        }
        return returnString;
    }


    /**
     * This is a sample credit card receipt.
     */
    public String getCreditCardReceiptCpclString() {

        // Returns a fixed demonstration receipt that takes no input. The result is the signed
        // variant followed directly by the unsigned variant, in a single string, and each variant
        // is framed by the separator field.
        String receiptHeadder = "! 0 0 0 40 1\r\n" +
                "CENTER\r\n" +
                "TEXT 5 0 10 20\r\n" +
                " SAMPLE BISTRO DOWNTOWN\r\n" +
                "PRINT\r\n";

        // Two texts in one 30-dot label, both at y 0: the first at the default left alignment and
        // the second after RIGHT, so the two values share a row.
        String transactionDetails_line_1 = "! 0 0 0 30 1\r\n" +
                "TEXT 7 0 0 0\r\n" +
                " Terminal:1234567\r\n" +
                "RIGHT\r\n" +
                "TEXT 7 0 0 0\r\n" +
                " Merchant:1234567\r\n" +
                "PRINT\r\n";

        String transactionDetails_line_2 = "! 0 0 0 30 1\r\n" +
                "TEXT 7 0 0 0\r\n" +
                " Period:1234567\r\n" +
                "RIGHT\r\n" +
                "TEXT 7 0 0 0\r\n" +
                " Transaction:1234567\r\n" +
                "PRINT\r\n";

        String cardType = "! 0 0 0 35 1\r\n" +
                "CENTER\r\n" +
                "TEXT 5 0 0 0\r\n" +
                " Visa Debit\r\n" +
                "PRINT\r\n";

        String cardInfo = "! 0 0 0 40 1\r\n" +
                "TEXT 5 0 0 0\r\n" +
                " Card: XXXXXXXXXX9018\r\n" +
                "PRINT\r\n";

        String paymentInfo = "! 0 0 0 100 1\r\n" +
                "LEFT\r\n" +
                "ML 30\r\n" +
                "TEXT 7 0 0 0\r\n" +
                " PAYMENT\r\n" +
                " Date: 22/09/2014 21:45\r\n" +
                " Auth Code: 019035\r\n" +
                "ENDML\r\n" +
                "PRINT\r\n";

        String Total = "! 0 0 0 60 1\r\n" +
                "TEXT 5 0 0 0\r\n" +
                " Total:\r\n" +
                "RIGHT\r\n" +
                "TEXT 5 0 0 0\r\n" +
                " 50.75 EUR\r\n" +
                "PRINT\r\n";

        String receiptFooter = "! 0 0 0 70 1\r\n" +
                "CENTER\r\n" +
                "ML 35\r\n" +
                "TEXT 5 0 0 0\r\n" +
                " THANK YOU\r\n" +
                " WWW.SAMPLEBISTRO.EXAMPLE \r\n" +
                "ENDML\r\n" +
                "PRINT\r\n";

        String signatureDetails = "! 0 0 0 220 1\r\n" +
                "CENTER\r\n" +
                "TEXT 7 0 0 0\r\n" +
                "____________________________________\r\n" +
                "CENTER\r\n" +
                "ML 35\r\n" +
                "TEXT 7 0 0 25\r\n" +
                " SIGNATURE\r\n" +
                "ENDML\r\n" +
                "ML 35\r\n" +
                "TEXT 7 0 0 80\r\n" +
                " I AGREE TO PAY THE ABOVE TOTAL\r\n" +
                " AMOUNT ACCORDING TO CARD ISSUER\r\n" +
                " AGREEMENT\r\n" +
                "ENDML\r\n" +
                "PRINT\r\n";

        // The two variants differ only in the signature block, which in the signed variant comes
        // before the footer.
        String creditCardStringToPrintWithSignature = line + receiptHeadder + transactionDetails_line_1 + transactionDetails_line_2 + cardType + cardInfo + paymentInfo + Total + signatureDetails + receiptFooter + line;
        String creditCardStringToPrintWithoutSignature = line + receiptHeadder + transactionDetails_line_1 + transactionDetails_line_2 + cardType + cardInfo + paymentInfo + Total + receiptFooter + line;
        String receiptString = creditCardStringToPrintWithSignature + creditCardStringToPrintWithoutSignature;

        return receiptString;
    }

    private String maskMerchantIdExceptLastFourDigits(String merchantId) {
        // The loop stops at length minus four, so an id of four characters or fewer comes back
        // unchanged. A null merchantId throws NullPointerException from the StringBuilder
        // constructor, before any receipt text is built.
        StringBuilder sb = new StringBuilder(merchantId);

        // Replace all characters with 'X' except the last four
        for (int i = 0; i < sb.length() - 4; i++) {
            sb.setCharAt(i, 'X');
        }

        String maskedMerchantId = sb.toString();
        return maskedMerchantId;
    }

}
