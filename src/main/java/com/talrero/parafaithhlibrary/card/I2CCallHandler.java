package com.talrero.parafaithhlibrary.card;

import cilico.tools.I2CTools;

public class I2CCallHandler {

	private static boolean flag = false;
	private static final Object countLock = new Object();
	
	/*
	 * Returns an empty string without waiting when a read is already in progress.
	 */
	public static String checkCard(){

		String cardNo;
		if(!flag) {
			synchronized(countLock) {
				flag = true;
				cardNo = I2CTools.ReadUID();
				flag = false;
			}
		}else{
			cardNo = "";
		}
		return cardNo;
	}
	
}
