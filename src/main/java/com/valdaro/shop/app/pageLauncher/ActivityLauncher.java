/*
 * Shows a splash image stretched to the screen size, then asks the iFlytek auto-update SDK whether
 * a newer app build exists before any shop data is loaded. The SDK answer arrives in
 * updateListener: if no update is needed or the check fails, requestStartupData sends the
 * stored-login token request and the ad, floor and class requests; if an update exists, an upgrade
 * query goes to the shop server instead. That server's reply comes back through NetApplication to
 * UpdateHandler, which either forces the update dialog or falls back to requestStartupData. The
 * static apiClient, toastHelper, updater and updateInfo are shared state, and onCreate must create
 * apiClient before calling checkUpdate because the listener uses it.
 */
package com.valdaro.shop.app.pageLauncher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.util.LoginInfoStore;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.module.network.NetworkRequestManager;
import com.valdaro.shop.app.pageDetail.settings.ScreenMetrics;

import java.io.IOException;

/**
 * 启动器页面
 */
public class ActivityLauncher extends AppCompatActivity {

    // 声明变量
    private Button launcherButton;

    /**
     * Cleared by the login page's handler when it logs in a new user.
     */
    public static boolean updateInProgress = false; //是否正在更新
    /**
     * Created once in onCreate and reused by this page's callbacks and by the login page, so those
     * callers depend on this page having run first.
     */
    public static NetworkRequestManager apiClient; // 网络访问客户端对象
    public static ToastHelper toastHelper;
    public static Button secondLauncherButton;
    private Context appContext; // App上下文
    /**
     * Filled by checkUpdate; showUpdateDialog reads it together with updateInfo.
     */
    public static IFlytekUpdate updater = null;
    public static UpdateInfo updateInfo = null;

    //创建更新监听器
    private IFlytekUpdateListener updateListener = new IFlytekUpdateListener() {
        // Called by the SDK with the check result; an errorCode of 0 with a non-null result is the
        // only case treated as a successful check.
        @Override
        public void onResult(final int errorCode, final UpdateInfo result) {

            // Stored before the checks so showUpdateDialog later sees the latest result, even a
            // failed or null one.
            updateInfo = result;
            if (errorCode == 0 && result != null) {
                if (result.getUpdateType() == UpdateType.NoNeed) {
                    requestStartupData();
                    Log.d("IFlytekUpdatedetect", "讯飞第三方服务器检测到不需要升级");
                    AppConfig.isLoadingGoods = false;
                } else {
                    AppConfig.isLoadingGoods = true;
                    // The upgrade URL is built from the version name set in onCreate; the reply is
                    // tagged requestCode172 by the request manager.
                    apiClient.sendAuthorizedGet(AppConfig.buildUpgradeUrl(AppConfig.apiVersion), "", "", AppConfig.requestCode172, AppConfig.acceptVersion1);
                    Log.d("IFlytekUpdatedetect", "讯飞第三方服务器检测到需要升级");
                }
            } else {
                // A failed check still loads the startup data, so the app keeps working without
                // update information.
                Log.d("updateListener", "请求更新失败！\n" + "更新错误码：" + errorCode);
                requestStartupData();
            }
        }
    };

    /**
     *  重写函数 onCreate 加载时运行函数的代码
     * @param savedInstanceState 加载新页面时的数据缓存束
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置内容
        setContentView(R.layout.activity_launcher);
        ImageView splashImage = (ImageView) findViewById(R.id.ivLauncher);
        Bitmap splashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.launchimage);
        // ScreenMetrics must be constructed before the scaling call below, which reads its static
        // width and height.
        new ScreenMetrics(this);  // 初始化屏幕类
        // Set here, before checkUpdate runs, because the upgrade URL in the listener is built from
        // it.
        AppConfig.apiVersion = getVersionName();
        Bitmap scaledSplash = scaleBitmap(splashBitmap, ScreenMetrics.width, ScreenMetrics.height);
        splashImage.setImageBitmap(scaledSplash);

        final NetApplication app = (NetApplication) getApplication();
        // Registers this page's handler with the application so network replies can be routed back
        // to it.
        app.setLauncherView(new UpdateHandler());
        toastHelper = new ToastHelper(ActivityLauncher.this);

        try {
            AppConfig.loginInfoStore = new LoginInfoStore(ActivityLauncher.this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 获取跳转按钮示例
        secondLauncherButton = (Button) findViewById(R.id.pageLauncherBtn2);
        secondLauncherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 页面加载时，网络请求初始化获取
        AppConfig.isStoresLoaded = false;
        AppConfig.isGoodsLoaded = false;
        AppConfig.isAdvertisementsLoaded = false;
        appContext = NetApplication.getContext();
        launcherButton = (Button) findViewById(R.id.pageLauncherBtn);
        launcherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent()
                        .setClass(ActivityLauncher.this, ActivityLauncher.class));
            }
        });
        try {
            AppConfig.loginInfoStore = new LoginInfoStore(ActivityLauncher.this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Must exist before checkUpdate, since the update listener sends requests through it.
        apiClient = new NetworkRequestManager(this);
        checkUpdate();
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppConfig.setResultCode(getVersionCode());
        AppConfig.setVersionName(getVersionName());
    }


    /**
     * get versionName
     */
    public String getVersionName() {
        // Stays empty if the package lookup throws.
        String versionName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * get versionCode
     */
    public int getVersionCode(){
        // Stays 0 if the package lookup throws.
        int versionCode = 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // The parameters must be set before autoUpdate, which starts the check and later reports
        // to updateListener.
        updater = IFlytekUpdate.getInstance(this);
        updater.setDebugMode(true);
        updater.setParameter("update_wifi", "false");
        updater.setParameter("update_icon", "true");
        updater.setParameter("update_style","dialog");
        updater.autoUpdate(this, updateListener);

    }

    /**
     * 显示更新日志
     */
    public void showUpdateDialog(){
        // Uses whatever UpdateInfo the listener last stored, so it reflects the most recent
        // finished check.
        updater.showUpdateInfo(ActivityLauncher.this, updateInfo);
    }

    /**
     * request data that must be parsed first
     */
    private void requestStartupData(){
        try {
            // A missing store or a missing flag value throws here and is caught, so the three data
            // requests below still go out.
            if(AppConfig.loginInfoStore.getValue(AppConfig.loginFlagKey).equals("true")){
                AppConfig.loginPhone = AppConfig.loginInfoStore.getValue(AppConfig.userNameKey);
                AppConfig.loginPassword = AppConfig.loginInfoStore.getValue(AppConfig.passwordKey);
                // Logs in with the saved phone and password; the reply is tagged requestCode151.
                apiClient.sendWithAuthenticator(AppConfig.buildTokenUrl(), AppConfig.loginPhone, AppConfig.loginPassword, AppConfig.requestCode151, AppConfig.acceptVersion1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 请求广告数据
        apiClient.sendGetWithStatus(AppConfig.buildAdvertisementsUrl(), AppConfig.requestCode100, AppConfig.requestCode101, AppConfig.acceptVersion1);
        // 请求楼层数据
        apiClient.sendGetWithStatus(AppConfig.buildFloorsUrl(), AppConfig.requestCode100, AppConfig.requestCode102, AppConfig.acceptVersion1);
        // 请求分类数据
        apiClient.sendGetWithStatus(AppConfig.buildClassesUrl(), AppConfig.requestCode100, AppConfig.requestCode103, AppConfig.acceptVersion1);
    }
    /**
     * 更新处理器
     *
     */
    public final class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only requestCode152 is handled; any other message is ignored.
            if(msg.what == AppConfig.requestCode152) {
                // 服务器要求强制升级时提示并显示更新，否则继续加载数据
                if(AppConfig.isLoadingFloors){
                    toastHelper.show("抱歉!APP需要升级才能继续使用");
                    showUpdateDialog();
                    Log.d("IFlytekUpdatedetect", "采料服务器检测到需要强制升级");
                }else{
                    requestStartupData();
                }
            }
        }
    }
    /**
     * scaleBitmap
     * @param origin
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        // Returns null for a null or recycled bitmap or a non-positive target size, and the caller
        // then sets that null on the image view.
        if (origin == null || origin.isRecycled() || newWidth <=0 || newHeight <= 0) {
            return null;
        }
        float width = origin.getWidth();
        float height = origin.getHeight();
        Matrix matrix = new Matrix();
        // Width and height are scaled independently, so aspect ratio is not kept: a 1000x1000
        // image scaled to 500x800 gets factors 0.5 and 0.8; the true flag asks for filtered
        // (smoothed) scaling.
        matrix.postScale((float)newWidth / width, (float)newHeight / height);
        return Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
    }
}
