/*
 * A RecyclerView adapter that shows a list of collected items in a layout chosen by type. Type 4
 * shows one course per row, type 3 shows two albums per row, and other types use a two-column
 * product layout, which is filled in for type 2. One footer row always follows the data rows. Each
 * list entry is an untyped Object, so it is turned into the matching bean by a Gson round trip
 * before it is shown. Images load through Glide, and a failed load falls back to a rewritten
 * original-image URL posted through the handler. Clicks come back to the adapter itself, which
 * reads the list index from the view tag and passes the item with a category code to the listener.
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
import com.google.gson.Gson;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.bean.CourseBean;
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;
import com.telririx.doc.ppt.utils.ImgUtils;
import com.telririx.doc.ppt.utils.StringUtils;

import java.util.List;

public class CollectListsAdapter extends RecyclerView.Adapter<CollectListsAdapter.CollectViewholder> implements View.OnClickListener {

    //加载更多标志
    private Boolean isLoading = false;

    /**
     * The footer view type. It differs from the data types 2, 3 and 4 handled here, and it is also
     * stored as the view tag that the holder constructor checks.
     */
    private static final int FOOTER = Integer.MAX_VALUE;

    /**
     * Held by reference, so the caller's later changes show here. Every count and position is
     * worked out again from its current size.
     */
    private List<Object> listCollects;

    /**
     * Chooses the layout and binding branch. It is also the view type of every non-footer row and
     * decides the category code passed on click.
     */
    private int type;

    private Context context;

    /**
     * Set once the spinner animation has been started, so start() runs only on the first footer
     * bind for this adapter.
     */
    private boolean isLoadingFooter = false;//加载圆圈标志

    private OnRecyclerViewListener onRecyclerViewListener;

    /**
     * Bound to the looper of the thread that builds the adapter. Every fallback image load is
     * posted through it.
     */
    private Handler handler = new Handler();

    /**
     * The type must be one of the values the binding branches expect (2, 3 or 4), because the row
     * count and layout depend on it.
     */
    public CollectListsAdapter(Context context, List<Object> listCollects, OnRecyclerViewListener onRecyclerViewListener, int type) {
        this.listCollects = listCollects;
        this.context = context;
        this.onRecyclerViewListener = onRecyclerViewListener;
        this.type = type;
    }

    /**
     * 设置加载状态
     */
    public void setLoading(Boolean isLoading) {
        // Refreshes the footer only when the value really changes, which avoids needless rebinds.
        if (this.isLoading != isLoading) {
            this.isLoading = isLoading;
            // The footer position equals the number of data rows: size for type 4, otherwise size
            // / 2 rounded up. For example, 5 products give 2 + 1 = 3 rows, so the footer sits at
            // position 3.
            notifyItemChanged(type == 4 ? listCollects.size() : (listCollects.size() / 2 + (listCollects.size() % 2 > 0 ? 1 : 0)));
        }
    }

    /**
     * 返回加载状态
     */
    public Boolean isLoading() {
        return isLoading;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same footer position as setLoading, onBindViewHolder and getItemCount. All four
        // must stay in step or the footer is bound as a data row.
        if (position == (type == 4 ? listCollects.size() : (listCollects.size() / 2 + (listCollects.size() % 2 > 0 ? 1 : 0)))) {
            return FOOTER;
        } else {
            return type;
        }
    }

    @Override
    public CollectViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // The view type picks the layout: footer, album (3), course (4), or the product layout for
        // any other type.
        if (i == FOOTER) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_loading, viewGroup, false);
        } else {
            if (i == 3) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_browse_list_item, viewGroup, false);
            } else {
                if (i == 4) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_item, viewGroup, false);
                } else {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_browse_collect_lists_item, viewGroup, false);
                }
            }
        }
        // The tag carries the view type into the CollectViewholder constructor, which uses it to
        // decide which child ids to look up. It must be set before the holder is built.
        view.setTag(i);
        CollectViewholder collectViewholder = new CollectViewholder(view);
        return collectViewholder;
    }

    @Override
    public void onBindViewHolder(CollectViewholder holder, final int position) {
        if (position == (type == 4 ? listCollects.size() : (listCollects.size() / 2 + (listCollects.size() % 2 > 0 ? 1 : 0)))) {
            // The footer keeps a fixed height of 52dp.
            LinearLayout.LayoutParams pamrs = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2px(context, 52));
            holder.rlLoading.setLayoutParams(pamrs);
            holder.tvLoading.setText("已到底部");
            // The animation is started only once per adapter. Later footer binds rely on the
            // drawable that is already running.
            if (!isLoadingFooter) {
                ((AnimationDrawable) holder.ivLoading.getDrawable()).start();
                isLoadingFooter = true;
            }
            // While loading, the text is shown instead of the spinner. Otherwise the spinner is
            // shown.
            if (isLoading) {
                holder.tvLoading.setVisibility(View.VISIBLE);
                holder.ivLoading.setVisibility(View.GONE);
            } else {
                holder.tvLoading.setVisibility(View.GONE);
                holder.ivLoading.setVisibility(View.VISIBLE);
            }
            // With fewer than 10 items, the footer is INVISIBLE, not GONE, so it still takes its
            // 52dp of space.
            if (listCollects.size() < 10) {
                holder.rlLoading.setVisibility(View.INVISIBLE);
            } else {
                holder.rlLoading.setVisibility(View.VISIBLE);
            }
        } else {
            // Holders are recycled, so the spacer is hidden first. It is shown, at 44dp tall, only
            // on the first row.
            holder.viewLine.setVisibility(View.GONE);
            if (position == 0) {
                LinearLayout.LayoutParams pamrs = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2px(context, 44));
                holder.viewLine.setLayoutParams(pamrs);
                holder.viewLine.setVisibility(View.VISIBLE);
            }
            if (type == 2) {
                //双列显示
                int lWidth = (int) ((BaseApplication.width - DisplayUtils.dp2px(context, 47)) / 2);
                LinearLayout.LayoutParams productItemParams = new LinearLayout.LayoutParams(lWidth, lWidth * 540 / 450);
                holder.ivLeftCover.setLayoutParams(productItemParams);
                holder.ivRightCover.setLayoutParams(productItemParams);
                // Both halves start invisible, so an odd last item or a failed parse leaves the
                // empty half blank but still holding its column width.
                holder.llLeftProduct.setVisibility(View.INVISIBLE);
                holder.llRightProduct.setVisibility(View.INVISIBLE);
                // Row p shows list items 2p (left) and 2p + 1 (right).
                int index = position * 2;
                try {
                    if (index < listCollects.size()) {
                        // Serialising and parsing again turns whatever object the list holds into
                        // a new ProductBean. The bean is a copy, not the list entry.
                        ProductBean product = new Gson().fromJson(new Gson().toJson(listCollects.get(index)), ProductBean.class);
                        if (product != null) {
                            holder.llLeftProduct.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(product.getTitle())) {
                                holder.tvLeftName.setText(product.getTitle());
                                FakeBoldUtils.setFakeBoldText(holder.tvLeftName);
                            }
                            loadImg(product, holder.ivLeftCover);
                        }
                    }
                    if (index + 1 < listCollects.size()) {
                        ProductBean product = new Gson().fromJson(new Gson().toJson(listCollects.get(index + 1)), ProductBean.class);
                        if (product != null) {
                            holder.llRightProduct.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(product.getTitle())) {
                                holder.tvRightName.setText(product.getTitle());
                                FakeBoldUtils.setFakeBoldText(holder.tvRightName);
                            }
                            loadImg(product, holder.ivRightCover);
                        }
                    }
                } catch (Exception e) {
                }
                // The tags hold list indices for onClick. On the last row of an odd-sized list,
                // the right tag equals size, which onClick rejects by its bounds check.
                holder.llLeftProduct.setTag(index);
                holder.llRightProduct.setTag(index + 1);
                holder.llLeftProduct.setOnClickListener(this);
                holder.llRightProduct.setOnClickListener(this);
            }
            if (type == 3) {
                // Same column width as products, but the cover ratio is 373/500. For example, 469
                // wide gives 469 × 373 / 500 = 349 tall.
                int lWidth = (int) ((BaseApplication.width - DisplayUtils.dp2px(context, 47)) / 2);
                RelativeLayout.LayoutParams productItemParams = new RelativeLayout.LayoutParams(lWidth, lWidth * 373 / 500);
                holder.ivLeftAlbumCover.setLayoutParams(productItemParams);
                holder.ivRightAlbumCover.setLayoutParams(productItemParams);
                // The corner tag is a third of the column width, with height 172/184 of that. For
                // example, 469 / 3 = 156 wide and 156 × 172 / 184 = 145 tall.
                RelativeLayout.LayoutParams topTagParams = new RelativeLayout.LayoutParams(lWidth / 3, lWidth / 3 * 172 / 184);
                holder.rlLeftTopTag.setLayoutParams(topTagParams);
                holder.rlRightTopTag.setLayoutParams(topTagParams);
                // The number text view gets the tag's size, and the bottom padding of 75/184 of
                // the tag width (63px in the example) lifts its text into the upper part.
                holder.tvLeftAlbumNum.setLayoutParams(topTagParams);
                holder.tvRightAlbumNum.setLayoutParams(topTagParams);
                holder.tvLeftAlbumNum.setPadding(0, 0, 0, lWidth / 3 * 75 / 184);
                holder.tvRightAlbumNum.setPadding(0, 0, 0, lWidth / 3 * 75 / 184);
                holder.llLeftAlbum.setVisibility(View.INVISIBLE);
                holder.llRightAlbum.setVisibility(View.INVISIBLE);
                // Same pairing as products: row p holds albums 2p and 2p + 1.
                int index = position * 2;
                try {
                    if (index < listCollects.size()) {
                        // A Gson round trip makes a new BannerItemBean from the list entry, so
                        // later URL rewrites do not touch the list.
                        BannerItemBean bannerItemBean = new Gson().fromJson(new Gson().toJson(listCollects.get(index)), BannerItemBean.class);
                        if (bannerItemBean != null) {
                            holder.llLeftAlbum.setVisibility(View.VISIBLE);
                            loadBannerItem(bannerItemBean, holder.tvLeftAlbumName, holder.tvLeftAlbumNum, holder.ivLeftAlbumCover);
                        }
                    }
                    if (index + 1 < listCollects.size()) {
                        BannerItemBean bannerItemBean = new Gson().fromJson(new Gson().toJson(listCollects.get(index + 1)), BannerItemBean.class);
                        if (bannerItemBean != null) {
                            holder.llRightAlbum.setVisibility(View.VISIBLE);
                            loadBannerItem(bannerItemBean, holder.tvRightAlbumName, holder.tvRightAlbumNum, holder.ivRightAlbumCover);
                        }
                    }
                } catch (Exception e) {

                }
                // List indices for onClick. The right tag may be one past the end on an odd last
                // row.
                holder.llLeftAlbum.setTag(index);
                holder.llRightAlbum.setTag(index + 1);
                holder.llLeftAlbum.setOnClickListener(this);
                holder.llRightAlbum.setOnClickListener(this);
            }
            if (type == 4) {
                //显示课堂
                int cWidth = (int) (BaseApplication.width - DisplayUtils.dp2px(context, 44));
                RelativeLayout.LayoutParams cParmas = new RelativeLayout.LayoutParams(cWidth * 11 / 31, cWidth * 11 * 300 / 31 / 450);
                cParmas.addRule(RelativeLayout.CENTER_HORIZONTAL);
                holder.ivCover.setLayoutParams(cParmas);
                // The info block beside the cover uses the same height as the cover.
                LinearLayout.LayoutParams cInfoParmas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cWidth * 11 * 300 / 31 / 450);
                holder.rlCourseInfo.setLayoutParams(cInfoParmas);
                try {
                    // Course rows map one to one, so the position is the list index.
                    CourseBean courseBean = new Gson().fromJson(new Gson().toJson(listCollects.get(position)), CourseBean.class);
                    if (courseBean != null) {
                        if (!TextUtils.isEmpty(courseBean.getName())) {
                            holder.tvName.setText(courseBean.getName());
                        }
                        // A positive price shows "¥" and the price in orange. Otherwise isVip == 1
                        // shows members-free in orange, and any other value shows free in green.
                        if (courseBean.getPrice() > 0) {
                            //付费
                            holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.colorThemeOrange));
                            holder.tvType.setText("¥" + courseBean.getPrice());
                        } else {
                            //免费或收费(会员)
                            if (courseBean.getIsVip() == 1) {
                                //会员免费
                                holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.colorThemeOrange));
                                holder.tvType.setText("会员免费");
                            } else {
                                //免费
                                holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.colorThemeGreen));
                                holder.tvType.setText("免费");
                            }
                        }
                        // Shows the learner count and the favourite count with fixed spacing
                        // between them.
                        holder.tvStudyNum.setText(courseBean.getStuNum() + "人学习" + "   " + courseBean.getColNum() + "人收藏");
                    }
                    // The image is requested only when the course has a non-empty image URL.
                    if (!TextUtils.isEmpty(courseBean.getImgUrl())) {
                        // Requests the small image variant at 450×300, the same 3:2 ratio as the
                        // cover. The memory cache is skipped, and DATA keeps the fetched source on
                        // disk.
                        String imgUrl = ImgUtils.getSmallImgUrl(context, courseBean.getImgUrl());
                        RoundedCorners roundedCorners = new RoundedCorners(3);
                        RequestOptions options = new RequestOptions();
                        options = RequestOptions.bitmapTransform(roundedCorners)
                                .skipMemoryCache(true)
                                .override(450, 300)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .error(R.mipmap.defalut_course_item_bg)
                                .placeholder(R.mipmap.defalut_course_item_bg);
                        // An effectively final copy, so the anonymous listener can pass the same
                        // options to the fallback.
                        RequestOptions finalOptions = options;
                        Glide.with(context).load(imgUrl).apply(options).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide still show the error drawable while
                                // the fallback load is queued.
                                loadUrl(courseBean, finalOptions, holder.ivCover);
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
                // For courses the tag is the row position, which here equals the list index.
                holder.llCourse.setTag(position);
                holder.llCourse.setOnClickListener(this);
            }
        }
    }


    /**
     * 加载专辑
     */
    private void loadBannerItem(final BannerItemBean bannerItem, TextView albumName, TextView albumNum, final ImageView albumPic) {
        // The name is split by StringUtils into a title and a count. If the split gives fewer than
        // two parts, the whole name is shown with a fixed count of "10套". Exceptions while setting
        // text are ignored.
        if (bannerItem.getName() != null) {
            try {
                List<String> listStr = StringUtils.getAlbumNameAndNum(bannerItem.getName());
                if (listStr != null && listStr.size() > 1) {
                    if (!TextUtils.isEmpty(listStr.get(0))) {
                        // indexOf > 0 keeps a title that has "集合" after its first character. A
                        // title starting with it, or lacking it, gets "集合" appended.
                        if (listStr.get(0).indexOf("集合") > 0) {
                            albumName.setText(listStr.get(0));
                        } else {
                            albumName.setText(listStr.get(0) + "集合");
                        }
                    }
                    if (!TextUtils.isEmpty(listStr.get(1))) {
                        albumNum.setText(listStr.get(1));
                    }
                } else {
                    albumName.setText(bannerItem.getName());
                    albumNum.setText("10套");
                }
            } catch (Exception e) {
            }
        }
        RoundedCorners roundedCorners = new RoundedCorners(3);
        RequestOptions options = new RequestOptions();
        //通过RequestOptions扩展功能
        options = RequestOptions.bitmapTransform(roundedCorners)
                .skipMemoryCache(true)
                .override(500, 373)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.defalut_album_bg)
                .placeholder(R.mipmap.defalut_album_bg);
        // The image URL is not null-checked here. The fallback loadUrl for albums returns early on
        // a null URL.
        String imgUrl = ImgUtils.getSmallImgUrl(context, bannerItem.getImgUrl());
        RequestOptions finalOptions = options;
        Glide.with(context).load(imgUrl).apply(options).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On failure, tries the original-image URL through the album fallback. Returning
                // false keeps Glide's error drawable in place meanwhile.
                loadUrl(bannerItem, finalOptions, albumPic);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(albumPic);
    }

    /**
     * 加载网络原图(课堂)
     */
    private void loadUrl(CourseBean course, RequestOptions options, ImageView imageView) {
        // A URL that already begins with the shared image base URL gets no fallback attempt and
        // keeps the error image.
        if (course.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))) {
            return;
        }
        String fimgUrl = ImgUtils.getOrgiImgUrl(context, course.getImgUrl());
        // Writes the rewritten URL into the bean. That bean is the Gson copy made in
        // onBindViewHolder, so the list entry keeps its old URL.
        course.setImgUrl(fimgUrl);
        String smallImgUrl = ImgUtils.getSmallImgUrl(context, fimgUrl);
        // Posting queues the new load as a later message on the handler's looper instead of
        // starting it inside Glide's failure callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, smallImgUrl, options, imageView);
            }
        });
    }

    /**
     * 加载网络原图(专辑)
     */
    private void loadUrl(BannerItemBean bannerItem, RequestOptions options, ImageView imageView) {
        // Same as the course fallback, plus a null guard, because loadBannerItem does not check
        // the URL.
        if (bannerItem.getImgUrl() == null || bannerItem.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))) {
            return;
        }
        String fimgUrl = ImgUtils.getOrgiImgUrl(context, bannerItem.getImgUrl());
        // Only the copied bean is changed, not the list entry.
        bannerItem.setImgUrl(fimgUrl);
        String smallImgUrl = ImgUtils.getSmallImgUrl(context, fimgUrl);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, smallImgUrl, options, imageView);
            }
        });
    }

    /**
     * 加载商品(双列)
     */
    private void loadImg(final ProductBean product, final ImageView imageView) {
        // Returns early without a URL or target, leaving whatever image the recycled view already
        // had.
        if (product.getImgUrl() == null || TextUtils.isEmpty(product.getImgUrl()) || imageView == null)
            return;
        RoundedCorners roundedCorners = new RoundedCorners(3);
        RequestOptions options = new RequestOptions();
        //通过RequestOptions扩展功能
        options = RequestOptions.bitmapTransform(roundedCorners)
                .skipMemoryCache(true)
                .override(450, 540)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.defalut_list_bg)
                .placeholder(R.mipmap.defalut_list_bg);
        // Products use the list-size URL variant rather than the small one used for courses and
        // albums.
        String imgUrl = ImgUtils.getListsImgUrl(context, product.getImgUrl());
        RequestOptions finalOptions = options;
        Glide.with(context).load(imgUrl).apply(options).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Falls back to the product overload of loadUrl with the same options, so the
                // retry keeps the same size, corners and placeholders.
                loadUrl(product, finalOptions, imageView);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }

    /**
     * 加载网络原图(双列)
     */
    private void loadUrl(ProductBean product, RequestOptions options, final ImageView imageView) {
        // A URL already under the shared image base URL is not retried.
        if (product.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))) {
            return;
        }
        String fimgUrl = ImgUtils.getOrgiImgUrl(context, product.getImgUrl());
        product.setImgUrl(fimgUrl);
        // The retry uses the list-size variant of the rewritten original URL, matching the first
        // request.
        String smallImgUrl = ImgUtils.getListsImgUrl(context, fimgUrl);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, smallImgUrl, options, imageView);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Data rows plus one footer. An empty list gives a count of 1, and that lone footer is
        // invisible because size < 10.
        return (type == 4 ? listCollects.size() : (listCollects.size() / 2 + (listCollects.size() % 2 > 0 ? 1 : 0))) + 1;
    }

    @Override
    public void onClick(View view) {
        try {
            // Only the item containers respond. Their tags hold list indices set during binding.
            if (view.getId() == R.id.llCourse || view.getId() == R.id.llLeftProduct || view.getId() == R.id.llRightProduct ||
                    view.getId() == R.id.llLeftAlbum || view.getId() == R.id.llRightAlbum) {
                // The cast fails only if a tag is missing. Any exception here is ignored and the
                // click does nothing.
                int index = (int) view.getTag();
                // The bounds check drops taps on the empty right half of an odd last row, where
                // the tag equals size.
                if (this.onRecyclerViewListener != null && index >= 0 && index < listCollects.size()) {
                    //回调
                    this.onRecyclerViewListener.onItemClick((type == 4 ? 8 : (type == 3 ? 3 : 5)), listCollects.get(index));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Looks up only the child views for its own view type, read from the tag, so the fields of
     * other layouts stay null.
     */
    public class CollectViewholder extends RecyclerView.ViewHolder {
        private View itemView;
        private LinearLayout llLoading;
        private RelativeLayout rlLoading;
        private ImageView ivLoading;
        private TextView tvLoading;
        //视图1
        private View viewLine;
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
        //视图2
        private LinearLayout llCourse;
        private RelativeLayout rlCourseInfo;
        private ImageView ivCover;
        private TextView tvName;
        private TextView tvType;
        private TextView tvStudyNum;
        //视图3
        private LinearLayout llLeftProduct;
        private ImageView ivLeftCover;
        private TextView tvLeftName;
        private LinearLayout llRightProduct;
        private ImageView ivRightCover;
        private TextView tvRightName;

        public CollectViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The tag is cast to int, so onCreateViewHolder must set it before creating the
            // holder.
            if ((int) itemView.getTag() == FOOTER) {
                llLoading = (LinearLayout) itemView.findViewById(R.id.llLoading);
                rlLoading = (RelativeLayout) itemView.findViewById(R.id.rlLoading);
                ivLoading = (ImageView) itemView.findViewById(R.id.ivLoading);
                tvLoading = (TextView) itemView.findViewById(R.id.tvLoading);
            } else {
                if ((int) itemView.getTag() == 3) {
                    //专辑
                    viewLine = itemView.findViewById(R.id.viewLine);
                    llLeftAlbum = (LinearLayout) itemView.findViewById(R.id.llLeftAlbum);
                    ivLeftAlbumCover = (ImageView) itemView.findViewById(R.id.ivLeftAlbumCover);
                    rlLeftTopTag = (RelativeLayout) itemView.findViewById(R.id.rlLeftTopTag);
                    tvLeftAlbumNum = (TextView) itemView.findViewById(R.id.tvLeftAlbumNum);
                    tvLeftAlbumName = (TextView) itemView.findViewById(R.id.tvLeftAlbumName);
                    llRightAlbum = (LinearLayout) itemView.findViewById(R.id.llRightAlbum);
                    ivRightAlbumCover = (ImageView) itemView.findViewById(R.id.ivRightAlbumCover);
                    rlRightTopTag = (RelativeLayout) itemView.findViewById(R.id.rlRightTopTag);
                    tvRightAlbumNum = (TextView) itemView.findViewById(R.id.tvRightAlbumNum);
                    tvRightAlbumName = (TextView) itemView.findViewById(R.id.tvRightAlbumName);
                } else {
                    if ((int) itemView.getTag() == 4) {
                        //课堂
                        viewLine = itemView.findViewById(R.id.viewLine);
                        llCourse = (LinearLayout) itemView.findViewById(R.id.llCourse);
                        rlCourseInfo = (RelativeLayout) itemView.findViewById(R.id.rlCourseInfo);
                        ivCover = (ImageView) itemView.findViewById(R.id.ivCover);
                        tvName = (TextView) itemView.findViewById(R.id.tvName);
                        tvType = (TextView) itemView.findViewById(R.id.tvType);
                        tvStudyNum = (TextView) itemView.findViewById(R.id.tvStudyNum);
                    } else {
                        //默认商品双列显示
                        viewLine = itemView.findViewById(R.id.viewLine);
                        llLeftProduct = (LinearLayout) itemView.findViewById(R.id.llLeftProduct);
                        ivLeftCover = (ImageView) itemView.findViewById(R.id.ivLeftCover);
                        tvLeftName = (TextView) itemView.findViewById(R.id.tvLeftName);
                        llRightProduct = (LinearLayout) itemView.findViewById(R.id.llRightProduct);
                        ivRightCover = (ImageView) itemView.findViewById(R.id.ivRightCover);
                        tvRightName = (TextView) itemView.findViewById(R.id.tvRightName);
                    }
                }
            }
        }
    }
}
