/*
 * Runs the app's REST calls with OkHttp and turns each reply into a Message on one Handler, which
 * parses the JSON with Gson into static AppConfig fields, messages other screens through Handlers
 * held by NetApplication, and starts activities or follow-up requests. The send methods start a
 * new thread per call, block on the request there, and post a Message: what is the request code,
 * arg1 is usually the HTTP status, arg2 is requestCode408 on a connect or DNS failure, and the
 * body text sits under the "value" key. Many flows are chains. A login token fetches the profile,
 * orders, favourites and cart. Goods details fetch the store, then evaluations, then favourite
 * status before the detail page opens. A floor list fans out into one goods request per floor. A
 * 401 in arg1 triggers sendTokenPost, whose reply returns under the original request code with
 * arg1 set to requestCode164; the handler then stores the new token and resends that request from
 * shared state.
 */
package com.valdaro.shop.app.module.network;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valdaro.shop.api.AddressVO;
import com.valdaro.shop.api.AdvertisementVO;
import com.valdaro.shop.api.AreaVO;
import com.valdaro.shop.api.ClassVO;
import com.valdaro.shop.api.EvaluationVO;
import com.valdaro.shop.api.FloorVO;
import com.valdaro.shop.api.GoodsDetailsVO;
import com.valdaro.shop.api.GoodsVO;
import com.valdaro.shop.api.OrderDetailsVO;
import com.valdaro.shop.api.OrderVO;
import com.valdaro.shop.api.StoreVO;
import com.valdaro.shop.api.UserProfileVO;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.AlipaySignBean;
import com.valdaro.shop.app.customBean.CouponBean;
import com.valdaro.shop.app.customBean.MyCouponBean;
import com.valdaro.shop.app.customBean.ServerReturnInfoBean;
import com.valdaro.shop.app.customBean.ShoppingCartBean;
import com.valdaro.shop.app.customBean.StoreCartBean;
import com.valdaro.shop.app.customBean.TokenBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.moduleChat.xmpp.XmppManager;
import com.valdaro.shop.app.pageAddressAdd.Activity_address_add;
import com.valdaro.shop.app.pageAddressList.ActivityAddressList;
import com.valdaro.shop.app.pageAddressModify.ActivityAddressModity;
import com.valdaro.shop.app.pageCoupon.couponCenter.DataAdapterCouponCenterView;
import com.valdaro.shop.app.pageCoupon.myCoupon.ActivityMyCoupon;
import com.valdaro.shop.app.pageDetail.MainActivity_detail;
import com.valdaro.shop.app.pageGoodSearch.ActivityClassSearch;
import com.valdaro.shop.app.pageGoodSearch.ActivityGoodSearch;
import com.valdaro.shop.app.pageGoodSearch.PriceSearchPage;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMain.ui.fragment.NavCarFragment;
import com.valdaro.shop.app.pageMyAvatar.ActivityMyAvatar;
import com.valdaro.shop.app.pageMyOrder.orderSubmit.ActivityOrderSubmit;
import com.valdaro.shop.app.pageOrderDetail.ActivityOrderDetail;
import com.valdaro.shop.app.pageRegister.Activity_register_finish;
import com.valdaro.shop.app.pageShopCar.coupon.CartAdapter;
import com.valdaro.shop.app.pageUserProfile.ActivityUserProfile;
import com.valdaro.shop.app.pay.alipay.AlipayPayTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;

/*此类负责与服务器的会话和传输调用*/
public class NetworkRequestManager {

    /**
     * Static, so every instance writes the same slot. The handler stores each incoming message
     * here before it dispatches on it.
     */
    public static Message lastMessage; //记录最后一次请求情况

    /**
     * Starts every activity the handler opens, so it must stay usable for as long as replies can
     * still arrive.
     */
    private Context context;
    /**
     * Shows the toasts from showServerError and from several success branches. Other branches use
     * ActivityLauncher's static toast helper instead.
     */
    private ToastHelper toastHelper;
    /**
     * Application object whose getters return the Handlers of other screens. The handler checks
     * some of them for null and wraps the rest in try blocks.
     */
    private NetApplication app;

    MainActivity_shouye homeActivity = new MainActivity_shouye();
    ActivityLauncher launcherActivity = new ActivityLauncher();

    /**
     * Temporary order id cut from the Location header of a requestCode173 reply. The token-replay
     * block reuses it to resend requestCode176.
     */
    private String tempOrderId;
    private String pendingText = "";
    /**
     * Copy of arg1 from the login reply, which is the requestID that was given to
     * sendWithAuthenticator. The requestCode115 branch reads it to decide which screen to notify
     * after the profile arrives; nothing here resets it.
     */
    private int pendingLaunchCode = 0;



    /**
     * Keeps the context used for activity starts and toasts. The application object is looked up
     * through NetApplication.getAppContext() rather than taken from con.
     */
    public NetworkRequestManager(Context con) {
        context = con;
        toastHelper = new ToastHelper(con);
        // The result of getAppContext() is cast to NetApplication, so it must return that
        // application class or construction fails with a ClassCastException.
        app = (NetApplication) NetApplication.getAppContext();
    }

    // 封装的服务器返回信息处理，以便处理比如接口短信验证次数超上限提示逻辑
    private void showServerError(String s) {
        // Only bodies containing all three words are parsed. An empty string, null, the "Error:
        // ..." strings the senders build, or a token JSON therefore shows nothing. A matching body
        // is mapped to ServerReturnInfoBean and its message is toasted unchanged.
        if (s != null && s.contains("status") && s.contains("message") && s.contains("errors")) { // 对服务器错误时的返回弹出提示
            Gson g = new Gson();
            ServerReturnInfoBean returnInfo = g.fromJson(s, ServerReturnInfoBean.class);
            toastHelper.show(returnInfo.getMessage());
        }
    }

    /*封装主要的网络管理，用于处理从服务器返回的请求及处理结果*/
    Handler responseHandler = new Handler() {
        // Each reply is tested against every branch below in turn rather than by a switch. One
        // message can therefore hit several blocks: its own request-code block, the home-entry
        // check, the logging rule, the token-replay block, the network toast and the 401 retry.
        // The no-argument Handler binds to the Looper of the thread that creates this object, so
        // replies are handled there one at a time and never overlap.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            lastMessage = msg;
            // getData() creates an empty Bundle when none was set, so a message without a Bundle,
            // such as an uploadAvatar reply, gives res = null rather than an exception.
            Bundle msgData = msg.getData();
            // Holds the body text or an error string from the sender. It is "" when the connection
            // failed before a body was read, because every sender starts from an empty string.
            String res = msgData.getString("value");

            // requestCode113 comes from sendWithAuthenticator when the server refused the login,
            // or when OkHttp gave up after repeated challenges. The stored login flag is then
            // written as "false".
            if (msg.what == AppConfig.requestCode113) { // 空用户串
                ActivityLauncher.toastHelper.show("登录失败 请核对用户名和密码");
                AppConfig.loginInfoStore.putValue(AppConfig.loginFlagKey, "false");
            }
            // sendWithAuthenticator sets requestCode114 only when an IOException's text contains
            // "Failed to connect to". A ConnectException takes its own catch there and sets arg2
            // instead.
            if (msg.what == AppConfig.requestCode114) { // 连接失败
                ActivityLauncher.toastHelper.show("登录失败 请检测网络");
            }
            if (msg.what == AppConfig.requestCode172) { // 获取楼层信息结束
                // Any occurrence of "false" anywhere in the body counts as failure. The launcher
                // view is sent requestCode152 in both cases, and the outcome is left in
                // AppConfig.isLoadingFloors.
                if (res.contains("false")) {
                    AppConfig.isLoadingFloors = false;
                } else { //成功获取楼层信息
                    AppConfig.isLoadingFloors = true;
                }
                ((NetApplication) NetApplication.getAppContext()).getLauncherView().sendEmptyMessage(AppConfig.requestCode152);
            }
            if (msg.what == AppConfig.requestCode180) {
                // On success the body is forwarded to the detail view under the key "result", not
                // "value", with the same request code. Other statuses go to showServerError.
                if (msg.arg1 == 200) {
                    Message m = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", res);
                    m.setData(bundle);
                    m.what = AppConfig.requestCode180;
                    ((NetApplication) NetApplication.getAppContext()).getDetailView().sendMessage(m);
                } else {
                    showServerError(res);
                }
            }
            if (msg.what == AppConfig.requestCode135) { // 获取到tokeninfo

                // The toast appears only when the launcher has updateInProgress set. The rest of
                // the login handling runs either way.
                if (ActivityLauncher.updateInProgress) {
                    ActivityLauncher.toastHelper.show("登录成功");
                    ActivityLauncher.updateInProgress = true;
                }
                Gson g = new Gson();
                // The token JSON becomes AppConfig.tokenInfo, which every authorized request below
                // reads for its type and token. The phone and password used for this login are
                // then saved, so later 401 replies can fetch a new token with them.
                AppConfig.tokenInfo = g.fromJson(res, TokenBean.class); // res 为服务器获取信息
                AppConfig.loginInfoStore.putValue(AppConfig.userNameKey, AppConfig.loginPhone);
                AppConfig.loginInfoStore.putValue(AppConfig.passwordKey, AppConfig.loginPassword);

                // 记录登录成功标志位
                AppConfig.loginInfoStore.putValue(AppConfig.loginFlagKey, "true");

                // setRefreshing(true) doubles as the logged-in mark: the evaluation branch checks
                // isRefreshing() before it queries favourite status.
                AppConfig.setRefreshing(true);
                // The three sends share one try. If an earlier getter returns null, the later
                // screens are skipped. The my-coupon view below has its own try, so it is always
                // attempted.
                try {
                    ((NetApplication) NetApplication.getAppContext()).getOrdertFragmentView().sendEmptyMessage(AppConfig.requestCode152);
                    ((NetApplication) NetApplication.getAppContext()).getCarFragmentView().sendEmptyMessage(AppConfig.requestCode152);
                    ((NetApplication) NetApplication.getAppContext()).getCouponCenterView().sendEmptyMessage(AppConfig.requestCode152);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ((NetApplication) NetApplication.getAppContext()).getMyCouponView().sendEmptyMessage(AppConfig.requestCode152);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Saved before the profile request is sent. The requestCode115 reply is posted to
                // this same Handler, so it cannot be handled until this method returns and the
                // value is in place.
                pendingLaunchCode = msg.arg1;
                // 登录成功后 获取当前登录用户信息
                sendAuthorizedBodyless(AppConfig.buildUserProfileUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode115, AppConfig.acceptVersion1);
                // 登录成功后 获取订单信息
                sendAuthorizedBodyless(AppConfig.buildUnpaidOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode140, AppConfig.acceptVersion1);
                // Together with the profile and unpaid-order requests above and the favourite and
                // cart requests below, each of these runs on its own thread, so the replies come
                // back in any order. The order tabs are filled by the branches for codes 140, 141,
                // 143 and 144.
                sendAuthorizedBodyless(AppConfig.buildPendingEvaluationOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode143, AppConfig.acceptVersion1);
                sendAuthorizedBodyless(AppConfig.buildPendingReceiveOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode141, AppConfig.acceptVersion1);
                sendAuthorizedBodyless(AppConfig.buildOrdersByStatusUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode144, AppConfig.acceptVersion1);

                // 登录成功后 获取我的收藏店铺信息
                sendAuthorizedBodyless(AppConfig.buildFavoriteStoresUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode156, AppConfig.acceptVersion1);
                // 登录成功后 获取我的收藏商品信息
                sendAuthorizedBodyless(AppConfig.buildFavoriteGoodsListUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode130, AppConfig.acceptVersion1);
                // 登录成功后 获取购物车信息
                sendAuthorizedGet(AppConfig.buildStoreCartUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode134, AppConfig.acceptVersion1);

                AppConfig.nickName = AppConfig.loginPhone;
                // Built as type, a space, then token. With type "Bearer" and token "t1" the value
                // is "Bearer t1", the same form the senders write into the Authorization header.
                AppConfig.authorizationHeader = AppConfig.getTokenInfo().getType() + " " + AppConfig.getTokenInfo().getToken();

                // Runs after nickName has been set to the login phone, which the log line below
                // prints.
                XmppManager.login();//登录聊天服务器
                Log.d("xmpplogin", "xmpplogin   ----   " + AppConfig.nickName);
            }
            if (msg.what == AppConfig.requestCode169) { // 领取优惠券完成
                // Only 201 counts as a successful claim. It re-reads the personal coupon list
                // (requestCode171) and, if the coupon centre adapter has registered a Handler,
                // asks it to redraw with requestCode152.
                if (msg.arg1 == 201) { // 201 代表成功领取到优惠券
                    sendAuthorizedBodyless(AppConfig.buildCouponInfoListUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode171, AppConfig.acceptVersion1);
                    Handler couponCenterAdapterView = app.getCouponCenterAdapterView();
                    if (couponCenterAdapterView != null) {
                        Message toSend = new Message();
                        toSend.what = AppConfig.requestCode152;
                        couponCenterAdapterView.sendMessage(toSend);
                    }
                } else if (msg.arg1 != AppConfig.requestCode164) {
                    showServerError(res);
                }
            }
            if (msg.what == AppConfig.requestCode168) { // 获取部分店铺优惠券
                if (msg.arg1 == 200) {
                    CouponBean[] coupons = null;
                    Gson g = new Gson();
                    coupons = g.fromJson(res, CouponBean[].class);
                    // A fresh list replaces the old one on every success, so coupons the server no
                    // longer returns disappear.
                    AppConfig.couponList = new ArrayList<>();
                    // Gson returns null for an empty or "null" body. This check then leaves the
                    // fresh list empty instead of throwing.
                    if (coupons != null) {
                        for (int i = 0; i < coupons.length; i++) {
                            AppConfig.couponList.add(coupons[i]);
                        }
                    }

                    try {
                        ((NetApplication) NetApplication.getAppContext()).getCouponCenterView().sendEmptyMessage(AppConfig.requestCode152);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.arg1 != AppConfig.requestCode164) {
                    showServerError(res);
                }
            }
            if (msg.what == AppConfig.requestCode171) { // 获取个人 优惠券
                if (msg.arg1 == 200) {
                    MyCouponBean[] myCoupons = null;
                    Gson g = new Gson();
                    myCoupons = g.fromJson(res, MyCouponBean[].class);
                    // Rebuilt on each success in the same way as the shop coupon list above.
                    AppConfig.myCouponList = new ArrayList<>();
                    if (myCoupons != null) {
                        for (int i = 0; i < myCoupons.length; i++) {
                            AppConfig.myCouponList.add(myCoupons[i]);
                        }
                    }

                    // 如果不是我的优惠券活动，说明是购物车调用
                    if (!ActivityMyCoupon.isActive) {
                        Handler carFragmentView = app.getCarFragmentView();
                        if (carFragmentView != null) {
                            Message toSend = new Message();
                            toSend.what = AppConfig.requestCode171;
                            carFragmentView.sendMessage(toSend);
                        }
                    }

                    // These three tabs share one try, so a null getter stops the remaining ones
                    // from being notified.
                    try {
                        ((NetApplication) NetApplication.getAppContext()).getPendingUseFragmentView().sendEmptyMessage(AppConfig.requestCode152);
                        ((NetApplication) NetApplication.getAppContext()).getOutdatedFragmentView().sendEmptyMessage(AppConfig.requestCode152);
                        ((NetApplication) NetApplication.getAppContext()).getUsedFragmentView().sendEmptyMessage(AppConfig.requestCode152);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.arg1 != AppConfig.requestCode164) {
                    showServerError(res);
                }
            }

            // Only 200 replies enter here. A token-replay message for requestCode157 therefore
            // reaches only the replay block, which resends the payment query.
            if (msg.what == AppConfig.requestCode157 && msg.arg1 == 200) { // 获取支付处理结果
                Log.d("", "查询支付宝支付状态 ...");

                // Matching is on the exact text with one space on each side of the colon. A body
                // written as "payStatus":true shows neither toast. The four order lists are
                // re-fetched whatever the status.
                if (res.contains("\"payStatus\" : false")) { // 未支付
                    toastHelper.show("订单未支付");
                }
                if (res.contains("\"payStatus\" : true")) { // 已支付成功
                    toastHelper.show("订单支付成功");
                }

                sendAuthorizedBodyless(AppConfig.buildOrdersByStatusUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode144, AppConfig.acceptVersion1);
                sendAuthorizedBodyless(AppConfig.buildUnpaidOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode140, AppConfig.acceptVersion1);
                sendAuthorizedBodyless(AppConfig.buildPendingReceiveOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode141, AppConfig.acceptVersion1);
                sendAuthorizedBodyless(AppConfig.buildPendingEvaluationOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode143, AppConfig.acceptVersion1);
            }


            if (msg.what == AppConfig.requestCode166) { // 获取更改密码结果
                // 204 means the password was changed. The change-password view is told to close
                // (requestCode167) and the login view to switch (requestCode165), each in its own
                // try so one missing screen does not block the other.
                if (msg.arg1 == 204) {
                    System.out.println();
                    ActivityLauncher.toastHelper.show("修改成功");
                    try {
                        ((NetApplication) NetApplication.getAppContext()).getChangePasswordView().sendEmptyMessage(AppConfig.requestCode167); // 关闭修改密码界面
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        ((NetApplication) NetApplication.getAppContext()).getLoginView().sendEmptyMessage(AppConfig.requestCode165); // 切换到登录界面
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.arg1 != AppConfig.requestCode164) {
                    showServerError(res);
                }
            }

            if (msg.what == AppConfig.requestCode156 && msg.arg1 == 200) { //收藏店铺信息
                try {
                    // fromJson runs before the list is replaced, so a JsonSyntaxException keeps
                    // the previous storeList, while a good reply replaces it. The store-collection
                    // view is notified in both cases.
                    StoreVO[] stores = null;
                    Gson g = new Gson();
                    stores = g.fromJson(res, StoreVO[].class);
                    AppConfig.storeList = new ArrayList<>();
                    if (stores != null) {
                        for (int i = 0; i < stores.length; i++) {
                            AppConfig.storeList.add(stores[i]);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                try {
                    ((NetApplication) NetApplication.getAppContext()).getStoreCollectionView().sendEmptyMessage(AppConfig.requestCode152);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (msg.what == AppConfig.requestCode126) { // 修改地址完成
                // A successful address edit (204) triggers a fresh fetch of the address list,
                // which the requestCode120 branch handles.
                if (msg.arg1 == 204) {
                    sendAuthorizedBodyless(AppConfig.buildAddressesUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode120, AppConfig.acceptVersion1);
                } else if (msg.arg1 != AppConfig.requestCode164) {
                    showServerError(res);
                }
            }

            // Replies from sendGetWithStatus carry the HTTP status in arg2, because arg1 is
            // overwritten with the caller's tag. That is why these home-page branches test arg2.
            if (msg.what == AppConfig.requestCode101 && msg.arg2 == 200) { // 获取广告信息结束
                AdvertisementVO[] advertisements = null;
                Gson g = new Gson();
                advertisements = g.fromJson(res, AdvertisementVO[].class);
                // Advertisements are appended without clearing the list, so each successful load
                // adds to whatever the list already holds.
                if (advertisements != null) {
                    for (int i = 0; i < advertisements.length; i++) {
                        AppConfig.advertisementList.add(advertisements[i]);
                    }
                }
                // One of the three flags the home-entry check at the end waits for. A failed load
                // leaves this flag false, so that check does not fire.
                AppConfig.isAdvertisementsLoaded = true;
            }
            if (msg.what == AppConfig.requestCode102 && msg.arg2 == 200) { //获取楼层信息
                FloorVO[] floors = null;
                Gson g = new Gson();
                floors = g.fromJson(res, FloorVO[].class);
                AppConfig.floorList = new ArrayList<>();
                if (floors != null) {
                    for (int i = 0; i < floors.length; i++) {
                        AppConfig.floorList.add(floors[i]);
                    }
                }
                // clear() drops the previous load's rows. Then one null placeholder per floor is
                // added, so that a requestCode104 reply can call set() at its floor index without
                // going out of bounds. With 3 floors the list starts as [null, null, null].
                AppConfig.goodsRowsSecondary.clear();
                for (int i = 0; i < floors.length; i++) {
                    AppConfig.goodsRowsSecondary.add(null);
                }

                for (int i = 0; i < AppConfig.floorList.size(); i++) {
                    // The loop index i is sent as the tag. It comes back in arg1 and selects the
                    // placeholder to fill.
                    sendGetWithStatus(AppConfig.buildFloorGoodsUrl(AppConfig.floorList.get(i).getId()), i, AppConfig.requestCode104, AppConfig.acceptVersion1);
                    AppConfig.isGoodsLoaded = false;
                }
                // Overrides the false set inside the loop. With no floors nothing is awaited, so
                // the flag becomes true at once. Otherwise it stays false until every placeholder
                // is filled.
                AppConfig.isGoodsLoaded = AppConfig.floorList.isEmpty();
            }
            if (msg.what == AppConfig.requestCode103 && msg.arg2 == 200) { // 获取类信息结束
                // Wraps the raw array in an object under the key "mobileclass". A body "[...]"
                // becomes {"mobileclass":[...]}.
                AppConfig.cachedClassJson = "{\"mobileclass\":" + res + "}";
                ClassVO[] classes = null;
                Gson g = new Gson();
                classes = g.fromJson(res, ClassVO[].class);
                // classList is only appended to here, never cleared.
                for (int i = 0; i < classes.length; i++) {
                    AppConfig.classList.add(classes[i]);
                }
                AppConfig.isClassesLoaded = true;
            }
            if (msg.what == AppConfig.requestCode104 && msg.arg2 == 200) {
                Gson g = new Gson();
                GoodsVO[] floorGoods = g.fromJson(res, GoodsVO[].class);
                // arg1 is the floor index that was sent as the tag, so replies may arrive in any
                // order. With 3 floors, replies for floors 2 and 0 leave one null and the flag
                // false. The reply for floor 1 fills the last slot and sets it true.
                AppConfig.goodsRowsSecondary.set(msg.arg1, floorGoods); // 记录此分层所需信息
                AppConfig.isGoodsLoaded = !AppConfig.goodsRowsSecondary.contains(null); // 全部楼层商品到齐
            }

            // Start of the goods-detail chain. Details (105) lead to the store (110), then
            // evaluations (154), and for a logged-in user the favourite status (131) before
            // MainActivity_detail opens. The store and evaluation steps carry tag requestCode111
            // to mark them as detail navigation.
            if (msg.what == AppConfig.requestCode105) { // 获取商品详细信息
                if (msg.arg2 == 200) {
                    try {
                        Gson g = new Gson();
                        AppConfig.goodsDetails = g.fromJson(res, GoodsDetailsVO.class);
                        // The details JSON must include a store. Its id is kept in detailStoreId
                        // and also used to build the store request.
                        AppConfig.detailStoreId = AppConfig.goodsDetails.getStore().getId();

                        sendGetWithStatus(AppConfig.buildStoreUrl(AppConfig.goodsDetails.getStore().getId()), AppConfig.requestCode111, AppConfig.requestCode110, AppConfig.acceptVersion1);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                } else if (msg.arg2 == 404) { // 获取商品详细信息未找到
                    showServerError(res);
                    AppConfig.setAutoUpdate(true);
                } else if (msg.arg2 == AppConfig.requestCode408) {
                    AppConfig.setAutoUpdate(true);
                }
            }

            // Goods found by tag replace AppConfig.selectedGoods. The tag in arg1 picks what
            // happens next: requestCode108 opens the goods search page, and requestCode107 clicks
            // the price page's static refresh button.
            if (msg.what == AppConfig.requestCode106 && msg.arg2 == 200) { // 根据商品标签获取商品
                AppConfig.selectedGoods = null;
                Gson g = new Gson();
                AppConfig.selectedGoods = g.fromJson(res, GoodsVO[].class);
                if (AppConfig.selectedGoods != null) {
                    if (msg.arg1 == AppConfig.requestCode108) { // 页面搜索商品
                        context.startActivity(new Intent(context, ActivityGoodSearch.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                        AppConfig.getCurrentActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    if (msg.arg1 == AppConfig.requestCode107) { // 价格搜索商品
                        PriceSearchPage.refreshButton.performClick();
                    }
                }
            }
            // Same as the tag search, except that results open ActivityClassSearch with
            // FLAG_ACTIVITY_NEW_TASK and the transition is applied through
            // MainActivity_shouye.activity.
            if (msg.what == AppConfig.requestCode109 && msg.arg2 == 200) { // 根据分类获取商品
                AppConfig.selectedGoods = null;
                Gson g = new Gson();
                AppConfig.selectedGoods = g.fromJson(res, GoodsVO[].class);
                if (AppConfig.selectedGoods != null) {
                    if (msg.arg1 == AppConfig.requestCode108) { // 页面搜索商品
                        context.startActivity(new Intent(context, ActivityClassSearch.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        MainActivity_shouye.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    if (msg.arg1 == AppConfig.requestCode107) { // 价格搜索商品
                        PriceSearchPage.refreshButton.performClick();
                    }
                }
            }

            // Unlike the two searches above, this code checks arg1 for 200, so it expects a sender
            // that leaves the status in arg1. Any non-null result opens the goods search page.
            if (msg.what == AppConfig.requestCode112 && msg.arg1 == 200) {
                AppConfig.selectedGoods = null;
                Gson g = new Gson();
                AppConfig.selectedGoods = g.fromJson(res, GoodsVO[].class);
                if (AppConfig.selectedGoods != null) {
                    context.startActivity(new Intent(context, ActivityGoodSearch.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                    MainActivity_shouye.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            // On 200 the store becomes AppConfig.currentStore, and evaluations are requested for
            // the goods in AppConfig.goodsDetails, again with tag requestCode111. Any other
            // status, including a network failure, ends the chain with the auto-update flag set.
            if (msg.what == AppConfig.requestCode110) { // 获取商铺接口
                if (msg.arg2 == 200) {
                    AppConfig.currentStore = null;
                    Gson g = new Gson();
                    AppConfig.currentStore = g.fromJson(res, StoreVO.class);
                    sendGetWithStatus(AppConfig.buildGoodsEvaluationsUrl(AppConfig.goodsDetails.getId()), AppConfig.requestCode111, AppConfig.requestCode154, AppConfig.acceptVersion1); // 再获取评论信息
                } else {
                    AppConfig.setAutoUpdate(true);
                }
            }

            if (msg.what == AppConfig.requestCode154) { // 获取评论信息
                if (msg.arg2 == 200) {
                    EvaluationVO[] evaluations = null;
                    Gson gson = new Gson();
                    evaluations = gson.fromJson(res, EvaluationVO[].class);
                    // Rebuilt on each successful reply, so evaluations from a previously viewed
                    // product are dropped.
                    AppConfig.evaluationList = new ArrayList<>();
                    if (evaluations != null) {
                        for (int i = 0; i < evaluations.length; i++) {
                            AppConfig.evaluationList.add(evaluations[i]);
                            Log.d("the_evaluation", "评价信息      " + AppConfig.evaluationList.get(i).getEvaluate_info());
                        }
                    }

                    Log.d("login_State", " 跳转详情页前获取 登录状态  " + AppConfig.isRefreshing());

                    // Tag requestCode111 marks the detail chain. A logged-in user first gets the
                    // favourite status (requestCode131), whose reply opens the page. Anyone else
                    // gets the page straight away.
                    if (msg.arg1 == AppConfig.requestCode111) { // 详情跳转
                        if (AppConfig.isRefreshing()) { // 已登录时先查询收藏状态
                            sendAuthorizedGet(AppConfig.buildGoodsFavoriteStatusUrl(AppConfig.currentGoodsId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode131, AppConfig.acceptVersion1);
                        } else {
                            // With no favourite-status request, AppConfig.isGoodsCollected keeps
                            // whatever value it already had when the page opens.
                            context.startActivity(new Intent(context, MainActivity_detail.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                    if (msg.arg1 == AppConfig.requestCode107) {
                        Log.d("", "");
                    }
                } else {
                    // A failed evaluation fetch ends the chain without opening the detail page.
                    AppConfig.setAutoUpdate(true);
                }
            }

            // Handled the same way whether the profile follows a login, a profile edit
            // (requestCode122) or a token replay. The raw JSON is also sent to the avatar view if
            // it has registered a Handler.
            if (msg.what == AppConfig.requestCode115 && msg.arg1 == 200) { // 获取用户信息结束
                Gson g = new Gson();
                AppConfig.userProfile = g.fromJson(res, UserProfileVO.class);

                Handler myAvatarView = app.getMyAvatarView();
                if (myAvatarView != null) {
                    Message toSend = new Message();
                    toSend.obj = res;
                    toSend.what = AppConfig.requestCode115;
                    myAvatarView.sendMessage(toSend);
                }

                try {
                    // pendingLaunchCode holds the requestID of the last login. requestCode151
                    // messages the home view, requestCode121 opens MainActivity_shouye and then
                    // messages it, and requestCode155 messages the login view. Because the value
                    // is never cleared, later profile refreshes take the same branch again. One
                    // try covers all the sends, so a null home view also skips the my-fragment and
                    // profile updates.
                    if (pendingLaunchCode == AppConfig.requestCode151) {
                        ((NetApplication) NetApplication.getAppContext()).getHomeView().sendEmptyMessage(AppConfig.requestCode151);
                    } else if (pendingLaunchCode == AppConfig.requestCode121) { // 获取用户信息作为登录启动成功与否
                        context.startActivity(new Intent(context, MainActivity_shouye.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                        ((NetApplication) NetApplication.getAppContext()).getHomeView().sendEmptyMessage(AppConfig.requestCode121);
                    } else if (pendingLaunchCode == AppConfig.requestCode155) {
                        ((NetApplication) NetApplication.getAppContext()).getLoginView().sendEmptyMessage(AppConfig.requestCode155);
                    }

                    ((NetApplication) NetApplication.getAppContext()).getMyFragmentView().sendEmptyMessage(AppConfig.requestCode152);
                    ((NetApplication) NetApplication.getAppContext()).getUserProfileView().sendEmptyMessage(AppConfig.requestCode115);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == AppConfig.requestCode181 && msg.arg1 == 200) {
                try {
                    InputStream is = new ByteArrayInputStream(res.getBytes("UTF-8"));
                    is.read(new byte[is.available()]);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Keeps the raw areas JSON and tells the user-profile view with requestCode181.
                AppConfig.areasJson = res;
                ((NetApplication) NetApplication.getAppContext()).getUserProfileView().sendEmptyMessage(AppConfig.requestCode181);
            }

            if (msg.what == AppConfig.requestCode117) { // 发送注册短验证码返回信息
                // 201 means the code was sent. The register-finish activity starts only if
                // isVibrateEnabled() was already true, and the flag is then set true. The first
                // success after the flag was false only updates the screen; later ones also open
                // it.
                if (msg.arg1 == 201) {
                    ActivityLauncher.toastHelper.show("请查收短信验证码");

                    if (AppConfig.isVibrateEnabled()) {
                        context.startActivity(new Intent(context, Activity_register_finish.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    AppConfig.setVibrateEnabled(true);

                    try {
                        ((NetApplication) NetApplication.getAppContext()).getRegisterFinishView().sendEmptyMessage(AppConfig.requestCode152); // 更新 注册界面
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both 429 and 422 go to showServerError, which shows the server's own message
                // when the body has the error keys.
                if (msg.arg1 == 429) { // 响应错误
                    showServerError(res);
                }
                if (msg.arg1 == 422) { // 发送短信太频繁
                    showServerError(res);
                }
            }
            if (msg.what == AppConfig.requestCode118) { // 注册返回信息
                // On 204 the register-finish view gets requestCode162 and the login view
                // requestCode165, each in its own try.
                if (msg.arg1 == 204) {
                    ActivityLauncher.toastHelper.show("注册成功");

                    try {
                        ((NetApplication) NetApplication.getAppContext()).getRegisterFinishView().sendEmptyMessage(AppConfig.requestCode162);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        ((NetApplication) NetApplication.getAppContext()).getLoginView().sendEmptyMessage(AppConfig.requestCode165); // 注册 成功  跳转到当前登录界面
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (msg.arg1 == 404) { // 手机验证码错误
                    showServerError(res);
                }
                if (msg.arg1 == 422) { // 手机验证码 已过期 请重试
                    showServerError(res);
                }
                // Unlike showServerError, this parses any non-null 400 body straight into
                // ServerReturnInfoBean without first checking for its keys.
                if (msg.arg1 == 400 && res != null) { // 客户端请求的语法错误，服务器无法理解。
                    Gson g = new Gson();
                    ServerReturnInfoBean r = g.fromJson(res, ServerReturnInfoBean.class);
                    toastHelper.show(r.getMessage());
                }
            }

            if (msg.what == AppConfig.requestCode119 && msg.arg1 == 200) { // 获取全部省份结束
                try {
                    InputStream is = new ByteArrayInputStream(res.getBytes("UTF-8"));
                    byte[] data = new byte[is.available()];
                    is.read(data);
                    new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Raw and parsed areas are both kept. Then the add-address form opens with
                // FLAG_ACTIVITY_NO_HISTORY.
                AppConfig.areasJson = res;
                AppConfig.areas = new Gson().fromJson(res, AreaVO[].class);
                // 跳转到增加地址窗体
                context.startActivity(new Intent(context, Activity_address_add.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
            }
            if (msg.what == AppConfig.requestCode127) { // 获取全部省份结束 修改地址
                // Same area load for the edit form. The setAutoLogin(true) call afterwards sets
                // the flag that the address-list branch reads before opening its activity.
                if (msg.arg1 == 200) {
                    AppConfig.areasJson = res;
                    AppConfig.areas = new Gson().fromJson(res, AreaVO[].class);
                    // 跳转到修改地址窗体
                    context.startActivity(new Intent(context, ActivityAddressModity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    AppConfig.getCurrentActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    AppConfig.setAutoLogin(true);
                } else if (msg.arg1 != AppConfig.requestCode164) {
                    showServerError(res);
                }
            }

            if (msg.what == AppConfig.requestCode120 && msg.arg1 == 200) { // 获取地址信息表结束
                // An empty address list is recognised only by the exact text "[ ]" with one space.
                // A body of "[]" skips this and parses to an empty array. The areas request is
                // sent with empty type and token, and its reply (requestCode119) opens the
                // add-address form.
                if (res.equals("[ ]")) { // 如果地址信息为空 先获取区域信息
                    sendAuthorizedBodyless(AppConfig.buildAreasUrl(), "", "", AppConfig.requestCode119, AppConfig.acceptVersion1);
                } else {
                    AppConfig.addressList = new Gson().fromJson(res, AddressVO[].class);

                    // When isDebugMode() is true, the open list is only refreshed. Otherwise the
                    // list activity opens if isAutoLogin() is true, after which isAutoLogin is set
                    // true, isDebugMode false and the list refreshed. In that second path the
                    // static button is clicked inside a try, so a missing screen only prints a
                    // stack trace.
                    if (AppConfig.isDebugMode()) {
                        ActivityAddressList.refreshButton.performClick();
                    } else {
                        if (AppConfig.isAutoLogin()) {
                            context.startActivity(new Intent(context, ActivityAddressList.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            MainActivity_shouye.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }

                        AppConfig.setAutoLogin(true);
                        try {
                            AppConfig.getCurrentActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                            AppConfig.setDebugMode(false);
                            ActivityAddressList.refreshButton.performClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (msg.what == AppConfig.requestCode122) { // 修改用户信息完成结束
                // On 204 the profile is fetched again (requestCode115), so the profile branch
                // refreshes every screen that shows it.
                if (msg.arg1 == 204) {
                    toastHelper.show("修改成功");
                    // 重请求个人用户信息
                    sendAuthorizedBodyless(AppConfig.buildUserProfileUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode115, AppConfig.acceptVersion1);
                } else if (msg.arg1 != AppConfig.requestCode164) {
                    showServerError(res);
                }
            }

            if (msg.what == AppConfig.requestCode123) { // 新增地址完成结束
                // 201 means the address was created. Any other status, including a token-replay
                // message, goes to showServerError, which shows nothing unless the body has the
                // error keys.
                if (msg.arg1 == 201) {
                    try { // 第一个地址由 "我的" 直接新增时 地址列表还未打开
                        ActivityAddressList.reloadButton.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showServerError(res);
                }
            }
            if (msg.what == AppConfig.requestCode124) { // 地址删除完成结束
                // On 204 the list reloads through the same static reload button. Other statuses go
                // to showServerError.
                if (msg.arg1 == 204) {
                    ActivityAddressList.reloadButton.performClick();
                } else {
                    showServerError(res);
                }
            }
            if (msg.what == AppConfig.requestCode125 && msg.arg1 == 200) { // 获取地址数据结束
                // Replaces AppConfig.addressList and redraws through the list screen's static
                // refresh button.
                AppConfig.addressList = new Gson().fromJson(res, AddressVO[].class);
                ActivityAddressList.refreshButton.performClick();
            }

            if (msg.what == AppConfig.requestCode128) { // 收藏商品
                // 201 creates the favourite. The flag turns true, the favourites list is reloaded
                // through requestCode130, and the detail page redraws its icon. A 409 reply
                // changes nothing.
                if (msg.arg1 == 201) { // 创建收藏关系成功
                    Log.d("", "收藏商品    " + AppConfig.isGoodsCollected);

                    toastHelper.show("收藏成功");
                    AppConfig.isGoodsCollected = true;

                    // 重新加载收藏列表
                    sendAuthorizedBodyless(AppConfig.buildFavoriteGoodsListUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode130, AppConfig.acceptVersion1);

                    try {
                        ((NetApplication) NetApplication.getAppContext()).getDetailView().sendEmptyMessage(AppConfig.requestCode152); // 更新收藏图标信息
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (msg.arg1 == 409) {
                }
            }
            // Mirror of the add branch for a 204 on removal. The flag turns false and the same
            // reload and redraw follow.
            if (msg.what == AppConfig.requestCode129 && msg.arg1 == 204) { // 取消收藏成功
                Log.d("", "收藏商品    " + AppConfig.isGoodsCollected);

                toastHelper.show("已取消收藏");
                AppConfig.isGoodsCollected = false;

                sendAuthorizedBodyless(AppConfig.buildFavoriteGoodsListUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode130, AppConfig.acceptVersion1);
                try {
                    ((NetApplication) NetApplication.getAppContext()).getDetailView().sendEmptyMessage(AppConfig.requestCode152); // 更新收藏图标信息
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == AppConfig.requestCode130 && msg.arg1 == 200) { //获取收藏商品信息
                try {
                    // goodsList is replaced before parsing, so, unlike the store list, a malformed
                    // body leaves it empty. The goods-collection view is notified either way.
                    AppConfig.goodsList = new ArrayList<>();
                    GoodsVO[] goods = null;
                    Gson gson = new Gson();
                    goods = gson.fromJson(res, GoodsVO[].class);
                    if (goods != null) {
                        for (int i = 0; i < goods.length; i++) {
                            AppConfig.goodsList.add(goods[i]);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                try {
                    ((NetApplication) NetApplication.getAppContext()).getGoodsCollectionView().sendEmptyMessage(AppConfig.requestCode152);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == AppConfig.requestCode131) { // 获取-是否收藏
                // The answer is carried in the status: 204 means collected and 404 means not
                // collected, and both open the detail page. Any other status opens nothing.
                if (msg.arg1 == 204) {
                    AppConfig.isGoodsCollected = true;
                    context.startActivity(new Intent(context, MainActivity_detail.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                if (msg.arg1 == 404) {
                    AppConfig.isGoodsCollected = false;
                    context.startActivity(new Intent(context, MainActivity_detail.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
            if (msg.what == AppConfig.requestCode132) {
                // Same status encoding as requestCode131, but for when the detail page is already
                // open. It is refreshed through its static button if that button exists.
                if (msg.arg1 == 204) {
                    AppConfig.isGoodsCollected = true;
                    if (MainActivity_detail.refreshButton != null) {
                        MainActivity_detail.refreshButton.performClick();
                    }
                }
                if (msg.arg1 == 404) {
                    AppConfig.isGoodsCollected = false;
                    if (MainActivity_detail.refreshButton != null) {
                        MainActivity_detail.refreshButton.performClick();
                    }
                }
            }

            // ------------ ↓----------------------------购物车------------
            if (msg.what == AppConfig.requestCode133) { // 加入购物车
                // 201 means the item was added. The whole cart is then re-read under
                // requestCode134.
                if (msg.arg1 == 201) {
                    ActivityLauncher.toastHelper.show("添加到购物车成功");
                    sendAuthorizedGet(AppConfig.buildStoreCartUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode134, AppConfig.acceptVersion1);
                } else {
                    showServerError(res);
                }
            }
            if (msg.what == AppConfig.requestCode134 && msg.arg1 == 200) { // 获取购物车
                // The cart is replaced and the cart fragment redrawn on every 200, whether or not
                // a buy-now is pending.
                AppConfig.storeCart = new Gson().fromJson(res, StoreCartBean.class);

                try {
                    ((NetApplication) NetApplication.getAppContext()).getCarFragmentView().sendEmptyMessage(AppConfig.requestCode152);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 立即购买
                if (MainActivity_detail.buyNow) {
                    // Buy now. After the cart data is rebuilt, the selected cart items are scanned
                    // for the goods currently shown, and that item's cart id becomes the order
                    // body; an id of 42 gives {"cartItems":[{"id":42}]}. If several items match,
                    // the last one wins. If none match, cartItemsJson keeps its previous value.
                    // MainActivity_detail.buyNow is not reset here.
                    NavCarFragment.buildCartData();
                    AppConfig.shoppingCartList = new ArrayList<>();
                    for (ShoppingCartBean shoppingCartBean : AppConfig.selectedCartItems) {
                        if (shoppingCartBean.getGoods() != null) {
                            for (ShoppingCartBean.GoodsVO goodsVO : shoppingCartBean.getGoods()) {
                                if (goodsVO.getGoodsID().equals(AppConfig.currentGoodsId)) {
                                    AppConfig.cartItemsJson = "{\"cartItems\":[{\"id\":" + goodsVO.getCarItemId() + "}]}";
                                }
                            }
                        }
                    }

                    // Posted with accept version 2. The reply returns as requestCode173, whose
                    // Location header names the temporary order.
                    sendAuthorizedJsonPostWithLocation(AppConfig.buildOrdersUrl(), AppConfig.getTokenInfo().getType(), AppConfig.getTokenInfo().getToken(), AppConfig.requestCode173, AppConfig.cartItemsJson, AppConfig.acceptVersion2);
                }
            }

            if (msg.what == AppConfig.requestCode174) { // 找回密码验证码
                if (msg.arg1 == 201) {
                    // The id is everything after the first 18 characters of the Location header. A
                    // 20-character header yields a 2-character id, an 18-character header an empty
                    // id, and a shorter one is ignored.
                    String location = msgData.getString("Location");
                    if (location.length() >= 18) {
                        String id = location.substring(18);
                        Log.d("VerifyCode", "findBackPasswordVerifyCode id ------   " + id);
                        Handler findBackPasswordView = app.getFindBackPasswordView();
                        if (findBackPasswordView != null) {
                            Message toSend = new Message();
                            toSend.obj = id;
                            toSend.what = AppConfig.requestCode174;
                            // obj carries the id string itself rather than a Bundle.
                            findBackPasswordView.sendMessage(toSend);
                        }
                    }
                } else {
                    showServerError(res);
                }
            }

            if (msg.what == AppConfig.requestCode179) { // 重置密码成功 跳转回登录
                // On 204 both the find-back-password view and the login view get requestCode179,
                // each in its own try.
                if (msg.arg1 == 204) {
                    try {
                        ((NetApplication) NetApplication.getAppContext()).getFindBackPasswordView().sendEmptyMessage(AppConfig.requestCode179);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        ((NetApplication) NetApplication.getAppContext()).getLoginView().sendEmptyMessage(AppConfig.requestCode179);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showServerError(res);
                }
            }

            if (msg.what == AppConfig.requestCode147) { // 选中删除商品
                // The cart is cleared before the status is checked. After a failed delete it stays
                // null until a later cart fetch refills it; on 204 the requestCode134 fetch below
                // does that.
                AppConfig.storeCart = null;
                if (msg.arg1 == 204) {
                    sendAuthorizedGet(AppConfig.buildStoreCartUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode134, AppConfig.acceptVersion1);
                }
            }
            if (msg.what == AppConfig.requestCode148) { // 修改购物车商品数量
                // Both 204 and 422 re-read the cart, but under requestCode138, so the branch below
                // updates the quantity display from the server's figure. A 422 also shows the
                // server's message.
                if (msg.arg1 == 204) {
                    sendAuthorizedGet(AppConfig.buildStoreCartUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode138, AppConfig.acceptVersion1);
                }
                if (msg.arg1 == 422) {
                    sendAuthorizedGet(AppConfig.buildStoreCartUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode138, AppConfig.acceptVersion1);
                    showServerError(res);
                }
            }
            if (msg.what == AppConfig.requestCode138 && msg.arg1 == 200) { // 修改购物车商品数量后刷新
                // The fresh cart is parsed and rebuilt into the adapter data before the clicked
                // row is updated.
                AppConfig.storeCart = new Gson().fromJson(res, StoreCartBean.class);
                NavCarFragment.buildCartData();

                // 标签中为 "组位置,子项位置"
                String tag = String.valueOf(CartAdapter.clickedCountButton.getTag());
                int groupPosition;
                int childPosition;
                // The clicked count button's tag holds "group,child". A tag of "1,2" selects group
                // 1, child 2. A tag without a comma falls back to the first child of the first
                // group.
                if (tag.contains(",")) {
                    String[] positions = tag.split(",");
                    groupPosition = Integer.parseInt(positions[0]);
                    childPosition = Integer.parseInt(positions[1]);
                } else {
                    childPosition = 0;
                    groupPosition = 0;
                }

                // The quantity field is found by id tvNum2 inside the clicked button's parent
                // view.
                View parentView = (View) CartAdapter.clickedCountButton.getParent();
                TextView numberView = parentView.findViewById(R.id.tvNum2);

                // getNumber() is read from the rebuilt selectedCartItems, so the positions in the
                // tag must still point at the same item after buildCartData.
                numberView.setText(AppConfig.selectedCartItems.get(groupPosition).getGoods().get(childPosition).getNumber());
            }

            // ------------ ↑----------------------------购物车------------

            // ------------ ↓----------------------------订单系列------------
            if (msg.what == AppConfig.requestCode139) { // 生成订单
                // 201 means the order was placed, and all four order lists are fetched again.
                if (msg.arg1 == 201) {
                    ActivityLauncher.toastHelper.show("亲！ 您已成功提交订单");

                    sendAuthorizedBodyless(AppConfig.buildOrdersByStatusUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode144, AppConfig.acceptVersion1);
                    sendAuthorizedBodyless(AppConfig.buildUnpaidOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode140, AppConfig.acceptVersion1);
                    sendAuthorizedBodyless(AppConfig.buildPendingReceiveOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode141, AppConfig.acceptVersion1);
                    sendAuthorizedBodyless(AppConfig.buildPendingEvaluationOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode143, AppConfig.acceptVersion1);
                } else {
                    showServerError(res);
                }
            }
            if (msg.what == AppConfig.requestCode140 && msg.arg1 == 200) {
                // Unpaid orders feed two screens, each in its own try: the wait-pay view with
                // requestCode142 and the order-submit view with requestCode152.
                AppConfig.unpaidOrders = new Gson().fromJson(res, OrderVO[].class);

                try {
                    ((NetApplication) NetApplication.getAppContext()).getWaitPayView().sendEmptyMessage(AppConfig.requestCode142);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    ((NetApplication) NetApplication.getAppContext()).getOrderSubmitView().sendEmptyMessage(AppConfig.requestCode152);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == AppConfig.requestCode141 && msg.arg1 == 200) {
                // The receive-shipment, wait-evaluation and all-order views follow the same
                // pattern. Each branch replaces its array and sends requestCode142 to its view.
                AppConfig.pendingReceiveOrders = new Gson().fromJson(res, OrderVO[].class);
                try {
                    ((NetApplication) NetApplication.getAppContext()).getReceiveShipmentView().sendEmptyMessage(AppConfig.requestCode142);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == AppConfig.requestCode143 && msg.arg1 == 200) {
                AppConfig.pendingEvaluationOrders = new Gson().fromJson(res, OrderVO[].class);
                try {
                    ((NetApplication) NetApplication.getAppContext()).getWaitEvaluationView().sendEmptyMessage(AppConfig.requestCode142);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == AppConfig.requestCode144 && msg.arg1 == 200) {
                AppConfig.allOrders = new Gson().fromJson(res, OrderVO[].class);
                try {
                    ((NetApplication) NetApplication.getAppContext()).getAllOrderView().sendEmptyMessage(AppConfig.requestCode142);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == AppConfig.requestCode146 && msg.arg1 == 200) { // 获取订单详情
                AppConfig.orderDetails = new Gson().fromJson(res, OrderDetailsVO.class);
                // The detail page opens only while isClassesLoaded is true. The home-entry check
                // below sets that flag to false once it fires.
                if (AppConfig.isClassesLoaded) {
                    context.startActivity(new Intent(context, ActivityOrderDetail.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                    MainActivity_shouye.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
            if (msg.what == AppConfig.requestCode145 && msg.arg1 == 200) { // 获取支付宝支付接口
                // The signed order string from the server is handed to AlipayPayTask together with
                // the current context.
                AppConfig.alipaySignBean = new Gson().fromJson(res, AlipaySignBean.class);
                new AlipayPayTask(context, AppConfig.alipaySignBean.getOrderString());
            }
            if (msg.what == AppConfig.requestCodeConfirmReceipt) { // 确认收货
                // A 422 shows the server's message. On 204 the four order lists and this order's
                // details are fetched again, and the details reply (requestCode146) opens the
                // detail page if the class flag allows it.
                if (msg.arg1 == 422) {
                    showServerError(res);
                } else if (msg.arg1 == 204) {
                    toastHelper.show("确认收货成功");
                    sendAuthorizedBodyless(AppConfig.buildOrdersByStatusUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode144, AppConfig.acceptVersion1);
                    sendAuthorizedBodyless(AppConfig.buildUnpaidOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode140, AppConfig.acceptVersion1);
                    sendAuthorizedBodyless(AppConfig.buildPendingReceiveOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode141, AppConfig.acceptVersion1);
                    sendAuthorizedBodyless(AppConfig.buildPendingEvaluationOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode143, AppConfig.acceptVersion1);

                    // The details URL is built from AppConfig.selectedAddressId, the same value
                    // the cancel, payment and delivery URLs use in the replay block.
                    sendAuthorizedBodyless(AppConfig.buildOrderDetailsUrl(AppConfig.selectedAddressId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode146, AppConfig.acceptVersion1);
                } else if (msg.arg1 != AppConfig.requestCode164) {
                    showServerError(res);
                }
            }
            if (msg.what == AppConfig.requestCode150) { // 取消订单
                // On 204 only the all-orders and unpaid lists are refreshed, plus this order's
                // details.
                if (msg.arg1 == 204) {
                    toastHelper.show("成功取消订单");
                    sendAuthorizedBodyless(AppConfig.buildOrdersByStatusUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode144, AppConfig.acceptVersion1);
                    sendAuthorizedBodyless(AppConfig.buildUnpaidOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode140, AppConfig.acceptVersion1);

                    sendAuthorizedBodyless(AppConfig.buildOrderDetailsUrl(AppConfig.selectedAddressId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode146, AppConfig.acceptVersion1);

                } else if (msg.arg1 != AppConfig.requestCode164) {
                    showServerError(res);
                }
            }

            if (msg.what == AppConfig.requestCode173) { // 生成临时订单
                if (msg.arg1 == 201) {
                    String location = msgData.getString("Location");
                    Log.d("getLocation", "------   " + location);
                    // The guard needs at least 8 characters, but the id starts at index 7, so a
                    // 10-character header yields a 3-character id. The id is kept in tempOrderId
                    // for the token replay and passed to ActivityOrderSubmit as the "tempOrder"
                    // extra.
                    if (location.length() >= 8) {
                        Intent intent = new Intent().setClass(context, ActivityOrderSubmit.class);
                        tempOrderId = location.substring(7);
                        intent.putExtra("tempOrder", tempOrderId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        MainActivity_shouye.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else if (msg.arg1 != AppConfig.requestCode164) {
                    showServerError(res);
                }
            }

            // ------------ ↑----------------------------订单系列------------

            if (msg.what == AppConfig.requestCode176) {
                if (msg.arg1 == 200) {
                    // The coupon infos for the temporary order are forwarded raw in obj to the
                    // order-submit view, if it has registered a Handler.
                    Handler orderSubmitView = app.getOrderSubmitView();
                    if (orderSubmitView != null) {
                        Message toSend = new Message();
                        toSend.obj = res;
                        toSend.what = AppConfig.requestCode176;
                        orderSubmitView.sendMessage(toSend);
                    }
                } else if (msg.arg1 != AppConfig.requestCode164) {
                    showServerError(res);
                }
            }
            if (msg.what == AppConfig.requestCode175) {
                // A 204 is passed on to the order-submit view as requestCode175, with no body.
                if (msg.arg1 == 204) {
                    Handler orderSubmitView = app.getOrderSubmitView();
                    Message toSend = new Message();
                    toSend.what = AppConfig.requestCode175;
                    orderSubmitView.sendMessage(toSend);
                } else if (msg.arg1 != AppConfig.requestCode164) {
                    showServerError(res);
                }
            }
            if (msg.what == AppConfig.requestCode177) {
                // A 204 is passed on to the address-list view as requestCode177.
                if (msg.arg1 == 204) {
                    Handler addressListView = app.getAddressListView();
                    Message toSend = new Message();
                    toSend.what = AppConfig.requestCode177;
                    addressListView.sendMessage(toSend);
                } else if (msg.arg1 != AppConfig.requestCode164) {
                    showServerError(res);
                }
            }
            if (msg.what == AppConfig.requestCode178) {
                // This code checks arg2, so it expects the status in arg2. On 200 the body goes to
                // the cart fragment, and then the personal coupon list is fetched again under
                // requestCode171.
                if (msg.arg2 == 200) {
                    Handler carView = app.getCarFragmentView();
                    Message toSend = new Message();
                    toSend.obj = res;
                    toSend.what = AppConfig.requestCode178;
                    carView.sendMessage(toSend);
                    // 优惠券获取
                    sendAuthorizedBodyless(AppConfig.buildCouponInfoListUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode171, AppConfig.acceptVersion1);
                } else {
                    showServerError(res);
                }
            }

            if (msg.what == AppConfig.requestCode184) { // 修改头像结果
                // uploadAvatar puts the status in both args, so the 204 is read from arg2. The
                // forwarded obj is null because that reply carries no Bundle.
                if (msg.arg2 == 204) {
                    Handler myAvatarView = app.getMyAvatarView();
                    if (myAvatarView != null) {
                        Message toSend = new Message();
                        toSend.obj = res;
                        toSend.what = AppConfig.requestCode184;
                        myAvatarView.sendMessage(toSend);
                    }
                } else if (msg.arg1 != AppConfig.requestCode164) {
                    showServerError(res);
                }
            }

            if (msg.what == AppConfig.requestCode183) { // 手机扫码登录结束
                Log.d("scanCodeLogin", "   ---- 扫码成功，准备登录 ");
                // On 204 the login-confirm view gets requestCode162. showServerError is still
                // called for every non-replay reply, including a success, and shows nothing unless
                // the body has the error keys.
                if (msg.arg1 == 204) {
                    Log.d("scanCodeLogin", "   ---- 扫码成功，登录成功 ");
                    Handler loginConfirmView = app.getLoginConfirmView();
                    if (loginConfirmView != null) {
                        Message toSend = new Message();
                        toSend.obj = res;
                        toSend.what = AppConfig.requestCode162;
                        loginConfirmView.sendMessage(toSend);
                    }
                }
                if (msg.arg1 != AppConfig.requestCode164) {
                    showServerError(res);
                }
            }

            // 分类、楼层商品、广告全部加载完毕后进入首页
            if (AppConfig.isClassesLoaded && AppConfig.isGoodsLoaded && AppConfig.isAdvertisementsLoaded) {
                // Runs after every message, so whichever of the three loads finishes last starts
                // MainActivity_shouye. For example, with classes and advertisements done, the last
                // floor's goods arrive and all three flags are true. Clearing the flags means no
                // later reply can open the page again until all three loads finish anew.
                context.startActivity(new Intent(context, MainActivity_shouye.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                AppConfig.isAdvertisementsLoaded = false;
                AppConfig.isGoodsLoaded = false;
                AppConfig.isClassesLoaded = false;
            }

            // 令牌响应不写入日志
            if (msg.what != AppConfig.requestCode135 && msg.what != AppConfig.requestCodeTokenRefresh
                    && msg.arg1 != AppConfig.requestCode164) {
                // Replay messages, whose arg1 is requestCode164, are skipped as well, since their
                // body is the new token. Every other body is logged in full under the tag mylog.
                Log.i("mylog", "dfef请求结果为-->" + res);
            }

            // 重新获取令牌后 再次执行原请求
            if (msg.arg1 == AppConfig.requestCode164) {
                // Handles sendTokenPost's reply: what is the code of the request that got the 401,
                // and arg2 is the token call's status. Only a 200 stores the new token and
                // resends. Any other status drops the original request.
                Log.d("gettockenxin", "getfuntion   msg.arg1   " + msg.arg1 + "    msg.arg2  " + msg.arg2 + "   msg.what   " + msg.what);
                if (msg.arg2 == 200) {
                    Gson g = new Gson();
                    // Each resend below rebuilds its request from shared state, meaning AppConfig
                    // fields or static fields of screens, rather than from the failed call. That
                    // state must still hold the values the first attempt used.
                    AppConfig.tokenInfo = g.fromJson(res, TokenBean.class);
                    if (msg.what == AppConfig.requestCode184) {
                        // Uploads ActivityMyAvatar.fileName again. uploadAvatar reads the token
                        // from AppConfig itself.
                        uploadAvatar(AppConfig.buildAvatarUrl(), AppConfig.requestCode184, ActivityMyAvatar.fileName, "image/jpeg", AppConfig.acceptVersion1);

                        Log.d("modifyUserAvatar", "----修改头像token过期，重新获取token ");
                    }
                    if (msg.what == AppConfig.requestCode122) {
                        sendAuthorizedPatch(AppConfig.buildUserProfileUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode122, ActivityUserProfile.requestBody, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode175) {
                        sendAuthorizedPut(AppConfig.buildOrderCouponInfoUrl(Long.valueOf(ActivityOrderSubmit.tempOrderId)), AppConfig.getTokenInfo().getType(), AppConfig.getTokenInfo().getToken(), AppConfig.requestCode175, ActivityOrderSubmit.couponInfoJson, AppConfig.acceptVersion2);
                    }
                    if (msg.what == AppConfig.requestCode176) {
                        // Uses the id this class cut from the requestCode173 Location header.
                        // Long.valueOf parses that string and throws NumberFormatException if it
                        // is not numeric.
                        sendAuthorizedGet(AppConfig.buildOrderCouponInfosUrl(Long.valueOf(tempOrderId)), AppConfig.getTokenInfo().getType(), AppConfig.getTokenInfo().getToken(), AppConfig.requestCode176, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode173) {
                        sendAuthorizedJsonPostWithLocation(AppConfig.buildOrdersUrl(), AppConfig.getTokenInfo().getType(), AppConfig.getTokenInfo().getToken(), AppConfig.requestCode173, AppConfig.cartItemsJson, AppConfig.acceptVersion2);
                    }
                    if (msg.what == AppConfig.requestCode177) {
                        sendAuthorizedPut(AppConfig.buildOrderAddressUrl(Long.valueOf(ActivityOrderSubmit.tempOrderId)), AppConfig.getTokenInfo().getType(), AppConfig.getTokenInfo().getToken(), AppConfig.requestCode177, ActivityAddressList.selectedAddressJson, AppConfig.acceptVersion2);
                    }
                    if (msg.what == AppConfig.requestCode132) {
                        // sendAuthorizedRequest sets no method, so OkHttp sends a GET.
                        sendAuthorizedRequest(AppConfig.buildGoodsFavoriteStatusUrl(AppConfig.currentGoodsId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode132, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode130) {
                        sendAuthorizedBodyless(AppConfig.buildFavoriteGoodsListUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode130, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode156) {
                        sendAuthorizedBodyless(AppConfig.buildFavoriteStoresUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode156, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode140) {
                        sendAuthorizedBodyless(AppConfig.buildUnpaidOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode140, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode141) {
                        sendAuthorizedBodyless(AppConfig.buildPendingReceiveOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode141, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode143) {
                        sendAuthorizedBodyless(AppConfig.buildPendingEvaluationOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode143, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode157) {
                        sendAuthorizedEmptyPost(AppConfig.buildAlipayQueryUrl(AppConfig.selectedAddressId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode157, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode120) {
                        sendAuthorizedBodyless(AppConfig.buildAddressesUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode120, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode123) {
                        // The reply is tagged with the what argument, requestCode123; the 0 before
                        // it does not reach the message. The body is AppConfig.defaultAddress
                        // serialised again.
                        sendAuthorizedJsonPost(AppConfig.buildAddressesUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), 0, AppConfig.requestCode123, new Gson().toJson(AppConfig.defaultAddress), AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode124) {
                        sendAuthorizedDeleteWithBody(AppConfig.buildAddressUrl(AppConfig.selectedAddressId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode124, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode125) {
                        sendAuthorizedBodyless(AppConfig.buildAddressesUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode125, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode126) {
                        // This resend goes through ActivityLauncher.apiClient, so its reply is
                        // handled by that instance's Handler rather than this one. It is built
                        // from AppConfig.lastClassId and AppConfig.orderNo.
                        ActivityLauncher.apiClient.sendAuthorizedPatch(AppConfig.buildAddressDetailUrl(AppConfig.lastClassId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode126, AppConfig.orderNo, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode127) {
                        sendAuthorizedBodyless(AppConfig.buildAreasUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode127, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode128) {
                        // Resent with an empty body to the favourite URL for
                        // AppConfig.currentGoodsId.
                        sendAuthorizedJsonPostWithLocation(AppConfig.buildFavoriteGoodsUrl(AppConfig.currentGoodsId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode128, "", AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode129) {
                        sendAuthorizedDelete(AppConfig.buildFavoriteGoodsUrl(AppConfig.currentGoodsId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode129, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode131) {
                        sendAuthorizedGet(AppConfig.buildGoodsFavoriteStatusUrl(AppConfig.currentGoodsId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode131, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode133) {
                        sendAuthorizedJsonPostWithLocation(AppConfig.buildStoreCartItemsUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode133, new Gson().toJson(AppConfig.cartItem), AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode134) {
                        sendAuthorizedGet(AppConfig.buildStoreCartUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode134, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode147) {
                        // Deletes the cart items listed in AppConfig.selectedCartItemIds.
                        sendAuthorizedDelete(AppConfig.buildCartItemsDeleteUrl(AppConfig.selectedCartItemIds), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode147, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode148) {
                        sendAuthorizedPatch(AppConfig.buildStoreCartItemUrl(AppConfig.lastStoreCartId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode148, AppConfig.cartItemBody, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode139) {
                        // Confirms the temporary order with AppConfig.orderConfirmBody at accept
                        // version 2.
                        sendAuthorizedJsonPostWithLocation(AppConfig.buildOrderConfirmUrl(ActivityOrderSubmit.tempOrderId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode139, AppConfig.orderConfirmBody, AppConfig.acceptVersion2);
                    }
                    if (msg.what == AppConfig.requestCode146) {
                        sendAuthorizedBodyless(AppConfig.buildOrderDetailsUrl(AppConfig.selectedAddressId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode146, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode145) {
                        sendAuthorizedJsonPostWithLocation(AppConfig.buildAlipayTradeUrl(AppConfig.selectedAddressId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode145, "", AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode150) {
                        sendAuthorizedDelete(AppConfig.buildOrderUrl(AppConfig.selectedAddressId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode150, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCodeConfirmReceipt) {
                        // Confirm-receipt resend: a PATCH with an empty body.
                        sendAuthorizedPatch(AppConfig.buildOrderDeliveryUrl(AppConfig.selectedAddressId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCodeConfirmReceipt, "", AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode171) {
                        sendAuthorizedBodyless(AppConfig.buildCouponInfoListUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode171, AppConfig.acceptVersion1);
                    }
                    if (msg.what == AppConfig.requestCode169) {
                        // Re-serialises the coupon picked in the coupon centre adapter.
                        sendAuthorizedJsonPostWithLocation(AppConfig.buildCouponInfoUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode169, new Gson().toJson(DataAdapterCouponCenterView.pickedCoupon), AppConfig.acceptVersion1);
                    }
                }
            }
            // arg2 equals requestCode408 when a sender caught ConnectException or
            // UnknownHostException, whatever the request code.
            if (msg.arg2 == AppConfig.requestCode408) { // 网络出问题
                toastHelper.show("请检查网络连接");
            }
            if (msg.arg1 == 401) { // 当前用户401 请重新授权
                // Asks for a new token with the saved phone and password and passes msg.what
                // along, so the reply returns under the same code for the replay block above.
                // Replies from sendGetWithStatus never reach here with 401, because their arg1
                // holds the tag.
                sendTokenPost(AppConfig.buildTokenUrl(), AppConfig.loginPhone, AppConfig.loginPassword, msg.what, AppConfig.acceptVersion1);
            }
        }

    };

    public class NetworkHttpClient {

    }

    /**
     * Posts an empty text/plain body with a Basic Authorization header built by Credentials.basic
     * from an empty user and password, and also records the Location header.
     */
    public void sendEmptyPost(final String url, final int requestID, final int acceptVersion) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        String s = "";
                        Response response = null;
                        MediaType mediaType;
                        RequestBody body;
                        mediaType = MediaType.parse("text/plain");
                        Request r;

                        Message msg = new Message();
                        Bundle b = new Bundle();

                        body = RequestBody.create(mediaType, "");
                        r = new Request.Builder()
                                .header("Authorization", Credentials.basic("", ""))
                                .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                .url(url)
                                .post(body)
                                .build();

                        try {
                            // A new OkHttpClient is built for each call, and execute() blocks this
                            // worker thread. The reply is posted to responseHandler, so all
                            // parsing happens on the handler's thread.
                            OkHttpClient client = new OkHttpClient.Builder().build();
                            response = client.newCall(r).execute();
                            // string() reads and closes the whole body whatever the status, so
                            // error bodies reach the handler too.
                            s = response.body().string();
                            msg.arg1 = response.code();
                            // When the header is absent, putString stores null, and the handler
                            // reads null back.
                            String location = response.headers().get("Location");
                            b.putString("Location", location);

                        } catch (ConnectException e) {
                            // ConnectException and UnknownHostException extend IOException, so
                            // they must be caught first. They mark arg2 with requestCode408 and
                            // leave the body as "" and arg1 at 0.
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (UnknownHostException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (IOException e) {
                            // Other IOExceptions set the value to "Error: " plus the exception
                            // text and leave both args at 0.
                            s = "Error: " + e.toString();
                        }
                        if (response != null) {
                            Log.d("", "");
                        }

                        // what is set after the call, so the reply is tagged even when the request
                        // failed.
                        msg.what = requestID;
                        b.putString("value", s);
                        msg.setData(b);
                        responseHandler.sendMessage(msg);
                    }
                }
        ).start();
    }

    /**
     * Unauthenticated GET used for the floor goods, store and evaluation requests. The caller's
     * tag comes back in arg1 and the HTTP status in arg2. With tag 2 and a 200 reply, the message
     * is what = requestID, arg1 = 2, arg2 = 200.
     */
    public void sendGetWithStatus(final String url, final int tag, final int requestID, final int acceptVersion) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        String s = "";

                        // The Authorization header is a single space, not a credential.
                        Request r = new Request.Builder()
                                .header("Authorization", " ")
                                .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                .url(url)
                                .build();

                        Message msg = new Message();

                        try {
                            OkHttpClient client = new OkHttpClient.Builder().build();
                            Response response;
                            response = client.newCall(r).execute();
                            msg.arg1 = response.code();
                            msg.arg2 = response.code();
                            // Only a successful status reads the body. Otherwise the value is
                            // "Http Get fail: " plus the status message.
                            if (response.isSuccessful()) {
                                s = response.body().string();
                            } else {
                                s = "Http Get fail: " + response.message();
                            }
                        } catch (ConnectException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (UnknownHostException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (IOException e) {
                            s = "Error: " + e.toString();
                            e.printStackTrace();
                        }
                        Bundle b = new Bundle();
                        b.putString("value", s);
                        msg.setData(b);
                        msg.what = requestID;
                        // Overwrites the status set above, so handlers must read the status from
                        // arg2.
                        msg.arg1 = tag; // 记录请求附加信息
                        responseHandler.sendMessage(msg);
                    }
                }
        ).start();
    }

    /*发送图片文件*/
    public void uploadAvatar(final String url, final int requestID, final String toUpload, final String mimeType, final int acceptVersion) {
        // Sends the file at toUpload as the multipart form part "avatar" with file name a1.jpg.
        // The token is read from AppConfig when the thread runs, not passed in.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        Message msg = new Message();
                        OkHttpClient client = new OkHttpClient();
                        File file = new File(toUpload);
                        // OkHttp reads the file while writing the request, so a missing file
                        // surfaces as an IOException from execute and is caught below.
                        RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);
                        RequestBody requestBody = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("avatar", "a1.jpg", body)
                                .build();

                        Request request = new Request.Builder()
                                .url(url)
                                .post(requestBody)
                                .addHeader("content-type", "multipart/form-data;")
                                .addHeader("Authorization", AppConfig.getTokenInfo().getType() + " " + AppConfig.getTokenInfo().getToken())
                                .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                .build();


                        try {
                            Response response = client.newCall(request).execute();
                            msg.what = requestID;
                            // The status goes into both args and no Bundle is attached, so the
                            // handler sees a null body. On an IOException no message is posted at
                            // all, and the handler never learns of the failure.
                            msg.arg2 = response.code();
                            msg.arg1 = response.code();
                            responseHandler.sendMessage(msg);
                            System.out.println();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
        ).start();
    }

    /**
     * JSON POST without an Authorization header. The reply is tagged with what and carries the
     * status in arg1.
     */
    public void sendJsonPost(final String url, final String jsonToPost, final int what, final int acceptVersion) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        Request r;
                        RequestBody body;
                        String s = "";

                        Message msg = new Message();
                        Bundle b = new Bundle();

                        new NetworkHttpClient();

                        try {
                            // The body is sent as UTF-8 JSON exactly as given.
                            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonToPost);

                            r = new Request.Builder()
                                    .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                    .url(url)
                                    .post(body)
                                    .build();

                            OkHttpClient client = new OkHttpClient();
                            Response response = client.newCall(r).execute();
                            s = response.body().string();
                            Log.d("s_result", "结果:" + s);
                            msg.arg1 = response.code();
                        } catch (ConnectException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (UnknownHostException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (Exception e) {
                            Log.d("", "error2" + e.toString());
                            s = e.toString();
                        }
                        msg.what = what;
                        b.putString("value", s);
                        msg.setData(b);
                        responseHandler.sendMessage(msg);
                    }
                }
        ).start();
    }

    /*发送授权请求*/
    public void sendAuthorizedGet(final String url, final String type, final String token, final int what, final int acceptVersion) {
        // GET with an Authorization header of the form "type token". The status goes to arg1, so
        // handlers for these replies test arg1, and a 401 there triggers the token refresh.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        String s = "";

                        Message msg = new Message();
                        Bundle b = new Bundle();

                        try {

                            Request r = new Request.Builder()
                                    .header("Authorization", type + " " + token)
                                    .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                    .url(url)
                                    .get()
                                    .build();


                            OkHttpClient client = new OkHttpClient.Builder().build();
                            Response response = client.newCall(r).execute();
                            s = response.body().string();
                            Log.d("s_result", "结果:" + s);
                            msg.arg1 = response.code();

                        } catch (ConnectException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (UnknownHostException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (IOException e) {
                            s = "Error: " + e.toString();
                            e.printStackTrace();
                        }

                        b.putString("value", s);
                        msg.setData(b);

                        msg.what = what;
                        responseHandler.sendMessage(msg);
                    }
                }
        ).start();
    }

    /**
     * Posts body_content as JSON. The reply is tagged with what, not with requestID.
     */
    public void sendAuthorizedJsonPost(final String url, final String type, final String token, final int requestID, final int what, final String body_content, final int acceptVersion) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        Request r;
                        RequestBody body;
                        String s = "";

                        Message msg = new Message();
                        Bundle b = new Bundle();

                        try {
                            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body_content);

                            r = new Request.Builder()
                                    .header("Authorization", type + " " + token)
                                    .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                    .url(url)
                                    .post(body)
                                    .build();

                            OkHttpClient client = new OkHttpClient.Builder().build();
                            Response response = client.newCall(r).execute();
                            s = response.body().string();
                            Log.d("s_result", "结果:" + s);
                            msg.arg1 = response.code();
                        } catch (ConnectException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (UnknownHostException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (Exception e) {
                            Log.d("", "error2" + e.toString());

                            s = e.toString();
                        }

                        b.putString("value", s);
                        msg.setData(b);

                        msg.what = what;
                        responseHandler.sendMessage(msg);
                    }
                }
        ).start();
    }

    /**
     * JSON POST that also returns the Location header under "Location". The handler reads new ids
     * from it for requestCode173 and requestCode174, and the value is null in the Bundle when the
     * header is absent.
     */
    public void sendAuthorizedJsonPostWithLocation(final String url, final String type, final String token, final int requestID, final String body_content, final int acceptVersion) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        Request r;
                        RequestBody body;
                        String s = "";

                        Message msg = new Message();
                        Bundle b = new Bundle();

                        try {
                            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body_content);

                            r = new Request.Builder()
                                    .header("Authorization", type + " " + token)
                                    .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                    .url(url)
                                    .post(body)
                                    .build();

                            OkHttpClient client = new OkHttpClient.Builder().build();
                            Response response = client.newCall(r).execute();
                            s = response.body().string();
                            Log.d("s_result", "结果:" + s);
                            msg.arg1 = response.code();
                            String location = response.headers().get("Location");
                            b.putString("Location", location);
                        } catch (ConnectException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (UnknownHostException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (Exception e) {
                            Log.d("", "error2" + e.toString());

                            s = e.toString();
                        }

                        b.putString("value", s);
                        msg.setData(b);

                        msg.what = requestID;
                        responseHandler.sendMessage(msg);

                    }
                }
        ).start();
    }

    /**
     * No method is set on the builder, so OkHttp sends a GET. The replay block uses this to resend
     * requestCode132.
     */
    public void sendAuthorizedRequest(final String url, final String type, final String token, final int requestID, final int acceptVersion) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        String s = "";

                        Message msg = new Message();
                        Bundle b = new Bundle();

                        try {

                            Request r = new Request.Builder()
                                    .header("Authorization", type + " " + token)
                                    .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                    .url(url)
                                    .build();

                            OkHttpClient client = new OkHttpClient.Builder().build();
                            Response response = client.newCall(r).execute();
                            s = response.body().string();
                            Log.d("s_result", "结果:" + s);
                            msg.arg1 = response.code();
                        } catch (ConnectException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (UnknownHostException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (IOException e) {
                            s = "Error: " + e.toString();
                            e.printStackTrace();
                        }

                        b.putString("value", s);
                        msg.setData(b);

                        msg.what = requestID;
                        responseHandler.sendMessage(msg);
                    }
                }
        ).start();
    }

    /*用于put请求*/
    public void sendAuthorizedPut(final String url, final String type, final String token, final int requestID, final String bodyContent, final int acceptVersion) {
        // JSON PUT. The replay block uses it for the order coupon and address updates
        // (requestCode175 and requestCode177), both at accept version 2.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        Request r;
                        RequestBody body;
                        String s = "";

                        Message msg = new Message();
                        Bundle b = new Bundle();

                        try {
                            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyContent);

                            r = new Request.Builder()
                                    .header("Authorization", type + " " + token)
                                    .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                    .url(url)
                                    .put(body)
                                    .build();

                            OkHttpClient client = new OkHttpClient.Builder().build();
                            Response response = client.newCall(r).execute();

                            s = response.body().string();
                            Log.d("s_result", "结果:" + s);
                            msg.arg1 = response.code();
                        } catch (ConnectException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (UnknownHostException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (Exception e) {
                            Log.d("", "error2" + e.toString());
                            s = e.toString();
                        }

                        b.putString("value", s);
                        msg.setData(b);

                        msg.what = requestID;
                        responseHandler.sendMessage(msg);
                    }
                }
        ).start();
    }

    /*用于get请求*/
    public void sendAuthorizedBodyless(final String url, final String type, final String token, final int requestID, final int acceptVersion) {
        // Same GET as sendAuthorizedGet, except that any exception, not only an IOException,
        // becomes the value text.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        Request r;
                        String s = "";

                        Message msg = new Message();
                        Bundle b = new Bundle();

                        try {
                            r = new Request.Builder()
                                    .header("Authorization", type + " " + token)
                                    .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                    .url(url)
                                    .get()
                                    .build();

                            OkHttpClient client = new OkHttpClient.Builder().build();
                            Response response = client.newCall(r).execute();

                            s = response.body().string();
                            Log.d("s_result", "结果:" + s);
                            msg.arg1 = response.code();
                        } catch (ConnectException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (UnknownHostException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (Exception e) {
                            Log.d("", "error2" + e.toString());

                            s = e.toString();
                        }

                        b.putString("value", s);
                        msg.setData(b);

                        msg.what = requestID;
                        responseHandler.sendMessage(msg);
                    }
                }
        ).start();
    }

    /**
     * JSON PATCH. An empty bodyContent gives an empty body, as the confirm-receipt resend uses.
     */
    public void sendAuthorizedPatch(final String url, final String type, final String token, final int requestID, final String bodyContent, final int acceptVersion) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        Request r;
                        RequestBody body;
                        String s = "";

                        Message msg = new Message();
                        Bundle b = new Bundle();

                        try {
                            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyContent);

                            r = new Request.Builder()
                                    .header("Authorization", type + " " + token)
                                    .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                    .url(url)
                                    .patch(body)
                                    .build();

                            OkHttpClient client = new OkHttpClient.Builder().build();
                            Response response = client.newCall(r).execute();

                            s = response.body().string();
                            Log.d("s_result", "结果:" + s);
                            msg.arg1 = response.code();
                        } catch (ConnectException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (UnknownHostException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (Exception e) {
                            Log.d("", "error2" + e.toString());

                            s = e.toString();
                        }

                        b.putString("value", s);
                        msg.setData(b);

                        msg.what = requestID;
                        responseHandler.sendMessage(msg);
                    }
                }
        ).start();
    }

    /**
     * POST with an empty JSON body. The replay block uses it for the payment status query
     * (requestCode157).
     */
    public void sendAuthorizedEmptyPost(final String url, final String type, final String token, final int requestID, final int acceptVersion) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        Request r;
                        RequestBody body;
                        String s = "";

                        Message msg = new Message();
                        Bundle b = new Bundle();

                        try {
                            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");

                            r = new Request.Builder()
                                    .header("Authorization", type + " " + token)
                                    .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                    .url(url)
                                    .post(body)
                                    .build();

                            OkHttpClient client = new OkHttpClient.Builder().build();
                            Response response = client.newCall(r).execute();
                            s = response.body().string();
                            Log.d("s_result", "结果:" + s);
                            msg.arg1 = response.code();
                        } catch (ConnectException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (UnknownHostException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (IOException e) {
                            s = "Error: " + e.toString();
                            e.printStackTrace();
                        }

                        b.putString("value", s);
                        msg.setData(b);

                        msg.what = requestID;
                        responseHandler.sendMessage(msg);
                    }
                }
        ).start();
    }

    /**
     * Basic-auth token POST. Whenever a response arrives, what becomes requestCodeTokenRefresh. A
     * failed connection leaves what at 0 with arg2 = requestCode408.
     */
    public void sendTokenRequest(final String url, final String userName, final String password, final int requestID, final int acceptVersion) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        String responseString = "";

                        Response response = null;
                        MediaType mediaType;
                        RequestBody body;
                        mediaType = MediaType.parse("text/plain");
                        Request r;

                        Message msg = new Message();
                        Bundle b = new Bundle();

                        // The body is empty text/plain; the credential travels only in the Basic
                        // Authorization header.
                        body = RequestBody.create(mediaType, "");
                        r = new Request.Builder()
                                .header("Authorization", Credentials.basic(userName, password))
                                .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                .url(url)
                                .post(body)
                                .build();

                        try {
                            OkHttpClient client = new OkHttpClient.Builder().build();
                            response = client.newCall(r).execute();

                            // Only a successful status reads the body. Any other status sends
                            // "Http Get fail: " plus the status message.
                            if (response.isSuccessful()) {
                                responseString = response.body().string();
                                msg.what = AppConfig.requestCodeTokenRefresh;
                            } else {
                                responseString = "Http Get fail: " + response.message();
                            }
                        } catch (ConnectException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (UnknownHostException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (IOException e) {
                            responseString = "Error: " + e.toString();
                            if (responseString.contains("Failed to connect to")) {
                                Log.d("", "");
                            }
                            if (responseString.contains("Too many follow-up requests")) {
                                Log.d("", "");
                            }
                            e.printStackTrace();
                        }

                        if (response != null) {
                            msg.what = AppConfig.requestCodeTokenRefresh;
                            msg.arg1 = requestID;//记录首次触发请求时附加信息，在消息handler中可据此判断自动登录和点击登录的行为
                        }

                        b.putString("value", responseString);
                        msg.setData(b);
                        responseHandler.sendMessage(msg);
                    }
                }
        ).start();
    }

    /**
     * Login request. The first POST carries no Authorization header, and OkHttp calls the
     * authenticator when the server challenges, retrying with a Basic credential. If the server
     * keeps refusing, OkHttp stops with an IOException reading "Too many follow-up requests",
     * which becomes requestCode113.
     */
    public void sendWithAuthenticator(final String url, final String userName, final String password, final int requestID, final int acceptVersion) {

        // Returns a copy of the failed request with the credential added. OkHttp stops retrying
        // only when an authenticator returns null, which this one never does.
        Authenticator auth = new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) {
                String credential = Credentials.basic(userName, password);
                Log.d("okhttp", "Authenticating for response" + response);
                Log.d("okhttp", "Challenges: " + response.challenges());
                return response.request().newBuilder().header("Authorization", credential).build();
            }
        };
        // One client with the authenticator is built per call, outside the thread, and captured by
        // the thread's Runnable.
        final OkHttpClient client = new OkHttpClient.Builder().authenticator(auth).build();
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        String responseString = "";

                        Response response = null;
                        MediaType mediaType;
                        RequestBody body;
                        mediaType = MediaType.parse("text/plain");
                        Request r;

                        Message msg = new Message();
                        Bundle b = new Bundle();

                        body = RequestBody.create(mediaType, "");
                        r = new Request.Builder()
                                .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                .url(url)
                                .post(body)
                                .build();

                        try {
                            response = client.newCall(r).execute();

                            if (response.isSuccessful()) {
                                responseString = response.body().string();
                                // Overwritten after the try whenever a response exists.
                                msg.what = AppConfig.requestCode135;
                            } else {
                                responseString = "Http Get fail: " + response.message();
                            }
                        } catch (ConnectException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (UnknownHostException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (IOException e) {
                            responseString = "Error: " + e.toString();
                            // A ConnectException is caught above and only sets arg2, so
                            // requestCode114 arises only from another IOException whose text
                            // contains this phrase.
                            if (responseString.contains("Failed to connect to")) {
                                msg.what = AppConfig.requestCode114;
                            }
                            if (responseString.contains("Too many follow-up requests")) {
                                msg.what = AppConfig.requestCode113;
                            }
                            e.printStackTrace();
                        }

                        if (response != null) {
                            // Any response overrides the codes set above: success gives
                            // requestCode135 and anything else requestCode113. arg1 carries
                            // requestID, which the requestCode135 branch saves as
                            // pendingLaunchCode.
                            msg.what = response.isSuccessful() ? AppConfig.requestCode135 : AppConfig.requestCode113;
                            msg.arg1 = requestID;//记录首次触发请求时附加信息，在消息handler中可据此判断自动登录和点击登录的行为
                        }

                        b.putString("value", responseString);
                        msg.setData(b);
                        responseHandler.sendMessage(msg);
                    }
                }
        ).start();
    }

    /**
     * Token request sent after a 401. Its reply is dressed as the original request: what =
     * requestID, arg1 = requestCode164 and arg2 = the token call's status. The handler's replay
     * block then stores the token and resends.
     */
    public void sendTokenPost(final String url, final String userName, final String password, final int requestID, final int acceptVersion) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        String responseString = "";

                        Response response = null;
                        MediaType mediaType;
                        RequestBody body;
                        mediaType = MediaType.parse("text/plain");
                        Request r;

                        Message msg = new Message();
                        Bundle b = new Bundle();

                        body = RequestBody.create(mediaType, "");
                        r = new Request.Builder()
                                .header("Authorization", Credentials.basic(userName, password))
                                .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                .url(url)
                                .post(body)
                                .build();

                        try {
                            OkHttpClient client = new OkHttpClient.Builder().build();
                            response = client.newCall(r).execute();

                            if (response.isSuccessful()) {
                                responseString = response.body().string();
                                msg.what = AppConfig.requestCodeTokenRefresh;
                            } else {
                                responseString = "Http Get fail: " + response.message();
                            }
                        } catch (ConnectException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (UnknownHostException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (IOException e) {
                            responseString = "Error: " + e.toString();
                            if (responseString.contains("Failed to connect to")) {
                                Log.d("", "");
                            }
                            if (responseString.contains("Too many follow-up requests")) {
                                Log.d("", "");
                            }
                            e.printStackTrace();
                        }

                        if (response != null) {
                            // Replaces the requestCodeTokenRefresh set on success. With no
                            // response at all, what stays 0 and only the network toast can fire,
                            // so the original request is not resent.
                            msg.what = requestID; // 设置为原请求码
                            msg.arg2 = response.code();
                            msg.arg1 = AppConfig.requestCode164;//标记静默登录
                        }

                        b.putString("value", responseString);
                        msg.setData(b);
                        responseHandler.sendMessage(msg);
                    }
                }
        ).start();
    }

    /**
     * DELETE with no request body. The reply has the usual form, with the status in arg1.
     */
    public void sendAuthorizedDelete(final String url, final String type, final String token, final int requestID, final int acceptVersion) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        String s = "";

                        Message msg = new Message();
                        Bundle b = new Bundle();

                        try {

                            Request r = new Request.Builder()
                                    .header("Authorization", type + " " + token)
                                    .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                    .url(url)
                                    .delete()
                                    .build();

                            OkHttpClient client = new OkHttpClient.Builder().build();
                            Response response = client.newCall(r).execute();
                            s = response.body().string();
                            Log.d("s_result", "结果:" + s);
                            msg.arg1 = response.code();
                        } catch (ConnectException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (UnknownHostException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (Exception e) {
                            Log.d("", "error2" + e.toString());
                            s = e.toString();
                        }

                        b.putString("value", s);
                        msg.setData(b);

                        msg.what = requestID;
                        responseHandler.sendMessage(msg);
                    }
                }
        ).start();

    }

    /**
     * Sends a DELETE without a request body, the same request as sendAuthorizedDelete. The replay
     * block uses it for address deletion (requestCode124).
     */
    public void sendAuthorizedDeleteWithBody(final String url, final String type, final String token, final int requestID, final int acceptVersion) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        String s = "";

                        Message msg = new Message();
                        Bundle b = new Bundle();

                        try {

                            Request r = new Request.Builder()
                                    .header("Authorization", type + " " + token)
                                    .addHeader("Accept", AppConfig.vendorMimeType + acceptVersion)
                                    .url(url)
                                    .delete()
                                    .build();

                            OkHttpClient client = new OkHttpClient.Builder().build();
                            Response response = client.newCall(r).execute();
                            s = response.body().string();
                            Log.d("s_result", "结果:" + s);
                            msg.arg1 = response.code();
                        } catch (ConnectException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (UnknownHostException e) {
                            msg.arg2 = AppConfig.requestCode408;
                        } catch (Exception e) {
                            Log.d("", "error2" + e.toString());
                            s = e.toString();
                        }

                        b.putString("value", s);
                        msg.setData(b);

                        msg.what = requestID;
                        responseHandler.sendMessage(msg);
                    }
                }
        ).start();
    }
}
