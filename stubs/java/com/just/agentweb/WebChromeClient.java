// Stand-in for AgentWeb's WebChromeClient (4.x API): the framework chrome client.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
