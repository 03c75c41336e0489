/*
 * Shows a list of album entries, each with a cover image, a corner badge holding a count, a name,
 * a price and view and favourite counts, and reports a tapped entry to an OnGoodsDetailsListener.
 * getView reuses row views through an AlbumView holder kept in the view tag, sizes the cover from
 * the screen width and fills the texts from a BannerItemBean. Cover images load through Glide. If
 * a load fails, loadUrl rewrites the bean's image URL with ImgUtils and posts a second load on the
 * adapter's Handler. Clicks reach onClick through the row's tag, which holds its position in
 * listAlbums.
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
import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.listener.OnGoodsDetailsListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;
import com.telririx.doc.ppt.utils.ImgUtils;
import com.telririx.doc.ppt.utils.StringUtils;

import java.util.List;

public class GoodsDetailsAlbumAdapter extends BaseAdapter implements View.OnClickListener {

    private List<BannerItemBean> listAlbums;
    private Context context;

    /**
     * May be null; onClick then ignores taps.
     */
    private OnGoodsDetailsListener onGoodsDetailsListener;
    /**
     * 16dp in pixels, computed once in the constructor and used as the cover's left margin in
     * every row.
     */
    private int dp16;
    /**
     * Created on the thread that builds the adapter; loadUrl posts retry loads through it so they
     * run on that thread's looper.
     */
    private Handler handler = new Handler();

    public GoodsDetailsAlbumAdapter(Context context, List<BannerItemBean> listAlbums, OnGoodsDetailsListener onGoodsDetailsListener) {
        this.context = context;
        this.listAlbums = listAlbums;
        this.dp16 = (int) DisplayUtils.dp2px(context, 16);
        this.onGoodsDetailsListener = onGoodsDetailsListener;
    }

    @Override
    public int getCount() {
        return listAlbums.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the bean; onClick reads the bean from listAlbums itself.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AlbumView goodsAlbum;
        // A new row is inflated and its views are looked up only once; recycled rows get the same
        // AlbumView back from the view tag.
        if(view == null) {
            goodsAlbum = new AlbumView();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goods_details_album_item, null);
            goodsAlbum.rlGoodsAlbum = (RelativeLayout)view.findViewById(R.id.rlGoodsAlbum);
            goodsAlbum.rlAlbumCover = (RelativeLayout)view.findViewById(R.id.rlAlbumCover);
            goodsAlbum.ivAlbumCover = (ImageView)view.findViewById(R.id.ivAlbumCover);
            goodsAlbum.rlTopTag = (RelativeLayout)view.findViewById(R.id.rlTopTag);
            goodsAlbum.tvAlbumNum = (TextView)view.findViewById(R.id.tvAlbumNum);
            goodsAlbum.ivArrow = (ImageView)view.findViewById(R.id.ivArrow);
            goodsAlbum.tvAlbumName = (TextView)view.findViewById(R.id.tvAlbumName);
            goodsAlbum.tvAlbumPrice = (TextView)view.findViewById(R.id.tvAlbumPrice);
            goodsAlbum.tvBrowseNum = (TextView)view.findViewById(R.id.tvBrowseNum);
            goodsAlbum.tvCollectNum = (TextView)view.findViewById(R.id.tvCollectNum);
            goodsAlbum.viewLine = view.findViewById(R.id.viewLine);
            view.setTag(goodsAlbum);
        } else {
            goodsAlbum = (AlbumView) view.getTag();
        }

        BannerItemBean bannerItemBean = listAlbums.get(i);

        // Only the last row hides its bottom divider. Rows are recycled, so the visibility is set
        // on every bind in both directions.
        goodsAlbum.viewLine.setVisibility(i == listAlbums.size() - 1 ? View.GONE : View.VISIBLE);

        FakeBoldUtils.setFakeBoldText(goodsAlbum.tvAlbumPrice);
        FakeBoldUtils.setFakeBoldText(goodsAlbum.tvAlbumNum);
        FakeBoldUtils.setFakeBoldText(goodsAlbum.tvAlbumName);

        if(bannerItemBean != null) {
            // Cover width is the screen width minus a fixed 57.2dp, divided by 2.4. With
            // BaseApplication.width 1080 and dp2px returning 171.6, (1080 - 171.6) / 2.4 = 378.5,
            // cast to 378 px.
            int width = (int)((BaseApplication.width - DisplayUtils.dp2px(context, 57.2f)) / 2.4);
            RelativeLayout.LayoutParams coverLp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            int dp12 = (int)DisplayUtils.dp2px(context, 12);
            coverLp.setMargins(dp16, dp12, (int)DisplayUtils.dp2px(context, 14), dp12);
            goodsAlbum.rlAlbumCover.setLayoutParams(coverLp);

            // getAlbumNameAndNum splits the name. With two or more parts, part 0 is the name and
            // part 1 is the badge count. Otherwise the whole name is shown with the literal count
            // "10套". Any exception is swallowed, which leaves the texts as this view had them
            // before the bind.
            if(!TextUtils.isEmpty(bannerItemBean.getName())) {
                try {
                    List<String> listAlbum = StringUtils.getAlbumNameAndNum(bannerItemBean.getName());
                    if(listAlbum != null && listAlbum.size() > 1) {
                        if(!TextUtils.isEmpty(listAlbum.get(0))) {
                            // "集合" is appended unless the name already contains it after its first
                            // character.
                            if(listAlbum.get(0).indexOf("集合") > 0) {
                                goodsAlbum.tvAlbumName.setText(listAlbum.get(0));
                            } else {
                                goodsAlbum.tvAlbumName.setText(listAlbum.get(0) + "集合");
                            }
                        }
                        if(!TextUtils.isEmpty(listAlbum.get(1))) {
                            goodsAlbum.tvAlbumNum.setText(listAlbum.get(1));
                        }
                    } else {
                        goodsAlbum.tvAlbumName.setText(bannerItemBean.getName());
                        goodsAlbum.tvAlbumNum.setText("10套");
                    }
                } catch (Exception e) {

                }
            }

            if(!TextUtils.isEmpty(bannerItemBean.getImgUrl())) {
                // The cover keeps a 500:373 ratio, the same as the Glide override below. With
                // width 378 the height is 373 * 378 / 500 = 281.
                RelativeLayout.LayoutParams ivLp = new RelativeLayout.LayoutParams(width, 373 * width / 500);
                goodsAlbum.ivAlbumCover.setLayoutParams(ivLp);

                // The badge is a third of the cover width, and its height is 172/184 of that. From
                // 378: width 126, height 126 * 172 / 184 = 117, bottom text padding 126 * 75 / 184
                // = 51.
                width = width / 3;
                RelativeLayout.LayoutParams rlTopTagLp = new RelativeLayout.LayoutParams(width, width * 172 / 184);
                goodsAlbum.rlTopTag.setLayoutParams(rlTopTagLp);

                RelativeLayout.LayoutParams tvNumLp = new RelativeLayout.LayoutParams(width, width * 172 / 184);
                goodsAlbum.tvAlbumNum.setLayoutParams(tvNumLp);
                goodsAlbum.tvAlbumNum.setPadding(0, 0, 0, width * 75 / 184);

                RoundedCorners roundedCorners = new RoundedCorners((int)DisplayUtils.dp2px(context, 2f));

                // Rounds corners by 2dp and skips the memory cache. Only the source data goes to
                // the disk cache. The default album image serves as both placeholder and error
                // image.
                RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
                        .skipMemoryCache(true)
                        .override(500, 373)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.mipmap.defalut_album_bg)
                        .placeholder(R.mipmap.defalut_album_bg);
                String imgWidthHeightUrl = ImgUtils.getSmallImgUrl(context, bannerItemBean.getImgUrl());


                // The listener needs an effectively final copy of the holder, because goodsAlbum
                // is assigned in two branches.
                AlbumView finalGoodsAlbum1 = goodsAlbum;
                Glide.with(context)
                        .load(imgWidthHeightUrl)
                        .apply(options)
                        .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                // Starts the URL rewrite and retry. Returning false lets Glide
                                // still show the error image until the retry finishes.
                                loadUrl(bannerItemBean, options, finalGoodsAlbum1.ivAlbumCover);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                return false;
                            }
                        })
                        .into(goodsAlbum.ivAlbumCover);
            }

            // Getters are concatenated directly, so a null value shows as the text "null". Any
            // exception is swallowed and leaves the previous texts.
            try {
                goodsAlbum.tvAlbumPrice.setText("¥" + bannerItemBean.getPrice());
                goodsAlbum.tvBrowseNum.setText("浏览" + bannerItemBean.getBroNum());
                goodsAlbum.tvCollectNum.setText("收藏" + bannerItemBean.getCollectNum());
            } catch (Exception e) {

            }
        }

        // The position goes into the tag because one listener, this adapter, serves every row.
        goodsAlbum.rlGoodsAlbum.setTag(i);
        goodsAlbum.rlGoodsAlbum.setOnClickListener(this);
        return view;
    }

    private void loadUrl(BannerItemBean albumCover, RequestOptions options, ImageView imageView) {
        // A URL that already starts with the stored image base URL is not retried, so a failure on
        // such a URL ends the chain.
        if(albumCover.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))) {
            return;
        }
        String oldUrl = albumCover.getImgUrl();

        String url = ImgUtils.getOrgiImgUrl(context, oldUrl);
        // Writing the rewritten URL back into the bean means later binds of this row load it
        // directly.
        albumCover.setImgUrl(url);

        String fimgUrl = ImgUtils.getSmallImgUrl(context, url);

        // Posting queues the new load, so it starts after the failure callback has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, imageView);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(onGoodsDetailsListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.rlGoodsAlbum:
                int i = (int)view.getTag();
                // Guards against a tag left from a position beyond the current list size.
                if(i < listAlbums.size()) {
                    onGoodsDetailsListener.onAlbumItem(listAlbums.get(i));
                }
                break;
        }
    }

    /**
     * Row view holder that is stored in the row view's tag and filled once at inflation.
     */
    class AlbumView {

        private RelativeLayout rlGoodsAlbum;
        private RelativeLayout rlAlbumCover;
        private ImageView ivAlbumCover;
        private RelativeLayout rlTopTag;
        private TextView tvAlbumNum;
        private ImageView ivArrow;
        private TextView tvAlbumName;
        private TextView tvAlbumPrice;
        private TextView tvBrowseNum;
        private TextView tvCollectNum;
        private View viewLine;

    }
}
