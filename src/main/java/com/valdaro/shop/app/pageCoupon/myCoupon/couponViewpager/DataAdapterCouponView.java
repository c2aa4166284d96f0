/*
 * Binds a list of MyCouponBean items to coupon_cell rows and asks for more data as the user
 * scrolls near the end. Every row inflates the same cell, which holds three alternative
 * sub-layouts; the type given at construction picks which one is shown and filled from the bean's
 * getCoupon() values. The constructor attaches a scroll listener to the RecyclerView that compares
 * the last visible position with the item count and calls the LoadMoreListener, gated by hasMore
 * and loading. The list is kept by reference, so its owner changes it and notifies the adapter.
 */
package com.valdaro.shop.app.pageCoupon.myCoupon.couponViewpager;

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
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.pageCoupon.myCoupon.listener.LoadMoreListener;

import java.util.List;

public class DataAdapterCouponView extends RecyclerView.Adapter {
    /**
     * Starts false, so no load-more callback fires until setHasMore(true) is called.
     */
    private boolean hasMore;        /**标记是否还有加载更多*/
    /**
     * Set when a load-more callback fires; while true, further callbacks are blocked. It is
     * cleared once the item count changes, that is when the loaded page has arrived.
     */
    private boolean loading;        /**是否正在加载更多*/
    private List<MyCouponBean> coupons;
    private Context context;
    private int lastVisiblePosition;/**最后一条可见item position*/
    private int totalCount;         /**item总数量*/
    /**
     * How many rows before the end of the list a load is triggered.
     */
    private int threshold = 5;      /**预留数量*/
    private LoadMoreListener loadMoreListener; /**加载更多监听*/
    private ToastHelper toastHelper;
    /**
     * 0 shows the used layout, 2 the outdated layout, any other value the pending-use layout.
     */
    private int type;               /**判断调用的界面*/

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The RecyclerView's LayoutManager must be set before this runs; if it is missing or not a
     * LinearLayoutManager, the instanceof check fails, no scroll listener is added and load-more
     * never triggers.
     */
    public DataAdapterCouponView(List<MyCouponBean> coupons, RecyclerView recyclerView, Context context, int type) {
        super();
        this.coupons = coupons;
        this.context = context;
        this.toastHelper = new ToastHelper(this.context);
        this.type = type;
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
                    // Example with threshold 5 and 20 items: the listener returns while the last
                    // visible position is below 15, since 20 > 14 + 5, and fires at 15, since 20 >
                    // 20 is false, provided hasMore is true and loading is false.
                    if (!hasMore || loading
                            || totalCount > lastVisiblePosition + threshold) {
                        return;
                    }
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // Set after the callback, so further scroll events return early instead of
                    // requesting the same page again.
                    loading = true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so onCreateViewHolder always builds a CouponViewHolder and the
        // instanceof check in onBindViewHolder always passes.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        coupons.get(position).getCoupon();
        if (holder instanceof CouponViewHolder) {
            CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
            // Exactly one of the three sub-layouts is made visible; the used layout shows no begin
            // or end time because the holder has no views for them.
            if (type == 0) {
                //已使用
                couponViewHolder.usedLayout.setVisibility(View.VISIBLE);
                couponViewHolder.pendingUseLayout.setVisibility(View.GONE);
                couponViewHolder.outdatedLayout.setVisibility(View.GONE);
                // Concatenating with "" turns the value into text, so a numeric getter result is
                // not taken as a string resource id by TextView.setText(int).
                couponViewHolder.usedAmount.setText("" + coupons.get(position).getCoupon().getAmount());
                couponViewHolder.usedName.setText("" + coupons.get(position).getCoupon().getName());
                couponViewHolder.usedOrderAmount.setText("满" + coupons.get(position).getCoupon().getOrderAmount());
            } else if (type == 2) {
                //已过期
                couponViewHolder.pendingUseLayout.setVisibility(View.GONE);
                couponViewHolder.usedLayout.setVisibility(View.GONE);
                couponViewHolder.outdatedLayout.setVisibility(View.VISIBLE);
                couponViewHolder.outdatedAmount.setText("" + coupons.get(position).getCoupon().getAmount());
                couponViewHolder.outdatedName.setText("" + coupons.get(position).getCoupon().getName());
                couponViewHolder.outdatedOrderAmount.setText("满" + coupons.get(position).getCoupon().getOrderAmount());
                couponViewHolder.outdatedBeginTime.setText(coupons.get(position).getCoupon().getBeginTime());
                couponViewHolder.outdatedEndTime.setText("至" + coupons.get(position).getCoupon().getEndTime());
            } else {
                //待使用
                couponViewHolder.pendingUseLayout.setVisibility(View.VISIBLE);
                couponViewHolder.usedLayout.setVisibility(View.GONE);
                couponViewHolder.outdatedLayout.setVisibility(View.GONE);
                couponViewHolder.pendingUseAmount.setText("" + coupons.get(position).getCoupon().getAmount());
                couponViewHolder.pendingUseName.setText("" + coupons.get(position).getCoupon().getName());
                couponViewHolder.pendingUseOrderAmount.setText("满" + coupons.get(position).getCoupon().getOrderAmount());
                couponViewHolder.pendingUseBeginTime.setText(coupons.get(position).getCoupon().getBeginTime());
                couponViewHolder.pendingUseEndTime.setText("至" + coupons.get(position).getCoupon().getEndTime());
            }
            // All four click listeners are set on every bind, whatever the type, and each bind
            // replaces the holder's previous ones, so a recycled row logs the position it was last
            // bound to; the listeners only write to the log.
            couponViewHolder.pendingUseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("", "点击了第 " + position + " 个优惠券");
                }
            });
            couponViewHolder.pendingUseCondition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("", "查看第 " + position + " 个待使用优惠券 使用条件");
                }
            });
            couponViewHolder.usedCondition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("", "查看第 " + position + " 个已使用优惠券 使用条件");
                }
            });
            couponViewHolder.outdatedCondition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("", "查看第 " + position + " 个已过期优惠券 使用条件");
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_cell, parent, false);
        return new CouponViewHolder(v);
    }

    /**
     * Holds the views of all three sub-layouts, looked up once per inflated row so binding makes
     * no findViewById calls.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {
        ImageView pendingUseStoreImage;
        ImageView usedStoreImage;
        ImageView outdatedStoreImage;
        TextView pendingUseCondition;
        TextView usedCondition;
        TextView outdatedCondition;
        TextView pendingUseAmount;
        TextView usedAmount;
        TextView outdatedAmount;
        TextView pendingUseName;
        TextView usedName;
        TextView outdatedName;
        TextView pendingUseOrderAmount;
        TextView usedOrderAmount;
        TextView outdatedOrderAmount;
        TextView pendingUseBeginTime;
        TextView outdatedBeginTime;
        TextView pendingUseEndTime;
        TextView outdatedEndTime;
        TextView pendingUseButton;
        RelativeLayout usedLayout;
        RelativeLayout pendingUseLayout;
        RelativeLayout outdatedLayout;

        public CouponViewHolder(View itemView) {
            super(itemView);
            pendingUseStoreImage = (ImageView) itemView.findViewById(R.id.ivPendingUseStore);
            usedStoreImage = (ImageView) itemView.findViewById(R.id.ivUsedStore);
            outdatedStoreImage = (ImageView) itemView.findViewById(R.id.ivOutdatedStore);
            pendingUseCondition = (TextView) itemView.findViewById(R.id.pendingUse_tvViewCondition);
            usedCondition = (TextView) itemView.findViewById(R.id.used_tvViewCondition);
            outdatedCondition = (TextView) itemView.findViewById(R.id.outdated_tvViewCondition);
            pendingUseAmount = (TextView) itemView.findViewById(R.id.tvPendingUseCouponAmount);
            usedAmount = (TextView) itemView.findViewById(R.id.tvUsedCouponAmount);
            outdatedAmount = (TextView) itemView.findViewById(R.id.tvOutdatedCouponAmount);
            pendingUseName = (TextView) itemView.findViewById(R.id.tvPendingUseName);
            usedName = (TextView) itemView.findViewById(R.id.tvUsedName);
            outdatedName = (TextView) itemView.findViewById(R.id.tvOutdatedName);
            pendingUseOrderAmount = (TextView) itemView.findViewById(R.id.tvPendingUseCouponOrderAmount);
            usedOrderAmount = (TextView) itemView.findViewById(R.id.tvUsedCouponOrderAmount);
            outdatedOrderAmount = (TextView) itemView.findViewById(R.id.tvOutdatedCouponOrderAmount);
            pendingUseBeginTime = (TextView) itemView.findViewById(R.id.tvPendingUseBeginTime);
            outdatedBeginTime = (TextView) itemView.findViewById(R.id.tvOutdatedBeginTime);
            pendingUseEndTime = (TextView) itemView.findViewById(R.id.tvPendingUseEndTime);
            outdatedEndTime = (TextView) itemView.findViewById(R.id.tvOutdatedEndTime);
            pendingUseButton = (TextView) itemView.findViewById(R.id.tvPendingUseUseNow);
            usedLayout = (RelativeLayout) itemView.findViewById(R.id.pageCoupon_rlUsed);
            pendingUseLayout = (RelativeLayout) itemView.findViewById(R.id.pageCoupon_rlPendingUse);
            outdatedLayout = (RelativeLayout) itemView.findViewById(R.id.pageCoupon_rlOutdated);
        }
    }
}
