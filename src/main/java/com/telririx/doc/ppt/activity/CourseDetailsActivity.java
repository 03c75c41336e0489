/*
 * Shows one course and plays its videos, with the course id taken from the intent. setDatas sizes
 * the video area and requests the details, and onSuccess passes each response to the handler
 * according to its body type. When the details arrive, setCourse fills in the title, the poster
 * and the collect icon, builds two tabs over the same course data and starts the content at
 * chapterIndex and contentsIndex, which begin at 0. setContents changes those indexes by content
 * id and plays that content. The right header button adds the course to the user's collection or
 * removes it, and the collect field of the course data holds the collected state that the icon
 * shows.
 */
package com.telririx.doc.ppt.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.jzvd.JzvdStd;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.bean.CollectBean;
import com.telririx.bklib.bean.CourseChapterBean;
import com.telririx.bklib.bean.CourseChapterContentsBean;
import com.telririx.bklib.bean.CourseDetailsBean;
import com.telririx.bklib.bean.UserCollectBean;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.CoursePagerAdapter;
import com.telririx.doc.ppt.data.TabCourseData;
import com.telririx.doc.ppt.fragment.CourseInfoFragment;
import com.telririx.doc.ppt.fragment.CourseStudyFragment;
import com.telririx.doc.ppt.utils.ImgUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CourseDetailsActivity extends BaseTopTitleActivity {

    private RelativeLayout rlVideo;
    private JzvdStd jzCourseVideo;
    private TabLayout tabIndicator;
    private ViewPager viewPager;
    /**
     * chapterIndex and contentsIndex pick the content to play inside getChapters(); setVideo
     * checks them against the list sizes before using them.
     */
    private int id = 0, chapterIndex = 0, contentsIndex = 0;
    private List<Fragment> listFragments;
    private List<TabCourseData> listTabs;
    private CoursePagerAdapter coursePagerAdapter;
    private CourseDetailsBean courseDetailsBean;
    private static final int COURSEDETAILS = 2001, USERCOLLECT = 2002;
    private Message msg;
    private UserCollectBean userCollectBean;
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COURSEDETAILS:
                    courseDetailsBean = (CourseDetailsBean) msg.obj;
                    if (courseDetailsBean != null) {
                        if (courseDetailsBean.getStateCode() == 0) {
                            if (courseDetailsBean.getData() != null) {
                                setCourse();
                            }
                        } else {
                            ToastUtils.show(CourseDetailsActivity.this, courseDetailsBean.getMsg());
                        }
                    }
                    break;
                case USERCOLLECT:
                    userCollectBean = (UserCollectBean) msg.obj;
                    if (userCollectBean != null) {
                        // Codes 0, 60024 and 60025 change the collected state; any other code only
                        // shows the message.
                        if (userCollectBean.getStateCode() == 0 || userCollectBean.getStateCode() == 60024 || userCollectBean.getStateCode() == 60025) {
                            if (courseDetailsBean != null && courseDetailsBean.getData() != null) {
                                // Code 0 flips the state: a missing collect record becomes the
                                // returned record, and an existing one becomes null. The other two
                                // codes set the state directly, 60024 to an empty CollectBean and
                                // 60025 to null.
                                if (userCollectBean.getStateCode() == 0) {
                                    courseDetailsBean.getData().setCollect(courseDetailsBean.getData().getCollect()
                                            == null ? userCollectBean.getData() : null);
                                } else {
                                    courseDetailsBean.getData().setCollect(userCollectBean.getStateCode() == 60024 ? new CollectBean():null);
                                }
                                setCollect();
                            }
                        }
                        // The server message is shown whenever it is non-empty, whatever the code.
                        if (!TextUtils.isEmpty(userCollectBean.getMsg())) {
                            ToastUtils.show(CourseDetailsActivity.this, userCollectBean.getMsg());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * A non-null collect record means the course is collected and picks the filled icon.
     */
    private void setCollect() {
        if (courseDetailsBean != null && courseDetailsBean.getData() != null) {
            if (courseDetailsBean.getData().getCollect() != null) {
                setRightBtnIcon(R.mipmap.icon_course_collected);
            } else {
                setRightBtnIcon(R.mipmap.icon_course_collect);
            }
        }
    }

    private void setCourse() {
        if (courseDetailsBean != null && courseDetailsBean.getData() != null) {
            if (!TextUtils.isEmpty(courseDetailsBean.getData().getName())) {
                setTitle(courseDetailsBean.getData().getName());
            }
            if (!TextUtils.isEmpty(courseDetailsBean.getData().getImgUrl())) {
                String fullImgUrl = ImgUtils.getFullImgUrl(this,courseDetailsBean.getData().getImgUrl());
                Glide.with(this).load( fullImgUrl).into(jzCourseVideo.posterImageView);
            }

            setCollect();

            // The tab and fragment lists are appended in step, so index 0 holds the info pair and
            // index 1 the study pair. Both tabs carry the same course data object.
            TabCourseData courseData = new TabCourseData();
            courseData.setTitle("详情");
            courseData.setData(courseDetailsBean.getData());
            listTabs.add(courseData);

            CourseInfoFragment courseInfoFragment = new CourseInfoFragment();
            listFragments.add(courseInfoFragment);

            courseData = new TabCourseData();
            courseData.setTitle("目录");
            courseData.setData(courseDetailsBean.getData());
            listTabs.add(courseData);

            CourseStudyFragment courseStudyFragment = new CourseStudyFragment();
            listFragments.add(courseStudyFragment);

            // The pager adapter is built only here, after the details arrive; setupWithViewPager
            // then creates the tabs from that adapter.
            coursePagerAdapter = new CoursePagerAdapter(getSupportFragmentManager(), listFragments, listTabs);
            viewPager.setAdapter(coursePagerAdapter);
            tabIndicator.setupWithViewPager(viewPager);
            // On the first load both indexes are still 0, so playback starts on the first content
            // of the first chapter.
            setVideo();
        }
    }

    /**
     * Finds the chapter and position of the content whose id matches and plays it. Nothing changes
     * when no content matches or the course has no chapters.
     */
    public void setContents(CourseChapterContentsBean contentsBean) {
        if (contentsBean != null && courseDetailsBean != null && courseDetailsBean.getData() != null
                && courseDetailsBean.getData().getChapters() != null && courseDetailsBean.getData().getChapters()
                .size() > 0) {
            boolean have = false;
            for (int i = 0, count = courseDetailsBean.getData().getChapters().size(); i < count; i++) {
                if (courseDetailsBean.getData().getChapters().get(i) != null && courseDetailsBean.getData().getChapters()
                        .get(i).getContents() != null) {
                    // The inner loop stops at the first match within a chapter, but later chapters
                    // are still searched, so a matching id in a later chapter wins.
                    for (int j = 0, sum = courseDetailsBean.getData().getChapters().get(i).getContents().size();
                         j < sum; j++) {
                        if (contentsBean.getId() == courseDetailsBean.getData().getChapters().get(i).getContents()
                                .get(j).getId()) {
                            chapterIndex = i;
                            contentsIndex = j;
                            have = true;
                            break;
                        }
                    }
                }
            }
            if (have) {
                setVideo();
            }
        }
    }

    private void setVideo() {
        try {
            // Every list and index is checked first, so a bad index or a missing chapter leaves
            // the player untouched. Exceptions raised inside are caught and ignored.
            if (courseDetailsBean.getData().getChapters() != null && courseDetailsBean.getData().getChapters().size() > chapterIndex && courseDetailsBean.getData().getChapters().get(chapterIndex).getContents() != null && courseDetailsBean.getData().getChapters().get(chapterIndex).getContents().size() > contentsIndex) {
                // Resetting before setUp stops the previous content before the new address is
                // loaded and started.
                jzCourseVideo.reset();
                jzCourseVideo.setUp(courseDetailsBean.getData().getChapters().get(chapterIndex).getContents().get(contentsIndex).getVideoAddr(), courseDetailsBean.getData().getChapters().get(chapterIndex).getContents().get(contentsIndex).getName());
                jzCourseVideo.startVideo();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_course_details);
    }

    @Override
    public void initViews() {
        super.initViews();
        rlVideo = findViewById(R.id.rlVideo);
        jzCourseVideo = findViewById(R.id.jzCourseVideo);
        tabIndicator = findViewById(R.id.tabIndicator);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void initDatas() {
        id = getIntent().getIntExtra("id", 0);
        listFragments = new ArrayList<>();
        listTabs = new ArrayList<>();

    }

    @Override
    public void setDatas() {
        // The video area is full width with a 16:9 height. For example, a screen width of 1080
        // gives 1080 * 9 / 16 = 607 pixels after integer division.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BaseApplication.width * 9 / 16);
        rlVideo.setLayoutParams(params);
        getCourseDetails();
    }

    private void getCourseDetails() {
        // An id of 0, the default when the intent has none, sends no request.
        if (id > 0) {
            Call<CourseDetailsBean> call = apiAskService.getCourseDetails(id);
            sendParams(call, 2);
        }
    }

    @Override
    public void ResumeDatas() {
        setLoginUser();
        // Resumes playback on return to the screen; onPause pauses it.
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setListener() {
        super.setListener();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRightClick() {
        // Collecting needs a signed-in user. Without one, a toast is shown and the quick login
        // screen opens instead.
        if (UserUtils.userBean == null) {
            ToastUtils.show(this, "请先登录");
            Jump(QuickLoginActivity.class);
            return;
        }
        goCollect();
    }

    private void goCollect() {
        if (courseDetailsBean != null && courseDetailsBean.getData() != null) {
            // The params map is built before the dialog and read again in onConfirm, which adds
            // del=1 so that the same request removes the course from the collection.
            params = new HashMap<>();
            params.put("id", id + "");
            params.put("type", "4");
            // An existing collect record means the course is collected, so removal asks for
            // confirmation first. Otherwise the add request goes out at once.
            if (courseDetailsBean.getData().getCollect() != null) {
                new XPopup.Builder(this)
                        .asConfirm("收藏提醒", "您确认取消当前收藏吗？", "取消", "确认", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        params.put("del", "1");
                                        Call<UserCollectBean> call = apiAskService.collect(params);
                                        sendParams(call, 1);
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                    }
                                }, false)
                        .show();
            } else {
                Call<UserCollectBean> call = apiAskService.collect(params);
                sendParams(call, 1);
            }
        }
    }

    @Override
    public void Refresh() {
        getCourseDetails();
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        msg = new Message();
        // The body type picks the handler case, and the handler then casts msg.obj to that type.
        if (response.body() instanceof CourseDetailsBean) {
            msg.what = COURSEDETAILS;
        }else if(response.body() instanceof UserCollectBean){
            msg.what = USERCOLLECT;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

}
