/*
 * Exercises showAd and its neighbours after startGame, playing the user through MetaAdApi's click,
 * skip and close, and reads outcomes from the states the listener collects, the ad ids MetaAdApi
 * keeps on screen and the herosdk log.
 */
package com.misaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.misaza.api.IHeroAdsListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShowAdTest extends GameTestBase {
    final List<Integer> states = new ArrayList<>();
    /**
     * Each reported state is appended in order, so tests compare the whole sequence.
     */
    final IHeroAdsListener listener = states::add;

    @Before
    public void start() {
        startGame();
    }

    @Test
    public void bannerHidesTheOldOneAndReturnsAfterTheUserClosesIt() {
        HeroSdk.showAd("bannerbottom", listener, 1, false);
        HeroSdk.showAd("bannerbottom", listener, 1, false);
        // Two 0 states with one banner up means the second show replaced the first rather than
        // failing on a taken slot; a banner leaves sdkReady false.
        assertEquals(List.of(0, 0), states);
        assertEquals(1001, api.bannerAdId);
        assertFalse(HeroSdk.sdkReady);

        // With no full-screen ad, close removes the banner; the SDK then shows it again later, not
        // at once.
        api.close();
        assertEquals(0, api.bannerAdId);
        waitFor(() -> api.bannerAdId == 1001);
    }

    @Test
    public void interstitialAndFullScreenVideoCloseThenShowTheFinishAd() {
        HeroSdk.showAd("intervalpass", listener, 1, false);
        assertEquals(1002, api.fullScreenAdId);
        assertTrue(HeroSdk.sdkReady);
        api.close();
        assertEquals(List.of(0), states);
        assertFalse(HeroSdk.sdkReady);
        assertEquals(1001, api.bannerAdId);

        // Cleared so the banner checked after the next close must come from a fresh show.
        api.closeBannerAd();
        HeroSdk.showAd("fullvideopass", listener, 1, false);
        assertEquals(1003, api.fullScreenAdId);
        api.close();
        assertEquals(List.of(0, 0), states);
        assertEquals(1001, api.bannerAdId);
    }

    @Test
    public void rewardedVideoRewardsOrSkipsThenShowsTheFinishAd() {
        HeroSdk.showAd("videofreecoin", listener, 1, false);
        assertEquals(1004, api.fullScreenAdId);
        // Closing the unskipped video rewards it, reports 0 and brings up 1002 as the finish ad.
        api.close();
        assertEquals(List.of(0), states);
        assertEquals(1002, api.fullScreenAdId);
        api.close();

        HeroSdk.showAd("videofreecoin", listener, 1, false);
        // Skipping reports 1 before any close; the finish ad still follows the close.
        api.skip();
        assertEquals(List.of(0, 1), states);
        api.close();
        assertEquals(1002, api.fullScreenAdId);
    }

    @Test
    public void splashAndFeedFallBackWhileTheLimitLasts() {
        // splashopen's second enabled item (key "1") stands after a disabled one
        HeroSdk.showAd("splashopen", listener, 1, false);
        assertEquals(1, logCount("233 splash"));
        assertEquals(1002, api.fullScreenAdId);
        api.close();
        assertEquals(List.of(0), states);

        HeroSdk.showAd("feedlist", listener, 1, false);
        assertEquals(List.of(0, 1), states);
        assertEquals(0, api.fullScreenAdId);
    }

    @Test
    public void failedShowForcesTheNextItemOnceThenGivesUp() {
        // The interstitial holds the full-screen slot, so the video fails at MetaAdApi twice, its
        // own item then one forced next item, and one state 1 is reported.
        HeroSdk.showAd("intervalpass", listener, 1, false);
        HeroSdk.showAd("fullvideopass", listener, 1, false);
        assertEquals(List.of(1), states);
        assertEquals(2, logCount("233 fullscreen onAdShowFailed = an ad is on screen"));
        api.close();

        // With platform 233's INNER_TYPE id removed, intervalexitgame with third argument 0 adds
        // states 0 then 1.
        HeroSdk.config.getPlatItem("233").adIds.remove(HeroSdk.INNER_TYPE);
        HeroSdk.showAd("intervalexitgame", listener, 0, false);
        assertEquals(List.of(1, 0, 1), states);
    }

    @Test
    public void rulesStopAnAdBeforeThePlatform() {
        // Every one is stopped before the platform: state 0 each and no full-screen ad.
        for (String position : new String[] {"nothere", "intervaloff", "intervalother", "intervaldelay"}) {
            HeroSdk.showAd(position, listener, 1, false);
        }
        assertEquals(List.of(0, 0, 0, 0), states);
        assertEquals(0, api.fullScreenAdId);

        HeroSdk.showAd("intervalperiod", listener, 1, false);
        api.close();
        // Shown again right after closing, intervalperiod is refused with one interval log line,
        // yet still reports 0.
        HeroSdk.showAd("intervalperiod", listener, 1, false);
        assertEquals(List.of(0, 0, 0, 0, 0, 0), states);
        assertEquals(0, api.fullScreenAdId);
        assertTrue(logCount("showAD in interval time") == 1);
    }

    @Test
    public void pickAdRotatesByWeightAndReadsFrequenciesBack() {
        AdManager manager = HeroSdk.adManager;
        List<String> types = new ArrayList<>();
        // With false, four picks run Inline, Inline, FullScreenVideo, Inline; with true the pick
        // is FullScreenVideo and showCount reads 1.
        for (int i = 0; i < 4; i++) {
            types.add(manager.pickAd("intervalpass", 1, false).adConfig.adType);
        }
        assertEquals(List.of("Inline", "Inline", "FullScreenVideo", "Inline"), types);
        assertEquals("FullScreenVideo", manager.pickAd("intervalpass", 1, true).adConfig.adType);
        assertEquals(1, manager.frequencyStates.get("intervalpass").showCount);

        manager.frequencyStates.clear();
        // loadConfig restores the cleared frequency state at once, before its own config load is
        // logged, which the last line waits for.
        manager.loadConfig(activity.getApplication());
        assertEquals(0, manager.frequencyStates.get("intervalpass").adIndex);
        assertEquals(1, manager.frequencyStates.get("intervalpass").showCount);
        waitFor(() -> logCount("load config good") == 3);
    }

    @Test
    public void showAndClickAreReportedToTheLogStore() {
        HeroSdk.showAd("intervalpass", listener, 1, false);
        api.click();
        waitFor(() -> server.tracks.size() >= 2);
        // Show and click share every field from APIVersion to adType and differ only in pv and
        // click before rd.
        String common = "APIVersion=0.6.0&mediumId=10001&channelId=7&appVer=1.0&sdkVer=1.0.1&adPlat=233&adType=Inline";
        assertTrue(server.tracks.stream().anyMatch(t -> t.startsWith(common + "&pv=1&click=0&rd=")));
        assertTrue(server.tracks.stream().anyMatch(t -> t.startsWith(common + "&pv=0&click=1&rd=")));
    }

    @Test
    public void exitDialogShowsTheExitAdThenFinishes() {
        HeroSdk.showExitDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling shows no exit ad and keeps the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, api.fullScreenAdId);
        assertFalse(activity.isFinishing());

        HeroSdk.showExitDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming shows exit ad 1002, and the activity finishes only once that ad is closed.
        assertEquals(1002, api.fullScreenAdId);
        assertFalse(activity.isFinishing());
        api.close();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastShowsTheMessage() {
        HeroSdk.showToast("金币+100");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("金币+100", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timingSkipsANonBannerWhileAnAdShows() {
        HeroSdk.showAd("videofreecoin", listener, 1, false);
        // With the video up the non-banner task skips without reaching showAD, while the banner
        // task still shows 1001.
        new TimingTask(false, "intervaltiming").run();
        new TimingTask(true, "bannertiming").run();
        assertEquals(0, logCount("showAD posName = intervaltiming"));
        assertEquals(1001, api.bannerAdId);

        // These close the video and then its finish ad, so the same task now shows 1002.
        api.close();
        api.close();
        new TimingTask(false, "intervaltiming").run();
        assertEquals(1002, api.fullScreenAdId);
    }
}
