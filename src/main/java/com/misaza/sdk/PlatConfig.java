/*
 * Lists the ad platforms to start and keeps, per platform, an app id and ad ids by ad type, parsed
 * from a config's plat_list array; getAdId goes through getPlatItem and yields null for an unknown
 * platform.
 */
package com.misaza.sdk;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlatConfig {
    public AdManager adManager = new AdManager();
    // 未取到配置时仍初始化 233 平台
    public HashMap<String, String> platNames = new HashMap<String, String>() {{
        put("233", "233");
    }};
    public HashMap<String, PlatItem> platItems = new HashMap<>();

    public PlatItem getPlatItem(String name) {
        return platItems.get(name);
    }

    public String getAdId(String plat, String adType) {
        PlatItem item = getPlatItem(plat);
        return (item == null) ? null : item.adIds.get(adType);
    }

    public void parseConfig(JSONObject base) {
        JSONArray array = base.optJSONArray("plat_list");
        if (null == array) {
            return;
        }
        // Clearing happens only when plat_list exists, so a config without it keeps the default
        // 233 entry, while an empty array leaves no platforms at all.
        platNames.clear();
        platItems.clear();
        for (int i = 0; i < array.length(); ++i) {
            JSONObject object = array.optJSONObject(i);
            if (null == object) {
                continue;
            }
            // A missing ad_channel becomes the empty name, and a repeated name replaces the
            // earlier entry.
            String name = object.optString("ad_channel", "");
            PlatItem item = new PlatItem();
            item.appId = object.optString("app_id", "");
            JSONObject ids = object.optJSONObject("ad_ids");
            if (null != ids) {
                Iterator<String> keys = ids.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    item.adIds.put(key, ids.optString(key));
                }
            }
            platNames.put(name, name);
            platItems.put(name, item);
        }
    }
}
