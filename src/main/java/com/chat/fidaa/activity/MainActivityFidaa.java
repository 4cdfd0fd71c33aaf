/*
 * Runs the main screen: a fixed list of tab fragments shown one at a time in one container, a
 * bottom bar whose icons follow the selected tab, and a first-offer countdown strip. onCreate
 * builds the fragment list before the views, then starts the countdown, connects calls and fires
 * several one-shot requests (unread count, remote config, saved referral upload, pay way, video
 * list). Tab changes go through switchFragment, which hides the current fragment and adds or shows
 * the target, with mCurrentFragment as the shared pointer. The countdown saves its remaining
 * milliseconds to DataManager on each tick, and a saved value of -1 marks the offer as over.
 */
package com.chat.fidaa.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import chat.video.fidaa.R;

import com.chat.fidaa.analytics.RemoteConfigManager;
import com.chat.fidaa.api.ApiRequest;
import com.chat.fidaa.api.HttpMethods;
import com.chat.fidaa.api.ResultCallback;
import com.chat.fidaa.bean.DynamicLinkInfoBean;
import com.chat.fidaa.bean.WatchAwardBean;
import com.chat.fidaa.callback.StringCallback;
import com.chat.fidaa.constant.CallManager;
import com.chat.fidaa.fragment.BaseFragment;
import com.chat.fidaa.fragment.HomeDiscoverFragment;
import com.chat.fidaa.fragment.MainHomeFragment;
import com.chat.fidaa.fragment.MeFragment;
import com.chat.fidaa.fragment.MessageCenterFragment;
import com.chat.fidaa.manager.CoinManager;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.stub.BackToHomeEvent;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.PreferenceUtils;
import com.chat.fidaa.utils.TimeUtils;
import com.chat.fidaa.utils.VideoPlayHelper;
import com.chat.fidaa.widget.FreeView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivityFidaa extends BaseActivityFidaa {
    private static final String TAG = "MainActivity";
    /**
     * Order fixes tab positions: a bottom bar child's index is used directly as an index here, so
     * the bar's children must line up with this list.
     */
    private ArrayList<BaseFragment> mFragments;
    /**
     * Null until the first switchFragment call; compared by identity to decide whether a
     * transaction is needed.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Time of the last back press that showed the exit toast; starts at 0, so the first press
     * always shows the toast.
     */
    private long firstTime = 0;
    private CountDownTimer mTimer;
    private EventBus eventBus;
    private TextView tv_time;
    /**
     * Called on every countdown tick; replaced or cleared whenever initTimer starts a new
     * countdown.
     */
    private StringCallback timerCallBack;
    CoinManager coinManager;
    private LinearLayout ll_flow;
    private FreeView im_popovers;
    private boolean isDoubleClick;

    /**
     * Maps bottom bar positions 0 to 3 to the selected or unselected icon; any other position
     * falls through to a resource id of 0.
     */
    private int getDrawableByPos(int pos, boolean isSelected) {
        switch (pos) {
            case 0: {
                if (isSelected) {
                    return R.drawable.home_selected;
                } else {
                    return R.drawable.home_unselected;
                }
            }
            case 1: {
                if (isSelected) {
                    return R.drawable.discover_selected;
                } else {
                    return R.drawable.discover_unselected;
                }
            }
            case 2: {
                if (isSelected) {
                    return R.drawable.message_selected;
                } else {
                    return R.drawable.message_unselected;
                }
            }
            case 3: {
                if (isSelected) {
                    return R.drawable.me_selected;
                } else {
                    return R.drawable.me_unselected;
                }
            }

        }
        return 0;
    }

    /**
     * The reply arrives asynchronously, which is why resetUnreadMsg checks isDestroyed before
     * touching views.
     */
    private void getUnReadMsg() {
        HttpMethods.getInstance().getUnreadMessageCount(new ApiRequest<>(new ResultCallback<Integer>() {
            @Override
            public void onData(Integer data, String msg) {
                resetUnreadMsg(data);
            }
        }, this, false, this));
    }
    /**
     * Stores the fetched list in DataManager for other screens to read; nothing on this screen
     * uses it directly.
     */
    private void getVideoList() {
        HttpMethods.getInstance().fetchVideoList(new ApiRequest(new ResultCallback<ArrayList<String>>() {
            @Override
            public void onData(ArrayList<String> data, String msg) {
                DataManager.getInstance().setVideoList(data);
            }
        }, this, this));
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        //fragment初始化
        mFragments = new ArrayList<>();
        // Home, discover, message and me, in that order, which the tab indices and
        // getDrawableByPos both assume.
        mFragments.add(new MainHomeFragment());
        mFragments.add(new HomeDiscoverFragment());
        mFragments.add(new MessageCenterFragment());
        MeFragment meFragment = new MeFragment();
        mFragments.add(meFragment);
        // Runs straight away, before switchFragment has added this fragment to the container.
        meFragment.loadUserInfo(null);
    }

    private void initViews() {
        ll_flow = (LinearLayout) findViewById(R.id.ll_flow);
        tv_time = (TextView) findViewById(R.id.tv_time);
        im_popovers = (FreeView) findViewById(R.id.im_popovers);
        //初始化Index锁定的Fragment
        switchFragment(mFragments.get(0));
        //初始化底部，index处于选中状态
        resetBottomBar(0);
        //获取到底部的tabLayout
        LinearLayout llBottom = (LinearLayout) findViewById(R.id.llBottom);
        // Each child's tag is set to its own index so the click handler can map the tapped view
        // back to a fragment.
        int childCount = llBottom.getChildCount();
        for (int index = 0; index < childCount; index++) {
            //获取到Tab
            View child = llBottom.getChildAt(index);
            //设置tag,为Fragment的索引准备
            child.setTag(index);
            //注册点击事件
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    switchFragment(mFragments.get(tag));
                    resetBottomBar(tag);
                    // Tab 1 sets the container to the dark colour and calls refreshData on the
                    // discover fragment. Every other tab restores white.
                    if (tag == 1) {
                        findViewById(R.id.container).setBackgroundColor(getResources().getColor(R.color.color_36033F));
                        BaseFragment baseFragment = mFragments.get(tag);
                        if (baseFragment instanceof HomeDiscoverFragment) {
                            ((HomeDiscoverFragment) baseFragment).refreshData();
                        }
                    } else {
                        findViewById(R.id.container).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    }
                    // Leaving the home tab clears the current play UI key in VideoPlayHelper.
                    if (tag != 0) {
                        VideoPlayHelper.setCurrentPlayUi("");
                    }
                }
            });
        }
    }

    /**
     * 切换主页底部的ToolBar.
     */
    private void resetBottomBar(int index) {
        // Every bar child must be a ViewGroup whose first child is the icon ImageView; only the
        // tapped index gets the selected drawable.
        LinearLayout llBottom = (LinearLayout) findViewById(R.id.llBottom);
        int childCount = llBottom.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup item = (ViewGroup) llBottom.getChildAt(i);
            ImageView ivIcon = (ImageView) item.getChildAt(0);
            ivIcon.setImageResource(getDrawableByPos(i, i == index));
        }
    }

    /**
     * Shows the coin strip with one coin per 60000 ms interval, then starts the countdown, whose
     * callback refreshes the time label on each tick.
     */
    private void startTimer() {
        WatchAwardBean watchAwardBean = new WatchAwardBean();
        watchAwardBean.setCoins(1);
        watchAwardBean.setInterval(60000);
        coinManager.showCoinActivity(this, ll_flow, watchAwardBean);
        initTimer(new StringCallback() {
            @Override
            public void onResult(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Saved time is in milliseconds, so dividing by 1000 gives seconds: 90000
                        // becomes 90; the end marker -1 becomes 0.
                        String time = TimeUtils.formatDuration(DataManager.getInstance().getFirstOfferTime() / 1000);
                        tv_time.setText(time);
                        // Once onFinish has saved -1, the next callback hides the strip and
                        // cancels the timer.
                        if (DataManager.getInstance().getFirstOfferTime() == -1) {
                            ll_flow.setVisibility(View.GONE);
                            mTimer.cancel();
                        }
                    }
                });
            }
        });
    }

    /**
     * 切换主页Fragment
     */
    private void switchFragment(BaseFragment baseFragment) {
        // Reselecting the current tab skips the transaction entirely.
        if (mCurrentFragment != baseFragment) {
            //显示当前index的fragment
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // A fragment is added to the container on first use and only shown afterwards; the
            // previous one is hidden, not removed, so its state survives.
            if (!baseFragment.isAdded()) {
                if (mCurrentFragment != null) {
                    fragmentTransaction.hide(mCurrentFragment);
                }
                fragmentTransaction.add(R.id.fl, baseFragment);
            } else {
                if (mCurrentFragment != null) {
                    fragmentTransaction.hide(mCurrentFragment);
                }
                fragmentTransaction.show(baseFragment);
            }
            fragmentTransaction.commit();
            // mCurrentFragment still holds the outgoing fragment here, so leaving the home tab
            // scrolls home back to its first page.
            if (mCurrentFragment instanceof MainHomeFragment) {
                ((MainHomeFragment) mCurrentFragment).scrollToFirstPage();
            }
        }
        mCurrentFragment = baseFragment;
    }


    /**
     * Sends the referral saved by the splash screen under "DynamicLinks", using its refby and
     * source fields and the user's uid, or "0" when there is no user info. The key is emptied only
     * on a data reply, so a failed submit is retried on the next onCreate.
     */
    private void upload() {
        String dataDynamicLinks = PreferenceUtils.getInstance().getString("DynamicLinks");
        AppUtils.logMessage(0, TAG, "json = " + dataDynamicLinks);
        if (!TextUtils.isEmpty(dataDynamicLinks)) {
            long uid = 0L;
            if (DataManager.getInstance().getMyUserInfo() != null) {
                uid = DataManager.getInstance().getMyUserInfo().getUid();
            }
            DynamicLinkInfoBean dynamicLinkInfoBean = new Gson().fromJson(dataDynamicLinks, DynamicLinkInfoBean.class);
            if (dynamicLinkInfoBean != null) {
                String refby = dynamicLinkInfoBean.getRefby();
                String source = dynamicLinkInfoBean.getSource();
                HttpMethods.getInstance().submitReferral(uid + "", refby, source, new ApiRequest(new ResultCallback() {

                    @Override
                    public void onData(Object data, String msg) {
                        PreferenceUtils.getInstance().putString("DynamicLinks", "");
                    }

                }, this, this));
            }

        }
    }

    /**
     * Saves the server's integer pay way type to preferences.
     */
    public void getPayWay() {

        HttpMethods.getInstance().queryActiveCodes(new ApiRequest(new ResultCallback<Integer>() {

            @Override
            public void onData(Integer data, String msg) {
                PreferenceUtils.getInstance().savePayWayType(data.intValue());

            }

        }, this));
    }

    /**
     * Cancels any running countdown first so only one timer ever feeds timerCallBack. The duration
     * is the saved remaining time, and 0 means no countdown has run yet, giving a full day of
     * 86,400,000 ms.
     */
    public void initTimer(StringCallback callback) {
        AppUtils.logMessage(1, TAG, "startTimer");
        if (mTimer != null) {
            mTimer.cancel();
            timerCallBack = null;
            mTimer = null;
        }
        timerCallBack = callback;
        // Local variable; it shadows the back-press field of the same name.
        long firstTime = DataManager.getInstance().getFirstOfferTime();
        if (firstTime == 0) {
            firstTime = 24 * 60 * 60 * 1000;
        }

        mTimer = new CountDownTimer(firstTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // The callback runs before the -1 check, so the UI still sees the end marker and
                // can hide the strip.
                if (timerCallBack != null) {
                    timerCallBack.onResult("");
                }
                // After the offer is marked over, ticks stop overwriting the saved value.
                if (DataManager.getInstance().getFirstOfferTime() == -1) {
                    return;
                }
                // Saving each tick lets a new countdown resume where this one stopped; after 10
                // ticks from a fresh start about 86,390,000 ms is stored.
                DataManager.getInstance().saveFirstOfferTime(millisUntilFinished);
                // The last tick, under one second left, hides the strip before onFinish runs.
                if (millisUntilFinished < 1000) {
                    AppUtils.logMessage(1, TAG, "mTimer GONE");
                    ll_flow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                AppUtils.logMessage(1, TAG, "onFinish");
                // -1 is the end marker read by the tick handler and by startTimer's callback.
                DataManager.getInstance().saveFirstOfferTime(-1);
                ll_flow.setVisibility(View.GONE);
            }
        };
        mTimer.start();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registered for BackToHomeEvent; unregistered in onDestroy.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        // initFragments must run before initViews, which reads mFragments.get(0)
        // immediately.
        coinManager = new CoinManager();
        //初始化Fragment
        initFragments();
        //初始化View
        initViews();
        // Must follow initViews, because the countdown uses ll_flow and tv_time found there.
        startTimer();
        CallManager.getInstance().connect();
        //获取未读信息
        getUnReadMsg();
        RemoteConfigManager.getInstance().fetchConfig(this);
        upload();
        getPayWay();
        getVideoList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, mFragments is null, so no tab switch may run once the activity is destroyed.
        mFragments.clear();
        mFragments = null;
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Any BackToHomeEvent event returns the screen to the home tab and its selected icon.
     */
    @Subscribe
    public void onEventMainThread(BackToHomeEvent event) {
        //初始化index锁定的Fragment
        switchFragment(mFragments.get(0));
        //初始化底部，index处于选中状态
        resetBottomBar(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit: the first shows a toast and records the time, the
        // second finishes and ends the process.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                Toast.makeText(MainActivityFidaa.this, "Double click to exit", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logMessage(1, TAG, "onResume");
    }

    /**
     * A positive count shows the badge with that number; zero or a negative count hides it.
     */
    public void resetUnreadMsg(int num) {
        if (isDestroyed()) {
            return;
        }
        TextView tvUnRead = (TextView) findViewById(R.id.tvUnRead);
        if (num > 0) {
            tvUnRead.setVisibility(View.VISIBLE);
            tvUnRead.setText(String.valueOf(num));
        } else {
            tvUnRead.setVisibility(View.GONE);
        }
    }

}
