/*
 * Fills a ListView of course table-of-contents rows from CourseContentsData. The CourseBean passed
 * in decides whether each lesson is labelled free, trial, paid or member-free. getView reuses a
 * recycled row when it gets one and keeps the looked-up child views in the row's tag. It then
 * resets the shared styles before applying that row's data. selectPos marks one row as current,
 * drawn with an orange name and the playing icon, and setSelectPos moves that mark and redraws the
 * list.
 */
package com.telririx.doc.ppt.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telririx.bklib.bean.CourseBean;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.data.CourseContentsData;

import java.util.List;

/**
 * 课程目录
 */

public class CourseContentsAdapter extends BaseAdapter {
    /**
     * Read by getCount and getView. The list is not copied, so the caller's later changes appear
     * after a refresh.
     */
    private List<CourseContentsData> listContentsDatas;
    /**
     * Index of the highlighted row, starting at the first row. It is not checked against the list
     * size, so a value outside the list highlights nothing.
     */
    private int selectPos = 0;

    private CourseBean courseBean;

    public CourseContentsAdapter(CourseBean courseBean, List<CourseContentsData> listContentsDatas) {
        this.courseBean = courseBean;
        this.listContentsDatas = listContentsDatas;
    }

    /**
     * notifyDataSetChanged makes the list call getView again. The old row loses its highlight and
     * the new one gains it.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    /**
     * Holder stored as the row's tag so a recycled row skips the findViewById calls.
     */
    class CourseContentsView {
        private View viewLine;
        private ImageView ivPlay;
        private TextView tvContentsName;
        private TextView tvContentsType;
        private RelativeLayout rlChapter;
        private TextView tvChapterName;
        private TextView tvStudyNum;
        private TextView tvDuration;
        private RelativeLayout rlContents;
    }

    @Override
    public int getCount() {
        return listContentsDatas.size();
    }

    /**
     * Returns the position itself, not the list entry.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CourseContentsView courseContentsView;
        // A null view means there is no row to recycle, so one is inflated and its holder is
        // built. Otherwise the holder comes back from the tag.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_contents_item, null);
            courseContentsView = new CourseContentsView();
            courseContentsView.viewLine = view.findViewById(R.id.viewLine);
            courseContentsView.ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
            courseContentsView.tvContentsName = (TextView) view.findViewById(R.id.tvContentsName);
            courseContentsView.tvContentsType = (TextView) view.findViewById(R.id.tvContentsType);
            courseContentsView.rlChapter = (RelativeLayout) view.findViewById(R.id.rlChapter);
            courseContentsView.tvChapterName = (TextView) view.findViewById(R.id.tvChapterName);
            courseContentsView.tvStudyNum = (TextView) view.findViewById(R.id.tvStudyNum);
            courseContentsView.tvDuration = (TextView) view.findViewById(R.id.tvDuration);
            courseContentsView.rlContents = (RelativeLayout) view.findViewById(R.id.rlContents);
            view.setTag(courseContentsView);
        } else {
            courseContentsView = (CourseContentsView) view.getTag();
        }

        CourseContentsData data = listContentsDatas.get(position);

        // The chapter header, divider, colours and icon are reset to defaults on every call,
        // because a recycled row may still carry the previous row's state.
        courseContentsView.rlChapter.setVisibility(View.GONE);
        courseContentsView.viewLine.setVisibility(View.GONE);
        courseContentsView.tvContentsType.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorThemeGreen));
        courseContentsView.tvContentsName.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.color777));
        courseContentsView.ivPlay.setImageResource(R.mipmap.icon_course_play);
        if (position == 0) {
            courseContentsView.viewLine.setVisibility(View.VISIBLE);
        }

        // Only the selected row overrides the name colour and play icon that were just set above.
        if (position == selectPos) {
            courseContentsView.tvContentsName.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorThemeOrange));
            courseContentsView.ivPlay.setImageResource(R.mipmap.icon_course_playing);
        }

        if (data != null) {
            // The chapter header appears only on rows whose data carries a chapter name.
            if (!TextUtils.isEmpty(data.getChapterName())) {
                courseContentsView.rlChapter.setVisibility(View.VISIBLE);
                courseContentsView.tvChapterName.setText(data.getChapterName());
            }

            if (data.getData() != null) {
                if (!TextUtils.isEmpty(data.getData().getName())) {
                    courseContentsView.tvContentsName.setText(data.getData().getName());
                }
                if (!TextUtils.isEmpty(data.getData().getDuration())) {
                    courseContentsView.tvDuration.setText("时长:" + data.getData().getDuration());
                }

                //是否免费
                try {
                    // A free lesson reads as trial when the course has a price or is VIP-only, and
                    // as free otherwise. A lesson that is not free turns orange and reads paid
                    // when the course has a price, or member-free otherwise. If courseBean is null
                    // this block throws and the exception is caught, so the type and study-count
                    // texts keep their earlier contents.
                    if (data.getData().getIsFree() == 1) {
                        if (courseBean.getPrice() > 0 || courseBean.getIsVip() == 1) {
                            courseContentsView.tvContentsType.setText("试看");
                        } else {
                            courseContentsView.tvContentsType.setText("免费");
                        }
                    } else {
                        courseContentsView.tvContentsType.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorThemeOrange));
                        //是否付费
                        if (courseBean.getPrice() > 0) {
                            courseContentsView.tvContentsType.setText("付费");
                        } else {
                            courseContentsView.tvContentsType.setText("会员免费");
                        }

                    }
                    courseContentsView.tvStudyNum.setText("最近学习" + data.getData().getStuNum() + "人");
                } catch (Exception e) {

                }
            }
        }

        return view;
    }
}
