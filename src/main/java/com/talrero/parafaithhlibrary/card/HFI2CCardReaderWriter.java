/*
 * Reads card numbers from the I2C reader on a background AsyncTask that polls until a number
 * appears, the search flag is cleared or the task is cancelled. Progress messages and the final
 * number reach the caller through the base reader's handlers on the UI thread. The search flag
 * stays set after a card is found, so stopCardSearch must run before the next startCardSearch.
 * Block reads and writes call I2CTools directly and raise an exception on any nonzero status.
 */
package com.talrero.parafaithhlibrary.card;

import android.os.AsyncTask;
import android.os.Build;

import cilico.tools.I2CTools;

import java.util.Arrays;

public class HFI2CCardReaderWriter extends CardReaderWriter{
	
	private static int CARDNUMBER_LENGTH = 8;
	
    GetCardNumberTask cardNumberTask;

    @Override
	public int getCardNumberLength(){
		return CARDNUMBER_LENGTH;
	}
	
    @Override
	public void startCardSearch() throws InvalidCardReaderRequestException{
    	try{
    		// A start while the flag is set is refused rather than starting a second polling task.
    		if (searchCardFlag){
	    		throw new InvalidCardReaderRequestException("Card scanner already running, please check..");
	    	}
	    	else{
	    		searchCardFlag = true;
	    		cardNumberTask = new GetCardNumberTask();
	    		cardNumberTask.execute("Param");
	    	}
    	}
    	catch(Exception ex){
    		throw new InvalidCardReaderRequestException(ex.getMessage());
    	}
    }
	
    @Override
    public byte[] readBlock(byte[] passWord, byte blockNumber) throws InvalidCardReaderRequestException{
    	byte[] bufferDataBlock = new byte[16];
    	byte keyFormat = 0x60;
    	int statusOfReadCall = I2CTools.ReadBlock(bufferDataBlock, passWord, keyFormat, blockNumber);
    	if (statusOfReadCall != 0){
    		throw new InvalidCardReaderRequestException("Card could not be read, please check..");
    	}
		return bufferDataBlock;
    }
	 
    @Override
    public void writeBlock(byte[] blockToWrite, byte[] passWord, byte blockNumber) throws InvalidCardReaderRequestException{
    	byte keyFormat = 0x60;
    	int statusOfReadCall = I2CTools.WriteBlock(blockToWrite, passWord, keyFormat, blockNumber);
    	if (statusOfReadCall != 0){
    		throw new InvalidCardReaderRequestException("Card could not be written to, please check..");
    	}
    }
    
    private class GetCardNumberTask extends AsyncTask<String, String, String> {
    	
		@Override
		protected String doInBackground(String... param) {

			String cardNo = "";
			boolean flag = false;
			int i = 0, repeatCount;
			try{
				publishProgress("Check started");
				while (!flag && searchCardFlag && !this.isCancelled()){
					// On a device whose Build.PRODUCT is "sdk" a fixed number is used, so the loop
					// ends on its first pass.
					if (Build.PRODUCT.equals("sdk")){
						cardNo = "9DDA3B96";
			    	}
			    	else{
			    		cardNo = I2CCallHandler.checkCard();
			    	}
					i++;
					// Every tenth pass posts a message with (i/10) % 10 dots: pass 10 gives one
					// dot, pass 90 nine, and pass 100 none, so the dots cycle.
					if (i % 10 == 0){
						repeatCount = (i/10) % 10;
						char[] chars = new char[repeatCount];
						Arrays.fill(chars, '.');
						String newString = new String(chars);
						publishProgress("Check for card" + newString);
					}
					// The 100 ms sleep applies only while no number is read, and it sets the
					// polling rate.
					if (cardNo.length() == 0){
						Thread.sleep(100);
					}
					else{
							flag = true;
					}
				}
			 publishProgress("Exited card reader..");
			}catch(Exception e1){
				// On error an empty card number, not the error text, reaches the completion
				// callback.
				cardNo = "";
			}
			return cardNo;
		}

		@Override
    	protected void onProgressUpdate(String... progress) {
    		handleProgressUpdateOfCardRead(progress);
    	}

		@Override
		protected void onPostExecute(String result) {
			handleCompletionOfCardRead(result);
		}
    }
}
