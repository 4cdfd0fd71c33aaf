/*
 * Defines the app's local data store: paired save and get methods for each kind of cached data, a
 * logout reset, and a listener list that notifyData broadcasts to. Callers reach it through
 * DataManager.getInstance, which returns this type. Any method added here must also be implemented
 * there.
 */
package com.chat.fidaa.manager;

import com.chat.fidaa.bean.BannerSlideBean;
import com.chat.fidaa.bean.ConfigBean;
import com.chat.fidaa.bean.DiscoverBean;
import com.chat.fidaa.bean.MomentBean;
import com.chat.fidaa.bean.ProductBean;
import com.chat.fidaa.bean.SwipeDataBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.bean.VersionBean;
import com.chat.fidaa.bean.WatchAwardListBean;

import java.util.ArrayList;
import java.util.List;

public interface IDataManager {
    /**
     * Adding the same listener twice registers it once.
     */
    void addDataChangeListener(IDataChangeListener listener);

    void clearMyUserInfo();

    ArrayList<String> getBlockUserList();

    ConfigBean getConfig();

    ArrayList<IDataChangeListener> getDataChangeListener();

    ArrayList<DiscoverBean> getDiscoverBeans();

    ArrayList<String> getDynamicList();

    /**
     * Returns 0 when no time was saved for the current user.
     */
    long getFirstOfferTime();

    ArrayList<MomentBean> getMomentBeans();

    UserBean getMyUserInfo();

    Object getObject();

    ArrayList<String> getPreviewAnchorList();

    /**
     * Falls back to a built-in product list when none was saved.
     */
    ArrayList<ProductBean> getProducts();

    List<BannerSlideBean> getRandBottomJson();

    /**
     * Returns a new bean instead of null when nothing was saved.
     */
    SwipeDataBean getSwipeData();

    String getToken();

    ArrayList<UserBean> getUserList();

    VersionBean getVersion();

    List<String> getVideoList();

    WatchAwardListBean getWatchAwardBean();

    void notifyData(Object bean);

    void removeDataChangeListener(IDataChangeListener listener);

    void saveBlockUserList(ArrayList<String> list);

    void saveConfig(ConfigBean bean);

    void saveDiscovers(ArrayList<DiscoverBean> list);

    void saveDynamicList(ArrayList<String> list);

    void saveFirstOfferTime(long aLong);

    void saveMoments(ArrayList<MomentBean> list);

    void saveMyUserInfo(UserBean bean);

    void savePreviewAnchorList(ArrayList<String> list);

    void saveProducts(ArrayList<ProductBean> list);

    void saveRandBottomJson(String json);

    void saveShowMSGPic(String url);

    void saveSwipeData(SwipeDataBean bean);

    void saveToken(String token);

    void saveUserList(ArrayList<UserBean> list);

    void saveVersion(String message);

    void saveWatchAwardJson(String watchAward);

    void setObject(Object o);

    void setVideoList(ArrayList<String> videoStr);

    String ShowMSGPic();
}
