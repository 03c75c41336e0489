/*
 * Lays out products two per row in a RecyclerView and ends with one footer row that shows either a
 * loading animation or end text. A list of n products maps to ceil(n/2) product rows followed by
 * the footer at position ceil(n/2). For example, 5 products give rows 0 to 2 (items 0-1, 2-3 and
 * 4), the footer at position 3, and a count of 4. The view type is stored in each inflated view's
 * tag so ProductViewholder knows which child views to look up. Cover images load through Glide,
 * and a failed load triggers one URL rewrite and retry via the shared Handler. Taps send the
 * product at the stored index to OnRecyclerViewListener.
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
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;
import com.telririx.doc.ppt.utils.ImgUtils;

import java.util.List;

public class ProductListsAdapter extends RecyclerView.Adapter<ProductListsAdapter.ProductViewholder> implements View.OnClickListener {
    private List<ProductBean> listProducts;
    private Context context;
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * Selects the first-row spacer: LISTS gives a 44dp spacer and HOTS a zero-height spacer with a
     * 14dp bottom margin.
     */
    private int type = 1;

    public final static int LISTS = 1;
    public final static int HOTS = 2;

    private Handler handler = new Handler();
    /**
     * Controls what the footer shows. Changing it through setLoading redraws only the footer row.
     */
    private Boolean isLoading = false;
    public void setLoading(Boolean val){
        if(isLoading != val){
            isLoading = val;
            // Notifies the footer position, ceil(n/2), so only that row rebinds. Nothing is
            // notified when the value is unchanged.
            notifyItemChanged(listProducts.size() / 2 + (listProducts.size() % 2 > 0 ? 1 : 0));
        }
    }
    public Boolean isLoading(){
        return isLoading;
    }

    public ProductListsAdapter(Context context, List<ProductBean> listProducts, OnRecyclerViewListener onRecyclerViewListener,int type){
        this.listProducts = listProducts;
        this.context = context;
        this.onRecyclerViewListener = onRecyclerViewListener;
        this.type = type;
    }

    /**
     * View type constants. FOOTER is also passed through each view's tag to the holder
     * constructor.
     */
    private static final int NONE = 0;
    private static final int FOOTER = 2;
    /**
     * Becomes true once the footer animation has been started, so only the first footer bind
     * starts it.
     */
    private boolean isLoadingFooter = false;

    @Override
    public int getItemViewType(int position) {
        // The footer is the row right after the last product row. With 4 products it is position
        // 2; with 5 it is position 3.
        if(position == listProducts.size() / 2 + (listProducts.size() % 2 > 0 ? 1 : 0)) {
            return FOOTER;
        }
        return NONE;
    }

    @Override
    public ProductViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading, parent,false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_lists_item, parent,false);
        }
        // The tag must be set before the holder is built, because the constructor reads it to pick
        // which child views to find.
        view.setTag(viewType);
        ProductViewholder viewholder = new ProductViewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ProductViewholder viewholder, int i) {
        if(i == listProducts.size() / 2 + (listProducts.size() % 2 > 0 ? 1 : 0)){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) DisplayUtils.dp2px(context,52f));
            viewholder.rlLoading.setLayoutParams(layoutParams);
            // The footer text is always "已到底部". Its visibility, not its content, changes with
            // isLoading.
            viewholder.tvLoading.setText("已到底部");

            if(!isLoadingFooter){
                AnimationDrawable anim = (AnimationDrawable) viewholder.ivLoading.getDrawable();
                anim.start();
                isLoadingFooter = true;
            }

            // With isLoading true, the text replaces the animation. With 8 or fewer products, both
            // the text and the animation are hidden.
            if(isLoading){
                viewholder.tvLoading.setVisibility(View.VISIBLE);
                viewholder.ivLoading.setVisibility(View.GONE);
                
                if(listProducts.size() <= 8){
                    viewholder.tvLoading.setVisibility(View.GONE);
                }
            }else{
                viewholder.tvLoading.setVisibility(View.GONE);
                viewholder.ivLoading.setVisibility(View.VISIBLE);
            }
            return;
        }

        // The divider view doubles as a top spacer that appears only on row 0. Other rows hide it
        // because holders are recycled across positions.
        viewholder.viewLine.setVisibility(View.GONE);
        if(i == 0){
            LinearLayout.LayoutParams layoutParamsT = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) DisplayUtils.dp2px(context,type == LISTS ? 44 : 0f));
            if(type == HOTS) {
                layoutParamsT.setMargins(0,0,0,(int) DisplayUtils.dp2px(context,14f));
            }

            viewholder.viewLine.setLayoutParams(layoutParamsT);
            viewholder.viewLine.setVisibility(View.VISIBLE);
        }

        // The cast truncates the float before the integer division by 2. A 1080px screen at
        // density 3 gives (1080 - 141) / 2 = 469px per cover.
        int width = (int) (BaseApplication.width - DisplayUtils.dp2px(context,47f))/2;

        // Covers keep a 450:540 ratio, so 469 wide gives 469 * 540 / 450 = 562.8, truncated to
        // 562px. Both covers share one params object.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,(int) (width * 540 / 450f));
        viewholder.ivLeftCover.setLayoutParams(layoutParams);
        viewholder.ivRightCover.setLayoutParams(layoutParams);

        // Both halves start INVISIBLE so a recycled holder never shows a stale product, while
        // INVISIBLE still keeps the row's space. A half becomes visible only when its index exists
        // and its bean is not null.
        viewholder.llLeftProduct.setVisibility(View.INVISIBLE);
        viewholder.llRightProduct.setVisibility(View.INVISIBLE);

        // Row i holds items 2i and 2i+1. With 5 products, row 2 shows item 4 on the left, and
        // index 5 is out of range, so the right half stays invisible.
        int left = i * 2;
        if(left < listProducts.size()) {
            ProductBean leftProduct = listProducts.get(left);

            if (leftProduct != null) {
                viewholder.llLeftProduct.setVisibility(View.VISIBLE);

                // A title is set only when non-empty. An empty title leaves whatever text the
                // recycled view already had.
                if (!TextUtils.isEmpty(leftProduct.getTitle())) {
                    viewholder.tvLeftName.setText(leftProduct.getTitle());
                    FakeBoldUtils.setFakeBoldText(viewholder.tvLeftName);
                }

                loadImg(leftProduct, viewholder.ivLeftCover);
            }
        }

        int right = left + 1;
        if(right < listProducts.size()) {
            ProductBean rightProduct = listProducts.get(right);

            if (rightProduct != null) {
                viewholder.llRightProduct.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(rightProduct.getTitle())) {
                    viewholder.tvRightName.setText(rightProduct.getTitle());
                    FakeBoldUtils.setFakeBoldText(viewholder.tvRightName);
                }

                loadImg(rightProduct, viewholder.ivRightCover);
            }
        }

        // Both indexes are stored even when the right index is past the end. onClick checks the
        // range before using them.
        viewholder.llLeftProduct.setTag(left);
        viewholder.llRightProduct.setTag(right);
        viewholder.llLeftProduct.setOnClickListener(this);
        viewholder.llRightProduct.setOnClickListener(this);
    }

    /**
     * Skips loading when the URL is empty or the view is null. Otherwise it loads the list-size
     * URL with 3px rounded corners, resized to 450x540 to match the cover ratio, and caches only
     * source data on disk.
     */
    private void loadImg(final ProductBean productBean, final ImageView iv){
        if(!TextUtils.isEmpty(productBean.getImgUrl()) && iv != null){
            RoundedCorners roundedCorners = new RoundedCorners(3);
            final RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).skipMemoryCache(true)
                    .override(450, 540).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.mipmap.defalut_list_bg)
                    .placeholder(R.mipmap.defalut_list_bg);
            String fimgUrl = ImgUtils.getListsImgUrl(context,productBean.getImgUrl());

            Glide.with(context)
                    .load(fimgUrl)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Hands off to loadUrl for one retry. Returning false lets Glide still
                            // apply the error placeholder in the meantime.
                            loadUrl(productBean,options,iv);

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(iv);
        }
    }

    /**
     * Stops when the bean's URL already starts with the stored image base URL. Otherwise it stores
     * the URL returned by ImgUtils.getOrgiImgUrl in the bean and loads its list-size form. If the
     * rewritten URL starts with that base, any later failure ends at the first check.
     */
    private void loadUrl(final ProductBean bean, final RequestOptions options, final ImageView iv){
        if(bean.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))){
            return;
        }

        String imgUrl = ImgUtils.getOrgiImgUrl(context,bean.getImgUrl());
        bean.setImgUrl(imgUrl);
        final String fimgUrl = ImgUtils.getListsImgUrl(context,imgUrl);
        // Posted so the new load runs after the Glide failure callback has returned, not inside
        // it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, iv);
            }
        });
    }

    @Override
    public int getItemCount() {
        // This is ceil(n/2) product rows plus one footer. An empty list still yields 1, the footer
        // alone.
        return listProducts.size() / 2 + (listProducts.size() % 2 > 0 ? 1 : 0) + 1;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.llLeftProduct || view.getId() == R.id.llRightProduct){
            try {
                // The tag is the Integer index set in onBindViewHolder. The bounds check drops
                // taps on an index past the end, such as the empty right half of a last odd row.
                int position = (int) view.getTag();

                if(onRecyclerViewListener == null){
                    return;
                }

                if(position < listProducts.size()){
                    // Passes the constant 5 together with the tapped product to the listener.
                    onRecyclerViewListener.onItemClick(5,listProducts.get(position));
                }
            }catch (Exception e){}

        }
    }

    public class ProductViewholder extends RecyclerView.ViewHolder{
        private View itemView;
        private LinearLayout llLoading;
        private RelativeLayout rlLoading;
        private ImageView ivLoading;
        private TextView tvLoading;

        private View viewLine;

        private LinearLayout llLeftProduct;
        private ImageView ivLeftCover;
        private TextView tvLeftName;

        private LinearLayout llRightProduct;
        private ImageView ivRightCover;
        private TextView tvRightName;

        public ProductViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Reads the view type stored by onCreateViewHolder. Footer holders leave the product
            // fields null, and product holders leave the loading fields null.
            if((int) itemView.getTag() == FOOTER){
                llLoading = itemView.findViewById(R.id.llLoading);
                rlLoading = itemView.findViewById(R.id.rlLoading);
                ivLoading = itemView.findViewById(R.id.ivLoading);
                tvLoading = itemView.findViewById(R.id.tvLoading);
            }else {
                viewLine = itemView.findViewById(R.id.viewLine);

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
