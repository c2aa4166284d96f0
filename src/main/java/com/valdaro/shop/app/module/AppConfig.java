/*
 * Holds app-wide state as public static fields that screens write and later screens read, such as
 * loaded lists, the current store, cart, order and address selections, login data and loading
 * flags, along with Activity request codes and cache and preference keys. Endpoint URLs are built
 * by joining urlPrefix with a path and any id or query value passed in. urlPrefix is read once
 * from the valdaro.server.url system property when the class loads. Static initializers run top to
 * bottom, so derived fields such as the storage directories and goodsDetailsUrl must stay below
 * the fields they use. Of the URL builders, only updateGoodsDetailsUrl also stores its result; the
 * others change no state.
 */
package com.valdaro.shop.app.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Environment;

import com.valdaro.shop.api.AddressVO;
import com.valdaro.shop.api.AdvertisementVO;
import com.valdaro.shop.api.AreaVO;
import com.valdaro.shop.api.CartItemVO;
import com.valdaro.shop.api.ClassVO;
import com.valdaro.shop.api.EvaluationVO;
import com.valdaro.shop.api.FloorVO;
import com.valdaro.shop.api.GoodsDetailsVO;
import com.valdaro.shop.api.GoodsVO;
import com.valdaro.shop.api.OrderDetailsVO;
import com.valdaro.shop.api.OrderVO;
import com.valdaro.shop.api.StoreVO;
import com.valdaro.shop.api.UserProfileVO;
import com.valdaro.shop.app.util.LoginInfoStore;
import com.valdaro.shop.app.customBean.AlipaySignBean;
import com.valdaro.shop.app.customBean.CouponBean;
import com.valdaro.shop.app.customBean.MyCouponBean;
import com.valdaro.shop.app.customBean.ScanCodeBean;
import com.valdaro.shop.app.customBean.ShoppingCartBean;
import com.valdaro.shop.app.customBean.StockGoodsBean;
import com.valdaro.shop.app.customBean.StoreCartBean;
import com.valdaro.shop.app.customBean.TokenBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns off Android lint's SD card path check for the whole class.
 */
@SuppressLint("SdCardPath")
public class AppConfig {
    /**
     * This field and those through storeCart have no initializer, so each is null until a screen
     * assigns it; readers must handle null before the first load or selection.
     */
    public static ScanCodeBean scanCodeBean;
    public static GoodsVO[] selectedGoods;
    public static AreaVO[] areas;
    public static AddressVO[] addressList;
    public static StoreVO currentStore; // 当前店铺信息
    public static OrderVO[] unpaidOrders;
    public static OrderVO[] pendingReceiveOrders;
    public static OrderVO[] pendingEvaluationOrders;
    public static OrderVO[] allOrders;
    public static OrderDetailsVO orderDetails;
    public static LoginInfoStore loginInfoStore;
    public static String orderNo; // 订单号
    public static String orderStatus;
    public static String selectedCouponId;
    public static String nickName;
    public static String avatarUrl;
    public static UserProfileVO userProfile;
    public static List<FloorVO> floorList;
    public static GoodsDetailsVO goodsDetails;
    /**
     * Private, so it is set and read only through setCurrentActivity and getCurrentActivity, and
     * it is null until the first setCurrentActivity call.
     */
    private static Activity currentActivity; // 当前运行的Activity
    public static String unclaimedRedBagsStatus;
    public static String claimedRedBagsStatus;
    public static String expiredRedBagsStatus;
    public static AlipaySignBean alipaySignBean;
    /**
     * Boxed Long, so it is null until an address id is stored; unboxing it before then throws
     * NullPointerException.
     */
    public static Long selectedAddressId; // 选中的收货地址 id
    public static StoreCartBean storeCart;

    public static int requestMode = 0;

    private static String urlPrefix = System.getProperty("valdaro.server.url", "https://api.mallapp.example/"); // api(接口)地址前缀

    public static String aboutUrl = "https://m.mallapp.example/m.about_mallapp.htm";

    public static String agreementUrl = "https://m.mallapp.example/m.agreement.htm"; // 用户协议地址

    public static String webviewUrl = "";

    /**
     * Read once from the valdaro.im.host system property at class load; the default is a bare host
     * name with no scheme.
     */
    public static String imServerHost = System.getProperty("valdaro.im.host", "im.mallapp.example");

    /**
     * Evaluated once at class load from the external storage root, e.g. a root of
     * /storage/emulated/0 gives /storage/emulated/0/mallapp; the two directories below are built
     * from it, so it must stay above them.
     */
    public static final String appDataDir = Environment.getExternalStorageDirectory().getPath() + "/mallapp";
    public static final String imagesDir = appDataDir + "/images";
    public static final String soundsDir = appDataDir + "/sounds";

    // 请求码
    public static int requestCode100 = 100;
    /**
     * The codes run from 100 to 184, plus 408. They are not final, and
     * setRequestCode160 can change 160 at runtime. Code that matches a result should read the
     * field rather than the literal number.
     */
    public static int requestCode101 = 101;
    public static int requestCode102 = 102;
    public static int requestCode103 = 103;
    public static int requestCode104 = 104;
    public static int requestCode105 = 105;
    public static int requestCode106 = 106;
    public static int requestCode107 = 107;
    public static int requestCode108 = 108;
    public static int requestCode109 = 109;
    public static int requestCode110 = 110;
    public static int requestCode111 = 111;
    public static int requestCode112 = 112;
    public static int requestCode113 = 113;
    public static int requestCode114 = 114;
    public static int requestCode115 = 115;
    public static int requestCode116 = 116;
    public static int requestCode117 = 117;
    public static int requestCode118 = 118;
    public static int requestCode119 = 119;
    public static int requestCode120 = 120;
    public static int requestCode121 = 121;
    public static int requestCode122 = 122;
    public static int requestCode123 = 123;
    public static int requestCode124 = 124;
    public static int requestCode125 = 125;
    public static int requestCode126 = 126;
    public static int requestCode127 = 127;
    public static int requestCode128 = 128;
    public static int requestCode129 = 129;
    public static int requestCode130 = 130;
    public static int requestCode131 = 131;
    public static int requestCode132 = 132;
    public static int requestCode133 = 133;
    public static int requestCode134 = 134;
    public static int requestCode135 = 135;
    /**
     * Holds 136, the slot between requestCode135 and requestCode137.
     */
    public static int requestCodeTokenRefresh = 136;
    public static int requestCode137 = 137;
    public static int requestCode138 = 138;
    public static int requestCode139 = 139;
    public static int requestCode140 = 140;
    public static int requestCode141 = 141;
    public static int requestCode142 = 142;
    public static int requestCode143 = 143;
    public static int requestCode144 = 144;
    public static int requestCode145 = 145;
    public static int requestCode146 = 146;
    public static int requestCode147 = 147;
    public static int requestCode148 = 148;
    /**
     * Holds 149, the slot between requestCode148 and requestCode150.
     */
    public static int requestCodeConfirmReceipt = 149;
    public static int requestCode150 = 150;
    public static int requestCode151 = 151;
    public static int requestCode152 = 152;
    public static int requestCode153 = 153;
    public static int requestCode154 = 154;
    public static int requestCode155 = 155;
    public static int requestCode156 = 156;
    public static int requestCode157 = 157;
    public static int requestCode158 = 158;
    public static int requestCode159 = 159;
    /**
     * getRequestCode160 returns this field, so it reflects whatever setRequestCode160 last stored.
     */
    public static int requestCode160 = 160;
    public static int requestCode161 = 161;
    public static int requestCode162 = 162;
    public static int requestCode163 = 163;
    public static int requestCode164 = 164;
    public static int requestCode165 = 165;
    public static int requestCode166 = 166;
    public static int requestCode167 = 167;
    public static int requestCode168 = 168;
    public static int requestCode169 = 169;
    public static int requestCode170 = 170;
    public static int requestCode171 = 171;
    public static int requestCode172 = 172;
    public static int requestCode173 = 173;
    public static int requestCode174 = 174;
    public static int requestCode175 = 175;
    public static int requestCode176 = 176;
    public static int requestCode177 = 177;
    public static int requestCode178 = 178;
    public static int requestCode179 = 179;
    public static int requestCode180 = 180;
    public static int requestCode181 = 181;
    public static int requestCode182 = 182;
    public static int requestCode183 = 183;
    public static int requestCode184 = 184;
    /**
     * Stands outside the 100 to 184 run.
     */
    public static int requestCode408 = 408;

    /**
     * Written only by setResultCode.
     */
    private static int resultCode = 0;

    /**
     * Empty until setVersionName is called; getVersionName returns it as is.
     */
    private static String versionName = "";

    // 请求头 Accept 的媒体类型前缀，后接 apiVersion
    public static String vendorMimeType = "application/vnd.mallapp+json;version=";
    /**
     * Added to vendorMimeType to form the Accept value, e.g.
     * "application/vnd.mallapp+json;version=1.0".
     */
    public static String apiVersion = "1.0";
    // Accept 头里 vendorMimeType 后接的版本号，订单下单、确认、选券、选地址用 acceptVersion2
    public static int acceptVersion1 = 1;
    public static int acceptVersion2 = 2;

    /**
     * loginResultCode and wxEntryLoginResultCode hold distinct values, 1 and 2, so the two results
     * can be told apart.
     */
    public static int loginResultCode = 1;
    public static int wxEntryLoginResultCode = 2;

    public static boolean isDebugMode = false;
    /**
     * Starts true; read through isAutoLogin and changed through setAutoLogin.
     */
    private static boolean isAutoLogin = true;

    public static boolean isUseCoupon = false;

    public static boolean isCtrlClicked = false;

    public static String lastKeyword = ""; // 搜索用最后搜索关键字
    public static String lastCategoryId = ""; // 搜索用最后搜索类别id
    public static String lastOrderStatus = ""; // 订单列表用最后搜索订单状态
    public static String phoneNo = "";
    public static String lastSearchText = "";

    public static int pendingRequestCount = 0;

    /**
     * 1001 lies outside both the 100 to 184 run and 408, so it cannot collide with the numbered
     * request codes.
     */
    public static int defaultRequestCode = 1001;

    /**
     * Created with new Long, so each of these three is a distinct object; compare them with
     * equals, since == against another Long holding 1 is false.
     */
    public static Long detailStoreId = new Long(1L);
    public static Long lastStoreId = new Long(1L);
    public static Long lastClassId = new Long(1L);

    public static boolean isRegistering = false;

    private static boolean isVibrateEnabled = true;

    private static boolean isAutoUpdate = true;

    public static int collectionTabIndex = 0;

    /**
     * Zero until setPageSize assigns a value; getPageSize returns it unchanged.
     */
    private static int pageSize = 0;

    private static String webviewTitle = "";

    public static String areasJson = "";

    /**
     * Starts as an empty TokenBean rather than null; getTokenInfo returns whatever object this
     * field holds at the time of the call.
     */
    public static TokenBean tokenInfo = new TokenBean();
    public static String authorizationHeader = ""; // "type token"

    public static String checkoutMode = "";

    public static int stockPageIndex = 0;

    public static List<StockGoodsBean> stockGoodsList = new ArrayList<>();

    public static StockGoodsBean stockGoods = new StockGoodsBean();

    /**
     * The goodsDetailsUrl initializer reads this value once at class load; changing it later does
     * not update that URL, which only updateGoodsDetailsUrl rewrites.
     */
    public static Long currentGoodsId = 0L;

    public static String goodsDetailsUrl = urlPrefix + "goods/" + currentGoodsId + "/details";

    public static List<ClassVO> classList = new ArrayList<>();

    public static List<GoodsVO> goodsList = new ArrayList<>();

    public static List<StoreVO> storeList = new ArrayList<>();

    public static CartItemVO cartItem = new CartItemVO();

    public static AddressVO defaultAddress = new AddressVO();

    /**
     * selectedAddress and selectAddressVO further down are two separate AddressVO objects, so
     * writing one leaves the other unchanged.
     */
    public static AddressVO selectedAddress = new AddressVO();

    public static List<GoodsVO[]> goodsRowsPrimary = new ArrayList<>();
    public static List<GoodsVO[]> goodsRowsSecondary = new ArrayList<>();

    public static List<CouponBean> couponList = new ArrayList<>();

    public static List<MyCouponBean> myCouponList = new ArrayList<>();

    public static AddressVO selectAddressVO = new AddressVO();

    public static List<EvaluationVO> evaluationList = new ArrayList<>();

    public static boolean isRefreshing = false;

    public static List<ShoppingCartBean> shoppingCartList = new ArrayList<>();

    public static boolean isCheckoutPending = false;

    public static List<ShoppingCartBean> selectedCartItems = new ArrayList<>();

    /**
     * Starts at 1, while stockPageIndex starts at 0.
     */
    public static int currentPage = 1;

    /**
     * Distinct boxed zeros from new Long; compare them with equals rather than ==.
     */
    public static Long lastOrderId = new Long(0L);
    public static Long lastStoreCartId = new Long(0L);

    public static boolean isLoginSuccess = false;

    public static int cartLineCount = 1;

    public static String orderConfirmBody = "";

    // 购物车: 生成临时订单的请求体、修改数量的请求体、要删除的购物车项id(逗号分隔)
    public static String cartItemsJson = "";
    public static String cartItemBody = "";
    public static String selectedCartItemIds = "";

    // SharedPreferences 中保存登录信息的键
    public static String userNameKey = "userName";
    public static String passwordKey = "passWord";
    /**
     * These strings are the stored keys, so renaming one leaves any value saved under the old key
     * unreadable; the flag key must keep its exact spelling.
     */
    public static String loginFlagKey = "isLoginSuccesLastTime";

    public static boolean isStoresLoaded = false;
    // 讯飞检测到新版本；自己的服务器要求强制升级
    public static boolean isLoadingGoods = false;
    public static boolean isLoadingFloors = false;
    public static boolean isClassesLoaded = false;
    public static boolean isGoodsLoaded = false;
    public static boolean isAdvertisementsLoaded = false;

    public static List<AdvertisementVO> advertisementList = new ArrayList<>();

    public static int tabIndex = 0;

    public static String goodCodeMap = "";

    // 缓存用的键
    public static String bannerCacheKey = "mainActivity_shouye_banner";
    public static String floorCacheKey = "cacheMobilefloor";

    public static String loginPassword = "";
    // 登录用的手机号(用户名)，loginPassword 是它的密码
    public static String loginPhone = "";
    // 注册、修改密码后重新登录用的手机号和新密码，以及注册时输入的短信验证码
    public static String reloginPhone = "";
    public static String reloginPassword = "";
    public static String registerSmsCode = "";
    // 分类树 JSON {"mobileclass":[...]}；正在打开的商品列表的标题（楼层名、标签名、搜索词或店铺名）
    public static String cachedClassJson = "";
    public static String goodsListTitle = "";
    // 当前详情页的商品是否已收藏；规格弹窗中选择的购买数量
    public static boolean isGoodsCollected = false;
    public static int buyCount = 1;

    public static String addressInfoCacheKey = "activityAddAddress_address_info";

    public static int tableControlH = 0;
    public static int tabH = 0;

    public static int pageLimit = 7;
    public static int sortOrder = 1;

    public static boolean isCheckoutPending() {
        return AppConfig.isCheckoutPending;
    }

    public static boolean isVibrateEnabled() {
        return AppConfig.isVibrateEnabled;
    }

    public static String buildPasswordUrl() {
        return AppConfig.urlPrefix + "password";
    }

    public static String getWebviewUrl() {
        return AppConfig.webviewUrl;
    }

    public static String getWebviewTitle() {
        return AppConfig.webviewTitle;
    }

    public static int getRequestCode160() {
        return AppConfig.requestCode160;
    }

    public static boolean isDebugMode() {
        return AppConfig.isDebugMode;
    }

    public static boolean isAutoLogin() {
        return AppConfig.isAutoLogin;
    }

    public static TokenBean getTokenInfo() {
        return AppConfig.tokenInfo;
    }

    public static String getVersionName() {
        return AppConfig.versionName;
    }

    public static boolean isAutoUpdate() {
        return AppConfig.isAutoUpdate;
    }

    public static int getPageSize() {
        return AppConfig.pageSize;
    }

    public static Activity getCurrentActivity() {
        return AppConfig.currentActivity;
    }

    /**
     * Stores the new URL in goodsDetailsUrl before returning it, so later reads of the field give
     * the last id passed. For example, 42 gives .../goods/42/details, and null gives
     * .../goods/null/details through string concatenation.
     */
    public static String updateGoodsDetailsUrl(Long goodsId) {
        AppConfig.goodsDetailsUrl = AppConfig.urlPrefix + "goods/" + goodsId
                + "/details";
        return AppConfig.goodsDetailsUrl;
    }

    public static String buildStoreCouponUrl(String storeId) {
        return AppConfig.urlPrefix + "store/" + storeId + "/coupon";
    }

    public static void setTabIndex(int tabIndex) {
        AppConfig.tabIndex = tabIndex;
    }

    public static void setCurrentActivity(Activity currentActivity) {
        AppConfig.currentActivity = currentActivity;
    }

    public static void setRefreshing(boolean isRefreshing1) {
        AppConfig.isRefreshing = isRefreshing1;
    }

    public static int getTabIndex() {
        return AppConfig.tabIndex;
    }

    /**
     * A null classId is joined as the text null, e.g. .../class/null/goods; the same holds for
     * every Long parameter below.
     */
    public static String buildClassGoodsUrl(Long classId) {
        return AppConfig.urlPrefix + "class/" + classId + "/goods";
    }

    /**
     * The name is appended without encoding, so callers must URL-encode it; with the name shoes
     * the result is .../goods/search?name=shoes.
     */
    public static String buildGoodsSearchUrl(String name) {
        return AppConfig.urlPrefix + "goods/search?name=" + name;
    }

    public static void setRequestCode160(int reqCode) {
        AppConfig.requestCode160 = reqCode;
    }

    public static void setCheckoutPending(boolean isCheckoutPending) {
        AppConfig.isCheckoutPending = isCheckoutPending;
    }

    public static String buildOrderCouponInfosUrl(Long orderId) {
        return AppConfig.urlPrefix + "order/" + orderId + "/couponInfos";
    }

    /**
     * The phone goes into the query as given, e.g. 5550100 yields
     * .../verification/sms?mobile=5550100.
     */
    public static String buildSmsVerificationUrl(String phone) {
        return AppConfig.urlPrefix + "verification/sms?mobile=" + phone;
    }

    public static void setResultCode(int resultCode1) {
        AppConfig.resultCode = resultCode1;
    }

    public static void setVibrateEnabled(boolean isVibrateEnabled) {
        AppConfig.isVibrateEnabled = isVibrateEnabled;
    }

    public static boolean isRefreshing() {
        return AppConfig.isRefreshing;
    }

    /**
     * Ends with type= and no value, so the caller appends the type itself.
     */
    public static String buildCouponUrl() {
        return AppConfig.urlPrefix + "coupon?type=";
    }

    public static String buildOrderAddressUrl(Long orderId) {
        return AppConfig.urlPrefix + "order/" + orderId + "/address";
    }

    public static String buildQrLoginUrl(String uuid) {
        return AppConfig.urlPrefix + "qrlogin/" + uuid;
    }

    public static void setPageSize(int pageSize) {
        AppConfig.pageSize = pageSize;
    }

    public static void setDebugMode(boolean isDebugMode) {
        AppConfig.isDebugMode = isDebugMode;
    }

    public static String buildOrdersUrl() {
        return AppConfig.urlPrefix + "orders";
    }

    public static String buildOrderCouponInfoUrl(Long orderId) {
        return AppConfig.urlPrefix + "order/" + orderId + "/couponInfo";
    }

    public static String buildResetPasswordSmsUrl(String phone) {
        return AppConfig.urlPrefix + "verification/sms/resetPassword?mobile=" + phone;
    }

    public static void setAutoLogin(boolean isAutoLogin) {
        AppConfig.isAutoLogin = isAutoLogin;
    }

    public static String buildUserProfileUrl() {
        return AppConfig.urlPrefix + "userProfile";
    }

    public static String buildStoreGoodsUrl(Long storeId) {
        return AppConfig.urlPrefix + "store/" + storeId + "/goods";
    }

    /**
     * Takes the order number string, not the numeric order id that the other order builders take.
     */
    public static String buildOrderConfirmUrl(String orderNo) {
        return AppConfig.urlPrefix + "order/" + orderNo + "/confirm";
    }

    public static void setAutoUpdate(boolean autoUpdate) {
        AppConfig.isAutoUpdate = autoUpdate;
    }

    public static String buildAvatarUrl() {
        return AppConfig.urlPrefix + "userProfile/avatar";
    }

    public static String buildStoreUrl(Long storeId) {
        return AppConfig.urlPrefix + "store/" + storeId;
    }

    /**
     * The os parameter is fixed to android and only the version varies, e.g. 2.3 gives
     * ...upgrade/version?os=android&version=2.3.
     */
    public static String buildUpgradeUrl(String currentVersion) {
        return AppConfig.urlPrefix + "upgrade/version?os=android&version=" + currentVersion;
    }

    public static String buildPasswordResetUrl() {
        return AppConfig.urlPrefix + "password/reset";
    }

    /**
     * Builds the same string as buildAddressDetailUrl, e.g. id 7 gives .../address/7 from both.
     */
    public static String buildAddressUrl(Long addressId) {
        return AppConfig.urlPrefix + "address/" + addressId;
    }

    public static void setWebviewUrl(String webviewUrl) {
        AppConfig.webviewUrl = webviewUrl;
    }

    public static String buildAreasUrl() {
        return AppConfig.urlPrefix + "areas";
    }

    public static String buildAddressDetailUrl(Long addressId) {
        return AppConfig.urlPrefix + "address/" + addressId;
    }

    public static void setWebviewTitle(String webviewTitle) {
        AppConfig.webviewTitle = webviewTitle;
    }

    /**
     * Returns the same string as buildCouponInfoUrl.
     */
    public static String buildCouponInfoListUrl() {
        return AppConfig.urlPrefix + "couponInfo";
    }

    /**
     * Passes the id as a goods_id query parameter; buildFavoriteGoodsUrl puts it in the path
     * instead, and buildGoodsFavoriteStatusUrl uses the singular favorite segment.
     */
    public static String buildGoodsFavoriteUrl(Long goodsId) {
        return AppConfig.urlPrefix + "favorites/goods?goods_id=" + goodsId;
    }

    public static void setVersionName(String versionName) {
        AppConfig.versionName = versionName;
    }

    public static String buildCouponInfoUrl() {
        return AppConfig.urlPrefix + "couponInfo";
    }

    public static String buildFavoriteGoodsUrl(Long goodsId) {
        return AppConfig.urlPrefix + "favorites/goods/" + goodsId;
    }

    /**
     * Returns the same string as buildAddressesUrl.
     */
    public static String buildAddressListUrl() {
        return AppConfig.urlPrefix + "addresses";
    }

    public static String buildGoodsFavoriteStatusUrl(Long goodsId) {
        return AppConfig.urlPrefix + "favorite/goods/" + goodsId + "/status";
    }

    public static String buildAddressesUrl() {
        return AppConfig.urlPrefix + "addresses";
    }

    /**
     * Returns the same string as buildStoreCartItemDeleteUrl for the same id.
     */
    public static String buildStoreCartItemUrl(Long cartItemId) {
        return AppConfig.urlPrefix + "storeCart/item/" + cartItemId;
    }

    public static String buildTokenUrl() {
        return AppConfig.urlPrefix + "token";
    }

    public static String buildStoreCartItemDeleteUrl(Long cartItemId) {
        return AppConfig.urlPrefix + "storeCart/item/" + cartItemId;
    }

    public static String buildFavoriteGoodsListUrl() {
        return AppConfig.urlPrefix + "favorites/goods";
    }

    public static String buildOrderDetailsUrl(Long orderId) {
        return AppConfig.urlPrefix + "order/" + orderId + "/details";
    }

    public static String buildStoreCartItemsUrl() {
        return AppConfig.urlPrefix + "storeCart/items";
    }

    /**
     * The ids are comma-separated cart line ids, e.g. "501,502".
     */
    public static String buildCartItemsDeleteUrl(String cartItemIds) {
        return AppConfig.urlPrefix + "storeCart/items?ids=" + cartItemIds;
    }

    public static String buildAlipayTradeUrl(Long orderId) {
        return AppConfig.urlPrefix + "/trade/alipay?orderId=" + orderId;
    }

    public static String buildStoreCartUrl() {
        return AppConfig.urlPrefix + "storeCart";
    }

    public static String buildOrderUrl(Long orderId) {
        return AppConfig.urlPrefix + "order/" + orderId;
    }

    /**
     * This builder and the two other status builders below hard-code their status value, while
     * buildOrdersByStatusUrl leaves the value for the caller.
     */
    public static String buildUnpaidOrdersUrl() {
        return AppConfig.urlPrefix + "orders?status=unpaid";
    }

    public static String buildOrderDeliveryUrl(Long orderId) {
        return AppConfig.urlPrefix + "order/" + orderId + "/delivery";
    }

    public static String buildPendingReceiveOrdersUrl() {
        return AppConfig.urlPrefix + "orders?status=pendingReceive";
    }

    public static String buildFloorGoodsUrl(Long floorId) {
        return AppConfig.urlPrefix + "floor/" + floorId + "/goods";
    }

    public static String buildPendingEvaluationOrdersUrl() {
        return AppConfig.urlPrefix + "orders?status=pendingEvaluation";
    }

    public static String buildGoodsEvaluationsUrl(Long goodsId) {
        return AppConfig.urlPrefix + "goods/" + goodsId + "/evaluations";
    }

    /**
     * Ends with status=, so the caller appends the status; appending unpaid gives the same URL as
     * buildUnpaidOrdersUrl.
     */
    public static String buildOrdersByStatusUrl() {
        return AppConfig.urlPrefix + "orders?status=";
    }

    public static String buildAlipayQueryUrl(Long orderId) {
        return AppConfig.urlPrefix + "query/alipay?orderId=" + orderId;
    }

    /**
     * The ap_no value is fixed, so every call returns the same URL while urlPrefix is unchanged.
     */
    public static String buildAdvertisementsUrl() {
        return AppConfig.urlPrefix + "advertisements?ap_no=123456";
    }

    public static String buildStoreCustomServiceUrl(Long storeId) {
        return AppConfig.urlPrefix + "store/" + storeId + "/customService";
    }

    public static String buildFloorsUrl() {
        return AppConfig.urlPrefix + "floors";
    }

    public static String buildClassesUrl() {
        return AppConfig.urlPrefix + "classes";
    }

    public static String buildRegisterUrl() {
        return AppConfig.urlPrefix + "register";
    }

    public static String buildFavoriteStoresUrl() {
        return AppConfig.urlPrefix + "favorites/stores";
    }
}
