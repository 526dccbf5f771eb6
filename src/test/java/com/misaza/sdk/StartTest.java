/*
 * Checks start-up: config loading by medium id, platform creation by name, and the condition set
 * whose completion runs the one-time startup work such as the privacy button and timers; condition
 * tests call initSdk, mainActivityInit or markConditionOk directly to watch each stage.
 */
package com.misaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.misaza.plat.Hero233Ads;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends GameTestBase {
    @Test
    public void initLoadsConfigAndInitialisesPlatform() {
        startGame();
        // Platform 233 becomes a Hero233Ads initialised with the configured app id, and
        // intervaloff gets no entry in configs.
        assertTrue(HeroSdk.platforms.get("233") instanceof Hero233Ads);
        assertEquals("60233", api.appId);
        // The SDK's manager and the one inside PlatConfig are the same object.
        assertSame(HeroSdk.adManager, HeroSdk.config.adManager);
        assertTrue(HeroSdk.adManager.configs.containsKey("videofreecoin"));
        assertFalse(HeroSdk.adManager.configs.containsKey("intervaloff"));
        assertEquals("1002", HeroSdk.config.getAdId("233", HeroSdk.INNER_TYPE));
    }

    @Test
    public void unknownMediumLeavesNoPositionsButInitialisesPlatform() {
        // The server answers 404 for this medium, leaving no positions, yet platform 233 still
        // starts from PlatConfig's default and meets its condition.
        value.setMediumId("99999");
        startGame();
        assertTrue(HeroSdk.adManager.configs.isEmpty());
        assertTrue(HeroSdk.platforms.get("233") instanceof Hero233Ads);
        assertTrue(HeroSdk.isConditionOk("233"));
    }

    @Test
    public void aMissingPlatformClassLeavesTheOthersInitialised() {
        value.setMediumId("99999");
        // config.platNames is not reset by resetSdk, so the extra name is removed in finally to
        // spare later tests.
        HeroSdk.config.platNames.put("tt", "tt");
        try {
            startGame();
            assertTrue(HeroSdk.platforms.get("233") instanceof Hero233Ads);
            assertFalse(HeroSdk.platforms.containsKey("tt"));
        } finally {
            HeroSdk.config.platNames.remove("tt");
        }
    }

    @Test
    public void startupRunsOnceAfterTheLastCondition() {
        value.setSupportPrivacy(true);
        // java.util.Timer names its threads Timer-N, so the set difference counts timers started
        // by startup.
        Set<String> threadsBefore = timerThreads();
        HeroSdk.initSdk(activity.getApplication(), value);
        waitFor(() -> logCount("load config good") == 2);
        // initSdk alone leaves startup pending, so there is no button yet.
        assertNull(SdkUtils.privacyButton);

        HeroSdk.mainActivityInit(activity);
        assertTrue(HeroSdk.allConditionsOk());
        assertEquals(activity, HeroSdk.platforms.get("233").getActivity());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Startup ran inside mainActivityInit, adding the button as the content view's only child.
        assertEquals(1, content.getChildCount());
        assertEquals(SdkUtils.privacyButton, content.getChildAt(0));
        // intervaltiming and bannertiming; splashtiming has no delay, fullvideotiming no period
        Set<String> started = timerThreads();
        started.removeAll(threadsBefore);
        assertEquals(2, started.size());

        HeroSdk.markConditionOk("later");
        // A later condition does not run startup again.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void noPrivacyButtonWithoutSupport() {
        startGame();
        assertTrue(HeroSdk.startupDone);
        assertNull(SdkUtils.privacyButton);
    }

    @Test
    public void privacyButtonOpensThePartnersPage() {
        value.setSupportPrivacy(true);
        value.setPartner("aimeili");
        startGame();
        SdkUtils.privacyButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        WebView web = dialog.findViewById(R.id.wv_webview);
        // This partner gets one URL layout and any other partner the other; changing the partner
        // on the same value object changes the next page.
        assertEquals("https://privacy.example/privacy/233/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        value.setPartner("other");
        SdkUtils.privacyButton.performClick();
        web = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.wv_webview);
        assertEquals("https://privacy.example/233/privacy/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void allConditionsOkWaitsForEveryPlatform() {
        // Registering the platform adds 233 to the conditions, so config and permission alone
        // leave startup pending.
        HeroSdk.platforms.put("233", new Hero233Ads());
        HeroSdk.markConditionOk("config");
        HeroSdk.markConditionOk("permission");
        assertFalse(HeroSdk.allConditionsOk());
        assertFalse(HeroSdk.startupDone);
        HeroSdk.markConditionOk("233");
        assertTrue(HeroSdk.allConditionsOk());
        assertTrue(HeroSdk.startupDone);
    }

    @Test
    public void debugLogOnlyWhenTheGameAsks() {
        // Nothing else is set up, so only the value's debug flag decides.
        value.setDebug(false);
        SdkUtils.logDebug("quiet");
        assertTrue(ShadowLog.getLogsForTag("herosdk").isEmpty());
        value.setDebug(true);
        SdkUtils.logDebug("loud");
        assertEquals("loud", ShadowLog.getLogsForTag("herosdk").get(0).msg);
    }

    private static Set<String> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().map(Thread::getName)
                .filter(name -> name.startsWith("Timer-")).collect(Collectors.toSet());
    }
}
