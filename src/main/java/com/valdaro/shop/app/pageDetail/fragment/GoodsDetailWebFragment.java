/*
 * Shows the product's mobile detail page in a WebView, using the URL in AppConfig.goodsDetails,
 * which must be set before the view is created. Network images are blocked during setup and
 * unblocked by DetailWebViewClient when the page finishes. As a result, the text loads first and
 * the images follow. Every in-page navigation is consumed, so the view stays on that one page.
 */
package com.valdaro.shop.app.pageDetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;

public class GoodsDetailWebFragment extends Fragment {
	public WebView webView;
	private WebSettings settings;
	private LayoutInflater inflater;
	public void initWebView(View view) {
		String url = AppConfig.goodsDetails.getMobile_details_url() ;
		webView = (WebView) view.findViewById(R.id.wv_detail) ;

		webView.setFocusable(false);
		webView.loadUrl(url);
		settings = webView.getSettings();
		settings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
		settings.setBuiltInZoomControls(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setBlockNetworkImage(true);
		settings.setUseWideViewPort(true);
		// This uses cached content whenever any copy exists, even an expired one, and goes to the
		// network only when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 通过WebViewClient来进行拦截
		webView.setWebViewClient(new DetailWebViewClient());
	}

	/**
	 * This client reads the settings field, which initWebView assigns before the client is
	 * attached.
	 */
	private class DetailWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Unblocking images here makes the WebView load the images the page held back.
			settings.setBlockNetworkImage(false);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 拦截页面内的所有跳转
			return true;
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		this.inflater = inflater ;
		View view = inflater.inflate(R.layout.fragment_item_detail_web,null);
		initWebView(view);
		return view ;
	}
}
