/*
 * Application subclass that builds the Dagger component at startup, starts crash reporting and
 * analytics, registers receivers and a screen-on listener, and reports each app launch as an
 * "open_app" event. A static instance, set in onCreate, is reachable through get() and is null
 * before then. onTrimMemory marks the app as backgrounded, and the activity callback reports the
 * next return to the foreground once, telling album push entry apart from icon entry. The order in
 * onCreate matters: methods after initAppConfig read mPreference, which that method assigns.
 */
package com.prisanex.wplibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.amber.lib.screen.OnScreenStatusListener;
import com.amber.lib.screen.ScreenStatusManager;
import com.amber.lib.statistical.StatisticalManager;
import com.amber.lib.statistical.facebook.FacebookEvent;
import com.amber.lib.statistical.firebase.FirebaseEvent;
import com.amber.lib.statistical.privacy.PrivacyManager;
import com.amber.lib.statistical.umeng.UmengEvent;
import com.amber.lib.tools.ProcessUtil;
import com.amber.lib.update.AppUpdateRecoverManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.prisanex.wplibrary.datastore.WallPaperDataStoreModule;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.http.AmberHttpModule;
import com.prisanex.wplibrary.http.AmberNetworkHelper;
import com.prisanex.wplibrary.receiver.AmberWallPaperPReceiver;
import com.prisanex.wplibrary.receiver.TimeTickerReceiver;
import com.prisanex.wplibrary.service.wallpaper.AmberLiveWallpaperService;
import com.prisanex.wplibrary.statistical.AmberStatistical;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;

public class AmberWallpaperApplication extends MultiDexApplication {

    /**
     * Assigned at the start of onCreate; any call to get() before that returns null.
     */
    private static AmberWallpaperApplication INSTANCE;
    private AmberAppComponent mAppComponent;
    private AmberStatistical mAmberStatistical;

    /**
     * Assigned in initAppConfig; the screen listener, Firebase update and particle update all
     * dereference it, so they must run afterwards.
     */
    WallPaperSharePreference mPreference;

    // 图片下载用到
    private AmberPicDownload amberPicDownload;

    //本地统计专用
    HashMap<String, String> map = new HashMap<>();

    // APP是否进入后台，用于APP回到前台时进行统计
    private boolean isAppEnterBack = false;
    private int activityCount;

    /**
     * Registered at the end of onCreate, so activity resumes are tracked only after the SDKs and
     * preferences are ready.
     */
    private Application.ActivityLifecycleCallbacks callbacks;

    public static AmberWallpaperApplication get() {
        return INSTANCE;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads secondary dex files while the base context is attached, before onCreate or other
        // app code runs.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        // The builder demands the app, network helper and data store modules; build throws
        // IllegalStateException if any of those three is missing.
        mAppComponent = DaggerAmberAppComponent
                .builder()
                .amberNetworkHelper(new AmberNetworkHelper(this))
                .amberAppModule(new AmberAppModule(this))
                .wallPaperDataStoreModule(new WallPaperDataStoreModule(this))
                .amberHttpModule(new AmberHttpModule())
                .build();
        callbacks = new WpLifeCallback();
        // Only the update recovery step is limited to the main process; everything below runs in
        // every process that starts this application.
        if (ProcessUtil.isMainProcess(this)) {
            // 新版本更新逻辑恢复功能初始化
            AppUpdateRecoverManager.getInstance().init(this).start(this);
        }
        // Must precede initAppConfig, because that method may send a "network" event through
        // StatisticalManager, which only reaches the sinks that initSdk registers.
        initSdk();
        initAppConfig();
        //注册息屏监听
        registerScreenListener();
        //更新Firebase用户属性
        updateFirebaseUserProperty();
        //更新用户为新老用户
        updateUserParticle();
        //注册Activity 生命周期回调
        registerActivityLifecycleCallbacks(callbacks);
        //APP打开次数
        sendOpenAppCount();
    }

    private void sendOpenAppCount() {
        // The field map is reused for every open_app event, so it is cleared to drop keys left
        // over from an earlier send.
        map.clear();
        // Whole days since the install-day zero time: the long difference is divided by 86,400,000
        // ms, then cast. For example, 36 hours after that time gives 129,600,000 / 86,400,000 = 1,
        // since integer division truncates.
        int dayToFirstOpen = (int) ((System.currentTimeMillis() - AppUtils.getAppFirstInstallZeroTime(this)) / (1000 * 60 * 60 * 24));
        map.put("day_to_firstopen", String.valueOf(dayToFirstOpen));
        map.put("way", "icon");
        StatisticalManager.getInstance().sendAllEvent(this, "open_app", map);
    }

    private void initAppConfig() {
        // Both come from @Singleton bindings, so these are the same instances that other code
        // obtains through the component.
        mPreference = mAppComponent.provideSharePreference();
        mAmberStatistical = mAppComponent.provideAmberStatistical();

        // 注册时间广播
        TimeTickerReceiver.init(this);
        // The wallpaper sends this daily in place of starting TickerService on Android 7.1 and
        // later; an implicit broadcast reaches only receivers registered at run time.
        registerReceiver(new AmberWallPaperPReceiver(), new IntentFilter("p.wallpaper.senduserapp.event"));
        // 初始化第一次打开时间
        if (mPreference.getFirstOpenAppTime() == 0L) {
            // A stored value of zero means no first-open time has been recorded yet, so this
            // block, including the network type event, runs only on the first launch.
            mPreference.setFirstOpenAppTime(System.currentTimeMillis());
            //统计网络类型
            Map<String, String> map = new HashMap<>();
            // This local map hides the field of the same name, so the open_app statistics map is
            // left untouched.
            map.put("network_type", NetWorkUtils.getNetTypeName(this));
            StatisticalManager.getInstance().sendAllEvent(this, "network", map);
        }
    }

    /**
     * 初始化 Sdk
     */
    private void initSdk() {
        // Crash reporting starts only if the user has not refused data collection; the analytics
        // SDKs below are set up either way.
        if (!PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(this)) {
            CrashReport.initCrashReport(getApplicationContext(), getResources().getString(R.string.bugly_application_id), false);
        }

        // The package name is passed as the Umeng channel.
        String channel = getPackageName();
        UmengEvent umengEvent = UmengEvent.getInstance();
        umengEvent.init(getApplicationContext(), channel, getResources().getString(R.string.umeng_application_id));

        FacebookEvent facebook = FacebookEvent.getInstance();
        facebook.init(getApplicationContext(), getResources().getString(R.string.facebook_application_id));

        FirebaseEvent firebase = FirebaseEvent.getInstance(this);
        firebase.sendEvent(this, "first_event");

        UmengEvent.getInstance().onSendEvent(this, "init", null, null);

        // Registering the three sinks lets each later sendAllEvent call reach Umeng, Facebook and
        // Firebase together.
        StatisticalManager.getInstance().addEventAble(umengEvent);
        StatisticalManager.getInstance().addEventAble(facebook);
        StatisticalManager.getInstance().addEventAble(firebase);
    }


    //上报Firebase用户属性
    private void updateFirebaseUserProperty() {
        // Pushes the stored download count, whether a live wallpaper was ever set and how many
        // were set as Firebase user properties, each converted to a string.
        int wpDownloadCount = mPreference.getWpDownloadCount();
        FirebaseEvent.getInstance(this).updateUserProperty("amount_of_downloaded", String.valueOf(wpDownloadCount));
        //判断是否被设置过
        boolean isSet = AmberLiveWallpaperService.isWallpaperUsed(getApplicationContext());
        FirebaseEvent.getInstance(this).updateUserProperty("is_used", String.valueOf(isSet));
        //被设置过的壁纸数
        int setWallPaperNumberCount = mPreference.getSetWallPaperNumberCount();
        FirebaseEvent.getInstance(this).updateUserProperty("setted_numbers", String.valueOf(setWallPaperNumberCount));
    }

    private void registerScreenListener() {
        ScreenStatusManager.getInstance(this).addScreenStatusListener(new OnScreenStatusListener() {

            @Override
            public void onScreenOn(Context context) {
                // The album dialog is offered only when today's flag is still false, the 12-hour
                // check passes and the push index is below 50. The flag is set before launching,
                // so later screen-on events skip the dialog until something clears it.
                if (!mPreference.isShowAlbumPushInEveryDay() && AppUtils.isPass12HourEveryDay(System.currentTimeMillis())) {
                    int albumSetPushIndex = mPreference.getAlbumSetPushIndex();
                    if (albumSetPushIndex < 50) {
                        mPreference.setShowAlbumPushInEveryDay(true);
                        Intent intent = new Intent();
                        intent.setAction("Album.Dialog.Activity.Show");
                        // NEW_TASK is required to start an activity from the application context,
                        // and CLEAR_TASK starts that task empty.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // resolveActivity returns null when no activity handles this action, and
                        // the launch is skipped to avoid ActivityNotFoundException.
                        ComponentName componentName = intent.resolveActivity(getPackageManager());
                        if (componentName != null)
                            startActivity(intent);
                    }
                }
            }

            @Override
            public void onScreenOff(Context context) {

            }
        });
    }

    // 老用户需要刷新触摸类型
    private void updateUserParticle() {
        // Only users who are not new get the flag asking for their touch type to be refreshed.
        boolean isNewUser = AppUtils.isNewUser(this);
        if(!isNewUser) {
            mPreference.setNeedRefreshTouchType(true);
        }
    }

    public AmberAppComponent getAppComponent() {
        return mAppComponent;
    }

    public AmberStatistical getAmberStatistical() {
        return mAmberStatistical;
    }

    /**
     * Of all the callbacks, only onActivityResumed does anything; it consumes the isAppEnterBack
     * flag set in onTrimMemory.
     */
    public class WpLifeCallback implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // After a trip to the background, resuming the album set detail screen counts as an
            // "album_push" open. Resuming the album dialog leaves the flag set so that the next
            // activity decides. Any other activity counts as an "icon" open.
            if (activity.getComponentName().getShortClassName().equals(".ui.activity.album.set.AlbumSetDetailActivity")) {
                if (isAppEnterBack) {
                    isAppEnterBack = false;
                    map.clear();
                    // Same whole-day count as in sendOpenAppCount, measured from the install zero
                    // time.
                    int dayToFirstOpen = (int) ((System.currentTimeMillis() - AppUtils.getAppFirstInstallZeroTime(activity)) / (1000 * 60 * 60 * 24));
                    map.put("day_to_firstopen", String.valueOf(dayToFirstOpen));
                    map.put("way", "album_push");
                    StatisticalManager.getInstance().sendAllEvent(activity, "open_app", map);
                }
            } else if (!activity.getComponentName().getShortClassName().equals(".ui.activity.album.dialog.AlbumDialogActivity") && isAppEnterBack) {
                // The flag is cleared before sending, so one background period yields at most one
                // open_app event.
                isAppEnterBack = false;
                map.clear();
                int dayToFirstOpen = (int) ((System.currentTimeMillis() - AppUtils.getAppFirstInstallZeroTime(activity)) / (1000 * 60 * 60 * 24));
                map.put("day_to_firstopen", String.valueOf(dayToFirstOpen));
                map.put("way", "icon");
                StatisticalManager.getInstance().sendAllEvent(activity, "open_app", map);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has become hidden, and it is
        // taken as the app moving to the background.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isAppEnterBack = true;
        }
    }

}
