/*
 * Holds a store's Long id and name, plus three integer evaluation scores for description, shipping
 * and service. Until their setters run, id and name are null and each score is 0.
 */
package com.valdaro.shop.app.customBean;

public class StoreBean {
    /**
     * Boxed, so getId can return null, and unboxing that into a long throws NullPointerException.
     */
    private Long id;
    private String name;
    /**
     * Scores are kept as given, and no range is checked here.
     */
    private int description_evaluate;
    private int ship_evaluate;
    private int service_evaluate;

    public int getDescription_evaluate() {
        return description_evaluate;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getService_evaluate() {
        return service_evaluate;
    }

    public int getShip_evaluate() {
        return ship_evaluate;
    }

    public void setDescription_evaluate(int description_evaluate) {
        this.description_evaluate = description_evaluate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setService_evaluate(int service_evaluate) {
        this.service_evaluate = service_evaluate;
    }

    public void setShip_evaluate(int ship_evaluate) {
        this.ship_evaluate = ship_evaluate;
    }
}
