/*
 * Runs a Google Play in-app purchase for one product and credits diamonds once the server accepts
 * the receipt. initGoogleBill stores the context, product and click callback in a shared
 * singleton, builds a BillingClient and connects. On a successful setup it consumes every purchase
 * in the history, then queries the product's SKU and launches the billing flow. Purchase results
 * go to the caller's PurchasesUpdatedListener, and GPayCallBack takes that listener's arguments.
 * From there purchased items are consumed, their receipt is sent to the server and the cached
 * diamond count is raised, while cancellations and errors are reported to the server as failed
 * orders.
 */
package com.chat.fidaa.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import chat.video.fidaa.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.chat.fidaa.analytics.FirebaseEventTracker;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.ProductBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PayUtil {
    private static final String TAG = "PayUtil";
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static PayUtil mPay;
    private ClickCallBack mClickCallBack;
    /**
     * Rebuilt by each initGoogleBill call, and every query and consume call uses the latest
     * client.
     */
    private BillingClient mBillingClient;
    /**
     * Product of the current purchase. Each initGoogleBill call replaces it, and the callbacks
     * read it when they run, not when the purchase began.
     */
    private ProductBean mProductBean;
    /**
     * Cast to Activity to launch the billing flow and to ApiErrorListener when reporting errors,
     * so the context given to initGoogleBill must be both.
     */
    Context mContext;

    /**
     * Double-checked lazy creation, with the lock taken on the TAG string constant.
     */
    public static PayUtil getInstance() {
        if (mPay == null) {
            synchronized (TAG) {
                if (mPay == null) {
                    mPay = new PayUtil();
                }
            }
        }
        return mPay;
    }
    
    
    /**
     * Consumes every in-app record returned by the history query, whatever its SKU. It logs an
     * analytics event per record and another when each consume reply arrives.
     */
    private void queryGoogleHistoryAndConsume() {
        /*
         * 查询购买记录
         */
        mBillingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                // A null list consumes nothing.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        PurchaseHistoryRecord purchase = list.get(i);
                        // User info may be absent, so the analytics event is skipped rather than
                        // reading a uid from null.
                        if (DataManager.getInstance().getMyUserInfo() != null){
                            FirebaseEventTracker.logSelectContent("GPay_Check_Consume", "uid = " + DataManager.getInstance().getMyUserInfo().getUid() + "  Sku = " + purchase.getSku());
                        }
                        AppUtils.logMessage(0, TAG, "\ngetPurchaseToken==" + purchase.getPurchaseToken() + "\ngetDeveloperPayload==" + list.get(i).getDeveloperPayload()
                                + "\ngetOriginalJson==" + list.get(i).getOriginalJson() + "\ngetSignature==" + list.get(i).getSignature());
                        String purchaseToken = list.get(i).getPurchaseToken();
                        String developerPayload = list.get(i).getDeveloperPayload();
                        consumeGoogleGood(purchaseToken, developerPayload, new ConsumeCallBack() {
                            @Override
                            public void callBack(){
                                if (DataManager.getInstance().getMyUserInfo() != null){
                                    FirebaseEventTracker.logSelectContent("GPay_Check_Consume", "success uid = " + DataManager.getInstance().getMyUserInfo().getUid());
                                }
                            }

                        });
                    }
                }
            }
        });
    }

    /**
     * Requests details for just the current product, using its iOS id as the Play SKU. If details
     * come back, it launches the purchase sheet on mContext cast to Activity. It does nothing when
     * no product is set or the list is null or empty.
     */
    private void queryGoogleSkuAndPay(){
        if (mProductBean != null) {
            List<String> skuList = new ArrayList<>();
            AppUtils.logMessage(0, TAG, mProductBean.getProductIosId());
            skuList.add(mProductBean.getProductIosId());
            /*
             * 查询商品列表
             */
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList);
            params.setType("inapp");
            mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // Only one SKU was requested, so the first entry is the product.
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        SkuDetails skuDetails = skuDetailsList.get(0);
                        AppUtils.logMessage(0, TAG, "\ngetTitle==" + skuDetails.getTitle() + "\ngetSku==" + skuDetails.getSku() + "\ngetType==" + skuDetails.getType() + "\ngetPrice==" + skuDetails.getPrice());
                        /*
                         * 创建购买商品流
                         */
                        BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                        flowBuilder.setSkuDetails(skuDetails);
                        BillingFlowParams billingFlowParamsNew = flowBuilder.build();
                        /*
                         * 启动购买商品流
                         */
                        BillingResult responseCode = mBillingClient.launchBillingFlow((Activity) mContext, billingFlowParamsNew);
                        // The launch result is only logged. The actual purchase outcome arrives
                        // later through the listener set in initGoogleBill.
                        AppUtils.logMessage(0, TAG, "getResponseCode==" + responseCode.getResponseCode() + "\ngetDebugMessage==" + responseCode.getDebugMessage());
                    }
                }
            });
        }
    }
    
    
    /**
     * Consumes the purchase token so the item can be bought again. It logs the reply code and
     * message to analytics and then invokes mCallBack, whatever the response code is.
     */
    private void consumeGoogleGood(String purchaseToken, String developerPayload, ConsumeCallBack mCallBack) {
        /*
         * 消耗已购买的商品
         */
        ConsumeParams.Builder consumeBuilder = ConsumeParams.newBuilder();
        consumeBuilder.setPurchaseToken(purchaseToken);
        consumeBuilder.setDeveloperPayload(developerPayload);
        ConsumeParams consumeParams = consumeBuilder.build();
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                String message = "onConsumeResponse   code ==" + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage() + " , purchaseToken = " + purchaseToken;
                FirebaseEventTracker.logSelectContent("GPay_OnConsumeResponse", message);
                Log.e(TAG, message);

                mCallBack.callBack();
            }
        });
    }


    /**
     * Submits a failed order to the server with the fixed value 3, the same one addDiamond passes,
     * plus the given detail text. The server reply is ignored, and mContext is cast to
     * ApiErrorListener for errors.
     */
    private void reportPurchaseError(String error_subject, int addDiamond, String money, String productId, String purchaseInfo) {
        HttpMethods.getInstance().submitOrder(error_subject, addDiamond, money, productId, 3, purchaseInfo, new ApiRequest(
                new ResultCallback() {
                    @Override
                    public void onData(Object data, String code) {

                    }

                }
                , mContext, (ApiErrorListener) mContext));
    }


    /**
     * Handles one purchase from the update listener. A purchased item that is not yet acknowledged
     * is consumed and then credited. A pending item shows a hint, and any other state shows an
     * error toast. A purchased item that is already acknowledged is left untouched.
     */
    private void handlePurchase(Purchase purchase) {
        FirebaseEventTracker.logSelectContent("GPay_Handle_Purchase", "PurchaseState = " + purchase.getPurchaseState());
        // 1 = PURCHASED
        if (purchase.getPurchaseState() == 1){
            FirebaseEventTracker.logSelectContent("GPay_PURCHASED", "   isAcknowledged = " + purchase.isAcknowledged() + "PurchaseState = " + purchase.getPurchaseState() + "  OrderId = " + purchase.getOrderId() + "  Sku = " + purchase.getSku());
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                // 1.订单支付成功
                consumeGoogleGood(purchase.getPurchaseToken(), purchase.getDeveloperPayload(), new ConsumeCallBack() {
                    @Override
                    public void callBack() {
                        FirebaseEventTracker.logSelectContent("GPay_Consume", "PurchaseState = " + purchase.getPurchaseState() + "  OrderId = " + purchase.getOrderId() + "  Sku = " + purchase.getSku());
                        // Crediting waits for the consume reply but does not look at its code.
                        addDiamond(purchase);
                    }
                });
            }
        // 2 = PENDING
        } else if (purchase.getPurchaseState() == 2) {
            ToastUtils.showToast(mContext.getResources().getString(R.string.google_pending_hint));
            Log.e(TAG, "Purchase.PurchaseState.PENDING");
            FirebaseEventTracker.logSelectContent("GPay_PENDING", "PurchaseState = " + purchase.getPurchaseState() + "  OrderId = " + purchase.getOrderId() + "  Sku = " + purchase.getSku());
        } else {
            ToastUtils.showToast(mContext.getResources().getString(R.string.google_error));
        }
    }

    /**
     * Sends the purchase signature and original JSON to the server with the current mProductBean's
     * id. On success it adds that product's diamonds to the cached user, saves it, shows a toast
     * and calls paySuccess. For example, a cached balance of 100 and a 50-diamond product saves
     * 150. Connection and server errors are only logged to analytics, so the local balance stays
     * unchanged.
     */
    private void addDiamond(Purchase purchase) {
        HttpMethods.getInstance().submitPayRecord(purchase.getSignature(), purchase.getOriginalJson()
                , "" + mProductBean.getProductId(), 3, new ApiRequest(
                        new ResultCallback() {
                            @Override
                            public void onData(Object data, String code) {
                                // Assumes cached user info exists. The same object is updated in
                                // place and then saved.
                                UserBean myBean = DataManager.getInstance().getMyUserInfo();
                                myBean.setDiamond(myBean.getDiamond() + mProductBean.getDiamond());
                                DataManager.getInstance().saveMyUserInfo(myBean);
                                ToastUtils.showToast(mContext.getResources().getString(R.string.buy_diamond_success));
                                FirebaseEventTracker.logSelectContent("GPay_addDiamond_Success", "addDiamond = " + mProductBean.getDiamond() + "totalDiamond = " + myBean.getDiamond());
                                // mClickCallBack is the one passed to the most recent
                                // initGoogleBill call.
                                mClickCallBack.paySuccess();
                            }

                        }
                        , mContext, new ApiErrorListener() {
                    @Override
                    public void onConnectError(Throwable e) {
                        FirebaseEventTracker.logSelectContent("GPay_addDiamond_onConnectError", e.getMessage() + "OrderId = " + purchase.getOrderId() + "  Sku = " + purchase.getSku());
                    }

                    @Override
                    public void onServerError(int errCode, String memo) {
                        FirebaseEventTracker.logSelectContent("GPay_addDiamond_onServerError", memo + "OrderId = " + purchase.getOrderId() + "  Sku = " + purchase.getSku());
                    }
                }));
    }

    /**
     * Must run before any other purchase work. It stores the context, product and callback, builds
     * a new client with the caller's listener and connects. Only a setup code of 0 starts the
     * history consume and the SKU query. A disconnect is only logged, and no reconnect is
     * attempted here.
     */
    public void initGoogleBill(Context context, ProductBean productBean, PurchasesUpdatedListener gPayCallBack,final ClickCallBack clickCallBack) {
        mContext = context;
        mProductBean = productBean;
        mClickCallBack = clickCallBack;
        /*
         * 创建GoogleBillingClient
         */
        BillingClient.Builder clientBuilder = BillingClient.newBuilder(context);
        // The billing library requires this call before build. It also lets purchases arrive in
        // the pending state that handlePurchase checks for.
        clientBuilder.enablePendingPurchases();
        clientBuilder.setListener(gPayCallBack);
        mBillingClient = clientBuilder.build();
        /*
         * 连接Google结算服务
         */
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                AppUtils.logMessage(0, TAG, "onBillingServiceDisconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                AppUtils.logMessage(0, TAG, "mProductBean==" + mProductBean + "  getResponseCode==" + billingResult.getResponseCode());
                // Both queries are asynchronous, so consuming the old history and launching the
                // new purchase proceed in no fixed order.
                if (billingResult != null) {
                    // 0 = OK
                    if (billingResult.getResponseCode() == 0) {
                        /*
                         * 查询购买记录
                         */
                        queryGoogleHistoryAndConsume();
                        /*
                         * 开始进行支付
                         */
                        queryGoogleSkuAndPay();
                    }
                }
            }
        });
    }
    
    /**
     * On code 0 with a non-null list, each purchase is handled. On code 1 or any other code, one
     * failed order is reported per returned purchase, or a single one when the list is null or
     * empty, so mProductBean must be set. For example, code 1 with two purchases sends two
     * GPAY_USER_CANCELED reports. Code 0 with a null list falls to the last branch and is reported
     * as GPay_OTHER_ERROR.
     */
    public void GPayCallBack(BillingResult billingResult, List<Purchase> purchases) {
        if (purchases != null) {
            Log.e(TAG, "onPurchasesUpdated   " + purchases.size());
        }
        Log.e(TAG, "onPurchasesUpdated   getResponseCode==" + billingResult.getResponseCode() + "   getDebugMessage==" + billingResult.getDebugMessage());

        // 0 = OK, 1 = USER_CANCELED
        if (billingResult.getResponseCode() == 0
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == 1) {
            FirebaseEventTracker.logSelectContent("GPay_USER_CANCELED", "GPay_USER_CANCELED");
            if(purchases != null && purchases.size() >0){
                for (Purchase purchase : purchases) {
                    reportPurchaseError("GPay", mProductBean.getDiamond(), mProductBean.getMoney() + "", mProductBean.getProductIosId(), "GPay_USER_CANCELED:" + purchase.getOrderId() + "  ResponseCode = " + billingResult.getResponseCode() + "   DebugMessage = " + billingResult.getDebugMessage());
                }
            }else {
                reportPurchaseError("GPay", mProductBean.getDiamond(), mProductBean.getMoney() + "", mProductBean.getProductIosId(), "GPay_USER_CANCELED:ResponseCode = " + billingResult.getResponseCode() + "   DebugMessage = " + billingResult.getDebugMessage());
            }

        } else {
            FirebaseEventTracker.logSelectContent("GPay_Error", "GPay_Error_ResponseCode==" + billingResult.getResponseCode() + "   getDebugMessage==" + billingResult.getDebugMessage());
            if(purchases != null && purchases.size() >0){
                for (Purchase purchase : purchases) {
                    reportPurchaseError("GPay", mProductBean.getDiamond(), mProductBean.getMoney() + "", mProductBean.getProductIosId(), "GPay_OTHER_ERROR:" + purchase.getOrderId() + "  ResponseCode = " + billingResult.getResponseCode() + "   DebugMessage = " + billingResult.getDebugMessage());
                }
            }else {
                reportPurchaseError("GPay", mProductBean.getDiamond(), mProductBean.getMoney() + "", mProductBean.getProductIosId(), "GPay_OTHER_ERROR:ResponseCode = " + billingResult.getResponseCode() + "   DebugMessage = " + billingResult.getDebugMessage());
            }
        }
    }
    
    
    
    /**
     * paySuccess is called from addDiamond after the server accepts a receipt.
     */
    public interface ClickCallBack {
        void paySuccess();

        void CallBack(String queryMoney);
    }

    /**
     * Lets consumeGoogleGood tell its caller that the consume reply has arrived.
     */
    private interface ConsumeCallBack {
        void callBack();
    }

}
