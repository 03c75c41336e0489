/*
 * Shows a list of album rows built from BannerItemBean data and passes taps on a row to
 * OnProductDetailsListener. getView reuses row views through the AlbumView holder kept in each
 * view's tag. It sizes the cover from the screen width, splits the name into title and count text,
 * and starts a Glide load of the cover image. When that load fails, loadUrl rewrites the bean's
 * image URL and retries through the shared Handler. Each row stores its position as the tag of its
 * clickable layout so onClick can find the bean again.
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
import com.telririx.doc.ppt.listener.OnProductDetailsListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;
import com.telririx.doc.ppt.utils.ImgUtils;
import com.telririx.doc.ppt.utils.StringUtils;

import java.util.List;

/**
 * 商品集合适配器
 */

public class ProductDetailsAlbumAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Holds 16dp converted to pixels. It is computed once in the constructor and reused as the
     * cover's left margin on every bind.
     */
    private int dp16;
    private Context context;
    /**
     * Held by reference, not copied. getCount, getView and onClick all read it live, so callers
     * that change it must call notifyDataSetChanged.
     */
    private List<BannerItemBean> listAlbums;
    private OnProductDetailsListener onProductDetailsListener;
    /**
     * Used only by loadUrl, to queue retried image loads.
     */
    private Handler handler = new Handler();

    public ProductDetailsAlbumAdapter(Context context, List<BannerItemBean> listAlbums,
                                      OnProductDetailsListener onProductDetailsListener){
        this.context = context;
        this.listAlbums = listAlbums;
        dp16 = (int) DisplayUtils.dp2px(context,16f);
        this.onProductDetailsListener = onProductDetailsListener;
    }

    @Override
    public int getCount() {
        return listAlbums.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bean, so callers that need the bean must index
        // listAlbums.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final AlbumView albumView;
        View v;
        // A new row is inflated and its child views are looked up once. Recycled rows skip this
        // and reuse the holder stored in the tag.
        if(view == null){
            albumView = new AlbumView();
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_details_album_item,null);

            albumView.rlProductAlbum = v.findViewById(R.id.rlProductAlbum);
            albumView.rlAlbumCover = v.findViewById(R.id.rlAlbumCover);
            albumView.ivAlbumCover = v.findViewById(R.id.ivAlbumCover);

            albumView.rlTopTag = v.findViewById(R.id.rlTopTag);
            albumView.tvAlbumNum = v.findViewById(R.id.tvAlbumNum);

            albumView.ivArrow = v.findViewById(R.id.ivArrow);

            albumView.tvAlbumName = v.findViewById(R.id.tvAlbumName);
            albumView.tvAlbumPrice = v.findViewById(R.id.tvAlbumPrice);
            albumView.tvBrowseNum = v.findViewById(R.id.tvBrowseNum);
            albumView.tvCollectNum = v.findViewById(R.id.tvCollectNum);

            albumView.viewLine = v.findViewById(R.id.viewLine);

            v.setTag(albumView);
        }else{
            albumView = (AlbumView) view.getTag();
            v = view;
        }

        final BannerItemBean bannerItemBean = listAlbums.get(i);
        // The divider is hidden only on the last row. It is reset on every bind because a recycled
        // last row may later show a middle position.
        albumView.viewLine.setVisibility(i == listAlbums.size() - 1 ? View.GONE : View.VISIBLE);

        FakeBoldUtils.setFakeBoldText(albumView.tvAlbumPrice);
        FakeBoldUtils.setFakeBoldText(albumView.tvAlbumNum);
        FakeBoldUtils.setFakeBoldText(albumView.tvAlbumName);

        if(bannerItemBean != null){
            // Cover width takes the screen width minus 57.2dp of fixed space, divided by 2.4. For
            // example, a 1080px screen at density 3 gives (1080 - 171.6) / 2.4 = 378.5, truncated
            // to 378px.
            int width = (int) ((BaseApplication.width - DisplayUtils.dp2px(context,57.2f))/2.4);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width
                    ,RelativeLayout.LayoutParams.WRAP_CONTENT);
            int dp12 = (int) DisplayUtils.dp2px(context,12f);
            // Margins are 16dp left, 14dp right and 12dp top and bottom around the cover block.
            layoutParams.setMargins(dp16,dp12,(int) DisplayUtils.dp2px(context,14f),dp12);
            albumView.rlAlbumCover.setLayoutParams(layoutParams);

            if(!TextUtils.isEmpty(bannerItemBean.getName())) {

                try {
                    // When the helper returns at least two parts, the first is used as the title
                    // and the second as the count text.
                    List<String> list = StringUtils.getAlbumNameAndNum(bannerItemBean.getName());
                    if(list != null && list.size() > 1){
                        if(!TextUtils.isEmpty(list.get(0))) {
                            // The literal "集合" is appended unless it already occurs after the
                            // first character. A name that starts with it (index 0) still gets the
                            // suffix.
                            if(list.get(0).indexOf("集合") > 0){
                                albumView.tvAlbumName.setText(list.get(0));
                            }else{
                                albumView.tvAlbumName.setText(list.get(0) + "集合");
                            }
                        }

                        if(!TextUtils.isEmpty(list.get(1))) {
                            albumView.tvAlbumNum.setText(list.get(1));
                        }
                    }else{
                        // When the name cannot be split, the whole name is shown and the count
                        // falls back to the fixed text "10套".
                        albumView.tvAlbumName.setText(bannerItemBean.getName());
                        albumView.tvAlbumNum.setText("10套");
                    }

                }catch (Exception e){}
            }

            if(!TextUtils.isEmpty(bannerItemBean.getImgUrl())){
                // Cover height keeps a 500:373 ratio. A width of 378 gives 378 * 373 / 500 =
                // 281.98, which becomes 281px.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(width, (int) (width * 373 / 500f));
                albumView.ivAlbumCover.setLayoutParams(layoutParams1);

                // The corner tag is one third of the cover width, with a 184:172 ratio in integer
                // math. A width of 378 gives 126 wide and 126 * 172 / 184 = 117 high.
                RelativeLayout.LayoutParams paramsTopTag = new RelativeLayout.LayoutParams(width / 3,width / 3 * 172 / 184);
                albumView.rlTopTag.setLayoutParams(paramsTopTag);

                RelativeLayout.LayoutParams paramsAlbumNum = new RelativeLayout.LayoutParams(width / 3,width / 3 * 172 / 184);
                albumView.tvAlbumNum.setLayoutParams(paramsAlbumNum);
                // Bottom padding of 75/184 of the tag width lifts the count text inside the tag.
                // For a tag 126px wide this is 51px.
                albumView.tvAlbumNum.setPadding(0,0,0,(int) (width / 3 * 75/184f));

                RoundedCorners roundedCorners = new RoundedCorners((int) DisplayUtils.dp2px(context,2f));
                // Decoded images are kept out of the memory cache and only source data is cached
                // on disk. Each image is resized to 500x373, matching the cover ratio, with the
                // default album image shown while loading and on error.
                final RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).skipMemoryCache(true)
                        .override(500, 373).diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.mipmap.defalut_album_bg).placeholder(R.mipmap.defalut_album_bg);
                String fimgUrl = ImgUtils.getSmallImgUrl(context,bannerItemBean.getImgUrl());

                final AlbumView fAlbumView = albumView;

                Glide.with(context)
                        .load(fimgUrl)
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // A failed load hands off to loadUrl for one retry. Returning
                                // false lets Glide still apply the error drawable in the meantime.
                                loadUrl(bannerItemBean,options,fAlbumView.ivAlbumCover);

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(albumView.ivAlbumCover);
            }

            try {
                // Price, browse and collect counts are concatenated as-is after their prefixes, so
                // any value the getters return, including null, is shown in text form.
                albumView.tvAlbumPrice.setText("¥" + bannerItemBean.getPrice());
                albumView.tvBrowseNum.setText("热度" + bannerItemBean.getBroNum());
                albumView.tvCollectNum.setText("收藏" + bannerItemBean.getColNum());
            }catch (Exception e){}
        }

        // The position is stored on the clickable layout so onClick can map a tap back to its
        // bean. The listener is set again because the row may have been recycled.
        albumView.rlProductAlbum.setTag(i);
        albumView.rlProductAlbum.setOnClickListener(this);
        return v;
    }

    /**
     * Rewrites the bean's image URL through ImgUtils.getOrgiImgUrl and loads the small variant of
     * it. It returns early when the current URL already starts with the stored image base URL.
     * Because the bean is updated in place, a rewritten URL that starts with that base stops any
     * later retry here.
     */
    private void loadUrl(final BannerItemBean itemBean, final RequestOptions options, final ImageView iv){
        if(itemBean.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))){
            return;
        }

        String imgUrl = ImgUtils.getOrgiImgUrl(context,itemBean.getImgUrl());
        itemBean.setImgUrl(imgUrl);
        final String fimgUrl = ImgUtils.getSmallImgUrl(context,imgUrl);
        // The retry is posted to the handler queue so the new load starts only after the current
        // Glide failure callback has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, iv);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(onProductDetailsListener == null){
            return;
        }

        if(view.getId() == R.id.rlProductAlbum){
            // The tag was set to an Integer in getView, so this cast matches what was stored.
            int position = (int) view.getTag();

            // The list may have shrunk since the row was bound, so positions past the end are
            // ignored.
            if(position < listAlbums.size()){
                onProductDetailsListener.onAlbumItem(listAlbums.get(position));
            }
        }
    }

    /**
     * Caches the child views of one row so recycled rows avoid repeated findViewById calls.
     */
    class AlbumView{
        private RelativeLayout rlProductAlbum;
        private RelativeLayout rlAlbumCover;
        private ImageView ivAlbumCover;
        private RelativeLayout rlTopTag;
        private TextView tvAlbumNum;
        private ImageView ivArrow;
        private TextView tvAlbumPrice;
        private TextView tvBrowseNum;
        private TextView tvCollectNum;
        private TextView tvAlbumName;
        private View viewLine;
    }
}
