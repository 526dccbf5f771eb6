/*
 * Default SdkPlatform implementation, so a network adapter overrides only what it supports. The
 * one piece of state is the activity; both mainActivityInit and splashActivityInit store theirs,
 * so getActivity returns whichever ran last.
 */
package com.misaza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.misaza.api.IHeroAdsListener;

public abstract class BaseAdsPlatform implements SdkPlatform {
    /**
     * Null until one of the init methods below has run.
     */
    public Activity activity = null;

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void hideBanner() {

    }

    @Override
    public void mainActivityInit(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void splashActivityInit(Activity activity) {
        this.activity = activity;
    }

    /**
     * Every show method does nothing by default, so a platform that does not override one never
     * calls the listener back.
     */
    public void showBanner(AdRequest request, IHeroAdsListener listener) {
    }

    public void showFeed(AdRequest request, IHeroAdsListener listener) {
    }

    public void showFullScreen(AdRequest request, IHeroAdsListener listener) {

    }

    public void showInterstitial(AdRequest request, IHeroAdsListener listener) {
    }

    public void showReward(AdRequest request, IHeroAdsListener listener) {
    }

    public void showSplashAd(AdRequest request, IHeroAdsListener listener) {
    }

    @Override
    public void applicationInit(Context context) {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    //region Activity生命周期
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent newIntent) {
    }
    //endregion
}
