/*
 * Loads a list of courses from the server, optionally narrowed to one category, and shows them in
 * a pull-to-refresh RecyclerView that opens a course's details on tap. initDatas looks up an
 * ApplyUse by the intent's type extra to pick the title and the category id, and builds the
 * adapter around listCourses, which is later changed in place. Requests go out through sendParams,
 * and onSuccess wraps the response body in a Message for the handler. The handler rebuilds the
 * list, stops the spinner and toggles the empty view, while failures only stop the spinner.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telririx.bklib.bean.CourseBean;
import com.telririx.bklib.bean.CourseListsBean;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.CourseListsAdapter;
import com.telririx.doc.ppt.dao.ApplyUse;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CourseListsActivity extends BaseTopTitleActivity implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewListener {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerCourses;

    private DaoManager daoManager;
    private ApplyUse applyUse;
    private int type;

    private EmptyView emptyView;

    private CourseListsAdapter courseListsAdapter;
    private List<CourseBean> listCourses;
    /**
     * -1 means no category filter; initDatas replaces it with one of the four category constants
     * when the ApplyUse type is 12 to 15.
     */
    private int categoryItemId = -1;

    private static final int COURSELISTS = 2001;
    private CourseListsBean courseListsBean;

    private Message msg;
    private static final int PPTCATE = 50;
    private static final int WORDCATE = 51;
    private static final int EXCELCATE = 52;
    private static final int PSCATE = 53;

    /**
     * Bound to the looper of the thread that creates the activity, so list and view updates in
     * handleMessage run there; only messages tagged COURSELISTS are handled.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == COURSELISTS) {
                // The list is cleared before the response is checked, so a bad state code or null
                // data leaves it empty rather than showing stale courses.
                listCourses.clear();
                courseListsAdapter.notifyDataSetChanged();
                courseListsBean = (CourseListsBean) msg.obj;
                if (courseListsBean != null && courseListsBean.getStateCode() == 0 && courseListsBean.getData() != null) {
                    setCourseLists();
                }
                swipeRefresh.setRefreshing(false);
                // The empty view is shown only while the list is empty and hidden again once a
                // later refresh returns courses.
                if (listCourses == null || listCourses.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Appends every returned course when no category was chosen (-1); otherwise keeps only courses
     * whose category id matches, e.g. for category 51 a response with ids 50, 51, 51 adds the last
     * two.
     */
    private void setCourseLists() {
        if (courseListsBean != null && courseListsBean.getData() != null) {
            if (categoryItemId == -1) {
                listCourses.addAll(courseListsBean.getData());
            } else {
                int size = courseListsBean.getData().size();
                for (int i = 0; i < size; i++) {
                    if (courseListsBean.getData().get(i).getCategoryItemId() == categoryItemId) {
                        listCourses.add(courseListsBean.getData().get(i));
                    }
                }
            }
            courseListsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_course_lists);
    }

    @Override
    public void initViews() {
        super.initViews();
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerCourses = findViewById(R.id.recyclerCourses);
        emptyView = findViewById(R.id.emptyView);
    }

    /**
     * Uses recyclerCourses, swipeRefresh and emptyView, so initViews must have run first.
     */
    @Override
    public void initDatas() {
        type = getIntent().getIntExtra("type", 0);
        daoManager = DaoManager.getInstance(this);
        applyUse = daoManager.findApplyUse(type);
        if (applyUse != null) {
            setTitle(applyUse.getName());
            // Types 12, 13, 14 and 15 map to categories 50, 51, 52 and 53; any other type keeps -1
            // and the unfiltered list.
            if (applyUse.getType() == 12) {
                categoryItemId = PPTCATE;
            } else if (applyUse.getType() == 13) {
                categoryItemId = WORDCATE;
            } else if (applyUse.getType() == 14) {
                categoryItemId = EXCELCATE;
            } else if (applyUse.getType() == 15) {
                categoryItemId = PSCATE;
            }
        } else {
            setTitle("课程列表");
        }
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerCourses.setLayoutManager(linearLayoutManager);
        swipeRefresh.setProgressViewOffset(false, 0, 120);
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange, R.color.colorThemeOrange);
        emptyView.setVisibility(View.GONE);
        emptyView.setEmptyTxt("空空飘过");
        // The adapter keeps this same list instance, which is why the handler clears and refills
        // it instead of replacing it.
        listCourses = new ArrayList<>();
        courseListsAdapter = new CourseListsAdapter(this, listCourses, this);
        recyclerCourses.setAdapter(courseListsAdapter);
    }

    @Override
    public void setDatas() {
        getCourseLists(2);
    }

    @Override
    public void setListener() {
        super.setListener();
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The reload is posted 500 ms later with result type 0, while the initial load and Refresh use
     * 2.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCourseLists(0);
            }
        }, 500);
    }

    private void getCourseLists(int resultType) {
        // categoryItemId goes to the server as well as being used for the local filter in
        // setCourseLists.
        sendParams(apiAskService.courseLists(categoryItemId), resultType);
    }

    @Override
    public void Refresh() {
        getCourseLists(2);
    }

    @Override
    public void onSuccess(Response response, int resultType) {
        super.onSuccess(response, resultType);
        // When the body is not a CourseListsBean, what stays 0 and the handler ignores the
        // message, leaving the list and spinner as they were.
        msg = new Message();
        if (response.body() instanceof CourseListsBean) {
            msg.what = COURSELISTS;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int resultType) {
        super.onFailure(error, resultType);
        // Only the spinner is stopped; the current list and empty view are left unchanged.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(int type, Object msg) {
        // Only type 8 is acted on; msg is then cast to CourseBean and its id is passed to
        // CourseDetailsActivity as the id extra.
        if (type == 8) {
            CourseBean courses = (CourseBean) msg;
            if (courses != null) {
                intent = new Intent(this, CourseDetailsActivity.class);
                intent.putExtra("id", courses.getId());
                Jump(intent);
            }
        }
    }

    @Override
    public void onMoreClick(int type, Object msg) {

    }
}
