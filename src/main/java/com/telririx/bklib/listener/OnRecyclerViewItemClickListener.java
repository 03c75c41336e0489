/*
 * Two click callbacks for list items, each given the clicked view and its position.
 */
package com.telririx.bklib.listener;

import android.view.View;

/**
 * Click callbacks of a list item; position is the item's adapter position.
 */
public interface OnRecyclerViewItemClickListener {

    void OnItemClick(View view, int position);

    void OnItemLongClick(View view, int position);
}
