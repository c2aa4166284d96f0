/*
 * The lowest level of the area hierarchy: a district's id and name, read-only and with no
 * children.
 */
package com.valdaro.shop.app.customBean;

public class District {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
