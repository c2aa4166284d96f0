/*
 * A GridLayoutManager whose smooth scrolls run at a tunable speed. smoothScrollToPosition builds a
 * LinearSmoothScroller that reads speedFactor for its milliseconds-per-pixel rate and borrows this
 * manager's scroll vector. updateSpeedFactor rescales that factor by the density of the context's
 * display.
 */
package com.valdaro.shop.app.pageMain.fastscrooll;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManger extends GridLayoutManager {

    private Context context;
    /**
     * Milliseconds per pixel before the division by density; at the 0.001 default and density 2,
     * the scroller moves at 0.0005 ms per pixel.
     */
    private float speedFactor = 0.001f;

    public ScrollSpeedLinearLayoutManger(Context context, int spanCount) {
        super(context, spanCount);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, final int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    protected float calculateSpeedPerPixel
                            (DisplayMetrics displayMetrics) {
                        return speedFactor / displayMetrics.density;
                    }

                    @Nullable
                    @Override
                    public PointF computeScrollVectorForPosition
                            (int targetPosition) {
                        // Delegating lets the scroller learn the direction to the target from this
                        // manager's own layout.
                        return ScrollSpeedLinearLayoutManger.this
                                .computeScrollVectorForPosition(targetPosition);
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public void updateSpeedFactor() {
        // Multiplying by density cancels the division in calculateSpeedPerPixel when the
        // scroller's metrics match the context's: at density 3 the factor becomes 0.003, and the
        // rate is 0.003 / 3 = 0.001 ms per pixel.
        speedFactor = 0.001f * context.getResources().getDisplayMetrics().density;
    }

}
