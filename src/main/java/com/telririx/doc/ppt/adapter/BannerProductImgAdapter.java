/*
 * Feeds a banner of product image URLs in which the first slide can carry a video player with a
 * poster, a play icon and a replay panel, and the last slide shows an open-VIP button.
 * getItemViewType picks the video layout only for position 0 when isHeader is set. onCreateHolder
 * tags each view with that type so ImageHolder knows whether to look up the player and replay
 * views. onBindView sets up the player, loads each image through Glide with a fallback URL on
 * failure, and wires the play, replay and VIP taps. The flags isPlay and isPlayComplete are shared
 * by bind calls and player callbacks and decide what slide 0 shows when it is rebound.
 */
package com.telririx.doc.ppt.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.jzvd.JzvdStd;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.listener.OnProductDetailsListener;
import com.telririx.doc.ppt.utils.ImgUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerProductImgAdapter extends BannerAdapter<String, BannerProductImgAdapter.ImageHolder> implements View.OnClickListener {
    private OnProductDetailsListener onProductDetailsListener;
    /**
     * View type for the video slide at position 0; NONE is used for every other slide.
     */
    private static final int HEADER = 0x00000001;
    private static final int NONE = 0;

    private Context context;
    /**
     * Bound to the looper of the thread that builds the adapter, and used to defer fallback image
     * loads until Glide's failure callbacks have returned.
     */
    private Handler handler = new Handler();
    private boolean isHeader = false;
    private JzvdStd jzvdStd;
    private String videoAddr;
    /**
     * isPlay turns true once playback starts and then stops onBindView from resetting the player;
     * isPlayComplete turns true when the video ends and makes slide 0 show the replay panel
     * instead of the play icon.
     */
    private boolean isPlay = false;
    private boolean isPlayComplete = false;

    /**
     * Returns the player captured on the last header bind with a video address, or null if no such
     * bind has happened yet.
     */
    public JzvdStd getJzvdStd() {
        return jzvdStd;
    }

    /**
     * Only the first slide of a header adapter gets the video layout; with isHeader false every
     * slide uses the plain image layout.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType = NONE;
        if (position == 0 && isHeader) {
            itemType = HEADER;
        }
        return itemType;
    }


    public BannerProductImgAdapter(List<String> datas, boolean isHeader, String videoAddr, Context context, OnProductDetailsListener onProductDetailsListener) {
        super(datas);
        this.context = context;
        this.isHeader = isHeader;
        this.videoAddr = videoAddr;
        this.onProductDetailsListener = onProductDetailsListener;
    }

    /**
     * Replaces the slides in place and redraws all of them.
     */
    public void updateData(List<String> dataList) {
        mDatas.clear();
        mDatas.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        View holderView;
        //在此区分ViewType,创建对应的View
        if (viewType == HEADER) {
            holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_product_video_img, null);
        } else {
            holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_product_img, null);
        }
        holderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The tag must be set before the holder is built, because the ImageHolder constructor
        // casts it to int to choose which views to look up, and an untagged view would fail when
        // unboxing null.
        holderView.setTag(viewType);
        return new ImageHolder(holderView);
    }

    @Override
    public void onBindView(ImageHolder holder, String data, int position, int size) {
        if (position == 0 && isHeader && !TextUtils.isEmpty(videoAddr) && !isPlay) {//有视频
            jzvdStd = holder.jzVideo;
            // The player stays hidden behind the cover image until the play icon or the replay
            // panel is tapped.
            holder.jzVideo.setVisibility(View.GONE);
            holder.jzVideo.setUp(videoAddr, "");
            // Forwards control-bar events to the listener and, when the video ends, pauses and
            // hides the player and swaps the play icon for the replay panel.
            holder.jzVideo.setOnJZVDListener(new JzvdStd.OnJZVDListener() {
                @Override
                public void onVideoShowBar(int action) {
                    if (onProductDetailsListener != null) {
                        onProductDetailsListener.onVideoBar(action);
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (holder.jzVideo != null) {
                        holder.jzVideo.onStatePause();
                        holder.jzVideo.setVisibility(View.GONE);
                        isPlayComplete = true;
                    }
                    if (holder.ivPlay != null) {
                        holder.ivPlay.setVisibility(View.GONE);
                    }
                    if (holder.llReplay != null) {
                        holder.llReplay.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Both overlays are reset first because holders are recycled; a holder last used for the
        // final slide would otherwise keep its VIP panel.
        holder.ivPlay.setVisibility(View.GONE);
        holder.llOpenVip.setVisibility(View.GONE);
        // Middle slides get the transparent_03 overlay, while slide 0 and the last slide fall
        // through to the else. With a single item, position 0 is also the last one, so that slide
        // gets the play state, the VIP panel and the transparent_40 background.
        if (position != 0 && position != mDatas.size() - 1) {
            holder.viewBg.setBackgroundColor(ContextCompat.getColor(context, R.color.color_transparent_03));
        } else {
            if (position == 0) {
                // This branch runs for item 0 even without a header, where llReplay is null
                // because only HEADER holders look it up; it is skipped then.
                if (!isPlayComplete) {
                    holder.ivPlay.setVisibility(View.VISIBLE);
                    if (holder.llReplay != null) holder.llReplay.setVisibility(View.GONE);
                } else {
                    if (holder.llReplay != null) holder.llReplay.setVisibility(View.VISIBLE);
                    holder.ivPlay.setVisibility(View.GONE);
                }
            }

            if (position == mDatas.size() - 1) {
                holder.llOpenVip.setVisibility(View.VISIBLE);
            }

            if (position == 0) {
                holder.viewBg.setBackgroundColor(ContextCompat.getColor(context, R.color.color_transparent_40));
            } else {
                holder.viewBg.setBackgroundColor(ContextCompat.getColor(context, R.color.color_transparent_50));
            }
        }
        if (data != null) {
            if (!TextUtils.isEmpty(data)) {

                // Corners are rounded by 4 dp converted to pixels; images are decoded at 800 by
                // 450, kept out of the memory cache and stored on disk as source data, with the
                // default product background as placeholder and on error.
                RoundedCorners roundedCorners = new RoundedCorners((int) DisplayUtils.dp2px(context, 4));
                RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
                        .skipMemoryCache(true)
                        .override(800, 450)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.mipmap.defalut_product_item_bg)
                        .placeholder(R.mipmap.defalut_product_item_bg);
                String imgUrl = ImgUtils.getFullImgUrl(context, data);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                holder.ivCover.setLayoutParams(layoutParams);
                holder.viewBg.setLayoutParams(layoutParams);
                Glide.with(context).load(imgUrl)
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On failure the cover is retried with a URL rebuilt from the raw
                                // data; returning false lets Glide still show the error drawable
                                // until the retry lands.
                                loadUrl(data, options, holder.ivCover);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into(holder.ivCover);

                // Same condition as the player setup above, so the poster is loaded only until the
                // video has been started; once isPlay is true, rebinding slide 0 leaves the player
                // and its poster untouched.
                if (position == 0 && isHeader && !TextUtils.isEmpty(videoAddr) && !isPlay) {
                    Glide.with(context).load(imgUrl)
                            .apply(options)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // The poster's fallback builds its URL with the stored full
                                    // suffix, unlike the cover's fallback in loadUrl.
                                    String imgUrl = ImgUtils.getImgUrl(context, data, SharedUtils.getImgFullSuffix(context));
                                    // The new load is posted so it starts after Glide's failure
                                    // callback returns instead of from inside it.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ImgUtils.loadUrl(context, imgUrl, options, holder.jzVideo.posterImageView);
                                        }
                                    });
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(holder.jzVideo.posterImageView);
                }
            }
        }
        // Tags carry the adapter position so the click handlers can tell which slide was tapped.
        holder.ivPlay.setTag(position);
        holder.btnOpenVip.setTag(position);
        holder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only slide 0 starts the video; any exception thrown while doing so, such as
                    // on a holder without a player, is caught and the tap then has no effect.
                    int pos = (int) view.getTag();
                    if (pos == 0) {
                        holder.jzVideo.setVisibility(View.VISIBLE);
                        holder.jzVideo.startVideo();
                        // Once true, isPlay keeps later binds from calling setUp again and
                        // reloading the poster while the video runs; nothing in this adapter sets
                        // it back to false.
                        isPlay = true;
                    }
                } catch (Exception e) {
                }
            }
        });
        // Only header holders have llReplay, so the replay tap is wired just for the video slide;
        // it restarts playback the same way the play icon does.
        if (position == 0 && holder.llReplay != null) {
            holder.llReplay.setTag(position);
            holder.llReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int pos = (int) view.getTag();
                        if (pos == 0) {
                            holder.jzVideo.setVisibility(View.VISIBLE);
                            holder.jzVideo.startVideo();
                            isPlay = true;
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        // The adapter itself handles VIP clicks, so one listener serves every slide and onClick
        // filters them by position.
        holder.btnOpenVip.setOnClickListener(this);

    }

    /**
     * Retries a failed cover load only when the raw value does not already start with the
     * configured image base URL; if it does, no retry is made and the error drawable stays.
     */
    private void loadUrl(String imgUrl, RequestOptions options, ImageView iv) {
        if (!imgUrl.startsWith(SharedUtils.getImgBaseUrl(context))) {
            imgUrl = ImgUtils.getOrgiImgUrl(context, imgUrl);
            String finalImgUrl = ImgUtils.getFullImgUrl(context, imgUrl);
            // Posted for the same reason as the poster fallback: the new load must not start
            // inside Glide's failure callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ImgUtils.loadUrl(context, finalImgUrl, options, iv);
                }
            });
        }
    }


    /**
     * Holds the views of one slide; jzVideo and llReplay are looked up only for HEADER views and
     * stay null for the others.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView ivCover;
        private View viewBg;
        private ImageView ivPlay;
        private LinearLayout llOpenVip;
        private Button btnOpenVip;
        private TextView tvUsePit;
        private JzvdStd jzVideo;
        private LinearLayout llReplay;


        public ImageHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivCover = itemView.findViewById(R.id.ivCover);
            viewBg = itemView.findViewById(R.id.viewBg);
            ivPlay = itemView.findViewById(R.id.ivPlay);
            llOpenVip = itemView.findViewById(R.id.llOpenVip);
            btnOpenVip = itemView.findViewById(R.id.btnOpenVip);
            tvUsePit = itemView.findViewById(R.id.tvUsePit);
            int viewType = (int) itemView.getTag();
            if (viewType == HEADER) {//视频头部才有播放器和重播按钮
                jzVideo = itemView.findViewById(R.id.jzVideo);
                llReplay = itemView.findViewById(R.id.llReplay);
            }
        }
    }

    /**
     * Reads the position from the tag set in onBindView and calls onOpenVip only for the last
     * slide, so a VIP button on any other slide does nothing; with no listener, taps are ignored
     * before the tag is read.
     */
    @Override
    public void onClick(View v) {
        if (onProductDetailsListener == null) return;
        int pos = (int) v.getTag();
        switch (v.getId()) {
            case R.id.btnOpenVip:
                if (pos == mDatas.size() - 1) {
                    onProductDetailsListener.onOpenVip();
                }
                break;
        }
    }
}
