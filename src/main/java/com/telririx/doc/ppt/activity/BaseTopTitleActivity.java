/*
 * Base for screens with a TopTitleView header: initViews looks up the view, setListener registers
 * the activity as its listener, and helpers set the title, the right text and the right button.
 * Every helper does nothing when the layout has no view with that id. Subclasses that override
 * initViews or setListener must call super for the header to work.
 */
package com.telririx.doc.ppt.activity;

import android.text.TextUtils;

import com.telririx.bklib.activity.BaseActivity;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.view.TopTitleView;

public abstract class BaseTopTitleActivity extends BaseActivity implements TopTitleView.OnTopTitleListener {

    private TopTitleView topTitleView;

    @Override
    public void initViews() {
        topTitleView = findViewById(R.id.topTitleView);
    }

    @Override
    public void setListener() {
        if (topTitleView != null) {
            topTitleView.setOnTopSearchListener(this);
        }
    }

    /**
     * Empty or null text is ignored, so the previous title stays in place.
     */
    protected void setTitle(String strTitle) {
        if (topTitleView != null && !TextUtils.isEmpty(strTitle)) {
            topTitleView.setTitle(strTitle);
        }
    }

    protected void setRightText(String strRight) {
        if (topTitleView != null && !TextUtils.isEmpty(strRight)) {
            topTitleView.setRightText(strRight);
        }
    }

    protected void setRightBtnVisibility(int visibility) {
        if (topTitleView != null) {
            topTitleView.setRightBtnVisibility(visibility);
        }
    }

    protected void setRightBtnIcon(int resourceId) {
        if (topTitleView != null) {
            topTitleView.setRightBtnIcon(resourceId);
        }
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onRightClick() {

    }
}
