/*
 * Callback through which the SDK reports each ad's resulting state code.
 */
package com.misaza.api;

// 游戏实现，接收广告状态
public interface IHeroAdsListener {
    void onAdsCurrentState(int state);
}
