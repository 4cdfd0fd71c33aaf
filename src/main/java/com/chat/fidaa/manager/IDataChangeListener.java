/*
 * Receives the object passed to DataManager.notifyData, typed only as Object.
 */
package com.chat.fidaa.manager;

public interface IDataChangeListener {
    void onDataChange(Object object);
}
