/*
 * Supplies one page view for a convenientbanner carousel. createView inflates the layout and keeps
 * its image view, and UpdateUI then treats the page data as a String URL and loads it into that
 * view, so createView must run first.
 */
package com.valdaro.shop.app.pageDetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.RoundImageView;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

public class BannerHolder implements Holder {
	private SimpleDraweeView image;
	private View view;

	@Override
	public void UpdateUI(Context context, int position, Object data) {
		loadImage(context, position, (String) data);
	}

	public void loadImage(Context context, int position, String url) {
		// The image is resized to the full screen width and a fifth of the screen height, taken
		// from MainActivity_shouye's static fields; for example, 1080x1920 gives 1080x384.
		RoundImageView.loadResizedImage(this.image,url,MainActivity_shouye.screenWidth,MainActivity_shouye.screenHeight/5);
	}

	@Override
	public View createView(Context context) {
		view = ((LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.goods_item_head_img, null);
		image = (SimpleDraweeView) view.findViewById(R.id.sdv_item_head_img);
		return view;
	}
}
