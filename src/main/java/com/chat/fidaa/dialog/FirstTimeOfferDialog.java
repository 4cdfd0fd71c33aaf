/*
 * Shows a first-purchase discount offer loaded from the server, with the first product's diamonds
 * and price and a horizontal list of per-day diamond rewards, and closes itself when a countdown
 * runs out. onCreateView finds the views, starts loadDiscountInfo and arms countdownHandler. The
 * response is stored in discountInfo and bound on the UI thread by bindDiscountInfo, which also
 * sets selectedProduct. A buy click passes selectedProduct to the OfferCallback, and onDestroyView
 * cancels pending countdown ticks.
 */
package com.chat.fidaa.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.chat.fidaa.bean.PayDiscountInfoDto;
import com.chat.fidaa.manager.DataManager;

import java.util.ArrayList;
import java.util.List;

public class FirstTimeOfferDialog extends BaseDialogFragment implements View.OnClickListener {

    private View rootView;


    private PayDiscountInfoDto discountInfo;

    private TextView titleText;
    private TextView descText;
    private TextView diamondText;
    private TextView diffDiamondText;
    private TextView moneyText;

    /**
     * Set only when the response has at least one product; until then a buy click passes null to
     * the callback.
     */
    private DiamondProductDto selectedProduct;


    long remainingMillis;

    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    break;
                case 1:
                    // Drops any queued tick before counting, so only one tick is pending at a
                    // time.
                    countdownHandler.removeMessages(1);
                    remainingMillis -= 1000;
                    // Closes on an exact zero. This works because the start value is a whole
                    // number of seconds: 3000 reaches 0 after three ticks.
                    if (remainingMillis == 0) {
                        dismiss();
                    }

                    // Ticks keep being scheduled after the dialog closes, until onDestroyView
                    // removes message 1.
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };


    OfferCallback callback;

    /**
     * For the system, which recreates a shown dialog with this constructor; without a callback it
     * closes in onCreate.
     */
    public FirstTimeOfferDialog() {
    }

    public FirstTimeOfferDialog(OfferCallback callback) {
        this.callback = callback;

    }


    public interface OfferCallback {

        void callBack(DiamondProductDto product);
    }


    private DayDiamondAdapter dayAdapter;
    private RecyclerView dayList;

    private void loadDiscountInfo() {


        HttpMethods.getInstance().queryByType("first", new ApiRequest(new ResultCallback<PayDiscountInfoDto>() {
            @Override
            public void onData(PayDiscountInfoDto data, String extraStr) {

                discountInfo = data;

                // Skipped when the fragment is no longer attached, so a late response does not
                // touch the views.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindDiscountInfo();
                        }
                    });
                }


            }
        }, (BaseActivityFidaa) getActivity(), (BaseActivityFidaa) getActivity()));
    }

    private void bindDiscountInfo() {

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        dayList.setLayoutManager(linearLayoutManager);
        dayAdapter = new DayDiamondAdapter();
        if (discountInfo != null) {

            if (!TextUtils.isEmpty(discountInfo.getTitle())) {
                titleText.setText(discountInfo.getTitle());
            }
            if (!TextUtils.isEmpty(discountInfo.getRemark())) {
                descText.setText(discountInfo.getRemark());
            }

            if (discountInfo.getProductList() != null && discountInfo.getProductList().size() > 0) {

                // Only the first product in the list is shown and offered to the callback.
                selectedProduct = discountInfo.getProductList().get(0);

                diamondText.setText("" + selectedProduct.getDiamond());


                // A zero bonus shows as blank text; a bonus of 20 shows as "+20".
                diffDiamondText.setText(selectedProduct.getDiffDiamond() == 0 ? "" : "+" + selectedProduct.getDiffDiamond());

                String currencyId = "USD";
                if (!TextUtils.isEmpty(selectedProduct.getRegionUnitDesc())) {
                    currencyId = selectedProduct.getRegionUnitDesc();
                }

                String moneyStr;
                // A region rate of 0 means the plain money value is shown in USD, for example
                // "9.99 USD". Otherwise the regional amount is shown with the region's unit text.
                if (selectedProduct.getRegionRate() == 0) {
                    moneyStr = selectedProduct.getMoney() + "";
                    currencyId = "USD";
                } else {
                    currencyId = selectedProduct.getRegionUnitDesc();
                    moneyStr = selectedProduct.getRegionMoney() + "";
                }

                moneyText.setText(moneyStr + " " + currencyId);
            }


            // The day list gets its adapter only when there are entries, so an empty list leaves
            // the RecyclerView without one.
            if (discountInfo.getDayDiamondList() != null && discountInfo.getDayDiamondList().size() > 0) {


                List<PayDiscountInfoDto.DayDiamond> items = discountInfo.getDayDiamondList();


                dayAdapter.setNewData(items);
                dayList.setAdapter(dayAdapter);


            }
        }

    }

    @Override
    public void dismiss() {


        super.dismiss();
    }

    @Override
    public void onClick(View v) {

        // Every registered click closes the dialog first; only ll_buy also reports the product.
        dismiss();
        switch (v.getId()) {
            case R.id.bg:

                break;
            case R.id.ll_buy:


                if (callback != null) {
                    callback.callBack(selectedProduct);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog recreated through the no-argument constructor has no callback, so it closes
        // here.
        if (callback == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_first_time_offer, container, false);
        rootView = view;


        setDialogViewsOnClickListener(view, R.id.bg, R.id.ll_buy);


        titleText = rootView.findViewById(R.id.title);
        descText = rootView.findViewById(R.id.tv_desc);

        diamondText = rootView.findViewById(R.id.tv_diamond);
        diffDiamondText = rootView.findViewById(R.id.tv_diamond_diff);
        moneyText = rootView.findViewById(R.id.tv_money);
        dayList = rootView.findViewById(R.id.rv);
        loadDiscountInfo();
        // The dialog closes when the offer's remaining time runs out.
        remainingMillis = DataManager.getInstance().getFirstOfferTime() / 1000 * 1000;
        // The stored time is cut to whole seconds (5400 becomes 5000), and the countdown starts
        // only if some time is left.
        if (remainingMillis > 0) {
            countdownHandler.sendEmptyMessageDelayed(1, 1000);
        }


        return view;
    }


    @Override
    public void onDestroyView() {
        // Stops the countdown so no tick reaches the dialog after its view is gone.
        countdownHandler.removeMessages(1);
        super.onDestroyView();
    }

    public class DayDiamondAdapter extends BaseQuickAdapter<PayDiscountInfoDto.DayDiamond, BaseViewHolder> {

        public DayDiamondAdapter() {
            super(R.layout.item_first_offer_day, new ArrayList<PayDiscountInfoDto.DayDiamond>());
        }

        @Override
        protected void convert(BaseViewHolder holder, PayDiscountInfoDto.DayDiamond item) {

            holder.setText(R.id.tv_day_diamond, item.getDiamond());
            holder.setText(R.id.tv_day_desc, item.getDayDesc());


        }

    }

}
