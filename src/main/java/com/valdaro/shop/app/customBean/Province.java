/*
 * The top level of the area hierarchy: a province with a Long id, a name and its cities. The city
 * list starts empty rather than null.
 */
package com.valdaro.shop.app.customBean;

import java.util.ArrayList;
import java.util.List;

public class Province {
    private Long id;
    private String name;
    private List<City> childAreas = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<City> getChildAreas() {
        return childAreas;
    }
}
