/*
 * Sends asynchronous GET requests through one shared OkHttp client that is built on first use. A
 * caller passes a URL and an optional query map to get or request. request builds the query
 * string, appends it after a question mark, optionally tags the request and enqueues it, so the
 * JsonResponseCallback gets the result off the calling thread. The client has 30-second connect,
 * read and write timeouts and is reused for every later call.
 */
package com.valdaro.shop.app.module.network;

import android.content.Context;
import android.util.Log;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpHelper {
    private static OkHttpClient httpClient;

    //带参数的
    public static Call get(Context context, String relativeUrlOrAbsoluteUrl, Map<String, String> queryParams, JsonResponseCallback callback) {
        return request(context, relativeUrlOrAbsoluteUrl, queryParams, null, callback);
    }
    //发起请求的方法
    public static Call request(Context context, String relativeUrlOrAbsoluteUrl, Map<String, String> queryParams, Object tag, JsonResponseCallback callback) {
        callback.setContext(context);
        // The question mark is always appended, so a null map gives "url?" and {q: "a b"} gives
        // "url?q=a+b&" with a trailing ampersand. Nothing is prefixed, so the string passed in
        // must already be a full URL that OkHttp accepts.
        String fullUrl = relativeUrlOrAbsoluteUrl + "?" + buildQueryString(context, queryParams);
        Log.d("url",fullUrl);
        Request.Builder builder = new Request.Builder().url(fullUrl);
        if (tag != null) {
            builder.tag(tag);
        }
        Request request = builder.build();
        Call call = getHttpClient().newCall(request);
        call.enqueue(callback);
        return call;
    }



    private static OkHttpClient createClient() {
        // The null check is repeated inside the lock, so two threads that both pass the unlocked
        // check in getHttpClient still build only one client.
        synchronized (HttpHelper.class) {
            if (httpClient == null) {
                httpClient = new OkHttpClient.Builder()
                        .readTimeout(30L, TimeUnit.SECONDS)
                        .writeTimeout(30L, TimeUnit.SECONDS)
                        .connectTimeout(30L, TimeUnit.SECONDS)
                        .build();
            }
        }
        return httpClient;
    }

    private static String buildQueryString(Context context, Map<String, String> queryParams) {
        if (queryParams == null) {
            queryParams = new HashMap<String, String>();
        }
        StringBuilder queryBuilder = new StringBuilder("");
        try {
            for (Map.Entry<String, String> param : queryParams.entrySet()) {
                queryBuilder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryBuilder.toString();
    }

    private static OkHttpClient getHttpClient() {
        return httpClient == null ? createClient() : httpClient;
    }
}
