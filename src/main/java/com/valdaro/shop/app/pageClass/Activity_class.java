/*
 * Two-column category screen with a left RecyclerView of first-level entries and a right one whose
 * data is kept in beanList. Tapping a left item records it as selected in leftAdapter, empties
 * beanList and asks both adapters to redraw. A test button opens another instance of this same
 * screen.
 */
package com.valdaro.shop.app.pageClass;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.gson.Gson;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.MidClassBean;
import com.valdaro.shop.app.customBean.ClassTreeBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageClass.adapter.Adapterone;
import com.valdaro.shop.app.pageClass.adapter.Adaptertwo;

import java.util.ArrayList;
import java.util.List;

public class Activity_class extends AppCompatActivity{
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private Adapterone leftAdapter;
    private Adaptertwo rightAdapter;
    /**
     * Starts empty in onCreate, and left-item clicks clear it.
     */
    private List<MidClassBean> beanList; //右侧的数据

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        leftRecyclerView= findViewById(R.id.main_left_rv2);
        rightRecyclerView= findViewById(R.id.main_right_rv2);
        beanList=new ArrayList<>();
        leftAdapter=new Adapterone(new Gson().fromJson(AppConfig.cachedClassJson, ClassTreeBean.class).mobileclass);
        rightAdapter=new Adaptertwo(beanList);
        leftRecyclerView.setAdapter(leftAdapter);
        rightRecyclerView.setAdapter(rightAdapter);
        // LinearLayoutManager given only a context lays items out vertically, one per row.
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btntest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap pushes a further Activity_class on top of the current one, so repeated
                // taps stack instances that back closes one at a time.
                startActivity(new Intent().setClass(Activity_class.this,Activity_class.class));
            }
        });
        leftRecyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                beanList.clear();//每点击一次一级菜单之前，需要清空一下所有数据
                // The selection is stored before notifyDataSetChanged, so the redraw that follows
                // binds rows against the new position.
                leftAdapter.setSelectedPosition(position);
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
            }
            // Only onItemClick has a body; the other three are left empty, so those callbacks do nothing.
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

}
