/*
 * Drives a product spec (SKU) picker. Each spec row shows its property values as TextViews, which
 * are enabled, highlighted and toggled so the picked combination stays within existing inventory
 * entries. The constructor sets the base price and rebuilds AppConfig.stockGoodsList, with one
 * StockGoodsBean per inventory entry holding the name/value pairs named by its underscore-joined
 * property ids. bindItem creates a row's views in valueViews. Each bind and each click refreshes
 * all rows through disableAll, enableAvailable and highlightSelected, in that order. When every
 * spec has a pick, the joined ids are matched against inventory to publish price, count and the
 * cart item's spec id.
 */
package com.valdaro.shop.app.pageSku;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdaro.shop.api.GoodsVO;
import com.valdaro.shop.api.SpecVO;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.GoodInfoBean;
import com.valdaro.shop.app.customBean.StockGoodsBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageDetail.MainActivity_detail;

import java.util.ArrayList;
import java.util.List;

//当前界面适配器
public class GoodsAttrsAdapter extends BaseRecyclerAdapter<SpecVO> {
    /**
     * Action codes given to SkuClickListener: selectAction records a value and deselectAction
     * clears it.
     */
    private final int deselectAction = 257;
    private final int selectAction = 256;
    private List<StockGoodsBean> stockList;
    /**
     * Maps a row to the index string of its picked value, or "" after a deselect; SkuFocusListener
     * reads it to choose colors.
     */
    private SimpleArrayMap<Integer, String> selectedIndexes;
    /**
     * valueViews[row] holds that row's value TextViews.
     */
    private TextView[][] valueViews;
    private SkuSelectionListener selectionListener;
    /**
     * Text of the picked value per row, "" when none; enableAvailable and highlightSelected
     * compare it with view text.
     */
    private String[] selectedValues;
    /**
     * Row and value index of the last click; enableAvailable uses them to request focus on that
     * view.
     */
    private int selectedGroup;
    private int selectedValue;
    // sku选择完成的标志
    public static boolean skuReady = false;
    // 确定按钮点击后,处理sku选择是否完成的标志
    public static boolean skuComplete = false;

    /**
     * One slot per spec, holding the picked property id plus "_" or "". The slots are concatenated
     * in row order and compared for equality with inventory spec_property_ids.
     */
    private List<String> selectedIds = new ArrayList<>();

    public GoodsAttrsAdapter(Context context, List<SpecVO> items, List<StockGoodsBean> stockGoods) {
        super(context, items);

        this.stockList = stockGoods;
        // 存放sku的key:所属sku-val 表示位置
        selectedIndexes = new SimpleArrayMap<>();
        // Inner arrays start with length 0, so the refresh loops can run before bindItem has
        // filled a row.
        valueViews = new TextView[items.size()][0];
        // 已选择的sku
        selectedValues = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            selectedValues[i] = "";
        }

        // stock ID
        List<String> inventoryIds = new ArrayList<>();
        AppConfig.stockGoodsList = new ArrayList<>();
        StockGoodsBean stockGoodsBean = new StockGoodsBean();

        // Shows the goods' base price until a complete SKU match replaces it.
        MainActivity_detail.stockPriceText.setText(AppConfig.goodsDetails.getPrice() + "");




        // Gives selectedIds one empty slot per spec in the goods' spec list.
        for (int m = 0; m < AppConfig.goodsDetails.getSpecs().size(); m++) {
            selectedIds.add("");
        }


        for (int k = 0; k < AppConfig.goodsDetails.getInventoryDetails().size(); k++) {

            inventoryIds.add(AppConfig.goodsDetails.getInventoryDetails().get(k).getSpec_property_ids());

            String ids = inventoryIds.get(k);

            // Splits, for example, "12_34" into {"12","34"}. The x-th id is looked up only among
            // the properties of the x-th spec, so ids must be listed in spec order.
            String[] specIds = ids.split("_");

            List<GoodInfoBean> goodInfoBeanList = new ArrayList<>();
            for (int x = 0; x < specIds.length; x++) {
                for (int y = 0; y < AppConfig.goodsDetails.getSpecs().get(x).getProperties().size(); y++) {
                    String stockID = AppConfig.goodsDetails.getSpecs().get(x).getProperties().get(y).getId();
                    String stockValue =AppConfig.goodsDetails.getSpecs().get(x).getProperties().get(y).getValue();
                    if (specIds[x].equals(stockID)) {
                        GoodInfoBean goodInfoBean = new GoodInfoBean();
                        goodInfoBean.setID(stockID);
                        goodInfoBean.setName(AppConfig.goodsDetails.getSpecs().get(x).getName());
                        goodInfoBean.setValue(stockValue);
                        goodInfoBeanList.add(goodInfoBean);

                    }
                }
                // Each pass makes a new bean pointing at the same list, so the bean added after
                // the loop carries every pair matched for this entry.
                stockGoodsBean = new StockGoodsBean();
                stockGoodsBean.setGoodInfobean(goodInfoBeanList);
                stockGoodsBean.setID(inventoryIds.get(k));
            }
            AppConfig.stockGoodsList.add(stockGoodsBean);

        }
    }

    /**
     * Disables and greys every value view; enableAvailable then re-enables only the reachable
     * ones, so this must run first.
     */
    private void disableAll() {
        for (int i = 0; i < valueViews.length; i++) {
            for (int j = 0; j < valueViews[i].length; j++) {
                TextView tv = valueViews[i][j];  // 取出可选择值
                tv.setEnabled(false);
                tv.setFocusable(false);
                tv.setTextColor(ContextCompat.getColor(context, R.color.xiangqing_gray2));
                tv.setBackgroundResource(R.drawable.shape_corner2);

            }
        }
    }

    /**
     * For each row i, checks every stock entry. An entry fits when every other row's non-empty
     * pick equals the entry's value at that row's index, and row i's own pick is ignored. Values
     * of row i found in a fitting entry are enabled and get a select listener. For example, with
     * picks {"Red",""} and entries Red/S and Blue/M, row 0 enables Red and Blue, while row 1
     * enables only S.
     */
    private void enableAvailable() {
        for (int i = 0; i < valueViews.length; i++) {
            for (int k = 0; k < AppConfig.stockGoodsList.size(); k++) {
                List<GoodInfoBean> goodInfoBeans = AppConfig.stockGoodsList.get(k).getGoodInfobean();

                boolean hasConflict = false;
                for (int j = 0; j < selectedValues.length; j++) {
                    if (i != j && !TextUtils.isEmpty(selectedValues[j])) {
                        if (!selectedValues[j].equals(goodInfoBeans.get(j).getValue())) {
                            hasConflict = true;
                            break;
                        }
                    }
                }

                if (!hasConflict) {
                    // 然后遍历所有可选值,判断是否能和已选值共存
                    for (int j = 0; j < valueViews[i].length; j++) {
                        TextView tv = valueViews[i][j];
                        String valueText = tv.getText().toString();
                        if (goodInfoBeans.get(i).getValue().equals(valueText)) {
                            tv.setEnabled(true);
                            tv.setFocusable(true);
                            // Requests focus for the view that was just clicked.
                            if (selectedGroup == i && selectedValue == j) {
                                tv.setTextColor(ContextCompat.getColor(context, R.color.black));
                                tv.setBackgroundResource(R.drawable.shape_corner2);
                                tv.requestFocus();
                            } else {
                                tv.setTextColor(ContextCompat.getColor(context, R.color.black));
                            }
                            // Every enabled view gets a select listener here; highlightSelected
                            // later replaces it with a deselect listener on the picked view.
                            tv.setOnClickListener(new SkuClickListener(selectAction, i, j));
                            tv.setOnFocusChangeListener(new SkuFocusListener(i, j));
                        }
                    }

                }
            }
        }
    }

    /**
     * Handles a tap on one value view, carrying its action, row and value index, and then
     * refreshes every row.
     */
    class SkuClickListener implements View.OnClickListener {
        private int action;
        private int group;
        private int valueIndex;


        SkuClickListener(int action, int group, int valueIndex) {
            this.action = action;
            this.group = group;
            this.valueIndex = valueIndex;
        }

        @Override
        public void onClick(View v) {
            // Stored before the refresh so enableAvailable knows which view was tapped.
            GoodsAttrsAdapter.this.selectedGroup = group;
            GoodsAttrsAdapter.this.selectedValue = valueIndex;
            String propertyId = AppConfig.goodsDetails.getSpecs().get(group).getProperties().get(valueIndex).getId();
            String specName = AppConfig.goodsDetails.getSpecs().get(group).getName();
            String valueName = AppConfig.goodsDetails.getSpecs().get(group).getProperties().get(valueIndex).getValue();


            // A select notifies onSkuChanged and a deselect notifies onSkuSelected, both with the
            // shared selectedValues array, so selectionListener must be set before any tap.
            switch (action) {
                case selectAction:
                    selectedIndexes.put(group, "" + valueIndex);  // 记录已选value
                    selectedValues[group] = valueName; // 记录选择
                    selectionListener.onSkuChanged(selectedValues);
                    try {
                        // Each slot keeps its trailing "_", so picks "12" then "34" build the key
                        // "12_34_".
                        selectedIds.set(group, propertyId + "_");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case deselectAction:
                    selectedIndexes.put(group, "");
                    // Clears the row's pick only if its stored text equals this value's text.
                    for (int i = 0; i < selectedValues.length; i++) {
                        if (i == group && selectedValues[i].equals(valueName)) {
                            selectedValues[i] = ""; // remove deselected value
                            break;
                        }
                    }
                    try {
                        selectedIds.set(group, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectionListener.onSkuSelected(selectedValues);
                    break;
            }


            // stockid
            boolean skuReady = true;
            // Joins the slots in spec order. Any empty slot makes the local skuReady false, and
            // that local flag is separate from the static field with the same name.
            String stockSelectCombine = "";
            for (int i = 0; i < selectedIds.size(); i++) {
                stockSelectCombine += selectedIds.get(i);
                if (selectedIds.get(i).equals("")) {
                    skuReady = false;
                }
            }
            if (skuReady) {

                // Every inventory entry whose ids equal the joined key updates shared state. If
                // none match, skuComplete keeps its previous value.
                for (int i = 0; i < AppConfig.goodsDetails.getInventoryDetails().size(); i++) {
                    if (AppConfig.goodsDetails.getInventoryDetails().get(i).getSpec_property_ids().equals(stockSelectCombine)) {

                        // stock price
                        String price = AppConfig.goodsDetails.getInventoryDetails().get(i).getPrice();
                        int count = AppConfig.goodsDetails.getInventoryDetails().get(i).getCount();

                        Log.d("sku_select", "" + stockSelectCombine + "" + count + "\n" + "price---  " + price);
                        // stock count


                        AppConfig.lastSearchText = price;
                        // Price and count go into shared AppConfig fields and the detail screen's
                        // static text views.
                        AppConfig.stockPageIndex = count;
                        MainActivity_detail.stocksText.setText("" + count);
                        MainActivity_detail.stockPriceText.setText(price);


                        // The cart item gets the current goods id, the joined spec key and
                        // AppConfig.buyCount.
                        GoodsVO goodsVO = new GoodsVO();
                        goodsVO.setId(AppConfig.currentGoodsId);
                        AppConfig.cartItem.setSpec_info_id(stockSelectCombine);
                        AppConfig.cartItem.setGoods(goodsVO);
                        AppConfig.cartItem.setCount(AppConfig.buyCount);

                        skuComplete = true;
                    }

                }

            } else {
                // An incomplete selection clears the cart item's spec id and marks skuComplete
                // false.
                AppConfig.cartItem.setSpec_info_id("");
                skuComplete = false;

            }


            // disableAll resets every view, enableAvailable re-enables views and reattaches select
            // listeners, and highlightSelected must run last so its deselect listener and picked
            // style are not overwritten.
            disableAll();  // disable all first
            enableAvailable();
            highlightSelected();  // highlight selected, must be last
        }
    }



    // 恢复所有的值选择时的颜色
    class SkuFocusListener implements View.OnFocusChangeListener {
        /**
         * Recolors a value view when its focus changes, based on whether its row has a pick and
         * whether this view is that pick.
         */
        private int group;
        private int valueIndex;

        SkuFocusListener(int group, int valueIndex) {
            this.group = group;
            this.valueIndex = valueIndex;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The background color set first stays only on the picked value; the other branches
            // replace it with the shape_corner2 drawable.
            String selectedValueIndex = selectedIndexes.get(this.group);
            if (hasFocus) {
                v.setBackgroundColor(ContextCompat.getColor(context, R.color.pink));
                if (TextUtils.isEmpty(selectedValueIndex)) {
                    ((TextView) v).setTextColor(ContextCompat.getColor(context, R.color.dodgerblue));
                    ((TextView) v).setBackgroundResource(R.drawable.shape_corner2);
                } else if (selectedValueIndex.equals("" + valueIndex)) {
                    Log.d("", "");
                } else {
                    ((TextView) v).setTextColor(ContextCompat.getColor(context, R.color.pink));
                    ((TextView) v).setBackgroundResource(R.drawable.shape_corner2);
                }
            } else {
                v.setBackgroundColor(ContextCompat.getColor(context, R.color.saddlebrown));
                if (TextUtils.isEmpty(selectedValueIndex)) {
                    ((TextView) v).setTextColor(ContextCompat.getColor(context, R.color.white));
                    ((TextView) v).setBackgroundResource(R.drawable.shape_corner2);
                } else if (selectedValueIndex.equals("" + valueIndex)) {
                    Log.d("", "");
                } else {
                    ((TextView) v).setTextColor(ContextCompat.getColor(context, R.color.white));
                    ((TextView) v).setBackgroundResource(R.drawable.shape_corner2);
                }
            }
        }
    }


    /**
     * Gives the view whose text equals its row's pick white text and the shape_corner background,
     * and swaps its listener to deselect so a second tap clears the pick. Only k == i can match,
     * so each view is compared with selectedValues[i].
     */
    private void highlightSelected() {
        for (int i = 0; i < valueViews.length; i++) {
            for (int j = 0; j < valueViews[i].length; j++) {
                TextView tv = valueViews[i][j];
                String valueText = tv.getText().toString();
                for (int k = 0; k < selectedValues.length; k++) {
                    if (k == i && selectedValues[k].equals(valueText)) {
                        tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        tv.setBackgroundResource(R.drawable.shape_corner);
                        tv.setOnClickListener(new SkuClickListener(deselectAction, i, j));
                    }
                }

            }
        }
    }

    @Override
    public int getLayoutResId(int viewType) {
        return R.layout.item_skuattrs;
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, SpecVO item) {

        // Builds the row from AppConfig.goodsDetails at this position rather than from item, so
        // positions must follow the same spec list.
        TextView textView = holder.getTextView(R.id.tv_ItemName);
        SKUViewGroup valueGroup = (SKUViewGroup) holder.getView(R.id.vg_skuItem);

        textView.setText(AppConfig.goodsDetails.getSpecs().get(position).getName());
        int specIndexCount = AppConfig.goodsDetails.getSpecs().get(position).getProperties().size();
        TextView[] tvSpecs = new TextView[specIndexCount];
        // A recycled row may still hold old value views, so they are removed before new ones are
        // added.
        valueGroup.removeAllViews();

        for (int i = 0; i < specIndexCount; i++) {


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins, padding and minimum width are raw pixels, not dp.
            layoutParams.setMargins(25, 5, 5, 0);
            TextView tvValue = new TextView(context);
            tvValue.setGravity(Gravity.CENTER);
            tvValue.setPadding(20, 5, 20, 5);
            tvValue.setLayoutParams(layoutParams);
            tvValue.setMinWidth(100);
            tvValue.setBackgroundResource(R.drawable.shape_corner2);

            List<String> subcatg = new ArrayList<>();
            for (int j = 0; j < AppConfig.goodsDetails.getSpecs().get(position).getProperties().size(); j++) {
                String value = AppConfig.goodsDetails.getSpecs().get(position).getProperties().get(j).getValue();
                subcatg.add(value);
            }

            String content = AppConfig.goodsDetails.getSpecs().get(position).getProperties().get(i).getValue();
            tvValue.setText(content);  // tvValue的值赋在这里
            tvValue.setTextColor(ContextCompat.getColor(context, R.color.black));
            tvValue.setBackgroundResource(R.drawable.shape_corner2);

            tvSpecs[i] = tvValue;

            valueGroup.addView(tvSpecs[i]);

        }
        // Storing the row lets the refresh passes reach it; the refresh then makes a newly bound
        // row reflect the current picks.
        valueViews[position] = tvSpecs;  // 二维数组
        disableAll();  // disable all first
        enableAvailable();
        highlightSelected();  // highlight selected, must be last
    }


    /**
     * Must be set before the first tap, because SkuClickListener calls it on every select and
     * deselect.
     */
    public void setSelectionListener(SkuSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}
