/*
 * Runs the goods detail screen, working from goods data already held in static AppConfig fields.
 * The screen has three tabs (info, detail, comments), a bottom popup for choosing specs and
 * quantity, and buttons for favorites, cart, buy-now, store and chat. Clicks send requests through
 * ActivityLauncher.apiClient or chatHelper, each tagged with an AppConfig request code.
 * MessageHandler, registered on the application in onCreate, handles codes 152 and 180. State is
 * shared through statics: AppConfig.cartItem, GoodsAttrsAdapter.skuReady and skuComplete, and this
 * class's own public static views and flags.
 */
package com.valdaro.shop.app.pageDetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.gxz.PagerSlidingTabStrip;
import com.valdaro.shop.api.CartItemVO;
import com.valdaro.shop.api.GoodsVO;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.UserChatBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.module.network.NetworkRequestManager;
import com.valdaro.shop.app.moduleChat.activity.ActivityChat;
import com.valdaro.shop.app.pageDetail.adapter.ItemTitlePagerAdapter;
import com.valdaro.shop.app.pageDetail.fragment.GoodsCommentFragment;
import com.valdaro.shop.app.pageDetail.fragment.GoodsDetailFragment;
import com.valdaro.shop.app.pageDetail.fragment.GoodsInfoFragment;
import com.valdaro.shop.app.pageDetail.settings.ScreenMetrics;
import com.valdaro.shop.app.pageDetail.widget.NoScrollViewPager;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMain.util.ImageLoader;
import com.valdaro.shop.app.pageSku.GoodsAttrsAdapter;
import com.valdaro.shop.app.pageSku.SkuSelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Deprecation warnings are suppressed for calls such as Resources.getColor(int) in
 * updateCollectState.
 */
@SuppressWarnings("deprecation")
public class MainActivity_detail extends AppCompatActivity implements SkuSelectionListener {

    private Gson gson;
    private RecyclerView specsRecyclerView;
    private GoodsAttrsAdapter attrsAdapter;
    /**
     * Public static views and flags here can be reached from other classes without a reference to
     * this activity. They are reassigned on every onCreate.
     */
    public static NoScrollViewPager viewPager;
    private View rootLayout;
    private GoodsDetailFragment detailFragment;
    private GoodsCommentFragment commentFragment;
    public GoodsInfoFragment infoFragment;
    /**
     * The order of this list must match the tab titles passed to ItemTitlePagerAdapter: info,
     * detail, comments.
     */
    private List<Fragment> fragments = new ArrayList<>();
    public PagerSlidingTabStrip tabStrip;
    /**
     * Shows the chosen quantity as plain digits. The plus, minus and confirm handlers parse it
     * with Integer.parseInt, so any non-numeric text makes them throw NumberFormatException.
     */
    private TextView countText;
    public static TextView stocksText, stockPriceText;
    public PopupWindow skuPopup;

    private ToastHelper toaster;
    private ImageView collectIcon;
    public static RelativeLayout collectLayout;
    /**
     * Set to true by the buy-now button before its request or popup.
     */
    public static boolean buyNow = false;
    public TextView skuStateView;
    private TextView selectedSpecsText;
    private RelativeLayout chatLayout;
    public static Button refreshButton;
    private NetworkRequestManager chatHelper;

    /**
     * Must run after specsRecyclerView is assigned from the popup view. The adapter is built from
     * the goods' specs and AppConfig.stockGoodsList, and it reports choices back through this
     * activity's SkuSelectionListener methods.
     */
    private void setupSpecsList() {
        attrsAdapter = new GoodsAttrsAdapter(getApplicationContext(), AppConfig.goodsDetails.getSpecs(), AppConfig.stockGoodsList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        specsRecyclerView.setLayoutManager(manager);
        specsRecyclerView.setFocusable(false);
        attrsAdapter.setSelectionListener(this);
        specsRecyclerView.setAdapter(attrsAdapter);
        AppConfig.goodsDetails.getSpecs();
    }

    private boolean loaded = true;

    /**
     * AppConfig.isGoodsCollected is read here as "this goods is collected": a filled icon and yellow
     * text when it is true, an outline icon and gray text when it is false.
     */
    private void updateCollectState() {
        if (AppConfig.isGoodsCollected) {
            collectIcon.setImageResource(R.drawable.sc6);
            ((TextView) findViewById(R.id.tv_shoucangdanpin)).setText("收藏成功");
            ((TextView) findViewById(R.id.tv_shoucangdanpin)).setTextColor(getResources().getColor(R.color.textColorYellow));
        } else {
            collectIcon.setImageResource(R.drawable.sc7);
            ((TextView) findViewById(R.id.tv_shoucangdanpin)).setText("收藏单品");
            ((TextView) findViewById(R.id.tv_shoucangdanpin)).setTextColor(getResources().getColor(R.color.textColorGray));
        }
    }

    @Override
    public void onSkuChanged(String[] selectedSpecs) {
        String state = "";
        for (int i = 0; i < selectedSpecs.length; i++) {
            state += ((TextUtils.isEmpty(selectedSpecs[i]) ? "无" : selectedSpecs[i]) + "   ");
        }
        selectedSpecsText.setText(state);
    }

    @Override
    public void onSkuSelected(String[] selectedSpecs) {
        String state = "";
        for (int i = 0; i < selectedSpecs.length; i++) {
            state += ((TextUtils.isEmpty(selectedSpecs[i]) ? "无" : selectedSpecs[i]) + "   ");
        }
        selectedSpecsText.setText(state);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.activity_main_detail);
        // Auto update stays off while this screen is created and is turned back on in onStop.
        AppConfig.setAutoUpdate(false);

        new ScreenMetrics(this);

        chatHelper = new NetworkRequestManager(this);

        ((NetApplication) getApplication()).setDetailView(new MessageHandler());
        AppConfig.setCurrentActivity(this);

        // The cart item and both spec flags are static, so they are reset here. Otherwise a
        // previous detail page's selection would still count as ready or complete.
        AppConfig.cartItem = new CartItemVO();
        GoodsAttrsAdapter.skuReady = false;
        GoodsAttrsAdapter.skuComplete = false;

        Log.d("pageDetail_goodId", "    " + AppConfig.currentGoodsId);
        toaster = new ToastHelper(this);
        refreshButton = (Button) findViewById(R.id.pageDetail_btnRefreshUi);

        // Inflated with no parent because the view becomes the content of skuPopup, not part of
        // the activity layout.
        View popView = getLayoutInflater().inflate(R.layout.page_detail_down, null);
        stocksText = (TextView) popView.findViewById(R.id.pageDetail_tvStocks);
        // The stock count is written as bare digits because the plus button parses this text as
        // the upper limit.
        stocksText.setText("" + AppConfig.goodsDetails.getInventory());

        stockPriceText = (TextView) popView.findViewById(R.id.pageDetail_tvStockPrice);
        stockPriceText.setText("" + AppConfig.goodsDetails.getPrice());

        rootLayout = findViewById(R.id.ll_activity_main);

        gson = new Gson();

        selectedSpecsText = (TextView) popView.findViewById(R.id.tvSkuSelectState);
        specsRecyclerView = (RecyclerView) popView.findViewById(R.id.rv_sku2);
        selectedSpecsText.setText(" 选择");
        getResources().getString(R.string.jsonData);

        // Runs only after specsRecyclerView and selectedSpecsText exist, since the adapter's
        // callbacks write to selectedSpecsText.
        setupSpecsList();

        ImageView goodsImage = (ImageView) popView.findViewById(R.id.tv_pop_goods);
        // The popup thumbnail is sized at one tenth of the screen width and height.
        ImageLoader.loadImage(this, AppConfig.goodsDetails.getImg_url(), goodsImage, MainActivity_shouye.screenWidth / 10, MainActivity_shouye.screenHeight / 10);

        countText = (TextView) popView.findViewById(R.id.tvSkuSelectCount);

        popView.findViewById(R.id.pageDetail_IvExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skuPopup.dismiss();
            }
        });
        popView.findViewById(R.id.tv_pop_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is re-read from the text on each tap, so the text is what counts.
                // With count "2" and stock "5", buyCount becomes 3. With count "5" and stock "5",
                // a low-stock toast is shown and nothing changes.
                AppConfig.buyCount = Integer.parseInt(countText.getText().toString());
                if (AppConfig.buyCount < Integer.parseInt(stocksText.getText().toString())) {
                    AppConfig.buyCount++;
                    countText.setText("" + AppConfig.buyCount);
                } else {
                    MainActivity_shouye.toastHelper.show("亲！库存不够了");
                }
            }
        });

        popView.findViewById(R.id.tv_pop_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts below zero are blocked. "1" becomes "0", and "0" stays "0" with no
                // message.
                AppConfig.buyCount = Integer.parseInt(countText.getText().toString());
                if (AppConfig.buyCount > 0) {
                    AppConfig.buyCount--;
                    countText.setText("" + AppConfig.buyCount);
                } else {
                    Log.d("", "");
                }
            }
        });


        chatLayout = (RelativeLayout) findViewById(R.id.rlChat);
        // A gate on AppConfig.isRefreshing() decides between a store customer-service request
        // (code 180, empty token type and token) and the login screen. The 180 branch of
        // MessageHandler handles that code.
        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.isRefreshing()) {
                    chatHelper.sendAuthorizedBodyless(AppConfig.buildStoreCustomServiceUrl(AppConfig.detailStoreId), "", "", AppConfig.requestCode180, AppConfig.acceptVersion1);
                } else {
                    // Before the login screen opens, request code 160 is set to 155 in AppConfig.
                    AppConfig.setRequestCode160(AppConfig.requestCode155);
                    Intent toLogin = new Intent(MainActivity_detail.this, Activity_login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(toLogin);
                }
            }
        });


        // Confirm puts the current goods id and the displayed quantity into the shared cart item.
        // Goods with no specs count as complete at once and the spec label is cleared. Only a
        // complete selection is posted (code 133) and closes the popup; otherwise a toast asks for
        // full specs and the popup stays open.
        popView.findViewById(R.id.btn_pop_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsVO goodsVO = new GoodsVO();
                goodsVO.setId(AppConfig.currentGoodsId);
                AppConfig.cartItem.setGoods(goodsVO);
                AppConfig.cartItem.setCount(Integer.parseInt(countText.getText().toString()));
                // Copies the popup's spec label into the info tab. It is overwritten with empty
                // text below when the goods has no specs.
                infoFragment.selectedSpecsLabel.setText("已选择  " + selectedSpecsText.getText().toString());
                Log.d("sku_size", "sku长度" + AppConfig.goodsDetails.getSpecs().size());
                if (AppConfig.goodsDetails.getSpecs().size() == 0) {
                    GoodsAttrsAdapter.skuComplete = true;
                    Log.d("sku_size", "complete");
                    infoFragment.selectedSpecsLabel.setText("");
                }

                if (GoodsAttrsAdapter.skuComplete) {
                    ActivityLauncher.apiClient.sendAuthorizedJsonPostWithLocation(AppConfig.buildStoreCartItemsUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode133, new Gson().toJson(AppConfig.cartItem), AppConfig.acceptVersion1);
                    skuPopup.dismiss();
                } else {
                    toaster.show("请选择完整规格");
                }

            }
        });

        // Bottom popup for choosing specs and quantity
        skuPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenMetrics.height * 0.75), true);
        skuPopup.setTouchable(true);
        skuPopup.setOutsideTouchable(true);
        // PopupWindow needs a non-null background before outside touches dismiss it on older
        // platform versions, so an empty BitmapDrawable is set.
        skuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        skuPopup.setAnimationStyle(R.style.PopupAnimation);
        skuPopup.getContentView().setFocusableInTouchMode(true);
        skuPopup.getContentView().setFocusable(true);
        // Undoes the 0.5 dimming that the cart and buy-now buttons apply to the info tab when they
        // open the popup.
        skuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                infoFragment.setBackgroundAlpha(1f);
            }
        });


        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_content);
        skuStateView = (TextView) findViewById(R.id.tvSkuSelectState);

        fragments.add(infoFragment = new GoodsInfoFragment());
        fragments.add(detailFragment = new GoodsDetailFragment());
        fragments.add(commentFragment = new GoodsCommentFragment());


        viewPager.setAdapter(new ItemTitlePagerAdapter(getSupportFragmentManager(), fragments, new String[]{"商品", "详情", "评价"}));
        // With three pages and a limit of 3, all fragments stay alive, so the info fragment's
        // views used by the popup handlers remain available.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(viewPager);


        findViewById(R.id.rljinrudianpu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The store title is stored before the request goes out, so it is in place by the
                // time the store goods response arrives.
                AppConfig.goodsListTitle = "店铺 " + AppConfig.currentStore.getName();
                ActivityLauncher.apiClient.sendGetWithStatus(AppConfig.buildStoreGoodsUrl(AppConfig.detailStoreId), AppConfig.requestCode108, AppConfig.requestCode109, AppConfig.acceptVersion1);
            }
        });

        collectIcon = (ImageView) findViewById(R.id.iv_shoucangdanpin);
        collectLayout = (RelativeLayout) findViewById(R.id.rlshoucangdanpin);
        // When the gate passes, only the favorite status is requested (code 132). Logged-out users
        // go to login after request code 160 is set to 155.
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("login_State", " 收藏商品 检查 登录状态  " + AppConfig.isRefreshing());
                if (AppConfig.isRefreshing()) {
                    ActivityLauncher.apiClient.sendAuthorizedRequest(AppConfig.buildGoodsFavoriteStatusUrl(AppConfig.currentGoodsId), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode132, AppConfig.acceptVersion1);
                } else {
                    AppConfig.setRequestCode160(AppConfig.requestCode155);
                    Intent toLogin = new Intent(MainActivity_detail.this, Activity_login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(toLogin);
                }
            }
        });
        // Draws the favorite icon and label from the current AppConfig.isGoodsCollected value.
        // MessageHandler redraws them on code 152.
        updateCollectState();

        // When the gate passes and skuReady is set, the shared cart item is posted as it is, with
        // no popup. Otherwise the popup opens at the bottom and the info tab is dimmed to 0.5.
        findViewById(R.id.rljiarugouwuche).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.isRefreshing()) {
                    if (GoodsAttrsAdapter.skuReady) {
                        ActivityLauncher.apiClient.sendAuthorizedJsonPostWithLocation(AppConfig.buildStoreCartItemsUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode133, new Gson().toJson(AppConfig.cartItem), AppConfig.acceptVersion1);
                    } else {
                        skuPopup.showAtLocation((View) findViewById(R.id.rljiarugouwuche), Gravity.BOTTOM, 0, 0);
                        infoFragment.setBackgroundAlpha(.5f);
                    }
                } else {
                    AppConfig.setRequestCode160(AppConfig.requestCode155);
                    Intent toLogin = new Intent(MainActivity_detail.this, Activity_login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(toLogin);
                }
            }
        });

        // Same flow as the cart button, with the same cart request code 133, but buyNow is set
        // first.
        findViewById(R.id.rllijigoumai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.isRefreshing()) {
                    buyNow = true;
                    if (GoodsAttrsAdapter.skuReady) {
                        Log.d("", AppConfig.shoppingCartList + "   " + AppConfig.goodsDetails);
                        ActivityLauncher.apiClient.sendAuthorizedJsonPostWithLocation(AppConfig.buildStoreCartItemsUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode133, new Gson().toJson(AppConfig.cartItem), AppConfig.acceptVersion1);
                    } else {
                        skuPopup.showAtLocation((View) findViewById(R.id.rljiarugouwuche), Gravity.BOTTOM, 0, 0);
                        infoFragment.setBackgroundAlpha(.5f);
                    }

                } else {
                    AppConfig.setRequestCode160(AppConfig.requestCode155);
                    Intent toLogin = new Intent(MainActivity_detail.this, Activity_login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(toLogin);
                }


            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Toggles the favorite state based on AppConfig.isGoodsCollected. A DELETE is sent when it
        // is collected (code 129), and a POST with an empty body is sent when it is not (code
        // 128). This handler does not change isGoodsCollected.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.isGoodsCollected) {
                    ActivityLauncher.apiClient.sendAuthorizedDelete(
                            AppConfig.buildFavoriteGoodsUrl(AppConfig.currentGoodsId),
                            AppConfig.tokenInfo.getType(),
                            AppConfig.tokenInfo.getToken(),
                            AppConfig.requestCode129,
                            AppConfig.acceptVersion1
                    );
                } else {
                    ActivityLauncher.apiClient.sendAuthorizedJsonPostWithLocation(
                            AppConfig.buildFavoriteGoodsUrl(AppConfig.currentGoodsId),
                            AppConfig.tokenInfo.getType(),
                            AppConfig.tokenInfo.getToken(),
                            AppConfig.requestCode128,
                            "",
                            AppConfig.acceptVersion1
                    );
                }
            }
        });


        // Replaces the chat listener set above with an identical one.
        chatLayout = (RelativeLayout) findViewById(R.id.rlChat);
        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.isRefreshing()) {
                    chatHelper.sendAuthorizedBodyless(AppConfig.buildStoreCustomServiceUrl(AppConfig.detailStoreId), "", "", AppConfig.requestCode180, AppConfig.acceptVersion1);
                } else {
                    AppConfig.setRequestCode160(AppConfig.requestCode155);
                    Intent toLogin = new Intent(MainActivity_detail.this, Activity_login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(toLogin);
                }
            }
        });


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Re-enables the auto update that onCreate turned off.
        AppConfig.setAutoUpdate(true);
    }

    /**
     * An inner class, so it can call this activity's methods and start activities from it. Message
     * codes other than 152 and 180 are ignored.
     */
    public final class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AppConfig.requestCode152) {
                updateCollectState();
            }
            if (msg.what == AppConfig.requestCode180) {
                // The "result" string is read as a JSON array of chat users. Gson returns null for
                // null or empty input, and that case is handled by the outer else.
                String jsonData = msg.getData().getString("result");
                UserChatBean[] users = new Gson().fromJson(jsonData, UserChatBean[].class);
                if (users != null) {
                    if (users.length > 0) {
                        // Only the first user in the array is used. If the name equals
                        // AppConfig.nickName, no chat opens and a "can't chat with yourself" toast
                        // is shown. For example, a result of "[]" reaches the offline toast.
                        String chatName = users[0].getUserName();
                        if (!TextUtils.equals(chatName, AppConfig.nickName)) {
                            Intent i = new Intent();
                            i.setClass(MainActivity_detail.this, ActivityChat.class);
                            i.putExtra("chatName", chatName);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The chat screen gets the name under the "chatName" extra and opens
                            // with a slide-left transition.
                            startActivity(i);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        } else {
                            toaster.show("不能跟自己聊天");
                        }
                    } else {
                        toaster.show("当前客服不在线");
                    }
                } else {
                    toaster.show("当前客服不在线");
                }
            }
        }
    }

}
