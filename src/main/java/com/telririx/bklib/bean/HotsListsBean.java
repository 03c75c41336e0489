/*
 * Holds a response with a two-level data field. The outer data is a DataBean, and that DataBean's
 * own data is the GoodsBean list, so the items are reached as getData().getData().
 */
package com.telririx.bklib.bean;

import java.util.List;

public class HotsListsBean {
    private int stateCode;
    private String msg;
    private DataBean data;

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int count kept next to the list. It reads 0 when unset, and nothing here checks it
         * against the list's size.
         */
        private int num;
        private List<GoodsBean> data;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<GoodsBean> getData() {
            return data;
        }

        public void setData(List<GoodsBean> data) {
            this.data = data;
        }
    }
}
