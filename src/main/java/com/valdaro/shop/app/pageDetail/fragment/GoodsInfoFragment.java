/*
 * Builds the product page view in onCreateView from the static AppConfig.goodsDetails. The photo
 * URLs feed the banner through BannerHolder, and the name, price, sales, stock and, when present,
 * the store name fill the text views. The view holding the selected specs is exposed in a public
 * field so other code can write to it. AppConfig.goodsDetails and its photo list must be non-null
 * when the view is created, or a NullPointerException follows.
 */
package com.valdaro.shop.app.pageDetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.valdaro.shop.api.GoodsDetailsVO;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageDetail.adapter.BannerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品页：商品图片轮播、名称、价格、销量、库存、店铺，以及已选规格。
 * Reads AppConfig.goodsDetails and AppConfig.currentStore, which the request chain fills before
 * MainActivity_detail starts.
 */
public class GoodsInfoFragment extends Fragment {

    // 已选规格，由规格弹窗确认时写入
    public TextView selectedSpecsLabel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_info, container, false);
        // Read once at view creation; later changes to AppConfig.goodsDetails do not reach an
        // existing view.
        GoodsDetailsVO goods = AppConfig.goodsDetails;

        // The URLs keep the order of the photo list, which gives the order of the banner pages.
        List<String> photoUrls = new ArrayList<>();
        for (int i = 0; i < goods.getPhotos().size(); i++) {
            photoUrls.add(goods.getPhotos().get(i).getUrl());
        }
        ConvenientBanner banner = (ConvenientBanner) view.findViewById(R.id.goodsInfo_banner);
        // A new BannerHolder is returned for each request, so pages do not share a holder.
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerHolder();
            }
        }, photoUrls);

        ((TextView) view.findViewById(R.id.goodsInfo_tvName)).setText(goods.getName());
        ((TextView) view.findViewById(R.id.goodsInfo_tvPrice)).setText("¥" + goods.getPrice());
        ((TextView) view.findViewById(R.id.goodsInfo_tvSales)).setText(goods.getSales() + "人已购买    库存" + goods.getInventory());
        // Without a store the store text stays as the layout defines it.
        if (AppConfig.currentStore != null) {
            ((TextView) view.findViewById(R.id.goodsInfo_tvStore)).setText(AppConfig.currentStore.getName());
        }
        // The field is null until onCreateView runs and is replaced each time the view is created
        // again.
        selectedSpecsLabel = (TextView) view.findViewById(R.id.goodsInfo_tvSpecs);
        return view;
    }

    /**
     * Dims the window behind the specs popup (0.5) and restores it (1).
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Needs the fragment to be attached, since getActivity() is null otherwise. lp.alpha is
        // the alpha of the activity's own window, so 0.5 draws it half transparent and 1 draws it
        // opaque.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Changing lp alone has no effect; setAttributes applies the new alpha and the dim flag to
        // the window.
        getActivity().getWindow().setAttributes(lp);
    }
}
