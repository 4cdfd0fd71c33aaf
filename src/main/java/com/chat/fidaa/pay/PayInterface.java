package com.chat.fidaa.pay;

import android.app.Activity;
import android.content.Intent;

import com.chat.fidaa.bean.ProductBean;

/**
 * A pay way that takes the user through checkout for one product.
 */
public interface PayInterface {
    void Pay(ProductBean product);

    void init(Activity activity);

    void onReturnResult(int requestCode, int resultCode, Intent data);

    void setCallBack(PayCallBack.inter callBack);
}
