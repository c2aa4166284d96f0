/*
 * Category tab showing a two-pane class tree parsed from AppConfig.cachedClassJson: top-level
 * classes on the left, the children of the selected one on the right. Tapping a left item refills
 * the right pane through a list shared with its adapter. A test button opens Activity_class.
 */
package com.valdaro.shop.app.pageMain.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.TopClassBean;
import com.valdaro.shop.app.customBean.MidClassBean;
import com.valdaro.shop.app.customBean.ClassTreeBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageClass.Activity_class;
import com.valdaro.shop.app.pageClass.adapter.Adapterone;
import com.valdaro.shop.app.pageClass.adapter.Adaptertwo;

import java.util.ArrayList;
import java.util.List;

public class NavCategoryFragment extends Fragment {
  private RecyclerView leftRecycler, rightRecycler;
  private Adapterone leftAdapter;
  private Adaptertwo rightAdapter;
  private Activity activity;
  /**
   * Passed to Adaptertwo by reference, so refilling this list and notifying updates the right
   * pane.
   */
  private List<MidClassBean> childClasses;
  public static NavCategoryFragment newInstance() {
    NavCategoryFragment fragment = new NavCategoryFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.activity_class, container, false);
    activity = this.getActivity();
    Gson gson = new Gson();
    // Expects cachedClassJson to be filled beforehand and to hold at least one top-level class,
    // since index 0 is read next.
    final ClassTreeBean classTree = gson.fromJson(AppConfig.cachedClassJson, ClassTreeBean.class);
    leftRecycler = (RecyclerView) rootView.findViewById(R.id.main_left_rv2);
    rightRecycler = (RecyclerView) rootView.findViewById(R.id.main_right_rv2);
    childClasses = new ArrayList<>();
    // The right pane starts with the first top class's children, matching the default left
    // selection.
    childClasses.addAll(classTree.mobileclass.get(0).childClasses);
    leftAdapter = new Adapterone(classTree.mobileclass);
    rightAdapter = new Adaptertwo(childClasses);
    leftRecycler.setAdapter(leftAdapter);
    rightRecycler.setAdapter(rightAdapter);
    leftRecycler.setLayoutManager(new LinearLayoutManager(activity));
    rightRecycler.setLayoutManager(new LinearLayoutManager(activity));

    rootView.findViewById(R.id.btntest).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, Activity_class.class);
        startActivity(intent);
      }
    });

    leftRecycler.addOnItemTouchListener(new SimpleClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TopClassBean one = classTree.mobileclass.get(position);

        // Clear then addAll keeps the same list object the right adapter holds; building a new
        // list would leave the adapter on the old data.
        childClasses.clear();
        childClasses.addAll(one.childClasses);

        // Marks the tapped row so the left adapter can highlight it, then both panes redraw.
        leftAdapter.setSelectedPosition(position);
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();

      }

      // Long presses and child-view clicks are ignored; only taps on left items act.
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
    return rootView;
  }
}
