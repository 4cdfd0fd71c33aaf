/*
 * Opens a recharge web page directly, without creating a server order. The base URL comes from
 * remote config, with a fixed fallback. The user's token and the product id are appended as query
 * values. init must supply the activity first, because Pay casts it to BaseActivityFidaa to start
 * WebActivityFidaa. Callbacks and activity results are ignored.
 */
package com.chat.fidaa.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.bean.ProductBean;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.analytics.RemoteConfigManager;
import com.chat.fidaa.web.WebActivityFidaa;

public class WebPayImp implements PayInterface {
    Activity mActivity;

    @Override
    public void Pay(ProductBean product) {
        String url = RemoteConfigManager.getInstance().getConfigValue(RemoteConfigManager.payWayWebPayUrlKey);
        // TextUtils.isEmpty covers both a missing (null) and an empty config value.
        if (TextUtils.isEmpty(url)) {
            url = "https://pay.example/recharge.html?id=";
        }
        Intent intent = new Intent((BaseActivityFidaa) mActivity, WebActivityFidaa.class);
        intent.putExtra("isFromPay", true);
        // The token is appended directly, so the base URL must end with a parameter name and "=".
        // The fallback ends in "id=", giving the token as id and then "&productId=" with the
        // product's id.
        intent.putExtra("URL", url + DataManager.getInstance().getToken() + "&productId=" +
                product.getProductIosId());
        ((BaseActivityFidaa) mActivity).startActivity(intent);
        if (mActivity instanceof BaseActivityFidaa) {
            ((BaseActivityFidaa) mActivity).hideLoadingDialog();
        }
    }


    @Override
    public void init(Activity activity) {
        this.mActivity = activity;


    }

    @Override
    public void setCallBack(PayCallBack.inter callBack) {
    }

    @Override
    public void onReturnResult(int requestCode, int resultCode, Intent data) {

    }

}
