/*
 * Builds a list of (image file name, refresh seconds) pairs for a screen saver. The list can be
 * filled by wrapping an existing list, by parsing the JSON text that getGsonString produces, or by
 * calling the GetPanelTheme SOAP service for a POS name. The SOAP path walks three nested lists
 * (screen setups, zone definitions, zone content maps) and keeps only IMAGE entries that have
 * media with a usable file name. getGsonString and the String constructor form a round trip.
 * hasItems, get and size read the same list.
 */
package com.talrero.parafaithhlibrary.screensaver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talrero.parafaithhlibrary.framework.Server;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ScreenSaverList implements Serializable {

    public static final String SCREEN_SAVERS_INTENT_EXTRA_KEY = "ScreenSavers";
    public static final int DEFAULT_SCREEN_REFRESH_TIME = 15;
    public static final int DEFAULT_INACTIVE_TIMEOUT = 2;
    /**
     * Compared with compareTo, so matching is exact and case-sensitive.
     */
    private static final String CONTENT_TYPE_IMAGE = "IMAGE";

    /**
     * Each pair's name is a media file name and its value is the refresh time as decimal text; for
     * example, ImgRefreshSecs 10 gives the value "10".
     */
    ArrayList<BasicNameValuePair> screenSaversList = new ArrayList<>();

    public ScreenSaverList(){
    }

    /**
     * Stores the reference as given. A null argument makes hasItems return false, but size and get
     * then throw NullPointerException.
     */
    public ScreenSaverList(ArrayList<BasicNameValuePair> screenSaversList){
        this();
        this.screenSaversList = screenSaversList;
    }

    /**
     * A null or empty string leaves the list empty, which matches what getGsonString returns for
     * an empty list.
     */
    public ScreenSaverList(String themesGsonString){
        this();
        if (themesGsonString != null && themesGsonString.compareTo("") != 0) {

            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // BasicNameValuePair elements.
            java.lang.reflect.Type screenSaverListType = new TypeToken<ArrayList<BasicNameValuePair>>() {
            }.getType();
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            screenSaversList = gson.fromJson(themesGsonString, screenSaverListType);
        }
    }

    /**
     * Any failure while calling or reading the response is rethrown as ScreenSaverListException.
     * No partly filled object is returned.
     */
    public ScreenSaverList(Server server,
                           String posName) throws ScreenSaverListException  {
        this();
        try {
            ArrayList<NameValuePair> themeFetchParams = new ArrayList<>();
            // The POS name is the only request parameter.
            themeFetchParams.add(new BasicNameValuePair("posName", posName));
            org.ksoap2.serialization.SoapObject responseFromWS
                         = com.talrero.parafaithhlibrary.framework.ServerCallHandler.performServerWSCall(
                                                server, "GetPanelTheme",
                                                    "http://semnox.com/GetPanelTheme",
                                                       themeFetchParams);
            // A null response or one with no properties leaves the list empty without raising an
            // error.
            if (responseFromWS != null && responseFromWS.getPropertyCount() > 0) {

                if (responseFromWS.hasProperty("ScreenSetupDTOList")) {
                    org.ksoap2.serialization.SoapObject screenSetupDTOListObject
                                    = (org.ksoap2.serialization.SoapObject) responseFromWS.getProperty("ScreenSetupDTOList");
                    int screenSetupDTOListCount = screenSetupDTOListObject.getPropertyCount();
                    // Every child is fetched by index and cast to SoapObject. A child of another
                    // type throws ClassCastException, which the catch block converts.
                    for (int sSItr = 0; sSItr < screenSetupDTOListCount; sSItr++) {
                        org.ksoap2.serialization.SoapObject screenSetupDTOObject
                                        = (org.ksoap2.serialization.SoapObject) screenSetupDTOListObject.getProperty(sSItr);
                        if (screenSetupDTOObject.hasProperty("ScreenZoneDefSetupDTOList")) {
                            org.ksoap2.serialization.SoapObject screenZoneDefSetupDTOListObject
                                            = (org.ksoap2.serialization.SoapObject) screenSetupDTOObject.getProperty("ScreenZoneDefSetupDTOList");
                            int screenZoneDefSetupDTOListCount = screenZoneDefSetupDTOListObject.getPropertyCount();
                            for (int sZDItr = 0; sZDItr < screenZoneDefSetupDTOListCount; sZDItr++) {

                                org.ksoap2.serialization.SoapObject screenZoneDefSetupDTOObject
                                                = (org.ksoap2.serialization.SoapObject) screenZoneDefSetupDTOListObject.getProperty(sZDItr);
                                if (screenZoneDefSetupDTOObject.hasProperty("ScreenZoneContentMapDTOList")) {
                                    org.ksoap2.serialization.SoapObject screenZoneContentMapDTOListObject
                                                    = (org.ksoap2.serialization.SoapObject) screenZoneDefSetupDTOObject.getProperty("ScreenZoneContentMapDTOList");
                                    int screenZoneContentMapDTOListCount = screenZoneContentMapDTOListObject.getPropertyCount();
                                    for (int sZCMLIterator = 0; sZCMLIterator < screenZoneContentMapDTOListCount; sZCMLIterator++) {

                                        org.ksoap2.serialization.SoapObject screenZoneContentMapDTO
                                                        = (org.ksoap2.serialization.SoapObject) screenZoneContentMapDTOListObject.getProperty(sZCMLIterator);
                                        String contentType = screenZoneContentMapDTO.getPrimitivePropertyAsString("ContentType");
                                        Integer.parseInt(screenZoneContentMapDTO.getPrimitivePropertyAsString("DisplayOrder"));
                                        if (contentType.compareTo(CONTENT_TYPE_IMAGE) == 0) {
                                            if (screenZoneContentMapDTO.hasProperty("MediaDTO")) {
                                                // Non-numeric text makes parseInt throw
                                                // NumberFormatException. One bad entry therefore
                                                // fails the whole load, not just that entry.
                                                int imgRefreshSecs = Integer.parseInt(screenZoneContentMapDTO.getPrimitivePropertyAsString("ImgRefreshSecs"));
                                                if (screenZoneContentMapDTO.hasProperty("MediaDTO")) {
                                                    org.ksoap2.serialization.SoapObject mediaDTOObject
                                                                    = (org.ksoap2.serialization.SoapObject) screenZoneContentMapDTO.getProperty("MediaDTO");
                                                    String fileName = mediaDTOObject.getPrimitivePropertyAsString("FileName");
                                                    // Entries whose FileName text is exactly "AnyType{}"
                                                    // are skipped. Duplicates are not removed, so a file
                                                    // listed in two zones appears twice.
                                                    if (fileName.compareTo("AnyType{}") != 0) {
                                                        screenSaversList.add(new BasicNameValuePair(fileName,
                                                                                String.valueOf(imgRefreshSecs)));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }

        }catch (Exception ex){
            // Only the message is kept. A null message becomes the text "null".
            throw new ScreenSaverListException("" + ex.getMessage());
        }
    }

    /**
     * Returns "" for a null or empty list, so passing the result back through the String
     * constructor gives an empty list.
     */
    public String getGsonString(){
        String themesGsonString = "";
        if(screenSaversList != null && screenSaversList.size() != 0) {

            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            themesGsonString = gson.toJson(screenSaversList);
        }
        return themesGsonString;
    }

    public boolean hasItems(){
        return screenSaversList != null && screenSaversList.size() > 0;
    }

    /**
     * The index must be in the range 0 to size()-1, or ArrayList throws IndexOutOfBoundsException.
     */
    public BasicNameValuePair get(int index){
        return screenSaversList.get(index);
    }

    public int size(){
        return screenSaversList.size();
    }

    /**
     * Declared as a non-static inner class, so each instance needs an enclosing ScreenSaverList.
     * Inside the constructor it gets one implicitly from this.
     */
    public class ScreenSaverListException extends Exception
    {
        private static final long serialVersionUID = 1L;

        public ScreenSaverListException() { super(); }
        public ScreenSaverListException(String excepMessage) { super(excepMessage); }
    }


}
