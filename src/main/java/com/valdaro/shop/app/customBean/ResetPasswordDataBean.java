package com.valdaro.shop.app.customBean;

/**
 * Body of the password-reset request. id is the verification id taken from the Location of the
 * SMS request; the other three are what the user typed.
 */
public class ResetPasswordDataBean {
    String id;
    String mobile;
    String password;
    String verifyCode;

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
