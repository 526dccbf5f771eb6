package com.misaza.sdk;

import com.misaza.api.IHeroAdsListener;

import java.util.TimerTask;

/**
 * Shows a timing position each period; a non-banner one is skipped while another ad shows.
 */
public class TimingTask extends TimerTask {
    public final boolean isBanner;
    public final String tagName;

    public TimingTask(boolean isBanner, String tagName) {
        this.isBanner = isBanner;
        this.tagName = tagName;
    }

    @Override
    public void run() {
        // sdkReady is true while a full-screen ad is up (see ShowAdTest), so timed interstitials
        // wait, but banners still show.
        if (!isBanner && HeroSdk.sdkReady) {
            SdkUtils.logDebug(String.format("timing skip %s", tagName));
            return;
        }
        HeroSdk.showAd(tagName, new IHeroAdsListener() {
            @Override
            public void onAdsCurrentState(int stateCode) {
            }
        }, 1, false);
    }
}
