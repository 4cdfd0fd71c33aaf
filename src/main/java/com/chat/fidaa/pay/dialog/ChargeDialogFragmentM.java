/*
 * Shows the same product rows as the other recharge dialog, but fetches them from the server's
 * region query every time the view is created. Each response is cached in DataManager before the
 * rows are built. Tapping a row skips any chooser. It tells ClickCallBack "GPay" and pays through
 * AppUtils.payProductWithCallBack, whose back() is forwarded to CallBack. Limited-time offers
 * (type 2) are removed and not shown. The title joins the given or default title with a
 * remote-config suffix.
 */
package com.chat.fidaa.pay.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.ProductBean;
import com.chat.fidaa.analytics.RemoteConfigManager;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.dialog.BaseDialogFragment;

import java.util.ArrayList;

/**
 * Variant that fetches products by region from the server, shows regional prices, pays through
 * AppUtils.payProductWithCallBack and reports completion through CallBack.
 */
public class ChargeDialogFragmentM extends BaseDialogFragment {

    private static final String TAG = "WalletFragment";
    /**
     * Used for runOnUiThread, resources and payments. Every constructor sets it, and nothing here
     * checks it for null.
     */
    Activity mContext;
    ProductBean mProductBean;
    /**
     * Left unset by the CallBack constructor, which is why the row listener checks it.
     */
    ClickCallBack mClickCallBack;
    private View mView;
    private String title;
    private TextView tv_title;
    /**
     * Set only by the first constructor. With the other two, the end of a payment notifies no one.
     */
    CallBack mCallBack;
    public ChargeDialogFragmentM(Activity mContext, CallBack mCallBack, String title) {
        this.mContext = mContext;
        this.title = title;
        this.mCallBack = mCallBack;
    }
    public ChargeDialogFragmentM(Activity mContext ,  ClickCallBack callBack) {
        this.mContext = mContext;
        this.mClickCallBack = callBack;
    }
    public ChargeDialogFragmentM(Activity mContext , ClickCallBack callBack,String title) {
        this.mContext = mContext;
        this.title = title;
        this.mClickCallBack = callBack;
    }
    /**
     * Reuses rows by index just as the other dialog does: existing rows are rebound, missing ones
     * inflated, and extras hidden afterwards.
     */
    private void initDiamondView(final LinearLayout parentLayout, ArrayList<ProductBean> diamondList) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        int i = 0;
        for (int size = diamondList.size(); i < size; i++) {
            final ProductBean diamondBean = diamondList.get(i);
            View child;
            if (i >= parentLayout.getChildCount()) {
                child = layoutInflater.inflate(R.layout.item_diamond, null);
                parentLayout.addView(child);
            } else {
                child = parentLayout.getChildAt(i);
                child.setVisibility(View.VISIBLE);
            }
            child.setTag(diamondBean);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProductBean = (ProductBean) v.getTag();
                    if (mClickCallBack != null) {
                        mClickCallBack.CallBack("GPay");
                    }

                    Change2GooglePay(mProductBean);
                }
            });
            TextView tvDiamonds = child.findViewById(R.id.tvDiamonds);
            TextView tv_discount_diamonds = child.findViewById(R.id.tv_discount_diamonds);
            TextView tv_add_diamonds = child.findViewById(R.id.tv_add_diamonds);
            TextView tvHot = child.findViewById(R.id.tvHot);
            TextView tvMoney = child.findViewById(R.id.tvMoney);

            // The base diamonds are always shown. A non-zero pre amount is added as a "+N" bonus,
            // for example 100 and "+20".
            if (diamondBean.getPreDiamond() == 0) {
                tvDiamonds.setText(String.valueOf(diamondBean.getDiamond()));
                tv_add_diamonds.setVisibility(View.GONE);
            }else {
                tvDiamonds.setText(String.valueOf(diamondBean.getDiamond()));
                tv_add_diamonds.setText("+"+String.valueOf(diamondBean.getPreDiamond()));
                tv_add_diamonds.setVisibility(View.VISIBLE);
            }

            if (diamondBean.getType() == 0) {
                tvHot.setVisibility(View.GONE);
            } else {
                tvHot.setVisibility(View.VISIBLE);
            }
            String unit = "USD";
            String price = diamondBean.getMoney()+"";

            // Whatever unit is picked here is replaced by one of the two branches below.
            if (!TextUtils.isEmpty(diamondBean.getRegionUnitDesc())) {
                unit = diamondBean.getRegionUnitDesc();
            }

            // without a regional rate the USD price is shown
            if (diamondBean.getRegionRate() == 0) {
                unit = "USD";
                price = diamondBean.getMoney()+"";
            }else {
                unit = diamondBean.getRegionUnitDesc();
                price = diamondBean.getRegionMoney()+"";
            }
            tvMoney.setText(price+" "+unit);
        }
        // Hides leftover rows, then hands the shown products to PayManager.
        for (; i < parentLayout.getChildCount(); i++) {
            parentLayout.getChildAt(i).setVisibility(View.GONE);
        } PayManager.getInstance().setDisCountProduct(diamondList);
    }

    private void initProductView( ArrayList<ProductBean> products) {
        // Runs from the async response, so it returns once the fragment's view is gone.
        if (getView() == null) {
            return;
        }

        if (products != null && !products.isEmpty()) {
            ArrayList<ProductBean> limitTimeOffers = new ArrayList<>();
            // Same in-place removal of type 2 entries, advancing i only when nothing is removed.
            for (int i = 0; i < products.size(); ) {
                if (products.get(i).getType() == 2) {
                    limitTimeOffers.add(products.get(i));
                    products.remove(i);
                } else {
                    i++;
                }
            }
            initDiamondView((LinearLayout) mView.findViewById(R.id.llDiamonds), products);
        }
    }

    /**
     * Pays with the host activity passed to the constructor. When the payment flow calls back()
     * and a CallBack was given, it is notified.
     */
    public void Change2GooglePay(ProductBean product) {
        mProductBean = product;
        AppUtils.logMessage(0, TAG, "Change2GooglePay mProductBean==" + mProductBean);

        AppUtils.payProductWithCallBack(mContext, mProductBean, new AppUtils.BackCallBack() {
            @Override
            public void back() {
                if (mCallBack != null) {
                    mCallBack.callBack();
                }
            }
        });
    }

    /**
     * Posts to the main thread, then starts the region query.
     */
    public void getProducts() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                HttpMethods.getInstance().queryAppRegion(new ApiRequest<ArrayList<ProductBean>>(new ResultCallback<ArrayList<ProductBean>>() {
                    @Override
                    public void onData(final ArrayList<ProductBean> bean, String message) {
                        // The cache is updated before the view check, so a response that arrives
                        // after the dialog closes still refreshes DataManager.
                        DataManager.getInstance().saveProducts(bean);

                        if (getView() == null) {
                            return;
                        }

                        initProductView(bean);
                    }
                },
                        getActivity(),false,((BaseActivityFidaa) getActivity())));
            }
        });

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_fragment_style_recharge);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_pay_charge_dialog, container, false);
        setDialogViewsOnClickListener(mView, R.id.bg);
        LinearLayout ll_right = mView.findViewById(R.id.container);
        ViewGroup.LayoutParams params = ll_right.getLayoutParams();
        int screenHeight = AppUtils.getScreenHeight(getContext());
        params.height = screenHeight / 3;
        ll_right.setLayoutParams(params);

        PayManager.getInstance().init(getActivity());
        getProducts();

        // The fallback suffix starts with a newline, so it lands on its own line. With no title
        // given, for example, the text becomes the recharge_title string followed by "\n100
        // Diamonds/call".
        String charge_title = RemoteConfigManager.getInstance().getConfigValue(RemoteConfigManager.chargeTitleKey);
        if (TextUtils.isEmpty(charge_title)) {
            charge_title = "\n100 Diamonds/call";
        }

        // A null or empty title falls back to the recharge_title resource.
        String resultTitle = TextUtils.isEmpty(title)?mContext.getResources().getString(R.string.recharge_title):title;

        charge_title = resultTitle+charge_title;

        // mView is already assigned, so setTitle applies the combined text.
        setTitle(charge_title);
        return mView;
    }

    public void onReturnResult(int requestCode, int resultCode, Intent data) {

    }

    public void setTitle(String charge_title){

        if (mView == null || TextUtils.isEmpty(charge_title)) {
            return;
        }
        tv_title = mView.findViewById(R.id.tv_title);
        tv_title.setText(charge_title);
    }

    public interface ClickCallBack {
        void CallBack(String param);
    }

    /**
     * Fired from the payment flow's back() in Change2GooglePay.
     */
    public interface CallBack {
        void callBack();
    }
}
