/*
 * Singleton that keeps the activity, pay way and parameter from the last init and applies them to
 * every Pay call, so init must run first. The Google way goes through PayUtil's billing flow and
 * clears payInterface. Every other way builds a fresh PayInterface whose callback leads to a
 * server order query, and onReturnResult forwards activity results to that interface. Any success
 * reloads the user profile and then calls the PayCallBack.out from the latest Pay.
 */
package com.chat.fidaa.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.ApiErrorListener;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.ProductBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes a purchase to its pay way: Google Play billing through PayUtil, or a web checkout
 * (PayPal, a web page, a third-party page, or Payssion with its payment method), and reports a
 * completed payment to the screen that asked.
 */
public class PayManager {
    public static final int PAY_WAY_GOOGLE = 0;
    public static final int PAY_WAY_PAYPAL = 1;
    public static final int PAY_WAY_WEB = 2;
    public static final int PAY_WAY_THIRD_WEB = 3;
    public static final int PAY_WAY_PAYTM = 6;
    private static PayManager instance;

    /**
     * Held from init for the loading dialog and for server requests, which need it to be a
     * BaseActivityFidaa.
     */
    private Activity activity;
    private int payWay;
    /**
     * Only read by the third-party web way, as its page parameters, and by Payssion, as its
     * payment method id.
     */
    private String payParams;
    private String remark;
    private PayInterface payInterface;
    private PayCallBack.out payCallBack;
    private ArrayList<ProductBean> disCountProducts;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Uses the pay way the server last named for this user.
     */
    public void init(Activity activity) {
        // No parameter is passed, so the Payssion method is set only when the stored way is
        // PAY_WAY_PAYTM.
        init(activity, PreferenceUtils.getInstance().getPayWayType(), null);
    }

    public void init(Activity activity, int payWay, String payParams) {
        this.activity = activity;
        this.payWay = payWay;
        this.payParams = payParams;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Where the purchase started, sent along with the order.
     */
    public String getRemark() {
        return remark;
    }

    public void setDisCountProduct(ArrayList<ProductBean> products) {
        this.disCountProducts = products;
    }

    public void Pay(ProductBean product, PayCallBack.out callBack) {
        this.payCallBack = callBack;
        if (activity instanceof BaseActivityFidaa) {
            ((BaseActivityFidaa) activity).showLoadingDialog();
        }
        if (payWay == PAY_WAY_GOOGLE) {
            // Cleared so onReturnResult does not forward results to an earlier web way during a
            // Google purchase.
            payInterface = null;
            PayUtil.getInstance().initGoogleBill(activity, product, new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    // On the Google path, the dialog shown above is hidden once billing reports
                    // purchase updates.
                    if (activity instanceof BaseActivityFidaa) {
                        ((BaseActivityFidaa) activity).hideLoadingDialog();
                    }
                    PayUtil.getInstance().GPayCallBack(billingResult, purchases);
                }
            }, new PayUtil.ClickCallBack() {
                @Override
                public void paySuccess() {
                    reportSuccess();
                }

                @Override
                public void CallBack(String queryMoney) {
                }
            });
            return;
        }
        // A new pay way is built for each purchase, so nothing carries over from an earlier one.
        payInterface = createPayWay();
        payInterface.init(activity);
        payInterface.setCallBack(new PayCallBack.inter() {
            @Override
            public void payssionQuery(String orderNo) {
                queryOrder(orderNo);
            }
        });
        payInterface.Pay(product);
    }

    public void onReturnResult(int requestCode, int resultCode, Intent data) {
        if (payInterface != null) {
            payInterface.onReturnResult(requestCode, resultCode, data);
        }
    }

    private PayInterface createPayWay() {
        switch (payWay) {
            case PAY_WAY_PAYPAL:
                return new PayPalPayImp();
            case PAY_WAY_WEB:
                return new WebPayImp();
            case PAY_WAY_THIRD_WEB:
                ThirdWebPayImp thirdWebPay = new ThirdWebPayImp();
                thirdWebPay.setParams(payParams);
                return thirdWebPay;
            // The default branch covers PAY_WAY_PAYTM and any unknown number. A non-empty
            // payParams always wins: way 6 with no params gets the Paytm id, while way 6 with
            // params uses those params.
            default:
                PayssionPay payssionPay = new PayssionPay();
                if (!TextUtils.isEmpty(payParams)) {
                    payssionPay.setPmId(payParams);
                } else if (payWay == PAY_WAY_PAYTM) {
                    payssionPay.setPmId(PayssionPay.PMID_PAYTM);
                }
                return payssionPay;
        }
    }

    /**
     * Asks the server whether the order was paid; only a paid order counts as a success.
     */
    private void queryOrder(String orderNo) {
        // Without a BaseActivityFidaa no request can be built, so the order goes unchecked and no
        // success is reported.
        if (!(activity instanceof BaseActivityFidaa)) {
            return;
        }
        HttpMethods.getInstance().queryByText(orderNo, new ApiRequest(new ResultCallback() {
            @Override
            public void onData(Object data, String message) {
                reportSuccess();
            }
        }, activity, true, (BaseActivityFidaa) activity));
    }

    /**
     * Reloads the own profile first, so a bought VIP package or the credited diamonds are in the
     * cache when the screen that asked goes on.
     */
    private void reportSuccess() {
        // Success is reported even when the reload fails, so a connection or server error only
        // leaves the cached profile stale.
        HttpMethods.getInstance().getUserProfile(new ApiRequest<>(new ResultCallback<UserBean>() {
            @Override
            public void onData(UserBean user, String message) {
                DataManager.getInstance().saveMyUserInfo(user);
                notifySuccess();
            }
        }, activity, new ApiErrorListener() {
            @Override
            public void onConnectError(Throwable e) {
                notifySuccess();
            }

            @Override
            public void onServerError(int code, String message) {
                notifySuccess();
            }
        }));
    }

    private void notifySuccess() {
        // With no callback set, the payment completes without notifying any screen.
        if (payCallBack != null) {
            payCallBack.paySuccess();
        }
    }
}
