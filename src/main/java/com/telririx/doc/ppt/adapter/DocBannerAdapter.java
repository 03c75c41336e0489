/*
 * Feeds banner pages to the Banner widget: onCreateHolder makes each page a full-size,
 * center-cropped ImageView, and onBindView loads the item's image URL into it with Glide. Pages
 * with an empty URL get no request.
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
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class DocBannerAdapter extends BannerAdapter<BannerItemBean, DocBannerAdapter.ImageHolder> {

    private Context context;

    public DocBannerAdapter(List<BannerItemBean> bannerBeans, Context context) {
        super(bannerBeans);
        this.context = context;
    }

    //更新数据
    public void updateData(List<BannerItemBean> data) {
        // Replaces the contents of the superclass's mDatas in place and redraws every page.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public DocBannerAdapter.ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(DocBannerAdapter.ImageHolder holder, BannerItemBean data, int position, int size) {
        //通过图片加载器实现圆角
        if (!TextUtils.isEmpty(data.getImgUrl())) {
            // Glide's RoundedCorners radius is in pixels. The request decodes at 1023 x 264, the
            // ratio DocAdapter uses for the banner frame. It bypasses the memory cache and keeps
            // only the source data on disk, so the transformation is rerun on each load.
            RoundedCorners roundedCorners = new RoundedCorners(3);
            //通过RequestOptions扩展功能
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).skipMemoryCache(true).override(1023, 264).diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(context).load(data.getImgUrl()).apply(options).into(holder.imageView);
        }
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(View view) {
            super(view);
            // The cast holds because onCreateHolder makes the ImageView itself the root view.
            this.imageView = (ImageView) view;
        }
    }
}
