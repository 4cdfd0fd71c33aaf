// Stand-in for AgentWeb's IWebLayout (4.x API): supplies the layout and the WebView it holds.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWebView();
}
