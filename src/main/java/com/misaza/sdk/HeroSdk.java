/*
 * Static hub holding the application and activity, the config and AdManager, the registry of
 * platforms, and the startup gate. Startup waits on named conditions: "permission" from
 * mainActivityInit, "config" from initPlatforms, and one per registered platform, which each
 * platform marks itself. Once markConditionOk finds them all, StartupTask runs once on the UI
 * thread. showAd picks an AdRequest through AdManager and runs ShowAdTask on the UI thread, and
 * platforms report back through showOrFallback, showFinishAd and reportAdStatus.
 */
package com.misaza.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.webkit.WebView;
import android.widget.Toast;

import com.misaza.api.HeroAdsGameValue;
import com.misaza.api.IHeroAdsListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeroSdk {
    public static final String BANNER_TYPE = "Banner";
    public static final String FULLSCREEN_VIDEO_TYPE = "FullScreenVideo";
    public static final String REWARD_VIDEO_TYPE = "RewardedVideo";
    public static final String INNER_TYPE = "Inline";
    public static final String SPLASH_TYPE = "Splash";
    public static final String FEED_TYPE = "Feed";
    /**
     * Maps each ad type string to the name of the BaseAdsPlatform show method for that type.
     */
    public static final HashMap<String, String> adTypeMethods = new HashMap<String, String>() {{
        put(BANNER_TYPE, "showBanner");
        put(FULLSCREEN_VIDEO_TYPE, "showFullScreen");
        put(REWARD_VIDEO_TYPE, "showReward");
        put(INNER_TYPE, "showInterstitial");
        put(SPLASH_TYPE, "showSplashAd");
        put(FEED_TYPE, "showFeed");
    }};
    public static Application application;
    public static Activity currentActivity;
    public static boolean sdkReady = false;
    public static boolean unusedFlag = false;
    public static boolean startupDone = false;
    public static HashMap<String, SdkPlatform> platforms = new HashMap<>();
    /**
     * A condition counts as met when its key is present; the stored value plays no part.
     */
    public static HashMap<String, String> checkedConditions;
    public static HeroAdsGameValue gameValue;

    //region 公有属性

    public static PlatConfig config = new PlatConfig();
    /**
     * Must be declared after config, because static fields initialise in order and this reads
     * config.adManager.
     */
    public static AdManager adManager = config.adManager;

    //endregion

    static {
        checkedConditions = new HashMap<>();
    }

    /**
     * Retries only when the request has a limit above zero, and the retry passes limit 0, so a
     * second failure reports 1 instead of retrying again. Example: limit 1 and a failed entry give
     * a forced pick of the next entry; if that also fails, the callback gets 1.
     */
    public static void showOrFallback(AdRequest request, IHeroAdsListener callback) {
        if (request != null && request.limit > 0) {
            showAd(request.groupConfig.name, callback, 0, true);
        } else {
            callback.onAdsCurrentState(1);
        }
    }

    /**
     * Runs on a new thread for each call, so the network request never blocks the caller; failures
     * are only logged.
     */
    public static void reportAdStatus(String p, String type, boolean click) {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An impression sends pv=1&click=0 and a click sends pv=0&click=1.
                        int pv = 1;
                        if (click) {
                            pv = 0;
                        }
                        // The log host can be overridden with the herosdk.logHost system property;
                        // rd carries the current time in milliseconds.
                        String url =
                                String.format(System.getProperty("herosdk.logHost", "http://log.example") +
                                                "/logstores/ad-record-logstore/track?APIVersion=%s" +
                                                "&mediumId=%s&channelId=%s&appVer=%s&sdkVer=%s&adPlat=%s&adType=%s&pv=%d&click=%d&rd=%d",
                                        "0.6.0",
                                        HeroSdk.gameValue.getMediumId(),
                                        HeroSdk.gameValue.getMediumChannelId(),
                                        SdkUtils.getAppVersion(HeroSdk.getActivity()),
                                        "1.0.1",
                                        p, type, pv, click ? 1 : 0,
                                        System.currentTimeMillis());
                        URL urlobj = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection) urlobj.openConnection();
                        //连接超时，请求方式为get
                        //设置超时等其他属性
                        conn.setRequestMethod("GET");
                        conn.setConnectTimeout(5 * 1000);
                        conn.setReadTimeout(5 * 1000);
                        //获取响应码
                        int code = conn.getResponseCode();
                        // The response code is only logged; nothing is retried.
                        if (code == HttpURLConnection.HTTP_OK) {
                            //code 200表示成功
                            SdkUtils.logDebug("reportAdStatus ok");
                        } else {
                            SdkUtils.logDebug("reportAdStatus error");
                        }

                    } catch (Throwable e) {
                        SdkUtils.logDebug("reportAdStatus error throwable");
                    }
                }
            });
            thread.start();
        } catch (Throwable t) {
            SdkUtils.logDebug("reportAdStatus error throwable");
        }
    }

    public static void showWithCallback(AdRequest request, final IHeroAdsListener callback) {
        HeroSdk.runOnUiThread(new ShowAdTask(request, callback));
    }

    /**
     * Prefers the current activity's application context, then its Application, then the
     * Application stored by initSdk, which is null before initSdk runs.
     */
    public static Context getContext() {
        if (null != currentActivity && null != currentActivity.getApplicationContext()) {
            return currentActivity.getApplicationContext();
        } else if (null != currentActivity && null != currentActivity.getApplication()) {
            return currentActivity.getApplication();
        } else {
            return application;
        }
    }

    /**
     * The required set is "config", "permission" and every platform key registered so far.
     */
    public static boolean allConditionsOk() {
        List<String> arrConditions = new ArrayList<String>() {{
            add("config");
            add("permission");
        }};

        for (HashMap.Entry<String, SdkPlatform> item : platforms.entrySet()) {
            arrConditions.add(item.getKey());
        }

        for (String key : arrConditions) {
            if (!isConditionOk(key)) {
                return false;
            }
        }
        return true;
    }

    public static Activity getActivity() {
        return currentActivity;
    }

    public static boolean isConditionOk(String key) {
        return checkedConditions.containsKey(key);
    }

    public static void showExitDialog() {
        new AlertDialog.Builder(currentActivity)
                .setTitle("亲！确认退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming shows the "intervalexitgame" ad with limit 1, and the
                        // activity finishes on any callback, including the immediate 0 sent when
                        // no ad is picked.
                        HeroSdk.showAd("intervalexitgame", new IHeroAdsListener() {
                            @Override
                            public void onAdsCurrentState(int i) {
                                currentActivity.finish();
                            }
                        }, 1, false);
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    public static void showToast(final String message) {
        runOnUiThread(new HeroSdk.Task() {
            @Override
            public void run() {
                Toast.makeText(HeroSdk.currentActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setSdkReady(boolean flag) {
        sdkReady = flag;
        return sdkReady;
    }

    /**
     * Chains a follow-up ad named by the group's extraAdName after a full-screen, interstitial or
     * reward ad closes.
     */
    public static void showFinishAd(AdRequest request) {
        if (null == request) {
            return;
        }

        String posName = request.groupConfig.extraAdName;
        boolean bLegalFinish = posName != null && !posName.isEmpty();
        if (!bLegalFinish) {
            return;
        }

        // A no-op listener, so the follow-up ad's outcome is reported to no one.
        final IHeroAdsListener callback = new IHeroAdsListener() {
            @Override
            public void onAdsCurrentState(int stateCode) {
            }
        };

        try {
            SdkUtils.logDebug(String.format("showFinishAD posName = %s", posName));
            AdRequest item = adManager.pickAd(posName, 1, false);
            if (null == item) {
                SdkUtils.logDebug("showFinishAD item = null");
                callback.onAdsCurrentState(0);
                return;
            }

            // Skips the follow-up when its ad type matches the ad just shown, for example an
            // interstitial after an interstitial.
            if (request.adConfig.adType.equals(item.adConfig.adType)) {
                SdkUtils.logDebug("prev ad type equal cur");
                callback.onAdsCurrentState(0);
                return;
            }
            HeroSdk.showWithCallback(item, callback);
        } catch (Exception ignored) {

        }
    }

    public static void initSdk(Application app, HeroAdsGameValue value) {
        try {
            application = app;
            try {
                // From API 28, WebView requires each process to use its own data directory, so a
                // process other than the default one gets its process name as a suffix.
                if (Build.VERSION.SDK_INT >= 28) {
                    //获取进程名
                    String processName = null;
                    if (app != null) {
                        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                                am.getRunningAppProcesses();
                        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                            if (info.pid == android.os.Process.myPid()) {
                                processName = info.processName;
                                break;
                            }
                        }
                    }
                    //如果当前进程不是应用默认进程，则增加进程名后缀
                    if (!app.getPackageName().equals(processName)) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                }
            } catch (Exception ignored) {
            }

            // Must be set before loadConfig, because loadConfig and logDebug both read gameValue.
            gameValue = value;
            adManager.loadConfig(app);
        } catch (Exception ignored) {
        }

    }

    public static void showAd(String scene, IHeroAdsListener callback, int limit, boolean force) {
        try {
            SdkUtils.logDebug(String.format("showAD posName = %s", scene));
            AdRequest item = adManager.pickAd(scene, limit, force);
            // When nothing is picked, the caller is told 0 at once. If an exception is thrown, it
            // is swallowed and the callback is not called.
            if (null == item) {
                SdkUtils.logDebug("showAD item = null");
                callback.onAdsCurrentState(0);
                return;
            }

            runOnUiThread(new ShowAdTask(item, callback));
        } catch (Exception ignored) {

        }
    }

    /**
     * Repeated keys return early, and startupDone ensures StartupTask is scheduled at most once,
     * using whatever currentActivity holds at that moment.
     */
    public static void markConditionOk(String flag) {
        if (isConditionOk(flag)) {
            return;
        }
        checkedConditions.put(flag, "ok");
        SdkUtils.logDebug(String.format("%s condition check ok", flag));
        if (!startupDone && allConditionsOk()) {
            startupDone = true;
            runOnUiThread(new StartupTask(currentActivity));
        }
    }

    // 游戏主Activity调用
    public static void mainActivityInit(Activity activity) {
        // The activity is stored before "permission" is marked, so a StartupTask triggered here
        // receives it.
        currentActivity = activity;
        markConditionOk("permission");
    }

    public static void initPlatforms() {
        // After the first call marks "config", later calls, such as the one made when loadConfig
        // finishes, return at once.
        if (isConditionOk("config")) {
            return;
        }

        try {
            runOnUiThread(new InitTask());
        } catch (Exception ex) {
            SdkUtils.logDebug(String.format("plat init exception = %s", ex.toString()));
        }

        // If InitTask was posted rather than run inline, "config" is marked before InitTask fills
        // platforms, so allConditionsOk then checks only the platforms registered at that point.
        markConditionOk("config");
    }

    /**
     * Activity.runOnUiThread runs the task at once when already on the UI thread and posts it
     * otherwise.
     */
    public static void runOnUiThread(final Task task) {
        try {
            HeroSdk.currentActivity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            task.run();
                        }
                    }
            );
        } catch (Exception e) {
            // With no activity, the call throws NullPointerException and the task runs inline on
            // the calling thread; any exception thrown while an activity is set is rethrown.
            if (HeroSdk.currentActivity != null) {
                throw e;
            }
            task.run();
        }
    }

    public interface Task {
        void run();
    }
}
