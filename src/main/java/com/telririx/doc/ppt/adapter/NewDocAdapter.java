/*
 * Feeds a RecyclerView a list made of a header, one row per NewDocData entry and a loading footer.
 * The header holds a four-column category grid and the create and export buttons. Positions are
 * shifted by one for the header, so entry i sits at position i+1 and the footer at
 * listDocs.size()+1; getItemViewType, onBindViewHolder and setLoading all rely on that mapping.
 * onCreateViewHolder tags each inflated view with its type so the holder constructor knows which
 * child views to look up. Type 2 entries become horizontal product strips and type 5 entries fill
 * a two-product card. Cover images go through loadImg, which hands failures to loadUrl for a
 * retry.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.telririx.bklib.bean.CategoryItemBean;
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.data.NewDocData;
import com.telririx.doc.ppt.listener.OnDocListener;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;
import com.telririx.doc.ppt.utils.ImgUtils;

import java.util.List;

/**
 * listDocs is kept by reference and read on every count and bind, so changes to it show up once
 * the adapter is notified.
 */
public class NewDocAdapter extends RecyclerView.Adapter<NewDocAdapter.NewDocViewholder> {
    private Context context;
    private List<NewDocData> listDocs;
    private List<CategoryItemBean> listCategoryItems;
    private OnRecyclerViewListener onRecyclerViewListener;
    private OnDocListener onDocListener;

    /**
     * Replaced by a new horizontal manager on every type 2 build, so it only refers to the most
     * recently built strip.
     */
    private LinearLayoutManager linearLayoutManager;
    private Handler handler = new Handler();
    /**
     * Decides whether the footer shows its text or its spinner; it is changed through setLoading.
     */
    private Boolean isLoading = false;
    /**
     * Set once the footer spinner animation has been started, so later footer binds do not restart
     * it.
     */
    private boolean isLoadingFooter = false;

    public NewDocAdapter(Context context,
                         List<NewDocData> listDocs,
                         List<CategoryItemBean> listCategoryItems,
                         OnRecyclerViewListener onRecyclerViewListener,
                         OnDocListener onDocListener) {
        this.listDocs = listDocs;
        this.listCategoryItems = listCategoryItems;
        this.context = context;
        this.onRecyclerViewListener = onRecyclerViewListener;
        this.onDocListener = onDocListener;
    }

    /**
     * Notifies only on a real change, and only the footer position listDocs.size()+1; with 12
     * entries, position 13 is rebound.
     */
    public void setLoading(Boolean loading) {
        if (this.isLoading != loading) {
            this.isLoading = loading;
            notifyItemChanged(this.listDocs.size() + 1);
        }
    }

    public Boolean isLoading() {
        return this.isLoading;
    }

    /**
     * Header and footer use the extreme int values so they stay apart from the entry types 2 and 5
     * that the create and bind methods dispatch on.
     */
    private static final int HEADER = Integer.MIN_VALUE;
    private static final int FOOTER = Integer.MAX_VALUE;

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and size()+1 the footer; anything between maps to entry
        // position-1, so with 3 entries positions 1 to 3 read entries 0 to 2 and position 4 is the
        // footer.
        if (position == 0) return HEADER;
        if (position == listDocs.size() + 1) return FOOTER;
        return listDocs.get(position - 1).getType();
    }

    @NonNull
    @Override
    public NewDocViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_doc_header, parent, false);
        } else if (viewType == FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading, parent, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_type_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_item, parent, false);
        }
        // The holder constructor reads this plain tag to pick which child views to find; the keyed
        // tag set later for type 2 rows is stored separately and does not replace it.
        view.setTag(viewType);
        return new NewDocViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewDocViewholder viewholder, int position) {
        if (position == listDocs.size() + 1) {//footer加载提示
            // Footer is full width (-1 is MATCH_PARENT), 52dp tall, with a 75dp bottom margin.
            LinearLayout.LayoutParams linlp = new LinearLayout.LayoutParams(-1, (int) DisplayUtils.dp2px(context, 52));
            linlp.setMargins(0, 0, 0, (int) DisplayUtils.dp2px(context, 75));
            viewholder.rlLoading.setLayoutParams(linlp);
            viewholder.tvLoading.setText("已到底部");
            // Starts the spinner's frame animation only on the first footer bind of this adapter.
            if (!isLoadingFooter) {
                ((AnimationDrawable) viewholder.ivLoading.getDrawable()).start();
                isLoadingFooter = true;
            }
            // While isLoading is true the text replaces the spinner; otherwise the spinner shows.
            if (isLoading) {
                viewholder.tvLoading.setVisibility(View.VISIBLE);
                viewholder.ivLoading.setVisibility(View.GONE);
            } else {
                viewholder.tvLoading.setVisibility(View.GONE);
                viewholder.ivLoading.setVisibility(View.VISIBLE);
            }

            // With fewer than 10 entries the footer is hidden, but because it is INVISIBLE rather
            // than GONE it still takes its height and margin.
            if (listDocs.size() < 10) viewholder.rlLoading.setVisibility(View.INVISIBLE);
            else viewholder.rlLoading.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            // A new four-column grid and category adapter are attached on every header bind; with
            // a null category list the grid is left as it was.
            if (listCategoryItems != null) {
                GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
                viewholder.recyclerItems.setLayoutManager(layoutManager);
                CategoryItemAdapter categoryAdapter = new CategoryItemAdapter(context, listCategoryItems, onRecyclerViewListener);
                viewholder.recyclerItems.setAdapter(categoryAdapter);
            }
            // Clicks are forwarded to onDocListener and ignored when none was given.
            viewholder.rlCreateDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDocListener != null) {
                        onDocListener.onCreateDoc();
                    }
                }
            });
            viewholder.rlExportDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDocListener != null) {
                        onDocListener.onExportDoc();
                    }
                }
            });
        } else {
            // Entry index is position-1 because the header takes position 0; a null entry leaves
            // the recycled views as they were.
            NewDocData newDocData = listDocs.get(position - 1);
            if (newDocData != null) {
                if (newDocData.getType() == 2) {
                    // A type 2 row is built only once per holder; after the first bind its isLoad
                    // flag makes later binds return early only while the holder still shows that
                    // same entry, so a recycled holder reused for another type 2 entry is rebuilt.
                    if (newDocData.isLoad() && viewholder.itemView.getTag(R.id.recyclerItems) == newDocData) return;
                    // tvMore is always hidden for strips; the title is set only when non-empty, so
                    // an empty title keeps whatever text the recycled holder had.
                    viewholder.tvMore.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(newDocData.getTitle())) {
                        viewholder.tvTitle.setText(newDocData.getTitle());
                        FakeBoldUtils.setFakeBoldText(viewholder.tvTitle);
                    }
                    linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    viewholder.recyclerItems.setLayoutManager(linearLayoutManager);
                    // Without data no adapter is set, so the strip keeps any adapter from an
                    // earlier bind of this holder.
                    if (newDocData.getData() != null) {
                        ProductsDataAdapter productsDataAdapter = new ProductsDataAdapter(context,
                                newDocData.getData(), onRecyclerViewListener);
                        viewholder.recyclerItems.setAdapter(productsDataAdapter);
                    }
                    // Marking the entry loaded and storing it under the R.id.recyclerItems key is
                    // what the early return above checks.
                    newDocData.setLoad(true);
                    viewholder.itemView.setTag(R.id.recyclerItems, newDocData);
                } else if (newDocData.getType() == 5) {
                    // Title row and more link start hidden and are shown only for a non-empty
                    // title, so a recycled holder does not keep an old title.
                    viewholder.rlSelectTitle.setVisibility(View.GONE);
                    viewholder.tvSelectMore.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(newDocData.getTitle())) {
                        viewholder.rlSelectTitle.setVisibility(View.VISIBLE);
                        viewholder.tvSelectTitle.setText(newDocData.getTitle());
                        FakeBoldUtils.setFakeBoldText(viewholder.tvSelectTitle);
                        viewholder.tvSelectMore.setText("查看更多");
                        viewholder.tvSelectMore.setVisibility(View.VISIBLE);
                    }
                    // Both product panels start INVISIBLE, keeping their space, and are shown only
                    // when the data list has an item at index 0 or 1.
                    viewholder.llLeftProduct.setVisibility(View.INVISIBLE);
                    viewholder.llRightProduct.setVisibility(View.INVISIBLE);
                    // Each cover is half of the screen width less 47dp, with height in the 450:540
                    // ratio that loadImg requests; if width is 1080 and 47dp is 141px, the width
                    // is 939/2 = 469 and the height 469*540/450 = 562.
                    int imgSelectWidth = (int) (BaseApplication.width - DisplayUtils.dp2px(context, 47)) / 2;
                    LinearLayout.LayoutParams lpSelect = new LinearLayout.LayoutParams(imgSelectWidth, imgSelectWidth * 540 / 450);
                    viewholder.ivLeftCover.setLayoutParams(lpSelect);
                    viewholder.ivRightCover.setLayoutParams(lpSelect);
                    if (newDocData.getData() != null) {
                        if (newDocData.getData().size() > 0) {
                            viewholder.llLeftProduct.setVisibility(View.VISIBLE);
                            ProductBean productBean = newDocData.getData().get(0);
                            if (productBean != null) {
                                if (!TextUtils.isEmpty(productBean.getTitle())) {
                                    viewholder.tvLeftName.setText(productBean.getTitle());
                                    FakeBoldUtils.setFakeBoldText(viewholder.tvLeftName);
                                }
                                loadImg(productBean, viewholder.ivLeftCover);
                                // The listener captures this bind's productBean, so a click
                                // reports the product shown at bind time together with the entry
                                // type.
                                viewholder.llLeftProduct.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onRecyclerViewListener != null)
                                            onRecyclerViewListener.onItemClick(newDocData.getType(), productBean);
                                    }
                                });
                            }
                        }
                        if (newDocData.getData().size() > 1) {
                            viewholder.llRightProduct.setVisibility(View.VISIBLE);
                            ProductBean productBean = newDocData.getData().get(1);
                            if (productBean != null) {
                                if (!TextUtils.isEmpty(productBean.getTitle())) {
                                    viewholder.tvRightName.setText(productBean.getTitle());
                                    FakeBoldUtils.setFakeBoldText(viewholder.tvRightName);
                                }
                                loadImg(productBean, viewholder.ivRightCover);
                                viewholder.llRightProduct.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onRecyclerViewListener != null)
                                            onRecyclerViewListener.onItemClick(newDocData.getType(), productBean);
                                    }
                                });
                            }
                        }
                        // Type 5 rows clear the load flag, so they are rebuilt fully on every
                        // bind.
                        newDocData.setLoad(false);
                    }
                    // The more link always reports type 5 and the whole entry.
                    viewholder.tvSelectMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onRecyclerViewListener != null) {
                                onRecyclerViewListener.onMoreClick(5, newDocData);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Loads one cover with rounded corners, sized 450x540, cached on disk as fetched data but not
     * in memory, with the default list background as placeholder and error image. The address is
     * first rewritten by ImgUtils.getListsImgUrl. An empty address or a null view loads nothing.
     */
    private void loadImg(ProductBean productBean, ImageView ivCover) {
        if (TextUtils.isEmpty(productBean.getImgUrl())) return;
        if (ivCover == null) return;
        RoundedCorners roundedCorners = new RoundedCorners(3);
        //通过RequestOptions扩展功能
        RequestOptions options = new RequestOptions();
        //圆角
        options = RequestOptions.bitmapTransform(roundedCorners).skipMemoryCache(true)
                .override(450, 540)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.defalut_list_bg).placeholder(R.mipmap.defalut_list_bg);

        String fimgUrl = ImgUtils.getListsImgUrl(context, productBean.getImgUrl());

        // Effectively final copy of options so the anonymous listener can use it.
        RequestOptions finalOptions = options;
        Glide.with(context).load(fimgUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure a retry is queued through loadUrl; returning false lets Glide
                        // still show the error drawable.
                        loadUrl(productBean, finalOptions, ivCover);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the loaded drawable on the view itself.
                        return false;
                    }
                }).into(ivCover);

    }

    // Retries with the original image address unless it already uses the image base URL
    private void loadUrl(ProductBean productBean, RequestOptions finalOptions, ImageView ivCover) {
        String imgBaseUrl = SharedUtils.getImgBaseUrl(context);
        // No retry when the stored address already starts with the image base URL.
        if (productBean.getImgUrl().startsWith(imgBaseUrl)) {
            return;
        } else {
            String imgUrl = ImgUtils.getOrgiImgUrl(context, productBean.getImgUrl());
            // The bean keeps the rewritten address, so later binds of this product load from it
            // directly.
            productBean.setImgUrl(imgUrl);
            String fimgUrl = ImgUtils.getListsImgUrl(context,imgUrl);
            // The retry is posted to the handler rather than run inside Glide's failure callback;
            // the handler was created with the adapter, so the retry runs on that thread's looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ImgUtils.loadUrl(context, fimgUrl,finalOptions, ivCover);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Two extra positions for the header and footer, so an empty list still shows both.
        return listDocs.size() + 2;
    }

    /**
     * Fields are filled according to the view type tag; fields for other row types stay null, so
     * each bind branch touches only its own views.
     */
    public class NewDocViewholder extends RecyclerView.ViewHolder {
        private View itemView;
        private RecyclerView recyclerItems;
        private RelativeLayout rlCreateDoc, rlExportDoc, rlLoading;
        private LinearLayout llLoading;
        private ImageView ivLoading;
        private TextView tvLoading, tvTitle, tvMore, tvSelectTitle, tvSelectMore, tvLeftName, tvRightName;
        private ImageView ivLeftCover, ivRightCover;
        private RelativeLayout rlSelectTitle;
        private LinearLayout llLeftProduct, llRightProduct;

        public NewDocViewholder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The plain tag is the view type set in onCreateViewHolder; the cast unboxes it to
            // int.
            if ((int) itemView.getTag() == HEADER) {
                recyclerItems = itemView.findViewById(R.id.recyclerItems);
                rlCreateDoc = itemView.findViewById(R.id.rlCreateDoc);
                rlExportDoc = itemView.findViewById(R.id.rlExportDoc);
            } else if ((int) itemView.getTag() == FOOTER) {
                llLoading = itemView.findViewById(R.id.llLoading);
                rlLoading = itemView.findViewById(R.id.rlLoading);
                ivLoading = itemView.findViewById(R.id.ivLoading);
                tvLoading = itemView.findViewById(R.id.tvLoading);
            } else if ((int) itemView.getTag() == 2) {
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvMore = itemView.findViewById(R.id.tvMore);
                recyclerItems = itemView.findViewById(R.id.recyclerItems);
            } else {
                rlSelectTitle = itemView.findViewById(R.id.rlSelectTitle);
                tvSelectTitle = itemView.findViewById(R.id.tvSelectTitle);
                tvSelectMore = itemView.findViewById(R.id.tvSelectMore);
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
