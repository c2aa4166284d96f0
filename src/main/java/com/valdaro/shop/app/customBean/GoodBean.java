/*
 * Describes a product by id, name, image, store, a price text, a quantity text and a stock count,
 * plus three UI flags for selection, editing and whether it is the last item.
 */
package com.valdaro.shop.app.customBean;

public class GoodBean {

    private Long id;
    private String img_url;
    private String name;
    private StoreBean store;
    /**
     * Kept as text, like number.
     */
    private String mkPrice;
    /**
     * A String that starts as "1", so a new bean reports a quantity of one before anything is set.
     */
    private String number ="1";
    private int inventory;//库存

    //判断是否被选中
    private boolean isChildSelected;


    /**
     * The boolean getters and setters follow the is/set pattern, so the bean properties are named
     * childSelected, editing and lastTempItem rather than after the fields.
     */
    public boolean isChildSelected() {
        return isChildSelected;
    }

    public boolean isEditing() {
        return isEditing;
    }

    /**
     * Declared after its getter, which Java allows because field order inside a class does not
     * limit visibility; it starts false.
     */
    private boolean isEditing;

    public Long getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getName() {
        return name;
    }

    public StoreBean getStore() {
        return store;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    public String getMkPrice() {
        return mkPrice;
    }

    public void setMkPrice(String mkPrice) {
        this.mkPrice = mkPrice;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    public void setChildSelected(boolean childSelected) {
        isChildSelected = childSelected;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    //判断是否是最后一个元素
    private boolean isLastTempItem;

    public boolean isLastTempItem() {
        return isLastTempItem;
    }

    public void setLastTempItem(boolean lastTempItem) {
        isLastTempItem = lastTempItem;
    }


}
