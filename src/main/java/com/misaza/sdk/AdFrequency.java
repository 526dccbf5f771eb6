/*
 * For one ad position, remembers which entry index was last picked and how many times it has been
 * picked in a row.
 */
package com.misaza.sdk;

public class AdFrequency {
    public int adIndex;
    public int showCount;

    public boolean canShow(AdGroupConfig group){
        AdConfig item = group.getAdItem(adIndex);
        if(item == null){
            return true;
        }

        // Rotation is allowed once showCount reaches minCount; a null item always allows it.
        return showCount >= item.minCount;
    }

    public AdFrequency(AdConfig adConfig) {
        adIndex = adConfig.adIndex;
        showCount = 1;
    }

    public AdFrequency() {
    }
}
