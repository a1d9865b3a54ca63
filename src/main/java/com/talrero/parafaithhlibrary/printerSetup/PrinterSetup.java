/*
 * Fetches the printer list from a server over HTTPS and keeps each printer's id, location and
 * paper size id, so callers can look up a paper size by printer id. getPrinterSetup must run
 * first. It builds the URL from the base URL and the params object's query string, sends an
 * authorized GET and reads the JSON body. It then fills the shared list that getPaperSizeId scans.
 * Any failure during the fetch is rethrown as a plain Exception with a fixed message prefix, and
 * the connection is closed on every path.
 */
package com.talrero.parafaithhlibrary.printerSetup;

import android.app.Activity;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.waiver.AuthenticateUserParams;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrinterSetup {
    private PreferencesHandler preferencesHandler;
    private Activity context;
    private PrinterSetupParams printerSetupWidthParams;
    private String printerSetupWidthAPI = "Print/Printers?";
    /**
     * Filled only by parsePrinterReceiptWidthJSONObject, which appends to it. The list starts
     * empty, so getPaperSizeId returns -1 for every id until a fetch succeeds.
     */
    ArrayList<PrinterSetupDTO> printerSetupWidthDTOList ;

    public PrinterSetup(PreferencesHandler preferencesHandler, Activity context, PrinterSetupParams printerSetupWidthParams) {
        this.preferencesHandler = preferencesHandler;
        this.context = context;
        this.printerSetupWidthParams = printerSetupWidthParams;
        printerSetupWidthDTOList = new ArrayList<>();
    }

    public void getPrinterSetup() throws Exception {
        HttpsURLConnection urlConnection = null;
        try {
            String queryString = printerSetupWidthParams.generateQueryStringForPrinterSetup() ;
            // The API constant ends in '?', so the query string is appended directly. For example,
            // with query string isActive=true the URL is the base URL followed by
            // Print/Printers?isActive=true.
            String fetchPrinterReceiptWidthCompleteUrl = AuthenticateUserParams.getBaseUrl(preferencesHandler, true) + printerSetupWidthAPI + queryString;

            URL uri = new URL(fetchPrinterReceiptWidthCompleteUrl);
            urlConnection = (HttpsURLConnection) uri.openConnection();

            // 184 is the shared preference key of the access token
            String authorizationToken = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN);
            // Only a 200 status is read. Any other status, or a body without a data key, ends in
            // an exception carrying the network-unavailable message.
            if (openHTTPSConnectionAndGetStatusCode(urlConnection, authorizationToken) == HttpURLConnection.HTTP_OK) {
                String response = getResponseFromInputStream(urlConnection);
                JSONObject printerSetupWidth = new JSONObject(response);
                if (printerSetupWidth.has("data")) {
                    JSONArray jsonArray = printerSetupWidth.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        parsePrinterReceiptWidthJSONObject(jsonArray);
                    } else {
                        InputStream inputStream = new BufferedInputStream(urlConnection.getErrorStream());
                        handleServerErrorResponse(inputStream);
                    }
                } else {
                    throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
                }
            } else {
                throw new Exception(context.getResources().getString(R.string.networkUnavailableMsg));
            }

        } catch (Exception e) {
            throw new Exception("Source TypeLook: " + e.getMessage());
        } finally {
            // Runs whether or not an exception escaped, so the connection is released after both
            // success and failure.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Linear scan that stops at the first entry whose printer id matches. For example, with
     * printers 3 and 5 loaded with paper sizes 1 and 2, passing 5 returns 2 and passing 7 returns
     * -1.
     */
    public int getPaperSizeId(int printerId) throws Exception {
        int printerPaperSizeId = -1;
        for (int i = 0; i < printerSetupWidthDTOList.size(); i ++) {
            PrinterSetupDTO printerSetupWidthDTO = printerSetupWidthDTOList.get(i);
            if (printerId == printerSetupWidthDTO.gePrinterId()) {
                printerPaperSizeId = printerSetupWidthDTO.getPaperSizeId();
                break;
            }
        }
        return printerPaperSizeId;
    }

    /**
     * Sets the JSON content type, the authorization header and the GET method before connect,
     * because these cannot be changed once the connection is open. Returns the HTTP status, which
     * getPrinterSetup compares with 200.
     */
    public int openHTTPSConnectionAndGetStatusCode(HttpsURLConnection urlConnection, String authorization) throws Exception{
        urlConnection.setRequestProperty(AuthenticateUserParams.contentType, AuthenticateUserParams.applicationJSON);
        urlConnection.setRequestProperty(AuthenticateUserParams.authorizationKey, authorization);
        urlConnection.setRequestMethod(AuthenticateUserParams.getMethodRequestProperty);
        urlConnection.connect();
        int statusCode = urlConnection.getResponseCode();
        return statusCode;
    }

    /**
     * Joins the body line by line. readLine strips the line breaks, so a multi-line body arrives
     * as one string, which the JSON parser accepts between tokens.
     */
    private String getResponseFromInputStream(HttpsURLConnection urlConnection) throws IOException {
        InputStream it = new BufferedInputStream(urlConnection.getInputStream());
        InputStreamReader read = new InputStreamReader(it);
        BufferedReader buff = new BufferedReader(read);
        StringBuilder dta = new StringBuilder();
        String chunks ;
        while ((chunks = buff.readLine()) != null) {
            dta.append(chunks);
        }
        return dta.toString();
    }

    /**
     * Reads the whole stream, parses it as a JSON object and always ends by throwing. The message
     * is the value under data as text, or an empty string when there is no data key.
     */
    private void handleServerErrorResponse(InputStream inputStream) throws Exception {
        InputStreamReader read = new InputStreamReader(inputStream);
        BufferedReader buff = new BufferedReader(read);
        StringBuilder dta = new StringBuilder();
        String chunks;
        while((chunks = buff.readLine()) != null) {
            dta.append(chunks);
        }
        String response = dta.toString();
        JSONObject jsonObject = new JSONObject(response);
        String s = jsonObject.has("data") ? String.valueOf(jsonObject.get("data")) : "";
        throw new Exception(s);
    }

    /**
     * Each element needs PrinterId, PrinterLocation and PaperSizeId. The ids are read with
     * getString and parsed, so 12 and "12" both give 12. A missing key or a non-numeric value
     * throws and stops the loop, and elements already added stay in the list.
     */
    private void parsePrinterReceiptWidthJSONObject(JSONArray printerReceiptRulesArray) throws Exception {
        for (int i = 0; i < printerReceiptRulesArray.length(); i++) {
            int printerId = Integer.parseInt(printerReceiptRulesArray.getJSONObject(i).getString("PrinterId"));
            String printerLocation = printerReceiptRulesArray.getJSONObject(i).getString("PrinterLocation");
            int paperSizeId = Integer.parseInt((printerReceiptRulesArray.getJSONObject(i).getString("PaperSizeId")));
            PrinterSetupDTO printerSetupWidthDTO = new PrinterSetupDTO(printerId, paperSizeId, printerLocation);
            printerSetupWidthDTOList.add(printerSetupWidthDTO);
        }

    }
}
