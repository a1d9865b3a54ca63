/*
 * An OkHttp interceptor that adds JSON Accept and Content-Type headers, plus optional
 * Authorization and Origin headers, to each outgoing request. It then logs the request URL and
 * passes the request on. Token and origin are set through the setters and read on every later
 * request.
 */
package com.talrero.parafaithhlibrary.framework;

import android.util.Log;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    private String mToken = null;
    private String mOrigin = null;

    public void setToken(String token) {
        mToken = token;
    }
    public void setOrigin(String origin) {
        mOrigin = origin;
    }
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder resBuilder = request.newBuilder();
        resBuilder.addHeader("Accept", "application/json");
        if ((request.header("Content-Type") == null)&&(("POST".equalsIgnoreCase(request.method()))))
            resBuilder.addHeader("Content-Type","application/json");
        // The token is sent exactly as stored, with no scheme prefix added here.
        if(mToken != null)
            resBuilder.addHeader("Authorization", mToken);
        if(mOrigin != null)
            resBuilder.addHeader("Origin", mOrigin);
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        resBuilder.url(urlBuilder.build());
        Request finalReq = resBuilder.build();
        Log.e("Request", "Api Request: " + finalReq.url().toString());
        try {
            return chain.proceed(finalReq);
        } catch (IOException e) {
            // Rethrows as a plain IOException carrying only the message, so the original exception
            // subtype and cause are not passed on.
            throw new IOException(e.getMessage());
        }
    }
}
