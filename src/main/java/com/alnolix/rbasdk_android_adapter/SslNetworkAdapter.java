/*
 * Wraps a TLS client socket behind the RBASDKAdapter calls Connect, Send, SendByte, Receive,
 * GetReceivedData and Disconnect. Connect must run first and succeed: it builds the key material
 * from the inherited keystore stream, passphrase and optional CA certificate stream, opens the
 * socket, completes the handshake and creates the two data streams that every send and receive
 * method then uses. Receive replaces recvdData on each successful call, and GetReceivedData
 * returns whatever the last Receive stored.
 */
package com.alnolix.rbasdk_android_adapter;

import android.os.NetworkOnMainThreadException;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslNetworkAdapter extends RBASDKAdapter
{
	private final String strTAG = "SslNetworkAdapter";

    private SSLSocket socket = null;

    private DataOutputStream ostream = null;

    private DataInputStream istream = null;

    /**
     * Starts as a one-byte placeholder so GetReceivedData never returns null before the first
     * Receive.
     */
    private byte[] recvdData = new byte[1];

    public SslNetworkAdapter()
    {

    }

    /**
     * NetworkType is not read here. Returns the integer form of an ERROR_ID_AD result code rather
     * than throwing.
     */
    public int Connect(String IpAddr, int Port, int NetworkType)
    {
    	Log.i(strTAG, "Connect to IP=" + IpAddr);

    	// Get Application Context
		if(null==m_ctx)
		{
			Log.e(strTAG, "Application Context is not available");
			Log.e(strTAG, "Set Context by RBASDKAdapter.SetApplicationContext(Context ctx)");
			return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
		}
        
        // The client keystore and its passphrase are required because the same keystore supplies
        // the client key for the KeyManagerFactory below.
        if((m_LocalCertKeyFile==null)||(m_keystorepass==null))
        {
        	Log.e(strTAG, "KeyStore for SSL connection is not available");
        	Log.e(strTAG, "Set SSL Certificates");
        	Log.e(strTAG, "  InputStream caCertFile            = getAssets().open(\"CA_SERVER_CERT.PEM\");");
        	Log.e(strTAG, "  char keystorepass[]               = \"passphrase\".toCharArray();");
        	Log.e(strTAG, "  InputStream clientCertFile        = getAssets().open(\"CLIENT.bks\");");
        	Log.e(strTAG, "  RBASDKAdapter.SetKeyStore(ks);");
        	return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
        }

        try {

        	Log.i(strTAG, "Create Key Store with Local Certificate");
        	KeyStore keyStore = KeyStore.getInstance("BKS");
        	keyStore.load(m_LocalCertKeyFile, m_keystorepass);
        	
        	TrustManager[] tm = null;
        	
        	// With no CA stream, tm stays null and SSLContext.init falls back to the platform's
        	// default trust managers. With a CA stream, the CA is stored in the same keystore, so
        	// the trust managers see both it and the client entries.
        	if(m_caCertFile!=null)
        	{
        		Log.i(strTAG, "Add CA certificate to Key Store");
        		CertificateFactory caCertF = CertificateFactory.getInstance("X.509");
            
            	Certificate ca = caCertF.generateCertificate(m_caCertFile);
            	keyStore.setCertificateEntry("ca", ca);
        	
            	Log.i(strTAG, "Create Trust Manager Factory");
            	TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        		tmf.init(keyStore);
        		tm = tmf.getTrustManagers();
        	}
        	
        	Log.i(strTAG, "Create Key Manager Factory");
        	KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, m_keystorepass);
            
            Log.i(strTAG, "Create SSL Context");
        	SSLContext ctx = SSLContext.getInstance("TLS");
        	
        	Log.i(strTAG, "Initialize SSL Context");
	        ctx.init(kmf.getKeyManagers(), tm, null);
	        
	        Log.i(strTAG, "Get Socket Factory");
	        SSLSocketFactory factory = ctx.getSocketFactory();
	        
	        Log.i(strTAG, "Create SSL Socket");
	        socket = (SSLSocket)factory.createSocket(IpAddr, Port);
	        
            // Restricts the socket to TLS 1.2 only. This must be set before startHandshake for it
            // to take effect on this connection.
            socket.setEnabledProtocols(new String[]{"TLSv1.2"});
            
	        Log.i(strTAG, "Start Handshake");
	        socket.startHandshake();

	        
	        Log.i(strTAG, "Get Streams from SSL Socket");
			// These streams exist only after a successful handshake, so calling Send or Receive
			// before Connect succeeds fails on a null stream.
			ostream = new DataOutputStream(socket.getOutputStream());
			istream = new DataInputStream(socket.getInputStream());
		} catch (Exception e) {
			
			Log.e(strTAG, "Exception="+e.toString());
			e.printStackTrace();
			
        	// NetworkOnMainThreadException is a RuntimeException, not an IOException, so it needs
        	// its own check to be reported as an I/O error instead of the generic one.
        	if(e instanceof NetworkOnMainThreadException)
        	{
        		return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        	}
        	else if(e instanceof IOException)
			{
        		return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
			}
			return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR);
		}
    	
        return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_SUCCESS);
    }

    /**
     * Closing the socket also closes the streams obtained from it.
     */
    public int Disconnect()
    {
        try {
        	if(socket!=null)
        	{
        		socket.close();
        	}
        }
        catch (IOException e) {
            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        }
        return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_SUCCESS);
    }

    /**
     * Returns 1 on success, otherwise the I/O error code.
     */
    public int SendByte(byte oneByte)
    {
    	int nRet = 0;
        try {
            ostream.write(oneByte);
            nRet = 1;
        }
        catch (IOException e) {
            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        }
        return nRet;
    }

    /**
     * Returns the full array length on success, because DataOutputStream.write either writes every
     * byte or throws.
     */
    public int Send(byte[] buf)
    {
    	int nRet = 0;
        try {
            ostream.write(buf);
        }
        catch (IOException e) {
            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        }
        nRet = buf.length;
        return nRet;
    }

    /**
     * Blocks until at least one byte arrives. It then waits 10 ms so more of the same message can
     * reach the buffer, and takes whatever available() reports at that moment.
     */
    public int Receive()
    {
    	int nResult = 0;
    	try {
    		
    		byte bRead = istream.readByte();
    		Thread.sleep(10);
    		int remaining = istream.available();
    		// Sizes the array for the first byte plus the buffered rest. For example, if 9 more
    		// bytes are available, it allocates 10 bytes and returns 10.
    		recvdData = new byte[1+remaining];
    		recvdData[0] = bRead;
    		
    		if(remaining>0)
    		{
    			istream.read(recvdData, 1, remaining);
    		}
    		
    		nResult = remaining+1;
    		
		} catch (Exception e) {
			nResult =  ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
		}
    	return nResult;
    }

    public byte[] GetReceivedData()
    {
    	return recvdData;
    }

}
