/*
 * Chooses a card reader from the device's configured reader type and connects it to the calling
 * Activity. The type checks run in a fixed order and the first match wins. The Activity must then
 * declare public methods handleCardNumber(String) and handleCardSearchProgress(String, Integer),
 * which getMethod looks up and the reader later calls by reflection.
 */
package com.talrero.parafaithhlibrary.card;

import android.app.Activity;

import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.DeviceEnvironment;

import java.lang.reflect.Method;

public class CardReaderFactory {
	private Activity activity;
	private DeviceEnvironment devEnv;
	
	public CardReaderFactory(Activity activityInstance) throws CardReaderFactoryException{
		
		try{
			this.activity = activityInstance;
			this.devEnv = new DeviceEnvironment(activityInstance);
		}
		catch(DeviceEnvironment.DeviceEnvironmentException e0){
			// DeviceEnvironment errors are rewrapped so callers only need to catch
			// CardReaderFactoryException.
			throw new CardReaderFactoryException("" + e0.getMessage());
		}
	}
	
	/*
	 * Get the card reader based on config settings
	 *  
	 * @returns The CardReader
	 * @throws If the user setups are incorrect or invalid
	 */
	@SuppressWarnings({ "rawtypes" })
	public CardReader getReaderInstance() throws CardReaderFactoryException{
		try{
			if (!devEnv.isCardReaderTypeValid()){
				// An invalid type stops here with a user-facing message from resources, before any
				// reader is built.
				throw new CardReaderFactoryException(activity.getResources().getString(R.string.CardReaderUsageMsg));
			}
			
			CardReader cardReader;
			if (devEnv.isCardReaderLFWedge()){
				cardReader = new LFWedgeCardReader();
			}
			else if (devEnv.isCardReaderLFESW()){
				cardReader = new LFESWCardReader();
			}
			else if( devEnv.isCardReaderHFNFC()){
				cardReader = new HFNFCCardReader();
			}
			else if( devEnv.isCardReaderHFI2C()){
				cardReader = new HFI2CCardReaderWriter();
			}
			else if (devEnv.isCardReaderLFA125()){
				cardReader = new LFA125CardReader(activity);
			}
			else if (devEnv.isCardReaderUnipayIII()){
				cardReader = new UniPayIIICardReader(activity);
			}
			else {
				throw new CardReaderFactoryException(activity.getResources().getString(R.string.CardReaderInstantiateMsg));
			}
			Class[] cardNumberParameterTypes = {String.class};
			// getMethod only finds public methods with exactly these parameter types, so a missing
			// or private handler raises NoSuchMethodException.
			Method m = activity.getClass().getMethod("handleCardNumber", cardNumberParameterTypes);
			cardReader.setCardNumberRetrievedMethod(m, activity);

			// Integer rather than int matches the boxed criticality value CardReader passes, so a
			// progress handler taking int would not be found.
			Class[] cardSearchParameterTypes = {String.class, Integer.class};
			m = this.activity.getClass().getMethod("handleCardSearchProgress", cardSearchParameterTypes);
			cardReader.setCardNumberReadProgressMethod(m, activity);
			
			return cardReader;	
		}
		catch(Exception e0){
			// Every failure, including the factory exceptions thrown above, is rewrapped here with
			// the original message.
			throw new CardReaderFactoryException(e0.getMessage() + "");
		}
	}
	
    public static class CardReaderFactoryException extends java.lang.Exception{

		private static final long serialVersionUID = 1L;

		public CardReaderFactoryException() {
    		super();
    	}
    	
    	public CardReaderFactoryException(String excepMessage){
    		super(excepMessage);
    	}
    }
}
