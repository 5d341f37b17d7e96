/*
 * Reports the position of the item that was selected.
 */
package com.prinovia.huala.callback;

public interface SelectionListener {
    void onSelected(int position);
}
