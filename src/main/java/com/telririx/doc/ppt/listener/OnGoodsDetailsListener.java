/*
 * Callback contract through which a goods-detail screen reports album taps, goods taps, video bar
 * state and the VIP action.
 */
package com.telririx.doc.ppt.listener;

import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.bean.GoodsBean;

public interface OnGoodsDetailsListener {
    void onOpenVip();

    void onAlbumItem(BannerItemBean beanB);

    void onVideoBar(int state);

    void onGoodsItem(GoodsBean goodsBean);
}
