/*
 * Groups a booking with the card, customer name, facility-map name, transaction number, product
 * and remarks that go with it, as public fields with no logic.
 */
package com.talrero.parafaithhlibrary.attraction;

import java.io.Serializable;

public class AttractionBookingView implements Serializable
{
    public int CardId;
    public String CustomerName;
    public String CardNumber;
    public AttractionBookingDTO AttractionBookingDTO;
    public String FacilityMapName;
    public String TrxNo;
    public int ProductId;
    public String Remarks;

}
