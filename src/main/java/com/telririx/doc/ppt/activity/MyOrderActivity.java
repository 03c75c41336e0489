/*
 * Shows the user's orders under four tabs, each backed by its own MyOrderFragment. initDatas fills
 * the tab and fragment lists through setTabData, then builds the pager adapter from both and binds
 * the TabLayout to the ViewPager. updateOrderLists forwards an id to every fragment on the UI
 * thread.
 */
package com.telririx.doc.ppt.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telririx.bklib.bean.TabBean;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.MyOrderPagerAdapter;
import com.telririx.doc.ppt.fragment.MyOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseTopTitleActivity {

    private TabLayout tabIndicator;
    private ViewPager viewPager;
    /**
     * Parallel to listTabs: the fragment at index i belongs to the tab at index i.
     */
    private List<Fragment> listFragments;
    private List<TabBean> listTabs;
    private MyOrderPagerAdapter myOrderPagerAdapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_order);
    }

    @Override
    public void initViews() {
        super.initViews();
        tabIndicator = findViewById(R.id.tabIndicator);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.my_order));
        setLoginUser();

        listFragments =new ArrayList<>();
        listTabs=new ArrayList<>();
        // Must run before the adapter is built, since the adapter receives both lists filled.
        setTabData();
        myOrderPagerAdapter=new MyOrderPagerAdapter(getSupportFragmentManager(),listFragments,listTabs);
        viewPager.setAdapter(myOrderPagerAdapter);
        // The TabLayout takes its tabs from the adapter's pages and follows page swipes.
        tabIndicator.setupWithViewPager(viewPager);
    }

    private void setTabData() {
        TabBean all=new TabBean();
        all.setName("全部订单");
        // -1 marks the tab that lists orders of every state; the other tabs use 0, 1 and 2.
        all.setType(-1);
        listTabs.add(all);

        TabBean payment=new TabBean();
        payment.setName("待支付");
        payment.setType(0);
        listTabs.add(payment);

        TabBean pay=new TabBean();
        pay.setName("已支付");
        pay.setType(1);
        listTabs.add(pay);

        TabBean cancel=new TabBean();
        cancel.setName("已取消");
        cancel.setType(2);
        listTabs.add(cancel);

        // One fragment is added per tab, so adding a TabBean above also adds a page.
        int nValue=listTabs.size();
        for (int i=0;i<nValue;i++){
            listFragments.add(new MyOrderFragment());
        }
    }

    @Override
    public void setDatas() {

    }

    /**
     * 刷新订单列表
     */
    public void updateOrderLists(final int id) {
        // Lets callers on any thread trigger the refresh; fragment calls always run on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An exception from any fragment ends the loop and is dropped, so fragments after
                // it are not updated.
                try {
                    if (listFragments != null) {
                        int nValue = listFragments.size();
                        for (int i = 0; i < nValue; i++) {
                            ((MyOrderFragment) listFragments.get(i)).updateOrderLists(id);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void onClick(View v) {

    }
}
