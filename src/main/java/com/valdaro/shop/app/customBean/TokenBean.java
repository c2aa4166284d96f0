package com.valdaro.shop.app.customBean;

/**
 * Reply of POST token, e.g. {"type":"Bearer","token":"..."}. Requests send "type token" as the
 * Authorization header; both stay null until a login succeeds.
 */
public class TokenBean {
    String type;
    String token;

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }
}
