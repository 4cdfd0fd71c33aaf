/*
 * Shows a dialog for buying a VIP package. It has a three-column grid of packages loaded from the
 * server, a banner of seven fixed benefit slides that also changes the dialog's background, and
 * cancel and pay buttons. onCreateView inflates the layout, finds the views and sets the title,
 * then initialises PayManager. After that, getProducts builds the grid and sends the request, and
 * getVipDes fills the banner. The request callback, the grid's item clicks and the pay button
 * share selectPosition and mSelectBean, so the highlighted cell and the charged package stay in
 * step. A successful payment is reported through ClickCallBack.paySuccess.
 */
package com.chat.fidaa.pay.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.chat.fidaa.bean.VipDesBean;
import com.chat.fidaa.dialog.BaseDialogFragment;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.utils.AppUtils;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

public class VIPPackageDialogFragment extends BaseDialogFragment {

    private static final String TAG = "VIPDialogFragment";
    private RecyclerView recyclerView;

    Activity mContext;
    private View mView;
    /**
     * Applied by onCreateView; setTitle called before the view exists does nothing, so a title
     * wanted at creation has to come through the constructor.
     */
    private String title;
    private TextView tv_title;
    private XBanner xbanner;
    private ViewGroup mContainer;

    private LinearLayout ll_one_item;
    private VipAdapter vipAdapter;
    ClickCallBack mClickCallBack;
    /**
     * Adapter index of the highlighted package. Set by the request callback and by item clicks,
     * and compared with each holder's position in convert.
     */
    int selectPosition;
    /**
     * Package the pay button charges. It stays null until the request returns a non-empty list,
     * and pressing pay before then does nothing.
     */
    VipBean mSelectBean;


    /**
     * paySuccess is called after a purchase started from the pay button reports success.
     */
    public interface ClickCallBack {
        void CallBack(String action);

        void paySuccess();
    }


    /**
     * Fragments re-created by the framework go through this constructor, which leaves
     * mClickCallBack and title null, so the title stays as the layout sets it and no success is
     * reported.
     */
    public VIPPackageDialogFragment() {

    }


    public VIPPackageDialogFragment(Activity mContext, ClickCallBack mClickCallBack) {
        this.mContext = mContext;
        this.mClickCallBack = mClickCallBack;
    }


    public VIPPackageDialogFragment(Activity mContext, ClickCallBack mClickCallBack, String title) {
        this.mContext = mContext;
        this.title = title;
        this.mClickCallBack = mClickCallBack;
    }


    /**
     * Builds seven slides, one per index 0 to 6 in a fixed order, hands them to the banner with
     * the slide layout, then registers the binder that fills each slide view.
     */
    private void getVipDes() {
        List<VipDesBean> vipDesBeans = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            VipDesBean vipDesBean = new VipDesBean();
            if (i == 0) {
                vipDesBean.setName("Unlock girls in real time");
                vipDesBean.setDesc("Unlimited views of real-time pictures");
                vipDesBean.setImgRes(R.drawable.vip_img1);
                vipDesBean.setBgRes(R.drawable.vip_bg1);
            } else if (i == 1) {
                vipDesBean.setName("unlock the video call permission");
                vipDesBean.setDesc("Pick dream girl just for you?");
                vipDesBean.setImgRes(R.drawable.vip_img2);
                vipDesBean.setBgRes(R.drawable.vip_bg2);

            } else if (i == 2) {
                vipDesBean.setName("Unlock Nearby feature");
                vipDesBean.setDesc("Check out the nearby beauties");
                vipDesBean.setImgRes(R.drawable.vip_img3);
                vipDesBean.setBgRes(R.drawable.vip_bg3);

            } else if (i == 3) {
                vipDesBean.setName("Free Message Chat");
                vipDesBean.setDesc("Enjoy sending message to dream girl all for free");
                vipDesBean.setImgRes(R.drawable.vip_img4);
                vipDesBean.setBgRes(R.drawable.vip_bg4);

            } else if (i == 4) {
                vipDesBean.setName("Boost your profile to show girls online");
                vipDesBean.setDesc("The more Likes you get, the more matches you will have");
                vipDesBean.setImgRes(R.drawable.vip_img5);
                vipDesBean.setBgRes(R.drawable.vip_bg5);

            } else if (i == 5) {
                vipDesBean.setName("View who like me");
                vipDesBean.setDesc("Never miss the destiny with her");
                vipDesBean.setImgRes(R.drawable.vip_img6);
                vipDesBean.setBgRes(R.drawable.vip_bg6);

            } else if (i == 6) {
                vipDesBean.setName("Unique Logo");
                vipDesBean.setDesc("Get your unique Logo");
                vipDesBean.setImgRes(R.drawable.vip_img7);
                vipDesBean.setBgRes(R.drawable.vip_bg7);

            }

            vipDesBeans.add(vipDesBean);
        }

        xbanner.setBannerData(R.layout.item_vip_hint_slide, vipDesBeans);

        xbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = view.findViewById(R.id.iv);
                TextView tv_title = view.findViewById(R.id.tv_title_vip);
                TextView tv_hint = view.findViewById(R.id.tv_hint_vip);

                VipDesBean vipDesBean = (VipDesBean) model;


                // All seven slides have a name, so each of them passes this check.
                if (!TextUtils.isEmpty(vipDesBean.getName())) {
                    imageView.setVisibility(View.VISIBLE);
                    AppUtils.loadResImage(0, vipDesBean.getImgRes(), imageView);
                    tv_title.setText(vipDesBean.getName());
                    tv_hint.setText(vipDesBean.getDesc());
                    // Binding a slide also replaces the whole dialog container's background with
                    // that slide's background, so the dialog colour follows the banner.
                    mContainer.setBackground(getActivity().getResources().getDrawable(vipDesBean.getBgRes()));

                }

            }
        });
    }

    /**
     * The adapter must exist before initData runs, because the request callback fills it. Calling
     * this again swaps in a new empty adapter and sends a new request.
     */
    public void getProducts() {
        recyclerView.setVisibility(View.VISIBLE);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        vipAdapter = new VipAdapter();

        recyclerView.setAdapter(vipAdapter);

        initData();
    }

    private void initData() {

        // The cast requires the host activity to be a BaseActivityFidaa. A null or empty result
        // leaves the grid empty and mSelectBean null.
        HttpMethods.getInstance().queryRegionList(new ApiRequest(new ResultCallback<ArrayList<VipBean>>() {
            @Override
            public void onData(ArrayList<VipBean> data, String headers) {
                if (null != data && data.size() > 0) {
                    // preselect the second package when there is one
                    selectPosition = data.size() > 1 ? 1 : 0;
                    // selectPosition is set before setNewData, so the rebind triggered here
                    // already highlights that cell. mSelectBean is read back from the adapter's
                    // own list, so the pay button and the highlight point to the same item. For
                    // example, 3 packages give index 1 and 1 package gives index 0.
                    vipAdapter.setNewData(data);
                    mSelectBean = vipAdapter.getData().get(selectPosition);
                }

            }
        }, getActivity(), false, (BaseActivityFidaa) getActivity()));
    }


    /**
     * Cancel only dismisses the dialog. Pay passes the current selection to AppUtils together with
     * a callback that checks for a missing listener, since the no-argument constructor leaves it
     * null. The dialog is not dismissed here after paying.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_pay) {
            if (null != mSelectBean) {
                AppUtils.payProductWithCallBack(getActivity(), mSelectBean, () -> {if (mClickCallBack != null) mClickCallBack.paySuccess();});
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so that it is in place before the dialog window is built.
        setStyle(STYLE_NO_TITLE, R.style.dialog_fragment_style_recharge);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_vip_package_dialog, container, false);

        // Clicks on tv_cancel and tv_pay are handled by onClick above.
        setDialogViewsOnClickListener(mView, R.id.bg, R.id.tv_cancel, R.id.tv_pay);

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        xbanner = (XBanner) mView.findViewById(R.id.xbanner);
        mContainer = (ViewGroup) mView.findViewById(R.id.container);


        // setTitle works only once mView is assigned, which is why it comes after the inflate.
        setTitle(title);
        // PayManager is initialised here so it is ready before the user can press pay.
        PayManager.getInstance().init(getActivity());


        // Both calls use views found above: the grid needs recyclerView, and the banner needs
        // xbanner and mContainer.
        getProducts();
        getVipDes();

        return mView;
    }

    /**
     * Does nothing if the view is not created yet or the title is empty; the layout's default text
     * then stays.
     */
    public void setTitle(String title) {
        if (null != mView && !TextUtils.isEmpty(title)) {
            tv_title = (TextView) mView.findViewById(R.id.tv_title);
            tv_title.setText(title);
        }

    }

    /**
     * An inner class, so the click handler and the bind code read and write the fragment's
     * selectPosition and mSelectBean and use the fragment's resources.
     */
    public class VipAdapter extends BaseQuickAdapter<VipBean, BaseViewHolder> {


        public VipAdapter() {
            super(R.layout.item_vip_package);

        }

        @Override
        protected void convert(BaseViewHolder helper, VipBean item) {
            // The cell title is name and description joined by a space; it is left untouched when
            // the name is empty.
            if (!TextUtils.isEmpty(item.getName())) {
                helper.setText(R.id.tv_title, item.getName() + " " + item.getDesc());
            }
            String unit = "";
            String price = "";

            if (!TextUtils.isEmpty(item.getRegionUnitDesc())) {
                unit = item.getRegionUnitDesc();
            }

            // A region rate of 0 shows the base money in USD; any other rate shows the regional
            // amount and unit. For example, rate 0 and money 9.99 give "USD 9.99".
            if( item.getRegionRate()==0){
                unit= "USD";
                price = item.getMoney() + "";
            }else{
                unit = item.getRegionUnitDesc();
                price = item.getRegionMoney() + "";
            }


            helper.setText(R.id.tv_price, unit + " " + price);
            // The per-day label has no space between unit and amount and puts "per day" on a
            // second line, for example "USD0.33" then "per day".
            helper.setText(R.id.tv_price_day, unit + item.getOneDay() + "\n" + "per day");
            // Only the cell whose position equals selectPosition gets the selected background and
            // white per-day text; every other cell is reset to the default look.
            if (selectPosition == helper.getAdapterPosition()) {
                helper.getView(R.id.container).setBackground(getResources().getDrawable(R.drawable.vip_select));
                helper.setTextColor(R.id.tv_price_day, getResources().getColor(R.color.white));
            } else {
                helper.getView(R.id.container).setBackground(getResources().getDrawable(R.drawable.vip_default));
                helper.setTextColor(R.id.tv_price_day, getResources().getColor(R.color.color_262626));
            }

            // The tag holds the position at bind time and the click reads it back.
            // notifyDataSetChanged rebinds every cell, so the tags are refreshed after each
            // change.
            helper.itemView.setTag(helper.getAdapterPosition());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPosition = (int) view.getTag();
                    mSelectBean = getData().get(selectPosition);

                    // Rebinding every cell clears the old highlight and draws the new one in one
                    // pass.
                    notifyDataSetChanged();

                }
            });

        }


    }
}
