/*
 * Wraps one private SharedPreferences file behind a lazily created singleton that is bound to the
 * application context. getInstance and getStore return the same object, so values written through
 * either are read back through both. Each getter falls back to a fixed default (0, false or an
 * empty string) when its key was never written.
 */
package com.chat.fidaa.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.chat.fidaa.BaseApplication;

/**
 * The app's key-value settings, kept in one SharedPreferences file.
 */
public class PreferenceUtils {
    /**
     * Built on the first getInstance call and kept for the life of the process.
     */
    private static PreferenceUtils instance;
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("fidaa_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot build two
     * instances.
     */
    public static synchronized PreferenceUtils getInstance() {
        if (instance == null) {
            instance = new PreferenceUtils(BaseApplication.getAppContext());
        }
        return instance;
    }

    /**
     * The store that counts the chat messages sent; only the first one is free.
     */
    public static PreferenceUtils getStore() {
        // Returns the same singleton as getInstance.
        return getInstance();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a later get sees
        // the value, but a process kill right after the call may lose it.
        preferences.edit().putString(key, value).apply();
    }

    public void savePayWayType(int payWay) {
        preferences.edit().putInt("pay_way_type", payWay).apply();
    }

    public int getPayWayType() {
        return preferences.getInt("pay_way_type", 0);
    }

    public int getSendCount() {
        return preferences.getInt("send_count", 0);
    }

    public void setSendCount(int count) {
        preferences.edit().putInt("send_count", count).apply();
    }

    public boolean isVipCallShown() {
        return preferences.getBoolean("vip_call_shown", false);
    }

    public void setVipCallShown(boolean shown) {
        preferences.edit().putBoolean("vip_call_shown", shown).apply();
    }

    public String getVideoString() {
        return getString("video_list", "");
    }

    public void putVideoString(String json) {
        putString("video_list", json);
    }

    public String getCountry() {
        return getString("country", "");
    }

    public int getVersionCode() {
        return preferences.getInt("version_code", 0);
    }
}
