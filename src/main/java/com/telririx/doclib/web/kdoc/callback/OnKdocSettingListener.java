package com.telririx.doclib.web.kdoc.callback;

/**
 * Kdoc加载
 */
public interface OnKdocSettingListener {
    /**
     * Loads the given url under the folder id parentid.
     */
    void loadKdocUrl(String url, int parentid);// 加载js 并刷新
    void hideLoading(); // 隐藏loading弹窗
    void saveKdoc();    // 金山文档保存
    /**
     * Upper page limit used for long image export.
     */
    void setExportPicMaxPage(int maxPage);    //设置长图导出最大页数
    void exportPic(int picNum);     //长图导出
    void exportPdf();               //pdf导出
}
