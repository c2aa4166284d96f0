/*
 * Describes a coupon by id, name, type, amount, start and end time, count, order amount and image,
 * plus a flag that marks it as claimed. Three static strings hold JSON arrays of coupon objects
 * for the pending, used and outdated lists. getCouponS and setCouponS read and write the first of
 * these static strings through an instance. A write through any instance therefore changes what
 * every instance, and every direct reader of couponPendingUse, sees.
 */
package com.valdaro.shop.app.customBean;

public class CouponBean {
    /**
     * A JSON array of seven coupon objects; its keys (couponAmount, couponBeginTime,
     * couponEndTime, couponCount, couponOrderAmount) differ from this class's field names (amount,
     * beginTime, endTime, count, orderAmount).
     */
    public static String couponPendingUse = "[{\"id\":2548,\"name\":\"商城全品类通用卷\",\"type\":\"STORE_CLASS2\",\"couponAmount\":20,\"couponBeginTime\":\"2017-07-11\",\"couponEndTime\":\"2017-09-11\",\"couponCount\":6,\"couponOrderAmount\":500,\"imgUrl\":\"https://i1.cdn.example/resources/style/common/images/store.jpg\"},{\"id\":2549,\"name\":\"商城全品类通用卷\",\"type\":\"STORE_CLASS\",\"couponAmount\":50,\"couponBeginTime\":\"2017-09-11\",\"couponEndTime\":\"2017-10-11\",\"couponCount\":5,\"couponOrderAmount\":600,\"imgUrl\":\"https://i1.cdn.example/resources/style/common/images/store.jpg\"},{\"id\":2560,\"name\":\"示例官方旗舰店\",\"type\":\"STORE_CLASS\",\"couponAmount\":80,\"couponBeginTime\":\"2017-09-19\",\"couponEndTime\":\"2017-11-11\",\"couponCount\":3,\"couponOrderAmount\":900,\"imgUrl\":\"https://i2.cdn.example/store_logo/e2a87320-a059-4763-aa4b-f016cb807d3b.jpg\"},{\"id\":2548,\"name\":\"商城全品类通用卷\",\"type\":\"STORE_CLASS2\",\"couponAmount\":20,\"couponBeginTime\":\"2017-07-11\",\"couponEndTime\":\"2017-09-11\",\"couponCount\":6,\"couponOrderAmount\":500,\"imgUrl\":\"https://i1.cdn.example/resources/style/common/images/store.jpg\"},{\"id\":2548,\"name\":\"商城全品类通用卷\",\"type\":\"STORE_CLASS2\",\"couponAmount\":20,\"couponBeginTime\":\"2017-07-11\",\"couponEndTime\":\"2017-09-11\",\"couponCount\":6,\"couponOrderAmount\":500,\"imgUrl\":\"https://i1.cdn.example/resources/style/common/images/store.jpg\"},{\"id\":2548,\"name\":\"商城全品类通用卷\",\"type\":\"STORE_CLASS2\",\"couponAmount\":20,\"couponBeginTime\":\"2017-07-11\",\"couponEndTime\":\"2017-09-11\",\"couponCount\":6,\"couponOrderAmount\":500,\"imgUrl\":\"https://i1.cdn.example/resources/style/common/images/store.jpg\"},{\"id\":2548,\"name\":\"商城全品类通用卷\",\"type\":\"STORE_CLASS2\",\"couponAmount\":20,\"couponBeginTime\":\"2017-07-11\",\"couponEndTime\":\"2017-09-11\",\"couponCount\":6,\"couponOrderAmount\":500,\"imgUrl\":\"https://i1.cdn.example/resources/style/common/images/store.jpg\"}]";
    /**
     * Same object shape as couponPendingUse, with two entries.
     */
    public static String couponUsed = "[{\"id\":2548,\"name\":\"商城全品类通用卷\",\"type\":\"STORE_CLASS2\",\"couponAmount\":30,\"couponBeginTime\":\"2017-07-11\",\"couponEndTime\":\"2017-09-11\",\"couponCount\":6,\"couponOrderAmount\":500,\"imgUrl\":\"https://i2.cdn.example/store_logo/e2a87320-a059-4763-aa4b-f016cb807d3b.jpg\"},{\"id\":2549,\"name\":\"商城全品类通用卷\",\"type\":\"STORE_CLASS\",\"couponAmount\":50,\"couponBeginTime\":\"2017-09-11\",\"couponEndTime\":\"2017-10-11\",\"couponCount\":5,\"couponOrderAmount\":600,\"imgUrl\":\"https://i2.cdn.example/store_logo/e2a87320-a059-4763-aa4b-f016cb807d3b.jpg\"}]";
    /**
     * Same object shape, with three entries.
     */
    public static String couponOutdated = "[{\"id\":2548,\"name\":\"商城全品类通用卷\",\"type\":\"STORE_CLASS2\",\"couponAmount\":40,\"couponBeginTime\":\"2017-07-11\",\"couponEndTime\":\"2017-09-11\",\"couponCount\":6,\"couponOrderAmount\":500,\"imgUrl\":\"https://i2.cdn.example/store_logo/e2a87320-a059-4763-aa4b-f016cb807d3b.jpg\"},{\"id\":2549,\"name\":\"商城全品类通用卷\",\"type\":\"STORE_CLASS\",\"couponAmount\":50,\"couponBeginTime\":\"2017-09-11\",\"couponEndTime\":\"2017-10-11\",\"couponCount\":5,\"couponOrderAmount\":600,\"imgUrl\":\"https://i1.cdn.example/resources/style/common/images/store.jpg\"},{\"id\":2560,\"name\":\"示例官方旗舰店\",\"type\":\"STORE_CLASS\",\"couponAmount\":80,\"couponBeginTime\":\"2017-09-19\",\"couponEndTime\":\"2017-11-11\",\"couponCount\":3,\"couponOrderAmount\":900,\"imgUrl\":\"https://i1.cdn.example/resources/style/common/images/store.jpg\"}]";
    private Long id;
    private String name;
    private String type;
    /**
     * A boxed Long that is null until set, while count and orderAmount are ints that default to 0.
     */
    private Long amount;
    /**
     * Begin and end times are kept as text; nothing here parses or compares them.
     */
    private String beginTime;
    private String endTime;
    private int count;
    private int orderAmount;
    private String imgUrl;

    /**
     * Starts false and changes only through setAlreadyGet.
     */
    private boolean alreadyGet=false;

    public Long getAmount() {
        return amount;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public int getCount() {
        return count;
    }

    /**
     * Ignores this instance's fields and returns the shared static couponPendingUse.
     */
    public String getCouponS() {
        return couponPendingUse;
    }

    public String getEndTime() {
        return endTime;
    }

    public Long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public String getType() {
        return type;
    }

    public boolean isAlreadyGet() {
        return alreadyGet;
    }

    public void setAlreadyGet(boolean alreadyGet) {
        this.alreadyGet = alreadyGet;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Writes the static field, not an instance field, so the new text replaces couponPendingUse
     * for the whole class; passing null leaves that static field null.
     */
    public void setCouponS(String coupons) {
        CouponBean.couponPendingUse = coupons;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setType(String type) {
        this.type = type;
    }
}
