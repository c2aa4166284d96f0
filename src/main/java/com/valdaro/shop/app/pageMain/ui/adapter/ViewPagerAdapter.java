/*
 * Supplies the main pager with five tab fragments, all created once in the constructor; list order
 * is page order: home, category, cart, order, then "my". Each position keeps the same fragment
 * instance for the adapter's lifetime.
 */
package com.valdaro.shop.app.pageMain.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valdaro.shop.app.pageMain.ui.fragment.NavCarFragment;
import com.valdaro.shop.app.pageMain.ui.fragment.NavCategoryFragment;
import com.valdaro.shop.app.pageMain.ui.fragment.NavHomeFragment;
import com.valdaro.shop.app.pageMain.ui.fragment.NavMyFragment;
import com.valdaro.shop.app.pageMain.ui.fragment.NavOrdertFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

  private List<Fragment> fragments;

  public ViewPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
    fragments = new ArrayList<>();

    fragments.clear();
    fragments.add(NavHomeFragment.newInstance());
    fragments.add(NavCategoryFragment.newInstance());
    fragments.add(NavCarFragment.newInstance());
    fragments.add(NavOrdertFragment.newInstance());
    fragments.add(NavMyFragment.newInstance());

  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    // Returns the prebuilt instance; FragmentPagerAdapter calls this only when it holds no
    // fragment for the position.
    return fragments.get(position);
  }
}
