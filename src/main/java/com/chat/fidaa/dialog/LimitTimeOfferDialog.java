/*
 * Shows a limited-time product offer with its diamond total and USD price, and reports a pay click
 * through PayCallback. The product and callback come from the two-argument constructor. onCreate
 * sets a no-title style and closes if there is no product, and onCreateView wires the bg,
 * tv_cancel and ll_pay clicks before binding the text.
 */
package com.chat.fidaa.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.bean.ProductBean;

public class LimitTimeOfferDialog extends BaseDialogFragment implements View.OnClickListener {

    private View rootView;

    ProductBean product;
    PayCallback callback;

    /**
     * For the system, which recreates a shown dialog with this constructor; without a product it
     * closes in onCreate.
     */
    public LimitTimeOfferDialog() {
    }

    public LimitTimeOfferDialog(ProductBean product, PayCallback callback) {
        this.product = product;
        this.callback = callback;
    }

    public interface PayCallback {
        void callBack();
    }

    private void bindProductInfo() {

        TextView tv_content = rootView.findViewById(R.id.tv_content);
        TextView tv_money = rootView.findViewById(R.id.tv_price);
        // Java evaluates left to right, so if both diamond getters return numbers they are added
        // before the empty string turns the total into text.
        tv_content.setText(String.format(getResources().getString(R.string.format_limit_time_offer_hint),
                product.getPreDiamond() + product.getDiffDiamond() + "", product.getMoney() + ""));
        // The currency follows the amount with no space, so a price of 4.99 shows as "4.99USD".
        tv_money.setText(product.getMoney() + "USD");


    }

    @Override
    public void dismiss() {


        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // bg, tv_cancel and ll_pay all close the dialog; tv_cancel has no case, so it only closes,
        // and ll_pay also calls the callback.
        dismiss();
        switch (v.getId()) {
            case R.id.bg:

                break;
            case R.id.ll_pay:

                callback.callBack();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.dialog_fragment_style);
        // A dialog recreated through the no-argument constructor has no product and would fail in
        // bindProductInfo, so it closes here.
        if (product == null) {
            dismiss();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_limit_time_offer, container, false);
        rootView = view;
        setDialogViewsOnClickListener(view, R.id.bg, R.id.tv_cancel, R.id.ll_pay);

        bindProductInfo();
        return view;
    }

}
