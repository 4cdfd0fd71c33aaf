// Stand-in for Play Billing's BillingClient (2.x API): there is no store, so nothing is ever paid.
// It connects, lists each SKU asked for (title = SKU id, no price), and every purchase flow ends
// as cancelled by the user, unless a test has called setTestPurchase for that SKU. Listeners are
// called on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> testPurchaseSkus = new HashSet<>();
    /** Every purchase made in this process, consumed or not (the purchase history). */
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final Set<String> ownedTokens = new HashSet<>();

    private final String packageName;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.packageName = context.getPackageName();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * For tests only: the next launchBillingFlow for this SKU is paid and reports OK with one
     * new Purchase (purchased, not acknowledged, a fresh purchase token).
     */
    public static synchronized void setTestPurchase(String sku) {
        testPurchaseSkus.add(sku);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(0, ""));
            }
        });
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener historyListener) {
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : purchases) {
                records.add(new PurchaseHistoryRecord(purchase));
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                historyListener.onPurchaseHistoryResponse(new BillingResult(0, ""), records);
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.skuType));
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onSkuDetailsResponse(new BillingResult(0, ""), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        final Purchase purchase;
        synchronized (BillingClient.class) {
            if (testPurchaseSkus.remove(sku)) {
                purchase = new Purchase(sku, packageName);
                purchases.add(purchase);
                ownedTokens.add(purchase.getPurchaseToken());
            } else {
                purchase = null;
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) {
                    listener.onPurchasesUpdated(new BillingResult(0, ""), Collections.singletonList(purchase));
                } else {
                    // 1 = USER_CANCELED: no payment can be made here.
                    listener.onPurchasesUpdated(new BillingResult(1, "No payment made"), null);
                }
            }
        });
        return new BillingResult(0, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final boolean owned;
        synchronized (BillingClient.class) {
            owned = ownedTokens.remove(params.purchaseToken);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // 8 = ITEM_NOT_OWNED
                consumeListener.onConsumeResponse(owned ? new BillingResult(0, "") : new BillingResult(8, "Item not owned"),
                        params.purchaseToken);
            }
        });
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
