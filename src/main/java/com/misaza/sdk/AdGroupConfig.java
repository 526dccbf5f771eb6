/*
 * Holds one ad group's settings read from a JSON object: its name, on/off status, start delay and
 * repeat period, and a map of ad entries keyed by position as a decimal string. parseConfig fills
 * the fields and keeps only enabled ad entries, numbering them without gaps. getAdItem then looks
 * an entry up by that number and falls back to entry "0".
 */
package com.misaza.sdk;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdGroupConfig {
    public String name = "videofreecoin";
    public int    status = 1;

    public String extraAdName = "";

    public int delayTime = 0;
    public int periodTime = 0;

    public HashMap<String, AdConfig> adItems = new HashMap<String, AdConfig>();

    /**
     * Missing keys take the defaults shown. It returns true only when status is 1, and any
     * exception yields false. adItems is never cleared, so parsing again into the same instance
     * overwrites low keys and leaves higher ones from the earlier parse.
     */
    public boolean parseConfig(JSONObject json) {
        try {
            name = json.optString("name", "videofreecoin");
            status = json.optInt("status", 1);
            extraAdName = json.optString("extra_ad_name", "");
            delayTime = json.optInt("delay_time", 0);
            periodTime = json.optInt("period_time", 0);

            JSONArray adList = json.optJSONArray("ad_list");
            if ((null != adList) && (adList.length() > 0)) {
                // index counts only the kept entries, so an ad_list of [enabled, disabled,
                // enabled] gives the keys "0" and "1".
                int index = 0;
                for (int i = 0; i < adList.length(); ++i) {
                    JSONObject adObject = adList.optJSONObject(i);
                    if (null == adObject) {
                        continue;
                    }
                    AdConfig item = new AdConfig(index);
                    boolean flag = true;
                    try {
                        item.enabled = adObject.optInt("status", 1);
                        item.platform = adObject.optString("ad_channel", "tt");
                        item.adType = adObject.optString("ad_type_en_name", HeroSdk.INNER_TYPE);
                        adObject.optInt("display_pos", 1);
                        item.probability = adObject.optInt("display_probability", 100);
                        item.refreshTime = adObject.optInt("ad_refresh", 0);
                        item.minCount = adObject.optInt("ad_weight", 1);
                        // An entry is kept only when its status is exactly 1. An exception while
                        // reading one entry drops just that entry and does not fail the whole
                        // parse.
                        flag = (item.enabled == 1);
                    }
                    catch (Exception e) {
                        flag = false;
                    }
                    if (flag) {
                        adItems.put(Integer.toString(index), item);
                        ++index;
                    }
                }
            }
            return status == 1;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * An unknown index returns the "0" entry, which is null when no entry was kept.
     */
    public AdConfig getAdItem(int index) {
        String key = Integer.toString(index);
        if (!adItems.containsKey(key)) {
            return adItems.get("0");
        }
        return adItems.get(key);
    }
}
