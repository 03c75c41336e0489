/*
 * A RecyclerView adapter that binds one product per item. It sizes each item from the screen width
 * and gives the first and last items their own outer margins. Covers load through Glide. On
 * failure, loadUrl rewrites the product's image URL and posts a reload of the holder's image view.
 * Each item carries its position as a tag, and onClick uses that tag to pass the matching product
 * to the listener with the constant 5.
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

import androidx.annotation.NonNull;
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
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;
import com.telririx.doc.ppt.utils.ImgUtils;

import java.util.List;

/**
 * 专辑列表
 */

public class AlbumDataAdapter extends RecyclerView.Adapter<AlbumDataAdapter.AlbumViewholder> implements View.OnClickListener {

    private List<ProductBean> listProducts;

    private Handler handler = new Handler();

    /**
     * The stored context is used for dp conversion, the URL helpers and the Glide requests.
     */
    private Context context;

    /**
     * This is 16dp converted to pixels once, in the constructor, and used as the first item's left
     * margin.
     */
    private int dp16;

    private OnRecyclerViewListener onRecyclerViewListener;

    public AlbumDataAdapter(Context context, List<ProductBean> listProducts, OnRecyclerViewListener
            onRecyclerViewListener) {
        this.listProducts = listProducts;
        this.context = context;
        dp16 = (int) DisplayUtils.dp2px(context, 16);
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @NonNull
    @Override
    public AlbumViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_data_item,
                parent, false);
        AlbumViewholder holder = new AlbumViewholder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewholder holder, int position) {
        // The item width is the screen width minus 57.2dp, divided by 2.38. For example, at 1080
        // px and density 3, (1080 - 171.6) / 2.38 = 381 px, so the cover height is 381 * 540 / 450
        // = 457 px.
        int width = (int) ((BaseApplication.width - DisplayUtils.dp2px(context, 57.2f)) / 2.38f);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        width,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only position 0 gets a left margin. The last item gets a 16dp right margin and every
        // other item gets 12.6dp. A list with one item gets both the left margin and the 16dp
        // right margin.
        params.setMargins(position == 0 ? dp16 : 0, 0,
                (int) DisplayUtils.dp2px(context,
                position == listProducts.size() - 1 ? 16 : 12.6f), 0);
        holder.llAlbumProduct.setLayoutParams(params);
        params =
                new LinearLayout.LayoutParams(
                        width,
                        width * 540 / 450);
        holder.ivProductCover.setLayoutParams(params);
        ProductBean product = listProducts.get(position);
        if (product != null) {
            if (!TextUtils.isEmpty(product.getTitle())) {
                holder.tvProductName.setText(product.getTitle());
                FakeBoldUtils.setFakeBoldText(holder.tvProductName);
            }

            // These are the same Glide options as the list adapter's: 3px corners, no memory
            // cache, a 450x540 decode, source data cached on disk, and the default image as
            // placeholder and error.
            int radius = 3;
            RoundedCorners roundedCorners = new RoundedCorners(radius);
            RequestOptions options = new RequestOptions();
            options = RequestOptions.bitmapTransform(roundedCorners)
                    .skipMemoryCache(true)
                    .override(450, 540)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.mipmap.defalut_list_bg)
                    .placeholder(R.mipmap.defalut_list_bg);
            // The URL is not checked for emptiness here. A null URL is handled only later, by
            // loadUrl's guard on the failure path.
            String fimgUrl = ImgUtils.getListsImgUrl(context, product.getImgUrl());
            RequestOptions finalOptions = options;
            Glide.with(context).load(fimgUrl).apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            // The image view captured at bind time is the one passed to the
                            // reload.
                            loadUrl(product, finalOptions, holder.ivProductCover);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource, boolean
                                                               isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.ivProductCover);
        }

        // The tag is the position at bind time, and onClick reads it back.
        holder.llAlbumProduct.setTag(position);
        holder.llAlbumProduct.setOnClickListener(this);
    }

    /**
     * This returns when the URL is null or already starts with the stored image base URL.
     * Otherwise it converts the URL, writes it back into the product for later binds, and posts
     * the reload through the handler.
     */
    private void loadUrl(ProductBean product, RequestOptions options, ImageView iv) {
        if (product.getImgUrl() == null || product.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))) {
            return;
        }
        String imgUrl = ImgUtils.getOrgiImgUrl(context, product.getImgUrl());
        product.setImgUrl(imgUrl);
        String fimgUrl = ImgUtils.getListsImgUrl(context, imgUrl);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, iv);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is one item per product, with no grouping.
        return listProducts.size();
    }

    /**
     * A click on the item's layout reads its position tag and checks it against the list size
     * before calling the listener. Exceptions from the cast are swallowed.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llAlbumProduct) {
            try {
                int pos = (int) v.getTag();
                if (onRecyclerViewListener != null && pos < listProducts.size()){
                    onRecyclerViewListener.onItemClick(5,listProducts.get(pos));
                }
            }catch (Exception e){

            }
        }
    }

    /**
     * The holder caches the item's views when it is created, so onBindViewHolder only sets layout
     * parameters and content.
     */
    public class AlbumViewholder extends RecyclerView.ViewHolder {

        private View itemView;
        private LinearLayout llAlbumProduct;
        private ImageView ivProductCover;
        private TextView tvProductName;

        public AlbumViewholder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            llAlbumProduct = itemView.findViewById(R.id.llAlbumProduct);
            ivProductCover = itemView.findViewById(R.id.ivProductCover);
            tvProductName = itemView.findViewById(R.id.tvProductName);
        }
    }
}
