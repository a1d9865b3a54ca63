/*
 * Holds a web service host's address, port, timeout, SSL flag, response type and WSDL namespace,
 * and builds service URLs from them. Constructors either read address and port from
 * PreferencesHandler or take them from a string or URL. Chained constructors then override single
 * fields. getTransactionSEUrl and PicassoImageCache.getImageDownloadPath read these values.
 */
package com.talrero.parafaithhlibrary.framework;

import android.content.Context;

import java.net.URL;

public class Server extends TalreroServer {
    public static final String GATEWAY_IMAGE_FOLDER = "Images";

    protected final String WSDL_TARGET_NAMESPACE = "http://ws-namespace.example/";
    protected String ipAddress;
    protected String portNumber;
    protected int timeOut;
    /**
     * Defaults to true. Only the URL constructor and the constructors that take isSSLRequired
     * change it.
     */
    private boolean isSSLCallRequired = true;
    protected boolean isDebuggable = true;
    /**
     * Set only by the constructors that take a Context, and null otherwise.
     */
    protected Context context;
    protected int serverResponseType = 0;

    public Server(Context context) throws ServerException {
        PreferencesHandler prefs = new PreferencesHandler(context);
        try {
            this.context = context;
            timeOut = 30000;
            ipAddress = prefs.getSharedPreferenceValue(PreferencesHandler.IPADDRESS);
            portNumber = prefs.getSharedPreferenceValue(PreferencesHandler.PORTNUMBER);
        } catch (PreferencesHandler.SavePreferencesException e) {
            throw new ServerException(e.getMessage());
        }
    }

    /**
     * Leaves portNumber and context null.
     */
    public Server(String ipAddress) {
        timeOut = 30000;
        this.ipAddress = ipAddress;
    }

    public Server(URL webSiteUrl) {
        timeOut = 30000;
        // Only the scheme https turns SSL on. Every other scheme, such as http, turns it off.
        if(webSiteUrl.getProtocol().compareTo("https") == 0) {
            isSSLCallRequired = true;
        }
        else {
            isSSLCallRequired = false;
        }

        ipAddress = webSiteUrl.getHost();
        // getPort returns -1 when the URL has no explicit port. That case is stored as "" so
        // getTransactionSEUrl leaves out the colon.
        portNumber =  (webSiteUrl.getPort() != -1) ?
                String.valueOf(webSiteUrl.getPort()) :
                "";
    }

    public Server(Context context, String ipAddress) throws ServerException {
        this(context);
        this.ipAddress = ipAddress;
    }

    public Server(String ipAddress, boolean isSSLRequired) {
        this(ipAddress);
        this.isSSLCallRequired = isSSLRequired;
    }

    public Server(Context context, int timeOut) throws ServerException {
        this(context);
        this.timeOut = timeOut;
    }

    public Server(Context context, boolean isSSLRequired) throws ServerException {
        // Goes through the int constructor, so this variant ends with a 10000 timeout instead of
        // the default 30000.
        this(context, 10000);
        this.isSSLCallRequired = isSSLRequired;
    }

    public Server(Context context, int timeOut, int serverResponseType) throws ServerException {
        this(context, timeOut);
        this.serverResponseType = serverResponseType;
    }

    public Server(Context context, int timeOut, boolean isSSLRequired, int serverResponseType) throws ServerException {
        this(context, timeOut);
        this.isSSLCallRequired = isSSLRequired;
        this.serverResponseType = serverResponseType;
    }

    public String getWsdlTargetNamespace() {
        return WSDL_TARGET_NAMESPACE;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getPortNumber() {
        return portNumber;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public boolean isSSLCallRequired() {
        return isSSLCallRequired;
    }

    public int getServerResponseType() { return serverResponseType; }

    public String getTransactionSEUrl(String soapAddress) {
        String absoluteSEUrl;
        String host = ipAddress;
        // A null or empty port leaves host as the bare address.
        if((portNumber == null) || (portNumber.compareTo("") == 0)) {

        }
        else {
            host += (":" + portNumber);
        }
        if(isSSLCallRequired)
            absoluteSEUrl = "https://" + host + "/" +  soapAddress;
        else
            absoluteSEUrl = "http://" + host + "/" +  soapAddress;
        return absoluteSEUrl;
    }

    public boolean isDebuggable() {
        return isDebuggable;
    }

    public Context getContext() {
        return context;
    }

    public class ServerException extends Exception {
        private static final long serialVersionUID = 1L;
        public ServerException() {}
        public ServerException(String excepMessage) {
            super(excepMessage);
        }
    }
}
