/*
 * Holds a list row's inflated view and caches its children for reuse. get either inflates a new
 * row or returns the holder already stored in a recycled row's tag. findView looks each child up
 * once per holder and returns the cached view afterwards.
 */
package com.prinovia.huala.adapter3;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of ItemListAdapter: inflates the row once, keeps itself in the row's tag and
 * caches the child views it has looked up.
 */
public class ViewHolder {

    /**
     * Maps view id to child view; it is filled lazily by findView and lives as long as its row.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what lets get recover this holder from a recycled row, so nothing else may
        // overwrite it.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // The cast assumes every convertView came from this class. A row inflated elsewhere, or
        // carrying another tag, throws ClassCastException here.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // An id that is not in the layout stores null, so the next call finds null and
            // searches again.
            views.put(viewId, view);
        }
        return view;
    }
}
