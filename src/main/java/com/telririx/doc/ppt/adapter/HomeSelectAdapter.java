/*
 * Feeds a vertical RecyclerView home list with a banner-and-menu header at position 0, one row per
 * SelectData list item after it, and a loading footer at the end, so the item count is always the
 * list size plus two. getItemViewType picks the header, the footer, a two-product row, or an
 * item's own adapter type. onCreateViewHolder tags each inflated view with that type so
 * SelectViewholder looks up only the matching child views. onBindViewHolder then fills the row by
 * item type, building a nested horizontal adapter for types 1 to 4 and a two-cover grid otherwise,
 * and passes taps to the shared OnRecyclerViewListener with a type code. setLoading switches the
 * footer between its animation and the end-of-list text.
 */
package com.telririx.doc.ppt.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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
import com.telririx.bklib.bean.BannerDataBean;
import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.bean.MenuBean;
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.bean.ProductDataBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.config.SelectCofig;
import com.telririx.doc.ppt.data.SelectData;
import com.telririx.doc.ppt.data.SelectItemData;
import com.telririx.doc.ppt.data.SelectItemProductData;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;
import com.telririx.doc.ppt.utils.ImgUtils;
import com.telririx.doc.ppt.utils.StringUtils;
import com.youth.banner.Banner;
import com.youth.banner.config.BannerConfig;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the data and listener for the adapter's lifetime; every position is mapped through
 * selectData.getListItems(), so that list must be non-null while the adapter is attached.
 */
public class HomeSelectAdapter extends RecyclerView.Adapter<HomeSelectAdapter.SelectViewholder>
{
    private SelectData selectData;//精选列表数据
    private Context context;
    private OnRecyclerViewListener onItemClickListener;
    /**
     * Recreated on each bind of a row whose type is not 5 and set on that holder's nested list;
     * the field keeps only the most recent one.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * Created with the adapter and used by loadUrl to post retry image loads back onto this
     * Handler's thread.
     */
    private Handler handler = new Handler();
    /**
     * View-type codes; an item's own adapterType, when above zero, is returned instead of NONE and
     * inflates select_type_item.
     */
    private static final int NONE = 0; //正常普通条目
    private static final int HEADER = 1;  /// 头部条目
    private static final int FOOTER = 2; // 底部条目

    private Boolean isLoading = false; //默认false，显示刷新动画,true 显示“已到底部”

    /**
     * Rebinds only the footer, which sits at list size plus one; for example, with 3 items the
     * footer is position 4. Passing the current value again does nothing.
     */
    public void setLoading(Boolean loading) {
        if (isLoading != loading) {
            isLoading = loading;
            notifyItemChanged(selectData.getListItems().size() + 1);//更新动画
        }
    }

    public Boolean isLoading() {
        return isLoading;
    }

    /**
     * A null item list is replaced with an empty one so getItemCount and the position math work
     * from the start, giving just a header and footer (count 2).
     */
    public HomeSelectAdapter(Context context, SelectData selectData, OnRecyclerViewListener onItemClickListener)
    {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        if (selectData.getListItems() == null) {
            selectData.setListItems(new ArrayList<SelectItemData>());
        }
        this.selectData = selectData;
    }


    /**
     * Swaps in a new data set and rebinds every row, header and footer included.
     */
    public void setSelectData(SelectData selectData){
        this.selectData = selectData;
        this.notifyDataSetChanged();
    }

    /**
     * Position 0 is the header and list size plus one is the footer; any other position reads the
     * item at position minus 1. Example with 2 items: 0 header, 1 and 2 items, 3 footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        } else if (position == selectData.getListItems().size() + 1) {
            return FOOTER;
        }else {
            // A positive adapterType on the item overrides NONE; zero or a negative value keeps
            // the two-product layout.
            if(selectData.getListItems().get(position - 1).getAdapterType()>0){
                return selectData.getListItems().get(position - 1).getAdapterType();
            }
            return NONE;
        }
    }

    @NonNull
    @Override
    public SelectViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The type chooses the layout: header, footer, select_item for NONE, and select_type_item
        // for every item-supplied type.
        if (viewType == HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_header, parent, false);
        } else if (viewType == FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading, parent, false);
        } else if (viewType == NONE ){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_item, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_type_item, parent, false);
        }
        // The tag carries the view type into SelectViewholder's constructor, which receives only
        // the view.
        view.setTag(viewType);
        SelectViewholder viewholder = new SelectViewholder(view);
        return viewholder;
    }

    /**
     * Adapter-wide rather than per holder: the footer animation is started on the first footer
     * bind only.
     */
    private boolean isLoadingFooter = false;
    /**
     * Last banner list handed to the header, compared by reference to decide whether the banner
     * needs a new adapter.
     */
    private List<BannerItemBean> bannerItems;

    @Override
    public void onBindViewHolder(@NonNull SelectViewholder viewholder, int position) {
        if (position == 0) {//头部banner
            if (selectData != null) {
                // The banner is set up again only when the header has no adapter yet or the banner
                // items have changed.
                if (selectData.getBannerItem() != null && (viewholder.bannerLead.getAdapter() == null || bannerItems != selectData.getBannerItem())) {
                    bannerItems = selectData.getBannerItem();
                    // Banner width is screen width less 32dp and height keeps a 1036:379 ratio;
                    // for example, a 1000px width gives 1000*379/1036 = 365px after integer
                    // division.
                    int width= (int) (BaseApplication.width-DisplayUtils.dp2px(context,32));
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width * 379 / 1036);
                    viewholder.bannerLead.setLayoutParams(layoutParams);
                    BannerLeadAdapter bannerLeadAdapter = new BannerLeadAdapter(selectData.getBannerItem(), context);
                    viewholder.bannerLead
                            .setAdapter(bannerLeadAdapter)
                            .isAutoLoop(false)
                            .setLoopTime(5000)
                            //设置指示器
                            .setIndicator(new CircleIndicator(context))
                            .setIndicatorMargins(new IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN,
                                    BannerUtils.dp2px(10)))
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(Object data, int pos) {//Banner点击事件
                                    if (onItemClickListener != null) {
                                        // Banner taps report type code 6 with the banner item at
                                        // the tapped index, read from the current selectData at
                                        // tap time.
                                        onItemClickListener.onItemClick(6, selectData.getBannerItem().get(pos));
                                    }

                                }
                            });
                }
                if (selectData.getMenus() != null) {
                    // setMenus clears llMenus before adding the entries, so each bind of the header
                    // shows one full set of menu entries.
                    setMenus(viewholder.llMenus,selectData.getMenus());
                }
            }
        }else if (position == selectData.getListItems().size() + 1){//底部刷新统一view
            // Footer is 52dp tall with a bottom margin of SelectCofig.tarHeight, leaving that much
            // room below it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2px(context, 52));
            //设置间隙
            layoutParams.setMargins(0, 0, 0, SelectCofig.tarHeight);
            viewholder.rlLoading.setLayoutParams(layoutParams);
            // The text is always the end-of-list message; only the visibility of text and
            // animation changes with isLoading.
            viewholder.tvLoading.setText("已到底部");
            if (!isLoadingFooter) {
                ((AnimationDrawable) viewholder.ivLoading.getDrawable()).start();//动画播放
                isLoadingFooter = true;
            }

            // true shows the end text and hides the animation; false shows the animation and hides
            // the text.
            if (isLoading) {
                viewholder.tvLoading.setVisibility(View.VISIBLE);
                viewholder.ivLoading.setVisibility(View.GONE);
            }else {
                viewholder.tvLoading.setVisibility(View.GONE);
                viewholder.ivLoading.setVisibility(View.VISIBLE);
            }
        }else {//数据加载
            // The header occupies position 0, so item data is one index behind the adapter
            // position.
            final int pos = position -1;
            // tvTitle exists only in select_type_item holders; NONE holders leave it null.
            if (viewholder.tvTitle != null) {
                FakeBoldUtils.setFakeBoldText(viewholder.tvTitle);
            }
            // Once an item's getLoad() flag is set, a later bind returns early only when this
            // holder already shows that same item.
            if (selectData.getListItems().get(pos) != null) {
                if(selectData.getListItems().get(pos).getLoad() && viewholder.boundItem == selectData.getListItems().get(pos))
                    return;
                viewholder.boundItem = selectData.getListItems().get(pos);
                Object moreData = null;
                // Types other than 5 are marked loaded here and get a fresh horizontal layout
                // manager for their nested list; the final else branch clears the flag again, so
                // rows it handles are rebuilt on every bind.
                if (selectData.getListItems().get(pos).getType() != 5){//相似项非此类型listItem根据type具体识别
                    selectData.getListItems().get(pos).setLoad(true);
                    linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                    viewholder.recyclerItems.setLayoutManager(linearLayoutManager);
                }
                // Type 1, themes: moreData holds the theme bean so the tvMore tap can pass it on,
                // and the total becomes text such as 12个主题.
                if(selectData.getListItems().get(pos).getType() == 1){//主题
                    if(selectData.getListItems().get(pos).getTheme() != null) {
                        // An exception anywhere in this block ends the theme setup at that point
                        // without rethrowing; views set before it keep their new values.
                        try {
                            moreData = selectData.getListItems().get(pos).getTheme();
                            if (!TextUtils.isEmpty(selectData.getListItems().get(pos).getTheme().getTitle())) {
                                viewholder.tvTitle.setText(selectData.getListItems().get(pos).getTheme().getTitle());
                            }
                            if(selectData.getListItems().get(pos).getTheme().getData() != null) {
                                ThemeAdapter themeAdapter = new ThemeAdapter(context, selectData.getListItems().get(pos).getTheme().getData(), onItemClickListener);
                                viewholder.recyclerItems.setAdapter(themeAdapter);
                            }
                            viewholder.tvMore.setText(selectData.getListItems().get(pos).getTheme().getTotal()+"个主题");
                        } catch (Exception e) {
                        }
                    }
                }else if(selectData.getListItems().get(pos).getType() == 2){
                    // Type 2, product data: the more text is fixed and the nested list uses
                    // ProductsDataAdapter; a null bean leaves the holder's views as they were.
                    moreData = selectData.getListItems().get(pos).getProductData();
                    if (moreData != null) {
                        ProductDataBean productDataBean = (ProductDataBean) moreData;
                        if(!TextUtils.isEmpty(productDataBean.getTitle())){
                            viewholder.tvTitle.setText(productDataBean.getTitle());
                        }
                        viewholder.tvMore.setText("查看更多");
                        if(productDataBean.getData() != null) {
                            ProductsDataAdapter productsDataAdapter = new ProductsDataAdapter(context, productDataBean.getData(), onItemClickListener);
                            viewholder.recyclerItems.setAdapter(productsDataAdapter);
                        }
                    }
                }else if (selectData.getListItems().get(pos).getType() == 3){
                    // Type 3, albums: the album total is shown as text such as 8个专辑, and
                    // exceptions while filling it stop the setup without rethrowing.
                    moreData = selectData.getListItems().get(pos).getAlbum();
                    if (moreData != null) {
                        BannerDataBean bannerDataBean = (BannerDataBean) moreData;
                        if (!TextUtils.isEmpty(bannerDataBean.getTitle())) {
                            viewholder.tvTitle.setText(bannerDataBean.getTitle());
                        }
                        try {
                            if(bannerDataBean.getData() != null) {
                                SelectAlbumAdapter albumAdapter = new SelectAlbumAdapter(context, bannerDataBean.getData(), onItemClickListener);
                                viewholder.recyclerItems.setAdapter(albumAdapter);
                            }
                            viewholder.tvMore.setText(bannerDataBean.getTotal() + "个专辑");
                        } catch (Exception e) {
                        }
                    }
                }else if (selectData.getListItems().get(pos).getType() == 4){
                    // Type 4 shows one album's products, with the title and count taken from the
                    // album name.
                    moreData = selectData.getListItems().get(pos).getAlbumProducts();
                    if (moreData != null) {
                        BannerItemBean item = (BannerItemBean) moreData;
                        if(!TextUtils.isEmpty(item.getName())){
                            try {
                                // The name is split by StringUtils.getAlbumNameAndNum; with at
                                // least two parts the first becomes the title and the second plus
                                // 模板 the count, otherwise the whole name is the title and the
                                // count text falls back to 10套模板.
                                List<String> nameNum = StringUtils.getAlbumNameAndNum(item.getName());
                                if (nameNum != null && nameNum.size() > 1) {
                                    if (!TextUtils.isEmpty(nameNum.get(0)))
                                        viewholder.tvTitle.setText(nameNum.get(0));
                                    if (!TextUtils.isEmpty(nameNum.get(1)))
                                        viewholder.tvMore.setText(nameNum.get(1)+"模板");
                                } else {
                                    viewholder.tvTitle.setText(item.getName());
                                    viewholder.tvMore.setText("10套模板");
                                }
                            } catch (Exception e) {
                            }
                        }
                        if(item.getData() != null) {
                            AlbumDataAdapter albumDataAdapter = new AlbumDataAdapter(context, item.getData(), onItemClickListener);
                            viewholder.recyclerItems.setAdapter(albumDataAdapter);
                        }
                    }
                }else {
                    // All other types, 5 included, use the two-product layout and are left
                    // unmarked, so every bind redraws them.
                    selectData.getListItems().get(pos).setLoad(false);
                    // The title bar is hidden first and shown again only for a non-empty title, so
                    // a recycled holder does not keep an old title bar.
                    viewholder.rlSelectTitle.setVisibility(View.GONE);
                    SelectItemProductData product = selectData.getListItems().get(pos).getProduct();
                    if (product != null) {
                        if(!TextUtils.isEmpty(product.getTitle())){
                            viewholder.rlSelectTitle.setVisibility(View.VISIBLE);
                            viewholder.tvSelectTitle.setText(product.getTitle());
                            FakeBoldUtils.setFakeBoldText(viewholder.tvSelectTitle);
                            viewholder.tvSelectMore.setText("查看更多");
                        }
                        // Both cells start INVISIBLE, which keeps their space, and become visible
                        // only when a product exists at index 0 or 1.
                        viewholder.llLeftProduct.setVisibility(View.INVISIBLE);
                        viewholder.llRightProduct.setVisibility(View.INVISIBLE);
                        // Each cover is half of (screen width less 47dp), with height at 540/450
                        // of the width; for example, 500px wide gives 600px tall.
                        int width= (int) (BaseApplication.width-DisplayUtils.dp2px(context,47))/2;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width * 540 / 450);
                        viewholder.ivLeftCover.setLayoutParams(layoutParams);
                        viewholder.ivRightCover.setLayoutParams(layoutParams);
                        if (product.getProducts() != null) {
                            // The first product fills the left cell.
                            if(product.getProducts().size() > 0){
                                viewholder.llLeftProduct.setVisibility(View.VISIBLE);
                                ProductBean productItem = product.getProducts().get(0);
                                if (productItem != null) {
                                    if(!TextUtils.isEmpty(productItem.getTitle())){
                                        viewholder.tvLeftName.setText(productItem.getTitle());
                                        FakeBoldUtils.setFakeBoldText(viewholder.tvLeftName);
                                    }
                                     loadImg(productItem,viewholder.ivLeftCover);
                                     viewholder.llLeftProduct.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             if (onItemClickListener != null) {
                                                 // Taps pass the row's type, read from the list
                                                 // through pos when tapped, and this product.
                                                 onItemClickListener.onItemClick(selectData.getListItems().get(pos).getType(), productItem);
                                             }
                                         }
                                     });
                                }
                            }
                            // A second product fills the right cell; entries past index 1 are not
                            // shown.
                            if(product.getProducts().size()>1){
                                viewholder.llRightProduct.setVisibility(View.VISIBLE);
                                ProductBean productItem = product.getProducts().get(1);
                                if (productItem != null) {
                                    if(!TextUtils.isEmpty(productItem.getTitle())) {
                                        viewholder.tvRightName.setText(productItem.getTitle());
                                        FakeBoldUtils.setFakeBoldText(viewholder.tvRightName);
                                    }
                                    loadImg(productItem,viewholder.ivRightCover);
                                    viewholder.llRightProduct.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (onItemClickListener != null) {
                                                onItemClickListener.onItemClick(selectData.getListItems().get(pos).getType(), productItem);
                                            }
                                        }
                                    });
                                }
                            }

                        }
                    }
                    // The title bar's more text reports the row type with null data.
                    viewholder.tvSelectMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onMoreClick(selectData.getListItems().get(pos).getType(), null);
                            }
                        }
                    });
                }

                // For types other than 5, the tvMore tap passes the row type and the bean captured
                // in moreData, which is null when the branch found none.
                if (selectData.getListItems().get(pos).getType() != 5){
                    Object finalMoreData = moreData;
                    viewholder.tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onMoreClick(selectData.getListItems().get(pos).getType(), finalMoreData);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Loads a product cover with 3px rounded corners at 450x540, matching the cover's 450:540
     * ratio, caching source data on disk and skipping the memory cache; an empty URL or a null
     * view loads nothing.
     */
    private void loadImg(ProductBean productItem, ImageView iv) {
        if (!TextUtils.isEmpty(productItem.getImgUrl()) && iv != null) {
            RoundedCorners roundedCorners = new RoundedCorners(3);
            RequestOptions options = new RequestOptions();
            options = RequestOptions.bitmapTransform(roundedCorners)
                    .skipMemoryCache(true)
                    .override(450, 540)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.mipmap.defalut_list_bg)
                    .placeholder(R.mipmap.defalut_list_bg);
            // The stored URL passes through ImgUtils.getListsImgUrl before loading.
            String imgUrl = ImgUtils.getListsImgUrl(context, productItem.getImgUrl());
            RequestOptions finalOptions = options;
            Glide.with(context).load(imgUrl).apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            loadUrl(productItem, finalOptions, iv);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(iv);
        }
    }

    /**
     * Retry path: a URL that already starts with SharedUtils' image base URL gets no further
     * attempt. Otherwise the URL is rewritten with ImgUtils.getOrgiImgUrl and stored back on the
     * bean, so later loads of this product start from it.
     */
    private void loadUrl(ProductBean bean, RequestOptions options, ImageView iv) {
        if (bean.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))) {
            return;
        }
        String imgUrls = ImgUtils.getOrgiImgUrl(context, bean.getImgUrl());
        bean.setImgUrl(imgUrls);
        String fimgUrl = ImgUtils.getListsImgUrl(context, imgUrls);
        // The new load is posted to the adapter's Handler rather than started inside Glide's
        // failure callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, iv);
            }
        });
    }

    /**
     * Builds the menu strip: each entry is a RelativeLayout with a centred vertical stack of icon
     * over name, and a null strip or menu list leaves the strip unchanged.
     */
    private void setMenus(LinearLayout llMenus, List<MenuBean> menus) {
        if (llMenus == null || menus == null)
            return;
        llMenus.removeAllViews();
        int size = menus.size();
        int width= (int) (BaseApplication.width-DisplayUtils.dp2px(context,20));
        for (int i = 0; i < size; i++) {
            RelativeLayout rl = new RelativeLayout(context);
            rl.setBackgroundResource(R.drawable.btn_touch_selector);
            // Each cell is a quarter of (screen width less 20dp); for example, 1000px available
            // gives 250px cells.
            rl.setLayoutParams(new LinearLayout.LayoutParams(width / 4, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            lineParams.setMargins(0, (int) DisplayUtils.dp2px(context, 12), 0, (int) DisplayUtils.dp2px(context, 12));
            linearLayout.setLayoutParams(lineParams);
            rl.addView(linearLayout);

            ImageView iv = new ImageView(context);
            // Icons are 45dp square, decoded at 158x156, and loaded only for a non-empty URL;
            // otherwise the ImageView is added with no image or explicit size.
            if (!TextUtils.isEmpty(menus.get(i).getIcoUrl())) {
                int widthIm = (int) DisplayUtils.dp2px(context, 45);
                iv.setLayoutParams(new LinearLayout.LayoutParams(widthIm, widthIm));
                RequestOptions options = new RequestOptions()
                        .skipMemoryCache(true)
                        .override(158, 156)
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                Glide.with(context).load(menus.get(i).getIcoUrl()).apply(options).into(iv);
            }
            linearLayout.addView(iv);

            TextView tv = new TextView(context);
            tv.setTextColor(ContextCompat.getColor(context, R.color.color333));
            tv.setLetterSpacing(0.02f);
            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) DisplayUtils.dp2px(context, 6), 0, 0);
            tv.setLayoutParams(layoutParams);
            if (!TextUtils.isEmpty(menus.get(i).getName())) {
                tv.setText(menus.get(i).getName());
            }
            linearLayout.addView(tv);

            llMenus.addView(rl);
            final int finalI = i;
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Menu taps report type code 7 with the tapped MenuBean through
                        // onMoreClick.
                        onItemClickListener.onMoreClick(7, menus.get(finalI));
                    }
                }
            });
        }

    }

    /**
     * The header and the footer add two to the list size.
     */
    @Override
    public int getItemCount() {
        return selectData.getListItems().size() + 2;
    }


    /**
     * Holds the child views of one of four layouts; the tag set in onCreateViewHolder decides
     * which group is looked up, and the others stay null.
     */
    public class SelectViewholder extends RecyclerView.ViewHolder
    {
        private View itemView;
        private Banner bannerLead;
        private LinearLayout llMenus;

        private LinearLayout llLoading;
        private RelativeLayout rlLoading;
        private ImageView ivLoading;
        private TextView tvLoading;

        private RelativeLayout rlSelectTitle;
        private TextView tvSelectTitle;
        private TextView tvSelectMore;

        private LinearLayout llLeftProduct;
        private ImageView ivLeftCover;
        private TextView tvLeftName;
        private LinearLayout llRightProduct;
        private ImageView ivRightCover;
        private TextView tvRightName;
        private RecyclerView recyclerItems;
        private TextView tvTitle;
        private TextView tvMore;
        /**
         * Item this holder last bound, checked together with the item's load flag to skip an
         * identical rebind.
         */
        private SelectItemData boundItem;

        public SelectViewholder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The tag was boxed from an int in onCreateViewHolder, so the cast back holds for
            // views created there.
            if ((int) itemView.getTag() == HEADER) {
                bannerLead = itemView.findViewById(R.id.bannerLead);
                llMenus = itemView.findViewById(R.id.llMenus);
            } else if ((int) itemView.getTag() == FOOTER) {
                llLoading = itemView.findViewById(R.id.llLoading);
                rlLoading = itemView.findViewById(R.id.rlLoading);
                ivLoading = itemView.findViewById(R.id.ivLoading);
                tvLoading = itemView.findViewById(R.id.tvLoading);
            } else if ((int) itemView.getTag() == NONE) {
                rlSelectTitle = itemView.findViewById(R.id.rlSelectTitle);
                tvSelectTitle = itemView.findViewById(R.id.tvSelectTitle);
                tvSelectMore = itemView.findViewById(R.id.tvSelectMore);
                llLeftProduct = itemView.findViewById(R.id.llLeftProduct);
                ivLeftCover = itemView.findViewById(R.id.ivLeftCover);
                tvLeftName = itemView.findViewById(R.id.tvLeftName);
                llRightProduct = itemView.findViewById(R.id.llRightProduct);
                ivRightCover = itemView.findViewById(R.id.ivRightCover);
                tvRightName = itemView.findViewById(R.id.tvRightName);
            } else {
                recyclerItems = itemView.findViewById(R.id.recyclerItems);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvMore = itemView.findViewById(R.id.tvMore);
            }
        }
    }
}
