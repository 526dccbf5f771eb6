/*
 * Plays one scripted session with no assertions: it points the SDK at a local StubServer, builds
 * the example activity, then walks through banner, interstitial, rewarded video, privacy page and
 * exit dialog, acting as the user through the shared MetaAdApi singleton.
 */
package com.misaza.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;

import com.meta.android.mpg.cm.MetaAdApi;
import com.misaza.sdk.HeroSdk;
import com.misaza.sdk.R;
import com.misaza.sdk.SdkUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * Runs the example game under Robolectric against the replacement server in stubs/, and plays the
 * user on the stand-in ad SDK. Prints the listener states, the SDK's log lines (tag herosdk) and
 * each track request that the log store gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    private final MetaAdApi ads = MetaAdApi.get();

    @Test
    public void play() throws Exception {
        // Comes before the activity is built so the herosdk properties are already set when
        // onCreate calls initSdk.
        new StubServer(new File("stubs/config-data.json")).pointSdkHere();
        ShadowLog.stream = System.out;
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        settle(200);

        say("show a banner");
        HeroSdk.showAd("bannerbottom", game.listener, 1, false);
        say("show an interstitial, then the user closes it");
        HeroSdk.showAd("intervalpass", game.listener, 1, false);
        ads.close();
        say("show a rewarded video, the user watches it to the end and closes it, then the finish ad");
        HeroSdk.showAd("videofreecoin", game.listener, 1, false);
        // The first close ends the unskipped video, which MetaAdApi rewards; the second closes the
        // finish ad shown after it.
        ads.close();
        ads.close();
        say("click the privacy button");
        SdkUtils.privacyButton.performClick();
        WebView web = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.wv_webview);
        System.out.println("game: privacy page = " + shadowOf(web).getLastLoadedUrl());
        say("open the exit dialog and confirm it, then the user closes the exit ad");
        HeroSdk.showExitDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One round lets the confirm click's work run so the exit ad is up; with no full-screen ad
        // on screen, close would act on the banner instead.
        settle(1);
        ads.close();
        System.out.println("game: finishing = " + game.isFinishing());
        settle(50);
    }

    /**
     * Each step first waits 50 rounds, roughly half a second, so earlier output lands before the
     * next heading.
     */
    private void say(String step) throws InterruptedException {
        settle(50);
        System.out.println("game: " + step);
    }

    // Lets the HTTP answers and the report threads arrive.
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
