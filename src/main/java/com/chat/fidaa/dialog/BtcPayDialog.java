/*
 * Shows how to pay for a product in bitcoin and lets the user submit a transaction id for it.
 * onCreateView inflates the layout, looks up the views and then calls initData. initData reads a
 * JSON config value from RemoteConfigManager, parses it into a BtcInfoBean with Gson, and fills in
 * the amount, wallet address and optional QR image. The submit click sends the typed transaction
 * text and the product's diamond count through HttpMethods.exchangeDiamond, then shows a toast and
 * closes on success. The product and activity are set only by the two-argument constructor.
 */
package com.chat.fidaa.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.analytics.RemoteConfigManager;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.BtcInfoBean;
import com.chat.fidaa.bean.ProductBean;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.ShareUtils;
import com.chat.fidaa.utils.ToastUtils;
import com.google.gson.Gson;

import java.text.DecimalFormat;

public class BtcPayDialog extends BaseDialogFragment {

    private LinearLayout qrContainer;
    private ImageView qrImage;
    private TextView addressText;

    private TextView amountText;

    /**
     * Stays null when the config value is empty or does not parse, so the copy click checks it
     * before reading the address.
     */
    private BtcInfoBean btcInfo;

    private BaseActivityFidaa activity;

    private ProductBean product;

    private EditText transactionEdit;

    /**
     * For the system, which recreates a shown dialog with this constructor; without a product it
     * closes in onCreate.
     */
    public BtcPayDialog(){
    }

    public BtcPayDialog(BaseActivityFidaa activity, ProductBean product){
        this.activity=activity;
        this.product=product;
    }


    /**
     * The activity field is passed to ApiRequest as both context arguments and is used for the
     * success toast, so it must be set by the two-argument constructor.
     */
    private void submitPayment(){
        HttpMethods.getInstance().exchangeDiamond(transactionEdit.getEditableText().toString(), product.getDiamond(),
                new ApiRequest(new ResultCallback() {
                    @Override
                    public void onData(Object data, String extraStr) {
                        ToastUtils.showToast(activity.getResources().getString(R.string.submit_success));
                        dismiss();
                    }
                }, activity, activity));
    }

    private void initData(){
        String btcText=  RemoteConfigManager.getInstance()
                .getConfigValue(RemoteConfigManager.btcPayKey);

        if(!TextUtils.isEmpty(btcText)){
             btcInfo=new Gson().fromJson(btcText,BtcInfoBean.class);
            if(btcInfo!=null){

                // The BTC amount is the product price divided by the configured BTC price. For
                // example, money 10 and price 40000 give 0.00025.
                double cost=product.getMoney()/btcInfo.getPrice();



                // With at most nine fraction digits, very small amounts still show their
                // significant digits instead of rounding to zero.
                DecimalFormat decimalFormat = new DecimalFormat();
                decimalFormat.setMaximumFractionDigits(9);


                String amountStr=""+decimalFormat.format(cost);

                amountText.setText(Html.fromHtml(String.format(getContext().getResources().getString(R.string.format_pay_way_btc_hint),amountStr)));
                addressText.setText(btcInfo.getAddress());
                // The QR block is shown only when the config has a non-empty QR code URL;
                // otherwise it is hidden completely.
                if(!TextUtils.isEmpty(btcInfo.getQr_code())){
                    qrContainer.setVisibility(View.VISIBLE);
                    AppUtils.loadUrlImage(0,btcInfo.getQr_code(),qrImage);
                }else{
                    qrContainer.setVisibility(View.GONE);
                }
            }
        }



    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The copy action runs only when the config gave a non-empty address; otherwise the
            // click is ignored.
            case R.id.iv_copy:
                if(btcInfo!=null&&!TextUtils.isEmpty(btcInfo.getAddress())){
                    ShareUtils.copyToClipboard(btcInfo.getAddress(),(BaseActivityFidaa)getActivity());
                }

                break;
            case R.id.iv_submit:
                submitPayment();
                break;
            case R.id.tv1:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog recreated through the no-argument constructor has no product and would fail in
        // initData, so it closes here.
        if (product == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_btc_pay_dialog, container, false);
        if (view == null) {
            return view;
        }
        // Registers tv1, iv_copy and iv_submit, the three ids that onClick handles.
        setDialogViewsOnClickListener(view, R.id.tv1, R.id.iv_copy,R.id.iv_submit);


        amountText = view.findViewById(R.id.tv_title);
        qrContainer = view.findViewById(R.id.ll_qr_code);
        qrImage=view.findViewById(R.id.iv_qrcode);
        addressText = view.findViewById(R.id.tv_wallet);
        ImageView iv_copy = view.findViewById(R.id.iv_copy);
        addressText = view.findViewById(R.id.tv_wallet);
        transactionEdit = view.findViewById(R.id.ed_transaction);


        // Must run after the view lookups above, because initData writes into amountText,
        // addressText, qrContainer and qrImage.
        initData();
        return view;
    }

}
