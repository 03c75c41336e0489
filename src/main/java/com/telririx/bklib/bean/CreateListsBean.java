/*
 * Envelope for a create-page response whose DataBean groups three sections: category entries plus
 * two ProductDataBean blocks named hot and select. Each section is a separate reference, so any
 * one of them can be null on its own.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class CreateListsBean {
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

    /**
     * Static nested, so it can be instantiated without an enclosing CreateListsBean.
     */
    public static class DataBean {
        /**
         * Reuses CategoryItemBean, so the colours here follow the same no-'#' format.
         */
        private List<CategoryItemBean> categoryItems;
        /**
         * hot and select share one type, and nothing here requires both to be set.
         */
        private ProductDataBean hot;
        private ProductDataBean select;

        public List<CategoryItemBean> getCategoryItems() {
            return categoryItems;
        }

        public void setCategoryItems(List<CategoryItemBean> categoryItems) {
            this.categoryItems = categoryItems;
        }

        public ProductDataBean getHot() {
            return hot;
        }

        public void setHot(ProductDataBean hot) {
            this.hot = hot;
        }

        public ProductDataBean getSelect() {
            return select;
        }

        public void setSelect(ProductDataBean select) {
            this.select = select;
        }
    }
}
