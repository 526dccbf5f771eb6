package com.meta.android.mpg.cm.api;

/**
 * Stand-in for the 233 ad platform SDK's ad callback (see MetaAdApi): only what the SDK calls.
 */
public interface IAdCallback {
    void onAdShow();

    void onAdShowFailed(int code, String message);

    void onAdClick();

    void onAdClose();

    interface IVideoIAdCallback extends IAdCallback {
        void onAdClose(Boolean rewarded);

        void onAdClickSkip();

        void onAdReward();
    }
}
