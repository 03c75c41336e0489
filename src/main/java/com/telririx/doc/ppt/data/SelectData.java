/*
 * Plain bean that groups the three lists the page needs into one object, so a single result can
 * fill banner, menus and rows together.
 */
package com.telririx.doc.ppt.data;

import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.bean.MenuBean;
import java.util.List;

/**
 * Everything the selected-content page shows: banner, menus and the list rows.
 */
public class SelectData {

    private List<BannerItemBean> bannerItem;
    private List<MenuBean> menus;
    /**
     * Each list stays null until its setter is called, so readers should allow for null as well as
     * empty.
     */
    private List<SelectItemData> listItems;

    public List<BannerItemBean> getBannerItem() {
        return bannerItem;
    }

    public void setBannerItem(List<BannerItemBean> bannerItem) {
        this.bannerItem = bannerItem;
    }

    public List<MenuBean> getMenus() {
        return menus;
    }

    public void setMenus(List<MenuBean> menus) {
        this.menus = menus;
    }

    public List<SelectItemData> getListItems() {
        return listItems;
    }

    public void setListItems(List<SelectItemData> listItems) {
        this.listItems = listItems;
    }
}
