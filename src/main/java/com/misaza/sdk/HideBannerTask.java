/*
 * Asks every platform registered in HeroSdk.platforms to hide its banner. ShowAdTask queues this
 * on the UI thread before it shows a banner ad.
 */
package com.misaza.sdk;

import java.util.Iterator;
import java.util.Map;

public final class HideBannerTask implements HeroSdk.Task {
    @Override
    public void run() {
        Iterator<Map.Entry<String, SdkPlatform>> iterator = HeroSdk.platforms.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, SdkPlatform> entry = iterator.next();
            final SdkPlatform platform = entry.getValue();
            platform.hideBanner();
        }
    }
}
