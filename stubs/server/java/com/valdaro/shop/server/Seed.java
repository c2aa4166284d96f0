// Part of the stand-in for the app's own server (stubs/server), which the tests and StartApp run on this machine.
package com.valdaro.shop.server;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the app's own server (see ShopServer): the data it starts with. Areas, classes in
 * three levels, stores with their customer-service chat users, goods with specs and stock, floors,
 * adverts, coupons, and three users (password "123456"): 13800000000 with an address, favourites,
 * coupons and past orders, 13800000001 and 13800000002 with nothing yet.
 */
final class Seed {
    private Seed() {
    }

    static final String PASSWORD = "123456";

    static void fill(Shop shop) {
        // province - city - district
        Shop.Area bj = area(shop, null, 11, "北京");
        Shop.Area bjCity = area(shop, bj, 1101, "北京市");
        area(shop, bjCity, 110105, "朝阳区");
        area(shop, bjCity, 110108, "海淀区");
        Shop.Area gd = area(shop, null, 44, "广东省");
        Shop.Area gz = area(shop, gd, 4401, "广州市");
        area(shop, gz, 440106, "天河区");
        Shop.Area sz = area(shop, gd, 4403, "深圳市");
        area(shop, sz, 440305, "南山区");
        Shop.Area hn = area(shop, null, 46, "海南省");
        Shop.Area hk = area(shop, hn, 4601, "海口市");
        area(shop, hk, 460106, "龙华区");

        // classes in three levels
        Shop.Category appliances = category(shop, null, 1, "家用电器");
        Shop.Category big = category(shop, appliances, 11, "大家电");
        Shop.Category tv = category(shop, big, 111, "电视");
        Shop.Category fridge = category(shop, big, 112, "冰箱");
        Shop.Category kitchen = category(shop, appliances, 12, "厨房电器");
        Shop.Category cooker = category(shop, kitchen, 121, "电饭煲");
        Shop.Category clothes = category(shop, null, 2, "服装");
        Shop.Category men = category(shop, clothes, 21, "男装");
        Shop.Category tshirt = category(shop, men, 211, "T恤");
        Shop.Category shirt = category(shop, men, 212, "衬衫");
        Shop.Category women = category(shop, clothes, 22, "女装");
        Shop.Category dress = category(shop, women, 221, "连衣裙");
        Shop.Category food = category(shop, null, 3, "食品");
        Shop.Category snacks = category(shop, food, 31, "零食");
        Shop.Category nuts = category(shop, snacks, 311, "坚果");

        Shop.Store s1 = store(shop, 1, "家电旗舰店", "北京市朝阳区建国路 88 号", 5, 5, 4, "cs_store1");
        Shop.Store s2 = store(shop, 2, "服饰专营店", "广州市天河区体育西路 1 号", 4, 5, 5, "cs_store2");
        Shop.Store s3 = store(shop, 3, "零食小铺", "海口市龙华区滨海大道 2 号", 5, 4, 4, null);

        Shop.Goods g1 = goods(shop, 1, "智能电视", tv, s1, "2999.00", "3599.00", 120, 0);
        spec(g1, "尺寸", "101", "55英寸", "102", "65英寸");
        sku(g1, "101_", "55英寸", "2999.00", 10);
        sku(g1, "102_", "65英寸", "4599.00", 5);
        goods(shop, 2, "双门冰箱", fridge, s1, "1899.00", "2199.00", 45, 8);
        goods(shop, 3, "电饭煲", cooker, s1, "299.00", "359.00", 300, 20);
        Shop.Goods g4 = goods(shop, 4, "纯棉T恤", tshirt, s2, "79.00", "99.00", 800, 0);
        spec(g4, "颜色", "12", "红", "13", "蓝");
        spec(g4, "尺码", "34", "L", "35", "XL");
        sku(g4, "12_34_", "红 L", "79.00", 10);
        sku(g4, "12_35_", "红 XL", "79.00", 0);
        sku(g4, "13_34_", "蓝 L", "79.00", 6);
        sku(g4, "13_35_", "蓝 XL", "85.00", 3);
        goods(shop, 5, "商务衬衫", shirt, s2, "159.00", "199.00", 60, 15);
        Shop.Goods g6 = goods(shop, 6, "碎花连衣裙", dress, s2, "199.00", "259.00", 90, 0);
        spec(g6, "尺码", "36", "S", "37", "M");
        sku(g6, "36_", "S", "199.00", 4);
        sku(g6, "37_", "M", "199.00", 2);
        goods(shop, 7, "每日坚果", nuts, s3, "59.90", "69.90", 1500, 100);
        goods(shop, 8, "夏威夷果", nuts, s3, "39.90", "45.00", 700, 50);

        evaluation(shop, g1, 90001, "用户A", "2017-08-01T10:00:00Z", "画面清晰，送货很快。", "55英寸");
        evaluation(shop, g1, 90002, "用户B", "2017-08-03T12:30:00Z", "性价比高。", "65英寸");
        evaluation(shop, g4, 90001, "用户A", "2017-08-05T09:15:00Z", "面料舒服。", "红 L");

        floor(shop, 1, "1F 家用电器", appliances);
        floor(shop, 2, "2F 服装", clothes);

        advert(shop, 1, "images/ad1.png", "pages/ad/1.html", "#FF8800");
        advert(shop, 2, "images/ad2.png", "pages/ad/2.html", "#3366CC");

        Shop.Coupon all = coupon(shop, 2548, "全场通用券", "ALL", null, 20, 200, "2017-07-11", "2099-12-31", 100);
        Shop.Coupon c1 = coupon(shop, 2549, "家电满减券", "STORE", s1, 100, 1000, "2017-09-11", "2099-12-31", 50);
        coupon(shop, 2560, "服饰店铺券", "STORE", s2, 30, 150, "2017-09-19", "2099-12-31", 3);
        Shop.Coupon old = coupon(shop, 2561, "零食小铺券", "STORE", s3, 10, 50, "2017-07-11", "2017-09-11", 10);

        Shop.User u = user(shop, 1, "13800000000");
        u.trueName = "张三";
        u.sex = "M";
        u.birthday = "1990-03-05";
        u.qq = "10001";
        u.area = shop.areas.get(110105L);
        u.address = "北京市朝阳区建国路 1 号";
        Shop.Address a = new Shop.Address();
        a.id = 12;
        a.area = shop.areas.get(110105L);
        a.details = "建国路 1 号";
        a.mobile = "13800000000";
        a.recipient = "张三";
        a.zip = "100020";
        a.defFlag = true;
        u.addresses.add(a);
        u.favoriteGoods.add(1L);
        u.favoriteStores.add(2L);
        shop.giveCoupon(u, all);
        shop.giveCoupon(u, c1).used = true;
        shop.giveCoupon(u, old);
        pastOrder(shop, u, a, shop.goods.get(5L), 1, "pendingReceive", "2017-09-01T08:00:00Z");
        pastOrder(shop, u, a, shop.goods.get(7L), 2, "pendingReceive", "2017-09-02T08:00:00Z");
        pastOrder(shop, u, a, shop.goods.get(2L), 1, "pendingEvaluation", "2017-08-20T08:00:00Z");
        pastOrder(shop, u, a, shop.goods.get(8L), 3, "completed", "2017-08-10T08:00:00Z");
        user(shop, 2, "13800000001");
        user(shop, 3, "13800000002");
    }

    private static Shop.Area area(Shop shop, Shop.Area parent, long id, String name) {
        Shop.Area a = new Shop.Area();
        a.id = id;
        a.name = name;
        a.parent = parent;
        if (parent == null) {
            shop.provinces.add(a);
        } else {
            parent.children.add(a);
        }
        shop.areas.put(id, a);
        return a;
    }

    private static Shop.Category category(Shop shop, Shop.Category parent, long id, String name) {
        Shop.Category c = new Shop.Category();
        c.id = id;
        c.name = name;
        c.parent = parent;
        c.goodsTypeId = parent == null ? id : parent.goodsTypeId;
        c.recommend = parent == null;
        if (parent == null) {
            shop.topCategories.add(c);
        } else {
            parent.children.add(c);
        }
        shop.categories.put(id, c);
        return c;
    }

    private static Shop.Store store(Shop shop, long id, String name, String address, int description,
                                    int service, int ship, String serviceUser) {
        Shop.Store s = new Shop.Store();
        s.id = id;
        s.name = name;
        s.logo = "images/store" + id + ".png";
        s.address = address;
        s.descriptionScore = description;
        s.serviceScore = service;
        s.shipScore = ship;
        if (serviceUser != null) {
            s.serviceUsers.add(serviceUser);
        }
        shop.stores.put(id, s);
        return s;
    }

    private static Shop.Goods goods(Shop shop, long id, String name, Shop.Category category, Shop.Store store,
                                    String price, String originalPrice, long sales, int stock) {
        Shop.Goods g = new Shop.Goods();
        g.id = id;
        g.name = name;
        g.category = category;
        g.store = store;
        g.price = new BigDecimal(price);
        g.originalPrice = new BigDecimal(originalPrice);
        g.sales = sales;
        g.stock = stock;
        g.image = "images/goods" + id + ".png";
        g.photos.add("images/goods" + id + ".png");
        g.photos.add("images/goods" + id + "-2.png");
        shop.goods.put(id, g);
        return g;
    }

    private static void spec(Shop.Goods g, String name, String... idValue) {
        Shop.Spec s = new Shop.Spec();
        s.name = name;
        for (int i = 0; i + 1 < idValue.length; i += 2) {
            s.properties.put(idValue[i], idValue[i + 1]);
        }
        g.specs.add(s);
    }

    private static void sku(Shop.Goods g, String ids, String info, String price, int stock) {
        Shop.Sku s = new Shop.Sku();
        s.propertyIds = ids;
        s.info = info;
        s.price = new BigDecimal(price);
        s.stock = stock;
        g.skus.put(ids, s);
    }

    private static void evaluation(Shop shop, Shop.Goods g, long userId, String userName, String time,
                                   String info, String spec) {
        Shop.Evaluation e = new Shop.Evaluation();
        e.goods = g;
        e.userId = userId;
        e.userName = userName;
        e.userImage = "images/user" + userId + ".png";
        e.time = date(time);
        e.info = info;
        e.spec = spec;
        shop.evaluations.add(e);
    }

    private static void floor(Shop shop, long id, String name, Shop.Category category) {
        Shop.Floor f = new Shop.Floor();
        f.id = id;
        f.name = name;
        f.category = category;
        shop.floors.add(f);
    }

    private static void advert(Shop shop, long id, String image, String url, String bgColor) {
        Shop.Advert a = new Shop.Advert();
        a.id = id;
        a.apNo = "123456";
        a.image = image;
        a.url = url;
        a.bgColor = bgColor;
        shop.adverts.add(a);
    }

    private static Shop.Coupon coupon(Shop shop, long id, String name, String type, Shop.Store store, long amount,
                                      int orderAmount, String begin, String end, int count) {
        Shop.Coupon c = new Shop.Coupon();
        c.id = id;
        c.name = name;
        c.type = type;
        c.store = store;
        c.amount = amount;
        c.orderAmount = orderAmount;
        c.beginTime = begin;
        c.endTime = end;
        c.count = count;
        c.image = store == null ? "images/coupon.png" : store.logo;
        shop.coupons.put(id, c);
        return c;
    }

    private static Shop.User user(Shop shop, long id, String mobile) {
        Shop.User u = new Shop.User();
        u.id = id;
        u.userName = mobile;
        u.password = PASSWORD;
        u.telephone = mobile;
        shop.users.put(mobile, u);
        return u;
    }

    private static void pastOrder(Shop shop, Shop.User u, Shop.Address a, Shop.Goods g, int count, String status,
                                  String time) {
        Shop.Order o = new Shop.Order();
        o.id = shop.nextId();
        o.user = u;
        o.store = g.store;
        o.status = status;
        o.addTime = date(time);
        o.number = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(o.addTime) + o.id;
        o.address = a.copy();
        Shop.OrderLine l = new Shop.OrderLine();
        l.id = shop.nextId();
        l.goods = g;
        l.propertyIds = "";
        l.specInfo = "";
        l.price = g.price;
        l.count = count;
        o.lines.add(l);
        o.payTime = new Date(o.addTime.getTime() + 10 * 60 * 1000L);
        o.shipTime = new Date(o.addTime.getTime() + 24 * 60 * 60 * 1000L);
        o.shipCode = "SF" + o.id;
        if (!"pendingReceive".equals(status)) {
            o.receiveTime = new Date(o.addTime.getTime() + 3 * 24 * 60 * 60 * 1000L);
        }
        shop.orders.put(o.id, o);
    }

    static Date date(String iso) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(iso);
        } catch (ParseException e) {
            throw new IllegalArgumentException(iso, e);
        }
    }
}
