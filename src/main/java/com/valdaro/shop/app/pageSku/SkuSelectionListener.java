/*
 * Implementers must provide both methods; each receives one string per spec.
 */
package com.valdaro.shop.app.pageSku;

//规格选择变化的回调，参数为每个规格当前选中的值（未选为空串）
public interface SkuSelectionListener {
    void onSkuChanged(String[] selectedSpecs);

    void onSkuSelected(String[] selectedSpecs);
}
