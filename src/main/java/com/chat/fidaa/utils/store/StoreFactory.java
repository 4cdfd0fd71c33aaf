/*
 * Returns the KeyValueStore in use, which is a new LocalKeyValueStore bound to the given Context
 * on every call.
 */
package com.chat.fidaa.utils.store;

import android.content.Context;

public class StoreFactory {

    public static KeyValueStore createStore(Context context) {

        return new LocalKeyValueStore(context);

    }
}
