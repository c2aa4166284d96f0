package com.valdaro.shop.app.moduleZxingScanCode.view;

import com.a.b.o;
import com.a.b.p;

/**
 * Passes each point it receives on to the viewfinder so it is drawn on the next frame.
 */
public final class ResultPointForwarder implements p {

  private final ViewfinderView viewfinder;

  public ResultPointForwarder(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;
  }
  @Override
  public void a(o point) {
    // Only adds to the set; the viewfinder's own redraw loop displays it.
    viewfinder.addPossibleResultPoint(point);
  }

}
