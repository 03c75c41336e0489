/*
 * Supplies one fragment per course category tab to a ViewPager. Titles and arguments come from a
 * parallel list of TabCourseData, indexed by the same page position, so the two lists must line
 * up. Pages are shown and hidden through transactions on the given FragmentManager instead of
 * being removed.
 */
package com.telririx.doc.ppt.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telririx.doc.ppt.data.TabCourseData;

import java.util.List;

/**
 * 课程分类适配器
 */

public class CoursePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> listFragments;
    private List<TabCourseData> listTitles;
    private FragmentManager fm;

    public CoursePagerAdapter(FragmentManager fm,List<Fragment> listFragments, List<TabCourseData> listTitles) {
        super(fm);
        this.fm = fm;
        this.listFragments = listFragments;
        this.listTitles = listTitles;
    }

    @Override
    public Fragment getItem(int i) {
        // Each fragment receives its tab's data under the key course before it is handed to the
        // pager.
        Bundle bundle =new Bundle();
        bundle.putSerializable("course",listTitles.get(i).getData());
        listFragments.get(i).setArguments(bundle);
        return listFragments.get(i);
    }

    /**
     * Every page that is brought in is shown again, which undoes the hide from destroyItem.
     */
    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Hides the fragment instead of calling super, so it stays attached and keeps its state while
     * off screen.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = listFragments.get(position);
        fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the title list even when there are more pages than
        // titles.
        return listTitles.get(position % listTitles.size()).getTitle();
    }

    @Override
    public int getCount() {
        return listFragments.size();
    }
}
