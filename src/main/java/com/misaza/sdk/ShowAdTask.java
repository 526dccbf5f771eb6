/*
 * Shows one requested ad. It checks that the ad's platform and ad type are registered and that the
 * group's start delay and repeat period allow a showing, then calls the platform method mapped to
 * the type by reflection. Each refusal or exception reports state 0 to the caller's listener. A
 * wrapping listener clears the SDK-ready flag and records the showing when the platform reports
 * state 0, which feeds the period check for later requests.
 */
package com.misaza.sdk;

import com.misaza.api.IHeroAdsListener;

import java.lang.reflect.Method;

public final class ShowAdTask implements HeroSdk.Task {
    public final AdRequest request;
    public final IHeroAdsListener listener;

    public ShowAdTask(AdRequest request, IHeroAdsListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String platName = this.request.adConfig.platform;
            if (!HeroSdk.platforms.containsKey(platName)) {
                SdkUtils.logDebug(String.format("showAD platName error = %s", platName));
                this.listener.onAdsCurrentState(0);
                return;
            }

            String adTypeName = this.request.adConfig.adType;
            if (!HeroSdk.adTypeMethods.containsKey(adTypeName)) {
                SdkUtils.logDebug("showAD adTypeName error");
                this.listener.onAdsCurrentState(0);
                return;
            }

            AdGroupConfig config = this.request.groupConfig;
            final String showName = config.name;

            if (HeroSdk.adManager.isWithinStartWindow(config.delayTime, showName)) {
                SdkUtils.logDebug("showAD in delay time");
                this.listener.onAdsCurrentState(0);
                return;
            }

            if (HeroSdk.adManager.wasShownRecently(config.periodTime, showName)) {
                SdkUtils.logDebug("showAD in interval time");
                this.listener.onAdsCurrentState(0);
                return;
            }

            // Non-banner ads set the SDK-ready flag before showing, and the wrapped listener or
            // the catch block clears it again. Banners instead first hide any current banner
            // through HideBannerTask on the UI thread.
            if (!adTypeName.equals(HeroSdk.BANNER_TYPE)) {
                HeroSdk.setSdkReady(true);
            } else {
                HeroSdk.runOnUiThread(new HideBannerTask());
            }

            // getMethod needs a public method whose parameters are exactly (AdRequest,
            // IHeroAdsListener). A missing method throws NoSuchMethodException and ends in the
            // catch block.
            SdkPlatform platform = HeroSdk.platforms.get(platName);

            // 通过反射调用广告类型对应的平台方法
            Method method = platform.getClass().getMethod(
                    HeroSdk.adTypeMethods.get(adTypeName),
                    AdRequest.class, IHeroAdsListener.class);

            // The caller's listener is wrapped so that every state from the platform first clears
            // the ready flag. State 0 also records the group's showing with its period.
            method.invoke(platform, this.request, new IHeroAdsListener() {
                @Override
                public void onAdsCurrentState(int state) {
                    HeroSdk.setSdkReady(false);
                    listener.onAdsCurrentState(state);
                    if (0 == state) {
                        HeroSdk.adManager.recordShown(config.periodTime, config.name);
                    }
                }
            });
        }
        catch (Exception e) {
            // Lookup and invoke errors end here, including exceptions thrown inside the platform
            // method, which arrive wrapped in InvocationTargetException. They clear the ready flag
            // and report state 0.
            SdkUtils.logDebug(String.format("showAD Exception = %s", e.toString()));
            HeroSdk.setSdkReady(false);
            this.listener.onAdsCurrentState(0);
        }
    }
}
