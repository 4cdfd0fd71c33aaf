/*
 * Starts a PayPal payment by asking the server for a checkout URL for the chosen product and
 * opening that URL in the in-app web activity. init must run before Pay, because Pay reads the
 * stored activity both to build the request and to launch the page. onReturnResult is left empty.
 */
package com.chat.fidaa.pay;

import android.app.Activity;
import android.content.Intent;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.ProductBean;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.web.WebActivityFidaa;

/**
 * Description:paypal支付
 */
public class PayPalPayImp implements PayInterface {
    private static final String TAG = "PayPalPayImp";
    Activity mActivity;
    private PayCallBack.inter mPayCallBack;

    /**
     * The product is looked up by its iOS product id. mActivity is cast to BaseActivityFidaa when
     * the request is built, so init must have stored an activity of that type.
     */
    @Override
    public void Pay(ProductBean bean) {
        HttpMethods.getInstance().queryProduct(bean.getProductIosId(), new ApiRequest(
                new ResultCallback<String>() {
                    @Override
                    public void onData(String url, String code) {

                        // The dialog and the activity launch are posted to the UI thread because
                        // they touch views and start an activity.
                        if (mActivity instanceof BaseActivityFidaa) {
                            ((BaseActivityFidaa) mActivity).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((BaseActivityFidaa) mActivity).hideLoadingDialog();
                                    AppUtils.logMessage(0, TAG, "paypal = " + url);
                                    Intent intent = new Intent((BaseActivityFidaa) mActivity, WebActivityFidaa.class);
                                    // The session token is joined straight after the URL with no
                                    // separator, so the server's URL must already end where the
                                    // token belongs.
                                    intent.putExtra("URL", url + DataManager.getInstance().getToken());
                                    intent.putExtra("isFromPay", true);
                                    ((BaseActivityFidaa) mActivity).startActivity(intent);
                                }
                            });
                        }

                    }
                }
                , (BaseActivityFidaa) mActivity));
    }

    @Override
    public void init(Activity mActivity) {
        // Kept for Pay and never cleared.
        this.mActivity = mActivity;
    }

    @Override
    public void onReturnResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setCallBack(PayCallBack.inter mInter) {
        this.mPayCallBack = mInter;
    }


}
