/*
 * Settings for one ad entry within a group, with a default preset on each field.
 */
package com.misaza.sdk;

public class AdConfig {
    public int adIndex = 0;
    public String platform = "tt";
    public String adType = HeroSdk.INNER_TYPE;
    public int probability = 100;
    /**
     * In seconds; Hero233Ads schedules a banner re-request only when this is above zero.
     */
    public int refreshTime = 0;
    public int minCount = 1;
    public int enabled = 1;

    public int getRefreshTime() {
        return refreshTime;
    }

    public AdConfig(int adIndex) {
        this.adIndex = adIndex;
    }
}
