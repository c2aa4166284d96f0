/*
 * Binds and unbinds FooterHolder's footerLoading field for ButterKnife. The constructor looks up
 * the footer view in source as a FooterLoading, and unbind clears it again.
 */
package com.valdaro.shop.app.pageMain.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.pageMain.widget.FooterLoading;

public class HomeAdapter$FooterHolder_ViewBinding<T extends HomeAdapter.FooterHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeAdapter$FooterHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.footerLoading = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footerLoading'", FooterLoading.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.footerLoading = null;

    this.target = null;
  }
}
