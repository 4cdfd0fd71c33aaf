/*
 * Sends app events and purchases to AppsFlyer and repeats each one through the Facebook tracker,
 * so both services receive matching records.
 */
package com.chat.fidaa.analytics;

import com.appsflyer.AppsFlyerLib;
import com.chat.fidaa.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker {

    public static String clickEventName = "af_click_event_call";

    public static void trackEvent2(String eventName) {
        Map<String, Object> eventValue2 = new HashMap<String, Object>();
        // The single map entry uses the event name as both its key and its value.
        eventValue2.put(eventName, eventName);
        AppsFlyerLib.getInstance().trackEvent(BaseApplication.getAppContext(), eventName, eventValue2);
        //facebook
        FacebookEventTracker.logEvent(eventName);
    }

    public static void trackPurchase(String orderId, double money, String productName, String productId) {
        Map eventValue = new HashMap();
        eventValue.put("af_revenue", money);
        // Prefixing "" makes a null name or id arrive as the text "null" instead of a null value.
        eventValue.put("af_content_type", "" + productName);
        eventValue.put("af_content_id", "" + productId);
        eventValue.put("af_currency", "USD");
        eventValue.put("orderNo", "" + orderId);
        AppsFlyerLib.getInstance().trackEvent(BaseApplication.getAppContext(), "af_purchase", eventValue);


        //facebook
        FacebookEventTracker.logPurchase(orderId, money, "" + productName, productId);
    }
}
