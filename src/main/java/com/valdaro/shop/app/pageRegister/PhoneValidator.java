/*
 * Static phone check; null returns false instead of throwing.
 */
package com.valdaro.shop.app.pageRegister;

/**
 * 手机号码校验：11位数字，以1开头。
 */
public class PhoneValidator {

    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
