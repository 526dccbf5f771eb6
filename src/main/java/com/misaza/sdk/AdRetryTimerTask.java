package com.misaza.sdk;

import com.misaza.api.IHeroAdsListener;

import java.util.TimerTask;

/**
 * Shows the same request again, e.g. a banner after the user closed it.
 */
public class AdRetryTimerTask extends TimerTask {
    public final AdRequest request;

    public AdRetryTimerTask(AdRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        // States go to an empty listener, so the game never hears about a re-show.
        HeroSdk.showWithCallback(request, new IHeroAdsListener() {
            @Override
            public void onAdsCurrentState(int stateCode) {
            }
        });
    }
}
