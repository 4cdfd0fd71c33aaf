/*
 * Supplies AgentWeb with a custom layout. It inflates fragment_twk_web once per instance; that
 * layout's root is a TwinklingRefreshLayout holding the WebView with id webView. getLayout and
 * getWebView return those same two views on every call.
 */
package com.chat.fidaa.web;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import chat.video.fidaa.R;

import com.just.agentweb.IWebLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class WebLayout implements IWebLayout {

    private final TwinklingRefreshLayout layout;
    private WebView webView = null;


    public WebLayout(Activity activity) {
        // Inflated without a parent, so AgentWeb attaches the root to its own container.
        layout = (TwinklingRefreshLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_twk_web, null);
        webView = layout.findViewById(R.id.webView);
    }

    @Override
    public ViewGroup getLayout() {
        return layout;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }


}
