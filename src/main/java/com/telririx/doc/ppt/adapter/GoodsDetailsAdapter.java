/*
 * Fills a ListView from GoodsDetailsData rows, reusing each row's views through a holder kept in
 * the view's tag. A row may show a section title, and rows of type 5 with a goods bean also show a
 * goods card with cover, title and three counts. Every row ends with a spacer, which is hidden in
 * type 5 rows except the last. A failed cover load calls loadUrl, which rewrites the bean's URL
 * and loads again only if the ImageView's tag still holds the same bean. Tapping a card looks its
 * row up again by position and passes the bean to onGoodsItem.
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
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.data.GoodsDetailsData;
import com.telririx.doc.ppt.listener.OnGoodsDetailsListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;
import com.telririx.doc.ppt.utils.ImgUtils;

import java.util.List;

public class GoodsDetailsAdapter extends BaseAdapter {

    /**
     * Built without a Looper argument, so it posts to the constructing thread's looper; loadUrl
     * defers its retry through it.
     */
    private Handler handler = new Handler();
    private Context context;
    private List<GoodsDetailsData> listGoodsDatas;
    /**
     * Pixel value of 16dp, used as the cover's left margin.
     */
    private int dp16;
    private OnGoodsDetailsListener onGoodsDetailsListener;

    public GoodsDetailsAdapter(Context context, List<GoodsDetailsData> listGoodsDatas,OnGoodsDetailsListener onGoodsDetailsListener) {
        this.context = context;
        this.listGoodsDatas = listGoodsDatas;
        this.onGoodsDetailsListener = onGoodsDetailsListener;
        dp16 = (int) DisplayUtils.dp2px(context, 16f);
    }

    @Override
    public int getCount() {
        return listGoodsDatas.size();
    }

    /**
     * Returns the position itself, boxed, rather than the row data.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsDetailsView goodsDetailsView;
        // A new holder is built only when no recycled view is offered; recycled views get theirs
        // back from the tag.
        if (convertView == null){
            goodsDetailsView = new GoodsDetailsView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_details_item,null);
            goodsDetailsView.tvGoodsTitle = convertView.findViewById(R.id.tvGoodsTitle);
            goodsDetailsView.rlGoodsItem = convertView.findViewById(R.id.rlGoodsItem);
            goodsDetailsView.ivGoodsItemCover = convertView.findViewById(R.id.ivGoodsItemCover);
            goodsDetailsView.tvGoodsItemTitle = convertView.findViewById(R.id.tvGoodsItemTitle);
            goodsDetailsView.tvBrowseNum = convertView.findViewById(R.id.tvBrowseNum);
            goodsDetailsView.tvUseNum = convertView.findViewById(R.id.tvUseNum);
            goodsDetailsView.tvCollectNum = convertView.findViewById(R.id.tvCollectNum);
            goodsDetailsView.viewLine = convertView.findViewById(R.id.viewLine);
            goodsDetailsView.llGoodsItem = convertView.findViewById(R.id.llGoodsItem);

            convertView.setTag(goodsDetailsView);
        }else {
            goodsDetailsView = (GoodsDetailsView) convertView.getTag();
        }

        // A recycled view may still show the previous row's state, so the title and card are
        // hidden and the spacer shown; the branches below switch back on only what this row needs.
        goodsDetailsView.tvGoodsTitle.setVisibility(View.GONE);
        goodsDetailsView.llGoodsItem.setVisibility(View.GONE);
        goodsDetailsView.viewLine.setVisibility(View.VISIBLE);
        // Clearing the cover tag makes any pending retry from this view's earlier row fail the
        // identity check in loadUrl.
        goodsDetailsView.ivGoodsItemCover.setTag(R.id.ivGoodsItemCover, null);


        final GoodsDetailsData goodsDetailsData = listGoodsDatas.get(position);
        int lineHeight;
        // The last row ends with a 65dp spacer and the other rows with 8.5dp.
        if (position == listGoodsDatas.size() - 1){
            lineHeight = (int) DisplayUtils.dp2px(context, 65f);
        }else{
            lineHeight = (int) DisplayUtils.dp2px(context, 8.5f);
        }
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineHeight);
        goodsDetailsView.viewLine.setLayoutParams(lineParams);

        if (goodsDetailsData != null) {
            if (!TextUtils.isEmpty(goodsDetailsData.getTitle())){
                goodsDetailsView.tvGoodsTitle.setVisibility(View.VISIBLE);
                goodsDetailsView.tvGoodsTitle.setText(goodsDetailsData.getTitle());
                FakeBoldUtils.setFakeBoldText(goodsDetailsView.tvGoodsTitle);
            }

            // For a type 5 row, the visibility set here overrides the reset above, so only the
            // last row keeps its spacer.
            if (goodsDetailsData.getType() == 5) {
                goodsDetailsView.viewLine.setVisibility(position == listGoodsDatas.size() - 1 ? View.VISIBLE : View.GONE);

                if (goodsDetailsData.getGoods() != null) {
                    // Cover width at width 1080 and density 3: (1080 - 171.6) / 2.4 gives 378, and
                    // the height is 378 * 227 / 400 = 214, matching the 400:227 ratio used by
                    // override.
                    int itemWidth = (int)((BaseApplication.width-DisplayUtils.dp2px(context, 57.2f))/2.4);
                    int coverHeight = itemWidth * 227/400;
                    RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(itemWidth,coverHeight);
                    // 12dp is used as both the top and bottom margin around the cover.
                    int top = (int) DisplayUtils.dp2px(context, 12f);
                    int bottom = top;
                    params.setMargins(dp16,top,0,bottom);
                    goodsDetailsView.ivGoodsItemCover.setLayoutParams(params);

                    goodsDetailsView.llGoodsItem.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(goodsDetailsData.getGoods().getTitle())){
                        goodsDetailsView.tvGoodsItemTitle.setText(goodsDetailsData.getGoods().getTitle());
                        FakeBoldUtils.setFakeBoldText(goodsDetailsView.tvGoodsItemTitle);
                    }
                    if (!TextUtils.isEmpty(goodsDetailsData.getGoods().getImgUrl())) {
                        // The corner radius is 2dp converted to pixels.
                        int dp2 = (int) DisplayUtils.dp2px(context, 2f);
                        RoundedCorners roundedCorners = new RoundedCorners(dp2);
                        RequestOptions options = new RequestOptions();
                        options = options
                                .bitmapTransform(roundedCorners)
                                .skipMemoryCache(true)
                                .override(400, 227)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .error(R.mipmap.defalut_goods_item_bg)
                                .placeholder(R.mipmap.defalut_goods_item_bg);

                        // The stored URL is passed through ImgUtils.getCoverImgUrl before loading.
                        String fimgUrl = ImgUtils.getCoverImgUrl(context, goodsDetailsData.getGoods().getImgUrl());
                        final RequestOptions finalOptions = options;
                        // Final copies so the anonymous listener can reach the options and this
                        // row's ImageView.
                        final GoodsDetailsView finalGoodsDetailsView = goodsDetailsView;
                        // Records which bean this view is loading for; loadUrl checks this by
                        // identity before starting its retry.
                        goodsDetailsView.ivGoodsItemCover.setTag(R.id.ivGoodsItemCover, goodsDetailsData.getGoods());
                        Glide.with(context).load(fimgUrl)
                                .apply(options)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Retries with the same options; returning false still
                                        // lets Glide show the error drawable meanwhile.
                                        loadUrl(goodsDetailsData.getGoods(), finalOptions, finalGoodsDetailsView.ivGoodsItemCover);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(goodsDetailsView.ivGoodsItemCover);
                    }

                    // Each count is shown after a fixed label; any exception here is swallowed,
                    // and the views keep whatever text they had.
                    try{
                        goodsDetailsView.tvBrowseNum.setText("浏览" + goodsDetailsData.getGoods().getBrowseNum());
                        goodsDetailsView.tvUseNum.setText("使用" + goodsDetailsData.getGoods().getDownNum());
                        goodsDetailsView.tvCollectNum.setText("收藏" + goodsDetailsData.getGoods().getCollectNum());
                    }catch (Exception e){

                    }

                    // The listener reads the position back from the tag and checks it again
                    // against the current list, since the list may change between binding and the
                    // tap.
                    goodsDetailsView.rlGoodsItem.setTag(position);
                    goodsDetailsView.rlGoodsItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onGoodsDetailsListener == null){
                                return;
                            }
                            int position = (int) v.getTag();
                            if (position < listGoodsDatas.size() &&
                                    listGoodsDatas.get(position) != null &&
                                    listGoodsDatas.get(position).getType() == 5 &&
                                    listGoodsDatas.get(position).getGoods() != null){
                                onGoodsDetailsListener.onGoodsItem(listGoodsDatas.get(position).getGoods());
                            }
                        }
                    });
                }
            }
        }
        return convertView;
    }

    /**
     * Does nothing when the URL already starts with the SharedUtils image base URL. Otherwise it
     * stores the URL from ImgUtils.getOrgiImgUrl in the bean and posts a load of its cover
     * variant.
     */
    private void loadUrl(GoodsBean goodsBean,RequestOptions options,ImageView imageView) {
        if (goodsBean.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))){
            return;
        }

        String imgUrl = ImgUtils.getOrgiImgUrl(context, goodsBean.getImgUrl());
        // Changes the shared bean, so later binds of this row start from the rewritten URL.
        goodsBean.setImgUrl(imgUrl);
        final String fimgUrl = ImgUtils.getCoverImgUrl(context, imgUrl);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Identity check: if the view has since been rebound to another bean, or its tag
                // was cleared, the retry is dropped so it cannot overwrite the new row's cover.
                if (imageView.getTag(R.id.ivGoodsItemCover) == goodsBean) {
                    ImgUtils.loadUrl(context,fimgUrl,options,imageView);
                }
            }
        });

    }

    /**
     * Row holder kept in convertView's tag so recycled rows skip findViewById.
     */
    class GoodsDetailsView {
        private TextView tvGoodsTitle;
        private RelativeLayout rlGoodsItem;
        private ImageView ivGoodsItemCover;
        private TextView tvGoodsItemTitle,tvBrowseNum,tvUseNum,tvCollectNum;
        private View viewLine;
        private LinearLayout llGoodsItem;
    }
}
