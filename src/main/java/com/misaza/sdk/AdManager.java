/*
 * Loads the ad configuration and decides which ad entry each position shows. loadConfig restores
 * saved rotation counters from the "cacheData" preference, then posts the game's medium, channel
 * and version to the config endpoint. A good reply is parsed into configs, and every outcome ends
 * in HeroSdk.initPlatforms, so startup goes ahead even without remote config. pickAd rotates
 * through a group's entries using AdFrequency, saves the counters after each non-forced pick, then
 * rolls the entry's probability. lastShownTimes and startTime back the time-based checks by name.
 */
package com.misaza.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {
    public Context context;
    /**
     * Keyed by group name; parseConfig clears and refills it on each reply.
     */
    public HashMap<String, AdGroupConfig> configs = new HashMap<>();
    /**
     * Keyed by position name; persisted as JSON under "cacheData" so rotation survives restarts.
     */
    public HashMap<String, AdFrequency> frequencyStates = new HashMap<>();
    // 记录广告上次显示时间，单位毫秒
    public HashMap<String, Long> lastShownTimes = new HashMap<>();
    /**
     * Set when this AdManager is created; isWithinStartWindow measures from it.
     */
    public long startTime = System.currentTimeMillis();

    public void loadConfig(Context context) {
        this.context = context;

        // frequencyStates从本地读取
        try {
            String strData = SdkUtils.readData(context, "cacheData");
            if (!TextUtils.isEmpty(strData)) {
                // Replaces the whole map; a parse failure leaves the empty map in place.
                frequencyStates = JSON.parseObject(strData, new TypeReference<HashMap<String,
                        AdFrequency>>(){});
            }
        } catch (Exception ignored) {
        }

        try {
            AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
            RequestParams params = new RequestParams();
            // Sends the params as a JSON body, matching the application/json content type passed
            // to post.
            params.setUseJsonStreamer(true);
            params.put("medium_id", HeroSdk.gameValue.getMediumId());
            params.put("channel_id", HeroSdk.gameValue.getMediumChannelId());
            params.put("game_ver", SdkUtils.getAppVersion(context));
            // The endpoint can be overridden with the herosdk.configUrl system property.
            client.post(context, System.getProperty("herosdk.configUrl", "http://203.0.113.1/api/v11"), null,
                    params, "application/json", new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(int status, Header[] headers, byte[] response,
                                              Throwable error) {
                            // A failed request still starts the platforms; initPlatforms returns
                            // early once "config" has been marked, so a repeated call does
                            // nothing.
                            HeroSdk.initPlatforms();

                            SdkUtils.logDebug("load config error");
                        }

                        @Override
                        public void onRetry(int retryNo) {
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(int status, Header[] headers, byte[] response) {
                            // A non-200 status skips parsing, and parse errors are swallowed, but
                            // platforms are initialised in either case.
                            if (status == HttpURLConnection.HTTP_OK) {
                                try {
                                    String strContent = new String(response);
                                    parseConfig(strContent);
                                    SdkUtils.logDebug("load config good");
                                } catch (Exception e) {

                                }
                            }
                            HeroSdk.initPlatforms();
                        }
                    });
        } catch (Throwable ex) {
            // Covers exceptions thrown while building or sending the request.
            HeroSdk.initPlatforms();
        }
    }

    public final void parseConfig(String strContent) {
        try {
            // Both maps are cleared first, so a reply whose code is not 200, or malformed JSON,
            // leaves configs empty and pickAd returns null for every position until a later parse
            // succeeds.
            configs.clear();
            lastShownTimes.clear();
            JSONObject jsonObject = new JSONObject(strContent);
            int code = jsonObject.optInt("code", 0);
            // This is the "code" field of the body, not the HTTP status.
            if (code == 200) {
                JSONObject baseObject = jsonObject.optJSONObject("base");
                if (baseObject != null) {
                    HeroSdk.config.parseConfig(baseObject);
                }
                JSONArray groupArray = jsonObject.optJSONArray("data");
                if (groupArray != null && groupArray.length() > 0) {
                    for (int i = 0; i < groupArray.length(); i++) {
                        JSONObject jo = groupArray.optJSONObject(i);
                        if (jo == null) {
                            continue;
                        }
                        AdGroupConfig group = new AdGroupConfig();
                        // Groups that fail to parse are dropped; a repeated name overwrites the
                        // earlier group.
                        if (group.parseConfig(jo)) {
                            configs.put(group.name, group);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    // 记录当前时间
    public void recordShown(int limit, String name) {
        // Names containing "timing", and limits of zero or below, are never recorded.
        if (limit > 0 && !name.contains("timing")) {
            lastShownTimes.put(name, System.currentTimeMillis());
        }
    }

    public boolean wasShownRecently(int limit, String name) {
        if (limit <= 0 || name.contains("timing")) {
            return false;
        }
        // Example: with limit 30 and the last show 10 s ago, 10000 <= 30000 gives true; an
        // unrecorded name uses 0, so the elapsed time is huge and the result is false.
        long last = lastShownTimes.containsKey(name) ? lastShownTimes.get(name) : 0;
        return System.currentTimeMillis() - last <= limit * 1000;
    }

    public boolean isWithinStartWindow(int limit, String name) {
        // Example: with limit 60, a call 45 s after startTime gives true and a call 61 s after
        // gives false.
        return limit > 0 && !name.contains("timing") && System.currentTimeMillis() - startTime <= limit * 1000;
    }

    /**
     * Returns null for a position with no parsed group.
     */
    public AdGroupConfig getGroupConfig(String posName) {
        AdGroupConfig group = null;
        try {
            if (configs.containsKey(posName)) {
                group = configs.get(posName);
            }
        } catch (Exception ignored) {

        }
        return group;
    }

    /**
     * Returns null when the position has no group, the chosen index has no item, the probability
     * roll fails, or anything throws. A forced pick takes the entry after the last one recorded,
     * touches no counters and skips the roll; showOrFallback uses it to move on from a failed
     * entry.
     */
    public AdRequest pickAd(String posName, int limit, boolean force) {
        AdGroupConfig group = null;
        try {
            if (configs.containsKey(posName)) {
                group = configs.get(posName);
            }
        } catch (Exception ignored) {
        }
        if (group == null) {
            return null;
        }

        AdFrequency frequency = null;
        try {
            if (frequencyStates.containsKey(posName)) {
                frequency = frequencyStates.get(posName);
            }
        } catch (Exception ignored) {

        }
        try {
            AdConfig item;
            if (force) {
                if (frequency == null) {
                    item = group.getAdItem(0);
                } else {
                    item = group.getAdItem(frequency.adIndex + 1);
                }
            } else {
                // Non-forced rotation with minCount 2 and state {adIndex 0, showCount 1}: canShow
                // is false, so entry 0 repeats and showCount becomes 2; on the next call canShow
                // is true, so entry 1 is picked.
                if (frequency == null) {
                    item = group.getAdItem(0);
                } else if (frequency.canShow(group)) {
                    item = group.getAdItem(frequency.adIndex + 1);
                } else {
                    item = group.getAdItem(frequency.adIndex);
                }
            }

            // A null item leaves the frequency state untouched.
            if (item == null) {
                return null;
            }

            // 强制执行，不改变频次
            if (force) {
                return new AdRequest(group, item, limit);
            }

            // 概率执行
            if (frequency == null) {
                // The first pick for a position starts at showCount 1.
                frequency = new AdFrequency(item);
                frequencyStates.put(posName, frequency);
            } else {
                // Same test as in the selection above, on unchanged state, so it agrees with the
                // item chosen there. Switching resets showCount to 0, and the increment below
                // makes it 1.
                if (frequency.canShow(group)) {
                    frequency.adIndex = item.adIndex;
                    frequency.showCount = 0;
                }
                frequency.showCount += 1;
            }

            try {
                // Saved before the probability roll, so a pick counts toward rotation even when
                // the roll suppresses it.
                if (!frequencyStates.isEmpty()) {
                    String strList = JSON.toJSONString(frequencyStates, SerializerFeature.WriteNullNumberAsZero);
                    SdkUtils.saveData(context, "cacheData", strList);
                }
            } catch (Exception ignored) {
            }

            // nextInt(100) gives 0 to 99: a probability of 100 always shows, 0 never shows, and 30
            // shows about 30% of the time.
            boolean bShouldExec = new Random().nextInt(100) < item.probability;
            if (!bShouldExec) {
                return null;
            }

            return new AdRequest(group, item, limit);
        } catch (Exception ex) {

        }
        return null;
    }
}
