/*
 * Supplies the favourites ViewPager with fragments and titles from two index-aligned lists. Each
 * page is given the TabBean at its index as its "tab" argument when getItem creates it. Pages are
 * shown when instantiated and only hidden when destroyed, so every fragment stays added to the
 * FragmentManager for the pager's life.
 */
package com.telririx.doc.ppt.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telririx.bklib.bean.TabBean;

import java.util.List;

/**
 *
 * @Description: 我的收藏页面viewpager适配器
 */
public class MyCollectPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> listFragments;
    private List<TabBean> listTitles;
    private FragmentManager fm;

    public MyCollectPagerAdapter(FragmentManager fm, List<Fragment> listFragments, List<TabBean> listTitles) {
        super(fm);
        this.fm = fm;
        this.listFragments = listFragments;
        this.listTitles = listTitles;
    }

    @Override
    public Fragment getItem(int i) {
        Bundle fragBundle = new Bundle();
        // Attached only when getItem runs, which happens when the manager has no fragment for this
        // position yet.
        fragBundle.putSerializable("tab", listTitles.get(i));
        listFragments.get(i).setArguments(fragBundle);
        return listFragments.get(i);
    }

    @NonNull
    @Override
    public Fragment instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Showing after super reverses an earlier hide from destroyItem when the page scrolls back
        // into range.
        fm.beginTransaction().show(fragment).commitAllowingStateLoss();;
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = listFragments.get(position);
        // Hides the fragment instead of calling super, so it is never detached.
        fm.beginTransaction().hide(fragment).commitAllowingStateLoss();;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The index is taken modulo the title count, so positions past the last title wrap back to
        // the first.
        return listTitles.get(position % listTitles.size()).getName();
    }

    @Override
    public int getCount() {
        // Counted from fragments; listTitles needs at least as many entries for getItem to
        // succeed.
        return listFragments.size();
    }
}
