/*
 * BaseAdapter that shows each string of a list in a simple_list row, reusing recycled rows through
 * a holder kept in the view's tag.
 */
package com.prinovia.huala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinovia.huala.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the String at that position.
        return getItemText(i);
    }

    public String getItemText(int i){
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * With the no-argument constructor private, outside code must pass the list and context.
     */
    private StringListAdapter(){
    }
    public StringListAdapter(List<String> items,Context context){
        this.items = items;
        this.context = context;
    }
    static class TextHolder {
        TextView text;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextHolder holder;
        // A new row is inflated and its TextView cached in the tag; a recycled row gets its holder
        // back from the tag instead of looking the view up again.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.simple_list,viewGroup,false);
            holder = new TextHolder();
            holder.text = (TextView)view.findViewById(R.id.tv);
            view.setTag(holder);
        }else{
            holder = (TextHolder)view.getTag();
        }
        holder.text.setText(items.get(i));
        return view;
    }
}
