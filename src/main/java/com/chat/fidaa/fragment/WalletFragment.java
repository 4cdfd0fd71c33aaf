/*
 * Shows the diamond balance and a row for each purchasable diamond package. The balance and cached
 * products from `DataManager` appear at once; then `queryAppRegion` fetches a fresh list, caches
 * it and redraws the rows. Tapping a row sends its product to `AppUtils.payProduct`. A banner
 * image and its link come from remote config, and tapping the banner opens a web page with the
 * user token appended.
 */
package com.chat.fidaa.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.analytics.RemoteConfigManager;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.ProductBean;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.web.WebActivityFidaa;

import java.util.ArrayList;

public class WalletFragment extends BaseFragment {
    private ImageView bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_balance;
    }

    @Override
    protected void initViews(View view) {
        // PayManager is set up before showBalanceAndProducts, so it is ready when initProductView
        // hands it the product list.
        PayManager.getInstance().init(getActivity());
        showBalanceAndProducts();
        // Records this screen's name with Firebase Analytics.
        BaseApplication.getAppContext().getFirebaseAnalytics().setCurrentScreen(getActivity(), WalletFragment.class.getSimpleName(), WalletFragment.class.getSimpleName());
        String configData = RemoteConfigManager.getInstance().getConfigValue(RemoteConfigManager.activeImageLinkKey);
        AppUtils.logMessage(0, "WalletFragment", configData);
        bannerView = (ImageView) findView(R.id.iv_banner);
        setClickListeners(R.id.iv_banner);
        // The banner is hidden when remote config gives no image link.
        if (!TextUtils.isEmpty(configData)) {
            bannerView.setVisibility(View.VISIBLE);
            AppUtils.loadUrlImage(0, configData, bannerView);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_banner:
                String configData = RemoteConfigManager.getInstance().getConfigValue(RemoteConfigManager.activeLinkKey);
                if (!TextUtils.isEmpty(configData)) {
                    Intent intent = new Intent(getActivity(), WebActivityFidaa.class);
                    // The token is joined to the configured link by plain string concatenation, so
                    // the link must end where the token belongs.
                    intent.putExtra("URL", configData + DataManager.getInstance().getToken());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onReturnResult(int requestCode, int resultCode, Intent data) {
        super.onReturnResult(requestCode, resultCode, data);
        Log.e("WalletFragment", "onReturnResult requestCode==" + requestCode + "  resultCode==" + resultCode);
    }

    /**
     * Last product tapped. It is set both by the row listener and by `Change2GooglePay`.
     */
    ProductBean product;

    /**
     * Products are saved to `DataManager` before the view check, so the cache is updated even if
     * the view is gone. The host activity is cast to `BaseActivityFidaa` to serve as the error
     * listener, so it must be that type.
     */
    private void getProducts() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpMethods.getInstance().queryAppRegion(new ApiRequest(new ResultCallback<ArrayList<ProductBean>>() {
                    @Override
                    public void onData(ArrayList<ProductBean> data, String message) {
                        DataManager.getInstance().saveProducts(data);
                        if (getView() != null) {
                            initProductView(data);
                        }
                    }
                }, getActivity(), false, (BaseActivityFidaa) getActivity()));
            }
        });
    }

    /**
     * Cached products are drawn first so the list is not blank while the request is pending, and
     * `getProducts` then redraws with fresh data.
     */
    private void showBalanceAndProducts() {
        setTextValue(R.id.tvBalance, String.valueOf(DataManager.getInstance().getMyUserInfo().getDiamond()));
        initProductView(DataManager.getInstance().getProducts());
        getProducts();
    }

    private void initProductView(ArrayList<ProductBean> products) {
        // A null or empty list leaves the rows already shown unchanged.
        if (getView() == null || products == null || products.isEmpty()) {
            return;
        }
        LinearLayout llDiamond = (LinearLayout) findView(R.id.llDiamonds);
        initDiamondView(llDiamond, products);
        // `PayManager` receives the product list each time the rows are drawn, both from the cache
        // and from the fresh request.
        PayManager.getInstance().setDisCountProduct(products);
    }

    /**
     * Reuses existing child rows and inflates only the extra ones it needs, then hides any
     * leftover rows. For example, with 5 rows present and 3 products, rows 0 to 2 are reused and
     * shown, and rows 3 and 4 are hidden.
     */
    private void initDiamondView(LinearLayout llDiamond, ArrayList<ProductBean> products) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        int loop;
        for (loop = 0; loop < products.size(); loop++) {
            ProductBean product = products.get(loop);
            View view;
            if (loop >= llDiamond.getChildCount()) {
                view = inflater.inflate(R.layout.item_diamond, null);
                llDiamond.addView(view);
            } else {
                view = llDiamond.getChildAt(loop);
                view.setVisibility(View.VISIBLE);
            }
            // The tag holds this row's current product, so a reused row's listener pays for the
            // product drawn into it now.
            view.setTag(product);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalletFragment.this.product = (ProductBean) v.getTag();
                    Change2GooglePay(WalletFragment.this.product);
                }
            });

            TextView tvDiamonds = view.findViewById(R.id.tvDiamonds);
            TextView tvDiscountPrice = view.findViewById(R.id.tv_discount_diamonds);
            TextView tvDiscountAmount = view.findViewById(R.id.tv_add_diamonds);
            TextView tvHot = view.findViewById(R.id.tvHot);
            TextView tvMoney = view.findViewById(R.id.tvMoney);
            tvDiamonds.setText("" + product.getDiamond());
            tvDiscountAmount.setText("" + product.getDiffDiamond());
            String money;
            String unit = product.getRegionUnitDesc();
            // A region rate of 0 shows the base money amount in USD; otherwise it shows the
            // regional amount with the regional unit.
            if (product.getRegionRate() == 0) {
                money = "" + product.getMoney();
                unit = "USD";
            } else {
                money = product.getRegionMoney() + "";
            }
            tvMoney.setText(unit + " " + money);
            // Type 0 hides the hot label, and any other type shows it.
            tvHot.setVisibility(product.getType() == 0 ? View.GONE : View.VISIBLE);
        }
        for (; loop < llDiamond.getChildCount(); loop++) {
            llDiamond.getChildAt(loop).setVisibility(View.GONE);
        }
    }

    /**
     * Stores the product and starts payment only when it is not null.
     */
    public void Change2GooglePay(ProductBean product) {
        this.product = product;
        AppUtils.logMessage(0, "WalletFragment", "Change2GooglePay mProductBean==" + this.product);
        if (this.product != null) {
            AppUtils.payProduct(getActivity(), product);
        }
    }
}
