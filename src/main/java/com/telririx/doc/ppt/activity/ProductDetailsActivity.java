/*
 * Shows one template product's details and drives the path from viewing it to using it. Network
 * replies reach onSuccess, which tags each reply by its body type and posts it to a main-looper
 * Handler; the handler's switch then updates views or moves the use flow on. Using a template runs
 * in this order: an apply check, a storage-permission check, a signed download-address request, a
 * download into a cache folder, a copy into a local document record, and a jump to the editor
 * screen. Buying, renewal and member-only popups share one VipTipsView whose texts live in four
 * fields. Embedded video is released, paused or resumed depending on how the screen was left.
 */
package com.telririx.doc.ppt.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.jzvd.JzvdStd;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.bean.CategoryBean;
import com.telririx.bklib.bean.CategoryItemBean;
import com.telririx.bklib.bean.CategoryListsBean;
import com.telririx.bklib.bean.CollectBean;
import com.telririx.bklib.bean.CreateOrderBean;
import com.telririx.bklib.bean.OrderBean;
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.bean.ProductDetailsBean;
import com.telririx.bklib.bean.ProductDownAddrBean;
import com.telririx.bklib.bean.UserApplyBean;
import com.telririx.bklib.bean.UserCollectBean;
import com.telririx.bklib.listener.OnRecyclerViewItemClickListener;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.MD5Utils;
import com.telririx.bklib.utils.NativeUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.bklib.view.ScrollListView;
import com.telririx.bklib.view.ShadowLayout;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.BannerProductImgAdapter;
import com.telririx.doc.ppt.adapter.ProductDetailsAdapter;
import com.telririx.doc.ppt.adapter.ProductDetailsAlbumAdapter;
import com.telririx.doc.ppt.adapter.ProductPageAdapter;
import com.telririx.doc.ppt.adapter.ProductsDataAdapter;
import com.telririx.doc.ppt.dao.BasePath;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.Doc;
import com.telririx.doc.ppt.dao.UserOrder;
import com.telririx.doc.ppt.data.CustomerProductData;
import com.telririx.doc.ppt.data.ProductDetailsData;
import com.telririx.doc.ppt.data.ShareData;
import com.telririx.doc.ppt.listener.OnProductDetailsListener;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.ImgUtils;
import com.telririx.doc.ppt.view.PermissionView;
import com.telririx.doc.ppt.view.ShareBottomView;
import com.telririx.doc.ppt.view.TopSearchView;
import com.telririx.doc.ppt.view.VipTipsView;
import com.telririx.doclib.data.KdocData;
import com.telririx.doclib.utils.FileDocUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the listener for its own search bar, page-strip items, detail-list callbacks, membership
 * popup, Tencent share results and share sheet. Most methods below are therefore entry points,
 * wired up in setListener or handed to adapters and views.
 */
public class ProductDetailsActivity extends BaseActivity implements TopSearchView.OnTopSearchListener, OnRecyclerViewItemClickListener, OnProductDetailsListener, VipTipsView.OnVipListener, IUiListener, ShareBottomView.OnShareListener {
    private TopSearchView topSearchView;
    private ListView lvProductDetails;
    private ProductDetailsAdapter productDetailsAdapter;
    private List<ProductDetailsData> listProductDatas;
    private TextView tvCustomer;
    private TextView tvCollect;
    private TextView tvApply;
    private int id;
    private View headerView;
    private Banner bannerProductImgs;
    private TextView tvPageSlide;
    private RecyclerView recyclerPages;
    private TextView tvProductTitle;
    private TextView tvBrowseNum;
    private TextView tvCollectNum;
    private TextView tvCopyright;
    private TextView tvProductPrice;
    private TextView tvProductDesc;
    private ImageView ivVipInter;
    private ImageView ivProductCover;
    private View viewCoverBg;
    private ImageView ivProductPlay;
    private LinearLayout llProductReplay;
    private JzvdStd jzProductVideo;
    private ImageView ivBigCover;
    private LinearLayout llBigCover;
    private LinearLayout llAlbums;
    private TextView tvAlbumTitle;
    private ScrollListView lvAlbums;
    private LinearLayout llRecommends;
    private TextView tvRecommendTitle;
    private RecyclerView recyclerRecommends;
    private LinearLayout llTheme;
    private ImageView ivTheme;
    private ShadowLayout shawOpenVip;
    private RelativeLayout rlOpenVip;
    /**
     * Texts of the shared membership popup. setApply rewrites them for each entitlement case, and
     * initVipInfo restores these defaults before goVipRecarge shows them.
     */
    private String vipTitle = "非会员用户提醒";
    private String vipDesc = "加入会员，全平台资源免费使用";
    private String vipBuyOrUse = "购买使用";
    private String vipOpenVip = "开通会员";
    /**
     * Filled once when details load, with browse and collect counts, colour tag and page count;
     * onTopRight prefixes it with an arrow for the share text.
     */
    private String shareDesc = "";
    /**
     * Set when the product carries a video address. It picks the cover tint and play icon, and it
     * is handed to the banner adapter.
     */
    private boolean isVideoPlay = false;
    /**
     * Keeps the page counter visible on page 1. onVideoBar clears it when the banner player
     * reports bar state 0, so the counter then shows only from page 2 on.
     */
    private boolean isPageSlide = true;
    /**
     * Set just before jumping to another screen from here. onPause then releases every player, and
     * ResumeDatas restarts the visible ones before clearing the flag.
     */
    private boolean isInlinePlay = false;
    /**
     * Read from the launching intent. Instances opened from a recommendation pass true, and they
     * skip the global player release in onDestroy.
     */
    private boolean inlineDestroy = false;
    private boolean isBack = false;
    /**
     * True while the recharge popup is on screen. VIPPRODUCTUSE polls it so that the shared
     * vipTipsView is not shown again before the first popup is dismissed.
     */
    private boolean isVipXpopup = false;
    /**
     * Scroll offset in pixels past which the floating open-membership bar appears.
     * setBannerProductImg computes it, and setProductDetailsData lowers it when the product has no
     * page images.
     */
    private int topVipY;
    /**
     * Width of one thumbnail slot in the page strip; the strip's height term wSlide * 9 / 16 is
     * derived from it.
     */
    private int wSlide;
    /**
     * 16dp in pixels, the base unit for most widths and margins here; it is set in initDatas
     * before any layout sizing.
     */
    private int dp16;
    /**
     * Bottom margin of the big cover image: 4/3 of dp16 when there is no description, 4/5 of it
     * when there is one.
     */
    private int dpBig;
    /**
     * Holds the last posted message; a new Message is created every time, so messages still queued
     * are not altered.
     */
    private Message msg;
    private RelativeLayout rlCoverContainer;
    private LinearLayoutManager pageLayoutManager;
    /**
     * Number of page images. Together with the 1-based pageNum it forms the counter text, e.g.
     * 3/12.
     */
    private int pageAll;
    private DaoManager daoManager;
    /**
     * 1-based current page; the banner and strip use pageNum - 1 as their index.
     */
    private int pageNum = 1;
    private ProductPageAdapter productPageAdapter;
    private BannerProductImgAdapter bannerProductImgAdapter;
    private ProductsDataAdapter productDataAdapter;
    private CategoryListsBean categoryListsBean;
    private ProductDetailsAlbumAdapter productDetailsAlbumAdapter;
    private ProductDetailsBean productDetailsBean;
    private UserCollectBean userCollectBean;
    private UserApplyBean userApplyBean;
    private CreateOrderBean createOrderBean;
    private ProductDownAddrBean productDownAddrBean;
    /**
     * tempPath is the download cache folder created in initDatas. outPath is the cached file of
     * the current product, built in goDownTemp and read again by createDoc.
     */
    private String outPath, tempPath;
    /**
     * File extension taken from the download URL; it becomes the suffix of both the cached file
     * and the copied document.
     */
    private String format;
    /**
     * Local document of this product, set by createDoc after a download or by onPermission when
     * one already exists; goEditDoc reopens it.
     */
    private Doc doc;
    /**
     * What-codes of handler messages. 2001 and 2002 also appear as literals in onSuccess,
     * setProductDetailsData, OnItemClick and onVideoBar, and the bare code 1002 dismisses the
     * loading title.
     */
    private static final int PRODUCTDETAILSCODE = 2001;
    private static final int PRODUCTPAGECODE = 2002;
    private static final int VIPOPENCODE = 2003;
    private static final int SYSBACK = 2004;
    private static final int CATEGORYLISTS = 2005;
    private static final int USERCOLLECT = 2006;
    private static final int USERAPPLY = 2008;
    private static final int CREATEORDER = 2009;
    private static final int PRODUCTDOWN = 2010;
    private static final int VIPPRODUCTUSE = 2011;
    private List<CategoryBean> listCategorys;
    private long timestamp;
    private ProductDetailsData productDetailsData;
    private VipTipsView vipTipsView;
    private ShareBottomView shareBottomView;
    private PermissionView permissionView;
    /**
     * Bound to the looper of the thread that creates the activity, which is the main thread. Every
     * case below therefore runs on the main thread and may update views, whichever thread posted
     * the reply.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case USERAPPLY:
                    userApplyBean = (UserApplyBean) msg.obj;
                    if (userApplyBean != null) {
                        // A zero state code with data means the server has ruled on entitlement,
                        // and setApply branches on that ruling. Any other code only shows a toast:
                        // 60009 gets a fixed retry text, and every other code gets the server's
                        // message.
                        if (userApplyBean.getStateCode() == 0 && userApplyBean.getData() != null) {
                            setApply();
                        } else {
                            if(userApplyBean.getStateCode() == 60009){
                                ToastUtils.show(ProductDetailsActivity.this,"使用失败，请重试！");
                            }else{
                                ToastUtils.show(ProductDetailsActivity.this, userApplyBean.getMsg());
                            }
                        }
                    }
                    break;
                case VIPPRODUCTUSE:
                    // Re-posts itself every 150 ms while the recharge popup is open, so goVipUse
                    // shows the shared vipTipsView only after the earlier popup has been
                    // dismissed.
                    if (isVipXpopup) {
                        sendEmptyMessageDelayed(VIPPRODUCTUSE, 150);
                    } else {
                        goVipUse();
                    }
                    break;
                case USERCOLLECT:
                    userCollectBean = (UserCollectBean) msg.obj;
                    if (userCollectBean != null) {
                        // Code 0 toggles the local collect record: if none was held, the reply
                        // data becomes it; otherwise it is cleared. Code 60024 forces a new empty
                        // record, which shows as collected, and 60025 clears it. Example: a
                        // product showing 收藏 that gets reply code 0 stores the reply data and
                        // switches to 已收藏.
                        if ((userCollectBean.getStateCode() == 0 || userCollectBean.getStateCode() == 60024 || userCollectBean.getStateCode() == 60025)
                                && productDetailsBean != null && productDetailsBean.getData() != null) {
                            productDetailsBean.getData().setCollect(userCollectBean.getStateCode() == 0 ? (productDetailsBean.getData().getCollect() == null ? userCollectBean.getData() : null) : (userCollectBean.getStateCode() == 60024 ? new CollectBean() : null));
                            setCollect();
                        }
                        // The server message is shown for any reply that carries one, whether or
                        // not the toggle happened.
                        if (!TextUtils.isEmpty(userCollectBean.getMsg())) {
                            ToastUtils.show(ProductDetailsActivity.this, userCollectBean.getMsg());
                        }
                    }
                    break;
                case CATEGORYLISTS:
                    categoryListsBean = (CategoryListsBean) msg.obj;
                    // Cached in shared preferences as JSON. initDatas reads that cache first, so
                    // the request is only made when the cache is empty.
                    if (categoryListsBean != null && categoryListsBean.getStateCode() == 0 && categoryListsBean.getData() != null) {
                        SharedUtils.setCategoryLists(ProductDetailsActivity.this, new Gson().toJson(categoryListsBean.getData()));
                        listCategorys = categoryListsBean.getData();
                    }
                    break;
                case SYSBACK:
                    isBack = false;
                    break;
                case VIPOPENCODE:
                    if (shawOpenVip == null) {
                        return;
                    }
                    // arg1 comes from the list scroll listener: 1 shows the floating bar and 0
                    // hides it. Visibility is checked first, so setVisibility runs only when the
                    // state actually changes.
                    if (msg.arg1 == 0) {
                        if (shawOpenVip.getVisibility() == View.VISIBLE) {
                            shawOpenVip.setVisibility(View.GONE);
                        }
                    } else {
                        if (shawOpenVip.getVisibility() == View.GONE) {
                            shawOpenVip.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case PRODUCTPAGECODE:
                    // The counter shows pageNum over pageAll, e.g. 3/12. The guard below only
                    // stops a pageNum under 1, and in that case the counter text has already been
                    // written.
                    if (tvPageSlide != null) {
                        tvPageSlide.setText(pageNum + "/" + pageAll);
                    }
                    if (pageNum - 1 < 0) {
                        return;
                    }
                    // The counter stays visible from page 2 on, and on page 1 only while
                    // isPageSlide is set.
                    if (pageNum - 1 > 0 || isPageSlide) {
                        tvPageSlide.setVisibility(View.VISIBLE);
                    } else {
                        tvPageSlide.setVisibility(View.GONE);
                    }
                    // Moves the banner to the zero-based page; the code that follows scrolls the
                    // thumbnail strip to match.
                    bannerProductImgs.setCurrentItem(pageNum - 1);
                    int first = pageLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int end = pageLayoutManager.findLastCompletelyVisibleItemPosition();
                    // getSelectPos still holds the previous selection, because setSelectPos runs
                    // only at the end; comparing the old and new index gives the direction of
                    // travel.
                    int pagePos = productPageAdapter.getSelectPos();
                    int pageP = pageNum - 1;
                    // The scroll target is one thumbnail beyond the new page in the direction of
                    // travel, so the next page stays in view. Example: thumbnails 2..5 fully
                    // visible, previous index 3, new index 4; since 3 < 4 the target becomes 5,
                    // provided there are at least 6 images. Outside the visible range the target
                    // also moves one step past, kept within 0 and the last index. When nothing is
                    // fully visible (-1), the index is used unchanged.
                    if (first >= 0 && end >= 0) {
                        if (first <= pageP && pageP <= end) {
                            if (pagePos < pageP) {
                                if (pageP < productDetailsBean.getData().getImages().size() - 1) {
                                    pageP++;
                                }
                            } else if (pagePos > pageP && pageP > 0) {
                                pageP--;
                            }
                        } else if (pageP >= first) {
                            if (pageP > end && pageP < productDetailsBean.getData().getImages().size() - 1) {
                                pageP++;
                            }
                        } else if (pageP > 0) {
                            pageP--;
                        }
                    }
                    // scrollToPosition only brings that thumbnail into view, so the strip moves
                    // just far enough for it.
                    recyclerPages.scrollToPosition(pageP);
                    productPageAdapter.setSelectPos(pageNum - 1);
                    break;
                case PRODUCTDETAILSCODE:
                    productDetailsBean = (ProductDetailsBean) msg.obj;
                    if (productDetailsBean != null) {
                        // Header and collect button are filled only when data is present. Any
                        // other state code shows a toast (30003 gets one text, every other code a
                        // second text) and closes the screen 200 ms later.
                        if (productDetailsBean.getStateCode() == 0) {
                            if (productDetailsBean.getData() != null) {
                                setProductDetailsData();
                                setCollect();
                            }
                        } else {
                            if (productDetailsBean.getStateCode() == 30003) {
                                ToastUtils.show(ProductDetailsActivity.this,"商品已下架");
                            }else{
                                ToastUtils.show(ProductDetailsActivity.this,"商品不存在");
                            }

                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },200);


                        }
                    }
                    break;
                case 1002:
                    // Sent by failure paths, by onFailure and at the end of createDoc, to hide the
                    // loading title opened by getDownAddr.
                    disMissTitleLoading();
                    break;
                //生成订单
                case CREATEORDER:
                    // The new order is stored locally before the jump, so createOrder can later
                    // find it by its number and pay for it again instead of creating another.
                    createOrderBean = (CreateOrderBean) msg.obj;
                    if (createOrderBean != null) {
                        if (createOrderBean.getStateCode() == 0) {
                            if (createOrderBean.getData() != null) {
                                daoManager.addUserOrder(createOrderBean.getData());
                                intent = new Intent(ProductDetailsActivity.this, OrderActivity.class);
                                intent.putExtra("no", createOrderBean.getData().getNo());
                                intent.putExtra("id", createOrderBean.getData().getId());
                                Jump(intent);
                            }
                        } else {
                            if(createOrderBean.getStateCode() == 60009){
                                ToastUtils.show(ProductDetailsActivity.this,"创建订单失败，请重试！");
                            }else{
                                ToastUtils.show(ProductDetailsActivity.this, createOrderBean.getMsg());
                            }
                        }
                    }
                    break;
                //模板下载
                case PRODUCTDOWN:
                    productDownAddrBean = (ProductDownAddrBean) msg.obj;
                    // isReady records that goHandleDownAddr has taken over the loading title.
                    // Every other outcome, including a null body or an error code, dismisses the
                    // title here.
                    boolean isReady = false;
                    if (productDownAddrBean != null) {
                        if (productDownAddrBean.getStateCode() == 0) {

                            if (productDownAddrBean.getData() != null) {
                                goHandleDownAddr();
                                isReady = true;
                            }
                        } else {
                            ToastUtils.show(ProductDetailsActivity.this, productDownAddrBean.getMsg());
                        }
                    }
                    if (!isReady) {
                        sendEmptyMessage(1002);
                    }
                    break;
            }
        }
    };

    // 处理模板下载地址
    private void goHandleDownAddr() {
        // Entitlement comes with the address reply. Only when apply says yes is the address passed
        // through NativeUtils.getDownAddr and downloaded, and an empty result ends in failTemp.
        if (productDownAddrBean == null || productDownAddrBean.getData() == null) {
            handler.sendEmptyMessage(1002);
            return;
        }
        if (productDownAddrBean.getData().getApply() != null) {
            if (productDownAddrBean.getData().getApply().isApply()) {
                String downUrl = "";
                if (!TextUtils.isEmpty(productDownAddrBean.getData().getDownAddr())) {
                    downUrl = NativeUtils.getDownAddr(productDownAddrBean.getData().getDownAddr());
                }
                if (!TextUtils.isEmpty(downUrl)) {
                    goDownTemp(downUrl);
                } else {
                    failTemp();
                }
            } else {
                // Not entitled: the loading title goes first, then a toast chosen from the
                // membership data. A getVaildTime at or above the fixed threshold gets the
                // too-frequent text; otherwise a positive daily count gets the used-up text and
                // zero gets the no-right text. With no membership data at all, the user is told to
                // buy first.
                handler.sendEmptyMessage(1002);
                if (productDownAddrBean.getData().getApply().getVip() != null) {
                    if (productDownAddrBean.getData().getApply().getVip().getVaildTime() >= 948672000) {
                        ToastUtils.show(ProductDetailsActivity.this, "您的操作过于频繁，请稍后再试！");
                    } else {
                        if (productDownAddrBean.getData().getApply().getVip().getNum() > 0) {
                            ToastUtils.show(ProductDetailsActivity.this, "今日" + productDownAddrBean.getData().getApply().getVip().getNum() + "次下载已使用完毕");
                        } else {
                            ToastUtils.show(ProductDetailsActivity.this, "当前账号无模板使用权");
                        }
                    }
                } else {
                    ToastUtils.show(ProductDetailsActivity.this, "请先购买后使用");
                }
            }
        }

    }

    /**
     * Turns a download URL into a cached local file and then into a document. It requires a
     * non-empty URL and both the detail reply and the address reply with data; otherwise it
     * returns without acting.
     */
    private void goDownTemp(final String downUrl) {
        if (TextUtils.isEmpty(downUrl) || productDetailsBean == null || productDetailsBean.getData() == null || productDownAddrBean == null || productDownAddrBean.getData() == null) {
            return;
        }

        // The format comes from the URL's lowercase ending. endsWith(".ppt") is false for a name
        // ending in .pptx, so the order of these tests does not change the result.
        if (downUrl.toLowerCase().endsWith(".ppt")) {
            format = "ppt";
        } else if (downUrl.toLowerCase().endsWith(".pptx")) {
            format = "pptx";
        } else if (downUrl.toLowerCase().endsWith(".doc")) {
            format = "doc";
        } else if (downUrl.toLowerCase().endsWith(".docx")) {
            format = "docx";
        } else if (downUrl.toLowerCase().endsWith(".xls")) {
            format = "xls";
        } else if (downUrl.toLowerCase().endsWith(".xlsx")) {
            format = "xlsx";
        } else if (downUrl.toLowerCase().endsWith(".pdf")) {
            format = "pdf";
        }

        // The cache name is the MD5 of the product id, an underscore and the update time as a
        // stamp, followed by the format: for id 42 that is MD5 of "42_" plus the stamp, then
        // ".pptx". A new update time gives a new name, so an edited product is downloaded again,
        // while an unchanged one reuses its file.
        outPath = tempPath + MD5Utils.stringToMD5(productDetailsBean.getData().getId() + "_" + DateUtils.dateToStamp(DateUtils.secondDateFormat, productDetailsBean.getData().getUpdateTime(), true)) + "." + format;

        boolean isExist = false;
        // A cached copy skips the network and goes straight to createDoc.
        if (FileUtils.isFileExist(outPath)) {
            isExist = true;
            createDoc();
        }
        if (!isExist) {
            // Accept-Encoding identity asks the server for unencoded bytes, so the file written to
            // outPath is the document itself.
            FileDownloader.getImpl().create(downUrl)
                    .addHeader("Accept-Encoding", "identity")
                    .setPath(outPath)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // The file on disk is checked as well, so a task that reports
                            // completion without leaving a file still ends in failTemp.
                            if (FileDocUtils.isFileExist(outPath)) {
                                createDoc();
                            } else {
                                failTemp();
                            }
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            failTemp();
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }
                    }).start();
        }
    }

    /**
     * Registers a local document for the cached file. addDoc creates the record, the file is
     * copied into the record's base folder as name.format, and updateDoc then stores the base path
     * and the saved flag. A missing record, a missing base path or a failed copy deletes the new
     * record again and calls failTemp.
     */
    private void createDoc() {
        long pathId = 0;
        KdocData kdocData = new KdocData();
        kdocData.setFormat(format);
        kdocData.setName(productDetailsBean.getData().getTitle());
        kdocData.setName(true);
        doc = daoManager.addDoc(kdocData, ProductDetailsActivity.this);
        if (doc == null) {
            failTemp();
            return;
        } else {
            kdocData.setId(doc.getID());
            kdocData.setName(doc.getName());
            BasePath basePath = daoManager.findBasePath(doc.getPathId());
            if (basePath == null) {
                delDoc(doc.getID());
                failTemp();
                return;
            } else {
                if (!FileUtils.copyFile(outPath, basePath.getBasePath() + doc.getName() + "." + doc.getFormat())) {
                    delDoc(doc.getID());
                    failTemp();
                    return;
                }
                kdocData.setBasePath(basePath.getBasePath());
                kdocData.setSaveStatus(true);
            }
            daoManager.updateDoc(kdocData, ProductDetailsActivity.this);
            // pathId tags the document with how it was obtained. A numbered order gives its local
            // order id, or 0 if that order is not stored here. An order without a number, or a
            // free use, gives Integer.MAX_VALUE. Anything else, such as a membership use, leaves
            // 0.
            if (productDownAddrBean != null && productDownAddrBean.getData() != null && productDownAddrBean.getData().getApply() != null) {
                if (productDownAddrBean.getData().getApply().getOrder() != null) {
                    pathId = 0;
                    if (!TextUtils.isEmpty(productDownAddrBean.getData().getApply().getOrder().getNo())) {
                        UserOrder userOrder = daoManager.findUserOrder(productDownAddrBean.getData().getApply().getOrder().getNo());
                        if (userOrder != null) {
                            pathId = userOrder.getId();
                        }
                    }else{
                        pathId = Integer.MAX_VALUE;
                    }
                } else if (productDownAddrBean.getData().getApply().getFree() != null) {
                    pathId = Integer.MAX_VALUE;
                }

            }
        }
        // Stores the pathId and this screen's product id against the new document.
        daoManager.updateDocProduct(doc.getID(), pathId, id);

        // Posted on EventBus so subscribers elsewhere learn of the new document. The loading title
        // is dismissed next, and then the editor screen opens with the same KdocData.
        EventBus.getDefault().post(kdocData);

        handler.sendEmptyMessage(1002);
        intent = new Intent(ProductDetailsActivity.this, DocLimitActivity.class);
        intent.putExtra("kdocData", kdocData);
        Jump(intent);
    }


    /**
     * Reopens the document found by onPermission, rebuilt as KdocData by the DAO, without
     * downloading again.
     */
    private void goEditDoc() {
        KdocData kdocData = daoManager.getKdocData(doc);
        intent = new Intent(ProductDetailsActivity.this, DocLimitActivity.class);
        intent.putExtra("kdocData", kdocData);
        Jump(intent);
    }

    /**
     * Wraps one id in a list for the DAO's batch delete.
     */
    private void delDoc(long docId) {
        List<Long> ids = new ArrayList<>();
        ids.add(docId);
        daoManager.delDoc(ids);
    }

    /**
     * Dismisses the loading title at once and shows the failure toast 200 ms later.
     */
    private void failTemp() {
        handler.sendEmptyMessage(1002);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(ProductDetailsActivity.this,"模板加载失败！");
            }
        }, 200);
    }

    /**
     * Expects userApplyBean with data, which the USERAPPLY case checks. Entitled free or order use
     * goes straight to the storage check; an order number is first stored locally. A membership
     * with more than 7 days left does the same. With 7 days or fewer, the renewal popup appears
     * instead, and its buy-or-use button reaches the same storage check through onBuyOrUse.
     */
    private void setApply() {
        if (userApplyBean.getData().isApply()) {
            if (userApplyBean.getData().getFree() != null) {
                showPermission("在保存文档时需要用到存储空间");
            } else if (userApplyBean.getData().getOrder() != null) {
                if (!TextUtils.isEmpty(userApplyBean.getData().getOrder().getNo())) {
                    addUserOrder(userApplyBean.getData().getOrder().getNo());
                }
                showPermission("在保存文档时需要用到存储空间");
            } else if (userApplyBean.getData().getVip() != null) {
                if (userApplyBean.getData().getExpireDay() > 7) {
                    showPermission("在保存文档时需要用到存储空间");
                } else {
                    vipTitle = "会员用户提醒";
                    vipDesc = "您的会员将于" + userApplyBean.getData().getExpireDay() + "天后到期";
                    vipBuyOrUse = "进行使用";
                    vipOpenVip = "续费会员";
                    goVipRecarge();
                }
            }
        } else {
            // Not entitled: with membership data, the upgrade popup text is chosen from today's
            // count, unless getVaildTime reaches the fixed threshold, which only shows a toast.
            // Without membership data, the default non-member texts are restored and shown.
            if (userApplyBean.getData().getVip() != null) {
                if (userApplyBean.getData().getVip().getVaildTime() >= 948672000) {
                    ToastUtils.show(ProductDetailsActivity.this, "您的操作过于频繁，请稍后再试！");
                } else {
                    vipTitle = "会员用户提醒";
                    if (userApplyBean.getData().getVip().getNum() > 0) {
                        vipDesc = "今日" + userApplyBean.getData().getVip().getNum() + "次下载已使用完毕";
                    } else {
                        vipDesc = "当前账号无模板使用权";
                    }
                    vipBuyOrUse = "购买使用";
                    vipOpenVip = "升级会员";
                    goVipRecarge();
                }
            } else {
                initVipInfo();
                goVipRecarge();
            }
        }
    }

    /**
     * Stores an order number once, with status 1; a number that is already stored is left
     * untouched. createOrder treats status 1 like a missing order and requests a new one.
     */
    private void addUserOrder(String no){
        if(daoManager.findUserOrder(no) != null){
            return;
        }
        OrderBean orderBean = new OrderBean();
        orderBean.setNo(no);
        orderBean.setStatus(1);
        daoManager.addUserOrder(orderBean);
    }

    /**
     * Mirrors the held collect record: a non-null record shows the filled icon and the collected
     * text, and null shows the plain icon and text.
     */
    private void setCollect() {
        if (productDetailsBean != null && productDetailsBean.getData() != null) {
            Drawable drawable = ContextCompat.getDrawable(this, productDetailsBean.getData().getCollect() != null ? R.mipmap.icon_collected : R.mipmap.icon_collect);
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            if (productDetailsBean.getData().getCollect() != null) {
                tvCollect.setText("已收藏");
            } else {
                tvCollect.setText("收藏");
            }
        }
    }

    /**
     * Fills the header from productDetailsBean, whose data the caller has checked. Products with
     * page images get the swipeable banner and thumbnail strip. Products without them get one big
     * cover plus the full image, and the floating-bar threshold shrinks. Albums, recommendations,
     * theme and hot items appear only when present, and counts, price and share text are set last.
     */
    @SuppressLint("SetTextI18n")
    private void setProductDetailsData() {
        String videoAddr = "";
        if (productDetailsBean.getData().getInfo() != null && !TextUtils.isEmpty(productDetailsBean.getData().getInfo().getVideoAddr())) {
            // A video address enables the darker cover tint and play icon, and it is handed to
            // both the banner adapter and the header player.
            isVideoPlay = true;
            videoAddr = productDetailsBean.getData().getInfo().getVideoAddr();
            if (jzProductVideo != null) {
                jzProductVideo.setUp(videoAddr, "");
            }
        }
        if (productDetailsBean.getData().getImages() != null && productDetailsBean.getData().getImages().size() > 0) {
            bannerProductImgAdapter = new BannerProductImgAdapter(productDetailsBean.getData().getImages(), isVideoPlay, videoAddr, this, this);
            pageAll = productDetailsBean.getData().getImages().size();
            // Posts the first counter update right away, with pageNum still 1.
            handler.sendEmptyMessage(2002);
            bannerProductImgs.setAdapter(bannerProductImgAdapter, false)
                    .setScrollTime(500)
                    .isAutoLoop(false)
                    .setLoopTime(5 * 1000)
                    .addOnPageChangeListener(new OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            // The banner reports a zero-based index; the counter and strip work
                            // with pageNum = index + 1.
                            pageNum = i + 1;
                            handler.sendEmptyMessage(PRODUCTPAGECODE);
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    })
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(Object data, int position) {
                            Log.e("OnBannerClick", position + "");
                        }
                    });
            productPageAdapter = new ProductPageAdapter(this, productDetailsBean.getData().getImages(), this);
            recyclerPages.setAdapter(productPageAdapter);
        } else {
            // Without images the thumbnail strip is hidden, so its height and 21dp are taken off
            // the threshold. Example: 1080 px wide at 3 px per dp, wSlide 254 gives 254 * 9 / 16 =
            // 142, so the threshold drops by 142 + 63 = 205 px.
            topVipY = (int) (topVipY - wSlide * 9 / 16 - DisplayUtils.dp2px(this, 21));
            recyclerPages.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(productDetailsBean.getData().getImgUrl())) {
                rlCoverContainer.setVisibility(View.VISIBLE);
                llBigCover.setVisibility(View.VISIBLE);
                llProductReplay.setVisibility(View.GONE);
                // With a video the cover gets the darker tint and the play icon; without one, a
                // lighter tint and no icon.
                if (isVideoPlay) {
                    viewCoverBg.setBackgroundColor(ContextCompat.getColor(ProductDetailsActivity.this, R.color.color_transparent_40));
                    ivProductPlay.setVisibility(View.VISIBLE);
                } else {
                    viewCoverBg.setBackgroundColor(ContextCompat.getColor(ProductDetailsActivity.this, R.color.color_transparent_03));
                    ivProductPlay.setVisibility(View.GONE);
                }
                RequestOptions options = new RequestOptions();
                options = options.bitmapTransform(new RoundedCorners((int) DisplayUtils.dp2px(this, 4)))
                        .skipMemoryCache(true)
                        .override(800, 450)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.mipmap.defalut_product_item_bg)
                        .placeholder(R.mipmap.defalut_product_item_bg);
                // The big-cover URL is tried first for both the cover image and the video poster.
                // If a load fails, that view falls back through loadUrl to the plain image URL
                // with the big-cover suffix.
                String imgBigCover = ImgUtils.getCoverBigImgUrl(this,productDetailsBean.getData().getImgUrl());
                RequestOptions finalOptions = options;
                if (!isDestroy(ProductDetailsActivity.this)) {
                    Glide.with(ProductDetailsActivity.this).load(imgBigCover).apply(options).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            loadUrl(productDetailsBean.getData().getImgUrl(), SharedUtils.getImgCoverBigSuffix(ProductDetailsActivity.this), finalOptions, ivProductCover);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(ivProductCover);
                    Glide.with(ProductDetailsActivity.this).load(imgBigCover).apply(options).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            loadUrl(productDetailsBean.getData().getImgUrl(), SharedUtils.getImgCoverBigSuffix(ProductDetailsActivity.this), finalOptions, jzProductVideo.posterImageView);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(jzProductVideo.posterImageView);
                }
                // dpBig must be set before the layout params below, and the resize callbacks read
                // it again after loading.
                dpBig = dp16 * 4 / 3;
                if (productDetailsBean.getData().getInfo() != null && !TextUtils.isEmpty(productDetailsBean.getData().getInfo().getDescription())) {
                    dpBig = dp16 * 4 / 5;
                    tvProductDesc.setVisibility(View.VISIBLE);
                    tvProductDesc.setText(productDetailsBean.getData().getInfo().getDescription());
                } else {
                    tvProductDesc.setVisibility(View.GONE);
                }
                RequestOptions options1 = new RequestOptions();
                options1 = options1.bitmapTransform(new RoundedCorners((int) DisplayUtils.dp2px(this, 4)))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.mipmap.defalut_list_bg)
                        .placeholder(R.mipmap.defalut_list_bg);
                String fullImgUrl = ImgUtils.getFullImgUrl(ProductDetailsActivity.this,productDetailsBean.getData().getImgUrl());
                // Until the image arrives, the full picture gets a 2:3 box, e.g. 984 × 1476 for a
                // 984 px width. onResourceReady then keeps the width and applies the image's own
                // ratio: a 750 × 1334 image gives 1334 * 984 / 750 = 1750.
                int wImg = BaseApplication.width - dp16 * 2;
                int hImg = wImg * 3 / 2;
                LinearLayout.LayoutParams llImgParams = new LinearLayout.LayoutParams(wImg, hImg);
                llImgParams.setMargins(dp16, dp16 * 4 / 3, dp16, dpBig);
                ivBigCover.setLayoutParams(llImgParams);
                RequestOptions finalOptions1 = options1;
                if (!isDestroy(ProductDetailsActivity.this)) {
                    Glide.with(ProductDetailsActivity.this).load(fullImgUrl).apply(options1).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            loadFullUrl(productDetailsBean.getData().getImgUrl(), SharedUtils.getImgFullSuffix(ProductDetailsActivity.this), finalOptions1, ivBigCover);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            if (resource != null) {
                                int hImg = resource.getIntrinsicHeight() * wImg / resource.getIntrinsicWidth();
                                LinearLayout.LayoutParams llImgParams = new LinearLayout.LayoutParams(wImg, hImg);
                                llImgParams.setMargins(dp16, dp16 * 4 / 3, dp16, dpBig);
                                ivBigCover.setLayoutParams(llImgParams);
                            }
                            return false;
                        }
                    }).into(ivBigCover);
                }
            }
        }
        if (!TextUtils.isEmpty(productDetailsBean.getData().getTitle())) {
            tvProductTitle.setText(productDetailsBean.getData().getTitle());
        }
        String imgVipUrl = SharedUtils.getVipDetailsUrl(this);
        if (!TextUtils.isEmpty(imgVipUrl)) {
            // The membership banner is wider than the content by width * 46 / 1372, and its side
            // margins are 23 px smaller. Its first height uses the 275:1372 ratio: at 1080 px wide
            // with dp16 48, that is 984 + 36 = 1020 wide and 1020 * 275 / 1372 = 204 high. After
            // loading, the height follows the real image.
            int wVip = BaseApplication.width - dp16 * 2 + BaseApplication.width * 46 / 1372;
            int hVip = wVip * 275 / 1372;
            LinearLayout.LayoutParams llImgParams = new LinearLayout.LayoutParams(wVip, hVip);
            llImgParams.setMargins(dp16 - 23, dp16 * 4 / 3, dp16 - 23, dp16 * 2 / 3);
            llImgParams.gravity = Gravity.CENTER_HORIZONTAL;
            ivVipInter.setLayoutParams(llImgParams);
            if (!isDestroy(ProductDetailsActivity.this)) {
                Glide.with(this).load(imgVipUrl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        if (resource != null) {
                            int hImgVip = resource.getIntrinsicHeight() * wVip / resource.getIntrinsicWidth();
                            LinearLayout.LayoutParams llImgParams = new LinearLayout.LayoutParams(wVip, hImgVip);
                            llImgParams.setMargins(dp16 - 23, dp16 * 4 / 3, dp16 - 23, dp16 * 2 / 3);
                            ivVipInter.setLayoutParams(llImgParams);
                        }
                        return false;
                    }
                }).into(ivVipInter);
            }
        }
        if (productDetailsBean.getData().getAlbums() != null && productDetailsBean.getData().getAlbums().size() > 0) {
            llAlbums.setVisibility(View.VISIBLE);
            tvAlbumTitle.setText("专辑套餐");
            productDetailsAlbumAdapter = new ProductDetailsAlbumAdapter(this, productDetailsBean.getData().getAlbums(), this);
            lvAlbums.setAdapter(productDetailsAlbumAdapter);
        }
        if (productDetailsBean.getData().getRecommends() != null && productDetailsBean.getData().getRecommends().size() > 0) {
            llRecommends.setVisibility(View.VISIBLE);
            tvRecommendTitle.setText("相似商品");
            // Tapping a recommendation opens another copy of this screen through onProductItem.
            productDataAdapter = new ProductsDataAdapter(this, productDetailsBean.getData().getRecommends(), new OnRecyclerViewListener() {
                @Override
                public void onItemClick(int position, Object o) {
                    onProductItem((ProductBean) o);
                }

                @Override
                public void onMoreClick(int position, Object o) {

                }
            });
            recyclerRecommends.setAdapter(productDataAdapter);
        }
        if (productDetailsBean.getData().getTheme() != null && !TextUtils.isEmpty(productDetailsBean.getData().getTheme().getExtImgUrl())) {
            llTheme.setVisibility(View.VISIBLE);
            // The theme image starts at a 150:750 ratio (984 wide gives 196 high) and is resized
            // to the loaded image's ratio.
            int wTheme = BaseApplication.width - dp16 * 2;
            int hTheme = wTheme;
            hTheme = wTheme * 150 / 750;
            LinearLayout.LayoutParams llImgParams = new LinearLayout.LayoutParams(wTheme, hTheme);
            llImgParams.setMargins(dp16, dp16, dp16 * 6 / 5, dp16);
            llImgParams.gravity = Gravity.CENTER_HORIZONTAL;
            ivTheme.setLayoutParams(llImgParams);
            RequestOptions options = new RequestOptions();
            options = options.bitmapTransform(new RoundedCorners((int) DisplayUtils.dp2px(this, 5)))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            if (!isDestroy(ProductDetailsActivity.this)) {
                Glide.with(ProductDetailsActivity.this).load(productDetailsBean.getData().getTheme().getExtImgUrl()).apply(options).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        if (resource != null) {
                            int hTheme = wTheme * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                            LinearLayout.LayoutParams llImgParams = new LinearLayout.LayoutParams(wTheme, hTheme);
                            llImgParams.setMargins(dp16, dp16 * 6 / 5, dp16, dp16);
                            ivTheme.setLayoutParams(llImgParams);
                        }
                        return false;
                    }
                }).into(ivTheme);
            }
        }
        if (productDetailsBean.getData().getHots() != null && productDetailsBean.getData().getHots().size() > 0) {
            // Each hot product becomes a list row of type 5 below the header, and only the first
            // row carries the section title.
            int hotSize = productDetailsBean.getData().getHots().size();
            for (int i = 0; i < hotSize; i++) {
                productDetailsData = new ProductDetailsData();
                productDetailsData.setType(5);
                productDetailsData.setTitle(i == 0 ? "最受欢迎" : "");
                productDetailsData.setProduct(productDetailsBean.getData().getHots().get(i));
                listProductDatas.add(productDetailsData);
            }
        }
        productDetailsAdapter.notifyDataSetChanged();
        // An exception in this block ends it silently, leaving any later labels and share text
        // unset.
        try {
            shareDesc += productDetailsBean.getData().getBroNum() + "人浏览 " + productDetailsBean.getData().getColNum() + "人收藏 ";
            tvBrowseNum.setText("热度" + productDetailsBean.getData().getBroNum());
            tvCollectNum.setText("收藏" + productDetailsBean.getData().getColNum());
            if (productDetailsBean.getData().getPrice() > 0) {

                float price = productDetailsBean.getData().getPrice();
                // One decimal is shown only if it is non-zero after rounding to tenths. 9.9 gives
                // 99 % 10 = 9, shown as ¥9.9. 10.0 gives 100 % 10 = 0, shown as ¥10. 9.96 gives
                // round(99.6) = 100, also ¥10. A price of 0 or less shows the member-free text.
                if (Math.round(price * 10) % 10 > 0) {
                    tvProductPrice.setText("¥" + price);
                } else {
                    tvProductPrice.setText("¥" + Math.round(price));
                }
            } else {
                tvProductPrice.setText("会员免费");
            }

            if (productDetailsBean.getData().getInfo() != null) {
                if (!TextUtils.isEmpty(productDetailsBean.getData().getInfo().getColors())) {
                    shareDesc += "#" + productDetailsBean.getData().getInfo().getColors() + " ";
                }
                shareDesc += "#" + productDetailsBean.getData().getInfo().getPageNum() + "页 ";
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Fallback load for the full image. It is skipped for an empty URL and for one already under
     * the image base; otherwise ImgUtils rebuilds the URL with the given suffix. The load is
     * posted to the handler, so it starts after the failing request's callback has returned, and
     * the activity is checked again at that moment.
     */
    private void loadFullUrl(String imgUrl, String imgSuffix, RequestOptions options, ImageView imageView) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        if (imgUrl.startsWith(SharedUtils.getImgBaseUrl(this))) {
            return;
        }
        String url = ImgUtils.getImgUrl(this, imgUrl, imgSuffix);
        int wImg = BaseApplication.width - dp16 * 2;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroy(ProductDetailsActivity.this)) {
                    return;
                }
                Glide.with(ProductDetailsActivity.this).load(url).apply(options).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        // Same width-based resize as for the big cover, applied to whichever view
                        // was passed in.
                        if (resource != null) {
                            int hImgVip = resource.getIntrinsicHeight() * wImg / resource.getIntrinsicWidth();
                            LinearLayout.LayoutParams llImgParams = new LinearLayout.LayoutParams(wImg, hImgVip);
                            llImgParams.setMargins(dp16, dp16 * 4 / 3, dp16, dpBig);
                            imageView.setLayoutParams(llImgParams);
                        }
                        return false;
                    }
                }).into(imageView);
            }
        });
    }

    /**
     * Same rules as loadFullUrl, but the load goes through ImgUtils.loadUrl and does not resize
     * the view.
     */
    private void loadUrl(String imgUrl, String imgSuffix, RequestOptions options, ImageView imageView) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        if (imgUrl.startsWith(SharedUtils.getImgBaseUrl(this))) {
            return;
        }
        String url = ImgUtils.getImgUrl(this, imgUrl, imgSuffix);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroy(ProductDetailsActivity.this)) {
                    return;
                }
                ImgUtils.loadUrl(ProductDetailsActivity.this, url, options, imageView);
            }
        });
    }

    /**
     * Clicks from every view registered in setListener land here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTheme:
                if (productDetailsBean.getData().getTheme() != null) {
                    // isInlinePlay is set before each jump after which inline video should restart
                    // on return. The theme entry opens the list screen with category 1 and the
                    // theme's id and name.
                    isInlinePlay = true;
                    intent = new Intent(ProductDetailsActivity.this, ProductListsActivity.class);
                    intent.putExtra("categoryId", 1);
                    intent.putExtra("bannerItemId", productDetailsBean.getData().getTheme().getId());
                    intent.putExtra("name", productDetailsBean.getData().getTheme().getName());
                    Jump(intent);
                }
                break;
            case R.id.rlOpenVip:
            case R.id.ivVipInter:
                onOpenVip();
                break;
            case R.id.tvCollect:
                // Collecting needs a login; without one the login screen opens.
                if (UserUtils.userBean == null) {
                    ToastUtils.show(this, "请先登录");
                    Jump(QuickLoginActivity.class);
                } else {
                    goCollect();
                }
                break;
            case R.id.tvApply:
                // Without a login, the default non-member popup opens. Its buy button then goes
                // through onBuyOrUse to create a temporary order or show the member-only notice.
                if (UserUtils.userBean == null) {
                    initVipInfo();
                    goVipRecarge();
                } else {
                    apply();
                }
                break;
            case R.id.ivProductPlay:
            case R.id.llProductReplay:
                // Shows and starts the header player; onVideoComplete hides it again and shows the
                // replay row.
                jzProductVideo.setVisibility(View.VISIBLE);
                jzProductVideo.startVideo();
                break;
            case R.id.tvCopyright:
                intent = new Intent(this, CustomerOnlineActivity.class);
                if (productDetailsBean != null && productDetailsBean.getData() != null) {
                    CustomerProductData productData = new CustomerProductData();
                    productData.setSendByUser(0);
                    productData.setActionText("发送咨询");
                    productData.setActionTextColor("#fd3456");
                    productData.setTitle(productDetailsBean.getData().getTitle());
                    productData.setDesc("版权投诉");
                    productData.setPicture(ImgUtils.getShareImgUrl(this,productDetailsBean.getData().getImgUrl()));
                    productData.setNote("查看");
                    productData.setUrl(SharedUtils.getProductUrl(this) + "?id="+id);
                    intent.putExtra("productData", productData);
                }
                Jump(intent);
                break;
            case R.id.tvCustomer:
                if (productDetailsBean != null && productDetailsBean.getData() != null) {
                    CustomerProductData productData = new CustomerProductData();
                    productData.setSendByUser(0);
                    productData.setActionText("发送咨询");
                    productData.setActionTextColor("#fd3456");
                    productData.setTitle(productDetailsBean.getData().getTitle());
                    productData.setDesc("v " + UserUtils.appVer);
                    productData.setPicture(ImgUtils.getShareImgUrl(this,productDetailsBean.getData().getImgUrl()));
                    productData.setNote("查看");
                    productData.setUrl(SharedUtils.getProductUrl(this) + "?id="+id);
                    intent = new Intent(this, CustomerOnlineActivity.class);
                    intent.putExtra("productData", productData);
                    Jump(intent);
                }
                break;
        }
    }

    /**
     * Restores the default popup texts, which setApply may have replaced.
     */
    private void initVipInfo() {
        vipTitle = "非会员用户提醒";
        vipDesc = "加入会员，全平台资源免费使用";
        vipBuyOrUse = "购买使用";
        vipOpenVip = "开通会员";
    }

    /**
     * Asks the server whether the logged-in user may use this product; the reply comes back as
     * USERAPPLY.
     */
    private void apply() {
        Call<UserApplyBean> call = apiAskService.apply(id);
        sendParams(call, 1);
    }

    /**
     * Shows the shared vipTipsView with the current four texts and the buy button. isVipXpopup
     * stays true until the popup's onDismiss, which VIPPRODUCTUSE waits for.
     */
    private void goVipRecarge() {
        vipTipsView.setUser();
        vipTipsView.setVipData(vipTitle, vipDesc, vipBuyOrUse, vipOpenVip);
        vipTipsView.setBuyVisibility(View.VISIBLE);
        isVipXpopup = true;
        new XPopup.Builder(ProductDetailsActivity.this).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                super.onDismiss(popupView);
                isVipXpopup = false;
            }
        }).asCustom(vipTipsView).show();
    }

    /**
     * Adding a collect sends the request directly. Removing one first asks for confirmation and
     * adds del=1 to the same params. params is an inherited field, so it is rebuilt on each call.
     */
    private void goCollect() {
        if (productDetailsBean != null && productDetailsBean.getData() != null) {
            params = new HashMap<>();
            params.put("id", id + "");
            params.put("type", "2");
            if (productDetailsBean.getData().getCollect() != null) {
                new XPopup.Builder(this).asConfirm("收藏提醒", "您确认取消当前收藏吗？", "取消", "确认", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        params.put("del", "1");
                        Call<UserCollectBean> call = apiAskService.collect(params);
                        sendParams(call, 1);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }, false).show();
            } else {
                Call<UserCollectBean> call = apiAskService.collect(params);
                sendParams(call, 1);
            }
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_product_details);
    }

    /**
     * Most views live in the list header, which is inflated without a parent and added to the list
     * in initDatas. The three popup views are built once here and reused.
     */
    @Override
    public void initViews() {
        topSearchView = (TopSearchView) findViewById(R.id.topSearchView);
        tvCustomer = (TextView) findViewById(R.id.tvCustomer);
        tvCollect = (TextView) findViewById(R.id.tvCollect);
        tvApply = (TextView) findViewById(R.id.tvApply);
        lvProductDetails = (ListView) findViewById(R.id.lvProductDetails);
        shawOpenVip = (ShadowLayout) findViewById(R.id.shawOpenVip);
        rlOpenVip = (RelativeLayout) findViewById(R.id.rlOpenVip);
        headerView = LayoutInflater.from(this).inflate(R.layout.product_details_header, null);
        bannerProductImgs = headerView.findViewById(R.id.bannerProductImgs);
        tvPageSlide = headerView.findViewById(R.id.tvPageSlide);
        recyclerPages = headerView.findViewById(R.id.recyclerPages);
        tvProductTitle = headerView.findViewById(R.id.tvProductTitle);
        tvBrowseNum = headerView.findViewById(R.id.tvBrowseNum);
        tvCollectNum = headerView.findViewById(R.id.tvCollectNum);
        tvCopyright = headerView.findViewById(R.id.tvCopyright);
        tvProductPrice = headerView.findViewById(R.id.tvProductPrice);
        ivVipInter = headerView.findViewById(R.id.ivVipInter);
        rlCoverContainer = headerView.findViewById(R.id.rlCoverContainer);
        ivProductCover = headerView.findViewById(R.id.ivProductCover);
        viewCoverBg = headerView.findViewById(R.id.viewCoverBg);
        ivProductPlay = headerView.findViewById(R.id.ivProductPlay);
        llProductReplay = headerView.findViewById(R.id.llProductReplay);
        jzProductVideo = headerView.findViewById(R.id.jzProductVideo);
        ivBigCover = headerView.findViewById(R.id.ivBigCover);
        tvProductDesc = headerView.findViewById(R.id.tvProductDesc);
        llBigCover = headerView.findViewById(R.id.llBigCover);
        llAlbums = headerView.findViewById(R.id.llAlbums);
        tvAlbumTitle = headerView.findViewById(R.id.tvAlbumTitle);
        lvAlbums = headerView.findViewById(R.id.lvAlbums);
        llRecommends = headerView.findViewById(R.id.llRecommends);
        tvRecommendTitle = headerView.findViewById(R.id.tvRecommendTitle);
        recyclerRecommends = headerView.findViewById(R.id.recyclerRecommends);
        llTheme = headerView.findViewById(R.id.llTheme);
        ivTheme = headerView.findViewById(R.id.ivTheme);
        vipTipsView = new VipTipsView(this);
        shareBottomView = new ShareBottomView(this);
        permissionView = new PermissionView(this);
    }

    @Override
    public void initDatas() {
        // The product id is 0 when the intent has none; every request and link below uses it.
        id = getIntent().getIntExtra("id", 0);
        inlineDestroy = getIntent().getBooleanExtra("inlineDestroy", false);
        // dp16 must be ready before setBannerProductImg, which sizes the header from it.
        dp16 = (int) DisplayUtils.dp2px(this, 16);

        tempPath = BaseApplication.AppPath + "/assets/doc/temp";
        if (!FileUtils.isFolderExist(tempPath)) {
            FileUtils.makeFolders(tempPath);
        }

        daoManager = DaoManager.getInstance(this);
        setBannerProductImg();
        // Optional header sections start hidden, and setProductDetailsData reveals only those the
        // product has.
        rlCoverContainer.setVisibility(View.GONE);
        listProductDatas = new ArrayList<ProductDetailsData>();
        productDetailsAdapter = new ProductDetailsAdapter(this, listProductDatas, this);
        lvProductDetails.setAdapter(productDetailsAdapter);
        lvProductDetails.addHeaderView(headerView);
        shawOpenVip.setVisibility(View.GONE);
        llBigCover.setVisibility(View.GONE);
        llAlbums.setVisibility(View.GONE);
        llRecommends.setVisibility(View.GONE);
        llTheme.setVisibility(View.GONE);
        pageLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerPages.setLayoutManager(pageLayoutManager);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerRecommends.setLayoutManager(linearLayoutManager);

        setLoginUser();
        getProductDetails(2);
        // Categories come from the preference cache; only a missing or empty cache triggers the
        // request, 200 ms later.
        listCategorys = SharedUtils.getCategoryLists(this);
        if (listCategorys == null || listCategorys.size() == 0) {
            getCategoryLists();
        }
    }

    private void getCategoryLists() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Call<CategoryListsBean> call = apiAskService.getCategoryLists();
                sendParams(call, 0);
            }
        }, 200);
    }

    /**
     * Sizes the banner and cover to the content width at 16:9. It also sums the banner, membership
     * banner and strip heights plus 106dp into the scroll threshold. Example at 1080 px wide and 3
     * px per dp: hPage is 984 * 9 / 16 = 553 and hVip is 204. wSlide is (1080 − 150) / 3.65 = 254,
     * which gives 142 for the strip. Adding 318 for 106dp gives topVipY 1217.
     */
    private void setBannerProductImg() {
        int wPage = BaseApplication.width - dp16 * 2;
        int hPage = wPage * 9 / 16;
        FrameLayout.LayoutParams llImgParams = new FrameLayout.LayoutParams(wPage, hPage);
        bannerProductImgs.setLayoutParams(llImgParams);
        rlCoverContainer.setLayoutParams(llImgParams);


        RelativeLayout.LayoutParams rlImgParams = new RelativeLayout.LayoutParams(wPage, hPage);
        rlImgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivProductCover.setLayoutParams(rlImgParams);
        viewCoverBg.setLayoutParams(rlImgParams);

        int wVip = BaseApplication.width - dp16 * 2 + BaseApplication.width * 46 / 1372;
        int hVip = wVip * 275 / 1372;

        wSlide = (int) ((BaseApplication.width - DisplayUtils.dp2px(this, 50)) / 3.65);
        topVipY = hPage + hVip + wSlide * 9 / 16 + (int) DisplayUtils.dp2px(this, 106);


    }

    /**
     * pageCode 2 also calls setDelayMillisPage(500) before the details request; the reply returns
     * as code 2001.
     */
    private void getProductDetails(int pageCode) {
        if (pageCode == 2) {
            setDelayMillisPage(500);
        }
        Call<ProductDetailsBean> call = apiAskService.getProductDetails(id, SharedUtils.getWxProject(this));
        sendParams(call, pageCode);
    }

    @Override
    public void setDatas() {
        Tencent.setIsPermissionGranted(true);
        setFakeBoldText(tvProductTitle);
    }

    @Override
    public void setListener() {
        topSearchView.setOnTopSearchListener(this);
        tvCustomer.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvApply.setOnClickListener(this);
        ivVipInter.setOnClickListener(this);
        ivProductPlay.setOnClickListener(this);
        llProductReplay.setOnClickListener(this);
        rlOpenVip.setOnClickListener(this);
        ivTheme.setOnClickListener(this);
        vipTipsView.setOnVipListener(this);
        shareBottomView.setIUiListener(this);
        shareBottomView.setOnShareListener(this);
        tvCopyright.setOnClickListener(this);
        // The header's top offset is compared with topVipY only while the header is the first
        // visible row. Once it scrolls out, no message is sent and the bar keeps its last state.
        // Example: a header top of −1300 against a threshold of 1217 shows the bar.
        lvProductDetails.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View itemView = view.getChildAt(0);
                if (itemView != null && firstVisibleItem <= 0) {
                    msg = new Message();
                    msg.what = VIPOPENCODE;
                    if (Math.abs(itemView.getTop()) > topVipY) {
                        msg.arg1 = 1;
                    } else {
                        msg.arg1 = 0;
                    }
                    handler.sendMessage(msg);
                }
            }
        });
        jzProductVideo.setOnJZVDListener(new JzvdStd.OnJZVDListener() {
            // At the end of the video, the header player is paused and hidden, and the replay row
            // takes the play icon's place.
            @Override
            public void onVideoComplete() {
                jzProductVideo.onStatePause();
                jzProductVideo.setVisibility(View.GONE);
                ivProductPlay.setVisibility(View.GONE);
                llProductReplay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoShowBar(int i) {

            }
        });
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * Sharing works only after details have loaded. A product info code gives the short share URL;
     * otherwise the product page URL with the id and a source tag is used. The images use the
     * share and Mp suffixes.
     */
    @Override
    public void onTopRight() {
        if (productDetailsBean != null && productDetailsBean.getData() != null) {
            ShareData data = new ShareData();
            data.setTitle(productDetailsBean.getData().getTitle());
            if (productDetailsBean.getData().getInfo() != null && !TextUtils.isEmpty(productDetailsBean.getData().getInfo().getCode())) {
                data.setUrl(SharedUtils.getShareUrl(this) + "/" + productDetailsBean.getData().getInfo().getCode());
            } else {
                data.setUrl(SharedUtils.getProductUrl(this) + "?id=" + id + "&source=PPT制作设计专业版HW");
            }
            data.setImg(ImgUtils.getImgUrl(this, productDetailsBean.getData().getImgUrl(), SharedUtils.getImgShareSuffix(this)));
            data.setDesc("☞ " + shareDesc);
            data.setMpImg(ImgUtils.getImgUrl(this, productDetailsBean.getData().getImgUrl(), SharedUtils.getImgMpShareSuffix(this)));
            data.setPath(SharedUtils.getProductPath(this) + "?id="+id);
            shareBottomView.setShareData(data);
            new XPopup.Builder(this).asCustom(shareBottomView).show();
        }
    }

    /**
     * Opens search within the product's top-level category, falling back to 1 when that category
     * is not found or categories are not loaded.
     */
    @Override
    public void onSearch() {
        if (productDetailsBean == null) {
            return;
        }
        int categoryId = 0;
        if (productDetailsBean != null && productDetailsBean.getData() != null && listCategorys != null) {
            categoryId = getCategoryId();
        }
        if (categoryId <= 0) {
            categoryId = 1;
        }
        isInlinePlay = true;
        intent = new Intent(this, SearchActivity.class);
        intent.putExtra("categoryId", categoryId);
        Jump(intent);
    }

    /**
     * Scans every category's items for the product's categoryItemId and returns the owning
     * category's id; item 57 inside category 3 returns 3. No match returns 0.
     */
    private int getCategoryId() {
        if (productDetailsBean != null && productDetailsBean.getData() != null && listCategorys != null) {
            int categorySize = listCategorys.size();
            for (int i = 0; i < categorySize; i++) {
                if (listCategorys.get(i) != null && listCategorys.get(i).getItems() != null && listCategorys.get(i).getItems().size() > 0) {
                    int itemSize = listCategorys.get(i).getItems().size();
                    for (int m = 0; m < itemSize; m++) {
                        if (listCategorys.get(i).getItems().get(m).getId() == productDetailsBean.getData().getCategoryItemId()) {
                            return listCategorys.get(i).getId();
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Maps the reply to a handler code by the body's runtime type. A null body or any other type
     * is posted with what 0, which no case handles.
     */
    @Override
    public void onSuccess(Response response, int pageCode) {
        super.onSuccess(response, pageCode);
        msg = new Message();
        if (response.body() instanceof ProductDetailsBean) {
            msg.what = 2001;
        } else if (response.body() instanceof CategoryListsBean) {
            msg.what = CATEGORYLISTS;
        } else if (response.body() instanceof UserCollectBean) {
            msg.what = USERCOLLECT;
        } else if (response.body() instanceof UserApplyBean) {
            msg.what = USERAPPLY;
        } else if (response.body() instanceof CreateOrderBean) {
            msg.what = CREATEORDER;
        } else if (response.body() instanceof ProductDownAddrBean) {
            msg.what = PRODUCTDOWN;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    /**
     * A failed request only dismisses the loading title.
     */
    @Override
    public void onFailure(String errorMsg, int pageCode) {
        super.onFailure(errorMsg, pageCode);
        handler.sendEmptyMessage(1002);
    }

    /**
     * Reloads details with the same page code as the first load.
     */
    @Override
    public void Refresh() {
        getProductDetails(2);
    }

    /**
     * A tapped thumbnail selects its page: pageNum becomes position + 1, and code 2002 then moves
     * the banner and strip.
     */
    @Override
    public void OnItemClick(View v, int position) {
        switch (v.getId()) {
            case R.id.rlProductItem:
                pageNum = position + 1;
                handler.sendEmptyMessage(2002);
                break;
        }
    }

    @Override
    public void OnItemLongClick(View v, int position) {

    }

    /**
     * After an inline jump, restarts the banner's player or the header player if it is visible and
     * not paused by the user. Otherwise it resumes what the player library paused in onPause. The
     * flag is cleared either way.
     */
    @Override
    public void ResumeDatas() {
        try {
            if (isInlinePlay) {
                if (bannerProductImgAdapter != null && bannerProductImgAdapter.getJzvdStd() != null && !bannerProductImgAdapter.getJzvdStd().isBtnPause && bannerProductImgAdapter.getJzvdStd().getVisibility() == View.VISIBLE) {
                    bannerProductImgAdapter.getJzvdStd().startVideo();
                }
                if (jzProductVideo != null && jzProductVideo.getVisibility() == View.VISIBLE && !jzProductVideo.isBtnPause) {
                    jzProductVideo.startVideo();
                }
            } else {
                JzvdStd.goOnPlayOnResume();
            }
        } catch (Exception ex) {
        }
        isInlinePlay = false;
    }

    /**
     * Leaving for an inline jump releases every player, and ResumeDatas restarts them later; any
     * other pause uses the library's pause-and-resume pair.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isInlinePlay) {
            JzvdStd.releaseAllVideos();
        } else {
            JzvdStd.goOnPlayOnPause();
        }
    }

    /**
     * The player gets the back press first, e.g. to leave full screen; the screen closes only if
     * the player does not consume it.
     */
    @Override
    public void onBackPressed() {
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * releaseAllVideos acts on every player, so copies opened from a recommendation skip it when
     * they close.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!inlineDestroy) {
            JzvdStd.releaseAllVideos();
        }
    }

    /**
     * The banner player reports its bar state: 0 hides the counter on page 1 and any other value
     * shows it. The counter is redrawn at once.
     */
    @Override
    public void onVideoBar(int showBar) {
        if (showBar == 0) {
            isPageSlide = false;
        } else {
            isPageSlide = true;
        }
        handler.sendEmptyMessage(2002);
    }

    /**
     * Called by the popup's buy-or-use button. For a logged-out or non-entitled user, a paid
     * product creates an order, and a free one shows the member-only notice after 200 ms through
     * VIPPRODUCTUSE, which waits for the recharge popup to close. Entitled users go on to the
     * storage check.
     */
    @Override
    public void onBuyOrUse() {
        if (UserUtils.userBean == null || (userApplyBean != null && userApplyBean.getData() != null && !userApplyBean.getData().isApply())) {
            if (productDetailsBean != null && productDetailsBean.getData() != null) {
                if (productDetailsBean.getData().getPrice() > 0) {
                    createOrder();
                } else {
                    handler.sendEmptyMessageDelayed(VIPPRODUCTUSE, 200);
                }
            }
        } else if (userApplyBean != null && userApplyBean.getData() != null && userApplyBean.getData().isApply()) {
            showPermission("在保存文档时需要用到存储空间");
        }
    }

    /**
     * permissionType 1 tells onPermission that the result belongs to this flow. Once the user has
     * agreed to the explanation, saved under file, later calls request at once. Permissions
     * already granted go straight to onPermission(true).
     */
    private void showPermission(String desc) {
        permissionType = 1;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (SharedUtils.getPermission(this, "file")) {
                launchPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            } else {
                permissionView.setData("获取权限提醒", R.mipmap.icon_permission_file, "存储权限", desc);
                permissionView.setOnPermissionListener(new PermissionView.OnPermissionListener() {
                    @Override
                    public void onAgreeYes() {
                        SharedUtils.setPermission(ProductDetailsActivity.this, "file", true);
                        launchPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    }

                    @Override
                    public void onAgressNo() {

                    }
                });
                new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(true).asCustom(permissionView).show();
            }
        } else {
            onPermission(true);
        }
    }


    /**
     * Shows the member-only notice with the buy button hidden. The text differs for members who
     * reached today's limit and for non-members, and this popup is destroyed on dismiss.
     */
    private void goVipUse() {
        vipTipsView.setUser();
        if (isUserVip()) {
            vipTipsView.setVipData("会员用户提醒", "今天使用次数已达上限，此模板仅限会员使用", "", "升级会员");
        } else {
            vipTipsView.setVipData("非会员用户提醒", "此模板会员用户独享使用", "", "开通会员");
        }
        vipTipsView.setBuyVisibility(View.GONE);
        new XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(vipTipsView).show();
    }

    /**
     * If a document for this product already exists, the user gets two choices: confirm reopens it
     * through goEditDoc, and cancel downloads a fresh copy. If none exists, the download starts
     * directly.
     */
    @Override
    protected void onPermission(Boolean isAllowRequest) {
        if (isAllowRequest && permissionType == 1) {
            doc = daoManager.findProductDoc(id, this);
            if (doc == null) {
                getDownAddr();
            } else {
                new XPopup.Builder(this).asConfirm("操作提醒", "当前模板已使用，选择使用方式？", "重新使用", "继续使用", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        goEditDoc();
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        getDownAddr();
                    }
                }, false).show();
            }
        }
    }

    /**
     * Acts only for a logged-in user. NativeUtils builds the state value from the platform, the
     * timestamp and a JSON array of the package name and product id. The pair is sorted first, so
     * "42" comes before a package name starting with c. The reply returns as PRODUCTDOWN.
     */
    private void getDownAddr() {
        if (UserUtils.userBean != null) {
            showLoadingTitle("模板下载中...");
            timestamp = DateUtils.getCurrentTime(true);
            params = new HashMap<>();
            params.put("timestamp", timestamp + "");
            params.put("sys", "android".toLowerCase());
            String[] signParams = new String[]{ProductDetailsActivity.this.getPackageName(), String.valueOf(id)};
            Arrays.sort(signParams);
            params.put("state", NativeUtils.getState("android".toLowerCase(), timestamp + "", new Gson().toJson(signParams)));

            Call<ProductDownAddrBean> call = apiAskService.getDownAddr(id, ProductDetailsActivity.this.getPackageName(), params);
            sendParams(call, 0);
        }
    }

    /**
     * An order from an earlier reply is reused for payment, unless it is missing locally or has
     * status 1; then a new order is requested. Without a login, a temporary order is created
     * instead.
     */
    private void createOrder() {
        if (createOrderBean != null && createOrderBean.getData() != null) {
            UserOrder userOrder = daoManager.findUserOrder(createOrderBean.getData().getNo());
            if(userOrder == null || userOrder.getStatus() == 1){
                params = new HashMap<>();
                params.put("id", id + "");
                params.put("type", "2");
                params.put("source", "PPT制作设计专业版HW");
                params.put("codeId", SharedUtils.getCodeID(this));
                Call<CreateOrderBean> call = UserUtils.userBean == null ? apiAskService.createTempOrder(params) : apiAskService.createOrder(params);
                sendParams(call, 1);
            }else{
                goOrderPay();
            }
        } else {
            // With no earlier order, a new one is always requested.
            params = new HashMap<>();
            params.put("id", id + "");
            params.put("type", "2");
            params.put("source", "PPT制作设计专业版HW");
            params.put("codeId", SharedUtils.getCodeID(this));
            Call<CreateOrderBean> call = UserUtils.userBean == null ? apiAskService.createTempOrder(params) : apiAskService.createOrder(params);
            sendParams(call, 1);
        }
    }

    /**
     * Opens payment for the order held from the last CREATEORDER reply.
     */
    private void goOrderPay() {
        intent = new Intent(this, OrderActivity.class);
        intent.putExtra("no", createOrderBean.getData().getNo());
        intent.putExtra("id", createOrderBean.getData().getId());
        Jump(intent);
    }

    @Override
    public void onRechargeVip() {
        onOpenVip();
    }

    @Override
    public void onOpenVip() {
        Jump(RechargeVipActivity.class);
    }

    @Override
    public void onAlbumItem(BannerItemBean itemBean) {
        if (itemBean != null) {
            isInlinePlay = true;
            intent = new Intent(ProductDetailsActivity.this, AlbumActivity.class);
            intent.putExtra("id", itemBean.getId());
            Jump(intent);
        }
    }

    /**
     * Opens another copy of this screen for the tapped product, marked with inlineDestroy.
     */
    @Override
    public void onProductItem(ProductBean productData) {
        if (productData != null) {
            isInlinePlay = true;
            intent = new Intent(ProductDetailsActivity.this, ProductDetailsActivity.class);
            intent.putExtra("id", productData.getId());
            intent.putExtra("inlineDestroy", true);
            Jump(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ / QZone share request codes
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    /**
     * The Tencent result counts as success only if it parses as JSON with ret 0; a parse error is
     * ignored and nothing is recorded.
     */
    @Override
    public void onComplete(Object o) {
        boolean isSuccess = false;
        if (o != null) {
            try {
                String r = o.toString();
                if (!TextUtils.isEmpty(r)) {
                    JSONObject obj = new JSONObject(r);
                    if (obj.has("ret") && obj.getInt("ret") == 0) {
                        isSuccess = true;
                    }
                }
            } catch (Exception ex) {

            }
        }
        if (isSuccess) {
            addShareRecord();
        }
    }

    /**
     * Records a share of this product, with the share type chosen in the sheet; any exception
     * while building the request is swallowed.
     */
    private void addShareRecord() {
        try {
            params = new HashMap<>();
            params.put("table", "share");
            params.put("type", "2");
            params.put("sharetType", shareBottomView.getShareType() + "");
            params.put("id", id + "");
            sendParams(apiAskService.addRecord(params), 0);
        } catch (Exception ex) {

        }
    }

    /**
     * Share-sheet callback; it records the share directly, while the Tencent path records only
     * after a successful result.
     */
    @Override
    public void onShare() {
        addShareRecord();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onWarning(int i) {

    }
}
