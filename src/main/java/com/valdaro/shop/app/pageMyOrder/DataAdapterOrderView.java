/*
 * Adapts a flat list of OrderItem rows to a RecyclerView. Each item's type picks a layout, and one
 * order is spread over several consecutive rows, such as a header, goods, a total and an action
 * tail. Tail rows find their order through fixed offsets back into the same list. Their buttons
 * send cancel, receipt or payment requests through ActivityLauncher.apiClient, using ids staged in
 * AppConfig static fields. One shared bottom PopupWindow handles payment confirmation; it closes
 * through its own buttons or through MessageHandler when the application forwards a matching
 * message. Scrolling near the end of the list asks a listener to load more.
 */
package com.valdaro.shop.app.pageMyOrder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.pageBlank.ActivityBlank;
import com.valdaro.shop.app.pageDetail.settings.ScreenMetrics;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMain.util.ImageLoader;
import com.valdaro.shop.app.pageMyOrder.orderSubmit.OnLoadMoreListener;
import com.valdaro.shop.app.pageMyOrder.orderSubmit.OrderItem;
import com.valdaro.shop.app.pageShopCar.common.CartAlertDialog;

import java.util.List;

public class DataAdapterOrderView extends RecyclerView.Adapter {
    //异步加载抽象类
    private OnLoadMoreListener loadMoreListener;
    //是否正在加载数据
    private boolean loadingMore;
    //是否还有更多数据，为false时不触发异步加载
    private boolean hasMore;
    //最后可见Item在总数据的位置
    private int lastVisiblePosition;
    //距离最后5个item的时候自动加载
    private int loadThreshold = 5;
    //总数据
    private int itemCount;
    //订单项
    private List<OrderItem> orderItems;
    /**
     * Used for dialogs, resources, starting activities and image loading. It is also wrapped by
     * the ToastHelper.
     */
    private Context context;
    //消息处理对象
    private ToastHelper toastHelper;
    /**
     * Shared by every WaitPayTailViewHolder and by MessageHandler. It is replaced each time
     * onCreateViewHolder runs.
     */
    private PopupWindow popupWindow;
    /**
     * Its text is rewritten on each pay click with the clicked order's total, just before the
     * popup shows.
     */
    private Button payButton;
    private View popupView;
    /**
     * Static, so each popup inflation in any adapter instance overwrites it. It always holds the
     * close view of the newest popup.
     */
    public static TextView exitView;

    /**
     * Keeps the caller's list itself rather than a copy. Later changes to that list are what
     * getItemCount and binding see, so the caller must notify the adapter after changing it.
     */
    public DataAdapterOrderView(List<OrderItem> datas, RecyclerView recyclerView, Context mContext) {
        this.orderItems = datas;
        this.context = mContext;
        this.toastHelper=new ToastHelper(context);
        // Reaches the Application through the static MainActivity_shouye.activity, which must
        // already be set when the adapter is built. It registers a new MessageHandler there, so
        // forwarded network results can close the payment popup.
        NetApplication netApplication = (NetApplication) MainActivity_shouye.activity.getApplication();
        netApplication.setOrderAdapterView(new MessageHandler());
        // Load-more works only with a LinearLayoutManager or one of its subclasses. With any other
        // layout manager, no scroll listener is added and onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Both values are re-read from the layout manager on every scroll event, not
                    // from orderItems.
                    itemCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // Fires when the last visible row is within loadThreshold of the end. With 20
                    // items and last visible position 15, the test 20 <= 15 + 5 passes; at
                    // position 14, the test 20 <= 19 fails. hasMore starts false, so nothing fires
                    // until setHasMore(true) is called.
                    if (!loadingMore && hasMore && itemCount <= (lastVisiblePosition + loadThreshold)) {
                        if (DataAdapterOrderView.this.loadMoreListener != null) {
                            DataAdapterOrderView.this.loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered. Until setHasMore clears it,
                        // further scrolls cannot trigger again.
                        loadingMore = true;
                    }
                }
            });
        }
    }

    /**
     * Row for the default view type. Any type that no case in onCreateViewHolder matches shows
     * this spinner.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * While this is false, the scroll listener never calls onLoadMore, whatever the scroll
     * position. Called after each load, it also ends that load, so the next scroll can fire again.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        this.loadingMore = false;
    }

    @Override
    public int getItemCount() {
        // One row per OrderItem. Headers, totals and tails are items in the list too, so this is
        // not the number of orders.
        return orderItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type drives the switch in onCreateViewHolder. It must match one of the
        // case values there, or the row falls back to a progress bar.
        return orderItems.get(position).getItemType();
    }

    /**
     * Tail row for an order awaiting payment. It assumes the row directly above holds the total
     * and the row two above holds the order id, as the offsets below show.
     */
    public class WaitPayTailViewHolder extends RecyclerView.ViewHolder {
        public TextView cancelView;
        public TextView payView;

        public WaitPayTailViewHolder(final View itemView) {
            super(itemView);
            cancelView = (TextView) itemView.findViewById(R.id.pageOrder_tvCancleOrder);
            payView = (TextView) itemView.findViewById(R.id.pageOrder_tvpay);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling needs confirmation. The left button only dismisses the dialog;
                    // the right one sends the request.
                    final CartAlertDialog cartDialog = new CartAlertDialog(context, "", "您确定取消订单吗?", "取消", "确定");
                    cartDialog.show();
                    cartDialog.setListener(new CartAlertDialog.ButtonListener() {
                        @Override
                        public void onLeftClick() {
                            cartDialog.dismiss();
                        }

                        @Override
                        public void onRightClick() {
                            // The position is read at click time, not at bind time, so it reflects
                            // the row's current place: for a tail at position 10, the id comes
                            // from item 8. Long.parseLong throws NumberFormatException if that
                            // value is not numeric, and nothing here catches it.
                            int position = getPosition() - 2;
                            AppConfig.selectedAddressId = Long.parseLong(orderItems.get(position).getValue());
                            // Cleared before the cancel request is sent. The goods-row click sets
                            // it true after issuing a detail request.
                            AppConfig.isClassesLoaded=false;
                            // Builds the URL from the id just staged in
                            // AppConfig.selectedAddressId and tags the request with
                            // requestCode150.
                            ActivityLauncher.apiClient.sendAuthorizedDelete(AppConfig.buildOrderUrl(AppConfig.selectedAddressId),
                                    AppConfig.tokenInfo.getType(),
                                    AppConfig.tokenInfo.getToken(),
                                    AppConfig.requestCode150,
                                    AppConfig.acceptVersion1);
                            cartDialog.dismiss();
                        }
                    });
                }
            });
            payView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a tail at position 10, the total is item 9's value and the id is item
                    // 8's. The id is staged in AppConfig because the popup's pay button builds its
                    // URL from AppConfig.selectedAddressId, so the payment targets this order.
                    String total = orderItems.get(getPosition() - 1).getValue();
                    int position = getPosition() - 2;
                    AppConfig.selectedAddressId = Long.parseLong(orderItems.get(position).getValue());
                    String money = context.getResources().getString(R.string.count_money);
                    // count_money is used as a format string, with the total string as its
                    // argument.
                    money = String.format(money, total);
                    payButton.setText("确认支付:" + money);
                    // Dims the list behind the popup. The popup's dismiss listener restores alpha
                    // 1.0 on the parent that was passed to onCreateViewHolder.
                    View view = (View) itemView.getParent();
                    view.setAlpha(0.5f);
                    // Gravity.BOTTOM with zero offsets places the popup relative to the window.
                    // The anchor view only supplies the window token.
                    popupWindow.showAtLocation((View) itemView.findViewById(R.id.pageOrder_tvpay), Gravity.BOTTOM, 0, 0);
                }
            });
        }
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {
        public AddressViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class PendingReceiveTailViewHolder extends RecyclerView.ViewHolder {
        public TextView receiveView;

        /**
         * Tail for an order awaiting receipt. Confirming sends the delivery action for the order
         * id two rows above, and the unguarded parse applies here as it does for cancel.
         */
        public PendingReceiveTailViewHolder(View itemView) {
            super(itemView);
            receiveView = (TextView) itemView.findViewById(R.id.pageOrder_tvPendingReceive);
            receiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CartAlertDialog cartDialog = new CartAlertDialog(context, "", "您是否确认收货?", "取消", "确定");
                    cartDialog.show();
                    cartDialog.setListener(new CartAlertDialog.ButtonListener() {
                        @Override
                        public void onLeftClick() {
                            cartDialog.dismiss();
                        }

                        @Override
                        public void onRightClick() {
                            int position = getPosition() - 2;
                            AppConfig.selectedAddressId = Long.parseLong(orderItems.get(position).getValue());
                            // Unlike cancel, this path leaves AppConfig.isClassesLoaded untouched.
                            // It is tagged with requestCodeConfirmReceipt and passes an empty string
                            // argument.
                            ActivityLauncher.apiClient.sendAuthorizedPatch(AppConfig.buildOrderDeliveryUrl(AppConfig.selectedAddressId),
                                    AppConfig.tokenInfo.getType(),
                                    AppConfig.tokenInfo.getToken(),
                                    AppConfig.requestCodeConfirmReceipt,
                                    "",
                                    AppConfig.acceptVersion1);
                            cartDialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    public class PendingEvalutionTailViewHolder extends RecyclerView.ViewHolder {
        public TextView evalutionView;

        /**
         * Opens ActivityBlank with a slide animation. The intent carries no order data.
         */
        public PendingEvalutionTailViewHolder(View itemView) {
            super(itemView);
            evalutionView = (TextView) itemView.findViewById(R.id.pageOrder_tvPendingEvalution);
            evalutionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_ACTIVITY_NEW_TASK lets this start work even when context is not an
                    // Activity.
                    context.startActivity(new Intent(context, ActivityBlank.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    // The transition is applied to the static MainActivity_shouye.activity, not to
                    // context.
                    MainActivity_shouye.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }
    }

    public class CancleTailViewHolder extends RecyclerView.ViewHolder {

        public CancleTailViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class CompleteTailViewHolder extends RecyclerView.ViewHolder {

        protected CompleteTailViewHolder() {
            super(null);
        }
    }

    public class OrderDetailTimeViewHolder extends RecyclerView.ViewHolder {

        public OrderDetailTimeViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class OrderDetailHeadViewHolder extends RecyclerView.ViewHolder {

        public OrderDetailHeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Total row. Both TextViews are filled in onBindViewHolder from the same item.
     */
    public class LayoutTotalViewHolder extends RecyclerView.ViewHolder {
        private TextView countView;
        private TextView totalView;
        public LayoutTotalViewHolder(View itemView) {
            super(itemView);
            countView = (TextView) itemView.findViewById(R.id.pageOrderCount_tvGoodCount);
            totalView = (TextView) itemView.findViewById(R.id.pageOrderCount_tvPriceTotal);
        }

    }

    public class LayoutShipViewHolder extends RecyclerView.ViewHolder {

        public LayoutShipViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Goods row. A click requests order details using the value of this row itself, not an offset
     * row.
     */
    public class GoodsInfoViewHolder extends RecyclerView.ViewHolder {

        ImageView goodsImage;
        TextView nameView;
        TextView priceView;
        TextView countView;
        TextView descView;
        RelativeLayout containerLayout;

        public GoodsInfoViewHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.pageOrder_ivGoods);
            nameView = (TextView) itemView.findViewById(R.id.pageOrder_tvGoodName);
            priceView = (TextView) itemView.findViewById(R.id.pageOrder_tvPrice);
            countView = (TextView) itemView.findViewById(R.id.pageOrder_ivGoodCount);
            descView = (TextView) itemView.findViewById(R.id.pageOrder_tvGoodDec);
            containerLayout= (RelativeLayout) itemView.findViewById(R.id.pageOrder_rl);
            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // currentGoodsId is assigned before parsing, so it stays set even when the
                        // value parse below fails.
                        AppConfig.currentGoodsId=orderItems.get(getPosition()).getGoodsId();
                        // A non-numeric value throws NumberFormatException, which is caught below:
                        // the stack trace is printed, no request is sent and isClassesLoaded is
                        // not set.
                        AppConfig.selectedAddressId=Long.valueOf(orderItems.get(getPosition()).getValue());
                        ActivityLauncher.apiClient.sendAuthorizedBodyless(AppConfig.buildOrderDetailsUrl(AppConfig.selectedAddressId),
                                AppConfig.tokenInfo.getType(),
                                AppConfig.tokenInfo.getToken(),
                                AppConfig.requestCode146,
                                AppConfig.acceptVersion1);
                        AppConfig.isClassesLoaded=true;
                    }catch (NumberFormatException exception){
                        exception.printStackTrace();
                    }
                }
            });
        }
    }


    public class HeaderPendingEvalutionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;//标题文字
        public HeaderPendingEvalutionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public class HeaderCompleteViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;//标题文字
        public HeaderCompleteViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public class HeaderCancleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;//标题文字
        public HeaderCancleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public class HeaderPendingReceiveViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;//标题文字
        public HeaderPendingReceiveViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public class HeaderWaitPayViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;//标题文字
        public HeaderWaitPayViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on the holder's class, not on viewType. A holder whose class is not
        // listed is left unbound.
        OrderItem item = orderItems.get(position);
        if (holder instanceof GoodsInfoViewHolder) {
            GoodsInfoViewHolder viewHolder = (GoodsInfoViewHolder) holder;
            viewHolder.nameView.setText(item.getName());
            viewHolder.descView.setText(item.getDescription());
            viewHolder.countView.setText("X" + item.getCount());
            // getPrice must return a floating-point value for %.2f. For example, symbol $ and
            // price 12.5 give $12.50.
            viewHolder.priceView.setText(String.format("%s%.2f", item.getCurrencySymbol(), item.getPrice()));
            // Both size arguments are MainActivity_shouye static values divided by ten with
            // integer division.
            ImageLoader.loadImage(context, item.getImageUrl(), viewHolder.goodsImage,
                    MainActivity_shouye.screenWidth / 10, MainActivity_shouye.screenHeight / 10);
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            // No progress value is ever set, so the bar only spins.
            progressViewHolder.progressBar.setIndeterminate(true);
        } else if (holder instanceof AddressViewHolder
                || holder instanceof WaitPayTailViewHolder
                || holder instanceof PendingReceiveTailViewHolder
                || holder instanceof CompleteTailViewHolder
                || holder instanceof CancleTailViewHolder
                || holder instanceof OrderDetailTimeViewHolder
                || holder instanceof OrderDetailHeadViewHolder
                || holder instanceof LayoutShipViewHolder
                || holder instanceof PendingEvalutionTailViewHolder
                || holder instanceof BlankViewHolder) {

        } else if (holder instanceof LayoutTotalViewHolder) {
            LayoutTotalViewHolder viewHolder = (LayoutTotalViewHolder) holder;
            viewHolder.countView.setText("共" + item.getTotalCount() + "件商品   合计：");
            // The value string is shown as-is after the symbol and is not reformatted the way the
            // goods price is. For example, $ and 99.9 give $99.9.
            viewHolder.totalView.setText(String.format("%s%s", item.getCurrencySymbol(), item.getValue()));
        } else if (holder instanceof HeaderWaitPayViewHolder) {
            HeaderWaitPayViewHolder viewHolder = (HeaderWaitPayViewHolder) holder;
            // Every header type only shows the item's title. The header classes differ only in the
            // layout inflated for them.
            viewHolder.titleView.setText(item.getTitle());
        } else if (holder instanceof HeaderPendingReceiveViewHolder) {
            HeaderPendingReceiveViewHolder viewHolder = (HeaderPendingReceiveViewHolder) holder;
            viewHolder.titleView.setText(item.getTitle());
        } else if (holder instanceof HeaderCancleViewHolder) {
            HeaderCancleViewHolder viewHolder = (HeaderCancleViewHolder) holder;
            viewHolder.titleView.setText(item.getTitle());
        } else if (holder instanceof HeaderCompleteViewHolder) {
            HeaderCompleteViewHolder viewHolder = (HeaderCompleteViewHolder) holder;
            viewHolder.titleView.setText(item.getTitle());
        } else if (holder instanceof HeaderPendingEvalutionViewHolder) {
            HeaderPendingEvalutionViewHolder viewHolder = (HeaderPendingEvalutionViewHolder) holder;
            viewHolder.titleView.setText(item.getTitle());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Every call inflates a new popup and reassigns popupView, payButton, exitView and
        // popupWindow. As a result, all pay clicks and MessageHandler act on the popup built by
        // the most recent call.
        popupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_detail_popup, null);
        payButton = (Button) popupView.findViewById(R.id.pageOrderDetailPop_btnPay);
        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pays for the id that AppConfig.selectedAddressId holds at click time. That is
                // the id staged by whichever click wrote it last, and a pay click in a tail row
                // writes it just before showing this popup.
                ActivityLauncher.apiClient.sendAuthorizedJsonPostWithLocation(
                        AppConfig.buildAlipayTradeUrl(AppConfig.selectedAddressId),
                        AppConfig.tokenInfo.getType(),
                        AppConfig.tokenInfo.getToken(),
                        AppConfig.requestCode145,
                        "",AppConfig.acceptVersion1);
                popupWindow.dismiss();
            }
        });
        exitView = (TextView) popupView.findViewById(R.id.pageOrderDetailPop_exit);
        exitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //创建pop对象，高度为屏幕的一半
        new ScreenMetrics(context);
        // ScreenMetrics is constructed only for its effect on the static screenHeight read here. A
        // height of 1920 pixels gives a popup of 960 pixels.
        int popupHeight = (int) (ScreenMetrics.height * 0.5);
        // Passing true for focusable lets the popup take focus and key events, so Back can dismiss
        // it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Setting a background drawable, even one wrapping a null bitmap, lets touches outside the
        // popup dismiss it on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs however the popup closes, including through MessageHandler, so the
                // list always returns to full opacity.
                parent.setAlpha(1.0f);
            }
        });
        // viewHolder start
        RecyclerView.ViewHolder viewHolder;
        // viewType comes from OrderItem.getItemType. Each case picks a layout and a holder class,
        // and unknown types fall through to the progress row.
        switch (viewType) {
            case 5:
                viewHolder = new GoodsInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_goods_info, parent, false));
                break;
            case 4:
                viewHolder = new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_address_info, parent, false));
                break;
            case 7:
                viewHolder = new LayoutTotalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_total, parent, false));
                break;
            case 2:
                viewHolder = new BlankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_blank, parent, false));
                break;
            case 6:
                viewHolder = new LayoutShipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_ship, parent, false));
                break;
            case 8:
                viewHolder = new WaitPayTailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_tail_wait_pay, parent, false));
                break;
            case 9:
                viewHolder = new PendingReceiveTailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_tail_pending_receive, parent, false));
                break;
            case 10:
                viewHolder = new PendingEvalutionTailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_tail_pending_evalution, parent, false));
                break;
            case 11:
                viewHolder = new CancleTailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_tail_cancle, parent, false));
                break;
            // Pairs the cancel-tail holder class with the complete layout. That class holds no
            // views, so binding treats both tails alike.
            case 12:
                viewHolder = new CancleTailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_tail_complete, parent, false));
                break;
            case 13:
                viewHolder = new HeaderWaitPayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_header_wait_pay, parent, false));
                break;
            case 14:
                viewHolder = new HeaderPendingReceiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_header_pending_receice, parent, false));
                break;
            case 15:
                viewHolder = new HeaderPendingEvalutionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_header_pending_evalution, parent, false));
                break;
            case 16:
                viewHolder = new HeaderCancleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_header_cancle, parent, false));
                break;
            case 17:
                viewHolder = new HeaderCompleteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_header_complete, parent, false));
                break;
            case 18:
                viewHolder = new OrderDetailHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_detail_header, parent, false));
                break;
            case 19:
                viewHolder = new OrderDetailTimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_detail_time_numb, parent, false));
                break;
            default:
                View instanced = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_progressbar, parent, false);
                viewHolder = new ProgressViewHolder(instanced);
                break;
        }
        return viewHolder;
    }

    /**
     * 消息处理内部类
     */
    public final class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only requestCode161 is acted on, and it closes the newest popup. The handler was
            // created in the adapter constructor, so it runs on the Looper of the thread that
            // built the adapter.
            if (msg.what == AppConfig.requestCode161) {
                popupWindow.dismiss();
            }
        }
    }
}
