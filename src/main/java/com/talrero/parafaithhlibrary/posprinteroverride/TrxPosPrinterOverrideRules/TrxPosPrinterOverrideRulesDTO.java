/*
 * Holds one transaction-level printer override rule and turns it into the JSON array body that
 * TrxPosPrinterOverrideRules posts. Values are fixed at construction except the transaction id,
 * which setTransactionId can replace, so the body reflects whichever transaction id is current
 * when getJSONArray runs.
 */
package com.talrero.parafaithhlibrary.posprinteroverride.TrxPosPrinterOverrideRules;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrxPosPrinterOverrideRulesDTO implements Serializable {
    /**
     * Public, static and not final, so other code can reassign it; nothing inside this class reads
     * it.
     */
    public static String TRX_POS_PRINTER_OVERRIDE_RULES_EXTRA = "trxPosPrinterOverrideRules";
    /**
     * These key fields are used verbatim as JSON keys by getJSONArray, so editing one renames the
     * field the server receives.
     */
    private String trxPOSPrinterOverrideRuleIdJsonObjectKey = "TrxPOSPrinterOverrideRuleId";
    private String trandsactionIdJsonObjectKey = "TransactionId";
    private String psoPrinterJsonObjectKey = "POSPrinterId";
    private String posPrinterOverrideOptionIdJsonObjectKey = "POSPrinterOverrideOptionId";
    private String posPrinterOverrideRuleIdJsonObjectKey = "POSPrinterOverrideRuleId";
    private String optionItemCodeJsonObjectKey = "OptionItemCode";

    private int trxPOSPrinterOverrideRuleId;
    private int transactionId;
    private int posPrinterId;
    private int posPrinterOverrideOptionId;
    private int posPrinterOverrideRuleId;
    private String optionItemCode;

    public TrxPosPrinterOverrideRulesDTO(int trxPOSPrinterOverrideRuleId, int transactionId,
                                         int posPrinterId, int posPrinterOverrideOptionId,
                                         int posPrinterOverrideRuleId, String optionItemCode) {

        this.trxPOSPrinterOverrideRuleId = trxPOSPrinterOverrideRuleId;
        this.transactionId = transactionId;
        this.posPrinterId = posPrinterId;
        this.posPrinterOverrideOptionId = posPrinterOverrideOptionId;
        this.posPrinterOverrideRuleId = posPrinterOverrideRuleId;
        this.optionItemCode = optionItemCode;
    }

    /**
     * Builds a single-element array holding one object whose values are all strings: transactionId
     * 42 becomes "42", and a null optionItemCode becomes the text "null". A JSONException is only
     * printed, and the array is then returned possibly empty.
     */
    public JSONArray getJSONArray(){

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put(trxPOSPrinterOverrideRuleIdJsonObjectKey, String.valueOf(this.trxPOSPrinterOverrideRuleId));
            jsonObject.put(trandsactionIdJsonObjectKey, String.valueOf(this.transactionId));
            jsonObject.put(psoPrinterJsonObjectKey, String.valueOf(this.posPrinterId));
            jsonObject.put(posPrinterOverrideOptionIdJsonObjectKey, String.valueOf(this.posPrinterOverrideOptionId));
            jsonObject.put(posPrinterOverrideRuleIdJsonObjectKey, String.valueOf(this.posPrinterOverrideRuleId));
            jsonObject.put(optionItemCodeJsonObjectKey, String.valueOf(this.optionItemCode));
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * The only mutator; every other field keeps its constructed value.
     */
    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }
}
