// Part of the stand-in for the app's own server (stubs/server), which the tests and StartApp run on this machine.
package com.valdaro.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the app's own server (see ShopServer): the shop itself, kept in memory. Every reply
 * is computed here from the request and this state; Seed fills it at start. All methods run under
 * the lock ShopServer holds for each request.
 */
final class Shop {

    /** A failed request: HTTP status and the message shown to the user. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String field;

        ApiError(int status, String field, String message) {
            super(message);
            this.status = status;
            this.field = field;
        }
    }

    static final class Area {
        long id;
        String name;
        Area parent;
        final List<Area> children = new ArrayList<>();
    }

    static final class Category {
        long id;
        String name;
        Category parent;
        long goodsTypeId;
        boolean recommend;
        final List<Category> children = new ArrayList<>();
    }

    static final class Store {
        long id;
        String name;
        String logo;
        String address;
        int descriptionScore;
        int serviceScore;
        int shipScore;
        final List<String> serviceUsers = new ArrayList<>();
    }

    static final class Spec {
        String name;
        final Map<String, String> properties = new LinkedHashMap<>(); // id -> value
    }

    static final class Sku {
        String propertyIds; // e.g. "12_34_"
        String info;        // e.g. "红 L"
        BigDecimal price;
        int stock;
    }

    static final class Goods {
        long id;
        String name;
        Category category;
        Store store;
        BigDecimal price;
        BigDecimal originalPrice;
        long sales;
        String image;
        long clicks;
        int stock; // goods without specs
        final List<String> photos = new ArrayList<>();
        final List<Spec> specs = new ArrayList<>();
        final Map<String, Sku> skus = new LinkedHashMap<>();

        int inventory() {
            if (skus.isEmpty()) {
                return stock;
            }
            int n = 0;
            for (Sku s : skus.values()) {
                n += s.stock;
            }
            return n;
        }
    }

    static final class Evaluation {
        Goods goods;
        long userId;
        String userName;
        String userImage;
        Date time;
        String info;
        String spec;
    }

    static final class Floor {
        long id;
        String name;
        Category category;
    }

    static final class Advert {
        long id;
        String apNo;
        String image;
        String url;
        String bgColor;
    }

    static final class Coupon {
        long id;
        String name;
        String type;
        Store store; // null: usable in every store
        long amount;
        String beginTime;
        String endTime;
        int count;
        int orderAmount;
        String image;
    }

    static final class MyCoupon {
        long id;
        String sn;
        Coupon coupon;
        boolean used;
    }

    static final class Address {
        long id;
        Area area;
        String details;
        String mobile;
        String recipient;
        String zip;
        boolean defFlag;

        Address copy() {
            Address a = new Address();
            a.id = id;
            a.area = area;
            a.details = details;
            a.mobile = mobile;
            a.recipient = recipient;
            a.zip = zip;
            a.defFlag = defFlag;
            return a;
        }
    }

    static final class CartLine {
        long id;
        Goods goods;
        String propertyIds; // "" for goods without specs
        int count;
        long added; // when an add last created or added to this line
    }

    static final class OrderLine {
        long id;
        long cartLineId;
        Goods goods;
        String propertyIds;
        String specInfo;
        BigDecimal price;
        int count;
    }

    static final class Order {
        long id;
        String number;
        User user;
        Store store;
        String status; // null while the order is temporary
        final List<OrderLine> lines = new ArrayList<>();
        Address address;
        MyCoupon coupon;
        BigDecimal discount = BigDecimal.ZERO;
        Date addTime;
        Date payTime;
        Date shipTime;
        Date receiveTime;
        String shipCode;

        BigDecimal goodsTotal() {
            BigDecimal t = BigDecimal.ZERO;
            for (OrderLine l : lines) {
                t = t.add(l.price.multiply(BigDecimal.valueOf(l.count)));
            }
            return t;
        }

        BigDecimal total() {
            return goodsTotal().subtract(discount).max(BigDecimal.ZERO);
        }
    }

    static final class User {
        long id;
        String userName;
        String password;
        String telephone;
        String qq;
        String trueName;
        String address;
        String sex;
        String birthday;
        Area area;
        String image;
        final Set<Long> favoriteGoods = new LinkedHashSet<>();
        final Set<Long> favoriteStores = new LinkedHashSet<>();
        final List<Address> addresses = new ArrayList<>();
        final List<CartLine> cart = new ArrayList<>();
        final List<MyCoupon> coupons = new ArrayList<>();
    }

    static final class Sms {
        long id;
        String mobile;
        String code;
        long time;
        boolean used;
    }

    static final class Session {
        User user;
        long expires;
    }

    static final long SMS_INTERVAL_MS = 60 * 1000L;
    static final long SMS_VALID_MS = 10 * 60 * 1000L;
    static final long TOKEN_VALID_MS = 2 * 60 * 60 * 1000L;

    final Map<Long, Area> areas = new LinkedHashMap<>();
    final List<Area> provinces = new ArrayList<>();
    final Map<Long, Category> categories = new LinkedHashMap<>();
    final List<Category> topCategories = new ArrayList<>();
    final Map<Long, Store> stores = new LinkedHashMap<>();
    final Map<Long, Goods> goods = new LinkedHashMap<>();
    final List<Evaluation> evaluations = new ArrayList<>();
    final List<Floor> floors = new ArrayList<>();
    final List<Advert> adverts = new ArrayList<>();
    final Map<Long, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final List<Sms> sms = new ArrayList<>();
    final Map<String, String> qrSessions = new HashMap<>(); // sid -> confirming user, "" while waiting
    final Map<String, byte[]> uploads = new HashMap<>();
    final String minVersion = "1.0";
    final String latestVersion = "1.0";

    private final SecureRandom random = new SecureRandom();
    private long nextId = 10000;
    private long cartAdds;
    private String base = "/";

    long nextId() {
        return ++nextId;
    }

    void setBase(String base) {
        this.base = base;
    }

    /** A path on this server ("images/a.png") as the absolute URL the app loads. */
    String url(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return base + path;
    }

    static ApiError error(int status, String message) {
        return new ApiError(status, null, message);
    }

    static ApiError invalid(String field, String message) {
        return new ApiError(422, field, message);
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String iso(Date d) {
        if (d == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    // ---------------------------------------------------------------- accounts

    User userByName(String userName) {
        return userName == null ? null : users.get(userName);
    }

    User checkPassword(String userName, String password) {
        User u = userByName(userName);
        return u != null && u.password.equals(password) ? u : null;
    }

    String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Session s = new Session();
        s.user = u;
        s.expires = System.currentTimeMillis() + TOKEN_VALID_MS;
        sessions.put(token, s);
        return token;
    }

    /** The user a Bearer token belongs to, or null when it is unknown or expired. */
    User userByToken(String token) {
        Session s = sessions.get(token);
        if (s == null) {
            return null;
        }
        if (s.expires < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return s.user;
    }

    static void checkMobile(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw invalid("mobile", "手机号格式不正确");
        }
    }

    static void checkPasswordRule(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw invalid("password", "密码长度应为6-20位");
        }
    }

    Sms sendSms(String mobile, boolean registeredOnly) {
        checkMobile(mobile);
        if (registeredOnly && userByName(mobile) == null) {
            throw error(404, "该手机号尚未注册");
        }
        long now = System.currentTimeMillis();
        Sms last = lastSms(mobile);
        if (last != null && now - last.time < SMS_INTERVAL_MS) {
            throw error(429, "验证码发送过于频繁，请稍后再试");
        }
        Sms s = new Sms();
        s.id = nextId();
        s.mobile = mobile;
        s.code = String.format("%06d", random.nextInt(1000000));
        s.time = now;
        sms.add(s);
        return s;
    }

    Sms lastSms(String mobile) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (sms.get(i).mobile.equals(mobile)) {
                return sms.get(i);
            }
        }
        return null;
    }

    /** Checks a typed code against the last one sent to the phone and uses it up. */
    private void useSms(String mobile, String code, Long smsId) {
        Sms s = lastSms(mobile);
        if (s == null || s.used || code == null || !s.code.equals(code.trim())
                || (smsId != null && smsId != s.id)) {
            throw new ApiError(404, "verifyCode", "验证码错误");
        }
        if (System.currentTimeMillis() - s.time > SMS_VALID_MS) {
            throw invalid("verifyCode", "验证码已过期，请重新获取");
        }
        s.used = true;
    }

    void register(JsonObject body) {
        if (body == null) {
            throw new ApiError(400, null, "请求内容不正确");
        }
        String mobile = Json.str(body, "mobile");
        String password = Json.str(body, "password");
        if (mobile == null || password == null) {
            throw new ApiError(400, null, "请填写手机号和密码");
        }
        if (userByName(mobile) != null) {
            throw new ApiError(400, "mobile", "该手机号已注册");
        }
        checkMobile(mobile);
        checkPasswordRule(password);
        useSms(mobile, Json.str(body, "verifyCode"), null);
        User u = new User();
        u.id = nextId();
        u.userName = mobile;
        u.password = password;
        u.telephone = mobile;
        users.put(mobile, u);
        ChatAccounts.create(mobile, password);
    }

    void resetPassword(JsonObject body) {
        String mobile = Json.str(body, "mobile");
        String password = Json.str(body, "password");
        User u = userByName(mobile);
        if (u == null) {
            throw error(404, "该手机号尚未注册");
        }
        checkPasswordRule(password);
        useSms(mobile, Json.str(body, "verifyCode"), Json.num(body, "id"));
        u.password = password;
    }

    void changePassword(User u, JsonObject body) {
        String oldPassword = Json.str(body, "oldPassword");
        String newPassword = Json.str(body, "newPassword");
        if (oldPassword == null || !oldPassword.equals(u.password)) {
            throw invalid("oldPassword", "原密码错误");
        }
        checkPasswordRule(newPassword);
        u.password = newPassword;
    }

    JsonObject profile(User u) {
        return Json.obj("userName", u.userName,
                "image", u.image == null ? null : Json.obj("url", url(u.image)),
                "telephone", u.telephone, "qq", u.qq, "trueName", u.trueName, "address", u.address,
                "sex", u.sex, "birthday", u.birthday, "area", areaChain(u.area));
    }

    void patchProfile(User u, JsonObject body) {
        if (body == null) {
            throw invalid(null, "请求内容不正确");
        }
        if (body.has("sex")) {
            String sex = Json.str(body, "sex");
            if (!"M".equals(sex) && !"F".equals(sex)) {
                throw invalid("sex", "性别只能是 M 或 F");
            }
            u.sex = sex;
        }
        if (body.has("birthday")) {
            String b = Json.str(body, "birthday");
            if (b == null || !b.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                throw invalid("birthday", "生日格式不正确");
            }
            u.birthday = b.substring(0, 10);
        }
        if (body.has("area")) {
            u.area = area(Json.num(Json.child(body, "area"), "id"));
        }
        if (body.has("telephone")) {
            u.telephone = Json.str(body, "telephone");
        }
        if (body.has("qq")) {
            u.qq = Json.str(body, "qq");
        }
        if (body.has("trueName")) {
            u.trueName = Json.str(body, "trueName");
        }
        if (body.has("address")) {
            u.address = Json.str(body, "address");
        }
    }

    void setAvatar(User u, byte[] jpeg) {
        if (jpeg == null || jpeg.length == 0) {
            throw invalid("avatar", "请选择头像图片");
        }
        String path = "images/avatar/" + u.id + "-" + nextId() + ".jpg";
        uploads.put(path, jpeg);
        u.image = path;
    }

    // ---------------------------------------------------------------- areas

    Area area(Long id) {
        Area a = id == null ? null : areas.get(id);
        if (a == null) {
            throw invalid("area", "请选择所在地区");
        }
        return a;
    }

    JsonObject areaChain(Area a) {
        if (a == null) {
            return null;
        }
        return Json.obj("id", a.id, "name", a.name, "parent", areaChain(a.parent));
    }

    JsonObject areaTree(Area a) {
        List<JsonElement> children = new ArrayList<>();
        for (Area c : a.children) {
            children.add(areaTree(c));
        }
        return Json.obj("id", a.id, "name", a.name, "childAreas", Json.arr(children));
    }

    JsonArray areaTree() {
        List<JsonElement> list = new ArrayList<>();
        for (Area p : provinces) {
            list.add(areaTree(p));
        }
        return Json.arr(list);
    }

    // ---------------------------------------------------------------- catalogue

    JsonArray adverts(String apNo) {
        List<JsonElement> list = new ArrayList<>();
        for (Advert a : adverts) {
            if (apNo == null || apNo.equals(a.apNo)) {
                list.add(Json.obj("id", a.id, "img_url", url(a.image), "url", url(a.url),
                        "bg_color", a.bgColor));
            }
        }
        return Json.arr(list);
    }

    JsonArray floors() {
        List<JsonElement> list = new ArrayList<>();
        for (Floor f : floors) {
            list.add(Json.obj("id", f.id, "name", f.name, "goods_class_id", f.category.id));
        }
        return Json.arr(list);
    }

    Floor floor(long id) {
        for (Floor f : floors) {
            if (f.id == id) {
                return f;
            }
        }
        throw error(404, "楼层不存在");
    }

    JsonObject category(Category c) {
        List<JsonElement> children = new ArrayList<>();
        for (Category child : c.children) {
            children.add(category(child));
        }
        return Json.obj("id", c.id, "name", c.name, "parent_id", c.parent == null ? null : c.parent.id,
                "goodsType_id", c.goodsTypeId, "recommend", c.recommend, "childClasses", Json.arr(children));
    }

    JsonArray categories() {
        List<JsonElement> list = new ArrayList<>();
        for (Category c : topCategories) {
            list.add(category(c));
        }
        return Json.arr(list);
    }

    Category categoryById(long id) {
        Category c = categories.get(id);
        if (c == null) {
            throw error(404, "分类不存在");
        }
        return c;
    }

    static boolean within(Category c, Category ancestor) {
        for (Category x = c; x != null; x = x.parent) {
            if (x == ancestor) {
                return true;
            }
        }
        return false;
    }

    JsonArray goodsOfCategory(Category c) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : goods.values()) {
            if (within(g.category, c)) {
                list.add(g);
            }
        }
        return goodsList(list);
    }

    JsonArray search(String name) {
        String key = name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
        List<Goods> list = new ArrayList<>();
        for (Goods g : goods.values()) {
            if (g.name.toLowerCase(Locale.ROOT).contains(key)
                    || g.category.name.toLowerCase(Locale.ROOT).contains(key)) {
                list.add(g);
            }
        }
        return goodsList(list);
    }

    Goods goodsById(Long id) {
        Goods g = id == null ? null : goods.get(id);
        if (g == null) {
            throw error(404, "商品不存在");
        }
        return g;
    }

    Store storeById(long id) {
        Store s = stores.get(id);
        if (s == null) {
            throw error(404, "店铺不存在");
        }
        return s;
    }

    JsonObject store(Store s) {
        int goodsCount = 0;
        for (Goods g : goods.values()) {
            if (g.store == s) {
                goodsCount++;
            }
        }
        int favoriteCount = 0;
        for (User u : users.values()) {
            if (u.favoriteStores.contains(s.id)) {
                favoriteCount++;
            }
        }
        return Json.obj("id", s.id, "logo", Json.obj("url", url(s.logo)), "name", s.name, "address", s.address,
                "description_evaluate", s.descriptionScore, "service_evaluate", s.serviceScore,
                "ship_evaluate", s.shipScore, "goodsCount", goodsCount, "favoriteCount", favoriteCount);
    }

    JsonObject goods(Goods g) {
        return Json.obj("id", g.id, "price", g.price, "originalPrice", g.originalPrice, "sales", g.sales,
                "name", g.name, "img_url", url(g.image), "inventory", g.inventory(), "store", store(g.store));
    }

    JsonArray goodsList(List<Goods> list) {
        List<JsonElement> out = new ArrayList<>();
        for (Goods g : list) {
            out.add(goods(g));
        }
        return Json.arr(out);
    }

    JsonObject details(Goods g) {
        g.clicks++;
        JsonObject o = goods(g);
        o.addProperty("mobile_details_url", url("pages/goods/" + g.id + ".html"));
        o.addProperty("clicks", g.clicks);
        List<JsonElement> photos = new ArrayList<>();
        for (String p : g.photos) {
            photos.add(Json.obj("url", url(p)));
        }
        o.add("photos", Json.arr(photos));
        List<JsonElement> specs = new ArrayList<>();
        for (Spec s : g.specs) {
            List<JsonElement> props = new ArrayList<>();
            for (Map.Entry<String, String> p : s.properties.entrySet()) {
                props.add(Json.obj("id", p.getKey(), "value", p.getValue()));
            }
            specs.add(Json.obj("name", s.name, "properties", Json.arr(props)));
        }
        o.add("specs", Json.arr(specs));
        List<JsonElement> skus = new ArrayList<>();
        for (Sku s : g.skus.values()) {
            skus.add(Json.obj("spec_property_ids", s.propertyIds, "price", money(s.price), "count", s.stock));
        }
        o.add("inventoryDetails", Json.arr(skus));
        return o;
    }

    JsonArray evaluations(Goods g) {
        List<JsonElement> list = new ArrayList<>();
        for (Evaluation e : evaluations) {
            if (e.goods == g) {
                list.add(Json.obj("evaluate_user_id", e.userId,
                        "evaluate_user_image", Json.obj("url", url(e.userImage)),
                        "evaluate_time", iso(e.time), "evaluate_user_name", e.userName,
                        "evaluate_info", e.info, "goods_spec", e.spec));
            }
        }
        return Json.arr(list);
    }

    JsonArray serviceUsers(Store s) {
        List<JsonElement> list = new ArrayList<>();
        for (String name : s.serviceUsers) {
            list.add(Json.obj("userName", name));
        }
        return Json.arr(list);
    }

    // ---------------------------------------------------------------- favourites

    boolean isFavorite(User u, long goodsId) {
        goodsById(goodsId);
        return u.favoriteGoods.contains(goodsId);
    }

    void addFavorite(User u, Long goodsId) {
        goodsById(goodsId);
        if (!u.favoriteGoods.add(goodsId)) {
            throw error(409, "已收藏该商品");
        }
    }

    void removeFavorite(User u, Long goodsId) {
        goodsById(goodsId);
        if (!u.favoriteGoods.remove(goodsId)) {
            throw error(404, "未收藏该商品");
        }
    }

    JsonArray favoriteGoods(User u) {
        List<Goods> list = new ArrayList<>();
        for (Long id : u.favoriteGoods) {
            list.add(goods.get(id));
        }
        return goodsList(list);
    }

    JsonArray favoriteStores(User u) {
        List<JsonElement> list = new ArrayList<>();
        for (Long id : u.favoriteStores) {
            list.add(store(stores.get(id)));
        }
        return Json.arr(list);
    }

    // ---------------------------------------------------------------- addresses

    JsonObject address(Address a) {
        return Json.obj("id", a.id, "area", areaChain(a.area), "details", a.details, "mobile", a.mobile,
                "recipient", a.recipient, "zip", a.zip, "defFlag", a.defFlag);
    }

    JsonArray addresses(User u) {
        List<JsonElement> list = new ArrayList<>();
        for (Address a : u.addresses) {
            list.add(address(a));
        }
        return Json.arr(list);
    }

    Address addressById(User u, Long id) {
        for (Address a : u.addresses) {
            if (id != null && a.id == id) {
                return a;
            }
        }
        throw error(404, "收货地址不存在");
    }

    private void fillAddress(User u, Address a, JsonObject body, boolean all) {
        if (all || body.has("area")) {
            a.area = area(Json.num(Json.child(body, "area"), "id"));
        }
        if (all || body.has("recipient")) {
            a.recipient = required(body, "recipient", "请填写收货人");
        }
        if (all || body.has("mobile")) {
            a.mobile = required(body, "mobile", "请填写手机号");
        }
        if (all || body.has("details")) {
            a.details = required(body, "details", "请填写详细地址");
        }
        if (all || body.has("zip")) {
            a.zip = Json.str(body, "zip");
        }
        if (body.has("defFlag")) {
            a.defFlag = "true".equals(Json.str(body, "defFlag"));
        }
        if (a.defFlag) {
            for (Address other : u.addresses) {
                if (other != a) {
                    other.defFlag = false;
                }
            }
        }
    }

    private static String required(JsonObject body, String field, String message) {
        String v = Json.str(body, field);
        if (v == null || v.trim().isEmpty()) {
            throw invalid(field, message);
        }
        return v;
    }

    Address addAddress(User u, JsonObject body) {
        if (body == null) {
            throw invalid(null, "请求内容不正确");
        }
        Address a = new Address();
        a.id = nextId();
        fillAddress(u, a, body, true);
        if (u.addresses.isEmpty()) {
            a.defFlag = true;
        }
        u.addresses.add(a);
        return a;
    }

    void patchAddress(User u, Long id, JsonObject body) {
        Address a = addressById(u, id);
        if (body == null) {
            throw invalid(null, "请求内容不正确");
        }
        fillAddress(u, a, body, false);
    }

    void deleteAddress(User u, Long id) {
        u.addresses.remove(addressById(u, id));
    }

    // ---------------------------------------------------------------- cart

    int stockOf(Goods g, String propertyIds) {
        return g.skus.isEmpty() ? g.stock : g.skus.get(propertyIds).stock;
    }

    BigDecimal priceOf(Goods g, String propertyIds) {
        return g.skus.isEmpty() ? g.price : g.skus.get(propertyIds).price;
    }

    String specInfoOf(Goods g, String propertyIds) {
        return g.skus.isEmpty() ? "" : g.skus.get(propertyIds).info;
    }

    CartLine addToCart(User u, JsonObject body) {
        Goods g = goodsById(Json.num(Json.child(body, "goods"), "id"));
        String ids = Json.str(body, "spec_info_id");
        ids = ids == null ? "" : ids;
        if (g.skus.isEmpty() ? !ids.isEmpty() : !g.skus.containsKey(ids)) {
            throw invalid("spec_info_id", "请选择商品规格");
        }
        Long count = Json.num(body, "count");
        if (count == null || count < 1) {
            throw invalid("count", "购买数量至少为1");
        }
        CartLine line = null;
        for (CartLine l : u.cart) {
            if (l.goods == g && l.propertyIds.equals(ids)) {
                line = l;
            }
        }
        long total = count + (line == null ? 0 : line.count);
        if (total > stockOf(g, ids)) {
            throw invalid("count", "库存不足");
        }
        if (line == null) {
            line = new CartLine();
            line.id = nextId();
            line.goods = g;
            line.propertyIds = ids;
            u.cart.add(line);
        }
        line.count = (int) total;
        line.added = ++cartAdds;
        return line;
    }

    CartLine cartLine(User u, Long id) {
        for (CartLine l : u.cart) {
            if (id != null && l.id == id) {
                return l;
            }
        }
        throw error(404, "购物车中没有该商品");
    }

    void setCartCount(User u, Long id, JsonObject body) {
        CartLine l = cartLine(u, id);
        Long count = Json.num(body, "count");
        if (count == null || count < 1) {
            throw invalid("count", "购买数量至少为1");
        }
        if (count > stockOf(l.goods, l.propertyIds)) {
            throw invalid("count", "库存不足");
        }
        l.count = count.intValue();
    }

    void deleteCartLines(User u, List<Long> ids) {
        if (ids.isEmpty()) {
            throw invalid("ids", "请选择要删除的商品");
        }
        List<CartLine> lines = new ArrayList<>();
        for (Long id : ids) {
            lines.add(cartLine(u, id));
        }
        u.cart.removeAll(lines);
    }

    JsonObject cart(User u) {
        List<JsonElement> items = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        List<CartLine> lines = new ArrayList<>(u.cart);
        // lines of one store stay together, stores in the order they were first added
        final List<Store> order = new ArrayList<>();
        for (CartLine l : lines) {
            if (!order.contains(l.goods.store)) {
                order.add(l.goods.store);
            }
        }
        List<CartLine> sorted = new ArrayList<>();
        for (Store s : order) {
            List<CartLine> ofStore = new ArrayList<>();
            for (CartLine l : lines) {
                if (l.goods.store == s) {
                    ofStore.add(l);
                }
            }
            // the line that an add created or added to last is listed last in its store
            Collections.sort(ofStore, (a, b) -> Long.compare(a.added, b.added));
            sorted.addAll(ofStore);
        }
        for (CartLine l : sorted) {
            Goods g = l.goods;
            BigDecimal price = priceOf(g, l.propertyIds);
            total = total.add(price.multiply(BigDecimal.valueOf(l.count)));
            JsonObject goodsJson = Json.obj("id", g.id, "img_url", url(g.image), "name", g.name,
                    "inventory", stockOf(g, l.propertyIds), "mkPrice", money(g.originalPrice),
                    "store", Json.obj("id", g.store.id, "name", g.store.name,
                            "description_evaluate", g.store.descriptionScore,
                            "ship_evaluate", g.store.shipScore, "service_evaluate", g.store.serviceScore));
            items.add(Json.obj("id", l.id, "goods", goodsJson, "count", l.count, "price", money(price),
                    "spec_info", specInfoOf(g, l.propertyIds), "spec_info_id", l.propertyIds));
        }
        return Json.obj("cartItems", Json.arr(items), "totalPrice", money(total));
    }

    // ---------------------------------------------------------------- coupons

    static boolean expired(Coupon c) {
        return c.endTime.compareTo(today()) < 0;
    }

    JsonObject coupon(Coupon c) {
        return Json.obj("id", c.id, "name", c.name, "type", c.type, "amount", c.amount,
                "beginTime", c.beginTime, "endTime", c.endTime, "count", c.count,
                "orderAmount", c.orderAmount, "imgUrl", url(c.image));
    }

    JsonArray couponCenter(String type) {
        List<JsonElement> list = new ArrayList<>();
        for (Coupon c : coupons.values()) {
            if (!expired(c) && (type == null || type.isEmpty() || type.equals(c.type))) {
                list.add(coupon(c));
            }
        }
        return Json.arr(list);
    }

    JsonArray storeCoupons(Store s) {
        List<JsonElement> list = new ArrayList<>();
        for (Coupon c : coupons.values()) {
            if (c.store == s && !expired(c)) {
                list.add(coupon(c));
            }
        }
        return Json.arr(list);
    }

    static int status(MyCoupon m) {
        return m.used ? 1 : expired(m.coupon) ? 2 : 0;
    }

    JsonObject myCoupon(MyCoupon m) {
        return Json.obj("id", m.id, "sn", m.sn, "status", status(m), "coupon", coupon(m.coupon));
    }

    JsonArray myCoupons(List<MyCoupon> list) {
        List<JsonElement> out = new ArrayList<>();
        for (MyCoupon m : list) {
            out.add(myCoupon(m));
        }
        return Json.arr(out);
    }

    MyCoupon claim(User u, JsonObject body) {
        Long id = Json.num(body, "id");
        if (id == null) {
            id = Json.num(Json.child(body, "coupon"), "id");
        }
        Coupon c = id == null ? null : coupons.get(id);
        if (c == null) {
            throw error(404, "优惠券不存在");
        }
        if (expired(c)) {
            throw invalid("coupon", "优惠券已过期");
        }
        for (MyCoupon m : u.coupons) {
            if (m.coupon == c) {
                throw invalid("coupon", "您已领取过该优惠券");
            }
        }
        if (c.count <= 0) {
            throw invalid("coupon", "优惠券已领完");
        }
        c.count--;
        return giveCoupon(u, c);
    }

    MyCoupon giveCoupon(User u, Coupon c) {
        MyCoupon m = new MyCoupon();
        m.id = nextId();
        m.sn = "C" + c.id + m.id;
        m.coupon = c;
        u.coupons.add(m);
        return m;
    }

    /** The store lines of an order a coupon counts on: all for a mall coupon, its store's otherwise. */
    static BigDecimal couponBase(Order o, Coupon c) {
        BigDecimal t = BigDecimal.ZERO;
        for (OrderLine l : o.lines) {
            if (c.store == null || l.goods.store == c.store) {
                t = t.add(l.price.multiply(BigDecimal.valueOf(l.count)));
            }
        }
        return t;
    }

    static boolean fits(Order o, MyCoupon m) {
        return status(m) == 0 && couponBase(o, m.coupon).signum() > 0
                && couponBase(o, m.coupon).compareTo(BigDecimal.valueOf(m.coupon.orderAmount)) >= 0;
    }

    JsonArray fittingCoupons(User u, Order o) {
        List<MyCoupon> list = new ArrayList<>();
        for (MyCoupon m : u.coupons) {
            if (fits(o, m)) {
                list.add(m);
            }
        }
        return myCoupons(list);
    }

    // ---------------------------------------------------------------- orders

    Order order(User u, Long id, boolean temporary) {
        Order o = id == null ? null : orders.get(id);
        if (o == null || o.user != u || (o.status == null) != temporary) {
            throw error(404, "订单不存在");
        }
        return o;
    }

    Order createTempOrder(User u, JsonObject body) {
        JsonArray items = body != null && body.has("cartItems") && body.get("cartItems").isJsonArray()
                ? body.getAsJsonArray("cartItems") : new JsonArray();
        if (items.size() == 0) {
            throw invalid("cartItems", "请选择要结算的商品");
        }
        Order o = new Order();
        o.id = nextId();
        o.user = u;
        o.addTime = new Date();
        for (JsonElement e : items) {
            CartLine c = cartLine(u, e.isJsonObject() ? Json.num(e.getAsJsonObject(), "id") : null);
            if (c.count > stockOf(c.goods, c.propertyIds)) {
                throw invalid("cartItems", c.goods.name + " 库存不足");
            }
            OrderLine l = new OrderLine();
            l.id = nextId();
            l.cartLineId = c.id;
            l.goods = c.goods;
            l.propertyIds = c.propertyIds;
            l.specInfo = specInfoOf(c.goods, c.propertyIds);
            l.price = priceOf(c.goods, c.propertyIds);
            l.count = c.count;
            o.lines.add(l);
        }
        orders.put(o.id, o);
        return o;
    }

    void useCoupon(User u, Order temp, JsonObject body) {
        Long id = Json.num(Json.child(body, "couponInfo"), "id");
        if (id == null) {
            id = Json.num(body, "id");
        }
        for (MyCoupon m : u.coupons) {
            if (id != null && m.id == id) {
                if (!fits(temp, m)) {
                    throw invalid("couponInfo", "该优惠券不适用于此订单");
                }
                temp.coupon = m;
                return;
            }
        }
        throw error(404, "优惠券不存在");
    }

    /** Accepts {"address":{"id":12}}, {"id":12} or a whole address. */
    void setOrderAddress(User u, Order temp, JsonObject body) {
        Long id = Json.num(Json.child(body, "address"), "id");
        if (id == null) {
            id = Json.num(body, "id");
        }
        if (id == null) {
            throw invalid("address", "请选择收货地址");
        }
        temp.address = addressById(u, id);
    }

    /** Turns a temporary order into one unpaid order per store; returns them. */
    List<Order> confirm(User u, Order temp, JsonObject body) {
        Long addressId = Json.num(Json.child(body, "address"), "id");
        Address address = addressId != null ? addressById(u, addressId) : temp.address;
        if (address == null) {
            throw invalid("address", "请选择收货地址");
        }
        for (OrderLine l : temp.lines) {
            if (l.goods.skus.isEmpty() ? false : !l.goods.skus.containsKey(l.propertyIds)) {
                throw invalid("cartItems", l.goods.name + " 规格已下架");
            }
            int need = 0;
            for (OrderLine other : temp.lines) {
                if (other.goods == l.goods && other.propertyIds.equals(l.propertyIds)) {
                    need += other.count;
                }
            }
            if (need > stockOf(l.goods, l.propertyIds)) {
                throw invalid("cartItems", l.goods.name + " 库存不足");
            }
        }
        if (temp.coupon != null && !fits(temp, temp.coupon)) {
            throw invalid("couponInfo", "该优惠券不适用于此订单");
        }
        List<Store> storesInOrder = new ArrayList<>();
        for (OrderLine l : temp.lines) {
            if (!storesInOrder.contains(l.goods.store)) {
                storesInOrder.add(l.goods.store);
            }
        }
        List<Order> created = new ArrayList<>();
        Date now = new Date();
        for (Store s : storesInOrder) {
            Order o = new Order();
            o.id = nextId();
            o.number = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now) + o.id;
            o.user = u;
            o.store = s;
            o.status = "unpaid";
            o.addTime = now;
            o.address = address.copy();
            for (OrderLine l : temp.lines) {
                if (l.goods.store == s) {
                    o.lines.add(l);
                    takeStock(l, -l.count);
                }
            }
            created.add(o);
        }
        if (temp.coupon != null) {
            Order target = created.get(0);
            for (Order o : created) {
                if (o.store == temp.coupon.coupon.store) {
                    target = o;
                }
            }
            target.coupon = temp.coupon;
            target.discount = BigDecimal.valueOf(temp.coupon.coupon.amount).min(target.goodsTotal());
            temp.coupon.used = true;
        }
        for (Iterator<CartLine> it = u.cart.iterator(); it.hasNext(); ) {
            CartLine c = it.next();
            for (OrderLine l : temp.lines) {
                if (l.cartLineId == c.id) {
                    it.remove();
                    break;
                }
            }
        }
        orders.remove(temp.id);
        for (Order o : created) {
            orders.put(o.id, o);
        }
        return created;
    }

    private void takeStock(OrderLine l, int delta) {
        if (l.goods.skus.isEmpty()) {
            l.goods.stock += delta;
        } else {
            l.goods.skus.get(l.propertyIds).stock += delta;
        }
        l.goods.sales -= delta;
    }

    void cancel(User u, Long id) {
        Order o = order(u, id, false);
        if (!"unpaid".equals(o.status)) {
            throw invalid("status", "只有待付款的订单可以取消");
        }
        o.status = "canceled";
        for (OrderLine l : o.lines) {
            takeStock(l, l.count);
        }
        if (o.coupon != null) {
            o.coupon.used = false;
        }
    }

    void confirmReceipt(User u, Long id) {
        Order o = order(u, id, false);
        if (!"pendingReceive".equals(o.status)) {
            throw invalid("status", "只有待收货的订单可以确认收货");
        }
        o.status = "pendingEvaluation";
        o.receiveTime = new Date();
    }

    JsonObject order(Order o) {
        List<JsonElement> items = new ArrayList<>();
        int count = 0;
        for (OrderLine l : o.lines) {
            count += l.count;
            items.add(Json.obj("id", l.id, "goods_id", l.goods.id, "goods_name", l.goods.name,
                    "goods_price", money(l.price), "spec_info", l.specInfo, "spec_info_id", l.propertyIds,
                    "goods_img_url", url(l.goods.image), "count", l.count));
        }
        return Json.obj("id", o.id, "order_number", o.number, "totalCount", count,
                "totalPrice", money(o.total()), "status", o.status, "store", store(o.store),
                "addTime", iso(o.addTime), "payTime", iso(o.payTime), "shipTime", iso(o.shipTime),
                "receiveTime", iso(o.receiveTime), "orderItems", Json.arr(items));
    }

    JsonArray orders(User u, String status) {
        if (status != null && !status.isEmpty() && !status.matches(
                "canceled|unpaid|pendingReceive|pendingEvaluation|completed")) {
            throw invalid("status", "订单状态不正确");
        }
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.user == u && o.status != null
                    && (status == null || status.isEmpty() || status.equals(o.status))) {
                list.add(o);
            }
        }
        Collections.sort(list, (a, b) -> {
            int c = b.addTime.compareTo(a.addTime);
            return c != 0 ? c : Long.compare(b.id, a.id);
        });
        List<JsonElement> out = new ArrayList<>();
        for (Order o : list) {
            out.add(order(o));
        }
        return Json.arr(out);
    }

    JsonObject orderDetails(Order o) {
        JsonObject shipping = Json.obj("shipCode", o.shipCode, "shipType", o.shipCode == null ? null : "快递",
                "shipCompany", o.shipCode == null ? null : "顺丰速运", "shipTime", iso(o.shipTime),
                "invoiceType", "个人", "invoice", "电子发票");
        return Json.obj("order", order(o), "address", address(o.address), "shipping", shipping);
    }

    /** The signed string the Alipay SDK takes to pay an unpaid order. */
    String alipayOrderString(Order o) {
        if (!"unpaid".equals(o.status)) {
            throw invalid("status", "该订单无需付款");
        }
        String biz = "{\"out_trade_no\":\"" + o.number + "\",\"total_amount\":\"" + money(o.total())
                + "\",\"subject\":\"" + o.store.name + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String unsigned;
        try {
            unsigned = "app_id=2016000000000000&biz_content=" + java.net.URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + java.net.URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .format(new Date()), "UTF-8") + "&version=1.0";
            // The sign in this stub is only an unkeyed SHA-256 digest of the unsigned string,
            // Base64 encoded. Alipay's RSA2 sign type is an RSA signature over SHA-256, made with
            // the merchant's private key and checked with its public key, so Alipay would not
            // accept this sign.
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
            byte[] sig = md.digest(unsigned.getBytes("UTF-8"));
            return unsigned + "&sign=" + java.net.URLEncoder.encode(
                    java.util.Base64.getEncoder().encodeToString(sig), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- QR login

    String newQrSession() {
        String sid = UUID.randomUUID().toString().replace("-", "");
        qrSessions.put(sid, "");
        return sid;
    }

    void confirmQr(User u, String sid) {
        String state = qrSessions.get(sid);
        if (state == null) {
            throw error(404, "二维码已失效，请刷新后重新扫描");
        }
        if (!state.isEmpty()) {
            throw invalid("sid", "二维码已被使用");
        }
        qrSessions.put(sid, u.userName);
    }

    // ---------------------------------------------------------------- upgrade

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /** Whether the app at this version must upgrade before it may go on. */
    boolean mustUpgrade(String version) {
        if (version == null || !version.matches("\\d+(\\.\\d+)*")) {
            return false;
        }
        return compareVersions(version, minVersion) < 0;
    }
}
