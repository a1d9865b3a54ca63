/*
 * Shows a non-cancelable dialog with an animated GIF that prompts the customer to tap a card or
 * scan a QR code, and builds an empty vertical form for the payment gateway. The GIF comes from
 * the server through Picasso when a saved preference allows it and the network is up. The outcome
 * is written back to that preference, so after a failed fetch later forms use the bundled asset
 * copy. The close icon clears the payment form and resets the amount button to the transaction
 * balance. Once the listener is set, any dismissal stops and releases the card and barcode
 * readers.
 */
package com.talrero.parafaithhlibrary.payment.gateway;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.barcode.BarcodeReader;
import com.talrero.parafaithhlibrary.card.CardReader;
import com.talrero.parafaithhlibrary.framework.DeviceEnvironment;
import com.talrero.parafaithhlibrary.framework.TalreroAlertDialog;
import com.talrero.parafaithhlibrary.framework.TalreroFormatter;
import com.talrero.parafaithhlibrary.framework.PicassoImageCache;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.payment.PaymentModeDTO;
import com.talrero.parafaithhlibrary.transaction.Transaction;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;

public class WeChatPaymentUI extends CreditCardPaymentGatewayUI {

    PreferencesHandler prefHandler;
    Dialog cardGifDialog;
    /**
     * Resource names looked up in userInterfacesId by position: indexes 0 to 4 build the dialog, 5
     * is the form wrapper id and 6 the amount button. The add order in the constructor fixes these
     * indexes, so reordering breaks every lookup.
     */
    ArrayList<String> idStringNames=new ArrayList<>();
    public WeChatPaymentUI(Context context, Activity activity, HashMap<String, Integer> userInterfacesId, PaymentModeDTO paymentModeDTO, CardReader cardReader, BarcodeReader barcodeReader, Transaction transaction) {

        super(context, activity, userInterfacesId, paymentModeDTO, cardReader, barcodeReader, transaction);
        prefHandler = new PreferencesHandler(context);

        idStringNames.add("Theme_Dialog");
        idStringNames.add("gif_dialog_layout");
        idStringNames.add("tvGifDialogTitle");
        idStringNames.add("wvGifDialogImage");
        idStringNames.add("ivGifDialogClose");
        idStringNames.add("debitCardPaymentForm");
        idStringNames.add("paymentAmountField");

        // Must run after the names are added, because initializeViews reads them by index; a name
        // missing from userInterfacesId makes get return null, and unboxing that null throws.
        initializeViews();
    }

    private void initializeViews() {
        // Uses the theme id at index 0. Because the dialog is non-cancelable, back presses and
        // outside touches cannot close it, which leaves the close icon and dismissDialog as the
        // only exits.
        cardGifDialog = new Dialog(this.activity, userInterfacesId.get(idStringNames.get(0)));
        cardGifDialog.setCancelable(false);
        cardGifDialog.setContentView(userInterfacesId.get(idStringNames.get(1)));
        tvCardGifDialogTitle = (TextView) cardGifDialog.findViewById(userInterfacesId.get(idStringNames.get(2)));
        wvCardGifDialogImage = (WebView) cardGifDialog.findViewById(userInterfacesId.get(idStringNames.get(3)));
        ivCardGifDialogClose = (ImageView) cardGifDialog.findViewById(userInterfacesId.get(idStringNames.get(4)));
        // If construction fails, talreroFormatter stays unset and updatePaymentAmount will fail
        // when it formats the amount.
        try {
            talreroFormatter = new TalreroFormatter(activity);
        } catch (TalreroFormatter.TalreroFormatException e) {
            e.printStackTrace();
        }
        try {
            // A failure here leaves devEnvironment unset; stopCardReaders reads it whenever it
            // stops an active card reader.
            devEnvironment = new DeviceEnvironment(this.context);
        } catch (DeviceEnvironment.DeviceEnvironmentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public LinearLayout createCreditCardGatewayForm() {
        // The wrapper gets the index 5 id so that clearPaymentForm can find it later through
        // activity.findViewById, which succeeds only once the caller has attached it to the
        // activity's layout.
        final LinearLayout creditCardPaymentForm = getLayout(userInterfacesId.get(idStringNames.get(5)));
        creditCardPaymentForm.setOrientation(LinearLayout.VERTICAL);

        // Registered before show, so the close icon and dismissDialog both stop the readers;
        // errors while stopping are ignored so dismissal still completes.
        cardGifDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    stopCardReaders();
                } catch (Exception e) {

                }
            }
        });

        cardGifDialog.show();
        // Clears the form before dismissing, so the amount button is reset before the dismiss
        // listener stops the readers; if clearing throws, the dialog still closes.
        ivCardGifDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    clearPaymentForm();
                } catch (Exception e) {
                    e.getMessage();
                }
                cardGifDialog.dismiss();
            }
        });
        String gifImageName = "credit_card_qr_code_animation.gif";
        // When getIsQRCode returns 89 or 121 the QR code message is shown, and any other value
        // shows the card tap caption; both cases use the same GIF name.
        if (paymentModeDTO.getIsQRCode() == 89 || paymentModeDTO.getIsQRCode() == 121) {
            tvCardGifDialogTitle.setText(R.string.qrCodeMessage);
            gifImageName = "credit_card_qr_code_animation.gif";
        }
        else {
            tvCardGifDialogTitle.setText(context.getResources().getString(R.string.CardTapCaption));
        }
        wvCardGifDialogImage.setBackgroundColor(Color.TRANSPARENT);
        try {
            // Settings are applied before any content loads. The client cancels on every SSL
            // error, so a page with a certificate problem stops loading rather than proceeding.
            wvCardGifDialogImage.getSettings().setJavaScriptEnabled(true);
            wvCardGifDialogImage.getSettings().setDomStorageEnabled(true);
            wvCardGifDialogImage.clearCache(true);
            wvCardGifDialogImage.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            wvCardGifDialogImage.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }
            });
            // The remote path is taken only when the stored flag parses as true and the network is
            // reachable. parseBoolean returns false for null or any text other than true (ignoring
            // case), so an unset preference falls back to the asset copy.
            if (Boolean.parseBoolean(prefHandler.getSharedPreferenceValue(PreferencesHandler.IS_LOAD_DEBIT_CARD_TAP_GIF))
                    && Utilities.isNetworkAvailable(activity)) {
                Server server = new Server(activity);
                final String finalGifImageName = gifImageName;
                String imageName = gifImageName;
                // The same URL is fed to Picasso and, on success, to the WebView, so Picasso's
                // fetch decides which source the WebView shows.
                final String gifImageUrl = PicassoImageCache.getImageDownloadPath(server, imageName);
                Target picassoTarget = new Target() {
                    // Remembers whether the image could be fetched from the server
                    private void updatePreferences(Boolean value) {
                        try {
                            prefHandler.saveSharedPrefProperty(PreferencesHandler.IS_LOAD_DEBIT_CARD_TAP_GIF, String.valueOf(value));
                        } catch (PreferencesHandler.SavePreferencesException e) {
                        }
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        updatePreferences(true);
                        // The bitmap itself is not used; the WebView is pointed at the URL in an
                        // img tag so it renders and animates the GIF on its own.
                        String html = "<html><body><img src=\"" + gifImageUrl + "\" width=\"100%\" height=\"auto\"\"/></body></html>";
                        wvCardGifDialogImage.loadData(html, "text/html", null);
                        wvCardGifDialogImage.getSettings().setJavaScriptEnabled(true);
                        wvCardGifDialogImage.getSettings().setDomStorageEnabled(true);
                        wvCardGifDialogImage.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        wvCardGifDialogImage.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                handler.cancel();
                            }
                        });
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        updatePreferences(false);
                        // Falls back to the bundled asset of the same name. Storing false sends
                        // later forms straight to the asset branch.
                        wvCardGifDialogImage.loadUrl("file:///android_asset/" + finalGifImageName);
                        wvCardGifDialogImage.getSettings().setLoadWithOverviewMode(true);
                        wvCardGifDialogImage.getSettings().setUseWideViewPort(true);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        // Placeholder shown in white over the transparent WebView background while
                        // Picasso fetches the image.
                        String html = "<html><body><center><h2 style=\"color: #fff;\">Loading...</h2></center></body></html>";
                        wvCardGifDialogImage.loadData(html, "text/html", null);
                    }
                };
                // Keeps a strong reference to the target while Picasso loads
                wvCardGifDialogImage.setTag(picassoTarget);
                new PicassoImageCache(activity).loadImage(gifImageUrl, picassoTarget, 1);
            } else {
                wvCardGifDialogImage.loadUrl("file:///android_asset/" + gifImageName);
                wvCardGifDialogImage.getSettings().setLoadWithOverviewMode(true);
                wvCardGifDialogImage.getSettings().setUseWideViewPort(true);
            }
        } catch (Exception e) {
            // Any exception while configuring or loading the WebView becomes an alert.
            // Concatenating with an empty string turns a null message into the text null.
            final TalreroAlertDialog loadFailedAlert = new TalreroAlertDialog(activity, context.getResources().getString(R.string.displayGifFail), e.getMessage() + "");
            loadFailedAlert.show();
        }
        // Attaches the payment mode to the returned view, readable later with getTag.
        creditCardPaymentForm.setTag(paymentModeDTO);

        return creditCardPaymentForm;
    }

    @Override
    public void dismissDialog() {
        // Dismissing fires the listener set in createCreditCardGatewayForm, which stops the
        // readers; before that method has run, no listener is set.
        cardGifDialog.dismiss();
    }

    private void clearPaymentForm() throws TalreroFormatter.TalreroFormatException {
        // Finds the form wrapper by the index 5 id and empties it. If the wrapper is not attached,
        // the result is null and the exception reaches the close-icon handler.
        LinearLayout mainWrapper = (LinearLayout) activity.findViewById(userInterfacesId.get(idStringNames.get(5)));
        mainWrapper.removeAllViews();
        // Resets the button to the full balance with the default caption; parseDouble throws on a
        // non-numeric balance, which leaves the button unchanged.
        updatePaymentAmount(null, Double.parseDouble(transaction.getBalanceAmount()));
        Log.i("Amount", transaction.getBalanceAmount());
    }

    private void updatePaymentAmount(PaymentModeDTO selectedPaymentMode, Double paymentAmount) throws TalreroFormatter.TalreroFormatException {
        Button pButton = (Button) activity.findViewById(userInterfacesId.get(idStringNames.get(6)));
        String paymentModeText = context.getResources().getString(R.string.paymentAmount);
        // With a null mode, as clearPaymentForm passes, the caption is the paymentAmount string.
        // For example, a balance of 25.5 shows that caption, a colon, and 25.5 as formatted by
        // talreroFormatter.
        if (selectedPaymentMode != null) paymentModeText = selectedPaymentMode.getPaymentMode();

        pButton.setText(paymentModeText + ": " + talreroFormatter.formatAmount(paymentAmount));
        // Stores the raw Double so the unformatted amount can be read back from the button.
        pButton.setTag(paymentAmount);
    }

    private void stopCardReaders() throws CardReader.InvalidCardReaderRequestException, BarcodeReader.BarcodeReaderException {
        // Only an active reader is stopped. On a Unipay III device it is also released and the
        // field is nulled, so later calls skip it; on other devices the reader stays held.
        if (cardReader != null && cardReader.getCardReaderStatus()) {
            cardReader.stopCardSearch();
            if (devEnvironment.isCardReaderUnipayIII()) {
                cardReader.releaseReader();
                cardReader = null;
            }
        }

        // Whenever a barcode reader is present it is released and cleared, and it is stopped first
        // only if it is running.
        if (barcodeReader != null) {
            if (barcodeReader.getBarcodeReaderStatus())
                barcodeReader.stopBarcodeReader();

            barcodeReader.releaseBarcodeReader();
            barcodeReader = null;
        }
    }

    private LinearLayout getLayout(int id) {
        LinearLayout linearLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        // An id of -1 leaves the layout without an id.
        if (id != -1) {
            linearLayout.setId(id);
        }
        return linearLayout;
    }

}
