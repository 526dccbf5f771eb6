/*
 * One show's group and ad configs plus its remaining count; pickAd returns it and AdRetryTimerTask
 * replays it.
 */
package com.misaza.sdk;

public class AdRequest {
    public AdGroupConfig groupConfig;
    public AdConfig adConfig;
    // 剩余的补量次数
    public int limit;

    public AdRequest(AdGroupConfig groupConfig, AdConfig adConfig, int limit) {
        this.groupConfig = groupConfig;
        this.adConfig = adConfig;
        this.limit = limit;
    }
}
