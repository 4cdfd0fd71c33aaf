package com.chat.fidaa;

import android.app.Application;
import android.content.Context;

/**
 * Base of the application class: holds the application context and the flags that tell whether
 * a new call or quick chat may start.
 */
public class BaseApplication2 extends Application {
    private static Context appContext;
    public boolean canCall = true;
    public boolean canQuickChat = true;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
