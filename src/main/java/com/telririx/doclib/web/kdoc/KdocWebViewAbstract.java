/*
 * Hosts a JavaScript-enabled WebView that loads the kdoc.html asset and drives it through queued
 * script calls. exec re-posts itself every 100 ms until isReady turns true, which happens once a
 * navigation or a finished load reports the asset's URL. Every navigation is routed by the client.
 * Redirect, login, back, report and meeting URLs become named callbacks on JsKdocCallbackReceiver,
 * adopted hosts load in place, and anything else opens in a separate browsing activity. Finished
 * pages also have their wps_sid cookie copied into SharedDocUtils.
 */
package com.telririx.doclib.web.kdoc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telririx.doclib.activity.WebBrowseActivity;
import com.telririx.doclib.config.DocConfig;
import com.telririx.doclib.utils.SharedDocUtils;
import com.telririx.doclib.web.WebViewBase;
import com.telririx.doclib.web.kdoc.callback.JsKdocCallbackReceiver;

import java.util.List;

public class KdocWebViewAbstract extends WebViewBase {
	/**
	 * JS对象名称
	 */
	private static final String JS_CALLBACK = "KDOC";

	public KdocWebViewAbstract(Context context) {
		this(context, null);
	}

	/**
	 * Set by the navigation and page-finished callbacks when the URL equals the kdoc.html asset.
	 * Once true, they stop checking.
	 */
	protected boolean isReady = false;

	public KdocWebViewAbstract(Context context, AttributeSet attrs) {
		super(context, attrs);
		WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Exposes the receiver under the name KDOC so page scripts can call it.
		addJavascriptInterface(JsKdocCallbackReceiver.create(), JS_CALLBACK);
		webSettings.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		if(Build.VERSION.SDK_INT >= 29) {
			webSettings.setAllowFileAccess(true);
		}

		getSettings().setPluginState(WebSettings.PluginState.ON);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
		}
		// Both shouldOverrideUrlLoading overloads apply the same order: readiness check, redirect
		// as AUTH, adopted hosts, intercepted paths, then opening the URL elsewhere. The first
		// rule that matches decides, so moving a block changes which callback a URL gets.
		this.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url)) {

					if (!isReady) {
						isReady = url.equalsIgnoreCase("file:///android_asset/kdoc.html");
					}

					// The URL is lower-cased before every comparison here, so only lower-case
					// patterns from SharedDocUtils can match.
					if (url.toLowerCase().startsWith(SharedDocUtils.getWpsRedirectUrl(getContext()))) {
						JsKdocCallbackReceiver.create().executeCallback("AUTH", url);
						return true;
					}

					// An adopted host loads inside this view unless its URL also contains the
					// account URI, which becomes a LOGIN callback instead.
					if(adopts != null && adopts.size() > 0){
						int length = adopts.size();
						for (int i = 0; i < length; i++) {
							if (isAdoptedUrl(url, adopts.get(i))) {
								if (url.toLowerCase().indexOf(SharedDocUtils.getWpsAccountUri(getContext())) > 0) {
									JsKdocCallbackReceiver.create().executeCallback("LOGIN", url);
									return true;
								}
								return super.shouldOverrideUrlLoading(view, url);
							}
						}
					}

					if(intercepts != null && intercepts.size() > 0){
						int length = intercepts.size();
						for (int i = 0; i < length; i++) {
							// indexOf > 0 requires the pattern somewhere after the first
							// character. Several of BACK, REPORT, MEETING and the link jump can
							// fire for one URL, and the URL is consumed even when none of them
							// fire.
							if (url.toLowerCase().indexOf(intercepts.get(i)) > 0) {
								if (url.toLowerCase().indexOf(SharedDocUtils.getWpsBackUri(getContext())) > 0) {
									JsKdocCallbackReceiver.create().executeCallback("BACK", url);
								}
								if (url.toLowerCase().indexOf(SharedDocUtils.getWpsReportUri(getContext())) > 0) {
									JsKdocCallbackReceiver.create().executeCallback("REPORT", url);
								}
								if (url.toLowerCase().indexOf(SharedDocUtils.getWpsMeetingUri(getContext())) > 0) {
									JsKdocCallbackReceiver.create().executeCallback("MEETING", url);
								}
								if (url.toLowerCase().indexOf(SharedDocUtils.getWpsLinkUri(getContext())) > 0) {
									goJump(url);
								}
								return true;
							}
						}
					}

					// Anything not matched above never loads here; it opens in the browsing
					// activity.
					Jump(url);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				if (!TextUtils.isEmpty(request.getUrl().toString())) {

					if (!isReady) {
						isReady = request.getUrl().toString().equalsIgnoreCase("file:///android_asset/kdoc.html");
					}

					// Only this overload sends the wpsofficeapi scheme back through goBack.
					if (request.getUrl().toString().toLowerCase().startsWith("wpsofficeapi://")) {
						goBack();
						return true;
					}

					if (request.getUrl().toString().toLowerCase().startsWith(SharedDocUtils.getWpsRedirectUrl(getContext()))) {
						JsKdocCallbackReceiver.create().executeCallback("AUTH", request.getUrl().toString());
						return true;
					}

					if(adopts != null && adopts.size() > 0){
						int length = adopts.size();
						for (int i = 0; i < length; i++) {
							if (isAdoptedUrl(request.getUrl().toString(), adopts.get(i))) {
								if (request.getUrl().toString().toLowerCase().indexOf(SharedDocUtils.getWpsAccountUri(getContext())) > 0) {
									JsKdocCallbackReceiver.create().executeCallback("LOGIN", request.getUrl().toString());
									return true;
								}
								return super.shouldOverrideUrlLoading(view, request);
							}
						}
					}

					if(intercepts != null && intercepts.size() > 0){
						int length = intercepts.size();
						for (int i = 0; i < length; i++) {
							if (request.getUrl().toString().toLowerCase().indexOf(intercepts.get(i)) > 0) {

								if (request.getUrl().toString().toLowerCase().indexOf(SharedDocUtils.getWpsBackUri(getContext())) > 0) {
									JsKdocCallbackReceiver.create().executeCallback("BACK", request.getUrl().toString());
								}
								if (request.getUrl().toString().toLowerCase().indexOf(SharedDocUtils.getWpsReportUri(getContext())) > 0) {
									JsKdocCallbackReceiver.create().executeCallback("REPORT", request.getUrl().toString());
								}
								if (request.getUrl().toString().toLowerCase().indexOf(SharedDocUtils.getWpsMeetingUri(getContext())) > 0) {
									JsKdocCallbackReceiver.create().executeCallback("MEETING", request.getUrl().toString());
								}
								if (request.getUrl().toString().toLowerCase().indexOf(SharedDocUtils.getWpsLinkUri(getContext())) > 0) {
									goJump(request.getUrl().toString());
								}
								return true;
							}
						}
					}

					Jump(request.getUrl().toString());
					return true;
				}
				return super.shouldOverrideUrlLoading(view, request);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Readiness is also taken from the finished load, since the first load of an asset
				// page need not pass through shouldOverrideUrlLoading.
				if (!isReady) {
					isReady = url.equalsIgnoreCase("file:///android_asset/kdoc.html");
				}

				// 从页面 cookie 中提取 wps_sid
				String cookie = CookieManager.getInstance().getCookie(url);
				if(!TextUtils.isEmpty(cookie)){
					setWpsSid(cookie);
				}
			}
		});

		this.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				return super.onConsoleMessage(consoleMessage);
			}

			@Override
			public void onPermissionRequest(PermissionRequest request) {
				super.onPermissionRequest(request);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// Returning true means the receiver now owns filePathCallback and must complete
				// it, or the page's file picker stays pending.
				JsKdocCallbackReceiver.create().onFileChooser(filePathCallback, fileChooserParams);
				return true;
			}
		});
	}

	/**
	 * Looks for rule inside the host plus the lower-cased path. A hit counts when it starts in the
	 * host at a label boundary (or the rule begins with a dot) and reaches the host's end. For
	 * host docs.example.com and rule example.com, the hit at 5 follows a dot and 5 + 11 reaches
	 * 16, so it matches; rule ample.com hits at 7 after an x and fails.
	 */
	private static boolean isAdoptedUrl(String url, String rule) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(rule)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		if (TextUtils.isEmpty(host)) {
			return false;
		}
		host = host.toLowerCase();
		String path = uri.getEncodedPath();
		String location = host + (path == null ? "" : path.toLowerCase());
		String target = rule.toLowerCase();
		int index = location.indexOf(target);
		// Each failed hit resumes the search one character later, and the loop stops once a hit
		// would begin in the path.
		while (index >= 0 && index < host.length()) {
			boolean atLabel = index == 0 || location.charAt(index - 1) == '.' || target.charAt(0) == '.';
			if (atLabel && index + target.length() >= host.length()) {
				return true;
			}
			index = location.indexOf(target, index + 1);
		}
		return false;
	}

	/**
	 * Opens the first non-empty target parameter of the query; the key is compared
	 * case-insensitively and the value is passed on without decoding. ?a=1&TARGET=abc jumps to
	 * abc, and a URL without such a parameter does nothing.
	 */
	private void goJump(String url) {
		if (!TextUtils.isEmpty(url)) {

			String[] params = url.split("\\?", 2);

			if (params != null && params.length == 2 && !TextUtils.isEmpty(params[1])) {
				params = params[1].split("&");
				if (params != null && params.length > 0) {
					int length = params.length;
					for (int i = 0; i < length; i++) {
						String[] pair = params[i].split("=", 2);
						if (pair.length == 2 && !TextUtils.isEmpty(pair[0]) && pair[0].toLowerCase().equals("target")) {

							if (!TextUtils.isEmpty(pair[1])) {
								Jump(pair[1]);
								return;
							}
						}
					}
				}
			}
		}
	}

	private void Jump(String url) {
		if (!TextUtils.isEmpty(url)) {
			// A browsing activity class configured in DocConfig takes precedence over
			// WebBrowseActivity, and the URL travels as the url extra.
			Intent intent = new Intent(getContext(), ((DocConfig.getWcls() != null ? DocConfig.getWcls() : WebBrowseActivity.class)));
			intent.putExtra("url", url);
			getContext().startActivity(intent);
		}
	}

	/**
	 * Every trimmed entry starting with wps_sid, in any case, stores the text after its first
	 * equals sign, so the last non-empty one wins; a=1; wps_sid=xyz stores xyz.
	 */
	private void setWpsSid(String cookie) {
		String wps_sid = "";
		String cookies[] = cookie.split(";");
		int length = cookies.length;
		for (int i = 0; i < length; i++) {
			if (!TextUtils.isEmpty(cookies[i]) && !TextUtils.isEmpty(cookies[i].trim())) {
				wps_sid = cookies[i].trim();
			} else {
				continue;
			}
			if (wps_sid.toLowerCase().startsWith("wps_sid")) {
				wps_sid = wps_sid.substring(wps_sid.indexOf("=") + 1);
				if (!TextUtils.isEmpty(wps_sid)) {
					SharedDocUtils.setWpsSid(getContext(), wps_sid);
				}
			}
		}
	}

	/**
	 * The same asset the readiness checks compare against, so loading it is what lets queued exec
	 * calls run.
	 */
	protected static final String SETUP_HTML = "file:///android_asset/kdoc.html";

	@SuppressLint("NewApi")
	protected void exec(final String trigger) {
		// Calls made before isReady retry every 100 ms with no limit, so a page that never reports
		// ready keeps them pending indefinitely.
		if (this.isReady) {
			Log.e("trigger", trigger);
			execJavaScript(trigger);
		} else {
			this.postDelayed(new Runnable() {

				@Override
				public void run() {
					exec(trigger);
				}
			}, 100);
		}
	}

	@SuppressLint("NewApi")
	private void execJavaScript(String js) {
		// evaluateJavascript parses the javascript: prefix as a statement label, so the same
		// string works there and as a URL for loadUrl on older versions.
		String jsUrl = "javascript:" + js;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.evaluateJavascript(jsUrl, null);
		} else {
			this.loadUrl(jsUrl);
		}
	}

	/**
	 * 需要拦截的地址
	 */
	private List<String> intercepts = SharedDocUtils.getWpsIntercepts(getContext());
	/**
	 * @DESC 被采用的数组,系统涉及到的内部路由与跳转地址
	 */
	private List<String> adopts = SharedDocUtils.getWpsAdopts(getContext());
}
