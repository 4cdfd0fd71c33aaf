/*
 * Lets the user choose a payment method for a single product that is already known. The
 * constructor receives the product, the host activity and a success callback. onCreateView builds
 * the list, and initData fills in the price and diamond summary before loading the payment methods
 * from remote config. Tapping a method configures PayManager for that method and starts payment at
 * once. On success the dialog shows a toast and calls the back callback.
 */
package com.chat.fidaa.pay.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.analytics.RemoteConfigManager;
import com.chat.fidaa.bean.PaywayBean;
import com.chat.fidaa.bean.ProductBean;
import com.chat.fidaa.dialog.BaseDialogFragment;
import com.chat.fidaa.pay.PayCallBack;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.ToastUtils;

import java.util.ArrayList;

/**
 * @desc 多种支付方式选择弹窗
 */
public class MultiplePayDialogFragment extends BaseDialogFragment {
    private final static String TAG = "MultiplePayDialogFragment";
    private View mView;
    private RecyclerView recyclerView;
    /**
     * Set once in the constructor. It is null for a dialog recreated by the system.
     */
    private final AppUtils.BackCallBack mActionCallBack;
    private BaseActivityFidaa mActivity;
    /**
     * Null for a dialog recreated by the system. In that case initData skips the summary, and the
     * adapter skips the diamond labels.
     */
    private final ProductBean mProductBean;
    private payMulSelectAdapter mAdapter;
    private TextView tv_desc;

    private int mCurrentPosition;
    private PaywayBean mSelectPayway;
    private TextView tvTitle;

    /**
     * For the system, which recreates a shown dialog with this constructor; without an activity it
     * closes in onCreate.
     */
    public MultiplePayDialogFragment() {
        this(null, null, null);
    }

    public MultiplePayDialogFragment(BaseActivityFidaa activity, ProductBean productBean, AppUtils.BackCallBack actionCallBack) {
        mActivity = activity;
        mProductBean = productBean;
        mActionCallBack = actionCallBack;
    }

    /**
     * Reads tv_desc, mView and mAdapter, so it must run at the end of onCreateView after they are
     * assigned.
     */
    private void initData() {
        if (mProductBean != null) {
            String showPrice;
            String prepayId = "USD";

            if (!TextUtils.isEmpty(mProductBean.getRegionUnitDesc())) {
                prepayId = mProductBean.getRegionUnitDesc();
            }
            // A rate of 0 shows the base price in USD. Otherwise the regional unit and regional
            // amount are shown, for example "USD 9.99" or the regional equivalent.
            if (mProductBean.getRegionRate() == 0) {
                showPrice = mProductBean.getMoney() + "";
                prepayId = "USD";
            }else {
                prepayId = mProductBean.getRegionUnitDesc();
                showPrice = mProductBean.getRegionMoney() + "";

            }
            tv_desc.setText(prepayId + " " + showPrice);

            // A product with no diamonds shows its name and description and hides both diamond
            // views. Otherwise it shows the diamond count and the bonus from getDiffDiamond, such
            // as "100 " and "+20 ".
            if (mProductBean.getDiamond() == 0) {
                ((TextView) mView.findViewById(R.id.tv_time)).setText(mProductBean.getName() + " " + mProductBean.getDesc());
                mView.findViewById(R.id.iv_diamond).setVisibility(View.GONE);
                mView.findViewById(R.id.tv_add_diamonds).setVisibility(View.GONE);

            } else {
                ((TextView) mView.findViewById(R.id.tv_time)).setText(mProductBean.getDiamond() + " ");
                ((TextView) mView.findViewById(R.id.tv_add_diamonds)).setText("+" + mProductBean.getDiffDiamond() + " ");
                mView.findViewById(R.id.iv_diamond).setVisibility(View.VISIBLE);
            }




        }

        // The first payment method becomes the default selection whenever data is loaded.
        ArrayList<PaywayBean> payWayList = RemoteConfigManager.getInstance().getPayWayList();
        mAdapter.setNewData(payWayList);
        mCurrentPosition = 0;
        mSelectPayway = mAdapter.getData().get(mCurrentPosition);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivLeft) {
            dismiss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no activity the dialog closes straight away, because payment needs the activity to
        // initialise PayManager.
        if (mActivity == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_multiple_pay_dialog, container, false);
        mView = view;
        setDialogViewsOnClickListener(view, R.id.ivLeft);

        recyclerView = mView.findViewById(R.id.recyclerView);
        tv_desc = mView.findViewById(R.id.tv_desc);
        tvTitle = mView.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.pay));


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new payMulSelectAdapter();
        recyclerView.setAdapter(mAdapter);
        initData();
        return view;
    }


    public class payMulSelectAdapter extends BaseQuickAdapter<PaywayBean, BaseViewHolder> {

        public payMulSelectAdapter() {
            super(R.layout.item_mul_payway);
        }

        @Override
        protected void convert(BaseViewHolder helper, PaywayBean item) {
            if (!TextUtils.isEmpty(item.getName())) {
                helper.setText(R.id.tv_name, "" + item.getName());

            } else {
                helper.setText(R.id.tv_name, "");
            }
            // The diamond icon and the fixed "+30" label are shown only for diamond products and
            // only for payway code 6. Other methods hide the icon.
            if (mProductBean != null) {
                if (mProductBean.getDiamond() > 0) {
                    if (item.getPayway() == 6) {
                        helper.getView(R.id.iv_diamond).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_add_diamonds, "+30");

                    } else {
                        helper.getView(R.id.iv_diamond).setVisibility(View.GONE);
                    }
                }
            }

            AppUtils.loadUrlImage(0, item.getIcon(), (ImageView) helper.getView(R.id.iv_icon));

            // The bound position is stored on the row so that the click handler can find the
            // matching payment method.
            helper.getView(R.id.container).setTag(helper.getAdapterPosition());
            helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentPosition = (int) v.getTag();
                    mSelectPayway = getData().get(mCurrentPosition);

                    // PayManager has to be initialised with the chosen method and its parameters
                    // before Pay is called, so that the payment uses that method.
                    PayManager.getInstance().init(mActivity, mSelectPayway.getPayway(), mSelectPayway.getPayParams());
                    // Only success is handled here. The dialog stays open after payment, and
                    // closing it is left to the caller's callback.
                    PayManager.getInstance().Pay(mProductBean, new PayCallBack.out() {
                        @Override
                        public void paySuccess() {
                            ToastUtils.showToast("Successful");
                            if (mActionCallBack != null) {
                                mActionCallBack.back();
                            }
                        }
                    });

                }
            });


        }
    }

}
