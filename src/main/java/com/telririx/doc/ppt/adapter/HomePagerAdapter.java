/*
 * Serves a fixed list of pre-built fragments to a ViewPager, with one TabBean per page supplying
 * the fragment's arguments and the tab title. Pages leaving the pager are hidden with a fragment
 * transaction rather than destroyed, and shown again when re-instantiated, so each fragment stays
 * attached.
 */
package com.telririx.doc.ppt.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telririx.bklib.bean.TabBean;

import java.util.List;

/**
 * 类名：HomePagerAdapter
 * Fragment - Pager 适配器
 *
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> listFragments;
    private FragmentManager fm;
    private List<TabBean> listTitles;

    public HomePagerAdapter(FragmentManager fm, List<Fragment> listFragments, List<TabBean> listTitles) {
        super(fm);
        this.fm = fm;
        this.listFragments = listFragments;
        this.listTitles = listTitles;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Arguments are set each time a page is created: the tab name under "tag" and the whole
        // TabBean under "tab". listTitles must have at least as many entries as listFragments.
        bundle.putString("tag", listTitles.get(position).getName());
        bundle.putSerializable("tab", listTitles.get(position));
        listFragments.get(position).setArguments(bundle);//传递标题
        return listFragments.get(position);
    }

    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Showing the fragment here undoes the hide done in destroyItem when a page scrolls back
        // into range.
        fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = listFragments.get(position);
        // The superclass is not called, so the fragment is not detached; it is only hidden.
        fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the title list. For example, with 3 titles, position 4
        // reads title 1.
        return listTitles.get(position % listTitles.size()).getName();
    }

    @Override
    public int getCount() {
        return listFragments.size();
    }
}
