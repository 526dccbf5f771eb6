/*
 * Shows the page at url in a WebView inside an alert dialog built on HeroSdk's activity, with one
 * confirm button that dismisses it. It creates views and a dialog, so it must run on the UI
 * thread, which is why PrivacyClickListener posts it through HeroSdk.runOnUiThread.
 */
package com.misaza.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PrivacyDialogTask implements HeroSdk.Task {
    public final String url;
    public PrivacyDialogTask(String url) {
        this.url = url;
    }
    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HeroSdk.getActivity());
        View layout = HeroSdk.getActivity().getLayoutInflater().inflate(R.layout.web_layout, null);
        WebView web = layout.findViewById(R.id.wv_webview);

        web.loadUrl(this.url);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        builder.setView(layout);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
}
