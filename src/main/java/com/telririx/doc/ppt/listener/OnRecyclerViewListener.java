/*
 * Click callbacks for a list row and its more action, each passing a type and an untyped data
 * object.
 */
package com.telririx.doc.ppt.listener;

/**
 * 列表项点击回调
 * */
public interface OnRecyclerViewListener {

    void onItemClick(int type, Object obj);
    void onMoreClick(int type, Object obj);
}
