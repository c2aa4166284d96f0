/*
 * Renders the home page list from the static goods list, which the constructor fills and which
 * every instance shares. Each row's quantity picks its view type, and its limit sets its span
 * through the lookup handed to the grid layout manager. onCreateViewHolder rebuilds the banner
 * image list from AppConfig before choosing a holder. Header and goods clicks store selection
 * state in AppConfig and send requests through ActivityLauncher.apiClient, while banner clicks
 * open a web page or a blank screen.
 */
package com.valdaro.shop.app.pageMain.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonSyntaxException;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageBlank.ActivityBlank;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMain.model.GoodsItem;
import com.valdaro.shop.app.pageMain.model.GoodsPage;
import com.valdaro.shop.app.pageMain.util.ImageLoader;
import com.valdaro.shop.app.pageMain.widget.FooterLoading;
import com.valdaro.shop.app.pageRegister.ActivityWebview;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed out by getSpanSizeLookup so the grid layout manager can size each row.
     */
    private final GoodsSpanSizeLookup spanSizeLookup = new GoodsSpanSizeLookup();

    /**
     * Rebuilt from AppConfig.advertisementList on every onCreateViewHolder call; BannerHolder
     * hands it to the carousel, so its order defines which ad a page index refers to.
     */
    public static List<String> imageUrls;

    /**
     * Holds the carousel from the most recently created BannerHolder.
     */
    public static ConvenientBanner banner;

    private Context context;
    private Activity activity;
    private Fragment fragment;

    //按钮
    private FloatingActionButton fab;


    /**
     * Static, so a new adapter replaces the list for every instance, and every holder click reads
     * the most recent one.
     */
    public static List<GoodsItem> goods;

    private List<GoodsPage.Label> banners;

    private List<GoodsItem> items;

    private HomeSection section;
    private LayoutInflater inflater;
    int viewType = 0;


    /****************************************************
     * 加载广告轮播图片地址
     ****************************************************/
    private void loadImageUrls() {

        // A fresh list on each call, so the urls reflect advertisementList at the moment a holder
        // is created.
        imageUrls = new ArrayList<>();

        try {

            for (int i = 0; i < AppConfig.advertisementList.size(); i++) {

                imageUrls.add(AppConfig.advertisementList.get(i).getImg_url());

            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public HomeAdapter(Context context, Fragment fragment, List<GoodsItem> items, FloatingActionButton fabMain, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        // Assigning through this still writes the static field.
        this.goods = items;
        this.fab = fabMain;
        inflater = LayoutInflater.from(context);
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    public void setSection(HomeSection section) {
        this.section = section;
    }

    public void setBanners(List<GoodsPage.Label> banners) {
        this.banners = banners;
    }

    public void setItems(List<GoodsItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's quantity doubles as its view type; onCreateViewHolder maps the values to
        // layouts.
        return goods.get(position).getQuantity();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GoodsItem item = goods.get(position);

        // Visibility follows the last bound position: binding row 12 or later shows the button,
        // and scrolling back so that row 11 is bound hides it again.
        if (position >= 12) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }

        if (holder instanceof BannerHolder) {

            Log.d("", "");

        } else if (holder instanceof HeaderHolder) {


            ((HeaderHolder) holder).title.setText(item.getUnit());


        } else if (holder instanceof RecommendHolder) {
            RecommendHolder h = (RecommendHolder) holder;

            // For these rows the title field holds the image url and unit holds the displayed
            // name; the size is a fifth of the screen width and height.
            ImageLoader.loadImageFromFragment(fragment, item.getTitle(), h.image, MainActivity_shouye.screenWidth / 5, MainActivity_shouye.screenHeight / 5);

            h.title.setText(item.getUnit());
            // The price is placed directly after the currency symbol with no separator.
            h.price.setText(String.format("%s%s", item.getCurrencySymbol(), item.getPrice()));
            // A new random number from 0 to 9999 on every bind, so the shown payer count changes
            // whenever the row is rebound.
            h.count.setText(String.format("%d人付款", new Random().nextInt(10000)));

        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).footerLoading.setLoading(1 == goods.get(position).getQuantity());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Must come before the switch, because BannerHolder's constructor passes imageUrls to the
        // carousel, so the list has to exist and be current first.
        loadImageUrls();

        this.viewType = viewType;
        RecyclerView.ViewHolder holder;
        View view;
        // Any quantity other than 6, -1, 3, 0 or 12 falls to the footer. For example, quantity 1
        // gives a footer whose setLoading receives true, and quantity 2 gives one that receives
        // false.
        switch (viewType) {

            case 6:
                view = inflater.inflate(R.layout.item_home_type_divider, parent, false);
                holder = new SpacerHolder(view);
                break;
            case -1:
                view = inflater.inflate(R.layout.item_place, parent, false);
                holder = new SpacerHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.banner_item_home_type_carousel, parent, false);
                holder = new BannerHolder(view);
                break;
            case 0:
                view = inflater.inflate(R.layout.item_home_type_header, parent, false);
                holder = new HeaderHolder(view);
                break;
            case 12:
                view = inflater.inflate(R.layout.item_home_type_recommend, parent, false);
                holder = new RecommendHolder(view);

                break;
            default:
                view = inflater.inflate(R.layout.item_footer_loading, parent, false);
                holder = new FooterHolder(view);
                break;
        }

        return holder;
    }

    public interface HomeSection {

    }


    class HeaderHolder extends RecyclerView.ViewHolder {

        TextView title;
        RelativeLayout container;

        HeaderHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title_header);
            container = (RelativeLayout) itemView.findViewById(R.id.rltitle_header);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only for header rows, whose quantity is 0.
                    if (goods.get(getPosition()).getQuantity() == 0) {

                        //数组存标题
                        List<String> titleList = new ArrayList<>();
                        // titleList mirrors floorList order, so indexOf can map a name back to its
                        // floor.
                        for (int i = 0; i < AppConfig.floorList.size(); i++) {
                            titleList.add(AppConfig.floorList.get(i).getName());
                        }

                        for (int j = 0; j < AppConfig.floorList.size(); j++) {
                            String floorName = AppConfig.floorList.get(j).getName();
                            if (floorName.equals(goods.get(getPosition()).getUnit())) {
                                // indexOf returns the first match, so if two floors share the
                                // clicked name, both loop hits send a request for the first
                                // floor's class id.
                                int recordIndex = titleList.indexOf(floorName);

                                AppConfig.goodsListTitle = floorName;

                                //点击楼层标题 跳转
                                ActivityLauncher.apiClient.sendGetWithStatus(AppConfig.buildClassGoodsUrl(AppConfig.floorList.get(recordIndex).getGoods_class_id()), AppConfig.requestCode108, AppConfig.requestCode109, AppConfig.acceptVersion1);
                            }

                        }
                    }
                }
            });
        }
    }

    class RecommendHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title, price, count;

        RecommendHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_home_rec);
            title = (TextView) itemView.findViewById(R.id.tv_title_rec);
            price = (TextView) itemView.findViewById(R.id.tv_price_rec);
            count = (TextView) itemView.findViewById(R.id.tv_count_rec);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //将点击的position放入静态变量
                    AppConfig.pendingRequestCount = getPosition();
                    // The id is read from the static goods list at the tapped position.
                    AppConfig.currentGoodsId = goods.get(getPosition()).getId();

                    if (AppConfig.isAutoUpdate()) {
                        // The flag is cleared before sending, so while it stays false, further
                        // taps only record position and id without sending another request.
                        AppConfig.setAutoUpdate(false);
                        //主页点击商品
                        ActivityLauncher.apiClient.sendGetWithStatus(AppConfig.updateGoodsDetailsUrl(AppConfig.currentGoodsId), AppConfig.requestCode100, AppConfig.requestCode105, AppConfig.acceptVersion1);

                    }
                }
            });

        }
    }

    /**
     * Used for divider and placeholder rows, which need no binding.
     */
    private class SpacerHolder extends RecyclerView.ViewHolder {
        SpacerHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.footer)
        FooterLoading footerLoading;

        FooterHolder(View itemView) {
            super(itemView);
            // Fills footerLoading through HomeAdapter$FooterHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }


    /***********************
     *
     * 顶部
     *
     ***************************/
    class BannerHolder extends RecyclerView.ViewHolder {

        BannerHolder(View itemView) {
            super(itemView);

            // Each new BannerHolder overwrites the static banner with its own carousel.
            banner = (ConvenientBanner) itemView.findViewById(R.id.bannerTop);
            //设置指示器位置（左、中、右）
            banner.setPageIndicator(new int[]{R.mipmap.spot_white_t, R.mipmap.spot_white})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            //开始自动翻页
            banner.startTurning(4000);
            // imageUrls was rebuilt just before this holder was created, so the pages show the
            // current advertisement images.
            banner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new com.valdaro.shop.app.pageDetail.adapter.BannerHolder();
                }
            }, imageUrls);
            banner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Log.d("", "bannerMain postion     " + position);

                    System.out.println(AppConfig.advertisementList);

                    // A null list opens the blank screen. A non-null list opens the web page only
                    // when it is non-empty and the ad at position has a url; otherwise the click
                    // does nothing.
                    if (AppConfig.advertisementList != null) {

                        // position indexes advertisementList directly, which holds because
                        // imageUrls is built from that list in the same order.
                        if (AppConfig.advertisementList.size()>0 && AppConfig.advertisementList.get(position).getUrl()!=null) {
                            // The ad link is passed through setWebviewUrl before ActivityWebview
                            // is opened.
                            AppConfig.setWebviewUrl(AppConfig.advertisementList.get(position).getUrl());
                            AppConfig.setWebviewTitle("");

                            // NO_HISTORY keeps the web page out of the back stack once the user
                            // leaves it.
                            activity.startActivity(new Intent(activity, ActivityWebview.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        }

                    } else {
                        //广告
                        context.startActivity(new Intent(context, ActivityBlank.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    }
                }
            });
        }
    }


    private class GoodsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            // Each row spans as many grid columns as its limit, so a limit must not exceed the
            // manager's span count.
            return goods.get(position).getLimit();
        }
    }
}
