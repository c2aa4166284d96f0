/*
 * The middle level of the area hierarchy: a city with a string id, a name and its districts. The
 * district list starts empty rather than null.
 */
package com.valdaro.shop.app.customBean;

import java.util.ArrayList;
import java.util.List;

public class City {
    private String id;
    private String name;
    private List<District> childAreas = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<District> getChildAreas() {
        return childAreas;
    }
}
