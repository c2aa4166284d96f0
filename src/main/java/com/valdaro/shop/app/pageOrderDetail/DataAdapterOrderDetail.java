/*
 * Builds the rows of an order detail screen in a RecyclerView from a list of OrderItem, where each
 * item's view type picks one of many nested ViewHolder classes. onCreateViewHolder inflates a
 * layout for each type, and onBindViewHolder fills goods rows, totals and header titles from the
 * item at that position. The address, status and time holders instead read the shared
 * AppConfig.orderDetails in their constructors, so those rows show the order as it stood when the
 * holder was built. A scroll listener on a LinearLayoutManager asks an OnLoadMoreListener for more
 * rows near the end of the list. setCanLoadMore both switches that on and ends each load.
 */
package com.valdaro.shop.app.pageOrderDetail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.pageBlank.ActivityBlank;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMain.util.ImageLoader;
import com.valdaro.shop.app.pageMyOrder.orderSubmit.OnLoadMoreListener;
import com.valdaro.shop.app.pageMyOrder.orderSubmit.OrderItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The adapter keeps no per-row state of its own beyond the items list; load-more state lives in
 * the fields below and is shared by the scroll listener and setCanLoadMore.
 */
public class DataAdapterOrderDetail extends RecyclerView.Adapter {
    /**
     * The caller's list is held by reference and read directly for size, view type and binding, so
     * rows the caller appends show up only after it notifies the adapter.
     */
    private List<OrderItem> items;
    /**
     * Written only by the scroll listener, from the layout manager's item count on each scroll
     * event.
     */
    private int itemCount;
    /**
     * Written only by the scroll listener, from the layout manager's last visible position on each
     * scroll event.
     */
    private int lastVisiblePosition;
    /**
     * Set to true right after each load-more request and cleared only by setCanLoadMore, so one
     * scroll burst cannot fire the listener twice.
     */
    private boolean isLoading;
    private Context context;

    private OnLoadMoreListener loadMoreListener;
    /**
     * Starts false, so no load-more request is made until setCanLoadMore(true) is called.
     */
    private boolean canLoadMore;

    /**
     * How many rows from the end the last visible row may be before a load is requested.
     */
    private int prefetchThreshold = 5;

    /**
     * Built once from the constructor's context; only the confirm-receipt button uses it.
     */
    private ToastHelper toastHelper;


    /**
     * Stores the list and context and, when the view already has a LinearLayoutManager, attaches
     * the load-more scroll listener.
     */
    public DataAdapterOrderDetail(List<OrderItem> items, RecyclerView recyclerView, Context context) {
        this.items = items;
        this.context = context;

        toastHelper = new ToastHelper(this.context);

        // The layout manager is checked once, here; if it is set later or is not a
        // LinearLayoutManager, no listener is attached and load-more never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) { // 监听滑动
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Both values are read again on every scroll event, so a row added after the
                    // last load counts straight away.
                    itemCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    // Loading starts once the last visible row is within prefetchThreshold rows of
                    // the end. With 20 items and the last visible position at 15, 20 <= 15 + 5
                    // holds, so the listener fires. It then stays blocked until isLoading is
                    // cleared by setCanLoadMore.
                    if (canLoadMore && !isLoading && itemCount <= lastVisiblePosition + prefetchThreshold) {
                        if (loadMoreListener != null) {
                            // The listener is optional, but isLoading is still set below when it
                            // is null, which blocks further requests until setCanLoadMore is
                            // called.
                            loadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * Formats as year-month-day followed by 24-hour time with seconds, building a new
     * SimpleDateFormat on each call; a null date gives null, which the time rows then pass to
     * setText.
     */
    public String formatDate(Date date) {
        return date != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date) : null;
    }

    /**
     * Load-more is off until this is set to true. Clearing it stops further calls to the listener.
     * Called after each load, it also ends that load, so the next scroll can fire again.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        // Passing false stops future requests, but any load already running still counts as ended
        // because isLoading is cleared either way.
        this.canLoadMore = canLoadMore;
        this.isLoading = false;
    }

    @Override
    public int getItemCount() {
        // The row count is exactly the list size; no extra header or footer rows are added by the
        // adapter.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the item and decides which case of onCreateViewHolder
        // builds the holder.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is fetched for every row, although only the goods, total and header branches
        // read it.
        OrderItem orderItem = items.get(position);

        // The holder's class, not the view type, picks the branch; the first matching instanceof
        // test wins, and rows whose holders bind nothing here get their content in their
        // constructors instead.
        if (holder instanceof GoodsInfoViewHolder) { // 商品信息
            GoodsInfoViewHolder goodsInfoViewHolder = (GoodsInfoViewHolder) holder;

            goodsInfoViewHolder.goodsName.setText(orderItem.getGoodsName());
            goodsInfoViewHolder.goodsDesc.setText(orderItem.getGoodsDesc());
            // The count is prefixed with a capital X, so a count of 3 shows as X3.
            goodsInfoViewHolder.goodsCount.setText("X" + orderItem.getGoodsCount());
            // The price is shown with two decimals after the currency symbol, so a symbol of ¥ and
            // a price of 12.5 give ¥12.50.
            goodsInfoViewHolder.price.setText(String.format("%s%.2f",orderItem.getSymbol(),orderItem.getPrice()));

            // The image size is derived from MainActivity_shouye.screenWidth and screenHeight, each
            // divided by ten with integer division. For example, 1080 becomes 108 and 1085 also
            // becomes 108.
            ImageLoader.loadImage(this.context, orderItem.getGoodsImage(),goodsInfoViewHolder.goodsImage,MainActivity_shouye.screenWidth/10,MainActivity_shouye.screenHeight/10);
        } else if (holder instanceof AddressViewHolder) { // 地址信息

        } else if (holder instanceof WaitPayTailViewHolder) { // waitpay 尾部

        } else if (holder instanceof PendingReceiveTailViewHolder) { // pendingreceive 尾部

        } else if (holder instanceof CompleteTailViewHolder) { // complete 尾部

        } else if (holder instanceof CancleTailViewHolder) { // cancle 尾部

        } else if (holder instanceof OrderDetailTimeViewHolder) { // 编号和时间等信息

        } else if (holder instanceof OrderDetailHeadViewHolder) { // 头部信息

        } else if (holder instanceof LayoutShipViewHolder)    {

        }  else if (holder instanceof PendingEvalutionTailViewHolder) { // 待评价

        }  else if (holder instanceof BlankViewHolder) { // 空白页
        }
        else if (holder instanceof LayoutTotalViewHolder) { // 合计
            LayoutTotalViewHolder totalViewHolder = (LayoutTotalViewHolder) holder;

            // A total count of 4 gives 共4件商品 followed by two spaces and 合计：.
            totalViewHolder.countText.setText("共" + orderItem.getGoodsTotalCount() + "件商品  合计：");
            // Unlike the unit price, the total is appended as its string form with no rounding, so
            // it shows exactly as getTotalPrice returns it.
            totalViewHolder.totalText.setText(String.format("%s%s", orderItem.getSymbol(), orderItem.getTotalPrice()));
        }  else if (holder instanceof HeaderWaitPayViewHolder) { // 等待付款
            HeaderWaitPayViewHolder headerWaitPayViewHolder = (HeaderWaitPayViewHolder) holder;

            headerWaitPayViewHolder.title.setText(orderItem.getTitle());
        }  else if (holder instanceof HeaderPendingReceiveViewHolder) { // 待收货
            HeaderPendingReceiveViewHolder headerPendingReceiveViewHolder = (HeaderPendingReceiveViewHolder) holder;

            headerPendingReceiveViewHolder.title.setText(orderItem.getTitle());
        }  else if (holder instanceof HeaderCancleViewHolder) { // 已取消
            HeaderCancleViewHolder headerCancleViewHolder = (HeaderCancleViewHolder) holder;

            headerCancleViewHolder.title.setText(orderItem.getTitle());
        }  else if (holder instanceof HeaderCompleteViewHolder) { // 已完成
            HeaderCompleteViewHolder headerCompleteViewHolder = (HeaderCompleteViewHolder) holder;

            headerCompleteViewHolder.title.setText(orderItem.getTitle());
        } else if (holder instanceof HeaderPendingEvalutionViewHolder) { // 待评价订单的头部
            HeaderPendingEvalutionViewHolder headerPendingEvalutionViewHolder = (HeaderPendingEvalutionViewHolder) holder;

            headerPendingEvalutionViewHolder.title.setText(orderItem.getTitle());
        }
        else { // 进度条
            // Every holder class not tested above falls here and is cast to ProgressViewHolder,
            // which matches the default case of onCreateViewHolder.
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;

            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int type) {
        // Every case, the default included, assigns a holder before breaking, so the method does
        // not return null.
        RecyclerView.ViewHolder viewHolder = null;

        // The type numbers come from OrderItem.getViewType; 2 and 4 to 19 each have a case, and
        // every other value gets the progress row.
        switch (type) {
            case 13: { // 待付款订单的头部
                // Types 13 to 17 all inflate the same store header layout and differ only in the
                // holder class, which onBindViewHolder uses to set the title.
                View headerWaitPayView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_detail_header_store, viewGroup, false);

                viewHolder = new HeaderWaitPayViewHolder(headerWaitPayView);
                break;
            }
            case 14: { // 待收货订单的头部
                View headerPendingReceiveView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_detail_header_store, viewGroup, false);

                viewHolder = new HeaderPendingReceiveViewHolder(headerPendingReceiveView);
                break;
            }
            case 15: {
                View headerPendingEvalutionView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_detail_header_store, viewGroup, false);

                viewHolder = new HeaderPendingEvalutionViewHolder(headerPendingEvalutionView);
                break;
            }
            case 16: {// 已取消订单的头部
                View headerCancleView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_detail_header_store, viewGroup, false);

                viewHolder = new HeaderCancleViewHolder(headerCancleView);
                break;
            }
            case 17: { // 已完成订单的头部
                View headerCompleteView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_detail_header_store, viewGroup, false);

                viewHolder = new HeaderCompleteViewHolder(headerCompleteView);
                break;
            }
            case 18: { // 订单信息的头部
                // The order header holder sets its state text and icon in its own constructor from
                // AppConfig.orderDetails.
                View headView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_detail_header, viewGroup, false);
                viewHolder = new OrderDetailHeadViewHolder(headView);
                break;
            }
            case 19: { // 编号时间等信息
                View layoutDetailTime = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_detail_time_numb, viewGroup, false);
                viewHolder = new OrderDetailTimeViewHolder(layoutDetailTime);
                break;
            }
            case 8: { // waitpay 尾巴
                View tailView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_item_tail_wait_pay, viewGroup, false);
                viewHolder = new WaitPayTailViewHolder(tailView);
                break;
            }
            case 9: { // pendingreceive 尾巴
                View tailView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_item_tail_pending_receive, viewGroup, false);
                viewHolder = new PendingReceiveTailViewHolder(tailView);
                break;
            }
            case 12: { // complete 尾巴
                View tailView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_item_tail_complete, viewGroup, false);

                viewHolder = new CancleTailViewHolder(tailView);  // 用 cancle 尾巴代替
                break;
            }
            case 11: {  // cancle 尾巴
                View tailView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_item_tail_cancle, viewGroup, false);
                viewHolder = new CancleTailViewHolder(tailView);
                break;
            }
            case 10: {
                View tailView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_item_tail_pending_evalution, viewGroup, false);
                viewHolder = new PendingEvalutionTailViewHolder(tailView);
                break;
            }
            case 4: { // 地址信息
                View addressView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_detail_address, viewGroup, false);

                viewHolder = new AddressViewHolder(addressView);
                break;
            }
            case 5: { // 商品信息
                View goodsInfoView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_item_goods_info, viewGroup, false);

                viewHolder = new GoodsInfoViewHolder(goodsInfoView);
                break;
            }
            case 7: { // 合计
                View totalView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_item_total, viewGroup, false);

                viewHolder = new LayoutTotalViewHolder(totalView);
                break;
            }
            case 6: { // 物流
                View shipView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_item_ship, viewGroup, false);
                viewHolder = new LayoutShipViewHolder(shipView);
                break;
            }
            case 2: { // 空白页
                View blankView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_item_blank, viewGroup, false);
                viewHolder = new BlankViewHolder(blankView);
                break;
            }
            // Covers every type without its own case, for example 0, 1, 3 or anything above 19,
            // and shows a loading row.
            default: {
                View listProgressItem = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.order_item_progressbar, viewGroup, false);

                viewHolder = new ProgressViewHolder(listProgressItem);
                break;
            }
        }

        return viewHolder;
    }


    /**
     * Fills recipient, phone and full address in the constructor from AppConfig.orderDetails;
     * onBindViewHolder leaves this holder alone, so a reused holder keeps the address read when it
     * was built.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView recipient;
        TextView telephone;
        TextView addressDetail;

        public AddressViewHolder(View itemView) {
            super(itemView);

            recipient = (TextView) itemView.findViewById(R.id.pageOrderResignee);
            telephone = (TextView) itemView.findViewById(R.id.pageOrderTelephone);
            addressDetail = (TextView) itemView.findViewById(R.id.pageOrderAddressDetail);

            TextView icon = (TextView) itemView.findViewById(R.id.pageAddressInfo_icon);
            // The info icon from the shared address layout is hidden on this screen.
            icon.setVisibility(View.GONE);
            try {

                // Recipient and phone are set before the area chain is read, so they still show
                // when the area lookup throws.
                recipient.setText(AppConfig.orderDetails.getAddress().getRecipient());
                telephone.setText(AppConfig.orderDetails.getAddress().getMobile());
                // The area is read as a three-level chain: province, then city, then district or
                // county. If any level is missing, an exception is thrown and caught below, and
                // the address detail keeps its layout default.
                String province = AppConfig.orderDetails.getAddress().getArea().getParent().getParent().getName(); // 省
                String city = AppConfig.orderDetails.getAddress().getArea().getParent().getName(); // 市
                String district = AppConfig.orderDetails.getAddress().getArea().getName(); // 区或县
                // The four parts are joined with single spaces, in the order province, city,
                // district, then the street details.
                addressDetail.setText(province + " " + city + " " + district + " " + AppConfig.orderDetails.getAddress().getDetails());
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    // 等待加载更多
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set to indeterminate each time the row is bound, so it spins rather than showing a fixed
         * amount.
         */
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * The shipping row shows only its layout; nothing is set on it in code.
     */
    public class LayoutShipViewHolder extends RecyclerView.ViewHolder {

        public LayoutShipViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows the blank layout as is; nothing is set on it in code.
     */
    public class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Holds the two text views that onBindViewHolder fills with the item count line and the total
     * price.
     */
    public class LayoutTotalViewHolder extends RecyclerView.ViewHolder {
        private TextView countText;  // 商品总数
        private TextView totalText; // 合计消费

        public LayoutTotalViewHolder(View itemView) {
            super(itemView);

            countText = (TextView) itemView.findViewById(R.id.pageOrderCount_tvGoodCount);
            totalText = (TextView) itemView.findViewById(R.id.pageOrderCount_tvPriceTotal);
        }
    }

    /**
     * Picks the state text and icon from the order status when the holder is built; the status is
     * compared as a string against five names.
     */
    public class OrderDetailHeadViewHolder extends RecyclerView.ViewHolder {
        TextView stateText;   // 体现订单的状态
        ImageView stateIcon; // 体现订单的状态

        public OrderDetailHeadViewHolder(View itemView) {
            super(itemView);

            stateIcon = (ImageView) itemView.findViewById(R.id.pageDetail_ivState);
            stateText = (TextView) itemView.findViewById(R.id.pageDetail_tvState);


            // A status other than the five listed leaves the text and icon at their layout
            // defaults.
            if (AppConfig.orderDetails.getOrder().getStatus().toString().equals("unpaid")) {  //判断订单状态
                stateText.setText("待支付");
                stateIcon.setImageResource(R.drawable.order_detail_header_pending_waitpay);
            } else if (AppConfig.orderDetails.getOrder().getStatus().toString().equals("pendingReceive")) {
                stateText.setText("待收货");
                stateIcon.setImageResource(R.drawable.order_detail_header_pending_receive);
            } else if (AppConfig.orderDetails.getOrder().getStatus().toString().equals("canceled")) {
                stateText.setText("已取消");
                stateIcon.setImageResource(R.drawable.order_detail_header_cancle);
            } else if (AppConfig.orderDetails.getOrder().getStatus().toString().equals("completed")) {
                stateText.setText("已完成");
                stateIcon.setImageResource(R.drawable.order_detail_header_complete);
            }
            else if (AppConfig.orderDetails.getOrder().getStatus().toString().equals("pendingEvaluation")) {
                stateText.setText("待评价");
                stateIcon.setImageResource(R.drawable.order_detail_header_evalution);
            }
        }
    }

    /**
     * This and the other four header holders all look up tv_title in the same store header layout.
     */
    public class HeaderPendingEvalutionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderPendingEvalutionViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }


    /**
     * Fills the order number and the create, pay and ship times from AppConfig.orderDetails when
     * the holder is built; which times show depends on the status.
     */
    public class OrderDetailTimeViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumber;
        TextView createTime;
        TextView payTime;
        TextView payTimeLabel;
        TextView shipTime;
        TextView shipTimeLabel;

        public OrderDetailTimeViewHolder(View itemView) {
            super(itemView);

            orderNumber = (TextView) itemView.findViewById(R.id.pageDetail_tvNumb);
            createTime = (TextView) itemView.findViewById(R.id.pageDetail_tvCreateTime);
            payTime = (TextView) itemView.findViewById(R.id.pageDetail_tvPayTime);
            payTimeLabel = (TextView) itemView.findViewById(R.id.pageDetail_tvPayTimeL);
            shipTime = (TextView) itemView.findViewById(R.id.pageDetail_tvShipTime);
            shipTimeLabel = (TextView) itemView.findViewById(R.id.pageDetail_tvShipTimeL);
// An unpaid order shows only number and create time; pay and ship text are cleared and their
// labels hidden.
if(AppConfig.orderDetails.getOrder().getStatus().toString().equals("unpaid")){
    orderNumber.setText(AppConfig.orderDetails.getOrder().getOrder_number());
    createTime.setText(formatDate(AppConfig.orderDetails.getOrder().getAddTime()));
    payTime.setText("");
    shipTime.setText("");
    payTimeLabel.setVisibility(View.GONE);
    shipTimeLabel.setVisibility(View.GONE);
}
// Once awaiting receipt, the pay time and its label are shown but shipping stays hidden.
if(AppConfig.orderDetails.getOrder().getStatus().toString().equals("pendingReceive")) {
    orderNumber.setText(AppConfig.orderDetails.getOrder().getOrder_number());
    createTime.setText(formatDate(AppConfig.orderDetails.getOrder().getAddTime()));
    payTime.setText(formatDate(AppConfig.orderDetails.getOrder().getPayTime()));
    shipTime.setText("");
    payTimeLabel.setVisibility(View.VISIBLE);
    shipTimeLabel.setVisibility(View.GONE);
}
// A cancelled order shows the same fields as an unpaid one: number and create time only.
if(AppConfig.orderDetails.getOrder().getStatus().toString().equals("canceled")){
    orderNumber.setText(AppConfig.orderDetails.getOrder().getOrder_number());
    createTime.setText(formatDate(AppConfig.orderDetails.getOrder().getAddTime()));
    payTime.setText("");
    shipTime.setText("");
    payTimeLabel.setVisibility(View.GONE);
    shipTimeLabel.setVisibility(View.GONE);
}
// A completed order shows all three times with both labels visible.
if(AppConfig.orderDetails.getOrder().getStatus().toString().equals("completed")){
    orderNumber.setText(AppConfig.orderDetails.getOrder().getOrder_number());
    createTime.setText(formatDate(AppConfig.orderDetails.getOrder().getAddTime()));
    payTime.setText(formatDate(AppConfig.orderDetails.getOrder().getPayTime()));
    shipTime.setText(formatDate(AppConfig.orderDetails.getOrder().getShipTime()));
    payTimeLabel.setVisibility(View.VISIBLE);
    shipTimeLabel.setVisibility(View.VISIBLE);
}
            // An order awaiting evaluation shows all three times, the same as a completed one; any
            // other status leaves every field at its layout default.
            if(AppConfig.orderDetails.getOrder().getStatus().toString().equals("pendingEvaluation")){
                orderNumber.setText(AppConfig.orderDetails.getOrder().getOrder_number());
                createTime.setText(formatDate(AppConfig.orderDetails.getOrder().getAddTime()));
                payTime.setText(formatDate(AppConfig.orderDetails.getOrder().getPayTime()));
                shipTime.setText(formatDate(AppConfig.orderDetails.getOrder().getShipTime()));
                payTimeLabel.setVisibility(View.VISIBLE);
                shipTimeLabel.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Tail row for unpaid orders, holding the cancel and pay buttons.
     */
    public class WaitPayTailViewHolder extends RecyclerView.ViewHolder {
        public TextView cancelButton;
        public TextView payButton;

        public WaitPayTailViewHolder(View itemView) {
            super(itemView);

            cancelButton = (TextView) itemView.findViewById(R.id.pageOrder_tvCancleOrder);
            payButton = (TextView) itemView.findViewById(R.id.pageOrder_tvpay);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * Tail row for orders awaiting receipt, with a single confirm button.
     */
    public class PendingReceiveTailViewHolder extends RecyclerView.ViewHolder {
        public TextView receiveButton;

        public PendingReceiveTailViewHolder(View itemView) {
            super(itemView);

            receiveButton = (TextView) itemView.findViewById(R.id.pageOrder_tvPendingReceive);
            receiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the confirm-receipt button only shows a toast through toastHelper.
                    toastHelper.show("确认收货");
                }
            });
        }
    }
    /**
     * Tail row for orders awaiting evaluation; its button opens ActivityBlank.
     */
    public class PendingEvalutionTailViewHolder extends RecyclerView.ViewHolder {
        public TextView evalutionButton;

        public PendingEvalutionTailViewHolder(View itemView) {
            super(itemView);

            evalutionButton = (TextView) itemView.findViewById(R.id.pageOrder_tvPendingEvalution);
            evalutionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter's context may not be an Activity, and starting an activity from
                    // a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    context.startActivity(new Intent(context, ActivityBlank.class).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK));
                    // The slide transition is applied through the static
                    // MainActivity_shouye.activity rather than through the context used to start
                    // the activity.
                    MainActivity_shouye.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                }
            });
        }
    }
    public class CompleteTailViewHolder extends RecyclerView.ViewHolder {

        protected CompleteTailViewHolder() {
            super(null);
        }
    }

    /**
     * Built for view types 11 and 12, so cancelled and completed tails share this holder class and
     * bind nothing.
     */
    public class CancleTailViewHolder extends RecyclerView.ViewHolder {

        public CancleTailViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Holds the image, name, description, count and price views that onBindViewHolder fills for
     * each goods row.
     */
    public class GoodsInfoViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        TextView price; // 商品单价
        TextView goodsName;
        TextView goodsCount; // 商品数量

        TextView goodsDesc; // 商品描述
        RelativeLayout goodsContainer;

        public GoodsInfoViewHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.pageOrder_ivGoods);
            goodsName = (TextView) itemView.findViewById(R.id.pageOrder_tvGoodName);
            price = (TextView) itemView.findViewById(R.id.pageOrder_tvPrice);
            goodsCount = (TextView) itemView.findViewById(R.id.pageOrder_ivGoodCount);
            goodsDesc = (TextView) itemView.findViewById(R.id.pageOrder_tvGoodDec);

            goodsContainer = (RelativeLayout) itemView.findViewById(R.id.pageOrder_rl);

        }
    }

    /**
     * Its title is set from the item's title in onBindViewHolder.
     */
    public class HeaderCompleteViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderCompleteViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }


    /**
     * Its title is set from the item's title in onBindViewHolder.
     */
    public class HeaderCancleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderCancleViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }


    /**
     * Its title is set from the item's title in onBindViewHolder.
     */
    public class HeaderPendingReceiveViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderPendingReceiveViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }


    /**
     * Its title is set from the item's title in onBindViewHolder.
     */
    public class HeaderWaitPayViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderWaitPayViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

}
