// Stand-in for Play Billing's Purchase: a purchased, unacknowledged in-app item with a fresh
// order id and purchase token. There is no signing key here, so the signature is empty (as with
// the store's static test responses).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

public class Purchase {
    private final String orderId;
    private final String sku;
    private final String purchaseToken;
    private final String originalJson;

    Purchase(String sku, String packageName) {
        Random random = new Random();
        this.orderId = String.format("GPA.%04d-%04d-%04d-%05d", random.nextInt(10000), random.nextInt(10000),
                random.nextInt(10000), random.nextInt(100000));
        this.sku = sku;
        this.purchaseToken = UUID.randomUUID().toString();
        try {
            this.originalJson = new JSONObject()
                    .put("orderId", orderId)
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", purchaseToken)
                    .put("acknowledged", false)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 1 = PURCHASED. */
    public int getPurchaseState() {
        return 1;
    }

    public boolean isAcknowledged() {
        return false;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return "";
    }

    public String getSignature() {
        return "";
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
