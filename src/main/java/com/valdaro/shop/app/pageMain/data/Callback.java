/*
 * Three-way outcome sink: no network, success with typed data, or an error with code and message.
 */
package com.valdaro.shop.app.pageMain.data;

public interface Callback<T> {
    void onNoNetwork();

    void onSuccess(T data);

    void onError(String error, String message);
}
