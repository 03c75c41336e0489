/*
 * Shows browse history in three tabs, for products, albums and courses, each backed by its own
 * MyBorwseFragment in a ViewPager. initDatas builds the tab and fragment lists, hands both to
 * MyBrowsePagerAdapter and links the TabLayout to the pager.
 */
package com.telririx.doc.ppt.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telririx.bklib.bean.TabBean;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.MyBrowsePagerAdapter;
import com.telririx.doc.ppt.fragment.MyBorwseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The class My browse activity.
 * 浏览历史.
 */
public class MyBrowseActivity extends BaseTopTitleActivity {

    private TabLayout tabIndicator;
    private ViewPager viewPager;
    private MyBrowsePagerAdapter myBrowsePagerAdapter;
    private List<Fragment> listFragments;
    private List<TabBean> listTabs;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_browse);
    }

    @Override
    public void initViews() {
        super.initViews();
        tabIndicator = findViewById(R.id.tabIndicator);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.my_browse));
        setLoginUser();
        listFragments = new ArrayList<>();
        listTabs = new ArrayList<>();
        // Both lists are filled before the adapter is made, since the adapter takes them here.
        setTabData();
        myBrowsePagerAdapter = new MyBrowsePagerAdapter(getSupportFragmentManager(), listFragments, listTabs);
        viewPager.setAdapter(myBrowsePagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages, so it must come after
        // setAdapter.
        tabIndicator.setupWithViewPager(viewPager);
    }

    private void setTabData() {
        TabBean tabBean = new TabBean();
        tabBean.setName("商品");
        // Types 2, 3 and 4 go to the products, albums and courses tabs, in that order.
        tabBean.setType(2);
        listTabs.add(tabBean);
        tabBean = new TabBean();
        tabBean.setName("专辑");
        tabBean.setType(3);
        listTabs.add(tabBean);
        tabBean = new TabBean();
        tabBean.setName("课程");
        tabBean.setType(4);
        listTabs.add(tabBean);
        // Adds one fragment per tab in the same order, so tab i and fragment i form one page; the
        // fragments get no arguments here.
        int size = listTabs.size();
        for (int i = 0; i < size; i++) {
            listFragments.add(new MyBorwseFragment());
        }
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setDatas() {

    }
}
