/*
 * Copies the display's pixel height and width into static fields when an instance is built. Every
 * new instance overwrites them, and they stay 0 until one is created.
 */
package com.valdaro.shop.app.pageDetail.settings;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 分辨率管理类
 */
public class ScreenMetrics {

    private Context context;
    //分辨率的宽和和高
    public static int height = 0, width = 0;

    public ScreenMetrics(Context context) {
        this.context = context;
        // 获取手机的分辨率
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        height = dm.heightPixels;
        width = dm.widthPixels;
    }
}
