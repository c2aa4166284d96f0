/*
 * Adapter that shows coupons as list rows, each with a pick-up button. setCoupons marks coupons
 * whose id already appears in AppConfig.myCouponList, then refreshes the list. getView fills each
 * row and disables the button for marked coupons. Clicking an enabled button posts the coupon id
 * as JSON through the adapter's NetworkRequestManager, using token and URL values held in
 * AppConfig.
 */
package com.valdaro.shop.app.pageShopCar.coupon;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.CouponBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.network.NetworkRequestManager;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {

    /**
     * One request manager is created per adapter and shared by the click handlers of every row.
     */
    private NetworkRequestManager couponApi;
    private Context context;
    private List<CouponBean> coupons;


    public CouponAdapter(Context context) {
        super();
        this.coupons = new ArrayList<CouponBean>();
        this.context = context;
        couponApi = new NetworkRequestManager(context);
    }

    public CouponBean getCouponAt(int position) {
        return this.coupons.get(position);
    }

    // Marks coupons the user already owns as picked up
    public void setCoupons(List<CouponBean> newCoupons) {
        // The list is kept as given, so the flags set below change the caller's coupon objects.
        this.coupons = newCoupons;
        // Each new coupon is compared against every owned coupon; the flag is only ever set to
        // true here, never cleared.
        for (int i = 0; i < newCoupons.size(); i++) {
            for(int j=0;j<AppConfig.myCouponList.size();j++){
                if (AppConfig.myCouponList.get(j).getCoupon().getId().equals(newCoupons.get(i).getId())) {
                    this.coupons.get(i).setAlreadyGet(true);
                }
            }
        }
        // Makes the list view ask again for getCount and getView.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return getCouponAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order rather than coupon identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout view = null;
        // A recycled row is reused and assumed to come from the same RelativeLayout cell layout.
        if (convertView != null) {
            view = (RelativeLayout) convertView;
        } else {
            LayoutInflater li = LayoutInflater.from(context);
            view = (RelativeLayout) li.inflate(R.layout.coupon_store_popupwindows_cell, null);
        }
        TextView tvCouponPrice = (TextView) view
                .findViewById(R.id.shoppingCar_tvCouponPrice);
        TextView tvCouponCondition = (TextView) view
                .findViewById(R.id.shoppingCar_tvCouponCondition);
        TextView tvTime = (TextView) view
                .findViewById(R.id.shoppingCar_tvTime);
        TextView tvPickupCoupon = (TextView) view
                .findViewById(R.id.shoppingCar_tvPickupCoupon);
        final CouponBean couponBean = coupons.get(position);
        tvCouponPrice.setText("" + couponBean.getAmount());
        tvCouponCondition.setText("订单满" + couponBean.getOrderAmount() + "元使用（不含运费）");
        tvTime.setText( "使用期限 " + couponBean.getBeginTime() + "至" + couponBean.getEndTime());

        // Both branches set enabled state, text and background because a recycled row keeps
        // whatever the previous coupon set.
        if (couponBean.isAlreadyGet()) {
            tvPickupCoupon.setEnabled(false);
            tvPickupCoupon.setText("已领取");
            tvPickupCoupon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_corner2));
        } else {
            tvPickupCoupon.setEnabled(true);
            tvPickupCoupon.setText("  领取  ");
            tvPickupCoupon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_conner_red));
        }


        // A new listener replaces the old one on every bind, so it captures the coupon at this
        // position.
        tvPickupCoupon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("pickCoupon", "-----coupon id  " + couponBean.getId());
                // For a coupon with id 12, the body becomes {"coupon":{"id":12}}.
                AppConfig.lastKeyword = "{\"coupon\":{\"id\":" + couponBean.getId() + "}}";
                // AppConfig.tokenInfo must be set before any click, because its type and token are
                // read here.
                couponApi.sendAuthorizedJsonPostWithLocation(AppConfig.buildCouponInfoUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode169, AppConfig.lastKeyword, AppConfig.acceptVersion1);
            }
        });
        return view;
    }
}
