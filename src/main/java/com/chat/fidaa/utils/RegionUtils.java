/*
 * Works out the device's two-letter country code and its language code. getCountryCode tries, in
 * order, the in-memory cache, a country saved in the preferences (debuggable builds only), the SIM
 * country, and the locale country, and keeps the result in a static field for the life of the
 * process. isDebuggable reads the application's debuggable flag.
 */
package com.chat.fidaa.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chat.fidaa.BaseApplication;

public class RegionUtils {
    private static String cachedCountry;

    /**
     * 获取设备所在国家，用2位字母的国家代码表示。
     */
    public static final String getCountryCode() {

        // Once a non-empty value is cached it is returned immediately, so a later change to the
        // preference override has no effect until the process restarts.
        if (cachedCountry != null && !TextUtils.isEmpty(cachedCountry)) {
            return cachedCountry;
        }

        if (loadCachedCountry()) {
            return cachedCountry;
        }

        TelephonyManager tm = (TelephonyManager) BaseApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
           // When no TelephonyManager is available, the locale country is returned without being
           // cached, so the lookup runs again on the next call.
           return BaseApplication.getAppContext().getResources().getConfiguration().locale.getCountry();
        }

        // The SIM country code may be lower case, for example "us", while locale countries are
        // upper case; CountryCodeUtils upper-cases before comparing.
        String countryCode = tm.getSimCountryIso();
        if (countryCode == null || countryCode.isEmpty()) {
            // From Android N the first locale in the configuration's list is used; older releases
            // read the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                countryCode = BaseApplication.getAppContext().getResources().getConfiguration().getLocales().get(0).getCountry();

            } else {
                countryCode = BaseApplication.getAppContext().getResources().getConfiguration().locale.getCountry();

            }
        }
        // An empty result is cached too, but the check at the top treats empty as uncached, so the
        // lookup is retried on the next call.
        cachedCountry = countryCode;
        return cachedCountry;
    }

    // in debuggable builds a country stored in the preferences takes precedence
    private static boolean loadCachedCountry() {
        if (isDebuggable()) {
            String pcountry = PreferenceUtils.getInstance().getCountry();
            if (!TextUtils.isEmpty(pcountry)) {
                cachedCountry = pcountry;
                return true;
            }
        }

        return false;

    }


    /**
     * 获取设备语言代码，用2位字母小写的语言代码表示。
     */
    public static final String getLanguageCode() {

        return BaseApplication.getAppContext().getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * 判断应用是否处于debug模式。
     */
    public static boolean isDebuggable() {
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo = BaseApplication.getAppContext().getApplicationInfo();
            // Any exception leaves the result false.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return debuggable;
    }
}
