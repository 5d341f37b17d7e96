/*
 * Builds the whole popup in the constructor: a ListView backed by an ArrayAdapter over the given
 * items, shown full width and only as tall as its rows.
 */
package com.prinovia.huala.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A dropdown list of items (each shown by its toString()). A tap on an item goes to the given
 * OnItemClickListener; a tap outside dismisses the popup.
 */
public class DropdownPopup<T> extends PopupWindow {

    public DropdownPopup(Context context, List<T> items, AdapterView.OnItemClickListener listener) {
        super(context);
        ListView listView = new ListView(context);
        // ArrayAdapter with simple_list_item_1 binds each item's toString() into a single-line
        // text row.
        listView.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Being focusable lets the popup take key input, so Back dismisses it before the screen
        // beneath sees the key.
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
