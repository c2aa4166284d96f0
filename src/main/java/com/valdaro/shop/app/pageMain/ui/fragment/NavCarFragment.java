/*
 * Cart tab that turns the shared AppConfig.storeCart into store groups and shows them in an
 * expandable list with a select-all icon, money total and settle button. Data flows from
 * AppConfig.storeCart through the static buildCartData into AppConfig.selectedCartItems, then into
 * storeList and CartAdapter. A CartHandler, registered with the application when the view is
 * created, drives refreshes (requestCode152) and the coupon popup (requestCode178 loads coupons,
 * requestCode171 shows them). Views must be bound in onCreateView before updateCartState runs,
 * because it, the adapter callback and setEmptyState dereference them.
 */
package com.valdaro.shop.app.pageMain.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.CouponBean;
import com.valdaro.shop.app.customBean.ShoppingCartBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.module.network.NetworkRequestManager;
import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.app.pageShopCar.coupon.CartAdapter;
import com.valdaro.shop.app.pageShopCar.coupon.CartSelection;
import com.valdaro.shop.app.pageShopCar.coupon.CouponAdapter;
import com.valdaro.shop.app.pageShopCar.coupon.CouponCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavCarFragment extends Fragment {

    private View rootView;
    private Activity activity;
    private ToastHelper toastHelper;
    private NetworkRequestManager serviceHelper;

    /**
     * Static so the static buildCartData can push data into the adapter without an instance; each
     * new view or initCartAdapter call replaces these, so the latest fragment instance owns them.
     */
    public static ExpandableListView expandableListView;
    private static CartAdapter cartAdapter;

    //存储购物车中的商家列表
    private List<ShoppingCartBean> storeList = new ArrayList<>();
    private ImageView selectAllIcon;
    /**
     * Static like expandableListView: shared by all instances and rebound by each onCreateView.
     */
    public static TextView countMoneyView, settleButton;
    private RelativeLayout emptyCartLayout, bottomBar;
    private TextView titleView, popupTitle;
    private String titleText = "";
    private ListView couponListView;
    private PopupWindow couponPopup;//优惠券弹出框
    private CouponAdapter couponAdapter;//优惠券弹出框适配器
    /**
     * Replaced wholesale by each requestCode178 message with a fixed-size list from Arrays.asList.
     */
    private List<CouponBean> couponList = new ArrayList<>();//优惠券列表

    /**
     * Arguments bundle is empty; the fragment reads all its data from AppConfig.
     */
    public static NavCarFragment newInstance() {
        NavCarFragment fragment = new NavCarFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 整理购物车的数据，根据商家和商品数量整理
     **/
    public static void buildCartData() {
        // Reads AppConfig.storeCart, collects the distinct store ids, builds one ShoppingCartBean
        // per store into AppConfig.selectedCartItems, carries over child selection, counts lines,
        // then hands the result to cartAdapter if one exists. A null or empty cart leaves
        // selectedCartItems and cartLineCount as they were.
        Long[] ids = null;
        String duplicatedIds = "";
        // 获取购物车中商家的集合
        if (AppConfig.storeCart != null) {
            if (AppConfig.storeCart.getCartItems().size() != 0) {
                // One store id per cart item, in cart order, so a store appears once per item it
                // sells.
                ids = new Long[AppConfig.storeCart.getCartItems().size()];
                for (int i = 0; i < AppConfig.storeCart.getCartItems().size(); i++) {
                    ids[i] = AppConfig.storeCart.getCartItems().get(i).getGoods().getStore().getId();
                }
                List<Long> storeId = new ArrayList<>();
                // Every id except the last is visited; duplicatedIds records ids already seen with
                // a repeat, as "a3a", so later copies are skipped.
                for (int i = 0; i < ids.length - 1; i++) {
                    if (duplicatedIds.contains("a" + ids[i] + "a")) {
                        Log.d("", "");
                    } else {
                        boolean contains = false;
                        for (int j = i + 1; j < ids.length; j++) {
                            if (ids[i].equals(ids[j])) {
                                duplicatedIds += "a" + ids[i] + "a";
                                contains = true;
                            }
                        }
                        if (!contains) {
                            Log.d("", "     店铺id  " + ids[i]);
                            storeId.add(ids[i]);
                        } else {
                            Log.d("", "     店铺id  " + ids[i]);
                            storeId.add(ids[i]);
                        }
                    }
                }
                // The loop above stops before the last id, so it is handled here and added only if
                // it does not occur earlier; for ids [3,5,3] the loop yields [3,5] and the
                // trailing 3 is skipped, leaving [3,5].
                boolean contains = false;
                for (int j = 0; j < ids.length - 1; j++) {
                    if (ids[ids.length - 1].equals(ids[j])) {
                        contains = true;
                    }
                }
                if (!contains) {
                    Log.d("", "     店铺id  " + ids[ids.length - 1]);
                    storeId.add(ids[ids.length - 1]);
                }

                // Replaced, not appended to, so group i here always matches storeId index i.
                AppConfig.selectedCartItems = new ArrayList<>();

                // 货物详情列表
                for (int i = 0; i < storeId.size(); i++) {
                    ArrayList<ShoppingCartBean.GoodsVO> goodsList = new ArrayList<>();
                    String name = "";
                    String id = "";
                    // Scans every cart item for each store; store name and id are taken from the
                    // last matching item, which all share the same store.
                    for (int j = 0; j < AppConfig.storeCart.getCartItems().size(); j++) {
                        if (storeId.get(i).equals(AppConfig.storeCart.getCartItems().get(j).getGoods().getStore().getId())) {
                            ShoppingCartBean.GoodsVO product = new ShoppingCartBean.GoodsVO();

                            product.setSpec_info(AppConfig.storeCart.getCartItems().get(j).getSpec_info());//规格
                            product.setCarItemId(AppConfig.storeCart.getCartItems().get(j).getId());//购物车详情id
                            product.setGoodsName(AppConfig.storeCart.getCartItems().get(j).getGoods().getName());//商品名称
                            product.setImg_url(AppConfig.storeCart.getCartItems().get(j).getGoods().getImg_url());//url图片
                            product.setGoodsID(AppConfig.storeCart.getCartItems().get(j).getGoods().getId()); //商品的id
                            product.setNumber(String.valueOf(AppConfig.storeCart.getCartItems().get(j).getCount()));//商品的数量
                            // Ends up holding the count of the last cart item matched across all
                            // stores.
                            AppConfig.currentPage = AppConfig.storeCart.getCartItems().get(j).getCount();
                            product.setPrice(AppConfig.storeCart.getCartItems().get(j).getPrice());//价格

                            goodsList.add(product);
                            name = AppConfig.storeCart.getCartItems().get(j).getGoods().getStore().getName();
                            id = String.valueOf(AppConfig.storeCart.getCartItems().get(j).getGoods().getStore().getId());
                        }
                    }

                    AppConfig.selectedCartItems.add(new ShoppingCartBean());
                    AppConfig.selectedCartItems.get(i).setMerchantName(name);
                    AppConfig.selectedCartItems.get(i).setGoods(goodsList);
                    AppConfig.selectedCartItems.get(i).setStoreId(id);
                }

                // 保留之前的选中状态
                if (CartAdapter.cartGroups.size() != 0) {
                    for (int i = 0; i < AppConfig.selectedCartItems.size(); i++) {
                        for (int m = 0; m < AppConfig.selectedCartItems.get(i).getGoods().size(); m++) {
                            try {
                                AppConfig.selectedCartItems.get(i).getGoods().get(m).setIsChildSelected(CartAdapter.cartGroups.get(i).getGoods().get(m).isChildSelected());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
                // 统计购物车中商品的总数
                AppConfig.cartLineCount = 0;
                // cartLineCount ends up as the number of cart lines across all stores, not the sum of
                // quantities; onPickResult treats 0 as an empty cart.
                for (int i = 0; i < AppConfig.selectedCartItems.size(); i++) {
                    AppConfig.cartLineCount = AppConfig.cartLineCount + AppConfig.selectedCartItems.get(i).getGoods().size();
                }

            }
        }

        // Runs even for an empty or null cart, pushing the current selectedCartItems to the
        // adapter.
        if (cartAdapter != null) {
            cartAdapter.setData(AppConfig.selectedCartItems);
        }

    }

    /**
     * 初始化购物车的适配器
     */
    private void initCartAdapter() {
        // 初始化ExpandableListView的适配器，并设置到ExpandableListView中
        cartAdapter = new CartAdapter(activity);
        expandableListView.setAdapter(cartAdapter);
        // The adapter reports the picked goods count and money as strings; both are formatted into
        // resource strings below.
        cartAdapter.setCallback(new CouponCallback() {
            @Override
            public void onPickResult(String countGoods, String countMoney) {

                // Emptiness comes from cartLineCount set in buildCartData, not from the counts passed
                // in.
                if (AppConfig.cartLineCount == 0) {
                    // 如果startPage==0说明购物车中没有任何货物，设置成没有货物的空界面
                    setEmptyState(true);
                } else {
                    // 界面切换成已经有商品的状态
                    setEmptyState(false);
                }
                // 商品价格
                String moneyText = String.format(getResources()
                        .getString(R.string.count_money), countMoney);
                // 商品数量
                String goodsText = String.format(getResources()
                        .getString(R.string.count_goods), countGoods);

                // 没有选中商品时禁用结算按钮
                if (countGoods.equals("0")) {
                    // A count of exactly "0" greys and disables settling and forces the total to
                    // ￥0.00, whatever countMoney says.
                    settleButton.setBackgroundColor(activity.getResources()
                            .getColor(R.color.bgGrayBtn));
                    settleButton.setClickable(false);
                    moneyText = "￥0.00";
                } else {
                    settleButton.setBackgroundColor(activity.getResources()
                            .getColor(R.color.bgRedBtn));
                    settleButton.setClickable(true);
                }

                // The storeList check runs first, but the isRefreshing branch below sets titleText
                // again and, when false, shows the empty layout regardless.
                if (storeList.size() == 0) {
                    titleText = String.format(getResources().getString(
                            R.string.shop_title), "0");
                    emptyCartLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyCartLayout.setVisibility(View.GONE);
                }

                if (AppConfig.isRefreshing()) {
                    titleText = String.format(getResources().getString(
                            R.string.shop_title), "");
                } else {
                    titleText = String.format(getResources().getString(
                            R.string.shop_title), "0");
                    emptyCartLayout.setVisibility(View.VISIBLE);
                }

                // The formatted money and goods texts are applied last, after any override above.
                countMoneyView.setText(moneyText);
                settleButton.setText(goodsText);
            }

            @Override
            public void onPickStateChanged(boolean selectedAll) {
                CartSelection.setCheckIcon(selectedAll, selectAllIcon);
            }
        });

        // 设置监听器
        if (cartAdapter.getClickListener() != null) {
            selectAllIcon.setOnClickListener(cartAdapter.getClickListener());
            settleButton.setOnClickListener(cartAdapter.getClickListener());
        }
    }

    /**
     * 初始化数据列表
     */
    private void initExpandableList() {
        // 去掉指示器
        expandableListView.setGroupIndicator(null);

        // 设置点击事件
        expandableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    // Consuming group clicks stops groups from collapsing, so the groups opened by
                    // expandAllGroups stay open.
                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {
                        // 返回true自己消化掉事件
                        return true;
                    }
                });
    }

    /**
     * 刷新购物车的数据
     */

    private void refreshAdapter() {
        // Copies references from selectedCartItems so the adapter holds storeList, which
        // updateCartState clears independently.
        storeList.clear();
        for (int i = 0; i < AppConfig.selectedCartItems.size(); i++) {
            storeList.add(AppConfig.selectedCartItems.get(i));
        }

        cartAdapter.setData(storeList);
        cartAdapter.notifyDataSetChanged();

        expandAllGroups();
    }

    /**
     * 展开列表
     */
    private void expandAllGroups() {
        // Must run after setData so every group index exists; one expandGroup per store.
        for (int i = 0; i < storeList.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * 进入购物车,获取订单数据并更新UI
     */
    private void updateCartState() {
        // Resets selectedCartItems, clears the list, then rebuilds only when the cart has items,
        // and finally sets the login tip, empty layout and bottom bar from
        // AppConfig.isRefreshing() and the cart state.
        AppConfig.selectedCartItems = new ArrayList<ShoppingCartBean>();
        // 先清空list再获取,保证每次都是全新的数据
        try {
            storeList.clear();
            // On the first call cartAdapter can still be null; the exception is caught and printed
            // so the rebuild below still runs.
            cartAdapter.setData(storeList);
            cartAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppConfig.storeCart != null) {
            if (AppConfig.storeCart.getCartItems().size() != 0) {
                // Order matters: buildCartData fills selectedCartItems, initCartAdapter creates
                // the adapter, and refreshAdapter copies the data in and expands the groups.
                buildCartData();
                initCartAdapter();
                refreshAdapter();//初始化数据
            }
        }

        // 根据登陆状态决定显示登陆按钮还是购物车里面的内容
        if (AppConfig.isRefreshing()) {
            // With a null storeCart, none of these views change here.
            if (AppConfig.storeCart != null) {
                if (AppConfig.storeCart.getCartItems().size() != 0) {
                    rootView.findViewById(R.id.PageCar_rlLoginTip).setVisibility(View.GONE);
                    rootView.findViewById(R.id.rlShoppingCartEmpty).setVisibility(View.GONE);
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.PageCar_rlLoginTip).setVisibility(View.GONE);
                    rootView.findViewById(R.id.rlShoppingCartEmpty).setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.GONE);
                }
            }
        } else {
            rootView.findViewById(R.id.PageCar_rlLoginTip).setVisibility(View.VISIBLE);
            emptyCartLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * activity回调函数
     */
    public final class CartHandler extends Handler {
        /**
         * Dispatches on message.what; the three codes are checked independently, so each message
         * runs at most the branches whose code it equals. This inner class holds the fragment, so
         * calls act on the instance that registered it.
         */
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            if (message.what == AppConfig.requestCode152) {   //调用购物车数据信息
                updateCartState();
            }

            if (message.what == AppConfig.requestCode178) {// 调取指定店铺的优惠券列表
                String couponData = (String) message.obj;
                // message.obj must be a JSON array string of coupons; Gson maps it onto
                // CouponBean[].
                CouponBean[] beans = new com.google.gson.Gson().fromJson(couponData, CouponBean[].class);
                couponList = Arrays.asList(beans);
                Log.d("getStoreCouponList", "NavCarFragment 获取到店铺优惠券列表--------     " + couponData);
            }

            if (message.what == AppConfig.requestCode171) {// 显示店铺的优惠券弹出框
                // Only the coupons from the last requestCode178 message are shown; the popup title
                // comes from AppConfig.lastOrderStatus.
                if (couponList.size() >= 1) {
                    // Dims the window to half alpha while the popup is open; the dismiss listener
                    // restores it.
                    couponPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    setWindowAlpha(0.5f);
                    popupTitle.setText(AppConfig.lastOrderStatus);
                    couponAdapter.setCoupons(couponList);
                } else {
                    toastHelper.show("该店铺暂无可用优惠券");
                }

            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The CartHandler is registered next, before any view field is bound, so a requestCode152
        // message arriving at that point would touch unbound views.
        rootView = inflater.inflate(R.layout.activity_shopping_cart, container, false);
        ((NetApplication) getActivity().getApplication()).setCarFragmentView(new CartHandler());
        activity = getActivity();
        serviceHelper = new NetworkRequestManager(activity);
        toastHelper = new ToastHelper(activity);
        View layout = inflater.inflate(R.layout.coupon_store_popupwindows,
                null);
        couponListView = (ListView) layout.findViewById(R.id.pageCar_listCouponPopupWindows);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Full width and half the display height; a 1920-pixel display gives a 960-pixel popup.
        // The last argument makes it focusable.
        couponPopup = new PopupWindow(layout, WindowManager.LayoutParams.FILL_PARENT,
                (int) (display.getHeight() * .5), true);
        couponPopup.setTouchable(true);
        couponPopup.setFocusable(true);
        couponPopup.setOutsideTouchable(true);
        // A background drawable is set so PopupWindow handles outside touches and dismisses
        // itself.
        couponPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        couponPopup.setAnimationStyle(R.style.PopupAnimation);
        couponPopup.getContentView().setFocusableInTouchMode(true);
        couponPopup.getContentView().setFocusable(true);
        // 设置优惠卷弹出框消失监听器
        couponPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming set when the popup is shown.
                setWindowAlpha(1.0f);
            }
        });

        // 关闭该界面
        layout.findViewById(R.id.pageCar_btnClosePopupWondows).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponPopup.dismiss();
            }
        });

        popupTitle = (TextView) layout.findViewById(R.id.pageCar_tvPopupWindowTitle);
        couponAdapter = new CouponAdapter(activity);
        couponListView.setAdapter(couponAdapter);

        // Bound before initExpandableList and updateCartState, which both use these fields.
        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
        selectAllIcon = (ImageView) rootView.findViewById(R.id.ivSelectAll);
        settleButton = (TextView) rootView.findViewById(R.id.btnSettle);
        countMoneyView = (TextView) rootView.findViewById(R.id.tvCountMoney);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        emptyCartLayout = (RelativeLayout) rootView.findViewById(R.id.rlShoppingCartEmpty);
        bottomBar = (RelativeLayout) rootView.findViewById(R.id.rlBottomBar);
        initExpandableList();
        // storeList is empty on first creation, so the empty layout starts visible;
        // updateCartState then adjusts it.
        if (storeList.size() == 0) {
            titleText = String.format(getResources().getString(
                    R.string.shop_title), "0");
            emptyCartLayout.setVisibility(View.VISIBLE);
        }
        updateCartState();

//        去登陆
        rootView.findViewById(R.id.pageCarLoginTip_btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the request code before opening login.
                AppConfig.setRequestCode160(AppConfig.requestCode158);
                // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started with the
                // application context, not an activity context.
                startActivity(new Intent(NetApplication.getContext(), Activity_login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        return rootView;
    }

    /**
     * Sets the activity window's alpha; 0.5f dims it for the popup and 1.0f restores it.
     * FLAG_DIM_BEHIND is added on both calls.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 购物车列表为空时，显示空列表界面
     */
    public void setEmptyState(boolean isEmpty) {
        // When AppConfig.isRefreshing() is false, only the empty layout is hidden; list and bottom
        // bar keep their state.
        if (AppConfig.isRefreshing()) {
            if (isEmpty) {
                expandableListView.setVisibility(View.GONE);
                emptyCartLayout.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
            } else {
                expandableListView.setVisibility(View.VISIBLE);
                emptyCartLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
            }
        } else {
            emptyCartLayout.setVisibility(View.GONE);
        }

    }
}
