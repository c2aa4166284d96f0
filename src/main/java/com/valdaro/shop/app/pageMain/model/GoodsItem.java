package com.valdaro.shop.app.pageMain.model;

import java.math.BigDecimal;

/**
 * One row of the home feed. title holds the image url and unit the shown name; quantity is the
 * row type (0 header, 3 carousel, 12 goods, footer otherwise: 1 more pages, 2 last page), limit is
 * the span size and status the column index used for spacing.
 */
public class GoodsItem {
    private Long id;
    private BigDecimal price;
    private BigDecimal originalPrice;
    private String title;
    private String unit;
    private int quantity;
    private int limit;
    private int status;
    private String currencySymbol = "¥";

    public GoodsItem() {
    }

    public GoodsItem(Long id, BigDecimal price, BigDecimal originalPrice, String title, String unit, int quantity, int limit, int status) {
        this.id = id;
        this.price = price;
        this.originalPrice = originalPrice;
        this.title = title;
        this.unit = unit;
        this.quantity = quantity;
        this.limit = limit;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getStatus() {
        return status;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }
}
