/*
 * Creates a server pay order for a product and opens the returned pay URL in WebActivityFidaa. The
 * payment method id is whatever string setParams stored. The page is started with a plain
 * startActivity, so its closing produces no result here, and onReturnResult does nothing. Call
 * setParams and init before Pay: the order request reads mParams, and the UI steps need the
 * activity.
 */
package com.chat.fidaa.pay;

import android.app.Activity;
import android.content.Intent;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.PayssionBean;
import com.chat.fidaa.bean.ProductBean;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.web.WebActivityFidaa;

public class ThirdWebPayImp implements PayInterface {
    private static final String TAG = "ThirdWebPayImp";
    /**
     * Sent as the payment method id of the order. It stays null until setParams is called.
     */
    String mParams;
    Activity mActivity;
    private PayCallBack.inter mPayCallBack;

    @Override
    public void Pay(ProductBean product) {
        HttpMethods.getInstance().createPayOrder(product.getProductIosId(), mParams, new ApiRequest<PayssionBean>(new ResultCallback<PayssionBean>() {

            @Override
            public void onData(PayssionBean bean, String message) {
                final String payUrl = bean.getPayUrl();
                // instanceof is false for null, so without a BaseActivityFidaa the pay URL is
                // silently dropped.
                if (mActivity instanceof BaseActivityFidaa) {
                    ((BaseActivityFidaa) mActivity).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivityFidaa) mActivity).hideLoadingDialog();
                            AppUtils.logMessage(0, TAG, "ThirdWebPayImp = " + payUrl);
                            Intent intent = new Intent((BaseActivityFidaa) mActivity, WebActivityFidaa.class);
                            intent.putExtra("URL", payUrl);
                            ((BaseActivityFidaa) mActivity).startActivity(intent);
                        }
                    });
                }
            }
        }, ((BaseActivityFidaa) mActivity)));
    }

    @Override
    public void init(Activity activity) {
        this.mActivity = activity;

    }

    @Override
    public void setCallBack(PayCallBack.inter callBack) {
        mPayCallBack = callBack;
    }

    @Override
    public void onReturnResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Must be called before Pay, because the order request reads this value when it is built.
     */
    public void setParams(String params) {
        this.mParams = params;
    }
}
