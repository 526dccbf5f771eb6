/*
 * One platform's app id and ad ids, filled by PlatConfig.parseConfig.
 */
package com.misaza.sdk;

import java.util.HashMap;

public class PlatItem {
    public String appId = "";
    // 广告类型 -> 广告位id
    public HashMap<String, String> adIds = new HashMap<>();
}
