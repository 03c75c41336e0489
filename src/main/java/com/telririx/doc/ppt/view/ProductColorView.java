/*
 * Shows a popup grid of color swatches built from the screen data list and reports the tapped
 * color to OnProductScreenListener. The data list and the current color can arrive before or after
 * onCreate. Each setter stores its value and rebuilds the grid only once flColors exists, and
 * onCreate builds the grid from whatever was stored. Tapping a swatch reports its type and value,
 * or "0" when it matches the current color, then closes the popup; every close also reports
 * SCREENCOLOR with null.
 */
package com.telririx.doc.ppt.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.view.FlowLayout;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.data.ProductScreenData;
import com.telririx.doc.ppt.listener.OnProductScreenListener;

import java.util.List;

/**
 * 产品颜色搜索
 */
public class ProductColorView extends PartShadowPopupView implements View.OnClickListener {

    /**
     * Screen type sent with a null value from onDismiss, so the listener can tell that the color
     * popup has closed.
     */
    private static final int SCREENCOLOR = 3;

    private FlowLayout flColors;

    private OnProductScreenListener onProductScreenListener;

    private List<ProductScreenData> listProductScreenDatas;

    /**
     * Currently selected color; the swatch whose value matches it gets the check icon.
     */
    private String colorVal;

    public void setOnProductScreenListener(OnProductScreenListener onProductScreenListener)
    {
        this.onProductScreenListener = onProductScreenListener;
    }

    /**
     * Empty values are ignored, so the previous selection cannot be cleared through this setter.
     */
    public void setColorVal(String value)
    {
        if(!TextUtils.isEmpty(value))
        {
            this.colorVal = value;
            if(flColors != null)
                setColor();
        }
    }

    public void setProductScreenDatas(List<ProductScreenData> listProductScreenDatas)
    {
        // A null or empty list is ignored, and the previously stored list stays in use.
        if(listProductScreenDatas != null && listProductScreenDatas.size() > 0)
        {
            this.listProductScreenDatas = listProductScreenDatas;
            if(flColors != null)
                setColor();
        }
    }

    public ProductColorView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        flColors = (FlowLayout) findViewById(R.id.flColors);
        setColor();
    }

    /**
     * Removes all swatches before adding new ones, so repeated calls do not duplicate them.
     */
    private void setColor()
    {
        if(listProductScreenDatas == null || listProductScreenDatas.size() == 0)
            return;
        flColors.removeAllViews();
        // The usable width is the screen width minus 82dp, and four swatches per row share it,
        // each 31/60 as tall as it is wide. For a width of 1000px a swatch is 250x129 and the
        // check icon is 62x62.
        int width = (int) (BaseApplication.width - DisplayUtils.dp2px(this.getContext(), 41 * 2));
        LinearLayout.LayoutParams colorParams = new LinearLayout.LayoutParams(width/4,31*(width/4)/60);
        colorParams.setMargins((int)DisplayUtils.dp2px(this.getContext(),8),(int)DisplayUtils.dp2px(this.getContext(),7),(int)DisplayUtils.dp2px(this.getContext(),6),(int)DisplayUtils.dp2px(this.getContext(),8));
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(width/16,width/16);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        int count = listProductScreenDatas.size();
        for(int i=0;i<count;i++)
        {
            RelativeLayout v = new RelativeLayout(this.getContext());
            // Color.parseColor throws IllegalArgumentException for a value it cannot parse, and
            // that is not caught here. An empty value leaves the swatch with no background.
            if(!TextUtils.isEmpty(listProductScreenDatas.get(i).getVal()))
                v.setBackgroundColor(Color.parseColor(listProductScreenDatas.get(i).getVal()));
            v.setLayoutParams(colorParams);
            // The tag holds the list index, which onClick reads back to find the tapped entry.
            v.setTag(i);
            v.setOnClickListener(this);
            // The comparison ignores case. Entries whose value is empty or null are never marked
            // as selected.
            if(!TextUtils.isEmpty(colorVal) && !TextUtils.isEmpty(listProductScreenDatas.get(i).getVal()) && listProductScreenDatas.get(i).getVal().toLowerCase().equals(colorVal.toLowerCase()))
            {
                ImageView iv = new ImageView(this.getContext());
                iv.setImageResource(R.mipmap.icon_screen_selected);
                ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#ffffff"));
                iv.setImageTintList(colorStateList);
                v.addView(iv);
                iv.setLayoutParams(iconParams);
            }
            flColors.addView(v);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.product_color_view;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .5f);
    }

    @Override
    public void onClick(View v) {
        // Any exception while reading the tag or comparing values is swallowed, and the popup
        // still closes.
        try{
            int position = (int) v.getTag();
            if(position >= 0 && position < listProductScreenDatas.size())
            {
                // Tapping the already selected color sends "0" instead of its value. For example,
                // with colorVal "#FF0000", tapping "#ff0000" reports "0", while any other swatch
                // reports its own value.
                if(onProductScreenListener != null)
                    onProductScreenListener.onProductScreen(listProductScreenDatas.get(position).getType(),(!TextUtils.isEmpty(colorVal) && listProductScreenDatas.get(position).getVal().toLowerCase().equals(colorVal.toLowerCase()))?"0":listProductScreenDatas.get(position).getVal());
            }
        }catch (Exception e){}
        dismiss();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if(onProductScreenListener != null)
            onProductScreenListener.onProductScreen(SCREENCOLOR,null);
    }
}
