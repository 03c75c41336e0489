/*
 * Shows albums from a list of BannerItemBean two per row in a RecyclerView, followed by one footer
 * row that shows either an animated spinner or a text label depending on isLoading. The row count,
 * the footer position and each cell's data index are all derived from the list size: there are
 * ceil(size/2) album rows, the footer comes right after them, and row p shows items 2p and 2p+1.
 * The view type is stored as the inflated view's tag so the view holder knows which child views to
 * look up. Cover images load through Glide, and on failure loadUrl rewrites the bean's URL and
 * retries on the handler. Taps on a cell report its bean to the OnRecyclerViewListener.
 */
package com.telririx.doc.ppt.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.telririx.doc.ppt.utils.ImgUtils;
import com.telririx.doc.ppt.utils.StringUtils;

import java.util.List;

/**
 * File: AlbumListsAdapter.java
 * Description: 合集列表适配器
 */
public class AlbumListsAdapter extends RecyclerView.Adapter<AlbumListsAdapter.AlbumViewholder> implements View.OnClickListener {

    /**
     * View type of album rows; FOOTER uses Integer.MAX_VALUE, which no other type here uses.
     */
    private static final int NONE = 0;
    private static final int FOOTER = Integer.MAX_VALUE;
    private List<BannerItemBean> listBannerItems;
    private OnRecyclerViewListener onRecyclerViewListener;
    private Context context;
    /**
     * Created with no arguments, so it runs posted work on the looper of the thread that built the
     * adapter; loadUrl posts its retry loads here.
     */
    private Handler handler = new Handler();
    /**
     * True makes the footer show its text label, false shows the spinner; changing it through
     * setLoading redraws only the footer row.
     */
    private Boolean isLoading = false;
    /**
     * Set once the footer animation has been started, so later footer binds don't call start
     * again; nothing resets it.
     */
    private boolean isLoadingFooter = false;

    public AlbumListsAdapter(Context context, List<BannerItemBean> listBannerItems, OnRecyclerViewListener onRecyclerViewListener) {
        this.listBannerItems = listBannerItems;
        this.context = context;
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * Only an actual change triggers a redraw, and only of the footer, which sits at ceil(size/2):
     * 5 items give 2 + 1 = 3, and 4 items give 2.
     */
    public void setLoading(Boolean isLoading) {
        if (this.isLoading != isLoading) {
            this.isLoading = isLoading;
            notifyItemChanged(listBannerItems.size() % 2 > 0 ? listBannerItems.size() / 2 + 1 : listBannerItems.size() / 2);
        }
    }

    public Boolean isLoading() {
        return isLoading;
    }

    @Override
    public int getItemViewType(int position) {
        // Exactly one position, ceil(size/2), is the footer and every other position is an album
        // row; an empty list puts the footer at 0.
        if (position == (listBannerItems.size() % 2 > 0 ? listBannerItems.size() / 2 + 1 : listBannerItems.size() / 2)) {
            return FOOTER;
        }
        return NONE;
    }

    @Override
    public AlbumViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == FOOTER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_list_item, parent, false);
        }
        // The view type rides on the view's tag because the AlbumViewholder constructor reads it
        // back to decide which child views to find.
        v.setTag(viewType);
        return new AlbumViewholder(v);
    }

    @Override
    public void onBindViewHolder(AlbumViewholder holder, int position) {
        // The footer is bound here and returns early, using the same position formula as
        // getItemViewType; its height is fixed at 52dp with no margins.
        if (position == (listBannerItems.size() % 2 > 0 ? listBannerItems.size() / 2 + 1 : listBannerItems.size() / 2)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2px(context, 52));
            params.setMargins(0, 0, 0, 0);
            holder.rlLoading.setLayoutParams(params);
            holder.tvLoading.setText("已到底部");
            // The cast needs the spinner image's drawable to be an AnimationDrawable; the
            // animation is started on the first footer bind only.
            if (!isLoadingFooter) {
                ((AnimationDrawable) holder.ivLoading.getDrawable()).start();
                isLoadingFooter = true;
            }
            // When loading is true, the text label replaces the spinner; when false, the spinner
            // shows and the label is hidden.
            if (isLoading) {
                holder.tvLoading.setVisibility(View.VISIBLE);
                holder.ivLoading.setVisibility(View.GONE);
            } else {
                holder.tvLoading.setVisibility(View.GONE);
                holder.ivLoading.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The two cells share the width left after 47dp, and each cover keeps a 500:373 ratio. For
        // example, a width of 1080 with 47dp = 141px gives (1080 - 141) / 2 = 469 wide and 469 *
        // 373 / 500 = 349 tall.
        int itemWidth = (int) (BaseApplication.width - DisplayUtils.dp2px(context, 47)) / 2;
        int itemHeight = itemWidth * 373 / 500;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        holder.ivLeftAlbumCover.setLayoutParams(params);
        holder.ivRightAlbumCover.setLayoutParams(params);
        // The corner tag is a third of the cell width with a 184:172 ratio, and the count text is
        // padded up from the bottom by 75/184 of that third. With 469 / 3 = 156, the tag is
        // 156x145 and the padding is 63.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(itemWidth / 3, itemWidth / 3 * 172 / 184);
        holder.rlLeftTopTag.setLayoutParams(params1);
        holder.rlRightTopTag.setLayoutParams(params1);
        holder.tvLeftAlbumNum.setLayoutParams(params1);
        holder.tvRightAlbumNum.setLayoutParams(params1);
        holder.tvLeftAlbumNum.setPadding(0, 0, 0, itemWidth / 3 * 75 / 184);
        holder.tvRightAlbumNum.setPadding(0, 0, 0, itemWidth / 3 * 75 / 184);
        // Both cells start hidden so a recycled holder shows nothing for a slot without data;
        // INVISIBLE rather than GONE keeps the hidden cell's space in the layout.
        holder.llLeftAlbum.setVisibility(View.INVISIBLE);
        holder.llRightAlbum.setVisibility(View.INVISIBLE);
        // Row p holds items 2p and 2p+1. With 5 items, row 2 gets index 4, and index 5 is past the
        // end, so its right cell stays hidden.
        int leftIndex = position * 2;
        if (leftIndex < listBannerItems.size()) {
            BannerItemBean bannerItemBean = listBannerItems.get(leftIndex);
            if (bannerItemBean != null) {
                holder.llLeftAlbum.setVisibility(View.VISIBLE);
                if (bannerItemBean.getName() != null) {
                    try {
                        // A result with at least two parts is split into a name and a count. The
                        // name gets 集合 appended unless it already contains it after the first
                        // character. Otherwise the whole name is shown with a fixed count of 10套,
                        // and any exception from parsing is swallowed, leaving the texts as they
                        // were.
                        List<String> strs = StringUtils.getAlbumNameAndNum(bannerItemBean.getName());
                        if (strs != null && strs.size() > 1) {
                            if (!TextUtils.isEmpty(strs.get(0))) {
                                if (strs.get(0).indexOf("集合") > 0) {
                                    holder.tvLeftAlbumName.setText(strs.get(0));
                                } else {
                                    holder.tvLeftAlbumName.setText(strs.get(0) + "集合");
                                }
                            }
                            if (!TextUtils.isEmpty(strs.get(1))) {
                                holder.tvLeftAlbumNum.setText(strs.get(1));
                            }
                        } else {
                            holder.tvLeftAlbumName.setText(bannerItemBean.getName());
                            holder.tvLeftAlbumNum.setText("10套");
                        }
                    } catch (Exception e) {
                    }
                }
                // Covers are rounded by 3px, decoded at 500x373, kept out of the memory cache and
                // stored on disk as source data; the default album image serves as both
                // placeholder and error image.
                RoundedCorners roundedCorners = new RoundedCorners(3);
                RequestOptions options = new RequestOptions();
                options = options.bitmapTransform(roundedCorners)
                        .skipMemoryCache(true)
                        .override(500, 373)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.mipmap.defalut_album_bg)
                        .placeholder(R.mipmap.defalut_album_bg);
                // The options variable is reassigned above, so this unchanging copy is what the
                // anonymous listener can capture.
                RequestOptions finalOptions = options;
                String imgUrl = ImgUtils.getSmallImgUrl(context, bannerItemBean.getImgUrl());
                Glide.with(context)
                        .load(imgUrl)
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On failure the load is retried through loadUrl with the same
                                // options; returning false still lets Glide show the error image
                                // meanwhile.
                                loadUrl(bannerItemBean, finalOptions, holder.ivLeftAlbumCover);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(holder.ivLeftAlbumCover);
            }
        }
        // The right cell repeats the left cell's steps for index 2p+1 with its own views.
        int rightIndex = leftIndex + 1;
        if (rightIndex < listBannerItems.size()) {
            BannerItemBean bannerItemBean = listBannerItems.get(rightIndex);
            if (bannerItemBean != null) {
                holder.llRightAlbum.setVisibility(View.VISIBLE);
                if (bannerItemBean.getName() != null) {
                    try {
                        List<String> strs = StringUtils.getAlbumNameAndNum(bannerItemBean.getName());
                        if (strs != null && strs.size() > 1) {
                            if (!TextUtils.isEmpty(strs.get(0))) {
                                if (strs.get(0).indexOf("集合") > 0) {
                                    holder.tvRightAlbumName.setText(strs.get(0));
                                } else {
                                    holder.tvRightAlbumName.setText(strs.get(0) + "集合");
                                }
                            }
                            if (!TextUtils.isEmpty(strs.get(1))) {
                                holder.tvRightAlbumNum.setText(strs.get(1));
                            }
                        } else {
                            holder.tvRightAlbumName.setText(bannerItemBean.getName());
                            holder.tvRightAlbumNum.setText("10套");
                        }
                    } catch (Exception e) {
                    }
                }
                RoundedCorners roundedCorners = new RoundedCorners(3);
                RequestOptions options = new RequestOptions();
                options = options.bitmapTransform(roundedCorners)
                        .skipMemoryCache(true)
                        .override(500, 373)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.mipmap.defalut_album_bg)
                        .placeholder(R.mipmap.defalut_album_bg);
                RequestOptions finalOptions = options;
                String imgUrl = ImgUtils.getSmallImgUrl(context, bannerItemBean.getImgUrl());
                Glide.with(context)
                        .load(imgUrl)
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                loadUrl(bannerItemBean, finalOptions, holder.ivRightAlbumCover);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(holder.ivRightAlbumCover);
            }
        }
        // Each cell's tag is its data index, which onClick reads back; the right cell of an odd
        // last row gets index size, which onClick filters out.
        holder.llLeftAlbum.setTag(leftIndex);
        holder.llRightAlbum.setTag(rightIndex);
        holder.llLeftAlbum.setOnClickListener(this);
        holder.llRightAlbum.setOnClickListener(this);
    }

    /**
     * 加载备用图地址
     */
    private void loadUrl(BannerItemBean bannerItemBean, RequestOptions options, ImageView imageView) {
        // There is nothing to retry when the bean has no URL or its URL already starts with the
        // image base URL from SharedUtils.
        if (bannerItemBean.getImgUrl() == null || bannerItemBean.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))) {
            return;
        }
        // The rewritten URL is stored back into the bean, so later binds of this item request it
        // directly.
        String imgUrl = ImgUtils.getOrgiImgUrl(context, bannerItemBean.getImgUrl());
        bannerItemBean.setImgUrl(imgUrl);
        String fimgUrl = ImgUtils.getSmallImgUrl(context, imgUrl);
        // The load is posted rather than started inside Glide's failure callback, so it begins
        // only after that callback has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, imageView);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One footer row is added to ceil(size/2) album rows: 5 items give 3 + 1 = 4, 4 items give
        // 2 + 1 = 3, and an empty list still shows the footer alone.
        return listBannerItems.size() % 2 > 0 ? listBannerItems.size() / 2 + 1 + 1 : listBannerItems.size() / 2 + 1;
    }

    @Override
    public void onClick(View v) {
        // Only the two album cells are handled. A non-integer tag throws inside the try and is
        // ignored, the index check drops the empty right slot, and the bean is reported with type
        // code 3.
        if (v.getId() == R.id.llLeftAlbum || v.getId() == R.id.llRightAlbum) {
            try {
                int position = (int) v.getTag();
                if (onRecyclerViewListener != null && position < listBannerItems.size()) {
                    onRecyclerViewListener.onItemClick(3, listBannerItems.get(position));
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Holds the views of either layout, and the fields of the other layout stay null, so footer
     * rows may use only the loading fields and album rows only the album fields.
     */
    public class AlbumViewholder extends RecyclerView.ViewHolder {

        private View itemView;

        private LinearLayout llLoading;
        private RelativeLayout rlLoading;
        private ImageView ivLoading;
        private TextView tvLoading;

        private LinearLayout llLeftAlbum;
        private ImageView ivLeftAlbumCover;
        private RelativeLayout rlLeftTopTag;
        private TextView tvLeftAlbumNum;
        private TextView tvLeftAlbumName;

        private LinearLayout llRightAlbum;
        private ImageView ivRightAlbumCover;
        private RelativeLayout rlRightTopTag;
        private TextView tvRightAlbumNum;
        private TextView tvRightAlbumName;

        public AlbumViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The tag set in onCreateViewHolder decides which set of ids is looked up.
            if ((int) itemView.getTag() == FOOTER) {
                llLoading = itemView.findViewById(R.id.llLoading);
                rlLoading = itemView.findViewById(R.id.rlLoading);
                ivLoading = itemView.findViewById(R.id.ivLoading);
                tvLoading = itemView.findViewById(R.id.tvLoading);
            } else {
                llLeftAlbum = itemView.findViewById(R.id.llLeftAlbum);
                ivLeftAlbumCover = itemView.findViewById(R.id.ivLeftAlbumCover);
                rlLeftTopTag = itemView.findViewById(R.id.rlLeftTopTag);
                tvLeftAlbumNum = itemView.findViewById(R.id.tvLeftAlbumNum);
                tvLeftAlbumName = itemView.findViewById(R.id.tvLeftAlbumName);
                llRightAlbum = itemView.findViewById(R.id.llRightAlbum);
                ivRightAlbumCover = itemView.findViewById(R.id.ivRightAlbumCover);
                rlRightTopTag = itemView.findViewById(R.id.rlRightTopTag);
                tvRightAlbumNum = itemView.findViewById(R.id.tvRightAlbumNum);
                tvRightAlbumName = itemView.findViewById(R.id.tvRightAlbumName);
            }
        }
    }
}
