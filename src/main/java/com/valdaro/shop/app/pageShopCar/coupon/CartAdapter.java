/*
 * Feeds the cart's expandable list from the static cartGroups list: each group row is a store and
 * each child is a cart item. Checkbox taps call CartSelection, whose result replaces allSelected.
 * The adapter then redraws and reports totals and that state through the callback. Settle, count
 * changes and delete first store their body or ids in AppConfig statics, then send a request
 * through this adapter's NetworkRequestManager. None of these handlers changes counts or removes
 * items locally; new data arrives through setData.
 */
package com.valdaro.shop.app.pageShopCar.coupon;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.ShoppingCartBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.network.NetworkRequestManager;
import com.valdaro.shop.app.pageShopCar.common.CartAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表适配器：组为商家，子项为商品
 */
public class CartAdapter extends BaseExpandableListAdapter {

    //当前购物车的商家列表，提交订单界面据此读取选中的商品
    public static List<ShoppingCartBean> cartGroups = new ArrayList<>();
    //最后点击的加减按钮，标签为 "组位置,子项位置"
    public static View clickedCountButton;

    private Activity activity;
    private CouponCallback callback;
    private NetworkRequestManager cartApi;
    /**
     * Cached all-selected state. It is computed from group flags in setData, then replaced by each
     * CartSelection result and passed back into toggleAll.
     */
    private boolean allSelected;

    public CartAdapter(Activity activity) {
        this.activity = activity;
        cartApi = new NetworkRequestManager(activity);
    }

    public void setData(List<ShoppingCartBean> groups) {
        // The static field takes the given list itself, not a copy.
        cartGroups = groups;
        // An empty cart counts as not all selected. Otherwise any unselected group clears the
        // flag; for example, three stores with the second unselected gives false.
        allSelected = groups.size() > 0;
        for (int i = 0; i < groups.size(); i++) {
            if (!groups.get(i).isGroupSelected()) {
                allSelected = false;
            }
        }
        // updateTotals returns quietly while callback is null, so setCallback must come before
        // setData to report the initial totals.
        updateTotals();
    }

    public void setMerchants(List<ShoppingCartBean> merchants) {
        // Alias of setData.
        setData(merchants);
    }

    public void setCallback(CouponCallback callback) {
        this.callback = callback;
    }

    public void setCouponCallback(CouponCallback callback) {
        // Alias of setCallback.
        setCallback(callback);
    }

    // 全选和结算共用的监听器
    public View.OnClickListener getClickListener() {
        // Always returns the same instance. It dispatches on the clicked view's id, so any view
        // other than ivSelectAll or btnSettle does nothing.
        return clickListener;
    }

    public View.OnClickListener getSelectAllListener() {
        return getClickListener();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivSelectAll:
                    // toggleAll receives the current state and the tapped icon, and its result
                    // becomes the new state. Rows are redrawn before the totals are reported.
                    allSelected = CartSelection.toggleAll(cartGroups, allSelected, (ImageView) v);
                    notifyDataSetChanged();
                    updateTotals();
                    break;
                case R.id.btnSettle:
                    // Nothing is sent when no item is selected.
                    if (CartSelection.hasSelection(cartGroups)) {
                        // 用选中的购物车项生成临时订单
                        String ids = "";
                        for (int i = 0; i < cartGroups.size(); i++) {
                            for (int j = 0; j < cartGroups.get(i).getGoods().size(); j++) {
                                if (cartGroups.get(i).getGoods().get(j).isChildSelected()) {
                                    // Builds the JSON by concatenation, with a comma only between
                                    // entries. Example: selected items 5 and 9 give
                                    // {"cartItems":[{"id":5},{"id":9}]}.
                                    ids += (ids.length() == 0 ? "" : ",") + "{\"id\":" + cartGroups.get(i).getGoods().get(j).getCarItemId() + "}";
                                }
                            }
                        }
                        // The body stays in AppConfig.cartItemsJson after the request is sent;
                        // requestCode173 tags the request.
                        AppConfig.cartItemsJson = "{\"cartItems\":[" + ids + "]}";
                        cartApi.sendAuthorizedJsonPostWithLocation(AppConfig.buildOrdersUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode173, AppConfig.cartItemsJson, AppConfig.acceptVersion2);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 统计选中商品的数量和金额，回调给界面
    private void updateTotals() {
        // Without a callback the totals are not even computed.
        if (callback != null) {
            String[] totals = CartSelection.sumTotals(cartGroups);
            // The two strings from sumTotals are passed to onPickResult in the same order.
            callback.onPickResult(totals[0], totals[1]);
            callback.onPickStateChanged(allSelected);
        }
    }

    // 修改购物车项数量
    private void changeCount(View button, int groupPosition, int childPosition, int count) {
        clickedCountButton = button;
        // The tag is overwritten on each press. For example, the first item of the second store
        // gives "1,0".
        button.setTag(groupPosition + "," + childPosition);
        AppConfig.lastStoreCartId = cartGroups.get(groupPosition).getGoods().get(childPosition).getCarItemId();
        // Example: a new count of 3 gives {"count":3}. The item id and body sit in AppConfig
        // statics before the PATCH, and each press replaces them.
        AppConfig.cartItemBody = "{\"count\":" + count + "}";
        cartApi.sendAuthorizedPatch(AppConfig.buildStoreCartItemUrl(AppConfig.lastStoreCartId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode148, AppConfig.cartItemBody, AppConfig.acceptVersion1);
    }

    // 删除该商家下选中的商品
    private void deleteSelected(final int groupPosition) {
        String ids = "";
        // Only this store's selected items are collected, as a plain comma list such as "5,9".
        for (int j = 0; j < cartGroups.get(groupPosition).getGoods().size(); j++) {
            if (cartGroups.get(groupPosition).getGoods().get(j).isChildSelected()) {
                ids += (ids.length() == 0 ? "" : ",") + cartGroups.get(groupPosition).getGoods().get(j).getCarItemId();
            }
        }
        // With nothing selected, no dialog appears.
        if (ids.length() == 0) {
            return;
        }
        final String selectedIds = ids;
        // No title; the left button cancels and the right button confirms.
        final CartAlertDialog dialog = new CartAlertDialog(activity, "", "确定删除选中的商品吗?", "取消", "确定");
        dialog.show();
        dialog.setListener(new CartAlertDialog.ButtonListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // The ids reach AppConfig only on confirm, so cancelling leaves the earlier value
                // as it was.
                AppConfig.selectedCartItemIds = selectedIds;
                cartApi.sendAuthorizedDelete(AppConfig.buildCartItemsDeleteUrl(AppConfig.selectedCartItemIds), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode147, AppConfig.acceptVersion1);
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getGroupCount() {
        return cartGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return cartGroups.get(groupPosition).getGoods().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cartGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cartGroups.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so rows are not tracked across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        // Views are reused, so the name, icon and all three listeners below are set again on every
        // call, and no stale store data remains.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_shopcart_group, parent, false);
        }
        final ShoppingCartBean group = cartGroups.get(groupPosition);
        ImageView checkGroup = (ImageView) view.findViewById(R.id.ivCheckGroup);
        ((TextView) view.findViewById(R.id.tvShopName)).setText(group.getMerchantName());
        CartSelection.setCheckIcon(group.isGroupSelected(), checkGroup);
        checkGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleGroup's result replaces allSelected, then rows and totals are refreshed as
                // for select-all.
                allSelected = CartSelection.toggleGroup(cartGroups, groupPosition);
                notifyDataSetChanged();
                updateTotals();
            }
        });
        // 领取该店铺的优惠券
        view.findViewById(R.id.tvShopCoupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store name goes into AppConfig.lastOrderStatus just before the coupon
                // request for this store's id; 0 is passed as the second argument.
                AppConfig.lastOrderStatus = group.getMerchantName();
                cartApi.sendGetWithStatus(AppConfig.buildStoreCouponUrl(group.getStoreId()), 0, AppConfig.requestCode178, AppConfig.acceptVersion1);
            }
        });
        view.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected(groupPosition);
            }
        });
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_shopcart_product, parent, false);
        }
        // Name, spec, price with the fullwidth yuan sign, and count are rebound on each call.
        // getNumber is text, and the plus and minus buttons parse it.
        final ShoppingCartBean.GoodsVO goods = cartGroups.get(groupPosition).getGoods().get(childPosition);
        ImageView checkGoods = (ImageView) view.findViewById(R.id.ivCheckGood);
        ((TextView) view.findViewById(R.id.tvGoodsName)).setText(goods.getGoodsName());
        ((TextView) view.findViewById(R.id.tvGoodsParam)).setText(goods.getSpec_info());
        ((TextView) view.findViewById(R.id.tvPriceNew)).setText("\uffe5" + goods.getPrice());
        ((TextView) view.findViewById(R.id.tvNum2)).setText(goods.getNumber());
        CartSelection.setCheckIcon(goods.isChildSelected(), checkGoods);
        checkGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allSelected = CartSelection.toggleChild(cartGroups, groupPosition, childPosition);
                notifyDataSetChanged();
                updateTotals();
            }
        });
        view.findViewById(R.id.tvReduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read from the item at tap time, not at bind time. Integer.parseInt
                // throws if the text is not an integer. Example: 3 sends 2, and at 1 nothing is
                // sent.
                int count = Integer.parseInt(cartGroups.get(groupPosition).getGoods().get(childPosition).getNumber());
                // 数量最少为1
                if (count > 1) {
                    changeCount(v, groupPosition, childPosition, count - 1);
                }
            }
        });
        view.findViewById(R.id.tvAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit here: 3 sends 4. This adapter never changes the item's
                // number itself.
                changeCount(v, groupPosition, childPosition, Integer.parseInt(cartGroups.get(groupPosition).getGoods().get(childPosition).getNumber()) + 1);
            }
        });
        return view;
    }
}
