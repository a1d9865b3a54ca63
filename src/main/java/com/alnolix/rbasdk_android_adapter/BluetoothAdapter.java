/*
 * Carries adapter I/O over a serial RFCOMM connection to a bonded Bluetooth device. Connect
 * chooses the device and tries up to four socket openings; each attempt replaces the shared socket
 * and stream fields. Send, SendByte and Receive then use those streams. Receive stores what it
 * reads in recvdData for GetReceivedData to return. Results are integers: a byte count, or a code
 * from ERROR_ID_AD.toInteger.
 */
package com.alnolix.rbasdk_android_adapter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothAdapter extends RBASDKAdapter{
    private BluetoothDevice ourDevice 		= null;
    private BluetoothSocket socket 			= null;
    private DataOutputStream ostream		= null;
    private DataInputStream istream 		= null;
    /**
     * Replaced with a new array on each successful Receive. It starts as one zero byte.
     */
    private byte recvdData[] 				= new byte[1];

    /**
     * Fixed service UUID passed to createRfcommSocketToServiceRecord in the standard connection
     * attempt.
     */
    private static final UUID MY_UUID 		= UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String LOG_TAG 	= "BluetoothAdapter";

    public int Connect(String devname){
        Log.i(LOG_TAG, "Connecting with '" + devname + "'");
        Boolean devFound		= false;
        android.bluetooth.BluetoothAdapter btAdapter = null;

        btAdapter	=	android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        // With no default adapter, Connect returns -2 (RESULT_ERROR_NOT_AVAILABLE) before touching
        // the bonded devices.
        if( btAdapter == null ){
			Log.e(LOG_TAG, "btAdapter is null - return RESULT_ERROR_NOT_AVAILABLE");
			return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
        }

        // ourDevice is overwritten on every pass. When nothing matches it holds the last bonded
        // device, but devFound stays false, so that device is never used.
        for(BluetoothDevice datum : btAdapter.getBondedDevices()){
            ourDevice	= datum;
            Log.i(LOG_TAG, "Available Device Name:"+ourDevice.getName());
            // A null or empty name takes the first bonded device. The null check comes first, so
            // contentEquals is never called on a null devname.
            if(devname == null || devname.length() == 0){
                Log.i(LOG_TAG, "Try to connect to first available device " + ourDevice.getName());
                devFound = true;
                break;
            }
            else if (devname.contentEquals(ourDevice.getName())) {
                Log.i(LOG_TAG, "Found " + devname);
                devFound = true;
                break;
            }
        }

        // Tries the standard socket twice, then the reflected channel-1 socket twice. The first
        // success returns 0. If all four fail, it returns -100 (RESULT_ERROR_IO_COMMUNICATION).
        if(devFound){
            Log.i(LOG_TAG, "Try to connect with selected device ... ");
            if( doConnect() )
				return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_SUCCESS);

            Log.i(LOG_TAG, "Try to connect one more time. Device could be sleep ... ");
            if( doConnect() )
				return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_SUCCESS);

			Log.i(LOG_TAG, "Try to connect with fallback ... ");
			if( doConnectWithFallback() )
				return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_SUCCESS);

			Log.i(LOG_TAG, "Try to connect one more time with fallback. Device could be sleep ...");
			if( doConnectWithFallback() )
				return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_SUCCESS);
			else
				return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        }

		// Reached both when no name matches and when there are no bonded devices at all; returns
		// -102.
		Log.e(LOG_TAG, "Not found available devices, probably device not paired");
		return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_PAIRED);

    }
    
    /**
     * The streams are taken from the socket before connect() is called. An IOException at any step
     * returns false, but leaves the fields pointing at the failed socket.
     */
    private boolean doConnect(){
		boolean ret = false;
		try{
			socket = ourDevice.createRfcommSocketToServiceRecord(MY_UUID);
			ostream = new DataOutputStream(socket.getOutputStream());
			istream = new DataInputStream(socket.getInputStream());
			socket.connect();
			Log.i(LOG_TAG, "Connected");
			ret = true;
		}catch (IOException e){
			ret = false;
			Log.e(LOG_TAG, "Connect error: Exception=", e);
		}
		return ret;
    }
    
    /**
     * Catches Exception rather than only IOException, so a missing method or a failed reflective
     * call also ends as false.
     */
    private boolean doConnectWithFallback(){
		boolean ret = false;
    	try{
    	 	// hidden API: open the RFCOMM socket directly on channel 1
    	 	Method m = ourDevice.getClass().getMethod("createRfcommSocket", new Class[] {int.class});
    	 	socket = (BluetoothSocket)m.invoke(ourDevice, 1);	
    	 	ostream = new DataOutputStream(socket.getOutputStream());
			istream = new DataInputStream(socket.getInputStream());
			socket.connect();
			Log.i(LOG_TAG, "Connected");
			ret = true;
		} catch (Exception e) {
			ret = false;
			Log.e(LOG_TAG, "Connect with falback error: Exception=", e);
		}
		return ret;
    }

    /**
     * Always returns 0 (success). A failed close is only logged, and a null socket is skipped.
     */
    public int Disconnect(){
		Log.i(LOG_TAG, "Disconnect ...");
		try {
			if(socket != null)
				socket.close();
		} catch (IOException e) {
			  Log.e("Disconnect", e.toString());
		}
		return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_SUCCESS);
	}

	/**
	 * Returns 1 when the byte is written. Any exception, including a null stream before any
	 * connect, gives -100.
	 */
	public int SendByte(byte ch){
		int ret = -1;
		try{
			ostream.write(ch);
			ret = 1;
		}catch (Exception e){
			ret = ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
		}
		return ret;
	}

	/**
	 * Returns data.length when the write succeeds, for example 12 for a 12-byte array, and -100 on
	 * any exception.
	 */
	public int Send(byte[] data){
		int ret = -1 ;
		try{
			ostream.write(data);
		}catch (Exception e){
			ret = ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
			return ret;
		}
		ret = data.length;
		return ret;
    }

	/**
	 * Blocks until one byte arrives, then waits 10 ms so that more bytes can queue. Example: one
	 * byte is read and available() then reports 4, so recvdData gets 5 slots and the method
	 * returns 5. A failure at any step returns -100 and keeps the earlier recvdData.
	 */
	public int Receive(){
		byte ch;
		int ret = -1;
		try{
			ch = istream.readByte();
			Thread.sleep(10);
			ret	= istream.available();
			recvdData = new byte[ret+1];
			recvdData[0] = ch;
			if(ret > 0)
				istream.read(recvdData,1,ret);
			ret++;
		}catch (Exception e){
			ret = ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
		}
		return ret;
	}

	/**
	 * Returns the field itself, not a copy, so the next Receive replaces what later calls see.
	 */
	public byte[] GetReceivedData(){
		return recvdData;
	}
}
