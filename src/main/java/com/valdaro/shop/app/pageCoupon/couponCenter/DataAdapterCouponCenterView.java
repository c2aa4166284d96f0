/*
 * RecyclerView adapter for the coupon center rows. Each row shows a coupon's amount, name, order
 * amount and validity dates, and switches between a get button and a got state according to the
 * coupon's alreadyGet flag, which the constructor first sets for coupons whose id appears in
 * AppConfig.myCouponList. Tapping get sends a pick request with the coupon id and remembers that
 * coupon; a RefreshHandler registered with the application then marks it as got on requestCode152
 * or requestCode170. A scroll listener, added only when the RecyclerView already has a
 * LinearLayoutManager, calls a LoadMoreListener near the end of the list.
 */
package com.valdaro.shop.app.pageCoupon.couponCenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.pageAddressAdd.LoadingDialog;
import com.valdaro.shop.app.customBean.CouponBean;
import com.valdaro.shop.app.customBean.PickCouponDataBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.module.network.NetworkRequestManager;
import com.valdaro.shop.app.pageCoupon.myCoupon.listener.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DataAdapterCouponCenterView extends RecyclerView.Adapter {

    private Context context;
    private ToastHelper toastHelper;

    //pick a new coupon
    public static PickCouponDataBean pickedCoupon;

    /**
     * How many rows from the end load-more fires; see the example in the scroll listener.
     */
    private int prefetchThreshold=5;
    /**
     * The constructor replaces this with the caller's list (the same object, not a copy) and
     * changes the alreadyGet flags of its items.
     */
    private List<CouponBean> coupons=new  ArrayList<>();

    /**
     * Set when load-more fires, and cleared only when the scroll listener sees a different item
     * count.
     */
    private boolean isLoading;
    private int lastVisiblePosition;
    private int itemCount;
    private LoadMoreListener loadMoreListener;

    private NetworkRequestManager couponApi;
    private boolean hasMore;

    //display mode passed by the caller
    private int mode;

    //coupon holder that was bound last
    private CouponViewHolder boundHolder;
    //coupon that was clicked last; it is marked as got when the pick request succeeds
    private CouponBean clickedCoupon;

    public DataAdapterCouponCenterView(List<CouponBean> coupons,RecyclerView recyclerView,
                                       Context context,int mode) {
        this.coupons=coupons;
        this.context=context;
        toastHelper=new ToastHelper(this.context);
        this.mode=mode;

        // Pick replies reach this adapter through the RefreshHandler registered with the
        // application just after this line.
        couponApi=new NetworkRequestManager(this.context);
        ((NetApplication)((Activity)context).getApplication()).setCouponCenterAdapterView(new RefreshHandler());

        // If there is no LinearLayoutManager at construction, no scroll listener is added and
        // load-more never fires for this adapter.
        if(recyclerView.getLayoutManager()instanceof LinearLayoutManager){
            final LinearLayoutManager layoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A changed item count means the loaded page has arrived.
                    if(itemCount!=layoutManager.getItemCount()){
                        isLoading=false;
                    }
                    itemCount=layoutManager.getItemCount();
                    lastVisiblePosition=layoutManager.findLastVisibleItemPosition();
                    // Example: 20 items, last visible 15: 20 <= 15+5, so load starts. isLoading
                    // stays set until the item count changes.
                    if(hasMore&&!isLoading&& itemCount<=(lastVisiblePosition+prefetchThreshold)) {

                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        isLoading=true;
                    }
                }
            });
        }

        //check whether or not ,the current coupon has been got
        for (int i=0;i<coupons.size();i++){
            for (int j=0;j<AppConfig.myCouponList.size();j++){
                if(AppConfig.myCouponList.get(j).getCoupon().getId().equals(coupons.get(i).getId())){
                    coupons.get(i).setAlreadyGet(true);
                }
            }
        }
    }

    /**
     * Created in the constructor, which the activity calls on its main thread, so handleMessage
     * may update views.
     */
    public final class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 152 shows the loading dialog then marks the clicked coupon as got; 170 only marks it.
            if( msg.what == AppConfig.requestCode152){
                showLoading();
                showAlreadyGot(clickedCoupon);
            }
            if(msg.what==AppConfig.requestCode170){
                showAlreadyGot(clickedCoupon);
            }
        }
    }

    /**
     * Shows a loading dialog and dismisses it after two seconds from a Timer thread, then cancels
     * the timer so that thread ends.
     */
    private void showLoading(){
        final android.app.Dialog loadingDialog=LoadingDialog.buildDialog(context,"",true,0);
        loadingDialog.show();
        Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                timer.cancel();
            }
        },2000);
    }

    /**
     * Sets the coupon's alreadyGet flag and rebinds, so its row shows the "already got" state.
     */
    private void showAlreadyGot(CouponBean coupon){
        if(coupon!=null){
            coupon.setAlreadyGet(true);
        }
        // Rebinds every row, not just the changed one; with a null coupon it only rebinds.
        notifyDataSetChanged();
    }

    /**
     * Must be true for the scroll listener to start a load-more.
     */
    public void setHasMore(boolean hasMore){
        this.hasMore=hasMore;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener){
        this.loadMoreListener=loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so onCreateViewHolder ignores viewType.
        return 0;
    }

    /**
     * bind the view by coupon
     *
     * @param viewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final CouponBean coupon = coupons.get(position);
        if(viewHolder instanceof CouponViewHolder) {
            // Overwritten on every bind, so it holds whichever row was bound last.
            boundHolder=(CouponViewHolder)viewHolder;
            boundHolder.amountView.setText(""+coupon.getAmount());
            boundHolder.nameView.setText(coupon.getName());
            boundHolder.orderAmountView.setText("满"+coupon.getOrderAmount());
            boundHolder.beginTimeView.setText(coupon.getBeginTime());
            boundHolder.endTimeView.setText("至"+coupon.getEndTime());
            boundHolder.useNowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Listeners are set again on each bind because holders are recycled; the final
            // position captured here picks the coupon.
            boundHolder.nowGetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("","click the  "+position+"  posion");
                    pickedCoupon=new PickCouponDataBean();
                    pickedCoupon.setId(coupons.get(position).getId());
                    // Sends the id wrapped in PickCouponDataBean as JSON, with the stored token
                    // type and token, under requestCode169.
                    couponApi.sendAuthorizedJsonPostWithLocation(AppConfig.buildCouponInfoUrl(),
                            AppConfig.tokenInfo.getType(),
                            AppConfig.tokenInfo.getToken(), AppConfig.requestCode169,
                            new Gson().toJson(pickedCoupon), AppConfig.acceptVersion1);
                    // Kept so the success reply marks the coupon that was tapped.
                    clickedCoupon=coupons.get(position);
                }
            });

            // Both branches set all three views, so a recycled holder does not keep the previous
            // row's state.
            if(coupons.get(position).isAlreadyGet()){
                boundHolder.gotImage.setVisibility(View.VISIBLE);
                boundHolder.nowUseLayout.setVisibility(View.VISIBLE);
                boundHolder.nowGetLayout.setVisibility(View.GONE);
            } else {
                boundHolder.gotImage.setVisibility(View.GONE);
                boundHolder.nowUseLayout.setVisibility(View.GONE);
                boundHolder.nowGetLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the row itself while still using the parent's
        // layout params.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_center_cell,parent,false);
        return new CouponViewHolder(v);
    }

    /**
     * Looks up the row's views once per holder, so binding does not search the view tree.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder{
        ImageView storeImage;
        RelativeLayout nowUseLayout;
        TextView useNowView;
        TextView conditionAltView;

        ImageView gotImage;

        TextView nameView;
        TextView amountView;
        TextView beginTimeView;
        TextView endTimeView;
        TextView orderAmountView;

        TextView conditionView;

        RelativeLayout nowGetLayout;

        public CouponViewHolder(View itemView){
            super(itemView);

            storeImage=(ImageView)itemView.findViewById(R.id.ivCouponCenterStore);
            conditionView=(TextView)itemView.findViewById(R.id.tvCouponCenterViewCondition);
            amountView=(TextView)itemView.findViewById(R.id.tvCouponCenterCouponAmount);
            nameView=(TextView)itemView.findViewById(R.id.tvCouponCenterName);
            orderAmountView=(TextView)itemView.findViewById(R.id.tvCouponCenterOrderAmount);
            beginTimeView=(TextView)itemView.findViewById(R.id.tvCouponCenterBeginTime);
            endTimeView=(TextView)itemView.findViewById(R.id.tvCouponCenterEndTime);

            conditionAltView=(TextView)itemView.findViewById(R.id.tvCouponCenterViewCondition);

            nowUseLayout=(RelativeLayout)itemView.findViewById(R.id.rlCouponCenterNowUse);

            nowGetLayout=(RelativeLayout)itemView.findViewById(R.id.rlCouponCenterNowGet);

            useNowView=(TextView)itemView.findViewById(R.id.tvCouponCenterUseNow);

            gotImage=(ImageView)itemView.findViewById(R.id.ivCouponCenterGeted);

        }
    }

}
