/*
 * Plain bean for one list row. type is the int the list uses to tell rows apart; title and goods
 * hold what that kind of row shows and stay null unless set.
 */
package com.telririx.doc.ppt.data;

import com.telririx.bklib.bean.GoodsBean;

/**
 * One row of the goods details list.
 */
public class GoodsDetailsData {

    private int type;
    private String title;
    private GoodsBean goods;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }
}
