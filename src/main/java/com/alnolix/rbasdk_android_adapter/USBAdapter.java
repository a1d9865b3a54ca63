/*
 * Talks to a USB payment terminal over Android USB host mode. Connect finds a matching device,
 * checks its first interface, and either opens and claims that interface or asks the user for
 * permission. Send and Receive then use endpoint 0 (out) and endpoint 1 (in) of interface 0
 * through m_connection and m_device. Both directions wrap the payload in packets whose second byte
 * holds the payload length, so the protocol needs Connect to succeed before any transfer.
 */
package com.alnolix.rbasdk_android_adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;

public class USBAdapter extends RBASDKAdapter
{

    /**
     * Action of the broadcast that carries the user's permission answer; a receiver must be
     * registered for this action to learn the result.
     */
    public static final String ACTION_REQUEST_USB_PERMISSION = "RBA_SDK.REQUEST_USB_PERMISSION";

    private static final int IngenicoVendorId = 0x0B00;
    private static final int IngenicoVendorId2 = 0x1000;
    
    private UsbDeviceConnection m_connection;

    private byte[] m_recvdData = new byte[1];
    
    /**
     * Passed to claimInterface so Android detaches any kernel driver already bound to the
     * interface.
     */
    private boolean m_forceClaim = true;

    private UsbDevice m_device = null;

    public USBAdapter()
    {
    }

    /**
     * MatchMode 1 ignores VendorId and ProductId and accepts either vendor constant; MatchMode 0
     * needs both IDs to match exactly; any other value matches nothing. The first match in the
     * device map's iteration order wins.
     */
    public int Connect(int VendorId, int ProductId, int MatchMode)
    {
    	Log.i("USBAdapter::Connect...", "-->");

        // Get Application Context
		if(null==m_ctx)
		{
			Log.e("USBAdapter::Connect ... ", "Application Contect is not available");
			Log.e("USBAdapter::Connect ... ", "Set Context by RBASDKAdapter.SetApplicationContext(Context ctx)");
			return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
		}

		UsbManager usbManager = (UsbManager)m_ctx.getSystemService(Context.USB_SERVICE);
		if(null==usbManager)
		{
			Log.e("USBAdapter::Connect ... ", "Context.USB_SERVICE is not available");
			Log.e("USBAdapter::Connect ... ", "Try to include a <uses-feature> in manifest");
			Log.e("USBAdapter::Connect ... ", "<uses-feature android:name=\"android.hardware.usb.host\" />");
			Log.e("USBAdapter::Connect ... ", "<uses-sdk android:minSdkVersion=\"12\" />");
			return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
		}

		HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
		if(null==devices)
		{
			Log.e("USBAdapter::Connect ... ", "USB Device List is null");
			return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
		}

		Iterator<UsbDevice> deviceIterator = devices.values().iterator();
		UsbDevice device;

		while(deviceIterator.hasNext())
		{
			device = deviceIterator.next();
			Log.i("USBAdapter::Connect ... ", "device="+device);

			// MatchMode 1: match with any Ingenico Vendor ID
			if ((MatchMode == 1) && 
				((device.getVendorId() == IngenicoVendorId) || (device.getVendorId() == IngenicoVendorId2) ))
			{
				m_device = device;
				break;
			}
			// MatchMode 0: match with specified Vendor ID and Product ID
			else if( (MatchMode == 0) &&
					 (device.getVendorId() ==  VendorId) &&
					 (device.getProductId() == ProductId) )
			{
				m_device = device;
				break;
			}

		}

		if(m_device != null)
		{
			// Only interface 0 is used, and its endpoint 0 must be an interrupt endpoint, or the
			// device is rejected.
			UsbInterface usbInterface = m_device.getInterface(0);
			UsbEndpoint ep = usbInterface.getEndpoint(0);
	    	if(ep.getType() != UsbConstants.USB_ENDPOINT_XFER_INT)
	    	{
	    		Log.w("USBAdapter::Connect...", "End point is not interruptible.");
	    		return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
	    	}

	    	// If device already has permition to open...
			if(usbManager.hasPermission(m_device))
			{
				m_connection = usbManager.openDevice(m_device);
				if(m_connection == null)
		        {
		        	Log.e("USBAdapter::Connect...", "Claim device error");
		            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR);
		        }
		        // The interface must be claimed before any transfer on its endpoints.
		        if(!m_connection.claimInterface(usbInterface, m_forceClaim))
		        {
		        	Log.e("USBAdapter::Connect...", "Claim device error");
		            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR);
		        }
	    		Log.i("USBAdapter::Connect...", "Claim device success");
				return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_SUCCESS);
			}
			// Otherwise request permiton
			else
			{
				Log.e("USBAdapter::Connect...", "Request permition for USB");
				
				// Get Activity. Currently without this we can't request permition
				if(null==m_act)
				{
					Log.e("USBAdapter::Connect ... ", "Application Activity is not available");
					Log.e("USBAdapter::Connect ... ", "Set Activity by RBASDKAdapter.SetActivity(Activity act)");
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

        // Also reached after a permission request, so the first Connect without permission returns
        // "not available", and the caller must call Connect again once the permission broadcast
        // arrives.
        Log.e("USBAdapter::Connect...", "Error: resources not available");
        return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
    }


    /**
     * Any exception, such as null fields when never connected, is swallowed, and success is always
     * returned.
     */
    public int Disconnect()
    {
        try{
			m_connection.releaseInterface(m_device.getInterface(0));
			m_connection.close();

			m_device = null;

        }catch(Exception e) {
        }
        return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_SUCCESS);
    }

    /**
     * A single byte still goes out as one framed packet through Send.
     */
    public int SendByte(byte oneByte)
    {
        return Send(new byte[]{oneByte});
    }

    public int Send(byte[] buf)
    {
        try {
        	UsbInterface intf = m_device.getInterface(0);
        	UsbEndpoint ep = intf.getEndpoint(0);
        	int nRet;
        	
        	// Endpoint 0 of interface 0 must point from host to device.
        	if(ep.getDirection() != UsbConstants.USB_DIR_OUT)
        	{
        		Log.i("USBAdapter::Send ... ", "ep.GetDirection() != UsbConstants.USB_DIR_OUT");
        		return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        	}

        	// Calculate max packet size
        	int nMaxPacketSize =  ep.getMaxPacketSize();

            // Each packet carries at most maxPacketSize minus 2 payload bytes after a two-byte
            // header. For example, with 64-byte packets and a 100-byte buffer, it sends 62 bytes
            // and then 38. An empty buffer sends nothing and returns 0.
            final int len = buf.length;
            byte[] aTransferBuf = new byte[nMaxPacketSize];

            int nTransferred = 0;
            while(len > nTransferred) 
            {
        		int bSize;

        		// max packed size - 2 byte header
        		if(nMaxPacketSize-2 > len-nTransferred)
        		{
        			bSize = len-nTransferred;
        		}
        		else
        		{
        			bSize = nMaxPacketSize-2;
        		}

        		// The header is a constant 2 followed by this packet's payload length, which fits
        		// in a byte because bSize is at most maxPacketSize minus 2.
        		aTransferBuf[0] = 2; //header info..
        		aTransferBuf[1] = (byte)bSize; //header info..

                System.arraycopy(
                		buf,
                		nTransferred,
                		aTransferBuf,
                		2,
                		bSize);

                
                // Always transfers a full maxPacketSize packet with a 1-second timeout; the
                // receiver relies on the length byte to find the payload.
                nRet = m_connection.bulkTransfer(ep, aTransferBuf, ep.getMaxPacketSize(), 1000);

                // A negative bulkTransfer result means the transfer failed, and it is passed back
                // as is. Earlier packets may already have been sent.
                if(nRet < 0)
                {
                    return nRet;
                }

                nTransferred += bSize;
            }
            // Counts payload bytes only, without the two header bytes per packet.
            return  nTransferred;
		}
        catch (Exception e) {
            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        }
    }


    public int Receive()
    {
    	UsbEndpoint ep;

    	try {
    		UsbInterface usbif = m_device.getInterface(0);
    		// Endpoint 1 of interface 0 must point from device to host.
    		ep = usbif.getEndpoint(1);

        	if(ep.getDirection() != UsbConstants.USB_DIR_IN)
        	{
        		Log.e("USBAdapter::Receive ... ", "ep.GetDirection() != UsbConstants.USB_DIR_IN");
        		return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        	}

        	int nBufferSize = ep.getMaxPacketSize();

        	ByteBuffer buffer = ByteBuffer.allocate(nBufferSize);
        	UsbRequest request = new UsbRequest();

        	if(!request.initialize(m_connection, ep))
        	{
        		Log.e("USBAdapter::Receive ... ", "<-- UsbRequest initialize error");
        		return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        	}

        	// Queues one read of up to a full packet, and requestWait blocks until some queued
        	// request on this connection completes.
        	request.queue(buffer, nBufferSize);

        	if(m_connection.requestWait() == request)
        	{
                // byte 1 of the packet holds the payload size, payload starts at byte 2
                byte bDataSize = buffer.get(1);
            	// The length byte is signed. When it is zero or negative, m_recvdData keeps the
            	// previous data, and that value is returned as is.
            	if(bDataSize>0)
                {
                	m_recvdData = new byte[bDataSize];
                	for( int i=0; i<bDataSize; i++)
                	{
                		m_recvdData[i] = buffer.get(i+2);
                	}
                }
                return bDataSize;
        	}
        	else
        	{
        		Log.e("USBAdapter::Receive...", "requestWait failed");
        		return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        	}
        }
        catch (Exception e) {
            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        }
    }

    public byte[] GetReceivedData()
    {
    	return m_recvdData;
    }


}
