/*
 * Lays out goods in a two-column grid inside a RecyclerView: each adapter row shows two
 * consecutive GoodsBean entries, and one loading footer comes after the last row. Rows and the
 * footer share GoodsViewholder. The view type is stored in the inflated view's tag, so the holder
 * constructor knows which child views to look up. Cover images load through Glide. On failure,
 * loadUrl rewrites the bean's image URL and posts a retry on the Handler. setLoading changes the
 * footer state and refreshes only the footer row. Taps on either column report the bean to
 * OnRecyclerViewListener with code 5.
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
import com.telririx.bklib.bean.GoodsBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;
import com.telririx.doc.ppt.utils.ImgUtils;

import java.util.List;

public class GoodsListsAdapter extends RecyclerView.Adapter<GoodsListsAdapter.GoodsViewholder> implements View.OnClickListener {

    private List<GoodsBean> listGoods;
    private Context context;
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * View types returned by getItemViewType. FOOTER marks the single footer row and NONE marks
     * every grid row.
     */
    private static final int NONE = 0;
    private static final int FOOTER = 2;
    private Handler handler = new Handler();

    /**
     * Values for type. LISTS gives the first row a 44dp top spacer. HOTS gives it a zero-height
     * spacer with a 14dp bottom margin.
     */
    public static final int LISTS = 1;
    public static final int HOTS = 2;

    private int type;

    private Boolean isLoading = false;
    /**
     * Set after the footer animation is first started, so the AnimationDrawable is started at most
     * once for this adapter.
     */
    private boolean isLoadingFooter = false;

    /**
     * Notifies only the footer row, at index ceil(size / 2), and only when the value actually
     * changes.
     */
    public void setLoading(Boolean loading) {
        if(this.isLoading != loading) {
            this.isLoading = loading;
            notifyItemChanged(listGoods.size() / 2 + (listGoods.size() % 2 > 0 ? 1 : 0));
        }
    }

    public Boolean isLoading() {
        return isLoading;
    }

    public GoodsListsAdapter(Context context, List<GoodsBean> listGoods, OnRecyclerViewListener onRecyclerViewListener,
                             int type) {
        this.listGoods = listGoods;
        this.context = context;
        this.onRecyclerViewListener = onRecyclerViewListener;
        this.type = type;
    }
    
    /**
     * The footer sits just after the last grid row, at ceil(size / 2). With 5 goods, rows 0 to 2
     * hold the goods and position 3 is the footer. With 0 goods the footer is position 0.
     */
    public int getItemViewType(int position) {
        if(position == (listGoods.size() / 2 + (listGoods.size() % 2 > 0 ? 1 : 0))) {
            return FOOTER;
        }
        return NONE;
    }

    @Override
    public GoodsViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if (i == FOOTER) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_loading, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goods_lists_item, viewGroup, false);
        }

        // The view type goes into the tag before the holder is built, because the GoodsViewholder
        // constructor reads it.
        view.setTag(i);
        GoodsViewholder goodsViewholder = new GoodsViewholder(view);

        return goodsViewholder;
    }

    @Override
    public void onBindViewHolder(GoodsViewholder viewholder, int i) {
        // The footer is 52dp tall and its text is fixed to "已到底部". It is bound by position, the
        // same test getItemViewType uses.
        if (i == (listGoods.size() / 2 + (listGoods.size() % 2 > 0 ? 1 : 0))) {

            LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)DisplayUtils.dp2px(context, 52));
            viewholder.rlLoading.setLayoutParams(llLp);
            viewholder.tvLoading.setText("已到底部");

            if(!isLoadingFooter) {
                AnimationDrawable ivLoading = (AnimationDrawable) viewholder.ivLoading.getDrawable();
                ivLoading.start();
                isLoadingFooter = true;
            }

            // While loading, the text shows and the animated image hides; otherwise the image
            // shows and the text hides.
            if(isLoading) {
                viewholder.tvLoading.setVisibility(View.VISIBLE);
                viewholder.ivLoading.setVisibility(View.GONE);
            } else {
                viewholder.tvLoading.setVisibility(View.GONE);
                viewholder.ivLoading.setVisibility(View.VISIBLE);
            }
        } else {
            // Only the first row shows viewLine, as a top spacer sized by type. Other rows hide
            // it, because they may reuse the first row's holder.
            viewholder.viewLine.setVisibility(View.GONE);
            if(i == 0) {
                LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)DisplayUtils.dp2px(context, type == LISTS ? 44 : 0));
                if(type == HOTS) {
                    lineLp.setMargins(0, 0, 0, (int)DisplayUtils.dp2px(context, 14));
                }
                viewholder.viewLine.setLayoutParams(lineLp);
                viewholder.viewLine.setVisibility(View.VISIBLE);
            }
            // Each column is half of the screen width minus 47dp, at a 450:540 ratio that matches
            // the Glide override. With width 1080 and dp2px returning 141: (1080 - 141) / 2 = 469,
            // and the height is 540 * 469 / 450 = 562.
            int width = (int)(BaseApplication.width - DisplayUtils.dp2px(context, 47)) / 2;
            LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(width, 540 * width / 450);
            viewholder.ivLeftCover.setLayoutParams(llLp);
            viewholder.ivRightCover.setLayoutParams(llLp);

            // Both columns start hidden and are shown only when a non-null bean exists. Recycled
            // rows therefore never show stale goods.
            viewholder.llLeftGoods.setVisibility(View.INVISIBLE);
            viewholder.llRightGoods.setVisibility(View.INVISIBLE);

            // Row i holds goods 2i and 2i+1. With 5 goods, row 2 gets left = 4 and right = 5, so
            // the right column stays invisible.
            int left = i * 2;
            if(left < listGoods.size()) {
                GoodsBean leftGoods = listGoods.get(left);
                if(leftGoods != null) {
                    viewholder.llLeftGoods.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(leftGoods.getTitle())) {
                        viewholder.tvLeftName.setText(leftGoods.getTitle());
                        FakeBoldUtils.setFakeBoldText(viewholder.tvLeftName);
                    }
                    loadImg(leftGoods, viewholder.ivLeftCover);
                }
            }

            int right = left + 1;
            if(right < listGoods.size()) {
                GoodsBean rightGoods = listGoods.get(right);
                if(rightGoods != null) {
                    viewholder.llRightGoods.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(rightGoods.getTitle())) {
                        viewholder.tvRightName.setText(rightGoods.getTitle());
                        FakeBoldUtils.setFakeBoldText(viewholder.tvRightName);
                    }
                    loadImg(rightGoods, viewholder.ivRightCover);
                }
            }

            // Tags hold list indexes, not row positions. The right tag can equal the list size on
            // an odd last row, and onClick's bounds check rejects it.
            viewholder.llLeftGoods.setTag(left);
            viewholder.llRightGoods.setTag(right);
            viewholder.llLeftGoods.setOnClickListener(this);
            viewholder.llRightGoods.setOnClickListener(this);
        }
    }

    private void loadImg(GoodsBean leftGoods, ImageView ivCover) {
        // Does nothing when the URL is empty or there is no target view. Options use 3px rounded
        // corners, skip the memory cache and put only source data in the disk cache.
        if(!TextUtils.isEmpty(leftGoods.getImgUrl())) {
            if(ivCover != null) {
                RoundedCorners roundedCorners = new RoundedCorners(3);

                RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
                        .skipMemoryCache(true)
                        .override(450, 540)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.mipmap.defalut_list_bg)
                        .placeholder(R.mipmap.defalut_list_bg);
                String imgWidthHeightUrl = ImgUtils.getListsImgUrl(context, leftGoods.getImgUrl());

                Glide.with(context)
                        .load(imgWidthHeightUrl)
                        .apply(options)
                        .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                // Returning false keeps Glide's error image in place while the
                                // rewritten URL is retried.
                                loadUrl(leftGoods, options, ivCover);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                return false;
                            }
                        })
                        .into(ivCover);
            }
        }
    }

    private void loadUrl(GoodsBean leftGoods, RequestOptions options, ImageView imageView) {
        // A URL that already starts with the stored base URL is not retried, so a second failure
        // stops here. Otherwise the rewritten URL is saved into the bean for later binds, and the
        // load is posted so it starts after this callback returns.
        if(leftGoods.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))) {
            return;
        }
        String oldUrl = leftGoods.getImgUrl();

        String url = ImgUtils.getOrgiImgUrl(context, oldUrl);
        leftGoods.setImgUrl(url);

        String fimgUrl = ImgUtils.getListsImgUrl(context, url);

        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, imageView);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per pair of goods, rounded up, plus the footer. With 5 goods: 1 + 2 + 1 = 4.
        return 1 + listGoods.size() / 2 + (listGoods.size() % 2 > 0 ? 1 : 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llLeftGoods:
            case R.id.llRightGoods:
                try {
                    // Any exception here, such as a view without an integer tag, is swallowed and
                    // the tap is ignored.
                    int i = (int)view.getTag();
                    if(onRecyclerViewListener != null && i < listGoods.size()) {
                        onRecyclerViewListener.onItemClick(5, listGoods.get(i));
                    }
                } catch (Exception e) {

                }
                break;
        }
    }

    public class GoodsViewholder extends RecyclerView.ViewHolder {

        private LinearLayout llLoading;
        private RelativeLayout rlLoading;
        private ImageView ivLoading;
        private TextView tvLoading;

        private View viewLine;
        private LinearLayout llLeftGoods;
        private ImageView ivLeftCover;
        private TextView tvLeftName;
        private LinearLayout llRightGoods;
        private ImageView ivRightCover;
        private TextView tvRightName;

        private View itemView;

        public GoodsViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Depends on onCreateViewHolder having stored the view type in the tag. Footer holders
            // get only the loading views and row holders only the grid views, so the other group
            // stays null.
            if ((int)itemView.getTag() == FOOTER) {
                llLoading = itemView.findViewById(R.id.llLoading);
                rlLoading = itemView.findViewById(R.id.rlLoading);
                ivLoading = itemView.findViewById(R.id.ivLoading);
                tvLoading = itemView.findViewById(R.id.tvLoading);
            } else {
                viewLine = itemView.findViewById(R.id.viewLine);
                llLeftGoods = itemView.findViewById(R.id.llLeftGoods);
                ivLeftCover = itemView.findViewById(R.id.ivLeftCover);
                tvLeftName = itemView.findViewById(R.id.tvLeftName);
                llRightGoods = itemView.findViewById(R.id.llRightGoods);
                ivRightCover = itemView.findViewById(R.id.ivRightCover);
                tvRightName = itemView.findViewById(R.id.tvRightName);
            }
        }
    }
}
