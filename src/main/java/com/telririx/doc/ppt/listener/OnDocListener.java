/*
 * Callbacks without arguments for creating a document and for exporting one.
 */
package com.telririx.doc.ppt.listener;

/**
 * 文档操作回调的接口
 * */
public interface OnDocListener {

    void onCreateDoc();
    void onExportDoc();

}
