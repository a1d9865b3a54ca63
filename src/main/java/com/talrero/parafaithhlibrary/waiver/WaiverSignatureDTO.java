/*
 * Moves signed-waiver records between JSON and objects. The grouped constructor flattens lists of
 * signatures into one JSONArray. The JSONObject constructor rebuilds a single signature from a
 * received object, including the customer, waiver-signed and product ids. Ids are held as strings
 * for the JSON round trip and are parsed to int only when the matching getters are called.
 */
package com.talrero.parafaithhlibrary.waiver;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaiverSignatureDTO implements Serializable
{
    private String waiverSetDetailId;
    private String trxId;
    private String lineId;
    private String customerSignedWaiverId;
    /**
     * Set only by the grouped constructor; it stays null for objects built by the other two
     * constructors.
     */
    private JSONArray jsonArray;
    /**
     * These three ints are filled only by the JSONObject constructor and stay 0 otherwise.
     */
    private int customerId;
    private int waiverSignedId;
    private int productId;

    public WaiverSignatureDTO(String waiverSetDetailId, String trxId, String lineId,String customerSignedWaiverId)
    {
        this.waiverSetDetailId = waiverSetDetailId;
        this.trxId = trxId;
        this.lineId = lineId;
        this.customerSignedWaiverId = customerSignedWaiverId;
    }

    /**
     * Walks the groups in order and, within each group, the signatures in order, so the array
     * keeps that flattened order; for example, groups [[a,b],[c]] give [a,b,c]. Only the four
     * string ids go into each object, under the same keys the JSONObject constructor reads back.
     * An empty outer list gives an empty array, and this object's own id fields stay null.
     */
    public WaiverSignatureDTO(ArrayList<ArrayList<WaiverSignatureDTO>> groupedSignatureDTOList) throws Exception
    {
        jsonArray = new JSONArray();

        for(int groupedIterator = 0; groupedIterator < groupedSignatureDTOList.size() ; groupedIterator++)
        {
            ArrayList<WaiverSignatureDTO> waiverSignatureDTOList = groupedSignatureDTOList.get(groupedIterator);

            for(int signedWaiverIterator = 0; signedWaiverIterator < waiverSignatureDTOList.size(); signedWaiverIterator++)
            {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("WaiverSetDetailId", waiverSignatureDTOList.get(signedWaiverIterator).waiverSetDetailId);
                jsonObject.put("TrxId", waiverSignatureDTOList.get(signedWaiverIterator).trxId);
                jsonObject.put("LineId", waiverSignatureDTOList.get(signedWaiverIterator).lineId);
                jsonObject.put("CustomerSignedWaiverId", waiverSignatureDTOList.get(signedWaiverIterator).customerSignedWaiverId);

                jsonArray.put(jsonObject);

            }
        }
    }

    public JSONArray getJsonArray()
    {
        return jsonArray;
    }
    /**
     * getString throws JSONException when a key is absent. Integer.parseInt throws
     * NumberFormatException unless CustomerId, WaiverSignedId and ProductId hold plain integer
     * text, such as "42".
     */
    public WaiverSignatureDTO(JSONObject jsonWaiverSignedDTO) throws JSONException
    {
        this(jsonWaiverSignedDTO.getString("WaiverSetDetailId"),
                jsonWaiverSignedDTO.getString("TrxId"),
                jsonWaiverSignedDTO.getString("LineId"),
                jsonWaiverSignedDTO.getString("CustomerSignedWaiverId"));
        this.customerId = Integer.parseInt(jsonWaiverSignedDTO.getString("CustomerId"));
        this.waiverSignedId = Integer.parseInt(jsonWaiverSignedDTO.getString("WaiverSignedId"));
        this.productId = Integer.parseInt(jsonWaiverSignedDTO.getString("ProductId"));
    }

    public int getCustomerId()
    {
        return customerId;
    }
    /**
     * Parses the stored string on each call, so a null or non-numeric id throws
     * NumberFormatException here rather than at construction.
     */
    public int getCustomerSignedWaiverId()
    {
        return Integer.parseInt(customerSignedWaiverId);
    }
    public int getProductId()
    {
        return productId;
    }
    public int getWaiverSetDetailId() { return Integer.parseInt(waiverSetDetailId); }
}
