/*
 * Drop-down shadow popup listing product categories as a flow of tag-style text views, one per
 * ProductScreenData, with the entry whose numeric value equals categoryItemId highlighted. The
 * list and the selected id may be set before or after onCreate. Each setter rebuilds the tags only
 * once the flow layout exists, and onCreate builds them from whatever was stored. A tap toggles
 * the selection, reports it through OnProductScreenListener and dismisses the popup, after which
 * onDismiss sends a separate notice for screen type 2 with a null value.
 */
package com.telririx.doc.ppt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.view.FlowLayout;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.data.ProductScreenData;
import com.telririx.doc.ppt.listener.OnProductScreenListener;

import java.util.List;

@SuppressLint("ViewConstructor")
public class ProductCategoryView extends PartShadowPopupView implements View.OnClickListener {
    /**
     * Fixed screen type sent from onDismiss, unlike the per-entry type sent on a tap.
     */
    private static final int SCREENCATEGORY = 2;
    private FlowLayout flCategorys;
    private List<ProductScreenData> listProductScreenDatas;
    private OnProductScreenListener onProductScreenListener;
    private int categoryItemId = 0;

    public void setCategoryItemId(int categoryItemId) {
        this.categoryItemId = categoryItemId;
        if (flCategorys != null) {
            setCategory();
        }
    }

    /**
     * Null or empty lists are ignored, which leaves any earlier list and its tags in place.
     */
    public void setProductScreenDatas(List<ProductScreenData> listProductScreenDatas) {
        if (listProductScreenDatas == null
                || listProductScreenDatas.size() <= 0) {
            return;
        }
        this.listProductScreenDatas = listProductScreenDatas;
        if (flCategorys != null) {
            setCategory();
        }
    }

    public ProductCategoryView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        flCategorys = findViewById(R.id.flCategorys);
        setCategory();
    }

    /**
     * Removes all tags and rebuilds them. Each entry's value is parsed with Integer.valueOf, so a
     * non-numeric value throws NumberFormatException out of this method. Every tag shares one
     * LayoutParams instance with the dp margins. The tag stores the list index, which onClick uses
     * to find the entry.
     */
    private void setCategory() {
        if (listProductScreenDatas == null || listProductScreenDatas.size() == 0) {
            return;
        }
        int size;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) DisplayUtils.dp2px(getContext(), 8),
                (int) DisplayUtils.dp2px(getContext(), 7),
                (int) DisplayUtils.dp2px(getContext(), 6),
                (int) DisplayUtils.dp2px(getContext(), 8));
        flCategorys.removeAllViews();
        size = listProductScreenDatas.size();
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(getContext());
            textView.setText(listProductScreenDatas.get(i).getKey());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f);
            textView.setPadding((int) DisplayUtils.dp2px(getContext(), 15),
                    (int) DisplayUtils.dp2px(getContext(), 5.5f),
                    (int) DisplayUtils.dp2px(getContext(), 15),
                    (int) DisplayUtils.dp2px(getContext(), 5.5f));
            textView.setGravity(Gravity.CENTER);
            if (categoryItemId == Integer.valueOf(listProductScreenDatas.get(i).getVal())) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                textView.setBackgroundResource(R.drawable.btn_orange_tag_selector);
            } else {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorThemeBlack));
                textView.setBackgroundResource(R.drawable.btn_tag_selector);
            }
            textView.setLayoutParams(params);
            textView.setTag(i);
            textView.setOnClickListener(this);
            flCategorys.addView(textView);
        }
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 60 percent of screen height, for example 1200 px on a 2000 px screen.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .6f);
    }

    @Override
    public void onClick(View v) {
        try {
            // Tapping the selected entry clears the id to 0, and tapping any other entry selects
            // its value. For example, with categoryItemId 5, tapping value "5" reports "0" and
            // tapping "7" reports "7". A bad tag or a non-numeric value is swallowed by the catch,
            // and the popup is still dismissed.
            int position = (int) v.getTag();
            if (position >= 0 && position < listProductScreenDatas.size()) {
                categoryItemId = Integer.valueOf(listProductScreenDatas.get(position).getVal()) == categoryItemId ? 0
                        : Integer.valueOf(listProductScreenDatas.get(position).getVal());
                if (onProductScreenListener != null) {
                    onProductScreenListener.onProductScreen(listProductScreenDatas.get(position).getType(),
                            "" + categoryItemId);
                }
            }
        } catch (Exception e) {

        }
        dismiss();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Runs after every dismissal, including one caused by a tap. A tap therefore produces two
        // callbacks: first the entry's type with the id, then type 2 with null.
        if (onProductScreenListener != null) {
            onProductScreenListener.onProductScreen(SCREENCATEGORY,
                    null);
        }
    }

    public void setOnProductScreenListener(OnProductScreenListener onProductScreenListener) {
        this.onProductScreenListener = onProductScreenListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.product_category_view;
    }
}
