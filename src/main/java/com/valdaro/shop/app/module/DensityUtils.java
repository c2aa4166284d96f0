/*
 * Converts dp to whole pixels using the app's display density, rounding to nearest.
 */
package com.valdaro.shop.app.module;

public class DensityUtils {

    /**
     * 将dp转换成px
     */
    public static int dpToPx(int dp) {
        float density = NetApplication.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (density * dp + 0.5f);
    }
}
