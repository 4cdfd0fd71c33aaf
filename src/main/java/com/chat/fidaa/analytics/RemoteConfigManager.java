/*
 * Wraps Firebase Remote Config as a lazily created singleton. fetchConfig remembers the calling
 * activity and fetches and activates remote values. It runs parseConfigs at once on the currently
 * active values and again when the fetch succeeds. parseConfigs checks that the version and
 * watch-award entries are valid JSON, stores their raw text through DataManager and starts the
 * version check. Other code reads single keys through getConfigValue, and getPayWayList turns one
 * key into payment options with a built-in fallback.
 */
package com.chat.fidaa.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.bean.PaywayBean;
import com.chat.fidaa.bean.VersionBean;
import com.chat.fidaa.bean.WatchAwardListBean;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.presenter.VersionPresenter;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.PreferenceUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class RemoteConfigManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RemoteConfigManager instance = null;
    WeakReference<Activity> activity;
    public static String logTag = "FireBaseConfig";
    public static String versionKey = "app_version";
    public static String watchAwardKey = "watch_award";
    public static String btcPayKey = "btc_pay";
    public static String activeImageLinkKey = "ActiveImage_lk";
    public static String activeLinkKey = "Active_lk";
    public static String inviteLinkDomainKey = "invite_link_domain";
    public static String payWayMulBeanKey = "pay_way_mul_bean";
    public static String payWayWebPayUrlKey = "pay_way_web_pay_url";
    public static String chargeTitleKey = "title_charge";
    private FirebaseRemoteConfig remoteConfig;

    private RemoteConfigManager() {
        try {
            this.remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder configSetting = new FirebaseRemoteConfigSettings.Builder();
            configSetting.setDeveloperModeEnabled(false);
            // With a one-hour minimum interval, a fetch within an hour of the last successful one
            // returns cached values instead of contacting the server.
            configSetting.setMinimumFetchIntervalInSeconds(3600L);
            this.remoteConfig.setConfigSettings(configSetting.build());
        } catch (Exception e) {
            AppUtils.logMessage(0, logTag + "FireBaseConfig init failed", e.getMessage());
        }
    }

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    private void parseConfigs() {
        if (instance == null) {
            return;
        }
        String versionJson = this.remoteConfig.getString(versionKey);
        if (!TextUtils.isEmpty(versionJson)) {
            try {
                // The parsed bean is discarded. Parsing only serves to reject malformed JSON,
                // which skips both the save and the version request.
                new Gson().fromJson(versionJson, VersionBean.class);
                AppUtils.logMessage(0, logTag, "parse version success :" + versionJson);
                DataManager.getInstance().saveVersion(versionJson);
                //更新版本流程
                VersionPresenter.getInstance().requestVersion((BaseActivityFidaa) activity.get());

            } catch (Exception e) {
                AppUtils.logMessage(1, logTag, "parse version failed :" + versionJson + " " + e.getStackTrace());
            }
        }

        String watchAwardJson = this.remoteConfig.getString(watchAwardKey);
        if (!TextUtils.isEmpty(watchAwardJson)) {
            try {
                // Same validate-then-store step as the version entry, but nothing is triggered
                // after saving.
                new Gson().fromJson(watchAwardJson, WatchAwardListBean.class);
                AppUtils.logMessage(0, "FireBaseConfig", "parse lolwatchAward success :" + watchAwardJson);
                DataManager.getInstance().saveWatchAwardJson(watchAwardJson);
            } catch (Exception e) {
                AppUtils.logMessage(1, "FireBaseConfig", "parse lolwatchAward failed :" + watchAwardJson + " " + e.getStackTrace());
            }
        }

    }


    public int getAppVersionCode() {
        // Read from local preferences, not from Remote Config.
        return PreferenceUtils.getInstance().getVersionCode();
    }

    public String getConfigValue(String key) {
        if (TextUtils.isEmpty(key) || instance == null) {
            return "";
        }
        // A key with no fetched value returns an empty string, since the defaults map set in
        // fetchConfig is empty.
        String value = this.remoteConfig.getString(key);
        AppUtils.logMessage(0, logTag, "getvalue key: " + key + "   value: " + value);
        return value;
    }

    public void fetchConfig(Activity activity) {
        if (instance == null) {
            return;
        }
        // Must be set before parseConfigs runs, because the version step uses it. Held weakly, so a
        // finished activity is not kept by this singleton.
        this.activity = new WeakReference<>(activity);
        HashMap<String, Object> defaultMap = new HashMap<>();
        this.remoteConfig.setDefaults(defaultMap);
        // The listener is tied to the activity, so it is dropped if the activity stops before the
        // fetch finishes.
        this.remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    AppUtils.logMessage(0, logTag, "Config params updated: " + updated);
                    parseConfigs();
                } else {
                    AppUtils.logMessage(0, logTag, "Fetch failed ");
                }

            }
        });
        AppUtils.logMessage(0, logTag, "init ");
        // Runs right away on values activated earlier, so stored settings are refreshed before the
        // network fetch returns.
        parseConfigs();
    }

    /**
     * 获取支付方式列表
     */
    public ArrayList<PaywayBean> getPayWayList() {
        String str = getConfigValue(payWayMulBeanKey);
        if (TextUtils.isEmpty(str)) {
            // Fallback used when the key is missing or empty: a two-entry list with pay-way codes
            // 6 and 0.
            str = "[{\"payway\":\"6\",\"name\":\"PAYTM\",\"icon\":\"https://cdn.example/pay_way_paytm924.png\"},{\"payway\":\"0\",\"name\":\"Google Pay\",\"icon\":\"https://cdn.example/pay_way_gp924.png\"}]";
        }
        // Malformed JSON from Remote Config makes Gson throw to the caller; it is not caught here.
        return new Gson().fromJson(str, new TypeToken<ArrayList<PaywayBean>>() {
        }.getType());
    }


}
