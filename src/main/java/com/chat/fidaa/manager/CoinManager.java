/*
 * Shows a tappable offer container and turns a product picked in FirstTimeOfferDialog into a
 * purchase. showCoinActivity stores the context, wires the container through showView, and
 * initializes PayManager with the same activity. The click handler reads the stored context only
 * when the container is tapped, so that field must already be set. Both paths cast the context to
 * BaseActivityFidaa. The instance initializer rebuilds the two shared slide animations each time a
 * CoinManager is constructed.
 */
package com.chat.fidaa.manager;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.bean.DiamondProductDto;
import com.chat.fidaa.bean.ProductBean;
import com.chat.fidaa.bean.WatchAwardBean;
import com.chat.fidaa.dialog.FirstTimeOfferDialog;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.utils.AppUtils;

public class CoinManager {

    private final String TAG = "CoinManager";
    private Handler handler = new Handler();
    Context context;

    private static TranslateAnimation mShowAction;
    private static TranslateAnimation mHiddenAction;
    private ProductBean mProductBean;

    private void showView(final ViewGroup container, WatchAwardBean watchAwardBean) {
        container.setVisibility(View.VISIBLE);
        // Each tap opens a new dialog. A null product from the callback buys nothing; otherwise
        // only the iOS product id and the money are copied into the ProductBean sent to payment.
        container.setOnClickListener(view -> {
            new FirstTimeOfferDialog(new FirstTimeOfferDialog.OfferCallback() {
                @Override
                public void callBack(DiamondProductDto mDiamondProductDto) {
                    if (mDiamondProductDto != null) {
                        ProductBean productBean = new ProductBean();
                        productBean.setProductIosId(mDiamondProductDto.getProductIosId());
                        productBean.setMoney(mDiamondProductDto.getMoney());
                        AppUtils.payProduct(context, productBean);
                    }
                }
            }).show(((BaseActivityFidaa) context).getSupportFragmentManager(), "df");
        });


        handler.postDelayed(new Runnable() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void run() {
                if (container.getVisibility() != View.GONE) {
                    if (container.getVisibility() == View.INVISIBLE) {
                    }
                }

            }
        }, 20000);
    }

    /**
     * The context is kept in a field because the click handler and payment use it later, when the
     * container is tapped.
     */
    public void showCoinActivity(Context context, ViewGroup container, WatchAwardBean watchAwardBean) {
        this.context = context;

        showView(container, watchAwardBean);

        PayManager.getInstance().init((BaseActivityFidaa) context);
    }


    {
        // Static, yet reassigned by every new instance: it moves the view from one own height
        // above its place down into place over 500 ms.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        // The reverse of the show animation: it moves the view from its place up by one own height
        // over 500 ms.
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);

    }
}
