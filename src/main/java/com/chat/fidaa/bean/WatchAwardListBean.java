/*
 * Wraps a list of WatchAwardBean entries; the getter returns the stored list itself, null until
 * set.
 */
package com.chat.fidaa.bean;

import java.util.List;

public class WatchAwardListBean {

    private List<WatchAwardBean> watchAward;

    public List<WatchAwardBean> getWatchAward() {
        return watchAward;
    }

    public void setWatchAward(List<WatchAwardBean> watchAward) {
        this.watchAward = watchAward;
    }
}
