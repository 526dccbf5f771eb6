/*
 * Runs from initPlatforms. It calls loadConfig again, then, for each configured platform name,
 * loads the adapter class by reflection and registers an instance in HeroSdk.platforms, and
 * finally calls applicationInit on every registered platform. Each platform's failure is logged
 * and skipped, so one bad adapter does not stop the rest.
 */
package com.misaza.sdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public final class InitTask implements HeroSdk.Task {
    @Override
    public void run() {
        try {
            // Reloads the saved counters and posts the config request again; its completion calls
            // initPlatforms, which returns early once "config" is marked.
            HeroSdk.config.adManager.loadConfig(HeroSdk.getContext());
            //init
            for (HashMap.Entry<String, String> item : HeroSdk.config.platNames.entrySet()) {
                if (TextUtils.isEmpty(item.getKey())) {
                    continue;
                }
                try {
                    Class<?> cls =
                            Class.forName("com.misaza.plat.Hero" + item.getKey().toUpperCase(Locale.ROOT) + "Ads");
                    // newInstance needs a public no-argument constructor; a missing class or a
                    // failed cast is caught and logged.
                    HeroSdk.platforms.put(item.getKey(), (SdkPlatform) cls.newInstance());
                } catch (Exception ex) {
                    SdkUtils.logDebug(String.format("plat init exception = %s", ex.toString()));
                }
            }

            //sdk
            for (HashMap.Entry<String, SdkPlatform> item : HeroSdk.platforms.entrySet()) {
                SdkPlatform platform = item.getValue();
                try {
                    platform.applicationInit(HeroSdk.getContext());
                } catch (Exception ex) {
                    SdkUtils.logDebug(String.format("plat init exception = %s", ex.toString()));
                }
            }
        } catch (Exception ex) {
            SdkUtils.logDebug(String.format("plat init exception = %s", ex.toString()));
        }
    }
}
