/*
 * Holds static settings for the adapters. The values are the Android context and activity, plus
 * streams and a passphrase for building keystores. Each setter only stores the reference it is
 * given, so one value is shared across all instances, and the last call wins.
 */
package com.alnolix.rbasdk_android_adapter;

import android.app.Activity;
import android.content.Context;

import java.io.InputStream;

public class RBASDKAdapter 
{
	protected static Context 	m_ctx = null;
	protected static Activity 	m_act = null;
	
	//Keystore creation parameters
	protected static InputStream m_caCertFile = null;
	protected static InputStream m_LocalCertKeyFile = null;
	/**
	 * The caller's char array is stored without copying, so later changes the caller makes to that
	 * array show here too.
	 */
	protected static char[]		 m_keystorepass = null;
	
	public static void SetApplicationContext(Context actx){
		m_ctx = actx;
	}
	public static void SetActivity(Activity act){
		m_act = act;
	}
	
	public static void SetCaCerticicate(InputStream caCertFile){
		m_caCertFile = caCertFile;
	}
	
	public static void SetLocalCerticicate(InputStream LocalCertKeyFile, char[] keystorepass){
		m_LocalCertKeyFile = LocalCertKeyFile;
		m_keystorepass = keystorepass;
	}
}
