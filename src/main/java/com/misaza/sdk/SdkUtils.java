/*
 * Stores strings in the private SharedPreferences file "data", reads the app's version name, and
 * writes debug logs only when the game value's debug flag is on.
 */
package com.misaza.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

public class SdkUtils {
    public static Button privacyButton;

    public static void saveData(Context context, String key, String data) {
        try {
            // Empty data is never written, so a previously saved value stays in place.
            if (TextUtils.isEmpty(data)) {
                return;
            }

            SharedPreferences preferences = context.getSharedPreferences("data",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            editor.putString(key, data);
            // commit writes synchronously on the calling thread; pickAd calls this after every
            // non-forced pick.
            editor.commit();
        } catch (Exception e) {
            logDebug(String.format("saveData error = %s", e.toString()));
        }
    }

    public static String readData(Context context, String key) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("data",
                    Context.MODE_PRIVATE);
            if (preferences.contains(key)) {
                return preferences.getString(key, "");
            }
        } catch (Exception exception) {
            logDebug(String.format("readData error = %s", exception.toString()));
        }
        // A missing key or a read error gives "", which AdManager treats as having no cache.
        return "";
    }

    public static String getAppVersion(Context ctx) {
        PackageManager manager = ctx.getPackageManager();
        String appVersionName = "";
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            appVersionName = info.versionName;
            logDebug(String.format("appVersionName = %s", appVersionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns "" when the package lookup fails; otherwise it returns whatever versionName
        // holds.
        return appVersionName;
    }

    public static void logDebug(String msg) {
        // Requires HeroSdk.gameValue to have been set by initSdk before any log call; messages go
        // to Log.e under the tag "herosdk".
        if(!HeroSdk.gameValue.getDebug()){
            return;
        }
        Log.e("herosdk", msg);
    }
}
