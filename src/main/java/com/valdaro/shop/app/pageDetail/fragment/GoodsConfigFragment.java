/*
 * Displays a fixed two-row spec list, brand and model, through GoodsConfigAdapter. The rows are
 * literal values built in onCreateView, so each view creation makes the same list again, and it
 * uses the activity saved by onAttach.
 */
package com.valdaro.shop.app.pageDetail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.GoodsConfigBean;
import com.valdaro.shop.app.pageDetail.MainActivity_detail;
import com.valdaro.shop.app.pageDetail.adapter.GoodsConfigAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsConfigFragment extends Fragment {
	public MainActivity_detail activity;
	public ListView listView ;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast ties this fragment to MainActivity_detail and throws if it is hosted elsewhere.
		activity = (MainActivity_detail) context;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_item_config,null);
		listView = (ListView) view.findViewById(R.id.lv_config) ;
		listView.setFocusable(false);
		List<GoodsConfigBean> configs = new ArrayList<GoodsConfigBean>();
		configs.add(new GoodsConfigBean("品牌","Letv/乐视"));
		configs.add(new GoodsConfigBean("型号","LETV体感-超级枪王"));
		// The activity field is already set here, because onAttach runs before onCreateView.
		listView.setAdapter(new GoodsConfigAdapter(activity, configs));
		return view;
	}
}
