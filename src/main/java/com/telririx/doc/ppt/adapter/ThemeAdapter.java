/*
 * Binds a row of theme cards, one BannerItemBean per adapter position, each showing a name and a
 * rounded cover image loaded through Glide. Card width is derived from BaseApplication.width, and
 * the first and last cards get wider outer margins. When a cover load fails, the Glide listener
 * hands off to loadUrl, which rewrites the bean's image address and posts a second load through
 * the shared Handler. Taps on a card reach onClick through the position stored in the card's tag
 * and are forwarded to the OnRecyclerViewListener with type 1.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;
import com.telririx.doc.ppt.utils.ImgUtils;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewholder> implements View.OnClickListener {

    private Context context;
    private List<BannerItemBean> listBannerItems;
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * Left margin in pixels for the first card, computed once in the constructor so each bind does
     * not recompute it.
     */
    private int dp16;
    /**
     * Built with the default constructor, so it posts to the looper of the thread that created the
     * adapter; loadUrl uses it to run fallback loads.
     */
    private Handler handler = new Handler();

    public ThemeAdapter(Context context, List<BannerItemBean> listBannerItems, OnRecyclerViewListener onRecyclerViewListener) {
        this.listBannerItems = listBannerItems;
        this.context = context;
        dp16 = (int) DisplayUtils.dp2px(context, 16f);
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public ThemeViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.theme_item, viewGroup, false);
        return new ThemeViewholder(view);
    }

    @Override
    public void onBindViewHolder(ThemeViewholder themeViewholder, int i) {
        BannerItemBean bannerItemBean = listBannerItems.get(i);
        if (bannerItemBean != null) {
            // Card width in pixels: the screen width minus 57.2dp, divided by 2.38, so about 2.38
            // cards span the remaining width.
            int cur_width = (int) ((BaseApplication.width - DisplayUtils.dp2px(context, 57.2f)) / 2.38f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cur_width, LinearLayout.LayoutParams.WRAP_CONTENT);
            int mRight = 0;
            // The last card gets a 16dp right margin to match the first card's 16dp left margin,
            // and the others use 12.6dp spacing; with a single item, position 0 is both first and
            // last and gets 16dp on both sides.
            if (i == listBannerItems.size() - 1) {
                mRight = (int) DisplayUtils.dp2px(context, 16f);
            } else {
                mRight = (int) DisplayUtils.dp2px(context, 12.6f);
            }
            params.setMargins(i == 0 ? dp16 : 0, 0, mRight, 0);
            themeViewholder.llTheme.setLayoutParams(params);
            if (!TextUtils.isEmpty(bannerItemBean.getName())){
                themeViewholder.tvThemeName.setText(bannerItemBean.getName());
                FakeBoldUtils.setFakeBoldText(themeViewholder.tvThemeName);
            }

            if (!TextUtils.isEmpty(bannerItemBean.getImgUrl())) {
                // The cover height keeps the 500:368 ratio using integer division; for example a
                // card width of 400 px gives 400 * 368 / 500 = 294 px.
                LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(cur_width, cur_width * 368 / 500);
                themeViewholder.ivThemeCover.setLayoutParams(params_img);

                RoundedCorners roundedCorners = new RoundedCorners(3);
                RequestOptions options = new RequestOptions();
                // The override size uses the same 500x368 ratio as the view; the memory cache is
                // skipped and only the source data is kept in the disk cache.
                options = RequestOptions.bitmapTransform(roundedCorners)
                        .skipMemoryCache(true)
                        .override(500, 368)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.mipmap.defalut_theme_bg)
                        .placeholder(R.mipmap.defalut_theme_bg);

                String fimgUrl = ImgUtils.getSmallImgUrl(context, bannerItemBean.getImgUrl());

                // An effectively final copy, so the anonymous listener can capture the options and
                // pass them to the fallback load.
                RequestOptions finalOptions = options;
                Glide.with(context).load(fimgUrl).apply(options).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loadUrl(bannerItemBean, finalOptions, themeViewholder.ivThemeCover);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(themeViewholder.ivThemeCover);

            }
        }

        // The adapter position is stored on the clickable layout so that onClick can find the bean
        // without a reference to the holder.
        themeViewholder.llTheme.setTag(i);
        themeViewholder.llTheme.setOnClickListener(this);
    }

    /**
     * 两套图片地址替换
     */
    private void loadUrl(BannerItemBean bannerItemBean, RequestOptions options, ImageView ivThemeCover){
        // If the current address already begins with the shared image base address, the failure is
        // not retried. Otherwise the bean keeps the rewritten address, so later binds start from
        // it.
        if (bannerItemBean.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))){
            return;
        }
        String url_orgin = ImgUtils.getOrgiImgUrl(context, bannerItemBean.getImgUrl());
        bannerItemBean.setImgUrl(url_orgin);
        String fimgUrl = ImgUtils.getSmallImgUrl(context, url_orgin);

        // The reload is posted rather than run inside Glide's failure callback, so it starts as a
        // later message on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, ivThemeCover);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBannerItems.size();
    }

    @Override
    public void onClick(View view) {
        // Only the card layout registers this listener; the id check ignores any other view.
        if (view.getId() == R.id.llTheme) {
            try {
                // The tag holds the adapter position set in onBindViewHolder; a failed cast or
                // lookup ends in the empty catch.
                int position = (int)view.getTag();
                if (position >= 0 && onRecyclerViewListener != null && position < listBannerItems.size()) {
                    onRecyclerViewListener.onItemClick(1, listBannerItems.get(position));
                }
            }catch (Exception e){}
        }
    }

    /**
     * Holds the card layout, cover and name views, looked up once for each inflated theme_item.
     */
    public class ThemeViewholder extends RecyclerView.ViewHolder {

        private LinearLayout llTheme;
        private ImageView ivThemeCover;
        private TextView tvThemeName;
        private View itemView;

        public ThemeViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            llTheme = itemView.findViewById(R.id.llTheme);
            ivThemeCover = itemView.findViewById(R.id.ivThemeCover);
            tvThemeName = itemView.findViewById(R.id.tvThemeName);
        }
    }
}
