/*
 * Makes SOAP web service calls, file downloads and multipart file uploads, and sets the
 * process-wide HTTPS defaults they rely on. When the Server requires SSL, each call first installs
 * a socket factory limited to TLS 1.2 and 1.3, which trusts either the platform store or a bundled
 * keystore. A SoapObject request is then built from the parameters and sent through ksoap2's
 * HttpTransportSE to the address the Server maps for the operation. The result is picked out of
 * the envelope by the Server's response type. A token kept in shared preferences is sent as the
 * Authorization header and is replaced by any Authorization header the server returns, so
 * successive calls share it. Every failure surfaces as InvalidWebServiceCallException carrying
 * only the underlying message.
 */
package com.talrero.parafaithhlibrary.framework;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talrero.parafaithhlibrary.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.NameValuePair;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Handles all calls to web server(s) using SOAP
 * 
 * 
 */
public class ServerCallHandler {

    /**
     * Captured when the class is initialised, before either setup method here replaces the
     * default, so both paths can delegate to or restore the platform's own hostname check.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
        
    /** Sets up TLS 1.2 using the bundled keystore as the trusted certificate store. */
    public static void setupTLS_1_2_CallWithCertificate(Context context) throws InvalidWebServiceCallException {
        // Loads the raw keystore resource as a BKS store, unlocked with the password saved in
        // preferences, and installs a TLSSocketFactory whose trust anchors come only from that
        // store. Any failure, including a wrong password or a corrupt store, is rethrown as
        // InvalidWebServiceCallException with only the original message.
        try {

                    KeyStore trusted = KeyStore.getInstance("BKS");
            InputStream in = context.getResources().openRawResource(R.raw.fdkeystore);
            try {
                String fdPassword = new PreferencesHandler(context).getSharedPreferenceValue(PreferencesHandler.FD_KSP);

                trusted.load(in, fdPassword.toCharArray());
            } finally {
                // Closed in finally so the resource stream is released even when load throws.
                in.close();
            }
            // Becomes the default for every HttpsURLConnection opened afterwards in the process,
            // not just for the call that triggered this setup.
            HttpsURLConnection.setDefaultSSLSocketFactory(new TLSSocketFactory(trusted));
        } catch (Exception ex) {
            throw new InvalidWebServiceCallException(ex.getMessage());
        }

        // Accepts a host only when the captured platform verifier does; it adds logging and passes
        // the same result through unchanged.
        HostnameVerifier allHostsValid = new HostnameVerifier() {

                    HostnameVerifier defaultHostnameVerifier = PLATFORM_HOSTNAME_VERIFIER;

                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        boolean verify = defaultHostnameVerifier.verify(hostname, session);


                        Log.i("====>>>>", "--verify--: hostname" +  hostname+ " session:" + session.getPeerHost());
                        if(verify){
                            Log.i("====>>>>", "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");

                        }

                        return verify;
                    }
                };
        // Reached only when the socket factory was installed, because a failure above throws
        // first.
        HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);
    }


    /** Sets up TLS_1.2 configuration for HTTPS connections.
     * @throws InvalidWebServiceCallException
     */
    public static void setupTLS_1_2_Call() throws InvalidWebServiceCallException {
        try {
            // Uses the platform trust store and a fresh SecureRandom, while sockets are still
            // limited to TLS 1.2 and 1.3 by the factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(new TLSSocketFactory());
        } catch (Exception ex) {
            throw new InvalidWebServiceCallException(ex.getMessage());
        }
        // Resetting to the captured platform verifier replaces the logging verifier that an
        // earlier keystore setup may have installed, since both are process-wide defaults.
        HttpsURLConnection.setDefaultHostnameVerifier(PLATFORM_HOSTNAME_VERIFIER);
    }
    
    /**
     * Performs the defined generic(non-mapped) web service call passing the array of parameters
     * provided. It returns a SoapObject
     * 
     * @param serverDetails
     *            Details of server to make the call to
     * @param operationName
     *            Web service Method name to call
     * @param soapAction
     *            SoapAction of Web Service to call
     * @param params
     *            Array of parameters to pass to the web service
     * @return SoapObject returned by the web service
     * @throws InvalidWebServiceCallException
     *             : Erro in call being made e.g. Server details incorrect or
     *             invalid parameters passed to web method
     */
    public static SoapObject performGenericWSCall(Server serverDetails, String operationName, String soapAction,
            ArrayList<NameValuePair> params) throws InvalidWebServiceCallException {

        // Created up front because the stored token is read before the call and any returned token
        // is written back after it.
        PreferencesHandler preferencesHandler = new PreferencesHandler(serverDetails.getContext());
        if (serverDetails.isSSLCallRequired()) {
            setupTLS_1_2_Call();
        }
        SoapObject request = new SoapObject(serverDetails.getWsdlTargetNamespace(), operationName);
        PropertyInfo parameterToPass;

        int numberOfParams;
        // A null parameter list is treated as empty, so the request carries no properties.
        if (params == null) {
            numberOfParams = 0;
        } else {
            numberOfParams = params.size();
        }

        for (int i = 0; i < numberOfParams; i++) {
            parameterToPass = new PropertyInfo();
            parameterToPass.setName(params.get(i).getName());
            parameterToPass.setValue(params.get(i).getValue());
            // Every value is declared with the String type; the complex-parameter variant below
            // uses each value's own runtime class instead.
            parameterToPass.setType(String.class);
            request.addProperty(parameterToPass);
        }

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Switches ksoap2 to its .NET-compatible serialisation of the request.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // The endpoint is the SOAP address the Server maps for operationName, turned into a full
        // transport URL, with the Server's timeout applied.
        HttpTransportSE httpTransport = new HttpTransportSE(
                serverDetails.getTransactionSEUrl(serverDetails.getSoapAddress(operationName)),serverDetails.getTimeOut());
        try {
            SoapObject response = null;
            ArrayList<HeaderProperty> headerProperty = null;
            // An empty stored token leaves headerProperty null, so the request goes out without an
            // Authorization header.
            if (!preferencesHandler.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN).equals("")) {
                headerProperty = new ArrayList<HeaderProperty>();
                headerProperty.add(new HeaderProperty("Authorization", preferencesHandler
                        .getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN)));
            }

            // Returns the HTTP response headers, which are scanned below for a refreshed token.
            List responseHeader = httpTransport.call(soapAction, envelope, headerProperty);

            // check and see if SoapFault was returned from server
            if (envelope.getResponse() instanceof SoapFault) {
                // The fault text becomes the message of the InvalidWebServiceCallException thrown
                // by the catch below.
                String faultString = ((SoapFault) envelope.bodyIn).faultstring;
                throw new Exception(faultString);
            }

            // Retrieve any headers contained in response from server
            HeaderProperty hp;
            for (int ix = 0; ix < responseHeader.size(); ix++) {
                hp = (HeaderProperty) responseHeader.get(ix);
                // The key match is exact and case-sensitive; each matching header overwrites the
                // stored token, so the last one in the list wins.
                if (hp.getKey() != null && hp.getKey().equals("Authorization")) {
                    // save token for re-use in future calls
                    preferencesHandler.saveSharedPrefProperty(PreferencesHandler.SECURITY_TOKEN,
                            hp.getValue());
                }
            }

            // Type 0 returns the first result inside the body, type 1 the whole body object; any
            // other value leaves response null and null is returned.
            if (serverDetails.getServerResponseType() == 0) {
                response = (SoapObject) envelope.getResponse();
            } else if (serverDetails.getServerResponseType() == 1) {
                response = (SoapObject) envelope.bodyIn;
            }
            return response;
        } catch (Exception e) {
            // Every exception, including the fault rethrown above and any ClassCastException from
            // the casts, is reduced to its message.
            throw new InvalidWebServiceCallException(e.getMessage());
        }

    }
    
    
    /**
     * Performs the defined web service call passing the array of parameters
     * provided. It returns a SoapObject
     * 
     * @param serverDetails
     *            Details of server to make the call to
     * @param operationName
     *            Web service Method name to call
     * @param soapAction
     *            SoapAction of Web Service to call
     * @param params
     *            Array of parameters to pass to the web service
     * @return SoapObject returned by the web service
     * @throws InvalidWebServiceCallException
     *             : Erro in call being made e.g. Server details incorrect or
     *             invalid parameters passed to web method
     */
    public static SoapObject performServerWSCall(Server serverDetails, String operationName, String soapAction,
            ArrayList<NameValuePair> params) throws InvalidWebServiceCallException {

        //Check to see if operationName is in mapping
        if (!serverDetails.containsSoapAddress(operationName)) {
            // Rejects an operation with no mapped SOAP address before any TLS setup or network
            // activity happens.
            throw new InvalidWebServiceCallException("Mapper not set up, You tried to access " + operationName);
        }
        
        // Once the mapping check passes, the call is handed on unchanged.
        return performGenericWSCall(serverDetails,operationName,soapAction,params);
    }
    
    
   
    /**
     * Performs the defined web service call passing the hashmap of parameters (including parameters
     * that contain complex objects) provided. It returns a SoapObject.
     * 
     * @param serverDetails
     *            Details of server to make the call to
     * @param operationName
     *            Web service Method name to call
     * @param soapAction
     *            SoapAction of Web Service to call
     * @param params
     *            Array of parameters to pass to the web service
     * @return An object (could be SoapObject or String) returned by the web
     *         service
     * @throws InvalidWebServiceCallException
     *             : Erro in call being made e.g. Server details incorrect or
     *             invalid parameters passed to web method
     */
    public static Object performGenericComplexParamsWSCall(Server serverDetails, String operationName,
            String soapAction, LinkedHashMap<String, Object> params, LinkedHashMap<String, Object> mapping)
            throws InvalidWebServiceCallException {

        // Needed before and after the call to read the outgoing token and store any token the
        // server returns.
        PreferencesHandler preferencesHandler = new PreferencesHandler(serverDetails.getContext());
        if (serverDetails.isSSLCallRequired()) {
            //check and see if firstdata server and set the TLS based on Certification
            if (serverDetails instanceof FirstDataServer) {
                setupTLS_1_2_CallWithCertificate(serverDetails.getContext());
            } else {
                setupTLS_1_2_Call();
            }
        }

        SoapObject request = new SoapObject(serverDetails.getWsdlTargetNamespace(), operationName);
        PropertyInfo parameterToPass;

        // Set up paramameters to pass into the method
        if (params != null) {
            // LinkedHashMap iteration follows insertion order, which becomes the order of the
            // parameters in the request.
            Iterator<Map.Entry<String, Object>> pIterator = params.entrySet().iterator();
            Map.Entry<String, Object> param;
            while (pIterator.hasNext()) {
                param = pIterator.next();
                parameterToPass = new PropertyInfo();
                parameterToPass.setName(param.getKey().toString());
                parameterToPass.setValue(param.getValue());
                // A null value is still added, but without a type, which leaves its serialisation
                // to ksoap2's default handling.
                if (param.getValue()!=null){
                    parameterToPass.setType(param.getValue().getClass());
                }
                request.addProperty(parameterToPass);
            }
        }


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // Set up mapping for the classes used by the method in the
        // Web Service
        if (mapping != null) {
            // Each entry registers the class of its value, not the value itself, under its key in
            // the target namespace, so ksoap2 can map elements of that name to the class. A null
            // value throws NullPointerException here, before the try block.
            Iterator<Map.Entry<String, Object>> mIterator = mapping.entrySet().iterator();
            Map.Entry<String, Object> map;
            while (mIterator.hasNext()) {
                map = mIterator.next();
                envelope.addMapping(serverDetails.getWsdlTargetNamespace(), map.getKey().toString(), map.getValue()
                        .getClass());
            }
        }

        HttpTransportSE httpTransport = new HttpTransportSE(
                serverDetails.getTransactionSEUrl(serverDetails.getSoapAddress(operationName)),serverDetails.getTimeOut());

        if (serverDetails.isDebuggable()){
            httpTransport.debug = true;
        }
        // Debug mode makes the transport keep the raw response text, which response type 2
        // returns.
        httpTransport.debug = true;
        try {
            Object o = null;
            SoapObject response;

            // Starts as an empty list rather than null, so the User-Agent header can still be
            // added when no token is stored.
            ArrayList<HeaderProperty> headerProperty = new ArrayList<HeaderProperty>();

            if (!preferencesHandler.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN).equals("")) {
                headerProperty = new ArrayList<HeaderProperty>();
                headerProperty.add(new HeaderProperty("Authorization", preferencesHandler
                        .getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN)));
            }

            // Servers of the keystore-backed subclass also send a fixed User-Agent header.
            if (serverDetails instanceof FirstDataServer) {
                headerProperty.add(new HeaderProperty("User-Agent", "Talrero v3.10"));

            }
            List responseHeader = httpTransport.call(soapAction, envelope, headerProperty);

            Log.e("---------Envelope ", " ------------- "+envelope);

            // check and see if SoapFault was returned from server
            if (envelope.getResponse() instanceof SoapFault) {
                // The fault text becomes the message of the InvalidWebServiceCallException raised
                // by the catch below.
                String faultString = ((SoapFault) envelope.bodyIn).faultstring;
                throw new Exception(faultString);
            }

            // Retrieve any headers contained in response from server
            HeaderProperty hp;
            // Same token refresh as the simple call: an Authorization header in the response
            // replaces the stored token for later calls.
            for (int ix = 0; ix < responseHeader.size(); ix++) {
                hp = (HeaderProperty) responseHeader.get(ix);
                if (hp.getKey() != null && hp.getKey().equals("Authorization")) {
                    // save token for re-use in future calls
                    preferencesHandler.saveSharedPrefProperty(PreferencesHandler.SECURITY_TOKEN,
                            hp.getValue());
                }
            }

            // Type 0 returns the first result inside the body, type 1 the whole body object, and
            // type 2 the raw response text as a String; any other value returns null.
            if (serverDetails.getServerResponseType() == 0) {
                o = (SoapObject) envelope.getResponse();
            } else if (serverDetails.getServerResponseType() == 1) {
                response =  (SoapObject) envelope.bodyIn;
                o = response;
            }else if (serverDetails.getServerResponseType() == 2){
                o = httpTransport.responseDump;

            }
            return o;
        } catch (Exception e) {
            throw new InvalidWebServiceCallException(e.getMessage());
        }

    }


    /**
     * Method to download a file
     * @param serverDetails Server to download the file from
     * @param downloadUrl URL to download from
     * @param downloadDir Local Directory to save file in
     * @param downloadFileName File name to save file as
     * @param downloadTask Background task, checked for cancel status while downloading
     * @param downloadProgressUpdator Handler to update progress
     * @return Path of the downloaded file, or null if the task was cancelled
     * @throws InvalidWebServiceCallException
     */
    public static String downloadFile(Server serverDetails, String downloadUrl, String downloadDir, String downloadFileName,
        AsyncTask downloadTask,Handler downloadProgressUpdator)
        throws InvalidWebServiceCallException{


        // Declared outside the try so the finally block can close whichever streams were opened.
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;

        if(serverDetails.isSSLCallRequired()){
            setupTLS_1_2_Call();
        }

        // Variables used to update download progress if needed
        Message message;

        try {
            // The URL is resolved through the same Server method that builds the SOAP transport
            // URLs.
            URL url = new URL(serverDetails.getTransactionSEUrl(downloadUrl));
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int totalFileLength = urlConnection.getContentLength();

            // download the file
            File file = new File(downloadDir);
            // The file is created, or truncated if it exists, inside downloadDir. That directory
            // must already exist, otherwise FileOutputStream throws and the download fails.
            File outputFile = new File(file,downloadFileName);
            fileOutputStream = new FileOutputStream(outputFile);

            inputStream = urlConnection.getInputStream();

            // The data is copied in chunks of at most 1 KB.
            byte buffer[] = new byte[1024];
            int bytesRead = 0;
            int total = 0;

            // Cancellation is checked before each read, so a cancelled task stops within one
            // buffer and leaves a partial file on disk.
            while (!downloadTask.isCancelled()) {
                bytesRead = inputStream.read(buffer);

                // A read result of -1 marks the end of the stream and the normal end of the
                // download.
                if(bytesRead == -1) {
                    break;
                } else {
                    total+=bytesRead;
                    fileOutputStream.write(buffer,0,bytesRead);


                    // Send update to indicate progress / complete
                    // If handler passed and length known, update
                    if(downloadProgressUpdator != null && totalFileLength > 0){
                        // Multiplying as a long avoids int overflow: 30,000,000 bytes times 100
                        // exceeds Integer.MAX_VALUE. For example, 512 bytes read of 1024 gives
                        // progress 50.
                        int progress = (int) ((total*100L)/totalFileLength);
                        // Only even percentages are sent, and the same percentage can be sent
                        // several times when several buffers fall within one percent.
                        if(progress%2==0){
                            message = new Message();
                            message.obj = progress;
                            downloadProgressUpdator.sendMessage(message);
                        }
                    }

                }
            }
        }
        catch (Exception e) {
            // The message is prefixed so callers can tell download failures from SOAP call
            // failures.
            throw new InvalidWebServiceCallException("Download Failed:"+e.getMessage());
        } finally {
        // Close failures are swallowed so they cannot replace the result or an exception that is
        // already propagating.
        try {
            if(fileOutputStream != null) {
                    fileOutputStream.close();
            }
            if (inputStream != null) {
                    inputStream.close();
            }
        } catch (IOException ioe) { }
    }

        // A cancelled task yields null even though a partial file may remain; otherwise the result
        // is the directory and file name joined with a slash.
        return downloadTask.isCancelled() ? null : downloadDir+"/"+downloadFileName;
    }


    /**
     * Posts a file as multipart/form-data, with a title field holding fileName and a file part.
     * Returns "SUCCESS" when the response body contains "UPLOAD SUCCESS"; otherwise it returns the
     * whole response body. No TLS setup is done here, so HTTPS URLs use whatever defaults are
     * currently installed.
     */
    public static String uploadFile(String urlString, String fileName, String fileAbsolutePath) throws InvalidWebServiceCallException{

        String lastLine = "SUCCESS";
        String attachmentName = "testImage.jpg";
        String crlf = "\r\n";
        String twoHyphens = "--";
        // The boundary declared in the Content-Type header must match the delimiters written
        // below. Each part starts with two hyphens plus the boundary, and the body ends with the
        // boundary followed by two more hyphens.
        String boundary =  "*****";

        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestMethod("POST");

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);

            DataOutputStream request = new DataOutputStream(connection.getOutputStream());

            // Each part begins with a delimiter line, then its headers, then a blank CRLF line
            // before its content.
            request.writeBytes(twoHyphens + boundary + crlf);
            // Title field
            request.writeBytes("Content-Disposition: form-data; name=\"title\"" + crlf);
            request.writeBytes(crlf);
            request.writeBytes(fileName);
            request.writeBytes(crlf);

            request.writeBytes(twoHyphens + boundary  + crlf);

            // File content
            request.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" +
                    attachmentName + "\"" + crlf);
            request.writeBytes(crlf);

            int bytesRead, bytesAvailable, bufferSize;
            byte[] buffer;
            int maxBufferSize = 1024;

            FileInputStream fileInputStream = new FileInputStream(fileAbsolutePath);

            // create a buffer of maximum size
            bytesAvailable = fileInputStream.available();

            // Chunk size comes from available(), capped at 1024 bytes; the loop ends once a read
            // returns 0 or -1.
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            buffer = new byte[bufferSize];

            // read file and write it into form...
            bytesRead = fileInputStream.read(buffer, 0, bufferSize);

            while (bytesRead > 0){
                request.write(buffer, 0, bufferSize);
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }
            request.writeBytes(crlf);
            // This closing delimiter, with the trailing two hyphens, tells the server that no more
            // parts follow.
            request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

            fileInputStream.close();

            request.flush();

            InputStream is;
            // Reading the response code completes the request. Responses other than 200 are read
            // from the error stream, which may be null, hence the null check in the read loop.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK){
                is = connection.getInputStream();
            }else{
                is = connection.getErrorStream();
            }

            StringBuffer b = new StringBuffer();
            int ch;
            // Each byte is appended as one char, so only single-byte text reads back unchanged.
            while(is != null && (ch = is.read())!=-1){
                b.append((char)ch);
            }
            String s=b.toString();

            // Any body without the success phrase is returned to the caller as the failure text.
            if (!s.contains("UPLOAD SUCCESS")){
                lastLine = s;
            }

            request.close();
        } catch (MalformedURLException ex) {
            // Each I/O failure is reported with a prefix naming its kind, ahead of the original
            // message.
            throw new InvalidWebServiceCallException("MalformedURL Exception: "+ex.getMessage());
        } catch (IOException ioe) {
            throw new InvalidWebServiceCallException("IO Exception: "+ioe.getMessage());
        }

        return lastLine;
    }

    /**
     * SSLSocketFactory that enables the supported TLS 1.2+ protocols and default cipher suites on created sockets.
     */
    public static class TLSSocketFactory extends SSLSocketFactory {

        /**
         * The context and the factory it produces; every public method of this class delegates to
         * sslSocketFactory.
         */
        private SSLContext sslContext;
        private SSLSocketFactory sslSocketFactory;

        /**
         * Trust anchors come only from the given keystore; no client key managers are supplied and
         * the default random source is used. Failures are rethrown as a plain Exception carrying
         * the cause's message.
         */
        public TLSSocketFactory(KeyStore trusted) throws Exception {
            try {
                sslContext = SSLContext.getInstance("TLSv1.2");
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trusted);
                sslContext.init(null, tmf.getTrustManagers(), null);
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (NoSuchAlgorithmException e) {
                throw new Exception("No Such Algorithm Exception when initialising SSLContext: "+e.getMessage());
            } catch (KeyManagementException e) {
                throw new Exception("Key Management exception when initialising SSLContext: "+e.getMessage());
            }
        }


        /**
         * Null trust managers make SSLContext fall back to the platform's default trust store.
         */
        public TLSSocketFactory()
                throws InvalidWebServiceCallException{

            try {
                sslContext = SSLContext.getInstance("TLSv1.2");

                sslContext.init(null, null, new SecureRandom());
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (NoSuchAlgorithmException e) {
                throw new InvalidWebServiceCallException("No Such Algorithm Exception when initialising SSLContext: "+e.getMessage());
            } catch (KeyManagementException e) {
                throw new InvalidWebServiceCallException("Key Management exception when initialising SSLContext: "+e.getMessage());
            }
        }

        @Override
        public String[] getDefaultCipherSuites() {
            // Reports the underlying factory's defaults, the same suites that enableTLSOnSocket
            // enables on every socket.
            return sslSocketFactory.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return sslSocketFactory.getSupportedCipherSuites();
        }


        /**
         * Keeps only TLSv1.2 and TLSv1.3 from the protocols the socket supports. For example,
         * {TLSv1, TLSv1.1, TLSv1.2} becomes {TLSv1.2}; if neither is supported, no protocol is
         * left enabled.
         */
        private Socket enableTLSOnSocket(SSLSocket socket) {
            List<String> protocols = new ArrayList<String>();
            for (String protocol : socket.getSupportedProtocols()) {
                if (protocol.equals("TLSv1.2") || protocol.equals("TLSv1.3")) {
                    protocols.add(protocol);
                }
            }
            socket.setEnabledProtocols(protocols.toArray(new String[protocols.size()]));
            // Cipher suites are reset to the underlying factory's defaults, independent of which
            // protocols were kept.
            socket.setEnabledCipherSuites(sslSocketFactory.getDefaultCipherSuites());

            return socket;
        }

        @Override
        public Socket createSocket(Socket s, String host, int port,
                                   boolean autoClose) throws IOException {
            // Layers TLS over an already connected socket; like every overload, it passes the
            // result through enableTLSOnSocket before returning it.
            SSLSocket ss = (SSLSocket) sslSocketFactory.createSocket(s, host,
                    port, autoClose);
            return enableTLSOnSocket(ss);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException,
                UnknownHostException {
            SSLSocket ss = (SSLSocket) sslSocketFactory.createSocket(host, port);
            return enableTLSOnSocket(ss);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            SSLSocket ss = (SSLSocket) sslSocketFactory.createSocket(host, port);
            return enableTLSOnSocket(ss);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost,
                                   int localPort) throws IOException, UnknownHostException {
            SSLSocket ss = (SSLSocket) sslSocketFactory.createSocket(host, port,
                    localHost, localPort);
            return enableTLSOnSocket(ss);
        }

        @Override
        public Socket createSocket(InetAddress address, int port,
                                   InetAddress localAddress, int localPort) throws IOException {
            SSLSocket ss = (SSLSocket) sslSocketFactory.createSocket(address,
                    port, localAddress, localPort);

            return enableTLSOnSocket(ss);

        }

    }

    /**
     * Checked exception used for every failure in this class. It keeps the wrapped cause's message
     * text but not the cause itself.
     */
    public static class InvalidWebServiceCallException extends Exception {

        private static final long serialVersionUID = 1L;

        /**
         * Constructor
         */
        public InvalidWebServiceCallException() {
            super();
        }

        /**
         * Constructor
         *
         * @param excepMessage
         */
        public InvalidWebServiceCallException(String excepMessage) {
            super(excepMessage);
        }

    }

}
