/*
 * Backs a BaseAdapter list of ProductDetailsData rows, each of which may show a section title and,
 * for type 5 rows with a product, a product card with cover, title and counts. getView reuses
 * convertViews through a ProductDetailsView holder kept in the view's tag, resets every optional
 * widget, then re-enables only what the row's data calls for. A failed cover load makes loadUrl
 * rewrite the product's URL once and post a reload, which runs only if the ImageView is still
 * tagged with the same ProductBean. Card taps look up the row again by its tagged index and pass
 * its product to OnProductDetailsListener.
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
import android.widget.RelativeLayout;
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
import com.telririx.doc.ppt.data.ProductDetailsData;
import com.telririx.doc.ppt.listener.OnProductDetailsListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;
import com.telririx.doc.ppt.utils.ImgUtils;

import java.util.List;

public class ProductDetailsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Bound to the looper of the thread that builds the adapter; loadUrl posts its reloads here.
     */
    private Handler handler = new Handler();
    private List<ProductDetailsData> listPoductDatas;
    private OnProductDetailsListener onProductDetailsListener;
    /**
     * 16dp converted to pixels once in the constructor and used as the cover's left margin.
     */
    private int dp16;

    public ProductDetailsAdapter(Context context, List<ProductDetailsData> listPoductDatas,OnProductDetailsListener onProductDetailsListener) {
        this.context = context;
        this.listPoductDatas = listPoductDatas;
        this.onProductDetailsListener = onProductDetailsListener;
        dp16 = (int) DisplayUtils.dp2px(context,16);
    }

    @Override
    public int getCount() {
        return listPoductDatas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the row data; callers that need the data must index
        // listPoductDatas.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ProductDetailsView holder;
        // A new row view gets its holder built and stored as its tag; a reused view brings back
        // the holder it got when first inflated.
        if (view == null) {
            holder = new ProductDetailsView();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_details_item, null);
            holder.tvProductTitle = view.findViewById(R.id.tvProductTitle);
            holder.rlProductItem = view.findViewById(R.id.rlProductItem);
            holder.ivProductItemCover = view.findViewById(R.id.ivProductItemCover);
            holder.tvProductItemTitle = view.findViewById(R.id.tvProductItemTitle);
            holder.tvBrowseNum = view.findViewById(R.id.tvBrowseNum);
            holder.tvCollectNum = view.findViewById(R.id.tvCollectNum);
            holder.viewLine = view.findViewById(R.id.viewLine);
            holder.llProductItem = view.findViewById(R.id.llProductItem);
            view.setTag(holder);
        } else {
            holder = (ProductDetailsView) view.getTag();
        }

        // Reused views still show the previous row's state, so title, card and spacer are reset
        // before this row's data decides what to show again.
        holder.tvProductTitle.setVisibility(View.GONE);
        holder.llProductItem.setVisibility(View.GONE);
        holder.viewLine.setVisibility(View.VISIBLE);
        // Clearing the identity tag makes any pending reload for the product that used this
        // ImageView before stop matching, so it is skipped.
        holder.ivProductItemCover.setTag(R.id.ivProductItemCover, null);
        ProductDetailsData productDetailsData = listPoductDatas.get(i);

        int lineHeight;
        // The last row gets a 65dp bottom spacer, every other row 8.5dp.
        if (i == listPoductDatas.size() - 1) {
            lineHeight = (int) DisplayUtils.dp2px(context, 65);
        } else {
            lineHeight = (int) DisplayUtils.dp2px(context, 8.5f);
        }

        LinearLayout.LayoutParams viewLineParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
        holder.viewLine.setLayoutParams(viewLineParams);
        if (productDetailsData != null) {
            if (!TextUtils.isEmpty(productDetailsData.getTitle())) {
                holder.tvProductTitle.setVisibility(View.VISIBLE);
                holder.tvProductTitle.setText(productDetailsData.getTitle());
                FakeBoldUtils.setFakeBoldText(holder.tvProductTitle);
            }

            if (productDetailsData.getType() == 5) {
                // Type 5 rows hide the spacer unless they are the last row, which keeps its 65dp
                // gap.
                holder.viewLine.setVisibility(i == listPoductDatas.size() - 1 ? View.VISIBLE : View.GONE);
                if (productDetailsData.getProduct() != null) {
                    // Example: width 1080px at density 3 gives (1080 - 171.6) / 2.4 = 378 after
                    // truncation, and height 378 * 227 / 400 = 214.
                    int coverWidth = (int) ((BaseApplication.width - DisplayUtils.dp2px(context, 57.2f)) / 2.4);
                    RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(coverWidth, coverWidth * 227 / 400);
                    int dp12 = (int) DisplayUtils.dp2px(context, 12f);
                    coverParams.setMargins(dp16, dp12, 0, dp12);
                    holder.ivProductItemCover.setLayoutParams(coverParams);
                    holder.llProductItem.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(productDetailsData.getProduct().getTitle())) {
                        holder.tvProductItemTitle.setText(productDetailsData.getProduct().getTitle());
                        FakeBoldUtils.setFakeBoldText(holder.tvProductItemTitle);
                    }

                    if (!TextUtils.isEmpty(productDetailsData.getProduct().getImgUrl())) {
                        RoundedCorners roundedCorners = new RoundedCorners((int) DisplayUtils.dp2px(context, 2));
                        RequestOptions options = new RequestOptions();
                        // override(400, 227) asks Glide for the same 400:227 ratio that the
                        // cover's layout height uses.
                        options = RequestOptions.bitmapTransform(roundedCorners).skipMemoryCache(true).override(400, 227)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .error(R.mipmap.defalut_product_item_bg)
                                .placeholder(R.mipmap.defalut_product_item_bg);
                        String fImgUrl = ImgUtils.getCoverImgUrl(context, productDetailsData.getProduct().getImgUrl());

                        final RequestOptions finalOptions = options;
                        final ProductDetailsView finalHolder = holder;
                        // Must be set before the request starts, because loadUrl's posted runnable
                        // compares against this tag.
                        holder.ivProductItemCover.setTag(R.id.ivProductItemCover, productDetailsData.getProduct());
                        Glide.with(context).load(fImgUrl).apply(options).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                // Retries once with a rewritten URL on failure; the retry is
                                // skipped if the ImageView has since been rebound to another
                                // product.
                                loadUrl(productDetailsData.getProduct(), finalOptions, finalHolder.ivProductItemCover);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                return false;
                            }
                        }).into(holder.ivProductItemCover);
                    }

                    // Failures while building the count texts are swallowed, leaving the previous
                    // text in place.
                    try {
                        holder.tvBrowseNum.setText("热度" + productDetailsData.getProduct().getBroNum());
                        holder.tvCollectNum.setText("收藏" + productDetailsData.getProduct().getColNum());
                    } catch (Exception e) {

                    }
                    // The row index is stored as a tag, and the listener re-checks it against the
                    // current list, type and product at tap time, since the list may have changed
                    // after binding.
                    holder.rlProductItem.setTag(i);
                    holder.rlProductItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onProductDetailsListener==null){
                                return;
                            }
                            int index = (int) view.getTag();
                            if (index < listPoductDatas.size()) {
                                if (listPoductDatas.get(index) != null && listPoductDatas.get(index).getType() == 5 && listPoductDatas.get(index).getProduct() != null) {
                                     onProductDetailsListener.onProductItem(listPoductDatas.get(index).getProduct());
                                }
                            }
                        }
                    });
                }
            }
        }

        return view;
    }

    /**
     * Stops at once when the product's URL already starts with the image base URL from
     * SharedUtils; otherwise it rewrites the URL, stores it in the bean and posts a reload of the
     * derived cover URL.
     */
    private void loadUrl(ProductBean productBean, RequestOptions options, ImageView ivProductItemCover) {
        if (productBean.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))){
            return;
        }
        String imgUrl = ImgUtils.getOrgiImgUrl(context, productBean.getImgUrl());
        // The bean keeps the rewritten URL, so later binds start from it.
        productBean.setImgUrl(imgUrl);
        String fimgUrl = ImgUtils.getCoverImgUrl(context, imgUrl);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The check is by reference, so a distinct ProductBean with equal contents still
                // counts as a different product.
                if (ivProductItemCover.getTag(R.id.ivProductItemCover) == productBean) {
                    ImgUtils.loadUrl(context, fimgUrl, options, ivProductItemCover);
                }
            }
        });
    }

    /**
     * Plain holder stored as the row view's tag; its fields are filled once when a view is first
     * inflated and reused on every later bind.
     */
    class ProductDetailsView {
        private TextView tvProductTitle;
        private RelativeLayout rlProductItem;
        private ImageView ivProductItemCover;
        private TextView tvProductItemTitle;
        private TextView tvBrowseNum;
        private TextView tvCollectNum;
        private View viewLine;
        private LinearLayout llProductItem;
    }
}
