/*
 * Holds a single string, sid, read and written through plain accessors.
 */
package com.valdaro.shop.app.customBean;

public class ScanCodeBean {
    String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
