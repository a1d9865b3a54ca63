/*
 * Keeps the configuration of the game machine this device is set up for: its id, name, game and
 * profile ids, normal and VIP prices, and a set of Y/N permission flags. The Context constructor
 * restores these from shared preferences. fetchPrice then asks the GetGameDetails web service for
 * current values, updates the fields and writes back only the preference entries that changed, so
 * the next construction sees them. fetchPrice needs a machine id already loaded, which only the
 * Context constructor supplies. Failures in either step are rethrown as GameMachineException
 * carrying the underlying message.
 */
package com.talrero.parafaithhlibrary.game;

import android.content.Context;

import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class GameMachine
{
    private String machineName = "";
    private String machineId = "";
    /**
     * Holds -1 whenever the stored or received text could not be converted to a byte; the raw text
     * stays in gameProfileIdStrg.
     */
    private byte gameProfileId = 0;
    private byte gameId = 0;
    private String normalPrice = "";
    private String vipPrice = "";
    private boolean creditBeforeBonus = false;
    private boolean isCreditAllowed = false;
    private boolean isBonusAllowed = false;
    private boolean isCourtesyAllowed = false;
    private boolean isCreditPlusAllowed = false;
    private boolean isGameAllowed = false;
    /**
     * These text forms stay null after the no-argument constructor and are filled from preferences
     * or from the service response.
     */
    private String gameProfileIdStrg;
    private String gameIdStrg;

    /**
     * Leaves every field at its default, including an empty machineId, so calling fetchPrice on
     * such an instance always throws.
     */
    public GameMachine()
    {
    }

    public GameMachine(Context context) throws GameMachineException
    {
        // Runs the no-argument constructor first so the field defaults apply before any preference
        // is read.
        this();
        PreferencesHandler prefHandler = new PreferencesHandler(context);
        try
        {
            machineId = prefHandler.getSharedPreferenceValue(PreferencesHandler.MACHINEID);
            gameProfileIdStrg = prefHandler.getSharedPreferenceValue(PreferencesHandler.GAMEPROFILEID);
            gameIdStrg = prefHandler.getSharedPreferenceValue(PreferencesHandler.GAMEID);

            // Each id is converted in its own try block, so a bad game profile id sets only
            // gameProfileId to -1 and does not stop the remaining preferences from loading.
            try
            {
                gameProfileId = Utilities.ConvertToByte(gameProfileIdStrg);
            }
            catch (Exception e) {
                gameProfileId = -1;
            }
            try
            {
                gameId = Utilities.ConvertToByte(gameIdStrg);
            }
            catch (Exception e)
            {
                gameId = -1;
            }

            normalPrice = prefHandler.getSharedPreferenceValue(PreferencesHandler.GAMEPRICENORMAL);
            vipPrice = prefHandler.getSharedPreferenceValue(PreferencesHandler.GAMEPRICEVIP);
            machineName = prefHandler.getSharedPreferenceValue(PreferencesHandler.GAMENAME);
            // A flag becomes true only for exactly "Y"; "y", "N", an empty text or any other value
            // leaves it false.
            if (prefHandler.getSharedPreferenceValue(PreferencesHandler.CREDITBEFOREBONUS).compareTo("Y") == 0)
            {
                creditBeforeBonus = true;
            }
            if (prefHandler.getSharedPreferenceValue(PreferencesHandler.ISCREDITALLOWED).compareTo("Y") == 0)
            {
                isCreditAllowed = true;
            }
            if (prefHandler.getSharedPreferenceValue(PreferencesHandler.ISBONUSALLOWED).compareTo("Y") == 0)
            {
                isBonusAllowed = true;
            }
            if (prefHandler.getSharedPreferenceValue(PreferencesHandler.ISCOURTESYALLOWED).compareTo("Y") == 0)
            {
                isCourtesyAllowed = true;
            }
            if (prefHandler.getSharedPreferenceValue(PreferencesHandler.ISCCPLUSALLOWED).compareTo("Y") == 0)
            {
                isCreditPlusAllowed = true;
            }
            if(prefHandler.getSharedPreferenceValue(PreferencesHandler.GAMESALLOWED).compareTo("Y") == 0)
            {
                isGameAllowed = true;
            }
        }
        catch (Exception Ex)
        {
            // Any failure while reading preferences, other than the id conversions handled above,
            // discards the partly loaded state and keeps only the message.
            throw new GameMachineException(Ex.getMessage());
        }
    }

    /**
     * The macId argument is sent as the macAddress parameter, while the machine id comes from the
     * state loaded by the Context constructor.
     */
    public void fetchPrice(Context context, Server server, String macId) throws GameMachineException
    {
        PreferencesHandler prefHandler = new PreferencesHandler(context);
        // Checked before any network call, so an unconfigured machine fails fast with a setup
        // message.
        if (machineId.compareTo("") == 0)
        {
            throw new GameMachineException("Game machine not set, please setup the game machine..");
        }
        try
        {
            ArrayList<NameValuePair> machineDetailsFetchParams = new ArrayList<NameValuePair>();
            machineDetailsFetchParams.add(new BasicNameValuePair("macAddress", macId));
            machineDetailsFetchParams.add(new BasicNameValuePair("machineId", machineId));

            SoapObject responseFromWS = ServerCallHandler.performServerWSCall(server, "GetGameDetails", "http://gamesvc.example/GetGameDetails", machineDetailsFetchParams);
            // This exception is thrown inside the try, so the catch below rewraps it with the same
            // message.
            if (responseFromWS == null)
            {
                throw new GameMachineException("Game machine details empty, please check setups..");
            }
            int numberOfProp = responseFromWS.getPropertyCount();
            String name;
            String value;

            // A response with exactly one child is treated as an error report: that child's first
            // two properties become the message, for example "Error: Invalid machine".
            if (numberOfProp == 1)
            {
                SoapObject errorDetails = (SoapObject) responseFromWS.getProperty(0);
                name = errorDetails.getProperty(0).toString();
                value = errorDetails.getProperty(1).toString();
                throw new GameMachineException(name + ": " + value); //error
            }
            else
            {
                // These default to "", so a flag missing from the response switches off. For
                // example, a response without BonusAllowed sets isBonusAllowed to false and saves
                // "" if the stored value differed.
                String creditBeforeBonusResp = "";
                String creditsAllowedResp = "";
                String bonusAllowedResp = "";
                String courtesyAllowedResp = "";
                String ccPlusAllowedResp = "";
                String gamesAllowedResp = "";
                // Each child is read as a name/value pair, with property 0 as the name and
                // property 1 as the value. Names that match none of the cases below are ignored.
                for (int i = 0; i < numberOfProp; i++)
                {
                    SoapObject gameDetailsResponse = (SoapObject) responseFromWS.getProperty(i);

                    //Game Name
                    if (gameDetailsResponse.getProperty(0).toString().compareTo("GameName") == 0)
                    {
                        machineName = gameDetailsResponse.getProperty(1).toString();
                    }

                    //Normal price
                    if (gameDetailsResponse.getProperty(0).toString().compareTo("GamePrice") == 0)
                    {
                        normalPrice = gameDetailsResponse.getProperty(1).toString();
                    }

                    //Vip price
                    if (gameDetailsResponse.getProperty(0).toString().compareTo("GameVIPPrice") == 0)
                    {
                        vipPrice = gameDetailsResponse.getProperty(1).toString();
                    }

                    if (gameDetailsResponse.getProperty(0).toString().compareTo("CreditsBeforeBonus") == 0)
                    {
                        creditBeforeBonusResp = gameDetailsResponse.getProperty(1).toString();
                    }

                    if (gameDetailsResponse.getProperty(0).toString().compareTo("CreditsAllowed") == 0)
                    {
                        creditsAllowedResp = gameDetailsResponse.getProperty(1).toString();
                    }

                    if (gameDetailsResponse.getProperty(0).toString().compareTo("BonusAllowed") == 0)
                    {
                        bonusAllowedResp = gameDetailsResponse.getProperty(1).toString();
                    }

                    if (gameDetailsResponse.getProperty(0).toString().compareTo("CourtesyAllowed") == 0)
                    {
                        courtesyAllowedResp = gameDetailsResponse.getProperty(1).toString();
                    }

                    if (gameDetailsResponse.getProperty(0).toString().compareTo("CCPlusAllowed") == 0)
                    {
                        ccPlusAllowedResp = gameDetailsResponse.getProperty(1).toString();
                    }

                    //GameProfileId
                    if (gameDetailsResponse.getProperty(0).toString().compareTo("GameProfileId") == 0)
                    {
                        gameProfileIdStrg = gameDetailsResponse.getProperty(1).toString();
                    }

                    //GameId
                    if (gameDetailsResponse.getProperty(0).toString().compareTo("GameId") == 0)
                    {
                        gameIdStrg = gameDetailsResponse.getProperty(1).toString();
                    }

                    //GameAllowed
                    if(gameDetailsResponse.getProperty(0).toString().compareTo("GamesAllowed") == 0)
                    {
                        gamesAllowedResp = gameDetailsResponse.getProperty(1).toString();
                    }
                }

                // The later name and price blocks likewise save only when the new text differs
                // from what preferences hold, which avoids redundant writes.
                if (machineName.compareTo(prefHandler.getSharedPreferenceValue(PreferencesHandler.GAMENAME)) != 0)
                {
                    prefHandler.saveSharedPrefProperty(PreferencesHandler.GAMENAME, machineName);
                }
                // The byte is converted again only when the id text changed. If the conversion
                // throws, gameId becomes -1 and the new text is not saved, so the preference keeps
                // the last id that converted.
                if (gameIdStrg.compareTo(prefHandler.getSharedPreferenceValue(PreferencesHandler.GAMEID)) != 0)
                {
                    try
                    {
                        gameId = Utilities.ConvertToByte(gameIdStrg);
                        gameId = (byte) (gameId & 0xFF);
                        prefHandler.saveSharedPrefProperty(PreferencesHandler.GAMEID, gameIdStrg);
                    }
                    catch (Exception e)
                    {
                        gameId = -1;
                    }
                }
                // Handled the same way as the game id: a changed text that fails to convert leaves
                // gameProfileId at -1 and the preference unchanged.
                if (gameProfileIdStrg.compareTo(prefHandler.getSharedPreferenceValue(PreferencesHandler.GAMEPROFILEID)) != 0)
                {
                    try
                    {
                        gameProfileId = Utilities.ConvertToByte(gameProfileIdStrg);
                        gameProfileId = (byte) (gameProfileId & 0xFF);
                        prefHandler.saveSharedPrefProperty(PreferencesHandler.GAMEPROFILEID, gameProfileIdStrg);
                    }
                    catch (Exception e)
                    {
                        gameProfileId = -1;
                    }
                }
                if (normalPrice.compareTo(prefHandler.getSharedPreferenceValue(PreferencesHandler.GAMEPRICENORMAL)) != 0)
                {
                    prefHandler.saveSharedPrefProperty(PreferencesHandler.GAMEPRICENORMAL, normalPrice);
                }
                if (vipPrice.compareTo(prefHandler.getSharedPreferenceValue(PreferencesHandler.GAMEPRICEVIP)) != 0)
                {
                    prefHandler.saveSharedPrefProperty(PreferencesHandler.GAMEPRICEVIP, vipPrice);
                }
                // The field is set from the fresh response on every call, whether or not the
                // stored preference changes below.
                if (creditBeforeBonusResp.compareTo("Y") == 0)
                {
                    creditBeforeBonus = true;
                }
                else
                {
                    creditBeforeBonus = false;
                }
                if (creditBeforeBonusResp.compareTo(prefHandler.getSharedPreferenceValue(PreferencesHandler.CREDITBEFOREBONUS)) != 0)
                {
                    // The raw response text is stored, not a normalized Y/N, and the Context
                    // constructor will read only "Y" as true.
                    prefHandler.saveSharedPrefProperty(PreferencesHandler.CREDITBEFOREBONUS, creditBeforeBonusResp);
                }
                if (creditsAllowedResp.compareTo("Y") == 0)
                {
                    isCreditAllowed = true;
                }
                else
                {
                    isCreditAllowed = false;
                }
                if (creditsAllowedResp.compareTo(prefHandler.getSharedPreferenceValue(PreferencesHandler.ISCREDITALLOWED)) != 0)
                {
                    prefHandler.saveSharedPrefProperty(PreferencesHandler.ISCREDITALLOWED, creditsAllowedResp);
                }
                if (bonusAllowedResp.compareTo("Y") == 0)
                {
                    isBonusAllowed = true;
                }
                else
                {
                    isBonusAllowed = false;
                }
                if (bonusAllowedResp.compareTo(prefHandler.getSharedPreferenceValue(PreferencesHandler.ISBONUSALLOWED)) != 0)
                {
                    prefHandler.saveSharedPrefProperty(PreferencesHandler.ISBONUSALLOWED, bonusAllowedResp);
                }
                if (courtesyAllowedResp.compareTo("Y") == 0)
                {
                    isCourtesyAllowed = true;
                }
                else
                {
                    isCourtesyAllowed = false;
                }
                if (courtesyAllowedResp.compareTo(prefHandler.getSharedPreferenceValue(PreferencesHandler.ISCOURTESYALLOWED)) != 0)
                {
                    prefHandler.saveSharedPrefProperty(PreferencesHandler.ISCOURTESYALLOWED, courtesyAllowedResp);
                }
                if (ccPlusAllowedResp.compareTo("Y") == 0)
                {
                    isCreditPlusAllowed = true;
                }
                else
                {
                    isCreditPlusAllowed = false;
                }
                if (ccPlusAllowedResp.compareTo(prefHandler.getSharedPreferenceValue(PreferencesHandler.ISCCPLUSALLOWED)) != 0)
                {
                    prefHandler.saveSharedPrefProperty(PreferencesHandler.ISCCPLUSALLOWED, ccPlusAllowedResp);
                }
                if(gamesAllowedResp.compareTo("Y") == 0)
                {
                    isGameAllowed = true;
                }
                else
                {
                    isGameAllowed = false;
                }
                if(gamesAllowedResp.compareTo(prefHandler.getSharedPreferenceValue(PreferencesHandler.GAMESALLOWED)) != 0)
                {
                    prefHandler.saveSharedPrefProperty(PreferencesHandler.GAMESALLOWED, gamesAllowedResp);
                }
            }
        }
        catch (Exception ex)
        {
            // Every failure, including the setup and error-report exceptions thrown above, leaves
            // as a GameMachineException with the same message. Fields assigned before the failure
            // keep their new values.
            throw new GameMachineException(ex.getMessage());
        }
    }

    /**
     * Parses the stored price text: "2.50" gives 2.5, while non-numeric text such as "" or "abc"
     * is caught silently and gives -1.
     */
    public double getNormalPrice() throws GameMachineException
    {
        double d = -1;
        try
        {
            d = Double.parseDouble(normalPrice);
        }
        catch (NumberFormatException nfe)
        {
        }
        catch (Exception e)
        {
            throw new GameMachineException("Normal price not set, please check..");
        }
        return d;
    }

    /**
     * Same rules as getNormalPrice, applied to the VIP price text.
     */
    public double getVipPrice() throws GameMachineException
    {
        double d = -1;
        try
        {
            d = Double.parseDouble(vipPrice);
        }
        catch (NumberFormatException nfe)
        {
        }
        catch (Exception e)
        {
            throw new GameMachineException("VIP price not set, please check..");
        }
        return d;
    }

    public String getMachineName()
    {
        return machineName;
    }

    public String getMachineId()
    {
        return machineId;
    }

    public boolean isCreditBeforeBonus()
    {
        return creditBeforeBonus;
    }

    public boolean isCreditAllowed()
    {
        return isCreditAllowed;
    }

    public boolean isBonusAllowed()
    {
        return isBonusAllowed;
    }

    public boolean isCourtesyAllowed()
    {
        return isCourtesyAllowed;
    }

    public boolean isCreditPlusAllowed() {
        return isCreditPlusAllowed;
    }

    public boolean isGamesAllowed()
    {
        return this.isGameAllowed;
    }

    public byte getGameProfileId()
    {
        return gameProfileId;
    }

    public byte getGameId()
    {
        return gameId;
    }

    public String getGameProfileIdStrg()
    {
        return gameProfileIdStrg;
    }

    public String getGameIdStrg()
    {
        return gameIdStrg;
    }

    /**
     * An inner (non-static) exception, so it can only be created from a GameMachine instance, as
     * the constructors and fetchPrice do.
     */
    public class GameMachineException extends Exception
    {
        private static final long serialVersionUID = 1L;

        public GameMachineException()
        {
        }

        public GameMachineException(String excepMessage)
        {
            super(excepMessage);
        }
    }
}
