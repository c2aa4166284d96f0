/*
 * Binds NavHomeFragment's refreshLayout and recyclerView fields from the inflated view and clears
 * them again on unbind. findRequiredViewAsType fails if a view with the given id is missing or has
 * another type.
 */
package com.valdaro.shop.app.pageMain.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.pageMain.widget.LoadMoreRecyclerView;

public class NavHomeFragment_ViewBinding<T extends NavHomeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public NavHomeFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", LoadMoreRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A binding can be cleared once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.recyclerView = null;

        this.target = null;
    }
}
