/*
 * Shows the shopping cart as an expandable list grouped by store, built from AppConfig.storeCart
 * each time the activity is created. onCreate collects the distinct store ids in first-seen order
 * and builds one ShoppingCartBean per store with its goods. It stores these in
 * AppConfig.selectedCartItems and sets AppConfig.cartLineCount to the total number of cart lines. It
 * then creates the CartAdapter, feeds it the groups and expands every group. The adapter reports
 * totals back through CouponCallback, which switches between the empty layout and the list and
 * refreshes the money, goods count and title texts.
 */
package com.valdaro.shop.app.pageShopCar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.ShoppingCartBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.pageShopCar.coupon.CartAdapter;
import com.valdaro.shop.app.pageShopCar.coupon.CartSelection;
import com.valdaro.shop.app.pageShopCar.coupon.CouponCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//购物车页面重新页面，重新设置适配器
public class ShoppingCartActivity extends Activity {
    private ExpandableListView cartListView;
    private CartAdapter adapter;
    private List<ShoppingCartBean> merchants = new ArrayList<>();

    /**
     * Static, so it always points at the helper of the most recently created cart screen.
     */
    public static ToastHelper cartHelper;

    private ImageView selectAllIcon;
    private TextView settleButton;
    private TextView moneyText;
    private TextView titleText;
    private RelativeLayout emptyLayout;
    private RelativeLayout bottomBar;

    /**
     * Must run before loadCartItems, which calls methods on the adapter created here.
     */
    private void setupAdapter() {
        adapter = new CartAdapter(this);
        cartListView.setAdapter(adapter);
        adapter.setCouponCallback(new CouponCallback() {
            @Override
            public void onPickResult(String goodsCount, String moneyAmount) {
                // cartLineCount holds the number of cart lines counted in onCreate, so zero lines
                // means an empty cart.
                if(AppConfig.cartLineCount==0){
                    setEmptyState(true);}
                else {
                    setEmptyState(false);}
                //购物车结算栏
                String moneyStr = String.format(getResources().getString(R.string.count_money),moneyAmount);
                String numGoods = String.format(getResources().getString(R.string.count_goods),goodsCount);
                // The title shows the line count, not the summed item quantities; for example, two
                // lines with counts 3 and 1 give 2.
                String titleStr = String.format(getResources().getString(R.string.shop_title),AppConfig.cartLineCount+"");
                moneyText.setText(moneyStr);
                settleButton.setText(numGoods);
                titleText.setText(titleStr);
            }

            @Override
            public void onPickStateChanged(boolean isPickAll) {
                CartSelection.setCheckIcon(isPickAll,selectAllIcon);
            }
        });
        // The select-all icon and the settle button share one listener from the adapter, and
        // neither is wired when the adapter offers none.
        if(adapter.getSelectAllListener()!=null) {
            //全选和下面的结算
            selectAllIcon.setOnClickListener(adapter.getSelectAllListener());
            settleButton.setOnClickListener(adapter.getSelectAllListener());
        }
    }
    // 设置列表
    private void setupListView() {
        cartListView.setGroupIndicator(null); // 去掉默认带的箭头
        cartListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming the click keeps the groups expanded by expandAllGroups from ever
                // collapsing.
                return true; // 返回false表示可打开收缩，返回true则表示不能
            }
        });
    }
    // 加载购物车条目
    private void loadCartItems() {
        // Copies the groups built in onCreate; merchants is appended to, not cleared, so this runs
        // once per activity instance.
        for(int i=0;i<AppConfig.selectedCartItems.size();i++){
            merchants.add(AppConfig.selectedCartItems.get(i));
        }
        adapter.setMerchants(merchants);
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }
    // 展开商户下的所有商品
    private void expandAllGroups() {
        // Group positions match merchants indices, so this has to run after setMerchants.
        for (int i = 0; i < merchants.size(); i++) {
            cartListView.expandGroup(i);
        }
    }
    // 设置购物车为空时的页面效果
    public void setEmptyState(boolean isEmpty) {
        if ( isEmpty ) {
            cartListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
        } else {
            cartListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        cartHelper=new ToastHelper(this);

        cartListView = (ExpandableListView) findViewById(R.id.expandableListView);
        selectAllIcon = (ImageView) findViewById(R.id.ivSelectAll);
        settleButton = (TextView) findViewById(R.id.btnSettle);
        moneyText = (TextView) findViewById(R.id.tvCountMoney);
        titleText = (TextView) findViewById(R.id.tvTitle);
        emptyLayout = (RelativeLayout)findViewById(R.id.rlShoppingCartEmpty);
        bottomBar = (RelativeLayout)findViewById(R.id.rlBottomBar);
        //对购物车里的东西按店铺分类
        AppConfig.selectedCartItems = new ArrayList<>();//暂时存放购物车里面的物品
        // One entry per cart line, holding that line's store id in cart order.
        Long[] shopIdCar = new Long[AppConfig.storeCart.getCartItems().size()];//shopIdCar的长度是 购物车里商品的件数
        for(int i=0; i<AppConfig.storeCart.getCartItems().size();i++){
            //shopIdCar数组里面放置对应下标的物品的GoodsVO类的数据里面的StoreVO类的数据里的店铺id值
            shopIdCar[i] = AppConfig.storeCart.getCartItems().get(i).getGoods().getStore().getId();
        }
        List<Long>shopIdCarRepeat = Arrays.asList(shopIdCar);//购物车中每件商品的店铺id，可能重复
        List<Long>shopIdCarRepeatRemoved = new ArrayList<>();//去掉重复后的店铺id
        //遍历所有店铺id，重复的店铺id只保留一次
        String repeatString="";
        boolean repeated=false;
        boolean lastRepeated = false;
        // Stops before the last index; each id not yet recorded in repeatString is added once, and
        // ids that reappear later are recorded so their later copies are skipped. For example, ids
        // [5,7,5] give repeatString "a5a" and add 5, then 7.
        for(int i=0;i<shopIdCarRepeat.size()-1;i++){
            if(!repeatString.contains("a"+shopIdCarRepeat.get(i)+"a")) {
                for (int j = i+1; j < shopIdCarRepeat.size(); j++) {
                    if (shopIdCarRepeat.get(i).equals(shopIdCarRepeat.get(j))){
                        repeatString+="a"+shopIdCarRepeat.get(i)+"a";
                        repeated=true;
                    }
                }
                // Both branches add the id; the flag only needs resetting when duplicates were
                // found.
                if(!repeated){
                    Log.d("","     店铺id  "+shopIdCarRepeat.get(i));
                        shopIdCarRepeatRemoved.add(shopIdCarRepeat.get(i));
                }else{

                    Log.d("","     店铺id  "+shopIdCarRepeat.get(i));
                    shopIdCarRepeatRemoved.add(shopIdCarRepeat.get(i));
                    repeated=false;
                }
            } else {
                Log.d("","");
            }
        }
        // The last id is added only if no earlier position holds it; in [5,7,5] it matches index
        // 0, so the result stays [5,7]. An empty cart skips both loops, and a single line is added
        // here.
        for(int i=0;i<shopIdCarRepeat.size()-1;i++){
            if(shopIdCarRepeat.get(shopIdCarRepeat.size()-1).equals(shopIdCarRepeat.get(i))){
                lastRepeated=true;
            }
        }
        // 最后一个店铺id没有在前面出现过时加入
        if(!lastRepeated && shopIdCarRepeat.size()>0){
            Log.d("","     店铺id  "+shopIdCarRepeat.get(shopIdCarRepeat.size()-1));
            shopIdCarRepeatRemoved.add(shopIdCarRepeat.get(shopIdCarRepeat.size()-1));
        }
        //将所有属于不同商家的商品根据不同商家新建对应的商家对象放进去
        AppConfig.selectedCartItems = new ArrayList<>();
        for(int i=0;i<shopIdCarRepeatRemoved.size();i++) {
            ArrayList<ShoppingCartBean.GoodsVO> goodsList = new ArrayList();
            String storeName="";
                // Scans the whole cart for each distinct store, so goods keep cart order within a
                // group; storeName ends up as the name on the last matching line.
                for(int j=0;j<AppConfig.storeCart.getCartItems().size();j++){
                    if(shopIdCarRepeatRemoved.get(i).equals(AppConfig.storeCart.getCartItems().get(j).getGoods().getStore().getId())){
                        //shopIdCarRepeatRemoved.get(i)：店铺id   j：购物车物品下标
                        ShoppingCartBean.GoodsVO goodsVO = new ShoppingCartBean.GoodsVO();
                        goodsVO.setSpec_info(AppConfig.storeCart.getCartItems().get(j).getSpec_info());
                        goodsVO.setCarItemId(AppConfig.storeCart.getCartItems().get(j).getId());
                        goodsVO.setGoodsName(AppConfig.storeCart.getCartItems().get(j).getGoods().getName());
                        // The count is stored as a String on the bean.
                        goodsVO.setNumber(String.valueOf(AppConfig.storeCart.getCartItems().get(j).getCount()));
                        goodsVO.setPrice(AppConfig.storeCart.getCartItems().get(j).getPrice());
                        goodsList.add(goodsVO);
                        storeName = AppConfig.storeCart.getCartItems().get(j).getGoods().getStore().getName();
                }
            }
            AppConfig.selectedCartItems.add(new ShoppingCartBean());
            AppConfig.selectedCartItems.get(i).setMerchantName(storeName);
            AppConfig.selectedCartItems.get(i).setGoods(goodsList);

        }
        //商品数量
        AppConfig.cartLineCount=0;
        // Sums goods lines over all groups, which equals the number of cart lines, since each line
        // lands in exactly one group.
        for(int i=0;i<AppConfig.selectedCartItems.size();i++){
            AppConfig.cartLineCount+=AppConfig.selectedCartItems.get(i).getGoods().size();
        }
        ButterKnife.bind(this);
        // Adapter setup, then data loading, then list setup; the adapter must exist before
        // loadCartItems.
        setupAdapter();
        loadCartItems();
        setupListView();
        //点击标题重新打开购物车页面
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new cart screen that regroups the current storeCart; this instance is
                // not finished, so it stays beneath the new one.
                startActivity(new Intent()
                        .setClass(ShoppingCartActivity.this,ShoppingCartActivity.class));}});}
}
