/*
 * Models a cart grouped by merchant. Each ShoppingCartBean holds one store's name and id, a
 * merchant-level editing flag, an all-selected flag and a list of GoodsVO items. Each item carries
 * its own editing and selected flags. The group and item flags are separate fields that no method
 * here links, so code that toggles an item must update isGroupSelected itself. Prices and
 * quantities stay as strings, with no parsing or arithmetic in this class.
 */
package com.valdaro.shop.app.customBean;

import java.util.ArrayList;

/**
 * Title : 购物车数据的javabean
 */
public class ShoppingCartBean {
    private boolean isEditing;          // 该商家内部是否正在编辑
    private boolean isGroupSelected;    // 该商家下所有商品是否都选中了
    private String merchantName;        // 商家名
    private String storeId;        // 商家ID
    /**
     * Null until setGoods is called, since no default list is created.
     */
    private ArrayList<GoodsVO> goods;   // 该商家下商品的List

    /**
     * Returns the stored list itself, so adding or removing through it changes this bean's goods.
     */
    public ArrayList<GoodsVO> getGoods() {
        return goods;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getStoreId() {
        return storeId;
    }


    public boolean isEditing() {
        return isEditing;
    }

    public boolean isGroupSelected() {
        return isGroupSelected;
    }

    /**
     * Keeps the caller's list by reference instead of copying it.
     */
    public void setGoods(ArrayList<GoodsVO> goods) {
        this.goods = goods;
    }

    /**
     * Flips only the merchant flag and leaves every item's own isEditing value unchanged.
     */
    public void setIsEditing(boolean isEditing) {
        this.isEditing = isEditing;
    }

    public void setIsGroupSelected(boolean isGroupSelected) {
        this.isGroupSelected = isGroupSelected;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Title : 商品项的实体类
     *
     */
    public static class GoodsVO {
        /**
         * Boxed Long, so it is null until set, and unboxing a null value into a long throws
         * NullPointerException.
         */
        private Long carItemId;         // 购物车项的ID
        private Long goodsID;         // 商品的ID
        private String goodsName;       // 商品的名字
        private String mkPrice;
        private String id;
        private String img_url;       //图片的地址
        private String price;           // 价格
        private String spec_info;       //规格；
        /**
         * Quantity kept as text, so callers must parse it before any arithmetic.
         */
        private String number;          // 数量
        private boolean isEditing;      // 该商品是否处于编辑状态，默认为false
        private boolean isChildSelected;// 该商品是否选中了，默认为false

        /**
         * Defaults to false until setIsLastTempItem is called.
         */
        private boolean isLastTempItem;

        public Long getCarItemId() {
            return carItemId;
        }

        public Long getGoodsID() {
            return goodsID;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getMkPrice() {
            return mkPrice;
        }


        public String getNumber() {
            return number;
        }

        public String getPrice() {
            return price;
        }

        public String getSpec_info() {
            return spec_info;
        }

        public boolean isChildSelected() {
            return isChildSelected;
        }

        public boolean isEditing() {
            return isEditing;
        }

        public void setCarItemId(Long carItemId) {
            this.carItemId = carItemId;
        }

        public void setGoodsID(Long goodsID) {
            this.goodsID = goodsID;
        }


        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        /**
         * Changes only this item, and the owning merchant's isGroupSelected is not recomputed.
         */
        public void setIsChildSelected(boolean isChildSelected) {
            this.isChildSelected = isChildSelected;
        }

        /**
         * Independent of the merchant-level isEditing, which must be updated separately.
         */
        public void setIsEditing(boolean isEditing) {
            this.isEditing = isEditing;
        }

        public void setIsLastTempItem(boolean lastTempItem) {
            isLastTempItem = lastTempItem;
        }

        public void setMkPrice(String mkPrice) {
            this.mkPrice = mkPrice;
        }

        public void setNumber(String number) {
            this.number = number;
        }


        public void setPrice(String price) {
            this.price = price;
        }


        public void setSpec_info(String spec_info) {
            this.spec_info = spec_info;
        }

    }

}
