/*
 * Builds the order-submission screen from the cart selection held in AppConfig and posts the order
 * confirmation and payment requests. buildOrderItems turns the selected goods into a flat list of
 * typed OrderItem rows, numbered 1 to 7, which DataAdapter renders; it must run before the adapter
 * is created and before the total is shown. Network replies come back through OrderSubmitHandler,
 * which is registered on the application and dispatched by request code. A coupon reply rebuilds
 * the adapter, a discount reply rewrites the total, and a payment-info reply opens the bottom
 * payment popup. State is shared through static AppConfig fields, the static fields here, and the
 * static flag on MainActivity_detail.
 */
package com.valdaro.shop.app.pageMyOrder.orderSubmit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdaro.shop.api.AddressVO;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.MyCouponBean;
import com.valdaro.shop.app.customBean.ShoppingCartBean;
import com.valdaro.shop.app.customBean.SubmitOrderBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.module.network.NetworkRequestManager;
import com.valdaro.shop.app.pageDetail.MainActivity_detail;
import com.valdaro.shop.app.pageDetail.settings.ScreenMetrics;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageMain.ui.fragment.NavCarFragment;
import com.valdaro.shop.app.pageShopCar.coupon.CartAdapter;
import com.valdaro.shop.app.pageShopCar.common.DecimalMath;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能: 提交订单界面
 */

public class ActivityOrderSubmit extends AppCompatActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * 引用数据加载控件
	 */
	private RecyclerView recyclerView;
	/**
	 * 订单列表
	 */
	private List<OrderItem> orderItems;
	/**
	 * 引用适配器对象
	 */
	private DataAdapter orderAdapter;
	/**
	 * 引用布局管理器
	 */
	private LinearLayoutManager layoutManager;
	/**
	 * 空数据提示信息控件
	 */
	private TextView emptyView;
	/**
	 * 加载更多的控制计数
	 */
	private int loadMoreCount = 0;
	/**
	 * 提示信息对象
	 */
	private ToastHelper messagePrompter;
	/**
	 * 订单支付面板
	 */
	private PopupWindow orderPopup;
	/**
	 * 声明PopupWindow消失时的背景层
	 */
	private RelativeLayout rootLayout;

	/**
	 * 用于延时任务的Handler
	 */
	protected Handler uiHandler;

	/**
	 * 付款按钮
	 */
	private Button payButton;

	/**
	 * Running sum of price times number over every goods row, written by buildOrderItems and
	 * parsed as a float when the discount reply arrives.
	 */
	private String totalPrice = "";

	/**
	 * Temporary order id passed in the "tempOrder" extra; it is used to fetch coupons, to confirm
	 * the order, and is forwarded again by the test button.
	 */
	public static String tempOrderId;

	public static String couponInfoJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_submit);

		// Cleared on each creation; it becomes true only after a discount reply has rewritten the
		// displayed total.
		totalUpdated = false;

		tempOrderId = getIntent().getStringExtra("tempOrder");

		Log.d("getTempOrder", "-------getTempOrder " + tempOrderId);

		// Coupon lookup for this temporary order; the reply arrives in OrderSubmitHandler under
		// requestCode176. Long.valueOf needs the extra to be a numeric string.
		orderRequester = new NetworkRequestManager(this);
		// 请求网络数据
		orderRequester.sendAuthorizedGet(
				AppConfig.buildOrderCouponInfosUrl(Long.valueOf(tempOrderId)),
				AppConfig.getTokenInfo().getType(), AppConfig.getTokenInfo()
						.getToken(), AppConfig.requestCode176,
				AppConfig.acceptVersion1);

		// 初始化提示信息对象
		messagePrompter = new ToastHelper(this);
		// 初始化地址对象，用于网络提交数据交互及其它数据存储对象
		AppConfig.selectAddressVO = new AddressVO();

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

		refreshLayout.setOnRefreshListener(this);
		// 下拉刷新图标颜色
		refreshLayout.setColorSchemeResources(R.color.blue);

		emptyView = (TextView) findViewById(R.id.empty_view);
		// 实例化之操作对象
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// 网络处理器
		((NetApplication) getApplication())
				.setOrderSubmitView(new OrderSubmitHandler());
		// 初始化订单动态操作面板Popwindow
		View view = getLayoutInflater().inflate(R.layout.order_detail_popup,
				null);

		rootLayout = (RelativeLayout) findViewById(R.id.rl_Oderdetail);
		// 退出键为单击事件，关闭浮动管理面板
		view.findViewById(R.id.pageOrderDetailPop_exit).setOnClickListener(

		new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderPopup.dismiss();
			}
		});
		// 执行支付按扭
		payButton = (Button) view.findViewById(R.id.pageOrderDetailPop_btnPay);
		// 支付链接逻辑
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Alipay trade request keyed by AppConfig.selectedAddressId, which the
				// requestCode152 branch sets from the first unpaid order; the body is empty and
				// the reply comes back as requestCode145.
				ActivityLauncher.apiClient.sendAuthorizedJsonPostWithLocation(
						AppConfig
								.buildAlipayTradeUrl(AppConfig.selectedAddressId),
						AppConfig.tokenInfo.getType(),
						AppConfig.tokenInfo.getToken(),
						AppConfig.requestCode145, "", AppConfig.acceptVersion1);
				// 关闭支付管理面板
				orderPopup.dismiss();
			}
		});
		// 面板高度为屏幕高度的一半
		new ScreenMetrics(this);
		int screenHeight = (int) (ScreenMetrics.height * 0.5);
		// 初始化PopupWindow
		orderPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				screenHeight, true);

		orderPopup.setTouchable(true);

		orderPopup.setOutsideTouchable(true);
		// 设置PopupWindow背景
		orderPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		// 设置浮动动面板移入移出动画
		orderPopup.setAnimationStyle(R.style.PopupAnimation);

		orderPopup.getContentView().setFocusableInTouchMode(true);
		orderPopup.getContentView().setFocusable(true);
		// 重写PopWindow事件设置控件背景透明度
		orderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			// 当管理面板消失时，回复操作面板背景透明度
			@Override
			public void onDismiss() {
				// Undoes the 0.5 dimming that the requestCode152 branch applies when the popup is
				// shown.
				rootLayout.setAlpha(1);
			}
		});
		// 初始化订单列表
		this.orderItems = new ArrayList<OrderItem>();
		// 初始化UIHandler
		this.uiHandler = new Handler();

		// 初始化订单表对像数据结构
		this.buildOrderItems();

		recyclerView.setHasFixedSize(true);

		// use a linear layout manager
		this.layoutManager = new LinearLayoutManager(this);

		recyclerView.setLayoutManager(this.layoutManager);

		// specify an adapter
		this.orderAdapter = new DataAdapter(this.orderItems, this.recyclerView,
				this, this.coupons);

		this.orderAdapter.setLoadMoreEnabled(false);

		this.recyclerView.setAdapter(this.orderAdapter);

		if (this.orderItems.isEmpty()) {
			recyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}

		this.orderAdapter.setLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {

				// The counter cycles 1, 2, 3 with loading left enabled. On the fourth call it
				// resets to 0 and loading is disabled.
				loadMoreCount++;

				if (loadMoreCount == 4) {
					loadMoreCount = 0;
					orderAdapter.setLoadMoreEnabled(false);
				} else {
					orderAdapter.setLoadMoreEnabled(true);
				}

				// 回调加载时，数据被添加前通过数据添加一条空记录提示 ，让RV刷新
				orderItems.add(new OrderItem(new Long(0), new Long(0),
						1, "", "", "", 0, 0, 0,
						"0", ""));
				orderAdapter.notifyItemInserted(orderItems.size() - 1);

				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {

						orderItems.remove(orderItems.size() - 1);

						// The removal is notified at the old last position, which after remove
						// equals the new size.
						orderAdapter.notifyItemRemoved(orderItems.size());

						int index = orderItems.size() + 20;

						orderAdapter.finishLoading();

					}
				}, 1000);

			}
		});
		View test = findViewById(R.id.btntest);

		// Restarts this same activity with the same temporary order id, which rebuilds all rows
		// and re-requests coupons.
		test.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent order = new Intent();
				order.setClass(ActivityOrderSubmit.this,
						ActivityOrderSubmit.class);
				order.putExtra("tempOrder", tempOrderId);

				startActivity(order);
			}
		});

		// Shows totalPrice as computed by buildOrderItems, not the text of the cart fragment's
		// money view.
		if (NavCarFragment.countMoneyView.getText() != null) {
			TextView totalPriceView = (TextView) findViewById(R.id.tvTotalPriceSub);
			totalPriceView.setText(totalPrice + "");
		}

		findViewById(R.id.pageSubmitOrder_ivExit).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// 关闭对应界面
						finish();
					}
				});

		findViewById(R.id.pageSubmitOrderBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The order can only be confirmed once an address id has been chosen;
						// otherwise only the prompter is shown.
						if (AppConfig.selectAddressVO.getId() == null) {
							messagePrompter.show("");
						} else {
							SubmitOrderBean submitOrder = new SubmitOrderBean();
							List<SubmitOrderBean.CartItemsBean> mListCartItems = new ArrayList<SubmitOrderBean.CartItemsBean>();
							SubmitOrderBean.AddressBean mAddress = new SubmitOrderBean.AddressBean();

							mAddress.setId(String
									.valueOf(AppConfig.selectAddressVO.getId()));
							// Every goods entry in AppConfig.shoppingCartList, across all
							// merchants, contributes its cart item id. For example, two merchants
							// with 2 and 1 goods give three CartItemsBean entries.
							for (int i = 0; i < AppConfig.shoppingCartList
									.size(); i++) {
								for (int j = 0; j < AppConfig.shoppingCartList
										.get(i).getGoods().size(); j++) {
									SubmitOrderBean.CartItemsBean mItemBeen = new SubmitOrderBean.CartItemsBean();
									mItemBeen
											.setId(String
													.valueOf(AppConfig.shoppingCartList
															.get(i).getGoods()
															.get(j)
															.getCarItemId()));
									mListCartItems.add(mItemBeen);
								}
							}

							submitOrder.setAddress(mAddress);
							submitOrder.setCartItems(mListCartItems);

							// The serialized body is kept in AppConfig as well as being sent, and
							// the confirmation reply comes back as requestCode139 with
							// acceptVersion2.
							AppConfig.orderConfirmBody = new Gson().toJson(submitOrder);

							ActivityLauncher.apiClient
									.sendAuthorizedJsonPostWithLocation(
											AppConfig.buildOrderConfirmUrl(tempOrderId),
											AppConfig.tokenInfo.getType(),
											AppConfig.tokenInfo.getToken(),
											AppConfig.requestCode139,
											AppConfig.orderConfirmBody,
											AppConfig.acceptVersion2);
						}

					}
				});

	}

	@Override
	public void onRefresh() {

		// No data is reloaded; the spinner is only shown for one second and then hidden by the
		// timer's onFinish.
		refreshLayout.setRefreshing(true);

		new CountDownTimer(1000, 1000) {

			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {

				refreshLayout.setRefreshing(false);
			}
		}.start();

	}

	private SwipeRefreshLayout refreshLayout;

	/**
	 * 网络回调处理
	 */
	public final class OrderSubmitHandler extends Handler {
		public OrderSubmitHandler() {

		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Payment-info reply: it picks the first unpaid order's id for the Alipay request,
			// then shows the popup above the bottom edge and dims the page. Any exception here is
			// printed and swallowed.
			if (msg.what == AppConfig.requestCode152) {
				try {
					// 判断是否有数据
					if (AppConfig.unpaidOrders != null) {
						// 默认取第一项
						AppConfig.selectedAddressId = AppConfig.unpaidOrders[0]
								.getId();

					}
					// 展示支付面板
					orderPopup.showAtLocation(
							(View) findViewById(R.id.pageSubmitOrderBtn),
							Gravity.BOTTOM, 0, 0);

					rootLayout.setAlpha((float) 0.5);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// A requestCode162 reply closes this screen.
			if (msg.what == AppConfig.requestCode162) {
				finish();
			}

			if (msg.what == AppConfig.requestCode176) {

				// The reply body is a JSON array of coupons. A new adapter is installed so that
				// the rows can render them; a null body leaves the current adapter in place.
				final String availableCouponBeenList = (String) msg.obj;
				if (availableCouponBeenList != null) {
					MyCouponBean[] availableCouponBeen = new Gson()
							.fromJson(availableCouponBeenList, MyCouponBean[].class);
					coupons = Arrays.asList(availableCouponBeen);
					// 优惠券
					orderAdapter = new DataAdapter(orderItems, recyclerView,
							ActivityOrderSubmit.this, coupons);
					recyclerView.setAdapter(orderAdapter);
					orderAdapter.notifyDataSetChanged();

					Log.d("availableCouponBeenList",
							"ActivityOrderSubmit------------     "
									+ availableCouponBeenList);
				}
			}

			if (msg.what == AppConfig.requestCode175) {

				// The discount is subtracted from the cart total and formatted with two decimals.
				// For example, totalPrice "100" and couponDiscount 15 give 85.0, shown as "85.00";
				// a result of 0.5 shows as "0.50".
				float discountedTotal = Float.parseFloat(totalPrice)
						- couponDiscount.floatValue();
				DecimalFormat df = new DecimalFormat("##0.00");

				String totalPriceNew = df.format(discountedTotal);

				TextView totalPriceView = (TextView) findViewById(R.id.tvTotalPriceSub);
				totalPriceView.setText(totalPriceNew + "");

				totalUpdated = true;

				orderAdapter.notifyDataSetChanged();

			}
		}
	}

	/**
	 * Rebuilds AppConfig.shoppingCartList, then appends rows to orderItems. The rows are one
	 * type-4 header, and for each merchant a type-2 spacer, a type-3 name row, type-5 goods rows,
	 * a type-6 row and a type-7 subtotal; one final type-2 spacer closes the list.
	 */
	private void buildOrderItems() {

		AppConfig.shoppingCartList = new ArrayList<ShoppingCartBean>();
		ArrayList<ShoppingCartBean.GoodsVO> mListGoods = null;

		for (int i = 0; i < AppConfig.selectedCartItems.size(); i++) {
			mListGoods = new ArrayList<ShoppingCartBean.GoodsVO>();
			for (int j = 0; j < AppConfig.selectedCartItems.get(i).getGoods()
					.size(); j++) {
				Log.d("debug_mlistgood_car", "[" + i + "][" + j + "]    "
						+ AppConfig.selectedCartItems.get(i).getGoods().get(j)
								.getGoodsName()
						+ "    "
						+ AppConfig.selectedCartItems.get(i).getGoods().get(j)
								.isChildSelected());

				// Selection is read from CartAdapter.cartGroups at the same group and child
				// indices as selectedCartItems, so the two lists must line up index for index.
				if (CartAdapter.cartGroups.get(i).getGoods().get(j).isChildSelected())
					mListGoods.add(AppConfig.selectedCartItems.get(i).getGoods()
							.get(j));

			}
			// Merchants left with no selected goods are not added to the order.
			if (mListGoods.size() > 0) {
				// 因为来自购物车的请要重新构建数据结构
				ShoppingCartBean mTemp = new ShoppingCartBean();
				mTemp.setGoods(mListGoods);
				mTemp.setMerchantName(AppConfig.selectedCartItems.get(i)
						.getMerchantName());

				AppConfig.shoppingCartList.add(mTemp);
			}
		}

		for (int i = 0; i < AppConfig.shoppingCartList.size(); i++) {
			if (AppConfig.shoppingCartList.get(i).getGoods().size() == 0) {
				AppConfig.shoppingCartList.remove(i);
			}
		}

		// --在详情界面执行下单时操作
		if (MainActivity_detail.buyNow) {
			MainActivity_detail.buyNow = false;

			AppConfig.shoppingCartList = new ArrayList<ShoppingCartBean>();
			ArrayList<ShoppingCartBean.GoodsVO> mListGoods1 = null;

			for (int i = 0; i < AppConfig.selectedCartItems.size(); i++) {
				mListGoods1 = new ArrayList<ShoppingCartBean.GoodsVO>();

				for (int j = 0; j < AppConfig.selectedCartItems.get(i)
						.getGoods().size(); j++) {
					Log.d("debug_mlistgood_now",
							"["
									+ i
									+ "]["
									+ j
									+ "]    "
									+ AppConfig.selectedCartItems.get(i)
											.getGoods().get(j).getGoodsName()
									+ "    "
									+ AppConfig.selectedCartItems.get(i)
											.getGoods().get(j).isChildSelected());

					Log.d("order_submitGetid",
							"mListGoodsShoppingCar    "
									+ AppConfig.selectedCartItems.get(i)
											.getGoods().get(j).getGoodsID());

					Log.d("order_submitGetid",
							"Constants.getDetailGoodId    "
									+ AppConfig.currentGoodsId);

					if (AppConfig.selectedCartItems.get(i).getGoods().get(j)
							.getGoodsID().equals(AppConfig.currentGoodsId)) {
						mListGoods1.add(AppConfig.selectedCartItems.get(i)
								.getGoods().get(j));
					}
				}
				if (mListGoods1.size() > 0) {
					// 因为来自购物车的请要重新构建数据结构
					ShoppingCartBean mTemp = new ShoppingCartBean();
					mTemp.setGoods(mListGoods1);
					mTemp.setMerchantName(AppConfig.selectedCartItems.get(i)
							.getMerchantName());

					AppConfig.shoppingCartList.add(mTemp);
				}
			}

			for (int i = 0; i < AppConfig.shoppingCartList.size(); i++) {
				if (AppConfig.shoppingCartList.get(i).getGoods().size() == 0) {
					AppConfig.shoppingCartList.remove(i);
				}
			}

		}

		// 地址记录
		OrderItem orderHeader = new OrderItem(new Long(0), new Long(0),
				4, "", "", "", 0, 0, 0, "0", "");

		this.orderItems.add(orderHeader);

		String count = "0";
		totalPrice = "0";
		for (int i = 0; i < AppConfig.shoppingCartList.size(); i++) {
			// 创建单品区间记录
			OrderItem blank = new OrderItem(new Long(0), new Long(0),
					2, "", "", "", 0, 0, 0, "0", "");
			this.orderItems.add(blank);
			// 创建商户名记录
			OrderItem merchantHeader = new OrderItem(new Long(0), new Long(0),
					3,
					AppConfig.shoppingCartList.get(i).getMerchantName(), "", "",
					0, 0, 0, "0", "");

			this.orderItems.add(merchantHeader);
			// count and storePrice restart for each merchant, while totalPrice keeps accumulating
			// across all merchants.
			count = "0";
			String storePrice = "0";

			for (int j = 0; j < AppConfig.shoppingCartList.get(i).getGoods()
					.size(); j++) {
				Long goodsId = AppConfig.shoppingCartList.get(i).getGoods()
						.get(j).getGoodsID();

				Long carItemId = AppConfig.shoppingCartList.get(i).getGoods()
						.get(j).getCarItemId();

				String price = AppConfig.shoppingCartList.get(i).getGoods()
						.get(j).getPrice();

				String number = null;

				try {
					number = AppConfig.shoppingCartList.get(i).getGoods()
							.get(j).getNumber();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Each goods line adds price × number to both the grand total and the merchant
				// subtotal, and adds its number to the merchant's item count.
				String temp = DecimalMath.multiply(price, number);
				totalPrice = DecimalMath.add(totalPrice, temp);
				storePrice = DecimalMath.add(storePrice, temp);
				count = DecimalMath.add(count, number);

				// 创建商品列表信息
				ShoppingCartBean.GoodsVO mGoods = AppConfig.shoppingCartList
						.get(i).getGoods().get(j);

				// Price and number are parsed from strings here, so both must be numeric text.
				OrderItem goodsRow = new OrderItem(goodsId, carItemId,
						5, "", mGoods.getGoodsName(),
						mGoods.getSpec_info(),
						Double.valueOf(mGoods.getPrice()),
						Integer.valueOf(mGoods.getNumber()), 0, "0",
						mGoods.getImg_url());
				this.orderItems.add(goodsRow);

			}
			String[] fDetail = new String[2];

			fDetail[0] = count;
			fDetail[1] = storePrice;

			// 创建每间推广商总价详情
			OrderItem shipRow = new OrderItem(new Long(0), new Long(0),
					6, "", "", "", 0, 0, 0,
					"0", "");
			this.orderItems.add(shipRow);

			// The type-7 row carries the merchant's item count, parsed to int, and its subtotal
			// string.
			orderItems.add(new OrderItem(new Long(0), new Long(0),
					7, "", "", "", 0, 0, Integer
							.parseInt(count), storePrice, ""));

		}

		// 创建单品区间记录
		OrderItem blank = new OrderItem(new Long(0), new Long(0),
				2, "", "", "", 0, 0, 0, "0", "");
		this.orderItems.add(blank);

	}

	/**
	 * Set to true once a discount reply has replaced the displayed total.
	 */
	public static boolean totalUpdated;

	/**
	 * Starts empty and is replaced by the parsed coupon array from the requestCode176 reply.
	 */
	private List<MyCouponBean> coupons = new ArrayList<MyCouponBean>();

	/**
	 * Amount subtracted from totalPrice when the requestCode175 reply is handled.
	 */
	public static Long couponDiscount;

	private NetworkRequestManager orderRequester;

}
