/*
 * Drives a payment terminal over HTTPS by chaining AsyncTasks. The constructor starts a connect
 * call that captures a session key from a response header. One second after that succeeds, a
 * readCard call sends the amount as implied-decimal cents. If showTipAdjustmentKeyPad is "Y", a
 * tip prompt follows on a v3 URL. Failures post an alert and schedule a delayed disconnect. The
 * tasks share mutable fields (sessionKey, terminalOperation, ingenicoCardReadResponseDTO,
 * paymentCardDetails, paymentAmount), so the order matters: readCard needs the sessionKey from
 * connect, and the tip step needs the paymentCardDetails built by readCard.
 */
package com.talrero.parafaithhlibrary.payment.cardreader;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.payment.PaymentCardDetails;
import com.talrero.parafaithhlibrary.payment.PaymentModeDTO;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CardConnectIngenicoISMP4CreditCardReader extends CreditCardReader {
    /**
     * Set by each background task just before it builds its request body; prepareJSONObject
     * compares it with the endpoint names to decide which extra keys to add.
     */
    String terminalOperation = "";
    /**
     * Stays empty until a connect call returns 200. It is then sent as a header on readCard, tip
     * and disconnect, and terminateConnection does nothing while it is empty.
     */
    String sessionKey = "";
    /**
     * The same header name is used to read the session key from the connect response and to send
     * it back on later calls.
     */
    String ingenicoISMP4DeviceSessionHeaderKey = "X-CardConnect-SessionKey";
    String contentType = "Content-Type";
    String applicationJSON = "application/json";
    String authorizationHeader = "Authorization";
    String requestKeyMerchantId = "merchantId";
    String requestKeyHSN = "hsn";


    /**
     * These names are appended straight onto the base URL, with no separator added. They also
     * double as operation tags matched inside prepareJSONObject.
     */
    String connectAPIEndPoint = "connect";
    String readCardAPIEndPoint = "readCard";
    String diconnectAPIEndPoint = "disconnect";
    String tipAPIEndPoint = "tip";


    /**
     * Built by ReadCardDetailsAsyncTask; TipAsyncTask later fills in amount, tip, total and
     * payment mode on the same instance.
     */
    PaymentCardDetails paymentCardDetails;
    /**
     * Holds the parsed readCard response; it is set only when that call returns 200.
     */
    IngenicoCardReadResponseDTO ingenicoCardReadResponseDTO;


    private List<String> sessionHeader;
    private Context context;
    private String authorizationKey, hsn, merchantId, ingenicoISMP4BaseURL;
    /**
     * Held in currency units. TipAsyncTask overwrites it with the amount the terminal reports
     * back.
     */
    double paymentAmount;
    PaymentModeDTO paymentModeDTO;
    /**
     * "Y", in any letter case, adds the tip step after the card read. Any other value skips it.
     */
    String showTipAdjustmentKeyPad;

    /**
     * Creating the object starts network work at once, because initialiseConnection runs last,
     * after every field it passes along has been set. The context must be an Activity, since each
     * task casts it before checking the network.
     */
    public CardConnectIngenicoISMP4CreditCardReader(Context context, Handler statusUpdater, String authorizationKey, String hsn, String merchantId, String ingenicoISMP4BaseURL, double paymentAmount, PaymentModeDTO paymentModeDTO, String showTipAdjustmentKeyPad) {
        super();
        this.context = context;
        this.statusUpdater = statusUpdater;
        this.authorizationKey = authorizationKey;
        this.hsn = hsn;
        this.merchantId = merchantId;
        this.ingenicoISMP4BaseURL = ingenicoISMP4BaseURL;
        this.paymentAmount = paymentAmount;
        this.paymentModeDTO = paymentModeDTO;
        this.showTipAdjustmentKeyPad = showTipAdjustmentKeyPad;
        initialiseConnection();

    }

    /**
     * This hook and the swipe, stop and listener hooks below have empty bodies in this reader; the
     * connect, read and tip flow starts from the constructor alone.
     */
    @Override
    public void setListeners() {

    }

    @Override
    public void removeListeners() {

    }

    @Override
    public void enableSwipe() {

    }

    @Override
    public void disableSwipe() {

    }

    @Override
    public void stopReader() {

    }

    /**
     * Returns 0 no matter what state the session is in.
     */
    @Override
    public int getReaderConnectionStatus() {
        return 0;
    }

    /**
     * Arguments are passed positionally, and ConnectToTerminalAsyncTask reads them back by index 0
     * to 3, so this order must match. From API 11 the task runs on THREAD_POOL_EXECUTOR instead of
     * the default serial executor.
     */
    private void initialiseConnection() {
        ConnectToTerminalAsyncTask connectToTerminalAsyncTask = new ConnectToTerminalAsyncTask();
        if (Build.VERSION.SDK_INT < 11)
            connectToTerminalAsyncTask.execute(authorizationKey, merchantId, hsn, ingenicoISMP4BaseURL);
        else
            connectToTerminalAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, authorizationKey, merchantId, hsn, ingenicoISMP4BaseURL);
    }

    private void readCardDetailsFromTheTerminal() {
        // Turns the double into a cents string before the request; for example, 25.0 becomes
        // "2500", passed at index 3 with the URL at index 4.
        String convertedAmount = convertAmountToImpliedDecimals(paymentAmount);
        ReadCardDetailsAsyncTask readCardDetailsAsyncTask = new ReadCardDetailsAsyncTask();
        if (Build.VERSION.SDK_INT < 11)
            readCardDetailsAsyncTask.execute(authorizationKey, merchantId, hsn, convertedAmount, ingenicoISMP4BaseURL);
        else
            readCardDetailsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, authorizationKey, merchantId, hsn, convertedAmount, ingenicoISMP4BaseURL);
    }

    private void promptTipOnTheTerminal() {
        String convertedAmount = convertAmountToImpliedDecimals(paymentAmount);
        // replace swaps every "v2/" in the base, so a base ending ".../v2/" becomes ".../v3/tip".
        // A base without "v2/" is used unchanged.
        String tipUrl = ingenicoISMP4BaseURL;
        // The tip endpoint lives under the v3 API rather than the v2 base URL
        tipUrl = tipUrl.replace("v2/", "v3/" + tipAPIEndPoint);
        TipAsyncTask tipAsyncTask = new TipAsyncTask();
        if (Build.VERSION.SDK_INT < 11)
            tipAsyncTask.execute(authorizationKey, merchantId, hsn, convertedAmount, tipUrl);
        else
            tipAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, authorizationKey, merchantId, hsn, convertedAmount, tipUrl);
    }

    private void terminateConnection() {
        // Skipped when no session was opened. Otherwise the disconnect runs one second later on a
        // Handler bound to the calling thread's looper; the calls shown here come from
        // onPostExecute.
        if (!sessionKey.isEmpty()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DisconnectSessionTask disconnectSessionTask = new DisconnectSessionTask();
                    if (Build.VERSION.SDK_INT < 11)
                        disconnectSessionTask.execute(authorizationKey, merchantId, hsn, ingenicoISMP4BaseURL);
                    else
                        disconnectSessionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, authorizationKey, merchantId, hsn, ingenicoISMP4BaseURL);
                }
            }, 1000);
        }
    }

    /**
     * Closes the terminal session. It POSTs to the disconnect endpoint with the session key header
     * and a body holding only merchantId and hsn.
     */
    public class DisconnectSessionTask extends AsyncTask<String, String, String> {

        /**
         * Starts as "OK" and is replaced only on an error, so "OK" after the run means HTTP 200.
         */
        String serverResponse = "OK";

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The Activity cast and the network check sit inside the try, so a wrong context
                // type or no network ends up as the result message, not as a crash.
                if (!Utilities.isNetworkAvailable((Activity) context)) {
                    throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
                }
                String authKey = strings[0];
                String merchantId = strings[1];
                String hsn = strings[2];
                String connectionUrl = strings[3];

                URL url = new URL(connectionUrl + diconnectAPIEndPoint);
                // With this tag, prepareJSONObject adds nothing beyond merchantId and hsn.
                terminalOperation = diconnectAPIEndPoint;
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty(contentType, applicationJSON);
                urlConnection.setRequestProperty(authorizationHeader, authKey);
                // No earlier value exists for this header, so addRequestProperty acts the same as
                // setRequestProperty does in the read task.
                urlConnection.addRequestProperty(ingenicoISMP4DeviceSessionHeaderKey, sessionKey);
                urlConnection.setRequestMethod("POST");
                urlConnection.connect();

                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(String.valueOf(prepareJSONObject(merchantId, hsn, "", terminalOperation)));
                out.close();
                if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    serverResponse = "OK";
                } else {
                    // A non-200 status turns the error body's errorMessage field into the result.
                    // If that field is absent, the result is "".
                    InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                    serverResponse = handleServerErrorResponse(it);
                }

            } catch (Exception e) {
                // The result is whatever message the exception carries. If that message is null,
                // the equals check in onPostExecute throws, and its catch shows the
                // connectionFailed alert instead.
                serverResponse = e.getMessage();
            }
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            sendMessage(HIDE_PROGRESS_BAR, "");
            try {
                // Reads the field rather than the result parameter; both hold the same string,
                // since doInBackground returns the field.
                if (serverResponse.equals("OK")) {
                    sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.disconnectionedTitle), context.getResources().getString(R.string.disconnectionedMessage)));
                } else {
                    sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.disconnectionedMessage), result));

                }
            } catch (Exception e) {
                sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.connectionFailed), e.getMessage()));

            }
        }
    }

    /**
     * merchantId and hsn are always present. connect adds force=true. readCard adds amount and
     * confirmAmount as the string "false". tip adds amount and a fixed prompt. disconnect, or any
     * unknown tag, gets only the two base keys. JSONObject.put may throw, and callers let that
     * reach their catch blocks.
     */
    private JSONObject prepareJSONObject(String merchantID, String hsn, String amount, String operation) throws Exception {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put(requestKeyMerchantId, merchantID);
        jsonObject.put(requestKeyHSN, hsn);
        if (operation.equals(connectAPIEndPoint)) {
            jsonObject.put("force", true);
        }
        if (operation.equals(diconnectAPIEndPoint)) {

        }
        if (operation.equals(readCardAPIEndPoint)) {
            jsonObject.put("amount", amount);
            jsonObject.put("confirmAmount", "false");
        }

        if (operation.equals(tipAPIEndPoint)) {
            jsonObject.put("amount", amount);
            jsonObject.put("prompt", "Would you like to leave a tip?");
        }

        return jsonObject;
    }

    private String handleServerErrorResponse(InputStream inputStream) {
        String serverErrorResponse;
        // Lines are joined with no separator, which is harmless for JSON. For example,
        // {"errorMessage":"Declined"} yields "Declined".
        InputStreamReader read = new InputStreamReader(inputStream);
        BufferedReader buff = new BufferedReader(read);
        StringBuilder dta = new StringBuilder();
        try {
            String chunks;
            while ((chunks = buff.readLine()) != null) {
                dta.append(chunks);
            }
            String response = dta.toString();
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("errorMessage"))
                serverErrorResponse = String.valueOf(jsonObject.get("errorMessage"));
            else
                serverErrorResponse = "";
        } catch (IOException e) {
            // A read failure or a non-JSON body returns the exception message, so the caller still
            // gets a string to show.
            serverErrorResponse = e.getMessage();
        } catch (JSONException e) {
            serverErrorResponse = e.getMessage();
        }
        return serverErrorResponse;
    }

    /**
     * Reads a 200 response body with lines joined without newlines. The returned string is parsed
     * as JSON by the caller.
     */
    private String getResponseFromInputStream(HttpsURLConnection urlConnection) throws IOException {
        InputStream it = new BufferedInputStream(urlConnection.getInputStream());
        InputStreamReader read = new InputStreamReader(it);
        BufferedReader buff = new BufferedReader(read);
        StringBuilder dta = new StringBuilder();
        String chunks;
        while ((chunks = buff.readLine()) != null) {
            dta.append(chunks);
        }
        return dta.toString();
    }

    // Amount in cents without a decimal point, e.g. 12.5 -> "1250"
    private String convertAmountToImpliedDecimals(double amount) {
        // Locale.US makes "." the decimal mark, so the split always yields two parts. For example,
        // 0.5 gives "0.50" and then "050", keeping the leading zero, and -1.5 gives "-150".
        String[] tempAmtArray = String.format(Locale.US, "%.2f", amount).split("\\.");
        return tempAmtArray[0] + tempAmtArray[1];
    }

    /**
     * Reverses the cents encoding: "1999" becomes 19.99. Formatting with "0.00" and parsing back
     * rounds to two places. A null or non-numeric string throws, which TipAsyncTask reports under
     * its tipException alert.
     */
    private double convertAmountToDouble(String amount) {
        Double amt = new Double(amount);
        amt = (amt / 100);

        DecimalFormat decim = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        Double price2 = Double.parseDouble(decim.format(amt));
        return price2;
    }

    /**
     * Asks the terminal to read a card for the amount, using the session key from connect. On
     * success it reports card data through sendReadCardDetails.
     */
    public class ReadCardDetailsAsyncTask extends AsyncTask<String, String, String> {
        String serverResponse = "OK";
        String amount;

        @Override
        protected void onPreExecute() {
            // Hides the connecting indicator first so the swipe-or-insert prompt takes its place.
            sendMessage(HIDE_PROGRESS_BAR, "");
            sendMessage(SHOW_PROGRESS_BAR, context.getResources().getString(R.string.swipeOrInsertMessage));
        }


        @Override
        protected String doInBackground(String... strings) {
            try {
                if (!Utilities.isNetworkAvailable((Activity) context)) {
                    throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
                }
                String authKey = strings[0];
                String merchantId = strings[1];
                String hsn = strings[2];
                // Kept on the task object, not just locally, although onPostExecute uses
                // paymentAmount.
                amount = strings[3];
                String connectionUrl = strings[4];
                terminalOperation = readCardAPIEndPoint;
                connectionUrl = connectionUrl + readCardAPIEndPoint;

                URL url = new URL(connectionUrl);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty(contentType, applicationJSON);
                urlConnection.setRequestProperty(authorizationHeader, authKey);
                urlConnection.setRequestProperty(ingenicoISMP4DeviceSessionHeaderKey, sessionKey);
                urlConnection.setRequestMethod("POST");
                urlConnection.connect();

                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(String.valueOf(prepareJSONObject(merchantId, hsn, amount, terminalOperation)));
                out.close();
                // On 200 the body becomes ingenicoCardReadResponseDTO and serverResponse stays
                // "OK". A parse failure moves to the catch, and its message becomes the result.
                if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    String response = getResponseFromInputStream(urlConnection);
                    JSONObject jsonObject = new JSONObject(response);
                    ingenicoCardReadResponseDTO = new IngenicoCardReadResponseDTO(jsonObject);
                } else {
                    InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                    serverResponse = handleServerErrorResponse(it);
                }

            } catch (Exception e) {
                serverResponse = e.getMessage();
            }
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            sendMessage(HIDE_PROGRESS_BAR, "");
            try {
                if (serverResponse.equals("OK")) {

                    // When tips are enabled, the card is reported once right away with the
                    // constructor amount and no payment mode. After a one-second delay the tip
                    // prompt runs, and TipAsyncTask reports the same object again with the final
                    // figures.
                    if (showTipAdjustmentKeyPad.equalsIgnoreCase("Y")) {
                        sendMessage(SHOW_PROGRESS_BAR, context.getResources().getString(R.string.tipMessage));
                        paymentCardDetails = new PaymentCardDetails(ingenicoCardReadResponseDTO.getCreditCardNumber(), ingenicoCardReadResponseDTO.getExpiry(), ingenicoCardReadResponseDTO.getCardHolderName(), ingenicoCardReadResponseDTO.getToken(), "", "", "", "", "", "", "", "Credit", paymentAmount);
                        sendReadCardDetails(paymentCardDetails);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                promptTipOnTheTerminal();
                            }
                        }, 1000);
                    } else {
                        // Without tips, amount and total are both the constructor amount and the
                        // payment mode is attached, so this single report is final.
                        paymentCardDetails = new PaymentCardDetails(ingenicoCardReadResponseDTO.getCreditCardNumber(), ingenicoCardReadResponseDTO.getExpiry(), ingenicoCardReadResponseDTO.getCardHolderName(), ingenicoCardReadResponseDTO.getToken(), "", "", "", "", "", "", "", "Credit", paymentAmount);
                        paymentCardDetails.setAmount(paymentAmount);
                        paymentCardDetails.setTotalAmount(paymentAmount);
                        paymentCardDetails.setPaymentModeDTO(paymentModeDTO);
                        sendReadCardDetails(paymentCardDetails);
                    }

                } else {
                    // Shows the error and then schedules a disconnect of the session that connect
                    // opened.
                    sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.connectionFailed), serverResponse));
                    terminateConnection();


                }
            } catch (Exception e) {
                sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.connectionFailed), e.getMessage()));

            }
        }
    }

    /**
     * Prompts the customer for a tip on the terminal and reports the terminal's amount, tip and
     * total.
     */
    public class TipAsyncTask extends AsyncTask<String, String, String> {
        String serverResponse = "OK";

        TipResponseDTO tipResponseDTO;

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (!Utilities.isNetworkAvailable((Activity) context)) {
                    throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
                }
                String authKey = strings[0];
                String merchantId = strings[1];
                String hsn = strings[2];
                String amount = strings[3];
                String connectionUrl = strings[4];

                // The URL arrives already complete from promptTipOnTheTerminal, so no endpoint
                // name is appended here.
                URL url = new URL(connectionUrl);
                terminalOperation = tipAPIEndPoint;
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty(contentType, applicationJSON);
                urlConnection.setRequestProperty(authorizationHeader, authKey);
                urlConnection.addRequestProperty(ingenicoISMP4DeviceSessionHeaderKey, sessionKey);
                urlConnection.setRequestMethod("POST");
                urlConnection.connect();

                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(String.valueOf(prepareJSONObject(merchantId, hsn, amount, terminalOperation)));
                out.close();
                if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    String response = getResponseFromInputStream(urlConnection);
                    JSONObject jsonObject = new JSONObject(response);
                    // Set only on 200; if the call failed, the else branch in onPostExecute runs,
                    // so the null DTO is never read there.
                    tipResponseDTO = new TipResponseDTO(jsonObject);
                } else {
                    InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                    serverResponse = handleServerErrorResponse(it);
                }

            } catch (Exception e) {
                serverResponse = e.getMessage();
            }
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            sendMessage(HIDE_PROGRESS_BAR, "");
            try {
                // compareTo returning 0 is the same test as equals("OK").
                if (serverResponse.compareTo("OK") == 0) {
                    // The terminal returns cents strings that are converted back. For example,
                    // amount "2000", tip "300" and total "2300" become 20.0, 3.0 and 23.0.
                    // paymentAmount itself is replaced here.
                    paymentAmount=convertAmountToDouble(tipResponseDTO.getAmount());
                    double tip=convertAmountToDouble(tipResponseDTO.getTip());
                    double totalAmount=convertAmountToDouble(tipResponseDTO.getTotalAmount());
                    paymentCardDetails.setAmount(paymentAmount);
                    paymentCardDetails.setTip(tip);
                    paymentCardDetails.setTotalAmount(totalAmount);
                    paymentCardDetails.setPaymentModeDTO(paymentModeDTO);
                    sendReadCardDetails(paymentCardDetails);
                } else {
                    sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.connectionFailed), serverResponse));
                    // A tip failure leaves the card details as already reported and schedules the
                    // session disconnect.
                    terminateConnection();

                }
            } catch (Exception e) {
                // Any exception while applying the tip figures, such as a missing field, shows the
                // tipException title.
                sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.tipException), e.getMessage()));
            }

        }
    }

    /**
     * Opens a terminal session with force=true. On success it stores the session key and schedules
     * the card read.
     */
    public class ConnectToTerminalAsyncTask extends AsyncTask<String, String, String> {
        String serverResponse = "OK";

        /**
         * Called before background thread is started.
         */
        @Override
        protected void onPreExecute() {
            // This indicator is hidden in onPostExecute, or in the read task's onPreExecute via
            // the scheduled readCard.
            sendMessage(SHOW_PROGRESS_BAR, context.getResources().getString(R.string.connectingToTerminal));

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (!Utilities.isNetworkAvailable((Activity) context)) {
                    throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
                }
                String authKey = strings[0];
                String merchantId = strings[1];
                String hsn = strings[2];
                String connectionUrl = strings[3];
                // No session header is sent here, because the session key only comes back in this
                // call's response.
                URL url = new URL(connectionUrl + connectAPIEndPoint);
                terminalOperation = connectAPIEndPoint;
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty(contentType, applicationJSON);
                urlConnection.setRequestProperty(authorizationHeader, authKey);
                urlConnection.setRequestMethod("POST");
                urlConnection.connect();

                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(String.valueOf(prepareJSONObject(merchantId, hsn, "", terminalOperation)));
                out.close();
                if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    Map<String, List<String>> headerFieldsMap = urlConnection.getHeaderFields();
                    // Keeps only the text before the first ";" in the first header value, so a
                    // value "k1;x" yields "k1". If the header is missing, the exception's message
                    // becomes the result.
                    sessionHeader = headerFieldsMap.get(ingenicoISMP4DeviceSessionHeaderKey);
                    String[] sessionArray = sessionHeader.get(0).split(";");
                    sessionKey = sessionArray[0];
                } else {
                    InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                    serverResponse = handleServerErrorResponse(it);
                }

            } catch (Exception e) {
                serverResponse = e.getMessage();
            }
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            sendMessage(HIDE_PROGRESS_BAR, "");
            try {
                // Compares the returned result; it is the same string as the serverResponse field.
                if (result.equals("OK")) {
                    sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.connectedToTerminal));
                    sendMessage(SHOW_PROGRESS_BAR, context.getResources().getString(R.string.connectedToTerminal));
                    // Waits one second before starting the card read; readCard relies on the
                    // sessionKey set just before this.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            readCardDetailsFromTheTerminal();
                        }
                    }, 1000);


                } else {
                    sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.connectionFailed), serverResponse));
                    // sessionKey is assigned only as the last step of a successful connect, so it
                    // is still empty here and no disconnect is scheduled.
                    terminateConnection();

                }
            } catch (Exception e) {
                sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.connectionFailed), e.getMessage()));
            }

        }
    }
}
