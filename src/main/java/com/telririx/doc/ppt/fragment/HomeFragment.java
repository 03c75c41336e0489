/*
 * Builds the home screen's tab bar and pager. There are three fixed tabs, backed by the select,
 * hots and album fragments, followed by tabs read from SharedUtils, each backed by a new
 * TabProductFragment. This keeps the tab list and the fragment list the same length. initViews
 * must run before initDatas: initDatas sizes the top views and builds the tabs through
 * updateTabData, which also needs the three fragments that initDatas creates. The adapter is made
 * once, and later updateTabData calls refill the same two lists and notify it. setDatas shows a
 * service notice from UserUtils.appInfoBean, and tapping the search box opens SearchActivity.
 */
package com.telririx.doc.ppt.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.util.XPopupUtils;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.bean.TabBean;
import com.telririx.bklib.fragment.BaseFragment;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.activity.SearchActivity;
import com.telririx.doc.ppt.adapter.HomePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment {
    private RelativeLayout rlTop;
    private RelativeLayout rlSearch;
    private TabLayout tabIndicator;
    private ViewPager viewPager;
    private RelativeLayout rlService;
    private TextView tvServiceDesc;

    private HomePagerAdapter homePagerAdapter;
    private List<TabBean> listTabs;
    private List<Fragment> listFragments;
    private TabBean tabBean;

    private ImageView ivTopBg;

    private SelectFragment selectFragment;
    private HotsFragment hotsFragment;
    private AlbumFragment albumFragment;

    private View viewStatus;
    /**
     * Height in pixels shared by the top bar and its background image, computed in setTopTab.
     */
    private int toppx = 0;

    @Override
    public void setContentView() {
        layout = R.layout.fragment_home;
    }

    @Override
    public void initViews() {
        rlTop = view.findViewById(R.id.rlTop);
        rlSearch = view.findViewById(R.id.rlSearch);
        tabIndicator = view.findViewById(R.id.tabIndicator);
        viewPager = view.findViewById(R.id.viewPager);
        rlService = view.findViewById(R.id.rlService);
        tvServiceDesc = view.findViewById(R.id.tvServiceDesc);

        viewStatus = view.findViewById(R.id.viewStatus);
        ivTopBg = view.findViewById(R.id.ivTopBg);
    }

    @Override
    public void initDatas() {
        selectFragment = new SelectFragment();
        hotsFragment = new HotsFragment();
        albumFragment = new AlbumFragment();

        setTopTab();
        setStautsHeight(viewStatus);
    }

    private void setTopTab() {
        // Status bar height plus 102dp; for example, a 72px status bar at density 3 gives 72 + 306
        // = 378px.
        toppx = (int) (XPopupUtils.getStatusBarHeight() + DisplayUtils.dp2px(getContext(), 102));
        // One LayoutParams instance goes to both views, so the background image gets the same full
        // width and the same height as the top bar.
        RelativeLayout.LayoutParams mylp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, toppx);
        rlTop.setLayoutParams(mylp);
        ivTopBg.setLayoutParams(mylp);

        updateTabData();
    }

    public void updateTabData() {
        // The lists are cleared rather than replaced because the adapter, once created, holds
        // these same list objects.
        if (listTabs != null) {
            listTabs.clear();
        } else {
            listTabs = new ArrayList<>();
        }
        tabBean = new TabBean();
        tabBean.setId(0);
        // The first tab's label depends on UserUtils.isOnline at the time of the call; every tab
        // built here gets id 0.
        tabBean.setName(UserUtils.isOnline(getActivity()) ? "推荐" : "精选");
        listTabs.add(tabBean);
        tabBean = new TabBean();
        tabBean.setId(0);
        tabBean.setName("热门");
        listTabs.add(tabBean);

        tabBean = new TabBean();
        tabBean.setId(0);
        tabBean.setName("专辑");
        listTabs.add(tabBean);

        // Saved tabs follow the three fixed ones, so saved tab k sits at pager position k + 3.
        listTabs.addAll(SharedUtils.getTabs(getContext()));

        if (listFragments != null) {
            listFragments.clear();
        } else {
            listFragments = new ArrayList<>();
        }
        listFragments.add(selectFragment);
        listFragments.add(hotsFragment);
        listFragments.add(albumFragment);

        // One TabProductFragment per saved tab keeps listFragments the same size as listTabs; with
        // two saved tabs, 5 - 3 = 2 fragments are added.
        int tabCount = listTabs.size() - 3;
        if (tabCount > 0) {
            for (int i = 0; i < tabCount; i++) {
                TabProductFragment tabProductFragment = new TabProductFragment();
                listFragments.add(tabProductFragment);
            }
        }

        if (homePagerAdapter != null) {
            homePagerAdapter.notifyDataSetChanged();
        } else {
            // Only on the first call: binding the TabLayout to the ViewPager creates one tab per
            // adapter page, and the loop below then widens those tabs.
            homePagerAdapter = new HomePagerAdapter(getActivity().getSupportFragmentManager(), listFragments, listTabs);
            viewPager.setAdapter(homePagerAdapter);
            tabIndicator.setupWithViewPager(viewPager);
        }

        try {
            int tabLenght = listTabs.size();
            // Each tab's minimum width is a fifth of the screen width less 32dp; for example,
            // 1080px at density 3 gives (1080 - 96) / 5 = 196px.
            int minWidth = (int) ((BaseApplication.width - DisplayUtils.dp2px(getContext(), 32)) / 5);
            for (int i = 0; i < tabLenght; i++) {
                tabIndicator.getTabAt(i).view.setMinimumWidth(minWidth);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void setDatas() {
        // The notice starts hidden and is shown only when appInfoBean exists and its repair value
        // is 0.
        rlService.setVisibility(View.GONE);
        if (UserUtils.appInfoBean != null) {
            if (!TextUtils.isEmpty(UserUtils.appInfoBean.getRepairDesc())) {
                tvServiceDesc.setText(UserUtils.appInfoBean.getRepairDesc());
            }
            if (!TextUtils.isEmpty(UserUtils.appInfoBean.getRepairTime())) {
                // The time goes on a new line after whatever text the view already holds, which is
                // the description when one was set.
                tvServiceDesc.append("\n" + UserUtils.appInfoBean.getRepairTime());
            }
            if (UserUtils.appInfoBean.getRepair() == 0) {
                rlService.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setListener() {
        rlSearch.setOnClickListener(this);
        rlService.setOnClickListener(this);
        tabIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selection is only logged here; page switching comes from the setupWithViewPager
                // binding.
                Log.e("onTabSelected", "" + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the search box is handled here, and the search screen receives categoryId 1.
        switch (v.getId()) {
            case R.id.rlSearch:
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("categoryId", 1);
                Jump(intent);
                break;
        }
    }
}
