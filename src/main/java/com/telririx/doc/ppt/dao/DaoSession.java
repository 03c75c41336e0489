/*
 * Holds one set of table DAOs bound to a single database handle and identity-scope mode. The
 * constructor takes a per-DAO config template from the map, clones it and gives the clone its own
 * identity scope. It then builds the DAO on that clone and registers the DAO under its entity
 * class, so entity-level session calls reach the right table. clear() empties every cached entity
 * at once.
 */
package com.telririx.doc.ppt.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned config clones; each carries the identity scope (entity cache) that its DAO
     * uses and that clear() empties.
     */
    private final DaoConfig applyUseDaoConfig;
    private final DaoConfig basePathDaoConfig;
    private final DaoConfig docDaoConfig;
    private final DaoConfig folderDaoConfig;
    private final DaoConfig searchRecordDaoConfig;
    private final DaoConfig userOrderDaoConfig;
    private final DaoConfig historyDocDaoConfig;

    private final ApplyUseDao applyUseDao;
    private final BasePathDao basePathDao;
    private final DocDao docDao;
    private final FolderDao folderDao;
    private final SearchRecordDao searchRecordDao;
    private final UserOrderDao userOrderDao;
    private final historyDocDao historyDocDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from touching the shared template in daoConfigMap; a DAO
        // class absent from the map makes get return null and clone throw NullPointerException.
        applyUseDaoConfig = daoConfigMap.get(ApplyUseDao.class).clone();
        applyUseDaoConfig.initIdentityScope(type);

        basePathDaoConfig = daoConfigMap.get(BasePathDao.class).clone();
        basePathDaoConfig.initIdentityScope(type);

        docDaoConfig = daoConfigMap.get(DocDao.class).clone();
        docDaoConfig.initIdentityScope(type);

        folderDaoConfig = daoConfigMap.get(FolderDao.class).clone();
        folderDaoConfig.initIdentityScope(type);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);

        userOrderDaoConfig = daoConfigMap.get(UserOrderDao.class).clone();
        userOrderDaoConfig.initIdentityScope(type);

        historyDocDaoConfig = daoConfigMap.get(historyDocDao.class).clone();
        historyDocDaoConfig.initIdentityScope(type);

        // Each DAO is built on its config only after that config has its identity scope, and
        // receives this session as its owner.
        applyUseDao = new ApplyUseDao(applyUseDaoConfig, this);
        basePathDao = new BasePathDao(basePathDaoConfig, this);
        docDao = new DocDao(docDaoConfig, this);
        folderDao = new FolderDao(folderDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);
        userOrderDao = new UserOrderDao(userOrderDaoConfig, this);
        historyDocDao = new historyDocDao(historyDocDaoConfig, this);

        // Registration keys each DAO by entity class; AbstractDaoSession looks it up there when
        // insert, load or delete is called with an entity or a class.
        registerDao(ApplyUse.class, applyUseDao);
        registerDao(BasePath.class, basePathDao);
        registerDao(Doc.class, docDao);
        registerDao(Folder.class, folderDao);
        registerDao(SearchRecord.class, searchRecordDao);
        registerDao(UserOrder.class, userOrderDao);
        registerDao(historyDoc.class, historyDocDao);
    }

    /**
     * Drops cached entities from all seven identity scopes, so the next load of any row goes to
     * the database instead of returning an earlier instance.
     */
    public void clear() {
        applyUseDaoConfig.clearIdentityScope();
        basePathDaoConfig.clearIdentityScope();
        docDaoConfig.clearIdentityScope();
        folderDaoConfig.clearIdentityScope();
        searchRecordDaoConfig.clearIdentityScope();
        userOrderDaoConfig.clearIdentityScope();
        historyDocDaoConfig.clearIdentityScope();
    }

    public ApplyUseDao getApplyUseDao() {
        return applyUseDao;
    }

    public BasePathDao getBasePathDao() {
        return basePathDao;
    }

    public DocDao getDocDao() {
        return docDao;
    }

    public FolderDao getFolderDao() {
        return folderDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }

    public UserOrderDao getUserOrderDao() {
        return userOrderDao;
    }

}
