/*
 * Recharge dialog that builds one row per cached product. Limited-time offers (type 2) are pulled
 * out of the list, and the first one becomes an offer dialog. Tapping a row opens a pay-way
 * chooser. Its left button reports "GPay" through ClickCallBack and pays through PayManager, the
 * BTC button opens BtcPayDialog, and a background tap may show the offer. mProductBean holds the
 * last tapped product and is shared by the chooser, showLimitDialog and Change2GooglePay. Rows are
 * inflated into mView, so products are loaded only from onCreateView.
 */
package com.chat.fidaa.pay.dialog;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.bean.ProductBean;
import com.chat.fidaa.dialog.BaseDialogFragment;
import com.chat.fidaa.dialog.BtcPayDialog;
import com.chat.fidaa.dialog.LimitTimeOfferDialog;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.pay.PayCallBack;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.utils.AppUtils;

import java.util.ArrayList;

/**
 * Recharge dialog listing the products cached in DataManager. Tapping a row opens the pay-way
 * chooser.
 */
public class ChargeDialogFragment extends BaseDialogFragment {

    private static final String TAG = "WalletFragment";
    Activity mContext;
    ProductBean mProductBean;
    ClickCallBack mClickCallBack;
    /**
     * Product id of the first limited-time offer. It stays null when the list has none, which
     * keeps showLimitDialog from doing anything.
     */
    private String limitId;
    /**
     * Set in the same step as limitId, so it is non-null whenever limitId is.
     */
    private LimitTimeOfferDialog mLimitTimeOfferDialog;
    private int selectViewId;
    private View mView;
    private String title;
    private TextView tv_title;

    /**
     * For the system, which recreates a shown dialog with this constructor; without a callback it
     * closes in onCreate.
     */
    public ChargeDialogFragment() {
    }

    public ChargeDialogFragment(Activity mContext ,  ClickCallBack callBack) {
        this.mContext = mContext;
        this.mClickCallBack = callBack;
    }

    public ChargeDialogFragment(Activity mContext , ClickCallBack callBack,String title) {
        this.mContext = mContext;
        this.title = title;
        this.mClickCallBack = callBack;
    }

    /**
     * Builds a one-off chooser dialog. Every tap first dismisses it and records the product, so
     * later steps, such as showLimitDialog, see the product the user picked.
     */
    private void ShowPayDialog(final  ProductBean product) {
        final BaseDialogFragment baseDialogFragment = new BaseDialogFragment();
        baseDialogFragment.setLayout(R.layout.layout_choose_payway_dialog);
        baseDialogFragment.setOnMyDialogListener(new BaseDialogFragment.DialogClickListener() {
            @Override
            public void onButtonClick(int viewId) {
                baseDialogFragment.dismiss();
                mProductBean = product;
                // The callback is called unchecked here. onCreate dismisses the dialog when no
                // callback was given, so this point is reached only with one set.
                if (viewId == R.id.ll_left) {
                    selectViewId = R.id.ll_left;
                    mClickCallBack.CallBack("GPay");
                    Change2GooglePay(product);
                } else if (viewId == R.id.ll_right) {
                    selectViewId = R.id.ll_right;

                    mProductBean = product;
                } else if (viewId == R.id.ll_btc) {
                    BtcPayDialog mBtcPayDialog = new BtcPayDialog((BaseActivityFidaa) getActivity(), product);
                    mBtcPayDialog.show(getChildFragmentManager(), "MyDialogFragment");
                } else if (viewId == R.id.iv_close) {
                    // closing only dismisses the dialog
                } else if (viewId == R.id.bg) {
                    showLimitDialog();
                }
            }

            @Override
            public void onDialogViewCreated(View view) {
                // Registers all five ids, so each of them reaches onButtonClick.
                baseDialogFragment.setDialogViewsOnClickListener(view, R.id.ll_left, R.id.ll_right, R.id.ll_btc, R.id.iv_close, R.id.bg);
            }
        });
        baseDialogFragment.show(getChildFragmentManager(), "MyDialogFragment");
        // Assumes DataManager already holds the user's info, because its diamond count is read
        // without a null check.
        Log.e("UserInfoFragment", "Diamond == " + DataManager.getInstance().getMyUserInfo().getDiamond());
    }

    /**
     * Reuses existing child rows by index and inflates only the missing ones. A reload with fewer
     * products therefore hides the leftover rows instead of removing them. For example, with 5
     * rows present and 3 products, rows 0–2 are rebound and rows 3–4 are set to GONE.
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

            // The product travels in the tag, and the listener reads it at tap time, so a reused
            // row always pays for the product it currently shows.
            child.setTag(diamondBean);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProductBean = (ProductBean) v.getTag();
                    ShowPayDialog(mProductBean);

                }
            });
            TextView tvDiamonds = child.findViewById(R.id.tvDiamonds);
            TextView tv_discount_diamonds = child.findViewById(R.id.tv_discount_diamonds);
            TextView tvHot = child.findViewById(R.id.tvHot);
            TextView tvMoney = child.findViewById(R.id.tvMoney);

            // A non-zero diff shows the total as the discount text and strikes through the base
            // amount. For example, pre 100 and diff 20 display "120" next to a struck-out "100".
            if (diamondBean.getDiffDiamond() != 0) {
                tv_discount_diamonds.setText(""+(diamondBean.getPreDiamond()+diamondBean.getDiffDiamond()));
                tv_discount_diamonds.setVisibility(View.VISIBLE);
                tvDiamonds.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }

            tvDiamonds.setText(String.valueOf(diamondBean.getPreDiamond()));
            // Type 0 hides the hot badge; every other type among the rows shown displays it.
            if (diamondBean.getType() == 0) {
                tvHot.setVisibility(View.GONE);
            } else {
                tvHot.setVisibility(View.VISIBLE);
            }
            tvMoney.setText(getString(R.string.balance_s_usd, String.valueOf(diamondBean.getMoney())));
        }
        // Hides rows left over from an earlier, longer list. The rows are then handed to
        // PayManager, with offers already removed.
        for (; i < parentLayout.getChildCount(); i++) {
            parentLayout.getChildAt(i).setVisibility(View.GONE);
        } PayManager.getInstance().setDisCountProduct(diamondList);
    }

    /**
     * Removes type 2 entries from the caller's list in place. i is not advanced after a removal,
     * so the element that shifts into slot i is checked next. For example, types [0,2,2,1] yield
     * two offers and rows for [0,1].
     */
    private void initProductView( ArrayList<ProductBean> products) {
        // A null or empty list leaves the dialog with no rows and no offer.
        if (products != null && !products.isEmpty()) {
            ArrayList<ProductBean> limitTimeOffers = new ArrayList<>();
            for (int i = 0; i < products.size(); ) {
                if (products.get(i).getType() == 2) {
                    limitTimeOffers.add(products.get(i));
                    products.remove(i);
                } else {
                    i++;
                }
            }
            // The first limited-time offer is what the chooser's background tap offers.
            if (!limitTimeOffers.isEmpty()) {
                final ProductBean offer = limitTimeOffers.get(0);
                limitId = offer.getProductIosId();
                mLimitTimeOfferDialog = new LimitTimeOfferDialog(offer, new LimitTimeOfferDialog.PayCallback() {
                    @Override
                    public void callBack() {
                        // Accepting the offer pays for it directly, without going through the
                        // chooser.
                        Change2GooglePay(offer);
                    }
                });
            }
            // Rows are built into mView, so this must run after onCreateView has inflated it.
            initDiamondView((LinearLayout) mView.findViewById(R.id.llDiamonds), products);
        }
    }

    /**
     * Shows the offer only when three things hold: a product was tapped, that product has diamonds
     * and is not itself the offer, and the host activity is still alive. Checking limitId is
     * enough to guarantee the dialog exists.
     */
    private void showLimitDialog() {
        if (limitId != null && mProductBean != null) {
            if (mProductBean.getDiamond() > 0 && !limitId.equals(mProductBean.getProductIosId())) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mLimitTimeOfferDialog.show(getChildFragmentManager(),"MyDialogFragment");
            }
        }
    }

    /**
     * Records the product, then re-inits PayManager with the activity this dialog is attached to
     * before paying. paySuccess is empty, so a successful payment changes nothing in this dialog.
     */
    public void Change2GooglePay(ProductBean product) {
        mProductBean = product;
        selectViewId = R.id.ll_left;
        AppUtils.logMessage(0, TAG, "Change2GooglePay mProductBean==" + mProductBean);
        PayManager.getInstance().init(getActivity());
        PayManager.getInstance().Pay(mProductBean, new PayCallBack.out() {
            @Override
            public void paySuccess() {
            }
        });
    }

    /**
     * Reads the products DataManager already holds; nothing is fetched here.
     */
    public void getProducts() {
        ArrayList<ProductBean> products = DataManager.getInstance().getProducts();
        initProductView(products);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_fragment_style_recharge);
        // A dialog recreated by the system through the no-argument constructor has no callback. It
        // closes itself before any pay button can be tapped.
        if (mClickCallBack == null) {
            dismiss();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_pay_charge_dialog, container, false);
        setDialogViewsOnClickListener(mView, R.id.bg);
        LinearLayout ll_right = mView.findViewById(R.id.container);
        ViewGroup.LayoutParams params = ll_right.getLayoutParams();
        int screenHeight = AppUtils.getScreenHeight(getContext());
        // The product area takes a third of the screen height, for example 640 px on a 1920 px
        // screen.
        params.height = screenHeight / 3;
        ll_right.setLayoutParams(params);

        // PayManager gets the current activity before rows are built, because building them calls
        // setDisCountProduct.
        PayManager.getInstance().init(getActivity());
        getProducts();
        // Runs after mView is assigned; earlier calls to setTitle return without effect. A null or
        // empty title keeps the layout's own text.
        setTitle(title);
        return mView;
    }

    public void setTitle(String charge_title){

        if (mView == null || TextUtils.isEmpty(charge_title)) {
            return;
        }
        tv_title = mView.findViewById(R.id.tv_title);
        tv_title.setText(charge_title);
    }

    /**
     * Told which pay way was chosen; "GPay" is the only value this dialog sends.
     */
    public interface ClickCallBack {
        void CallBack(String param);
    }
}
