/*
 * Lists albums as rows, each with a title, a count label and a horizontal inner list from
 * AlbumDataAdapter, followed by one footer row at index listBannerItems.size(). The view type,
 * which is the row's position or FOOTER, is stored as the view tag so the holder constructor looks
 * up the matching children. An album row is built once per holder: the bind flags the item with
 * setLoad(true) and records it under the R.id.recyclerItems tag key, and a later bind of that item
 * into the same holder returns early. setLoading redraws only the footer.
 */
package com.telririx.doc.ppt.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.config.SelectCofig;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;
import com.telririx.doc.ppt.utils.StringUtils;

import java.util.List;

public class HomeAlbumsAdapter extends RecyclerView.Adapter<HomeAlbumsAdapter.AlbumViewholder> {

    /**
     * Integer.MAX_VALUE cannot collide with a position-based album type.
     */
    private static final int FOOTER = Integer.MAX_VALUE;
    private Boolean isLoading = false;
    /**
     * Adapter-wide flag, not per holder: the footer's frame animation is started on the first
     * footer bind only.
     */
    private boolean isLoadingFooter = false;
    private Context context;
    private OnRecyclerViewListener onItemClickListener;
    private List<BannerItemBean> listBannerItems;
    private LinearLayoutManager linearLayoutManager;

    public HomeAlbumsAdapter(Context context, List<BannerItemBean> listBannerItems, OnRecyclerViewListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.listBannerItems = listBannerItems;
    }

    /**
     * The footer sits at index listBannerItems.size(), so only it is rebound, and only when the
     * value changes.
     */
    public void setLoading(Boolean loading) {
        if (this.isLoading != loading) {
            this.isLoading = loading;
            notifyItemChanged(listBannerItems.size());
        }
    }

    public Boolean isLoading() {
        return isLoading;
    }

    public class AlbumViewholder extends RecyclerView.ViewHolder {

        private View itemView;
        private RecyclerView recyclerItems;

        private TextView tvTitle;
        private TextView tvMore;

        private RelativeLayout rlLoading;
        private LinearLayout llLoading;
        private ImageView ivLoading;
        private TextView tvLoading;
        private View viewLine;

        public AlbumViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            // The tag set in onCreateViewHolder picks which children are looked up; the fields for
            // the other row kind stay null.
            int type = (int) itemView.getTag();
            if (type == FOOTER) {
                llLoading = itemView.findViewById(R.id.llLoading);
                rlLoading = itemView.findViewById(R.id.rlLoading);
                ivLoading = itemView.findViewById(R.id.ivLoading);
                tvLoading = itemView.findViewById(R.id.tvLoading);
            } else {
                tvMore = itemView.findViewById(R.id.tvMore);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                recyclerItems = itemView.findViewById(R.id.recyclerItems);

                viewLine = itemView.findViewById(R.id.viewLine);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == listBannerItems.size()) {
            return FOOTER;
        }
        // A unique type per position keeps each holder tied to one album. The isLoad() guard in
        // onBindViewHolder also checks the holder's bound album, so it does not skip a different
        // album's holder.
        return position;
    }

    @Override
    public HomeAlbumsAdapter.AlbumViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_album_item, parent, false);
        }
        view.setTag(viewType);
        return new HomeAlbumsAdapter.AlbumViewholder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewholder viewholder, int position) {
        if (position == listBannerItems.size()) {
            // The footer is 52 dp tall with a bottom margin of SelectCofig.tarHeight.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2px(context, 52));
            layoutParams.setMargins(0, 0, 0, SelectCofig.tarHeight);
            viewholder.rlLoading.setLayoutParams(layoutParams);

            viewholder.tvLoading.setText("已到底部");
            if (!isLoadingFooter) {
                //加载中状态
                AnimationDrawable drawable = (AnimationDrawable) viewholder.ivLoading.getDrawable();
                drawable.start();
                isLoadingFooter = true;
            }
            // isLoading true shows the "已到底部" text and hides the spinner; false shows the spinner
            // instead.
            if (isLoading) {
                viewholder.tvLoading.setVisibility(View.VISIBLE);
                viewholder.ivLoading.setVisibility(View.GONE);
            } else {
                //没到底部
                viewholder.tvLoading.setVisibility(View.GONE);
                viewholder.ivLoading.setVisibility(View.VISIBLE);
            }

        } else {
            // Divider shown on every album row but the first; this runs before the early return,
            // so it is reset on every bind.
            viewholder.viewLine.setVisibility(View.VISIBLE);
            if (position == 0) {
                viewholder.viewLine.setVisibility(View.GONE);
            }
            BannerItemBean bannerItemBean = listBannerItems.get(position);
            if (bannerItemBean != null) {
                // Skips rows already bound once, so rebinds do not rebuild the inner list. After
                // setLoad(true) a row is skipped only while this holder still shows that album.
                if (bannerItemBean.isLoad() && viewholder.itemView.getTag(R.id.recyclerItems) == bannerItemBean) {
                    return;
                }

                // A new horizontal layout manager is made per build; the field keeps only the last
                // one created.
                linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                viewholder.recyclerItems.setLayoutManager(linearLayoutManager);

                // The whole build, the loaded flag and the holder tag sit inside this check, so an
                // album with an empty name gets no inner list or click listener and is rebuilt on
                // every bind.
                if (!TextUtils.isEmpty(bannerItemBean.getName())) {
                    try {
                        // When the parser yields at least two entries, the first becomes the title
                        // and the second plus "模板" the count label; otherwise the full name is the
                        // title with a fixed "10套模板" label. A parser exception skips the bolding
                        // as well.
                        List<String> info = StringUtils.getAlbumNameAndNum(bannerItemBean.getName());
                        if (info != null && info.size() > 1) {
                            if (!TextUtils.isEmpty(info.get(0))) {
                                viewholder.tvTitle.setText(info.get(0));
                            }
                            if (!TextUtils.isEmpty(info.get(1))) {
                                viewholder.tvMore.setText(info.get(1) + "模板");
                            }
                        } else {
                            viewholder.tvTitle.setText(bannerItemBean.getName());
                            viewholder.tvMore.setText("10套模板");
                        }
                        FakeBoldUtils.setFakeBoldText(viewholder.tvTitle);
                    } catch (Exception ignored) {
                    }

                    // Without data the inner list keeps whatever adapter it had.
                    if (bannerItemBean.getData() != null) {
                        AlbumDataAdapter albumDataAdapter = new AlbumDataAdapter(context, bannerItemBean.getData(), onItemClickListener);
                        viewholder.recyclerItems.setAdapter(albumDataAdapter);
                    }

                    // The listener captures this bannerItemBean and reports it with code 3.
                    viewholder.tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onMoreClick(3, bannerItemBean);
                            }
                        }
                    });
                    // Flag and tag together arm the early return above for this holder.
                    bannerItemBean.setLoad(true);
                    viewholder.itemView.setTag(R.id.recyclerItems, bannerItemBean);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the albums for the footer, so an empty list still shows the footer
        // at position 0.
        return listBannerItems.size() + 1;
    }
}
