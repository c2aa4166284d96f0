/*
 * Shows the account tab, switching between a login button and the avatar with the user name
 * according to AppConfig.isRefreshing(). onCreateView registers a LoginStateHandler with
 * NetApplication. Messages sent to that handler set or clear the flag and redraw the header
 * through updateLoginState. Several entries check the same flag and open the login screen when it
 * is false. When it is true they open their own screen, some after first sending an authorized
 * request built from AppConfig.tokenInfo. The About entry stores a URL and title in AppConfig for
 * the web view screen to read.
 */
package com.valdaro.shop.app.pageMain.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.RoundImageView;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.pageCollection.MainActivity_collection;
import com.valdaro.shop.app.pageCoupon.myCoupon.ActivityMyCoupon;
import com.valdaro.shop.app.pageDetail.settings.ScreenMetrics;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMain.util.ImageLoader;
import com.valdaro.shop.app.pageMyAvatar.ActivityMyAvatar;
import com.valdaro.shop.app.pageReLogin.ActivityReLogin;
import com.valdaro.shop.app.pageRegister.ActivityWebview;
import com.valdaro.shop.app.pageSecurityCenter.Activity_security_center;
import com.valdaro.shop.app.pageUserProfile.ActivityUserProfile;

public class NavMyFragment extends Fragment {
    /**
     * Kept so that updateLoginState can look up the avatar view again.
     */
    View rootView;
    private Context context;
    private ToastHelper toastHelper;
    private ImageView loginImage;
    private RoundImageView avatarView;
    private Activity activity;
    private TextView userNameView;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static NavMyFragment newInstance() {
        NavMyFragment fragment = new NavMyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_myself, container, false);
        activity = getActivity();
        context = getContext();
        toastHelper = new ToastHelper(context);
        ((NetApplication) activity.getApplication()).setMyFragmentView(new LoginStateHandler());
        rootView.findViewById(R.id.pageMine_Security).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry is gated by the flag: it opens either the security screen or the
                // login screen.
                if (AppConfig.isRefreshing()) {
                    startActivity(new Intent(context, Activity_security_center.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    startActivity(new Intent(context, Activity_login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
        rootView.findViewById(R.id.pageMineFavor_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.isRefreshing()) {
                    // collectionTabIndex 0 selects goods in the collection screen, and 1 selects stores;
                    // it is set before the shared screen opens.
                    AppConfig.collectionTabIndex = 0;
                    // This reads AppConfig.tokenInfo, so it has to be set whenever the flag is
                    // true. The collection screen opens right after the request is sent, not after
                    // its response.
                    ActivityLauncher.apiClient.sendAuthorizedBodyless(AppConfig.buildFavoriteGoodsListUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode130, AppConfig.acceptVersion1);
                    context.startActivity(new Intent(context, MainActivity_collection.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    startActivity(new Intent(context, Activity_login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
        rootView.findViewById(R.id.pageMineFavor_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.isRefreshing()) {
                    AppConfig.collectionTabIndex = 1;
                    // Same pattern as favourite goods, with the stores URL and its own request
                    // code.
                    ActivityLauncher.apiClient.sendAuthorizedBodyless(AppConfig.buildFavoriteStoresUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode156, AppConfig.acceptVersion1);
                    context.startActivity(new Intent(context, MainActivity_collection.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    startActivity(new Intent(context, Activity_login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
        rootView.findViewById(R.id.page_mine_userProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the flag is false the login screen opens instead, with the same slide
                // transition.
                if (AppConfig.isRefreshing()) {
                    context.startActivity(new Intent(context, ActivityUserProfile.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    startActivity(new Intent(context, Activity_login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        rootView.findViewById(R.id.pageMineAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.isRefreshing()) {
                    // No screen is started here. The branch only sets the checkout-pending flag,
                    // sends the address list request and turns debug mode off.
                    AppConfig.setCheckoutPending(true);
                    ActivityLauncher.apiClient.sendAuthorizedBodyless(AppConfig.buildAddressesUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode120, AppConfig.acceptVersion1);
                    AppConfig.setDebugMode(false);
                } else {
                    startActivity(new Intent(context, Activity_login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
        rootView.findViewById(R.id.pageMineAboutCailiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web view screen reads its URL and title from AppConfig, so both are set
                // before it starts.
                AppConfig.setWebviewUrl(AppConfig.aboutUrl);
                AppConfig.setWebviewTitle("关于示例商城");
                startActivity(new Intent(context, ActivityWebview.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
            }
        });
        rootView.findViewById(R.id.pageMy_rlCoupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens without checking the login flag, unlike the entries above.
                startActivity(new Intent(context, ActivityMyCoupon.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        rootView.findViewById(R.id.pageMylf_ivSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_HISTORY drops this screen from the back stack once it is left.
                startActivity(new Intent(context, ActivityReLogin.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
            }
        });
        loginImage = (ImageView) rootView.findViewById(R.id.pageMylf_ivLogin);
        loginImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, Activity_login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        avatarView = (RoundImageView) rootView.findViewById(R.id.pageMylf_ivIcon);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slide transition is set both before and after the avatar screen starts.
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                context.startActivity(new Intent(context, ActivityMyAvatar.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // The avatar loads only when the profile, its image and the image URL are all present. Its
        // size is a tenth of the screen, for example 108 by 192 pixels on a 1080 by 1920 screen.
        if (AppConfig.userProfile != null) {
            if (AppConfig.userProfile.getImage() != null) {
                if (AppConfig.userProfile.getImage().getUrl() != null) {
                    String url = AppConfig.userProfile.getImage().getUrl();
                    // The constructor fills the static screen size fields
                    new ScreenMetrics(context);
                    int width = ScreenMetrics.width / 10;
                    new ScreenMetrics(context);
                    ImageLoader.loadImageFromFragment(this, url, avatarView, width, ScreenMetrics.height / 10);
                }
            }
        }
        userNameView = (TextView) rootView.findViewById(R.id.pageMyself_tvUserName);
        // Has to run after loginImage, avatarView and userNameView are looked up, since it changes
        // all three.
        updateLoginState();
        return rootView;
    }

    /**
     * Handles messages on the looper of the thread that created it. requestCode152 sets the flag
     * and requestCode153 clears it, each followed by a redraw; any other message only reaches the
     * base handler.
     */
    public final class LoginStateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AppConfig.requestCode152) {
                AppConfig.setRefreshing(true);
                updateLoginState();
            } else if (msg.what == AppConfig.requestCode153) {
                AppConfig.setRefreshing(false);
                updateLoginState();
            }
        }
    }

    /**
     * When the flag is true, this hides the login image and shows the avatar and name, filling
     * them from AppConfig.userProfile if it exists. Otherwise only the login image shows.
     */
    private void updateLoginState() {
        if (AppConfig.isRefreshing()) {
            loginImage.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
            userNameView.setVisibility(View.VISIBLE);
            if (AppConfig.userProfile != null) {
                userNameView.setText(AppConfig.userProfile.getUserName());
                if (AppConfig.userProfile.getImage() != null) {
                    if (AppConfig.userProfile.getImage().getUrl() != null) {
                        String avatarUrl = AppConfig.userProfile.getImage().getUrl();
                        // The size comes from the screen size on MainActivity_shouye divided by 10, not
                        // from ScreenMetrics as in onCreateView.
                        ImageLoader.loadBorderedImage(context, avatarUrl, (RoundImageView) rootView.findViewById(R.id.pageMylf_ivIcon), MainActivity_shouye.screenWidth / 10, MainActivity_shouye.screenHeight / 10, 1);
                    }
                }
            }
        } else {
            loginImage.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            userNameView.setVisibility(View.GONE);
        }
    }
}
