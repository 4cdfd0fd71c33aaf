/*
 * Holds a fixed list of countries with their dialing codes and two-letter short names, and looks
 * entries up by short name or by the device country from RegionUtils. The list is static and is
 * filled once by initCountryList, which the private constructor of the lazily created singleton
 * calls. findCountryByShortName is static but reads the same list, so getInstance must have run
 * first. Both lookups fall back to the first entry, United States.
 */
package com.chat.fidaa.utils;

import android.text.TextUtils;

import chat.video.fidaa.R;

import com.chat.fidaa.bean.CountryCodeBean;

import java.util.ArrayList;

public class CountryCodeUtils {
    private static CountryCodeUtils countryCodeUtils = null;

    private CountryCodeUtils() {
        initCountryList();

    }

    public static CountryCodeUtils getInstance () {
        if (countryCodeUtils == null) {
            // The string literal is interned, so every caller locks on the same object. The second
            // null check stops two threads from each building an instance.
            synchronized ("AreaCodeUtils"){
                if (countryCodeUtils == null) {
                    countryCodeUtils = new CountryCodeUtils();
                }
            }
        }
        return countryCodeUtils;
    }

    /**
     * Public and shared. Index 0 is the fallback for both lookups.
     */
    public static ArrayList<CountryCodeBean> countryList = new ArrayList<>();


    /**
     * 根据设备所在国家获取对应的Country
     */
    public CountryCodeBean getLocalCountry() {
        // With no device country this returns a fresh bean with only code "1" and short name "US"
        // set, not the list's United States entry.
        CountryCodeBean countryCodeBean= new CountryCodeBean();

        String shortName = RegionUtils.getCountryCode();


        if (TextUtils.isEmpty(shortName)) {
            countryCodeBean.setCode("1");
            countryCodeBean.setShortName("US");
            return countryCodeBean;
        }
        for (CountryCodeBean bean : countryList) {
            // The device code is upper-cased before comparing, so "in" matches India. An unlisted
            // code such as "FR" falls through to the first entry.
            if (bean.getShortName().equals(shortName.toUpperCase())) {

                return bean;
            }
        }
        return countryList.get(0);
    }

    /**
     * 根据shortName 获取对应的Country
     *
     * @param shortName
     */
    public static CountryCodeBean findCountryByShortName(String shortName) {
        // shortName must not be null. An empty string matches the "Other" entry, whose short name
        // is empty.
        for (CountryCodeBean bean : countryList) {
            if (bean.getShortName().equals(shortName.toUpperCase())) {
                return bean;
            }
        }
        //没到就默认美国；
        return countryList.get(0);
    }


    /**
     * Returns the existing list if it is already filled, so repeated calls never add duplicates.
     * The null check covers the public field having been set to null.
     */
    public ArrayList<CountryCodeBean> initCountryList() {
        if (null == countryList) {
            countryList = new ArrayList<>();
        }
        if (!countryList.isEmpty()) {
            return countryList;
        }


        // Order matters: this first entry is what both lookups return when nothing matches.
        countryList.add(new CountryCodeBean("United States", "美国", "1", "US"));
        countryList.add(new CountryCodeBean("Hong Kong", "香港", "852", "HK"));
        countryList.add(new CountryCodeBean("Singapore", "新加坡", "65", "SG"));
        countryList.add(new CountryCodeBean("China", "中国", "86", "CN"));
        // India is the only entry built with a flag drawable.
        countryList.add(new CountryCodeBean("India", "印度", "91", "IN", R.drawable.country_flag_india));
        countryList.add(new CountryCodeBean("Philippines", "菲律宾", "63", "PH"));
        countryList.add(new CountryCodeBean("Vietnam", "越南", "84", "VN"));
        countryList.add(new CountryCodeBean("Malaysia", "马来西亚", "60", "MY"));
        countryList.add(new CountryCodeBean("Thailand", "泰国", "66", "TH"));
        countryList.add(new CountryCodeBean("Indonesia", "印度尼西亚", "62", "ID"));
        countryList.add(new CountryCodeBean("Japan", "日本", "81", "JP"));
        countryList.add(new CountryCodeBean("Korea", "韩国", "82", "KR"));
        countryList.add(new CountryCodeBean("Mongolia", "蒙古", "976", "MN"));
        countryList.add(new CountryCodeBean("Saudi Arabia", "沙特阿拉伯", "966", "SA"));
        countryList.add(new CountryCodeBean("United Arab Emirates", "阿拉伯联合酋长国", "971", "AE"));
        countryList.add(new CountryCodeBean("Taiwan", "台湾省", "886", "TW"));

        countryList.add(new CountryCodeBean("United Kingdom", "英国", "44", "GB"));
        countryList.add(new CountryCodeBean("Australia", "澳大利亚", "61", "AU"));
        // The entry with an empty code and short name, reached only by an empty-string lookup.
        countryList.add(new CountryCodeBean("Other", "其他", "", ""));


        return countryList;
    }


}
