/*
 * Places a Google AdMob banner in a caller's LinearLayout and reports its events to an optional
 * CallBack and to Firebase under "ad_native_show". The three-argument showAdMobView stores the
 * container and context and clears it. For a non-empty unit id it then calls getGoogleAdView,
 * which creates one AdView on first use, detaches it from any previous parent, adds it and
 * requests a fresh ad. The AdView and its listener are reused, so a later unit id does not replace
 * the first. The six-argument overload stores the banner views and clears the container but loads
 * no ad.
 */
package com.chat.fidaa.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.analytics.FirebaseEventTracker;
import com.chat.fidaa.bean.BannerSlideBean;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.web.WebActivityFidaa;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdMobView {
    /**
     * Unit ids that callers pass as AD_ID. getGoogleAdView applies an id only when it first
     * creates the AdView.
     */
    public static final String AD_ID_RANDOM = "YOUR_ADMOB_RANDOM_AD_UNIT_ID";
    public static final String AD_ID_MATCH = "YOUR_ADMOB_MATCH_AD_UNIT_ID";
    private static final String TAG = "AdMobView";

    /**
     * The random pick in getGoogleAdView draws from this list. It must not be empty, since
     * Random.nextInt(0) throws.
     */
    public List<AdSize> ADGoogleSizes =new ArrayList<>();
    public int adsNum =10;
    private String adFacebookId="";
    private String type;
    /**
     * Created once and kept for this object's life, so the first getGoogleAdView call fixes its
     * size, unit id and listener.
     */
    private AdView mAdGoogleView;
    /**
     * Optional; every listener callback checks it for null before forwarding.
     */
    CallBack mCallBack ;
    Context mContext;
    LinearLayout adviewLL;
    RelativeLayout rl_container;
    ImageView iv_banner;
    BannerSlideBean bean;

    /**
     * Each method is called from the matching AdListener callback, before that callback logs its
     * Firebase event.
     */
    public interface CallBack  {
        void onAdLoaded();
        void onAdFailedToLoad(int errorCode);
        void onAdOpened();
        void onAdClicked();
        void onAdLeftApplication();
        void onAdClosed();

    }

    /**
     * Filling the list here gives getGoogleAdView at least one size. Each AdMobView has its own
     * list.
     */
    public AdMobView(Context context) {

        ADGoogleSizes.add(AdSize.MEDIUM_RECTANGLE);
        type = type;
        initData(context);
    }

    private void initData(Context context) {

    }


    /**
     * Binds one AdListener per AdView. It is called only when the AdView is created, so reuse does
     * not stack listeners.
     */
    private void initGoogleEvent(final AdView mAdView) {
        /** 广告状态回调事件*/
        mAdView.setAdListener(new AdListener() {
            // ad loaded
            @Override
            public void onAdLoaded() {
                AppUtils.logMessage(1,"show_ad:", "Add google onAdLoaded");

                if (null != mCallBack) {
                    mCallBack.onAdLoaded();
                }
                FirebaseEventTracker.logSelectContent("ad_native_show", "ad_native_load");

            }

            // ad failed to load
            @Override
            public void onAdFailedToLoad(int errorCode) {

                AppUtils.logMessage(1,"show_ad:", "Add google onAdFailedToLoad :" + errorCode);

                if (null != mCallBack) {
                    mCallBack.onAdFailedToLoad(errorCode);
                }

                FirebaseEventTracker.logSelectContent("ad_native_show", "ad_native_fail");
                String adCode;
                // A failure logs two events: the generic fail and this code-specific label. For
                // example, 3 becomes ad_feed_google_no_fill, and codes outside 0 to 3 become
                // ad_feed_google_unknow.
                switch (errorCode) {
                    case 0:
                        adCode = "ad_feed_google_internal_error";
                        break;
                    case 1:
                        adCode = "ad_feed_google_invalid_request";
                        break;
                    case 2:
                        adCode = "ad_feed_google_net_error";
                        break;
                    case 3:
                        adCode = "ad_feed_google_no_fill";
                        break;
                    default:
                        adCode = "ad_feed_google_unknow";
                }
                FirebaseEventTracker.logSelectContent("ad_native_show", adCode);
            }

            // ad opened
            @Override
            public void onAdOpened() {
                AppUtils.logMessage(  1,"show_ad:", "Add google onAdOpened :");

                if (null != mCallBack) {
                    mCallBack.onAdOpened();
                }
                FirebaseEventTracker.logSelectContent("ad_native_show", "ad_native_open");
            }

            // user left the application
            @Override
            public void onAdLeftApplication() {
                AppUtils.logMessage(1,"show_ad:", "Add google onAdLeftApplication :");

                if (null != mCallBack) {
                    mCallBack.onAdLeftApplication();
                }
                FirebaseEventTracker.logSelectContent("ad_native_show", "ad_native_left");

            }

            // ad closed
            @Override
            public void onAdClosed() {
                AppUtils.logMessage(  1,"show_ad:", "Add google onAdClosed :");

                if (null != mCallBack) {
                    mCallBack.onAdClosed();
                }
                FirebaseEventTracker.logSelectContent("ad_native_show", "ad_native_close");

            }

            @Override
            public void onAdClicked() {
                AppUtils.logMessage(  1,"show_ad:", "Add google onAdClicked :");
                if (null != mCallBack) {
                    mCallBack.onAdClicked();
                }
                FirebaseEventTracker.logSelectContent("ad_native_show", "ad_native_click");
            }

        });

    }

    /**
     * Shows the image from bean in place of the ad view, and a tap opens the bean's second URL in
     * WebActivityFidaa when that URL is not empty. bean, iv_banner, adviewLL and mContext must all
     * be set before it runs.
     */
    private void initImgFirebase() {

        if (bean != null) {
            AppUtils.loadUrlImage(0, bean.getImg(), iv_banner);

            iv_banner.setVisibility(View.VISIBLE);
            adviewLL.setVisibility(View.GONE);
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.getXBannerUrl_2())){
                        // mContext must be a BaseActivityFidaa here, or the cast throws.
                        Intent intent = new Intent((BaseActivityFidaa)mContext, WebActivityFidaa.class);
                        intent.putExtra("URL", bean.getXBannerUrl_2());
                        ((BaseActivityFidaa) mContext).startActivity(intent);
                    }

                }
            });

        }

    }
    /** 添加谷歌广告*/
    public void getGoogleAdView(Context context, LinearLayout adviewLL,final  String AD_ID) {
        // A random index is drawn on every call but used only when the AdView is first created.
        // With only the size the constructor adds, the index is 0.
        int ranNum = new Random().nextInt(ADGoogleSizes.size());

        if (mAdGoogleView ==null) {
            mAdGoogleView = new AdView(context);
            mAdGoogleView.setAdSize(ADGoogleSizes.get(ranNum));
            mAdGoogleView.setAdUnitId( AD_ID);
            initGoogleEvent(mAdGoogleView);
        }

        // A view can have only one parent, so its old parent is emptied before the view is added
        // here. removeAllViews also drops any other children of that parent.
        if (mAdGoogleView.getParent()!=null){
            ((ViewGroup)mAdGoogleView.getParent()).removeAllViews();
        }
        adviewLL.addView(mAdGoogleView);

        //加载谷歌广告
        AdRequest googleAdparams = new AdRequest.Builder().build();
        // Each call requests a new ad even when the view is reused. The show event is logged when
        // the request is made, not when the ad loads.
        mAdGoogleView.loadAd(googleAdparams);
        FirebaseEventTracker.logSelectContent("ad_native_show", "ad_native_show");
        AppUtils.logMessage(1,"show_ad:", "Add google");

    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     *
     * @param context
     * @param adviewLL 广告外层
     * @param AD_ID 广告SLOYID
     */
    public void showAdMobView(Context context, LinearLayout adviewLL,  final String AD_ID) {
        // Any exception, such as a null container, is swallowed and nothing is shown.
        try {
            this.adviewLL = adviewLL;
            this.mContext =context;
            // Emptying the container first means repeated calls leave at most one ad view. With an
            // empty AD_ID the call only empties it.
            adviewLL.removeAllViews();
            if (!TextUtils.isEmpty(AD_ID)) {
                getGoogleAdView(context,adviewLL,  AD_ID);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * @param context
     * @param adviewLL 广告外层
     * @param AD_ID 广告SLOYID
     */
    public void showAdMobView(Context context,RelativeLayout rl_container, LinearLayout adviewLL, final String AD_ID, ImageView iv_banner,ImageView close) {
        // Stores the banner views for initImgFirebase and empties the ad container. A null close
        // view throws after the clearing, and the catch ends the call.
        try {
            this.mContext =context;
            this.rl_container =rl_container;
            this.adviewLL = adviewLL;
            this. iv_banner = iv_banner;
            adviewLL.removeAllViews();

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } catch (Exception e) {
            return;
        }
    }


}
