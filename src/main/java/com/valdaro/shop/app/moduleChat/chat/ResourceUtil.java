/*
 * Loads a drawable with the application context, so code that has no Context of its own can still
 * get resources.
 */
package com.valdaro.shop.app.moduleChat.chat;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.valdaro.shop.app.module.NetApplication;

/**
 * 不需要 Context 的资源读取
 */
public class ResourceUtil {

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(NetApplication.getAppContext(), resId);
    }
}
