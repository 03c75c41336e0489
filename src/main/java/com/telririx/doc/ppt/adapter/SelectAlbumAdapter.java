/*
 * Shows album covers, one per item, each with a name line and a corner tag holding a count.
 * onBindViewHolder splits the item's name with StringUtils.getAlbumNameAndNum into name and count
 * text, sizes the cover and the tag from the cell width, and loads a small-image URL through
 * Glide. On failure, loadUrl rewrites the item's URL and posts a retry through the shared Handler.
 * Taps pass the tapped item to the listener.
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
import com.telririx.doc.ppt.utils.StringUtils;

import java.util.List;

/****************************************
 * 类的介绍：套系封面的适配器
 *****************************************/
public class SelectAlbumAdapter extends RecyclerView.Adapter<SelectAlbumAdapter.AlbumViewholder> implements View.OnClickListener {
    private Context context;
    private List<BannerItemBean> listBannerItems;
    private int dp16;
    private OnRecyclerViewListener onRecyclerViewListener;

    public SelectAlbumAdapter(Context context, List<BannerItemBean> listData, OnRecyclerViewListener onRecyclerViewListener) {
        this.listBannerItems = listData;
        this.context = context;
        dp16 = (int) DisplayUtils.dp2px(context, 16);
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public AlbumViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_album_item, parent, false);
        AlbumViewholder viewholder = new AlbumViewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(final AlbumViewholder holder, int position) {
        // A null item gets no layout, text or image here, only the tag and click listener set at
        // the end.
        final BannerItemBean bannerItemBean = listBannerItems.get(position);
        if (bannerItemBean != null) {
            // Uses the same width formula as the product cards: screen width less 57.2dp, divided
            // by 2.38.
            int width = (int) ((BaseApplication.width - DisplayUtils.dp2px(context, 57.2f)) / 2.38f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the first cell has a 16dp left margin; the last cell has a 16dp right margin
            // and the others 12.6dp.
            params.setMargins(position == 0 ? dp16 : 0, 0,
                    (int) DisplayUtils.dp2px(context, position == listBannerItems.size() - 1 ? 16 : 12.6f), 0);
            holder.llAlbum.setLayoutParams(params);

            FakeBoldUtils.setFakeBoldText(holder.tvAlbumName);
            FakeBoldUtils.setFakeBoldText(holder.tvAlbumNum);

            if (!TextUtils.isEmpty(bannerItemBean.getName())) {
                try {
                    // When the split gives at least two parts, the first is the name and the
                    // second the count; otherwise the whole name is shown with the fixed count
                    // text "10套".
                    List<String> listNames = StringUtils.getAlbumNameAndNum(bannerItemBean.getName());
                    if (listNames != null && listNames.size() > 1) {
                        if (!TextUtils.isEmpty(listNames.get(0))) {
                            // The suffix 集合 is appended unless it already occurs after the first
                            // character; any exception in this block is swallowed, which leaves
                            // the texts as they were.
                            if (listNames.get(0).indexOf("集合") > 0) {
                                holder.tvAlbumName.setText(listNames.get(0));
                            } else {
                                holder.tvAlbumName.setText(listNames.get(0) + "集合");
                            }
                        }
                        if (!TextUtils.isEmpty(listNames.get(1))) {
                            holder.tvAlbumNum.setText(listNames.get(1));
                        }
                    } else {
                        holder.tvAlbumName.setText(bannerItemBean.getName());
                        holder.tvAlbumNum.setText("10套");
                    }
                } catch (Exception e) {
                }
            }

            // Cover and tag sizes are set, and an image is loaded, only when the item has an image
            // URL.
            if (!TextUtils.isEmpty(bannerItemBean.getImgUrl())) {
                // The cover is 373/500 of the width tall, matching the 500 by 373 decode size
                // below.
                RelativeLayout.LayoutParams relayoutParams = new RelativeLayout.LayoutParams(width, width * 373 / 500);
                holder.ivAlbumCover.setLayoutParams(relayoutParams);
                // The tag is a third of the cell width with a 172:184 aspect, and the count text
                // is padded up from the bottom by 75/184 of that width; for a 400 px cell, w =
                // 133, h = 133 * 172 / 184 = 124 and the padding is 133 * 75 / 184 = 54.
                int w = width / 3;
                int h = w * 172 / 184;
                RelativeLayout.LayoutParams relayoutParams172 = new RelativeLayout.LayoutParams(w, h);
                holder.rlTopTag.setLayoutParams(relayoutParams172);

                RelativeLayout.LayoutParams relayoutParamsLP = new RelativeLayout.LayoutParams(w, h);
                holder.tvAlbumNum.setLayoutParams(relayoutParamsLP);
                holder.tvAlbumNum.setPadding(0, 0, 0, w * 75 / 184);

                RoundedCorners roundedCorners = new RoundedCorners(3);
                new RequestOptions();
                final RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).skipMemoryCache(true)
                        .override(500, 373)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.mipmap.defalut_album_bg)
                        .placeholder(R.mipmap.defalut_album_bg);

                String smallImgUrl = ImgUtils.getSmallImgUrl(context, bannerItemBean.getImgUrl());
                Glide.with(context).load(smallImgUrl)
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // The retry starts from the bean's stored URL rather than the
                                // small URL that failed; returning false lets Glide show the error
                                // drawable in the meantime.
                                loadUrl(bannerItemBean, options, holder.ivAlbumCover);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(holder.ivAlbumCover);
            }
        }
        // Set outside the null check, so every cell, even an empty one, reports its position when
        // tapped.
        holder.llAlbum.setTag(position);
        holder.llAlbum.setOnClickListener(this);
    }

    private Handler handler = new Handler();

    /**
     * Returns without retrying when the stored URL already begins with the base image URL.
     * Otherwise it converts the URL with getOrgiImgUrl, saves the result on the bean so later
     * binds start from it, and posts a load of its small version so the load runs after the failed
     * request's callback returns.
     */
    private void loadUrl(final BannerItemBean bannerItemBean, final RequestOptions options, final ImageView iv) {
        final String url = bannerItemBean.getImgUrl();
        if (url.startsWith(SharedUtils.getImgBaseUrl(context))) {
            return;
        }
        String orgiImgUrl = ImgUtils.getOrgiImgUrl(context, url);
        bannerItemBean.setImgUrl(orgiImgUrl);
        final String fimgUrl = ImgUtils.getSmallImgUrl(context, orgiImgUrl);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, iv);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBannerItems.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llAlbum) {
            try {
                int pos = (int) v.getTag();
                // The size check drops taps left from a list that has shrunk since binding, and
                // the item goes to the listener with 3 as the first argument; a missing or
                // non-integer tag is caught and ignored.
                if (onRecyclerViewListener != null && listBannerItems.size() > pos) {
                    onRecyclerViewListener.onItemClick(3, listBannerItems.get(pos));
                }
            } catch (Exception e) {
            }
        }
    }

    public class AlbumViewholder extends RecyclerView.ViewHolder {
        private View itemView;
        private LinearLayout llAlbum;
        private ImageView ivAlbumCover;
        private TextView tvAlbumName;
        private RelativeLayout rlTopTag;
        private TextView tvAlbumNum;

        public AlbumViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            llAlbum = (LinearLayout) itemView.findViewById(R.id.llAlbum);
            ivAlbumCover = (ImageView) itemView.findViewById(R.id.ivAlbumCover);
            tvAlbumName = (TextView) itemView.findViewById(R.id.tvAlbumName);
            rlTopTag = (RelativeLayout) itemView.findViewById(R.id.rlTopTag);
            tvAlbumNum = (TextView) itemView.findViewById(R.id.tvAlbumNum);
        }
    }
}
