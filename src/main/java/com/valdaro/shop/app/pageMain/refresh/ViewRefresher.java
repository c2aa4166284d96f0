/*
 * One no-argument callback; implementers choose what refresh redraws.
 */
package com.valdaro.shop.app.pageMain.refresh;

public interface ViewRefresher {
    void refresh();
}
