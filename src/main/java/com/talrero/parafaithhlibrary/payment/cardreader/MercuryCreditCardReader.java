/*
 * Drives an IDTech uniMag shuttle magnetic-stripe reader and passes its events to a Handler
 * through the inherited sendMessage and sendReadCardDetails helpers. The constructor copies a
 * bundled XML configuration to app-private storage, gives its path to the reader and registers the
 * listener. From then on the reader calls back through the uniMagReaderMsg methods.
 * onReceiveMsgToConnect and onReceiveMsgConnected track power-up and connection in int flags,
 * onReceiveMsgTimeout retries the swipe, and onReceiveMsgCardData parses a swipe, takes the key
 * and encrypted block from its hex form and sends a PaymentCardDetails. stopReader releases the
 * reader, so no reader call should follow it.
 */
package com.talrero.parafaithhlibrary.payment.cardreader;

import IDTech.MSR.XMLManager.StructConfigParameters;
import IDTech.MSR.uniMag.uniMagReader;
import IDTech.MSR.uniMag.uniMagReaderMsg;

import android.content.Context;
import android.os.Handler;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.payment.PaymentCardDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Class for the implementation of an External credit card reader in Mercury Technologies
 */
public class MercuryCreditCardReader extends CreditCardReader implements uniMagReaderMsg {
	/**
	 * Created in the constructor and used by every swipe and listener call; removeListeners
	 * releases it.
	 */
	private uniMagReader myUniMagReader = null;
	/**
	 * Both lifecycle flags start at -1 and the constructor sets them to 1 and 0, so the guard in
	 * stopReader passes on the first call only.
	 */
	private int creditcardReaderInitialisedFlag = -1;// 0-not initialized,1 -
														// initialized
	private int creditcardReaderTerminatedFlag = -1;// 0 - not terminated,1 -
													// already terminated
	private int cardReadFlag = -1;// 0 - not read,1 - card read successfully
	/**
	 * Counts timeouts that arrive before a card is read. Nothing in this class resets it, so once
	 * it passes 3, each later timeout only hides the card layout.
	 */
	private int timeOutCount = 0;
	/**
	 * This flag and deviceConnectedFlag stay -1 until onReceiveMsgToConnect sets them to 1 and 0;
	 * onReceiveMsgConnected later sets the connected flag to 1.
	 */
	private int devicePowerdUpFlag = -1;
	private int deviceConnectedFlag = -1;
	/**
	 * The hex KSN and encrypted track block from the last parsed swipe; both are cleared back to
	 * empty when parsing a swipe throws.
	 */
	private String encryptedKey = "";
	private String encryptedBlock = "";
	private String rawCardData = "";
    private byte[] msrData = null;
	private Context context;
	// constructor
	public MercuryCreditCardReader(Context context, Handler statusUpdator) {
		super();
		this.context = context;

		this.statusUpdater = statusUpdator;
		// Initializing Unimag
		myUniMagReader = new uniMagReader(this, context, uniMagReader.ReaderType.SHUTTLE);
		myUniMagReader.setSaveLogEnable(false);
		// The path is null if copying the resource failed, and it is passed to the reader
		// unchanged.
		String fileNameWithPath = getConfigurationFileFromRaw();
		myUniMagReader.setXMLFileNameWithPath(fileNameWithPath);
		myUniMagReader.loadingConfigurationXMLFile(true);
		myUniMagReader.setVerboseLoggingEnable(true);
		setListeners();
		// Marks the reader as live so that stopReader tears it down exactly once.
		creditcardReaderInitialisedFlag = 1;
		creditcardReaderTerminatedFlag = 0;
	}

	@Override
	public void enableSwipe() {
		myUniMagReader.startSwipeCard();
	}

	@Override
	public void disableSwipe() {
		myUniMagReader.stopSwipeCard();
	}

	/**
	 * Get configuration file for unimag card reader
	 * 
	 * @return file path
	 */
	private String getConfigurationFileFromRaw() {
		return getIdtXmlFileFromRaw("idt_unimagcfg_default.xml");
	}

	/**
	 * Copies the raw XML resource to a private file and returns that file's absolute path, or null
	 * on any exception. The resource id is fixed, so only the file name comes from the argument.
	 * Any earlier copy is deleted before the write.
	 */
	private String getIdtXmlFileFromRaw(String fileName) {
		String fileNameWithPath = fileName;
		try {
			InputStream in = context.getResources().openRawResource(R.raw.idt_unimagcfg_default);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			context.deleteFile(fileNameWithPath);
			FileOutputStream fout = context.openFileOutput(fileNameWithPath, context.MODE_PRIVATE);
			fout.write(buffer);
			fout.close();

			File fileDir = context.getFilesDir();
			// Joining the files directory's parent and its name gives the directory's full path,
			// and the file name is then appended to it.
			fileNameWithPath = fileDir.getParent() + File.separator + fileDir.getName();
			fileNameWithPath = fileNameWithPath + File.separator + "idt_unimagcfg_default.xml";
		} catch (Exception e) {
			fileNameWithPath = null;
		}
		return fileNameWithPath;
	}

	@Override
	public void setListeners() {
		myUniMagReader.registerListen();
	}

	@Override
	public void removeListeners() {
		myUniMagReader.unregisterListen();
		// Unregisters before releasing; stopReader calls this only after it has stopped the swipe.
		myUniMagReader.release();
	}

	@Override
	public void stopReader() {
		// The terminated flag turns repeated calls into a no-op: the first call sets it to 1, and
		// later calls skip the teardown.
		if (creditcardReaderInitialisedFlag == 1 && creditcardReaderTerminatedFlag != 1) {
			disableSwipe();
			removeListeners();
			creditcardReaderTerminatedFlag = 1;
		}
	}

	@Override
	public int getReaderConnectionStatus() {
		// Always 0 here, because this reader keeps its connection state in the private flags
		// instead.
		return 0;
	}

	@Override
	public boolean getUserGrant(int type, String message) {
		return true;
	}

	@Override
	public void onReceiveMsgAutoConfigCompleted(StructConfigParameters config) {
	}

	@Override
	public void onReceiveMsgAutoConfigProgress(int progress) {
	}

	@Override
	public void onReceiveMsgAutoConfigProgress(int progress, double result, String profileName) {
	}

	@Override
	public void onReceiveMsgCommandResult(int commandId, byte[] data) {
	}

	@Override
	public void onReceiveMsgConnected() {
		deviceConnectedFlag = 1;
		sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.readerConnectedPreparingToSwipeMsg));
		// The Handler binds to the looper of the thread running this callback, and the swipe
		// starts 2000 ms after the connected status is sent.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				myUniMagReader.startSwipeCard();
			}
		};
		handler.postDelayed(runnable, 2000);
	}

	@Override
	public void onReceiveMsgDisconnected() {
		sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.creditCardReaderDisconnected));
	}

	@Override
	public void onReceiveMsgFailureInfo(int index, String message) {
	}

	@Override
	public void onReceiveMsgSDCardDFailed(String message) {
	}

	@Override
	public void onReceiveMsgTimeout(String message) {
		// Timeouts after a successful read are ignored. For the first three, the user is told to
		// wait and the swipe is restarted; the fourth and later hide the card details layout.
		if (cardReadFlag != 1) {
			timeOutCount++;
			if (timeOutCount <= 3) {
				sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.readerTimeoutCaption), context.getResources().getString(R.string.waitForReaderToBeReadyMsg)));
				if (myUniMagReader.startSwipeCard()) {
					sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.timeoutResolvedCaption), context.getResources().getString(R.string.swipeCreditCardMsg)));
				} else {
					// Warns about connection or volume only when onReceiveMsgToConnect has run but
					// no connected callback followed.
					if (devicePowerdUpFlag == 1 && deviceConnectedFlag == 0) {
						sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.cardReaderTimeOutErrorCaption), context.getResources().getString(R.string.checkReaderConnectionOrVolume)));
					}
				}
			} else {
				sendMessage(HIDE_CARD_DETAILS_LYT, null);
			}
		}
	}

	@Override
	public void onReceiveMsgToCalibrateReader() {
	}

	@Override
	public void onReceiveMsgToConnect() {
		// Resets the read flag so that timeouts count again for this connection, and records
		// power-up without connection.
		cardReadFlag = 0;
		deviceConnectedFlag = 0;
		devicePowerdUpFlag = 1;
		sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.poweringCardReaderMsg));
	}

	@Override
	public void onReceiveMsgToSwipeCard() {
		sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.swipeCreditCardMessage));
	}

	/**
	 * Method to read the card data
	 * 
	 */
	@Override
	public void onReceiveMsgCardData(byte flagOfCardData, byte[] cardData) {
		// Any exception clears the read flag and key data, restarts the swipe and shows an alert.
		// This includes an exception from saveEncryptedTrackDetails when the expected hex layout
		// is absent.
		try {
			String creditCardDetailsString = new String(cardData);
			String[] creditCardDetails = Utilities.getCreditCardDetails(creditCardDetailsString);
			// Index 0 is used as the card number, 1 as the holder name and 2 as the expiry. A null
			// result restarts the swipe with a status message, while an empty array does nothing.
			if (creditCardDetails != null) {
				if (creditCardDetails.length > 0) {
					// Runs first because encryptedBlock and encryptedKey are passed into
					// PaymentCardDetails below.
					saveEncryptedTrackDetails(cardData);
					cardReadFlag = 1;
					String creditCardNumber = creditCardDetails[0];
					String creditCardExpDate = creditCardDetails[2];
					String creditCardHolderName = creditCardDetails[1];
					String paymentType = "Credit";
					int encryptedTrackIndex = 2;
					String cardSource = "Magnetic Stripe Reader";
					PaymentCardDetails paymentCardDetails = new PaymentCardDetails(creditCardNumber, creditCardExpDate, creditCardHolderName, creditCardDetailsString, cardSource, paymentType, encryptedBlock, encryptedTrackIndex, encryptedKey);
					sendReadCardDetails(paymentCardDetails);
				}
			} else {
				myUniMagReader.startSwipeCard();
				sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.creditCardReadErrorMsg));
			}
		} catch (Exception e) {
			cardReadFlag = -1;
			encryptedKey="";
			encryptedBlock="";
			myUniMagReader.startSwipeCard();	
			sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.creditCardReadErrorCaption), context.getResources().getString(R.string.creditCardReadErrorMsg)));
		}
	}

	/**
	 * Method to get the encrypted track 2 details
	 * 
	 * @param cardData
	 *            card data stored in byte array
	 * @throws IndexOutOfBoundsException
	 *             exception in string operations
	 */
	private void saveEncryptedTrackDetails(byte[] cardData) throws IndexOutOfBoundsException {
		// Works on the lowercase hex string of the whole swipe, which has two characters per byte.
		// The KSN is the 20 hex characters (10 bytes) starting at the first match of the
		// identifier. The block runs from character 96 + 190 = 286 up to 366, which is 80
		// characters or 40 bytes. A missing identifier makes indexOf return -1, and substring then
		// throws; a string shorter than 366 also throws.
		final int t1EncryptedBlockLength = 96;
		final int KSNLength = 20;
		final String KSNIdentifier = "2111101";// To identify the KSN, this
												// string is added with the KSN
												// field.
		String readHexString = String.valueOf(getMSRData(cardData));
		int KSNIndex = readHexString.indexOf(KSNIdentifier);
		encryptedKey = readHexString.substring(KSNIndex, KSNIndex + KSNLength);
		int startIndex = t1EncryptedBlockLength + 190;// start of the encrypted track 2 block
		encryptedBlock = readHexString.substring(startIndex, 366);// end of the encrypted track 2 block
	}

	@Override
	public void onReceiveMsgProcessingCardData() {
		sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.cardReadProcessingDataMsg));
	}
	/**
	 * Copies the bytes into msrData and writes each one as two lowercase hex digits. For example,
	 * byte -5 masks to 251 and gives fb, and byte 10 gives a, padded to 0a. The result is always
	 * twice the input length.
	 */
	StringBuffer getMSRData(byte[ ] cardData)
	{
		
		msrData = new byte[cardData.length];
		System.arraycopy(cardData, 0, msrData, 0, cardData.length);

		StringBuffer hexString = new StringBuffer();
		for (int index=0; index < msrData.length; index++) {
		 String fix = Integer.toHexString(((int) msrData[index]) & 0xff);
		 if (fix.length() == 1) fix = '0' + fix;
		 hexString.append(fix);
		}
		return hexString;
	}
}
