/*
 * Exchanges bytes with a terminal over Android USB accessory mode, where the other side acts as
 * the USB host. Connect picks an accessory, and either opens it into a file descriptor with input
 * and output streams or asks the user for permission. Send, SendByte and Receive use those streams
 * directly with no framing, so Connect must have succeeded first. Receive stores its data in
 * m_recvdData for GetReceivedData.
 */
package com.alnolix.rbasdk_android_adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class USB_CDC_Adapter extends RBASDKAdapter
{

    /**
     * Same action string as USBAdapter, so one receiver registered for it gets permission answers
     * from both adapters.
     */
    public static final String ACTION_REQUEST_USB_PERMISSION = "RBA_SDK.REQUEST_USB_PERMISSION";

    private byte[] m_recvdData = new byte[1];
    
    private UsbAccessory m_device;
    
    /**
     * Owns the descriptor that both streams wrap; Disconnect closes it after the streams.
     */
    ParcelFileDescriptor m_fileDescriptor;
    FileInputStream m_inputStream;
    FileOutputStream m_outputStream;

    public USB_CDC_Adapter()
    {
    }

    public int Connect()
    {
    	Log.i("USB_CDC_Adapter::Connect...", "-->");

        // Get Application Context
		if(null==m_ctx)
		{
			Log.e("USB_CDC_Adapter::Connect ... ", "Application Contect is not available");
			Log.e("USB_CDC_Adapter::Connect ... ", "Set Context by RBASDKAdapter.SetApplicationContext(Context ctx)");
			return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
		}

		UsbManager usbManager = (UsbManager)m_ctx.getSystemService(Context.USB_SERVICE);
		if(null==usbManager)
		{
			Log.e("USB_CDC_Adapter::Connect ... ", "Context.USB_SERVICE is not available");
			Log.e("USB_CDC_Adapter::Connect ... ", "Try to include a <uses-feature> in manifest");
			Log.e("USB_CDC_Adapter::Connect ... ", "<uses-feature android:name=\"android.hardware.usb.host\" />");
			Log.e("USB_CDC_Adapter::Connect ... ", "<uses-sdk android:minSdkVersion=\"12\" />");
			return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
		}
		UsbManager manager = (UsbManager) m_ctx.getSystemService(Context.USB_SERVICE);
		UsbAccessory[] accessories = manager.getAccessoryList();

		if(null==accessories)
		{
			Log.e("USB_CDC_Adapter::Connect ... ", "USB Device List is null");
			return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
		}

		// Every entry overwrites m_device, so the last accessory in the list is the one used.
		for(UsbAccessory ua : accessories)
		{
			m_device = ua;
			Log.i("USB_CDC_Adapter::Connect ... ", "device="+m_device);
		}
		
		if(m_device != null)
		{
			// If device already has permition to open...
			if(usbManager.hasPermission(m_device))
			{
				// Permission is required before openAccessory. Without it, the code below requests
				// permission, and Connect must be called again after the broadcast arrives.
				m_fileDescriptor = usbManager.openAccessory(m_device);
				if (m_fileDescriptor != null) 
				{
	                  // Input and output share one descriptor, which is why closing it ends both
	                  // directions.
	                  FileDescriptor fd = m_fileDescriptor.getFileDescriptor();
	                  m_inputStream = new FileInputStream(fd);
	                  m_outputStream = new FileOutputStream(fd);
	            }
				else
				{
		        	Log.e("USBAdapter::Connect...", "Open Accessory error");
		            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR);
				}

	    		Log.i("USB_CDC_Adapter::Connect...", "Open Accessory success");
				return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_SUCCESS);
			}
			// Otherwise request permiton
			else
			{
				Log.e("USB_CDC_Adapter::Connect...", "Request permition for USB");
				
				// Get Activity. Currently without this we can't request permition
				if(null==m_act)
				{
					Log.e("USB_CDC_Adapter::Connect ... ", "Application Activity is not available");
					Log.e("USB_CDC_Adapter::Connect ... ", "Set Activity by RBASDKAdapter.SetActivity(Activity act)");
					return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
				}
		        
		        
		        // Create Intent
				Intent intent = new Intent(ACTION_REQUEST_USB_PERMISSION);
				
				// Create Pending Intent with the Activity
				PendingIntent permissionIntent = PendingIntent.getBroadcast(m_act, 0, intent, 0);
				
				// Perform request for permition
				usbManager.requestPermission(m_device, permissionIntent);
				
				// The permission result arrives later as a broadcast
				
			}
		}

        // Also the result right after a permission request, since that branch does not return.
        Log.e("USB_CDC_Adapter::Connect...", "Error: resources not available");
        return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
    }

    /**
     * Only IOException is caught; success is returned even if a close failed.
     */
    public int Disconnect()
    {
        try{
			m_inputStream.close();
			m_outputStream.close();
			m_fileDescriptor.close();
        	
        }catch(IOException e) {
        }
        return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_SUCCESS);
    }

    public int SendByte(byte oneByte)
    {
    	int nRet = 0;
        try {
            m_outputStream.write(oneByte);
            nRet = 1;
        }
        catch (IOException e) {
            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        }
        return nRet;
    }

    public int Send(byte[] buf)
    {
    	int nRet = 0;
        try {
            // Returns the full array length on success, because write either writes every byte or
            // throws.
            m_outputStream.write(buf);
        }
        catch (IOException e) {
            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        }
        nRet = buf.length;
        return nRet;
    }

    /**
     * Does not block for data. It reads only what available() reports, and returns 0 with
     * m_recvdData unchanged when nothing is buffered.
     */
    public int Receive()
    {
    	int nResult = 0;
    	try {
    		nResult = m_inputStream.available();
    		if(nResult>0)
    		{
    			m_recvdData = new byte[nResult];
    			// The returned count is the available() figure, not the count read returns.
    			m_inputStream.read(m_recvdData, 0, nResult);
    		}
		} catch (Exception e) {
			nResult =  ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
		}
    	return nResult;
    }

    public byte[] GetReceivedData()
    {
    	return m_recvdData;
    }

}
