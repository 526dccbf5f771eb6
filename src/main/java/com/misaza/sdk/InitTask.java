package com.misaza.sdk;

import android.text.TextUtils;

import java.util.HashMap;

public final class InitTask implements HeroSdk.Task {
    @Override
    public void run() {
        try {
            HeroSdk.config.adManager.loadConfig(HeroSdk.getContext());
            //init
            for (HashMap.Entry<String, String> item : HeroSdk.config.platNames.entrySet()) {
                if (TextUtils.isEmpty(item.getKey())) {
                    continue;
                }
                Class<?> cls =
                        Class.forName("com.misaza.plat.Hero" + item.getKey().toUpperCase() + "Ads");
                HeroSdk.platforms.put(item.getKey(), (SdkPlatform) cls.newInstance());
            }

            //sdk
            for (HashMap.Entry<String, SdkPlatform> item : HeroSdk.platforms.entrySet()) {
                SdkPlatform platform = item.getValue();
                platform.applicationInit(HeroSdk.getContext());
            }
        } catch (Exception ex) {
            SdkUtils.logDebug(String.format("plat init exception = %s", ex.toString()));
        }
    }
}
