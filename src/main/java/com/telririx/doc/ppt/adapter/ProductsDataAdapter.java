/*
 * Shows products in pairs, each adapter item holding a top and a bottom card, so item i covers
 * list indexes 2i and 2i + 1. onBindViewHolder sizes both cards, fills the titles and hands each
 * cover to loadImg, which loads a list-sized URL through Glide. When that fails, loadUrl rewrites
 * the product's image URL in place and posts a retry through the shared Handler. Taps pass the
 * tapped product to the listener.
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

/****************************************
 * 类的介绍：作品数据的适配器
 *****************************************/
public class ProductsDataAdapter extends RecyclerView.Adapter<ProductsDataAdapter.ProductViewholder> implements View.OnClickListener {
    private Context context;
    private List<ProductBean> listProducts;
    private int dp16;
    private OnRecyclerViewListener onRecyclerViewListener;

    public ProductsDataAdapter(Context context, List<ProductBean> listData, OnRecyclerViewListener onRecyclerViewListener) {
        this.listProducts = listData;
        this.context = context;
        dp16 = (int) DisplayUtils.dp2px(context, 16);
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public ProductViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_data_item, parent, false);
        ProductViewholder viewholder = new ProductViewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(final ProductViewholder holder, int position) {
        // Leaves 57.2dp of the screen and fits about 2.38 cards across; one LayoutParams object,
        // and so one set of margins, goes to both cards of the column.
        int width = (int) ((BaseApplication.width - DisplayUtils.dp2px(context, 57.2f)) / 2.38f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right margin is 16dp when the bottom index 2i + 1 reaches size - 1, otherwise
        // 12.6dp; with 5 products column 1 gives 3 >= 4, false, so 12.6dp, and column 2 gives 5 >=
        // 4, so 16dp, while with 4 products column 1 already gives 3 >= 3.
        params.setMargins(position == 0 ? dp16 : 0, 0,
                (int) DisplayUtils.dp2px(context, position * 2 + 1 >= listProducts.size() - 1 ? 16 : 12.6f), 0);
        holder.llBottomProduct.setLayoutParams(params);
        holder.llTopProduct.setLayoutParams(params);

        // Covers are 540/450, so 1.2 times as tall as wide, matching the 450 by 540 decode size in
        // loadImg.
        LinearLayout.LayoutParams params4_3 = new LinearLayout.LayoutParams(width, width * 540 / 450);
        holder.ivTopCover.setLayoutParams(params4_3);
        holder.ivBottomCover.setLayoutParams(params4_3);

        // Reset to VISIBLE first because a recycled holder may have had this card hidden for an
        // odd-sized last column.
        holder.llTopProduct.setVisibility(View.VISIBLE);
        int pos = position * 2;
        if (listProducts.size() > pos) {
            final ProductBean productBean = listProducts.get(pos);
            if (productBean != null) {
                // The title is written, in fake bold, only when it is non-empty.
                if (!TextUtils.isEmpty(productBean.getTitle())) {
                    holder.tvTopName.setText(productBean.getTitle());
                    FakeBoldUtils.setFakeBoldText(holder.tvTopName);
                }
            }
            // A null bean still reaches loadImg, which then shows the default list drawable.
            loadImg(productBean, holder.ivTopCover);
        } else {
            holder.llTopProduct.setVisibility(View.GONE);
        }

        holder.llBottomProduct.setVisibility(View.VISIBLE);
        pos = position * 2 + 1;
        // With an odd product count the last column has no bottom product, so that card is hidden.
        if (listProducts.size() > pos) {
            final ProductBean productBean = listProducts.get(pos);
            if (productBean != null) {
                if (!TextUtils.isEmpty(productBean.getTitle())) {
                    holder.tvBottomName.setText(productBean.getTitle());
                    FakeBoldUtils.setFakeBoldText(holder.tvBottomName);
                }
            }
            loadImg(productBean, holder.ivBottomCover);
        } else {
            holder.llBottomProduct.setVisibility(View.GONE);
        }

        // The tags hold list indexes rather than adapter positions, so onClick can look up the
        // product directly.
        pos = position * 2;
        holder.llTopProduct.setTag(pos);
        pos = position * 2 + 1;
        holder.llBottomProduct.setTag(pos);

        holder.llTopProduct.setOnClickListener(this);
        holder.llBottomProduct.setOnClickListener(this);
    }

    private Handler handler = new Handler();

    /**
     * For a null product or an empty URL, any pending request on the view is cleared and the
     * default drawable is shown; a null view is left alone.
     */
    private void loadImg(final ProductBean productBean, final ImageView iv) {
        if (productBean == null || TextUtils.isEmpty(productBean.getImgUrl())) {
            if (iv != null) {
                Glide.with(context).clear(iv);
                iv.setImageResource(R.mipmap.defalut_list_bg);
            }
            return;
        }
        if (iv == null) {
            return;
        }
        RoundedCorners roundedCorners = new RoundedCorners(3);
        new RequestOptions();
        final RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).skipMemoryCache(true)
                .override(450, 540)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.defalut_list_bg)
                .placeholder(R.mipmap.defalut_list_bg);

        String fimgUrl = ImgUtils.getListsImgUrl(context, productBean.getImgUrl());
        Glide.with(context).load(fimgUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // loadUrl works from the bean's stored URL, not from the list-sized URL
                        // that failed.
                        loadUrl(productBean, options, iv);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(iv);
    }

    /**
     * Returns without retrying when the stored URL already begins with the base image URL.
     * Otherwise it converts the URL with getOrgiImgUrl, saves the result on the bean so later
     * binds start from it, and loads its list-sized version on the next Handler turn, after the
     * failed callback has returned.
     */
    private void loadUrl(final ProductBean productBean, final RequestOptions options, final ImageView iv) {
        final String url = productBean.getImgUrl();
        if (url.startsWith(SharedUtils.getImgBaseUrl(context))) {
            return;
        }
        String orgiImgUrl = ImgUtils.getOrgiImgUrl(context, url);
        productBean.setImgUrl(orgiImgUrl);
        final String fimgUrl = ImgUtils.getListsImgUrl(context, orgiImgUrl);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, iv);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Rounds up: 5 products give 5 / 2 + 1 = 3 columns and 4 give 2.
        return listProducts.size() / 2 + (listProducts.size() % 2 > 0 ? 1 : 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llTopProduct || v.getId() == R.id.llBottomProduct) {
            try {
                int pos = (int) v.getTag();
                // pos is a list index taken from the tag. The size check drops taps left from a
                // list that has shrunk since binding, and the product goes to the listener with 5
                // as the first argument.
                if (onRecyclerViewListener != null && pos < listProducts.size()) {
                    onRecyclerViewListener.onItemClick(5, listProducts.get(pos));
                }
            } catch (Exception e) {
            }
        }
    }

    public class ProductViewholder extends RecyclerView.ViewHolder {
        private View itemView;
        private LinearLayout llTopProduct, llBottomProduct;
        private ImageView ivTopCover, ivBottomCover;
        private TextView tvTopName, tvBottomName;

        public ProductViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            llTopProduct = (LinearLayout) itemView.findViewById(R.id.llTopProduct);
            llBottomProduct = (LinearLayout) itemView.findViewById(R.id.llBottomProduct);
            ivTopCover = (ImageView) itemView.findViewById(R.id.ivTopCover);
            ivBottomCover = (ImageView) itemView.findViewById(R.id.ivBottomCover);
            tvTopName = (TextView) itemView.findViewById(R.id.tvTopName);
            tvBottomName = (TextView) itemView.findViewById(R.id.tvBottomName);
        }
    }
}
