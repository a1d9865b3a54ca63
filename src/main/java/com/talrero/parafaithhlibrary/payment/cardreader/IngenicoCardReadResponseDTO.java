/*
 * Reads token, expiry and name from a JSON card-read response, defaulting each missing key to an
 * empty string. It also derives a masked card number from the token, which the getters expose
 * together with the other fields.
 */
package com.talrero.parafaithhlibrary.payment.cardreader;

import org.json.JSONException;
import org.json.JSONObject;

public class IngenicoCardReadResponseDTO {
    private String token;
    private String expiry;
    private String cardHolderName;
    private String creditCardNumber;

    public IngenicoCardReadResponseDTO(JSONObject jsonObject) throws JSONException {
        this.token = jsonObject.has("token") ? jsonObject.getString("token") : "";
        this.expiry = jsonObject.has("expiry") ? jsonObject.getString("expiry") : "";
        this.cardHolderName = jsonObject.has("name") ? jsonObject.getString("name") : "";
        this.creditCardNumber = createMaskedCreditCardNumberFromToken(token);
    }

    public String getToken() {
        return token;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    /**
     * The loop runs for i = 3 through 12, appending ten X's. The result is token characters 1 and
     * 2, then the X's, then the last four characters; for example, "9412345678901111" gives
     * "41XXXXXXXXXX1111". A non-empty token shorter than four characters makes substring throw.
     */
    private String createMaskedCreditCardNumberFromToken(String token) {
        int maksingStartIndex = 3;
        int maskingEndingIndex = 12;
        String maskedCreditCardNumber;
        if (!token.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = maksingStartIndex; i <= maskingEndingIndex; i++) {
                sb.append("X");
            }
            maskedCreditCardNumber = token.substring(1, 3) + sb + token.substring(token.length() - 4);
        } else {
            maskedCreditCardNumber = "";
        }
        return maskedCreditCardNumber;
    }
}
