/*
 * Stores one award entry as three integers, multiple, coins and interval, each set and read
 * through plain accessors with no checks or computed values.
 */
package com.chat.fidaa.bean;

public class WatchAwardBean {
    private int multiple;
    private int coins;
    private int interval;

    public int getCoins() {
        return coins;
    }

    public int getInterval() {
        return interval;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }
}
