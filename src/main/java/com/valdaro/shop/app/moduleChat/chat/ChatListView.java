/*
 * Extends ListView with a pull-to-refresh header that sits hidden above the first row, held there
 * by a negative top padding equal to its measured height. Touch events are handled only after a
 * refresh listener is set. While the list is at its top they record a start Y, and the drag
 * distance divided by five moves the header down and drives a small state machine between pulling,
 * ready-to-release, refreshing and done. Releasing in the ready state shows the progress bar and
 * calls the listener. The header then stays open until onRefreshComplete hides it and stamps the
 * update time, and the scroll callback keeps firstVisibleItem current for the touch logic.
 */
package com.valdaro.shop.app.moduleChat.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdaro.shop.app.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉 刷新 ListView
 * 
 */
public class ChatListView extends ListView implements AbsListView.OnScrollListener
{

    private final String TAG = "listview";

    private final int STATE_RELEASE_TO_REFRESH = 0;// 松开刷新

    private final int STATE_PULL_TO_REFRESH = 1;// 下拉刷新

    private final int STATE_REFRESHING = 2;// 正在刷新

    private final int STATE_DONE = 3;// 刷新完成
    
    private final int STATE_EXTRA_4 = 4;
    
    private final int STATE_EXTRA_5 = 5;

    /** 顶部进度条视图布局 */
    private LinearLayout headView;

    /** 显示刷新提示的 TextView */
    private TextView tipsText;

    /** 显示最新更新时间的TextView */
    private TextView lastUpdatedText;

    /** 自绘图 箭头 */
    private ImageView arrowImage;

    /** 滚动条 */
    private ProgressBar progressBar;

    private LayoutInflater inflater;

    /**
     * Current header state, one of the STATE_ constants; starts as STATE_DONE, is changed only by
     * onTouchEvent and onRefreshComplete, and each change is followed by changeHeaderByState.
     */
    private int state;

    /**
     * Set when the header enters the release state so that a later return to the pull state plays
     * the reverse arrow flip; cleared on that return and on finger up.
     */
    private boolean isBack;

    private OnRefreshListener refreshListener;

    /**
     * True once startY holds the Y of the current gesture; set only while the first visible
     * position is 0 and cleared on finger up, so each gesture records a fresh start.
     */
    private boolean isRecorded;

    /**
     * Measured header height in pixels; the hiding padding is its negative and the release
     * threshold is compared against it.
     */
    private int headHeight;
    
    private int headWidth;

    private int startY;

    /**
     * First visible position from onScroll; the header counts as position 0, so 0 means the list
     * is scrolled to its top.
     */
    public int firstVisibleItem;

    /**
     * False until setonRefreshListener runs; while false, onTouchEvent only passes events on to
     * ListView.
     */
    private boolean canRefresh;

    private RotateAnimation flipAnimation;

    private RotateAnimation reverseFlipAnimation;

    private DateFormat dateFormat;

    public ChatListView(Context context)
    {
        super(context);
        initView(context);
    }

    public ChatListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        setCacheColorHint(context.getResources().getColor(R.color.black));
        inflater = LayoutInflater.from(context);

        headView = (LinearLayout) inflater.inflate(R.layout.chat_head, null);

        arrowImage = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        arrowImage.setMinimumHeight(50);

        progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        tipsText = (TextView) headView.findViewById(R.id.head_tipsTextView);
        lastUpdatedText = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

        // The header has no parent yet, so it is measured by hand to learn its height; a top
        // padding of minus that height then hides it fully above the first row.
        measureView(headView);
        headHeight = headView.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();
        headView.setPadding(0, -1 * headHeight, 0, 0);
        headView.invalidate();

        Log.v("size", "width:" + headWidth + " height:" + headHeight);

        // Passing false for isSelectable keeps the header out of item clicks and selection;
        // registering this view as its own scroll listener is what keeps firstVisibleItem current.
        addHeaderView(headView, null, false);
        setOnScrollListener(this);

        // Turns the arrow half a turn around its own center in 250 ms; fill-after keeps it in the
        // turned pose, and the reverse animation below brings it back.
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);

        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(200);
        reverseFlipAnimation.setFillAfter(true);

        // Starts closed, and no pull handling happens until a listener sets canRefresh.
        state = STATE_DONE;
        canRefresh = false;

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 计算进度条视图布局大小
     */
    private void measureView(View child)
    {
        // Builds measure specs without a parent: width from the layout params with no parent
        // limit, height exact only when the params give a positive pixel size, otherwise
        // unconstrained so the content decides.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null)
        {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0)
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        }
        else
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void notifyRefresh()
    {
        if (refreshListener != null)
            refreshListener.onRefresh();
    }

    /**
     * Applies the look of the current state: arrow or progress bar visibility and arrow animation.
     * Only the refreshing and done cases set padding; in the two drag states onTouchEvent sets it
     * from the finger position.
     */
    private void changeHeaderByState()
    {

        switch (state)
        {

            case STATE_RELEASE_TO_REFRESH:
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                lastUpdatedText.setVisibility(View.VISIBLE);

                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipAnimation);

                tipsText.setText("");
                Log.v(TAG, "当前状态，松开刷新");
                break;

            case STATE_PULL_TO_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                lastUpdatedText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // 是由RELEASE_To_REFRESH状态转变来的
                if (isBack)
                {
                    // Coming back from the release state, so the arrow turns back from its flipped
                    // pose.
                    isBack = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(reverseFlipAnimation);

                    tipsText.setText("");
                }
                else
                {
                    tipsText.setText("");
                }
                Log.v(TAG, "当前状态，下拉刷新");
                break;

            case STATE_REFRESHING:
                // Zero padding shows the whole header while the refresh runs.
                headView.setPadding(0, 0, 0, 0);

                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipsText.setText("");
                lastUpdatedText.setVisibility(View.VISIBLE);

                Log.v(TAG, "当前状态,正在刷新...");
                break;

            case STATE_DONE:
                headView.setPadding(0, -1 * headHeight, 0, 0);

                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.chat_wb_refresh_arrow);
                tipsText.setText("");
                lastUpdatedText.setVisibility(View.VISIBLE);

                Log.v(TAG, "");
                break;
        }
    }

    /**
     * Must be called once the listener's work ends; the drag and release handling skips the
     * refreshing state, so without this call the header stays open and no new refresh can start.
     */
    public void onRefreshComplete()
    {
        state = STATE_DONE;
        lastUpdatedText.setText("" + dateFormat.format(new Date()));
        changeHeaderByState();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Read by onTouchEvent, which records a drag start only when this is 0.
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        Log.d("", "crollState");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Events always reach ListView at the end, so the list scrolls normally whatever state
        // change happens here.
        if (canRefresh)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    if (firstVisibleItem == 0 && !isRecorded)
                    {
                        isRecorded = true;
                        startY = (int) event.getY();
                        Log.v(TAG, "在down时候记录当前位置");
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    // On release, the pull state closes the header, the release state starts a
                    // refresh and calls the listener, and a refreshing header is left alone.
                    if (state != STATE_REFRESHING && state !=STATE_EXTRA_4)
                    {
                        if (state == STATE_DONE)
                        {
                            // 什么都不做
                        }
                        if (state == STATE_PULL_TO_REFRESH)
                        {
                            state = STATE_DONE;
                            changeHeaderByState();
                            Log.v(TAG, "由下拉刷新状态，到done状态");
                        }
                        if (state == STATE_RELEASE_TO_REFRESH)
                        {
                            state = STATE_REFRESHING;
                            changeHeaderByState();
                            notifyRefresh();
                            Log.v(TAG, "由松开刷新状态，到done状态");
                        }
                    }

                    // Reset so the next gesture records its own start point.
                    isRecorded = false;
                    isBack = false;

                    break;
                case MotionEvent.ACTION_MOVE:

                    int tempY = (int) event.getY();// 当前Y轴位置

                    // A drag that began lower in the list starts recording here, at the first move
                    // seen with the list at its top.
                    if (!isRecorded && firstVisibleItem == 0)
                    {
                        Log.v(TAG, "在move时候记录下位置");
                        isRecorded = true;
                        startY = tempY;
                    }

                    // The checks below run in order on one event, so a state set by one is handled
                    // by the next; for example DONE becomes PULL_TO_REFRESH on a downward move and
                    // gets its padding in the same event.
                    if (state != STATE_REFRESHING && isRecorded && state !=STATE_EXTRA_4)
                    {

                        // 可以松开刷新了
                        if (state == STATE_RELEASE_TO_REFRESH)
                        {
                            // setSelection(0) keeps the list pinned to its top while the header is
                            // pulled.
                            setSelection(0);

                            // 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
                            if (((tempY - startY) / 5 < headHeight) && (tempY - startY) > 0)
                            {
                                // The drag fell back below the threshold but is still downward:
                                // with headHeight 60, a 200 px drag gives 40, which is under 60.
                                state = STATE_PULL_TO_REFRESH;
                                changeHeaderByState();
                                Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
                            }
                            // 一下子推到顶了
                            else if ((tempY - startY) <= 0)
                            {
                                state = STATE_DONE;
                                changeHeaderByState();
                                Log.v(TAG, "由松开刷新状态转变到done状态");
                            }
                        }
                        // 还没有到达显示松开刷新的时候,DONE或者是PULL_To_REFRESH状态
                        if (state == STATE_PULL_TO_REFRESH)
                        {
                            setSelection(0);

                            // 下拉到可以进入RELEASE_TO_REFRESH的状态
                            if (((tempY - startY) / 5 >= headHeight))
                            {
                                // Threshold reached: with headHeight 60 the drag must be at least
                                // 300 px, since integer division of 300 by 5 gives 60.
                                state = STATE_RELEASE_TO_REFRESH;
                                isBack = true;
                                changeHeaderByState();
                                Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
                            }// 上推到顶了
                            else if (tempY - startY <= 0)
                            {
                                state = STATE_DONE;
                                changeHeaderByState();
                                Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
                            }
                        }

                        // done状态下
                        if (state == STATE_DONE)
                        {
                            // Any downward move from the closed state begins a pull.
                            if (tempY - startY > 0)
                            {
                                state = STATE_PULL_TO_REFRESH;
                                changeHeaderByState();
                            }
                        }

                        // 更新headView的paddingTop
                        if (state == STATE_PULL_TO_REFRESH)
                        {
                            // The header moves at a fifth of the finger's speed: headHeight 60 and
                            // a 150 px drag give -60 + 30 = -30, half the header showing.
                            headView.setPadding(0, -1 * headHeight + (tempY - startY) / 5, 0, 0);

                        }

                        // 更新headView的paddingTop
                        if (state == STATE_RELEASE_TO_REFRESH)
                        {
                            // Same formula past the threshold, so the padding turns positive and
                            // adds space above the header; a 400 px drag with headHeight 60 gives
                            // 20.
                            headView.setPadding(0, (tempY - startY) / 5 - headHeight, 0, 0);
                        }
                    }

                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Overloads rather than overrides ListView.setAdapter(ListAdapter), so it runs only when the
     * argument's static type is BaseAdapter; it stamps the update time before the list is filled.
     */
    public void setAdapter(BaseAdapter adapter)
    {
        lastUpdatedText.setText("" + dateFormat.format(new Date()));
        super.setAdapter(adapter);
    }

    /**
     * 定义 ListView 下啦刷新回调接口
     */
    public interface OnRefreshListener
    {
        public abstract void onRefresh();
    }

    /**
     * 定义 ListView 下啦刷新监听
     */
    public void setonRefreshListener(OnRefreshListener refreshListener)
    {
        // Setting a listener is what turns pull handling on.
        this.refreshListener = refreshListener;
        canRefresh = true;
    }
}
