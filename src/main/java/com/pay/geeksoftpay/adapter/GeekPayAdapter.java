package com.pay.geeksoftpay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pay.geeksoftpay.R;

import java.util.ArrayList;

/**
 * 支付方式网格: each cell shows a channel's logo and its tick (drawable ids).
 */
public class GeekPayAdapter extends BaseAdapter {

	private final Activity activity;
	private ArrayList selectIcons;
	private ArrayList payIcons;

	public GeekPayAdapter(Activity activity, ArrayList selectIcons, ArrayList payIcons) {
		this.activity = activity;
		this.selectIcons = selectIcons;
		this.payIcons = payIcons;
	}

	/** 刷新选中状态 */
	public void setOnchangeData(ArrayList selectIcons, ArrayList payIcons) {
		this.selectIcons = selectIcons;
		this.payIcons = payIcons;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return payIcons.size();
	}

	@Override
	public Object getItem(int position) {
		return payIcons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.geekpay_item, null);
		}
		((ImageView) convertView.findViewById(R.id.geekpay_item_logo))
				.setImageResource((Integer) payIcons.get(position));
		((ImageView) convertView.findViewById(R.id.geekpay_item_select))
				.setImageResource((Integer) selectIcons.get(position));
		return convertView;
	}
}
