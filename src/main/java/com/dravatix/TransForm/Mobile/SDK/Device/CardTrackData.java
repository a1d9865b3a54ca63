/*
 * Swiped card result holding one track's data alongside the shared encrypted fields.
 */
package com.dravatix.TransForm.Mobile.SDK.Device;

public class CardTrackData extends CardData {

	String data;

	public String getData() {
		return data;
	}

}
