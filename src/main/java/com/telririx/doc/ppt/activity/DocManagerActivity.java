/*
 * Lists the documents of one folder, read from DaoManager by folder id and an optional format
 * filter, and lets the user restore or permanently delete them. Launch extras set the folder id,
 * title, formats and select mode; in select mode, tapping a saved document returns its KdocData as
 * the activity result. Item taps and the more-menu store the chosen Doc in a shared field, which
 * the confirmation dialog later reads, and dialogType decides whether confirming restores (1) or
 * deletes (2). A delete removes the list entry, then sends a Handler message carrying its position
 * so the adapter is notified.
 */
package com.telririx.doc.ppt.activity;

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
import com.lxj.xpopup.XPopup;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.DocAdapter;
import com.telririx.doc.ppt.dao.BasePath;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.Doc;
import com.telririx.doc.ppt.dao.Folder;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.view.DocMoreView;
import com.telririx.doclib.data.KdocData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文档管理界面
 */
public class DocManagerActivity extends BaseTopTitleActivity implements OnRecyclerViewListener, SwipeRefreshLayout.OnRefreshListener, DocMoreView.OnDocMoreListener {
    private RelativeLayout rlEmpty;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerDocs;
    private FloatingActionButton fabCreate;

    private DocMoreView docMoreView;

    /**
     * Folder id from the launch intent, 0 when the extra is absent; compared with the recycle
     * folder id to decide restore behaviour.
     */
    private long id; //文件夹ID
    private String title;

    /**
     * When true, the create button is hidden, the more-menu is ignored, and tapping a document
     * returns it as the result.
     */
    private boolean isSelect = false; //是否是选择模式

    private List<Doc> listDocs;
    /**
     * Format filter passed straight to getDocLists; null when the intent carries no list.
     */
    private List<String> formats;
    private DocAdapter docAdapter;

    private DaoManager daoManager;

    private final static int DELDOC = 2003;

    private Message msg;
    /**
     * Document last chosen through onItemClick or onMoreClick; the dialogs, recoveryDoc and
     * deletion all act on this field.
     */
    private Doc doc;

    @Override
    protected void onDialogConfirm() {
        // dialogType is set to 1 by handleDoc or onFormatChange and to 2 by onDocDelete, each just
        // before showDialog.
        if (dialogType == 1) {
            recoveryDoc();
        } else if (dialogType == 2) {
            List<Long> listID = new ArrayList<>();
            listID.add(doc.getID());
            // Position is looked up first; -1 means the doc is no longer listed, so only the
            // database row and file are removed.
            int position = getPosition(doc.getID());

            BasePath basePath = daoManager.findBasePath(doc.getPathId());
            daoManager.delDoc(listID);
            if (basePath != null) {
                // The path joins base path, name, "." and format with no separator added, so base
                // "/d/" with name "a" and format "pptx" gives "/d/a.pptx".
                if (FileUtils.isFileExist(basePath.getBasePath() + doc.getName() + "." + doc.getFormat())) {
                    FileUtils.deleteFile(basePath.getBasePath() + doc.getName() + "." + doc.getFormat());
                }
            }
            if (position >= 0) {
                // Removed from the shared list before the message is sent, so the handler's range
                // update and empty check see the new size.
                listDocs.remove(position);
                msg = new Message();
                msg.arg1 = position;
                msg.what = DELDOC;
                handler.sendMessage(msg);
            }
            ToastUtils.show(this, "删除成功");
        }
    }

    /**
     * Bound to the looper of the thread that builds the activity; it handles deletions and also
     * runs the delayed refresh and finish callbacks.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DELDOC) {
                int position = msg.arg1;
                docAdapter.notifyItemRemoved(position);
                // Rows after the removed one shift up, so every remaining row is rebound to its
                // new position.
                docAdapter.notifyItemRangeChanged(0, listDocs.size());
                setDocEmpty();
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fabCreate) {
            Jump(NewDocActivity.class);
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_doc_manager);
    }

    @Override
    public void initViews() {
        super.initViews();
        rlEmpty = findViewById(R.id.rlEmpty);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerDocs = findViewById(R.id.recyclerDocs);

        fabCreate = findViewById(R.id.fabCreate);

        docMoreView = new DocMoreView(this);
    }

    @Override
    public void initDatas() {
        id = getIntent().getLongExtra("id", 0);
        title = getIntent().getStringExtra("title");
        formats = getIntent().getStringArrayListExtra("formats");
        isSelect = getIntent().getBooleanExtra("isSelect", false);

        daoManager = DaoManager.getInstance(this);
        // An explicit title wins; otherwise the folder's name is used, and if neither exists the
        // title is left unchanged.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            Folder folder = daoManager.findFolder(id);
            if (folder != null && !TextUtils.isEmpty(folder.getName())) {
                setTitle(folder.getName());
            }
        }
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerDocs.setLayoutManager(linearLayoutManager);
        recyclerDocs.setItemAnimator(new DefaultItemAnimator());

        swipeRefresh.setProgressViewOffset(false, 0, 120);
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange, R.color.colorThemeOrange);

        // Creating documents is not offered inside the recycle folder or in select mode.
        if (id == SharedUtils.getRecycleFolderID(this) || isSelect) {
            fabCreate.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDatas() {
        listDocs = new ArrayList<>();
        getDocLists();
        // The adapter shares listDocs, so getDocLists refilling it in place followed by
        // notifyDataSetChanged is enough to refresh.
        docAdapter = new DocAdapter(this, listDocs, this, null, false);
        recyclerDocs.setAdapter(docAdapter);
        if (isSelect) docAdapter.setSelect(isSelect);
    }

    private void getDocLists() {
        // A null result is treated as an empty folder and shows the empty view.
        List<Doc> docs = daoManager.getDocLists(id, formats);
        listDocs.clear();
        if (docs != null) listDocs.addAll(docs);
        setDocEmpty();
    }

    private void setDocEmpty() {
        if (listDocs == null || listDocs.size() == 0) {
            rlEmpty.setVisibility(View.VISIBLE);
        } else {
            rlEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        fabCreate.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);
        docMoreView.setOnDocMoreListener(this);
    }

    @Override
    public void onRefresh() {
        // Reload runs after 600 ms; the spinner stays visible until then.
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
    public void onMoreClick(int type, Object object) {
        // Only type 11 is handled, with the object cast to Doc; other types are ignored.
        if (type == 11) {
            if (isSelect) return;
            doc = (Doc) object;
            if (doc != null) {
                docMoreView.setDocName(doc.getName());
                docMoreView.setHide(true);
                new XPopup.Builder(this)
                        .asCustom(docMoreView).show();
            }
        }
    }

    @Override
    public void onDocRename() {
    }

    @Override
    public void onDocShare() {
    }

    @Override
    public void onItemClick(int type, Object object) {
        if (type == 11) {
            doc = (Doc) object;
            if (doc != null) {
                handleDoc();
            }
        }
    }

    private void handleDoc() {
        if (doc == null) return;
        // Select mode returns a document only if its KdocData exists and its file is on disk;
        // otherwise it shows a not-saved toast.
        if (isSelect) {
            KdocData data = daoManager.getKdocData(doc);
            if (data == null) {
                ToastUtils.show(this, "当前文档未保存");
                return;
            } else if (!FileUtils.isFileExist(data.getBasePath() + data.getName() + "." + data.getFormat())) {
                ToastUtils.show(this, "当前文档未保存");
                return;
            }
            intent = new Intent();
            intent.putExtra("kdocData", data);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Outside select mode, only documents in the recycle folder react to a tap, by
            // offering a restore; elsewhere the tap does nothing.
            if (id == SharedUtils.getRecycleFolderID(this)) {
                dialogType = 1;
                showDialog("操作提醒", "回收站文档需恢复后编辑", "取消", "恢复", Color.parseColor("#fd3456"));
            }
        }
    }

    @Override
    public void onFormatChange() {
        dialogType = 1;
        showDialog("恢复提醒", "确定要还原此文档", "取消", "确定", Color.parseColor("#282828"));
    }

    @Override
    public void onDocDelete() {
        dialogType = 2;
        // The negative button text is passed as null.
        showDialog("删除提醒", "确定要彻底删除此文档", null, "删除", Color.parseColor("#fd3456"));
    }

    private void recoveryDoc() {
        if (doc == null) return;
        // After restoring, the document's KdocData is posted on the default EventBus and the
        // screen closes.
        daoManager.recoveryDoc(doc.getID(), this);
        EventBus.getDefault().post(daoManager.getKdocData(doc));

        ToastUtils.show(this, "恢复成功");
        back();
    }

    private void back() {
        // Finishes 200 ms later through the shared handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    /**
     * Returns -1 for an empty list or a non-positive ID, otherwise the first index whose doc ID
     * matches.
     */
    private int getPosition(long ID) {
        if (listDocs == null || listDocs.size() == 0) return -1;
        if (ID <= 0) return -1;
        int count = listDocs.size();
        for (int i = 0; i < count; i++) {
            if (listDocs.get(i).getID() == ID) {
                return i;
            }
        }
        return -1;
    }
}
