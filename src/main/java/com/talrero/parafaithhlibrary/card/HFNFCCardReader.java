/*
 * Gets card numbers from NFC intents and reads or writes MIFARE Classic blocks. resolveIntent
 * handles a tech-discovered intent by reading block 0 of sector 0 with the default key. It turns
 * the first eight characters of that block's hex text into a number with reversed byte order and
 * reports it through handleCompletionOfCardRead, which only delivers it while a search is running.
 * readBlock and writeBlock act on the tag given through setCurrentTag, opening, authenticating and
 * closing the connection on every call.
 */
package com.talrero.parafaithhlibrary.card;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;

import com.talrero.parafaithhlibrary.framework.Utilities;

import java.io.IOException;

public class HFNFCCardReader extends CardReaderWriter{
	
	/**Mifare Classic card such as SMART MX or SMART 1k */
    private MifareClassic currentTag;

	private static int CARDNUMBER_LENGTH = 8;
	
	public void setCurrentTag(MifareClassic nfcTag){
		this.currentTag = nfcTag;
	}
	
	@Override
	public byte[] readBlock(byte[] passWord, byte blockNumber) throws InvalidCardReaderRequestException{
		byte[] bufferDataBlock = new byte[16];
    	
    	// The local copy is only used for the null check; with no tag set, readBlock returns 16
    	// zero bytes and writeBlock does nothing.
    	MifareClassic currentTag = this.currentTag;
    	try{
    		if(currentTag!=null)
    		{
    			this.currentTag.connect();
	    		// blockToSector picks the sector holding the block (for example, block 5 lies in
	    		// sector 1), and that sector is authenticated with the supplied key as Key A.
	    		if(this.currentTag.authenticateSectorWithKeyA(this.currentTag.blockToSector(blockNumber), passWord)){
	    			bufferDataBlock = this.currentTag.readBlock(blockNumber);
	    		}else{
        			// The connection is closed before throwing because the close below is skipped;
        			// this exception is not an IOException, so it passes the catch unchanged.
        			this.currentTag.close();
	    			throw new InvalidCardReaderRequestException("Authentication fail, please check");
	    		}
	    		this.currentTag.close();
    		}
    	}
    	catch(IOException e)
    	{
    		throw new InvalidCardReaderRequestException(e.getMessage());
    	}
		
		return bufferDataBlock;
	}
	
	@Override
    public void writeBlock(byte[] blockToWrite, byte[] passWord, byte blockNumber) throws InvalidCardReaderRequestException{
		MifareClassic currentTag = this.currentTag;
    	try{
			if(currentTag!=null)
    		{
    			this.currentTag.connect();
	    		if(this.currentTag.authenticateSectorWithKeyA(this.currentTag.blockToSector(blockNumber), passWord)){
	    			this.currentTag.writeBlock(blockNumber, blockToWrite);
	    		}else{
        			this.currentTag.close();
	    			throw new InvalidCardReaderRequestException("Authentication fail, please check");
	    		}
	    		this.currentTag.close();
    		}
    	}
    	catch(IOException e)
    	{
    		throw new InvalidCardReaderRequestException(e.getMessage());
    	}
    }
    
	@SuppressLint("InlinedApi")
	public void resolveIntent(Intent intent) throws InvalidCardReaderRequestException
    {
		String cardNumberStrg = "";
        String action = intent.getAction();
        // Intents with any other action are ignored and report nothing.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action))  
        {
        	Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        	MifareClassic mfc = MifareClassic.get(tagFromIntent);
        	try {
        		mfc.connect();
        		byte[] data;
                int bIndex;   
                // Both loops run once, so only the first block of sector 0 is read.
                for (int j = 0; j < 1; j++) {  
	                    //Authenticate first   
	                    //Currently only supports Key A, you must modify the below code to support Key B authentication
	                	if (mfc.authenticateSectorWithKeyA(j, MifareClassic.KEY_DEFAULT)) 
	                	{
	
		                    mfc.getBlockCountInSector(j);  
		                    //Get the index of the first block of the sector   
		                    bIndex = mfc.sectorToBlock(j);  
		                    for (int i = 0; i < 1; i++) {  
		                        //read block data  
		                    	data = mfc.readBlock(bIndex);
		                    	cardNumberStrg = Utilities.byte2HexString(data);
		                        bIndex++;  
		                    }  
	                	}
	                	else
	                	{
	                		throw new InvalidCardReaderRequestException("Authentication fail, please check");	
	                	}
                }   
                if (cardNumberStrg != null && cardNumberStrg.compareTo("") != 0){
					Boolean reverse = true;
                	String tagUidText;
					if(reverse)
                	{
                		// The first eight characters are byte-reversed, so text starting
                		// "04A1B2C3" is reported as "C3B2A104"; text shorter than eight characters
                		// would make substring throw.
                		tagUidText = Card.getReversedTagNumberString(cardNumberStrg.substring(0, 8));
                	}
                	else
                	{
                		tagUidText = cardNumberStrg.substring(0, 8) ;
                	}              	
                	
                	handleCompletionOfCardRead(tagUidText);
                }	  
            } catch (IOException e) {     
            	throw new InvalidCardReaderRequestException(e.getMessage());
            } finally {
            	// Closing happens on every path, including an authentication failure, and close
            	// errors are ignored.
            	try { mfc.close(); } catch (IOException e) { }
            } 		
        }
    }
    
	@Override
	public int getCardNumberLength(){
		return CARDNUMBER_LENGTH;
	}
}
