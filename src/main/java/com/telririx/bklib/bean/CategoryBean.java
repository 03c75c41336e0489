/*
 * Named category group that holds its sub-entries as CategoryItemBean items. The group and each
 * item carry their own int id, so item ids are not derived from the group id.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class CategoryBean {
    private int id;
    private String name;
    private List<CategoryItemBean> items;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CategoryItemBean> getItems() {
        return items;
    }

    public void setItems(List<CategoryItemBean> items) {
        this.items = items;
    }
}
