/*
 * Click callbacks from product details views, passing a video bar type or the selected album or
 * product bean.
 */
package com.telririx.doc.ppt.listener;

import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.bean.ProductBean;

/**
 * 商品详情回调的接口
 * */
public interface OnProductDetailsListener {

	//View点击事件
	void onOpenVip();
	void onVideoBar(int type);
	void onAlbumItem(BannerItemBean album);
	void onProductItem(ProductBean product);

}
