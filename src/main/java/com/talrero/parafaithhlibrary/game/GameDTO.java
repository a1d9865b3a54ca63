/*
 * Holds one game's settings as read from a server response, along with the machine attributes
 * attached to it. It derives two values from those attributes: whether REVERSE_DISPLAY_DIRECTION
 * is switched on, and the NUMBER_OF_COINS count. Both lookups scan the attribute list by attribute
 * name and fall back to a default when the list is null or has no usable matching entry.
 */
package com.talrero.parafaithhlibrary.game;

import com.talrero.parafaithhlibrary.game.machine.MachineAttributeDTO;

import java.util.ArrayList;

public class GameDTO
{
    /**
     * Unlike the other fields, gameId has package access, and only gameId, gameName and
     * gameAttributes can be read back through getters.
     */
    int gameId;
    private String gameName;
    private String gameDescription;
    private String gameCompanyName;
    private String playCredits;
    private String vipPlayCredits;
    private String notes;
    private int gameProfileId;
    private int internetKey;
    private String guid;
    private int siteId;
    private double repeatPlayDiscount;
    private boolean synchStatus;
    private int userIdentifier;
    private int customDataSetId;
    /**
     * Null means the response had no GameAttributes element at all, while an empty list means the
     * element was present but had no children.
     */
    private ArrayList<MachineAttributeDTO> gameAttributes;
    public GameDTO(int gameId, String gameName, String gameDescription, String gameCompanyName, String playCredits, String vipPlayCredits, String notes, int gameProfileId, int internetKey, String guid, int siteId, double repeatPlayDiscount, boolean synchStatus, int userIdentifier, int customDataSetId, ArrayList<MachineAttributeDTO> gameAttributes)
    {
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameDescription = gameDescription;
        this.gameCompanyName = gameCompanyName;
        this.playCredits = playCredits;
        this.vipPlayCredits = vipPlayCredits;
        this.notes = notes;
        this.gameProfileId = gameProfileId;
        this.internetKey = internetKey;
        this.guid = guid;
        this.siteId = siteId;
        this.repeatPlayDiscount = repeatPlayDiscount;
        this.synchStatus = synchStatus;
        this.userIdentifier = userIdentifier;
        this.customDataSetId = customDataSetId;
        this.gameAttributes = gameAttributes;
    }

    public int getGameId() { return gameId; }

    public String getGameName() {
        return gameName;
    }

    public ArrayList<MachineAttributeDTO> getGameAttributes()
    {
        return gameAttributes;
    }

    /**
     * Returns true for any non-null list, including an empty one, so it reports whether the
     * attribute section was present rather than whether it holds entries.
     */
    public boolean containsAttributes()
    {
        return gameAttributes != null;
    }
    public boolean isReverseDisplay()
    {
        boolean isRevDisplay = false;
        // The loop condition stops the scan at the first enabling entry, and a null list skips the
        // loop entirely, giving false.
        for (int aIterator = 0; gameAttributes != null && !isRevDisplay && aIterator < gameAttributes.size(); aIterator++)
        {
            MachineAttributeDTO attribute = gameAttributes.get(aIterator);
            // Both name and value must match exactly, so a value of "true" or " 1" does not switch
            // on reverse display.
            if (attribute.getAttributeName().compareTo("REVERSE_DISPLAY_DIRECTION") == 0 && attribute.getAttributeValue().compareTo("1") == 0)
            {
                isRevDisplay = true;
            }
        }
        return isRevDisplay;
    }

    public int getCoins()
    {
        int coinsCount = -1;
        // Scanning continues while the count is still -1, so an empty NUMBER_OF_COINS entry lets a
        // later duplicate supply the value, for example entries "" then "3" give 3.
        for (int aIterator = 0; gameAttributes != null && coinsCount == -1 && aIterator < gameAttributes.size(); aIterator++)
        {
            MachineAttributeDTO attribute = gameAttributes.get(aIterator);
            if (attribute.getAttributeName().compareTo("NUMBER_OF_COINS") == 0)
            {
                // The SOAP placeholder "anyType{}" and an empty string both mean no count, leaving
                // the -1 result; any other non-numeric text makes parseInt throw.
                if (attribute.getAttributeValue().compareTo("anyType{}") == 0 || attribute.getAttributeValue().compareTo("") == 0)
                {
                    coinsCount = -1;
                }
                else
                {
                    coinsCount = Integer.parseInt(attribute.getAttributeValue());
                }
            }
        }
        return coinsCount;
    }
    /**
     * Returns the name alone, so anything that renders a GameDTO as text shows just its name.
     */
    @Override
    public String toString() {
        return gameName;
    }
}
