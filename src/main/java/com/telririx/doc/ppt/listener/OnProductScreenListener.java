/*
 * Callbacks that return a chosen screening type and value, or a minimum and maximum price.
 */
package com.telririx.doc.ppt.listener;

/**
 * 商品筛选界面回调的接口
 * */
public interface OnProductScreenListener {

	void onProductScreen(int type, String typeValue);
	void onProductPrice(int minPrice, int maxPrice);

}
