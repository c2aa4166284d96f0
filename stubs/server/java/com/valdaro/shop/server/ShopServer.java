// Part of the stand-in for the app's own server (stubs/server), which the tests and StartApp run on this machine.
package com.valdaro.shop.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own server (the REST API the app reaches at AppConfig.urlPrefix). It is a
 * small working HTTP server on 127.0.0.1 that keeps the whole shop in memory (Shop, seeded by Seed):
 * accounts with SMS codes (the SMS gateway is not real: each code is printed to standard output),
 * login by a 401 challenge answered with Basic credentials, Bearer tokens, profile, areas,
 * catalogue, favourites, addresses, cart, coupons, orders, the Alipay order string and pay status
 * (nothing here pays, so orders stay unpaid), upgrade check and QR login.
 *
 * Run it alone with: java -cp ... com.valdaro.shop.server.ShopServer 8080
 * and start the app with -Dvaldaro.server.url=http://127.0.0.1:8080/ . Tests start it in-process
 * with ShopServer.start(0).
 */
public final class ShopServer {

    private final Shop shop = new Shop();
    private final HttpServer http;
    private final ExecutorService executor;
    private final String url;
    private final AtomicInteger inFlight = new AtomicInteger();
    private final AtomicLong served = new AtomicLong();
    private final Map<String, byte[]> images = new HashMap<>();
    private volatile boolean verbose;

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        shop.setBase(url);
        Seed.fill(shop);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the port (0: a free one). */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL, ending in "/", as the app's urlPrefix takes it. */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued for the phone, or null (the code the user would read in the SMS). */
    public String smsCode(String phone) {
        synchronized (shop) {
            Shop.Sms s = shop.lastSms(phone);
            return s == null ? null : s.code;
        }
    }

    /** A new QR login session id, as the web login page would show it in its QR code. */
    public String newQrSession() {
        synchronized (shop) {
            return shop.newQrSession();
        }
    }

    /** Requests being handled right now. */
    public int inFlight() {
        return inFlight.get();
    }

    /** Requests answered so far. */
    public long served() {
        return served.get();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer server = start(port);
        server.verbose = true;
        System.out.println("Shop server stand-in on " + server.url());
        System.out.println("Start the app with -Dvaldaro.server.url=" + server.url());
        System.out.println("Seeded users: 13800000000, 13800000001, 13800000002 (password " + Seed.PASSWORD + ")");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Reply {
        int status;
        String contentType;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Reply json(int status, JsonElement e) {
            Reply r = new Reply();
            r.status = status;
            r.contentType = "application/json;charset=UTF-8";
            r.body = Json.write(e).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply ok(JsonElement e) {
            return json(200, e);
        }

        static Reply empty(int status) {
            Reply r = new Reply();
            r.status = status;
            return r;
        }

        static Reply created(String location) {
            Reply r = empty(201);
            r.headers.put("Location", location);
            return r;
        }
    }

    private static final class Request {
        String method;
        String[] path;
        Map<String, String> query = new HashMap<>();
        Headers headers;
        byte[] body;

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            return Json.parseObject(text());
        }

        boolean is(String m, int segments) {
            return method.equals(m) && path.length == segments;
        }

        String q(String key) {
            return query.get(key);
        }
    }

    private static final class Unauthorized extends RuntimeException {
        final String challenge;

        Unauthorized(String challenge) {
            super("请先登录");
            this.challenge = challenge;
        }
    }

    private void handle(HttpExchange ex) {
        inFlight.incrementAndGet();
        try {
            Reply reply;
            String line = ex.getRequestMethod() + " " + ex.getRequestURI();
            try {
                Request req = parse(ex);
                synchronized (shop) {
                    reply = route(req);
                }
            } catch (Unauthorized e) {
                reply = error(401, null, e.getMessage());
                reply.headers.put("WWW-Authenticate", e.challenge + " realm=\"shop\"");
            } catch (Shop.ApiError e) {
                reply = error(e.status, e.field, e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = error(500, null, "服务器内部错误");
            }
            if (verbose) {
                System.out.println(line + " -> " + reply.status);
            }
            send(ex, reply);
        } catch (IOException e) {
            // the client went away
        } finally {
            ex.close();
            served.incrementAndGet();
            inFlight.decrementAndGet();
        }
    }

    private static Reply error(int status, String field, String message) {
        List<JsonElement> errors = new ArrayList<>();
        if (field != null) {
            errors.add(Json.obj("field", field, "message", message));
        }
        return Reply.json(status, Json.obj("status", status, "message", message, "errors", Json.arr(errors)));
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod().toUpperCase();
        req.headers = ex.getRequestHeaders();
        // the raw text keeps a leading "//", which a parsed URI would take for a host
        String raw = ex.getRequestURI().toString();
        int q = raw.indexOf('?');
        String path = q < 0 ? raw : raw.substring(0, q);
        if (q >= 0) {
            for (String pair : raw.substring(q + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                req.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        path = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        String[] parts = path.isEmpty() ? new String[0] : path.split("/");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = URLDecoder.decode(parts[i].replace("+", "%2B"), "UTF-8");
        }
        req.path = parts;
        req.body = readAll(ex.getRequestBody());
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, Reply r) throws IOException {
        for (Map.Entry<String, String> h : r.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        if (r.body == null) {
            ex.sendResponseHeaders(r.status, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", r.contentType);
        ex.sendResponseHeaders(r.status, r.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(r.body);
        out.close();
    }

    /** The signed-in user; an empty header and empty Basic credentials count as nobody. */
    private Shop.User user(Request req) {
        String auth = req.headers.getFirst("Authorization");
        if (auth == null || auth.trim().isEmpty() || auth.trim().startsWith("Basic")) {
            throw new Unauthorized("Bearer");
        }
        String[] parts = auth.trim().split("\\s+", 2);
        Shop.User u = parts.length == 2 && parts[0].equalsIgnoreCase("Bearer") ? shop.userByToken(parts[1]) : null;
        if (u == null) {
            throw new Unauthorized("Bearer");
        }
        return u;
    }

    private static Long id(String s) {
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            throw Shop.error(404, "资源不存在");
        }
    }

    private static Long queryId(Request req, String key) {
        String v = req.q(key);
        if (v == null || v.isEmpty()) {
            throw Shop.invalid(key, "缺少参数 " + key);
        }
        return id(v);
    }

    // ---------------------------------------------------------------- routes

    private Reply route(Request req) {
        String[] p = req.path;
        String first = p.length > 0 ? p[0] : "";
        switch (first) {
            case "token":
                if (req.is("POST", 1)) {
                    return token(req);
                }
                break;
            case "verification":
                if (req.is("POST", 2) && p[1].equals("sms")) {
                    return sms(req.q("mobile"), false);
                }
                if (req.is("POST", 3) && p[1].equals("sms") && p[2].equals("resetPassword")) {
                    return sms(req.q("mobile"), true);
                }
                break;
            case "register":
                if (req.is("POST", 1)) {
                    shop.register(req.json());
                    return Reply.empty(204);
                }
                break;
            case "password":
                if (req.is("PUT", 1)) {
                    shop.changePassword(user(req), req.json());
                    return Reply.empty(204);
                }
                if (req.is("POST", 2) && p[1].equals("reset")) {
                    shop.resetPassword(req.json());
                    return Reply.empty(204);
                }
                break;
            case "userProfile":
                if (req.is("GET", 1)) {
                    return Reply.ok(shop.profile(user(req)));
                }
                if (req.is("PATCH", 1)) {
                    shop.patchProfile(user(req), req.json());
                    return Reply.empty(204);
                }
                if (req.is("POST", 2) && p[1].equals("avatar")) {
                    Shop.User u = user(req);
                    shop.setAvatar(u, part(req, "avatar"));
                    return Reply.empty(204);
                }
                break;
            case "qrlogin":
                if (req.is("GET", 1)) {
                    return Reply.ok(Json.obj("sid", shop.newQrSession()));
                }
                if (req.is("GET", 2)) {
                    String state = shop.qrSessions.get(p[1]);
                    if (state == null) {
                        throw Shop.error(404, "二维码已失效");
                    }
                    return Reply.ok(Json.obj("sid", p[1], "confirmed", !state.isEmpty(),
                            "userName", state.isEmpty() ? null : state));
                }
                if (p.length == 2 && req.method.matches("POST|PUT|PATCH")) {
                    shop.confirmQr(user(req), p[1]);
                    return Reply.empty(204);
                }
                break;
            case "upgrade":
                if (req.is("GET", 2) && p[1].equals("version")) {
                    return Reply.ok(Json.obj("os", req.q("os"), "latestVersion", shop.latestVersion,
                            "forceUpdate", shop.mustUpgrade(req.q("version"))));
                }
                break;
            case "advertisements":
                if (req.is("GET", 1)) {
                    return Reply.ok(shop.adverts(req.q("ap_no")));
                }
                break;
            case "floors":
                if (req.is("GET", 1)) {
                    return Reply.ok(shop.floors());
                }
                break;
            case "floor":
                if (req.is("GET", 3) && p[2].equals("goods")) {
                    return Reply.ok(shop.goodsOfCategory(shop.floor(id(p[1])).category));
                }
                break;
            case "classes":
                if (req.is("GET", 1)) {
                    return Reply.ok(shop.categories());
                }
                break;
            case "class":
                if (req.is("GET", 3) && p[2].equals("goods")) {
                    return Reply.ok(shop.goodsOfCategory(shop.categoryById(id(p[1]))));
                }
                break;
            case "goods":
                if (req.is("GET", 2) && p[1].equals("search")) {
                    return Reply.ok(shop.search(req.q("name")));
                }
                if (req.is("GET", 3) && p[2].equals("details")) {
                    return Reply.ok(shop.details(shop.goodsById(id(p[1]))));
                }
                if (req.is("GET", 3) && p[2].equals("evaluations")) {
                    return Reply.ok(shop.evaluations(shop.goodsById(id(p[1]))));
                }
                break;
            case "store":
                if (req.is("GET", 2)) {
                    return Reply.ok(shop.store(shop.storeById(id(p[1]))));
                }
                if (req.is("GET", 3) && p[2].equals("customService")) {
                    return Reply.ok(shop.serviceUsers(shop.storeById(id(p[1]))));
                }
                if (req.is("GET", 3) && p[2].equals("coupon")) {
                    return Reply.ok(shop.storeCoupons(shop.storeById(id(p[1]))));
                }
                if (req.is("GET", 3) && p[2].equals("goods")) {
                    Shop.Store s = shop.storeById(id(p[1]));
                    List<Shop.Goods> list = new ArrayList<>();
                    for (Shop.Goods g : shop.goods.values()) {
                        if (g.store == s) {
                            list.add(g);
                        }
                    }
                    return Reply.ok(shop.goodsList(list));
                }
                break;
            case "areas":
                if (req.is("GET", 1)) {
                    return Reply.ok(shop.areaTree());
                }
                break;
            case "favorite":
                if (req.is("GET", 4) && p[1].equals("goods") && p[3].equals("status")) {
                    return Reply.empty(shop.isFavorite(user(req), id(p[2])) ? 204 : 404);
                }
                break;
            case "favorites":
                return favorites(req);
            case "addresses":
                if (req.is("GET", 1)) {
                    return Reply.ok(shop.addresses(user(req)));
                }
                if (req.is("POST", 1)) {
                    return Reply.created("/address/" + shop.addAddress(user(req), req.json()).id);
                }
                break;
            case "address":
                if (req.is("PATCH", 2)) {
                    shop.patchAddress(user(req), id(p[1]), req.json());
                    return Reply.empty(204);
                }
                if (req.is("DELETE", 2)) {
                    shop.deleteAddress(user(req), id(p[1]));
                    return Reply.empty(204);
                }
                break;
            case "storeCart":
                return cart(req);
            case "coupon":
                if (req.is("GET", 1)) {
                    return Reply.ok(shop.couponCenter(req.q("type")));
                }
                break;
            case "couponInfo":
                if (req.is("GET", 1)) {
                    return Reply.ok(shop.myCoupons(user(req).coupons));
                }
                if (req.is("POST", 1)) {
                    return Reply.created("/couponInfo/" + shop.claim(user(req), req.json()).id);
                }
                break;
            case "orders":
                if (req.is("POST", 1)) {
                    return Reply.created("/order/" + shop.createTempOrder(user(req), req.json()).id);
                }
                if (req.is("GET", 1)) {
                    return Reply.ok(shop.orders(user(req), req.q("status")));
                }
                break;
            case "order":
                return order(req);
            case "trade":
                if (req.is("POST", 2) && p[1].equals("alipay")) {
                    Shop.User u = user(req);
                    return Reply.ok(Json.obj("orderString",
                            shop.alipayOrderString(shop.order(u, queryId(req, "orderId"), false))));
                }
                break;
            case "query":
                if (req.is("POST", 2) && p[1].equals("alipay")) {
                    Shop.User u = user(req);
                    Shop.Order o = shop.order(u, queryId(req, "orderId"), false);
                    boolean paid = o.payTime != null && !"canceled".equals(o.status);
                    return Reply.ok(Json.obj("orderId", o.id, "payStatus", paid));
                }
                break;
            case "images":
                if (req.method.equals("GET") && p.length > 1) {
                    return image(String.join("/", p));
                }
                break;
            case "pages":
                if (req.method.equals("GET") && p.length == 3) {
                    return page(p[1], p[2]);
                }
                break;
            default:
                break;
        }
        throw Shop.error(404, "接口不存在: " + req.method + " /" + String.join("/", p));
    }

    private Reply token(Request req) {
        String auth = req.headers.getFirst("Authorization");
        if (auth != null && auth.trim().startsWith("Basic ")) {
            String decoded;
            try {
                decoded = new String(Base64.getDecoder().decode(auth.trim().substring(6).trim()),
                        StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                decoded = "";
            }
            int colon = decoded.indexOf(':');
            if (colon > 0) {
                Shop.User u = shop.checkPassword(decoded.substring(0, colon), decoded.substring(colon + 1));
                if (u != null) {
                    return Reply.ok(Json.obj("type", "Bearer", "token", shop.issueToken(u)));
                }
            }
        }
        throw new Unauthorized("Basic");
    }

    private Reply sms(String mobile, boolean registeredOnly) {
        Shop.Sms s = shop.sendSms(mobile, registeredOnly);
        System.out.println("[sms] to " + s.mobile + ": your verification code is " + s.code);
        return Reply.created("/verification/sms/" + s.id);
    }

    private Reply favorites(Request req) {
        String[] p = req.path;
        if (p.length >= 2 && p[1].equals("stores") && req.is("GET", 2)) {
            return Reply.ok(shop.favoriteStores(user(req)));
        }
        if (p.length >= 2 && p[1].equals("goods")) {
            if (req.is("GET", 2)) {
                return Reply.ok(shop.favoriteGoods(user(req)));
            }
            if (p.length == 2 || p.length == 3) {
                Long goodsId = p.length == 3 ? id(p[2]) : queryId(req, "goods_id");
                if (req.method.equals("POST")) {
                    shop.addFavorite(user(req), goodsId);
                    return Reply.created("/favorites/goods/" + goodsId);
                }
                if (req.method.equals("DELETE")) {
                    shop.removeFavorite(user(req), goodsId);
                    return Reply.empty(204);
                }
            }
        }
        throw Shop.error(404, "接口不存在");
    }

    private Reply cart(Request req) {
        String[] p = req.path;
        if (req.is("GET", 1)) {
            return Reply.ok(shop.cart(user(req)));
        }
        if ((req.is("POST", 1) || req.is("POST", 2)) && (p.length == 1 || p[1].equals("items"))) {
            return Reply.created("/storeCart/item/" + shop.addToCart(user(req), req.json()).id);
        }
        if (p.length == 3 && p[1].equals("item")) {
            if (req.method.equals("PATCH")) {
                shop.setCartCount(user(req), id(p[2]), req.json());
                return Reply.empty(204);
            }
            if (req.method.equals("DELETE")) {
                shop.deleteCartLines(user(req), ids(p[2]));
                return Reply.empty(204);
            }
        }
        if (req.method.equals("DELETE") && p.length >= 2 && p[1].equals("items")) {
            String list = p.length == 3 ? p[2] : req.q("ids");
            shop.deleteCartLines(user(req), ids(list == null ? "" : list));
            return Reply.empty(204);
        }
        throw Shop.error(404, "接口不存在");
    }

    private static List<Long> ids(String list) {
        List<Long> ids = new ArrayList<>();
        for (String s : list.split("[,\\s]+")) {
            if (!s.isEmpty()) {
                ids.add(id(s));
            }
        }
        return ids;
    }

    private Reply order(Request req) {
        String[] p = req.path;
        if (p.length < 2) {
            throw Shop.error(404, "接口不存在");
        }
        Long orderId = id(p[1]);
        if (req.is("DELETE", 2)) {
            shop.cancel(user(req), orderId);
            return Reply.empty(204);
        }
        String action = p.length == 3 ? p[2] : "";
        if (req.is("GET", 3) && action.equals("couponInfos")) {
            Shop.User u = user(req);
            return Reply.ok(shop.fittingCoupons(u, shop.order(u, orderId, true)));
        }
        if (req.is("PUT", 3) && action.equals("couponInfo")) {
            Shop.User u = user(req);
            shop.useCoupon(u, shop.order(u, orderId, true), req.json());
            return Reply.empty(204);
        }
        if (req.is("PUT", 3) && action.equals("address")) {
            Shop.User u = user(req);
            shop.setOrderAddress(u, shop.order(u, orderId, true), req.json());
            return Reply.empty(204);
        }
        if (req.is("POST", 3) && action.equals("confirm")) {
            Shop.User u = user(req);
            List<Shop.Order> created = shop.confirm(u, shop.order(u, orderId, true), req.json());
            return Reply.created("/order/" + created.get(0).id);
        }
        if (req.is("GET", 3) && action.equals("details")) {
            Shop.User u = user(req);
            return Reply.ok(shop.orderDetails(shop.order(u, orderId, false)));
        }
        if (req.is("PATCH", 3) && action.equals("delivery")) {
            shop.confirmReceipt(user(req), orderId);
            return Reply.empty(204);
        }
        throw Shop.error(404, "接口不存在");
    }

    /** The content of the multipart/form-data part with this name. */
    private static byte[] part(Request req, String name) {
        String type = req.headers.getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            throw Shop.invalid(name, "请选择头像图片");
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        int at = body.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            int next = body.indexOf(boundary, start);
            if (next < 0) {
                break;
            }
            String partText = body.substring(start, next);
            int split = partText.indexOf("\r\n\r\n");
            if (split >= 0 && partText.substring(0, split).contains("name=\"" + name + "\"")) {
                String content = partText.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
            at = next;
        }
        throw Shop.invalid(name, "请选择头像图片");
    }

    /** Uploaded images as they came; every other image a plain square in a colour of its own. */
    private Reply image(String path) {
        Reply r = Reply.empty(200);
        byte[] uploaded = shop.uploads.get(path);
        if (uploaded != null) {
            r.contentType = "image/jpeg";
            r.body = uploaded;
            return r;
        }
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            png = out.toByteArray();
            images.put(path, png);
        }
        r.contentType = "image/png";
        r.body = png;
        return r;
    }

    /** The web pages the app opens: goods details and advert targets. */
    private Reply page(String kind, String file) {
        String title;
        String text;
        Long id = id(file.replace(".html", ""));
        if (kind.equals("goods")) {
            Shop.Goods g = shop.goodsById(id);
            title = g.name;
            text = g.name + " ￥" + Shop.money(g.price) + "，" + g.store.name;
        } else if (kind.equals("ad")) {
            title = "活动 " + id;
            text = "活动 " + id;
        } else {
            throw Shop.error(404, "页面不存在");
        }
        Reply r = Reply.empty(200);
        r.contentType = "text/html;charset=UTF-8";
        r.body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        return r;
    }
}
