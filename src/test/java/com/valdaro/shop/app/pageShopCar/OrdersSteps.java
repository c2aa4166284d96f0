package com.valdaro.shop.app.pageShopCar;

import android.app.Dialog;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.pageMain.CatalogSteps;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.pageLauncher.AccountSteps;
import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageAddressList.ActivityAddressList;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMyOrder.orderSubmit.ActivityOrderSubmit;
import com.valdaro.shop.app.pageShopCar.coupon.CartAdapter;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;

import static com.valdaro.shop.app.pageMain.CatalogSteps.layout;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the cart and order tests. The data a user starts with (cart lines, coupons, an address,
 * older orders) is put at the server directly, as another device of the same user would; everything
 * after that goes through the app from its launcher.
 */
public final class OrdersSteps {
    private OrdersSteps() {
    }

    /** A user (new, or the seeded one) and its own session at the server, for setting data up. */
    public static final class Account {
        public final String phone;
        private final String token;

        Account(String phone) {
            this.phone = phone;
            Request r = new Request.Builder().url(TestApp.server().url() + "token")
                    .header("Authorization", Credentials.basic(phone, "123456"))
                    .post(RequestBody.create(MediaType.parse("text/plain"), "")).build();
            token = new JsonParser().parse(call(r)[0]).getAsJsonObject().get("token").getAsString();
        }

        /** Sends the request; answers the body and the Location header. */
        public String[] send(String method, String path, String json) {
            Request r = new Request.Builder().url(TestApp.server().url() + path)
                    .header("Authorization", "Bearer " + token)
                    .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                    .build();
            return call(r);
        }

        private String created(String path, String json) {
            String location = send("POST", path, json)[1];
            return location.substring(location.lastIndexOf('/') + 1);
        }

        /** An order placed and left unpaid (the user needs an address); answers its id. */
        public long unpaidOrder(long goodsId, int count) {
            String line = created("storeCart/items", "{\"goods\":{\"id\":" + goodsId + "},\"count\":" + count + ",\"spec_info_id\":\"\"}");
            String temp = created("orders", "{\"cartItems\":[{\"id\":" + line + "}]}");
            String address = new JsonParser().parse(send("GET", "addresses", null)[0]).getAsJsonArray()
                    .get(0).getAsJsonObject().get("id").getAsString();
            return Long.parseLong(created("order/" + temp + "/confirm",
                    "{\"address\":{\"id\":\"" + address + "\"},\"cartItems\":[{\"id\":\"" + line + "\"}]}"));
        }

        public Account cart(long goodsId, int count) {
            return cart(goodsId, count, "");
        }

        /** A cart line of the goods' SKU with these property ids ("12_34_"; "" for goods without specs). */
        public Account cart(long goodsId, int count, String specIds) {
            send("POST", "storeCart/items", "{\"goods\":{\"id\":" + goodsId + "},\"count\":" + count + ",\"spec_info_id\":\"" + specIds + "\"}");
            return this;
        }

        public Account coupon(long couponId) {
            send("POST", "couponInfo", "{\"coupon\":{\"id\":" + couponId + "}}");
            return this;
        }

        public Account address() {
            send("POST", "addresses", "{\"recipient\":\"李四\",\"mobile\":\"13700000000\",\"details\":\"体育西路 9 号\",\"area\":{\"id\":440106},\"zip\":\"510000\"}");
            return this;
        }
    }

    private static String[] call(Request r) {
        try (Response response = new OkHttpClient().newCall(r).execute()) {
            String body = response.body().string();
            if (response.code() >= 300) {
                throw new AssertionError(r.method() + " " + r.url() + " -> " + response.code() + " " + body);
            }
            return new String[]{body, response.header("Location")};
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static Account newAccount() {
        return new Account(AccountSteps.newUser());
    }

    /** The seeded user with past orders (waiting for receipt, for evaluation, completed). */
    public static Account seededAccount() {
        return new Account("13800000000");
    }

    /** Starts the app and logs in from the cart tab's login tip; the main screen stays on the cart tab. */
    public static MainActivity_shouye openAs(Account account) {
        CatalogSteps.endProcess();
        MainActivity_shouye home = CatalogSteps.launch();
        TestApp.idle();
        login(home, account);
        return home;
    }

    /** Forgets what only lives while the app runs (the user's cart and orders too). */
    public static void endProcess() {
        AccountSteps.endProcess();
        AppConfig.storeCart = null;
        AppConfig.selectedCartItems = new ArrayList<>();
        CartAdapter.cartGroups = new ArrayList<>();
        AppConfig.unpaidOrders = null;
        AppConfig.pendingReceiveOrders = null;
        AppConfig.pendingEvaluationOrders = null;
        AppConfig.allOrders = null;
        AppConfig.setTabIndex(0);
    }

    public static void login(MainActivity_shouye home, Account account) {
        tap(home, R.id.main_tabCar);
        tap(home, R.id.pageCarLoginTip_btnLogin);
        Activity_login login = CatalogSteps.next(Activity_login.class);
        AccountSteps.type(login, R.id.page_login_et1, account.phone);
        AccountSteps.type(login, R.id.page_login_et2, "123456");
        AccountSteps.tap(login, R.id.page_login_btn1);
        settle();
    }

    /** On the order page: opens the address list from its first row and picks the first address. */
    public static void chooseFirstAddress(ActivityOrderSubmit submit) {
        tap(CatalogSteps.row((RecyclerView) submit.findViewById(R.id.recyclerView), 0));
        ActivityAddressList addresses = CatalogSteps.next(ActivityAddressList.class);
        ListView list = (ListView) addresses.findViewById(R.id.pageAddressList_lv);
        layout(list);
        tap(list.getChildAt(0));
        assertTrue(addresses.isFinishing());
    }

    public static void tap(View v) {
        assertNotNull(v);
        v.performClick();
        settle();
    }

    /** Waits until the app's requests are answered; twice, as a reply can still be on its way when the server is quiet. */
    public static void settle() {
        TestApp.idle();
        TestApp.idle();
    }

    public static void tap(android.app.Activity a, int id) {
        tap(a.getWindow().getDecorView().findViewById(id));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The rows of the cart list, laid out: each store's header followed by its goods. */
    public static View cartRow(android.app.Activity home, int index) {
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.expandableListView);
        layout(list);
        return list.getChildAt(index);
    }

    /** The first laid-out row of the list holding a view with this id, or null. */
    public static View rowWith(RecyclerView list, int id) {
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && h.itemView.findViewById(id) != null) {
                return h.itemView;
            }
        }
        return null;
    }

    /** The shown popup window's content. */
    public static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(p);
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /** Answers the confirm dialog on screen: right button (yes) or left (no). */
    public static void answer(boolean yes) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        tap(d.findViewById(yes ? R.id.tvBtnRight : R.id.tvBtnLeft));
    }
}
