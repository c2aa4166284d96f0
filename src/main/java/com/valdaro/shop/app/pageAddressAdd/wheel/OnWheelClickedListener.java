/*
 * Receives the index of a tapped wheel row; blank rows never report.
 */
package com.valdaro.shop.app.pageAddressAdd.wheel;

/**
 * 点击滚轮上的某一项时回调
 */
public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
