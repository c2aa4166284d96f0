/*
 * My avatar: shows the current avatar, lets the user pick an image, saves it as a JPEG and uploads
 * it (requestCode184). When the upload is done the profile is fetched again (requestCode115), which
 * redraws this page and the "Mine" header with the new picture.
 */
package com.valdaro.shop.app.pageMyAvatar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.pageDetail.settings.ScreenMetrics;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageMain.util.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ActivityMyAvatar extends AppCompatActivity {
    /**
     * Absolute path of the JPEG being uploaded. NetworkRequestManager uploads it again after
     * renewing an expired token.
     */
    public static String fileName;
    private static final int PICK_IMAGE = 1; // 选择图片的请求码
    private ImageView avatarImage;
    private ToastHelper toastHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_avatar);
        ((NetApplication) getApplication()).setMyAvatarView(new MyAvatarListener());
        toastHelper = new ToastHelper(this);
        ((TextView) findViewById(R.id.title4_tvTitle)).setText(getString(R.string.account_avatar));
        findViewById(R.id.title4_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        avatarImage = (ImageView) findViewById(R.id.pageMyAvatar_ivAvatar);
        showAvatar();
        // 选择图片
        findViewById(R.id.pageMyAvatar_btnPick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // 把选中的图片存成 JPEG 再上传
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                toastHelper.show("图片读取失败");
                return;
            }
            File file = new File(getCacheDir(), "avatar.jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            fileName = file.getAbsolutePath();
            avatarImage.setImageBitmap(bitmap);
            ActivityLauncher.apiClient.uploadAvatar(AppConfig.buildAvatarUrl(), AppConfig.requestCode184, fileName, "image/jpeg", AppConfig.acceptVersion1);
        } catch (IOException e) {
            e.printStackTrace();
            toastHelper.show("图片读取失败");
        }
    }

    /**
     * Shows the avatar of AppConfig.userProfile, if it has one.
     */
    private void showAvatar() {
        if (AppConfig.userProfile != null && AppConfig.userProfile.getImage() != null
                && AppConfig.userProfile.getImage().getUrl() != null) {
            new ScreenMetrics(this);
            ImageLoader.loadImage(this, AppConfig.userProfile.getImage().getUrl(), avatarImage,
                    ScreenMetrics.width / 2, ScreenMetrics.width / 2);
        }
    }

    /**
     * requestCode184: the upload is done, so the profile is fetched again. requestCode115: the
     * profile has arrived and the avatar is redrawn.
     */
    public final class MyAvatarListener extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AppConfig.requestCode184) {
                toastHelper.show("头像修改成功");
                ActivityLauncher.apiClient.sendAuthorizedBodyless(AppConfig.buildUserProfileUrl(), AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(), AppConfig.requestCode115, AppConfig.acceptVersion1);
            }
            if (msg.what == AppConfig.requestCode115) {
                showAvatar();
            }
        }
    }
}
