/*
 * Shows saved items in three tabs, for products, albums and courses, each a MyCollectFragment in a
 * ViewPager. initDatas fills the tab and fragment lists, passes them to MyCollectPagerAdapter and
 * ties the TabLayout to the pager.
 */
package com.telririx.doc.ppt.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telririx.bklib.bean.TabBean;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.MyCollectPagerAdapter;
import com.telririx.doc.ppt.fragment.MyCollectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The class My collect activity.
 * 我的收藏.
 */
public class MyCollectActivity extends BaseTopTitleActivity {

    private TabLayout tabIndicator;
    private ViewPager viewPager;
    private MyCollectPagerAdapter myCollectPagerAdapter;
    private List<Fragment> listFragments;
    private List<TabBean> listTabs;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_collect);
    }

    @Override
    public void initViews() {
        super.initViews();
        tabIndicator = findViewById(R.id.tabIndicator);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void initDatas() {
        setLoginUser();
        setTitle(getString(R.string.my_collect));
        listFragments = new ArrayList<>();
        listTabs = new ArrayList<>();
        // The lists are filled before the adapter is built around them.
        setTabData();
        myCollectPagerAdapter = new MyCollectPagerAdapter(getSupportFragmentManager(), listFragments, listTabs);
        viewPager.setAdapter(myCollectPagerAdapter);
        // The tabs are made from the adapter's pages, so this call follows setAdapter.
        tabIndicator.setupWithViewPager(viewPager);
    }

    private void setTabData() {
        TabBean tabBean = new TabBean();
        tabBean.setName("商品");
        // Tab types 2, 3 and 4 are given in order to products, albums and courses.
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
        // Adds one fragment per tab in tab order, so the two lists stay index-aligned; no
        // arguments are set on the fragments here.
        int size = listTabs.size();
        for (int i = 0; i < size; i++) {
            listFragments.add(new MyCollectFragment());
        }
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void onClick(View v) {

    }

}
