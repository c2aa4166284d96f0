/*
 * Shows the product's evaluations from the static AppConfig.evaluationList in a ListView,
 * switching between an empty-state panel and the list panel. onAttach stores the host activity,
 * onCreateView builds the adapter with it, and onResume rebinds and refreshes so that list changes
 * made while the fragment was away appear.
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
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageDetail.MainActivity_detail;
import com.valdaro.shop.app.pageDetail.adapter.EvaluationAdapter;

public class GoodsCommentFragment extends Fragment {
    private Context context;
    private ListView listView;
    private EvaluationAdapter adapter;
    public MainActivity_detail activity;


    /**
     * With one or more evaluations, this hides the empty-state panel and shows the list; with
     * zero, it does the reverse.
     */
    private void updateVisibility(View view){
        if(AppConfig.evaluationList.size() >= 1) {
            view.findViewById(R.id.pageDetailComment_rl).setVisibility(View.GONE);
            view.findViewById(R.id.pageDetailComment_ll).setVisibility(View.VISIBLE);
        }
        else{
            view.findViewById(R.id.pageDetailComment_rl).setVisibility(View.VISIBLE);
            view.findViewById(R.id.pageDetailComment_ll).setVisibility(View.GONE);
        }
    }

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
        this.context = context;
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		activity = (MainActivity_detail) context;
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goods_comment,null);
        adapter = new EvaluationAdapter(activity);
        listView = (ListView) view.findViewById(R.id.pageDetail_lvComment);
        listView.setAdapter(adapter);
        // Visibility is set here and again on resume, with the list as it is then.
        updateVisibility(view);

		return view;
	}

    @Override
    public void onResume() {
        super.onResume();
        // Setting the adapter again before notifying makes the list rebuild its rows from the
        // current list contents.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // getView() returns the view made in onCreateView, which runs before onResume.
        updateVisibility(getView());
    }
}
