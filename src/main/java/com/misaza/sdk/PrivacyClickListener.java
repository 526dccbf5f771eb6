/*
 * Click handler for the privacy button that StartupTask adds. It picks one of two privacy page
 * addresses by whether the partner is "aimeili", then queues a PrivacyDialogTask on the UI thread
 * to show it.
 */
package com.misaza.sdk;

import android.view.View;

public final class PrivacyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        String privacyUrl = ("aimeili".equals(HeroSdk.gameValue.getPartner()) ?
                "https://privacy.example/privacy/233/privacypolicy.html" :
                "https://privacy.example/233/privacy/privacypolicy.html");

        HeroSdk.runOnUiThread(new PrivacyDialogTask(privacyUrl));
    }
}
