/*
 * Sets up the app process when it starts. It registers the login and customer-service activity
 * classes with the shared libraries, pushes the saved logo URL and picture selector style into
 * DocConfig, and initialises FileDownloader. setDao makes sure the root folder, the recycle folder
 * and the base file path exist in the database and saves their IDs. Crash reporting starts only
 * after privacy consent has been stored.
 */
package com.telririx.doc.ppt.activity;

import android.os.Build;

import com.liulishuo.filedownloader.FileDownloader;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.utils.PictureUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.dao.BasePath;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.Folder;
import com.telririx.doclib.config.DocConfig;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * @Description: Application
 */
public class SApplication  extends BaseApplication {

    private DaoManager daoManager;


    @Override
    public void onCreate() {
        super.onCreate();
        UserUtils.cls = CustomerOnlineActivity.class;
        DocConfig.setLcls(LoginActivity.class);
        DocConfig.setCcls(CustomerOnlineActivity.class);
        DocConfig.setLogoUrl(SharedUtils.getAppLogoUrl(this));
        DocConfig.setSelectorStyle(PictureUtils.getPictureSelectorStyle(this));
        FileDownloader.setupOnApplicationOnCreate(this);
        setDao();
        initCrash();
    }

    private void initCrash() {
        // Without the stored privacy consent, crash reporting is not started at all in this
        // process.
        if(SharedUtils.getPrivacy(this)) {
            CrashReport.setDeviceModel(getApplicationContext(), Build.MODEL);
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }
    }
    /**
     * @Description 初始化数据库
     */
    private void setDao() {
        daoManager = DaoManager.getInstance(this);
        // BASEFILEPATH must be set before addBasePath below, which receives it.
        DaoManager.BASEFILEPATH = AppPath + "/assets/doc/";
        Folder folder = daoManager.addFolder("根目录");
        // When addFolder returns null, the stored ID is left as it was.
        if(folder!=null) {
            SharedUtils.setRootFolderID(this, folder.getID());
        }
        folder = daoManager.addFolder("回收站");
        if(folder!=null) {
            SharedUtils.setRecycleFolderID(this, folder.getID());
        }
        BasePath basePath = daoManager.addBasePath(DaoManager.BASEFILEPATH);
        if(basePath!=null) {
            SharedUtils.setBasePathID(this, basePath.getID());
        }
    }

}
