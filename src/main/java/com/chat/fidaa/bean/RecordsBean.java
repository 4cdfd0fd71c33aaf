/*
 * Generic wrapper pairing a list of T records with an int total, on top of BaseBean.
 */
package com.chat.fidaa.bean;

import java.util.ArrayList;

public class RecordsBean<T> extends BaseBean {
    private ArrayList<T> records;
    private int total;

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public ArrayList<T> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public void setRecords(ArrayList<T> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
