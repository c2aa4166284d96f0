/*
 * Reads and writes plain strings in the private SharedPreferences file "loginInfo", so values
 * outlive a restart of the app.
 */
package com.valdaro.shop.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

/**
 * 本地键值存储（SharedPreferences），AppConfig.loginInfoStore 持有它，保存上次登录的用户名、密码和
 * 登录成功标志。
 */
public class LoginInfoStore {
    private SharedPreferences preferences;

    public LoginInfoStore(Context context) throws IOException {
        preferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
    }

    /**
     * 取值；没有保存过时返回 ""。
     */
    public String getValue(String key) {
        return preferences.getString(key, "");
    }

    public void putValue(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
