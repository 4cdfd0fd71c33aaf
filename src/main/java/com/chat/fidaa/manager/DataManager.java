/*
 * Keeps app data as JSON text in PreferenceUtils through Gson, behind one shared instance from
 * getInstance. Save methods either serialize their argument, writing an empty string for null, or
 * store the given string as is. Most getters treat an empty value as absent and return null. The
 * user profile and the token are also cached in fields. Swipe data and the first-offer time are
 * stored under keys suffixed with the uid of that cached profile. Registered listeners are called
 * in registration order by notifyData with any object.
 */
package com.chat.fidaa.manager;

import android.text.TextUtils;

import com.chat.fidaa.bean.BannerSlideBean;
import com.chat.fidaa.bean.ConfigBean;
import com.chat.fidaa.bean.DiscoverBean;
import com.chat.fidaa.bean.MomentBean;
import com.chat.fidaa.bean.ProductBean;
import com.chat.fidaa.bean.SwipeDataBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.bean.VersionBean;
import com.chat.fidaa.bean.WatchAwardListBean;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DataManager implements IDataManager {

    private static final String TAG = "DataManager";
    private static DataManager mDataManager;
    /**
     * Null until the first addDataChangeListener, so getDataChangeListener can return null.
     */
    private ArrayList<IDataChangeListener> mListeners;
    /**
     * An untyped slot shared by all callers of setObject and getObject; the last set wins.
     */
    private Object mObject;

    private DataManager() {

    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static IDataManager getInstance() {
        if (mDataManager == null) {
            synchronized (TAG) {
                if (mDataManager == null) {
                    mDataManager = new DataManager();
                }
            }
        }
        return mDataManager;
    }

    @Override
    public void addDataChangeListener(IDataChangeListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        // Duplicates by equals are skipped, so one listener is called at most once per notifyData.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void clearMyUserInfo() {
        // Drops every listener and both cached fields, so the next getToken and getMyUserInfo
        // reread the now-empty preferences. Keys such as config, block lists and products are
        // kept.
        if (mListeners != null) {
            mListeners.clear();
        }
        mToken = null;
        mMyUserInfo = null;
        PreferenceUtils.getInstance().putString("token", "");
        PreferenceUtils.getInstance().putString("my_user_info", "");
        PreferenceUtils.getInstance().putString("user_list", "");
        PreferenceUtils.getInstance().putString("discover_list", "");
    }

    @Override
    public ArrayList<String> getBlockUserList() {
        String s = PreferenceUtils.getInstance().getString("block_user_list", "");
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        // Gson cannot see the element type of a raw ArrayList, so the anonymous TypeToken subclass
        // carries it. Malformed JSON is not caught here and throws.
        return (ArrayList<String>) new Gson().fromJson(s, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    @Override
    public ConfigBean getConfig() {
        String s = PreferenceUtils.getInstance().getString("config", "");
        // There is no isEmpty guard: Gson returns null for an empty string, so an unset config
        // yields null.
        return new Gson().fromJson(s, ConfigBean.class);
    }

    @Override
    public ArrayList<IDataChangeListener> getDataChangeListener() {
        return mListeners;
    }

    @Override
    public ArrayList<DiscoverBean> getDiscoverBeans() {
        String s = PreferenceUtils.getInstance().getString("discover_list", "");
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return (ArrayList<DiscoverBean>) new Gson().fromJson(s, new TypeToken<ArrayList<DiscoverBean>>() {
        }.getType());
    }

    @Override
    public ArrayList<String> getDynamicList() {
        String s = PreferenceUtils.getInstance().getString("block_dynamic_list", "");
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return (ArrayList<String>) new Gson().fromJson(s, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    @Override
    public long getFirstOfferTime() {
        long uid = 0;
        // This reads the cached field, not getMyUserInfo, so until that cache is filled the key
        // uses uid 0. For example, uid 42 gives FirstOfferTime_42.
        if (mMyUserInfo != null) {
            uid = mMyUserInfo.getUid();
        }

        String FirstOfferTime = PreferenceUtils.getInstance().getString("FirstOfferTime_" + uid, "");

        if (!TextUtils.isEmpty(FirstOfferTime)) {
            // saveFirstOfferTime writes decimal text, which parses back. Any other text throws
            // NumberFormatException.
            return Long.parseLong(FirstOfferTime);
        }

        return 0;

    }

    @Override
    public ArrayList<MomentBean> getMomentBeans() {

        String s = PreferenceUtils.getInstance().getString("moment_list", "");

        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return (ArrayList<MomentBean>) new Gson().fromJson(s, new TypeToken<ArrayList<MomentBean>>() {
        }.getType());
    }

    private UserBean mMyUserInfo;

    @Override
    public UserBean getMyUserInfo() {
        // Deserializes once and then serves the cached object. An empty stored value returns null
        // and leaves the cache unset, so a later call reads preferences again.
        if (mMyUserInfo != null) {
            return mMyUserInfo;
        }

        String s = PreferenceUtils.getInstance().getString("my_user_info", "");
        if (TextUtils.isEmpty(s)) {
            return mMyUserInfo;
        }

        mMyUserInfo = new Gson().fromJson(s, UserBean.class);
        return mMyUserInfo;
    }

    @Override
    public Object getObject() {
        return mObject;
    }

    @Override
    public ArrayList<String> getPreviewAnchorList() {
        String s = PreferenceUtils.getInstance().getString("preview_user_list", "");
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return (ArrayList<String>) new Gson().fromJson(s, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    @Override
    public ArrayList<ProductBean> getProducts() {
        // The list saveProducts last wrote to "product_list", else this built-in list.
        String s = "[{\"preValues\": 500, \"diffValues\": 0, \"sort\": 0, \"type\": 0, \"productIosId\": \"\",\"money\":\"4.99\"},\n" +
                "        {\"preValues\": 1025, \"diffValues\": 0, \"sort\": 1, \"type\": 0, \"productIosId\": \"\",\"money\":\"9.99\"},\n" +
                "        {\"preValues\": 2050, \"diffValues\": 0, \"sort\": 2, \"type\": 1, \"productIosId\": \"2050d\",\"money\":\"19.99\"},\n" +
                "        {\"preValues\": 5200, \"diffValues\": 0, \"sort\": 3, \"type\": 0, \"productIosId\": \"5200d\",\"money\":\"49.99\"},\n" +
                "        {\"preValues\": 10500, \"diffValues\": 0, \"sort\": 4, \"type\": 0, \"productIosId\": \"10500d\",\"money\":\"99.99\"}]";
        s = PreferenceUtils.getInstance().getString("product_list", s);

        // An empty read value returns null rather than the built-in list.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return (ArrayList<ProductBean>) new Gson().fromJson(s, new TypeToken<ArrayList<ProductBean>>() {
        }.getType());
    }

    @Override
    public List<BannerSlideBean> getRandBottomJson() {
        // Any parse failure is swallowed and reported as null, the same as no data.
        try {
            Gson gson = new Gson();
            String json = PreferenceUtils.getInstance().getString("randbottomjson", "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return gson.fromJson(json, new TypeToken<ArrayList<BannerSlideBean>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public SwipeDataBean getSwipeData() {
        long uid = 0;
        if (mMyUserInfo != null) {
            uid = mMyUserInfo.getUid();
        }

        String s = PreferenceUtils.getInstance().getString("swipeDataBean_" + uid, "");
        if (!TextUtils.isEmpty(s)) {
            return new Gson().fromJson(s, SwipeDataBean.class);
        }

        // Missing data gives a fresh bean instead of null.
        return new SwipeDataBean();
    }

    private String mToken;

    @Override
    public String getToken() {
        // The empty string read for a missing token is cached too. Preferences are not read again
        // until clearMyUserInfo resets the field to null.
        if (mToken == null) {
            mToken = PreferenceUtils.getInstance().getString("token", "");
        }
        return mToken;
    }

    @Override
    public ArrayList<UserBean> getUserList() {
        String s = PreferenceUtils.getInstance().getString("user_list", "");
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return (ArrayList<UserBean>) new Gson().fromJson(s, new TypeToken<ArrayList<UserBean>>() {
        }.getType());
    }

    @Override
    public VersionBean getVersion() {
        try {
            Gson gson = new Gson();
            String json = PreferenceUtils.getInstance().getString("Version", "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return gson.fromJson(json, VersionBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<String> getVideoList() {
        // The list lives behind a dedicated PreferenceUtils accessor rather than a named key.
        String json = PreferenceUtils.getInstance().getVideoString();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    @Override
    public WatchAwardListBean getWatchAwardBean() {
        try {
            Gson gson = new Gson();
            String json = PreferenceUtils.getInstance().getString("WatchAward", "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return gson.fromJson(json, WatchAwardListBean.class);
        } catch (Exception e) {
            // As in the other guarded getters, a parse failure returns null, but here it is also
            // logged first.
            AppUtils.logMessage(1, "getWatchAwardBean", e.getMessage());
            return null;
        }
    }

    @Override
    public void notifyData(Object bean) {
        if (mListeners != null) {
            // This walks the live list, so a listener that adds or removes listeners inside
            // onDataChange makes the loop throw ConcurrentModificationException.
            for (IDataChangeListener listener : mListeners) {
                listener.onDataChange(bean);
            }
        }
    }

    @Override
    public void removeDataChangeListener(IDataChangeListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void saveBlockUserList(ArrayList<String> list) {
        PreferenceUtils.getInstance().putString("block_user_list", list == null ? "" : new Gson().toJson(list));
    }

    @Override
    public void saveConfig(ConfigBean bean) {
        PreferenceUtils.getInstance().putString("config", bean == null ? "" : new Gson().toJson(bean));
    }

    @Override
    public void saveDiscovers(ArrayList<DiscoverBean> list) {
        PreferenceUtils.getInstance().putString("discover_list", list == null ? "" : new Gson().toJson(list));
    }

    @Override
    public void saveDynamicList(ArrayList<String> list) {

        PreferenceUtils.getInstance().putString("block_dynamic_list", list == null ? "" : new Gson().toJson(list));
    }

    @Override
    public void saveFirstOfferTime(long FirstOfferTime) {

        long uid = 0;
        if (mMyUserInfo != null) {
            uid = mMyUserInfo.getUid();
        }

        // Written as decimal text so getFirstOfferTime can parse it. The key is built the same
        // way, so save and read must run with the same cached user.
        PreferenceUtils.getInstance().putString("FirstOfferTime_" + uid, FirstOfferTime + "");

    }

    @Override
    public void saveMoments(ArrayList<MomentBean> list) {
        PreferenceUtils.getInstance().putString("moment_list", list == null ? "" : new Gson().toJson(list));
    }

    /**
     * Writes the preference before updating the cache. Passing null blanks both the stored profile
     * and the cached one.
     */
    @Override
    public synchronized void saveMyUserInfo(UserBean bean) {
        PreferenceUtils.getInstance().putString("my_user_info", bean == null ? "" : new Gson().toJson(bean));
        mMyUserInfo = bean;
    }

    @Override
    public void savePreviewAnchorList(ArrayList<String> list) {
        PreferenceUtils.getInstance().putString("preview_user_list", list == null ? "" : new Gson().toJson(list));
    }

    @Override
    public void saveProducts(ArrayList<ProductBean> list) {
        PreferenceUtils.getInstance().putString("product_list", list == null ? "" : new Gson().toJson(list));
    }

    @Override
    public void saveRandBottomJson(String json) {
        PreferenceUtils.getInstance().putString("randbottomjson", json);
    }

    @Override
    public void saveShowMSGPic(String url) {

        PreferenceUtils.getInstance().putString("show_msg_pic", url);

    }

    @Override
    public synchronized void saveSwipeData(SwipeDataBean bean) {
        long uid = 0;
        if (mMyUserInfo != null) {
            uid = mMyUserInfo.getUid();
        }

        // The key matches getSwipeData's. A bean saved while no profile is cached lands under uid
        // 0 and is seen only by reads made in that same state.
        PreferenceUtils.getInstance().putString("swipeDataBean_" + uid, bean == null ? "" : new Gson().toJson(bean));
    }

    @Override
    public void saveToken(String token) {
        // Updates the cache along with the preference, so getToken returns the new value without
        // rereading.
        PreferenceUtils.getInstance().putString("token", token);
        mToken = token;
    }

    @Override
    public void saveUserList(ArrayList<UserBean> list) {
        PreferenceUtils.getInstance().putString("user_list", list == null ? "" : new Gson().toJson(list));
    }

    @Override
    public void saveVersion(String version) {
        PreferenceUtils.getInstance().putString("Version", version);
    }

    @Override
    public void saveWatchAwardJson(String WatchAward) {
        PreferenceUtils.getInstance().putString("WatchAward", WatchAward);
    }

    @Override
    public void setObject(Object o) {
        mObject = o;
    }

    @Override
    public void setVideoList(ArrayList<String> videoString) {
        // Gson turns a null list into the text null, not an empty string, and getVideoList reads
        // that back as null.
        PreferenceUtils.getInstance().putVideoString(new Gson().toJson(videoString));
    }

    /**
     * Reads the value saved by saveShowMSGPic, else messageShowImg from the stored config, and
     * returns an empty string when both are absent.
     */
    @Override
    public String ShowMSGPic() {
        String saved = PreferenceUtils.getInstance().getString("show_msg_pic", "");
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        String json = PreferenceUtils.getInstance().getString("config", "");
        // Gson returns null for an empty string; the null check below covers the case where no
        // config was saved.
        ConfigBean configBean = new Gson().fromJson(json, ConfigBean.class);
        if (configBean != null && configBean.getMessageShowImg() != null) {
            return configBean.getMessageShowImg();
        }
        return "";
    }
}
