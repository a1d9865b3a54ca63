/*
 * Collects the REST client's settings through chained setters and turns them into a DataManager in
 * build. build first reads the stored security token and gives it to the interceptor. It then
 * builds an OkHttp client around that interceptor and a Retrofit instance on the base URL. Finally
 * it hands the context and the created ApiService proxy to DataManager. The setters only store
 * values, so every setting build uses must be set before it is called.
 */
package com.talrero.parafaithhlibrary.framework;

import android.content.Context;

import org.json.JSONArray;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the DataManager of the REST calls: an OkHttp client with the request interceptor (which
 * sends the stored Authorization token), the timeouts and the redirect setting, and Retrofit on the
 * base URL with the ApiService interface.
 */
public class DataManagerBuilder {
    private String baseUrl;
    private Class<ApiService> retrofitInterface;
    private RequestInterceptor interceptor;
    /**
     * One value serves for the connect, read and write timeouts alike, with the unit given
     * alongside it.
     */
    private long connectionTimeOut;
    private TimeUnit timeUnit;
    /**
     * Applies to both plain and SSL redirects.
     */
    private boolean followRedirect;

    public DataManagerBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public DataManagerBuilder setRetrofitInterface(Class<ApiService> retrofitInterface) {
        this.retrofitInterface = retrofitInterface;
        return this;
    }

    public DataManagerBuilder setInterceptor(RequestInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public DataManagerBuilder setConnectionTimeOut(long connectionTimeOut, TimeUnit timeUnit) {
        this.connectionTimeOut = connectionTimeOut;
        this.timeUnit = timeUnit;
        return this;
    }

    public DataManagerBuilder setFollowRedirect(boolean followRedirect) {
        this.followRedirect = followRedirect;
        return this;
    }

    public DataManager build(Context context) throws PreferencesHandler.SavePreferencesException {
        // An empty token leaves the interceptor unchanged, so any token it already holds is kept.
        String token = new PreferencesHandler(context).getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN);
        if (!token.isEmpty()) {
            interceptor.setToken(token);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(connectionTimeOut, timeUnit)
                .readTimeout(connectionTimeOut, timeUnit)
                .writeTimeout(connectionTimeOut, timeUnit)
                .followRedirects(followRedirect)
                .followSslRedirects(followRedirect)
                .build();
        // Retrofit asks converter factories in the order they were added. The JSONArray converter
        // therefore gets the first try and returns null for every other type, which passes those
        // types on to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new JsonArrayConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // create returns a proxy implementing the ApiService interface, and its calls go through
        // the client above.
        return new DataManager(context, retrofit.create(retrofitInterface));
    }

    /** Writes an org.json JSONArray body as its JSON text. */
    private static class JsonArrayConverterFactory extends Converter.Factory {
        /**
         * Sent as the Content-Type of every JSONArray body.
         */
        private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // The type is matched exactly, so a subclass of JSONArray or a List falls through to
            // Gson.
            if (type != JSONArray.class) {
                return null;
            }
            return new Converter<JSONArray, RequestBody>() {
                @Override
                public RequestBody convert(JSONArray array) {
                    // toString gives compact JSON text, e.g. [1,"a"].
                    return RequestBody.create(JSON, array.toString());
                }
            };
        }
    }
}
