/*
 * Renders category rows, each with a title and a nested grid of ShareItem products. groups and
 * titles are parallel lists indexed by row position. Every bind builds a fresh ProductGridAdapter
 * over that row's items and rewires the grid's item click. A tap therefore reaches the
 * ChildClickListener as a pair of row index and cell index.
 */
package com.prinovia.huala.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinovia.huala.R;
import com.prinovia.huala.adapter.share.ShareItem;
import com.prinovia.huala.callback.ChildClickListener;
import com.prinovia.huala.views.MyGridView;

import java.util.List;

/**
 * 一级分类的listView adapter
 * **/
public class CategoryListAdapter extends BaseAdapter {
	private Context context;
	//组数据
	private List<List<ShareItem>> groups;
	/**
	 * Kept in the same order as groups. getCount uses the size of groups, so titles needs at least
	 * that many entries or titles.get throws.
	 */
	private List<String> titles;
	private ChildClickListener listener;


	@Override
	public Object getItem(int position) {
		// Returns the whole product list of one row, not a single product.
		return getGroup(position);
	}

	public CategoryListAdapter(Context context, List<List<ShareItem>> groups,
			List<String> titles) {
		this.groups = groups;
		this.titles = titles;
		this.context = context;
	}
	
	/**
	 * Private, so the lists and the context always come from the public constructor.
	 */
	private CategoryListAdapter(){}

	@Override
	public int getCount() {
		return groups.size();
	}

	public List<ShareItem> getGroup(int position) {
		return groups.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fl_lv_item, parent,false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.grid = (MyGridView) convertView.findViewById(R.id.gv_flitem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		List<ShareItem> items = groups.get(position);
		// A new adapter per bind keeps a recycled grid from showing the previous row's products.
		ProductGridAdapter adapter = new ProductGridAdapter(items, context);
		holder.grid.setAdapter(adapter);
		holder.title.setText(titles.get(position));
		// Rebound on every bind so the click reports this row's group index (position) and the
		// cell index (cellPosition).
		holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> gridView, View itemView, int cellPosition,
					long id) {
				if (listener != null) {
					listener.onChildClick(position, cellPosition);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Optional; without it, grid taps are ignored.
	 */
	public void setListener(ChildClickListener listener) {
		this.listener = listener;
	}

	static class ViewHolder {
		TextView title;
		MyGridView grid;
	}

}
