/*
 * Shows VIP packages fetched from the server in a three-column grid. The user picks one package
 * and confirms with a pay button. onCreateView inflates the layout, applies an optional title,
 * initialises PayManager and then calls getProducts, which attaches the adapter before sending the
 * request. The request callback and the grid tap share selectPosition and mSelectBean: a tap only
 * moves the highlight. tv_pay buys whatever is selected at that moment, and cancelling calls the
 * ClickCallBack's dismiss before closing.
 */
package com.chat.fidaa.pay.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.VipBean;
import com.chat.fidaa.dialog.BaseDialogFragment;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.utils.AppUtils;

import java.util.ArrayList;

/**
 * @desc VIPPackageCallDialogFragment 购买会员套餐弹框
 */
public class VIPPackageCallDialogFragment extends BaseDialogFragment {

    /**
     * The title
     */
    private String title;


    private final static String TAG = "VIPDialogFragment";
    private View mView;


    private RecyclerView recyclerView;

    private TextView tv_title;


    /**
     * The index of the highlighted package. The adapter compares it with each row's position to
     * choose the background.
     */
    int selectPosition;


    private int selectViewId;


    /**
     * Stays null until packages arrive, so tapping pay before then does nothing.
     */
    VipBean mSelectBean;

    Activity mContext;

    ClickCallBack mClickCallBack;


    public VIPPackageCallDialogFragment() {

    }

    public VIPPackageCallDialogFragment(Activity mContext, ClickCallBack clickCallBack) {
        this.mContext = mContext;
        this.mClickCallBack = clickCallBack;
    }

    /**
     * This is the only constructor that sets a title. onCreateView applies it once the view
     * exists.
     */
    public VIPPackageCallDialogFragment(Activity mContext, ClickCallBack clickCallBack, String title) {
        this.mContext = mContext;
        this.title = title;
        this.mClickCallBack = clickCallBack;
    }

    private VIPPackageCallDialogFragment.VipAdapter vipAdapter;

    public interface ClickCallBack {
        public void CallBack(String action);

        void dismiss();

        public void paySuccess();
    }


    public void getProducts() {
        recyclerView.setVisibility(View.VISIBLE);
        // Uses a three-column grid, so with six packages the list fills two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);

        recyclerView.setLayoutManager(layoutManager);
        vipAdapter = new VIPPackageCallDialogFragment.VipAdapter();
        recyclerView.setAdapter(vipAdapter);

        HttpMethods.getInstance().queryRegionList(new ApiRequest(new ResultCallback<ArrayList<VipBean>>() {
            @Override
            public void onData(ArrayList<VipBean> data, String message) {
                // Preselects index 1 when there are several packages and index 0 when there is
                // one. For example, three packages select the middle one. mSelectBean is read
                // after setNewData so that it comes from the adapter's list.
                if (data != null && data.size() > 0) {
                    // preselect the second package, or the only one
                    selectPosition = data.size() > 1 ? 1 : 0;
                    vipAdapter.setNewData(data);
                    mSelectBean = vipAdapter.getData().get(selectPosition);
                }
            }
        }, getActivity(), false, (BaseActivityFidaa) getActivity()));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_cancel) {
            if (mClickCallBack != null) {
                mClickCallBack.dismiss();
            }
            dismiss();

        } else if (v.getId() == R.id.tv_pay) {
            // A click before any package is loaded is ignored.
            if (mSelectBean != null) {
                // The callback is checked again inside the lambda because success may be reported
                // after the dialog state has changed.
                AppUtils.payProductWithCallBack(getActivity(), mSelectBean, () -> {if (mClickCallBack != null) mClickCallBack.paySuccess();});
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_fragment_style_recharge);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_vip_package_call_dialog, container, false);
        mView = view;
        setDialogViewsOnClickListener(view, R.id.bg, R.id.tv_cancel, R.id.tv_pay);

        recyclerView = mView.findViewById(R.id.recyclerView);

        // Applies the title passed to the constructor. It has no effect when the title is null or
        // empty.
        setTitle(title);
        PayManager.getInstance().init(getActivity());
        getProducts();
        return view;
    }

    /**
     * Only updates an inflated view and does not keep the text, so calling it before onCreateView
     * is lost.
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


    public class VipAdapter extends BaseQuickAdapter<VipBean, BaseViewHolder> {

        public VipAdapter() {
            super(R.layout.item_vip_package);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipBean item) {


            // The title is written only when the name is present, so an unnamed package keeps
            // whatever text the layout or a recycled row held.
            if (!TextUtils.isEmpty(item.getName())) {
                helper.setText(R.id.tv_title, item.getName() + " " + item.getDesc());
            }

            String showPrice;
            String prepayId;
            if (!TextUtils.isEmpty(item.getRegionUnitDesc())) {
                prepayId = item.getRegionUnitDesc();
            }
            if (item.getRegionRate() == 0) {
                showPrice = item.getMoney() + "";
                prepayId = "USD";
            } else {
                prepayId = item.getRegionUnitDesc();
                showPrice = item.getRegionMoney() + "";

            }
            helper.setText(R.id.tv_price, prepayId + " " + showPrice);
            // Shows the per-day price with the same currency prefix on a second line, for example
            // "USD0.33" and then "per day".
            helper.setText(R.id.tv_price_day, prepayId + item.getOneDay() + "\n" + "per day");

            // The highlight depends on selectPosition, so a full refresh after a tap moves it to
            // the new row.
            if (selectPosition == helper.getAdapterPosition()) {
                helper.getView(R.id.container).setBackground(getResources().getDrawable(R.drawable.vip_select));
                helper.setTextColor(R.id.tv_price_day, getResources().getColor(R.color.white));
            } else {
                helper.getView(R.id.container).setBackground(getResources().getDrawable(R.drawable.vip_default));
                helper.setTextColor(R.id.tv_price_day, getResources().getColor(R.color.color_262626));
            }

            helper.itemView.setTag(helper.getAdapterPosition());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting only updates state and redraws the grid. Payment waits for tv_pay.
                    selectPosition = (int) v.getTag();
                    mSelectBean = getData().get(selectPosition);

                    notifyDataSetChanged();
                }
            });


        }
    }


}
