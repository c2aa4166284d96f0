package com.valdaro.shop.app.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageCollection.MainActivity_collection;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageRegister.ActivityWebview;
import com.valdaro.shop.app.pageSecurityCenter.Activity_security_center;

/**
 * This is the "my" page; each row logs its label to the statistics tracker, then opens its page.
 */
public class Activity_myself extends Activity {
	
	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_myself);
			//我的界面--》 安全中心
			findViewById(R.id.page_wode_l4_anquanzhongxin).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity_shouye.statisticsTracker.track("安全中心");

					// FLAG_ACTIVITY_NO_HISTORY: the security center leaves the back stack once the
					// user navigates away from it.
					Activity_myself.this.startActivity(new Intent(Activity_myself.this, Activity_security_center.class)
							.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
				}
			});
			
			//我的界面--》 商品收藏
			findViewById(R.id.page_wode_l6_shangpingshoucang).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This must be assigned before the request, because the shared AppConfig field
					// keeps whichever tab was chosen last.
					AppConfig.collectionTabIndex = 0;
					MainActivity_shouye.statisticsTracker.track("商品收藏");

					ActivityLauncher.apiClient.sendAuthorizedBodyless(AppConfig.buildFavoriteGoodsListUrl(),
							AppConfig.tokenInfo.getType(),
							AppConfig.tokenInfo.getToken(),
							AppConfig.requestCode130, AppConfig.acceptVersion1);
					Activity_myself.this.startActivity(new Intent(Activity_myself.this, MainActivity_collection.class)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			});
			
			//我的界面--》 店铺收藏
			findViewById(R.id.page_wode_l8_dianpushoucang).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tab is set before launching so the collection page can read it on open;
					// 1 selects shops and 0 selects products.
					AppConfig.collectionTabIndex = 1;
					MainActivity_shouye.statisticsTracker.track("店铺收藏");
					// FLAG_ACTIVITY_NEW_TASK: the collection page is started as a new task.
					Activity_myself.this.startActivity(new Intent(Activity_myself.this, MainActivity_collection.class)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			});
			
			//我的界面--》 收货地址
			findViewById(R.id.page_wode_l10_shouhuodizhi).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity_shouye.statisticsTracker.track("收货地址");

					// The address list opens when the addresses arrive (requestCode120), with the
					// same type and token as the product collection page.
					ActivityLauncher.apiClient.sendAuthorizedBodyless(AppConfig.buildAddressesUrl(),
							AppConfig.tokenInfo.getType(),
							AppConfig.tokenInfo.getToken(),
							AppConfig.requestCode120, AppConfig.acceptVersion1);
				}
			});
			
			//我的界面--》 关于采料
			findViewById(R.id.page_wode_l12_guanyucailiao).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity_shouye.statisticsTracker.track("关于采料");
					AppConfig.setWebviewUrl(AppConfig.aboutUrl);
					AppConfig.setWebviewTitle("关于示例商城");
					Activity_myself.this.startActivity(new Intent()
							.setClass(Activity_myself.this, ActivityWebview.class));
				}
			});
			
			
			findViewById(R.id.pageMylf_ivSetting).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity_shouye.statisticsTracker.track("setting");
				}
			});
			
			
		}
	
	

}
