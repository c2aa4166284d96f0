/*
 * Shows one order from AppConfig.orderDetails as a list of rows, plus a bottom action bar chosen
 * by the order's status. loadOrderItems builds the rows and sets up the bar. The action handlers
 * send cancel, confirm-receipt and payment requests through ActivityLauncher.apiClient and do not
 * wait for any reply. A payment popup dims the page while it is open, and a DismissHandler
 * registered with NetApplication closes it when a requestCode152 message arrives. The action label
 * doubles as state: the click handler for payText picks its branch from the text that
 * loadOrderItems wrote there.
 */
package com.valdaro.shop.app.pageOrderDetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdaro.shop.api.AddressVO;
import com.valdaro.shop.api.OrderItemVO;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.pageBlank.ActivityBlank;
import com.valdaro.shop.app.pageDetail.settings.ScreenMetrics;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageMyOrder.orderSubmit.OrderItem;
import com.valdaro.shop.app.pageShopCar.common.CartAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ActivityOrderDetail extends AppCompatActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	private ToastHelper toastHelper;
	private TextView payText;
	private TextView cancelText;
	private TextView completeText;
	private Button confirmPayButton;
	private RelativeLayout rootLayout;
	/**
	 * Half-screen payment sheet, built once in onCreate and reused for every tap on the pay label.
	 */
	private PopupWindow payPopup;
	private SwipeRefreshLayout refreshLayout;
	private LinearLayoutManager layoutManager;
	private RecyclerView recyclerView;
	private DataAdapterOrderDetail adapter;
	/**
	 * Rows for the recycler; loadOrderItems clears and refills this same list object, and the
	 * adapter is handed this object.
	 */
	private List<OrderItem> orderItems;
	/**
	 * Of the two bottom bars, this one shows a status message and bottomWaitPayLayout holds the
	 * action labels; for each of the five handled statuses, loadOrderItems makes exactly one of
	 * them visible.
	 */
	private RelativeLayout bottomCompleteLayout;
	private RelativeLayout bottomWaitPayLayout;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);

		// Registers a DismissHandler with the application so that a later requestCode152 message
		// can close the popup.
		toastHelper = new ToastHelper(this);
		((NetApplication) getApplication())
				.setOrderDetailView(new DismissHandler());
		((TextView) findViewById(R.id.title4_tvTitle)).setText("订单详情");
		bottomCompleteLayout = (RelativeLayout) findViewById(R.id.layoutBottomComplete);
		bottomWaitPayLayout = (RelativeLayout) findViewById(R.id.layoutBottomWaitpay);
		payText = (TextView) findViewById(R.id.pageOrder_tvpay);
		cancelText = (TextView) findViewById(R.id.pageOrder_tvCancleOrder);
		completeText = (TextView) findViewById(R.id.pageOrder_tvComplete);
		// The popup's content is inflated with no parent; it is shown only through payPopup.
		View popupView = getLayoutInflater().inflate(
				R.layout.order_detail_popup, null);
		rootLayout = (RelativeLayout) findViewById(R.id.rlOderdetail);
		popupView.findViewById(R.id.pageOrderDetailPop_exit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						payPopup.dismiss();
					}
				});
		confirmPayButton = (Button) popupView
				.findViewById(R.id.pageOrderDetailPop_btnPay);
		// Sends the trade request for AppConfig.selectedAddressId, which the pay-label tap set to
		// this order's id just before opening the popup, with an empty body. The popup closes at
		// once; any reply is handled elsewhere.
		confirmPayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确认支付
				ActivityLauncher.apiClient.sendAuthorizedJsonPostWithLocation(AppConfig.buildAlipayTradeUrl(
						AppConfig.selectedAddressId),
						AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(),
						AppConfig.requestCode145, "",
						AppConfig.acceptVersion1);
				payPopup.dismiss();
			}
		});
		// The popup height is half of ScreenMetrics.height, read right after a ScreenMetrics is
		// built for this activity; a 1920 px height gives a 960 px popup.
		new ScreenMetrics(this);
		int popupHeight = (int) (ScreenMetrics.height * 0.5);
		payPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				popupHeight, true);
		payPopup.setTouchable(true);
		payPopup.setOutsideTouchable(true);
		// An empty drawable background, together with outside touchability, lets a tap outside the
		// popup close it.
		payPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		payPopup.setAnimationStyle(R.style.PopupAnimation);
		payPopup.getContentView().setFocusableInTouchMode(true);
		payPopup.getContentView().setFocusable(true);
		// Every way the popup closes (exit button, confirm, outside tap, DismissHandler) ends here
		// and undoes the 0.5 dimming applied when it opens.
		payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				rootLayout.setAlpha(1f);
			}
		});

		// Each time this screen opens, the shared selected address is replaced with a fresh, empty
		// object.
		AppConfig.selectAddressVO = new AddressVO();

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshOrderDetail);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.blue);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerViewOrderDetail);

		// Rows must exist before the adapter is built, and loadOrderItems also writes the
		// bottom-bar texts, so it has to run after those views are looked up above.
		orderItems = new ArrayList<>();
		loadOrderItems();
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new DataAdapterOrderDetail(orderItems, recyclerView, this);
		adapter.setCanLoadMore(false);
		recyclerView.setAdapter(adapter);

		/* 返回按钮 */
		findViewById(R.id.title4_ivExit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left button only closes the dialog; the right one stores the order id in the
				// shared field and sends a delete for that order under requestCode150.
				final CartAlertDialog alertDialog = new CartAlertDialog(
						ActivityOrderDetail.this, "", "您确定取消订单吗?", "取消", "确定");
				alertDialog.show();
				alertDialog.setListener(new CartAlertDialog.ButtonListener() {
					@Override
					public void onLeftClick() {
						alertDialog.dismiss();
					}

					@Override
					public void onRightClick() {
						AppConfig.selectedAddressId = AppConfig.orderDetails
								.getOrder().getId();
						AppConfig.isClassesLoaded = true;
						ActivityLauncher.apiClient.sendAuthorizedDelete(AppConfig
								.buildOrderUrl(AppConfig.selectedAddressId),
								AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(),
								AppConfig.requestCode150,
								AppConfig.acceptVersion1);
						alertDialog.dismiss();
					}
				});

			}
		});

		// Branches on the current label, not on the order status. Each contains check matches a
		// label set in loadOrderItems; "    付款    ", for example, contains "  付款  ". A label
		// changed there must keep these substrings, or a tap on it does nothing.
		payText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = payText.getText().toString();
				// Set before any branch so that the popup's confirm button builds its trade URL
				// for this order.
				AppConfig.selectedAddressId = AppConfig.orderDetails.getOrder()
						.getId();
				if (text.contains("  付款  ")) {
					// The total price is inserted into the count_money string resource, and the
					// result follows the confirm-payment prefix on the button.
					String priceText = String
							.format(getResources().getString(R.string.count_money),
									String.valueOf(AppConfig.orderDetails
											.getOrder().getTotalPrice()));
					confirmPayButton.setText("确认支付:" + priceText);
					// The popup is shown at the bottom of the window and the page is dimmed;
					// onDismiss restores it.
					payPopup.showAtLocation((View) findViewById(R.id.pageOrder_tvpay),
							Gravity.BOTTOM, 0, 0);
					rootLayout.setAlpha(0.5f);
				}

				if (text.contains("确认收货")) {
					// Confirming sends a PATCH with an empty body to this order's delivery URL
					// under requestCodeConfirmReceipt.
					final CartAlertDialog alertDialog = new CartAlertDialog(
							ActivityOrderDetail.this, "", "您是否确认收货?", "取消", "确定");
					alertDialog.show();
					alertDialog.setListener(new CartAlertDialog.ButtonListener() {
						@Override
						public void onLeftClick() {
							alertDialog.dismiss();
						}

						@Override
						public void onRightClick() {
							AppConfig.selectedAddressId = AppConfig.orderDetails
									.getOrder().getId();
							ActivityLauncher.apiClient
									.sendAuthorizedPatch(AppConfig.buildOrderDeliveryUrl(AppConfig.selectedAddressId),
											AppConfig.tokenInfo.getType(),
											AppConfig.tokenInfo.getToken(),
											AppConfig.requestCodeConfirmReceipt,
											"",
											AppConfig.acceptVersion1);
							alertDialog.dismiss();
						}
					});
				}

				// Opens ActivityBlank in a new task with a slide-in animation.
				if (text.contains("去评价")) {
					startActivity(new Intent(ActivityOrderDetail.this,
                            ActivityBlank.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}
		});
	}

	/**
	 * Rebuilds the rows in a fixed order: three leading rows, then one status row carrying the
	 * store name, then one row per ordered item, then a row carrying the total count and price
	 * among the trailing rows. Clearing first lets onRefresh call it again without duplicating
	 * rows.
	 */
	private void loadOrderItems() {
		orderItems.clear();
		orderItems.add(new OrderItem(new Long(0), new Long(0),
				18, "", "", "", 0, 0, 0, "0", ""));
		orderItems.add(new OrderItem(new Long(0), new Long(0),
				4, "", "", "", 0, 0, 0, "0", ""));
		orderItems.add(new OrderItem(new Long(0), new Long(0),
				2, "", "", "", 0, 0, 0, "0", ""));
		// Each status check stands alone and compares the status's toString. An unknown status
		// adds no status row and leaves both bottom bars and their labels as they already were.
		if (AppConfig.orderDetails.getOrder().getStatus().toString()
				.equals("unpaid")) {
			orderItems
					.add(new OrderItem(
							new Long(0),
							new Long(0),
							13,
							AppConfig.orderDetails.getOrder().getStore()
									.getName(), "", "", 0, 0, 0, "0", ""));
			// An unpaid order shows both actions: pay and cancel.
			bottomCompleteLayout.setVisibility(View.GONE);
			bottomWaitPayLayout.setVisibility(View.VISIBLE);
			payText.setVisibility(View.VISIBLE);
			cancelText.setVisibility(View.VISIBLE);
			payText.setText("    付款    ");
			cancelText.setText("取消订单");
		}
		if (AppConfig.orderDetails.getOrder().getStatus().toString()
				.equals("pendingReceive")) {
			orderItems
					.add(new OrderItem(
							new Long(0),
							new Long(0),
							14,
							AppConfig.orderDetails.getOrder().getStore()
									.getName(), "", "", 0, 0, 0, "0", ""));
			// Orders waiting for receipt or for a review show a single action label, and the
			// cancel label is hidden.
			bottomCompleteLayout.setVisibility(View.GONE);
			bottomWaitPayLayout.setVisibility(View.VISIBLE);
			payText.setVisibility(View.VISIBLE);
			cancelText.setVisibility(View.GONE);
			payText.setText("确认收货");
		}
		if (AppConfig.orderDetails.getOrder().getStatus().toString()
				.equals("canceled")) {
			orderItems
					.add(new OrderItem(
							new Long(0),
							new Long(0),
							16,
							AppConfig.orderDetails.getOrder().getStore()
									.getName(), "", "", 0, 0, 0, "0", ""));

			// Finished states hide the action bar and show only a colored status message: gray for
			// canceled, green for completed.
			bottomCompleteLayout.setVisibility(View.VISIBLE);
			bottomWaitPayLayout.setVisibility(View.GONE);
			completeText.setVisibility(View.VISIBLE);
			completeText.setText("订单已取消");
			completeText.setTextColor(getResources().getColor(R.color.textClorGray));
		}
		if (AppConfig.orderDetails.getOrder().getStatus().toString()
				.equals("completed")) {
			orderItems
					.add(new OrderItem(
							new Long(0),
							new Long(0),
							17,
							AppConfig.orderDetails.getOrder().getStore()
									.getName(), "", "", 0, 0, 0, "0", ""));
			bottomCompleteLayout.setVisibility(View.VISIBLE);
			bottomWaitPayLayout.setVisibility(View.GONE);
			completeText.setVisibility(View.VISIBLE);
			completeText.setText("订单已完成");
			completeText.setTextColor(getResources().getColor(R.color.textGreen));
		}
		if (AppConfig.orderDetails.getOrder().getStatus().toString()
				.equals("pendingEvaluation")) {
			orderItems
					.add(new OrderItem(
							new Long(0),
							new Long(0),
							15,
							AppConfig.orderDetails.getOrder().getStore()
									.getName(), "", "", 0, 0, 0, "0", ""));
			bottomCompleteLayout.setVisibility(View.GONE);
			bottomWaitPayLayout.setVisibility(View.VISIBLE);
			payText.setVisibility(View.VISIBLE);
			cancelText.setVisibility(View.GONE);
			payText.setText("  去评价  ");
		}

		// goods_price is parsed with Double.valueOf, so a price string that is not numeric throws
		// NumberFormatException and stops the build partway.
		for (int i = 0; i < AppConfig.orderDetails.getOrder().getOrderItems()
				.size(); i++) {
			OrderItemVO orderItemVO = AppConfig.orderDetails.getOrder()
					.getOrderItems().get(i);
			orderItems.add(new OrderItem(new Long(0), new Long(0),
					5, "", orderItemVO.getGoods_name(),
					orderItemVO.getSpec_info(), Double.valueOf(orderItemVO.getGoods_price()), orderItemVO.getCount(), 0,
					"", orderItemVO.getGoods_img_url()));
		}
		orderItems.add(new OrderItem(new Long(0), new Long(0),
				6, "", "", "", 0, 0, 0, "0", ""));
		// The total count and total price go into this row, with the price turned into a string.
		orderItems.add(new OrderItem(new Long(0), new Long(0),
				7, "", "", "", 0, 0, AppConfig.orderDetails.getOrder().getTotalCount(), String.valueOf(AppConfig.orderDetails.getOrder().getTotalPrice()), ""));
		orderItems.add(new OrderItem(new Long(0), new Long(0),
				2, "", "", "", 0, 0, 0, "0", ""));
		orderItems.add(new OrderItem(new Long(0), new Long(0),
				19, "", "", "", 0, 0, 0, "0", ""));
		orderItems.add(new OrderItem(new Long(0), new Long(0),
				2, "", "", "", 0, 0, 0, "0", ""));
	}

	@Override
	public void onRefresh() {
		// The rows are rebuilt from data that is already loaded, so nothing is fetched and the
		// spinner is shown and hidden at once.
		loadOrderItems();
		adapter.notifyDataSetChanged();
		refreshLayout.setRefreshing(true);
		refreshLayout.setRefreshing(false);
	}

	@Override
	protected void onDestroy() {
		// 页面销毁时清除注册在 NetApplication 中的处理器
		((NetApplication) getApplication()).setOrderDetailView(null);
		super.onDestroy();
	}

	/**
	 * Created in onCreate on the main thread, so it handles messages on that thread's Looper and
	 * may touch the popup. Messages with any other code are ignored.
	 */
	public final class DismissHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == AppConfig.requestCode152) {
				payPopup.dismiss();
			}
		}
	}

}
