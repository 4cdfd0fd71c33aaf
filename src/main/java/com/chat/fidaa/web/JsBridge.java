/*
 * Exposes Java methods to page JavaScript; WebActivityFidaa registers an instance under the name
 * "android". A page can ask the system to open a URL elsewhere, and can read the app version and
 * the lowercase region code. The constructor keeps only the Activity, which starts intents and
 * reads the version; the AgentWeb argument is not stored.
 */
package com.chat.fidaa.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.RegionUtils;
import com.just.agentweb.AgentWeb;

public class JsBridge {

    private Activity activity;

    public JsBridge(AgentWeb agent, Activity activity) {
        this.activity = activity;
    }


    @JavascriptInterface
    public void BackToAndroid(String url) {

        AppUtils.logMessage(0, "BackToAndroid:", "url:" + url);
        // Clearing the component and the selector makes the system resolve the view intent by its
        // URI alone, limited to browsable targets. startActivity throws if nothing can handle the
        // URI.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public String getVersion() {
        return "" + AppUtils.getAppVersion(activity);
    }

    @JavascriptInterface
    public String getRegionCode() {
        String regionCode = RegionUtils.getCountryCode();
        // A null or empty code gives JavaScript an empty string rather than null.
        if (!TextUtils.isEmpty(regionCode)) {
            AppUtils.logMessage(0, "getRegionCode:", "regionCode:" + regionCode);
            return regionCode.toLowerCase();
        } else
            return "";

    }
    @JavascriptInterface
    public void getVideoObjectId(String objectId) {
    }

}
