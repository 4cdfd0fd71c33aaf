/*
 * Holds socket-event listeners in one shared instance. It keeps a list of DataChangeListener
 * entries that notifyData calls with a reconnect flag. It also keeps one DanmuListener slot and
 * one ChatObserver slot, which the save methods overwrite and the getters return. The list is
 * created on the first add and ignores duplicates.
 */
package com.chat.fidaa.manager;

import com.chat.fidaa.constant.ChatObserver;
import com.chat.fidaa.constant.DanmuListener;
import com.chat.fidaa.constant.DataChangeListener;

import java.util.ArrayList;

public class SocketListenerManager {
    private static final String TAG = "SocketListenerManager";
    private static SocketListenerManager mSocketListenerManager;
    private ArrayList<DataChangeListener> mListeners;
    /**
     * Single slot: each saveLiveListener replaces the previous listener, and the getter returns
     * null before any save.
     */
    DanmuListener liveListener;
    ChatObserver randomListener;
    private SocketListenerManager() {

    }

    public static SocketListenerManager getInstance() {
        if (mSocketListenerManager == null) {
            synchronized (TAG) {
                if (mSocketListenerManager == null) {
                    mSocketListenerManager = new SocketListenerManager();
                }
            }
        }
        return mSocketListenerManager;
    }

    public void addDataChangeListener(DataChangeListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }




    /**
     * Returns the internal list itself, or null before the first add.
     */
    public ArrayList<DataChangeListener> getDataChangeListener() {
        return mListeners;
    }

    public DanmuListener getLiveListener() {
        return liveListener;
    }

    public ChatObserver getRandomListener() {
        return randomListener;
    }



    public void notifyData(boolean isReConnect) {
        if (mListeners != null) {
            // Iterates the live list, so listeners must not register or unregister themselves from
            // inside onDataChanged.
            for (DataChangeListener listener : mListeners) {
                listener.onDataChanged(isReConnect);
            }
        }
    }

    public void removeDataChangeListener(DataChangeListener listener) {
        if (mListeners != null)
            mListeners.remove(listener);
    }


    public void saveLiveListener(DanmuListener listener) {
        this.liveListener = listener;
    }

    public void saveRandomListener(ChatObserver listener) {
        this.randomListener = listener;
    }


}
