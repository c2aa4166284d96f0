/*
 * Supplies a TagFlowLayout with one inflated TextView per LeafClassBean, labelled with the bean's
 * name. The list passed in is handed straight to the TagAdapter base, which provides the item for
 * each position.
 */
package com.valdaro.shop.app.pageClass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.LeafClassBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * Builds one TextView tag per LeafClassBean for a TagFlowLayout.
 */
public class MedicalTagAdapter extends TagAdapter {


    private LayoutInflater inflater;

    public MedicalTagAdapter(Context context, List<LeafClassBean> datas) {
        super(datas);
        // The inflater is created once from the context and reused for every tag view.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        return createTagView(parent, position, (LeafClassBean) o);
    }

    public View createTagView(FlowLayout parent, int position, LeafClassBean bean) {
        TextView view = (TextView)
                inflater.inflate(R.layout.class_item_medical_tv, parent, false);
        view.setText(bean.getName());
        return view;
    }
}
