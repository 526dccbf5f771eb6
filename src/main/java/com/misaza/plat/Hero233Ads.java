/*
 * Connects the "233" ad network, through MetaAdApi, to the SDK's platform interface.
 * applicationInit marks the "233" startup condition and starts MetaAdApi with the app id from
 * configuration. Each show method parses the numeric ad id configured for its ad type, calls the
 * matching MetaAdApi show method, and turns the callbacks into HeroSdk calls: reportAdStatus on
 * show and click, listener state codes, showFinishAd after a close, and showOrFallback on a show
 * failure or any thrown exception. Feed and splash requests go straight to showOrFallback, and
 * banner closes can schedule a re-request on one shared timer.
 */
package com.misaza.plat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.misaza.api.IHeroAdsListener;
import com.misaza.sdk.AdRequest;
import com.misaza.sdk.AdRetryTimerTask;
import com.misaza.sdk.BaseAdsPlatform;
import com.misaza.sdk.HeroSdk;
import com.misaza.sdk.PlatItem;
import com.misaza.sdk.SdkUtils;
import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

import java.util.Timer;

public class Hero233Ads extends BaseAdsPlatform {
    /**
     * One static Timer, and so one background thread, serves every instance; it runs
     * AdRetryTimerTask once a banner's configured refresh delay has passed. A Timer built with
     * this constructor uses a non-daemon thread.
     */
    private static final Timer retryTimer = new Timer("233 banner retry");

    @Override
    public void applicationInit(Context context) {
        super.applicationInit(context);

        // Marked before MetaAdApi reports its init result, so HeroSdk startup neither waits for
        // this network's init nor depends on it succeeding; if every other condition is already
        // met, this call can trigger StartupTask.
        HeroSdk.markConditionOk("233");

        PlatItem platItem = HeroSdk.config.getPlatItem("233");
        // Used only when the configuration has no "233" platform item.
        String appId = "123";
        if (platItem != null) {
            appId = platItem.appId;
        }

        // The cast needs HeroSdk.getContext() to return an Application; any other context throws
        // ClassCastException, which InitTask catches and logs.
        MetaAdApi.get().init((Application) HeroSdk.getContext(), appId, new InitCallback() {
            @Override
            public void onInitFailed(int i, String s) {
                // Init failure is only logged; nothing here retries it.
                SdkUtils.logDebug(String.format("233 sdk init error code = %d, msg = %s", i, s));
            }

            @Override
            public void onInitSuccess() {
                SdkUtils.logDebug("233 sdk init success");
            }
        });
        SdkUtils.logDebug("233 application init");
    }

    @Override
    public void hideBanner() {
        SdkUtils.logDebug("233 banner hide");
        // Exceptions from closing are swallowed, so hideBanner never throws to its caller.
        try {
            MetaAdApi.get().closeBannerAd();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void mainActivityInit(Activity activity) {
        super.mainActivityInit(activity);
    }

    @Override
    public void showBanner(AdRequest request, IHeroAdsListener listener) {
        SdkUtils.logDebug("233 banner");

        try {
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric ad id;
            // that exception lands in the catch below and takes the fallback path.
            MetaAdApi.get().showBannerAd(Integer.parseInt(HeroSdk.config.getAdId("233", HeroSdk.BANNER_TYPE)), new IAdCallback() {
                @Override
                public void onAdClose() {
                    SdkUtils.logDebug("233 banner close");
                    // The request may be null, and then no refresh is scheduled.
                    if (request != null) {
                        try {
                            int refreshTime = request.adConfig.getRefreshTime();
                            // refreshTime is in seconds, so 30 gives a delay of 30000 ms; zero or
                            // a negative value disables the refresh. Errors while scheduling, such
                            // as a cancelled timer, are ignored.
                            if (refreshTime > 0) {
                                retryTimer.schedule(new AdRetryTimerTask(request), refreshTime * 1000);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }

                @Override
                public void onAdShowFailed(int i, String s) {
                    SdkUtils.logDebug(String.format("233 banner onAdShowFailed code = %d, s = %s", i,
                            s));
                    // When request.limit is above zero, this retries the same group once with the
                    // next entry; otherwise the listener receives 1.
                    HeroSdk.showOrFallback(request, listener);
                }

                @Override
                public void onAdShow() {
                    SdkUtils.logDebug("233 banner show");
                    // For banners the listener gets 0 as soon as the ad shows, not when it closes.
                    listener.onAdsCurrentState(0);
                    // false records an impression (pv=1, click=0).
                    HeroSdk.reportAdStatus("233", HeroSdk.BANNER_TYPE, false);
                }

                @Override
                public void onAdClick() {
                    // true records a click (pv=0, click=1).
                    HeroSdk.reportAdStatus("233", HeroSdk.BANNER_TYPE, true);
                    SdkUtils.logDebug("233 banner click");
                }
            });
        } catch (Exception e) {
            // A thrown exception, including one caused by a bad ad id, is handled exactly like a
            // show failure.
            SdkUtils.logDebug(String.format("233 banner Exception = %s", e.toString()));
            HeroSdk.showOrFallback(request, listener);
        }
    }

    @Override
    public void showFeed(AdRequest request, IHeroAdsListener listener) {
        SdkUtils.logDebug("233 feed");
        // This network has no feed support, so the request goes straight to the fallback, which
        // either tries another entry of the group or reports 1.
        HeroSdk.showOrFallback(request, listener);
    }

    @Override
    public void showFullScreen(AdRequest request, IHeroAdsListener listener) {
        try {
            SdkUtils.logDebug("233 fullscreen");
            // Full-screen video uses the same video API as rewarded video, but with the ad id
            // configured for FULLSCREEN_VIDEO_TYPE.
            MetaAdApi.get().showVideoAd(Integer.parseInt(HeroSdk.config.getAdId("233", HeroSdk.FULLSCREEN_VIDEO_TYPE)), new IAdCallback.IVideoIAdCallback() {
                @Override
                public void onAdClose(Boolean aBoolean) {

                }

                @Override
                public void onAdClickSkip() {
                    SdkUtils.logDebug("233 fullscreen onAdClickSkip");
                }

                @Override
                public void onAdShowFailed(int i, String s) {
                    SdkUtils.logDebug(String.format("233 fullscreen onAdShowFailed = %s", s));
                    HeroSdk.showOrFallback(request, listener);
                }

                @Override
                public void onAdShow() {
                    HeroSdk.reportAdStatus("233", HeroSdk.FULLSCREEN_VIDEO_TYPE, false);
                    SdkUtils.logDebug("233 fullscreen onAdShow");
                }

                @Override
                public void onAdClose() {
                    SdkUtils.logDebug("233 fullscreen onVideoClose");
                    // The listener hears 0 only when the video closes; after that, showFinishAd
                    // may chain the group's follow-up ad.
                    listener.onAdsCurrentState(0);
                    HeroSdk.showFinishAd(request);
                }

                @Override
                public void onAdReward() {
                    SdkUtils.logDebug("233 fullscreen onVideoReward");
                }

                @Override
                public void onAdClick() {
                    HeroSdk.reportAdStatus("233", HeroSdk.FULLSCREEN_VIDEO_TYPE, true);
                    SdkUtils.logDebug("233 fullscreen onAdClick");
                }
            });
        } catch (Exception e) {
            SdkUtils.logDebug(String.format("233 fullscreen Exception = %s", e.toString()));
            HeroSdk.showOrFallback(request, listener);
        }
    }

    @Override
    public void showInterstitial(AdRequest request, IHeroAdsListener listener) {
        SdkUtils.logDebug("233 inline");
        try {
            // Interstitials use the ad id configured under INNER_TYPE.
            MetaAdApi.get().showInterstitialAd(Integer.parseInt(HeroSdk.config.getAdId("233", HeroSdk.INNER_TYPE)), new IAdCallback() {
                @Override
                public void onAdClick() {
                    HeroSdk.reportAdStatus("233", HeroSdk.INNER_TYPE, true);
                    SdkUtils.logDebug("233 inline onAdClick");
                }

                @Override
                public void onAdShow() {
                    HeroSdk.reportAdStatus("233", HeroSdk.INNER_TYPE, false);
                    SdkUtils.logDebug("233 inline onAdShow");
                }

                @Override
                public void onAdShowFailed(int i, String s) {
                    SdkUtils.logDebug(String.format("233 inline onAdShowFailed code = %d, s = %s", i,
                            s));
                    HeroSdk.showOrFallback(request, listener);
                }

                @Override
                public void onAdClose() {
                    SdkUtils.logDebug("233 inline onAdClose");
                    listener.onAdsCurrentState(0);
                    // Same close order as full-screen: the listener first, then the optional
                    // follow-up ad.
                    HeroSdk.showFinishAd(request);
                }
            });
        } catch (Exception e) {
            SdkUtils.logDebug(String.format("233 inline Exception = %s", e.toString()));
            HeroSdk.showOrFallback(request, listener);
        }
    }

    @Override
    public void showReward(AdRequest request, IHeroAdsListener listener) {
        try {
            SdkUtils.logDebug("233 reward");
            MetaAdApi.get().showVideoAd(Integer.parseInt(HeroSdk.config.getAdId("233", HeroSdk.REWARD_VIDEO_TYPE)), new IAdCallback.IVideoIAdCallback() {
                @Override
                public void onAdClose() {
                    SdkUtils.logDebug("233 reward onAdClose");
                    // Close does not call the listener here; the outcome was already reported by
                    // onAdReward (0) or onAdClickSkip (1).
                    HeroSdk.showFinishAd(request);
                }

                @Override
                public void onAdClickSkip() {
                    SdkUtils.logDebug("233 reward onAdClickSkip");
                    // A skip reports 1, the same code the fallback path reports when nothing could
                    // be shown.
                    listener.onAdsCurrentState(1);
                }

                @Override
                public void onAdShowFailed(int i, String s) {
                    SdkUtils.logDebug(String.format("233 reward onAdShowFailed = %s", s));
                    HeroSdk.showOrFallback(request, listener);
                }

                @Override
                public void onAdShow() {
                    HeroSdk.reportAdStatus("233", HeroSdk.REWARD_VIDEO_TYPE, false);
                    SdkUtils.logDebug("233 reward onAdShow");
                }

                @Override
                public void onAdClose(Boolean aBoolean) {

                }

                @Override
                public void onAdClick() {
                    HeroSdk.reportAdStatus("233", HeroSdk.REWARD_VIDEO_TYPE, true);
                }

                @Override
                public void onAdReward() {
                    SdkUtils.logDebug("233 reward onAdReward");
                    // When the reward is granted, the listener gets 0 before the video closes.
                    listener.onAdsCurrentState(0);
                }
            });

        } catch (Exception e) {
            SdkUtils.logDebug(String.format("233 reward Exception = %s", e.toString()));
            HeroSdk.showOrFallback(request, listener);
        }
    }

    @Override
    public void showSplashAd(AdRequest request, IHeroAdsListener listener) {
        SdkUtils.logDebug("233 splash");
        // This network has no splash support, so splash requests always fall back.
        HeroSdk.showOrFallback(request, listener);
    }
}
