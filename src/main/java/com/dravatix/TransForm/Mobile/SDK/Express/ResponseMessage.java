/*
 * Binds the Response root element to Message, ignoring unmatched XML.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Root;

@Root(name="Response", strict=false)
public final class ResponseMessage extends Message {
	public ResponseMessage(){
		super();
	}
}
