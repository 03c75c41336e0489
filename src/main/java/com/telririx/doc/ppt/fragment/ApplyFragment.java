/*
 * Builds a grouped list of tools for design, document conversion and courses, and launches the
 * matching screen on a tap. setApplyData fills listApplys with three fixed groups keyed by numeric
 * type. setLatelyApplyData then puts a "recent" group in front, rebuilt from the usage records in
 * DaoManager. Each tap records a use and opens one of three screens: a course list, a web page
 * built from the design images loaded in setDatas, or the conversion screen. 500 ms later the
 * recent group is rebuilt. The recent group holds the same item objects as the fixed groups, not
 * copies.
 */
package com.telririx.doc.ppt.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telririx.bklib.bean.DesignBean;
import com.telririx.bklib.fragment.BaseFragment;
import com.telririx.bklib.utils.EncodingUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.activity.CourseListsActivity;
import com.telririx.doc.ppt.activity.TransformActivity;
import com.telririx.doc.ppt.activity.WebH5Activity;
import com.telririx.doc.ppt.adapter.ApplyAdapter;
import com.telririx.doc.ppt.dao.ApplyUse;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.data.ApplyData;
import com.telririx.doc.ppt.data.ApplyItemData;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.view.TopTitleView;

import java.util.ArrayList;
import java.util.List;

public class ApplyFragment extends BaseFragment implements OnRecyclerViewListener {

    private TopTitleView topTitleView;
    private RecyclerView recyclerApplys;
    private View viewStatus;
    private ApplyAdapter applyAdapter;
    /**
     * Ordered groups shown by the adapter. When a recent group exists it sits at index 0, ahead of
     * the three fixed groups.
     */
    private List<ApplyData> listApplys;
    private DaoManager daoManager;
    /**
     * Replaced on every call to setLatelyApplyData, so it keeps no items from an earlier pass.
     */
    private ApplyData latelyApplyData;
    /**
     * Design image sets read in setDatas. While null, taps on the three design tools open nothing,
     * though the use is still recorded.
     */
    private DesignBean designBean;

    @Override
    public void setContentView() {
        layout = R.layout.fragment_apply;
    }

    @Override
    public void initViews() {
        topTitleView = view.findViewById(R.id.topTitleView);
        recyclerApplys = view.findViewById(R.id.recyclerApplys);
        viewStatus = view.findViewById(R.id.viewStatus);
    }

    @Override
    public void initDatas() {
        topTitleView.setBackVisibility(View.GONE);
        topTitleView.setTitle(getString(R.string.tabbar_apply));
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerApplys.setLayoutManager(linearLayoutManager);
        daoManager = DaoManager.getInstance(getActivity());
        listApplys = new ArrayList<>();
        // The fixed groups must exist first, because items for the recent group are looked up in
        // them by type.
        setApplyData();
        // If the adapter has not been created yet, the notification is skipped. The adapter reads
        // this same list once it is made.
        setLatelyApplyData();
        setStautsHeight(viewStatus);
    }

    @Override
    public void ResumeDatas() {
    }

    @Override
    public void setDatas() {
        // The adapter gets listApplys itself, so later inserts and removals show up after
        // notifyDataSetChanged.
        applyAdapter = new ApplyAdapter(getActivity(), listApplys, this);
        recyclerApplys.setAdapter(applyAdapter);

        designBean = SharedUtils.getDesignImgs(getActivity());
    }

    /**
     * Maps each stored usage record's type to the existing item of that type and drops unknown
     * types. An old recent group at index 0, recognised by its title, is removed. The new group
     * goes in at index 0 only if it holds at least one item.
     */
    private void setLatelyApplyData() {
        latelyApplyData = new ApplyData();
        latelyApplyData.setTitle("最近");
        List<ApplyUse> applyUses = daoManager.getApplyUseLists();
        if (applyUses != null && applyUses.size() > 0) {
            int size = applyUses.size();
            latelyApplyData.setApplys(new ArrayList<>());
            for (int i = 0; i < size; i++) {
                // The lookup may also scan an old recent group still at index 0. Its entries are
                // the same objects as in the fixed groups, so the result is the same item. If two
                // records share a type, that item is added twice.
                ApplyItemData applyItemData = getApplyItemData(applyUses.get(i).getType());
                if (applyItemData != null)
                    latelyApplyData.getApplys().add(applyItemData);
            }
        }

        // Acts only on a non-empty list. The title check assumes no fixed group is titled "最近".
        if (listApplys != null && listApplys.size() > 0) {
            if (listApplys.get(0).getTitle().equals("最近"))
                listApplys.remove(0);
            // With no usable records the group is not re-added, so an empty history removes the
            // section.
            if (latelyApplyData.getApplys() != null && latelyApplyData.getApplys().size() > 0)
                listApplys.add(0, latelyApplyData);
        }
        if (applyAdapter != null)
            applyAdapter.notifyDataSetChanged();
    }

    /**
     * Scans the groups in order and returns the first item with the given type. Returns null when
     * nothing matches or the list is empty. Types are unique within the fixed groups: 1 to 10 and
     * 12 to 15.
     */
    private ApplyItemData getApplyItemData(int type) {
        if (listApplys != null && listApplys.size() != 0) {
            int size = listApplys.size();
            for (int i = 0; i < size; i++) {
                if (listApplys.get(i).getApplys() != null) {
                    int size2 = listApplys.get(i).getApplys().size();
                    for (int j = 0; j < size2; j++) {
                        if (listApplys.get(i).getApplys().get(j).getType() == type)
                            return listApplys.get(i).getApplys().get(j);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Appends the three fixed groups in display order. Each item's type is the key used by
     * onItemClick and by the stored usage records. Changing a number changes where a tap leads and
     * which stored history still matches.
     */
    private void setApplyData() {
        //设计
        ApplyData applyData = new ApplyData();
        applyData.setTitle(getString(R.string.apply_design));
        applyData.setApplys(new ArrayList<>());
        ApplyItemData applyItemData = new ApplyItemData();
        // Types 1 to 3 are the design tools, and each opens a web page with its own image set.
        applyItemData.setType(1);
        applyItemData.setIconRes(R.mipmap.icon_design_ppt);
        applyItemData.setName(getString(R.string.apply_design_ppt));
        applyData.getApplys().add(applyItemData);
        ApplyItemData applyItemData1 = new ApplyItemData();
        applyItemData1.setType(2);
        applyItemData1.setIconRes(R.mipmap.icon_design_word);
        applyItemData1.setName(getString(R.string.apply_design_word));
        applyData.getApplys().add(applyItemData1);
        ApplyItemData applyItemData2 = new ApplyItemData();
        applyItemData2.setType(3);
        applyItemData2.setIconRes(R.mipmap.icon_design_excel);
        applyItemData2.setName(getString(R.string.apply_design_excel));
        applyData.getApplys().add(applyItemData2);
        listApplys.add(applyData);
        //文档转换
        ApplyData applyData1 = new ApplyData();
        applyData1.setTitle(getString(R.string.apply_doc));
        applyData1.setApplys(new ArrayList<>());
        ApplyItemData applyItemData3 = new ApplyItemData();
        // Types 4 to 10 open the conversion screen, which receives the whole item.
        applyItemData3.setType(4);
        applyItemData3.setIconRes(R.mipmap.icon_ppt_to_pdf);
        applyItemData3.setName(getString(R.string.apply_ppt_to_pdf));
        applyData1.getApplys().add(applyItemData3);
        ApplyItemData applyItemData4 = new ApplyItemData();
        applyItemData4.setType(5);
        applyItemData4.setIconRes(R.mipmap.icon_ppt_to_pic);
        applyItemData4.setName(getString(R.string.apply_ppt_to_pic));
        applyData1.getApplys().add(applyItemData4);
        ApplyItemData applyItemData5 = new ApplyItemData();
        applyItemData5.setType(6);
        applyItemData5.setIconRes(R.mipmap.icon_word_to_pdf);
        applyItemData5.setName(getString(R.string.apply_word_to_pdf));
        applyData1.getApplys().add(applyItemData5);
        ApplyItemData applyItemData6 = new ApplyItemData();
        applyItemData6.setType(7);
        applyItemData6.setIconRes(R.mipmap.icon_word_to_pic);
        applyItemData6.setName(getString(R.string.apply_word_to_pic));
        applyData1.getApplys().add(applyItemData6);
        ApplyItemData applyItemData7 = new ApplyItemData();
        applyItemData7.setType(8);
        applyItemData7.setIconRes(R.mipmap.icon_excel_to_pdf);
        applyItemData7.setName(getString(R.string.apply_excel_to_pdf));
        applyData1.getApplys().add(applyItemData7);
        ApplyItemData applyItemData8 = new ApplyItemData();
        applyItemData8.setType(9);
        applyItemData8.setIconRes(R.mipmap.icon_excel_to_pic);
        applyItemData8.setName(getString(R.string.apply_excel_to_pic));
        applyData1.getApplys().add(applyItemData8);
        ApplyItemData applyItemData9 = new ApplyItemData();
        applyItemData9.setType(10);
        applyItemData9.setIconRes(R.mipmap.icon_pdf_to_pic);
        applyItemData9.setName(getString(R.string.apply_pdf_to_pic));
        applyData1.getApplys().add(applyItemData9);
        listApplys.add(applyData1);
        ApplyData applyData2 = new ApplyData();
        applyData2.setTitle(getString(R.string.apply_course));
        applyData2.setApplys(new ArrayList<>());
        ApplyItemData applyItemData10 = new ApplyItemData();
        // Types 12 to 15 open the course list, with the type passed as an extra.
        applyItemData10.setType(12);
        applyItemData10.setIconRes(R.mipmap.icon_ppt_course);
        applyItemData10.setName(getString(R.string.apply_ppt_course));
        applyData2.getApplys().add(applyItemData10);
        ApplyItemData applyItemData11 = new ApplyItemData();
        applyItemData11.setType(13);
        applyItemData11.setIconRes(R.mipmap.icon_doc_course);
        applyItemData11.setName(getString(R.string.apply_word_course));
        applyData2.getApplys().add(applyItemData11);
        ApplyItemData applyItemData12 = new ApplyItemData();
        applyItemData12.setType(14);
        applyItemData12.setIconRes(R.mipmap.icon_xls_course);
        applyItemData12.setName(getString(R.string.apply_excel_course));
        applyData2.getApplys().add(applyItemData12);
        ApplyItemData applyItemData13 = new ApplyItemData();
        applyItemData13.setType(15);
        applyItemData13.setIconRes(R.mipmap.icon_ps_course);
        applyItemData13.setName(getString(R.string.apply_ps_course));
        applyData2.getApplys().add(applyItemData13);
        listApplys.add(applyData2);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onMoreClick(int what, Object obj) {

    }

    /**
     * Used only to delay the rebuild of the recent group after a tap.
     */
    private Handler handler = new Handler();

    @Override
    public void onItemClick(int what, Object obj) {
        switch (what) {
            // Only code 9 is handled, and it carries the tapped item.
            case 9:
                ApplyItemData applyItemData = (ApplyItemData) obj;
                if (applyItemData != null) {
                    // The use is stored before navigating, whichever screen opens, so the rebuilt
                    // recent group includes it.
                    daoManager.addApplyUse(applyItemData);
                    if (applyItemData.getType() == 12 || applyItemData.getType() == 13 || applyItemData.getType() == 14 || applyItemData.getType() == 15) {
                        //培训课程
                        intent = new Intent(getActivity(), CourseListsActivity.class);
                        intent.putExtra("type", applyItemData.getType());
                        Jump(intent);
                    } else if (applyItemData.getType() == 1) {
                        //ppt设计
                        if (designBean != null) {
                            intent = new Intent(getActivity(), WebH5Activity.class);
                            // The chosen image set is serialised with Gson and URI-encoded so it
                            // travels as one query value. The type parameter names the document
                            // kind.
                            intent.putExtra("url", "http://m.docsuite.example/m/pptcopilot/customized.html?imgs=" + EncodingUtils.encodeURIComponent(new Gson().toJson(designBean.getPptx())) + "&type=ppt");
                            Jump(intent);
                        }
                    } else if (applyItemData.getType() == 2) {
                        //word设计
                        if (designBean != null) {
                            intent = new Intent(getActivity(), WebH5Activity.class);
                            intent.putExtra("url", "http://m.docsuite.example/m/pptcopilot/customized.html?imgs=" + EncodingUtils.encodeURIComponent(new Gson().toJson(designBean.getDocx())) + "&type=doc");
                            Jump(intent);
                        }
                    } else if (applyItemData.getType() == 3) {
                        //excel设计
                        if (designBean != null) {
                            intent = new Intent(getActivity(), WebH5Activity.class);
                            intent.putExtra("url", "http://m.docsuite.example/m/pptcopilot/customized.html?imgs=" + EncodingUtils.encodeURIComponent(new Gson().toJson(designBean.getXlsx())) + "&type=xls");
                            Jump(intent);
                        }
                    } else {
                        //文档转换
                        intent = new Intent(getActivity(), TransformActivity.class);
                        intent.putExtra("apply", applyItemData);
                        Jump(intent);
                    }
                    // Waits 500 ms after launching the new screen, then rebuilds the recent group
                    // in the list the adapter shows and notifies the adapter.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setLatelyApplyData();
                        }
                    }, 500);
                }
                break;
        }
    }
}
