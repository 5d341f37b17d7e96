/*
 * Receives a tap on a child item, given by its group and child index.
 */
package com.prinovia.huala.callback;

public interface ChildClickListener {
    void onChildClick(int groupPosition, int childPosition);
}
