/*
 * Turns each document command into a Kdoc.* JavaScript call and sends it through exec, which holds
 * the call until the kdoc page is ready.
 */
package com.telririx.doclib.web.kdoc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.telririx.doclib.web.kdoc.callback.OnKdocSettingListener;

import java.util.Map;

public class KdocWebView extends KdocWebViewAbstract implements OnKdocSettingListener {

	public KdocWebView(Context context) {
		super(context);
	}

	public KdocWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void loadKdocUrl(String fileUrl, int loadSource) {
		// 转义后放入单引号字符串，避免地址中的引号破坏脚本
		String safeUrl = fileUrl == null ? null : fileUrl.replace("\\", "\\\\").replace("'", "\\'");
		// Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
		// not doubled again; a'b becomes a\'b.
		exec("Kdoc.loadUrl('" + safeUrl + "'," + loadSource + ")");
	}

	@Override
	public void setExportPicMaxPage(int maxPage) {
		exec("Kdoc.setExportPicMaxPage(" + maxPage + ")");
	}

	@Override
	public void saveKdoc() {
		exec("Kdoc.save()");
	}

	@Override
	public void exportPdf() {
		exec("Kdoc.exportPdf()");
	}

	@Override
	public void exportPic(int page) {
		exec("Kdoc.exportPic(" + page + ")");
	}

	@Override
	public void hideLoading() {
		exec("Kdoc.hideLoading()");
	}

	public void loadWebUrl(String url, Map<String, String> headers) {
		if (!TextUtils.isEmpty(url)) {
			this.loadUrl(url, headers);
		} else {
			// An empty URL clears isReady before reloading the setup page, so exec calls made
			// meanwhile are queued until the page reports itself ready again.
			this.isReady = false;
			this.loadUrl(SETUP_HTML, headers);
		}
	}
}
