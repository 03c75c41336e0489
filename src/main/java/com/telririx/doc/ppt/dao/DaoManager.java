/*
 * Keeps one process-wide gateway to the app's local SQLite database through greenDAO, covering
 * search keywords, orders, recently used features, folders, storage paths and documents.
 * getInstance builds the single manager, which opens the database through DBOpenHelper and holds
 * one DaoSession. Each table's DAO is fetched from that session the first time a method needs it.
 * Most add methods look a row up first and insert only when it is missing, so repeated calls
 * refresh or return the existing row instead. Document methods also touch files on disk and read
 * the root and recycle folder IDs from SharedUtils, and getKdocData turns a stored Doc back into a
 * KdocData.
 */
package com.telririx.doc.ppt.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.bean.OrderBean;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.data.ApplyItemData;
import com.telririx.doclib.data.KdocData;
import com.telririx.doclib.utils.FileDocUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 用户数据库操作管理类
 */
public class DaoManager {

    public static final String ROOTFOLDERNAME = "根目录";
    public static final String RECYCLEFOLDERNAME = "回收站";

    private final static String DBNAME = "suimi_doc.db";
    /**
     * Not final, so it can be reassigned at runtime; it is built from BaseApplication.AppPath when
     * the class is first loaded.
     */
    public static String BASEFILEPATH = BaseApplication.AppPath + "/assets/doc/";

    private Context context;
    private DBOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private SQLiteDatabase db;
    /**
     * Single shared instance handed out by getInstance; it keeps the Context passed on the first
     * call.
     */
    private static DaoManager daoManager = null;

    private SearchRecordDao searchRecordDao;
    private UserOrderDao userOrderDao;
    private ApplyUseDao applyUseDao;

    private FolderDao folderDao;
    private BasePathDao basePathDao;
    private DocDao docDao;

    /**
     * Opens the database at once through a writable handle, and turns on greenDAO's SQL and
     * parameter logging for every QueryBuilder in the process, since those flags are static.
     */
    public DaoManager(Context context) {
        this.context = context;
        mHelper = new DBOpenHelper(context, DBNAME, null);
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    /**
     * Recreates the helper if it has been cleared, so a handle always comes from a live helper.
     */
    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new DBOpenHelper(context, DBNAME, null);
        }
        return mHelper.getWritableDatabase();
    }

    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            mHelper = new DBOpenHelper(context, DBNAME, null);
        }
        return mHelper.getReadableDatabase();
    }

    /**
     * Double-checked locking: only the first call builds the manager, and the Context given then
     * is used for all later calls; Context arguments on later calls are ignored.
     */
    public static DaoManager getInstance(Context context) {
        if (daoManager == null) {
            synchronized (DaoManager.class) {
                if (daoManager == null) {
                    daoManager = new DaoManager(context);
                }
            }
        }
        return daoManager;
    }

    /**
     * These is... helpers cache a DAO from the session on first use; every method that reads a DAO
     * field calls the matching helper first, otherwise the field would still be null.
     */
    private void isSearchRecordDao() {
        if (searchRecordDao == null) {
            searchRecordDao = mDaoSession.getSearchRecordDao();
        }
    }

    private void isUserOrderDao() {
        if (userOrderDao == null) {
            userOrderDao = mDaoSession.getUserOrderDao();
        }
    }

    private void isApplyUseDao() {
        if (applyUseDao == null) {
            applyUseDao = mDaoSession.getApplyUseDao();
        }
    }

    private void isFolderDao() {
        if (folderDao == null) {
            folderDao = mDaoSession.getFolderDao();
        }
    }

    private void isBasePathDao() {
        if (basePathDao == null) {
            basePathDao = mDaoSession.getBasePathDao();
        }
    }

    private void isDocDao() {
        if (docDao == null) {
            docDao = mDaoSession.getDocDao();
        }
    }

    /**
     * Records a search keyword per type. A keyword already stored for the same type is not
     * inserted again but gets a fresh create time, which moves it to the top of getSearchRecords.
     * Empty content returns null and writes nothing.
     */
    public SearchRecord addSearckKeyWord(String content, int type) {
        isSearchRecordDao();
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        SearchRecord searchRecord = findSearchRecord(content, type);
        if (searchRecord == null) {
            searchRecord = new SearchRecord();
            searchRecord.setCreateTime(DateUtils.getCurrentTime(true));
            searchRecord.setKeyWord(content);
            searchRecord.setType(type);
            searchRecordDao.insert(searchRecord);
        } else {
            searchRecord.setCreateTime(DateUtils.getCurrentTime(true));
            searchRecordDao.update(searchRecord);
        }
        return searchRecord;
    }

    private SearchRecord findSearchRecord(String name, int type) {
        isSearchRecordDao();
        // limit(1) keeps unique() from throwing if several rows ever share the keyword and type.
        return searchRecordDao.queryBuilder()
                .where(SearchRecordDao.Properties.KeyWord.eq(name), SearchRecordDao.Properties.Type.eq(type))
                .limit(1)
                .unique();
    }

    /**
     * Returns at most the 12 newest keywords of a type, newest first, and trims older rows of that
     * type as a side effect.
     */
    public List<SearchRecord> getSearchRecords(int type) {
        isSearchRecordDao();
        List<SearchRecord> searchRecords = searchRecordDao.queryBuilder()
                .where(SearchRecordDao.Properties.Type.eq(type))
                .orderDesc(SearchRecordDao.Properties.CreateTime)
                .limit(12)
                .list();

        // When 12 rows came back, every row of this type created strictly before the 12th one is
        // deleted. Example: with 15 rows at times 1 to 15, the list holds 15 down to 4 and rows 1
        // to 3 are removed; another row also at time 4 would survive.
        if (searchRecords.size() >= 12) {
            QueryBuilder queryBuilder = searchRecordDao.queryBuilder()
                    .where(SearchRecordDao.Properties.CreateTime.lt(searchRecords.get(11).getCreateTime())
                            , SearchRecordDao.Properties.Type.eq(type));
            // Deleting without detaching removes the table rows but leaves objects already loaded
            // into the session's identity scope in place.
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
        return searchRecords;
    }

    public void delAllSearchRecord(int type) {
        isSearchRecordDao();
        QueryBuilder queryBuilder = searchRecordDao.queryBuilder()
                .where(SearchRecordDao.Properties.Type.eq(type));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Inserts an order only when no row with its number exists; an existing order is left
     * untouched here, and updateUserOrder handles changes. Given times are parsed with
     * DateUtils.secondDateFormat, and missing ones fall back to the current time.
     */
    public void addUserOrder(OrderBean orderBean) {
        if (orderBean == null)
            return;
        isUserOrderDao();
        UserOrder userOrder = findUserOrder(orderBean.getNo());
        if (userOrder == null) {
            userOrder = new UserOrder();
            userOrder.setNo(orderBean.getNo());
            userOrder.setStatus(orderBean.getStatus());
            userOrder.setCouponId(orderBean.getCouponId());
            if (orderBean.getInfo() != null) {
                userOrder.setTitle(orderBean.getInfo().getTitle());
                userOrder.setPrice(orderBean.getInfo().getPrice());
            }
            if (!TextUtils.isEmpty(orderBean.getCreateTime())) {
                userOrder.setCreateTime(DateUtils.dateToStamp(DateUtils.secondDateFormat, orderBean.getCreateTime(), true));
            } else {
                userOrder.setCreateTime(DateUtils.getCurrentTime(true));
            }
            if (!TextUtils.isEmpty(orderBean.getUpdateTime())) {
                userOrder.setUpdateTime(DateUtils.dateToStamp(DateUtils.secondDateFormat, orderBean.getUpdateTime(), true));
            } else {
                userOrder.setUpdateTime(DateUtils.getCurrentTime(true));
            }
            userOrderDao.insert(userOrder);
        }
    }

    /**
     * Matches the number with a SQL LIKE comparison; an empty number returns null without
     * querying.
     */
    public UserOrder findUserOrder(String no) {
        if (TextUtils.isEmpty(no)) {
            return null;
        }
        isUserOrderDao();
        return userOrderDao.queryBuilder()
                .where(UserOrderDao.Properties.No.like(no))
                .limit(1)
                .unique();
    }

    public UserOrder findUserOrder(long orderID) {
        if (orderID <= 0) {
            return null;
        }
        isUserOrderDao();
        return userOrderDao.queryBuilder()
                .where(UserOrderDao.Properties.Id.eq(orderID))
                .limit(1)
                .unique();
    }

    /**
     * Refreshes status, coupon, title, price and update time of a stored order, or falls back to
     * addUserOrder when its number is not stored yet.
     */
    public void updateUserOrder(OrderBean orderBean) {
        if (orderBean == null)
            return;
        isUserOrderDao();
        UserOrder userOrder = findUserOrder(orderBean.getNo());
        if (userOrder != null) {
            userOrder.setUpdateTime(DateUtils.dateToStamp(DateUtils.secondDateFormat, orderBean.getUpdateTime(), true));
            userOrder.setStatus(orderBean.getStatus());
            userOrder.setCouponId(orderBean.getCouponId());
            if (orderBean.getInfo() != null) {
                userOrder.setTitle(orderBean.getInfo().getTitle());
                userOrder.setPrice(orderBean.getInfo().getPrice());
            }
            if (userOrder.getStatus() != 1 && userOrder.getStatus() != orderBean.getStatus()) {
                userOrder.setPayTime(DateUtils.dateToStamp(DateUtils.secondDateFormat, orderBean.getUpdateTime(), true));
            }
            userOrderDao.update(userOrder);
        } else {
            addUserOrder(orderBean);
        }
    }

    /**
     * Keeps one usage row per type: a known type only has its update time bumped, which reorders
     * getApplyUseLists, while its stored name is not refreshed. Because findApplyUse returns null
     * for types of zero or below, such types insert a new row on every call.
     */
    public void addApplyUse(ApplyItemData applyItemData) {
        if (applyItemData == null)
            return;
        isApplyUseDao();
        ApplyUse applyUse = findApplyUse(applyItemData.getType());
        if (applyUse != null) {
            applyUse.setUpdateTime(DateUtils.getCurrentTime(true));
            applyUseDao.update(applyUse);
        } else {
            applyUse = new ApplyUse();
            applyUse.setCreateTime(DateUtils.getCurrentTime(true));
            applyUse.setUpdateTime(DateUtils.getCurrentTime(true));
            applyUse.setType(applyItemData.getType());
            applyUse.setName(applyItemData.getName());
            applyUseDao.insert(applyUse);
        }
    }

    public ApplyUse findApplyUse(int type) {
        if (type <= 0) {
            return null;
        }
        isApplyUseDao();
        return applyUseDao.queryBuilder()
                .where(ApplyUseDao.Properties.Type.eq(type))
                .limit(1)
                .unique();
    }

    /**
     * The 8 most recently used entries, newest first by update time.
     */
    public List<ApplyUse> getApplyUseLists() {
        isApplyUseDao();
        return applyUseDao.queryBuilder()
                .orderDesc(ApplyUseDao.Properties.UpdateTime)
                .limit(8)
                .list();
    }

    /**
     * The string is stored and matched as the folder's name; an existing folder with that name is
     * returned as is, so repeated calls create it only once.
     */
    public Folder addFolder(String ID) {
        if (TextUtils.isEmpty(ID)) {
            return null;
        }
        isFolderDao();
        Folder folder = findFolder(ID);
        if (folder == null) {
            folder = new Folder();
            folder.setName(ID);
            folder.setCreateTime(DateUtils.getCurrentTime(true));
            folder.setUpdateTime(DateUtils.getCurrentTime(true));
            folderDao.insert(folder);
        }
        return folder;
    }

    public Folder findFolder(String ID) {
        if (TextUtils.isEmpty(ID)) {
            return null;
        }
        isFolderDao();
        return folderDao.queryBuilder()
                .where(FolderDao.Properties.Name.eq(ID))
                .limit(1)
                .unique();
    }

    /**
     * The boxed ID is unboxed by this comparison, so it must not be null.
     */
    public Folder findFolder(Long ID) {
        if (ID <= 0) {
            return null;
        }
        isFolderDao();
        return folderDao.queryBuilder()
                .where(FolderDao.Properties.ID.eq(ID))
                .limit(1)
                .unique();
    }

    /**
     * Creates the directory on disk when it is missing, then stores one row per distinct path
     * string and returns the existing row on repeat calls.
     */
    public BasePath addBasePath(String basePath) {
        if (TextUtils.isEmpty(basePath)) {
            return null;
        }

        if (!FileUtils.isFolderExist(basePath)) {
            FileUtils.makeFolders(basePath);
        }

        isBasePathDao();
        BasePath basePathData = findBasePath(basePath);
        if (basePathData == null) {
            basePathData = new BasePath();
            basePathData.setBasePath(basePath);
            basePathData.setCreateTime(DateUtils.getCurrentTime(true));
            basePathDao.insert(basePathData);
        }
        return basePathData;
    }

    public BasePath findBasePath(String basePath) {
        if (TextUtils.isEmpty(basePath)) {
            return null;
        }
        isBasePathDao();
        return basePathDao.queryBuilder()
                .where(BasePathDao.Properties.BasePath.eq(basePath))
                .limit(1)
                .unique();
    }

    /**
     * Unlike the other ID lookups, zero is accepted here; only negative IDs return null.
     */
    public BasePath findBasePath(long vipId) {
        if (vipId < 0) {
            return null;
        }
        isBasePathDao();
        return basePathDao.queryBuilder()
                .where(BasePathDao.Properties.ID.eq(vipId))
                .limit(1)
                .unique();
    }

    /**
     * Delegates with order ID 0.
     */
    public Doc addDoc(KdocData data, Context context) {
        return addDoc(data, 0, context);
    }

    /**
     * Inserts a document only when findDoc finds no row for data's ID; because findDoc returns
     * null for IDs of zero or below, such data always produces a new row, while a known ID returns
     * the stored row unchanged. Null data or an empty name or format returns null.
     */
    public Doc addDoc(KdocData data, long orderId, Context context) {
        if (data == null || TextUtils.isEmpty(data.getName()) || TextUtils.isEmpty(data.getFormat())) {
            return null;
        }
        isDocDao();
        Doc doc = findDoc(data.getId());
        if (doc == null) {
            doc = new Doc();
            // New documents always start in the root folder whose ID SharedUtils keeps.
            doc.setFolderId(SharedUtils.getRootFolderID(context));

            // The storage path row is matched by its path string; an unknown path falls back to
            // the default path ID from SharedUtils.
            BasePath basePath = findBasePath(data.getBasePath());
            if (basePath != null) {
                doc.setPathId(basePath.getID());
            } else {
                doc.setPathId(SharedUtils.getBasePathID(context));
            }
            doc.setCreateTime(DateUtils.getCurrentTime(true));
            doc.setUpdateTime(DateUtils.getCurrentTime(true));

            if (!TextUtils.isEmpty(data.getName())) {
                String name = data.getName();
                // A name already used with the same format gets the current time appended,
                // formatted with FileDocUtils.dxformatter, so name plus format stays distinct.
                if (findDoc(data.getName(), data.getFormat()) != null) {
                    name += DateUtils.stampToDate(FileDocUtils.dxformatter, System.currentTimeMillis());
                }
                doc.setName(name);
            }
            if (!TextUtils.isEmpty(data.getFormat())) {
                doc.setFormat(data.getFormat());
            }
            if (!TextUtils.isEmpty(data.getOpenfileid())) {
                doc.setKopenfileid(data.getOpenfileid());
            }
            if (!TextUtils.isEmpty(data.getLink_url())) {
                doc.setKlink_url(data.getLink_url());
            }
            if (!TextUtils.isEmpty(data.getGroupid())) {
                doc.setKgroupid(data.getGroupid());
            }
            if (!TextUtils.isEmpty(data.getFileid())) {
                doc.setKfileid(data.getFileid());
            }
            if (!TextUtils.isEmpty(data.getOpenid())) {
                doc.setKopenid(data.getOpenid());
            }
            // Flags are stored as 1 or 0; updateDoc and getKdocData read them back by comparing
            // with 1.
            doc.setIsname(data.isName() ? 1 : 0);
            doc.setStatus(data.isSaveStatus() ? 1 : 0);
            doc.setOrderId(orderId);

            docDao.insert(doc);

        }
        return doc;
    }

    /**
     * Syncs a stored document with data. The update time moves only when the save-status or name
     * flag changes or the document is sent to the recycle folder, so plain field refreshes keep
     * its place in the UpdateTime ordering. Unknown IDs return null.
     */
    public Doc updateDoc(KdocData data, Context context) {
        if (data == null) {
            return null;
        }
        isDocDao();
        Doc doc = findDoc(data.getId());
        if (doc != null) {
            boolean documentStatus = doc.getStatus() == 1;
            boolean documentIsname = doc.getIsname() == 1;
            if (documentStatus != data.isSaveStatus() || documentIsname != data.isName()) {
                doc.setUpdateTime(DateUtils.getCurrentTime(true));
            }

            // Giving up a document moves it to the recycle folder once; if it is already there
            // nothing changes.
            if(data.isGiveUp() && doc.getFolderId() != SharedUtils.getRecycleFolderID(context)) {
                doc.setUpdateTime(DateUtils.getCurrentTime(true));
                doc.setFolderId(SharedUtils.getRecycleFolderID(context));
            }

            // These fields are copied unconditionally, so null or empty values in data overwrite
            // what was stored.
            doc.setIsname(data.isName() ? 1 : 0);
            doc.setKopenid(data.getOpenid());
            doc.setStatus(data.isSaveStatus() ? 1 : 0);
            doc.setKfileid(data.getFileid());
            doc.setKgroupid(data.getGroupid());
            doc.setKlink_url(data.getLink_url());
            doc.setKopenfileid(data.getOpenfileid());
            if (!TextUtils.isEmpty(data.getName())) {
                // Renaming happens only for a different, non-empty name, and the stored name must
                // be non-null for this comparison. A clash with the same name and format gets a
                // time suffix as in addDoc. Only the stored name changes here; the file on disk is
                // not renamed, unlike in updateDocName.
                if (!doc.getName().equals(data.getName())) {
                    String name = data.getName();
                    if (findDoc(data.getName(), data.getFormat()) != null) {
                        name += DateUtils.stampToDate(FileDocUtils.dxformatter, System.currentTimeMillis());
                    }
                    doc.setName(name);
                }
            }
            docDao.update(doc);
        }
        return doc;
    }

    /**
     * Links a document to an order and product, and returns without writing unless the document ID
     * is positive and at least one of orderId and goodsId is positive. The order ID is replaced
     * only when positive, but goodsId is always written: for orderId 5 and goodsId 0 the row ends
     * with order 5 and goods 0.
     */
    public void updateDocProduct(long id, long orderId, int goodsId) {
        if (id <= 0 || (orderId <= 0 && goodsId <= 0)) {
            return;
        }
        isDocDao();
        Doc doc = findDoc(id);
        if (doc != null) {
            if (orderId > 0) {
                doc.setOrderId(orderId);
            }
            doc.setGoodsId(goodsId);
            docDao.update(doc);
        }
    }

    /**
     * Renames a document in the database and its file on disk, then marks it as named and bumps
     * its update time even when the name is unchanged. Returns null for a non-positive ID, an
     * empty name or an unknown document.
     */
    public Doc updateDocName(long id, String name, String format) {
        if (id <= 0 || TextUtils.isEmpty(name)) {
            return null;
        }
        isDocDao();
        Doc doc = findDoc(id);
        if (doc != null) {
            if (!doc.getName().equals(name)) {
                String newName = name;
                // format is used only for this clash check; the file itself keeps the document's
                // stored format.
                if (findDoc(name, format) != null) {
                    newName += DateUtils.stampToDate(FileDocUtils.dxformatter, System.currentTimeMillis());
                }
                BasePath basePath = findBasePath(doc.getPathId());
                if (basePath != null) {
                    // Files sit at base path + name + "." + format, so a document named Report
                    // with format docx is Report.docx under its base path.
                    String oldPath = basePath.getBasePath() + doc.getName() + "." + doc.getFormat();
                    if (FileUtils.isFileExist(oldPath)) {
                        // The copy runs before the old file is deleted; when the old file is
                        // missing, only the stored name changes.
                        FileUtils.copyFile(oldPath, basePath.getBasePath() + newName + "." + doc.getFormat());
                        FileUtils.deleteFile(oldPath);
                    }
                }
                doc.setName(newName);
            }
            doc.setIsname(1);
            doc.setUpdateTime(DateUtils.getCurrentTime(true));
            docDao.update(doc);
        }
        return doc;
    }

    /**
     * Removes rows by ID in one delete statement; null or empty lists do nothing, and files on
     * disk are not touched here.
     */
    public void delDoc(List<Long> docIds) {
        if (docIds != null && docIds.size() != 0) {
            isDocDao();
            QueryBuilder queryBuilder = docDao.queryBuilder().where(DocDao.Properties.ID.in(docIds));
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Moves a document into the recycle folder unless it is already there, bumping its update
     * time. The document is returned either way, or null when the ID is not positive or unknown.
     */
    public Doc recycleDoc(long docId, Context context) {
        if (docId <= 0) {
            return null;
        }
        isDocDao();
        Doc doc = findDoc(docId);
        if (doc != null && doc.getFolderId() != SharedUtils.getRecycleFolderID(context)) {
            doc.setFolderId(SharedUtils.getRecycleFolderID(context));
            doc.setUpdateTime(DateUtils.getCurrentTime(true));
            docDao.update(doc);
        }
        return doc;
    }

    /**
     * Restores only documents currently in the recycle folder, and always to the root folder
     * rather than any earlier folder.
     */
    public Doc recoveryDoc(long docId, Context context) {
        if (docId <= 0) {
            return null;
        }
        isDocDao();
        Doc doc = findDoc(docId);
        if (doc != null && doc.getFolderId() == SharedUtils.getRecycleFolderID(context)) {
            doc.setFolderId(SharedUtils.getRootFolderID(context));
            doc.setUpdateTime(DateUtils.getCurrentTime(true));
            docDao.update(doc);
        }
        return doc;
    }

    public Doc findDoc(long vipId) {
        if (vipId <= 0) {
            return null;
        }
        isDocDao();
        QueryBuilder queryBuilder = docDao.queryBuilder()
                .where(DocDao.Properties.ID.eq(vipId));
        return (Doc) queryBuilder.limit(1).unique();
    }

    /**
     * Finds the document stored for a goods ID, ignoring any in the recycle folder.
     */
    public Doc findProductDoc(int goodsID, Context context) {
        if (goodsID <= 0) {
            return null;
        }
        isDocDao();
        QueryBuilder queryBuilder = docDao.queryBuilder()
                .where(DocDao.Properties.GoodsId.eq(goodsID))
                .where(DocDao.Properties.FolderId.notEq(SharedUtils.getRecycleFolderID(context)));
        return (Doc) queryBuilder.limit(1).unique();
    }

    /**
     * Exact match on name and format; the add, update and rename methods use it as their clash
     * check.
     */
    public Doc findDoc(String name, String format) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        isDocDao();
        QueryBuilder queryBuilder = docDao.queryBuilder()
                .where(DocDao.Properties.Name.eq(name))
                .where(DocDao.Properties.Format.eq(format));
        return (Doc) queryBuilder.limit(1).unique();
    }

    /**
     * Returns name unchanged unless some document's name starts with it, in any format, in which
     * case the current time is appended. Example: with a stored Report2, asking for Report yields
     * Report plus the formatted time.
     */
    public String getDocName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        isDocDao();
        QueryBuilder queryBuilder = docDao.queryBuilder().where(DocDao.Properties.Name.like(name + "%"));
        List<Doc> docList = queryBuilder.list();
        if (docList != null && docList.size() > 0) {
            name = name + DateUtils.stampToDate(FileDocUtils.dxformatter, System.currentTimeMillis());
        }
        return name;
    }

    /**
     * Lists a folder's documents newest first by update time, limited to the given formats when
     * any are given. A negative folder ID returns null, while zero is allowed.
     */
    public List<Doc> getDocLists(long folderID, List<String> formats) {
        if (folderID < 0) {
            return null;
        }
        isDocDao();
        QueryBuilder queryBuilder;
        if (formats != null && formats.size() != 0) {
            queryBuilder = docDao.queryBuilder()
                    .where(DocDao.Properties.FolderId.eq(folderID))
                    .where(DocDao.Properties.Format.in(formats))
                    .orderDesc(DocDao.Properties.UpdateTime);
        } else {
            queryBuilder = docDao.queryBuilder()
                    .where(DocDao.Properties.FolderId.eq(folderID))
                    .orderDesc(DocDao.Properties.UpdateTime);
        }
        return queryBuilder.list();
    }

    /**
     * Rebuilds the KdocData that addDoc and updateDoc take, resolving the path ID back to its path
     * string.
     */
    public KdocData getKdocData(Doc doc) {
        if (doc == null)
            return null;
        KdocData data = new KdocData();
        data.setId(doc.getID());
        BasePath basePath = findBasePath(doc.getPathId());
        if (basePath != null) {
            data.setBasePath(basePath.getBasePath());
        }
        data.setName(doc.getName());
        data.setFileid(doc.getKfileid());
        data.setGroupid(doc.getKgroupid());
        data.setOpenfileid(doc.getKopenfileid());
        data.setLink_url(doc.getKlink_url());
        data.setOpenid(doc.getKopenid());
        data.setFormat(doc.getFormat());
        // This setName overload takes the name flag, stored as 1 or 0, not the text set above.
        data.setName(doc.getIsname() == 1);
        data.setSaveStatus(doc.getStatus() == 1);
        return data;
    }

}
