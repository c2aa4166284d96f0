/*
 * Builds the product detail area. onCreateView inflates the layout, initViews looks up the tab
 * views, cursor and content frame, and setupFragments then places the web detail fragment in that
 * frame through the child fragment manager. The host activity is stored in onAttach, and initViews
 * depends on rootView having been set first.
 */
package com.valdaro.shop.app.pageDetail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.pageDetail.MainActivity_detail;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailFragment extends Fragment {
	private FrameLayout contentContainer ;
	private LinearLayout detailTab ;
	private LinearLayout configTab ;
	private List<TextView> tabLabels ;
	private View rootView;
	private TextView detailLabel ;
	private TextView configLabel ;
	private View tabCursor ;
	private MainActivity_detail activity;
	private Fragment currentFragment;
	private GoodsConfigFragment configFragment;
	private GoodsDetailWebFragment webFragment ;
	private FragmentManager fragmentManager;

	/**
	 * This must run after rootView is inflated, because every lookup reads from it.
	 */
	private void initViews() {
		detailTab = (LinearLayout) rootView.findViewById(R.id.ll_goods_detail);
		configTab = (LinearLayout) rootView.findViewById(R.id.ll_goods_config);
		detailLabel = (TextView) rootView.findViewById(R.id.tv_goods_detail);
		configLabel = (TextView) rootView.findViewById(R.id.tv_goods_config);
		contentContainer = (FrameLayout) rootView.findViewById(R.id.fl_content) ;
		tabCursor = rootView.findViewById(R.id.v_tab_cursor) ;
		tabLabels = new ArrayList<>();
		tabLabels.add(detailLabel);

		setupFragments();

	}

	/**
	 * Using replace swaps out any fragment already in the frame, so a rebuilt view never stacks
	 * two detail pages. commitAllowingStateLoss lets the commit go ahead even after state is
	 * saved, at the cost of this change not being restored.
	 */
	public void setupFragments(){
		configFragment = new GoodsConfigFragment();
		webFragment = new GoodsDetailWebFragment() ;
		currentFragment = webFragment ;
		// The child manager keeps the nested fragments inside this fragment's own lifecycle.
		fragmentManager = getChildFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.fl_content,currentFragment).commitAllowingStateLoss();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws if the host is not MainActivity_detail.
		activity = (MainActivity_detail) context;
	}

	@Nullable
	@Override		
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_goods_detail, null);


		initViews();
		return rootView;
	}
}
