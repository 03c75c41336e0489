/*
 * Shows one template product, identified by the intent's "id", and drives every action on it:
 * collecting, buying, VIP prompts, sharing, and downloading the template file into a local
 * document that an editor activity then opens. Each network reply comes back through onSuccess,
 * which tags a Message with a code chosen by the body's class and posts it to the handler; the
 * handler's switch does the matching UI work or starts the next step. The edit path runs in a
 * fixed order: tvApply → apply → USERAPPLY → setApply → permissions → onPermission → getDownAddr →
 * GOODSDOWN → goHandleDownAddr → goDownTemp → createDoc. Because of that order, fields such as
 * timestamp, goodsDownAddrBean, format, outPath and doc must be set by one step before the next
 * step reads them. Message code 1002 is the common way any step closes the loading indicator.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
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
import com.telririx.bklib.bean.CreateOrderBean;
import com.telririx.bklib.bean.GoodsBean;
import com.telririx.bklib.bean.GoodsDetailsBean;
import com.telririx.bklib.bean.GoodsDownAddrBean;
import com.telririx.bklib.bean.UserApplyBean;
import com.telririx.bklib.bean.UserCancelCollectBean;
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
import com.telririx.doc.ppt.adapter.BannerGoodsImgAdapter;
import com.telririx.doc.ppt.adapter.GoodsDataAdapter;
import com.telririx.doc.ppt.adapter.GoodsDetailsAdapter;
import com.telririx.doc.ppt.adapter.GoodsDetailsAlbumAdapter;
import com.telririx.doc.ppt.adapter.GoodsPageAdapter;
import com.telririx.doc.ppt.dao.BasePath;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.Doc;
import com.telririx.doc.ppt.dao.UserOrder;
import com.telririx.doc.ppt.data.CustomerProductData;
import com.telririx.doc.ppt.data.GoodsDetailsData;
import com.telririx.doc.ppt.data.ShareData;
import com.telririx.doc.ppt.listener.OnGoodsDetailsListener;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.ImgUtils;
import com.telririx.doc.ppt.view.ShareBottomView;
import com.telririx.doc.ppt.view.TopSearchView;
import com.telririx.doc.ppt.view.VipTipsView;
import com.telririx.doclib.activity.KdocActivity;
import com.telririx.doclib.data.KdocData;
import com.telririx.doclib.utils.FileDocUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class GoodsDetailsActivity extends BaseActivity implements TopSearchView.OnTopSearchListener, OnRecyclerViewItemClickListener,
        OnGoodsDetailsListener, VipTipsView.OnVipListener, IUiListener, ShareBottomView.OnShareListener {
    /**
     * Message codes for the handler's switch. onSuccess maps each response body class to exactly
     * one of these. 1002, used for dismissing the loading title, sits outside this range. SYSBACK,
     * VIPOPENCODE, GOODSPAGECODE and VIPGOODSUSE are posted locally rather than by a response.
     */
    private static final int GOODSDETAILSCODE = 2001, GOODSPAGECODE = 2002, VIPOPENCODE = 2003;
    private static final int SYSBACK = 2004, CATEGORYLISTS = 2005, USERCOLLECT = 2006, USERCANCELCOLLECT = 2007;
    private static final int USERAPPLY = 2008, CREATEORDER = 2009, GOODSDOWN = 2010, VIPGOODSUSE = 2011;
    private TopSearchView topSearchView;
    private TextView tvCustomer, tvCollect, tvApply;
    private ListView lvGoodsDetails;
    private GoodsDetailsAdapter goodsDetailsAdapter;
    private List<GoodsDetailsData> listGoodsDatas;
    //---头部：Banner、Video---/////
    private ShadowLayout shawOpenVip;
    private RelativeLayout rlOpenVip;
    private Banner bannerGoodsImgs;
    private BannerGoodsImgAdapter bannerGoodsImgAdapter;
    private TextView tvPageSlide;
    private RecyclerView recyclerPages;
    private LinearLayoutManager pageLayoutManager;
    private GoodsPageAdapter goodsPageAdapter;
    private TextView tvGoodsTitle, tvBrowseNum, tvUseNum, tvCollectNum, tvGoodsPrice;
    private ImageView ivVipInter;
    private View headerView, viewCoverBg;
    private RelativeLayout rlCoverContainer;
    private ImageView ivGoodsCover, ivGoodsPlay, ivBigCover;
    private LinearLayout llGoodsReplay;
    private JzvdStd jzGoodsVideo;
    private TextView tvGoodsDesc;
    private LinearLayout llBigCover, llAlbums;
    private TextView tvAlbumTitle;
    private ScrollListView lvAlbums;
    private GoodsDetailsAlbumAdapter goodsDetailsAlbumAdapter;
    //---专辑套餐、推荐数据---/////
    private LinearLayout llRecommends;
    private TextView tvRecommendTitle;
    private RecyclerView recyclerRecommends;
    private GoodsDataAdapter goodsDataAdapter;
    private LinearLayout llTheme;
    private ImageView ivTheme;
    private VipTipsView vipTipsView;
    /**
     * Texts for the VIP popup. setApply overwrites them for members whose access is expiring or
     * used up, and initVipInfo restores these defaults. goVipRecarge reads whatever values are
     * current when it shows the popup, so they must be set before it is called.
     */
    private String vipTitle = "非会员用户提醒";
    private String vipDesc = "加入会员，全平台资源免费使用";
    private String vipBuyOrUse = "购买编辑";
    private String vipOpenVip = "开通会员";
    private ShareBottomView shareBottomView;
    /**
     * setGoodsDetailsData appends "#tag " pieces to this for colour, page count, scale and size.
     * onTopRight prefixes it with "☞ " as the share description.
     */
    private String shareDesc = "";

    /**
     * Goods id taken from the intent, defaulting to 0. It is used in every request and local
     * lookup, and it becomes the product link saved with a created document.
     */
    private int id;
    private GoodsDetailsBean goodsDetailsBean;
    private GoodsDetailsData goodsDetailsData;
    private CategoryListsBean categoryListsBean;
    /**
     * Becomes true once the details carry a video address. It is then passed to the banner
     * adapter, and in the no-image layout it picks the darker cover tint and shows the play
     * button.
     */
    private boolean isVideoPlay = false;
    private int pageAll;//全部页数
    /**
     * dp16 holds 16dp in pixels and must be set before setBannerGoodsImg runs. dpBig is the big
     * cover's bottom margin: 4/3 of dp16 without a description and 4/5 with one. For example, dp16
     * = 48 gives 64 or 38 (48*4/5 = 38.4, truncated).
     */
    private int dp16, dpBig;
    /**
     * topVipY is how far the list header must scroll up before the open-VIP bar appears, and it is
     * reduced when there are no page images. wSlide is the width used for one page thumbnail in
     * that height calculation.
     */
    private int topVipY, wSlide;
    /**
     * isPageSlide is false while the video control bar is showing, which hides the page label on
     * page 1. isInlinePlay is set before opening another screen so that onPause releases players
     * and ResumeDatas restarts the inline ones. inlineDestroy comes from the intent. isVipXpopup
     * is true while the VIP popup is open.
     */
    private boolean isPageSlide = true, isInlinePlay = false, inlineDestroy = false, isBack = false, isVipXpopup = false;//是否页面滑动
    /**
     * One-based index of the shown page image. The banner and the thumbnail strip use pageNum - 1.
     */
    private int pageNum = 1;
    private List<CategoryBean> listCategorys;
    //---数据下载---/
    private DaoManager daoManager;//本地数据库
    private Doc doc;//本地模板
    private UserCollectBean userCollectBean;
    private UserCancelCollectBean userCancelCollectBean;
    private UserApplyBean userApplyBean;
    private CreateOrderBean createOrderBean;

    private long timestamp;
    private GoodsDownAddrBean goodsDownAddrBean;
    private String tempPath, outPath, format;
    /**
     * Shared Message slot. A new Message is created every time before it is sent, because a sent
     * Message belongs to the queue.
     */
    private Message msg;
    /**
     * All network results and local UI updates pass through this handler, created with the looper
     * of the thread that builds the activity. Cases read and write the response fields, so later
     * steps find the last reply stored there.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Closes the loading title shown by getDownAddr. Every failure or end point of the
                // download path sends this code.
                case 1002:
                    disMissTitleLoading();
                    break;
                // State 0 with data fills the page and the collect button. Any other state shows
                // the off-shelf message for 30003 or a not-found message otherwise, then finishes
                // the activity after 200 ms so the toast is shown first. State 0 without data
                // changes nothing.
                case GOODSDETAILSCODE:
                    goodsDetailsBean = (GoodsDetailsBean) msg.obj;
                    if (goodsDetailsBean != null) {
                        if (goodsDetailsBean.getStateCode() == 0) {
                            if (goodsDetailsBean.getData() != null) {
                                setGoodsDetailsData();
                                setCollect();
                            }
                        } else {
                            if (goodsDetailsBean.getStateCode() == 30003) {
                                ToastUtils.show(GoodsDetailsActivity.this, "商品已下架");
                            } else {
                                ToastUtils.show(GoodsDetailsActivity.this, "商品不存在");
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 200);
                        }
                    }
                    break;
                // Brings the page label, the banner and the thumbnail strip in line with pageNum.
                // It is sent on banner swipes, thumbnail taps, video bar changes and the first
                // load.
                case GOODSPAGECODE://页面数据刷新
                    if (tvPageSlide != null) {
                        tvPageSlide.setText(pageNum + "/" + pageAll);
                    }
                    // The label text is set before this guard, so even a pageNum of 0 updates the
                    // text; only banner and strip movement is skipped.
                    if ((pageNum - 1) < 0) {
                        return;
                    }
                    // The label hides only on the first page while the video bar is visible
                    // (isPageSlide false). On later pages it always shows.
                    if ((pageNum - 1) > 0 || isPageSlide) {
                        tvPageSlide.setVisibility(View.VISIBLE);
                    } else {
                        tvPageSlide.setVisibility(View.GONE);
                    }
                    bannerGoodsImgs.setCurrentItem(pageNum - 1);
                    // Only completely visible thumbnails count. If none is complete, both
                    // positions are -1 and the strip scrolls straight to the target page.
                    int pageFirstPos = pageLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int pageLastPos = pageLayoutManager.findLastCompletelyVisibleItemPosition();
                    int pageSelectPos = goodsPageAdapter.getSelectPos();
                    int pageNextPos = pageNum - 1;
                    if (pageFirstPos >= 0 && pageLastPos >= 0) {
                        // The strip scrolls one item beyond the target in the direction of travel,
                        // so the neighbouring thumbnail comes into view. Example: thumbnails 2..5
                        // fully visible, previous selection 4, new target 5; since 4 < 5 the
                        // scroll goes to 6 if 6 is below the last index (images.size() - 1).
                        // Moving back to 2 from 3 scrolls to 1. Ends of the list are clamped.
                        if (pageFirstPos <= pageNextPos && pageNextPos <= pageLastPos) {
                            if (pageSelectPos < pageNextPos) {
                                if (pageNextPos < goodsDetailsBean.getData().getImages().size() - 1) {
                                    pageNextPos += 1;
                                }
                            } else if (pageSelectPos > pageNextPos) {
                                if (pageNextPos > 0) pageNextPos -= 1;
                            }
                        } else if (pageNextPos < pageFirstPos) {
                            if (pageNextPos > 0) {
                                pageNextPos -= 1;
                            }
                        } else if (pageNextPos > pageLastPos) {
                            if (pageNextPos < goodsDetailsBean.getData().getImages().size() - 1) {
                                pageNextPos += 1;
                            }
                        }
                    }
                    recyclerPages.scrollToPosition(pageNextPos);
                    // The selection is updated only after the comparison above, because that
                    // comparison needs the previous selection to know the direction.
                    goodsPageAdapter.setSelectPos(pageNum - 1);
                    break;
                // arg1 1 shows and 0 hides the open-VIP bar. The visibility checks avoid resetting
                // a state that is already in place, since onScroll sends this code on every scroll
                // callback.
                case VIPOPENCODE:
                    if (shawOpenVip == null) return;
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
                case SYSBACK:
                    isBack = false;
                    break;
                // A good category list is both cached as JSON through SharedUtils and kept in
                // listCategorys, which getCategoryId later searches. Failures are ignored, so
                // listCategorys keeps its cached value.
                case CATEGORYLISTS:
                    categoryListsBean = (CategoryListsBean) msg.obj;
                    if (categoryListsBean != null) {
                        if (categoryListsBean.getStateCode() == 0 && categoryListsBean.getData() != null) {
                            SharedUtils.setCategoryLists(GoodsDetailsActivity.this, new Gson().toJson(categoryListsBean.getData()));
                            listCategorys = categoryListsBean.getData();
                        }
                    }
                    break;
                // The server's message is shown for every state except 60004, which gets a generic
                // retry text. States 0 and 60009 both end with the goods marked as collected and
                // the button redrawn.
                case USERCOLLECT:
                    userCollectBean = (UserCollectBean) msg.obj;
                    if (userCollectBean != null) {
                        if (userCollectBean.getStateCode() != 60004) {
                            ToastUtils.show(GoodsDetailsActivity.this, userCollectBean.getMsg());
                        } else {
                            ToastUtils.show(GoodsDetailsActivity.this, "收藏失败，请重试！");
                        }
                        if (userCollectBean.getStateCode() == 0 || userCollectBean.getStateCode() == 60009) {
                            if (goodsDetailsBean != null && goodsDetailsBean.getData() != null) {
                                goodsDetailsBean.getData().setCollect(true);
                                setCollect();
                            }
                        }
                    }
                    break;
                // Same handling as collecting, but states 0 and 60012 mark the goods as not
                // collected.
                case USERCANCELCOLLECT:
                    userCancelCollectBean = (UserCancelCollectBean) msg.obj;
                    if (userCancelCollectBean != null) {
                        if (userCancelCollectBean.getStateCode() != 60004) {
                            ToastUtils.show(GoodsDetailsActivity.this, userCancelCollectBean.getMsg());
                        } else {
                            ToastUtils.show(GoodsDetailsActivity.this, "取消收藏失败，请重试！");
                        }
                        if (userCancelCollectBean.getStateCode() == 0 || userCancelCollectBean.getStateCode() == 60012) {
                            if (goodsDetailsBean != null && goodsDetailsBean.getData() != null) {
                                goodsDetailsBean.getData().setCollect(false);
                                setCollect();
                            }
                        }
                    }
                    break;
                // A successful reply is kept in userApplyBean, which setApply and later onBuyOrUse
                // read. Any other state only shows the server message.
                case USERAPPLY:
                    userApplyBean = (UserApplyBean) msg.obj;
                    if (userApplyBean != null) {
                        if (userApplyBean.getStateCode() == 0 && userApplyBean.getData() != null) {
                            setApply();
                        } else {
                            ToastUtils.show(GoodsDetailsActivity.this, userApplyBean.getMsg());
                        }
                    }
                    break;
                // The reply is kept in createOrderBean so that createOrder can reuse this order
                // next time. For an order number starting with "T", the returned codeId is stored
                // when it differs from the saved one. The order is then saved locally and
                // OrderActivity opens with its number and id.
                case CREATEORDER:
                    createOrderBean = (CreateOrderBean) msg.obj;
                    if (createOrderBean != null) {
                        if (createOrderBean.getStateCode() == 0) {
                            if (createOrderBean.getData() != null) {
                                if (createOrderBean.getData().getNo().startsWith("T")) {
                                    //是临时订单,保存codeId
                                    if (!SharedUtils.getCodeID(GoodsDetailsActivity.this).equals(createOrderBean.getData().getCodeId())) {
                                        SharedUtils.setCodeID(GoodsDetailsActivity.this, createOrderBean.getData().getCodeId());
                                    }
                                }
                                daoManager.addUserOrder(createOrderBean.getData());
                                intent = new Intent(GoodsDetailsActivity.this, OrderActivity.class);
                                intent.putExtra("no", createOrderBean.getData().getNo());
                                intent.putExtra("id", createOrderBean.getData().getId());
                                Jump(intent);
                            }
                        } else if (createOrderBean.getStateCode() == 60004) {
                            ToastUtils.show(GoodsDetailsActivity.this, "创建订单失败，请重试！");
                        } else {
                            ToastUtils.show(GoodsDetailsActivity.this, createOrderBean.getMsg());
                        }
                    }
                    break;
                // isDownOver records whether goHandleDownAddr took over. When it did, that method
                // or a later step sends 1002 itself. When the reply failed or had no data, the
                // loading title is closed here.
                case GOODSDOWN:
                    boolean isDownOver = false;
                    goodsDownAddrBean = (GoodsDownAddrBean) msg.obj;
                    if (goodsDownAddrBean != null) {
                        if (goodsDownAddrBean.getStateCode() == 0) {
                            if (goodsDownAddrBean.getData() != null) {
                                isDownOver = true;
                                goHandleDownAddr();
                            }
                        } else {
                            ToastUtils.show(GoodsDetailsActivity.this, goodsDownAddrBean.getMsg());
                        }
                    }
                    if (!isDownOver) {
                        handler.sendEmptyMessage(1002);
                    }
                    break;
                // Re-posts itself every 150 ms while the earlier VIP popup is still open, and
                // shows goVipUse only after that popup's onDismiss has cleared isVipXpopup. This
                // way two popups are never stacked.
                case VIPGOODSUSE://会员使用提醒，等待当前弹窗关闭
                    if (isVipXpopup){
                        sendEmptyMessageDelayed(VIPGOODSUSE,150);
                    }else {
                        goVipUse();
                    }
                    break;
            }
        }
    };

    /**
     * Decides from the download reply whether to fetch the file or explain why not. A reply with
     * no apply section leaves the loading title as it is.
     */
    private void goHandleDownAddr() {
        if (goodsDownAddrBean == null || goodsDownAddrBean.getData() == null) {
            handler.sendEmptyMessage(1002);
            return;
        }
        if (goodsDownAddrBean.getData().getApply() != null) {
            if (goodsDownAddrBean.getData().getApply().isApply()) {
                String tempDownAddr = "";
                if (!TextUtils.isEmpty(goodsDownAddrBean.getData().getDownAddr())) {
                    // The server's address is turned into the real URL by NativeUtils, using the
                    // platform string and the same timestamp that getDownAddr sent. An empty
                    // server address or an empty result both lead to failTemp.
                    tempDownAddr = NativeUtils.getDownAddr("android".toLowerCase(), timestamp + "", goodsDownAddrBean.getData().getDownAddr());
                }
                if (TextUtils.isEmpty(tempDownAddr)) {
                    failTemp();
                } else {
                    //开始下载模板文件
                    goDownTemp(tempDownAddr);
                }
            } else {
                // The loading title is closed first, then a reason is chosen. A VIP addTime at or
                // above the fixed limit gives the "too frequent" message. Otherwise a positive
                // useNum reports that many daily downloads as used up, and zero reports no usage
                // right. A missing VIP section asks the user to buy first.
                handler.sendEmptyMessage(1002);
                if (goodsDownAddrBean.getData().getApply().getVip() != null) {
                    if (goodsDownAddrBean.getData().getApply().getVip().getAddTime() >= 632448000L) {
                        ToastUtils.show(GoodsDetailsActivity.this, "您的操作过于频繁，请稍后再试！");
                    } else {
                        if (goodsDownAddrBean.getData().getApply().getVip().getUseNum() > 0) {
                            ToastUtils.show(GoodsDetailsActivity.this, "今日" + goodsDownAddrBean.getData().getApply().getVip().getUseNum() + "次下载已使用完毕");
                        } else {
                            ToastUtils.show(GoodsDetailsActivity.this, "当前账号无模板使用权");
                        }
                    }
                } else {
                    ToastUtils.show(GoodsDetailsActivity.this, "请先购买后编辑");
                }
            }
        }
    }

    /**
     * Needs both replies and a non-empty URL. The file extension picks format; ".ppt" cannot match
     * an address ending in ".pptx", so the order of the tests does not matter.
     */
    private void goDownTemp(String goodsDownAddr) {
        if (TextUtils.isEmpty(goodsDownAddr) || goodsDetailsBean == null || goodsDetailsBean.getData() == null || goodsDownAddrBean == null || goodsDownAddrBean.getData() == null) {
            return;
        }
        if (goodsDownAddr.toLowerCase().endsWith(".ppt")) {
            format = "ppt";
        } else if (goodsDownAddr.toLowerCase().endsWith(".pptx")) {
            format = "pptx";
        } else if (goodsDownAddr.toLowerCase().endsWith(".doc")) {
            format = "doc";
        } else if (goodsDownAddr.toLowerCase().endsWith(".docx")) {
            format = "docx";
        } else if (goodsDownAddr.toLowerCase().endsWith(".xls")) {
            format = "xls";
        } else if (goodsDownAddr.toLowerCase().endsWith(".xlsx")) {
            format = "xlsx";
        } else if (goodsDownAddr.toLowerCase().endsWith(".pdf")) {
            format = "pdf";
        }
        //判断版本是否更新,文件名：id_updateTime的md5
        outPath = tempPath + MD5Utils.stringToMD5(goodsDetailsBean.getData().getId() + "_" + DateUtils.dateToStamp(DateUtils.secondDateFormat, goodsDetailsBean.getData().getUpdateTime(), true)) + "." + format;
        // An existing cached file skips the network and goes straight to creating the document.
        if (FileUtils.isFileExist(outPath)) {
            createDoc();
            return;
        }
        // The "identity" Accept-Encoding header asks the server for the raw bytes rather than a
        // compressed stream. Only completed and error act: completed still checks that the file
        // exists before creating the document, and error reports failure.
        FileDownloader.getImpl().create(goodsDownAddr).addHeader("Accept-Encoding", "identity")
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
                        if (FileDocUtils.isFileExist(outPath)) {//下载成功
                            createDoc();
                        } else {//下载失败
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

    /**
     * Turns the downloaded file at outPath into a local document. It creates a record, copies the
     * file into the record's project folder, stores the result, links it to this goods id and
     * opens an editor. It reads format and outPath, which goDownTemp sets.
     */
    private void createDoc() {
        KdocData kdocData = new KdocData();
        kdocData.setFormat(format);
        kdocData.setName(goodsDetailsBean.getData().getTitle());
        kdocData.setName(true);
        // addDoc returns null when the record cannot be created. No file has been copied at that
        // point, so only the failure message is needed.
        doc = daoManager.addDoc(kdocData,this);
        if (doc == null) {
            //模板创建失败
            failTemp();
            return;
        }
        // The stored record's id and name are used from here on, because the copy target and the
        // editor must match what was saved, not the goods title first passed in.
        kdocData.setId(doc.getID());
        kdocData.setName(doc.getName());
        //找到模板所在的项目路径
        BasePath basePath = daoManager.findBasePath(doc.getPathId());
        // On any failure after the record exists, the record is deleted again. This keeps
        // findProductDoc from later reporting a document that has no file.
        if (basePath == null) {
            //删除模板
            delDoc(doc.getID());
            failTemp();
            return;
        }
        //复制文件到项目路径
        if (!FileUtils.copyFile(outPath, basePath.getBasePath() + doc.getName() + "." + doc.getFormat())) {
            //删除模板
            delDoc(doc.getID());
            failTemp();
            return;
        }
        // The record is updated with its folder and saved status only after the copy succeeded, so
        // a stored path always has a file behind it.
        kdocData.setBasePath(basePath.getBasePath());
        kdocData.setSaveStatus(true);
        daoManager.updateDoc(kdocData,this);
        // Stays 0 when the reply carries no order, or when the order number is not in the local
        // order table; for example, when a VIP right was used instead of a purchase.
        long orderId = 0;
        if (goodsDownAddrBean != null && goodsDownAddrBean.getData() != null && goodsDownAddrBean.getData().getApply() != null
                && goodsDownAddrBean.getData().getApply().getOrder() != null
                && !TextUtils.isEmpty(goodsDownAddrBean.getData().getApply().getOrder().getNo())) {
            UserOrder userOrder = daoManager.findUserOrder(goodsDownAddrBean.getData().getApply().getOrder().getNo());
            if (userOrder != null) {
                orderId = userOrder.getId();
            }
        }
        // This links the local document to this goods id. findProductDoc uses that link to offer the
        // "edit again" choice next time.
        daoManager.updateDocProduct(doc.getID(), orderId, id);
        // Posts the finished document on the EventBus so any subscriber can update, then closes
        // the loading title before leaving the page.
        EventBus.getDefault().post(kdocData);
        handler.sendEmptyMessage(1002);
        //页面跳转
        File file = new File(outPath);
        // Chooses the editor. A copied file larger than the fixed byte limit, or a doc/docx
        // format, opens DocLimitActivity. Everything else opens KdocActivity with the copied path.
        // The size is read from the cached file, which is the same size as the copy.
        if ((file.exists() && file.length() > 1.02760448E07) || kdocData.getFormat().toLowerCase().equals("doc") || kdocData.getFormat().toLowerCase().equals("docx")) {
            //文件过大或doc、docx文件使用限制在线编辑方式
            intent = new Intent(GoodsDetailsActivity.this, DocLimitActivity.class);
            intent.putExtra("kdocData", kdocData);
            Jump(intent);
        } else {
            intent = new Intent(GoodsDetailsActivity.this, KdocActivity.class);
            intent.putExtra("kdocData", kdocData);
            intent.putExtra("filePath", basePath.getBasePath() + doc.getName() + "." + doc.getFormat());
            Jump(intent);
        }
    }

    /**
     * Reopens a document found earlier by findProductDoc, with no download. Unlike createDoc, a
     * large file goes to DocLimitActivity only when the record has no link_url; doc/docx still
     * always go there.
     */
    private void goEditDoc() {
        //拼装在线编辑数据
        KdocData kdocData = daoManager.getKdocData(doc);
        String filePath = kdocData.getBasePath() + doc.getName() + "." + doc.getFormat();
        File file = new File(filePath);
        if ((TextUtils.isEmpty(kdocData.getLink_url()) && file.exists() && file.length() > 1.02760448E07) || doc.getFormat().toLowerCase().equals("doc") || doc.getFormat().toLowerCase().equals("docx")) {
            //无在线编辑地址且文件过大，或doc、docx文件，使用限制在线编辑方式
            intent = new Intent(GoodsDetailsActivity.this, DocLimitActivity.class);
            intent.putExtra("kdocData", kdocData);
            Jump(intent);
        } else {
            intent = new Intent(GoodsDetailsActivity.this, KdocActivity.class);
            intent.putExtra("kdocData", kdocData);
            intent.putExtra("filePath", filePath);
            Jump(intent);
        }
    }

    /**
     * daoManager.delDoc takes a list, so the single id is wrapped in one.
     */
    private void delDoc(long id) {
        List<Long> list = new ArrayList<>();
        list.add(id);
        daoManager.delDoc(list);
    }

    /**
     * Closes the loading title right away and shows the failure toast 200 ms later, after the
     * loading UI has had time to go.
     */
    private void failTemp() {
        handler.sendEmptyMessage(1002);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(GoodsDetailsActivity.this, "模板加载失败！");
            }
        }, 200);
    }

    /**
     * Routes the apply result. A purchase order, or a VIP with more than 7 days left, goes
     * straight to the storage permission request. A VIP with 7 days or fewer sees an expiry popup
     * first; for example, 5 days left gives "expires in 5 days" with the edit and renew buttons.
     */
    private void setApply() {
        if (userApplyBean.getData().isApply()) {
            if (userApplyBean.getData().getOrder() != null) {
                //是购买
                permissionType = 1;
                String[] permis = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                launchPermissions(permis);
            } else {
                //是会员
                if (userApplyBean.getData().getVip() != null) {
                    if (userApplyBean.getData().getVip().getDay() > 7) {
                        //直接进行编辑
                        permissionType = 1;
                        String[] permis = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                        launchPermissions(permis);
                    } else {
                        vipTitle = "会员用户提醒";
                        vipDesc = "您的会员将于" + userApplyBean.getData().getVip().getDay() + "天后到期";
                        vipBuyOrUse = "进行编辑";
                        vipOpenVip = "续费会员";
                        goVipRecarge();
                    }
                }
            }
        } else {
            // When use is refused, a VIP is told that it is too frequent (addTime at or above the
            // limit), that today's count is used up, or that there is no right. A non-member gets
            // the default texts. Each case except the frequency one then opens the VIP popup.
            if (userApplyBean.getData().getVip() != null) {
                //是会员,且不能再编辑，给出次数使用提醒
                if (userApplyBean.getData().getVip().getAddTime() >= 632448000L) {
                    ToastUtils.show(GoodsDetailsActivity.this, "您的操作过于频繁，请稍后再试！");
                } else {
                    vipTitle = "会员用户提醒";
                    if (userApplyBean.getData().getVip().getUseNum() > 0) {
                        vipDesc = "今日" + userApplyBean.getData().getVip().getUseNum() + "次下载已使用完毕";
                    } else {
                        vipDesc = "当前账号无模板使用权";
                    }
                    vipBuyOrUse = "购买编辑";
                    vipOpenVip = "升级会员";
                    goVipRecarge();
                }
            } else {
                //非会员用户
                initVipInfo();
                goVipRecarge();
            }
        }
    }

    /**
     * Draws the collect icon and label from the goods' collect flag. The collect and
     * cancel-collect replies call this again after changing that flag.
     */
    private void setCollect() {
        if (goodsDetailsBean != null && goodsDetailsBean.getData() != null){
            Drawable drawable = ContextCompat.getDrawable(GoodsDetailsActivity.this, goodsDetailsBean.getData().getCollect() ? R.mipmap.icon_collected : R.mipmap.icon_collect);
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            if (goodsDetailsBean.getData().getCollect()) {
                tvCollect.setText("已收藏");
            } else {
                tvCollect.setText("收藏");
            }
        }
    }

    /**
     * Fills the header and list from goodsDetailsBean, which the GOODSDETAILSCODE case has already
     * checked for state and data. The header has two layouts: an image banner with a thumbnail
     * strip, or, with no images, a single cover with an optional video and a large full image.
     */
    private void setGoodsDetailsData() {
        String videoAddr = "";
        if (goodsDetailsBean.getData().getVideo() != null && !TextUtils.isEmpty(goodsDetailsBean.getData().getVideo().getVideoAddr())) {
            isVideoPlay = true;
            videoAddr = goodsDetailsBean.getData().getVideo().getVideoAddr();
            //视频显示
            if (jzGoodsVideo != null) {
                jzGoodsVideo.setUp(videoAddr, "");
            }
        }
        if (goodsDetailsBean.getData().getImages() != null && goodsDetailsBean.getData().getImages().size() > 0) {
            //banner和页码pageAdapter初始化
            bannerGoodsImgAdapter = new BannerGoodsImgAdapter(goodsDetailsBean.getData().getImages(),isVideoPlay,videoAddr,GoodsDetailsActivity.this,this);
            //处理页面数据
            pageAll = goodsDetailsBean.getData().getImages().size();
            // The message is only queued here, so it runs after this method has attached the
            // banner adapter and the strip adapter.
            handler.sendEmptyMessage(GOODSPAGECODE);
            // Auto-loop is turned off, so the loop time has no effect. Each selected page updates
            // pageNum and re-syncs through GOODSPAGECODE.
            bannerGoodsImgs.setAdapter(bannerGoodsImgAdapter, false)
                    .setScrollTime(500)
                    .isAutoLoop(false)
                    .setLoopTime(5000)
                    .addOnPageChangeListener(new OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            pageNum = position + 1;
                            handler.sendEmptyMessage(GOODSPAGECODE);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    }).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    Log.e("OnBannerClick", "" + position);
                }
            });
            goodsPageAdapter = new GoodsPageAdapter(GoodsDetailsActivity.this, goodsDetailsBean.getData().getImages(), this);
            recyclerPages.setAdapter(goodsPageAdapter);
        } else {
            //头部距离顶部高度变化
            topVipY = (int) (topVipY - wSlide * 9 / 16 - DisplayUtils.dp2px(GoodsDetailsActivity.this, 21));
            recyclerPages.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(goodsDetailsBean.getData().getImgUrl())) {
                rlCoverContainer.setVisibility(View.VISIBLE);
                llBigCover.setVisibility(View.VISIBLE);
                llGoodsReplay.setVisibility(View.GONE);
                if (isVideoPlay) {
                    viewCoverBg.setBackgroundColor(ContextCompat.getColor(GoodsDetailsActivity.this, R.color.color_transparent_40));
                    ivGoodsPlay.setVisibility(View.VISIBLE);
                } else {
                    viewCoverBg.setBackgroundColor(ContextCompat.getColor(GoodsDetailsActivity.this, R.color.color_transparent_03));
                    ivGoodsPlay.setVisibility(View.GONE);
                }
                // The same 800×450 rounded cover request goes both to the cover view and to the
                // video poster. When either load fails, loadUrl retries with the configured
                // big-cover suffix for that view.
                RoundedCorners roundedCorners = new RoundedCorners((int) DisplayUtils.dp2px(GoodsDetailsActivity.this, 4));
                RequestOptions options = new RequestOptions();
                options = options.bitmapTransform(roundedCorners)
                        .skipMemoryCache(true)
                        .override(800, 450)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.mipmap.defalut_goods_item_bg)
                        .placeholder(R.mipmap.defalut_goods_item_bg);
                String url = ImgUtils.getCoverBigImgUrl(GoodsDetailsActivity.this, goodsDetailsBean.getData().getImgUrl());
                RequestOptions finalOptions = options;
                if (!isDestroy(GoodsDetailsActivity.this)) {
                    Glide.with(this).load(url).apply(finalOptions).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            loadUrl(goodsDetailsBean.getData().getImgUrl(), SharedUtils.getImgCoverBigSuffix(GoodsDetailsActivity.this), finalOptions, ivGoodsCover);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(ivGoodsCover);
                    Glide.with(this).load(url).apply(finalOptions).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            loadUrl(goodsDetailsBean.getData().getImgUrl(), SharedUtils.getImgCoverBigSuffix(GoodsDetailsActivity.this), finalOptions, jzGoodsVideo.posterImageView);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(jzGoodsVideo.posterImageView);
                }
                // The big image's bottom margin is smaller when a description follows it.
                dpBig = dp16 * 4 / 3;
                if (!TextUtils.isEmpty(goodsDetailsBean.getData().getDescription())) {
                    dpBig = dp16 * 4 / 5;
                    tvGoodsDesc.setVisibility(View.VISIBLE);
                    tvGoodsDesc.setText(goodsDetailsBean.getData().getDescription());
                } else {
                    tvGoodsDesc.setVisibility(View.GONE);
                }
                RequestOptions optionsBig = new RequestOptions();
                optionsBig = optionsBig.bitmapTransform(roundedCorners)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.mipmap.defalut_list_bg)
                        .placeholder(R.mipmap.defalut_list_bg);
                String urlBig = ImgUtils.getFullImgUrl(GoodsDetailsActivity.this, goodsDetailsBean.getData().getImgUrl());
                RequestOptions finalOptionsBig = optionsBig;
                // The large image first gets a 2:3 width-to-height box, then takes the real image
                // ratio when it loads. Example: width 984 and a 750×1500 image give a height of
                // 984*1500/750 = 1968.
                int width = BaseApplication.width - dp16 * 2;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 3 / 2);
                params.setMargins(dp16, dp16 * 4 / 3, dp16, dpBig);
                ivBigCover.setLayoutParams(params);
                if (!isDestroy(GoodsDetailsActivity.this)) {
                    Glide.with(this).load(urlBig).apply(finalOptionsBig).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            loadFullUrl(goodsDetailsBean.getData().getImgUrl(), SharedUtils.getImgFullSuffix(GoodsDetailsActivity.this), finalOptionsBig, ivBigCover);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource != null) {
                                int height = width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                                lp.setMargins(dp16, dp16 * 4 / 3, dp16, dpBig);
                                ivBigCover.setLayoutParams(lp);
                            }
                            return false;
                        }
                    }).into(ivBigCover);
                }
            }
        }
        //内容数据:封面，名字，数量，介绍
        if (!TextUtils.isEmpty(goodsDetailsBean.getData().getTitle())) {
            tvGoodsTitle.setText(goodsDetailsBean.getData().getTitle());
        }
        String vipInter = SharedUtils.getVipDetailsUrl(GoodsDetailsActivity.this);
        if (!TextUtils.isEmpty(vipInter)) {
            // The VIP banner is slightly wider than the content, by 46/1372 of the screen, with
            // negative-leaning side margins of dp16 - 23 px. Its first height uses a 1372:275
            // ratio. Example: screen 1080, dp16 48 → width 1080-96+36 = 1020, height 1020*275/1372
            // = 204; the real image ratio replaces this on load.
            int width = BaseApplication.width - dp16 * 2 + BaseApplication.width * 46 / 1372;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width * 275 / 1372);
            lp.setMargins(dp16 - 23, dp16 * 4 / 3, dp16 - 23, dp16 * 2 / 3);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            ivVipInter.setLayoutParams(lp);
            if (!isDestroy(GoodsDetailsActivity.this)) {
                Glide.with(this).load(vipInter).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            int height = width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, height);
                            lp2.setMargins(dp16 - 23, dp16 * 4 / 3, dp16 - 23, dp16 * 2 / 3);
                            ivVipInter.setLayoutParams(lp2);
                        }
                        return false;
                    }
                }).into(ivVipInter);
            }
        }
        //专辑套餐
        if (goodsDetailsBean.getData().getAlbums() != null && goodsDetailsBean.getData().getAlbums().size() > 0) {
            llAlbums.setVisibility(View.VISIBLE);
            tvAlbumTitle.setText("专辑套餐");
            goodsDetailsAlbumAdapter = new GoodsDetailsAlbumAdapter(GoodsDetailsActivity.this, goodsDetailsBean.getData().getAlbums(), GoodsDetailsActivity.this);
            lvAlbums.setAdapter(goodsDetailsAlbumAdapter);
        }
        //推荐数据
        if (goodsDetailsBean.getData().getRecommends() != null && goodsDetailsBean.getData().getRecommends().size() > 0) {
            llRecommends.setVisibility(View.VISIBLE);
            tvRecommendTitle.setText("猜你喜欢");
            goodsDataAdapter = new GoodsDataAdapter(GoodsDetailsActivity.this, goodsDetailsBean.getData().getRecommends(), new OnRecyclerViewListener() {
                @Override
                public void onItemClick(int position, Object data) {
                    onGoodsItem((GoodsBean) data);
                }

                @Override
                public void onMoreClick(int position, Object data) {

                }
            });
            recyclerRecommends.setAdapter(goodsDataAdapter);
        }
        //专题
        if (goodsDetailsBean.getData().getTheme() != null && !TextUtils.isEmpty(goodsDetailsBean.getData().getTheme().getImgLongUrl())) {
            llTheme.setVisibility(View.VISIBLE);
            int width = BaseApplication.width - dp16 * 2;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width * 150 / 750);
            lp.setMargins(dp16, dp16, dp16 * 6 / 5, dp16);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            ivTheme.setLayoutParams(lp);
            RoundedCorners rc = new RoundedCorners((int) DisplayUtils.dp2px(GoodsDetailsActivity.this, 5));
            RequestOptions ro = new RequestOptions();
            ro = ro.bitmapTransform(rc).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            RequestOptions finalRo2 = ro;
            if (!isDestroy(GoodsDetailsActivity.this)) {
                Glide.with(GoodsDetailsActivity.this).load(goodsDetailsBean.getData().getTheme().getImgLongUrl()).apply(finalRo2)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (resource != null) {
                                    int height = width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, height);
                                    lp2.setMargins(dp16, dp16 * 6 / 5, dp16, dp16);
                                    ivTheme.setLayoutParams(lp2);
                                }
                                return false;
                            }
                        }).into(ivTheme);
            }
        }
        //最受欢迎
        if (goodsDetailsBean.getData().getHots() != null && goodsDetailsBean.getData().getHots().size() > 0) {
            for (int i = 0, max = goodsDetailsBean.getData().getHots().size(); i < max; i++) {
                goodsDetailsData = new GoodsDetailsData();
                goodsDetailsData.setType(5);
                GoodsBean temp = goodsDetailsBean.getData().getHots().get(i);
                goodsDetailsData.setTitle(i == 0 ? "最受欢迎" : "");
                goodsDetailsData.setGoods(temp);
                listGoodsDatas.add(goodsDetailsData);
            }
        }
        goodsDetailsAdapter.notifyDataSetChanged();
        // The price is gold divided by 10 in integer arithmetic, so gold 129 shows "¥12" and 0
        // shows the member-free label. Exceptions from missing values are ignored, which leaves
        // the remaining counts or share tags unset.
        try {
            tvBrowseNum.setText("浏览" + goodsDetailsBean.getData().getBrowseNum());
            tvUseNum.setText("使用" + goodsDetailsBean.getData().getDownNum());
            tvCollectNum.setText("收藏" + goodsDetailsBean.getData().getCollectNum());
            if (goodsDetailsBean.getData().getGold() > 0) {
                tvGoodsPrice.setText("¥" + goodsDetailsBean.getData().getGold() / 10);
            } else {
                tvGoodsPrice.setText("会员免费");
            }
            if (!TextUtils.isEmpty(goodsDetailsBean.getData().getGoodsColor())) {
                shareDesc += "#" + goodsDetailsBean.getData().getGoodsColor() + " ";
            }
            shareDesc += "#" + goodsDetailsBean.getData().getPageNum() + "页 ";
            if (!TextUtils.isEmpty(goodsDetailsBean.getData().getGoodsScale())) {
                shareDesc += "#" + goodsDetailsBean.getData().getGoodsScale() + " ";
            }
            if (!TextUtils.isEmpty(goodsDetailsBean.getData().getGoodsSize())) {
                shareDesc += "#" + goodsDetailsBean.getData().getGoodsSize().toUpperCase() + " ";
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fallback for the large image after its first load fails. It only runs when the stored URL
     * does not already start with the image base URL, and it builds a URL from the given suffix.
     * The load is posted to the handler, so it starts on a later turn of the queue rather than
     * inside Glide's failure callback, and it resizes the view to the image ratio.
     */
    private void loadFullUrl(String url, String suffix, RequestOptions ro, ImageView iv) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith(SharedUtils.getImgBaseUrl(GoodsDetailsActivity.this))) {
                String imgUrl = ImgUtils.getImgUrl(GoodsDetailsActivity.this, url, suffix);
                int width = BaseApplication.width - dp16 * 2;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroy(GoodsDetailsActivity.this)) {
                            Glide.with(GoodsDetailsActivity.this).load(imgUrl).apply(ro).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (resource != null) {
                                        int height = width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                                        params.setMargins(dp16, dp16 * 4 / 3, dp16, dpBig);
                                        iv.setLayoutParams(params);
                                    }
                                    return false;
                                }
                            }).into(iv);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same fallback rule as loadFullUrl, but the image is loaded with ImgUtils.loadUrl and without
     * any resizing. The view can be the cover or the video poster.
     */
    private void loadUrl(String url, String suffix, RequestOptions ro, ImageView iv) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith(SharedUtils.getImgBaseUrl(GoodsDetailsActivity.this))) {
                String imgUrl = ImgUtils.getImgUrl(GoodsDetailsActivity.this, url, suffix);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroy(GoodsDetailsActivity.this)) {
                            ImgUtils.loadUrl(GoodsDetailsActivity.this, imgUrl, ro, iv);
                        }
                    }
                });
            }
        }
    }

    /**
     * All click listeners set in setListener end here. Only the ivTheme branch reads
     * goodsDetailsBean without a null check, so it relies on the details having loaded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Builds a product card for the support chat, with the title, app version, share image
            // and a product link carrying this id. It is sent only once the details have loaded.
            case R.id.tvCustomer:
                if (goodsDetailsBean != null && goodsDetailsBean.getData() != null){
                    CustomerProductData goodsData = new CustomerProductData();
                    goodsData.setSendByUser(0);
                    goodsData.setActionText("发送咨询");
                    goodsData.setActionTextColor("#fd3456");
                    goodsData.setTitle(goodsDetailsBean.getData().getTitle());
                    goodsData.setDesc("v " + UserUtils.appVer);
                    goodsData.setPicture(ImgUtils.getShareImgUrl(GoodsDetailsActivity.this,goodsDetailsBean.getData().getImgUrl()));
                    goodsData.setNote("查看");
                    goodsData.setUrl(SharedUtils.getProductUrl(GoodsDetailsActivity.this) + "?id=" + id);
                    intent = new Intent(GoodsDetailsActivity.this, CustomerOnlineActivity.class);
                    intent.putExtra("productData", goodsData);
                    Jump(intent);
                }
                break;
            case R.id.tvCollect:
                if (UserUtils.userBean == null) {
                    ToastUtils.show(GoodsDetailsActivity.this, "请先登录");
                    Jump(QuickLoginActivity.class);
                    break;
                }
                goCollect();
                break;
            case R.id.tvApply:
                // A logged-out user sees the default non-member popup without a request. A
                // logged-in user asks the server whether this goods may be used, and the reply
                // arrives as USERAPPLY.
                if (UserUtils.userBean == null) {
                    initVipInfo();
                    goVipRecarge();
                } else {
                    apply();
                }
                break;
            case R.id.ivVipInter:
            case R.id.rlOpenVip:
                onOpenVip();
                break;
            case R.id.ivGoodsPlay:
                jzGoodsVideo.setVisibility(View.VISIBLE);
                jzGoodsVideo.startVideo();
                break;
            case R.id.llGoodsReplay:
                jzGoodsVideo.setVisibility(View.VISIBLE);
                jzGoodsVideo.startVideo();
                break;
            // isInlinePlay is set before leaving, so onPause releases the players and ResumeDatas
            // restarts the inline ones on return.
            case R.id.ivTheme:
                if (goodsDetailsBean.getData().getTheme() != null) {
                    isInlinePlay = true;
                    intent = new Intent(GoodsDetailsActivity.this, GoodsListsActivity.class);
                    intent.putExtra("categoryId", 1);
                    intent.putExtra("bannerItemId", goodsDetailsBean.getData().getTheme().getId());
                    intent.putExtra("name", goodsDetailsBean.getData().getTheme().getName());
                    Jump(intent);
                }
                break;
        }
    }

    private void initVipInfo() {
        vipTitle = "非会员用户提醒";
        vipDesc = "加入会员，全平台资源免费使用";
        vipBuyOrUse = "购买编辑";
        vipOpenVip = "开通会员";
    }

    private void apply() {
        Call<UserApplyBean> call = apiAskService.apply(id);
        sendParams(call, 1);
    }

    /**
     * Shows the shared VipTipsView with the current texts and the buy button visible. isVipXpopup
     * stays true until the popup is dismissed, which is what the VIPGOODSUSE case waits for.
     */
    private void goVipRecarge() {
        vipTipsView.setUser();
        vipTipsView.setVipData(vipTitle, vipDesc, vipBuyOrUse, vipOpenVip);
        vipTipsView.setBuyVisibility(View.VISIBLE);
        isVipXpopup = true;
        new XPopup.Builder(GoodsDetailsActivity.this).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                super.onDismiss(popupView);
                isVipXpopup = false;
            }
        }).asCustom(vipTipsView).show();
    }

    /**
     * Toggles by the current flag: an uncollected goods sends a collect request with type "1", and
     * a collected one asks for confirmation first.
     */
    private void goCollect() {
        if (goodsDetailsBean != null && goodsDetailsBean.getData() != null){
            if (!goodsDetailsBean.getData().getCollect()) {
                params = new HashMap<>();
                params.put("id", id + "");
                params.put("type", "1");
                Call<UserCollectBean> call = apiAskService.collect(params);
                sendParams(call, 1);
            } else {
                cancelCollect();
            }
        }
    }

    public void cancelCollect() {
        // The cancel request is sent only from the confirm button, and its reply is handled under
        // USERCANCELCOLLECT.
        new XPopup.Builder(GoodsDetailsActivity.this)
                .asConfirm("收藏提醒", "您确认取消当前收藏吗？",
                        "取消", "确认",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Call<UserCancelCollectBean> call = apiAskService.cancelCollect(id, 1);
                                sendParams(call, 1);
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                            }
                        }, false)
                .show();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_goods_details);
    }

    /**
     * Most header views are looked up in the inflated headerView rather than in the activity
     * layout, because the header is added to the ListView later in initDatas. The two popup views
     * are built once and reused by every popup.
     */
    @Override
    public void initViews() {
        topSearchView = findViewById(R.id.topSearchView);
        tvCustomer = findViewById(R.id.tvCustomer);
        tvCollect = findViewById(R.id.tvCollect);
        tvApply = findViewById(R.id.tvApply);
        lvGoodsDetails = findViewById(R.id.lvGoodsDetails);
        shawOpenVip = findViewById(R.id.shawOpenVip);
        rlOpenVip = findViewById(R.id.rlOpenVip);
        // Inflated without a parent because the ListView becomes its parent through addHeaderView.
        headerView = LayoutInflater.from(GoodsDetailsActivity.this).inflate(R.layout.goods_details_header, null);
        bannerGoodsImgs = headerView.findViewById(R.id.bannerGoodsImgs);
        tvPageSlide = headerView.findViewById(R.id.tvPageSlide);
        recyclerPages = headerView.findViewById(R.id.recyclerPages);
        tvGoodsTitle = headerView.findViewById(R.id.tvGoodsTitle);
        tvBrowseNum = headerView.findViewById(R.id.tvBrowseNum);
        tvUseNum = headerView.findViewById(R.id.tvUseNum);
        tvCollectNum = headerView.findViewById(R.id.tvCollectNum);
        tvGoodsPrice = headerView.findViewById(R.id.tvGoodsPrice);
        ivVipInter = headerView.findViewById(R.id.ivVipInter);
        rlCoverContainer = headerView.findViewById(R.id.rlCoverContainer);
        ivGoodsCover = headerView.findViewById(R.id.ivGoodsCover);
        viewCoverBg = headerView.findViewById(R.id.viewCoverBg);
        ivGoodsPlay = headerView.findViewById(R.id.ivGoodsPlay);
        llGoodsReplay = headerView.findViewById(R.id.llGoodsReplay);
        jzGoodsVideo = headerView.findViewById(R.id.jzGoodsVideo);
        ivBigCover = headerView.findViewById(R.id.ivBigCover);
        tvGoodsDesc = headerView.findViewById(R.id.tvGoodsDesc);
        llBigCover = headerView.findViewById(R.id.llBigCover);
        llAlbums = headerView.findViewById(R.id.llAlbums);
        tvAlbumTitle = headerView.findViewById(R.id.tvAlbumTitle);
        lvAlbums = headerView.findViewById(R.id.lvAlbums);
        llRecommends = headerView.findViewById(R.id.llRecommends);
        tvRecommendTitle = headerView.findViewById(R.id.tvRecommendTitle);
        recyclerRecommends = headerView.findViewById(R.id.recyclerRecommends);
        llTheme = headerView.findViewById(R.id.llTheme);
        ivTheme = headerView.findViewById(R.id.ivTheme);
        vipTipsView = new VipTipsView(GoodsDetailsActivity.this);
        shareBottomView = new ShareBottomView(GoodsDetailsActivity.this);
    }

    /**
     * Order matters here: dp16 must exist before setBannerGoodsImg sizes the header, and the
     * adapters and layout managers must be in place before getGoods can return data. Categories
     * are requested only when the cache is empty.
     */
    @Override
    public void initDatas() {
        id = getIntent().getIntExtra("id", 0);
        inlineDestroy = getIntent().getBooleanExtra("inlineDestroy", false);
        dp16 = (int) DisplayUtils.dp2px(GoodsDetailsActivity.this, 16);
        // Download cache folder, created up front so that goDownTemp can write outPath into it.
        tempPath = BaseApplication.AppPath + "/assets/doc/temp";
        if (!FileUtils.isFolderExist(tempPath)) {
            FileUtils.makeFolders(tempPath);//创建临时文件夹
        }
        daoManager = DaoManager.getInstance(this);
        setBannerGoodsImg();
        rlCoverContainer.setVisibility(View.GONE);
        listGoodsDatas = new ArrayList<>();
        goodsDetailsAdapter = new GoodsDetailsAdapter(GoodsDetailsActivity.this, listGoodsDatas, GoodsDetailsActivity.this);
        lvGoodsDetails.setAdapter(goodsDetailsAdapter);
        lvGoodsDetails.addHeaderView(headerView);
        shawOpenVip.setVisibility(View.GONE);
        llBigCover.setVisibility(View.GONE);
        llAlbums.setVisibility(View.GONE);
        llRecommends.setVisibility(View.GONE);
        llTheme.setVisibility(View.GONE);
        pageLayoutManager = new LinearLayoutManager(GoodsDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerPages.setLayoutManager(pageLayoutManager);
        linearLayoutManager = new LinearLayoutManager(GoodsDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerRecommends.setLayoutManager(linearLayoutManager);
        setLoginUser();
        getGoods(2);
        listCategorys = SharedUtils.getCategoryLists(GoodsDetailsActivity.this);
        if (listCategorys == null || listCategorys.size() == 0) {
            getCategoryLists();
        }
    }

    /**
     * The category request starts 200 ms later than the goods request started just before it in
     * initDatas.
     */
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
     * Sizes the banner and the cover to 16:9 at screen width minus 32dp, and works out the scroll
     * threshold from the banner, VIP banner and strip heights plus 106dp. Example at 1080 px and 3
     * px per dp: w 984 → 553; VIP 204; wSlide (1080-150)/3.65 = 254 → 142; 318; topVipY = 1217.
     */
    private void setBannerGoodsImg() {
        int w = BaseApplication.width - dp16 * 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, w * 9 / 16);
        bannerGoodsImgs.setLayoutParams(params);
        rlCoverContainer.setLayoutParams(params);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, w * 9 / 16);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivGoodsCover.setLayoutParams(lp);
        viewCoverBg.setLayoutParams(lp);
        int ww = BaseApplication.width - dp16 * 2 + BaseApplication.width * 46 / 1372;
        wSlide = (int) ((BaseApplication.width - DisplayUtils.dp2px(GoodsDetailsActivity.this, 50)) / 3.65);
        topVipY = w * 9 / 16 + ww * 275 / 1372 + wSlide * 9 / 16 + (int) DisplayUtils.dp2px(GoodsDetailsActivity.this, 106);
    }

    /**
     * Type 2 marks a refresh and first sets a 500 ms page delay in the base class. The reply
     * arrives as GOODSDETAILSCODE.
     */
    private void getGoods(int type) {
        if (type == 2) {//刷新
            setDelayMillisPage(500);
        }
        Call<GoodsDetailsBean> call = apiAskService.goodsDetails(id);
        sendParams(call, type);
    }

    @Override
    public void setDatas() {
        // Tells the Tencent SDK that permission has been granted, so later QQ share calls from
        // ShareBottomView can run.
        Tencent.setIsPermissionGranted(true);
        setFakeBoldText(tvGoodsTitle);
    }

    @Override
    public void setListener() {
        topSearchView.setOnTopSearchListener(this);
        tvCustomer.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvApply.setOnClickListener(this);
        ivVipInter.setOnClickListener(this);
        ivGoodsPlay.setOnClickListener(this);
        llGoodsReplay.setOnClickListener(this);
        rlOpenVip.setOnClickListener(this);
        ivTheme.setOnClickListener(this);
        vipTipsView.setOnVipListener(this);
        shareBottomView.setIUiListener(this);
        shareBottomView.setOnShareListener(this);
        //拖动scroll相关
        lvGoodsDetails.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Only while the header is the first visible row is its top offset compared with
            // topVipY. Scrolled further than the threshold, arg1 is 1 and the open-VIP bar shows;
            // otherwise it is 0 and the bar hides.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {//滑动中
                View c = view.getChildAt(0);
                if (c != null) {
                    if (firstVisibleItem <= 0) {//第一条显示
                        msg = new Message();
                        msg.what = VIPOPENCODE;
                        if (Math.abs(c.getTop()) > topVipY) {
                            msg.arg1 = 1;
                        } else {
                            msg.arg1 = 0;
                        }
                        handler.sendMessage(msg);
                    }
                }
            }
        });
        //视频播放完成监听
        jzGoodsVideo.setOnJZVDListener(new JzvdStd.OnJZVDListener() {
            @Override
            public void onVideoShowBar(int barType) {

            }

            @Override
            public void onVideoComplete() {
                jzGoodsVideo.onStatePause();
                jzGoodsVideo.setVisibility(View.GONE);
                ivGoodsPlay.setVisibility(View.GONE);
                llGoodsReplay.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * Shares the title, product link with id and source, share image and the tag text built in
     * setGoodsDetailsData. It does nothing until the details have loaded.
     */
    @Override
    public void onTopRight() {
        if (goodsDetailsBean != null && goodsDetailsBean.getData() != null) {
            ShareData data = new ShareData();
            data.setTitle(goodsDetailsBean.getData().getTitle());
            data.setUrl(SharedUtils.getProductUrl(GoodsDetailsActivity.this) + "?id=" + id + "&source=PPT演示制作QQ");
            data.setImg(ImgUtils.getShareImgUrl(GoodsDetailsActivity.this, goodsDetailsBean.getData().getImgUrl()));
            data.setDesc("☞ " + shareDesc);
            shareBottomView.setShareData(data);
            new XPopup.Builder(GoodsDetailsActivity.this)
                    .asCustom(shareBottomView)
                    .show();
        }
    }

    /**
     * The search opens in the parent category of this goods' category item. Not found, or
     * categories not yet loaded, gives 0, which is replaced by category 1.
     */
    @Override
    public void onSearch() {
        if (goodsDetailsBean == null) return;
        int categoryId = 0;
        if (goodsDetailsBean != null && goodsDetailsBean.getData() != null) {
            if (listCategorys != null) {
                categoryId = getCategoryId();
            }
        }
        if (categoryId <= 0) {
            categoryId = 1;
        }
        isInlinePlay = true;
        intent = new Intent(GoodsDetailsActivity.this, SearchActivity.class);
        intent.putExtra("categoryId", categoryId);
        Jump(intent);
    }

    /**
     * Walks every category's items and returns the id of the category whose item id equals the
     * goods' categoryItemId. Example: category 7 holding item 31, with goods item 31, returns 7.
     * Null or empty categories are skipped, and no match returns 0.
     */
    private int getCategoryId() {
        if (goodsDetailsBean == null || goodsDetailsBean.getData() == null) return 0;
        if (listCategorys == null) return 0;
        for (int i = 0, size = listCategorys.size(); i < size; i++) {
            if (listCategorys.get(i) == null || listCategorys.get(i).getItems() == null || listCategorys.get(i).getItems().size() <= 0)
                continue;
            for (int j = 0, jSize = listCategorys.get(i).getItems().size(); j < jSize; j++) {
                if (listCategorys.get(i).getItems().get(j).getId() == goodsDetailsBean.getData().getCategoryItemId()) {
                    return listCategorys.get(i).getId();
                }
            }
        }
        return 0;
    }

    /**
     * The body's class picks the message code. A body of any other class leaves what at 0, which
     * no handler case matches, so it is ignored.
     */
    @Override
    public void onSuccess(Response response, int type) {
        super.onSuccess(response, type);
        msg = new Message();
        if (response.body() instanceof GoodsDetailsBean) {
            msg.what = GOODSDETAILSCODE;
        } else if (response.body() instanceof CategoryListsBean) {
            msg.what = CATEGORYLISTS;
        } else if (response.body() instanceof UserCollectBean) {
            msg.what = USERCOLLECT;
        } else if (response.body() instanceof UserCancelCollectBean) {
            msg.what = USERCANCELCOLLECT;
        } else if (response.body() instanceof UserApplyBean) {
            msg.what = USERAPPLY;
        } else if (response.body() instanceof CreateOrderBean) {
            msg.what = CREATEORDER;
        } else if (response.body() instanceof GoodsDownAddrBean) {
            msg.what = GOODSDOWN;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    /**
     * Any failed request closes the loading title. Other pages that wait for a reply simply stay
     * as they are.
     */
    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
        handler.sendEmptyMessage(1002);
    }

    @Override
    public void Refresh() {
        getGoods(2);
    }

    /**
     * Tapping a page thumbnail selects that page. GOODSPAGECODE then moves the banner and the
     * strip to it.
     */
    @Override
    public void OnItemClick(View v, int position) {
        if (v.getId() == R.id.rlGoodsItem) {//底部页码图片
            pageNum = position + 1;
            handler.sendEmptyMessage(GOODSPAGECODE);
        }
    }

    @Override
    public void OnItemLongClick(View v, int position) {

    }

    /**
     * After returning from a screen this page opened (isInlinePlay), the banner and header players
     * restart only if they are visible and not paused by the user. Otherwise the player resumes in
     * the standard way. The flag is cleared afterwards, and any error in the players is ignored.
     */
    @Override
    public void ResumeDatas() {
        try {
            if (isInlinePlay) {
                if (bannerGoodsImgAdapter != null) {//判断播放暂停状态
                    if (bannerGoodsImgAdapter.getJzvdStd() != null) {
                        if (!bannerGoodsImgAdapter.getJzvdStd().isBtnPause
                                && bannerGoodsImgAdapter.getJzvdStd().getVisibility() == View.VISIBLE) {
                            bannerGoodsImgAdapter.getJzvdStd().startVideo();
                        }
                    }
                }
                if (jzGoodsVideo != null) {
                    if (jzGoodsVideo.getVisibility() == View.VISIBLE && !jzGoodsVideo.isBtnPause) {
                        jzGoodsVideo.startVideo();
                    }
                }
            } else {
                JzvdStd.goOnPlayOnResume();
            }
        } catch (Exception e) {
        }
        isInlinePlay = false;
    }

    /**
     * isInlinePlay is set just before opening another page, so all players are released then.
     * Other pauses, such as going to the background, only pause playback.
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
     * The player first gets the back press, for example to leave full screen, and the activity
     * closes only if the player did not use it.
     */
    @Override
    public void onBackPressed() {
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * A detail page opened from a recommendation carries inlineDestroy true and leaves the players
     * alone when it is destroyed, because releasing them would also stop the page below it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!inlineDestroy) {
            JzvdStd.releaseAllVideos();//从推荐商品打开的页面不释放
        }
    }

    /**
     * Called by the banner adapter when the video control bar shows or hides. It hides the page
     * label on page 1 while the bar is visible.
     */
    @Override
    public void onVideoBar(int barType) {
        if (barType == View.VISIBLE) {
            isPageSlide = false;
        } else {
            isPageSlide = true;
        }
        handler.sendEmptyMessage(GOODSPAGECODE);
    }

    /**
     * Buy or use button in the VIP popup. A logged-in user whose apply result allows use goes on
     * to the permission request. A logged-in user without an apply result gets no action. Everyone
     * else buys: gold of 10 or more creates an order, and lower gold, such as 5, shows the
     * members-only notice once this popup closes.
     */
    @Override
    public void onBuyOrUse() {
        if (UserUtils.userBean != null) {
            if (userApplyBean == null || userApplyBean.getData() == null || userApplyBean.getData().isApply()) {
                if (userApplyBean != null && userApplyBean.getData() != null && userApplyBean.getData().isApply()) {
                    permissionType = 1;
                    String[] permis = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                    launchPermissions(permis);
                }
                return;
            }
        }
        //非可下载状态，进行购买操作
        if (goodsDetailsBean != null && goodsDetailsBean.getData() != null) {
            if (goodsDetailsBean.getData().getGold() >= 10) {
                createOrder();
            }else {
                handler.sendEmptyMessageDelayed(VIPGOODSUSE,200);
            }
        }
    }

    /**
     * Notice without a buy button: a member is told today's limit is reached, and a non-member is
     * told the template is for members only. Both offer the VIP page.
     */
    private void goVipUse(){
        vipTipsView.setUser();
        if (isUserVip()){
            vipTipsView.setVipData("会员用户提醒", "今天使用次数已达上限，此模板仅限会员使用", "", "升级会员");
        }else {
            vipTipsView.setVipData("非会员用户提醒", "此模板会员用户独享使用", "", "开通会员");
        }
        vipTipsView.setBuyVisibility(View.GONE);
        new XPopup.Builder(GoodsDetailsActivity.this)
                .isDestroyOnDismiss(true)
                .asCustom(vipTipsView)
                .show();
    }

    /**
     * With storage permission and permissionType 1, an existing local document for this goods
     * offers two choices. The confirm button ("continue editing") reopens it through goEditDoc,
     * and the cancel button ("edit again") downloads afresh. With no local document, the download
     * starts directly.
     */
    @Override
    protected void onPermission(Boolean havePermission) {
        if (havePermission) {
            if (permissionType == 1) {//进行下载
                doc = daoManager.findProductDoc(id,GoodsDetailsActivity.this);
                if (doc == null) {//未下载
                    getDownAddr();
                } else {//已下载,提醒是在线编辑还是使用模板
                    new XPopup.Builder(this).asConfirm("操作提醒", "当前模板已使用，选择编辑方式？",
                            "重新编辑", "继续编辑", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    //在线编辑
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
    }

    /**
     * Needs a logged-in user. The timestamp is stored so that goHandleDownAddr decodes the reply's
     * address with the same value. The state value is computed by NativeUtils from the platform,
     * timestamp, user id and goods id.
     */
    private void getDownAddr() {
        if (UserUtils.userBean != null) {
            showLoadingTitle("模板加载中...");
            timestamp = DateUtils.getCurrentTime(true);
            params = new HashMap<>();
            params.put("timestamp", timestamp + "");
            params.put("sys", "android".toLowerCase());
            params.put("state", NativeUtils.getState("android".toLowerCase(), timestamp + "", UserUtils.userBean.getId() + "", id + ""));
            Call<GoodsDownAddrBean> call = apiAskService.goodsDown(id, params);
            sendParams(call, 0);
        }
    }

    /**
     * An order created earlier in this page is reused when it is in the local table with a status
     * other than 1, and OrderActivity opens again. Otherwise a new order is requested, and a
     * logged-out user gets a temporary order tied to the saved codeId.
     */
    private void createOrder() {
        if (createOrderBean != null && createOrderBean.getData() != null) {
            UserOrder userOrder = daoManager.findUserOrder(createOrderBean.getData().getNo());
            if (userOrder != null && userOrder.getStatus() != 1) {
                //跳转订单
                intent = new Intent(GoodsDetailsActivity.this, OrderActivity.class);
                intent.putExtra("no", createOrderBean.getData().getNo());
                intent.putExtra("id", createOrderBean.getData().getId());
                Jump(intent);
                return;
            }
        }
        params = new HashMap<>();
        params.put("id", id + "");
        params.put("type", "1");
        params.put("source", "PPT演示制作QQ");
        params.put("codeId", SharedUtils.getCodeID(this));
        Call<CreateOrderBean> call;
        if (UserUtils.userBean == null) {
            call = apiAskService.createTempOrder(params);
        } else {
            call = apiAskService.createOrder(params);
        }
        sendParams(call, 1);
    }

    @Override
    public void onRechargeVip() {
        onOpenVip();
    }

    /**
     * Both the VIP banner click and the popup's open-VIP choice open the recharge page with type
     * 1.
     */
    @Override
    public void onOpenVip() {
        intent = new Intent(GoodsDetailsActivity.this, RechargeVipActivity.class);
        intent.putExtra("type", 1);
        Jump(intent);
    }

    @Override
    public void onAlbumItem(BannerItemBean item) {
        if (item != null) {
            isInlinePlay = true;
            intent = new Intent(GoodsDetailsActivity.this, AlbumActivity.class);
            intent.putExtra("id", item.getId());
            Jump(intent);
        }
    }

    /**
     * Opens another instance of this page. inlineDestroy true keeps that instance from releasing
     * the players when it closes, and isInlinePlay makes this page release them in onPause.
     */
    @Override
    public void onGoodsItem(GoodsBean goods) {
        if (goods != null) {
            isInlinePlay = true;
            intent = new Intent(GoodsDetailsActivity.this, GoodsDetailsActivity.class);
            intent.putExtra("id", goods.getId());
            intent.putExtra("inlineDestroy", true);
            Jump(intent);
        }
    }

    /**
     * For QQ and Qzone share results, the data is passed to the Tencent SDK, which reports to this
     * activity's IUiListener methods.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 10103 || requestCode == 10104)) {//QQ、QQ空间分享回调
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    /**
     * The SDK reply is parsed as JSON, and only "ret" equal to 0 records a share. Parse errors are
     * ignored.
     */
    @Override
    public void onComplete(Object response) {
        if (response != null) {
            try {
                String res = response.toString();
                if (!TextUtils.isEmpty(res)) {
                    JSONObject object = new JSONObject(res);
                    if (object.has("ret")) {
                        if (object.getInt("ret") == 0) {
                            //发送分享成功记录
                            addShareRecord();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(UiError e) {

    }

    @Override
    public void onWarning(int i) {

    }

    /**
     * Records a share of this goods with the share type picked in ShareBottomView. Any exception
     * is ignored, so a failed record never affects the page.
     */
    private void addShareRecord() {
        try {
            params = new HashMap<>();
            params.put("recordType", "share");
            params.put("type", "1");
            params.put("shareType", shareBottomView.getShareType() + "");
            params.put("keyId", id + "");
            sendParams(apiAskService.addRecord(params), 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onShare() {
        addShareRecord();
    }
}
