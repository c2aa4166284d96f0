/*
 * Binds selectable coupon rows for the order's coupon picker and handles picking one. The
 * constructor keeps the coupon list and context, and may add a scroll listener that calls a
 * LoadMoreListener near the end of the list. onCreateViewHolder inflates a row and
 * onBindViewHolder fills it from the coupon at that position. Tapping a row's layout stores the
 * chosen coupon's id and amount in static fields read by ActivityOrderSubmit, sends an authorized
 * PUT attaching the coupon to the temporary order, and finishes the hosting Activity.
 */
package com.valdaro.shop.app.pageCoupon.selectCoupon;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.MyCouponBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.module.network.NetworkRequestManager;
import com.valdaro.shop.app.pageCoupon.myCoupon.listener.LoadMoreListener;
import com.valdaro.shop.app.pageMyOrder.orderSubmit.ActivityOrderSubmit;

import java.util.ArrayList;
import java.util.List;

public class DataAdapterSelectCouponView extends RecyclerView.Adapter {
    //LoadMoreListener
    private LoadMoreListener loadMoreListener;

    //data info
    private List<MyCouponBean> coupons = new ArrayList<>();
    /**
     * Refreshed on every scroll event from the layout manager. It is only read by the load-more
     * check.
     */
    private int lastVisiblePosition;
    private int totalCount = 0;
    /**
     * Load-more fires once the last visible row is within this many rows of the end.
     */
    private int threshold = 5;
    private boolean loadMoreEnabled; //是否启用加载更多功能
    /**
     * Once set, further scroll events skip the load-more call for as long as it stays true, that
     * is until the item count changes because the loaded page has arrived.
     */
    private boolean loading; //标记当前是否正在加载，避免重复加载

    //context ,view
    private Context context;
    /**
     * Points at the holder bound most recently, so it is only meaningful during onBindViewHolder.
     */
    private CouponViewHolder currentHolder;

    //ToastHelper
    ToastHelper helper;

    NetworkRequestManager couponApi;

    public DataAdapterSelectCouponView(List<MyCouponBean> coupons, RecyclerView recyclerView, Context context, int serviceType) {
        this.coupons = coupons;
        this.context = context;
        this.helper = new ToastHelper(this.context);

        couponApi = new NetworkRequestManager(this.context);

        // The listener is attached only if a LinearLayoutManager is already set on the
        // RecyclerView when the adapter is built. Otherwise scrolling never triggers load-more.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (totalCount != layoutManager.getItemCount()) {
                        loading = false;
                    }
                    totalCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    if (loadMoreEnabled) {
                        // Example: with 20 items and the last visible row at position 15, 20 <= 15
                        // + 5 holds and load-more fires. At position 14, 20 <= 19 fails.
                        if (!loading && totalCount <= (lastVisiblePosition + threshold)) {
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, which suppresses any later
                            // trigger while it stays true.
                            loading = true;
                        }
                    }
                }
            });
        }
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read before the type check, so the position must be within the list.
        MyCouponBean myCouponBean = coupons.get(position);
        if (holder instanceof CouponViewHolder) {
            currentHolder = (CouponViewHolder) holder;


            // Concatenating with an empty string turns the amount into display text.
            currentHolder.couponAmount.setText(myCouponBean.getCoupon().getAmount() + "");
            currentHolder.couponName.setText(myCouponBean.getCoupon().getName());
            currentHolder.orderAmount.setText("满" + myCouponBean.getCoupon().getOrderAmount());
            currentHolder.beginTime.setText(myCouponBean.getCoupon().getBeginTime());
            currentHolder.endTime.setText("至" + myCouponBean.getCoupon().getEndTime());
            //填充数据.
            currentHolder.useNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View couponCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_select_cell, parent, false);
        // Building the CouponViewHolder also installs its row click handler, so the handler exists
        // once per recycled view rather than per bind.
        return new CouponViewHolder(couponCell);
    }


    /**
     * Inner, not static, so its click handler can reach the adapter's coupons, couponApi and
     * context.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {
        ImageView storeImage;
        TextView viewCondition;
        TextView couponAmount;
        TextView couponName;
        TextView orderAmount;
        TextView beginTime;
        TextView endTime;
        TextView useNowButton;
        RelativeLayout couponLayout;

        public CouponViewHolder(View itemView) {
            super(itemView);

            storeImage = (ImageView) itemView.findViewById(R.id.ivSelectCouponStore);
            viewCondition = (TextView) itemView.findViewById(R.id.tvSelectCouponViewCondition);
            couponAmount = (TextView) itemView.findViewById(R.id.tvSelectCouponCouponAmount);
            couponName = (TextView) itemView.findViewById(R.id.tvSelectCouponName);
            orderAmount = (TextView) itemView.findViewById(R.id.tvSelectCouponOrderAmount);
            beginTime = (TextView) itemView.findViewById(R.id.tvSelectCouponBeginTime);
            endTime = (TextView) itemView.findViewById(R.id.tvSelectCouponEndTime);
            useNowButton = (TextView) itemView.findViewById(R.id.tvSelectCouponUseNow);
            couponLayout = (RelativeLayout) itemView.findViewById(R.id.rlSelectCoupon);
            // selecting a coupon attaches it to the pending order and closes the list
            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition gives the row's current position in the adapter. The selected
                    // coupon id is stored in AppConfig.selectedCouponId as text and reused in the
                    // request body below.
                    AppConfig.selectedCouponId = coupons.get(getPosition()).getId() + "";
                    // Builds the PUT body by concatenation. For example, id 42 gives
                    // {"couponInfo":{"id":42}}.
                    ActivityOrderSubmit.couponInfoJson = "{\"couponInfo\":{\"id\":" + AppConfig.selectedCouponId + "}}";
                    // Stored statically so the order submit screen can apply the discount after
                    // this screen closes.
                    ActivityOrderSubmit.couponDiscount = coupons.get(getPosition()).getCoupon().getAmount();
                    Log.d("selectedCouponId", "  --------the seleced coupon id and price     " + AppConfig.selectedCouponId + "    " + ActivityOrderSubmit.couponDiscount);
                    // Long.valueOf throws NumberFormatException if tempOrderId is null or not
                    // numeric, so the order screen must set it before this picker is used. The
                    // request is sent with requestCode175 before the screen closes.
                    couponApi.sendAuthorizedPut(AppConfig.buildOrderCouponInfoUrl(Long.valueOf(ActivityOrderSubmit.tempOrderId)), AppConfig.getTokenInfo().getType(), AppConfig.getTokenInfo().getToken(), AppConfig.requestCode175, ActivityOrderSubmit.couponInfoJson, AppConfig.acceptVersion2);

                    ((Activity) context).finish();

                }
            });
        }
    }
}
