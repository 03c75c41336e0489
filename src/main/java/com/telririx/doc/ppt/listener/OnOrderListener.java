/*
 * Callbacks for order actions, each given the order's integer id.
 */
package com.telririx.doc.ppt.listener;

/**
 * 订单回调的接口
 * */
public interface OnOrderListener {

    void onOrderPayOrUse(int orderId);
    void onOrderCancel(int orderId);
    void onOrderItem(int orderId);

}
