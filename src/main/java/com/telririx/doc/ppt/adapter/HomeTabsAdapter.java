/*
 * Binds the home page list: one row per TabItemData plus a single trailing footer that shows
 * either a loading animation or the "已到底部" text. Rows of type 1 or 4 hold a horizontal nested
 * RecyclerView (themes or an album's templates), and other rows use a two-cover product layout
 * that type 5 fills in. onCreateViewHolder tags each inflated view with its view type so the
 * TabViewholder constructor looks up only the views that layout contains. setLoading switches the
 * footer state and rebinds just the footer. Product covers load through Glide, and a failed load
 * is retried once through loadUrl with a rewritten URL.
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

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.config.SelectCofig;
import com.telririx.doc.ppt.data.TabItemData;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;
import com.telririx.doc.ppt.utils.ImgUtils;
import com.telririx.doc.ppt.utils.StringUtils;

import java.util.List;

/**
 * @Description: 主页标签适配器
 */
public class HomeTabsAdapter extends RecyclerView.Adapter<HomeTabsAdapter.TabViewholder> {


    /**
     * View type for rows whose type is neither 1 nor 4, which get the product-pair layout; every
     * positive type except FOOTER picks the nested-list layout.
     */
    private static final int NONE = 0;
    /**
     * The footer's view type; position + 1 types stay below it for any list that fits in memory.
     */
    private static final int FOOTER = Integer.MAX_VALUE;
    private List<TabItemData> listTabItems;
    /**
     * Replaced on every bind of a type 1 or 4 row, so it only refers to the last nested list
     * bound.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Built on the constructing thread's looper; loadUrl posts retried image loads to it.
     */
    private Handler handler = new Handler();
    /**
     * When true, the footer shows its text and hides the animation; when false, the reverse.
     */
    private Boolean isLoading = false;
    /**
     * Set on the first footer bind so the frame animation is started once for the adapter's life
     * rather than on each rebind.
     */
    private boolean isLoadingFooter = false;
    private Context context;
    private OnRecyclerViewListener onItemClickListener;

    public HomeTabsAdapter(Context context, List<TabItemData> listTabItems, OnRecyclerViewListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.listTabItems = listTabItems;
    }

    /**
     * Notifies only on a real change, and only at index listTabItems.size(), which is the footer's
     * position.
     */
    public void setLoading(Boolean loading) {
        if (isLoading != loading) {
            this.isLoading = loading;
            notifyItemChanged(listTabItems.size());
        }
    }

    public Boolean isLoading() {
        return isLoading;
    }

    /**
     * Example: rows with types [1, 5, 4] give view types 1, 0 and 3, and position 3 gives FOOTER.
     * Because each nested-list row has its own type, its holder is only reused at that same
     * position, which the early return in onBindViewHolder relies on.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == listTabItems.size()) {
            return FOOTER;
        }
        if (listTabItems.get(position).getType() == 1 || listTabItems.get(position).getType() == 4) {
            return position + 1;
        }
        return NONE;
    }

    @Override
    public TabViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == FOOTER) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_loading, parent, false);
        } else if (viewType > 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_album_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tab_product_item, parent, false);
        }
        // The tag must be set before the holder is built, because the constructor casts it to int
        // to choose which views to find.
        view.setTag(viewType);
        return new TabViewholder(view);
    }

    @Override
    public void onBindViewHolder(TabViewholder viewholder, int position) {
        if (position == listTabItems.size()) {
            // The footer is 52dp tall, with a bottom margin of SelectCofig.tarHeight.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) DisplayUtils.dp2px(context, 52));
            layoutParams.setMargins(0, 0, 0, SelectCofig.tarHeight);
            viewholder.rlLoading.setLayoutParams(layoutParams);
            viewholder.tvLoading.setText("已到底部");
            if (!isLoadingFooter) {
                ((AnimationDrawable) viewholder.ivLoading.getDrawable()).start();
                isLoadingFooter = true;
            }
            if (isLoading) {
                viewholder.tvLoading.setVisibility(View.VISIBLE);
                viewholder.ivLoading.setVisibility(View.GONE);
            } else {
                viewholder.tvLoading.setVisibility(View.GONE);
                viewholder.ivLoading.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Reset to visible first because the holder may have been used for position 0 before; only
        // the first row hides its divider.
        viewholder.viewLine.setVisibility(View.VISIBLE);
        if (position == 0) {
            viewholder.viewLine.setVisibility(View.GONE);
        }
        // The title bar stays hidden unless the row has a non-empty title.
        viewholder.rlTitle.setVisibility(View.GONE);
        TabItemData tabItemData = listTabItems.get(position);

        if (tabItemData != null) {
            if (!TextUtils.isEmpty(tabItemData.getTitle())) {
                viewholder.rlTitle.setVisibility(View.VISIBLE);
                FakeBoldUtils.setFakeBoldText(viewholder.tvTitle);
            }
            // 处理是否已经加载了图片的数据，若已加载则return
            if (tabItemData.isLoad() && viewholder.itemView.getTag(R.id.recyclerItems) == tabItemData) {
                // The tag check compares references, so the skip applies only when this holder was
                // last bound to this exact object. isLoad is set only for types 1 and 4, so type 5
                // rows always rebind. The "more" listener set on the earlier bind is kept.
                return;
            }

            if (tabItemData.getType() == 1 || tabItemData.getType() == 4) {
                linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                viewholder.recyclerItems.setLayoutManager(linearLayoutManager);

                if (tabItemData.getType() == 1) {
                    if (!TextUtils.isEmpty(tabItemData.getTitle())) {
                        viewholder.tvTitle.setText(tabItemData.getTitle());
                    }
                    if (tabItemData.getThemes() != null) {
                        ThemeAdapter themeAdapter = new ThemeAdapter(context, tabItemData.getThemes(), onItemClickListener);
                        viewholder.recyclerItems.setAdapter(themeAdapter);
                        // For example, a row with 8 themes shows "8个主题".
                        viewholder.tvMore.setText(tabItemData.getThemes().size() + "个主题");
                    }
                }

                if (tabItemData.getType() == 4) {
                    if (tabItemData.getAlbum() != null) {
                        if (!TextUtils.isEmpty(tabItemData.getAlbum().getName())) {
                            try {
                                // When the parser yields at least two parts, the first becomes the
                                // title and the second is shown with "模板". Otherwise the whole
                                // name is the title and the count is the album's data size, or
                                // "10套模板" when there is no data. Any exception leaves both texts
                                // as they were.
                                List<String> titles = StringUtils.getAlbumNameAndNum(tabItemData.getAlbum().getName());
                                if (titles != null && titles.size() > 1) {
                                    if (!TextUtils.isEmpty(titles.get(0))) {
                                        viewholder.tvTitle.setText(titles.get(0));
                                    }
                                    if (!TextUtils.isEmpty(titles.get(1))) {
                                        viewholder.tvMore.setText(titles.get(1) + "模板");
                                    }
                                } else {
                                    viewholder.tvTitle.setText(tabItemData.getAlbum().getName());
                                    if (tabItemData.getAlbum().getData() != null) {
                                        viewholder.tvMore.setText(tabItemData.getAlbum().getData().size() + "套模板");
                                    } else {
                                        viewholder.tvMore.setText("10套模板");
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                        if (tabItemData.getAlbum().getData() != null) {
                            AlbumDataAdapter adapter = new AlbumDataAdapter(context, tabItemData.getAlbum().getData(), onItemClickListener);
                            viewholder.recyclerItems.setAdapter(adapter);
                        }
                    }
                }
                // Pairs with the early-return check above, so the nested adapter is not rebuilt
                // when the same row rebinds into this holder.
                tabItemData.setLoad(true);
                viewholder.itemView.setTag(R.id.recyclerItems, tabItemData);
            }

            if (tabItemData.getType() == 5) {
                // For type 5, the divider shows only when there is a title.
                viewholder.viewLine.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(tabItemData.getTitle())) {
                    viewholder.tvTitle.setText(tabItemData.getTitle());
                    viewholder.tvMore.setText("查看更多");
                    viewholder.viewLine.setVisibility(View.VISIBLE);
                }

                // INVISIBLE rather than GONE keeps each half's space, so a lone product stays half
                // width on the left.
                viewholder.llLeftProduct.setVisibility(View.INVISIBLE);
                viewholder.llRightProduct.setVisibility(View.INVISIBLE);
                // Each cover is (screen width − 47dp) / 2 wide, at height = width × 540 / 450. For
                // example, width 1080 at density 3 gives (1080 − 141) / 2 = 469 wide and 469 × 540
                // / 450 = 562 high.
                int size = (int) (BaseApplication.width - DisplayUtils.dp2px(context, 47)) / 2;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size * 540 / 450);
                viewholder.ivLeftCover.setLayoutParams(params);
                viewholder.ivRightCover.setLayoutParams(params);

                if (tabItemData.getProducts() != null) {
                    if (tabItemData.getProducts().size() > 0) {
                        viewholder.llLeftProduct.setVisibility(View.VISIBLE);
                        // Only products 0 and 1 are shown, left and right; any further entries are
                        // ignored.
                        ProductBean product = tabItemData.getProducts().get(0);

                        if (product != null) {
                            if (!TextUtils.isEmpty(product.getTitle())) {
                                viewholder.tvLeftName.setText(product.getTitle());
                                FakeBoldUtils.setFakeBoldText(viewholder.tvLeftName);
                            }

                            loadImg(product, viewholder.ivLeftCover);

                            viewholder.llLeftProduct.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onItemClickListener != null) {
                                        // Both product halves report item type 5 with the tapped
                                        // product.
                                        onItemClickListener.onItemClick(5, product);
                                    }
                                }
                            });
                        }
                    }

                    if (tabItemData.getProducts().size() > 1) {
                        viewholder.llRightProduct.setVisibility(View.VISIBLE);
                        ProductBean product = tabItemData.getProducts().get(1);
                        if (product != null) {
                            if (!TextUtils.isEmpty(product.getTitle())) {
                                viewholder.tvRightName.setText(product.getTitle());
                                FakeBoldUtils.setFakeBoldText(viewholder.tvRightName);
                            }

                            loadImg(product, viewholder.ivRightCover);

                            viewholder.llRightProduct.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onItemClick(5, product);
                                    }
                                }
                            });
                        }
                    }
                }
                // TabGoodsFragment (another app version) hands its rows on as goods.
                for (int g = 0; tabItemData.getGoodses() != null && g < Math.min(2, tabItemData.getGoodses().size()); g++) {
                    // Runs after the products, so when a row has both, goods 0 and 1 overwrite the
                    // left and right halves' text, image and click handler.
                    GoodsBean goods = tabItemData.getGoodses().get(g);
                    (g == 0 ? viewholder.llLeftProduct : viewholder.llRightProduct).setVisibility(View.VISIBLE);
                    (g == 0 ? viewholder.tvLeftName : viewholder.tvRightName).setText(goods.getTitle());
                    Glide.with(context).load(ImgUtils.getListsImgUrl(context, goods.getImgUrl())).into(g == 0 ? viewholder.ivLeftCover : viewholder.ivRightCover);
                    (g == 0 ? viewholder.llLeftProduct : viewholder.llRightProduct).setOnClickListener(v -> onItemClickListener.onItemClick(5, goods));
                }
            }

            // Passes the row type to onMoreClick, along with the album only for type 4 rows;
            // others get null.
            viewholder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMoreClick(tabItemData.getType(),
                                tabItemData.getType() == 4 ? tabItemData.getAlbum() : null);
                    }
                }
            });
        }
    }

    /**
     * Loads a cover with 3px rounded corners at 450×540, matching the cover aspect ratio. It skips
     * the memory cache, caches source data on disk, and shows the default list background while
     * loading and on error.
     */
    private void loadImg(ProductBean product, ImageView imageView) {
        if (!TextUtils.isEmpty(product.getImgUrl()) && imageView != null) {
            RoundedCorners roundedCorners = new RoundedCorners(3);
            RequestOptions options = new RequestOptions();
            options = RequestOptions.bitmapTransform(roundedCorners).skipMemoryCache(true)
                    .override(450, 540)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.mipmap.defalut_list_bg)
                    .placeholder(R.mipmap.defalut_list_bg);

            String fimgUrl = ImgUtils.getListsImgUrl(context, product.getImgUrl());
            // An effectively final copy so the anonymous listener can pass the same options on to
            // loadUrl.
            RequestOptions finalOptions = options;
            Glide.with(context)
                    .load(fimgUrl)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                            // Returning false lets Glide still show the error drawable while the
                            // retry is queued.
                            loadUrl(product, finalOptions, imageView);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    private void loadUrl(ProductBean product, RequestOptions finalOptions, ImageView imageView) {
        // Stops the retry when the stored URL already begins with the image base URL, so a URL
        // already rewritten, or one already using the base, is not retried again.
        if (product.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))) {
            return;
        }
        String imgUrl = ImgUtils.getOrgiImgUrl(context, product.getImgUrl());
        // The product keeps the rewritten URL, so later binds load it directly.
        product.setImgUrl(imgUrl);
        String fimgUrl = ImgUtils.getListsImgUrl(context, imgUrl);
        // Posting starts the new request after the failure callback has returned, rather than from
        // inside it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, finalOptions, imageView);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The extra item is the footer, so an empty list still shows the footer at position 0.
        return listTabItems.size() + 1;
    }

    /**
     * Only the fields matching the view type tagged on itemView are assigned; the rest stay null.
     * The footer holder therefore has no row views, which is why onBindViewHolder returns before
     * touching them.
     */
    public class TabViewholder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView tvMore;
        private TextView tvTitle;
        private RecyclerView recyclerItems;
        private View viewLine;
        private RelativeLayout rlTitle;
        private LinearLayout llLoading;
        private RelativeLayout rlLoading;
        private ImageView ivLoading;
        private TextView tvLoading;

        private LinearLayout llLeftProduct;
        private ImageView ivLeftCover;
        private TextView tvLeftName;

        private LinearLayout llRightProduct;
        private ImageView ivRightCover;
        private TextView tvRightName;

        public TabViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            int viewType = (int) itemView.getTag();
            if (viewType == FOOTER) {
                llLoading = itemView.findViewById(R.id.llLoading);
                rlLoading = itemView.findViewById(R.id.rlLoading);
                ivLoading = itemView.findViewById(R.id.ivLoading);
                tvLoading = itemView.findViewById(R.id.tvLoading);
            } else if (viewType > 0) {
                tvMore = itemView.findViewById(R.id.tvMore);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                recyclerItems = itemView.findViewById(R.id.recyclerItems);
                viewLine = itemView.findViewById(R.id.viewLine);
                rlTitle = itemView.findViewById(R.id.rlTitle);
            } else {
                tvMore = itemView.findViewById(R.id.tvMore);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                viewLine = itemView.findViewById(R.id.viewLine);
                rlTitle = itemView.findViewById(R.id.rlTitle);

                llLeftProduct = itemView.findViewById(R.id.llLeftProduct);
                ivLeftCover = itemView.findViewById(R.id.ivLeftCover);
                tvLeftName = itemView.findViewById(R.id.tvLeftName);

                llRightProduct = itemView.findViewById(R.id.llRightProduct);
                ivRightCover = itemView.findViewById(R.id.ivRightCover);
                tvRightName = itemView.findViewById(R.id.tvRightName);
            }
        }
    }
}
