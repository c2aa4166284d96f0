/*
 * Row object shared by the order list, order submit and order detail screens. All fields are set
 * once in the constructor and have no setters. Several getters are aliases of one field, for
 * example getGoodsName and getName, getTotalPrice and getValue, or getGoodsImage and getImageUrl.
 * Renaming or changing a field therefore changes every alias, and callers may use either name.
 */
package com.valdaro.shop.app.pageMyOrder.orderSubmit;

/**
 * 订单列表、提交订单、订单详情共用的一行数据
 */
public class OrderItem {
    //货币符号
    private static final String currencySymbol = "\uffe5";

    private Long goodsId;
    private Long id;
    //行类型
    private int viewType;
    private String title;
    private String name;
    private String description;
    /**
     * price is a double, while count and totalCount are separate ints; the class does no
     * arithmetic on them.
     */
    private double price;
    private int count;
    private int totalCount;
    //合计行为总价，订单列表的商品行为所属订单id
    private String value;
    private String imageUrl;

    public OrderItem(Long goodsId, Long id, int viewType, String title, String name, String description,
                     double price, int count, int totalCount, String value, String imageUrl) {
        this.goodsId = goodsId;
        this.id = id;
        this.viewType = viewType;
        this.title = title;
        this.name = name;
        this.description = description;
        this.price = price;
        this.count = count;
        this.totalCount = totalCount;
        this.value = value;
        this.imageUrl = imageUrl;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    /**
     * Returns the same viewType as getViewType.
     */
    public int getItemType() {
        return viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getGoodsName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getGoodsDescription() {
        return description;
    }

    public String getGoodsDesc() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public int getGoodsCount() {
        return count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getGoodsTotalCount() {
        return totalCount;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns value exactly as stored, with no parsing and no currency symbol; getCurrencySymbol
     * supplies the symbol separately.
     */
    public String getTotalPrice() {
        return value;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getGoodsImage() {
        return imageUrl;
    }

    /**
     * Both symbol getters return one static constant shared by every row.
     */
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getSymbol() {
        return currencySymbol;
    }
}
