/*
 * Shows key/value spec rows, one per GoodsConfigBean in the list passed to the constructor. The
 * adapter keeps that list reference and reads it on each call, and uses a view holder stored in
 * each row's tag so reused rows skip the view lookups.
 */
package com.valdaro.shop.app.pageDetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.GoodsConfigBean;

import java.util.List;

public class GoodsConfigAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<GoodsConfigBean> configs ;

	public GoodsConfigAdapter(Context context, List<GoodsConfigBean> configs) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.configs = configs ;
	}

	@Override
	public int getCount() {
		return configs.size() ;
	}

	@Override
	public Object getItem(int position) {
		return configs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConfigViewHolder holder = null ;
		// On a fresh row, the holder is built once and attached as the tag. On a reused row, the
		// same holder is read back from the tag, which works because every row reaching here was
		// tagged in this branch.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.config_listview_item, null);
			holder = new ConfigViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ConfigViewHolder) convertView.getTag();
		}
		GoodsConfigBean config = configs.get(position) ;
		holder.key.setText(config.getKeyProp());
		holder.value.setText(config.getValue());
		return convertView;
	}
	
	/**
	 * Holds the key and value text views found when its row was first inflated.
	 */
	class ConfigViewHolder{
		TextView key ;
		TextView value ;
		
		ConfigViewHolder(View convertView){
			key = (TextView) convertView.findViewById(R.id.tv_config_key) ;
			value = (TextView) convertView.findViewById(R.id.tv_config_value) ;
		}
	}
	
}
