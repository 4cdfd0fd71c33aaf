// Stand-in for AgentWeb (4.x API): hosts a WebView taken from the IWebLayout in the given parent,
// with JavaScript on, the app's clients, its JavaScript interfaces, lifecycle and back key, and the
// main-frame error view (tap it to reload).
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity mActivity;
    private final FrameLayout mFrame;
    private final WebView mWebView;
    private final int mErrorLayoutId;
    private final int mErrorClickId;
    private View mErrorView;

    private AgentWeb(AgentBuilder builder) {
        mActivity = builder.activity;
        mErrorLayoutId = builder.errorLayoutId;
        mErrorClickId = builder.errorClickId;
        WebView webView = builder.webLayout == null ? null : builder.webLayout.getWebView();
        mWebView = webView != null ? webView : new WebView(mActivity);
        View content = builder.webLayout != null && builder.webLayout.getLayout() != null ? builder.webLayout.getLayout() : mWebView;
        mFrame = new FrameLayout(mActivity);
        mFrame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        builder.parent.addView(mFrame, builder.layoutParams);
        mWebView.getSettings().setJavaScriptEnabled(true);
        WebViewClient client = builder.webViewClient != null ? builder.webViewClient : new WebViewClient();
        // The client is tied to this AgentWeb so that a failed main-frame load can reach
        // showErrorView. A client the app sets is installed as it is, without the link handling
        // the library wraps around it.
        client.agentWeb = this;
        mWebView.setWebViewClient(client);
        if (builder.webChromeClient != null) {
            mWebView.setWebChromeClient(builder.webChromeClient);
        }
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    WebView getWebView() {
        return mWebView;
    }

    void showErrorView() {
        if (mErrorView != null || mErrorLayoutId == 0) {
            return;
        }
        mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayoutId, mFrame, false);
        View clickView = mErrorClickId == -1 ? mErrorView : mErrorView.findViewById(mErrorClickId);
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFrame.removeView(mErrorView);
                    mErrorView = null;
                    mWebView.reload();
                }
            });
        }
        mFrame.addView(mErrorView);
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @Override
            public JsInterfaceHolder addJavaObject(String name, Object object) {
                mWebView.addJavascriptInterface(object, name);
                return this;
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                mWebView.onResume();
            }

            @Override
            public void onPause() {
                mWebView.onPause();
            }

            @Override
            public void onDestroy() {
                mFrame.removeAllViews();
                mWebView.destroy();
            }
        };
    }

    /** The back key goes back in the page history while there is one. */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private IWebLayout webLayout;
        private int errorLayoutId;
        private int errorClickId = -1;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        // This stand-in draws no progress bar.
        public AgentBuilder useDefaultIndicator() {
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setMainFrameErrorView(@LayoutRes int layoutId, @IdRes int clickViewId) {
            this.errorLayoutId = layoutId;
            this.errorClickId = clickViewId;
            return this;
        }

        // The security type, the way other apps are opened and unknown-scheme interception are
        // accepted and left to the WebView's own handling.
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentBuilder setWebLayout(IWebLayout webLayout) {
            this.webLayout = webLayout;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
