package com.valdaro.shop.app.customBean;

/**
 * One row of the goods parameters list: a property name and its value.
 */
public class GoodsConfigBean {
    private String keyProp;
    private String value;

    public GoodsConfigBean(String keyProp, String value) {
        this.keyProp = keyProp;
        this.value = value;
    }

    public String getKeyProp() {
        return keyProp;
    }

    public String getValue() {
        return value;
    }
}
