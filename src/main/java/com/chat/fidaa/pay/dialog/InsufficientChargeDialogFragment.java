/*
 * Shows purchasable products fetched from the server in a vertical list and starts a purchase as
 * soon as the user taps a row. onCreateView inflates the layout, applies the title, initialises
 * PayManager with the host activity and then calls getProducts. getProducts attaches the adapter
 * before sending the request, so the asynchronous result always has a list to fill. The request
 * callback and the row click listener share selectPosition and mSelectBean. Cancelling calls the
 * CallBack's reset before dismissing, and every dismissal then runs AppUtils.handleVipLogin.
 */
package com.chat.fidaa.pay.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.DiamondProductDto;
import com.chat.fidaa.bean.ProductBean;
import com.chat.fidaa.dialog.BaseDialogFragment;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.utils.AppUtils;

import java.util.ArrayList;

/**
 * Dialog listing recharge products when the balance is insufficient.
 */
public class InsufficientChargeDialogFragment extends BaseDialogFragment {

    /**
     * The title
     */
    private String title;


    private final static String TAG = "VIPDialogFragment";
    private View mView;


    private RecyclerView recyclerView;

    private TextView tv_title;


    int selectPosition;


    private int selectViewId;


    ProductBean mSelectBean;

    /**
     * Set only by the two-argument constructor, so a dialog built with the no-argument constructor
     * has no activity or callback here.
     */
    Activity mContext;

    CallBack mCallBack;



    /**
     * onClick calls reset when the user cancels, before the dialog closes.
     */
    public interface CallBack {
        public void callBack(DiamondProductDto bean);

        public void reset();
    }


    public InsufficientChargeDialogFragment() {

    }

    public InsufficientChargeDialogFragment(Activity mContext, CallBack mCallBack) {
        this.mContext = mContext;
        this.mCallBack = mCallBack;
    }

    private VipAdapter vipAdapter;




    /**
     * Needs recyclerView, so it can only run after onCreateView has inflated the layout.
     */
    public void getProducts() {
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        vipAdapter = new VipAdapter();
        recyclerView.setAdapter(vipAdapter);

        // The host activity is cast to BaseActivityFidaa, so the dialog must be shown from that
        // kind of activity.
        HttpMethods.getInstance().queryCallRegion(new ApiRequest(new ResultCallback<ArrayList<ProductBean>>() {
            @Override
            public void onData(ArrayList<ProductBean> data, String message) {
                if (data != null) {
                    // Preselects the second product only when there are at least two, so a
                    // one-item list keeps the previous selectPosition and mSelectBean.
                    if (data.size() > 1) {
                        selectPosition = 1;
                        mSelectBean = data.get(selectPosition);
                    }
                    vipAdapter.setNewData(data);
                }
            }
        }, getActivity(), false, (BaseActivityFidaa) getActivity()));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The bg view also gets this listener but has no branch here, so only tv_cancel triggers
        // reset and dismiss.
        if (v.getId() == R.id.tv_cancel) {
            if (mCallBack != null) {
                mCallBack.reset();
            }
            dismiss();

        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_fragment_style_recharge);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_insufficient_diamonds, container, false);
        mView = view;
        setDialogViewsOnClickListener(view, R.id.bg, R.id.tv_cancel);

        recyclerView = mView.findViewById(R.id.recyclerView);

        setTitle(title);
        PayManager.getInstance().init(getActivity());
        getProducts();
        return view;
    }

    /**
     * Runs on every dismissal, whether it came from cancel or was triggered by the system.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AppUtils.handleVipLogin(getActivity());
    }

    /**
     * Only writes to the view and never stores the text, so a call made before onCreateView has no
     * effect.
     */
    public void setTitle(String title) {
        if (mView == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }
        tv_title = mView.findViewById(R.id.tv_title);
        tv_title.setText(title);
    }


    public class VipAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

        public VipAdapter() {
            super(R.layout.item_insufficient_diamond);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductBean item) {





            // An empty description clears the text, so a recycled row never shows the previous
            // product's name.
            if (!TextUtils.isEmpty(item.getDesc())) {
                helper.setText(R.id.tv_name, ""+item.getDesc());

            } else {
                helper.setText(R.id.tv_name, "");
            }

            String showPrice;
            String prepayId;
            if (!TextUtils.isEmpty(item.getRegionUnitDesc())) {
                prepayId = item.getRegionUnitDesc();
            }
            // A rate of 0 falls back to the base money in USD, for example money 4.99 shows "USD
            // 4.99". Any other rate shows the regional unit and regional money instead.
            if (item.getRegionRate() == 0) {
                showPrice = item.getMoney() + "";
                prepayId = "USD";
            } else {
                prepayId = item.getRegionUnitDesc();
                showPrice = item.getRegionMoney() + "";

            }
            helper.setText(R.id.tv_price, prepayId+" "+showPrice);




            // The position is read when the row is bound and is used by the click listener to look
            // up the product.
            helper.itemView.setTag(helper.getAdapterPosition());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap selects the product and starts payment immediately, because this list
                    // has no separate confirm button.
                    selectPosition = (int) v.getTag();
                    mSelectBean = getData().get(selectPosition);
                    if (mSelectBean != null) {
                        AppUtils.payProduct(getActivity(), mSelectBean);


                    }
                    notifyDataSetChanged();
                }
            });


        }
    }


}
