package com.valdaro.shop.app.customBean;

/**
 * One spec value of a stock combination: the property id, the spec name and the value.
 */
public class GoodInfoBean {
    private String ID;
    private String name;
    private String value;

    public String getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
