// Stand-in for the BaseRecyclerViewAdapterHelper click listener: turns taps on a RecyclerView's rows into item callbacks.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClick((BaseQuickAdapter) recyclerView.getAdapter(), child, position);
                    }
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        onItemLongClick((BaseQuickAdapter) recyclerView.getAdapter(), child, position);
                    }
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        // The touch stays with the list and its rows (scrolling, row clicks).
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * A row was tapped.
     */
    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * A row was long-pressed.
     */
    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * A child view of a row was tapped (no child views are registered here, so this is not called).
     */
    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * A child view of a row was long-pressed (no child views are registered here, so this is not called).
     */
    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
}
