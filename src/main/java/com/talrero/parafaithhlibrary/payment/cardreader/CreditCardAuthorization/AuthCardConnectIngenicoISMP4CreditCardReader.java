/*
 * Runs a card payment on a terminal reached through an HTTPS REST API, reporting progress, alerts
 * and card data via inherited handler messages. Construction starts a connect task that keeps a
 * session key from a response header. The auth type then either reads a card after a one-second
 * delay or reuses existing card details, and the read task builds the details and requests the
 * matching auth step. Each background step returns "OK" or an error text; an error result from
 * connect, read or tip shows an alert and, if a session key exists, schedules a disconnect. Tasks
 * share sessionKey, terminalOperation, paymentCardDetails and paymentAmount, and amounts travel as
 * whole cents in strings.
 */
package com.talrero.parafaithhlibrary.payment.cardreader.CreditCardAuthorization;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.payment.PaymentCardDetails;
import com.talrero.parafaithhlibrary.payment.PaymentModeDTO;
import com.talrero.parafaithhlibrary.payment.cardreader.CreditCardReader;
import com.talrero.parafaithhlibrary.payment.cardreader.IngenicoCardReadResponseDTO;
import com.talrero.parafaithhlibrary.payment.cardreader.TipResponseDTO;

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

public class AuthCardConnectIngenicoISMP4CreditCardReader extends CreditCardReader {

    private Context context;
    /**
     * Built by the read task and then reused by the tip task and by the preAuthCompleted paths of
     * the connect task; null until a read succeeds in this instance.
     */
    PaymentCardDetails paymentCardDetails;
    PaymentModeDTO paymentModeDTO;
    /**
     * Assigned on a worker thread in doInBackground and read on the UI thread in onPostExecute,
     * only after the read reply was a 200.
     */
    IngenicoCardReadResponseDTO ingenicoCardReadResponseDTO;
    /**
     * Raw values of the session header from the connect reply; only the first value is used.
     */
    private List<String> sessionHeader;
    /**
     * Endpoint name of the request being built; each task sets it on its worker thread just before
     * calling prepareJSONObject, which picks the body fields by it.
     */
    String terminalOperation = "";
    /**
     * Empty until a connect succeeds; read, tip and disconnect send it in the session header, and
     * terminateConnection skips the disconnect while it is empty.
     */
    String sessionKey = "";
    String ingenicoISMP4DeviceSessionHeaderKey = "X-CardConnect-SessionKey";
    String contentType = "Content-Type";
    String applicationJSON = "application/json";
    String authorizationHeader = "Authorization";
    private String merchantId;
    String requestKeyMerchantId = "merchantId";
    String requestKeyHSN = "hsn";
    String connectAPIEndPoint = "connect";
    String readCardAPIEndPoint = "readCard";
    String diconnectAPIEndPoint = "disconnect";
    String tipAPIEndPoint = "tip";
    private String authorizationKey;
    private String hsn;
    private String ingenicoISMP4BaseURL;
    /**
     * Held in currency units and converted to cents for each request; a successful tip reply
     * overwrites it with the terminal's base amount.
     */
    double paymentAmount;
    String showTipAdjustmentKeyPad;
    /**
     * Chooses the flow after connecting and after a card read. Only "PreAuthorization",
     * "Authorization" and "PerformSale" are handled; any other value matches no case and nothing
     * further happens, and null makes the switch throw, which the surrounding catch turns into an
     * alert.
     */
    private String typeOfAuth;
    /**
     * When true, Authorization and PerformSale skip the card read and pass on the current
     * paymentCardDetails.
     */
    private boolean preAuthCompleted;

    /**
     * Stores the configuration and starts connecting at once, so the connect request is under way
     * when the constructor returns. context must be an Activity, because each task casts it for
     * its network check.
     */
    public AuthCardConnectIngenicoISMP4CreditCardReader(Context context, Handler handler, String _authorizationKey, String _hsn, String _merchantId, String _ingenicoISMP4BaseURL , double paymentAmount
            , PaymentModeDTO _paymentModeDTO ,String showTipAdjustKeyPad
            ,boolean _preAuthCompleted
            , String _typeOfAuth) {
        this.context = context;
        statusUpdater = handler;
        authorizationKey = _authorizationKey;
        hsn = _hsn;
        merchantId = _merchantId;
        ingenicoISMP4BaseURL = _ingenicoISMP4BaseURL;
        this.paymentAmount = paymentAmount;
        this.paymentModeDTO = _paymentModeDTO;
        showTipAdjustmentKeyPad = showTipAdjustKeyPad;
        preAuthCompleted = _preAuthCompleted;
        this.typeOfAuth = _typeOfAuth;


        // Stays after all assignments: the connect task's UI-thread steps read typeOfAuth,
        // preAuthCompleted and the other fields set above.
        initialiseConnection();
    }

    /**
     * The reader hooks are empty; the terminal is driven only through the HTTP tasks below.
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

    @Override
    public int getReaderConnectionStatus() {
        // Always reports 0; connection progress is signalled through handler messages.
        return 0;
    }

    /**
     * Starts the connect task with key, merchant id, HSN and base URL, in the order its
     * doInBackground unpacks them.
     */
    private void initialiseConnection() {
        ConnectToTerminalAsyncTask connectToTerminalAsyncTask = new ConnectToTerminalAsyncTask();
        // From API 11, plain execute queues tasks on one shared serial executor, so the thread
        // pool is chosen explicitly; executeOnExecutor does not exist below API 11.
        if (Build.VERSION.SDK_INT < 11) {
            connectToTerminalAsyncTask.execute(authorizationKey, merchantId, hsn, ingenicoISMP4BaseURL);
        } else {
            connectToTerminalAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, authorizationKey, merchantId, hsn, ingenicoISMP4BaseURL);
        }
    }

    /**
     * Converts the amount to cents before starting the read; the base URL is passed unchanged and
     * the task appends the readCard endpoint itself.
     */
    private void readCardDetailsFromTheTerminal() {
        String convertedAmount = convertAmountToImpliedDecimals(paymentAmount);
        ReadCardDetailsAsyncTask readCardDetailsAsyncTask = new ReadCardDetailsAsyncTask();
        if (Build.VERSION.SDK_INT < 11) {
            readCardDetailsAsyncTask.execute(authorizationKey, merchantId, hsn, convertedAmount, ingenicoISMP4BaseURL);
        } else {
            readCardDetailsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, authorizationKey, merchantId, hsn, convertedAmount, ingenicoISMP4BaseURL);
        }
    }

    /**
     * Unlike the other requests, the tip URL is made by rewriting the base rather than appending,
     * so the tip task receives a complete address.
     */
    private void promptTipOnTheTerminal() {
        String convertedAmount = convertAmountToImpliedDecimals(paymentAmount);
        String tipUrl = ingenicoISMP4BaseURL;
        // The tip endpoint lives under the v3 API
        tipUrl = tipUrl.replace("v2/", "v3/" + tipAPIEndPoint);
        TipAsyncTask tipAsyncTask = new TipAsyncTask();
        if (Build.VERSION.SDK_INT < 11) {
            tipAsyncTask.execute(authorizationKey, merchantId, hsn, convertedAmount, tipUrl);
        } else {
            tipAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, authorizationKey, merchantId, hsn, convertedAmount, tipUrl);
        }
    }

    private void terminateConnection() {
        // Disconnects only once a connect has stored a session key; with an empty key the call
        // does nothing.
        if (!sessionKey.isEmpty()) {

            // new Handler() binds to the calling thread's looper, so this runs where a looper
            // exists, as in the UI-thread onPostExecute callers; the disconnect starts one second
            // later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DisconnectSessionTask disconnectSessionTask = new DisconnectSessionTask();
                    if (Build.VERSION.SDK_INT < 11) {
                        disconnectSessionTask.execute(authorizationKey, merchantId, hsn, ingenicoISMP4BaseURL);
                    } else {
                        disconnectSessionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, authorizationKey, merchantId, hsn, ingenicoISMP4BaseURL);
                    }
                }
            }, 1000);

        }
    }

    /**
     * Asks the terminal to prompt for a tip on the current amount and, on success, updates the
     * existing card details with base, tip and total before handing them on.
     */
    public class TipAsyncTask extends AsyncTask<String, String, String> {


        /**
         * Stays "OK" unless an error path replaces it; onPostExecute checks this field, which
         * holds the same text as the returned result.
         */
        String serverResponse = "OK";
        TipResponseDTO tipResponseDTO;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The cast requires context to be an Activity; a thrown message becomes the result
                // and is shown as an alert.
                if (!Utilities.isNetworkAvailable((Activity) context)) {
                    throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
                }
                // Parameters arrive in the order promptTipOnTheTerminal passes them; the URL here
                // is already complete and gets no endpoint appended.
                String authKey = strings[0];
                String merchantId = strings[1];
                String hsn = strings[2];
                String amount = strings[3];
                String connectionUrl = strings[4];

                URL url = new URL(connectionUrl);
                // Set before the body is built so prepareJSONObject adds the amount and the prompt
                // text.
                terminalOperation = tipAPIEndPoint;
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty(contentType, applicationJSON);
                urlConnection.setRequestProperty(authorizationHeader, authKey);
                // The session header ties this request to the session opened by the connect task.
                urlConnection.addRequestProperty(ingenicoISMP4DeviceSessionHeaderKey, sessionKey);
                urlConnection.setRequestMethod("POST");
                urlConnection.connect();

                // The body has to be written and closed before getResponseCode, which completes
                // the request and waits for the reply.
                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(String.valueOf(prepareJSONObject(merchantId, hsn, amount, terminalOperation)));
                out.close();


                // Only 200 counts as success; any other status reads the error stream for its
                // errorMessage text.
                if (urlConnection.getResponseCode() == 200) {

                    String response = getResponseFromInputStream(urlConnection);
                    JSONObject jsonObject = new JSONObject(response);
                    // tipResponseDTO stays null on any failure; onPostExecute only reads it while
                    // serverResponse is still "OK".
                    tipResponseDTO = new TipResponseDTO(jsonObject);

                } else {
                    InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                    serverResponse = handleServerErrorResponse(it);
                }


            } catch (Exception exce) {
                serverResponse = exce.getMessage();
            }
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            sendMessage(HIDE_PROGRESS_BAR, "");
            try {
                if (serverResponse.compareTo("OK") == 0) {
                    // The terminal answers in cents strings; for example amount "1000", tip "150"
                    // and total "1150" give 10.0, 1.5 and 11.5.
                    paymentAmount = convertAmountToDouble(tipResponseDTO.getAmount());
                    double tip = convertAmountToDouble(tipResponseDTO.getTip());
                    double totalAmount = convertAmountToDouble(tipResponseDTO.getTotalAmount());
                    // paymentCardDetails is updated in place, so it must already hold the card
                    // from an earlier read; if it is null this throws and lands in the
                    // tipException alert below.
                    paymentCardDetails.setAmount(paymentAmount);
                    paymentCardDetails.setTip(tip);
                    paymentCardDetails.setTotalAmount(totalAmount);
                    paymentCardDetails.setPaymentModeDTO(paymentModeDTO);
                    sendReadCardDetails(paymentCardDetails);

                } else {
                    sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.connectionFailed), serverResponse));
                    terminateConnection();
                }

            } catch (Exception exce) {
                // Conversion and DTO failures end here; unlike the error branch above, no
                // disconnect is scheduled.
                sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.tipException), exce.getMessage()));

            }

        }
    }

    /**
     * Asks the terminal to read a card for the current amount, turns the reply into
     * PaymentCardDetails and then requests the auth step named by typeOfAuth.
     */
    public class ReadCardDetailsAsyncTask extends AsyncTask<String, String, String> {


        String amount;
        String serverResponse = "OK";

        @Override
        protected void onPreExecute() {
            // Swaps the connected-to-terminal progress shown by the connect task for the
            // swipe-or-insert prompt.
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
                amount = strings[3];
                String connectionUrl = strings[4];
                // Set before the body is built so prepareJSONObject adds the read-card options and
                // amount; the endpoint is appended directly, so a base ending in ".../v2/" gives
                // ".../v2/readCard".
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


                if (urlConnection.getResponseCode() == 200) {

                    String response = getResponseFromInputStream(urlConnection);
                    JSONObject jsonObject = new JSONObject(response);
                    ingenicoCardReadResponseDTO = new IngenicoCardReadResponseDTO(jsonObject);

                } else {
                    InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                    serverResponse = handleServerErrorResponse(it);

                }


            } catch (Exception excep) {
                serverResponse = excep.getMessage();
            }
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            sendMessage(HIDE_PROGRESS_BAR, "");
            try {
                if (serverResponse.equals("OK")) {

                    // The three cases build identical details, with base and total both equal to
                    // paymentAmount since no tip has been added; they differ only in the auth type
                    // sent with CALL_AUTH. Any other typeOfAuth builds nothing and sends nothing.
                    switch (typeOfAuth) {
                        case "PreAuthorization": {

                            paymentCardDetails = new PaymentCardDetails(ingenicoCardReadResponseDTO.getCreditCardNumber(),
                                    ingenicoCardReadResponseDTO.getExpiry(),
                                    ingenicoCardReadResponseDTO.getCardHolderName(),
                                    ingenicoCardReadResponseDTO.getToken(), "", "", "", "", "", "", "", "Credit", paymentAmount
                            );
                            paymentCardDetails.setAmount(paymentAmount);
                            paymentCardDetails.setTotalAmount(paymentAmount);
                            paymentCardDetails.setPaymentModeDTO(paymentModeDTO);

                            // The details are sent before CALL_AUTH, so the card is handed over
                            // ahead of the auth request.
                            sendReadCardDetails(paymentCardDetails);
                            sendMessage(CALL_AUTH, "PreAuthorization");
                            break;
                        }
                        case "Authorization": {
                            paymentCardDetails = new PaymentCardDetails(ingenicoCardReadResponseDTO.getCreditCardNumber(),
                                    ingenicoCardReadResponseDTO.getExpiry(),
                                    ingenicoCardReadResponseDTO.getCardHolderName(),
                                    ingenicoCardReadResponseDTO.getToken(), "", "", "", "", "", "", "", "Credit",
                                    paymentAmount
                            );
                            paymentCardDetails.setAmount(paymentAmount);
                            paymentCardDetails.setTotalAmount(paymentAmount);
                            paymentCardDetails.setPaymentModeDTO(paymentModeDTO);

                            sendReadCardDetails(paymentCardDetails);
                            sendMessage(CALL_AUTH, "Authorization");
                            break;
                        }
                        case "PerformSale": {
                            paymentCardDetails = new PaymentCardDetails(ingenicoCardReadResponseDTO.getCreditCardNumber(),
                                    ingenicoCardReadResponseDTO.getExpiry(),
                                    ingenicoCardReadResponseDTO.getCardHolderName(),
                                    ingenicoCardReadResponseDTO.getToken(), "", "", "", "", "", "", "", "Credit",
                                    paymentAmount
                            );
                            paymentCardDetails.setAmount(paymentAmount);
                            paymentCardDetails.setTotalAmount(paymentAmount);
                            paymentCardDetails.setPaymentModeDTO(paymentModeDTO);

                            sendReadCardDetails(paymentCardDetails);
                            sendMessage(CALL_AUTH, "PerformSale");
                            break;
                        }

                    }

                } else {
                    sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.connectionFailed), serverResponse));
                    // A failed read ends the session after the alert; terminateConnection does
                    // nothing if no session key was obtained.
                    terminateConnection();
                }

            } catch (Exception exp) {

                sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.connectionFailed), exp.getMessage()));

            }

        }
    }

    /**
     * Closes the terminal session identified by sessionKey; the outcome is reported only as an
     * alert.
     */
    public class DisconnectSessionTask extends AsyncTask<String, String, String> {


        String serverResponse = "OK";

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

                // The endpoint is appended to the base URL, as for connect and readCard.
                URL url = new URL(connectionUrl + diconnectAPIEndPoint);

                terminalOperation = diconnectAPIEndPoint;

                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty(contentType, applicationJSON);
                urlConnection.setRequestProperty(authorizationHeader, authKey);
                urlConnection.addRequestProperty(ingenicoISMP4DeviceSessionHeaderKey, sessionKey);
                urlConnection.setRequestMethod("POST");
                urlConnection.connect();

                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                // Disconnect adds no fields beyond merchant id and HSN, so the amount is passed
                // empty.
                out.write(String.valueOf(prepareJSONObject(merchantId, hsn, "", terminalOperation)));
                out.close();


                if (urlConnection.getResponseCode() == 200) {

                    serverResponse = "OK";
                } else {

                    InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                    serverResponse = handleServerErrorResponse(it);
                }


            } catch (Exception exce) {
                serverResponse = exce.getMessage();
            }
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            sendMessage(HIDE_PROGRESS_BAR, "");
            try {
                if (serverResponse.equals("OK")) {

                    sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.disconnectionedTitle), context.getResources().getString(R.string.disconnectionedMessage)));

                } else {
                    // On failure the disconnected message becomes the alert title and the server
                    // or exception text its body.
                    sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.disconnectionedMessage), result));
                }

            } catch (Exception exce) {
                sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.connectionFailed), exce.getMessage()));
            }

        }
    }

    /**
     * Opens a session on the terminal and stores its key; the only task that sends no session
     * header, since none exists yet.
     */
    public class ConnectToTerminalAsyncTask extends AsyncTask<String, String, String> {

        String serverResponse = "OK";


        @Override
        protected void onPreExecute() {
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

                URL url = new URL(connectionUrl + connectAPIEndPoint);
                terminalOperation = connectAPIEndPoint;
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty(contentType, applicationJSON);
                urlConnection.setRequestProperty(authorizationHeader, authKey);
                urlConnection.setRequestMethod("POST");
                urlConnection.connect();

                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                // The connect body carries force set to true in addition to merchant id and HSN.
                out.write(String.valueOf(prepareJSONObject(merchantId, hsn, "", terminalOperation)));
                out.close();


                if (urlConnection.getResponseCode() == 200) {

                    // The session key is the first part of the session header value
                    Map<String, List<String>> headerFieldsMap = urlConnection.getHeaderFields();
                    // If the header is absent, get returns null and the next line throws; the
                    // catch below turns that into an error result.
                    sessionHeader = headerFieldsMap.get(ingenicoISMP4DeviceSessionHeaderKey);
                    String[] sessionArray = sessionHeader.get(0).split(";");
                    // Only the part before the first ';' is kept; for example a value "A;B" gives
                    // the key "A", and a value without ';' is used whole.
                    sessionKey = sessionArray[0];


                } else {

                    InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                    serverResponse = handleServerErrorResponse(it);
                }


            } catch (Exception exce) {
                serverResponse = exce.getMessage();
            }
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            sendMessage(HIDE_PROGRESS_BAR, "");
            try {
                // Checks the returned result, which equals serverResponse.
                if (result.equals("OK")) {

                    // The connected text stays on the progress bar until the read task's
                    // onPreExecute replaces it or a preAuthCompleted path hides it.
                    sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.connectedToTerminal));
                    sendMessage(SHOW_PROGRESS_BAR, context.getResources().getString(R.string.connectedToTerminal));

                    switch (typeOfAuth) {
                        // PreAuthorization always reads a card and ignores preAuthCompleted; the
                        // one-second delay runs on a Handler created on the UI thread.
                        case "PreAuthorization": {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    readCardDetailsFromTheTerminal();
                                }
                            }, 1000);
                            break;
                        }
                        case "Authorization": {

                            // With a completed pre-auth the card read is skipped, and whatever
                            // paymentCardDetails holds is passed on with the auth request.
                            if (preAuthCompleted) {
                                sendMessage(HIDE_PROGRESS_BAR, "");
                                sendReadCardDetails(paymentCardDetails);
                                sendMessage(CALL_AUTH, "Authorization");
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        readCardDetailsFromTheTerminal();
                                    }
                                }, 1000);
                            }
                            break;
                        }

                        case "PerformSale": {

                            if (preAuthCompleted) {
                                sendMessage(HIDE_PROGRESS_BAR, "");
                                sendReadCardDetails(paymentCardDetails);
                                sendMessage(CALL_AUTH, "PerformSale");
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        readCardDetailsFromTheTerminal();
                                    }
                                }, 1000);
                            }
                            break;
                        }
                    }


                } else {
                    sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.connectionFailed), serverResponse));
                    // terminateConnection skips the disconnect here unless an earlier connect left
                    // a session key.
                    terminateConnection();
                }

            } catch (Exception exce) {
                sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.connectionFailed), exce.getMessage()));
            }

        }
    }


    /**
     * Builds the request body for one endpoint: merchant id and HSN are always present and the
     * operation name picks the extras. An operation matching none of the branches gets only those
     * two keys.
     */
    private JSONObject prepareJSONObject(String merchantId, String hsn, String amount, String operation) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(requestKeyMerchantId, merchantId);
        jsonObject.put(requestKeyHSN, hsn);
        if (operation.equals(connectAPIEndPoint)) {
            // force goes in as a JSON boolean, while the read-card flags below go in as strings
            // such as "true" and "False".
            jsonObject.put("force", true);
        }
        // Disconnect needs no extra fields, so this branch adds nothing.
        if (operation.equals(diconnectAPIEndPoint)) {

        }

        if (operation.equals(readCardAPIEndPoint)) {
            jsonObject.put("includeAmountDisplay", "true");
            jsonObject.put("beep", "False");
            jsonObject.put("includePIN", "false");
            jsonObject.put("aid", "credit");
            // The amount is a cents string, e.g. "550" for 5.50.
            jsonObject.put("amount", amount);
            jsonObject.put("includeSignature", "false");
            jsonObject.put("confirmAmount", "false");
        }

        if (operation.equals(tipAPIEndPoint)) {

            jsonObject.put("amount", amount);
            // The prompt text is sent with the amount for the terminal to show.
            jsonObject.put("prompt", "Would you like to leave a tip?");

        }


        return jsonObject;
    }

    /**
     * Reads the whole error body, joining lines without separators, and returns its errorMessage
     * field. A JSON body without that field gives "", and a read or parse failure gives the
     * exception message rather than throwing.
     */
    private String handleServerErrorResponse(InputStream inputStream) {
        String serverResponse;
        InputStreamReader read = new InputStreamReader(inputStream);
        BufferedReader buff = new BufferedReader(read);
        StringBuilder dta = new StringBuilder();
        String chunks;
        try {
            while ((chunks = buff.readLine()) != null) {
                dta.append(chunks);
            }
            String response = dta.toString();
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("errorMessage")) {
                // String.valueOf turns a non-string errorMessage value into its text as well.
                serverResponse = String.valueOf(jsonObject.get("errorMessage"));
            } else {
                serverResponse = "";
            }


        } catch (IOException e) {
            serverResponse = e.getMessage();
        } catch (JSONException e) {
            serverResponse = e.getMessage();
        }
        return serverResponse;
    }

    /**
     * Reads the success body line by line and joins the lines with no separator, which the JSON
     * parse that follows tolerates because line breaks are only whitespace there; IO failures
     * propagate to the task's catch.
     */
    private String getResponseFromInputStream(HttpsURLConnection connection) throws IOException {
        InputStream it = new BufferedInputStream(connection.getInputStream());
        InputStreamReader read = new InputStreamReader(it);
        BufferedReader buff = new BufferedReader(read);
        StringBuilder dta = new StringBuilder();
        String chunks;
        while ((chunks = buff.readLine()) != null) {
            dta.append(chunks);
        }
        return dta.toString();
    }

    // Converts an amount to its value in cents as a string, e.g. 12.34 -> "1234"
    private String convertAmountToImpliedDecimals(double amountToConvert) {
        String convertedAmount = "";
        // Locale.US forces '.' as the separator so the split always finds it; e.g. 5.5 gives
        // "5.50" then "550", 0.07 gives "007" with the leading zeros kept, and -1.5 gives "-150".
        String tempAmt = String.format(Locale.US, "%.2f", amountToConvert);
        // The dot is escaped because split takes a regular expression, in which a bare "." matches
        // any character.
        String[] tempAmtArray = tempAmt.split("\\.");
        convertedAmount = tempAmtArray[0] + tempAmtArray[1];
        return convertedAmount;
    }

    // Converts an amount given in cents back to a two-decimal value
    private double convertAmountToDouble(String amoutToConvert) {
        // Takes a cents string such as "1150" and returns 11.5; null or non-numeric text throws,
        // which the calling onPostExecute catches.
        Double amt = new Double(amoutToConvert);
        amt = amt / 100;
        // Rounding through DecimalFormat keeps two decimals, and Locale.US keeps a '.' separator
        // that parseDouble accepts; e.g. "1234" / 100 gives 12.34.
        DecimalFormat decim = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        Double price2 = Double.parseDouble(decim.format(amt));
        return price2;
    }

}
