/*
 * Feeds BannerItemBean images to a banner from the youth banner library. Each page is a full-size
 * ImageView that Glide fills with a center-cropped, rounded image. updateData swaps the whole data
 * set in place and redraws every page.
 */
package com.telririx.doc.ppt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.doc.ppt.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * File: BannerLeadAdapter.java
 * Description: 轮播图适配器
 */

public class BannerLeadAdapter extends BannerAdapter<BannerItemBean, BannerLeadAdapter.ImageHolder> {

    private Context context;

    public BannerLeadAdapter(List<BannerItemBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    /**
     * Clears and refills the inherited mDatas list rather than replacing it, then notifies a full
     * data change so every page is rebound.
     */
    public void updateData(List<BannerItemBean> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The ImageView is the page view itself, so ImageHolder casts the holder's root view back
        // to ImageView.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerLeadAdapter.ImageHolder(imageView);
    }

    @Override
    public void onBindView(BannerLeadAdapter.ImageHolder holder, BannerItemBean data, int position, int size) {
        // A null bean or an empty URL returns before any Glide request is made.
        if (data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.getImgUrl())) {
            return;
        }
        // Corners are rounded by 9dp converted to pixels, and the image is decoded at 1036x379. It
        // skips the memory cache, is stored on disk as source data, and uses the default banner
        // image as both placeholder and error image.
        RoundedCorners roundedCorners = new RoundedCorners((int) DisplayUtils.dp2px(context, 9));
        RequestOptions options = new RequestOptions();
        options = options.bitmapTransform(roundedCorners)
                .skipMemoryCache(true)
                .override(1036, 379)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.defalut_banner_bg)
                .placeholder(R.mipmap.defalut_banner_bg);
        Glide.with(context)
                .load(data.getImgUrl())
                .apply(options)
                .into(holder.imageView);
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(View view) {
            super(view);
            this.imageView = (ImageView) view;
        }
    }
}
