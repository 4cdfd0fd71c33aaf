/*
 * Logs a named Firebase Analytics event with one item_name parameter, through the analytics
 * instance held by the application class.
 */
package com.chat.fidaa.analytics;

import android.os.Bundle;

import com.chat.fidaa.BaseApplication;

public class FirebaseEventTracker {

    public static void logSelectContent(String eventName,String itemName) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", itemName);
        BaseApplication.getAppContext().getFirebaseAnalytics().logEvent(eventName, bundle);
    }
}
