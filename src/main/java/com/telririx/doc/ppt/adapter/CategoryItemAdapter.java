/*
 * Shows a list of category beans as a RecyclerView grid of tiles, four per row, each with a name,
 * an icon loaded by Glide from a URL and a rounded background tinted from a hex colour string.
 * Tile and icon sizes and margins are worked out from BaseApplication.width on every bind, and the
 * column comes from position modulo 4. The adapter is the click listener for every tile: each tile
 * carries its position as a tag, which onClick reads back to find the bean and pass it to the
 * OnRecyclerViewListener.
 */
package com.telririx.doc.ppt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.bean.CategoryItemBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;

import java.util.List;

public class CategoryItemAdapter extends RecyclerView.Adapter<CategoryItemAdapter.CategoryItemViewholder> implements View.OnClickListener {
    private Context context;
    private List<CategoryItemBean> listCategoryItems;

    private OnRecyclerViewListener onRecyclerViewListener;

    public CategoryItemAdapter(Context context, List<CategoryItemBean> listCategoryItems, OnRecyclerViewListener onRecyclerViewListener) {
        this.listCategoryItems = listCategoryItems;
        this.context = context;
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public CategoryItemViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        return new CategoryItemAdapter.CategoryItemViewholder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull CategoryItemViewholder holder, int position) {
        if (!TextUtils.isEmpty(listCategoryItems.get(position).getName())) {
            holder.tvCategoryName.setText(listCategoryItems.get(position).getName());
        }

        if (!TextUtils.isEmpty(listCategoryItems.get(position).getIconBgColor())) {
            try {
                // The stored colour has no leading '#', so one is added. Color.parseColor throws
                // on a malformed string; the catch leaves the tile's current background in place.
                // Corners are rounded by 4dp.
                holder.llCategory.setBackground(createRectangleDrawable((Color.parseColor("#" + listCategoryItems.get(position).getIconBgColor())), DisplayUtils.dp2px(context, 4)));
            } catch (Exception ee) {
            }
        }

        // 68dp is taken off the screen width and the rest is split into four equal columns. For
        // example, a 1080px screen at density 3 gives 1080 - 204 = 876, so each tile is 219px
        // wide.
        int width = BaseApplication.width - (int) DisplayUtils.dp2px(context, 68);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((width / 4), RelativeLayout.LayoutParams.WRAP_CONTENT);
        int mar = (int) DisplayUtils.dp2px(context, 6);
        // mar*3*3/6 is 1.5*mar in integer maths, so mar = 18px gives 27. The outer columns get no
        // outer margin. Adding the facing margins (1.5+0.5, 1+1, 0.5+1.5) gives every gap between
        // neighbouring tiles a width of 2*mar, 36px in this example.
        if (position % 4 == 0) {
            layoutParams.setMargins(0, mar, mar * 3 * 3 / 6, mar);
        } else if (position % 4 == 1) {
            layoutParams.setMargins(mar * 1 / 2, mar, mar, mar);
        } else if (position % 4 == 2) {
            layoutParams.setMargins(mar, mar, mar * 1 / 2, mar);
        } else {
            layoutParams.setMargins(mar * 3 * 3 / 6, mar, 0, mar);
        }
        holder.llCategory.setLayoutParams(layoutParams);

        // width is reused. The icon is a square one tenth of the screen width, 108px on a 1080px
        // screen, with an 8dp top margin.
        width = BaseApplication.width / 10;
        LinearLayout.LayoutParams layoutParams_Icon = new LinearLayout.LayoutParams(width, width);
        layoutParams_Icon.setMargins(0, (int) DisplayUtils.dp2px(context, 8), 0, 0);
        holder.ivCategoryIcon.setLayoutParams(layoutParams_Icon);
        if (!TextUtils.isEmpty(listCategoryItems.get(position).getIconUrl())) {
            Glide.with(context).load(listCategoryItems.get(position).getIconUrl()).into(holder.ivCategoryIcon);
        }

        // The tag holds the position at bind time, and onClick uses it as the list index.
        holder.llCategory.setTag(position);
        holder.llCategory.setOnClickListener(this);
    }

    /**
     * Builds a solid rectangle with rounded corners. If anything throws, a bare GradientDrawable
     * with no colour or radius is returned instead.
     */
    private GradientDrawable createRectangleDrawable(int color, float radius) {
        GradientDrawable drawable = null;
        try {
            drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);//设置矩形
            drawable.setColor(color);
            drawable.setCornerRadius(radius);
            return drawable;
        } catch (Exception ee) {
            drawable = new GradientDrawable();
            return drawable;
        }
    }

    @Override
    public int getItemCount() {
        return listCategoryItems.size();
    }

    @Override
    public void onClick(View view) {
        // Only llCategory clicks act. Casting a null tag throws on unboxing, and that case is
        // caught. The size check skips positions beyond a list that has shrunk since bind. The
        // bean is passed on with the constant 10 as the first argument.
        int id = view.getId();
        if (id == R.id.llCategory) {
            try {
                int i = (int) view.getTag();
                if (onRecyclerViewListener != null && i < listCategoryItems.size()) {
                    onRecyclerViewListener.onItemClick(10, listCategoryItems.get(i));
                }
            } catch (Exception ee) {
            }
        }
    }

    /**
     * Looks up the three child views of the category_item layout once, so that each bind only
     * updates them.
     */
    public class CategoryItemViewholder extends RecyclerView.ViewHolder {
        private View itemView;

        private LinearLayout llCategory;
        private ImageView ivCategoryIcon;
        private TextView tvCategoryName;

        public CategoryItemViewholder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            llCategory = itemView.findViewById(R.id.llCategory);
            ivCategoryIcon = itemView.findViewById(R.id.ivCategoryIcon);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
        }
    }

}
