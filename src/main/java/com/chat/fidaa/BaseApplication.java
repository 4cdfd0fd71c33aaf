/*
 * Sets up process-wide services when the Android application starts, and gives the rest of the app
 * a static handle to this instance plus a few shared helpers. onCreate stores the static instance
 * first, then sets up Firebase, Google Analytics, activity tracking, the video player and
 * AppsFlyer in a fixed order. Activity lifecycle callbacks keep curActivity pointing at the
 * resumed activity, and the dialog and toast helpers act only while that activity is a
 * BaseActivityFidaa. A lazily built video proxy cache server and the Firebase token live on the
 * instance, while the static initializer installs default pull-to-refresh headers, footers and
 * labels.
 */
package com.chat.fidaa;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.danikula.videocache.HttpProxyCacheServer;

import chat.video.fidaa.R;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.bean.DiamondProductDto;
import com.chat.fidaa.bean.PayDiscountInfoDto;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.pay.dialog.InsufficientChargeDialogFragment;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.VideoPlayHelper;
import com.chat.fidaa.utils.filename.FileNameResolver;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.Map;

public class BaseApplication extends Application {
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    private static final String TAG = "BaseApplication";

    /**
     * Holds the GoogleAnalytics singleton fetched during onCreate.
     */
    private static GoogleAnalytics sAnalytics;

    /**
     * Assigned at the start of onCreate, so getAppContext returns null only if called before
     * onCreate has run.
     */
    private static BaseApplication appContext;
    /**
     * The currently resumed activity, or null between a pause and the next resume; only the
     * callbacks in registerLifecycle write it.
     */
    private Activity curActivity;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stays null until getInstanceId succeeds, which may take several 20-second retries, so
     * readers must allow for null.
     */
    public String mFirebaseDeviceCode;
    /**
     * Built on the first getProxy call and reused after that.
     */
    private HttpProxyCacheServer proxy;
    /**
     * Created while the Application is constructed on the main thread, so the delayed retries
     * posted through it run on the main looper.
     */
    private Handler mHandler = new Handler();
    public boolean canCall = true;
    public boolean canQuickChat = true;

    public static BaseApplication getAppContext() {
        return appContext;
    }

    public static void setAppContext(BaseApplication baseApplication) {
        appContext = baseApplication;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex.install has to run here, after super.attachBaseContext and before onCreate, so
        // classes in secondary dex files can load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        // Must come before registerLifecycle, which registers its callbacks through the static
        // appContext rather than through this.
        setAppContext(this);
        // Firebase is initialized explicitly before initFireBaseMessaging and getFirebaseAnalytics
        // ask for its singletons.
        FirebaseApp.initializeApp(this);
        initFireBaseMessaging();
        // Called only to cache the FirebaseAnalytics instance early; the return value is dropped.
        getFirebaseAnalytics();
        initGoogleAnalytics();
        registerLifecycle();
        VideoPlayHelper.initCoverPlayer(this);
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        GSYVideoType.enableMediaCodecTexture();
        GSYVideoType.enableMediaCodec();
        initAF();
    }

    /**
     * Reaches the Application through getApplicationContext(), so any Context from this app works;
     * the cast throws ClassCastException if the application class is not BaseApplication. The
     * first call builds and stores the server, and later calls return that same instance.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        BaseApplication baseApplication = (BaseApplication) context.getApplicationContext();
        HttpProxyCacheServer cachedProxy = baseApplication.proxy;
        if (cachedProxy == null) {
            HttpProxyCacheServer newProxy = baseApplication.newProxy();
            baseApplication.proxy = newProxy;
            return newProxy;
        }
        return cachedProxy;
    }

    private HttpProxyCacheServer newProxy() {
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(this);
        // 1073741824 bytes is 2^30, a 1 GiB ceiling on the on-disk video cache.
        builder.maxCacheSize(1073741824L);
        // Cache file names come from FileNameResolver instead of the library's default generator.
        builder.fileNameGenerator(new FileNameResolver());
        return builder.build();
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        if (this.mFirebaseAnalytics == null) {
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return this.mFirebaseAnalytics;
    }

    /**
     * Starts two independent async requests. The topic result is only logged. An instance ID
     * failure schedules this whole method again after 20000 ms, which also repeats the topic
     * subscription, and nothing limits the retries, so it keeps trying every 20 seconds until a
     * token arrives.
     */
    private void initFireBaseMessaging() {
        FirebaseMessaging.getInstance().subscribeToTopic("2Gether").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                AppUtils.logMessage(0, BaseApplication.TAG, !task.isSuccessful() ? "Failed to subscribe topic 订阅失败" : "Subscribed to topic 订阅成功");
            }
        });
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    AppUtils.logMessage(0, BaseApplication.TAG, "getInstanceId failed 获取FireBaseInstanceId失败: " + task.getException());
                    // Retry after 20 seconds
                    BaseApplication.this.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaseApplication.this.initFireBaseMessaging();
                        }
                    }, 20000L);
                    return;
                }
                // getResult() is read only after isSuccessful() returned true, because on a failed
                // task it would throw.
                BaseApplication.this.mFirebaseDeviceCode = task.getResult().getToken();
            }
        });
    }

    /**
     * The listener's callbacks only write each attribute key and value, or the error text, to
     * Logcat. init receives the key constant and listener before startTracking is called, so both
     * are in place when tracking begins.
     */
    private void initAF() {
        AppsFlyerConversionListener appsFlyerConversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, appsFlyerConversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
    }

    /**
     * curActivity is set on resume and cleared on pause, so it is non-null only while an activity
     * is in the foreground; the other callbacks just log or do nothing.
     */
    private void registerLifecycle() {
        appContext.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppUtils.logMessage(0, BaseApplication.TAG, "onActivityCreated = " + activity.getLocalClassName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AppUtils.logMessage(0, BaseApplication.TAG, "onActivityResumed = " + activity.getLocalClassName());
                BaseApplication.this.curActivity = activity;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppUtils.logMessage(0, BaseApplication.TAG, "onActivityStopped = " + activity.getLocalClassName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppUtils.logMessage(0, BaseApplication.TAG, "onActivityDestroyed = " + activity.getLocalClassName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // When one activity opens another, the old one pauses before the new one resumes,
                // so the field is briefly null during the switch.
                BaseApplication.this.curActivity = null;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private void initGoogleAnalytics() {
        sAnalytics = GoogleAnalytics.getInstance(this);
    }

    /**
     * Does nothing unless the resumed activity is a BaseActivityFidaa. Otherwise it tags
     * PayManager with a remark before showing the dialog on that activity's fragment manager. Both
     * callback methods are empty, so no result of the dialog is handled here.
     */
    public void showInsufficientDialog() {
        if (this.curActivity instanceof BaseActivityFidaa) {
            PayManager.getInstance().setRemark("push_insufficient");
            new InsufficientChargeDialogFragment((BaseActivityFidaa) this.curActivity, new InsufficientChargeDialogFragment.CallBack() {
                @Override
                public void callBack(DiamondProductDto diamondProductDto) {
                }

                @Override
                public void reset() {
                }
            }).show(((BaseActivityFidaa) this.curActivity).getSupportFragmentManager(), "MyDialogFragment");
        }
    }

    public void showGMD(PayDiscountInfoDto payDiscountInfoDto) {
        if (this.curActivity instanceof BaseActivityFidaa) {
        }
    }

    /**
     * curActivity is copied into a local before posting, so the Runnable keeps that activity even
     * if a pause clears the field before it runs. The toast is dropped when no BaseActivityFidaa
     * is resumed.
     */
    public void ToastGlobal(final String str) {
        final Activity activity = this.curActivity;
        if (activity instanceof BaseActivityFidaa) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivityFidaa) activity).showToast(str);
                }
            });
        }
    }

    static {
        // The static block runs once when the class loads, before onCreate, so these defaults
        // exist before any refresh layout is inflated. Each default header sets the layout's
        // primary colour to color_ffffff and its own accent to color_262626, and uses the
        // Translate spinner style, as the footer does.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(new int[]{R.color.color_ffffff});
                ClassicsHeader header = new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
                header.setAccentColorId(R.color.color_262626);
                return header;
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        // These assignments overwrite the library's static label strings for the whole process. In
        // the LASTTIME pattern the quoted part is literal text, and MM-dd HH:mm is filled in with
        // month, day, hour and minute.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = "Pull Down Refresh";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "Refreshing...";
        ClassicsHeader.REFRESH_HEADER_LOADING = "Loading...";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "Release";
        ClassicsHeader.REFRESH_HEADER_FINISH = "Refresh Finished";
        ClassicsHeader.REFRESH_HEADER_FAILED = "Refresh Failed";
        ClassicsHeader.REFRESH_HEADER_LASTTIME = "'Last Updated' MM-dd HH:mm";
        ClassicsFooter.REFRESH_FOOTER_PULLUP = "Pull Up Load More";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "Release";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "Loading...";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "Refresh...";
        ClassicsFooter.REFRESH_FOOTER_FINISH = "Load More Finish";
        ClassicsFooter.REFRESH_FOOTER_FAILED = "Load More Failed";
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = "All Load Finish";
    }
}
