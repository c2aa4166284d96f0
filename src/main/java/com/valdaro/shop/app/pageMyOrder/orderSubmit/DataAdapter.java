/*
 * Adapter for the order-submit list, where each OrderItem's view type picks the kind of row:
 * blank, header, address, goods, shipping, total or progress. onCreateViewHolder turns the type
 * number into a layout, and onBindViewHolder fills that row from the item and from shared static
 * state in AppConfig and ActivityOrderSubmit (the selected address, the coupon-discount flag and
 * its amount). Creating an address row stores its views in public static fields, so
 * updateAddressView needs such a holder to exist first. A scroll listener asks for more data when
 * the end comes near, and isLoading stays true until finishLoading is called. Clicks on rows send
 * requests through ActivityLauncher.apiClient or open coupon selection.
 */
package com.valdaro.shop.app.pageMyOrder.orderSubmit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.MyCouponBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.pageCoupon.selectCoupon.ActivitySelectCoupon;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMain.util.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Recyclerview的Adapter类
 */

public class DataAdapter extends RecyclerView.Adapter {
    //定义List
    private List<OrderItem> items;
    //Context
    private Context context;
    //商品类型
    private final int viewTypeMain=1;
    //头文件
    private final int viewTypeBase=0;

    //最后一个可见条目的位置
    private int lastVisiblePosition;
    //距离底部还剩多少条时触发加载
    private int visibleThreshold=5;
    //条目总数
    private int totalItemCount;

    //监听器
    private OnLoadMoreListener loadMoreListener;
    //是否允许加载更多
    private boolean loadMoreEnabled;
    //是否正在加载
    private boolean isLoading;
    /**
     * The constructor replaces this list. Its size picks the coupon text and what a click does,
     * and the whole list is sent as JSON to the coupon selection screen.
     */
    List<MyCouponBean> availableCoupons = new ArrayList<>();

    //收货人姓名
    public static TextView recipientText;
    //收货人电话
    public static TextView telephoneText;
    //收货人详细地址
    public static TextView addressDetailText;
    /**
     * Shows the message when the coupon area is tapped and no coupon is available.
     */
    private ToastHelper toaster ;

    //布局 收货人信息的父布局
    public static RelativeLayout displayAddressLayout;
    //提示 点击选择收货地址
    public static TextView selectAddressText;

    /**
     * DataAdapter的构造方法
     *
     * @param items
     * @param recyclerView
     */
    public DataAdapter(List<OrderItem> items, RecyclerView recyclerView,final Context context,List<MyCouponBean> availableCoupons) {
        // The list is kept by reference, not copied, so later changes the caller makes to it are
        // what the adapter reads.
        this.items = items;
        this.context = context;
        toaster=new ToastHelper(context);
        this.availableCoupons=availableCoupons;
        // A scroll listener is added only when the layout manager is a LinearLayoutManager. With
        // any other manager, onLoadMore never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // The count comes from the layout manager, not from items.size().
                    totalItemCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // It fires when the last visible row is within visibleThreshold of the end.
                    // With 20 rows, a last visible position of 15 gives 20 <= 20 and fires, while
                    // 14 gives 20 <= 19 and does not.
                    if (loadMoreEnabled && !isLoading && (totalItemCount <= (lastVisiblePosition + visibleThreshold))) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // isLoading is set only after the listener returns, so a finishLoading
                        // call made inside onLoadMore is overwritten and the next trigger stays
                        // blocked.
                        isLoading = true;
                    }
                }


            });


        }

    }

    /**
     * 地址布局 收货人/电话/详细地址
     */
    public void updateAddressView(){
        //如果正在编辑的地址不存在
        if(AppConfig.selectAddressVO.getId()==null)
        {
            // A selected address with no id hides the recipient details and shows the "tap to
            // choose" prompt instead. AppConfig.selectAddressVO itself must not be null.
            displayAddressLayout.setVisibility(View.GONE);
            selectAddressText.setVisibility(View.VISIBLE);
        }else{
            displayAddressLayout.setVisibility(View.VISIBLE);
            selectAddressText.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        //判断是不是空指针
        if (items.get(position) != null) {
        }
        // The type must be one that the switch in onCreateViewHolder knows: 2 blank, 3 header, 4
        // address, 5 goods, 6 ship, 7 total. Any other value, including the 0 and 1 held in
        // viewTypeBase and viewTypeMain, gets the progress row.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The item is read for every row kind, and the holder's class decides which of its getters
        // are used.
        final OrderItem item = items.get(position);
        if (holder instanceof GoodsInfoViewHolder) {
            GoodsInfoViewHolder goodsInfoViewHolder=(GoodsInfoViewHolder)holder;

            goodsInfoViewHolder.goodsNameText.setText(item.getGoodsName());
            goodsInfoViewHolder.descriptionText.setText(item.getGoodsDescription());
            goodsInfoViewHolder.countText.setText("X"+item.getGoodsCount());
            // The price is shown with two decimals after the symbol, so a symbol "$" and a price
            // of 12.5 show as "$12.50".
            goodsInfoViewHolder.priceText.setText(String.format("%s%.2f",item.getCurrencySymbol(),item.getPrice()));
            // The image size is a tenth of the screen size kept by the main screen. Those
            // values must already be set when this row binds.
            ImageLoader.loadImage(context,item.getImageUrl(),goodsInfoViewHolder.goodsImage, MainActivity_shouye.screenWidth/10, MainActivity_shouye.screenHeight/10);
        }
        else if(holder instanceof AddressViewHolder){
            // This row only switches which part is visible. The recipient, phone and address texts
            // are not filled here.
            updateAddressView();
        }
        else  if(holder instanceof BlankViewHolder){
        /* 空白布局 不用操作*/
        }
        else if(holder instanceof LayoutTotalViewHolder){
            LayoutTotalViewHolder layoutTotalViewHolder=(LayoutTotalViewHolder)holder;
            // The original total string is shown as given. The coupon block below may replace it
            // with the discounted amount.
            layoutTotalViewHolder.goodsCountText.setText("共"+item.getTotalCount()+"件商品  合计：");
            layoutTotalViewHolder.totalPriceText.setText(String.format("%s%s",item.getCurrencySymbol(),item.getTotalPrice()));

            // With three coupons the text reads "3张可用" on a bordered background. An empty list
            // gives the "无可用优惠券" text on white.
            if (availableCoupons.size() >= 1) {
                layoutTotalViewHolder.availableCouponText.setText(availableCoupons.size() + "张可用");
                layoutTotalViewHolder.availableCouponText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.textview_border));
            } else {
                layoutTotalViewHolder.availableCouponText.setText("无可用优惠券");
                layoutTotalViewHolder.availableCouponText.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

            //如果优惠券状态有被修改过
            if (ActivityOrderSubmit.totalUpdated) {
                //总计金额(原始的）-优惠券金额
                float price = Float.parseFloat(item.getTotalPrice())-ActivityOrderSubmit.couponDiscount.floatValue();

                // With "##0.00", a total of "100.00" less a discount of 15 gives 85.0, shown as
                // "85.00". A discount of 0.5 shows as "0.50".
                DecimalFormat df = new DecimalFormat("##0.00");
                String priceDiscount = df.format(price);

                //总金额
                layoutTotalViewHolder.totalPriceText.setText(item.getCurrencySymbol() + priceDiscount);
                // The same discount string is shown in two places, the coupon state and the coupon
                // price row, each as "-" plus the symbol plus the amount, such as "-$15.00".
                String discount=df.format(ActivityOrderSubmit.couponDiscount);
                layoutTotalViewHolder.couponStateText.setText("-"+item.getCurrencySymbol() + discount);
                //优惠券价格-xx.xx

                layoutTotalViewHolder.priceCouponText.setText("-"+item.getCurrencySymbol() + discount);
                layoutTotalViewHolder.priceCouponLayout.setVisibility(View.VISIBLE);
                layoutTotalViewHolder.availableCouponText.setText("已选一张");
            } else {
                // The holder constructor made this layout visible, so it must be hidden here on
                // every bind without a coupon update, including when a holder is reused.
                layoutTotalViewHolder.priceCouponLayout.setVisibility(View.GONE);
            }

        }
        else if(holder instanceof LayoutShipViewHolder){
            /* 配送 布局A */
        }
        else if(holder instanceof HeaderViewHolder){
            HeaderViewHolder headerViewHolder=(HeaderViewHolder)holder;
            headerViewHolder.titleText.setText(item.getTitle());
        }
        else {
            ((ProgressViewHolder)holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Each case inflates its own layout and wraps it in the matching holder class.
        // onBindViewHolder then uses instanceof on that class to choose how to fill it.
        switch (viewType) {
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_blank, parent, false);
                holder = new BlankViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_header, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_address_info, parent, false);
                holder = new AddressViewHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_goods_info, parent, false);
                holder = new GoodsInfoViewHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_ship, parent, false);
                holder = new LayoutShipViewHolder(view);
                break;
            case 7:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_total, parent, false);
                holder = new LayoutTotalViewHolder(view);
                break;
            // Any unknown type falls through to the progress row, and onBindViewHolder's final
            // else casts to ProgressViewHolder.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_progressbar, parent, false);
                holder = new ProgressViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        // A null listener is allowed. The scroll check still sets isLoading, so finishLoading is
        // still needed.
        this.loadMoreListener = listener;
    }

    /**
     * 设置是否允许加载数据
     *
     * @param enabled
     */
    public void setLoadMoreEnabled(boolean enabled) {
        // This has no effect unless the constructor found a LinearLayoutManager and added the
        // scroll listener.
        this.loadMoreEnabled = enabled;
    }


    /**
     * 结束数据加载
     */
    public void finishLoading(){
        // Must be called after each load ends, or no further onLoadMore call can happen.
        this.isLoading=false;
    }

    /**
     * 商品的VIewCHolder
     */
    public class GoodsInfoViewHolder extends RecyclerView.ViewHolder{

        ImageView goodsImage;//商品图片
        TextView goodsNameText;//商品名称
        TextView descriptionText;//商品描述
        TextView priceText;//商品价格
        TextView countText;//商品数量
        RelativeLayout goodsRowLayout;//整个商品的布局，包含图片，名字，描述等相关的布局

        public GoodsInfoViewHolder(View view) {
            super(view);
            //加载布局
            this.goodsImage = (ImageView) view.findViewById(R.id.pageOrder_ivGoods);//商品图片
            this.goodsNameText= (TextView) view.findViewById(R.id.pageOrder_tvGoodName);//商品名称
            this.priceText= (TextView) view.findViewById(R.id.pageOrder_tvPrice);//商品价格
            this.countText= (TextView) view.findViewById(R.id.pageOrder_ivGoodCount);//商品数量
            this.descriptionText= (TextView) view.findViewById(R.id.pageOrder_tvGoodDec);//商品描述
            this.goodsRowLayout=(RelativeLayout)view.findViewById(R.id.pageOrder_rl);

            //点击当前条目 跳转At详情页
            goodsRowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //记录当前行的商品
                    AppConfig.currentGoodsId = items.get(getPosition()).getGoodsId();
                    //查所点击的商品
                   ActivityLauncher.apiClient.sendGetWithStatus(AppConfig.updateGoodsDetailsUrl(AppConfig.currentGoodsId),
                            AppConfig.requestCode100,AppConfig.requestCode105,AppConfig.acceptVersion1);

                }
            });
        }


    }

    /**
     * 头文件的ViewHolder
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        public TextView titleText;

        public HeaderViewHolder(View view) {
            super(view);
            titleText=(TextView)view.findViewById(R.id.tv_title);
        }


    }

    /**
     * 空白布局的ViewHolder
     */
    public class BlankViewHolder extends RecyclerView.ViewHolder{
        public BlankViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 配送的ViewHolder
     */
    public class LayoutShipViewHolder extends RecyclerView.ViewHolder{

        public LayoutShipViewHolder(View view) {
            super(view);
        }
    }


    /**
     * 合计的ViewHolder
     */
    public class LayoutTotalViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the views of the totals row. The coupon area's click handler is attached once, in
         * the constructor.
         */
        private TextView goodsCountText;
        private TextView totalPriceText;
        private RelativeLayout availableCouponLayout;
        private RelativeLayout priceCouponLayout;

        private TextView availableCouponText;
        private TextView couponStateText;
        private TextView priceCouponText;


        public LayoutTotalViewHolder(View view) {
            super(view);
            this.goodsCountText= (TextView) view.findViewById(R.id.pageOrderCount_tvGoodCount);
            this.totalPriceText= (TextView) view.findViewById(R.id.pageOrderCount_tvPriceTotal);
            this.availableCouponLayout=(RelativeLayout)view.findViewById(R.id.pageOrder_rlAvailableCoupon);
            this.priceCouponLayout=(RelativeLayout)view.findViewById(R.id.pageOrder_rlPriceCoupon);
            this.availableCouponText=(TextView)view.findViewById(R.id.pageOrderCount_tvAvailableCoupon);
            this.couponStateText=(TextView)view.findViewById(R.id.pageOrderSubmit_tvCouponState);
            this.priceCouponText=(TextView)view.findViewById(R.id.pageOrderCount_tvPriceCoupon);
            //确保Layout可见
            this.availableCouponLayout.setVisibility(View.VISIBLE);
            this.priceCouponLayout.setVisibility(View.VISIBLE);
            //添加 可用优惠券点击事件
            availableCouponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果有可用优惠券
                    if (availableCoupons.size() >= 1) {
                        Intent intent = new Intent().setClass(context, ActivitySelectCoupon.class);
                        //传递数据 所有可用优惠券
                        intent.putExtra("availableCoupon",new Gson().toJson(availableCoupons));
                        // The cast below needs the adapter's context to be an Activity, or the
                        // click throws ClassCastException.
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    } else {
                        toaster.show("无可用优惠券");
                    }

                }
            });
        }
    }

    /**
     * 收货人地址的ViewHolder
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout addressLayout;
        public AddressViewHolder(View view) {
            super(view);
            //当前选择的地址
            this.addressLayout=(RelativeLayout) view.findViewById(R.id.pageSubmitOrder_addressRl);
            //显示收货人信息的布局
            displayAddressLayout=(RelativeLayout)view.findViewById(R.id.pageSubmitOrderDisplayAddresss);
            //提示 点击选择收货地址
            selectAddressText=(TextView)view.findViewById(R.id.pageSubmitOrderSelectAddresss);
            recipientText= (TextView) view.findViewById(R.id.pageOrderResignee);
            telephoneText= (TextView) view.findViewById(R.id.pageOrderTelephone);
            addressDetailText= (TextView) view.findViewById(R.id.pageOrderAddressDetail);

            //点击 当前收货人地址的layout，跳转到实体地址的获取
            addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //收到地址 检查未完成
                    AppConfig.setCheckoutPending(false);
                    //客户的收货地址列表
                    ActivityLauncher.apiClient.sendAuthorizedRequest(AppConfig.buildAddressesUrl(),
                            AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(),
                            AppConfig.requestCode120, AppConfig.acceptVersion1);

                }
            });


        }


    }

    /**
     * 进度环的ViewHolder
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder{
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            // The bar is set to indeterminate on each bind, in the final else branch.
            this.progressBar=(ProgressBar)view.findViewById(R.id.progressBar1);
        }
    }

}
