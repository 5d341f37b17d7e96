/*
 * Binds a list of address strings to rows that each show the text plus tappable default, delete
 * and edit labels. getView inflates a row once and caches its views in a ViewHolder. On every bind
 * it sets the text and replaces the three click listeners, so each listener reports the row's
 * current position. Clicks go to the AddressActionListener given to setListener. When no listener
 * is set, a tap does nothing beyond the default label's own visual toggle.
 */
package com.prinovia.huala.adapter.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinovia.huala.R;

import java.util.List;

public class AddressAdapter extends BaseAdapter{
    /**
     * Read by getCount, getItemAt and getView; the caller's list is stored by reference, so its
     * edits show after notifyDataSetChanged.
     */
    private List<String> items;
    private Context context;
    AddressActionListener listener;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public AddressAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }
    
    /**
     * Private, so instances come only from the constructor that supplies the list and the context.
     */
    private AddressAdapter(){}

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null) {
            convertView=LayoutInflater.from(context).inflate(
            		R.layout.address_item, parent,false);
            holder=new ViewHolder();
            holder.userInfo=(TextView) convertView.findViewById(R.id.tv_userInfo);
            holder.defaultLabel=(TextView) convertView.findViewById(R.id.tv_isDefault);
            holder.deleteButton=(TextView) convertView.findViewById(R.id.tv_delete);
            holder.editButton=(TextView) convertView.findViewById(R.id.tv_edit);
            convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }
       // The listeners below are set again on every bind, so a recycled row never reports the
       // position it showed before.
       String text=items.get(position);
       holder.userInfo.setText(text);
       // A final copy lets the anonymous listeners reach the holder, since holder itself is
       // reassigned above.
       final ViewHolder row=holder;
       holder.defaultLabel.setOnClickListener(new View.OnClickListener() {
		  
		@Override
		public void onClick(View v) {
		// Flips the label's own selected state and reports the new value; no field in the adapter
		// records which row is the default.
		boolean isSelected=!(row.defaultLabel.isSelected());
			row.defaultLabel.setSelected(isSelected);
			if (listener!=null) {
				listener.onDefaultChanged(position,isSelected);
			}
		}
	});
       holder.deleteButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (listener!=null) {
				listener.onDelete(position);
			}
		}
	});
       holder.editButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (listener!=null) {
				listener.onEdit(position);
			}
		}
	});
     
        return convertView;
    }
    
    /**
     * Each callback receives the adapter position of the tapped row, which indexes items.
     */
    public interface AddressActionListener{
        void onDefaultChanged(int position, boolean isDefault);
        void onDelete(int position);
        void onEdit(int position);
    }

    public void setListener(AddressActionListener listener) {
        this.listener = listener;
    }

    static class ViewHolder{
    	TextView userInfo;
    	TextView defaultLabel;
    	TextView deleteButton;
    	TextView editButton;
        
    }

}
