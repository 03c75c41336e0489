package com.telririx.doc.ppt.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telririx.bklib.bean.CourseBean;
import com.telririx.bklib.fragment.BaseFragment;
import com.telririx.bklib.utils.AssetsUtils;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.activity.CustomerOnlineActivity;

public class CourseInfoFragment extends BaseFragment {

    /**
     * Stays null when the arguments carry no "course" entry, and then setDatas leaves every view
     * as the layout defines it.
     */
    private CourseBean courseBean;
    private TextView tvCourseTite;
    private TextView tvStudyNum;
    private TextView tvCourseType;
    private ImageView ivAvatar;
    private TextView tvLectorName;
    private TextView tvLectorDesc;

    private TextView tvCopyright;

    @Override
    public void setContentView() {

        layout = R.layout.fragment_course_info;
    }

    @Override
    public void initViews() {
        tvCourseTite = view.findViewById(R.id.tvCourseTite);
        tvStudyNum = view.findViewById(R.id.tvStudyNum);
        tvCourseType = view.findViewById(R.id.tvCourseType);
        ivAvatar = view.findViewById(R.id.ivAvatar);
        tvLectorName = view.findViewById(R.id.tvLectorName);
        tvLectorDesc = view.findViewById(R.id.tvLectorDesc);

        tvCopyright = view.findViewById(R.id.tvCopyright);
    }

    @Override
    public void initDatas() {
        // Throws if the fragment was created without an arguments bundle, so the fragment must
        // always be given one.
        courseBean = (CourseBean) getArguments().getSerializable("course");
    }

    @Override
    public void setDatas() {

        if (courseBean != null) {
            // An empty or null field leaves the layout's text in place instead of clearing it; the
            // lecturer fields below follow the same rule.
            if(!TextUtils.isEmpty(courseBean.getName())) {
                tvCourseTite.setText(courseBean.getName());
            }

            // The default avatar is read from assets on each call. Any read failure is swallowed
            // and leaves loadImg null, so Glide then gets no placeholder and no error image.
            BitmapDrawable loadImg = null;
            try {
                Bitmap bitmap = AssetsUtils.readBitmap(getActivity(), "images/default_avatar.png");
                if(bitmap != null) {
                    loadImg = new BitmapDrawable(bitmap);
                }
            } catch (Exception e) {}

            if(courseBean.getLecturer() != null) {
                // The corner radius is 25dp, converted to pixels for the current screen density.
                RoundedCorners roundedCorners = new RoundedCorners((int) DisplayUtils.dp2px(getActivity(), 25.0F));
                RequestOptions options = new RequestOptions();
                options = RequestOptions.bitmapTransform(roundedCorners);

                if(loadImg != null) {
                    options = options.error(loadImg)
                            .placeholder(loadImg);
                }

                // With an empty image URL no request is made, so the avatar keeps its layout
                // image.
                if(!TextUtils.isEmpty(courseBean.getLecturer().getImgUrl())) {
                    Glide.with(this)
                            .load(courseBean.getLecturer().getImgUrl())
                            .apply(options)
                            .into(ivAvatar);
                }

                if(!TextUtils.isEmpty(courseBean.getLecturer().getName())) {
                    tvLectorName.setText(courseBean.getLecturer().getName());
                }

                if(!TextUtils.isEmpty(courseBean.getLecturer().getBrief())) {
                    tvLectorDesc.setText(courseBean.getLecturer().getBrief());
                }
            }

            // The label is chosen in order. A positive price wins: price 30 shows "¥30" in orange.
            // Price 0 with isVip 1 shows the members-free label, still in orange. Anything else
            // shows the free label in green. An exception anywhere in this block is swallowed and
            // also skips the study-count line.
            try {
                tvCourseType.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeOrange));
                if(courseBean.getPrice() > 0) {
                    tvCourseType.setText("¥"+courseBean.getPrice());
                } else if(courseBean.getIsVip() == 1) {
                    tvCourseType.setText("会员免费");
                } else {
                    tvCourseType.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeGreen));
                    tvCourseType.setText("免费");
                }

                tvStudyNum.setText("最近学习" + courseBean.getStuNum() + "人，最近收藏" +
                        courseBean.getColNum() + "人");
            } catch (Exception e) {}
        }
    }

    @Override
    public void setListener() {

        tvCopyright.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.tvCopyright) {
            intent = new Intent(getActivity(), CustomerOnlineActivity.class);
            Jump(intent);
        }

    }

}
