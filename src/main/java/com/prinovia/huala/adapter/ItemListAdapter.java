/*
 * Generic BaseAdapter base for list rows. getView gets a ViewHolder for the row's layoutId from
 * ViewHolder.get, hands it with the item and position to the subclass's bindHolder, and returns
 * the holder's convert view. Subclasses only implement bindHolder.
 */
package com.prinovia.huala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prinovia.huala.adapter3.ViewHolder;

import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected final int layoutId;

    public ItemListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutId = layoutId;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are the positions themselves, so an item's id changes when items before it are added
        // or removed.
        return i;
    }

    @Override
    public View getView(int i,  View convertView, ViewGroup viewGroup) {
        ViewHolder holder = obtainHolder(i, convertView, viewGroup);
        // The holder is bound before its view is returned, so every returned row shows the current
        // item even when it was recycled.
        bindHolder(holder, getItem(i), i);
        return holder.getConvertView();
    }

    private ViewHolder obtainHolder(int i, View convertView, ViewGroup viewGroup){
        return ViewHolder.get(context, convertView, viewGroup, layoutId, i);
    }

    public abstract void bindHolder(ViewHolder holder, T t, int i);
}
