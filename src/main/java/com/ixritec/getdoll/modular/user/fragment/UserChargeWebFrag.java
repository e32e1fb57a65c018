/*
 * Loads a charge web page in a JS-bridge WebView and keeps the page told which user is signed in.
 * initView caches the user id and wires pull-to-refresh. lazyLoad configures the WebView, runs the
 * pay-JS setup and loads the URL with the user id appended. After that, every page finish and
 * every pull-to-refresh pushes the cached id through the page's "setUserIdHandler" bridge handler.
 * onDestroyView tears the WebView down and clears hasInit, so a recreated view goes through
 * lazyLoad's setup again.
 */
package com.ixritec.getdoll.modular.user.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.MBaseFragment;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.WebUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class UserChargeWebFrag extends MBaseFragment {
    protected BridgeWebView mWebView;
    private final static String TAG = "UserChargeWebFrag";
    /**
     * Guards lazyLoad so that the settings, bridge setup and first load happen once per view.
     * onDestroyView resets it to false.
     */
    private boolean hasInit;
    private String chargeWebUrl;
    private String userIdStr;
    private SmartRefreshLayout mRefresh;

    @Override
    protected int getContentViewId() {
        return R.layout.frag_web;
    }

    @Override
    protected void initView(View view) {
        Bundle arg = getArguments();
        if (arg != null) {
            chargeWebUrl = arg.getString("chargeWebUrl");
        }

        // The id is read only here. Both the refresh listener and onPageFinished send this cached
        // value, so a change made after initView is not seen until the view is rebuilt.
        userIdStr = UserUtils.getUserId(mContext);
        mWebView = view.findViewById(R.id.webview);
        mRefresh = view.findViewById(R.id.refresh_layout);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refreshing does not reload the page. It only sends the user id again, with a
                // null callback so that no reply is handled, and then ends the refresh animation
                // at once.
                mWebView.callHandler("setUserIdHandler", userIdStr, null);
                mRefresh.finishRefresh();
            }
        });
    }

    private void initInteractive() {
        // lazyLoad calls this after initWebView and before loadUrl, so whatever it installs on
        // mWebView is in place before the page starts loading.
        WebUtils.initWebPayJs(mContext, mWebView);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView() {
        mWebView.setBackgroundColor(0); // 设置背景色
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true); // 支持缩放
        webSetting.setBuiltInZoomControls(false); // 不显示webview缩放按钮
        webSetting.setUseWideViewPort(true); // 支持可任意比例缩放
        webSetting.setDomStorageEnabled(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDatabaseEnabled(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        String userAgent = webSetting.getUserAgentString();
        // The suffix is added to the WebView's existing user agent rather than replacing it, so
        // the default agent text is kept.
        userAgent = userAgent + ";wawalip";
        webSetting.setUserAgentString(userAgent);
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Serves as the bridge's fallback for messages from the page that are not routed to a
        // named handler.
        mWebView.setDefaultHandler(new DefaultHandler());

        // The client must be a BridgeWebViewClient for the bridge to work. super.onPageFinished
        // runs first so the bridge finishes its own page-load work before the user id is sent.
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                mWebView.callHandler("setUserIdHandler", userIdStr, null);
            }
        });
    }

    /**
     * 将参数userId自动拼接到url之后
     *
     * @param url
     * @return
     */
    public String getAppendWebUrl(String url) {
        if (!StringUtil.isEmpty(url) && !url.contains("?")) {
            url = url + "?userId=" + userIdStr;
        }

        return url;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            // Clearing the clients first stops callbacks such as onPageFinished from reaching this
            // fragment during teardown. Loading empty HTML blanks the page before destroy.
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // With mWebView null and hasInit false, a new view made by initView gets configured and
        // loaded again on the next lazyLoad.
        hasInit = false;
    }

    @Override
    public void lazyLoad() {
        // hasInit is set only when mWebView exists, so a later call retries. An empty URL
        // leaves hasInit false, and a later call can still load.
        if (!hasInit && !StringUtil.isEmpty(chargeWebUrl)) {
            if (mWebView != null) {
                initWebView();

                initInteractive();

                mWebView.loadUrl(getAppendWebUrl(chargeWebUrl));

                hasInit = true;
            }
        }
    }
}
