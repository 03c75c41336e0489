/*
 * A list adapter that lays products out two per row, with a left and a right cell, and a 44dp
 * spacer shown only above the first row. getView reuses row views through an AlbumView holder,
 * sizes both covers from the screen width, and fills each cell whose product index exists in the
 * list. It tags each cell with its product index so onClick can hand that product to the listener.
 * Covers load through Glide. When a load fails, loadImg hands over to loadUrl, which rewrites the
 * product's image URL and posts a reload that runs only if the image view still shows that
 * product.
 */
package com.telririx.doc.ppt.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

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

public class AlbumAdapter extends BaseAdapter implements View.OnClickListener {
    
    /**
     * This is the backing list, held by reference. getCount, getView and onClick all read it
     * directly, so changes to it show up on the next pass.
     */
    private List<ProductBean> listProducts;

    /**
     * This Handler is bound to the Looper of the thread that builds the adapter. loadUrl uses it
     * to post the reload out of Glide's failure callback.
     */
    private Handler handler = new Handler();

    private OnRecyclerViewListener onRecyclerViewListener;

    public AlbumAdapter(List<ProductBean> listProducts, OnRecyclerViewListener onRecyclerViewListener){
        this.listProducts = listProducts;
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    // Each row holds two products
    @Override
    public int getCount() {
        // Rows are rounded up to fit an odd product. For example, 5 products give 5/2 = 2 rows,
        // plus 1 for the remainder, so 3 rows, and the last row has only a left cell. An empty
        // list gives 0 rows.
        return (listProducts.size() / 2) + ((listProducts.size() % 2) > 0 ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // This returns the row position, not a product. Products reach callers only through
        // onItemClick.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumView albumView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item, null);
            albumView = new AlbumView();
            albumView.viewLine = convertView.findViewById(R.id.viewLine);
            albumView.llLeftProduct = (LinearLayout) convertView.findViewById(R.id.llLeftProduct);
            albumView.ivLeftCover = (ImageView) convertView.findViewById(R.id.ivLeftCover);
            albumView.tvLeftName = (TextView) convertView.findViewById(R.id.tvLeftName);
            albumView.llRightProduct = (LinearLayout) convertView.findViewById(R.id.llRightProduct);
            albumView.ivRightCover = (ImageView) convertView.findViewById(R.id.ivRightCover);
            albumView.tvRightName = (TextView) convertView.findViewById(R.id.tvRightName);
            convertView.setTag(albumView);
        } else {
            albumView = (AlbumView) convertView.getTag();
        }
        // The spacer is reset first because a recycled view may have been row 0. Otherwise the
        // 44dp gap would appear in other rows.
        albumView.viewLine.setVisibility(View.GONE);
        if (position == 0){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2px(parent.getContext(),44));
            albumView.viewLine.setLayoutParams(params);
            albumView.viewLine.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams params;
        // The cover width is half of the screen width minus 47dp, and the height keeps a 450:540
        // ratio. For example, at 1080 px and density 3: (1080 - 141) / 2 = 469, and 469 * 540 /
        // 450 = 562 after integer division.
        int margin = (int) (BaseApplication.width - DisplayUtils.dp2px(parent.getContext(),47)) / 2;
        params = new LinearLayout.LayoutParams(
                margin, margin * 540 / 450);
        albumView.ivLeftCover.setLayoutParams(params);
        albumView.ivRightCover.setLayoutParams(params);

        // Both cells start INVISIBLE, which keeps their space, and both image tags are cleared.
        // This way a recycled row shows no stale product, and a pending reload for the old product
        // no longer matches in loadUrl.
        albumView.llLeftProduct.setVisibility(View.INVISIBLE);
        albumView.llRightProduct.setVisibility(View.INVISIBLE);
        albumView.ivLeftCover.setTag(R.id.ivLeftCover, null);
        albumView.ivRightCover.setTag(R.id.ivRightCover, null);

        // The left cell shows the product at index position*2 and the right cell the one at
        // position*2+1. For example, row 2 shows products 4 and 5.
        int num = position * 2;
        if (num < listProducts.size()) {
            ProductBean product = listProducts.get(num);
            if (product != null) {
                albumView.llLeftProduct.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(product.getTitle())) {
                    albumView.tvLeftName.setText(product.getTitle());
                    FakeBoldUtils.setFakeBoldText(albumView.tvLeftName);
                }
                loadImg(product,albumView.ivLeftCover, parent.getContext());
            }
        }

        num = (position * 2) + 1;
        if (num < listProducts.size()) {
            ProductBean product = listProducts.get(num);
            if (product != null) {
                albumView.llRightProduct.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(product.getTitle())) {
                    albumView.tvRightName.setText(product.getTitle());
                    FakeBoldUtils.setFakeBoldText(albumView.tvRightName);
                }
                loadImg(product,albumView.ivRightCover, parent.getContext());
            }
        }

        // These tags are set even when the index is past the list end. onClick's bounds check
        // keeps such an index from reaching get.
        num = position * 2;
        albumView.llLeftProduct.setTag(num);
        albumView.llLeftProduct.setOnClickListener(this);

        num = (position * 2) + 1;
        albumView.llRightProduct.setTag(num);
        albumView.llRightProduct.setOnClickListener(this);
        return convertView;
    }

    /**
     * The holder is stored as the row's tag so findViewById runs only when a row is first
     * inflated.
     */
    class AlbumView {
        private View viewLine;
        private LinearLayout llLeftProduct;
        private ImageView ivLeftCover;
        private TextView tvLeftName;
        private LinearLayout llRightProduct;
        private ImageView ivRightCover;
        private TextView tvRightName;
    }

    /**
     * Nothing loads when the URL is empty or the view is null. The options give 3px rounded
     * corners, skip the memory cache, decode at 450x540, keep the source data on disk, and show
     * the default image while loading and on error.
     */
    private void loadImg(ProductBean product, ImageView iv, Context context) {
        if (!TextUtils.isEmpty(product.getImgUrl())) {
            if (iv != null) {
                int radius = 3;
                RoundedCorners roundedCorners = new RoundedCorners(radius);
                RequestOptions options = new RequestOptions();
                options = RequestOptions.bitmapTransform(roundedCorners)
                        .skipMemoryCache(true)
                        .override(450, 540)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.mipmap.defalut_list_bg)
                        .placeholder(R.mipmap.defalut_list_bg);
                String fimgUrl = ImgUtils.getListsImgUrl(context, product.getImgUrl());
                // This effectively final copy exists because options was reassigned, and the
                // anonymous listener can only capture a final value.
                RequestOptions finalOptions = options;
                // The product is stored under the view's own id, which is the same key getView
                // clears. loadUrl compares against it later.
                iv.setTag(iv.getId(), product);
                Glide.with(context).load(fimgUrl).apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                loadUrl(product, finalOptions, iv, context);
                                // Returning false from both callbacks lets Glide still apply its
                                // error drawable or the loaded resource to the view.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target, DataSource dataSource, boolean
                                                                   isFirstResource) {
                                return false;
                            }
                        })
                        .into(iv);
            }
        }
    }

    /**
     * Loading stops when the URL already starts with the stored image base URL, so no further
     * reload follows. Otherwise the converted URL is written back into the product, so later binds
     * request it directly.
     */
    private void loadUrl(ProductBean product, RequestOptions options, ImageView iv, Context context) {
        if (product.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))) {
            return;
        }
        String imgUrl = ImgUtils.getOrgiImgUrl(context, product.getImgUrl());
        product.setImgUrl(imgUrl);
        String fimgUrl = ImgUtils.getListsImgUrl(context, imgUrl);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This checks object identity. If the row was rebound or cleared in the meantime,
                // the tag differs and the reload is skipped.
                if (iv.getTag(iv.getId()) == product) {
                    ImgUtils.loadUrl(context, fimgUrl, options, iv);
                }
            }
        });
    }

    /**
     * The index tag is read back and bounds-checked, and the product is passed with the constant
     * 5. Any exception thrown here, such as from the cast, is swallowed.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llLeftProduct ||
                v.getId() == R.id.llRightProduct) {
            try {
                int pos = (int) v.getTag();
                if (onRecyclerViewListener != null && pos < listProducts.size()){
                    onRecyclerViewListener.onItemClick(5,listProducts.get(pos));
                }
            }catch (Exception e){

            }
        }
    }
}
