/*
 * Shows the Alipay payment prompt as a non-cancellable dialog with a title, a close icon and an
 * animated image in a WebView, and returns an empty form container tagged with the payment mode.
 * Resource ids come from a name-to-id map and are looked up by position in idStringNames, so the
 * order set in the constructor must match the indices used later. The image is fetched from the
 * server through a Picasso target when a stored preference allows it and the network is available;
 * otherwise it is loaded from app assets. Closing the dialog resets the form and the amount
 * button, and any dismissal stops the card and barcode readers.
 */
package com.talrero.parafaithhlibrary.payment.gateway;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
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

public class AlipayPaymentUI extends CreditCardPaymentGatewayUI {
    /**
     * Hides the base class field of the same name. The dialog built in initializeViews lives here,
     * and dismissDialog uses it.
     */
    Dialog cardGifDialog;
    ArrayList<String> idStringNames = new ArrayList<String>();
    PreferencesHandler prefHandler;

    public AlipayPaymentUI(Context context, Activity activity, HashMap<String, Integer> userInterfacesId, PaymentModeDTO paymentModeDTO, CardReader cardReader, BarcodeReader barcodeReader, Transaction transaction) {
        super(context, activity, userInterfacesId, paymentModeDTO, cardReader, barcodeReader, transaction);
        prefHandler = new PreferencesHandler(context);
        // Index order matters: 0 theme, 1 dialog layout, 2 title, 3 WebView, 4 close icon, 5 form
        // wrapper, 6 amount button. A name missing from the map yields null, which fails when
        // unboxed to an int.
        idStringNames.add("Theme_Dialog");
        idStringNames.add("gif_dialog_layout");
        idStringNames.add("tvGifDialogTitle");
        idStringNames.add("wvGifDialogImage");
        idStringNames.add("ivGifDialogClose");
        idStringNames.add("debitCardPaymentForm");
        idStringNames.add("paymentAmountField");

        // Runs during construction, so the dialog and its views exist before
        // createCreditCardGatewayForm shows them.
        initializeViews();
    }

    private void initializeViews() {

        cardGifDialog = new Dialog(activity, userInterfacesId.get(idStringNames.get(0)));
        // Back presses and outside taps cannot close the dialog, so only the close icon or
        // dismissDialog end it.
        cardGifDialog.setCancelable(false);
        cardGifDialog.setContentView(userInterfacesId.get(idStringNames.get(1)));
        tvCardGifDialogTitle = (TextView) cardGifDialog.findViewById(userInterfacesId.get(idStringNames.get(2)));
        wvCardGifDialogImage = (WebView) cardGifDialog.findViewById(userInterfacesId.get(idStringNames.get(3)));
        ivCardGifDialogClose = (ImageView) cardGifDialog.findViewById(userInterfacesId.get(idStringNames.get(4)));

        // If either setup fails it is only printed, which leaves talreroFormatter or
        // devEnvironment null; later amount formatting or reader cleanup would then fail.
        try {
            talreroFormatter = new TalreroFormatter(activity);
        } catch (TalreroFormatter.TalreroFormatException e) {
            e.printStackTrace();
        }
        try {
            devEnvironment = new DeviceEnvironment(context);
        } catch (DeviceEnvironment.DeviceEnvironmentException e) {
            e.printStackTrace();
        }
    }


    @Override
    public LinearLayout createCreditCardGatewayForm()
    {
        // The form is a new empty vertical layout given the wrapper id at index 5, the same id
        // that clearPaymentForm later looks up in the activity.
        LinearLayout creditCardPaymentForm = getLayout(userInterfacesId.get(idStringNames.get(5)));
        creditCardPaymentForm.setOrientation(LinearLayout.VERTICAL);
        // Any dismissal, whether from the close icon or from dismissDialog, stops the readers.
        // Errors there are swallowed, so the dialog still closes.
        cardGifDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override public void onDismiss(DialogInterface dialogInterface) {

            try {
                stopCardReaders();
            } catch (Exception ex) {

            }
        }
    });

        cardGifDialog.show();

        // clearPaymentForm runs first and its errors are ignored, so dismiss is still reached even
        // if the balance cannot be parsed.
        ivCardGifDialogClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                clearPaymentForm();
            } catch (Exception ex) {
                ex.getMessage();
            }

            cardGifDialog.dismiss();
        }
    });
        String gifImageName = "credit_card_qr_code_animation.gif";
        // A getIsQRCode value of 89 or 121 selects the QR message, and any other value shows the
        // tap caption. The same image name is used either way.
        if (paymentModeDTO.getIsQRCode() == 89 || paymentModeDTO.getIsQRCode() == 121) {
            tvCardGifDialogTitle.setText(R.string.qrCodeMessage);
            gifImageName = "credit_card_qr_code_animation.gif";
        } else {
            tvCardGifDialogTitle.setText(context.getResources().getString(R.string.CardTapCaption));
        }

        // Color value 0 is fully transparent, so the dialog background shows behind the image.
        wvCardGifDialogImage.setBackgroundColor(0);

        try {

        wvCardGifDialogImage.getSettings().setJavaScriptEnabled(true);
        wvCardGifDialogImage.getSettings().setDomStorageEnabled(true);

        wvCardGifDialogImage.clearCache(true);

        wvCardGifDialogImage.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Any SSL error cancels that load, so an image from a host with a certificate problem is
        // not shown.
        wvCardGifDialogImage.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    });

        // Boolean.parseBoolean returns true only for "true" ignoring case. A missing or other
        // preference value therefore sends the code to the bundled asset.
        if (Boolean.parseBoolean(prefHandler.getSharedPreferenceValue(PreferencesHandler.IS_LOAD_DEBIT_CARD_TAP_GIF)) && Utilities.isNetworkAvailable(activity)) {
            Server server = new Server(activity);

            final String gifImageUrl = PicassoImageCache.getImageDownloadPath(server, gifImageName);

            final String finalGifImageName = gifImageName;

            // Picasso first calls onPrepareLoad, which shows a loading message, and then calls the
            // loaded or failed callback.
            Target picassoTarget = new Target() {
                private void updatePreferences(Boolean status) {

                    try {
                        prefHandler.saveSharedPrefProperty(PreferencesHandler.IS_LOAD_DEBIT_CARD_TAP_GIF, String.valueOf(status));
                    } catch (PreferencesHandler.SavePreferencesException e) {

                    }
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    // The bitmap itself is not drawn. Instead the WebView gets HTML whose img tag
                    // points at the same URL, so it fetches the image again.
                    updatePreferences(true);
                    String paqr_guide = "<html><body><img src=\"" + gifImageUrl + "\" width=\"100%\" height=\"auto\"\"/></body></html>";
                    wvCardGifDialogImage.loadData(paqr_guide, "text/html", null);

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

                    // Storing false here means later forms skip the download. Within this class
                    // the preference becomes true only after a successful remote load, and that
                    // load only happens while the preference is already true.
                    updatePreferences(false);

                    wvCardGifDialogImage.loadUrl("file:///android_asset/" + finalGifImageName);
                    wvCardGifDialogImage.getSettings().setLoadWithOverviewMode(true);
                    wvCardGifDialogImage.getSettings().setUseWideViewPort(true);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    String loadImage = "<html><body><center>" + "<h2 style=\"color: #fff;\">"+ "Loading..." + "</h2>" + "</center></body></html>";
                    wvCardGifDialogImage.loadData(loadImage, "text/html", null);
                }
            };

            // The view tag keeps a strong reference to the target. Picasso holds targets only
            // weakly, so without this the callbacks could be lost to garbage collection.
            wvCardGifDialogImage.setTag(picassoTarget);
            new PicassoImageCache(activity).loadImage(gifImageUrl, picassoTarget, 1);

        } else {
            wvCardGifDialogImage.loadUrl("file:///android_asset/" + gifImageName);
            wvCardGifDialogImage.getSettings().setLoadWithOverviewMode(true);
            wvCardGifDialogImage.getSettings().setUseWideViewPort(true);
        }

    } catch (Exception ex) {
        // Any failure while setting up the image is reported in an alert, and the form is still
        // returned below.
        TalreroAlertDialog talreroAlertDialog = new TalreroAlertDialog(activity, context.getResources().getString(R.string.displayGifFail), ex.getMessage() + "");
        talreroAlertDialog.show();
    }

        // The payment mode is stored on the view, so code holding only the form can tell which
        // mode it belongs to.
        creditCardPaymentForm.setTag(paymentModeDTO);

        return creditCardPaymentForm;
    }


    @Override
    public void dismissDialog()
    {
        // Dismissing also fires the listener set in createCreditCardGatewayForm, which stops the
        // readers.
        cardGifDialog.dismiss();
    }

    /***
     * Clearing payment form and update the Payment Button
     * @throws TalreroFormatter.TalreroFormatException
     */
    private void clearPaymentForm() throws TalreroFormatter.TalreroFormatException
    {
        // Looks the wrapper up in the activity, not in the dialog, so this works only once the
        // returned form is attached there. All of the wrapper's child views are then removed.
        LinearLayout mainWrapper = (LinearLayout) activity.findViewById(userInterfacesId.get(idStringNames.get(5)));
        mainWrapper.removeAllViews();
        // Resets the button to the transaction's remaining balance with the default label. A
        // non-numeric balance string throws NumberFormatException.
        updatePaymentAmount(null, Double.parseDouble(transaction.getBalanceAmount()));
    }

    private void updatePaymentAmount(PaymentModeDTO pmode, Double paymentAmount) throws TalreroFormatter.TalreroFormatException {
        Button pButton = activity.findViewById(userInterfacesId.get(idStringNames.get(6)));
        String trxPaymentMode = context.getResources().getString(R.string.paymentAmount);
        if (pmode != null)
            trxPaymentMode = pmode.getPaymentMode();
        // The text is the label, a colon and a space, then the formatted amount. The unformatted
        // Double goes into the tag.
        pButton.setText(trxPaymentMode + ": " + talreroFormatter.formatAmount(paymentAmount));
        pButton.setTag(paymentAmount);
    }

    private void stopCardReaders() throws CardReader.InvalidCardReaderRequestException, BarcodeReader.BarcodeReaderException {
        // The card reader is stopped only while it reports an active search. It is released and
        // cleared only on a UniPay III device, so other readers stay held.
        if (cardReader != null && cardReader.getCardReaderStatus()) {
            cardReader.stopCardSearch();
            if (devEnvironment.isCardReaderUnipayIII()) {
                cardReader.releaseReader();
                cardReader = null;
            }
        }

        // The barcode reader is stopped if it is running, then always released and cleared, so a
        // second call finds null and skips it.
        if (barcodeReader != null) {
            if (barcodeReader.getBarcodeReaderStatus()) {
                barcodeReader.stopBarcodeReader();
            }
            barcodeReader.releaseBarcodeReader();
            barcodeReader = null;
        }
    }

    private LinearLayout getLayout(int id)
    {
        LinearLayout linearLayout = new LinearLayout(activity);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayout.setLayoutParams(layoutParams);

        // An id of -1 leaves the layout without an id.
        if (id != -1)
            linearLayout.setId(id);

        return linearLayout;
    }
}
