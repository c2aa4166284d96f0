/*
 * Binds TopClassBean entries to the rows of a BaseQuickAdapter, showing each name and colouring
 * the row whose adapter position matches the stored selection. setSelectedPosition only stores the
 * index and does not notify the adapter, so visible rows keep their old colour until they are
 * bound again.
 */
package com.valdaro.shop.app.pageClass.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.TopClassBean;

import java.util.List;

/**
 * Left-hand list adapter; each row shows a TopClassBean name and is highlighted when its position
 * equals selectedPosition.
 */
public class Adapterone extends BaseQuickAdapter {

    //记录当前选中的位置
    private int selectedPosition = 0;

    public Adapterone(List<TopClassBean> list) {
        super(R.layout.class_item_main_left, list);
    }

    protected void convertItem(BaseViewHolder baseViewHolder, TopClassBean topClass) {
        // selectedPosition starts at 0, so the first row is highlighted before any call to
        // setSelectedPosition. The row is compared by its current adapter position, not by its
        // bean.
        if (selectedPosition == baseViewHolder.getAdapterPosition()){
            // Only the matching row gets the highlight colour. Every other row is reset explicitly
            // below, because recycled holders would otherwise keep a highlight from an earlier
            // bind.
            baseViewHolder.setTextColor(R.id.item_main_left_type,Color.parseColor("#ec0f38"));
        }else{
            baseViewHolder.setTextColor(R.id.item_main_left_type,Color.parseColor("#333333"));
        }
        baseViewHolder.setText(R.id.item_main_left_type,topClass.getName());
    }

    //适配器回调，转交给convertItem
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        convertItem(baseViewHolder, (TopClassBean) item);
    }

    /**
     * 设置选中的position
     *
     * @param position 选中的位置
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
