/*
 * Turns a SOAP response listing games into GameDTO objects, one per child element, and converts
 * each game's nested attributes into MachineAttributeDTO objects. All parsing happens in the
 * constructor, and afterwards the class only exposes the built list. Any failure while reading a
 * game, such as a non-numeric id, aborts the whole construction and surfaces as a
 * GameListException, so callers get either the complete list or an exception.
 */
package com.talrero.parafaithhlibrary.game;

import com.talrero.parafaithhlibrary.game.machine.MachineAttributeDTO;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GameList
{
    ArrayList<GameDTO> games;

    /**
     * An inner (non-static) exception type, so it is tied to a GameList instance and is visible
     * only within this package.
     */
    class GameListException extends Exception {
        private static final long serialVersionUID = 1L;

        public GameListException () {
        }

        public GameListException (String message) {
            super(message);
        }
    }

    /**
     * A null response yields an empty list rather than an error. Otherwise every child property of
     * the response must itself be a SoapObject describing one game, or the cast fails and the
     * constructor throws.
     */
    public GameList(SoapObject serverResponse) throws GameListException
    {
        try
        {
            games = new ArrayList<GameDTO>();
            if (serverResponse != null)
            {
                int propertyCount = serverResponse.getPropertyCount();
                for (int gIterator = 0; gIterator < propertyCount; gIterator++)
                {
                    SoapObject gameProperty = (SoapObject) serverResponse.getProperty(gIterator);

                    // GameId
                    int gameId = Integer.parseInt(gameProperty.getPropertyAsString("GameId"));

                    // GameName
                    String gameName = "";
                    // Text fields are kept as empty strings when the server sends the "anyType{}"
                    // placeholder, so GameDTO never carries that placeholder as a real value.
                    if (gameProperty.getPropertyAsString("GameName").compareTo("anyType{}") != 0) {
                        gameName = gameProperty.getPropertyAsString("GameName");
                    }

                    // Get GameDescription
                    String gameDescription = "";
                    if (gameProperty.getPropertyAsString("GameDescription").compareTo("anyType{}") != 0)
                    {
                        gameDescription = gameProperty.getPropertyAsString("GameDescription");
                    }

                    // Get GameCompanyName
                    String gameCompanyName = "";
                    if (gameProperty.getPropertyAsString("GameCompanyName").compareTo("anyType{}") != 0)
                    {
                        gameCompanyName = gameProperty.getPropertyAsString("GameCompanyName");
                    }

                    // Get PlayCredits
                    String playCredits = "";
                    // Of the game's text fields, only PlayCredits and VipPlayCredits are checked
                    // with hasProperty first, so a response without them still yields empty
                    // strings.
                    if (gameProperty.hasProperty("PlayCredits") && gameProperty.getPropertyAsString("PlayCredits").compareTo("anyType{}") != 0)
                    {
                        playCredits = gameProperty.getPropertyAsString("PlayCredits");
                    }

                    // Get VipPlayCredits
                    String vipPlayCredits = "";
                    if (gameProperty.hasProperty("VipPlayCredits") && gameProperty.getPropertyAsString("VipPlayCredits").compareTo("anyType{}") != 0)
                    {
                        vipPlayCredits = gameProperty.getPropertyAsString("VipPlayCredits");
                    }

                    // Get Notes
                    String notes = "";
                    if (gameProperty.getPropertyAsString("Notes").compareTo("anyType{}") != 0)
                    {
                        notes = gameProperty.getPropertyAsString("Notes");
                    }

                    // Get GameProfileId
                    int gameProfileId = Integer.parseInt(gameProperty.getPropertyAsString("GameProfileId"));

                    // Get InternetKey
                    int internetKey = Integer.parseInt(gameProperty.getPropertyAsString("InternetKey"));

                    // Get Guid
                    String guid = "";
                    if (gameProperty.getPropertyAsString("Guid").compareTo("anyType{}") != 0)
                    {
                        guid = gameProperty.getPropertyAsString("Guid");
                    }

                    // Get SiteId
                    int siteId = Integer.parseInt(gameProperty.getPropertyAsString("SiteId"));

                    // Get RepeatPlayDiscount
                    double repeatPlayDiscount = Double.parseDouble(gameProperty.getPropertyAsString("RepeatPlayDiscount"));

                    // Get SynchStatus
                    boolean synchStatus = Boolean.parseBoolean(gameProperty.getPropertyAsString("SynchStatus"));

                    // Get UserIdentifier
                    int userIdentifier = Integer.parseInt(gameProperty.getPropertyAsString("UserIdentifier"));

                    // Get CustomDataSetId
                    int customDataSetId = Integer.parseInt(gameProperty.getPropertyAsString("CustomDataSetId"));

                    // Stays null when GameAttributes is absent, which is what
                    // GameDTO.containsAttributes reports on.
                    ArrayList<MachineAttributeDTO> gameAttributes = null;

                    // Get GameAttributes
                    if (gameProperty.hasProperty("GameAttributes")) {
                        gameAttributes = new ArrayList<MachineAttributeDTO>();
                        SoapObject machineAttributesProperty = (SoapObject) gameProperty.getProperty("GameAttributes");
                        int machineAttributesCount = machineAttributesProperty.getPropertyCount();
                        for (int mAIterator = 0; mAIterator < machineAttributesCount; mAIterator++) {
                            SoapObject machineAttributeProperty = (SoapObject) machineAttributesProperty.getProperty(mAIterator);

                            // Get AttributeId
                            int attributeId = Integer.parseInt(machineAttributeProperty.getPropertyAsString("AttributeId"));

                            // Get AttributeName
                            String attributeName = machineAttributeProperty.getPropertyAsString("AttributeName");

                            // Get AttributeValue
                            String attributeValue = "";
                            // A placeholder value becomes "" here, which GameDTO.getCoins then
                            // treats as no coin count.
                            if (machineAttributeProperty.getPropertyAsString("AttributeValue").compareTo("anyType{}") == 0) {
                                attributeValue = "";
                            } else {
                                attributeValue = machineAttributeProperty.getPropertyAsString("AttributeValue");
                            }

                            // Get IsChanged
                            boolean isChanged = Boolean.parseBoolean(machineAttributeProperty.getPropertyAsString("IsChanged"));

                            // IsFlag
                            String isFlag = machineAttributeProperty.getPropertyAsString("IsFlag");

                            // IsSoftwareAttribute
                            String isSoftwareAttribute = machineAttributeProperty.getPropertyAsString("IsSoftwareAttribute");

                            // ContextOfAttribute
                            String contextOfAttrib = machineAttributeProperty.getPropertyAsString("ContextOfAttribute");

                            // Guid
                            String attributeGuid = machineAttributeProperty.getPropertyAsString("Guid").compareTo("anyType{}") == 0 ? "" : machineAttributeProperty.getPropertyAsString("Guid");

                            gameAttributes.add(new MachineAttributeDTO(attributeId, attributeName, attributeValue, isChanged, isFlag, isSoftwareAttribute, contextOfAttrib, attributeGuid));
                        }
                    }

                    games.add(new GameDTO(gameId, gameName, gameDescription, gameCompanyName, playCredits, vipPlayCredits, notes, gameProfileId, internetKey, guid, siteId, repeatPlayDiscount, synchStatus, userIdentifier, customDataSetId, gameAttributes));
                }
            }
        }
        catch (Exception e)
        {
            // Only the cause's message is kept, prefixed with "Exception:". The cause itself is
            // not attached, and a null message produces "Exception:null".
            throw new GameListException("Exception:" + e.getMessage());
        }
    }

    public int size() {
        // Counts only the games built by the constructor; a null response gives 0.
        return games.size();
    }

    public ArrayList<GameDTO> getGames() {
        // Returns the list held by this object rather than a copy, so changes made by the caller
        // are seen through size().
        return games;
    }
}
