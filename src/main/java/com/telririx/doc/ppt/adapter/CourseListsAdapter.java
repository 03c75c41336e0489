/*
 * Shows courses as RecyclerView cards sized from the screen width. Each card has a name, a price
 * or free label, study and favourite counts, and a cover image loaded through Glide. When the
 * compressed cover fails to load, loadUrl rewrites the bean's image URL through ImgUtils and posts
 * a second load of the small version to the adapter's Handler. Each card stores its position as
 * its tag. The adapter is the click listener for every card and passes the matching CourseBean to
 * the OnRecyclerViewListener with the code 8.
 */
package com.telririx.doc.ppt.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.bean.CourseBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.ImgUtils;

import java.util.List;

/**
 * 课程列表滑动适配器
 */
public class CourseListsAdapter extends RecyclerView.Adapter<CourseListsAdapter.CourseViewholder> implements View.OnClickListener {
    /**
     * Held by reference, and loadUrl also writes rebuilt image URLs back into these beans.
     */
    private List<CourseBean> listCourses;
    private Context context;
    /**
     * May be null; onClick checks it before use.
     */
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * Created with the adapter, so it is bound to the Looper of the thread that built the adapter.
     * Retry loads are posted here.
     */
    private Handler handler = new Handler();

    public CourseListsAdapter(Context context, List<CourseBean> listCourses, OnRecyclerViewListener onRecyclerViewListener) {
        this.listCourses = listCourses;
        this.context = context;
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @NonNull
    @Override
    public CourseViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_item, viewGroup, false);
        CourseViewholder courseViewholder = new CourseViewholder(row);
        return courseViewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewholder holder, int position) {
        // Cover width h is width*11/31, where width is the screen width less 44dp. The height h1
        // is that value scaled by 300/450. For a width of 1036 px, h is 367 and h1 is 245, which
        // gives a 3:2 box matching the 450x300 decode size.
        int width = (int) (BaseApplication.width - DisplayUtils.dp2px(context, 44));
        int h = width * 11 / 31;
        int h1 = width * 11 * 300 / 31 / 450;

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(h, h1);
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holder.ivCover.setLayoutParams(rl);

        // The info block gets the cover's height so the text and image line up in each card.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h1);
        holder.rlCourseInfo.setLayoutParams(ll);

        try {
            CourseBean courseBean = listCourses.get(position);
            // Only an empty name is left untouched. The price label and counts are always
            // rewritten, so recycled cards do not show old values.
            if (courseBean != null) {
                if (!TextUtils.isEmpty(courseBean.getName())) {
                    holder.tvName.setText(courseBean.getName());
                }

                // A price takes precedence over VIP. A price above zero shows the amount in
                // orange, otherwise VIP shows member-free in orange, otherwise free shows in
                // green. Each branch sets its colour because rows are reused.
                if (courseBean.getPrice() > 0) {
                    holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.colorThemeOrange));
                    holder.tvType.setText("¥" + courseBean.getPrice());
                } else if (courseBean.getIsVip() == 1) {
                    holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.colorThemeOrange));
                    holder.tvType.setText("会员免费");
                } else {
                    holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.colorThemeGreen));
                    holder.tvType.setText("免费");
                }

                holder.tvStudyNum.setText(courseBean.getStuNum() + "人学习   " + courseBean.getColNum() + "人收藏");
            }

            if (!TextUtils.isEmpty(courseBean.getImgUrl())) {
                String compreImgUrl = ImgUtils.getSmallImgUrl(context, courseBean.getImgUrl());
                RoundedCorners corners = new RoundedCorners(3);
                // Uses rounded 3 px corners, a 450x300 decode size, no memory cache and disk
                // caching of the source data. The default course image serves as both placeholder
                // and error image.
                RequestOptions options = RequestOptions.bitmapTransform(corners).skipMemoryCache(true).override(450, 300).diskCacheStrategy(DiskCacheStrategy.DATA).error(R.mipmap.defalut_course_item_bg).placeholder(R.mipmap.defalut_course_item_bg);
                Glide.with(context).load(compreImgUrl).apply(options).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide still show the error image while loadUrl
                        // tries again.
                        loadUrl(courseBean, options, holder.ivCover);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.ivCover);
            }
        } catch (Exception e) {

        }

        holder.llCourse.setTag(position);
        holder.llCourse.setOnClickListener(this);
    }

    private void loadUrl(CourseBean courseBean, RequestOptions options, ImageView imageview) {
        // Stops when the stored URL already begins with the image base URL from SharedUtils, so a
        // failure at that point is not retried.
        if (courseBean.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))) {
            return;
        }
        String imgUrl = ImgUtils.getOrgiImgUrl(context, courseBean.getImgUrl());
        // The rebuilt URL replaces the bean's own URL, so later binds of this course start from
        // it.
        courseBean.setImgUrl(imgUrl);
        String fimgUrl = ImgUtils.getSmallImgUrl(context, imgUrl);
        // Posting defers the second load to a later turn of the Handler's loop instead of starting
        // it inside Glide's failure callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, imageview);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listCourses.size();
    }

    @Override
    public void onClick(View v) {
       try {
           if (v.getId() == R.id.llCourse) {
               int pos = (int) v.getTag();
               // The tag holds the position from bind time and the list may have shrunk since
               // then, so the position is checked against the current size.
               if (onRecyclerViewListener != null && pos >= 0 && pos < listCourses.size()) {
                   onRecyclerViewListener.onItemClick(8, listCourses.get(pos));
               }
           }
       }catch (Exception e){

       }
    }

    /**
     * Holder that looks up the card's child views once, when the row is created.
     */
    public class CourseViewholder extends RecyclerView.ViewHolder {
        private View itemView;
        private View viewLine;
        private LinearLayout llCourse;
        private RelativeLayout rlCourseInfo;
        private ImageView ivCover;
        private TextView tvName;
        private TextView tvType;
        private TextView tvStudyNum;

        public CourseViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            viewLine = itemView.findViewById(R.id.viewLine);
            llCourse = (LinearLayout) itemView.findViewById(R.id.llCourse);
            rlCourseInfo = (RelativeLayout) itemView.findViewById(R.id.rlCourseInfo);
            ivCover = (ImageView) itemView.findViewById(R.id.ivCover);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvType = (TextView) itemView.findViewById(R.id.tvType);
            tvStudyNum = (TextView) itemView.findViewById(R.id.tvStudyNum);
        }
    }
}
