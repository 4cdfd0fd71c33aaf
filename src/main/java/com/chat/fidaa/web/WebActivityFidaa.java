/*
 * Shows a web page inside an AgentWeb container. onCreate reads the target URL and flags from the
 * launching intent, then builds the WebView with WebLayout and the page and chrome clients, loads
 * the URL and registers JsBridge as "android". Pause, resume, destroy and key events go to
 * AgentWeb as well, so the page receives keys before the activity does. Launches from a game force
 * portrait orientation, and launches from a payment return RESULT_OK on finish. The toolbar's back
 * arrow closes the screen, and a separate title view shows the page title.
 */
package com.chat.fidaa.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.utils.AppUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public class WebActivityFidaa extends BaseActivityFidaa {


  protected AgentWeb agentWeb;
  private LinearLayout container;
  private Toolbar toolbar;
  private TextView titleView;

  /**
   * Besides returning the "URL" extra, this stores the launching intent and the isFromGame flag in
   * fields. onCreate calls it, and finish, onWindowAttributesChanged and onProgressChanged read
   * those fields later.
   */
  public String getUrl() {
    intent = getIntent();
    String url = intent.getStringExtra("URL");
    fromGame = intent.getBooleanExtra("isFromGame", false);
    return url;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web);
    container = findViewById(R.id.container);
    toolbar = findViewById(R.id.toolbar);
    toolbar.setTitleTextColor(Color.WHITE);
    // The built-in title is blanked because onReceivedTitle writes the page title into the
    // separate toolbar_title view.
    toolbar.setTitle("");

    titleView = (TextView) findViewById(R.id.toolbar_title);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    System.currentTimeMillis();

    String url = getUrl();
    // With no URL the screen stays empty and agentWeb stays null, which is why the lifecycle and
    // key handlers check it. intent and fromGame are already set by this point.
    if (TextUtils.isEmpty(url)){
      return;
    }
    AppUtils.logMessage(0, WebActivityFidaa.class.getSimpleName(), "Url:" + url);
    try {
       // The web view fills the container. Any exception while building, loading or adding the
       // bridge is only logged, which can leave agentWeb null or without the bridge.
       agentWeb = AgentWeb.with(this)
              .setAgentWebParent(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
              .useDefaultIndicator()
              .setWebChromeClient(chromeClient)
              .setWebViewClient(pageClient)
              .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
              .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
              .setWebLayout(new WebLayout(this))
              .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用？
              .interceptUnkownUrl()//拦截找不到相关页面的scheme
              .createAgentWeb()
              .ready()
              .go(url);
      // The bridge is added after go(url) has started the load, so page scripts see it as
      // window.android.
      agentWeb
              .getJsInterfaceHolder()
              .addJavaObject("android", new JsBridge(agentWeb ,this));

    }
    catch(Exception e){
      AppUtils.logMessage(0, "webview", e.getMessage());

    }

    System.currentTimeMillis();

  }


  @Override
  public void finish() {
    // A pay page returns RESULT_OK when it closes, so the pay way can ask the server about the order.
    if (intent != null && intent.getBooleanExtra("isFromPay", false)) {
      setResult(RESULT_OK);
    }
    super.finish();
  }

  @Override
  public void onDestroy() {
    // AgentWeb's lifecycle is torn down after the superclass. The null check covers launches
    // without a URL.
    super.onDestroy();
    if (agentWeb!=null)
      agentWeb.getWebLifeCycle().onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // AgentWeb gets the key first. If it consumes the key, the activity's default handling is
    // skipped.
    if (agentWeb != null && agentWeb.handleKeyEvent(keyCode, event)) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onPause() {
    // The web view is paused before the activity pauses.
    if (agentWeb!=null)
      agentWeb.getWebLifeCycle().onPause();
    super.onPause();

  }

  @Override
  public void onResume() {
    // The web view resumes before the superclass resume runs.
    if (agentWeb!=null)
      agentWeb.getWebLifeCycle().onResume();
    super.onResume();

  }
  /**
   * Both fields are filled by getUrl during onCreate; until then they are false and null.
   */
  private boolean fromGame;
  private Intent intent;
  @Override
  public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    super.onWindowAttributesChanged(params);
    // Only game launches react. Each attribute change requests user-portrait orientation and logs
    // the flags. The equality test matches only when FLAG_FULLSCREEN is the sole flag set, not
    // merely one of several.
    if(fromGame) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
      Log.e("Info", "onWindowAttributesChanged()" + getWindow().getAttributes().flags);
      if (WindowManager.LayoutParams.FLAG_FULLSCREEN == getWindow().getAttributes().flags) {
        Log.e("Info", "onWindowAttributesChanged() FLAG_FULLSCREEN");
      }
    }
  }

  /**
   * Logs page starts and leaves each loading decision to the default client.
   */
  private WebViewClient pageClient = new WebViewClient() {

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap icon) {
      Log.i("Info", "BaseWebActivity onPageStarted");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      return super.shouldOverrideUrlLoading(view, request);
    }

  };
  private WebChromeClient chromeClient = new WebChromeClient() {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      Log.i("Info", "onProgress:" + newProgress);
      // Game launches request fixed portrait again on every progress update while the page loads.
      if(fromGame) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      // The page title is shown only when the layout provides toolbar_title.
      if (titleView != null) {
        titleView.setText(title);
      }
    }
  };
}
