/*
 * Starts the SDK as a game would: onCreate fills a HeroAdsGameValue, hands it with the application
 * to HeroSdk.initSdk, then passes this activity to mainActivityInit.
 */
package com.misaza.example;

import android.app.Activity;
import android.os.Bundle;

import com.misaza.api.HeroAdsGameValue;
import com.misaza.api.IHeroAdsListener;
import com.misaza.sdk.HeroSdk;

/**
 * The game's part: fills its values, starts the SDK and hands it the main activity.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Public so a driver such as ExampleRun can pass it to HeroSdk.showAd; it only prints each
     * state it is given.
     */
    public final IHeroAdsListener listener = new IHeroAdsListener() {
        @Override
        public void onAdsCurrentState(int state) {
            System.out.println("game: listener state = " + state);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeroAdsGameValue value = new HeroAdsGameValue();
        value.setMediumId("10001");
        value.setMediumChannelId("7");
        value.setPartner("aimeili");
        value.setDebug(true);
        value.setSupportPrivacy(true);
        HeroSdk.initSdk(getApplication(), value);
        HeroSdk.mainActivityInit(this);
    }
}
