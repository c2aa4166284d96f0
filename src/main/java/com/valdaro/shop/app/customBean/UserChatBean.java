package com.valdaro.shop.app.customBean;

/**
 * A customer-service account of a store.
 */
public class UserChatBean {
    private String userName;

    public String getUserName() {
        return userName;
    }
}
