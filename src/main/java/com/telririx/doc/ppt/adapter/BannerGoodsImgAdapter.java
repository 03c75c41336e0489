/*
 * Supplies the pages of a goods image banner, where the first page can be a video header built on
 * a JzvdStd player with a poster, a play button and a replay button. Every other page shows a
 * cover image. Binding chooses the overlays by position: play or replay on the first page, an
 * open-VIP button on the last page, and a separate background tint for the pages in between.
 * Images load through Glide, and on failure a rewritten URL is retried through ImgUtils. The
 * fields isPlay and isPlayComplete keep playback state across rebinds, and VIP clicks on the last
 * page are forwarded to OnGoodsDetailsListener.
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
import com.telririx.bklib.bean.ImageBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.listener.OnGoodsDetailsListener;
import com.telririx.doc.ppt.utils.ImgUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerGoodsImgAdapter extends BannerAdapter<ImageBean, BannerGoodsImgAdapter.ImageHolder> implements View.OnClickListener {
    /**
     * View types: HEADER is used only for position 0, and only when the adapter was built with
     * isHeader true.
     */
    private static final int NONE = 0;
    private static final int HEADER = 1;
    private Context context;

    /**
     * Player of the header holder, exposed through getJzvdStd; it stays null until a header with a
     * non-empty video address has been bound.
     */
    private JzvdStd jzvdStd;
    private boolean isHeader = false;
    private String videoAddr;
    /**
     * Used to post fallback image loads rather than starting them inside a Glide listener
     * callback.
     */
    private Handler handler = new Handler();
    private OnGoodsDetailsListener onGoodsDetailsListener;
    /**
     * Becomes true once the user starts the video, and never goes back to false. From then on,
     * binding skips the player setup and the poster load, so rebinding does not reset a playing
     * video.
     */
    private boolean isPlay = false;
    /**
     * Set when the video finishes; from then on, the first page shows the replay control instead
     * of the play icon.
     */
    private boolean isPlayComplete = false;

    public BannerGoodsImgAdapter(List<ImageBean> mDatas, boolean isHeader, String videoAddr, Context context, OnGoodsDetailsListener onGoodsDetailsListener) {
        super(mDatas);
        this.context = context;
        this.isHeader = isHeader;
        this.videoAddr = videoAddr;
        this.onGoodsDetailsListener = onGoodsDetailsListener;
    }

    public JzvdStd getJzvdStd() {
        return jzvdStd;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && isHeader)
            return HEADER;
        else
            return NONE;

    }

    public void updateData(List<ImageBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == HEADER) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banner_goods_video_img, null);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banner_goods_img, null);
        }
        // The layout is inflated with a null parent, so its root layout params are dropped;
        // MATCH_PARENT is set here so each page fills the banner.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view type is stored as the tag before the holder is built, because the ImageHolder
        // constructor reads it to decide whether to look up the header-only views.
        view.setTag(viewType);
        return new ImageHolder(view);
    }

    @Override
    public void onBindView(ImageHolder holder, ImageBean data, int position, int size) {
        // The player is set up only for a header page at position 0 with a non-empty video address
        // that has not started playing. It stays hidden until the play icon is tapped.
        if (position == 0 && isHeader && !TextUtils.isEmpty(videoAddr) && !isPlay) {
            jzvdStd = holder.jzVideo;
            holder.jzVideo.setVisibility(View.GONE);
            holder.jzVideo.setUp(videoAddr, "");
            holder.jzVideo.setOnJZVDListener(new JzvdStd.OnJZVDListener() {
                @Override
                public void onVideoShowBar(int statCode) {
                    if (onGoodsDetailsListener != null) {
                        onGoodsDetailsListener.onVideoBar(statCode);
                    }
                }

                @Override
                public void onVideoComplete() {
                    // On completion the player is paused and hidden and isPlayComplete is set, so
                    // this bind and later binds show replay instead of play.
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
        // Both overlays are hidden first because holders are recycled, and only the ones matching
        // this position are shown again.
        holder.ivPlay.setVisibility(View.GONE);
        holder.llOpenVip.setVisibility(View.GONE);
        // Example with 3 items: position 1 gets tint 03; position 0 gets play or replay and tint
        // 40; position 2 gets the VIP overlay and tint 50. With a single item, position 0 is both
        // first and last, so it shows play or replay plus the VIP overlay, with tint 40.
        if (position != 0 && position != mDatas.size() - 1) {
            holder.viewBg.setBackgroundColor(ContextCompat.getColor(context, R.color.color_transparent_03));
        } else {
            if (position == 0) {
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
        if (data != null && !TextUtils.isEmpty(data.getImgUrl())) {
            // A 4 dp corner radius is converted to pixels for the rounded-corner transform.
            int radius = (int) DisplayUtils.dp2px(context, 4);
            RoundedCorners roundedCorners = new RoundedCorners(radius);
            RequestOptions options = new RequestOptions();
            // Skips the memory cache, decodes at 800x450, keeps the source data in the disk cache,
            // and uses the same default image as placeholder and error.
            options = RequestOptions.bitmapTransform(roundedCorners).skipMemoryCache(true)
                    .override(800, 450)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.mipmap.defalut_goods_item_bg)
                    .placeholder(R.mipmap.defalut_goods_item_bg);
            RequestOptions finalOptions = options;
            String ogriImgUrl = data.getImgUrl();
            String imgUrl = ImgUtils.getFullImgUrl(context, data.getImgUrl());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            holder.ivCover.setLayoutParams(params);
            holder.viewBg.setLayoutParams(params);
            Glide.with(context)
                    .load(imgUrl)
                    .apply(finalOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure, loadUrl may retry with a rewritten URL; returning false
                            // still lets Glide show the error drawable in the meantime.
                            loadUrl(data, finalOptions, holder.ivCover);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(holder.ivCover);

            // The header poster gets the same image. Its fallback builds a URL from the original
            // image URL plus the configured full-image suffix instead of calling loadUrl.
            if (position == 0 && isHeader && !TextUtils.isEmpty(videoAddr) && !isPlay) {
                Glide.with(context)
                        .load(imgUrl)
                        .apply(finalOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                String imgUrl = ImgUtils.getImgUrl(
                                        context,
                                        ogriImgUrl,
                                        SharedUtils.getImgFullSuffix(context));
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImgUtils.loadUrl(context, imgUrl, finalOptions, holder.jzVideo.posterImageView);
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

        // Positions are stored as tags for the click handlers: the play and replay handlers act
        // only on tag 0, and the VIP handler checks for the last position.
        holder.ivPlay.setTag(position);
        holder.btnOpenVip.setTag(position);
        holder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int tag = (int) v.getTag();
                    if (tag == 0) {
                        holder.jzVideo.setVisibility(View.VISIBLE);
                        holder.jzVideo.startVideo();
                        isPlay = true;
                    }
                } catch (Exception ex) {
                }

            }
        });
        // The replay control exists only in the header layout, so the null check limits this to
        // header holders.
        if (position == 0 && holder.llReplay != null) {
            holder.llReplay.setTag(position);
            holder.llReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int tag = (int) v.getTag();
                        if (tag == 0) {
                            holder.jzVideo.setVisibility(View.VISIBLE);
                            holder.jzVideo.startVideo();
                            isPlay = true;
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        }
        // VIP clicks go to this adapter's onClick, which checks the position before calling the
        // listener.
        holder.btnOpenVip.setOnClickListener(this);
    }

    /**
     * Returns without retrying when the stored URL already starts with the image base URL.
     * Otherwise it converts the URL with getOrgiImgUrl and writes the result back into the bean,
     * so later binds load the converted value. It then posts a load of the full form of that URL.
     */
    private void loadUrl(ImageBean imageBean, RequestOptions finalOptions, ImageView imageView) {
        if (imageBean.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))) {
            return;
        }
        String orgiImgUrl = ImgUtils.getOrgiImgUrl(context, imageBean.getImgUrl());
        imageBean.setImgUrl(orgiImgUrl);
        String imgUrl = ImgUtils.getFullImgUrl(context, orgiImgUrl);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, imgUrl, finalOptions, imageView);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (onGoodsDetailsListener == null) {
            return;
        }
        // The tag is the position set in onBindView; this listener is registered only on
        // btnOpenVip, so the cast finds an int.
        int tag = (int) v.getTag();
        switch (v.getId()) {
            case R.id.btnOpenVip:
                if (tag == mDatas.size() - 1)
                    onGoodsDetailsListener.onOpenVip();
                break;
        }
    }

    /**
     * Holds the views of one banner page. jzVideo and llReplay are looked up only for HEADER views
     * and stay null otherwise, which is why binding null-checks llReplay.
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
            // Relies on onCreateHolder having stored the view type as the tag before this
            // constructor runs.
            if ((int) itemView.getTag() == HEADER) {
                jzVideo = itemView.findViewById(R.id.jzVideo);
                llReplay = itemView.findViewById(R.id.llReplay);
            }
        }
    }
}
