/*
 * Plain bean for one screen row, holding its int type code, a title and a list of products that
 * stays null until set.
 */
package com.telririx.doc.ppt.data;

import com.telririx.bklib.bean.ProductBean;
import java.util.List;

/**
 * One row of the new-document screen; load marks a row whose view is already built.
 */
public class NewDocData {

    private int type;
    private String title;
    private List<ProductBean> data;
    /**
     * Starts false, so a new row reads as not yet built until something calls setLoad(true).
     */
    private boolean load;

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

    public List<ProductBean> getData() {
        return data;
    }

    public void setData(List<ProductBean> data) {
        this.data = data;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }
}
