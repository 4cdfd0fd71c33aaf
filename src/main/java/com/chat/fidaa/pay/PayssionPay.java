/*
 * Starts a Payssion web payment for a product. First it asks the server to create a pay order for
 * the product and the chosen payment method id. Then it opens the returned pay URL in
 * WebActivityFidaa, expecting a result under REQUEST_CODE. When that page comes back with
 * RESULT_OK, the saved order number goes to the callback's payssionQuery. The activity given to
 * init is used both for the request and for the UI steps on the main thread. The host must forward
 * activity results to onReturnResult for the query to happen.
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
import com.google.gson.Gson;

import java.util.HashMap;

public class PayssionPay implements PayInterface {
    public static final String PMID_UPI = "upi_in";
    public static final String PMID_PAYTM = "paytm_in";
    public static final String PMID_EBANKING = "ebanking_in";
    public static final String API_KEY = "YOUR_PAYSSION_API_KEY";
    public static final String TAG = "PayssionPay";
    public static final int REQUEST_CODE = 2001;
    Activity mActivity;
    PayCallBack.inter mCallBack;
    /**
     * Payment method id sent with each order. It defaults to UPI and only changes through setPmId,
     * so set it before Pay.
     */
    private String mPmId = PMID_UPI;
    /**
     * Order number of the most recent order. Each onData overwrites it, so onReturnResult always
     * queries the latest order only.
     */
    String orderNo;
    /**
     * Maps each order number to its product as JSON. An entry is added for every created order.
     */
    HashMap<String, String> hashMap = new HashMap<>();

    public void setPmId(String pmId) {
        mPmId = pmId;
    }

    @Override
    public void Pay(final ProductBean product) {
        HttpMethods.getInstance().createPayOrder(product.getProductIosId(), mPmId, new ApiRequest<PayssionBean>(new ResultCallback<PayssionBean>() {

            @Override
            public void onData(PayssionBean bean, String message) {
                final String payUrl = bean.getPayUrl();
                orderNo = bean.getOrderNo();
                // Keeps the product that was bought for this order, keyed by the order number the
                // server returned.
                hashMap.put(orderNo, new Gson().toJson(product));
                // The pay page is launched only from a BaseActivityFidaa, because it supplies
                // hideLoadingDialog. With a null or other activity the URL is not opened.
                if (mActivity != null && mActivity instanceof BaseActivityFidaa) {
                    ((BaseActivityFidaa) mActivity).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivityFidaa) mActivity).hideLoadingDialog();
                            AppUtils.logMessage(0, TAG, "payssion = " + payUrl);
                            Intent intent = new Intent((BaseActivityFidaa) mActivity, WebActivityFidaa.class);
                            intent.putExtra("URL", payUrl);
                            intent.putExtra("isFromPay", true);
                            ((BaseActivityFidaa) mActivity).startActivityForResult(intent, REQUEST_CODE);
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
    public void onReturnResult(int requestCode, int resultCode, Intent data) {
        AppUtils.logMessage(0, TAG, "onActivityResult  resultCode = " + resultCode + "  REQUEST_CODE = " + REQUEST_CODE);
        // A cancelled page, or a result from any other request, is only logged. No query is made.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (mCallBack != null) {
                mCallBack.payssionQuery(orderNo);
            }
        }
    }

    @Override
    public void setCallBack(PayCallBack.inter callBack) {
        this.mCallBack = callBack;
    }
}
