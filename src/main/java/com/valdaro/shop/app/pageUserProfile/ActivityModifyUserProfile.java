/*
 * Edits one field of the profile: telephone, QQ, name or address. ActivityUserProfile passes the
 * row's title ("title") and the value it shows ("content"); saving sends only that field, the same
 * way ActivityUserProfile sends birthday, sex and area, and closes the page. The profile screen
 * refreshes when the server has taken the change (requestCode122, then requestCode115).
 */
package com.valdaro.shop.app.pageUserProfile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdaro.shop.api.UserProfileVO;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;

public class ActivityModifyUserProfile extends AppCompatActivity {
    private EditText contentEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_profile);
        final String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.title4_tvTitle)).setText(title);
        contentEdit = (EditText) findViewById(R.id.pageModifyUserProfile_et);
        contentEdit.setText(getIntent().getStringExtra("content"));

        findViewById(R.id.title4_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 保存：标题决定修改哪一项
        findViewById(R.id.pageModifyUserProfile_btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString();
                UserProfileVO userProfileVo = new UserProfileVO();
                if (getString(R.string.telephone).equals(title)) {
                    userProfileVo.setTelephone(content);
                } else if (getString(R.string.QQ).equals(title)) {
                    userProfileVo.setQq(content);
                } else if (getString(R.string.name).equals(title)) {
                    userProfileVo.setTrueName(content);
                } else {
                    userProfileVo.setAddress(content);
                }
                ActivityUserProfile.requestBody = new Gson().toJson(userProfileVo);
                ActivityLauncher.apiClient.sendAuthorizedPatch(AppConfig.buildUserProfileUrl(),
                        AppConfig.tokenInfo.getType(),
                        AppConfig.tokenInfo.getToken(),
                        AppConfig.requestCode122,
                        ActivityUserProfile.requestBody,
                        AppConfig.acceptVersion1
                );
                finish();
            }
        });
    }
}
