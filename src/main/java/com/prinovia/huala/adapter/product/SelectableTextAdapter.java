/*
 * Shows a list of strings in which the row at selectedPosition, if any, is drawn selected. getView
 * compares each row's position with that field. setSelectedPosition changes the field without
 * redrawing, so callers follow it with notifyDataSetChanged.
 */
package com.prinovia.huala.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovia.huala.R;

import java.util.List;

public class SelectableTextAdapter extends BaseAdapter {
	private List<String> items;
	private Context context;
	/**
	 * Starts at 0, so the first row is selected before any call; a value such as -1, or one past
	 * the last row, selects no row.
	 */
	private int selectedPosition=0;
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * Private, so instances always come from the constructor that supplies the list and the
	 * context.
	 */
	private SelectableTextAdapter(){}
	
	public SelectableTextAdapter(List<String> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public String getItemAt(int position) {
		return items.get(position);
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.textview, parent,false);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.tv);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String text = items.get(position);
		holder.text.setText(text);
		// Both branches are needed because a recycled view keeps the selected state of the row it
		// last showed.
		if (position==selectedPosition) {
			holder.text.setSelected(true);
		} else {
			holder.text.setSelected(false);
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView text;
		RelativeLayout container;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

}
