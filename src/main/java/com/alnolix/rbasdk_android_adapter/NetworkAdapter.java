/*
 * Carries the same adapter I/O as the Bluetooth class, but over a TCP socket. Connect creates a
 * new Socket and its data streams. Send, SendByte, Receive and GetReceivedData then use those
 * fields, with the same return conventions: byte counts on success, negative ERROR_ID_AD codes on
 * failure.
 */
package com.alnolix.rbasdk_android_adapter;

import android.os.NetworkOnMainThreadException;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class NetworkAdapter extends RBASDKAdapter
{
    private Socket socket = null;
    private DataOutputStream ostream = null;
    private DataInputStream istream = null;
    private byte recvdData[] = new byte[1];

    /**
     * timeout is in milliseconds, as Socket.connect expects. The InetSocketAddress is built
     * outside the try, so an exception from that constructor, such as one for an out-of-range
     * port, leaves this method instead of becoming an error code.
     */
    public int Connect(String address, int port, int timeout) {
        Log.i("NetworkAdapter", "Connect");
        socket = new Socket();
        SocketAddress socketAddress = new InetSocketAddress(address, port);
        
        Log.i("NetworkAdapter", "Connect to IP=" + address);

        try {
            socket.connect(socketAddress, timeout);
            ostream = new DataOutputStream(socket.getOutputStream());
            istream = new DataInputStream(socket.getInputStream());
        } catch (Exception e) {
            Log.e("NetworkAdapter", "Exception=" + e.toString());
            if (e instanceof NetworkOnMainThreadException) {
                return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
            } else if (e instanceof IOException) {
                return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
            } else {
                return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR);
            }
        }

        return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_SUCCESS);
    }

    /**
     * Unlike the Bluetooth version, a failed close here returns -100 instead of success.
     */
    public int Disconnect() {
        try {
            socket.close();
        } catch (IOException e) {
            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        }

        return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_SUCCESS);
    }


    /**
     * Only IOException is caught here, so other exceptions propagate to the caller.
     */
    public int SendByte(byte ch) {
        int ret = -1;
        try {
            ostream.write(ch);
            ret = 1;
        } catch (IOException e) {
            ret = ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        }

        return ret;
    }

    public int Send(byte data[]) {
        try {
            ostream.write(data);
        } catch (IOException e) {
            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        }
        return data.length;
    }

    /**
     * Works the same way as the Bluetooth Receive: one blocking byte, a 10 ms pause, then whatever
     * available() reports. The result is the total count, or -100 if any exception occurs.
     */
    public int Receive() {
        byte ch;
        int ret = -1;
        try {
            ch = istream.readByte();
            Thread.sleep(10);
            ret = istream.available();
            recvdData = new byte[ret + 1];
            recvdData[0] = ch;
            if (ret > 0)
                istream.read(recvdData, 1, ret);
            ret++;
        } catch (Exception e) {
            ret = ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        }

        return ret;
    }

    public byte[] GetReceivedData() {
        return recvdData;
    }

}
