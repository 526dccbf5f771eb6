package com.misaza.sdk;

public class AdConfig {
    public int adId = 0;
    public String platform = "tt";
    public String adType = HeroSdk.INNER_TYPE;
    public int weight = 100;
    public int showLimit = 0;
    public int minCount = 1;
    public int enabled = 1;

    public int getShowLimit() {
        return showLimit;
    }

    public AdConfig(int adId) {
        this.adId = adId;
    }
}
