/*
 * Shows the documents of the user's root folder as a list with pull-to-refresh, a create button, a
 * banner row fetched from the server, and a per-document popup menu for sharing, renaming, format
 * conversion and deletion. Documents come from DaoManager; every later change goes through
 * updateDocUI, which edits listDocs first and then posts a message to the handler, which sends the
 * matching adapter notification. The banner response arrives in onSuccess and reaches
 * setBannerLists through the same handler. testingExercise decides whether an extra row sits above
 * the documents and sets topIndex, which offsets every adapter position. The field doc is set by a
 * row tap or its more button, and the menu and dialog callbacks act on it, so one of those taps
 * must come first.
 */
package com.telririx.doc.ppt.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.bean.BannerItemListsBean;
import com.telririx.bklib.fragment.BaseFragment;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.EncodingUtils;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.activity.AlbumActivity;
import com.telririx.doc.ppt.activity.CourseDetailsActivity;
import com.telririx.doc.ppt.activity.DocLimitActivity;
import com.telririx.doc.ppt.activity.NewDocActivity;
import com.telririx.doc.ppt.activity.PicturePreviewActivity;
import com.telririx.doc.ppt.activity.ProductDetailsActivity;
import com.telririx.doc.ppt.activity.ProductListsActivity;
import com.telririx.doc.ppt.activity.RechargeVipActivity;
import com.telririx.doc.ppt.activity.TransformActivity;
import com.telririx.doc.ppt.activity.WebH5Activity;
import com.telririx.doc.ppt.adapter.DocAdapter;
import com.telririx.doc.ppt.dao.BasePath;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.Doc;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.SendUtils;
import com.telririx.doc.ppt.view.DocMoreView;
import com.telririx.doc.ppt.view.TopTitleView;
import com.telririx.doc.ppt.view.VipTipsView;
import com.telririx.doclib.activity.KdocActivity;
import com.telririx.doclib.data.KdocData;
import com.telririx.doclib.utils.FileDocUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class DocFragment extends BaseFragment implements OnRecyclerViewListener,
        SwipeRefreshLayout.OnRefreshListener, DocMoreView.OnDocMoreListener,
        VipTipsView.OnVipListener {

    private TopTitleView topTitleView;
    private RelativeLayout rlEmpty;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerDocs;
    private FloatingActionButton fabCreate;
    private View viewStatus;

    private DocMoreView docMoreView;
    private VipTipsView vipTipsView;

    private DocAdapter docAdapter;
    /**
     * Same list instance the adapter is built with, so any add or remove here must be followed by
     * an adapter notification.
     */
    private List<Doc> listDocs;

    /**
     * Document chosen by the last row tap or more-button tap; share, rename, convert, delete and
     * onDialogConfirm all read it.
     */
    private Doc doc;

    private DaoManager daoManager;
    /**
     * Message codes the handler switches on; each send builds a new Message and stores it in msg.
     */
    private static final int ADDDOC = 2001;
    private static final int UPDATEDOC = 2002;
    private static final int DELDOC = 2003;
    private static final int UPDATEUI = 2004;
    private static final int BANNERLISTS = 2005;
    private Message msg;

    private BannerItemListsBean bannerItemListsBean;
    /**
     * Sent as the "id" parameter of the banner request.
     */
    private int bannerId = 31;//banner 列表ID

    /**
     * Texts passed to VipTipsView by goVipRecarge when an action needs membership.
     */
    private String vipTitle = "非会员用户提醒";
    private String vipDesc = "此项功能，会员用户独享使用";
    private String vipBuyOrUse = "购买编辑";
    private String vipOpenVip = "开通会员";
    private String loginDesc = "如您已是会员，请";
    public BasePopupView inputPopupView;

    /**
     * Adapter position of the first document: 1 when the exercise row is shown, else 0. For
     * example, with topIndex 1 the document at list index 3 sits at adapter position 4.
     */
    private int topIndex = 0;
    private boolean isShowExercise = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabCreate:
                Jump(NewDocActivity.class);
                break;
        }
    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_doc;
    }

    @Override
    public void initViews() {
        topTitleView = view.findViewById(R.id.topTitleView);

        rlEmpty = view.findViewById(R.id.rlEmpty);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        recyclerDocs = view.findViewById(R.id.recyclerDocs);
        fabCreate = view.findViewById(R.id.fabCreate);
        viewStatus = view.findViewById(R.id.viewStatus);

        docMoreView = new DocMoreView(getActivity());
        vipTipsView = new VipTipsView(getActivity());
    }

    @Override
    public void initDatas() {
        topTitleView.setTitle(getString(R.string.tabbar_doc));
        topTitleView.setBackVisibility(View.GONE);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerDocs.setLayoutManager(linearLayoutManager);
        recyclerDocs.setItemAnimator(new DefaultItemAnimator());

        swipeRefresh.setProgressViewOffset(false, 0, 120);
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange,R.color.colorThemeOrange);

        daoManager = DaoManager.getInstance(getActivity());

        setStautsHeight(viewStatus);
    }

    @Override
    public void setDatas() {
        // The list must exist before getDocLists fills it and before the adapter takes its
        // reference.
        listDocs = new ArrayList<>();
        getDocLists();

        docAdapter = new DocAdapter(getActivity(),listDocs,this,null,false);
        recyclerDocs.setAdapter(docAdapter);

        // Banner request goes out only after the adapter exists; the answer comes back through
        // onSuccess and the handler.
        getBannerLists();
    }

    /**
     * Reloads root-folder documents into the shared list in place; a null result leaves it empty,
     * and the empty view is updated afterwards.
     */
    private void getDocLists(){
        List<Doc> docs = daoManager.getDocLists(SharedUtils.getRootFolderID(getActivity()),null);
        listDocs.clear();
        if (docs != null){
            listDocs.addAll(docs);
        }
        setDocEmpty();
    }

    private void setDocEmpty(){
        if (listDocs == null || listDocs.size() == 0){
            rlEmpty.setVisibility(View.VISIBLE);
        }else {
            rlEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        fabCreate.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);

        docMoreView.setOnDocMoreListener(this);
        vipTipsView.setOnVipListener(this);
    }

    /**
     * Created with the looper of the thread that builds the fragment; the adapter notifications
     * and delayed refreshes all run on it.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // New document goes to list index 0, i.e. adapter position topIndex, and the rows
                // below are rebound so their positions stay right.
                case ADDDOC://单节点新增
                    Doc kDoc = (Doc) msg.obj;
                    if (kDoc == null) {
                        return;
                    }
                    listDocs.add(0,kDoc);
                    setDocEmpty();
                    docAdapter.notifyItemInserted(topIndex);
                    recyclerDocs.scrollToPosition(topIndex);
                    docAdapter.notifyItemRangeChanged(topIndex,listDocs.size());

                    // The first document makes the list non-empty, which can turn on the exercise
                    // row, so the banner state is recomputed.
                    if (listDocs.size() == 1){
                        setBannerLists();
                    }
                    break;
                case UPDATEDOC: //更新单节点
                    // updateDocUI has already moved the document to index 0; arg1 is its old list
                    // index. Example: old index 2 with topIndex 1 moves adapter row 3 to row 1; an
                    // old index of 0 needs no move, only a rebind.
                    int position = msg.arg1+topIndex;
                    if (position > topIndex) {
                        docAdapter.notifyItemMoved(position,topIndex);
                    }
                    recyclerDocs.scrollToPosition(topIndex);
                    docAdapter.notifyItemRangeChanged(topIndex,listDocs.size());
                    break;
                case DELDOC://单节点删除
                    // updateDocUI already removed the item; arg1 is its old list index, shifted by
                    // topIndex for the adapter.
                    int dePosition = msg.arg1;
                    docAdapter.notifyItemRemoved(dePosition+topIndex);
                    docAdapter.notifyItemRangeChanged(topIndex,listDocs.size());

                    setDocEmpty();
                    // With no documents left the exercise row condition fails, so the banners are
                    // handed to the adapter again.
                    if (listDocs.size() == 0){
                        setBannerLists();
                    }
                    break;
                case UPDATEUI:
                    docAdapter.notifyDataSetChanged();
                    break;
                case BANNERLISTS://列表
                    // The response is kept even when its state code is not 0, but it is only
                    // applied when the code is 0 and data is present.
                    bannerItemListsBean = (BannerItemListsBean) msg.obj;
                    if (bannerItemListsBean != null && bannerItemListsBean.getStateCode() == 0
                            && bannerItemListsBean.getData() != null){
                        setBannerLists();
                    }
                    break;
            }
        }
    };

    /**
     * Recomputes the exercise flag and topIndex, then gives a non-empty banner list to the
     * adapter.
     */
    private void setBannerLists(){
        if (bannerItemListsBean == null || bannerItemListsBean.getData() == null){
            return;
        }
        testingExercise();
        if (docAdapter != null &&
                bannerItemListsBean.getData().size() > 0){
            docAdapter.setBannerLists(bannerItemListsBean.getData(),isShowExercise);
        }
    }

    /**
     * The exercise row is shown only when there are documents, banners are non-empty and the
     * stored exercise code is 1; topIndex follows that flag.
     */
    private void testingExercise(){
        isShowExercise = false;
        if (listDocs != null &&
                listDocs.size() > 0 &&
                bannerItemListsBean != null && bannerItemListsBean.getData() != null &&
                bannerItemListsBean.getData().size()>0){
            if (SharedUtils.getExerciseCode(getActivity()) == 1){
                isShowExercise = true;
            }
        }
        topIndex = isShowExercise ? 1:0;
    }

    private void getBannerLists(){
        // Request code 0; the result is handled in onSuccess.
        params = new HashMap<>();
        params.put("id",bannerId+"");
        sendParams(apiAskService.getBannerItemLists(params),0);
    }

    /**
     * Entry point for a document changed elsewhere; it ignores calls made before the list, views,
     * adapter and DAO are set up.
     */
    public void handleKdocData(KdocData kdocData){
        if (kdocData == null || listDocs == null || recyclerDocs == null ||
                docAdapter == null || daoManager == null ){
            return;
        }
        updateDocUI(kdocData.getId());
    }

    /**
     * Re-reads the document and picks one of four outcomes: move to top, full refresh, remove, or
     * insert. Ids of 0 or less are ignored.
     */
    private void updateDocUI(long docID){
        if (docID <= 0){
            return;
        }
        Doc doc = daoManager.findDoc(docID);
        if (doc != null){
            int position = getPosition(doc.getID());
            if (position >= 0){
                // Still in the root folder, so the row stays.
                if (doc.getFolderId() == SharedUtils.getRootFolderID(getActivity())){
                    // get(0) is safe because a found position means the list is non-empty. A newer
                    // update time moves the document to the top: inserting at 0 shifts the old
                    // copy, so position 2 is removed at index 3.
                    if (doc.getUpdateTime() > listDocs.get(0).getUpdateTime()){
                        listDocs.add(0,doc);
                        listDocs.remove(position+1);
                        msg = new Message();
                        msg.what = UPDATEDOC;
                        msg.arg1 = position;
                        handler.sendMessage(msg);
                    }else {
                        // Not newer than the head, so the order is kept and only the contents are
                        // rebound.
                        handler.sendEmptyMessage(UPDATEUI);
                    }
                }else {//删除单节点
                    // The document left the root folder, so its row is removed.
                    listDocs.remove(position);
                    msg = new Message();
                    msg.arg1 = position;
                    msg.what = DELDOC;
                    handler.sendMessage(msg);
                }
            }else {
                // Not listed yet; it is inserted only if it belongs to the root folder.
                if (doc.getFolderId() == SharedUtils.getRootFolderID(getActivity())){
                    msg = new Message();
                    msg.what = ADDDOC;
                    msg.obj = doc;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Linear scan by ID; returns -1 for an empty list, an id of 0 or less, or no match.
     */
    private int getPosition(long docid){
        if (listDocs == null || listDocs.size() == 0 ){
            return -1;
        }
        if (docid <= 0){
            return -1;
        }

        int size = listDocs.size();
        for (int i = 0; i < size; i++) {
            if (listDocs.get(i).getID() == docid){
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onMoreClick(int type, Object obj) {
        // Type 11 is a document's more button; the document is kept in doc for the menu callbacks.
        switch (type){
            case 11://更多
                doc = (Doc) obj;
                if (doc != null) {
                    docMoreView.setDocName(doc.getName());

                    new XPopup.Builder(getActivity())
                            .asCustom(docMoreView)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(int type, Object obj) {
        // Type 11 opens a document: jpeg, png and jpg go to the picture preview, the rest go
        // through openDoc. Type 6 is a banner tap.
        switch (type){
            case 11:
                doc = (Doc) obj;
                if (doc != null){
                    if (doc.getFormat().toLowerCase().equals("jpeg") ||
                            doc.getFormat().toLowerCase().equals("png") ||
                            doc.getFormat().toLowerCase().equals("jpg")){
                        intent = new Intent(getActivity(), PicturePreviewActivity.class);
                        intent.putExtra("kdocData", daoManager.getKdocData(doc));
                        Jump(intent);
                    }else {
                        openDoc(doc);
                    }
                }
                break;
            case 6:
                final BannerItemBean bannerItemBean = (BannerItemBean) obj;
                if (bannerItemBean != null){
                    goHandleBanner(bannerItemBean);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // After 600 ms on the handler, reloads from the database, stops the spinner and rebinds
        // every row.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDocLists();
                swipeRefresh.setRefreshing(false);
                docAdapter.notifyDataSetChanged();
            }
        }, 600);
    }

    @Override
    public void onDocShare() {

        // A document with an order id above 0 counts as bought while it is younger than 2678400,
        // which is 31 days if both times are in seconds.
        long currentTime = DateUtils.getCurrentTime(true);
        boolean isBuyGoods = false;
        if (doc.getOrderId() > 0 && currentTime - doc.getCreateTime() < 2678400){
            isBuyGoods = true;
        }
        setLoginUser();
        // Sharing needs membership or such a recent purchase; otherwise the membership popup
        // opens.
        if (!isUserVip() && !isBuyGoods) {
            goVipRecarge();
            return;
        }
        // The local path is base path + name + "." + format; without a base path it stays empty
        // and the file check below fails.
        BasePath basePath = daoManager.findBasePath(doc.getPathId());
        String docPath  = "";
        if (basePath != null){
            docPath = basePath.getBasePath()+doc.getName()+"."+doc.getFormat();
        }
        // Only saved documents (status 1) with an existing file can be shared; otherwise dialog
        // type 2 offers to open the document.
        if (doc.getStatus() != 1 || !FileUtils.isFileExist(docPath)){
            dialogType = 2;
            showDialog("操作提醒","当前文档未保存，请先保存！",null,"查看",
                    Color.parseColor("#282828"));
            return;
        }

        // The file is copied as name.format into the app's external share/doc folder;
        // FileDocUtils.deleteFile is called on that folder before the copy.
        String parentPath = getActivity().getExternalFilesDir(null) + "/share/doc/";
        if (!FileUtils.isFolderExist(parentPath)) {
            FileUtils.makeDirs(parentPath);
        }
        FileDocUtils.deleteFile(new File(parentPath));
        String path = parentPath + doc.getName() + "." + doc.getFormat();
        if (FileUtils.isFileExist(docPath)){
            FileUtils.copyFile(docPath, path);
            File file = new File(path);
            SendUtils.sendDocSahre(getActivity(),file);
        }
    }

    //文档重命名
    @Override
    public void onDocRename() {
        if (doc != null) {
            addEditDialog();
        }
    }

    //格式转换
    @Override
    public void onFormatChange() {
        // Conversion needs membership; the purchase exemption used by sharing does not apply here.
        setLoginUser();
        if (!isUserVip()) {
            goVipRecarge();
            return;
        }

        // Images are rejected before the saved-file check.
        if (doc.getFormat().toLowerCase().equals("png") ||
                doc.getFormat().toLowerCase().equals("jpg") ||
                doc.getFormat().toLowerCase().equals("jpeg")){
            ToastUtils.show(getActivity(),"图片暂不支持格式转换");
            return;
        }

        BasePath basePath = daoManager.findBasePath(doc.getPathId());
        String docPath  = "";
        if (basePath != null){
            docPath = basePath.getBasePath()+doc.getName()+"."+doc.getFormat();
        }
        if (doc.getStatus() != 1 || !FileUtils.isFileExist(docPath)){
            dialogType = 2;
            showDialog("操作提醒","当前文档未保存，请先保存！",null,"查看",
                    Color.parseColor("#282828"));
            return;
        }

        KdocData kdocData = daoManager.getKdocData(doc);
        intent = new Intent(getActivity(), TransformActivity.class);
        intent.putExtra("kdocData",kdocData);
        Jump(intent);
    }

    //文档删除
    @Override
    public void onDocDelete() {
        // Dialog type 1 makes onDialogConfirm delete the document.
        if (doc == null) {
            return;
        }
        dialogType = 1;
        showDialog("删除提醒","确定要删除此文档",null,"删除",
                Color.parseColor("#fd3456"));
    }

    /**
     * Shows the membership popup with the buy button hidden.
     */
    private void goVipRecarge() {
        vipTipsView.setUser();
        vipTipsView.setBuyVisibility(View.GONE);
        vipTipsView.setVipData(vipTitle, vipDesc, vipBuyOrUse, vipOpenVip);
        vipTipsView.setLoginDesc(loginDesc);
        new XPopup.Builder(getActivity())
                .asCustom(vipTipsView)
                .show();
    }

    @Override
    protected void onDialogConfirm() {
        // Type 1 recycles the document and calls updateDocUI, which removes the row if the record
        // is no longer in the root folder.
        if (dialogType == 1){
            if (doc != null) {
                daoManager.recycleDoc(doc.getID(),getActivity());
                ToastUtils.show(getActivity(),"删除成功");

                updateDocUI(doc.getID());
            }
        }else if (dialogType == 2){
            // Type 2 comes from the "not saved" dialog and opens the document the same way a row
            // tap does.
            if (doc != null) {
                if (doc.getFormat().toLowerCase().equals("jpeg") ||
                        doc.getFormat().toLowerCase().equals("png") ||
                        doc.getFormat().toLowerCase().equals("jpg")){
                    intent = new Intent(getActivity(), PicturePreviewActivity.class);
                    intent.putExtra("kdocData", daoManager.getKdocData(doc));
                    Jump(intent);
                }else {
                    openDoc(doc);
                }
            }
        }
    }

    /**
     * Input popup pre-filled with the current name and labelled by the format prefix; autoDismiss
     * is off, so it stays open after an empty or unchanged name and is dismissed by hand only
     * after a save.
     */
    public void addEditDialog() {
        if (doc == null){
            return;
        }
        String dot = FileDocUtils.getDocPrefix(doc.getFormat());
        inputPopupView = new XPopup.Builder(getActivity())
                .hasStatusBarShadow(false)
                .dismissOnBackPressed(false)
                .autoDismiss(false)
                .isDestroyOnDismiss(true)
                .autoOpenSoftInput(true)
                .asInputConfirm(dot+"名称", null, doc.getName(),
                        dot+"名称", new OnInputConfirmListener() {
                            @Override
                            public void onConfirm(String text) {
                                if (!TextUtils.isEmpty(text)){
                                    if (doc.getName().equals(text)){
                                        ToastUtils.show(getActivity(),"文档名称未改变");
                                        return;
                                    }
                                    if (inputPopupView != null){
                                        inputPopupView.dismiss();
                                    }
                                    // Stores the new name, then updateDocUI refreshes the row,
                                    // moving it to the top if its update time is now newer than
                                    // the head's.
                                    daoManager.updateDocName(doc.getID(),text,doc.getFormat());
                                    updateDocUI(doc.getID());
                                    ToastUtils.show(getActivity(),"保存成功");
                                }else {
                                    ToastUtils.show(getActivity(),"请输入"+dot+"名称");
                                }
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        }, 0, 20)
                .setConfirmText("保存")
                .setCancelText("取消")
                .show();
    }

    @Override
    public void onRechargeVip() {
        Jump(RechargeVipActivity.class);
    }

    @Override
    public void onBuyOrUse() {

    }

    /**
     * Goes to DocLimitActivity for doc and docx, or when there is no link URL and the local file
     * exceeds 1024*1024*9.8 = 10276044.8 bytes (e.g. an 11 MB file). Otherwise KdocActivity gets
     * the data and the file path.
     */
    private void openDoc(Doc mDoc){
        if (mDoc == null){
            return;
        }
        KdocData kdocData = daoManager.getKdocData(mDoc);
        String filePath = kdocData.getBasePath()+mDoc.getName()+"."+mDoc.getFormat();
        File file = new File(filePath);
        if ((TextUtils.isEmpty(kdocData.getLink_url()) && file.exists() && file.length() > 1024 * 1024 * 9.8) ||
                mDoc.getFormat().toLowerCase().equals("doc") ||
                mDoc.getFormat().toLowerCase().equals("docx")){
            intent = new Intent(getActivity(),DocLimitActivity.class);
            intent.putExtra("kdocData",kdocData);
            Jump(intent);
        }else {
            intent = new Intent(getActivity(), KdocActivity.class);
            intent.putExtra("kdocData",kdocData);
            intent.putExtra("filePath",filePath);
            Jump(intent);
        }
    }

    /**
     * Maps the banner type to a screen: 1 membership, 2 product, 3 album, 4 course, 6 product list
     * by category, 8 product list with category 1 and the banner item id, 9 web page. Any other
     * type does nothing.
     */
    private void goHandleBanner(BannerItemBean bannerItemsBean) {
        if (bannerItemsBean == null) {
            return;
        }
        if (bannerItemsBean == null){
            return;
        }
        if (bannerItemsBean.getType() == 1){
            Jump(RechargeVipActivity.class);
        }else if (bannerItemsBean.getType() == 2){
            //产品
            intent = new Intent(getActivity(), ProductDetailsActivity.class);
            intent.putExtra("id",bannerItemsBean.getKeyId());
            Jump(intent);
        }else if (bannerItemsBean.getType() == 3){
            //专辑
            intent = new Intent(getActivity(), AlbumActivity.class);
            intent.putExtra("id",bannerItemsBean.getKeyId());
            Jump(intent);
        }else if (bannerItemsBean.getType() == 4){
            //课程
            intent = new Intent(getActivity(), CourseDetailsActivity.class);
            intent.putExtra("id",bannerItemsBean.getKeyId());
            Jump(intent);
        } else if (bannerItemsBean.getType() == 6){
            intent = new Intent(getActivity(), ProductListsActivity.class);
            intent.putExtra("categoryId",bannerItemsBean.getKeyId());
            intent.putExtra("name",bannerItemsBean.getName());
            Jump(intent);
        }else if (bannerItemsBean.getType() == 8){
            intent = new Intent(getActivity(), ProductListsActivity.class);
            intent.putExtra("categoryId",1);
            intent.putExtra("bannerItemId",bannerItemsBean.getKeyId());
            intent.putExtra("name",bannerItemsBean.getName());
            Jump(intent);
        }else if (bannerItemsBean.getType() == 9){
            //网页
            if (TextUtils.isEmpty(bannerItemsBean.getUrl())){
                return;
            }

            // The assess URL loses its scheme, and a banner URL that contains it after index 0
            // gets the encoded app name, package name and a JSON of the account and QR code URL
            // appended. Other URLs are passed unchanged.
            String tempAssessUrl = SharedUtils.getAppassessUrl(getActivity()).replace("http://","").replace("https://","");

            intent = new Intent(getActivity(), WebH5Activity.class);
            if (bannerItemsBean.getUrl().indexOf(tempAssessUrl) > 0){
                Map<String,Object> parameter = new HashMap<>();
                parameter.put("account",SharedUtils.getWxAccount(getActivity()));
                parameter.put("qrcodeUrl",SharedUtils.getWxAccountQrcodeUrl(getActivity()));

                intent.putExtra("url",bannerItemsBean.getUrl()+"?name="+ EncodingUtils.encodeURIComponent(getString(R.string.app_name)) +"&package="+getActivity().getPackageName()+
                        "&customer="+EncodingUtils.encodeURIComponent(new Gson().toJson(parameter)));
            }else {
                intent.putExtra("url",bannerItemsBean.getUrl());
            }
            Jump(intent);
        }
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        msg = new Message();
        if (response.body() instanceof BannerItemListsBean) {
            msg.what = BANNERLISTS;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
