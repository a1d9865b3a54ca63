/*
 * Abstract base for gateway payment dialogs, holding the state its subclasses share. The
 * constructor stores only the context, activity, resource-id map, payment mode, readers and
 * transaction. The formatter, device environment and dialog widgets start out null, and a subclass
 * must assign them before use. Subclasses build and show their dialog in
 * createCreditCardGatewayForm and close it in dismissDialog, which the gateway calls when clearing
 * its form.
 */
package com.talrero.parafaithhlibrary.payment.gateway;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrero.parafaithhlibrary.barcode.BarcodeReader;
import com.talrero.parafaithhlibrary.card.CardReader;
import com.talrero.parafaithhlibrary.framework.DeviceEnvironment;
import com.talrero.parafaithhlibrary.framework.TalreroFormatter;
import com.talrero.parafaithhlibrary.payment.PaymentModeDTO;
import com.talrero.parafaithhlibrary.transaction.Transaction;

import java.util.HashMap;

public abstract class CreditCardPaymentGatewayUI {

    Activity activity;
    Context context;
    CardReader cardReader;
    BarcodeReader barcodeReader;
    DeviceEnvironment devEnvironment;
    Transaction transaction;
    PaymentModeDTO paymentModeDTO;
    HashMap<String, Integer> userInterfacesId;
    TalreroFormatter talreroFormatter;
    WebView wvCardGifDialogImage;
    /**
     * AlipayPaymentUI declares its own cardGifDialog field, so in that subclass this field stays
     * null.
     */
    Dialog cardGifDialog;
    TextView tvCardGifDialogTitle;
    ImageView ivCardGifDialogClose;
    /**
     * Initializes a new instance of the CreditCardPaymentGatewayUI class.
     */
    public CreditCardPaymentGatewayUI(Context context, Activity activity, HashMap<String, Integer> userInterfacesId,
                                      PaymentModeDTO paymentModeDTO,
                                      CardReader cardReader, BarcodeReader barcodeReader, Transaction transaction) {
        this.context = context;
        this.activity = activity;
        this.userInterfacesId = userInterfacesId;
        this.paymentModeDTO = paymentModeDTO;
        this.cardReader = cardReader;
        this.barcodeReader = barcodeReader;
        this.transaction = transaction;
    }

    /***
     * Create the Credit Card Gateway form - QR Code and Tap Card
     * @return the payment form layout.
     */
    public abstract LinearLayout createCreditCardGatewayForm();

    public abstract void dismissDialog();



}
