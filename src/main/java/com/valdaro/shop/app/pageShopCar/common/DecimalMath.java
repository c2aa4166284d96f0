/*
 * Adds and multiplies decimal numbers given as strings through BigDecimal, so cart sums avoid
 * binary floating-point rounding, and returns BigDecimal's toString text.
 */
package com.valdaro.shop.app.pageShopCar.common;

import java.math.BigDecimal;

public class DecimalMath {
    public static String add(String value1,String value2){
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.add(b2).toString();
    }
    public static String multiply(String value1,String value2){
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.multiply(b2).toString();
    }
}
