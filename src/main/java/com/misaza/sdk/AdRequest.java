package com.misaza.sdk;

public class AdRequest {
    public AdGroupConfig groupConfig;
    public AdConfig adConfig;
    // 剩余的补量次数
    public int index;

    public AdRequest(AdGroupConfig groupConfig, AdConfig adConfig, int index) {
        this.groupConfig = groupConfig;
        this.adConfig = adConfig;
        this.index = index;
    }
}
