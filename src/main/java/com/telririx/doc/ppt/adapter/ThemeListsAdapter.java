/*
 * Lays out theme beans two per row, so n beans take ceil(n/2) rows, and appends one footer row
 * after them while isMore is true. getItemViewType, onCreateViewHolder and the ViewHolder
 * constructor cooperate through the view tag: the inflated view is tagged with its view type
 * before the holder is built, and the holder looks up only that layout's views. Row i binds the
 * beans at indexes 2*i and 2*i+1, hides any half that has no bean, and loads covers through Glide
 * with a fallback reload in loadUrl. setLoading switches the footer between text and an animated
 * image and rebinds only the footer row.
 */
package com.telririx.doc.ppt.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.telririx.doc.ppt.utils.ImgUtils;

import java.util.List;

public class ThemeListsAdapter extends RecyclerView.Adapter<ThemeListsAdapter.ThemeViewholder> implements View.OnClickListener {
    /**
     * View type for ordinary two-bean rows. FOOTER uses Integer.MAX_VALUE, so the two types cannot
     * collide.
     */
    private static final int NONE = 0;
    private static final int FOOTER = 0x7fffffff;
    private Context context;
    private List<BannerItemBean> listBannerItems;
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * A boxed Boolean. When it is true the footer shows its text, and when it is false the footer
     * shows the animation.
     */
    private Boolean isLoading = false;
    private boolean isMore = true;// 是否能加载更多数据
    /**
     * Set after the footer animation is first started, so later footer binds do not start it
     * again.
     */
    private boolean isLoadingFooter = false;
    private Handler handler = new Handler();

    public ThemeListsAdapter(Context context, List<BannerItemBean> listBannerItems, OnRecyclerViewListener onRecyclerViewListener, boolean _isMore) {
        this.listBannerItems = listBannerItems;
        this.context = context;
        this.onRecyclerViewListener = onRecyclerViewListener;
        isMore = _isMore;
    }

    public void setLoading(Boolean loading) {
        if (this.isLoading != loading) {
            isLoading = loading;
            // The footer position equals the row count, ceil(size/2); for example 5 beans give 5/2
            // + 1 = 3, so the footer is item 3, after rows 0 to 2.
            int p = (listBannerItems.size() % 2 > 0 ? listBannerItems.size() / 2 + 1 : listBannerItems.size() / 2);
            // Only the footer row is rebound. When isMore is false, this position is not among the
            // adapter's items.
            notifyItemChanged(p);
        }
    }

    public Boolean isLoading() {
        return isLoading;
    }

    @Override
    public int getItemViewType(int position) {
        int p = (listBannerItems.size() % 2 > 0 ? listBannerItems.size() / 2 + 1 : listBannerItems.size() / 2);
        // A position gets the footer type only when more data can be loaded; otherwise
        // getItemCount stops before p.
        return position == p && isMore ? FOOTER : NONE;
    }

    @Override
    public ThemeViewholder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        if (viewType == FOOTER) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_loading, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.theme_list_item, viewGroup, false);
        }
        // The view type is stored on the view so the ViewHolder constructor can choose which child
        // views to look up. It must be set before the holder is built.
        view.setTag(viewType);

        return new ThemeViewholder(view);
    }

    @Override
    public void onBindViewHolder(ThemeViewholder themeViewholder, int i) {
        int p = (listBannerItems.size() % 2 > 0 ? listBannerItems.size() / 2 + 1 : listBannerItems.size() / 2);
        // This branch is reached only for the footer, because position p exists only when isMore
        // adds the extra item.
        if (i == p) {
            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2px(context, 52f));
            lllp.setMargins(0, 0, 0, 0);
            themeViewholder.rlLoading.setLayoutParams(lllp);
            themeViewholder.tvLoading.setText("已到底部");
            // ivLoading's drawable is cast to AnimationDrawable, so footer_loading must supply
            // one. It is started only once over the adapter's lifetime.
            if (!isLoadingFooter) {
                ((AnimationDrawable) themeViewholder.ivLoading.getDrawable()).start();
                isLoadingFooter = true;
            }
            // While loading, the text is shown and the animation hidden; otherwise the animation
            // is shown and the text hidden.
            if (isLoading) {
                themeViewholder.tvLoading.setVisibility(View.VISIBLE);
                themeViewholder.ivLoading.setVisibility(View.GONE);
            } else {
                themeViewholder.tvLoading.setVisibility(View.GONE);
                themeViewholder.ivLoading.setVisibility(View.VISIBLE);
            }
        } else {
            // Each cover is half of the screen width less 47dp, and its height keeps the 500:368
            // ratio; for example a half width of 500 px gives a cover 368 px tall.
            int cur_width = (int) (BaseApplication.width - DisplayUtils.dp2px(context, 47f)) / 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cur_width, cur_width * 368 / 500);
            themeViewholder.ivLeftThemeCover.setLayoutParams(params);
            themeViewholder.ivRightThemeCover.setLayoutParams(params);

            // Both halves start invisible rather than gone, so a recycled row shows no old content
            // and a lone left bean keeps its half-width place.
            themeViewholder.llLeftTheme.setVisibility(View.INVISIBLE);
            themeViewholder.llRightTheme.setVisibility(View.INVISIBLE);

            // Row i shows bean 2*i on the left and bean 2*i+1 on the right. With 5 beans, row 2
            // shows index 4 and leaves the right half invisible.
            int pp = i * 2;
            if (pp < listBannerItems.size()) {
                BannerItemBean bannerItemBean = listBannerItems.get(pp);
                if (bannerItemBean != null) {
                    themeViewholder.llLeftTheme.setVisibility(View.VISIBLE);
                    if (bannerItemBean.getName() != null) {
                        themeViewholder.tvLeftThemeName.setText(bannerItemBean.getName());
                    }

                    RoundedCorners roundedCorners = new RoundedCorners(3);
                    RequestOptions options = new RequestOptions();
                    // Rounded corners, a 500x368 override matching the view ratio, no memory
                    // cache, and source data kept in the disk cache.
                    options = RequestOptions.bitmapTransform(roundedCorners)
                            .skipMemoryCache(true)
                            .override(500, 368)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .error(R.mipmap.defalut_theme_bg)
                            .placeholder(R.mipmap.defalut_theme_bg);

                    String fimgUrl = ImgUtils.getSmallImgUrl(context, bannerItemBean.getImgUrl());

                    RequestOptions finalOptions = options;
                    Glide.with(context).load(fimgUrl).apply(options).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            loadUrl(bannerItemBean, finalOptions, themeViewholder.ivLeftThemeCover);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(themeViewholder.ivLeftThemeCover);

                }
            }

            int p1 = pp + 1;
            if (p1 < listBannerItems.size()) {
                BannerItemBean bannerItemBean = listBannerItems.get(p1);
                if (bannerItemBean != null) {
                    themeViewholder.llRightTheme.setVisibility(View.VISIBLE);
                    if (bannerItemBean.getName() != null) {
                        themeViewholder.tvRightThemeName.setText(bannerItemBean.getName());
                    }

                    RoundedCorners roundedCorners = new RoundedCorners(3);
                    RequestOptions options = new RequestOptions();
                    options = RequestOptions.bitmapTransform(roundedCorners)
                            .skipMemoryCache(true)
                            .override(500, 368)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .error(R.mipmap.defalut_theme_bg)
                            .placeholder(R.mipmap.defalut_theme_bg);

                    String fimgUrl = ImgUtils.getSmallImgUrl(context, bannerItemBean.getImgUrl());

                    RequestOptions finalOptions = options;
                    Glide.with(context).load(fimgUrl).apply(options).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Passes the right-hand cover, so the fallback draws into the same
                            // half that failed.
                            loadUrl(bannerItemBean, finalOptions, themeViewholder.ivRightThemeCover);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(themeViewholder.ivRightThemeCover);

                }
            }

            // Tags hold bean indexes, not adapter positions. On an odd last row the right tag
            // equals the list size, but that half is invisible and onClick checks the bounds.
            themeViewholder.llLeftTheme.setTag(pp);
            themeViewholder.llRightTheme.setTag(p1);
            themeViewholder.llLeftTheme.setOnClickListener(this);
            themeViewholder.llRightTheme.setOnClickListener(this);
        }
    }

    /**
     * 两套图片地址替换
     */
    private void loadUrl(BannerItemBean bannerItemBean, RequestOptions options, ImageView ivThemeCover){
        // A null address ends here too, and an address that already begins with the shared image
        // base address is not retried.
        if (bannerItemBean.getImgUrl() == null || bannerItemBean.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))){
            return;
        }
        String url_orgin = ImgUtils.getOrgiImgUrl(context, bannerItemBean.getImgUrl());
        // The rewritten address is stored in the bean, so a later rebind of this row starts from
        // it.
        bannerItemBean.setImgUrl(url_orgin);
        String fimgUrl = ImgUtils.getSmallImgUrl(context, url_orgin);

        // Posted so the new load runs as a later message instead of inside Glide's failure
        // callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, ivThemeCover);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is ceil(size/2) rows plus one footer while isMore is true; for example 4 beans
        // with isMore give 2 + 1 = 3 items, and an empty list gives only the footer.
        return (listBannerItems.size() % 2 > 0 ? listBannerItems.size() / 2 + 1 : listBannerItems.size() / 2) + (isMore ? 1 : 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llLeftTheme || view.getId() == R.id.llRightTheme) {
            try {
                int position = (int) view.getTag();
                // The tag holds a bean index. The size check drops the empty right half of an odd
                // last row.
                if (onRecyclerViewListener != null && position < listBannerItems.size()) {
                    onRecyclerViewListener.onItemClick(1, listBannerItems.get(position));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * One holder class serves both layouts. Only the fields for the tagged view type are filled,
     * and the rest stay null.
     */
    public class ThemeViewholder extends RecyclerView.ViewHolder {

        private View itemView;
        private LinearLayout llLoading;
        private RelativeLayout rlLoading;
        private ImageView ivLoading;
        private TextView tvLoading;
        private LinearLayout llLeftTheme;
        private ImageView ivLeftThemeCover;
        private TextView tvLeftThemeName;
        private LinearLayout llRightTheme;
        private ImageView ivRightThemeCover;
        private TextView tvRightThemeName;

        public ThemeViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Relies on onCreateViewHolder having tagged the view with an Integer view type before
            // construction.
            int viewType = (int) itemView.getTag();
            if (viewType == FOOTER) {
                llLoading = itemView.findViewById(R.id.llLoading);
                rlLoading = itemView.findViewById(R.id.rlLoading);
                ivLoading = itemView.findViewById(R.id.ivLoading);
                tvLoading = itemView.findViewById(R.id.tvLoading);
            } else {
                llLeftTheme = itemView.findViewById(R.id.llLeftTheme);
                ivLeftThemeCover = itemView.findViewById(R.id.ivLeftThemeCover);
                tvLeftThemeName = itemView.findViewById(R.id.tvLeftThemeName);
                llRightTheme = itemView.findViewById(R.id.llRightTheme);
                ivRightThemeCover = itemView.findViewById(R.id.ivRightThemeCover);
                tvRightThemeName = itemView.findViewById(R.id.tvRightThemeName);
            }
        }
    }
}
