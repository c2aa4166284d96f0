/*
 * Adapts ZXing's result-point callback to the viewfinder: each candidate point the decoder reports
 * is passed straight to ViewfinderView.addPossibleResultPoint, which queues it for the next draw.
 */
package com.valdaro.shop.app.moduleZxingScanCode.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ResultPointForwarder implements ResultPointCallback {

  private final ViewfinderView viewfinder;

  public ResultPointForwarder(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;
  }
  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinder.addPossibleResultPoint(point);
  }

}
