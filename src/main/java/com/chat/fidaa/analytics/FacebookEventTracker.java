/*
 * Logs plain events and purchases to Facebook App Events, creating a new logger from the
 * application context on each call.
 */
package com.chat.fidaa.analytics;

import android.os.Bundle;

import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.manager.DataManager;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEventTracker {

    public static void logEvent(String eventName) {
        AppEventsLogger logger = AppEventsLogger.newLogger(BaseApplication.getAppContext());
        logger.logEvent(eventName);
    }

    public static void logPurchase(String orderId, double money, String productName, String productId) {
        AppEventsLogger logger = AppEventsLogger.newLogger(BaseApplication.getAppContext());
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_type", productName);
        bundle.putString("fb_content_id", productId);
        bundle.putString("orderNo", "" + orderId);
        // The user id is attached only when a signed-in user's info is loaded; otherwise the
        // purchase is sent without it.
        if (DataManager.getInstance().getMyUserInfo() != null) {
            bundle.putString("fb_content", "uid=" + DataManager.getInstance().getMyUserInfo().getUid());
        }
        // A BigDecimal built from a double keeps the double's exact binary value, so 0.99 becomes
        // a long fraction slightly below 0.99.
        BigDecimal purchaseAmount = new BigDecimal(money);
        Currency currency = Currency.getInstance("USD");
        logger.logPurchase(purchaseAmount, currency, bundle);
    }
}
