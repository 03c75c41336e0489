/*
 * A WebView whose every constructor passes its context through getFixedContext, so all creation
 * and inflation paths get the same context handling.
 */
package com.telririx.doclib.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewBase extends WebView {

	public WebViewBase(Context context) {
		super(getFixedContext(context));
	}

	public WebViewBase(Context context, AttributeSet attrs) {
		super(getFixedContext(context), attrs);
	}

	public WebViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
		super(getFixedContext(context), attrs, defStyleAttr);
	}

	@TargetApi(21)
	public WebViewBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
	}

	public WebViewBase(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
		super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
	}

	/**
	 * On Android 6.0 and later the given context is returned unchanged; below that a new context
	 * is built from an empty Configuration, so the WebView may hold a different object than the
	 * one passed in.
	 */
	public static Context getFixedContext(Context context) {

		// 低于 Android 6.0 时，使用一个全新配置的 Context 创建 WebView
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
				? context.createConfigurationContext(new Configuration())
				: context;
	}
}
