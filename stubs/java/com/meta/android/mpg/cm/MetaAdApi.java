package com.meta.android.mpg.cm;

import android.app.Application;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

/**
 * Stand-in for the 233 ad platform's SDK, an ad service that can't be had here. It keeps one banner
 * and one full-screen ad "on screen": a show fails before init or while that place is taken, and
 * closeBannerAd clears the banner quietly. click, skip and close let a caller play the user's part
 * on the ad on top (the full-screen one, else the banner); a video not skipped rewards on close.
 */
public class MetaAdApi {
    private static final MetaAdApi INSTANCE = new MetaAdApi();

    public String appId;
    public int bannerAdId;
    public int fullScreenAdId;
    private IAdCallback banner;
    private IAdCallback fullScreen;
    private boolean skipped;

    public static MetaAdApi get() {
        return INSTANCE;
    }

    public void init(Application application, String appId, InitCallback callback) {
        if (appId == null || appId.isEmpty()) {
            callback.onInitFailed(-1, "no app id");
            return;
        }
        this.appId = appId;
        callback.onInitSuccess();
    }

    public void showBannerAd(int adId, IAdCallback callback) {
        if (canShow(banner, callback)) {
            banner = callback;
            bannerAdId = adId;
            callback.onAdShow();
        }
    }

    public void closeBannerAd() {
        banner = null;
        bannerAdId = 0;
    }

    public void showInterstitialAd(int adId, IAdCallback callback) {
        showFullScreen(adId, callback);
    }

    public void showVideoAd(int adId, IAdCallback.IVideoIAdCallback callback) {
        showFullScreen(adId, callback);
    }

    public void click() {
        (fullScreen != null ? fullScreen : banner).onAdClick();
    }

    public void skip() {
        skipped = true;
        ((IAdCallback.IVideoIAdCallback) fullScreen).onAdClickSkip();
    }

    public void close() {
        if (fullScreen == null) {
            IAdCallback closed = banner;
            closeBannerAd();
            closed.onAdClose();
            return;
        }
        IAdCallback closed = fullScreen;
        fullScreen = null;
        fullScreenAdId = 0;
        if (closed instanceof IAdCallback.IVideoIAdCallback) {
            IAdCallback.IVideoIAdCallback video = (IAdCallback.IVideoIAdCallback) closed;
            if (!skipped) {
                video.onAdReward();
            }
            video.onAdClose(!skipped);
        }
        closed.onAdClose();
    }

    private void showFullScreen(int adId, IAdCallback callback) {
        if (canShow(fullScreen, callback)) {
            fullScreen = callback;
            fullScreenAdId = adId;
            skipped = false;
            callback.onAdShow();
        }
    }

    private boolean canShow(IAdCallback onScreen, IAdCallback callback) {
        if (appId == null) {
            callback.onAdShowFailed(-1, "not initialised");
            return false;
        }
        if (onScreen != null) {
            callback.onAdShowFailed(-2, "an ad is on screen");
            return false;
        }
        return true;
    }
}
