/*
 * Declares the native handlers that JsKdocCallbackReceiver dispatches to: one per action string
 * the page sends, plus the file-chooser request. Each string handler receives the page's payload
 * unchanged. setKdocLoad instead gets a boolean that is true only for the exact payload "true".
 */
package com.telririx.doclib.web.kdoc.callback;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Js回调接口
 */
public interface OnKdocCallbackListener {

    void onFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    void setKdocFile(String json);    //文件信息
    void setKdocSave(String json);    //文档保存
    void setKdocStatus(String json);  //用户动作
    void setKdocLoad(boolean isLoadEnd); //页面加载
    void onBack(String json);             //点击返回按钮
    void onLogin(String json);            //登录按钮点击事件
    void onAuth(String json);           //授权事件
    void onReport(String json);           //对文件内容进行举报
    void onMeeting(String json);          //@人员点击事件
    void exportPdf(String json);          //导出pdf
    void exportPic(String json);          //导出长图
}
