/*
 * Supplies home-page data to the presenter through PageLoadListener. The first banner page and
 * type-2 goods are built locally from AppConfig; every other request goes through a network check
 * and then HttpHelper. Local building also appends each generated row to the static allGoods list,
 * which is never cleared here, so every build call adds more rows to it.
 */
package com.valdaro.shop.app.pageMain.repository;

import android.content.Context;

import com.google.gson.Gson;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.network.HttpHelper;
import com.valdaro.shop.app.module.network.JsonResponseCallback;
import com.valdaro.shop.app.pageMain.data.Callback;
import com.valdaro.shop.app.pageMain.listener.PageLoadListener;
import com.valdaro.shop.app.pageMain.model.GoodsGroup;
import com.valdaro.shop.app.pageMain.model.GoodsItem;
import com.valdaro.shop.app.pageMain.model.GoodsPage;
import com.valdaro.shop.app.pageMain.model.GoodsPage.Label;
import com.valdaro.shop.app.pageMain.util.NetworkUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeRepository implements PageLoadListener {

    /**
     * Shared across instances and grows on every buildGoodsPage(1) and buildBannerData call, so
     * two page-1 builds list each floor twice.
     */
    public static List<GoodsItem> allGoods = new ArrayList<>();


    /******************************************************************
     * 生成商品数据
     *******************************************************************/
    private GoodsGroup buildGoodsPage(int page) {
        GoodsGroup pager = new GoodsGroup();
        List<GoodsItem> goods = new ArrayList<>();

        // Only page 1 has content; any other page yields a group with an empty item list.
        if (page == 1) {
            try {

                // Each floor j contributes a header row followed by one row per entry of
                // goodsRowsSecondary.get(j), so two floors with 3 and 2 goods give 1 + 3 + 1 + 2 =
                // 7 rows.
                for (int j = 0; j < AppConfig.floorList.size(); j++) {

                    //头标题
                    goods.add(new GoodsItem((long) 390, BigDecimal.valueOf(0), BigDecimal.valueOf(0), "",
                            AppConfig.floorList.get(j).getName(), 0, 300, 300));
                    //所有标题
                    allGoods.add(new GoodsItem((long) 390, BigDecimal.valueOf(0), BigDecimal.valueOf(0), "",
                            AppConfig.floorList.get(j).getName(), 0, 300, 300));
                    //商品
                    for (int i = 0; i < AppConfig.goodsRowsSecondary.get(j).length; i++) {
                        // The sixth argument, 12 here and 0 for the floor header, equals the
                        // recommend and header view types that HomeAdapter switches on; the last
                        // argument is the row's index within its floor.
                        Long id = AppConfig.goodsRowsSecondary.get(j)[i].getId();
                        BigDecimal price = AppConfig.goodsRowsSecondary.get(j)[i].getPrice();
                        BigDecimal original_price = AppConfig.goodsRowsSecondary.get(j)[i].getOriginalPrice();
                        String img_url = AppConfig.goodsRowsSecondary.get(j)[i].getImg_url();
                        String title = AppConfig.goodsRowsSecondary.get(j)[i].getName();

                        goods.add(new GoodsItem(id, price, original_price, img_url, title, 12, 150, i));
                        allGoods.add(new GoodsItem(id, price, original_price, img_url, title, 12, 150, i));
                    }
                }
            } catch (Exception e) {
                // Any exception ends the build early, but rows already added stay in both goods
                // and allGoods, so a partly built floor can be returned.
                e.printStackTrace();
            }
        }

        pager.setItems(goods);
        pager.setName("");
        pager.setCount(1);

        return pager;

    }


    //模拟 BannerView 的数据拉取
    private GoodsPage buildBannerData() {
        GoodsPage result = new GoodsPage();


        List<Label> labels = new ArrayList<>();


        // Four fixed promo labels with ids 91 to 94, each pairing an id with an image address.
        labels.add(new Label(91, "http://203.0.113.12/advert/495432cf-4ad4-4f70-95f2-eaacdc845875.png"));
        labels.add(new Label(92, "http://203.0.113.12/advert/a987af2e-ad1e-4ad0-b87c-129d1624ef8f.png"));
        labels.add(new Label(93, "http://203.0.113.12/advert/afee4f5b-246c-4686-a31d-b7bd012a19e6.png"));
        labels.add(new Label(94, "https://gw.alicdn.com/imgextra/i1/101/TB2Dz1ScYtlpuFjSspoXXbcDpXa_!!101-0-yamato.jpg_q50.jpg"));


        result.setPromoList(labels);
        result.setGoodsList(new ArrayList());

        List<GoodsItem> goods = new ArrayList<>();
        // A single hot-list row whose sixth argument, 3, matches HomeAdapter's banner view type;
        // the allGoods copy differs only in its last argument.
        goods.add(new GoodsItem((long) 0, BigDecimal.valueOf(0), BigDecimal.valueOf(0), "", "", 3, 300, 300));
        allGoods.add(new GoodsItem((long) 0, BigDecimal.valueOf(0), BigDecimal.valueOf(0), "", "", 3, 300, 580));

        result.setHotList(goods);


        return result;
    }

    @Override
    public void loadPage(final Callback<GoodsPage> callback, int page) {
        // Page 1 needs no network and calls onSuccess before loadPage returns.
        if (page == 1) callback.onSuccess(buildBannerData());
        else {
            Context context = NetApplication.getContext();
            // Without a connection only onNoNetwork fires, and no request is made.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                callback.onNoNetwork();
                return;
            }
            String url = "";
            Map params = new HashMap();
            HttpHelper.get(context, url, params, new JsonResponseCallback() {
                @Override
                public void onSuccess(String json) {

                }

                @Override
                public void onError(String error, String message) {
                    callback.onError(error, message);
                }
            });
        }
    }

    @Override
    public void loadPageRange(final Callback<GoodsGroup> callback, int type, int page, int pageSize) {
        // Type 2 is served locally whatever pageSize is; its content depends only on page, as
        // buildGoodsPage handles it.
        if (type == 2) {
            GoodsGroup goodsGroup = buildGoodsPage(page);
            callback.onSuccess(goodsGroup);
        } else {
            Context context = NetApplication.getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                callback.onNoNetwork();
                return;
            }
            String url = "";
            Map params = new HashMap();
            HttpHelper.get(context, url, params, new JsonResponseCallback() {
                @Override
                public void onSuccess(String json) {
                    // Malformed JSON makes Gson throw JsonSyntaxException here, so the callback
                    // gets neither onSuccess nor onError.
                    GoodsGroup goodsGroup = new Gson().fromJson(json, GoodsGroup.class);
                    callback.onSuccess(goodsGroup);
                }

                @Override
                public void onError(String error, String message) {
                    callback.onError(error, message);
                }
            });
        }

    }
}
