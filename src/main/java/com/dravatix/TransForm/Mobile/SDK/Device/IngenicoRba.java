/*
 * Drives a card and PIN terminal through the rba_sdk library, as one shared BaseDevice for the
 * whole process. A request writes numbered parameters with SetParam, sends a numbered message, and
 * reads result parameters with GetParam; processMessage makes sure only one thread sends at a
 * time. connect only initializes the SDK and starts StatusThread, which opens the link itself,
 * checks it once a second, polls the battery and reports the model and its capabilities to the
 * device listener. Enable methods start an input on the terminal and return at once. The answer
 * arrives later in PinPadMessageCallBack, which reads that message's result parameters and calls
 * the matching listener; disable methods mostly send message 15 and then message 0.
 */
package com.dravatix.TransForm.Mobile.SDK.Device;

import android.content.Context;
import android.util.Log;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements the SDK's two callback interfaces, so the SDK can deliver message results and log
 * lines back to this object once _connect has registered it.
 */
class IngenicoRba extends BaseDevice implements rba_sdk.EventHandlerInterface, rba_sdk.LogTraceInterface
{
    /**
     * Thrown only by barcodeConfig; enableBarcodeReader and disableBarcodeReader wrap it in their
     * own BarcodeReader exceptions, so it does not reach callers of those methods directly.
     */
    public static class IngenicoRbaBarcodeReaderConfigurationException extends Exception
    {
        private static final long serialVersionUID = -419167948761594210L;

        IngenicoRbaBarcodeReaderConfigurationException(String message, Throwable cause) { super(message, cause); }
    }

    /**
     * Variable ids passed to readVariable from PinPadMessageCallBack: the three MSR_23 ids after
     * message 23, and the MSR_50 ids after message 50. Each is sent as six zero-padded digits, so
     * 398 becomes "000398".
     */
    private static final int VARIABLE_MSR_23_MASKED_PAN   = 398;
    private static final int VARIABLE_MSR_23_NAME         = 399;
    private static final int VARIABLE_MSR_23_EXPIRATION_DATE   = 400;
    private static final int VARIABLE_MSR_50_MASKED_PAN   = 401;
    private static final int VARIABLE_MSR_50_NAME         = 402;
    private static final int VARIABLE_MSR_50_EXPIRATION_DATE   = 403;
    private static final int VARIABLE_MSR_50_MASKED_TRACK1 = 406;
    private static final int VARIABLE_MSR_50_MASKED_TRACK2 = 407;
    private static final int VARIABLE_MSR_50_MASKED_TRACK3 = 411;

    /**
     * The single instance handed out by getInstance; it is created on first request and never
     * replaced.
     */
    private static IngenicoRba sharedDevice = null;
	/**
	 * Guards only the check-and-create in getInstance.
	 */
	protected static final ReentrantLock sharedDeviceLock = new ReentrantLock();
	/**
	 * Set once RBA_SDK_Initialize has returned 0, and never cleared here, so the SDK is
	 * initialized at most once per instance. Every public enable and disable method rejects calls
	 * while it is false.
	 */
	private boolean dev = false;
	/**
	 * Static, so it serializes message sends from caller threads, the SDK callback and
	 * StatusThread alike.
	 */
	protected static final ReentrantLock processMessageLock = new ReentrantLock();

    private IngenicoRba() { super(); }
    
    /**
     * Locking around the null check ensures that two threads calling at the same time get the same
     * object, not two instances that would both register SDK callbacks.
     */
    static BaseDevice getInstance()
    {
        IngenicoRba.sharedDeviceLock.lock();
        if (IngenicoRba.sharedDevice == null)
            IngenicoRba.sharedDevice = new IngenicoRba();
        IngenicoRba.sharedDeviceLock.unlock();
        return IngenicoRba.sharedDevice;
    }

    /**
     * Integer.MIN_VALUE means "use the default": receive and send fall back to 3000 and connect to
     * 0. For example, setCommTimeouts(10 * 1000, Integer.MIN_VALUE, Integer.MIN_VALUE) applies
     * 10000, 3000 and 0.
     */
    void setCommTimeouts(int tReceive, int tSend, int tConnect)
    {
    	rba_sdk.Comm_Timeout cTimeout = new rba_sdk.Comm_Timeout();
		
		cTimeout.receiveTimeOut = (tReceive == Integer.MIN_VALUE) ? 3000 : tReceive;
		cTimeout.sendTimeOut = (tSend == Integer.MIN_VALUE) ? 3000 : tSend;
		cTimeout.connectTimeOut = (tConnect == Integer.MIN_VALUE) ? 0 : tConnect;
		
		rba_sdk.RBA_API.SetCommTimeouts(cTimeout);
    }

    /**
     * Created by the first _connect and cleared by disconnect. Its presence is what decides
     * whether _connect registers callbacks and starts polling, and the battery methods require it.
     */
    private StatusThread statusThread = null;
	/**
	 * StatusThread reads this field on each Connect attempt, so a later connect call that replaces
	 * it changes the target from the next reconnect on.
	 */
	rba_sdk.Comm_Settings commSettings = null;

    @Override
    void connect(Context context) throws Device.ConnectionException
    {
		// Only records the link settings; the terminal is reached later, by StatusThread.
		commSettings = new rba_sdk.Comm_Settings();
		// Interface id 3 is used with no address or port, while the network overload below uses id
		// 0; the SDK interprets these ids.
		commSettings.Interface_id = 3;
		_connect();
    }
    
    @Override
    void connect(Context context, String ipAddress, int port) throws Device.ConnectionException
    {
		commSettings = new rba_sdk.Comm_Settings();
		commSettings.Interface_id = 0;
    	commSettings.IP_Address = ipAddress;
		// The SDK takes the port as text, so 9100 is passed as "9100".
		commSettings.Port_Num = Integer.valueOf(port).toString();
		_connect();
    }
	/**
	 * Returns before any link exists: success here means only that the SDK is ready and
	 * StatusThread is running. The deviceListener's onConnected reports the actual connection. A
	 * second call while the thread runs changes nothing but the commSettings already assigned by
	 * the caller.
	 */
	private void _connect() throws Device.ConnectionException {
		// Guarding on dev skips re-initializing the SDK when connect is called again after
		// disconnect.
		if (!dev) {
			int response = rba_sdk.RBA_API.RBA_SDK_Initialize(true);
			if (response != 0)
				throw new Device.ConnectionException(String.format("Error initializing Ingenico iSMP SDK (%d).", response), null);
			dev = true;
		}

		if (statusThread == null) {
			Log.i("IngenicoRba", "RBA SDK Version: " + rba_sdk.RBA_API.GetVersion());
			// The message and log callbacks are registered before the thread starts, so the first
			// results after Connect already reach PinPadMessageCallBack.
			rba_sdk.RBA_API.SetMessageCallBack(this);
			rba_sdk.RBA_API.SetDefaultLogLevel(rba_sdk.RBA_API.LOG_LEVEL.LTL_WARNING);
			rba_sdk.RBA_API.SetLogCallBack(this);
			try {
				// Thread.start throws IllegalThreadStateException only for a thread started twice;
				// the exception is converted so connect keeps its declared exception type.
				statusThread = new StatusThread();
				statusThread.start();
			} catch (IllegalThreadStateException e) {
				throw new Device.ConnectionException("Error starting Ingenico iSMP connection.", e);
			}
		}
	}

    @Override
    void disconnect()
    {
        // Does nothing unless the SDK was initialized. dev stays true afterwards, so a later
        // connect only restarts the status thread.
        if (dev)
        {
            // The thread is stopped first so it cannot start a reconnect while the link is being
            // torn down. join waits at most 3000 ms, and the field is cleared even if the thread
            // has not ended yet.
            if (statusThread != null)
            {
                statusThread.cancel();
                try
                {
                    statusThread.join(3000);
                }
                catch (InterruptedException e) { e.printStackTrace(); }
                statusThread = null;
            }

            // Each disable is attempted on its own and its failure ignored. They throw while the
            // link is down, and the battery disable throws once statusThread is null, which it is
            // by this point after the block above.
            try { disableCardReader(); } catch (CardReader.CardReaderDisableException e1) { }
            try { disablePinPad(); } catch (PinPad.PinPadDisableException e1) { }
            try { disableBarcodeReader(); } catch (BarcodeReader.BarcodeReaderDisableException e1) { }
            try { disableBatteryStatus(); } catch (Battery.BatteryStatusDisableException e1) { }

            // The SDK link is closed last, after the terminal has been told to stop each input.
            rba_sdk.RBA_API.Disconnect();
        }
    }
    
    /**
     * All message sends in this class should pass through here so they do not overlap. The lock is
     * static, so the caller thread, the SDK callback and StatusThread take turns. The return value
     * is the SDK's code, where 0 means success.
     */
    private int processMessage(int msgId)
    {
		processMessageLock.lock();
        int response = rba_sdk.RBA_API.ProcessMessage(msgId);
		processMessageLock.unlock();
        return response;
    }
    
    /**
     * Sets parameter 63 (15 * 4 + 3) to "6", then sends message 15. Returns true only when the
     * send returns 0; the disable methods treat false as failure.
     */
    private boolean reset()
    {
        rba_sdk.RBA_API.SetParam(15 * 4 + 3, "6");
        return (0 == processMessage(15));
    }
    
    /**
     * Sends message 0 with no parameters. Its result is ignored by every caller in this class.
     */
    private boolean offline()
    {
        return (0 == processMessage(0));
    }
    
    /**
     * Returns the value only when the send succeeds and result parameter 153 equals "2". Otherwise
     * it returns null, which the card callbacks turn into "".
     */
    private String readVariable(int id)
    {
        String data = null;
        // Parameter 152 (38 * 4 + 0) receives the id padded to six digits, e.g. 401 becomes
        // "000401".
        rba_sdk.RBA_API.SetParam(38 * 4 + 0, String.format("%06d", id));
        if (0 == processMessage(29))
        {
            // The value itself is read from parameter 155, which is read only after this check.
            if (rba_sdk.RBA_API.GetParam(38 * 4 + 1).equalsIgnoreCase("2"))
            {
                data = rba_sdk.RBA_API.GetParam(38 * 4 + 3);
            }
        }
        return data;
    }
    
    /**
     * With confirm set, success also needs result parameter 150 to read "2". Without confirm, a
     * zero send result is enough.
     */
    private boolean writeVariable(int id, String data, boolean confirm)
    {
        // Parameter 147 carries "1" when a confirmation is wanted and "9" when it is not.
        rba_sdk.RBA_API.SetParam(36 * 4 + 3, confirm ? "1" : "9");
        rba_sdk.RBA_API.SetParam(37 * 4 + 0, String.format("%06d", id));
        // A null value is sent as an empty string, never as null.
        rba_sdk.RBA_API.SetParam(37 * 4 + 1, (data == null) ? "" : data);

        if (0 == processMessage(28))
            if (confirm)
                return rba_sdk.RBA_API.GetParam(37 * 4 + 2).equalsIgnoreCase("2");
            else
                return true;
        else
            return false;
    }

    /**
     * Area and start parameter are sent as four digits, so readConfig(91, 1) sends "0091" and
     * "0001". The value is returned only when parameter 229 reads "2", else null.
     */
    private String readConfig(int iAreaNumber, int iStartParameter)
    {
        String data = null;
        rba_sdk.RBA_API.SetParam(56 * 4 + 3, String.format("%04d", iAreaNumber));
        rba_sdk.RBA_API.SetParam(57 * 4 + 0, String.format("%04d", iStartParameter));
        if (0 == processMessage(61))
        {
            // The value comes from parameter 232 (58 * 4), one block past the status parameter.
            if (rba_sdk.RBA_API.GetParam(57 * 4 + 1).equalsIgnoreCase("2"))
            {
                data = rba_sdk.RBA_API.GetParam(58 * 4);
            }
        }
        return data;
    }

    /**
     * Writes one configuration entry through message 60. It reports success only if result
     * parameter 226 reads "2" after the send.
     */
    private boolean writeConfig(int iAreaNumber, int iStartParameter, String data)
    {
        rba_sdk.RBA_API.SetParam(55 * 4 + 3, String.format("%04d", iAreaNumber));
        rba_sdk.RBA_API.SetParam(56 * 4 + 0, String.format("%04d", iStartParameter));
        rba_sdk.RBA_API.SetParam(56 * 4 + 1, (data == null) ? "" : data);
        // Parameter 226 is preset to "0" and then read back as the status. Its value after the
        // send, not before it, decides the result.
        rba_sdk.RBA_API.SetParam(56 * 4 + 2, "0");

        if (0 == processMessage(60))
            return rba_sdk.RBA_API.GetParam(56 * 4 + 2).equalsIgnoreCase("2");
        else
            return false;
    }

    /**
     * Checks the terminal setup, writes two settings, then sends messages 1 and 4. The card itself
     * arrives later through PinPadMessageCallBack as message 23 or 50. The prompt and the track
     * and smart-card flags do not affect what is sent.
     */
    void enableCardReader(String sPrompt, boolean allowTrack1, boolean allowTrack2, boolean allowTrack3, boolean allowManualEntry, boolean allowSmartCards) throws CardReader.CardReaderEnableException, CardReader.CardReaderTamperedException
    {
        if (!dev)
            throw new CardReader.CardReaderEnableException("Ingenico RBA is not initialized.", null);
        if (!connected)
            throw new CardReader.CardReaderEnableException("Ingenico RBA is not connected.", null);

        // Configuration area 91, parameter 1 must read exactly "3". Null (a failed read) and any
        // other value both stop the enable before anything is written.
        String sMSRencryption = readConfig(91, 1);
        if ((sMSRencryption == null))
            throw new CardReader.CardReaderEnableException("Error reading Ingenico RBA encryption configuration.", null);
        if (!sMSRencryption.equals("3"))
            throw new CardReader.CardReaderEnableException("Ingenico RBA is not set for EPS encryption.", null);

        // Area 7, parameter 29 is written as "1" or "0" from allowManualEntry.
        if (!writeConfig(7, 29, (allowManualEntry ? "1" : "0")))
            throw new CardReader.CardReaderEnableException("Error enabling/disabling Ingenico RBA manual.", null);

        // Area 8, parameter 1 is written as "0" on every enable.
        if (!writeConfig(8, 1, "0"))
            throw new CardReader.CardReaderEnableException("Error enabling/disabling Ingenico RBA contactless.", null);

        // Message 1 is sent straight through the SDK, without processMessage and its lock.
        // Parameters 2 and 3 are both set to "0000".
        rba_sdk.RBA_API.SetParam(0 * 4 + 2, "0000");
        rba_sdk.RBA_API.SetParam(0 * 4 + 3, "0000");
        int response = rba_sdk.RBA_API.ProcessMessage(1);
        if (response != 0)
        {
            // A failed step sends message 0 before throwing, so the terminal is not left partly
            // set up.
            offline();
            throw new CardReader.CardReaderEnableException(String.format("Error enabling Ingenico RBA for card input (%d).", response), null);
        }

        // Parameters 8, 9 and 10 are set to "1", "2" and "123" before message 4.
        rba_sdk.RBA_API.SetParam(2 * 4 + 0, "1");
        rba_sdk.RBA_API.SetParam(2 * 4 + 1, "2");
        rba_sdk.RBA_API.SetParam(2 * 4 + 2, "123");
        response = rba_sdk.RBA_API.ProcessMessage(4);
        if (response != 0)
        {
            offline();
            throw new CardReader.CardReaderEnableException(String.format("Error setting Ingenico RBA payment type (%d).", response), null);
        }
    }

    /**
     * Sends message 15 and then message 0. If message 15 fails, message 0 is not sent and the
     * exception is thrown instead.
     */
    void disableCardReader() throws CardReader.CardReaderDisableException
    {
        if (!dev)
            throw new CardReader.CardReaderDisableException("Ingenico RBA is not initialized.", null);
        if (!connected)
            throw new CardReader.CardReaderDisableException("Ingenico RBA is not connected.", null);

        if (reset())
            offline();
        else
            throw new CardReader.CardReaderDisableException("Error disabling Ingenico RBA for card input.", null);
    }

	/**
	 * Sends message 31 and returns. The PIN result is delivered later by PinPadMessageCallBack
	 * case 31.
	 */
	public void enablePinPad(String sAccount) throws PinPad.PinPadEnableException, PinPad.PinPadTamperedException, PinPad.PinPadKeysExhaustedException
	{
		if (!dev)
			throw new PinPad.PinPadEnableException("Ingenico RBA is not initialized.", null);
		if (!connected)
			throw new PinPad.PinPadEnableException("Ingenico RBA is not connected.", null);

		// Parameters 157 to 159 are fixed at "D", "0" and "31".
		rba_sdk.RBA_API.SetParam(39 * 4 + 1, "D");
		rba_sdk.RBA_API.SetParam(39 * 4 + 2, "0");
		rba_sdk.RBA_API.SetParam(39 * 4 + 3, "31");
		// Parameter 160 is set only for a non-empty account. Null and "" leave whatever value it
		// already had.
		if ((sAccount != null) && !sAccount.isEmpty())
			rba_sdk.RBA_API.SetParam(40 * 4, sAccount);

		int response = processMessage(31);
		if (response != 0)
			throw new PinPad.PinPadEnableException(String.format("Error enabling Ingenico RBA for PIN input (%d).", response), null);
	}

	/**
	 * Same sequence as disableCardReader: message 15 first, and message 0 only if that succeeded.
	 */
	public void disablePinPad() throws PinPad.PinPadDisableException
	{
		if (!dev)
			throw new PinPad.PinPadDisableException("Ingenico RBA is not initialized.", null);
		if (!connected)
			throw new PinPad.PinPadDisableException("Ingenico RBA is not connected.", null);

		if (reset())
			offline();
		else
			throw new PinPad.PinPadDisableException("Error disabling Ingenico RBA for PIN input.", null);
	}

	/**
	 * The terminal reports the symbology as decimal text, while the switch below lists hexadecimal
	 * cases. "33" parses to 33, which is case 0x21, so it maps to Pdf417.
	 */
	private BarcodeReader.BarcodeType barcodeTypeToEpsBarcodeType(String rbaBarcodeType)
	{
		try
		{
			// A non-numeric or empty string throws NumberFormatException, is printed and yields
			// Unknown.
			return barcodeTypeToEpsBarcodeType(Integer.valueOf(rbaBarcodeType));
		}
		catch (NumberFormatException e) { e.printStackTrace(); }
		return BarcodeReader.BarcodeType.Unknown;
	}
	/**
	 * Codes with no case, such as 0x0E, 0x12, 0x2A, 0x2B and 0x4F to 0x5E, fall through to
	 * Unknown, as do negative values.
	 */
	private BarcodeReader.BarcodeType barcodeTypeToEpsBarcodeType(int rbaBarcodeType)
	{
		BarcodeReader.BarcodeType epsBarcodeType;

		switch (rbaBarcodeType)
		{
			case 0x01:
				epsBarcodeType = BarcodeReader.BarcodeType.Ean13;
				break;
			case 0x02:
				epsBarcodeType = BarcodeReader.BarcodeType.Ean8;
				break;
			case 0x03:
				epsBarcodeType = BarcodeReader.BarcodeType.UpcA;
				break;
			case 0x04:
				epsBarcodeType = BarcodeReader.BarcodeType.UpcE;
				break;
			case 0x05:
				epsBarcodeType = BarcodeReader.BarcodeType.Ean13_2;
				break;
			case 0x06:
				epsBarcodeType = BarcodeReader.BarcodeType.Ean8_2;
				break;
			case 0x07:
				epsBarcodeType = BarcodeReader.BarcodeType.UpcA_2;
				break;
			case 0x08:
				epsBarcodeType = BarcodeReader.BarcodeType.UpcE_2;
				break;
			case 0x09:
				epsBarcodeType = BarcodeReader.BarcodeType.Ean13_5;
				break;
			case 0x0A:
				epsBarcodeType = BarcodeReader.BarcodeType.Ean8_5;
				break;
			case 0x0B:
				epsBarcodeType = BarcodeReader.BarcodeType.UpcA_5;
				break;
			case 0x0C:
				epsBarcodeType = BarcodeReader.BarcodeType.UpcE_5;
				break;
			case 0x0D:
				epsBarcodeType = BarcodeReader.BarcodeType.Code39;
				break;
			case 0x0F:
				epsBarcodeType = BarcodeReader.BarcodeType.Interleaved2Of5;
				break;
			case 0x10:
				epsBarcodeType = BarcodeReader.BarcodeType.Standard2Of5;
				break;
			case 0x11:
				epsBarcodeType = BarcodeReader.BarcodeType.Matrix2Of5;
				break;
			case 0x13:
				epsBarcodeType = BarcodeReader.BarcodeType.Codabar;
				break;
			case 0x14:
				epsBarcodeType = BarcodeReader.BarcodeType.AmesCode;
				break;
			case 0x15:
				epsBarcodeType = BarcodeReader.BarcodeType.Msi;
				break;
			case 0x16:
				epsBarcodeType = BarcodeReader.BarcodeType.Plessy;
				break;
			case 0x17:
				epsBarcodeType = BarcodeReader.BarcodeType.Code128;
				break;
			case 0x18:
				epsBarcodeType = BarcodeReader.BarcodeType.Code16K;
				break;
			case 0x19:
				epsBarcodeType = BarcodeReader.BarcodeType.Code93;
				break;
			case 0x1A:
				epsBarcodeType = BarcodeReader.BarcodeType.Code11;
				break;
			case 0x1B:
				epsBarcodeType = BarcodeReader.BarcodeType.Telepen;
				break;
			case 0x1C:
				epsBarcodeType = BarcodeReader.BarcodeType.Code49;
				break;
			case 0x1D:
				epsBarcodeType = BarcodeReader.BarcodeType.Code39_ItalianCpi;
				break;
			case 0x1E:
				epsBarcodeType = BarcodeReader.BarcodeType.CodaBlockA;
				break;
			case 0x1F:
				epsBarcodeType = BarcodeReader.BarcodeType.CodaBlockF;
				break;
			case 0x20:
				epsBarcodeType = BarcodeReader.BarcodeType.CodaBlock256;
				break;
			case 0x21:
				epsBarcodeType = BarcodeReader.BarcodeType.Pdf417;
				break;
			case 0x22:
				epsBarcodeType = BarcodeReader.BarcodeType.Gs1_128;
				break;
			case 0x23:
				epsBarcodeType = BarcodeReader.BarcodeType.Isbt128;
				break;
			case 0x24:
				epsBarcodeType = BarcodeReader.BarcodeType.MicroPdf;
				break;
			case 0x25:
				epsBarcodeType = BarcodeReader.BarcodeType.Gs1_DataBarOmni;
				break;
			case 0x26:
				epsBarcodeType = BarcodeReader.BarcodeType.Gs1_DataBarLimited;
				break;
			case 0x27:
				epsBarcodeType = BarcodeReader.BarcodeType.Gs1_DataBarExpanded;
				break;
			case 0x28:
				epsBarcodeType = BarcodeReader.BarcodeType.DataMatrix;
				break;
			case 0x29:
				epsBarcodeType = BarcodeReader.BarcodeType.QrCode;
				break;
			case 0x2C:
				epsBarcodeType = BarcodeReader.BarcodeType.Gs1_DataBarLimitedCompositeCcA;
				break;
			case 0x2D:
				epsBarcodeType = BarcodeReader.BarcodeType.Gs1_DataBarExpandedCompositeCcA;
				break;
			case 0x2E:
				epsBarcodeType = BarcodeReader.BarcodeType.Gs1_128_CompositeCcA;
				break;
			case 0x2F:
				epsBarcodeType = BarcodeReader.BarcodeType.Ean13_CompositeCcA;
				break;
			case 0x30:
				epsBarcodeType = BarcodeReader.BarcodeType.Ean8_CompositeCcA;
				break;
			case 0x31:
				epsBarcodeType = BarcodeReader.BarcodeType.UpcA_CompositeCcA;
				break;
			case 0x32:
				epsBarcodeType = BarcodeReader.BarcodeType.UpcE_CompositeCcA;
				break;
			case 0x33:
				epsBarcodeType = BarcodeReader.BarcodeType.Gs1_DataBarOmniCompositeCcB;
				break;
			case 0x34:
				epsBarcodeType = BarcodeReader.BarcodeType.Gs1_DataBarLimitedCompositeCcB;
				break;
			case 0x35:
				epsBarcodeType = BarcodeReader.BarcodeType.Gs1_DataBarExpandedCompositeCcB;
				break;
			case 0x36:
				epsBarcodeType = BarcodeReader.BarcodeType.Gs1_128_CompositeCcB;
				break;
			case 0x37:
				epsBarcodeType = BarcodeReader.BarcodeType.Ean13_CompositeCcB;
				break;
			case 0x38:
				epsBarcodeType = BarcodeReader.BarcodeType.Ean8_CompositeCcB;
				break;
			case 0x39:
				epsBarcodeType = BarcodeReader.BarcodeType.UpcA_CompositeCcB;
				break;
			case 0x3A:
				epsBarcodeType = BarcodeReader.BarcodeType.UpcE_CompositeCcB;
				break;
			case 0x3B:
				epsBarcodeType = BarcodeReader.BarcodeType.Gs1_128_CompositeCcC;
				break;
			case 0x3C:
				epsBarcodeType = BarcodeReader.BarcodeType.Isbn;
				break;
			case 0x3D:
				epsBarcodeType = BarcodeReader.BarcodeType.PostNet;
				break;
			case 0x3E:
				epsBarcodeType = BarcodeReader.BarcodeType.Planet;
				break;
			case 0x3F:
				epsBarcodeType = BarcodeReader.BarcodeType.BritishPostal;
				break;
			case 0x40:
				epsBarcodeType = BarcodeReader.BarcodeType.CanadaPostal;
				break;
			case 0x41:
				epsBarcodeType = BarcodeReader.BarcodeType.AustralianPostal;
				break;
			case 0x42:
				epsBarcodeType = BarcodeReader.BarcodeType.JapanPostal;
				break;
			case 0x43:
				epsBarcodeType = BarcodeReader.BarcodeType.DutchPostal;
				break;
			case 0x44:
				epsBarcodeType = BarcodeReader.BarcodeType.ChinaPostal;
				break;
			case 0x45:
				epsBarcodeType = BarcodeReader.BarcodeType.KoreanPostal;
				break;
			case 0x46:
				epsBarcodeType = BarcodeReader.BarcodeType.Tlc39;
				break;
			case 0x47:
				epsBarcodeType = BarcodeReader.BarcodeType.TriOptic;
				break;
			case 0x48:
				epsBarcodeType = BarcodeReader.BarcodeType.Ismn;
				break;
			case 0x49:
				epsBarcodeType = BarcodeReader.BarcodeType.Issn;
				break;
			case 0x4A:
				epsBarcodeType = BarcodeReader.BarcodeType.Aztec;
				break;
			case 0x4B:
				epsBarcodeType = BarcodeReader.BarcodeType.SwedenPostal;
				break;
			case 0x4C:
				epsBarcodeType = BarcodeReader.BarcodeType.InfoMail;
				break;
			case 0x4D:
				epsBarcodeType = BarcodeReader.BarcodeType.Multicode;
				break;
			case 0x4E:
				epsBarcodeType = BarcodeReader.BarcodeType.IncompleteMulticode;
				break;
			case 0x5F:
				epsBarcodeType = BarcodeReader.BarcodeType.Gs1_DataBarOmniCompositeCcA;
				break;
			default:
				epsBarcodeType = BarcodeReader.BarcodeType.Unknown;
		}

		return epsBarcodeType;
	}

	/**
	 * Sends one symbology setting in parameters 277 to 279 through message 94. It throws if the
	 * send fails, or if result parameter 281 is anything other than "0".
	 */
	private void barcodeConfig(String typeCode, String actionCode, String data) throws IngenicoRbaBarcodeReaderConfigurationException
	{
		String stat;

		rba_sdk.RBA_API.SetParam(69 * 4 + 1, typeCode);
		rba_sdk.RBA_API.SetParam(69 * 4 + 2, actionCode);
		rba_sdk.RBA_API.SetParam(69 * 4 + 3, data);

		int response = processMessage(94);
		if (response == 0)
		{
			// The status is read only after a zero send result, and "0" is the only success value.
			stat = rba_sdk.RBA_API.GetParam(70 * 4 + 1);
			if (!stat.equals("0"))
			{
				// Known status codes become text for the exception message. An unmapped code is
				// shown as received, e.g. "X" gives "(X)".
				if (stat.equalsIgnoreCase("C"))
					stat = "configuration error";
				else if (stat.equalsIgnoreCase("S"))
					stat = "set error";
				else if (stat.equalsIgnoreCase("D"))
					stat = "not enabled in CONFIG.DFS";
				else if (stat.equals("2"))
					stat = "generic error";
				throw new IngenicoRbaBarcodeReaderConfigurationException(String.format("Error configuring t=%s a=%s (%s).", typeCode, actionCode, stat), null);
			}
		}
		else
			throw new IngenicoRbaBarcodeReaderConfigurationException(String.format("Error writing configuration t=%s a=%s (%d).", typeCode, actionCode, response), null);
	}

	/**
	 * Sends every setting in a map keyed by "typeCode_actionCode". The defaults go in first and
	 * caller options replace defaults with the same key, but "01_01" is always put last with empty
	 * data. A caller can therefore override "10_02" but not "01_01". HashMap gives no iteration
	 * order, so the order of the settings on the wire is not the insertion order.
	 */
	public void enableBarcodeReader(BarcodeReader.IngenicoRbaBarcodeOption[] symbologies) throws BarcodeReader.BarcodeReaderEnableException
	{
		if (!dev)
			throw new BarcodeReader.BarcodeReaderEnableException("Ingenico RBA is not initialized.", null);
		if (!connected)
			throw new BarcodeReader.BarcodeReaderEnableException("Ingenico RBA is not connected.", null);

		try
		{
			// Disabling first starts each enable from the same state; a failure here is only
			// printed.
			disableBarcodeReader();
		}
		catch (BarcodeReader.BarcodeReaderDisableException e2) { e2.printStackTrace(); }

		try
		{
			HashMap<String, BarcodeReader.IngenicoRbaBarcodeOption> iSMPSymbologies = new HashMap<String, BarcodeReader.IngenicoRbaBarcodeOption>();
			iSMPSymbologies.put("10" + "_" + "02", new BarcodeReader.IngenicoRbaBarcodeOption("10", "02", ""));
			iSMPSymbologies.put("11" + "_" + "02", new BarcodeReader.IngenicoRbaBarcodeOption("11", "02", ""));
			iSMPSymbologies.put("12" + "_" + "03", new BarcodeReader.IngenicoRbaBarcodeOption("12", "03", ""));
			iSMPSymbologies.put("20" + "_" + "01", new BarcodeReader.IngenicoRbaBarcodeOption("20", "01", ""));
			iSMPSymbologies.put("30" + "_" + "01", new BarcodeReader.IngenicoRbaBarcodeOption("30", "01", "00"));
			if (symbologies != null)
			{
				for (BarcodeReader.IngenicoRbaBarcodeOption symbology : symbologies)
				{
					// Duplicate keys within symbologies keep the last entry in the array.
					iSMPSymbologies.put(symbology.typeCode + "_" + symbology.actionCode, symbology);
				}
			}
			iSMPSymbologies.put("01" + "_" + "01", new BarcodeReader.IngenicoRbaBarcodeOption("01", "01", ""));

			// The receive timeout is raised to 10 * 1000 while the settings are sent, then put
			// back to the 3000 default after the loop.
			setCommTimeouts(10 * 1000, Integer.MIN_VALUE, Integer.MIN_VALUE);
			// The first failing setting throws, and the remaining settings are not sent.
			for (BarcodeReader.IngenicoRbaBarcodeOption iSMPSymbology : iSMPSymbologies.values())
			{
				barcodeConfig(iSMPSymbology.typeCode, iSMPSymbology.actionCode, ((iSMPSymbology.data == null) ? "" : iSMPSymbology.data));
			}
			setCommTimeouts(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
		}
		catch (IngenicoRbaBarcodeReaderConfigurationException e)
		{
			throw new BarcodeReader.BarcodeReaderEnableException("Error enabling Ingenico RBA barcode reader.", e);
		}
	}

	public void disableBarcodeReader() throws BarcodeReader.BarcodeReaderDisableException
	{
		if (!dev)
			throw new BarcodeReader.BarcodeReaderDisableException("Ingenico RBA is not initialized.", null);
		if (!connected)
			throw new BarcodeReader.BarcodeReaderDisableException("Ingenico RBA is not connected.", null);

		try
		{
			// Type "01" with action "00" is sent on its own, where the enable path always sends
			// type "01" with action "01".
			barcodeConfig("01", "00", "");
		}
		catch (IngenicoRbaBarcodeReaderConfigurationException e)
		{
			throw new BarcodeReader.BarcodeReaderDisableException("Error disabling Ingenico RBA barcode reader.", e);
		}
	}

	/**
	 * Only sets a flag on StatusThread; the polling itself happens in its run loop.
	 */
	public void enableBatteryStatus() throws Battery.BatteryStatusEnableException
	{
		if (!dev)
			throw new Battery.BatteryStatusEnableException("Ingenico RBA is not initialized.", null);
		if (!connected)
			throw new Battery.BatteryStatusEnableException("Ingenico RBA is not connected.", null);
		// Requires the status thread, so this works only between connect and disconnect.
		if (statusThread == null)
			throw new Battery.BatteryStatusEnableException("Ingenico RBA is not started.", null);

		// Turning polling on from off resets the thread's timer, so the first reading is taken on
		// its next one-second pass.
		statusThread.batteryStatus(true);
	}

	public void disableBatteryStatus() throws Battery.BatteryStatusDisableException
	{
		if (!dev)
			throw new Battery.BatteryStatusDisableException("Ingenico RBA is not initialized.", null);
		if (!connected)
			throw new Battery.BatteryStatusDisableException("Ingenico RBA is not connected.", null);
		if (statusThread == null)
			throw new Battery.BatteryStatusDisableException("Ingenico RBA is not started.", null);

		statusThread.batteryStatus(false);
	}

	/**
	 * Parameters are passed by value, so a successful reading reaches the Battery component
	 * through its listener; the returned flag tells whether message 07 succeeded.
	 */
	public boolean getBatteryStatus(boolean isCharging, boolean isFull, int levelPercent, float levelVoltage)
	{
		// Returns false without any message when the SDK is not initialized or the link is down.
		boolean ok = false;

		isCharging = isFull = false;
		levelPercent = -1001;
		levelVoltage = -1000.0f;

		// Message 7 is sent on the caller's thread here, not by StatusThread.
		if (dev && connected)
		{
			int response = processMessage(7);
			if (response != 0)
				Log.d("IngenicoRba", String.format("Error sending 07 (%d).", response));
			else
			{
				String parm = rba_sdk.RBA_API.GetParam(6 * 4 + 2);
				isCharging = (parm != null) && parm.equalsIgnoreCase("CHG");

				try
				{
					// Parameter 25 holds the level. An unparseable value leaves -1001, which still
					// counts as success and reports low battery, since -1001 < 10.
					levelPercent = Integer.parseInt(rba_sdk.RBA_API.GetParam(6 * 4 + 1));
				}
				catch (NumberFormatException e) { }

				// The listener gets isFull false, voltage -1000.0f and low when the level is under
				// 10. A level of 9 sets the low flag; 10 does not.
				ok = true;
				if (batteryListener != null)
					batteryListener.onBatteryStatus(this, isCharging, false, levelPercent, levelVoltage, levelPercent < 10);
			}
		}

		return ok;
	}

	/**
	 * Sends message 24 with parameter 122 set to "PAYMENT.K3Z". The selection arrives in callback
	 * case 24. The paymentTypes set is not read.
	 */
	public void enablePaymentType(EnumSet<PaymentType.Type> paymentTypes) throws PaymentType.PaymentTypeEnableException
	{
		if (!dev)
			throw new PaymentType.PaymentTypeEnableException("Ingenico RBA is not initialized.", null);
		if (!connected)
			throw new PaymentType.PaymentTypeEnableException("Ingenico RBA is not connected.", null);

		rba_sdk.RBA_API.SetParam(30 * 4 + 2, "PAYMENT.K3Z");

		int response = processMessage(24);
		if (response != 0)
			throw new PaymentType.PaymentTypeEnableException(String.format("Error enabling Ingenico RBA for payment type (%d).", response), null);
	}

	/**
	 * Unlike the card and PIN disables, the failure check comes first, and message 0 follows only
	 * after message 15 succeeded.
	 */
	public void disablePaymentType() throws PaymentType.PaymentTypeDisableException
	{
		if (!dev)
			throw new PaymentType.PaymentTypeDisableException("Ingenico RBA is not initialized.", null);
		if (!connected)
			throw new PaymentType.PaymentTypeDisableException("Ingenico RBA is not connected.", null);

		if (!reset())
			throw new PaymentType.PaymentTypeDisableException("Error disabling Ingenico RBA for payment type.", null);
		offline();
	}

	/**
	 * Sends message 21 after setting the length limits and a prompt pair. The typed value arrives
	 * in callback case 21.
	 */
	public void enableNumericKeyboardInput(KeyboardInput.NumericType inputType, int minimumDigits, int maximumDigits) throws KeyboardInput.KeyboardInputEnableException
	{
		if (!dev)
			throw new KeyboardInput.KeyboardInputEnableException("Ingenico RBA is not initialized.", null);
		if (!connected)
			throw new KeyboardInput.KeyboardInputEnableException("Ingenico RBA is not connected.", null);

		// Parameter 103 is set to "0" before every numeric input.
		rba_sdk.RBA_API.SetParam(25 * 4 + 3, "0");
		// The zip code, phone number and date of birth types replace the caller's limits. Amount
		// keeps them, so ZipCode always sends "05" and "09" whatever was passed in.
		switch (inputType)
		{
			case ZipCode:
				minimumDigits = 5;
				maximumDigits = 9;
				break;
			case PhoneNumber:
				minimumDigits = 10;
				maximumDigits = 10;
				break;
			case DateOfBirth:
				minimumDigits = 8;
				maximumDigits = 8;
				break;
			case Amount:
			default:
				break;
		}
		// The limits are formatted with %02d, so 5 becomes "05", while 100 or more would take
		// three characters.
		rba_sdk.RBA_API.SetParam(26 * 4 + 0, String.format("%02d", minimumDigits));
		rba_sdk.RBA_API.SetParam(26 * 4 + 1, String.format("%02d", maximumDigits));
		// Only the listed types set parameters 106 and 107. For other types they keep their
		// previous values.
		switch (inputType)
		{
			case Amount:
				rba_sdk.RBA_API.SetParam(26 * 4 + 2, "19");
				rba_sdk.RBA_API.SetParam(26 * 4 + 3, "3");
				break;
			case ZipCode:
				rba_sdk.RBA_API.SetParam(26 * 4 + 2, "249");
				rba_sdk.RBA_API.SetParam(26 * 4 + 3, "2");
				break;
			case PhoneNumber:
				rba_sdk.RBA_API.SetParam(26 * 4 + 2, "222");
				rba_sdk.RBA_API.SetParam(26 * 4 + 3, "7");
				break;
			case DateOfBirth:
				rba_sdk.RBA_API.SetParam(26 * 4 + 2, "218");
				rba_sdk.RBA_API.SetParam(26 * 4 + 3, "9");
				break;
			default:
				break;
		}
		// Parameter 108 is set to "INPUT.K3Z".
		rba_sdk.RBA_API.SetParam(27 * 4 + 0, "INPUT.K3Z");

		int response = processMessage(21);
		if (response != 0)
			throw new KeyboardInput.KeyboardInputEnableException(String.format("Error enabling Ingenico RBA for keyboard input (%d).", response), null);
	}

	/**
	 * Sends message 27 with the caller's limits, using the same two-digit format as the numeric
	 * input. The text arrives in callback case 27.
	 */
	public void enableAlphanumericKeyboardInput(KeyboardInput.AlphanumericType inputType, int minimumCharacters, int maximumCharacters) throws KeyboardInput.KeyboardInputEnableException
	{
		if (!dev)
			throw new KeyboardInput.KeyboardInputEnableException("Ingenico RBA is not initialized.", null);
		if (!connected)
			throw new KeyboardInput.KeyboardInputEnableException("Ingenico RBA is not connected.", null);

		rba_sdk.RBA_API.SetParam(34 * 4 + 3, "0");
		rba_sdk.RBA_API.SetParam(35 * 4 + 0, String.format("%02d", minimumCharacters));
		rba_sdk.RBA_API.SetParam(35 * 4 + 1, String.format("%02d", maximumCharacters));
		// Only EmailAddress sets parameters 142 and 143; other types leave them unchanged.
		switch (inputType)
		{
			case EmailAddress:
				rba_sdk.RBA_API.SetParam(35 * 4 + 2, "212");
				rba_sdk.RBA_API.SetParam(35 * 4 + 3, "2");
				break;
			default:
				break;
		}
		// Parameter 144 is set to "ALPHA.K3Z".
		rba_sdk.RBA_API.SetParam(36 * 4 + 0, "ALPHA.K3Z");

		int response = processMessage(27);
		if (response != 0)
			throw new KeyboardInput.KeyboardInputEnableException(String.format("Error enabling Ingenico RBA for keyboard input (%d).", response), null);
	}

	/**
	 * Serves both numeric and alphanumeric input: message 15, then message 0 only if that
	 * succeeded.
	 */
	public void disableKeyboardInput() throws KeyboardInput.KeyboardInputDisableException
	{
		if (!dev)
			throw new KeyboardInput.KeyboardInputDisableException("Ingenico RBA is not initialized.", null);
		if (!connected)
			throw new KeyboardInput.KeyboardInputDisableException("Ingenico RBA is not connected.", null);

		if (!reset())
			throw new KeyboardInput.KeyboardInputDisableException("Error disabling Ingenico RBA for keyboard input.", null);
		offline();
	}

	/**
	 * The set is fixed at three languages, but it is still only returned while the SDK is
	 * initialized and linked.
	 */
	public EnumSet<Language.Selection> getSupportedLanguages() throws Language.LanguageException
	{
		if (!dev)
			throw new Language.LanguageException("Ingenico RBA is not initialized.", null);
		if (!connected)
			throw new Language.LanguageException("Ingenico RBA is not connected.", null);

		return EnumSet.of(Language.Selection.English, Language.Selection.Spanish, Language.Selection.French);
	}

	/**
	 * English, Spanish and French become "1", "2" and "3", and the same value is written to
	 * variables 409 and 410, each with confirmation.
	 */
	public void setLanguage(Language.Selection language) throws Language.LanguageException
	{
		if (!dev)
			throw new Language.LanguageException("Ingenico RBA is not initialized.", null);
		if (!connected)
			throw new Language.LanguageException("Ingenico RBA is not connected.", null);

		String parm;
		// Any other selection throws before anything is written.
		switch (language) {
			case English:
				parm = "1";
				break;
			case Spanish:
				parm = "2";
				break;
			case French:
				parm = "3";
				break;
			default:
				throw new Language.LanguageException("'" + language.toString() + "' unsupported language for Ingenico RBA is not connected.", null);
		}
		if (!writeVariable(409, parm, true))
			throw new Language.LanguageException("Error writing Ingenico RBA default language.", null);
		// If variable 409 fails, variable 410 is never written. If 410 fails, 409 keeps the new
		// value.
		if (!writeVariable(410, parm, true))
			throw new Language.LanguageException("Error writing Ingenico RBA current language.", null);
	}

	/**
	 * Called by the SDK with the id of a finished message. It reads that message's result
	 * parameters and calls the matching listener. Ids with no case, and cases whose listener is
	 * null, are only logged.
	 */
	@Override
	public void PinPadMessageCallBack(int msgId)
	{
		Log.d("IngenicoRba", String.format("MSG=%02d", msgId));
		switch (msgId)
		{
			// Battery readings from message 7 are forwarded only while polling is enabled. A
			// reading from getBatteryStatus while polling is off is therefore not forwarded again
			// here.
			case 7:
				if ((batteryListener != null) && (statusThread != null) && statusThread.batteryStatusIsEnabled())
				{
					// -1001 remains when parameter 25 is missing or not a number, and the low flag
					// is then set, since -1001 < 10.
					int cl = -1001;
					try
					{
						cl = Integer.parseInt(rba_sdk.RBA_API.GetParam(6 * 4 + 1));
					}
					catch (NumberFormatException e) { }
					String parm = rba_sdk.RBA_API.GetParam(6 * 4 + 2);
					batteryListener.onBatteryStatus(this, (parm != null) && parm.equalsIgnoreCase("CHG"), false, cl, -1000.0f, cl < 10);
				}
				break;
			// Swipe result: exit type "2" means the user cancelled, any other value except "0" is
			// an error, and "0" means card data is present.
			case 23:
				if (cardReaderListener != null)
				{
					String parm = rba_sdk.RBA_API.GetParam(29 * 4 + 1);
					Log.d("IngenicoRba", "P23_RES_EXIT_TYPE=" + parm);
					if (parm.equals("2"))
						cardReaderListener.onCardReaderCancel(this, CardReader.CancelReason.User);
					else if (!parm.equals("0"))
						cardReaderListener.onCardReaderError(this, "Error " + parm);
					else
					{
						// readVariable sends message 29 from inside this callback, one message per
						// variable, through the same lock as every other send.
						String maskedAccount = readVariable(VARIABLE_MSR_23_MASKED_PAN);
						if (maskedAccount == null)
							maskedAccount = "";
						String name = readVariable(VARIABLE_MSR_23_NAME);
						if (name == null)
							name = "";
						String expirationDate = readVariable(VARIABLE_MSR_23_EXPIRATION_DATE);
						if (expirationDate == null)
							expirationDate = "";

						// Stays None only while no track has data. Track 1 and then track 2 each
						// replace it with ClearParts or EncryptedParts, while track 3 sets it only
						// if it is still None.
						EnumSet<CardData.Use> cardDataUses = EnumSet.of(CardData.Use.None);

						CardTrackData t1 = new CardTrackData();
						t1.status = CardData.Status.TrackEmpty;
						// The track fields are split at ':'. One part is clear data. Two or more
						// parts give the encrypted block and the key serial number. String.split
						// drops trailing empty strings, so "abc:" has one part and counts as
						// clear.
						parm = rba_sdk.RBA_API.GetParam(29 * 4 + 3);
						if (parm.length() > 0)
						{
							String[] t1Parts = parm.split(":");
							if (t1Parts.length < 2)
							{
								cardDataUses = EnumSet.of(CardData.Use.ClearParts);
								t1.status = CardData.Status.SuccessNoEncrypted;
								t1.data = t1Parts[0];
							}
							else
							{
								cardDataUses = EnumSet.of(CardData.Use.EncryptedParts);
								t1.status = CardData.Status.Success;
								t1.encryptedData = t1Parts[0];
								t1.keySerialNumber = t1Parts[1];
								t1.encryptedFormat = CardData.ExpressEncryptedFormat.Format4;
								// For an encrypted track 1, the shown data is rebuilt from the
								// masked variables. An empty name and expiry still give "%X" +
								// account + "^^?0".
								t1.data = String.format("%cX%s%c%s%c%s%c0", '%', maskedAccount, '^', name, '^', expirationDate, '?');
							}
						}

						CardTrackData t2 = new CardTrackData();
						t2.status = CardData.Status.TrackEmpty;
						parm = rba_sdk.RBA_API.GetParam(30 * 4 + 0);
						if (parm.length() > 0)
						{
							String[] t2Parts = parm.split(":");
							if (t2Parts.length < 2)
							{
								cardDataUses = EnumSet.of(CardData.Use.ClearParts);
								t2.status = CardData.Status.SuccessNoEncrypted;
								t2.data = t2Parts[0];
							}
							else
							{
								cardDataUses = EnumSet.of(CardData.Use.EncryptedParts);
								t2.status = CardData.Status.Success;
								t2.encryptedData = t2Parts[0];
								t2.keySerialNumber = t2Parts[1];
								t2.encryptedFormat = CardData.ExpressEncryptedFormat.Format4;
								// With masked account A and expiry E, track 2 becomes ";A=E?0".
								t2.data = String.format("%c%s%c%s%c0", ';', maskedAccount, '=', expirationDate, '?');
							}
						}

						CardTrackData t3 = new CardTrackData();
						t3.status = CardData.Status.TrackEmpty;
						parm = rba_sdk.RBA_API.GetParam(30 * 4 + 1);
						if (parm.length() > 0)
						{
							String[] t3Parts = parm.split(":");
							if (t3Parts.length < 2)
							{
								// Unlike tracks 1 and 2, track 3 cannot change a classification
								// already set by an earlier track.
								if ((cardDataUses.size() == 1) && cardDataUses.contains(CardData.Use.None))
									cardDataUses = EnumSet.of(CardData.Use.ClearParts);
								t3.status = CardData.Status.SuccessNoEncrypted;
								t3.data = t3Parts[0];
							}
							else
							{
								if ((cardDataUses.size() == 1) && cardDataUses.contains(CardData.Use.None))
									cardDataUses = EnumSet.of(CardData.Use.EncryptedParts);
								// An encrypted track 3 gets no rebuilt masked data, so its data
								// stays unset and its status is SuccessNoMasked.
								t3.status = CardData.Status.SuccessNoMasked;
								t3.encryptedData = t3Parts[0];
								t3.keySerialNumber = t3Parts[1];
								t3.encryptedFormat = CardData.ExpressEncryptedFormat.Format4;
							}
						}

						cardReaderListener.onCardReaderSwipedInput(this, null, cardDataUses, t1, t2, t3);
					}
				}
				break;
			// Card result from message 50. There is no exit-type check here, and the account, name
			// and expiry are read up front because both the swipe path and the manual path use
			// them.
			case 50:
				if (cardReaderListener != null)
				{
					String parm;
					EnumSet<CardData.Use> cardDataUses = EnumSet.of(CardData.Use.None);

					String maskedAccount = readVariable(VARIABLE_MSR_50_MASKED_PAN);
					if (maskedAccount == null)
						maskedAccount = "";
					String name = readVariable(VARIABLE_MSR_50_NAME);
					if (name == null)
						name = "";
					String expirationDate = readVariable(VARIABLE_MSR_50_EXPIRATION_DATE);
					if (expirationDate == null)
						expirationDate = "";

					// Parameter 203 is split at ':' the same way as the tracks. An empty or null
					// value becomes a single empty part, so the manual path always has at least
					// one element to read.
					parm = rba_sdk.RBA_API.GetParam(50 * 4 + 3);
					String[] emvDataParts;
					if ((parm == null) || parm.isEmpty())
						emvDataParts = new String[]{ "" };
					else
						emvDataParts = parm.split(":");
					// Parameter 202 equal to "T" in either case selects manual entry; any other
					// value is handled as a swipe.
					parm = rba_sdk.RBA_API.GetParam(50 * 4 + 2);
					if (!parm.equalsIgnoreCase("T"))
					{
						CardTrackData t1 = new CardTrackData();
						t1.status = CardData.Status.TrackEmpty;
						// The masked tracks come from variables 406, 407 and 411, not from result
						// parameters. Here each track, track 3 included, replaces the
						// classification set before it.
						parm = readVariable(VARIABLE_MSR_50_MASKED_TRACK1);
						if ((parm != null) && !parm.isEmpty())
						{
							String[] t1Parts = parm.split(":");
							if (t1Parts.length < 2)
							{
								cardDataUses = EnumSet.of(CardData.Use.ClearParts);
								t1.status = CardData.Status.SuccessNoEncrypted;
								t1.data = t1Parts[0];
							}
							else
							{
								cardDataUses = EnumSet.of(CardData.Use.EncryptedParts);
								t1.status = CardData.Status.Success;
								t1.encryptedData = t1Parts[0];
								t1.keySerialNumber = t1Parts[1];
								t1.encryptedFormat = CardData.ExpressEncryptedFormat.Format4;
								t1.data = String.format("%cX%s%c%s%c%s%c0", '%', maskedAccount, '^', name, '^', expirationDate, '?');
							}
						}

						CardTrackData t2 = new CardTrackData();
						t2.status = CardData.Status.TrackEmpty;
						parm = readVariable(VARIABLE_MSR_50_MASKED_TRACK2);
						if ((parm != null) && !parm.isEmpty())
						{
							String[] t2Parts = parm.split(":");
							if (t2Parts.length < 2)
							{
								cardDataUses = EnumSet.of(CardData.Use.ClearParts);
								t2.status = CardData.Status.SuccessNoEncrypted;
								t2.data = t2Parts[0];
							}
							else
							{
								cardDataUses = EnumSet.of(CardData.Use.EncryptedParts);
								t2.status = CardData.Status.Success;
								t2.encryptedData = t2Parts[0];
								t2.keySerialNumber = t2Parts[1];
								t2.encryptedFormat = CardData.ExpressEncryptedFormat.Format4;
								t2.data = String.format("%c%s%c%s%c0", ';', maskedAccount, '=', expirationDate, '?');
							}
						}

						CardTrackData t3 = new CardTrackData();
						t3.status = CardData.Status.TrackEmpty;
						parm = readVariable(VARIABLE_MSR_50_MASKED_TRACK3);
						if ((parm != null) && !parm.isEmpty())
						{
							String[] t3Parts = parm.split(":");
							if (t3Parts.length < 2)
							{
								cardDataUses = EnumSet.of(CardData.Use.ClearParts);
								t3.status = CardData.Status.SuccessNoEncrypted;
								t3.data = t3Parts[0];
							}
							else
							{
								cardDataUses = EnumSet.of(CardData.Use.EncryptedParts);
								t3.status = CardData.Status.SuccessNoMasked;
								t3.encryptedData = t3Parts[0];
								t3.keySerialNumber = t3Parts[1];
								t3.encryptedFormat = CardData.ExpressEncryptedFormat.Format4;
							}
						}

						// Message 0 is sent before the listener is called, in both the swipe and
						// the manual branch.
						offline();
						cardReaderListener.onCardReaderSwipedInput(this, null, cardDataUses, t1, t2, t3);
					}
					else
					{
						// Stays UnknownError unless an expiry is found; the clear branch needs at
						// least "account=expiry".
						CardManualData man = new CardManualData();
						man.status = CardData.Status.UnknownError;

						// One part means clear text in the form account=expiry=code. "A=E=C" gives
						// all three fields, "A=E" gives NotProvided, and "A" alone sets only the
						// account with UnknownError and use None.
						if (emvDataParts.length < 2)
						{
							String[] manParts = emvDataParts[0].split("=");
							if (manParts.length > 0)
							{
								man.accountNumber = manParts[0];
								if (manParts.length > 1)
								{
									man.expirationDate = manParts[1];
									man.status = CardData.Status.SuccessNoEncrypted;
									cardDataUses = EnumSet.of(CardData.Use.ClearParts);

									if ((manParts.length > 2) && !manParts[2].isEmpty())
									{
										man.securityCode = manParts[2];
										man.securityCodeStatus = CardManualData.SecurityCodeStatus.Provided;
									}
									else
										man.securityCodeStatus = CardManualData.SecurityCodeStatus.NotProvided;
								}
							}
						}
						else
						{
							// Encrypted manual entry takes the account and expiry from the masked
							// variables, since the clear values are inside the encrypted block.
							man.encryptedData = emvDataParts[0];
							man.keySerialNumber = emvDataParts[1];
							man.encryptedFormat = CardData.ExpressEncryptedFormat.Format4;
							man.accountNumber = maskedAccount;
							man.expirationDate = expirationDate;

							cardDataUses = EnumSet.of(CardData.Use.EncryptedParts);
						}
						offline();
						cardReaderListener.onCardReaderManualInput(this, null, cardDataUses, man);
					}
				}
				break;
			// Only "0" in parameter 127 counts as a choice. Key "C" maps to Credit, "D" to Debit,
			// and anything else is reported as an error.
			case 24:
				if (paymentTypeListener != null)
				{
					String parm = rba_sdk.RBA_API.GetParam(31 * 4 + 3);
					Log.d("IngenicoRba", "P24_RES_EXIT_TYPE=" + parm);
					if (!parm.equals("0"))
						paymentTypeListener.onPaymentTypeError(this, "Error " + parm);
					else
					{
						parm = rba_sdk.RBA_API.GetParam(32 * 4 + 0);
						Log.d("IngenicoRba", "P24_RES_KEYID=" + ((parm == null) ? "<null>" : parm));
						if (parm.equalsIgnoreCase("C"))
							paymentTypeListener.onPaymentTypeInput(this, PaymentType.Type.Credit);
						else if (parm.equalsIgnoreCase("D"))
							paymentTypeListener.onPaymentTypeInput(this, PaymentType.Type.Debit);
						else
							paymentTypeListener.onPaymentTypeError(this, "Invalid value returned (" + parm + ").");
					}
				}
				break;
			// For text input, exit type "1" means the user cancelled, which differs from the "2"
			// used by the swipe result. The text is in parameter 146.
			case 27:
				if (keyboardInputListener != null)
				{
					String parm = rba_sdk.RBA_API.GetParam(36 * 4 + 1);
					Log.d("IngenicoRba", "P27_RES_EXIT_TYPE=" + parm);
					if (parm.equals("1"))
						keyboardInputListener.onKeyboardInputCancel(this, KeyboardInput.CancelReason.User);
					else if (!parm.equals("0"))
						keyboardInputListener.onKeyboardInputError(this, "Error " + parm);
					else
						keyboardInputListener.onKeyboardInputInput(this, rba_sdk.RBA_API.GetParam(36 * 4 + 2));
				}
				break;
			// Same rules as case 27, with the exit type in parameter 109 and the digits in
			// parameter 110.
			case 21:
				if (keyboardInputListener != null)
				{
					String parm = rba_sdk.RBA_API.GetParam(27 * 4 + 1);
					Log.d("IngenicoRba", "P21_RES_EXIT_TYPE=" + parm);
					if (parm.equals("1"))
						keyboardInputListener.onKeyboardInputCancel(this, KeyboardInput.CancelReason.User);
					else if (!parm.equals("0"))
						keyboardInputListener.onKeyboardInputError(this, "Error " + parm);
					else
						keyboardInputListener.onKeyboardInputInput(this, rba_sdk.RBA_API.GetParam(27 * 4 + 2));
				}
				break;
			// The barcode is dropped without a callback when either the data in parameter 287 or
			// the symbology in parameter 286 is empty.
			case 95:
				if (barcodeReaderListener != null)
				{
					String parm = rba_sdk.RBA_API.GetParam(71 * 4 + 3);
					if ((parm != null) && (parm.length() > 0))
					{
						// The listener gets both the mapped type and the raw symbology text, so
						// codes that map to Unknown are still identifiable.
						String symbology = rba_sdk.RBA_API.GetParam(71 * 4 + 2);
						if ((symbology != null) && (symbology.length() > 0))
							barcodeReaderListener.onBarcodeReaderData(this, barcodeTypeToEpsBarcodeType(symbology), parm, symbology);
					}
				}
				break;
			// With status "0", parameter 163 holds two values joined together. The first 16
			// characters are the first value and the rest is the second, so a 20-character result
			// splits 16 and 4. Anything shorter than 17 characters is reported as an error.
			case 31:
				if (pinPadListener != null)
				{
					String parm = rba_sdk.RBA_API.GetParam(40 * 4 + 2);
					Log.d("IngenicoRba", "P31_RES_STATUS=" + parm);
					if (parm.equals("1"))
						pinPadListener.onPinPadCancel(this, PinPad.CancelReason.User);
					else if (!parm.equals("0"))
						pinPadListener.onPinPadError(this, "Error " + parm);
					else
					{
						parm = rba_sdk.RBA_API.GetParam(40 * 4 + 3);
						if (parm.length() < 17)
							pinPadListener.onPinPadError(this, "Invalid data length '" + parm + "'");
						else
							pinPadListener.onPinPadInput(this, parm.substring(0, 16), parm.substring(16));
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Receives SDK trace lines, at the warning level set in _connect, and writes them at debug
	 * level under the same tag as the rest of the class.
	 */
	@Override
	public void Log(String message) { Log.d("IngenicoRba", message); }

	/**
	 * Background loop, one pass a second, that opens the link, notices when it drops, and polls
	 * the battery. It runs until cancel is called.
	 */
	private class StatusThread extends Thread
    {
        /**
         * Set only by cancel. The loop checks it once per pass, so stopping can take up to one
         * pass plus a blocking SDK call.
         */
        private boolean cancel = false;
        private boolean batteryStatusEnabled;
        private long batteryTicks;

		StatusThread() { }

        /**
         * interrupt wakes the one-second sleep early, and the swallowed InterruptedException lets
         * the loop re-check the flag.
         */
        void cancel()
        {
			cancel = true;
            interrupt();
        }
        
        void batteryStatus(boolean enable)
        {
            // A batteryTicks of 0 makes the next check see an elapsed time far above 60 * 1000, so
            // polling starts at once. Re-enabling while already enabled keeps the current timer.
            if (enable && !batteryStatusEnabled)
                batteryTicks = 0;
            batteryStatusEnabled = enable;
        }
        
        boolean batteryStatusIsEnabled() { return batteryStatusEnabled; }

        @Override
		public void run()
		{
            boolean securityException = false;
            // Starting at 0 makes the first pass attempt Connect at once, without a 3000 ms wait.
            long connectTicks = 0;
			
			while (!cancel)
			{
				try
				{
					// The connected flag is set and cleared only here and read by every public
					// method, so the link state as callers see it is whatever this loop last
					// observed.
					if (connected)
					{
						// A drop is reported once: connected becomes false, so later passes take
						// the reconnect branch instead.
						if (rba_sdk.RBA_API.GetConnectionStatus() != rba_sdk.RBA_API.connection_status.CONNECTED)
						{
							connected = false;
							if (deviceListener != null)
							    deviceListener.onDisconnected(IngenicoRba.this);
						}
						else if (batteryStatusEnabled && (batteryListener != null))
                        {
                            // The battery is polled at most every 60 seconds. The timer restarts
                            // even after a failed send, so a failure waits a full minute before
                            // the next try.
                            if (System.currentTimeMillis() - batteryTicks > 60 * 1000)
                            {
                                int response = processMessage(7);
                                if (response != 0)
                                    Log.d("IngenicoRba", String.format("Error sending 07 (%d).", response));
                                else
                                {
                                    int cl;

                                    try
                                    {
                                        cl = Integer.parseInt(rba_sdk.RBA_API.GetParam(6 * 4 + 1));
                                    }
                                    catch (NumberFormatException e) { cl = -1001; }
                                    String parm = rba_sdk.RBA_API.GetParam(6 * 4 + 2);
                                    batteryListener.onBatteryStatus(IngenicoRba.this, (parm != null) && parm.equalsIgnoreCase("CHG"), false, cl, -1000.0f, cl < 10 );
                                }
                                batteryTicks = System.currentTimeMillis();
                            }
                        }
					}
					else  if (System.currentTimeMillis() - connectTicks > 3000)
					{
						// The default timeouts are restored before each attempt, so a raised
						// receive timeout from the barcode setup does not carry over.
						setCommTimeouts(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
						// A failed attempt stores the time, so the next try comes only after more
						// than 3000 ms, which is about every fourth one-second pass.
						int response = rba_sdk.RBA_API.Connect(commSettings);
						// 0 and -104 are both treated as a working link.
						if ((response != 0) && (response != -104))
							connectTicks = System.currentTimeMillis();
						else
						{
							connectTicks = 0;
							connected = true;
							// Message 0 is sent as soon as the link is up, before the listener is
							// told.
							offline();
							if (deviceListener != null)
							{
								Device.Type type = Device.Type.IngenicoRba;
								String description = "Ingenico RBA";
								// The base capabilities are the same for every model. EnumSet.of
								// returns a mutable set, so model checks below can add to it.
								EnumSet<Device.Capability> capabilities = EnumSet.of(Device.Capability.SwipeCardReader, Device.Capability.ManualCardEntry, Device.Capability.PinPad, Device.Capability.PaymentType, Device.Capability.Language);

								response = processMessage(7);
								if (response != 0)
									Log.d("IngenicoRba", String.format("Error sending 07 (%d).", response));
								else
								{
									// Parameter 15 from message 7 is upper-cased and matched by
									// substring. If message 7 fails, the base type and
									// capabilities are reported unchanged.
									String parm = rba_sdk.RBA_API.GetParam(3 * 4 + 3).toUpperCase();
									if (parm.contains("IMP350"))
									{
										type = Device.Type.IngenicoiSmpc;
										description = "Ingenico iSMPc";
										capabilities.add(Device.Capability.BatteryStatus);
										capabilities.add(Device.Capability.NumericKeyboardInput);
										// The barcode reader is reported only when configuration
										// area 15, parameter 1 can be read and is not "0".
										String bcr = readConfig(15, 1);
										if ((bcr != null) && !bcr.equals("0"))
											capabilities.add(Device.Capability.BarcodeReader);
									}
									else if (parm.contains("ISC250"))
									{
										type = Device.Type.IngenicoiSc250;
										description = "Ingenico iSC250";
										capabilities.add(Device.Capability.NumericKeyboardInput);
										capabilities.add(Device.Capability.AlphanumericKeyboardInput);
									}
								}

								// onConnected runs before the configuration writes below, and the
								// results of those writes are not checked.
								deviceListener.onConnected(IngenicoRba.this, type, description, capabilities, rba_sdk.RBA_API.GetParam(4 * 4 + 0));
								writeConfig(7, 3, "3");		// Config the time-out value for card reading
								writeConfig(7, 28, "1");	// Enable Manual Entry
								writeConfig(7, 4, "1");		// Config Lrc check
								writeConfig(7, 8, "0");		// 0-ENABLE ; 2-DISABLE ANY KIND OF SWIPE BEEP

								// Tag configuration entries
								writeConfig(11, 1, "1 0 2  0  14     0 1 1 0 0      0 130 0 1 0 D 0 0 806");
								writeConfig(11, 2, "1 0 4  0   0     0 1 1 0 1      0 131 0 1 0 D 1 1 C06");
							}
						}
					}
				}
				catch (SecurityException e)
				{
					// The permission error goes to the listener only once per thread, while the
					// loop keeps retrying every second.
					if (!securityException)
					{
						securityException = true;
						if (deviceListener != null)
							deviceListener.onError(IngenicoRba.this, "Ingenico RBA must have BLUETOOTH and/or INTERNET permissions");
					}
				}
				try {
					// Sleeping even after an error keeps a failing Connect or SecurityException
					// from spinning the loop.
					sleep(1000);
				} catch (InterruptedException e) { }
			}
		}
	}
}
