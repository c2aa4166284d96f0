package com.valdaro.shop.app.module.network;

import android.content.Context;
import android.util.Log;

import b.aa;
import b.e;
import b.x;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Static helper that builds GET requests and sends them asynchronously through one shared client.
 */
public class HttpHelper {
    private static x httpClient;

    //带参数的
    public static e get(Context context, String relativeUrlOrAbsoluteUrl, Map<String, String> queryParams, JsonResponseCallback callback) {
        return request(context, relativeUrlOrAbsoluteUrl, queryParams, null, callback);
    }
    //发起请求的方法
    public static e request(Context context, String relativeUrlOrAbsoluteUrl, Map<String, String> queryParams, Object tag, JsonResponseCallback callback) {
        callback.setContext(context);
        // The "?" is always appended, so a URL that already has a query, or an empty param map,
        // gives "url?" or "url?a=1?b=2".
        String fullUrl = relativeUrlOrAbsoluteUrl + "?" + buildQueryString(context, queryParams);
        Log.d("url",fullUrl);
        aa.a_2 builder = new aa.a_2().a(fullUrl);
        if (tag != null) {
            builder.a(tag);
        }
        aa request = builder.c();
        e call = getHttpClient().a(request);
        // Enqueued, not executed: the method returns at once and results arrive through the
        // callback.
        call.a(callback);
        return call;
    }



    private static x createClient() {
        // The null check is repeated inside the lock so two threads racing past getHttpClient
        // still create only one client.
        synchronized (HttpHelper.class) {
            if (httpClient == null) {
                // All three timeouts are 30 seconds.
                httpClient = new x.a_2()
                        .b(30L, TimeUnit.SECONDS)
                        .c(30L, TimeUnit.SECONDS)
                        .a(30L, TimeUnit.SECONDS)
                        .a();
            }
        }
        return httpClient;
    }

    private static String buildQueryString(Context context, Map<String, String> queryParams) {
        if (queryParams == null) {
            queryParams = new HashMap<String, String>();
        }
        // Every pair ends with '&', so {a=1,b=2} gives "a=1&b=2&" with a trailing ampersand; order
        // follows HashMap iteration.
        StringBuilder queryBuilder = new StringBuilder("");
        try {
            for (Map.Entry<String, String> param : queryParams.entrySet()) {
                // A null key or value makes encode throw; the catch then returns only the pairs
                // appended before it.
                queryBuilder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        String querystring = queryBuilder.toString();
        return querystring;
    }

    private static x getHttpClient() {
        return httpClient == null ? createClient() : httpClient;
    }
}
