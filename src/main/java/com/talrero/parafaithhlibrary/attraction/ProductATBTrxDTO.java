/*
 * Bundles one Product with an AttractionBookingDTO list and a TrxCardLine list; both lists start
 * empty.
 */
package com.talrero.parafaithhlibrary.attraction;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductATBTrxDTO implements Serializable {
    private Product product = null;
    private ArrayList<AttractionBookingDTO> atbList = new ArrayList<>();
    private ArrayList<TrxCardLine> trxCardLines = new ArrayList<>();

    public ProductATBTrxDTO() {
    }

    /**
     * Copies contents via addAll, so the caller's lists stay separate; a null list throws
     * NullPointerException.
     */
    public ProductATBTrxDTO(Product product, ArrayList<AttractionBookingDTO> atbList, ArrayList<TrxCardLine> trxCardLines) {
        this();
        this.product = product;
        this.atbList.addAll(atbList);
        this.trxCardLines.addAll(trxCardLines);
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public ArrayList<AttractionBookingDTO> getAtbList() {
        return atbList;
    }

    /**
     * Stores the given list itself, and the getters return the live list, so changes are shared
     * with the caller.
     */
    public void setAtbList(ArrayList<AttractionBookingDTO> atbList) {
        this.atbList = atbList;
    }

    public ArrayList<TrxCardLine> getTrxCardLines() {
        return trxCardLines;
    }

    public void setTrxCardLines(ArrayList<TrxCardLine> trxCardLines) {
        this.trxCardLines = trxCardLines;
    }
}
