/*
 * Contract each ad network adapter meets: lifecycle hooks for application, splash and main
 * activity setup, pause/resume, and banner hiding. ShowAdTask finds the ad-showing methods on the
 * implementing class by reflection.
 */
package com.misaza.sdk;

import android.app.Activity;
import android.content.Context;

// 广告平台 "接口"
public interface SdkPlatform {
    void mainActivityInit(Activity activity);
    public void splashActivityInit(Activity activity);
    public void applicationInit(final Context context);

    public Activity getActivity();

    void onPause();
    void onResume();

    public void hideBanner();
}
