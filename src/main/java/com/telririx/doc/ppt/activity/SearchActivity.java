/*
 * Search screen with a keyword box, tappable tags for the hot category items of one category, and
 * tags for saved search keywords. Category data comes from the shared-preferences cache, or from a
 * getCategoryLists request when the cache is empty; that reply goes through onSuccess and the
 * handler, which caches it and draws the tags. Each tag carries a SearchData with a type and a
 * value, so one onClick handles every tag. A category tag opens ProductListsActivity for that
 * item. A history tag or a typed keyword goes through addKeyWord, which saves the keyword, opens
 * the product list with it, and then redraws the history.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.CategoryBean;
import com.telririx.bklib.bean.CategoryItemBean;
import com.telririx.bklib.bean.CategoryListsBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.view.ClearEditText;
import com.telririx.bklib.view.FlowLayout;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.SearchRecord;
import com.telririx.doc.ppt.data.SearchData;

import java.util.List;

import retrofit2.Response;

/**
 * @Description: 搜索界面
 */
public class SearchActivity extends BaseActivity {

    /**
     * HOTCATEGORY and SEARCHHOSTORY are the SearchData types of the two kinds of tag;
     * SEARCHHOSTORY is also the record type passed to DaoManager when reading, adding and deleting
     * history.
     */
    private static final int HOTCATEGORY = 1;//热门分类
    private static final int SEARCHHOSTORY = 2;//搜索历史
    private static final int CATEGORYLISTS = 2001;//模板列表

    private ImageButton ibtnBack;
    private ClearEditText etSearch;
    private LinearLayout llHistory;
    private TextView tvHistoryTitle;
    private ImageButton ibtnClearHistory;
    private FlowLayout flHistorys;
    private TextView tvHotCategory;
    private FlowLayout flCategorys;

    private CategoryListsBean categoryListsBean;
    /**
     * Taken from the intent, default 1; it selects which category's items become hot tags and is
     * passed on to ProductListsActivity.
     */
    private int categoryId = 1;
    private List<CategoryBean> listCategorys;
    private List<SearchRecord> listSearchRecords;
    private DaoManager daoManager;
    private Message msg;//跨线程处理消息对象

    /**
     * Runs on the thread that created the activity, so setHotCategory can add views from here.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CATEGORYLISTS) {
                categoryListsBean = (CategoryListsBean)msg.obj;
                // A failed or empty reply leaves the cache and the views unchanged.
                if(categoryListsBean != null && categoryListsBean.getStateCode() == 0
                        && categoryListsBean.getData()!=null) {
                    // Cached so that later openings of the screen skip the network request.
                    SharedUtils.setCategoryLists(SearchActivity.this, new Gson().toJson(categoryListsBean.getData()));
                    listCategorys = categoryListsBean.getData();
                    setHotCategory();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                finish();
                break;
            case R.id.ibtnClearHistory://清空历史记录
                clearHistory();
                break;
            // Any other clicked view is a generated tag; views with no tag are ignored, and the
            // tag is expected to be a SearchData.
            default:
                Object object = view.getTag();
                if(object!=null) {
                    SearchData searchData = (SearchData)object;
                    if(searchData!=null) {
                        goSearch(searchData);
                    }
                }
                break;
        }
    }

    private void goSearch(SearchData searchData) {
        if(searchData.getType()==HOTCATEGORY) {
            CategoryItemBean itemBean = (CategoryItemBean)searchData.getVal();
            if(itemBean!=null) {
                intent = new Intent(SearchActivity.this, ProductListsActivity.class);
                // Passes the screen's categoryId together with the item id of the tapped tag.
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("categoryItemId", itemBean.getId());
                Jump(intent);
            }
        }else if(searchData.getType()==SEARCHHOSTORY) {
            SearchRecord searchRecord = (SearchRecord)searchData.getVal();
            if(searchRecord!=null) {
                addKeyWord(searchRecord.getKeyWord());
            }
        }
    }

    /**
     * @Description 清空历史记录
     */
    private void clearHistory() {
        new XPopup.Builder(this).asConfirm("操作提醒", "确定要清空所有搜索历史记录？", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Deletes only records of the SEARCHHOSTORY type, then hides and empties the
                // history section without reloading it.
                daoManager.delAllSearchRecord(SEARCHHOSTORY);
                llHistory.setVisibility(View.GONE);
                flHistorys.removeAllViews();
            }
        }).show();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initViews() {
        ibtnBack = findViewById(R.id.ibtnBack);
        etSearch = findViewById(R.id.etSearch);
        llHistory = findViewById(R.id.llHistory);
        tvHistoryTitle = findViewById(R.id.tvHistoryTitle);
        ibtnClearHistory = findViewById(R.id.ibtnClearHistory);
        flHistorys = findViewById(R.id.flHistorys);
        tvHotCategory = findViewById(R.id.tvHotCategory);
        flCategorys = findViewById(R.id.flCategorys);
    }

    @Override
    public void initDatas() {
        // Read before setHotCategory runs, because that method filters categories by this id.
        categoryId = getIntent().getIntExtra("categoryId", 1);
        listCategorys = SharedUtils.getCategoryLists(this);
        daoManager = DaoManager.getInstance(this);
        // An empty cache triggers the request, and the tags are drawn later from the handler;
        // otherwise they are drawn at once from the cache.
        if(listCategorys==null || listCategorys.size()==0) {
            getCategoryLists();
        }else {
            setHotCategory();
        }
        // History comes from the local database and is drawn whether or not categories are
        // available.
        setHistorys();
    }

    @Override
    public void setDatas() {
        setFakeBoldText(tvHistoryTitle);
        setFakeBoldText(tvHotCategory);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        etSearch.requestFocus();
    }

    /**
     * @Description 设置热门分类
     */
    private void setHotCategory() {
        // With no categories, the title and tag area are hidden and nothing else changes.
        if(listCategorys==null || listCategorys.size()==0) {
            tvHotCategory.setVisibility(View.GONE);
            flCategorys.setVisibility(View.GONE);
            return;
        }
        // -2 is WRAP_CONTENT; one params object with these margins is shared by every tag.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins((int)DisplayUtils.dp2px(this, 7), (int)DisplayUtils.dp2px(this, 6),
                (int)DisplayUtils.dp2px(this, 6), (int)DisplayUtils.dp2px(this, 7));
        int size = listCategorys.size();
        for(int i=0; i<size; i++) {
            // Only the first category whose id equals categoryId is used, and the loop stops after
            // it; if none matches, no tags are added but the title stays visible.
            if(listCategorys.get(i).getId()==categoryId && listCategorys.get(i).getItems()!=null) {
                int itemSize = listCategorys.get(i).getItems().size();
                for(int k=0; k<itemSize; k++) {
                    TextView textView = new TextView(this);
                    textView.setText(listCategorys.get(i).getItems().get(k).getName());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setTextColor(ContextCompat.getColor(this, R.color.color555));
                    textView.setPadding((int)DisplayUtils.dp2px(this, 15), (int)DisplayUtils.dp2px(this, 5),
                            (int)DisplayUtils.dp2px(this, 15), (int)DisplayUtils.dp2px(this, 5));
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.drawable.btn_tag_selector);
                    textView.setLayoutParams(params);
                    SearchData data = new SearchData();
                    data.setType(HOTCATEGORY);
                    data.setVal(listCategorys.get(i).getItems().get(k));
                    textView.setTag(data);
                    textView.setOnClickListener(this);
                    flCategorys.addView(textView);
                }
                break;
            }
        }
    }

    /*
     * @Description 获取历史记录
     */
    private void setHistorys() {
        listSearchRecords = daoManager.getSearchRecords(SEARCHHOSTORY);
        // Shown by default, then hidden again when there are no records.
        llHistory.setVisibility(View.VISIBLE);
        if(listSearchRecords==null || listSearchRecords.size()==0) {
            llHistory.setVisibility(View.GONE);
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins((int)DisplayUtils.dp2px(this, 6), (int)DisplayUtils.dp2px(this, 7),
                (int)DisplayUtils.dp2px(this, 6), (int)DisplayUtils.dp2px(this, 7));
        int size = listSearchRecords.size();
        // The old tags are removed first, so the redraw after addKeyWord does not stack a second
        // copy.
        flHistorys.removeAllViews();
        for(int i=0; i<size; i++) {
            TextView textView = new TextView(this);
            textView.setText(listSearchRecords.get(i).getKeyWord());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(ContextCompat.getColor(this, R.color.color555));
            textView.setPadding((int)DisplayUtils.dp2px(this, 15), (int)DisplayUtils.dp2px(this, 5),
                    (int)DisplayUtils.dp2px(this, 15), (int)DisplayUtils.dp2px(this, 5));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.btn_tag_selector);
            textView.setLayoutParams(params);
            SearchData data = new SearchData();
            data.setType(SEARCHHOSTORY);
            data.setVal(listSearchRecords.get(i));
            textView.setTag(data);
            textView.setOnClickListener(this);
            flHistorys.addView(textView);
        }
    }

    /**
     * @Description 获取分类中模板列表数据
     */
    private void getCategoryLists() {
        sendParams(apiAskService.getCategoryLists(), 1);
    }

    @Override
    public void setListener() {
        ibtnBack.setOnClickListener(this);
        ibtnClearHistory.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Reacts to the keyboard's search action or to an Enter key event.
                if(i==EditorInfo.IME_ACTION_SEARCH || (keyEvent!=null
                        && keyEvent.getKeyCode()== KeyEvent.KEYCODE_ENTER)) {
                    if(!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        addKeyWord(etSearch.getText().toString().trim());
                        etSearch.setText("");
                    }else {
                        ToastUtils.show(SearchActivity.this, "搜索关键字不能为空！");
                        // True consumes the action when the box is empty; after a real search it
                        // falls through to false, leaving the action to default handling.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /*
     * @Description 添加搜索关键字
     */
    private void addKeyWord(String keyWord) {
        // Saved before the product list opens, so the keyword is in the database when the history
        // is redrawn.
        daoManager.addSearckKeyWord(keyWord, SEARCHHOSTORY);
        intent = new Intent(SearchActivity.this, ProductListsActivity.class);
        intent.putExtra("search", keyWord);
        intent.putExtra("categoryId", categoryId);
        Jump(intent);
        // Redraws the history tags 100 ms after the product list is launched, so the new keyword
        // shows when the user returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setHistorys();
            }
        }, 100);
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        // Same routing as the other screens: the body is always attached, but only a
        // CategoryListsBean gets the CATEGORYLISTS code.
        msg = new Message();
        if (response.body() instanceof CategoryListsBean) {
            msg.what = CATEGORYLISTS;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

}
