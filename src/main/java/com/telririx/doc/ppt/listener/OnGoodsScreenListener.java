/*
 * Callback that the filter popups use to report a chosen filter value or price range.
 */
package com.telririx.doc.ppt.listener;

public interface OnGoodsScreenListener {
    void onGoodsScreen(int screenTyp, String order);

    void onGoodsPrice(int minPrice, int maxPrice);
}
