/*
 * A vertical wheel picker that throws away and rebuilds all of its child rows from a
 * WheelTextAdapter each time its data, settings or current item change. Touch handling turns
 * vertical drags into whole-item steps and passes them to setCurrentItem. That method wraps or
 * rejects out-of-range indexes, tells the change listeners and rebuilds the rows. Each row is
 * wired to the click listeners with its own index.
 */
package com.valdaro.shop.app.pageAddressAdd.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.valdaro.shop.app.pageAddressAdd.wheel.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: 竖排显示当前项及其上下各 visibleItems/2 项, 当前项居中;
 * 上下拖动按项滚动, 点击某项回调 OnWheelClickedListener.
 */
public class WheelView extends LinearLayout {

    private WheelTextAdapter adapter;
    private boolean cyclic = false;
    /**
     * invalidateWheel shows 2 * (visibleItems / 2) + 1 rows, so an even count such as 4 still
     * shows 5 rows.
     */
    private int visibleItems = 5;
    private int currentItem = 0;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private float lastY;
    private boolean dragging;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
        invalidateWheel(true);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateWheel(false);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel(false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out of range, a non-cyclic wheel ignores the call, while a cyclic one wraps: with 10 items,
     * -1 becomes ((-1 % 10) + 10) % 10 = 9 and 12 becomes 2. The rows are always rebuilt, but
     * listeners fire only when the index really changes.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        int old = currentItem;
        currentItem = index;
        invalidateWheel(false);
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void setCurrentItem(int index, boolean animated, int duration) {
        setCurrentItem(index, animated);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * 重新生成各项视图; 数据变少时当前项退回到最后一项
     */
    public void invalidateWheel(boolean clearCaches) {
        removeAllViews();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // When the data has shrunk, the current item moves back to the last item without notifying
        // the change listeners.
        if (currentItem >= count) {
            currentItem = count - 1;
        }
        int half = visibleItems / 2;
        // With currentItem 0, visibleItems 5 and 10 items, i runs from -2 to 2; without cycling,
        // -2 and -1 become -1, which the adapter draws as blank rows, and with cycling they become
        // 8 and 9.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            int index = i;
            if (index < 0 || index >= count) {
                index = cyclic ? ((index % count) + count) % count : -1;
            }
            View item = adapter.getItem(index, this);
            // Blank rows get no click listener, so only real items reach the click listeners.
            if (index >= 0) {
                final int clicked = index;
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(WheelView.this, clicked);
                        }
                    }
                });
            }
            // Every row whose index equals the current item is opaque; with cycling and few items
            // there can be several, for example 2 items and 5 rows with current item 0 give
            // indexes 0, 1, 0, 1, 0, three of them opaque.
            item.setAlpha(index == currentItem ? 1f : 0.5f);
            addView(item);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        // Before layout the rows have no height, so 1 is returned; this keeps the divisions in
        // onTouchEvent from dividing by zero.
        return getChildCount() > 0 && getChildAt(0).getHeight() > 0 ? getChildAt(0).getHeight() : 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The gesture is taken from the rows only after the finger has moved at least one row
        // height from the down point, so short taps still reach the row click listeners.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            dragging = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getY() - lastY) >= getItemHeight()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 每拖过一项的高度滚动一项, 向上拖显示后面的项
            int steps = (int) ((lastY - event.getY()) / getItemHeight());
            // The cast truncates toward zero and lastY moves only by the steps taken, so the
            // remainder carries over: with row height 40, lastY 300 and y 210, steps = 90 / 40 = 2
            // and lastY becomes 220. On a non-cyclic wheel a step past either end is dropped
            // whole, not clamped.
            if (steps != 0) {
                lastY -= steps * getItemHeight();
                setCurrentItem(currentItem + steps, false);
            }
        }
        // Returning true keeps the move events coming after the down event.
        return true;
    }
}
