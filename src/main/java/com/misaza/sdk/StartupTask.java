/*
 * Runs the main-activity setup. It initialises every registered ad platform with the activity and
 * starts a repeating timer for each of four timing groups that has a positive delay and period. If
 * the game supports it, it also adds a privacy-policy button to the activity's content view that
 * opens the policy dialog when tapped.
 */
package com.misaza.sdk;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

public final class StartupTask implements HeroSdk.Task {
    public final Activity activity;
    public StartupTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Iterator<Map.Entry<String, SdkPlatform>> iterator;

        // 调用广告平台初始化
        iterator = HeroSdk.platforms.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, SdkPlatform> entry = iterator.next();
            final SdkPlatform platform = entry.getValue();
            platform.mainActivityInit(activity);
        }

        // 按各计时配置启动定时任务
        try {
            String[] tagNames = {
                    "intervaltiming",
                    "splashtiming",
                    "fullvideotiming",
                    "bannertiming"
            };
            for (int i = 0; i < tagNames.length; i++) {
                final String tagName = tagNames[i];
                final AdGroupConfig config = HeroSdk.adManager.getGroupConfig(tagName);
                if (null == config) continue ;
                // A group gets a timer only when both delayTime and periodTime are above zero, and
                // it is skipped if adManager has no config for it.
                if (config.delayTime <= 0) continue;
                if (config.periodTime <= 0) continue;

                final boolean isBanner = tagName.equals("bannertiming");
                // Both values are seconds turned into ms and raised to a floor. For example,
                // delay_time 1 gives max(2000, 1000) = 2000 ms, and period_time 30 gives
                // max(60000, 30000) = 60000 ms, so no timer fires sooner than 2 s or more than
                // once a minute.
                final int startMs = Math.max(2000, config.delayTime * 1000);
                final int periodMs = Math.max(60000, config.periodTime * 1000);

                // Each qualifying group gets its own Timer and so its own background thread. The
                // Timer is not kept in a field, so nothing here can cancel it.
                Timer timer = new Timer();
                timer.schedule(new TimingTask(isBanner, tagName), startMs, periodMs);
            }
        }
        catch (Exception e) {
        }

        // 设置是否显示隐私政策按钮
        if (HeroSdk.gameValue.getSupportPrivacy()) {
            // The button goes into HeroSdk's activity content view, which is looked up separately
            // from this.activity.
            ViewGroup viewGroup = HeroSdk.getActivity().findViewById(android.R.id.content);
            LayoutInflater layoutInflater = LayoutInflater.from(HeroSdk.getActivity());
            View viewButton = layoutInflater.inflate(R.layout.privacy_button_layout, null);
            viewGroup.addView(viewButton);
            // The inflated privacy button is kept in SdkUtils.privacyButton so other code can reach
            // it.
            SdkUtils.privacyButton = viewButton.findViewById(R.id.yszc_btn);
            SdkUtils.privacyButton.setOnClickListener(new PrivacyClickListener());
        }

        // 查询是否支持更多游戏 (结果未使用)
        if (HeroSdk.gameValue.getSupportMoreGame()) ;
    }
}
