/*
 * Renders each MidClassBean as a titled row whose children appear as tags in a TagFlowLayout, and
 * each bind builds a fresh MedicalTagAdapter over that row's child list. Tapping a tag stores the
 * leaf's name in AppConfig.goodsListTitle. It then sends a GET for that leaf's goods through
 * ActivityLauncher.apiClient, passing two request codes and an accept version.
 */
package com.valdaro.shop.app.pageClass.adapter;

import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.LeafClassBean;
import com.valdaro.shop.app.customBean.MidClassBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * Right-hand list adapter; each MidClassBean row shows a title plus a flow layout of its LeafClassBean
 * children as tags.
 */
public class Adaptertwo extends BaseQuickAdapter{


    public Adaptertwo(List<MidClassBean> list) {
        super(R.layout.class_item_main_right, list);
    }

    protected void convertItem(BaseViewHolder baseViewHolder, MidClassBean midClass) {
        baseViewHolder.setText(R.id.item_main_right_title,midClass.getName());

        //流程布局
        TagFlowLayout taglayout = (TagFlowLayout) baseViewHolder.getView(R.id.item_main_right_taglayout);
        //数据源
        final List<LeafClassBean> childClasses = midClass.getChildClasses();
        //流程布局适配器
        final MedicalTagAdapter tagAdapter = new MedicalTagAdapter(this.mContext, childClasses);
        //设置流程布局适配器
        taglayout.setAdapter(tagAdapter);

        taglayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
                // i is the tag's position in the tag adapter, which was built from this same
                // childClasses list, so it indexes the list directly.
                LeafClassBean leafClass = childClasses.get(i);

                for (LeafClassBean bean2 : childClasses) {
                }
                tagAdapter.notifyDataChanged();
                Log.d("","flowlayout \u70b9\u51fb\u4e86\n" + leafClass.getName() +"\nid "+"  "+leafClass.getId());
                // goodsListTitle is a shared static, so it holds the name of whichever tag was
                // tapped last, across all rows.
                AppConfig.goodsListTitle = leafClass.getName();
                ActivityLauncher.apiClient.sendGetWithStatus(AppConfig.buildClassGoodsUrl(leafClass.getId()),AppConfig.requestCode108,AppConfig.requestCode109,AppConfig.acceptVersion1);
                return false;
            }
        });

        baseViewHolder.getView(R.id.pageClassItemRight_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    //适配器回调，转交给convertItem
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        convertItem(baseViewHolder, (MidClassBean) item);
    }
}
