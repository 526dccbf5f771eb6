/*
 * Gives the SDK tests one static StubServer, a @Before that resets HeroSdk's statics and the
 * MetaAdApi singleton, and helpers that poll the herosdk log or any condition while pumping the
 * main looper.
 */
package com.misaza.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meta.android.mpg.cm.MetaAdApi;
import com.misaza.api.HeroAdsGameValue;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * Plays the game's part: starts the SDK as a game does, against the replacement server in stubs/.
 * HeroSdk keeps its state in statics, so each test begins from a fresh SDK.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Started when the class loads; the IOException from reading the data file is rethrown
     * unchecked because a static initializer cannot throw it.
     */
    static final StubServer server = startServer();
    final MetaAdApi api = MetaAdApi.get();
    HeroAdsGameValue value;
    Activity activity;

    static StubServer startServer() {
        try {
            StubServer stub = new StubServer(new File("stubs/config-data.json"));
            stub.pointSdkHere();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetSdk() {
        HeroSdk.adManager.configs.clear();
        // Full-screen ads are closed while any remain, because with none left close acts on the
        // banner; closeBannerAd then clears the banner without a callback.
        while (api.fullScreenAdId != 0) {
            api.close();
        }
        api.closeBannerAd();
        HeroSdk.adManager.frequencyStates.clear();
        HeroSdk.adManager.lastShownTimes.clear();
        HeroSdk.adManager.startTime = System.currentTimeMillis();
        HeroSdk.checkedConditions.clear();
        HeroSdk.platforms.clear();
        HeroSdk.currentActivity = null;
        HeroSdk.startupDone = false;
        HeroSdk.sdkReady = false;
        SdkUtils.privacyButton = null;
        server.tracks.clear();
        value = new HeroAdsGameValue();
        value.setMediumId("10001");
        value.setMediumChannelId("7");
        value.setDebug(true);
        // Assigned directly too, so SdkUtils.logDebug follows debug even in tests that never call
        // initSdk.
        HeroSdk.gameValue = value;
        // A fresh activity for every test, built and resumed through setup.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // initSdk, then the main activity's start, then waits until both config loads (the first and
    // InitTask's reload) have been handled.
    void startGame() {
        HeroSdk.initSdk(activity.getApplication(), value);
        HeroSdk.mainActivityInit(activity);
        waitFor(() -> logCount("load config good") == 2);
    }

    static long logCount(String message) {
        // Counts herosdk log lines whose message equals the given text exactly.
        return ShadowLog.getLogsForTag("herosdk").stream().filter(l -> l.msg.equals(message)).count();
    }

    static void waitFor(BooleanSupplier done) {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, then asserts, so a
        // condition never met fails instead of hanging.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
