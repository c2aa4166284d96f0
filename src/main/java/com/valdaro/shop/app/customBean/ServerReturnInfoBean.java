package com.valdaro.shop.app.customBean;

/**
 * Error reply of the server, e.g. {"status":422,"message":"...","errors":[...]}; message is the
 * text shown to the user.
 */
public class ServerReturnInfoBean {
    String message;

    public String getMessage() {
        return message;
    }
}
